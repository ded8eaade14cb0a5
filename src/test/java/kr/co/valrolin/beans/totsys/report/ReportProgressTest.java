/*
 * Registers a request to two departments, submits one report and gives the other status 0, then
 * checks that several readers agree. The readers are the Report bean's counts,
 * PrssReportsService's count row and list query, and ReportsViewer's aggregate cells. ReportList
 * is then queried once per status to read back the note given with each submission. All the
 * readers query the database after the two submit calls.
 */
package kr.co.valrolin.beans.totsys.report;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.report.tots.ReportsViewer;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestSubmissions;
import kr.co.valrolin.service.PrssReportsService;
import kr.co.valrolin.service.vo.ReportCountVO;

import org.junit.Test;

/** Progress of a request (report_list.jsp): counts and lists of its receivers by status. */
public class ReportProgressTest extends MoumiTestSupport {

	@Test
	public void countsAndListsFollowSubmissions() throws Exception {
		// System.nanoTime in the title keeps each run's request distinct.
		Long docID = TestDocs.register("user1", "progress " + System.nanoTime(), "D000000", "D000001");
		List<Long> reports = TestSubmissions.reportIds(docID);
		// The second report is submitted with a note; the first gets 0 with "1" as the last
		// argument and is the one getNotCount counts.
		TestSubmissions.submit("user1", reports.get(1), "5", "ok", "checked twice", 2, "");
		TestSubmissions.submit("admin", reports.get(0), "0", "-", "no such office", 0, "1");

		// Each count is per docID: 2 receivers, 1 sent, 1 not.
		Report report = new Report();
		assertEquals(2, report.getAllCount(docID));
		assertEquals(1, report.getSendCount(docID));
		assertEquals(1, report.getNotCount(docID));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			PrssReportsService service = new PrssReportsService(pm);
			// getReportCountByDocId with "N" returns a list whose first element is the count row.
			// Its counts are Integers, hence Integer.valueOf in the comparisons.
			ReportCountVO counts = (ReportCountVO) service.getReportCountByDocId(docID, "N").get(0);
			assertEquals(Integer.valueOf(2), counts.getAllCount());
			assertEquals(Integer.valueOf(1), counts.getSendCount());
			assertEquals(Integer.valueOf(1), counts.getNotCount());

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("docId", docID);
			// listType takes a TotReportProcess ordinal, here COMP, and
			// createPrssReportListSearchQuery runs before executeQuery and getCountFromMainQuery.
			// One completed row comes back, and it carries ISNOTE Y.
			params.put("listType", TotReportProcess.COMP.ordinal());
			service.createPrssReportListSearchQuery(params);
			List rows = service.executeQuery(HashMap.class);
			assertEquals(1, rows.size());
			assertEquals("Y", ((Map) rows.get(0)).get("ISNOTE"));
			assertEquals(1, service.getCountFromMainQuery());

			// the aggregate page shows a report that is not applicable by its status
			ReportsViewer viewer = new ReportsViewer((TotDoc) pm.getObjectById(TotDoc.class, docID));
			// With a null argument and no status, the viewer also loads the report that has status
			// NOT, as the lookup below depends on.
			viewer.setReportDataAll(null);
			// getPrssList gives the loaded reports' statuses. indexOf the NOT ordinal picks that
			// report's cell from getTotalReportNBSPList, whose table holds the text NOT.
			List<Integer> prss = Arrays.asList(viewer.getReportsView().getPrssList());
			assertEquals("<table><tr><td>NOT</td></tr></table>",
					viewer.getTotalReportNBSPList("view")[prss.indexOf(TotReportProcess.NOT.ordinal())]);
		} finally {
			pm.close();
		}

		ReportList list = new ReportList();
		// executeQuery takes a status ordinal; getNoteList then holds the notes of that status's
		// reports, the single one here.
		list.executeQuery(docID, TotReportProcess.COMP.ordinal());
		assertEquals(1, list.getCount());
		assertEquals("checked twice", list.getNoteList()[0]);
		// Querying the same ReportList again with NOT replaces its results with the other report's
		// note.
		list.executeQuery(docID, TotReportProcess.NOT.ordinal());
		assertEquals("no such office", list.getNoteList()[0]);
	}
}
