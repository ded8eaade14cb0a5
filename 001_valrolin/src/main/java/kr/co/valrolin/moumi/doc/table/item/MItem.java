package kr.co.valrolin.moumi.doc.table.item;

import kr.co.valrolin.beans.entity.TotItemType;
import kr.co.valrolin.lang.MNumber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers for table item types and the input names of a table body form.
 */
public class MItem
{
	private static final Logger LOG = LoggerFactory.getLogger(MItem.class);
	
	/** table title item type */
	@Deprecated
	public static final int TITLE = TotItemType.TITLE.ordinal();
	/** character item type */
	@Deprecated
	public static final int CHAR = TotItemType.CHAR.ordinal();
	/** integer item type */
	@Deprecated
	public static final int INT = TotItemType.INT.ordinal();
	/** date item type */
	@Deprecated
	public static final int DATE = TotItemType.DATE.ordinal();
	/** special character item type */
	@Deprecated
	public static final int SPCHAR = TotItemType.SPCHAR.ordinal();
	
	/** separator of item list values */
	public static final String LIST_DELIM = "!@!";
	
	/**
	 * The index in this array is the type number that getTypeName and getTypeNum use. Keep the
	 * order in line with the TotItemType ordinals behind the constants above.
	 */
	private static final String[] typeNameList = new String[] {
		TotItemType.TITLE.toString(),
		TotItemType.CHAR.toString(),
		TotItemType.INT.toString(),
		TotItemType.DATE.toString(),
		TotItemType.SPCHAR.toString()
	};
	/**
	 * get type name by type number
	 * @param index itemType
	 * @return return type name, or "" if the index is out of range
	 */
	public static String getTypeName(int index) {
		if (index >= 0 && index < typeNameList.length) {
			String[] ret = new String[typeNameList.length];
			for(int i=0; i<typeNameList.length; i++) {
				ret[i] = typeNameList[i];
			}
			return ret[index];
		}
		return "";
	}
	/**
	 * get type number by type name
	 * @param typeName typeName
	 * @return return type number, or 0 if not found
	 */
	public static int getTypeNum(String typeName) {
		for (int i = 0; i < typeNameList.length; i++) {
			if (typeNameList[i].equals(typeName)) {
				return i;
			}
		}
		// An unknown or null name gives 0, the same number as the first entry.
		return 0;
	}
	/**
	 * @param inBodyForm  !=null
	 * @param colCount int
	 * @return String[] !=null  rowCount*colCount
	 */
	public static String[] getInNameList(String inBodyForm, int rowCount, int colCount) {
		// inBodyForm must not be null. The number in the first field's name becomes the first
		// row's number.
		String[] startName = getStartNameList(inBodyForm, colCount);
		int endNum = getEndNum(inBodyForm);
		return getInNameList(startName, endNum, rowCount, colCount);
	}
	
	/**
	 * @param inBodyForm  !=null
	 * @param endNum int  
	 * @param colCount int
	 * @return String[] !=null  rowCount*colCount
	 */
	public static String[] getInNameList(String inBodyForm, int endNum, int rowCount, int colCount) {
		
		String[] startName = getStartNameList(inBodyForm, colCount);
		return getInNameList(startName, endNum, rowCount, colCount);
		
	}
	/**
	 * @param startName  !=null
	 * @param endNum int  
	 * @param colCount int
	 * @return String[] !=null  rowCount*colCount
	 */
	public static String[] getInNameList(String[] startName, int endNum, int rowCount, int colCount) {
		String[] name = null; 
		name = new String[rowCount*colCount];
		int index = 0;
		int c = 0;
		for(int r=0; r<rowCount; r++) {
			for(c=0; c<colCount; c++) {
				// Names are built row by row. Start names {"A","B"} with endNum 3 and two rows
				// give A3, B3, A4, B4.
				name[index] = startName[c]+(endNum+r);
				index++;				
			}
		}
		return name;
	}
	
	/**
	 * for multiple table
	 * @param startName  !=null
	 * @param startNum int  
	 * @param colCount int
	 * @return String[] !=null  
	 */
	public static String[] getInNameList(String[] startName, String[] startNum, int rowCount, int colCount) {
		String[] name = null; 
		name = new String[rowCount*colCount];
		int index = 0;
		int c = 0;
		int gap = rowCount > 1 ? getGap(startNum, 0, colCount) : 0;
		for(int r=0; r<rowCount; r++) {
			for(c=0; c<colCount; c++) {
				name[index] = (r == 0) ? startName[c]+startNum[c] : startName[c]+(Integer.parseInt(startNum[c]) + gap*r);
				index++;				
			}
		}
		return name;
	}
	

	/**
	 * Builds the input names of several tables; startNum is shifted row by row.
	 * @param startName
	 * @param tableColNumList
	 * @param tableRowList
	 * @return names, or null if tableColNumList or tableRowList is null
	 */
	public static String[] getInNameList(String[] startName, String[] startNum, int[] tableColNumList, String[] tableRowList) {
		// Tables are taken in order and use consecutive columns of startName and startNum. Table i
		// starts after the columns of all earlier tables. A row count that is not a number throws
		// NumberFormatException out of this method.
		String[] name = null;
		if(tableColNumList != null && tableRowList != null) {
			int size = 0;
			for(int i=0; i<tableColNumList.length && i<tableRowList.length; i++) {
				size += tableColNumList[i] * Integer.parseInt(tableRowList[i]);
			}
			name = new String[size]; 
			int index = 0;
			int here = 0;
			for(int i=0; i<tableRowList.length && i<tableColNumList.length; i++) {
				for(int stp=0; stp<Integer.parseInt(tableRowList[i]); stp++) {
					if(stp != 0) {
						// Each later row shifts the numbers of this table and of every table after
						// it by the span of this table's numbers plus one, and it changes the
						// caller's startNum array in place. Example: numbers {"3","5"} give a gap
						// of 3, so row 1 uses 6 and 8 and row 2 uses 9 and 11.
						int gap = getGap(startNum, here, here+tableColNumList[i]);
						for(int nn=here; nn<startNum.length; nn++) {
							startNum[nn] = Integer.toString(Integer.parseInt(startNum[nn]) + gap);
						}
					}
					int p = here;
					// Stops early if startName or startNum is shorter than the columns a table
					// claims. The remaining entries then stay null.
					for(; p<here+tableColNumList[i] && p<startName.length && p<startNum.length && index<name.length; index++,p++) {
						name[index] = startName[p] + startNum[p];
					}
				}
				here += tableColNumList[i];
			}
		}
		return name;
	}
	
	/**
	 * @param startNum
	 * @param start
	 * @param end
	 * @return span between the smallest and largest number in the range, plus one
	 */
	public static int getGap(String[] startNum, int start, int end) {
		// Example: numbers "3", "7" and "5" give 7 - 3 + 1 = 5.
		int top = -1;
		int bottom = 100000;
		for(int i=start; i<end; i++) {
			if(bottom > Integer.parseInt(startNum[i])) bottom = Integer.parseInt(startNum[i]);
			if(top < Integer.parseInt(startNum[i])) top = Integer.parseInt(startNum[i]);
		}
		// An empty range leaves top at -1 and bottom at 100000, so it gives 0 instead of a
		// negative gap.
		if( (top - bottom) < 0) {
			return 0;
		}
		return top - bottom + 1;
	}
	
	/**
	 * return input, select, textarea name without number
	 * @param inBodyForm
	 * @return 
	 */
	public static String[] getStartNameList(String inBodyForm, int inCount) {
		String[] itemNameList = null;
		try {
			if (inBodyForm == null) {
				return itemNameList;
			}
			
			int inputIndex = 0;
			int selectIndex = 0;
			int textareaIndex = 0;
			int quoteIndex = 0;
			String stName = "";
			int index = 0; // table item index
			
			String inputTag = "<input type='text' name='";
			String selectTag = "<select name='";
			String textAreaTag = "<textarea name='";
			
			final int inputLength = inputTag.length();
			final int selectLength = selectTag.length();
			final int textAreaLength = textAreaTag.length();
			
			// Splitting on "<td" lets each table cell give at most one name. Within a cell an
			// input wins over a select, and a select over a textarea. Only the exact single-quoted
			// tag forms above are matched.
			String[] tmp = inBodyForm.split("<td");
			itemNameList = new String[inCount];
			
			for (int i = 0; i < tmp.length && index < inCount; i++) {
				inputIndex = tmp[i].indexOf(inputTag);
				selectIndex = tmp[i].indexOf(selectTag);
				textareaIndex = tmp[i].indexOf(textAreaTag);
					
				if (inputIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", inputIndex + inputLength);
					// A name without a closing quote ends the scan and returns the names found so
					// far. Fewer matching cells than inCount leave trailing nulls.
					if (quoteIndex == -1) {
						return itemNameList;
					}
					// Digits are dropped, so "a12" gives "A".
					stName = tmp[i].substring(inputIndex + inputLength, quoteIndex).replaceAll("[0-9]", "");
					stName = stName.trim();
					stName = stName.toUpperCase();
					itemNameList[index] = stName; 
					index++;
				} else if (selectIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", selectIndex + selectLength);
					if (quoteIndex == -1) {
						return itemNameList;
					}
					stName = tmp[i].substring(selectIndex + selectLength, quoteIndex).replaceAll("[0-9]", "");
					stName = stName.trim();
					stName = stName.toUpperCase();
					itemNameList[index] = stName;
					index++;
				} else if (textareaIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", textareaIndex + textAreaLength);
					if (quoteIndex == -1) {
						return itemNameList;
					}
					stName = tmp[i].substring(textareaIndex + textAreaLength, quoteIndex).replaceAll("[0-9]", "");
					stName = stName.trim();
					stName = stName.toUpperCase();
					itemNameList[index] = stName;
					index++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return itemNameList;
	}
	
	/**
	 * inBodyForm 의 입력필드 name 에서 영문자를 제거하고 나머지를 넘겨준다.
	 * 따라서 입력필드의 숫자이다.
	 * @param inBodyForm
	 * @param inCount 자르려는 문자 개수 >0
	 * @return String[] length=inCount, or null if inBodyForm is null
	 */
	public static String[] getStartNumList(String inBodyForm, int inCount) {
		String[] itemNameList = null;
		
		try {
			if (inBodyForm == null) {
				return itemNameList;
			}
			int inputIndex = 0;
			int selectIndex = 0;
			int textareaIndex = 0;
			int quoteIndex = 0;
			String stName = "";
			int index = 0; // table item index
			
			String inputTag = "<input type='text' name='";
			String selectTag = "<select name='";
			String textAreaTag = "<textarea name='";
			
			final int inputLength = inputTag.length();
			final int selectLength = selectTag.length();
			final int textAreaLength = textAreaTag.length();
			
			String[] tmp = inBodyForm.split("<td");
			itemNameList = new String[inCount];
			
			for (int i = 0; i < tmp.length && index < inCount; i++) {
				inputIndex = tmp[i].indexOf(inputTag);
				selectIndex = tmp[i].indexOf(selectTag);
				textareaIndex = tmp[i].indexOf(textAreaTag);
					
				if (inputIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", inputIndex + inputLength);
					if (quoteIndex == -1) {
						return itemNameList;
					}
					// ASCII letters are dropped, so "a12" gives "12". Any other characters stay.
					stName = tmp[i].substring(inputIndex + inputLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					stName = stName.trim();
					stName = stName.toUpperCase();
					itemNameList[index] = stName; 
					index++;
				} else if (selectIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", selectIndex + selectLength);
					if (quoteIndex == -1) {
						return itemNameList;
					}
					stName = tmp[i].substring(selectIndex + selectLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					stName = stName.trim();
					stName = stName.toUpperCase();
					itemNameList[index] = stName;
					index++;
				} else if (textareaIndex >= 0) {
					quoteIndex = tmp[i].indexOf("'", textareaIndex + textAreaLength);
					if (quoteIndex == -1) {
						return itemNameList;
					}
					stName = tmp[i].substring(textareaIndex + textAreaLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					stName = stName.trim();
					itemNameList[index] = stName;
					index++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return itemNameList;
	}
	
	
	
	/**
	 * return the number in the name of the first input field
	 * @param inBodyForm
	 * @return endNum, or 0 if none could be read
	 */
	public static int getEndNum(String inBodyForm) {
		int endNum = 0;
		
		try {
			int stInput = 0;
			int stSelete = 0;
			int stTextarea = 0;
			int quoteIndex = 0;
			String stn = "";
			String edn = "";
			
			String inputTag = "<input type='text' name='";
			String selectTag = "<select name='";
			String textAreaTag = "<textarea name='";
			
			final int inputLength = inputTag.length();
			final int selectLength = selectTag.length();
			final int textAreaLength = textAreaTag.length();
			
			// The field is chosen by tag kind, not by position: a text input anywhere wins over an
			// earlier select or textarea.
			stInput = inBodyForm.indexOf(inputTag);
			stSelete = inBodyForm.indexOf(selectTag);
			stTextarea = inBodyForm.indexOf(textAreaTag);
			
			if (stInput >= 0) {
				if ((stInput + inputLength) >= Integer.MAX_VALUE) {
					LOG.debug("MItem getEndNum() : 정수형 오버플로우_CWE-190");
				} else {
					quoteIndex = inBodyForm.indexOf("'", stInput + inputLength);
					stn = inBodyForm.substring(stInput + inputLength, quoteIndex).replaceAll("[0-9]", "");
					stn = stn.trim();
					edn = inBodyForm.substring(stInput + inputLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					// A missing closing quote, a name without digits or a null inBodyForm ends in
					// an exception that is printed, and the result stays 0.
					endNum = Integer.parseInt(edn.trim());
				}
			} else if (stSelete >= 0) {
				if ((stSelete + selectLength) >= Integer.MAX_VALUE) {
					LOG.debug("MItem getEndNum() : 정수형 오버플로우_CWE-190");
				} else {
					quoteIndex = inBodyForm.indexOf("'", stSelete + selectLength);
					stn = inBodyForm.substring(stSelete + selectLength, quoteIndex).replaceAll("[0-9]", "");
					stn = stn.trim();
					edn = inBodyForm.substring(stSelete + selectLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					endNum = Integer.parseInt(edn.trim());
				}
			} else if (stTextarea >= 0) {
				if ((stTextarea + textAreaLength) >= Integer.MAX_VALUE) {
					LOG.debug("MItem getEndNum() : 정수형 오버플로우_CWE-190");
				} else {
					quoteIndex = inBodyForm.indexOf("'", stTextarea + textAreaLength);
					stn = inBodyForm.substring(stTextarea + textAreaLength, quoteIndex).replaceAll("[0-9]", "");
					stn = stn.trim();
					edn = inBodyForm.substring(stTextarea + textAreaLength, quoteIndex).replaceAll("[a-zA-Z]", "");
					endNum = Integer.parseInt(edn.trim());
				}
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return endNum;
	}
	
	/**
	 * for JSP Title
	 * @param itemNameList
	 * @return int rowCount, the digits in the name of the first "empty" item
	 */
	public static int getTitleRowCount(String[] itemNameList, String[] itemDescList) {
		String tmpNum = "";
		String[] strarry = null;
		int j = 0;
		for (int i=0; i<itemDescList.length; i++) {
			if(itemDescList[i].equals("empty")) {
				// The name must contain at least one character accepted by MNumber.isNumber, or
				// Integer.parseInt throws NumberFormatException. "A12" gives 12. itemNameList must
				// be at least as long as itemDescList.
				strarry = itemNameList[i].split("");
				for(j=0; j<strarry.length; j++) {
					if(MNumber.isNumber(strarry[j])) {
						tmpNum += strarry[j];
					}
				}
				return Integer.parseInt(tmpNum);
			}
		}
		return 0;
	}
}
