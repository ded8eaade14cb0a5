<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSonCommon" %><%
	// 공통그룹 조직도 JSON (params id, rootId, userYN, gubun COMMON): MakeJSonCommon writes the response.
	new MakeJSonCommon(request, response);
%>