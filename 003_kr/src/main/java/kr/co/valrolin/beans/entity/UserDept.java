package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A dept in a user group (MOUMI_USER_DEPT). id is the dept id, so it repeats across groups; the
 * row itself is identified by userDeptId (column USER_DEPT_ID).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class UserDept extends MoumiEntity<String> implements HandySync {

	private static final long serialVersionUID = 3127765206543148719L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.INCREMENT)
	private Long userDeptId;

	@Persistent
	private String id;

	@Persistent
	private String name;

	@Persistent
	private UserPart userPart;

	@Persistent
	private String handyId;

	public UserDept() {
	}

	public UserDept(MDept dept, String name, UserPart userPart) {
		setDept(dept);
		setName(name);
		setUserPart(userPart);
	}

	/**
	 * The dept id.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setDept(MDept dept) {
		this.id = (dept == null) ? null : dept.getId();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserPart(UserPart userPart) {
		this.userPart = userPart;
	}

	@Override
	public String getHandyId() {
		return handyId;
	}

	@Override
	public void setHandyId(String handyId) {
		this.handyId = handyId;
	}
}
