<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSonArea" %><%
	// 지역 조직도 JSON (params id, rootId, userYN, gubun AREA): MakeJSonArea writes the response.
	new MakeJSonArea(request, response);
%>