package kr.co.valrolin.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Moumi database's own functions, which the SQL calls with a document id (FN_SNDCNT(DC.ID),
 * FN_ALLCNT(DC.ID), FN_NOTECNT(DC.ID)). They are defined on the database by moumi-schema.sql
 * (CREATE ALIAS ... FOR "kr.co.valrolin.db.DBFunctions.sendCount" ...); the database hands in its
 * own connection.
 * <p>
 * Each counts the live receivers (MOUMI_TOT_REPORT rows, DEL_TYPE '0' or 'N') of one document, as
 * the Report bean's getAllCount/getSendCount/getNoteCount and PrssReportsService.getReportCountByDocId
 * do: all of them, those submitted (PRSS 6, COMP) and those answered by note (PRSS 14). A document
 * list shows them as sent/all(notes), e.g. "3/10(2)", and a document with a submit limit ends once
 * FN_SNDCNT reaches it.
 */
public final class DBFunctions {

	private static final String COUNT = "SELECT COUNT(*) FROM MOUMI_TOT_REPORT WHERE DOC_ID = ? AND (DEL_TYPE = '0' OR DEL_TYPE = 'N')";

	/** PRSS of a completed (submitted) report, TotReportProcess.COMP */
	private static final int PRSS_COMP = 6;
	/** PRSS of a report answered by note */
	private static final int PRSS_NOTE = 14;

	private DBFunctions() {
	}

	/** FN_SNDCNT: the document's submitted reports. */
	public static int sendCount(Connection con, Long docId) throws SQLException {
		return count(con, COUNT + " AND PRSS = ?", docId, PRSS_COMP);
	}

	/** FN_ALLCNT: all the document's receivers. */
	public static int allCount(Connection con, Long docId) throws SQLException {
		return count(con, COUNT, docId);
	}

	/** FN_NOTECNT: the document's reports answered by note. */
	public static int noteCount(Connection con, Long docId) throws SQLException {
		return count(con, COUNT + " AND PRSS = ?", docId, PRSS_NOTE);
	}

	private static int count(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			ResultSet rs = stmt.executeQuery();
			try {
				return rs.next() ? rs.getInt(1) : 0;
			} finally {
				rs.close();
			}
		} finally {
			stmt.close();
		}
	}
}
