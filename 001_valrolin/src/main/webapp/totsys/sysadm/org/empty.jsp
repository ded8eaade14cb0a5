<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="kr.co.valrolin.beans.user.Dept,kr.co.valrolin.beans.user.DeptList,kr.co.valrolin.beans.user.UserList,kr.co.valrolin.lang.*" %><%
	// 사용자 관리: no user chosen (also after a failed registration). The users of each department
	// (DeptList, Dept), the users with posts in MOUMI_EMUL (UserList; param deptID, numeric, limits
	// them to one department) and a form to open one user.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	DeptList depts = new DeptList();
	depts.executeQuery(null);
	String[] deptIDs = depts.getIDList();
	String[][] deptUsers = new String[deptIDs.length][];
	int userCount = 0;
	for (int i = 0; i < deptIDs.length; i++) {
		deptUsers[i] = new Dept().getMultiUserList(deptIDs[i]);
		userCount += deptUsers[i].length;
	}
	UserList users = new UserList();
	users.executeQuery(MLong.parseLong(request.getParameter("deptID"), null));
	String[] ids = users.getIDList();
%><html>
<head><title>사용자 관리</title></head>
<body>
<h3>사용자 (<%= userCount %>)</h3>
<table border="1">
<tr><th>아이디</th><th>부서</th></tr>
<% for (int i = 0; i < deptIDs.length; i++) { for (String user : deptUsers[i]) { String id = user.split("/")[0]; %><tr><td><a href="/totsys/sysadm/user/user_view.jsp?userID=<%= id %>"><%= id %></a></td>
<td><a href="/totsys/sysadm/dept/dept_view.jsp?deptID=<%= deptIDs[i] %>"><%= depts.getNameList()[i] %></a> (<%= deptIDs[i] %>)</td></tr>
<% } } %></table>
<h3>겸직 (<%= users.getCount() %>)</h3>
<table border="1">
<tr><th>아이디</th><th>이름</th><th>부서</th><th>직위</th></tr>
<% for (int i = 0; i < ids.length; i++) { %><tr><td><a href="/totsys/sysadm/user/user_view.jsp?userID=<%= ids[i] %>"><%= ids[i] %></a></td><td><%= users.getNameList()[i] %></td>
<td><%= users.getDeptIDList()[i] %></td><td><%= users.getDutyNameList()[i] %></td></tr>
<% } %></table>
<form method="get" action="/totsys/sysadm/user/user_view.jsp">
아이디 <input type="text" name="userID"> <input type="submit" value="사용자 보기">
</form>
<p><a href="/totsys/sysadm/dept/empty.jsp">부서 관리</a> (사용자 등록은 부서 보기에서)</p>
</body>
</html>
