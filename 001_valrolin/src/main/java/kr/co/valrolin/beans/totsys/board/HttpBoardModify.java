/*
 * Updates the title, contents, popup flag and attached files of an existing board post, accepting
 * GET and POST alike. A logged-in user who owns the post, or whose system authority is 9, may
 * change it, and others get an alert and a script back to the board list. Edits happen inside one
 * JDO transaction committed at the end of the try block, with rollback in finally when commit is
 * not reached. The response is a sequence of inline JavaScript snippets: an alert followed by a
 * navigation script, a callback supplied by the caller, or window closes for document comments.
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
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.html.TagFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpBoardModify extends HttpServlet {
	private final static Logger LOG = LoggerFactory.getLogger(HttpBoardModify.class);
	private static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public HttpBoardModify() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPost(req, res);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");

		PrintWriter out = res.getWriter();

		HttpSession session = req.getSession(true);

		// Unlike the delete servlet, the login redirect targets the current window's location
		// rather than an outer frame.
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}/* end if */

		// get parameters from user input
		String usID = HttpSSOLogin.getLoginID(req);
		// Text parameters pass through Encoder.toJava, and title and contents also pass through
		// TagFilter.convertMeta before they are stored.
		String userID = Encoder.toJava(req.getParameter("userID"));
		String title = Encoder.toJava(req.getParameter("title"));
		title = TagFilter.convertMeta(title);
		String contents = Encoder.toJava(req.getParameter("contents"));
		contents = TagFilter.convertMeta(contents);
		// boardID selects the post to edit, while id, when given, only changes which post the view
		// page opens afterwards.
		Long boardID = MLong.parseLong(req.getParameter("boardID"), null);
		Long id = null;
		id = MLong.parseLong(req.getParameter("id"), null);

		int fileCount = MInteger.parseInt(req.getParameter("fileCount"));

		String usrFilenames = Encoder.toJava(req.getParameter("usrFilenames"));
		String svrFilenames = Encoder.toJava(req.getParameter("svrFilenames"));
		String checkPopup = req.getParameter("checkPopup");
		String callbackFunc = req.getParameter("callbackFunc");

		// preparing values to update
		String returnURL = "";

		// preparing to commit
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());

		Transaction tx = pm.currentTransaction();

		try {

			tx.begin();

			// Getting object
			Board mBoard = (Board) pm.getObjectById(Board.class, boardID);
			// Same ownership rule as the delete servlet: the edit is refused only when the login
			// ID differs from the owner and system authority is not 9. The transaction still
			// commits in that case, with no changes.
			if (!mBoard.getUser(pm).getId().equals(usID) && HttpSSOLogin.getSysAuth(req) != 9) {
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.commonWay")));
				returnURL = "document.location.replace('/totsys/sysadm/board/board_list.jsp?boardGroupID="
						+ mBoard.getCategory().getId() + "')";
				out.println(ServletUtil.getJavaScript(returnURL));
			} else {
				// Updating object
				mBoard.setTitle(title);
				mBoard.setContents(contents);

				// Only presence matters: an unchecked checkbox sends no checkPopup and gives N,
				// while any sent value, even an empty one, gives Y.
				if (checkPopup == null)
					mBoard.setPopupYn("N");
				else
					mBoard.setPopupYn("Y");

				pm.makePersistent(mBoard);

				// put change
				FileUtil.putInFiles(svrFilenames, mBoard);

				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alter")));

				// After modify object
				if (mBoard.getCategory().getId().equals("ID_TOT_DOC_COMMENT")) {
					returnURL = (String) session.getAttribute("modifyTargetURI");
					out.println(ServletUtil.getJavaScript(returnURL));
					out.println(ServletUtil.getJavaScript("window.close();"));
					out.println(ServletUtil.getJavaScript("parent.opener.window.close();"));
				} else {
					// For boardID=12 and no id, the script is
					// document.location.replace('/totsys/sysadm/board/board_view.jsp?boardID=12').
					if (id == null)
						returnURL = "document.location.replace('/totsys/sysadm/board/board_view.jsp?boardID="
							+ boardID + "')";
					else 
						returnURL = "document.location.replace('/totsys/sysadm/board/board_view.jsp?boardID="
							+ id + "')";
					// The callback is used only if it matches an identifier of letters, digits, _,
					// $ and dots with an optional () and ;, such as opener.reloadList(). Anything
					// else, such as refresh(1), falls back to returnURL.
					if (MString.isNull(callbackFunc) || !callbackFunc.matches("[A-Za-z_$][\\w$.]*(\\(\\))?;?")) {
						out.println(ServletUtil.getJavaScript(returnURL));
					} else {
						// cwi v2 9.크로스사이트 스크립트 (PrintWrier)
						callbackFunc = callbackFunc.replaceAll("<", "")
								.replaceAll(">", "");
						callbackFunc = callbackFunc.replaceAll("&", "");
						callbackFunc = callbackFunc.replaceAll(",", "");
						String filtered_callbackFunc = callbackFunc;
						LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpBoardModify.doPost() filtered_callbackFunc={}, Not Test",
										filtered_callbackFunc);
						out.println(ServletUtil
								.getJavaScript(filtered_callbackFunc));
					}
				}// end Category Check

			}// end owner check

			// Commit follows all output of the try block, and an exception here is reported by the
			// catch blocks below.
			tx.commit();

		} /* end main try */catch (IOException ioex) {
			// I/O failures show the failure alert and go one page back in history.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail")));
			out.println(ServletUtil.getJavaScript("history.go(-1);"));
			ioex.printStackTrace();

		} /* end catch IOExecption */catch (Exception ex) {
			// if any exception occured -> rollback..
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail")));
			// The general catch sends the same failure alert followed by a history.go(-1) script.
			String callbackFunc2 = "history.go(-1);";
			// cwi v2 9.크로스사이트 스크립트 (PrintWrier)
			callbackFunc2 = callbackFunc2.replaceAll("<", "").replaceAll(">",
					"");
			callbackFunc2 = callbackFunc2.replaceAll("&", "");
			callbackFunc2 = callbackFunc2.replaceAll(",", "");
			String filtered_callbackFunc = callbackFunc2;
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpBoardModify.doPost() filtered_callbackFunc={}, Not Test",
							filtered_callbackFunc);
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
			ex.printStackTrace();

		} /* end catch Exception */finally {
			// and then, opertaion is over'

			if (tx.isActive())
				tx.rollback();
			pm.close();

		} /* end finally */

	}/* end dopost */

}
