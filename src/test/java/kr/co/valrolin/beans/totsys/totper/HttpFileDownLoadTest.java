/*
 * Builds a request through JDO with three reports in different states, each with one text
 * attachment. It downloads them from HttpFileDownLoad as a ZIP and checks the entries by name and
 * content. Two departments are inserted by SQL first: a parent with SEL_TYPE Y and a team under it
 * with SEL_TYPE N. The zip helper runs the servlet as user1 and unpacks the response into a sorted
 * map, so a whole archive compares as one string. A last call to AjaxProcessServlet lists one
 * report's attachment as JSON.
 */
package kr.co.valrolin.beans.totsys.totper;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocType;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.db.DBPool;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.servlet.AjaxProcessServlet;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpFileDownLoadTest extends MoumiTestSupport {

	/** Entry name -> text of the ZIP the servlet sends for the request, as user1. */
	private static Map<String, String> zip(String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/x");
		req.getSession().setAttribute("userID", "user1");
		// params are name/value pairs; an odd count throws at params[i + 1].
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpFileDownLoad().doGet(req, res);
		// params[3] is the saveAs value, because each call passes docID first and saveAs second.
		// Colons in it become underscores in the header; all.zip and a.zip have none.
		assertEquals("attachment; filename=" + params[3].replace(":", "_") + ";", res.getHeader("Content-Disposition"));
		Map<String, String> entries = new TreeMap<String, String>();
		// Entry names are read as EUC-KR, while contents are decoded as UTF-8, the charset bytes()
		// used when storing them.
		ZipArchiveInputStream in = new ZipArchiveInputStream(new ByteArrayInputStream(res.getContentAsByteArray()), "EUC-KR");
		for (ZipArchiveEntry e; (e = in.getNextZipEntry()) != null;) {
			// toByteArray reads the current entry to its end. The TreeMap orders entries by name,
			// so toString gives a fixed string.
			entries.put(e.getName(), new String(IOUtils.toByteArray(in), "UTF-8"));
		}
		return entries;
	}

	/**
	 * addAttachment takes a List<Byte>, so the UTF-8 bytes are boxed one by one.
	 */
	private static List<Byte> bytes(String text) throws Exception {
		List<Byte> data = new ArrayList<Byte>();
		for (byte b : text.getBytes("UTF-8")) {
			data.add(b);
		}
		return data;
	}

	@Test
	public void zipHoldsTheAttachmentsOfTheSubmittedAndNotedReports() throws Exception {
		// 기획과 (a document unit) and 기획팀 under it, which is not one
		String dept = "B7" + (System.nanoTime() % 100000);
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			// The format fills ID, NAME, UPPER_DEPT and SEL_TYPE in that order; every other column
			// is fixed.
			String insert = "INSERT INTO MOUMI_DEPT (ID, NAME, ORGAN, UPPER_DEPT, ROOT_DEPT, GRADE, FOUNDATION, SYS_AUTH, PRIORITY, SEQNUM, SEL_TYPE, IS_OUT)"
					+ " VALUES ('%s', '%s', 'D000000', '%s', 'D000000', 2, 0, 2, 1, '0', '%s', 'N')";
			con.createStatement().execute(String.format(insert, dept + "P", "기획과", "D000000", "Y"));
			con.createStatement().execute(String.format(insert, dept + "T", "기획팀", dept + "P", "N"));
		} finally {
			pool.close(con);
		}
		// Each row holds a department, a status name, a file name and the file text. The team's
		// NOTE report is named in the ZIP after its parent department.
		String[][] reports = {{"D000001", "COMP", "근거.txt", "총무과 자료"}, {dept + "T", "NOTE", "사유.txt", "통보 사유"}, {dept + "P", "ACCEPT", "x.txt", "접수"}};
		Long docID;
		Map<TotReportProcess, Long> reportIDs = new TreeMap<TotReportProcess, Long>();
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			pm.currentTransaction().begin();
			// The request and all three reports are persisted in one transaction, and docID is
			// read only after commit.
			TotDoc doc = new TotDoc("현황" + dept, pm.getObjectById(MDept.class, "D000001"), "<table></table>");
			doc.setUser(pm.getObjectById(MUser.class, "user1"));
			doc.setType(TotDocType.TOT_DOC);
			pm.makePersistent(doc);
			for (String[] r : reports) {
				TotReport report = new TotReport(doc, pm.getObjectById(MDept.class, r[0]));
				report.setProcess(TotReportProcess.valueOf(r[1]));
				report.setUser(pm.getObjectById(MUser.class, "user1"));
				report.addAttachment(r[2], bytes(r[3]));
				pm.makePersistent(report);
			}
			pm.currentTransaction().commit();
			docID = doc.getId();
			// The reports are read back from doc and keyed by status; each status occurs once, so
			// each key maps to one report id.
			for (TotReport r : doc.getTotReports()) {
				reportIDs.put(r.getProcess(), r.getId());
			}
		} finally {
			pm.close();
		}

		// Without reportIDs the ZIP holds only the COMP and NOTE attachments. Each entry name
		// joins the organ, the department and the file name with underscores.
		Map<String, String> all = zip("docID", docID.toString(), "saveAs", "all.zip");
		assertEquals("{모우미청_기획과_사유.txt=통보 사유, 모우미청_총무과_근거.txt=총무과 자료}", all.toString());
		Long comp = reportIDs.get(TotReportProcess.COMP);
		// Listing reportIDs takes the COMP and ACCEPT reports, although ACCEPT was left out of the
		// full ZIP. setUserName adds the user's name to each entry name.
		Map<String, String> chosen = zip("docID", docID.toString(), "saveAs", "a.zip", "reportIDs", comp + "," + reportIDs.get(TotReportProcess.ACCEPT), "setUserName", "true");
		assertEquals("{모우미청_기획과_홍길동_x.txt=접수, 모우미청_총무과_홍길동_근거.txt=총무과 자료}", chosen.toString());

		// proc_type attatch_file with index 0 and report_id asks for that report's attachments; no
		// session user is set on this request.
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/x");
		req.setParameter("proc_type", "attatch_file");
		req.setParameter("index", "0");
		req.setParameter("report_id", comp.toString());
		MockHttpServletResponse res = new MockHttpServletResponse();
		new AjaxProcessServlet().service(req, res);
		// The JSON echoes index and reportID, leaves fileIndex empty, and gives the file name both
		// plain and percent-encoded.
		assertEquals("[{\"index\":\"0\",\"fileIndex\":\"\",\"reportID\":\"" + comp + "\",\"fileName\":\"근거.txt\",\"fileNameEncode\":\"%EA%B7%BC%EA%B1%B0.txt\"}]",
				res.getContentAsString());
	}
}
