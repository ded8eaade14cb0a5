/*
 * Handles a POST that hands a comma-separated list of documents from the logged-in user to another
 * user inside one JDO transaction. For each listed TotDoc it sets the receiving user and
 * department, writes a UserHistory row and sets the registrant of the document's ShareDoc records
 * to the receiving user's ID. A user whose system authority is 2 may hand over only documents they
 * own, and a single foreign document aborts the whole batch. After the commit the opener reloads
 * its document list with the caller's paging and search values. Any failure shows a retry alert,
 * and the finally block rolls back uncommitted work and closes the manager.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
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

public class HttpTransfer2 extends HttpServlet {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(HttpTransfer2.class);

    String assignInfo = "";

    /* ********************************************************
     * 함수명 : doPost
     * 설명 : 담당자 이관 버튼 클릭시 수행 된다.
     * ******************************************************** */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // The charset is set before getWriter so that the alert text and the scripts are written
        // as EUC-KR.
        res.setContentType("text/html;charset=euc-kr");
        PrintWriter out = res.getWriter();

        // --------------------------
        // 로그인 체크
        // --------------------------
        if (!HttpSSOLogin.isLogin(req)) {
            // Without a login only the redirect script is written, and the return skips all data
            // access.
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }

        // --------------------------
        // 값 읽어오기
        // --------------------------
        String docID = MString.checkNull(req.getParameter("docID"));
        // The document report type only narrows the ShareDoc search further down.
        String sDocReportType = MString.checkNull(req.getParameter("docReportType"));
        String userID = Encoder.toJava(req.getParameter("userID"));
        String exeFlag = Encoder.toJava(req.getParameter("exeFlag"));
        String callbackFunc = Encoder.toJava(req.getParameter("callbackFunc"));
        // docType, strPage, findOption and findWord are only echoed into the opener's reload URL,
        // so the list comes back on the same page and search.
        String docType = MString.checkNull(req.getParameter("docType"));
        String strPage = Encoder.toJava(req.getParameter("strPage"));
        String findOption = MString.checkNull(Encoder.toJava(req.getParameter("findOption")));
        String findWord = MString.checkNull(Encoder.toJava(req.getParameter("findWord")));
        // The giving user is taken from the SSO session, not from the request.
        String user = HttpSSOLogin.getLoginID(req);

        // --------------------------
        // To do
        // --------------------------
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        // The transaction is taken before the try so that finally can roll it back. Every document
        // in the list commits or fails as one unit.
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();

            // 사용자 조회
            MUser fromUser = (MUser) pm.getObjectById(MUser.class, user);
            // A receiving user ID that does not exist makes getObjectById throw, which ends in the
            // retry alert with nothing saved.
            MUser toUser = (MUser) pm.getObjectById(MUser.class, userID);
            docID = docID.trim();
            // An empty list changes nothing but still commits and shows the success alert.
            if(docID == null || "".equals(docID)){
            } else {
                // For example, "12,34" gives "12" and "34", which are handled in that order.
                String[] docIDList = docID.split(",");
                for(int x = 0; x < docIDList.length; x++){
                    TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, MLong.parseLong(docIDList[x]));
                    // 일반사용자는 자기 문서만 이관할 수 있다.
                    if (HttpSSOLogin.getSysAuth(req) == 2 && !user.equals(totDoc.getUser(pm).getId())) {
                        // Throwing here reaches the catch before the commit, so the finally
                        // rollback also undoes the documents handled earlier in the same list.
                        throw new IllegalAccessException("document " + docIDList[x]);
                    }
                    totDoc.setUser(toUser);
                    // The department follows the receiving user's upper department, the same value
                    // that is recorded in the history below.
                    totDoc.setDept(toUser.getUpperDept(pm));

                    pm.makePersistent(totDoc);

                    // --------------------------
                    // 이력 기록
                    // --------------------------
                    UserHistory userHistory = null;
                    // One history row is written per document, with both users and the receiver's
                    // department.
                    userHistory = new UserHistory(totDoc, fromUser, toUser, toUser.getUpperDept(pm));
                    pm.makePersistent(userHistory);

                    // 공유 문서 등록자 변경
                    ShareDocService shareDocSearch = new ShareDocService(pm);
                    // The ShareDoc search runs on the document ID string from the list, and each
                    // result row carries the ShareDoc ID in its first column.
                    List tmpList = shareDocSearch.getSearchDocIdType("", docIDList[x], sDocReportType);
                    // A null result means there are no share records, and the document is left as
                    // it is.
                    if(tmpList != null){
                        for(int ii = 0; ii < tmpList.size(); ii++){
                            Object[] objData = (Object[]) tmpList.get(ii);
                            // The ID goes through Number, so any numeric type the query returns
                            // becomes a long key.
                            ShareDoc shareDocUpd = (ShareDoc) pm.getObjectById(ShareDoc.class, ((Number) objData[0]).longValue());
                            // The registrant is set to the raw receiving user ID string.
                            shareDocUpd.setRegId(userID);
                            pm.makePersistent(shareDocUpd);
                        }
                    }
                }
            }


            // The commit comes before any success output, so a failing commit still ends in the
            // retry alert.
            tx.commit();

            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.chargeTrans")));
            // docID here is the whole trimmed comma list, so one log line covers the batch.
            LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.chargeCh")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" {}, {}, {}", new Object[]{userID, req.getRemoteAddr(), docID});
            // Each value is URL-encoded as EUC-KR so that it cannot break the query string or the
            // quoted script. For example, a findWord of "a&b" becomes "a%26b".
            out.println(ServletUtil.getJavaScript("parent.opener.location='"+"/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType="+urlParam(docType)+"&strPage="+urlParam(strPage)+"&findOption="+urlParam(findOption)+"&findWord="+urlParam(findWord)+"';"));
            out.println(ServletUtil.getJavaScript("parent.close();"));

        } catch (Exception ex) {
            ex.printStackTrace();

            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reConfirmation")));
            String callbackFunc2 = "parent.close();";
            // The filter removes angle brackets, ampersands and commas. The constant close script
            // has none of these, so it passes through unchanged.
            String filtered_callbackFunc2=callbackFunc2.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpTransfer2.doPost() filtered_callbackFunc2={}, Not Test", filtered_callbackFunc2);
            out.println(ServletUtil.getJavaScript(filtered_callbackFunc2));
        } finally {
            // The rollback runs only when no commit happened, which undoes any partial batch.
            if (tx.isActive()) {
                tx.rollback();
            }
            pm.close();
        }

    }

    // 스크립트 안에 넣는 쿼리 값을 URL 인코딩한다
    private static String urlParam(String value) throws IOException {
        // A null value turns into the literal text "null" in the URL. UnsupportedEncodingException
        // is an IOException, which is why the method declares that throws clause.
        return value == null ? "null" : URLEncoder.encode(value, "euc-kr");
    }
}
