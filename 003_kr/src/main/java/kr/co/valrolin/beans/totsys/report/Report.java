/*
 * Counts and lists the receiving rows of the TotReport table for one document id, and reads single
 * columns (recog, down_doc_id) from one matching row. Every count and list query keeps only rows
 * whose del_type is '0' or 'N'; getRecog and getDownDocID filter by key alone. Each method builds
 * its SQL with the table name from MoumiEntity, runs it through the inherited execQuery and keeps
 * the result in the shared rs field, which its finally block closes before calling execClose, so
 * calls on one instance must not overlap. SQL errors are logged with state, code, message and SQL
 * text, then rethrown unchecked.
 */
package kr.co.valrolin.beans.totsys.report;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 
 * 토탈시스템 
 * 시행 수신처 정보 클래스
 * 
 * </pre>
 */
public class Report extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(Report.class);
	/**
	 * Shared by every query method: each assigns it from execQuery and closes it in its finally
	 * block, so no result is read across calls.
	 */
	private ResultSet rs = null;

	public int getAllCount(Long docID) {
		// Passing null as partID selects the branch without the department join, counting every
		// qualifying row of the document.
		return getAllCount(docID, null);
	}

 	public int getAllCount(Long docID, String partID) {
 		StringBuilder sql = new StringBuilder(200);
 		
 		try {
 			sql.append("select count(rt.dept_id) from ").append(MoumiEntity.getTableName(TotReport.class));
			// With a partID, the MDept join keeps only rows whose department has organ equal to
			// partID; for example partID "P1" counts the document's rows whose dept_id points at a
			// department with organ P1.
			if(partID == null) {
 				sql.append(" rt where rt.doc_id = ? and (rt.del_type='0' or rt.del_type='N')");
 				rs = execQuery(sql.toString(), docID);
			} else {
				sql.append(" rt, ").append(MoumiEntity.getTableName(MDept.class)).append(" dt ")
					.append("where rt.doc_id = ? and rt.dept_id=dt.id and dt.organ = ? ")
					.append("and (rt.del_type='0' or rt.del_type='N')");
 				rs = execQuery(sql.toString(), docID, partID);
			}
			// count(...) without grouping returns one row, so the 0 fallback only covers an empty
			// result set.
			return rs.next() ? rs.getInt(1) : 0;
		} catch(SQLException sqlEx) {
			// Only SQLException is logged before wrapping; any other exception from execQuery is
			// wrapped without logging, and the finally block runs in both cases.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}
 	
 	public int getSendCount(Long docID) {
 		StringBuilder sql = new StringBuilder(150);
 		
 		try {
 			sql.append("select count(rt.dept_id) from ").append(MoumiEntity.getTableName(TotReport.class))
 				.append(" rt where rt.doc_id = ? ")
 				.append("and (rt.del_type='0' or rt.del_type='N') and prss=?");
 			// The enum ordinal is bound as the prss value, so the stored codes depend on the
 			// declaration order of TotReportProcess; reordering its constants changes which rows
 			// match.
 			rs = execQuery(sql.toString(), docID, TotReportProcess.COMP.ordinal());
			
			return rs.next() ? rs.getInt(1) : 0;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}

 	/**
 	 * 처리상태가 NOT 이면서 data 가 null 이 아닌 수신처의 개수를 반환합니다.
 	 * @param docID 결재문서 아이디
 	 * @return 수신처의 개수
 	 */
 	public int getNotCount(Long docID) {
 		StringBuilder sql = new StringBuilder(150);
		
 		try {
 			sql.append(" select count(rt.dept_id) from ").append(MoumiEntity.getTableName(TotReport.class))
 				.append(" rt where rt.doc_id = ? ")
 				.append(" and (rt.del_type='0' or rt.del_type='N') and prss=? and data is not null ");
 			// Rows in the NOT state with a null data column are left out, so this can be lower
 			// than the number of NOT rows.
 			rs = execQuery(sql.toString(), docID, TotReportProcess.NOT.ordinal());
			
			return rs.next() ? rs.getInt(1) : 0;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});

			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}
 	/**
 	 * 처리상태(prss)가 14 인 수신처의 개수를 반환합니다.
 	 * @param docID 결재문서 아이디
 	 * @return 수신처의 개수
 	 */
 	public int getNoteCount(Long docID) {
 		StringBuilder sql = new StringBuilder(150);
		
 		try {
 			sql.append("select count(rt.dept_id) from ").append(MoumiEntity.getTableName(TotReport.class))
 				.append(" rt where rt.doc_id = ? ")
 				.append(" and (rt.del_type='0' or rt.del_type='N') ")
 				.append(" and prss in (14) ");
 			// The state is written into the SQL as a literal rather than bound, so docID is the
 			// only parameter here.
 			rs = execQuery(sql.toString(), docID);
			
			return rs.next() ? rs.getInt(1) : 0;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}

 	
 	/**
 	 * Reads recog from the row matching document, department and user. Returns 0 both when no row
 	 * matches and when recog is SQL NULL, since getInt maps NULL to 0; if several rows match, the
 	 * first returned wins.
 	 */
 	public int getRecog(Long docID, String deptID, String userID) {
 		StringBuilder sql = new StringBuilder(90);
 		
 		try {
 			sql.append("select recog from ").append(MoumiEntity.getTableName(TotReport.class))
 				.append(" where doc_id = ? and dept_id = ? and user_id=?");
 			rs = execQuery(sql.toString(), docID, deptID, userID);
 			
			return rs.next() ? rs.getInt(1) : 0;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}

	/**
	 * Returns the dept_id of each REPORT-type row with doc_type 0 for the document, in whatever
	 * order the database returns them, or null when execQuery gives no result set.
	 */
	public String[] getReportDeptList(Long docID) {
		StringBuilder sql = new StringBuilder(150);
		int count = 0;
		String[] deptIDList = null;
		
		try {
			sql.append("select rt.dept_id from ").append(MoumiEntity.getTableName(TotReport.class))
				.append(" rt where rt.doc_id = ? and rt.type=? ")
				.append("and (rt.del_type='0' or rt.del_type='N') and rt.doc_type=0");
			rs = execQuery(sql.toString(), docID, TotReportType.REPORT.ordinal());
			
			if(rs == null) {
				return null;
			}
			
			// Moves to the last row to size the array: getRow there is the row count, so 3 rows
			// give 3 and an empty result gives 0 and an empty array; beforeFirst then rewinds so
			// the loop starts at row 1. last() and beforeFirst() require a scrollable result set.
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();
			deptIDList = new String[count];
			
			int i = 0;
			while(rs.next()) {
				deptIDList[i] = rs.getString(1);
				i++;
			}
			
			return deptIDList;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * Lists user_id of REPORT-type rows with doc_type 1 sorted by user_id; getReportUserDeptList
	 * uses the same filter and sort key, so callers pair the two arrays by index.
	 */
	public String[] getReportUserList(Long docID) {
		StringBuilder sql = new StringBuilder(200);
		int count = 0;
		String[] userIDList = null;
		
		try {
			sql.append("select rt.user_id from ").append(MoumiEntity.getTableName(TotReport.class))
				.append(" rt where rt.doc_id = ? and rt.type=? ")
				.append("and (rt.del_type='0' or rt.del_type='N') and rt.doc_type=1 order by rt.user_id");
			rs = execQuery(sql.toString(), docID, TotReportType.REPORT.ordinal());
			
			if(rs == null) {
				return null;
			}
			
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();
			userIDList = new String[count];
			
			int i = 0;
			while(rs.next()) {
				userIDList[i] = rs.getString(1);
				i++;
			}
			
			return userIDList;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}

	/**
	 * Returns dept_id for the same rows and sort key as getReportUserList, so element i is meant
	 * to be the department of user i there.
	 */
	public String[] getReportUserDeptList(Long docID) {
		StringBuilder sql = new StringBuilder(200);
		int count = 0;
		String[] deptIDList = null;
		
		try {
			sql.append("select rt.dept_id from ").append(MoumiEntity.getTableName(TotReport.class))
				.append(" rt where rt.doc_id = ? and rt.type=? ")
				.append("and (rt.del_type='0' or rt.del_type='N') and rt.doc_type=1 order by rt.user_id");
			rs = execQuery(sql.toString(), docID, TotReportType.REPORT.ordinal());
			
			if(rs == null) {
				return null;
			}
			
			rs.last();
			count = rs.getRow();
			rs.beforeFirst();
			deptIDList = new String[count];
			
			int i = 0;
			while(rs.next()) {
				deptIDList[i] = rs.getString(1);
				i++;
			}
			
			return deptIDList;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			close(rs);
			execClose();
		}
	}
	
	/**
	 * Returns down_doc_id of the first row for the document and department, or null when no row
	 * matches; a matching row whose down_doc_id is SQL NULL yields 0, because getLong maps NULL to
	 * 0.
	 */
	public Long getDownDocID(Long docID, String deptID) {
 		StringBuilder sql = new StringBuilder(90);
 		Long downDocID = null;
 		
 		try {
 			sql.append("select down_doc_id from ").append(MoumiEntity.getTableName(TotReport.class))
 				.append(" where doc_id = ? and dept_id = ?");
 			rs = execQuery(sql.toString(), docID, deptID);
 			
			if(rs.next()) {
				downDocID = rs.getLong(1);
			}
			
			return downDocID;
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}
}
