/*
 * Covers what happens to a report after it is sent. The receiver can recall it through
 * HttpReportRecall. The requester can return it, cancel a re-report and accept it through
 * HttpReportPrssChange, HttpReReportCancle and HttpReportPrssChange2. After each post, PRSS, DATA,
 * USER_ID or REG_DATE is read back by SQL. Posts by user1, who is not the requester here, leave
 * PRSS unchanged.
 */
package kr.co.valrolin.beans.totsys.totper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;

public class ReportReviewTest extends MoumiTestSupport {

	/**
	 * Reads one column as text, so PRSS compares with strings and a null column stays null.
	 */
	private static Object report(String column, Long id) throws Exception {
		return queryValue("SELECT CAST(" + column + " AS VARCHAR(200)) FROM MOUMI_TOT_REPORT WHERE ID = " + id);
	}

	@Test
	public void submittedReportIsRecalled() throws Exception {
		Long docId = TestDocs.register("admin", "B9 회수", "D000001");
		Long id = TestSubmissions.reportIds(docId).get(0);
		// Submitting with 2 leaves PRSS at 6, the starting point for the recall.
		TestSubmissions.submit("user1", id, "3", "제출", "", 2, "");
		assertEquals("6", report("PRSS", id));

		// Recall is addressed by docID, deptID and userID rather than by report id. It moves PRSS
		// from 6 to 4 and empties REG_DATE.
		String out = TestReports.post(new HttpReportRecall(), TestDocs.session("user1"), "docID", docId.toString(), "deptID", "D000001",
				"userID", "user1").getContentAsString();
		assertTrue(out.contains("자료회수 완료"));
		assertEquals("4", report("PRSS", id));
		assertNull(report("REG_DATE", id));

		// docID 0 matches no request, and the reply holds the failure text.
		out = TestReports.post(new HttpReportRecall(), TestDocs.session("user1"), "docID", "0", "deptID", "D000001", "userID", "user1")
				.getContentAsString();
		assertTrue(out.contains("자료회수 실패"));
	}

	@Test
	public void requesterReturnsAcceptsAndCancelsReReport() throws Exception {
		Long docId = TestDocs.register("admin", "B9 검토", "D000000", "D000001");
		List<Long> ids = TestSubmissions.reportIds(docId);
		Long a = ids.get(0), b = ids.get(1);
		TestSubmissions.submit("user1", a, "3", "제출", "", 2, "");
		// b gets 0 with "1" as the last argument, the same call ReportProgressTest counts under
		// getNotCount.
		TestSubmissions.submit("user1", b, "0", "", "", 0, "1");

		// only the requester changes a report's state
		TestReports.post(new HttpReportPrssChange(), TestDocs.session("user1"), "docID", docId.toString(), "changeReportID", a.toString(),
				"changePrss", "return");
		assertEquals("6", report("PRSS", a));

		// The requester's return moves PRSS from 6 to 3 and stores contents as a MEMO row tied to
		// the report.
		TestReports.post(new HttpReportPrssChange(), TestDocs.session("admin"), "docID", docId.toString(), "changeReportID", a.toString(),
				"changePrss", "return", "contents", "합계 확인");
		assertEquals("3", report("PRSS", a));
		assertEquals("합계 확인", queryValue("SELECT CAST(CONTENTS AS VARCHAR(100)) FROM MEMO WHERE TOTREPORT_ID_OID = " + a));

		// only the requester cancels the re-report
		TestReports.post(new HttpReReportCancle(), TestDocs.session("user1"), "reportID", a.toString());
		assertEquals("3", report("PRSS", a));
		TestReports.post(new HttpReReportCancle(), TestDocs.session("admin"), "reportID", a.toString());
		assertEquals("6", report("PRSS", a));

		// from the aggregate: a report not applicable goes back to the receiver
		TestReports.post(new HttpReportPrssChange2(), TestDocs.session("admin"), "docID", docId.toString(), "changeReportID", b.toString(),
				"changePrss", "return");
		assertEquals("0", report("PRSS", b));

		// accept moves a to PRSS 0 and empties DATA and USER_ID.
		TestReports.post(new HttpReportPrssChange(), TestDocs.session("admin"), "docID", docId.toString(), "changeReportID", a.toString(),
				"changePrss", "accept");
		assertEquals("0", report("PRSS", a));
		assertNull(report("DATA", a));
		assertNull(report("USER_ID", a));
	}
}
