package kr.co.valrolin.text.javascript;

import kr.co.valrolin.text.html.ServletUtil;

/**
 * Javascript helpers. The script blocks are those of ServletUtil.
 */
public class JavaScriptUtil {

	/**
	 * Same as ServletUtil.alert.
	 */
	public static String alert(String message) {
		return ServletUtil.alert(message);
	}

	/**
	 * Same as ServletUtil.getJavaScript.
	 */
	public static String getJavaScript(String code) {
		return ServletUtil.getJavaScript(code);
	}

	/**
	 * Makes every line break (CRLF, a lone CR or a lone LF) a CRLF. null stays null.
	 * DynaReportModifyer runs stored report data through it before escapeScriptValue, which
	 * turns each CRLF into one \n escape.
	 */
	public static String toCRLF(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n");
	}
}
