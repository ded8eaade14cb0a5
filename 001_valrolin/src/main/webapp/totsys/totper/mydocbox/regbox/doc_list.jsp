<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 등록함 (접수 예정) (MUser2)
	String box = "REG";
	String boxTitle = "등록함 (접수 예정)";
%><%@ include file="/totsys/common/inc/documents/muser2_list.jspf" %>
