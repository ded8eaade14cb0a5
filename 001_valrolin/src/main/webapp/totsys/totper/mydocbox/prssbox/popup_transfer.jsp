<%@ page contentType="text/html; charset=euc-kr" pageEncoding="UTF-8"
	import="javax.jdo.PersistenceManager, javax.jdo.Transaction, kr.co.valrolin.beans.entity.util.*, kr.co.valrolin.lang.*,
		kr.co.valrolin.service.TotDocService" %><%
	// 담당자 이관 (문서): the requests in docID (comma separated) go to the user toUserID through
	// TotDocService.procChangeOwnerForDoc (from the signed-in user, with a UserHistory each), or
	// through the servlets HttpTransfer2 (also the shares' registrant) and HttpTransfer4.
	if (session.getAttribute("userID") == null) {
		response.sendRedirect("/totsys/login/login.jsp");
		return;
	}
	String docID = MString.checkNull(request.getParameter("docID"));
	String toUserID = request.getParameter("toUserID");
	String message = "";
	if (!MString.isNull(toUserID) && docID.length() > 0) {
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			new TotDocService(pm).procChangeOwnerForDoc(docID.split(","), (String) session.getAttribute("userID"), toUserID);
			tx.commit();
			message = "이관했습니다: " + docID + " → " + toUserID;
		} catch (Exception e) {
			message = "이관하지 못했습니다: " + e;
		} finally {
			if (tx.isActive()) tx.rollback();
			pm.close();
		}
	}
	final String S = "/servlet/kr.co.valrolin.beans.totsys.repoper.";
%><html>
<head><title>담당자 이관</title></head>
<body>
<h1>담당자 이관 (문서 <%= docID %>)</h1>
<p><%= message %></p>
<form method="post" action="popup_transfer.jsp">
	문서 (docID) <input type="text" name="docID" value="<%= docID %>"> 받을 사용자 <input type="text" name="toUserID">
	<input type="submit" value="이관 (TotDocService)">
</form>
<form method="post" action="<%= S %>HttpTransfer2">
	<input type="hidden" name="docReportType" value="D"><input type="hidden" name="docType" value="PRSS">
	문서 (docID) <input type="text" name="docID" value="<%= docID %>"> 받을 사용자 (userID) <input type="text" name="userID">
	<input type="submit" value="이관 (HttpTransfer2)">
</form>
<form method="post" action="<%= S %>HttpTransfer4">
	문서 (docID) <input type="text" name="docID" value="<%= docID %>"> 받을 사용자 (userID) <input type="text" name="userID">
	<input type="submit" value="이관 (HttpTransfer4)">
</form>
</body>
</html>
