<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="java.util.*, javax.jdo.PersistenceManager,
		kr.co.valrolin.beans.entity.*, kr.co.valrolin.beans.entity.util.*,
		kr.co.valrolin.beans.totsys.report.ReportFormElement, kr.co.valrolin.beans.totsys.report.ReportViewManager,
		kr.co.valrolin.service.PrssReportsService, kr.co.valrolin.moumi.report.SaveReport,
		kr.co.valrolin.text.excel.Excel, kr.co.valrolin.text.html.TagFilter,
		kr.co.valrolin.text.hml.CyberHtm, kr.co.valrolin.text.hml.Hwp97,
		kr.co.valrolin.lang.*" %><%@
	taglib uri="/WEB-INF/tld/menu.tld" prefix="menu" %><%
	// 합계: the submitted reports of a request (docID), those of the requests it was handed on to
	// included, added up in the request's form (grade: organ, 1..5 to take only departments of
	// that grade). With reportID: that one report. down=xls gives it as an Excel sheet (HTML),
	// down=hml as an HWP 97 document (HML: CyberHtm, then Hwp97).
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	Long docID = MLong.parseLong(request.getParameter("docID"), null);
	Long reportID = MLong.parseLong(request.getParameter("reportID"), null);
	String docType = MString.checkNull(request.getParameter("docType"));
	String grade = MString.checkNull(request.getParameter("grade"));
	String down = MString.checkNull(request.getParameter("down"));
	if (docID == null) {
		out.println("<p>docID?</p>");
		return;
	}
	PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	try {
		TotDoc totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);
		String html = null;
		String title = "";
		int count = 1;
		if (reportID != null) {
			TotReport totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);
			ReportViewManager viewManager = new ReportViewManager(totReport.getTotDoc(), "xls".equals(down) ? 1 : 0);
			viewManager.setReportData(totReport.getDept(), totReport.getUser());
			html = viewManager.getReport();
			title = SaveReport.getTitle(totDoc.getName(), reportID, totReport.getDept(pm).getName(),
					totReport.getUser() == null ? "" : totReport.getUser(pm).getName(pm),
					totReport.getSubmitDate() == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(totReport.getSubmitDate()),
					totReport.getAttachments().keySet().toString().replaceAll("[\\[\\]]", ""));
		} else {
			List<TotReport> reports = new PrssReportsService(pm).getRecursiveAllReports(docID, TotReportProcess.COMP, grade);
			count = reports.size();
			html = reports.isEmpty() ? null : TotReportUtil.toHTML(totDoc, reports);
		}
		if (html != null && "xls".equals(down)) {
			int[] itemTypes = new ReportFormElement(totDoc).getItemList().getTypeList();
			response.setContentType("application/vnd.ms-excel; charset=euc-kr");
			response.setHeader("Content-Disposition", "attachment; filename=" + docID + (reportID == null ? "" : "_" + reportID) + ".xls");
			out.clearBuffer();
			out.print(Excel.getHeader() + title
					+ Excel.adjustFmlaToExcel(TagFilter.removeBlankPara(Excel.setCellTypes(Excel.removeFmla(html), itemTypes)))
					+ Excel.getTail());
			return;
		}
		if (html != null && "hml".equals(down)) {
			// CyberHtm takes the page's outer table (<Table) as the frame and the report's tables
			// inside it as the tables of the document.
			response.setContentType("application/x-hwp; charset=euc-kr");
			response.setHeader("Content-Disposition", "attachment; filename=" + docID + (reportID == null ? "" : "_" + reportID) + ".hml");
			out.clearBuffer();
			out.print(Hwp97.getCODE(CyberHtm.getCyberHtm("<Table border=0><tr><td>" + html + "</td></tr></table>")));
			return;
		}
		String self = "total_report.jsp?docID=" + docID + "&docType=" + docType
				+ (reportID == null ? "&grade=" + grade : "&reportID=" + reportID);
%><html>
<head><title>합계</title></head>
<body>
<p><menu:trail/></p>
<h1><%= totDoc.getName() %></h1>
<p><a href="total_report.jsp?docID=<%= docID %>&docType=<%= docType %>">전체</a>
<a href="total_report.jsp?docID=<%= docID %>&docType=<%= docType %>&grade=organ">기관</a>
<% for (int g = 1; g <= 5; g++) { %><a href="total_report.jsp?docID=<%= docID %>&docType=<%= docType %>&grade=<%= g %>"><%= g %>급<%= g == 5 ? " 이상" : "" %></a> <% } %></p>
<%= reportID == null ? "<p>제출 " + count + "건</p>" : title %>
<%= html == null ? "<p>제출 자료 없음</p>" : html %>
<p><a href="<%= self %>&down=xls">Excel</a> <a href="<%= self %>&down=hml">HWP</a></p>
<p><a href="../tot_reports/total_reports.jsp?docID=<%= docID %>&docType=<%= docType %>">총괄</a></p>
</body>
</html><%
	} finally {
		pm.close();
	}
%>
