/*
 * Answers a tree widget's request for one level of an organization or group tree with a JSON array
 * of nodes, doing all the work in the constructor. The constructor reads the request and picks a
 * SQL builder by the gubun parameter. That builder leaves a query in the shared sql and params
 * fields, and the matching *2JSon method runs it through execQuery, appending one object per row
 * to sbuf. Each object is followed by a comma and counted in dataCnt, so the constructor can strip
 * the last comma before printing the buffer. Each runner calls execClose in its finally block, and
 * every string value passes through jsonText before it is written.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

/**
 * 조직도  Tree JSON 파일 만들기
 */
public class MakeJSon extends DBManager {
	/**
	 * Counts the node objects appended to sbuf. Only when it is above zero does the constructor
	 * delete the trailing comma, so an empty result prints [] unchanged.
	 */
	public int dataCnt = 0; // JSON data 건수
	public int sysAuth; // 업무권한 상수
	/**
	 * Login ID read from the SSO request. The AREA and DEPT group queries bind it at the ROOT
	 * level to find the user's own organ or department.
	 */
	public String userId; // 로그인 ID
	/**
	 * sql and params work as a pair shared by builders and runners. Each builder resets both and
	 * fills params with one value per ? placeholder, or leaves it empty when the query has none.
	 */
	public String sql = null; // SQL
	private Object[] params = new Object[0]; // SQL 바인드 변수
	public PrintWriter out = null; // JSON Stream Object
	/**
	 * Holds the whole JSON array, which is written to out only once, at the end of the
	 * constructor.
	 */
	public StringBuffer sbuf = new StringBuffer(); // JSON data를 위한 문자열

	/**
	 * Tree 생성하기
	 * @param req
	 * @param res
	 */
	public MakeJSon(HttpServletRequest req, HttpServletResponse res) {
		try {
			// The JSON is sent under an HTML content type with the EUC-KR charset, and the writer
			// fetched below encodes the Korean names in that charset.
			res.setContentType("text/html;charset=euc-kr"); // 조직리스트 정보를 JSON으로 넘김
			sysAuth = HttpSSOLogin.getSysAuth(req);
			userId = HttpSSOLogin.getLoginID(req);

			// The servlet API takes the charset from the content type when getWriter is called, so
			// this call has to come after setContentType.
			out = res.getWriter();

			String id = req.getParameter("id"); // 부서/팀/장의 ID
			String rootId = MString.checkNull(req.getParameter("rootId"), null); // 검색설정에 의해 부서를 찾은 경우
			String deptId = req.getParameter("rel"); // 조직구분
			String userYN = MString.checkNull(req.getParameter("userYN"), "N"); // 조직의 USER를 포함시키는지 여부 Y-포함,
			String gubun = MString.checkNull(req.getParameter("gubun"), "ORGAN"); // 사용자그룹설정에서 사용되는 구분
			
			// The literal texts "null" and "ROOT" count as no search root. Only a real department
			// ID sent as rootId makes makeTreeSql fetch that single department.
			if(rootId == null || rootId.equals("null") || rootId.equals("ROOT")) rootId = null;

			// COMMON, AREA and DEPT build group trees through group2JSon. Any other gubun,
			// including the default ORGAN, builds the organization tree.
			sbuf.append("[");
			if(gubun.equals("COMMON")) { // 공통그룹
				// A missing id parameter makes id.equals throw inside the builder. The exception
				// lands in the catch below, so nothing is printed to the response.
				makeGroupCommonSql(id, userId);
				group2JSon(id);
			} else if(gubun.equals("AREA")) {
				makeGroupAreaSql(id, userId);
				group2JSon(id);
			} else if(gubun.equals("DEPT")) {
				makeGroupDeptSql(id, userId, deptId);
				group2JSon(id);
			} else {
				// makeTreeSql must run first, because dept2JSon executes whatever sql and params
				// it left behind.
				makeTreeSql(id,rootId);	// 일반조직도
				dept2JSon();
				// user2JSon replaces sql and params with its own user query, so it must follow
				// dept2JSon. The users of department id are appended after its sub-departments in
				// the same array.
				if(userYN.equals("Y"))	user2JSon(id);// 조직의 USER를 포함시키는 경우
			}

			sbuf.append("]");
			// Each node ends with a comma, so the last comma in the buffer is the one before the
			// closing bracket: "[{a},{b},]" becomes "[{a},{b}]". With no rows nothing is removed.
			if(dataCnt > 0) sbuf.deleteCharAt(sbuf.lastIndexOf(","));
			// An exception anywhere before this line means no output at all, because the catches
			// below only print the stack trace.
			out.println(sbuf.toString());
		} catch(IOException ioex) {
			ioex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 공통그룹용 SQL문 생성하기
	 * @param id 그룹ID
	 * @param userId 사용자ID
	 */
	public void makeGroupCommonSql(String id, String userId) {
		// Both fields are reset so a query from an earlier call cannot carry into this one. The
		// ROOT branch keeps params empty because its query has no placeholder.
		sql = null;
		params = new Object[0];
		// At ROOT the tree lists active groups from MOUMI_USER_PART whose owner has SYS_AUTH 9 and
		// belongs to a selectable, not-out department with an organ. Each row is marked closed.
		if(id.equals("ROOT")) {
			sql = "SELECT UP.ID      AS PART_ID    \n";
		  sql+= "     , UP.NAME   AS DEPT_NAME   \n";
		  sql+= "     , UP.USER_ID               \n";
		  sql+= "     , UP.ID     AS DEPT_ID     \n";
		  sql+= "     , 'closed'  AS STATE       \n";
		  sql+= "     , ''       AS ORGAN_DEPT_NAME       \n";
		  sql+= "     , ''       AS UPPER_DEPT_NAME       \n";
		  // PART_ID_COUNT is the eighth column. It counts the group's members whose department is
		  // still selectable and not out, and group2JSon shows it after the name.
		  sql+= "     , (  \n";
		  sql+= "         SELECT COUNT(A.PART_ID) AS PART_ID_COUNT      \n";
		  sql+= "         FROM MOUMI_USER_DEPT A      \n";
		  sql+= "             , MOUMI_DEPT B     \n";
		  sql+= "         WHERE A.PART_ID = UP.ID   \n";
		  sql+= "             AND A.ID = B.ID    \n";
		  sql+= "             AND B.SEL_TYPE = 'Y' AND B.IS_OUT = 'N'  \n";
		  sql+= "     ) AS PART_ID_COUNT  \n";
		  sql+= "  FROM MOUMI_MUSER  US         \n";
		  sql+= "     , MOUMI_DEPT  DT          \n";
		  sql+= "     , MOUMI_USER_PART  UP     \n";
		  sql+= " WHERE DT.ORGAN IS NOT NULL  \n";
		  sql+= "   AND US.DEPT_ID=DT.ID  \n";
		  sql+= "   AND DT.SEL_TYPE='Y'          \n";
		  sql+= "   AND DT.IS_OUT='N'        \n";
		  sql+= "   AND (UP.USER_ID=US.ID AND UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=9))  \n";
		  sql+= "   AND UP.USE_YN = 'Y'  \n";
		  sql+= " ORDER BY UP.NAME  \n";
		} else {
			// Below ROOT, id is a group ID and the query returns its member departments, marked
			// opened. It has the same first seven columns as the ROOT query but no count.
			sql = "SELECT A.PART_ID    \n";
			sql+= "     , A.NAME       AS DEPT_NAME    \n";
			sql+= "     , ''           AS USER_ID    \n";
			sql+= "     , A.ID         AS DEPT_ID    \n";
			sql+= "     , 'opened'     AS STATE    \n";
			// For ORGAN_DEPT_NAME, a department that is its own organ and has a parent takes its
			// name from the parent's organ; otherwise the name comes from its own organ. For
			// example, dept D with organ D and parent P whose organ is O gives the name of O.
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "  FROM MOUMI_USER_DEPT A    \n";
			sql+= "     , MOUMI_DEPT      DT    \n";
			sql+= " WHERE A.PART_ID = ?     \n";
			sql+= "   AND A.ID = DT.ID    \n";
			sql+= "   AND DT.SEL_TYPE='Y'          \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= " ORDER BY A.NAME    \n";
			params = new Object[] { id };
		}
	}
	
	/**
	 * 영역그룹용 SQL문 생성하기
	 * @param id 트리ID
	 * @param userId 사용자ID
	 */
	public void makeGroupAreaSql(String id, String userId) {
		sql = null;
		params = new Object[0];
		// At ROOT only groups owned by SYS_AUTH 7 users are listed, and only those users whose
		// department belongs to the same organ as the logged-in user's department.
		if(id.equals("ROOT")) {
		  sql = " SELECT UP.ID    AS PART_ID       \n";
		  sql+= "      , UP.NAME  AS DEPT_NAME     \n";
		  sql+= "      , UP.USER_ID                \n";
		  sql+= "      , UP.ID    AS DEPT_ID       \n";
		  sql+= "      , 'closed' AS STATE         \n";
		  sql+= "     , ''       AS ORGAN_DEPT_NAME       \n";
		  sql+= "     , ''       AS UPPER_DEPT_NAME       \n";
		  sql+= "     , (  \n";
		  sql+= "         SELECT COUNT(A.PART_ID) AS PART_ID_COUNT      \n";
		  sql+= "         FROM MOUMI_USER_DEPT A      \n";
		  sql+= "             , MOUMI_DEPT B     \n";
		  sql+= "         WHERE A.PART_ID = UP.ID   \n";
		  sql+= "             AND A.ID = B.ID    \n";
		  sql+= "             AND B.SEL_TYPE = 'Y' AND B.IS_OUT = 'N'  \n";
		  sql+= "     ) AS PART_ID_COUNT  \n";
		  sql+= "   FROM MOUMI_MUSER US      \n";
		  sql+= "      , MOUMI_DEPT DT       \n";
		  sql+= "      , MOUMI_DEPT GR       \n";
	      sql+= "       ,MOUMI_USER_PART UP  \n";
	      sql+= " WHERE DT.ORGAN IS NOT NULL   \n";
	      sql+= "   AND US.DEPT_ID=DT.ID   \n";
		  sql+= "   AND DT.SEL_TYPE='Y'          \n";
		  sql+= "   AND DT.IS_OUT='N'        \n";
	      sql+= "   AND DT.ORGAN = GR.ID   \n";
	      sql+= "   AND UP.USER_ID=US.ID   \n";
	      sql+= "   AND UP.USE_YN = 'Y'    \n";
	      sql+= "   AND UP.USER_ID IN (    \n";
	      sql+= "                      SELECT US.ID   \n";
	      sql+= "                        FROM MOUMI_MUSER US  \n";
	      sql+= "                           , MOUMI_DEPT DT   \n";
	      sql+= "                       WHERE US.SYS_AUTH=7   \n";
	      sql+= "                         AND US.DEPT_ID = DT.ID   \n";
		  sql+= "                         AND DT.SEL_TYPE='Y'          \n";
		  sql+= "                         AND DT.IS_OUT='N'        \n";
	      sql+= "                         AND DT.ORGAN = ( SELECT GR.ID   \n";
	      sql+= "                                            FROM MOUMI_MUSER US   \n";
	      sql+= "                                               , MOUMI_DEPT DT    \n";
	      sql+= "                                               , MOUMI_DEPT GR    \n";
	      // This is the only placeholder in the query and is filled with the login ID through
	      // params below.
	      sql+= "                                           WHERE US.ID=?   \n";
	      sql+= "                                             AND US.DEPT_ID = DT.ID   \n";
		  sql+= "                                             AND DT.SEL_TYPE='Y'          \n";
		  sql+= "                                             AND DT.IS_OUT='N'        \n";
	      sql+= "                                             AND DT.ORGAN = GR.ID    \n";
		  sql+= "                                        )   \n";
	      sql+= "                     )    \n";
	      sql+= " ORDER BY UP.NAME   \n";
	      params = new Object[] { userId };
		} else {
			// Member query for a chosen group, the same one built in makeGroupCommonSql.
			sql = "SELECT A.PART_ID    \n";
			sql+= "     , A.NAME       AS DEPT_NAME    \n";
			sql+= "     , ''           AS USER_ID    \n";
			sql+= "     , A.ID         AS DEPT_ID    \n";
			sql+= "     , 'opened'     AS STATE    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "  FROM MOUMI_USER_DEPT A    \n";
			sql+= "     , MOUMI_DEPT      DT    \n";
			sql+= " WHERE A.PART_ID = ?     \n";
			sql+= "   AND A.ID = DT.ID    \n";
			sql+= "   AND DT.SEL_TYPE='Y'          \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= " ORDER BY A.NAME    \n";
			params = new Object[] { id };
		}
	}
	
	/**
	 * 개인부서용 SQL문 생성하기
	 * @param id 트리ID
	 * @param userId 사용자ID
	 * @param deptId 부서ID
	 */
	public void makeGroupDeptSql(String id, String userId, String deptId) {
		sql = null;
		params = new Object[0];
		// At ROOT the group owners are narrowed to users of the same department as the logged-in
		// user, matched by department ID rather than by organ as in makeGroupAreaSql.
		if(id.equals("ROOT")) {
			sql = "SELECT UP.ID    AS PART_ID       \n";
			sql+= "     , UP.NAME  AS DEPT_NAME     \n";
			sql+= "     , UP.USER_ID                \n";
			sql+= "     , UP.ID    AS DEPT_ID       \n";
			sql+= "     , 'closed' AS STATE         \n";
			sql+= "     , ''       AS ORGAN_DEPT_NAME       \n";
			sql+= "     , ''       AS UPPER_DEPT_NAME       \n";
			sql+= "     , (  \n";
			sql+= "         SELECT COUNT(A.PART_ID) AS PART_ID_COUNT      \n";
			sql+= "         FROM MOUMI_USER_DEPT A      \n";
			sql+= "             , MOUMI_DEPT B     \n";
			sql+= "         WHERE A.PART_ID = UP.ID   \n";
			sql+= "             AND A.ID = B.ID    \n";
			sql+= "             AND B.SEL_TYPE = 'Y' AND B.IS_OUT = 'N'  \n";
			sql+= "     ) AS PART_ID_COUNT  \n";
			sql+= "  FROM MOUMI_MUSER US        \n";
			sql+= "     , MOUMI_DEPT DT         \n";
			sql+= "     , MOUMI_DEPT GR         \n";
			sql+= "     , MOUMI_USER_PART UP    \n";
			sql+= " WHERE DT.ORGAN IS NOT NULL   \n";
			sql+= "   AND US.DEPT_ID=DT.ID       \n";
			sql+= "   AND DT.SEL_TYPE='Y'          \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= "   AND DT.ORGAN = GR.ID       \n";
			sql+= "   AND UP.USER_ID=US.ID       \n";
			sql+= "   AND UP.USE_YN = 'Y'        \n";
			sql+= "   AND UP.USER_ID IN (        \n";
			sql+= "                      select us.id    \n";
			sql+= "                        from moumi_muser us   \n";
			sql+= "                           , moumi_dept dt    \n";
			sql+= "                       where us.dept_id = dt.ID   \n";
			sql+= "                         AND DT.SEL_TYPE='Y'          \n";
			sql+= "                         AND DT.IS_OUT='N'        \n";
			sql+= "                         and dt.id = ( SELECT dt.ID    \n";
			sql+= "                                         FROM MOUMI_MUSER US   \n";
			sql+= "                                            , MOUMI_DEPT DT    \n";
			sql+= "                                        WHERE US.ID=?   \n";
			sql+= "                                          and US.DEPT_ID = dt.id    \n";
			sql+= "                                          AND DT.SEL_TYPE='Y'          \n";
			sql+= "                                          AND DT.IS_OUT='N'        \n";
			sql+= "                                     )   \n";
			sql+= "                     )    \n";
			sql+= " ORDER BY UP.NAME    \n";
			params = new Object[] { userId };
		} else {
			// Member query for a chosen group, the same one built by the other two group builders.
			sql = "SELECT A.PART_ID    \n";
			sql+= "     , A.NAME       AS DEPT_NAME    \n";
			sql+= "     , ''           AS USER_ID    \n";
			sql+= "     , A.ID         AS DEPT_ID    \n";
			sql+= "     , 'opened'     AS STATE    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "  FROM MOUMI_USER_DEPT A    \n";
			sql+= "     , MOUMI_DEPT      DT    \n";
			sql+= " WHERE A.PART_ID = ?     \n";
			sql+= "   AND A.ID = DT.ID    \n";
			sql+= "   AND DT.SEL_TYPE='Y'          \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= " ORDER BY A.NAME    \n";
			params = new Object[] { id };
		}
	}
	
	/**
	 * 그룹설정 정보를 JSON 형태로 만들기
	 * @param id 부서/팀/장 아이디
	 */
	public void group2JSon(String id) {
		int ii = 0;
		ResultSet rs = null;
		// UPPER, ORGAN, SELTYPE and PRI are never read from the group queries. These stay empty
		// strings, so group nodes carry blank values for those attributes.
		String state = "closed", pri = "", seltype = "", organ = "", upper = "";
		String deptId = "", userId = "", deptName = "", partId = "", organdeptname = "", upperdeptname = "";

		try {
			// A null result set ends the method early, and the finally block still runs execClose.
			if((rs = execQuery(sql, params)) == null) return;
			while(rs.next()) {
				partId = MString.checkNull(rs.getString(1));
				deptName = MString.checkNull(rs.getString(2));
				// Only ROOT queries have an eighth column, so the count is read only there. A
				// group named Sales with 3 members shows as Sales(3), and a null count shows as
				// (0).
				if(id.equals("ROOT")) deptName += "("+MString.checkNull(rs.getString(8), "0")+")"; // 건수
				userId = MString.checkNull(rs.getString(3));
				deptId = MString.checkNull(rs.getString(4));
				// The state comes from the query: closed for ROOT groups and opened for member
				// departments.
				state = MString.checkNull(rs.getString(5));
				organdeptname = MString.checkNull(rs.getString(6));
				upperdeptname = MString.checkNull(rs.getString(7));

				// deptName is written both as the display text and as the deptname attribute, so
				// at ROOT the attribute also carries the count suffix.
				sbuf.append("{ \"data\":\""+jsonText(deptName)+"\",\"attr\": { \"ID\":\""+jsonText(deptId)+"\", ");
				sbuf.append("\"UPPER\":\""+jsonText(upper)+"\",\"ORGAN\":\""+jsonText(organ)+"\", \"SELTYPE\":\""+jsonText(seltype)+"\", ");
				sbuf.append("\"deptname\":\""+jsonText(deptName)+"\",");
				sbuf.append("\"organdeptname\":\""+jsonText(organdeptname)+"\",");
				sbuf.append("\"upperdeptname\":\""+jsonText(upperdeptname)+"\",");
				// rel is GROUP for every node written here, against DEPT and USER in the other two
				// writers.
				sbuf.append("\"PRI\":\""+jsonText(pri)+"\",\"rel\":\"GROUP\"},\"state\" : \""+ jsonText(state) +"\"}");
				sbuf.append(",");
				dataCnt++;
			}
			// Setting rs to null after closing it keeps the finally block from closing it a second
			// time.
			close(rs); rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs != null) close(rs);
			execClose();
		}
	}

	/**
	 * Tree용 SQL문 생성하기
	 * @param id 트리ID
	 * @param rootId 검색된 부서ID
	 */
	public void makeTreeSql(String id, String rootId) {
		sql = null;
		params = new Object[0];
		// A search root takes precedence over id. The query returns just that department, provided
		// it has an organ and is not out.
		if(rootId != null) {
			sql = "SELECT dt.ID, dt.NAME, dt.UPPER_DEPT, dt.ORGAN,                                                   \n";
			// SEL_TYPE becomes 1 when it is Y and 0 otherwise, and dept2JSon writes that number as
			// the SELTYPE attribute.
			sql+= "  ( CASE WHEN dt.SEL_TYPE='Y' AND dt.SEL_TYPE<>'0' THEN 1 ELSE 0 END ) AS SEL_TYPE, dt.PRIORITY   \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "FROM MOUMI_DEPT dt                                                                 \n";
			sql+= "WHERE dt.ORGAN IS NOT NULL AND dt.ID=?                                       \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= "ORDER BY dt.NAME                                                                     \n";
			params = new Object[] { rootId };
		} else if(id.equals("ROOT")) {
			sql = "SELECT dt.ID, dt.NAME, dt.UPPER_DEPT, dt.ORGAN,                                                   \n";
			sql+= "  ( CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END ) AS SEL_TYPE, dt.PRIORITY   \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "FROM MOUMI_DEPT  dt                                                                 \n";
			sql+= "WHERE dt.ORGAN IS NOT NULL AND dt.UPPER_DEPT IS NULL                                    \n";
			sql+= "  AND dt.SYS_AUTH<3                                                                  \n";
			sql+= "   AND DT.IS_OUT='N'        \n";
			sql+= "ORDER BY dt.NAME                                                                     \n";
        } else {
			// Otherwise id is a parent department and its children are listed. A row that names
			// itself as its own parent is skipped, as is any child with SYS_AUTH 6 or above.
			sql = "SELECT dt.ID, dt.NAME, dt.UPPER_DEPT, dt.ORGAN,                                                   \n";
			sql+= "  ( CASE WHEN dt.SEL_TYPE='Y' AND dt.SEL_TYPE<>'0' THEN 1 ELSE 0 END ) AS SEL_TYPE, dt.PRIORITY   \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = ( CASE WHEN dt.id = dt.organ AND dt.upper_dept IS NOT NULL   \n";
			sql+= "                                                       THEN ( SELECT organ FROM moumi_dept where id = dt.upper_dept )    \n";
			sql+= "                                                       ELSE dt.organ END )    \n";
			sql+= "                                                              ) AS ORGAN_DEPT_NAME    \n";
			sql+= "     , ( SELECT name FROM moumi_dept where id = dt.upper_dept ) AS UPPER_DEPT_NAME    \n";
			sql+= "FROM MOUMI_DEPT  dt                                                                  \n";
			sql+= "WHERE dt.UPPER_DEPT=? AND dt.ID <> dt.UPPER_DEPT AND dt.SYS_AUTH < 6                       \n";
			sql+= "  AND dt.IS_OUT = 'N'                                                                \n";
			sql+= "ORDER BY dt.NAME                                                                     \n";
			params = new Object[] { id };
		}
	}

	/**
	 * 조직정보를 JSON 형태로 만들기
	 */
	public void dept2JSon() {
		int ii = 0;
		ResultSet rs = null;
		String pri = null, seltype = null, organ = null, upper = null, name = null, deptId = null;
		String organdeptname = "", upperdeptname = "";

		try {
			if((rs = execQuery(sql, params)) == null) return;
			// Columns are read by position, so the eight-column order set in makeTreeSql must stay
			// as it is.
			while(rs.next()) {
				deptId = MString.checkNull(rs.getString(1));
				name = MString.checkNull(rs.getString(2));
				upper = MString.checkNull(rs.getString(3));
				organ = MString.checkNull(rs.getString(4));
				seltype = MString.checkNull(rs.getString(5));
				pri = MString.checkNull(rs.getString(6));
				organdeptname = MString.checkNull(rs.getString(7));
				upperdeptname = MString.checkNull(rs.getString(8));

				sbuf.append("{ \"data\":\""+jsonText(name)+"\",\"attr\": { \"ID\":\""+jsonText(deptId)+"\", ");
				sbuf.append("\"UPPER\":\""+jsonText(upper)+"\",\"ORGAN\":\""+jsonText(organ)+"\", \"SELTYPE\":\""+jsonText(seltype)+"\", ");
				sbuf.append("\"deptname\":\""+jsonText(name)+"\",");
				sbuf.append("\"organdeptname\":\""+jsonText(organdeptname)+"\",");
				sbuf.append("\"upperdeptname\":\""+jsonText(upperdeptname)+"\",");
				// Department nodes are always written as closed, unlike group rows, whose state
				// comes from the query.
				sbuf.append("\"PRI\":\""+jsonText(pri)+"\",\"rel\":\"DEPT\"},\"state\" : \"closed\"}");
				sbuf.append(",");
				dataCnt++;
			}
			close(rs); rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs != null) close(rs);
			execClose();
		}
	}

	/**
	 * 사용자 목록을 JSON 형태로 만들기
	 * @param id 부서 아이디
	 */
	public void user2JSon(String id) {
		int ii = 0;
		ResultSet rs = null;
		// sys_auth is read with getString, so the ordinal of SysAuth.SUB_SYSADM is turned into a
		// string to compare as text.
		String subSysadm = Integer.toString(SysAuth.SUB_SYSADM.ordinal());
		// Only users with DEL_TYPE N in department id are returned, and ROWNUM = 1 keeps the
		// department-name subquery to a single row. This assignment overwrites the sql and params
		// left by makeTreeSql.
		sql = "SELECT ID,NAME,sys_auth, (SELECT X.NAME FROM MOUMI_DEPT X WHERE X.ID = DEPT_ID AND ROWNUM = 1) FROM MOUMI_MUSER WHERE DEL_TYPE='N' AND DEPT_ID=?";
		params = new Object[] { id };

		try {
			if((rs = execQuery(sql, params)) == null) return;
			while(rs.next()) {
				String userId = MString.checkNull(rs.getString(1));
				String name = MString.checkNull(rs.getString(2));
				String sysAuth = MString.checkNull(rs.getString(3));
				String deptName = MString.checkNull(rs.getString(4)); // 부서 명

				// The display text is name(ID), for example Name(u01). The administrator tag is
				// added inside the same string before its closing quote is appended.
				sbuf.append("{ \"data\":\""+jsonText(name)+"("+jsonText(userId)+")");
				if(sysAuth.equals(subSysadm)) sbuf.append(" [관리자]"); // 부서관리자 표시
				sbuf.append("\",");
				sbuf.append("\"attr\": { \"ID\":\""+jsonText(userId)+"\", \"SYSAUTH\":\""+jsonText(sysAuth)+"\",");
				sbuf.append("\"name\":\""+jsonText(name)+"\",");
				// deptid repeats the requested id rather than a value read from the row.
				sbuf.append("\"deptid\":\""+jsonText(id)+"\",");
				sbuf.append("\"deptname\":\""+jsonText(deptName)+"\",");
				sbuf.append("\"rel\":\"USER\"},\"state\" : \"opened\"}");
				sbuf.append(",");
				dataCnt++;
			}
			// Setting rs to null after closing it keeps the finally block from closing it again.
			close(rs); rs = null;
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if(rs != null) close(rs);
			execClose();
		}
	} // end of user2JSon()

	/**
	 * JSON 문자열 값으로 변환하기
	 * @param s 원본 문자열
	 * @return JSON 문자열 내부에 들어갈 값
	 */
	static String jsonText(String s) {
		// Null becomes an empty string, so callers can pass column values straight in.
		if(s == null) return "";
		// Sixteen extra characters of capacity leave room for a few escapes before the builder has
		// to grow.
		StringBuilder b = new StringBuilder(s.length() + 16);
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				// Quote and backslash must be escaped, or they would end the JSON string or start
				// an escape sequence.
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if(c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == '\u2028' || c == '\u2029') {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
			}
		}
		return b.toString();
	}
} // end of class MakeJSon
