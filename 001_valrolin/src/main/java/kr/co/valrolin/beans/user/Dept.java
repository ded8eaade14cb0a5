package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 부서 정보를 부서 ID 별로 조회하는 bean. Each call runs one query and releases its connection; a
 * department that is not found gives "" (or an empty array).
 */
public class Dept extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(Dept.class);

	public Dept() {}

	/**
	 * 부서명.
	 */
	public String getName(String deptID) {
		return getString("SELECT NAME FROM MOUMI_DEPT WHERE ID = ?", deptID);
	}

	/**
	 * 부서가 속한 기관(ORGAN)의 이름.
	 */
	public String getPartName(String deptID) {
		return getString("SELECT PT.NAME FROM MOUMI_DEPT DT, MOUMI_DEPT PT WHERE DT.ORGAN = PT.ID AND DT.ID = ?", deptID);
	}

	/**
	 * 상위부서명.
	 */
	public String getUpperDeptName(String deptID) {
		return getString("SELECT UP.NAME FROM MOUMI_DEPT DT, MOUMI_DEPT UP WHERE DT.UPPER_DEPT = UP.ID AND DT.ID = ?", deptID);
	}

	/**
	 * 부서의 기관명. A department that is its own organ and has an upper department shows the
	 * organ of the upper department; any other department shows its own organ.
	 */
	public String getOrganNameOfUpperDept(String deptID) {
		StringBuilder sql = new StringBuilder(300);
		sql.append("SELECT ( SELECT NAME FROM MOUMI_DEPT ")
				.append("WHERE ID = ( CASE WHEN DT.ID = DT.ORGAN AND DT.UPPER_DEPT IS NOT NULL ")
				.append("THEN ( SELECT ORGAN FROM MOUMI_DEPT WHERE ID = DT.UPPER_DEPT ) ")
				.append("ELSE DT.ORGAN END ) ) ")
				.append("FROM MOUMI_DEPT DT WHERE DT.ID = ?");
		return getString(sql.toString(), deptID);
	}

	/**
	 * 부서원 목록: "사용자ID/부서ID" for each user of the department, in name order.
	 */
	public String[] getMultiUserList(String deptID) {
		String sql = "SELECT ID, DEPT_ID FROM MOUMI_MUSER WHERE DEL_TYPE = 'N' AND DEPT_ID = ? ORDER BY NAME";
		ResultSet rs = null;
		List<String> users = new ArrayList<String>();
		try {
			rs = execQuery(sql, deptID);
			while (rs.next()) {
				users.add(rs.getString(1) + "/" + rs.getString(2));
			}
			return users.toArray(new String[users.size()]);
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
	 * The first column of the first row, "" when there is no row or the value is null.
	 */
	private String getString(String sql, String deptID) {
		ResultSet rs = null;
		try {
			rs = execQuery(sql, deptID);
			String value = rs.next() ? rs.getString(1) : null;
			return value == null ? "" : value;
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
