<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*" %><%
	// 양식 내용 수정: the HTML of a request's form (its text, not its items) posted to
	// HttpFormContentModify, which comes back to formConTagetURL + "?docID=".
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	session.setAttribute("formConTagetURL", "/totsys/totper/mydocbox/prssbox/doc_view.jsp");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc doc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
%><html>
<head><title>양식 내용 수정</title></head>
<body>
<h1>양식 내용 수정: <%= doc.getName() %> (<%= docID %>)</h1>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpFormContentModify">
<input type="hidden" name="docID" value="<%= docID %>">
<textarea name="docFCM" rows="12" cols="80"><%= doc.getForm().replace("&", "&amp;").replace("<", "&lt;") %></textarea><br>
<input type="submit" value="수정">
</form>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
