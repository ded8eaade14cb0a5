/*
 * Checks the breadcrumb path DefaultMenu builds for a report page, the document name it takes from
 * the docID parameter, and a box name chosen by a query string. It also checks that a newly
 * registered request raises both landing-page counters for a user of the department.
 */
package kr.co.valrolin.beans.totsys.menu;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.tosys.etc1.TotsysEtc;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.service.TotReportService;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Navigation: breadcrumbs of the pages and the landing page's counts. */
public class MenuTest extends MoumiTestSupport {

	private static String message(String key) {
		// ResourceBundle.getString throws MissingResourceException when the prefixed key is
		// absent, so a renamed key fails the test here.
		return MoumiConfig.getMessageBundle().getString("moumi.message." + key);
	}

	@Test
	public void breadcrumbNamesThePagesAndTheDocument() throws Exception {
		// The nanoTime suffix keeps the name unique, so the getDocName check can only match this
		// document.
		String name = "menu " + System.nanoTime();
		Long docID = TestDocs.register("user1", name, "D000001");
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/totsys/totper/mydocbox/prssbox/reports/report_view.jsp");
		req.setParameter("docID", docID.toString());
		DefaultMenu menu = new DefaultMenu(req);
		List<MenuBean> path = menu.getPath(new URL("http://localhost/totsys/totper/mydocbox/prssbox/reports/report_view.jsp"));
		// Three entries are expected; entry 0 is not checked, entry 1 is the list page and entry 2
		// the viewed page.
		assertEquals(3, path.size());
		assertEquals(message("totsys.totper.mydocbox.prssbox.reports.report_list_jsp"), path.get(1).getMenuName());
		assertEquals(message("totsys.totper.mydocbox.prssbox.reports.report_view_jsp"), path.get(2).getMenuName());
		assertEquals(name, menu.getDocName());

		// The reportType=END query string selects the completion box name rather than the page's
		// own key.
		MenuBean endbox = new MenuBean(new URL("http://localhost/totsys/repoper/mydocbox/endbox/report_list.jsp?reportType=END"));
		assertEquals(message("report.submit.complete.box"), endbox.getMenuName());
	}

	@Test
	public void landingCountsTakeANewRequestToTheDepartment() throws Exception {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReportService reports = new TotReportService(pm);
			// Both counts are read before registering, so the assertions compare deltas and do not
			// depend on data left by other tests.
			int accepted = reports.getTotReportCount("user1", "D000001");
			int received = new TotsysEtc().getReportCount("user1", "D000001");
			// Registered by admin for department D000001, the request must raise both of user1's
			// counts by exactly one.
			TestDocs.register("admin", "badge " + System.nanoTime(), "D000001");
			assertEquals(accepted + 1, reports.getTotReportCount("user1", "D000001"));
			assertEquals(received + 1, new TotsysEtc().getReportCount("user1", "D000001"));
		} finally {
			pm.close();
		}
	}
}
