<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, java.text.SimpleDateFormat, javax.jdo.PersistenceManager,
		kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.service.StatisticsService, kr.co.valrolin.lang.MString" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 통계 (집계·제출): requests started between stDate and edDate (yyyy-MM-dd) counted per day,
	// month or year (dateType), for everybody (organId/deptId ALL), one organ (deptSchoolType D:
	// departments without a grade, S: with one) or one department.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("dateType", MString.checkNull(request.getParameter("dateType"), "day"));
	params.put("stDate", MString.checkNull(request.getParameter("stDate"), day.format(new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L))));
	params.put("edDate", MString.checkNull(request.getParameter("edDate"), day.format(new Date())));
	params.put("organId", MString.checkNull(request.getParameter("organId"), "ALL"));
	params.put("deptId", MString.checkNull(request.getParameter("deptId"), "ALL"));
	params.put("deptSchoolType", MString.checkNull(request.getParameter("deptSchoolType")));
	String form = "<form method=\"get\" action=\"statistics.jsp\">"
			+ "<select name=\"dateType\"><option value=\"day\">일</option><option value=\"month\""
			+ ("month".equals(params.get("dateType")) ? " selected" : "") + ">월</option><option value=\"year\""
			+ ("year".equals(params.get("dateType")) ? " selected" : "") + ">년</option></select>"
			+ " <input type=\"text\" name=\"stDate\" value=\"" + params.get("stDate") + "\">"
			+ " ~ <input type=\"text\" name=\"edDate\" value=\"" + params.get("edDate") + "\">"
			+ " 기관 <input type=\"text\" name=\"organId\" value=\"" + params.get("organId") + "\">"
			+ " 부서 <input type=\"text\" name=\"deptId\" value=\"" + params.get("deptId") + "\">"
			+ " <select name=\"deptSchoolType\"><option value=\"\">전체</option><option value=\"D\">등급 없음</option>"
			+ "<option value=\"S\">등급 있음</option></select> <input type=\"submit\" value=\"조회\"></form>";
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		StatisticsService service = new StatisticsService(pm);
		List byDate;
		try {
			byDate = service.getStatisticsByDate(params);
		} catch (java.text.ParseException ex) {
			out.println("<html><body><p>날짜는 yyyy-MM-dd: " + ex.getMessage() + "</p>" + form + "</body></html>");
			return;
		}
		Object[] all = (Object[]) service.getStatisticsForAll(params).get(0);
%><html>
<head><title>통계</title></head>
<body>
<p><menu:trail/></p>
<%= form %>
<table border="1">
<tr><th>기간</th><th>집계진행</th><th>집계종료</th><th>접수</th><th>제출진행</th><th>제출완료</th></tr>
<%
		for (Object o : byDate) {
			Object[] row = (Object[]) o;
%><tr><td><%= row[0] %></td><td><%= row[1] %></td><td><%= row[2] %></td><td><%= row[3] %></td><td><%= row[4] %></td><td><%= row[5] %></td></tr>
<%
		}
%><tr><th>합계</th><td><%= all[0] %></td><td><%= all[1] %></td><td><%= all[2] %></td><td><%= all[3] %></td><td><%= all[4] %></td></tr>
</table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
