package kr.co.valrolin.beans.entity;

/**
 * Who may read a document (TotDoc.accessAuth, stored as its ordinal in MOUMI_TOT_DOC.ACC_AUTH):
 * the owner only, the owner's dept, the owner's organ, or everyone. The SQL compares the ordinals
 * as numbers (ACC_AUTH IN (0,1), = 2, = 3), so the order is fixed.
 */
public enum AccessAuth {
	PER,
	DEPT,
	PART,
	ALL;

	/**
	 * The constant with the given ordinal, as sent by the document forms. A number outside 0..3
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static AccessAuth asAccessAuth(int accAuth) {
		return values()[accAuth];
	}
}
