package kr.co.valrolin.lang;

/**
 * Lenient Long parsing of request values (ids).
 */
public class MLong {

	/**
	 * null when text is not a number.
	 */
	public static Long parseLong(String text) {
		return parseLong(text, null);
	}

	public static Long parseLong(String text, Long defaultValue) {
		if (MString.isNull(text)) {
			return defaultValue;
		}
		try {
			return Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
