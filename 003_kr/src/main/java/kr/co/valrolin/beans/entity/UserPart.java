package kr.co.valrolin.beans.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A user group (MOUMI_USER_PART) owned by a user, holding depts (UserDept) and users (UserUser).
 * The owner is kept as the user id. A group made in Moumi gets a generated id; one mirrored from
 * the groupware also keeps the groupware id in handyId.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class UserPart extends StringEntity implements HandySync {

	private static final long serialVersionUID = -6233017915322960544L;

	@Persistent
	private String name;

	@Persistent
	private String user;

	@Persistent
	private String description;

	@Persistent
	private String handyId;

	@Persistent(customValueStrategy = "timestamp")
	private Date regDate;

	@Persistent
	private Date modDate;

	/**
	 * The org tree shows only groups in use ("Y").
	 */
	@Persistent
	private String useYn = "Y";

	/**
	 * The owning side is the userPart field of each UserDept; ordered by name, no index column.
	 */
	@Persistent(mappedBy = "userPart")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "name ASC"))
	private List<UserDept> userDepts = new ArrayList<UserDept>();

	@Persistent(mappedBy = "userPart")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "name ASC"))
	private List<UserUser> userUsers = new ArrayList<UserUser>();

	public UserPart() {
		super();
	}

	/**
	 * A new group with a generated id.
	 */
	public UserPart(String name, MUser owner, String description) {
		super();
		setId(UUID.randomUUID().toString());
		setName(name);
		setUser(owner);
		setDescription(description);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The owner; null when no user has the stored id.
	 */
	public MUser getUser(PersistenceManager pm) {
		try {
			return (MUser) pm.getObjectById(MUser.class, user);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	public void setUser(MUser owner) {
		this.user = (owner == null) ? null : owner.getId();
	}

	public List<UserDept> getUserDepts() {
		return userDepts;
	}

	public List<UserUser> getUserUsers() {
		return userUsers;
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
