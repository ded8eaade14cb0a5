<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.TotDocProcess,
		kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*, kr.co.valrolin.service.TotDocService" %><%
	// 취소함: the requester's requests whose distribution was cancelled (HttpDocCancle), out of the
	// documents TotDocService lists for the user without a box filter.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("userId", session.getAttribute("userID"));
	params.put("deptId", session.getAttribute("deptID"));
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDocService service = new TotDocService(pm);
		service.createDocListSearchQuery(params, "CANCEL");
		List rows = service.executeQuery();
%><html>
<head><title>취소함</title></head>
<body>
<h1>취소함</h1>
<p><a href="/totsys/totper/mydocbox/prssbox/doc_list.jsp">집계문서함</a></p>
<table border="1">
<tr><th>번호</th><th>문서명</th><th>담당자</th><th>기간</th><th>삭제</th></tr>
<% for (Object o : rows) { Object[] r = (Object[]) o;
	if (((Number) r[9]).intValue() != TotDocProcess.CANCEL.ordinal()) continue; %>
<tr><td><a href="/totsys/totper/mydocbox/prssbox/doc_view.jsp?docID=<%= r[2] %>"><%= r[2] %></a></td><td><%= r[4] %></td><td><%= r[5] %></td>
<td><%= r[6] %> ~ <%= r[7] %></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocDel"><input type="hidden" name="docID" value="<%= r[2] %>">
	<input type="submit" value="삭제"></form></td></tr>
<% } %>
</table>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
