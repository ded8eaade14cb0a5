<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, java.text.SimpleDateFormat, java.lang.management.ManagementFactory,
		javax.jdo.PersistenceManager, javax.jdo.Query, javax.jdo.Transaction,
		kr.co.valrolin.beans.entity.CpuPercent, kr.co.valrolin.beans.entity.util.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 시스템 사용 현황 (system administrator): each visit stores the machine's CPU load at that
	// moment as a CpuPercent and lists the latest 20 samples.
	if (session.getAttribute("userID") == null || !Integer.valueOf(9).equals(session.getAttribute("sysAuth"))) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	double load = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getSystemCpuLoad();
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	Transaction tx = pm.currentTransaction();
	try {
		tx.begin();
		CpuPercent sample = new CpuPercent();
		sample.setWriteDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		sample.setPercent(load < 0 ? 0 : (int) Math.round(load * 100));
		pm.makePersistent(sample);
		tx.commit();
		Query query = pm.newQuery(CpuPercent.class);
		query.setOrdering("writeDate descending");
		query.setRange(0, 20);
		List<CpuPercent> samples = (List<CpuPercent>) query.execute();
%><html>
<head><title>시스템 사용 현황</title></head>
<body>
<p><menu:trail/></p>
<table border="1">
<tr><th>시각</th><th>CPU(%)</th></tr>
<%
		for (CpuPercent cpu : samples) {
%><tr><td><%= cpu.getWriteDate() %></td><td><%= cpu.getPercent() %></td></tr>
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
