package kr.co.valrolin.beans.entity;

import javax.jdo.PersistenceManager;

/**
 * An organization unit in the dept tree.
 */
public interface Organization<T> {

	/**
	 * The direct upper dept, or null at the top of the tree.
	 */
	MDept getUpperDept(PersistenceManager pm);
}
