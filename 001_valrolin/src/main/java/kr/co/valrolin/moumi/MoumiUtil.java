package kr.co.valrolin.moumi;

import java.util.StringTokenizer;

/**
 * Helpers for item definitions.
 */
public class MoumiUtil {

	/**
	 * 1 when the item expression makes the item a multi-line text area, else 0. The expression is
	 * read as InsertMTable reads it: "cols~rows" (two numbers around "~", not at the start) is a
	 * textarea, and an expression holding "^" is a select list, whatever else it has. The report
	 * makers turn the line breaks of such an item's data into &lt;br&gt; (HtmlUtil.toBR).
	 */
	public static int getItemBNW(String expr) {
		if (expr == null) return 0;
		expr = expr.trim();
		if (expr.indexOf("^") >= 0) return 0;
		if (expr.indexOf("~") > 0 && new StringTokenizer(expr, "~").countTokens() == 2) return 1;
		return 0;
	}
}
