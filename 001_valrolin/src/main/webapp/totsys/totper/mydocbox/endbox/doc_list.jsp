<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 종료함 (MUser2)
	String box = "END";
	String boxTitle = "종료함";
%><%@ include file="/totsys/common/inc/documents/muser2_list.jspf" %>
