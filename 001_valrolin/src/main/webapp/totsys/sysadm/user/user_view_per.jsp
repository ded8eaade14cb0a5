<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="kr.co.valrolin.beans.user.UserView,kr.co.valrolin.lang.MString" %><%
	// 내 정보: the logged-in user (UserView) and the form of UserModifyPer (phone, e-mail).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String userID = (String) session.getAttribute("userID");
	UserView user = new UserView();
	user.executeQuery(userID);
%><html>
<head><title>내 정보</title></head>
<body>
<h3><%= user.getName() %> (<%= userID %>)</h3>
<table border="1">
<tr><th>부서</th><td><%= user.getDeptName() %> (<%= user.getDeptID() %>)</td></tr>
<tr><th>기관</th><td><%= user.getPartName() %></td></tr>
<tr><th>권한</th><td><%= user.getSysAuth() %></td></tr>
<tr><th>전화</th><td><%= MString.checkNull(user.getPhone()) %></td></tr>
<tr><th>이메일</th><td><%= MString.checkNull(user.getEmail()) %></td></tr>
</table>
<form method="post" action="/totsys/sysadm/user/user_modify_per.jsp">
<input type="hidden" name="userID" value="<%= userID %>">
전화 <input type="text" name="phone" value="<%= MString.checkNull(user.getPhone()) %>"><br>
이메일 <input type="text" name="email" value="<%= MString.checkNull(user.getEmail()) %>"><br>
<input type="submit" value="변경">
</form>
</body>
</html>
