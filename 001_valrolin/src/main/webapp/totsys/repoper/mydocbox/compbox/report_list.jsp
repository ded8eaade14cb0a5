<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.service.TotReportService,kr.co.valrolin.service.vo.TotReportVO,kr.co.valrolin.lang.*" %><%
	// 완료함: the reports I submitted (PRSS 6, 12, 14); each can be recalled (HttpReportRecall).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReportService service = new TotReportService(pm);
		Map params = new HashMap();
		params.put("userId", userID);
		params.put("findOption", request.getParameter("findOption"));
		params.put("filterValue", Encoder.toJava(request.getParameter("filterValue")));
		service.createReportListSearchQuery(params, "COMP");
		List<TotReportVO> list = service.executeQuery(TotReportVO.class);
%><html>
<head><title>완료함</title></head>
<body>
<h3>완료함</h3>
<table border="1">
<tr><th>보고</th><th>문서</th><th>요청부서</th><th>제출일</th><th>상태</th><th>회수</th></tr>
<% for (TotReportVO vo : list) { TotReport report = (TotReport) pm.getObjectById(TotReport.class, vo.getId()); %>
<tr><td><a href="report_view.jsp?docID=<%= report.getTotDoc().getId() %>&deptID=<%= report.getDept() %>"><%= vo.getId() %></a></td><td><%= vo.getDocName() %></td><td><%= vo.getDeptName() %></td>
<td><%= vo.getSubmitDate() %></td><td><%= TotReportProcess.values()[vo.getPrss()] %></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReportRecall"><input type="hidden" name="docID" value="<%= report.getTotDoc().getId() %>">
<input type="hidden" name="deptID" value="<%= report.getDept() %>"><input type="hidden" name="userID" value="<%= vo.getUserId() %>"><input type="submit" value="회수"></form></td></tr>
<% } %>
</table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
