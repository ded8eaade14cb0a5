/*
 * Rebuilds a document's form from item definitions posted by the editor and stores the result in
 * one JDO transaction. The posted item lists go into MItemInfo, and MTableRemaker.remake combines
 * that with the form held in the session under "docForm". After an ownership check for users with
 * sysAuth 2, the document's form is replaced and all its items are deleted and recreated from
 * MItemInfo. Its first table, or a new one, gets the new form and layout settings, and every
 * report of the document is set to ACCEPT. On success it redirects to the session's
 * "modifySuccTargetURI"; on failure it alerts and goes back in history.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocType;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.doc.table.MTableRemaker;
import kr.co.valrolin.moumi.doc.table.item.MItemInfo;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDocFormModifyer extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocFormModifyer.class);

	public HttpDocFormModifyer() {
		super();
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String usID;
		res.setContentType("text/html;charset=euc-kr");
		// A HEAD request gets only the content type and returns before the login check or any
		// output.
		if (req.getMethod().equals("HEAD")) {
			return;
		}
		PrintWriter out = res.getWriter();
		HttpSession session = req.getSession(true);

		if (!HttpSSOLogin.isLogin(req)) {

			String connURL = "document.location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		usID = HttpSSOLogin.getLoginID(req);
		// The id is parsed as an int and boxed as a Long, the key type passed to getObjectById.
		Long docID = new Long(MInteger.parseInt(req.getParameter("docID")));
		int tableType = MInteger.parseInt(req.getParameter("tableType"));
		String itemNames = Encoder.toJava(req.getParameter("itemNames"));
		String itemSizes = Encoder.toJava(req.getParameter("itemSizes"));
		String itemExprs = Encoder.toJava(req.getParameter("itemExprs"));
		String itemDescs = Encoder.toJava(req.getParameter("itemDescs"));
		String itemTypes = Encoder.toJava(req.getParameter("itemTypes"));
		String tableNums = Encoder.toJava(req.getParameter("tableNums"));
		String colNums = Encoder.toJava(req.getParameter("colNums"));
		String rowNums = Encoder.toJava(req.getParameter("rowNums"));
		int defItemSize = MInteger.parseInt(req.getParameter("defItemSize"), 10);
		// The form comes from the session, not the request, so the editor page must have stored it
		// before this POST.
		String docForm = (String) session.getAttribute("docForm");
		String tableTypes = MString.checkNull(req.getParameter("tableTypes"));

		// succNum stays 0 in this method, so the success redirect carries regSuccNum=0.
		int succNum = 0;

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();

			MItemInfo itemInfo = new MItemInfo();
			// The item data is parsed and the form remade before the document is loaded. These
			// steps therefore run even when the ownership check then refuses.
			itemInfo.itemInfo(itemNames, itemSizes, itemExprs, itemDescs, itemTypes, tableNums, colNums, rowNums, defItemSize);

			docForm = MTableRemaker.remake(docForm, itemInfo);

			// pm Doc, Item, Report
			String targetURI = "";

			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			TotItem totItem = null;

			// 일반사용자가 문서 작성자가 아니면 수정할 수 없다.
			if (HttpSSOLogin.getSysAuth(req) == 2 && !usID.equals(totDoc.getUser(pm).getId())) {
				// Only sysAuth exactly 2 is checked against the registered user; other levels may
				// modify any document. On refusal nothing is committed and finally rolls back.
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFail")));
				out.println(ServletUtil.getJavaScript("history.back();"));
				return;
			}

			// doc 정보수정
			totDoc.setForm(docForm);

			pm.makePersistent(totDoc);
			// 문서의 기존 양식을 삭제함
			pm.deletePersistentAll(totDoc.getTotItems().toArray());

			// 문서에 저장될 양식을 다시 생성함
			pm.makePersistentAll(itemInfo.toTotItemList(totDoc));

			// table정보 입력 (form과 1:1 관계): 문서의 표가 있으면 그 표를 고친다
			TotTable totTable = totDoc.getTotTables().isEmpty() ? new TotTable(totDoc) : totDoc.getTotTables().iterator().next();
			// The document and its table hold the same remade form string.
			totTable.setForm(docForm);
			// The table number is fixed at 1, and its type is mapped from the tableType int by
			// TotTable.TotTableType.asType.
			totTable.setNum(1);
			totTable.setType(TotTable.TotTableType.asType(tableType));
			totTable.setTypes(tableTypes);
			totTable.setItemSize(defItemSize);

			pm.makePersistent(totTable);

			// Each report of the document is changed, not only pending ones, and all are saved
			// together with makePersistentAll.
			Set<TotReport> reports = totDoc.getTotReports();

			// 문서의 전달결재선을 강제 승인 상태로 변경함.
			for (TotReport report : reports) {
				report.setProcess(TotReportProcess.ACCEPT);
			}

			pm.makePersistentAll(reports.toArray());

			tx.commit();

			LOG.info(TotDocType.FORM_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success") + " {}, {}, {}", usID, req.getRemoteAddr(), docID);

			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.formChangeSuccess")));
			// "&regSuccNum=" is appended, so the stored URI is expected to already hold a query
			// string. If the attribute is missing, string concatenation makes the target start
			// with "null".
			targetURI = (String) session.getAttribute("modifySuccTargetURI") + "&regSuccNum=" + succNum;
			out.println(ServletUtil.redirect(targetURI));

		} catch (Exception e) {
			// The catch rolls back first, so finally normally finds the transaction inactive and
			// only closes the manager.
			tx.rollback();
			e.printStackTrace();
			LOG.error(TotDocType.FORM_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + " {}, {}, {}", usID, req.getRemoteAddr(), docID);

			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail")));
			// 시큐어코딩: 스크립트 특수문자 제거
			String callbackFunc = "history.back();";
			// The filter runs on the constant "history.back();", which contains none of the
			// removed characters, so it is written unchanged.
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">","").replaceAll("&","").replaceAll(",","");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocFormModifyer.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));

			return;

		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
}
