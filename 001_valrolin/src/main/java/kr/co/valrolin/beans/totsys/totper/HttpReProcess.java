/*
 * Handles a POST that sets one document's process state back to REG inside a JDO transaction. It
 * then writes a script that shows the result and redirects to the END document list. A session
 * that is not logged in gets only the login redirect. When sysAuth is 2, the login ID must match
 * the document owner's ID. Otherwise the request ends with a failure alert and the document is not
 * changed. The finally block rolls back any transaction still active, so an early return or an
 * exception leaves the stored document as it was.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpReProcess extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpReProcess.class);

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		Long docID = MLong.parseLong(req.getParameter("docID"));
		String userID = HttpSSOLogin.getLoginID(req);
		MString.checkNull(req.getParameter("url"));
		int sysAuth = HttpSSOLogin.getSysAuth(req);

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			// Only sysAuth 2 is checked for ownership; any other value goes straight to the state
			// change. Returning here while the transaction is still open leaves the rollback to
			// the finally block.
			if (sysAuth == 2 && !userID.equals(totDoc.getUser(pm).getId())) {
				out.println(ServletUtil.alert(
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")
								+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.reProgressFail")
								+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.normalHandle")));
				out.println(ServletUtil.getJavaScript(
						"document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=END';"));
				return;
			}
			totDoc.setProcess(TotDocProcess.REG);
			pm.makePersistent(totDoc);
			// The commit happens before the success alert is written. If the commit throws, the
			// user gets the reProgressFail alert from the catch branch instead of the success
			// message.
			tx.commit();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")
					+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.reProgressSuccess")));
			out.println(ServletUtil
					.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=END';"));

		} catch (Exception e) {
			// Every exception, including a failed document lookup, ends in the same failure alert
			// and redirect to the END list.
			e.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")
					+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.reProgressFail")));
			out.println(
					ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=END';"));
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}

	}

}
