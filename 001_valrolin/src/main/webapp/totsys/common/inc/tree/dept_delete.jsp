<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.DeptDelete" %><%
	// 부서 삭제 (param id): DeptDelete writes the response.
	new DeptDelete(request, response);
%>