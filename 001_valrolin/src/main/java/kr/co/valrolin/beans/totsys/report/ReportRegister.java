package kr.co.valrolin.beans.totsys.report;

/**
 * 보고 작성 양식: the input form and the scripts and hidden fields that carry its values.
 */
public interface ReportRegister
{
	String getInsertForm();

	String getAddJavaScript();

	String getInDataJavaScript();

	String getHiddenData();

	String getInsertInputCellName();

	void initDes();
}
