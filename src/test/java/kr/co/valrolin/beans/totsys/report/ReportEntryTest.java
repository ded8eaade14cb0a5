/*
 * Drives the report entry servlets for one receiver's report and reads the stored row back with
 * SQL after each post. The first test renders the input form with DynaReportRegister and posts it
 * twice through HttpReportRegister, with insertType 0 and then 2, checking PRSS and DATA each
 * time. The second test prepares two reports through TestSubmissions and then edits them through
 * the modify helper. That helper renders DynaReportModifyer's form from the stored report and
 * posts it to HttpReportModifyer, and the test checks edits by the owner, by a user of another
 * department, on a submitted report, and on a report with DOWN_DOC_ID set.
 */
package kr.co.valrolin.beans.totsys.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class ReportEntryTest extends MoumiTestSupport {

	/**
	 * Casting to VARCHAR(200) returns PRSS and DATA alike as strings, which is why the assertions
	 * compare against "4" or "5!#초안"; a null column stays null.
	 */
	private static Object report(String column, Long id) throws Exception {
		return queryValue("SELECT CAST(" + column + " AS VARCHAR(200)) FROM MOUMI_TOT_REPORT WHERE ID = " + id);
	}

	/**
	 * Posts as user1, the user who filled in the reports in these tests.
	 */
	private static String modify(Long id, String b2, String c2, String memo) throws Exception {
		return modify("user1", id, b2, c2, memo);
	}

	/** Posts the modify page's form (DynaReportModifyer) of the report, as userId, with new values of B2 and C2. */
	private static String modify(String userId, Long id, String b2, String c2, String memo) throws Exception {
		// A new persistence manager is opened on each call and closed in finally, so the report is
		// reloaded with whatever earlier posts stored.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReport report = pm.getObjectById(TotReport.class, id);
			// The modifyer is built from the stored report, its document, department and user, so
			// its insert form and inDataJavaScript hold the values from before this post.
			DynaReportModifyer modifyer = new DynaReportModifyer(new MockHttpServletRequest(), report, report.getTotDoc(),
					report.getDept(), report.getUser(), 1, "1");
			MockHttpSession session = TestDocs.session(userId);
			session.setAttribute("modifySuccTargetURI", "/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP");
			// The returned text is the modifyer's script (where the test finds dform.B2.value='5')
			// followed by the servlet's response body (where a refusal message appears). inForm
			// carries the form URL-encoded in UTF-8, and tableRows is 1 for the form's single
			// input row.
			return modifyer.getInDataJavaScript() + TestReports.multipart(new HttpReportModifyer(), session, "reportID", id.toString(), "tableRows", "1",
					"inForm", URLEncoder.encode(modifyer.getInsertForm(), "UTF-8"), "B2", b2, "C2", c2, "memo", memo).getContentAsString();
		} finally {
			pm.close();
		}
	}

	@Test
	public void reportIsFilledInSavedAndSubmitted() throws Exception {
		// The request goes to one department, so reportIds yields exactly one report to fill in.
		Long docId = TestDocs.register("admin", "B9 작성", "D000001");
		Long id = TestSubmissions.reportIds(docId).get(0);
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		String form;
		try {
			// getInsertInputCellName lists the form's input cells as B2,C2, which are the field
			// names posted below.
			DynaReportRegister register = new DynaReportRegister(new MockHttpServletRequest(), pm.getObjectById(TotDoc.class, docId), 1);
			assertEquals("B2,C2", register.getInsertInputCellName());
			form = register.getInsertForm();
		} finally {
			pm.close();
		}
		MockHttpSession session = TestDocs.session("user1");
		// insertType 0 saves without submitting. DATA joins the two cells with "!#", so 5 and 초안
		// become 5!#초안, and PRSS reads 4.
		TestReports.multipart(new HttpReportRegister(), session, "reportID", id.toString(), "tableRows", "1",
				"inForm", URLEncoder.encode(form, "UTF-8"), "B2", "5", "C2", "초안", "insertType", "0");
		assertEquals("4", report("PRSS", id));
		assertEquals("5!#초안", report("DATA", id));

		// A second post to the same report replaces DATA rather than appending to it; with
		// insertType 2, PRSS reads 6.
		TestReports.multipart(new HttpReportRegister(), session, "reportID", id.toString(), "tableRows", "1",
				"inForm", URLEncoder.encode(form, "UTF-8"), "B2", "6", "C2", "제출", "insertType", "2");
		assertEquals("6", report("PRSS", id));
		assertEquals("6!#제출", report("DATA", id));
	}

	@Test
	public void savedReportIsModifiedUnlessLockedWithHistoryOfSubDocument() throws Exception {
		// Two receiving departments give two reports, taken in the order reportIds returns.
		Long docId = TestDocs.register("admin", "B9 수정", "D000000", "D000001");
		List<Long> ids = TestSubmissions.reportIds(docId);
		Long temp = ids.get(0), comp = ids.get(1);
		// These are the same 0 and 2 values that gave PRSS 4 and 6 in the first test; the second
		// report ends up submitted.
		TestSubmissions.submit("user1", temp, "5", "초안", "", 0, "");
		TestSubmissions.submit("user1", comp, "7", "제출", "", 2, "");

		// The script part still shows the saved value 5, read before the edit. After the post,
		// DATA holds the new cells and PRSS is still 4.
		String out = modify(temp, "9", "고침", "");
		assertTrue(out.contains("dform.B2.value='5';"));
		assertEquals("9!#고침", report("DATA", temp));
		assertEquals("4", report("PRSS", temp));
		// nor by someone of another department
		TestDocs.addUser("b9other", "B9OTHER");
		// DATA keeping 9!#고침 shows that this user's post changed nothing.
		modify("b9other", temp, "1", "x", "");
		assertEquals("9!#고침", report("DATA", temp));

		// submitted: refused
		assertTrue(modify(comp, "1", "x", "").contains("수정할 수 없습니다"));
		assertEquals("7!#제출", report("DATA", comp));

		// a report with a sub-document keeps the reason of each change
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET DOWN_DOC_ID = ? WHERE ID = ?", docId, temp);
		modify(temp, "10", "하위", "합계 정정");
		assertEquals("10!#하위", report("DATA", temp));
		assertEquals("합계 정정", queryValue("SELECT MEMO FROM TOTREPORTHISTORY WHERE TOTREPORT_ID_OID = " + temp));
	}
}
