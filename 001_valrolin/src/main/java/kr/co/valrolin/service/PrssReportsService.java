/*
 * Builds and runs Oracle SQL over report rows in MOUMI_TOT_REPORT for one parent document docId,
 * joined to MOUMI_DEPT for department details and to MOUMI_MUSER for phone numbers. A row of docId
 * can point through DOWN_DOC_ID to a child document, and several queries union the parent's own
 * rows (depth '1') with the child document's rows (depth '2'). The get... methods build a query,
 * run it at once through the inherited executeQuery and return rows mapped onto value objects. The
 * create...SearchQuery methods instead hand a built query to the base class through setCountQuery,
 * setParams and setSearchQuery, in that order. getRecursiveAllReports builds on
 * getTotReportByDocId and the inherited PersistenceManager to load full TotReport entities and
 * descend into slave documents.
 */
package kr.co.valrolin.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.service.vo.CodeVO;
import kr.co.valrolin.service.vo.ReportCountVO;
import kr.co.valrolin.service.vo.ReportTotalVO;
import kr.co.valrolin.service.vo.TotReportVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 진행 중, 총괄 문서 서비스
 */
public class PrssReportsService extends BaseService {
    /**
     *  생성자
     */
    public PrssReportsService() {

    }

    /**
     * 생성자
     *
     * @param pm
     */
    public PrssReportsService(PersistenceManager pm) {
        // The PersistenceManager is passed to BaseService. getRecursiveAllReports reads the
        // inherited pm field to load TotReport entities, so that method relies on pm having been
        // set.
        super(pm);
    }

    /** log */
    private static final Logger LOG = LoggerFactory.getLogger(PrssReportsService.class);

    /**
     * getReportDeptListByDocId
     *
     * @param docId
     * @return List
     */
    @SuppressWarnings("unchecked")
    public List getReportDeptListByDocId(Long docId) {
        // The query is run at once through executeQuery rather than stored as a search query, so
        // there is no count query and no paging step for this list.
        StringBuilder sbQuery = new StringBuilder();

        // The aliases value and code are what map each row onto CodeVO: the department id becomes
        // value and the department name becomes code.
        sbQuery.append(" select rt.dept_id  as value                            \n");
        sbQuery.append("      , dt.name     as code                             \n");
        sbQuery.append("   from moumi_tot_report rt                             \n");
        sbQuery.append("      , moumi_dept dt                                   \n");
        sbQuery.append("      , moumi_dept pt                                   \n");
        // Only rows of the given document are read. There is no DISTINCT, so a department with
        // several matching report rows appears once per row.
        sbQuery.append("  where rt.doc_id = :docId                              \n");
        sbQuery.append("    and rt.type = 0                                     \n");
        // Both '0' and 'N' count as "not deleted" here, while the search queries below accept only
        // 'N'.
        sbQuery.append("    and (rt.del_type = '0' or rt.del_type = 'N')        \n");
        sbQuery.append("    and rt.doc_type = 0                                 \n");
        // Oracle's (+) marks dt as the outer side, so a report row whose dept_id has no MOUMI_DEPT
        // row is still returned, with a null code.
        sbQuery.append("    and rt.dept_id = dt.id(+)                           \n");
        // pt is also outer-joined, on the department's organ, so a department whose organ has no
        // matching row is still kept.
        sbQuery.append("    and dt.organ = pt.id(+)                             \n");

        // The raw map carries the single named parameter :docId that the SQL refers to.
        Map lvParams = new HashMap();
        lvParams.put("docId",      docId      );

        // Returns one CodeVO per matching report row. The list is empty, not null, when nothing
        // matches only if executeQuery behaves that way; callers should not rely on duplicate-free
        // values.
        return executeQuery(sbQuery, lvParams, CodeVO.class);
    }

    /**
     * 진행 보고 문서 조회
     *
     * @param params
     */
    public void createPrssReportListSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        // process stays null when listType is negative, and then no PRSS condition is added at
        // all.
        TotReportProcess process = null;
        //filter
        if ((Integer)params.get("listType") >= 0) {
            // listType must be a non-null Integer, because unboxing null throws
            // NullPointerException. A non-negative value must be a valid ordinal of
            // TotReportProcess, or values()[...] throws ArrayIndexOutOfBoundsException.
            process = TotReportProcess.values()[(Integer)params.get("listType")];
        }
        // These four option strings may be absent from the map. Every use below checks
        // MString.isNull first, so missing values simply add no clause.
        String    findOption    = (String)params.get("findOption");
        String    filterValue   = (String)params.get("filterValue");
        String    howSort       = (String)params.get("howSort");
        String    sort          = (String)params.get("sort");

        // deptNo is the constant '1' because this list holds only the document's own rows. That
        // keeps the same column shape as the two-level queries, which fill deptNo with '1' or '2'.
        sbSearch.append(" SELECT '1'                 AS deptNo          \n");
        sbSearch.append("      , A0.DOC_ID           AS docId           \n");
        sbSearch.append("      , A0.ID                                  \n");
        sbSearch.append("      , A0.OWNER_NAME  AS ownerName       \n");
        sbSearch.append("      , A0.OWNER_PHONE      AS ownerPhone      \n");
        sbSearch.append("      , A0.DOC_TYPE         AS docType         \n");
        sbSearch.append("      , A0.DEL_TYPE         AS delType         \n");
        sbSearch.append("      , A0.DEPT_ID          AS deptId          \n");
        sbSearch.append("      , A0.USER_ID          AS userId          \n");
        sbSearch.append("      , A0.PRSS                                \n");
        sbSearch.append("      , A0.RECOG                               \n");
        sbSearch.append("      , A0.DOWN_DOC_ID      AS downDocId       \n");
        sbSearch.append("      , A0.SUBMIT_DATE      AS submitDate      \n");
        sbSearch.append("      , A0.TYPE                                \n");
        // dbms_lob.substr reads at most the first 1024 characters from position 1. It returns null
        // for a null or empty LOB, so isAttachments is 'Y' only when ATTACHMENTS actually holds
        // content.
        sbSearch.append("      , CASE WHEN dbms_lob.substr(A0.ATTACHMENTS,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END isAttachments \n");
        // Same test for NOTE: isNote is 'Y' only when the NOTE LOB has at least one character.
        sbSearch.append("      , CASE WHEN dbms_lob.substr(A0.NOTE,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END isNote \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        sbSearch.append("      , B0.NAME          AS deptName           \n");
        sbSearch.append("      , B0.GRADE                               \n");
        sbSearch.append("      , B0.FOUNDATION                          \n");
        sbSearch.append("      , B0.ORGAN                               \n");
        // organName resolves which department row's name to show. Example: dept 10 with ORGAN 10
        // and UPPER_DEPT 3, where dept 3 has ORGAN 1, gives the name of dept 1. Dept 20 with ORGAN
        // 10 gives the name of dept 10.
        sbSearch.append("      , ( SELECT NAME                          \n");
        sbSearch.append("            FROM MOUMI_DEPT                    \n");
        sbSearch.append("           WHERE ID = ( CASE WHEN B0.ID = B0.ORGAN AND B0.UPPER_DEPT IS NOT NULL                        \n");
        sbSearch.append("                             THEN ( SELECT ORGAN FROM MOUMI_DEPT  WHERE ID = B0.UPPER_DEPT )            \n");
        sbSearch.append("                             ELSE B0.ORGAN END )                                                        \n");
        sbSearch.append("        ) AS organName                         \n");
        sbSearch.append("      , B0.UPPER_DEPT   AS upperDept           \n");
        // upperDeptName is filled only when the upper department itself has a non-null ORGAN;
        // otherwise the scalar subquery yields null.
        sbSearch.append("      , ( SELECT NAME FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID = B0.UPPER_DEPT) upperDeptName     \n");
        sbSearch.append("      , B0.PHONE        AS deptPhone           \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        sbSearch.append("      , U0.PHONE        AS userPhone           \n");
        // In Oracle, ROWNUM is assigned as rows are fetched, before the ORDER BY of the same query
        // block is applied. rowNo therefore numbers rows in retrieval order, not in the sort order
        // appended later.
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append("   FROM MOUMI_TOT_REPORT A0                    \n");
        // Left outer joins keep report rows that have no department or no user; the B0 and U0
        // columns then come back null.
        sbSearch.append("        LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID    \n");
        sbSearch.append("        LEFT OUTER JOIN MOUMI_MUSER U0 ON A0.USER_ID = U0.ID   \n");
        // :docId is the one bind value every variant needs, so the caller's params map must hold a
        // docId entry.
        sbSearch.append("  WHERE A0.DOC_ID = :docId                     \n");
        sbSearch.append("    AND A0.DEL_TYPE = 'N'                      \n");

        //Filter
        if (process != null) {
            if (process == TotReportProcess.NOT_REPORT) {
                // NOT_REPORT keeps every row whose stored PRSS number is lower than COMP's
                // ordinal. PRSS is compared directly with enum ordinals, so reordering
                // TotReportProcess constants changes which stored values match.
                sbSearch.append("    AND A0.PRSS < "+TotReportProcess.COMP.ordinal()+"          \n");
            }else if(process == TotReportProcess.ALL){
                // For ALL, PRSS = PRSS is true for every non-null PRSS, so only rows with a null
                // PRSS drop out.
                sbSearch.append("    AND A0.PRSS = A0.PRSS                      \n");
            }else if(process == TotReportProcess.COMP){
                // COMP, NOTE and every other status all end up as an equality on the chosen
                // ordinal. The number is concatenated into the SQL text as an int literal rather
                // than bound.
                sbSearch.append("    AND A0.PRSS = "+process.ordinal()+"    \n");
            }else if(process == TotReportProcess.NOTE){
                sbSearch.append("    AND A0.PRSS = "+process.ordinal()+"    \n");
            }else{
                sbSearch.append("    AND A0.PRSS = "+process.ordinal()+"    \n");   
            }
        }
        //진행중 서브 문서만 보기
		if(!MString.isNull(howSort) && !"".equals(howSort))
        	sbSearch.append("    AND A0.SUBMIT_DATE IS NOT NULL             \n");
        
        //FILTER
        if (!MString.isNull(findOption) && ! MString.isNull(filterValue)) {
            // findOption selects which column the name filter targets, and any other value adds
            // nothing. filterValue is bound as :filterValue and wrapped in '%', so it is a
            // substring match. Example: "Plan" matches "Budget Plan 2".
            if (findOption.equals("mDept.name")) {
                sbSearch.append("    AND B0.NAME LIKE '%' || :filterValue || '%'            \n");
            }else if (findOption.equals("mUser.name")) {
                // Owner matching uses OWNER_NAME stored on the report row itself, not the joined
                // user's name.
                sbSearch.append("    AND A0.OWNER_NAME LIKE '%' || :filterValue || '%'  \n");
            }
        }

        // setCountQuery is given the builder once every WHERE condition is in place and before any
        // ORDER BY is appended. setParams then receives the caller's map, which must supply :docId
        // and, when a name filter is active, :filterValue.
        setCountQuery(sbSearch);
        setParams(params);
        //SORT
		if(!MString.isNull(howSort) && !"".equals(howSort))
        	sbSearch.append("  ORDER BY A0.SUBMIT_DATE  DESC                \n");
		else{
			// Sort "1", sort "2" and a missing sort all order by foundation and then priority. Any
			// other non-null sort value appends no ORDER BY at all.
			if(!MString.isNull(sort) && "1".equals(sort)){
				sbSearch.append("  ORDER BY B0.FOUNDATION                            \n");
            	sbSearch.append("         , B0.PRIORITY                       \n");
			}
			else if((!MString.isNull(sort) && "2".equals(sort))||MString.isNull(sort)){
				sbSearch.append("  ORDER BY B0.FOUNDATION                            \n");
            	sbSearch.append("         , B0.PRIORITY                       \n");
			}
		}
        // The search query is the same builder, now ending in the ORDER BY chosen above when one
        // applied.
        setSearchQuery(sbSearch);
    }

    /**
     * 진행 총괄 문서 조회
     *
     * @param params
     */
    public void createPrssTotalReportsSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        TotReportProcess process = null;
        //filter
        if ((Integer)params.get("listType") >= 0) {
            // Same precondition as in the list query: listType must be a non-null Integer, and a
            // non-negative value must be a valid TotReportProcess ordinal.
            process = TotReportProcess.values()[(Integer)params.get("listType")];
        }
        String    findOption    = (String)params.get("findOption");
        String    filterValue   = (String)params.get("filterValue");
        String    howSort       = (String)params.get("howSort");
        String    sort          = (String)params.get("sort");
        // The outer select reads from inline view X. X unions depth '1' rows (the document's own
        // reports) with depth '2' rows (reports inside child documents that docId rows point to
        // through DOWN_DOC_ID).
        sbSearch.append(" SELECT X.DEPTH_NO         AS deptNo           \n");
        sbSearch.append("      , X.DOC_ID           AS docId            \n");
        sbSearch.append("      , X.ID                                   \n");
        sbSearch.append("      , X.OWNER_NAME       AS ownerName        \n");
        sbSearch.append("      , X.OWNER_PHONE      AS ownerPhone       \n");
        sbSearch.append("      , X.DOC_TYPE         AS docType          \n");
        sbSearch.append("      , X.DEL_TYPE         AS delType          \n");
        sbSearch.append("      , X.DEPT_ID          AS deptId           \n");
        sbSearch.append("      , X.USER_ID          AS userId           \n");
        sbSearch.append("      , X.PRSS                                 \n");
        sbSearch.append("      , X.RECOG                                \n");
        sbSearch.append("      , X.DOWN_DOC_ID      AS downDocId        \n");
        sbSearch.append("      , X.SUBMIT_DATE      AS submitDate       \n");
        sbSearch.append("      , X.TYPE                                 \n");
        sbSearch.append("      , X.IS_ATTACHMENTS   AS isAttachments    \n");
        sbSearch.append("      , X.IS_NOTE          AS isNote           \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        // For depth '1' the department columns come from the row's own department. For depth '2'
        // they come from the SLAVE_* columns, which also hold the child row's own department. The
        // plain columns of a depth-2 row hold the parent row's department and are used only for
        // sorting.
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.DEPT_NAME       ELSE X.SLAVE_DEPT_NAME       END ) AS deptName       \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.GRADE           ELSE X.SLAVE_GRADE           END ) AS grade          \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.FOUNDATION      ELSE X.SLAVE_FOUNDATION      END ) AS foundation     \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.ORGAN           ELSE X.SLAVE_ORGAN           END ) AS organ          \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.ORGAN_NAME      ELSE X.SLAVE_ORGAN_NAME      END ) AS organName      \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.UPPER_DEPT      ELSE X.SLAVE_UPPER_DEPT      END ) AS upperDept      \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.UPPER_DEPT_NAME ELSE X.SLAVE_UPPER_DEPT_NAME END ) AS upperDeptName  \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.DEPT_PHONE      ELSE X.SLAVE_DEPT_PHONE      END ) AS deptPhone      \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        sbSearch.append("      , X.USER_PHONE        AS userPhone       \n");
        // As in the list query, ROWNUM is taken over X before the outer ORDER BY, so rowNo follows
        // retrieval order.
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append("   FROM (                                      \n");
        // Depth '1' branch: rows of docId itself, with department details from their own DEPT_ID.
        sbSearch.append("         SELECT '1' AS DEPTH_NO                \n");
        sbSearch.append("              , A0.DOC_ID                      \n");
        sbSearch.append("              , A0.ID                          \n");
        sbSearch.append("              , A0.OWNER_NAME  AS OWNER_NAME  \n");
        sbSearch.append("              , A0.OWNER_PHONE                 \n");
        sbSearch.append("              , A0.DOC_TYPE                    \n");
        sbSearch.append("              , A0.DEL_TYPE                    \n");
        sbSearch.append("              , A0.DEPT_ID                     \n");
        sbSearch.append("              , A0.USER_ID                     \n");
        sbSearch.append("              , A0.PRSS                        \n");
        sbSearch.append("              , A0.RECOG                       \n");
        sbSearch.append("              , A0.DOWN_DOC_ID                 \n");
        sbSearch.append("              , A0.SUBMIT_DATE                 \n");
        sbSearch.append("              , A0.TYPE                        \n");
        // dbms_lob.substr over the first 1024 characters yields null for a null or empty LOB, so
        // the flag is 'Y' only for non-empty content.
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.ATTACHMENTS,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_ATTACHMENTS  \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.NOTE,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_NOTE                \n");
        sbSearch.append("                /* -------------------------------- */                                     \n");
        sbSearch.append("              , B0.NAME          AS DEPT_NAME  \n");
        sbSearch.append("              , B0.GRADE                       \n");
        sbSearch.append("              , B0.FOUNDATION                  \n");
        sbSearch.append("              , B0.ORGAN                       \n");
        sbSearch.append("              , ( SELECT NAME                                                                          \n");
        sbSearch.append("                    FROM MOUMI_DEPT                                                                    \n");
        sbSearch.append("                   WHERE ID = ( CASE WHEN B0.ID = B0.ORGAN AND B0.UPPER_DEPT IS NOT NULL               \n");
        sbSearch.append("                                     THEN ( SELECT ORGAN FROM MOUMI_DEPT  WHERE ID = B0.UPPER_DEPT )   \n");
        sbSearch.append("                                     ELSE B0.ORGAN END )                                               \n");
        sbSearch.append("                ) AS ORGAN_NAME                                                                        \n");
        sbSearch.append("              , B0.UPPER_DEPT                  \n");
        sbSearch.append("              , ( SELECT NAME FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID = B0.UPPER_DEPT) AS UPPER_DEPT_NAME   \n");
        sbSearch.append("              , B0.PHONE        AS DEPT_PHONE                             \n");
        // The SLAVE_* columns are null in this branch so that both UNION ALL branches have the
        // same column list. UNION ALL matches columns by position, so both SELECT lists must keep
        // the same count and order.
        sbSearch.append("              , NULL             AS SLAVE_DEPT_NAME                       \n");
        sbSearch.append("              , NULL             AS SLAVE_GRADE                           \n");
        sbSearch.append("              , NULL             AS SLAVE_FOUNDATION                      \n");
        sbSearch.append("              , NULL             AS SLAVE_ORGAN                           \n");
        sbSearch.append("              , NULL             AS SLAVE_ORGAN_NAME                      \n");
        sbSearch.append("              , NULL             AS SLAVE_UPPER_DEPT                      \n");
        sbSearch.append("              , NULL             AS SLAVE_UPPER_DEPT_NAME                 \n");
        sbSearch.append("              , NULL             AS SLAVE_DEPT_PHONE                      \n");
        sbSearch.append("                /* -------------------------------- */                    \n");
        sbSearch.append("              , U0.PHONE        AS USER_PHONE                             \n");
        sbSearch.append("           FROM MOUMI_TOT_REPORT A0                                       \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID       \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_MUSER U0 ON A0.USER_ID = U0.ID      \n");
        // Only non-deleted rows of the requested document enter the depth '1' branch.
        sbSearch.append("          WHERE A0.DOC_ID = :docId             \n");
        sbSearch.append("            AND A0.DEL_TYPE = 'N'              \n");

        //Filter
        if (process != null) {
            if (process == TotReportProcess.NOT_REPORT) {
                // The PRSS filter rules are the same as in createPrssReportListSearchQuery, but
                // here they apply only to depth '1' rows.
                sbSearch.append("            AND A0.PRSS < "+TotReportProcess.COMP.ordinal()+"          \n");
            }else if(process == TotReportProcess.ALL){
                sbSearch.append("            AND A0.PRSS = A0.PRSS                      \n");
            }else if(process == TotReportProcess.COMP){
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");
            }else if(process == TotReportProcess.NOTE){
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");
            }else{
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");   
            }
        }
        //진행중 서브 문서만 보기
        if(!MString.isNull(howSort) && !"".equals(howSort))
        sbSearch.append("             AND A0.SUBMIT_DATE IS NOT NULL             \n");

        //FILTER
        if (!MString.isNull(findOption) && ! MString.isNull(filterValue)) {
            if (findOption.equals("mDept.name")) {
                // The name filter narrows depth-1 rows by their own department name or owner name,
                // bound through :filterValue.
                sbSearch.append("           AND B0.NAME LIKE '%' || :filterValue || '%'            \n");
            }else if (findOption.equals("mUser.name")) {
                sbSearch.append("           AND A0.OWNER_NAME LIKE '%' || :filterValue || '%'  \n");
            }
        }
        sbSearch.append("                                               \n");
        // UNION ALL keeps every row from both branches without removing duplicates.
        sbSearch.append("         UNION ALL                             \n");
        sbSearch.append("                                               \n");
        // Depth '2' branch: here A0 is a row of a child document, not of docId.
        sbSearch.append("         SELECT '2' AS DEPTH_NO                \n");
        sbSearch.append("              , A0.DOC_ID                      \n");
        sbSearch.append("              , A0.ID                          \n");
        sbSearch.append("              , A0.OWNER_NAME  AS OWNER_NAME  \n");
        sbSearch.append("              , A0.OWNER_PHONE                 \n");
        sbSearch.append("              , A0.DOC_TYPE                    \n");
        sbSearch.append("              , A0.DEL_TYPE                    \n");
        sbSearch.append("              , A0.DEPT_ID                     \n");
        sbSearch.append("              , A0.USER_ID                     \n");
        sbSearch.append("              , A0.PRSS                        \n");
        sbSearch.append("              , A0.RECOG                       \n");
        sbSearch.append("              , A0.DOWN_DOC_ID                 \n");
        sbSearch.append("              , A0.SUBMIT_DATE                 \n");
        sbSearch.append("              , A0.TYPE                        \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.ATTACHMENTS,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_ATTACHMENTS  \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.NOTE,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_NOTE                \n");
        sbSearch.append("                /* -------------------------------- */                                     \n");
        // B1 is the department of the parent row Z. It is placed in the plain columns so that
        // sorting groups child rows under the parent's department.
        sbSearch.append("              , B1.NAME           AS DEPT_NAME          \n");
        sbSearch.append("              , B1.GRADE                                \n");
        sbSearch.append("              , B1.FOUNDATION                           \n");
        sbSearch.append("              , B1.ORGAN                                \n");
        // ORGAN_NAME and UPPER_DEPT_NAME are left null for depth 2. The outer CASE reads
        // SLAVE_ORGAN_NAME and SLAVE_UPPER_DEPT_NAME for these rows instead.
        sbSearch.append("              , NULL              AS ORGAN_NAME         \n");
        sbSearch.append("              , B1.UPPER_DEPT     AS UPPER_DEPT         \n");
        sbSearch.append("              , NULL              AS UPPER_DEPT_NAME    \n");
        sbSearch.append("              , B1.PHONE          AS DEPT_PHONE         \n");
        // The child row's own department (B0) goes into the SLAVE_* columns, which the outer CASE
        // shows for depth '2'.
        sbSearch.append("              , B0.NAME          AS SLAVE_DEPT_NAME     \n");
        sbSearch.append("              , B0.GRADE         AS SLAVE_GRADE         \n");
        sbSearch.append("              , B0.FOUNDATION    AS SLAVE_FOUNDATION    \n");
        sbSearch.append("              , B0.ORGAN         AS SLAVE_ORGAN         \n");
        // Same organ-name rule as in the depth-1 branch, applied to the child row's department.
        sbSearch.append("              , ( SELECT NAME                                                                         \n");
        sbSearch.append("                    FROM MOUMI_DEPT                                                                   \n");
        sbSearch.append("                   WHERE ID = ( CASE WHEN B0.ID = B0.ORGAN AND B0.UPPER_DEPT IS NOT NULL              \n");
        sbSearch.append("                                     THEN ( SELECT ORGAN FROM MOUMI_DEPT  WHERE ID = B0.UPPER_DEPT )  \n");
        sbSearch.append("                                     ELSE B0.ORGAN END )                                              \n");
        sbSearch.append("                ) AS SLAVE_ORGAN_NAME                                                                 \n");
        sbSearch.append("              , B0.UPPER_DEPT   AS SLAVE_UPPER_DEPT                                                   \n");
        sbSearch.append("              , ( SELECT NAME FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID = B0.UPPER_DEPT) AS SLAVE_UPPER_DEPT_NAME  \n");
        sbSearch.append("              , B0.PHONE        AS SLAVE_DEPT_PHONE                                                   \n");
        sbSearch.append("                /* -------------------------------- */  \n");
        sbSearch.append("              , U0.PHONE        AS USER_PHONE           \n");
        sbSearch.append("           FROM MOUMI_TOT_REPORT A0                                     \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID     \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_MUSER U0 ON A0.USER_ID = U0.ID    \n");
        // Z is joined with a comma after the ANSI joins. Its link to A0 is the A0.DOC_ID =
        // Z.DOWN_DOC_ID condition at the end, and Z is narrowed to a single non-deleted row of
        // docId, so each child row appears once.
        sbSearch.append("              , MOUMI_TOT_REPORT Z                                      \n");
        // B1 is outer-joined from Z, so a parent row without a department still yields child rows,
        // with null plain department columns.
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B1 ON Z.DEPT_ID = B1.ID      \n");
        // The child documents are the DOWN_DOC_ID values of non-deleted rows of docId that
        // actually point somewhere.
        sbSearch.append("          WHERE A0.DOC_ID IN (                                          \n");
        sbSearch.append("                               SELECT A0.DOWN_DOC_ID                    \n");
        sbSearch.append("                                 FROM MOUMI_TOT_REPORT  A0              \n");
        sbSearch.append("                                      LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID   \n");
        sbSearch.append("                                WHERE A0.DOC_ID = :docId                \n");
        sbSearch.append("                                  AND A0.DEL_TYPE = 'N'                 \n");
        sbSearch.append("                                  AND A0.DOWN_DOC_ID IS NOT NULL        \n");
        //Filter
        if (process != null) {
            if (process == TotReportProcess.NOT_REPORT) {
                // The status filter sits inside the subquery, so it tests the parent rows, not the
                // child rows. Example: with COMP, child document D is included when some docId row
                // pointing to D has the COMP ordinal. All non-deleted rows of D then appear
                // whatever their own PRSS.
                sbSearch.append("                                  AND A0.PRSS < "+TotReportProcess.COMP.ordinal()+"      \n");
            }else if(process == TotReportProcess.ALL){
                sbSearch.append("                                  AND A0.PRSS = A0.PRSS                                      \n");
            }else if(process == TotReportProcess.COMP){
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }else if(process == TotReportProcess.NOTE){
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }else{
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }
        }
        //진행중 서브 문서만 보기
        if(!MString.isNull(howSort) && !"".equals(howSort))
        sbSearch.append("                                   AND A0.SUBMIT_DATE IS NOT NULL                             \n");

        //FILTER
        if (!MString.isNull(findOption) && ! MString.isNull(filterValue)) {
            if (findOption.equals("mDept.name")) {
                // The name filter here matches the parent row's department or owner, so a child
                // document is kept or dropped as a whole.
                sbSearch.append("                                 AND B0.NAME LIKE '%' || :filterValue || '%'                \n");
            }else if (findOption.equals("mUser.name")) {
                sbSearch.append("                                 AND A0.OWNER_NAME LIKE '%' || :filterValue || '%'  \n");
            }
        }

        // This closes the IN subquery; the conditions that follow apply to the child rows
        // themselves and to Z.
        sbSearch.append("                             )                                          \n");
        // Deleted child rows are excluded independently of the parent filter above.
        sbSearch.append("            AND A0.DEL_TYPE = 'N'                                       \n");
        sbSearch.append("            AND A0.DOC_ID = Z.DOWN_DOC_ID                               \n");
        // Example of the MIN choice: if docId rows 7 and 9 both point to child document D, Z is
        // row 7, and D's rows take row 7's department for their plain columns.
        sbSearch.append("            AND Z.ID = ( SELECT MIN(Y.ID) FROM MOUMI_TOT_REPORT Y       \n");
        sbSearch.append("                          WHERE Y.DOC_ID = :docId AND Y.DEL_TYPE = 'N' AND Y.DOWN_DOC_ID = A0.DOC_ID )  \n");
        // Everything above forms the inline view X that the outer select reads from.
        sbSearch.append("        ) X                                                             \n");

        // As in the list query, the count builder is set before any ORDER BY is added, and the
        // caller's map must supply :docId and, when filtering by name, :filterValue.
        setCountQuery(sbSearch);
        setParams(params);
        //SORT
        if(!MString.isNull(howSort) && !"".equals(howSort))
            sbSearch.append("  ORDER BY X.SUBMIT_DATE  DESC                 \n");
        else{
            if(!MString.isNull(sort) && "1".equals(sort)){
                // Sort "1" orders by organ, upper department, grade, foundation and department
                // name of the plain columns, then by DEPTH_NO ('1' sorts before '2'), then by the
                // SLAVE_* columns. Example: when Z is the very row pointing to D, that row and D's
                // depth-2 rows share the plain columns, so D's rows follow their parent, ordered
                // by their own department.
                sbSearch.append("  ORDER BY X.ORGAN                             \n");
                sbSearch.append("         , X.UPPER_DEPT                        \n");
                sbSearch.append("         , X.GRADE                             \n");
                sbSearch.append("         , X.FOUNDATION                        \n");
                sbSearch.append("         , X.DEPT_NAME                         \n");
                sbSearch.append("         , X.DEPTH_NO                          \n");
                sbSearch.append("         , X.SLAVE_ORGAN                       \n");
                sbSearch.append("         , X.SLAVE_UPPER_DEPT                  \n");
                sbSearch.append("         , X.SLAVE_GRADE                       \n");
                sbSearch.append("         , X.SLAVE_FOUNDATION                  \n");
                sbSearch.append("         , X.SLAVE_DEPT_NAME                   \n");
            }
            else if((!MString.isNull(sort) && "2".equals(sort))||MString.isNull(sort)){
                // Sort "2" or a missing sort puts grade and foundation before organ, with the same
                // parent-then-children grouping. Any other sort value appends no ORDER BY.
                sbSearch.append("  ORDER BY X.GRADE                             \n");
                sbSearch.append("         , X.FOUNDATION                        \n");
                sbSearch.append("         , X.ORGAN                             \n");
                sbSearch.append("         , X.UPPER_DEPT                        \n");
                sbSearch.append("         , X.DEPT_NAME                         \n");
                sbSearch.append("         , X.DEPTH_NO                          \n");
                sbSearch.append("         , X.SLAVE_GRADE                       \n");
                sbSearch.append("         , X.SLAVE_FOUNDATION                  \n");
                sbSearch.append("         , X.SLAVE_ORGAN                       \n");
                sbSearch.append("         , X.SLAVE_UPPER_DEPT                  \n");
                sbSearch.append("         , X.SLAVE_DEPT_NAME                   \n");
            }
        }
        // The search query is the full builder, including any ORDER BY.
        setSearchQuery(sbSearch);
    }

    /**
     * 진행 현황 문서 조회
     *
     * @param docId
     * @param regDocYN
     * @return List
     */
    public List getReportCountByDocId(Long docId, String regDocYN) {

        // The query returns one aggregate row of status counts for the document's non-deleted
        // rows.
        StringBuilder sbQuery = new StringBuilder();

        // All counted rows share DOC_ID, so MAX just reports docId. With no matching rows Oracle
        // still returns one row: MAX gives null, COUNT gives 0 and each SUM gives null.
        sbQuery.append(" SELECT MAX(RT.DOC_ID) AS docId                                                            \n");
        sbQuery.append("      , COUNT( RT.DOC_ID )                                                    AS allCount  \n");
        
        //등록문서 함
        if("Y".equals(regDocYN)){
            // When regDocYN is exactly "Y", sendCount counts PRSS 4. Any other value, including
            // null, falls into the else branch and counts PRSS 6.
            sbQuery.append("      , SUM( CASE WHEN RT.PRSS = 4                        THEN 1 ELSE 0 END ) AS sendCount \n");
        }//나머지 함
        else{ 
            sbQuery.append("      , SUM( CASE WHEN RT.PRSS = 6                        THEN 1 ELSE 0 END ) AS sendCount \n");
        }
        // notCount needs both PRSS 12 and a non-null DATA column. DATA is unqualified and resolves
        // against MOUMI_TOT_REPORT, the only table in the FROM.
        sbQuery.append("      , SUM( CASE WHEN RT.PRSS = 12 AND DATA IS NOT NULL  THEN 1 ELSE 0 END ) AS notCount  \n");
        // noteCount counts rows whose PRSS is 14; the IN list holds that single value.
        sbQuery.append("      , SUM( CASE WHEN RT.PRSS IN (14)                    THEN 1 ELSE 0 END ) AS noteCount \n");
        sbQuery.append("   FROM MOUMI_TOT_REPORT RT                                                                \n");
        sbQuery.append("  WHERE RT.DOC_ID = :docId                                                                 \n");
        // Here '0' and 'N' both count as not deleted, as in getReportDeptListByDocId.
        sbQuery.append("    AND (RT.DEL_TYPE = '0' OR RT.DEL_TYPE= 'N' )                                           \n");

        Map lvParams = new HashMap();
        lvParams.put("docId",      docId      );
        lvParams.put("regDocYN",   regDocYN      );

        // Returns a list that, given the aggregate query, holds a single ReportCountVO.
        return executeQuery(sbQuery, lvParams, ReportCountVO.class);
    }

    /**
     * 총괄 문서 현황 및 진행 상태 수 조회
     *
     * @param docId
     * @return List
     */
    public List getReportTotalByDocId(Long docId) {

        // The query returns one aggregate row. Each docId row is counted by its own department's
        // grade when it has no DOWN_DOC_ID, and by the child document's rows when it points to
        // one.
        StringBuilder sbQuery = new StringBuilder();

        // MAX(A0.DOC_ID) echoes docId. With no matching rows it is null, while allCnt is 0 and the
        // sums are null.
        sbQuery.append(" SELECT MAX(A0.DOC_ID) AS docId  \n");
        sbQuery.append("      , COUNT( A0.DOC_ID )                                                                           AS allCnt       \n");
        // A null GRADE counts toward allOrganCnt. That also happens when the row has no department
        // at all, because the outer join leaves GRADE null.
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE IS NULL THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE IS NULL THEN 1 ELSE 0 END ) END )                        AS allOrganCnt  \n");
        // Grades 1 to 4 each get an exact bucket; the parent's own department (B0) is used for
        // direct rows, and the child row's department (B1) otherwise.
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE = 1     THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE = 1     THEN 1 ELSE 0 END ) END )                        AS allGrade1Cnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE = 2     THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE = 2     THEN 1 ELSE 0 END ) END )                        AS allGrade2Cnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE = 3     THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE = 3     THEN 1 ELSE 0 END ) END )                        AS allGrade3Cnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE = 4     THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE = 4     THEN 1 ELSE 0 END ) END )                        AS allGrade4Cnt \n");
        // Grades of 5 and above share one bucket, so grade 7 counts in allGrade5Cnt.
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN B0.GRADE >= 5     THEN 1 ELSE 0 END )                  \n");
        sbQuery.append("                  ELSE ( CASE WHEN B1.GRADE >= 5     THEN 1 ELSE 0 END ) END )                        AS allGrade5Cnt \n");
        sbQuery.append("      /*----------------------*/                                                                                     \n");

        // The ...ReportCnt sums repeat the grade buckets but count only rows whose status is PRSS
        // 6: the parent row's PRSS for direct rows, the child row's PRSS (A1) otherwise.
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6                      THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6                      THEN 1 ELSE 0 END ) END )                       AS totReportCnt    \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE IS NULL THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE IS NULL THEN 1 ELSE 0 END ) END )                       AS organReportCnt  \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE = 1     THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE = 1     THEN 1 ELSE 0 END ) END )                       AS grade1ReportCnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE = 2     THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE = 2     THEN 1 ELSE 0 END ) END )                       AS grade2ReportCnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE = 3     THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE = 3     THEN 1 ELSE 0 END ) END )                       AS grade3ReportCnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE = 4     THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE = 4     THEN 1 ELSE 0 END ) END )                       AS grade4ReportCnt \n");
        sbQuery.append("      , SUM( CASE WHEN A0.DOWN_DOC_ID IS NULL THEN ( CASE WHEN A0.PRSS = 6 AND B0.GRADE >= 5     THEN 1 ELSE 0 END )                    \n");
        sbQuery.append("                  ELSE ( CASE WHEN A1.PRSS = 6 AND B1.GRADE >= 5     THEN 1 ELSE 0 END ) END )                       AS grade5ReportCnt \n");
        // Comma joins with Oracle (+) conditions act as left outer joins from A0 to B0, from A0 to
        // A1 and from A1 to B1.
        sbQuery.append("   FROM MOUMI_TOT_REPORT A0                             \n");
        sbQuery.append("      , MOUMI_DEPT B0                                   \n");
        sbQuery.append("      , MOUMI_TOT_REPORT A1                             \n");
        sbQuery.append("      , MOUMI_DEPT B1                                   \n");
        sbQuery.append("  WHERE A0.DOC_ID = :docId                              \n");
        sbQuery.append("    AND A0.DEL_TYPE = 'N'                               \n");
        sbQuery.append("    AND A0.DEPT_ID = B0.ID(+)                           \n");
        // A row that points to a child document joins to every non-deleted row of that document.
        // Example: docId has 2 direct rows and 1 row pointing to a child with 3 rows, giving
        // allCnt 5. A row with null DOWN_DOC_ID matches nothing and stays once, with null A1
        // columns.
        sbQuery.append("    AND A0.DOWN_DOC_ID = A1.DOC_ID(+)                   \n");
        // Putting (+) on the DEL_TYPE test keeps it part of the outer join. Deleted child rows
        // simply fail to match, and if every child row is deleted the parent row stays once, with
        // a null B1.GRADE counted in allOrganCnt.
        sbQuery.append("    AND A1.DEL_TYPE(+) = 'N'                            \n");
        sbQuery.append("    AND A1.DEPT_ID = B1.ID(+)                           \n");

        Map lvParams = new HashMap();
        lvParams.put("docId",      docId      );

        // Returns a list holding the single ReportTotalVO row.
        return executeQuery(sbQuery, lvParams, ReportTotalVO.class);
    }

    /**
     * AT총괄문서 조회
     *
     * @param docId
     * @param prss
     * @param grade
     * @return List
     */
    public List getTotReportByDocId(Long docId, TotReportProcess prss, String grade) {

        StringBuilder sbQuery = new StringBuilder();

        // Depth '1' rows are docId's own non-deleted rows at the requested status that do not
        // point to a child document.
        sbQuery.append(" SELECT '1' AS depthNo                          \n");
        sbQuery.append("      , A0.ID                                   \n");
        sbQuery.append("      , A0.OWNER_EMAIL    AS ownerEmail         \n");
        sbQuery.append("      , A0.OWNER_NAME     AS ownerName          \n");
        sbQuery.append("      , A0.OWNER_PHONE    AS ownerPhone         \n");
        sbQuery.append("      , A0.ACPT_CODE      AS acptCode           \n");
        sbQuery.append("      , A0.ACPT_DOC_CODE  AS acptDocCode        \n");
        sbQuery.append("      , A0.APPRO                                \n");
        sbQuery.append("      , A0.DOC_TYPE       AS docType            \n");
        sbQuery.append("      , A0.DEL_TYPE       AS delType            \n");
        sbQuery.append("      , A0.USER_ID        AS userId             \n");
        sbQuery.append("      , A0.NUM                                  \n");
        sbQuery.append("      , A0.PRSS                                 \n");
        sbQuery.append("      , A0.RECOG                                \n");
        sbQuery.append("      , A0.REG_DATE       AS regDate            \n");
        sbQuery.append("      , A0.SECU_YN        AS secuYn             \n");
        sbQuery.append("      , A0.SUBMIT_DATE    AS submitDate         \n");
        sbQuery.append("      , A0.TABLE_NUM      AS tableNum           \n");
        sbQuery.append("      , A0.TYPE                                 \n");
        sbQuery.append("      , B0.GRADE                                \n");
        sbQuery.append("   FROM MOUMI_TOT_REPORT A0                     \n");
        sbQuery.append("        LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID  \n");
        sbQuery.append("  WHERE A0.DOC_ID = :docId                      \n");
        sbQuery.append("    AND A0.DEL_TYPE = 'N'                       \n");
        // :prss is bound to prss.ordinal(), so it matches PRSS values stored as enum ordinals.
        sbQuery.append("    AND A0.PRSS =  :prss                        \n");
        sbQuery.append("    AND A0.DOWN_DOC_ID IS NULL                  \n");

        //기관총괄인 경우
        if (!MString.isNull(grade) && !"".equals(grade)) {
			// A non-empty grade adds one condition: "organ" keeps rows whose department grade is
			// null (including rows with no department), "5" keeps grade 5 and above, and any other
			// value needs an exact match.
			if("organ".equals(grade)){
				sbQuery.append("    AND B0.GRADE IS NULL                        \n");
			}
		    //5이상
		    else if("5".equals(grade)){
		        sbQuery.append("    AND B0.GRADE >= :grade                      \n");
		    }else{
		        // Example: grade "3" appends the equality, and :grade is bound to the parsed
		        // number 3 further down.
		        sbQuery.append("    AND B0.GRADE = :grade                       \n");
		    }
        }
        sbQuery.append("                                                \n");
        sbQuery.append(" UNION ALL                                      \n");
        sbQuery.append("                                                \n");
        // Depth '2' rows are the rows of child documents that docId rows point to through
        // DOWN_DOC_ID.
        sbQuery.append(" SELECT '2' AS depthNo                          \n");
        sbQuery.append("      , A0.ID                                   \n");
        sbQuery.append("      , A0.OWNER_EMAIL    AS ownerEmail         \n");
        sbQuery.append("      , A0.OWNER_NAME     AS ownerName          \n");
        sbQuery.append("      , A0.OWNER_PHONE    AS ownerPhone         \n");
        sbQuery.append("      , A0.ACPT_CODE      AS acptCode           \n");
        sbQuery.append("      , A0.ACPT_DOC_CODE  AS acptDocCode        \n");
        sbQuery.append("      , A0.APPRO                                \n");
        sbQuery.append("      , A0.DOC_TYPE       AS docType            \n");
        sbQuery.append("      , A0.DEL_TYPE       AS delType            \n");
        sbQuery.append("      , A0.USER_ID        AS userId             \n");
        sbQuery.append("      , A0.NUM                                  \n");
        sbQuery.append("      , A0.PRSS                                 \n");
        sbQuery.append("      , A0.RECOG                                \n");
        sbQuery.append("      , A0.REG_DATE       AS regDate            \n");
        sbQuery.append("      , A0.SECU_YN        AS secuYn             \n");
        sbQuery.append("      , A0.SUBMIT_DATE    AS submitDate         \n");
        sbQuery.append("      , A0.TABLE_NUM      AS tableNum           \n");
        sbQuery.append("      , A0.TYPE                                 \n");
        sbQuery.append("      , B0.GRADE                                \n");
        sbQuery.append("   FROM MOUMI_TOT_REPORT A0                     \n");
        sbQuery.append("        LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID    \n");
        // The subquery applies no status or grade test to the pointing parent rows; every
        // non-deleted docId row with a DOWN_DOC_ID contributes its child document.
        sbQuery.append("  WHERE A0.DOC_ID IN (                                         \n");
        sbQuery.append("                      SELECT A0.DOWN_DOC_ID                    \n");
        sbQuery.append("                        FROM MOUMI_TOT_REPORT  A0              \n");
        sbQuery.append("                             LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID   \n");
        sbQuery.append("                       WHERE A0.DOC_ID = :docId                \n");
        sbQuery.append("                         AND A0.DEL_TYPE = 'N'                 \n");
        sbQuery.append("                         AND A0.DOWN_DOC_ID IS NOT NULL        \n");
        sbQuery.append("                     )                                         \n");

        // Here, unlike the search queries, the child rows themselves must be non-deleted and at
        // the requested status.
        sbQuery.append("    AND A0.DEL_TYPE = 'N'                       \n");
        sbQuery.append("    AND A0.PRSS =  :prss                        \n");

        //grade 0 기관 총괄
        if (!MString.isNull(grade) && !"".equals(grade)) {
			// The grade filter on depth 2 tests the child row's own department.
			if("organ".equals(grade)){
				sbQuery.append("    AND B0.GRADE IS NULL                        \n");
			}
		    //5이상
		    else if("5".equals(grade)){
		        sbQuery.append("    AND B0.GRADE >= :grade                      \n");
		    }else{
		        sbQuery.append("    AND B0.GRADE = :grade                       \n");
		    }
        }
        // Rows come out with depth '1' before '2', and by ascending GRADE within each depth. In an
        // Oracle ascending sort, null grades come last.
        sbQuery.append("  ORDER BY depthNo, GRADE                       \n");

        Map lvParams = new HashMap();
        lvParams.put("docId",      docId      );
        // prss must be non-null, since prss.ordinal() is called unconditionally.
        lvParams.put("prss",       prss.ordinal()            );

        //grade 0 기관 총괄
        if (!MString.isNull(grade) && !"".equals(grade)) {
			if("organ".equals(grade)){
				lvParams.put("grade",      0);
			}else{
	            // Any grade other than "organ" is parsed into a number for :grade. For "5" the
	            // bound 5 becomes the lower bound of the >= test.
	            lvParams.put("grade",      MInteger.parseInt(grade) );
			}
        }

        // Each row maps onto TotReportVO. getRecursiveAllReports relies on its id to load the
        // entity.
        return executeQuery(sbQuery, lvParams, TotReportVO.class);
    }

    /**
     * 총괄리스트에서 전체 AT총괄 문서를 가져옴
     *
     * @param docId
     * @param prss
     * @param grade
     * @return List
     */
    public List<TotReport> getRecursiveAllReports(Long docId, TotReportProcess prss, String grade) {
        // Collects reports that have no slave document, in the order they are met while walking
        // down.
        List<TotReport> resultReportList = new ArrayList<TotReport>();

        List list = null;

        //전체 부모 문서
        list = this.getTotReportByDocId(docId, prss, grade);

        // A null or empty result from getTotReportByDocId leaves the list empty, and an empty list
        // is returned.
        if( list != null && list.size() > 0) {

            for (Object obj : list ) {

                TotReportVO reportVO = (TotReportVO) obj;
                // The full TotReport entity is loaded by the VO's id through the inherited
                // PersistenceManager, because the VO does not expose the slave document.
                TotReport totReport = (TotReport)pm.getObjectById(TotReport.class, reportVO.getId());

                // A report without a slave document is a leaf and is kept as is. A report with one
                // is replaced in the result by the reports found inside that slave document.
                if (totReport.getSlaveTotDoc() == null){
                    resultReportList.add(totReport);
                } else {
                    // The recursion keeps prss but passes an empty grade, so the grade filter
                    // applies only at the top level. Example: top-level grade "3" keeps row A of a
                    // grade-3 department with no slave document. Row B of a grade-3 department
                    // with slave doc 5 becomes every report at prss found under doc 5, whatever
                    // its grade.
                    List<TotReport> slaveReportList = getRecursiveAllReports(totReport.getSlaveTotDoc().getId(), prss, "");
                    resultReportList.addAll(slaveReportList);
                }
            }
        }

        // Slave results are spliced in at the position of the report that pointed to them, so the
        // top-level order from getTotReportByDocId is kept.
        return resultReportList;
    }

    /**
     * 사용자 기관의 진행 보고 문서 조회
     *
     * @param params
     */
    public void createPrssOrganReportsSearchQuery(Map params) {
        StringBuilder sbSearch = new StringBuilder();
        TotReportProcess process = null;
        //filter
        if ((Integer)params.get("listType") >= 0) {
            // Same precondition: listType must be a non-null Integer, and a non-negative value
            // must be a valid TotReportProcess ordinal.
            process = TotReportProcess.values()[(Integer)params.get("listType")];
        }
        // userId is read as a String. The query binds it as :userId, so the params map handed to
        // setParams must also contain it.
        String    userId    = (String)params.get("userId");
        String    findOption    = (String)params.get("findOption");
        String    filterValue   = (String)params.get("filterValue");
        String    howSort       = (String)params.get("howSort");
        String    sort          = (String)params.get("sort");

        // The outer select and the depth-1/depth-2 union have the same shape as
        // createPrssTotalReportsSearchQuery. Both branches are also limited to the organ of the
        // given user's department.
        sbSearch.append(" SELECT X.DEPTH_NO         AS deptNo           \n");
        sbSearch.append("      , X.DOC_ID           AS docId            \n");
        sbSearch.append("      , X.ID                                   \n");
        sbSearch.append("      , X.OWNER_NAME       AS ownerName        \n");
        sbSearch.append("      , X.OWNER_PHONE      AS ownerPhone       \n");
        sbSearch.append("      , X.DOC_TYPE         AS docType          \n");
        sbSearch.append("      , X.DEL_TYPE         AS delType          \n");
        sbSearch.append("      , X.DEPT_ID          AS deptId           \n");
        sbSearch.append("      , X.USER_ID          AS userId           \n");
        sbSearch.append("      , X.PRSS                                 \n");
        sbSearch.append("      , X.RECOG                                \n");
        sbSearch.append("      , X.DOWN_DOC_ID      AS downDocId        \n");
        sbSearch.append("      , X.SUBMIT_DATE      AS submitDate       \n");
        sbSearch.append("      , X.TYPE                                 \n");
        sbSearch.append("      , X.IS_ATTACHMENTS   AS isAttachments    \n");
        sbSearch.append("      , X.IS_NOTE          AS isNote           \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.DEPT_NAME       ELSE X.SLAVE_DEPT_NAME       END ) AS deptName       \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.GRADE           ELSE X.SLAVE_GRADE           END ) AS grade          \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.FOUNDATION      ELSE X.SLAVE_FOUNDATION      END ) AS foundation     \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.ORGAN           ELSE X.SLAVE_ORGAN           END ) AS organ          \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.ORGAN_NAME      ELSE X.SLAVE_ORGAN_NAME      END ) AS organName      \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.UPPER_DEPT      ELSE X.SLAVE_UPPER_DEPT      END ) AS upperDept      \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.UPPER_DEPT_NAME ELSE X.SLAVE_UPPER_DEPT_NAME END ) AS upperDeptName  \n");
        sbSearch.append("      , ( CASE WHEN DEPTH_NO = '1' THEN X.DEPT_PHONE      ELSE X.SLAVE_DEPT_PHONE      END ) AS deptPhone      \n");
        sbSearch.append("        /* -------------------------------- */ \n");
        sbSearch.append("      , X.USER_PHONE        AS userPhone       \n");
        // rowNo is ROWNUM over X, and no ORDER BY follows in this method.
        sbSearch.append("      , ROWNUM                          AS rowNo           \n");
        sbSearch.append("   FROM (                                      \n");
        sbSearch.append("         SELECT '1' AS DEPTH_NO                \n");
        sbSearch.append("              , A0.DOC_ID                      \n");
        sbSearch.append("              , A0.ID                          \n");
        sbSearch.append("              , A0.OWNER_NAME  AS OWNER_NAME  \n");
        sbSearch.append("              , A0.OWNER_PHONE                 \n");
        sbSearch.append("              , A0.DOC_TYPE                    \n");
        sbSearch.append("              , A0.DEL_TYPE                    \n");
        sbSearch.append("              , A0.DEPT_ID                     \n");
        sbSearch.append("              , A0.USER_ID                     \n");
        sbSearch.append("              , A0.PRSS                        \n");
        sbSearch.append("              , A0.RECOG                       \n");
        sbSearch.append("              , A0.DOWN_DOC_ID                 \n");
        sbSearch.append("              , A0.SUBMIT_DATE                 \n");
        sbSearch.append("              , A0.TYPE                        \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.ATTACHMENTS,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_ATTACHMENTS  \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.NOTE,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_NOTE                \n");
        sbSearch.append("                /* -------------------------------- */                                     \n");
        sbSearch.append("              , B0.NAME          AS DEPT_NAME  \n");
        sbSearch.append("              , B0.GRADE                       \n");
        sbSearch.append("              , B0.FOUNDATION                  \n");
        sbSearch.append("              , B0.ORGAN                       \n");
        sbSearch.append("              , ( SELECT NAME                                                                          \n");
        sbSearch.append("                    FROM MOUMI_DEPT                                                                    \n");
        sbSearch.append("                   WHERE ID = ( CASE WHEN B0.ID = B0.ORGAN AND B0.UPPER_DEPT IS NOT NULL               \n");
        sbSearch.append("                                     THEN ( SELECT ORGAN FROM MOUMI_DEPT  WHERE ID = B0.UPPER_DEPT )   \n");
        sbSearch.append("                                     ELSE B0.ORGAN END )                                               \n");
        sbSearch.append("                ) AS ORGAN_NAME                                                                        \n");
        sbSearch.append("              , B0.UPPER_DEPT                  \n");
        sbSearch.append("              , ( SELECT NAME FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID = B0.UPPER_DEPT) AS UPPER_DEPT_NAME   \n");
        sbSearch.append("              , B0.PHONE        AS DEPT_PHONE                             \n");
        sbSearch.append("              , NULL             AS SLAVE_DEPT_NAME                       \n");
        sbSearch.append("              , NULL             AS SLAVE_GRADE                           \n");
        sbSearch.append("              , NULL             AS SLAVE_FOUNDATION                      \n");
        sbSearch.append("              , NULL             AS SLAVE_ORGAN                           \n");
        sbSearch.append("              , NULL             AS SLAVE_ORGAN_NAME                      \n");
        sbSearch.append("              , NULL             AS SLAVE_UPPER_DEPT                      \n");
        sbSearch.append("              , NULL             AS SLAVE_UPPER_DEPT_NAME                 \n");
        sbSearch.append("              , NULL             AS SLAVE_DEPT_PHONE                      \n");
        sbSearch.append("                /* -------------------------------- */                    \n");
        sbSearch.append("              , U0.PHONE        AS USER_PHONE                             \n");
        sbSearch.append("           FROM MOUMI_TOT_REPORT A0                                       \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID       \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_MUSER U0 ON A0.USER_ID = U0.ID      \n");
        // GR is comma-joined and tied to B0 only by the WHERE equality below, so it acts as an
        // inner join to the organ row.
        sbSearch.append("               , MOUMI_DEPT GR      \n");
        sbSearch.append("          WHERE A0.DOC_ID = :docId             \n");
        sbSearch.append("            AND A0.DEL_TYPE = 'N'              \n");
        // Requiring B0.ORGAN = GR.ID drops rows whose department is missing or has a null ORGAN,
        // despite the left join on B0.
        sbSearch.append("            AND B0.ORGAN = GR.ID              \n");
        // The scalar subquery finds the organ of the user's department. Example: user U in dept 12
        // whose ORGAN is 4 keeps only rows whose department has ORGAN 4. An unknown userId or a
        // department without an organ makes the subquery null, and then no row passes.
        sbSearch.append("            AND GR.ID = (SELECT GR.ID              \n");
        sbSearch.append("                         FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR              \n");
        sbSearch.append("                         WHERE US.ID = :userId AND US.DEPT_ID = DT.ID              \n");
        sbSearch.append("                         AND DT.ORGAN = GR.ID)              \n");
        
        //Filter
        if (process != null) {
            // The status filter follows the same rules as the other search queries and applies to
            // depth-1 rows.
            if (process == TotReportProcess.NOT_REPORT) {
                sbSearch.append("            AND A0.PRSS < "+TotReportProcess.COMP.ordinal()+"          \n");
            }else if(process == TotReportProcess.ALL){
                sbSearch.append("            AND A0.PRSS = A0.PRSS                      \n");
            }else if(process == TotReportProcess.COMP){
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");
            }else if(process == TotReportProcess.NOTE){
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");
            }else{
                sbSearch.append("            AND A0.PRSS = "+process.ordinal()+"    \n");   
            }
        }
        // Unlike the total query, no submitted-only or name filter is added to either branch here.
        sbSearch.append("                                               \n");
        sbSearch.append("         UNION ALL                             \n");
        sbSearch.append("                                               \n");
        // Depth '2' branch: A0 is a child-document row, B0 is its own department, and B1 is the
        // department of the parent row Z.
        sbSearch.append("         SELECT '2' AS DEPTH_NO                \n");
        sbSearch.append("              , A0.DOC_ID                      \n");
        sbSearch.append("              , A0.ID                          \n");
        sbSearch.append("              , A0.OWNER_NAME  AS OWNER_NAME  \n");
        sbSearch.append("              , A0.OWNER_PHONE                 \n");
        sbSearch.append("              , A0.DOC_TYPE                    \n");
        sbSearch.append("              , A0.DEL_TYPE                    \n");
        sbSearch.append("              , A0.DEPT_ID                     \n");
        sbSearch.append("              , A0.USER_ID                     \n");
        sbSearch.append("              , A0.PRSS                        \n");
        sbSearch.append("              , A0.RECOG                       \n");
        sbSearch.append("              , A0.DOWN_DOC_ID                 \n");
        sbSearch.append("              , A0.SUBMIT_DATE                 \n");
        sbSearch.append("              , A0.TYPE                        \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.ATTACHMENTS,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_ATTACHMENTS  \n");
        sbSearch.append("              , CASE WHEN dbms_lob.substr(A0.NOTE,1024,1) IS NOT NULL THEN 'Y' ELSE 'N' END IS_NOTE                \n");
        sbSearch.append("                /* -------------------------------- */                                     \n");
        sbSearch.append("              , B1.NAME           AS DEPT_NAME          \n");
        sbSearch.append("              , B1.GRADE                                \n");
        sbSearch.append("              , B1.FOUNDATION                           \n");
        sbSearch.append("              , B1.ORGAN                                \n");
        sbSearch.append("              , NULL              AS ORGAN_NAME         \n");
        sbSearch.append("              , B1.UPPER_DEPT     AS UPPER_DEPT         \n");
        sbSearch.append("              , NULL              AS UPPER_DEPT_NAME    \n");
        sbSearch.append("              , B1.PHONE          AS DEPT_PHONE         \n");
        sbSearch.append("              , B0.NAME          AS SLAVE_DEPT_NAME     \n");
        sbSearch.append("              , B0.GRADE         AS SLAVE_GRADE         \n");
        sbSearch.append("              , B0.FOUNDATION    AS SLAVE_FOUNDATION    \n");
        sbSearch.append("              , B0.ORGAN         AS SLAVE_ORGAN         \n");
        sbSearch.append("              , ( SELECT NAME                                                                         \n");
        sbSearch.append("                    FROM MOUMI_DEPT                                                                   \n");
        sbSearch.append("                   WHERE ID = ( CASE WHEN B0.ID = B0.ORGAN AND B0.UPPER_DEPT IS NOT NULL              \n");
        sbSearch.append("                                     THEN ( SELECT ORGAN FROM MOUMI_DEPT  WHERE ID = B0.UPPER_DEPT )  \n");
        sbSearch.append("                                     ELSE B0.ORGAN END )                                              \n");
        sbSearch.append("                ) AS SLAVE_ORGAN_NAME                                                                 \n");
        sbSearch.append("              , B0.UPPER_DEPT   AS SLAVE_UPPER_DEPT                                                   \n");
        sbSearch.append("              , ( SELECT NAME FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID = B0.UPPER_DEPT) AS SLAVE_UPPER_DEPT_NAME  \n");
        sbSearch.append("              , B0.PHONE        AS SLAVE_DEPT_PHONE                                                   \n");
        sbSearch.append("                /* -------------------------------- */  \n");
        sbSearch.append("              , U0.PHONE        AS USER_PHONE           \n");
        sbSearch.append("           FROM MOUMI_TOT_REPORT A0                                     \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID     \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_MUSER U0 ON A0.USER_ID = U0.ID    \n");
        sbSearch.append("              , MOUMI_TOT_REPORT Z                                      \n");
        sbSearch.append("                LEFT OUTER JOIN MOUMI_DEPT B1 ON Z.DEPT_ID = B1.ID      \n");
        // GR is comma-joined again for the depth-2 organ restriction.
        sbSearch.append("              , MOUMI_DEPT GR     \n");
        // Child documents are the DOWN_DOC_ID targets of non-deleted docId rows, selected as in
        // the total query.
        sbSearch.append("          WHERE A0.DOC_ID IN (                                          \n");
        sbSearch.append("                               SELECT A0.DOWN_DOC_ID                    \n");
        sbSearch.append("                                 FROM MOUMI_TOT_REPORT  A0              \n");
        sbSearch.append("                                      LEFT OUTER JOIN MOUMI_DEPT B0 ON A0.DEPT_ID = B0.ID   \n");
        sbSearch.append("                                WHERE A0.DOC_ID = :docId                \n");
        sbSearch.append("                                  AND A0.DEL_TYPE = 'N'                 \n");
        sbSearch.append("                                  AND A0.DOWN_DOC_ID IS NOT NULL        \n");
        
        //Filter
        if (process != null) {
            // This status filter tests the parent rows that point to child documents, not the
            // child rows themselves.
            if (process == TotReportProcess.NOT_REPORT) {
                sbSearch.append("                                  AND A0.PRSS < "+TotReportProcess.COMP.ordinal()+"      \n");
            }else if(process == TotReportProcess.ALL){
                sbSearch.append("                                  AND A0.PRSS = A0.PRSS                                      \n");
            }else if(process == TotReportProcess.COMP){
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }else if(process == TotReportProcess.NOTE){
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }else{
                sbSearch.append("                                  AND A0.PRSS = "+process.ordinal()+"                    \n");
            }
        }
        // This closes the IN subquery; the conditions that follow apply to the child rows and to
        // Z.
        sbSearch.append("                             )                                          \n");
        sbSearch.append("            AND A0.DEL_TYPE = 'N'                                       \n");
        sbSearch.append("            AND A0.DOC_ID = Z.DOWN_DOC_ID                               \n");
        // Z is the lowest-id non-deleted docId row pointing to the child document, so each child
        // row is produced once.
        sbSearch.append("            AND Z.ID = ( SELECT MIN(Y.ID) FROM MOUMI_TOT_REPORT Y       \n");
        sbSearch.append("                          WHERE Y.DOC_ID = :docId AND Y.DEL_TYPE = 'N' AND Y.DOWN_DOC_ID = A0.DOC_ID )  \n");
        // For depth 2 the organ test uses the child row's own department (B0), not the parent's
        // department (B1). A child row from another organ is dropped even when its parent belongs
        // to the user's organ.
        sbSearch.append("            AND B0.ORGAN = GR.ID                               \n");
        sbSearch.append("            AND GR.ID = ( SELECT GR.ID                                \n");
        sbSearch.append("                       FROM MOUMI_MUSER US, MOUMI_DEPT DT, MOUMI_DEPT GR                               \n");
        sbSearch.append("                       WHERE US.ID = :userId AND US.DEPT_ID = DT.ID                                \n");
        sbSearch.append("                       AND DT.ORGAN = GR.ID  )                              \n");
        sbSearch.append("        ) X                                                             \n");

        // The count query is set first, then the params map, which must hold docId and userId. The
        // search query is set last, with no ORDER BY appended in this method.
        setCountQuery(sbSearch);
        setParams(params);
        setSearchQuery(sbSearch);
        // Logs the complete SQL at debug level; the builder holds the finished text at this point.
        LOG.debug("PrssReportsService.createPrssTotalReportsSearchQuery ======================\nquery=\n{}\n===============================", sbSearch.toString());        
        LOG.debug("params={}", params);
        // Logs the caller's map and then whatever getParams returns after setParams, so both can
        // be compared in the debug output.
        LOG.debug("params={}", getParams());
    }
}
