/*
 * Renders a stored report as HTML by cutting the form markup into one piece per table and filling
 * each piece with data rows. For each table it selects that table's item definitions from the item
 * list by table number, lets MTableAnalysis split the piece into title, data and tail parts, and
 * calls MReportMaker.reportMake once per data row, plus once for a totals row. getReportNBSP runs
 * the same steps after HTML-escaping the item values. Both methods rebuild the shared reportBuff
 * and return null when there is no data.
 */
package kr.co.valrolin.beans.totsys.report;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.moumi.doc.table.MTableAnalysis;
import kr.co.valrolin.moumi.report.MReportData;
import kr.co.valrolin.moumi.report.MReportMaker;

public class DynaReportViewer extends ReportViewFormElement implements
		ReportViewer {

	/**
	 * Replaced at the start of each report call and holds the last output produced.
	 */
	private StringBuffer reportBuff;

	public DynaReportViewer(TotDoc totDoc, int outType) {
		super(totDoc, outType);
	}

	/**
	 * 결재(수신)문서 DynaReportViewer
	 *
	 * @param totDoc data document
	 * @param slaveDoc slave document
	 * @param outType output type
	 */
	public DynaReportViewer(TotDoc totDoc, TotDoc slaveDoc, int outType) {
		super(totDoc, slaveDoc, outType);
	}

	/**
	 * 양식(테이블)을 이용하여 내용을 작성한다.
	 *
	 */
	public String getReport() {
		// With no data there is no report, and callers get null instead of an empty string.
		if (super.getDatas() == null) {
			return null;
		}
		// dataList is flat, row by row, table after table; totDataList holds one row of totals per
		// table.
		String[] dataList = MReportData.getDataArray(super.getDatas());
		String[] totDataList = MReportData.getDataArray(super.getTotDatas());
		String[] tableTypesList = super.getTableTypes().split(",");

		int[] tableColNumList = MReportData.getColNumList(super.getDatas());
		int[] tableRowNumList = MReportData.getRowNumList(super.getDatas());

		String[] titleForms = new String[tableRowNumList.length];
		String[] dataForms = new String[tableRowNumList.length];
		String[] tailForms = new String[tableRowNumList.length];

		String subForm[] = new String[tableRowNumList.length];

		String Form = super.getForm();

		// Each piece ends just after a "</table>" (8 characters), and the last table's piece runs
		// to the end of the form. For example, "A</table>B</table>C" with two tables gives
		// "A</table>" and "B</table>C".
		for (int i = 0, here = 0; i < tableRowNumList.length
				&& Form.indexOf("</table>", here) >= 0; here = Form.indexOf(
				"</table>", here) + 8, i++) {
			if (i == tableRowNumList.length - 1) {
				subForm[i] = Form.substring(here, Form.length());
			} else {
				subForm[i] = Form.substring(here, Form.indexOf("</table>",
						here) + 8);
			}
		}

		int tablePosition = 0;
		int tp = 0;
		reportBuff = new StringBuffer();

		for (int tableIndex = 0; tableIndex < tableRowNumList.length; tableIndex++) {
			// Advances tp past every item whose table number is at most tableIndex+1, so the item
			// list must be ordered by table. With table numbers [1,1,1,2,2], table 0 takes items 0
			// to 2 and table 1 takes items 3 and 4.
			for (tp = tablePosition; tp < super.getItemList().getTableNumList().length; tp++) {
				if (tableIndex + 1 >= super.getItemList().getTableNumList()[tp]) {
					continue;
				} else {
					break;
				}
			}// end for(int tp=tablePosition;tp<super.getItemList().getTableNumList().length;tp++)

			// Copies of this table's item attributes only, in item-list order, as reportMake
			// expects them.
			int[] tmpItemNumList = new int[tp - tablePosition];
			String[] tmpItemNameList = new String[tp - tablePosition];
			int[] tmpItemBNWList = new int[tp - tablePosition];
			int[] tmpItemTypeList = new int[tp - tablePosition];
			String[] tmpItemExprList = new String[tp - tablePosition];
			int[] tmpItemRowList = new int[tp - tablePosition];
			int itemCount = 0;
			for (int t = tablePosition; t < tp; t++) {
				tmpItemNumList[itemCount] = super.getItemList().getNumList()[t];
				tmpItemNameList[itemCount] = super.getItemList()
						.getNameList()[t];
				tmpItemBNWList[itemCount] = super.getItemList().getBNWList()[t];
				tmpItemTypeList[itemCount] = super.getItemList()
						.getTypeList()[t];
				tmpItemExprList[itemCount] = super.getItemList()
						.getExprList()[t];
				tmpItemRowList[itemCount] = super.getItemList()
						.getRecordNumList()[t];

				itemCount++;
			}// end for(int t=tablePosition;t<tp;t++)

			int tmpInItemNum = 0;
			int tmpIN = 0;
			// tmpIN is the first item with a non-zero type, or 0 when every type is zero.
			for (int typeIdx = 0; typeIdx < tmpItemTypeList.length; typeIdx++) {
				if (tmpItemTypeList[typeIdx] == 0) {
					continue;
				} else {
					tmpIN = typeIdx;
					break;
				}
			}

			// Counts leading items whose record number is below that item's, and tmpTitleRowCount
			// is the span of record numbers they cover. With record numbers [1,1,2,3,3] and tmpIN
			// 3, the count is 3 and the span is 2-1+1=2.
			for (int rowIdx = 0; rowIdx < tmpItemRowList.length; rowIdx++) {
				if (tmpItemRowList[rowIdx] < tmpItemRowList[tmpIN]) {
					tmpInItemNum++;
				} else {
					break;
				}
			}
			int tmpTitleRowCount = 0;
			if (tmpInItemNum > 0) {
				tmpTitleRowCount = tmpItemRowList[tmpInItemNum - 1]
						- tmpItemRowList[0] + 1;
			} else {
				tmpTitleRowCount = 0;
			}

			String[] subDataList = new String[tableColNumList[tableIndex]];
			String[] subTotDataList = new String[tableColNumList[tableIndex]];
			// Offsets into the flat arrays: stData adds columns times rows of each earlier table,
			// and stTotData adds their columns. With tables of 3×2 and 4×5, table 1 starts at 6
			// and at 3.
			int stData = 0;
			int stTotData = 0;
			for (int col = 0; col < tableIndex; col++) {
				stData += tableColNumList[col] * tableRowNumList[col];
				stTotData += tableColNumList[col];
			}

			MTableAnalysis tbAnalysis = new MTableAnalysis(
					subForm[tableIndex], tmpItemTypeList);

			titleForms[tableIndex] = tbAnalysis.getTitleForm();
			dataForms[tableIndex] = tbAnalysis.getDataForm();
			tailForms[tableIndex] = tbAnalysis.getTailForm();

			reportBuff.append(titleForms[tableIndex]);

			// subDataList is reused for every row and overwritten in full each time, and stData
			// moves one row forward after each call. The table's own type from getTableTypes is
			// passed to reportMake.
			for (int rowPos = 0; rowPos < tableRowNumList[tableIndex]; rowPos++) {
				for (int colPos = 0; colPos < tableColNumList[tableIndex]; colPos++) {
					subDataList[colPos] = dataList[stData + colPos];
				}
				reportBuff.append(MReportMaker.reportMake(
						dataForms[tableIndex], subDataList, tmpItemNumList,
						tmpItemNameList, tmpItemBNWList, tmpItemTypeList,
						tmpItemExprList, tmpInItemNum, tmpTitleRowCount,
						tableRowNumList[tableIndex], Integer
								.parseInt(tableTypesList[tableIndex]), super
								.getOutType()));

				stData += tableColNumList[tableIndex];

			}
			/*
			 * 합계 누적 Row 표시
			 */
			int totView = 0;
			// A single space marks an empty total, so the totals row is added only when some
			// column has a real total and the table has more than one row. It reuses the data-row
			// template but with type 2.
			for (int colPos = 0; colPos < tableColNumList[tableIndex]; colPos++) {
				subTotDataList[colPos] = totDataList[stTotData + colPos];
				if (!subTotDataList[colPos].equals(" "))
					totView = 1;
			}

			if (tableRowNumList[tableIndex] > 1 && totView == 1) {
				reportBuff.append(MReportMaker.reportMake(
						dataForms[tableIndex], subTotDataList, tmpItemNumList,
						tmpItemNameList, tmpItemBNWList, tmpItemTypeList,
						tmpItemExprList, tmpInItemNum, tmpTitleRowCount,
						tableRowNumList[tableIndex], 2, super.getOutType()));
			}

			reportBuff.append(tailForms[tableIndex]);

			// The next table's item scan resumes where this one stopped.
			tablePosition = tp;
		}
		return reportBuff.toString();
	}

	/*
	 * 위 getReport()를 복사해서 NBSP처리만 추가
	 */
	public String getReportNBSP() {
		// Same null result as getReport.
		if (super.getDatas() == null) {
			return null;
		}

		String[] dataList = MReportData.getDataArray(super.getDatas());

		// escape ampersands, blanks and angle brackets in the item data
		for (int i = 0; i < dataList.length; i++) {
			// "&" is replaced first, so the ampersands added by the later replacements are not
			// escaped again, and "&nbsp;" keeps runs of blanks from collapsing. Only item data is
			// escaped; totals and form markup are used as they are.
			dataList[i] = dataList[i].replaceAll("&","&amp;");
			dataList[i] = dataList[i].replaceAll(" ","&nbsp;");
			dataList[i] = dataList[i].replaceAll("<","&lt;");
			dataList[i] = dataList[i].replaceAll(">","&gt;");
		}

		String[] totDataList = MReportData.getDataArray(super.getTotDatas());
		String[] tableTypesList = super.getTableTypes().split(",");

		int[] tableColNumList = MReportData.getColNumList(super.getDatas());
		int[] tableRowNumList = MReportData.getRowNumList(super.getDatas());

		String[] titleForms = new String[tableRowNumList.length];
		String[] dataForms = new String[tableRowNumList.length];
		String[] tailForms = new String[tableRowNumList.length];

		String subForm[] = new String[tableRowNumList.length];

		String Form = super.getForm();

		for (int i = 0, here = 0; i < tableRowNumList.length
				&& Form.indexOf("</table>", here) >= 0; here = Form.indexOf(
				"</table>", here) + 8, i++) {
			if (i == tableRowNumList.length - 1) {
				subForm[i] = Form.substring(here, Form.length());
			} else {
				subForm[i] = Form.substring(here, Form.indexOf("</table>",
						here) + 8);
			}
		}

		int tablePosition = 0;
		int tp = 0;
		reportBuff = new StringBuffer();

		// From here every step matches getReport, so any change to the layout logic has to be made
		// in both methods.
		for (int tableIndex = 0; tableIndex < tableRowNumList.length; tableIndex++) {
			for (tp = tablePosition; tp < super.getItemList().getTableNumList().length; tp++) {
				if (tableIndex + 1 >= super.getItemList().getTableNumList()[tp]) {
					continue;
				} else {
					break;
				}
			}// end for(int tp=tablePosition;tp<super.getItemList().getTableNumList().length;tp++)

			int[] tmpItemNumList = new int[tp - tablePosition];
			String[] tmpItemNameList = new String[tp - tablePosition];
			int[] tmpItemBNWList = new int[tp - tablePosition];
			int[] tmpItemTypeList = new int[tp - tablePosition];
			String[] tmpItemExprList = new String[tp - tablePosition];
			int[] tmpItemRowList = new int[tp - tablePosition];
			int itemCount = 0;
			for (int t = tablePosition; t < tp; t++) {
				tmpItemNumList[itemCount] = super.getItemList().getNumList()[t];
				tmpItemNameList[itemCount] = super.getItemList()
						.getNameList()[t];
				tmpItemBNWList[itemCount] = super.getItemList().getBNWList()[t];
				tmpItemTypeList[itemCount] = super.getItemList()
						.getTypeList()[t];
				tmpItemExprList[itemCount] = super.getItemList()
						.getExprList()[t];
				tmpItemRowList[itemCount] = super.getItemList()
						.getRecordNumList()[t];

				itemCount++;
			}// end for(int t=tablePosition;t<tp;t++)

			int tmpInItemNum = 0;
			int tmpIN = 0;
			for (int typeIdx = 0; typeIdx < tmpItemTypeList.length; typeIdx++) {
				if (tmpItemTypeList[typeIdx] == 0) {
					continue;
				} else {
					tmpIN = typeIdx;
					break;
				}
			}

			for (int rowIdx = 0; rowIdx < tmpItemRowList.length; rowIdx++) {
				if (tmpItemRowList[rowIdx] < tmpItemRowList[tmpIN]) {
					tmpInItemNum++;
				} else {
					break;
				}
			}
			int tmpTitleRowCount = 0;
			if (tmpInItemNum > 0) {
				tmpTitleRowCount = tmpItemRowList[tmpInItemNum - 1]
						- tmpItemRowList[0] + 1;
			} else {
				tmpTitleRowCount = 0;
			}

			String[] subDataList = new String[tableColNumList[tableIndex]];
			String[] subTotDataList = new String[tableColNumList[tableIndex]];
			int stData = 0;
			int stTotData = 0;
			for (int col = 0; col < tableIndex; col++) {
				stData += tableColNumList[col] * tableRowNumList[col];
				stTotData += tableColNumList[col];
			}

			MTableAnalysis tbAnalysis = new MTableAnalysis(
					subForm[tableIndex], tmpItemTypeList);

			titleForms[tableIndex] = tbAnalysis.getTitleForm();
			dataForms[tableIndex] = tbAnalysis.getDataForm();
			tailForms[tableIndex] = tbAnalysis.getTailForm();

			reportBuff.append(titleForms[tableIndex]);

			for (int rowPos = 0; rowPos < tableRowNumList[tableIndex]; rowPos++) {
				for (int colPos = 0; colPos < tableColNumList[tableIndex]; colPos++) {
					subDataList[colPos] = dataList[stData + colPos];
				}
				reportBuff.append(MReportMaker.reportMake(
						dataForms[tableIndex], subDataList, tmpItemNumList,
						tmpItemNameList, tmpItemBNWList, tmpItemTypeList,
						tmpItemExprList, tmpInItemNum, tmpTitleRowCount,
						tableRowNumList[tableIndex], Integer
								.parseInt(tableTypesList[tableIndex]), super
								.getOutType()));

				stData += tableColNumList[tableIndex];

			}
			/*
			 * 합계 누적 Row 표시
			 */
			int totView = 0;
			for (int colPos = 0; colPos < tableColNumList[tableIndex]; colPos++) {
				subTotDataList[colPos] = totDataList[stTotData + colPos];
				if (!subTotDataList[colPos].equals(" "))
					totView = 1;
			}

			if (tableRowNumList[tableIndex] > 1 && totView == 1) {
				reportBuff.append(MReportMaker.reportMake(
						dataForms[tableIndex], subTotDataList, tmpItemNumList,
						tmpItemNameList, tmpItemBNWList, tmpItemTypeList,
						tmpItemExprList, tmpInItemNum, tmpTitleRowCount,
						tableRowNumList[tableIndex], 2, super.getOutType()));
			}

			reportBuff.append(tailForms[tableIndex]);

			tablePosition = tp;
		}
		return reportBuff.toString();
	}

}
