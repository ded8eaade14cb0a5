<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSonDept" %><%
	// 부서그룹 조직도 JSON (params id, rootId, userYN, gubun GROUP): MakeJSonDept writes the response.
	new MakeJSonDept(request, response);
%>