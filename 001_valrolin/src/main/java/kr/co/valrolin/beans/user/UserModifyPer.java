/*
 * Lets the logged-in user update their own phone and email in MOUMI_MUSER, then redirects to the
 * personal user view page. Unlike the administrator path, the target ID comes from the login
 * session rather than a request parameter, so the update always addresses the session user's row.
 * Failures print a shared alert and a redirect, and execClose runs on every exit.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserModifyPer extends DBManager {
    
    private static final Logger LOG = LoggerFactory.getLogger(HttpUserShareList.class);
	
	public UserModifyPer(HttpServletRequest req, HttpServletResponse res) {

		String userId = null;
		PrintWriter out = null;
		String phone = null;
		String email = null;
		String sysAuth = null;
		
		try	{			
		
			res.setContentType("text/html;charset=euc-kr");
			out = res.getWriter();
			if (!HttpSSOLogin.isLogin(req))
			{
				// 로그인 페이지로 이동
				String connURL = "location='/totsys/login/login.jsp';";
				out.println( ServletUtil.getJavaScript(connURL) );
				return;
			}
			
			// Taking the ID from HttpSSOLogin ties the WHERE clause to the session user.
			userId = HttpSSOLogin.getLoginID(req);		// 사용자 ID
			phone = MString.checkNull(req.getParameter("phone"), "null");		// 전화번호
			email = MString.checkNull(req.getParameter("email"), "null");		// email
			sysAuth = MString.checkNull(req.getParameter("findOption"), "null"); // 권한
			
			// Converts the literal string "null" to a real null, so a request sending phone=null
			// writes SQL NULL into PHONE.
			if(userId.equals("null")) userId = null;
			if(phone.equals("null")) phone = null;
			if(email.equals("null")) email = null;
			
			String sql = "UPDATE MOUMI_MUSER SET PHONE=?,EMAIL=? WHERE ID=?";
			// Only PHONE and EMAIL change; the row count is not checked, so the success output
			// follows even when no row matches.
			execUpdate(sql, new Object[] {phone, email, userId} );
			
			// No alert is printed on success, only the redirect carrying the session user's ID.
			out.println(ServletUtil.redirect("/totsys/sysadm/user/user_view_per.jsp?reload=yes&userID=" + userId + ""));

		} catch (IOException ioex) {
				ioex.printStackTrace();
				out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") )); 
				out.println(ServletUtil.redirect("/totsys/sysadm/user/user_view_per.jsp?reload=yes" + "&userID=" + userId + ""));
		} catch (SQLException sqlex) {
				sqlex.printStackTrace();
				out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") )); 
				out.println(ServletUtil.redirect("/totsys/sysadm/user/user_view_per.jsp?reload=yes" + "&userID=" + userId + ""));
		} catch (Exception e) {
				e.printStackTrace();
				out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") )); 
				String callbackFunc = "/totsys/sysadm/user/user_view_per.jsp?reload=yes" + "&userID=" + userId + "";
			// 처리 메시지 (일반장애 원인 분석 필요)
				String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
			    LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : UserModifyPer.UserModifyPer() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			    // The URL loses every <, > and comma before this redirect; the IOException and
			    // SQLException branches above redirect without this filtering.
			    out.println( ServletUtil.redirect( filtered_callbackFunc ) );
		} finally {
			// Runs DBManager's cleanup after success, after failure, and after the early return
			// for a user who is not logged in.
			execClose();
		}
	}
}
