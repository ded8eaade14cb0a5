<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="kr.co.valrolin.beans.user.UserApproSetModify" %><%
	// 열람 권한 변경: the UserApproSetModify action sets MOUMI_TOT_DOC.ACC_AUTH of the requests in
	// reportID (comma separated) to strGubun and writes the whole answer (back to doc_list.jsp).
	new UserApproSetModify(request, response);
%>
