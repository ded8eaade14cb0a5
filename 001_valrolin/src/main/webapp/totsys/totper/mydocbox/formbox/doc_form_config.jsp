<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 양식 등록 2단계 (HttpFormReader with docGroupID 1 → here → HttpDocRegister).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String[][] configActions = {{"등록", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocRegister"}};
	boolean configPeriodical = false;
%><html>
<head><title>항목 설정</title></head>
<body>
<h1>항목 설정</h1>
<%@ include file="/totsys/common/inc/documents/form_config.jspf" %>
</body>
</html>
