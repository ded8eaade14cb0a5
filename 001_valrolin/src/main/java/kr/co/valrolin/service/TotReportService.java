/*
 * Builds Oracle SQL for lists of reports and their documents, runs a few counting queries
 * directly, and edits single TotReport entities through the JDO PersistenceManager pm inherited
 * from BaseService. The create…SearchQuery methods run nothing themselves. Each one assembles text
 * in a StringBuilder and passes it to BaseService through setCountQuery. It then passes the
 * caller's map to setParams, appends an ORDER BY, and passes the text to setSearchQuery, so
 * something else must execute what they leave behind. The update and proc methods load an entity
 * by id, change fields and call makePersistent. The get…Count methods execute native SQL on pm
 * immediately and return a number.
 */
package kr.co.valrolin.service;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import kr.co.valrolin.beans.entity.AcptDoc;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.ShareDoc;
import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.UserHistory;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.report.MReport;
import kr.co.valrolin.service.vo.DeptVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declares no state besides the logger; every query and every entity change goes through the pm
 * and the query setters inherited from BaseService, so all calls on one instance share that one
 * PersistenceManager.
 */
public class TotReportService extends BaseService {

    private static final Logger LOG = LoggerFactory.getLogger(TotReportService.class);

    public TotReportService() {
        super();
    }

    /**
     * Binds the service to a PersistenceManager the caller already holds, the same way
     * procChangeOwnerForReport hands its own pm to ShareDocService.
     */
    public TotReportService(PersistenceManager pm) {
        super(pm);
    }

    /**
     * Lists non-deleted reports with process codes 0 to 3 that the user in :userId may see. Their
     * documents must be inside their date window, must have an acceptance strategy whose PRSS is
     * not 1, and must not have reached their submit limit. The map must carry userId and sysAuth,
     * plus deptId when sysAuth is SYSADM or SUB_SYSADM and filterValue when a filter applies;
     * setParams passes the whole map on.
     */
    public void createAcceptReportListSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        String findOption = (String) params.get("findOption");
        String filterValue = (String) params.get("filterValue");

        // sysAuth is dereferenced unconditionally by the equals call below, so a map without it
        // ends in a NullPointerException while the query is being built.
        SysAuth sysAuth = (SysAuth) params.get("sysAuth");

        sbSearch.append(" SELECT                                                                             \n");
        sbSearch.append("   DC.PERIODICAL_DOC_YN AS periodicalDocYn                                          \n");
        sbSearch.append("   ,DC.REGULARDOCYN AS regularDocYn                                                \n");
        sbSearch.append("   ,DC.APPEND_TYPE AS appendType                                                    \n");
        sbSearch.append("   ,DC.EXEC_CODE  AS execCode                                                       \n");
        sbSearch.append("   ,DC.NAME  AS docName                                                             \n");
        sbSearch.append("   ,DT.NAME  AS deptName                                                            \n");
        sbSearch.append("   ,DC.OWNER_NAME  AS  docOwnerName                                                 \n");
        sbSearch.append("   ,RT.OWNER_NAME  AS  ownerName                                                    \n");
        sbSearch.append("   ,RT.USER_ID AS userId                                                            \n");
        sbSearch.append("   ,DC.START_DATE  AS startDate                                                     \n");
        sbSearch.append("   ,DC.END_DATE  AS endDate                                                         \n");
        sbSearch.append("   ,RT.PRSS  AS prss                                                                \n");
        sbSearch.append("   ,NVL(RT.DOWN_DOC_ID,0) AS downDocId                                              \n");
        sbSearch.append("   ,RT.ID  AS id                                                                    \n");
        sbSearch.append("   ,cast(FN_SNDCNT(DC.ID) as int) AS completeReportCount                            \n");
        sbSearch.append("   ,AC.SUBMIT_LIMIT_CNT AS submitLimitCnt                                           \n");
        // Oracle assigns ROWNUM as rows are produced, before the ORDER BY appended later takes
        // effect, so rowNo numbers rows in fetch order, not display order.
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append(" FROM                                                                               \n");
        sbSearch.append("   MOUMI_TOT_DOC DC                                                                 \n");
        sbSearch.append("   ,MOUMI_TOT_REPORT RT                                                             \n");
        sbSearch.append("   ,MOUMI_DEPT DT                                                                   \n");
        sbSearch.append("   ,MOUMI_ACPT_LIMIT_STRATEGY AC                                                    \n");
        // MY holds the requesting user's department row, so it yields one row for a user who
        // exists. Because the join is USR.DEPT_ID = DEPT.ID, MY.ID and MY.DEPT_ID always hold the
        // same value. If :userId matches no user, MY is empty and the cross join returns no rows
        // at all, including those the admin branch would add.
        sbSearch.append("   , (                                                                              \n");
        sbSearch.append("     SELECT DEPT.GRADE                                                              \n");
        sbSearch.append("       , DEPT.ID                                                                    \n");
        sbSearch.append("       , DEPT.UPPER_DEPT                                                            \n");
        sbSearch.append("       , DEPT.ORGAN                                                                 \n");
        sbSearch.append("       , USR.DEPT_ID                                                                \n");
        sbSearch.append("     FROM                                                                           \n");
        sbSearch.append("       MOUMI_DEPT DEPT                                                              \n");
        sbSearch.append("       , MOUMI_MUSER USR                                                            \n");
        sbSearch.append("     WHERE USR.DEPT_ID = DEPT.ID                                                    \n");
        sbSearch.append("       AND USR.ID = :userId                                                         \n");
        sbSearch.append("   ) MY                                                                             \n");
        sbSearch.append(" WHERE                                                                              \n");
        sbSearch.append("   RT.DOC_ID = DC.ID                                                                \n");
        sbSearch.append("   AND DC.DEPT_ID = DT.ID                                                           \n");
        sbSearch.append("   AND DC.DEL_TYPE='N'                                                              \n");
        sbSearch.append("   AND RT.DEL_TYPE='N'                                                              \n");
        // A report is visible when it has no user and belongs to the user's department, or when it
        // is assigned to this user within that same department.
        sbSearch.append("   AND (                                                                            \n");
        sbSearch.append("         (                                                                          \n");
        sbSearch.append("           RT.USER_ID IS NULL                                                       \n");
        sbSearch.append("               AND RT.DEPT_ID = MY.ID                       \n");
        sbSearch.append("           )                                                                        \n");
        sbSearch.append("         OR (RT.USER_ID = :userId AND RT.DEPT_ID = MY.DEPT_ID)                      \n");
        // SYSADM and SUB_SYSADM also get every report of :deptId in process 0 or 3, even one
        // assigned to a different user or outside their own department.
        if (sysAuth.equals(SysAuth.SYSADM) || sysAuth.equals(SysAuth.SUB_SYSADM)) {
            sbSearch.append("         OR (RT.DEPT_ID = :deptId AND RT.PRSS IN (0, 3))                                  \n");
        }
        sbSearch.append("       )                                                                            \n");
        sbSearch.append("   AND RT.PRSS IN (0,1,2,3)                                                         \n");
        // Both ends of the document window are inclusive here; the get…Count methods further down
        // use strict comparisons, so a document starting or ending exactly at SYSDATE is listed
        // here but not counted there.
        sbSearch.append("   AND DC.END_DATE >= SYSDATE                                                  \n");
        sbSearch.append("   AND DC.START_DATE <= SYSDATE                                                \n");
        sbSearch.append("   AND DC.ACPT_LIMIT = AC.ID AND AC.PRSS != 1                                       \n");
        // A limit of 0 disables the check; otherwise FN_SNDCNT for the document must stay below
        // it. With a limit of 3, a result of 2 keeps the row and a result of 3 drops it.
        sbSearch.append("   AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))          \n");
        // The filter applies only when MString.isNull reports neither findOption nor filterValue
        // as null; an unrecognised findOption adds no condition and the list stays unfiltered.
        if (!MString.isNull(findOption)) {
            if (!MString.isNull(filterValue)) {
                if (findOption.equals("totDoc.name")) {
                    // filterValue is bound, not spliced into the text, but any % or _ it contains
                    // still acts as a LIKE wildcard inside the pattern.
                    sbSearch.append("  AND DC.NAME LIKE '%' || :filterValue || '%' \n");
                } else if (findOption.equals("totDoc.executionCode")) {
                    sbSearch.append("  AND DC.EXEC_CODE LIKE '%' || :filterValue || '%' \n");
                } else if (findOption.equals("totDoc.mUser.name")) {
                    sbSearch.append("  AND DC.OWNER_NAME LIKE '%' || :filterValue || '%'          \n");
                }
            }
        }
        // The count query is handed the text while it still ends at the filters; the ORDER BY is
        // appended only afterwards, for the search query.
        setCountQuery(sbSearch);
        setParams(params);
        // Documents closing soonest come first, and report id breaks ties between reports of the
        // same document.
        sbSearch.append(" ORDER BY DC.END_DATE,RT.ID ASC                                              \n");
        setSearchQuery(sbSearch);
        LOG.debug("query={}", sbSearch.toString());
    }

    /**
     * Lists non-deleted reports in process 4 or 5 that belong to :deptId. It has no date-window or
     * submit-limit conditions, so reports on documents already past their end date still appear.
     * The map must carry deptId, plus filterValue when filtering.
     */
    public void createProcessingReportListSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        String findOption = (String) params.get("findOption");
        String filterValue = (String) params.get("filterValue");

        sbSearch.append(" SELECT                                                             \n");
        sbSearch.append(" DC.PERIODICAL_DOC_YN AS periodicalDocYn                            \n");
        sbSearch.append(" ,DC.REGULARDOCYN AS regularDocYn                                  \n");
        sbSearch.append(" ,DC.APPEND_TYPE AS appendType                                      \n");
        sbSearch.append(" ,DC.EXEC_CODE AS execCode                                          \n");
        sbSearch.append(" ,DC.NAME AS docName                                                \n");
        sbSearch.append(" ,DT.NAME AS deptName                                               \n");
        sbSearch.append(" ,DC.OWNER_NAME AS docOwnerName                       \n");
        sbSearch.append(" ,RT.OWNER_NAME AS ownerName                          \n");
        sbSearch.append(" ,DC.START_DATE AS startDate                                        \n");
        sbSearch.append(" ,DC.END_DATE AS endDate                                            \n");
        sbSearch.append(" ,RT.PRSS AS prss                                                   \n");
        sbSearch.append(" ,NVL(RT.DOWN_DOC_ID,0) AS downDocId                                \n");
        sbSearch.append(" ,RT.ID AS id                                                       \n");
        sbSearch.append(" ,RT.USER_ID AS userId                                              \n");
        sbSearch.append(" ,RT.SUBMIT_DATE AS submitDate                                      \n");
        sbSearch.append(" ,AC.SUBMIT_LIMIT_CNT AS submitLimitCnt                             \n");
        sbSearch.append(" ,RT.APPRO AS appro                                                 \n");
        sbSearch.append(" ,AC.PRSS AS docPrss                                                \n");
        sbSearch.append("   ,cast(FN_SNDCNT(DC.ID) as int) AS completeReportCount            \n");
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append(" FROM                                                               \n");
        sbSearch.append("    MOUMI_TOT_DOC DC                                                \n");
        sbSearch.append("   ,MOUMI_TOT_REPORT RT                                             \n");
        sbSearch.append("   ,MOUMI_DEPT DT                                                   \n");
        sbSearch.append("   ,MOUMI_ACPT_LIMIT_STRATEGY AC                                    \n");
        sbSearch.append(" WHERE                                                              \n");
        sbSearch.append("    RT.DOC_ID = DC.ID                                               \n");
        sbSearch.append("    AND DC.DEPT_ID = DT.ID                                          \n");
        sbSearch.append("    AND DC.DEL_TYPE='N'                                             \n");
        sbSearch.append("    AND RT.DEL_TYPE='N'                                             \n");
        sbSearch.append("    AND RT.PRSS IN (4,5)                                            \n");
        sbSearch.append("    AND DC.ACPT_LIMIT = AC.ID                                       \n");
        sbSearch.append("    AND RT.DEPT_ID = :deptId                                        \n");
        if (!MString.isNull(findOption)) {
            if (!MString.isNull(filterValue)) {
                if (findOption.equals("totDoc.name")) {
                    sbSearch.append("    AND DC.NAME LIKE '%' || :filterValue || '%'                     \n");
                } else if (findOption.equals("totDoc.executionCode")) {
                    sbSearch.append("    AND DC.EXEC_CODE LIKE '%' || :filterValue || '%'                \n");
                } else if (findOption.equals("totDoc.mUser.name")) {
                    sbSearch.append("    AND DC.OWNER_NAME LIKE '%' || :filterValue || '%' \n");
                } else if (findOption.equals("totDoc.mUser.name2")) {
                    sbSearch.append("    AND RT.OWNER_NAME LIKE '%' || :filterValue || '%' \n");
                }
            }
        }
        setCountQuery(sbSearch);
        setParams(params);

        // The CASE gives expired documents 0 and the rest 1, and DESC puts open documents first.
        // For example, a document ending tomorrow precedes one that ended yesterday, and each
        // group then runs by earliest end date. A null END_DATE fails the comparison and falls
        // into the first group.
        sbSearch.append(" ORDER BY CASE WHEN DC.END_DATE < SYSDATE THEN 0 ELSE 1 END DESC    \n");
        sbSearch.append("     ,DC.END_DATE ASC                                               \n");

        setSearchQuery(sbSearch);
        LOG.debug("query={}", sbSearch.toString());
    }

    /**
     * Lists each document that has a non-deleted report in process 4 or 5 held by a department
     * whose UPPER_DEPT is :deptId. Only reports of departments directly below :deptId are matched,
     * not reports of :deptId itself. The map must carry deptId, plus filterValue when filtering.
     */
    public void createSubProcessingReportListSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        String findOption = (String) params.get("findOption");
        String filterValue = (String) params.get("filterValue");

        sbSearch.append(" SELECT                                                             \n");
        sbSearch.append(" DC.PERIODICAL_DOC_YN AS periodicalDocYn                            \n");
        sbSearch.append(" ,DC.REGULARDOCYN AS regularDocYn                                  \n");
        sbSearch.append(" ,DC.APPEND_TYPE AS appendType                                      \n");
        sbSearch.append(" ,DC.EXEC_CODE AS execCode                                          \n");
        sbSearch.append(" ,DC.NAME AS docName                                                \n");
        sbSearch.append(" ,DT.NAME AS deptName                                               \n");
        sbSearch.append(" ,DC.OWNER_NAME AS docOwnerName                                     \n");
        sbSearch.append(" ,DC.START_DATE AS startDate                                        \n");
        sbSearch.append(" ,DC.END_DATE AS endDate                                            \n");
        sbSearch.append(" ,DC.ID AS docId                                            \n");
        sbSearch.append(" FROM                                                               \n");
        sbSearch.append("    MOUMI_TOT_DOC DC                                                \n");
        sbSearch.append("   ,MOUMI_TOT_REPORT RT                                             \n");
        sbSearch.append("   ,MOUMI_DEPT DT                                                   \n");
        // MOUMI_DEPT appears twice: DT is the document's department for the displayed name, GR is
        // the report's department used for the parent match.
        sbSearch.append("   ,MOUMI_DEPT GR                                                   \n");
        sbSearch.append(" WHERE                                                              \n");
        sbSearch.append("    RT.DOC_ID = DC.ID                                               \n");
        sbSearch.append("    AND DC.DEPT_ID = DT.ID                                          \n");
        sbSearch.append("    AND RT.DEPT_ID = GR.ID                                          \n");
        sbSearch.append("    AND DC.DEL_TYPE='N'                                             \n");
        sbSearch.append("    AND RT.DEL_TYPE='N'                                             \n");
        sbSearch.append("    AND RT.PRSS IN (4,5)                                            \n");
        sbSearch.append("    AND GR.UPPER_DEPT = :deptId                                     \n");
        if (!MString.isNull(findOption)) {
            if (!MString.isNull(filterValue)) {
                if (findOption.equals("totDoc.name")) {
                    sbSearch.append("    AND DC.NAME LIKE '%' || :filterValue || '%'                     \n");
                } else if (findOption.equals("totDoc.executionCode")) {
                    sbSearch.append("    AND DC.EXEC_CODE LIKE '%' || :filterValue || '%'                \n");
                } else if (findOption.equals("totDoc.mUser.name")) {
                    sbSearch.append("    AND DC.OWNER_NAME LIKE '%' || :filterValue || '%' \n");
                }
            }
        }
        // filter conditions belong to WHERE, so GROUP BY follows them
        sbSearch.append(" GROUP BY DC.PERIODICAL_DOC_YN, DC.REGULARDOCYN, DC.APPEND_TYPE     \n");
        // The GROUP BY names every selected column, so reports from several child departments on
        // the same document collapse into a single row. For example, three child departments each
        // holding a report on one document produce one row. Any column added to the SELECT must be
        // added here too, or Oracle rejects the query.
        sbSearch.append(" , DC.EXEC_CODE, DC.NAME, DT.NAME, DC.OWNER_NAME, DC.START_DATE     \n");
        sbSearch.append(" , DC.END_DATE, DC.ID    \n");
        // The text passed as the count query already contains the GROUP BY.
        setCountQuery(sbSearch);
        setParams(params);

        sbSearch.append(" ORDER BY CASE WHEN DC.END_DATE < SYSDATE THEN 0 ELSE 1 END DESC    \n");
        sbSearch.append("     ,DC.END_DATE ASC                                               \n");

        setSearchQuery(sbSearch);
        LOG.debug("query={}", sbSearch.toString());
    }

    /**
     * Lists reports in process 6, 12 or 14. With reportType COMP only the user's own reports are
     * included. With END the list holds the department's reports plus those shared with the user,
     * limited by submit date. Any other value adds no owner condition, and a null reportType
     * throws at the first equals. userId is always required because the share columns use it. END
     * also needs deptId, stDate and edDate, and sysAuth is read for the TOTPER check.
     */
    public void createReportListSearchQuery(Map params, String reportType) {
        StringBuilder sbSearch = new StringBuilder();
        String findOption = (String) params.get("findOption");
        String filterValue = (String) params.get("filterValue");

        sbSearch.append(" SELECT                                                    \n");
        sbSearch.append("   DC.PERIODICAL_DOC_YN AS periodicalDocYn                 \n");
        sbSearch.append("   ,DC.REGULARDOCYN AS regularDocYn                 \n");
        sbSearch.append("   ,DC.APPEND_TYPE AS appendType                           \n");
        sbSearch.append("   ,DC.EXEC_CODE AS execCode                               \n");
        sbSearch.append("   ,DC.NAME AS docName                                     \n");
        sbSearch.append("   ,DT.NAME AS deptName                                    \n");
        sbSearch.append("   ,DC.OWNER_NAME AS docOwnerName            \n");
        sbSearch.append("   ,RT.OWNER_NAME AS ownerName               \n");
        sbSearch.append("   ,DC.START_DATE AS startDate                             \n");
        sbSearch.append("   ,DC.END_DATE AS endDate                                 \n");
        sbSearch.append("   ,DC.REG_DATE AS regDate                                 \n");
        sbSearch.append("   ,RT.PRSS AS prss                                        \n");
        sbSearch.append("   ,RT.DOWN_DOC_ID AS downDocId                            \n");
        sbSearch.append("   ,RT.ID AS id                                            \n");
        sbSearch.append("   ,RT.USER_ID AS userId                                   \n");
        sbSearch.append("   ,RT.SUBMIT_DATE AS submitDate                           \n");
        sbSearch.append("   ,AC.SUBMIT_LIMIT_CNT AS submitLimitCnt                  \n");
        sbSearch.append("   ,RT.APPRO AS appro                                      \n");
        sbSearch.append("   ,RT.SECU_YN AS secuYn                                   \n");
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append("  , AC.ACPT_TYPE AS docAcptType                            \n");
        sbSearch.append("  , AC.PRSS AS docPrss                                     \n");
        sbSearch.append("   ,cast(FN_SNDCNT(DC.ID) as int) AS completeReportCount   \n");
        // The three scalar subqueries read the report's share entries of type R that are not
        // deleted. The first needs at most one distinct REG_ID per report, or Oracle fails the
        // whole query. shareUserCount is 0 when the report has no share entries, and shareUserId
        // is null unless the requesting user is among them.
        sbSearch.append("  , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = RT.ID AND DOC_REPORT_TYPE = 'R' AND DEL_YN = 'N' GROUP BY REG_ID ) AS shareDocRegId  \n");
        sbSearch.append("  , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = RT.ID AND DOC_REPORT_TYPE = 'R' AND DEL_YN = 'N' ) AS shareUserCount  \n");
        sbSearch.append("  , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = RT.ID AND DOC_REPORT_TYPE = 'R' AND DEL_YN = 'N' AND USER_ID = :userId )  AS shareUserId  \n");
        sbSearch.append(" FROM                                                      \n");
        sbSearch.append("   MOUMI_TOT_DOC DC                                        \n");
        // The report rows come from an inline view aliased RT, so the END branch can merge two row
        // sets with UNION while the outer joins and filters still see one RT.
        sbSearch.append("    , ( SELECT RT.ID                                       \n");
        sbSearch.append("             , RT.DOC_ID                                   \n");
        sbSearch.append("             , RT.OWNER_NAME                               \n");
        sbSearch.append("             , RT.PRSS                                     \n");
        sbSearch.append("             , RT.DOWN_DOC_ID                              \n");
        sbSearch.append("             , RT.DEPT_ID                                  \n");
        sbSearch.append("             , RT.USER_ID                                  \n");
        sbSearch.append("             , RT.SUBMIT_DATE                              \n");
        sbSearch.append("             , RT.APPRO                                    \n");
        sbSearch.append("             , RT.SECU_YN                                  \n");
        sbSearch.append("          FROM MOUMI_TOT_REPORT RT                         \n");
        sbSearch.append("         WHERE RT.DEL_TYPE='N'                             \n");
        sbSearch.append("           AND RT.PRSS IN (6,12,14)                        \n");
        if (reportType.equals("COMP")) {
            sbSearch.append("           AND RT.USER_ID = :userId                        \n");
        } else if (reportType.equals("END")) {
            sbSearch.append("           AND RT.DEPT_ID = :deptId                        \n");
            // The comparison uses enum identity; if sysAuth is absent from the map it is null, the
            // test fails and no secrecy condition is added.
            if ((SysAuth) params.get("sysAuth") == SysAuth.TOTPER) {
                // A TOTPER user sees reports marked SECU_YN = 'N', and reports marked 'Y' only
                // when they are assigned to that user.
                sbSearch.append("          AND ( RT.SECU_YN = 'N' OR ( RT.USER_ID = :userId AND RT.SECU_YN = 'Y' ) ) \n");
            }
            // UNION drops duplicate rows, so a report that is both in the department and shared
            // with the user is listed once.
            sbSearch.append("        UNION                                              \n");
            sbSearch.append("        SELECT RT.ID                                       \n");
            sbSearch.append("             , RT.DOC_ID                                   \n");
            sbSearch.append("             , RT.OWNER_NAME                               \n");
            sbSearch.append("             , RT.PRSS                                     \n");
            sbSearch.append("             , RT.DOWN_DOC_ID                              \n");
            sbSearch.append("             , RT.DEPT_ID                                  \n");
            sbSearch.append("             , RT.USER_ID                                  \n");
            sbSearch.append("             , RT.SUBMIT_DATE                              \n");
            sbSearch.append("             , RT.APPRO                                    \n");
            sbSearch.append("             , RT.SECU_YN                                  \n");
            sbSearch.append("          FROM MOUMI_TOT_REPORT RT                         \n");
            // Z holds the ids of reports shared with the user; joining RT.ID to it adds shared
            // reports from any department.
            sbSearch.append("             , ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'R' AND DEL_YN = 'N' AND USER_ID = :userId ) Z  \n");
            sbSearch.append("         WHERE RT.DEL_TYPE='N'                             \n");
            sbSearch.append("           AND RT.PRSS IN (6,12,14)                        \n");
            sbSearch.append("           AND RT.ID = Z.DOC_ID                            \n");
            // The same secrecy condition is repeated so TOTPER users do not receive secure reports
            // of other users through sharing either.
            if ((SysAuth) params.get("sysAuth") == SysAuth.TOTPER) {
                sbSearch.append("          AND ( RT.SECU_YN = 'N' OR ( RT.USER_ID = :userId AND RT.SECU_YN = 'Y' ) ) \n");
            }
        }
        sbSearch.append("           )  RT                                           \n");
        sbSearch.append("   ,MOUMI_DEPT DT                                          \n");
        sbSearch.append("   ,MOUMI_ACPT_LIMIT_STRATEGY AC                           \n");
        sbSearch.append(" WHERE                                                     \n");
        sbSearch.append("   RT.DOC_ID = DC.ID                                       \n");
        sbSearch.append("   AND DC.DEPT_ID = DT.ID                                  \n");
        sbSearch.append("   AND DC.DEL_TYPE='N'                                     \n");
        if (reportType.equals("END")) {
            // edDate plus one makes the upper bound midnight at the start of the following day, so
            // a report submitted late on the edDate day is still included. Reports with no
            // SUBMIT_DATE never satisfy BETWEEN and are excluded in END mode.
            sbSearch.append("   AND RT.SUBMIT_DATE BETWEEN TO_DATE(:stDate,'YYYY-MM-DD') AND TO_DATE(:edDate,'YYYY-MM-DD') + 1   \n");
        }
        sbSearch.append("   AND DC.ACPT_LIMIT = AC.ID                               \n");

        if (!MString.isNull(findOption)) {
            if (!MString.isNull(filterValue)) {
                if (findOption.equals("totDoc.name")) {
                    sbSearch.append("  AND DC.NAME LIKE '%' || :filterValue || '%' \n");
                } else if (findOption.equals("totDoc.executionCode")) {
                    sbSearch.append("  AND DC.EXEC_CODE LIKE '%' || :filterValue || '%' \n");
                } else if (findOption.equals("totDoc.mUser.name")) {
                    sbSearch.append("  AND DC.OWNER_NAME LIKE '%' || :filterValue || '%'          \n");
                } else if (findOption.equals("totDoc.mUser.name2")) {
                    sbSearch.append("  AND RT.OWNER_NAME LIKE '%' || :filterValue || '%'          \n");
                }
            }
        }
        setCountQuery(sbSearch);
        setParams(params);
        sbSearch.append(" ORDER BY                                                    \n");
        // Rows with a submit date sort before those without, and dated rows run newest first.
        sbSearch.append("   CASE WHEN RT.SUBMIT_DATE IS NULL THEN 0 ELSE 1 END DESC   \n");
        sbSearch.append("   , RT.SUBMIT_DATE DESC                                     \n");
        setSearchQuery(sbSearch);
    }


    /**
     * Loads the report by id and sets the value. In JDO, getObjectById with a class and key throws
     * JDOObjectNotFoundException for an unknown id instead of returning null. No transaction is
     * begun or committed here, so the caller's handling of pm decides when the change reaches the
     * database; the next two methods behave the same way.
     */
    public void updateApproForReport(Long reportId, int appro) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.setAppro(appro);
        pm.makePersistent(report);
    }

    /**
     * Stores secuYn unchanged; createReportListSearchQuery only distinguishes the values 'N' and
     * 'Y', and any other value hides the report from TOTPER users.
     */
    public void updateSecuYnForReport(Long reportId, String secuYn) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.setSecuYn(secuYn);
        pm.makePersistent(report);
    }

    /**
     * Writes whatever process state the caller passes, with no check on the state the report is in
     * now.
     */
    public void updatePrssForReport(Long reportId, TotReportProcess prss) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.setProcess(prss);
        pm.makePersistent(report);
    }

    /**
     * Marks the report COMP and stamps its registration date with the current time. It also
     * replaces its AcptDoc, even with null.
     */
    public void procCompleteForReport(Long reportId, int accDocCd, String deptName) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.setProcess(TotReportProcess.COMP);
        report.setRegDate(new Date());
        AcptDoc acptDoc = null;
        // An AcptDoc is built only when accDocCd is positive and deptName is present. For example,
        // accDocCd 0 or a null deptName stores null and removes any AcptDoc the report already
        // had.
        if (accDocCd > 0 && !MString.isNull(deptName)) {
            acptDoc = new AcptDoc(deptName, accDocCd);
        }
        report.setAcptDoc(acptDoc);
        pm.makePersistent(report);
    }

    /**
     * Returns a report to its starting form: it clears attachments, data and note, resets the
     * process state, and removes the assigned user.
     */
    public void procInitialForReport(Long reportId) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.clearAttachment();
        report.setData(null);
        // The state is taken by position: MReport.ACCEPT_LIST indexes the declaration order of
        // TotReportProcess. Reordering that enum changes which state is set, and an index past its
        // end throws ArrayIndexOutOfBoundsException.
        report.setProcess(TotReportProcess.values()[MReport.ACCEPT_LIST]);
        report.setNote(null);
        // With the user cleared, the report meets the RT.USER_ID IS NULL case of
        // createAcceptReportListSearchQuery and is listed for its whole department again.
        report.setUser(null);
        pm.makePersistent(report);
    }

    /**
     * Sets the given state and overwrites the note; a null note erases the existing one.
     */
    public void procRecallReport(Long reportId, TotReportProcess prss, String note) {
        TotReport report = pm.getObjectById(TotReport.class, reportId);
        report.setProcess(prss);
        report.setNote(note);
        pm.makePersistent(report);
    }

    /**
     * Loads both users once and reuses them for every report id. A failure part way through the
     * loop leaves the reports already handled changed in pm. A null array throws a
     * NullPointerException at the loop.
     */
    public void procChangeOwnerForReport(Long[] reportIds, String fromUser, String toUser) {
        MUser mFromUser = pm.getObjectById(MUser.class, fromUser);
        MUser mToUser = pm.getObjectById(MUser.class, toUser);
        for (Long reportId : reportIds) {
            procChangeOwnerForReport(reportId, mFromUser, mToUser);
        }
    }

    /**
     * Each id string is parsed with new Long, so a non-numeric id throws NumberFormatException
     * after the earlier reports in the array were already changed.
     */
    public void procChangeOwnerForReport(String[] reportIds, String fromUser, String toUser) {
        MUser mFromUser = pm.getObjectById(MUser.class, fromUser);
        MUser mToUser = pm.getObjectById(MUser.class, toUser);
        for (String reportId : reportIds) {
            procChangeOwnerForReport(new Long(reportId), mFromUser, mToUser);
        }
    }

    /**
     * Loads both users on every call; for several reports, the array overloads load them only
     * once.
     */
    public void procChangeOwnerForReport(Long reportId, String fromUser, String toUser) {
        procChangeOwnerForReport(reportId, (MUser) pm.getObjectById(MUser.class, fromUser), (MUser) pm.getObjectById(MUser.class, toUser));
    }

    /**
     * Moves one report to toUser. It assigns toUser and the department toUser.getUpperDept
     * returns, gives any slave document the same owner, writes a UserHistory record, and points
     * the report's share entries at toUser. fromUser only feeds the history record and is never
     * compared with the report's current user.
     */
    public void procChangeOwnerForReport(Long reportId, MUser fromUser, MUser toUser) {
        TotReport totReport = pm.getObjectById(TotReport.class, reportId);
        totReport.setUser(toUser);
        MDept dept = toUser.getUpperDept(pm);
        totReport.setDept(dept);
        if (totReport.getSlaveTotDoc() != null) {
            // The slave document is loaded again by its id and changed through that loaded copy.
            TotDoc totDoc = pm.getObjectById(TotDoc.class, totReport.getSlaveTotDoc().getId());
            totDoc.setUser(toUser);
            pm.makePersistent(totDoc);
        }
        pm.makePersistent(totReport);

        // The history entry refers to the report's document, not the report, and stores the
        // department just assigned.
        UserHistory userHistory = new UserHistory(totReport.getTotDoc(), fromUser, toUser, dept);
        pm.makePersistent(userHistory);

        //해당 보고서대 대한 현황판 리스트가 존재한다면 등록 아이디 수정
        ShareDocService shareDocSearch = new ShareDocService(pm);
        // The empty first argument and type 'R' are passed through to
        // ShareDocService.getSearchDocIdType; any rows it returns are read as Object arrays whose
        // first element is a ShareDoc id. A null result skips the loop.
        List tmpList = shareDocSearch.getSearchDocIdType("", reportId, 'R');
        if (tmpList != null) {
            for (int ii = 0; ii < tmpList.size(); ii++) {
                Object objData[] = (Object[]) tmpList.get(ii);
                // The id is read through Number, so a BigDecimal from native SQL or a Long both
                // convert.
                ShareDoc shareDocUpd = pm.getObjectById(ShareDoc.class, ((Number) objData[0]).longValue());
                shareDocUpd.setRegId(toUser.getId());
                pm.makePersistent(shareDocUpd);
            }
        }
    }

    /**
     * Counts non-deleted reports in process 0 with DOC_TYPE 0 on documents inside their date
     * window whose submit limit is not reached. Matching reports either have no user and belong to
     * a qualifying department, or are assigned to id in any department. It runs two queries: first
     * the department lookup, then the count.
     */
    public int getTotReportCount(String id, String dept) {
        Map params = new HashMap();

        params.put("id", id);
        params.put("dept", dept);

        //Query SQL문을 사용해서 MOUMI_TOT_REPORT에 존재하는 PRSS, DEPT_ID, USER_ID에 따른 레코드 개수 값(Count)를 가져오는 쿼리문 --> 지식보고서 카운트 체크//
        StringBuilder sbDept = new StringBuilder();
        // NVL turns a missing grade into 0 so the branch below can treat it as grade 0. An unknown
        // dept returns no row, and get(0) then throws IndexOutOfBoundsException.
        sbDept.append("SELECT nvl(grade,0) grade, organ, upper_dept upperDept FROM MOUMI_DEPT WHERE ID=:dept    \n");
        Query queryDept = pm.newQuery("javax.jdo.query.SQL", sbDept.toString());
        queryDept.setResultClass(DeptVO.class);

        List<DeptVO> deptList = (List) queryDept.executeWithMap(params);
        // grade, organ and upperDept are put into the same map that is bound to the count query.
        params.put("grade", deptList.get(0).getGrade());
        params.put("organ", deptList.get(0).getOrgan());
        params.put("upperDept", deptList.get(0).getUpperDept());

        StringBuilder sbQuery = new StringBuilder();
        // Grade 0 widens the department match to the department itself, its organ and its upper
        // department. Any other grade matches only the department itself.
        if (params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (0)                                                                      \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE)                                                                             \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            // Unassigned reports of dept, organ or upperDept count, and so does any report
            // assigned to id whatever its department.
            sbQuery.append("AND (((RT.DEPT_ID=:dept OR RT.DEPT_ID=:organ OR RT.DEPT_ID=:upperDept) and rt.user_id is null) or (rt.user_id = (:id)))             \n");

        } else if (!params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (0)                                                                      \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE>SYSDATE)                                                                               \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            // in (:dept) binds one value, so it matches only dept itself.
            sbQuery.append("AND ((rt.dept_id in (:dept) and rt.user_id is null) or (rt.user_id = (:id)))                                                        \n");
        }
        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());

        List list = (List) query.executeWithMap(params);
        // Oracle returns COUNT(*) as a BigDecimal, which is turned into an int through its string
        // form; for example, BigDecimal 7 gives "7" and then 7.
        String totReportCount = ((BigDecimal) list.get(0)).toString();
        return Integer.parseInt(totReportCount);
    }

    /**
     * Same lookup and department rules as getTotReportCount, counting reports in process 4 or 5
     * instead of 0.
     */
    public int getTotReportPrssCount(String id, String dept) {
        Map params = new HashMap();

        params.put("id", id);
        params.put("dept", dept);

        //Query SQL문을 사용해서 MOUMI_TOT_REPORT에 존재하는 PRSS, DEPT_ID, USER_ID에 따른 레코드 개수 값(Count)을 가져오는 쿼리문 --> 결재대기 카운트 체크//
        StringBuilder sbDept = new StringBuilder();
        sbDept.append("SELECT nvl(grade,0) grade, organ, upper_dept upperDept FROM MOUMI_DEPT WHERE ID=:dept    \n");
        Query queryDept = pm.newQuery("javax.jdo.query.SQL", sbDept.toString());
        queryDept.setResultClass(DeptVO.class);

        List<DeptVO> deptList = (List) queryDept.executeWithMap(params);
        params.put("grade", deptList.get(0).getGrade());
        params.put("organ", deptList.get(0).getOrgan());
        params.put("upperDept", deptList.get(0).getUpperDept());

        StringBuilder sbQuery = new StringBuilder();
        if (params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (4,5)                                                                      \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE)                                                                             \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND (((RT.DEPT_ID=:dept OR RT.DEPT_ID=:organ OR RT.DEPT_ID=:upperDept) and rt.user_id is null) or (rt.user_id = (:id)))             \n");


        } else if (!params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (4,5)                                                                          \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE>SYSDATE)                                                                               \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND ((rt.dept_id in (:dept) and rt.user_id is null) or (rt.user_id = (:id)))                                                        \n");

        }
        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
        List list = (List) query.executeWithMap(params);
        String totReportCount = ((BigDecimal) list.get(0)).toString();
        return Integer.parseInt(totReportCount);
    }

    /**
     * Same lookup and department rules as getTotReportCount, counting reports in process 3.
     */
    public int getTotReportRtnCount(String id, String dept) {
        Map params = new HashMap();

        params.put("id", id);
        params.put("dept", dept);

        //Query SQL문을 사용해서 MOUMI_TOT_REPORT에 존재하는 PRSS, DEPT_ID, USER_ID에 따른 레코드 개수 값(Count)을 가져오는 쿼리문 --> 결재반려 카운트 체크//
        StringBuilder sbDept = new StringBuilder();
        sbDept.append("SELECT nvl(grade,0) grade, organ, upper_dept upperDept FROM MOUMI_DEPT WHERE ID=:dept    \n");
        Query queryDept = pm.newQuery("javax.jdo.query.SQL", sbDept.toString());
        queryDept.setResultClass(DeptVO.class);

        List<DeptVO> deptList = (List) queryDept.executeWithMap(params);
        params.put("grade", deptList.get(0).getGrade());
        params.put("organ", deptList.get(0).getOrgan());
        params.put("upperDept", deptList.get(0).getUpperDept());

        StringBuilder sbQuery = new StringBuilder();
        if (params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (3)                                                                      \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE)                                                                             \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND (((RT.DEPT_ID=:dept OR RT.DEPT_ID=:organ OR RT.DEPT_ID=:upperDept) and rt.user_id is null) or (rt.user_id = (:id)))             \n");

        } else if (!params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (3)                                                                      \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE>SYSDATE)                                                                               \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND ((rt.dept_id in (:dept) and rt.user_id is null) or (rt.user_id = (:id)))                                                        \n");

        }
        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
        List list = (List) query.executeWithMap(params);
        String totReportCount = ((BigDecimal) list.get(0)).toString();
        return Integer.parseInt(totReportCount);
    }

    /**
     * Same lookup and department rules as getTotReportCount, counting reports in process 6; the
     * date window still applies, so reports on documents past their end date are not counted.
     */
    public int getTotReportCompCount(String id, String dept) {
        Map params = new HashMap();

        params.put("id", id);
        params.put("dept", dept);

        //Query SQL문을 사용해서 MOUMI_TOT_REPORT에 존재하는 PRSS, DEPT_ID, USER_ID에 따른 레코드 개수 값(Count)을 가져오는 쿼리문 --> 결재완료 카운트 체크//
        StringBuilder sbDept = new StringBuilder();
        sbDept.append("SELECT nvl(grade,0) grade, organ, upper_dept upperDept FROM MOUMI_DEPT WHERE ID=:dept    \n");
        Query queryDept = pm.newQuery("javax.jdo.query.SQL", sbDept.toString());
        queryDept.setResultClass(DeptVO.class);

        List<DeptVO> deptList = (List) queryDept.executeWithMap(params);
        params.put("grade", deptList.get(0).getGrade());
        params.put("organ", deptList.get(0).getOrgan());
        params.put("upperDept", deptList.get(0).getUpperDept());

        StringBuilder sbQuery = new StringBuilder();
        if (params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (6)                                                                            \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE > SYSDATE)                                                                             \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND (((RT.DEPT_ID=:dept OR RT.DEPT_ID=:organ OR RT.DEPT_ID=:upperDept) and rt.user_id is null) or (rt.user_id = (:id)))             \n");

        } else if (!params.get("grade").equals(0)) {
            sbQuery.append("SELECT COUNT(*) FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC WHERE RT.DOC_ID=DC.ID AND DC.DEL_TYPE='N'  \n");
            sbQuery.append("AND RT.DEL_TYPE='N' AND RT.DOC_TYPE=0 AND RT.PRSS IN (6)                                                                            \n");
            sbQuery.append("AND (DC.END_DATE IS NOT NULL AND DC.END_DATE>SYSDATE)                                                                               \n");
            sbQuery.append("AND DC.START_DATE < SYSDATE                                                                                                         \n");
            sbQuery.append("AND DC.ACPT_LIMIT = AC.ID                                                                                                           \n");
            sbQuery.append("AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))                                                             \n");
            sbQuery.append("AND ((rt.dept_id in (:dept) and rt.user_id is null) or (rt.user_id = (:id)))                                                        \n");

        }
        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
        List list = (List) query.executeWithMap(params);
        String totReportCount = ((BigDecimal) list.get(0)).toString();
        return Integer.parseInt(totReportCount);
    }

    /**
     * 지식보고서를 작성 중이 건이 있는지 확인
     *
     * @param docID (MOUMI_TOT_DOC.ID)
     */
    public int getUnModifiableTotReportCount(Long docID) {
        Map params = new HashMap();
        params.put("docID", docID);
        // The states are bound as enum ordinals, which only match the PRSS column while the order
        // of TotReportProcess constants lines up with the stored codes.
        params.put("prssApprove", TotReportProcess.APPROVE.ordinal());
        params.put("prssComp", TotReportProcess.COMP.ordinal());

        StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("select count(1)                             \n");
        sbQuery.append("from moumi_tot_report                       \n");
        sbQuery.append("where                                       \n");
        sbQuery.append("    doc_id = :docID                         \n");
        sbQuery.append("    and (                                   \n");
        sbQuery.append("        prss in ( :prssApprove, :prssComp ) \n");
        // A report with a DOWN_DOC_ID counts even when it is in neither state. A result of 0 means
        // no non-deleted report of the document is in APPROVE or COMP or has a DOWN_DOC_ID.
        sbQuery.append("        or down_doc_id is not null          \n");
        sbQuery.append("    )                                       \n");
        sbQuery.append("    and del_type = 'N'                      \n");

        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
        List list = (List) query.executeWithMap(params);
        // Reading the count through Number works whether the driver returns BigDecimal or another
        // numeric type.
        int count = ((Number) list.get(0)).intValue();

        return count;
    }

    /**
     * reportId에 해당하는 보고서가 작성중인지 확인(MOUMI_TOT_REPORT.ID) status값이 COMP 혹은 APPROVE일때
     */
    public int getUnModifiableCountByReportId(Long id) {
        Map params = new HashMap();
        params.put("id", id);
        // Binds the same ordinals as getUnModifiableTotReportCount, but for one report and without
        // the DOWN_DOC_ID condition.
        params.put("prssApprove", TotReportProcess.APPROVE.ordinal());
        params.put("prssComp", TotReportProcess.COMP.ordinal());

        StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("select count(1)                            \n");
        sbQuery.append("  from moumi_tot_report                    \n");
        sbQuery.append(" where id = :id                            \n");
        sbQuery.append("   and prss in ( :prssApprove, :prssComp ) \n");
        // The result is 0 when the id is unknown, the report is deleted, or it is in any other
        // state.
        sbQuery.append("   and del_type = 'N'                      \n");

        Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
        List list = (List) query.executeWithMap(params);
        // Unlike getUnModifiableTotReportCount, this cast requires the driver to return exactly a
        // BigDecimal.
        String count = ((BigDecimal) list.get(0)).toString();
        return Integer.parseInt(count);
    }
}
