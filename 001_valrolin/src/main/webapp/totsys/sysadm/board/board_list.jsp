<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.util.*,javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.Category,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*,kr.co.valrolin.service.BoardService,kr.co.valrolin.text.html.TagFilter" %><%
	// 게시판 목록: the posts of one board group (BoardService), ten a page, searched by title or writer.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String boardGroupID = MString.checkNull(request.getParameter("boardGroupID"), Category.ID_SYSTEM_NOTICE);
	String findOption = MString.checkNull(request.getParameter("findOption"));
	String findWord = Encoder.toJava(MString.checkNull(request.getParameter("findWord")));
	int strPage = MInteger.parseInt(request.getParameter("strPage"), 1);
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Category category = pm.getObjectById(Category.class, boardGroupID);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", boardGroupID);
		params.put("findOption", findOption);
		params.put("findWord", findWord);
		params.put("startNo", (strPage - 1) * 10 + 1);
		params.put("endNo", strPage * 10);
		BoardService service = new BoardService(pm);
		service.createBoardListQuery(params);
		int count = service.getCountFromMainQuery();
		service.convertToPagenatingQuery();
		List rows = service.executeQuery();
%><html>
<head><title><%= category.getName() %></title></head>
<body>
<p><a href="board_list.jsp?boardGroupID=ID_SYSTEM_NOTICE">공지사항</a> | <a href="board_list.jsp?boardGroupID=ID_FAQ">자주 묻는 질문</a> |
<a href="board_list.jsp?boardGroupID=ID_PDS">자료실</a><%
		if (Integer.valueOf(9).equals(session.getAttribute("sysAuth"))) {
%> | <a href="write_file_upload.jsp?boardGroupID=<%= boardGroupID %>">관리자 파일</a><%
		}
%></p>
<h1><%= category.getName() %> (<%= count %>)</h1>
<form method="post" action="board_list.jsp">
<input type="hidden" name="boardGroupID" value="<%= boardGroupID %>">
<select name="findOption"><option value="title">제목</option><option value="mUser.name" <%= "mUser.name".equals(findOption) ? "selected" : "" %>>작성자</option></select>
<input type="text" name="findWord" value="<%= findWord %>">
쪽 <input type="text" name="strPage" value="<%= strPage %>" size="3"> / <%= (count + 9) / 10 %>
<input type="submit" value="조회">
</form>
<table border="1">
<tr><th>번호</th><th>제목</th><th>작성자</th><th>부서</th><th>작성일</th><th>조회</th><th>팝업</th></tr>
<%
		for (Object o : rows) {
			Object[] row = (Object[]) o;
%><tr><td><%= row[1] %></td>
<td><a href="board_view.jsp?boardGroupID=<%= boardGroupID %>&boardID=<%= row[1] %>&strPage=<%= strPage %>"><%= TagFilter.unconvertedMeta((String) row[3]) %></a></td>
<td><%= row[4] %></td><td><%= row[5] %></td><td><%= row[2] %></td><td><%= row[6] %></td><td><%= row[0] %></td></tr>
<%
		}
%></table>
<p><a href="board_write.jsp?boardGroupID=<%= boardGroupID %>">글쓰기</a></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
