package standin.oracle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for Oracle's database on H2 (see {@link H2OracleDriver}): Oracle takes a
 * subquery in parentheses whose select list gives two columns the same name
 * ({@code SELECT * FROM (SELECT DC.NAME, DT.NAME FROM ...)}) and only refuses a reference to the
 * ambiguous name; H2 1.4.200 refuses the subquery itself ("Duplicate column name"). Here the
 * second and later columns of such a name get an alias of their own ({@code DT.NAME AS NAME_2}),
 * so the rows come back with the same values in the same order. Any other SQL is handed on
 * unchanged.
 */
final class DerivedColumns {

	private static final Pattern SUBQUERY = Pattern.compile("\\(\\s*SELECT\\s", Pattern.CASE_INSENSITIVE);
	/** an explicit alias at the end of a select item: group 1 the name */
	private static final Pattern ALIAS = Pattern.compile("(?is).*\\sAS\\s+([A-Za-z_][\\w$#]*)\\s*");
	/** a plain column, possibly qualified: group 1 the name */
	private static final Pattern COLUMN = Pattern.compile("(?s)\\s*(?:[A-Za-z_][\\w$#]*\\s*\\.\\s*)?([A-Za-z_][\\w$#]*)\\s*");

	private DerivedColumns() {
	}

	static String rewrite(String sql) {
		if (sql == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(sql.length());
		Matcher m = SUBQUERY.matcher(sql);
		int copied = 0;
		while (m.find()) {
			if (inLiteral(sql, m.start())) {
				continue;
			}
			int listStart = m.end();
			int listEnd = topLevelFrom(sql, listStart);
			if (listEnd == -1) {
				continue;
			}
			String list = renamed(sql.substring(listStart, listEnd));
			if (list != null) {
				out.append(sql, copied, listStart).append(list);
				copied = listEnd;
			}
		}
		if (copied == 0) {
			return sql;
		}
		return out.append(sql.substring(copied)).toString();
	}

	/** The select list with the repeated names aliased, null when no name repeats. */
	private static String renamed(String list) {
		List<String> items = new ArrayList<String>();
		int depth = 0, start = 0;
		boolean quoted = false;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (c == '\'') quoted = !quoted;
			else if (quoted) continue;
			else if (c == '(') depth++;
			else if (c == ')') depth--;
			else if (c == ',' && depth == 0) {
				items.add(list.substring(start, i));
				start = i + 1;
			}
		}
		items.add(list.substring(start));
		Set<String> names = new HashSet<String>();
		boolean changed = false;
		StringBuilder sb = new StringBuilder(list.length() + 16);
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			Matcher alias = ALIAS.matcher(item);
			Matcher column = COLUMN.matcher(item);
			String name = alias.matches() ? alias.group(1) : column.matches() ? column.group(1) : null;
			if (name != null && !names.add(name.toUpperCase(Locale.ROOT))) {
				String unique = name;
				for (int n = 2; !names.add((unique = name + "_" + n).toUpperCase(Locale.ROOT)); n++);
				String trimmed = item.replaceAll("\\s+$", "");
				item = (alias.matches() ? trimmed.substring(0, alias.start(1)) : trimmed + " AS ") + unique
						+ item.substring(trimmed.length());
				changed = true;
			}
			sb.append(i == 0 ? "" : ",").append(item);
		}
		return changed ? sb.toString() : null;
	}

	/** Index of the FROM that ends the select list starting at from, -1 when there is none. */
	private static int topLevelFrom(String sql, int from) {
		int depth = 0;
		boolean quoted = false;
		for (int i = from; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') quoted = !quoted;
			else if (quoted) continue;
			else if (c == '(') depth++;
			else if (c == ')') {
				if (--depth < 0) return -1;
			} else if (depth == 0 && sql.regionMatches(true, i, "FROM", 0, 4)
					&& (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_')
					&& (i + 4 == sql.length() || !Character.isLetterOrDigit(sql.charAt(i + 4)) && sql.charAt(i + 4) != '_')) {
				return i;
			}
		}
		return -1;
	}

	private static boolean inLiteral(String sql, int pos) {
		boolean quoted = false;
		for (int i = 0; i < pos; i++) {
			if (sql.charAt(i) == '\'') quoted = !quoted;
		}
		return quoted;
	}
}
