/*
 * Sets the PRSS column of the MOUMI_TOT_REPORT row that matches the userID and id request
 * parameters. It then replies with script that reloads the opening window and closes the current
 * one. The new value comes from the prss parameter, or is '3' when that parameter is missing or
 * empty. An SQL failure is logged and rethrown. Any other failure first writes an alert and a
 * history.back script.
 */
package kr.co.valrolin.beans.batch;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcceptNote extends DBManager {

    private static final Logger LOG = LoggerFactory.getLogger(AcceptNote.class);
    private ResultSet rs = null;
    private int count=0;

    PreparedStatement pstmt = null;
    Statement stmt = null;

    PrintWriter out = null;

    /**
     * This is an ordinary method, not a constructor, because it declares void. Callers create the
     * object first and then call it by name, as AcceptSetNote does.
     */
    public void AcceptNote(HttpServletRequest req, HttpServletResponse res) throws IOException {

        StringBuilder sql = new StringBuilder(250);


        res.setContentType("text/html;charset=euc-kr");
        out = res.getWriter();

        try {

            String userID = req.getParameter("userID");
            String ID = req.getParameter("id");
            String prss = req.getParameter("prss");

            Object[] params;
            // A null or empty prss puts '3' straight into the text. Any other value is bound as
            // the first placeholder. In both forms userID and id fill the last two placeholders,
            // in that order.
            if (prss == null || prss.isEmpty()) {
                sql.append("UPDATE MOUMI_TOT_REPORT SET PRSS = '" + "3" + "' WHERE USER_ID = ? and ID = ?");
                params = new Object[]{userID, ID};
            } else {
                sql.append("UPDATE MOUMI_TOT_REPORT SET PRSS = ? WHERE USER_ID = ? and ID = ?");
                params = new Object[]{prss, userID, ID};
            }

            execUpdate(sql.toString(), params);

            // Reached only when execUpdate returns without throwing, so the opener reloads only
            // after the update has run.
            out.println(ServletUtil.getJavaScript("opener.location.reload();"));
            out.println(ServletUtil.getJavaScript("self.close();"));

        } catch (SQLException sqlEx) {
            // The catch compiles only because execUpdate declares SQLException. This branch writes
            // nothing to the response before rethrowing.
            LOG.error("\nSQLState - {}\nMySQL Error Code - {}\nmessage - {}\nsql - {}", sqlEx.getSQLState(), sqlEx.getErrorCode(), sqlEx.getMessage(), sql);
            throw new RuntimeException(sqlEx);
        } catch (Exception ex) {
            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail")));
            out.println(ServletUtil.getJavaScript("history.back();"));
            throw new RuntimeException(ex);
        } finally {
            close(rs);
            execClose();
        }

    }

}
