package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A user listed under a further dept (the user lists read its userId and deptId columns); both
 * are kept as ids, the dept's as the number UserList reads and binds.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Emul extends LongEntity {

	private static final long serialVersionUID = 2381546417690815402L;

	@Persistent
	private String userId;

	@Persistent
	private Long deptId;

	public Emul() {
		super();
	}
}
