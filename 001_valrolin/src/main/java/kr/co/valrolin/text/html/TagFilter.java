package kr.co.valrolin.text.html;

import java.util.List;
import java.util.Map;

import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;

import net.htmlparser.jericho.Attributes;
import net.htmlparser.jericho.CharacterReference;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.OutputDocument;
import net.htmlparser.jericho.Source;

/**
 * HTML filtering class
 */
public class TagFilter {
	/**
	 * Convert ' to &#39;
	 * @param form
	 * @return
	 */
	public static String convertSingle(String form) {
		form = form.replaceAll("'", "&#39;");
		return form;
	}

	/**
	 * Remove blank p tags in tables
	 * @param form
	 * @return
	 */
	public static String getConvertForm(String form) {
		StringBuilder reportBuf = new StringBuilder();
		int stTable = 0;
		int edTable = 0;

		int here = 0;
		while (true) {
			stTable = form.indexOf("<table", edTable);
			if (stTable == -1){
				// 8 is the length of "</table>", so edTable + 8 is the first character after a
				// table. Text after the last table is copied only when some remains.
				if(here == 0){
					reportBuf.append(form);
				} else if(edTable+8 < form.length()){
					reportBuf.append(form.substring(edTable + 8, form.length()));
				}
				break;
			} else {
				// here acts as a first-pass flag: only the first prefix is copied from index 0.
				if (here == 0) {
					reportBuf.append(form.substring(here, stTable));
					here++;
				} else {
					here = edTable + 8;
					reportBuf.append(form.substring(here, stTable));
				}
				edTable = form.indexOf("</table>", stTable);
				if (edTable != -1) {
					// Only the table segments go through removeBlankPara. Text outside tables is
					// copied unchanged.
					reportBuf.append(removeBlankPara(form.substring((stTable), edTable + 8)));
				} else
					break;
			}
		}
		return reportBuf.toString();
	}

	/**
	 * Remove p tags if there is no text within 'p'
	 * @param form
	 * @return
	 */
	public static String removeBlankPara(String form) {
		if (MString.isNull(form)) return "";
		// This is a static setting, so it applies to every Source parsed afterwards in the
		// process, not only this one.
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);
		
		// Remove all p tags with only &nbsp;, space, CR, LF, halfwidth/fullwidth space. 
		List<Element> pElements = source.getAllElements("p");
		for (Element pElement : pElements) {
			// Extract character of 'p' tag 
			// getTextExtractor().setConvertNonBreakingSpaces(true).toString: When character entities are extracted, a non-breaking space is converted to a regular space character
			if (MString.isNull(pElement.getTextExtractor().setConvertNonBreakingSpaces(true).toString())) outputDocument.remove(pElement);
		}
		return outputDocument.toString();
	}

	/**
	 * Remove height of table tag
	 * @param form
	 * @return
	 */
	public static String removeTableHeight(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);
		List<Element> tableElements = source.getAllElements("table");
		for (Element tableElement : tableElements) {
			Attributes tableAttributes = tableElement.getAttributes();
			// The map returned by replace rewrites this element's attributes in the output when it
			// is changed.
			Map<String, String> attributesMap = outputDocument.replace(tableAttributes, false);
			if (tableAttributes.get("height") != null) attributesMap.remove(tableAttributes.get("height").getName());
		}
		return outputDocument.toString();
	}

	/**
	 * Remove xml namespace
	 * @param form Html document
	 * @return
	 */
	public static String removeXmlNamepace(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);
		List<Element> pElements = source.getAllElements("p");
		for (Element pElement : pElements) {
			// The whole paragraph is removed when its text holds this Office namespace
			// declaration.
			if (pElement.getTextExtractor().toString().contains("<?xml:namespace prefix = o ns = \"urn:schemas-microsoft-com:office:office\" />")) {
				outputDocument.remove(pElement);
			}
		}
		return outputDocument.toString();
	}

	/**
	 * Quotation check
	 * @param form Html document
	 * @return true:ok false:false
	 */
	public static boolean quotationCheckForm(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		boolean check = true;
		String tdString = "";
		Source source = new Source(form);
		List<Element> tdElements = source.getAllElements("td");
		for (Element tdElement : tdElements) {
			tdString = tdElement.getTextExtractor().toString();
			// indexOf == 0 means the cell text begins with a quote. The first such cell returns
			// false.
			if (tdString.indexOf("\"") == 0 || tdString.indexOf("'") == 0) {
				check = false;
				break;
			}
		}
		return check;
	}

	/**
	 * Base filtering
	 * @param form
	 * @return
	 */
	public static String baseFilter(String form) {
		form = removeGarbage(form); // Remove garbage before < tag. 		
		form = excelTailDelete(form);
		form = TagFilter.removePre(form);
		// Filter that convert the SUM calculation formula of excel form into spaces
		form = TagFilter.excelSumSuTextToSpace(form);
		form = HtmlUtil.addTABLE(form); // Add tags to Table.
		form = HtmlUtil.addTR(form);
		return form;
	}
		
	/**
	 * Whole filtering
	 * @param form
	 * @return
	 */
	public static String filter(String form) {
		form = removeGarbage(form); 
		form = excelTailDelete(form);
		form = TagFilter.removePre(form);
		form = TagFilter.excelSumSuTextToSpace(form); //엑셀양식의 SUM계산수식을 공백으로 변환시키는 필터
		form = TagFilter.removeHeight(form);
		form = TagFilter.removeWidth(form);

		form = HtmlUtil.addTABLE(form); // Add tags to Table. 
		form = HtmlUtil.addTR(form);
		form = TagFilter.setBorder(form, 1);
		return form;
	}
	
	public static String severeFilter(String form) {
		// Style blocks go first so their contents do not survive the tag deletions that follow.
		// makeTD runs last, on the flattened markup.
		form = MString.delete(form, "<style", "</style>");
		form = MString.delete(form, "<span", ">");
		form = removeSpan(form);
		form = MString.convert(form, "<p", ">", "<p>");
		form = MString.delete(form, "</p", ">");
		form = removeCRLF(form);
		form = makeTD(form);
		return form;
	}

	public static String severeFilter2(String form) {
		
		form = MString.delete(form, "background:", ";");
		form = MString.delete(form, "bgcolor", " ");
		return form;
	}
	
	public static String borderFilter(String form) {
		
		return form;

	}

	/**
	 * Remove style attributes of td tags
	 * @param form
	 * @return
	 */
	public static String excelBorderFilter(String form) {
		int stTD = 0;
		int edTD = 0;
		StringBuffer editForm = new StringBuffer();
		stTD = form.indexOf("<td", stTD);
		edTD = form.indexOf(">", stTD + 1);
		while (stTD > -1 && edTD > -1) {
			editForm.append(form.substring(0, stTD));
			// From here form starts at the current "<td", and edTD is relative to it.
			form = form.substring(stTD);
			edTD = form.indexOf(">");

			int stStyle = form.indexOf("style=");
			// The +7 skips past `style="`, so edStyle is the closing quote of the value.
			int edStyle = form.indexOf("\"", stStyle + 7);
			if (stStyle > -1 && edStyle > -1 && stStyle < edTD && edStyle < edTD) {
				editForm.append(form.substring(0, stStyle));
				form = form.substring(edStyle + 1);
			}
			// Search past the current position so the loop advances to the next td
			stTD = form.indexOf("<td", 1);

		}
		editForm.append(form);

		return editForm.toString();
	}

	public static String pFilter(String form) {
		form = MString.delete(form, "<p", ">");
		form = MString.delete(form, "</p", ">");
		return form;
	}

	public static String excelBaseFilter(String form) {
		form = removeGarbage(form);
		form = excelTailDelete(form);
		form = TagFilter.removePre(form);

		form = HtmlUtil.addTABLE(form);
		form = HtmlUtil.addTR(form);
		form = TagFilter.setBorder(form, 1);
		return form;
	}

	/**
	 * whole filtering
	 * @param form
	 * @return
	 */
	public static String printFilter(String form) {
		form = TagFilter.removeHeight(form);
		form = TagFilter.removeWidth(form);
		return form;
	}

	/**
	 * Exclude under the <![if supportMisalignedColumns]> tag, which occurs in the excel form
	 * @param form
	 * @return
	 */
	public static String excelTailDelete(String form) {
		String startStr = "<![if supportmisalignedcolumns]>";
		String endStr = "<![endif]>";
		return MString.delete(form, startStr, endStr);
	}

	/**
	 * set border tag of table
	 * @param form form description
	 * @param border border
	 * @return
	 */
	public static String setBorder(String form, int border) {
		return setBorder(new StringBuffer(form), border);
	}

	/**
	 * set border tag of table
	 * @param form form description
	 * @param border border
	 * @return
	 */
	public static String setBorder(StringBuffer form, int border) {

		String strTag = "<table";
		String endTag = ">";
		int strIndex = form.indexOf(strTag);
		int endIndex = form.indexOf(endTag, strIndex);

		String strWidth = "width=";
		String endWidth = " ";
		int strWidthIndex = -1;
		int endWidthIndex = -1;
		if (strIndex != -1 && endIndex != -1) {
			String tmpTableTag = form.substring(strIndex, endIndex);
			// The first table tag decides the style for the whole document: a width= followed by a
			// space selects the HWP form, and anything else selects the Excel form.
			strWidthIndex = tmpTableTag.indexOf(strWidth);
			endWidthIndex = tmpTableTag.indexOf(endWidth, strWidthIndex);
		}
		if (strWidthIndex != -1 && endWidthIndex != -1) {
			return setBorderHWP(form, border);
		}
		return setBorderExcel(form, border);
	}

	/**
	 * set border tag of EXCEL
	 * @param form
	 * @param border
	 * @return
	 */
	public static String setBorderExcel(StringBuffer form, int border) {
		return setBorderExcel(form.toString(), border);
	}

	/**
	 * set border tag of EXCEL
	 * @param form
	 * @param border
	 * @return
	 */
	public static String setBorderExcel(String form, int border) {
		String strTag = "<table";
		String endTag = ">";
		String inTag = "<table cellspacing=0 cellpadding=0 width='100%' border=" + border + ">";
		return MString.convert(form, strTag, endTag, inTag);
	}

	/**
	 * set border tag of HWP
	 * @param form
	 * @param border
	 * @return
	 */
	public static String setBorderHWP(String form, int border) {
		return setBorderHWP(new StringBuffer(form), border);
	}

	/**
	 * set border tag of HWP
	 * @param form
	 * @param border
	 * @return
	 */
	public static String setBorderHWP(StringBuffer form, int border) {
		String strTag = "<table";
		String endTag = ">";
		String inTag = "<table cellspacing=0 cellpadding=0 border=" + border + " width=";

		int strIndex = form.indexOf(strTag);
		int endIndex = form.indexOf(endTag, strIndex);

		String strWidth = "width=";
		String endWidth = " ";

		int strWidthIndex = 0;
		int endWidthIndex = 0;

		String tmpTableTag = "";
		String width = "";

		while (strIndex != -1 && endIndex != -1) {
			tmpTableTag = form.substring(strIndex, endIndex);
			strWidthIndex = tmpTableTag.indexOf(strWidth);
			endWidthIndex = tmpTableTag.indexOf(endWidth, strWidthIndex);

			if (strWidthIndex != -1 && endWidthIndex != -1) {
				// Everything from "<table" up to, but not including, '>' is replaced, so only the
				// width value survives. Example: <table width=600 border=0> becomes <table
				// cellspacing=0 cellpadding=0 border=1 width=600>. A width with no space after it
				// inside the tag leaves the tag unchanged.
				form.delete(strIndex, endIndex);
				width = tmpTableTag.substring(strWidthIndex + strWidth.length(), endWidthIndex);
				form.insert(strIndex, inTag + width);
			}
			strIndex = form.indexOf(strTag, endIndex);
			endIndex = form.indexOf(endTag, strIndex);
		}
		return form.toString();
	}

	/**
	 * Convert blank 'td' contents into a nonbreaking space
	 * @param form
	 * @return
	 */
	public static String convertSpace(String form) {
		if (MString.isNull(form)) return form;
		return convertSpace(new StringBuffer(form));
	}

	/**
	 * Convert blank 'td' contents into a nonbreaking space
	 * @param form
	 * @return
	 */
	public static String convertSpace(StringBuffer form) {
		String strTag = "<td";
		String strTag2 = ">";
		String endTag = "</td>";
		String inTag = "&nbsp;";

		int strIndex = -1;
		int endIndex = -1;

		String tmpStr = "";
		while (true) {
			// On the first pass endIndex is -1, which indexOf treats as 0.
			strIndex = form.indexOf(strTag, endIndex);
			if (strIndex == -1) break;
			strIndex = form.indexOf(strTag2, strIndex);
			strIndex = strIndex + strTag2.length();
			endIndex = form.indexOf(endTag, strIndex);

			tmpStr = form.substring(strIndex, endIndex);
			if (tmpStr.trim().equals("")) {
				form.delete(strIndex, endIndex);
				form.insert(strIndex, inTag);
				// endIndex shifts by the length change. Three spaces replaced by &nbsp; move it 3
				// to the right.
				endIndex = endIndex + inTag.length() - tmpStr.length();
			}
		}

		return form.toString();
	}

	/**
	 * Add nowrap tag in 'td' tag
	 * @param form
	 * @return
	 */
	public static String convertTD(String form) {
		form = form.replaceAll("<td", "<td nowrap");
		return form;
	}

	/**
	 * Convert '</p>' tag into '<br>' tag
	 * @param form
	 * @return
	 */
	public static String convertP(String form) {
		form = form.replaceAll("</p>", "<br>");
		return form;
	}

	/**
	 * Convert <p>&nbsp;</p> to a space
	 * @param form
	 * @return
	 */
	public static String convertPAll(String form) {
		form = form.replaceAll("<p>&nbsp;</p>", " ");
		return form;
	}

	/**
	 * Convert special characters into character units to use in javascript 
	 * @param form
	 * @return
	 */
	public static String convertMeta(String form) {
		// Order matters: & is encoded last, so the &#40; and &#41; made above are double-encoded
		// and then collapsed back. "(" becomes &#40;, then &&#35;40;, then &#38;&#38;#35;40;, and
		// finally &#40; again.
		form = form.replaceAll("'", "`");
		form = form.replaceAll("\"", "``");
		form = form.replaceAll("<", "&lt;");
		form = form.replaceAll(">", "&gt;");
		// replaceAll takes a regex, so the parentheses must be escaped.
		form = form.replaceAll("\\(", "&#40;");
		form = form.replaceAll("\\)", "&#41;");
		form = form.replaceAll("#", "&#35;");
		form = form.replaceAll("&", "&#38;");
		form = form.replaceAll("&#38;&#38;#35;40;", "&#40;");
		form = form.replaceAll("&#38;&#38;#35;41;", "&#41;");

		return form;
	}

	/**
	 * Undo the conversion of ConvertMeta method
	 * @param form
	 * @return
	 */
	public static String unconvertedMeta(String form) {
		form = form.replaceAll("&lt;", "<");
		form = form.replaceAll("&gt;", ">");
		// In a replaceAll replacement a backslash escapes the next character, so "\\(" inserts a
		// literal "(".
		form = form.replaceAll("&#40;", "\\(");
		form = form.replaceAll("&#41;", "\\)");
		form = form.replaceAll("&#35;", "#");
		form = form.replaceAll("&#38;", "&");
		while (form.indexOf("&&#35;40;") != -1 || form.indexOf("&&#35;41;") != -1) {
			form = form.replaceAll("&&#35;40;", "(");
			form = form.replaceAll("&&#35;41;", ")");

		}
		return form;
	}

	/**
	 * Remove closing span tags
	 * @param form
	 * @return
	 */
	public static String removeSpan(String form) {
		form = form.replaceAll("</span>", "");
		return form;
	}

	/**
	 * Replace the word style with "hh"
	 * @param form
	 * @return
	 */
	public static String removeStyle(String form) {
		// This replaces every occurrence, including text content and longer words such as
		// max-height, not only attributes.
		form = form.replaceAll("style", "hh");
		return form;
	}

	/**
	 * Replace the word height with "hh"
	 * @param form
	 * @return
	 */
	public static String removeHeight(String form) {
		form = form.replaceAll("height", "hh");
		return form;
	}

	/**
	 * Replace the word width with "hh"
	 * @param form
	 * @return
	 */
	public static String removeWidth(String form) {
		form = form.replaceAll("width", "hh");
		return form;
	}

	/**
	 * Change CRLF into a space
	 * @param form
	 * @return
	 */
	public static String removeCRLF(String form) {
		form = form.replaceAll("\r\n", " ");
		return form;
	}

	/**
	 * Remove garbages before < tag
	 * @param form
	 * @return
	 */
	public static String removeGarbage(String form) {
		String strTag = "<";
		String endTag = ">";
		int strIndex = form.indexOf(strTag);
		int endIndex = form.indexOf(endTag);
		// Only text before the first '>' is dropped, and only when that '>' comes before any '<'.
		// "x> <table>" becomes " <table>". Input with no '<' is left as it is.
		if (endIndex >= 0) {
			if (endIndex < strIndex) {
				form = form.substring(endIndex + endTag.length());
			}
		}
		return form;
	}

	public static String removeTRContent(String from) {
		String strTag = "<tr";
		String endTag = ">";
		String inTag = "<tr>";

		return MString.convert(from, strTag, endTag, inTag);
	}

	/**
	 * Convert 'td' tag
	 * @param form
	 * @return
	 */
	public static String makeTD(String form) {
		int strIndex = 0;
		int endIndex = 0;

		int count = 0;
		String startStr = "<td";
		String endStr = ">";

		String tdOld = "";
		String tdNew = "";

		StringBuffer string = new StringBuffer(form);

		while (true) {
			strIndex = string.indexOf(startStr, strIndex);
			endIndex = string.indexOf(endStr, strIndex);

			if (strIndex == -1 || endIndex == -1) break;

			tdOld = string.substring(strIndex, endIndex + endStr.length());
			string = string.delete(strIndex, endIndex + endStr.length());

			if (MString.isWidthORHeightORColsORRowsORSum(tdOld)) tdNew = newMakeTD(tdOld);
			else
				tdNew = "<td>";

			string = string.insert(strIndex, tdNew);
			count++;
			// Moving one past the inserted '<' makes the next search find the following td, not
			// the one just written.
			strIndex++;
		}
		return string.toString();
	}

	/**
	 * Convert 'td' tag
	 * @param tdOld
	 * @return
	 */
	public static String newMakeTD(String tdOld) {
		String newMakeTD = "<td ";
		String tmp = "";

		int stRowspan = 0;
		int stColspan = 0;
		int stWidth = 0;
		int stHeight = 0;
		int stSum = 0;

		int space = 0;

		tdOld = tdOld.replaceAll("'", "");
		tdOld = tdOld.replaceAll("\"", "");

		stRowspan = tdOld.indexOf("rowspan", stRowspan);
		stColspan = tdOld.indexOf("colspan", stColspan);
		stWidth = tdOld.indexOf("width=", stWidth);
		stHeight = tdOld.indexOf("height=", stHeight);
		stSum = tdOld.indexOf("x:fmla=", stSum);

		// The checks are > 0 because index 0 is the '<' of "<td".
		if (stWidth > 0) {
			space = tdOld.indexOf(" ", stWidth);
			if (space != -1) {
				tmp = tdOld.substring(stWidth, space);
				newMakeTD += tmp + " ";
			} else {
				space = tdOld.indexOf(">", stWidth);
				if (space != -1) {
					tmp = tdOld.substring(stWidth, space);
					newMakeTD += tmp + " ";
				} else
					System.err.println(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.falseTable"));
			}
		}
		if (stHeight > 0) {
			space = tdOld.indexOf(" ", stHeight);
			if (space >= 0) {
				tmp = tdOld.substring(stHeight, space);
				newMakeTD += tmp + " ";
			} else {
				space = tdOld.indexOf(">", stHeight);
				if (space >= 0) {
					tmp = tdOld.substring(stHeight, space);
					newMakeTD += tmp + " ";
				} else
					System.err.println(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.falseTable"));
			}
		}

		if (stRowspan > 0) {
			space = tdOld.indexOf(" ", stRowspan);
			if (space >= 0) {
				tmp = tdOld.substring(stRowspan, space);
				newMakeTD += tmp + " ";
			} else {
				space = tdOld.indexOf(">", stRowspan);
				if (space >= 0) {
					tmp = tdOld.substring(stRowspan, space);
					newMakeTD += tmp + " ";
				} else
					System.err.println(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.falseTable"));
			}
		}

		if (stColspan > 0) {
			space = tdOld.indexOf(" ", stColspan);
			if (space >= 0) {
				tmp = tdOld.substring(stColspan, space);
				newMakeTD += tmp + " ";
			} else {
				space = tdOld.indexOf(">", stColspan);
				if (space >= 0) {
					tmp = tdOld.substring(stColspan, space);
					newMakeTD += tmp + " ";
				} else
					System.err.println(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.falseTable"));
			}
		}

		if (stSum > 0) {
			space = tdOld.indexOf(" ", stSum);
			if (space >= 0) {
				tmp = tdOld.substring(stSum, space);
				tmp = insertQu(tmp);
				newMakeTD += "x:num " + tmp + " ";
			} else {
				space = tdOld.indexOf(">", stSum);
				if (space >= 0) {
					tmp = tdOld.substring(stSum, space);
					tmp = insertQu(tmp);
					newMakeTD += "x:num " + tmp + " ";
				} else
					System.err.println(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.falseTable"));
			}
		}

		newMakeTD += ">";

		return newMakeTD;
	}

	public static String insertQu(String tmp) {
		// Index 7 is just after "x:fmla=", so "x:fmla==SUM(A1)" becomes x:fmla="=SUM(A1)". Input
		// shorter than 7 characters makes insert throw.
		StringBuffer tmpbuf = new StringBuffer(tmp);
		tmpbuf.insert(7, "\"");

		return tmpbuf.toString() + "\"";
	}

	/**
	 * Remove pre tags
	 * @param form
	 * @return
	 */
	public static String removePre(String form) {
		int hwp2002 = form.indexOf("hwp 2002");
		int hwp97 = form.indexOf("hwpw 97");
		int hwpWordian = form.indexOf("hwp wordian");
		// The checks are > 0, so a marker at index 0 does not count.
		if (hwp2002 > 0 || hwp97 > 0 || hwpWordian > 0) {
			form = form.replaceAll("<pre> <br></pre>", " ");

		}
		return form;
	}

	/**
	 * Position of the excel calculation formula (x:fmla=)
	 * @param form
	 * @return
	 */
	public static int getSumSusig(String form) {
		return form.indexOf("x:fmla=");
	}

	/**
	 * Position of the combo box marker ($$)
	 * @param form
	 * @return
	 */
	public static int getComboBox(String form) {
		return form.indexOf("$$");
	}

	/**
	 * Remove unbreaking spaces
	 * @param html
	 * @return
	 */
	public static String nbspConvert(String html) {
		return html.replaceAll("&nbsp;", " ");
	}

	/**
	 * When excel sum calculation (x:fmla=) formula occurs, move occurring text to space
	 * @param sData
	 * @return
	 */
	private static String excelSumSuTextToSpace(String sData) {
		int findSum = 0;
		int findTextTd_st = 0;
		int findTextTd_end = 0;
		StringBuffer tmp = new StringBuffer();

		// Each pass cuts sData at the "</td>" it found, so searching from 0 always moves forward.
		// Example: <td x:fmla="=A1+B1">30</td> becomes <td x:fmla="=A1+B1"> </td>.
		while (true) {
			findSum = sData.indexOf("x:fmla=");

			if (findSum == -1) break;

			findTextTd_st = sData.indexOf(">", findSum);
			if (findTextTd_st == -1) break;

			findTextTd_end = sData.indexOf("</td>", findTextTd_st);
			if (findTextTd_end == -1) break;

			tmp.append(sData.substring(0, findTextTd_st + 1));

			tmp.append(" ");

			sData = sData.substring(findTextTd_end, sData.length());
		}

		tmp.append(sData);

		return tmp.toString();
	}

	/**
	 * Build the javascript item list from combo box markers ($$ITEM$$) in td tags
	 * @param sData
	 * @return
	 */
	public static String excelComboBoxImport(String sData) {
		int stTD = 0;
		int edTD = 0;
		int index = -1;
		int find$$_st = 0;
		int find$$_ed = 0;
		int tdEnd = 0;
		int span_st = 0;
		int span_ed = 0;

		String tdContext = null;
		String endResult = null;

		// index is the 0-based ordinal of every td scanned, and it becomes the array slot in the
		// generated javascript, so itemExprList positions follow td order even for cells without a
		// marker.
		StringBuffer str = new StringBuffer();
		String tmp = "";

		while (true) {
			stTD = sData.indexOf("<td", stTD + 1);
			if (stTD == -1) break;
			index++;

			edTD = sData.indexOf(">", stTD);

			if (edTD == -1) break;

			tdEnd = sData.indexOf("</td", edTD);

			if (tdEnd == -1) break;

			tdContext = sData.substring(edTD + 1, tdEnd);

			span_st = tdContext.indexOf("<span");

			if (span_st != -1) {
				span_ed = tdContext.indexOf(">", span_st + 2);
				tmp = tdContext.substring(0, span_st);
				tmp += tdContext.substring(span_ed + 1, tdContext.length());
				tdContext = tmp;
			}

			// Only the text between the first pair of $$ is used. A cell with an opening $$ but
			// no closing one is skipped.
			find$$_st = tdContext.indexOf("$$");
			if (find$$_st != -1) {
				find$$_ed = tdContext.indexOf("$$", find$$_st + 2);
				if (find$$_ed == -1) continue;

				endResult = tdContext.substring(find$$_st + 2, find$$_ed);
				endResult = endResult.toUpperCase();

				str.append("itemExprList[");
				str.append(index);
				str.append("] = '");
				str.append(escapeJsString(endResult));
				str.append("';  itemDescList[");
				str.append(index);
				str.append("] = 'empty'; ");
			}
		}

		return str.toString();
	}

	/**
	 * Escape a value for use inside a single-quoted javascript string
	 * @param value
	 * @return
	 */
	private static String escapeJsString(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				out.append(String.format("\\u%04X", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * When select or radio button occurs, remove text between tags
	 * @param sData
	 * @return
	 */
	public static String tdTextToSpace(String sData) {
		int stTD = 0;
		int edTD = 0;
		int find$$_st = 0;
		int tdEnd = 0;
		String tdContext = null;
		StringBuffer sInsertedData = new StringBuffer();

		while (true) {
			stTD = sData.indexOf("<td", stTD + 1);

			if (stTD == -1) break;
			edTD = sData.indexOf(">", stTD);
			if (edTD == -1) break;

			tdEnd = sData.indexOf("</td", edTD);
			if (tdEnd == -1) break;

			tdContext = sData.substring(edTD + 1, tdEnd);

			find$$_st = tdContext.indexOf("$$");

			if (find$$_st != -1) {

				sInsertedData.append(sData.substring(0, edTD + 1));

				sInsertedData.append(" ");

				// The remainder starts with "</td" and stTD is reset, so the next search from
				// index 1 skips that '<'. Every cell containing $$ ends up holding a single space.
				sData = sData.substring(tdEnd, sData.length());
				stTD = 0;
			}
		}
		sInsertedData.append(sData);
		return sInsertedData.toString();

	}

	/**
	 * Convert broken table tags into standard html
	 * @param s
	 * @return
	 */
	public static String tagFilter(String s) {

		String temp = s;

		temp = temp.replaceAll("<>", "");
		temp = temp.replaceAll("<t>", "<td>");
		temp = temp.replaceAll("<<td>", "<td>");
		temp = temp.replaceAll("</>", "");
		temp = temp.replaceAll("</t>", "</td>");
		temp = temp.replaceAll("</td>>", "</td>");
		// Every </td> gets a <td> appended. The next two lines drop the duplicate it causes before
		// an existing cell ("</td><td><td>b" becomes "</td><td>b") and the empty cell before </tr>
		// ("<td>a</td><td></tr>" becomes "<td>a</td></tr>").
		temp = temp.replaceAll("</td>", "</td><td>");
		temp = temp.replaceAll("<td><td", "<td");
		temp = temp.replaceAll("</td><td></tr>", "</td></tr>");
		temp = temp.replaceAll("<tbody>", "");
		temp = temp.replaceAll("</tbody>", "");

		return temp;
	}

	/**
	 * convert width tag or style
	 * add cursor:hand when cell occurs
	 * @param form html document
	 */
	public static String widthConvert(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);

		List<Element> tableElements = source.getAllElements("table");
		for (Element tableElement : tableElements) {
			Attributes tableAttributes = tableElement.getAttributes();
			Map<String, String> tableAttributesMap = outputDocument.replace(tableAttributes, false);
			String tableWidthCheck = tableElement.getAttributeValue("width");
			String tableStyleVal = tableElement.getAttributeValue("style");
			// Width moves into style as points and the width attribute is blanked. The tr and td
			// loops use the whole source, so each table revisits every row and cell in the
			// document.
			if (tableStyleVal != null && tableWidthCheck != null) {
				tableAttributesMap.put("style", tableStyleVal + "; width:" + tableWidthCheck + "pt");
				tableAttributesMap.put("width", "");
			}

			List<Element> trElements = source.getAllElements("tr");
			for (Element trElement : trElements) {
				Attributes trAttributes = trElement.getAttributes();
				Map<String, String> trAttributesMap = outputDocument.replace(trAttributes, false);
				String trWidthCheck = trElement.getAttributeValue("width");
				String trStyleVal = trElement.getAttributeValue("style");
				if (trStyleVal != null) {
					trAttributesMap.put("style", trStyleVal + "; width:" + trWidthCheck + "pt");
					trAttributesMap.put("width", "");
				}

				List<Element> tdElements = source.getAllElements("td");
				for (Element tdElement : tdElements) {
					Attributes tdAttributes = tdElement.getAttributes();
					Map<String, String> tdAttributesMap = outputDocument.replace(tdAttributes, false);
					String tdWidthCheck = tdElement.getAttributeValue("width");
					String styleVal = tdElement.getAttributeValue("style");
					if (styleVal != null) {
						tdAttributesMap.put("style", styleVal + "; width:" + tdWidthCheck + "pt; cursor: hand; height=0");
						tdAttributesMap.put("width", "");
					}
				}
			}
		}

		return CharacterReference.decode(outputDocument.toString());
	}

	/**
	 * Delete the content of the num-th td
	 * @param form
	 * @param num
	 * @return
	 */
	public static String deleteTdText(String form, int num) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);

		int i = 0;
		List<Element> tdElements = source.getAllElements("td");
		for (Element tdElement : tdElements) {
			// num is 0-based. Only the content is removed and the td tags stay. An out-of-range
			// num changes nothing beyond the final decode.
			if (i++ == num) outputDocument.remove(tdElement.getContent());
		}

		return CharacterReference.decode(outputDocument.toString());
	}

	/**
	 * Replace all occurrences of from with to
	 * 
	 * @param htm
	 * @param from
	 * @param to
	 * @return
	 */
	public static StringBuilder replace(StringBuilder htm, String from, String to) {
		int fromIndex = 0;

		while (true) {
			// Searching from 0 each time means `to` must not contain `from`, or the loop never
			// ends.
			fromIndex = htm.indexOf(from);
			if (fromIndex == -1) break;
			htm = htm.replace(fromIndex, fromIndex + from.length(), to);
		}
		return htm;
	}
	/**
	 * 빈 font 태그와 빈  p  태그를 제거한다.
	 * @param htmlSource
	 * @return
	 */
	public static String removeGarbageElements(String htmlSource) {
		Source source = new Source(htmlSource);
		source.fullSequentialParse();
		OutputDocument outputDocument = new OutputDocument(source);

		List<Element> fontElements = source.getAllElements("font");
		// Both lists are taken before any removal, so removing a font element does not change
		// which p elements are checked.
		List<Element> pElements = source.getAllElements("p");
		for (Element fontElement : fontElements) {
			String textInTag = fontElement.getTextExtractor().toString().trim();
			textInTag = textInTag.replaceAll("\u3000", ""); // Remove full width spaces
			if (textInTag.equals("")) outputDocument.remove(fontElement);
		}
		for (Element pElement : pElements) {
			String textInTag = pElement.getTextExtractor().toString().trim();
			// U+3000 is the full-width space, so a paragraph holding only such spaces counts as
			// empty.
			textInTag = textInTag.replaceAll("\u3000", "");
			int startIndex = textInTag.indexOf("<?xml:namespace");
			if (startIndex > -1) {
				int endIndex = textInTag.indexOf("/>", startIndex);
				endIndex += 2;
				String tmp1 = textInTag.substring(0, startIndex);
				String tmp2 = textInTag.substring(endIndex);
				textInTag = tmp1 + tmp2;
			}
			if (textInTag.equals("")) outputDocument.remove(pElement);
		}
		return outputDocument.toString();
	}

	
}
