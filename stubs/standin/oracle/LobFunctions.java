package standin.oracle;

import java.util.regex.Pattern;

/**
 * Part of the stand-in for Oracle's database on H2 (see {@link H2OracleDriver}): the function of
 * Oracle's DBMS_LOB package that the SQL calls ({@code dbms_lob.substr(A0.NOTE,1024,1)}). H2 keeps
 * no function of a built-in's name (SUBSTR) in a schema of its own, so the driver writes the call
 * as {@code DBMS_LOB_SUBSTR(...)}, defined on H2 as
 * {@code CREATE ALIAS DBMS_LOB_SUBSTR FOR "standin.oracle.LobFunctions.substr"}.
 */
public final class LobFunctions {

	private static final Pattern CALL = Pattern.compile("\\bDBMS_LOB\\s*\\.\\s*SUBSTR\\s*\\(", Pattern.CASE_INSENSITIVE);

	private LobFunctions() {
	}

	static String rewrite(String sql) {
		return sql == null ? null : CALL.matcher(sql).replaceAll("DBMS_LOB_SUBSTR(");
	}

	/**
	 * DBMS_LOB.SUBSTR(lob, amount, offset): amount characters from the 1-based offset on; NULL for
	 * a NULL or empty lob, an amount or offset below 1, or an offset past the end. H2 hands a
	 * binary column over as its hexadecimal text, so there amount and offset count hex digits.
	 */
	public static String substr(String lob, int amount, int offset) {
		if (lob == null || amount < 1 || offset < 1 || offset > lob.length()) {
			return null;
		}
		return lob.substring(offset - 1, Math.min(lob.length(), offset - 1 + amount));
	}
}
