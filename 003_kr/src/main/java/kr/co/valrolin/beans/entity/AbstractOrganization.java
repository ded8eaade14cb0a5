/*
 * Base for organization entities that builds the chain of departments above this one, leaving the
 * root department and NeisParty lookups to subclasses.
 */
package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.ecross.NeisParty;

public abstract class AbstractOrganization<T extends Comparable<?>> extends MoumiEntity<T>
	implements Organization<T> {

	private static final long serialVersionUID = 6570235900133337139L;
	
	/**
	 * Walks getUpperDept upward and inserts each ancestor at index 0, so the list runs from the
	 * topmost department down to the immediate upper one, and it is empty when there is none.
	 */
	public List<MDept> getOrgTreePath(PersistenceManager pm){
		List<MDept> path = new ArrayList<MDept>();
		MDept currentDept = getUpperDept(pm);
		if(currentDept != null){
			path.add(currentDept);
			while(currentDept.getUpperDept(pm) != null) {
				path.add(0, currentDept = currentDept.getUpperDept(pm));
			}
		}
		
		return path;
	}
	public abstract MDept getRootDept(PersistenceManager pm);
	public abstract NeisParty getNeisParty(PersistenceManager pm);
}
