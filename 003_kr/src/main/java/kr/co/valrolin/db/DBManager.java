/*
 * Wraps one connection and one prepared statement per instance on top of DBPool. setStatment opens
 * or reuses them and binds parameters, execQuery and execUpdate run the bound statement, and
 * execClose releases both. Subclasses call execQuery or execUpdate, read the result, then call
 * execClose. Once the connection is closed, the next setStatment fetches a fresh connection and
 * statement.
 */
package kr.co.valrolin.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBManager extends DBPool {
	
	public Connection con = null;
	protected PreparedStatement stmt = null;

	private boolean isStackTraced = true;
	String url= null;
	String user = null;
	String password =null;
	
	protected void setStatment(StringBuilder sql, Object... params) throws SQLException, FixMeJDOException {
		setStatment(sql.toString(), params);
	}

	protected void setStatment(String sql, Object... params) throws SQLException, FixMeJDOException {
		// While the connection is open and a statement exists, that statement is kept and only its
		// parameters are rebound; the sql argument is used only when a statement is created.
		if (con != null && !con.isClosed()) {
			if (stmt == null) {
				stmt = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
		} else {
			con = getConnection();
			stmt = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		}

		// JDBC parameter indexes start at 1, so params[0] binds to index 1.
		for (int i = 0; params != null && i < params.length; i++) {
			// java.util.Date values are bound as a java.sql.Date built from the same millisecond
			// time.
			if (params[i] instanceof Date) {
				Date param = (Date) params[i];
				stmt.setDate(i + 1, new java.sql.Date(param.getTime()));
			} else if (params[i] instanceof Boolean) {
				stmt.setBoolean(i + 1, (Boolean) params[i]);

				if (!isStackTraced) {
					throw new FixMeJDOException("BOOLEAN PARAM " + i + "\n" + sql);
				}
			} else {
				stmt.setObject(i + 1, params[i]);
			}
		}
	}

	protected ResultSet execQuery(StringBuilder sql, Object... params) throws SQLException {
		return execQuery(sql.toString(), params);
	}

	protected ResultSet execQuery(String sql, Object... params) throws SQLException {
		try {
			setStatment(sql, params);
		} catch (FixMeJDOException sqlEx) {
			sqlEx.printStackTrace();

			// Setting the flag before retrying lets the retry bind the Boolean without throwing
			// again.
			isStackTraced = true;
			execQuery(sql, params);
		}

		return stmt.executeQuery();
	}
	
	protected int execUpdate(StringBuilder sql, Object... params) throws SQLException {
		return execUpdate(sql.toString(), params);
	}

	protected int execUpdate(String sql, Object... params) throws SQLException {
		try {
			setStatment(sql, params);
		} catch (FixMeJDOException sqlEx) {
			sqlEx.printStackTrace();

			isStackTraced = true;
			execUpdate(sql, params);
		}

		return stmt.executeUpdate();
	}

	protected int executeUpdate(String sql, Object... params) throws Exception {

		int result = 0;

		try {

			setStatment(sql,params);
			result = stmt.executeUpdate();
		    con.setAutoCommit(true);
			con.commit();

		} catch (Exception e) {
			e.printStackTrace();
			try{
				con.rollback();
			}catch(Exception e2){
				e2.printStackTrace();
			}
		} finally {
			if(stmt != null){
				try{stmt.close();} catch(Exception e1) {e1.printStackTrace();}
			}
			if(con != null){
				try{con.close();} catch(Exception e1) {e1.printStackTrace();}
			}
		}

		return result;
	}	
	
	protected void execClose() {
		if (stmt != null) {
			close(stmt);
		}
		if (con != null) {
			close(con);
		}
	}
}
