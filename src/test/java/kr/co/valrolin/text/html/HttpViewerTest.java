/*
 * Checks attachment download from storage to response. A board holding one attachment is stored
 * through JDO. AjaxProcessServlet lists the attachment as JSON, and HttpViewer returns its bytes
 * by board ID and file name. An unknown name gets a page containing self.close(), and csv mode
 * serves a file from MoumiConfig's root.
 */
package kr.co.valrolin.text.html;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.Category;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.servlet.AjaxProcessServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class HttpViewerTest extends MoumiTestSupport {

	/**
	 * Inits the servlet, copies name/value pairs into a GET request and runs service; an odd
	 * number of params fails on the missing value.
	 */
	static MockHttpServletResponse get(javax.servlet.http.HttpServlet servlet, String... params) throws Exception {
		servlet.init(new MockServletConfig());
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/x");
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	@Test
	public void attachmentIsListedAndDownloadedByItsServerFileName() throws Exception {
		// A space, parentheses and Korean in the name make each encoding step visible in the
		// asserts.
		String name = "양식 (최종)_1797000000000_7.hwp";
		// The -128 byte checks that a negative byte survives the List<Byte> storage and the
		// download.
		byte[] content = {1, 2, 3, -128};
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Board board = new Board("첨부" + System.nanoTime());
		String id;
		try {
			pm.currentTransaction().begin();
			board.setUser(pm.getObjectById(MUser.class, "user1"));
			board.setCategory(pm.getObjectById(Category.class, Category.ID_PDS));
			List<Byte> data = new ArrayList<Byte>();
			for (byte b : content) {
				data.add(b);
			}
			board.addAttachment(name, data);
			pm.makePersistent(board);
			pm.currentTransaction().commit();
			// The ID is read after commit, once the board is stored.
			id = board.getId().toString();
		} finally {
			// Closed before any servlet runs.
			pm.close();
		}

		String json = get(new AjaxProcessServlet(), "proc_type", "board_attatch_file", "index", "2", "file_index", "f", "board_id", id).getContentAsString();
		// The JSON echoes index and file_index, gives the board ID as reportID, and the name both
		// raw and URL-encoded in UTF-8.
		assertEquals("[{\"index\":\"2\",\"fileIndex\":\"f\",\"reportID\":\"" + id + "\",\"fileName\":\"" + name
				+ "\",\"fileNameEncode\":\"" + URLEncoder.encode(name, "UTF-8") + "\"}]", json);

		MockHttpServletResponse res = get(new HttpViewer(), "boardID", id, "fileName", name);
		assertArrayEquals(content, res.getContentAsByteArray());
		// The header is the URLEncoder form with each + put back as a space.
		assertEquals("attachment; filename=" + URLEncoder.encode(name, "UTF-8").replace("+", " ") + ";", res.getHeader("Content-Disposition"));
		// A name the board does not hold yields a page that closes itself instead of bytes.
		assertTrue(get(new HttpViewer(), "boardID", id, "fileName", "other.hwp").getContentAsString().contains("self.close();"));

		// user.csv is written in EUC-KR under the root so that csv mode has a file to return.
		FileOutputStream csv = new FileOutputStream(new File(MoumiConfig.getRoot(), "user.csv"));
		csv.write("id,name\n".getBytes("EUC-KR"));
		csv.close();
		assertEquals("id,name\n", get(new HttpViewer(), "mode", "csv", "fileName", "user.csv").getContentAsString());
	}
}
