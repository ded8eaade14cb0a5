/*
 * Checks that HttpVCMCCMC2016Send copies a returned report into a separate database. It copies the
 * report row, plus items, table form, limit strategy and memo in side tables. The report is
 * submitted and returned first so that PROCESS and the memo have values. The rows are then read
 * over a plain JDBC connection built from the ECROSS persistence properties.
 */
package kr.co.valrolin.beans.totsys.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import kr.co.valrolin.beans.totsys.totper.HttpReportPrssChange;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestReports;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpVCMCCMC2016SendTest extends MoumiTestSupport {

	private static String send(Long reportId) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/kr.co.valrolin.beans.totsys.report.HttpVCMCCMC2016Send");
		req.setParameter("reportID", reportId.toString());
		MockHttpServletResponse res = new MockHttpServletResponse();
		// doGet is called directly, and only the response body is returned.
		new HttpVCMCCMC2016Send().doGet(req, res);
		return res.getContentAsString();
	}

	/** The first column of the first row of sql in the E-Cross database. */
	private static String value(Connection con, String sql) throws Exception {
		ResultSet rs = con.createStatement().executeQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	@Test
	public void copiesTheReportIntoTheECrossDatabase() throws Exception {
		Long docId = TestDocs.register("user1", "교육부 전송 시험", "D000001");
		Long reportId = TestSubmissions.reportIds(docId).get(0);
		// The submitted cells "7" and "전송" are stored joined by "!#", as the DATA check below
		// expects.
		TestSubmissions.submit("user1", reportId, "7", "전송", "보냄", 0, "");
		TestReports.post(new HttpReportPrssChange(), TestDocs.session("user1"), "docID", docId.toString(), "changeReportID",
				reportId.toString(), "changePrss", "return", "contents", "반려 사유");
		assertTrue(send(reportId).contains("교육부로 전송하였습니다"));
		// An id with no report, -1, answers with the saveFailAdmin message instead of success.
		assertTrue(send(-1L).contains(MoumiConfig.getMessageBundle().getString("moumi.message.popup.saveFailAdmin")));

		Properties props = MoumiConfig.getPmfProperties("ECROSS");
		// The JDBC URL comes from the ECROSS properties; user sa with an empty password is used
		// for the connection.
		Connection con = DriverManager.getConnection(props.getProperty("javax.jdo.option.ConnectionURL"), "sa", "");
		try {
			PreparedStatement ps = con.prepareStatement("SELECT CRUD, PARTY, TOTDOC, MDEPT, PROCESS, DATA FROM VCMCCMC2016 WHERE ID = ?");
			ps.setLong(1, reportId);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("U", rs.getString(1));
			assertEquals("D000001", rs.getString(2));
			assertEquals(docId.longValue(), rs.getLong(3));
			assertEquals("D000001", rs.getString(4));
			assertEquals("RETURN", rs.getString(5));
			assertEquals("7!#전송", rs.getString(6));
			// Exactly one row is expected for the report id.
			assertFalse(rs.next());
			// beside it the document's items, table and limit strategy and the report's memo
			assertEquals("6", value(con, "SELECT COUNT(*) FROM VCMCCMC2016ITEM WHERE TOTDOC = " + docId + " AND PARTY = 'D000001'"));
			assertEquals("1", value(con, "SELECT COUNT(*) FROM VCMCCMC2016TABLE WHERE TOTDOC = " + docId + " AND FORM LIKE '%<table%'"));
			// The limit strategy row is found through the document's ACPT_LIMIT column in the main
			// database.
			assertEquals("1", value(con, "SELECT COUNT(*) FROM VCMCCMC2016ACCEPTANCELIMITSTRATEGY WHERE ID = "
					+ queryValue("SELECT ACPT_LIMIT FROM MOUMI_TOT_DOC WHERE ID = " + docId)));
			assertEquals("반려 사유", value(con, "SELECT CONTENTS FROM VCMCCMC2016MEMO WHERE TOTREPORT = " + reportId));
		} finally {
			con.close();
		}
	}
}
