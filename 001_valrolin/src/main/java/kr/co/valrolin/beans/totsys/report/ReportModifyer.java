package kr.co.valrolin.beans.totsys.report;

/**
 * 보고 수정 양식: the input form filled with a stored report, and the script that fills in its values.
 */
public interface ReportModifyer
{
	String getInsertForm();

	String getInDataJavaScript();
}
