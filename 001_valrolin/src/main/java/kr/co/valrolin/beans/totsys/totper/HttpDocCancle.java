/*
 * Servlet that marks one document as cancelled. After an SSO login check, it loads the TotDoc by
 * the docID parameter inside a JDO transaction. Users with sysAuth 2 may act only on documents
 * they own. It then sets the process to CANCEL and, when the caller passes url "mmprss", detaches
 * the document from its master document. Every outcome answers with a script that shows an alert
 * and sends the browser back to the processing-box list for the same docType.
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

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.TotDocType;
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
 * 문서 배포 취소<br>
 * 문서의 상태를 취소(CANCEL)로 변경한다.
 */
public class HttpDocCancle extends HttpServlet {
	private static final long serialVersionUID = -3115363713832399885L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocCancle.class);

	/**
	 * 문서 배포 취소
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// The content type is set before getWriter so that the writer encodes the alert and script
		// text as EUC-KR.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		Long docID = MLong.parseLong( req.getParameter("docID")); 
		String userID = HttpSSOLogin.getLoginID(req);
		
		String url = MString.checkNull(req.getParameter("url"));
		// docType is URL-encoded here because it is pasted straight into the redirect query string
		// in every branch below.
		String docType = URLEncoder.encode(MString.checkNull(req.getParameter("docType")), "EUC-KR"); 
		int sysAuth=HttpSSOLogin.getSysAuth(req);
	
		PersistenceManager pm = new MPersistenceManager( PMF.get().getPersistenceManager() );		
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			// An id with no stored TotDoc makes this lookup throw, which lands in the catch block
			// and shows the failure alert.
			TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class, docID);			
			
			// 일반 사용자(권한 2)는 자기 문서만 취소 가능
			if (sysAuth == 2 && !userID.equals(totDoc.getUser(pm).getId())) {
				out.println( ServletUtil.alert( TotDocType.TOT_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.popup.totDocCancelFail") ) );
				out.println( ServletUtil.getJavaScript( "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=" + docType + "';" ) );
				// Returning here leaves the transaction active, so the finally block rolls it back
				// and nothing is written.
				return;
			}
			
			totDoc.setProcess(TotDocProcess.CANCEL);
			
			// 통합문서(마스터) 연결 해제
			if("mmprss".equals(url) && totDoc.getMasterTotDoc() != null){
				totDoc.setMasterTotDoc(null);
			}
			
			pm.makePersistent(totDoc);			
			tx.commit();
	   		out.println( ServletUtil.alert( TotDocType.TOT_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.popup.delcalSuccess") ) );
			out.println( ServletUtil.getJavaScript( "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=" + docType + "';" ) );
			
		} catch (Exception ex) {
       		ex.printStackTrace();	       	
       		out.println( ServletUtil.alert( TotDocType.TOT_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.popup.totDocCancelFail2") ) );
       		String callbackFunc = "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=" + docType + "';";
       		// 크로스사이트 스크립트 방지를 위해 특수문자 제거
       		String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
       		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocCancle.doPost() filtered_callbackFunc={}, Not Test" , filtered_callbackFunc);
       		out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			return;
		} finally {
			// Reached after the early return from the ownership check and after any exception
			// thrown before commit, so neither path leaves partial changes behind.
			if ( tx.isActive() ) { tx.rollback(); }
			pm.close();
		}
	}//end doPost()
}//end class
