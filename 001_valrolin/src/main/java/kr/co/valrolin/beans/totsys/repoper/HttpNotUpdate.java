/*
 * Marks a report as NOT, inside a JDO transaction. The report is given the logged-in user and the
 * current time as its submit date, and the change is committed. On success the browser goes to the
 * end-box list with reportType=COMP. On failure it logs, shows an alert and goes back. The finally
 * block rolls back any open transaction and closes the manager.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpNotUpdate extends HttpServlet{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpNotUpdate.class);
	
	public void doPost(
			HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException{

		res.setContentType("text/html;charset=euc-kr");
		
		PrintWriter out=res.getWriter();
		
		req.getSession(true);

		// The login id is read before the login check; it later serves as the MUser key and in the
		// log lines.
		String usID=HttpSSOLogin.getLoginID(req);
		
		// 로그인 검사
		if(!HttpSSOLogin.isLogin(req)){
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		Long reportID = MLong.parseLong(req.getParameter("reportID"));
		
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		
		try{
			tx.begin();
			// The current user is loaded by login id inside the transaction, so a missing user
			// aborts the update through the catch block.
			MUser mUser = (MUser)pm.getObjectById(MUser.class, usID);
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
			totReport.setProcess(TotReportProcess.NOT);
			totReport.setUser(mUser);
			// The submit date is the server's time at the moment of the request.
			totReport.setSubmitDate(new java.util.Date());
			pm.makePersistent(totReport);
			
			// Committing before logging and redirecting means the success log and the redirect
			// appear only after the change is stored.
			tx.commit();
			LOG.info(TotReportProcess.NOT + " {}, {}, {}", usID, req.getRemoteAddr(), reportID);
			out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/endbox/report_list.jsp?reportType=COMP')" ));

		} catch (Exception ex) {
			LOG.error(TotReportProcess.NOT + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.forward") + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + "  {}, {}, {}", usID, req.getRemoteAddr(), reportID);
			out.println(ServletUtil.alert(TotReportProcess.NOT + 
					MoumiConfig.getMessageBundle().getString("moumi.message.popup.transFail")));
			out.println(ServletUtil.getJavaScript("history.back();"));
			ex.printStackTrace();
		} finally {
			// An active transaction here means the commit was not reached, so the partial changes
			// are discarded.
			if(tx.isActive()) tx.rollback();
			pm.close();
		}
	}

}
