/*
 * Servlet that submits a report into its approval line. It moves the report to the in-progress
 * approval state and points it at the first approver, then answers with an alert and a script
 * redirect. The login check runs before any database work. One persistence manager and transaction
 * are opened per request; the finally block rolls back anything not committed and always closes
 * the manager, the early returns included.
 */
package kr.co.valrolin.beans.totsys.repoadm;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.Recog;
import kr.co.valrolin.beans.entity.Repoadm;
import kr.co.valrolin.beans.entity.TotDocType;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 결재선 정의 클래스
 * @see javax.servlet.http.HttpServlet
 */
public class HttpRecogSet extends HttpServlet {
	private static final long serialVersionUID = -3115363713832399885L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpRecogSet.class);
	
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		// A caller who is not logged in only gets a script that sends the browser to the login
		// page; nothing is read or written.
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL= "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		String usID = HttpSSOLogin.getLoginID(req);
		int sysAuth = HttpSSOLogin.getSysAuth(req);
		Long reportID	= MLong.parseLong(req.getParameter("reportID"));
		String reportType = MString.checkNull(req.getParameter("reportType")); 
		// URL-encoded so the value cannot break out of the generated script string
		String encodedReportType = URLEncoder.encode(reportType, "UTF-8");
		TotReport totReport = null;
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());		
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			totReport = pm.getObjectById(TotReport.class, reportID);
			// Users with sysAuth 2 may submit only their own reports; for anyone else no change is
			// made, and the return still passes through finally, which rolls back the open
			// transaction.
			if (sysAuth == 2 && !usID.equals(totReport.getUser(pm).getId())) {
				out.println(ServletUtil.alert(TotDocType.TOT_DOC+" "+MoumiConfig.getMessageBundle().getString("moumi.message.popup.upFail")));
				out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType="+encodedReportType+"';"));
				return;				
			} 
			totReport.setRecog(Recog.PRSS);
			totReport.setProcess(TotReportProcess.APPROVE);
			// The first entry of the report's approver list becomes the current one, so the list
			// order decides who approves first.
			totReport.setCurrentRepoadm((Repoadm) totReport.getRepoadms().get(0));
			pm.makePersistent(totReport);
			// Messages are written only after the commit, so the success alert appears only for a
			// change that was stored.
			tx.commit();			
			out.println(ServletUtil.alert(TotDocType.TOT_DOC+" "+MoumiConfig.getMessageBundle().getString("moumi.message.popup.upSuccess")));
			out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/mydocbox/tempbox/report_view.jsp?reportID="+reportID+"&totperInfo=true&reportType="+encodedReportType+"';"));
		} catch (Exception e) {
			e.printStackTrace();
			out.println(ServletUtil.alert(TotDocType.TOT_DOC+" "+MoumiConfig.getMessageBundle().getString("moumi.message.popup.upFail")));	
			String callbackFunc = "document.location='/totsys/repoper/mydocbox/tempbox/report_view.jsp?reportID="+reportID+"&totperInfo=true&reportType="+encodedReportType+"';";
			// Angle brackets are removed from the redirect script before it is written; the report
			// type inside it is already URL-encoded.
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpRecogSet.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);			
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			return;			
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
