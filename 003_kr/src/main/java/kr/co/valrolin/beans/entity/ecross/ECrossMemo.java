/*
 * Holds a flattened copy of a Memo in which linked departments, users, documents and reports are
 * kept as plain keys, not as object references. The constructor copies a memo's values in, and
 * setFieldValues writes them back onto a Memo by looking up each stored key through a persistence
 * manager. Getters that take a PersistenceManager turn the department and user keys back into
 * objects on demand. Request and response users are cleared in both directions rather than copied.
 */
package kr.co.valrolin.beans.entity.ecross;

import java.util.Date;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.NullValue;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.Memo;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;

/**
 * SUBCLASS_TABLE gives this abstract class no table of its own; its persistent fields are stored
 * in the table of each concrete subclass.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Inheritance(strategy= InheritanceStrategy.SUBCLASS_TABLE)
public abstract class ECrossMemo extends ECross<Memo>{

	/**
	 * Departments and users are kept as string keys; the getters that take a PersistenceManager
	 * turn them back into MDept and MUser objects.
	 */
	@Persistent private String requestDept;	@Persistent private String requestUser;
	@Persistent private String responseDept;	@Persistent private String responseUser;
	/**
	 * Because nullValue is EXCEPTION, persisting with a null writeDate fails, so the memo passed
	 * to the constructor must carry a date.
	 */
	@Persistent(customValueStrategy = "timestamp", nullValue = NullValue.EXCEPTION) private Date writeDate;
	@Persistent private String contents;
	@Persistent private Long id;
	@Persistent private String groupId;
	/**
	 * Stored as ids taken from the TotDoc and TotReport objects given to the setters below.
	 */
	@Persistent private Long totDoc;
	@Persistent private Long totReport;

	/**
	 * Request and response users are set to null here, not taken from the memo.
	 */
	public ECrossMemo(Memo memo) {
		super(memo);
		this.setContents(memo.getContents());
		this.setGroupId(memo.getGroupId());
		this.setId(memo.getId());
		this.setRequestDept(memo.getRequestDept());
		this.setRequestUser(null);
		this.setResponseDept(memo.getResponseDept());
		this.setResponseUser(null);
		this.setTotDoc(memo.getTotDoc());
		this.setTotReport(memo.getTotReport());
		this.setWriteDate(memo.getWriteDate());
	}

	protected ECrossMemo() {}

	@Override
	protected Memo setFieldValues(MPersistenceManager pm, Memo memo) {
		memo.setContents(this.getContents());
		memo.setGroupId(this.getGroupId());
		memo.setRequestDept(requestDept == null ? null : pm.getObjectById(MDept.class, requestDept));
		memo.setRequestUser(null);
		memo.setResponseDept(responseDept == null ? null : pm.getObjectById(MDept.class, responseDept));
		memo.setResponseUser(null);
		memo.setTotDoc(totDoc == null ? null : pm.getObjectById(TotDoc.class, totDoc));
		memo.setTotReport(totReport == null ? null : pm.getObjectById(TotReport.class, totReport));
		memo.setWriteDate(this.getWriteDate());
		return memo;
	}

	public String getContents() {
		return contents;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public Long getId() {
		return id;
	}
	
	/**
	 * A key whose object can no longer be found gives null instead of an exception, so a null
	 * result means either no key or a missing object.
	 */
	public MDept getRequestDept(PersistenceManager pm) {
		try {
			return requestDept == null ? null : pm.getObjectById(MDept.class, requestDept);
		} catch(JDOObjectNotFoundException jonfe) {
			return null;
		}
	}
	
	public MUser getRequestUser(PersistenceManager pm) {
		try {
			return requestUser == null ? null : pm.getObjectById(MUser.class, requestUser);
		} catch(JDOObjectNotFoundException jonfe) {
			return null;
		}
	}
	
	public MDept getResponseDept(PersistenceManager pm) {
		try {
			return responseDept == null ? null : pm.getObjectById(MDept.class, responseDept);
		} catch(JDOObjectNotFoundException jonfe) {
			return null;
		}
	}
	
	public MUser getResponseUser(PersistenceManager pm) {
		try {
			return responseUser == null ? null : pm.getObjectById(MUser.class, responseUser);
		} catch(JDOObjectNotFoundException jonfe) {
			return null;
		}
	}
	
	public Date getWriteDate() {
		return writeDate;
	}
	
	public void setContents(String contents) {
		this.contents = contents;
	}
	
	public void setGroupId(String gid) {
		this.groupId = gid;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setRequestDept(String requestDept) {
		this.requestDept = requestDept;
	}
	
	/**
	 * Only the user's id is kept, and a null user clears the key.
	 */
	public void setRequestUser(MUser mUser) {
		if(mUser == null) {
			this.requestUser = null;
		} else {
			this.requestUser = mUser.getId();
		}
	}
	
	public void setResponseDept(String responseDept) {
		this.responseDept = responseDept;
	}
	
	public void setResponseUser(MUser mUser) {
		if(mUser == null) {
			this.responseUser = null;
		} else {
			this.responseUser = mUser.getId();
		}
	}
	
	/**
	 * A null TotDoc clears the stored id; otherwise its getId() value is kept.
	 */
	public void setTotDoc(TotDoc totDoc) {
		this.totDoc = (totDoc == null ? null : totDoc.getId());
	}
	
	public void setTotReport(TotReport totReport) {
		this.totReport = (totReport == null ? null : totReport.getId());
	}
	
	public void setWriteDate(Date writeDate) {
		this.writeDate = writeDate;
	}

}
