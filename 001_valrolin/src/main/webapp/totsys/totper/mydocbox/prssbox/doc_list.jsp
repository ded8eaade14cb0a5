<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*,
		kr.co.valrolin.service.TotDocService, kr.co.valrolin.service.TotDocReportService" %><%
	// 집계문서함: the requester's requests by docType (PRSS in progress, REG registered/upcoming,
	// END ended: TotDocService; ALL: own requests and received reports, TotDocReportService),
	// with the search of findOption/findWord and 10 a page (strPage).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String docType = MString.checkNull(request.getParameter("docType"), "PRSS");
	String findOption = MString.checkNull(request.getParameter("findOption"));
	String findWord = Encoder.toJava(MString.checkNull(request.getParameter("findWord")));
	int strPage = Math.max(1, MInteger.parseInt(request.getParameter("strPage"), 1));
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("userId", session.getAttribute("userID"));
	params.put("deptId", session.getAttribute("deptID"));
	params.put("findOption", findOption);
	params.put("filterValue", findWord);
	params.put("stDate", MString.checkNull(request.getParameter("stDate"), "2000-01-01"));
	params.put("edDate", MString.checkNull(request.getParameter("edDate"), "9999-12-30"));
	params.put("startNo", (strPage - 1) * 10 + 1);
	params.put("endNo", strPage * 10);
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		List rows;
		int count;
		if ("ALL".equals(docType)) {
			TotDocReportService service = new TotDocReportService(pm);
			service.createDocReportListSearchQuery(params, docType, "A");
			rows = service.executeQuery();
			count = rows.size();
		} else {
			TotDocService service = new TotDocService(pm);
			service.createDocListSearchQuery(params, docType);
			count = service.getCountFromMainQuery();
			service.convertToPagenatingQuery();
			rows = service.executeQuery();
		}
%><html>
<head><title>집계문서함</title></head>
<body>
<h1>집계문서함 (<%= docType %>)</h1>
<p><a href="doc_list.jsp?docType=PRSS">진행</a> | <a href="doc_list.jsp?docType=REG">접수 예정</a> |
<a href="doc_list.jsp?docType=END">종료</a> | <a href="doc_list.jsp?docType=ALL">전체 (문서와 보고)</a> |
<a href="../regbox/doc_list.jsp">등록함</a> | <a href="../endbox/doc_list.jsp">종료함</a> | <a href="../canclebox/doc_list.jsp">취소함</a> |
<a href="../formbox/doc_list.jsp">양식함</a> | <a href="../regbox/doc_regist.jsp">새 문서</a></p>
<form method="post" action="doc_list.jsp">
	<input type="hidden" name="docType" value="<%= docType %>">
	<select name="findOption"><option value="name">문서명</option>
		<option value="executionCode" <%= "executionCode".equals(findOption) ? "selected" : "" %>>시행번호</option>
		<option value="totDoc.mUser.name" <%= "totDoc.mUser.name".equals(findOption) ? "selected" : "" %>>담당자</option></select>
	<input type="text" name="findWord" value="<%= findWord.replace("\"", "&quot;") %>"> <input type="submit" value="검색">
</form>
<form method="post" action="doc_list.jsp"><%= count %>건<% if (!"ALL".equals(docType)) { %>, <%= strPage %>쪽
	<input type="hidden" name="docType" value="<%= docType %>"><input type="hidden" name="strPage" value="<%= strPage + 1 %>">
	<input type="hidden" name="findOption" value="<%= findOption %>"><input type="hidden" name="findWord" value="<%= findWord.replace("\"", "&quot;") %>">
	<input type="submit" value="다음"><% } %></form>
<table border="1">
<% if ("ALL".equals(docType)) { %>
<tr><th>구분</th><th>상태</th><th>번호</th><th>문서명</th><th>기간</th><th>제출/전체(통보) 또는 부서</th></tr>
<% for (Object o : rows) { Object[] r = (Object[]) o; %>
<tr><td><%= r[1] %></td><td><%= r[2] %></td><td><%= "D".equals(r[1]) ? "<a href=\"doc_view.jsp?docID=" + r[5] + "\">" + r[5] + "</a>" : r[5] %></td>
<td><%= r[7] %></td><td><%= r[9] %> ~ <%= r[10] %></td><td><%= r[20] %></td></tr>
<% } %>
<% } else { %>
<tr><th>번호</th><th>시행번호</th><th>문서명</th><th>담당자</th><th>부서</th><th>기간</th><th>제출/전체</th><th>통보</th><th>공유</th></tr>
<% for (Object o : rows) { Object[] r = (Object[]) o; %>
<tr><td><a href="doc_view.jsp?docID=<%= r[2] %>"><%= r[2] %></a></td><td><%= r[3] %></td><td><%= r[4] %></td><td><%= r[5] %></td>
<td><%= r[14] %></td><td><%= r[6] %> ~ <%= r[7] %></td><td><%= r[11] %>/<%= r[12] %></td><td><%= r[13] %></td><td><%= r[16] %></td></tr>
<% } %>
<% } %>
</table>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
