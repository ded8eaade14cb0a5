package kr.co.valrolin.beans.totsys.report;

/**
 * 보고 수정 양식: the input form filled with a stored report, and the scripts and hidden fields
 * that carry its values.
 */
public interface ReportModifyer
{
	String getInsertForm();

	String getAddJavaScript();

	String getInDataJavaScript();

	String getHiddenData();

	String getInsertInputCellName();

	void initDes();
}
