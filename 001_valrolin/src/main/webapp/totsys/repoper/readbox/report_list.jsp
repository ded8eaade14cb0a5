<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*" %><%
	// 열람함: my department's reports marked as read (PRSS READ, HttpReportTrans).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Query query = pm.newQuery(TotReport.class, "mDept.id == :deptID && process == :prss && isDeleted == 'N'");
		List<TotReport> reports = (List<TotReport>) query.execute(session.getAttribute("deptID"), TotReportProcess.READ);
%><html>
<head><title>열람함</title></head>
<body>
<h3>열람함</h3>
<table border="1">
<tr><th>보고</th><th>문서</th><th>마감</th></tr>
<% for (TotReport report : reports) { %>
<tr><td><%= report.getId() %></td><td><%= report.getTotDoc().getName() %></td><td><%= report.getTotDoc().getEndDate() %></td></tr>
<% } %>
</table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
