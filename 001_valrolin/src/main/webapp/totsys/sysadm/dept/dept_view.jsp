<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.MDept,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.user.*,kr.co.valrolin.lang.MString" %><%
	// 부서 보기 (param deptID): the department (DeptView, DeptAdd, MDept), its upper departments up to the
	// top and its lower departments (DeptList), its users (Dept); forms of tree.DeptModify, DeptDelete, DeptRegist
	// (a lower department) and UserRegist (a user of this department).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String userID = (String) session.getAttribute("userID");
	String deptID = MString.checkNull(request.getParameter("deptID"));
	DeptView view = new DeptView();
	view.executeQuery(deptID);
	if (view.getID().length() == 0) {
%><html><body><p>부서 <%= deptID %> 없음. <a href="/totsys/sysadm/dept/empty.jsp">부서 목록</a></p></body></html><%
		return;
	}
	DeptAdd deptAdd = new DeptAdd();
	DeptList path = new DeptList();
	path.depthIDList(deptID, "");
	String[] pathIDs = path.getIDList();
	String upperID = pathIDs.length > 1 ? pathIDs[1] : "";
	DeptList lower = new DeptList();
	lower.lowIDList(deptID);
	String[] users = new Dept().getMultiUserList(deptID);
	Integer priority = null;
	boolean docUnit = true;
	String location = null;
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		MDept mDept = (MDept) pm.getObjectById(MDept.class, deptID);
		priority = mDept.getPriority();
		docUnit = mDept.isDocUnit();
		location = mDept.getLocation();
	} finally {
		pm.close();
	}
%><html>
<head><title>부서 보기</title></head>
<body>
<h3><%= view.getName() %> (<%= deptID %>)</h3>
<table border="1">
<tr><th>상위부서</th><td><%= view.getUpperName() %> (<%= upperID %>)</td></tr>
<tr><th>기관</th><td><%= view.getPartName() %> (<%= view.getPartID() %>)</td></tr>
<tr><th>주소</th><td><%= view.getAddr() %></td></tr>
<tr><th>전화</th><td><%= view.getPhone() %></td></tr>
<tr><th>권한</th><td><%= view.getSysAuth() %></td></tr>
<tr><th>등급 / 설립</th><td><%= deptAdd.getGrade(userID, deptID) %> / <%= deptAdd.getFoundation(userID, deptID) %></td></tr>
<tr><th>최상위 조직(K)</th><td><%= deptAdd.getRootDept(userID) %></td></tr>
<tr><th>상위 경로</th><td><% for (String id : pathIDs) { %><a href="/totsys/sysadm/dept/dept_view.jsp?deptID=<%= id %>"><%= id %></a> <% } %></td></tr>
</table>
<h3>하위 부서 (<%= lower.getCount() %>)</h3>
<ul><% for (int i = 0; i < lower.getCount(); i++) { %>
<li><a href="/totsys/sysadm/dept/dept_view.jsp?deptID=<%= lower.getIDList()[i] %>"><%= lower.getNameList()[i] %></a> (<%= lower.getIDList()[i] %>, 선택 <%= lower.getSelTypeList()[i] %>)</li><% } %>
</ul>
<h3>사용자 (<%= users.length %>)</h3>
<ul><% for (String user : users) { String id = user.split("/")[0]; %>
<li><a href="/totsys/sysadm/user/user_view.jsp?userID=<%= id %>"><%= id %></a></li><% } %>
</ul>
<h3>부서 수정</h3>
<form method="post" action="/totsys/common/inc/tree/dept_modify.jsp">
<input type="hidden" name="oldID" value="<%= deptID %>">
부서명 <input type="text" name="name" value="<%= view.getName() %>"><br>
주소 <input type="text" name="addr" value="<%= MString.checkNull(view.getAddr()) %>"><br>
전화 <input type="text" name="phone" value="<%= MString.checkNull(view.getPhone()) %>"><br>
상위부서 ID <input type="text" name="upperId" value="<%= upperID %>"><br>
순서 <input type="text" name="priority" value="<%= priority == null ? "" : priority %>"><br>
선택 <select name="selType"><option value="on">가능</option><option value="off"<%= docUnit ? "" : " selected" %>>불가</option></select><br>
위치 <select name="location"><option value="mnd">1</option><option value="other"<%= "2".equals(location) ? " selected" : "" %>>2</option></select><br>
<input type="submit" value="수정">
</form>
<form method="post" action="/totsys/common/inc/tree/dept_delete.jsp">
<input type="hidden" name="id" value="<%= deptID %>"><input type="submit" value="부서 삭제 (선택 불가로)">
</form>
<h3>하위 부서 등록</h3>
<form method="post" action="/totsys/common/inc/tree/dept_regist.jsp">
<input type="hidden" name="upperId" value="<%= deptID %>">
부서 ID <input type="text" name="id"><br>
부서명 <input type="text" name="name"><br>
주소 <input type="text" name="addr"><br>
전화 <input type="text" name="phone"><br>
순서 <input type="text" name="priority"><br>
<input type="hidden" name="selType" value="on">
<input type="submit" value="등록">
</form>
<h3>사용자 등록</h3>
<form method="post" action="/totsys/common/inc/tree/user_regist.jsp">
<input type="hidden" name="deptID" value="<%= deptID %>">
아이디 <input type="text" name="userID"><br>
비밀번호 <input type="password" name="passwd"><br>
이름 <input type="text" name="userName"><br>
직위 <input type="text" name="dutyName"><br>
전화 <input type="text" name="phone"><br>
이메일 <input type="text" name="email"><br>
순서 <input type="text" name="priority"><br>
<input type="submit" value="등록">
</form>
</body>
</html>
