/*
 * Builds a JSON array of tree nodes for one HTTP request and prints it to the response, all from
 * the constructor. The request picks one of two paths. The group path fills sql and sqlParams
 * through makeGroupSql and reads them in group2JSon. The default path does the same with
 * makeTreeSql and dept2JSon, then can append the node's users with user2JSon. Each appender writes
 * records into the shared sbuf with a trailing comma and increments dataCnt, and the constructor
 * strips the last comma before printing. A builder must run before its matching appender, because
 * the two share the sql and sqlParams fields.
 */
package kr.co.valrolin.tree;

import java.io.PrintWriter;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;

public class MakeJSonApprove extends DBManager {

    /**
     * Counts the records appended by all three appenders; a nonzero value tells the constructor
     * there is a trailing comma to remove.
     */
    public int dataCnt = 0;
    public int sysAuth;
    public String userId;
    /**
     * Shared between the SQL builders and the appenders; user2JSon overwrites it, so dept2JSon
     * must run first.
     */
    public String sql = null;
    // bind values for the placeholders in sql
    private Object[] sqlParams = new Object[0];
    public PrintWriter out = null;
    /**
     * Accumulates the whole response text, and each record in it ends with a comma.
     */
    public StringBuffer sbuf = new StringBuffer();

    /**
     * Any failure, including a NullPointerException from a missing id parameter in the builders,
     * is caught and printed, and then nothing is written to the response.
     */
    public MakeJSonApprove(HttpServletRequest req, HttpServletResponse res) {
        try {

            res.setContentType("text/html;charset=euc-kr");

            // get request param
            sysAuth = HttpSSOLogin.getSysAuth(req);
            userId = HttpSSOLogin.getLoginID(req);

            out = res.getWriter();

            String id = req.getParameter("id");
            String rootId = req.getParameter("rootId");
            // An absent userYN defaults to N, so no users are added. An absent gubun defaults to
            // ORGAN, which takes the department path because only GROUP selects the group path.
            String userYN = MString.checkNull(req.getParameter("userYN"), "N");
            String gubun = MString.checkNull(req.getParameter("gubun"), "ORGAN");

            // The literal strings null and ROOT count as an absent rootId, so makeTreeSql falls
            // through to its id-based branches.
            if (rootId == null || rootId.equals("null") || rootId.equals("ROOT"))
                rootId = null;

            sbuf.append("[");

            if (gubun.equals("GROUP")) {
                makeGroupSql(id, userId);
                group2JSon();
            } else {
                makeTreeSql(id, rootId);
                dept2JSon(); // 부서(조직트리)

                // Users are appended after the departments, so they follow the child departments
                // in the same array.
                if (userYN.equals("Y")) {
                    user2JSon(id); // 사용자 (조직트리)
                }
            }

            sbuf.append("]");

            // 마지막 콤마 제거
            if (dataCnt > 0) {
                // The comma after the final record is followed only by ], so lastIndexOf finds it:
                // [{a},{b},] becomes [{a},{b}]. When dataCnt is 0 the buffer is [] and has no
                // comma to remove.
                sbuf.deleteCharAt(sbuf.lastIndexOf(","));
            }

            out.println(sbuf.toString());

        } catch (java.io.IOException ioex) {
            ioex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses one of three department queries and stores it with its bind values in sql and
     * sqlParams.
     */
    public void makeTreeSql(String id, String rootId) {

        sql = null;

        if (rootId != null) { // 부서,사용자+부서 직접지정 해야되는경우

            sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN, ";
            sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE, ";
            // AND binds tighter than OR, so rows matched by the UPPER_DEPT branch are not held to
            // the SEL_TYPE and ORGAN conditions; rootId is bound twice, once for each placeholder.
            sql += "PRIORITY FROM MOUMI_DEPT WHERE SEL_TYPE='Y' AND ORGAN IS NOT NULL AND ID=? ";
            sql += "OR (UPPER_DEPT=? AND ID=ORGAN) ORDER BY PRIORITY,ID";
            sqlParams = new Object[] { rootId, rootId };

        } else if (id.equals("ROOT")) { // 부서 트리 최초 로딩시

            // Selects top-level departments only: rows with no parent and SYS_AUTH below 3, with
            // no bind values.
            sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
            sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
            sql += "PRIORITY FROM MOUMI_DEPT WHERE SEL_TYPE='Y' AND ORGAN IS NOT NULL AND UPPER_DEPT IS NULL ";
            sql += "AND SYS_AUTH<3 ORDER BY PRIORITY,ID";
            sqlParams = new Object[0];

        } else {

            // Selects the direct children of id and excludes any row that names itself as its own
            // parent.
            sql = "SELECT ID,NAME,UPPER_DEPT,ORGAN,";
            sql += "CASE WHEN SEL_TYPE='Y' AND SEL_TYPE<>'0' THEN 1 ELSE 0 END SEL_TYPE,";
            sql += "PRIORITY FROM MOUMI_DEPT WHERE SEL_TYPE='Y' AND UPPER_DEPT=? AND " +
                    "ID<>UPPER_DEPT AND SYS_AUTH<6 ";
            sql += "ORDER BY PRIORITY,ID";
            sqlParams = new Object[] { id };
        }
    }

    /**
     * For ROOT, lists the groups visible to userId; for any other id, lists that group's entries
     * from MOUMI_USER_DEPT.
     */
    public void makeGroupSql(String id, String userId) {

        sql = null;

        if (id.equals("ROOT")) { // 부서트리 최초 로딩시

            sql = "SELECT DISTINCT UP.ID PART_ID,UP.NAME DEPT_NAME,UP.USER_ID,UP.ID DEPT_ID,'closed' STATE ";
            sql += "FROM MOUMI_MUSER US,MOUMI_DEPT DT,MOUMI_USER_PART UP LEFT JOIN MOUMI_USER_USER UU ON (UU.PART_ID = UP.ID) ";
            sql += "WHERE DT.ORGAN IS NOT NULL AND US.ID=? AND US.DEPT_ID=DT.ID ";
            // A group qualifies if the user owns it or if its owner has SYS_AUTH 9.
            sql += "AND (UP.USER_ID=US.ID OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=9) ";
            // Groups owned by SYS_AUTH 2 users are added unless the caller's own sysAuth is 2;
            // this clause must be appended before the closing parenthesis on the next line.
            if (sysAuth != 2)
                sql += "OR UP.USER_ID IN (SELECT ID FROM MOUMI_MUSER WHERE SYS_AUTH=2)";
            sql += ")ORDER BY UP.NAME";
            sqlParams = new Object[] { userId };

        } else {

            // Child rows return an empty USER_ID and the state opened, while root rows carry
            // closed; group2JSon copies that state into each node.
            sql = "SELECT PART_ID,NAME DEPT_NAME,'' USER_ID,ID DEPT_ID,'opened' STATE FROM MOUMI_USER_DEPT WHERE " +
                    "PART_ID=? ORDER BY NAME";
            sqlParams = new Object[] { id };
        }
    }

    /**
     * Emits one GROUP node per row; UPPER, ORGAN, SELTYPE and PRI stay empty strings because these
     * queries return no such columns.
     */
    public void group2JSon() {

        int ii = 0;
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

        try {

            // A null result returns early, but the finally block still calls execClose.
            rs = execQuery(sql, sqlParams);

            if (rs == null) // 결과값 없을 때 빠져나감
                return;

            while (rs.next()) {

                partId = MString.checkNull(rs.getString(1));
                deptName = MString.checkNull(rs.getString(2));
                // A new GroupCount is created for each row, and its result replaces the label
                // before the label is escaped.
                deptName = new GroupCount().getCount(partId, deptName); // 인원수를 체크하여 붙인다.

                userId = MString.checkNull(rs.getString(3));
                deptId = MString.checkNull(rs.getString(4));
                state = MString.checkNull(rs.getString(5));

                sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(deptName) + "\",\"attr\": { \"ID\":\"" + deptId + "\", ");
                sbuf.append("\"UPPER\":\"" + upper + "\",\"ORGAN\":\"" + organ + "\", \"SELTYPE\":\"" + seltype + "\", ");
                sbuf.append("\"PRI\":\"" + pri + "\",\"REL\":\"GROUP\"},\"state\" : \"" + state + "\"}");
                sbuf.append(",");

                dataCnt++;

            }

            // Setting rs to null after closing it keeps the finally block from closing it a second
            // time.
            close(rs);
            rs = null;

        } catch (java.sql.SQLException sqlex) {
            sqlex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null)
                close(rs);
            execClose();
        }
    }

    /**
     * Emits one DEPT node per row in query order and reads columns by position, so the SELECT
     * column order in makeTreeSql must match.
     */
    public void dept2JSon() {

        int ii = 0;
        ResultSet rs = null;

        String pri = null;
        String seltype = null;
        String organ = null;
        String upper = null;
        String name = null;
        String deptId = null;

        try {
            rs = execQuery(sql, sqlParams);

            if (rs == null) // 결과값 없을 때 빠져나감
                return;

            while (rs.next()) {
                deptId = MString.checkNull(rs.getString(1));
                name = MString.checkNull(rs.getString(2));
                upper = MString.checkNull(rs.getString(3));
                organ = MString.checkNull(rs.getString(4));
                // SEL_TYPE arrives as 1 or 0 from the CASE expression.
                seltype = MString.checkNull(rs.getString(5));
                pri = MString.checkNull(rs.getString(6));

                sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(name) + "\",\"attr\": { \"ID\":\"" + deptId + "\", ");
                sbuf.append("\"UPPER\":\"" + upper + "\",\"ORGAN\":\"" + organ + "\", \"SELTYPE\":\"" + seltype + "\", ");
                sbuf.append("\"PRI\":\"" + pri + "\",\"REL\":\"DEPT\"},\"state\" : \"closed\"}");
                sbuf.append(",");

                dataCnt++;
            }

            close(rs);
            rs = null;

        } catch (java.sql.SQLException sqlex) {
            sqlex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null)
                close(rs);
            execClose();
        }
    }

    /**
     * Overwrites the shared sql, binds id directly, and appends the non-deleted users of that
     * department as USER nodes that carry only ID and REL attributes.
     */
    public void user2JSon(String id) {
        int ii = 0;
        ResultSet rs = null;

        sql = "SELECT ID,NAME FROM MOUMI_MUSER WHERE DEL_TYPE='N' AND DEPT_ID=?";

        try {
            rs = execQuery(sql, new Object[] { id });

            if (rs == null) // 결과값 없을 때 빠져나감
                return;

            while (rs.next()) {
                String userId = MString.checkNull(rs.getString(1));
                String name = MString.checkNull(rs.getString(2));

                sbuf.append("{ \"data\":\"" + MakeJSon.jsonText(name) + "\",\"attr\": { \"ID\":\"" + userId + "\", ");
                sbuf.append("\"REL\":\"USER\"},\"state\" : \"opened\"}");
                sbuf.append(",");

                dataCnt++;

            }

            close(rs);
            rs = null;

        } catch (java.sql.SQLException sqlex) {
            sqlex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rs != null)
                close(rs);
            execClose();
        }
    }


}
