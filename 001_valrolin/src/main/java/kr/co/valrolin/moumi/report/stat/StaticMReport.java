/*
 * Builds report HTML: getReportInsertWidth keeps only a form's tables, each widened to 100% with
 * the old width moved to an hh attribute, separated by <br>. getTotalDataList sums the data grid
 * column by column for a totals row.
 */
package kr.co.valrolin.moumi.report.stat;

import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.report.MReport;

public class StaticMReport extends MReport
{	
	/**
	 * 리포트 폼의 width를 100%로 바꾸어 전체 페이지를 꽉 채우게 조절된 리포트 값을 반환하여 준다.
	 * @param form 리포트 폼값
	 * @return width가 100%로 바뀐 리포트폼값
	 */
	public String getReportInsertWidth(String form)
	{
		
		// Each <table pairs with the next </table> in order, and text outside the tables is
		// dropped. A missing </table> keeps the tables gathered so far; a missing "width=" leads
		// to the fallback below.
		int stTABLE = 0, edTABLE = 0;
		int stWidth = -1;
		String endResult = "";
		String result=null;
		result = form;
		int edTableResult = 0;
		StringBuffer insertedForm = new StringBuffer();
		for (stTABLE = result.indexOf("<table", stTABLE); stTABLE != -1; stTABLE = result.indexOf("<table", stTABLE + 6))
		{
			stWidth = result.indexOf("width=", stTABLE);
			if (stWidth == -1) break;
			edTABLE = result.indexOf("</table>", edTABLE + 8);
			if (edTABLE == -1) break;
			endResult += result.substring(stTABLE, stWidth + 6);
			endResult += "100% " + "hh" + "=";
			endResult += result.substring(stWidth + 6, edTABLE + 8) + "<br>";
		}
		edTableResult = endResult.lastIndexOf("<br>");
		if (edTableResult >= 0) endResult = endResult.substring(0, edTableResult);
		// stWidth starts at -1, so a form with no <table also lands here and is returned
		// unchanged.
		if (stWidth == -1) {
			endResult = result;
			endResult = "";
			stTABLE = 0;
			edTABLE = 0;	
			while(true){
				stTABLE = result.indexOf("<table");
				if(stTABLE == -1){
					insertedForm.append(result);
					endResult = insertedForm.toString();
					break;
				}else{
					insertedForm.append(result.substring(0, stTABLE + 6));
					insertedForm.append(" width=100% ");
					result = result.substring(stTABLE + 6, result.length());
				}
			}
		}
		return endResult;
    }
	
	/**
	 * Items before strInItemNum are skipped. An INT item sums dataList column index over rowCount
	 * rows, counting null or non-numeric cells as 0. A CHAR item yields a blank, and other types
	 * take no slot. Types [CHAR, INT, INT], strInItemNum 1 and rows {"1","2"},{"3",null} give
	 * {"4.0","2.0"}.
	 */
	public static String[] getTotalDataList(int rowCount, int inItemCount, int[] itemType, String[][] dataList, int strInItemNum)
	throws ArrayIndexOutOfBoundsException{
		int itemCount = itemType.length;
		String[] dataTotal = new String[inItemCount];
		double floatData = 0, colTotalData = 0;
		int index = 0;
		for(int c = strInItemNum; c < itemCount; c++) {
            if (itemType[c] == MItem.INT){
            	floatData = 0; colTotalData = 0;
        		for (int r = 0;r < rowCount;r++){
        			try {
        				if(dataList[r][index] != null)
        					floatData = Double.parseDouble(dataList[r][index]);
        				else
        					floatData = Double.parseDouble("0");
        			}
        			catch(NumberFormatException ex) {
        				floatData = Double.parseDouble("0");
        			}    						
        			colTotalData += floatData;
        	
        		}
        		dataTotal[index] = Double.toString(colTotalData);
				index++;
            }else{
            	if(itemType[c] == MItem.CHAR){
            		dataTotal[index] = " ";
    				index++;
            	}
            }    	
		}
		return dataTotal;
	}	
}
