/*
 * Handles the save of an edited report, or its approval, posted as a multipart form. It needs an
 * SSO login, then reads the form fields. It refuses the edit when the report already has steps
 * pending approval or approved. For system-auth level 2 it also checks that the caller owns the
 * report, is in its department, or is its current approver. dynaReportModify rebuilds the report's
 * data from the posted HTML form and field values. All of this runs in one JDO transaction, with a
 * history record and a post-commit step for reports that have a slave document. The reply is
 * either a redirect to the session's modifySuccTargetURI or the validated callback script.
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
import kr.co.valrolin.service.TotReportService;
import kr.co.valrolin.text.html.HtmlUtil;
import kr.co.valrolin.text.html.ServletUtil;

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>文件描述 보고서 수정자료 에 대한 작업 처리 </p>
 */
public class HttpReportModifyer extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(HttpReportModifyer.class);

	/**
	 * GET is routed to doPost, so both methods parse and update the same way.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		// The content type is set before getWriter so the Korean alert text is encoded as EUC-KR.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		HttpSession session = req.getSession(true);
		// The temp-box menu is compared with the success target URI to choose the alert text, and
		// its text is shown in the alert.
		MenuBean tempboxMenu = new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/report_list.jsp");

		String connURL = "";

		// Without a login the browser is sent to the login page before the request body is parsed.
		if (!HttpSSOLogin.isLogin(req)) { // 로그인 실패 시
			connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		String usID = HttpSSOLogin.getLoginID(req);
		String dtID = HttpSSOLogin.getDeptID(req);

		// 내 문서함 임시문서 경로 설정
		String savePath = MoumiConfig.getRepoPerTmp().getPath();

		// Parsing the multipart body here keeps any uploaded files under the repoper temp path,
		// with a 10 MB size argument.
		MultipartRequest multi = new MultipartRequest(req, savePath, 10L * 1024 * 1024); // 업로드 파일 사이즈 = 10MB

		// 요청 변수 수신
		Long reportID = MLong.parseLong(multi.getParameter("reportID"));							// 보고서 ID
		// A missing or unparseable value becomes -1, and any negative value makes dynaReportModify
		// clear the acceptance code.
		int acptNum = MInteger.parseInt(multi.getParameter("acptNum"), -1);	// 접수번호
		LOG.debug("acptNum: {}", acptNum); // 접수번호 로그
		String comment = multi.getParameter("comment");						// 제출자료 제목
		String tableRows = multi.getParameter("tableRows");					// 행개수
		// inForm is the form HTML. dynaReportModify later cuts it into tables at each "</table>".
		String inForm = URLDecoder.decode(MString.checkNull(multi.getParameter("inForm")), "UTF-8");						// 본문
		String svrFilenames = multi.getParameter("svrFilenames");	// 서버 첨부파일명
		String usrFilenames = multi.getParameter("usrFilenames");	// 업로드 첨부파일명
		int repoState = MInteger.parseInt(multi.getParameter("repoState"), 0);			// 보고체계
		String memo = multi.getParameter("memo");							// 수정 사유

		String callbackFunc = MString.checkNull(multi.getParameter("callbackFunc"));
		// Only a dotted identifier path is kept, with optional empty "()" and an optional ";".
		// "opener.reload();" passes, while "alert(1)" fails because the parentheses must be empty,
		// so it becomes "".
		if (!callbackFunc.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?;?"))
			callbackFunc = "";

		String isRecog = MString.checkNull(multi.getParameter("isRecog"));

		MLong.parseLong(multi.getParameter("docId"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		// The ObjectManager is taken from the transaction's own manager, so its postCommit acts on
		// this transaction.
		ObjectManager om = ((JDOPersistenceManager) tx.getPersistenceManager()).getObjectManager();

		try {
			tx.begin();

			TotReportService totReportService = new TotReportService(pm);
			int unModifiableCount = totReportService.getUnModifiableCountByReportId(reportID);

			//제출한 보고서가 결재대기중 또는 결재완료된 상태에 있다면 업무문서 수정을 할 수 없음
			if(unModifiableCount>0){
				out.println(ServletUtil.alert("제출자료의 정보를 수정할 수 없습니다. "+
									"제출된 자료가 결재대기중 또는 결재완료된 상태에 있습니다."));

				if(MString.isNull(callbackFunc)) {
					out.println(ServletUtil.redirect((String)session.getAttribute("modifySuccTargetURI")));
				}
				else {
					out.println(ServletUtil.getJavaScript(callbackFunc));
				}
				return;
			}

			// If a level-2 user is neither the report's user, its department, nor the current
			// approver's recogUser, an IllegalAccessException is thrown. The catch turns it into
			// the generic failure alert, and finally rolls back.
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
			// 일반사용자는 자기나 자기 부서의 보고서, 또는 결재할 차례인 보고서만 수정할 수 있다.
			if (HttpSSOLogin.getSysAuth(req) == 2 && !usID.equals(totReport.getUser()) && !dtID.equals(totReport.getDept())
					&& (totReport.getCurrentRepoadm() == null || !usID.equals(totReport.getCurrentRepoadm().getRecogUser(pm).getId())))
				throw new IllegalAccessException("report " + reportID);

			// Approval keeps the report's owner and sets the APPROVE process. Any other value
			// stamps the logged-in user's department and ID and sets TEMP.
			if (isRecog.equals("recog")) // 결재 처리: 보고서의 부서와 사용자는 그대로 둔다
				dynaReportModify(pm, totReport, multi, acptNum, inForm, totReport.getDept(), totReport.getUser(), comment, usrFilenames, svrFilenames, repoState, tableRows, TotReportProcess.APPROVE);
			else
				dynaReportModify(pm, totReport, multi, acptNum, inForm, dtID, usID, comment, usrFilenames, svrFilenames, repoState, tableRows, TotReportProcess.TEMP);

			// The alert text depends on whether the stored success target is the temp-box list
			// URL.
			String targetURI = (String)session.getAttribute("modifySuccTargetURI");
			if(targetURI.equals(tempboxMenu.getUrl().toString()))
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.complete") + " !\\n \\n"
						+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.reported") + tempboxMenu + MoumiConfig.getMessageBundle().getString("moumi.message.popup.inConfirm")));
			else
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.saved") + tempboxMenu
						+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.inConfirm")));

			// 이력 설정
			if(totReport.getSlaveTotDoc() != null) {
				// A history entry with the edit memo is added only for reports that have a slave
				// document.
				TotReportHistory docHistory = new TotReportHistory(totReport, memo);
				pm.makePersistent(docHistory);
			}

			// the changes are written first: the post-commit step drops what is not yet flushed
			pm.flush();
			// The post-commit step runs while the transaction is still open, and only for reports
			// with a slave document.
			if(totReport.getSlaveTotDoc() != null)
				om.postCommit();

			tx.commit();

			TotReport savedReport = (TotReport) pm.getObjectById(TotReport.class, reportID);


			// With no valid callback the browser goes to the stored success URI. Otherwise the
			// callback is emitted as script.
			if(MString.isNull(callbackFunc))
				out.println(ServletUtil.redirect((String)session.getAttribute("modifySuccTargetURI")));
			else
				out.println(ServletUtil.getJavaScript(callbackFunc));

		}
		catch (Exception ex) {
			// 스크립트 출력 전 특수문자 제거
			String callbackFunc2 = MoumiConfig.getMessageBundle().getString("moumi.message.tot_report") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFailAdmin");
			// Strips <, >, & and commas from the message before it is placed in the alert script.
			String filtered_callbackFunc2 = callbackFunc2.replaceAll("<", "")
					.replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpReportModifyer.doPost() catch filtered_callbackFunc2={}, Not Test", filtered_callbackFunc2);

			out.println(ServletUtil.alert(filtered_callbackFunc2));
			ex.printStackTrace();
		} finally {
            // After a commit the transaction is inactive, so only the early return and exception
            // paths roll back here.
            if (tx.isActive()) {
                tx.rollback();
            }
            pm.close();
        }
	}


	// 동적 수정
	private void dynaReportModify(PersistenceManager pm, TotReport totReport, MultipartRequest multi, int acptNum, String inForm, String dtID, String usID, String comment, String upFileName, String saveFileName, int repoState, String tableRows, TotReportProcess prss) throws Exception {

		// Recomputes the report from the form: it cuts inForm per table, counts the input controls
		// in each, derives per-row column counts, pulls the field values from the request, and
		// builds the display and total strings. These are stored on totReport along with user,
		// department, approval line and process state.
		Long formID = totReport.getTotDoc().getId(); // 양식 ID
		// The type list comes from the form's first TotTable, or "" when there is none.
		// "".split(",") gives one empty element, so the loop below still runs once and takes the
		// else branch.
		String tableTypes = totReport.getTotDoc().getTotTables().isEmpty() ? "" : ((TotTable) totReport.getTotDoc().getTotTables().iterator().next()).getTypes(); // 표단 타입(결재 상신에서 저장된 Cell 병합형태)

		Item item = new Item();
		item.getStartInNum(formID);
		int[] itemTypeList = item.getType(formID);	 // 항목 타입 분류 리스트(텍스트, 체크박스, 라디오박스)
		int[] itemInTypeList = item.getInTypeList(formID); // 입력 항목 타입 분류 리스트(텍스트, 체크박스, 라디오박스)
		// For example, "2,3" gives row counts for two tables. There must be at least one entry per
		// table type for the division below.
		String[] tableRowList = tableRows.split(","); // 표단 별 행개수
		String[] tableTypeList = tableTypes.split(","); // 표단 타입(결재 상신에서 저장된 Cell 병합형태)
		int[] tableColNumList = new int[tableTypeList.length]; // 표단 별 열개수(병합)

		// 항목 매칭을 위한 항목 리스트 생성
		ItemList itemList = new ItemList();
		itemList.executeQuery(formID);
		String[] itemExprList = itemList.getExprList();

		// Leading or embedded "=" signs are removed, so "=a+b" becomes "a+b".
		for (int ii = 0; ii < itemExprList.length; ii++)
			itemExprList[ii] = itemExprList[ii].replaceAll("=", "");

		String[] itemNameList = itemList.getNameList();
		int inItemCount = item.getInCount(formID);

		int subFpos = 0;
		// ***** 실제 표단 개수 만큼 실행. *****
		for (int i = 0; i < tableTypeList.length; i++) {		// 표단 1일 경우 한번만 반복문 실행

			// subFpos walks through inForm. Each pass takes the text from subFpos up to the next
			// "</table>", plus its 8 characters, so the i-th slice is the i-th table.
			String subForm = inForm.substring(subFpos, inForm.indexOf("</table>", subFpos)+8); // i번째 표단 html만 가져오기 위함
			subFpos = inForm.indexOf("</table>", subFpos)+8;

			InsertMTable inMTable = new InsertMTable(); // 내부에서 테이블을 분석하는 객체 생성

			String inBodyForms = "";
			// ***** 기본폼 입력테이블 *****
			if (tableTypeList[i].equals("1")) { // 기본폼 입력테이블일 경우
				inMTable.getInputTitleForm(subForm);
				inBodyForms = inMTable.getInputBodyForm(subForm);

				//inBodyForms에서 입력 항목 개수 가져옴
				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] = tableColNumList[i] + inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] = tableColNumList[i] + inBodyForms.split("<select ").length - 1;
			}
			// ***** 입력테이블 나머지 *****
			else {
				// For types other than "1", the count runs over the slice before its first
				// "</table".
				inBodyForms = subForm.substring(0, subForm.indexOf("</table"));

				tableColNumList[i] = inBodyForms.split("<input type").length - 1;
				tableColNumList[i] = tableColNumList[i] + inBodyForms.split("<textarea ").length - 1;
				tableColNumList[i] = tableColNumList[i] + inBodyForms.split("<select ").length - 1;
			}

			// ***** 수정표 *****
			HtmlUtil.getTailForm(subForm);
		}

		// itemSize is the total number of controls across all tables. For counts [6,4] it is 10.
		int itemSize = 0; // 전체 항목 개수
		for (int col = 0; col < tableColNumList.length; col++)
			itemSize = itemSize + tableColNumList[col];

		// 입력열개수를 한단에 행개수를 나눠줌
		for (int i = 0; i < tableColNumList.length;) {
			// The per-row column count is the table's control count divided by its row count,
			// using integer division. For example, 6 controls over "2" rows gives 3 columns.
			tableColNumList[i] = tableColNumList[i] / Integer.parseInt(tableRowList[i]);
			i++;
		}

		// 항목 이름과 규칙 추출을 위한 리스트 생성
		String[] stItemNameList = MItem.getStartNameList(inForm, itemSize);
		String[] stItemNumList = MItem.getStartNumList(inForm, itemSize);
		String[] inItemNameList = new String[itemSize];

		// Each input name is its start name joined to its start number, one for each of the
		// itemSize controls.
		for (int j = 0; j < itemSize; j++)
			inItemNameList[j] = stItemNameList[j] + stItemNumList[j];

		// 보고서입력창에서 입력한 리스트 생성
		String[] dataList = MReportData.getDataList(multi, itemInTypeList, inItemNameList, tableColNumList, tableRowList);

		// 보고서 보기창에서 보여지는 데이터 생성
		String datas = MReportData.getDatas(tableColNumList, tableRowList, dataList).replaceAll("\'", "`");

		// 보고서 결재창에서 결재라인따라 합산된 결과값을 보여주기 위한 합산 데이터 리스트 생성
		String[] totDataList = MReportData.getTotalDataList(itemSize, inItemCount, tableColNumList, tableRowList, itemTypeList, itemExprList, dataList, itemNameList);
		String totDatas = MReportData.getTotDatas(tableColNumList, totDataList);

		MUser mUser;
		MDept mDept;
		int tableNum = 1;

		// JDO getObjectById throws when no object has the given ID, which aborts the whole
		// transaction.
		mUser = (MUser) pm.getObjectById(MUser.class, usID);
		mDept = (MDept) pm.getObjectById(MDept.class, dtID);

		// The acceptance code pairs the name of the user's upper department with acptNum. A
		// negative acptNum removes it.
		if (acptNum >= 0) //접수번호
			totReport.setAcceptanceCode(new AcceptanceCode(mUser.getUpperDept(pm).getName(), acptNum));
		else
			totReport.setAcceptanceCode(null);

		totReport.setTableNum(tableNum); 	    // 입력 table 개수
		totReport.setDept(mDept);				// 부서 객체
		totReport.setData(datas);			    // 화면에 보여질 데이터(클라이언트)
		totReport.setTotData(totDatas); 		// 화면에 보여질 데이터(서버)
		totReport.setAppro(repoState);  	    // 결재라인 번호
		totReport.setNote(comment);				// 제출자료 제목
		totReport.setProcess(prss);				// 상태

		// Files named in saveFileName are attached before the report is made persistent.
		// delUpFiles is called after, with the same names.
		FileUtil.putInFiles(saveFileName, totReport);
		pm.makePersistent(totReport);
		FileUtil.delUpFiles(saveFileName, totReport);
	}
}
