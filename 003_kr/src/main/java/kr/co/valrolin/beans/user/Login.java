/*
 * Checks a login by loading the user, the user's department and that department's organ in one
 * join, then comparing the stored password with the given one. On a match it fills the fields read
 * by the getters and returns the user's sys_auth. Otherwise it returns 10 for a wrong password, 11
 * for an unknown or deleted id and 12 for any error, without throwing. Fields are not cleared on
 * failure, so the getters are meaningful only after a successful call.
 */
package kr.co.valrolin.beans.user;

import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Login extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(Login.class);
	private ResultSet rs = null;

	private String partID;
	private int partAuth;
	private String partName;
	private String deptID;
	private String deptName;
	private String usID;
	private String usName;
	private String passwd;
	private int sysAuth;

	public Login() {}

	public int executeQuery(String id, String password) {

		StringBuilder sql = new StringBuilder(250);
		int succNum = 0; // 10:잘못된 패스워드, 11:ID 없음, 12:에러

		// 정상인 경우 사용자의 sys_auth 값이 들어온다.
		try {
			// Only users whose del_type is '0' or 'N' match. A user whose department or organ row
			// is missing is treated as unknown.
			sql.append("select us.passwd, pt.id, pt.name, dt.id, dt.name, us.id, ")
					.append("us.name, us.sys_auth, pt.sys_auth ")
					.append("from ").append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" pt ")
					.append("where us.dept_id=dt.id and dt.organ=pt.id and us.id=? ")
					.append("and (us.del_type='0' or us.del_type='N')");

			rs = this.execQuery(sql, id);

			if (rs.next()) {
				passwd = rs.getString(1);

				// Compares both values as UTF-8 bytes with MessageDigest.isEqual; a null on either
				// side counts as a wrong password.
				if (password != null && passwd != null
						&& MessageDigest.isEqual(password.getBytes("UTF-8"), passwd.getBytes("UTF-8"))) {
					this.partID = rs.getString(2);
					this.partName = rs.getString(3);
					this.deptID = rs.getString(4);
					this.deptName = rs.getString(5);
					this.usID = rs.getString(6);
					this.usName = rs.getString(7);
					this.sysAuth = rs.getInt(8);
					this.partAuth = rs.getInt(9);
					succNum = this.sysAuth;
				} else {
					// 잘못된 패스워드 에러
					succNum = 10;
				}

			} else {
				// ID 없음 에러
				succNum = 11;
			}

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			// Errors become code 12 instead of being rethrown, and only SQL errors are logged.
			succNum = 12;
		} catch (Exception ex) {
			succNum = 12;
		} finally {
			this.close(rs);
			this.execClose();
		}

		return succNum;
	}

	public String getPartID() {
		return this.partID;
	}

	public int getPartAuth() {
		return this.partAuth;
	}

	public String getPartName() {
		return this.partName;
	}

	public String getDeptID() {
		return this.deptID;
	}

	public String getDeptName() {
		return this.deptName;
	}

	public String getUserID() {
		return this.usID;
	}

	public String getUserName() {
		return this.usName;
	}

	public String getPassword() {
		return this.passwd;
	}

	public int getSysAuth() {
		return this.sysAuth;
	}
}
