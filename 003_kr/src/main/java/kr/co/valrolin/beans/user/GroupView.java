/*
 * Looks up the departments and valid users of one part_id and returns the results directly rather
 * than storing them in the bean. Two methods return arrays sized from the row count, and two
 * return comma-joined strings. All of them close the result set and query resources in finally,
 * including after a return from inside try.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.UserDept;
import kr.co.valrolin.beans.entity.UserUser;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 그룹의 정보를 알아낸다.
 */
public class GroupView extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(GroupView.class);

	private ResultSet rs = null;
	private Long[] id = null;
	private String[] name = null;

	/**
	 * partID 에 대한 부서id를 구한다.
	 * @param partID
	 * <BR> - 기관 id
	 * @return
	 * <BR><B>returns</B> - 부서 id(Long[])
	 */
	public Long[] getDeptID(Long partID) {

		StringBuilder sql = new StringBuilder(60);
		int count = 0;

		try {
			sql.append("select id from ").append(MoumiEntity.getTableName(UserDept.class)).append(" where part_id=?");
			rs = this.execQuery(sql, partID);

			// A missing result set gives null, while a query with no rows gives an empty array.
			// rs.last and getRow size the array, which needs a scrollable result set.
			if (rs == null) return null;

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			Long[] ids = new Long[count];

			int i = 0;

			while(rs.next()) {
				// getLong reads a NULL id as 0.
				ids[i] = rs.getLong(1);
				i++;
			}

			return ids;

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	/**
	 * Uses the same filter as getDeptID, and neither query has an ORDER BY. Pairing ids with names
	 * by index therefore depends on the database returning rows in the same order both times.
	 */
	public String[] getDeptName(Long partID) {

		StringBuilder sql = new StringBuilder(60);
		int count = 0;

		try {
			sql.append("select name from ").append(MoumiEntity.getTableName(UserDept.class)).append(" where part_id=?");
			rs = this.execQuery(sql, partID);

			if (rs == null) return null;

			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			String[] names = new String[count];

			int i = 0;

			while(rs.next()) {
				names[i] = rs.getString(1);
				i++;
			}

			return names;

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public String getUserUserDeptUserID(String partID) {

		StringBuilder sql = new StringBuilder(100);
		String deptuserID = "";

		try {
			// Only users whose valid flag is '1' or 'Y' are returned.
			sql.append("select id, dept_id from ").append(MoumiEntity.getTableName(UserUser.class)).append(" where part_id=? and (valid='1' or valid='Y')");
			rs = this.execQuery(sql, partID);

			int i = 0;

			// "사용자id/부서id" 항목을 쉼표로 이어 붙인다.
			while(rs.next()) {

				// The first row starts the string and each later row adds a comma before its pair.
				// For example, rows (u1,d1) and (u2,d2) give "u1/d1,u2/d2", and no rows give "".
				if (i == 0) {
					deptuserID = rs.getString(1);
					deptuserID = deptuserID + "/" + rs.getString(2);
				} else {
					deptuserID = deptuserID + "," + rs.getString(1);
					deptuserID = deptuserID + "/" +rs.getString(2);
				}
				i++;
			}

			return deptuserID;

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}

	public String getUserDeptDeptID(String partID) {

		StringBuilder sql = new StringBuilder(60);
		String deptID = "";

		try {
			sql.append("select id from ").append(MoumiEntity.getTableName(UserDept.class)).append(" where part_id=?");
			rs = this.execQuery(sql, partID);

			int i = 0;

			// Joins department ids the same way, so ids 3, 5 and 8 give "3,5,8", and a part with
			// no departments gives "".
			while (rs.next()) {

				if (i == 0) {
					deptID = rs.getString(1);
				} else {
					deptID = deptID + "," + rs.getString(1);
				}
				i++;
			}

			return deptID;

		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			this.execClose();
		}
	}
}
