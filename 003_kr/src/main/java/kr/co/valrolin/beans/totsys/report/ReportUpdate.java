/*
 * Reassigns a document's reports to departments and users through a JDO PersistenceManager.
 * deptUserUpdate marks every report of the document deleted and then hands the department list to
 * deptUserInsert. deptUserInsert revives the department report of each listed department that
 * already has one and creates a new report for the others. userInsert adds user-assigned reports
 * without any such matching, and getID finds a report id with plain SQL through the inherited
 * DBManager helpers.
 */
package kr.co.valrolin.beans.totsys.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.AssignType;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.MoumiEntity;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportType;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.QueryImpl;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportUpdate extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(ReportUpdate.class);

	private ResultSet rs = null;

	public int deptUserUpdate(
			final PersistenceManager pm,
			final TotDoc totDoc,
			final String[] insertDeptList
	) throws Exception {
		int succNum = 0;

		// Marks every report deleted, user-assigned ones included. Only department reports of
		// listed departments are revived below, so the rest stay deleted. Its return value is
		// overwritten on the next line.
		succNum = allReportsDelTypeTrueConvert(pm, totDoc);
		// The first table the document's table set yields supplies the table number of new
		// reports.
		succNum = deptUserInsert(pm, totDoc, (TotTable)totDoc.getTotTables().iterator().next(), insertDeptList);
		return succNum;
	}

	public int deptUserInsert(
			final PersistenceManager pm,
			final TotDoc totDoc,
			final TotTable totTable,
			final String[] deptIDList
	) throws Exception {
		int succNum = 0;

		TotReport totReport = null;
		// 문서별 접수자 총 갯수 체크
		List<TotReport> totReportDepts	= null;
		QueryImpl		q				= null;
		try {
			q = new QueryImpl(pm, TotReport.class);
			// There is no filter on the deleted flag, so reports just marked deleted are found and
			// revived rather than duplicated.
			q.setFilter("totDoc == tot_doc && assignType == AssignType.ASSIGN_TO_DEPT");
			q.declareImports("import kr.co.valrolin.beans.entity.*");
			q.declareParameters("TotDoc tot_doc");
			totReportDepts = (List<TotReport>) q.execute(totDoc);
			final int currReportDeptCount = totReportDepts.size();

			Long id = null;
			boolean isDeptAlreadyExist = false;
			LOG.debug("totReportDepts.size() - {}", totReportDepts.size());
			LOG.debug("deptIDList.length : {}", deptIDList == null ? null : deptIDList.length);
			LOG.debug("deptIDList : {}", deptIDList);
			if (deptIDList != null) {
				LOG.debug("deptIDList is not null");
				for (int i = 0; i < deptIDList.length; i++) {
					LOG.debug("deptIDList[{}]: {}", i, deptIDList[i]);
					// A single blank ID means no departments: 0 is returned before anything is
					// stored, so after deptUserUpdate every report of the document stays deleted.
					if (deptIDList.length == 1 && MString.isNull(deptIDList[0])) {
						return succNum;
					} else {
						// On a match the flag is set and the scan stops; otherwise the last
						// comparison leaves it false. Example: list [d1] against reports for d2
						// and d1 matches on the second report.
						for (int j = 0; j < currReportDeptCount; j++) {
							LOG.debug("deptIDList[" + i + "] - {} " + "totReportDepts.get(" + j + ") - {}", deptIDList[i], totReportDepts.get(j).getDept(pm).getId());
							if (deptIDList[i].equals(totReportDepts.get(j).getDept(pm).getId())) {
								isDeptAlreadyExist = true;
								id = totReportDepts.get(j).getId();
								break;
							} else {
								isDeptAlreadyExist = false;
							}
						}
					}
					// The existing row is the matched department report of this document. It is
					// then undeleted and reset to a department report.
					if (isDeptAlreadyExist) {
						totReport = (TotReport) pm.getObjectById(TotReport.class, id);
						totReport.setDeleted("N");
						totReport.setType(TotReportType.REPORT);
						totReport.setAssignType(AssignType.ASSIGN_TO_DEPT);
					} else {
						// An ID with no department report must name an MDept; if the lookup
						// throws, the catch below logs and rethrows.
						final MDept dept = (MDept) pm.getObjectById(MDept.class, deptIDList[i]);
						// 처음 등록,부서 등록
						totReport = new TotReport(totDoc, dept);
						totReport.setTableNum(totTable.getNum());
						totReport.setAssignType(AssignType.ASSIGN_TO_DEPT);
					}
					pm.makePersistent(totReport);
					// This is 1 once any entry is stored, not a count.
					succNum = 1;
				}
			}
		} catch(Exception ex) {
			LOG.debug("totReport :{}", totReport);
			if (totReport != null) {
				LOG.error(
					"failed to regist report. del_type {}, recog {}, prss {}, id {}, appro {}, table_num {}, doc_id {}, type {}",
					totReport.isDeleted(),
					totReport.getRecog(),
					totReport.getProcess(),
					totReport.getId(),
					totReport.getAppro(),
					totReport.getTableNum(),
					totReport.getTotDoc(),
					totReport.getType()
				);
			}
			throw ex;
		}
		return succNum;
	}

	/**
	 * Gives each listed user ("userID" or "userID/deptID") a report of the document, held by that
	 * user in that department (the user's own when none is named). Blank entries are skipped.
	 */
	public int userInsert(final PersistenceManager pm, final TotDoc totDoc, final TotTable totTable, final String[] userIDList) {
		// Returns 1 if any entry is stored and 0 for an all-blank list; a null list throws
		// NullPointerException at the loop. Only the first two '/'-separated parts of an entry are
		// read.
		int succNum = 0;
		for (final String userID : userIDList) {
			if (MString.isNull(userID)) continue;
			final String[] ids = userID.split("/");
			final MUser user = (MUser) pm.getObjectById(MUser.class, ids[0]);
			final TotReport totReport = new TotReport(totDoc, ids.length > 1 ? (MDept) pm.getObjectById(MDept.class, ids[1]) : user.getUpperDept(pm));
			totReport.setUser(user);
			totReport.setTableNum(totTable.getNum());
			totReport.setAssignType(AssignType.ASSIGN_TO_USER);
			pm.makePersistent(totReport);
			succNum = 1;
		}
		return succNum;
	}

	/**
	 * Sets the deleted flag of each report in the document's set to "Y" and returns 1; any
	 * exception is rethrown wrapped in a RuntimeException.
	 */
	private int allReportsDelTypeTrueConvert(final PersistenceManager pm, final TotDoc totDoc) {
		try {
			final Set<TotReport> reports = totDoc.getTotReports();
			for (final TotReport report : reports) {
				report.setDeleted("Y");
			}
			return 1;
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns the id of the first matching row, or null when there is none. With a null userID any
	 * report of the document and department matches, user-assigned ones included. SQL errors are
	 * logged with their state and code, then rethrown unchecked.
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
			this.rs = execQuery(sql.toString(), paramList.toArray());
			if (this.rs.next()) {
				id = this.rs.getLong(1);
			}
		} catch (SQLException e) {
			LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}",
				e.getSQLState(),
				e.getErrorCode(),
				e.getMessage(),
				sql
			);
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			close(this.rs);
			this.execClose();
		}
		 return id;
	}

}
