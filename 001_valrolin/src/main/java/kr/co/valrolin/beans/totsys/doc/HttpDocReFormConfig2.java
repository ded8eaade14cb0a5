/*
 * Handles a POST that replaces the form layout of a form document. It first checks login. It then
 * stops if the report service counts any of the document's reports as unmodifiable, and for system
 * authority 2 only the document's owner may go on. It rebuilds the session-held form HTML from the
 * posted item parameters and writes the new form and type settings to every table. It replaces the
 * document's items and resets each report to ACCEPT, detaching and flag-deleting its slave
 * document. All writes share one JDO transaction that finally rolls back unless committed, and
 * every reply is an alert or script written into the page.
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
import kr.co.valrolin.service.TotReportService;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDocReFormConfig2 extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(HttpDocReFormConfig2.class);

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // The content type is set before getWriter so the writer uses euc-kr.
        res.setContentType("text/html;charset=euc-kr");
        // A HEAD request gets headers only and no body.
        if (req.getMethod().equals("HEAD"))
            return;
        PrintWriter out = res.getWriter();
        HttpSession session = req.getSession(true);

        // A user who is not logged in gets a script that sends the browser to the login page.
        if (!HttpSSOLogin.isLogin(req)) {
            String connURL = "document.location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }
        String usID = HttpSSOLogin.getLoginID(req);
        int sysAuth = HttpSSOLogin.getSysAuth(req);

        // -1 is passed to the parser as the default for a missing or unparseable docID.
        Long docID = new Long(MInteger.parseInt(req.getParameter("docID"), -1));
        int tableType = MInteger.parseInt(req.getParameter("tableType"));
        String itemNames = Encoder.toJava(req.getParameter("itemNames"));
        String itemSizes = Encoder.toJava(req.getParameter("itemSizes"));
        String itemExprs = Encoder.toJava(req.getParameter("itemExprs"));
        String itemDescs = Encoder.toJava(req.getParameter("itemDescs"));
        String itemTypes = Encoder.toJava(req.getParameter("itemTypes"));
        String tableNums = Encoder.toJava(req.getParameter("tableNums"));
        String colNums = Encoder.toJava(req.getParameter("colNums"));
        String rowNums = Encoder.toJava(req.getParameter("rowNums"));
        // When the posted default item size is absent or unparseable, 10 is passed as the default.
        int defItemSize = MInteger.parseInt(req.getParameter("defItemSize"), 10);
        // The form HTML comes from the session, not the request, so an earlier page must have
        // stored it under docForm.
        String docForm = (String) session.getAttribute("docForm");

        // 문서의 전체 항목타입을 저장한다.
        String tableTypes = MString.checkNull(req.getParameter("tableTypes"));

        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        Transaction tx = pm.currentTransaction();
        try {
            // The count check and every later write run inside this transaction; any return before
            // commit leaves it active for the finally block to roll back.
            tx.begin();

            TotReportService totReportService = new TotReportService(pm);
            int unModifiableCount = totReportService.getUnModifiableTotReportCount(docID);
            LOG.info("====> [At kr.co.valrolin.beans.totsys.doc.HttpDocReFormConfig2] docID : {}, report count(prss = 5 or 6 / down_doc_id is not null) : {}", docID, unModifiableCount);
            // Any nonzero count, for example 1, blocks the change and sends the browser back.
            if (unModifiableCount > 0) {
                out.println(ServletUtil.alert("집계자료의 서식을 수정할 수 없습니다. 제출자료 중 결재대기중, 결재완료, 연계등록 상태인 제출자료가 있습니다."));
                out.println(ServletUtil.getJavaScript("history.back();"));
                return;
            }

            // JDO throws when no object has this ID, so a bad or -1 docID ends in the catch
            // block's failure alert.
            TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
            // Only authority 2 is limited to the document's owner; other authority values skip
            // this check.
            if (sysAuth == 2) {
                if (!(usID.equals(totDoc.getUser(pm).getId()))) {
                    out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.formDoc")
                            + MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFail")));
                    out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp';"));
                    return;
                }
            }

            MItemInfo itemInfo = new MItemInfo();
            // The parallel item parameters and the default size are combined into one item
            // description, which then drives both the form rewrite and the new item list.
            itemInfo.itemInfo(itemNames, itemSizes, itemExprs, itemDescs, itemTypes, tableNums, colNums, rowNums, defItemSize);
            docForm = MTableRemaker.remake(docForm, itemInfo);

            totDoc.setForm(docForm);
            Set<TotTable> totTables = totDoc.getTotTables();
            // Every table of the document gets the same type, type list, item size and rebuilt
            // form.
            for (TotTable table : totTables) {
                table.setType(TotTable.TotTableType.asType(tableType));

                // 양식변경시 항목타입 전체를 넣는다.
                table.setTypes(tableTypes);

                table.setItemSize(defItemSize);
                table.setForm(docForm);
                pm.deletePersistentAll(totDoc.getTotItems()); // 기존 아이템은 모두 삭제
            }

            for (int i = 0; i < totDoc.getTotReports().size(); i++) {
            }

            // The new items are built from itemInfo and bound to totDoc, and they are persisted
            // after the old ones were deleted in the loop above.
            pm.makePersistent(totDoc);
            pm.makePersistentAll(itemInfo.toTotItemList(totDoc));
            pm.makePersistentAll(totTables);
            Set<TotReport> reports = totDoc.getTotReports();
            // Each report is reset to ACCEPT with no user, so earlier submissions no longer count
            // against the new form.
            for (TotReport report : reports) {
                report.setProcess(TotReportProcess.ACCEPT);
                report.setUser(null);

                TotDoc td = report.getSlaveTotDoc();
                // A linked slave document is not removed; it is flagged deleted with Y and
                // unlinked from the report.
                if(td != null){
                    td.setDeleted("Y");
                    pm.makePersistent(td);
                    report.setSlaveTotDoc(null);
                }
            }
            pm.makePersistentAll(reports.toArray());
            // After a commit the transaction is no longer active, so the finally block skips the
            // rollback.
            tx.commit();

            String targetURI = "";
            LOG.info(TotDocType.FORM_DOC +
                    MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")
                    + " {}, {}, {}",
                    new Object[] {usID, req.getRemoteAddr(), docID});
            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.formChangeSuccess2") + "(" + TotDocType.FORM_DOC + ")"));
            // The success target is a base URI stored in the session, with the edited docID
            // appended as a query parameter.
            targetURI = (String) session.getAttribute("modifySuccTargetURI2") + "?docID=" + docID;
            out.println(ServletUtil.redirect(targetURI));
            return;
        } catch (Exception e) {
            LOG.error(TotDocType.FORM_DOC +
                    MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + "  {}, {}, {}",
                    new Object[] {usID, req.getRemoteAddr(), docID});
            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail")));

            String callbackFunc = "history.back();";

            // 크로스사이트 스크립트 차단을 위한 필터링
            String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocReFormConfig2.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
            // The callback is the fixed text history.back(); it holds none of the stripped
            // characters, so filtering leaves it unchanged.
            out.println(ServletUtil.getJavaScript(filtered_callbackFunc));

            return;
        } finally {
            // Rolls back when the method returned early or threw before commit.
            if (tx.isActive()) {
                tx.rollback();
            }
            // The persistence manager is closed on every path, including early returns.
            pm.close();
        }

    } // doPost
}
