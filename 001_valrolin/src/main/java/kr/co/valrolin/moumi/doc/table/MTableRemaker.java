package kr.co.valrolin.moumi.doc.table;

import java.util.regex.Pattern;

import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.doc.table.item.MItemInfo;

/**
 * Rewrites the tables of a form after its items were defined, before the form is stored.
 */
public class MTableRemaker {

	/** Tags that only format a cell (paragraph, line break, font, span, ...). */
	private static final Pattern FORMAT_TAG = Pattern.compile("(?i)</?(p|br|font|span|b|i|u|strong|em|div|o:p)(\\s[^>]*)?/?>");

	/**
	 * Empties the cells of the input items (every item that is not a title) whose content is only
	 * filler: spaces, &amp;nbsp;, full-width spaces, line breaks and empty formatting tags, as
	 * pasted HWP/Excel tables have in blank cells. The entered value (InsertMTable) or the report
	 * data (MReportMaker) is later put right after the cell's opening tag, so the filler would
	 * otherwise follow it. Cells are counted over the whole form from 0, as the item numbers are
	 * (the same walk as InsertMTable.getInputForm); no cell is added or removed, so the numbers
	 * stay valid. Title cells and cells with real content (a unit such as "명") are kept.
	 *
	 * @param form form html, null returns null
	 * @param itemInfo items of the form
	 */
	public static String remake(String form, MItemInfo itemInfo) {
		if (form == null) return null;

		int[] itemNumList = itemInfo.getItemNumList();
		int[] itemTypeList = itemInfo.getItemTypeList();

		StringBuilder out = new StringBuilder(form.length());
		int pos = 0;
		int tdCount = 0;
		while (true) {
			int stTD = form.indexOf("<td", pos);
			if (stTD == -1) break;
			int edTD = form.indexOf(">", stTD + 1);
			if (edTD == -1) break;
			out.append(form, pos, edTD + 1);
			pos = edTD + 1;

			if (isInputItem(tdCount, itemNumList, itemTypeList)) {
				int contentEnd = getCellEnd(form, pos);
				if (isBlank(form.substring(pos, contentEnd))) pos = contentEnd;
			}
			tdCount++;
		}
		out.append(form.substring(pos));
		return out.toString();
	}

	private static boolean isInputItem(int tdNum, int[] itemNumList, int[] itemTypeList) {
		for (int i = 0; i < itemNumList.length; i++) {
			if (itemNumList[i] == tdNum) return itemTypeList[i] != MItem.TITLE;
		}
		return false;
	}

	/** End of the cell content starting at pos: its "&lt;/td", or where the next cell, row or table end starts. */
	private static int getCellEnd(String form, int pos) {
		int end = form.length();
		for (String tag : new String[] {"</td", "<td", "</tr", "<tr", "</table"}) {
			int i = form.indexOf(tag, pos);
			if (i != -1 && i < end) end = i;
		}
		return end;
	}

	private static boolean isBlank(String content) {
		String text = FORMAT_TAG.matcher(content).replaceAll("");
		text = text.replace("&nbsp;", "").replace("\u3000", "");
		return text.trim().length() == 0;
	}
}
