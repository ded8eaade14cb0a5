package kr.co.valrolin.beans.entity;

/**
 * Approval state of a report and of each approval step (stored as its ordinal in
 * MOUMI_TOT_REPORT.RECOG and MOUMI_REPOADM.RECOG). The SQL reads RECOG = 1 as waiting at the step
 * and RECOG = 2 as approved, so the order is fixed. The NEIS_ states are set when the approval runs
 * through NEIS.
 */
public enum Recog {
	NOT_RECOG,
	PRSS,
	COMP,
	RETURN_RECOG,
	ARBITRARY,
	FINAL_RECOG,
	NEIS_ONGOING,
	NEIS_RETURN,
	NEIS_COMP
}
