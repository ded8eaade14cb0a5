/*
 * Runs report-listing queries that join documents, reports, departments and acceptance-limit rows,
 * filtered by either the submitting user or a department. Each result row is unpacked into
 * parallel arrays held on the instance. A caller first invokes executeQuery or executeQuery2 and
 * then reads the arrays through getters that return copies; index i in every array describes the
 * same report row. The rs field and the count fields are shared state that each successful query
 * overwrites, so an instance reflects only its most recent result. Every method builds its SQL
 * text inline, quotes string values through escapeSql, runs the text through the inherited
 * execQuery or execUpdate, and cleans up in finally via close and execClose.
 */
package kr.co.valrolin.beans.entity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inherits the query, update and close helpers from DBManager. All results live in instance
 * fields, so a second query on the same object replaces the first query's arrays.
 */
public class SubmitReport extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(SubmitReport.class);
	/**
	 * Cursor of the current query. Each query method assigns it and closes it in finally;
	 * updateSecuOptn also closes it, though that method never assigns it.
	 */
	private ResultSet rs = null;
	/**
	 * Row count of the last query, read from the cursor position after last(). It is copied into
	 * tCount, which getCount returns.
	 */
	private int count = 0;
	private String[] nameList = null;
	private String[] nameUp = null;
	private String[] nameDept = null;
	private String[] ownerName = null;
	private String[] phone = null;
	private String[] submitDate = null;
	private String[] founDation = null;
	private String upperDept = null;
	private int prss[] = null;
	private int downDocId[] = null;
	private byte[] attachments = null;
	/**
	 * Copy of count that getCount exposes. It is only updated after a non-null result set has been
	 * counted.
	 */
	private int tCount;
	private String[] nullNameup = null;
	private int grade = 0;
	private String organ = null;
	private String[] id = null;
	private String[] execCode = null;
	/**
	 * Per-row document start and end dates, index-aligned with the other result arrays.
	 */
	private Date[] startDate = null;	
	private Date[] endDate = null;	
	private int[] docId = null;	
	private String[] docOwnerName = null;
	private String[] rptOwnerName = null;// 레포트데이터의 OWNER_NAME 값
	private String[] UserId = null;
	/**
	 * Report submission date per row. Null entries are the rows the queries sort last.
	 */
	private Date[] SubmitDate = null;
	/**
	 * Per-row SUBMIT_LIMIT_CNT from the acceptance-limit row joined through DC.ACPT_LIMIT. getInt
	 * yields 0 when that column is null.
	 */
	private int[] moumiacptLimitstrategy = null;
	/**
	 * Per-row RT.APPRO value, read with getInt, so a null column becomes 0.
	 */
	private int[] Appro = null;
	/**
	 * Set by getSysAuth from the user's sys_auth column and read through getAuthNum. It keeps its
	 * previous value when no user row matches.
	 */
	private int sysAuth;
	private String[] secuOption = null;  // 보안문서설정 여부

	// 사용자 ID 기준 제출 목록 조회
	public void executeQuery(String usID,String findOption,Object filterValue){
		// The branch depends on filterValue first. A null filterValue always falls to the final
		// unfiltered branch, so findOption is never dereferenced. A non-null filterValue with a
		// null findOption gets the same unfiltered query, and so does a findOption that matches
		// none of the options.
		StringBuilder sql = new StringBuilder(250);	
		try{
			if(filterValue!=null && findOption==null){
				// Every branch selects the same fifteen columns in the same order, and the read
				// loop below depends on that order by position. coalesce turns a null exec_code
				// into the HTML non-breaking-space entity and a null DOWN_DOC_ID into 0. Only rows
				// whose prss is 6, 12 or 14, with both document and report marked del_type 'N',
				// are listed. The order by puts rows that have a SUBMIT_DATE first, newest first,
				// and rows without one after them.
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp') ") 
					.append(" ,dc.name ")
					.append(" ,dt.name ")
					.append(" ,DC.OWNER_NAME ")
					.append(" ,RT.OWNER_NAME ")
					.append(" ,dc.start_date ")
					.append(" ,dc.end_date ")
					.append(" ,rt.prss ")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0) ")
					.append(" ,rt.id ")
					.append(" ,rt.user_id ")
					.append(" ,rt.SUBMIT_DATE ")
					.append(" ,AC.SUBMIT_LIMIT_CNT ")
					.append(" ,RT.APPRO ")
					.append(" ,rt.secu_yn")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.user_id = '" + escapeSql(usID) +"'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");	
			}else if(filterValue!=null && findOption.equals("totDoc.name")){
				// Adds a substring match on the document name: a filter value of ab becomes like
				// '%ab%'.
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append(" ,rt.secu_yn")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.user_id = '" + escapeSql(usID) +"'")
					.append("  and dc.name like '%" + escapeSql(filterValue) +"%'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");					
			}else if(filterValue!=null && findOption.equals("totDoc.executionCode")){
				// Works like the name search but matches the substring against the document's
				// exec_code column.
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append(" ,rt.secu_yn")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.user_id = '" + escapeSql(usID) +"'")
					.append("  and dc.exec_code like '%" + escapeSql(filterValue) +"%'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");	
			}else if(filterValue!=null && findOption.equals("totDoc.mUser.name")){
					// Matches the document OWNER_NAME exactly against the filter value after it
					// passes through the database function sp_cm_enc_fu. The comparison is
					// therefore made on that function's output, not the raw text.
					sql.append(" select ")
						.append(" coalesce(dc.exec_code,'&nbsp')")
						.append(" ,dc.name")
						.append(" ,dt.name")
						.append(" ,DC.OWNER_NAME")
						.append(" ,RT.OWNER_NAME")
						.append(" ,dc.start_date")
						.append(" ,dc.end_date")
						.append(" ,rt.prss")
						.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
						.append(" ,rt.id")
						.append(" ,rt.user_id")
						.append(" ,rt.SUBMIT_DATE")
						.append(" ,AC.SUBMIT_LIMIT_CNT")
						.append(" ,RT.APPRO ")
						.append(" ,rt.secu_yn")
						.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
						.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
						.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
						.append("AND DC.ACPT_LIMIT = AC.ID")
						.append("  and rt.user_id = '" + escapeSql(usID) +"'")
						.append("  and  dc.owner_name = sp_cm_enc_fu('" + escapeSql(filterValue) +"')")
						.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");						
			}else if(filterValue!=null && findOption.equals("totDoc.mUser.name2")){
				// Builds the same SQL as the totDoc.mUser.name branch, comparing against
				// dc.owner_name.
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append(" ,rt.secu_yn")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.user_id = '" + escapeSql(usID) +"'")
					.append("  and  dc.owner_name = sp_cm_enc_fu('" + escapeSql(filterValue) +"')")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");			
			}else{
				// Unfiltered listing of the user's reports. It is reached when filterValue is null
				// or findOption matches none of the options above.
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append(" ,rt.secu_yn")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.user_id = '" + escapeSql(usID) +"'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");			
			}

			// execQuery receives the builder itself. A null return ends the method early and
			// leaves every array and count from the previous call untouched; finally still runs.
			rs = execQuery(sql);
			
			if(rs==null){
				return;
			}
			// Counting by jumping to the last row and reading its number needs a scrollable
			// cursor. For an empty result getRow returns 0, so every array gets length 0 and the
			// loop body never runs. beforeFirst rewinds the cursor so the loop starts at row one.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			// Fresh arrays replace any from a prior call, so the getters never mix rows from two
			// queries.
			execCode = new String[count];
			nameList = new String[count];
			nameUp = new String[count];
			docOwnerName = new String[count];
			rptOwnerName = new String[count];
			startDate = new Date[count];
			endDate = new Date[count];
			prss = new int[count];
			downDocId = new int[count];
			id = new String[count];
			UserId = new String[count];
			SubmitDate = new Date[count];
			moumiacptLimitstrategy = new int[count];
			Appro = new int[count];
			secuOption = new String[count];

			tCount = count;
				
			int i=0;
			// Column indexes are positional and must track the select list. For example, column 9
			// is the coalesced DOWN_DOC_ID, and column 15 is secu_yn, which only this method's
			// queries select. getInt maps a SQL null to 0.
			while(rs.next()){
				execCode[i] = rs.getString(1);
				nameList[i] = rs.getString(2);
				nameUp[i] =  rs.getString(3);
				docOwnerName[i] = rs.getString(4);
				rptOwnerName[i] = rs.getString(5);
				startDate[i] = rs.getDate(6);
				endDate[i] = rs.getDate(7);
				prss[i] = rs.getInt(8);
				downDocId[i] = rs.getInt(9);
				id[i] = rs.getString(10);
				UserId[i] = rs.getString(11);
				SubmitDate[i] = rs.getDate(12);
				moumiacptLimitstrategy[i] = rs.getInt(13);
				Appro[i] = rs.getInt(14);
				secuOption[i] = rs.getString(15);
				i++;
			}
		}catch(SQLException sqlEx){
			// SQL errors are logged with state, vendor code, message and the full statement text,
			// then rethrown unchecked. Any other exception is wrapped without logging.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}"
					, sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Runs on every exit path, including the early return and the rethrows, so cleanup
			// happens on success and on failure alike.
			close(rs);
			execClose();
		}
	}
	
	
	// 부서 ID 기준 제출 목록 조회
	public void executeQuery2(String dtID,String findOption,Object filterValue){	
		// Same branch rules as executeQuery, but every query is limited by rt.dept_id instead of
		// rt.user_id. The select list stops at RT.APPRO, giving fourteen columns without secu_yn.
		StringBuilder sql = new StringBuilder(250);	
		try{
			if(filterValue!=null && findOption==null){
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");	
			}else if(filterValue!=null && findOption.equals("totDoc.name")){
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
					.append("  and dc.name like '%" + escapeSql(filterValue) +"%'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");					
			}else if(filterValue!=null && findOption.equals("totDoc.executionCode")){
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
					.append("  and dc.exec_code like '%" + escapeSql(filterValue) +"%'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");	
			}else if(filterValue!=null && findOption.equals("totDoc.mUser.name")){
					sql.append(" select ")
						.append(" coalesce(dc.exec_code,'&nbsp')")
						.append(" ,dc.name")
						.append(" ,dt.name")
						.append(" ,DC.OWNER_NAME")
						.append(" ,RT.OWNER_NAME")
						.append(" ,dc.start_date")
						.append(" ,dc.end_date")
						.append(" ,rt.prss")
						.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
						.append(" ,rt.id")
						.append(" ,rt.user_id")
						.append(" ,rt.SUBMIT_DATE")
						.append(" ,AC.SUBMIT_LIMIT_CNT")
						.append(" ,RT.APPRO ")
						.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
						.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
						.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
						.append("AND DC.ACPT_LIMIT = AC.ID")
						.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
						.append("  and  dc.owner_name = sp_cm_enc_fu('" + escapeSql(filterValue) +"')")
						.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");	
						
			}else if(filterValue!=null && findOption.equals("totDoc.mUser.name2")){//레포트 테이블에 있는 OWNER_NAME 값으로 검색
				// Compares rt.owner_name with sp_cm_enc_fu applied to the filter value, whereas
				// the totDoc.mUser.name branch compares the document's owner_name.
				sql.append(" select ")
				.append(" coalesce(dc.exec_code,'&nbsp')")
				.append(" ,dc.name")
				.append(" ,dt.name")
				.append(" ,DC.OWNER_NAME")
				.append(" ,RT.OWNER_NAME")
				.append(" ,dc.start_date")
				.append(" ,dc.end_date")
				.append(" ,rt.prss")
				.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
				.append(" ,rt.id")
				.append(" ,rt.user_id")
				.append(" ,rt.SUBMIT_DATE")
				.append(" ,AC.SUBMIT_LIMIT_CNT")
				.append(" ,RT.APPRO ")
				.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
				.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
				.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
				.append("  AND DC.ACPT_LIMIT = AC.ID")
				.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
				.append("  and  rt.owner_name = sp_cm_enc_fu('" + escapeSql(filterValue) +"')")
				.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");
				
			}else{
				sql.append(" select ")
					.append(" coalesce(dc.exec_code,'&nbsp')")
					.append(" ,dc.name")
					.append(" ,dt.name")
					.append(" ,DC.OWNER_NAME")
					.append(" ,RT.OWNER_NAME")
					.append(" ,dc.start_date")
					.append(" ,dc.end_date")
					.append(" ,rt.prss")
					.append(" ,coalesce(rt.DOWN_DOC_ID,0)")
					.append(" ,rt.id")
					.append(" ,rt.user_id")
					.append(" ,rt.SUBMIT_DATE")
					.append(" ,AC.SUBMIT_LIMIT_CNT")
					.append(" ,RT.APPRO ")
					.append("  from moumi_tot_doc dc,MOUMI_TOT_REPORT rt,moumi_dept dt,MOUMI_ACPT_LIMIT_STRATEGY AC")
					.append("  where rt.doc_id = dc.id and dc.dept_id = dt.id and dc.del_type='N'")
					.append("  and rt.del_type='N' and rt.prss in (6,12,14) ")
					.append("  AND DC.ACPT_LIMIT = AC.ID")
					.append("  and rt.dept_id = '" + escapeSql(dtID) +"'")
					.append("  order by case when rt.SUBMIT_DATE is null then 0 else 1 end desc,rt.SUBMIT_DATE desc");			
			
				
			}
			// Same early-return rule as executeQuery: a null cursor leaves the previous arrays and
			// counts in place.
			rs = execQuery(sql);

			if(rs==null){
				return;
			}
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();

			execCode = new String[count];
			nameList = new String[count];
			nameUp = new String[count];
			docOwnerName = new String[count];
			rptOwnerName = new String[count];
			startDate = new Date[count];
			endDate = new Date[count];
			prss = new int[count];
			downDocId = new int[count];
			id = new String[count];
			UserId = new String[count];
			SubmitDate = new Date[count];
			moumiacptLimitstrategy = new int[count];
			Appro = new int[count];
			// secu_yn is not selected here, so the field is cleared. After a department query
			// getSecuOptn returns null instead of values left over from an earlier user query.
			secuOption = null;

			tCount = count;

			int i=0;
			// Reads only columns 1 to 14, matching this method's fourteen-column select list.
			while(rs.next()){
				execCode[i] = rs.getString(1);
				nameList[i] = rs.getString(2);
				nameUp[i] =  rs.getString(3);
				docOwnerName[i] = rs.getString(4);
				rptOwnerName[i] = rs.getString(5);
				startDate[i] = rs.getDate(6);	
				endDate[i] = rs.getDate(7);
				prss[i] = rs.getInt(8);
				downDocId[i] = rs.getInt(9);
				id[i] = rs.getString(10);
				UserId[i] = rs.getString(11);
				SubmitDate[i] = rs.getDate(12);
				moumiacptLimitstrategy[i] = rs.getInt(13);
				Appro[i] = rs.getInt(14);
				i++;
			}
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}"
					, sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	/**
	 * Sets secu_yn to Y or N on every report whose id is in the list, using one update statement.
	 */
	public void updateSecuOptn(List<Long> reportIDs, Boolean SecuOptn){
		
		StringBuilder sql = new StringBuilder(250);	
		
		StringBuilder sqlParam = new  StringBuilder(250);
		
		try{
			
			// Joins the IDs into an or-chain with no trailing or: [3, 7] gives id = 3 or id = 7,
			// and a single ID 3 gives id = 3. The Long values are appended as numbers, so no
			// quoting is involved.
			for(int i =0; i < reportIDs.size(); i++){
				sqlParam.append("id = " + reportIDs.get(i) );
				
				if(i < reportIDs.size()-1 )
					sqlParam.append(" or ");
			}
			
			String SecuOptnStr;
		
			
			// Auto-unboxing means a null SecuOptn throws NullPointerException here; the generic
			// catch wraps it in a RuntimeException.
			if(SecuOptn) 
				SecuOptnStr = "Y";
			else
				SecuOptnStr = "N";
			
			
			// For [3, 7] and true, the statement becomes update moumi_tot_report set secu_yn='Y'
			// where id = 3 or id = 7. substring(0) yields the whole condition text.
			sql.append("update moumi_tot_report ")
				.append("\tset secu_yn='" + SecuOptnStr+"' ")
				.append("\twhere " + sqlParam.substring(0));
		
			
			// execUpdate takes the finished String, whereas execQuery is handed the builder. No
			// result or affected-row count is kept.
			execUpdate(sql.toString());
			
		}catch(SQLException sqlEx){
				
				LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}"
						, sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(),sql);
				
				throw new RuntimeException(sqlEx);
			}catch(Exception ex){
				throw new RuntimeException(ex);
			}finally{
				// No query runs in this method, so close(rs) acts on whatever cursor the field
				// still holds from an earlier call.
				close(rs);
					execClose();
			}
		
	 }
	
	
	/**
	 * Loads one user's sys_auth value into sysAuth instead of returning it; read it afterwards
	 * through getAuthNum. Only the first matching row is read.
	 */
	public void getSysAuth(String id){
		StringBuilder sql = new StringBuilder(150);
		try{
			sql.append("select sys_auth from moumi_muser where ID = '" + escapeSql(id) + "'");
			
			rs = execQuery(sql);

			if(rs.next()){
				sysAuth = rs.getInt(1);
			}		
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}"
					, sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
				execClose();
		}
	}

	// 문자열 리터럴에 넣을 값의 역슬래시와 작은따옴표를 이스케이프
	private static String escapeSql(Object value){
		// String.valueOf turns a null into the text null rather than throwing. For example, ab'c\d
		// becomes ab''c\\d.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * The array getters return a new array holding the same elements, so changing the returned
	 * array does not alter the stored rows. They return null while the field has never been
	 * filled.
	 */
	public String[] getNameList(){
		String[] ret = null;
		if(nameList!=null){
			ret = new String[nameList.length];
			for(int i=0;i<nameList.length;i++){
				ret[i] = nameList[i];
			}
		}
		return ret;
	}
	public String[] getNameUp(){
		String[] ret = null;
		if(nameUp!=null){
			ret = new String[nameUp.length];
			for(int i=0;i<nameUp.length;i++){
				ret[i] = nameUp[i];
			}
		}
		return ret;
	}
	public String[] getNameDept(){
		String[] ret = null;
		if(nameDept!=null){
			ret = new String[nameDept.length];
			for(int i=0;i<nameDept.length;i++){
				ret[i] = nameDept[i];
			}
		}
		return ret;
	}
	public String[] getOwnerName(){
		String[] ret = null;
		if(ownerName!=null){
			ret = new String[ownerName.length];
			for(int i=0;i<ownerName.length;i++){
				ret[i] = ownerName[i];
			}
		}
		return ret;
	}
	public String[] getId(){
		String[] ret = null;
		if(id!=null){
			ret = new String[id.length];
			for(int i=0;i<id.length;i++){
				ret[i] = id[i];
			}
		}
		return ret;
		
	}
	
	public String[] getPhone(){
		String[] ret = null;
		if(phone!=null){
			ret = new String[phone.length];
			for(int i=0;i<phone.length;i++){
				ret[i] = phone[i];
			}
		}
		return ret;
	}
	public String[] getFounDation(){
		String[] ret = null;
		if(founDation!=null){
			ret = new String[founDation.length];
			for(int i=0;i<founDation.length;i++){
				ret[i] = founDation[i];
			}
		}
		return ret;
	}
	/**
	 * Values come from the coalesced DOWN_DOC_ID, so a report without one reads as 0.
	 */
	public int[] getDowndocid(){
		int[] ret = null;
		if(downDocId!=null){
			ret = new int[downDocId.length];
			for(int i=0;i<downDocId.length;i++){
				ret[i] = downDocId[i];
			}
		}
		return ret;
	}
    public String[] getDocOwnername() {
        String[] ret = null;
        if(docOwnerName!=null){
            ret = new String[docOwnerName.length];
            for(int i=0;i<docOwnerName.length;i++){
                ret[i] = docOwnerName[i];
            }
        }
        return ret;
    }
    public String[] getRptOwnername() {
        String[] ret = null;
        if(rptOwnerName!=null){
            ret = new String[rptOwnerName.length];
            for(int i=0;i<rptOwnerName.length;i++){
            	ret[i] = rptOwnerName[i];
            }
        }
        return ret;
    }
	public int getGrade() {
		return grade;
	}
	public int[] getPrss(){
		int[] ret = null;
		if(prss!=null){
			ret = new int[prss.length];
			for(int i=0;i<prss.length;i++){
				ret[i] = prss[i];
			}
		}
		return ret;
	}
	public String getOrgan() {
		return organ;
	}
	public String getUpperDept() {
		return upperDept;
	}
	public byte[] getAttachments() {
		byte[] ret = null;
		if(attachments!=null){
			ret = new byte[attachments.length];
			for(int i=0;i<attachments.length;i++){
				ret[i] = attachments[i];
			}
		}
		return ret;
	}
	/**
	 * Returns tCount, the row count of the last query that produced a result set. It keeps its old
	 * value when execQuery returned null.
	 */
	public int getCount() {
		return tCount;
	}
	public String[] getNullnameup() {
		String[] ret = null;
		if(nullNameup!=null){
			ret = new String[nullNameup.length];
			for(int i=0;i<nullNameup.length;i++){
				ret[i] = nullNameup[i];
			}
		}
		return ret;
	}
	/**
	 * Rows with no exec_code hold the HTML non-breaking-space entity from the query's coalesce,
	 * not null.
	 */
	public String[] getExeccode() {
		String[] ret = null;
		if(execCode!=null){
				ret = new String[execCode.length];
				for(int i=0;i<execCode.length;i++){
					ret[i] = execCode[i];
				}
			}
		return ret;
	}
	/**
	 * The array is copied, but each Date inside is the same object as the stored one, so mutating
	 * an element also changes the stored row.
	 */
	public Date[] getStartdate() {
		Date[] ret = null;
		if(startDate!=null){
				ret = new Date[startDate.length];
				for(int i=0;i<startDate.length;i++){
					ret[i] = startDate[i];
				}
			}
		return ret;
	}
	public Date[] getEnddate() {
		Date[] ret = null;
		if(endDate!=null){
				ret = new Date[endDate.length];
				for(int i=0;i<endDate.length;i++){
					ret[i] = endDate[i];
				}
			}
		return ret;
	}
	public int[] getDocid() {
		int[] ret = null;
		if(docId!=null){
			ret = new int[docId.length];
			for(int i=0;i<docId.length;i++){
				ret[i] = docId[i];
			}
		}
		return ret;
	}
	public String[] getUserId() {
		String[] ret = null;
		if(UserId!=null){
				ret = new String[UserId.length];
				for(int i=0;i<UserId.length;i++){
					ret[i] = UserId[i];
				}
			}
		return ret;
	}
	/**
	 * Entries may be null for reports with no SUBMIT_DATE. Those entries sit at the end because of
	 * the query's ordering.
	 */
	public Date[] getSubmitDate() {
		Date[] ret = null;
		if(SubmitDate!=null){
				ret = new Date[SubmitDate.length];
				for(int i=0;i<SubmitDate.length;i++){
					ret[i] = SubmitDate[i];
				}
			}
		return ret;
	}
	/**
	 * Each entry is the SUBMIT_LIMIT_CNT of the row's acceptance-limit strategy, not the
	 * strategy's id.
	 */
	public int[] getMoumiAcptLimitStrategy() {
		int[] ret = null;
		if(moumiacptLimitstrategy!=null){
			ret = new int[moumiacptLimitstrategy.length];
			for(int i=0;i<moumiacptLimitstrategy.length;i++){
				ret[i] = moumiacptLimitstrategy[i];
			}
		}
		return ret;
	}
	public int[] getAppro(){
		int[] ret = null;
		if(Appro!=null){
			ret = new int[Appro.length];
			for(int i=0;i<Appro.length;i++){
				ret[i] = Appro[i];
			}
		}
		return ret;
	}
	/**
	 * Returns the value loaded by getSysAuth; it stays 0 until getSysAuth finds a row.
	 */
	public int getAuthNum() {
		return sysAuth;
	}

	/**
	 * Returns null after executeQuery2, which clears secuOption. After executeQuery, each entry is
	 * the report's secu_yn text.
	 */
	public String[] getSecuOptn(){
		String[] ret = null;
		if(secuOption!=null){
			ret = new String[secuOption.length];
			for(int i=0;i<secuOption.length;i++){
				ret[i] = secuOption[i];
			}
		}
		return ret;
	}

}
