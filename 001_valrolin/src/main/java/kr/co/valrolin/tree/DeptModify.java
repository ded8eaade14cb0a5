/*
 * Applies an edited department form to its MOUMI_DEPT row inside the constructor. After the login
 * check, request parameters are turned into nulls and flag codes and bound to one UPDATE keyed by
 * oldID. The outcome is reported as a script alert plus a redirect to the department view page.
 * encodeParam, shared with DeptRegist, URL-encodes the id for those redirects, and execClose runs
 * on every exit path.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptModify extends DBManager {

    private static final Logger LOG = LoggerFactory.getLogger(DeptModify.class);

    public DeptModify(HttpServletRequest req, HttpServletResponse res) {

        String oldId = null;
        PrintWriter out = null;

        try {
            res.setContentType("text/html;charset=euc-kr");
            out = res.getWriter();

            if(!HttpSSOLogin.isLogin(req)) {
                // 로그인 유지가 정상이 아닌경우....
                String connURL = "location='/totsys/login/login.jsp';";

                out.println(ServletUtil.getJavaScript(connURL));

                return;
            }

            oldId    = MString.checkNull(req.getParameter("oldID"), "null");
            // The bytes of the parameter as decoded under ISO-8859-1 are reinterpreted as EUC-KR
            // text.
            String name    = new String(MString.checkNull(req.getParameter("name"), "null").getBytes("8859_1"), "euc-kr");
            String addr    = new String(MString.checkNull(req.getParameter("addr"), "null").getBytes("8859_1"), "euc-kr");
            String phone   = MString.checkNull(req.getParameter("phone"), "null");
            String upperId = MString.checkNull(req.getParameter("upperId"), "null");

            // checkNull's "null" default is turned back into SQL NULL for these four fields. oldId
            // is not converted and keeps that text.
            if(name.equals("null")) name = null;
            if(addr.equals("null")) addr = null;
            if(phone.equals("null")) phone = null;
            if(upperId.equals("null")) upperId = null;
            // Choosing ROOT as the parent stores a null UPPER_DEPT.
            if(upperId != null && upperId.equals("ROOT")) upperId = null;

            String selType = req.getParameter("selType");
            // Only a value other than "on" gives 'N'; "on" and an absent parameter both give 'Y'.
            if(selType != null && !selType.equals("on")) {
                selType = "N";
            } else {
                selType = "Y";
            }
            int priority = MInteger.parseInt(req.getParameter("priority"));

            String location = req.getParameter("location");
            // Likewise, an absent location or "mnd" stores '1', and any other value stores '2'.
            if(location != null && !location.equals("mnd")) {
                location = "2";
            } else {
                location = "1";
            }

            String sql = "UPDATE MOUMI_DEPT SET NAME=?,ADDR=?,PHONE=?,PRIORITY=?,";
            sql += "SEL_TYPE=?,LOCATION=?,UPPER_DEPT=? WHERE ID=?";

            // Values are bound in placeholder order, with oldId last for the WHERE clause.
            execUpdate(sql, new Object[]{name, addr, phone, priority, selType,
                       location, upperId, oldId});

            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.coporationChange") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/dept_view.jsp?reload=yes&deptID=" + encodeParam(oldId)));
        } catch (IOException ioex) {
            ioex.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/dept_view.jsp?deptID=" + encodeParam(oldId)));
        } catch (SQLException sqlex) {
            sqlex.printStackTrace();

            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/dept_view.jsp?deptID=" + encodeParam(oldId)));
        } catch (Exception e) {
            e.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));

            String callbackFunc = "/totsys/sysadm/dept/dept_view.jsp?deptID=" + encodeParam(oldId);

            // Only this branch strips angle brackets, ampersands and commas from the redirect
            // target. oldId may still be null here if the failure came before it was read, and
            // encodeParam renders that as "null".
            String filtered_callbackFunc = callbackFunc.replaceAll("<", "")
                    .replaceAll(">", "")
                    .replaceAll("&", "")
                    .replaceAll(",", "");
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : DeptModify.DeptModify() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);

            out.println(ServletUtil.redirect( filtered_callbackFunc));

        }
        finally {
            execClose();
        }
    }

	/**
	 * String.valueOf maps null to "null" before encoding, and "D 01" becomes "D+01". The
	 * unsupported-encoding fallback returns an empty string.
	 */
	static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "8859_1");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
