/*
 * Looks up department data for a user with single-row queries on the tables that MoumiEntity names
 * for MDept and MUser. Each method builds its SQL, runs it through execQuery and reads only the
 * first row. When there is no row, the result falls back to 0 or to an empty string. SQL errors
 * are logged with their SQLState and error code, then rethrown as RuntimeException. close and
 * execClose run in finally either way.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptAdd extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(Dept.class);
	private ResultSet rs = null;

	public DeptAdd() {}

	/**
	 * The two tables are listed with no condition linking them. The result is therefore the grade
	 * of department deptId whenever some user row has the given id, and 0 when either id matches
	 * nothing.
	 */
	public int getGrade(String id, String deptId) {
		StringBuilder sql = new StringBuilder(50);
		int grade = 0;
		try {
			sql.append("select dt.grade from ").append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			.append(MoumiEntity.getTableName(MUser.class)).append(" du")
			.append(" where du.id=? and dt.id=?");
			rs = execQuery(sql.toString(), new Object[] { id, deptId });
			if(rs.next()) {
				grade = rs.getInt(1);
			}
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
		return grade;
	}

	/**
	 * Works like getGrade but reads the foundation column, with the same 0 fallback.
	 */
	public int getFoundation(String id, String deptId) {
		StringBuilder sql = new StringBuilder(50);
		int foundation = 0;
		try {
			sql.append("select dt.foundation from ").append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			.append(MoumiEntity.getTableName(MUser.class)).append(" du")
			.append(" where du.id=? and dt.id=?");
			rs = execQuery(sql.toString(), new Object[] { id, deptId });
			if(rs.next()) {
				foundation = rs.getInt(1);
			}
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
		return foundation;
	}

	/**
	 * Follows the user's dept_id to its department and keeps only root_Dept values that start with
	 * K. distinct drops duplicates, and when several values remain only the first one returned is
	 * used. The result is "" when the user or such a department is missing.
	 */
	public String getRootDept(String id) {
		StringBuilder sql = new StringBuilder(50);
		String rootDept = "";
		try {
			sql.append("select distinct dt.root_Dept from ").append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			.append(MoumiEntity.getTableName(MUser.class)).append(" du ").append(" where du.id=? and du.dept_id=dt.id and dt.root_Dept like 'K%'");
			rs = execQuery(sql.toString(), new Object[] { id });
			if(rs.next()) {
				rootDept = rs.getString(1);
			}
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
		return rootDept;
	}
}
