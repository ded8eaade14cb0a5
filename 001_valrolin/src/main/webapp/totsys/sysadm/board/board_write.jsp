<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" import="java.util.*,kr.co.valrolin.beans.entity.Category,kr.co.valrolin.lang.MString" %><%
	// 글쓰기: a new post, posted to HttpBoardWrite with the files staged on write_file_upload.jsp
	// (session uploadFiles). Opened afresh (without files=keep) it starts with no staged files.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String boardGroupID = MString.checkNull(request.getParameter("boardGroupID"), Category.ID_SYSTEM_NOTICE);
	session.setAttribute("writeTargetURI", "document.location.replace('/totsys/sysadm/board/board_list.jsp?boardGroupID=" + boardGroupID + "')");
	String uploadReturnURI = "/totsys/sysadm/board/board_write.jsp?boardGroupID=" + boardGroupID;
%><%@ include file="/totsys/common/inc/board/doc/staged_files.jspf" %><html>
<head><title>글쓰기</title></head>
<body>
<form method="post" action="/servlet/kr.co.valrolin.beans.totsys.board.HttpBoardWrite">
<input type="hidden" name="userID" value="<%= session.getAttribute("userID") %>">
<input type="hidden" name="boardGroupID" value="<%= boardGroupID %>">
<input type="hidden" name="docID" value="0"><input type="hidden" name="tmp1" value="0">
<input type="hidden" name="svrFilenames" value="<%= String.join(",", files.keySet()) %>">
제목 <input type="text" name="title"><br>
<textarea name="contents" rows="10" cols="60"></textarea><br>
비밀번호 <input type="password" name="passwd">
<label><input type="checkbox" name="checkPopup" value="Y"> 팝업 공지</label><br>
첨부: <%= String.join(", ", files.values()) %>
(<a href="/totsys/common/inc/board/doc/write_file_upload.jsp?boardGroupID=<%= boardGroupID %>&maxSize=10">파일 올리기/지우기</a>)<br>
<input type="submit" value="등록">
</form>
</body>
</html>
