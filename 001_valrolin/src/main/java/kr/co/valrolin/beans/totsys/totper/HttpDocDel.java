/*
 * Servlet that soft-deletes documents by setting their deleted flag to "Y" and clearing any
 * master-document link, without changing their process state. With any url other than "endDoc" it
 * handles the single docID and refuses users with sysAuth 2 who do not own that document. With url
 * "endDoc" it treats docID as a comma-separated list and flags the documents in one transaction.
 * Success is logged with the user, the remote address and the docID. Every answer redirects to the
 * list page, carrying docType, strPage, findOption and findWord through enc.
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
 * 문서 삭제<br>
 * 문서의 삭제 플래그값만 Y로 변경 시킴
 */
public class HttpDocDel extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocDel.class);

	/**
	 *  문서 삭제 POST (삭제 플래그값만 Y로 변경시킴)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}		
		
		// usID and userID come from the same call; usID feeds the log lines and userID feeds the
		// ownership checks.
		String usID = HttpSSOLogin.getLoginID(req);// 로그인한 사용자ID
		// Kept as a string, not parsed, because in the "endDoc" case it holds several ids joined
		// by commas.
		String docID = Encoder.toJava(req.getParameter("docID"));
		String userID = HttpSSOLogin.getLoginID(req);
		String url = Encoder.toJava(req.getParameter("url"));
		String docType = MString.checkNull(req.getParameter("docType")); // 문서종류
		String strPage=Encoder.toJava(req.getParameter("strPage"));
		String findOption= MString.checkNull((Encoder.toJava(req.getParameter("findOption"))));
		String findWord= MString.checkNull((Encoder.toJava(req.getParameter("findWord"))));
		
		int sysAuth=HttpSSOLogin.getSysAuth(req);
	
		TotDoc totDoc = null;
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();// 트랜잭션 생성
		try {
			// 트랜잭션 시작
			tx.begin();
			// In the batch case totDoc stays null here. The next check tests "endDoc" first, so
			// the null is never dereferenced.
			if(!"endDoc".equals(url)) totDoc = (TotDoc) pm.getObjectById(TotDoc.class, MLong.parseLong(docID));
			// 일반 사용자(권한 2)는 자기 문서만 삭제 가능

			if (!"endDoc".equals(url) && !userID.equals(totDoc.getUser(pm).getId()) && sysAuth == 2) {
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.totDocDeleteFail")));
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType="
								+ enc(docType)+ "&strPage="+enc(strPage)+"&findOption="+enc(findOption)+"&findWord="+enc(findWord)+"';"));
				return;
			}
			// 삭제 : 상태 변경없이 삭제 플래그값만 Y로 변경시킴
			if(!"endDoc".equals(url)){
				totDoc.setDeleted("Y");
				// 통합문서(마스터) 연결 해제
				if(totDoc.getMasterTotDoc() != null){
					totDoc.setMasterTotDoc(null);
				}
				pm.makePersistent(totDoc);
			}else{ // 완료문서 일괄삭제
				String[]	docIDList	= null;
				// For example, "12,15" gives two ids. An id with no stored document makes
				// getObjectById throw, so commit is never reached and the finally block rolls back
				// the whole batch, not just that one id.
				docIDList	= docID.split(",");		
				for(int i=0;i<docIDList.length;i++){
					totDoc = (TotDoc) pm.getObjectById(TotDoc.class, MLong.parseLong(docIDList[i]));
					// Users above level 2 can flag any listed document. Other users flag only the
					// documents they own; the rest are skipped silently, and the run still reports
					// success.
					if(sysAuth > 2){
						totDoc.setDeleted("Y");
						if(totDoc.getMasterTotDoc() != null){
							totDoc.setMasterTotDoc(null);
						}
						pm.makePersistent(totDoc);
					}else if(userID.equals(totDoc.getUser(pm).getId())){
						totDoc.setDeleted("Y");
						if(totDoc.getMasterTotDoc() != null){
							totDoc.setMasterTotDoc(null);
						}
						pm.makePersistent(totDoc);
					}
				}
			}
			// Flags set in either branch become durable only here; any early return or exception
			// before this point leaves them to the rollback in finally.
			tx.commit();
			// 로그처리
			LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete") + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success") + 
					"  {}, {}, {}", usID, req.getRemoteAddr(), docID);
			
			// 삭제 완료 성공적일 때 해당 목록페이지로 컨트롤 옮김
			out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType="
							+ enc(docType) + "&strPage="+enc(strPage)+"&findOption="+enc(findOption)+"&findWord="+enc(findWord)+"';"));
			
		} catch (Exception e) {
			e.printStackTrace();
			// 로그처리
			LOG.error(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete") + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + 
					"  {}, {}, {}", usID, req.getRemoteAddr(), docID);
			
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.delete") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail")));
       		// "&" is not stripped from this callback because it separates the query parameters;
       		// the values themselves have already passed through enc.
       		String callbackFunc = "document.location='/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType="+ enc(docType)+ "&strPage="+enc(strPage)+"&findOption="+enc(findOption)+"&findWord="+enc(findWord)+"';";
       		// 크로스사이트 스크립트 방지를 위해 특수문자 제거
       		String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
       		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocDel.doPost() filtered_callbackFunc={}, Not Test" , filtered_callbackFunc);
       		out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			return;
		} finally {
			if (tx.isActive()) tx.rollback();
			pm.close();
		}
	}//end doPost()

	/**
	 * String.valueOf turns a null argument into the text "null" before encoding, so a missing
	 * value is sent as, for example, strPage=null instead of failing. Other values are URL-encoded
	 * in EUC-KR.
	 */
	private static String enc(String s) throws IOException {
		return URLEncoder.encode(String.valueOf(s), "euc-kr");
	}
}//end class
