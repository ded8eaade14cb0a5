<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.user.ApproveGet,kr.co.valrolin.service.TotReportService,kr.co.valrolin.service.vo.TotReportVO,kr.co.valrolin.lang.*" %><%
	// 임시보관함: my department's reports being written or in approval (PRSS 4, 5);
	// reportType=RECOG: the reports waiting at my step of an approval line (ApproveGet).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String deptID = (String) session.getAttribute("deptID");
	String reportType = MString.checkNull(request.getParameter("reportType"), "TEMP");
	String findOption = request.getParameter("findOption");
	String filterValue = Encoder.toJava(request.getParameter("filterValue"));
%><html>
<head><title>임시보관함</title></head>
<body>
<h3>임시보관함 (<%= reportType %>)</h3>
<p><a href="report_list.jsp?reportType=TEMP">작성중</a> <a href="report_list.jsp?reportType=RECOG">내 결재 차례</a></p>
<%
	if ("RECOG".equals(reportType)) {
		ApproveGet approve = new ApproveGet();
		approve.getApproveList(userID, Recog.NOT_RECOG.ordinal(), findOption, filterValue);
		String[] docNames = approve.getDocName();
		String[] reportIDs = approve.getReportId();
		String[] reporters = approve.getReporter();
		String[] steps = approve.getCurrentRepoAdm();
%><table border="1">
<tr><th>보고</th><th>문서</th><th>보고자</th><th>결재 단계</th></tr>
<% for (int i = 0; i < approve.getTcount(); i++) { %>
<tr><td><a href="/totsys/repoper/mydocbox/approve/report_view.jsp?reportID=<%= reportIDs[i] %>&reportType=READY"><%= reportIDs[i] %></a></td><td><%= docNames[i] %></td><td><%= reporters[i] %></td><td><%= steps[i] %></td></tr>
<% } %>
</table>
<%
	} else {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			TotReportService service = new TotReportService(pm);
			Map params = new HashMap();
			params.put("deptId", deptID);
			params.put("findOption", findOption);
			params.put("filterValue", filterValue);
			service.createProcessingReportListSearchQuery(params);
			List<TotReportVO> list = service.executeQuery(TotReportVO.class);
%><table border="1">
<tr><th>보고</th><th>문서</th><th>요청부서</th><th>작성자</th><th>마감</th><th>상태</th><th></th></tr>
<% for (TotReportVO vo : list) { %>
<tr><td><a href="report_view.jsp?reportID=<%= vo.getId() %>&totperInfo=true&reportType=TEMP"><%= vo.getId() %></a></td><td><%= vo.getDocName() %></td><td><%= vo.getDeptName() %></td>
<td><%= vo.getOwnerName() %></td><td><%= vo.getEndDate() %></td><td><%= TotReportProcess.values()[vo.getPrss()] %></td>
<td><a href="temp_report_modify.jsp?reportID=<%= vo.getId() %>">수정</a></td></tr>
<% } %>
</table>
<%
		} finally {
			pm.close();
		}
		// AllReportList: the same box read by the JSP bean
		AllReportList all = new AllReportList();
		all.executeQuery(deptID, findOption, filterValue);
		String[] ids = all.getId();
		String[] names = all.getNameList();
%><p>AllReportList <%= all.getCount() %>건:
<% for (int i = 0; i < all.getCount(); i++) { %> [<%= ids[i] %> <%= names[i] %>]<% } %></p>
<% } %>
</body>
</html>
