/*
 * Drives a report through approval lines: setting the line, submitting it, approving step by step,
 * an approver's edit, final approval and a return. State is read back with SQL on MOUMI_TOT_REPORT
 * and MOUMI_REPOADM after each servlet post. The order matters: the line is set before submission,
 * and CURRENT_REPOADM_ID must be read again after each approval because it moves to the next step.
 */
package kr.co.valrolin.beans.totsys.repoadm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.doc.HttpDeptSet;
import kr.co.valrolin.beans.totsys.report.ApproveReportModifyer;
import kr.co.valrolin.beans.totsys.report.DynaReportModifyer;
import kr.co.valrolin.beans.user.ApproveGet;
import kr.co.valrolin.beans.user.HttpApproveSet;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class ApprovalLineTest extends MoumiTestSupport {

	private static Object value(String sql) throws Exception {
		Object value = queryValue(sql);
		// Values come back as strings or null, so the assertions compare numeric columns such as
		// PRSS with strings like "5".
		return value == null ? null : value.toString();
	}

	/** The step the report waits at. */
	private static String current(Long reportId) throws Exception {
		return (String) value("SELECT CURRENT_REPOADM_ID FROM MOUMI_TOT_REPORT WHERE ID = " + reportId);
	}

	@Test
	public void reportGoesThroughTheLineWithAnEditByTheApprover() throws Exception {
		TestDocs.addUser("b9ap1", "D000001");
		TestDocs.addUser("b9ap2", "D000001");
		Long id = TestSubmissions.reportIds(TestDocs.register("admin", "B9 결재선", "D000001")).get(0);
		TestSubmissions.submit("user1", id, "4", "초안", "", 0, "");
		// deptIDs lists user/department pairs in approval order, with one entry in types for each,
		// so b9ap1 is step one and b9ap2 step two.
		TestReports.post(new HttpDeptSet(), TestDocs.session("user1"), "usedType", "RECOG", "reportID", id.toString(),
				"deptIDs", "b9ap1/D000001,b9ap2/D000001", "types", "user,user");

		// only the writer submits it
		TestReports.post(new HttpRecogSet(), TestDocs.session("b9ap1"), "reportID", id.toString());
		assertEquals("4", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		// Only the writer's post moves PRSS from 4 to 5 and points CURRENT_REPOADM_ID at the first
		// step.
		TestReports.post(new HttpRecogSet(), TestDocs.session("user1"), "reportID", id.toString());
		assertEquals("5", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		String first = current(id);
		assertEquals("b9ap1", value("SELECT RECOG_USER_ID FROM MOUMI_REPOADM WHERE ID = " + first));
		ApproveGet waiting = new ApproveGet();
		// The report must now appear first in b9ap1's waiting list.
		waiting.getApproveList("b9ap1", 0, null, null);
		assertEquals(id.toString(), waiting.getReportId()[0]);

		// repoadmType "0" approves to the next step: it stamps today's date as yyyy/MM/dd and
		// advances the current step.
		TestReports.post(new HttpRecogUpdate(), TestDocs.session("b9ap1"), "repoadminID", first, "repoadmType", "0");
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), value("SELECT DEC_DATE FROM MOUMI_REPOADM WHERE ID = " + first));
		String second = current(id);
		assertEquals("b9ap2", value("SELECT RECOG_USER_ID FROM MOUMI_REPOADM WHERE ID = " + second));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReport report = pm.getObjectById(TotReport.class, id);
			// The modifier is used here only to render the insert form, which is URL-encoded as
			// UTF-8 and posted as inForm.
			DynaReportModifyer modifyer = new DynaReportModifyer(new MockHttpServletRequest(), report, report.getTotDoc(),
					report.getDept(), report.getUser(), 1, "1");
			MockHttpSession session = TestDocs.session("b9ap2");
			session.setAttribute("modifySuccTargetURI", "/totsys/repoper/mydocbox/approve/report_list.jsp");
			// B2 and C2 are the edited cells of one table row; the stored DATA joins them with
			// "!#", giving "40!#결재자 수정".
			TestReports.multipart(new ApproveReportModifyer(), session, "reportID", id.toString(), "tableRows", "1",
					"inForm", URLEncoder.encode(modifyer.getInsertForm(), "UTF-8"), "B2", "40", "C2", "결재자 수정",
					"isRecog", "recog", "deptID", report.getDept(), "repUserID", report.getUser());
		} finally {
			pm.close();
		}
		// CAST reads the DATA column as text so it can be compared as a string.
		assertEquals("40!#결재자 수정", value("SELECT CAST(DATA AS VARCHAR(100)) FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		// The approver's edit changes the data but leaves the report waiting at PRSS 5.
		assertEquals("5", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));

		// the last step has no next one to approve to: it gives the final approval
		assertTrue(TestReports.post(new HttpRecogUpdate(), TestDocs.session("b9ap2"), "repoadminID", second, "repoadmType", "0")
				.getContentAsString().contains("실패"));
		// repoadmType "5" gives final approval: PRSS becomes 6 and RECOG 2.
		TestReports.post(new HttpRecogUpdate(), TestDocs.session("b9ap2"), "repoadminID", second, "repoadmType", "5");
		assertEquals("6", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		assertEquals("2", value("SELECT RECOG FROM MOUMI_TOT_REPORT WHERE ID = " + id));
	}

	@Test
	public void lineSetBySqlThenByJdoBothSucceed() throws Exception {
		TestDocs.addUser("b9ap1", "D000001");
		TestDocs.addUser("b9ap2", "D000002");
		TestDocs.addUser("b9ap3", "D000003");
		// Registering one document for three departments yields three reports, in the order of the
		// department list.
		List<Long> ids = TestSubmissions.reportIds(TestDocs.register("admin", "B9 SQL 결재선", "D000001", "D000002", "D000003"));
		// JDO lines (HttpDeptSet) on the second and third report; before each but the first, an SQL line
		// (HttpApproveSet: MAX(ID)+1, which an empty table doesn't give) on the first report
		for (int i = 0; i < 3; i++) {
			if (i > 0) TestReports.post(new HttpApproveSet(), TestDocs.session("user1"), "reportID", ids.get(0).toString(), "docReportID",
					ids.get(0).toString(), "deptIDs", "b9ap1", "reportType", "1");
			// Trace of ids.get(1 + i % 2): i=0 gives report 1, i=1 gives report 2, i=2 gives
			// report 1 again. The SQL line runs only for i=1 and i=2, both on report 0. A missing
			// recogFile popup message counts as success.
			assertFalse(TestReports.post(new HttpDeptSet(), TestDocs.session("user1"), "usedType", "RECOG", "reportID", ids.get(1 + i % 2).toString(),
					"deptIDs", "b9ap1/D000001", "types", "user").getContentAsString()
					.contains(MoumiConfig.getMessageBundle().getString("moumi.message.popup.recogFile")));
		}
		// The two SQL posts leave exactly two line rows on report 0.
		assertEquals("2", value("SELECT COUNT(*) FROM MOUMI_REPOADM WHERE REPORT_ID = " + ids.get(0)));
	}

	@Test
	public void returnedReportGoesBackToTheWriterWithTheReason() throws Exception {
		TestDocs.addUser("b9ap1", "D000001");
		Long id = TestSubmissions.reportIds(TestDocs.register("admin", "B9 반려", "D000001")).get(0);
		TestSubmissions.submit("user1", id, "4", "초안", "", 0, "");
		TestReports.post(new HttpDeptSet(), TestDocs.session("user1"), "usedType", "RECOG", "reportID", id.toString(),
				"deptIDs", "b9ap1/D000001", "types", "user");
		TestReports.post(new HttpRecogSet(), TestDocs.session("user1"), "reportID", id.toString());
		String step = current(id);
		// repoadmType "3" returns the report: PRSS goes back to 4 and the reason is stored as the
		// step's HISTORY.
		TestReports.post(new HttpRecogUpdate(), TestDocs.session("b9ap1"), "repoadminID", step, "repoadmType", "3", "contents", "근거 첨부");
		assertEquals("4", value("SELECT PRSS FROM MOUMI_TOT_REPORT WHERE ID = " + id));
		assertEquals("근거 첨부", value("SELECT HISTORY FROM MOUMI_REPOADM WHERE ID = " + step));
	}
}
