package kr.co.valrolin.beans.totsys.report;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.lang.MString;

/**
 * 보고 조회 양식 요소: the document form and items (ReportFormElement) together with the data of
 * one submitted report.
 */
public class ReportViewFormElement extends ReportFormElement
{
	private String datas = null;
	private String totDatas = null;

	/**
	 * @param outType 0 HTML, 1 Excel (MReportMaker)
	 */
	public ReportViewFormElement(TotDoc totDoc, int outType)
	{
		super(totDoc, 0, outType);
	}

	/**
	 * Form and items of totDoc, reports of slaveDoc (getTotDoc returns slaveDoc).
	 */
	public ReportViewFormElement(TotDoc totDoc, TotDoc slaveDoc, int outType)
	{
		super(totDoc, slaveDoc, 0, outType);
	}

	/**
	 * Loads the report that the department (and, for a personal document, the user) submitted to
	 * getTotDoc(). Without such a report getDatas stays null.
	 */
	public void setReportData(String deptID, String userID)
	{
		ReportView reportView = new ReportView();
		reportView.executeQuery(getTotDoc().getId(), deptID, userID);
		this.datas = MString.isNull(reportView.getData()) ? null : reportView.getData();
		this.totDatas = reportView.getTotData();
	}

	/**
	 * Report data: tables split by "!`!", rows by "!%", cells by "!#"; null when none is loaded.
	 */
	public String getDatas()
	{
		return datas;
	}

	/**
	 * Total row of each table, in the same format.
	 */
	public String getTotDatas()
	{
		return totDatas;
	}
}
