/*
 * Handles a POST that hands one report over from the logged-in user to another user inside one JDO
 * transaction. Without an SSO login it answers only with a script that sends the browser to the
 * login page. Otherwise it sets the report's user and department and the user of the report's
 * slave document, if there is one, then writes a UserHistory record. After the commit it shows an
 * alert, reloads the opener's temp report list and closes the popup. Any exception gives a retry
 * alert, and the finally block rolls back uncommitted work and closes the manager.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.IOException;
import java.io.PrintWriter;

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

public class HttpTransfer extends HttpServlet {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(HttpTransfer.class);

    String assignInfo = "";

    /* ********************************************************
     * 함수명 : doPost
     * 설명 : 담당자 이관 버튼 클릭시 수행 된다.
     * ******************************************************** */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        // The charset has to be set before getWriter is called, so that the writer encodes the
        // alert text and the scripts as EUC-KR.
        res.setContentType("text/html;charset=euc-kr");
        PrintWriter out = res.getWriter();

        // --------------------------
        // 로그인 체크
        // --------------------------
        if (!HttpSSOLogin.isLogin(req)) {
            // The redirect is a client-side script rather than an HTTP status, and the return
            // right after it keeps every later step from running without a login.
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }

        // --------------------------
        // 값 읽어오기
        // --------------------------
        Long reportID = MLong.parseLong(req.getParameter("reportID"));
        // userID names the receiving user and is passed through Encoder.toJava before it is used
        // as a key.
        String userID = Encoder.toJava(req.getParameter("userID"));
        String pageFlag = req.getParameter("pageFlag");
        // The giving user comes from the SSO session, not from a request parameter.
        String user = HttpSSOLogin.getLoginID(req);

        // --------------------------
        // To do
        // --------------------------
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        // The transaction is taken before the try so that finally can reach it, and the lookups,
        // updates and history record all commit or fail together.
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();

            // 사용자 조회
            MUser fromUser = (MUser) pm.getObjectById(MUser.class, user);
            // getObjectById throws when no object has the given ID. That sends control to the
            // catch block, and nothing is saved.
            MUser toUser = (MUser) pm.getObjectById(MUser.class, userID);

            TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
            totReport.setUser(toUser);

            // 부서 정보도 업데이트 필요
            totReport.setDept(toUser.getUpperDept(pm));

            // The slave document is reloaded by its ID through this manager, so its change joins
            // the same transaction.
            if (totReport.getSlaveTotDoc() != null) {
                TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class,totReport.getSlaveTotDoc().getId());
                totDoc.setUser(toUser);
                pm.makePersistent(totDoc);
            }

            pm.makePersistent(totReport);

            // --------------------------
            // 이력 기록
            // --------------------------
            UserHistory userHistory = null;
            // The history entry points at the report's TotDoc and records both users and the
            // receiver's department.
            userHistory = new UserHistory(totReport.getTotDoc(), fromUser, toUser, toUser.getUpperDept(pm));
            pm.makePersistent(userHistory);

            // The commit comes before any success output, so a failing commit still ends in the
            // retry alert.
            tx.commit();

            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.chargeTrans")));
            // The log line is two bundle messages followed by the receiving user ID, the client
            // address and the report ID.
            LOG.info(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.chargeCh")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success")+" {}, {}, {}", new Object[]{userID, req.getRemoteAddr(), reportID});
            out.println(ServletUtil.getJavaScript("parent.opener.location='"+"/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP';"));
            out.println(ServletUtil.getJavaScript("parent.close();"));

        } catch (Exception ex) {
            ex.printStackTrace();

            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.reConfirmation")));
            out.println(ServletUtil.getJavaScript("parent.close();"));
        } finally {
            // A committed transaction is no longer active, so the rollback runs only when an
            // exception left the work open.
            if (tx.isActive()) {
                tx.rollback();
            }
            pm.close();
        }
    }
}
