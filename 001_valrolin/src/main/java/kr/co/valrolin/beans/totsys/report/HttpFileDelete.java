/*
 * A servlet that deletes one uploaded file from an upload folder under the configured root and
 * then sends the browser back to the upload page. doPost decodes the fileList parameter and
 * refuses names that contain ".." or "/". It strips any remaining slashes and backslashes, then
 * deletes the file. On success it redirects with the file names and the URL-encoded docID and
 * deptID; otherwise it writes an alert message and then builds the same redirect.
 */
package kr.co.valrolin.beans.totsys.report;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFileDelete extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = LoggerFactory.getLogger(kr.co.valrolin.beans.totsys.board.HttpFileUpload.class);

	String sql;
	String writeDate;

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		// The second call replaces the first, so responses are euc-kr, the same charset used for
		// URL-encoding the redirect parameters.
		res.setContentType("text/html");
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		String usrFilename = "";
		String svrFilename = "";
		String savePath = "";

		// Stays false unless File.delete reports success, and it alone picks the redirect or alert
		// branch.
		boolean isDel = false;

		try {

			svrFilename = req.getParameter("fileList");

			// The result is <tot root>/repoper/fileUpload, built with the platform file separator.
			savePath = MoumiConfig.getTotRoot().getPath()
					+ System.getProperty("file.separator") + "repoper"
					+ System.getProperty("file.separator") + "fileUpload";

			String docID = req.getParameter("docID");
			String dpID = req.getParameter("deptID");

			// When fileList is absent nothing is deleted and control falls through to the failure
			// branch.
			if (svrFilename != null) {
				svrFilename = Encoder.toJava(svrFilename);

				String chkFilename = "";
				chkFilename = savePath + System.getProperty("file.separator") + svrFilename;

				LOG.debug("chkFilename: {}", chkFilename);

				// reject path traversal in the requested file name
				if (chkFilename.contains("..") || (svrFilename != null && svrFilename.contains("/"))) {
					LOG.debug("HttpFileDelete doPost ===");
					LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Not Test {}", chkFilename);
					LOG.debug("=========================");
					// Returns with an empty response: no alert and no redirect.
					return;
				}

				// An empty name skips deletion, leaving isDel false.
				if (svrFilename != null && !"".equals(svrFilename)) {
					svrFilename = svrFilename.replaceAll("/", "");
					svrFilename = svrFilename.replaceAll("\\\\", "");

					LOG.debug("v2. 4.경로 조작 및 자원 삽입_CWE-22/23/36/99 : HttpFileDelete.doPost svrFilename={} / Not Test", svrFilename);

					// File.delete returns false when the file is missing or cannot be removed.
					File file = new File(savePath + System.getProperty("file.separator") + svrFilename);
					if (file != null)
						isDel = file.delete();
				}
			}

			if (isDel) {
				if (svrFilename == null && usrFilename == null)
					return;

				// CR and LF are stripped before the names go into the Location header.
				// String.valueOf turns a missing docID or deptID into the text "null" before
				// encoding.
				String filtered_svrFilename = svrFilename.replaceAll("\r", "").replaceAll("\n", "");
				String filtered_usrFilename = usrFilename.replaceAll("\r", "").replaceAll("\n", "");
				LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete.doPost() isDel=true filtered_svrFilename={} Not Test", filtered_svrFilename);
				LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete.doPost() isDel=true filtered_usrFilename={} Not Test", filtered_usrFilename);

				res.sendRedirect("/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=del" + "&svrFilename=" + filtered_svrFilename + "&usrFilename=" + filtered_usrFilename + "&docID="
				+ URLEncoder.encode(String.valueOf(docID), "euc-kr") + "&deptID=" + URLEncoder.encode(String.valueOf(dpID), "euc-kr"));

			} else {
				out.println(ServletUtil.alert("파일 삭제 실패...! 다시 시도하여 주세요."));
				if (svrFilename != null || usrFilename != null) {

					String filtered_svrFilename = svrFilename.replaceAll("\r", "").replaceAll("\n", "");
					String filtered_usrFilename = usrFilename.replaceAll("\r", "").replaceAll("\n", "");
					LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete.doPost() isDel=true filtered_svrFilename={} Not Test", filtered_svrFilename);
					LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete.doPost() isDel=true filtered_usrFilename={} Not Test", filtered_usrFilename);
					
					res.sendRedirect("/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=del" + "&svrFilename=" + filtered_svrFilename + "&usrFilename=" + filtered_usrFilename + "&docID="
							+ URLEncoder.encode(String.valueOf(docID), "euc-kr") + "&deptID=" + URLEncoder.encode(String.valueOf(dpID), "euc-kr"));
				}

			}

		} catch (IOException ex) {
			// Exceptions are only printed to standard error, so the client may get an empty
			// response.
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
