<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeSearchJSon" %><%
	// 조직도 검색 (params startId, gubun USER|GROUP|GROUP_AREA|GROUP_DEPT|ORGAN, keyWord): MakeSearchJSon writes the node ids to open.
	new MakeSearchJSon(request, response);
%>