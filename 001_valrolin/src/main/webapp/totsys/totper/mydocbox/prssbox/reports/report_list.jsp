<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager,
		kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*,
		kr.co.valrolin.beans.totsys.report.Report, kr.co.valrolin.beans.totsys.report.ReportList,
		kr.co.valrolin.service.PrssReportsService, kr.co.valrolin.service.vo.*,
		kr.co.valrolin.lang.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 진행 현황: the receivers of one request (docID) and how far each has got. listType is a
	// TotReportProcess ordinal (-1 all, NOT_REPORT not yet submitted); forms post to HttpReportPrssChange.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	int listType = MInteger.parseInt(request.getParameter("listType"), -1);
	String docType = MString.checkNull(request.getParameter("docType"));
	String findOption = MString.checkNull(request.getParameter("findOption"));
	String filterValue = Encoder.toJava(MString.checkNull(request.getParameter("filterValue")));
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	Report report = new Report();
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
		PrssReportsService service = new PrssReportsService(pm);
		ReportCountVO counts = (ReportCountVO) service.getReportCountByDocId(docID, "N").get(0);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("docId", docID);
		params.put("listType", listType);
		params.put("findOption", findOption);
		params.put("filterValue", filterValue);
		service.createPrssReportListSearchQuery(params);
		List rows = service.executeQuery(HashMap.class);
%><html>
<head><title>진행 현황</title></head>
<body>
<p><menu:trail/></p>
<h1><%= totDoc.getName() %></h1>
<p>전체 <%= report.getAllCount(docID) %>, 제출 <%= report.getSendCount(docID) %>,
미제출(NOT) <%= report.getNotCount(docID) %>, 통보 <%= report.getNoteCount(docID) %></p>
<p>(PrssReportsService) 전체 <%= counts.getAllCount() %>, 제출 <%= counts.getSendCount() %>,
미제출(NOT) <%= counts.getNotCount() %>, 통보 <%= counts.getNoteCount() %></p>
<form method="post" action="report_list.jsp">
	<input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="docType" value="<%= docType %>">
	<select name="listType">
		<option value="-1">전체</option>
		<option value="<%= TotReportProcess.COMP.ordinal() %>" <%= listType == TotReportProcess.COMP.ordinal() ? "selected" : "" %>>제출</option>
		<option value="<%= TotReportProcess.NOT_REPORT.ordinal() %>" <%= listType == TotReportProcess.NOT_REPORT.ordinal() ? "selected" : "" %>>미제출</option>
		<option value="<%= TotReportProcess.NOT.ordinal() %>" <%= listType == TotReportProcess.NOT.ordinal() ? "selected" : "" %>>해당없음</option>
	</select>
	<select name="findOption">
		<option value="mDept.name">부서명</option>
		<option value="mUser.name" <%= "mUser.name".equals(findOption) ? "selected" : "" %>>담당자</option>
	</select>
	<input type="text" name="filterValue" value="<%= filterValue %>">
	<input type="submit" value="조회">
</form>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReportPrssChange"
	onsubmit="var ids = []; this.querySelectorAll('input[name=checkReportID]:checked').forEach(function (c) { ids.push(c.value); }); this.changeReportID.value = ids.join(',');">
<input type="hidden" name="changeReportID">
<input type="hidden" name="docID" value="<%= docID %>">
<input type="hidden" name="docType" value="<%= docType %>">
<input type="hidden" name="listType" value="<%= listType %>">
<table border="1">
<tr><th></th><th>부서</th><th>담당자</th><th>상태</th><th>제출일</th><th>첨부</th><th>비고</th></tr>
<%
		for (Object o : rows) {
			Map row = (Map) o;
%><tr><td><input type="checkbox" name="checkReportID" value="<%= row.get("ID") %>"></td>
<td><a href="report_view.jsp?reportID=<%= row.get("ID") %>&docType=<%= docType %>"><%= row.get("DEPTNAME") %></a></td>
<td><%= MString.checkNull((String) row.get("OWNERNAME")) %></td>
<td><%= TotReportProcess.values()[((Number) row.get("PRSS")).intValue()] %></td>
<td><%= row.get("SUBMITDATE") == null ? "" : row.get("SUBMITDATE") %></td>
<td><%= row.get("ISATTACHMENTS") %></td><td><%= row.get("ISNOTE") %></td></tr>
<%
		}
%></table>
<select name="changePrss"><option value="accept">접수 상태로</option><option value="return">반송</option></select>
반송 사유 <input type="text" name="contents">
<input type="submit" value="상태 변경">
</form>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.totper.HttpReReportCancle">재보고 요청 취소: 보고 <input type="text" name="reportID" size="6"> <input type="submit" value="취소"></form>
<%
		// 처리상태별 수신처 (ReportList): listType picks the status group, -1 every status.
		ReportList reportList = new ReportList();
		reportList.executeQuery(docID, listType);
%><h2>수신처 (<%= reportList.getCount() %>)</h2>
<table border="1">
<tr><th>기관</th><th>상위부서</th><th>부서</th><th>담당자</th><th>상태</th><th>비고</th></tr>
<%
		for (int i = 0; i < reportList.getCount(); i++) {
%><tr><td><%= MString.checkNull(reportList.getOrganNameOfUpperDept()[i]) %></td>
<td><%= MString.checkNull(reportList.getUpperNameList()[i]) %></td>
<td><%= reportList.getDeptNameList()[i] %></td>
<td><%= MString.checkNull(reportList.getUserIDList()[i]) %></td>
<td><%= TotReportProcess.values()[Integer.parseInt(reportList.getPrssList()[i])] %></td>
<td><%= reportList.getNoteList()[i] %></td></tr>
<%
		}
%></table>
<h2>수신 부서</h2>
<p><%
		for (Object o : service.getReportDeptListByDocId(docID)) {
			CodeVO code = (CodeVO) o;
%><%= code.getValue() %> <%= MString.checkNull(code.getCode()) %>; <%
		}
%></p>
<p><a href="../tot_reports/total_reports.jsp?docID=<%= docID %>&docType=<%= docType %>">총괄</a></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
