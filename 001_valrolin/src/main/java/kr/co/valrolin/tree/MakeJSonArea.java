/*
 * Builds a JSON array of area-tree nodes for one HTTP request and prints it, with the constructor
 * running the whole request. An AREA request goes through makeGroupSql and group2JSon; any other
 * request goes through makeTreeSql and dept2JSon, then optionally user2JSon. Each builder stores
 * its query in the shared sql and sqlParams fields that the next appender reads, so the builder
 * must come first. Records collect in sbuf with trailing commas counted by dataCnt, and the last
 * comma is stripped before the array is printed.
 */
package kr.co.valrolin.tree;

import java.io.PrintWriter;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

public class MakeJSonArea extends DBManager {

	public int dataCnt = 0;
	public int sysAuth;
	public String userId;
	public String sql = null;
	// bind values for the placeholders in sql
	private Object[] sqlParams = new Object[0];
	public PrintWriter out = null;
	public StringBuffer sbuf = new StringBuffer();

	/**
	 * Any exception, including a NullPointerException from a missing id parameter, is caught and
	 * printed, and then nothing reaches the response.
	 */
	public MakeJSonArea(HttpServletRequest req, HttpServletResponse res){
		try{
			
			res.setContentType("text/html;charset=euc-kr");
			
			// get request param
			sysAuth = HttpSSOLogin.getSysAuth(req);
			userId = HttpSSOLogin.getLoginID(req);

			out= res.getWriter();

			String id=req.getParameter("id");
			String rootId=req.getParameter("rootId");
			String userYN = MString.checkNull(req.getParameter("userYN"), "N");
			// Only the value AREA selects the group path; the ORGAN default and every other value
			// build the department tree.
			String gubun=MString.checkNull(req.getParameter("gubun"),"ORGAN");

			// The value null, the literal string null and ROOT all mean there is no explicit root.
			if(rootId==null || rootId.equals("null") || rootId.equals("ROOT")) {
				rootId=null;
			}

			sbuf.append("[");

			if(gubun.equals("AREA")){
				makeGroupSql(id,userId);
				group2JSon();
			} else{
				makeTreeSql(id,rootId);
				dept2JSon(); // 부서(지역트리)

				if (userYN.equals("Y")) {
					user2JSon(id); // 사용자 (지역트리)
				}
			}

			sbuf.append("]");

			//마지막 콤마 제거
			if(dataCnt>0) sbuf.deleteCharAt(sbuf.lastIndexOf(","));
			
			out.println(sbuf.toString());

		} catch (java.io.IOException ioex) {
			ioex.printStackTrace();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * None of these branches filter on SEL_TYPE, so the CASE column can return 0 as well as 1;
	 * every branch sorts by NAME.
	 */
	public void makeTreeSql(String id, String rootId){
		
		sql=null;

	   	if(rootId!=null) {    //부서,사용자+부서 직접지정 해야되는경우
			sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN, ";
			sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE, ";
			// AND binds tighter than OR, so the UPPER_DEPT branch ignores the ORGAN IS NOT NULL
			// condition; rootId fills both placeholders.
			sql += "PRIORITY FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID=? ";
			sql += "OR (UPPER_DEPT=? AND ID=ORGAN) ORDER BY NAME";
			sqlParams = new Object[] { rootId, rootId };

		}else if(id.equals("ROOT")){ //지역 트리 최초 로딩시

			sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
			sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
			// Selects top-level rows with SYS_AUTH below 3 and uses no bind values.
			sql += "PRIORITY FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND UPPER_DEPT IS NULL ";
			sql += "AND SYS_AUTH<3 ORDER BY NAME";
			sqlParams = new Object[0];

		}else {

	  		sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
			sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
			// Selects the children of id and skips any row that is its own parent.
			sql += "PRIORITY FROM MOUMI_DEPT WHERE UPPER_DEPT=? AND ID<>UPPER_DEPT AND SYS_AUTH<6 ";
			sql += "ORDER BY NAME";
			sqlParams = new Object[] { id };
		}
	}

	/**
	 * For ROOT, lists the groups visible to userId, adding the SYS_AUTH 2 clause only when the
	 * caller's sysAuth is not 2; any other id lists that group's entries.
	 */
	public void makeGroupSql(String id, String userId){

		sql=null;

	   	if(id.equals("ROOT")) { //지역트리 최초 로딩시

			sql = "SELECT DISTINCT UP.ID PART_ID,UP.NAME DEPT_NAME,UP.USER_ID,UP.ID DEPT_ID,'closed' STATE ";
			sql += "FROM MOUMI_MUSER US,MOUMI_DEPT DT,MOUMI_USER_PART UP LEFT JOIN MOUMI_USER_USER UU ON (UU.PART_ID = UP.ID) ";
			sql += "WHERE DT.ORGAN IS NOT NULL AND US.ID=? AND US.DEPT_ID=DT.ID ";
			sql += "AND (UP.USER_ID=US.ID OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=9) ";
			if(sysAuth!=2) sql += "OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=2)";
			// Closes the parenthesis opened two lines up, so the optional clause must stay before
			// it.
			sql += ") ORDER BY UP.NAME";
			sqlParams = new Object[] { userId };

		}else{

			sql="SELECT PART_ID,NAME DEPT_NAME,'' USER_ID,ID DEPT_ID,'opened' STATE FROM MOUMI_USER_DEPT WHERE " +
					"PART_ID=? ORDER BY NAME";
			sqlParams = new Object[] { id };
		}
	}

	/**
	 * Emits one GROUP node per row; the UPPER, ORGAN, SELTYPE and PRI attributes stay empty.
	 */
	public void group2JSon(){

		int ii=0;
		ResultSet rs = null;

		String state = "closed";
		String pri = "";
		String seltype = "";
		String organ = "";
		String upper = "";
		String deptId = "";
		String userId = "";
		String deptName = "";
		String partId = "";

		try{

			// Returning early on a null result still runs execClose in the finally block.
			rs = execQuery(sql, sqlParams);
			
			if (rs == null) { //결과값 없을 때 빠져나감
				return;
			}

			while (rs.next()){

	    		partId = MString.checkNull(rs.getString(1));
	    		deptName = MString.checkNull(rs.getString(2));
	    		// The GroupCount result replaces the label and is then escaped along with the
	    		// other text.
	    		deptName = new GroupCount().getCount(partId, deptName); //인원수를 체크하여 붙인다.

	    		userId = MString.checkNull(rs.getString(3));
	    		deptId = MString.checkNull(rs.getString(4));
	    		state = MString.checkNull(rs.getString(5));

	    		sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(deptName) + "\",\"attr\": { \"ID\":\"" + deptId + "\", ");
	    		sbuf.append("\"UPPER\":\"" + upper + "\",\"ORGAN\":\"" + organ + "\", \"SELTYPE\":\"" + seltype + "\", ");
	    		sbuf.append("\"PRI\":\"" + pri + "\",\"REL\":\"GROUP\"},\"state\" : \"" + state + "\"}");
	    		sbuf.append(",");

	    		dataCnt++;

	    	} //end while

			// Setting rs to null keeps the finally block from closing it twice.
			close(rs);
			rs = null;

		}catch(java.sql.SQLException sqlex){
			sqlex.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (rs != null) close(rs);
			execClose();
		}
	} //end group2JSon

	/**
	 * Columns are read by position, so the SELECT order in makeTreeSql must stay ID, NAME,
	 * UPPER_DEPT, ORGAN, SEL_TYPE, PRIORITY.
	 */
	public void dept2JSon(){

		int ii=0;
		ResultSet rs = null;

	    String pri = null;
	    String seltype = null;
	    String organ = null;
	    String upper = null;
	    String name = null;
	    String deptId = null;

		try{
			rs = execQuery(sql, sqlParams);
			
			if (rs == null) { //결과값 없을 때 빠져나감
				return;
			}

			while (rs.next()) {
				
	    		deptId = MString.checkNull(rs.getString(1));
	    		name = MString.checkNull(rs.getString(2));
	    		upper = MString.checkNull(rs.getString(3));
	    		organ = MString.checkNull(rs.getString(4));
	    		seltype = MString.checkNull(rs.getString(5));
	    		pri = MString.checkNull(rs.getString(6));

	    		// Escapes ID, UPPER and ORGAN here as well as the name.
	    		sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(name) + "\",\"attr\": { \"ID\":\"" + MakeJSon.jsonText(deptId) + "\", ");
	    		sbuf.append("\"UPPER\":\"" + MakeJSon.jsonText(upper) + "\",\"ORGAN\":\"" + MakeJSon.jsonText(organ) + "\", \"SELTYPE\":\"" + seltype + "\", ");
	    		sbuf.append("\"PRI\":\"" + pri + "\",\"REL\":\"DEPT\"},\"state\" : \"closed\"}");
	    		sbuf.append(",");

	    		dataCnt++;
	    	} //End while

			close(rs);
			rs = null;
			
		} catch(java.sql.SQLException sqlex){
			sqlex.printStackTrace();
		} catch(Exception ex){
			ex.printStackTrace();
		} finally {
			if (rs != null) close(rs);
			execClose();
		}
	}

	/**
	 * Replaces the shared sql with a query for the users of department id.
	 */
	public void user2JSon(String id){
		int ii=0;
		ResultSet rs = null;

		sql = "SELECT ID,NAME,sys_auth FROM MOUMI_MUSER WHERE DEL_TYPE='N' AND DEPT_ID=?";

		try {
			rs = execQuery(sql, new Object[] { id });

			if (rs == null) { //결과값 없을 때 빠져나감
				return;
			}

	    	while (rs.next()) {
				String userId = MString.checkNull(rs.getString(1));
				String name = MString.checkNull(rs.getString(2));
				// This local variable shadows the sysAuth field and holds the listed user's value,
				// not the caller's.
				String sysAuth = MString.checkNull(rs.getString(3));

				// Labels each user as name followed by the ID in parentheses; for example, NAME A
				// and ID u1 give A(u1), and ID is also sent alone as the node ID.
				sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(name) + "(" + MakeJSon.jsonText(userId) + ")\",\"attr\": { \"ID\":\"" + MakeJSon.jsonText(userId) + "\", \"SYSAUTH\":\"" + sysAuth + "\",");
	    		sbuf.append("\"REL\":\"USER\"},\"state\" : \"opened\"}");
				sbuf.append(",");

				dataCnt++;
			}

			close(rs);
			rs = null;

		} catch(java.sql.SQLException sqlex){
			sqlex.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if (rs != null) close(rs);
			execClose();
		}
	}

}
