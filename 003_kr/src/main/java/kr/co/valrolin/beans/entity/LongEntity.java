package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Persistent root of the entities with a Long identity. It manages one field, id, taken from the
 * increment table row named after this class (SEQUENCE_TABLE, "kr.co.valrolin.beans.entity.LongEntity").
 * It is not detachable itself: the detachable subclasses enhanced in source (TotDoc, TotReport,
 * TotTable) keep their own detached state.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy = InheritanceStrategy.SUBCLASS_TABLE)
public abstract class LongEntity extends MoumiEntity<Long> {

	private static final long serialVersionUID = -4325017745245472208L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.INCREMENT)
	private Long id;

	public LongEntity() {
		super();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}
}
