/*
 * Holds the String primary key for entities whose ids the application sets itself, as UserPart
 * does with a random UUID; SUBCLASS_TABLE puts this field in each subclass's table.
 */
package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

/**
 * Persistent root of the entities whose String identity is assigned by the application.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
@Inheritance(strategy = InheritanceStrategy.SUBCLASS_TABLE)
public abstract class StringEntity extends MoumiEntity<String> {

	private static final long serialVersionUID = 2911465384514385379L;

	/**
	 * No value strategy is declared, so setId must run before the object is made persistent.
	 */
	@PrimaryKey
	private String id;

	public StringEntity() {
		super();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}
}
