/*
 * Turns a table-shaped HTML form template and a list of item definitions into a fillable form,
 * plus the JavaScript that recalculates formula items. convert builds input markup for the items
 * and passes the expression list to buildExprHandlerScript. That method appends assignment
 * statements to the shared change-all buffer and fills per-item focus and change handlers. convert
 * then substitutes the handlers into the markup, and getInputForm places each fragment after its
 * matching <td> tag. Results stay on the instance and are read through the getters after convert;
 * the other public methods slice title or body rows out of a form, or copy change-all scripts
 * across repeated table rows with renumbered cell names.
 */
package kr.co.valrolin.moumi.doc.table;

import java.util.StringTokenizer;

import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.doc.table.item.MItem;
import kr.co.valrolin.moumi.report.MReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Call convert first, then read getForm, getInputForm and getChangeAllScript; the methods that
 * take a form or script argument work only on that argument.
 */
public class InsertMTable {

	private static final Logger LOG = LoggerFactory.getLogger(InsertMTable.class);

	/**
	 * After convert, this holds the template with every "width" text renamed to "hh"; before that
	 * it is empty.
	 */
	private String form = "";
	/**
	 * The template with item inputs inserted, built by getInputForm from the unrenamed template.
	 */
	private String inputForm = "";
	private StringBuilder putValStrBuf = new StringBuilder();
	/**
	 * buildExprHandlerScript appends one JavaScript assignment per formula item here. Nothing
	 * resets the buffer, so repeated convert calls on one instance append to the same script.
	 */
	private StringBuilder changeAllStrBuf = new StringBuilder();

	/**
	 * Unpacks the parallel arrays of an ItemList and delegates to the array overload.
	 */
	public void convert(String form, ItemList itemList, int defItemSize) {
		convert(form, itemList.getNumList(), itemList.getNameList(), itemList.getSizeList(), itemList.getExprList(), itemList.getTypeList(), itemList.getDescList(), defItemSize);
	}

	/**
	 * Same as the int overload, but the size text goes through Integer.parseInt, so a non-numeric
	 * value throws NumberFormatException before any work is done.
	 */
	@Deprecated
	public void convert(String form, int[] itemNumList, String[] itemNameList, int[] itemSizeList, String[] itemExprList, int[] itemTypeList, String[] itemDescList, String defItemSize) {
		convert(form, itemNumList, itemNameList, itemSizeList, itemExprList, itemTypeList, itemDescList, Integer.parseInt(defItemSize));
	}

	/**
	 * Index i in all six arrays describes the same item. Every array must therefore have at least
	 * itemNumList.length entries, and names, expressions and descriptions must be non-null because
	 * they are trimmed. Fragments carry a $ON_FOCUS placeholder until buildExprHandlerScript has
	 * decided the handlers.
	 */
	public void convert(String form, int[] itemNumList, String[] itemNameList, int[] itemSizeList, String[] itemExprList, int[] itemTypeList, String[] itemDescList, int defItemSize) {

		this.form = form;

		int itemCount = itemNumList.length;
		String[] itemInputList = new String[itemCount];

		String[] itemOnChangeList = new String[itemCount];
		String[] itemOnFocusList = new String[itemCount];
		String[] itemErrorList = new String[itemCount];

		String itemName = "", itemExpr = "";
		int itemType = 0, itemSize = 0;
		String tmpItemDesc = "";

		StringTokenizer tkItemExpr = null;
		StringBuilder selectBuf = null;
		String value = null;

		StringTokenizer sizeTokens = null;

		for (int i = 0; i < itemCount; i++) {
			itemName = itemNameList[i].trim();
			itemExpr = itemExprList[i].trim();
			itemType = itemTypeList[i];
			itemSize = itemSizeList[i];
			tmpItemDesc = itemDescList[i].trim();

			LOG.debug("itemName: {}, itemExpr: {}, itemType: {}, itemSize: {}, tmpItemDesc: {}", itemName, itemExpr, itemType, itemSize, tmpItemDesc);

			// Names go into single-quoted attributes, so they are HTML-escaped. nameArg also sits
			// in a JavaScript string inside an onclick attribute, so it is JavaScript-escaped
			// first and HTML-escaped last, the reverse of the order in which the browser decodes
			// it.
			String nameAttr = escapeHtml(itemName);
			String nameArg = escapeHtml(escapeJs(itemName));

			try {
				// Keeps the text after the first colon, so "3:empty" becomes "empty". With no
				// colon, indexOf gives -1 and the whole description is kept.
				tmpItemDesc = tmpItemDesc.substring(tmpItemDesc.indexOf(":") + 1, tmpItemDesc.length());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			// An expression containing ^ is a choice list: "Y^N" yields a select with options Y
			// and N. StringTokenizer drops empty tokens, so "Y^^N" gives the same two options.
			if (itemExpr != null && itemExpr.indexOf("^") >= 0) {
				tkItemExpr = new StringTokenizer(itemExpr, "^");
				selectBuf = new StringBuilder();

				selectBuf.append("<center><select name='");
				selectBuf.append(nameAttr);
				selectBuf.append("' $VALUE $ON_FOCUS>");

				int j = 0;
				while (tkItemExpr.hasMoreTokens()) {
					value = tkItemExpr.nextToken();

					selectBuf.append("<option value='");
					selectBuf.append(escapeHtml(value));
					selectBuf.append("'>");
					selectBuf.append(escapeHtml(value));
					selectBuf.append("</option>");

					j++;
				}
				selectBuf.append("</select></center>");
				itemInputList[i] = selectBuf.toString();
			}
			else if (itemExpr != null && itemExpr.indexOf("~") > 0) {

				// A ~ after the first character gives the textarea size as cols~rows; "40~5" makes
				// cols 40 and rows 5. Any other token count records a size error for the item and
				// leaves its fragment null.
				sizeTokens = new StringTokenizer(itemExpr, "~");
				if (sizeTokens.countTokens() != 2) {
					itemErrorList[i] += ":" + itemSize + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.sizeError"); 
				}
		                else { 
		                    itemInputList[i] = "<textarea name='" + nameAttr + "' cols='" + escapeHtml(sizeTokens.nextToken()) + "' rows='" + escapeHtml(sizeTokens.nextToken()) + "' $ON_FOCUS style='border: 1 solid #7B84D6'></textarea>"; 
		                } 
			}
			else {
				if (itemSize == 0) {
					itemSize = defItemSize;
				}
		        // DATE inputs are read-only and open the showSetWin picker with the field path.
		        // INT inputs start at 0 and select their text on click. Types other than these
		        // three get no fragment here.
		        if (itemType == MItem.CHAR) {
		        	itemInputList[i] = "<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onBlur='checkNum(this, \"" + itemType + "\");' " +
	        							" style='background-color: #F5FDFD;'" +
		    							" itemType='" + itemType + "' >";
		        }
		        else if (itemType == MItem.INT) {
		        	itemInputList[i] = "<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onclick='this.focus();this.select();'  " +
											" style='background-color: #F5FDFD;' value=0  onBlur='checkNum(this, \"" + itemType + "\");' " +
											" itemType='" + itemType + "' >";
		        }
		        else if (itemType == MItem.DATE) {
		        	itemInputList[i] = "<a onclick=\"showSetWin('dform." + nameArg + "');\" ><img style='cursor:hand;' " +
		        						"src='/totsys/common/inc/documents/tot_doc/images/date.gif'></a>" +
		        						"<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onclick=\"showSetWin('dform." + nameArg + "');\" onBlur='checkNum(this, \"" + itemType + "\");' " +
		        							" itemType='" + itemType + "' readonly >";	
				}

		        // Only a description whose text after the colon is exactly "empty" keeps an input,
		        // rebuilt with the same markup for each type. Any other description sets the
		        // fragment to "", so that cell receives nothing.
		        if ("empty".equals(tmpItemDesc)) 	{
		        	if (itemType == MItem.CHAR) {
								        	itemInputList[i] = "<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onBlur='checkNum(this, \"" + itemType + "\");' " +
			        							" style='background-color: #F5FDFD;'" +
				    							" itemType='" + itemType + "' >";
				    }
				    else if (itemType == MItem.INT) {
				        	itemInputList[i] = "<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onclick='this.focus();this.select();'  " +
													" style='background-color: #F5FDFD;' value=0  onBlur='checkNum(this, \"" + itemType + "\");' " +
													" itemType='" + itemType + "' >";
				    }
				 		else if (itemType == MItem.DATE) {
				 			itemInputList[i] = "<a onclick=\"showSetWin('dform." + nameArg + "');\"><img style='cursor:hand;' " +
				 								"src='/totsys/common/inc/documents/tot_doc/images/date.gif'></a>" +
				 								"<input type='text' name='" + nameAttr + "' style='width:100%' $ON_FOCUS onclick=\"showSetWin('dform." + nameArg + "');\" onBlur='checkNum(this, \"" + itemType + "\");' " +
				 								" itemType='" + itemType + "' readonly >";
		        	}


		        }
		        else  {
		        	itemInputList[i] = "";
		        }

			}

		}

		// ////////////////////////////////////////////////////////
		// 수식테크 처리...
		// ////////////////////////////////////////////////////////
		buildExprHandlerScript(itemNameList, itemExprList, itemCount, itemOnChangeList, itemOnFocusList);

		// This loop must run after buildExprHandlerScript, which fills the focus and change lists.
		// Placeholders without a handler are replaced with "" so no literal $ON_FOCUS text reaches
		// the page.
		for (int i = 0; i < itemCount; i++) {

			if (MString.checkNull(itemOnFocusList[i]).length() > 0) {
				itemInputList[i] = MString.replaceAll(itemInputList[i], "$ON_FOCUS", itemOnFocusList[i]);
			}
			else {
				itemInputList[i] = MString.replaceAll(itemInputList[i], "$ON_FOCUS", "");
			}
			if (MString.checkNull(itemOnChangeList[i]).length() > 0) {
				itemInputList[i] = MString.replaceAll(itemInputList[i], "$ON_CHANGE", "onchange='" + itemOnChangeList[i] + "'");
			}
			else {
				itemInputList[i] = MString.replaceAll(itemInputList[i], "$ON_CHANGE", "");
			}
		}

		// String.replaceAll treats "width" as a regex and renames every occurrence, so width
		// attributes and styles become hh in the stored form.
		this.form = form.replaceAll("width","hh");  //크기 조절

		// Inputs are placed into the form argument, not the renamed copy stored above, so
		// inputForm keeps its width text.
		inputForm = getInputForm(form, itemInputList, itemNumList);
	}

	/**
	 * Turns each formula into a statement in changeAllStrBuf. The formula item gets a focus
	 * handler, and every item it references gets change_all() appended to its change handler.
	 * Three syntaxes are recognised: a colon range such as SUM(A1:A3), a comma list such as
	 * SUM(A1,B1), and plain arithmetic over item names and numbers.
	 */
	private void buildExprHandlerScript(String[] itemNameList, String[] itemExprList, int itemCount, String[] itemOnChangeList, String[] itemOnFocusList) {

		int order = 0;
		
		int startTailInt = 0;
		char startCh;
		char endCh;
	
		String itemExpr = "", tmpStart = "", tmpEnd = "", itemName = "";
		String sumType="";
		String sumSpc = "", itmExpr = "";

		String startCharacter = "";
		String startTail = "";
		String exprToken = "";
		String pEnd = "";
		StringTokenizer rangeTokens = null;
		StringTokenizer sumTokens = null;

		
		int startTailResult = 0;

		// Normalises the caller's array in place: upper case, each = turned into a space, then
		// trimmed, so "=a1+b1" becomes "A1+B1". The emitted scripts use these normalised texts.
		for (int ii = 0; ii < itemCount; ii++) {
			itemExprList[ii] = itemExprList[ii].toUpperCase();
			String tmp = MString.replaceAll(itemExprList[ii], "=", " ");
			itemExprList[ii] = tmp.trim();
		}
		
		for (int i = 0; i < itemCount; i++) {

			itemExpr = itemExprList[i].toUpperCase();
			// The assignment target keeps only letters, digits, _ and $, so it forms a dform
			// property path.
			itemName = jsName(itemNameList[i]);
			itmExpr = itemExpr;
			
			// Empty expressions, choice lists and textarea sizes are not formulas and produce no
			// script.
			if (!"".equals(MString.checkNull(itemExpr))
					&& itemExpr.indexOf("^") < 0
					&& itemExpr.indexOf("~") < 0) {


				sumSpc="";
				
				if(itemExpr.indexOf(":")>0) {

					// Operators, parentheses and SUM become spaces so only the two endpoints
					// remain around the colon. "SUM(A1:A3)" leaves "  A1:A3 ", and the spaces are
					// stripped after splitting.
					itemExpr = MString.replaceAll(itemExpr, "+", " ");
					itemExpr = MString.replaceAll(itemExpr, "-", " ");
					itemExpr = MString.replaceAll(itemExpr, "*", " ");
					itemExpr = MString.replaceAll(itemExpr, "/", " ");
					itemExpr = MString.replaceAll(itemExpr, "%", " ");
					itemExpr = MString.replaceAll(itemExpr, "(", " ");
					itemExpr = MString.replaceAll(itemExpr, ")", " ");
					itemExpr = MString.replaceAll(itemExpr, "SUM"," ");
			
					// Both sides of the colon must hold text; an empty side makes nextToken throw
					// NoSuchElementException.
					rangeTokens = new StringTokenizer(itemExpr, ":");
					
					tmpStart = rangeTokens.nextToken();
					tmpStart = MString.replaceAll(tmpStart, " ", "");
					tmpEnd = rangeTokens.nextToken();
					tmpEnd = MString.replaceAll(tmpEnd, " ", "");
					
					startTail = "";
					startTailInt = 0;
					startCh = '\0';
					startCharacter = "";
					endCh = '\0';

					// 숫자로 끝나거나, 알파벳으로 끝나는 구성의 경우 다르게 처리함.
					try {
						// One-letter columns parse directly: "A12" gives column A and row 12. For
						// "AA12" the tail "A12" fails to parse, so the catch reads a two-letter
						// column AA, row 12, with startCh as its second letter. A start that fits
						// neither form throws NumberFormatException from the catch.
						startTail = tmpStart.substring(1, tmpStart.length());
						startTailInt = Integer.parseInt(startTail);		
						startCh = tmpStart.charAt(0);
						startCharacter = tmpStart.substring(0,1);
					}
					catch (Exception ee) {		
						startTail = tmpStart.substring(2, tmpStart.length());
						startTailInt = Integer.parseInt(startTail);		
						startCh = tmpStart.charAt(1);
						startCharacter = tmpStart.substring(0,2);
					}
					
					// endCh is taken as the end cell's last column letter, the same way startCh
					// was, so "A1:A9" compares A with A and "AA1:AB1" compares A with B. The end
					// cell needs at least two characters.
					char tmpch = tmpEnd.charAt(1);					
					if(tmpch>='A' && tmpch<='Z') //AA12 같은 경우때문에
						endCh = tmpEnd.charAt(1);
					else
						endCh = tmpEnd.charAt(0);
					
					sumType="";
					// Equal last letters mean the range runs down one column (v); otherwise it
					// runs across one row (h).
					if(startCh == endCh) {
						sumType="v";  // 세로 합간
					} else {
						sumType="h";  // 가로 합간
					}

					if(sumType.equals("v"))	//세로로 합
					{
						boolean loop = true;
						int startTailIntVal = startTailInt;
						// Walks rows start, start+1, and so on in the start column, adding each
						// name that exists as an item. It stops when the generated name equals the
						// end cell or after 1000 rows. With items A1 and A3 and range A1:A3,
						// sumSpc ends as "A1 A3 " and itmExpr as "A1+A3".
						for(int mm = 0; mm <= 999; mm++) {
							startTailResult = startTailIntVal + mm;
							pEnd = startCharacter + "" + startTailResult;
							if(tmpEnd.equals(pEnd)) loop = false;
							
							if (MReport.findName(pEnd, itemNameList) != -1) {
								sumSpc += pEnd+" ";
								itemExpr = MString.replaceAll(itemExpr, ":", "+");
								itmExpr = MString.replaceAll(sumSpc.trim(), " ", "+");
			
							}

							// end condition처리
							if(!loop)	break;
						}
					}
					else
					{
						// Decremented once because the loop increments first, so the first pass
						// lands on the start column itself.
						startCh--;
						boolean loop = true;				
						
						while(true) {
							startCh++;	
							
							if(startCh > 999) break;
		    				
		    				// Code 91 is one past 'Z'. The jump of 65 happens before
		    				// MReport.getCharacterMake builds the label, and the loop ends once
		    				// the code passes 999 or the label equals the end cell.
		    				if (startCh % 91 == 0) {
		    					// 'Z' 다음 문자에 이르면 65만큼 건너뜀
		    			    	startCh += 65;
		    			   	}
		    				
		    				pEnd = MReport.getCharacterMake(startCharacter, startCh)+""+startTailInt;
							if(tmpEnd.equals(pEnd)) loop = false;
							
							if (MReport.findName(pEnd, itemNameList) != -1) {
			    				
								sumSpc += pEnd+" ";
								itemExpr = MString.replaceAll(itemExpr, ":", "+");
								itmExpr = MString.replaceAll(sumSpc.trim(), " ", "+");
			    			}
				    		
				    		// end condition처리 
	    					if(!loop)	break;
    				    }
					}
					// From here the expression is only the found names separated by spaces, so the
					// token loop below sees just those names.
					itemExpr = sumSpc;
				}
				else if(itemExpr.indexOf(",")>0) 
				{
					
					// SUM(A1,B1) becomes "  A1,B1 " and then the name list "A1 B1", giving itmExpr
					// "A1+B1".
					itemExpr = MString.replaceAll(itemExpr, "(", " ");
					itemExpr = MString.replaceAll(itemExpr, ")", " ");
					itemExpr = MString.replaceAll(itemExpr, "SUM", " ");
					
					sumTokens = new StringTokenizer(itemExpr, ",");
					
					while (sumTokens.hasMoreTokens()) {
						sumSpc += sumTokens.nextToken()+" ";	
					}
					
					itmExpr = MString.replaceAll(sumSpc.trim(), " ", "+");
					itemExpr = sumSpc;
					itemExpr = MString.replaceAll(itemExpr, "-", "");
					itemExpr = MString.replaceAll(itemExpr, "+", "");
					itemExpr = MString.replaceAll(itemExpr, "*", "");
					itemExpr = MString.replaceAll(itemExpr, "/", "");
					itemExpr = MString.replaceAll(itemExpr, "%", "");
				}
				else
				{
					// Plain arithmetic: symbols become spaces so only operands remain as tokens,
					// while itmExpr keeps the original text. "A1*2+B1" yields the tokens A1, 2 and
					// B1.
					itemExpr = MString.replaceAll(itemExpr, "+", " ");
					itemExpr = MString.replaceAll(itemExpr, "-", " ");
					itemExpr = MString.replaceAll(itemExpr, "*", " ");
					itemExpr = MString.replaceAll(itemExpr, "/", " ");
					itemExpr = MString.replaceAll(itemExpr, "%", " ");
					itemExpr = MString.replaceAll(itemExpr, "(", " ");
					itemExpr = MString.replaceAll(itemExpr, ")", " ");
					itemExpr = MString.replaceAll(itemExpr, "SUM", " ");
				}

				StringTokenizer stkExpr = new StringTokenizer(itemExpr);

				int vCount = 0, errorCount = 0,jj=0;
				// tmpp records, in order, each name already spliced into itmExpr, so repeated
				// references can be counted.
				String[] tmpp = new String[stkExpr.countTokens()];
				for(int ii=0; ii<tmpp.length; ii++)
					tmpp[ii]="";

				while (stkExpr.hasMoreTokens()) {

					exprToken = stkExpr.nextToken();

					// Tokens that MReport.isNum accepts stay as literals. Other tokens must be
					// item names, and unknown ones are counted as errors.
					if (!MReport.isNum(exprToken)) {
						int iNum = MReport.findName(exprToken, itemNameList);
						if (iNum != -1) {
							vCount++;
							// On focus, the formula item is highlighted and calls nextblur with
							// its own name. The referenced item iNum gets change_all() appended
							// once per reference.
							itemOnFocusList[i] = "onfocus='nextblur(\"" + escapeHtml(escapeJs(itemNameList[i])) + "\");' style='background-color: #cbddfb;'";
							itemOnChangeList[iNum] =
							        MString.checkNull(itemOnChangeList[iNum]) + "change_all();";

							// Each splice leaves the name inside its own
							// parseFloat(dform.NAME.value) text, so the n-th reference to a name
							// is the n-th occurrence in the current itmExpr. For "A1+A1", order 1
							// gives "parseFloat(dform.A1.value)+A1". Order 2 then skips the A1
							// inside that splice and replaces the trailing one.
							order =1;

							for(int ii=0; ii<tmpp.length; ii++)
							{
								if(tmpp[ii].equals(exprToken))
								{
									order++;	
								}
							}
							// Replaces exactly exprToken.length() characters after the prefix with
							// a parseFloat read of that field.
							String tmpStr = findString(order, itmExpr, exprToken);
							 itmExpr = tmpStr+
									    "parseFloat(dform."+
									    jsName(exprToken)+".value)"+
									    itmExpr.substring(tmpStr.length() + exprToken.length(), itmExpr.length());

							 tmpp[jj++] = exprToken;
						}
						else {
							errorCount++;
						}
					}
				}
				
				// With no item references and no unknown words, the normalised expression is
				// emitted as is: "3*4" gives dform.X.value=3*4;.
				if (vCount == 0 && errorCount == 0) {
					changeAllStrBuf.append("dform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value=");
					changeAllStrBuf.append(itemExprList[i]);
					changeAllStrBuf.append(";\n");
				}
				else if(errorCount > 0) {
					// An unknown word makes the item fixed text: the normalised expression is
					// assigned as a single-quoted JavaScript string.
					changeAllStrBuf.append("dform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value='");
					changeAllStrBuf.append(escapeJs(itemExprList[i]));
					changeAllStrBuf.append("';\n");
				}
				else {
					// Otherwise the spliced formula is assigned: multiplied by 100 inside the
					// emitted Math$round call, then divided by 100.
					changeAllStrBuf.append("\tdform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value =");
					changeAllStrBuf.append("(Math$round((").append(itmExpr).append(")*100))/100");						
					changeAllStrBuf.append("; \n");			
					
					// parseFloat of an empty or non-numeric field gives NaN, which this line
					// resets to '0'.
					changeAllStrBuf.append(" if(isNaN(dform."); 
					changeAllStrBuf.append(itemName); 
					changeAllStrBuf.append(".value)) dform."); 
					changeAllStrBuf.append(itemName); 
					changeAllStrBuf.append(".value = '0'; \n"); 
					
					
					// Division by zero gives Infinity or -Infinity, which is also reset to '0'.
					changeAllStrBuf.append(" if(dform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value=='Infinity' || dform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value=='-Infinity') dform.");
					changeAllStrBuf.append(itemName);
					changeAllStrBuf.append(".value = '0'; \n");
				}
			}
		}
	}
	
	/**
	 * Returns the part of src before the order-th occurrence of findStr. Each search starts past
	 * the previous match, so overlapping hits are not counted. Returns "" both when that
	 * occurrence starts at index 0 and when src has fewer than order occurrences. Order 2, src
	 * "A1+A1", findStr "A1" gives "A1+".
	 */
	public String findString(int order, String src, String findStr) {

		int inx1 = 0;
		int inx2 = 0;
		String ret = "";

		for (int ii = 0; ii < order; ii++) {

			inx1 = src.indexOf(findStr, inx1);
			if (inx1 > -1) {
				inx1 += findStr.length();

			}
			else {
				return "";
			}
		}
		return src.substring(0, inx1 - findStr.length());
	}


	public String getForm() {
		return form;
	}

	public String getInputForm() {
		return inputForm;
	}

	/**
	 * Copies form while counting <td tags from 0; when the count equals the next item number, that
	 * item's fragment goes right after the tag's >. itemNumList must be ascending because index
	 * advances only on a match: with {0,2}, cell 0 gets fragment 0, cell 1 is copied, and cell 2
	 * gets fragment 1. A null form returns null.
	 */
	public String getInputForm(String form, String[] itemInputList, int[] itemNumList) {

		if (form == null) return null;

        StringBuilder insertBuf = new StringBuilder();
        int stTDIndex, edTDIndex, tdCount = 0, index = 0;

		while(index<=itemNumList.length-1 && (stTDIndex = form.indexOf("<td")) != -1) {

			// A <td without a later > ends the scan, and the unprocessed rest is appended
			// unchanged.
			if ((edTDIndex = form.indexOf(">", stTDIndex + 1)) == -1) break;
			
			if (tdCount == itemNumList[index] && !MString.isNull(itemInputList[index])) {
				insertBuf.append(form.substring(0, edTDIndex + 1));
				insertBuf.append(itemInputList[index]);
				
				form = form.substring(edTDIndex + 1, form.length());
				index++;
			}
			else if (tdCount == itemNumList[index] && MString.isNull(itemInputList[index])) {
				// An empty fragment still uses up its item number; the tag is copied through its >
				// and nothing is inserted.
				insertBuf.append(form.substring(0, edTDIndex));
				insertBuf.append(">");
				
				form = form.substring(edTDIndex + 1, form.length());
				index++;
			}
			else {
				insertBuf.append(form.substring(0, edTDIndex + 1));
				form = form.substring(edTDIndex + 1, form.length());
			}
			tdCount++;
		}

		insertBuf.append(form);

		return insertBuf.toString();
	}


	public String getInputTitleForm(String form) {
		boolean isDynaTable = false;
		return getInputTitleForm(form, isDynaTable);
	}

	
	/**
	 * Returns the part of form before the row that holds the first input control (the earliest
	 * <input type, <textarea or <select). With isDynaTable the result starts at the first <tr
	 * instead of offset 0. Returns null for a null form or when no <tr…</tr span encloses that
	 * control.
	 */
	public String getInputTitleForm(String form, boolean isDynaTable) {

		if (form == null) return null;

		int stTR = 0, edTR = 0, edTREnd = 0;
		int inIndex = 0, startIndex = 0, endIndex = 0;

		int[] ind = new int[3];
		ind[0]  = form.indexOf("<input type");
		ind[1]  = form.indexOf("<textarea ");
		ind[2]  = form.indexOf("<select ");

		// 1000000 means "no control found"; in a shorter form it never falls inside a row, so the
		// result stays null.
		int min = 1000000;
		for(int ii=0; ii<3; ii++)
		{
			if( ind[ii] > -1)
			{
				min = min > ind[ii] ? ind[ii] : min;
			}
		}
		inIndex=min;
		String inputTitleForm = null;

		startIndex = form.indexOf("<tr");

		// Each search starts two characters past the previous <tr match, beginning at offset 2. A
		// row with no </tr or closing > ends the scan.
		while ((stTR = form.indexOf("<tr", stTR + 2)) != -1) {
			if ((edTR = form.indexOf("</tr", stTR + 2)) == -1) break;
			if ((edTREnd = form.indexOf(">", edTR + 2)) == -1) break;

			if (stTR < inIndex && inIndex < edTR) {
				endIndex = stTR;
				if (isDynaTable)
					inputTitleForm = form.substring(startIndex, endIndex);
				else
	                inputTitleForm = form.substring(0, endIndex);
				break;
			}
		}

		return inputTitleForm;
	}

	
	/**
	 * Cuts out the rows from the one holding the first input control through the one holding the
	 * last. A row ends at its </tr, or without one at the next <tr or at </table. The whole form
	 * is returned when a row cannot be delimited, no row holds the first control, or the last
	 * control lies after the last row. A null form gives "".
	 */
	public String getInputBodyForm(String form) {
		
        if (form == null) return "";

        int stTR = 0, edTR = 0, edTREnd = 0;
        int firstTR = 0, lastTR = 0, inIndex = 0, lastInIndex = 0;

        int iptIndex = form.indexOf("<input type");
        int selIndex = form.indexOf("<select ");
        int txtIndex = form.indexOf("<textarea ");
        
		// Picks the earliest of the three control tags present, or -1 when none is.
		if (selIndex <= txtIndex && selIndex != -1) {
			if (iptIndex <= selIndex && iptIndex != -1) {
				inIndex = iptIndex;
			}
			else {
				inIndex = selIndex;
			}
		}
		else if (iptIndex <= txtIndex && iptIndex != -1) {
			inIndex = iptIndex;
		}
		else if (txtIndex != -1) {
			inIndex = txtIndex;
		}
		else if (iptIndex <= selIndex && iptIndex != -1) {
			inIndex = iptIndex;
		}
		else if (selIndex != -1) {
			inIndex = selIndex;
		}
		else {
			inIndex = iptIndex;
		}

        iptIndex = form.lastIndexOf("<input type");
        selIndex = form.lastIndexOf("<select ");
        txtIndex = form.lastIndexOf("<textarea ");
        
        // The largest lastIndexOf result wins; an absent tag's -1 never exceeds a found index.
        if (selIndex >= txtIndex) {
			if (iptIndex >= selIndex) {
				lastInIndex = iptIndex;
			}
			else {
				lastInIndex = selIndex;
			}
        }
        else if (iptIndex >= txtIndex) {
        	lastInIndex = iptIndex;
        }
        else {
        	lastInIndex = txtIndex;
        }

        String inputBodyForm = null;
        int i = 0;

        // Forward scan for the row containing inIndex. If the loop ends without a match, stTR is
        // -1, which leads to the whole-form return below.
        while ((stTR = form.indexOf("<tr", stTR + 2)) != -1) {
			if ((edTR = form.indexOf("</tr", stTR + 2)) == -1) {
				if ((edTR = form.indexOf("<tr", stTR + 2)) == -1) {
					edTR = form.indexOf("</table", stTR + 2);
				}
			}
			
			if (edTR == -1) break;
			
			if ((edTREnd = form.indexOf(">", edTR + 2)) == -1) break;

			if (stTR < inIndex && inIndex < edTR) {
				firstTR = stTR;
				break;
			}
			i++;
        }

		if (stTR != -1 && edTR != -1 && edTREnd != -1) {
			stTR = form.length();
			int innerIdx = 0;
		 	// Backward scan with lastIndexOf; stTR-2 moves each search before the current <tr. The
		 	// last row is checked first, so a last control beyond its end returns the whole form.
		 	while ((stTR = form.lastIndexOf("<tr", stTR - 2)) != -1) {
				if ((edTR = form.indexOf("</tr", stTR)) == -1) {
					if ((edTR = form.indexOf("<tr", stTR + 2)) == -1) {
						edTR = form.indexOf("</table", stTR + 2);
					}
				}
				
				if (edTR == -1) break;
				
				if ((edTREnd = form.indexOf(">", edTR + 2)) == -1) break;

				if (stTR < lastInIndex && lastInIndex < edTR) {
					// lastTR points just past the > of the row's closing tag, so the slice
					// includes the whole row.
					lastTR = edTREnd + 1;
					break;
				}
				else if (lastInIndex > edTR) {
					return form;
				}
				innerIdx++;
	 		}
		 	
			if (stTR != -1 && edTR != -1 && edTREnd != -1) {
		  		inputBodyForm = form.substring(firstTR, lastTR);
			}
			else {
				return form;
			}
            
        }
        else {
			return form;
        }

        return inputBodyForm;
	}
	
	public String getPutValScript() {
		return putValStrBuf.toString();
	}

	public String getChangeAllScript() {
		return changeAllStrBuf.toString();
	}

	/*
	 * 다이나 테이블용 자바스크립트 get
	 * 행마다 항목 번호를 endNumber부터 차례로 붙임
	 * */
	public String getChangeAllScript(String baseScript, int endNumber, int rowCount) {
		
		// Emits rowCount copies of baseScript. In each copy, every dform.NAME. loses all digits of
		// NAME ("A1B2" becomes "AB") and gets the row number appended, starting at endNumber and
		// rising by one per copy. Base "dform.A3.value=dform.B3.value;" with endNumber 7 and
		// rowCount 2 gives the A7/B7 statement, then the A8/B8 one. A blank base gives "".
		if(baseScript.trim().length() == 0) return "";
		StringBuilder strbuf = new StringBuilder();

		String newScript = "";
		int startIndex = 0, dot = 0;
		String firstItemName = "", formName = "dform.";
		
		for(int i = 0; i < rowCount; i++) {
			newScript = baseScript;
			while(true) {
			
				startIndex = newScript.indexOf(formName);
				if(startIndex == -1) break;
				
				// A dform. with no later dot stops rewriting this copy, and the rest is appended
				// as is.
				dot = newScript.indexOf(".", startIndex + formName.length());
				if(dot == -1) break;
				
				firstItemName = newScript.substring(startIndex + formName.length(),
													dot).replaceAll("[0-9]", "");
				
				strbuf.append(newScript.substring(0, startIndex + formName.length()));
				strbuf.append(firstItemName);
				strbuf.append(endNumber);
				newScript = newScript.substring(dot, newScript.length());
			}
			endNumber++;
			strbuf.append(newScript);
		}

		return strbuf.toString();
	}

    
	/***************************************************************************
	 * All Change Script Generator.
	 * 
	 * @param baseScript
	 * @param stItemNameList
	 * @param stItemNumList
	 * @param tableColNumList
	 * @param tableRowList
	 **************************************************************************/
	public String getChangeAllScript(String baseScript, String[] stItemNameList, String[] stItemNumList, int[] tableColNumList, String[] tableRowList) {

		// Rewrites a change-all script for tables with repeated rows. Table i has
		// tableColNumList[i] items per row and tableRowList[i] rows, and the matching slice of
		// stItemNumList holds the numbers of its first row. Recorded cells followed by a segment
		// containing = are re-emitted once per row, renumbered. A blank base returns "".
		if(baseScript.trim().length() == 0) return "";
		
		String newScript = "";

		// Splitting on dots makes each name+number its own segment: "dform.C1.value=1;" becomes
		// dform, C1 and value=1;. position records the segment index of each match.
		String[] baseList = baseScript.split("[.]");
		String cellname = "",cellnum = "", position = "";

		//기존 스크립트의 셀명과 넘버를 뽑아 낸다.
		for(int baseIdx = 0; baseIdx < baseList.length; baseIdx++) {
			
			for(int y = 0; y < stItemNameList.length; y++) {
			
				if(baseList[baseIdx].equals(stItemNameList[y] + stItemNumList[y])) {
					
					if(cellname.length() == 0) {
						cellname = stItemNameList[y];
						cellnum = stItemNumList[y];
						position = Integer.toString(baseIdx);
					}
					else {
						cellname += "," + stItemNameList[y];
						cellnum  += "," + stItemNumList[y];
						
						position += "," + Integer.toString(baseIdx);
					}
				}
			}
		}
	
		
		String[] cellnameList = cellname.split(",");
		String[] cellnumList = cellnum.split(",");
		String[] positionList = position.split(",");

		String newCellname = "", newCellnum = "", newPosition = "";
		int  here = 0, gap = 0;
		for (int i = 0; i < tableRowList.length; i++) {


			// From the second row of a table on, the table's window of numbers and every later
			// number shift by the window's span, and so do recorded cells numbered at least min. A
			// window of {5,6,7} gives a gap of 3, so the next row uses 8, 9 and 10. stItemNumList
			// is changed in place.
			for (int stp = 0; stp < Integer.parseInt(tableRowList[i]); stp++) {
				gap = 0;
				int min = minNum(stItemNumList, here, here + tableColNumList[i]);
				int max = maxNum(stItemNumList, here, here + tableColNumList[i]);

				if(stp != 0) {
					gap = getGap(stItemNumList, here, here + tableColNumList[i]);
					for(int nn = here; nn < stItemNumList.length; nn++) {
						stItemNumList[nn] = Integer.toString(Integer.parseInt(stItemNumList[nn])+gap);
					}
					for(int b = 0; b < cellnumList.length; b++) {
						if(min <= Integer.parseInt(cellnumList[b])) {
							cellnumList[b] = Integer.toString(Integer.parseInt(cellnumList[b])+gap);
						}
					}


				}
				min = minNum(stItemNumList, here, here + tableColNumList[i]);
				max = maxNum(stItemNumList, here, here + tableColNumList[i]);
					int startf = 100000, endf = 0, readyEnd = 0;
					// Selects recorded cells numbered inside the window whose next segment
					// contains =, as in dform.C1.value=…; startf is the first of them and readyEnd
					// the last.
					for(int a = 0; a < cellnumList.length; a++) {
						if(min <= Integer.parseInt(cellnumList[a])
						&& max >= Integer.parseInt(cellnumList[a])
						&& baseList[Integer.parseInt(positionList[a])+1].indexOf("=") != -1) {
							if(startf > a) {
								startf = a;
							}
							readyEnd = a;
						}
						// A later such cell numbered above max, seen while readyEnd is still
						// beyond endf, caps the run just before it.
						if(max < Integer.parseInt(cellnumList[a])
						&& baseList[Integer.parseInt(positionList[a])+1].indexOf("=") != -1
						&& readyEnd > endf) {
							endf = a-1;
						}
					}

					//maybe eq last cell chk
					if(readyEnd > endf)
					{
						// If endf never reached readyEnd, the run extends to the last recorded
						// cell.
						endf = cellnumList.length-1;
					}
					// If a row has no selected cell, startf stays at 100000 and nothing is added.
					for(int incell = startf; incell <= endf; incell++) {
						if(newCellname.length() == 0) {
							newCellname = cellnameList[incell];
							newCellnum = cellnumList[incell];
							newPosition = positionList[incell];
						}
						else {
							newCellname += "," + cellnameList[incell];
							newCellnum += "," + cellnumList[incell];
							newPosition += "," + positionList[incell];
						}
					}
			}
			here = here+tableColNumList[i];
		}

		String[] newCellnameList = newCellname.split(",");
		String[] newCellnumList  = newCellnum.split(",");
		String[] newPositionList = newPosition.split(",");

		int cellhere = 0;

		// Rebuilds one statement per chosen cell from the text around its segment: the previous
		// segment after its first ; and the next segment before its first ;. For
		// "dform.C1.value=1;\ndform.C2.value=2;", cell C2 at segment 3 renumbered to 5 gives
		// "\ndform.C5.value=2;".
		for(int m = 0; m < baseList.length; m++) {
			
			if(cellhere<newCellnameList.length) {
				if(m == Integer.parseInt(newPositionList[cellhere]) ) {
					if(baseList[m-1].indexOf(";")>0) {
						String[] tmpS = baseList[m-1].split(";");
						if( baseList[m+1].indexOf(";")>0) {
							String[] tmpE = baseList[m+1].split(";");
							newScript += tmpS[1]+"."+
								newCellnameList[cellhere]+
								newCellnumList[cellhere]+"."+
								tmpE[0]+";";
						}
						else {
							newScript += tmpS[1]+"."+
														newCellnameList[cellhere]+
														newCellnumList[cellhere]+".";
						}
					}
					else {

						if( baseList[m+1].indexOf(";")>0) {
							String[] tmpE = baseList[m+1].split(";");
							newScript += baseList[m-1]+"."+
								newCellnameList[cellhere]+
								newCellnumList[cellhere]+"."+
								tmpE[0]+";";
						}
						else {
							newScript += baseList[m-1]+"."+
														newCellnameList[cellhere]+
														newCellnumList[cellhere]+".";
						}
					}
					cellhere++;
				}
			}
			// 남은 셀이 있으면 처음부터 다시 훑음
			if(cellhere<newCellnameList.length && m+1 >= baseList.length) {
				m = -1;
			}
		}
		
		//같은 스크립트 안에 ..
		newScript = newScript.replaceAll("\\.\\.+", ".");
		
		return newScript;
	}
		
	
	/**
	 * Returns the span of startNum[start..end), max minus min plus 1; 5, 6, 7 give 3, and an empty
	 * window gives 0. Entries must parse as int.
	 */
	public int getGap(String[] startNum, int start, int end) {
		int top = -1, bottom = 100000;

		for(int i = start; i < end; i++) {
			if(bottom > Integer.parseInt(startNum[i])) {
				bottom = Integer.parseInt(startNum[i]);
			}
			if(top < Integer.parseInt(startNum[i])) {
				top = Integer.parseInt(startNum[i]);
			}
		}
		if(top - bottom < 0) return 0;
		return top - bottom+1;
	}
	
	/**
	 * Returns the smallest number in the window, or 100000 for an empty window.
	 */
	public int minNum(String[] startNum, int start, int end) {
		int bottom = 100000;

		for(int i = start; i < end; i++) {
			if(bottom > Integer.parseInt(startNum[i])) {
				bottom = Integer.parseInt(startNum[i]);
			}
		}
		return bottom;
	}
	
	/**
	 * Returns the largest number in the window, or -1 for an empty window.
	 */
	public int maxNum(String[] startNum, int start, int end) {
		int top = -1;

		for(int i = start; i < end; i++) {
			if(top < Integer.parseInt(startNum[i])) {
				top = Integer.parseInt(startNum[i]);
			}
		}
		return top;
	}

	/**
	 * Replaces &, <, >, " and ' with entities so a value cannot close a quoted attribute or start
	 * a tag; null becomes "".
	 */
	private static String escapeHtml(String s) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Keeps only letters (Unicode ones included), digits, _ and $, so "A-1 x" becomes "A1x"; null
	 * becomes "".
	 */
	private static String jsName(String s) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '$') sb.append(c);
		}
		return sb.toString();
	}

	private static String escapeJs(String s) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '&': sb.append("\\u0026"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
