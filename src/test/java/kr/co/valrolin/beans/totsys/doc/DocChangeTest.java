/*
 * Checks the servlets that change a registered request: HttpDocModifyer for name, dates and
 * notice, HttpFormContentModify and HttpDocFormModifyer for the form and its items,
 * HttpDocReFormConfig2 for a redesign, HttpDeptSet for targets and HttpShareDocSet for shares.
 * Each test registers its own request through TestDocs, posts as the owner and often first as
 * another user, and reads the tables back with queryValue. Session attributes that the pages would
 * set, such as target URIs and docForm, are put in by hand before each post.
 */
package kr.co.valrolin.beans.totsys.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Changes to a registered request: basic data, form, targets and shares. */
public class DocChangeTest extends MoumiTestSupport {

	/**
	 * Joins the body and the redirect URL, so a check passes on either; with no redirect the text
	 * null is appended, which no check looks for.
	 */
	private static String post(javax.servlet.http.HttpServlet servlet, MockHttpServletRequest req) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res.getContentAsString() + res.getRedirectedUrl();
	}

	@Test
	public void ownerChangesBasicDataOthersAreSentBack() throws Exception {
		TestDocs.addUser("b8other", "B8OTHER");
		Long id = TestDocs.register("user1", "기본정보 B8", "D000001");
		String[] form = {"docID", id.toString(), "title", "기본정보 B8 수정", "notify", "새 알림", "stDate", "2027-02-01", "stTime", "09",
				"edDate", "2027-02-10", "edTime", "18", "acceptanceLimitStrategy", "LimitByDeadlineStrategy", "prss", "PRSS", "setTheTime", ""};
		// A non-owner is sent back to the modify page and the name stays as registered.
		assertTrue(post(new HttpDocModifyer(), TestDocs.request("b8other", form)).contains("prssbox/doc_modify.jsp?docID=" + id));
		assertEquals("기본정보 B8", queryValue("SELECT NAME FROM MOUMI_TOT_DOC WHERE ID = " + id));
		assertTrue(post(new HttpDocModifyer(), TestDocs.request("user1", form)).contains("prssbox/doc_list.jsp?docType=PRSS"));
		assertEquals("기본정보 B8 수정", queryValue("SELECT NAME FROM MOUMI_TOT_DOC WHERE ID = " + id));
		// The end date and edTime 18 are combined into END_DATE at hour 18.
		assertEquals("2027-02-10 18", queryValue("SELECT TO_CHAR(END_DATE, 'YYYY-MM-DD HH24') FROM MOUMI_TOT_DOC WHERE ID = " + id));
		// The notify text is stored as the contents of the MOUMI_BOARD row tied to the request by
		// TOTDOC_ID_OID.
		assertEquals("새 알림", queryValue("SELECT CAST(CONTENTS AS VARCHAR(100)) FROM MOUMI_BOARD WHERE TOTDOC_ID_OID = " + id));
	}

	@Test
	public void formAndItsItemsAreChangedByTheOwnerOnly() throws Exception {
		TestDocs.addUser("b8other", "B8OTHER");
		Long id = TestDocs.register("user1", "양식변경 B8", "D000001");
		// Counts the request only once its FORM holds the 학교 cell text: 0 while unchanged, 1 after
		// the owner's change.
		String form = "SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE ID = " + id + " AND FORM LIKE '%학교%'";
		// b8other goes first, so the expected 0 and 6 show that a refused change leaves the
		// registered form and items; user1 then makes the change.
		for (String userId : new String[] {"b8other", "user1"}) {
			MockHttpServletRequest req = TestDocs.request(userId, "docID", id.toString(), "docFCM", "<table><tr><td>학교</td></tr></table>");
			req.getSession().setAttribute("formConTagetURL", "/doc_view.jsp");
			post(new HttpFormContentModify(), req);
			assertEquals(new BigDecimal("b8other".equals(userId) ? 0 : 1), queryValue(form));

			// Item fields are index:value lists separated by !@!, one entry per cell: A1 a 제목 cell
			// and B1 a 숫자 cell, both in table 1, row 1, columns 1 and 2.
			req = TestDocs.request(userId, "docID", id.toString(), "itemNames", "0:A1!@!1:B1!@!", "itemDescs", "0:학교!@!1:empty!@!",
					"itemTypes", "0:제목!@!1:숫자!@!", "itemSizes", "0:10!@!1:10!@!", "itemExprs", "0:!@!1:!@!", "tableNums", "0:1!@!1:1!@!",
					"rowNums", "0:1!@!1:1!@!", "colNums", "0:1!@!1:2!@!", "tableTypes", "0");
			req.getSession().setAttribute("docForm", "<table><tr><td>학교</td><td>&nbsp;</td></tr></table>");
			req.getSession().setAttribute("modifySuccTargetURI", "/doc_view.jsp?docID=" + id);
			post(new HttpDocFormModifyer(), req);
			// Registration made 6 items, so the refused call leaves 6 and the owner's call leaves
			// the 2 sent; TOTTABLE keeps one row either way.
			assertEquals(new BigDecimal("b8other".equals(userId) ? 6 : 2), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_ITEM WHERE DOC_ID = " + id));
			assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM TOTTABLE WHERE TOTDOC_ID_OID = " + id));
		}
	}

	@Test
	public void redesignReplacesItemsAndIsRefusedWhileAReportIsLocked() throws Exception {
		Long id = TestDocs.register("user1", "재설계 B8", "D000001");
		MockHttpServletRequest req = TestDocs.request("user1", "docID", id.toString(), "itemNames", "0:A1!@!1:B1!@!",
				"itemDescs", "0:학교!@!1:empty!@!", "itemTypes", "0:제목!@!1:숫자!@!", "itemSizes", "0:10!@!1:10!@!",
				"itemExprs", "0:!@!1:!@!", "tableNums", "0:1!@!1:1!@!", "rowNums", "0:1!@!1:1!@!", "colNums", "0:1!@!1:2!@!", "tableTypes", "0");
		req.getSession().setAttribute("docForm", "<table><tr><td>학교</td><td>&nbsp;</td></tr></table>");
		req.getSession().setAttribute("modifySuccTargetURI2", "/doc_view.jsp");
		// With a report at PRSS 6 the redesign is refused with history.back() and the 6 items
		// stay; at PRSS 4 it goes through.
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET PRSS = 6 WHERE DOC_ID = " + id);
		assertTrue(post(new HttpDocReFormConfig2(), req).contains("history.back()"));
		assertEquals(new BigDecimal(6), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_ITEM WHERE DOC_ID = " + id));
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET PRSS = 4 WHERE DOC_ID = " + id);
		assertTrue(post(new HttpDocReFormConfig2(), req).contains("/doc_view.jsp?docID=" + id));
		assertEquals(new BigDecimal(2), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_ITEM WHERE DOC_ID = " + id));
		// After the redesign the report's PRSS is reset to 0, and the blank cell is stored empty,
		// as the LIKE on an empty td shows.
		assertEquals(new BigDecimal(0), queryValue("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id));
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE ID = " + id + " AND FORM LIKE '%<td>학교</td><td></td>%'"));
	}

	@Test
	public void newTargetsReplaceTheOldOnesWhichStayMarkedDeleted() throws Exception {
		TestDocs.addUser("b8target", "B8TARGET");
		Long id = TestDocs.register("user1", "대상변경 B8", "D000001");
		// deptIDs and types are parallel comma lists: B8TARGET is sent as a dept and b8target as a
		// user.
		assertTrue(post(new HttpDeptSet(), TestDocs.request("user1", "docID", id.toString(), "deptIDs", "B8TARGET,b8target",
				"types", "dept,user")).contains("window.close()"));
		// The old target D000001 keeps its row with DEL_TYPE Y rather than being deleted, while
		// the new B8TARGET is N.
		assertEquals("Y", queryValue("SELECT DEL_TYPE FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id + " AND DEPT_ID = 'D000001'"));
		assertEquals("N", queryValue("SELECT DEL_TYPE FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id + " AND DEPT_ID = 'B8TARGET'"));
	}

	@Test
	public void sharingAgainKeepsOneRowPerUserAndWithdrawsTheOthers() throws Exception {
		TestDocs.addUser("b8share", "B8SHARE");
		Long id = TestDocs.register("user1", "공유 B8", "D000001");
		String[] share = {"docID", id.toString(), "docReportType", "D", "userIDs", "b8share,admin"};
		post(new HttpShareDocSet(), TestDocs.request("user1", share));
		// share[5] is the userIDs value, so the second post leaves admin out.
		share[5] = "b8share";
		post(new HttpShareDocSet(), TestDocs.request("user1", share));
		// After two posts b8share still has exactly one live row, and admin, left out the second
		// time, is marked Y.
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM MOUMI_SHARE_DOC WHERE DOC_ID = " + id + " AND USER_ID = 'b8share' AND DEL_YN = 'N'"));
		assertEquals("Y", queryValue("SELECT DEL_YN FROM MOUMI_SHARE_DOC WHERE DOC_ID = " + id + " AND USER_ID = 'admin'"));
	}
}
