/*
 * Sends a stored report to the separate E-Cross store through VCMCCMC2016, using two persistence
 * managers: the default one and the one from the "ECROSS" factory. The report is loaded before
 * either transaction begins. saveAll gets both managers and the document's department, then the
 * local and E-Cross transactions commit in that order. On any exception the user, remote address
 * and report ID are logged and an alert is returned. finally rolls back whichever transaction is
 * still active and closes both managers.
 */
package kr.co.valrolin.beans.totsys.report;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.ecross.VCMCCMC2016;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * E-Cross로 보고서 전송
 */
public class HttpVCMCCMC2016Send extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpVCMCCMC2016Send.class);

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		// No-cache headers keep the browser from reusing this response.
		res.setHeader("Cache-Control", "no-cache");
		res.setHeader("Pragma","no-cache");
		res.setDateHeader("Expires",-1); 
		PrintWriter out = res.getWriter();
		req.getSession(true);
		
		// usID is used only in the error log.
		String usID = HttpSSOLogin.getLoginID(req);
		Long reportID = MLong.parseLong(req.getParameter("reportID"));
		
		MPersistenceManager moumiPm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = moumiPm.currentTransaction();
		
		MPersistenceManager eCrossPm = new MPersistenceManager(PMF.get("ECROSS").getPersistenceManager());
		Transaction eCrossTx = eCrossPm.currentTransaction();
		
		((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();

		try {
			
			TotReport totReport = (TotReport) moumiPm.getObjectById(TotReport.class, reportID);
			
			eCrossTx.begin();
			
			VCMCCMC2016 eInterface = new VCMCCMC2016(totReport);
			
			tx.begin();
			
			eInterface.saveAll(moumiPm, eCrossPm, totReport.getTotDoc().getDept(moumiPm));
			
			// If the E-Cross commit fails after the local commit, the local changes stay, and only
			// the E-Cross transaction is rolled back in finally.
			tx.commit();
			eCrossTx.commit();
			
			out.println(ServletUtil.alert("교육부로 전송하였습니다"));
			out.println(ServletUtil.getJavaScript("history.back();"));
					
		} catch (Exception ex) {
			ex.printStackTrace();
			LOG.error(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + 
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.save") +
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + 
						" {}, {}, {}", new Object[]{usID, req.getRemoteAddr(), reportID});
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.saveFailAdmin")));
			out.println(ServletUtil.getJavaScript("history.back();"));
		} finally {
		    if (tx.isActive()) {
		        tx.rollback();
		    }
		    
		    moumiPm.close();
		    
		    if ( eCrossTx.isActive() ) {
		    	eCrossTx.rollback();
		    }
		    
		    eCrossPm.close();
		}
	}
}
