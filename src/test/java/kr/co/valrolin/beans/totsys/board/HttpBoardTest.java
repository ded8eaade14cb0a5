/*
 * Drives the board servlets (write, modify, delete) through mock requests carrying a session from
 * HttpSSOLogin, then checks MOUMI_BOARD directly with queryValue and through BoardService,
 * BoardModify and TotsysEtc. Korean form values are sent in the form kr() gives them. Titles get a
 * System.nanoTime() suffix so that each run's title search finds only its own posts. The helpers
 * login, post and boardId are static and package-visible, and HttpFileUploadTest reuses them.
 */
package kr.co.valrolin.beans.totsys.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.BoardModify;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.tosys.etc1.TotsysEtc;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.db.DBPool;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.BoardService;
import kr.co.valrolin.text.html.ServletUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpBoardTest extends MoumiTestSupport {

	/** A second ordinary user, who owns none of the posts here. */
	@BeforeClass
	public static void otherUser() throws Exception {
		// The row goes in through a raw DBPool connection, returned in finally; the NOT EXISTS
		// guard makes the insert a no-op when b7other already exists, so the class can run again
		// on the same database.
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			con.createStatement().execute("INSERT INTO MOUMI_MUSER (ID, NAME, PASSWD, DEPT_ID, SYS_AUTH, DEL_TYPE, PRIORITY, DUAL_POST_YN)"
					+ " SELECT 'b7other', '김철수', 'x', 'D000001', 2, 'N', 9, 'N' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MOUMI_MUSER WHERE ID = 'b7other')");
		} finally {
			pool.close(con);
		}
	}

	/** Korean text as the container hands an EUC-KR page's parameter over (read with Encoder.toJava). */
	static String kr(String text) throws Exception {
		// Encodes to EUC-KR and reads the bytes back as ISO-8859-1, one char per byte, so a
		// two-byte Korean syllable becomes two Latin-1 chars.
		return new String(text.getBytes("EUC-KR"), "ISO-8859-1");
	}

	static HttpSession login(String userId) throws Exception {
		// The session that the SSO servlet fills for this id is the one post() attaches, so the
		// servlets see that user as signed in whatever the form fields say.
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/kr.co.valrolin.beans.user.HttpSSOLogin");
		req.setParameter("id", userId);
		new HttpSSOLogin().doGet(req, new MockHttpServletResponse());
		return req.getSession();
	}

	/** Posts name/value pairs to the servlet as userId; returns where it redirects to, or else what it wrote. */
	static String post(javax.servlet.http.HttpServlet servlet, String userId, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/x");
		req.setSession(login(userId));
		// Params come as name/value pairs, params[i] the name and params[i + 1] its value; an odd
		// count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		// A redirect takes precedence over the body, so servlets that only write an alert script
		// return that script.
		return res.getRedirectedUrl() != null ? res.getRedirectedUrl() : res.getContentAsString();
	}

	static Object boardId(String title) throws Exception {
		// MAX(ID) picks the newest post when a title repeats; the title is spliced into the SQL,
		// so it must hold no quote.
		return queryValue("SELECT MAX(ID) FROM MOUMI_BOARD WHERE TITLE = '" + title + "'");
	}

	@Test
	public void popupNoticeIsListedRepliedToEditedAndDeletedWithItsReply() throws Exception {
		String title = "점검" + System.nanoTime();
		// This is a new top-level post, with tmp1 0 and no boardID; the reply below sends tmp1 1
		// and the parent's boardID instead.
		assertTrue(post(new HttpBoardWrite(), "user1", "userID", "user1", "title", kr(title), "contents", kr("<b>내용</b>"),
				"boardGroupID", "ID_SYSTEM_NOTICE", "docID", "0", "tmp1", "0", "checkPopup", "Y").contains("등록되었습니다"));
		Object id = boardId(title);

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupId", "ID_SYSTEM_NOTICE");
			params.put("findOption", "title");
			params.put("findWord", title);
			BoardService service = new BoardService(pm);
			service.createBoardListQuery(params);
			assertEquals(1, service.getCountFromMainQuery());
			Object[] row = (Object[]) service.executeQuery().get(0);
			// Columns 0, 3, 4 and 5 of the list row are compared with the popup flag, the title,
			// the writer's name and the writer's dept name.
			assertEquals(Arrays.asList("Y", title, "홍길동", "총무과"), Arrays.asList(row[0], row[3], row[4], row[5]));
		} finally {
			pm.close();
		}
		BoardModify list = new BoardModify();
		list.executeQuery("ID_SYSTEM_NOTICE", "title", title);
		assertEquals(1, list.getCount());
		TotsysEtc etc = new TotsysEtc();
		etc.getPopupNotice();
		// getPopupId gives id strings, so the numeric id is compared through toString.
		assertTrue(Arrays.asList(etc.getPopupId()).contains(id.toString()));

		String reply = post(new HttpBoardWrite(), "b7other", "userID", "b7other", "title", kr("RE: " + title), "contents", "ok",
				"boardGroupID", "ID_SYSTEM_NOTICE", "docID", "0", "tmp1", "1", "boardID", id.toString(), "strPage", "1");
		// The reply is expected to send the browser to the parent's view page, keeping strPage.
		assertTrue(reply.contains("board_view.jsp?boardGroupID=ID_SYSTEM_NOTICE&boardID=" + id + "&strPage=1"));

		// The modify form sends no checkPopup, and POPUP_YN is expected to fall to N.
		post(new HttpBoardModify(), "user1", "userID", "user1", "boardID", id.toString(), "title", kr(title + "(수정)"), "contents", "x");
		assertEquals("N", queryValue("SELECT POPUP_YN FROM MOUMI_BOARD WHERE ID = " + id));
		// no alert: only the script of the page to go back to (the session's delTargetURI, unset here)
		assertEquals(ServletUtil.getJavaScript(null), post(new HttpBoardDelete(), "user1", "boardID", id.toString()).trim());
		// Deleting the notice must also remove its reply, found through UPPERBOARD_ID_OID; the
		// count is read through Number because the driver picks its numeric type.
		assertEquals(0, ((Number) queryValue("SELECT COUNT(*) FROM MOUMI_BOARD WHERE ID = " + id + " OR UPPERBOARD_ID_OID = " + id)).intValue());
	}

	@Test
	public void onlyTheWriterOrTheAdministratorMayEditOrDelete() throws Exception {
		String title = "FAQ" + System.nanoTime();
		// The title is plain ASCII here, identical in both encodings, so kr() is not needed.
		post(new HttpBoardWrite(), "user1", "userID", "user1", "title", title, "contents", "c", "boardGroupID", "ID_FAQ", "docID", "0", "tmp1", "0");
		String id = boardId(title).toString();
		// the writer is the one signed in, whatever the form names
		post(new HttpBoardWrite(), "b7other", "userID", "user1", "title", title + "b", "contents", "c", "boardGroupID", "ID_FAQ", "docID", "0", "tmp1", "0");
		// The second post, titled with the extra b, is the one whose stored writer is checked.
		assertEquals("b7other", queryValue("SELECT USER_ID FROM MOUMI_BOARD WHERE ID = " + boardId(title + "b")));

		// Stages a 3-byte file through HttpFileUpload and takes its server name from the redirect;
		// sending that name with the refused edit checks that a refused edit attaches nothing.
		String staged = HttpFileUploadTest.param(HttpFileUploadTest.upload(new HttpFileUpload(), "maxSize=1", "memo.txt", new byte[3],
				"boardGroupID", "ID_FAQ"), "svrFilename");
		String denied = post(new HttpBoardModify(), "b7other", "userID", "b7other", "boardID", id, "title", "x", "contents", "x",
				"svrFilenames", staged);
		// The refusal carries both its message and the list page of the post's group to return to.
		assertTrue(denied.contains("작성자 본인만"));
		assertTrue(denied.contains("board_list.jsp?boardGroupID=ID_FAQ"));
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			assertEquals(0, pm.getObjectById(Board.class, Long.valueOf(id)).getAttachments().size());
		} finally {
			pm.close();
		}
		// A refused delete also sends the user back to the list, and the title read next shows
		// that the row is untouched.
		assertTrue(post(new HttpBoardDelete(), "b7other", "boardID", id).contains("board_list.jsp?boardGroupID=ID_FAQ"));
		assertEquals(title, queryValue("SELECT TITLE FROM MOUMI_BOARD WHERE ID = " + id));

		// admin may change and delete a post written by another user.
		post(new HttpBoardModify(), "admin", "userID", "admin", "boardID", id, "title", "by admin", "contents", "x");
		assertEquals("by admin", queryValue("SELECT TITLE FROM MOUMI_BOARD WHERE ID = " + id));
		post(new HttpBoardDelete(), "admin", "boardID", id);
		// Once the post is deleted the query finds no row, so queryValue gives null.
		assertNull(queryValue("SELECT TITLE FROM MOUMI_BOARD WHERE ID = " + id));
	}

	@Test
	public void firstPageOfTheListHoldsTheNewestPosts() throws Exception {
		String title = "목록" + System.nanoTime();
		// Eleven posts, one more than a page of ten, so page 1 must leave out the oldest.
		for (int i = 1; i <= 11; i++) {
			post(new HttpBoardWrite(), "user1", "userID", "user1", "title", kr(title + "-" + i), "contents", "c", "boardGroupID", "ID_FAQ", "docID", "0", "tmp1", "0");
			// The short sleep keeps the write times of the posts apart, so the newest-first order
			// is fixed.
			Thread.sleep(2);
		}
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			// as board_list.jsp reads page 1
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("groupId", "ID_FAQ");
			params.put("findOption", "title");
			params.put("findWord", title);
			// startNo 1 and endNo 10 select ten rows; convertToPagenatingQuery is called after
			// createBoardListQuery and before executeQuery, in the order the list page uses.
			params.put("startNo", 1);
			params.put("endNo", 10);
			BoardService service = new BoardService(pm);
			service.createBoardListQuery(params);
			service.convertToPagenatingQuery();
			List<?> rows = service.executeQuery();
			assertEquals(10, rows.size());
			// Post 11, the last one written, must head page 1.
			assertEquals(title + "-11", ((Object[]) rows.get(0))[3]);
		} finally {
			pm.close();
		}
	}
}
