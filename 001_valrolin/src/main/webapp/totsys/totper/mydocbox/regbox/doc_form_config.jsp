<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 집계문서 등록 2단계 (HttpFormReader → here → HttpDocRegister and its recurring variants).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String[][] configActions = {{"등록", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocRegister"}, {"정기 문서로 등록", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpRegularDocRegister"}, {"주기 문서로 등록", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpPeriodicalDocRegister"}, {"등록 (HttpDelFile)", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDelFile"}};
	boolean configPeriodical = true;
%><html>
<head><title>항목 설정</title></head>
<body>
<h1>항목 설정</h1>
<%@ include file="/totsys/common/inc/documents/form_config.jspf" %>
</body>
</html>
