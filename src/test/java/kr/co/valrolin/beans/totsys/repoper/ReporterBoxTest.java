/*
 * Covers the receiving side of a report: listing it in the accept box and marking it read. It also
 * covers setting its status directly, resetting it, and flagging it secure. Each step posts to a
 * servlet or calls a bean, then reads PRSS and other columns back from MOUMI_TOT_REPORT, which
 * return BigDecimal for numbers.
 */
package kr.co.valrolin.beans.totsys.repoper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.batch.AcceptSetNote;
import kr.co.valrolin.beans.entity.AcceptReport;
import kr.co.valrolin.beans.entity.SubmitReport;
import kr.co.valrolin.beans.entity.SysAuth;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.service.TotReportService;
import kr.co.valrolin.service.vo.TotReportVO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ReporterBoxTest extends MoumiTestSupport {

	private static Object report(String column, Long id) throws Exception {
		return queryValue("SELECT " + column + " FROM MOUMI_TOT_REPORT WHERE ID = " + id);
	}

	/**
	 * Runs the accept-list search for user1 in D000001 and reports whether any returned row has
	 * the given id.
	 */
	private static boolean inAcceptBox(Long reportId) {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReportService service = new TotReportService(pm);
			Map params = new HashMap();
			params.put("userId", "user1");
			params.put("deptId", "D000001");
			params.put("sysAuth", SysAuth.values()[2]);
			service.createAcceptReportListSearchQuery(params);
			for (Object vo : service.executeQuery(TotReportVO.class)) {
				if (reportId.equals(((TotReportVO) vo).getId())) return true;
			}
			return false;
		} finally {
			pm.close();
		}
	}

	@Test
	public void receivedReportIsListedAndMarkedAsRead() throws Exception {
		Long id = TestSubmissions.reportIds(TestDocs.register("admin", "B9 접수함", "D000001")).get(0);
		assertTrue(inAcceptBox(id));
		AcceptReport accept = new AcceptReport();
		accept.getGradeQuery("user1");
		// getGradeQuery runs first because executeQuery2 is given accept.getId(), which that call
		// is expected to fill.
		accept.executeQuery2(accept.getId(), null, null, "user1");
		assertTrue(Arrays.toString(accept.getDocid()).contains(id.toString()));

		// the id as the page sends it: a string
		String out = TestReports.post(new HttpReportTrans(), TestDocs.session("user1"), "reportID", id.toString()).getContentAsString();
		assertTrue(out.contains("/totsys/repoper/readbox/report_list.jsp"));
		// Marking the report read sets PRSS to 8 and removes it from the accept box.
		assertEquals(new BigDecimal(8), report("PRSS", id));
		assertFalse(inAcceptBox(id));

		// Passing true sets SECU_YN to "Y".
		new SubmitReport().updateSecuOptn(Arrays.asList(id), true);
		assertEquals("Y", report("SECU_YN", id));
	}

	@Test
	public void statusIsSetDirectly() throws Exception {
		// One report for each department, in list order: a for D000000, b for D000001.
		List<Long> ids = TestSubmissions.reportIds(TestDocs.register("admin", "B9 상태", "D000000", "D000001"));
		Long a = ids.get(0), b = ids.get(1);
		// HttpNotUpdate sets PRSS to 12.
		TestReports.post(new HttpNotUpdate(), TestDocs.session("user1"), "reportID", a.toString());
		assertEquals(new BigDecimal(12), report("PRSS", a));

		MockHttpSession session = TestDocs.session("user1");
		// deptName prefixes the accept code, so accDocCd "7" is stored as "총무과_7". The
		// compSuccTargetURI value is where the response sends the browser after success.
		session.setAttribute("deptName", "총무과");
		session.setAttribute("compSuccTargetURI", "/totsys/repoper/mydocbox/returnbox/report_list.jsp");
		String out = TestReports.post(new HttpPrssUpdate(), session, "reportID", b.toString(), "prss", "6", "accDocCd", "7").getContentAsString();
		assertTrue(out.contains("returnbox/report_list.jsp"));
		assertEquals(new BigDecimal(6), report("PRSS", b));
		assertEquals("총무과_7", report("ACPT_DOC_CODE", b));
		// only COMP, ACCEPT and RETURN can be set
		assertTrue(TestReports.post(new HttpPrssUpdate(), session, "reportID", b.toString(), "prss", "5").getContentAsString().contains("history.back()"));

		// With no session, AcceptSetNote takes its user from the userID parameter and sets PRSS to
		// 3.
		TestReports.post(new AcceptSetNote(), null, "userID", "user1", "id", a.toString());
		assertEquals(new BigDecimal(3), report("PRSS", a));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			// The reset runs inside a committed transaction; it brings PRSS back to 0 and clears
			// USER_ID.
			new TotReportService(pm).procInitialForReport(b);
			tx.commit();
		} finally {
			pm.close();
		}
		assertEquals(new BigDecimal(0), report("PRSS", b));
		assertEquals(null, report("USER_ID", b));
	}
}
