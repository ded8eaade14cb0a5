<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*" %><%
	// 항목 설정 변경: the items of a request's or form's present form set anew and posted to
	// HttpDocFormModifyer, which comes back to modifySuccTargetURI + "&regSuccNum=".
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long formDocID = MLong.parseLong(request.getParameter("docID"), null);
	if (formDocID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	PersistenceManager formPm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		session.setAttribute("docForm", ((TotDoc) formPm.getObjectById(TotDoc.class, formDocID)).getForm());
	} finally {
		formPm.close();
	}
	session.setAttribute("modifySuccTargetURI", "/totsys/totper/mydocbox/prssbox/doc_view.jsp?docID=" + formDocID);
	String[][] configActions = {{"항목 설정 변경", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocFormModifyer"}};
	boolean configPeriodical = false;
%><html>
<head><title>항목 설정 변경</title></head>
<body>
<h1>항목 설정 변경 (<%= formDocID %>)</h1>
<%@ include file="/totsys/common/inc/documents/form_config.jspf" %>
</body>
</html>
