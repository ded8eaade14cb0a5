<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.net.URLEncoder,java.util.*,javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*,kr.co.valrolin.text.html.TagFilter" %><%
	// 글 보기: one post with its attachments (HttpViewer) and replies; delete (HttpBoardDelete),
	// reply (HttpBoardWrite, tmp1=1), and below the posts of the same group (BoardModify).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long boardID = MLong.parseLong(request.getParameter("boardID"), null);
	String strPage = MString.checkNull(request.getParameter("strPage"), "1");
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Board board = boardID == null ? null : pm.getObjectById(Board.class, boardID);
		if (board == null) {
%><html><body><p>boardID?</p></body></html><%
			return;
		}
		String boardGroupID = board.getCategory().getId();
		session.setAttribute("delTargetURI", "document.location.replace('/totsys/sysadm/board/board_list.jsp?boardGroupID=" + boardGroupID + "')");
		MUser writer = board.getUser(pm);
%><html>
<head><title><%= TagFilter.unconvertedMeta(board.getTitle()) %></title></head>
<body>
<p><a href="board_list.jsp?boardGroupID=<%= boardGroupID %>&strPage=<%= strPage %>"><%= board.getCategory().getName() %></a></p>
<h1><%= TagFilter.unconvertedMeta(board.getTitle()) %></h1>
<p><%= writer == null ? "" : writer.getName(pm) %> / <%= board.getWriteDate() %> / 조회 <%= board.getVisit() %> / 팝업 <%= board.getPopupYn() %><%
		if (board.getUpperBoard() != null) {
%> / <a href="board_view.jsp?boardID=<%= board.getUpperBoard().getId() %>">원글</a><%
		}
%></p>
<div><%= TagFilter.unconvertedMeta(MString.checkNull(board.getContents())) %></div>
<ul>
<%
		for (Map.Entry<String, List<Byte>> file : board.getAttachments().entrySet()) {
%><li><a href="/servlet/kr.co.valrolin.text.html.HttpViewer?boardID=<%= boardID %>&fileName=<%= URLEncoder.encode(file.getKey(), "UTF-8") %>"><%= file.getKey() %></a> (<%= file.getValue().size() %> bytes)</li>
<%
		}
%></ul>
<p><a href="/servlet/kr.co.valrolin.service.servlet.AjaxProcessServlet?proc_type=board_attatch_file&index=0&file_index=0&board_id=<%= boardID %>">첨부 목록(JSON)</a></p>
<p><a href="board_modify.jsp?boardID=<%= boardID %>">수정</a></p>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpBoardDelete">
<input type="hidden" name="boardID" value="<%= boardID %>"><input type="submit" value="삭제">
</form>
<h2>답글</h2>
<ul>
<%
		for (Board child : board.getChildBoards()) {
			MUser childWriter = child.getUser(pm);
%><li><a href="board_view.jsp?boardID=<%= child.getId() %>"><%= TagFilter.unconvertedMeta(child.getTitle()) %></a> - <%= childWriter == null ? "" : childWriter.getName(pm) %>: <%= TagFilter.unconvertedMeta(MString.checkNull(child.getContents())) %></li>
<%
		}
%></ul>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpBoardWrite">
<input type="hidden" name="userID" value="<%= session.getAttribute("userID") %>">
<input type="hidden" name="boardGroupID" value="<%= boardGroupID %>">
<input type="hidden" name="boardID" value="<%= boardID %>">
<input type="hidden" name="docID" value="0"><input type="hidden" name="tmp1" value="1">
<input type="hidden" name="strPage" value="<%= strPage %>">
제목 <input type="text" name="title" value="RE: <%= TagFilter.unconvertedMeta(board.getTitle()) %>"><br>
<textarea name="contents"></textarea><br>
<input type="submit" value="답글 쓰기">
</form>
<h2><%= board.getCategory().getName() %></h2>
<table border="1">
<%
		BoardModify list = new BoardModify();
		list.executeQuery(boardGroupID, null, null);
		for (int i = 0; i < list.getCount(); i++) {
%><tr><td><a href="board_view.jsp?boardID=<%= list.getId()[i] %>"><%= TagFilter.unconvertedMeta(list.getTitle()[i]) %></a></td>
<td><%= list.getUserName()[i] %></td><td><%= list.getDeptName()[i] %></td><td><%= list.getWritedate()[i] %></td></tr>
<%
		}
%></table>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
