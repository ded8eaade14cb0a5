package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자 정보를 사용자 ID 별로 조회하는 bean. Each call runs one query and releases its connection.
 */
public class User extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(User.class);

	public User() {}

	/**
	 * 사용자 이름, "" when the user is not found.
	 */
	public String getName(String userID) {
		String sql = "SELECT NAME FROM MOUMI_MUSER WHERE ID = ?";
		ResultSet rs = null;
		try {
			rs = execQuery(sql, userID);
			String name = rs.next() ? rs.getString(1) : null;
			return name == null ? "" : name;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 사용자 권한 (MOUMI_MUSER.SYS_AUTH), 0 when the user is not found or userID is null (no SSO
	 * session yet).
	 */
	public int getSysAuth(String userID) {
		if (userID == null) {
			return 0;
		}
		String sql = "SELECT SYS_AUTH FROM MOUMI_MUSER WHERE ID = ?";
		ResultSet rs = null;
		try {
			rs = execQuery(sql, userID);
			return rs.next() ? rs.getInt(1) : 0;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} finally {
			close(rs);
			execClose();
		}
	}
}
