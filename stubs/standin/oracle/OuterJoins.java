package standin.oracle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for Oracle's database on H2 (see {@link H2OracleDriver}): turns Oracle's
 * old outer join marker {@code (+)} into ANSI joins, which H2 understands.
 * <p>
 * In each query block (subqueries and UNION branches are done one by one) the WHERE conditions
 * that carry {@code (+)} are taken out: {@code a.x = b.y(+)} and {@code b.z(+) = 'Y'} become the
 * ON condition of {@code LEFT JOIN b}, the tables without a marker stay in the FROM list (joined
 * with CROSS JOIN so that every ON may name them), the rest of the WHERE stays as it is. For
 * example {@code FROM r, d WHERE r.doc_id = ? AND r.dept_id = d.id(+)} becomes
 * {@code FROM r LEFT JOIN d ON r.dept_id = d.id WHERE r.doc_id = ?}. SQL without the marker, or of
 * a shape this can't carry over faithfully, is handed on unchanged.
 */
final class OuterJoins {

	private static final Pattern MARK = Pattern.compile("\\(\\s*\\+\\s*\\)");
	/** alias.column(+): group 1 is the table that may be missing */
	private static final Pattern MARKED = Pattern.compile("(\\w+)\\s*\\.\\s*\\w+\\s*\\(\\s*\\+\\s*\\)");
	/** alias.column: group 1 is a table the condition names */
	private static final Pattern QUALIFIED = Pattern.compile("\\b([A-Za-z_]\\w*)\\s*\\.\\s*[A-Za-z_]");
	private static final Pattern SET_OPERATOR = Pattern.compile("\\b(UNION(\\s+ALL)?|MINUS|INTERSECT|EXCEPT)\\b",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern FROM = Pattern.compile("\\bFROM\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern WHERE = Pattern.compile("\\bWHERE\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern WHERE_END = Pattern.compile(
			"\\b(GROUP\\s+BY|ORDER\\s+BY|HAVING|CONNECT\\s+BY|START\\s+WITH|FOR\\s+UPDATE)\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern AND_OR_BETWEEN = Pattern.compile("\\b(AND|BETWEEN)\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern LAST_WORD = Pattern.compile("(\\w+)\\s*$");

	private OuterJoins() {
	}

	/** Returns sql with every (+) outer join written as LEFT JOIN; sql itself when it has none. */
	static String rewrite(String sql) {
		if (sql == null || sql.indexOf('+') < 0 || !MARK.matcher(blankQuoted(sql)).find()) {
			return sql;
		}
		return query(sql);
	}

	/** A query: its parenthesized parts first, then each branch of a UNION/MINUS/INTERSECT. */
	private static String query(String sql) {
		// first each parenthesized part (a subquery) that holds a marker, by the same steps
		String quoted = blankQuoted(sql);
		StringBuilder sb = new StringBuilder(sql.length() + 64);
		int depth = 0, open = -1, copied = 0;
		for (int i = 0; i < quoted.length(); i++) {
			char c = quoted.charAt(i);
			if (c == '(' && markEnd(quoted, i) > 0) {
				i = markEnd(quoted, i) - 1;
			} else if (c == '(') {
				if (depth++ == 0) {
					open = i;
				}
			} else if (c == ')' && depth > 0 && --depth == 0) {
				String inner = sql.substring(open + 1, i);
				if (MARK.matcher(quoted.substring(open + 1, i)).find()) {
					sb.append(sql, copied, open + 1).append(query(inner));
					copied = i;
				}
			}
		}
		sql = sb.append(sql.substring(copied)).toString();

		// then each branch of a set operation on its own
		String top = topLevel(sql);
		StringBuilder out = new StringBuilder(sql.length() + 64);
		int start = 0;
		Matcher m = SET_OPERATOR.matcher(top);
		while (m.find()) {
			out.append(select(sql.substring(start, m.start()))).append(sql, m.start(), m.end());
			start = m.end();
		}
		return out.append(select(sql.substring(start))).toString();
	}

	/** One SELECT ... FROM ... WHERE ... block, its subqueries already done. */
	private static String select(String sql) {
		String top = topLevel(sql);
		Matcher from = FROM.matcher(top);
		if (!from.find()) {
			return sql;
		}
		Matcher where = WHERE.matcher(top);
		if (!where.find(from.end())) {
			return sql;
		}
		Matcher whereEnd = WHERE_END.matcher(top);
		int end = whereEnd.find(where.end()) ? whereEnd.start() : sql.length();

		// the WHERE conditions joined by AND (the AND of a BETWEEN does not split)
		List<int[]> terms = new ArrayList<int[]>();
		int termStart = where.end(), betweens = 0;
		Matcher and = AND_OR_BETWEEN.matcher(top).region(where.end(), end);
		while (and.find()) {
			if (and.group(1).equalsIgnoreCase("BETWEEN")) {
				betweens++;
			} else if (betweens > 0) {
				betweens--;
			} else {
				terms.add(new int[] { termStart, and.start() });
				termStart = and.end();
			}
		}
		terms.add(new int[] { termStart, end });

		// the FROM list: alias (upper case) -> table text
		Map<String, String> tables = new LinkedHashMap<String, String>();
		int itemStart = from.end();
		for (int i = from.end(); i <= where.start(); i++) {
			if (i == where.start() || top.charAt(i) == ',') {
				String item = sql.substring(itemStart, i).trim();
				Matcher alias = LAST_WORD.matcher(topLevel(item));
				if (item.length() == 0 || !alias.find()) {
					return sql;
				}
				tables.put(alias.group(1).toUpperCase(), item);
				itemStart = i + 1;
			}
		}

		// the (+) conditions go to the ON of the table they mark, the others stay in WHERE
		Map<String, List<String>> on = new LinkedHashMap<String, List<String>>();
		Map<String, Set<String>> needs = new LinkedHashMap<String, Set<String>>();
		List<String> rest = new ArrayList<String>();
		String quoted = blankQuoted(sql);
		for (int[] t : terms) {
			String term = sql.substring(t[0], t[1]);
			String termQuoted = quoted.substring(t[0], t[1]);
			if (!MARK.matcher(top.substring(t[0], t[1])).find()) {
				rest.add(term.trim());
				continue;
			}
			Set<String> marked = new LinkedHashSet<String>();
			for (Matcher m = MARKED.matcher(termQuoted); m.find();) {
				marked.add(m.group(1).toUpperCase());
			}
			// a bound parameter would change its place among the others
			if (marked.size() != 1 || termQuoted.indexOf('?') >= 0) {
				return sql;
			}
			String optional = marked.iterator().next();
			if (!tables.containsKey(optional)) {
				return sql;
			}
			if (!on.containsKey(optional)) {
				on.put(optional, new ArrayList<String>());
				needs.put(optional, new LinkedHashSet<String>());
			}
			StringBuilder cond = new StringBuilder(term);
			List<int[]> marks = new ArrayList<int[]>();
			for (Matcher m = MARK.matcher(termQuoted); m.find();) {
				marks.add(new int[] { m.start(), m.end() });
			}
			for (int i = marks.size() - 1; i >= 0; i--) {
				cond.delete(marks.get(i)[0], marks.get(i)[1]);
			}
			on.get(optional).add(cond.toString().trim());
			for (Matcher m = QUALIFIED.matcher(termQuoted); m.find();) {
				String alias = m.group(1).toUpperCase();
				if (!alias.equals(optional) && tables.containsKey(alias)) {
					needs.get(optional).add(alias);
				}
			}
		}

		if (on.isEmpty()) {
			return sql;
		}

		// the tables that are always there, then each outer joined one once all it needs is placed
		StringBuilder out = new StringBuilder(sql.length() + 64);
		out.append(sql, 0, from.end()).append(' ');
		Set<String> placed = new LinkedHashSet<String>();
		for (Map.Entry<String, String> table : tables.entrySet()) {
			if (!on.containsKey(table.getKey())) {
				out.append(placed.isEmpty() ? "" : "\n CROSS JOIN ").append(table.getValue());
				placed.add(table.getKey());
			}
		}
		while (placed.size() < tables.size()) {
			String next = null;
			for (String alias : on.keySet()) {
				if (!placed.contains(alias) && placed.containsAll(needs.get(alias))) {
					next = alias;
					break;
				}
			}
			if (next == null || placed.isEmpty()) {
				return sql;
			}
			out.append("\n LEFT JOIN ").append(tables.get(next)).append("\n    ON ").append(join(on.get(next)));
			placed.add(next);
		}
		out.append('\n');
		if (!rest.isEmpty()) {
			out.append(" WHERE ").append(join(rest)).append('\n');
		}
		return out.append(sql.substring(end)).toString();
	}

	private static String join(List<String> conditions) {
		StringBuilder sb = new StringBuilder();
		for (String c : conditions) {
			sb.append(sb.length() == 0 ? "" : "\n   AND ").append(c);
		}
		return sb.toString();
	}

	/** The end of the (+) marker at i, or -1 when there is none. */
	private static int markEnd(String s, int i) {
		Matcher m = MARK.matcher(s).region(i, s.length());
		return m.lookingAt() ? m.end() : -1;
	}

	/** sql with the inside of quotes and comments blanked out, the same length. */
	private static String blankQuoted(String sql) {
		char[] c = sql.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int from, end;
			boolean quote = c[i] == '\'' || c[i] == '"';
			if (quote) {
				// the quotes stay; a doubled quote just ends one literal and starts the next
				from = i + 1;
				end = sql.indexOf(c[i], from);
				end = end < 0 ? c.length : end;
			} else if (c[i] == '-' && i + 1 < c.length && c[i + 1] == '-') {
				from = i;
				end = sql.indexOf('\n', i);
				end = end < 0 ? c.length : end;
			} else if (c[i] == '/' && i + 1 < c.length && c[i + 1] == '*') {
				from = i;
				end = sql.indexOf("*/", i + 2);
				end = end < 0 ? c.length : end + 2;
			} else {
				continue;
			}
			for (int j = from; j < end; j++) {
				c[j] = ' ';
			}
			// go on after the closing quote, line end or comment end
			i = quote ? end : end - 1;
		}
		return new String(c);
	}

	/** blankQuoted(sql) with all inside parentheses blanked out too, except (+) markers. */
	private static String topLevel(String sql) {
		char[] c = blankQuoted(sql).toCharArray();
		String s = new String(c);
		int depth = 0;
		for (int i = 0; i < c.length; i++) {
			if (depth == 0 && c[i] == '(' && markEnd(s, i) > 0) {
				i = markEnd(s, i) - 1;
				continue;
			}
			if (c[i] == '(') {
				depth++;
			}
			boolean inside = depth > 0;
			if (c[i] == ')' && depth > 0) {
				depth--;
			}
			if (inside) {
				c[i] = ' ';
			}
		}
		return new String(c);
	}
}
