<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.service.TotReportService,kr.co.valrolin.service.vo.TotReportVO,kr.co.valrolin.lang.*" %><%
	// 하위부서 작성함: documents whose reports the departments under mine are writing (PRSS 4, 5).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReportService service = new TotReportService(pm);
		Map params = new HashMap();
		params.put("deptId", session.getAttribute("deptID"));
		params.put("findOption", request.getParameter("findOption"));
		params.put("filterValue", Encoder.toJava(request.getParameter("filterValue")));
		service.createSubProcessingReportListSearchQuery(params);
		List<TotReportVO> list = service.executeQuery(TotReportVO.class);
%><html>
<head><title>하위부서 작성함</title></head>
<body>
<h3>하위부서 작성함 (<%= service.getCountFromMainQuery() %>건)</h3>
<table border="1">
<tr><th>문서</th><th>이름</th><th>요청부서</th><th>마감</th></tr>
<% for (TotReportVO vo : list) { %>
<tr><td><%= vo.getDocId() %></td><td><%= vo.getDocName() %></td><td><%= vo.getDeptName() %></td><td><%= vo.getEndDate() %></td></tr>
<% } %>
</table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
