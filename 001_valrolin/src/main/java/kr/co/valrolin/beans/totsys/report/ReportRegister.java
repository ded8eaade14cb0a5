package kr.co.valrolin.beans.totsys.report;

/**
 * 보고 작성 양식: the input form and the script that fills in its values.
 */
public interface ReportRegister
{
	String getInsertForm();

	String getInDataJavaScript();
}
