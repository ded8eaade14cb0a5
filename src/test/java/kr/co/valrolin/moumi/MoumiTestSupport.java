package kr.co.valrolin.moumi;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import kr.co.valrolin.db.DBPool;

/**
 * Starts the program's back end once per test run, as the web application does: schema,
 * categories, schema SQL and seed data on the in-memory database (see the pom's surefire settings).
 */
public abstract class MoumiTestSupport {

	static {
		new MoumiStartup().contextInitialized(null);
	}

	/** The first column of the first row of sql, as the database answers it. */
	protected static Object queryValue(String sql) throws Exception {
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			pool.close(con);
		}
	}
}
