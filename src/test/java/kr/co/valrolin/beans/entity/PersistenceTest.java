package kr.co.valrolin.beans.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.report.ReportList;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.ShareDocService;
import kr.co.valrolin.service.TotReportService;

import org.junit.Test;

/**
 * JDO and the SQL of the beans and services share one schema on the Oracle stand-in.
 */
public class PersistenceTest extends MoumiTestSupport {

	@Test
	public void documentWithItemsAndReportIsReadBackByJdoAndSql() throws Exception {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		Long docId;
		try {
			tx.begin();
			MDept dept = pm.getObjectById(MDept.class, "D000001");
			TotDoc doc = new TotDoc("인원 현황", dept, "<table><tr><td>인원</td><td></td></tr></table>");
			doc.setUser(pm.getObjectById(MUser.class, "user1"));
			doc.addTotTable(new TotTable(doc));
			for (String name : new String[] { "A1", "A2" }) {
				TotItem item = new TotItem(doc, name);
				item.setType(TotItemType.INT);
				pm.makePersistent(item);
			}
			TotReport report = new TotReport(doc, dept);
			report.setProcess(TotReportProcess.COMP);
			doc.addTotReport(report);
			pm.makePersistent(doc);
			tx.commit();
			docId = doc.getId();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}

		pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotDoc doc = pm.getObjectById(TotDoc.class, docId);
			assertEquals("인원 현황", doc.getName());
			assertEquals(2, doc.getTotItems().size());
			assertEquals(1, doc.getTotTables().size());
			assertEquals(TotReportProcess.COMP, doc.getTotReports().iterator().next().getProcess());
			// COUNT comes back as Oracle's NUMBER (BigDecimal)
			assertEquals(0, new TotReportService(pm).getUnModifiableCountByReportId(docId));
		} finally {
			pm.close();
		}

		ReportList list = new ReportList();
		list.executeQuery(docId, TotReportProcess.COMP.ordinal());
		assertEquals(1, list.getCount());
		assertEquals("총무과", list.getDeptNameList()[0]);
	}

	@Test
	public void outerJoinKeepsShareRowsOfUnknownUsers() throws Exception {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			pm.currentTransaction().begin();
			for (String user : new String[] { "user1", "gone" }) {
				ShareDoc share = new ShareDoc();
				share.setDocId(-7L);
				share.setUserId(user);
				share.setRegId("admin");
				share.setDocReportType("D");
				share.setDelYn("N");
				pm.makePersistent(share);
			}
			pm.currentTransaction().commit();
			List<?> rows = new ShareDocService(pm).getSearchDocIdType("N", -7L, "D");
			assertEquals(2, rows.size());
			assertEquals("홍길동", ((Object[]) rows.get(0))[2]);
			assertNull(((Object[]) rows.get(1))[2]);
		} finally {
			pm.close();
		}
	}
}
