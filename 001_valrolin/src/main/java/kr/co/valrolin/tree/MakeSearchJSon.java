/*
 * Answers a tree-search request by writing a JSON array of node ids, each prefixed with "#", to
 * the response. The constructor does all the work. It seeds the list with the start id, then picks
 * a search by the gubun parameter: users, one of three group kinds, or departments by default.
 * Each search appends matching ids to the shared list, and the user and department searches also
 * walk up each parent chain through getSearchLoop. The search methods open the shared con field
 * and close it in finally, so getSearchLoop only works when called from inside them.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBPool;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.service.StatisticsService;
import kr.co.valrolin.service.vo.SearchVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * getConnection comes from DBPool; each search method takes a fresh connection from it.
 */
public class MakeSearchJSon extends DBPool {
	private static final Logger LOG = LoggerFactory.getLogger(StatisticsService.class);
    /**
     * Always equals list.size(), starting at 1 for the start id, because every add is followed by
     * an increment. The searches stop once it passes 500, so the array ends just past 500 entries.
     */
    public int dataCnt=1; 
    /**
     * Set by getConnection in each search method and closed and nulled in its finally block;
     * between those points getSearchLoop borrows it.
     */
    public Connection con = null;
    public PrintWriter out = null;
    /**
     * Entries are kept in the order found and duplicates are not removed. For example, two matched
     * departments with the same parent both add that parent.
     */
    public ArrayList list = new ArrayList();
    public StringBuffer sbuf = new StringBuffer();
    public String userId = null;
    public MakeSearchJSon(HttpServletRequest req, HttpServletResponse res){
        try{
        	// Non-ASCII text is encoded as EUC-KR by the writer; toJsonText escapes only quotes,
        	// markup and control characters.
        	res.setContentType("text/html;charset=euc-kr");
        	userId = HttpSSOLogin.getLoginID(req);
            // getWriter is called after setContentType so the writer picks up the EUC-KR charset.
            out = res.getWriter();
            String startId = req.getParameter("startId");
            // Any value other than USER or the three GROUP kinds, including a missing one that
            // defaults to ORGAN, runs the department search.
            String gubun= MString.checkNull(req.getParameter("gubun"),"ORGAN");
            String keyWord = req.getParameter("keyWord");
            // Re-reads the parameter's characters as ISO-8859-1 bytes and decodes those bytes as
            // UTF-8. For example, "é" sent as UTF-8 bytes C3 A9 and read as two Latin-1 characters
            // comes back as "é".
            if(keyWord!=null) keyWord = new String(keyWord.getBytes("8859_1"),"UTF-8"); 
            // The start id is always the first entry, so the array is never empty; a missing
            // startId becomes "#null".
            list.add("#"+startId);
            if (gubun.equals("USER") )
            {
        		getSearchUserData(keyWord);
            }
            else if(gubun.equals("GROUP") || gubun.equals("GROUP_AREA") || gubun.equals("GROUP_DEPT") ){
            	getSearchGroupData(keyWord,gubun, userId);
            }
            else {       	
	            this.getSearchData(keyWord);            
            }
            
            // Each entry becomes a quoted, escaped string plus a comma, so entries #A and #B give
            // ["#A","#B",] at this point.
            sbuf.append("[");
            for(int i = 0;i < list.size();i++) {
                sbuf.append("\""+toJsonText(list.get(i)) + "\",");
            } 
            sbuf.append("]");
            // Drops the trailing comma before "]", giving ["#A","#B"]. The start entry guarantees
            // at least one comma exists.
            sbuf.deleteCharAt(sbuf.lastIndexOf(","));
            out.println(sbuf.toString());
        }catch(IOException ioex) {
            ioex.printStackTrace();
        }catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Makes a value safe inside a JSON double-quoted string served as HTML. Each listed character
     * becomes a backslash, a "u" and four lowercase hex digits; for example '<' (0x3c) becomes
     * backslash u 003c, so a value cannot end the string or open a tag.
     */
    private static String toJsonText(Object value) {
        // String.valueOf turns a null entry into the text null instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '\''
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    
    /**
     * Finds users whose ID or name contains the keyword, limited to users with DEL_TYPE 'N' whose
     * DEPT_ID matches a MOUMI_DEPT row. For each, it adds the user id, the department id, and that
     * department's ancestors via getSearchLoop.
     */
    public void getSearchUserData(String keyWord){
        ResultSet rs = null;
        PreparedStatement stmt = null;        
        String sql = "";

        sql += "SELECT A.ID   \n";
        sql += "     , A.NAME   \n";
        sql += "     , A.DEPT_ID   \n";
        sql += "  FROM ( SELECT US.ID   \n";
        sql += "                , us.name AS NAME   \n";
        sql += "                , US.DEPT_ID    \n";
        sql += "             FROM MOUMI_MUSER  US   \n";
        sql += "                , MOUMI_DEPT   DT   \n";
        sql += "            WHERE US.DEL_TYPE = 'N'   \n";
        sql += "              AND US.DEPT_ID = DT.ID   \n";
        sql += "       ) A    \n";
        // Both placeholders get the same keyword, and the surrounding % signs make each test a
        // contains match.
        sql += " WHERE A.ID LIKE  '%' || "+ "?" +" || '%'   \n";
        sql += "    OR A.NAME LIKE '%' || "+ "?" +" || '%'   \n";
        String sId = "";
        String sName = "";
        String tmp = "";
        try{
            con = this.getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, keyWord );
            stmt.setString(2, keyWord );
            rs = stmt.executeQuery();
            // Rows are collected first so the result set is closed before getSearchLoop runs its
            // own queries on the same con.
            ArrayList<SearchVO> searchList = new ArrayList<SearchVO>();
            while(rs.next()) {
               sId = rs.getString(1);
               sName = rs.getString(1);
               tmp = rs.getString(3);
               // Rows with a null or empty id are dropped and never reach the list.
               if( sId != null && !sId.equals("")) {
            	   SearchVO tmpSearchUser = new SearchVO();
            	   tmpSearchUser.setId(sId); 
            	   tmpSearchUser.setName(sName); 
            	   tmpSearchUser.setDeptId(tmp);
            	   searchList.add(tmpSearchUser);
               }
            }
            
            if(rs != null) 
            	rs.close();
            
            for (SearchVO searchData : searchList) {
            	list.add("#"+searchData.getId());
            	dataCnt++;
                // Returning here still runs finally, which closes con; the constructor then prints
                // whatever the list holds.
                if(dataCnt>500) {
                	return;
                }
                
                // A user with no department adds only its own id, and no ancestor walk runs.
                if( searchData.getDeptId() != null && !searchData.getDeptId().equals("")) {
                	list.add("#"+searchData.getDeptId());
                	dataCnt++;
                    if(dataCnt>500) {
                    	return;
                    }
                	// Must run before finally closes con, because getSearchLoop prepares
                	// statements on the shared field without opening a connection.
                	this.getSearchLoop(searchData.getDeptId());                      
                }                
			}
             
        }catch(SQLException sqlex){
            sqlex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(rs != null){
                try{
                    rs.close(); 
                    rs = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(stmt != null){
                try{
                    stmt.close(); 
                    stmt = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(con != null){
                try{
                    con.close();
                    con = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }    
        }

    }    
    
    /**
     * Finds departments whose NAME contains the keyword. For each, it adds the parent (ORGAN when
     * UPPER_DEPT is null, through NVL) and then that parent's ancestors. The matched department's
     * own id is not added.
     */
    public void getSearchData(String keyWord){
        ResultSet rs = null;
        PreparedStatement stmt = null;        
        String sql = "SELECT NVL(UPPER_DEPT, ORGAN) AS UPPER_DEPT FROM MOUMI_DEPT WHERE NAME LIKE '%' || ? || '%' ";
        try{
            con = this.getConnection();
            stmt = con.prepareStatement(sql);
            stmt.setString(1, keyWord );
            rs = stmt.executeQuery();
            ArrayList<SearchVO> searchList = new ArrayList<SearchVO>();
            
            while(rs.next()) {
               String tmpUpperDept = rs.getString(1);
               // Rows whose parent and ORGAN are both null or empty are skipped.
               if( tmpUpperDept != null && !tmpUpperDept.equals("")) {
            	   SearchVO tmpSearch = new SearchVO();
            	   tmpSearch.setUpperDept(tmpUpperDept);
            	   searchList.add(tmpSearch);
               }
            }
            
            if(rs != null) 
            	rs.close();
            
            // Example: a match with UPPER_DEPT D2, where D2's parent is D1 and D1 has no parent,
            // adds #D2 and then #D1 through getSearchLoop.
            for (SearchVO searchData: searchList) {
            	String tmpUpperDept = searchData.getUpperDept();
            	list.add("#"+tmpUpperDept);
            	dataCnt++;
                if(dataCnt>500) {
                	return;
                }   
            	
            	// Runs while con is still open; the finally block below closes it only after every
            	// ancestor walk.
            	getSearchLoop(tmpUpperDept);
			} 


        }catch(SQLException sqlex){
            sqlex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(rs != null){
                try{
                    rs.close(); 
                    rs = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(stmt != null){
                try{
                    stmt.close(); 
                    stmt = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(con != null){
                try{
                    con.close();
                    con = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }    
        }

    }    
    /**
     * Returns part ids and adds each one as found, without an ancestor walk. The base query always
     * matches MOUMI_USER_DEPT names containing the keyword. Each gubun UNIONs in active (USE_YN
     * 'Y') MOUMI_USER_PART rows whose NAME contains it, owned by a different set of users.
     */
    public void getSearchGroupData(String keyWord, String strGubun, String strUserId){
        ResultSet rs = null;
        PreparedStatement stmt = null;        
        String sql = "SELECT PART_ID FROM MOUMI_USER_DEPT WHERE NAME LIKE '%' || ? || '%'   \n";
        // GROUP adds parts owned by users with SYS_AUTH 9 whose department has an ORGAN.
        if(strGubun.equals("GROUP")) {
	        sql +="UNION  \n";
        
	        sql +="SELECT UP.ID    AS PART_ID     \n";
	        // Each fragment ends in a newline, so the -- SQL comment covers only that
	        // commented-out column and not the rest of the query.
	        sql +="   --, UP.NAME  AS DEPT_NAME   \n";
	        sql +="   --, UP.USER_ID              \n";
	        sql +="   --, UP.ID    AS DEPT_ID     \n";
	        sql +="   --, 'closed'  AS STATE      \n";
	        sql +="  FROM MOUMI_MUSER  US         \n";
	        sql +="     , MOUMI_DEPT  DT          \n";
	        sql +="     , MOUMI_USER_PART  UP     \n";
	        sql +=" WHERE DT.ORGAN IS NOT NULL  \n";
	        sql +="   AND US.DEPT_ID=DT.ID  \n";
	        sql +="   AND (UP.USER_ID=US.ID AND UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=9))  \n";
	        sql +="   AND UP.USE_YN = 'Y'  \n";
	        sql +="   AND UP.NAME LIKE '%' || ? || '%'   \n";
	        // ORDER BY after the UNION sorts all rows by PART_ID; UNION also removes duplicate ids
	        // between the two halves.
	        sql +=" ORDER BY 1  \n";
        }
        // GROUP_AREA adds parts owned by SYS_AUTH 7 users whose department has the same ORGAN as
        // the department of the user bound at the inner US.ID placeholder. If that user has no
        // row, the scalar subquery yields no value and this half matches nothing.
        if(strGubun.equals("GROUP_AREA")) {
	        sql +="UNION  \n";
	        sql += " SELECT UP.ID    AS PART_ID       \n" ;
	        sql += "    --, UP.NAME  AS DEPT_NAME     \n" ;
	        sql += "    --, UP.USER_ID                \n" ;
	        sql += "    --, UP.ID    AS DEPT_ID       \n" ;
	        sql += "    --, 'closed' AS STATE         \n" ;
	        sql += "   FROM MOUMI_MUSER US      \n" ;
	        sql += "      , MOUMI_DEPT DT       \n" ;
	        sql += "      , MOUMI_DEPT GR       \n" ;
	        sql += "      , MOUMI_USER_PART UP  \n" ;
	        sql += " WHERE DT.ORGAN IS NOT NULL   \n" ;
	        sql += "   AND US.DEPT_ID=DT.ID   \n" ;
	        sql += "   AND DT.ORGAN = GR.ID   \n" ;
	        sql += "   AND UP.USER_ID=US.ID   \n" ;
	        sql += "   AND UP.USE_YN = 'Y'    \n" ;
	        sql += "   AND UP.USER_ID IN (    \n" ;
	        sql += "                      SELECT US.ID   \n" ;
	        sql += "                        FROM MOUMI_MUSER US  \n" ;
	        sql += "                           , MOUMI_DEPT DT   \n" ;
	        sql += "                       WHERE US.SYS_AUTH=7   \n" ;
	        sql += "                         AND US.DEPT_ID = DT.ID   \n" ;
	        sql += "                         AND DT.ORGAN = ( SELECT GR.ID   \n" ;
	        sql += "                                            FROM MOUMI_MUSER US   \n" ;
	        sql += "                                               , MOUMI_DEPT DT    \n" ;
	        sql += "                                               , MOUMI_DEPT GR    \n" ;
	        sql += "                                           WHERE US.ID= ?   \n" ;
	        sql += "                                             AND US.DEPT_ID = DT.ID   \n" ;
	        sql += "                                             AND DT.ORGAN = GR.ID    \n" ;
	        sql += "                                        )   \n" ;
	        sql += "                     )    \n" ;
	        sql += "   AND UP.NAME LIKE '%' || ? || '%'   \n";
	        sql += " ORDER BY 1   \n";
        }
        
        // GROUP_DEPT adds parts owned by any user in the same department as the bound user,
        // whatever that user's SYS_AUTH.
        if(strGubun.equals("GROUP_DEPT")) {
	        sql +="UNION  \n";
	        sql +="SELECT UP.ID    AS PART_ID       \n";
	        sql +="   --, UP.NAME  AS DEPT_NAME     \n";
	        sql +="   --, UP.USER_ID                \n";
	        sql +="   --, UP.ID    AS DEPT_ID       \n";
	        sql +="   --, 'closed'  AS STATE        \n";
	        sql +="  FROM MOUMI_MUSER US        \n";
	        sql +="     , MOUMI_DEPT DT         \n";
	        sql +="     , MOUMI_DEPT GR         \n";
	        sql +="     , MOUMI_USER_PART UP    \n";
	        sql +=" WHERE DT.ORGAN IS NOT NULL   \n";
	        sql +="   AND US.DEPT_ID=DT.ID       \n";
	        sql +="   AND DT.ORGAN = GR.ID       \n";
	        sql +="   AND UP.USER_ID=US.ID       \n";
	        sql +="   AND UP.USE_YN = 'Y'        \n";
	        sql +="   AND UP.USER_ID IN (        \n";
	        sql +="                      select us.id    \n";
	        sql +="                        from moumi_muser us   \n";
	        sql +="                           , moumi_dept dt    \n";
	        sql +="                       where us.dept_id = dt.ID   \n";
	        sql +="                         and dt.id = ( SELECT dt.ID    \n";
	        sql +="                                         FROM MOUMI_MUSER US   \n";
	        sql +="                                            , MOUMI_DEPT DT    \n";
	        sql +="                                        WHERE US.ID= ?   \n";
	        sql +="                                          and US.DEPT_ID = dt.id    \n";
	        sql +="                                     )   \n";
	        sql +="                     )    \n";
	        sql +="   AND UP.NAME LIKE '%' || ? || '%'   \n";
	        sql +=" ORDER BY 1    \n";  
        }
        try{
            con = this.getConnection();
            stmt = con.prepareStatement(sql);
            // Bindings follow placeholder order in the text: the base keyword first. For GROUP the
            // second keyword follows; for GROUP_AREA and GROUP_DEPT the inner user id comes before
            // the final keyword.
            stmt.setString(1, keyWord );
            if(strGubun.equals("GROUP"))
            	stmt.setString(2, keyWord);
            if(strGubun.equals("GROUP_AREA")) {
            	// Binds the userId field set in the constructor from the SSO login.
            	stmt.setString(2, userId);
            	stmt.setString(3, keyWord);
            }
            if(strGubun.equals("GROUP_DEPT")) {
            	stmt.setString(2, userId);
            	stmt.setString(3, keyWord);
            }
            
            rs = stmt.executeQuery();
            while(rs.next()) {
            	String tmp = rs.getString(1);
            	if( tmp != null && !tmp.equals("")) {
            		list.add("#"+tmp);
            		dataCnt++;
                	// Returning here still runs finally, so the statement, result set and con are
                	// released.
                	if(dataCnt>500) {
                		return;
                	}
            	}
            }            

        }catch(SQLException sqlex){
            sqlex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(rs != null){
                try{
                    rs.close(); 
                    rs = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(stmt != null){
                try{
                    stmt.close(); 
                    stmt = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(con != null){
                try{
                    con.close();
                    con = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }    
        }
        
    }
    
    /**
     * Walks up the department chain from tmpp, adding each UPPER_DEPT as "#id" and recursing on
     * it. It stops when a department has no parent or names itself, or when dataCnt passes 500.
     * Example: from D3 with parent D2 and grandparent D1, it adds #D2 and then #D1. It uses the
     * caller's con and releases only its own statement and result set.
     */
    public void getSearchLoop(String tmpp){
    	 // This entry check bounds the recursion and also ends walks around parent cycles longer
    	 // than one step, such as A to B to A.
    	 if(dataCnt > 500) {
        	 return;
         }
        ResultSet rs = null;
        PreparedStatement stmt = null;        
        String sql = "SELECT UPPER_DEPT    \n";
        sql += "  FROM MOUMI_DEPT    \n";
        sql += " WHERE ID = ?  \n";
        // Excluding a parent equal to the id stops a department that lists itself as parent from
        // recursing forever.
        sql += "   AND (UPPER_DEPT IS NOT NULL AND UPPER_DEPT <> ?)  \n";
        try{
            stmt = con.prepareStatement(sql);
            stmt.setString(1, tmpp);
            stmt.setString(2, tmpp);
            rs = stmt.executeQuery();
            // Only the first row is read; any further rows with the same ID are ignored.
            if(rs.next()) {
                String tmp1 = rs.getString(1);
                if(tmp1 != null && !tmp1.equals("")) {
                	list.add("#"+tmp1);
                	dataCnt++;
                	getSearchLoop(tmp1); 
                }                
            }
        }catch(SQLException sqlex){
            sqlex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(rs != null){
                try{
                    rs.close(); 
                    rs = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            if(stmt != null){
                try{
                    stmt.close(); 
                    stmt = null;
                }catch(SQLException sqlex){
                    sqlex.printStackTrace();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        
    }

}
