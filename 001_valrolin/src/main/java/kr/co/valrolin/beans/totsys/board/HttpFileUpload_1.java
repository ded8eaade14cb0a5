/*
 * Handles a single multipart file upload for the board pages and ends by redirecting to a fixed
 * JSP, passing a result code in the MSG parameter. doPost turns maxSize into a byte limit and
 * parses the request through MultipartRequest. It rejects names with no extension or an exe, bat
 * or sh extension, sanitizes the client name and derives a server name, checks the running total
 * against the limit, then writes the item into a directory picked from docID, reportID and mode.
 * Early returns only set local flags or the message, and the finally block turns them into codes
 * and the redirect.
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
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.util.MRandom;

import org.apache.commons.fileupload.FileItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFileUpload_1 extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpFileUpload_1.class);

	/**
	 * An empty MSG means the file was written. Otherwise the codes are -33 for no extension, -55
	 * for a blocked extension, -44 for an unsafe server name, -66 when the size limit is reached,
	 * -77 when the redirect exceeds 2047 characters, -99 for an exception whose message holds the
	 * byte limit, and -88 for any other exception.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    response.setContentType("text/html;charset=euc-kr");
	    response.getWriter();
	    MultipartRequest multipartRequest = null;
	    String serverFileName = "";
	    String userFileName = "";
	    
	    String boardGroupID = "";
	    String redirectUrl = "";
	    String mode = "";
	    HttpSSOLogin.getLoginID(request);
	    HttpSSOLogin.getDeptID(request);
	    
	    Long docID = null;
	    Long reportID = null;
	    String boardID = "";
	    String message = "";

	    String maxSize = "1";
	    String checkSize = "";
	    
	    boolean isExtNullOk = true;
	    boolean isExtFileOk = true;
	    boolean isDirectoryOk = true;
	 
	    String currentFileSize ="";
	    
	    int accumulateFileSize = 0;

	    try {
	    	maxSize = request.getParameter("maxSize");

	    	if(maxSize == null || maxSize.equals("")){
	    		maxSize = "10";
	    	}
	    	// multiplyExact throws on int overflow, and the catch blocks map that to a code; a
	    	// missing maxSize gives 10 * 1048576 = 10485760 bytes.
	    	int tmpSize = Math.multiplyExact(Integer.parseInt(maxSize), 1024 * 1024);
	    	if (tmpSize < 0) {
	    		throw new IllegalArgumentException("maxSize: " + maxSize);
	    	}
	    	// Kept as text so the catch blocks can recognise a size-limit exception by finding
	    	// this number in its message.
	    	checkSize = String.valueOf(tmpSize);
	    	multipartRequest = new MultipartRequest(request, tmpSize);

            mode = MString.checkNull(multipartRequest.getParameter("mode"));

            boardGroupID = multipartRequest.getParameter("boardGroupID");
            userFileName = multipartRequest.getParameter("appendFile");
            
            // 에러 코드가 정해진 경우 return 하면 finally 블록에서 리다이렉트한다
            int extIndex = 0;
            // Only the last dot counts, so "a.tar.sh" yields the extension "sh"; a name without a
            // dot gives -1 and leads to code -33.
            extIndex = userFileName.lastIndexOf('.');
            
            if(extIndex < 0){//다른 익셉션으로 넘어가지 않도록 예외처리 추가
            	isExtNullOk = false;//확장자 없음
            	//에러처리가 되었을경우 강제로 프로그램을 종료
            	return;
            } else if(extIndex >= Integer.MAX_VALUE) { // 확장자 인덱스가 int 최대값 이상이면 비정상 확장자로 처리
            	isExtFileOk = false;//비정상확장자
            	//에러처리가 되었을경우 강제로 프로그램을 종료
            	return;
            }
                        
            //취약점 개선 - 실행 파일 확장자(exe, bat, sh) 업로드 차단
            String file_ext = userFileName.substring(extIndex + 1);
            // The comparison ignores case, so "setup.EXE" is blocked too.
            if(file_ext.equalsIgnoreCase("exe")||file_ext.equalsIgnoreCase("bat")||file_ext.equalsIgnoreCase("sh")){
            	isExtFileOk = false;//비정상확장자
            	//에러처리가 되었을경우 강제로 프로그램을 종료
            	return;
            }
            docID = MLong.parseLong(multipartRequest.getParameter("docID"));
            reportID = MLong.parseLong(multipartRequest.getParameter("reportID"));
            boardID = MString.checkNull(multipartRequest.getParameter("boardID"));
            
            accumulateFileSize = MInteger.parseInt(multipartRequest.getParameter("accumulateFileSize"));
        
            if(!MString.isNull(userFileName)) {
            	// Keeps only the part after the last backslash, e.g. "C:\docs\my file.txt" becomes
            	// "my file.txt".
            	String[] usrFilenamePath = userFileName.split("\\\\");
            	userFileName = usrFilenamePath[usrFilenamePath.length-1];
            	
            	//특수문자를 모두 '_'으로 변환한다. ex) space=>'_'
            	String[] filter_word = {" ", "\\?", "\\/", "\\~", "\\!", "\\@", "\\#", "\\$", "\\%", "\\^", "\\&", "\\*", "\\(",
            			"\\)", "\\+", "\\=", "\\|", "\\\\", "\\}", "\\]", "\\{", "\\[", "\\\"", "\\'", "\\:", "\\;", "\\<", "\\,",
            			"\\>", "\\?", "\\/"};
            	
            	String imsi = "";
            	for (int ii=0;ii<filter_word.length;ii++) {
            		// Each entry is a regular expression, hence the escapes; every match becomes
            		// '_', so "my file(1).txt" ends up as "my_file_1_.txt" while the dot survives.
            		imsi = userFileName.replaceAll(filter_word[ii], "_");
            		userFileName = imsi;
            	}
            	LOG.debug("usrFilename: {}", userFileName);
            }
            // The stored name comes from FileUtil using the cleaned name and the text of
            // MRandom.getInt(100); the cleaned client name is kept for the redirect.
            serverFileName = FileUtil.getName(userFileName, Integer.toString(MRandom.getInt(100)));
            
            
            File path = null;
            // A docID wins over a reportID and both over mode; only a csv mode with neither ID
            // uses the CSV root, every other case the general file directory.
            if ( docID != null ) {
            	path = MoumiConfig.getFileDirectory();
            	LOG.debug("MoumiConfig.getFileDirectory(): "+ MoumiConfig.getFileDirectory());
            } else if ( reportID != null ) {
            	path = MoumiConfig.getFileDirectory();
            	LOG.debug("MoumiConfig.getFileDirectory(): "+ MoumiConfig.getFileDirectory());
            } else if ( "csv".equals(mode) ) {
            	path = MoumiConfig.getCsvFileRoot();
            	LOG.debug("MoumiConfig.getCsvFileRoot(): "+ MoumiConfig.getCsvFileRoot());
            } else {
            	path = MoumiConfig.getFileDirectory();
            	LOG.debug("MoumiConfig.getFileDirectory(): "+ MoumiConfig.getFileDirectory());
            }

            // If the directory cannot be created, the ServletException reaches the generic catch
            // and becomes -88 unless its message holds the limit.
            if ( !path.isDirectory() ) {
                if ( !path.mkdirs() ) {
                    throw new ServletException(path + " is not a directory.");
                }
            }

            FileItem upFile = multipartRequest.getFileItem("appendFile");
            LOG.debug("UPFILE: {}", upFile);
            
			currentFileSize =Long.toString(upFile.getSize());
			LOG.debug("UPFILE currentFileSize : {}", currentFileSize);
            
            if(accumulateFileSize >= Integer.MAX_VALUE) {
            	message = "-66";
            	//에러처리가 되었을경우 강제로 프로그램을 종료
            	return;
            }
            // Adds this file's size to the total the client reports; with the 10485760 limit,
            // 8000000 already sent plus 3000000 gives 11000000 and code -66. Hitting the limit
            // exactly is also rejected.
            accumulateFileSize += Integer.parseInt(currentFileSize);
            if(tmpSize <= accumulateFileSize){
            	message="-66";//사이즈초과
            	//에러처리가 되었을경우 강제로 프로그램을 종료
            	return;
	    	}
            
            LOG.debug("svrFilename: {}", serverFileName);
            
            //취약점 개선 - Path Traversal 취약
            if(serverFileName.contains("..") || serverFileName.contains("/")){
            	// The check runs on the server name because that is what goes into the File path
            	// below; a hit reports -44.
            	isDirectoryOk = false;
            	return;
            }
            
            upFile.write(new File(path, serverFileName));
            LOG.debug("UPFILE writed to svrFilename: {}/{}", path, serverFileName);
            
            // Encoding happens after the write, so the file on disk keeps the plain name while the
            // query string carries the encoded one.
            serverFileName = URLEncoder.encode(serverFileName, "UTF-8");
            userFileName = URLEncoder.encode(userFileName, "UTF-8");
         
	  
        //exception 처리 
        } catch (IOException ex) {
        	// Both catch blocks do the same thing: finding checkSize past the first character of
        	// the message marks a size rejection (-99), and anything else becomes -88.
        	message = ex.getMessage();
            
            if (message != null && message.indexOf(checkSize) > 0)
                message = "-99";
            else
                message = "-88";
            
            ex.printStackTrace();
            
        } catch (Exception ex) {
        	message = ex.getMessage();
            
            if (message != null && message.indexOf(checkSize) > 0)
                message = "-99";
            else
                message = "-88";
            
            ex.printStackTrace();
            
        } finally {
        	//Redirect URL 생성
            redirectUrl = "/totsys/common/inc/board/doc/write_file_upload_1.jsp?execMode=up&svrFilename="+serverFileName+"&usrFilename="+userFileName+"&boardGroupID="+boardGroupID+"&docID="+docID+"&reportID="+reportID+"&boardID="+boardID+"&mode="+mode+"&MSG="+message+"&maxSize="+maxSize+"&currentFileSize="+currentFileSize ;
            // This first URL only serves the length check; it is rebuilt below with the final
            // code.
            if(redirectUrl.length()>2047){
            	message="-77";
            }
            //확장자 없는경우 -33으로 에러메세지 전달
            if(!isExtNullOk) {
            	// The flags are tested after the length check, so their codes replace -77.
            	message = "-33";
            }
            //취약점 개선 - 비정상 확장자 에러메세지 전달
            if(!isExtFileOk) {
    	    	message = "-55";
            }
            //비정상 파일 경로인 경우 -44로 에러메세지 전달
    	    if(!isDirectoryOk) {
    	    	message = "-44";
    	    }
    	    // Any error code blanks both names and reports size "0", so the JSP never receives a
    	    // name for a file that was not stored.
    	    if(!message.equals("")){
    	    	serverFileName = "";
    	    	userFileName = "";
    	    	currentFileSize = "0";
    	    }
    	    if ( (serverFileName != null) || (userFileName != null) ) {
    	    	//취약점 개선 - 신뢰되지 않는 URL 주소로 자동 접속 연결, Redirect URL시 강제변환
    	    	String filtered_svrFilename = serverFileName.replaceAll("\r", "").replaceAll("\n", "");
    	    	// Carriage returns and line feeds are stripped from both names before they are
    	    	// placed in the redirect.
    	    	String filtered_usrFilename = userFileName.replaceAll("\r", "").replaceAll("\n", "");
    	    	//화이트리스트 방식으로 허용된 URL 주소 정의
    	    	String[] allowURL = new String[1];
    	    	allowURL[0] = "/totsys/common/inc/board/doc/write_file_upload_1.jsp";
    	    	//Redirect URL에 이용되는 변수 변환작업
    	    	redirectUrl = allowURL[0] + "?execMode=up&svrFilename=" + filtered_svrFilename + "&usrFilename=" + filtered_usrFilename + "&boardGroupID=" + boardGroupID + "&docID=" +docID+"&reportID="+reportID+"&boardID="+boardID+"&mode="+mode+"&MSG="+message+"&maxSize="+maxSize+"&currentFileSize="+currentFileSize;
    					
    	    	LOG.debug("v2 3.신뢰되지 않는 URL 주소로 자동 접속 연결_CWE-601 : HttpFileUpload_1.doPost() connURL={} : Test OK", redirectUrl);
    	    }
            // Runs after every outcome of the try block, including early returns and caught
            // exceptions.
            response.sendRedirect(redirectUrl);
        }

	}
	
}
