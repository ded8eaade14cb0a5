package kr.co.valrolin.beans.totsys.repoper;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.Repoadm;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전출처리 후결자 리스트 데이터 클래스
 * @name RepoadmList.java
 *
 */
public class RepoadmList extends DBManager {

    /**
     * Each query overwrites count and only the arrays it fills. Other arrays keep what an earlier
     * call on this instance left, so read only the lists the last query filled.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RepoadmList.class);
	private ResultSet rs = null;
	private int count = 0;
	private String[] repoadmNameList = null;
	private String[] repoadmIDList = null;
	private Long[] repoadmDeptList = null;
	private String[] repoadmDeptNameList = null;
	private int[] recogNumList = null;
	private int[] recogList = null;
	private String[] userNameList = null;
	private String[] decDateList = null;
	private int[] historyList = null;
		
	/**
	 * 전출처 후결자 문서의 전출처 부서별 가져오기
	 * @name 	 repoadmListQuery
	 * @param 	 docID	문서번호
	 * @param 	 deptID	후결자 부서번호
	 * @return	 없음(public)
	 */	
    public void repoadmListQuery(Long docID, Long deptID) {
        
        // sql is declared outside the try so the SQLException handler can log the statement text.
        StringBuilder sql = new StringBuilder(250);
        try {
        	sql
        	.append("SELECT ra.repoadm_id, ra.recog_num, sp_cm_dec_fu(us.name), ra.dec_date ")
        	.append("FROM ").append(MoumiEntity.getTableName(Repoadm.class)).append(" ra, ").append(MoumiEntity.getTableName(MUser.class)).append(" us ")
        	.append("WHERE ra.repoadm_id=us.id and ra.doc_id=? and ra.dept_id=? ")
        	.append("order by recog_num");
        	rs = execQuery(sql.toString(),docID,deptID);
        	// With no result set the method returns and leaves count and every array unchanged,
        	// which is 0 and null on a fresh instance.
        	if(rs == null) {return;}
        	// The last/getRow/beforeFirst steps size the arrays before reading, which needs
        	// execQuery to return a scrollable result set. With 3 rows, last moves to row 3, count
        	// becomes 3, and beforeFirst rewinds so the loop reads rows 1 to 3. With no rows,
        	// getRow gives 0 and the arrays have length 0, not null.
        	rs.last(); //커서를 마지막으로 옮김
			count = rs.getRow(); //커서의 위치, 즉 행번호를 count 에 반환
			rs.beforeFirst(); //다시 커서를 처음으로 이동
			repoadmIDList = new String[count];
			recogNumList = new int[count];
			userNameList = new String[count];
			decDateList = new String[count];
			int i = 0;

			// Rows come ordered by recog_num, so index i points to the same row in every array, in
			// approval order.
			while(rs.next()) {
				//결과값을 배열에 저장
				repoadmIDList[i] = rs.getString(1);
				// getInt returns 0 for a SQL NULL recog_num.
				recogNumList[i] = rs.getInt(2);
				userNameList[i] = rs.getString(3);
				decDateList[i] = rs.getString(4);
				i++;
			}            
        } catch(SQLException sqlEx) {
			// The SQL text is logged, then the error is rethrown unchecked, so callers get a
			// RuntimeException and never a SQLException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// This runs on every path, including the early return when rs is null.
			close(rs);
			execClose();
		}
	}
	/**
	 * 전출처 후결자 문서의 전출처 부서별 가져오기
	 * @name 	 repoadmListQuery
	 * @param 	 docID		문서번호
	 * @param 	 deptID		후결자 부서번호
	 * @param 	 repUserID	전출자ID
	 * @return	 없음(public)
	 */	
	public void repoadmListQuery(Long docID, Long deptID, String repUserID) {
        
        StringBuilder sql = new StringBuilder(250);
        try {
        	sql
        	.append("SELECT ra.repoadm_id, ra.recog_num, sp_cm_dec_fu(us.name), ra.dec_date ")
        	.append("FROM ").append(MoumiEntity.getTableName(Repoadm.class)).append(" ra, ").append(MoumiEntity.getTableName(MUser.class)).append(" us ")
        	.append("WHERE ra.repoadm_id=us.id and ra.doc_id=? and ra.dept_id=? and ra.repuser_id=? ")
        	.append("order by recog_num");
        	// The placeholders bind docID, deptID, repUserID in this order.
        	rs = execQuery(sql.toString(),docID,deptID,repUserID);
        	if(rs == null) {return;}
        	rs.last(); //커서를 마지막으로 옮김
			count = rs.getRow(); //커서의 위치, 즉 행번호를 count 에 반환
			rs.beforeFirst(); //다시 커서를 처음으로 이동
			repoadmIDList = new String[count];
			recogNumList = new int[count];
			userNameList = new String[count];
			decDateList = new String[count];
			int i = 0;
			while(rs.next()) {
				//결과값을 배열에 저장
				repoadmIDList[i] = rs.getString(1);
				recogNumList[i] = rs.getInt(2);
				userNameList[i] = rs.getString(3);
				decDateList[i] = rs.getString(4);
				i++;
			}            
        } catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}
	/**
	 * 전출처 후결자 문서의 전출처 부서별 가져오기
	 * @name 	 repoadmListQuery
	 * @param 	 docID		문서번호
	 * @param 	 deptID		후결자 부서번호
	 * @param 	 seqNum		결재안 순번
	 * @return	 없음(public)
	 */	
	public void repoadmListQuery(Long docID, Long deptID, int seqNum) {
        
        StringBuilder sql = new StringBuilder(250);
        try {
        	sql
        	.append("SELECT ra.repoadm_id, ra.recog_num, sp_cm_dec_fu(us.name), ra.dec_date ")
        	.append("FROM ").append(MoumiEntity.getTableName(Repoadm.class)).append(" ra, ").append(MoumiEntity.getTableName(MUser.class)).append(" us ")
        	.append("WHERE ra.repoadm_id=us.id and ra.doc_id=? and ra.dept_id=? and ra.seq_num=? ")
        	.append("order by recog_num");
        	// seqNum is boxed into the varargs and bound to ra.seq_num.
        	rs = execQuery(sql.toString(),docID,deptID,seqNum);
        	if(rs == null) {return;}
        	rs.last(); //커서를 마지막으로 옮김
			count = rs.getRow(); //커서의 위치, 즉 행번호를 count 에 반환
			rs.beforeFirst(); //다시 커서를 처음으로 이동
			repoadmIDList = new String[count];
			recogNumList = new int[count];
			userNameList = new String[count];
			decDateList = new String[count];
			int i = 0;

			while(rs.next()) {
				//결과값을 배열에 저장
				repoadmIDList[i] = rs.getString(1);
				recogNumList[i] = rs.getInt(2);
				userNameList[i] = rs.getString(3);
				decDateList[i] = rs.getString(4);
				i++;
			}            
        } catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}
	/**
	 * 전출처 후결자 문서의 전출처 부서별 가져오기
	 * @name 	 repoadmListQuery
	 * @param 	 docID		문서번호
	 * @param 	 deptID		후결자 부서번호
	 * @param 	 seqNum		결재안 순번
	 * @param 	 repUserID	전출자ID
	 * @return	 없음(public)
	 */	
	public void repoadmListQuery(Long docID, Long deptID, int seqNum, String repUserID) {
        
        StringBuilder sql = new StringBuilder(250);
        try {
        	sql
        	.append("SELECT ra.repoadm_id, ra.recog_num, sp_cm_dec_fu(us.name), ra.dec_date, ra.history ")
        	.append("FROM ").append(MoumiEntity.getTableName(Repoadm.class)).append(" ra, ").append(MoumiEntity.getTableName(MUser.class)).append(" us ")
        	.append("WHERE ra.repoadm_id=us.id and ra.doc_id=? and ra.dept_id=? ")
        	.append("and ra.seq_num=? and ra.repuser_id=? order by recog_num");
        	// Only this overload selects ra.history, so only it fills historyList.
        	rs = execQuery(sql.toString(),docID,deptID,seqNum,repUserID);
        	if(rs == null) {return;}
        	rs.last(); //커서를 마지막으로 옮김
			count = rs.getRow(); //커서의 위치, 즉 행번호를 count 에 반환
			rs.beforeFirst(); //다시 커서를 처음으로 이동
			repoadmIDList = new String[count];
			recogNumList = new int[count];
			userNameList = new String[count];
			decDateList = new String[count];
			historyList = new int[count];
			int i = 0;

			while(rs.next()) {
				//결과값을 배열에 저장
				repoadmIDList[i] = rs.getString(1);
				recogNumList[i] = rs.getInt(2);
				userNameList[i] = rs.getString(3);
				decDateList[i] = rs.getString(4);
				historyList[i] = rs.getInt(5);
				i++;
			}            
        } catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}
	/**
	 * 전출처 후결자 문서의 전출처 부서별 가져오기
	 * @name 	 repoadmSetList
	 * @param 	 docID		문서번호
	 * @param 	 repUserID	전출자ID
	 * @param 	 deptID		후결자 부서번호
	 * @return	 없음(public)
	 */	
	public void repoadmSetList(Long docID, String repUserID, Long deptID) {
        
        StringBuilder sql = new StringBuilder(300);
        try {
        	// Only rows with history=0 are listed, and each row must join to both a user and a
        	// dept. A row with no matching dept is left out.
        	sql
        	.append("select sp_cm_dec_fu(us.name), dt.name, ")
        	.append("ra.repoadm_id, ra.repoadm_dept_id, ra.recog, ra.recog_num ")
        	.append("from ").append(MoumiEntity.getTableName(Repoadm.class)).append(" ra, ").append(MoumiEntity.getTableName(MUser.class)).append(" us, ").append(MoumiEntity.getTableName(MDept.class)).append(" dt ")
        	.append("where ra.repoadm_id=us.id and ra.repoadm_dept_id=dt.id and ra.doc_id=? ")
        	.append("and ra.repuser_id=? and ra.dept_id=? and ra.history=0 order by recog_num");
        	// The arguments follow the placeholder order doc_id, repuser_id, dept_id. This is not
        	// the parameter order of the method.
        	rs = execQuery(sql.toString(), docID, repUserID, deptID);
        	if(rs == null) {return;}
        	rs.last(); //커서를 마지막으로 옮김
			count = rs.getRow(); //커서의 위치, 즉 행번호를 count 에 반환
			rs.beforeFirst(); //다시 커서를 처음으로 이동
			repoadmNameList = new String[count];
			repoadmDeptNameList = new String[count];
			repoadmIDList = new String[count];
			repoadmDeptList = new Long[count];
			recogList = new int[count];
			recogNumList = new int[count];
			int i = 0;

			while(rs.next()) {
				//결과값을 배열에 저장
				repoadmNameList[i] = rs.getString(1);
				repoadmDeptNameList[i] = rs.getString(2);
				repoadmIDList[i] = rs.getString(3);
				// getLong returns 0 for a SQL NULL, so elements are 0 rather than null.
				repoadmDeptList[i] = rs.getLong(4);
				recogList[i] = rs.getInt(5);
				recogNumList[i] = rs.getInt(6);
				i++;
			}            
        } catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}
	/**
	 * 카운트 리턴
	 * @name 		getCount
	 * @param		없음(public)
	 * @return 		count값
	 */	
	public int getCount() {
	    // This is the row count of the last query that got a result set, and the length of each
	    // array that query filled.
	    return count;
	}
	/**
	 * 전출처 후결자명 리스트 리턴
	 * @name 		getRepoadmNameList
	 * @param		없음(public)
	 * @return 		전출처 후결자명 리스트
	 */	
	public String[] getRepoadmNameList(){
	    // Each getter returns a copy, so a caller can change the returned array without touching
	    // the stored list. It returns null until a query has filled this list.
	    String[] ret = null;
	    if (repoadmNameList != null) {
		ret = new String[repoadmNameList.length];
		for (int i = 0; i < repoadmNameList.length; i++) {
		    ret[i] = repoadmNameList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 전출처 후결자ID 리스트 리턴
	 * @name 		getRepoadmIDList
	 * @param		없음(public)
	 * @return 		전출처 후결자ID 리스트
	 */	
	public String[] getRepoadmIDList(){
	    String[] ret = null;
	    if (repoadmIDList != null) {
		ret = new String[repoadmIDList.length];
		for (int i = 0; i < repoadmIDList.length; i++) {
		    ret[i] = repoadmIDList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 전출처 부서 리스트 리턴
	 * @name 		getRepoadmDeptList
	 * @param		없음(public)
	 * @return 		전출처 부서 리스트
	 */
	public Long[] getRepoadmDeptList(){
	    Long[] ret = null;
	    if (repoadmDeptList != null) {
		ret = new Long[repoadmDeptList.length];
		for (int i = 0; i < repoadmDeptList.length; i++) {
		    ret[i] = repoadmDeptList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 전출처 부서명 리스트 리턴
	 * @name 		getRepoadmDeptNameList
	 * @param		없음(public)
	 * @return 		전출처 부서명 리스트
	 */
	public String[] getRepoadmDeptNameList(){
	    String[] ret = null;
	    if (repoadmDeptNameList != null) {
		ret = new String[repoadmDeptNameList.length];
		for (int i = 0; i < repoadmDeptNameList.length; i++) {
		    ret[i] = repoadmDeptNameList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 전출처 관리자 결재설정 리스트 리턴
	 * @name 		getRecogList
	 * @param		없음(public)
	 * @return 		전출처 관리자 결재설정 리스트
	 */	
	public int[] getRecogList(){
	    int[] ret = null;
	    if (recogList != null) {
		ret = new int[recogList.length];
		for (int i = 0; i < recogList.length; i++) {
		    ret[i] = recogList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 전출처 관리자 결재순서 리스트 리턴
	 * @name 		getRecogNumList
	 * @param		없음(public)
	 * @return 		전출처 관리자 결재순서 리스트
	 */	
	public int[] getRecogNumList(){
	    int[] ret = null;
	    if (recogNumList != null) {
		ret = new int[recogNumList.length];
		for (int i = 0; i < recogNumList.length; i++) {
		    ret[i] = recogNumList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 후결자 결재자명 리스트 리턴
	 * @name 		getUserNameList
	 * @param		없음(public)
	 * @return 		후결자 결재자명 리스트
	 */	
	public String[] getUserNameList(){
	    String[] ret = null;
	    if (userNameList != null) {
		ret = new String[userNameList.length];
		for (int i = 0; i < userNameList.length; i++) {
		    ret[i] = userNameList[i];
		}
      	    }	    
	    return ret;
	}
	/**
	 * 후결자 결재일자 리스트 리턴
	 * @name 		getDecDateList
	 * @param		없음(public)
	 * @return 		후결자 결재일자 리스트
	 */	
	public String[] getDecDateList(){
	    String[] ret = null;
	    if (decDateList != null) {
		ret = new String[decDateList.length];
		for (int i = 0; i < decDateList.length; i++) {
		    ret[i] = decDateList[i];
		}
      	    }	    
	    return ret;
	}	
	/**
	 * 결재자 상태값 리스트 리턴
	 * @name 		getHistoryList
	 * @param		없음(public)
	 * @return 		결재자 상태값 리스트
	 */	
	public int[] getHistoryList(){
	    // Only the four-argument repoadmListQuery fills this list. On an instance where that
	    // overload has not filled it, this returns null.
	    int[] ret = null;
	    if (historyList != null) {
		ret = new int[historyList.length];
		for (int i = 0; i < historyList.length; i++) {
		    ret[i] = historyList[i];
		}
      	    }	    
	    return ret;
	}

}
