/*
 * Checks that HttpExcelDown writes a submitted report and its attachments to a department/user
 * output folder. It also checks that it answers with an HTML form whose hidden inputs describe
 * them. The test stages two files, attaches them with FileUtil.putInFiles, posts for the report,
 * then reads the form fields with a regular expression and checks the files on disk.
 */
package kr.co.valrolin.beans.totsys.repoper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.moumi.TestSubmissions;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpExcelDownTest extends MoumiTestSupport {

	private static String value(String html, String name) {
		// The name is put into the pattern unescaped; the value is the single-quoted text after
		// it, and null is returned when no such input exists.
		Matcher m = Pattern.compile("name='" + name + "' value='([^']*)'").matcher(html);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void writesTheReportAndItsAttachmentsForEis() throws Exception {
		Long reportId = TestSubmissions.reportIds(TestDocs.register("user1", "EIS report", "D000001")).get(0);
		// The submitted cell values "42" and "excel" are what the spreadsheet check at the end
		// looks for.
		TestSubmissions.submit("user1", reportId, "42", "excel", "", 0, "");
		// two attachments, staged as the upload leaves them and put in as the report form does
		Files.write(new File(MoumiConfig.getFileDirectory(), "eis-a.txt").toPath(), "첫째".getBytes("UTF-8"));
		Files.write(new File(MoumiConfig.getFileDirectory(), "eis-b.txt").toPath(), "둘째".getBytes("UTF-8"));
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		// The comma-separated names attach both staged files to the report.
		FileUtil.putInFiles("eis-a.txt,eis-b.txt", pm.getObjectById(TotReport.class, reportId));
		pm.close();

		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.totsys.repoper.HttpExcelDown");
		req.setSession(TestDocs.session("user1"));
		req.setParameter("reportID", reportId.toString());
		req.setServerName("ats.example");
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpExcelDown().doPost(req, res);
		String html = res.getContentAsString();

		assertEquals("C21", value(html, "doctKndCode"));
		assertEquals("D000001", value(html, "DEPT_CODE"));
		assertTrue(html.contains("frm.action='http://eis.example/displayXUI.jsp?"));
		// fileName holds MIME Base64 of a comma-separated list that starts with the report name
		// plus ".xls" and then lists each attachment.
		String files = new String(Base64.getMimeDecoder().decode(value(html, "fileName")), "ISO-8859-1");
		assertTrue(files, files.startsWith("EIS report.xls,") && files.contains(",eis-a.txt") && files.contains(",eis-b.txt"));
		File dir = new File(value(html, "filePath"));
		// The output folder lies under the edu file root at D000000/D000000/bms/out, then the
		// department, then the user.
		assertTrue(dir.getPath().startsWith(new File(MoumiConfig.getEduFileRoot(), "D000000/D000000/bms/out/D000001/user1").getPath()));
		assertEquals("둘째", new String(Files.readAllBytes(new File(dir, "eis-b.txt").toPath()), "UTF-8"));
		// Read as ISO-8859-1 so the ASCII markers can be matched byte for byte; the numeric cell
		// carries x:num="42" and the text cell ">excel<".
		String xls = new String(Files.readAllBytes(new File(dir, "EIS report.xls").toPath()), "ISO-8859-1");
		assertTrue(xls, xls.contains("x:num=\"42\">42<") && xls.contains(">excel<"));
	}
}
