<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.beans.user.UserModify" %><%
	// 사용자 연락처, 권한, 겸직 변경 (params userID, phone, email, findOption = sysAuth, rdDualPostYn): UserModify writes the response.
	new UserModify(request, response);
%>