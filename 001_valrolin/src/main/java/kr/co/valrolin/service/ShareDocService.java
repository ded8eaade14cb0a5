package kr.co.valrolin.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShareDocService extends BaseService{
   private static final Logger LOG = LoggerFactory.getLogger(ShareDocService.class);
   
   public ShareDocService() {      
   }
   
   public ShareDocService( PersistenceManager pm) {
      super( pm);
   }
   
   /**
    * Lists share rows for one document and report type, with owner name and department: each row
    * is an Object[] of the five columns.
    */
   public List<Object[]> getSearchDocIdType( Object delYn, Object docId, Object docReportType) {

      String sql = "";
      sql += "SELECT A.ID   \n";
      sql += "     , A.USER_ID   \n";
      sql += "     , us.name  AS USER_NAME   \n";
      sql += "     , US.DEPT_ID   \n";
      // ROWNUM = 1 keeps the subquery to a single value per row.
      sql += "     , ( SELECT NAME FROM MOUMI_DEPT WHERE ID = US.DEPT_ID AND ROWNUM = 1 ) AS DEPT_NAME  \n";
      sql += "  FROM MOUMI_SHARE_DOC  A  \n";
      sql += "     , MOUMI_MUSER      US  \n";
      sql += " WHERE A.DEL_YN = NVL(:delYn, A.DEL_YN)   \n";
      sql += "   AND A.DOC_ID = :docId  \n";
      sql += "   AND A.DOC_REPORT_TYPE = :docReportType  \n";
      // (+) is an Oracle outer join, so share rows whose user is missing are still returned, with
      // null user columns.
      sql += "   AND A.USER_ID = US.ID(+)   \n";      
      sql += " ORDER BY A.ID   \n";

      // values are bound as parameters instead of being concatenated into the SQL
      Map<String, Object> sqlParams = new HashMap<>();
      sqlParams.put( "delYn", String.valueOf( delYn));
      sqlParams.put( "docId", docId);
      sqlParams.put( "docReportType", String.valueOf( docReportType));

      // Runs with its own parameter map and leaves the service's stored queries and params
      // untouched.
      Query q = pm.newQuery("javax.jdo.query.SQL", sql);
      return (List<Object[]>)q.executeWithMap( sqlParams);
   }
}
