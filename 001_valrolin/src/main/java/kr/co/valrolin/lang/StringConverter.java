package kr.co.valrolin.lang;

/**
 * Text reshaping helpers.
 */
public class StringConverter {

	/**
	 * Joins the lines of text into one: every line break (CRLF, CR or LF) becomes a space, so the
	 * form can be carried in a single-quoted javascript string and HTML still reads the break as
	 * white space. null stays null.
	 */
	public static String toOneLine(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
	}
}
