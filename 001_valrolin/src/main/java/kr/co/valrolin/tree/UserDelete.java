/*
 * Marks one user as deleted by setting DEL_TYPE to 'Y', leaving the row in place, and answers with
 * script that shows an alert and redirects to the empty department page.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.text.html.ServletUtil;

public class UserDelete extends DBManager {
	public UserDelete(HttpServletRequest req, HttpServletResponse res) {
		PrintWriter out = null;
		try {
			res.setContentType("text/html;charset=euc-kr");
			out = res.getWriter();
			// Without a login, the only output is a script that sends the browser to the login
			// page.
			if(!HttpSSOLogin.isLogin(req)) {
				String connURL = "location='/totsys/login/login.jsp';";
				out.println(ServletUtil.getJavaScript(connURL));
				return;
			}
			String userId = req.getParameter("userID");
			// A missing userID, or the text "null", ends the request with no output.
			if(userId==null||userId.equals("null")) return;
			String sql = "UPDATE MOUMI_MUSER SET DEL_TYPE='Y' WHERE ID=?";
			execUpdate(sql, new Object[] {userId});
			out.println(ServletUtil.alert("삭제되었습니다"));
			// reload=yes is sent only after a successful update; the failure paths redirect
			// without it.
			out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?reload=yes"));
		} catch(IOException ioex) {
			ioex.printStackTrace();
			out.println(ServletUtil.alert("삭제에 실패하였습니다"));
			out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp"));
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
			out.println(ServletUtil.alert("삭제에 실패하였습니다"));
			out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp"));
		} catch(Exception e) {
			e.printStackTrace();
			out.println(ServletUtil.alert("삭제에 실패하였습니다"));
			out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp"));
		} finally {
			// execClose runs on every path, including the early returns.
			this.execClose();
		}
	}
}
