/*
 * Builds one Oracle SQL text that lists, for one user, the documents they registered and the
 * reports assigned to them, each row labelled with a sortable status string, and stores it in the
 * base service. Document rows and report rows come from two SELECT branches joined by UNION ALL
 * inside an outer "SELECT X.* FROM ( ... ) X". docType narrows rows by status, exeType keeps one
 * or both branches, and findOption/filterValue add a LIKE filter. setParams, then setCountQuery,
 * are called before the ORDER BY is appended, and setSearchQuery receives the finished text.
 */
package kr.co.valrolin.service;

import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotDocReportService extends BaseService {
	public TotDocReportService() {
		super();
	}
	
	/**
	 * Passes the given PersistenceManager to BaseService instead of using the no-argument setup.
	 */
	public TotDocReportService(PersistenceManager pm) {
		super(pm);
	}
	
	private static final Logger LOG = LoggerFactory.getLogger(TotDocReportService.class);
	
	/**
	 * 문서/보고물 조회 쿼리 생성
	 * docType : 처리 상태 유형
	 * - 문서 : PRSS, REG, END
	 * - 보고물 : RETURN, TEMP, COMP
	 * - 전체 : ALL
	 * exeType : 조회 대상 구분
	 * - 내가 등록한 항목만 : D
	 * - 보고자로 내가 초대된 항목 : R
	 * - 둘 다 : A
	 * @param params 검색 파라미터 (userId, findOption, filterValue)
	 */
		public void createDocReportListSearchQuery(Map params, String docType, String exeType) {
			// Accumulates the whole statement; the same builder is given to setCountQuery before
			// sorting is appended and to setSearchQuery after.
			StringBuilder sbSearch = new StringBuilder();
			// Both values are cast to String, so a non-String entry in the map throws
			// ClassCastException here; filterValue itself is never concatenated, only bound as
			// :filterValue.
			String findOption = (String)params.get("findOption");
			String filterValue = (String)params.get("filterValue");
			
			// Wrapping both branches in X lets the ORDER BY use the shared aliases and lets the
			// count query use the unsorted text.
			sbSearch.append(" SELECT X.* FROM (                                                                                                                        \n");
			//================================
			// 문서 쿼리 생성 
			//================================
			sbSearch.append(" SELECT                                                                                                                                   \n");
			// orderIndex '1' puts document rows ahead of report rows ('2') in the first sort key.
			sbSearch.append("        '1'                             AS orderIndex                                                                                     \n");
			sbSearch.append("      , 'D'                             AS docReportType                                                                                  \n");
			// The WHEN branches are tested top to bottom and the first match wins, and the numeric
			// prefixes make the labels sort as PRSS, REG, END, undefined. Example: window open,
			// SUBMIT_LIMIT_CNT 0 gives '1.1.PRSS' even when AC.PRSS is 1. With limit 3, FN_SNDCNT
			// 3, start date passed and AC.PRSS 2, PRSS and REG fail and END matches.
			sbSearch.append("      , CASE WHEN DC.START_DATE <= SYSDATE                                                                                           \n");
			sbSearch.append("                  AND DC.END_DATE >= SYSDATE                                                                                         \n");
			sbSearch.append("                  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID))  THEN '1.1.PRSS'                                \n");
			sbSearch.append("             WHEN ( AC.PRSS = 1 AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) )                                \n");
			sbSearch.append("                  OR ( DC.START_DATE >= SYSDATE AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) ) THEN '1.2.REG'  \n");
			sbSearch.append("             WHEN AC.PRSS IN (4,2)                                                                                                        \n");
			// AND binds tighter than OR, so this reads END_DATE <= SYSDATE OR (limit > 0 AND limit
			// <= sent count).
			sbSearch.append("                  AND (DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID)) THEN '1.3.END' \n");
			sbSearch.append("             ELSE '1.4.undefined'                                                                                                         \n");
			sbSearch.append("             END                        AS docReportSatus                                                                                 \n");
			sbSearch.append("      , DC.USER_ID                      AS userId          \n");
			sbSearch.append("      , DC.DEPT_ID                      AS deptId          \n");
			sbSearch.append("      , DC.ID                                              \n");
			// The column count and order here must match the report branch, or UNION ALL fails.
			// '&nbsp;' fills empty cells for HTML display.
			sbSearch.append("      , COALESCE(DC.EXEC_CODE,'&nbsp;') AS execCode        \n");
			sbSearch.append("      , DC.NAME                                            \n");
			sbSearch.append("      , DC.OWNER_NAME     AS ownerName       \n");
			sbSearch.append("      , DC.START_DATE                   AS startDate       \n");
			sbSearch.append("      , DC.END_DATE                     AS endDate         \n");
			sbSearch.append("      , DC.REP_ID                       AS repId           \n");
			sbSearch.append("      , AC.PRSS                                            \n");
			sbSearch.append("      , AC.SUBMIT_LIMIT_CNT             As submitLimitCnt  \n");
			sbSearch.append("      , FN_SNDCNT(DC.ID)                AS sndCnt          \n");
			sbSearch.append("      , FN_ALLCNT(DC.ID)                AS allCnt          \n");
			sbSearch.append("      , FN_NOTECNT(DC.ID)               AS noteCnt         \n");
			sbSearch.append("      , DT.NAME                         AS deptName        \n");
			sbSearch.append("      , DC.PERIODICAL_DOC_YN            AS periodicalDocYn \n");
			sbSearch.append("      , DC.APPEND_TYPE                  AS appendType      \n");
			// For documents this column carries the counts as "sent/all(notes)", e.g. 3/10(2),
			// rather than a department name.
			sbSearch.append("      , FN_SNDCNT(DC.ID)||'/'||FN_ALLCNT(DC.ID)||'('||FN_NOTECNT(DC.ID)||')' AS reportDeptName  \n");
			// These literal columns stand in for report-only values so both branches have the same
			// column list.
			sbSearch.append("      , '&nbsp;'                                                             AS reportUserName  \n");
			sbSearch.append("      , NULL                            AS submitDate      \n");
			sbSearch.append("      , 0                               AS downDocId       \n");
			sbSearch.append("      , 0                               AS reportPrss      \n");
			sbSearch.append("      , 0                               AS appro           \n");
			// Comma joins; the matching join conditions are appended after the optional search
			// filter.
			sbSearch.append("   FROM MOUMI_TOT_DOC DC                                   \n");
			sbSearch.append("      , MOUMI_DEPT DT                                      \n");
			sbSearch.append("      , MOUMI_ACPT_LIMIT_STRATEGY AC                       \n");
			sbSearch.append("  WHERE DC.DEL_TYPE = 'N'                                  \n");
			// Only documents with TOT_RANGE 1 registered by the user appear in this branch.
			sbSearch.append("    AND DC.TOT_RANGE = 1                                   \n");
			sbSearch.append("    AND ( DC.USER_ID = :userId )                           \n");
			//  검색 옵션에 따라 변경되는 조건
			if(!MString.isNull(findOption) && !MString.isNull(filterValue)) {
				if(findOption.equals("name")) {
					sbSearch.append("    AND DC.NAME LIKE '%' || :filterValue || '%'            \n");
				}else if(findOption.equals("executionCode")) {
					sbSearch.append("    AND DC.EXEC_CODE LIKE '%' || :filterValue || '%'       \n");
				}else if(findOption.equals("totDoc.mUser.name")) {
					sbSearch.append("    AND DC.OWNER_NAME LIKE '%' || :filterValue || '%'  \n");
				}
			}
			// Join conditions come after the search filter; their position does not matter because
			// every piece is ANDed.
			sbSearch.append("    AND DC.DEPT_ID = DT.ID                                 \n");
			sbSearch.append("    AND DC.ACPT_LIMIT = AC.ID                              \n");
			//DocType 검색의 경우 상태값과 연관성이 있기 때문에 요기에 Append 된다.
			if(!MString.isNull(docType)) {
				//================================
				// 기안문 상태에 따른 필터링
				//================================
				//  PRSS 유형 쿼리문 
				if(docType.equals("PRSS")) { 
					sbSearch.append("    AND DC.START_DATE <= SYSDATE                                            \n");//시작날짜가 현재날짜 이전
					sbSearch.append("    AND DC.END_DATE >= SYSDATE                                              \n");//종료날짜가 현재날짜 이후
					sbSearch.append("    AND ( AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) )    \n");
				//  REG 유형 쿼리문
				}else if(docType.equals("REG")) { 
					sbSearch.append("    AND ( ( AC.PRSS = 1 AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) )                         \n");
					sbSearch.append("          OR ( DC.START_DATE >= SYSDATE  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) )   \n");
					sbSearch.append("        )                                                                        \n");
				//  END 유형 쿼리문
				}else if(docType.equals("END")) { 
					sbSearch.append("    AND AC.PRSS IN (4,2)                                                         \n");
					sbSearch.append("    AND ( DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID) )      \n");
				//  그게 아니면..
				} else {
					// "ALL" adds nothing, so every document status, including '1.4.undefined', is
					// kept. Any other value, such as the report statuses RETURN, TEMP or COMP,
					// adds 1=2 and empties this branch, so docType "TEMP" returns report rows
					// only.
					if (!"ALL".equals(docType))
						sbSearch.append("    AND 1=2                                                                      \n");//쌍 불일치
				}
			}
			// exeType 이 D 또는 A 일 때만 문서 행을 포함한다.
			if(!MString.isNull(exeType)) {
				// exeType is compared as a SQL literal with quotes doubled. For "R" this reads 'D'
				// = 'R' OR 'A' = 'R', which is false and removes all document rows; a null exeType
				// adds no condition.
				sbSearch.append("    AND ( 'D' = '" + exeType.replace("'", "''") +"' OR  'A' = '" + exeType.replace("'", "''") + "' )                  \n");
			}
			
			//================================
			//보고자료 상태에 따른 필터링 => 초기 Key field
			//================================
			String reportType = docType;
			// UNION ALL needs the report SELECT to match the document SELECT column for column in
			// count and compatible type.
			sbSearch.append(" UNION ALL                                                                \n");
			sbSearch.append(" SELECT                                                                   \n");
			sbSearch.append("        '2'                              AS orderIndex                    \n");//출력 레이어 1.문서, 2.보고자료
			sbSearch.append("      , 'R'                              AS docReportType                 \n");//문서 타입 - 보고자료
			// The RETURN label needs both a report PRSS of 0–3 and an open, unfilled document
			// window. A report with PRSS 2 whose document end date has passed falls through to
			// '2.4.undefined'.
			sbSearch.append("      , CASE WHEN RT.PRSS IN (0,1,2,3)                                    \n");
			sbSearch.append("                  AND DC.START_DATE <= SYSDATE                       \n");
			sbSearch.append("                  AND DC.END_DATE >= SYSDATE                         \n");
			sbSearch.append("                  AND ( AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) )  THEN '2.1.RETURN'  \n");
			sbSearch.append("             WHEN RT.PRSS IN (4,5)     THEN '2.2.TEMP'                    \n");
			sbSearch.append("             WHEN RT.PRSS IN (6,12,14) THEN '2.3.COMP'                    \n");
			sbSearch.append("             ELSE '2.4.undefined'                                         \n");//쌍 불일치
			sbSearch.append("             END                        AS docReportSatus                 \n");//보고자료 상태값 정의
			sbSearch.append("      , RT.USER_ID                      AS userId                         \n");
			sbSearch.append("      , RT.DEPT_ID                      AS deptId                         \n");
			sbSearch.append("      , RT.ID                                                             \n");
			sbSearch.append("      , COALESCE(DC.EXEC_CODE,'&nbsp;') AS execCode                       \n");
			sbSearch.append("      , DC.NAME                      /* AS docName */                     \n");
			sbSearch.append("      , DC.OWNER_NAME     AS ownerName                      \n");
			sbSearch.append("      , DC.START_DATE                   AS startDate                      \n");
			sbSearch.append("      , DC.END_DATE                     AS endDate                        \n");
			sbSearch.append("      , DC.REP_ID                       AS repId                          \n");
			sbSearch.append("      , AC.PRSS                                                           \n");
			sbSearch.append("      , AC.SUBMIT_LIMIT_CNT             AS submitLimitCnt                 \n");
			sbSearch.append("      , FN_SNDCNT(DC.ID)                AS sndCnt                         \n");
			sbSearch.append("      , FN_ALLCNT(DC.ID)                AS allCnt                         \n");
			sbSearch.append("      , FN_NOTECNT(DC.ID)               AS noteCnt                        \n");
			sbSearch.append("      , DT.NAME                         AS deptName                       \n");
			sbSearch.append("      , DC.PERIODICAL_DOC_YN            AS periodicalDocYn                \n");
			sbSearch.append("      , DC.APPEND_TYPE                  AS appendType                     \n");
			// DT2 is the report's department, while DT is the parent document's department, used
			// for deptName.
			sbSearch.append("      , DT2.NAME                        AS reportDeptName                 \n");
			sbSearch.append("      , RT.OWNER_NAME     AS reportUserName                 \n");
			sbSearch.append("      , RT.SUBMIT_DATE                  AS submitDate                     \n");
			// NVL turns a missing DOWN_DOC_ID into 0, matching the literal 0 in the document
			// branch.
			sbSearch.append("      , NVL(RT.DOWN_DOC_ID,0)           AS downDocId                      \n");
			sbSearch.append("      , RT.PRSS                         AS reportPrss                     \n");
			sbSearch.append("      , RT.APPRO                                                          \n");
			sbSearch.append("   FROM MOUMI_TOT_DOC DC                                                  \n");
			sbSearch.append("      , MOUMI_TOT_REPORT RT                                               \n");
			sbSearch.append("      , MOUMI_DEPT DT2                                                    \n");
			sbSearch.append("      , MOUMI_DEPT DT                                                     \n");
			sbSearch.append("      , MOUMI_ACPT_LIMIT_STRATEGY AC                                      \n");
			sbSearch.append("  WHERE RT.DEL_TYPE = 'N'                                                 \n");
			//- RT.USER_ID = user.id  : 보고자료 수신자 본인의 것
				sbSearch.append("    AND ( RT.USER_ID = :userId )                                          \n");
			sbSearch.append("    AND RT.DEPT_ID = DT2.ID                                               \n");
			sbSearch.append("    AND RT.DOC_ID = DC.ID                                                 \n");
			// A report is dropped when its parent document is marked deleted, even if the report
			// itself is not.
			sbSearch.append("    AND DC.DEL_TYPE = 'N'                                                 \n");
			sbSearch.append("    AND DC.DEPT_ID = DT.ID                                                \n");
			sbSearch.append("    AND DC.ACPT_LIMIT = AC.ID                                             \n");
			// findOption , filterValue 가 있는 경우 검색 필터링 조건을 둔다.
			if(!MString.isNull(findOption) && !MString.isNull(filterValue)) {					
				if(findOption.equals("name")) {
					sbSearch.append("   AND DC.NAME LIKE '%' || :filterValue || '%'                            \n");
				}else if(findOption.equals("executionCode")) {
					sbSearch.append("   AND DC.EXEC_CODE LIKE '%' || :filterValue || '%'                       \n");
				}else if(findOption.equals("totDoc.mUser.name")) {
					sbSearch.append("   AND DC.OWNER_NAME LIKE '%' || :filterValue || '%'        \n");
				}else if(findOption.equals("totDoc.mUser.name2")) {
					sbSearch.append("   AND RT.OWNER_NAME LIKE '%' || :filterValue || '%'        \n");
				}
			}
			// 보고서 상태별 필터링
			if(!MString.isNull(reportType)) {
				// 전체 목록 조회 쿼리
				if ("ALL".equals(reportType)) {
					sbSearch.append("    AND (                                                                 \n");
					sbSearch.append("          ( RT.PRSS IN (0,1,2,3)                                          \n");
					sbSearch.append("            AND DC.START_DATE <= SYSDATE                             \n");
					sbSearch.append("            AND DC.END_DATE >= SYSDATE                               \n");
					sbSearch.append("            AND ( AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) ) \n");
					sbSearch.append("          )                                                               \n");
					sbSearch.append("          OR ( RT.PRSS IN (4,5) )                                         \n");
					sbSearch.append("          OR ( RT.PRSS IN (6,12,14) )                                     \n");
					sbSearch.append("        )                                                                 \n");
				}else if(reportType.equals("RETURN")) { //대기 보고서 쿼리문 
					sbSearch.append("    AND RT.PRSS IN (0,1,2,3)                                              \n");
					sbSearch.append("    AND DC.START_DATE <= SYSDATE                                     \n");
					sbSearch.append("    AND DC.END_DATE >= SYSDATE                                       \n");
					sbSearch.append("    AND ( AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) )       \n");
				}else if(reportType.equals("TEMP")) { //접수 보고서 쿼리문
					sbSearch.append("    AND RT.PRSS IN (4,5)                                                  \n");
				}else if(reportType.equals("COMP")) { //종료 보고서 쿼리문
					sbSearch.append("    AND RT.PRSS IN (6,12,14)                                              \n");
				}else { 
					// Reached by any value other than RETURN, TEMP, COMP or ALL, including the
					// document statuses, so 1=2 leaves no report rows.
					if (!"ALL".equals(reportType))
						sbSearch.append("    AND 1=2                                                               \n");//쌍 불일치
				}
			}
			// exeType 이 R 또는 A 일 때만 보고물 행을 포함한다.
			if(!MString.isNull(exeType)) {
				// Same literal test as for documents: "D" makes this false and removes report
				// rows, "A" or "R" keeps them.
				sbSearch.append("    AND ( 'R' = '" + exeType.replace("'", "''") +"' OR  'A' = '" + exeType.replace("'", "''") + "' )           \n");
			}
			
			// Hands the same map to the base service; its userId and filterValue entries carry the
			// names used as :userId and :filterValue in the text.
			setParams(params);
			
			// Closes the derived table X that both setCountQuery and the final query use.
			sbSearch.append("      ) X                                                                 \n");
			
			// The count query gets the whole "SELECT X.* FROM ( ... ) X", without the ORDER BY.
			setCountQuery(sbSearch);
			
			//================================
			//  소팅 쿼리 수행
			//================================
			sbSearch.append("  ORDER BY X.orderIndex                                                   \n");//출력 순서
			// Compared as strings, the prefixed labels group rows in the order 1.1 to 1.4, then
			// 2.1 to 2.4.
			sbSearch.append("         , X.docReportSatus                                               \n");//업무 상태값을 순서대로 배치
			// 문서 행은 id 역순
			sbSearch.append("         , CASE WHEN X.docReportSatus != '2.1.RETURN'                     \n");
			sbSearch.append("                 AND X.docReportSatus != '2.2.TEMP'                       \n");
			sbSearch.append("                 AND X.docReportSatus != '2.3.COMP'  THEN X.id        ELSE NULL END DESC  \n");
			// 보고자료 대기 상태는 종료일, id 순
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.1.RETURN' THEN X.endDate   ELSE NULL END ASC   \n");
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.1.RETURN' THEN X.id        ELSE NULL END ASC   \n"); 
			// 임시저장 상태는 종료일이 지나지 않은 것을 먼저, 종료일 순
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.2.TEMP'   THEN ( CASE WHEN X.endDate < SYSDATE THEN 0 ELSE 1 END )  ELSE NULL END DESC   \n");
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.2.TEMP'   THEN X.endDate                                            ELSE NULL END ASC    \n");
			// 완료 상태는 제출일이 있는 것을 먼저, 최근 제출순
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.3.COMP'   THEN ( CASE WHEN X.submitDate IS NULL THEN 0 ELSE 1 END ) ELSE NULL END DESC   \n");
			sbSearch.append("         , CASE WHEN X.docReportSatus = '2.3.COMP'   THEN X.submitDate                                         ELSE NULL END DESC   \n");

			// The text stored here includes the ORDER BY, while the count query was taken before
			// it was appended.
			setSearchQuery(sbSearch);
		}
		
		

}
