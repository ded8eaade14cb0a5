/*
 * Checks that usage statistics count requests and their reports on the day the request started.
 * counts() asks StatisticsService for a yesterday-to-today window, sums the per-day rows and
 * asserts that the all-time row matches those sums. The test takes counts before and after a draft
 * and a submission of one report and compares them.
 */
package kr.co.valrolin.service;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;

/** Usage statistics (statistics.jsp): requests and reports counted per day and in all. */
public class StatisticsServiceTest extends MoumiTestSupport {

	/** ACCEPT, TMP and COMP of every request started from yesterday to today, per day then in all. */
	private static int[] counts() throws Exception {
		// The window is yesterday through today by day, over every organ and department. It must
		// give exactly two per-day rows.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dateType", "day");
		params.put("stDate", day.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
		params.put("edDate", day.format(new Date()));
		params.put("organId", "ALL");
		params.put("deptId", "ALL");
		params.put("deptSchoolType", "");
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			StatisticsService service = new StatisticsService(pm);
			int[] counts = new int[3];
			List byDate = service.getStatisticsByDate(params);
			assertEquals(2, byDate.size());
			for (Object row : byDate) {
				for (int i = 0; i < 3; i++) {
					// In each per-day row, columns 3 to 5 hold ACCEPT, TMP and COMP as BigDecimal;
					// they are added into counts[0..2].
					counts[i] += ((BigDecimal) ((Object[]) row)[3 + i]).intValue();
				}
			}
			Object[] all = (Object[]) service.getStatisticsForAll(params).get(0);
			for (int i = 0; i < 3; i++) {
				// In the all row, columns 2 to 4 must equal those sums.
				assertEquals(counts[i], ((BigDecimal) all[2 + i]).intValue());
			}
			return counts;
		} finally {
			pm.close();
		}
	}

	@Test
	public void reportsAreCountedOnTheDayTheirRequestStarted() throws Exception {
		int[] before = counts();
		// nanoTime keeps the name unique, and the two departments give two reports.
		Long docID = TestDocs.register("user1", "statistics " + System.nanoTime(), "D000000", "D000001");
		// Reports come ordered by department id, so get(1) is the report of D000001.
		List<Long> reports = TestSubmissions.reportIds(docID);
		// Saving a draft (insertType 0) raises ACCEPT and TMP by one each.
		TestSubmissions.submit("user1", reports.get(1), "3", "c", "", 0, "");
		int[] after = counts();
		assertEquals(before[0] + 1, after[0]);
		assertEquals(before[1] + 1, after[1]);
		// Submitting the same report (insertType 2) raises COMP by one.
		TestSubmissions.submit("user1", reports.get(1), "3", "c", "", 2, "");
		assertEquals(before[2] + 1, counts()[2]);
	}

}
