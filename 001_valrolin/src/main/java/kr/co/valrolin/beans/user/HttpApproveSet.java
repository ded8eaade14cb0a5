/*
 * Starts an electronic approval, handling GET and POST alike. It reads reportID, reportType, the
 * comma-separated approver list deptIDs, deptTypes and docReportID. It passes them with req and
 * res to the HttpApproveInsert constructor, which writes the approval rows and sends the redirect.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpApproveSet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpApproveSet.class);

	public HttpApproveSet() {}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		res.setContentType("text/html;charset=euc-kr");
		res.getWriter();

		Long reportID = MLong.parseLong(req.getParameter("reportID"));

		String reportType = MString.checkNull(req.getParameter("reportType"));
		String idList = Encoder.toJava(req.getParameter("deptIDs"));
		String typeList = Encoder.toJava(req.getParameter("deptTypes"));
		String docReportID = Encoder.toJava(req.getParameter("docReportID"));

		LOG.debug("idList: {}", idList);
		
		//전자결재 수행
		try {
			// Most failures are caught inside that constructor, which answers with HTTP 500. An
			// SQLException that still escapes is only logged here.
			new HttpApproveInsert(reportID, reportType, idList, typeList, docReportID, req, res);
		} catch (SQLException ex) {
			java.util.logging.Logger.getLogger(HttpApproveSet.class.getName()).log(Level.SEVERE, null, ex);
		}

	}
}
