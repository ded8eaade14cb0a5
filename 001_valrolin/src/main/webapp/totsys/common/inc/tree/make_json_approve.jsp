<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.tree.MakeJSonApprove" %><%
	// 결재선 조직도 JSON (params id, rootId, userYN, gubun GROUP): MakeJSonApprove writes the response.
	new MakeJSonApprove(request, response);
%>