package kr.co.valrolin.beans.entity.ecross;

import java.io.Serializable;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;

/**
 * Persistent root of the copies of Moumi entities that are exchanged through the E-Cross
 * database. A copy keeps the values of its entity (the subclasses hold them, ids for relations),
 * the change it carries (crud) and the party (dept id) it is sent for; seq numbers the copies.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECross<T> implements Serializable {

	private static final long serialVersionUID = -1949310455727440585L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.INCREMENT)
	private Long seq;

	@Persistent
	private CRUD crud;

	@Persistent
	private String party;

	protected ECross() {
	}

	public ECross(T entity) {
		this();
	}

	/**
	 * The id of the copied entity.
	 */
	public abstract Object getId();

	/**
	 * Writes this copy's values onto the entity and returns it.
	 */
	protected abstract T setFieldValues(MPersistenceManager pm, T entity);

	/**
	 * The entity this copy stands for: a new one for a created row, else the stored one.
	 */
	protected T getMoumiEntity(PersistenceManager pm, Class<T> cls) {
		if (getCrud() == CRUD.C) {
			try {
				return cls.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return pm.getObjectById(cls, getId());
	}

	public CRUD getCrud() {
		return crud;
	}

	public void setCrud(CRUD crud) {
		this.crud = crud;
	}

	public void setParty(String party) {
		this.party = party;
	}
}
