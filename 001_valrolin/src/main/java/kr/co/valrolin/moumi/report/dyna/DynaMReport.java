/*
 * Turns report data strings into HTML table markup. getReportInsertWidth forces table widths to
 * 100%. getAddLineData appends body rows to a title table, and getTotalLineData appends a red
 * total row and closes the table; both escape each cell with escapeHtml. addRow and addName copy
 * an input row template rowCount times and renumber form field names in each copy, while
 * insertDate keeps the showSetWin call in step with the new name. All methods work on strings
 * alone and keep no state between calls.
 */
package kr.co.valrolin.moumi.report.dyna;

import java.text.NumberFormat;
import java.util.StringTokenizer;

import kr.co.valrolin.moumi.Moumi;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.report.MReport;

public class DynaMReport extends MReport
{
	/**
	 * Inserts "100% hh=" after each table's "width=", so the old width becomes an hh attribute:
	 * <table width=500> becomes <table width=100% hh=500>. If some <table has no later "width=",
	 * the fallback below rebuilds the output. Input with no <table passes through with only the
	 * style rename applied.
	 */
	public String getReportInsertWidth(String form)
	{
		int stTABLE = 0; 
		int stWidth = 0;
		int copied = 0;
		String edResult = "";
		String result=null;
		result = form;
		StringBuffer insertData = new StringBuffer();
		for (stTABLE = result.indexOf("<table", stTABLE); stTABLE != -1; stTABLE = result.indexOf("<table", stTABLE + 6))
		{
			stWidth = result.indexOf("width=", stTABLE);
			if (stWidth == -1) break;
			edResult += result.substring(copied, stWidth + 6);
			edResult += "100% " + "hh" + "=";
			copied = stWidth + 6;
			// Moving the cursor to the width attribute makes the next <table search start past it,
			// so the same tag is not matched twice.
			stTABLE = stWidth;
		}
		edResult += result.substring(copied, result.length());
		// Runs only when a <table had no "width=" after it. The partial edResult is discarded, and
		// " width=100% " is inserted right after every "<table" in the original instead.
		if (stWidth == -1) {
			edResult = result;
			edResult = "";
			stTABLE = 0;
			while(true){
				stTABLE = result.indexOf("<table");
				if(stTABLE == -1){
					insertData.append(result);
					edResult = insertData.toString();
					break;
				}else{
					insertData.append(result.substring(0, stTABLE + 6));
					insertData.append(" width=100% ");
					result = result.substring(stTABLE + 6, result.length());
				}
			}
		}
		// Every occurrence of "style" in the output becomes "ss", in text as well as in
		// attributes.
		edResult = edResult.replaceAll("style", "ss");
		return edResult;
    }
	
	public String getAddLineData(String titleTable,String inDatas, int[] itemType, String printType) throws Exception
	{
		if(titleTable == null) return null;
		return getAddLineData(new StringBuffer(titleTable), inDatas, itemType, printType);
	}
	
	/**
	 * inDatas holds rows wrapped in braces, e.g. {x,5}{y,7} gives two rows: x|5 and y|7. Each '{'
	 * is blanked and each ", " becomes a space, so it does not split cells. Rows split on '}', and
	 * cells split on ','; when a row contains "&#", cells split on the characters '&' and '#'
	 * instead. titleTable itself is appended to and returned as a string.
	 */
	public String getAddLineData(StringBuffer titleTable,String inDatas, int[] itemType, String printType) throws Exception
	{
		String inData	= "";
        StringBuffer inDataBuf = new StringBuffer();
        inDatas = inDatas.replace('{',' ');
        inDatas = inDatas.replaceAll(", ", " ");
        StringTokenizer st=null;
        StringTokenizer st2=null;
        st = new StringTokenizer( inDatas, "}" );
        int i = 0;
        int j = 0;
        while (st.hasMoreTokens())
        {
            inDatas = st.nextToken();
            inDataBuf.append("<tr>");
            if(inDatas.indexOf("&#") == -1){
            	st2 = new StringTokenizer( inDatas.trim(), "," );
            }else{
            	st2 = new StringTokenizer( inDatas.trim(), "&#" );
            }
            // Cells are aligned to the right end of itemType. With 4 types and 3 cells, index is 1
            // and the cells use types 1 to 3. More cells than types gives a negative index and an
            // ArrayIndexOutOfBoundsException.
            int index = itemType.length - st2.countTokens();
            j = 0;
            while (st2.hasMoreTokens())
            {
        		inData = st2.nextToken();
        		// The literal "empty" becomes a non-breaking space and skips escaping; all other
        		// text is HTML-escaped.
        		if(inData.equals("empty")) inData = "&nbsp;";
        		else inData = escapeHtml(inData);
        		if (itemType[j+index] == MItem.INT) {
        			inDataBuf.append("<td align=right>");
        			double dValue;
        			String sValue;
                	try{
    	                // INT cells use the default locale's number format, e.g. 1234.5 shows as
    	                // 1,234.5 in an English locale. Text that does not parse shows a message
    	                // from the bundle instead.
    	                dValue = Double.parseDouble(inData);
    	                sValue = NumberFormat.getNumberInstance().format(dValue);
    	            } 
                	catch (NumberFormatException ex) {
    	                dValue = 0;
    	                sValue = Moumi.getMessageBundle().getString("moumi.message.tot_doc.outControl");
    	            }
        			
        			// Excel output leaves out the trailing &nbsp; padding.
        			if (printType != null && printType.equals("excel"))
        			{
        				inDataBuf.append(sValue);
        			}else{
        				inDataBuf.append(sValue);
        				inDataBuf.append("&nbsp;");
        			}
    			}else{
    				inDataBuf.append("<td>&nbsp;");
    				inDataBuf.append(inData);
    			}
    			inDataBuf.append("</td>");
    			j++;
            }
            inDataBuf.append("</tr>");
            i++;
        }
        titleTable.append(inDataBuf.toString());
        return titleTable.toString();
	}
	
	public String getTotalLineData(String form, String allTotData, int[] itemType,String printType)
	{		
		if (form == null) return null;
		return getTotalLineData(new StringBuffer(form),allTotData, itemType, printType);
		
	}
	/**
	 * Appends one row with every cell in red to form, then closes the table, so it must be the
	 * last row added. allTotData is a single brace-wrapped row, split and right-aligned to
	 * itemType the same way as in getAddLineData.
	 */
	public String getTotalLineData(StringBuffer form, String allTotData, int[] itemType,String printType)
	{
		StringBuffer insertedForm = new StringBuffer();
		String tmp   = allTotData;
		StringTokenizer st=null;
		String inData	= "";
		int i=0;
        tmp = tmp.replace('{',' ');
        tmp = tmp.replace('}',' ');
        insertedForm.append("<tr>");
        if(tmp.indexOf("&#") == -1)
        	st = new StringTokenizer( tmp.trim(), "," );
        else
        	st = new StringTokenizer( tmp.trim(), "&#" );
        int index = itemType.length - st.countTokens();
        while (st.hasMoreTokens())
        {
            inData = st.nextToken();
            if(inData.equals("empty")) inData = "&nbsp;";
            else inData = escapeHtml(inData);
            if (itemType[i+index] == MItem.INT)
            {
            	insertedForm.append("<td align=right><font color=red>");
            	// There is no catch here. A non-numeric value in an INT column, including "empty"
            	// already turned into &nbsp;, throws NumberFormatException to the caller.
            	double dValue = Double.parseDouble(inData);
                String sValue = NumberFormat.getNumberInstance().format(dValue);
                
                if (printType != null && printType.equals("excel"))
                {
                	insertedForm.append(sValue);
                }else{
                	insertedForm.append(sValue);
                	insertedForm.append("&nbsp;");
                }
            }else{
            	insertedForm.append("<td><font color=red>&nbsp;");
            	insertedForm.append(inData);
            }
            insertedForm.append("</font></td>");
            i++;
        }
        insertedForm.append("</tr>");
        form.append(insertedForm.toString());
	    form.append("</table>");
		return form.toString();
	}
	
	/**
	 * Replaces the five HTML-special characters with entities and copies every other character as
	 * is.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds rowCount copies of the template, and copy i has its field numbers offset by i;
	 * rowCount 3 gives offsets 0, 1 and 2. A zero or negative rowCount yields an empty string.
	 */
	public static String addRow(String inBodyForm,int rowCount) {
		StringBuffer addRowBuf = new StringBuffer();
		for(int i =0;i<rowCount;i++) 
			addRowBuf.append(addName(i,inBodyForm));
		return addRowBuf.toString().replaceAll("checknum", "checkNum");
	}
	
	// Renames the input/select/textarea fields of a row: the numeric suffix of each name is offset by rowNum.
	public static String addName(int rowNum,String inBodyForm)
	{
		if(inBodyForm == null) return inBodyForm;
		
		int    stInput = 0, stSelect = 0, stTextarea = 0;
		int    quoteIdx = 0, serial = 0;
	    String stN = "", edN = "";
	    String inputName = "";
	    StringBuffer parserLine = new StringBuffer();
	    // Splitting on "<td" gives one segment per cell, and the first segment holds the text
	    // before any cell. Only one field tag per segment is renamed, with input checked before
	    // select and textarea.
	    String [] tmp = inBodyForm.split("<td");
	    String tempStr = "";
		String inputTag = "<input type='text' name='";
		String selectTag = "<select name='";
		String textAreaTag = "<textarea name='";

	    int inputLength   = inputTag.length();
	    int selectLength  = selectTag.length();
	    int textAreaLength = textAreaTag.length();

	    for(int i = 0; i<tmp.length; i++){
	    	stInput = tmp[i].indexOf(inputTag);
	    	stSelect = tmp[i].indexOf(selectTag);
	    	stTextarea = tmp[i].indexOf(textAreaTag);
	    	
	    	if(stInput >= 0) {
	    		quoteIdx = tmp[i].indexOf("'", stInput+inputLength);
	    		// A name with no closing quote ends the loop, so this segment and all later ones
	    		// are left out of the result.
	    		if(quoteIdx == -1) break;
	    		// The name is split into its letters and its digits. With rowNum 2, name='amt3'
	    		// gives stN "amt", edN "3", serial 5 and the new name "AMT5". A name with no
	    		// digits makes Integer.parseInt throw NumberFormatException.
	    		stN = (tmp[i].substring(stInput+inputLength, quoteIdx)).replaceAll("[0-9]","");
	    		stN = stN.trim();
	    		edN = (tmp[i].substring(stInput+inputLength, quoteIdx)).replaceAll("[a-zA-Z]","");
	    		serial = Integer.parseInt(edN.trim())+rowNum;
	    		
	    		if(i==0) {
	    			parserLine = parserLine.append(tmp[i].substring(0, stInput+inputLength));
	    		} else {
	    			// Puts back the "<td" that split removed; the first segment never had one.
	    			parserLine.append("<td");
	    			parserLine.append(tmp[i].substring(0, stInput+inputLength));
	    		}
	    		inputName = stN.toUpperCase() + serial;    		
	    		tempStr = tmp[i].substring(quoteIdx, tmp[i].length());
	    		// For text inputs, the showSetWin target in the rest of the tag is renamed to
	    		// match the new name.
	    		tempStr  = insertDate(tempStr, inputName);
		    	parserLine = parserLine.append(inputName);
	    		parserLine = parserLine.append(tempStr);
	    	} else if(stSelect>=0) { 
	    		quoteIdx = tmp[i].indexOf("'", stSelect+selectLength);
	    		if(quoteIdx == -1) break;
	    		stN = (tmp[i].substring(stSelect+selectLength, quoteIdx)).replaceAll("[0-9]","");
	    		stN = stN.trim();
	    		if(stSelect+selectLength>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    		edN = (tmp[i].substring(stSelect+selectLength, quoteIdx)).replaceAll("[a-zA-Z]","");
	    		if(rowNum>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    		serial = Integer.parseInt(edN.trim())+rowNum;
	    		if(i==0) {
	    			if(stSelect+selectLength>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    			parserLine = parserLine.append(tmp[i].substring(0, stSelect+selectLength));
	    		} else {
	    			parserLine.append("<td");
	    			parserLine.append(tmp[i].substring(0, stSelect+selectLength));
	    		}
	    		parserLine = parserLine.append(stN.toUpperCase());
	    		parserLine = parserLine.append(serial);
	    		parserLine = parserLine.append(tmp[i].substring(quoteIdx, tmp[i].length()));	    		
	    	} else if(stTextarea>=0) { 
	    		quoteIdx = tmp[i].indexOf("'", stTextarea+textAreaLength);
	    		if(quoteIdx == -1) break;
	    		stN = (tmp[i].substring(stTextarea+textAreaLength, quoteIdx)).replaceAll("[0-9]","");
	    		stN = stN.trim();
	    		if(stTextarea+textAreaLength>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    		edN = (tmp[i].substring(stTextarea+textAreaLength, quoteIdx)).replaceAll("[a-zA-Z]","");
	    		if(Integer.parseInt(edN.trim())+rowNum>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    		serial = Integer.parseInt(edN.trim())+rowNum;
	    		if(i==0) {
	    			if(stTextarea+textAreaLength>=Integer.MAX_VALUE){ throw new RuntimeException("DynaMReport addName() 22.정수형 오버플로우_CWE-190");}
	    			parserLine = parserLine.append(tmp[i].substring(0, stTextarea+textAreaLength));
	    		} else {
	    			parserLine.append("<td");
	    			parserLine.append(tmp[i].substring(0, stTextarea+textAreaLength));
	    		}
	    		parserLine = parserLine.append(stN.toUpperCase());
	    		parserLine = parserLine.append(serial);
	    		parserLine = parserLine.append(tmp[i].substring(quoteIdx, tmp[i].length()));	    		
	    	} else { 
	    		// Segments with no field tag are copied through unchanged.
	    		if(i==0) {
	    			parserLine = parserLine.append(tmp[i]);
	    		} else {
	    			parserLine.append("<td");
	    			parserLine.append(tmp[i]);
	    		}
	    	}
	    }
	    return parserLine.toString();
	}	

	// Replaces the field name inside a showSetWin('dform.<name>'); call with the given name.
	public static String insertDate (String tempStr, String name){		
		int startIndex = 0; 
		int endIndex = 0;
		StringBuffer parserLine = new StringBuffer(tempStr);
		String startStr =  "showSetWin('dform.";
		String endStr = "');";
		int startFound = parserLine.indexOf(startStr);
		// The replaced span runs from just after the opening marker to the next "');". With name
		// DATE3, showSetWin('dform.date1'); becomes showSetWin('dform.DATE3');. Only the first
		// call is changed, and the text is returned as is when either marker is missing.
		startIndex = startFound < 0 ? -1 : startStr.length() + startFound;
		endIndex = parserLine.indexOf(endStr, startIndex);
    
		if(startIndex<0||endIndex<0){
			return parserLine.toString();
		}else{
			parserLine.delete(startIndex, endIndex);
			parserLine.insert(startIndex, name);
			return parserLine.toString();
		}
	}
		
}
