/*
 * Loads, for one user, the department grade and hierarchy ids, and then the list of open report
 * requests that user may answer, keeping each result in fields that getters read later.
 * getGradeQuery looks up the user's department and stores its grade, id, upper department and
 * organ; getId, getUpperDept and getOrgan return values that fit the id, upperDept and organ
 * parameters of executeQuery. executeQuery matches reports against three department ids, while
 * executeQuery2 takes a single one; both fill parallel arrays indexed by result row. Every query
 * runs through execQuery inherited from DBManager and closes the result set, statement and
 * connection in finally.
 */
package kr.co.valrolin.beans.entity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inherits execQuery and the stmt and con fields from DBManager; each query method overwrites rs
 * and its result fields, so an instance holds only the data of its latest query.
 */
public class AcceptReport extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(AcceptReport.class);
	/**
	 * Cursor of the query in progress; each query method reassigns it and closes it in finally.
	 */
	private ResultSet rs = null;
	/**
	 * Row count of the most recent query, found by moving the cursor to the last row.
	 */
	private int count = 0;

	private String nameList[] = null;
	private String nameUp[] = null;
	private String nameDept[] = null;
	private String upDeptName[] = null;
	private String[] upperNm = null;
	private String ownerName[] = null;
	private String phone[] = null;
	private String submitDate[] = null;
	private String founDation[] = null;
	private String upperDept = null;
	/**
	 * rt.prss for each row; the list queries only return rows whose value is 0 through 3.
	 */
	private int prss[] = null;
	/**
	 * rt.DOWN_DOC_ID for each row, with a null column stored as 0 through coalesce.
	 */
	private int downDocId[] = null;
	private byte attachments[] = null;
	/**
	 * Row count that getCount returns; only executeQuery and executeQuery2 set it, so
	 * getGradeQuery leaves it unchanged.
	 */
	private int tCount;
	private String nullNameup[] = null;
	private int grade = 0;
	private String organ = null;
	private String id = null;
	private String usID = null;
	/**
	 * Column 1 for each row: dc.exec_code, or the literal text '&nbsp' when that column is null.
	 */
	private String[] execCode = null;
	private java.util.Date startDate[] = null;
	private java.util.Date endDate[] = null;
	/**
	 * Receives rt.id, the id of the report row, not dc.id.
	 */
	private int docId[] = null;
	/**
	 * Result of FN_SNDCNT(DC.ID) for each row.
	 */
	private int sendCount[];
	/**
	 * AC.SUBMIT_LIMIT_CNT for each row; the query lists a row when this is 0, or while it is
	 * greater than the row's send count.
	 */
	private int moumiacptLimitstrategy[] = null;

	/**
	 * Doubles single quotes so a value can be embedded in an SQL string literal.
	 */
	private static String escape(Object value) {
		// Example: it's becomes it''s, which the database reads back as it's inside quotes.
		// String.valueOf turns null into the text "null", so a null argument is embedded as 'null'
		// and not as SQL NULL.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 메서드 명 : getGradeQuery()<br>
	 * 
	 * 
	 */
	public void getGradeQuery(String docID) {
		StringBuilder sql = new StringBuilder(250);
		String strDocid = docID;

		try {

			// docID is compared with moumi_muser.id, so it must be a user id; the join returns the
			// department of that user, and a null grade reads as 0.
			sql.append("select coalesce(dt.grade,0),dt.id,dt.UPPER_DEPT,dt.ORGAN from MOUMI_DEPT dt, moumi_muser us "
					+ "where us.DEPT_ID = dt.id " + "and us.id = '" + escape(strDocid) + "'");

			// If execQuery returns null, the early return still runs finally, and grade, id,
			// upperDept and organ keep their earlier values.
			this.rs = execQuery(sql);
			if (this.rs == null) {
				return;
			}
			// last() and beforeFirst() need a scrollable result set; on a forward-only one JDBC
			// throws SQLException, which ends up wrapped in RuntimeException. count is set here,
			// but getCount does not read it.
			rs.last();
			this.count = rs.getRow();
			rs.beforeFirst();

			int i = 0;
			// Resetting to empty strings means a user with no matching row yields "" instead of
			// values from a previous call; grade is not reset, so it keeps its earlier value,
			// which is 0 on a new instance.
			id = new String();
			upperDept = new String();
			organ = new String();

			// When several rows match, each pass overwrites the four fields, so the last row wins.
			while (this.rs.next()) {
				this.grade = this.rs.getInt(1);
				this.id = this.rs.getString(2);
				this.upperDept = this.rs.getString(3);
				this.organ = this.rs.getString(4);
				i++;
			}
		} catch (SQLException sqlEx) {
			// Logs the SQL state, vendor error code, message and the built SQL, then rethrows
			// unchecked; the Exception catch below wraps any other failure the same way.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(),
					sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// Each close has its own try, so a failure closing rs still lets stmt and con close;
			// these failures are printed and not thrown, so an exception already propagating from
			// the try block is not replaced.
			try {
				if (this.rs != null) {
					this.rs.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.stmt != null) {
					this.stmt.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.con != null) {
					this.con.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return;
	}

	/**
	 * 메서드 명 : executeQuery()<br>
	 * 
	 * 
	 */
	public void executeQuery(String id, String upperDept, String organ, String findOption, Object filterValue,
			String usID) {
		StringBuilder sql = new StringBuilder(250);

		try {
			// The outer test sends a non-null filterValue with a null findOption to the unfiltered
			// query at the else. Inside, every branch checks filterValue != null first, so a null
			// filterValue short-circuits before equals runs, even with a null findOption, and
			// falls to the unfiltered query. Example: findOption "totDoc.executionCode" with
			// filterValue "A1" adds dc.exec_code like '%A1%'. A findOption that matches no branch
			// also gives the unfiltered list.
			if (filterValue == null || findOption != null) {
				if (filterValue != null && findOption.equals("totDoc.name")) {
					// Shared conditions: neither document nor report is deleted; the report is
					// addressed to one of the three departments with no user, or directly to usID;
					// prss is 0 to 3; sysdate lies between start and end date; the submit limit is
					// 0 or above FN_SNDCNT. Rows sort by end date, then report id. filterValue
					// goes through String.valueOf, and % or _ inside it keep their LIKE meaning.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "','" + escape(upperDept) + "','" + escape(organ)
									+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and dc.name like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else if (filterValue != null && findOption.equals("totDoc.executionCode")) {
					// Same query, but it filters on the execution code instead of the document
					// name.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "','" + escape(upperDept) + "','" + escape(organ)
									+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and dc.exec_code like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else if (filterValue != null && findOption.equals("totDoc.mUser.name")) {
					// Same query, but it filters on DC.OWNER_NAME.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "','" + escape(upperDept) + "','" + escape(organ)
									+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and DC.OWNER_NAME like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else {
					// Same query with no text filter; reached when filterValue is null or
					// findOption matches none of the three names above.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "','" + escape(upperDept) + "','" + escape(organ)
									+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" order by dc.END_DATE,rt.id asc");
				}

			} else {
				// Unfiltered query, reached when a non-null filterValue comes with a null
				// findOption.
				sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
						.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
						.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
						.append(" where rt.doc_id = dc.id")
						.append(" and dc.dept_id = dt.id")
						.append(" and dc.del_type='N'")
						.append(" and rt.del_type='N'")
						.append(" and ((rt.dept_id in ('" + escape(id) + "','" + escape(upperDept) + "','" + escape(organ)
								+ "') and rt.user_id is null) or (rt.user_id = ('" + escape(usID) + "'))) ")
						.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
						.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
						.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
						.append(" order by dc.END_DATE,rt.id asc");
			}

			// A null result returns early through finally and leaves every array and tCount from
			// the previous call in place.
			this.rs = execQuery(sql);
			if (this.rs == null) {
				return;
			}
			// Jumping to the last row gives the row count, so the arrays can be sized exactly
			// before reading; an empty result gives count 0 and zero-length arrays.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			// All eleven arrays get one slot per row, and index i in each refers to the same
			// result row.
			execCode = new String[count];
			nameList = new String[count];
			nameUp = new String[count];
			ownerName = new String[count];
			startDate = new java.util.Date[count];
			endDate = new java.util.Date[count];
			prss = new int[count];
			downDocId = new int[count];
			docId = new int[count];
			sendCount = new int[count];
			moumiacptLimitstrategy = new int[count];

			// getCount returns tCount, so after this point it reports this query's row count.
			this.tCount = this.count;

			int i = 0;

			// Columns map by position: 1 exec code, 2 document name, 3 department name, 4 owner
			// name, 5 and 6 start and end date, 7 prss, 8 down doc id, 9 report id, 10 send count,
			// 11 submit limit. A null date stays null, while getInt turns a null column into 0.
			while (this.rs.next()) {
				execCode[i] = this.rs.getString(1);
				nameList[i] = this.rs.getString(2);
				nameUp[i] = this.rs.getString(3);
				ownerName[i] = this.rs.getString(4);
				startDate[i] = this.rs.getDate(5);
				endDate[i] = this.rs.getDate(6);
				prss[i] = this.rs.getInt(7);
				downDocId[i] = this.rs.getInt(8);
				docId[i] = this.rs.getInt(9);
				sendCount[i] = this.rs.getInt(10);
				moumiacptLimitstrategy[i] = this.rs.getInt(11);
				i++;
			}
		} catch (SQLException sqlEx) {
			// Same handling as in getGradeQuery: log the details, then wrap the exception in
			// RuntimeException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(),
					sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// Closes in the same order as getGradeQuery, so the connection is closed after every
			// list query.
			try {
				if (this.rs != null) {
					this.rs.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.stmt != null) {
					this.stmt.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.con != null) {
					this.con.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 메서드 명 : executeQuery2()<br>
	 * 
	 * 
	 */
	public void executeQuery2(String id, String findOption, Object filterValue, String usID) {
		StringBuilder sql = new StringBuilder(250);

		try {
			// Branch selection works exactly as in executeQuery; only the department match in the
			// SQL differs.
			if (filterValue == null || findOption != null) {
				if (filterValue != null && findOption.equals("totDoc.name")) {
					// Matches reports whose dept_id equals the single id and have no user, or
					// whose user_id equals usID. Every other condition and the column order match
					// executeQuery, so the arrays fill the same way.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "') and rt.user_id is null) or (rt.user_id = ('"
									+ escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and dc.name like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else if (filterValue != null && findOption.equals("totDoc.executionCode")) {
					// Same query, but it filters on the execution code.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "') and rt.user_id is null) or (rt.user_id = ('"
									+ escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and dc.exec_code like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else if (filterValue != null && findOption.equals("totDoc.mUser.name")) {
					// Same query, but it filters on the owner name.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "') and rt.user_id is null) or (rt.user_id = ('"
									+ escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" and DC.OWNER_NAME like '%" + escape(filterValue) + "%'")
							.append(" order by dc.END_DATE,rt.id asc");
				} else {
					// Unfiltered query for a null filterValue or a findOption not matched above.
					sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
							.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
							.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
							.append(" where rt.doc_id = dc.id")
							.append(" and dc.dept_id = dt.id")
							.append(" and dc.del_type='N'")
							.append(" and rt.del_type='N'")
							.append(" and ((rt.dept_id in ('" + escape(id) + "') and rt.user_id is null) or (rt.user_id = ('"
									+ escape(usID) + "'))) ")
							.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
							.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
							.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
							.append(" order by dc.END_DATE,rt.id asc");
				}

			} else {
				// Unfiltered query for a non-null filterValue with a null findOption.
				sql.append(" select coalesce(dc.exec_code,'&nbsp'),dc.name,dt.name,DC.OWNER_NAME")
						.append(" ,dc.start_date,dc.end_date,rt.prss,coalesce(rt.DOWN_DOC_ID,0),rt.id,FN_SNDCNT(DC.ID),AC.SUBMIT_LIMIT_CNT ")
						.append(" from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
						.append(" where rt.doc_id = dc.id")
						.append(" and dc.dept_id = dt.id")
						.append(" and dc.del_type='N'")
						.append(" and rt.del_type='N'")
						.append(" and ((rt.dept_id in ('" + escape(id) + "') and rt.user_id is null) or (rt.user_id = ('"
								+ escape(usID) + "'))) ")
						.append(" and rt.prss in (0,1,2,3)").append(" and dc.end_date >= sysdate")
						.append(" and dc.start_date <= sysdate").append(" AND DC.ACPT_LIMIT = AC.ID")
						.append(" AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))")
						.append(" order by dc.END_DATE,rt.id asc");
			}

			// Reads the result the same way as executeQuery, including the early return that keeps
			// the earlier arrays when the result is null.
			this.rs = execQuery(sql);
			if (this.rs == null) {
				return;
			}
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			execCode = new String[count];
			nameList = new String[count];
			nameUp = new String[count];
			ownerName = new String[count];
			startDate = new java.util.Date[count];
			endDate = new java.util.Date[count];
			prss = new int[count];
			downDocId = new int[count];
			docId = new int[count];

			sendCount = new int[count];

			moumiacptLimitstrategy = new int[count];

			// Updates the count that getCount reports.
			this.tCount = this.count;

			int i = 0;

			while (this.rs.next()) {
				execCode[i] = this.rs.getString(1);
				nameList[i] = this.rs.getString(2);
				nameUp[i] = this.rs.getString(3);
				ownerName[i] = this.rs.getString(4);
				startDate[i] = this.rs.getDate(5);
				endDate[i] = this.rs.getDate(6);
				prss[i] = this.rs.getInt(7);
				downDocId[i] = this.rs.getInt(8);
				docId[i] = this.rs.getInt(9);

				sendCount[i] = this.rs.getInt(10);

				moumiacptLimitstrategy[i] = this.rs.getInt(11);

				i++;
			}
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(),
					sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				if (this.rs != null) {
					this.rs.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.stmt != null) {
					this.stmt.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			try {
				if (this.con != null) {
					this.con.close();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 메서드 명 : getNameList()<br>
	 * 
	 * 
	 */
	public String[] getNameList() {
		// Returns a new array holding the same elements, so callers can change it without touching
		// the stored one; returns null until a list query has filled the field.
		String[] ret = null;
		if (nameList != null) {
			ret = new String[nameList.length];
			for (int i = 0; i < nameList.length; i++) {
				ret[i] = nameList[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getNameUp()<br>
	 * 
	 * 
	 */
	public String[] getNameUp() {
		// Department names (dt.name) per row, copied the same way.
		String[] ret = null;
		if (nameUp != null) {
			ret = new String[nameUp.length];
			for (int i = 0; i < nameUp.length; i++) {
				ret[i] = nameUp[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getUpperNm()<br>
	 * 
	 * 
	 */
	public String[] getUpperNm() {
		String[] ret = null;
		if (upperNm != null) {
			ret = new String[upperNm.length];
			for (int i = 0; i < upperNm.length; i++) {
				ret[i] = upperNm[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getNameDept()<br>
	 * 
	 * 
	 */
	public String[] getNameDept() {
		String[] ret = null;
		if (nameDept != null) {
			ret = new String[nameDept.length];
			for (int i = 0; i < nameDept.length; i++) {
				ret[i] = nameDept[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getOwnerName()<br>
	 * 
	 * 
	 */
	public String[] getOwnerName() {
		// Owner names per row, copied the same way.
		String[] ret = null;
		if (ownerName != null) {
			ret = new String[ownerName.length];
			for (int i = 0; i < ownerName.length; i++) {
				ret[i] = ownerName[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getId()<br>
	 * 
	 * 
	 */
	public String getId() {
		// Department id found by the last getGradeQuery; empty string if that call found no row,
		// null before any call.
		return this.id;
	}

	/**
	 * 메서드 명 : getPhone()<br>
	 * 
	 * 
	 */
	public String[] getPhone() {
		String[] ret = null;
		if (phone != null) {
			ret = new String[phone.length];
			for (int i = 0; i < phone.length; i++) {
				ret[i] = phone[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getSubmitdate()<br>
	 * 
	 * 
	 */
	public String[] getSubmitdate() {
		String[] ret = null;
		if (submitDate != null) {
			ret = new String[submitDate.length];
			for (int i = 0; i < submitDate.length; i++) {
				ret[i] = submitDate[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getFounDation()<br>
	 * 
	 * 
	 */
	public String[] getFounDation() {
		String[] ret = null;
		if (founDation != null) {
			ret = new String[founDation.length];
			for (int i = 0; i < founDation.length; i++) {
				ret[i] = founDation[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getDowndocid()<br>
	 * 
	 * 
	 */
	public int[] getDowndocid() {
		// Copy of the down doc ids; 0 where the column was null.
		int[] ret = null;
		if (downDocId != null) {
			ret = new int[downDocId.length];
			for (int i = 0; i < downDocId.length; i++) {
				ret[i] = downDocId[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getGrade()<br>
	 * 
	 * 
	 */
	public int getGrade() {
		// Department grade from getGradeQuery; 0 on a new instance or when the grade column is
		// null.
		return this.grade;
	}

	/**
	 * 메서드 명 : getPrss()<br>
	 * 
	 * 
	 */
	public int[] getPrss() {
		// Copy of the prss values, each between 0 and 3 after a list query.
		int[] ret = null;
		if (prss != null) {
			ret = new int[prss.length];
			for (int i = 0; i < prss.length; i++) {
				ret[i] = prss[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getOrgan()<br>
	 * 
	 * 
	 */
	public String getOrgan() {
		// Organ id from the last getGradeQuery, with the same empty and null cases as getId.
		return this.organ;
	}

	/**
	 * 메서드 명 : getUpperDept()<br>
	 * 
	 * 
	 */
	public String getUpperDept() {
		// Upper department id from the last getGradeQuery, with the same empty and null cases as
		// getId.
		return this.upperDept;
	}

	/**
	 * 메서드 명 : getAttachments()<br>
	 * 
	 * 
	 */
	public byte[] getAttachments() {
		byte[] ret = null;
		if (attachments != null) {
			ret = new byte[attachments.length];
			for (int i = 0; i < attachments.length; i++) {
				ret[i] = attachments[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getCount()<br>
	 * 
	 * 
	 */
	public int getCount() {
		// Row count of the last list query that got a result set; 0 before any list query.
		return this.tCount;
	}

	/**
	 * 메서드 명 : getNullnameup()<br>
	 * 
	 * 
	 */
	public String[] getNullnameup() {
		String[] ret = null;
		if (nullNameup != null) {
			ret = new String[nullNameup.length];
			for (int i = 0; i < nullNameup.length; i++) {
				ret[i] = nullNameup[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getExeccode()<br>
	 * 
	 * 
	 */
	public String[] getExeccode() {
		// Copy of the exec codes, where a null code appears as '&nbsp'.
		String[] ret = null;
		if (execCode != null) {
			ret = new String[execCode.length];
			for (int i = 0; i < execCode.length; i++) {
				ret[i] = execCode[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getUpperName()<br>
	 * 
	 * 
	 */
	public String[] getUpperName() {
		String[] ret = null;
		if (upDeptName != null) {
			ret = new String[upDeptName.length];
			for (int i = 0; i < upDeptName.length; i++) {
				ret[i] = upDeptName[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getStartdate()<br>
	 * 
	 * 
	 */
	public java.util.Date[] getStartdate() {
		// The array is new, but it shares the Date objects with the stored array, so changing a
		// returned Date also changes the stored one.
		java.util.Date[] ret = null;
		if (startDate != null) {
			ret = new java.util.Date[startDate.length];
			for (int i = 0; i < startDate.length; i++) {
				ret[i] = startDate[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getEnddate()<br>
	 * 
	 * 
	 */
	public java.util.Date[] getEnddate() {
		// Shares the Date objects in the same way as getStartdate.
		java.util.Date[] ret = null;
		if (endDate != null) {
			ret = new java.util.Date[endDate.length];
			for (int i = 0; i < endDate.length; i++) {
				ret[i] = endDate[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getDocid()<br>
	 * 
	 * 
	 */
	public int[] getDocid() {
		// Holds report ids (rt.id), filled from column 9.
		int[] ret = null;
		if (docId != null) {
			ret = new int[docId.length];
			for (int i = 0; i < docId.length; i++) {
				ret[i] = docId[i];
			}
		}
		return ret;
	}

	/**
	 * 메서드 명 : getSendReqCount()<br>
	 * 
	 * 
	 */
	public int[] getSendReqCount() {
		// Copy of the send counts that the query compared against the submit limit.
		int[] ret = null;
		if (sendCount != null) {
			ret = new int[sendCount.length];
			for (int i = 0; i < sendCount.length; i++) {
				ret[i] = sendCount[i];
			}
		}
		return ret;

	}

	/**
	 * 메서드 명 : getMoumiAcptLimitStrategy()<br>
	 * 
	 * 
	 */
	public int[] getMoumiAcptLimitStrategy() {
		// Copy of the submit limits, where 0 means the query applied no limit to that row.
		int[] ret = null;
		if (moumiacptLimitstrategy != null) {
			ret = new int[moumiacptLimitstrategy.length];
			for (int i = 0; i < moumiacptLimitstrategy.length; i++) {
				ret[i] = moumiacptLimitstrategy[i];
			}
		}
		return ret;

	}

}
