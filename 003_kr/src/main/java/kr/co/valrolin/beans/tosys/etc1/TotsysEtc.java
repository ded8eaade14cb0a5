/*
 * Runs JDBC queries through the inherited DBManager helpers: a popup notice list, counts of
 * pending documents and reports, and department label strings, plus a static string splitter.
 * Every query method writes its SQL into the shared sql field and reads through the shared rs
 * field. In finally it closes rs and calls execClose, so calls on one instance must not overlap.
 * Ids from callers are placed into the SQL text through escape. getPopupNotice leaves its results
 * in public fields that getCount and getPopupId read back, so it must run before them.
 */
package kr.co.valrolin.beans.tosys.etc1;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 업무에서 공통적으로 사용하는 기능을 모아둔 클래스
 * 개인적으로 client tag를 사용하면 모두가 bean 이 되므로 별도의 library 형태의 클래스 필요
 * 
 * 이 자리에서 이렇게... 뿌려주는것 보다.. DAO 같은것으로 만들어서 mvc 패턴에 적용시키면 좋을 듯 하다..
 */
public class TotsysEtc extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(TotsysEtc.class);

	private String sql = "";



	private ResultSet rs = null;



	/**
	 * If no result set comes back, getPopupNotice sets count to 0. tCount, returned by getCount,
	 * and popupId are set only after rows are counted, so on that path they keep their previous
	 * values.
	 */
	public int count = 0;

	public String[] popupId = null;



	public int tCount = 0;



	public int getCount() {

		return tCount;

	}



	public String[] getPopupId() {

		return popupId;

	}



	// 작은따옴표를 이스케이프하여 SQL 문자열 리터럴에 넣을 수 있게 한다
	private static String escape(String value) {

		// Doubling each quote turns O'Neil into O''Neil. A null stays null, and string
		// concatenation then writes it as the text null, so the SQL compares against 'null'.
		return value == null ? null : value.replace("'", "''");

	}



	/**
	 * Counts rows by moving to the last row, reading its row number, then rewinding with
	 * beforeFirst. JDBC allows this only on a scrollable result set; otherwise last() throws
	 * SQLException, which is logged and rethrown. Example: three popup notices give getRow() 3,
	 * and popupId of length 3 is filled in row order.
	 */
	public void getPopupNotice() {

		try {

			sql = "SELECT ID FROM MOUMI_BOARD WHERE GROUP_ID='ID_SYSTEM_NOTICE' AND POPUP_YN='Y'";



			rs = execQuery(sql);



			if (rs == null) {

				count = 0;

				return;

			}



			rs.last();

			count = rs.getRow();

			rs.beforeFirst();



			popupId = new String[count];

			tCount = count;



			for (int ii = 0; rs.next(); ii++)

				popupId[ii] = rs.getString(1);

		} catch (SQLException sqlEx) {

			LOG.error("\nSQLState-{}\nErr Code-{}\nmsg-{}\nsql-{}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);

			throw new RuntimeException(sqlEx);

		} catch (Exception ex) {

			throw new RuntimeException(ex);

		} finally {

			close(rs);

			execClose();

		}

	}



	// 결재 문서중 처리 해야할 건수
	// 오류가 나면 로그만 남기고 그때까지의 건수를 돌려준다

	public int getDocCount(String id, String dept, SysAuth level) {

		// Because return retCnt sits in finally, it discards the RuntimeException thrown by the
		// catch blocks. The caller always gets a number, 0 when the query fails before getInt.
		int retCnt = 0;

		try {

			// All three branches share the same filters. They take group 2 documents that are not
			// deleted, with START_DATE before and END_DATE after SYSDATE. They also require a
			// strategy whose SUBMIT_LIMIT_CNT is 0 or larger than FN_SNDCNT(DC.ID). The branches
			// differ only in which documents the user may see.
			if (level == SysAuth.SYSADM) {

				// 관리자이면 올라온 전체

				sql = "SELECT COUNT(*) ";

				sql += "FROM MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC ";

				sql += "WHERE DC.DEL_TYPE='N' AND DC.GROUP_ID=2 ";

				sql += "AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE) ";

				sql += "and DC.START_DATE < SYSDATE ";

				sql += "and DC.ACPT_LIMIT = AC.ID ";

				sql += "AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID)) ";

			} else if (level == SysAuth.SUB_SYSADM) {

				// 중간 관리자이면 자신에게 올라온 중 자부서까지 전체

				sql = "SELECT COUNT(*) ";

				sql += "FROM MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC ";

				sql += "WHERE DC.DEL_TYPE='N' AND DC.GROUP_ID=2 ";

				// For a sub-administrator, ACC_AUTH 2 documents count from every department, while
				// ACC_AUTH 1 documents count only from dept.
				sql += "AND (DC.USER_ID='" + escape(id) + "' OR (DC.DEPT_ID='" + escape(dept) + "' AND DC.ACC_AUTH=1) OR DC.ACC_AUTH=2) ";

				sql += "AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE) ";

				sql += "and DC.START_DATE < SYSDATE ";

				sql += "and DC.ACPT_LIMIT = AC.ID ";

				sql += "AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID)) ";

			} else {

				// 일반사용자이면 자신에게 올라온 문서

				sql = "SELECT COUNT(*) ";

				sql += "FROM MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC, MOUMI_DEPT DT, MOUMI_DEPT GR ";

				sql += "WHERE DC.DEL_TYPE='N' AND DC.GROUP_ID=2 ";

				sql += "AND DC.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID ";

				sql += "AND (DC.USER_ID='" + escape(id) + "' OR (DC.DEPT_ID='" + escape(dept) + "' AND DC.ACC_AUTH=1) ";

				// For other users, ACC_AUTH 2 is narrowed by the subquery to documents whose
				// department has the same ORGAN as the user's dept.
				sql += "OR (GR.ID = (SELECT DT.ORGAN FROM MOUMI_DEPT DT WHERE DT.ID = '" + escape(dept) + "') AND DC.ACC_AUTH=2)) ";

				sql += "AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE) ";

				sql += "and DC.START_DATE < SYSDATE ";

				sql += "and DC.ACPT_LIMIT = AC.ID ";

				sql += "AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID)) ";

			}

			rs = execQuery(sql);



			// COUNT(*) always yields exactly one row, so the result of next() is not checked.
			rs.next();

			retCnt = rs.getInt(1);



		} catch (SQLException sqlEx) {

			LOG.error("\nSQLState-{}\nErr Code-{}\nmsg-{}\nsql-{}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);

			throw new RuntimeException(sqlEx);

		} catch (Exception ex) {

			throw new RuntimeException(ex);

		} finally {

			close(rs);

			execClose();

			return retCnt;

		}

	}



	// 오류가 나면 로그만 남기고 그때까지의 건수를 돌려준다
	public int getReportCount(String id, String dept) {

		int retCnt = 0;

		try {

			// If dept matches no row, next() returns false and getString throws SQLException. The
			// return in finally then turns that into a result of 0.
			sql = "SELECT GRADE,ORGAN,UPPER_DEPT FROM MOUMI_DEPT WHERE ID='" + escape(dept) + "'";

			rs = execQuery(sql);



			rs.next();

			String grade = rs.getString(1);

			String organ = rs.getString(2);

			String upper = rs.getString(3);



			// The first result and statement are released before the second query, because both
			// queries go through the same rs field and DBManager. rs is nulled so the finally
			// block does not act on the closed result set.
			close(rs);

			rs = null;

			execClose();



			// A department with null GRADE is treated as a root. Unassigned report rows for its
			// own id, its ORGAN or its UPPER_DEPT are counted, plus rows addressed to id. Example:
			// dept D with organ O and upper U matches DEPT_ID in D, O, U with USER_ID null. Other
			// departments match only D.
			if (grade == null) {// 루트이면

				sql = "SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N' ";

				sql += "AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (0,1,2,3) ";

				sql += "AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE) ";

				sql += "AND DC.START_DATE < SYSDATE ";

				sql += "AND DC.ACPT_LIMIT = AC.ID ";

				sql += "AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID)) ";

				sql += "AND (((RT.DEPT_ID='" + escape(dept) + "' OR RT.DEPT_ID='" + escape(organ) + "' OR RT.DEPT_ID='" + escape(upper)
						+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(id) + "'))) ";

			} else if (grade != null) {

				sql = "SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N' ";

				sql += "AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (0,1,2,3) ";

				sql += "AND (DC.END_DATE IS NOT NULL AND DC.END_DATE>SYSDATE) ";

				sql += "AND DC.START_DATE < SYSDATE ";

				sql += "AND DC.ACPT_LIMIT = AC.ID ";

				sql += "AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID)) ";

				sql += "AND ((rt.dept_id in ('" + escape(dept) + "') and rt.user_id is null) or (rt.user_id = ('" + escape(id) + "'))) ";

			}

			rs = execQuery(sql);



			rs.next();

			retCnt = rs.getInt(1);

		} catch (SQLException sqlEx) {

			LOG.error("\nSQLState-{}\nErr Code-{}\nmsg-{}\nsql-{}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);

			throw new RuntimeException(sqlEx);

		} catch (Exception ex) {

			throw new RuntimeException(ex);

		} finally {

			close(rs);

			execClose();

			return retCnt;

		}

	}



	/**
	 * Returns id*organName-deptName built from the department and its ORGAN row. With no matching
	 * row, getString throws, and here that reaches the caller as a RuntimeException because
	 * finally has no return.
	 */
	public String getRootName(String id) {

		String sql = "";

		try {

			sql = "select d1.id||'*'||d2.name||'-'||d1.name from moumi_dept d1,moumi_dept d2 ";

			sql = sql + "where d1.id in ('" + escape(id) + "') and d2.id=d1.organ";

			rs = execQuery(sql);



			rs.next();

			return rs.getString(1);

		} catch (SQLException sqlEx) {

			LOG.error("\nSQLState-{}\nErr Code-{}\nmsg-{}\nsql-{}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);

			throw new RuntimeException(sqlEx);

		} catch (Exception ex) {

			throw new RuntimeException(ex);

		} finally {

			close(rs);

			execClose();

		}

	}



	/**
	 * Builds labels for department ids. Each 10-character id ending in 00000000 or 00000001 first
	 * gets its getRootName label. Every 10-character id then joins one IN list, whose query adds
	 * id*organ-upper-name labels after those. Null ids and other lengths are skipped, unfilled
	 * slots stay null, and a null or empty input returns null.
	 */
	public String[] getGroupElement(String[] id) {

		int ii = 0;

		int jj = 0;

		boolean flag = false;

		if (id != null && id.length != 0) {

			String tmp = "";

			String[] tmpArray = new String[id.length];

			for (ii = 0; ii < id.length; ii++) {

				if (id[ii] != null && id[ii].length() == 10) {

					if (id[ii].substring(2).equals("00000000") || id[ii].substring(2).equals("00000001")) {

						// getRootName runs its own query and calls execClose before this method's
						// query starts, so the two uses of rs do not overlap.
						tmpArray[jj++] = getRootName(id[ii]);

						flag = true;

					}

					if (tmp.length() == 0)

						tmp = "'" + escape(id[ii]) + "'";

					else

						tmp += ",'" + escape(id[ii]) + "'";

				}

			}



			// Query rows are written after the root labels already stored at indexes 0 to jj-1.
			ii = jj;



			// 조회 중 오류가 나면 로그만 남기고 그때까지 채운 배열을 돌려준다
			try {

				sql = "select d1.id||'*'||d2.name||'-'||d3.name||'-'||d1.name from moumi_dept d1,moumi_dept d2,moumi_dept d3 ";

				sql = sql + "where d1.id in (" + tmp + ") and d2.id=d1.organ and d3.id=d1.upper_dept";

				rs = execQuery(sql);



				while (rs.next())

					tmpArray[ii++] = rs.getString(1);

			} catch (SQLException sqlEx) {

				LOG.error("\nSQLState-{}\nErr Code-{}\nmsg-{}\nsql-{}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);

				throw new RuntimeException(sqlEx);

			} catch (Exception ex) {

				throw new RuntimeException(ex);

			} finally {

				close(rs);

				execClose();

				// The return in finally discards any RuntimeException from the catch blocks, so
				// the array comes back even after a failed query.
				return tmpArray;

			}

		}

		return null;

	}



	/**
	 * Keeps only the pieces that a delimiter follows. The first loop counts delimiters to size the
	 * array, the second cuts each piece off before its delimiter, and text after the last
	 * delimiter is dropped. Example: "a,b,c" with "," gives {"a","b"}. Text without the delimiter
	 * gives an empty array, and a null argument or empty delimiter gives null.
	 */
	public static String[] getDeliToArr(String str, String deli) {

		String[] arr = null;

		if (str == null || deli == null || deli.length() == 0)

			return null;

		String temp = str;

		int start = 0, cnt = 0;

		// 구분자 개수 세기

		while (temp.indexOf(deli) >= 0) {

			temp.substring(start, temp.indexOf(deli));

			temp = temp.substring(temp.indexOf(deli) + deli.length(), temp.length());

			cnt++;

		}

		arr = new String[cnt];



		// 실제 값 구하기

		int ii = 0;

		temp = str;

		// start stays 0, so each piece is cut from the beginning of whatever remains after the
		// previous delimiter.
		start = 0;

		while (temp.indexOf(deli) >= 0) {

			arr[ii] = temp.substring(start, temp.indexOf(deli));

			temp = temp.substring(temp.indexOf(deli) + deli.length(), temp.length());

			ii++;

		}

		return arr;

	}

}
