/*
 * Registers requests through TestDocs.register and through HttpDocRegister,
 * HttpPeriodicalDocRegister and HttpSubDocRegist with hand-built requests, then reads
 * MOUMI_TOT_DOC, MOUMI_TOT_ITEM, MOUMI_TOT_REPORT and MOUMI_BOARD back. series() makes a base
 * request of one number cell in one table, sent to dept D000001; each test overrides fields
 * through its varargs and the docForm session attribute. The tests cover form cleanup, one report
 * per target, a periodic series, the entry form DynaReportRegister builds from a two-table form, a
 * user as target, dates that do not parse and a lower-level request.
 */
package kr.co.valrolin.beans.totsys.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.report.DynaReportRegister;

import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpDocRegisterTest extends MoumiTestSupport {

	@Test
	public void registersDocItemsOneReportPerDeptAndNotice() throws Exception {
		Long id = TestDocs.register("user1", "등록시험 1", "D000000", "D000001");
		// TestDocs.register's form gives 6 items, one report for each of the two depts and one
		// notice row.
		assertEquals(new BigDecimal(6), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_ITEM WHERE DOC_ID = " + id));
		assertEquals(new BigDecimal(2), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id));
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM MOUMI_BOARD WHERE TOTDOC_ID_OID = " + id));
		// the blank input cells are emptied, the title cells kept
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE ID = " + id
				+ " AND FORM LIKE '%<td>합계</td><td></td><td></td>%'"));

		// Two depts are made, one id being the other with a leading D; the nanoTime remainder
		// keeps both new, and each insert binds its id to the ? of one template.
		String dept = "B8" + (System.nanoTime() % 100000);
		for (String dt : new String[] {"D" + dept, dept}) {
			TestDocs.update("INSERT INTO MOUMI_DEPT (ID, NAME, ORGAN, UPPER_DEPT, ROOT_DEPT, GRADE, FOUNDATION, SYS_AUTH, PRIORITY, SEQNUM, SEL_TYPE, IS_OUT)"
					+ " VALUES (?, '기획과', 'D000000', 'D000000', 'D000000', 2, 0, 2, 1, '0', 'Y', 'N')", dt);
		}
		// With targets D+dept and dept, the plain dept id must still get its own report.
		id = TestDocs.register("user1", "등록시험 2", "D" + dept, dept);
		assertEquals(new BigDecimal(1), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + id + " AND DEPT_ID = '" + dept + "'"));
	}

	@Test
	public void formWithoutATableIsKeptWhole() throws Exception {
		MockHttpServletRequest req = series("안내 B8", "stDate", "2027-01-04 09:00:00", "edDate", "2027-01-10 18:00:00");
		req.getSession().setAttribute("docForm", "<p>제출 기한을 지켜 주십시오.</p>");
		new HttpDocRegister().doPost(req, new MockHttpServletResponse());
		// The CAST makes queryValue return a string rather than a CLOB; the paragraph is expected
		// back unchanged since it holds no table.
		assertEquals("<p>제출 기한을 지켜 주십시오.</p>", queryValue("SELECT CAST(FORM AS VARCHAR2(4000)) FROM MOUMI_TOT_DOC WHERE NAME = '안내 B8'"));
	}

	/** A copy of what register() posts, as a request of the recurring servlets. */
	private static MockHttpServletRequest series(String name, String... more) throws Exception {
		MockHttpServletRequest req = TestDocs.request("user1", "docGroupID", "2", "totRange", "1",
				"deptIDs", "D000001", "deptTypes", "dept", "itemNames", "0:A1!@!", "itemDescs", "0:empty!@!",
				"itemTypes", "0:숫자!@!", "itemSizes", "0:10!@!", "itemExprs", "0:!@!", "tableNums", "0:1!@!",
				"rowNums", "0:1!@!", "colNums", "0:1!@!", "tableTypes", "0");
		// docName is sent URL-encoded in UTF-8, while the extra fields go through TestDocs.kr.
		req.setParameter("docName", URLEncoder.encode(name, "UTF-8"));
		// setParameter replaces a value already set, so the extra pairs override the base ones, as
		// itemNames does in the two-table test.
		for (int i = 0; i < more.length; i += 2) req.setParameter(more[i], TestDocs.kr(more[i + 1]));
		req.getSession().setAttribute("docForm", "<table><tr><td>&nbsp;</td></tr></table>");
		return req;
	}

	@Test
	public void periodicalSeriesGetsOneDocumentPerTermEndingAt18() throws Exception {
		// Three documents are expected: the first starts at 09 on the start day and, with duration
		// 5, ends at 18 on the fifth day, and the last starts six months after the first.
		new HttpPeriodicalDocRegister().doPost(series("주기시험 B8", "stDate", "2027-01-04 09:00:00", "edDate", "2027-01-04 09:00:00",
				"duration", "5", "period", "3", "periodTerm", "2"), new MockHttpServletResponse());
		// The %s slot picks the column, and ORDER BY ID puts the first term first; the DESC
		// variant below reads the last term.
		String q = "SELECT TO_CHAR(%s, 'YYYY-MM-DD HH24') FROM MOUMI_TOT_DOC WHERE NAME = '주기시험 B8' AND PERIODICAL_DOC_YN = 'Y' ORDER BY ID";
		assertEquals("2027-01-04 09", queryValue(String.format(q, "START_DATE")));
		assertEquals("2027-01-08 18", queryValue(String.format(q, "END_DATE")));
		assertEquals(new BigDecimal(3), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_DOC WHERE NAME = '주기시험 B8'"));
		assertEquals("2027-07-04 09", queryValue(String.format(q.replace("ORDER BY ID", "ORDER BY ID DESC"), "START_DATE")));
	}

	@Test
	public void registeredFormOfTwoTablesGivesTheReportEntryForm() throws Exception {
		MockHttpServletRequest req = series("표두개 B8", "stDate", "2027-01-04 09:00:00", "edDate", "2027-01-10 18:00:00",
				"itemNames", "0:A1!@!1:B1!@!2:A2!@!3:B2!@!4:A3!@!5:B3!@!", "itemDescs", "0:학교!@!1:empty!@!2:이름!@!3:학생!@!4:empty!@!5:empty!@!",
				"itemTypes", "0:제목!@!1:숫자!@!2:제목!@!3:제목!@!4:문자!@!5:숫자!@!", "itemSizes", "0:10!@!1:10!@!2:10!@!3:10!@!4:10!@!5:10!@!",
				"itemExprs", "0:!@!1:!@!2:!@!3:!@!4:!@!5:!@!", "tableNums", "0:1!@!1:1!@!2:2!@!3:2!@!4:2!@!5:2!@!",
				"rowNums", "0:1!@!1:1!@!2:2!@!3:2!@!4:3!@!5:3!@!", "colNums", "0:1!@!1:2!@!2:1!@!3:2!@!4:1!@!5:2!@!", "tableTypes", "0,1");
		// Each table follows a paragraph: the first has one blank cell, the second a title row and
		// then a row of two blank cells.
		req.getSession().setAttribute("docForm", "<p>가</p><table><tr><td>학교</td><td>&nbsp;</td></tr></table>"
				+ "<p>나</p><table><tr><td>이름</td><td>학생</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td></tr></table>");
		new HttpDocRegister().doPost(req, new MockHttpServletResponse());
		Long id = Long.valueOf(queryValue("SELECT MAX(ID) FROM MOUMI_TOT_DOC WHERE NAME = '표두개 B8'").toString());
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			// as report_regist.jsp builds the entry form with one more row in the second table
			String form = new DynaReportRegister(new MockHttpServletRequest(), pm.getObjectById(TotDoc.class, id), 1, "1,2").getInsertForm();
			// Blank cells become text inputs named after their items, B1 in table 1 and A3 in
			// table 2, and the added row takes A4.
			assertTrue(form.startsWith("<p>가</p><table><tr><td>학교</td><td><input type='text' name='B1'"));
			assertTrue(form.contains("<p>나</p><table><tr><td>이름</td><td>학생</td></tr><tr><td><input type='text' name='A3'"));
			assertTrue(form.contains("</tr><tr><td><input type='text' name='A4'") && form.endsWith("</tr></table>"));
		} finally {
			pm.close();
		}
	}

	@Test
	public void userChosenAsRecipientGetsAReportOfTheRequest() throws Exception {
		new HttpDocRegister().doPost(series("사용자대상 B8", "stDate", "2027-01-04 09:00:00", "edDate", "2027-01-10 18:00:00",
				"deptIDs", "admin/D000001", "deptTypes", "user"), new MockHttpServletResponse());
		assertEquals("D000001", queryValue("SELECT RT.DEPT_ID FROM MOUMI_TOT_REPORT RT, MOUMI_TOT_DOC DC"
				+ " WHERE RT.DOC_ID = DC.ID AND DC.NAME = '사용자대상 B8' AND RT.USER_ID = 'admin'"));
	}

	@Test(expected = ServletException.class)
	public void requestInProgressNeedsParsableDates() throws Exception {
		// A stDate with no time, for a request in progress, must make the servlet throw
		// ServletException.
		new HttpDocRegister().doPost(series("날짜시험 B8", "stDate", "2027-01-04", "prss", "PRSS"), new MockHttpServletResponse());
	}

	@Test
	public void subDocumentGoesToLowerUnitsAndHoldsTheReceivedReport() throws Exception {
		TestDocs.addUser("b8sub", "B8SUB");
		Long docId = TestDocs.register("user1", "하위시험 B8", "B8SUB");
		Object reportId = queryValue("SELECT ID FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + docId);
		MockHttpServletResponse res = new MockHttpServletResponse();
		// b8sub, the user of the target dept, posts the lower-level request, naming the report it
		// received.
		new HttpSubDocRegist().doPost(TestDocs.request("b8sub", "reportID", reportId.toString(), "docName", "하위시험 B8 하위",
				"stDate", "2027-01-04", "stTime", "09", "edDate", "2027-01-20", "edTime", "18", "prss", "PRSS",
				"acceptanceLimitStrategy", "UnlimitStrategy", "copyForm", TestDocs.FORM, "deptIDs", "D000001", "deptTypes", "dept"), res);
		assertTrue(res.getContentAsString().contains("tempbox/report_list.jsp"));
		// The received report's DOWN_DOC_ID points to the new document, whose REP_ID points back
		// to the parent request.
		Object subId = queryValue("SELECT DOWN_DOC_ID FROM MOUMI_TOT_REPORT WHERE ID = " + reportId);
		assertEquals(docId, Long.valueOf(queryValue("SELECT REP_ID FROM MOUMI_TOT_DOC WHERE ID = " + subId).toString()));
		assertEquals(new BigDecimal(6), queryValue("SELECT COUNT(*) FROM MOUMI_TOT_ITEM WHERE DOC_ID = " + subId));
		assertEquals("D000001", queryValue("SELECT DEPT_ID FROM MOUMI_TOT_REPORT WHERE DOC_ID = " + subId));
	}
}
