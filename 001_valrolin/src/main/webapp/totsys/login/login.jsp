<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="kr.co.valrolin.beans.user.Login, kr.co.valrolin.moumi.MoumiConfig" %><%
	// Local login through the Login bean: on success the session gets what HttpSSOLogin sets, and
	// the user goes where HttpSSOLogin sends that role.
	String message = null;
	String id = request.getParameter("id");
	if (id != null) {
		Login login = new Login();
		int code = login.executeQuery(id, request.getParameter("password"));
		if (code == 10 || code == 11) {
			message = MoumiConfig.getMessageBundle().getString("moumi.message.popup.notIdorPasswd") + " (" + code + ")";
		} else if (code > 11) {
			message = MoumiConfig.getMessageBundle().getString("moumi.message.popup.loginFailRetry") + " (" + code + ")";
		} else {
			session.setAttribute("userID", login.getUserID());
			session.setAttribute("userName", login.getUserName());
			session.setAttribute("sysAuth", new Integer(login.getSysAuth()));
			session.setAttribute("deptID", login.getDeptID());
			session.setAttribute("deptName", login.getDeptName());
			String target = code == 4 ? "/totsys/partrepoadm/main.jsp"
					: code == 6 || code == 8 ? "/totsys/totadm/main.jsp" : "/totsys/login/frame.jsp";
			response.sendRedirect(target);
			return;
		}
	}
%><html>
<head><title>로그인</title></head>
<body>
<h1>로그인</h1>
<% if (message != null) { %><p class="message"><%= message %></p><% } %>
<form method="post" action="/totsys/login/login.jsp">
	아이디 <input type="text" name="id">
	비밀번호 <input type="password" name="password">
	<input type="submit" value="로그인">
</form>
</body>
</html>
