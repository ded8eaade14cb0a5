package kr.co.valrolin.beans.entity;

import java.util.Date;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * A user (MOUMI_MUSER). The dept is kept as its id (deptId) and looked up on each read. The name
 * is stored encrypted by the database function; getName(pm) decrypts it. The raw SQL of the user
 * pages and of the batch merges writes rows directly, so every column is nullable except the id.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class MUser extends StringEntity {

	private static final long serialVersionUID = -3851320951647238105L;

	@Persistent
	private String name;

	@Persistent
	private String password;

	@Persistent
	private String email;

	@Persistent
	private String phone;

	@Persistent
	private String cellPhone;

	@Persistent
	private String deptId;

	/**
	 * Stored as the ordinal. A new user is an ordinary user.
	 */
	@Persistent
	private SysAuth sysAuth = SysAuth.TOTPER;

	/**
	 * "Y" once the user is deleted; "N" for a new one.
	 */
	@Persistent
	private String delType = "N";

	@Persistent
	private Date delDate;

	@Persistent
	private String dutyName;

	@Persistent
	private Integer priority;

	@Persistent
	private String slNo1;

	@Persistent
	private String slNo2;

	@Persistent
	private String dualPostYn;

	@Persistent
	private String gwId;

	@Persistent
	private String empCode;

	@Persistent
	private String roles;

	@Persistent
	private String modYn;

	/**
	 * The original dept while the user works in another one.
	 */
	@Persistent
	private String orignDeptId;

	private transient boolean isDecrypted;
	private transient String decName;

	public MUser() {
		super();
	}

	/**
	 * The user's dept; null when none is set or no dept has the stored id.
	 */
	public MDept getUpperDept(PersistenceManager pm) {
		if (deptId == null) {
			return null;
		}
		try {
			return (MDept) pm.getObjectById(MDept.class, deptId);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	/**
	 * The stored, still encrypted name.
	 */
	public String getEncName() {
		return name;
	}

	/**
	 * The name as it is to be stored (OrgSynchronizer copies the groupware's).
	 */
	public void setName(String name) {
		this.name = name;
		isDecrypted = false;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	/**
	 * Decrypts the stored name through the database function once and keeps the result; the
	 * cache is transient, so a deserialized copy queries again.
	 */
	public String getName(PersistenceManager pm) {
		if (!isDecrypted) {
			Query q = pm.newQuery(Query.SQL, "SELECT sp_cm_dec_fu(?) FROM dual");
			q.setUnique(true);
			decName = (String) q.execute(name);
			isDecrypted = true;
		}
		return decName;
	}

	/**
	 * "" for a user stored without one (mirrored by OrgSynchronizer), as HttpSSOLogin compares it.
	 */
	public String getPassword() {
		return password == null ? "" : password;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public SysAuth getSysAuth() {
		return sysAuth;
	}

	public String getDutyName() {
		return dutyName;
	}

	public Integer getPriority() {
		return priority;
	}

	public String getDualPostYn() {
		return dualPostYn;
	}
}
