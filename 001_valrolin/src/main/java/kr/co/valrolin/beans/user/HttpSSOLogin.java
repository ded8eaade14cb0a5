/*
 * Completes a single sign-on by reading the user ID from the session's SSO_USER_ID attribute, or
 * from the id parameter for requests arriving from a fixed set of local addresses. executeSSOLogin
 * loads that user and their upper department through JDO and hands them to executeLogin.
 * executeLogin fills the session attributes and returns the user's sysAuth ordinal, or 11 or 12 on
 * failure. doPost turns that code into either a JavaScript redirect or an HTTP error. The static
 * helpers read back the session attributes that executeLogin stores.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.jasypt.digest.StandardStringDigester;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpSSOLogin extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(HttpSSOLogin.class);

    /**
     * Delegating means GET and POST follow the identical login flow.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        doPost(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        try {

            // The content type is set before getWriter so the writer encodes its output as euc-kr.
            res.setContentType("text/html;charset=euc-kr");
            PrintWriter out = res.getWriter();

            // getSession(true) creates a fresh session when none exists, in which case SSO_USER_ID
            // is absent and id starts as null.
            HttpSession session = req.getSession(true);
            String connURL = "";
            String mode = MString.checkNull(req.getParameter("mode"));

            // Backslash and both quote kinds are percent-encoded because redirect is later spliced
            // into a single-quoted JavaScript string; for example, a'b becomes a%27b.
            String redirect = MString.checkNull(req.getParameter("redirect"))
                    .replace("\\", "%5C").replace("'", "%27").replace("\"", "%22");
            String id = (String) session.getAttribute("SSO_USER_ID");
            // sysAuth is looked up from the session ID before any fallback to the id parameter, so
            // the admin-IP check below uses the SSO user's value.
            int sysAuth = new User().getSysAuth(id);
            String ip = req.getRemoteAddr();

            // reqId is used only as the fallback login ID and inside error messages; only its
            // angle brackets are replaced.
            String reqId = req.getParameter("id");

            if( !MString.isNull(reqId) ){
                reqId = reqId.replaceAll("<", "&lt");
                reqId = reqId.replaceAll(">", "&gt");
            }

            // Without an SSO session, local requests may pass the user ID as a parameter
            if (MString.isNull(id) && ("127.0.0.1".equals(ip) || "0:0:0:0:0:0:0:1".equals(ip) || "192.168.4.45".equals(ip))) {
                // A fallback request without an id parameter is refused with 401 before any
                // database work.
                if (MString.isNull(reqId)) {
                    res.sendError(HttpServletResponse.SC_UNAUTHORIZED,
                            "ID: '"
                            + reqId
                            + "' "
                            + MoumiConfig
                                    .getMessageBundle().getString("moumi.message.popup.notIdorPasswd"));
                    return;
                }
                id = reqId;
            }

            LOG.debug("id: {}\nip: {}", id, ip);

            // When the constraint is enabled, a user with sysAuth 9 is accepted only from the
            // configured admin IP; all others get 401.
            if (MoumiConfig.isSysAdmLoginConstraint() && sysAuth == 9
                    && !MoumiConfig.getSysAdmIP().equals(ip)) {
                res.sendError(HttpServletResponse.SC_UNAUTHORIZED,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.notConnectAdmin"));
                return;
            } else if (mode.equals("logout")) {
                res.sendError(HttpServletResponse.SC_UNAUTHORIZED,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.loginFailRetry"));
                return;
            }


            int succNum = 11;
            // The result is either a sysAuth ordinal (0 to 10) from a successful login, 11 for an
            // unknown user or a password mismatch, or 12 when executeLogin throws.
            succNum = executeSSOLogin(id, ip, session);
            // APP_LOGIN is set for every successful ordinal before the branch below. Ordinals 3
            // and 10 therefore reach the final else and receive a 500 with APP_LOGIN already true.
            if (succNum <= 10) {
                session.setAttribute("APP_LOGIN", true);
            }

            // Ordinals 0, 1, 2, 5, 7 and 9 go to the login frame with the redirect parameter.
            // Ordinal 4 opens the partrepoadm page, and 6 and 8 open the totadm page.
            if (succNum == 0) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 1) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 2) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 4) {
                connURL = "location='/totsys/partrepoadm/main.jsp';";
            } else if (succNum == 5) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 8
                    || succNum == 6) {
                connURL = "location='/totsys/totadm/main.jsp';";
            } else if (succNum == 9) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 7) {
                connURL = "location='/totsys/login/frame.jsp?redirect=" + redirect + "';";
            } else if (succNum == 11) {
                res.sendError(HttpServletResponse.SC_UNAUTHORIZED,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.notIdorPasswd"));
                return;
            } else if (succNum == 12) {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.retry"));
                return;
            } else if (succNum == 13) {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.deptChangeFailAdmin"));
                return;
            } else {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "ID: '"
                        + reqId
                        + "' "
                        + MoumiConfig
                                .getMessageBundle().getString("moumi.message.popup.loginFailRetry"));
                return;
            }

            if (succNum > 10) {
                this.failLogin(session);
            }

            // Ordinals 0 to 8 get a 24-hour idle timeout (86400 seconds); 9 keeps the container's
            // default.
            if (succNum <= 8 && succNum >= 0) {

                session.setMaxInactiveInterval(86400);
            }

            // Angle brackets and commas are stripped from the script text before output, so a
            // redirect value of a,b is emitted as ab.
            String filtered_connURL = connURL.replaceAll("<", "").replaceAll(">", "").replaceAll(",", "");
            out.println(ServletUtil.getJavaScript(filtered_connURL));
        } catch (Exception e) {
            // Every checked exception from the flow, including I/O errors from sendError, is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    private void failLogin(HttpSession session) {
        session.setAttribute("APP_LOGIN", false);

    }

    protected void executeLogout(HttpSession session) {
        session.invalidate();
    }

    /**
     * Any exception here, such as an unknown or null id or a user without an upper department, is
     * logged and mapped to 11. The transaction is rolled back because it only reads. This
     * persistence manager is closed in finally only after executeLogin, which opens its own, has
     * returned.
     */
    private int executeSSOLogin(String id, String ip, HttpSession session) {

        LOG.debug("SSO Login for user {}", id);

        MUser mUser = null;
        String userId = "";
        String deptId = "";
        	String userPassword = ""; 
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            // detachCopy keeps the user's fields readable after the rollback.
            mUser = (MUser) pm.detachCopy(pm.getObjectById(MUser.class, id));
            userId = mUser.getId();
            // The department passed on is the user's upper department, so the session's deptID and
            // deptName describe that department.
            deptId = mUser.getUpperDept(pm).getId();
            // The password handed to executeLogin is the one read from this same user record.
            userPassword = mUser.getPassword();
            tx.rollback();
            return this.executeLogin(userId, userPassword, ip, session, deptId);
        } catch (Exception e) {
            LOG.error("User '{}' login failed: {}", id, e.getMessage());
            return 11;
        } finally {
            if (tx.isActive()) {
                tx.rollback();
            }
            pm.close();
        }
    }

    /**
     * Returns the user's sysAuth ordinal on a password match, 11 on a mismatch, and 12 on any
     * exception. Each outcome also sets SSO_SIGN_MOUMI to success or fail.
     */
    int executeLogin(String id, String password, String ip,
            HttpSession session, String deptID) {


        int result = 11;
        MUser tmpUser = null;
        MDept userDept = null;

        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
        Transaction tx = pm.currentTransaction();
        try {
            tx.begin();
            tmpUser = (MUser) pm.getObjectById(MUser.class, id);

            // Because && binds tighter than ||, this reads as (encryption on and digest matches)
            // or plain equality. Plain equality with the stored value is accepted even when
            // encryption is on.
            if (MoumiConfig.getUsePasswdEncrypt()
                    && new StandardStringDigester()
                    .matches(password, tmpUser.getPassword())
                    	|| tmpUser.getPassword().equals(password)) {

            	// The department is fetched before any session attribute is written, so a missing
            	// department throws into the 12 path without leaving a partial login in the
            	// session.
            	userDept = (MDept) pm.getObjectById(MDept.class, deptID);
            

                LOG.debug("sessionID: {} for {}", new Object[]{session.getId(), tmpUser.toString()});
                LOG.debug("Dept ID: {}", deptID);

               session.setAttribute("userID", tmpUser.getId());
                session.setAttribute("userName", tmpUser.getName(pm));

                // sysAuth is stored as a boxed Integer ordinal, which getSysAuth later unboxes.
                session.setAttribute("sysAuth", new Integer(tmpUser.getSysAuth().ordinal()));
                session.setAttribute("deptID", userDept.getId());
                session.setAttribute("deptName", userDept.getName());
                session.setAttribute("grade", userDept.getGrade());
                session.setAttribute("SSO_SIGN_MOUMI", "success");
                result = tmpUser.getSysAuth().ordinal();
                LOG.info("{} logged in.", tmpUser);
            } else {
            	session.setAttribute("SSO_SIGN_MOUMI", "fail");
                LOG.debug("id: {}", id);
            }
           
            // Only reads happen here, so the transaction is rolled back rather than committed.
            tx.rollback();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            session.setAttribute("SSO_SIGN_MOUMI", "fail");
            return 12;
        } finally {
            if (tx.isActive()) {
                tx.rollback();
            }
            pm.close();
        }
    }
    

    /**
     * True once executeLogin has stored userID; getSession(true) creates an empty session if none
     * exists.
     */
    public static boolean isLogin(HttpServletRequest req) {
        return (req.getSession(true).getAttribute("userID") != null);
    }

    @Deprecated
    public static String getLoginID(HttpServletRequest req) {
        return (String) req.getSession(true).getAttribute("userID");
    }

    @Deprecated
    public static String getUserName(HttpServletRequest req) {
        return (String) req.getSession(true).getAttribute("userName");
    }

    public static MUser getUser(HttpServletRequest req) {

        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());

        try {
            // The object is looked up by the session's userID, and the persistence manager is
            // closed in finally before the caller receives the result.
            return pm.getObjectById(MUser.class, req.getSession(true).getAttribute("userID"));
        } finally {
            pm.close();
        }
    }

    @Deprecated
    public static String getDeptID(HttpServletRequest req) {

        return (String) req.getSession(true).getAttribute("deptID");

    }

    @Deprecated
    public static String getDeptName(HttpServletRequest req) {

        return (String) req.getSession(true).getAttribute("deptName");

    }

    @Deprecated
    public static String getOrganID(HttpServletRequest req) {

        return (String) req.getSession(true).getAttribute("organID");
    }

    @Deprecated
    public static int getSysAuth(HttpServletRequest req) {

        String userID = "";

        try {

            userID = (String) req.getSession(true).getAttribute("userID");

            // When sysAuth was never set, unboxing the null attribute throws NullPointerException,
            // which is logged and rethrown with the user ID in its message.
            return (Integer) req.getSession(true).getAttribute("sysAuth");

        } catch (NullPointerException npe) {

            LOG.error("user@{} is disconnected.", userID);
            throw new NullPointerException("user: " + userID
                    + " is disconnected.");
        }

    }
}
