<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSon2" %><%
	// 하위 부서 JSON (params id, rel, userYN): MakeJSon2 writes the response.
	new MakeJSon2(request, response);
%>