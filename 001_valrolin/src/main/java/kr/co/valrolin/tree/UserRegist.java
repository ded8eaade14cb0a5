/*
 * Adds one user row to MOUMI_MUSER from request parameters and answers with script output. After
 * the login check, each text parameter equal to "null" becomes a real null and a deptID of "ROOT"
 * becomes null before the insert. Success prints an alert and a redirect to user_view.jsp for the
 * new user; each caught exception prints a failure alert and a redirect to empty.jsp, and
 * execClose runs in the finally block.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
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

public class UserRegist extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(UserRegist.class);

	/**
	 * JAVABEAN SQL에 DATABASE 정보가 필요함으로 클래스를 상속한다.
	 *
	 * @param req
	 *            <code>HttpServletRequest</code> 객체
	 * @param res
	 *            <code>HttpServletResponse</code> 객체
	 */
	public UserRegist(HttpServletRequest req, HttpServletResponse res) {
		String userId = null;
		PrintWriter out = null;

		try {
			res.setContentType("text/html;charset=euc-kr");
			out = res.getWriter();

			// A request without a login gets only a script that moves to the login page; the
			// return still runs the finally block.
			if (!HttpSSOLogin.isLogin(req)) {
				String connURL = "location='/totsys/login/login.jsp';";
				out.println(ServletUtil.getJavaScript(connURL));

				return;
			}

			String deptId = MString.checkNull(req.getParameter("deptID"), "null");
			userId = MString.checkNull(req.getParameter("userID"), "null");
			String passwd = MString.checkNull(req.getParameter("passwd"), "null");
			// userName and dutyName are re-decoded from ISO-8859-1 bytes to EUC-KR; the other
			// fields are used as received.
			String userName = new String(MString.checkNull(req.getParameter("userName"), "null").getBytes("8859_1"),
					"euc-kr");
			String dutyName = new String(MString.checkNull(req.getParameter("dutyName"), "null").getBytes("8859_1"),
					"euc-kr");
			String phone = MString.checkNull(req.getParameter("phone"), "null");
			String email = MString.checkNull(req.getParameter("email"), "null");

			if (deptId.equals("null")) {
				deptId = null;
			}

			if (userId.equals("null")) {
				userId = null;
			}

			// The password is stored exactly as sent, with only the "null" text mapped to SQL
			// NULL.
			if (passwd.equals("null")) {
				passwd = null;
			}

			if (userName.equals("null")) {
				userName = null;
			}

			if (dutyName.equals("null")) {
				dutyName = null;
			}

			if (phone.equals("null")) {
				phone = null;
			}

			if (email.equals("null")) {
				email = null;
			}

			// "ROOT" stands for no department, so deptID=ROOT inserts NULL into DEPT_ID.
			if ((deptId != null) && deptId.equals("ROOT")) {
				deptId = null;
			}

			int priority = MInteger.parseInt(req.getParameter("priority"));

			String sql = "INSERT INTO MOUMI_MUSER (DEL_TYPE,DEPT_ID,DUTY_NAME,EMAIL,ID,NAME,PASSWD,PHONE,PRIORITY,SYS_AUTH) ";
			// DEL_TYPE is fixed at 'N' and SYS_AUTH at 2 for every new row, so no sysAuth
			// parameter is read.
			sql += "VALUES('N',?,?,?,?,?,?,?,?,2)";

			// Values follow the placeholder order: DEPT_ID, DUTY_NAME, EMAIL, ID, NAME, PASSWD,
			// PHONE, PRIORITY.
			execUpdate(sql, new Object[] { deptId, dutyName, email, userId, userName, passwd, phone, priority });
			out.println(ServletUtil.alert("새로운 데이터가 추가되었습니다."));
			out.println(
					ServletUtil.redirect("/totsys/sysadm/user/user_view.jsp?reload=yes&userID="
							+ URLEncoder.encode(String.valueOf(userId), "euc-kr")));
		} catch (IOException ioex) {
			ioex.printStackTrace();
			out.println(ServletUtil
					.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin")));
			// On failure the page goes to empty.jsp, not back to a user view.
			out.println(ServletUtil.redirect("/totsys/sysadm/org/empty.jsp"));

		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			out.println(ServletUtil
					.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin")));
			out.println(ServletUtil.redirect("/totsys/sysadm/org/empty.jsp"));
		} catch (Exception e) {
			e.printStackTrace();
			out.println(ServletUtil
					.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin")));
			String callbackFunc = "/totsys/sysadm/org/empty.jsp";
			// Strips '<', '>', '&' and ',' from the target; the fixed path contains none of them
			// and passes unchanged.
			final String filtered_callbackFunc = callbackFunc.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : UserRegist.UserRegist() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil
					.redirect(filtered_callbackFunc));


		} finally {
			execClose();
		}
	}
}
