<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.DeptModify" %><%
	// 부서 수정 (params oldID, name, addr, phone, upperId, selType, priority, location): DeptModify writes the response.
	new DeptModify(request, response);
%>