/*
 * Builds the form document list over MOUMI_TOT_DOC: rows not deleted, in group 1, with APPEND_TYPE
 * other than 1. Users below SYSADM get an access restriction, and one optional filter can be
 * added. The result is stored as the count query, search query and params for BaseService to
 * count, page and run.
 */
package kr.co.valrolin.service;

import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.AccessAuth;
import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormService extends BaseService {
   public FormService() {      
   }
   
   public FormService( PersistenceManager pm) {
      super( pm);
   }

   private static final Logger LOG = LoggerFactory.getLogger( FormService.class);
   
   /**
    * params must hold sysAuth as an Integer. It also carries userId and deptId for restricted
    * users, plus findOption with filterValue or stDate and edDate for filtering.
    */
   public void createFormListSearchQuery( Map params){
      StringBuilder sbSearch = new StringBuilder();      
      SysAuth sysauth = null;
      // A missing sysAuth throws a NullPointerException on unboxing. A negative value leaves
      // sysauth null and skips the restriction; otherwise it indexes SysAuth.values(), so 0
      // selects the first constant.
      if( (int)params.get("sysAuth") >= 0 ) {
         sysauth = SysAuth.values()[(int)params.get("sysAuth")];
      }

      String findOption = (String)params.get("findOption");
      String filterValue = (String)params.get("filterValue");
      String stDate = (String)params.get("stDate");
      String edDate = (String)params.get("edDate");

      sbSearch.append( " SELECT A0.ID                                              \n" );      
      sbSearch.append( "      , A0.MNG_CODE                     AS mngCode         \n" );
      sbSearch.append( "      , A0.OWNER_EMAIL                  AS ownerEmail      \n" );
      sbSearch.append( "      , A0.OWNER_NAME     AS ownerName       \n" );
      sbSearch.append( "      , A0.OWNER_PHONE                  AS ownerPhone      \n" );
      sbSearch.append( "      , A0.ACC_AUTH                     AS accAuth         \n" );
      sbSearch.append( "      , A0.APPEND_TYPE                  AS appendType      \n" );
      sbSearch.append( "      , A0.AUTO_RTN_YN                  AS autoRtnYn       \n" );
      sbSearch.append( "      , A0.END_DATE                     AS endDate         \n" );
      sbSearch.append( "      , A0.EXEC_CODE                    AS execCode        \n" );
      sbSearch.append( "      , A0.FIX_NUM                      AS fixNum          \n" );
      sbSearch.append( "      , A0.HANDY_NAME                   AS handyName       \n" );
      sbSearch.append( "      , A0.DEL_TYPE                     AS delType         \n" );
      sbSearch.append( "      , A0.USER_ID                      AS userId          \n" );
      sbSearch.append( "      , A0.DEPT_ID                      AS deptId          \n" );
      sbSearch.append( "      , ( SELECT B0.NAME FROM MOUMI_DEPT B0 WHERE B0.ID = A0.DEPT_ID AND ROWNUM = 1)  AS deptName        \n");
      sbSearch.append( "      , A0.NAME                                            \n" );      
      sbSearch.append( "      , A0.PERIODICAL_DOC_YN            AS periodicalDocYn \n" );
      sbSearch.append( "      , A0.REG_DATE                     AS regDate         \n" );
      sbSearch.append( "      , A0.START_DATE                   AS startDate       \n" );
      sbSearch.append( "      , A0.TOT_RANGE                    AS totRange        \n" );
      sbSearch.append( "      , A0.GROUP_ID                     AS groupId         \n" );
      // rowNo numbers rows by descending ID for the paging wrapper.
      sbSearch.append( "      , ROW_NUMBER() OVER (ORDER BY A0.ID DESC) AS rowNo   \n" );
      sbSearch.append( "   FROM MOUMI_TOT_DOC A0                                   \n" );
      sbSearch.append( "  WHERE A0.DEL_TYPE = 'N'                                  \n" );
      sbSearch.append( "    AND A0.GROUP_ID = 1                                    \n" );      
      sbSearch.append( "    AND A0.APPEND_TYPE != 1                                    \n" );

      // Non-SYSADM users see their own documents, their department's documents with DEPT access,
      // and any document with PART access. The access values are AccessAuth ordinals written into
      // the SQL, so they depend on that enum's order.
      if( sysauth != null && sysauth != SysAuth.SYSADM) {
         sbSearch.append( "    AND (((A0.USER_ID = :userId)         \n" );
         sbSearch.append( "          OR                             \n" );
         sbSearch.append( "          (A0.DEPT_ID = :deptId AND A0.ACC_AUTH = " + AccessAuth.DEPT.ordinal() + ")     \n" );
         sbSearch.append( "         )                               \n" );
         sbSearch.append( "         OR (A0.ACC_AUTH = " + AccessAuth.PART.ordinal() + ")                            \n" );
         sbSearch.append( "        )                                \n" );
      }

      /*
      # findOption에 따라서 구분하여 쿼리 만들기.
      # %,_ 비교하기 위해서는 무조건 escape처리를 해줘야한다.
      # (DB에서 %, _의 기능이 따로 예약되어있기때문)
      */
      if( !MString.isNull(findOption) ) {
         if(findOption.equals("name") && !MString.isNull(filterValue)) {
              // The ESCAPE clause makes a backslash in filterValue turn a following % or _ into a
              // literal character; only the name option has it.
              sbSearch.append( "    AND A0.NAME LIKE '%' || :filterValue || '%'  ESCAPE '\\'  \n" );
         }
         else if(findOption.equals("totDoc.mUser.name") && !MString.isNull(filterValue)) {
            sbSearch.append( "    AND A0.OWNER_NAME LIKE '%' || :filterValue || '%'  \n" );
         }
         else if(findOption.equals("regDate") && !MString.isNull(stDate) && !MString.isNull(edDate)) {
            // Adding 1 to edDate's date moves the inclusive upper bound to the next midnight, so
            // documents registered at any time on edDate match.
            sbSearch.append( "    AND A0.REG_DATE BETWEEN TO_DATE(:stDate,'YYYY-MM-DD') AND TO_DATE(:edDate,'YYYY-MM-DD') + 1        \n" );
         }
      }

      // Copied before ORDER BY is appended, so the count SQL has no ordering.
      setCountQuery( sbSearch);
      setParams( params);
      
      sbSearch.append( "   ORDER BY A0.ID DESC                   \n" );
      
      // Stores sbSearch itself, so a later paging wrap also changes this builder.
      setSearchQuery( sbSearch);
      
      LOG.debug( "DocReportService.createFormListSearchQuery ======================\nquery=\n{}\n===============================", sbSearch.toString());
      LOG.debug("params={}", params);
      LOG.debug("params={}", this.getParams());
   }
}
