package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.db.DBManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전자결재 취소: undoes HttpApproveInsert. A report still in approval (PRSS APPROVE) goes back to
 * TEMP without a current approval row, and its approval rows in MOUMI_REPOADM are marked deleted
 * (DELTYPE 'Y'), so RecogGet no longer lists them. A report in any other state is left alone.
 * Then the browser is sent back to the report, as after HttpApproveInsert.
 */
public class HttpApproveUpdateCancel extends DBManager {

	private static final Logger LOG = LoggerFactory.getLogger(HttpApproveUpdateCancel.class);

	/**
	 * @param reportID the report to show afterwards
	 * @param reportType the report box of that page
	 * @param typeList not used
	 * @param docReportID the report whose approval is cancelled
	 */
	public HttpApproveUpdateCancel(Long reportID, String reportType, String typeList, String docReportID,
			HttpServletRequest req, HttpServletResponse res) throws SQLException, IOException {

		res.setContentType("text/html;charset=euc-kr");

		int cancelled;
		try {
			cancelled = execUpdate("UPDATE MOUMI_TOT_REPORT SET CURRENT_REPOADM_ID = NULL, PRSS = ? WHERE ID = ? AND PRSS = ?",
					TotReportProcess.TEMP.ordinal(), docReportID, TotReportProcess.APPROVE.ordinal());
		} finally {
			execClose();
		}

		if (cancelled > 0) {
			try {
				execUpdate("UPDATE MOUMI_REPOADM SET DELTYPE = 'Y' WHERE REPORT_ID = ? AND DELTYPE = 'N'", docReportID);
			} finally {
				execClose();
			}
		}
		LOG.debug("approval of report {} cancelled: {}", docReportID, cancelled > 0);

		String filtered_reportType = reportType.replaceAll("\r", "").replaceAll("\n", "");
		res.sendRedirect("/totsys/repoper/mydocbox/tempbox/report_view.jsp?reportID=" + reportID
				+ "&totperInfo=true&reportType=" + filtered_reportType);
	}
}
