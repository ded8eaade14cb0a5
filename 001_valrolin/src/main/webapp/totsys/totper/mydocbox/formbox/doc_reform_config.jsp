<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 양식함 양식 재설계 2단계 (HttpReFormReader isAdmin=form → here → HttpDocReFormConfig).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String[][] configActions = {{"양식 변경", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocReFormConfig"}};
	boolean configPeriodical = false;
	// HttpDocReFormConfig goes on to modifySuccTargetURI + "?docID=".
	session.setAttribute("modifySuccTargetURI", "/totsys/totper/mydocbox/prssbox/doc_view.jsp");
%><html>
<head><title>항목 설정</title></head>
<body>
<h1>항목 설정</h1>
<%@ include file="/totsys/common/inc/documents/form_config.jspf" %>
</body>
</html>
