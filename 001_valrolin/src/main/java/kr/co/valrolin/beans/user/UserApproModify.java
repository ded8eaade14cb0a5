/*
 * Handles a request, inside the constructor, that sets the APPRO column of one or more reports. A
 * user who is not logged in gets only a script redirect to the login page. Otherwise the request's
 * reportID, userID, reportType and strGubun are read, and the comma lists are split. For each
 * report processed, the author is loaded from the stored TotReport. The update runs only when the
 * logged-in user is that author or the user's system auth number is 5, 7 or 9. Each outcome writes
 * an alert plus a redirect to the report list, and execClose runs on every exit.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.SubmitReport;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserApproModify extends DBManager{
	private static final Logger LOG = LoggerFactory.getLogger(UserApproModify.class);

	public UserApproModify(HttpServletRequest req, HttpServletResponse res) {
		String userId = null;
		String docID = null;
		String deptID = null;
		String userID = null;
		String Appro = null;
		String reportID = null;
		String reportType = null;
		String[] reportIDList = null;
		String[] userIDList = null;
		String strGubun = null;
		
		// The login id is read before the login check and is used for both the author comparison
		// and the system-auth lookup.
		String usID = HttpSSOLogin.getLoginID(req);

		PrintWriter out = null;

		try {
			res.setContentType("text/html;charset=euc-kr");
			out = res.getWriter();

			// This early return still passes through the finally block, so execClose runs.
			if(!HttpSSOLogin.isLogin(req)) {
				String connURL = "location='/totsys/login/login.jsp';";
				out.println(ServletUtil.getJavaScript(connURL));
    			return;
    		}
			reportID = MString.checkNull(req.getParameter("reportID"), "null");
			userId = MString.checkNull(req.getParameter("userID"), null);
			reportType = MString.checkNull(req.getParameter("reportType"), "null");
			strGubun = MString.checkNull(req.getParameter("strGubun"), "null");
			
			userIDList = userId.split(",");
			reportIDList = reportID.split(",");

			SubmitReport submitReport = new SubmitReport();
			submitReport.getSysAuth(usID);
			int sysAuth = submitReport.getAuthNum();
			String tmpSysAuth = Integer.toString(sysAuth);
			
			// The loop is driven by the length of userIDList but indexes reportIDList at i-1. With
			// userID "u1,u2,u3" and reportID "10,20", reports 10 and 20 are processed. A single
			// userID entry means no iteration and no output beyond the content type. A reportID
			// list that is too short throws, and the generic catch handles it.
			for(int i=1; i<userIDList.length; i++) {
				// 보고서 작성자는 요청값이 아니라 저장된 보고서에서 읽는다.
				String tmpStr;
				// A new PersistenceManager is opened for each report and closed in finally, even
				// when getObjectById throws.
				PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
				try {
					tmpStr = pm.getObjectById(TotReport.class, MLong.parseLong(reportIDList[i-1])).getUser();
				} finally {
					pm.close();
				}
				// Spaces are stripped only for these comparisons; execUpdate stores strGubun as
				// received.
				String tmpSysAuthRlpc = tmpSysAuth.replace(" ","");
				String tmpGubun = strGubun.replace(" ","");
				int j = 0;
				j = i-1;
				// The author check comes first, and the 5, 7 and 9 branches below run the same
				// update and messages.
				if(usID.equals(tmpStr)) {
					String sql = "UPDATE MOUMI_TOT_REPORT SET APPRO=? WHERE ID=?";
					execUpdate(sql, strGubun, reportIDList[j]);
					if(tmpGubun.equals("1")) {		//1이면 수정, 그 외에는 해제 메시지
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModify") ));
					} else {
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approCancel") ));
					}
					// One alert and one redirect are written per processed report, so several
					// reports produce several redirect scripts, all carrying the whole
					// comma-joined reportID.
					out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
				}
				else if(tmpSysAuthRlpc.equals("5")) {
					String sql = "UPDATE MOUMI_TOT_REPORT SET APPRO=? WHERE ID=?";
					execUpdate(sql, strGubun, reportIDList[j]);
					if(tmpGubun.equals("1")) {		//1이면 수정, 그 외에는 해제 메시지
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModify") ));
					} else {
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approCancel") ));
					}
					out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
				}
				else if(tmpSysAuthRlpc.equals("7")) {
					String sql = "UPDATE MOUMI_TOT_REPORT SET APPRO=? WHERE ID=?";
					execUpdate(sql, strGubun, reportIDList[j]);
					if(tmpGubun.equals("1")) {		//1이면 수정, 그 외에는 해제 메시지
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModify") ));
					} else {
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approCancel") ));
					}
					out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
				}
				else if(tmpSysAuthRlpc.equals("9")) {
					String sql = "UPDATE MOUMI_TOT_REPORT SET APPRO=? WHERE ID=?";
					execUpdate(sql, strGubun, reportIDList[j]);
					if(tmpGubun.equals("1")) {		//1이면 수정, 그 외에는 해제 메시지
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModify") ));
					} else {
						out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approCancel") ));
					}
					out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
				}
				else {
					// Neither the author nor one of the listed auth numbers: no update is made,
					// only the no-permission message.
					out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModifyNoPer") ));
					out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
				}
			}
		} catch(IOException ioex) {
			ioex.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModifyCancel") ));
			out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
		} catch(SQLException sqlex) {
			sqlex.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModifyCancel") ));
			out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType));
		} catch (Exception e) {
			e.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModifyCancel")));
			
			String callbackFunc = "/totsys/repoper/mydocbox/endbox/report_list.jsp?reload=yes&reportID="+reportID+"&reportType="+reportType;
			//출력 전에 <, >, , 문자를 제거한다
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
			// Only this generic-exception path strips <, > and commas from the redirect URL; the
			// IOException and SQLException paths pass it unchanged.
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : UserApproModify.UserApproModify() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println( ServletUtil.redirect(filtered_callbackFunc) );
			
		} finally {
			// Runs after the login redirect, after normal completion and after every catch.
			this.execClose();
		}
	}
}
