/*
 * Recalls a submitted report for a logged-in user. The code checks the SSO login, reads docID,
 * deptID, userID and url, and passes the first three to ReportRecall through recall. It then
 * answers with a script that shows an alert and moves the browser to another page. A url value of
 * "mmReportRecall" sends the browser back to the admin report list, and any other value sends it
 * to the completed-box pages.
 */
package kr.co.valrolin.beans.totsys.totper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpReportRecall extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(HttpReportRecall.class);

    public void doPost(HttpServletRequest req, HttpServletResponse res)
                                    throws ServletException, IOException
    {
		
        res.setContentType("text/html;charset=euc-kr");
        PrintWriter out = res.getWriter();
		req.getSession(true);
		try{

			// Without a login the response is only a script that loads the login page, and nothing
			// is recalled.
			if (! HttpSSOLogin.isLogin(req)) {
				String connURL = "location='/totsys/login/login.jsp';";
				out.println(ServletUtil.getJavaScript(connURL));
				return;
			}

			HttpSSOLogin.getLoginID(req);
			HttpSSOLogin.getUserName(req);
			HttpSSOLogin.getDeptID(req);

			String docID = "";
			String deptID = "";
			String userID ="";
			String url="";
			int succNum = 0;

			docID = Encoder.toJava(req.getParameter("docID"));//문서번호
			deptID = Encoder.toJava(req.getParameter("deptID"));//부서번호
			userID = Encoder.toJava(req.getParameter("userID"));//사용자아이디
			url = MString.checkNull(req.getParameter("url"));

			//자료회수 수행
			succNum = recall(docID, deptID, userID);

			String callbackFunc = "";

			// succNum is the row count from the update in ReportRecall. It is 0 on failure or when
			// no single matching row exists, and 1 when one row was reset. Any other value writes
			// no alert and no redirect.
			if(succNum==0){
				out.println(ServletUtil.alert("자료회수 실패!"));
				// The admin caller always returns to its report list. Other callers return to the
				// report view on failure and to the completed-box list on success.
				if("mmReportRecall".equals(url)){
					callbackFunc = "document.location='/totsys/sysadm/prssbox/reports/report_list.jsp?docID="+jsEscape(docID)+"';";
					out.println( ServletUtil.getJavaScript(callbackFunc) );
				}else{
					callbackFunc = "document.location='/totsys/repoper/mydocbox/compbox/report_view.jsp?docID="+jsEscape(docID)+"&deptID="+jsEscape(deptID)+"';";
					out.println( ServletUtil.getJavaScript(callbackFunc) );
				}
			}else if(succNum==1){
				out.println(ServletUtil.alert("자료회수 완료!\\n \\n회수된 자료는 임시저장함에서 확인할 수 있습니다."));
				if("mmReportRecall".equals(url)){
					callbackFunc = "document.location='/totsys/sysadm/prssbox/reports/report_list.jsp?docID="+jsEscape(docID)+"';";
					out.println( ServletUtil.getJavaScript(callbackFunc) );
				}else{
                    // The success page for other callers takes no parameters, so no request value
                    // goes into this script.
                    callbackFunc = "document.location='/totsys/repoper/mydocbox/compbox/report_list.jsp';";
                    // ===========================================================
                    // v2 취약점 조치
                    // 9. 크로스사이트 스크립트 (PrintWrier)
                    // ===========================================================
                    String filtered_callbackFunc = callbackFunc.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
                    LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpReportRecall.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);	                
                    out.println( ServletUtil.getJavaScript(filtered_callbackFunc) );
				}
			}
		}catch(Exception ex){
			// Any exception ends in the same failure alert as a failed recall, but without a
			// redirect.
			ex.printStackTrace();
			out.println(ServletUtil.alert("자료회수 실패!"));
		}
	}

	private static String jsEscape(String s){
		if (s == null) return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * A new ReportRecall is created on each call, so its result set field is never shared between
	 * requests.
	 */
	private int recall(String docID, String deptID, String userID){
		int succNum = 0;

		ReportRecall rr = new ReportRecall();
		succNum = rr.reportRecall(docID, deptID, userID);

		return succNum;
	}
}
