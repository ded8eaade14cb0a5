package kr.co.valrolin.beans.entity;

/**
 * Workflow state of a report (TotReport.process, stored as its ordinal in MOUMI_TOT_REPORT.PRSS).
 * The SQL uses the numbers: 0..3 waiting to be written, 4 and 5 temporary and in approval, 6
 * completed, 7 ended, 12 not applicable (NOT) and 14 note. ALL and NOT_REPORT are list filters,
 * not stored states. DUMMY13 only holds position 13, so reordering it shifts NOTE.
 */
public enum TotReportProcess {
	ACCEPT,
	REASSIGN,
	ASSIGN,
	RETURN,
	TEMP,
	APPROVE,
	COMP,
	END,
	READ,
	CANCEL,
	ALL,
	NOT_REPORT,
	NOT,
	DUMMY13,
	NOTE
}
