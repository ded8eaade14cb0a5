/*
 * Handles a department removal request inside its constructor. After checking the login session,
 * it marks the department row with SEL_TYPE 'N' instead of deleting it. It then writes a script
 * alert and a redirect to the blank department page. Every failure prints the failure alert and
 * redirects with reload=no, and execClose runs on every path, including the early login return.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

public class DeptDelete extends DBManager {

    public DeptDelete(HttpServletRequest req, HttpServletResponse res) {

        PrintWriter out = null;

        try {
            res.setContentType("text/html;charset=euc-kr");
            out = res.getWriter();

            // A lost login only emits a script that sends the browser to the login page.
            if(!HttpSSOLogin.isLogin(req)) {
                // 로그인 유지가 정상이 아닌경우....
                String connURL = "location='/totsys/login/login.jsp';";

                out.println(ServletUtil.getJavaScript(connURL));

                return;
            }

            // checkNull's "null" default is compared and turned back into a real null. A null id
            // or the ROOT department skips the update.
            String deptId    = MString.checkNull(req.getParameter("id"), "null");

            if(deptId.equals("null")) deptId = null;
            if(deptId != null && !deptId.equals("ROOT")) {
                String sql = "UPDATE MOUMI_DEPT SET SEL_TYPE='N' WHERE ID=?";
                execUpdate(sql, new Object[]{deptId});
            }

            // reload=yes here versus reload=no in the catch blocks is how the target page tells
            // success from failure.
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.coporationChange") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?reload=yes"));
        } catch (IOException ioex) {
            ioex.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?reload=no"));
        } catch (SQLException sqlex) {
            sqlex.printStackTrace();

            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?reload=no"));
        } catch (Exception e) {
            e.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?reload=no"));
        }
        finally {
            execClose();
        }
    }
}
