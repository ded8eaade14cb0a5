/*
 * Deletes a board post and its child posts for a logged-in user, accepting GET and POST alike.
 * After the login check, the post is loaded in a JDO transaction. Only its owner or a user whose
 * system authority is 9 may delete it, and others get an alert and a script back to the board
 * list. Output is inline JavaScript, and the finally block ends with either the chosen return
 * script or a filtered callback supplied by the caller, on both success and failure.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpBoardDelete extends HttpServlet {
	private final static Logger LOG = LoggerFactory.getLogger(HttpBoardDelete.class);
	private static final long serialVersionUID = 1L;
       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public HttpBoardDelete() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// GET requests run the same delete path as POST.
		doPost(req, res);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)	throws ServletException, IOException {
		res.setContentType("text/html");
		res.setContentType("text/html;charset=euc-kr");

		PrintWriter out = res.getWriter();
		HttpSession session = req.getSession(true);
		// Without a login, the frame two levels up is sent to the login page and nothing is
		// deleted.
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "parent.parent.location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}

		// Defaults to null when the parameter is missing or cannot be parsed.
		Long boardID = MLong.parseLong(req.getParameter("boardID"), null);
		String callbackFunc = req.getParameter("callbackFunc");

		String usID = HttpSSOLogin.getLoginID(req);

		// This default script is what the finally block prints if nothing reassigns it, for
		// example when the lookup throws.
		String returnURL = "history.go(-1)";

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());

		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			Board mBoard = (Board) pm.getObjectById(Board.class, boardID);
			// Deletion is refused only when both conditions hold: the post's user ID differs from
			// the login ID, and system authority is not 9.
			if (!mBoard.getUser(pm).getId().equals(usID) && HttpSSOLogin.getSysAuth(req) != 9) {
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.commonWay")));
				returnURL = "document.location.replace('/totsys/sysadm/board/board_list.jsp?boardGroupID="
						+ mBoard.getCategory().getId() + "')";

			} else {
				if (mBoard.getCategory().getId().equals("ID_TOT_DOC_COMMENT")) {
					out.println(ServletUtil.getJavaScript("window.close();"));
				}
				// Children are deleted before the parent inside the same transaction, so a failed
				// commit leaves both in place after rollback.
				if (mBoard.getChildBoards() != null) {
					pm.deletePersistentAll(mBoard.getChildBoards());
				}
				pm.deletePersistent(mBoard);
				// The return script comes from the session, and if no delTargetURI was stored,
				// returnURL is null here.
				returnURL = (String) session.getAttribute("delTargetURI");
			}// end if
			tx.commit();

		} /* end main try */catch (Exception e) {
			// any exception was occured..
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.deleteFail")));
			e.printStackTrace();

		} /* end catch Exception */finally {
			// and then, opertaion is over'
			if (tx.isActive())
				tx.rollback();
			pm.close();
			if (MString.isNull(callbackFunc)) {
				out.println(ServletUtil.getJavaScript(returnURL));
			} else {
				// cwi v2 9.크로스사이트 스크립트 (PrintWrier)
				callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(
						">", "");
				callbackFunc = callbackFunc.replaceAll("&", "");
				callbackFunc = callbackFunc.replaceAll(",", "");
				// After <, >, & and , are stripped, the value must be a dotted identifier path
				// with an optional () and ;. For example, parent.reloadList(); passes, while
				// alert(1) fails and becomes an empty script.
				if (!callbackFunc.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?;?")) {
					callbackFunc = "";
				}
				String filtered_callbackFunc = callbackFunc;
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpBoardDelete.doPost() filtered_callbackFunc={}, Not Test",
						filtered_callbackFunc);
				out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			}

		} /* end finally */

	}

}
