/*
 * Reads, checks and updates total documents (MOUMI_TOT_DOC rows) through the inherited JDO
 * PersistenceManager pm, mostly with native SQL. getTotDocById loads one document joined to its
 * acceptance-limit strategy, and chkIfDocEnd and chkIfPossibleForReturn both decide from that
 * result. createDocListSearchQuery runs nothing: it assembles the list SQL for a tab and the
 * user's visibility scope, then hands the count query, the params and the ordered search query to
 * the BaseService setters in that order. The owner-change overloads all end in the MUser form,
 * which updates the document, records a UserHistory and rewrites share-document registrants;
 * getTotDocCount runs its own two queries.
 */
package kr.co.valrolin.service;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.ShareDoc;
import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.UserHistory;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.service.vo.DeptVO;
import kr.co.valrolin.service.vo.TotDocVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotDocService extends BaseService {

	private static final Logger LOG = LoggerFactory.getLogger(TotDocService.class);
	
	public TotDocService() {};
	/**
	 * Takes an existing PersistenceManager; procChangeOwnerForDoc builds ShareDocService this way
	 * so both services work on the same pm.
	 */
	public TotDocService(PersistenceManager pm) {
		super(pm);
	}
	
	
	/**
	 *  해당 총괄 문서를 가져오는 쿼리.
	 * @param docId
	 * @return
	 */
	public TotDocVO getTotDocById(Long docId) {
		
		StringBuilder sbSearch = new StringBuilder();
		// Each alias matches a TotDocVO property name, so setResultClass below can map the columns
		// onto the VO.
		sbSearch.append("SELECT                                                                                 \n");
		sbSearch.append("  DC.ID                AS id                                                           \n");
		sbSearch.append("  , DC.ACPT_LIMIT        AS acptLimit                                                  \n");
		sbSearch.append("  , DC.ACC_AUTH          AS accAuth                                                    \n");  
		sbSearch.append("  , DC.APPEND_TYPE       AS appendType                                                 \n");
		sbSearch.append("  , DC.END_DATE          AS endDate                                                    \n");
		sbSearch.append("  , DC.EXEC_CODE         AS execCode                                                   \n");
		sbSearch.append("  , DC.FIX_NUM           AS fixNum                                                     \n");
		sbSearch.append("  , DC.FORM              AS form                                                       \n");
		sbSearch.append("  , DC.HANDY_NAME        AS handyName                                                  \n");
		sbSearch.append("  , DC.DEL_TYPE          AS delType                                                    \n");
		sbSearch.append("  , DC.DEPT_ID           AS deptId                                                     \n");
		sbSearch.append("  , DC.USER_ID           AS userId                                                     \n");
		sbSearch.append("  , DC.REP_DEPT_ID       AS repDeptId                                                  \n");
		sbSearch.append("  , DC.REP_ID            AS repId                                                      \n");
		sbSearch.append("  , DC.NAME              AS name                                                       \n");
		sbSearch.append("  , DC.REG_DATE          AS regDate                                                    \n");
		sbSearch.append("  , DC.START_DATE        AS startDate                                                  \n");
		sbSearch.append("  , DC.TOT_RANGE         AS totRange                                                   \n");
		sbSearch.append("  , DC.GROUP_ID          AS groupId                                                    \n");
		sbSearch.append("  , DC.MNG_CODE          AS mngCode                                                    \n");
		sbSearch.append("  , DC.OWNER_EMAIL       AS ownerEmail                                                 \n");
		sbSearch.append("  , DC.OWNER_NAME AS ownerName                                           \n");
		sbSearch.append("  , DC.OWNER_PHONE       AS ownerPhone                                                 \n");
		sbSearch.append("  , DC.PERIODICAL_DOC_YN AS periodicalDocYn                                            \n");
		sbSearch.append("  , DC.REGULARDOCYN AS regularDocYn                                                  \n");
		sbSearch.append("  , DC.AUTO_RTN_YN       AS autoRtnYn                                                  \n");
		sbSearch.append("  , AC.ACPT_TYPE AS acptType                                                           \n");
		sbSearch.append("  , AC.PRSS AS prss                                                                    \n");
		sbSearch.append("  , AC.SUBMIT_LIMIT_CNT AS submitLimitCnt                                              \n");
		// A correlated count of this document's MOUMI_TOT_REPORT rows with PRSS 6;
		// chkIfPossibleForReturn compares it with submitLimitCnt.
		sbSearch.append("  , (SELECT COUNT(*) FROM MOUMI_TOT_REPORT WHERE DOC_ID = DC.ID AND PRSS IN (6) ) AS completeReportCount \n");		  
		sbSearch.append("FROM                                                                                    \n");
		sbSearch.append("  MOUMI_TOT_DOC DC                                                                      \n");
		sbSearch.append("  ,MOUMI_ACPT_LIMIT_STRATEGY AC                                                         \n");
		sbSearch.append("WHERE                                                                                   \n");
		// This is an inner join, so a document whose ACPT_LIMIT has no strategy row returns no row
		// at all.
		sbSearch.append("  DC.ACPT_LIMIT = AC.ID                                                                 \n");
		sbSearch.append("  AND DC.ID = ?                                                                         \n");
		
		// The single ? placeholder is bound positionally by execute(docId).
		Query query = pm.newQuery("javax.jdo.query.SQL", sbSearch.toString());
		query.setResultClass(TotDocVO.class);
		List list = (List)query.execute(docId);
		// An empty result, whether from an unknown id or a missing strategy row, makes list.get(0)
		// throw IndexOutOfBoundsException, and every method built on this one inherits that
		// behaviour.
		TotDocVO docVO = (TotDocVO)list.get(0);

		return docVO;
	}

	/**
	 * 오토리턴 여부 필드를 강제 수정하는 로직
	 * @param docId
	 * @param autoRtnYn 오토리턴 사용 여부
	 */
	public void updateAutoRtnYnForDoc(Long docId, String autoRtnYn) {
		// getObjectById throws a JDO not-found exception for an unknown id. No process check is
		// made here; chkIfPossibleForReturn is the separate check for that.
		TotDoc doc  = pm.getObjectById(TotDoc.class,docId);
		doc.setAutoRtnYn(autoRtnYn);
		pm.makePersistent(doc);
	}
	
	/**
	 * 해당 총괄문서가 종료되었는지 확인하는 로직
	 * @param docId
	 * @return 종료 : true / 진행중 : false
	 */
	public boolean chkIfDocEnd(Long docId) {
		// Reuses the full query, so an unknown docId throws rather than returning false.
		TotDocVO docVO = getTotDocById(docId);
		
		
		
		return docVO.isComplete();
	}	
	
	/**
	 * 오토리턴으로 변경하기 전 해당 총괄문서가 수정가능한 프로세스인지 체크해보는 로직이다.
	 * @param docId
	 * @return 가능 : true / 불가능 : false
	 */
	public boolean chkIfPossibleForReturn(Long docId) {
		boolean bPossible = true;
		TotDocVO docVO = getTotDocById(docId);
		
		String acptType = docVO.getAcptType(); 
		// prss is compared below with TotDocProcess.END.ordinal(), so the stored number depends on
		// the declaration order of that enum's constants.
		int prss = docVO.getPrss();
		
		//제출일 기준으로 잡혀있는 경우
		if(acptType.equals("SUBMIT_DATE")) {
			//종료되었다면 수정이 불가능하다.
			if(prss == TotDocProcess.END.ordinal()) {
				bPossible = false;
			} else {
				//아직 종료되지 않았다면 수합제한수가 총괄보고서 완료수보다 크거나 같을 때 true를 반환!
				int submitLimitCnt = docVO.getSubmitLimitCnt();
				int completeReportCount = docVO.getCompleteReportCount();
				// Worked example: with a limit of 10, 10 completed reports gives true, while 11
				// completed reports gives false.
				if(submitLimitCnt >= completeReportCount) {
					bPossible = true;
				} else {
					bPossible = false;
				}	
			}
		} else {
			// Any acceptance type other than SUBMIT_DATE depends only on isComplete, and a
			// complete document gives false.
			bPossible = docVO.isComplete() ? false : true;
		}
		
		return bPossible;
	}
	

	/**
	 * 총괄문서에 대한 리스트 검색하는 쿼리.
	 * @param params
	 * @param docType
	 */
	public void createDocListSearchQuery(Map params,String docType) {
		
		StringBuilder sbSearch = new StringBuilder();
		
		// The params map must carry userId and deptId as Strings; other types fail at these casts,
		// and both ids are loaded as entities below.
		String userId = (String)params.get("userId");
		String deptId = (String)params.get("deptId");
		String findOption = (String)params.get("findOption");
		String filterValue = (String)params.get("filterValue");
		
		MUser mUser = pm.getObjectById(MUser.class, userId);
		// sysAuth decides whether the END tab gets its date window and whether the visibility
		// filter is skipped entirely.
		SysAuth sysAuth = mUser.getSysAuth();
		
		MDept mdept = pm.getObjectById(MDept.class, deptId);
		// foundationFlag is compared with the literal texts "본사" and "지사" further down to choose
		// the visibility clause.
		String foundationFlag = mdept.getFoundation().toString();
		System.out.println("gradeFlag :::: "+foundationFlag);

		sbSearch.append(" SELECT DC.USER_ID                      AS userId          \n");
		sbSearch.append("      , DC.DEPT_ID                      AS deptId          \n");
		sbSearch.append("      , DC.ID                                              \n");
		// A null execution code is returned as the text &nbsp;.
		sbSearch.append("      , COALESCE(DC.EXEC_CODE,'&'||'nbsp;') AS execCode        \n");
		sbSearch.append("      , DC.NAME                                            \n");
		sbSearch.append("      , DC.OWNER_NAME     AS ownerName       \n"); 
		sbSearch.append("      , DC.START_DATE                   AS startDate       \n");
		sbSearch.append("      , DC.END_DATE                     AS endDate         \n");
		sbSearch.append("      , DC.REP_ID                       AS repId           \n");
		sbSearch.append("      , AC.PRSS                                            \n");
		sbSearch.append("      , AC.SUBMIT_LIMIT_CNT             AS submitLimitCnt  \n");
		sbSearch.append("      , FN_SNDCNT(DC.ID)                AS sndCnt          \n");
		sbSearch.append("      , FN_ALLCNT(DC.ID)                AS allCnt          \n");
		sbSearch.append("      , FN_NOTECNT(DC.ID)               AS noteCnt         \n");
		sbSearch.append("      , DT.NAME                         AS deptName        \n");
		// A scalar subquery, so the database rejects it if a document's active 'D' share rows hold
		// more than one distinct REG_ID.
		sbSearch.append("      , ( SELECT REG_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' GROUP BY REG_ID )        AS shareDocRegId  \n");
		sbSearch.append("      , ( SELECT COUNT(USER_ID) FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' )                AS shareUserCount \n");
		// Also scalar: it works only while at most one active share row exists per document for
		// the same user.
		sbSearch.append("      , ( SELECT USER_ID FROM MOUMI_SHARE_DOC  WHERE DOC_ID = DC.ID AND DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :userId ) AS shareUserId    \n");
		sbSearch.append("      , DC.PERIODICAL_DOC_YN            AS periodicalDocYn \n");
		sbSearch.append("      , DC.REGULARDOCYN            AS regularDocYn \n");
		sbSearch.append("      , DC.APPEND_TYPE                  AS appendType      \n");
		// Oracle numbers ROWNUM as rows are fetched, before the ORDER BY added at the end sorts
		// them, so rowNo need not follow the DESC order.
		sbSearch.append("      , ROWNUM                          AS rowNo           \n");
		sbSearch.append("   FROM MOUMI_TOT_DOC DC                                   \n");
		sbSearch.append("      , MOUMI_DEPT DT                                      \n");
		sbSearch.append("      , MOUMI_DEPT GR                                      \n");
		sbSearch.append("      , MOUMI_ACPT_LIMIT_STRATEGY AC                       \n");
		sbSearch.append("  WHERE DC.DEL_TYPE = 'N'                                  \n");
		sbSearch.append("    AND DC.TOT_RANGE = 1                                   \n");
		// Both admin kinds get the date window on the END tab. The params map then also needs
		// stDate and edDate as YYYY-MM-DD text.
		if ("END".equals(docType) && (sysAuth == SysAuth.SYSADM || sysAuth == SysAuth.SUB_SYSADM)) {
			//관리자 종료문서 조회는 기간내 일 경우에만 조회한다.
			sbSearch.append("    AND DC.START_DATE BETWEEN TO_DATE(:stDate,'YYYY-MM-DD') AND TO_DATE(:edDate,'YYYY-MM-DD') + 1   \n");
		}
		
		// 검색 옵션에 따른 조건 추가
		if(!MString.isNull(findOption) && !MString.isNull(filterValue)) {
			// Only these three findOption values add a condition, and any other value leaves the
			// filter off. The value is bound as :filterValue, but any % or _ inside it still acts
			// as a LIKE wildcard.
			if( findOption.equals("name") ) {
				sbSearch.append("    AND DC.NAME LIKE '%' || :filterValue || '%' \n");
			} else if(findOption.equals("executionCode")) {
				sbSearch.append("    AND DC.EXEC_CODE LIKE '%' || :filterValue || '%' \n");
			} else if(findOption.equals("totDoc.mUser.name")) {
				sbSearch.append("    AND DC.OWNER_NAME LIKE '%' || :filterValue || '%'          \n");
			}
        }
		
		sbSearch.append("    AND DC.DEPT_ID = DT.ID                                 \n");
		// GR contributes no columns; the join only drops documents whose department ORGAN has no
		// matching MOUMI_DEPT row.
		sbSearch.append("    AND DT.ORGAN = GR.ID                                   \n");
		sbSearch.append("    AND DC.ACPT_LIMIT = AC.ID                              \n");
		
		// AND 1=1 is a no-op, so a system admin sees every document that passes the other
		// conditions; SUB_SYSADM falls through to the department-based branches.
		if (sysAuth == SysAuth.SYSADM) {	// 시스템 관리자는 전체 조회
			sbSearch.append("    AND 1=1                                                                     \n");
		} else if("본사".equals(foundationFlag)) {
			// The "본사" branch differs from the others only by also admitting documents with
			// ACC_AUTH = 2. The "지사" branch and the default branch produce the same clause.
			sbSearch.append("    AND ( ( DC.USER_ID = :userId AND DC.ACC_AUTH IN (0,1) )                   \n");
			sbSearch.append("          OR ( DC.DEPT_ID = :deptId AND DC.ACC_AUTH IN (1) )                  \n");
			sbSearch.append("          OR DC.ACC_AUTH = 2                                                    \n");
			sbSearch.append("          OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :userId ) )   \n");
			sbSearch.append("        )  \n");
		} else if("지사".equals(foundationFlag) ) {
			sbSearch.append("    AND ( ( DC.USER_ID = :userId AND DC.ACC_AUTH IN (0,1) )                   \n");
			sbSearch.append("          OR ( DC.DEPT_ID = :deptId AND DC.ACC_AUTH IN (1) )                  \n");
			sbSearch.append("          OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :userId ) )   \n");
			sbSearch.append("        )  \n");
		} else {
			sbSearch.append("    AND ( ( DC.USER_ID = :userId AND DC.ACC_AUTH IN (0,1) )                   \n");
			sbSearch.append("           OR ( DC.DEPT_ID = :deptId AND DC.ACC_AUTH IN (1) )                 \n");
			sbSearch.append("           OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :userId ) )  \n");
			sbSearch.append("        )  \n");	            	
		}
		
		if( !MString.isNull(docType) ) { 
			
			/* @mark: 현재 총괄문서 탭*/
			if(docType.equals("PRSS")) {
				
				sbSearch.append("    AND DC.START_DATE <= SYSDATE                                            \n");     
				sbSearch.append("    AND DC.END_DATE >= SYSDATE AND AC.PRSS != 1                             \n");
				// FN_SNDCNT is the database function also selected as sndCnt. Example: with a
				// limit of 5 and 5 sent, the document leaves this tab, while a limit of 0 keeps it
				// regardless of the sent count.
				sbSearch.append("    AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) )    \n");            

			/* @mark: 접수예정 총괄문서 탭*/
			} else if(docType.equals("REG")) {
				
				// The document is listed when AC.PRSS is 1 or its start date is not yet reached,
				// each time only if a nonzero limit differs from the sent count.
				sbSearch.append("    AND ( ( AC.PRSS = 1 AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) )                         \n");
				sbSearch.append("          OR ( DC.START_DATE >= SYSDATE  AND (AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT <> FN_SNDCNT(DC.ID)) )   \n");
				sbSearch.append("        )                                                                        \n");    
				
			/* @mark: 종료문서 탭*/
			} else if(docType.equals("END")) {
				
				sbSearch.append("    AND AC.PRSS IN (4,2)                                                         \n");
				// AND binds tighter than OR here, so this reads END_DATE <= SYSDATE OR (limit > 0
				// AND limit <= sent). Example: with a limit of 5 and 5 sent, the document
				// qualifies before its end date, provided PRSS is 4 or 2.
				sbSearch.append("    AND ( DC.END_DATE <= SYSDATE OR AC.SUBMIT_LIMIT_CNT > 0 AND AC.SUBMIT_LIMIT_CNT <= FN_SNDCNT(DC.ID) )      \n");
			}
		}
		
		// The count query is handed over before ORDER BY is appended; only the search query set
		// below ends with the ordering.
		setCountQuery(sbSearch);
		// The whole caller map is passed on, so it must hold every named parameter the built SQL
		// uses: userId, deptId, and where used filterValue, stDate and edDate.
		setParams(params);

		// Sorts by descending id, so the highest ids come first.
		sbSearch.append(" ORDER BY DC.ID DESC                                       \n");
		setSearchQuery(sbSearch);
	}
	
	/**
	 * 해당 총괄문서의 담당자를 변경시킨다.
	 * @param docIds
	 * @param fromUser
	 * @param toUser
	 */
	public void procChangeOwnerForDoc(Long[] docIds, String fromUser, String toUser) {
		// Both users are loaded once and reused for every document id in the array. An empty array
		// changes nothing.
		MUser mFromUser = pm.getObjectById(MUser.class,fromUser);
		MUser mToUser = pm.getObjectById(MUser.class, toUser);
		
		for(Long docId : docIds) {
			procChangeOwnerForDoc(docId,mFromUser,mToUser);
		}
		
	}
	
	public void procChangeOwnerForDoc(String[] docIds, String fromUser, String toUser) {
		MUser mFromUser = pm.getObjectById(MUser.class,fromUser);
		MUser mToUser = pm.getObjectById(MUser.class, toUser);
		
		for(String docId : docIds) {
			// new Long throws NumberFormatException for a non-numeric id, and documents earlier in
			// the array have already been changed by then.
			procChangeOwnerForDoc(new Long(docId),mFromUser,mToUser);
		}
		
	}
	
	/**
	 * 해당 총괄문서의 담당자를 변경시킨다.
	 * @param docId
	 * @param fromUser
	 * @param toUser
	 */
	public void procChangeOwnerForDoc(Long docId, String fromUser, String toUser) {
		// Loads both users on every call; the array overloads avoid this when many documents share
		// the same pair of users.
		procChangeOwnerForDoc(docId, pm.getObjectById(MUser.class, fromUser), pm.getObjectById(MUser.class, toUser));
	}
	
	public void procChangeOwnerForDoc(Long docId, MUser fromUser, MUser toUser) {
		TotDoc totDoc  = pm.getObjectById(TotDoc.class,docId);
		totDoc.setUser(toUser);
		// 새 담당자의 상위부서로 문서 부서를 변경
		totDoc.setDept(toUser.getUpperDept(pm));
		pm.makePersistent(totDoc);
		
		// 담당자 변경 이력 기록
		UserHistory userHistory = new UserHistory(totDoc, fromUser, toUser, toUser.getUpperDept(pm));
		// One UserHistory row is created per document changed, recording the document, both users
		// and the new department.
		pm.makePersistent(userHistory);
		
		/**
		 * SHARE DOC도 REG_ID 변경이 필요함. 
		 */
		ShareDocService shareDocSearch = new ShareDocService(pm);
		// Rows come back as Object arrays, and a null result skips the share update entirely.
		List tmpList = shareDocSearch.getSearchDocIdType("",docId,'D');
		if(tmpList!=null) {
			for(int ii=0; ii<tmpList.size(); ii++) {
				Object objData[] = (Object[])tmpList.get(ii);
				// The first column of each row is the ShareDoc id, a number (BigDecimal from the database).
				ShareDoc shareDocUpd = pm.getObjectById(ShareDoc.class,((Number) objData[0]).longValue());
				// Every share row returned for this document gets the new owner's id as its
				// registrant.
				shareDocUpd.setRegId(toUser.getId());
				pm.makePersistent(shareDocUpd);
			}
		}
	}

	
    /**
     * 전체 총괄문서 개수 반환
     * @param id
     * @param dept
     * @param level
     * @return 총개수
     */
    public int getTotDocCount(String id,
                            String dept,
                            SysAuth level) {

            // The same map binds both queries: :dept in the grade lookup, and :id and :dept in the
            // count.
            Map params = new HashMap();
            params.put("id", id);
            params.put("dept", dept);

            StringBuilder sbDept = new StringBuilder();
            sbDept.append("SELECT nvl(grade,0) grade FROM MOUMI_DEPT WHERE ID=:dept    \n");
            Query queryDept = pm.newQuery("javax.jdo.query.SQL", sbDept.toString());
            queryDept.setResultClass(DeptVO.class);

            // If the department id is unknown, the list is empty and get(0) below throws
            // IndexOutOfBoundsException; nvl turns a null grade into 0.
            List<DeptVO> deptList = (List<DeptVO>)queryDept.executeWithMap(params);
            params.put("grade", deptList.get(0).getGrade());

            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("SELECT COUNT(*)                                                                               \n");
            sbQuery.append("FROM MOUMI_TOT_DOC DC, MOUMI_ACPT_LIMIT_STRATEGY AC, MOUMI_DEPT DT, MOUMI_DEPT GR             \n");
            // This count filters on GROUP_ID=2, while the list query filters on TOT_RANGE = 1. The
            // date and limit conditions match the PRSS tab except that AC.PRSS is not checked.
            sbQuery.append("WHERE DC.DEL_TYPE='N' AND DC.GROUP_ID=2                                                       \n");
            sbQuery.append("    AND DC.DEPT_ID = DT.ID AND DT.ORGAN = GR.ID                                               \n");
            sbQuery.append("    AND DC.ACPT_LIMIT = AC.ID                                                                 \n");
            sbQuery.append("    AND DC.START_DATE <= SYSDATE                                               \n");
            sbQuery.append("    AND DC.END_DATE >= SYSDATE                                                 \n");
            sbQuery.append("    AND ( AC.SUBMIT_LIMIT_CNT = 0 OR AC.SUBMIT_LIMIT_CNT > FN_SNDCNT(DC.ID) )       \n");


            if(level  == SysAuth.SYSADM){
                 sbQuery.append(" AND 1 = 1  \n");
            } else if(params.get("grade").equals(1)) {//본사 
                    // 본사인 경우 총괄문서 목록 볼수 있는 권한 주기
                    sbQuery.append("    AND ( ( DC.USER_ID = :id AND DC.ACC_AUTH IN (0,1) )                       \n");
	    			sbQuery.append("          OR ( DC.DEPT_ID = :dept AND DC.ACC_AUTH IN (1) )                    \n");
	    			sbQuery.append("          OR DC.ACC_AUTH = 2                                                    \n");
	    			sbQuery.append("          OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :id ) )   \n");
	    			sbQuery.append("        )  \n");
            } else if(params.get("grade").equals(2)) {

                        sbQuery.append("    AND ( ( DC.USER_ID = :id AND DC.ACC_AUTH IN (0,1) )                       \n");
                        sbQuery.append("          OR ( DC.DEPT_ID = :dept AND DC.ACC_AUTH IN (1) )                    \n");
                        sbQuery.append("          OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :id ) )   \n");
                        sbQuery.append("        )  \n");

            } else {
                        sbQuery.append("    AND ( ( DC.USER_ID = :id AND DC.ACC_AUTH IN (0,1) )                       \n");
                        sbQuery.append("          OR ( DC.DEPT_ID = :dept AND DC.ACC_AUTH IN (1) )                    \n");
                        sbQuery.append("          OR ( DC.ID IN ( SELECT DOC_ID FROM MOUMI_SHARE_DOC WHERE DOC_REPORT_TYPE = 'D' AND DEL_YN = 'N' AND USER_ID = :id ) )   \n");
                        sbQuery.append("        )  \n");
            }

            Query query = pm.newQuery("javax.jdo.query.SQL", sbQuery.toString());
            List list = (List)query.executeWithMap(params);
			// The single COUNT(*) row arrives as a BigDecimal. A count beyond the int range would
			// make parseInt throw NumberFormatException.
			String totDocCount = ((BigDecimal)list.get(0)).toString();
            return Integer.parseInt(totDocCount);
    }
}
