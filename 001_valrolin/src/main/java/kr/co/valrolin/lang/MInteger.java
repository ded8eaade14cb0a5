package kr.co.valrolin.lang;

/**
 * Lenient int parsing of request values.
 */
public class MInteger {

	/**
	 * 0 when text is not a number.
	 */
	public static int parseInt(String text) {
		return parseInt(text, 0);
	}

	public static int parseInt(String text, int defaultValue) {
		if (MString.isNull(text)) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
