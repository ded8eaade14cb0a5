package kr.co.valrolin.beans.totsys.report;

import kr.co.valrolin.beans.entity.TotDoc;

/**
 * Renders the report of one department for a document. A document that has a master document
 * is shown with the master's form and items (as TotReportUtil does), its own reports holding the
 * data.
 */
public class ReportViewManager
{
	private DynaReportViewer viewer;

	/**
	 * @param outType 0 HTML, 1 Excel
	 */
	public ReportViewManager(TotDoc totDoc, int outType)
	{
		if (totDoc.getMasterTotDoc() == null) {
			viewer = new DynaReportViewer(totDoc, outType);
		} else {
			viewer = new DynaReportViewer(totDoc.getMasterTotDoc(), totDoc, outType);
		}
	}

	public void setReportData(String deptID, String userID)
	{
		viewer.setReportData(deptID, userID);
	}

	/**
	 * The filled form, or null when no report is loaded.
	 */
	public String getReport()
	{
		return viewer.getReport();
	}
}
