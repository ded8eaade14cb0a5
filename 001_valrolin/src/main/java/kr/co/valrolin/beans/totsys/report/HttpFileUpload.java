/*
 * Takes a multipart post and saves the file sent as "appendFile" into the repoper/fileUpload
 * directory under the tot root. The saved name is docID, deptID and the user's file name joined by
 * underscores. After saving, it redirects to write_file_upload.jsp with both names URL-encoded. A
 * name with no extension, or ending in exe, bat or sh in any letter case, gets an alert script
 * instead and nothing is written. An IOException sends a script built from connURL; any other
 * exception sends a localized alert.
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

import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFileUpload extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(HttpFileUpload.class);

	String sql = "", writeDate = "";
	final int maxSize = 10 * 1024 * 1024; // 10MB

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// The content type must be set before getWriter so that the writer encodes the Korean
		// alert text as EUC-KR.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		String svrFilename = ""; // 서버에서 사용할 파일 이름
		String usrFilename = ""; // 사용자가 올린 파일의 이름

		// 파일이 저장 될 절대경로를 구한다.
		String savePath = MoumiConfig.getTotRoot().getPath()+ System.getProperty("file.separator") + "repoper"+ System.getProperty("file.separator") + "fileUpload";
		String connURL = "";
		// Set to 1 only once the file has been written.
		int succNum = -1;
		try {
			// 파일 업로드를 시작한다.
			MultipartRequest multi = new MultipartRequest(req, savePath);

			usrFilename = multi.getParameter("appendFile");

			int extIndex = 0;
			//확장자가 없는 파일은 업로드가 제한!!!
			extIndex = usrFilename.lastIndexOf('.');
			if(extIndex < 0){
				LOG.debug("7.위험한 형식 파일 업로드(MultipartRequest)_CWE-434 : Not Test / usrFilename: {}",usrFilename);
				out.print("<script language='javascript'>alert('확장자가 없는 파일입니다.');</script>");
				return;
			}
			else{
				// Takes the text after the last dot, so "Setup.EXE" yields "EXE", which the
				// case-insensitive compare below rejects.
				String file_ext = usrFilename.substring(usrFilename.lastIndexOf('.') + 1);
				//확장자가 .exe .bat .sh는 업로드 제한이 되도록.
				if (file_ext.equalsIgnoreCase("exe")|| file_ext.equalsIgnoreCase("bat")	|| file_ext.equalsIgnoreCase("sh")) {

					LOG.debug("7.위험한 형식 파일 업로드(MultipartRequest)_CWE-434 : Not Test / usrFilename: {}",usrFilename);
					out.print("<script language='javascript'>alert('확장자가 [exe, bat, sh]는 업로드가 제한된 파일입니다.');</script>");
					return;
				}
			}


			String docID = multi.getParameter("docID");
			String dpID = multi.getParameter("deptID");
			// 업로드된 파일의 이름을 가져옴
			FileItem upFile = multi.getFileItem("appendFile");

			// 서버로 저장될 파일명과 원래 파일명을 같게 함
			svrFilename = docID + "_" + dpID + "_" + usrFilename;
			String chkFilename = "";
				// chkFilename is built only for the log line. The file is written to the same path
				// on the save step.
				chkFilename = savePath+System.getProperty("file.separator") + svrFilename;
				LOG.debug("chkFilename: {}", chkFilename);
				// 경로 조작 문자가 포함되면 저장하지 않음
				if(svrFilename.contains("..") || svrFilename.contains("/")){
					// The check runs on svrFilename, so a ".." or "/" in docID or deptID stops the
					// save as well as one in the file name. The request then ends with no response
					// body.
					LOG.debug("HttpFileUpload doPost ===");
					LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Not Test {}",chkFilename);
					LOG.debug("=========================");
					return;
				}



			// 실제로 파일 내용을 저장시킨다.
			upFile.write(new File(savePath + System.getProperty("file.separator") + svrFilename));
			succNum = 1;

			// 한글 파일이름등을 url encode.
			svrFilename = URLEncoder.encode(svrFilename, "UTF-8");
			// Both names are encoded as UTF-8 so Korean characters and spaces survive as
			// query-string values in the redirect.
			usrFilename = URLEncoder.encode(usrFilename, "UTF-8");

			if (succNum == 1) {
				// The redirect passes the encoded names plus the raw docID and deptID. The JSP
				// gets execMode=up to show the uploaded file.
				res.sendRedirect("/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=up&svrFilename="+svrFilename + "&usrFilename=" + usrFilename + "&docID=" + docID+ "&deptID=" + dpID);
				return;
			}

			if (succNum == 2) {
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.fileNameCh")));
			} else if (succNum == -1) {
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.incorrectFileName")));
			}

			connURL = "location='/totsys/repoper/mydocbox/tempbox/write_file_upload.jsp?execMode=jump&svrFilename="
					+ svrFilename + "&usrFilename=" + usrFilename
					+ "&docID=" + docID + "&deptID=" + dpID+ "';";

			// 스크립트 출력 전 특수문자 제거
			String filtered_connURL = connURL.replaceAll("<", "")
					.replaceAll(">", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpFileUpload.doPost() try filtered_connURL={}, Not Test", filtered_connURL);

			out.println(ServletUtil.getJavaScript(filtered_connURL));
		}
		catch (IOException ex) {
			// Strips <, >, & and commas from connURL before it goes inside a script tag.
			String filtered_connURL = connURL.replaceAll("<", "")
					.replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpFileUpload.doPost() catch filtered_connURL={}, Not Test", filtered_connURL);

			out.println(ServletUtil.getJavaScript(filtered_connURL));
			ex.printStackTrace();
		}

		catch (Exception ex) {
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.incorrectFileName")));
			ex.printStackTrace();
		}

	}

}
