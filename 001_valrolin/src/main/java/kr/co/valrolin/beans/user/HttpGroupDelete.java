/*
 * Deletes a group together with the department and user entries it holds, answering with popup
 * script. doPost first requires a login and takes the user's ID and authority level from
 * HttpSSOLogin. It then loads the group as a UserPart and, for authority 2, refuses unless that
 * user owns it. The deletions run in one transaction that is committed only after all three
 * succeed. Any exception leads to a failure alert and a fixed redirect, and the finally block
 * rolls back whatever is still open.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.javascript.JavaScriptUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 그룹의 삭제 HttpSevlet
 *  입력: partID(그룹 아이디), callbackFunc
 *	출력: callbackFunc
 * ----------------------------------------------------
 * 
 * 그룹을 삭제한다. 그룹내에 사용자가 있어도 그룹 삭제는 가능하다.
 * 그룹에 포함된 부서와 사용자 정보도 함께 삭제한다.
 * </pre>
 */

public class HttpGroupDelete extends HttpServlet {

    private static final Logger LOG = LoggerFactory.getLogger(HttpGroupDelete.class);

	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html");
		// The second call replaces the first, so the response is declared as EUC-KR.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		String connURL = "";
		Transaction tx;

		// 1. 로그인 확인
		if (!HttpSSOLogin.isLogin(req)) {
			// The window two frame levels up is sent to the login page.
			connURL = "parent.parent.location='/totsys/login/login.jsp';";

			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		// 2. 로그인 사용자 정보를 읽어들임
		String usID = HttpSSOLogin.getLoginID(req); // session에서 들어옴
		int sysAuth = HttpSSOLogin.getSysAuth(req); // session에서 들어옴
		
		// 3. 그룹아이디 등을 읽어들임
		String partID = Encoder.toJava(req.getParameter("partID"));
		String callbackFunc = MString.checkNull(req.getParameter("callbackFunc"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		tx = pm.currentTransaction();

		try {
			tx.begin();

			UserPart group = (UserPart) pm.getObjectById(UserPart.class, partID);

			// 4. 일반 사용자일경우 해당 그룹의 소유자가 아니면 삭제 안되게한다.
			if (sysAuth == 2 && !usID.equals(group.getUser(pm).getId())) {
				// 그룹 삭제를 할수 없습니다. 소유자가 아니기때문에...
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notDeleteGroup")));
				out.println(JavaScriptUtil.getJavaScript("document.location='/totsys/login/envsetting/group/group_setup.jsp';"));
				return;
			}

			// 5. 해당 그룹의 정보를 삭제시킨다. 그리고 해당 그룹이 포함하는 정보도 다 삭제한다.
			if ( group.getUserDepts() != null)
				pm.deletePersistentAll(group.getUserDepts());
			if ( group.getUserUsers() != null)
				pm.deletePersistentAll(group.getUserUsers());
			pm.deletePersistent(group);
			tx.commit();

			// 6. 해당 그룹을 삭제하였습니다.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.deleteGroupSuccess")));

			// A callback is echoed only if it is a plain function reference or a call with no
			// arguments, such as "reload();" or "parent.refresh()". Anything else, like "f(1)",
			// falls back to the group setup page.
			if (MString.isNull(callbackFunc) || !callbackFunc.matches("[A-Za-z_$][\\w$.]*(\\(\\))?;?")) {
				out.println(JavaScriptUtil.getJavaScript("document.location='/totsys/login/envsetting/group/group_setup.jsp';"));
			} else {
				out.println(ServletUtil.getJavaScript(callbackFunc));
			}
		} catch (Exception e) {
			e.printStackTrace();
			out.println(ServletUtil.alert( // 그룹 삭제를 실패하였습니다.
					MoumiConfig.getMessageBundle().getString("moumi.message.popup.deleteGroupFail")));
				
				// On failure the client's callbackFunc is never used; the group setup page is
				// reloaded instead.
				String callbackFunc2 = "document.location='/totsys/login/envsetting/group/group_setup.jsp';";
				
				//7. 변수 filtering.
				callbackFunc2 = callbackFunc2.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpGroupDelete.doPost() filtered_callbackFunc2={}, Not Test",callbackFunc2);
				out.println(ServletUtil.getJavaScript(callbackFunc2));

			return;
		} finally {
			// After a commit the transaction is no longer active, so this rollback only acts on
			// the early-return and exception paths.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
