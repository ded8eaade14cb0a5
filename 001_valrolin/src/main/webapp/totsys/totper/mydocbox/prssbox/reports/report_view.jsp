<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, java.net.URLEncoder,
		kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*,
		kr.co.valrolin.beans.totsys.report.ReportView, kr.co.valrolin.beans.totsys.report.DynaReportViewer,
		kr.co.valrolin.lang.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// One receiver's report (reportID) of a request: who sent what, and its data in the form.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	String docType = MString.checkNull(request.getParameter("docType"));
	if (reportID == null) {
		out.println("<p>reportID?</p>");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
		TotDoc totDoc = totReport.getTotDoc();
		ReportView reportView = new ReportView();
		reportView.executeQuery(reportID, totDoc.getId(), totReport.getDept(), totReport.getUser());
		DynaReportViewer viewer = new DynaReportViewer(totDoc, 0);
		viewer.setReportData(totReport.getDept(), totReport.getUser());
		String html = viewer.getReportNBSP();
%><html>
<head><title>보고 내용</title></head>
<body>
<p><menu:trail/></p>
<h1><%= totDoc.getName() %></h1>
<p>부서 <%= reportView.getDeptName() %>, 보고자 <%= reportView.getUserName() %> (<%= MString.checkNull(totReport.getUser()) %>),
등록 <%= reportView.getRegDate() %>, 상태 <%= totReport.getProcess() %></p>
<p>비고 <%= reportView.getNote() %></p>
<%= html == null ? "<p>제출 자료 없음</p>" : html %>
<p>첨부: <%
		for (String fileName : totReport.getAttachments().keySet()) {
%><a href="/servlet/kr.co.valrolin.text.html.HttpViewer?reportID=<%= reportID %>&fileName=<%= URLEncoder.encode(fileName, "UTF-8") %>&saveAs=<%= URLEncoder.encode(fileName, "UTF-8") %>"><%= fileName %></a> <%
		}
%></p>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReportPrssChange">
<input type="hidden" name="url" value="report_view">
<input type="hidden" name="docID" value="<%= totDoc.getId() %>">
<input type="hidden" name="docType" value="<%= docType %>">
<input type="hidden" name="changeReportID" value="<%= reportID %>">
<select name="changePrss"><option value="accept">접수 상태로</option><option value="return">반송</option></select>
반송 사유 <input type="text" name="contents">
<input type="submit" value="상태 변경">
</form>
<p><a href="report_list.jsp?docID=<%= totDoc.getId() %>&docType=<%= docType %>">목록</a></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
