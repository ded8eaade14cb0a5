/*
 * Builds the board list query for one group, with an optional title or writer-name filter, and
 * stores it as the count query, search query and params. BaseService then runs these.
 */
package kr.co.valrolin.service;

import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BoardService extends BaseService{
   private static final Logger LOG = LoggerFactory.getLogger(BoardService.class);

   public BoardService(){
   }
   
   public BoardService( PersistenceManager pm){
      super( pm);
   }   
   
   /**
    * params must hold groupId, plus findOption and findWord when filtering. For example,
    * findOption "title" with findWord "abc" matches any title containing "abc". Option values
    * other than the two checked add no filter.
    */
   public void createBoardListQuery(Map params) throws Exception{
      StringBuilder sbSearch = new StringBuilder();
      String findOption = (String)params.get("findOption");
      String findWord = (String)params.get("findWord");

      sbSearch.append( "SELECT                                                    \n" );
      sbSearch.append( "  A0.POPUP_YN AS popupYn                                  \n" );
      sbSearch.append( "  , A0.ID AS id                                           \n" );
      sbSearch.append( "  , A0.WRITE_DATE AS writeDate                            \n" );
      sbSearch.append( "  , A0.TITLE AS title                                     \n" );
      sbSearch.append( "  , us.name AS userName                     \n" );
      sbSearch.append( "  , DT.NAME AS deptName                                   \n" );
      sbSearch.append( "  , A0.VISIT AS visit                                     \n" );
      // rowNo numbers rows newest first; the paging wrapper filters on it with ROWNO BETWEEN
      // :startNo AND :endNo.
      sbSearch.append( "  , ROW_NUMBER() OVER (ORDER BY A0.WRITE_DATE DESC) AS rowNo \n" );
      sbSearch.append( "FROM                                                      \n" );
      sbSearch.append( "  MOUMI_BOARD A0                                          \n" );
      sbSearch.append( "  ,MOUMI_MUSER US                                         \n" );
      sbSearch.append( "  ,MOUMI_DEPT DT                                          \n" );
      sbSearch.append( "WHERE                                                     \n" );
      sbSearch.append( "  US.ID = A0.USER_ID                                      \n" );
      sbSearch.append( "  AND US.DEPT_ID = DT.ID                                  \n" );
      sbSearch.append( "  AND US.DEPT_ID = DT.ID                                  \n" );
      sbSearch.append( "  AND A0.GROUP_ID = :groupId                              \n" );

      if( !MString.isNull(findOption) && !MString.isNull(findWord) ) {
         if( findOption.equals("title")) {
            sbSearch.append( "  AND A0.TITLE LIKE '%' || :findWord || '%'               \n" );
         }
         else if( findOption.equals("mUser.name")) {
            sbSearch.append( "  AND us.name LIKE '%' || :findWord || '%'  \n" );
         }
      }
      
      // The count query is copied before ORDER BY is appended, so the count SQL has no ORDER BY
      // and only the search SQL gets one.
      setCountQuery(sbSearch);
      setParams(params);
      
      sbSearch.append( "ORDER BY WRITEDATE DESC                                   \n" );
      
      // Stores sbSearch itself, so a later convertToPagenatingQuery also changes this builder.
      setSearchQuery(sbSearch);

      if( LOG.isDebugEnabled()){
         LOG.debug( "query={}", sbSearch.toString());
      }      
   }   
}
