<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, javax.jdo.Transaction, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*,
		kr.co.valrolin.service.TotReportService" %><%
	// 담당자 이관 (보고): the reports in reportID (comma separated) go to the user toUserID through
	// TotReportService.procChangeOwnerForReport (with a UserHistory each and the report shares'
	// registrant), or through the servlets HttpTransfer, HttpTransfer3 (rptReportID), HttpTransfer31,
	// HttpTransfer3Old, HttpTransfer5 and HttpTransfer6.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String reportID = MString.checkNull(request.getParameter("reportID"));
	String toUserID = request.getParameter("toUserID");
	String message = "";
	if (!MString.isNull(toUserID) && reportID.length() > 0) {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			new TotReportService(pm).procChangeOwnerForReport(reportID.split(","), (String) session.getAttribute("userID"), toUserID);
			tx.commit();
			message = "이관했습니다: " + reportID + " → " + toUserID;
		} catch (Exception e) {
			message = "이관하지 못했습니다: " + e;
		} finally {
			if (tx.isActive()) tx.rollback();
			pm.close();
		}
	}
	final String S = "/servlet/kr.co.valrolin.beans.totsys.repoper.";
%><html>
<head><title>담당자 이관</title></head>
<body>
<h1>담당자 이관 (보고 <%= reportID %>)</h1>
<p><%= message %></p>
<form method="post" action="popup_rep_transfer.jsp">
	보고 (reportID) <input type="text" name="reportID" value="<%= reportID %>"> 받을 사용자 <input type="text" name="toUserID">
	<input type="submit" value="이관 (TotReportService)">
</form>
<% for (String[] s : new String[][] {{"HttpTransfer", "reportID"}, {"HttpTransfer3", "rptReportID"}, {"HttpTransfer31", "reportID"},
		{"HttpTransfer3Old", "reportID"}, {"HttpTransfer5", "reportID"}, {"HttpTransfer6", "reportID"}}) { %>
<form method="post" action="<%= S + s[0] %>">
	<input type="hidden" name="reportType" value="COMP"><input type="hidden" name="docReportType" value="R">
	보고 (<%= s[1] %>) <input type="text" name="<%= s[1] %>" value="<%= reportID %>"> 받을 사용자 (userID) <input type="text" name="userID">
	<input type="submit" value="이관 (<%= s[0] %>)">
</form>
<% } %>
</body>
</html>
