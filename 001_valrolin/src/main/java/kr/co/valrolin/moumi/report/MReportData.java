/*
 * Moves report data between delimited strings, string arrays, form request parameters and HTML
 * table markup. Cells are joined with "!#", "!%" and "!`!", and the methods differ on whether "!#"
 * or "!%" separates rows, so a writer and a reader must make the same choice (getDatas and
 * getDataArray2 both split rows on "!%"). The getReportData methods fill blanks by item type. The
 * getTotalDataList overloads sum INT columns and can replace a sum with an infix formula,
 * converted to postfix and evaluated on a stack. The HTML methods put values into table cells or
 * append rows. No state is shared; the only field is a logger.
 */
package kr.co.valrolin.moumi.report;

import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.text.html.HtmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MReportData {
	/**
	 * Only the table-form getDataList writes to it, at debug level, when a request parameter is
	 * missing.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MReportData.class);
	
	/**
	 * 자료 문자열을 한 행짜리 2차원 배열로 나눈다.
	 */
	public static String[][] getDataArray(int dataCount, String datas) throws ArrayIndexOutOfBoundsException {
		// With a single row, only the text before the first "!#" is used; for example dataCount 3
		// and "a!%b!#c" give [["a","b",null]].
		int rowCount = 1;
		return getDataArray(rowCount, dataCount, datas);
	}
	
	/**
	 * 자료 문자열을 행("!#")과 열("!%")로 나누어 2차원 배열로 만든다.
	 */
	public static String[][] getDataArray(int rowCount, int dataCount, String datas) throws ArrayIndexOutOfBoundsException {
		String[]     rowTokens           = null;
		String[]     cellTokens      = null;
		String[][]   dataList        = null;
		
		// The array is built before the null check, so a negative count throws
		// NegativeArraySizeException even when datas is null; slots that are not filled stay null.
		dataList = new String[rowCount][dataCount];
		
		// Null input gives null, not an empty array, so callers must check before indexing.
		if (datas == null) return null;
				
		// split takes a regex, but "!#" has no special characters; trailing empty segments are
		// dropped, so "a!#" yields one row.
		rowTokens = datas.split("!#");
		// 1.원하는 row 수와 전체로우중에 작은 것을 택한다
		// 2.열값은 입력한 열 수로 자른다.
		
		int cellTokensLength = 0;
		int j = 0;
		// Takes the smaller of the requested and the available row counts. With rowCount 2,
		// dataCount 2 and "a!%b!%c!#d" the result is [["a","b"],["d",null]], and dataCount cuts
		// off the extra cell "c".
		for(int i =0;i<rowCount && i<rowTokens.length;i++) { // 1.원하는 row 수와 전체로우중에 작은 것을 택한다
			cellTokens = rowTokens[i].split("!%");
			cellTokensLength = cellTokens.length;
			for(j = 0;j<cellTokensLength && j<dataCount;j++) {
				dataList[i][j] = cellTokens[j];
			}
		}
		return dataList;
	}

	/**
	 * 자료 문자열을 행("!%")과 열("!#")로 나누어 2차원 배열로 만든다.
	 */
	public static String[][] getDataArray2(int rowCount, int dataCount, String datas) throws ArrayIndexOutOfBoundsException {
		String[]     rowTokens           = null;
		String[]     cellTokens          = null;
		String[][]   dataList        = null;
		
		// Same shape as getDataArray with the separators swapped, matching what the
		// two-dimensional getDatas writes: "!%" splits rows and "!#" splits cells.
		dataList = new String[rowCount][dataCount];
		if (datas == null) return null;

		rowTokens = datas.split("!%");
		// 1.원하는 row 수와 전체로우중에 작은 것을 택한다
		// 2.열값은 입력한 열 수로 자른다.
		int cellTokensLength = 0;
		int j = 0;
		for(int i =0;i<rowCount && i<rowTokens.length;i++) { // 1.원하는 row 수와 전체로우중에 작은 것을 택한다
			cellTokens = rowTokens[i].split("!#");
			cellTokensLength = cellTokens.length;
			// The test is on the whole row. A row with more cells than dataCount copies nothing
			// and stays all null, while shorter rows are copied whole. With rowCount 2 and
			// dataCount 2, "a!#b!%c!#d!#e" gives [["a","b"],[null,null]].
			for(j = 0;j<cellTokensLength && cellTokensLength<=dataCount;j++) {
				dataList[i][j] = cellTokens[j];
			}
		}
		return dataList;
	}

	/* 리포트 자료 문자열을 모든 구분자로 나누어 일차원 배열로 만든다. */
	public static String[] getDataArray(String datas) throws ArrayIndexOutOfBoundsException {
		String[] dataList = null;
		String chDatas = datas;
				
		if (datas == null) return null;
		
		// Builds the regex "(!#|!%|!`!)", so all three separators split alike and table and row
		// boundaries are lost; "a!#b!%c!`!d" gives [a, b, c, d].
		StringBuilder delims = new StringBuilder(16).append("(").append("!#").append("|").append("!%")
			.append("|").append("!`!").append(")");
		
		dataList = chDatas.split(delims.toString());
		return dataList;
	}

	/**
	 * Counts the cells in the first row of each table only, so later rows may differ.
	 * "a!#b!%c!`!e" gives [2, 1], and an empty string gives [1] because split returns one empty
	 * segment.
	 */
	public static int[] getColNumList(String datas)  throws ArrayIndexOutOfBoundsException {
		if (datas == null) return null;
		
		String[]     collist           = null;
		String[]     rowlist           = null;
		String[]     tablelist         = datas.split("!`!");
		int[]        colNumList        = new int[tablelist.length];
		
		for (int i=0; i<tablelist.length; i++) {
			rowlist           = tablelist[i].split("!%");
			collist           = rowlist[0].split("!#");
			colNumList[i]     = collist.length;
		}
		
		return colNumList;
	}
	
	/**
	 * Counts "!%" segments per table after split has dropped trailing empty ones; "a!%b!`!c" gives
	 * [2, 1].
	 */
	public static int[] getRowNumList(String datas)  throws ArrayIndexOutOfBoundsException {
		if (datas == null) return null;
		
		String[]     rowlist           = null;
		String[]     tablelist         = datas.split("!`!");
		int[]        rowNumList        = new int[tablelist.length];
		
		for (int i=0; i<tablelist.length; i++) {
			rowlist           = tablelist[i].split("!%");
			rowNumList[i]     = rowlist.length;
		}
		
		return rowNumList;
	}
	
	/**
	 * 양식의 지정된 셀에 항목 설명과 자료를 넣는다.
	 */
	public static String getData(String form, String[] itemDataList, 
			                     int[] itemIndexList, String[] itemDescList) {
		// Null form gives null. itemIndexList, itemDataList and itemDescList are read at the same
		// position, so the other two must be at least as long as itemIndexList.
		if (form == null) return null;
		
		StringBuilder   sb1                 = new StringBuilder();
		StringBuilder   sb2                 = new StringBuilder();
		String    data                      = "";
		int       tableStart                = 0;
		int       tableEnd                  = 0;
		
		// <table 태그의 속성을 제거한다
		while(true) {
			tableStart = form.indexOf("<table");
			if(tableStart == -1) {
				break;
			}
			
			tableEnd = form.indexOf(">", tableStart + 1);
			if(tableEnd == -1) {
				break;
			}
			
			sb1.append(form.substring(0, tableStart + 6));
			sb1.append(">");
			form = form.substring(tableEnd + 1, form.length());
		}
		sb1.append(form);
		
		data = sb1.toString();
		
		int   tdStart         = 0;
		int   tdEnd           = 0;
		int   closetdStart    = 0;
		int   tdCount         = 0;
		int   index           = 0;
		
		StringBuilder sb = null;
		String s = "";
		
		// Cells are counted from zero in document order, and each pass takes one complete cell off
		// the front of data. itemIndexList must ascend: an index lower than the current count
		// never matches, so that item and every later one is left out. The loop also stops at the
		// first cell that lacks ">" or "</td>".
		while (index <= itemIndexList.length - 1) {
			tdStart          = data.indexOf("<td");
			if(tdStart == -1) break;
			
			tdEnd            = data.indexOf(">", tdStart + 1);
			if(tdEnd == -1)  break;
			
			closetdStart     = data.indexOf("</td>", tdEnd + 1);
			if(closetdStart == -1) break;
			
			// A matching cell has its content replaced, not added to: the old text between the tag
			// and "</td>" is dropped.
			if (tdCount == itemIndexList[index]) {	
				sb = new StringBuilder();

	    		// An opening tag that reaches more than 40 characters past "<td" is cut to its
	    		// first 40 characters and closed with ">", which loses the rest of its attributes.
	    		// A shorter tag keeps all its attributes and gets " .>" in place of its ">", so
	    		// "<td class=x>" becomes "<td class=x .>".
	    		if(tdEnd > tdStart + 40) {
     				sb.append(data.substring(0, tdStart + 40));
	    			sb.append(">");

	    			sb.append(itemDescList[index]);
			        sb.append("</td>");
				
					s = sb.toString();
					// The description works as a template: its first "empty" becomes the item
					// data, and quoteReplacement keeps any "$" or "\" in the data literal. The
					// search covers the whole chunk, including text copied from before the cell,
					// so an earlier "empty" there is the one replaced.
					s = s.replaceFirst("empty", Matcher.quoteReplacement(itemDataList[index]));
				
					sb2.append(s);
					// Adding five skips "</td>", so the next search starts after this cell.
					data = data.substring(closetdStart + 5, data.length());
				} else {
					sb.append(data.substring(0, tdEnd));
					sb.append(" .>");

					sb.append(itemDescList[index]);
					sb.append("</td>");
			
					s = sb.toString();
					s = s.replaceFirst("empty", Matcher.quoteReplacement(itemDataList[index]));
			
					sb2.append(s);
					data = data.substring(closetdStart + 5, data.length());	    				
	    		}
				index++;
			} else {
				// Cells that are not targets are copied through their closing tag unchanged.
				sb2.append(data.substring(0, closetdStart + 5));
				data = data.substring(closetdStart + 5, data.length());
			}
            tdCount++;
		}

		// Everything after the last handled cell, including cells that were not touched, is kept
		// as it is.
		sb2.append(data);
		
		return sb2.toString();
	}
		
	/**
	 * 합계 줄을 붙이고 테이블을 닫는다.
	 */
	public String getOneTotalData(String headLine, String[] totTotData, int[] itemNumber) {		
		// Null gives null. Otherwise the text is wrapped in a new builder, so the caller's string
		// is not changed.
		if (headLine == null) return null;
		return getOneTotalData( new StringBuilder(headLine), totTotData, itemNumber );
	}
	
	/**
	 * 합계 줄을 붙이고 테이블을 닫는다.
	 */
	public String getOneTotalData(StringBuilder headLine, String[] totTotData, int[] itemNumber) {
		// Appends one row of red text with a cell per totTotData entry, then "</table>".
		// itemNumber is read at the same positions, so it must be at least as long. The builder
		// passed in is extended itself, so a caller holding it sees the change.
		String             dataTot = "";
		StringBuilder      sInsertedData = new StringBuilder();
		
		sInsertedData.append("<tr>");
		for(int i = 0; i < totTotData.length; i++){
			dataTot = totTotData[i];
			
			// The marker "empty" is shown as a non-breaking space. An INT cell must still be
			// numeric, because "&nbsp;" or any other text makes Double.parseDouble throw
			// NumberFormatException.
			if (dataTot.equals("empty")) dataTot = "&nbsp;";
			
			if(itemNumber[i] == MItem.INT) {
				sInsertedData.append("<td align=right><font color=red>");
				// Formats with the default locale's grouping and at most three fraction digits,
				// then pads with two spaces; in a locale that groups with commas, "1234567.0"
				// shows as "1,234,567".
				dataTot = NumberFormat.getNumberInstance().format(Double.parseDouble(dataTot));
				sInsertedData.append(dataTot + "&nbsp;&nbsp;");
			} else {
				sInsertedData.append("<td><font color=red>");
				sInsertedData.append(dataTot);
			}
			sInsertedData.append("</font></td>");
		}
		sInsertedData.append("</tr>");
		headLine.append(sInsertedData.toString());
		headLine.append("</table>");
    
    	return headLine.toString();
	}
	
	/**
	 * 빈 값을 채운다: INT 항목은 "0", 그 외 항목은 "".
	 */
	public static String[][] getReportData(String[][] inData, int[] itemTypeList) {		
		// Changes inData in place and returns the same array. In each row, only items whose type
		// constant is at least MItem.CHAR take a data column, in order. Other items are passed
		// over without using one, so each row needs at least as many cells as there are counted
		// items.
		int itemCount = itemTypeList.length;
		
		int index = 0;
		int j     = 0;
		
		for (int i = 0; i < inData.length; i++) {
			for (j = 0; j < itemCount; j++) {
				if (itemTypeList[j] >= MItem.CHAR) {
					if(itemTypeList[j] == MItem.INT) {
						// INT cells that are null or only whitespace become "0"; an INT cell
						// holding "empty" is left as it is.
						if(inData[i][index] == null || inData[i][index].trim().equals("")) {
                        	inData[i][index] = "0";
                        	}
					} else {
						// Other counted types turn null, whitespace-only and "empty" into "", so
						// text cells never keep the marker. For example, with two counted items of
						// types INT and CHAR, the row [" ", "empty"] becomes ["0", ""].
						if (inData[i][index] == null || inData[i][index].trim().equals("")) {
							inData[i][index] = "";
						} else if (inData[i][index] != null & inData[i][index].trim().equals("empty")) {
							inData[i][index] = "";
						}
					}
					index++;
				}
			}
			// The column cursor restarts for each row because every row uses the same item list.
			index = 0;
		}
		
		return inData;
	}

	/**
	 *  테이블 구성을 고려하여 빈 값을 채운다: INT 항목은 "0", 그 외 항목은 "".
	 */
	/* inData에 모든 양식의 테이블을 일차원 배열 형태로 가진다. */
	public static String[] getReportData(String[] inData, int[] itemTypeList, int[] tableColNumList, String[] tableRowList) {
		// Applies the same filling rules as the two-dimensional version, but inData holds every
		// table's cells in one flat row-major array. Each table row walks tableColNumList[i]
		// columns against the item types and skips TITLE items. tableRowList holds row counts as
		// text, so an entry that is not a number throws NumberFormatException.
		int      index = 0;
		int   itemIdx = 0;
		int tmpItemIdx = 0;
		int      here = 0;
		int      addt = 0;
				
		for (int i=0; i<tableRowList.length && i<tableColNumList.length; i++) {
			for (int stp=0; stp<Integer.parseInt(tableRowList[i]); stp++) {
				// Every row of one table starts from the same item position, so all rows share
				// that table's item types.
				tmpItemIdx = itemIdx;
				// addt counts the TITLE items skipped in the current row and shifts each later
				// type lookup by that many.
				addt = 0;
				for (int p=0; p<tableColNumList[i] && (itemIdx+p+addt) < itemTypeList.length && index < inData.length; p++) {
					itemIdx = tmpItemIdx;
					
					// TITLE 항목은 건너뛴다
					if (itemTypeList[itemIdx+p+addt] == MItem.TITLE) {
						// x starts at the current type position and moves with addt, so it always
						// points at the type being tested. The loop stops at the first item that
						// is not TITLE, or at the end of the list.
						for (int x=itemIdx+p+addt; 
								 x<itemTypeList.length && itemTypeList[itemIdx+p+addt] == MItem.TITLE; x++, addt++);
					}
					
					// Only counted types use a data cell, and index advances only here, so the
					// order of inData must follow these items. For example, types [TITLE, INT,
					// CHAR], one table of 2 columns and 2 rows, and inData ["", "x", null,
					// "empty"] give ["0", "x", "0", ""].
					if (itemTypeList[itemIdx+p+addt] >= MItem.CHAR) {
						if(itemTypeList[itemIdx+p+addt] == MItem.INT) {
							if (inData[index] == null || inData[index].trim().equals("")) {
                        		inData[index] = "0";
                        	}
                        } else {
							if (inData[index] == null || inData[index].trim().equals("")) {
								inData[index] = "";
							} else if (inData[index] != null & inData[index].trim().equals("empty")) {
								inData[index] = "";
							}
                        }
						index++;
					}
				}
			}
			
			// After a table's rows, the type position moves past that table's columns plus the
			// TITLE items skipped in its last row, so the next table reads the items that follow.
			itemIdx = itemIdx + tableColNumList[i]+addt;
			here = here + tableColNumList[i];
		}
		
		return inData;
	}
	
	/*
	 * 항목 목록의 형식과 수식으로 열별 합계를 구한다.
	 */
	public static String[] getTotalDataList(int rowCount, ItemList itemList, String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException{
		// Delegates to the overload below with the item list's types and expressions. That
		// overload counts list choices for CHAR items but does not evaluate INT formulas.
		return getTotalDataList( rowCount
			                   , itemList.getTypeList(), itemList.getExprList()
			                   , dataList, strInItemNum);
	}
	
	/*
	 * 열별 합계를 구한다. 목록형 문자 항목은 값별 개수를 표로 만든다.
	 */
	@Deprecated
	public static String[] getTotalDataList(int rowCount, int[] itemTypeList, String[] itemExprList,
			                                String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException{
		// The output has one entry per data column, taken from the first row's length, and is
		// empty when dataList is null or has no rows. Items from strInItemNum on are walked in
		// order: each INT, CHAR or DATE item takes the next column, and other types take none.
		// More such items than columns throws ArrayIndexOutOfBoundsException.
		String[]      dataTotal   = null;		
		int inItemCount    = 0;
		if( dataList != null && dataList.length > 0 ){
			inItemCount = dataList[0].length;
		}
		int   itemCount    = itemTypeList.length;
		dataTotal          = new String[inItemCount];
		
		double  floatData     = 0;
		double  colTotalData  = 0;
		int c      = 0;
		
		int index  = 0;
		int r      = 0;
		
        for (c = strInItemNum; c < itemCount; c++) {
            if(itemTypeList[c] == MItem.INT) {
                floatData = 0;
                colTotalData = 0;
                
                // Sums the first rowCount rows after removing commas. Null and unparseable cells
                // count as zero, so "1,200", "30" and "n/a" give "1230.0".
                for (r = 0; r < rowCount; r++) {
					try {
                        if (dataList[r][index] != null) {				            
                            floatData = Double.parseDouble(dataList[r][index].replaceAll(",", ""));
                        } else {
                            floatData = Double.parseDouble("0");
                        }
                    }
                    catch (NumberFormatException ex) {
                        floatData = Double.parseDouble("0");
                    }
                    colTotalData += floatData;
                }
                
                dataTotal[index] = Double.toString(colTotalData);
                index++;
            } else if(itemTypeList[c] == MItem.CHAR) 
            {
				// matches needs the whole expression to be non-empty text, a caret, then non-empty
				// text, so "Y^N" qualifies and a lone "Y" does not. Each choice is counted by
				// exact, case-sensitive match. With "A^B^C" and cells A, C, A the counts are 2, 0
				// and 1, written out as a bordered two-column HTML table.
				if(itemExprList[c]!=null && itemExprList[c].matches(".+?\\^.+?"))
				{
					String[] listValList = itemExprList[c].split("\\^");
					int[] valCountList = new int[listValList.length];
					
					for(r = 0; r < rowCount; r++){
						for(int v=0;v < listValList.length;v++){
							if(listValList[v].equals(dataList[r][index])){
								valCountList[v]++;	
							}	
						}	
					}

					dataTotal[index] = "<table width=\"100%\" border=1>";
					for(int v=0;v < listValList.length;v++){
						dataTotal[index] += "<tr>";
						dataTotal[index] += "	<td>"+listValList[v]+"</td>";
						dataTotal[index] += "	<td>"+valCountList[v]+"</td>";
						dataTotal[index] += "</tr>";	
					}
					dataTotal[index] +="</table>";
				}else{
					// CHAR items without a choice list, like DATE items, show a single space in
					// the total row.
					dataTotal[index] = " ";
				}
				index++;
            } else if(itemTypeList[c] == MItem.DATE) {
				dataTotal[index] = " ";
				index++;
            } 
        }
		
		index         = 0;
		
    	for (c = strInItemNum; c < itemCount; c++) {
			if(itemTypeList[c] == MItem.INT) {
				index++;
			} else  if(itemTypeList[c] == MItem.CHAR) {
				index++;		
			} else if(itemTypeList[c] == MItem.DATE) {
				index++;
			}    		
    	}
    	
    	return dataTotal;
	}	
	
	/*
	 * 열별 합계를 구한 뒤, 수식이 있는 INT 항목은 항목 이름을 변수로 하여 계산한다.
	 */
	public static String[] getTotalDataList(int rowCount, int[] itemTypeList, String[] itemExprList,
											String[] itemNameList, String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException{
		// Sums and counts choices exactly as the overload above and also records each column's
		// item name. It then evaluates each INT item's expression over the named totals and stores
		// the result in that item's column.
		String[]      dataTotal   = null;		
		int inItemCount    = 0;
		
		if( dataList != null && dataList.length > 0 ){
			inItemCount = dataList[0].length;
		}
		
		int   itemCount    = itemTypeList.length;
		dataTotal          = new String[inItemCount];
		// dataName[i] holds the item name for data column i; columns with no item stay null and
		// never match a variable.
		String[]      dataName   = new String[inItemCount];
		
		double  floatData     = 0;
		double  colTotalData  = 0;
		int c      = 0;
		
		int index  = 0;
		int r      = 0;
		
		for (c = strInItemNum; c < itemCount; c++) {
			if(itemTypeList[c] == MItem.INT) {
				floatData = 0;
				colTotalData = 0;
				
				for (r = 0; r < rowCount; r++) {
					try {
						if (dataList[r][index] != null) {				            
							floatData = Double.parseDouble(dataList[r][index].replaceAll(",", ""));
						} else {
							floatData = Double.parseDouble("0");
						}
					}
					catch (NumberFormatException ex) {
						floatData = Double.parseDouble("0");
					}
					colTotalData += floatData;
				}
				
				dataTotal[index] = Double.toString(colTotalData);
				dataName[index] = itemNameList[c];
				index++;
			} else if(itemTypeList[c] == MItem.CHAR) 
			{
				if(itemExprList[c]!=null && itemExprList[c].matches(".+?\\^.+?"))
				{
					String[] listValList = itemExprList[c].split("\\^");
					int[] valCountList = new int[listValList.length];
					
					for(r = 0; r < rowCount; r++) {
						for(int v = 0; v < listValList.length; v++) {
							if(listValList[v].equals(dataList[r][index])){
								valCountList[v]++;	
							}	
						}	
					}

					dataTotal[index] = "<table width=\"100%\" border=1>";
					for(int v = 0; v < listValList.length; v++){
						dataTotal[index] += "<tr>";
						dataTotal[index] += "	<td>"+listValList[v]+"</td>";
						dataTotal[index] += "	<td>"+valCountList[v]+"</td>";
						dataTotal[index] += "</tr>";	
					}
					dataTotal[index] +="</table>";
				}else{
					dataTotal[index] = " ";
				}
				
				dataName[index] = itemNameList[c];
				index++;
			} else if(itemTypeList[c] == MItem.DATE) {
				dataTotal[index] = " ";
				dataName[index] = itemNameList[c];
				index++;
			} 
		}
		
		// 수식이 있는 INT 항목을 계산한다.
		index         = 0;
		
		// This second pass walks the same items in the same order, so index lines up with the data
		// columns again. Each INT item needs a non-null expression, and an empty one keeps its
		// plain sum. Totals are replaced in place, so a formula that names an earlier formula item
		// sees that item's computed value rather than its sum.
		for (c = strInItemNum; c < itemCount; c++) {
			if(itemTypeList[c] == MItem.INT) {
				String expr = itemExprList[c];
				char[] exprList = expr.toCharArray();
				
				// There is fixed room for 100 postfix tokens and 100 stacked operators; a longer
				// expression throws ArrayIndexOutOfBoundsException.
				String[] newEx = new String[100];

				char[] stack = new char[100];
				// 0(false)이면 ( 스택 비어 있음
				int stPos    = 0;
				int exPos    = 0;
				
				for(int i = 0; i < expr.length(); i++) {
					//피연산자 : 문자열로 해석됨
					if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {
						// An identifier starts with an uppercase letter and goes on with uppercase
						// letters or digits, so "COL1" is one token; lowercase letters are not
						// operands.
						StringBuilder variable = new StringBuilder();
						variable.append(exprList[i]);
						for(int j = i + 1; j < expr.length(); j++) {
							if(((exprList[j] >= 'A') && (exprList[j] <= 'Z')) || ((exprList[j] >= '0') && (exprList[j] <= '9'))){
								variable.append(exprList[j]);
								i = j;
							} else {
								break;
							}
						}
						newEx[exPos] = variable.toString();
						exPos++;
					//피연산자 : 문자열로 해석됨
					} else if((exprList[i] >= '0') && (exprList[i] <= '9')) {
						// A number is a run of digits only, with no decimal point or sign, so
						// "1.5" is not read as one number.
						StringBuilder variable = new StringBuilder();
						variable.append(exprList[i]);
						for(int j = i + 1; j < expr.length(); j++) {
							if((exprList[j] >= '0') && (exprList[j] <= '9')){
								variable.append(exprList[j]);
								i = j;
							} else {
								break;
							}
						}
						newEx[exPos] = variable.toString();
						exPos++;
					} else {
						// Shunting-yard conversion: "+" and "-" pop every operator down to the
						// nearest "(", while "*", "/" and "%" pop only operators of their own
						// level, so operators of equal level group left to right. "A+B*2" becomes
						// A B 2 * +, and "(A+B)/2" becomes A B + 2 /.
						if (stPos > 0) {
							switch(exprList[i]) {
								case '+':
								case '-':
									while(stPos > 0) {
										if (stack[stPos - 1] == '(') break;
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case '*':
								case '/':
								case '%':
									while(stPos > 0) {
										if((stack[stPos - 1] == '+') || (stack[stPos - 1] == '-') || (stack[stPos - 1] == '(')) break;
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case '(':
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case ')':
									// A ")" pops operators down to the matching "(" and discards
									// it; an unmatched ")" empties the stack.
									while(stPos > 0) {
										if (stack[stPos - 1] == '(') {
											stPos--;
											break;
										}
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									break;
								default:
									// Any other character, such as a space, "." or "=", ends the
									// method at once while operators are stacked. This item and
									// every later formula item then keep their plain sums.
									return dataTotal; // 에러
							}
						} else if (stPos == 0) {
							// With an empty stack the character is pushed without any check, so a
							// leading ")" or stray character reaches the postfix output, where
							// Double.parseDouble throws NumberFormatException on it.
							stack[stPos] = exprList[i];
							stPos++;
						} else return dataTotal; // 에러
					}
				}
				
				// Operators still on the stack at the end are emitted last, top first.
				while (stPos > 0) {
					newEx[exPos] = String.valueOf(stack[stPos - 1]);
					exPos++;
					stPos--;
				}
				
				//postfix
				for (int i = 0; i < exPos; i++) {
					// Each variable is replaced by the total of the first column with the same
					// name, and an unknown name counts as "0.0". Naming a CHAR or DATE column
					// gives its display text, which makes evaluation throw NumberFormatException.
					// With names QTY and PRICE totalling "3.0" and "5.0", "QTY*PRICE" evaluates to
					// 15.0.
					if ((newEx[i].charAt(0) >= 'A') && (newEx[i].charAt(0) <= 'Z')) { 
						int k = 0;
						for(k = 0; k < dataName.length; k++) {
							if (newEx[i].equals(dataName[k])) {
								newEx[i] = dataTotal[k];
								break;
							}
						}
						
						if (k == dataName.length) {
							newEx[i] = "0.0";
						}
					}
				}
				
				//식 계산
				double[] dstk = new double[10]; 
		        // Evaluates the postfix on a stack 10 deep. Each operator combines the two top
		        // values with the lower one first, so "A B -" is A minus B. Double arithmetic
		        // makes division by a zero total give Infinity or NaN rather than throw.
		        int dpos = 0;
		 
		        for(int i = 0; i < exPos; i++) {
		            if (newEx[i].equals("+")) {
		            	dstk[dpos - 2] = (dstk[dpos - 2] + dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("-")) {		            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] - dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("*")) {
		            	dstk[dpos - 2] = (dstk[dpos - 2] * dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("/")) {	            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] / dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("%")) {	            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] % dstk[dpos - 1]);
		                dpos--;
		            } else {
		            	dstk[dpos] = Double.parseDouble(newEx[i]);
		            	dpos++;
		            }
		        }
		        
		        // An empty expression yields no tokens and keeps the summed value.
		        if(exPos > 0) {
		        	dataTotal[index] = Double.toString(dstk[0]);
		        }

				index++;
			}else  if(itemTypeList[c] == MItem.CHAR) {
				index++;		
			} else if(itemTypeList[c] == MItem.DATE) {
				index++;
			}    		
		}
		
		index         = 0;
		
		for (c = strInItemNum; c < itemCount; c++) {
			if(itemTypeList[c] == MItem.INT) {
				index++;
			} else  if(itemTypeList[c] == MItem.CHAR) {
				index++;		
			} else if(itemTypeList[c] == MItem.DATE) {
				index++;
			}    		
		}
		    	
    	return dataTotal;
	}
	
	/*
	 * INT 열의 합계를 숫자 형식 문자열로 구한다.
	 */
	public static String[] getTotalDataList(int rowCount, int[] itemTypeList,
			                                String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException{
		// Sums INT columns like the other overloads but parses cells without removing commas, so
		// "1,200" counts as zero. The total is formatted with the default locale, so "1200" and
		// "34.5" give "1,234.5" where commas group digits. CHAR and DATE show a space; choice
		// lists and formulas are not handled.
		String[]      dataTotal   = null;		
		int inItemCount    = 0;
		if( dataList != null && dataList.length > 0 ){
			inItemCount = dataList[0].length;
		}
		int   itemCount    = itemTypeList.length;
		dataTotal          = new String[inItemCount];
		
		double  floatData     = 0;
		double  colTotalData  = 0;
		int c      = 0;
		
		int index  = 0;
		int r      = 0;
		
        for (c = strInItemNum; c < itemCount; c++) {
            if(itemTypeList[c] == MItem.INT) {
                floatData = 0;
                colTotalData = 0;
                
                for (r = 0; r < rowCount; r++) {
					try {
                        if (dataList[r][index] != null) {				            
                            floatData = Double.parseDouble(dataList[r][index]);
                        } else {
                            floatData = Double.parseDouble("0");
                        }
                    }
                    catch (NumberFormatException ex) {
                        floatData = Double.parseDouble("0");
                    }
                    colTotalData += floatData;
                }

                dataTotal[index] = NumberFormat.getNumberInstance().format(colTotalData);
                index++;
            } else if(itemTypeList[c] == MItem.CHAR) {
				dataTotal[index] = " ";
				index++;
            } else if(itemTypeList[c] == MItem.DATE) {
				dataTotal[index] = " ";
				index++;
            } 
        }
        
    	return dataTotal;
	}	
	
	/**
	 * totDataList의 열별 합계를 구한 뒤, 수식이 있는 INT 항목은
	 * 열 이름(A, B, ... AA)을 변수로 하여 계산한다.
	 */
	public static String[] getTotalDataList(int rowCount, int inItemCount, int[] itemTypeList,
	                                        String[] itemExprList, 
	                                        String[][] dataList, String[][] totDataList, int strInItemNum) throws ArrayIndexOutOfBoundsException {
		// The output length is the given inItemCount. Sums come from totDataList, not dataList,
		// and an item's column is its position in the output. Items start at strInItemNum, and
		// those that are not INT, CHAR or DATE take no output slot.
		String[]    dataTotal = null;
		
		dataTotal = new String[inItemCount];

		double floatData    = 0;
		double colTotalData = 0;
		
		int index = 0;
		int count = 0;
		int c     = 0;
		
		// Stops when every output slot is filled or the item types run out, so trailing slots may
		// stay null.
		while (count < inItemCount && (index=c+strInItemNum) < itemTypeList.length) {
				
			if(itemTypeList[index] == MItem.INT) {
				floatData = 0;
				colTotalData = 0;
				
				for (int r = 0; r < rowCount; r++) {	
                    try {
                        if (totDataList[r][count] != null) {				            
                            floatData = Double.parseDouble(totDataList[r][count]);
                        } else {
                            floatData = Double.parseDouble("0");
                        }
                    }
                    catch (NumberFormatException ex) {
                        floatData = Double.parseDouble("0");
                    }
                    colTotalData += floatData;
				}
				
				dataTotal[count] = Double.toString(colTotalData);
				count++;
	    	} else if(itemTypeList[index] == MItem.CHAR) {
				dataTotal[count] = " ";
				count++;
	    	} else  if(itemTypeList[c+strInItemNum] == MItem.DATE) {
				dataTotal[count] = " ";
				count++;
	    	} 
			c++;
		}
		
		// 수식이 있는 INT 항목을 계산한다.
		index = 0;
		count = 0;
		
		int c1 = 0;
		
		// This loop has no end-of-list check, unlike the first pass. The types from strInItemNum
		// on must hold at least inItemCount INT, CHAR or DATE items, and INT items need a non-null
		// expression.
		while (count < inItemCount) {
			
			index = c1+strInItemNum;
			
			if(itemTypeList[index] == MItem.INT) {
				
				// sum()태그 또는 공백('')인 변수를 처리하기 위함..
				if( (!itemExprList[index].equals("")) && 
					(!itemExprList[index].startsWith("sum(")) &&
					(!itemExprList[index].startsWith("SUM(")) ){
					
					// Empty expressions and ones that begin with "sum(" or "SUM(" skip this block
					// and keep their plain sum.
					String expr = itemExprList[index];
					
					// 변수 이름 안의 숫자를 앞에서부터 찾아 삭제함.
					char[] exprList = expr.toCharArray();
					
					// In this form a variable is a column letter code. Digits that follow letters
					// inside a name are blanked and then removed along with all spaces, so "A1+B2"
					// becomes "A+B" while a standalone "2" stays. Running the pass once per
					// character gives the same result as a single pass.
					for (int ii = 0; ii < expr.length(); ii++) {
					
						for (int i = 0; i < expr.length(); i++) {
							if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {							
								for(int j = i + 1; j < expr.length(); j++) {
									if(((exprList[j] >= 'A') && (exprList[j] <= 'Z')) || ((exprList[j] >= '0') && (exprList[j] <= '9'))){
										if((exprList[j] >= '0') && (exprList[j] <= '9')) {
											exprList[j] = ' ';
										}
									} else {
										break;
									}
								}				
							}
						}
					}
					
					expr = String.valueOf(exprList);
					// Spaces are removed here, so spaces in these formulas are accepted, unlike in
					// the overloads that look variables up by name.
					expr = expr.replaceAll(" ", "");
					
					exprList = expr.toCharArray();
					
					String[] newEx = new String[100];
					char[]   stack = new char[100];
					// 0(false)이면 ( 스택 비어 있음
					int     stPos  = 0;
					int     exPos  = 0;

					for(int i = 0; i < expr.length(); i++) {
						//피연산자 : 문자열로 해석됨
						if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {
							// Operands are runs of letters only, since digits were removed from
							// names; a run of digits is a number constant.
							StringBuilder variable = new StringBuilder();
							variable.append(exprList[i]);
							for(int j = i + 1; j < expr.length(); j++) {
								if((exprList[j] >= 'A') && (exprList[j] <= 'Z')){
									variable.append(exprList[j]);
									i = j;
								} else {
									break;
								}
							}
							newEx[exPos] = variable.toString();
							exPos++;
						//피연산자 : 문자열로 해석됨
						} else if((exprList[i] >= '0') && (exprList[i] <= '9')) {
							StringBuilder variable = new StringBuilder();
							variable.append(exprList[i]);
							for(int j = i + 1; j < expr.length(); j++) {
								if((exprList[j] >= '0') && (exprList[j] <= '9')){
									variable.append(exprList[j]);
									i = j;
								} else {
									break;
								}
							}
							newEx[exPos] = variable.toString();
							exPos++;
						} else {
							if (stPos > 0) {
								switch(exprList[i]) {
									case '+':
									case '-':
										while(stPos > 0) {
											if (stack[stPos - 1] == '(') break;
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case '*':
									case '/':
									case '%':
										while(stPos > 0) {
											if((stack[stPos - 1] == '+') || (stack[stPos - 1] == '-') || (stack[stPos - 1] == '(')) break;
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case '(':
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case ')':
										while(stPos > 0) {
											if (stack[stPos - 1] == '(') {
												stPos--;
												break;
											}
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										break;
									default:
										return dataTotal; // 에러
								}
							} else if (stPos == 0) {
								stack[stPos] = exprList[i];
								stPos++;
							} else return dataTotal; // 에러
						}
					}
				
					while (stPos > 0) {
						newEx[exPos] = String.valueOf(stack[stPos - 1]);
						exPos++;
						stPos--;
					}
					
					//postfix
					for (int i = 0; i < exPos; i++) {
						if ((newEx[i].charAt(0) >= 'A') && (newEx[i].charAt(0) <= 'Z')) { 
							int pos = 0;
							StringBuilder variable = new StringBuilder();
							variable.append(newEx[i]);
							
							// Reads the letters as a base-26 column code with A as 1, then
							// subtracts one: "C" gives 2, and "AB" gives 1×26+2−1 = 27. The value
							// indexes dataTotal, the output array, so a code beyond inItemCount
							// throws ArrayIndexOutOfBoundsException, and a CHAR or DATE column's
							// space fails to parse.
							for(int k = variable.length() - 1; k >= 0; k--) {
								int tm = (variable.charAt(k) - 'A' + 1);
								for(int l = 0; l < variable.length() - 1 - k; l++) {
									tm *= 26;
								}
								pos += tm;
							}
					
							pos--;
							newEx[i] = dataTotal[pos];
						}
					}
					
					//식 계산
					double[] dstk = new double[10]; 
					int dpos = 0;
									 
					for(int i = 0; i < exPos; i++) {
						if (newEx[i].equals("+")) {
							dstk[dpos - 2] = (dstk[dpos - 2] + dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("-")) {		            	
							dstk[dpos - 2] = (dstk[dpos - 2] - dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("*")) {
							dstk[dpos - 2] = (dstk[dpos - 2] * dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("/")) {	            	
							dstk[dpos - 2] = (dstk[dpos - 2] / dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("%")) {	            	
							dstk[dpos - 2] = (dstk[dpos - 2] % dstk[dpos - 1]);
							dpos--;
						} else {
							dstk[dpos] = Double.parseDouble(newEx[i]);
							dpos++;
						}
					}											 	            
									
					// The result is stored even when no tokens remain, and in that case it is
					// "0.0".
					dataTotal[count] = Double.toString(dstk[0]);
				}
				count++;
			} else if(itemTypeList[c1+strInItemNum] == MItem.CHAR) {
				count++;
			} else if(itemTypeList[c1+strInItemNum] == MItem.DATE) {
				count++;
			} 
			c1++;
		}
		
		return dataTotal;
	}	
	
	/**
	 * INT 열의 합계를 구한다.
	 */
	public static String[] getTotalDataList(int rowCount, int inItemCount, int[] itemTypeList,
	                                        String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException {
		// Sums column count of dataList for each INT item, where count is the output slot, and
		// writes the result with Double.toString. CHAR and DATE give a space, and other types take
		// no slot. Stops when the slots are filled or the types run out, leaving trailing slots
		// null. Commas are not removed, so "1,200" counts as zero.
		String[]    dataTotal = null;
		
		dataTotal = new String[inItemCount];

		double floatData    = 0;
		double colTotalData = 0;
		
		int index = 0;
		int count = 0;
		int c     = 0;
		
		while (count < inItemCount) {
			index = c+strInItemNum;
			if(index >= itemTypeList.length) break;
			
			if(itemTypeList[index] == MItem.INT) {
				floatData = 0;
				colTotalData = 0;
				
				for (int r = 0; r < rowCount; r++) {	
                    try {
                        if (dataList[r][count] != null) {				            
                            floatData = Double.parseDouble(dataList[r][count]);
                        } else {
                            floatData = Double.parseDouble("0");
                        }
                    }
                    catch (NumberFormatException ex) {
                        floatData = Double.parseDouble("0");
                    }
                    colTotalData += floatData;
				}
				
				dataTotal[count] = Double.toString(colTotalData);
				count++;
	    	} else if(itemTypeList[c+strInItemNum] == MItem.CHAR) {
				dataTotal[count] = " ";
				count++;
	    	} else  if(itemTypeList[c+strInItemNum] == MItem.DATE) {
				dataTotal[count] = " ";
				count++;
	    	} 
			c++;
		}

		return dataTotal;
	
	}

	/**
	 * dataList의 열별 합계를 구한 뒤, 수식이 있는 INT 항목은
	 * 열 이름(A, B, ... AA)을 변수로 하여 계산한다.
	 */
	public static String[] getTotalDataList(int rowCount, int inItemCount, int[] itemTypeList, String[] itemExprList,
	                                        String[][] dataList, int strInItemNum) throws ArrayIndexOutOfBoundsException {
		// Works like the overload that reads totDataList, except that sums come from dataList and
		// the first pass also stops when the item types run out.
		String[]    dataTotal = null;
		
		dataTotal = new String[inItemCount];

		double floatData    = 0;
		double colTotalData = 0;
		
		int index = 0;
		int count = 0;
		int c     = 0;
		
		while (count < inItemCount) {
			index = c+strInItemNum;
			if(index >= itemTypeList.length) break;
			
			if(itemTypeList[index] == MItem.INT) {
				floatData = 0;
				colTotalData = 0;
				
				for (int r = 0; r < rowCount; r++) {	
                    try {
                        if (dataList[r][count] != null) {				            
                            floatData = Double.parseDouble(dataList[r][count]);
                        } else {
                            floatData = Double.parseDouble("0");
                        }
                    }
                    catch (NumberFormatException ex) {
                        floatData = Double.parseDouble("0");
                    }
                    colTotalData += floatData;
				}
				
				dataTotal[count] = Double.toString(colTotalData);
				count++;
	    	} else if(itemTypeList[c+strInItemNum] == MItem.CHAR) {
				dataTotal[count] = " ";
				count++;
	    	} else  if(itemTypeList[c+strInItemNum] == MItem.DATE) {
				dataTotal[count] = " ";
				count++;
	    	} 
			c++;
		}

		// 수식이 있는 INT 항목을 계산한다.
		index = 0;
		count = 0;
		
		int c1 = 0;
		
		while (count < inItemCount) {
			
			index = c1+strInItemNum;
			
			if(itemTypeList[index] == MItem.INT) {
				
				// sum()태그 또는 공백('')인 변수를 처리하기 위함..
				if( (!itemExprList[index].equals("")) && 
					(!itemExprList[index].startsWith("sum(")) &&
					(!itemExprList[index].startsWith("SUM(")) ){
					
					String expr = itemExprList[index];
					
					// 변수 이름 안의 숫자를 앞에서부터 찾아 삭제함.
					char[] exprList = expr.toCharArray();
					
					// A single pass blanks the digits that follow letters in a name, so "B12*2"
					// becomes "B  *2" and then "B*2" once spaces are removed.
					for (int i = 0; i < expr.length(); i++) {
						if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {							
							for(int j = i + 1; j < expr.length(); j++) {
								if(((exprList[j] >= 'A') && (exprList[j] <= 'Z')) || ((exprList[j] >= '0') && (exprList[j] <= '9'))){
									if((exprList[j] >= '0') && (exprList[j] <= '9')) {
										exprList[j] = ' ';
									}
								} else {
									break;
								}
							}				
						}
					}
					
					expr = String.valueOf(exprList);
					expr = expr.replaceAll(" ", "");
					
					exprList = expr.toCharArray();
					
					String[] newEx = new String[100];
					char[]   stack = new char[100];
					// 0(false)이면 ( 스택 비어 있음
					int     stPos  = 0;
					int     exPos  = 0;

					for(int i = 0; i < expr.length(); i++) {
						//피연산자 : 문자열로 해석됨
						if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {
							StringBuilder variable = new StringBuilder();
							variable.append(exprList[i]);
							for(int j = i + 1; j < expr.length(); j++) {
								if((exprList[j] >= 'A') && (exprList[j] <= 'Z')){
									variable.append(exprList[j]);
									i = j;
								} else {
									break;
								}
							}
							newEx[exPos] = variable.toString();
							exPos++;
						//피연산자 : 문자열로 해석됨
						} else if((exprList[i] >= '0') && (exprList[i] <= '9')) {
							StringBuilder variable = new StringBuilder();
							variable.append(exprList[i]);
							for(int j = i + 1; j < expr.length(); j++) {
								if((exprList[j] >= '0') && (exprList[j] <= '9')){
									variable.append(exprList[j]);
									i = j;
								} else {
									break;
								}
							}
							newEx[exPos] = variable.toString();
							exPos++;
						} else {
							if (stPos > 0) {
								switch(exprList[i]) {
									case '+':
									case '-':
										while(stPos > 0) {
											if (stack[stPos - 1] == '(') break;
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case '*':
									case '/':
									case '%':
										while(stPos > 0) {
											if((stack[stPos - 1] == '+') || (stack[stPos - 1] == '-') || (stack[stPos - 1] == '(')) break;
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case '(':
										stack[stPos] = exprList[i];
										stPos++;
										break;
									case ')':
										while(stPos > 0) {
											if (stack[stPos - 1] == '(') {
												stPos--;
												break;
											}
											newEx[exPos] = String.valueOf(stack[stPos - 1]);
											exPos++;
											stPos--;
										}
										break;
									default:
										return dataTotal; // 에러
								}
							} else if (stPos == 0) {
								stack[stPos] = exprList[i];
								stPos++;
							} else return dataTotal; // 에러
						}
					}
				
					while (stPos > 0) {
						newEx[exPos] = String.valueOf(stack[stPos - 1]);
						exPos++;
						stPos--;
					}
					
					//postfix
					for (int i = 0; i < exPos; i++) {
						if ((newEx[i].charAt(0) >= 'A') && (newEx[i].charAt(0) <= 'Z')) { 
							int pos = 0;
							StringBuilder variable = new StringBuilder();
							variable.append(newEx[i]);
							
							// Column code as above: "A" is slot 0 and "Z" is slot 25.
							for(int k = variable.length() - 1; k >= 0; k--) {
								int tm = (variable.charAt(k) - 'A' + 1);
								for(int l = 0; l < variable.length() - 1 - k; l++) {
									tm *= 26;
								}
								pos += tm;
							}
					
							pos--;
							newEx[i] = dataTotal[pos];
						}
					}
					
					//식 계산
					double[] dstk = new double[10]; 
					int dpos = 0;
									 
					for(int i = 0; i < exPos; i++) {
						if (newEx[i].equals("+")) {
							dstk[dpos - 2] = (dstk[dpos - 2] + dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("-")) {		            	
							dstk[dpos - 2] = (dstk[dpos - 2] - dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("*")) {
							dstk[dpos - 2] = (dstk[dpos - 2] * dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("/")) {	            	
							dstk[dpos - 2] = (dstk[dpos - 2] / dstk[dpos - 1]);
							dpos--;
						} else if (newEx[i].equals("%")) {	            	
							dstk[dpos - 2] = (dstk[dpos - 2] % dstk[dpos - 1]);
							dpos--;
						} else {
							dstk[dpos] = Double.parseDouble(newEx[i]);
							dpos++;
						}
					}											 	            
									
					dataTotal[count] = Double.toString(dstk[0]);
				}
				count++;
			} else if(itemTypeList[c1+strInItemNum] == MItem.CHAR) {
				count++;
			} else if(itemTypeList[c1+strInItemNum] == MItem.DATE) {
				count++;
			} 
			c1++;
		}
		
		return dataTotal;
	}

	/*
	 * 여러 테이블의 자료를 항목별로 합산한 뒤, 수식이 있는 INT 항목은
	 * 항목 이름을 변수로 하여 계산한다.
	 */
	public static String[] getTotalDataList(int itemSize, int inItemCount, 
			                                int[] tableColNumList, String[] tableRowList,
	                                        int[] itemTypeList, String[] itemExprList,
	                                        String[] dataList, String[] itemNameList) throws ArrayIndexOutOfBoundsException {
		// dataList holds every table's cells in one flat row-major array, the layout the
		// table-form getDataList builds. For each column, INT values are summed over all rows of
		// its table into one slot, and slots run across the tables in order. Formulas then refer
		// to items by name.
		String[]    dataTotal = null;
		
		dataTotal = new String[inItemCount];
		
		int[]  transTypeList = new int[inItemCount];
		String[] transExprList = new String[inItemCount];
		String[] transNameList = new String[inItemCount];
		
		// TITLE 항목을 제외한 목록을 만든다
		int translength = 0;
		// Drops TITLE items so positions match data columns. transTypeList has inItemCount slots,
		// so more non-TITLE items than that throws ArrayIndexOutOfBoundsException; with fewer, the
		// extra slots keep type 0 and null names.
		for(int i=0;i<itemTypeList.length;i++) {
			if(itemTypeList[i] != MItem.TITLE) { 
				transTypeList[translength] = itemTypeList[i];
				transExprList[translength] = itemExprList[i];
				transNameList[translength] = itemNameList[i];
				translength++;
			}
		}
		
		int index = 0;
		int here  = 0; // 현재 찾아간 위치=테이블의row * 열 수
		for (int t=0; t<tableRowList.length && t<tableColNumList.length; t++) {
			for (int tr=0; tr<Integer.parseInt(tableRowList[t]); tr++) {
				// Within a table, the slot index+tc stays the same for every row, while the data
				// position here+tc moves on by the column count each row, so rows add into the
				// same slots. The loop stops early when slots or data run out.
				for (int tc=0; tc<tableColNumList[t] && (index+tc)<dataTotal.length && (here+tc)<dataList.length; tc++) {
					if (transTypeList[index+tc] == MItem.INT) {
						String data = dataList[here + tc];
						if(data == null || data.equals(" ") || data.equals("")){
							data = "0";
						}
						// The first value seen for a slot is copied as raw text, and later ones
						// are added as doubles, with blanks counting as zero. A column holding
						// "3", "" and "4" goes "3", "3.0", "7.0". A single row keeps "3", and a
						// blank first value stays blank until a later row supplies one.
						if (dataTotal[index+tc] == null || dataTotal[index+tc].equals(" ") || dataTotal[index+tc].equals("")) {
							dataTotal[index+tc] = dataList[here+tc];
						} else {
							dataTotal[index+tc] = Double.toString(Double.parseDouble(data)
									+Double.parseDouble(dataTotal[index+tc]));
						}
					} else {
						dataTotal[index+tc] = " ";
					}
				}
				here+=tableColNumList[t];
			}
			
			index += tableColNumList[t];
		}
		
		// 수식이 있는 INT 항목을 계산한다.
		index = 0;		

		char[] exprList = null;
		
		for (int c=0; c<inItemCount; c++) {
			if(transTypeList[c] == MItem.INT) {
				// A "sum(" or "SUM(" anywhere in the expression clears it, so the slot keeps its
				// plain total. A null expression on an INT item throws NullPointerException.
				if(transExprList[c].indexOf("sum(")>-1 || transExprList[c].indexOf("SUM(")>-1 ){
					transExprList[c] = "";
				}
				String expr = transExprList[c];
				
				exprList = expr.toCharArray();
				
				String[] newEx = new String[100];
				char[]   stack = new char[100];
				// 0(false)이면 ( 스택 비어 있음
				int     stPos  = 0;
				int     exPos  = 0;

				for(int i = 0; i < expr.length(); i++) {
					//피연산자 : 문자열로 해석됨
					if((exprList[i] >= 'A') && (exprList[i] <= 'Z')) {
						// Names here may mix letters and digits after the first letter, so "ITEM2"
						// is one variable, matched against the item names.
						StringBuilder variable = new StringBuilder();
						variable.append(exprList[i]);
						for(int j = i + 1; j < expr.length(); j++) {
							if((exprList[j] >= 'A') && (exprList[j] <= 'Z')){
								variable.append(exprList[j]);
								i = j;
							} else if((exprList[j] >= '0') && (exprList[j] <= '9')) {
								variable.append(exprList[j]);
								i = j;
							} else {
								break;
							}
						}
						newEx[exPos] = variable.toString();
						exPos++;
					//피연산자 : 문자열로 해석됨
					} else if((exprList[i] >= '0') && (exprList[i] <= '9')) {
						StringBuilder variable = new StringBuilder();
						variable.append(exprList[i]);
						for(int j = i + 1; j < expr.length(); j++) {
							if((exprList[j] >= '0') && (exprList[j] <= '9')){
								variable.append(exprList[j]);
								i = j;
							} else {
								break;
							}
						}
						newEx[exPos] = variable.toString();
						exPos++;
					} else {
						if (stPos > 0) {
							switch(exprList[i]) {
								case '+':
								case '-':
									while(stPos > 0) {
										if (stack[stPos - 1] == '(') break;
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case '*':
								case '/':
								case '%':
									while(stPos > 0) {
										if((stack[stPos - 1] == '+') || (stack[stPos - 1] == '-') || (stack[stPos - 1] == '(')) break;
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case '(':
									stack[stPos] = exprList[i];
									stPos++;
									break;
								case ')':
									while(stPos > 0) {
										if (stack[stPos - 1] == '(') {
											stPos--;
											break;
										}
										newEx[exPos] = String.valueOf(stack[stPos - 1]);
										exPos++;
										stPos--;
									}
									break;
								default:
									return dataTotal; // 에러
							}
						} else if (stPos == 0) {
							stack[stPos] = exprList[i];
							stPos++;
						} else return dataTotal; // 에러
					}
				}
				
				while (stPos > 0) {
					newEx[exPos] = String.valueOf(stack[stPos - 1]);
					exPos++;
					stPos--;
				}
				
				//postfix
				for (int i = 0; i < exPos; i++) {
					if ((newEx[i].charAt(0) >= 'A') && (newEx[i].charAt(0) <= 'Z')) { 
						int k = 0;
						// The lookup uses the names with TITLE items removed, and an unknown name
						// counts as "0.0".
						for(k = 0; k < transNameList.length; k++) {
							if (newEx[i].equals(transNameList[k])) {
								newEx[i] = dataTotal[k];
								break;
							}
						}
						
						if (k == transNameList.length) {
							newEx[i] = "0.0";
						}
					}
				}
				
				//식 계산
				double[] dstk = new double[10]; 
		        int dpos = 0;
		 
		        for(int i = 0; i < exPos; i++) {
		            if (newEx[i].equals("+")) {
		            	dstk[dpos - 2] = (dstk[dpos - 2] + dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("-")) {		            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] - dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("*")) {
		            	dstk[dpos - 2] = (dstk[dpos - 2] * dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("/")) {	            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] / dstk[dpos - 1]);
		                dpos--;
		            } else if (newEx[i].equals("%")) {	            	
		            	dstk[dpos - 2] = (dstk[dpos - 2] % dstk[dpos - 1]);
		                dpos--;
		            } else if (!newEx[i].equals("=")){
		            	dstk[dpos] = Double.parseDouble(newEx[i]);
		            	dpos++;
		            }
		        }
		        
		        // Results go to slot index, which advances only for INT, CHAR and DATE slots.
		        if(exPos > 0) {
		        	dataTotal[index] = Double.toString(dstk[0]);
		        }

				index++;
			}else  if(transTypeList[c] == MItem.CHAR) {
				index++;		
			} else if(transTypeList[c] == MItem.DATE) {
				index++;
			}
		}
		
		return dataTotal;
	}
	
	
	/**
	 * 요청 파라미터에서 행별 입력값을 읽어 2차원 배열로 만든다.
	 */
	public static String[][] getDataList(MultipartRequest multi, int[] itemInTypeList,
			            int rowCount, int inItemCount, String[] inItemNameList, int strInItemNum) throws NullPointerException {
		// Parameter names are read one per cell in row-major order, so inItemNameList needs
		// rowCount times the column count of names. Column j uses item type j in every row, and
		// columns beyond the type list stay null.
		String[][] dataArray  = new String[rowCount][inItemCount];
		String     inData    = "";
		int        index     = 0;
		int		   itemInTypeListLength = itemInTypeList.length;
		int        j         = 0;
		
		for (int i = 0; i < rowCount; i++) {
			for (j = 0; j < inItemCount && j < itemInTypeListLength; j++) {
				inData = multi.getParameter(inItemNameList[index]);
	  		 	 // When MString.isNull reports a value as missing, it gets a default by type: a
	  		 	 // space for CHAR and DATE, "0" for INT. The later trim turns that space into "".
	  		 	 // A type with no default leaves null, and trim then throws NullPointerException.
	  		 	 if (MString.isNull(inData)) {
					 if(itemInTypeList[j] == MItem.CHAR) inData = " "; 
					 else if(itemInTypeList[j] == MItem.INT) inData = "0";	
					 else if(itemInTypeList[j] == MItem.DATE) inData = " ";
	  		 	 }
				 dataArray[i][j] = inData.trim();
				 
				 index = index + 1;
			}
		}

		return dataArray;
	}

	/**
	 *  테이블 형식이 존재하는 양식일 경우의 인자값
	 */
	/* 테이블 형식 리포트 작성시 사용할 함수 */
	public static String[] getDataList(MultipartRequest multi, int[] itemInTypeList, String[] inItemNameList, int[] tableColNumList, String[] tableRowList) throws NullPointerException {
		// 입력값의 최대 사이즈는 사용자가 입력한 변수의 갯수로 결정함.
		String[] dataArray  = new String[inItemNameList.length];
		
		// Builds the flat row-major array that the multi-table getReportData and getTotalDataList
		// read. Names are read in order, and item types are looked up at here+tc, where here moves
		// by the column count once per table, so every row of a table shares the same types.
		// Reading stops when the names run out or a type position passes the type list.
		String  inData    = "";
		int      index     = 0;
		int     here      = 0;
		
		for (int t=0; t<tableRowList.length && t<tableColNumList.length; t++) { // 테이블 갯수 만큼 반복
			for (int r=0; r<Integer.parseInt(tableRowList[t]); r++) { // 행의 갯수 만큼 반복
				for (int tc=0; tc<tableColNumList[t] && index < inItemNameList.length && index < dataArray.length && (here+tc)<itemInTypeList.length; tc++, index++) { // 열의 갯수 만큼 반복
					inData = multi.getParameter(inItemNameList[index]);
					
					// Missing values get the same defaults as in the row-based getDataList, and
					// each one is logged at debug level with its parameter name.
					if (MString.isNull(inData)) { 
						LOG.debug("null data for {}", inItemNameList[index]);
						if(itemInTypeList[here + tc] == MItem.CHAR) inData = " "; 
						else if(itemInTypeList[here + tc] == MItem.INT) inData = "0";	
						else if(itemInTypeList[here + tc] == MItem.DATE) inData = " ";
					}						 
					dataArray[index] = inData.trim();
				}
			}
			here += tableColNumList[t];
		}
		
		return dataArray;
	}
	
	/**
	 * 자료 배열을 행("!%")과 열("!#") 구분자로 이어 붙인 문자열로 만든다.
	 */
	public static String getDatas(int rowCount, int inItemCount, String[][] dataList) throws Exception{
		// The inverse of getDataArray2: rows are joined with "!%" and cells with "!#". Null or
		// blank cells are written as a space, which keeps trailing cells from being dropped when
		// String.split reads the text back. [["a",""],["b",null]] gives "a!# !%b!# ".
		StringBuilder dataBuf = new StringBuilder();
		String     inData = "";
        
		for (int i = 0; i < rowCount; i++) {
			if (i != 0) {
    		    dataBuf.append("!%");
			}
			
			for (int j = 0; j < inItemCount; j++) {
				if ((dataList[i][j] == null) || (dataList[i][j] != null && dataList[i][j].trim().equals(""))) {
					inData = " ";
				} else {
				    inData = dataList[i][j];
				}
	
				if (j == 0) {
					dataBuf.append(inData);
				} else {
					dataBuf.append("!#" + inData);
				}
			}
		}

		return dataBuf.toString();
	}
	
	/**
	 * 테이블별 자료 배열을 테이블("!`!"), 행("!%"), 열("!#") 구분자로 이어 붙인 문자열로 만든다.
	 */
	public static String getDatas(int[] tableColNumList, String[] tableRowList, String[] dataList) throws Exception {
		// Writes the flat row-major array as tables joined by "!`!", rows by "!%" and cells by
		// "!#". One table of 2 columns and 2 rows with [a, b, c, null] gives "a!#b!%c!# ". If
		// dataList runs short, the remaining rows still get their "!%" but no cells.
		StringBuilder dataBuf = new StringBuilder();
		int      here    = 0;
        
		for (int t=0; t<tableRowList.length && t<tableColNumList.length; t++) {
			if (t != 0) {
				dataBuf.append("!`!");
			}
			
			for (int r=0; r<Integer.parseInt(tableRowList[t]); r++) {
				if (r != 0) {
					dataBuf.append("!%");
				}
				
				// here is shared across tables and rows, so it walks dataList once, in order.
				for (int tc=0; tc<tableColNumList[t] && here < dataList.length; tc++, here++) {
					if (tc != 0) {
						dataBuf.append("!#");
					}
					
					if ((dataList[here] == null) || (dataList[here] != null && dataList[here].trim().equals(""))) {
						dataBuf.append(" ");
					} else {
						dataBuf.append(dataList[here]);
					}
				}
			}
		}

		return dataBuf.toString();
	}
	
	/**
	 * 합계 배열을 "!%" 구분자로 이어 붙인 문자열로 만든다.
	 */
	public static String getTotDatas(int inItemCount, String[] totDataList) throws Exception{
		// Joins the first inItemCount totals with "!%". Only null becomes a space and blank
		// strings are kept, so ["1.0", null, ""] gives "1.0!% !%".
		StringBuilder   dataBuf = new StringBuilder();
		String       inData  = "";
		
		for (int j = 0; j < inItemCount; j++) {
		    if (totDataList[j] == null) {
		        inData = " ";
		    } else {
		        inData = totDataList[j];
		    }
		    
			if (j == 0) {
				dataBuf.append(inData);
			} else {
				dataBuf.append("!%" + inData);
			}
		}

		return dataBuf.toString();
	}
	
	/*
	 * 테이블별 합계 배열을 테이블("!`!")과 열("!#") 구분자로 이어 붙인 문자열로 만든다.
	 */
	public static String getTotDatas(int[] tableColNumList, String[] totDataList) throws Exception {
		// Writes one segment per table, with cells joined by "!#" and tables by "!`!". index runs
		// through totDataList once, so it needs as many entries as the column counts add up to.
		// Column counts [2, 1] with ["1.0", null, "3.0"] give "1.0!# !`!3.0".
		StringBuilder   dataBuf = new StringBuilder();
		String       inData  = "";
		
		int     index  = 0;
		
		for (int i=0; i<tableColNumList.length; i++) {
			if (i != 0) {
				dataBuf.append("!`!");
			}
			
			for (int j=0; j<tableColNumList[i]; j++) {
			    if (totDataList[index] == null) {
			        inData = " ";
			    } else {
			        inData = totDataList[index];
			    }
			    
				if (j == 0) {
					dataBuf.append(inData);
				} else {
					dataBuf.append("!#" + inData);
				}
				
				index++;
			}
		}

		return dataBuf.toString();
	}	
	
	/**
	 * 리포트 테이블에 총합을 입력합니다.
	 */
	public String getTotalLineData(String aData, String reportTotData, int[] itemNumber) {
		// Null aData gives null. reportTotData is read as "{v1,v2,...}": the braces become spaces
		// and the values are split on commas. StringTokenizer skips empty tokens, so ",," makes no
		// empty cell and the later values shift left.
		if (aData == null) return null;
		String                   tmp;
		StringBuilder            sInsertedData = new StringBuilder();
		String                   data          = ""; 
		StringTokenizer          st;
		int                      i = 0;
		
		tmp = reportTotData;
		tmp = tmp.replace('{', ' ');
		tmp = tmp.replace('}', ' ');
		
		sInsertedData.append("<tr>");
		st = new StringTokenizer(tmp.trim(), ",");
		while(st.hasMoreTokens()) {
			data = st.nextToken();
			if (data.equals("empty")) data = "&nbsp;";
			
			// Here a numeric column is marked by the literal 1 in itemNumber, not by MItem.INT.
			// With itemNumber [1, 0], "{1000,empty}" gives a right-aligned "1,000" in a
			// comma-grouping locale and a blank cell.
			if(itemNumber[i] == 1) {
			    sInsertedData.append("<td align=right><font color=red>");
			    double dValue = Double.parseDouble(data);
			    String sValue = NumberFormat.getNumberInstance().format(dValue);
			    sInsertedData.append(sValue + "&nbsp;&nbsp;");
			}
			else {
			    sInsertedData.append("<td><font color=red>");
			    sInsertedData.append(data);
			}			    
			
			sInsertedData.append("</font></td>");
			i = i + 1;
		}
		
		sInsertedData.append("</tr>");
		
		// Returns a new string with the table closed after the row; the caller's aData is not
		// modified.
		aData = aData + sInsertedData.toString() + "</table>";

    	return aData;
	}
	
	/**
	 * 자료 행들을 <tr> 줄로 만들어 덧붙인다.
	 */
	public String getAddLineData(String sunLine, String reportData, int[] itemNumber) throws Exception {
		// reportData is read as rows in braces: "{" becomes a space, every ", " becomes a space,
		// and the text is cut at "}". So "{1,2},{3,4}" gives rows "1,2" and "3,4". A comma
		// followed by a space inside a row is lost and its two values merge into one cell, as "{1,
		// 2}" gives the single cell "1  2".
		if (sunLine == null) return null;
		
		StringBuilder            sInsertedData = new StringBuilder();
		String                   data = "";
		String                   tmp = reportData;
		int                      i = 0;
		StringTokenizer          st1; 
		StringTokenizer          st2 = null;
		
		tmp = tmp.replace('{', ' ');
	    tmp = tmp.replaceAll(", ", " ");
	     
	    st1 = new StringTokenizer(tmp, "}");
	    while(st1.hasMoreTokens()) {
	    	tmp = st1.nextToken();
		    sInsertedData.append("<tr>");
		    st2 = new StringTokenizer(tmp.trim(), ",");
		    while(st2.hasMoreTokens()) {
		    	data = st2.nextToken();
		    	if (data.equals("empty")) data = "&nbsp;";
		    	
		    	// Uses the same numeric test as getTotalLineData but without red text; the column
		    	// counter resets for each row, so itemNumber is indexed by column.
		    	if(itemNumber[i] == 1) {
		    	    sInsertedData.append("<td align=right>");
		    	    double dValue = Double.parseDouble(data);
		    	    String sValue = NumberFormat.getNumberInstance().format(dValue); 
		    	    sInsertedData.append(sValue + "&nbsp;&nbsp;");			    	    
		    	}
		    	else {
		    	    sInsertedData.append("<td>");
		    	    sInsertedData.append(data);
		    	}
		    	i = i + 1;
		    	sInsertedData.append("</td>");
		    }
		    i = 0;
		    sInsertedData.append("</tr>");
	    }
	    	
	    // Rows are appended after sunLine; no closing table tag is added here.
	    sunLine = sunLine + sInsertedData.toString();

	    return sunLine;
	}
	
	/**
	 * 양식의 지정된 셀 뒤에 자료를 넣는다.
	 */
	public String getSumData(String form, String[] itemDataList, int[] itemIndexList, int[] itemBNW) {
		// Unlike getData, this inserts data right after a target cell's opening tag and keeps the
		// cell's own tag and content. Every "<td" counts as a cell, and indexes must ascend as in
		// getData. A tag with no ">" ends the walk, and the rest is kept unchanged.
		if (form == null) return null;
		
		int          tdCount             = 0;
		int          index               = 0;
		int          tdStart;
		int          tdEnd;
		StringBuilder            inBuf               = new StringBuilder();
		String                   itemDatas           = "";
		String                   tmp                 = "";
		
		while (index <= itemIndexList.length - 1) {
             tdStart          = form.indexOf("<td");
		     if(tdStart == -1) break;
		
		     tdEnd            = form.indexOf(">", tdStart + 1);
		     if(tdEnd == -1)  break;
		
		     if (tdCount == itemIndexList[index]) {
		         // A flag of 1 passes the data through HtmlUtil.toBR before it is inserted; any
		         // other value inserts it as given.
		         if(itemBNW[index] == 1) {
        		     itemDatas = HtmlUtil.toBR(itemDataList[index]);
		             inBuf.append(form.substring(0, tdEnd + 1) + itemDatas);
		         } else {
		             tmp = form.substring(0, tdEnd + 1) + itemDataList[index];
		             inBuf.append(tmp);
	             }	
	        	 // Only the opening tag is consumed in each step, so the next search starts inside
	        	 // this cell's content.
	        	 form = form.substring(tdEnd + 1, form.length());
		         index = index + 1;
		     } else {
	             tmp = form.substring(0, tdEnd + 1);
	             inBuf.append(tmp);	        	
		    	 form = form.substring(tdEnd + 1, form.length());	        	
		     }
		     
		     tdCount = tdCount + 1;
		}
		
		inBuf.append(form);
		
		return inBuf.toString(); 
	}
}
