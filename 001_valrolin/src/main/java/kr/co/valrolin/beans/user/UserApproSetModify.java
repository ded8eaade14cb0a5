/*
 * Changes the access setting (ACC_AUTH) of one or more documents in MOUMI_TOT_DOC for a logged-in
 * user, and answers with a script page rather than data. The caller's login ID and system
 * authority, looked up through SubmitReport, decide which rows may change. The comma-separated
 * reportID parameter is split and each ID is updated in turn. On success an alert chosen by
 * strGubun is printed, then a redirect back to the document list carrying the paging and search
 * parameters; any failure prints a cancel alert and a filtered redirect instead.
 */
package kr.co.valrolin.beans.user;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.SubmitReport;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserApproSetModify extends DBManager {
	private static final Logger LOG = LoggerFactory.getLogger(UserApproSetModify.class);


 	public UserApproSetModify(HttpServletRequest req, HttpServletResponse res) {

		String userId = null;
		String docID = null;
		String deptID = null;
		String userID = null;
		String Appro = null;
		String reportID = null;
		String reportType = null;
		String docType = null;
		String strPage = null;
		String findOption = null;
		String findWord = null;
		String[] reportIDList = null;
		String[] userIDList = null;
		String strGubun = null;
		// The login ID is read before the login check below; it is the owner compared against
		// USER_ID and the key for the authority lookup.
		String usID = HttpSSOLogin.getLoginID(req);
		ResultSet rs = null;
		PrintWriter out = null;

		try {
			res.setContentType("text/html;charset=euc-kr");
			// The content type is set before getWriter so the EUC-KR charset applies to the script
			// text written afterwards.
			out = res.getWriter();

			// 로그인한 사용자만 처리
			if (!HttpSSOLogin.isLogin(req)) {
				// 로그인 페이지로 이동
				String connURL = "location='/totsys/login/login.jsp';";
				out.println( ServletUtil.getJavaScript(connURL) );
				return ;
			}

			reportID = MString.checkNull(req.getParameter("reportID"), "null");	//해당 결재에 속해있는 문서ID
			docType = MString.checkNull(req.getParameter("docType"), "null");
			strPage = Encoder.toJava( req.getParameter("strPage") );
			findOption =MString.checkNull( Encoder.toJava( req.getParameter("findOption") ) );
			findWord = MString.checkNull( Encoder.toJava( req.getParameter("findWord") ) );
            strGubun = MString.checkNull(req.getParameter("strGubun"),"null");	// ( 1 : 결재처리 )

            // Splits the list, e.g. "101,102" gives two IDs that are updated one after another; an
            // ID with surrounding spaces is passed as it is.
            reportIDList = reportID.split(",");
            SubmitReport submitReport = new SubmitReport();

			// 로그인 된 사용자의 권한 조회
			submitReport.getSysAuth(usID);
			// Reads the authority number loaded by the getSysAuth call just above, so the two
			// calls stay in this order; the value is bound as the last SQL parameter.
			int sysAuth = submitReport.getAuthNum();
			String tmpSysAuth = Integer.toString(sysAuth);

            for(int i=0; i<reportIDList.length; i++){
                	tmpSysAuth.replace(" ","");
					// Spaces are removed from strGubun before it is stored, e.g. " 1" becomes "1",
					// the same form the success check below compares against.
					String tmpGubun = strGubun.replace(" ","");
                	
					// 일반사용자는 자기 문서의 열람 권한만 바꿀 수 있다.
					String sql = "UPDATE MOUMI_TOT_DOC SET ACC_AUTH=? WHERE ID=? AND (USER_ID=? OR ?<>2)";
					// With sysAuth 2 the row matches only when USER_ID equals the login ID; any
					// other authority value matches by ID alone. Zero updated rows, for a missing
					// ID or another user's document, throws, so the loop stops at that ID and
					// control goes to the error branch.
					if (execUpdate( sql, new Object[]{tmpGubun, reportIDList[i], usID, sysAuth } ) == 0)
						throw new SQLException("document " + reportIDList[i]);
            }
						
						// 성공 메시지
                		if(strGubun.replace(" ","").equals("1"))
	                		out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModify") ));  
		                else
		                	out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approCancel") ));
						//  페이지 이동 
						out.println(ServletUtil.redirect( "/totsys/totper/mydocbox/prssbox/doc_list.jsp?reload=yes" + "&reportID=" + reportID + "&docType=" + docType + "&strPage=" + strPage + "&findOption=" + findOption + "&findWord=" + findWord + "" ));
		} catch (Exception e) {
			// Any exception, including the SQLException thrown above, ends here with the cancel
			// alert and a redirect to the same list page.
			e.printStackTrace();
			// 에러 메시지
             out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.approModifyCancel") )); 
			//  페이지 이동 
             String callbackFunc = "/totsys/totper/mydocbox/prssbox/doc_list.jsp?reload=yes" + "&reportID=" + reportID + "&docType=" + docType + "&strPage=" + strPage + "&findOption=" + findOption + "&findWord=" + findWord + "";
			 // 처리 메시지 (일반장애 원인 분석 필요)
				        String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
						LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : UserApproModify.UserApproModify() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
						// Angle brackets and commas are stripped from the whole URL before
						// redirecting, so a reportID of 101,102 reaches the list page as 101102.
						out.println( ServletUtil.redirect( filtered_callbackFunc ) );
		} finally {
			  // stmt and con are inherited from DBManager; the statement is closed before its
			  // connection, and each close failure is only printed so the remaining closes still
			  // run.
			  if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }

            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
			if ( rs != null ) {
				try {
                    rs.close();
                } catch ( SQLException ex ) {
                    ex.printStackTrace();
                }
			}
		}
	}
}
