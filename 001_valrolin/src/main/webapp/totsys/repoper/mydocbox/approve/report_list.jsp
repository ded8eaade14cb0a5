<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="kr.co.valrolin.beans.entity.Recog,kr.co.valrolin.beans.user.ApproveGet,kr.co.valrolin.lang.*" %><%
	// 결재함: reports waiting at my step of an approval line (reportType=READY, step RECOG 1), and
	// the steps I decided (reportType=COMPLETE), with the counts of both (ApproveGet).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String reportType = MString.checkNull(request.getParameter("reportType"), "READY");
	String findOption = request.getParameter("findOption");
	String filterValue = Encoder.toJava(request.getParameter("filterValue"));
	ApproveGet counts = new ApproveGet();
	counts.getApproveReadyCnt(userID);
	counts.getApproveCompleteCnt(userID);
	ApproveGet approve = new ApproveGet();
	if ("COMPLETE".equals(reportType)) {
		approve.getAppCompleteList(userID, Recog.COMP.ordinal(), Recog.FINAL_RECOG.ordinal(), findOption, filterValue);
	} else {
		approve.getApproveList(userID, Recog.PRSS.ordinal(), findOption, filterValue);
	}
	String[] docNames = approve.getDocName();
	String[] reportIDs = approve.getReportId();
	String[] reporters = approve.getReporter();
	String[] recogs = approve.getRecog();
%><html>
<head><title>결재함</title></head>
<body>
<h3>결재함 (<%= reportType %>)</h3>
<p><a href="report_list.jsp?reportType=READY">결재 대기 <%= counts.getReady() %></a> <a href="report_list.jsp?reportType=COMPLETE">결재 완료 <%= counts.getComplete() %></a></p>
<form method="post" action="report_list.jsp"><input type="hidden" name="reportType" value="<%= reportType %>">
<select name="findOption"><option value="docName">문서명</option><option value="deptName">요청부서</option><option value="requester">요청자</option><option value="reporter">보고자</option></select>
<input type="text" name="filterValue"> <input type="submit" value="찾기"></form>
<table border="1">
<tr><th>보고</th><th>문서</th><th>보고자</th><th>결재</th></tr>
<% for (int i = 0; i < approve.getTcount(); i++) { %>
<tr><td><a href="report_view.jsp?reportID=<%= reportIDs[i] %>&reportType=<%= reportType %>"><%= reportIDs[i] %></a></td><td><%= docNames[i] %></td><td><%= reporters[i] %></td><td><%= recogs[i] %></td></tr>
<% } %>
</table>
</body>
</html>
