/*
 * Rewrites and extracts spreadsheet formulas kept as text in HTML table cells.
 * getCalculationForm(expr, rowNum, type) shifts the row numbers written after column letters by a
 * given amount. The one-argument getCalculationForm wraps a formula as x:num and x:fmla attribute
 * text, and getDynaReportTotCalculationForm uses it to build a column total. The other methods
 * scan the opening td tags of markup in order and count every cell. They pull out the formula
 * after x:fmla=, upper-cased, either as script assignment lines or as a list.
 */
package kr.co.valrolin.text.excel;

import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.doc.table.item.MItem;

public class CalculationForm {
	// 수식 안의 행 번호를 rowNum 만큼 더하거나(add) 빼서(sub) 치환
	public static String getCalculationForm(String expr, int rowNum, String type){
		// Input for which MString.isNull holds is returned unchanged. Otherwise each character is
		// first classified as a digit (MItem.INT, with its value kept in numList), a letter
		// (MItem.CHAR) or anything else (MItem.SPCHAR).
		if(MString.isNull(expr)) return expr;
		if(expr.indexOf("^")>-1||expr.indexOf("~")>-1) return expr;// ^ 또는 ~ 가 들어간 식은 그대로 반환
		char[] charList = expr.toCharArray();
		int[] charInfoList = null;
		int[] numList = null;

		int charCount = 0;
		charCount = charList.length;
		if(charList.length>0){
			charInfoList = new int[charCount];
			numList = new int[charCount];
			for(int i=0; i<charCount; i++){
				if('0'<=charList[i]&&charList[i]<='9'){
					numList[i] = Integer.parseInt(Character.toString(charList[i]));
					charInfoList[i] = MItem.INT;
				}else if(('A'<=charList[i]&&charList[i]<='Z')||('a'<=charList[i]&&charList[i]<='z')){
					charInfoList[i] = MItem.CHAR;
				}else{//{+, -, *, /, (, )} 같은 특수문자(대,소문자 CHAR 또는 숫자 INT도 아닌것)
					charInfoList[i] = MItem.SPCHAR;
				}
			}
		}else{
			// An expression with no characters is returned as is.
			return expr;
		}

		StringBuffer exprbuf = new StringBuffer();
		String tmpNum = "";
		boolean isItemNum = false;

		for(int i=0; i<charCount; i++){
			if(charInfoList[i]==MItem.CHAR){

				// Letters are copied through; these branches set isItemNum, which decides whether
				// the digits that follow are held back as a row number.
				if(charInfoList[i]==115||charInfoList[i]==83){
					isItemNum = true;
				}else if(i>0&&(charInfoList[i]==117||charInfoList[i]==85)){
					isItemNum = true;
				}else if(i>1&&(charInfoList[i]==109||charInfoList[i]==77)){
					isItemNum = false;
				}else{
					isItemNum = true;
				}
				exprbuf.append(charList[i]);
			}else if(charInfoList[i]==MItem.INT){
				// A digit right after a letter starts a row number in tmpNum instead of being
				// copied, and each later digit of the run is appended, so for "B10" tmpNum becomes
				// "10". Digits after any other character are copied and clear the flag.
				if(i>0&&MItem.CHAR==charInfoList[i-1]&&isItemNum){
					tmpNum=Integer.toString(numList[i]);
					isItemNum = true;
				}else if(i>0&&MItem.INT==charInfoList[i-1]&&isItemNum){
					tmpNum+=Integer.toString(numList[i]);
					isItemNum = true;
				}else{
					exprbuf.append(charList[i]);
					isItemNum = false;
				}
				// 행 번호의 마지막 숫자에서 치환된 번호를 붙임
				if(i==charCount-1||MItem.INT != charInfoList[i+1]){
					// At the end of a held row number the shifted value is written: with rowNum 2,
					// "A3" becomes "A5" for add and "A1" for sub. The value is written only when
					// type is "add" or "sub".
					if(isItemNum){
						if(type!=null&&type.equals("add")){
							exprbuf.append(MInteger.parseInt(tmpNum)+rowNum);
						}else if(type!=null&&type.equals("sub")){
							exprbuf.append(MInteger.parseInt(tmpNum)-rowNum);
						}
					}
				}
			}else{
				// Operators, brackets and other symbols clear the flag, so a digit after "(" or
				// "+" is copied as it stands.
				exprbuf.append(charList[i]);
				isItemNum = false;
			}
		}
		return exprbuf.toString();
	}
	/**
	 * Uses the first character of itemName as the column and sums the rows after the title rows.
	 * For example, itemName "C", titleRowCount 2 and rowCount 5 give SUM(C3:C7), which is returned
	 * as attribute text by getCalculationForm. Empty input gives "".
	 */
	public static String getDynaReportTotCalculationForm(String itemName, int titleRowCount, int rowCount){
		if(MString.isNull(itemName)) return "";
		itemName = Character.toString(itemName.toCharArray()[0]);
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("SUM(");
		strbuf.append(itemName);
		strbuf.append(titleRowCount+1);
		strbuf.append(":");
		strbuf.append(itemName);
		strbuf.append(rowCount+titleRowCount);
		strbuf.append(")");
		return getCalculationForm(strbuf.toString());
	}
	/**
	 * Produces attribute text with a leading space, ready to go inside a td tag: "SUM(C3:C7)"
	 * becomes x:num="0" x:fmla="=SUM(C3:C7)". Empty input gives "".
	 */
	public static String getCalculationForm(String sumStr){
		if(MString.isNull(sumStr)) return "";
		StringBuffer strbuf = new StringBuffer();
		strbuf.append(" x:num=\"0\" x:fmla=\"=");
		strbuf.append(sumStr);
		strbuf.append("\"");
		return strbuf.toString();
	}
	/**
	 * Each "<td" found after the previous match counts as one cell, with or without a formula, so
	 * index is the cell's position. The tag runs to the first ">". The formula starts after the
	 * first "=" following x:fmla= and ends at the next double quote. For a third cell holding
	 * x:fmla="=sum(a1:a3)" the line is arrayName[2].propName = 'SUM(A1:A3)';. Scanning stops at
	 * the last "<td" or at one with no closing ">".
	 */
	public static String getCalculationForms(String arrayName, String propName, String sData){
		int stTDIndex = -1;
		int edTDIndex = 0;
		int stExIndex = 0;
		int edExIndex = 0;
		int exHeadIndex = 0;

		int index = -1;

		String headEx = "x:fmla=";
		String stEx = "=";
		String edEx = "\"";
		String tdContext = null;
		String endResult = null;

		StringBuffer exprbuf = new StringBuffer();

		while(true){
			stTDIndex = sData.indexOf("<td", stTDIndex+1);
			if(stTDIndex==-1) break;
			index++;
			edTDIndex = sData.indexOf(">", stTDIndex);
			if(edTDIndex==-1) break;
			tdContext = sData.substring(stTDIndex, edTDIndex+1);
			exHeadIndex = tdContext.indexOf(headEx);
			if(exHeadIndex!=-1){
				stExIndex = tdContext.indexOf(stEx, exHeadIndex+headEx.length());
				edExIndex = tdContext.indexOf(edEx, stExIndex+stEx.length());
				endResult = tdContext.substring(stExIndex+stEx.length(), edExIndex);
				endResult = endResult.toUpperCase();
				exprbuf.append(arrayName).append("[").append(index).append("].").append(propName).append(" = '").append(endResult).append("';\n");
			}
		}
		return exprbuf.toString();
	}


	/**
	 * Same scan, but each line assigns to itemExprList by cell position, for example
	 * itemExprList[0] = 'SUM(B2:B4)';.
	 */
	public static String getCalculationForms(String sData){
		int stTDIndex = -1;
		int edTDIndex = 0;
		int stExIndex = 0;
		int edExIndex = 0;
		int exHeadIndex = 0;

		int index = -1;

		String headEx = "x:fmla=";
		String stEx = "=";
		String edEx = "\"";
		String tdContext = null;
		String endResult = null;

		StringBuffer exprbuf = new StringBuffer();

		while(true){
			stTDIndex = sData.indexOf("<td", stTDIndex+1);
			if(stTDIndex==-1) break;
			index++;
			edTDIndex = sData.indexOf(">", stTDIndex);
			if(edTDIndex==-1) break;
			tdContext = sData.substring(stTDIndex, edTDIndex+1);
			exHeadIndex = tdContext.indexOf(headEx);
			if(exHeadIndex!=-1){
				stExIndex = tdContext.indexOf(stEx, exHeadIndex+headEx.length());
				edExIndex = tdContext.indexOf(edEx, stExIndex+stEx.length());
				endResult = tdContext.substring(stExIndex+stEx.length(), edExIndex);
				endResult = endResult.toUpperCase();
				exprbuf.append("itemExprList[").append(index).append("] = '").append(endResult).append("';\n");
			}
		}
		return exprbuf.toString();
	}

	/**
	 * Returns one entry per td tag in order, holding the upper-cased formula found the same way as
	 * above.
	 */
	public static List<String> getExprList(String sData){
		List<String> exprList = new ArrayList<String>();

		int stTDIndex = -1;
		int edTDIndex = 0;
		int stExIndex = 0;
		int edExIndex = 0;
		int exHeadIndex = 0;

		int index = -1;

		String headEx = "x:fmla=";
		String stEx = "=";
		String edEx = "\"";
		String tdContext = null;
		String endResult = null;

		StringBuffer exprbuf = new StringBuffer();

		while(true){
			endResult = null;
			stTDIndex = sData.indexOf("<td", stTDIndex+1);
			if(stTDIndex==-1) break;
			index++;
			edTDIndex = sData.indexOf(">", stTDIndex);
			if(edTDIndex==-1) break;
			tdContext = sData.substring(stTDIndex, edTDIndex+1);
			exHeadIndex = tdContext.indexOf(headEx);
			if(exHeadIndex!=-1){
				stExIndex = tdContext.indexOf(stEx, exHeadIndex+headEx.length());
				edExIndex = tdContext.indexOf(edEx, stExIndex+stEx.length());
				endResult = tdContext.substring(stExIndex+stEx.length(), edExIndex);
				endResult = endResult.toUpperCase();
				exprbuf.append("itemExprList[").append(index).append("] = '").append(endResult).append("';\n");
			}
			// Cells without a formula add null, so each formula stays at its cell's index.
			exprList.add(endResult);
		}
		return exprList;
	}
}
