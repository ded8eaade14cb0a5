<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, java.text.SimpleDateFormat, java.math.BigDecimal,
		javax.jdo.PersistenceManager, javax.jdo.Query, javax.jdo.Transaction,
		kr.co.valrolin.beans.entity.DayCount, kr.co.valrolin.beans.entity.util.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 사용자 현황 (system administrator): the number of users (not deleted) is kept as today's
	// DayCount, one per day, and the days are listed, latest first.
	if (session.getAttribute("userID") == null || !Integer.valueOf(9).equals(session.getAttribute("sysAuth"))) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	Transaction tx = pm.currentTransaction();
	try {
		Query users = pm.newQuery("javax.jdo.query.SQL", "SELECT COUNT(*) FROM MOUMI_MUSER WHERE DEL_TYPE = 'N'");
		int userCount = ((BigDecimal) ((List) users.execute()).get(0)).intValue();
		tx.begin();
		Query todays = pm.newQuery(DayCount.class, "writeDate == day");
		todays.declareParameters("String day");
		List<DayCount> found = (List<DayCount>) todays.execute(today);
		DayCount dayCount = found.isEmpty() ? new DayCount() : found.get(0);
		dayCount.setWriteDate(today);
		dayCount.setCount(userCount);
		pm.makePersistent(dayCount);
		tx.commit();
		Query query = pm.newQuery(DayCount.class);
		query.setOrdering("writeDate descending");
		List<DayCount> days = (List<DayCount>) query.execute();
%><html>
<head><title>사용자 현황</title></head>
<body>
<p><menu:trail/></p>
<table border="1">
<tr><th>날짜</th><th>사용자 수</th></tr>
<%
		for (DayCount day : days) {
%><tr><td><%= day.getWriteDate() %></td><td><%= day.getCount() %></td></tr>
<%
		}
%></table>
</body>
</html><%
	} finally {
		if (tx.isActive()) {
			tx.rollback();
		}
		pm.close();
	}
%>
