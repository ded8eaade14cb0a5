<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*" %><%
	// 양식 재설계 1단계: a new form (docFCM) for a request or form goes to HttpReFormReader, which
	// keeps it in the session and goes on to the item configuration (isAdmin: none, admin, form),
	// or to HttpReFormReader2 (the live version: refused later while reports are locked).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	String isAdmin = MString.checkNull(request.getParameter("isAdmin"));
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc doc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
%><html>
<head><title>양식 재설계</title></head>
<body>
<h1>양식 재설계: <%= doc.getName() %> (<%= docID %>)</h1>
<h2>지금 양식</h2>
<div><%= doc.getForm() %></div>
<form method="post" enctype="multipart/form-data" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpReFormReader2">
<input type="hidden" name="docID" value="<%= docID %>">
<p>화면 (isAdmin) <select name="isAdmin"><option value="">집계문서함</option>
	<option value="form" <%= "form".equals(isAdmin) ? "selected" : "" %>>양식함</option>
	<option value="admin" <%= "admin".equals(isAdmin) ? "selected" : "" %>>관리자</option></select></p>
<p>새 양식 (docFCM, HTML 표)<br><textarea name="docFCM" rows="12" cols="80"><%= doc.getForm().replace("&", "&amp;").replace("<", "&lt;") %></textarea></p>
<input type="submit" value="다음 (HttpReFormReader2)">
<input type="submit" formaction="/servlet/kr.co.valrolin.beans.totsys.doc.HttpReFormReader" value="다음 (HttpReFormReader)">
</form>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
