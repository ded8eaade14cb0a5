/*
 * Handles a board post: after a login check it builds a Board from the request and stores it in
 * one JDO transaction, then writes script back to the browser. The tmp1 parameter steers both
 * halves. When it is 0, the attachments named in svrFilenames are added after commit, and the
 * reply returns to a URL kept in the session. Otherwise the upper board is loaded and linked, and
 * the reply opens the board view page. In either branch, an accepted callbackFunc replaces the
 * default script.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.Category;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.Moumi;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.html.TagFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 게시판 글 쓰기 Servlet
 */
public class HttpBoardWrite extends HttpServlet {
        private static final Logger LOG = LoggerFactory.getLogger(HttpBoardWrite.class);
	private static final long serialVersionUID = 1L;

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		HttpSession session = req.getSession(true);

		try{
			// Without a login, the response is only a script that sends the browser to the login
			// page, and nothing is read or stored.
			if (!HttpSSOLogin.isLogin(req)) {
				final String connURL = "location='/totsys/login/login.jsp';";
	
				out.println(ServletUtil.getJavaScript(connURL));
				return;
			}
			final String userID = (String) session.getAttribute("userID");
			String title = Encoder.toJava(req.getParameter("title"));
			final String strPage = Encoder.toJava(req.getParameter("strPage"));
			title = TagFilter.convertMeta(title);
			String contents = Encoder.toJava(req.getParameter("contents"));
			contents = TagFilter.convertMeta(contents);
			String passwd = req.getParameter("passwd");
	
			String groupID = req.getParameter("boardGroupID");
			// A docID of 0 means no TotDoc is looked up or linked below.
			Long docID = new Long(MInteger.parseInt(req.getParameter("docID")));
			int tmp1 = MInteger.parseInt(req.getParameter("tmp1"), 0);
	        final String svrFilenames = Encoder.toJava(req.getParameter("svrFilenames")); 
			final String checkPopup = req.getParameter("checkPopup"); // 팝업 출력 여부
			final String callbackFunc = req.getParameter("callbackFunc");
	
			MUser mUser = null;
			TotDoc totDoc = null;
			Board mBoard = null;
			Board upperBoard = null;
	
			// The transaction covers every lookup and the makePersistent call. A failed
			// getObjectById for the user, document, upper board or category throws into the catch
			// below, so no board is stored.
			PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
			Transaction tx = pm.currentTransaction();
	
			try {
				tx.begin();
				mUser = pm.getObjectById(MUser.class, userID);
				if (docID.longValue() != 0) {
					totDoc = pm.getObjectById(TotDoc.class, docID);
				}
	
				if (tmp1 != 0) {
					upperBoard = pm.getObjectById(Board.class, MLong.parseLong(req.getParameter("boardID")));
				}
				
				mBoard = new Board(title);
				mBoard.setUser(mUser);
				mBoard.setPassword(passwd);
				mBoard.setContents(contents);
				mBoard.setCategory(pm.getObjectById(Category.class, groupID));
				// The popup flag depends only on whether checkPopup was sent at all: any value,
				// even an empty one, gives "Y".
				if (checkPopup == null) {
					mBoard.setPopupYn("N");
				} else {
					mBoard.setPopupYn("Y");
				}
	
				if (totDoc != null) {
					mBoard.setTotDoc(totDoc);
				}
	
				if (upperBoard != null) {
					mBoard.setUpperBoard(upperBoard);
				}
	
				pm.makePersistent(mBoard);
				tx.commit();
	
				// 첨부 목록 처리
				if (tmp1 == 0) { // 게시판용
					// Attachments are added after the commit, and only when tmp1 is 0.
					FileUtil.putInFiles(svrFilenames, mBoard);
				}
				out.println(ServletUtil.alert(Moumi.getMessageBundle().getString("moumi.message.popup.registComplete")));
			}
	
			catch (Exception e) {
				e.printStackTrace();
				out.println(ServletUtil.alert(Moumi.getMessageBundle().getString("moumi.message.popup.registFail")));
			} finally {
				// The transaction is still active only if commit was never reached or failed, so
				// this rolls back everything begun above; the manager is closed on every path.
				if (tx.isActive()) {
					tx.rollback();
				}
				pm.close();
			}
	
			String returnURL = "";
			if (tmp1 == 0) {
				returnURL = (String) session.getAttribute("writeTargetURI");
				// The navigation script below runs whether the save succeeded or failed. Without
				// an accepted callbackFunc, the session's writeTargetURI is emitted as script and
				// the window is then closed.
				if (MString.isNull(callbackFunc) || !isSafeCallback(callbackFunc)) {
					out.println(ServletUtil.getJavaScript(returnURL));
					out.println(ServletUtil.getJavaScript("window.close();"));
				} else {
					// An accepted callback has <, > and & characters and commas stripped before it
					// is emitted as script in place of the default navigation.
					String filtered_callbackFunc = callbackFunc.replaceAll("<", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll(">", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll("&", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll(",", "");
					LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpBoardWrite.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
					out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
				}
			} else {
				// The boardID in the view URL is the upper board's id when one was loaded, else
				// the new board's id, else the request's boardID. Example: tmp1=1 and boardID=17
				// with a successful load puts boardID=17 in the URL.
				returnURL = "document.location.replace('/totsys/sysadm/board/board_view.jsp?"
						+ "boardGroupID=" + urlParam(groupID) 
						+ "&boardID=" + (upperBoard != null ? String.valueOf(upperBoard.getId()) : mBoard != null ? String.valueOf(mBoard.getId()) : String.valueOf(MLong.parseLong(req.getParameter("boardID")))) 
						+ "&strPage=" + urlParam(strPage) + "')";
				if (MString.isNull(callbackFunc) || !isSafeCallback(callbackFunc)) {
					out.println(ServletUtil.getJavaScript(returnURL));
				} else {
					String filtered_callbackFunc = callbackFunc.replaceAll("<", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll(">", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll("&", "");
					filtered_callbackFunc = filtered_callbackFunc.replaceAll(",", "");
					LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpBoardWrite.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);
					out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
				}
			}	
		} catch (Exception ex) {
			// Failures outside the inner try, such as in the login check or in URL encoding, are
			// only printed, so the response may carry no script.
			ex.printStackTrace();
		}
	}

	/**
	 * Accepts a dotted identifier chain with an optional trailing "()" and ";". For example,
	 * "opener.reload();" and "cb" match, while "cb(1)" and "a b" do not.
	 */
	private static boolean isSafeCallback(String func) {
		return func.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*(\\(\\))?;?");
	}

	/**
	 * Null becomes the literal text "null"; any other value is URL-encoded in EUC-KR, so "a b"
	 * becomes "a+b".
	 */
	private static String urlParam(String value) throws UnsupportedEncodingException {
		return value == null ? "null" : URLEncoder.encode(value, "euc-kr");
	}
}
