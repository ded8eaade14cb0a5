<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.io.File,kr.co.valrolin.lang.MString,kr.co.valrolin.moumi.MoumiConfig" %><%
	// 보고 첨부 파일 (report.HttpFileUpload / report.HttpFileDelete): the files of one document and
	// dept, kept as <tot root>/repoper/fileUpload/<docID>_<deptID>_<file name>.
	String execMode = MString.checkNull(request.getParameter("execMode"));
	String docID = MString.checkNull(request.getParameter("docID"));
	String deptID = MString.checkNull(request.getParameter("deptID"), MString.checkNull((String) session.getAttribute("deptID")));
	File[] files = new File(MoumiConfig.getTotRoot(), "repoper/fileUpload").listFiles();
	String hidden = "<input type=\"hidden\" name=\"docID\" value=\"" + docID + "\"><input type=\"hidden\" name=\"deptID\" value=\"" + deptID + "\">";
%><html>
<head><title>보고 첨부 파일</title></head>
<body>
<% if (execMode.length() > 0) { %><p><%= execMode %>: <%= MString.checkNull(request.getParameter("svrFilename")) %></p><% } %>
<form method="post" enctype="multipart/form-data" action="/servlet/kr.co.valrolin.beans.totsys.report.HttpFileUpload">
<%= hidden %><input type="file" name="appendFile"> <input type="submit" value="올리기">
</form>
<table border="1">
<%
	for (int i = 0; files != null && i < files.length; i++) {
		if (!files[i].getName().startsWith(docID + "_" + deptID + "_")) {
			continue;
		}
%><tr><td><%= files[i].getName() %></td><td><%= files[i].length() %></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.report.HttpFileDelete"><%= hidden %>
<input type="hidden" name="fileList" value="<%= files[i].getName() %>"><input type="submit" value="지우기"></form></td></tr>
<%
	}
%></table>
</body>
</html>
