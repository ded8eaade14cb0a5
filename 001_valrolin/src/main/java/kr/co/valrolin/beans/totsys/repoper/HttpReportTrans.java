/*
 * Marks a report as READ. After the login check, it converts the reportID parameter with
 * Encoder.toJava and uses the resulting string as the lookup key. It sets the process and calls
 * makePersistent without opening a transaction. It then alerts success and navigates to the
 * read-box list. On any exception it alerts failure and goes to the end-box list instead; the
 * manager is closed in every case.
 */
package kr.co.valrolin.beans.totsys.repoper;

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
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

public class HttpReportTrans extends HttpServlet
{
    private static final long serialVersionUID = 1L;

	public void doPost(
		HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{

		res.setContentType("text/html;charset=euc-kr");
		
		PrintWriter out=res.getWriter();
		
		// 로그인 검사
        if(!HttpSSOLogin.isLogin(req)){
            String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		 
		// Unlike the other handlers, the id stays a String key and is not parsed to a Long.
		String reportID = Encoder.toJava(req.getParameter("reportID"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		
		try{
			TotReport totReport = (TotReport)pm.getObjectById(TotReport.class, reportID);
			totReport.setProcess(TotReportProcess.READ);
			pm.makePersistent(totReport);
			
			// The alert is printed before the navigation script, so the message shows before the
			// page changes.
			out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") +
					MoumiConfig.getMessageBundle().getString("moumi.message.popup.transControlSuccess")));
	    	out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/readbox/report_list.jsp';"));
			
		} catch(Exception ex) {
			
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.transControlFail")));
	        // On failure the browser goes to the end-box list rather than back to the previous
	        // page.
	        out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/mydocbox/endbox/report_list.jsp';"));
			ex.printStackTrace();
		} finally {
			pm.close();
		}
	}
}
