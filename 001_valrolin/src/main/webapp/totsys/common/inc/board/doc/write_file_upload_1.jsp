<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 첨부 파일 올리기 with a cap on the total size: HttpFileUpload_1 / HttpFileDelete_1 come back here.
	String uploadServlet = "HttpFileUpload_1";
	String deleteServlet = "HttpFileDelete_1";
	boolean totalCap = true;
%><%@ include file="write_file_upload.jspf" %>
