/*
 * Loads an approver's approval queue from the database into parallel per-column arrays, then hands
 * copies of those arrays back through getters. getApproveList and getAppCompleteList run a
 * six-table join for one approver, optionally filtered by one name column, and fill all fourteen
 * arrays plus tCount row by row. getApproveReadyCnt and getApproveCompleteCnt run COUNT queries
 * that set readyCnt or completeCnt and also overwrite tCount. Every query method reuses the shared
 * rs field and the inherited con and stmt, and closes all three in its finally block, so the
 * getters must be read after the matching query call and before the next one overwrites the state.
 */
package kr.co.valrolin.beans.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the results of the most recent query call as instance state, so one instance is meant to
 * run a query and then be read, not to serve concurrent callers.
 */
public class ApproveGet extends DBManager{
	
	private List<String> recogid;
	/**
	 * Shared by every query method; each call reassigns it and closes it in its finally block, so
	 * it is only valid during a call.
	 */
	private ResultSet rs = null;
	private static final Logger LOG = LoggerFactory.getLogger(ApproveGet.class);
	/**
	 * These arrays are parallel: index i in each one describes the same result row, in the query's
	 * ORDER BY A.ID DESC order; they stay null until a list method succeeds.
	 */
	private String[] DOCNAME = null; 
	private String[] DEPTNAME = null;
	private String[] MANAGER = null;
	private String[] REPORTER = null;
	private String[] USERID = null;
	private Date[] STARTDATE = null;
	private Date[] ENDDATE = null;
	private String[] ID = null;
	private String[] REPORTID = null;
	private String[] CURRENTREPOADMID = null;
	private String[] OWNERNAME = null;
	private String[] RECOG = null;
	private String[] PRSS = null;
	private String[] APPENDTYPE = null;
	/**
	 * COUNT results kept as the driver's string form, e.g. "3"; null until the matching count
	 * method runs.
	 */
	private String readyCnt = null;
	private String completeCnt = null;

	/**
	 * Row count of the last query run, whichever method ran it; after a count method it is 1,
	 * since COUNT without GROUP BY returns a single row.
	 */
	private int tCount;

	/**
	 * Lists rows where usID is the approver (A.RECOG_USER_ID), A.RECOG equals gubun, and the step
	 * is the report's current one (A.ID = B.CURRENT_REPOADM_ID); findOption picks which name
	 * column must equal filterValue exactly.
	 */
	public void getApproveList(String usID, int gubun, String findOption, Object filterValue){
		
		StringBuilder sql = new StringBuilder(250);
		int count = 0 ;
		// bind values for the placeholders, in query order
		Object[] params;
		
		
		
		try {
			// findOption is only dereferenced when filterValue is non-null, so a null filter with
			// a null option falls through to the unfiltered query; a non-null filter with a null
			// option throws NullPointerException, which the catch below wraps in a
			// RuntimeException.
			if((filterValue != null) && (findOption.equals("docName"))){

			// Inner joins: a REPOADM row with no matching report, document, department or either
			// user row is dropped. gubun is an int concatenated as a numeric literal, while the
			// filter and user id go through placeholders.
			sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
			.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
			.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
			.append(" AND C.NAME = ?")
			.append(" AND A.RECOG_USER_ID = ?  AND A.ID = B.CURRENT_REPOADM_ID  AND A.RECOG = " + gubun + "  ORDER BY A.ID DESC ");
			// Order must match the placeholders: the name filter comes before RECOG_USER_ID in the
			// SQL, so filterValue is bound first.
			params = new Object[]{filterValue, usID};
			}else if((filterValue != null) && (findOption.equals("deptName"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND D.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?  AND A.ID = B.CURRENT_REPOADM_ID  AND A.RECOG = " + gubun + "  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else if((filterValue != null) && (findOption.equals("requester"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND E.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?  AND A.ID = B.CURRENT_REPOADM_ID  AND A.RECOG = " + gubun + "  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else if((filterValue != null) && (findOption.equals("reporter"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND F.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?  AND A.ID = B.CURRENT_REPOADM_ID  AND A.RECOG = " + gubun + "  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else{
				// Any unrecognised findOption, or a null filterValue, ends here and lists all
				// matching rows with only the user id bound.
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND A.RECOG_USER_ID = ?  AND A.ID = B.CURRENT_REPOADM_ID  AND A.RECOG = " + gubun + "  ORDER BY A.ID DESC ");
				params = new Object[]{usID};
			}
			// Prints the SQL text with its ? placeholders, so the bound values do not appear in
			// this output.
			System.out.println("getApproveList::::::" + sql);
			rs = execQuery(sql,params);

			// Returning early still runs the finally block, but leaves the arrays and tCount from
			// the previous call untouched.
			if ( rs == null ) return;

			// last() and beforeFirst() require a scrollable ResultSet; on a forward-only one JDBC
			// throws SQLException, which is logged and rethrown below.
			rs.last();

			// getRow() after last() gives the row count, e.g. 5 rows gives 5; with no rows it
			// returns 0 and every array below is empty rather than null.
			count = rs.getRow();

			// Rewinds so the loop's first next() lands on row 1 again.
			rs.beforeFirst();

			// Arrays are sized from the count just taken, so the loop below fills exactly count
			// slots and i never runs past the end.
			DOCNAME = new String[count];
			DEPTNAME = new String[count];
			MANAGER = new String[count];
			ID = new String[count];
			REPORTER = new String[count];
			USERID = new String[count];
			STARTDATE = new Date[count];
			ENDDATE = new Date[count];
			REPORTID = new String[count];
			CURRENTREPOADMID = new String[count];
			OWNERNAME = new String[count];
			RECOG = new String[count];
			PRSS = new String[count];
			APPENDTYPE = new String[count];

			tCount = count;

			int i = 0;

			// Column numbers follow the SELECT list: 3 is E.NAME (the document's user), 5 is
			// F.NAME (the report's user), 4 and 6 are their ids.
			while ( rs.next() ) {

				DOCNAME[i] = rs.getString(1);
				DEPTNAME[i] = rs.getString(2);
				MANAGER[i] = rs.getString(3);
				ID[i] = rs.getString(4);
				REPORTER[i] = rs.getString(5);
				USERID[i] = rs.getString(6);
				STARTDATE[i] = rs.getDate(7);
				ENDDATE[i] = rs.getDate(8);
				REPORTID[i] = rs.getString(9);
				CURRENTREPOADMID[i] = rs.getString(10);
				OWNERNAME[i] = rs.getString(11);
				RECOG[i] = rs.getString(12);
				PRSS[i] = rs.getString(13);
				APPENDTYPE[i] = rs.getString(14);

				i++;
			}


		}catch (SQLException sqlEx) {
			// Logs the SQL text alongside the driver's state, code and message before rethrowing,
			// since callers only see the wrapped exception.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",  sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex){
			// Any other failure, including a NullPointerException from a null findOption, reaches
			// callers unchecked.
			throw new RuntimeException(ex);
		} finally {
			// Each close has its own try, so a failure closing the connection still lets stmt and
			// rs be closed; errors here are printed and not rethrown.
			try {
				if(con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Same fill path as getApproveList, but A.RECOG may equal either gubun1 or gubun2, and there
	 * is no A.ID = B.CURRENT_REPOADM_ID condition, so every step assigned to usID matches, not
	 * only a report's current step.
	 */
	public void getAppCompleteList(String usID,int gubun1,int gubun2, String findOption, Object filterValue){
		
		StringBuilder sql = new StringBuilder(250);
		int count = 0 ;
		// bind values for the placeholders, in query order
		Object[] params;
		
		try {
			if((filterValue != null) && (findOption.equals("docName"))){

			// With gubun1 = 2 and gubun2 = 3 the tail reads AND (A.RECOG = 2 OR A.RECOG = 3); the
			// two ints are concatenated, and filterValue and usID stay bound in that order.
			sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
			.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
			.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
			.append(" AND C.NAME = ?")
			.append(" AND A.RECOG_USER_ID = ?" + " AND (A.RECOG = " + gubun1 + " OR A.RECOG = " +  gubun2 +")  ORDER BY A.ID DESC ");
			params = new Object[]{filterValue, usID};

			}else if((filterValue != null) && (findOption.equals("deptName"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND D.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?" + " AND (A.RECOG = " + gubun1 + " OR A.RECOG = " +  gubun2 +")  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else if((filterValue != null) && (findOption.equals("requester"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND E.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?" + " AND (A.RECOG = " + gubun1 + " OR A.RECOG = " +  gubun2 +")  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else if((filterValue != null) && (findOption.equals("reporter"))){
				sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
				.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
				.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
				.append(" AND F.NAME = ?")
				.append(" AND A.RECOG_USER_ID = ?" + " AND (A.RECOG = " + gubun1 + " OR A.RECOG = " +  gubun2 +")  ORDER BY A.ID DESC ");
				params = new Object[]{filterValue, usID};
			}else{
			// Fallback for a null filter or an unrecognised option: only the approver and RECOG
			// conditions apply.
			sql.append(" SELECT  C.NAME,D.NAME,E.NAME,E.ID,F.NAME,B.USER_ID,C.START_DATE,C.END_DATE,A.REPORT_ID,B.CURRENT_REPOADM_ID,C.OWNER_NAME,A.RECOG,B.PRSS,C.APPEND_TYPE ")
			.append(" FROM MOUMI_REPOADM A,MOUMI_TOT_REPORT B,MOUMI_TOT_DOC C,MOUMI_DEPT D,MOUMI_MUSER E,MOUMI_MUSER F ")
			.append(" WHERE A.REPORT_ID = B.ID AND B.DOC_ID = C.ID AND C.DEPT_ID = D.ID AND C.USER_ID = E.ID  AND B.USER_ID = F.ID ")
			.append(" AND A.RECOG_USER_ID = ?" + " AND (A.RECOG = " + gubun1 + " OR A.RECOG = " +  gubun2 +")  ORDER BY A.ID DESC ");
			params = new Object[]{usID};
			}
			System.out.println("getAppCompleteList::::::" + sql);
			// Reassigns the shared rs, so this call's result replaces whatever a previous call
			// left there.
			rs = execQuery(sql,params);

			if ( rs == null ) return;

			// Same scroll-count-rewind sequence as getApproveList, with the same
			// scrollable-ResultSet requirement and the same early return on null.
			rs.last();

			count = rs.getRow();

			rs.beforeFirst();

			DOCNAME = new String[count];
			DEPTNAME = new String[count];
			MANAGER = new String[count];
			ID = new String[count];
			REPORTER = new String[count];
			USERID = new String[count];
			STARTDATE = new Date[count];
			ENDDATE = new Date[count];
			REPORTID = new String[count];
			CURRENTREPOADMID = new String[count];
			OWNERNAME = new String[count];
			RECOG = new String[count];
			PRSS = new String[count];
			APPENDTYPE = new String[count];

			tCount = count;

			int i = 0;

			while ( rs.next() ) {

				DOCNAME[i] = rs.getString(1);
				DEPTNAME[i] = rs.getString(2);
				MANAGER[i] = rs.getString(3);
				ID[i] = rs.getString(4);
				REPORTER[i] = rs.getString(5);
				USERID[i] = rs.getString(6);
				STARTDATE[i] = rs.getDate(7);
				ENDDATE[i] = rs.getDate(8);
				REPORTID[i] = rs.getString(9);
				CURRENTREPOADMID[i] = rs.getString(10);
				OWNERNAME[i] = rs.getString(11);
				RECOG[i] = rs.getString(12);
				PRSS[i] = rs.getString(13);
				APPENDTYPE[i] = rs.getString(14);

				i++;
			}


		}catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",  sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex){
			throw new RuntimeException(ex);
		} finally {
			try {
				if(con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Counts steps for usID with A.RECOG = 1 that are the report's current step; the result goes
	 * to readyCnt, and tCount is overwritten.
	 */
	public void getApproveReadyCnt(String usID){

		StringBuilder sql = new StringBuilder(250);
		int count = 0 ;

		try {

			// Uses the same joins as the list queries, so rows dropped there by a missing join
			// partner are not counted here either.
			sql.append(" SELECT  COUNT(A.RECOG) CNT ")
			.append(" FROM MOUMI_REPOADM A")
			.append(" ,MOUMI_TOT_REPORT B ")
			.append(" ,MOUMI_TOT_DOC C")
			.append(" ,MOUMI_DEPT D")
			.append(" ,MOUMI_MUSER E")
			.append(" ,MOUMI_MUSER F  ")
			.append(" WHERE ")
			.append(" A.REPORT_ID = B.ID ")
			.append(" AND B.DOC_ID = C.ID ")
			.append(" AND C.DEPT_ID = D.ID ")
			.append(" AND C.USER_ID = E.ID ")
			.append(" AND B.USER_ID = F.ID  ")
			.append(" AND B.CURRENT_REPOADM_ID = A.ID")
			.append(" AND A.RECOG_USER_ID = ?  ")
			.append(" AND (A.RECOG = 1)");

			System.out.println("getApproveReadyCnt::::::" + sql);
			// The user id is the only bound value; the RECOG value 1 is written into the SQL text.
			rs = execQuery(sql,new Object[]{usID});

			if ( rs == null ) return;

			rs.last();

			count = rs.getRow();

			rs.beforeFirst();

			// Overwritten by the loop, since the aggregate always yields one row; it stays empty
			// only if that row cannot be read.
			readyCnt = new String();
			// Sets tCount to 1 here, replacing any list count a previous call stored.
			tCount = count;

			int i = 0;

			// Runs once for the single COUNT row; getString turns the number into text, e.g. "4".
			while ( rs.next() ) {

				readyCnt = rs.getString(1);
				i++;
			}


		}catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",  sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex){
			throw new RuntimeException(ex);
		} finally {
			try {
				if(con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Counts steps for usID with A.RECOG = 2 into completeCnt; unlike getApproveReadyCnt it has no
	 * B.CURRENT_REPOADM_ID = A.ID condition, so it counts matching steps whether or not they are a
	 * report's current one.
	 */
	public void getApproveCompleteCnt(String usID){
		
		StringBuilder sql = new StringBuilder(250);
		int count = 0 ;
		
		try {

			// Same joins as the other queries, with the RECOG value 2 written into the SQL text.
			sql.append("SELECT  COUNT(A.RECOG) CNT ")
			.append(" FROM MOUMI_REPOADM A")
			.append(" ,MOUMI_TOT_REPORT B ")
			.append(" ,MOUMI_TOT_DOC C")
			.append(" ,MOUMI_DEPT D")
			.append(" ,MOUMI_MUSER E")
			.append(" ,MOUMI_MUSER F  ")
			.append(" WHERE ")
			.append(" A.REPORT_ID = B.ID ")
			.append(" AND B.DOC_ID = C.ID ")
			.append(" AND C.DEPT_ID = D.ID ")
			.append(" AND C.USER_ID = E.ID ")
			.append(" AND B.USER_ID = F.ID  ")
			.append(" AND A.RECOG_USER_ID = ?  ")
			.append(" AND (A.RECOG = 2)");

			System.out.println("getApproveCompleteCnt::::::" + sql);
			rs = execQuery(sql,new Object[]{usID});

			if ( rs == null ) return;

			rs.last();

			count = rs.getRow();

			rs.beforeFirst();

			completeCnt = new String();
			// As in getApproveReadyCnt, tCount becomes 1 and no longer reflects any list length.
			tCount = count;

			int i = 0;

			while ( rs.next() ) {

				completeCnt = rs.getString(1);
				i++;
			}


		}catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",  sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex){
			throw new RuntimeException(ex);
		} finally {
			try {
				if(con != null)
					con.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if(rs != null)
					rs.close();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}





	/**
	 * Returns a new array so callers cannot replace entries in the stored one; returns null if no
	 * list method has filled the arrays yet. The getters below follow the same pattern.
	 */
	public String[] getDocName(){
		String[] ret = null;
		if (this.DOCNAME != null) {
			ret = new String[this.DOCNAME.length];
			for(int i=0;i<this.DOCNAME.length;i++)
				ret[i] = this.DOCNAME[i];
		}
		return ret;
	}


	public String[] getDeptName(){
		String[] ret = null;
		if (this.DEPTNAME != null) {
			ret = new String[this.DEPTNAME.length];
			for(int i=0;i<this.DEPTNAME.length;i++)
				ret[i] = this.DEPTNAME[i];
		}
		return ret;
	}

	public String[] getManager(){
		String[] ret = null;
		if (this.MANAGER != null) {
			ret = new String[this.MANAGER.length];
			for(int i=0;i<this.MANAGER.length;i++)
				ret[i] = this.MANAGER[i];
		}
		return ret;
	}

	public String[] getReporter(){
		String[] ret = null;
		if (this.REPORTER != null) {
			ret = new String[this.REPORTER.length];
			for(int i=0;i<this.REPORTER.length;i++)
				ret[i] = this.REPORTER[i];
		}
		return ret;
	}


	public String[] getUserId(){
		String[] ret = null;
		if (this.USERID != null) {
			ret = new String[this.USERID.length];
			for(int i=0;i<this.USERID.length;i++)
				ret[i] = this.USERID[i];
		}
		return ret;
	}

	/**
	 * The copy is shallow: the Date objects themselves are shared with the stored array, so
	 * changing one through the returned array changes it here too.
	 */
	public Date[] getStartDate(){
		Date[] ret = null;
		if (this.STARTDATE != null) {
			ret = new Date[this.STARTDATE.length];
			for(int i=0;i<this.STARTDATE.length;i++)
				ret[i] = this.STARTDATE[i];
		}
		return ret;
	}

	public Date[] getEndDate(){
		Date[] ret = null;
		if (this.ENDDATE != null) {
			ret = new Date[this.ENDDATE.length];
			for(int i=0;i<this.ENDDATE.length;i++)
				ret[i] = this.ENDDATE[i];
		}
		return ret;
	}

	public String[] getID(){
		String[] ret = null;
		if (this.ID != null) {
			ret = new String[this.ID.length];
			for(int i=0;i<this.ID.length;i++)
				ret[i] = this.ID[i];
		}
		return ret;
	}


	public String[] getReportId(){
		String[] ret = null;
		if (this.REPORTID != null) {
			ret = new String[this.REPORTID.length];
			for(int i=0;i<this.REPORTID.length;i++)
				ret[i] = this.REPORTID[i];
		}
		return ret;
	}
	public String[] getCurrentRepoAdm(){
		String[] ret = null;
		if (this.CURRENTREPOADMID != null) {
			ret = new String[this.CURRENTREPOADMID.length];
			for(int i=0;i<this.CURRENTREPOADMID.length;i++)
				ret[i] = this.CURRENTREPOADMID[i];
		}
		return ret;
	}
	public String[] getOwnerName(){
		String[] ret = null;
		if (this.OWNERNAME != null) {
			ret = new String[this.OWNERNAME.length];
			for(int i=0;i<this.OWNERNAME.length;i++)
				ret[i] = this.OWNERNAME[i];
		}
		return ret;
	}

	public String[] getRecog(){
		String[] ret = null;
		if (this.RECOG != null) {
			ret = new String[this.RECOG.length];
			for(int i=0;i<this.RECOG.length;i++)
				ret[i] = this.RECOG[i];
		}
		return ret;
	}
	public String[] getAPPENDTYPE(){
		String[] ret = null;
		if (this.APPENDTYPE != null) {
			ret = new String[this.APPENDTYPE.length];
			for(int i=0;i<this.APPENDTYPE.length;i++)
				ret[i] = this.APPENDTYPE[i];
		}
		return ret;
	}
	public String[] getPrss(){
		String[] ret = null;
		if (this.PRSS != null) {
			ret = new String[this.PRSS.length];
			for(int i=0;i<this.PRSS.length;i++)
				ret[i] = this.PRSS[i];
		}
		return ret;
	}
	
	
	/**
	 * Returns null until getApproveReadyCnt has completed a query.
	 */
	public String getReady(){
		return this.readyCnt;
	}
	public String getComplete(){
		return this.completeCnt;
	}
	/**
	 * Reflects only the most recent query method, list or count, so read it right after the call
	 * it belongs to.
	 */
	public int getTcount(){
		return this.tCount;
	}
	
}
