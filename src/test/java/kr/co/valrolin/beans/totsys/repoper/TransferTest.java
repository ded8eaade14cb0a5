/*
 * Checks handing a request document and a report over to another user. It posts to the transfer
 * servlets as different users and reads ownership, department, share and USERHISTORY rows back
 * with SQL. A post by someone other than the current owner must leave the rows unchanged.
 */
package kr.co.valrolin.beans.totsys.repoper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.servlet.http.HttpServlet;

import kr.co.valrolin.beans.totsys.doc.HttpShareDocSet;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Handing requests and reports over to another person (담당자 이관). */
public class TransferTest extends MoumiTestSupport {

	private static String post(HttpServlet servlet, String userId, String... params) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		// service() dispatches on the method of the request TestDocs.request builds; only the
		// response body is returned.
		servlet.service(TestDocs.request(userId, params), res);
		return res.getContentAsString();
	}

	@Test
	public void requestGoesToTheNewOwnerWithItsSharesAndAHistory() throws Exception {
		// The new owner's department B8TO is what the transferred document's DEPT_ID must become.
		TestDocs.addUser("b8to", "B8TO");
		Long id = TestDocs.register("user1", "이관 B8", "D000001");
		// Sharing first gives the document a MOUMI_SHARE_DOC row, whose REG_ID must follow the
		// transfer.
		post(new HttpShareDocSet(), "user1", "docID", id.toString(), "docReportType", "D", "userIDs", "admin");
		// only the owner hands it over
		post(new HttpTransfer2(), "b8to", "docID", id.toString(), "userID", "b8to", "docReportType", "D");
		assertEquals("user1", queryValue("SELECT USER_ID FROM MOUMI_TOT_DOC WHERE ID = " + id));
		// parent.close() in the response marks success.
		assertTrue(post(new HttpTransfer2(), "user1", "docID", id.toString(), "userID", "b8to", "docReportType", "D").contains("parent.close()"));
		assertEquals("b8to", queryValue("SELECT USER_ID FROM MOUMI_TOT_DOC WHERE ID = " + id));
		assertEquals("B8TO", queryValue("SELECT DEPT_ID FROM MOUMI_TOT_DOC WHERE ID = " + id));
		assertEquals("b8to", queryValue("SELECT REG_ID FROM MOUMI_SHARE_DOC WHERE DOC_ID = " + id));
		// One history row records the move, from user1 to b8to.
		assertEquals("user1", queryValue("SELECT FROMUSER FROM USERHISTORY WHERE TOTDOC_ID_OID = " + id + " AND TOUSER = 'b8to'"));
	}

	@Test
	public void reportWithASubRequestTakesItsOwnerAlong() throws Exception {
		TestDocs.addUser("b8rep", "B8REP");
		Long id = TestDocs.register("user1", "보고이관 B8", "D000001"), sub = TestDocs.register("user1", "보고이관 B8 하위", "D000001");
		Object reportId = queryValue("SELECT ID FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id);
		// DOWN_DOC_ID links the report to the sub-request, so that transferring the report also
		// moves the sub-request.
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET DOWN_DOC_ID = " + sub + " WHERE ID = " + reportId);
		assertTrue(post(new HttpTransfer(), "user1", "reportID", reportId.toString(), "userID", "b8rep").contains("tempbox/report_list.jsp"));
		assertEquals("b8rep", queryValue("SELECT USER_ID FROM MOUMI_TOT_REPORT WHERE ID = " + reportId));
		assertEquals("b8rep", queryValue("SELECT USER_ID FROM MOUMI_TOT_DOC WHERE ID = " + sub));
		// The history row is written against the parent document's id, and exactly one is
		// expected.
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM USERHISTORY WHERE TOTDOC_ID_OID = " + id + " AND TOUSER = 'b8rep'"));
		// a finished report is handed over by its owner only
		post(new HttpTransfer5(), "user1", "reportID", reportId.toString(), "userID", "user1");
		assertEquals("b8rep", queryValue("SELECT USER_ID FROM MOUMI_TOT_REPORT WHERE ID = " + reportId));
		// The current owner's hand-back succeeds and answers with the complete-box list page.
		assertTrue(post(new HttpTransfer5(), "b8rep", "reportID", reportId.toString(), "userID", "user1").contains("compbox/report_list.jsp"));
		assertEquals("user1", queryValue("SELECT USER_ID FROM MOUMI_TOT_REPORT WHERE ID = " + reportId));
	}
}
