/*
 * Loads report rows joined with their department records into parallel per-column arrays, then
 * hands out copies of those arrays through getters. Each execute method builds one SQL string,
 * runs it through the inherited execQuery, sizes every array it fills to the row count, and copies
 * row i of the result into index i of each array. The same index therefore lines up across all
 * arrays from one call. Every call overwrites the shared fields, so getters must be read after the
 * execute call whose columns they need. One instance serves one query at a time.
 */
package kr.co.valrolin.beans.entity;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relies on DBManager for execQuery, close and execClose. Every execute method calls close then
 * execClose in its finally block, so each query opens and releases its own resources.
 */
public class TotDoc2 extends DBManager{
	
	private static final Logger LOG = LoggerFactory.getLogger(TotDoc2.class);
	/**
	 * Holds the cursor only while an execute method runs; the finally block of each method closes
	 * it before returning.
	 */
	private ResultSet rs = null;
	/**
	 * Row count of the most recent query, read by moving the cursor to the last row. It is set by
	 * every execute method, while tCount is set only by those that fill all 21 columns.
	 */
	private int count=0;
	/**
	 * Parallel arrays indexed by result row: element i of each array comes from the same row. An
	 * array stays null until some execute method assigns it.
	 */
	private String []nameList=null;
	private String []nameUp=null; 
	private String []nameDept=null;
	private String []ownerName=null;
	private String []id=null;
	private String []phone=null;
	private Date []submitDate=null;
	private String []founDation=null;
	private int []grade=null;
	private int []prss=null;
	private int []downDocId=null;
	private byte[]attachments=null;
	/**
	 * Value returned by getCount. Only the 21-column methods assign it, so after executeQuery() or
	 * executeQuery(Long) it still holds the previous 21-column count, or 0 on a fresh instance.
	 */
	private int tCount;
	private String []nullNameup=null;
	private int []reportId=null;
	private String []deptId=null;
	private int []docId=null;
	private String[] organ=null;
	private String[] upperDept=null;
	private Clob[] clob=null;
	private String[] note=null;
	private int[] recog=null;
	private String[] attachment=null;
	private String[] delType=null;
	private int[] type=null;
	private Map<String, List<Byte>> attachmente=null;


	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value){
		// For example, O'Neil becomes O''Neil. A null value passes through as null, and the
		// callers then concatenate it into the SQL as the four letters null.
		return value==null ? null : value.replace("'", "''");
	}

	/**
	 * Lists every report with its group name, department name and owner name, filling only
	 * nameList, nameDept and ownerName. The other arrays keep whatever an earlier call left in
	 * them.
	 */
	public void executeQuery(){
		StringBuilder sql = new StringBuilder(250);
		try{
			// The MDept table is joined twice: dt through RT.DEPT_ID and gr through DT.ORGAN.
			// Because these are inner joins, reports whose department or organ has no match are
			// dropped. A null owner name comes back as the literal text &NBSP;. The sort puts
			// departments with a null grade first, then orders by organ, grade descending,
			// foundation and name.
			sql.append(" SELECT GR.NAME,DT.NAME,CASE WHEN RT.OWNER_NAME IS NULL THEN '&NBSP;' ELSE RT.OWNER_NAME END")
			   .append(" FROM ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr ")
			   .append(" WHERE DT.ID=RT.DEPT_ID  AND DT.ORGAN=GR.ID ORDER BY ")
			   .append("  CASE WHEN DT.GRADE IS NULL THEN 0 ELSE 1 END ")
			   .append(" ,DT.ORGAN, DT.GRADE DESC,DT.FOUNDATION,DT.ORGAN,DT.NAME");
			
			// The cursor must be scrollable, because a forward-only result set makes rs.last()
			// throw SQLException.
			rs =execQuery(sql);
			
			// Returning here leaves the arrays from any earlier call in place, and the finally
			// block still runs.
			if(rs==null)return;

			
			// Counts rows by jumping to the last row and reading its number, then rewinds before
			// the loop. For 3 rows, last() lands on row 3, getRow() gives 3, and beforeFirst()
			// puts the cursor back before row 1. For an empty result, getRow() gives 0 and every
			// array has length 0.
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();
			
			// Array length equals count, so the loop index i never exceeds count - 1 while the
			// cursor and count agree.
			nameList = new String[count];
			nameDept = new String[count];
			ownerName = new String[count];

			int i=0;

			while(rs.next()){
				nameList[i] = rs.getString(1);
				nameDept[i] = rs.getString(2);
				ownerName[i] = rs.getString(3);

				i++;
			}
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}

	}
	
	
	/**
	 * Same three-column listing as executeQuery(), restricted to one document. A null docID throws
	 * NullPointerException when it is unboxed for Long.toString.
	 */
	public void executeQuery(Long docID){
		StringBuilder sql = new StringBuilder(250);
		String strDocid=Long.toString(docID);
				
		try{
			sql.append("SELECT GR.NAME,DT.NAME,CASE WHEN RT.OWNER_NAME IS NULL THEN '&NBSP;' ELSE RT.OWNER_NAME END")
			   .append(" FROM ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ") 
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr ")
			   .append("WHERE RT.DOC_ID = '"+strDocid+"'  AND   DT.ID=RT.DEPT_ID")
			   .append(" AND DT.ORGAN=GR.ID ORDER BY CASE WHEN DT.GRADE IS NULL THEN 0 ELSE 1 END")
			   .append(" ,DT.ORGAN,DT.GRADE DESC,DT.FOUNDATION,DT.ORGAN,DT.NAME");

			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();
			
			nameList = new String[count];
			nameDept = new String[count];
			ownerName = new String[count];

			int i=0;

			while(rs.next()){
				nameList[i] = rs.getString(1);
				nameDept[i] = rs.getString(2);
				ownerName[i] = rs.getString(3);

				i++;
			}
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
		

	}
	
	/**
	 * Fetches all 21 columns for every report, with the upper department's name taken from a third
	 * MDept join, up, through DT.UPPER_DEPT. Rows whose department has no matching upper
	 * department are left out. The order is null grades first, then organ, then grade ascending.
	 */
	public void executeQuery2(){
		StringBuilder sql = new StringBuilder(250);
		try{
			// The column order here fixes the indexes read in the loop below (1 group name through
			// 21 type). Adding or moving a column means renumbering every getX(n) call. NOTE and
			// ATTACHMENTS are cast to length-4096 large objects and then to varchar, so the loop
			// reads both with getString.
			sql.append("SELECT GR.NAME  ") 
			   .append(",UP.NAME  ")
			   .append(",DT.NAME  ")
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID  ")
			   .append(",DT.PHONE  ")
			   .append(",RT.SUBMIT_DATE ")
			   .append(",DT.FOUNDATION   ") 
			   .append(",DT.GRADE ")
			   .append(",RT.PRSS ")
			   .append(",RT.DOWN_DOC_ID  ")
			   .append(",RT.ID  ")
			   .append(",RT.DEPT_ID  ")
			   .append(",RT.DOC_ID  ")
			   .append(",DT.ORGAN  ")
			   .append(",DT.UPPER_DEPT  ")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append(" FROM ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ") 
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" up ")
			   .append(" WHERE    ") 
			   .append(" DT.ID=RT.DEPT_ID   ")
			   .append(" AND DT.ORGAN=GR.ID  ")
			   .append(" AND DT.UPPER_DEPT=UP.ID  ")
			   .append(" ORDER BY CASE WHEN DT.GRADE IS NULL THEN 0 ELSE 1 END,DT.ORGAN,DT.GRADE 	");
			
			// Same cursor requirements and row-count steps as in executeQuery().
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();
			
			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];
			// Records the row count for getCount; the 21-column methods are the only ones that set
			// it.
			tCount = count;
			int i=0;

			// getInt returns 0 for SQL NULL, so a null grade, prss, doc id or similar cannot be
			// told apart from a stored 0 in the int arrays.
			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				// getDate yields a java.sql.Date, which is stored in the java.util.Date array.
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
				i++;
			}
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	
	/**
	 * Same 21-column query as executeQuery2(), restricted to one document and narrowed by
	 * findOption and findWord. A null findOption throws NullPointerException at the first equals
	 * call.
	 */
	public void executeQuery2(Long docID, String findOption,String findWord){
		StringBuilder sql = new StringBuilder(250);
		String strDocid=Long.toString(docID);
		String tmpAppend="";
		// Quotes are doubled before findWord is spliced into any of the literals built below.
		findWord=escapeSql(findWord);
		// "all" and the empty string add no filter. "notcomp" keeps rows whose PRSS differs from
		// findWord. "howSort" keeps PRSS 6 rows with a submit date and ignores findWord.
		// "mDept.name" matches findWord anywhere in the group, upper or department name. Any other
		// option matches PRSS equal to findWord.
		if(!findOption.equals("all") && !findOption.equals("")){
			if(findOption.equals("notcomp")){
				tmpAppend=" AND RT.PRSS <> '"+findWord+"'";
			}else if(findOption.equals("howSort")){
				tmpAppend=" AND (RT.PRSS = '6' AND RT.SUBMIT_DATE IS NOT NULL) ";
			}else if(findOption.equals("mDept.name")){
				// This fragment has no leading space, which works because the append below wraps
				// tmpAppend in spaces. For findWord abc, each name is compared with LIKE '%abc%'.
				tmpAppend= "AND (GR.NAME LIKE '%"+findWord+"%' OR UP.NAME LIKE '%"+findWord+"%' OR DT.NAME LIKE '%"+findWord+"%')";
			}else{
				tmpAppend=" AND RT.PRSS = '"+findWord+"'";
			}
		}
		
		try{
			// The optional filter is appended after the join conditions and before ORDER BY.
			// Because the fragment starts with AND, it only ever extends the WHERE clause.
			sql.append(" SELECT GR.NAME  ")
			   .append(",UP.NAME  ")
			   .append(",DT.NAME  ")
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID  ")
			   .append(",DT.PHONE  ")
			   .append(",RT.SUBMIT_DATE ")
			   .append(",DT.FOUNDATION   ")
			   .append(",DT.GRADE ")
			   .append(",RT.PRSS ")
			   .append(",RT.DOWN_DOC_ID  ")
			   .append(",RT.ID  ")
			   .append(",RT.DEPT_ID  ")
			   .append(",RT.DOC_ID  ")
			   .append(",DT.ORGAN  ")
			   .append(",DT.UPPER_DEPT  ")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append(" FROM ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" up ")
			   .append(" WHERE    ")
			   .append(" RT.DOC_ID = '"+strDocid+"'")
			   .append(" AND DT.ID=RT.DEPT_ID ")
			   .append(" AND DT.ORGAN=GR.ID ") 
			   .append(" AND DT.UPPER_DEPT=UP.ID ")
			   .append(" "+tmpAppend+" ")
			   .append(" ORDER BY CASE WHEN DT.GRADE IS NULL THEN 0 ELSE 1 END,DT.ORGAN,DT.GRADE ");
			
			// Row counting, array sizing and the per-column copy repeat the pattern of
			// executeQuery2().
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();

			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];
			tCount = count;
			int i=0;

			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
				
				
				i++;
			}			
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	
	/**
	 * Matches executeQuery2(Long, String, String) except that column 2 is a NULL literal, so every
	 * nameUp entry comes back null. The up join and its condition are still applied, and the
	 * mDept.name filter still searches UP.NAME.
	 */
	public void executeQuery3(Long docID, String findOption,String findWord){
		
		StringBuilder sql = new StringBuilder(250);
		String strDocid=Long.toString(docID);
		String tmpAppend="";
		findWord=escapeSql(findWord);
		if(!findOption.equals("all") && !findOption.equals("")){
			if(findOption.equals("notcomp")){
				tmpAppend=" AND RT.PRSS <> '"+findWord+"'";
			}else if(findOption.equals("howSort")){
				tmpAppend=" AND (RT.PRSS = '6' AND RT.SUBMIT_DATE IS NOT NULL) ";
			}else if(findOption.equals("mDept.name")){
				tmpAppend= "AND (GR.NAME LIKE '%"+findWord+"%' OR UP.NAME LIKE '%"+findWord+"%' OR DT.NAME LIKE '%"+findWord+"%')";
			}else{
				tmpAppend=" AND RT.PRSS = '"+findWord+"'";
			}
		}
		
		try{
			// Keeps the NULL placeholder in position 2 so the 21-column reading loop below stays
			// identical to the other methods.
			sql.append("  SELECT GR.NAME ")
			   .append(",NULL	")
			   .append(",DT.NAME	") 
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID   ")
			   .append(",DT.PHONE	")
			   .append(",RT.SUBMIT_DATE   ")
			   .append(",DT.FOUNDATION	 ")
			   .append(",DT.GRADE	 ")
		   	   .append(",RT.PRSS     ")
			   .append(",RT.DOWN_DOC_ID	 ")
			   .append(",RT.ID	 ")
			   .append(",RT.DEPT_ID    ")
			   .append(",RT.DOC_ID   ")
			   .append(",DT.ORGAN     ")
			   .append(",DT.UPPER_DEPT   ")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append(" FROM     ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" up ")
			   .append(" WHERE     ")
			   .append(" RT.DOC_ID = '"+strDocid+"'	")
			   .append(" AND DT.ID=RT.DEPT_ID   ")
			   .append(" AND DT.ORGAN=GR.ID ")
			   .append(" AND DT.UPPER_DEPT=UP.ID   ")
			   .append(" "+tmpAppend+" ")
			   .append(" ORDER BY CASE WHEN DT.GRADE IS NULL THEN 0 ELSE 1 END,DT.ORGAN,DT.GRADE ");
			
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();

			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];


			
			// Set after every array has been allocated, so getCount matches the array lengths
			// whenever the loop finishes.
			tCount = count;
			int i=0;

			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
	
				
				i++;
			}
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	
	/**
	 * Same 21 columns and three MDept joins as executeQuery2(), but sorted by department grade
	 * ascending, then department name ascending, with no organ grouping.
	 */
	public void executeSortschool(){
		StringBuilder sql = new StringBuilder(250);
		
		try{
			sql.append("	SELECT GR.NAME	")
			   .append(",UP.NAME ")
			   .append(",DT.NAME ") 
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID ")
			   .append(",DT.PHONE ")
			   .append(",RT.SUBMIT_DATE	")
			   .append(",DT.FOUNDATION	")
			   .append(",DT.GRADE ")
			   .append(",RT.PRSS ")
			   .append(",RT.DOWN_DOC_ID ")
			   .append(",RT.ID ")
			   .append(",RT.DEPT_ID ")
			   .append(",RT.DOC_ID ")
			   .append(",DT.ORGAN ")
			   .append(",DT.UPPER_DEPT	")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append(" FROM  ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" up ")
			   .append(" WHERE  ")
			   .append("  DT.ID=RT.DEPT_ID 	")
			   .append(" AND DT.ORGAN=GR.ID  ")
			   .append(" AND DT.UPPER_DEPT=UP.ID ") 
			   .append(" ORDER BY DT.GRADE ASC,DT.NAME ASC ");
			// Cursor handling, array sizing and the exception paths follow the same steps as the
			// other 21-column methods.
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();

			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];


			
			tCount = count;
			int i=0;
			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
				
				i++;
			}			
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	/**
	 * Per-document, filtered form of executeSortschool(). The findOption rules and the quote
	 * doubling are the same as in executeQuery2(Long, String, String); only the sort differs.
	 */
	public void executeSortschool2(Long docID, String findOption,String findWord){
		
		StringBuilder sql = new StringBuilder(250);
		String strDocid=Long.toString(docID);
		String tmpAppend="";
		findWord=escapeSql(findWord);
		if(!findOption.equals("all") && !findOption.equals("")){
			if(findOption.equals("notcomp")){
				tmpAppend=" AND RT.PRSS <> '"+findWord+"'";
			}else if(findOption.equals("howSort")){
				tmpAppend=" AND (RT.PRSS = '6' AND RT.SUBMIT_DATE IS NOT NULL) ";
			}else if(findOption.equals("mDept.name")){
				tmpAppend= "AND (GR.NAME LIKE '%"+findWord+"%' OR UP.NAME LIKE '%"+findWord+"%' OR DT.NAME LIKE '%"+findWord+"%')";
			}else{
				tmpAppend=" AND RT.PRSS = '"+findWord+"'";
			}
		}
		
		try{
			// The FROM, WHERE and ORDER BY keywords have no leading space here, which still parses
			// because each previous fragment ends with a space.
			sql.append("	SELECT GR.NAME	")
			   .append(",UP.NAME ")
			   .append(",DT.NAME ") 
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID ")
			   .append(",DT.PHONE ")
			   .append(",RT.SUBMIT_DATE	")
			   .append(",DT.FOUNDATION	")
			   .append(",DT.GRADE ")
			   .append(",RT.PRSS ")
			   .append(",RT.DOWN_DOC_ID ")
			   .append(",RT.ID ")
			   .append(",RT.DEPT_ID ")
			   .append(",RT.DOC_ID ")
			   .append(",DT.ORGAN ")
			   .append(",DT.UPPER_DEPT	")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append("FROM  ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" up ")
			   .append("WHERE  ")
			   .append(" RT.DOC_ID = '"+strDocid+"'") 
			   .append(" AND DT.ID=RT.DEPT_ID 	")
			   .append(" AND DT.ORGAN=GR.ID  ")
			   .append(" AND DT.UPPER_DEPT=UP.ID ")
			   .append(" "+tmpAppend+" ")
			   .append("ORDER BY DT.GRADE ASC,DT.NAME ASC ");
			
			// Same scrollable-cursor requirement and counting steps as the other execute methods.
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();

			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];


			
			tCount = count;
			int i=0;

			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
				i++;
			}			
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
		
	}
	
	/**
	 * Per-document, filtered query sorted by grade then name, joining MDept only twice (dt and
	 * gr). With no up join, rows are kept even when the department has no matching upper
	 * department, and nameUp is filled with nulls from the NULL placeholder column.
	 */
	public void executeSortschool3(Long docID, String findOption,String findWord){
		
		StringBuilder sql = new StringBuilder(250);
		String strDocid=Long.toString(docID);
		String tmpAppend="";
		findWord=escapeSql(findWord);
		if(!findOption.equals("all") && !findOption.equals("")){
			if(findOption.equals("notcomp")){
				tmpAppend=" AND RT.PRSS <> '"+findWord+"'";
			}else if(findOption.equals("howSort")){
				tmpAppend=" AND (RT.PRSS = '6' AND RT.SUBMIT_DATE IS NOT NULL) ";
			}else if(findOption.equals("mDept.name")){
				// Without the up alias, the name search covers only the group and department
				// names.
				tmpAppend= "AND (GR.NAME LIKE '%"+findWord+"%' OR DT.NAME LIKE '%"+findWord+"%')";
			}else{
				tmpAppend=" AND RT.PRSS = '"+findWord+"'";
			}
		}
		
		try{
			// Still selects 21 columns in the shared order, including DT.UPPER_DEPT as column 16,
			// so upperDept is filled even though the upper department is not joined.
			sql.append("  SELECT GR.NAME ")
			   .append(",NULL	")
			   .append(",DT.NAME	") 
			   .append(",RT.OWNER_NAME ")
			   .append(",RT.USER_ID   ")
			   .append(",DT.PHONE	")
			   .append(",RT.SUBMIT_DATE   ")
			   .append(",DT.FOUNDATION	 ")
			   .append(",DT.GRADE	 ")
		   	   .append(",RT.PRSS     ")
			   .append(",RT.DOWN_DOC_ID	 ")
			   .append(",RT.ID	 ")
			   .append(",RT.DEPT_ID    ")
			   .append(" ,RT.DOC_ID   ")
			   .append(",DT.ORGAN     ")
			   .append(",DT.UPPER_DEPT   ")
			   .append(",CAST(CAST(RT.NOTE AS CLOB(4096)) as varchar(5000)) ")
			   .append(",RT.RECOG ")
			   .append(",CAST(CAST(RT.ATTACHMENTS AS BLOB(4096)) as varchar(5000))")
			   .append(",RT.DEL_TYPE  ")
			   .append(",RT.TYPE ")
			   .append("  FROM     ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" dt, ")
			   .append(MoumiEntity.getTableName(MDept.class)).append(" gr")
			   .append(" WHERE     ")
			   .append("     RT.DOC_ID = '"+strDocid+"'	")
			   .append(" AND DT.ID=RT.DEPT_ID   ")
			   .append(" AND DT.ORGAN=GR.ID ") 
			   .append(" "+tmpAppend+" ")
			   .append("ORDER BY DT.GRADE ASC,DT.NAME ASC ");
			
			// Cursor counting and the fill loop match the other 21-column methods.
			rs =execQuery(sql);
			
			if(rs==null)return;

			
			rs.last();
			count = rs.getRow();

			rs.beforeFirst();

			nameList 	= new String[count];
			nameUp		= new String[count];
			nameDept 	= new String[count];
			ownerName 	= new String[count];
			id			= new String[count];
			phone		= new String[count];
			submitDate 	= new Date[count];
			founDation	= new String[count];
			grade		= new int[count];
			prss		= new int[count];
			downDocId	= new int[count];
			reportId	= new int[count];
			deptId		= new String[count];
			docId		= new int[count];
			organ		= new String[count];
			upperDept	= new String[count];
			note		= new String[count];
			recog		= new int[count];
			attachment	= new String[count];
			delType		= new String[count];
			type		= new int[count];


			
			tCount = count;
			int i=0;

			while(rs.next()){
				nameList[i] 	= rs.getString(1);
				nameUp[i]		= rs.getString(2);
				nameDept[i] 	= rs.getString(3);
				ownerName[i] 	= rs.getString(4);
				id[i]			= rs.getString(5);
				phone[i]	 	= rs.getString(6);
				submitDate[i] 	= rs.getDate(7);
				founDation[i] 	= rs.getString(8);
				grade[i]		= rs.getInt(9);
				prss[i]			= rs.getInt(10);
				downDocId[i] 	= rs.getInt(11);
				reportId[i] 	= rs.getInt(12);
				deptId[i] 		= rs.getString(13);
				docId[i] 		= rs.getInt(14);
				organ[i] 		= rs.getString(15);
				upperDept[i] 	= rs.getString(16);
				note[i] 		= rs.getString(17);
				recog[i] 		= rs.getInt(18);
				attachment[i] 	= rs.getString(19);
				delType[i]		= rs.getString(20);
				type[i] 		= rs.getInt(21);
				
				i++;
			}			
		}catch(SQLException sqlEx){
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					new Object[]{sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql, docID});
			throw new RuntimeException(sqlEx);
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			close(rs);
			execClose();
		}
	}
	
	/**
	 * Returns a new array holding the same element references, so callers can reorder or overwrite
	 * entries without touching the stored data. Returns null if no query has assigned the array
	 * yet.
	 */
	public String[] getNameList(){
		String[] ret=null;
		if(nameList!=null){
			ret=new String[nameList.length];
			for(int i=0; i<nameList.length; i++){
				ret[i]=nameList[i];
			}
		}
		return ret;
	}
	
	/**
	 * Holds nulls after executeQuery3 or executeSortschool3, whose second column is a NULL
	 * placeholder.
	 */
	public String[] getNameUp(){
		String[] ret=null;
		if(nameUp!=null){
			ret=new String[nameUp.length];
			for(int i=0; i<nameUp.length; i++){
				ret[i]=nameUp[i];
			}
		}
		return ret;
	}
	
	public String[] getNameDept(){
		String[] ret=null;
		if(nameDept!=null){
			ret=new String[nameDept.length];
			for(int i=0; i<nameDept.length; i++){
				ret[i]=nameDept[i];
			}
		}
		return ret;
	}
	
	/**
	 * After the three-column queries, a null owner name appears as the text &NBSP;. After the
	 * 21-column queries it stays null.
	 */
	public String[] getOwnerName(){
		String[] ret=null;
		if(ownerName!=null){
			ret=new String[ownerName.length];
			for(int i=0; i<ownerName.length; i++){
				ret[i]=ownerName[i];
			}
		}
		return ret;
	}
	
	
	public String[] getId(){
		String[] ret=null;
		if(id!=null){
			ret=new String[id.length];
			for(int i=0; i<id.length; i++){
				ret[i]=id[i];
			}
		}
		return ret;
	}
	
	public String[] getPhone(){
		String[] ret=null;
		if(phone!=null){
			ret=new String[phone.length];
			for(int i=0; i<phone.length; i++){
				ret[i]=phone[i];
			}
		}
		return ret;
	}
	
	/**
	 * Only the array is new; each Date element is the object the query stored, so changing one
	 * through the returned array changes the stored one as well.
	 */
	public Date[] getSubmitdate(){
		Date[] ret=null;
		if(submitDate!=null){
			ret=new Date[submitDate.length];
			for(int i=0; i<submitDate.length; i++){
				ret[i]=submitDate[i];
			}
		}
		return ret;
	}
	
	public String[] getFounDation(){
		String[] ret=null;
		if(founDation!=null){
			ret=new String[founDation.length];
			for(int i=0; i<founDation.length; i++){
				ret[i]=founDation[i];
			}
		}
		return ret;
	}
	
	/**
	 * Same element-by-element copy as the other int getters, so SQL NULL values show up as 0.
	 */
	public int[] getDowndocid(){
		int[] ret=null;
		if(downDocId!=null){
			ret=new int[downDocId.length];
			for(int i=0; i<downDocId.length; i++){
				ret[i]=downDocId[i];
			}
		}
		return ret;
	}
	
	
	public int[] getGrade(){
		int[] ret=null;
		if(grade!=null){
			ret=new int[grade.length];
			for(int i=0; i<grade.length; i++){
				ret[i]=grade[i];
			}
		}
		return ret;
	}
	
	
	public int[] getPrss(){
		int[] ret=null;
		if(prss!=null){
			ret=new int[prss.length];
			for(int i=0; i<prss.length; i++){
				ret[i]=prss[i];
			}
		}
		return ret;
	}
	
	/**
	 * Byte-for-byte copy of the attachments field, or null while that field is null. The 21-column
	 * queries fill the separate attachment string array, not this one.
	 */
	public byte[] getAttachments(){
		byte[] ret=null;
		if(attachments!=null){
			ret=new byte[attachments.length];
			for(int i=0; i<attachments.length; i++){
				ret[i]=attachments[i];
			}
		}
		return ret;
		
	}
	
	
	/**
	 * Returns tCount rather than count, so the value reflects the last 21-column query, not
	 * executeQuery() or executeQuery(Long).
	 */
	public int getCount(){
		return tCount;
	}
	

	/**
	 * Copy of nullNameup, or null while that field is null. No execute method shown here assigns
	 * it.
	 */
	public String[] getNullnameup(){
		String[] ret=null;
		if(nullNameup!=null){
			ret=new String[nullNameup.length];
			for(int i=0; i<nullNameup.length; i++){
				ret[i]=nullNameup[i];
			}
		}
		return ret;
	}
	
	public int[] getReportId(){
		int[] ret=null;
		if(reportId!=null){
			ret=new int[reportId.length];
			for(int i=0; i<reportId.length; i++){
				ret[i]=reportId[i];
			}
		}
		return ret;
	}
	
	
	public String[] getDeptId(){
		String[] ret=null;
		if(deptId!=null){
			ret=new String[deptId.length];
			for(int i=0; i<deptId.length; i++){
				ret[i]=deptId[i];
			}
		}
		return ret;
	}
	
	public int[] getDocId(){
		int[] ret=null;
		if(docId!=null){
			ret=new int[docId.length];
			for(int i=0; i<docId.length; i++){
				ret[i]=docId[i];
			}
		}
		return ret;
	}
	
	public String[] getOrgan(){
		String[] ret=null;
		if(organ!=null){
			ret=new String[organ.length];
			for(int i=0; i<organ.length; i++){
				ret[i]=organ[i];
			}
		}
		return ret;
	}
	
	
	/**
	 * Filled by all six 21-column methods, including executeSortschool3, which reads DT.UPPER_DEPT
	 * without joining the upper department.
	 */
	public String[] getUpperDept(){
		String[] ret=null;
		if(upperDept!=null){
			ret=new String[upperDept.length];
			for(int i=0; i<upperDept.length; i++){
				ret[i]=upperDept[i];
			}
		}
		return ret;
	}     
	
	
	/**
	 * Each note passed through the length-4096 CLOB cast before reaching varchar, so the text is
	 * limited by those casts.
	 */
	public String[] getNote(){
		String[] ret=null;
		if(note!=null){
			ret=new String[note.length];
			for(int i=0; i<note.length; i++){
				ret[i]=note[i];
			}
		}
		return ret;
	}
	
	
	public int[] getRecog(){
		int[] ret=null;
		if(recog!=null){
			ret=new int[recog.length];
			for(int i=0; i<recog.length; i++){
				ret[i]=recog[i];
			}
		}
		return ret;
	}
	
	
	/**
	 * Holds the ATTACHMENTS column as read through the BLOB-to-varchar cast. It is a string per
	 * row, not the byte data that getAttachments returns.
	 */
	public String[] getAttachment(){
		String[] ret=null;
		if(attachment!=null){
			ret=new String[attachment.length];
			for(int i=0; i<attachment.length; i++){
				ret[i]=attachment[i];
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Never returns null: an empty unmodifiable map stands in when the field is null. Otherwise it
	 * returns a read-only view of the stored map, which reflects later changes to that map but
	 * rejects changes made through the view.
	 */
	public Map<String, List<Byte>> getAttachmente(){
		if(attachmente==null) return Collections.unmodifiableMap(new HashMap<String, List<Byte>>());
		return Collections.unmodifiableMap(attachmente);
	}
	
	
	public String[] getDeltype(){
		String[] ret=null;
		if(delType!=null){
			ret=new String[delType.length];
			for(int i=0; i<delType.length; i++){
				ret[i]=delType[i];
			}
		}
		return ret;
	} 
	
	
	/**
	 * Copy of the RT.TYPE column, with SQL NULL read as 0.
	 */
	public int[] getType(){
		int[] ret=null;
		if(type!=null){
			ret=new int[type.length];
			for(int i=0; i<type.length; i++){
				ret[i]=type[i];
			}
		}
		return ret;
	} 
	
}
