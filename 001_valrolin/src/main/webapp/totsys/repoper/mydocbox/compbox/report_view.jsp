<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*,kr.co.valrolin.service.TotReportService" %><%
	// A submitted report of a department (docID, deptID): its data, the recall by HttpReportRecall,
	// and the recall by TotReportService.procRecallReport (act=recall: prss, note).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	String deptID = request.getParameter("deptID");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Query query = pm.newQuery(TotReport.class, "totDoc.id == :docID && mDept.id == :deptID && isDeleted == 'N'");
		java.util.List<TotReport> reports = (java.util.List<TotReport>) query.execute(docID, deptID);
		if ("recall".equals(request.getParameter("act")) && !reports.isEmpty()) {
			Transaction tx = pm.currentTransaction();
			try {
				tx.begin();
				new TotReportService(pm).procRecallReport(reports.get(0).getId(), TotReportProcess.valueOf(request.getParameter("prss")), Encoder.toJava(request.getParameter("note")));
				tx.commit();
			} finally {
				if (tx.isActive()) tx.rollback();
			}
		}
%><html>
<head><title>완료 보고</title></head>
<body>
<% for (TotReport totReport : reports) { %>
<%@ include file="/totsys/repoper/mydocbox/inc/report.jspf" %>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReportRecall"><input type="hidden" name="docID" value="<%= docID %>">
<input type="hidden" name="deptID" value="<%= deptID %>"><input type="hidden" name="userID" value="<%= totReport.getUser() %>"><input type="submit" value="회수"></form>
<form method="post" action="report_view.jsp"><input type="hidden" name="docID" value="<%= docID %>"><input type="hidden" name="deptID" value="<%= deptID %>">
<input type="hidden" name="act" value="recall"><select name="prss"><option>TEMP</option><option>ACCEPT</option></select> 사유 <input type="text" name="note"> <input type="submit" value="되돌리기"></form>
<% } %>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
