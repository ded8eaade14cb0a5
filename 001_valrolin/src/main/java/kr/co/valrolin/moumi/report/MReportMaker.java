/*
 * Fills an HTML row template with the values of one record, or of several records in turn, one
 * cell at a time. Every public reportMake overload ends in the twelve-argument single-record
 * version. That version takes the spreadsheet path when outType is 1 and the plain path otherwise.
 * Both paths walk the template's <td tags in order and pair each tag with the next item from the
 * parallel item arrays, which share one index. A separate index moves through the data only for
 * items that carry a value, and changeNumber reformats numeric cells.
 */
package kr.co.valrolin.moumi.report;

import java.text.NumberFormat;

import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.text.excel.CalculationForm;
import kr.co.valrolin.text.html.HtmlUtil;
import kr.co.valrolin.text.html.TagFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MReportMaker {
	private static final Logger LOG = LoggerFactory.getLogger(MReportMaker.class);

	/**
	 * Unpacks the ItemList into its parallel arrays and passes 0 for both the title row count and
	 * the row index.
	 */
	public static String reportMake(String form, String[] dataList, ItemList itemList, int strInItemNum, int tableType, int outType){
		return reportMake(form, dataList, itemList.getNumList(), itemList.getNameList(), itemList.getBNWList(), itemList.getTypeList(), itemList.getExprList(), strInItemNum, 0, 0, tableType, outType );
	}
	/**
	 * make html for one record
	 */
	public static String reportMake(String form, String[] dataList, int[] itemNumList, int[] itemBNWList, int[] itemTypeList,  String[] itemExprList, int strInItemNum, int tableType, int outType)throws NullPointerException {

		return reportMake(form, dataList, itemNumList, null, itemBNWList, itemTypeList, itemExprList, strInItemNum, 0, 0, tableType, outType);
	}
	public static String reportMake(String form, String[] dataList, int[] itemNumList, int[] itemBNWList, int[] itemTypeList, int strInItemNum, int tableType, int outType)throws NullPointerException {
		return reportMake(form, dataList, itemNumList, null, itemBNWList, itemTypeList, null, strInItemNum, 0, 0, 0, outType);
	}





	/**
	 * make html for all records
	 */
	public static String reportMake(String form, String[][] dataList, int[] itemNumList, String[] itemNameList, int[] itemBNWList, int[] itemTypeList, String[] itemExprList, int strInItemNum, int titleRowCount, int rowCount, int tableType, int outType)throws NullPointerException {
		StringBuffer repoBuf = new StringBuffer();
		// Each record is rendered against the same template, the results are joined in order, and
		// the record's position i is passed on as rowCount.
		for( int i = 0; i < dataList.length; i++ ){
			repoBuf.append(reportMake(form, dataList[i], itemNumList, itemNameList, itemBNWList, itemTypeList,  itemExprList, strInItemNum, titleRowCount, i, tableType, outType));
		}

		return repoBuf.toString();
	}

	/**
	 * make html for one record
	 */
	public static String reportMake(String form, String[] dataList, int[] itemNumList, String[] itemNameList, int[] itemBNWList, int[] itemTypeList, String[] itemExprList, int strInItemNum, int titleRowCount, int rowCount, int tableType, int outType)throws NullPointerException {

		// Only outType 1 selects the spreadsheet path; any other value, including 0, selects the
		// plain path.
		if(outType == 1 )
			return excelReportMake( form, dataList, itemNumList, itemNameList, itemBNWList, itemTypeList, itemExprList, strInItemNum, titleRowCount, rowCount, tableType );
		else
			return nomalReportMake( form, dataList, itemNumList, itemBNWList, itemTypeList, itemExprList, strInItemNum, titleRowCount, rowCount, tableType );
	}





	/**
	 * Consumes the template from the front. Each pass copies everything up to the closing '>' of
	 * the next <td tag, adds its own alignment attributes and '>', then the cell value, and cuts
	 * the template just past that '>'.
	 */
	private static String nomalReportMake(String form, String[] dataList, int[] itemNumList, int[] itemBNWList, int[] itemTypeList,  String[] itemExprList, int strInItemNum, int titleRowCount, int rowCount, int tableType)throws NullPointerException {

		if( form == null ) return null;

		StringBuilder repoBuf = new StringBuilder();
		int dataIndex = 0;
		// Last valid item index. itemBNWList, itemTypeList and any itemExprList are read with the
		// same index i, so they must be at least as long as itemNumList.
		int itemAllCount = itemNumList.length - 1;

		// Example: the template "<tr><td class=a>x</td><td>y</td></tr>" holds a TITLE item and
		// then an INT item with data "1234". The first pass emits "<tr><td class=a align=center>".
		// The second emits "x</td><td align=right>" and the formatted 1234, and the tail
		// "y</td></tr>" is appended last. The TITLE item does not advance dataIndex, so "1234" is
		// dataList[0].
		for( int i = strInItemNum; i <= itemAllCount  && dataIndex <= itemAllCount; i++ ){
			int stTDIndex = form.indexOf( "<td" );
			if( stTDIndex < 0 ) break;
			int edTDIndex = form.indexOf( ">", stTDIndex + 1);
			if( edTDIndex < 0 ) break;



			// The flag is looked up by item index but the value by data index, and the converted
			// value is written back into the caller's array.
			if( itemBNWList[i] == 1 ){
				dataList[dataIndex] = HtmlUtil.toBR(dataList[dataIndex]);
			}


			if( itemTypeList[i] == MItem.TITLE ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				repoBuf.append( " align=center>" );
			}
			else if( itemTypeList[i] == MItem.INT ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				repoBuf.append( " align=right>" );
				if (tableType == 2) {
						repoBuf.append("<font color='");
						repoBuf.append("red");
						repoBuf.append("'>");
						repoBuf.append(changeNumber(dataList[dataIndex]));
						repoBuf.append("</font>");
				}
				else {
					repoBuf.append(changeNumber(dataList[dataIndex]));
				}

				dataIndex++;
			}
			else if( itemTypeList[i] == MItem.CHAR ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				// The expression needs a '^' with at least one character on each side, such as
				// "a^b", to top-align the cell.
				if( itemExprList != null && itemExprList[i] != null && itemExprList[i].matches(".+?\\^.+?") ){
					repoBuf.append(" valign=top");
				}
				repoBuf.append( " align=left>" );
				// A null or whitespace-only value becomes &nbsp;.
				repoBuf.append((dataList[dataIndex] != null && !dataList[dataIndex].trim().equals("")) ? dataList[dataIndex] : "&nbsp;");
				dataIndex++;
			}
			else if( itemTypeList[i] == MItem.DATE ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				repoBuf.append( " align=left>" );
				repoBuf.append((dataList[dataIndex] != null && !dataList[dataIndex].trim().equals("")) ? dataList[dataIndex] : "&nbsp;");
				dataIndex++;
			}


			form = form.substring( edTDIndex + 1, form.length() );
		}

		repoBuf.append( form );

		return repoBuf.toString();
	}





	/**
	 * make html for one record
	 */
	private static String excelReportMake(String form, String[] dataList, int[] itemNumList, String[] itemNameList, int[] itemBNWList, int[] itemTypeList, String[] itemExprList, int strInItemNum, int titleRowCount, int rowCount, int tableType)throws NullPointerException {

		// Walks the template the same way as nomalReportMake, with these differences: title cells
		// get a background colour, every type other than TITLE and INT is laid out like CHAR, and
		// numeric cells in table types 1 and 2 get a CalculationForm attribute.
		if( form == null ) return null;

		StringBuffer repoBuf = new StringBuffer();

		int dataIndex = 0;
		int itemAllCount = itemNumList.length - 1;



		// The incoming rowCount is replaced, so counting restarts at zero for each record.
		rowCount = 0;
		String tmpExp = "";

		for( int i = strInItemNum; i <= itemAllCount  && dataIndex <= itemAllCount; i++ ){
			int stTDIndex = form.indexOf( "<td" );
			if( stTDIndex < 0 ) break;
			int edTDIndex = form.indexOf( ">", stTDIndex + 1);
			if( edTDIndex < 0 ) break;



			// a new table starts: reset the row count
			if( stTDIndex > form.indexOf("<table") && form.indexOf("<table") > -1 ){
				rowCount = 0;
				tmpExp = "";
			}


//			========= row count  ====================
			if(tmpExp.equals("") && itemExprList != null && itemExprList[i] != null && !itemExprList[i].equals("")){
				// The first item with a non-empty expression sets the reference expression. Each
				// later item whose trimmed expression equals it adds one. Example: the expressions
				// A, B, A, A give rowCount 0, 0, 1, 2.
				tmpExp = itemExprList[i];
			}
			else if(itemExprList != null && itemExprList[i] != null && itemExprList[i].trim().equals(tmpExp) && !tmpExp.equals("")){
				rowCount++;
			}
//			========= row count  ==== end ===================================================


			if( itemBNWList[i] == 1 ){
				dataList[dataIndex] = HtmlUtil.toBR(dataList[dataIndex]);
			}


			if( itemTypeList[i] == MItem.TITLE ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				repoBuf.append( " bgcolor='" + "#f3f6fc" + "' align=center>" );
			}
			else if( itemTypeList[i] == MItem.INT ){
				repoBuf.append( form.substring( 0, edTDIndex ) );
				// tableType 1, 2: add a calculation formula to the cell
				if (tableType == 2) {
					// The rowCount counted above goes into CalculationForm, and its result is
					// placed inside the opening tag before align. itemExprList must be non-null
					// here, because it is indexed without a check.
					repoBuf.append(CalculationForm.getCalculationForm(CalculationForm.getCalculationForm(itemExprList[i], rowCount, "add")));
					repoBuf.append(" align=right>");
					repoBuf.append("<font color='");
					repoBuf.append("red");
					repoBuf.append("'>");
					repoBuf.append(changeNumber(dataList[dataIndex]));
					repoBuf.append("</font>");
				}
				else if (tableType == 1) {
					repoBuf.append(CalculationForm.getCalculationForm(CalculationForm.getCalculationForm(itemExprList[i], rowCount, "add")));
					repoBuf.append(" align=right>");
					repoBuf.append(changeNumber(dataList[dataIndex]));
				}
				else {
					repoBuf.append(" align=right>");
					repoBuf.append(changeNumber(dataList[dataIndex]));
				}
				dataIndex++;
			}
			else{
				repoBuf.append( form.substring( 0, edTDIndex ) );
				if( itemExprList != null && itemExprList[i] != null && itemExprList[i].matches(".+?\\^.+?") ){
					repoBuf.append(" valign=top");
				}
				repoBuf.append( " align=left>" );
				repoBuf.append((dataList[dataIndex] != null && !dataList[dataIndex].trim().equals("")) ? dataList[dataIndex]: "&nbsp;");
				dataIndex++;
			}

			form = form.substring( edTDIndex + 1, form.length() );
		}
		repoBuf.append( form );

		//removeXmlNamepace
		String repoHTML = TagFilter.removeXmlNamepace(repoBuf.toString());

		// This runs after the blank-cell placeholders are inserted, so blank cells, and any &nbsp;
		// in the template, end up empty.
		repoHTML = repoHTML.replaceAll("&nbsp;", "");
		return repoHTML;
	}





	//strip [,] and reformat as a grouped number
	private static String changeNumber(String data){
		// Null or empty input gives "0". Otherwise all commas are removed, and the rest is parsed
		// as a double and formatted with the default locale. Example: "1,234.5" becomes "1234.5",
		// which an English locale formats as "1,234.5". "abc" fails to parse, prints a message and
		// gives "0".
		try{
			if(data == null || data.equals("")){
				return "0";
			}

		//[,] remove
		String tmpStr = "";
		String[] strList = data.split(",");
		for( int i = 0; i < strList.length; i++ ){
			tmpStr += strList[i];
		}
		data = tmpStr;
		//[,] remove

		data = NumberFormat.getNumberInstance().format(Double.parseDouble(data.trim()));

		}
		catch ( NumberFormatException ex ){
			System.err.println("numberformat exception data: "+data);
			data = "0";
		}
		catch ( NullPointerException ex ){
			data = " ";
		}
		return data;
	}

}
