/*
 * Handles a POST that marks one report as COMP and redirects the browser to a report list for that
 * report's document. The change is passed to makePersistent, and the persistence manager is closed
 * in finally. Any exception, including the ownership refusal raised as IllegalAccessException,
 * ends in a failure alert followed by a script that sends the browser back one page.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  보고서의 처리 상태를 COMP 로 변경하고 보고서 목록으로 이동한다.
 */

public class HttpReReportCancle extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(HttpReReportCancle.class);
	private static final long serialVersionUID = 1L;

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		// reportID is kept as a string because it is reused in the exception message. It is parsed
		// to a Long only for the lookup below.
		String reportID = Encoder.toJava(req.getParameter("reportID"));
		String url = MString.checkNull(req.getParameter("url"));
		
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, MLong.parseLong(reportID));
			// 일반사용자는 자기가 등록한 문서의 보고만 처리할 수 있다.
			if (HttpSSOLogin.getSysAuth(req) == 2 && !HttpSSOLogin.getLoginID(req).equals(totReport.getTotDoc().getUser(pm).getId())) {
				// Throwing here, rather than writing a response, sends the refusal through the
				// same catch branch as a failed lookup. The user sees only the generic
				// reReportFail alert.
				throw new IllegalAccessException("report " + reportID);
			}
			totReport.setProcess(TotReportProcess.COMP);
			pm.makePersistent(totReport);
	
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reReportComplete")));
			// The url parameter only picks the target page. The value mmReReportCancel goes to the
			// totadm report list, and any other value or none goes to the totper list. Both pass
			// the document's ID as docID.
			if ("mmReReportCancel".equals(url)) {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totadm/prssbox/reports/report_list.jsp?docID=" + totReport.getTotDoc().getId() + "';"));
			} else {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/reports/report_list.jsp?docID=" + totReport.getTotDoc().getId() + "';"));
			}
			
		} catch (Exception ex) {
			// The failure path always writes this alert and then the back-one-page script. The
			// stack trace goes to standard error, not to LOG.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reReportFail")));
			
			String callbackFunc = "history.go(-1);";
		    String filtered_callbackFunc = callbackFunc.replaceAll("<", "")
		                                                .replaceAll(">", "")
		                                                .replaceAll("&", "")
		                                                .replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpReReportCancle.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			ex.printStackTrace();
		} finally {
			pm.close();
		}
	}
}
