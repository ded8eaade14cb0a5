/*
 * Memo entity that links a note to a document or report and records who asked, who answers and
 * their departments. Users and departments are stored only as id strings: the setters copy the id
 * from the given object, and the PersistenceManager-taking getters look the object up again by
 * that id. The full constructor fills every field except the report and stamps the current time.
 * getOwnerParty chooses the owning department from the report when one is set, otherwise from the
 * document.
 */
package kr.co.valrolin.beans.entity;

import java.util.Date;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import kr.co.valrolin.beans.entity.ecross.IRemotePersistable;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Memo extends LongEntity implements IRemotePersistable {

	private static final long serialVersionUID = 4513414416120142394L;

	@Persistent
	private String groupId;

	@Persistent
	private String requestUser;

	@Persistent
	private String responseUser;

	@Persistent
	private String contents;

	@Persistent
	private TotDoc totDoc;

	@Persistent
	private TotReport totReport;

	@Persistent
	private String requestDept;

	@Persistent
	private String responseDept;

	/**
	 * nullValue EXCEPTION makes JDO refuse to persist a Memo whose writeDate is null, so the
	 * no-arg constructor path must set it before saving.
	 */
	@Persistent(customValueStrategy = "timestamp", nullValue = NullValue.EXCEPTION)
	private Date writeDate;

	
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String gid) {
		this.groupId = gid;
	}

	/**
	 * Resolves the stored user id through the PersistenceManager; a deleted or unknown user yields
	 * null instead of an exception.
	 */
	public MUser getRequestUser(PersistenceManager pm) {
		try {
			return (MUser) pm.getObjectById(MUser.class, requestUser);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	/**
	 * Only the id is kept, so later changes to the MUser object are not seen here; a null user
	 * clears the link.
	 */
	public void setRequestUser(MUser mUser) {
		if (mUser == null)
			this.requestUser = null;
		else
			this.requestUser = mUser.getId();
	}

	public MUser getResponseUser(PersistenceManager pm) {
		try {
			return (MUser) pm.getObjectById(MUser.class, responseUser);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	public void setResponseUser(MUser mUser) {
		if (mUser == null)
			this.responseUser = null;
		else
			this.responseUser = mUser.getId();
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public TotDoc getTotDoc() {
		return totDoc;
	}

	public void setTotDoc(TotDoc doc) {
		this.totDoc = doc;
	}

	public TotReport getTotReport() {
		return totReport;
	}

	public void setTotReport(TotReport totReport) {
		this.totReport = totReport;
	}

	/**
	 * Returns the raw stored department id; the overload below returns the MDept loaded by that
	 * id.
	 */
	public String getRequestDept() {
		return requestDept;
	}

	/**
	 * Looks up the stored id as an MDept; returns null when no department with that id exists.
	 */
	public MDept getRequestDept(PersistenceManager pm) {
		try {
			return (MDept) pm.getObjectById(MDept.class, requestDept);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	public void setRequestDept(MDept requestDept) {
		if (requestDept == null) {
			this.requestDept = null;
		} else {
			this.requestDept = requestDept.getId();
		}
	}

	public String getResponseDept() {
		return responseDept;
	}

	public MDept getResponseDept(PersistenceManager pm) {
		try {
			return (MDept) pm.getObjectById(MDept.class, responseDept);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	public void setResponseDept(MDept responseDept) {
		if (responseDept == null) {
			this.responseDept = null;
		} else {
			this.responseDept = responseDept.getId();
		}
	}

	
	public Date getWriteDate() {
		return writeDate;
	}

	public void setWriteDate(Date writeDate) {
		this.writeDate = writeDate;
	}

	public Memo() {}
	
	public Memo(String gid, MUser requestUser, MUser responseUser, String contents, TotDoc totDoc,
			MDept requestDept, MDept responseDept) {
		setGroupId(gid);
		setRequestUser(requestUser);
		setResponseUser(responseUser);
		setContents(contents);
		setTotDoc(totDoc);
		setRequestDept(requestDept);
		setResponseDept(responseDept);
		// The write time is taken at construction, not at persist, so a Memo built now and saved
		// later keeps the earlier time.
		setWriteDate(new Date(System.currentTimeMillis()));
	}

	/**
	 * With no report, ownership is delegated to the document; otherwise it is the top-level
	 * department above the report's department, so a report takes priority when both are set.
	 */
	@Override
	public MDept getOwnerParty(PersistenceManager pm) {
		if (this.getTotReport() == null) return this.getTotDoc().getOwnerParty(pm);
		return this.getTotReport().getDept(pm).getRootDept(pm);
	}
}
