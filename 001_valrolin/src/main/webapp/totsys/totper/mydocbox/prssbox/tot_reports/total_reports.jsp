<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager,
		kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*,
		kr.co.valrolin.beans.totsys.report.ReportsView, kr.co.valrolin.beans.totsys.report.tots.ReportsViewer,
		kr.co.valrolin.service.PrssReportsService, kr.co.valrolin.service.vo.ReportTotalVO,
		kr.co.valrolin.lang.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 진행 총괄: every report of a request (docID) and of the requests it was handed on to, each
	// drawn in the request's form. searchType: -1 all, COMP submitted only, other: not submitted.
	// Status changes post to HttpReportPrssChange2.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	String docType = MString.checkNull(request.getParameter("docType"));
	int searchType = MInteger.parseInt(request.getParameter("searchType"), -1);
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
		PrssReportsService service = new PrssReportsService(pm);
		ReportTotalVO total = (ReportTotalVO) service.getReportTotalByDocId(docID).get(0);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docId", docID);
		params.put("listType", -1);
		service.createPrssTotalReportsSearchQuery(params);
		List rows = service.executeQuery(HashMap.class);
		ReportsViewer viewer = new ReportsViewer(totDoc);
		viewer.setReportDataAll(null, searchType);
		ReportsView reportsView = viewer.getReportsView();
		String[] reports = viewer.getTotalReportNBSPList("view");
%><html>
<head><title>진행 총괄</title></head>
<body>
<p><menu:trail/></p>
<h1><%= totDoc.getName() %></h1>
<p>대상 <%= total.getAllCnt() %> (기관 <%= total.getAllOrganCnt() %>, 1급 <%= total.getAllGrade1Cnt() %>,
2급 <%= total.getAllGrade2Cnt() %>, 3급 <%= total.getAllGrade3Cnt() %>, 4급 <%= total.getAllGrade4Cnt() %>,
5급 이상 <%= total.getAllGrade5Cnt() %>)</p>
<p>제출 <%= total.getTotReportCnt() %> (기관 <%= total.getOrganReportCnt() %>, 1급 <%= total.getGrade1ReportCnt() %>,
2급 <%= total.getGrade2ReportCnt() %>, 3급 <%= total.getGrade3ReportCnt() %>, 4급 <%= total.getGrade4ReportCnt() %>,
5급 이상 <%= total.getGrade5ReportCnt() %>)</p>
<p><a href="../tot_report/total_report.jsp?docID=<%= docID %>&docType=<%= docType %>">합계</a></p>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReportPrssChange2"
	onsubmit="var ids = []; this.querySelectorAll('input[name=checkReportID]:checked').forEach(function (c) { ids.push(c.value); }); this.changeReportID.value = ids.join(',');">
<input type="hidden" name="changeReportID">
<input type="hidden" name="docID" value="<%= docID %>">
<input type="hidden" name="docType" value="<%= docType %>">
<table border="1">
<tr><th></th><th>단계</th><th>부서</th><th>담당자</th><th>상태</th><th>제출일</th></tr>
<%
		for (Object o : rows) {
			Map row = (Map) o;
%><tr><td><input type="checkbox" name="checkReportID" value="<%= row.get("ID") %>"></td>
<td><%= row.get("DEPTNO") %></td>
<td><%= row.get("DEPTNAME") %></td>
<td><%= MString.checkNull((String) row.get("OWNERNAME")) %></td>
<td><%= TotReportProcess.values()[((Number) row.get("PRSS")).intValue()] %></td>
<td><%= row.get("SUBMITDATE") == null ? "" : row.get("SUBMITDATE") %></td></tr>
<%
		}
%></table>
<select name="changePrss"><option value="accept">접수 상태로</option><option value="return">반송</option></select>
반송 사유 <input type="text" name="contents">
<input type="submit" value="상태 변경">
</form>
<h2>보고 내용 (<%= reportsView.getCount() %>, 미제출(NOT) <%= reportsView.getNotCount() %>)</h2>
<p><a href="total_reports.jsp?docID=<%= docID %>&docType=<%= docType %>">전체</a>
<a href="total_reports.jsp?docID=<%= docID %>&docType=<%= docType %>&searchType=<%= TotReportProcess.COMP.ordinal() %>">제출</a>
<a href="total_reports.jsp?docID=<%= docID %>&docType=<%= docType %>&searchType=<%= TotReportProcess.ACCEPT.ordinal() %>">미제출</a></p>
<%
		for (int i = 0; i < reportsView.getCount(); i++) {
%><h3><%= reportsView.getPartNameList()[i] %> <%= reportsView.getDeptNameList()[i] %> <%= reportsView.getUserNameList()[i] %>
(<%= TotReportProcess.values()[reportsView.getPrssList()[i]] %>)</h3>
<%= reports[i] %>
<p>비고 <%= reportsView.getNoteList()[i] %></p>
<%
		}
%></body>
</html><%
	} finally {
		pm.close();
	}
%>
