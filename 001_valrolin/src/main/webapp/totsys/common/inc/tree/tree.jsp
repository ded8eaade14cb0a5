<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%
	// 조직도: forms that call the org-chart JSON feeds of kr.co.valrolin.tree (the JSPs beside this
	// one), the tree search, the recipient/approver/share pickers and the department value list.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String[][] feeds = { { "make_json.jsp", "조직도 (gubun ORGAN|COMMON|AREA|DEPT)" }, { "make_json2.jsp", "부서 (rel: 부서 ID)" },
			{ "make_json3.jsp", "조직도/그룹 (gubun ORGAN|GROUP)" }, { "make_json_approve.jsp", "결재선 (gubun ORGAN|GROUP)" },
			{ "make_json_area.jsp", "지역 (gubun ORGAN|AREA)" }, { "make_json_common.jsp", "공통그룹 (gubun ORGAN|COMMON)" },
			{ "make_json_dept.jsp", "부서그룹 (gubun ORGAN|GROUP)" } };
%><html>
<head><title>조직도</title></head>
<body>
<h3>조직도 JSON</h3>
<% for (String[] feed : feeds) { %><form method="get" action="/totsys/common/inc/tree/<%= feed[0] %>"><%= feed[1] %>:
id <input type="text" name="id" value="ROOT" size="10"> rootId <input type="text" name="rootId" size="10">
rel <input type="text" name="rel" size="10"> userYN <input type="text" name="userYN" size="2">
gubun <input type="text" name="gubun" size="8"> <input type="submit" value="<%= feed[0] %>"></form>
<% } %>
<h3>조직도 찾기</h3>
<form method="post" action="/totsys/common/inc/tree/make_search_json.jsp" accept-charset="UTF-8">
startId <input type="text" name="startId" value="ROOT" size="10"> gubun (ORGAN|USER|GROUP|GROUP_AREA|GROUP_DEPT) <input type="text" name="gubun" size="10">
keyWord <input type="text" name="keyWord"> <input type="submit" value="찾기"></form>
<h3>선택 목록</h3>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpDeptList">수신처: idList <input type="text" name="idList">
typeList <input type="text" name="typeList"> validList <input type="text" name="validList"> nameList <input type="text" name="nameList">
<input type="submit" value="HttpDeptList"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpDeptListApprove">결재자: idList <input type="text" name="idList">
typeList <input type="text" name="typeList"> validList <input type="text" name="validList"> <input type="submit" value="HttpDeptListApprove"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpDeptAllList">하위 부서 모두: topid <input type="text" name="topid">
idList <input type="text" name="idList"> uidList <input type="text" name="uidList"> <input type="hidden" name="nameList" value="">
<input type="submit" value="HttpDeptAllList"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpUserList">부서원: selectType (right|user) <input type="text" name="selectType" value="right">
id <input type="text" name="id"> idList <input type="text" name="idList"> nameList <input type="text" name="nameList"> didList <input type="text" name="didList">
<input type="submit" value="HttpUserList"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpUserAllList">부서원 모두: selectType (right|user) <input type="text" name="selectType" value="user">
id <input type="text" name="id"> idList <input type="text" name="idList"> nameList <input type="text" name="nameList"> didList <input type="text" name="didList">
<input type="submit" value="HttpUserAllList"></form>
<form method="post" action="/servlet/kr.co.valrolin.beans.user.HttpUserShareList">공유자: idList <input type="text" name="idList">
typeList <input type="text" name="typeList"> nameList <input type="text" name="nameList"> deptNameList <input type="text" name="deptNameList">
<input type="submit" value="HttpUserShareList"></form>
<h3>부서 목록 (dept_lov)</h3>
<form method="get" action="/servlet/kr.co.valrolin.service.servlet.AjaxProcessServlet"><input type="hidden" name="proc_type" value="dept_lov">
deptId <input type="text" name="deptId"> lov_type (0 같은 최상위, 1 같은 기관의 부서, 2 같은 기관의 학교) <input type="text" name="lov_type" value="0">
<input type="submit" value="dept_lov"></form>
</body>
</html>
