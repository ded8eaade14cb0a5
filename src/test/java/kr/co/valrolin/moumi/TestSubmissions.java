package kr.co.valrolin.moumi;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.beans.totsys.report.HttpReportRegister;
import kr.co.valrolin.db.DBPool;


/**
 * Reports on the documents of {@link TestDocs}, entered through the program's own
 * HttpReportRegister as the report form posts them (multipart: the input form and one field per
 * input item, B2 and C2).
 */
public class TestSubmissions {

	/** The input form of TestDocs.FORM, as the report form sends it back (inForm). */
	private static final String IN_FORM = "<table border=1><tr><td>구분</td><td>인원</td><td>비고</td></tr>"
			+ "<tr><td>합계</td><td><input type='text' name='B2' value=''></td><td><input type='text' name='C2' value=''></td></tr></table>";

	/** The report ids of a document, in department id order. */
	public static List<Long> reportIds(Long docId) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("SELECT ID FROM MOUMI_TOT_REPORT WHERE DOC_ID = ? ORDER BY DEPT_ID, ID");
			ps.setLong(1, docId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} finally {
			pool.close(con);
		}
		return ids;
	}

	/**
	 * userId enters b2 and c2 with comment into the report: insertType 2 submits it, 0 keeps it
	 * as a draft; stat "1" declares it not applicable. Returns the servlet's answer.
	 */
	public static String submit(String userId, Long reportId, String b2, String c2, String comment, int insertType, String stat)
			throws Exception {
		return TestReports.multipart(new HttpReportRegister(), TestDocs.session(userId), "reportID", reportId.toString(),
				"inForm", URLEncoder.encode(IN_FORM, "UTF-8"), "tableRows", "1", "B2", b2, "C2", c2, "comment", comment,
				"insertType", Integer.toString(insertType), "stat", stat).getContentAsString();
	}
}
