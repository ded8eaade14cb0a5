/*
 * Loads the submission status of one document's reports into parallel per-row lists, plus merged
 * strings, for a status view. executeQuery reads the completed reports directly. executeAllQuery
 * also replaces each report that points to a sub-document with that sub-document's reports. Each
 * call rebuilds every list and buffer, then runs a second query that counts not-submitted reports
 * into notCount. Report data is split into sections by "!`!" and into items by "!%". Rows are
 * merged section by section into getDatas and getTotDatas, and getTableRows gives the item count
 * of each section. The getters read these results, so one of the query methods must run first.
 */
package kr.co.valrolin.beans.totsys.report;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.db.FixMeJDOException;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 제출양식 제출현황 보기용
 */
public class ReportsView extends DBManager
{
	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger( ReportsView.class );

	/**
	 * Result set shared by both query methods. It first holds the row query, then the count query,
	 * and is closed in their finally blocks.
	 */
	private ResultSet rs = null;
	/**
	 * Set from partIDList's size after the row loop; getPartName uses it to tell whether any row
	 * was read.
	 */
	private int count = 0;			// 합계
	/**
	 * Number of the document's REPORT-type reports whose prss equals TotReportProcess.NOT, taken
	 * from the second query of each method; 0 when that query returns no row.
	 */
	private int notCount = 0;
	
	/** 제출 부서의 상위 기관 ID */
	private List<String> partIDList = null;
	
	/** 제출 부서의 상위 기관명 */
	private List<String> partNameList = null;
	
	/** 건의자의 부서ID */
	private List<String> deptIDList = null;
	
	/** 건의자의 부서명*/
	private List<String> deptNameList = null;
	
	/** 건의사항 제출날짜 */
	private List<Date> regDateList = null;
	
	/** 건의사항의 제출자 ID */
	private List<String> userIDList = null;
	
	/** 건의사항의 제출자 이름 */
	private List<String> userNameList = null;
	
	/** 건의사항 비고사항 */
	private List<String> noteList = null;
	
	/** 건의사항 구성항목 값들 */
	private List<String> datasList = null;
	/** 집계결과 저장 필드 읽은 값 */
	private List<String> totDatasList = null;
	/** 하위 문서 ID */
	private List<Long> downDocIDList = null;
	/** 전체 제출건의 집계결과를 이어붙인 값 */
	private StringBuilder totDatasBuf = null;
	/** 전체 제출건의 구성항목 값을 이어붙인 값 */
	private StringBuilder datasBuf = null;
	/** 표별 행 수 (쉼표 구분) */
	private StringBuilder tableRows = null;
	
	/**
	 * dt.location of each row's department, kept at the same index as the other per-row lists.
	 */
	private List<String> locationList = null;
	/** 급 */
	private List<String> gradeList = null;
	/**
	 * dt.foundation of each row's department, indexed like the other per-row lists.
	 */
	private List<String> foundationList = null;
	/** 구성항목 갯수 */
	private List<Integer> rowCountList = null;

	/** 건의사항 상태 */
	private List<Integer> prssList = null;
	
	/**
	 * Prepares the statement if needed and binds params in order to the 1-based placeholders. With
	 * no connection or a closed one, it opens a connection and prepares sql with forward-only,
	 * read-only results. On an open connection it prepares only when stmt is null; otherwise it
	 * keeps the existing stmt and binds the parameters below to it.
	 */
	@Override
	protected void setStatment( String sql, Object... params ) throws SQLException, FixMeJDOException
	{
		if( con == null || con.isClosed() )
		{
			con = super.getConnection();
			stmt = con.prepareStatement( sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
		}
		else
		{
			if( stmt == null )
			{
				stmt = con.prepareStatement( sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
			}
		}
		
		// 받은 데이터 입력이 필요하면 입력한다 
		for( int i=0 ; params != null && i<params.length ; i++ )
		{
			// Any java.util.Date, including a java.sql.Date subclass, is rebuilt as a
			// java.sql.Date from its millisecond time and bound with setDate; continue skips the
			// other branches.
			if( params[i] instanceof java.util.Date )
			{
				java.util.Date param = (java.util.Date)params[i];
				stmt.setDate( i+1, new java.sql.Date( param.getTime() ) );
				continue;
			}
			
			// null is not an instance of Boolean, so null and every non-Boolean value go to
			// setObject unchanged.
			if( params[i] instanceof Boolean == true )
			{
				stmt.setBoolean( i+1, (boolean) params[i] );
			}
			else
			{
				stmt.setObject( i+1, params[i] );
			}
		}
	}

	
	/**
	 * Same as executeQuery(docID, null), so no organ filter is added and reports from all
	 * departments are read.
	 */
	public void executeQuery(Long docID)
	{
		executeQuery(docID, null);
	}
	
	/**
	 * 특정 부처의 전공무원의 제출정보를 보여준다
	 * @param docID
	 * @param partID
	 */
	public void executeQuery(Long docID, String partID)
	{
		StringBuilder sql = new StringBuilder( 750 );
		
		// Both buffers are replaced on every call so getDatas and getTotDatas reflect only this
		// call; datasAll and totDatasAll hold the running merge and are copied into them after the
		// loop.
		totDatasBuf = new StringBuilder( );
		datasBuf = new StringBuilder( );
		
		StringBuilder datasAll = new StringBuilder( );
		StringBuilder totDatasAll = new StringBuilder( );
		
		try
		{
			// The query joins the document, its reports, the reporting user, the report's
			// department dt and dt's organ pt. It keeps type REPORT reports with non-null data and
			// prss from COMP's ordinal up to 8, and drops rows whose del_type is neither '0' nor
			// 'N'. row_count counts the "!%" separators in data: for "a!%b!%c" the length drops
			// from 7 to 3, and (7-3)/2 gives 2, one less than the item count.
			sql.append( "select pt.id, pt.name, dt.id, dt.name, dt.location, dt.grade, dt.foundation, us.id, " )
			.append( "us.name, rt.reg_date, " )
			.append( "(length(rt.data)-length(replace(rt.data,'!%','')))/length('!%') row_count, rt.data, " )
			.append( "rt.tot_data, rt.note, rt.down_doc_id, rt.prss from " )
			.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
			.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt, " )
			.append( MoumiEntity.getTableName( MUser.class ) ).append( " us, " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " dt, " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " pt " )
			.append( "where (dc.id=? and (dc.del_type='0' or dc.del_type='N')) " )
			.append( "and (rt.doc_id=? and rt.prss>=? and rt.prss<9 and (rt.del_type='0' or rt.del_type='N') " )
			.append( "and rt.type=? and data is not null) " )
			.append( "and rt.user_id=us.id and rt.dept_id=dt.id and dt.organ=pt.id" );
			
			// The optional organ filter goes last so that its placeholder lines up with partID,
			// the fifth bound value.
			if(partID != null) sql.append(" and pt.id=?");
			
			// This order fixes the list indexes and the order in which rows are merged into
			// datasAll and totDatasAll.
			sql.append(" order by dt.priority, dt.upper_dept, dt.name" );
			
			// Arguments follow the placeholder order: dc.id and rt.doc_id both take docID, then
			// the minimum prss, the report type and, when given, partID.
			if(partID != null)
			{
				rs = execQuery(sql.toString(),docID, docID, TotReportProcess.COMP.ordinal(),
						TotReportType.REPORT.ordinal(), partID);
			}
			else
			{
				rs = execQuery( sql.toString(),docID, docID, TotReportProcess.COMP.ordinal(),
						TotReportType.REPORT.ordinal());
			}
			
			
			// On a null result set the method returns before the lists are replaced, so they keep
			// values from any earlier call; the finally block still runs.
			if( rs == null ) return;
			
			// Every list is recreated and grows by one entry per row, so index n in any of them
			// refers to the same report.
			this.partIDList = new ArrayList<String>( );
			this.partNameList = new ArrayList<String>( );
			this.deptIDList = new ArrayList<String>( );
			this.deptNameList = new ArrayList<String>( );
			this.regDateList = new ArrayList<Date>( );
			this.userIDList = new ArrayList<String>( );
			this.userNameList = new ArrayList<String>( );
			this.noteList = new ArrayList<String>( );
			this.rowCountList = new ArrayList<Integer>( );
			
			this.datasList = new ArrayList<String>( );
			this.totDatasList = new ArrayList<String>( );
			this.downDocIDList = new ArrayList<Long>( );
			
			this.locationList = new ArrayList<String>( );
			this.gradeList = new ArrayList<String>( );
			this.foundationList = new ArrayList<String>( );
			this.prssList = new ArrayList<Integer>( );
			
			int i = 0;
			while(rs.next())
			{
				// Columns are read by position in the select order above. getLong and getInt
				// return 0 for SQL NULL, so a report without down_doc_id gets 0 in downDocIDList.
				this.partIDList.add( rs.getString( 1 ) );
				this.partNameList.add( rs.getString( 2 ) );
				this.deptIDList.add( rs.getString( 3 ) );
				this.deptNameList.add( rs.getString( 4 ) );
				
				this.locationList.add( rs.getString( 5 ) );
				this.gradeList.add( rs.getString( 6 ) );
				this.foundationList.add( rs.getString( 7 ) );
				
				this.userIDList.add( rs.getString( 8 ) );
				this.userNameList.add( rs.getString( 9 ) );
				this.regDateList.add( rs.getDate( 10 ) );
				this.rowCountList.add( rs.getInt( 11 ) );
				
				this.datasList.add( MString.checkNull( rs.getString( 12 )) );
				this.totDatasList.add( MString.checkNull( rs.getString( 13 )) );
				
				this.noteList.add( MString.checkNull( rs.getString( 14 )) );
				this.downDocIDList.add( rs.getLong( 15 ) );
				this.prssList.add( rs.getInt( 16 ) );
				
				//각 전공무원단위의 집계내용을 일렬로 만든다. 
				if(i == 0){
					
					// The first row seeds the running string unchanged; only later rows go through
					// the section-wise merge.
					totDatasAll.append( totDatasList.get(i) );
					
				}else {
					
					// Merges this row's tot_data into the running string section by section: both
					// are split on "!`!", and each section gets "!%" plus this row's matching
					// section. For example, "a!`!b" followed by "c!`!d" gives "a!%c!`!b!%d". The
					// number of "!`!" sections comes from the first row; a later row with fewer
					// sections adds nothing to the ones it lacks.
					String[] inData = totDatasAll.toString().split("!`!");
					// String.split drops trailing empty strings, so "x!`!" yields only ["x"] and
					// an empty last section is not merged. Neither "!`!" nor "!%" contains a regex
					// metacharacter, so both are matched literally.
					String[] inst = totDatasList.get(i).split("!`!");
					
					for(int set=0;set < inData.length && set < inst.length;set++){
						inData[set] = inData[set] + "!%" + inst[set];
					}
					// The running string is cleared and rebuilt by rejoining the merged sections
					// with "!`!".
					totDatasAll.setLength(0);
					for(int set=0;set < inData.length;set++){
						if(set == 0)	totDatasAll.append(inData[set]);
						else {
							totDatasAll.append("!`!");
							totDatasAll.append(inData[set]);
						}
					}
					
				}

				//각 전공무원단위의 건의사항내용을 일렬로 만든다.
				if(i == 0){

					// The first row's data seeds datasAll as is.
					datasAll.append(datasList.get(i));

				}else {

					// Same section-wise merge as for tot_data, applied to data, so section k of
					// datasAll joins section k of every row with "!%" in sort order.
					String[] inData = datasAll.toString().split("!`!");
					String[] inst = datasList.get(i).split("!`!");
					
					for(int set=0;set < inData.length && set < inst.length;set++){
						inData[set] = inData[set] + "!%" + inst[set];
					}
					datasAll.setLength(0);
					for(int set=0;set < inData.length;set++){
						if(set == 0)	datasAll.append(inData[set]);
						else {
							datasAll.append("!`!");
							datasAll.append(inData[set]);
						}
					}

				}
				
				// i is the row index; it separates the first row from later ones and picks this
				// row's entries from datasList and totDatasList.
				i++;
			}
			
			this.count = this.partIDList.size( );
			this.datasBuf.append(datasAll.toString());
			this.totDatasBuf.append(totDatasAll.toString());

			
			// tableRows lists, comma separated, how many "!%" items each "!`!" section of datasAll
			// has: "a!%b!`!c" gives "2,1". With no rows datasAll is empty, which splits into one
			// empty section, so tableRows becomes "1". Trailing empty items are dropped by split,
			// so "a!%!%" counts as 1.
			this.tableRows = new StringBuilder();
			String[] tableList = datasAll.toString().split("!`!");
			
			for(int tr = 0 ; tr <tableList.length;tr++){
				
				int rowcount = tableList[tr].split("!%").length;
				
				if(tr == 0) this.tableRows.append(Integer.toString(rowcount));
				else{
					this.tableRows.append(",");
					this.tableRows.append(Integer.toString(rowcount));
				}		
			}
			
			// The same pair runs again in finally, where rs then holds the count query's result
			// set.
			close( rs );
			execClose();

			sql = new StringBuilder( 300 );
			
			// Counts NOT-status REPORT reports of the document, with no data-not-null condition.
			// Without partID it joins only the document, reports and users. With partID it filters
			// on the organ of the user's own department (us.dept_id), not the report's dept_id
			// used by the row query.
			if(partID == null)
			{
				sql.append( "select count(rt.dept_id) " )
				.append( "from " )
				.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
				.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt, " )
				.append( MoumiEntity.getTableName( MUser.class ) ).append( " us " )
				.append( "where (dc.id=? and (dc.del_type='0' or dc.del_type='N')) " )
				.append( "and (rt.doc_id=? and rt.prss=? and (rt.del_type='0' or rt.del_type='N') " )
				.append( "and rt.type=?) " )
				.append( "and rt.user_id=us.id" );
				
				rs = execQuery( sql.toString( ), docID, docID, TotReportProcess.NOT.ordinal( ), 
						TotReportType.REPORT.ordinal( ) );
			}
			else
			{
				sql.append( "select count(rt.dept_id) " )
				.append( "from " )
				.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
				.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt, " )
				.append( MoumiEntity.getTableName( MUser.class ) ).append( " us, " )
				.append( MoumiEntity.getTableName( MDept.class ) ).append( " dt " )
				.append( "where (dc.id=? and (dc.del_type='0' or dc.del_type='N')) " )
				.append( "and (rt.doc_id=? and rt.prss=? and (rt.del_type='0' or rt.del_type='N') " )
				.append( "and rt.type=?) " )
				.append( "and rt.user_id=us.id and us.dept_id=dt.id and dt.organ=?" );
				
				rs = execQuery( sql.toString( ), docID, docID, TotReportProcess.NOT.ordinal( ), 
						TotReportType.REPORT.ordinal( ), partID );
			}
			
			// If the count query returns no row, notCount falls back to 0.
			this.notCount = rs.next( ) ? rs.getInt( 1 ) : 0;
		}
		catch( SQLException sqlEx )
		{
			// sql is whichever statement was being built or run at the time, either the row query
			// or the count query. The SQLException is logged and then rethrown wrapped in a
			// RuntimeException, so callers see only unchecked exceptions.
			LOG.error( "\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					sqlEx.getSQLState( ), sqlEx.getErrorCode( ), sqlEx.getMessage( ), sql );
			throw new RuntimeException( sqlEx );
		}
		catch( Exception ex )
		{
			// Any other exception is wrapped the same way without being logged here.
			throw new RuntimeException( ex );
		}
		finally
		{
			// Runs on every exit, including the early return on a null result set and the
			// exception paths.
			close( rs );
			execClose();
		}
	}
	
	/**
	 * 특정 부처의 전공무원의 제출정보를 보여준다
	 * @param docID
	 * @param partID
	 */
	public void executeAllQuery(Long docID, String partID)
	{
		// searchType -1 adds no prss condition to either half of the union.
		executeAllQuery( docID, partID, -1 );
	}
	
	
	/**
	 * 특정 부처의 전공무원의 제출정보를 보여준다
	 * @param docID
	 * @param partID
	 * @param searchType 결과검색기준 TotReportProcess 값, -1인 경우 전체
	 */
	public void executeAllQuery(Long docID, String partID, int searchType)
	{
		StringBuilder sql = new StringBuilder(2000);
		
		totDatasBuf = new StringBuilder( );
		datasBuf = new StringBuilder( );
		
		StringBuilder datasAll = new StringBuilder( );
		StringBuilder totDatasAll = new StringBuilder( );
		
		try
		{
			// First half of the UNION ALL: reports on the document with no down_doc_id (NULL or
			// empty), each with its own department dt and organ pt. The LEFT JOIN keeps reports
			// whose user_id matches no user, with NULL user columns. docID is written into the SQL
			// as a quoted literal, so only partID is bound. Columns 16 to 18 only feed the final
			// ORDER BY and are not read into lists.
			sql.append( "(SELECT pt.name, dt.id dt_id, dt.name dt_name, dt.location, dt.grade, dt.foundation, " )
			.append( "us.id, us.name, rt.reg_date, (length(rt.data)-length(replace(rt.data,'!%','')))/length('!%') row_count, " )
			.append( "rt.data, rt.tot_data, rt.note, rt.down_doc_id, pt.id pt_id, " )
			.append( "dt.priority dt_priority, dt.organ dt_organ, dt.upper_dept dt_upper_dept, rt.prss " )
			.append( "FROM " )
			.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
			.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt LEFT JOIN " )
			.append( MoumiEntity.getTableName( MUser.class ) ).append( " us ON (rt.user_id=us.id), " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " dt, " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " pt " )
			.append( "WHERE (dc.id='" ).append( docID ).append( "' and (dc.del_type='0' or dc.del_type='N')) " );
			
			// 집계결과기준 검색조건, COMP가 중요한 기준
			if(searchType == TotReportProcess.COMP.ordinal())
			{
				// A searchType equal to COMP's ordinal keeps only COMP reports. Any other value
				// above -1 keeps every status except COMP. A value of -1 or lower adds no
				// condition.
				sql.append( " and rt.prss=" ).append( TotReportProcess.COMP.ordinal() ).append( " " );
			}
			else if(searchType > -1)
			{
				sql.append( " and rt.prss<>" ).append( TotReportProcess.COMP.ordinal() ).append( " " );
			}
			
			sql.append( "and (rt.doc_id='" ).append( docID ).append( "' and (rt.del_type='0' or rt.del_type='N') and rt.type=0) " )
			.append( "and rt.dept_id=dt.id and dt.organ=pt.id " )
			.append( "and (rt.down_doc_id is null or rt.down_doc_id='')" );
			
			// Placeholder for the first half; partID is bound once for each half.
			if(partID != null) sql.append("and pt.id=?");
			
			// Second half: for each report on the document whose down_doc_id names a non-deleted
			// sub-document d_dc, it returns that sub-document's type 0 reports d_rt instead, with
			// their own department d_dt, organ d_pt and user d_us. The partID filter still checks
			// the parent report's organ pt, while the organ name and id come from d_pt.
			sql.append( ") UNION ALL" )

			.append( "(SELECT d_pt.name, d_dt.id, d_dt.name dt_name, d_dt.location, d_dt.grade, " )
			.append( "d_dt.foundation, d_us.id, d_us.name, d_rt.reg_date, " )
			.append( "(length(d_rt.data)-length(replace(d_rt.data,'!%','')))/length('!%') row_count, " )
			.append( "d_rt.data, d_rt.tot_data, d_rt.note, d_rt.down_doc_id, " )
			.append( "d_pt.id pt_id, d_dt.priority dt_priority, dt.organ dt_organ, d_dt.upper_dept dt_upper_dept, " )
			.append( "d_rt.prss " )
			.append( "FROM " )
			.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
			.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " d_dc, " )
			
			.append( "" )
			.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt LEFT JOIN " )
			.append( MoumiEntity.getTableName( MUser.class ) ).append( " us ON (rt.user_id=us.id), " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " dt, " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " pt, " )
			
			.append( MoumiEntity.getTableName( TotReport.class ) ).append( " d_rt LEFT JOIN " )
			.append( MoumiEntity.getTableName( MUser.class ) ).append( " d_us ON (d_rt.user_id=d_us.id), " )

			.append( MoumiEntity.getTableName( MDept.class ) ).append( " d_dt, " )
			.append( MoumiEntity.getTableName( MDept.class ) ).append( " d_pt " )
			.append( "WHERE (dc.id='" ).append( docID ).append( "' and (dc.del_type='0' or dc.del_type='N')) " );
			
			// In this half the status filter applies to the sub-document's reports d_rt, not to
			// the parent report rt.
			if(searchType == TotReportProcess.COMP.ordinal())
			{
				sql.append( " and d_rt.prss=" ).append( TotReportProcess.COMP.ordinal() ).append( " " );
			}
			else if(searchType > -1)
			{
				sql.append( " and d_rt.prss<>" ).append( TotReportProcess.COMP.ordinal() ).append( " " );
			}
				
			sql.append( "and (rt.doc_id='" ).append( docID ).append( "' and (rt.del_type='0' or rt.del_type='N') and rt.type=0) " )
			.append( "and rt.dept_id=dt.id and dt.organ=pt.id and rt.down_doc_id=d_dc.id " )
			.append( "and d_rt.doc_id=d_dc.id and d_dt.id=d_rt.dept_id and d_dt.organ=d_pt.id " )
			.append( "and d_dt.id=d_rt.dept_id and (d_dc.del_type='0' or d_dc.del_type='N') " )
			.append( "and (d_rt.del_type='0' or d_rt.del_type='N') and d_rt.type=0 " );
			if(partID != null) sql.append("and pt.id=? ");
			// The ORDER BY sorts the whole union result using the column aliases of the first
			// half.
			sql.append(") order by dt_priority, dt_upper_dept, dt_name" );

			// Two partID values match the two placeholders, one in each half; with no partID
			// nothing is bound.
			if(partID != null) rs = execQuery(sql.toString(), partID, partID);
			else rs = execQuery(sql.toString());
			
			// As in executeQuery, a null result set leaves the previous lists in place.
			if( rs == null ) return;

			this.partIDList = new ArrayList<String>( );
			this.partNameList = new ArrayList<String>( );
			this.deptIDList = new ArrayList<String>( );
			this.deptNameList = new ArrayList<String>( );
			this.regDateList = new ArrayList<Date>( );

			this.userIDList = new ArrayList<String>( );
			this.userNameList = new ArrayList<String>( );
			this.noteList = new ArrayList<String>( );
			this.rowCountList = new ArrayList<Integer>( );
			
			this.datasList = new ArrayList<String>( );
			this.totDatasList = new ArrayList<String>( );
			this.downDocIDList = new ArrayList<Long>( );
			
			this.locationList = new ArrayList<String>( );
			this.gradeList = new ArrayList<String>( );
			this.foundationList = new ArrayList<String>( );
			this.prssList = new ArrayList<Integer>( );

			int i = 0; 
			while( rs.next( ) )
			{
				// Positions follow the union's select list: the organ id comes at 15 and prss at
				// 19, so partIDList is filled late in the row but still at the same index as the
				// other lists.
				this.partNameList.add( MString.checkNull( rs.getString( 1 ) ) );
				this.deptIDList.add( rs.getString( 2 ) );
				this.deptNameList.add( MString.checkNull( rs.getString( 3 ) ) );
				
				this.locationList.add( MString.checkNull( rs.getString( 4 ) ) );
				this.gradeList.add( MString.checkNull( rs.getString( 5 ) ) );
				this.foundationList.add( MString.checkNull( rs.getString( 6 ) ) );
				
				this.userIDList.add( MString.checkNull( rs.getString( 7 ) ) );
				this.userNameList.add( MString.checkNull( rs.getString( 8 ) ) );
				this.regDateList.add( rs.getDate( 9 ) );
				this.rowCountList.add( rs.getInt( 10 ) );
				
				this.datasList.add( MString.checkNull( rs.getString( 11 )) );
				this.totDatasList.add( MString.checkNull( rs.getString( 12 )) );
				
				this.noteList.add( MString.checkNull( rs.getString( 13 )) );
				// A NULL down_doc_id is stored as 0 because getLong returns 0 for SQL NULL.
				this.downDocIDList.add( rs.getLong( 14 ) );
				this.partIDList.add( rs.getString( 15 ) );
				this.prssList.add( rs.getInt( 19 ) );
				
				//각 전공무원단위의 집계내용을 일렬로 만든다. 
				if(i == 0){
					
					totDatasAll.append( totDatasList.get(i));
					
				}else {
					
					// Same section-wise merge as in executeQuery, applied to tot_data and then to
					// data.
					String[] inData = totDatasAll.toString().split("!`!");
					String[] inst = totDatasList.get(i).split("!`!");
					
					for(int set=0;set < inData.length && set < inst.length;set++){
						inData[set] = inData[set] + "!%" + inst[set];
					}
					totDatasAll.setLength(0);
					for(int set=0;set < inData.length;set++){
						if(set == 0)	totDatasAll.append(inData[set]);
						else {
							totDatasAll.append("!`!");
							totDatasAll.append(inData[set]);
						}
					}
					
				}

				//각 전공무원단위의 건의사항내용을 일렬로 만든다.
				if(i == 0){

					datasAll.append(datasList.get(i));

				}else {

					String[] inData = datasAll.toString().split("!`!");
					String[] inst = datasList.get(i).split("!`!");
					
					for(int set=0;set < inData.length && set < inst.length;set++){
						inData[set] = inData[set] + "!%" + inst[set];
					}
					datasAll.setLength(0);
					for(int set=0;set < inData.length;set++){
						if(set == 0)	datasAll.append(inData[set]);
						else {
							datasAll.append("!`!");
							datasAll.append(inData[set]);
						}
					}

				}
				
				i++;
			}
			// count is the total number of rows read (the statement is forward-only).
			this.count = this.partIDList.size( );
			this.datasBuf.append(datasAll.toString());
			this.totDatasBuf.append(totDatasAll.toString());

			
			// tableRows is derived from datasAll exactly as in executeQuery, one "!%" item count
			// per "!`!" section.
			String[] tableList = datasAll.toString().split("!`!");
			this.tableRows = new StringBuilder();
			
			for(int tr = 0 ; tr <tableList.length;tr++){
				
				int rowcount = tableList[tr].split("!%").length;
				
				if(tr == 0) this.tableRows.append(Integer.toString(rowcount));
				else{
					this.tableRows.append(",").append(Integer.toString(rowcount));
				}		
			}
			

			execClose();
			close( rs );
			
			sql = new StringBuilder( );
			
			// Counts NOT-status reports of the parent document only; searchType and sub-documents
			// have no effect on it. With partID, the organ comes from the user's department.
			if(partID == null)
			{
				sql.append( "select count(*) " )
				.append( "from " )
				.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
				.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt, " )
				.append( MoumiEntity.getTableName( MUser.class ) ).append( " us " )
				.append( "where (dc.id='" ).append( docID ).append( "' " )
				.append( "and (dc.del_type='0' or dc.del_type='N')) " )
				.append( "and (rt.doc_id='" ).append( docID ).append( "' " )
				.append( "and rt.prss=" ).append( TotReportProcess.NOT.ordinal() ).append( " " )
				.append( "and (rt.del_type='0' or rt.del_type='N') " )
				.append( "and rt.type=" ).append( TotReportType.REPORT.ordinal( ) ).append( ") " )
				.append( "and rt.user_id=us.id" );
			}
			else
			{
				sql.append( "select count(*) cnt " )
				.append( "from " )
				.append( MoumiEntity.getTableName( TotDoc.class ) ).append( " dc, " )
				.append( MoumiEntity.getTableName( TotReport.class ) ).append( " rt, " )
				.append( MoumiEntity.getTableName( MUser.class ) ).append( " us, " )
				.append( MoumiEntity.getTableName( MDept.class ) ).append( " dt " )
				.append( "where (dc.id='" ).append( docID ).append( "' " )
				.append( "and (dc.del_type='0' or dc.del_type='N')) " )
				.append( "and (rt.doc_id='" ).append( docID ).append( "' " )
				.append( "and rt.prss=" ).append( TotReportProcess.NOT.ordinal() ).append( " " )
				.append( "and (rt.del_type='0' or rt.del_type='N') " )
				.append( "and rt.type=" ).append( TotReportType.REPORT.ordinal( ) ).append( ") " )
				.append( "and rt.user_id=us.id and us.dept_id=dt.id " )
				.append( "and dt.organ=?" );
			}

			// Only partID is bound; docID and the enum ordinals are already part of the SQL text.
			if(partID != null) rs = execQuery( sql.toString( ), partID );
			else rs = execQuery( sql.toString( ) );
			
			// If the count returns no row, notCount is set to 0.
			this.notCount= rs.next( ) ? rs.getInt( 1 ) : 0;
			
		}
		catch( SQLException sqlEx )
		{
			// Logs the SQL text at the point of failure, then wraps the exception so callers see
			// only unchecked exceptions.
			LOG.error( "\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					sqlEx.getSQLState( ), sqlEx.getErrorCode( ), sqlEx.getMessage( ), sql.toString() );
			throw new RuntimeException( sqlEx );
		}
		catch( Exception ex )
		{
			throw new RuntimeException( ex );
		}
		finally
		{
			// Runs on every exit and closes the count query's result set on the normal path.
			close( rs );
			execClose();
		}
	}
	
	/**
	 * Number of rows read by the last query call.
	 */
	public int getCount( )
	{
		return this.count;
	}
	
	/**
	 * NOT-status count from the last query call.
	 */
	public int getNotCount(  )
	{
		return this.notCount;
	}
	
	/**
	 * Like the other list getters, this copies the list into a new array, so changing the array
	 * does not affect the list. The lists start as null, so a query method must have run first.
	 */
	public String[] getPartNameList( )
	{
		return this.partNameList.toArray( new String[this.partNameList.size( )] );
	}
	
	public String[] getPartIDList( )
	{
		return this.partIDList.toArray( new String[this.partIDList.size( )] );
	}
	
	public String[] getDeptIDList( )
	{
		return this.deptIDList.toArray( new String[this.deptIDList.size( )] );
	}
	
	public String[] getDeptNameList( )
	{
		return this.deptNameList.toArray( new String[this.deptNameList.size( )] );
	}
	
	public Date[] getRegDateList( )
	{
		return this.regDateList.toArray( new Date[this.regDateList.size( )] );
	}

	public String[] getUserIDList( )
	{
		return this.userIDList.toArray( new String[this.userIDList.size( )] );
	}
	
	public String[] getUserNameList( )
	{
		return this.userNameList.toArray( new String[this.userNameList.size( )] );
	}
	
	public String[] getNoteList( )
	{
		return this.noteList.toArray( new String[this.noteList.size( )] );
	}
	
	public Integer[] getRowCountList( )
	{
		return this.rowCountList.toArray( new Integer[this.rowCountList.size( )] );
	}
	
	public String[] getDatasList( )
	{
		return this.datasList.toArray( new String[this.datasList.size( )] );
	}
	public String[] getTotDatasList( )
	{
		return this.totDatasList.toArray( new String[this.totDatasList.size( )] );
	}
	/**
	 * Merged tot_data of all rows: sections joined by "!`!", and each section's per-row values
	 * joined by "!%" in sort order.
	 */
	public String getTotDatas()
	{
		return this.totDatasBuf.toString();
	}
	/**
	 * Merged data in the same layout; getTableRows gives the item count of each of its sections.
	 */
	public String getDatas()
	{
		return this.datasBuf.toString();
	}
	/**
	 * A 0 entry marks a row whose down_doc_id was NULL.
	 */
	public Long[] getDownDocIDList( )
	{
		return this.downDocIDList.toArray( new Long[this.downDocIDList.size( )] );
	}
	
	/**
	 * 조회된 부처의 이름을 반환한다
	 * @return 부처명
	 */
	public String getPartName( )
	{
		// After executeQuery with partID every row shares that organ, so the first row's name
		// stands for all of them; with no rows it returns "".
		return this.count > 0 ? this.partNameList.get( 0 ) : "";
	}
	
	/**
	 * Comma-separated item counts, one per section of getDatas, for example "2,1".
	 */
	public String getTableRows()
	{
		return this.tableRows.toString();
	}
	
	/**
	 *  부처의 지역정보를 반환한다
	 */
	public String[] getLocationList( )
	{
		return this.locationList.toArray( new String[this.locationList.size()] );
	}
	/**
	 * 부처의 급정보를 반환한다
	 */
	public String[] getGradeList( )
	{
		return this.gradeList.toArray( new String[this.gradeList.size()] );
	}
	/**
	 * 부처의 foundation 값을 반환한다
	 */
	public String[] getFoundationList( )
	{
		return this.foundationList.toArray( new String[this.foundationList.size()] );
	}
	
	/**
	 * 현 건의사항의 상태값을 읽어들인다
	 */
	public Integer[] getPrssList( )
	{
		// prss of each row; after executeAllQuery, rows from the second half carry the
		// sub-document report's status.
		return this.prssList.toArray( new Integer[this.prssList.size()] );
	}
	
}
