<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*,kr.co.valrolin.lang.*" %><%
	// 집계문서 등록 1단계: the pasted form (HTML table) and the request's basic data go to
	// HttpFormReader, which keeps the form in the session and goes on to the item configuration;
	// the attachments are the files staged on write_file_upload.jsp (session uploadFiles), as
	// board_write.jsp takes them.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	int docGroupID = MInteger.parseInt(request.getParameter("docGroupID"), 2);
	String reuseDocID = MString.checkNull(request.getParameter("reuseDocID"));
	String uploadReturnURI = "/totsys/totper/mydocbox/regbox/doc_regist.jsp?docGroupID=" + docGroupID + "&reuseDocID=" + reuseDocID;
%><%@ include file="/totsys/common/inc/board/doc/staged_files.jspf" %><html>
<head><title>집계문서 등록</title></head>
<body>
<h1><%= docGroupID == 1 ? "양식 등록" : "집계문서 등록" %></h1>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpFormReader" enctype="multipart/form-data">
<table border="1">
<tr><td>종류 (docGroupID)</td><td><select name="docGroupID">
	<option value="2">집계문서</option><option value="1" <%= docGroupID == 1 ? "selected" : "" %>>양식</option></select></td></tr>
<tr><td>문서명 (docName)</td><td><input type="text" name="docName" size="60"></td></tr>
<tr><td>양식 가져오기 (appendType)</td><td><select name="appendType">
	<option>COPY</option><option>FILE</option><option>SYSTEM</option><option <%= reuseDocID.length() > 0 ? "selected" : "" %>>REUSE</option></select>
	재사용 문서 번호 (reuseDocID) <input type="text" name="reuseDocID" value="<%= reuseDocID %>" size="6"></td></tr>
<tr><td>시행번호 (execNum, execDate yyyy-MM-dd)</td><td><input type="text" name="execNum" size="6"> <input type="text" name="execDate" size="10"></td></tr>
<tr><td>열람 권한 (accAuth)</td><td><select name="accAuth"><option value="0">본인</option><option value="1">부서</option><option value="2">기관</option></select></td></tr>
<tr><td>집계 범위 (totRange)</td><td><select name="totRange"><option value="1">기관학교집계</option><option value="0">내부집계</option></select></td></tr>
<tr><td>대상 (deptIDs, deptTypes: dept|user|group, 쉼표로)</td><td><input type="text" name="deptIDs" size="40"> <input type="text" name="deptTypes" size="30"></td></tr>
<tr><td>담당자명 (handyName)</td><td><input type="text" name="handyName"></td></tr>
<tr><td>첨부</td><td><%= String.join(", ", files.values()) %>
	(<a href="/totsys/common/inc/board/doc/write_file_upload.jsp?maxSize=10">파일 올리기/지우기</a>)
	<input type="hidden" name="usrFilenames" value="<%= String.join(",", files.values()) %>">
	<input type="hidden" name="svrFilenames" value="<%= String.join(",", files.keySet()) %>"></td></tr>
<tr><td>양식 (copyForm, HTML 표)</td><td><textarea name="copyForm" rows="12" cols="80"></textarea></td></tr>
<tr><td>알림 (notify)</td><td><textarea name="notify" rows="4" cols="80"></textarea></td></tr>
</table>
<input type="hidden" name="isFromFormBox" value="<%= reuseDocID.length() > 0 ? "true" : "" %>">
<input type="submit" value="다음">
</form>
</body>
</html>
