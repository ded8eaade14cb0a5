package kr.co.valrolin.beans.entity;

/**
 * State of a document's acceptance (AcceptanceLimitStrategy.process, stored as its ordinal in
 * MOUMI_ACPT_LIMIT_STRATEGY.PRSS). The SQL reads PRSS = 1 as registered, 1 and 2 as in progress
 * and 4 as ended, so the order is fixed; DUMMY3 only holds position 3. toString is the name, which
 * valueOf reads back from the request.
 */
public enum TotDocProcess {
	FORM,
	REG,
	PRSS,
	DUMMY3,
	END,
	CANCEL,
	READ,
	ALL
}
