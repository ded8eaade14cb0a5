<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.user.*,kr.co.valrolin.lang.*,kr.co.valrolin.service.UserPartService,kr.co.valrolin.service.vo.UserPartVO" %><%
	// 사용자 그룹 설정: the groups the user sees (UserGroupList, search findOption docName|docID|regDate),
	// one group's depts and users (UserGroup, param partID), the group search of UserPartService
	// (type 0|name|regDate|regPerson), and the forms of HttpUserGroup, HttpUserGroupModify, HttpGroupDelete.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String userID = (String) session.getAttribute("userID");
	int sysAuth = ((Integer) session.getAttribute("sysAuth")).intValue();
	String findOption = MString.checkNull(request.getParameter("findOption"));
	String findWord = Encoder.toJava(MString.checkNull(request.getParameter("findWord")));
	String partID = MString.checkNull(request.getParameter("partID"));
	String type = MString.checkNull(request.getParameter("type"), "0");
	String word = Encoder.toJava(MString.checkNull(request.getParameter("word")));

	UserGroupList groups = new UserGroupList();
	groups.executeQuery(userID, findOption, findWord, sysAuth);
	String[] ids = groups.getPartIDList();
	String[] names = groups.getNameList();
	String[] owners = groups.getUserIDList();
	Date[] regDates = groups.getRegdateList();
	String groupName = "";
%><html>
<head><title>사용자 그룹 설정</title></head>
<body>
<h3>사용자 그룹 (<%= groups.getCount() %>)</h3>
<form method="post" action="/totsys/login/envsetting/group/group_setup.jsp">
<select name="findOption"><option value="docName">그룹명</option><option value="docID">그룹 ID</option><option value="regDate">등록일(yy-MM-dd)</option></select>
<input type="text" name="findWord" value="<%= findWord %>"> <input type="submit" value="검색">
</form>
<table border="1">
<tr><th>그룹 ID</th><th>그룹명</th><th>소유자</th><th>등록일</th><th>설명</th><th>부서+사용자 수</th><th>사용자 유효</th></tr>
<%	for (int i = 0; i < ids.length; i++) {
		if (ids[i].equals(partID)) groupName = names[i];
%><tr><td><a href="/totsys/login/envsetting/group/group_setup.jsp?partID=<%= ids[i] %>"><%= ids[i] %></a></td><td><%= names[i] %></td><td><%= owners[i] %></td>
<td><%= regDates[i] %></td><td><%= MString.checkNull(groups.getDescList()[i]) %></td>
<td><%= new UserGroupList().groupCount(ids[i]) %></td><td><%= new UserGroupList().getUserUserEffectiveness(ids[i]) ? "Y" : "N" %></td></tr>
<%	} %></table>
<%	if (partID.length() > 0) {
		UserGroup group = new UserGroup();
		String[] deptIDs = group.getDeptID(partID);
		String[] deptNames = group.getDeptName(partID);
		String[] organNames = group.getOrganNameOfUpperDept(partID);
		String[] upperNames = group.getUpperDeptName(partID);
		group.userSetting(partID);
		String[] userIDs = group.getUserUserID();
		String[] userNames = group.getUserUserName();
		String[] userDeptIDs = group.getUserDeptID();
		boolean[] userValid = group.getUserValid();
		StringBuilder idList = new StringBuilder(), typeList = new StringBuilder(), validList = new StringBuilder();
%><h3>그룹 <%= partID %> (소유자 <%= group.getUserID(partID) %>): 부서 <%= group.getDeptCount(partID) %>, 사용자 <%= group.getUserCount() %></h3>
<table border="1">
<tr><th>부서 ID</th><th>부서명</th><th>기관</th><th>상위부서</th></tr>
<%		for (int i = 0; i < deptIDs.length; i++) {
			idList.append(idList.length() == 0 ? "" : ",").append(deptIDs[i]);
			typeList.append(typeList.length() == 0 ? "" : ",").append("dept");
			validList.append(validList.length() == 0 ? "" : ",").append("1");
%><tr><td><%= deptIDs[i] %></td><td><%= deptNames[i] %></td><td><%= organNames[i] %></td><td><%= upperNames[i] %></td></tr>
<%		} %></table>
<table border="1">
<tr><th>사용자 ID</th><th>이름</th><th>부서 ID</th><th>유효</th></tr>
<%		for (int i = 0; i < group.getUserCount(); i++) {
			idList.append(idList.length() == 0 ? "" : ",").append(userIDs[i]).append("/").append(userDeptIDs[i]);
			typeList.append(typeList.length() == 0 ? "" : ",").append("user");
			validList.append(validList.length() == 0 ? "" : ",").append(userValid[i] ? "1" : "0");
%><tr><td><%= userIDs[i] %></td><td><%= userNames[i] %></td><td><%= userDeptIDs[i] %></td><td><%= userValid[i] ? "Y" : "N" %></td></tr>
<%		} %></table>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpUserGroupModify">
<input type="hidden" name="partID" value="<%= partID %>"><input type="hidden" name="userID" value="<%= userID %>">
그룹명 <input type="text" name="groupName" value="<%= groupName %>"><br>
대상 ID (부서 ID, 사용자ID/부서ID, 그룹 ID) <input type="text" name="deptIDs" size="60" value="<%= idList %>"><br>
종류 (dept, user, group) <input type="text" name="deptTypes" size="60" value="<%= typeList %>"><br>
유효 (1, 0) <input type="text" name="valid" size="60" value="<%= validList %>"><br>
<input type="submit" value="그룹 수정">
</form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpGroupDelete">
<input type="hidden" name="partID" value="<%= partID %>"><input type="submit" value="그룹 삭제">
</form>
<%	} %>
<h3>새 그룹</h3>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpUserGroup">
<input type="hidden" name="userID" value="<%= userID %>">
그룹명 <input type="text" name="groupName"><br>
대상 ID (부서 ID, 사용자ID/부서ID, 그룹 ID) <input type="text" name="deptIDs" size="60"><br>
종류 (dept, user, group) <input type="text" name="deptTypes" size="60"><br>
<input type="submit" value="그룹 등록">
</form>
<h3>그룹 찾기</h3>
<form method="post" action="/totsys/login/envsetting/group/group_setup.jsp">
<select name="type"><option value="0">전체</option><option value="name">그룹명</option><option value="regDate">등록일(yyyy-MM-dd)</option><option value="regPerson">등록자</option></select>
<input type="text" name="word" value="<%= word %>"> <input type="submit" value="찾기">
</form>
<%	Map params = new HashMap();
	params.put("type", type);
	params.put("partName", word);
	params.put("regDate", word);
	params.put("usrName", word);
	params.put("startNo", Integer.valueOf(1));
	params.put("endNo", Integer.valueOf(100));
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		UserPartService service = new UserPartService(pm);
		service.createUserPartListSearchQuery(params);
		int total = service.getCount();
		List<UserPartVO> found = service.getUserPartListWithSearchWord(params);
%><p>찾은 그룹 <%= total %></p>
<table border="1">
<tr><th>그룹 ID</th><th>그룹명</th><th>등록자</th><th>등록자 부서</th><th>등록일</th><th>부서+사용자 수</th><th>사용</th></tr>
<%		for (UserPartVO vo : found) { %><tr><td><%= vo.getId() %></td><td><%= vo.getName() %></td><td><%= vo.getUserName() %> (<%= vo.getUserId() %>)</td>
<td><%= vo.getDeptName() %></td><td><%= vo.getRegDate() %></td><td><%= vo.getGroupCount() %></td><td><%= vo.getUseYn() %></td></tr>
<%		} %></table>
<%	} finally {
		pm.close();
	} %>
</body>
</html>
