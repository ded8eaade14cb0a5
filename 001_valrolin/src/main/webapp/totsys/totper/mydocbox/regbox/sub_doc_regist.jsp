<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.text.SimpleDateFormat, java.util.Date, javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.*,
		kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*" %><%
	// 하위 배포: a received request (the report reportID) is sent on to lower units as a sub-request
	// with the same form, posted to HttpSubDocRegist (which comes back here when it fails).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	if (reportID == null) {
		out.println("<p>reportID?</p>");
		return;
	}
	SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport report = (TotReport) pm.getObjectById(TotReport.class, reportID);
		TotDoc doc = report.getTotDoc();
%><html>
<head><title>하위 배포</title></head>
<body>
<h1>하위 배포: <%= doc.getName() %> (보고 <%= reportID %>, <%= report.getProcess() %>)</h1>
<div><%= doc.getForm() %></div>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.doc.HttpSubDocRegist">
<input type="hidden" name="reportID" value="<%= reportID %>">
<input type="hidden" name="copyForm" value="<%= doc.getForm().replace("&", "&amp;").replace("\"", "&quot;") %>">
<table border="1">
<tr><td>문서명 (docName)</td><td><input type="text" name="docName" value="<%= doc.getName().replace("\"", "&quot;") %>" size="60"></td></tr>
<tr><td>시작 (stDate, stTime 시)</td><td><input type="text" name="stDate" value="<%= day.format(new Date()) %>"> <input type="text" name="stTime" value="09" size="2"></td></tr>
<tr><td>종료 (edDate, edTime 시)</td><td><input type="text" name="edDate" value="<%= day.format(doc.getEndDate()) %>"> <input type="text" name="edTime" value="18" size="2"></td></tr>
<tr><td>상태 (prss)</td><td><select name="prss"><option>PRSS</option><option>REG</option></select></td></tr>
<tr><td>접수 제한 (acceptanceLimitStrategy, submitLimit)</td><td><select name="acceptanceLimitStrategy">
	<option>UnlimitStrategy</option><option>LimitByDeadlineStrategy</option><option>LimitBySubmitDateStrategy</option><option>LimitByWriteDateStrategy</option></select>
	<input type="text" name="submitLimit" value="10000" size="6"></td></tr>
<tr><td>시행번호 (execNum, execDate)</td><td><input type="text" name="execNum" size="6"> <input type="text" name="execDate" size="10"></td></tr>
<tr><td>열람 권한 (accAuth)</td><td><select name="accAuth"><option value="0">본인</option><option value="1">부서</option></select></td></tr>
<tr><td>대상 (deptIDs, deptTypes)</td><td><input type="text" name="deptIDs"> <input type="text" name="deptTypes"></td></tr>
<tr><td>공지 (notify)</td><td><textarea name="notify" rows="3" cols="60"></textarea></td></tr>
</table>
<input type="submit" value="배포">
</form>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
