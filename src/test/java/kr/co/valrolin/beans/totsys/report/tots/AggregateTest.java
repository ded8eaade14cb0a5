/*
 * Submits both reports of a request with B2 values 1200 and 34, then reads them back two ways.
 * ReportsViewer renders each completed report's cells, and TotReportUtil.toHTML renders the sum of
 * the completed reports that PrssReportsService returns. Finally it rewrites DATA and TOT_DATA
 * directly in SQL and reloads the viewer to see how rows with different numbers of sections are
 * merged.
 */
package kr.co.valrolin.beans.totsys.report.tots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.entity.util.TotReportUtil;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.service.PrssReportsService;

import org.junit.Test;

/** Aggregate of a request (total_reports.jsp, total_report.jsp): every report, and their sum. */
public class AggregateTest extends MoumiTestSupport {

	@Test
	public void reportsAreShownOneByOneAndAddedUp() throws Exception {
		// The nanoTime suffix gives every run its own request title.
		Long docID = TestDocs.register("user1", "aggregate " + System.nanoTime(), "D000000", "D000001");
		List<Long> reports = TestSubmissions.reportIds(docID);
		// Both calls pass 2, the value used for a submission in the other tests, so both reports
		// count as COMP.
		TestSubmissions.submit("admin", reports.get(0), "1200", "a", "", 2, "");
		TestSubmissions.submit("user1", reports.get(1), "34", "b", "", 2, "");

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			ReportsViewer viewer = new ReportsViewer(totDoc);
			// Passing the COMP ordinal limits the viewer to completed reports; both qualify, so
			// getCount is 2.
			viewer.setReportDataAll(null, TotReportProcess.COMP.ordinal());
			assertEquals(2, viewer.getReportsView().getCount());
			String[] each = viewer.getTotalReportNBSPList("view");
			// Values are shown with a thousands separator, so 1200 appears as 1,200. The joined
			// cells are the assertion message.
			assertTrue(each[0] + each[1], (each[0] + each[1]).contains(">1,200<"));
			assertTrue(each[0] + each[1], (each[0] + each[1]).contains(">34<"));

			List<TotReport> submitted = new PrssReportsService(pm).getRecursiveAllReports(docID, TotReportProcess.COMP, "");
			assertEquals(2, submitted.size());
			String total = TotReportUtil.toHTML(totDoc, submitted);
			// The total cell is 1200 + 34 = 1234, shown as 1,234.
			assertTrue(total, total.contains(">1,234<"));

			// a later row whose last table is empty holds one section fewer (setReportData)
			Object first = queryValue("SELECT RT.ID FROM MOUMI_TOT_REPORT RT, MOUMI_DEPT DT WHERE RT.DOC_ID = " + docID
					+ " AND RT.DEPT_ID = DT.ID ORDER BY DT.PRIORITY, DT.UPPER_DEPT, DT.NAME");
			// The first report gets two sections split by !`!, and the other gets one section.
			// setReportData merges the reports section by section with !%. Section one becomes
			// a!%c, and b stays alone because the second report has no second section, giving
			// a!%c!`!b for both DATA and TOT_DATA.
			TestDocs.update("UPDATE MOUMI_TOT_REPORT SET DATA = CASE WHEN ID = ? THEN 'a!`!b' ELSE 'c' END,"
					+ " TOT_DATA = CASE WHEN ID = ? THEN 'a!`!b' ELSE 'c' END WHERE DOC_ID = ?", first, first, docID);
			viewer.setReportData((String) null);
			// The null cast to String selects the setReportData overload taking a String.
			assertEquals("a!%c!`!b", viewer.getReportsView().getDatas());
			assertEquals("a!%c!`!b", viewer.getReportsView().getTotDatas());
		} finally {
			pm.close();
		}
	}
}
