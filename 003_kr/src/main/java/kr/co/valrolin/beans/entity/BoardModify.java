/*
 * Loads the posts of one board group, optionally filtered by a title or author-name search, and
 * stores each selected column in its own array, all indexed by row. executeQuery builds the SQL,
 * runs it through the inherited execQuery, counts the rows, fills the arrays, and in finally
 * closes the result set and calls execClose. The getters then hand out copies of those arrays.
 * Callers must run executeQuery first: until then every array getter returns null and getCount
 * returns 0.
 */
package kr.co.valrolin.beans.entity;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 게시판 보기
 * */
public class BoardModify extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(BoardModify.class);

	/**
	 * Result set of the current query. It is closed in finally, so it is read only inside
	 * executeQuery.
	 */
	private ResultSet rs = null;
	/**
	 * Row count of the last result. It sizes the arrays and is copied into tCount for getCount.
	 */
	private int count = 0;

	/**
	 * These arrays run in parallel: index i holds row i of the result, and rows are ordered by
	 * writeDate, newest first.
	 */
	private String[] popYn = null;
	private int[] id;
	private String[] writeDate = null;
	private String[] title = null;
	private String[] user_name = null;
	private String[] dept_name = null;
	private int[] visit;
	private int tCount;
	/**
	 * Derived from popYn for each row rather than read from its own column.
	 */
	private boolean[] popup_yn;

	/**
	 * findOption is compared only when findWord is non-null. With "title" the search filters post
	 * titles, with "mUser.name" it filters author names, and with any other option or a null
	 * findWord it lists the whole group. A findWord of "note" becomes LIKE '%note%', matching any
	 * value that contains "note".
	 */
	public void executeQuery(String boardGroupID, String findOption, String findWord) {
		StringBuilder sql = new StringBuilder(250);
		
		try {
			if (findWord!=null && findOption.equals("title")) {
				sql.append(" SELECT A0.popup_yn popyn").append(",A0.id id")
					.append(",A0.write_date writeDate").append(",A0.title title")
					.append(",us.name user_name").append(",dt.name dept_name")
					.append(",A0.visit visit")
					.append(" FROM CMCDBMGR.MOUMI_BOARD A0 ") 
					.append(",moumi_muser us")
					.append(",moumi_dept dt ")
					.append(" where ")
					.append("us.id=A0.USER_ID")
					.append(" and us.dept_id=dt.id")
					.append(" and us.dept_id=dt.id")
					.append(" and A0.group_ID='"+escapeQuotes(boardGroupID)+"'")
					.append(" and A0.title like '%"+escapeQuotes(findWord)+"%'")
					.append("ORDER BY writeDate DESC");
			}
			else if (findWord!=null && findOption.equals("mUser.name")) {
				sql.append(" SELECT A0.popup_yn popyn").append(",A0.id id")
					.append(",A0.write_date writeDate").append(",A0.title title")
					.append(",us.name user_name").append(",dt.name dept_name")
					.append(",A0.visit visit")
					.append(" FROM CMCDBMGR.MOUMI_BOARD A0 ") 
					.append(",moumi_muser us")
					.append(",moumi_dept dt ")
					.append(" where ")
					.append("us.id=A0.USER_ID")
					.append(" and us.dept_id=dt.id")
					.append(" and us.dept_id=dt.id")
					.append(" and A0.group_ID='"+escapeQuotes(boardGroupID)+"'")					
					.append(" and us.name like '%"+escapeQuotes(findWord)+"%'")
					.append("ORDER BY writeDate DESC");
			}
			else {
				sql.append(" SELECT A0.popup_yn popyn").append(",A0.id id")
					.append(",A0.write_date writeDate").append(",A0.title title")
					.append(",us.name user_name").append(",dt.name dept_name")
					.append(",A0.visit visit")
					.append(" FROM CMCDBMGR.MOUMI_BOARD A0 ") 
					.append(",moumi_muser us")
					.append(",moumi_dept dt ")
					.append(" where ")
					.append("us.id=A0.USER_ID")
					.append(" and us.dept_id=dt.id")
					.append(" and us.dept_id=dt.id")
					.append(" and A0.group_ID='"+escapeQuotes(boardGroupID)+"'")					
					.append("ORDER BY writeDate DESC");
			}

			// When no result set comes back, the method returns early. The arrays and count keep
			// their earlier values, and finally still runs.
			this.rs = this.execQuery(sql);
			
			if(this.rs==null) {
				return;
			}
			
			// Jumping to the last row and reading its number gives the row count (3 rows gives 3).
			// beforeFirst rewinds so the loop starts at row one. JDBC throws SQLException here if
			// the result set is forward-only.
			this.rs.last(); 
			count = this.rs.getRow();
			this.rs.beforeFirst();

			this.popYn = new String [count];
			this.id = new int[count];
			this.writeDate = new String [count];
			this.title = new String [count];
			this.user_name = new String [count];
			this.dept_name = new String [count];
			this.visit = new int[count];
			this.popup_yn = new boolean[count];
			
			this.tCount = count;

			// The column indexes 1 to 7 below follow the SELECT list order: popyn, id, writeDate,
			// title, user_name, dept_name, visit.
			int i = 0;

			while (this.rs.next()) {
				this.popYn[i] = rs.getString(1);
				this.id[i] = rs.getInt(2);
				this.writeDate[i] = rs.getString(3);
				this.title[i] = rs.getString(4);
				this.user_name[i] = rs.getString(5);
				this.dept_name[i] = rs.getString(6);
				this.visit[i] = rs.getInt(7);
				// "Y" and "y" give true. "N", any other text and null give false.
				this.popup_yn[i] = "Y".equalsIgnoreCase(this.popYn[i]);
				i++;
			}
		} 
		catch (SQLException sqlEx) {
			// Logs the SQL state, error code, message and the built SQL, then rethrows the error
			// unchecked.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", 
					sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} 
		catch (Exception ex) {
			// Other exceptions are wrapped without being logged.
			throw new RuntimeException(ex);	
		}
		finally {
			this.close(this.rs);
			this.execClose();
		}
	}

	// 문자열 리터럴 안에 넣을 값의 역슬래시와 작은따옴표를 이스케이프함
	private static String escapeQuotes(String value) {
		// For example, a\b'c becomes a\\b''c.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Like the other array getters, returns a new copy, so callers can change it without touching
	 * this bean's data. Returns null before any rows have been loaded.
	 */
	public String[] getPopYn() {
		String [] ret = null;
		if(this.popYn!=null) {
			ret = new String[this.popYn.length];
			for (int i = 0; i < this.popYn.length; i++) {
				ret[i] = this.popYn[i];
			}
		}
		return ret;
	}
	public int[] getId() {
		int [] ret = null;
		if(this.id!=null) {
			ret = new int[this.id.length];
			for (int i = 0; i < this.id.length; i++) {
				ret[i] = this.id[i];
			}
		}
		return ret;
	}
	public String[] getWritedate() {
		String [] ret = null;
		if(this.writeDate!=null) {
			ret = new String[this.writeDate.length];
			for (int i = 0; i < this.writeDate.length; i++) {
				ret[i] = this.writeDate[i];
			}
		}
		return ret;
	}
	public String[] getTitle() {
		String [] ret = null;
		if(this.title!=null) {
			ret = new String[this.title.length];
			for (int i = 0; i < this.title.length; i++) {
				ret[i] = this.title[i];
			}
		}
		return ret;
	}
	public String[] getUserName() {
		String [] ret = null;
		if(this.user_name!=null) {
			ret = new String[this.user_name.length];
			for (int i = 0; i < this.user_name.length; i++) {
				ret[i] = this.user_name[i];
			}
		}
		return ret;
	}
	public String[] getDeptName() {
		String [] ret = null;
		if(this.dept_name!=null) {
			ret = new String[this.dept_name.length];
			for (int i = 0; i < this.dept_name.length; i++) {
				ret[i] = this.dept_name[i];
			}
		}		
		return ret;
	}
	public int[] getVisit() {
		int [] ret = null;
		if(this.visit!=null) {
			ret = new int[this.visit.length];
			for (int i = 0; i < this.visit.length; i++) {
				ret[i] = this.visit[i];
			}
		}
		return ret;
	}
	
	/**
	 * Row count from the last query that returned a result set. It stays 0 if that never happened.
	 */
	public int getCount() {
		return this.tCount;
	}
	
	public boolean[] getPopupyn() {
		boolean[] ret = null;
		if(this.popup_yn!=null) {
			ret = new boolean[this.popup_yn.length];
			for (int i = 0; i < this.popup_yn.length; i++) {
				ret[i] = this.popup_yn[i];
			}
		}		
		return ret;
	}
	

}
