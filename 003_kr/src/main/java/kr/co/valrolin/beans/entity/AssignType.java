package kr.co.valrolin.beans.entity;

/**
 * Whom a report is assigned to (TotReport.assignType, stored as its ordinal in
 * MOUMI_TOT_REPORT.DOC_TYPE): a dept (DOC_TYPE = 0) or a single user (DOC_TYPE = 1, the rows the
 * SQL reads per user).
 */
public enum AssignType {
	ASSIGN_TO_DEPT,
	ASSIGN_TO_USER
}
