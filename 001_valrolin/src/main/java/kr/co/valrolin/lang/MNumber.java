package kr.co.valrolin.lang;

/**
 * Number tests on text.
 */
public class MNumber {

	/**
	 * True when text is not empty and holds only the digits 0-9, so Integer.parseInt accepts it
	 * (for a short enough text). MItem calls it per character to collect the digits of an item
	 * name.
	 */
	public static boolean isNumber(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
