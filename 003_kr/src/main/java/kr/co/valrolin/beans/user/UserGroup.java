/*
 * Runs lookups for one user group, given its part ID, against the group-department link,
 * department, group and group-member tables. Each query method builds SQL, binds the ID through
 * the inherited execQuery, and in its finally block calls close(rs) and then execClose(). The rs
 * field is shared by these methods but holds no state between calls. The department methods return
 * fresh arrays. userSetting instead fills four parallel member arrays and userCount, and the
 * getters read those back, so userSetting must run first or the getters return null and a count of
 * 0. SQL errors are logged with their SQL state, code, message and the statement text, then
 * rethrown wrapped in a RuntimeException.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.UserDept;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.UserUser;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class UserGroup.
 */
public class UserGroup extends DBManager {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(UserGroup.class);

	/** The rs. */
	private ResultSet rs = null;

	/** The user user id. */
	private String userUserID[] = null;

	/** The user user name. */
	private String userUserName[] = null;

	/** The user dept id. */
	private String userDeptID[] = null;

	/** The user valid. */
	private boolean userValid[] = null;

	/** The user count. */
	private int userCount = 0;

	/**
	 * 사용자그룹에 포함된 부서 존재 유무확인.
	 * 
	 * @param partID
	 *            그룹ID
	 * @return 부서 Count
	 */
	public int getDeptCount(String partID) {
		// Counts the group's department links whose department row exists and has IS_OUT = 'N'.
		// Because the join is inner, a link with no matching department row is not counted.
		StringBuilder sql = new StringBuilder(70);
		int count = 0;

		try {
			sql.append("SELECT COUNT(*)     \n");
			sql.append("FROM " + MoumiEntity.getTableName(UserDept.class) + " UD   \n");
			sql.append("    ," + MoumiEntity.getTableName(MDept.class) + " DT   \n");
			sql.append("WHERE UD.ID = DT.ID     \n");
			sql.append("    AND UD.PART_ID = ?     \n");
			sql.append("    AND DT.IS_OUT = 'N'     \n");

			rs = execQuery(sql, partID);
			// COUNT(*) always yields one row, so this reads the total, which is 0 for an unknown
			// group.
			if (rs.next())
				count = rs.getInt(1);

			return count;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// Runs on return and on exception alike, releasing the result set before the execution
			// resources.
			close(rs);
			execClose();
		}
	}

	/**
	 * 그룹의 주관리자 ID 반환.
	 * 
	 * @param partID
	 *            그룹 ID
	 * @return 그룹의 주관리자 ID
	 */
	public String getUserID(String partID) {
		StringBuilder sql = new StringBuilder(60);
		// Returned unchanged when no group row matches the ID.
		String usID = "";

		try {
			sql.append("select user_id from ").append(MoumiEntity.getTableName(UserPart.class)).append(" where id=?");

			rs = execQuery(sql, partID);
			// Only the first matching row is read.
			if (rs.next())
				usID = rs.getString(1);

			return usID;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 해당 그룹의 부서 ID 배열.
	 * 
	 * @param partID
	 *            그룹 ID
	 * @return 해당 그룹의 부서 ID 배열
	 */
	public String[] getDeptID(String partID) {
		StringBuilder sql = new StringBuilder(80);
		int count = 0;
		String[] deptID = null;

		try {
			// Uses the same WHERE and ORDER BY as getDeptName. The two arrays line up by position,
			// except where names tie, since the database then picks the order.
			sql.append("SELECT UD.ID     \n");
			sql.append("FROM " + MoumiEntity.getTableName(UserDept.class) + " UD   \n");
			sql.append("    ," + MoumiEntity.getTableName(MDept.class) + " DT   \n");
			sql.append("WHERE UD.ID = DT.ID     \n");
			sql.append("    AND UD.PART_ID = ?     \n");
			sql.append("    AND DT.IS_OUT = 'N'     \n");
			sql.append("ORDER BY UD.NAME ASC     \n");

			rs = execQuery(sql, partID);
			// A null result set gives null, which differs from the empty array returned when no
			// rows match.
			if (rs == null)
				return null;

			// Sizes the array by jumping to the last row and then rewinding, which needs a
			// scrollable result set. For example, three rows give getRow() = 3, an array of length
			// 3, and a loop that fills indexes 0 to 2. With no rows, getRow() is 0 and the array
			// is empty.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			deptID = new String[count];

			int i = 0;
			while (rs.next()) {
				deptID[i] = rs.getString(1);
				i++;
			}
			return deptID;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 해당 그룹의 부서 Name 배열.
	 * 
	 * @param partID
	 *            그룹 ID
	 * @return 해당 그룹의 부서 Name 배열.
	 */
	public String[] getDeptName(String partID) {
		StringBuilder sql = new StringBuilder(80);
		int count = 0;
		String[] deptName = null;

		try {
			sql.append("SELECT UD.NAME     \n");
			sql.append("FROM " + MoumiEntity.getTableName(UserDept.class) + " UD   \n");
			sql.append("    ," + MoumiEntity.getTableName(MDept.class) + " DT   \n");
			sql.append("WHERE UD.ID = DT.ID     \n");
			sql.append("    AND UD.PART_ID = ?     \n");
			sql.append("    AND DT.IS_OUT = 'N'     \n");
			sql.append("ORDER BY UD.NAME ASC     \n");

			rs = execQuery(sql, partID);
			if (rs == null)
				return null;

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			deptName = new String[count];

			int i = 0;
			while (rs.next()) {
				deptName[i] = rs.getString(1);
				i++;
			}
			return deptName;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 사용자가 속해있는 부서의 기관명을 표시.
	 *
	 * @param partID
	 *            그룹ID
	 * @return the organ name of upper dept
	 */
	public String[] getOrganNameOfUpperDept(String partID) {
		StringBuilder sql = new StringBuilder(1000);
		int count = 0;
		String[] organDeptName = null;

		try {
			// For each linked department there are two cases. If the department is its own organ
			// and has an upper department, this takes the name of that upper department's organ.
			// Otherwise it takes the name of the department's own organ. Results are ordered by
			// link name.
			sql.append("SELECT ( SELECT name FROM ").append(MoumiEntity.getTableName(MDept.class)).append(
					" where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n")
					.append("                                                       THEN ( SELECT organ FROM ")
					.append(MoumiEntity.getTableName(MDept.class)).append(" WHERE id = dt.upper_dept )    \n")
					.append("                                                       ELSE dt.organ END )    \n")
					.append("        ) AS organ_dept_name   \n").append("  FROM ")
					.append(MoumiEntity.getTableName(UserDept.class)).append("  a   \n").append("     , ")
					.append(MoumiEntity.getTableName(MDept.class)).append("  dt   \n")
					.append(" WHERE a.part_id = ?   \n").append("   AND a.id = dt.id(+)   \n")
					.append("   AND dt.IS_OUT = 'N'   \n").append(" ORDER BY a.name   \n");

			rs = execQuery(sql, partID);
			if (rs == null)
				return null;

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			organDeptName = new String[count];

			int i = 0;
			while (rs.next()) {
				organDeptName[i] = rs.getString(1);
				i++;
			}
			return organDeptName;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * Gets the upper dept names of the group's depts.
	 *
	 * @param partID
	 *            그룹ID
	 * @return the upper dept names
	 */
	public String[] getUpperDeptName(String partID) {
		StringBuilder sql = new StringBuilder(1000);
		int count = 0;
		String[] upperDeptName = null;
		try {
			// Returns one name per linked department, ordered by link name. The name is null where
			// the department has no upper_dept or the upper ID matches no row.
			sql.append("SELECT ( SELECT name FROM ").append(MoumiEntity.getTableName(MDept.class))
					.append(" WHERE id = dt.upper_dept ) AS upper_dept_name   \n").append("  FROM ")
					.append(MoumiEntity.getTableName(UserDept.class)).append("  a   \n").append("     , ")
					.append(MoumiEntity.getTableName(MDept.class)).append("  dt   \n")
					.append(" WHERE a.part_id = ?   \n").append("   AND a.id = dt.id(+)   \n")
					.append("   AND dt.IS_OUT = 'N'   \n").append(" ORDER BY a.name   \n");

			rs = execQuery(sql, partID);
			if (rs == null)
				return null;

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			upperDeptName = new String[count];

			int i = 0;
			while (rs.next()) {
				upperDeptName[i] = rs.getString(1);
				i++;
			}
			return upperDeptName;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 필드변수 정의.
	 * 
	 * @param partID
	 *            그룹ID
	 */
	public void userSetting(String partID) {
		StringBuilder sql = new StringBuilder(160);
		// Reset before querying, so an exception leaves the count at 0.
		userCount = 0;

		try {
			// Maps valid to 1 only when it equals 'Y'. Any other value, including null, gives 0,
			// so members are ordered by name with a 1/0 flag.
			sql.append(
					"SELECT id, name, dept_id, case when valid = 'Y' and valid <> '0' then 1 else 0 end valid FROM ")
					.append(MoumiEntity.getTableName(UserUser.class)).append(" WHERE part_id=? order by name");

			rs = execQuery(sql, partID);
			if (rs == null)
				return;

			rs.last();
			userCount = rs.getRow();
			rs.beforeFirst();

			// Parallel arrays: index i in each refers to the same member row, in name order.
			userDeptID = new String[userCount];
			userUserID = new String[userCount];
			userUserName = new String[userCount];
			userValid = new boolean[userCount];

			int i = 0;
			while (rs.next()) {
				userUserID[i] = rs.getString(1);
				userUserName[i] = rs.getString(2);
				userDeptID[i] = rs.getString(3);
				// Reads the 1/0 flag from the query as true/false.
				userValid[i] = rs.getBoolean(4);
				i++;
			}
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nError Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * 그룹의 사용자 ID 배열 반환.
	 * 
	 * @return 그룹의 사용자 ID 배열
	 */
	public String[] getUserUserID() {
		// Returns a new array so callers cannot change the stored one. It is null until
		// userSetting has loaded the members.
		String[] ret = null;

		if (userUserID != null) {
			ret = new String[userUserID.length];
			for (int i = 0; i < userUserID.length; i++) {
				ret[i] = userUserID[i];
			}
		}
		return ret;
	}

	/**
	 * 그룹의 사용자 배열 반환.
	 * 
	 * @return 그룹의 사용자 배열
	 */
	public String[] getUserUserName() {
		// Same copy rule as getUserUserID, with names in the same order.
		String[] ret = null;

		if (userUserName != null) {
			ret = new String[userUserName.length];
			for (int i = 0; i < userUserName.length; i++) {
				ret[i] = userUserName[i];
			}
		}
		return ret;
	}

	/**
	 * 부서ID 배열 반환.
	 * 
	 * @return 부서ID 배열
	 */
	public String[] getUserDeptID() {
		// Same copy rule, giving each member's dept_id at the matching index.
		String[] ret = null;

		if (userDeptID != null) {
			ret = new String[userDeptID.length];
			for (int i = 0; i < userDeptID.length; i++) {
				ret[i] = userDeptID[i];
			}
		}
		return ret;
	}

	/**
	 * 사용자 수 반환.
	 * 
	 * @return 사용자 수
	 */
	public int getUserCount() {
		// Holds the row count from the last userSetting call, and 0 before any call.
		return userCount;
	}

	/**
	 * 사용자 유효 배열 반환.
	 * 
	 * @return 사용자 유효 배열
	 */
	public boolean[] getUserValid() {
		// Copies the flags, which are aligned with getUserUserID by index.
		boolean[] ret = null;

		if (userValid != null) {
			ret = new boolean[userValid.length];
			for (int i = 0; i < userValid.length; i++) {
				ret[i] = userValid[i];
			}
		}
		return ret;
	}
}
