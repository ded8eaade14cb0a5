package kr.co.valrolin.moumi.doc.table;

import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.text.html.HtmlUtil;

/**
 * Splits the HTML of one table of a form into title rows, data rows and tail.<br>
 * Every cell of a form is an item, so the n-th "&lt;td" of the table is the item with the n-th
 * type of itemTypes. The data rows run from the row of the first item that is not a title to
 * the end of the row of the last such item; the title form is everything before them (text
 * before the table, the table tag and the title rows), the tail form everything after them (the
 * remaining rows, "&lt;/table&gt;" and text after the table). MReportMaker fills the data form
 * once per data row, starting at the first item of its first row.
 */
public class MTableAnalysis {

	private String titleForm = "";
	private String dataForm = "";
	private String tailForm = "";

	/**
	 * @param tableHtml html of one table, possibly with text around it
	 * @param itemTypes item types of the table's cells in cell order (MItem.TITLE for titles)
	 */
	public MTableAnalysis(String tableHtml, int[] itemTypes) {
		if (tableHtml == null) return;

		int firstTD = -1;
		int lastTD = -1;
		int td = tableHtml.indexOf("<td");
		for (int i = 0; td != -1 && itemTypes != null && i < itemTypes.length; i++) {
			if (itemTypes[i] != MItem.TITLE) {
				if (firstTD == -1) firstTD = td;
				lastTD = td;
			}
			td = tableHtml.indexOf("<td", td + 3);
		}

		// A table without data items is all title.
		if (firstTD == -1) {
			titleForm = tableHtml;
			return;
		}
		int dataStart = HtmlUtil.getRowStart(tableHtml, firstTD);
		int dataEnd = HtmlUtil.getRowEnd(tableHtml, lastTD);
		titleForm = tableHtml.substring(0, dataStart);
		dataForm = tableHtml.substring(dataStart, dataEnd);
		tailForm = tableHtml.substring(dataEnd);
	}

	public String getTitleForm() {
		return titleForm;
	}

	public String getDataForm() {
		return dataForm;
	}

	public String getTailForm() {
		return tailForm;
	}
}
