<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="kr.co.valrolin.beans.user.DeptList" %><%
	// 부서 관리: no department chosen (after a deletion or a failed registration). Every department
	// (DeptList) and the form of tree.DeptRegist for a new department.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	DeptList depts = new DeptList();
	depts.executeQuery(null);
	String[] ids = depts.getIDList();
%><html>
<head><title>부서 관리</title></head>
<body>
<h3>부서 (<%= depts.getCount() %>)</h3>
<table border="1">
<tr><th>ID</th><th>부서명</th><th>상위부서</th><th>기관</th><th>선택</th></tr>
<% for (int i = 0; i < ids.length; i++) { %><tr><td><a href="/totsys/sysadm/dept/dept_view.jsp?deptID=<%= ids[i] %>"><%= ids[i] %></a></td><td><%= depts.getNameList()[i] %></td>
<td><%= depts.getUpperDeptIDList()[i] %></td><td><%= depts.getOrganList()[i] %></td><td><%= depts.getSelTypeList()[i] %></td></tr>
<% } %></table>
<h3>부서 등록</h3>
<form method="post" action="/totsys/common/inc/tree/dept_regist.jsp">
부서 ID <input type="text" name="id"><br>
부서명 <input type="text" name="name"><br>
주소 <input type="text" name="addr"><br>
전화 <input type="text" name="phone"><br>
상위부서 ID (ROOT: 최상위) <input type="text" name="upperId"><br>
순서 <input type="text" name="priority"><br>
<input type="hidden" name="selType" value="on">
<input type="submit" value="등록">
</form>
</body>
</html>
