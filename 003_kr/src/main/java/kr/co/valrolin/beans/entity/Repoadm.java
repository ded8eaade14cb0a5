package kr.co.valrolin.beans.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * One approval step of a report (MOUMI_REPOADM): the approving user, kept as the user id, the
 * step number and the step's approval state. The approval pages also insert and read these rows
 * by SQL; the fields below the mark hold columns only the older SQL lists read.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION, detachable = "true")
public class Repoadm extends LongEntity {

	private static final long serialVersionUID = -1546602473516893215L;

	/**
	 * The owning side of TotReport.repoadms.
	 */
	@Persistent
	private TotReport totReport;

	@Persistent
	private String recogUser;

	/**
	 * Stored as the ordinal.
	 */
	@Persistent
	private Recog recog = Recog.NOT_RECOG;

	@Persistent
	private int recogNum;

	/**
	 * The day of the decision as text "yyyy/MM/dd": the approval-line SQL writes it so
	 * (TO_CHAR(SYSDATE,'yyyy/mm/dd')) and the lists read it back as a string.
	 */
	@Persistent
	private String decDate;

	/**
	 * The reason given when the step returns the report.
	 */
	@Persistent
	private String history;

	@Persistent
	private String recogFlag;

	@Persistent
	private String acceptFlag;

	/**
	 * "Y" once the step is deleted; the approval lists show only "N".
	 */
	@Persistent
	private String delType = "N";

	// columns of the older approval lists
	@Persistent
	private String repoadmId;

	@Persistent
	private Long docId;

	@Persistent
	private String deptId;

	@Persistent
	private String repUserId;

	@Persistent
	private Integer seqNum;

	@Persistent
	private String repoadmDeptId;

	public Repoadm() {
		super();
	}

	public TotReport getTotReport() {
		return totReport;
	}

	public void setTotReport(TotReport totReport) {
		this.totReport = totReport;
	}

	/**
	 * The approving user; null when no user has the stored id.
	 */
	public MUser getRecogUser(PersistenceManager pm) {
		if (recogUser == null) {
			return null;
		}
		try {
			return (MUser) pm.getObjectById(MUser.class, recogUser);
		} catch (JDOObjectNotFoundException jonfe) {
			return null;
		}
	}

	public void setRecogUser(MUser recogUser) {
		this.recogUser = (recogUser == null) ? null : recogUser.getId();
	}

	public void setRecog(Recog recog) {
		this.recog = recog;
	}

	public int getRecogNum() {
		return recogNum;
	}

	public void setRecogNum(int recogNum) {
		this.recogNum = recogNum;
	}

	public void setDecDate(Date decDate) {
		this.decDate = (decDate == null) ? null : new SimpleDateFormat("yyyy/MM/dd").format(decDate);
	}

	public void setHistory(String history) {
		this.history = history;
	}
}
