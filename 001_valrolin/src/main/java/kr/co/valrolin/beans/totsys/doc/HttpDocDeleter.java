/*
 * Soft-deletes one or more documents named in a comma-separated docID parameter, within one JDO
 * transaction. Users whose system authority is above 2 can flag any listed document. Others change
 * only the documents they registered, and other ids are left unchanged without an error. After
 * commit it redirects to the form box, or for "reuseform" back to the form picker popup with its
 * search fields re-encoded; other url values get no redirect. On exception it logs, shows a
 * delete-permission alert and redirects the same way; finally rolls back any open transaction and
 * closes the manager.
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
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet implementation class for Servlet: DocDeleter
 * 
 */
public class HttpDocDeleter extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocDeleter.class);

	public HttpDocDeleter() {
		super();
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		req.getSession(true);

		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		String usID = HttpSSOLogin.getLoginID(req);
		// sysAuth is compared with 2 below: values above 2 skip the ownership check.
		int sysAuth = HttpSSOLogin.getSysAuth(req);
		String docID = Encoder.toJava(req.getParameter("docID"));
		String url = Encoder.toJava(req.getParameter("url"));
		// findOption, findWord and accAuth are only echoed back into the popup redirect for
		// "reuseform".
		String findOption = Encoder.toJava(MString.checkNull(req.getParameter("findOption")));
		String findWord = Encoder.toJava(MString.checkNull(req.getParameter("findWord")));
		int accAuth = MInteger.parseInt(req.getParameter("accAuth"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		TotDoc totDoc = null;

		String[] docIDList = null;
		// The split runs before the try, so a failure here gets no alert or redirect from the
		// catch block. Example: "12,15" gives ["12","15"], and "12," gives just ["12"] because
		// String.split drops trailing empty strings.
		docIDList = docID.split(",");

		try {
			tx.begin();

			// All ids are loaded and flagged in one transaction, so an exception on a later id
			// means commit is never reached. The flags set on earlier ids are then rolled back as
			// well.
			for (int i = 0; i < docIDList.length; i++) {
				totDoc = (TotDoc) pm.getObjectById(TotDoc.class, MLong.parseLong(docIDList[i]));
				if (sysAuth > 2) {
					totDoc.setDeleted("Y");
					if (totDoc.getMasterTotDoc() != null) {
						totDoc.setMasterTotDoc(null);
					}
				} else {
					// A document the user did not register is still passed to makePersistent, but
					// unchanged.
					if (usID != null && usID.equals(totDoc.getUser(pm).getId())) {
						totDoc.setDeleted("Y");
						if (totDoc.getMasterTotDoc() != null) {
							totDoc.setMasterTotDoc(null);
						}
					}
				}
				pm.makePersistent(totDoc);
			}
			tx.commit();

			LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.formDoc") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success") + " {}, {}, {}", usID, req.getRemoteAddr(), docID);

			// The success path writes no alert, only the redirect. In the form-box URL, docID is
			// the raw comma-separated list.
			if ("form".equals(url)) {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp?docID=" + docID + "';"));
			} else if ("reuseform".equals(url)) {
				// findOption and findWord are URL-encoded as euc-kr, matching the response
				// charset.
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/regbox/popup_form_list.jsp?findOption=" + URLEncoder.encode(findOption, "euc-kr") + "&findWord=" + URLEncoder.encode(findWord, "euc-kr") + "&accAuth=" + accAuth + "';"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.error(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.formDoc") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + " {}, {}, {}", usID, req.getRemoteAddr(), docID);
			// The failure alert is the delete-permission message, whichever exception occurred.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.deleteAuth")));

			if ("form".equals(url)) {
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp?docID=" + URLEncoder.encode(docID, "euc-kr") + "';"));
			} else if ("reuseform".equals(url)) {
				String callbackFunc = "document.location='/totsys/totper/mydocbox/regbox/popup_form_list.jsp?findOption=" + URLEncoder.encode(findOption, "euc-kr") + "&findWord=" + URLEncoder.encode(findWord, "euc-kr") + "&accAuth=" + accAuth + "';";
				// 시큐어코딩: 스크립트 특수문자 제거
				String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocDeleter.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
				// The filter removes <, > and commas from the whole script, including the encoded
				// query values.
				out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			}

		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}

			pm.close();
		}
	}
}
