<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, java.text.SimpleDateFormat, javax.jdo.PersistenceManager, javax.jdo.Query,
		kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.MString" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 문서 현황 (system administrator): requests registered per day since stDate (yyyy-MM-dd,
	// default a month back), with their reports and how many of those were submitted.
	if (session.getAttribute("userID") == null || !Integer.valueOf(9).equals(session.getAttribute("sysAuth"))) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String stDate = MString.checkNull(request.getParameter("stDate"),
			new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30 * 24 * 3600 * 1000L)));
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Query query = pm.newQuery("javax.jdo.query.SQL",
				"SELECT TO_CHAR(DC.REG_DATE, 'YYYY-MM-DD') AS DAY, COUNT(DISTINCT DC.ID) AS DOCS, COUNT(RT.ID) AS REPORTS,"
				+ " SUM(CASE WHEN RT.PRSS IN (6, 12) THEN 1 ELSE 0 END) AS SUBMITTED"
				+ " FROM MOUMI_TOT_DOC DC LEFT OUTER JOIN MOUMI_TOT_REPORT RT ON RT.DOC_ID = DC.ID AND RT.DEL_TYPE = 'N'"
				+ " WHERE DC.DEL_TYPE = 'N' AND DC.GROUP_ID = 2 AND DC.REG_DATE >= TO_DATE(:stDate, 'YYYY-MM-DD')"
				+ " GROUP BY TO_CHAR(DC.REG_DATE, 'YYYY-MM-DD') ORDER BY DAY DESC");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("stDate", stDate);
		List rows = (List) query.executeWithMap(params);
%><html>
<head><title>문서 현황</title></head>
<body>
<p><menu:trail/></p>
<form method="get" action="doc_check.jsp"><input type="text" name="stDate" value="<%= stDate %>"> <input type="submit" value="조회"></form>
<table border="1">
<tr><th>날짜</th><th>집계문서</th><th>수신처</th><th>제출</th></tr>
<%
		for (Object o : rows) {
			Object[] row = (Object[]) o;
%><tr><td><%= row[0] %></td><td><%= row[1] %></td><td><%= row[2] %></td><td><%= row[3] %></td></tr>
<%
		}
%></table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
