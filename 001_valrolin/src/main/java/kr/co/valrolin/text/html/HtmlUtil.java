package kr.co.valrolin.text.html;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the HTML of forms and reports. Tags are searched in lower case, as the rest
 * of the form code does (toLowerCase brings edited forms to that shape).
 */
public class HtmlUtil {

	/**
	 * Wraps a pasted fragment that has rows or cells but no table tag (Excel puts only the rows on
	 * the clipboard) in &lt;table&gt;...&lt;/table&gt;. The wrapper runs from the first "&lt;tr" or
	 * "&lt;td" to the end of the last "&lt;/tr&gt;" or "&lt;/td&gt;". Anything else is returned
	 * unchanged.
	 */
	public static String addTABLE(String form) {
		if (form == null || form.indexOf("<table") != -1) return form;
		int start = firstOf(form, "<tr", "<td");
		if (start == -1) return form;
		int end = Math.max(endOfLast(form, "</tr>"), endOfLast(form, "</td>"));
		if (end < start) end = form.length();
		return form.substring(0, start) + "<table>" + form.substring(start, end) + "</table>" + form.substring(end);
	}

	/**
	 * Puts cells that have no row around them into one &lt;tr&gt;...&lt;/tr&gt;, from the first
	 * "&lt;td" to the end of the last "&lt;/td&gt;" (or to "&lt;/table" when no cell is closed).
	 * A form that has a "&lt;tr" or no "&lt;td" is returned unchanged.
	 */
	public static String addTR(String form) {
		if (form == null || form.indexOf("<tr") != -1) return form;
		int start = form.indexOf("<td");
		if (start == -1) return form;
		int end = endOfLast(form, "</td>");
		if (end < start) {
			end = form.indexOf("</table", start);
			if (end == -1) end = form.length();
		}
		return form.substring(0, start) + "<tr>" + form.substring(start, end) + "</tr>" + form.substring(end);
	}

	/**
	 * The outermost tables of html, in order, each from "&lt;table" to its own "&lt;/table&gt;"
	 * (nested tables stay inside their outer table). Text between tables is left out. A table
	 * that is never closed runs to the end.
	 */
	public static String[] getTableList(StringBuilder html) {
		List<String> tables = new ArrayList<String>();
		if (html == null) return new String[0];
		int depth = 0;
		int start = -1;
		int pos = 0;
		while (true) {
			int open = html.indexOf("<table", pos);
			int close = html.indexOf("</table", pos);
			if (open == -1 && close == -1) break;
			if (open != -1 && (close == -1 || open < close)) {
				if (depth == 0) start = open;
				depth++;
				pos = open + 6;
			} else {
				int gt = html.indexOf(">", close);
				pos = gt == -1 ? html.length() : gt + 1;
				// A closing tag without an open table is skipped.
				if (depth > 0 && --depth == 0) tables.add(html.substring(start, pos));
			}
		}
		if (depth > 0) tables.add(html.substring(start));
		return tables.toArray(new String[tables.size()]);
	}

	/**
	 * Only the tables of form (see getTableList), one after another.
	 */
	public static String getTables(String form) {
		if (form == null) return null;
		StringBuilder tables = new StringBuilder();
		for (String table : getTableList(new StringBuilder(form))) {
			tables.append(table);
		}
		return tables.toString();
	}

	/**
	 * The part of an input form after the row that holds its last input, select or textarea, i.e.
	 * what follows InsertMTable.getInputBodyForm. "" when the form has no input field.
	 */
	public static String getTailForm(String form) {
		if (form == null) return null;
		int last = Math.max(form.lastIndexOf("<input"), Math.max(form.lastIndexOf("<select"), form.lastIndexOf("<textarea")));
		if (last == -1) return "";
		return form.substring(getRowEnd(form, last));
	}

	/**
	 * Where the row holding position pos starts: the last "&lt;tr" at or before pos, or pos when
	 * there is none.
	 */
	public static int getRowStart(String html, int pos) {
		int tr = html.lastIndexOf("<tr", pos);
		return tr == -1 ? pos : tr;
	}

	/**
	 * Where the row holding position pos ends: just after its "&lt;/tr&gt;", or, for a row left
	 * unclosed, at the next "&lt;tr" or "&lt;/table" (the end of html when neither follows).
	 */
	public static int getRowEnd(String html, int pos) {
		int end = html.length();
		int nextRow = html.indexOf("<tr", pos);
		int tableEnd = html.indexOf("</table", pos);
		if (nextRow != -1) end = nextRow;
		if (tableEnd != -1 && tableEnd < end) end = tableEnd;
		int close = html.indexOf("</tr", pos);
		if (close != -1 && close < end) {
			int gt = html.indexOf(">", close);
			return gt == -1 ? html.length() : gt + 1;
		}
		return end;
	}

	/**
	 * Line breaks (CRLF, LF or CR) become &lt;br&gt;, so multi-line text keeps its lines in HTML.
	 * null stays null.
	 */
	public static String toBR(String text) {
		if (text == null) return null;
		return text.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
	}

	/**
	 * Lower-cases the element and attribute names of every tag (an editor may send
	 * &lt;TABLE cellPadding=0&gt;), so that the lower-case searches of the form code find them.
	 * Attribute values, text, comments and &lt;! / &lt;? declarations are kept as they are.
	 */
	public static String toLowerCase(String form) {
		if (form == null) return null;
		StringBuilder out = new StringBuilder(form.length());
		int pos = 0;
		int n = form.length();
		while (pos < n) {
			int lt = form.indexOf('<', pos);
			if (lt == -1) {
				out.append(form, pos, n);
				break;
			}
			out.append(form, pos, lt);
			if (form.startsWith("<!--", lt)) {
				int end = form.indexOf("-->", lt);
				end = end == -1 ? n : end + 3;
				out.append(form, lt, end);
				pos = end;
			} else if (isTagStart(form, lt)) {
				pos = appendLowerTag(form, lt, out);
			} else {
				out.append('<');
				pos = lt + 1;
			}
		}
		return out.toString();
	}

	private static boolean isTagStart(String s, int lt) {
		int i = lt + 1;
		if (i < s.length() && s.charAt(i) == '/') i++;
		return i < s.length() && Character.isLetter(s.charAt(i));
	}

	/**
	 * Copies the tag starting at lt, lower-casing everything but quoted and unquoted attribute
	 * values, and returns the position after its "&gt;".
	 */
	private static int appendLowerTag(String s, int lt, StringBuilder out) {
		int n = s.length();
		int i = lt;
		while (i < n) {
			char c = s.charAt(i);
			if (c == '>') {
				out.append(c);
				return i + 1;
			}
			if (c == '"' || c == '\'') {
				int q = s.indexOf(c, i + 1);
				int e = q == -1 ? n : q + 1;
				out.append(s, i, e);
				i = e;
			} else if (c == '=') {
				out.append(c);
				i++;
				while (i < n && Character.isWhitespace(s.charAt(i))) out.append(s.charAt(i++));
				// An unquoted value is copied as it is; a quoted one is handled above.
				while (i < n && s.charAt(i) != '"' && s.charAt(i) != '\'' && s.charAt(i) != '>' && !Character.isWhitespace(s.charAt(i))) {
					out.append(s.charAt(i++));
				}
			} else {
				out.append(Character.toLowerCase(c));
				i++;
			}
		}
		return n;
	}

	/** Lowest index of a or b in s, -1 when neither occurs. */
	private static int firstOf(String s, String a, String b) {
		int ia = s.indexOf(a);
		int ib = s.indexOf(b);
		if (ia == -1) return ib;
		if (ib == -1) return ia;
		return Math.min(ia, ib);
	}

	/** Index just after the last tag in s, -1 when it does not occur. */
	private static int endOfLast(String s, String tag) {
		int i = s.lastIndexOf(tag);
		return i == -1 ? -1 : i + tag.length();
	}
}
