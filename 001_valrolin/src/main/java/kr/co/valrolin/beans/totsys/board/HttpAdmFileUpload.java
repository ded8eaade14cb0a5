/*
 * Handles multipart POST uploads of one board attachment for the admin board pages. The request is
 * parsed against the board/upfiles directory under the system admin file root. The client file
 * name from the appendFile field must have an extension outside the blocked set exe, bat and sh. A
 * server-side name is then derived from it with FileUtil.getName and a value from
 * MRandom.getInt(100). The uploaded item is written under that name, and both names are
 * URL-encoded and passed back to write_file_upload.jsp with execMode=up.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.util.MRandom;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpAdmFileUpload extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private final static Logger LOG = LoggerFactory.getLogger(HttpAdmFileUpload.class);


	String sql = "";
	String writeDate = "";
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes, handed to MultipartRequest together with the upload
	 * directory.
	 */
	final int maxSize = 100 * 1024 * 1024;

	public HttpAdmFileUpload() {
		super();
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		String svrFilename = "";
		String usrFilename = "";
		String boardGroupID = "";
		StringBuilder savePath = new StringBuilder(MoumiConfig.getSysAdmFileRoot().getPath())
				.append(System.getProperty("file.separator")).append("board")
				.append(System.getProperty("file.separator")).append("upfiles")
				.append(System.getProperty("file.separator"));
		String connURL = "";
		try {
			/* file upload check */
			MultipartRequest multi = new MultipartRequest(req, savePath.toString(), maxSize);
			boardGroupID = multi.getParameter("boardGroupID");
			usrFilename = multi.getParameter("appendFile");

			// 7.위험한 형식 파일 업로드(MultipartRequest)_CWE-434
			int extIndex = 0;
			// A missing appendFile value makes lastIndexOf throw NullPointerException, which the
			// generic catch only logs.
			extIndex = usrFilename.lastIndexOf('.');
			// Prohibition of files without extension
			if (extIndex < 0) {
				LOG.debug("7.위험한 형식 파일 업로드(MultipartRequest)_CWE-434 : Not Test / usrFilename: {}",
						usrFilename);
				out.print("<script language='javascript'>alert('확장자가 없는 파일입니다.');</script>");
				return;
			}
			// blocked extensions
			String file_ext = usrFilename
					.substring(usrFilename.lastIndexOf('.') + 1);
			// The extension is whatever follows the last dot and is compared case-insensitively.
			// For example, run.EXE and a.tar.sh are refused, photo.jpg passes, and a trailing dot
			// gives an empty extension that also passes.
			if (file_ext.equalsIgnoreCase("exe") || 
					file_ext.equalsIgnoreCase("bat") ||
					file_ext.equalsIgnoreCase("sh")) {
				LOG.debug("7.위험한 형식 파일 업로드(MultipartRequest)_CWE-434 : Not Test / usrFilename: {}",
						usrFilename);
				out.print("<script language='javascript'>alert('확장자가 [exe, bat, sh]는 업로드가 제한된 파일입니다.');</script>");
				return;
			}
			
			// make filename w MRandom
			svrFilename = FileUtil.getName(usrFilename,
					Integer.toString(MRandom.getInt(100)));
			FileItem upFile = multi.getFileItem("appendFile");
			
			// 3.디렉토리 경로 조작(getParameter)
			String chkFilename = "";
			// chkFilename is only logged; the check below tests svrFilename itself.
			chkFilename = savePath+System.getProperty("file.separator")+svrFilename;
			LOG.debug("chkFilename: {}", chkFilename);
			
			// A derived name containing .. or / ends the request without a response.
			if (svrFilename.contains("..") || svrFilename.contains("/")) {
				LOG.debug("HttpAdmFileUpload doPost ===");
				LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Not Test {}",
						chkFilename);
				LOG.debug("============================");
				return;
			}
			
			// write the uploaded file under the server filename
			upFile.write(new File(savePath + System.getProperty("file.separator") + svrFilename));

			// url encode -- cwi v2 1.HTTP 응답분할(URL path 문자열로 사용)
			svrFilename = URLEncoder.encode(svrFilename, "UTF-8");
			usrFilename = URLEncoder.encode(usrFilename, "UTF-8");
			if (svrFilename != null || usrFilename != null) {
				String filtered_svrFilename = svrFilename.replaceAll("\r",
						"").replaceAll("\n", "");
				String filtered_usrFilename = usrFilename.replaceAll("\r",
						"").replaceAll("\n", "");
				
				LOG.debug("v2 1.HTTP 응답분할 : HttpAdmFileUpload.doPost() filtered_svrFilename={} Not Test", filtered_svrFilename);
				LOG.debug("v2 1.HTTP 응답분할 : HttpAdmFileUpload.doPost() filtered_usrFilename={} Not Test", filtered_usrFilename);
				
				res.sendRedirect("/totsys/sysadm/board/write_file_upload.jsp?execMode=up&svrFilename="
						+ filtered_svrFilename
						+ "&usrFilename="
						+ filtered_usrFilename
						+ "&boardGroupID="
						+ boardGroupID
						);
			}

		} /* end main try */catch (IOException ex) {
			// On an I/O failure a script built from connURL is printed before the stack trace.
			out.println(ServletUtil.getJavaScript(connURL));
			ex.printStackTrace();

		} /* end catch IOExecption */catch (Exception ex) {
			ex.printStackTrace();
		}

	} /* end doPost */

}
