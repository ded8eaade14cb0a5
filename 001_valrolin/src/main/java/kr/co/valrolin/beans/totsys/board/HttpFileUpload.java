/*
 * Receives a multipart attachment upload, checks its file name and extension, writes it under a
 * configured directory, and then redirects to the board upload JSP with the result. doPost reads
 * maxSize in megabytes (default 10) to cap the multipart parse. It strips the client path and
 * special characters from the name, picks a server file name and a directory, and writes the
 * FileItem. Every outcome, including early returns and exceptions, ends in the finally block,
 * which turns failures into MSG codes and builds the redirect query.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.util.MRandom;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *            첨부파일 업로드 처리
 */
public class HttpFileUpload extends HttpServlet {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(HttpFileUpload.class);

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        res.setContentType("text/html;charset=euc-kr");

        res.getWriter();
        MultipartRequest multi = null;
        String svrFilename = "";
        String usrFilename = "";
        String boardGroupID = "";
        String connURL = "";
        String mode = "";
        HttpSSOLogin.getLoginID(req);
        HttpSSOLogin.getDeptID(req);

        Long docID = null;
        Long reportID = null;
        String boardID = "";
        String msg = "";
        String maxSize = "1";
        // Holds the byte limit as text so the catch blocks can tell a size-limit error from other
        // failures by looking for this number in the exception message.
        String checkSize = "";

        // These flags let the early returns below report their reason, because a return inside try
        // still runs finally, which turns each cleared flag into an MSG code.
        boolean isExtNullOk = true; // 확장자가 존재 할때
        boolean isExtFileOk = true; // 금지 확장자 여부
        boolean isDirectoryOk = true; // 저장 파일명 경로 유효 여부

        try {
            maxSize = req.getParameter("maxSize");
            if (maxSize == null || maxSize.equals("")) {
                maxSize = "10";
            }
            // Converts megabytes to bytes, so "10" gives 10485760. Overflow throws
            // ArithmeticException, and "abc" throws NumberFormatException. Both fall to the
            // generic catch with checkSize still "", where indexOf("") is 0, not above 0, so MSG
            // becomes -88.
            int tmpSize = Math.multiplyExact(Integer.parseInt(maxSize), 1024 * 1024);
            if (tmpSize < 0) {
                throw new IllegalArgumentException("maxSize: " + maxSize);
            }
            checkSize = String.valueOf(tmpSize);
            multi = new MultipartRequest(req, tmpSize);

            mode = MString.checkNull(multi.getParameter("mode"));
            boardGroupID = multi.getParameter("boardGroupID");
            usrFilename = multi.getParameter("appendFile");

            int extIndex = 0;
            // A null appendFile parameter throws a NullPointerException here, which ends as MSG
            // -88 with both file names blanked in finally.
            extIndex = usrFilename.lastIndexOf('.');
            if (extIndex < 0) {
                isExtNullOk = false;
                return;
            }

            // extIndex + 1 의 int overflow 방지
            if (extIndex == Integer.MAX_VALUE) {
                isExtFileOk = false;
                return;
            }

            String file_ext = usrFilename.substring(extIndex + 1);

            // 금지 확장자 실행불가
            if (file_ext.equalsIgnoreCase("exe") || file_ext.equalsIgnoreCase("bat") || file_ext.equalsIgnoreCase("sh")) {
                isExtFileOk = false;
                return;
            }

            docID = MLong.parseLong(multi.getParameter("docID"));
            reportID = MLong.parseLong(multi.getParameter("reportID"));
            boardID = MString.checkNull(multi.getParameter("boardID"));

            // 파일명에서 경로 제거 및 특수문자 치환
            if (!MString.isNull(usrFilename)) {
                // Splits on backslashes and keeps the last piece, dropping a Windows-style client
                // path such as C:\dir\a.txt down to a.txt.
                String[] usrFilenamePath = usrFilename.split("\\\\");
                usrFilename = usrFilenamePath[usrFilenamePath.length - 1];
                String imsi = "";
                String[] filter_word = {"\\?", "\\/", "\\~", "\\!", "\\@", "\\#", "\\$", "\\%", "\\^", "\\&", "\\*", "\\(", "\\)", "\\+", "\\=", "\\|", "\\\\",
                                "\\}", "\\]", "\\{", "\\[", "\\\"", "\\'", "\\:", "\\;", "\\<", "\\,", "\\>", "\\?", "\\/",};
                // Replaces each listed character with an underscore in turn. Dots and spaces are
                // not in the list, so the extension survives.
                for (int ii = 0; ii < filter_word.length; ii++) {
                    imsi = usrFilename.replaceAll(filter_word[ii], "_");
                    usrFilename = imsi;
                }
                LOG.debug("usrFilename: {}", usrFilename);
            }

            // 시스템관리자의 sysadm 모드는 서버 파일명을 usrFilename과 일치
            if ("sysadm".equals(mode) && HttpSSOLogin.isLogin(req) && HttpSSOLogin.getSysAuth(req) == 9) {
                svrFilename = usrFilename;
            } else {
                svrFilename = FileUtil.getName(usrFilename, Integer.toString((MRandom.getInt(100))));
            }

            File path;
            if (docID != null) {
                path = MoumiConfig.getFileDirectory();
                LOG.debug("MoumiConfig.getFileDirectory(): " + MoumiConfig.getFileDirectory());
            } else if (reportID != null) {
                path = MoumiConfig.getFileDirectory();
                LOG.debug("MoumiConfig.getFileDirectory(): " + MoumiConfig.getFileDirectory());
            } else if ("csv".equals(mode)) {
                path = MoumiConfig.getCsvFileRoot();
                LOG.debug("MoumiConfig.getCsvFileRoot(): " + MoumiConfig.getCsvFileRoot());
            } else {
                path = MoumiConfig.getFileDirectory();
                LOG.debug("MoumiConfig.getFileDirectory(): " + MoumiConfig.getFileDirectory());
            }

            // Creates the directory when it is missing. If it is neither a directory nor
            // creatable, the exception is caught below and reported as -88.
            if (!path.isDirectory() && !path.mkdirs()) {
                throw new ServletException(path + " is not a directory.");
            }

            FileItem upFile = multi.getFileItem("appendFile");
            LOG.debug("UPFILE: {}", upFile);

            LOG.debug("svrFilename: {}", svrFilename);
            // Rejects names that could leave the chosen directory. Backslashes were already
            // removed above, so only ".." and "/" remain to check.
            if (svrFilename.contains("..") || svrFilename.contains("/")) {
                isDirectoryOk = false;
                return;
            }

            upFile.write(new File(path, svrFilename));
            LOG.debug("UPFILE writed to svrFilename: {}/{}", path, svrFilename);

            // Both names are URL-encoded here because they are placed unescaped into the redirect
            // query in finally.
            svrFilename = URLEncoder.encode(svrFilename, "UTF-8");
            usrFilename = URLEncoder.encode(usrFilename, "UTF-8");

        } catch (IOException ex) {
            msg = ex.getMessage();
            // A size-limit failure is recognized only when the message contains the byte limit
            // after its first character, and is then reported as -99.
            if (msg != null && msg.indexOf(checkSize) > 0) {
                msg = "-99";
            } else {
                msg = "-88";
            }
            ex.printStackTrace();
        } catch (Exception ex) {
            msg = ex.getMessage();
            if (msg != null && msg.indexOf(checkSize) > 0) {
                msg = "-99";
            } else {
                msg = "-88";
            }
            ex.printStackTrace();
        } finally {
            // This first URL serves only the length check below, because the redirect URL is
            // rebuilt further down.
            connURL = "/totsys/common/inc/board/doc/write_file_upload.jsp?execMode=up&svrFilename=" + svrFilename + "&usrFilename=" + usrFilename + "&boardGroupID=" + boardGroupID + "&docID=" + docID + "&reportID="
                            + reportID + "&boardID=" + boardID + "&mode=" + mode + "&MSG=" + msg + "&maxSize=" + maxSize;

            // URL 이 길이제한이 넘으면
            if (connURL.length() > 2047) {
                msg = "-77";
            }

            // These checks run in order, so a later one overwrites an earlier code. For example, a
            // too-long URL (-77) is replaced by -44 when the path check failed.
            if (!isExtNullOk) {
                msg = "-33";
            }
            if (!isExtFileOk) {
                msg = "-55";
            }
            if (!isDirectoryOk) {
                msg = "-44";
            }

            // Any error code blanks both names, so the JSP never receives a file name for a failed
            // upload.
            if (!msg.equals("")) {
                usrFilename = "";
                svrFilename = "";
            }

            if (svrFilename != null || usrFilename != null) {
                // Carriage returns and line feeds are stripped before the names go into the
                // Location header that sendRedirect sets.
                String filtered_svrFilename = svrFilename.replaceAll("\r", "").replaceAll("\n", "");
                String filtered_usrFilename = usrFilename.replaceAll("\r", "").replaceAll("\n", "");
                String[] allowURL = {"/totsys/common/inc/board/doc/write_file_upload.jsp"};
                connURL = allowURL[0] + "?execMode=up&svrFilename=" + filtered_svrFilename + "&usrFilename=" + filtered_usrFilename + "&boardGroupID=" + boardGroupID + "&docID=" + docID + "&reportID="
                                + reportID + "&boardID=" + boardID + "&mode=" + mode + "&MSG=" + msg + "&maxSize=" + maxSize;
            }
            res.sendRedirect(connURL);
        }
    }
}
