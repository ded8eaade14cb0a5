/*
 * Turns query results for one document into HTML report fragments, one string per fetched report.
 * The constructor analyses the document's items and creates a ReportsView. One of the
 * setReportData methods then runs a query for a part ID. The list methods read the status, cell
 * data and table shapes from that view. For each report with a usable status, the form HTML is
 * split into its tables, and each table gets the items whose table number matches. Every data row
 * is rendered through MReportMaker between the table's title and tail markup, and other statuses
 * yield a single-cell table.
 */
package kr.co.valrolin.beans.totsys.report.tots;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.totsys.report.ReportFormElement;
import kr.co.valrolin.beans.totsys.report.ReportsView;
import kr.co.valrolin.moumi.doc.table.MTableAnalysis;
import kr.co.valrolin.moumi.report.MReport;
import kr.co.valrolin.moumi.report.MReportData;
import kr.co.valrolin.moumi.report.MReportMaker;

/**
 * The list methods read only what the last setReportData call loaded into reportsView, so a query
 * has to run before any of them.
 */
@Deprecated
public class ReportsViewer extends ReportFormElement{
	
	/**
	 * Created once in the constructor, and every setReportData call runs its query on this same
	 * instance.
	 */
	private ReportsView reportsView;
	
	/**
	 * Chains to the three-argument constructor with outType 0 and viewType 2.
	 */
	public ReportsViewer(TotDoc totDoc) {
		this(totDoc, 0);
	}
	
	public ReportsViewer(TotDoc totDoc, int outType) {
		this(totDoc, 2, outType);
	}

	public ReportsViewer(TotDoc totDoc, int viewType, int outType) {
		super(totDoc, viewType, outType);
		
		// Analyses the document's items once, at construction; the list methods later read their
		// item lists through the superclass.
		itemAnalysis(totDoc);
		
		reportsView = new ReportsView();
	}

	@Deprecated
	public void setReportData(String partID){
		reportsView.executeQuery(getTotDoc().getId(), partID);
	}
	
	public void setReportDataAll(String partID){
		reportsView.executeAllQuery(getTotDoc().getId(), partID);
	}
	
	/**
	 * Same as the one-argument form, but passes searchType through to the query.
	 */
	public void setReportDataAll(String partID, int searchType){
		reportsView.executeAllQuery(getTotDoc().getId(), partID, searchType);
	}
	
	public ReportsView getReportsView() {
		return reportsView;
	}
	
	/**
	 * Builds one HTML string per report: the opening table tag, rendered data rows and tail markup
	 * for each table, with no header rows.
	 */
	public String[] getReportNBSPList(){
		StringBuffer reportBuff = null;
		String[] reportList = new String[getReportsView().getCount()];
		for(int d=0; d<getReportsView().getCount(); d++){
			// Only statuses at or above COMP, other than NOT, have data to render.
			if(getReportsView().getPrssList()[d] >= MReport.COMP  && getReportsView().getPrssList()[d] != MReport.NOT ){

				String[] dataList = getDataList(d);
				String[] tableTypesList = super.getTableTypes().split(",");
				
				// Column and row counts per table come from this report's data; their lengths set
				// how many tables are built.
				int[] tableColNumList = MReportData.getColNumList(getReportsView().getDatasList()[d]);
				int[] tableRowNumList = MReportData.getRowNumList(getReportsView().getDatasList()[d]);
				String[] titleForms = new String[tableRowNumList.length];
				String[] dataForms = new String[tableRowNumList.length];
				String[] tailForms = new String[tableRowNumList.length];
				String[] subForm = new String[tableRowNumList.length];
				String Form = super.getForm();

				int stTABLE=0, edTABLE=0;
				int index = 0;
				int here = 0;
				// Cuts the form after each closing table tag, one sub-form per table, stopping at
				// the table count or when no closing tag is left; any remaining entries stay null.
				while(index<tableRowNumList.length && Form.indexOf("</table>",here) >= 0){
					subForm[index] = MReport.geteExtractTable(Form, here);
					here = Form.indexOf("</table>",here) + "</table>".length();
					index++;
				}

				int tablePosition = 0;
				int tp = 0;

				reportBuff = new StringBuffer();

				for(int i=0; i<tableRowNumList.length; i++){
					// Moves tp past every item whose table number is at most i+1, starting where
					// the previous table stopped, so items must be ordered by table number. For
					// example, table numbers [1,1,2] give items 0–1 to table 0 and item 2 to table
					// 1.
					for(tp=tablePosition; tp<super.getItemList().getTableNumList().length; tp++){
						if(i+1>=super.getItemList().getTableNumList()[tp]){
							
						}else{
							break;	
						}
					}
					int[] tmpItemNumList = new int[tp-tablePosition];
					String[] tmpItemNameList = new String[tp-tablePosition];
					int[] tmpItemBNWList = new int[tp-tablePosition];
					int[] tmpItemTypeList = new int[tp-tablePosition];
					String[] tmpItemExprList = new String[tp-tablePosition];
					int[] tmpItemRowList = new int[tp-tablePosition];
					int in = 0;
					for(int t=tablePosition; t<tp; t++){
						tmpItemNumList[in] = super.getItemList().getNumList()[t];
						tmpItemNameList[in] = super.getItemList().getNameList()[t];
						tmpItemBNWList[in] = super.getItemList().getBNWList()[t];
						tmpItemTypeList[in] = super.getItemList().getTypeList()[t];
						tmpItemExprList[in] = super.getItemList().getExprList()[t];
						tmpItemRowList[in] = super.getItemList().getRecordNumList()[t];
						in++;
					}

					int tmpInItemNum=0, tmpIN=0;
					
					// tmpIN is the first item with a non-zero type, and it stays 0 when every type
					// is 0.
					for( int a=0; a<tmpItemTypeList.length; a++){
						if(tmpItemTypeList[a] != 0){
							tmpIN = a;
							break; 
						}
					}
					// Counts leading items whose record number is below that item's. With rows
					// [1,1,2,3] and types [0,0,0,5], tmpIN is 3 and the count is 3. An empty slice
					// skips the loop, because the length test comes first.
					for(int a=0; a<tmpItemRowList.length && tmpItemRowList[a] < tmpItemRowList[tmpIN]; a++ ){
						tmpInItemNum++;
					}
					int tmpTitleRowCount = 0;
					if(tmpInItemNum > 0){
						// Rows spanned by those leading items: with rows [1,1,2], 2-1+1 gives 2.
						tmpTitleRowCount =  (tmpItemRowList[tmpInItemNum-1] - tmpItemRowList[0]) + 1 ;
					}

					String[] subDataList = new String[tableColNumList[i]];

					int stData = 0, stTotData = 0;
					// The data is one flat array, so this table starts after all earlier tables'
					// cells. For example, earlier tables of 3×2 and 4×1 cells put stData at 10.
					for(int c=0; c<i; c++){
						stData += tableColNumList[c]*tableRowNumList[c];
						stTotData += tableColNumList[c];
					}
					MTableAnalysis tbAnalysis = new MTableAnalysis(subForm[i], tmpItemTypeList);
					titleForms[i] = tbAnalysis.getTitleForm();
					dataForms[i] = tbAnalysis.getDataForm();
					tailForms[i] = tbAnalysis.getTailForm();
					////디자인
					stTABLE = titleForms[i].indexOf("<table");
					edTABLE = titleForms[i].indexOf("<tr", stTABLE);
					// With no "<tr" found, the whole title form is appended.
					if (edTABLE > 0) 
						reportBuff.append(titleForms[i].substring(stTABLE, edTABLE));
					else reportBuff.append(titleForms[i]);
					
					for(int r=0; r<tableRowNumList[i]; r++){
						// subDataList is reused for every row, and each row overwrites all of its
						// cells.
						for(int cp=0; cp<tableColNumList[i]; cp++){
							subDataList[cp] = dataList[stData+cp];
						}
						// tableTypesList[i] must be a number and exist for every table, or
						// parseInt and the array index throw.
						reportBuff.append(
							MReportMaker.reportMake(dataForms[i], subDataList, tmpItemNumList, tmpItemNameList, tmpItemBNWList, tmpItemTypeList, tmpItemExprList, tmpInItemNum, 
							tmpTitleRowCount, tableRowNumList[i], Integer.parseInt(tableTypesList[i]), super.getOutType()));
						stData += tableColNumList[i];
					}
					reportBuff.append(tailForms[i]);	
					// The next table's item search starts where this one ended.
					tablePosition = tp;
				}
				reportList[d] = reportBuff.toString();
			}else{
				// Non-renderable statuses show the status text from MReport.prss, indexed by the
				// status code.
				reportList[d] = MReport.prss[getReportsView().getPrssList()[d]];
				reportList[d] = "<table><tr><td>"+reportList[d]+"</td></tr></table>";
			}
		}
		return reportList;
	}
	
	/**
	 * Same rendering as getReportNBSPList, except that the full title form, header rows included,
	 * is appended. With actionType "view", a line break goes between tables but not after the last
	 * one.
	 */
	public String[] getTotalReportNBSPList(String actionType){
		StringBuffer reportBuff = null;
		String[] reportList = new String[getReportsView().getCount()];
		for(int d=0; d<getReportsView().getCount(); d++){
			if(getReportsView().getPrssList()[d] >= MReport.COMP && getReportsView().getPrssList()[d] != MReport.NOT){
				
				String[] dataList = getDataList(d);
				String[] tableTypesList = super.getTableTypes().split(",");
				
				int[] tableColNumList = MReportData.getColNumList(getReportsView().getDatasList()[d]);
				int[] tableRowNumList = MReportData.getRowNumList(getReportsView().getDatasList()[d]);
				String[] titleForms = new String[tableRowNumList.length];
				String[] dataForms = new String[tableRowNumList.length];
				String[] tailForms = new String[tableRowNumList.length];
				String[] subForm = new String[tableRowNumList.length];
				String Form = super.getForm();

				int index = 0;
				int here = 0;
				while(index<tableRowNumList.length && Form.indexOf("</table>",here) >= 0){
					subForm[index] = MReport.geteExtractTable(Form, here);
					here = Form.indexOf("</table>",here) + "</table>".length();
					index++;
				}

				// The tables analysed below come from this one-argument extraction over the whole
				// form.
				subForm =  MReport.geteExtractTable(Form);
				int tablePosition = 0;
				int tp = 0;

				reportBuff = new StringBuffer();

				// Item ranges, title row counts and data offsets are derived exactly as in
				// getReportNBSPList.
				for(int i=0; i<tableRowNumList.length; i++){
					for(tp=tablePosition; tp<super.getItemList().getTableNumList().length; tp++){
						if(i+1>=super.getItemList().getTableNumList()[tp]){
							
						}else{
							break;	
						}
					}
					int[] tmpItemNumList = new int[tp-tablePosition];
					String[] tmpItemNameList = new String[tp-tablePosition];
					int[] tmpItemBNWList = new int[tp-tablePosition];
					int[] tmpItemTypeList = new int[tp-tablePosition];
					String[] tmpItemExprList = new String[tp-tablePosition];
					int[] tmpItemRowList = new int[tp-tablePosition];
					int in = 0;
					for(int t=tablePosition; t<tp; t++){
						tmpItemNumList[in] = super.getItemList().getNumList()[t];
						tmpItemNameList[in] = super.getItemList().getNameList()[t];
						tmpItemBNWList[in] = super.getItemList().getBNWList()[t];
						tmpItemTypeList[in] = super.getItemList().getTypeList()[t];
						tmpItemExprList[in] = super.getItemList().getExprList()[t];
						tmpItemRowList[in] = super.getItemList().getRecordNumList()[t];
						in++;
					}
					int tmpInItemNum=0, tmpIN=0;
					
					for( int a=0; a<tmpItemTypeList.length; a++){
						if(tmpItemTypeList[a] != 0){
							tmpIN = a;
							break; 
						}
					}
					
					for(int a=0; a<tmpItemRowList.length && tmpItemRowList[a] < tmpItemRowList[tmpIN]; a++ ){
						tmpInItemNum++;
					}
					int tmpTitleRowCount = 0;
					if(tmpInItemNum > 0){
						tmpTitleRowCount =  (tmpItemRowList[tmpInItemNum-1] - tmpItemRowList[0]) + 1 ;
					}

					String[] subDataList = new String[tableColNumList[i]];

					int stData = 0, stTotData = 0;
					for(int c=0; c<i; c++){
						stData += tableColNumList[c]*tableRowNumList[c];
						stTotData += tableColNumList[c];
					}
					MTableAnalysis tbAnalysis = new MTableAnalysis(subForm[i], tmpItemTypeList);
					titleForms[i] = tbAnalysis.getTitleForm();
					dataForms[i] = tbAnalysis.getDataForm();
					tailForms[i] = tbAnalysis.getTailForm();
					////디자인
					reportBuff.append(titleForms[i]);
					
					for(int r=0; r<tableRowNumList[i]; r++){
						for(int cp=0; cp<tableColNumList[i]; cp++){
							subDataList[cp] = dataList[stData+cp];
						}
						reportBuff.append(
							MReportMaker.reportMake(dataForms[i], subDataList, tmpItemNumList, tmpItemNameList, tmpItemBNWList, tmpItemTypeList, tmpItemExprList, tmpInItemNum, 
							tmpTitleRowCount, tableRowNumList[i], Integer.parseInt(tableTypesList[i]), super.getOutType()));
						stData += tableColNumList[i];
					}
					reportBuff.append(tailForms[i]);
					// Only "view" gets the separating breaks, and only between tables.
					if("view".equals(actionType) && i< tableRowNumList.length-1){
						reportBuff.append("<br>");
					}
					tablePosition = tp;
				}
				reportList[d] = reportBuff.toString();
			}else{
				reportList[d] = MReport.prss[getReportsView().getPrssList()[d]];
				reportList[d] = "<table><tr><td>"+reportList[d]+"</td></tr></table>";
			}
		}
		return reportList;
	}
	
	/**
	 * Returns just each table's title form, closed with "</table>", for every renderable report,
	 * with no data rows.
	 */
	public String[] getTitleFormsList() {
		StringBuffer reportBuff = null;
		String[] reportList = new String[getReportsView().getCount()];
			
		for(int d=0; d<getReportsView().getCount(); d++){
			if(getReportsView().getPrssList()[d] >= MReport.COMP && getReportsView().getPrssList()[d] != MReport.NOT){
				
				int[] tableRowNumList = MReportData.getRowNumList(getReportsView().getDatasList()[d]);				
				String[] titleForms = new String[tableRowNumList.length];
				String[] subForm = new String[tableRowNumList.length];
				String Form = super.getForm();

				int index = 0;
				int here = 0;
				while(index<tableRowNumList.length && Form.indexOf("</table>",here) >= 0){
					subForm[index] = MReport.geteExtractTable(Form, here);
					here = Form.indexOf("</table>",here) + "</table>".length();
					index++;
				}

				int tablePosition = 0;
				int tp = 0;

				reportBuff = new StringBuffer();

				for(int i=0; i<tableRowNumList.length; i++){
					// Splits items into per-table ranges the same way as the rendering methods,
					// since MTableAnalysis needs this table's item types.
					for(tp=tablePosition; tp<super.getItemList().getTableNumList().length; tp++){
						if(i+1>=super.getItemList().getTableNumList()[tp]){
							
						}else{
							break;	
						}
					}

					int[] tmpItemTypeList = new int[tp-tablePosition];
					int in = 0;
										
					for(int t=tablePosition; t<tp; t++){
						tmpItemTypeList[in] = super.getItemList().getTypeList()[t];
						in++;
					}
					for( int a=0; a<tmpItemTypeList.length; a++){
						if(tmpItemTypeList[a] == 0){
						}else{
							break; 
						}
					}
					
					MTableAnalysis tbAnalysis = new MTableAnalysis(subForm[i], tmpItemTypeList);					
					titleForms[i] = tbAnalysis.getTitleForm();					
					reportBuff.append(titleForms[i]);
					// A closing tag is appended so each title fragment stands as a complete table.
					reportBuff.append("</table>");
					tablePosition = tp;
				}
				reportList[d] = reportBuff.toString();
			}else{
				reportList[d] = MReport.prss[getReportsView().getPrssList()[d]];
				// Non-renderable reports get an empty single-cell table here instead of the status
				// text.
				reportList[d] = "<table><tr><td>&nbsp;</td></tr></table>";
			}
		}
		return reportList;
	}

	/**
	 * Spaces become &nbsp; so whitespace survives in HTML, and angle brackets are escaped so data
	 * cannot open tags.
	 */
	private String[] getDataList(int d){
		// For example, "a <b>" becomes "a&nbsp;&lt;b&gt;". Spaces are replaced first, which is
		// harmless because "&nbsp;" holds no angle bracket.
		String[] dataList = MReportData.getDataArray(getReportsView().getDatasList()[d]);
		for(int i=0; i<dataList.length; i++){
			dataList[i] = dataList[i].replaceAll(" ", "&nbsp;");
			dataList[i] = dataList[i].replaceAll("<", "&lt;");
			dataList[i] = dataList[i].replaceAll(">", "&gt;");
		}
		return dataList;
	}
}
