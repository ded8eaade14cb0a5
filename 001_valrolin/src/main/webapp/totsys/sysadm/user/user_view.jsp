<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.MUser,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.user.UserView,kr.co.valrolin.lang.MString" %><%
	// 사용자 보기 (param userID): the user (UserView; duty name, order, concurrent posts from MUser);
	// forms of tree.UserModify, beans.user.UserModify (phone, e-mail, role, concurrent posts) and tree.UserDelete.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String userID = MString.checkNull(request.getParameter("userID"));
	UserView user = new UserView();
	user.executeQuery(userID);
	if (user.getID().length() == 0) {
%><html><body><p>사용자 <%= userID %> 없음. <a href="/totsys/sysadm/org/empty.jsp">사용자 목록</a></p></body></html><%
		return;
	}
	String dutyName = null;
	Integer priority = null;
	String dualPostYn = null;
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		MUser mUser = (MUser) pm.getObjectById(MUser.class, userID);
		dutyName = mUser.getDutyName();
		priority = mUser.getPriority();
		dualPostYn = mUser.getDualPostYn();
	} finally {
		pm.close();
	}
%><html>
<head><title>사용자 보기</title></head>
<body>
<h3><%= user.getName() %> (<%= userID %>)</h3>
<table border="1">
<tr><th>부서</th><td><a href="/totsys/sysadm/dept/dept_view.jsp?deptID=<%= user.getDeptID() %>"><%= user.getDeptName() %></a> (<%= user.getDeptID() %>)</td></tr>
<tr><th>기관</th><td><%= user.getPartName() %> (<%= user.getPartID() %>, 권한 <%= user.getPartSysAuth() %>)</td></tr>
<tr><th>권한</th><td><%= user.getSysAuth() %></td></tr>
<tr><th>전화</th><td><%= MString.checkNull(user.getPhone()) %></td></tr>
<tr><th>휴대전화</th><td><%= MString.checkNull(user.getCellPhone()) %></td></tr>
<tr><th>이메일</th><td><%= MString.checkNull(user.getEmail()) %></td></tr>
</table>
<h3>사용자 수정</h3>
<form method="post" action="/totsys/common/inc/tree/user_modify.jsp">
<input type="hidden" name="userID" value="<%= userID %>">
이름 <input type="text" name="userName" value="<%= user.getName() %>"><br>
부서 ID <input type="text" name="deptID" value="<%= user.getDeptID() %>"><br>
직위 <input type="text" name="dutyName" value="<%= MString.checkNull(dutyName) %>"><br>
전화 <input type="text" name="phone" value="<%= MString.checkNull(user.getPhone()) %>"><br>
이메일 <input type="text" name="email" value="<%= MString.checkNull(user.getEmail()) %>"><br>
순서 <input type="text" name="priority" value="<%= priority == null ? "" : priority %>"><br>
권한 <input type="text" name="sysAuth" value="<%= user.getSysAuth() %>"><br>
<input type="submit" value="수정">
</form>
<h3>연락처, 권한, 겸직 변경</h3>
<form method="post" action="/totsys/sysadm/user/user_modify.jsp">
<input type="hidden" name="userID" value="<%= userID %>">
전화 <input type="text" name="phone" value="<%= MString.checkNull(user.getPhone()) %>"><br>
이메일 <input type="text" name="email" value="<%= MString.checkNull(user.getEmail()) %>"><br>
권한 <input type="text" name="findOption" value="<%= user.getSysAuth() %>"><br>
겸직 <select name="rdDualPostYn"><option value="N">N</option><option value="Y"<%= "Y".equals(dualPostYn) ? " selected" : "" %>>Y</option></select><br>
<input type="submit" value="변경">
</form>
<form method="post" action="/totsys/common/inc/tree/user_delete.jsp">
<input type="hidden" name="userID" value="<%= userID %>"><input type="submit" value="사용자 삭제">
</form>
</body>
</html>
