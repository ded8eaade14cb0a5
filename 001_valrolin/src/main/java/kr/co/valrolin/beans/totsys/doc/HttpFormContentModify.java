/*
 * Replaces the stored form HTML of one existing document. GET is handled by doPost. After the
 * login check, the posted docFCM text is converted with Encoder.toKR, lower-cased through HtmlUtil
 * and set on the document named by docID. The browser is then alerted and sent back to the URL
 * held in the session attribute formConTagetURL. Any failure, including a refused permission,
 * shows a failure alert and still redirects to a filtered form of that URL.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.HtmlUtil;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFormContentModify extends HttpServlet {
    	
	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(HttpDocRegister.class);
	
	
   public void doGet (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        doPost(request,response);
   }
   
   
   public void doPost (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        response.setContentType("text/html;charset=euc-kr");
        PrintWriter out  = response.getWriter();
    	HttpSession session = request.getSession(true);
    	
        if (!HttpSSOLogin.isLogin(request)) {     
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }
        
        String docForm = HtmlUtil.toLowerCase(Encoder.toKR(request.getParameter("docFCM"))); 
        Long docID = new Long(MInteger.parseInt(request.getParameter("docID")));
        
        // formConTagetURL must have been put in the session earlier, because both the success and
        // the failure redirects use it.
        String formConTagetURL = (String)session.getAttribute("formConTagetURL");
            
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        try {
        	TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class, docID);
        	// 일반사용자가 문서 작성자가 아니면 수정할 수 없다.
        	if (HttpSSOLogin.getSysAuth(request) == 2 && !HttpSSOLogin.getLoginID(request).equals(totDoc.getUser(pm).getId())) {
        		// The exception lands in the catch block below, so a refused edit looks to the
        		// browser like any other failure.
        		throw new IllegalAccessException("document " + docID);
        	}
        	totDoc.setForm(docForm);
            out.println("<script> alert(\""+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.formDocChangeSuccess") +" \")</script>");
            out.println("<script> location.href = '"+formConTagetURL+"?docID=" + docID + "';</script>"); 
        } catch (Exception ex) {
            ex.printStackTrace();
            out.println("<script> alert(\""+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.formDocChangeFail") +" \")</script>"); 
            
            // String.valueOf turns a missing URL into "null". Stripping <, >, & and commas keeps
            // those characters out of the generated script.
            String callbackFunc = String.valueOf(formConTagetURL).replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", ""); 
            String filtered_callbackFunc = "<script> location.href = '"+callbackFunc+"?docID=" + docID + "';</script>";
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpFormContentModify.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
            out.println( filtered_callbackFunc );
            
        } finally {
        	// The manager is closed whether the update succeeded or failed.
        	pm.close();
        }
    }
}
