/*
 * Returns a report to the accepted state. After the login check, it loads the TotReport for
 * reportID inside a JDO transaction, clears its slave document and its assigned user, sets its
 * process to ACCEPT and commits. It then answers with a script: the caller's callbackFunc when it
 * passes a name-only pattern, or otherwise a jump to the return-box list. On any failure it logs,
 * shows an alert and sends the browser back. The finally block rolls back a transaction left open
 * and closes the persistence manager.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpAcptDocUpdate extends HttpServlet{            
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(HttpAcptDocUpdate.class);
        
    public void doPost(
           HttpServletRequest req, HttpServletResponse res)
           throws ServletException, IOException {

        // The charset has to be set before getWriter is called, because the writer takes its
        // encoding from the content type at that moment.
        res.setContentType("text/html;charset=euc-kr");
        
        PrintWriter out=res.getWriter();
        
        // Creates a session if none exists; the returned session is not kept here.
        req.getSession(true);

         // 로그인 검사
        if(!HttpSSOLogin.isLogin(req)){
            // A logged-out caller gets only this redirect script, and nothing below runs.
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }

        String usID=HttpSSOLogin.getLoginID(req);

        // Any exception from parsing or looking up a bad or missing reportID surfaces inside the
        // try below and ends in the failure script.
        Long reportID=MLong.parseLong(req.getParameter("reportID"), null);
        String callbackFunc = MString.checkNull(req.getParameter("callbackFunc"));
                    
        // The transaction comes from this wrapper, and the finally block rolls back and closes
        // through the same objects.
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        Transaction tx = pm.currentTransaction();
                   
        try{
            tx.begin();
            TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
            totReport.setSlaveTotDoc(null);
            totReport.setProcess(TotReportProcess.ACCEPT);
            totReport.setUser(null);
            pm.makePersistent(totReport);
            // The commit comes before any output, so a failed commit goes to the catch block and
            // no success script is printed.
            tx.commit();

            if(MString.isNull(callbackFunc)
                    || !callbackFunc.trim().matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?;?")) {
                out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/returnbox/report_list.jsp')"));
            }
            else {
                out.println(ServletUtil.getJavaScript(callbackFunc));
            }

        }catch(Exception ex){
            LOG.error(TotReportProcess.COMP +"{}, {}, {}", usID, req.getRemoteAddr(), reportID);
            out.println(ServletUtil.alert(TotReportProcess.COMP +
                    MoumiConfig.getMessageBundle().getString("moumi.message.popup.failTryAgain")));

            String callbackFunc2 = "history.back();";
            // None of the stripped characters occur in "history.back();", so the script is sent
            // unchanged.
            String filtered_callbackFunc2 = callbackFunc2.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpAcptDocUpdate.doPost() filtered_callbackFunc2={}, Not Test", filtered_callbackFunc2);
            out.println(ServletUtil.getJavaScript(filtered_callbackFunc2));
            ex.printStackTrace();
        }finally{
            // The transaction is still active only if the commit was not reached, so a failed
            // update leaves nothing persisted.
            if(tx.isActive()){
                tx.rollback();
            }
            pm.close();
        }
    }
}
