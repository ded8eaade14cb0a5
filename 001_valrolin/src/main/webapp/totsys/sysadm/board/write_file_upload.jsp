<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.io.File,kr.co.valrolin.lang.MString,kr.co.valrolin.moumi.MoumiConfig" %><%
	// 관리자 게시판 파일: HttpAdmFileUpload / HttpAdmFileDelete keep these files in
	// <sysadm root>/board/upfiles and come back here.
	String execMode = MString.checkNull(request.getParameter("execMode"));
	String boardGroupID = MString.checkNull(request.getParameter("boardGroupID"));
	File[] files = new File(MoumiConfig.getSysAdmFileRoot(), "board/upfiles").listFiles();
%><html>
<head><title>관리자 게시판 파일</title></head>
<body>
<% if ("up".equals(execMode)) { %><p>올림: <%= MString.checkNull(request.getParameter("usrFilename")) %> (<%= MString.checkNull(request.getParameter("svrFilename")) %>)</p><% } %>
<% if ("del".equals(execMode)) { %><p>지움: <%= MString.checkNull(request.getParameter("svrFilename")) %></p><% } %>
<form method="post" enctype="multipart/form-data" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpAdmFileUpload">
<input type="hidden" name="boardGroupID" value="<%= boardGroupID %>">
<input type="file" name="appendFile"> <input type="submit" value="올리기">
</form>
<table border="1">
<%
	for (int i = 0; files != null && i < files.length; i++) {
%><tr><td><%= files[i].getName() %></td><td><%= files[i].length() %></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpAdmFileDelete">
<input type="hidden" name="boardGroupID" value="<%= boardGroupID %>"><input type="hidden" name="fileList" value="<%= files[i].getName() %>">
<input type="submit" value="지우기"></form></td></tr>
<%
	}
%></table>
<p><a href="board_list.jsp?boardGroupID=<%= boardGroupID %>">게시판</a></p>
</body>
</html>
