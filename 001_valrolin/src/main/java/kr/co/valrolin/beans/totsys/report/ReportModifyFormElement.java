package kr.co.valrolin.beans.totsys.report;

import kr.co.valrolin.beans.entity.TotDoc;

/**
 * 보고 수정 양식을 만든다. The form is the one a report is written in (ReportRegistFormElement);
 * the modifier fills it with the stored data.
 */
public class ReportModifyFormElement extends ReportRegistFormElement
{
	/**
	 * Reads the document and its items; the form is built by setForm once the row count of the
	 * stored report is known.
	 */
	public ReportModifyFormElement(TotDoc totDoc)
	{
		super(totDoc);
	}

	/**
	 * @param tableRows row count of each table, comma separated
	 */
	public ReportModifyFormElement(TotDoc totDoc, int rowCount, String tableRows)
	{
		super(totDoc, rowCount, tableRows);
	}

	/**
	 * Builds the form with rowCount rows in every dynamic table and one row in each static table.
	 */
	public void setForm(TotDoc totDoc, int rowCount)
	{
		setForm(totDoc, rowCount, null);
	}
}
