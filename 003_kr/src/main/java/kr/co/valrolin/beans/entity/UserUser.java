package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A user in a user group (MOUMI_USER_USER) with the dept the user belongs to. id is the user id,
 * so it repeats across groups; the row itself is identified by userUserId (column USER_USER_ID).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class UserUser extends MoumiEntity<String> implements HandySync {

	private static final long serialVersionUID = -2080461930712245873L;

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.INCREMENT)
	private Long userUserId;

	@Persistent
	private String id;

	@Persistent
	private String name;

	@Persistent
	private String dept;

	@Persistent
	private UserPart userPart;

	/**
	 * Stored as "Y"/"N"; a new member is valid.
	 */
	@Persistent
	private boolean valid = true;

	@Persistent
	private String handyId;

	public UserUser() {
	}

	public UserUser(MUser user, String name, MDept dept, UserPart userPart) {
		setUser(user);
		setName(name);
		setDept(dept);
		setPart(userPart);
	}

	/**
	 * The user id.
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setUser(MUser user) {
		this.id = (user == null) ? null : user.getId();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDept(MDept dept) {
		this.dept = (dept == null) ? null : dept.getId();
	}

	public void setPart(UserPart userPart) {
		this.userPart = userPart;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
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
