<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.UserDelete" %><%
	// 사용자 삭제 (param userID): UserDelete writes the response.
	new UserDelete(request, response);
%>