<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSon3" %><%
	// 조직도/그룹 JSON (params id, rootId, rel, userYN, gubun GROUP): MakeJSon3 writes the response.
	new MakeJSon3(request, response);
%>