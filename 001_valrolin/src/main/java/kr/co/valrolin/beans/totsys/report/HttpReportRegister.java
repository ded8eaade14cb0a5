/*
 * Saves a course card report sent as a multipart form and answers with script that shows alerts
 * and moves the browser to another page. doPost checks the login and reads the form fields. In one
 * JDO transaction it loads the TotReport and fills it through dynaReportRegist. It then picks a
 * response, and for insertType 2 the COMP process state, from the document's range, the stat field
 * and insertType. dynaReportRegist cuts the submitted form HTML into tables and counts the input
 * controls in each to get item and column counts. It then gathers the row values and summary
 * values and writes them, with the user, department and files, onto the report. The transaction is
 * rolled back in finally if it is still active, and the manager is closed.
 */
package kr.co.valrolin.beans.totsys.report;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.AcceptanceCode;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.doc.table.item.Item;
import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.beans.totsys.menu.MenuBean;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.doc.table.InsertMTable;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.report.MReportData;
import kr.co.valrolin.text.html.HtmlUtil;
import kr.co.valrolin.text.html.ServletUtil;

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 교과목카드 저장
 */
public class HttpReportRegister extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpReportRegister.class);

	/**
	 * GET is handled exactly like POST.
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		
		// The content type and charset are set before getWriter, so the writer encodes in euc-kr.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		HttpSession session = req.getSession(true);
		// The menu bean's text is concatenated into the INTERNAL, insertType 0 alert below.
		MenuBean tempboxMenu = new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/report_list.jsp");

		// A visitor who is not logged in only gets a script redirect to the login page; nothing is
		// parsed or stored.
		if(!HttpSSOLogin.isLogin(req)){
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		String usID = HttpSSOLogin.getLoginID(req);
		String savePath = MoumiConfig.getRepoPerTmp().getPath();
		// 1024 * 1024 = 1,048,576 bytes is the upload limit given to MultipartRequest.
		long limitSize = 1024 * 1024; // 1M
		MultipartRequest multi = new MultipartRequest(req, savePath, limitSize);
		Long reportID = MLong.parseLong(multi.getParameter("reportID"));
		// -1 is the fallback, and dynaReportRegist sets an acceptance code only when acptNum >= 0.
		int acptNum = MInteger.parseInt(multi.getParameter("acptNum"), -1);
		String comment = multi.getParameter("comment");
		String tableRows = multi.getParameter("tableRows");
		// The form HTML is URL-decoded as UTF-8; dynaReportRegist slices it at each "</table>", so
		// it must hold one closing tag per table type.
		String inForm = URLDecoder.decode(MString.checkNull(multi.getParameter("inForm")), "UTF-8");
		// An empty stat selects the range and insertType branches; "1" selects the submitted
		// branch at the end and makes dynaReportRegist store process NOT with a submit date.
		String status = MString.checkNull(multi.getParameter("stat"));
		// Unlike the other fields, repDocID is read from the servlet request and not from the
		// multipart parser.
		Long repDocID = MLong.parseLong(req.getParameter("repDocID"));
		// 0 saves to the temporary box, 1 writes the popup page, 2 marks the report complete; 0 is
		// the fallback.
		int insertType = MInteger.parseInt(multi.getParameter("insertType"), 0);
		String svrFilenames = multi.getParameter("svrFilenames");
		String usrFilenames = multi.getParameter("usrFilenames");
		String doctName = multi.getParameter("doctName");
		String callbackFunc = MString.checkNull(multi.getParameter("callbackFunc"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		// The ObjectManager behind this same transaction is kept for the postCommit call before
		// commit.
		ObjectManager om = ((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();

		try {
			tx.begin();
			
			// getObjectById throws if no report has this ID; the catch block then shows the
			// failure alert.
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
			// 교과목카드 동적 저장
			dynaReportRegist(pm, totReport, multi, acptNum, inForm, usID, comment
					, usrFilenames, svrFilenames, tableRows, status);

			String targetURI = "";
			TotDoc.TotRange totRange = totReport.getTotDoc().getTotRange();
			//마스터 과목 개요
			TotDoc masterDoc = repDocID == null ? null : (TotDoc) pm.getObjectById(TotDoc.class, repDocID);
			if(totRange == TotDoc.TotRange.INTERNAL && status.length() == 0) {
				if(insertType == 0){
					out.println(ServletUtil.alert(
							MoumiConfig.getMessageBundle().getString("moumi.message.tot_report")+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.saved2")+ 
							MoumiConfig.getMessageBundle().getString("moumi.message.tot_report")+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.is")+ tempboxMenu +
							MoumiConfig.getMessageBundle().getString("moumi.message.popup.inConfirm")+ tempboxMenu +
							MoumiConfig.getMessageBundle().getString("moumi.message.popup.draft")
					));
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP')"));
					
				}else if(insertType == 1){
					// The page's onload opens a popup centred by getOpener: for a 1920 by 1080
					// screen and a 730 by 700 window, left = (1920-730)/2 = 595 and top =
					// (1080-700)/2 = 190.
					String ApproveURL = "";
					out.println("<html><head><script>" +
							"function excelApprove(){\n" +
							"approve = getOpener(\""+ ApproveURL +"\""+
							", 'approve', 730, 700, 'center', 'middle', 'yes', 'yes');\n"+
							"approve.focus();\n" +
							"setTimeout('relogin.submit()',3000);\n" +
							"}" +
							"function getOpener(url, target, width, height, align, valign, scroll, resize){\n" +
							"var scWidth = screen.width;\n" +
							"var scHeight = screen.height;\n" +
							"var toppos = 0;\n" +
							"var leftpos = 0;\n" +
							"if(align == \"center\"){\n" +
							"leftpos = (scWidth- width) / 2 ;\n" +
							"}else if(align == \"right\"){" +
							"\nleftpos = (scWidth- width);\n" +
							"}else if(align == ''){\n" +
							"leftpos = (scWidth- width) / 2 ;\n" +
							"}\n" +
							"if(valign == \"middle\"){\n" +
							"toppos = (scHeight- height) / 2 ;\n" +
							"}else if(valign == \"buttom\"){\n" +
							"\ntoppos = (scHeight- height);\n" +
							"}else if(valign == ''){\n" +
							"toppos = (scHeight- height) / 2 ;\n" +
							"}\n" +
							"target = window.open(url, target, \"width=\"+width+\", height=\"+height+\", toolbar=no, location=no, directories=no, status=no, menubar=no, scrollbars=\"+scroll+\", resizable=\"+resize+\", left=\"+leftpos+\","+
							" top=\"+ toppos);\n"+
							"return target;\n}\n" +
							"</script></head>\n<body onload=\"excelApprove();\"></body>\n" +
							"</html>");
					
					out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.submittedBoxConfirm")));
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/totper/main.jsp')"));
					
				}else if(insertType == 2){
					// The TEMP or NOT state just set by dynaReportRegist is overwritten with COMP.
					totReport.setProcess(TotReportProcess.COMP);
					totReport.setRepTotDoc(masterDoc);
					pm.makePersistent(totReport);
					out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.submittedBoxConfirm2")));
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/endbox/report_list.jsp?reportType=COMP')"));
				}
			} else if(totRange == TotDoc.TotRange.EXTERNAL && status.length() == 0) {
				if(insertType == 0){
					out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.submittedBoxConfirm3")));
					// doctName goes into a single-quoted JavaScript string, so escapeJsString
					// escapes it first.
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/tempbox/report_view.jsp?doctName="+escapeJsString(doctName)+"&reportID="+reportID+"&totperInfo=true"+"&reportType=TEMP"+"')"));
				}else if(insertType == 2){
					totReport.setProcess(TotReportProcess.COMP);
					totReport.setRepTotDoc(masterDoc);
					pm.makePersistent(totReport);
					out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.submittedBoxConfirm2")));
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/endbox/report_list.jsp?reportType=COMP')"));
				}
			}
			
			// This branch and the two above are exclusive, because those run only when status is
			// empty.
			if(status.equals("1")) {
				out.println(ServletUtil.alert(TotReportProcess.NOT + MoumiConfig.getMessageBundle().getString("moumi.message.popup.toReported")));
				// The pattern allows only a dotted name with optional empty "()" and ";", e.g.
				// "opener.reload();" is printed but "go(1)" is not and falls back to the
				// completed-box redirect.
				if(MString.isNull(callbackFunc) || !callbackFunc.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?;?")){
					out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/repoper/mydocbox/endbox/report_list.jsp?reportType=COMP')"));
				}else {
					out.println(ServletUtil.getJavaScript(callbackFunc));
				}
			}

			// For every insertType except 1, a redirect to the session's regSuccTargetURI is added
			// after the script already written.
			if (insertType != 1) {
				targetURI = (String) session.getAttribute("regSuccTargetURI");
				out.println(ServletUtil.redirect(targetURI));
			}
			// the changes are written first: the post-commit step drops what is not yet flushed
			pm.flush();
			// postCommit runs only for reports that have a slave document.
			if (totReport.getSlaveTotDoc() != null)
				om.postCommit();
			// The response text is written before commit, so a failing commit appends the failure
			// alert after the success script.
			tx.commit();

		} catch (Exception ex) {
			ex.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.saveFailAdmin")));
			String callbackFunc2 = "history.back();";
			// The fixed string holds none of the removed characters, so "history.back();" is
			// printed unchanged.
			String filtered_callbackFunc2 = callbackFunc2.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc2));
		} finally {
		    // The transaction is still active only if commit was not reached or did not complete.
		    if (tx.isActive()) {
		        tx.rollback();
		    }

		    pm.close();
		}
	}

	/**
	 * Escapes a value for use inside a quoted JavaScript string: backslashes and both quote kinds
	 * get a backslash, "<" and ">" become \x3c and \x3e so no "</script>" can appear, and CR, LF,
	 * U+2028 and U+2029, which all end a JavaScript line, become escapes. For example O'Neil
	 * becomes O\'Neil, and null yields the text null.
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 교수 개인단위 교과목카드를 저장한다. (Summary테이블 포함)
	 * @throws Exception
	 */
	private void dynaReportRegist(PersistenceManager pm, TotReport totReport, MultipartRequest multi, int acptNum
			, String inForm, String usID, String comment, String upFileName, String saveFileName, String tableRows, String status
			) throws Exception {
		Long formID = totReport.getTotDoc().getId();
		// Only the first TotTable's comma list of types is used; with no tables it is "", which
		// split turns into one empty type that is treated as a summary table.
		String tableTypes = totReport.getTotDoc().getTotTables().isEmpty() ? "" : ((TotTable) totReport.getTotDoc().getTotTables().iterator().next()).getTypes();
		
		String[] itemNameList;
		
		TotReportProcess prss = status.equals("1") ? TotReportProcess.NOT : TotReportProcess.TEMP;
		
		System.out.println("====> prss.toString() : " + prss.toString());
		
		// 아이템 정보 가져오기
		Item item = new Item();
		int[] itemTypeList = item.getType(formID);

		int[] itemInTypeList = item.getInTypeList(formID);
		int inItemCount = item.getInCount(formID);

		// 아이템 리스트, INFORM에서 사용된 아이템이 1:1로 매칭된다.
		ItemList itemList = new ItemList();
		itemList.executeQuery(formID);
		String[] itemExprList = itemList.getExprList();
		
		// '='를 제거한다.
		for (int ii = 0; ii < itemExprList.length; ii++){
			// Every "=" is removed from each item expression before the summary values are
			// computed.
			itemExprList[ii] = itemExprList[ii].replaceAll("=", "");
		}
		itemNameList = itemList.getNameList();
		
		// tableRows and tableTypes are parallel comma lists indexed by table; tableRows needs an
		// entry for each type, as it is parsed at the row split below.
		String[] tableRowList = tableRows.split(",");
		String[] tableTypeList = tableTypes.split(",");
		
		InsertMTable inMTable = new InsertMTable();
		int subFpos = 0;
		int[] tableColNumList = new int[tableTypeList.length];
		for(int i = 0; i < tableTypeList.length; i++){
			// Each pass takes inForm from subFpos through the next "</table>" inclusive; for
			// "<table>A</table><table>B</table>" the first slice is "<table>A</table>" and subFpos
			// becomes 16.
			String subForm = inForm.substring(subFpos, inForm.indexOf("</table>", subFpos) + "</table>".length());
			subFpos = inForm.indexOf("</table>", subFpos) + "</table>".length();
			String inBodyForms = "";

			// itemSize 구하기
			// 표형식인 경우에만
			if(tableTypeList[i].equals("1")) {
				inMTable.getInputTitleForm(subForm);
				inBodyForms = inMTable.getInputBodyForm(subForm);
				// Splitting on a tag and subtracting one counts its occurrences: "x<input
				// typey<input typez" splits into 3 parts, so 2 inputs.
				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] += inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] += inBodyForms.split("<select ").length - 1;
			}
			// summary인 경우
			else{
				inBodyForms = subForm.substring(0, subForm.indexOf("</table"));
				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] += inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] += inBodyForms.split("<select ").length - 1;
			}
			HtmlUtil.getTailForm(subForm);
		}

		// itemSize is the total control count over all tables, the length of every name list that
		// follows.
		int itemSize = 0;

		for(int idx = 0; idx < tableColNumList.length; idx++){
			itemSize += tableColNumList[idx];
		}

		// row 나누기
		for(int idx = 0; idx < tableColNumList.length; idx++) {
			// Integer division turns total controls into columns per row: 12 controls over "3"
			// rows give 4; a row count of "0" throws ArithmeticException.
			tableColNumList[idx] = tableColNumList[idx] / Integer.parseInt(tableRowList[idx]);
		}

		// 아이템 이름 및 아이템 보정 번호 추출
		String[] stItemNameList = MItem.getStartNameList(inForm, itemSize);
		String[] stItemNumList = MItem.getStartNumList(inForm, itemSize);
		String[] inItemNameList = new String[itemSize];

		// Each input name joins the start name and start number found at the same index.
		for(int idx = 0; idx < itemSize; idx++) {
			inItemNameList[idx] = stItemNameList[idx] + stItemNumList[idx];
		}

		// 입력폼의 아이템의 값 가져오기
		String[] dataList = MReportData.getDataList(multi, itemInTypeList, inItemNameList, tableColNumList,tableRowList);
		// 가져온 아이템의 값을 테이블에 저장할 문자열로 만들기
		String datas = MReportData.getDatas(tableColNumList,tableRowList,dataList).replaceAll("'","`");
		
		// SUMMARY 테이블에 INSERT하기 위해서 item 값들 가져오기.
		String[] totDataList = MReportData.getTotalDataList(itemSize,inItemCount,tableColNumList,
				tableRowList, itemTypeList,	itemExprList, dataList, itemNameList);
		// SUMMARY 테이블 문자열로 만들기
		String totDatas = MReportData.getTotDatas(tableColNumList, totDataList);
		
		int tableNum = 1;;
		
		MUser mUser = (MUser) pm.getObjectById(MUser.class, usID);
		// The default -1 skips this, leaving any earlier acceptance code on the report.
		if (acptNum >= 0) {
			totReport.setAcceptanceCode(new AcceptanceCode(mUser.getUpperDept(pm).getName(), acptNum));
		}
		totReport.setTableNum(tableNum);
		totReport.setUser(mUser);
		totReport.setData(datas);
		totReport.setTotData(totDatas);
		totReport.setNote(comment);
		totReport.setProcess(prss);
		totReport.setDept(mUser.getUpperDept(pm));
		// Only reports submitted with status "1" (process NOT) get a submit date.
		if(prss == TotReportProcess.NOT) {
			totReport.setSubmitDate(new Date());
		}
		// FileUtil is called with the saved file names before the report is made persistent and
		// again after it.
		FileUtil.putInFiles(saveFileName, totReport);
		pm.makePersistent(totReport);
		
		FileUtil.delUpFiles(saveFileName, totReport);
	}
}
