<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*" %><%
	// 보고 수정: a saved or returned report, posted to HttpReportModifyer.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	session.setAttribute("modifySuccTargetURI", "/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP");
	String modifyAction = "/servlet/kr.co.valrolin.beans.totsys.report.HttpReportModifyer";
	String isRecog = "";
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
%><html>
<head><title>보고 수정</title></head>
<body>
<h3><%= totReport.getTotDoc().getName() %> (보고 <%= reportID %>, <%= totReport.getProcess() %>)</h3>
<%@ include file="/totsys/repoper/mydocbox/inc/modify_form.jspf" %>
<p>수정 이력:<% for (TotReportHistory history : totReport.getHistories()) { %> [<%= history.getId() %>]<% } %></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
