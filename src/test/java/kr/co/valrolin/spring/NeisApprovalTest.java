/*
 * Checks a report's NEIS approval. AjaxProcessServlet's pre-check counts the report as not
 * modifiable once approval is under way. NeisApprovalServlet feeds states back, and the report's
 * PRSS and RECOG columns are read after each one. state packs both columns into one number. With
 * RECOG below 10, 56 reads as PRSS 5 and RECOG 6. A report whose DOWN_DOC_ID is set goes to PRSS 4
 * on return instead of 3.
 */
package kr.co.valrolin.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.math.BigDecimal;
import java.util.List;

import javax.servlet.http.HttpServlet;

import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.service.servlet.AjaxProcessServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import standin.neis.NeisApprovalServlet;

/**
 * The NEIS approval of a report: the pre-check before sending, and the states NEIS reports back
 * through the Spring service (stand-in NEIS).
 */
public class NeisApprovalTest extends MoumiTestSupport {

	/**
	 * Sends a GET with the name/value pairs and returns the response body as text.
	 */
	private static String get(HttpServlet servlet, String... nameValues) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/" + servlet.getClass().getName());
		for (int i = 0; i < nameValues.length; i += 2) {
			req.setParameter(nameValues[i], nameValues[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res.getContentAsString();
	}

	/**
	 * Returns JSON with the report id and its unModifiableCount.
	 */
	private static String unModifiable(Long reportId) throws Exception {
		return get(new AjaxProcessServlet(), "proc_type", "send_neis_recog", "report_id", reportId.toString());
	}

	/**
	 * Reports the given state for the report as NEIS would.
	 */
	private static void neis(Long reportId, String state) throws Exception {
		get(new NeisApprovalServlet(), "report_id", reportId.toString(), "state", state);
	}

	/**
	 * Multiplying PRSS by 10 lets one BigDecimal assertion check both columns.
	 */
	private static Object state(Long reportId) throws Exception {
		return queryValue("SELECT PRSS * 10 + RECOG FROM MOUMI_TOT_REPORT WHERE ID = " + reportId);
	}

	@Test
	public void tracksTheApprovalOfAReport() throws Exception {
		Long reportId = TestSubmissions.reportIds(TestDocs.register("user1", "NEIS 결재 시험", "D000001")).get(0);
		TestSubmissions.submit("user1", reportId, "3", "결재", "", 0, "");
		// A draft has not been sent, so its count is 0.
		assertEquals("[{\"reportID\":\"" + reportId + "\",\"unModifiableCount\":\"0\"}]", unModifiable(reportId));

		neis(reportId, "NEIS_ONGOING");
		assertEquals(new BigDecimal(56), state(reportId)); // APPROVE, NEIS_ONGOING
		// Once approval is ongoing, the pre-check counts the report as not modifiable.
		assertEquals("[{\"reportID\":\"" + reportId + "\",\"unModifiableCount\":\"1\"}]", unModifiable(reportId));
		neis(reportId, "NEIS_RETURN");
		assertEquals(new BigDecimal(37), state(reportId)); // RETURN, NEIS_RETURN
		neis(reportId, "NEIS_COMP");
		assertEquals(new BigDecimal(68), state(reportId)); // COMP, NEIS_COMP
		// Completion also stamps SUBMIT_DATE.
		assertNotNull(queryValue("SELECT SUBMIT_DATE FROM MOUMI_TOT_REPORT WHERE ID = " + reportId));
	}

	@Test
	public void aReportHandedDownToASubDocumentGoesBackToDraft() throws Exception {
		Long docId = TestDocs.register("user1", "NEIS 반려 시험", "D000001", "D000000");
		List<Long> reportIds = TestSubmissions.reportIds(docId);
		// Points the second report's DOWN_DOC_ID at docId, marking it as handed down to a sub
		// document.
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET DOWN_DOC_ID = ? WHERE ID = ?", docId, reportIds.get(1));
		neis(reportIds.get(0), "NEIS_RETURN");
		neis(reportIds.get(1), "NEIS_RETURN");
		assertEquals(new BigDecimal(37), state(reportIds.get(0))); // RETURN
		// Same RECOG of 7 as the first report, but PRSS is 4 rather than 3.
		assertEquals(new BigDecimal(47), state(reportIds.get(1))); // TEMP
	}
}
