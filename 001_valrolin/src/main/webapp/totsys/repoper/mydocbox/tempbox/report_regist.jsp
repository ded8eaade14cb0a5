<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.net.URLEncoder,java.util.*,javax.jdo.PersistenceManager,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.totsys.report.DynaReportRegister,kr.co.valrolin.lang.*" %><%
	// 보고 작성: the input form of a received report (DynaReportRegister), posted to HttpReportRegister
	// with the files staged on write_file_upload.jsp (session uploadFiles), as board_write.jsp does.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	String tableRows = request.getParameter("tableRows");
	session.setAttribute("regSuccTargetURI", "/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP");
	String uploadReturnURI = "/totsys/repoper/mydocbox/tempbox/report_regist.jsp?reportID=" + reportID;
%><%@ include file="/totsys/common/inc/board/doc/staged_files.jspf" %><%
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReport totReport = reportID == null ? null : (TotReport) pm.getObjectById(TotReport.class, reportID);
		if (totReport == null) {
%><html><body><p>reportID?</p></body></html><%
			return;
		}
		TotDoc totDoc = totReport.getTotDoc();
		DynaReportRegister register = (tableRows == null || tableRows.length() == 0)
				? new DynaReportRegister(request, totDoc, 1) : new DynaReportRegister(request, totDoc, 1, tableRows);
		StringBuilder rows = new StringBuilder();
		for (String r : register.getTableRowList()) rows.append(rows.length() == 0 ? "" : ",").append(r);
%><html>
<head><title>보고 작성</title><script type="text/javascript" src="/totsys/common/js/report_form.js" charset="UTF-8"></script></head>
<body>
<h3><%= totDoc.getName() %> (보고 <%= reportID %>, <%= totReport.getProcess() %>)</h3>
<form name="dform" method="post" enctype="multipart/form-data" action="/servlet/kr.co.valrolin.beans.totsys.report.HttpReportRegister">
<input type="hidden" name="reportID" value="<%= reportID %>">
<input type="hidden" name="tableRows" value="<%= rows %>">
<input type="hidden" name="inForm" value="<%= URLEncoder.encode(register.getInsertForm(), "UTF-8") %>">
<%= register.getInsertForm() %>
<script type="text/javascript">var itemExprs = {<% for (int i = 0; i < register.getItemList().getCount(); i++) { %>"<%= register.getItemList().getNameList()[i] %>": "<%= MString.checkNull(register.getItemList().getExprList()[i]).replace("\\", "\\\\").replace("\"", "\\\"") %>", <% } %>};</script>
<input type="hidden" name="svrFilenames" value="<%= String.join(",", files.keySet()) %>">
<input type="hidden" name="usrFilenames" value="<%= String.join(",", files.values()) %>">
<p>첨부: <%= String.join(", ", files.values()) %>
(<a href="/totsys/common/inc/board/doc/write_file_upload.jsp?reportID=<%= reportID %>&maxSize=10">파일 올리기/지우기</a>)</p>
<p>비고 <textarea name="comment"></textarea></p>
<p>접수번호 <input type="text" name="acptNum"></p>
<p><label><input type="checkbox" name="stat" value="1"> 해당없음</label></p>
<p><select name="insertType"><option value="0">임시저장</option><option value="2">제출</option></select>
<input type="submit" value="저장"></p>
</form>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
