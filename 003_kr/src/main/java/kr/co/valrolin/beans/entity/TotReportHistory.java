package kr.co.valrolin.beans.entity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;

/**
 * One modification of a report with the reason given for it.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class TotReportHistory extends LongEntity {

	private static final long serialVersionUID = 4489180201846536318L;

	/**
	 * The owning side of TotReport.totReportHistories.
	 */
	@Persistent
	private TotReport totReport;

	@Persistent
	private String memo;

	public TotReportHistory() {
		super();
	}

	/**
	 * Also adds the history to the report's list, so the list keeps the order of the changes.
	 */
	public TotReportHistory(TotReport totReport, String memo) {
		super();
		this.totReport = totReport;
		this.memo = memo;
		if (totReport != null) {
			totReport.addHistory(this);
		}
	}
}
