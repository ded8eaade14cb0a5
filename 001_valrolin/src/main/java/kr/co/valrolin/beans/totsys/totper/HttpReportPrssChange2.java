/*
 * Applies an accept or return change to reports chosen from the combined status page, and always
 * redirects back to total_reports.jsp for the document. On accept, a linked slave document is
 * deleted with deletePersistent rather than flagged, and the report's link to it is not cleared.
 * On return, COMP becomes RETURN, NOT becomes ACCEPT, any other state stays as it is, and a memo
 * is written for each report. One JDO transaction covers all reports. A failure shows an alert, is
 * rolled back in finally and redirects to the same page.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.Memo;
import kr.co.valrolin.beans.entity.TotDoc;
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

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 통합현황에서 선택한 보고서들의 처리 상태를 변경한다. (접수 / 반송)
 * </pre>
 * 
 */
public class HttpReportPrssChange2 extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(HttpReportPrssChange2.class);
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
		String usID = HttpSSOLogin.getLoginID(req);
		int sysAuth = HttpSSOLogin.getSysAuth(req);
		String dtID = HttpSSOLogin.getDeptID(req);


		// docID is used for the ownership check and the redirect. It goes into the URL as a Long,
		// so only docType needs encoding.
		Long docID = MLong.parseLong(req.getParameter("docID"));
		String changeReportID = MString.checkNull(req.getParameter("changeReportID"));
		String changePrss = MString.checkNull(req.getParameter("changePrss"));
		String contents = Encoder.toJava(MString.checkNull(req.getParameter("contents")));
		String docType = MString.checkNull(req.getParameter("docType"));
		LOG.debug("changePrss: {}, changeReportID: {}", changePrss, changeReportID );
		String docTypeParam = URLEncoder.encode(docType, "euc-kr");

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		ObjectManager om = ((JDOPersistenceManager) tx.getPersistenceManager()).getObjectManager();
		try {
			// For example, 31,32,40 gives three reports, updated in that order in the same
			// transaction.
			String[] splitReportIDs = changeReportID.split(",");
			TotReport totReport = null;
			Memo memo = null;

			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			tx.begin();

			// A sysAuth 2 session that does not own the document is sent back to the combined page
			// with nothing changed. The open transaction is rolled back in finally.
			if (sysAuth == 2) {
				// 문서의 최초 처리자인지 확인
				if (!usID.equals(totDoc.getUser(pm).getId())) {
					out.println(ServletUtil.alert(
							MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")
									+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.status")
									+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.change")
									+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + " !"
									+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.normalHandle")));
					out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/tot_reports/total_reports.jsp?docID=" + docID + "&docType=" + docTypeParam + "';"));
					return;
				}
			}

			for (int i = 0; i < splitReportIDs.length; i++) {
				totReport = (TotReport) pm.getObjectById(TotReport.class, MLong.parseLong(splitReportIDs[i]));
				if ("accept".equals(changePrss)) {
					// 접수 상태로 되돌리고 연결된 슬레이브 문서 삭제
					totReport.clearAttachment();
					totReport.setData(null);
					totReport.setProcess(TotReportProcess.ACCEPT);
					totReport.setUser(null);
					// The slave link stays set after the deletion, so the check after the loop
					// still sees it when the last report was accepted with a slave document.
					if (totReport.getSlaveTotDoc() != null) {
						pm.deletePersistent(totReport.getSlaveTotDoc());
					}
					// 반송처리
				} else if ("return".equals(changePrss)) {
					if (totReport.getProcess() == TotReportProcess.COMP) {
						totReport.setProcess(TotReportProcess.RETURN);
					}
					else if( totReport.getProcess() == TotReportProcess.NOT ){
						// Here NOT goes back to ACCEPT, not to RETURN. States such as NOTE or TEMP
						// are left unchanged, yet still get a memo.
						totReport.setProcess( TotReportProcess.ACCEPT );
					}
					// 메모 작성
					memo = new Memo("555", (MUser) pm.getObjectById(MUser.class, usID), totReport.getUser(pm), contents, totReport.getTotDoc(), (MDept) pm.getObjectById(MDept.class, dtID),
							totReport.getDept(pm));
					// A memo from the logged-in user and department to the report's user and
					// department records the submitted contents for each report handled by return.
					memo.setTotReport(totReport);
					pm.makePersistent(memo);
				}
				
				totReport.setCurrentRepoadm(null); // 비결재상태로 변경
				pm.makePersistent(totReport);
			}
			
			// the changes are written first: the post-commit step drops what is not yet flushed
			pm.flush();
			// Whether the post-commit step runs depends only on the report handled last in the
			// loop.
			if( totReport.getSlaveTotDoc() != null ){			
				om.postCommit();
			}
			tx.commit();
			// On success only the redirect script is written, with no alert.
			out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/tot_reports/total_reports.jsp?docID=" + docID + "&docType=" + docTypeParam + "';"));
		} catch (Exception ex) {
			ex.printStackTrace();
			out.println(ServletUtil.alert(
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")
							+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.status")
							+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.change")
							+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + " !"));

			// The failure redirect uses the same target, with angle brackets and commas removed
			// before it is written.
			String callbackFunc = "document.location='/totsys/totper/mydocbox/prssbox/tot_reports/total_reports.jsp?docID=" + docID + "&docType=" + docTypeParam +"';";
		    String filtered_callbackFunc = callbackFunc.replaceAll("<", "")
		                                                .replaceAll(">", "")
		                                                .replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpReportPrssChange2.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
