<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.UserRegist" %><%
	// 사용자 등록 (params deptID, userID, passwd, userName, dutyName, phone, email, priority): UserRegist writes the response.
	new UserRegist(request, response);
%>