/*
 * Sends a saved report to an approval line of two users and cancels it, then sets a submitted
 * report's approval and confidential flags. The first test persists a Repoadm row for the report
 * and then marks it deleted. After HttpApproveSet, RecogGet, SelectMaxId and ApproveGet read the
 * new line, the largest id and the first approver's pending count. The second test posts
 * UserApproModify as the owner and as another user, then sets both flags through TotReportService
 * in one transaction.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.entity.Repoadm;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.service.TotReportService;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ApproveTest extends MoumiTestSupport {

	/**
	 * Returns the single column value as a string, or null for a null column, so numbers and dates
	 * compare as text.
	 */
	private static String value(String sql) throws Exception {
		Object value = queryValue(sql);
		return value == null ? null : value.toString();
	}

	@Test
	public void reportIsSentToTheApproversAndCancelled() throws Exception {
		// Both approvers are added to D000001, the request's receiving department.
		TestDocs.addUser("b9ap3", "D000001");
		TestDocs.addUser("b9ap4", "D000001");
		Long id = TestSubmissions.reportIds(TestDocs.register("admin", "B9 전자결재", "D000001")).get(0);
		TestSubmissions.submit("user1", id, "8", "초안", "", 0, "");
		// the line's ids come after the table's largest: an approval step exists already
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		// The Repoadm row is committed inside the transaction before its id is read.
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			Repoadm earlier = new Repoadm();
			earlier.setTotReport(pm.getObjectById(TotReport.class, id));
			pm.makePersistent(earlier);
			tx.commit();
			// DELTYPE Y is set by SQL, so the row stays in the table while counting as deleted.
			TestDocs.update("UPDATE MOUMI_REPOADM SET DELTYPE = 'Y' WHERE ID = ?", earlier.getId());
		} finally {
			pm.close();
		}

		// deptIDs and deptTypes are parallel comma lists, pairing each approver with the type
		// user. reportID and docReportID both carry the report id.
		MockHttpServletResponse res = TestReports.post(new HttpApproveSet(), TestDocs.session("user1"), "reportID", id.toString(), "docReportID", id.toString(),
				"reportType", "TEMP", "deptIDs", "b9ap3,b9ap4", "deptTypes", "user,user");
		// On success the servlet redirects to the temp box view with alertState=Y.
		assertEquals("/totsys/repoper/mydocbox/tempbox/report_view.jsp?reportID=" + id + "&totperInfo=true&reportType=TEMP&alertState=Y",
				res.getRedirectedUrl());
		// Sending to approval moves PRSS from 4, the saved state, to 5.
		assertEquals("5", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		RecogGet line = new RecogGet();
		// getrecogID loads the report's line: getTcount is its length, getRecogUserId lists the
		// approvers in order, and getID lists the step ids.
		line.getrecogID(id);
		assertEquals(2, line.getTcount());
		assertEquals("b9ap3", line.getRecogUserId()[0]);
		// The first step's DEC_DATE is today in yyyy/MM/dd, and CURRENT_REPOADM_ID points at that
		// step.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), value("SELECT DEC_DATE FROM MOUMI_REPOADM WHERE ID = " + line.getID()[0]));
		assertEquals(line.getID()[0], value("SELECT CURRENT_REPOADM_ID FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		// The last step's id equals the largest id SelectMaxId finds for the report.
		assertEquals(line.getID()[1], new SelectMaxId(id).getMaxId().toString());
		ApproveGet counts = new ApproveGet();
		// getApproveReadyCnt fills getReady with the user's pending count as a string, "1" for
		// b9ap3's waiting step.
		counts.getApproveReadyCnt("b9ap3");
		assertEquals("1", counts.getReady());

		// Cancel moves PRSS back to 4 and leaves the line empty, so b9ap3's pending count is "0".
		TestReports.post(new HttpApproveCancel(), TestDocs.session("user1"), "reportID", id.toString(), "docReportID", id.toString(), "reportType", "TEMP");
		assertEquals("4", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		line.getrecogID(id);
		assertEquals(0, line.getTcount());
		counts.getApproveReadyCnt("b9ap3");
		assertEquals("0", counts.getReady());
	}

	@Test
	public void approvalAndConfidentialFlagsOfSubmittedReports() throws Exception {
		TestDocs.addUser("b9ap3", "D000001");
		Long id = TestSubmissions.reportIds(TestDocs.register("admin", "B9 결재표시", "D000001")).get(0);
		TestSubmissions.submit("user1", id, "8", "제출", "", 2, "");
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/totsys/repoper/mydocbox/endbox/report_list.jsp");
		req.setSession(TestDocs.session("user1"));
		req.addParameter("reportID", id.toString());
		// userID is a comma list beginning with an empty entry, and strGubun 1 sets APPRO to 1.
		req.addParameter("userID", ",user1");
		req.addParameter("strGubun", "1");
		new UserApproModify(req, new MockHttpServletResponse());
		assertEquals("1", value("SELECT APPRO FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		// another ordinary user may not
		req.setSession(TestDocs.session("b9ap3"));
		req.setParameter("strGubun", "0");
		MockHttpServletResponse res = new MockHttpServletResponse();
		new UserApproModify(req, res);
		assertTrue(res.getContentAsString().contains("endbox/report_list.jsp"));
		assertEquals("1", value("SELECT APPRO FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		// nor by naming himself as the report's owner
		req.setParameter("userID", ",b9ap3");
		new UserApproModify(req, new MockHttpServletResponse());
		assertEquals("1", value("SELECT APPRO FROM MOUMI_TOT_REPORT WHERE ID = " + id));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			// Both updates share one transaction, and the SQL checks read them after commit.
			new TotReportService(pm).updateApproForReport(id, 0);
			new TotReportService(pm).updateSecuYnForReport(id, "Y");
			tx.commit();
		} finally {
			pm.close();
		}
		assertEquals("0", value("SELECT APPRO FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		assertEquals("Y", value("SELECT SECU_YN FROM MOUMI_TOT_REPORT WHERE ID = " + id));
	}
}
