<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8" %><%@ page import="java.util.*,javax.jdo.*,kr.co.valrolin.beans.entity.*,kr.co.valrolin.beans.entity.util.*,kr.co.valrolin.beans.tosys.etc1.TotsysEtc,kr.co.valrolin.service.TotReportService,kr.co.valrolin.service.vo.TotReportVO,kr.co.valrolin.lang.*" %><%
	// 접수함: reports received by my department or me (PRSS 0-3), the box counts, and the status
	// settings of a received report (HttpNotUpdate, HttpPrssUpdate, HttpReportTrans, TotReportService).
	String userID = (String) session.getAttribute("userID");
	if (userID == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String deptID = (String) session.getAttribute("deptID");
	String findOption = request.getParameter("findOption");
	String filterValue = Encoder.toJava(request.getParameter("filterValue"));
	session.setAttribute("compSuccTargetURI", "/totsys/repoper/mydocbox/returnbox/report_list.jsp");

	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotReportService service = new TotReportService(pm);
		// 상태 바꾸기 (TotReportService): act=complete (접수번호 accDocCd), initial, prss (prss = 상태 이름)
		String act = request.getParameter("act");
		Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
		if (act != null && reportID != null) {
			Transaction tx = pm.currentTransaction();
			try {
				tx.begin();
				if ("complete".equals(act)) {
					service.procCompleteForReport(reportID, MInteger.parseInt(request.getParameter("accDocCd"), 0), (String) session.getAttribute("deptName"));
				} else if ("initial".equals(act)) {
					service.procInitialForReport(reportID);
				} else if ("prss".equals(act)) {
					service.updatePrssForReport(reportID, TotReportProcess.valueOf(request.getParameter("prss")));
				}
				tx.commit();
			} finally {
				if (tx.isActive()) tx.rollback();
			}
		}

		TotsysEtc etc = new TotsysEtc();
		Map params = new HashMap();
		params.put("userId", userID);
		params.put("deptId", deptID);
		params.put("sysAuth", SysAuth.values()[(Integer) session.getAttribute("sysAuth")]);
		params.put("findOption", findOption);
		params.put("filterValue", filterValue);
		service.createAcceptReportListSearchQuery(params);
		List<TotReportVO> list = service.executeQuery(TotReportVO.class);
%><html>
<head><title>접수함</title></head>
<body>
<h3>접수함</h3>
<p>받은 보고 <%= etc.getReportCount(userID, deptID) %>건 (접수 <%= service.getTotReportCount(userID, deptID) %>,
반송 <%= service.getTotReportRtnCount(userID, deptID) %>, 작성중 <%= service.getTotReportPrssCount(userID, deptID) %>,
제출 <%= service.getTotReportCompCount(userID, deptID) %>)</p>
<form method="post" action="report_list.jsp">
<select name="findOption"><option value="totDoc.name">문서명</option><option value="totDoc.executionCode">시행번호</option><option value="totDoc.mUser.name">요청자</option></select>
<input type="text" name="filterValue"> <input type="submit" value="찾기">
</form>
<table border="1">
<tr><th>보고</th><th>문서</th><th>요청부서</th><th>요청자</th><th>마감</th><th>상태</th><th>작성</th><th>접수로</th><th>해당없음</th><th>열람</th><th>완료(접수번호)</th></tr>
<% for (TotReportVO vo : list) { %>
<tr><td><%= vo.getId() %></td><td><%= vo.getDocName() %></td><td><%= vo.getDeptName() %></td><td><%= vo.getDocOwnerName() %></td>
<td><%= vo.getEndDate() %></td><td><%= TotReportProcess.values()[vo.getPrss()] %></td>
<td><a href="/totsys/repoper/mydocbox/tempbox/report_regist.jsp?reportID=<%= vo.getId() %>">작성</a><% if (vo.getPrss() == 3) { %>
<a href="/totsys/repoper/mydocbox/tempbox/temp_report_modify.jsp?reportID=<%= vo.getId() %>">수정</a><% } %></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoper.HttpAcptDocUpdate"><input type="hidden" name="reportID" value="<%= vo.getId() %>"><input type="submit" value="접수로"></form></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoper.HttpNotUpdate"><input type="hidden" name="reportID" value="<%= vo.getId() %>"><input type="submit" value="해당없음"></form></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoper.HttpReportTrans"><input type="hidden" name="reportID" value="<%= vo.getId() %>"><input type="submit" value="열람"></form></td>
<td><form method="post" action="/servlet/kr.co.valrolin.beans.totsys.repoper.HttpPrssUpdate"><input type="hidden" name="reportID" value="<%= vo.getId() %>">
<select name="prss"><option value="6">완료</option><option value="0">초기화</option><option value="3">반송</option></select>
<input type="text" name="accDocCd" size="4"><input type="submit" value="처리"></form></td></tr>
<% } %>
</table>
<%
		// AcceptReport: the same box read by the JSP bean (grade 0: also the upper department and the organ)
		AcceptReport accept = new AcceptReport();
		accept.getGradeQuery(userID);
		if (accept.getGrade() == 0) {
			accept.executeQuery(accept.getId(), accept.getUpperDept(), accept.getOrgan(), findOption, filterValue, userID);
		} else {
			accept.executeQuery2(accept.getId(), findOption, filterValue, userID);
		}
		String[] names = accept.getNameList();
		int[] ids = accept.getDocid();
		int[] prss = accept.getPrss();
%>
<p>AcceptReport <%= accept.getCount() %>건:
<% for (int i = 0; i < accept.getCount(); i++) { %> [<%= ids[i] %> <%= names[i] %> <%= TotReportProcess.values()[prss[i]] %>]<% } %></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
