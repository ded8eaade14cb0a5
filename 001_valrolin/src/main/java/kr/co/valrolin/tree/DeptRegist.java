/*
 * Creates a department row from the registration form inside its constructor, following the same
 * steps as DeptModify: login check, parameter conversion, one INSERT, then a script alert and a
 * redirect. Success returns to the view page for the new id with reload=yes. Every failure shows
 * the failure message and goes to the blank department page carrying the id. execClose runs on all
 * paths.
 */
package kr.co.valrolin.tree;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBManager;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeptRegist extends DBManager {

    private static final Logger LOG = LoggerFactory.getLogger(DeptRegist.class);


    public DeptRegist(HttpServletRequest req, HttpServletResponse res) {

        String deptId = null;
        PrintWriter out = null;

        try {
            res.setContentType("text/html;charset=euc-kr");
            out = res.getWriter();

            if(!HttpSSOLogin.isLogin(req)) {
                // 로그인 유지가 정상이 아닌경우....
                String connURL = "location='/totsys/login/login.jsp';";

                out.println(ServletUtil.getJavaScript(connURL));

                return;
            }

            // Name and address bytes are reinterpreted from ISO-8859-1 to EUC-KR, as in
            // DeptModify.
            String name    = new String(MString.checkNull(req.getParameter("name"), "null").getBytes("8859_1"), "euc-kr");
            String addr    = new String(MString.checkNull(req.getParameter("addr"), "null").getBytes("8859_1"), "euc-kr");
            deptId         = MString.checkNull(req.getParameter("id"), "null");
            String phone   = MString.checkNull(req.getParameter("phone"), "null");
            String upperId = MString.checkNull(req.getParameter("upperId"), "null");

            if(name.equals("null")) name = null;
            if(addr.equals("null")) addr = null;
            // Unlike DeptModify, the id is also mapped from "null" to null, so a missing id is
            // bound as SQL NULL.
            if(deptId.equals("null")) deptId = null;
            if(phone.equals("null")) phone = null;
            if(upperId.equals("null")) upperId = null;
            // A ROOT parent is stored as a null UPPER_DEPT.
            if(upperId != null && upperId.equals("ROOT")) upperId = null;

            // An absent value or "on" yields 'Y' and anything else 'N'. For location, an absent
            // value or "mnd" yields '1' and anything else '2'.
            String selType = req.getParameter("selType");
            if(selType != null && !selType.equals("on")) {
                selType = "N";
            } else {
                selType = "Y";
            }
            int priority = MInteger.parseInt(req.getParameter("priority"));

            String location = req.getParameter("location");
            if(location != null && !location.equals("mnd")) {
                location = "2";
            } else {
                location = "1";
            }
            // SEQNUM '0', IS_OUT 'N' and SYS_AUTH 2 are fixed for every new row, and ORGAN takes
            // the new id. So deptId is bound twice, giving nine values for nine placeholders.
            String sql = "INSERT INTO MOUMI_DEPT (ID,NAME,ADDR,PHONE,SEL_TYPE,PRIORITY,UPPER_DEPT,LOCATION,SEQNUM,IS_OUT,SYS_AUTH,ORGAN) ";
            sql += "VALUES(?,?,?,?,?,?,?,?,'0','N',2,?)";

            execUpdate(sql, new Object[]{deptId, name, addr, phone, selType,
                       priority, upperId, location, deptId});

            // The success text is a fixed Korean literal, while the failure messages come from the
            // message bundle.
            out.println(ServletUtil.alert("새로운 데이터가 추가되었습니다."));
            // deptId is null when the parameter was missing, and encodeParam turns it into "null"
            // in the URL.
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/dept_view.jsp?reload=yes&deptID=" + DeptModify.encodeParam(deptId)));
        } catch (IOException ioex) {
            ioex.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?deptID=" + DeptModify.encodeParam(deptId)));
        } catch (SQLException sqlex) {
            sqlex.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));
            out.println(ServletUtil.redirect("/totsys/sysadm/dept/empty.jsp?deptID=" + DeptModify.encodeParam(deptId)));
        } catch (Exception e) {
            e.printStackTrace();
            out.println(ServletUtil.alert( MoumiConfig.getMessageBundle().getString("moumi.message.popup.notCoporationChangeAdmin") ));

                    String callbackFunc =  "/totsys/sysadm/dept/empty.jsp?deptID=" + DeptModify.encodeParam(deptId);
                    // As in DeptModify, only this generic branch strips <, >, & and commas before
                    // redirecting.
                    String filtered_callbackFunc = callbackFunc.replaceAll("<", "")
                            .replaceAll(">", "")
                            .replaceAll("&", "")
                            .replaceAll(",", "");
                            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : DeptRegist.DeptRegist() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);

                    out.println(ServletUtil.redirect(filtered_callbackFunc));

        }
        finally {
            execClose();
        }
    }
}
