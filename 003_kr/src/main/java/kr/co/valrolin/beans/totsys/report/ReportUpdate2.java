/*
 * Rebuilds which departments hold reports of a document, by two routes. deptUserUpdate appends a
 * copy of the last department as an end marker and calls deptUserInsert. deptUserInsert marks all
 * of the document's reports deleted through JDO, then for each department revives the report that
 * getID finds by SQL or persists a new one. deptUserMerge does the same in plain SQL: one UPDATE
 * marks the rows deleted, and one MERGE per department inserts or revives a row within a single
 * commit. Each MERGE follows an advance of the LongEntity counter in SEQUENCE_TABLE, and a final
 * UPDATE keeps that counter past the table's largest id.
 */
package kr.co.valrolin.beans.totsys.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.AssignType;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.Recog;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportUpdate2 extends DBManager {

	/**
	 * Uses ReportUpdate's logger, so messages from this class appear under that name.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ReportUpdate.class);

	private ResultSet rs = null;

	public int deptUserUpdate(
			final PersistenceManager pm,
			final TotDoc totDoc,
			final String[] insertDeptList
	) throws Exception {
		int succNum = 0;
		// An empty list returns 0 at once; a null list throws NullPointerException here.
		if (insertDeptList.length < 1) {
			return 0;
		}

		// the last department is repeated so deptUserInsert can recognise the end of the list
		int ii = 0;
		String[] insertDeptList2 = new String[insertDeptList.length + 1];
		for (ii = 0; ii < insertDeptList.length; ii++) {
			insertDeptList2[ii] = insertDeptList[ii];
		}
		// After the loop ii equals the original length, so the last slot gets the final department
		// again. Example: [d1, d2] becomes [d1, d2, d2], and the last two slots hold the same
		// String object, which deptUserInsert compares with ==.
		insertDeptList2[ii] = insertDeptList[ii - 1];

		succNum = deptUserInsert(pm, totDoc, (TotTable)totDoc.getTotTables().iterator().next(), insertDeptList2);
		return succNum;
	}

	public int deptUserInsert(
			final PersistenceManager pm,
			final TotDoc totDoc,
			final TotTable totTable,
			final String[] deptIDList
	) throws Exception {
		int succNum = 0;

		int ii = 0;
		int jj = 0;
		TotReport totReport = null;
		// 모두 취소를 한다.
		final Set<TotReport> reports = totDoc.getTotReports();
		for (final TotReport report : reports) {
			report.setDeleted("Y");
		}

		try {
			if (deptIDList != null) {
				for (ii = 0; ii < deptIDList.length; ii++) {
					// Pending JDO changes, such as the deleted flags and reports made on earlier
					// passes, are flushed before each SQL lookup in getID.
					pm.flush();
					
					// With no user ID the lookup matches any report of the document and
					// department, so an existing user-assigned row there is revived and turned
					// into a department report.
					Long id = this.getID(totDoc.getId(), deptIDList[ii], null);
					if (id == null) {
						// The unbraced if guards the next if. The method returns early only when
						// no row is found on the last pass and that entry is the same object as
						// the one before it, so the end marker never creates a second report.
						// Example: [d1, d2, d2] returns at index 2 when no d2 row is found; equal
						// but separate strings would not match.
						if (ii > 0)
						if (ii + 1 == deptIDList.length && deptIDList[ii - 1] == deptIDList[ii]) {
							return succNum;
						}
						final MDept dept = (MDept) pm.getObjectById(MDept.class, deptIDList[ii]);
						totReport = new TotReport(totDoc, dept);
						totReport.setTableNum(totTable.getNum());
						totReport.setAssignType(AssignType.ASSIGN_TO_DEPT);

						pm.makePersistent(totReport);
					} else {
						totReport = (TotReport) pm.getObjectById(TotReport.class, id);
						
						totReport.setDeleted("N");
						totReport.setType(TotReportType.REPORT);
						totReport.setAssignType(AssignType.ASSIGN_TO_DEPT);
						pm.makePersistent(totReport);
					}
					// This is 1 once any department is handled, not a count.
					succNum = 1;
				}
			}
		} catch(Exception ex) {
			LOG.error("ERROR.");
			throw ex;
		}
		return succNum;
	}

	/**
	 * A failed lookup is rethrown as an unchecked exception rather than reported as null, so
	 * deptUserInsert does not treat it as a new department.
	 */
	public Long getID(final Long docID, final String deptID, final String userID) {
		final StringBuilder sql =  new StringBuilder(120);
		Long id = null;
		final ArrayList<Object> paramList = new ArrayList<Object>();
		try {
			if (userID == null) {
				sql	.append("select id from ").append(MoumiEntity.getTableName(TotReport.class))
					.append(" where doc_id=? and dept_id=?");
				paramList.add(docID);
				paramList.add(deptID);

			} else {
				sql	.append("select id from ").append(MoumiEntity.getTableName(TotReport.class))
					.append(" where doc_id=? and dept_id=? and user_id=?");
				paramList.add(docID);
				paramList.add(deptID);
				paramList.add(userID);
			}
			rs = execQuery(sql.toString(), paramList.toArray());
			if (rs.next()) {
				id = rs.getLong(1);
			}
		} catch (SQLException sqlex) {
			throw new IllegalStateException(sqlex);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			close(rs);
			execClose();
		}
		return id;
	}

	/**
	 * Returns 0 for an empty list and 1 once any department is merged. A failure in any phase
	 * closes the resources and rethrows.
	 */
	public int deptUserMerge(final PersistenceManager pm, final TotDoc totDoc, final String[] insertDeptList) throws Exception {
		int succNum = 0;
		int ii = 0;

		if (insertDeptList.length < 1) {
			return 0;
		}

		final StringBuilder sql = new StringBuilder(1000);
		final ArrayList<Object> paramList = new ArrayList<Object>();

		int i = 0;

		try {
			sql.append("UPDATE MOUMI_TOT_REPORT SET DEL_TYPE = ? WHERE DOC_ID = ?");
			paramList.add("Y");
			paramList.add(totDoc.getId());
			i = execUpdate(sql.toString(), paramList.toArray());
		} catch(SQLException sqlEx) {
			execClose();
			sqlEx.printStackTrace();
			LOG.error("ERROR.");
			throw sqlEx;
		} catch(Exception ex) {
			execClose();
			ex.printStackTrace();
			LOG.error("ERROR.");
			throw ex;
		} finally {
			execClose();
		}

		final TotTable totTable = (TotTable)totDoc.getTotTables().iterator().next();

		try {
			
			if (insertDeptList != null) {
				sql.delete(0, sql.length());

				sql.append("MERGE INTO MOUMI_TOT_REPORT A                      \n");
				sql.append("USING ( SELECT ?   AS DOC_ID                       \n");
				sql.append("            ,  ?   AS DEPT_ID                      \n");
				sql.append("          FROM DUAL                                \n");
				sql.append("      ) B                                          \n");
				// Matching is on document and department only, so any existing row for that pair,
				// user-assigned or not, becomes a live department report; otherwise a new row is
				// inserted.
				sql.append("ON (A.DOC_ID = B.DOC_ID                            \n");
				sql.append("    AND A.DEPT_ID = B.DEPT_ID)                     \n");
				sql.append("WHEN NOT MATCHED THEN                              \n");
				sql.append("INSERT (                                           \n");
				sql.append("    A.ID                                           \n");
				sql.append("  , A.DOC_TYPE                                     \n");
				sql.append("  , A.DEL_TYPE                                     \n");
				sql.append("  , A.DEPT_ID                                      \n");
				sql.append("  , A.PRSS                                         \n");
				sql.append("  , A.RECOG                                        \n");
				sql.append("  , A.REG_DATE                                     \n");
				sql.append("  , A.TABLE_NUM                                    \n");
				sql.append("  , A.DOC_ID                                       \n");
				sql.append("  , A.TYPE                                         \n");
				sql.append("  )                                                \n");
				sql.append("VALUES (                                           \n");
				// A new ID is the one each pass takes from the counter row below.
				sql.append("    ( SELECT NEXT_VAL-1 FROM SEQUENCE_TABLE WHERE SEQUENCE_NAME=? )       \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  , SYSDATE                                        \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  , ?                                              \n");
				sql.append("  )                                                \n");
				sql.append("WHEN MATCHED THEN                                  \n");
				sql.append("UPDATE SET A.DEL_TYPE  = ?                         \n");
				sql.append("         , A.TYPE      = ?                         \n");
				sql.append("         , A.DOC_TYPE  = ?                         \n");

				// Each pass binds 14 values in placeholder order: 2 for the USING row, 9 for the
				// INSERT and 3 for the UPDATE. Adding a column means adding a bind at the matching
				// position.
				// Each pass first raises the counter row of LongEntity (JDO's ids) past the table's
				// maximum, or to 100000 for an empty table, and takes the value below it. The row stays
				// locked until the commit, so two merges never take one id.
				stmt = null;
				con = getConnection();
				// Auto-commit is turned off so that every counter update and merge of the loop is
				// committed together at the end.
				con.setAutoCommit(false);
				for (ii = 0; ii < insertDeptList.length; ii++) {
					// Worked example: NEXT_VAL 500 and MAX(ID) 520 give GREATEST(500, 521) + 1 =
					// 522, and the insert then takes 521. The counter moves on every pass, even
					// when the merge only updates a matched row.
					execUpdate("UPDATE SEQUENCE_TABLE SET NEXT_VAL = GREATEST(NEXT_VAL, (SELECT NVL(MAX(ID)+1,100000) FROM MOUMI_TOT_REPORT)) + 1 WHERE SEQUENCE_NAME=?",
							"kr.co.valrolin.beans.entity.LongEntity");
					close(stmt);
					stmt = null;
					//doc_id, dept_id
					paramList.clear();

					paramList.add(totDoc.getId());
					paramList.add(insertDeptList[ii]);

					// id
					paramList.add("kr.co.valrolin.beans.entity.LongEntity");

					// doc_type
					paramList.add(AssignType.ASSIGN_TO_DEPT.ordinal());

					// del_type
					paramList.add("N");

					// dept_id
					paramList.add(insertDeptList[ii]);

					// prss
					paramList.add(TotReportProcess.ACCEPT.ordinal());

					// recog
					paramList.add(Recog.NOT_RECOG.ordinal());

					// table_num
					paramList.add(totTable.getNum());

					// doc_id
					paramList.add(totDoc.getId());

					// type
					paramList.add(TotReportType.REPORT.ordinal());

					// del_type
					paramList.add("N");

					// type
					paramList.add(TotReportType.REPORT.ordinal());

					// doc_type
					paramList.add(AssignType.ASSIGN_TO_DEPT.ordinal());

					i = execUpdate(sql.toString(), paramList.toArray());
					close(stmt);
					stmt = null;

					succNum = 1;
				}
				// Commits the whole loop at once; if any pass fails, the catch below closes the
				// resources and rethrows before this line is reached.
				con.commit();

			}
		} catch(Exception ex) {
			execClose();
			succNum = 0;
			ex.printStackTrace();
			LOG.error("ERROR.");
			throw ex;
		} finally {
			execClose();
		}

		sql.delete(0, sql.length());
		paramList.clear();
		try {
			// The counter is raised past the table's maximum, never lowered.
			sql.append("UPDATE SEQUENCE_TABLE SET NEXT_VAL = GREATEST(NEXT_VAL, (SELECT MAX(ID)+1 FROM MOUMI_TOT_REPORT)) WHERE SEQUENCE_NAME=?");
			paramList.add("kr.co.valrolin.beans.entity.LongEntity");
			i = execUpdate(sql.toString(), paramList.toArray());
		} catch(SQLException sqlEx) {
			execClose();
			sqlEx.printStackTrace();
			LOG.error("ERROR.");
			throw sqlEx;
		} catch(Exception ex) {
			execClose();
			ex.printStackTrace();
			LOG.error("ERROR.");
			throw ex;
		} finally {
			execClose();
		}
		return succNum;
	}
}
