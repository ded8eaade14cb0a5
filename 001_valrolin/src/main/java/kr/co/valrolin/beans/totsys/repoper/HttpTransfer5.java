/*
 * Reassigns a comma-separated list of reports from the logged-in user to another user in one
 * transaction. Each report gets the recipient as its user and the recipient's upper department as
 * its department. If the report has a slave document, that document's user is changed too. A
 * UserHistory row is then stored against the report's TotDoc. A user whose system authority is 2
 * can pass only their own reports. Any failure rolls back the whole batch, and the popup shows a
 * retry message.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.UserHistory;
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
 * Servlet를 탈취
 * History Table에 update 
 * */

@SuppressWarnings({"rawtypes","unchecked"})
public class HttpTransfer5 extends HttpServlet{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpTransfer5.class);

	String assignInfo = "";
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException { 
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		if(!HttpSSOLogin.isLogin(req)){
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		String user = HttpSSOLogin.getLoginID(req);
		String userID = Encoder.toJava(req.getParameter("userID"));
		Encoder.toJava(req.getParameter("reportType"));
		String reportStr = req.getParameter("reportID");
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			MUser  fromUser, toUser;     
			fromUser = (MUser) pm.getObjectById(MUser.class,user);
			toUser = (MUser) pm.getObjectById(MUser.class,userID);
			
			TotDoc totDoc;
			TotReport totReport;
			
            // With reportID "5,9", two reports are loaded and changed, and two history rows are
            // written, all within the same transaction.
            StringTokenizer tok = new StringTokenizer(reportStr, ",");
            while (tok.hasMoreTokens()) {
            	Long reportID = MLong.parseLong(tok.nextToken());
            	totReport = (TotReport) pm.getObjectById(TotReport.class,reportID);   
            	// 일반사용자는 자기 보고만 이관할 수 있다.
            	if (HttpSSOLogin.getSysAuth(req) == 2 && !user.equals(totReport.getUser())) {
            		// The throw lands in the catch below, and the finally block rolls back the
            		// transaction. Reports already changed earlier in the same list are undone as
            		// well, so nothing in the request is transferred.
            		throw new IllegalAccessException("report " + reportID);
            	}
            	
            	totReport.setUser(toUser);
            	totReport.setDept(toUser.getUpperDept(pm));
            	
            	// 슬레이브 문서가 있으면 그 담당자도 함께 변경
            	if(totReport.getSlaveTotDoc() != null){          		
            		 // The slave document is looked up again by its ID through the same manager,
            		 // so its change is part of this transaction.
            		 totDoc = (TotDoc)pm.getObjectById(TotDoc.class,totReport.getSlaveTotDoc().getId());
            		 totDoc.setUser(toUser);
            		 pm.makePersistent(totDoc);            		 
            	}            	

            	pm.makePersistent(totReport);       
            	
        		UserHistory userHistory = null;
        		// The history row points at the report's TotDoc, not at the report itself. The
        		// giver is the logged-in user.
        		userHistory = new UserHistory(totReport.getTotDoc(),fromUser,toUser,toUser.getUpperDept(pm));
        		pm.makePersistent(userHistory);
        		
            }
			
			tx.commit();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.chargeTrans")));
			// After the commit, the opener window is sent to the completed-report list and the
			// popup closes.
			out.println(ServletUtil.getJavaScript("parent.opener.location='/totsys/repoper/mydocbox/compbox/report_list.jsp?reportType=COMP';"));
			out.println(ServletUtil.getJavaScript("parent.close();"));
			
		} catch (Exception ex) {
			ex.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reConfirmation")));
			out.println(ServletUtil.getJavaScript("parent.close();"));
		}finally {
			// Reaching this check with the transaction still active means the commit was never
			// reached, so every change made in the loop is discarded.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
