/*
 * Saves an edited report submitted as a multipart form and answers with a small HTML/JavaScript
 * page. doPost checks the login and reads the posted fields. It loads the TotReport, refuses plain
 * users who have no link to the report, and hands the work to dynaReportModify. That method slices
 * the submitted HTML form into tables, counts input fields per row, gathers the posted values and
 * totals, and writes them onto the report. Back in doPost, a history record may be added, the
 * changes are flushed and committed in one transaction, and the browser is sent to the URI stored
 * in the session under modifySuccTargetURI.
 */
package kr.co.valrolin.beans.totsys.report;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.AcceptanceCode;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportHistory;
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
 * Servlet implementation class ApproveReportModifyer
 */
public class ApproveReportModifyer extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(ApproveReportModifyer.class);
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// GET requests take exactly the same path as POST.
		doPost(req, res);
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Every alert, script and redirect below is written into this EUC-KR HTML response.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		
		HttpSession session = req.getSession(true);
		
    	MenuBean tempboxMenu = new MenuBean(req, "/totsys/repoper/mydocbox/approve/report_list.jsp");
    	
		// Without a login only a script that sends the browser to the login page is written; no
		// parameters are read.
		if (HttpSSOLogin.isLogin(req) == false) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		String usID = HttpSSOLogin.getLoginID(req);
		String dtID = HttpSSOLogin.getDeptID(req);

		String savePath = MoumiConfig.getRepoPerTmp().getPath();
		
		// Declaration variables
		MultipartRequest multi = new MultipartRequest(req, savePath, 10*1024*1024L); // maxSize=10Mbytes
		// Parameters are read from the multipart wrapper, not from req, because the body is
		// multipart-encoded.
		Long reportID = MLong.parseLong(multi.getParameter("reportID"));
		// A missing or unparsable value becomes -1, which later skips setting the acceptance code.
		int acptNum = MInteger.parseInt(multi.getParameter("acptNum"), -1);
		LOG.debug("acptNum: {}", acptNum);
		String comment = multi.getParameter("comment");
		String tableRows = multi.getParameter("tableRows");
		// The form HTML arrives URL-encoded; it is decoded as UTF-8 after MString.checkNull.
		String inForm = URLDecoder.decode(MString.checkNull(multi.getParameter("inForm")), "UTF-8");
		String svrFilenames = multi.getParameter("svrFilenames");
		String usrFilenames = multi.getParameter("usrFilenames");
		// Report state defaults to 0 when absent or unparsable.
		int repoState = MInteger.parseInt(multi.getParameter("repoState"), 0);
		String memo = multi.getParameter("memo");
		// isRecog is passed through checkNull so the equals call below runs on a String.
		String isRecog = MString.checkNull(multi.getParameter("isRecog"));
		
		// ------------------------------------------------
        // Persist the objects.
        // ------------------------------------------------
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		// The object manager comes from the same transaction's persistence manager, so postCommit
		// below acts on the objects of this transaction.
		ObjectManager om = ((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();

		try {
			tx.begin();
			// An unknown reportID throws here; the catch reports a modify failure and the finally
			// block rolls back.
			TotReport totReport = (TotReport)pm.getObjectById(TotReport.class, reportID);
			// 일반사용자는 자기나 자기 부서의 보고서, 또는 결재할 차례인 보고서만 수정할 수 있다.
			if (HttpSSOLogin.getSysAuth(req) == 2 && !usID.equals(totReport.getUser()) && !dtID.equals(totReport.getDept())
					&& (totReport.getCurrentRepoadm() == null || !usID.equals(totReport.getCurrentRepoadm().getRecogUser(pm).getId())))
				throw new IllegalAccessException("report " + reportID);
			// On the "recog" path the report keeps its own department and user; otherwise the
			// editor's department and user are passed in.
			if (isRecog.equals("recog")) {
				this.dynaReportModify(pm, totReport, multi, acptNum, inForm, totReport.getDept(), totReport.getUser(), comment,
						usrFilenames, svrFilenames, repoState, tableRows, TotReportProcess.APPROVE);
			}
			else {
				this.dynaReportModify(pm, totReport, multi, acptNum, inForm, dtID, usID, comment,
						usrFilenames, svrFilenames, repoState, tableRows, TotReportProcess.TEMP);
			}

			// The session must already hold this URI; a null value throws at equals and is handled
			// as a failed modification.
			String targetURI = (String)session.getAttribute("modifySuccTargetURI");
			if (targetURI.equals(tempboxMenu.getUrl().toString())) {
				// Coming from the temp-box list, the alert says the modification is complete; any
				// other origin gets the shorter saved message.
				out.println(ServletUtil.alert(
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") +
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") +
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.complete") + " !\\n \\n" +
						MoumiConfig.getMessageBundle().getString("moumi.message.popup.reported") + tempboxMenu +
						MoumiConfig.getMessageBundle().getString("moumi.message.popup.inConfirm")
					));
			}
			else {
				out.println(ServletUtil.alert(
							MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + 
							MoumiConfig.getMessageBundle().getString("moumi.message.popup.saved") + tempboxMenu +
							MoumiConfig.getMessageBundle().getString("moumi.message.popup.inConfirm")
						));
			}
			
			// A history entry carrying the memo is recorded only for reports that have a slave
			// document.
			if (totReport.getSlaveTotDoc() != null) {
				TotReportHistory docHistory = new TotReportHistory(totReport, memo);
				pm.makePersistent(docHistory);
			}
			
			// the changes are written first: the post-commit step drops what is not yet flushed
			pm.flush();
			// postCommit runs only in the same slave-document case, after the flush and before the
			// real commit.
			if (totReport.getSlaveTotDoc() != null) {
				om.postCommit();	
			}
			
			tx.commit();
			
			TotReport savedReport = (TotReport)pm.getObjectById(TotReport.class, reportID);
			
			// The redirect is printed after the alert, so the user sees the message before the
			// page changes.
			out.println(ServletUtil.redirect(
					(String)session.getAttribute("modifySuccTargetURI")));
		}
		catch (Exception ex) {
			String callbackFunc = MoumiConfig.getMessageBundle().getString("moumi.message.tot_report");
			callbackFunc += MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFailAdmin");
			// Angle brackets, ampersands and commas are removed from the message before it is
			// embedded in the alert script.
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : ApproveReportModifyer.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil.alert(filtered_callbackFunc));
			
			ex.printStackTrace();
			return;
		}
		finally {
			// An exception leaves the transaction active, so it is rolled back here; the
			// persistence manager is closed on every path.
			if (tx.isActive())
		    {
		        tx.rollback();
		    }
		    pm.close();
		}
	}

	/**
	 * Rebuilds the report's data from the submitted form. It uses the form definition's items
	 * (types, input types, expressions, names) and the per-table row counts, then sets data,
	 * totals, state, note, acceptance code and files on totReport. It never commits; the caller's
	 * transaction does.
	 */
	private void dynaReportModify(PersistenceManager pm,
			TotReport totReport,
			MultipartRequest multi,
			int acptNum,
			String inForm,
			String dtID,
			String usID,
			String comment,
			String upFileName,
			String saveFileName,
			int repoState,
			String tableRows,
			TotReportProcess process)
	throws Exception {
		Long formID = totReport.getTotDoc().getId();
		
		// Table types come from the first TotTable as a comma list, one entry per table; with no
		// tables the empty string still splits into one entry, so the loop below runs once.
		String tableTypes = (totReport.getTotDoc().getTotTables().isEmpty()) ?
				"" : ((TotTable)totReport.getTotDoc().getTotTables().iterator().next()).getTypes();
				
		Item item = new Item();
		item.getStartInNum(formID);
		int[] itemTypeList = item.getType(formID);
		int[] itemInTypeList = item.getInTypeList(formID);
		// tableRows holds one row count per table, in the same order as the table types.
		String[] tableRowList = tableRows.split(",");
		String[] tableTypeList = tableTypes.split(",");
		int[] tableColNumList = new int[tableTypeList.length];
		ItemList itemList = new ItemList();
		itemList.executeQuery(formID);
		String[] itemExprList = itemList.getExprList();
		for (int ii = 0; ii < itemExprList.length; ii++)
			itemExprList[ii] = itemExprList[ii].replaceAll("=", "");
		String[] itemNameList = itemList.getNameList();
		int inItemCount = item.getInCount(formID);

		String subForm = null;
		int subFpos = 0;
		// Each pass cuts the next chunk ending in "</table>" (8 characters) and moves subFpos just
		// past it; for example, a first "</table>" at index 100 gives the chunk 0..107, and the
		// next search starts at 108.
		for (int i = 0; i < tableTypeList.length; i++) {
			subForm = inForm.substring(
					subFpos,
					inForm.indexOf("</table>", subFpos) + 8);
			subFpos = inForm.indexOf("</table>", subFpos) + 8;

			InsertMTable inMTable = new InsertMTable();

			String inBodyForms = "";

			// For type "1" tables, InsertMTable extracts the body part; other tables use
			// everything before the first "</table". In both cases the fields are counted from
			// input, textarea and select openings.
			if (tableTypeList[i].equals("1")) {
				inMTable.getInputTitleForm(subForm);
				inBodyForms = inMTable.getInputBodyForm(subForm);
				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] += inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] += inBodyForms.split("<select ").length - 1;
			}
			else {
				inBodyForms = subForm.substring(
						0,
						subForm.indexOf("</table"));
				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] += inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] += inBodyForms.split("<select ").length - 1;
			}

			HtmlUtil.getTailForm(subForm);
		}

		// itemSize is the total field count over all tables, e.g. 12 + 6 = 18.
		int itemSize = 0;
		for (int k = 0; k < tableColNumList.length; k++)
			itemSize += tableColNumList[k];

		// Convert total column counts to per-row counts; an invalid row count fails the modification
		for (int idx = 0; idx < tableColNumList.length; idx++)
			tableColNumList[idx] /= Integer.parseInt(tableRowList[idx]);

		// Worked example for the division above: 12 fields in a table with tableRows "3" leave 4
		// columns per row.
		String[] dataList = null;

		// Each field's start name is joined with its start number to form the request parameter
		// name, so "a" and "5" give "a5".
		String[] stItemNameList = MItem.getStartNameList(inForm, itemSize);
		String[] stItemNumList = MItem.getStartNumList(inForm, itemSize);
		String[] inItemNameList = new String[itemSize];
		for (int j = 0; j < itemSize; j++)
			inItemNameList[j] = stItemNameList[j] + stItemNumList[j];

		dataList = MReportData.getDataList(multi, itemInTypeList, inItemNameList,
				tableColNumList,
				tableRowList);
		// Single quotes in the joined data are stored as backquotes.
		String datas = MReportData.getDatas(
				tableColNumList,
				tableRowList,
				dataList).replaceAll("'", "`");

		// Totals are derived from the raw values using the item types, the stripped expressions
		// and the item names.
		String[] totDataList = MReportData.getTotalDataList(itemSize, inItemCount,
				tableColNumList, 
				tableRowList,
				itemTypeList,
				itemExprList,
				dataList,
				itemNameList);

		String totDatas = MReportData.getTotDatas(tableColNumList, totDataList);

		// The table number is always stored as 1.
		int tableNum = 1;

		// These ids are either the report's original owner or the editor, depending on the branch
		// taken in doPost.
		MUser mUser = (MUser)pm.getObjectById(MUser.class, usID);
		MDept mDept = (MDept)pm.getObjectById(MDept.class, dtID);

		// The acceptance code is replaced only when acptNum is non-negative; it is named after the
		// user's upper department.
		if (acptNum >= 0) {
			totReport.setAcceptanceCode(new AcceptanceCode(mUser.getUpperDept(pm).getName(), acptNum));
		}

		totReport.setTableNum(tableNum);
		totReport.setData(datas);		
		totReport.setTotData(totDatas);
		totReport.setAppro(repoState);
		totReport.setNote(comment);
		
		// The uploaded files named in the request are attached to the report.
		FileUtil.putInFiles(saveFileName, totReport);

		pm.makePersistent(totReport);
	}
}
