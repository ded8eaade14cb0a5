/*
 * Renders stored report data as HTML by filling a document's table form with data rows. The
 * single-report path splits a report's data into per-table blocks, loads the document's item
 * definitions with ItemList, slices those items per table, lets MTableAnalysis split each table
 * form into title, data and tail parts, and has MReportMaker render each data row plus an optional
 * total row. The multi-report path first joins the same table from several reports into one data
 * string, computes totals with MReportData, and renders one row per table from them. Both paths
 * can return a single table, picked by a 1-based number.
 */
package kr.co.valrolin.beans.entity.util;

import java.util.List;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.moumi.doc.table.MTableAnalysis;
import kr.co.valrolin.moumi.report.MReport;
import kr.co.valrolin.moumi.report.MReportData;
import kr.co.valrolin.moumi.report.MReportMaker;
import kr.co.valrolin.text.html.HtmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotReportUtil {
	/**
	 * Used only by the multi-report path, to log each report and its data at debug level.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TotReportUtil.class);
	
	/**
	 * Renders every table with titles kept; tableOnly is false here, so table forms come from the
	 * scan over closing table tags, while the other overloads pass true.
	 */
	public static String toHTML(TotReport totReport) {
		return toHTML(totReport, -1, false, false);
	}
	
	public static String toHTML(TotReport totReport, boolean removeTitle) {	
		return toHTML(totReport, -1, removeTitle, true);
	}
	
	public static String toHTML(TotReport totReport, int tableNum) {
		return toHTML(totReport, tableNum, false, true);
	}

	/**
	 * Returns null when the report has no data; a tableNum of zero or less returns every table,
	 * and removeTitle keeps only each table's opening tag in place of its title rows.
	 */
	public static String toHTML(TotReport totReport, int tableNum, boolean removeTitle, boolean tableOnly) {
		
		if (totReport.getData() == null) return null;
		
		String[] dataList = MReportData.getDataArray(totReport.getData());
		String[] totDataList = MReportData.getDataArray(totReport.getTotData());

		TotDoc totDoc = totReport.getTotDoc();
		// A report tied to a derived document is rendered with the master document's form, items
		// and table types.
		if (totDoc.getMasterTotDoc() != null) totDoc = totDoc.getMasterTotDoc();
		
		// Table types come from the first table entry only, as a comma list with one integer per
		// table, read by table position when each row is rendered.
		String[] tableTypesList = totDoc.getTotTables().iterator().next().getTypes().split(",");
		int tableColNumList[] = MReportData.getColNumList(totReport.getData());
		int tableRowNumList[] = MReportData.getRowNumList(totReport.getData());
		String[] titleForms = new String[tableRowNumList.length];
		String[] dataForms = new String[tableRowNumList.length];
		String[] tailForms = new String[tableRowNumList.length];
		// 데이터의 공백 및 태그 문자 변환.
		for (int i = 0; i < dataList.length; i++) {
			// Spaces become &nbsp; so cell spacing survives in HTML.
			dataList[i] = dataList[i].replaceAll(" ", "&nbsp;");
			dataList[i] = dataList[i].replaceAll("<", "&lt");
			dataList[i] = dataList[i].replaceAll(">", "&gt");
		}
		if (totDataList != null) {
			for (int i = 0; i < totDataList.length; i++) {
				totDataList[i] = escapeTags(totDataList[i]);
			}
		}
		
		String[] subForm = new String[tableRowNumList.length];
		String Form = totDoc.getForm();

		// 여러개의 테이블일 경우.
		int stTABLE = 0, edTABLE = 0;
		// Steps through the form one closing table tag at a time (8 is the length of "</table>"),
		// taking one form per table counted in the data and stopping early if the form holds fewer
		// tables.
		for (int i = 0, here = 0; i < tableRowNumList.length && Form.indexOf("</table>", here) >= 0; here = Form.indexOf("</table>", here) + 8, i++) {
			subForm[i] = MReport.geteExtractTable(Form, here);
		}
		// With tableOnly the scanned forms are replaced wholesale by the extraction over the
		// entire form.
		if (tableOnly) subForm = MReport.geteExtractTable(Form);

		// subForms to reportForm.
		int tablePosition = 0, tp = 0;

		// 테이블 분석을 위해 테이블 아이템 List할당.
		StringBuilder reportBuff = new StringBuilder();
		ItemList itemList = new ItemList();
		// Items are loaded once per call; each table then takes the next run of items whose table
		// number is at most its own 1-based number, so items must come grouped in table order for
		// each table to get its own slice.
		itemList.executeQuery(totDoc.getId());
		
		for (int tableIdx = 0; tableIdx < tableRowNumList.length; tableIdx++) {
			// tableList를 받으면서 열 타이틀 체크 및 입력 체크.
			for (tp = tablePosition; tp < itemList.getTableNumList().length && tableIdx + 1 >= itemList.getTableNumList()[tp]; tp++);
			// 스캔 배열 할당.
			int[] tmpItemNumList = new int[tp - tablePosition];
			String[] tmpItemNameList = new String[tp - tablePosition];
			int[] tmpItemBNWList = new int[tp - tablePosition];
			int[] tmpItemTypeList = new int[tp - tablePosition];
			String[] tmpItemExprList = new String[tp - tablePosition];
			int[] tmpItemRowList = new int[tp - tablePosition];
			// 스캔.
			int in = 0;
			// Copies the slice from tablePosition up to tp out of the parallel item arrays, so
			// index 0 of every tmp array is this table's first item.
			for (int t = tablePosition; t < tp; t++) {
				tmpItemNumList[in] = itemList.getNumList()[t];
				tmpItemNameList[in] = itemList.getNameList()[t];
				tmpItemBNWList[in] = itemList.getBNWList()[t];
				tmpItemTypeList[in] = itemList.getTypeList()[t];
				tmpItemExprList[in] = itemList.getExprList()[t];
				tmpItemRowList[in] = itemList.getRecordNumList()[t];
				in++;
			}
			
			// 테이블 타이틀 Row분석.
			int tmpInItemNum = 0, tmpIN = 0, tmpTitleRowCount = 0;
			// Finds the first item with a nonzero type; if none has one, index 0 is used.
			for (int a = 0; a < tmpItemTypeList.length; a++) {
				if (tmpItemTypeList[a] != 0) {
					tmpIN = a;
					break;
				}
			}
			// Counts leading items on rows above that item. Example: rows [1,1,2,3] and types
			// [0,0,1,1] give tmpIN 2 and a count of 2, and the title row count becomes 1-1+1 = 1.
			for (int a = 0; a < tmpItemRowList.length; a++) {
				if (tmpItemRowList[a] < tmpItemRowList[tmpIN])	tmpInItemNum++;
				else break;
			}
			if (tmpInItemNum > 0) {
				tmpTitleRowCount = tmpItemRowList[tmpInItemNum - 1] - tmpItemRowList[0] + 1;
			}
			
			// dataList 1차원열로 분리.
			String[] subDataList = new String[tableColNumList[tableIdx]];
			String[] subTotDataList = new String[tableColNumList[tableIdx]];
			
			int stData = 0, stTotData = 0;
			// Offsets skip earlier tables: data by columns times rows, totals by columns only.
			// Example: a first table of 3 columns and 4 rows puts the second table at data index
			// 12 and total index 3.
			for (int c = 0; c < tableIdx; c++)	{
				stData += tableColNumList[c] * tableRowNumList[c];
				stTotData += tableColNumList[c];
			}

			// Sub Table Analyze...
			MTableAnalysis tbAnalysis = new MTableAnalysis(subForm[tableIdx], tmpItemTypeList);
			titleForms[tableIdx] = tbAnalysis.getTitleForm();
			dataForms[tableIdx] = tbAnalysis.getDataForm();
			tailForms[tableIdx] = tbAnalysis.getTailForm();
			
			if (removeTitle) {
				stTABLE = titleForms[tableIdx].indexOf("<table");
				edTABLE = titleForms[tableIdx].indexOf("<tr", stTABLE);
				// indexOf returns -1 when the title form has no row tag, and then the whole title
				// form is kept.
				if (edTABLE > 0) {
					reportBuff.append(titleForms[tableIdx].substring(stTABLE, edTABLE));
				}
				else {
					reportBuff.append(titleForms[tableIdx]);
				}
			}
			else {
				reportBuff.append(titleForms[tableIdx]);
			}

			// Data각 열 갯수만큼 잘라서 reportMake.
			for (int r = 0; r < tableRowNumList[tableIdx]; r++) {
				// Each pass copies one row's worth of cells; stData then moves on by the column
				// count.
				for (int cp = 0; cp < tableColNumList[tableIdx]; cp++)	subDataList[cp] = dataList[stData + cp];
				// The table type comes from the comma list for this table; MReportMaker receives
				// the title-row analysis to place the cells.
				reportBuff.append(MReportMaker.reportMake(dataForms[tableIdx], subDataList, tmpItemNumList, tmpItemNameList, tmpItemBNWList, tmpItemTypeList, tmpItemExprList, tmpInItemNum, tmpTitleRowCount, tableRowNumList[tableIdx], Integer.parseInt(tableTypesList[tableIdx]), 0));
				stData += tableColNumList[tableIdx];
			} 

			// Total. 합계 데이터가 모두 비어 있을 때는 합계 줄을 띄우지 않음 - totView.
			int totView = 0;
			// A total cell counts as filled unless it is exactly one space.
			for (int cp = 0; cp < tableColNumList[tableIdx]; cp++) {
				subTotDataList[cp] = totDataList[stTotData + cp];
				if (!subTotDataList[cp].equals(" "))	totView = 1;
			}
			if (tableRowNumList[tableIdx] > 1 && totView == 1) {	// 1줄의 데이터만 있을 때는 합계할 필요가 없음.
				// The total row is rendered with the same data form but with type 2 in place of
				// the table's own type.
				reportBuff.append(MReportMaker.reportMake(dataForms[tableIdx], subTotDataList, tmpItemNumList, tmpItemNameList, tmpItemBNWList, tmpItemTypeList, tmpItemExprList, tmpInItemNum, tmpTitleRowCount, tableRowNumList[tableIdx], 2, 0));
			}

			reportBuff.append(tailForms[tableIdx]);
			// The next table's item slice starts where this one ended.
			tablePosition = tp;
		}
		
		
		// tableNum is 1-based; a number above the table count fails on the array index.
		return tableNum > 0 ? HtmlUtil.getTableList(reportBuff)[tableNum - 1] : reportBuff.toString(); 
	}
	
	/**
	 * Merges all reports, every table, with titles kept.
	 */
	public static String toHTML(TotDoc totDoc, List<TotReport> reportList) {
		return toHTML(totDoc, reportList, -1, false);
	}
	
	public static String toHTML(TotDoc totDoc, List<TotReport> reportList, int tableNum) {
		return toHTML(totDoc, reportList, tableNum, false);
	}
	
	public static String toHTML(TotDoc totDoc, List<TotReport> reportList, boolean removeTitle) {
		return toHTML(totDoc, reportList, -1, removeTitle);
	}
	
	/**
	 * Joins the same table from every report, computes one totals row per table and renders those
	 * rows with the document's form; tableNum and removeTitle act as in the single-report path.
	 */
	public static String toHTML(TotDoc totDoc, List<TotReport> reportList, int tableNum, boolean removeTitle) {
		
		// 보관 속성 만들기.
		TotTable totTable = totDoc.getTotTables().iterator().next();
		String[] tableTypesList = totTable.getTypes().split(",");
		
		// reportData 합치기.
		StringBuilder allDatas = new StringBuilder();
		StringBuilder allTotDatas = new StringBuilder();
		// Builds a table-major string. Example: reports "a1!`!b1" and "a2!`!b2" give
		// "a1!%a2!`!b1!%b2": tables are separated by the same marker that splits each report, and
		// pieces of one table from different reports by "!%".
		for (int ad = 0; ad < tableTypesList.length; ad++) {
			for (int rc = 0; rc < reportList.size(); rc++) {
				LOG.debug("reportList.get({}): {}", rc, reportList.get(rc));
				LOG.debug("reportList.get({}).getData(): {}", rc, reportList.get(rc).getData());
				// Each report must hold at least as many table pieces as the first table entry
				// lists types, or the index below fails.
				String[] adl = reportList.get(rc).getData().split("!`!");
				String[] atdl = reportList.get(rc).getTotData().split("!`!");
				if (!allDatas.toString().equals("")) {
					if (rc == 0) {
						allDatas.append("!`!");
						allDatas.append(adl[ad]);
					} else {
						allDatas.append("!%");
						allDatas.append(adl[ad]);
					}
				}
				else allDatas.append(adl[ad]);
				if (!allTotDatas.toString().equals("")) {
					if (rc == 0) {
						allTotDatas.append("!`!");
						allTotDatas.append(atdl[ad]);
					} else {
						allTotDatas.append("!%");
						allTotDatas.append(atdl[ad]);
					}
				}
				else allTotDatas.append(atdl[ad]);
			}
		}
		
		int[] tableColNumList = MReportData.getColNumList(allDatas.toString());
		int[] tableRowNumList = MReportData.getRowNumList(allDatas.toString());
		
		String[] tableRowList = new String[tableRowNumList.length];
		// Row counts are passed on as strings because the totals calculation takes them in that
		// form.
		for (int tr = 0; tr < tableRowNumList.length; tr++) tableRowList[tr] = Integer.toString(tableRowNumList[tr]);
		
		int inItemCount = 0;
		// inItemCount is the column total across all tables, the end of the range handed to the
		// totals calculation.
		for (int tc = 0; tc < tableColNumList.length; tc++) inItemCount += tableColNumList[tc];

		ItemList itemList = new ItemList();
		itemList.executeQuery(totDoc.getId());

		// 합치는 것 연산을 위한 변수들.
		String[] tmpdataList = MReportData.getDataArray(allDatas.toString());
		
		// 합계 데이터 계산.
		String[] allDataList = MReportData.getTotalDataList(0, inItemCount, tableColNumList, tableRowList, itemList.getTypeList(), itemList.getExprList(), tmpdataList, itemList.getNameList());
		// Totals come from the merged rows using every item's type and expression; the resulting
		// cells are escaped before rendering.
		if (allDataList != null) {
			for (int i = 0; i < allDataList.length; i++) {
				allDataList[i] = escapeTags(allDataList[i]);
			}
		}
		
		
		// 리폿 만듬.
		StringBuilder reportBuff = new StringBuilder();
		String[] titleForms = new String[tableRowNumList.length];
		String[] dataForms = new String[tableRowNumList.length];
		String[] tailForms = new String[tableRowNumList.length];
		
		String[] subForm = new String[tableRowNumList.length];
		String Form = totDoc.getForm();
		
		// 여러개의 테이블일 경우.
		int stTABLE = 0, edTABLE = 0;
		for (int i = 0, here = 0; i < tableRowNumList.length && Form.indexOf("</table>", here) >= 0; here = Form.indexOf("</table>", here) + 8, i++) {
			subForm[i] = MReport.geteExtractTable(Form, here);
		}

		// Per-table forms come from extracting the whole form, as the single-report path does when
		// tableOnly is set.
		subForm = MReport.geteExtractTable(Form);

		// subForms to reportForm.
		int tablePosition = 0, tp = 0;
		reportBuff = new StringBuilder();
		
		for (int tableIdx = 0; tableIdx < tableRowNumList.length; tableIdx++) {
			// tableList를 받으면서 열 타이틀 체크 및 입력 체크.
			for (tp = tablePosition; tp < itemList.getTableNumList().length && tableIdx + 1 >= itemList.getTableNumList()[tp]; tp++);
			// 스캔 배열 할당.
			int[] tmpItemNumList = new int[tp - tablePosition];
			String[] tmpItemNameList = new String[tp - tablePosition];
			int[] tmpItemBNWList = new int[tp - tablePosition];
			int[] tmpItemTypeList = new int[tp - tablePosition];
			String[] tmpItemExprList = new String[tp - tablePosition];
			int[] tmpItemRowList = new int[tp - tablePosition];
			// 스캔.
			int in = 0;
			for (int t = tablePosition; t < tp; t++) {
				tmpItemNumList[in] = itemList.getNumList()[t];
				tmpItemNameList[in] = itemList.getNameList()[t];
				tmpItemBNWList[in] = itemList.getBNWList()[t];
				tmpItemTypeList[in] = itemList.getTypeList()[t];
				tmpItemExprList[in] = itemList.getExprList()[t];
				tmpItemRowList[in] = itemList.getRecordNumList()[t];
				in++;
			}
			
			// 테이블 타이틀 Row분석.
			int tmpInItemNum = 0, tmpIN = 0, tmpTitleRowCount = 0;
			for (int a = 0; a < tmpItemTypeList.length; a++) {
				if (tmpItemTypeList[a] != 0) {
					tmpIN = a;
					break;
				}
			}
			for (int a = 0; a < tmpItemRowList.length; a++) {
				if (tmpItemRowList[a] < tmpItemRowList[tmpIN])	tmpInItemNum++;
				else break;
			}
			if (tmpInItemNum > 0) {
				tmpTitleRowCount = tmpItemRowList[tmpInItemNum - 1] - tmpItemRowList[0] + 1;
			}
			
			// dataList 1차원열로 분리.
			String[] subDataList = new String[tableColNumList[tableIdx]];
			
			int stData = 0, stTotData = 0;
			for (int c = 0; c < tableIdx; c++)	{
				stData += tableColNumList[c] * tableRowNumList[c];
				stTotData += tableColNumList[c];
			}

			// Sub Table Analyze...
			MTableAnalysis tbAnalysis = new MTableAnalysis(subForm[tableIdx], tmpItemTypeList);
			titleForms[tableIdx] = tbAnalysis.getTitleForm();
			dataForms[tableIdx] = tbAnalysis.getDataForm();
			tailForms[tableIdx] = tbAnalysis.getTailForm();

			// 합산하면서 여러줄일 경우 1줄로 바꿈.
			for (int a = 0; a < tableRowNumList.length; a++) {
				// Every row count becomes 1 during the first table, so from then on offsets move
				// by one row of columns per table. Example: column counts [3,4] start the second
				// table at index 3 of the totals.
				tableRowNumList[a] = 1;
			}

			if (removeTitle) {
				stTABLE = titleForms[tableIdx].indexOf("<table");
				edTABLE = titleForms[tableIdx].indexOf("<tr", stTABLE);
				if (edTABLE > 0) {
					reportBuff.append(titleForms[tableIdx].substring(stTABLE, edTABLE));
				}
				else {
					reportBuff.append(titleForms[tableIdx]);
				}
			}
			else {
				reportBuff.append(titleForms[tableIdx]);
			}			

			// Data각 열 갯수만큼 잘라서 reportMake.
			for (int r = 0; r < tableRowNumList[tableIdx]; r++) {
				for (int cp = 0; cp < tableColNumList[tableIdx]; cp++) {
					subDataList[cp] = allDataList[stData + cp];
				}
				reportBuff.append(MReportMaker.reportMake(dataForms[tableIdx], subDataList, tmpItemNumList, tmpItemNameList, tmpItemBNWList, tmpItemTypeList, tmpItemExprList, tmpInItemNum, tmpTitleRowCount, tableRowNumList[tableIdx], Integer.parseInt(tableTypesList[tableIdx]), 0));
				stData += tableColNumList[tableIdx];
			} 


			reportBuff.append(tailForms[tableIdx]);
			tablePosition = tp;
		}
		
		return tableNum > 0 ? HtmlUtil.getTableList(reportBuff)[tableNum - 1] : reportBuff.toString();
		
	}

	/**
	 * Null passes through unchanged; only angle brackets become entities, spaces are left as they
	 * are.
	 */
	private static String escapeTags(String value) {
		if (value == null) return null;
		return value.replace("<", "&lt;").replace(">", "&gt;");
	}
}
