/*
 * Loads the receiving-department rows of one document, with department, organ and user details,
 * into parallel per-column lists that the getters hand out as arrays. A caller picks a process
 * state through executeQuery; the private overload turns it into a set of prss codes, and
 * listByPrss builds one joined SELECT over TotReport, TotDoc and MDept (plus MUser for a user-name
 * search), adding recog and search filters as bound parameters. The overridden setStatment binds
 * those parameters on a forward-only, read-only statement. Each run that gets a result set
 * replaces every list and sets count, so the getters work only after such a run, and index i of
 * each array describes the same row.
 */
package kr.co.valrolin.beans.totsys.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.db.FixMeJDOException;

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
public class ReportList extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(ReportList.class);
	private ResultSet rs = null;
	/**
	 * Row count of the last listByPrss run that reached its read loop; stays 0 until one does.
	 */
	private int count = 0;
	
	/**
	 * The lists below are parallel: entry i of each holds one column of result row i. They stay
	 * null until listByPrss first reaches its loop.
	 */
	private List<String> partIDList;
	private List<String> partNameList;
	private List<String> deptIDList;
	private List<String> deptNameList;
	private List<String> userIDList;
	private List<Date> regDateList;
	private List<String> upperNameList;
	
	private List<String> prssList;
	private List<Integer> typeList;
	private List<Long> downDocIDList;
	
	private List<String> noteList;
	private List<Integer> docTypeList;
	private List<String> recogList;
	private List<String> ogranNameList;

	/**
	 * Creates a new connection and statement when the connection is null or closed, prepares a
	 * statement on the live connection when none exists, and otherwise keeps the existing
	 * statement, so the sql argument only takes effect when a statement is created.
	 */
	@Override
	protected void setStatment(String sql, Object...params) throws SQLException, FixMeJDOException {
		if(con == null || con.isClosed()) {
			con = getConnection();
			stmt = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		} else if(stmt == null) {
			stmt = con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
		
		// Binds params in order to 1-based positions: any java.util.Date, java.sql.Date included,
		// goes through setDate as a java.sql.Date built from its milliseconds, a Boolean through
		// setBoolean, and anything else, null included, through setObject.
		for(int i = 0; params != null && i < params.length; i++) {
			if(params[i] instanceof Date) {
				Date param = (Date)params[i];
				stmt.setDate(i + 1, new java.sql.Date(param.getTime()));
			} else if(params[i] instanceof Boolean) {
				stmt.setBoolean(i + 1, (Boolean)params[i]);
			} else {
				stmt.setObject(i + 1, params[i]);
			}
		}
	}
	
 	public void executeQuery(Long docID, int prss) {
 		// Empty option and word match no search branch in listByPrss, and recog -1 drops the recog
 		// filter, so this lists the document's rows for the requested state only.
 		executeQuery(docID, prss, "", "", -1);
 	}

 	public void executeQuery(Long docID, int prss, String findOption, String findWord, int recog) {
 		// Supplies the ordinal of CANCEL as the type argument of the private overload.
 		executeQuery(docID, prss, findOption, findWord, TotReportProcess.CANCEL.ordinal(), recog);
 	}

 	/**
 	 * 처리상태(prss)에 따라 조회할 처리상태 목록을 정해 수신처 목록을 조회합니다.
 	 */
 	private void executeQuery(Long docID, int prss, String findOption, String findWord, int type, int recog) {
 		// COMP, ACCEPT, RETURN and NOT filter on their own code; TEMP also admits APPROVE;
 		// NOT_REPORT admits the six codes listed; any other value passes null, which leaves prss
 		// unfiltered. For example, requesting TEMP yields rt.prss in (TEMP, APPROVE) as ordinals.
 		if(prss == TotReportProcess.COMP.ordinal()) {
 			listByPrss(docID, findOption, findWord,
 					new int[] {prss}, type, recog);
 		} else if(prss == TotReportProcess.NOT_REPORT.ordinal()) {
 			listByPrss(docID, findOption, findWord, 
 					new int[] { TotReportProcess.ACCEPT.ordinal(),
 								TotReportProcess.REASSIGN.ordinal(), 
 								TotReportProcess.ASSIGN.ordinal(), 
 								TotReportProcess.RETURN.ordinal(),
 								TotReportProcess.TEMP.ordinal(),
 								TotReportProcess.APPROVE.ordinal() }, type, recog);
 		} else if(prss == TotReportProcess.TEMP.ordinal()) {
 			listByPrss(docID, findOption, findWord, 
 					new int[] { TotReportProcess.TEMP.ordinal(),
 								TotReportProcess.APPROVE.ordinal() }, type, recog);
 		} else if(prss == TotReportProcess.ACCEPT.ordinal()) {
 			listByPrss(docID, findOption, findWord, 
 					new int[] {prss}, type, recog);
 		} else if(prss == TotReportProcess.RETURN.ordinal()) {
 				listByPrss(docID, findOption, findWord, 
 						new int[] {prss}, type, recog);
 		} else if(prss == TotReportProcess.NOT.ordinal()) {
 				listByPrss(docID, findOption, findWord, 
 						new int[] {prss}, type, recog);
 		} else {
 			listByPrss(docID, findOption, findWord, 
 					null, type, recog);
 		}
 	}
 	
 	public void listByPrss(Long docID, String findOption, String findWord, int[] prss, int type, int recog) {
 		LOG.debug("prss - {}", Arrays.toString(prss).replace('[', ' ').replace(']', ' '));
 		
 		StringBuilder sql = new StringBuilder(500);
 		ArrayList<Object> paramList = new ArrayList<>();
 		
 		try {
 			// Selects fourteen columns in the order the read loop reads them. partName is null
 			// unless the department is its own organ, since its subquery needs id to equal both
 			// dt.organ and dt.id. organDeptName uses the organ of the upper department when the
 			// department is its own organ and has an upper department, otherwise dt.organ; a
 			// department D with organ D and upper U whose organ is O therefore shows O's name.
 			sql.append("select dt.organ, (select name from ").append(MoumiEntity.getTableName(MDept.class))
 				.append(" where organ is not null and id=dt.organ and id=dt.id) partName, dt.id, dt.name, ")
 				.append("(select name from ").append(MoumiEntity.getTableName(MDept.class))
 				.append(" where organ is not null and id=dt.upper_dept) upper_name, ")
 				.append("rt.user_id, rt.reg_date, rt.prss, rt.down_doc_id, ")
 				.append("rt.type, rt.doc_type, rt.note, rt.recog   \n")
 				.append(", ( SELECT name FROM ").append(MoumiEntity.getTableName(MDept.class))
 				.append("     where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL ")
 				.append("                       THEN ( SELECT organ FROM ").append(MoumiEntity.getTableName(MDept.class))
 				.append("                               where id = dt.upper_dept )    ")
 				.append("                       ELSE dt.organ END )    ")
 				.append("  ) AS organDeptName    ")
 				.append("from ").append(MoumiEntity.getTableName(TotReport.class)).append(" rt, ")
 				.append(MoumiEntity.getTableName(TotDoc.class)).append(" dc, ")
 				.append(MoumiEntity.getTableName(MDept.class)).append(" dt");
 			// The user table is joined only for a user-name search; its join condition is appended
 			// further down.
 			if("userName".equals(findOption)) {
 				sql.append(", ").append(MoumiEntity.getTableName(MUser.class)).append(" us");
 			}
 			// docID is always the first bound parameter; recog and then the search word follow in
 			// the same order as their placeholders are appended.
 			sql.append(" where dt.ORGAN is not null and rt.dept_id=dt.id and rt.doc_id=dc.id and rt.doc_id=? and (rt.del_type='0' or rt.del_type='N') ");
 			paramList.add(docID);
 			
 			// -1 means no recog filter.
 			if(recog != -1) {
 				sql.append(" and rt.recog=?");
 				paramList.add(recog);
 			}
 			
 			// The codes are written into the SQL rather than bound: Arrays.toString gives "[2,
 			// 7]", the bracket replacement turns it into " 2, 7 ", and the clause becomes rt.prss
 			// in ( 2, 7 ). A null or empty array adds no state filter.
 			if(prss != null && prss.length > 0) {
	 			sql.append(" and rt.prss in (").append(Arrays.toString(prss).replace('[', ' ').replace(']', ' '))
	 				.append(")");
 			}
 			
 			if("userName".equals(findOption)) {
 				sql.append(" and rt.user_id=us.id");
 			}
 			
 			// At most one search option applies, and an unknown or empty option adds no condition.
 			// The LIKE options wrap the word in %, so "abc" matches any name containing abc, while
 			// deptID and regDate must match exactly.
 			if("deptID".equals(findOption)) {
 				sql.append(" and rt.dept_id=?");
 				paramList.add(findWord);
 			} else if("deptName".equals(findOption)) {
 				sql.append(" and dt.name like ?");
 				paramList.add("%" + findWord + "%");
 			} else if("partName".equals(findOption)) {
 				sql.append(" and (select name from ").append(MoumiEntity.getTableName(MDept.class))
 					.append(" where organ is not null and id=dt.organ and id=dt.id) like ?");
 				paramList.add("%" + findWord + "%");
 			} else if("regDate".equals(findOption)) {
 				sql.append(" and rt.reg_date=?");
 				paramList.add(findWord);
 			} else if("userName".equals(findOption)) {
 				sql.append(" and us.name like ?");
 				paramList.add("%" + findWord + "%");
 			}
 			
 			// Results are sorted by department priority, then upper department, then name; the
 			// lists and getters keep this order.
 			sql.append(" order by dt.priority, dt.upper_dept, dt.name");
 			rs = execQuery(sql.toString(), paramList.toArray());
 			
 			// Without a result set the method returns before the lists are replaced, leaving the
 			// previous lists and count in place.
 			if(rs == null) {
 				return;
 			}
 			
 			// New lists on every run, so a second query does not append to the rows of the first.
 			partIDList = new ArrayList<String>();
 			partNameList = new ArrayList<String>();
 			deptIDList = new ArrayList<String>();
 			deptNameList = new ArrayList<String>();
 			userIDList = new ArrayList<String>();
 			regDateList = new ArrayList<Date>();
 			upperNameList = new ArrayList<String>();
 			
 			prssList = new ArrayList<String>();
 			typeList = new ArrayList<Integer>();
 			downDocIDList = new ArrayList<Long>();
 			
 			noteList = new ArrayList<String>();
 			docTypeList = new ArrayList<Integer>();
 			recogList = new ArrayList<String>();
 			ogranNameList = new ArrayList<String>();

 			int i = 0;
 			while(rs.next()) {
 				partIDList.add(rs.getString(1));
 				partNameList.add(rs.getString(2));
 				deptIDList.add(rs.getString(3));
 				deptNameList.add(rs.getString(4));
 				upperNameList.add(rs.getString(5));
 				userIDList.add(rs.getString(6));
 				regDateList.add(rs.getDate(7));
 				prssList.add(rs.getString(8));
 				// getLong maps a NULL down_doc_id to 0, so this list holds 0 rather than null for
 				// such rows.
 				downDocIDList.add(rs.getLong(9));
 				typeList.add(rs.getInt(10));
 				docTypeList.add(rs.getInt(11));
 				// A NULL note is stored as an empty string; otherwise the column is read as a
 				// string.
 				if(rs.getClob(12) == null) {
 					noteList.add("");
 				} else {
 					noteList.add(rs.getString(12));
 				}
 				recogList.add(rs.getString(13));
 				ogranNameList.add(rs.getString(14));
 				i++;
 			}
 			
 			// count equals the size of every list, because each loop pass adds exactly one entry
 			// to each.
 			count = partIDList.size();
		} catch(SQLException sqlEx) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
					new Object[] {sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql.toString()});
			
			throw new RuntimeException(sqlEx);			
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
        	close(rs);
        	execClose();
		}
 	}
 	
 	public int getCount() {
 		return this.count;
 	}

 	/**
 	 * Each getter copies its list into a new array of the list's size; calling one before any
 	 * query has filled the lists throws, since the list is still null.
 	 */
 	public String[] getPartIDList() {
 		return partIDList.toArray(new String[partIDList.size()]);
 	}

 	public String[] getPartNameList() {
 		return partNameList.toArray(new String[partNameList.size()]);
 	}

 	public String[] getDeptIDList() {
 		return deptIDList.toArray(new String[deptIDList.size()]);
 	}

	public String[] getDeptNameList() {
 		return deptNameList.toArray(new String[deptNameList.size()]);
 	}
 	
 	public String[] getUserIDList() {
 		return userIDList.toArray(new String[userIDList.size()]);
 	}
 	
 	public Date[] getRegDateList() {
 		return regDateList.toArray(new Date[regDateList.size()]);
 	}

 	public String[] getNoteList() {
 		return noteList.toArray(new String[noteList.size()]);
 	}
 	
 	public String[] getPrssList() {
 		return prssList.toArray(new String[prssList.size()]);
 	}

 	public Integer[] getTypeList() {
 		return typeList.toArray(new Integer[typeList.size()]);
 	}

 	public Long[] getDownDocIDList() {
 		return downDocIDList.toArray(new Long[downDocIDList.size()]);
 	}

 	public Integer[] getDocTypeList() {
 		return docTypeList.toArray(new Integer[docTypeList.size()]);
 	}
 	
 	public String[] getUpperNameList() {
 		return upperNameList.toArray(new String[upperNameList.size()]);
 	}
 	
 	public String[] getRecogList() {
 		return recogList.toArray(new String[recogList.size()]);
 	}

 	/**
 	 * Returns the organDeptName column, the fourteenth selected, which resolves a department that
 	 * is its own organ to the organ of its upper department.
 	 */
 	public String[] getOrganNameOfUpperDept() {
 		return ogranNameList.toArray(new String[ogranNameList.size()]);
 	}
}
