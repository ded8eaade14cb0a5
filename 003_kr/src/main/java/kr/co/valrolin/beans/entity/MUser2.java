/*
 * Builds SQL text over MOUMI_TOT_DOC, joined to its department (DT), the department's ORGAN row
 * (GR) and MOUMI_ACPT_LIMIT_STRATEGY (AC), runs it through the inherited execQuery, and keeps the
 * rows of the last query as parallel arrays, one per selected column and indexed by row.
 * getPrssRecord, getRegRecord and getEndRecord pick an access clause from sysAuth and the
 * grade-flag argument. They differ only in their date, PRSS and submit-limit conditions, and all
 * three load the same 18 columns into the same arrays. getGradeFlag(String) and getTmpName each
 * fill one string field instead. Every query method escapes quotes first, sizes its storage from
 * the row count, and closes the result set, statement and connection in finally. The getters
 * return fresh copies, so callers read them after a query call and before the next call replaces
 * the stored rows.
 */
package kr.co.valrolin.beans.entity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Project  : MoUMI</p>
 * <p>Title    : MUser2</p>
 * <p> 사용자 문서 열람 (MUser에서 만들어진 함수로 모든문서 조회 가능)</p>
 */
public class MUser2 extends DBManager {

	/**
	 * Used only in the SQLException handlers, to log the SQL state, vendor error code, message and
	 * the full SQL text that failed.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MUser2.class);

	/**
	 * Result set of whichever query ran last. It is shared by every method and closed in each
	 * finally block, so after a method returns it is either null or closed and must not be read
	 * again.
	 */
	private ResultSet rs = null;
	/**
	 * Row count of the most recent query of any kind, found by moving the cursor to the last row.
	 * getGradeFlag(String) and getTmpName overwrite it as well, which is why list callers read
	 * tCount instead.
	 */
	private int count = 0;

    /**
     * From here to shareUserId, each array field is filled by the three list queries. Slot i of
     * every array describes the same result row, and all of them are replaced together with arrays
     * of length count on each list call.
     */
    private String[] deptId = null;
	private int[] id = null;
	private String[] execCode = null;
	private String[] name = null;
	private String[] ownerName = null;
	private Date[] startDate = null;
	private Date[] endDate  = null;
	private int[] repId = null;
	/**
	 * Row count of the last successful list query only. It is assigned next to the array
	 * allocations, so it equals the array lengths; it stays 0 until a list query has run.
	 */
	private int tCount;
	/**
	 * Column 12 of the list queries, the value of FN_SNDCNT(DC.ID). The queries compare this same
	 * function value with SUBMIT_LIMIT_CNT in their WHERE clauses.
	 */
	private int[] sendCount;
	/**
	 * Column 13 of the list queries, the value of FN_ALLCNT(DC.ID).
	 */
	private int[] allCount;
	/**
	 * Set by getTmpName to the NAME column of the MOUMI_MUSER row whose ID was passed. It is ""
	 * when no row matched and null before the first call.
	 */
	private String userNmEncpt = null;
	private String[] userId = null;
	private int[] prss = null;
	/**
	 * Column 11 of the list queries. In every WHERE clause a value of 0 is treated as having no
	 * limit: for example, getPrssRecord keeps a row when it is 0 or when it is greater than
	 * FN_SNDCNT.
	 */
	private int[] moumiacptLimitstrategy = null; // AC.SUBMIT_LIMIT_CNT
	/**
	 * Column 14 of the list queries, the value of FN_NOTECNT(DC.ID).
	 */
	private int[] noteCount = null;
	/**
	 * Set by getGradeFlag(String) and returned by getGradeFlag(). It is a different thing from the
	 * String parameter of the same name that the list methods take to choose their access clause.
	 */
	private String grade = null;
	private String downDocId = null;

	//문서 검색용
	private String[] deptName  = null;
	/**
	 * Column 16: the REG_ID from active ('D', DEL_YN 'N') share rows of the document, or null when
	 * it has none.
	 */
	private String[] shareDocRegId  = null;
	/**
	 * Column 17: how many active share rows name a USER_ID for the document. It is 0 when none
	 * exist, because COUNT yields 0 on no rows.
	 */
	private int[] shareUserCount  = null;
	/**
	 * Column 18: the current user's own ID when the document is actively shared with that user,
	 * otherwise null.
	 */
	private String[] shareUserId  = null;

	//SQL 문자열 리터럴에 넣을 값의 작은따옴표를 이스케이프
	private static String escapeSql(Object value)
	{
		// Doubles every single quote so the value can sit inside a '...' literal; for example,
		// it's becomes it''s. Null stays null. Any other Object is turned into its toString()
		// text, so filterValue holds a String after escaping. Percent and underscore are left
		// alone, so they keep their LIKE meaning in the search queries.
		return value == null ? null : value.toString().replace("'", "''");
	}
	
	//부서 등급(GRADE) 조회
	public void getGradeFlag(String dpID)
	{
		// The department id is escaped before it is concatenated into the quoted literal. A null
		// dpID is concatenated as the text null, so the query then looks for a department whose ID
		// is literally that word.
		dpID = escapeSql(dpID);
		StringBuilder sql = new StringBuilder(250);

		try{
			sql.append("SELECT GRADE FROM MOUMI_DEPT WHERE ID = '" + dpID + "'");

			rs = execQuery(sql);

			// On a null result the method returns at once and leaves grade as the previous call
			// set it. The finally block still runs and closes whatever execQuery opened.
			if(rs == null) return;

			// Jumping to the last row and reading getRow gives the row count (0 when empty), and
			// beforeFirst rewinds so the loop can start from the top. This needs a scrollable
			// result set; on a forward-only one, last() throws SQLException.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			// grade starts as an empty string, so an ID with no department row yields "" rather
			// than null. If several rows came back, the loop leaves the GRADE of the last one.
			grade = new String();
			int i = 0;
			while(rs.next())
			{
				grade = rs.getString(1);
				i++;
			}
		}
		catch(SQLException sqlEx)
		{
			// The SQL text is logged along with the error details, then the exception is rethrown
			// unchecked, so callers see a RuntimeException whose cause is the SQLException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",  new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);
		}
		catch(Exception ex)
		{
			// Any other failure is wrapped without being logged. This includes a RuntimeException
			// raised inside the try block, which gets a second RuntimeException around it.
			throw new RuntimeException(ex);
		}
		finally
		{
			// Each close has its own try, so a close that fails is only printed and the remaining
			// closes still run. Because nothing is rethrown here, an exception already leaving the
			// try block is never replaced.
			try
			{
				if(rs != null)
					rs.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(stmt != null)
					stmt.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(con != null)
					con.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	//수신문서함 정보 저장
	public void getPrssRecord(String usID, String dpID, String findOption, Object filterValue, int sysAuth, String getGradeFlag)
	{
		// Both ids are escaped once and then reused in every literal below: the access clause, the
		// organ subquery, the share subqueries and the SHARE_USER_ID column.
		usID = escapeSql(usID);
		dpID = escapeSql(dpID);
		// The filter is escaped only when present. A null filter always ends in the default query,
		// because each search branch first tests filterValue != null.
		if(filterValue != null)
			filterValue = escapeSql(filterValue);
		StringBuilder sql = new StringBuilder(250);

		try{
			String tmpAppend;

			// The access clause is chosen from sysAuth. A value of 9 adds nothing, so every
			// undeleted, in-range document is listed. A value of 7 with a null grade flag adds:
			// the user's own documents with ACC_AUTH 0–2, the department's with ACC_AUTH 1–2, any
			// document whose GR (the DT.ORGAN row) matches the user's own department's ORGAN with
			// ACC_AUTH 0–2, documents shared to the user, and every ACC_AUTH 3 document.
			if(sysAuth == 9)
			{
				tmpAppend = "";
			}
			else if(sysAuth == 7 && getGradeFlag == null)
			{
				// 본인 문서 or 부서 문서 or 같은 기관 문서 or 공유받은 문서 or ACC_AUTH 3 문서
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID + "' AND DC.ACC_AUTH IN (1,2)) OR "
						  + "(DC.ACC_AUTH IN (0,1,2) AND GR.ID = (SELECT GR.id "
						  + "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
						  + "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='" + usID + "'))   \n"
						  + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
						  + " OR DC.ACC_AUTH = 3 )   \n";
			}
			else if(sysAuth == 2 && getGradeFlag == null)
			{
				// sysAuth 2 with a null grade flag builds the same clause as sysAuth 7, except
				// that the organ-wide match only accepts ACC_AUTH 2. A document with ACC_AUTH 1 in
				// another department of the same organ is therefore visible at level 7 but not at
				// level 2.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID + "' AND DC.ACC_AUTH IN (1,2)) OR "
						  + "(DC.ACC_AUTH IN (2) AND GR.ID = (SELECT GR.id "
						  + "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
						  + "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='"+ usID + "'))  \n"
						  + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
						  + " OR DC.ACC_AUTH = 3 )   \n";
			}
			else	//일반사용자
			{
				// This clause is used for every other sysAuth, and also for 7 or 2 whenever the
				// grade-flag argument is non-null. It allows only the user's own documents, the
				// department's documents and shared ones. For example, sysAuth 7 with grade flag
				// "Y" lands here.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID + "' AND DC.ACC_AUTH IN (1,2))  \n"
						  + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
						  + ")   \n";
			}

			//모든 문서 데이터를 가져오는 결과문
			if(filterValue != null && findOption == null){
				// Taken when a filter value arrives with no search field. The text matches the
				// default query, so the value does not narrow the rows. Rows must be undeleted,
				// have TOT_RANGE 1, have START_DATE ≤ SYSDATE ≤ END_DATE, and have
				// SUBMIT_LIMIT_CNT either 0 or above FN_SNDCNT. For example, a limit of 3 keeps
				// the row while FN_SNDCNT is 2 and drops it at 3. The SELECT order must stay as it
				// is, because the loop reads its 18 columns by position.
				sql.append(" SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')     \n")
				.append(" ,DC.NAME     \n")
				.append(" ,DC.OWNER_NAME     \n")
				.append(" ,DC.START_DATE     \n")
				.append(" ,DC.END_DATE     \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM     \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT      \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE     \n")
				.append("  DC.DEPT_ID = DT.ID     \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'      \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE <= SYSDATE     \n")
				.append("  AND DC.END_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))   \n")
				.append("  ORDER BY DC.ID DESC    \n");
			}

			//제목 기준 검색 결과문
			else if(filterValue != null && findOption.equals("name")){
				// findOption is non-null here, because the null case was taken by the branch
				// above. A name search adds a substring LIKE on DC.NAME: the filter plan becomes
				// '%plan%', so it matches any title containing plan. The SHARE_DOC_REG_ID subquery
				// is scalar, so all active share rows of one document must carry a single REG_ID.
				sql.append(" SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')     \n")
				.append(" ,DC.NAME     \n")
				.append(" ,DC.OWNER_NAME     \n")
				.append(" ,DC.START_DATE     \n")
				.append(" ,DC.END_DATE     \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM     \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT      \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE     \n")
				.append("  DC.DEPT_ID = DT.ID     \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'      \n")
				.append(" " + tmpAppend + " ")
				.append(" AND DC.START_DATE <= SYSDATE     \n")
				.append(" AND DC.END_DATE >= SYSDATE    \n")
				.append(" AND DC.TOT_RANGE = 1    \n")
				.append(" AND DC.ACPT_LIMIT = AC.ID    \n")
				.append(" AND DC.NAME LIKE '%" + filterValue + "%'    \n")
				.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC    \n");
			}

			//작성번호 기준 검색 결과문
			else if(filterValue != null && findOption.equals("executionCode")){
				// The execution-code search adds a substring LIKE on DC.EXEC_CODE. A row whose
				// EXEC_CODE is NULL never matches, even though the select list shows it as &nbsp;
				// through COALESCE.
				sql.append(" SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')     \n")
				.append(" ,DC.NAME     \n")
				.append(" ,DC.OWNER_NAME     \n")
				.append(" ,DC.START_DATE     \n")
				.append(" ,DC.END_DATE     \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM     \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT      \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE     \n")
				.append("  DC.DEPT_ID = DT.ID     \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'      \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE <= SYSDATE     \n")
				.append("  AND DC.END_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  AND DC.EXEC_CODE LIKE '%" + filterValue + "%'    \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))   \n")
				.append("  ORDER BY DC.ID DESC    \n");
			}
			//수신자 기준 검색 결과문
			else if(filterValue != null && findOption.equals("totDoc.mUser.name")){
				// The recipient search compares OWNER_NAME for equality with sp_cm_enc_fu applied
				// to the filter text. Unlike the other two searches, this requires a whole-value
				// match, not a substring.
				sql.append(" SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')     \n")
				.append(" ,DC.NAME     \n")
				.append(" ,DC.OWNER_NAME     \n")
				.append(" ,DC.START_DATE     \n")
				.append(" ,DC.END_DATE     \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM     \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT      \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE     \n")
				.append("  DC.DEPT_ID = DT.ID     \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'      \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE <= SYSDATE     \n")
				.append("  AND DC.END_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  and  dc.owner_name = sp_cm_enc_fu('" + filterValue + "')   \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC    \n");
			}
			//DEFAULT
			else{
				// Reached when filterValue is null, or when findOption is any value other than the
				// three names tested above. The conditions are the same as in the first branch,
				// with no search predicate.
				sql.append(" SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')     \n")
				.append(" ,DC.NAME     \n")
				.append(" ,DC.OWNER_NAME     \n")
				.append(" ,DC.START_DATE     \n")
				.append(" ,DC.END_DATE     \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM     \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT      \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE     \n")
				.append("  DC.DEPT_ID = DT.ID     \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'      \n")
				.append(" " + tmpAppend + " ")
				.append(" AND DC.START_DATE <= SYSDATE     \n")
				.append(" AND DC.END_DATE >= SYSDATE    \n")
				.append(" AND DC.TOT_RANGE = 1    \n")
				.append(" AND DC.ACPT_LIMIT = AC.ID    \n")
				.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC    \n");
			}

			// From here on the row handling is the same as in getRegRecord and getEndRecord. If
			// the result is null the method returns and all arrays keep their previous contents.
			rs = execQuery(sql);

			if(rs == null) return;

			// The row count is taken by cursor position, as in getGradeFlag. An empty result gives
			// count 0 and zero-length arrays rather than null ones.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			// All arrays are replaced on every call, so a new query drops the old rows even when
			// it finds none.
			userId = new String[count];
			deptId = new String[count];
			id = new int[count];
			execCode = new String[count];
			name = new String[count];
			ownerName = new String[count];
			startDate = new Date[count];
			endDate = new Date[count];
			repId = new int[count];
			prss = new int[count];
			moumiacptLimitstrategy = new int[count];
			allCount = new int[count];
			sendCount = new int[count];
			noteCount = new int[count];
			deptName  = new String[count];
			// tCount is updated together with the arrays, which is what keeps it in step with
			// their length.
			tCount = count;

			shareDocRegId = new String[count];
			shareUserCount  = new int[count];
			shareUserId  = new String[count];


			//count 크기의 배열에 결과 행을 순서대로 저장
			int i = 0;
			// Row i goes into slot i of every array. Column numbers follow the SELECT list, and
			// getInt returns 0 for an SQL NULL, so a missing REP_ID shows up as 0.
			while(rs.next())
			{
				userId[i] = rs.getString(1);
				deptId[i] = rs.getString(2);
				id[i] = rs.getInt(3);
				// Column 4 is COALESCE(EXEC_CODE, '&nbsp;'), so this slot holds &nbsp; rather than
				// null for documents without a code.
				execCode[i] = rs.getString(4);
				name[i] = rs.getString(5);
				ownerName[i] = rs.getString(6);
				startDate[i] = rs.getDate(7);
				endDate[i] = rs.getDate(8);
				repId[i] = rs.getInt(9);
				prss[i] = rs.getInt(10);
				moumiacptLimitstrategy[i] = rs.getInt(11);
				// Columns 12 and 13 hold FN_SNDCNT and FN_ALLCNT in that order. The two
				// assignments are written the other way round, but each reads its own column, so
				// nothing depends on their order.
				allCount[i] = rs.getInt(13);
				sendCount[i] = rs.getInt(12);
				noteCount[i] = rs.getInt(14);
				deptName[i] = rs.getString(15);

				// Columns 16 to 18 come from the three MOUMI_SHARE_DOC subqueries at the end of
				// the select list.
				shareDocRegId[i] = rs.getString(16);
				shareUserCount[i] = rs.getInt(17);
				shareUserId[i] = rs.getString(18);

				i++;
			}
		}
		catch(SQLException sqlEx)
		{
			// Same handling as in getGradeFlag: the SQL is logged with the error details and
			// rethrown as a RuntimeException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// This method closes the connection first, then the statement, then the result set.
			// Each close is guarded separately, so an exception from one still lets the others
			// run.
			try
			{
				if(con != null)
					con.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(stmt != null)
					stmt.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(rs != null)
					rs.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	//발신문서함 정보 저장  조건(진행중 문서)
	public void getRegRecord(String usID, String dpID, String findOption, Object filterValue, int sysAuth, String getGradeFlag)
	{
		// The ids and filter are escaped before concatenation, exactly as in getPrssRecord.
		usID = escapeSql(usID);
		dpID = escapeSql(dpID);
		if(filterValue != null)
			filterValue = escapeSql(filterValue);
		StringBuilder sql = new StringBuilder(250);
		try{
			String tmpAppend;
			// The access clauses have the same shape as getPrssRecord's, minus the MOUMI_SHARE_DOC
			// subquery. Documents shared to the user are not added here and appear only if another
			// condition admits them. SHARE_USER_ID can still be filled for rows that do appear.
			if(sysAuth == 9)
			{
				tmpAppend = "";
			}
			else if(sysAuth == 7 && getGradeFlag == null)
			{
				// sysAuth 7 with a null grade flag gives own documents with ACC_AUTH 0–2,
				// department documents with 1–2, same-organ documents with 0–2, and all ACC_AUTH 3
				// documents.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID
						  + "' AND DC.ACC_AUTH IN (1,2)) OR "
						  + "(DC.ACC_AUTH IN (0,1,2) AND GR.ID = (SELECT GR.id "
						  + "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
						  + "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='"+ usID + "')) OR DC.ACC_AUTH = 3 )";
			}
			else if(sysAuth == 2 && getGradeFlag == null)
			{
				// sysAuth 2 differs from 7 only in the organ-wide condition, which accepts
				// ACC_AUTH 2 alone.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID
						  + "' AND DC.ACC_AUTH IN (1,2)) OR "
						  + "(DC.ACC_AUTH IN (2) AND GR.ID = (SELECT GR.id "
						  + "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
						  + "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='"+ usID + "')) OR DC.ACC_AUTH = 3 )";
			}
			else	//일반사용자
			{
				// Any other sysAuth, or a non-null grade flag, limits the list to the user's own
				// and department documents.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID
						  + "' AND DC.ACC_AUTH IN (1,2)))";
			}


			//결과문
			if(filterValue != null && findOption == null){
				// This is a UNION of two arms. The first takes rows with PRSS 1 and no date test,
				// whose SUBMIT_LIMIT_CNT is 0 or differs from FN_SNDCNT. The second takes rows of
				// any PRSS whose START_DATE is SYSDATE or later, under the same limit test. For
				// example, PRSS 2, limit 5, FN_SNDCNT 3 and a start tomorrow gives a row from the
				// second arm only. UNION drops rows equal in all 18 columns, and the outer ORDER
				// BY sorts the merged set. As in getPrssRecord, this first branch ignores the
				// filter value.
				sql.append("SELECT *  FROM    \n")
				.append("(    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append(" ,DC.NAME    \n")
				.append(" ,DC.OWNER_NAME    \n")
				.append(" ,DC.START_DATE    \n")
				.append(" ,DC.END_DATE    \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("  DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = ac.ID    \n")
				.append("  AND AC.PRSS = 1    \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("  UNION    \n")
				.append("   SELECT    \n")
				.append("   DC.USER_ID   \n")
				.append("  ,DC.DEPT_ID    \n")
				.append("  ,DC.ID    \n")
				.append("  ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append("  ,DC.NAME    \n")
				.append("  ,DC.OWNER_NAME    \n")
				.append("  ,DC.START_DATE    \n")
				.append("  ,DC.END_DATE    \n")
				.append("  ,DC.REP_ID    \n")
				.append("  ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("    MOUMI_TOT_DOC DC    \n")
				.append("   ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("  DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE >= SYSDATE    \n")
				.append("   AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   ) A ORDER BY A.ID DESC    \n");
			}

			//문서 제목 기준 검색 문
			else if(filterValue != null && findOption.equals("name")){
				// The title search adds the same DC.NAME LIKE to both arms. Each arm needs the
				// predicate, because a row left unfiltered in either arm would reach the merged
				// result.
				sql.append("SELECT *  FROM    \n")
				.append("(    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append(" ,DC.NAME    \n")
				.append(" ,DC.OWNER_NAME    \n")
				.append(" ,DC.START_DATE    \n")
				.append(" ,DC.END_DATE    \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("  DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  AND AC.PRSS = 1    \n")
				.append("  AND DC.NAME LIKE '%" + filterValue + "%'    \n")
				.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("  UNION    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append("  ,DC.ID    \n")
				.append("  ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append("  ,DC.NAME    \n")
				.append("  ,DC.OWNER_NAME    \n")
				.append("  ,DC.START_DATE    \n")
				.append("  ,DC.END_DATE    \n")
				.append("  ,DC.REP_ID    \n")
				.append("  ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("   MOUMI_TOT_DOC DC    \n")
				.append("  ,MOUMI_DEPT DT    \n")
				.append("  ,MOUMI_DEPT GR      \n")
				.append("  ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("  DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  AND DC.NAME LIKE '%" + filterValue + "%'    \n")
				.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   ) A ORDER BY A.ID DESC    \n");
			}
			//작성번호 기준 검색 문
			else if(filterValue != null && findOption.equals("executionCode")){
				// The execution-code LIKE is repeated in both UNION arms. A NULL EXEC_CODE never
				// matches, even though it is displayed as &nbsp;.
				sql.append("SELECT *  FROM    \n")
				.append("(    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append(" ,DC.NAME    \n")
				.append(" ,DC.OWNER_NAME    \n")
				.append(" ,DC.START_DATE    \n")
				.append(" ,DC.END_DATE    \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("  DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = ac.ID    \n")
				.append("  AND ac.PRSS = 1    \n")
				.append("  AND DC.EXEC_CODE LIKE '%" + filterValue + "%'    \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("  UNION    \n")
				.append("  SELECT    \n")
				.append("   DC.USER_ID   \n")
				.append("  ,DC.DEPT_ID    \n")
				.append("  ,DC.ID    \n")
				.append("  ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append("  ,DC.NAME    \n")
				.append("  ,DC.OWNER_NAME    \n")
				.append("  ,DC.START_DATE    \n")
				.append("  ,DC.END_DATE    \n")
				.append("  ,DC.REP_ID    \n")
				.append("  ,AC.PRSS     \n")
				.append("  ,AC.SUBMIT_LIMIT_CNT   \n")
				.append("  ,FN_SNDCNT(DC.ID)    \n")
				.append("  ,FN_ALLCNT(DC.ID)    \n")
				.append("  ,FN_NOTECNT(DC.ID)    \n")
				.append("  ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("    MOUMI_TOT_DOC DC    \n")
				.append("   ,MOUMI_DEPT DT    \n")
				.append("   ,MOUMI_DEPT GR      \n")
				.append("   ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("   DC.DEPT_ID = DT.ID    \n")
				.append("   AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  AND DC.EXEC_CODE LIKE '%" + filterValue + "%'    \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   ) A ORDER BY A.ID DESC    \n");
			}
			//수신자 기준 문서 검색 문
			else if(filterValue != null && findOption.equals("totDoc.mUser.name")){
				// The recipient search adds the exact OWNER_NAME = sp_cm_enc_fu(filter) test to
				// both arms of the UNION.
				sql.append("SELECT *  FROM    \n")
				.append("(    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append(" ,DC.NAME    \n")
				.append(" ,DC.OWNER_NAME    \n")
				.append(" ,DC.START_DATE    \n")
				.append(" ,DC.END_DATE    \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("      DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append("  " + tmpAppend + " ")
				.append("   AND DC.TOT_RANGE = 1    \n")
				.append("   AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("   AND AC.PRSS = 1    \n")
				.append("  and  dc.owner_name = sp_cm_enc_fu('" + filterValue + "')   \n")
				.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   UNION    \n")
				.append("  SELECT    \n")
				.append("   DC.USER_ID   \n")
				.append("  ,DC.DEPT_ID    \n")
				.append("  ,DC.ID    \n")
				.append("  ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append("  ,DC.NAME    \n")
				.append("  ,DC.OWNER_NAME    \n")
				.append("  ,DC.START_DATE    \n")
				.append("  ,DC.END_DATE    \n")
				.append("  ,DC.REP_ID    \n")
				.append("  ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR    \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("      DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE >= SYSDATE    \n")
				.append("  AND DC.TOT_RANGE = 1    \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("  and  dc.owner_name = sp_cm_enc_fu('" + filterValue + "')   \n")
				.append("  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   ) A ORDER BY A.ID DESC    \n");
			}
			//DEFAULT
			else{
				// The default query runs when there is no filter value or findOption is
				// unrecognised. Its two arms carry the same conditions as the first branch; only
				// the order of two predicates differs in the second arm.
				sql.append("SELECT *  FROM    \n")
				.append("(    \n")
				.append("  SELECT    \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID    \n")
				.append(" ,DC.ID    \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append(" ,DC.NAME    \n")
				.append(" ,DC.OWNER_NAME    \n")
				.append(" ,DC.START_DATE    \n")
				.append(" ,DC.END_DATE    \n")
				.append(" ,DC.REP_ID     \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("       DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("   AND DC.TOT_RANGE = 1    \n")
				.append("   AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("   AND AC.PRSS = 1    \n")
				.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("  UNION    \n")
				.append("   SELECT    \n")
				.append("   DC.USER_ID   \n")
				.append("  ,DC.DEPT_ID    \n")
				.append("  ,DC.ID    \n")
				.append("  ,COALESCE(DC.EXEC_CODE,'&nbsp;')    \n")
				.append("  ,DC.NAME    \n")
				.append("  ,DC.OWNER_NAME    \n")
				.append("  ,DC.START_DATE    \n")
				.append("  ,DC.END_DATE    \n")
				.append("  ,DC.REP_ID    \n")
				.append("  ,AC.PRSS     \n")
				.append("  ,AC.SUBMIT_LIMIT_CNT   \n")
				.append("  ,FN_SNDCNT(DC.ID)    \n")
				.append("  ,FN_ALLCNT(DC.ID)    \n")
				.append("  ,FN_NOTECNT(DC.ID)    \n")
				.append("  ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM    \n")
				.append("  MOUMI_TOT_DOC DC    \n")
				.append(" ,MOUMI_DEPT DT    \n")
				.append(" ,MOUMI_DEPT GR    \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC    \n")
				.append("  WHERE    \n")
				.append("      DC.DEPT_ID = DT.ID    \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("   AND DC.DEL_TYPE='N'    \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.START_DATE >= SYSDATE    \n")
				.append("   AND DC.ACPT_LIMIT = AC.ID    \n")
				.append("   AND DC.TOT_RANGE = 1    \n")
				.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID))   \n")
				.append("   ) A ORDER BY A.ID DESC    \n");
			}
			// The result is loaded into the shared arrays exactly as in getPrssRecord, replacing
			// anything a previous list call stored.
			rs = execQuery(sql);

			if(rs == null) return;

			// This needs a scrollable cursor. An empty union gives count 0 and empty arrays.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			userId = new String[count];
			deptId = new String[count];
			id = new int[count];
			execCode = new String[count];
			name = new String[count];
			ownerName = new String[count];
			startDate = new Date[count];
			endDate = new Date[count];
			repId = new int[count];
			prss = new int[count];
			moumiacptLimitstrategy = new int[count];
			allCount = new int[count];
			sendCount = new int[count];
			noteCount = new int[count];
			deptName  = new String[count];
			// tCount follows the new row count, so pages that loop up to getTcount stay within the
			// array bounds.
			tCount = count;


			shareDocRegId = new String[count];
			shareUserCount  = new int[count];
			shareUserId  = new String[count];

			int i = 0;
			// Columns are read by position, and the outer SELECT * keeps the inner select order,
			// so indexes 1 to 18 mean the same as in the other two list methods.
			while(rs.next())
			{
				userId[i] = rs.getString(1);
				deptId[i] = rs.getString(2);
				id[i] = rs.getInt(3);
				execCode[i] = rs.getString(4);
				name[i] = rs.getString(5);
				ownerName[i] = rs.getString(6);
				startDate[i] = rs.getDate(7);
				endDate[i] = rs.getDate(8);
				repId[i] = rs.getInt(9);
				prss[i] = rs.getInt(10);
				moumiacptLimitstrategy[i] = rs.getInt(11);
				// The assignments for columns 13 and 12 are written in swapped order but read
				// their own columns, FN_ALLCNT and FN_SNDCNT.
				allCount[i] = rs.getInt(13);
				sendCount[i] = rs.getInt(12);
				noteCount[i] = rs.getInt(14);
				deptName[i] = rs.getString(15);

				shareDocRegId[i] = rs.getString(16);
				shareUserCount[i] = rs.getInt(17);
				shareUserId[i] = rs.getString(18);

				i++;
			}
		}
		catch(SQLException sqlEx)
		{
			// The full UNION text is logged with the SQL state and code before it is rethrown as
			// unchecked.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// Closing happens in the order connection, statement, result set, each in its own
			// guard, so one failure does not stop the rest.
			try
			{
				if(con != null)
					con.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(stmt != null)
					stmt.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(rs != null)
					rs.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	//발신문서함 조회 조건(완료된 문서)
	public void getEndRecord(String usID, String dpID, String findOption, Object filterValue, int sysAuth, String getGradeFlag)
	{
		// The ids and filter are escaped before they go into the literals, as in the other list
		// methods.
		usID = escapeSql(usID);
		dpID = escapeSql(dpID);
		if(filterValue != null)
			filterValue = escapeSql(filterValue);
		StringBuilder sql = new StringBuilder(250);

		try{
			String tmpAppend;
			// These access clauses match getPrssRecord's, including documents shared to the user
			// through MOUMI_SHARE_DOC. A non-null grade flag again falls through to the plain user
			// clause.
			if(sysAuth == 9)
			{
				tmpAppend = "";
			}
			else if(sysAuth == 7 && getGradeFlag == null)
			{
				// sysAuth 7 with a null grade flag gives own, department, same-organ (ACC_AUTH
				// 0–2), shared and ACC_AUTH 3 documents.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID
						  + "' AND DC.ACC_AUTH IN (1,2)) OR "
						  + "(DC.ACC_AUTH IN (0,1,2) AND GR.ID = (SELECT GR.id "
						  + "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
						  + "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='" + usID + "'))   \n"
						  + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
						  + " OR DC.ACC_AUTH = 3 )   \n";
			}
			else if(sysAuth == 2 && getGradeFlag == null)
			{
				// sysAuth 2 with a null grade flag narrows the same-organ match to ACC_AUTH 2. The
				// rest matches sysAuth 7.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID + "' "
					+ "AND DC.ACC_AUTH IN (1,2)) OR "
					+ "(DC.ACC_AUTH IN (2) AND GR.ID = (SELECT GR.id "
					+ "FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR "
					+ "WHERE US.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID AND US.ID='"+ usID + "'))   \n"
				    + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
					+ " OR DC.ACC_AUTH = 3 )   \n";
			}
			else	//일반사용자
			{
				// Any other case gives own documents, department documents with ACC_AUTH 1–2, and
				// documents shared to the user.
				tmpAppend = "AND ((DC.USER_ID = '" + usID + "' AND DC.ACC_AUTH IN (0,1,2)) OR (DC.DEPT_ID = '" + dpID
						  + "' AND DC.ACC_AUTH IN (1,2))   \n"
						  + " OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) )   \n"
						  + ")   \n";
			}

			//결과 쿼리문
			if(filterValue != null && findOption == null){
				// Rows need PRSS 4 or 2 and no START_DATE test. Because AND binds tighter than OR,
				// a row qualifies when END_DATE ≤ SYSDATE, or when SUBMIT_LIMIT_CNT > 0 and
				// FN_SNDCNT has reached it. For example, limit 10 with FN_SNDCNT 10 is listed even
				// with an end date next month, while limit 0 relies on the date alone. This first
				// branch does not use the filter value.
				sql.append(" SELECT        \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID   \n")
				.append(" ,DC.ID   \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')   \n")
				.append(" ,DC.NAME   \n")
				.append(" ,DC.OWNER_NAME   \n")
				.append(" ,DC.START_DATE   \n")
				.append(" ,DC.END_DATE   \n")
				.append(" ,DC.REP_ID    \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM   \n")
				.append("  MOUMI_TOT_DOC DC   \n")
				.append(" ,MOUMI_DEPT DT   \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE   \n")
				.append("    DC.DEPT_ID = DT.ID   \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'   \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1   \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID   \n")
				.append("  AND AC.PRSS IN (4,2)   \n")
				.append("   AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID))   \n")
				.append("  ORDER BY DC.ID DESC   \n");
			}

			//제목 검색 쿼리문
			else if(filterValue != null && findOption.equals("name")){
				// The title search adds DC.NAME LIKE '%filter%' to the completion conditions
				// above.
				sql.append(" SELECT        \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID   \n")
				.append(" ,DC.ID   \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')   \n")
				.append(" ,DC.NAME   \n")
				.append(" ,DC.OWNER_NAME   \n")
				.append(" ,DC.START_DATE   \n")
				.append(" ,DC.END_DATE   \n")
				.append(" ,DC.REP_ID    \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM   \n")
				.append("  MOUMI_TOT_DOC DC   \n")
				.append(" ,MOUMI_DEPT DT   \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE   \n")
				.append("    DC.DEPT_ID = DT.ID   \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'   \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1   \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID   \n")
				.append("  AND AC.PRSS IN (4,2)   \n")
				.append("  AND DC.NAME LIKE '%" + filterValue + "%'    \n")
				.append("   AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC   \n");
			}

			//작성번호 검색 쿼리문
			else if(filterValue != null && findOption.equals("executionCode")){
				// The execution-code search adds a substring LIKE on EXEC_CODE. Documents without
				// a code are never matched.
				sql.append(" SELECT        \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID   \n")
				.append(" ,DC.ID   \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')   \n")
				.append(" ,DC.NAME   \n")
				.append(" ,DC.OWNER_NAME   \n")
				.append(" ,DC.START_DATE   \n")
				.append(" ,DC.END_DATE   \n")
				.append(" ,DC.REP_ID    \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM   \n")
				.append("  MOUMI_TOT_DOC DC   \n")
				.append(" ,MOUMI_DEPT DT   \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE   \n")
				.append("    DC.DEPT_ID = DT.ID   \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'   \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1   \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID   \n")
				.append("  AND AC.PRSS IN (4,2)   \n")
				.append("  AND DC.EXEC_CODE LIKE '%" + filterValue + "%'    \n")
				.append("   AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC   \n");
			}

			//수신자 검색 쿼리문
			else if(filterValue != null && findOption.equals("totDoc.mUser.name")){
				// The recipient search requires OWNER_NAME to equal sp_cm_enc_fu of the filter
				// text exactly.
				sql.append(" SELECT        \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID   \n")
				.append(" ,DC.ID   \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')   \n")
				.append(" ,DC.NAME   \n")
				.append(" ,DC.OWNER_NAME   \n")
				.append(" ,DC.START_DATE   \n")
				.append(" ,DC.END_DATE   \n")
				.append(" ,DC.REP_ID    \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME ")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM   \n")
				.append("  MOUMI_TOT_DOC DC   \n")
				.append(" ,MOUMI_DEPT DT   \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE   \n")
				.append("    DC.DEPT_ID = DT.ID   \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'   \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1   \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID   \n")
				.append("  AND AC.PRSS IN (4,2)   \n")
				.append("  and  dc.owner_name = sp_cm_enc_fu('" + filterValue + "')   \n")
				.append("  AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC   \n");
			}
			else{
				// The default runs when there is no filter or findOption is unrecognised. Its
				// conditions match the first branch of this method.
				sql.append(" SELECT        \n")
				.append("  DC.USER_ID   \n")
				.append(" ,DC.DEPT_ID   \n")
				.append(" ,DC.ID   \n")
				.append(" ,COALESCE(DC.EXEC_CODE,'&nbsp;')   \n")
				.append(" ,DC.NAME   \n")
				.append(" ,DC.OWNER_NAME   \n")
				.append(" ,DC.START_DATE   \n")
				.append(" ,DC.END_DATE   \n")
				.append(" ,DC.REP_ID    \n")
				.append(" ,AC.PRSS     \n")
				.append(" ,AC.SUBMIT_LIMIT_CNT   \n")
				.append(" ,FN_SNDCNT(DC.ID)    \n")
				.append(" ,FN_ALLCNT(DC.ID)    \n")
				.append(" ,FN_NOTECNT(DC.ID)    \n")
				.append(" ,DT.NAME    \n")
				.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID ) AS SHARE_DOC_REG_ID  \n")
				.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' ) AS SHARE_USER_COUNT  \n")
				.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = '" + usID + "' ) AS SHARE_USER_ID  \n")
				.append("  FROM   \n")
				.append("  MOUMI_TOT_DOC DC   \n")
				.append(" ,MOUMI_DEPT DT   \n")
				.append(" ,MOUMI_DEPT GR      \n")
				.append(" ,MOUMI_ACPT_LIMIT_STRATEGY AC   \n")
				.append("  WHERE   \n")
				.append("    DC.DEPT_ID = DT.ID   \n")
				.append("  AND DT.ORGAN = GR.ID     \n")
				.append("  AND DC.DEL_TYPE='N'   \n")
				.append(" " + tmpAppend + " ")
				.append("  AND DC.TOT_RANGE = 1   \n")
				.append("  AND DC.ACPT_LIMIT = AC.ID   \n")
				.append("  AND AC.PRSS IN (4,2)   \n")
				.append("   AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID))   \n")
				.append(" ORDER BY DC.ID DESC   \n");
			}

			// The rows are loaded the same way as in the other two list methods. A null result
			// returns early and leaves the old arrays in place.
			rs = execQuery(sql);

			if(rs == null) return;

			// The count comes from the cursor position. With no completed documents, count and
			// tCount are 0 and every array is empty.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			userId = new String[count];
			deptId = new String[count];
			id = new int[count];
			execCode = new String[count];
			name = new String[count];
			ownerName = new String[count];
			startDate = new Date[count];
			endDate = new Date[count];
			repId = new int[count];
			prss = new int[count];
			moumiacptLimitstrategy = new int[count];
			allCount = new int[count];
			sendCount = new int[count];
			noteCount = new int[count];
			deptName  = new String[count];
			tCount = count;

			shareDocRegId = new String[count];
			shareUserCount = new int[count];
			shareUserId = new String[count];

			// Each row goes into slot i of all eighteen arrays, using the same column positions as
			// the other list queries, so the getters mean the same after any of them.
			int i = 0;
			while(rs.next())
			{
				userId[i] = rs.getString(1);
				deptId[i] = rs.getString(2);
				id[i] = rs.getInt(3);
				execCode[i] = rs.getString(4);
				name[i] = rs.getString(5);
				ownerName[i] = rs.getString(6);
				startDate[i] = rs.getDate(7);
				endDate[i] = rs.getDate(8);
				repId[i] = rs.getInt(9);
				prss[i] = rs.getInt(10);
				moumiacptLimitstrategy[i] = rs.getInt(11);
				allCount[i] = rs.getInt(13);
				sendCount[i] = rs.getInt(12);
				noteCount[i] = rs.getInt(14);
				deptName[i] = rs.getString(15);

				shareDocRegId[i] = rs.getString(16);
				shareUserCount[i] = rs.getInt(17);
				shareUserId[i] = rs.getString(18);

				i++;
			}
		}
		catch(SQLException sqlEx)
		{
			// The logged SQL is the completed-document text chosen above, followed by an unchecked
			// rethrow.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// The finally block runs on success, on the early return and on exceptions, and closes
			// each resource under its own guard.
			try
			{
				if(con != null)
					con.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(stmt != null)
					stmt.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(rs != null)
					rs.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	//사용자 성명 저장
	public void getTmpName(String usID)
	{
		// The user ID is escaped before it goes into the WHERE literal. A null ID is concatenated
		// as the text null.
		usID = escapeSql(usID);
		StringBuilder sql = new StringBuilder(250);

		try{
			sql.append(" SELECT NAME FROM MOUMI_MUSER WHERE ID = '" + usID + "'");

			rs = execQuery(sql);

			// A null result returns immediately and keeps the userNmEncpt value from any earlier
			// call.
			if(rs == null) return;

			// The row count is stored in count, which overwrites the figure left by a list query.
			// tCount is not touched.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			// The field starts as "" so that an unknown ID yields an empty string rather than
			// null. With several rows, the last NAME wins.
			userNmEncpt = new String();
			int i = 0;
			while(rs.next())
			{
				userNmEncpt = rs.getString(1);
				i++;
			}
		}
		catch(SQLException sqlEx)
		{
			// Failures are logged with the SQL text and rethrown as RuntimeException, like the
			// other query methods.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		finally
		{
			// The resources are closed in the order connection, statement, result set, each under
			// its own guard.
			try
			{
				if(con != null)
					con.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(stmt != null)
					stmt.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
			try
			{
				if(rs != null)
					rs.close();
			}catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This getter, and every array getter below, builds a new array and copies each element.
	 * Changes a caller makes to the returned array do not reach the stored rows. The result is
	 * null until a list query has filled the field.
	 */
	public String[]  getDeptId() {
		String[] ret = null;
		if (deptId != null) {
			ret = new String[deptId.length];
			for(int i = 0 ; i< deptId.length ; ++i) {
				ret[i] = deptId[i];
			}
		}
		return ret;
	}

	/**
	 * Returns DC.ID per row, in the same order as the other arrays (ID descending).
	 */
	public int[]  getId() {
		int[] ret = null;
		if (id != null) {
			ret = new int[id.length];
			for(int i = 0 ; i< id.length ; ++i) {
				ret[i] = id[i];
			}
		}
		return ret;
	}

	/**
	 * Entries hold &nbsp; where a document has no EXEC_CODE, because of the COALESCE in every list
	 * query.
	 */
	public String[]  getExecCode() {
		String[] ret = null;
		if (execCode != null) {
			ret = new String[execCode.length];
			for(int i = 0 ; i< execCode.length ; ++i) {
				ret[i] = execCode[i];
			}
		}
		return ret;
	}

	/**
	 * Returns DC.NAME for each row. DT.NAME is returned separately by getDeptName.
	 */
	public String[]  getName() {
		String[] ret = null;
		if (name != null) {
			ret = new String[name.length];
			for(int i = 0 ; i< name.length ; ++i) {
				ret[i] = name[i];
			}
		}
		return ret;
	}

	/**
	 * Returns OWNER_NAME as stored in the table. This is the column the recipient search compares
	 * against sp_cm_enc_fu of the filter.
	 */
	public String[]  getOwnerName() {
		String[] ret = null;
		if (ownerName != null) {
			ret = new String[ownerName.length];
			for(int i = 0 ; i< ownerName.length ; ++i) {
				ret[i] = ownerName[i];
			}
		}
		return ret;
	}

	/**
	 * The array is new, but its Date objects are the stored ones. Calling setTime on an element
	 * changes the value the next caller sees.
	 */
	public Date[]  getStartDate() {
		Date[] ret = null;
		if (startDate != null) {
			ret = new Date[startDate.length];
			for(int i = 0 ; i< startDate.length ; ++i) {
				ret[i] = startDate[i];
			}
		}
		return ret;
	}

	/**
	 * As with getStartDate, the returned array is new but its Date elements are shared with the
	 * stored array.
	 */
	public Date[]  getEndDate() {
		Date[] ret = null;
		if (endDate != null) {
			ret = new Date[endDate.length];
			for(int i = 0 ; i< endDate.length ; ++i) {
				ret[i] = endDate[i];
			}
		}
		return ret;
	}

	/**
	 * Entries are 0 where REP_ID was NULL, because getInt maps SQL NULL to 0.
	 */
	public int[]  getRepId() {
		int[] ret = null;
		if (repId != null) {
			ret = new int[repId.length];
			for(int i = 0 ; i< repId.length ; ++i) {
				ret[i] = repId[i];
			}
		}
		return ret;
	}

	/**
	 * Gives the row count of the last list query, and therefore the length of every array getter's
	 * result. It is 0 before any list query.
	 */
	public int getTcount() {
		return tCount;
	}

	/**
	 * Returns the FN_SNDCNT values, column 12.
	 */
	public int[]  getSendReqCount() {
		int[] ret = null;
		if (sendCount != null) {
			ret = new int[sendCount.length];
			for(int i = 0 ; i< sendCount.length ; ++i) {
				ret[i] = sendCount[i];
			}
		}
		return ret;
	}

	/**
	 * Returns the FN_ALLCNT values, column 13.
	 */
	public int[]  getAllReqCount() {
		int[] ret = null;
		if (allCount != null) {
			ret = new int[allCount.length];
			for(int i = 0 ; i< allCount.length ; ++i) {
				ret[i] = allCount[i];
			}
		}
		return ret;
	}

	/**
	 * Returns the FN_NOTECNT values, column 14.
	 */
	public int[]  getNoteReqCount() {
		int[] ret = null;
		if (noteCount != null) {
			ret = new int[noteCount.length];
			for(int i = 0 ; i< noteCount.length ; ++i) {
				ret[i] = noteCount[i];
			}
		}
		return ret;
	}

	/**
	 * This field is set only by getTmpName, never by the list queries.
	 */
	public String getUserNmEncpt() {
		return userNmEncpt;
	}

	/**
	 * Returns DC.USER_ID per row. The access clauses compare it with the user ID passed in.
	 */
	public String[] getUserId() {
		String[] ret = null;
		if (userId != null) {
			ret = new String[userId.length];
			for (int i = 0; i < userId.length; ++i) {
				ret[i] = userId[i];
			}
		}
		return ret;
	}

	/**
	 * Returns AC.PRSS per row. getRegRecord rows can have any PRSS through its second arm, while
	 * getEndRecord rows are only 4 or 2.
	 */
	public int[] getPrss() {
		int[] ret = null;
		if (prss != null) {
			ret = new int[prss.length];
			for (int i = 0; i < prss.length; ++i) {
				ret[i] = prss[i];
			}
		}
		return ret;
	}

	/**
	 * Returns the SUBMIT_LIMIT_CNT values, where 0 takes part in the filters as having no limit.
	 */
	public int[] getMoumiAcptLimitStrategy() {
		int[] ret = null;
		if (moumiacptLimitstrategy != null) {
			ret = new int[moumiacptLimitstrategy.length];
			for (int i = 0; i < moumiacptLimitstrategy.length; ++i) {
				ret[i] = moumiacptLimitstrategy[i];
			}
		}
		return ret;
	}

	/**
	 * Returns the field filled by getGradeFlag(String). It is null before that call and "" when
	 * the department had no row.
	 */
	public String getGradeFlag() {
		return grade;
	}

	/**
	 * Returns DT.NAME, the department name joined through DC.DEPT_ID.
	 */
	public String[] getDeptName() {
		String[] ret = null;
		if (deptName != null) {
			ret = new String[deptName.length];
			for (int i = 0; i < deptName.length; ++i) {
				ret[i] = deptName[i];
			}
		}
		return ret;
	}

	/**
	 * Entries are null for documents without active share rows.
	 */
	public String[] getShareDocRegId() {
		String[] ret = null;
		if (shareDocRegId != null) {
			ret = new String[shareDocRegId.length];
			for (int i = 0; i < shareDocRegId.length; ++i) {
				ret[i] = shareDocRegId[i];
			}
		}
		return ret;
	}

	/**
	 * Entries are 0 for documents without active share rows.
	 */
	public int[] getShareUserCount() {
		int[] ret = null;
		if (shareUserCount != null) {
			ret = new int[shareUserCount.length];
			for (int i = 0; i < shareUserCount.length; ++i) {
				ret[i] = shareUserCount[i];
			}
		}
		return ret;
	}

	/**
	 * An entry equals the querying user's ID only when that user holds an active share of the
	 * document; otherwise it is null.
	 */
	public String[] getShareUserId() {
		String[] ret = null;
		if (shareUserId != null) {
			ret = new String[shareUserId.length];
			for (int i = 0; i < shareUserId.length; ++i) {
				ret[i] = shareUserId[i];
			}
		}
		return ret;
	}
}
