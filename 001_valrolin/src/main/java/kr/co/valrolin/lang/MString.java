package kr.co.valrolin.lang;

/**
 * Null-safe string helpers.
 */
public class MString {

	/**
	 * True for null, an empty or blank string and the text "null".
	 */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
	}

	/**
	 * "" where isNull holds, else text.
	 */
	public static String checkNull(String text) {
		return checkNull(text, "");
	}

	public static String checkNull(String text, String defaultValue) {
		return isNull(text) ? defaultValue : text;
	}

	/**
	 * Replaces every occurrence of the literal from (no regular expression) with to.
	 */
	public static String replaceAll(String text, String from, String to) {
		if (text == null || from == null || from.length() == 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int start = 0;
		int found;
		while ((found = text.indexOf(from, start)) >= 0) {
			sb.append(text, start, found).append(to);
			start = found + from.length();
		}
		return sb.append(text.substring(start)).toString();
	}

	/**
	 * Removes every span that starts with start and ends with the first end after it, both
	 * markers included. Markers match ignoring case (TagFilter passes "<![if
	 * supportmisalignedcolumns]>" for Excel's "<![if supportMisalignedColumns]>"). A start with no
	 * end after it is left as it is, together with the rest of the text.
	 */
	public static String delete(String text, String start, String end) {
		return convert(text, start, end, "");
	}

	/**
	 * Replaces every span that starts with start and ends with the first end after it, both
	 * markers included, by newText. Example: convert(s, "<p", ">", "<p>") turns
	 * "<p class=x>" into "<p>". Markers match ignoring case; the search goes on after the inserted
	 * newText, so newText may itself begin with start.
	 */
	public static String convert(String text, String start, String end, String newText) {
		if (text == null || start == null || start.length() == 0 || end == null || end.length() == 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int from = 0;
		while (true) {
			int st = indexOfIgnoreCase(text, start, from);
			if (st == -1) {
				break;
			}
			int ed = indexOfIgnoreCase(text, end, st + start.length());
			if (ed == -1) {
				break;
			}
			sb.append(text, from, st).append(newText);
			from = ed + end.length();
		}
		return sb.append(text.substring(from)).toString();
	}

	/**
	 * True when a td tag carries one of the attributes TagFilter.newMakeTD keeps: width=,
	 * height=, colspan, rowspan or the Excel sum formula x:fmla=. Matched as newMakeTD does
	 * (case-sensitive).
	 */
	public static boolean isWidthORHeightORColsORRowsORSum(String td) {
		if (td == null) {
			return false;
		}
		return td.indexOf("width=") != -1 || td.indexOf("height=") != -1 || td.indexOf("colspan") != -1
				|| td.indexOf("rowspan") != -1 || td.indexOf("x:fmla=") != -1;
	}

	private static int indexOfIgnoreCase(String text, String marker, int from) {
		for (int i = Math.max(from, 0); i <= text.length() - marker.length(); i++) {
			if (text.regionMatches(true, i, marker, 0, marker.length())) {
				return i;
			}
		}
		return -1;
	}
}
