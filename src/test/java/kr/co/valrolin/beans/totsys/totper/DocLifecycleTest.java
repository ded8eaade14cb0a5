/*
 * Posts the request servlets first as another user and then as the owner, reading the request's
 * status after each step. The status is read through the MOUMI_ACPT_LIMIT_STRATEGY row the request
 * points to. Only the owner's end, re-process, cancel and delete change the status, and delete
 * sets DEL_TYPE. The second test sets and then tries to clear the access flag of two requests
 * through UserApproSetModify. It then sets the auto-return flag through TotDocService in a
 * transaction and deletes both requests with one HttpDocDeleter post.
 */
package kr.co.valrolin.beans.totsys.totper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServlet;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.doc.HttpDocDeleter;
import kr.co.valrolin.beans.user.UserApproSetModify;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.service.TotDocService;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Closing, re-opening, cancelling and deleting a request; its access and auto-return flags. */
public class DocLifecycleTest extends MoumiTestSupport {

	/**
	 * Calls service, so the servlet picks doGet or doPost itself. params alternate name and value,
	 * and the response body comes back as text.
	 */
	private static String post(HttpServlet servlet, String userId, String... params) throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(TestDocs.request(userId, params), res);
		return res.getContentAsString();
	}

	/**
	 * The status lives on the ACPT_LIMIT strategy row, not on MOUMI_TOT_DOC. It comes back as a
	 * BigDecimal, hence the BigDecimal comparisons.
	 */
	private static Object prss(Long id) throws Exception {
		return queryValue("SELECT A.PRSS FROM MOUMI_TOT_DOC D, MOUMI_ACPT_LIMIT_STRATEGY A WHERE D.ACPT_LIMIT = A.ID AND D.ID = " + id);
	}

	@Test
	public void ownerClosesReopensCancelsAndDeletes() throws Exception {
		// b8life is in department B8LIFE, so it is not the request's owner.
		TestDocs.addUser("b8life", "B8LIFE");
		Long id = TestDocs.register("user1", "수명 B8", "D000001");
		String doc = id.toString();
		// someone else is told so and sent to the document's page
		assertTrue(post(new HttpDocEnd(), "b8life", "docID", doc, "docType", "PRSS").contains("prssbox/doc_modify.jsp?docType=PRSS&docID=" + id));
		assertEquals(new BigDecimal(2), prss(id));
		// The owner's end moves the status from 2 to 4, and the reply points to the END list.
		assertTrue(post(new HttpDocEnd(), "user1", "docID", doc, "docType", "PRSS").contains("doc_list.jsp?docType=END"));
		assertEquals(new BigDecimal(4), prss(id));
		// naming the owner in the form does not make someone else the owner
		post(new HttpReProcess(), "b8life", "docID", doc, "userID", "user1");
		assertEquals(new BigDecimal(4), prss(id));
		// The owner's re-process moves the status from 4 to 1.
		post(new HttpReProcess(), "user1", "docID", doc, "userID", "user1");
		assertEquals(new BigDecimal(1), prss(id));
		post(new HttpDocCancle(), "b8life", "docID", doc, "userID", "user1", "docType", "REG");
		assertEquals(new BigDecimal(1), prss(id));
		// The owner's cancel moves the status to 5, while b8life's cancel just before it left the
		// status at 1.
		post(new HttpDocCancle(), "user1", "docID", doc, "userID", "user1", "docType", "REG");
		assertEquals(new BigDecimal(5), prss(id));
		// Delete marks DEL_TYPE Y, and the row stays queryable.
		post(new HttpDocDel(), "user1", "docID", doc, "docType", "REG");
		assertEquals("Y", queryValue("SELECT DEL_TYPE FROM MOUMI_TOT_DOC WHERE ID = " + id));
	}

	@Test
	public void accessAndAutoReturnFlagsAndFormsDeletedTogether() throws Exception {
		// Two requests let one post act on both: reportID is a comma-separated id list, and
		// strGubun 1 sets ACC_AUTH to 1.
		Long a = TestDocs.register("user1", "권한 B8 가", "D000001"), b = TestDocs.register("user1", "권한 B8 나", "D000001");
		new UserApproSetModify(TestDocs.request("user1", "reportID", a + "," + b, "strGubun", "1"), new MockHttpServletResponse());
		assertEquals(new BigDecimal(2), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE ACC_AUTH = 1 AND ID IN (" + a + "," + b + ")"));
		TestDocs.addUser("b8life", "B8LIFE");
		// b8life asking for strGubun 0 on a leaves ACC_AUTH at 1.
		new UserApproSetModify(TestDocs.request("b8life", "reportID", a.toString(), "strGubun", "0"), new MockHttpServletResponse());
		assertEquals(new BigDecimal(1), queryValue("SELECT ACC_AUTH FROM MOUMI_TOT_DOC WHERE ID = " + a));
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			// updateAutoRtnYnForDoc runs between begin and commit, so the SQL check after close
			// sees Y.
			pm.currentTransaction().begin();
			new TotDocService(pm).updateAutoRtnYnForDoc(a, "Y");
			pm.currentTransaction().commit();
		} finally {
			pm.close();
		}
		assertEquals("Y", queryValue("SELECT AUTO_RTN_YN FROM MOUMI_TOT_DOC WHERE ID = " + a));
		// docID takes both ids joined by a comma, and both rows end up with DEL_TYPE Y.
		post(new HttpDocDeleter(), "user1", "docID", a + "," + b, "url", "form");
		assertEquals(new BigDecimal(2), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE DEL_TYPE = 'Y' AND ID IN (" + a + "," + b + ")"));
	}
}
