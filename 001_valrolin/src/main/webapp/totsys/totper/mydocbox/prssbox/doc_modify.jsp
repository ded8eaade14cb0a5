<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat, java.util.*, javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.*,
		kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*" %><%
	// 기본 정보 수정: period, deadline rule, execution number, access, notice of one request, posted
	// to HttpDocModifyer (which comes back here when the user may not change it); closing it
	// (HttpDocEnd) from here too.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	// HttpDocModifyer runs this script when the change fails
	session.setAttribute("modifyFailTargetURI", "document.location='/totsys/totper/mydocbox/prssbox/doc_modify.jsp?docID=" + docID + "';");
	// new attachments: the files staged on write_file_upload.jsp (session uploadFiles), as board_write.jsp takes them
	String uploadReturnURI = "/totsys/totper/mydocbox/prssbox/doc_modify.jsp?docID=" + docID;
%><%@ include file="/totsys/common/inc/board/doc/staged_files.jspf" %><%
	SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), hour = new SimpleDateFormat("HH");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc doc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
		Board board = doc.getBoard();
		String title = board == null ? doc.getName() : board.getTitle();
		String notify = board == null ? "" : MString.checkNull(board.getContents());
%><html>
<head><title>기본 정보 수정</title></head>
<body>
<h1>기본 정보 수정: <%= doc.getName() %> (<%= docID %>)</h1>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocModifyer">
<input type="hidden" name="docID" value="<%= docID %>">
<input type="hidden" name="appendType" value="<%= doc.getAppendType() %>">
<table border="1">
<tr><td>제목 (title, 문서명이 됨)</td><td><input type="text" name="title" value="<%= title.replace("\"", "&quot;") %>" size="60"></td></tr>
<tr><td>시작 (stDate, stTime 시)</td><td><input type="text" name="stDate" value="<%= day.format(doc.getStartDate()) %>">
	<input type="text" name="stTime" value="<%= hour.format(doc.getStartDate()) %>" size="2">
	<select name="setTheTime"><option value="">입력한 시각</option><option>등록 시각</option></select></td></tr>
<tr><td>종료 (edDate, edTime 시)</td><td><input type="text" name="edDate" value="<%= day.format(doc.getEndDate()) %>">
	<input type="text" name="edTime" value="<%= hour.format(doc.getEndDate()) %>" size="2"></td></tr>
<tr><td>상태 (prss)</td><td><select name="prss"><option>PRSS</option><option <%= doc.getProcess(pm) == TotDocProcess.REG ? "selected" : "" %>>REG</option></select></td></tr>
<tr><td>접수 제한 (acceptanceLimitStrategy, submitLimit)</td><td><select name="acceptanceLimitStrategy">
	<option>LimitByDeadlineStrategy</option><option>UnlimitStrategy</option><option>LimitBySubmitDateStrategy</option><option>LimitByWriteDateStrategy</option></select>
	<input type="text" name="submitLimit" value="10000" size="6"></td></tr>
<tr><td>시행번호 (execNum, execDate yyyy-MM-dd)</td><td><input type="text" name="execNum" size="6"> <input type="text" name="execDate" size="10"></td></tr>
<tr><td>열람 권한 (accAuth)</td><td><select name="accAuth">
<% for (AccessAuth a : AccessAuth.values()) { %><option value="<%= a.ordinal() %>" <%= a == doc.getAccessAuth() ? "selected" : "" %>><%= a %></option><% } %>
	</select></td></tr>
<tr><td>첨부</td><td><%= String.join(", ", files.values()) %>
	(<a href="/totsys/common/inc/board/doc/write_file_upload.jsp?docID=<%= docID %>&maxSize=10">파일 올리기/지우기</a>)
	<input type="hidden" name="svrFilenames" value="<%= String.join(",", files.keySet()) %>"></td></tr>
<tr><td>공지 (notify)</td><td><textarea name="notify" rows="4" cols="60"><%= notify.replace("<", "&lt;") %></textarea></td></tr>
</table>
<input type="submit" value="수정">
</form>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpDocEnd"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="docType" value="PRSS"><input type="submit" value="종료 (HttpDocEnd)"></form>
<p><a href="doc_view.jsp?docID=<%= docID %>">문서 보기</a></p>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
