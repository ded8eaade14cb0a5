/*
 * Moves a single report to another user in one transaction. The report's user and department, the
 * user of any slave document, a UserHistory row and the registrant ID of every attached ShareDoc
 * found for the report are all updated together. After the commit it logs the transfer. It then
 * sends the opener to the temporary or returned report list, depending on reportType. Any
 * exception produces a retry alert, and the finally block rolls back the uncommitted work before
 * closing the manager.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.ShareDoc;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.UserHistory;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.service.ShareDocService;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet를 탈취
 * History Table에 update
 * ShareDoc(첨부문서)에 regId를 업데이트 한다
 * */

@SuppressWarnings({"hiding","rawtypes","unused"})
public class HttpTransfer6 extends HttpServlet{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpTransfer6.class);

	String assignInfo = "";
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException { 
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		if(!HttpSSOLogin.isLogin(req)){
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		// Only one report ID is taken here, unlike the comma-separated lists used by the other
		// transfer servlets.
		Long reportID = MLong.parseLong(req.getParameter("reportID"));
		String sDocReportType = MString.checkNull(req.getParameter("docReportType"));
		String userID = Encoder.toJava(req.getParameter("userID")); //받는 사람의 아이디
		String reportType = Encoder.toJava(req.getParameter("reportType"));
		Encoder.toJava(req.getParameter("exeFlag"));
		Encoder.toJava(req.getParameter("callbackFunc"));		
		String user = HttpSSOLogin.getLoginID(req);		
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			MUser  fromUser, toUser;     
			fromUser = (MUser) pm.getObjectById(MUser.class,user);
			toUser = (MUser) pm.getObjectById(MUser.class,userID);
			
			TotDoc totDoc;
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class,reportID); 
        	totReport.setUser(toUser);
        	totReport.setDept(toUser.getUpperDept(pm));
        	if(totReport.getSlaveTotDoc() != null){          		
       		 	// As in the batch transfer, only the slave document's user is set here, and it is
       		 	// reloaded by ID so the change joins this transaction.
       		 	totDoc = (TotDoc) pm.getObjectById(TotDoc.class,totReport.getSlaveTotDoc().getId());
       		 	totDoc.setUser(toUser);
       		 	pm.makePersistent(totDoc);            		 
        	}
        	pm.makePersistent(totReport);       
            	
        	UserHistory userHistory = null;
        	// The history row records the report's TotDoc with the logged-in user as giver and the
        	// recipient as receiver, plus the recipient's upper department.
        	userHistory = new UserHistory(totReport.getTotDoc(),fromUser,toUser,toUser.getUpperDept(pm));
       		pm.makePersistent(userHistory);
            
       		ShareDocService shareDocSearch = new ShareDocService(pm); //첨부 문서 변경
    		// The search takes an empty string, the report ID and the document report type. It
    		// returns rows as object arrays whose first element holds a ShareDoc ID.
    		List tmpList = shareDocSearch.getSearchDocIdType("", reportID, sDocReportType);
    		
    		// A null result means no attachment is changed. An empty list skips the loop in the
    		// same way.
    		if(tmpList != null){
    			for(int ii=0; ii<tmpList.size(); ii++){
    				Object[] objData = (Object[]) tmpList.get(ii);
    				// Reading the ID through Number accepts whatever numeric type the query
    				// returns, for example Long or BigDecimal, before the ShareDoc is loaded by
    				// its long value.
    				ShareDoc shareDocUpd = (ShareDoc)pm.getObjectById(ShareDoc.class, ((Number) objData[0]).longValue());
    				// Attachments get the recipient's ID string as registrant, matching the
    				// report's new user.
    				shareDocUpd.setRegId(userID);
    	    		pm.makePersistent(shareDocUpd);
        		}
    		}
			
			// A single commit covers the report, the slave document, the history row and all
			// attachments. A failure in any of them leaves none applied.
			tx.commit();
			
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.chargeTrans")));
			// The three placeholders are filled with the recipient ID, the client's remote address
			// and the report ID.
			LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.chargeCh") +MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" {}, {}, {}",
					userID, req.getRemoteAddr(),reportID);			
			
			// Only the exact value "TEMP" selects the temporary box. Every other report type sends
			// the opener to the returned-report list.
			if(reportType.equals("TEMP")) { 				
				out.println(ServletUtil.getJavaScript("parent.opener.location='/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP';"));  // 업무관리 임시
			}else {
				out.println(ServletUtil.getJavaScript("parent.opener.location='/totsys/repoper/mydocbox/returnbox/report_list.jsp';"));  // 업무관리 반려
			}				
			
			out.println(ServletUtil.getJavaScript("parent.close();"));
			
		} catch (Exception ex) {
			ex.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reConfirmation")));
			out.println(ServletUtil.getJavaScript("parent.close();"));
		}finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
