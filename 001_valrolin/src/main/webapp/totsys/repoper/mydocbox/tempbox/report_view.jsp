<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*" %><%
	// A report of the temporary box: its data and approval lines, and what its writer does next:
	// define the approval line (HttpDeptSet RECOG) and submit it (HttpRecogSet), or send it
	// through the SQL approval line (HttpApproveSet) and cancel that (HttpApproveCancel).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	String reportType = MString.checkNull(request.getParameter("reportType"), "TEMP");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
%><html>
<head><title>보고 보기</title></head>
<body>
<% if ("Y".equals(request.getParameter("alertState"))) { %><p>결재 요청되었습니다.</p><% } %>
<%@ include file="/totsys/repoper/mydocbox/inc/report.jspf" %>
<p><a href="temp_report_modify.jsp?reportID=<%= reportID %>">수정</a> <a href="report_regist.jsp?reportID=<%= reportID %>">다시 작성/제출</a></p>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpDeptSet">결재선 지정 (사용자ID/부서ID, 쉼표로):
<input type="hidden" name="usedType" value="RECOG"><input type="hidden" name="reportID" value="<%= reportID %>">
<input type="text" name="deptIDs"> 종류 <input type="text" name="types" value="user"> <input type="submit" value="지정"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoadm.HttpRecogSet">
<input type="hidden" name="reportID" value="<%= reportID %>"><input type="hidden" name="reportType" value="<%= reportType %>"><input type="submit" value="결재 상신"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpApproveSet">전자결재 (결재자 ID, 쉼표로):
<input type="hidden" name="reportID" value="<%= reportID %>"><input type="hidden" name="docReportID" value="<%= reportID %>"><input type="hidden" name="reportType" value="<%= reportType %>">
<input type="text" name="deptIDs"> <input type="hidden" name="deptTypes" value="user"> <input type="submit" value="결재 요청"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpApproveCancel">
<input type="hidden" name="reportID" value="<%= reportID %>"><input type="hidden" name="docReportID" value="<%= reportID %>"><input type="hidden" name="reportType" value="<%= reportType %>"><input type="submit" value="결재 요청 취소"></form>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
