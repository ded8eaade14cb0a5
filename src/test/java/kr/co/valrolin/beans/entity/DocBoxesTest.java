/*
 * Registers a request as user b8box of dept B8BOX, sent to D000001 and D000000, then reads the
 * requester's boxes two ways: through the parallel arrays MUser2 fills in getPrssRecord and
 * getRegRecord, and through TotDocService and TotDocReportService queries built from a params map.
 * Between reads it edits rows directly (a report's PRSS, the acceptance limit's PRSS) to move the
 * request from one box to another. Last it makes a dept through DeptRegist and checks that a user
 * of that new dept gets an empty PRSS list.
 */
package kr.co.valrolin.beans.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.service.TotDocReportService;
import kr.co.valrolin.service.TotDocService;
import kr.co.valrolin.tree.DeptRegist;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The requester's boxes: requests in progress and registered ones, with their counts. */
public class DocBoxesTest extends MoumiTestSupport {

	@Test
	public void boxesListTheRequestWithSentAndAllCounts() throws Exception {
		TestDocs.addUser("b8box", "B8BOX");
		Long id = TestDocs.register("b8box", "상자 B8", "D000001", "D000000");
		// Setting only one of the two reports to PRSS 6 is what makes the sent count 1 against an
		// all count of 2 below.
		TestDocs.update("UPDATE MOUMI_TOT_REPORT SET PRSS = 6 WHERE DOC_ID = " + id + " AND DEPT_ID = 'D000001'");

		MUser2 prss = new MUser2();
		// Results land in parallel arrays on the bean, one slot per request; with a single request
		// each array holds one value.
		prss.getPrssRecord("b8box", "B8BOX", null, null, 2, null);
		assertArrayEquals(new int[] {id.intValue()}, prss.getId());
		assertArrayEquals(new int[] {1}, prss.getSendReqCount());
		assertArrayEquals(new int[] {2}, prss.getAllReqCount());

		// registered ahead (REG): the box's query names DC.NAME and DT.NAME in one subquery
		TestDocs.update("UPDATE MOUMI_ACPT_LIMIT_STRATEGY SET PRSS = 1 WHERE ID = (SELECT ACPT_LIMIT FROM MOUMI_TOT_DOC WHERE ID = " + id + ")");
		MUser2 reg = new MUser2();
		reg.getRegRecord("b8box", "B8BOX", null, null, 2, null);
		assertEquals(id.intValue(), reg.getId()[0]);
		assertEquals("B8BOX", reg.getDeptName()[0]);

		// Both services below share this one wrapped PersistenceManager, which is closed in
		// finally.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", "b8box");
			params.put("deptId", "B8BOX");
			TotDocService service = new TotDocService(pm);
			service.createDocListSearchQuery(params, "REG");
			List rows = service.executeQuery();
			// The count query gives 1, the single request this user made, and column 4 of its row
			// holds the request name.
			assertEquals(1, service.getCountFromMainQuery());
			assertEquals("상자 B8", ((Object[]) rows.get(0))[4]);

			// requests and received reports together (ALL): the count is that of the list
			TotDocReportService all = new TotDocReportService(pm);
			all.createDocReportListSearchQuery(params, "ALL", "A");
			// Comparing the count query with the size of the fetched list ties the two together: a
			// count that counts rows differently from the list fails here.
			assertEquals(all.executeQuery().size(), all.getCountFromMainQuery());

			// a user of a department made by the admin screen opens his box too
			MockHttpServletRequest admin = new MockHttpServletRequest();
			admin.getSession().setAttribute("userID", "admin");
			admin.setParameter("id", "B8NEW");
			admin.setParameter("name", "B8NEW");
			// The DeptRegist constructor does the registration, with session userID admin as the
			// admin screen would set it.
			new DeptRegist(admin, new MockHttpServletResponse());
			TestDocs.addUser("b8new", "B8NEW");
			params.put("userId", "b8new");
			params.put("deptId", "B8NEW");
			service = new TotDocService(pm);
			service.createDocListSearchQuery(params, "PRSS");
			// A dept with no requests at all must give an empty list, not an error.
			assertEquals(0, service.executeQuery().size());
		} finally {
			pm.close();
		}
	}
}
