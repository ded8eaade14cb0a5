<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="kr.co.valrolin.beans.user.MultiCheck,kr.co.valrolin.beans.user.UserView,kr.co.valrolin.lang.MString" %><%
	// 로그인 부서 선택, for a user with several posts: the posts the HR database lists for the user
	// (MultiCheck.IdCheck; without HR posts, the user's own department after a password check,
	// IdCheckOracle). Choosing one (params deptID, flag) stores it as the user's department
	// (deptUpdateOrign, or deptUpdate without a flag), marks the choice (updateModYnOfMuser "Y")
	// and puts it in the session.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String userID = (String) session.getAttribute("userID");
	String deptID = request.getParameter("deptID");
	String message = null;
	MultiCheck check = new MultiCheck();
	if (deptID != null) {
		String flag = request.getParameter("flag");
		int updated = MString.isNull(flag) ? check.deptUpdate(userID, deptID) : check.deptUpdateOrign(userID, deptID, flag);
		// a MultiCheck runs one update: its own con/stmt hide DBManager's, whose statement stays prepared
		new MultiCheck().updateModYnOfMuser(userID, "Y");
		if (updated > 0) {
			UserView user = new UserView();
			user.executeQuery(userID);
			session.setAttribute("deptID", user.getDeptID());
			session.setAttribute("deptName", user.getDeptName());
			message = "로그인 부서: " + user.getDeptName() + " (" + user.getDeptID() + ")";
		} else {
			message = "부서를 바꾸지 못하였습니다: " + deptID;
		}
	}
	check.IdCheck(userID);
	String password = request.getParameter("password");
	if (check.getCount() == 0 && password != null) {
		check.IdCheckOracle(userID, password);
	}
%><html>
<head><title>로그인 부서 선택</title></head>
<body>
<h3><%= userID %>: 현재 부서 <%= session.getAttribute("deptName") %> (<%= session.getAttribute("deptID") %>)</h3>
<% if (message != null) { %><p><%= message %></p><% } %>
<table border="1">
<tr><th>부서 ID</th><th>부서명</th><th>인사번호</th><th>구분</th><th></th></tr>
<% for (int i = 0; i < check.getCount(); i++) { %><tr><td><%= check.getDeptID()[i] %></td><td><%= check.getDeptName()[i] %></td>
<td><%= check.getPno()[i] %></td><td><%= check.getOrignDeptFlag()[i] %></td>
<td><form method="post" action="/totsys/login/dept_select.jsp">
<input type="hidden" name="deptID" value="<%= check.getDeptID()[i] %>">
<input type="hidden" name="flag" value="<%= MString.checkNull(check.getOrignDeptFlag()[i]) %>">
<input type="submit" value="이 부서로"></form></td></tr>
<% } %></table>
<% if (check.getCount() == 0) { %>
<form method="post" action="/totsys/login/dept_select.jsp">
인사정보에 겸직이 없습니다. 비밀번호 <input type="password" name="password"> <input type="submit" value="내 부서 보기">
</form>
<% } %>
</body>
</html>
