/*
 * Handles POST requests that remove one uploaded board attachment from the admin upload directory
 * and then send the browser back to the attachment page. The server file name arrives in the
 * fileList parameter. It is refused outright if it contains ".." or "/", has backslashes removed,
 * and is then deleted from board/upfiles under the system admin file root. Once past the name
 * check, a non-null name leads to a redirect to write_file_upload.jsp with execMode=del, and a
 * failed delete also writes an alert first.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpAdmFileDelete extends HttpServlet {
	private final static Logger LOG = LoggerFactory.getLogger(FileUtil.class);
	private static final long serialVersionUID = 1L;

	String sql = null;
	String writeDate = null;

	public HttpAdmFileDelete() {
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		/* initialize , declare */
		res.setContentType("text/html");
		// Replaces the type set just above so the writer encodes in EUC-KR; getWriter must be
		// called after this for the charset to take effect.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		String usrFilename = "";
		String svrFilename = "";
		String boardGroupID = "";
		// The upload directory is the admin file root followed by board and upfiles, joined with
		// the platform separator; the upload servlet builds the same path, so both act on one
		// directory.
		StringBuilder savePath = new StringBuilder(MoumiConfig.getSysAdmFileRoot().getPath())
				.append(System.getProperty("file.separator")).append("board")
				.append(System.getProperty("file.separator")).append("upfiles")
				.append(System.getProperty("file.separator"));
		// Stays false unless File.delete reports success, and that choice selects between the
		// success redirect and the failure alert below.
		boolean isDel = false;
		try {

			/* get parameters */
			svrFilename = req.getParameter("fileList");
			boardGroupID = req.getParameter("boardGroupID");

			// With no fileList parameter nothing is deleted, and the only output is the failure
			// alert.
			if (svrFilename != null) {
				svrFilename = Encoder.toJava(svrFilename);

				LOG.debug("svrFilename: {}", svrFilename);

				// path Traversal
				// 2. 경로 조작을 제거하기 위해 인자를 체크(검증)합니다.
				if (svrFilename.contains("..") || svrFilename.contains("/")) {
					LOG.debug("HttpAdmFileDelete doPost ===");
					LOG.debug(
							"3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Not Test {}",
							svrFilename);
					LOG.debug("============================");
					return;
				}

				if (svrFilename != null && !"".equals(svrFilename)) {

					// strip path separators from the file name
					svrFilename = svrFilename.replaceAll("/", "");
					// The regex \\\\ matches a single backslash, so a name like a\b.txt becomes
					// ab.txt before it is joined to the directory.
					svrFilename = svrFilename.replaceAll("\\\\", "");

					// file delete
					LOG.debug("v2. 4.경로 조작 및 자원 삽입_CWE-22/23/36/99 : HttpAdmFileDelete.doPost svrFilename={} / Not Test",
									svrFilename);
					File file = new File(savePath + System.getProperty("file.separator") + svrFilename);
					if (file != null)
						isDel = file.delete();

				}

			}

			// file delete flag
			if (isDel) {
				if (svrFilename != null) {
					// cwi v2. 1.HTTP 응답분할(URL path 문자열로 사용)
					String filtered_svrFilename = svrFilename.replaceAll("\r", "").replaceAll("\n", "");
					LOG.debug("v2 1.HTTP 응답분할 : HttpAdmFileDelete.doPost() isDel=true filtered_svrFilename={}, Not Test",
							filtered_svrFilename);

					res.sendRedirect("/totsys/sysadm/board/write_file_upload.jsp?execMode=del&svrFilename="
							+ filtered_svrFilename + "&usrFilename=" + usrFilename + "&boardGroupID=" + boardGroupID);
				}
				return;
			}
			// On failure the alert is printed, and the redirect below still follows whenever a
			// name was given.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.fileDeleteFail")));
			if (svrFilename != null) {
				// cwi v2. 1.HTTP 응답분할(URL path 문자열로 사용)
				String filtered_svrFilename = svrFilename.replaceAll("\r", "").replaceAll("\n", "");
				LOG.debug("v2 1.HTTP 응답분할 : HttpAdmFileDelete.doPost() isDel=false filtered_svrFilename={}, Not Test",
						filtered_svrFilename);
				res.sendRedirect("/totsys/sysadm/board/write_file_upload.jsp?execMode=del&svrFilename="
						+ filtered_svrFilename + "&usrFilename=" + usrFilename + "&boardGroupID=" + boardGroupID);
			}
		} /* end main try */catch (IOException ex) {
			// Exceptions are only printed to standard error, and the client gets whatever was
			// written before them.
			ex.printStackTrace();
		} /* end catch IOExcpetion */catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
