<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 첨부 파일 올리기: HttpFileUpload / HttpFileDelete come back here.
	String uploadServlet = "HttpFileUpload";
	String deleteServlet = "HttpFileDelete";
	boolean totalCap = false;
%><%@ include file="write_file_upload.jspf" %>
