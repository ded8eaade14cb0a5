package kr.co.valrolin.beans.entity;

/**
 * Data type of a form item, stored as its ordinal (TotItem.type); the item lists index by the
 * type number, so the order is fixed.
 */
public enum TotItemType {
	TITLE,
	CHAR,
	INT,
	DATE,
	SPCHAR;

	/**
	 * The type of the given type number. A number outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TotItemType asTotItemType(int type) {
		return values()[type];
	}
}
