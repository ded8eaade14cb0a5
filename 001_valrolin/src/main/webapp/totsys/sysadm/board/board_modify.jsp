<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.util.*,javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.lang.*,kr.co.valrolin.text.html.TagFilter" %><%
	// 글 수정: posted to HttpBoardModify with the files staged on write_file_upload.jsp (session
	// uploadFiles); saved attachments are deleted there at once. Opened afresh (without
	// files=keep) it starts with no staged files.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long boardID = MLong.parseLong(request.getParameter("boardID"), null);
	String uploadReturnURI = "/totsys/sysadm/board/board_modify.jsp?boardID=" + boardID;
%><%@ include file="/totsys/common/inc/board/doc/staged_files.jspf" %><%
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		Board board = boardID == null ? null : pm.getObjectById(Board.class, boardID);
		if (board == null) {
%><html><body><p>boardID?</p></body></html><%
			return;
		}
%><html>
<head><title>글 수정</title></head>
<body>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpBoardModify">
<input type="hidden" name="userID" value="<%= session.getAttribute("userID") %>">
<input type="hidden" name="boardID" value="<%= boardID %>">
<% if (board.getUpperBoard() != null) { %><input type="hidden" name="id" value="<%= board.getUpperBoard().getId() %>"><% } %>
<input type="hidden" name="fileCount" value="<%= files.size() %>">
<input type="hidden" name="svrFilenames" value="<%= String.join(",", files.keySet()) %>">
<input type="hidden" name="usrFilenames" value="<%= String.join(",", files.values()) %>">
제목 <input type="text" name="title" value="<%= TagFilter.unconvertedMeta(board.getTitle()) %>"><br>
<textarea name="contents" rows="10" cols="60"><%= TagFilter.unconvertedMeta(MString.checkNull(board.getContents())) %></textarea><br>
<label><input type="checkbox" name="checkPopup" value="Y" <%= "Y".equals(board.getPopupYn()) ? "checked" : "" %>> 팝업 공지</label><br>
첨부: <%= String.join(", ", board.getAttachments().keySet()) %>; 새 첨부: <%= String.join(", ", files.values()) %>
(<a href="/totsys/common/inc/board/doc/write_file_upload.jsp?boardGroupID=<%= board.getCategory().getId() %>&boardID=<%= boardID %>&maxSize=10">파일 올리기/지우기</a>)<br>
<input type="submit" value="수정">
</form>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
