/*
 * Registers an approval line for a report. The constructor splits the comma-separated approver
 * list and inserts one MOUMI_REPOADM row per approver, with RECOG_NUM 1, 2, 3… in list order. It
 * marks the report as under approval right after the first insert, then redirects to the temp-box
 * report view. insertRepoAdm draws each row id from the LongEntity counter in SEQUENCE_TABLE and
 * commits its own transaction. getrecogID loads a report's approval rows into parallel arrays,
 * which the getters hand out as copies; con and stmt are inherited and shared by all methods.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.totsys.report.Report;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpApproveInsert extends DBManager {

	private List<String> recogid;
	/**
	 * Holds getrecogID's result set; the constructor uses its own local rs instead.
	 */
	private ResultSet rs = null;

	private static final Logger LOG = LoggerFactory.getLogger(Report.class);

	/**
	 * Parallel arrays filled by getrecogID, one slot per approval row in descending ID order. The
	 * same index refers to the same row in every array.
	 */
	private String[] ID = null;
	private String[] RECOG = null;
	private String[] RECOG_NUM = null;
	private String[] RECOG_USER_ID =null;
	private String[] REPORT_ID =null;
	private String[] RECOGFLAG =null;
	private String[] MAXID =null;

	public HttpApproveInsert(Long reportID, String reportType, String idList, String typeList, String docReportID, HttpServletRequest req, HttpServletResponse res)throws SQLException, IOException {

		String[] reoogUserDList = null; //결재처리할 사용자 목록을 담습니다.
		String strReportID = null;
		String recogUserId = null;
		String sql = null;
		String sql2 = null;

		HttpSSOLogin.getLoginID(req);
		HttpSSOLogin.getSysAuth(req);

		recogUserId = MString.checkNull(idList, "null");

		reoogUserDList = recogUserId.split(",");

		strReportID = docReportID;
		String RecogId = null;

		ResultSet rs = null;

		res.setContentType("text/html;charset=euc-kr");
		res.getWriter();

		try {

			/**********************************************
			 *    결재처리할 사용자 수만큼 루프를 돕니다.
			 *    결재할사용자의 목록만으로 된 키문자열,
			 *    insert 결재함테이블
			 **********************************************/

			int tmpRecogNum;
			//최초결재등록
			for (int i = 0; i < reoogUserDList.length; i++) {
				//결재함 등록
				tmpRecogNum = i + 1; //결재순서=시작:1
				// Every row gets RECOG 1; the step order is carried only by RECOG_NUM.
				int prss=1;
				// The report is updated after the first row only. insertRepoAdm gives each new row
				// an id above the table's current maximum, so at that moment the report's MAX(ID)
				// is the first approver's row. For "a,b,c", CURRENT_REPOADM_ID therefore points at
				// a's row.
				insertRepoAdm(prss, tmpRecogNum, reoogUserDList[i], strReportID);

				//최초결재자는 1:결재중 수행
				if(tmpRecogNum==1){
				//===========================
				//보고서 상태 처리수행
				//===========================
				UpdatetTotReport(strReportID);
				}
			}

			// CR and LF are removed because reportType goes into the redirect URL, which
			// sendRedirect places in the Location header.
			String filtered_reportType = reportType.replaceAll("\r", "").replaceAll("\n", "");

			LOG.debug("v2 1.HTTP 응답분할 : HttpApproveInsert.HttpApproveInsert() filtered_reportType={}, Not Test", filtered_reportType);						

			String connURL = "";
			String[] allowURL = new String[1];

			allowURL[0] = "/totsys/repoper/mydocbox/tempbox/report_view.jsp";

			// The target is always the one fixed tempbox path, and only reportID and reportType
			// vary. For example, reportID 7 and type "A" give
			// report_view.jsp?reportID=7&totperInfo=true&reportType=A&alertState=Y.
			connURL = allowURL[0] + "?reportID=" + reportID + "&totperInfo=true&reportType=" + filtered_reportType + "&alertState=Y";

	        // ===========================================================
		    // v2 취약점 조치
			// 3.신뢰되지 않는 URL 주소로 자동 접속 연결_CWE-601 
			// ===========================================================	
			LOG.debug("v2 3.신뢰되지 않는 URL 주소로 자동 접속 연결_CWE-601 : HttpApproveInsert.HttpApproveInsert() connURL={} : Not Test", connURL);			
			res.sendRedirect(connURL);

		} catch(Exception e) {
			e.printStackTrace();
			// The client gets HTTP 500 only if nothing has been sent yet. Rows inserted before the
			// failure remain, because each insertRepoAdm call committed on its own.
			if (!res.isCommitted()) res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			// Only stmt and the local rs are closed here. The methods called above close con
			// themselves.
			try { if (stmt != null) stmt.close();} catch (SQLException ex) { ex.printStackTrace(); }
			try { if (rs != null) rs.close();} catch (SQLException ex) { ex.printStackTrace(); }
		}
	}


	/**
	 * Inserts one approval row for approver reportIDList at step tmpRecogNum, with RECOG=prss,
	 * RECOGFLAG 'Y', ACCEPTFLAG 'N', DELTYPE 'N' and today's date as yyyy/mm/dd text. The counter
	 * becomes GREATEST(NEXT_VAL, MAX(ID)+1)+1 and the row takes NEXT_VAL-1. With NEXT_VAL 10 and
	 * MAX(ID) 15, the counter goes to 17 and the row gets 16; with NEXT_VAL 20 it goes to 21 and
	 * the row gets 20. Failures are printed and rethrown as SQLException.
	 */
	public void insertRepoAdm(int prss, int tmpRecogNum, String reportIDList, String strReportID) throws SQLException{
		ResultSet rs = null;
		PrintWriter out = null;
		String recogFlag = "Y";
		String acceptFlag = "N";

		try {

			// The id is taken from the counter row of LongEntity that JDO takes the steps' ids from,
			// raised past the table's maximum first; the row stays locked until the commit, so two
			// requests never take one id.
			stmt = null;
			con = getConnection();
			// With auto-commit off, nothing on con is committed before con.commit() below.
			con.setAutoCommit(false);
			execUpdate("UPDATE SEQUENCE_TABLE SET NEXT_VAL = GREATEST(NEXT_VAL, (SELECT NVL(MAX(ID),0)+1 FROM MOUMI_REPOADM)) + 1 WHERE SEQUENCE_NAME=?", "kr.co.valrolin.beans.entity.LongEntity");
			close(stmt);
			stmt = null;

			String sql = "INSERT INTO MOUMI_REPOADM (ID,DEC_DATE,HISTORY,RECOG,RECOG_NUM,RECOG_USER_ID,REPORT_ID,RECOGFLAG,ACCEPTFLAG,DELTYPE)";
			sql += "VALUES((SELECT NEXT_VAL-1 FROM SEQUENCE_TABLE WHERE SEQUENCE_NAME=?),TO_CHAR(SYSDATE,'yyyy/mm/dd'),'',?,?,?,?,?,?,'N')";

			execUpdate(sql, new Object [] {"kr.co.valrolin.beans.entity.LongEntity", prss, tmpRecogNum, reportIDList, strReportID, recogFlag, acceptFlag});
			con.commit();


		} catch(Exception e) {
				e.printStackTrace();
				throw new SQLException(e);
		} finally {
        	try { if (con != null) con.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (stmt != null) stmt.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (rs != null) rs.close();} catch (SQLException ex) { ex.printStackTrace(); }
			}
		}


	/**
	 * Points the report's CURRENT_REPOADM_ID at the highest MOUMI_REPOADM id that belongs to that
	 * report and sets PRSS to 5. Errors are printed but not rethrown, so the constructor carries
	 * on either way. The finally closes the shared connection.
	 */
	public void UpdatetTotReport(String docReportID) throws SQLException{
		String strReportID = null;
		ResultSet rs = null;
		PrintWriter out = null;

		try {
			strReportID=docReportID;
			/**
			 * 보고서의 현재 결재함 ID와 상태(PRSS=5)를 갱신합니다.
			 */
			String sql = "UPDATE MOUMI_TOT_REPORT SET CURRENT_REPOADM_ID = (SELECT MAX(A.ID) FROM MOUMI_REPOADM A WHERE A.REPORT_ID = MOUMI_TOT_REPORT.ID) ,PRSS=5 WHERE ID =?";

			execUpdate(sql, new Object [] {strReportID});

			} catch(Exception e) {
				e.printStackTrace();
			} finally {
        			try { if (con != null) con.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (stmt != null) stmt.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (rs != null) rs.close();} catch (SQLException ex) { ex.printStackTrace(); }
				}
		}


	/**
	 * Works like UpdatetTotReport but sets PRSS to 6, and takes MAX(ID) over every MOUMI_REPOADM
	 * row rather than only this report's rows.
	 */
	public void UpdateTotReportFin(String docReportID) throws SQLException{
		String strReportID = null;
		ResultSet rs = null;
		PrintWriter out = null;

		try {
			strReportID=docReportID;
			/**
			 * 보고서의 현재 결재함 ID와 상태(PRSS=6)를 갱신합니다.
			 */
			String sql = "UPDATE MOUMI_TOT_REPORT SET CURRENT_REPOADM_ID = (SELECT MAX(ID) FROM MOUMI_REPOADM) ,PRSS=6 WHERE ID =?";

			execUpdate(sql, new Object [] {strReportID});

			} catch(Exception e) {
				e.printStackTrace();
			} finally {
        			try { if (con != null) con.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (stmt != null) stmt.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (rs != null) rs.close();} catch (SQLException ex) { ex.printStackTrace(); }
				}
		}


	/**
	 * Loads every approval row of reportID into the parallel arrays, newest id first. rs.last()
	 * and getRow() count the rows to size the arrays, and beforeFirst() rewinds the cursor. This
	 * needs a scrollable ResultSet: on a forward-only one, last() throws SQLException, which is
	 * logged and rethrown as RuntimeException. A null result leaves the arrays as they were.
	 */
	public void getrecogID(String reportID) {
		StringBuilder sql = new StringBuilder(250);
        int count = 0;

        try {
            sql.append("SELECT ID,RECOG,RECOG_NUM,RECOG_USER_ID,REPORT_ID,RECOGFLAG FROM MOUMI_REPOADM ")
                    .append("WHERE REPORT_ID = ? ORDER BY ID DESC,REPORT_ID ASC");

            rs = execQuery(sql, new Object[] { reportID });

            if (rs == null) return;

            rs.last();
            count = rs.getRow();
            rs.beforeFirst();

            ID = new String[count];
            RECOG = new String[count];
            RECOG_NUM = new String[count];
            RECOG_USER_ID =new String[count];
            REPORT_ID =new String[count];
            RECOGFLAG = new String[count];

            int i = 0;
            while (rs.next()) {
            	ID[i] = rs.getString(1);
                RECOG[i] = rs.getString(2);
                RECOG_NUM[i] = rs.getString(3);
                RECOG_USER_ID[i] = rs.getString(4);
                REPORT_ID[i] = rs.getString(5);
                RECOGFLAG[i] = rs.getString(6);
                i++;
            }
        }
        catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", new Object[] { sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		finally{
        			try { if (con != null) con.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (stmt != null) stmt.close();} catch (SQLException ex) { ex.printStackTrace(); }
        			try { if (rs != null) rs.close();} catch (SQLException ex) { ex.printStackTrace(); }
        }
    }

	/**
	 * Returns a copy of ID, so callers cannot change the loaded data, and null until getrecogID
	 * has run. The getters below copy their own arrays the same way and return null for an array
	 * that has not been set.
	 */
	public String[] getID() {
        String[] ret = null;
       if(ID != null) {
            ret = new String[ID.length];
            for(int i = 0; i < ID.length; i++)
                ret[i] = ID[i];
        }
        return ret;
    }

	public String[] getRecog() {
        String[] ret = null;
        if(RECOG != null) {
            ret = new String[RECOG.length];
            for(int i = 0; i < RECOG.length; i++)
                ret[i] = RECOG[i];
        }
        return ret;
    }

	 public String[] getRecogNum() {
	        String[] ret = null;
	        if(RECOG_NUM != null) {
	            ret = new String[RECOG_NUM.length];
	            for(int i = 0; i < RECOG_NUM.length; i++)
	                ret[i] = RECOG_NUM[i];
	        }
	        return ret;
	    }

	 public String[] getRecogUserId() {
	        String[] ret = null;
	        if(RECOG_USER_ID != null) {
	            ret = new String[RECOG_USER_ID.length];
	            for(int i = 0; i < RECOG_USER_ID.length; i++)
	                ret[i] = RECOG_USER_ID[i];
	        }
	        return ret;
	    }

	 public String[] getReportId() {
	        String[] ret = null;
	        if(REPORT_ID != null) {
	            ret = new String[REPORT_ID.length];
	            for(int i = 0; i < REPORT_ID.length; i++)
	                ret[i] = REPORT_ID[i];
	        }
	        return ret;
	    }

	 public String[] getRecogFlag() {
	        String[] ret = null;
	        if(RECOGFLAG != null) {
	            ret = new String[RECOGFLAG.length];
	            for(int i = 0; i < RECOGFLAG.length; i++)
	                ret[i] = RECOGFLAG[i];
	        }
	        return ret;
	    }

	 public String[] getMaxID() {
	        String[] ret = null;
	        if(MAXID != null) {
	            ret = new String[MAXID.length];
	            for(int i = 0; i < MAXID.length; i++)
	                ret[i] = MAXID[i];
	        }
	        return ret;
	    }

}
