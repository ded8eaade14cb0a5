package kr.co.valrolin.beans.entity;

/**
 * How the form of a document was made (stored as its ordinal in MOUMI_TOT_DOC.APPEND_TYPE): a
 * copied form, a reused document, a file or the system form. The SQL leaves REUSE (1) out of the
 * form lists, so the order is fixed. toString is the name, which valueOf reads back.
 */
public enum TotDocAppendType {
	COPY,
	REUSE,
	FILE,
	SYSTEM
}
