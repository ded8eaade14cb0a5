/*
 * Applies one of three process changes to a report, chosen by the prss parameter. COMP stamps the
 * registration date, links a representative document and attaches an AcptDoc. ACCEPT_LIST clears
 * the attachments, data, note and user. RETURN only changes the process. No explicit transaction
 * is opened here; each branch hands the report to makePersistent. Success redirects to the URI
 * stored in the session under compSuccTargetURI. Any other prss value, or any exception, produces
 * an alert and history.back().
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.AcptDoc;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.report.MReport;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpPrssUpdate extends HttpServlet{            
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(HttpPrssUpdate.class);
        
    public void doPost(
           HttpServletRequest req, HttpServletResponse res)
           throws ServletException, IOException{

        res.setContentType("text/html;charset=euc-kr");
         
        PrintWriter out=res.getWriter();
        
        HttpSession session=req.getSession(true);

        // 로그인 검사
        if(!HttpSSOLogin.isLogin(req)){
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }

        String usID=HttpSSOLogin.getLoginID(req);
        // The department name decides below whether an AcptDoc can be created.
        String deptName = HttpSSOLogin.getDeptName(req);

        Long reportID=MLong.parseLong(req.getParameter("reportID"), null);
        Long repDocID=MLong.parseLong(req.getParameter("repDocID"), null);
        int prss=MInteger.parseInt(req.getParameter("prss"));
        MInteger.parseInt(req.getParameter("totRange"), 0);
        int accDocCd=MInteger.parseInt(req.getParameter("accDocCd"));
        
        LOG.debug("deptName :  {}", deptName);

        // No Transaction is taken from this manager, so the finally block only closes it.
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        
        try {
	        TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
	        
	        if(prss == MReport.COMP) {
	            //TOT_REPORT
	            totReport.setProcess(TotReportProcess.COMP);
	            totReport.setRegDate(new java.util.Date());
	            // A missing repDocID clears the representative document, and a present one must
	            // resolve to an existing TotDoc or the request fails.
	            totReport.setRepTotDoc(repDocID == null ? null : (TotDoc) pm.getObjectById(TotDoc.class, repDocID));
	            
	            //AcptDoc 생성해 넣어주기 위함.
	            AcptDoc acptDoc = null;
	            // An AcptDoc is built only when accDocCd is positive and deptName is non-empty;
	            // otherwise null is stored, e.g. accDocCd 0 clears any existing one.
	            if(accDocCd > 0 && !MString.isNull(deptName)) acptDoc = new AcptDoc(deptName, accDocCd );
	            totReport.setAcptDoc( acptDoc );
	            
	            pm.makePersistent(totReport);
	        } else if(prss == MReport.ACCEPT_LIST) {
	            totReport.clearAttachment();
	            totReport.setData(null);
	
	            //TOT_REPORT
	            totReport.setProcess(TotReportProcess.values()[prss]);
	            totReport.setNote(null);
	            totReport.setUser(null);
	            
	            pm.makePersistent(totReport);
	        } else if(prss == MReport.RETURN) {
	            totReport.setProcess(TotReportProcess.values()[prss]);
	            pm.makePersistent(totReport);
	        } else {
	            // This is caught by the IllegalArgumentException handler below, which writes the
	            // alert and history.back() directly.
	            throw new IllegalArgumentException("prss(" + prss + ") is incorrect.");
	        }
            
            // The COMP label is logged whichever branch ran.
            LOG.info(TotReportProcess.COMP + "{}, {}, {}", usID, req.getRemoteAddr(), reportID);
            
            // session의 compSuccTargetURI 값을 참조하여 "접수 완료"를 처리한 후 
            // 이동되어야 할 목적지를 읽음.
            java.lang.String targetURI = (java.lang.String) session.getAttribute("compSuccTargetURI");
            // The destination is whatever an earlier page stored in the session under
            // compSuccTargetURI.
            out.println(ServletUtil.redirect(targetURI));
        } catch(IllegalArgumentException iaex){
            LOG.error(TotReportProcess.COMP +"{}, {}, {}", usID, req.getRemoteAddr(), reportID);
            out.println(ServletUtil.alert(TotReportProcess.COMP +
                    MoumiConfig.getMessageBundle().getString("moumi.message.popup.failTryAgain")));
            out.println(ServletUtil.getJavaScript("history.back();"));
            iaex.printStackTrace();
        } catch(Exception ex){
            LOG.error(TotReportProcess.COMP +"{}, {}, {}", usID, req.getRemoteAddr(), reportID);
            out.println(ServletUtil.alert(TotReportProcess.COMP +
                    MoumiConfig.getMessageBundle().getString("moumi.message.popup.failTryAgain")));

            String callbackFunc = "history.back();";
            // Stripping these characters leaves "history.back();" unchanged.
            String filtered_callbackFunc = callbackFunc.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpPrssUpdate.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
            out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
            ex.printStackTrace();
        } finally {
            pm.close();
        }
    }
}
