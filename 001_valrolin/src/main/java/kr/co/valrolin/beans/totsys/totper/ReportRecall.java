/*
 * Puts one MOUMI_TOT_REPORT row back into the temporary state: prss=MReport.TEMP, no reg_date,
 * recog 0 and no current approval box. It then deletes that user's MOUMI_REPOADM rows for the
 * document. The user's own doc_type=1 row is tried first. Only when the user has none is the
 * shared doc_type=0 row for the document and department used.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.sql.ResultSet;
import java.sql.SQLException;

import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.moumi.report.MReport;

public class ReportRecall extends DBManager {
	/**
	 * Shared by both count queries and closed once more in finally.
	 */
	ResultSet rs = null;
	
	public ReportRecall(){}
	
	public int reportRecall(String docID, String deptID, String userID) {
		String sql = "";
		int succNum = 0;
		
		try {
			int count = 0;
			Object[] params = null;
			
			// 사용자별 자료(doc_type=1) 여부 확인
			sql = "select count(doc_type) from MOUMI_TOT_REPORT where doc_id=? and dept_id=? and user_id=? and doc_type=1";
			rs = execQuery(sql, new Object[] { docID, deptID, userID });
			// count(...) always yields one row, so the result of next() is not checked.
			rs.next();
			count = rs.getInt(1);
			// DBManager prepares a new statement only on a new connection: close before the next sql.
			close(rs);
			execClose();
		
			// Either branch needs exactly one matching row. A count of 0 or of more than one
			// returns 0 without updating anything.
			if (count == 0) {
				// doc_type=0 인 자료
				sql = "select count(doc_type) from MOUMI_TOT_REPORT where doc_id=? and dept_id=? and doc_type=0";
				rs = execQuery(sql, new Object[] { docID, deptID });
				rs.next();
				count = rs.getInt(1);
				close(rs);
				execClose();
				if (count == 1) {
					sql = "update MOUMI_TOT_REPORT set prss="+MReport.TEMP+", reg_date=null, recog="+0+", current_repoadm_id=null where doc_id=? and dept_id=? and doc_type=0";
					params = new Object[] { docID, deptID };
				} else {
					return succNum;
				}
			} else if (count == 1) {
				// doc_type=1 인 자료
				sql = "update MOUMI_TOT_REPORT set prss="+MReport.TEMP+", reg_date=null, recog="+0+", current_repoadm_id=null where doc_id=? and dept_id=? and user_id=? and doc_type=1";
				params = new Object[] { docID, deptID, userID };
			} else {
				return succNum;
			}
			
			// succNum is the update's row count. The delete below runs only when it is positive
			// and does not change the returned value.
			succNum = execUpdate(sql, params);
			execClose();
			
			// 회수시 결재시스템에서 회수보고서 제거
			if (succNum > 0) {
				sql = "delete from MOUMI_REPOADM where doc_id=? and dept_id=? and repuser_id=?";
				execUpdate(sql, new Object[] { docID, deptID, userID });
			}
			
		} catch(SQLException sqlEx) {
			sqlEx.printStackTrace();
			// Any failure is reported as 0, which the servlet shows as a failed recall.
			succNum = 0;
		} catch(Exception ex) {
			ex.printStackTrace();
			succNum = 0;
		} finally {
			close(rs);
			execClose();
		}
		return succNum;
	}
}
