<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,java.text.SimpleDateFormat,javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.user.UserApproModify,kr.co.valrolin.service.TotReportService,kr.co.valrolin.service.vo.TotReportVO,kr.co.valrolin.lang.*" %><%
	// 제출함: submitted reports (PRSS 6, 12, 14), mine (reportType=COMP) or my department's
	// (reportType=END, submitted between stDate and edDate), with the approval and confidential
	// flags: UserApproModify (strGubun), SubmitReport.updateSecuOptn (secuIDs), and
	// TotReportService.updateApproForReport / updateSecuYnForReport (act=appro|secu).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	if (request.getParameter("strGubun") != null) {
		new UserApproModify(request, response);
		return;
	}
	String deptID = (String) session.getAttribute("deptID");
	String reportType = MString.checkNull(request.getParameter("reportType"), "COMP");
	String findOption = request.getParameter("findOption");
	String filterValue = Encoder.toJava(request.getParameter("filterValue"));
	SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	String stDate = MString.checkNull(request.getParameter("stDate"), day.format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000)));
	String edDate = MString.checkNull(request.getParameter("edDate"), day.format(new Date()));

	if (request.getParameter("secuIDs") != null) {
		List<Long> secuIDs = new ArrayList<Long>();
		for (String id : request.getParameter("secuIDs").split(",")) secuIDs.add(Long.valueOf(id.trim()));
		new SubmitReport().updateSecuOptn(secuIDs, "Y".equals(request.getParameter("secuYn")));
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReportService service = new TotReportService(pm);
		String act = request.getParameter("act");
		Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
		if (act != null && reportID != null) {
			Transaction tx = pm.currentTransaction();
			try {
				tx.begin();
				if ("appro".equals(act)) service.updateApproForReport(reportID, MInteger.parseInt(request.getParameter("appro"), 0));
				else if ("secu".equals(act)) service.updateSecuYnForReport(reportID, request.getParameter("secuYn"));
				tx.commit();
			} finally {
				if (tx.isActive()) tx.rollback();
			}
		}
		Map params = new HashMap();
		params.put("userId", userID);
		params.put("deptId", deptID);
		params.put("sysAuth", SysAuth.values()[(Integer) session.getAttribute("sysAuth")]);
		params.put("stDate", stDate);
		params.put("edDate", edDate);
		params.put("findOption", findOption);
		params.put("filterValue", filterValue);
		service.createReportListSearchQuery(params, reportType);
		List<TotReportVO> list = service.executeQuery(TotReportVO.class);
%><html>
<head><title>제출함</title></head>
<body>
<h3>제출함 (<%= reportType %>)</h3>
<p><a href="report_list.jsp?reportType=COMP">내 제출</a> <a href="report_list.jsp?reportType=END">부서 제출</a>
(<%= stDate %> ~ <%= edDate %>, <%= service.getCountFromMainQuery() %>건)</p>
<table border="1">
<tr><th>보고</th><th>문서</th><th>요청부서</th><th>작성자</th><th>제출일</th><th>상태</th><th>결재</th><th>대외비</th><th></th></tr>
<% for (TotReportVO vo : list) { %>
<tr><td><%= vo.getId() %></td><td><%= vo.getDocName() %></td><td><%= vo.getDeptName() %></td><td><%= vo.getOwnerName() %></td>
<td><%= vo.getSubmitDate() %></td><td><%= TotReportProcess.values()[vo.getPrss()] %></td><td><%= vo.getAppro() %></td><td><%= vo.getSecuYn() %></td>
<td><a href="report_list.jsp?reportType=<%= reportType %>&act=secu&secuYn=<%= "Y".equals(vo.getSecuYn()) ? "N" : "Y" %>&reportID=<%= vo.getId() %>">대외비 바꾸기</a>
<a href="report_list.jsp?reportType=<%= reportType %>&act=appro&appro=<%= Integer.valueOf(1).equals(vo.getAppro()) ? 0 : 1 %>&reportID=<%= vo.getId() %>">결재 바꾸기</a></td></tr>
<% } %>
</table>
<%
	} finally {
		pm.close();
	}
	// SubmitReport: the same box read by the JSP bean (mine, or my department's for END)
	SubmitReport submit = new SubmitReport();
	if ("END".equals(reportType)) submit.executeQuery2(deptID, findOption, filterValue);
	else submit.executeQuery(userID, findOption, filterValue);
	String[] ids = submit.getId();
	String[] names = submit.getNameList();
	String[] secu = submit.getSecuOptn();
%><p>SubmitReport <%= submit.getCount() %>건:
<% for (int i = 0; i < submit.getCount(); i++) { %> [<%= ids[i] %> <%= names[i] %> <%= secu == null ? "" : "대외비 " + secu[i] %>]<% } %></p>
<form method="post" action="report_list.jsp">대외비 지정 (보고 ID, 쉼표로) <input type="text" name="secuIDs">
<select name="secuYn"><option value="Y">지정</option><option value="N">해제</option></select><input type="hidden" name="reportType" value="<%= reportType %>"><input type="submit" value="적용"></form>
<% for (int i = 0; i < submit.getCount(); i++) { %>
<form method="post" action="report_list.jsp">결재 표시 (UserApproModify): 보고 <%= ids[i] %><input type="hidden" name="reportID" value="<%= ids[i] %>">
<input type="hidden" name="userID" value=",<%= submit.getUserId()[i] %>"><input type="hidden" name="reportType" value="<%= reportType %>">
<select name="strGubun"><option value="1">지정</option><option value="0">해제</option></select><input type="submit" value="적용"></form>
<% } %>
</body>
</html>
