package kr.co.valrolin.beans.entity;

import java.util.List;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import kr.co.valrolin.beans.entity.ecross.NeisParty;

/**
 * A dept or organ (MOUMI_DEPT). The tree is kept by ids: upperDept is the direct upper dept,
 * organ the organ the dept belongs to and rootDept the root of its tree (the party). The raw SQL
 * of the org tree pages and of the batch inserts and merges rows directly, so every column is
 * nullable except the id.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class MDept extends AbstractOrganization<String> {

	private static final long serialVersionUID = 6954817066286519417L;

	@PrimaryKey
	private String id;

	@Persistent
	private String name;

	@Persistent
	private String upperDept;

	@Persistent
	private String organ;

	@Persistent
	private String rootDept;

	@Persistent
	private Integer grade;

	/**
	 * Stored as the ordinal. A new dept has none (NULL, 0), as the column's default gives it.
	 */
	@Persistent
	private Foundation foundation = Foundation.NULL;

	@Persistent
	private String handyId;

	@Persistent
	private String addr;

	@Persistent
	private String phone;

	@Persistent
	private String passcode;

	@Persistent
	private String recoImg;

	/**
	 * Stored as the ordinal. A new dept is an ordinary one, as tree.DeptRegist writes it.
	 */
	@Persistent
	private SysAuth sysAuth = SysAuth.TOTPER;

	@Persistent
	private Integer priority;

	@Persistent
	private String secId;

	@Persistent
	private String seqnum;

	/**
	 * "Y" when the dept can be chosen as a receiver in the org tree, as a new one can.
	 */
	@Persistent
	private String selType = "Y";

	/**
	 * "Y" when the dept is closed; "N" for a new one.
	 */
	@Persistent
	private String isOut = "N";

	@Persistent
	private String location;

	public MDept() {
	}

	/**
	 * A new dept is its own organ, as tree.DeptRegist writes it.
	 */
	public MDept(String id, String name) {
		setId(id);
		this.name = name;
		this.organ = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The id of the groupware dept this dept mirrors (OrgSynchronizer).
	 */
	public void setHandyId(String handyId) {
		this.handyId = handyId;
	}

	/**
	 * The id of the organ, or null.
	 */
	public String getOrgan() {
		return organ;
	}

	/**
	 * The organ looked up in the given manager; null when no organ is set or none has that id.
	 */
	public MDept getOrgan(PersistenceManager pm) {
		return findDept(pm, organ);
	}

	/**
	 * The id of the direct upper dept, or null.
	 */
	public String getUpper() {
		return upperDept;
	}

	/**
	 * The direct upper dept; null at the top of the tree, which is also where a dept names itself
	 * as its upper dept, or when no dept has the stored id.
	 */
	@Override
	public MDept getUpperDept(PersistenceManager pm) {
		if (upperDept == null || upperDept.equals(id)) {
			return null;
		}
		return findDept(pm, upperDept);
	}

	/**
	 * The root dept (the party) of this dept's tree: the stored root dept, or, when that is not
	 * set or not found, the top of the upper dept chain (this dept itself at the top).
	 */
	@Override
	public MDept getRootDept(PersistenceManager pm) {
		MDept root = findDept(pm, rootDept);
		if (root != null) {
			return root;
		}
		List<MDept> path = getOrgTreePath(pm);
		return path.isEmpty() ? this : path.get(0);
	}

	/**
	 * A Moumi dept keeps no NEIS link, so there is none to return.
	 */
	@Override
	public NeisParty getNeisParty(PersistenceManager pm) {
		return null;
	}

	/**
	 * True for a dept that receives documents itself, that is one that can be chosen as a
	 * receiver.
	 */
	public boolean isDocUnit() {
		return "Y".equals(selType);
	}

	public Integer getGrade() {
		return grade;
	}

	public Integer getPriority() {
		return priority;
	}

	public Foundation getFoundation() {
		return foundation;
	}

	public String getLocation() {
		return location;
	}

	private static MDept findDept(PersistenceManager pm, String deptId) {
		if (deptId == null || deptId.length() == 0) {
			return null;
		}
		try {
			return (MDept) pm.getObjectById(MDept.class, deptId);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}
}
