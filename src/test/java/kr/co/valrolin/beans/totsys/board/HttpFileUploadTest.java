/*
 * Tests the upload and delete servlets of the board, its _1 variant with a running size total, the
 * system admin board and the report temp box. upload() builds a multipart body by hand and returns
 * the redirect URL, whose query parameters param() decodes; MSG, svrFilename, usrFilename and
 * currentFileSize are read from it. Staged files are checked on disk under MoumiConfig's folders,
 * then attached to a post through HttpBoardWrite and removed through the matching delete servlet.
 * upload and param are static, and HttpBoardTest reuses them.
 */
package kr.co.valrolin.beans.totsys.board;

import static kr.co.valrolin.beans.totsys.board.HttpBoardTest.kr;
import static kr.co.valrolin.beans.totsys.board.HttpBoardTest.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServlet;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpFileUploadTest extends MoumiTestSupport {

	/**
	 * Posts an EUC-KR multipart form (file field appendFile, then name/value pairs) with query
	 * string query, as the upload pages do, and returns where the servlet sends the browser or, with
	 * no redirect, what it wrote.
	 */
	static String upload(HttpServlet servlet, String query, String fileName, byte[] content, String... fields) throws Exception {
		// The file part comes first after boundary B7, each extra field follows as a further part,
		// and the closing boundary ends the body; header text is EUC-KR so that Korean file names
		// arrive as the pages send them.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--B7\r\nContent-Disposition: form-data; name=\"appendFile\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("EUC-KR"));
		// Content bytes are written raw, so binary and oversize data are sent exactly.
		body.write(content);
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("\r\n--B7\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]).getBytes("EUC-KR"));
		}
		body.write("\r\n--B7--\r\n".getBytes("EUC-KR"));
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/x");
		req.setContentType("multipart/form-data; boundary=B7");
		req.setContent(body.toByteArray());
		if (query != null) {
			req.setQueryString(query);
			// MockHttpServletRequest does not turn a query string into parameters, so the one pair
			// is set by hand; split("=") handles a single name=value only, e.g. maxSize=1 gives
			// name maxSize and value 1.
			req.setParameter(query.split("=")[0], query.split("=")[1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res.getRedirectedUrl() != null ? res.getRedirectedUrl() : res.getContentAsString();
	}

	/** A parameter of a redirect URL, decoded. */
	static String param(String url, String name) throws Exception {
		// Takes the text after '?' (the whole string when there is none, since indexOf gives -1)
		// and splits it on '&'; an absent name gives null, and the value is URL-decoded as UTF-8,
		// so a plus sign becomes a space.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	@Test
	public void stagedFileGoesIntoThePostAndIsDeletedFromIt() throws Exception {
		byte[] content = "표 자료".getBytes("UTF-8");
		// The full Windows path checks that usrFilename keeps only the last path segment.
		String up = upload(new HttpFileUpload(), "maxSize=1", "C:\\문서\\통계 자료.txt", content, "boardGroupID", "ID_PDS");
		assertTrue(up.startsWith("/totsys/common/inc/board/doc/write_file_upload.jsp?execMode=up&"));
		assertEquals("", param(up, "MSG"));
		assertEquals("통계 자료.txt", param(up, "usrFilename"));
		String svrFilename = param(up, "svrFilename");
		// The server name is the base name, an underscore, two digit groups and the extension;
		// this servlet keeps the space, while HttpFileUpload_1 below turns it into an underscore.
		assertTrue(svrFilename, svrFilename.matches("통계 자료_\\d+_\\d+\\.txt"));
		assertArrayEquals(content, Files.readAllBytes(new File(MoumiConfig.getFileDirectory(), svrFilename).toPath()));

		// Each rejection has its own MSG code: -55 for the .exe extension, -33 for a name with no
		// extension, and -99 for 1048577 bytes, one byte over 1024 * 1024 with maxSize=1.
		assertEquals("-55", param(upload(new HttpFileUpload(), null, "run.exe", content), "MSG"));
		assertEquals("-33", param(upload(new HttpFileUpload(), null, "README", content), "MSG"));
		assertEquals("-99", param(upload(new HttpFileUpload(), "maxSize=1", "big.txt", new byte[1024 * 1024 + 1]), "MSG"));
		// only the system administrator's upload keeps the name it was sent with
		assertTrue(param(upload(new HttpFileUpload(), null, "keep.txt", content, "mode", "sysadm"), "svrFilename").matches("keep_\\d+_\\d+\\.txt"));

		String title = "자료" + System.nanoTime();
		// svrFilenames is a comma list; never-staged.txt has no staged file, and only the staged
		// one is expected to be attached.
		post(new HttpBoardWrite(), "user1", "userID", "user1", "title", kr(title), "contents", "c", "boardGroupID", "ID_PDS",
				"docID", "0", "tmp1", "0", "svrFilenames", kr(svrFilename + ",never-staged.txt"));
		Long id = ((Number) HttpBoardTest.boardId(title)).longValue();
		assertEquals(Collections.singleton(svrFilename), attachments(id).keySet());
		// attachments() maps each server name to its bytes as a List<Byte>, so the size equals the
		// content length: 10 here, 3 bytes for each of the three Korean syllables in UTF-8 plus 1
		// for the space.
		assertEquals(content.length, attachments(id).get(svrFilename).size());

		String del = post(new HttpFileDelete(), "user1", "fileList", kr(svrFilename), "boardID", id.toString(), "boardGroupID", "ID_PDS", "maxSize", "1");
		// The delete returns to the upload page in del mode with the removed name, URL-encoded as
		// UTF-8 in the expected prefix.
		assertTrue(del, del.startsWith("/totsys/common/inc/board/doc/write_file_upload.jsp?execMode=del&svrFilename=" + URLEncoder.encode(svrFilename, "UTF-8")));
		assertTrue(attachments(id).isEmpty());
	}

	@Test
	public void totalSizeCapAndTheSysadmAndReportFolders() throws Exception {
		// An accumulateFileSize of 1048500 plus the 100-byte file gives 1048600, over 1048576, so
		// MSG is -66; with 1000 the total is 1100, the upload passes and currentFileSize reports
		// 100.
		String up = upload(new HttpFileUpload_1(), "maxSize=1", "a b.txt", new byte[100], "accumulateFileSize", "1048500");
		assertTrue(up.startsWith("/totsys/common/inc/board/doc/write_file_upload_1.jsp?execMode=up&"));
		assertEquals("-66", param(up, "MSG"));
		up = upload(new HttpFileUpload_1(), "maxSize=1", "a b.txt", new byte[100], "accumulateFileSize", "1000");
		assertEquals("100", param(up, "currentFileSize"));
		assertTrue(param(up, "svrFilename").startsWith("a_b_"));

		File admDir = new File(MoumiConfig.getSysAdmFileRoot(), "board/upfiles");
		// With no maxSize query the admin upload is stored under getSysAdmFileRoot() in
		// board/upfiles.
		up = upload(new HttpAdmFileUpload(), null, "공지 그림.png", new byte[3], "boardGroupID", "ID_SYSTEM_NOTICE");
		assertTrue(up.startsWith("/totsys/sysadm/board/write_file_upload.jsp?execMode=up&"));
		File adm = new File(admDir, param(up, "svrFilename"));
		assertTrue(adm.isFile());
		// fileList goes through kr() like any other EUC-KR form field.
		String del = post(new HttpAdmFileDelete(), "admin", "fileList", kr(adm.getName()), "boardGroupID", "ID_SYSTEM_NOTICE");
		assertTrue(del.startsWith("/totsys/sysadm/board/write_file_upload.jsp?execMode=del&"));
		assertFalse(adm.exists());

		String docID = Long.toString(System.nanoTime());
		// The report servlets are fully qualified because they share their class names with the
		// board servlets imported here.
		up = upload(new kr.co.valrolin.beans.totsys.report.HttpFileUpload(), null, "근거.txt", new byte[3], "docID", docID, "deptID", "D000001");
		assertTrue(up, up.startsWith("/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=up&"));
		// The stored report file is named docID_deptID_original name under repoper/fileUpload; the
		// nanoTime docID keeps it new on each run.
		File report = new File(MoumiConfig.getTotRoot(), "repoper/fileUpload/" + docID + "_D000001_근거.txt");
		assertTrue(report.isFile());
		del = post(new kr.co.valrolin.beans.totsys.report.HttpFileDelete(), "user1", "fileList", kr(report.getName()), "docID", docID, "deptID", "D000001");
		assertTrue(del.startsWith("/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=del&"));
		assertFalse(report.exists());
	}

	/**
	 * The map is copied into a new HashMap before the manager is closed, so callers can read it
	 * after pm.close().
	 */
	private static Map<String, List<Byte>> attachments(Long boardId) {
		PersistenceManager pm = PMF.get().getPersistenceManager();
		try {
			return new HashMap<String, List<Byte>>(pm.getObjectById(Board.class, boardId).getAttachments());
		} finally {
			pm.close();
		}
	}
}
