/*
 * Servlet that marks one document as finished. Inside a JDO transaction it loads the TotDoc by
 * docID and lets users with sysAuth 2 act only on their own documents. It then stamps the current
 * time as the end date and sets the process to END. On success the browser goes to the list with
 * docType END; a refused ownership check returns to the document's modify page, and an exception
 * returns to the list for the incoming docType. The finally block rolls back any open transaction
 * and closes the persistence manager.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Date;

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
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 문서 완료 처리
 */
public class HttpDocEnd extends HttpServlet {
	private static final long serialVersionUID = 2036606476684168227L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocEnd.class);

	/**
	 * 문서 완료 처리
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		
		Long docID = MLong.parseLong( Encoder.toJava(req.getParameter("docID")) );
		// URL-encoded because it is appended to the redirect query strings below.
		String docType = URLEncoder.encode(MString.checkNull(req.getParameter("docType")), "euc-kr"); 
		String usID = HttpSSOLogin.getLoginID(req);
		
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		int sysAuth=HttpSSOLogin.getSysAuth(req);
		PersistenceManager pm = new MPersistenceManager( PMF.get().getPersistenceManager() );
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class, docID);
			// 일반 사용자(권한 2)는 자기 문서만 완료 처리 가능
			if (sysAuth == 2 && !usID.equals(totDoc.getUser(pm).getId())) {
				out.println( ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.endFail") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.normalHandle") ) );
				// The refusal sends the user back to this document's modify page, not the list,
				// carrying both docType and docID.
				out.println( ServletUtil.getJavaScript( "document.location='/totsys/totper/mydocbox/prssbox/doc_modify.jsp?docType=" + docType + "&docID="+docID+"';" ) );
				return;
			}

			// 완료 처리 시점을 완료일자로 기록
			totDoc.setEndDate(new Date(System.currentTimeMillis()));

			// The end date and the process change are saved in the same commit, so neither is
			// stored without the other.
			totDoc.setProcess(TotDocProcess.END);
			pm.makePersistent(totDoc);
			tx.commit();
			
		    out.println( ServletUtil.alert( TotDocProcess.END + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success") + "!" ) );
		    // The success redirect always uses docType=END, whatever docType the request sent.
		    out.println( ServletUtil.getJavaScript( "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=END';" ) );
			
		} catch (Exception e) {
			e.printStackTrace();
			out.println(ServletUtil.alert( TotDocProcess.END + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + "!" ) );
       		String callbackFunc = "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=" + docType + "';";
       		// 크로스사이트 스크립트 방지를 위해 특수문자 제거
       		String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
       		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocEnd.doPost() filtered_callbackFunc={}, Not Test" , filtered_callbackFunc);
       		out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			return;
			
		} finally {
			// Also undoes the transaction left open by the return after a refused ownership check.
			if ( tx.isActive() ) { tx.rollback(); }
			pm.close();
		}
	}//end doPost()
}//end class
