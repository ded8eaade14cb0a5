package standin.oracle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for Oracle's database on H2 (see {@link H2OracleDriver}): writes the Oracle
 * forms of {@code MERGE} that H2 1.4.200 refuses in the form H2 takes. So far one: Oracle lets the
 * insert column list name the columns with the target's alias,
 * {@code MERGE INTO T A USING ... WHEN NOT MATCHED THEN INSERT (A.ID, A.NAME) VALUES (...)};
 * H2 takes only bare names, {@code INSERT (ID, NAME)}. Any other SQL is handed on unchanged.
 */
final class Merges {

	private static final Pattern MERGE = Pattern.compile("^\\s*MERGE\\b", Pattern.CASE_INSENSITIVE);
	/** the insert column list of a MERGE: group 1 the columns */
	private static final Pattern INSERT_LIST = Pattern.compile("\\bTHEN\\s+INSERT\\s*\\(([^()]*)\\)",
			Pattern.CASE_INSENSITIVE);
	/** alias. before a column name */
	private static final Pattern QUALIFIER = Pattern.compile("\\b[A-Za-z_]\\w*\\s*\\.\\s*(?=[A-Za-z_\"])");

	private Merges() {
	}

	static String rewrite(String sql) {
		if (sql == null || !MERGE.matcher(sql).find()) {
			return sql;
		}
		Matcher m = INSERT_LIST.matcher(sql);
		StringBuffer sb = new StringBuffer(sql.length());
		while (m.find()) {
			String columns = QUALIFIER.matcher(m.group(1)).replaceAll("");
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replace(m.group(1), columns)));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
