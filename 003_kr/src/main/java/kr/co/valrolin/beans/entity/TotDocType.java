package kr.co.valrolin.beans.entity;

/**
 * Kind of a TotDoc, stored as its ordinal in MOUMI_TOT_DOC.GROUP_ID: the SQL selects forms with
 * GROUP_ID = 1 and documents with GROUP_ID = 2, the same numbers the pages send as docGroupID.
 * DUMMY0 only holds position 0.
 */
public enum TotDocType {
	DUMMY0,
	FORM_DOC,
	TOT_DOC;

	/**
	 * The type of the given group number (1 form, 2 document). A number outside 0..2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TotDocType asDocType(int docGroupID) {
		return values()[docGroupID];
	}
}
