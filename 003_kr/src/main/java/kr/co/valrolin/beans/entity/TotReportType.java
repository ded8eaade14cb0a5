package kr.co.valrolin.beans.entity;

/**
 * Kind of a report (TotReport.type, stored as its ordinal in MOUMI_TOT_REPORT.TYPE): the SQL
 * counts TYPE = 0 as reports.
 */
public enum TotReportType {
	REPORT,
	NOT_REPORT,
	NOT_REPORT_REQ
}
