package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.UserDept;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.UserUser;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class UserGroupList.
 */
public class UserGroupList extends DBManager {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(UserGroupList.class);

	/** The rs. */
	private ResultSet rs = null; // ResultSet 객체입니다.

	/** The count. */
	private int count = 0;

	/** The part id. */
	private List<String> partIDList = new ArrayList<String>();

	/** The name list. */
	private List<String> nameList = new ArrayList<String>();

	/** The user id list. */
	private List<String> userIDList = new ArrayList<String>();

	/** The regdate list. */
	private List<Date> regdateList = new ArrayList<Date>();

	/** The desc list. */
	private List<String> descList = new ArrayList<String>();

	/**
	 * 모든 사용자그룹을 검색하는 Method.
	 * 
	 * @param userID
	 *            Login User ID
	 * @param sysAuth
	 *            시스템 권한 (관리자)
	 */
	public void executeQuery(String userID, int sysAuth) {
		// An empty findOption matches no option in getSearchCondition, so no search filter is
		// added.
		executeQuery(userID, "", "", sysAuth);
	}

	/**
	 * 검색옵션별로 사용자그룹을 검색하는 Method.
	 * 
	 * @param userID
	 *            Login user ID
	 * @param findOption
	 *            검색옵션
	 * @param findWord
	 *            검색어
	 * @param sysAuth
	 *            시스템 권한 (관리자)
	 */
	public void executeQuery(String userID, String findOption, String findWord, int sysAuth) {
		// The result lists are never cleared. A second call appends to the first call's rows, and
		// count is the total across calls.
		StringBuilder sql = new StringBuilder(500);
		ArrayList<Object> paramList = new ArrayList<Object>();

		try {
			sql.append(getSelectClause()).append(getFromClause()).append(getWhereClause(sysAuth));
			sql.append(getSearchCondition(findOption, findWord, paramList)).append(" order by up.name");
			// userID binds the us.id=? placeholder of the where clause, then the search value, if any.
			paramList.add(0, userID);
			rs = execQuery(sql, paramList.toArray());
			if (rs == null) {
				return;
			}

			while (rs.next()) {
				partIDList.add(rs.getString(1));
				nameList.add(rs.getString(2));
				userIDList.add(rs.getString(3));
				regdateList.add(rs.getDate(4));
				descList.add(rs.getString(5));
			}
			// The five lists grow together one row at a time, so they stay parallel by index.
			count = partIDList.size();
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				if (con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Gets the select clause.
	 *
	 * @return the select clause
	 */
	private static String getSelectClause() {
		return "select distinct up.id, up.name, up.user_id, up.reg_date, up.des ";
	}

	/**
	 * Gets the from clause.
	 *
	 * @return the from clause
	 */
	private static String getFromClause() {
		StringBuilder sql = new StringBuilder(100);
		// UserUser is left-joined on part_id, so a group with no member rows still produces a row;
		// the select is distinct, so a group with several member rows produces one.
		sql.append(" from ").append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
				.append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
				.append(MoumiEntity.getTableName(UserPart.class)).append(" up left join ")
				.append(MoumiEntity.getTableName(UserUser.class)).append(" uu on (uu.part_id = up.id)");

		return sql.toString();
	}

	/**
	 * Gets the where clause.
	 *
	 * @param sysAuth
	 *            시스템 권한 (관리자)
	 * @return the where clause
	 */
	private String getWhereClause(int sysAuth) {
		// A group is visible if the logged-in user owns it or if it is owned by a user with
		// sys_auth=9.
		StringBuilder sql = new StringBuilder(450).append(" where dt.ORGAN is not null and us.id=? and us.dept_id=dt.id ")
				.append("and (up.user_id=us.id or up.user_id in ").append("(select id from ")
				.append(MoumiEntity.getTableName(MUser.class)).append(" where sys_auth=9)");

		// Callers whose own sysAuth is not 2 also see groups owned by sys_auth=2 users.
		if (sysAuth != 2)
			sql.append(" or up.user_id in (select id from ").append(MoumiEntity.getTableName(MUser.class))
					.append(" where sys_auth=2)");
		// This parenthesis closes the OR group opened above, so the ownership alternatives stay
		// together.
		sql.append(")");

		return sql.toString();
	}

	/**
	 * 검색 조건을 정의.
	 *
	 * @param findOption
	 *            검색옵션
	 * @param findWord
	 *            검색어
	 * @param paramList
	 *            SQL 바인딩 변수값 목록
	 * @return SQL 사용 검색 조건
	 * @throws ParseException
	 *             the parse exception
	 */
	private String getSearchCondition(String findOption, String findWord, ArrayList<Object> paramList)
			throws ParseException {
		String sql = " ";

		// Each matched option adds one SQL fragment and one bind value. An unmatched or null
		// option returns " ", which adds no condition.
		if ("docID".equals(findOption)) {
			sql = " and up.id like ?";
			paramList.add("%" + findWord + "%");
		} else if ("docName".equals(findOption)) {
			sql = " and up.name like ?";
			paramList.add("%" + findWord + "%");
		} else if ("regDate".equals(findOption)) {
			// findWord must match yy-MM-dd, for example "15-03-07"; otherwise the ParseException
			// propagates out of executeQuery wrapped in a RuntimeException.
			Date date = new SimpleDateFormat("yy-MM-dd").parse(findWord);
			sql = " and reg_date=?";
			paramList.add(date);
		}

		return sql;
	}

	/**
	 * 사용자그룹에 속한 사용자 및 부서 수를 확인.
	 * 
	 * @param groupID
	 *            그룹ID
	 * @return 사용자 및 부서 수
	 */
	public int groupCount(String groupID) {
		StringBuilder sql = new StringBuilder(70);

		try {
			// The total is stored in the count field, so getCount returns it afterwards. The first
			// query sets count and the second adds to it, for example 3 users + 2 depts = 5.
			sql.append("select count(*) from ").append(MoumiEntity.getTableName(UserUser.class))
					.append(" where part_id=?");

			rs = execQuery(sql, groupID);
			if (rs != null) {
				int i = 0;
				while (rs.next()) {
					count = rs.getInt(1);
					i++;
				}
			}
			// The first result is released before rs is reused for the department query.
			close(rs);
			execClose();
	
			sql = new StringBuilder(70).append("select count(*) from ").append(MoumiEntity.getTableName(UserDept.class))
					.append(" where part_id=?");
			
			rs = execQuery(sql, groupID);
			if (rs != null) {
				int i = 0;
				while (rs.next()) {
					count += rs.getInt(1);
					i++;
				}
			}
			return count;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				if (con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 그룹의 사용자 유효여부를 반환.
	 * 
	 * @param groupID
	 *            그룹ID
	 * @param userID
	 *            사용자 ID
	 * @return 사용자 유효여부
	 */
	public int getVaild(String groupID, String userID) {
		StringBuilder sql = new StringBuilder(80);
		// Returns 0 when the user has no row in this group.
		int valid = 0;

		try {
			sql.append("select valid from ").append(MoumiEntity.getTableName(UserUser.class))
					.append(" where part_id=? and id=?");

			rs = execQuery(sql, groupID, userID);
			if (rs.next())
				valid = rs.getInt(1);

			return valid;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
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
	 * 그룹의 사용자 목록을 이용해 유효 여부를 반환.
	 * 
	 * @param groupID
	 *            그룹ID
	 * @return 사용자 유효 여부
	 */
	public boolean getUserUserEffectiveness(String groupID) {
		StringBuilder sql = new StringBuilder(120);
		boolean[] validList;
		boolean validCheck = false;

		try {
			sql.append(
					"select case when valid = 'Y' and valid <> '0' then 1 else 0 end valid from ")
					.append(MoumiEntity.getTableName(UserUser.class)).append(" where part_id=?");
			rs = execQuery(sql, groupID);
			if (rs == null) {
				return validCheck;
			}

			// This overwrites the count field with the number of member rows.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();
			validList = new boolean[count];

			// 유효하지 않은 사용자가 하나라도 있으면 false
			validCheck = true;
			int i = 0;
			while (rs.next()) {
				validList[i] = rs.getBoolean(1);
				// The scan stops at the first invalid member; later rows are not read.
				if (!validList[i]) {
					validCheck = false;
					break;
				}
				i++;
			}
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql });
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				if (con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return validCheck;
	}

	/**
	 * 조회된 건수 반환.
	 * 
	 * @return 조회된 건수
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Gets the part id list.
	 *
	 * @return PART ID 목록
	 */
	public String[] getPartIDList() {
		return partIDList.toArray(new String[partIDList.size()]);
	}

	/**
	 * Gets the name list.
	 *
	 * @return NAME 목록
	 */
	public String[] getNameList() {
		return nameList.toArray(new String[nameList.size()]);
	}

	/**
	 * Gets the user id list.
	 *
	 * @return USER ID 목록
	 */
	public String[] getUserIDList() {
		return userIDList.toArray(new String[userIDList.size()]);
	}

	/**
	 * Gets the regdate list.
	 *
	 * @return REGDATE 목록
	 */
	public Date[] getRegdateList() {
		return regdateList.toArray(new Date[regdateList.size()]);
	}

	/**
	 * Gets the desc list.
	 *
	 * @return DESC 목록
	 */
	public String[] getDescList() {
		return descList.toArray(new String[descList.size()]);
	}
}
