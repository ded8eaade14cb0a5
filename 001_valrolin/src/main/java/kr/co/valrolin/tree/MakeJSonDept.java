/*
 * Builds the JSON child-node array for an organisation tree request and prints it to the response.
 * The constructor reads the caller's SYS_AUTH and login ID, chooses group mode when gubun is GROUP
 * and department mode otherwise, fills the sql and sqlParams fields through a make*Sql method, and
 * then runs the matching reader, which appends comma-terminated objects to sbuf. In department
 * mode, user rows can follow the department rows. The last comma is stripped once all rows are in.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

public class MakeJSonDept extends DBManager {
	/**
	 * Shared by every reader; a value above zero means sbuf holds at least one trailing comma to
	 * remove.
	 */
	public int dataCnt = 0;
	public int sysAuth;
	public String userId;
	public String sql = null;
	public PrintWriter out = null;
	public StringBuffer sbuf = new StringBuffer();
	// bind values for the placeholders in sql
	private Object[] sqlParams = new Object[0];
	
	public MakeJSonDept(HttpServletRequest req, HttpServletResponse res) {
		try {
			// The charset must be set before getWriter for the writer to encode in euc-kr.
			res.setContentType("text/html;charset=euc-kr");
			sysAuth = HttpSSOLogin.getSysAuth(req);
			userId = HttpSSOLogin.getLoginID(req);
			out = res.getWriter();
			
			String id = req.getParameter("id");
			String rootId = req.getParameter("rootId");
			String userYN = MString.checkNull(req.getParameter("userYN"),"N");
			String gubun = MString.checkNull(req.getParameter("gubun"),"ORGAN");

			// 부서들만 보여주는 상황
			if(rootId==null||rootId.equals("null")||rootId.equals("ROOT")) {
				rootId = null;
			}
			sbuf.append("[");
			// Only the exact value GROUP selects group mode; the ORGAN default and every other
			// value fall through to the department tree.
			if(gubun.equals("GROUP")) {
				makeGroupSql(id, userId);
				group2JSon();
			} else {
				// When rootId is null and id is missing too, makeTreeSql throws
				// NullPointerException, the catch logs it, and no output is written.
				makeTreeSql(id, rootId);
				dept2JSon();
				// 하위 인사들이 필요하면
				if(userYN.equals("Y")) {
					// The same id is used as DEPT_ID, so the members listed are those of the node
					// being expanded.
					user2JSon(id);
				}
			}
			sbuf.append("]");
			// Example: "[{a},{b},]" loses the comma before "]". An empty result is just "[]",
			// where lastIndexOf gives -1, so the removal is skipped.
			if(dataCnt>0) {
				sbuf.deleteCharAt(sbuf.lastIndexOf(","));
			}
			out.println(sbuf.toString());
		} catch(IOException ioex) {
			ioex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void makeTreeSql(String id, String rootId) {
		sql = null;
		// The bind array is cleared first, because the ROOT branch uses none.
		sqlParams = new Object[0];
		if(rootId!=null) {
			sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN, ";
			sql+= "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE, ";
			// AND groups before OR: this matches the root row when its ORGAN is not null, or rows
			// under the root whose ID equals ORGAN. Both placeholders receive rootId.
			sql+= "PRIORITY FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND ID=? ";
			sql+= "OR (UPPER_DEPT=? AND ID=ORGAN) ORDER BY NAME";
			sqlParams = new Object[] {rootId, rootId};
		} else if(id.equals("ROOT")) {
			sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
			sql+= "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
			// Rows with no parent, a set ORGAN and SYS_AUTH under 3 form the first level.
			sql+= "PRIORITY FROM MOUMI_DEPT WHERE ORGAN IS NOT NULL AND UPPER_DEPT IS NULL ";
			sql+= "AND SYS_AUTH<3 ORDER BY NAME";
		} else {
			sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
			sql+= "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
			// Lists the children of id, leaves out a row that names itself as its parent, and
			// limits SYS_AUTH to under 6.
			sql+= "PRIORITY FROM MOUMI_DEPT WHERE UPPER_DEPT=? AND ID<>UPPER_DEPT AND SYS_AUTH<6 ";
			sql+= "ORDER BY NAME";
			sqlParams = new Object[] {id};
		}
	}
	
	/**
	 * Selects a query over parts and their departments according to whether id is ROOT.
	 */
	public void makeGroupSql(String id, String userId) {
		sql = null;
		sqlParams = new Object[0];
		if(id.equals("ROOT")) {
			sql = "SELECT DISTINCT UP.ID PART_ID,UP.NAME DEPT_NAME,UP.USER_ID,UP.ID DEPT_ID,'closed' STATE ";
			sql+= "FROM MOUMI_MUSER US,MOUMI_DEPT DT,MOUMI_USER_PART UP LEFT JOIN MOUMI_USER_USER UU ON (UU.PART_ID = UP.ID) ";
			sql+= "WHERE DT.ORGAN IS NOT NULL AND US.ID=? AND US.DEPT_ID=DT.ID ";
			// Covers parts whose owner is the login user or any SYS_AUTH 9 user, and joins the
			// user's department so that ORGAN must be set.
			sql+= "AND (UP.USER_ID=US.ID OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=9) ";
			// A caller whose own SYS_AUTH is 2 does not get the extra parts owned by SYS_AUTH 2
			// users.
			if(sysAuth!=2) {
				sql+= "OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=2)";
			}
			sql+= ") ORDER BY UP.NAME";
			sqlParams = new Object[] {userId};
		} else {
			// The constant columns give a blank USER_ID and the state opened, so rows line up with
			// what group2JSon expects.
			sql = "SELECT PART_ID,NAME DEPT_NAME,'' USER_ID,ID DEPT_ID,'opened' STATE FROM MOUMI_USER_DEPT WHERE PART_ID=? ORDER BY NAME";
			sqlParams = new Object[] {id};
		}
	}
	
	/**
	 * Writes each group row as a GROUP node; its UPPER, ORGAN, SELTYPE and PRI stay at their empty
	 * initial values.
	 */
	public void group2JSon() {
		int ii = 0;
		ResultSet rs = null;
		String state = "closed";
		String pri = "", seltype = "", organ = "", upper = "";
		String deptId = "", userId = "", deptName = "", partId = "";
		try {
			rs = execQuery(sql, sqlParams);
			// An early return still passes through finally, which calls execClose.
			if(rs==null) return;
			while(rs.next()) {
				partId = MString.checkNull(rs.getString(1));
				deptName = MString.checkNull(rs.getString(2));
				// The displayed name is whatever GroupCount returns for this part id and name.
				deptName = new GroupCount().getCount(partId, deptName);
				userId = MString.checkNull(rs.getString(3));
				deptId = MString.checkNull(rs.getString(4));
				state = MString.checkNull(rs.getString(5));
				sbuf.append("{ \"data\":\""+MakeJSon.jsonText(deptName)+"\",\"attr\": { \"ID\":\""+deptId+"\", ");
				sbuf.append("\"UPPER\":\""+upper+"\",\"ORGAN\":\""+organ+"\", \"SELTYPE\":\""+seltype+"\", ");
				sbuf.append("\"PRI\":\""+pri+"\",\"REL\":\"GROUP\"},\"state\" : \""+state+"\"}");
				sbuf.append(",");
				dataCnt++;
			}
			// Setting rs to null after closing keeps the finally block from closing it again.
			this.close(rs);
			rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs!=null) this.close(rs);
			this.execClose();
		}
	}
	
	/**
	 * Turns each row of the makeTreeSql query into a closed DEPT node.
	 */
	public void dept2JSon() {
		int ii = 0;
		ResultSet rs = null;
		String pri = null, seltype = null, organ = null, upper = null;
		String name = null;
		String deptId = null;
		try {
			rs = execQuery(sql, sqlParams);
			if(rs==null) return;
			while(rs.next()) {
				deptId = MString.checkNull(rs.getString(1));
				name = MString.checkNull(rs.getString(2));
				upper = MString.checkNull(rs.getString(3));
				organ = MString.checkNull(rs.getString(4));
				seltype = MString.checkNull(rs.getString(5));
				pri = MString.checkNull(rs.getString(6));
				sbuf.append("{ \"data\":\""+MakeJSon.jsonText(name)+"\",\"attr\": { \"ID\":\""+deptId+"\", ");
				sbuf.append("\"UPPER\":\""+upper+"\",\"ORGAN\":\""+organ+"\", \"SELTYPE\":\""+seltype+"\", ");
				sbuf.append("\"PRI\":\""+pri+"\",\"REL\":\"DEPT\"},\"state\" : \"closed\"}");
				sbuf.append(",");
				dataCnt++;
			}
			this.close(rs);
			rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs!=null) this.close(rs);
			this.execClose();
		}
	}
	
	/**
	 * Appends an opened USER node, labelled name(id), for each member of department id whose
	 * DEL_TYPE is 'N'. It replaces the shared sql string.
	 */
	public void user2JSon(String id) {
		int ii = 0;
		ResultSet rs = null;
		String userId = null, name = null, sysAuth = null;
		try {
			sql = "SELECT ID,NAME,sys_auth FROM MOUMI_MUSER WHERE DEL_TYPE='N' AND DEPT_ID=?";
			rs = execQuery(sql, new Object[] {id});
			if(rs==null) return;
			while(rs.next()) {
				userId = MString.checkNull(rs.getString(1));
				name = MString.checkNull(rs.getString(2));
				sysAuth = MString.checkNull(rs.getString(3));
				sbuf.append("{ \"data\":\""+MakeJSon.jsonText(name)+"("+userId+")\",\"attr\": { \"ID\":\""+userId+"\", \"SYSAUTH\":\""+sysAuth+"\",");
				sbuf.append("\"REL\":\"USER\"},\"state\" : \"opened\"}");
				sbuf.append(",");
				dataCnt++;
			}
			this.close(rs);
			rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs!=null) this.close(rs);
			this.execClose();
		}
	}
}
