/*
 * Soft-deletes one document for the logged-in user. It checks the login, then loads the document
 * by id inside a JDO transaction, and only the document's registered user may mark it deleted. On
 * success it sets the deleted flag to "Y", clears any master-document link, commits, logs, and
 * writes an alert plus a script that sends the browser to a list page chosen by the url parameter.
 * Any exception is logged and answered with a failure alert and the same redirect choice. The
 * finally block rolls back a transaction that is still active and closes the manager.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet implementation class for Servlet: DocDel
 * 
 */
public class HttpDocDel extends HttpServlet 
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocDel.class);

	public HttpDocDel() {
		super();
	}   	 	  	

	/*
	 * (non-Java-doc)
	 * 
	 * @see javax.servlet.http.HttpServlet#doPost(HttpServletRequest request,
	 * HttpServletResponse response)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		// The content type is set before getWriter, so the writer uses euc-kr for the script
		// snippets written below.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		req.getSession(true);

		// A user who is not logged in gets only a script that moves the page to the login form,
		// and no database work happens.
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";

			out.println(ServletUtil.getJavaScript(connURL));

			return;
		}
		String usID = HttpSSOLogin.getLoginID(req);


		// Parsing docID into a long happens inside the try below, so any exception it throws
		// reaches the catch block.
		String docID = Encoder.toJava(req.getParameter("docID"));
		String url = Encoder.toJava(req.getParameter("url"));

		// The finally block closes this manager and rolls back its transaction if still active.
		// This happens on every exit from the try, including the early return after the ownership
		// check.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx=pm.currentTransaction();
		try{
			tx.begin();

			TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class, MLong.parseLong(docID));

			// 도큐먼트의 등록자와 삭제 요청자가 같은지 확인
			if (usID == null || !usID.equals(totDoc.getUser(pm).getId())) {
				// On an owner mismatch or a missing login id, a delete-failure alert is shown and
				// the browser goes back to the admin process box ("mmprss") or otherwise the
				// personal process box. The return skips commit, so finally rolls back.
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.totDocDeleteFail")));
				if ("mmprss".equals(url)) {
					out.println(ServletUtil.getJavaScript("document.location='/totsys/sysadm/prssbox/doc_list.jsp?docID=" + docID + "';"));
				} else {
					out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docID=" + docID + "';"));
				}
				return;
			}

			// Deletion only sets a flag and the object is kept. Clearing the master link also
			// drops the tie to a parent document.
			totDoc.setDeleted("Y");

			if (totDoc.getMasterTotDoc() != null){
				totDoc.setMasterTotDoc(null);
			}
			// Both changes are written together by the commit that follows.
			pm.makePersistent(totDoc);

			tx.commit();


			// The log line carries the user id, the client address and the document id, in that
			// order.
			LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" {}, {}, {}", usID, req.getRemoteAddr(), docID);

			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")));
			// url "reg" goes to the registration box and "form" to the form box. Any other value,
			// including null, goes to the cancel box, because equals is called on the literal.
			if ("reg".equals(url)) {//등록함
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/regbox/doc_list.jsp?docID=" + docID + "';"));
			} else if ("form".equals(url)) {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp?docID=" + docID + "';"));
			} else {//취소함
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/canclebox/doc_list.jsp?docID=" + docID + "';"));
			}

		}catch(Exception e){
			e.printStackTrace();
			LOG.error(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail")+"{}, {}, {}", usID, req.getRemoteAddr(), docID);
			// The message text has <, >, & and commas removed before it goes into the alert.
			String callbackFunc = MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete")+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail");
			// 시큐어코딩: 스크립트 특수문자 제거
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocDel.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil.alert(filtered_callbackFunc));
			// docID is URL-encoded as UTF-8 here, with null kept as null, before it is placed in
			// the redirect query.
			docID = docID == null ? null : URLEncoder.encode(docID, "UTF-8");
			if ("reg".equals(url)) {//등록함
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/regbox/doc_list.jsp?docID=" + docID + "';"));
			} else if ("form".equals(url)) {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp?docID=" + docID + "';"));
			} else {//취소함
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/canclebox/doc_list.jsp?docID=" + docID + "';"));
			}
			return;
		}finally{
			// The transaction is still active only when commit was not reached, for example after
			// the ownership return or an exception.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}	
	}
}
