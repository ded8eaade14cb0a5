/*
 * Splits eight list strings on MItem.LIST_DELIM into entries of the form "num:value" and stores
 * them as parallel per-item arrays. The arrays share one index, and their length is the number of
 * name entries. Each item also gets an int type, picked by matching its description and type label
 * against message-bundle texts. toTotItemList then turns the arrays into TotItem entities for a
 * TotDoc. itemInfo must run before toTotItemList or any getter, because until then every array
 * field is null. The getters hand out element-by-element copies, so a caller cannot change the
 * stored arrays.
 */
package kr.co.valrolin.moumi.doc.table.item;

import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotItemType;
import kr.co.valrolin.beans.tosys.etc1.TotsysEtc;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MItemInfo
{
	private static final Logger LOG = LoggerFactory.getLogger(MItemInfo.class);
	
    /**
     * Position i in this and every array below describes the same item, and itemInfo replaces all
     * of them together.
     */
    private int[] itemNumList = null;

    private String[] itemNameList = null;

    private String[] itemExprList = null;
    
    private int[] itemSizeList = null;

    private String[] itemDescList = null;
    
    /**
     * Holds the raw type label after the colon; itemTypeList holds the int type derived from it.
     */
    private String[] tmpTypeList = null;
    
    private int[] itemTypeList = null;

    private int[] tableNumList = null;

    private int[] rowNumList = null;

    private int[] colNumList = null;

    /**
     * Parses the delimited "num:value" item lists into the per-item arrays.
     * @param itemNames
     * @param itemSizes
     * @param itemExprs
     * @param itemDescs
     * @param itemTypes
     * @param tableNums
     * @param colNums
     * @param rowNums
     * @param defItemSize size used when an item size is not a number
     */
    public void itemInfo(
        String itemNames,
        String itemSizes,
        String itemExprs,
        String itemDescs,
        String itemTypes,
        String tableNums,
        String colNums,
        String rowNums,
        int defItemSize)
    {
        String[] stkNames = TotsysEtc.getDeliToArr(itemNames, MItem.LIST_DELIM);
        String[] stkSizes = TotsysEtc.getDeliToArr(itemSizes, MItem.LIST_DELIM);
        String[] stkExprs = TotsysEtc.getDeliToArr(itemExprs, MItem.LIST_DELIM);
        String[] stkDesc = TotsysEtc.getDeliToArr(itemDescs, MItem.LIST_DELIM);
        String[] stkTypes = TotsysEtc.getDeliToArr(itemTypes, MItem.LIST_DELIM);
        String[] stkTableNums = TotsysEtc.getDeliToArr(tableNums, MItem.LIST_DELIM);
        String[] stkColNums = TotsysEtc.getDeliToArr(colNums, MItem.LIST_DELIM);
        String[] stkRowNums = TotsysEtc.getDeliToArr(rowNums, MItem.LIST_DELIM);
        // Only the name list sets the count. Each other list needs at least this many entries, or
        // indexing it throws ArrayIndexOutOfBoundsException, which the catch below does not
        // handle.
        int itemCount = stkNames.length;
		// kept to report the failing entries
		String strTmp1 = null;
		String strTmp2 = null;
		String strTmp3 = null;
		String strTmp4 = null;
		String strTmp5 = null;
		String strTmp6 = null;
		String strTmp7 = null;
		String strTmp8 = null;
		
        itemNumList = new int[itemCount];
        itemNameList = new String[itemCount];
        itemExprList = new String[itemCount];
        itemSizeList = new int[itemCount];
        itemDescList = new String[itemCount];
        tmpTypeList = new String[itemCount]; 
        itemTypeList = new int[itemCount];
        tableNumList = new int[itemCount];
        rowNumList = new int[itemCount];
        colNumList = new int[itemCount];        
        try {

	        for (int i = 0; i < itemCount; i++) {
				strTmp1 = stkNames[i];
				if (strTmp1.length() < Integer.MAX_VALUE) {
		            // The number is the text before the first colon, so "3:NAME" gives 3 and
		            // "NAME". An entry with no colon makes substring(0, -1) throw
		            // StringIndexOutOfBoundsException, which is reported below.
		            itemNumList[i] = MInteger.parseInt(strTmp1.substring(0, strTmp1.indexOf(":")).trim());
		            itemNameList[i] = strTmp1.substring(strTmp1.indexOf(":") + 1, strTmp1.length()).trim();
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp1 : 정수형 오버플로우_CWE-190");
				}
				strTmp2 = stkExprs[i];
				if (strTmp2.length() < Integer.MAX_VALUE) {
		            // Unlike names, a value with no colon is kept whole: indexOf gives -1, and the
		            // +1 makes the substring start at 0.
		            itemExprList[i] = strTmp2.substring(strTmp2.indexOf(":") + 1, strTmp2.length()).trim();
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp2 : 정수형 오버플로우_CWE-190");
				}
				strTmp3 = stkSizes[i];
				if (strTmp3.length() < Integer.MAX_VALUE) {
		            // A size part that is not a number falls back to defItemSize instead of
		            // failing.
		            itemSizeList[i] =
						MInteger.parseInt(strTmp3.substring(strTmp3.indexOf(":") + 1, strTmp3.length()).trim(), defItemSize);
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp3 : 정수형 오버플로우_CWE-190");
				}
				strTmp4 = stkDesc[i];
				if (strTmp4.length() < Integer.MAX_VALUE) {
		            itemDescList[i] = strTmp4.substring(strTmp4.indexOf(":") + 1, strTmp4.length()).trim();
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp4 : 정수형 오버플로우_CWE-190");
				}
				strTmp5 = stkTypes[i];
				if (strTmp5.length() < Integer.MAX_VALUE) {
		            tmpTypeList[i] = strTmp5.substring(strTmp5.indexOf(":") + 1, strTmp5.length()).trim();
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp5 : 정수형 오버플로우_CWE-190");
				}

				// The order of the tests matters. Any description other than "empty" makes the
				// item TITLE whatever its label says; only "empty" items are matched against the
				// text, figure, date and title2 labels. If nothing matches, itemTypeList[i] keeps
				// the int array default of 0.
				if(!itemDescList[i].equals("empty")) itemTypeList[i] = MItem.TITLE;  
				else if(tmpTypeList[i]!=null && 
						  tmpTypeList[i].equals(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.text"))) itemTypeList[i] = MItem.CHAR; 				
				else if(tmpTypeList[i]!=null  &&
	            	  tmpTypeList[i].equals(MoumiConfig.
						  getMessageBundle().getString("moumi.message.tot_doc.figure"))) itemTypeList[i] = MItem.INT;
				else if(tmpTypeList[i]!=null 
	                  && tmpTypeList[i].equals(MoumiConfig.
                          getMessageBundle().
                          getString("moumi.message.tot_doc.date"))) itemTypeList[i] = MItem.DATE;
				else if(tmpTypeList[i]==null||
					tmpTypeList[i].equals(MoumiConfig.
			          getMessageBundle().getString("moumi.message.tot_doc.title2"))){ 
				  // A title2 label, or no label at all, marks the item as a title and blanks its
				  // description.
				  itemTypeList[i] = MItem.TITLE;
				  itemDescList[i]="";
				}
				strTmp6 = stkTableNums[i];
				if (strTmp6.length() < Integer.MAX_VALUE) {
		            tableNumList[i] = MInteger.parseInt(strTmp6.substring(strTmp6.indexOf(":") + 1, strTmp6.length()).trim());
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp6 : 정수형 오버플로우_CWE-190");
				}
				strTmp7 = stkRowNums[i];
				if (strTmp7.length() < Integer.MAX_VALUE) {
		            rowNumList[i] = MInteger.parseInt(strTmp7.substring(strTmp7.indexOf(":") + 1, strTmp7.length()).trim());
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp7 : 정수형 오버플로우_CWE-190");
				}
				strTmp8 = stkColNums[i];
				if (strTmp8.length() < Integer.MAX_VALUE) {
		            colNumList[i] = MInteger.parseInt(strTmp8.substring(strTmp8.indexOf(":") + 1, strTmp8.length()).trim());
				} else {
					LOG.debug("MItemInfo itemInfo() strTmp8 : 정수형 오버플로우_CWE-190");
				}
	        }
		} catch (StringIndexOutOfBoundsException sioobe) {
			// The message joins the entries read so far, to show where parsing stopped. Lists not
			// yet reached in the failing row still show the previous row's entries, or null if the
			// first row failed.
			throw new StringIndexOutOfBoundsException(strTmp1 + ", " + strTmp2 + ", " + strTmp3 + ", " + strTmp4 + ", " 
				+ strTmp5 + ", " + strTmp6 + ", " + strTmp7 + ", " + strTmp8);
		}
    }

	
	/**
	 * Builds one TotItem per parsed item, in parse order. Each int value is cast to short, so a
	 * number outside -32768..32767 wraps; 40000, for example, becomes -25536.
	 */
	public List<TotItem> toTotItemList(TotDoc totDoc) {
		List<TotItem> totItemList = new ArrayList<TotItem>();
		for (int i=0; i<this.itemNumList.length; i++) {
			TotItem totItem = new TotItem(totDoc, this.itemNameList[i]);
			totItem.setNum((short)this.itemNumList[i]);
			totItem.setExpr(this.itemExprList[i]);
			totItem.setInputSize((short)this.itemSizeList[i]);
			totItem.setDescription(this.itemDescList[i]);
			// Maps the stored int type back to the enum.
			totItem.setType(TotItemType.asTotItemType(this.itemTypeList[i]));
			totItem.setTableNum((short)this.tableNumList[i]);
			totItem.setRowNum((short)this.rowNumList[i]);
			totItem.setColNum((short)this.colNumList[i]);
			
			totItemList.add(totItem);
		}
		
		return totItemList;
	}


    /**
     * @return copy of int[]
     */
    public int[] getItemNumList()
    {
		// Copied element by element, so changing the returned array leaves this object's state as
		// it is.
		int[] ret = new int[this.itemNumList.length];
		for(int i=0; i<this.itemNumList.length; i++) {
			ret[i] = this.itemNumList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of String[]
     */
    public String[] getItemNameList()
    {
		// Only the array is copied; it holds the same String references.
		String[] ret = new String[this.itemNameList.length];
		for(int i=0; i<this.itemNameList.length; i++) {
			ret[i] = this.itemNameList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of String[]
     */
    public String[] getItemExprList()
    {
		String[] ret = new String[this.itemExprList.length];
		for(int i=0; i<this.itemExprList.length; i++) {
			ret[i] = this.itemExprList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of int[]
     */
    public int[] getItemSizeList()
    {
		// Holds the parsed sizes, including any defItemSize fallbacks.
		int[] ret = new int[this.itemSizeList.length];
		for(int i=0; i<this.itemSizeList.length; i++) {
			ret[i] = this.itemSizeList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of String[]
     */
    public String[] getItemDescList()
    {
		// Holds the descriptions after classification, so title2 and unlabelled items show ""
		// here.
		String[] ret = new String[this.itemDescList.length];
		for(int i=0; i<this.itemDescList.length; i++) {
			ret[i] = this.itemDescList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of String[]
     */
    public String[] getTmpTypeList()
    {
		// Holds the raw labels as parsed, before they were turned into int types.
		String[] ret = new String[this.tmpTypeList.length];
		for(int i=0; i<this.tmpTypeList.length; i++) {
			ret[i] = this.tmpTypeList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of int[]
     */
    public int[] getItemTypeList()
    {
		// Holds the int types chosen in itemInfo, not the raw labels.
		int[] ret = new int[this.itemTypeList.length];
		for(int i=0; i<this.itemTypeList.length; i++) {
			ret[i] = this.itemTypeList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of int[]
     */
    public int[] getTableNumList()
    {
		int[] ret = new int[this.tableNumList.length];
		for(int i=0; i<this.tableNumList.length; i++) {
			ret[i] = this.tableNumList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of int[]
     */
    public int[] getRowNumList()
    {
		int[] ret = new int[this.rowNumList.length];
		for(int i=0; i<this.rowNumList.length; i++) {
			ret[i] = this.rowNumList[i];
		}
		
        return ret;
    }

    /**
     * @return copy of int[]
     */
    public int[] getColNumList()
    {
		// Holds the values parsed from the column list, unchanged.
		int[] ret = new int[this.colNumList.length];
		for(int i=0; i<this.colNumList.length; i++) {
			ret[i] = this.colNumList[i];
		}
        return ret;
    }

}
