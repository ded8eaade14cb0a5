<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.UserModify" %><%
	// 사용자 수정 (params deptID, userID, userName, dutyName, phone, email, priority, sysAuth): UserModify writes the response.
	new UserModify(request, response);
%>