package kr.co.valrolin.beans.totsys.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.db.FixMeJDOException;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**  
 * 보고메뉴를 클릭했을때 수신부서에 해당하는 보고 내용들을 보여주는 클래스  
 * 보고와 관련된 데이터를 가져온다(작성자 정보, 작성일자, 대외비 여부 등).  
*/
public class ReportView extends DBManager {
	
	private static final Logger LOG = LoggerFactory.getLogger(ReportView.class);

	private ResultSet rs = null;
	private String deptID = null;
	private String deptName = "";
	private String regDate = "";			// 보고 등록일
	private String userID = "";				// 작성자 아이디
	private String userName = "";			// 작성자 이름
	private int appro;						// 결재
	private int rowCount;					// 보고 번호
	private String data = "";				// 일반 보고 내용 정보(공문상태가 활성상태에 보고 선택했을때만 보임)
	private String totData = "";			// 대외비 보고 내용 정보(공문상태가 비활성상태에 보고 선택했을때만 보임)
	private int recog;						// 대외비(1): 일반(0)
	private String downDocID = "";			// 정진정보를 가지고 있는 문서아이디
	private String note = "";				// 결재시 작성된 내용
	private String repDocID = "";			// 정진정보를 가지고 있는 문서아이디
	
	/**
	 * Binds params to 1-based JDBC positions in array order. A connection is opened only when none
	 * is open, and a statement is prepared only when none exists yet.
	 */
	@Override
	protected void setStatment(String sql, Object... params) throws SQLException,
			FixMeJDOException {
		if (con == null || con.isClosed()) {
			con = this.getConnection();
			stmt = con.prepareStatement(sql,
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} else {
			if (stmt == null) {
				stmt = con.prepareStatement(sql,
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			}
		}
		
		// A null params array binds nothing.
		for (int i = 0; params != null && i < params.length; i++) {
			// java.util.Date values are bound as java.sql.Date and Booleans with setBoolean.
			// Everything else, including null, goes through setObject.
			if (params[i] instanceof Date) {
				Date param = (Date) params[i];
				stmt.setDate(i + 1, new java.sql.Date(param.getTime()));
			} else if (params[i] instanceof Boolean) {
				stmt.setBoolean(i + 1, (Boolean) params[i]);
			} else {
				stmt.setObject(i + 1, params[i]);
			}
		}
	}
	
	/**
	 * 접수측에서 보고메뉴를 클릭했을 경우 접수된 문서가 활성상태인 경우와 정보화 관련 보고메뉴를 클릭한 경우에 사용
	 * @param docID : 공문아이디
	 * @param deptID : 본부서 아이디
	 * @param userID : 작성자 아이디
	 */
	public void executeQuery(Long docID, String deptID, String userID) {
		// Passes "" as selectType, which selects the branch that joins no document table and has
		// no end-date check.
		executeQuery(docID, deptID, userID, "");
	}
	
	/**
	 * 보고작성을 클릭 했을 경우 보고관리자가 보고된 문서를 클릭한 경우
	 * @param reportID : 보고아이디 
	 * @param docID : 공문아이디
	 * @param deptID : 본부서 아이디
	 * @param userID : 작성자 아이디
	 */
	public void executeQuery(Long reportID, Long docID, String deptID, String userID) {
		// Passes "" as selectType, so the lookup by report id skips the document end-date check.
		executeQuery(reportID,  docID,  deptID,  userID, "");
	}	
	
	/**
	 * 접수측에서 보고메뉴를 클릭했을 경우 접수된 문서가 활성상태인 경우와 정보화 관련 보고메뉴를 클릭한 경우에 사용
	 * @param docID : 공문아이디
	 * @param deptID : 본부서 아이디
	 * @param userID : 작성자 아이디
	 * @param selectType : 선택한 보고 종류(일반보고, 정보화관련 보고 메뉴), 접수된 문서를 클릭했을 경우는 selectType = "modify", 보고관리자 측에서 문서를 클릭했을  text 빈칸("") 
	 */
	public void executeQuery(Long docID, String deptID, String userID, String selectType) {
		StringBuilder sql = new StringBuilder(500);
		ArrayList<Object> paramList = new ArrayList<Object>();
		
		this.deptID = deptID;
		this.userID = userID;
		
		try {
			// 등록보고 내용 확인 , 보고메뉴(일반,정보화)를 클릭한 경우와 접수된 문서가 활성상태일때
			sql.append("select dp.name, us.id, us.name, rt.reg_date, rt.data, rt.tot_data, ")
			.append("rt.recog, rt.appro, rt.note, rt.down_doc_id, rt.rep_doc_id");
			// Only "modify" joins the document table and keeps rows whose document end_date is
			// today or later, so an expired document yields no row here; any other value,
			// including null, takes the branch without a date check.
			if ("modify".equals(selectType)) {
				sql.append(" from ")
				.append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
				.append(MoumiEntity.getTableName(TotDoc.class)).append(" dc, ")
				.append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
				.append(MoumiEntity.getTableName(MDept.class)).append(" dp ")
				.append("where rt.user_id=us.id ")
				.append(" and rt.dept_id=dp.id ")
				.append("and rt.dept_id=? and dc.id=? and rt.doc_id=dc.id and rt.type=? ")
				.append("and dc.end_date >= ? and (rt.del_type='0' or rt.del_type='N') ")
				.append("and (rt.doc_type=0 or (rt.doc_type=1 and rt.user_id=?))");
				
				// set parameter
				paramList.add(deptID);	// 등록부서
				// Parameters are bound in list order and must follow the order of the ? marks in
				// the query above.
				paramList.add(docID);	// 문서아이디
				// The report type is bound as the enum's ordinal, so reordering TotReportType
				// changes which rt.type rows match.
				paramList.add(TotReportType.REPORT.ordinal());
				// This is converted to java.sql.Date in setStatment and compared against
				// dc.end_date.
				paramList.add(new Date());  // 문서 end 날짜 체크
				paramList.add(userID);
			} else {
				sql.append(" from ")
				.append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
				.append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
				.append(MoumiEntity.getTableName(MDept.class)).append(" dp ")
				.append("where rt.user_id=us.id and rt.dept_id=dp.id ")
				.append("and rt.dept_id=? and rt.doc_id=? and rt.type=? ")
				.append("and (rt.del_type='0' or rt.del_type='N') ")
				.append("and (rt.doc_type=0 or (rt.doc_type=1 and rt.user_id=?))");
				
				// set parameter
				paramList.add(deptID);	// 등록부서
				paramList.add(docID);	// 문서아이디
				paramList.add(TotReportType.REPORT.ordinal());
				paramList.add(userID);  // 담당자 아이디
				
			}
			
			rs = execQuery(sql.toString(), paramList.toArray());
			
			int i = 0;
		    // If several rows match, the fields keep the values of the last row. If none match,
		    // they keep what they held before: the initial "" or the previous call's values.
		    while (rs.next()) {
		    	deptName = rs.getString(1);
		    	this.userID = rs.getString(2);
		    	userName = rs.getString(3);
		    	regDate = rs.getString(4);
		    	// Nullable text columns are passed through MString.checkNull, while the name and
		    	// id columns are stored as returned.
		    	data = MString.checkNull(rs.getString(5));
		    	totData = MString.checkNull(rs.getString(6));
		    	recog = rs.getInt(7);
		    	appro = rs.getInt(8);
		    	note = MString.checkNull(rs.getString(9));
		    	downDocID = rs.getString(10);
		    	repDocID = rs.getString(11);    	
		    	++i;
		    }
		    rowCount = i;
		} catch (SQLException sqlEx) {
			// SQL errors are logged with the built query text and rethrown unchecked, so callers
			// see only RuntimeException.
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			// Runs on success and on failure, so the result set and statement are released even
			// when the query throws.
			this.close(rs);
			execClose();
		}
	}
	
	/**
	 * 보고작성을 클릭했을 경우 접수된 문서가 활성상태인 경우와 정보화 관련 보고메뉴를 클릭한 경우에 사용
	 * @param reportID : 보고아이디 
	 * @param docID : 공문아이디
	 * @param deptID : 본부서 아이디
	 * @param userID : 작성자 아이디
	 * @param selectType : 선택한 보고 종류(일반보고, 정보화관련 보고 메뉴), 접수된 문서를 클릭했을 경우는 selectType = "modify", 보고관리자 측에서 문서를 클릭했을  text 빈칸("") 
	 */
	public void executeQuery(Long reportID, Long docID, String deptID, String userID, String selectType) {
		StringBuilder sql = new StringBuilder(500);
		ArrayList<Object> paramList = new ArrayList<Object>();
		
		this.deptID = deptID;
		this.userID = userID;
		
		try {
			// 등록보고 내용 확인 , 보고메뉴를 클릭한 경우와 접수된 문서가 활성상태일때
			sql.append("select dp.name, us.id, us.name, rt.reg_date, rt.data, rt.tot_data, ")
			.append("rt.recog, rt.appro, rt.note, rt.down_doc_id, rt.rep_doc_id");
			// Same split as the lookup without a report id, with rt.id=? also required. The report
			// id is bound third, between the document id and the type.
			if ("modify".equals(selectType)) {
				sql.append(" from ")
				.append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
				.append(MoumiEntity.getTableName(TotDoc.class)).append(" dc, ")
				.append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
				.append(MoumiEntity.getTableName(MDept.class)).append(" dp ")
				.append("where rt.user_id=us.id and rt.dept_id=dp.id ")
				.append("and rt.dept_id=? and dc.id=? and rt.doc_id=dc.id and rt.id=? and rt.type=? ")
				.append("and dc.end_date >= ? and (rt.del_type='0' or rt.del_type='N') ")
				.append("and (rt.doc_type=0 or (rt.doc_type=1 and rt.user_id=?))");
				
				// set parameter
				paramList.add(deptID);		// 등록부서
				paramList.add(docID);		// 문서아이디
				paramList.add(reportID);	// 보고아이디
				paramList.add(TotReportType.REPORT.ordinal());
				paramList.add(new Date());  // 문서 end 날짜 체크
				paramList.add(userID);
			} else {
				sql.append(" from ")
				.append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
				.append(MoumiEntity.getTableName(MUser.class)).append(" us, ")
				.append(MoumiEntity.getTableName(MDept.class)).append(" dp ")
				.append("where rt.user_id=us.id and rt.dept_id=dp.id ")
				.append("and rt.dept_id=? and rt.doc_id=? and rt.id=? and rt.type=? ")
				.append("and (rt.del_type='0' or rt.del_type='N') ")
				.append("and (rt.doc_type=0 or (rt.doc_type=1 and rt.user_id=?))");
				
				// set parameter
				paramList.add(deptID);		// 등록부서
				paramList.add(docID);		// 문서아이디
				paramList.add(reportID);	// 보고아이디
				paramList.add(TotReportType.REPORT.ordinal());
				paramList.add(userID);
			}
			
			rs = execQuery(sql.toString(), paramList.toArray());
			
			int i = 0;
		    // Matching on rt.id should normally give at most one row; if more match, the last
		    // one's values are kept.
		    while (rs.next()) {
		    	deptName = rs.getString(1);
		    	this.userID = rs.getString(2);
		    	userName = rs.getString(3);
		    	regDate = rs.getString(4);
		    	data = MString.checkNull(rs.getString(5));
		    	totData = MString.checkNull(rs.getString(6));
		    	recog = rs.getInt(7);
		    	appro = rs.getInt(8);
		    	note = MString.checkNull(rs.getString(9));
		    	downDocID = rs.getString(10);
		    	repDocID = rs.getString(11);    	
		    	++i;
		    }
		    rowCount = i;
		} catch (SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
			throw new RuntimeException(sqlEx);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			this.close(rs);
			execClose();
		}
	}

	/**
	 * @return deptID
	 */
	public String getDeptID() {
		return deptID;
	}
		
	/**
	 * @return deptName
	 */
	public String getDeptName() {
		return deptName;
	}
	
	/**
	 * @return regDate
	 */
	public String getRegDate() {
		return regDate;
	}
	
	/**
	 * @return userID
	 */
	public String getUserID() {
		return userID;
	}
	
	/**
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * @return rowCount
	 */
	public int getRowCount() {
		return rowCount;
	}
	
	/**
	 * @return data
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * @return totData
	 */
	public String getTotData() {
		return totData;
	}
	
	/**
	 * @return recog
	 */
	public int getRecog() {
		return recog;
	}
	
	/**
	 * @return appro
	 */
	public int getAppro() {
		return appro;
	}
	
	/**
	 * @return downDocID
	 */
	public String getDownDocID() {
		return downDocID;
	}
	
	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}
	
	/**
	 * @return repDocID
	 */
	public String getRepDocID() {
		return repDocID;
	}
}
