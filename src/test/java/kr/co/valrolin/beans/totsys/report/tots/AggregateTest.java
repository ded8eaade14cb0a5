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
		Long docID = TestDocs.register("user1", "aggregate " + System.nanoTime(), "D000000", "D000001");
		List<Long> reports = TestSubmissions.reportIds(docID);
		TestSubmissions.submit("admin", reports.get(0), "1200", "a", "", 2, "");
		TestSubmissions.submit("user1", reports.get(1), "34", "b", "", 2, "");

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
			ReportsViewer viewer = new ReportsViewer(totDoc);
			viewer.setReportDataAll(null, TotReportProcess.COMP.ordinal());
			assertEquals(2, viewer.getReportsView().getCount());
			String[] each = viewer.getTotalReportNBSPList("view");
			assertTrue(each[0] + each[1], (each[0] + each[1]).contains(">1,200<"));
			assertTrue(each[0] + each[1], (each[0] + each[1]).contains(">34<"));

			List<TotReport> submitted = new PrssReportsService(pm).getRecursiveAllReports(docID, TotReportProcess.COMP, "");
			assertEquals(2, submitted.size());
			String total = TotReportUtil.toHTML(totDoc, submitted);
			assertTrue(total, total.contains(">1,234<"));
		} finally {
			pm.close();
		}
	}
}
