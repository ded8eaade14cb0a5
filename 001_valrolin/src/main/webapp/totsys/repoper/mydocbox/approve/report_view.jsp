<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*" %><%
	// A report at my approval step: approve, return, approve by delegation or give the final
	// approval (HttpRecogUpdate), or edit its data first (ApproveReportModifyer).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	session.setAttribute("modifySuccTargetURI", "/totsys/repoper/mydocbox/approve/report_list.jsp");
	String modifyAction = "/servlet/kr.co.valrolin.beans.totsys.report.ApproveReportModifyer";
	String isRecog = "recog";
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
		Repoadm current = totReport.getCurrentRepoadm();
%><html>
<head><title>결재</title></head>
<body>
<%@ include file="/totsys/repoper/mydocbox/inc/report.jspf" %>
<% if (current != null) { %>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoadm.HttpRecogUpdate"><input type="hidden" name="repoadminID" value="<%= current.getId() %>">
<select name="repoadmType"><option value="<%= Recog.NOT_RECOG.ordinal() %>">승인</option><option value="<%= Recog.RETURN_RECOG.ordinal() %>">반려</option>
<option value="<%= Recog.ARBITRARY.ordinal() %>">전결</option><option value="<%= Recog.FINAL_RECOG.ordinal() %>">최종 결재</option></select>
의견 <input type="text" name="contents"> <input type="submit" value="결재"></form>
<% } %>
<%@ include file="/totsys/repoper/mydocbox/inc/modify_form.jspf" %>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
