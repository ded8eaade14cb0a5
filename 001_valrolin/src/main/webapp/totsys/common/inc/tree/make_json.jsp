<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSon" %><%
	// 조직도 JSON (params id, rootId, rel, userYN, gubun COMMON|AREA|DEPT|ORGAN): MakeJSon writes the response.
	new MakeJSon(request, response);
%>