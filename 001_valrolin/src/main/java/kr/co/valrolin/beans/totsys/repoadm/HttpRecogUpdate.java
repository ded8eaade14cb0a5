/*
 * Servlet that records one approver's decision on an approval-line entry and updates the owning
 * report to match. It loads the entry by repoadminID and reaches the report through that entry. It
 * picks the state change by comparing repoadmType with Recog ordinals, stamps the decision date
 * and commits. It then prints a type-specific alert and a redirect to the approval list.
 * Permission failures and exceptions share writeFailMessage, and the finally block rolls back any
 * uncommitted transaction and closes the persistence manager on every path.
 */
package kr.co.valrolin.beans.totsys.repoadm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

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
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

/**
 * 결재선 결재 클래스
 * 
 * @see javax.servlet.http.HttpServlet
 */
public class HttpRecogUpdate extends HttpServlet {
	private static final long serialVersionUID = -3115363713832399885L;

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		String usID = HttpSSOLogin.getLoginID(req);
		
		int sysAuth = HttpSSOLogin.getSysAuth(req);
		// contents is used only as the history text of a return decision.
		String contents = Encoder.toJava(MString.checkNull(req.getParameter("contents")));
		Long repoadminID = MLong.parseLong(req.getParameter("repoadminID"));
		int repoadmType = MInteger.parseInt(req.getParameter("repoadmType"), 0);
		Repoadm repoadm = null;
		TotReport totReport = null;
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			repoadm = pm.getObjectById(Repoadm.class, repoadminID);
			totReport = pm.getObjectById(TotReport.class, repoadm.getTotReport().getId());
			
		
			// For sysAuth 2 only the approver assigned to this entry may decide; anyone else gets
			// the failure message, and the early return still runs finally, which rolls the
			// transaction back.
			if (sysAuth == 2 && !usID.equals(repoadm.getRecogUser(pm).getId())) {
				writeFailMessage(out, repoadmType);
				return;
			} else if (repoadmType == Recog.NOT_RECOG.ordinal()) {
				repoadm.setRecog(Recog.PRSS);
				// Approval hands the report on: recogNum serves as an index into the report's
				// approver list, so an entry with recogNum 0 makes element 1 the current approver.
				totReport.setCurrentRepoadm((Repoadm) totReport.getRepoadms().get(repoadm.getRecogNum() + 1));
			} else if (repoadmType == Recog.RETURN_RECOG.ordinal()) {
				// A return stores the comment on this entry and puts the report back into the TEMP
				// process with a returned state.
				repoadm.setRecog(Recog.RETURN_RECOG);
				repoadm.setHistory(contents);
				totReport.setProcess(TotReportProcess.TEMP);
				totReport.setRecog(Recog.RETURN_RECOG);
			} else if (repoadmType == Recog.ARBITRARY.ordinal()) {
				// An arbitrary decision closes the process as COMP but leaves the report's own
				// recog value unchanged, unlike the final decision below.
				repoadm.setRecog(Recog.ARBITRARY);
				totReport.setProcess(TotReportProcess.COMP);				
			} else if (repoadmType == Recog.FINAL_RECOG.ordinal()) {
				repoadm.setRecog(Recog.FINAL_RECOG);
				totReport.setRecog(Recog.COMP);
				totReport.setProcess(TotReportProcess.COMP);				
			}
			// Reached for every repoadmType that passed the permission check; a value that matches
			// none of the four ordinals changes only this date, and afterwards gets no alert, just
			// the redirect.
			repoadm.setDecDate(new Date());
			pm.makePersistent(repoadm);
			pm.makePersistent(totReport);
			// Entry and report are committed together before any message is written, so the
			// success text follows only a stored change.
			tx.commit();
			
			if (repoadmType == Recog.NOT_RECOG.ordinal()) {
				out.println(ServletUtil.alert(TotDocType.TOT_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.recog")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" !"));
			} else if (repoadmType == Recog.RETURN_RECOG.ordinal()) {
				out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.RETURN_RECOG+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" !"));
			} else if (repoadmType == Recog.ARBITRARY.ordinal()) {
				out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.ARBITRARY+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" !"));
			} else if (repoadmType == Recog.FINAL_RECOG.ordinal()) {
				out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.FINAL_RECOG+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" !"));
			}
			
					
			out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=RECOG';"));
		} catch (Exception e) {
			e.printStackTrace();
			writeFailMessage(out, repoadmType);
			return;
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

	/**
	 * Prints the failure alert that matches repoadmType, with a separate approvalFail text for
	 * plain approval; a type that matches nothing prints no alert, and the redirect to the
	 * approval list is always written.
	 */
	private void writeFailMessage(PrintWriter out, int repoadmType) {
		if (repoadmType == Recog.NOT_RECOG.ordinal()) {
			out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.approvalFail")));
		} else if (repoadmType == Recog.RETURN_RECOG.ordinal()) {
			out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.RETURN_RECOG+MoumiConfig.getMessageBundle().getString("moumi.message.popup.fail")));
		} else if (repoadmType == Recog.ARBITRARY.ordinal()) {
			out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.ARBITRARY+MoumiConfig.getMessageBundle().getString("moumi.message.popup.fail")));
		} else if (repoadmType == Recog.FINAL_RECOG.ordinal()) {
			out.println(ServletUtil.alert(TotDocType.TOT_DOC + " "+ Recog.FINAL_RECOG+MoumiConfig.getMessageBundle().getString("moumi.message.popup.fail")));
		}
		out.println(ServletUtil.getJavaScript("document.location='/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=RECOG';"));
	}
}
