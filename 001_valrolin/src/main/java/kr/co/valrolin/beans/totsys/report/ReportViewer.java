package kr.co.valrolin.beans.totsys.report;

/**
 * 보고 조회: a report drawn into its document form.
 */
public interface ReportViewer
{
	String getReport();

	String getReportNBSP();
}
