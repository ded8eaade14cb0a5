<%@ include file="/totsys/common/inc/main.jspf" %>
