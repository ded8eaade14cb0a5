<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.beans.user.UserModifyPer" %><%
	// 내 연락처 변경 (params userID, phone, email): UserModifyPer writes the response.
	new UserModifyPer(request, response);
%>