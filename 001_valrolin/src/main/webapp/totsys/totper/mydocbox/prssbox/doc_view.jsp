<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager, javax.jdo.Transaction,
		kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*,
		kr.co.valrolin.beans.totsys.doc.table.item.ItemList, kr.co.valrolin.service.*, kr.co.valrolin.service.vo.TotDocVO" %><%
	// 집계문서 보기: one request (or form) of the requester, its items, receivers (TotDoc2) and shares,
	// with the forms that post to the servlets that close, re-open, cancel, delete, re-target,
	// share and hand it over. autoRtnYn=Y|N here sets the auto-return flag (TotDocService).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	String userID = (String) session.getAttribute("userID");
	final String S = "/servlet/kr.co.valrolin.beans.totsys.";
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		String message = "";
		String autoRtnYn = request.getParameter("autoRtnYn");
		TotDocService docService = new TotDocService(pm);
		if (autoRtnYn != null) {
			if (!docService.chkIfPossibleForReturn(docID)) {
				message = "자동 반송을 바꿀 수 없는 문서입니다 (종료 또는 제출 제한 초과).";
			} else {
				Transaction tx = pm.currentTransaction();
				tx.begin();
				docService.updateAutoRtnYnForDoc(docID, autoRtnYn);
				tx.commit();
				message = "자동 반송: " + autoRtnYn;
			}
		}
		TotDoc doc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
		TotDocVO vo = docService.getTotDocById(docID);
		ItemList items = new ItemList();
		items.executeQuery(docID);
		TotDoc2 receivers = new TotDoc2();
		receivers.executeQuery(docID);
		List shares = new ShareDocService(pm).getSearchDocIdType("N", docID, "D");
%><html>
<head><title><%= doc.getName() %></title></head>
<body>
<h1><%= doc.getName() %> (<%= docID %>)</h1>
<p><%= message %></p>
<table border="1">
<tr><td>종류</td><td><%= doc.getType() %>, <%= doc.getTotRange() %>, 삭제 <%= doc.isDeleted() %></td></tr>
<tr><td>담당자</td><td><%= doc.getUser(pm).getId() %> (<%= vo.getOwnerName() %>), 부서 <%= doc.getDept() %></td></tr>
<tr><td>상태</td><td><%= doc.getProcess(pm) %>, 접수 제한 <%= vo.getAcptType() %> <%= vo.getSubmitLimitCnt() %>, 완료 보고 <%= vo.getCompleteReportCount() %></td></tr>
<tr><td>기간</td><td><%= doc.getStartDate() %> ~ <%= doc.getEndDate() %> (등록 <%= doc.getRegDate() %>)</td></tr>
<tr><td>시행번호</td><td><%= vo.getExecCode() %></td></tr>
<tr><td>열람 권한</td><td><%= doc.getAccessAuth() %> (<%= vo.getAccAuth() %>)</td></tr>
<tr><td>정기/주기/자동반송</td><td><%= vo.getRegularDocYn() %> / <%= vo.getPeriodicalDocYn() %> / <%= vo.getAutoRtnYn() %></td></tr>
<tr><td>상위 문서</td><td><%= doc.getMasterTotDoc() == null ? "" : doc.getMasterTotDoc().getId() %></td></tr>
<tr><td>공지</td><td><%= doc.getBoard() == null ? "" : doc.getBoard().getTitle() + ": " + doc.getBoard().getContents() %></td></tr>
</table>
<h2>양식</h2>
<div><%= doc.getForm() %></div>
<h2>항목 (<%= items.getCount() %>)</h2>
<table border="1">
<tr><th>번호</th><th>이름</th><th>설명</th><th>형식</th><th>수식</th><th>표</th><th>행</th><th>열</th></tr>
<% for (int i = 0; i < items.getCount(); i++) { %>
<tr><td><%= items.getNumList()[i] %></td><td><%= items.getNameList()[i] %></td><td><%= items.getDescList()[i] %></td>
<td><%= items.getTypeNameList()[i] %></td><td><%= items.getExprList()[i] %></td><td><%= items.getTableNumList()[i] %></td>
<td><%= items.getRecordNumList()[i] %></td><td><%= items.getFieldNumList()[i] %></td></tr>
<% } %>
</table>
<h2>대상 (<%= receivers.getNameList().length %>)</h2>
<table border="1">
<tr><th>기관</th><th>부서</th><th>담당자</th></tr>
<% for (int i = 0; i < receivers.getNameList().length; i++) { %>
<tr><td><%= receivers.getNameList()[i] %></td><td><%= receivers.getNameDept()[i] %></td><td><%= receivers.getOwnerName()[i] %></td></tr>
<% } %>
</table>
<p><a href="reports/report_list.jsp?docID=<%= docID %>">진행 현황</a></p>
<h2>공유 (<%= shares.size() %>)</h2>
<ul>
<% for (Object row : shares) { Object[] r = (Object[]) row; %>
<li><%= r[1] %> <%= r[2] %> (<%= r[4] %>)</li>
<% } %>
</ul>

<h2>처리</h2>
<ul>
<li><a href="doc_modify.jsp?docID=<%= docID %>">기본 정보 수정</a> (HttpDocModifyer)</li>
<li><a href="doc_form_modify.jsp?docID=<%= docID %>">양식 재설계</a> (HttpReFormReader / HttpReFormReader2)</li>
<li><a href="../formbox/doc_form_modify.jsp?docID=<%= docID %>">항목 설정 변경</a> (HttpDocFormModifyer)</li>
<li><a href="form_content_modify.jsp?docID=<%= docID %>">양식 내용 수정</a> (HttpFormContentModify)</li>
<li><a href="popup_transfer.jsp?docID=<%= docID %>">담당자 이관</a></li>
<li><a href="appro_set_modify.jsp?reportID=<%= docID %>&amp;strGubun=1">열람 권한을 부서로 (ACC_AUTH 1)</a>,
	<a href="appro_set_modify.jsp?reportID=<%= docID %>&amp;strGubun=0">본인으로 (0)</a> (UserApproSetModify)</li>
<li><a href="doc_view.jsp?docID=<%= docID %>&amp;autoRtnYn=Y">자동 반송 사용</a>, <a href="doc_view.jsp?docID=<%= docID %>&amp;autoRtnYn=N">해제</a></li>
<li><a href="../regbox/doc_regist.jsp?reuseDocID=<%= docID %>">이 문서로 새 문서 등록</a> (REUSE)</li>
</ul>
<form method="post" action="<%= S %>totper.HttpDocEnd"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="docType" value="PRSS"><input type="submit" value="종료 (HttpDocEnd)"></form>
<form method="post" action="<%= S %>totper.HttpReProcess"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="userID" value="<%= userID %>"><input type="submit" value="재진행 (HttpReProcess)"></form>
<form method="post" action="<%= S %>totper.HttpDocCancle"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="userID" value="<%= userID %>"><input type="hidden" name="docType" value="PRSS">
	<input type="submit" value="배포 취소 (HttpDocCancle)"></form>
<form method="post" action="<%= S %>totper.HttpDocDel"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="docType" value="PRSS"><input type="submit" value="삭제 (totper.HttpDocDel)"></form>
<form method="post" action="<%= S %>doc.HttpDocDel"><input type="hidden" name="docID" value="<%= docID %>">
	<select name="url"><option value="reg">등록함</option><option value="form">양식함</option><option value="cancel">취소함</option><option value="mmprss">관리자</option></select>
	<input type="submit" value="삭제 (doc.HttpDocDel)"></form>
<form method="post" action="<%= S %>doc.HttpDocDeleter"><input type="hidden" name="docID" value="<%= docID %>">
	<input type="hidden" name="url" value="form"><input type="submit" value="양식 삭제 (HttpDocDeleter)"></form>
<form method="post" action="<%= S %>doc.HttpDeptSet">대상 변경 (HttpDeptSet):
	<input type="hidden" name="docID" value="<%= docID %>">
	deptIDs <input type="text" name="deptIDs"> types (dept|user|group) <input type="text" name="types">
	<input type="submit" value="변경"></form>
<form method="post" action="<%= S %>doc.HttpShareDocSet">공유 (HttpShareDocSet):
	<input type="hidden" name="docID" value="<%= docID %>"><input type="hidden" name="docReportType" value="D">
	userIDs <input type="text" name="userIDs"> <input type="submit" value="공유"></form>
</body>
</html>
<%
	} finally {
		pm.close();
	}
%>
