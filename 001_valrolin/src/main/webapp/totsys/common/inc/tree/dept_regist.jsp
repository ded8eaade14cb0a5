<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.DeptRegist" %><%
	// 부서 등록 (params id, name, addr, phone, upperId, selType, priority, location): DeptRegist writes the response.
	new DeptRegist(request, response);
%>