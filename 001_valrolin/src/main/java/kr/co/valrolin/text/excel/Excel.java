/*
 * Builds and edits Excel-readable HTML tables with the Jericho parser. getHeader and getTail wrap
 * table markup in an HTML page declaring the Office namespaces, and setCellTypes marks td cells as
 * numbers or strings. The increaseFmlaAll overloads and modifyFmlaAll walk table rows and hand
 * each x:fmla value to modifyFmla, which adds a row offset to every cell reference using the two
 * patterns. Each parsing method first raises Jericho's global attribute error limit, then writes
 * its changes through an OutputDocument so untouched markup keeps its parsed form.
 */
package kr.co.valrolin.text.excel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.doc.table.item.MItem;

import net.htmlparser.jericho.Attributes;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.OutputDocument;
import net.htmlparser.jericho.Source;

public class Excel {
	public static String getHeader(){
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" xmlns:x=\"urn:schemas-microsoft-com:office:excel\" xmlns=\"http://www.w3.org/TR/REC-html40\">\n");
		strbuf.append("<head>\n");
		strbuf.append("<meta http-equiv=Content-Type content=\"text/html; charset=ks_c_5601-1987\">\n");
		strbuf.append("<meta name=ProgId content=Excel.Sheet>\n");
		strbuf.append("<meta name=Generator content=\"Microsoft Excel 10\">\n");
		strbuf.append("</head>\n");
		strbuf.append("<body>\n");
		return strbuf.toString();
	}
	public static String getTail(){
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("</body>");
		strbuf.append("</html>");
		return strbuf.toString();
	}
	/**
	 * Matches a cell name such as A1 or BC12. The lookahead rejects a name whose digits run on
	 * into another digit or "(", so a function name like LOG10( is not taken for a cell.
	 */
	private final static Pattern PATTERN_MS_CELL_NAME = Pattern.compile("[a-zA-Z]+[0-9]+(?![0-9(])");
	/**
	 * Picks the row digits out of a matched cell name.
	 */
	private final static Pattern PATTERN_MS_CELL_ROW_NAME = Pattern.compile("(?<=[a-zA-Z]+)[0-9]+");

	public static String setCellTypes(String form, int[] typeList) {
		// The default error count is a static Jericho setting, so raising it here applies to every
		// later parse in the process.
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source=new Source(form);
		OutputDocument outputDocument=new OutputDocument(source);
		List<Element> tdElements=source.getAllElements("td");
		Iterator<Element> it = tdElements.iterator();
		// Cells are matched to typeList by document order across all tables; cells past the end of
		// typeList are left unchanged.
		for(int tdNum = 0; it.hasNext()&&tdNum<typeList.length; tdNum++) {
			Element tdElement=it.next();
			Attributes tdAttributes=tdElement.getAttributes();
			// Changes to the returned map are written into the output; false keeps the attribute
			// names' case.
			Map<String,String> attributesMap=outputDocument.replace(tdAttributes,false);
			if(typeList[tdNum]==MItem.INT) {
				// A numeric cell gets its visible text, with all spaces removed, as its x:num
				// value; for example " 1 000 " gives "1000".
				attributesMap.put("x:num",tdElement.getTextExtractor().toString().replaceAll(" ","").trim());
			} else {
				// Any other type adds x:str with a null value.
				attributesMap.put("x:str", null);
			}
		}
		return outputDocument.toString();
	}
	/**
	 * A mod of 0 makes modifyFmlaAll derive each row's shift from line breaks in earlier rows.
	 */
	public static String adjustFmlaToExcel(String form) {
		return modifyFmlaAll(form, 0);
	}
	/**
	 * For one table the interval also serves as the increment, so with interval 3 the rows after
	 * the offset move by 0, 0, 0, 3, 3, 3, 6 and so on.
	 */
	public static String increaseFmlaAll(String form, int offset, int interval) {
		return increaseFmlaAll(form, new int[]{offset}, new int[]{interval}, new int[]{interval});
	}
	public static String increaseFmlaAll(String form, int offset, int interval, int increment) {
		return increaseFmlaAll(form, new int[]{offset}, new int[]{interval}, new int[]{increment});
	}
	public static String increaseFmlaAll(String form, int[] offset, int[] interval) {
		return increaseFmlaAll(form, offset, interval, interval);
	}
	/**
	 * The arrays are copied because offset entries are counted down while skipping rows, which
	 * leaves the caller's arrays intact. Only the first offset.length tables are handled, and
	 * interval and increment need at least as many entries. An interval of 0 throws
	 * ArithmeticException on the division.
	 */
	public static String increaseFmlaAll(String form, final int[] _offset, final int[] _interval, final int[] _increment) {
		int[] offset = new int[_offset.length];
		int[] interval = new int[_interval.length];
		int[] increment = new int[_increment.length];
		System.arraycopy(_offset, 0, offset, 0, _offset.length);
		System.arraycopy(_interval, 0, interval, 0, _interval.length);
		System.arraycopy(_increment, 0, increment, 0, _increment.length);
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);
		List<Element> tableElements = source.getAllElements("table");
		Iterator<Element> tableIterator = tableElements.iterator();
		for(int tableNum = 0; tableIterator.hasNext()&&tableNum<offset.length; tableNum++) {
			Element tableElement = tableIterator.next();
			int j=0;
			// getAllElements also returns rows of any table nested inside this one.
			List<Element> trElements = tableElement.getAllElements("tr");
			for(Element trElement: trElements) {
				// The first offset[tableNum] rows keep their formulas and are not counted in j.
				if(offset[tableNum]>0) {
					offset[tableNum]--;
					continue;
				}
				List<Element> tdElements = trElement.getChildElements();
				for(Element tdElement: tdElements) {
					Attributes tdAttributes = tdElement.getAttributes();
					Map<String, String> attributesMap = outputDocument.replace(tdAttributes, false);
					String fmla = tdElement.getAttributeValue("x:fmla");
					if(fmla!=null) {
						// Integer division groups rows. With offset 1, interval 2 and increment 5,
						// the second and third rows are left alone, the fourth and fifth shift by
						// 5 and the next two by 10.
						fmla = modifyFmla(fmla, increment[tableNum]*(j/interval[tableNum]));
						attributesMap.put("x:fmla", fmla);
					}
				}
				j++;
			}
		}
		return outputDocument.toString();
	}
	public static String modifyFmlaAll(String form, int mod) {
		// Empty input, as MString.isNull decides, gives "".
		if(MString.isNull(form)) return "";
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);
		Source source=new Source(form);
		OutputDocument outputDocument=new OutputDocument(source);
		int sumBrCnt=0;
		int sumPCnt=0;
		List<Element> trElements=source.getAllElements("tr");
		for(Element trElement:trElements) {
			int maxBrCnt=0;
			int maxPCnt=0;
			List<Element> tdElements=trElement.getChildElements();
			for(Element tdElement:tdElements) {
				Attributes tdAttributes=tdElement.getAttributes();
				Map<String,String> attributesMap=outputDocument.replace(tdAttributes,false);
				String fmla=tdElement.getAttributeValue("x:fmla");
				if(fmla!=null) {
					// While a row's cells are read, sumBrCnt and sumPCnt hold only earlier rows. A
					// nonzero mod shifts every formula equally, while 0 shifts by the extra lines
					// counted above.
					fmla=modifyFmla(fmla, mod==0?(sumBrCnt+sumPCnt):mod);
					attributesMap.put("x:fmla", fmla);
				}
				int brCnt=tdElement.getAllElements("br").size();
				int pCnt=tdElement.getAllElements("p").size();
				// A cell's first p element adds no line, so only further ones count. For example,
				// a row whose tallest cell has 2 br and another cell with 3 p adds 2+2, shifting
				// all later rows by 4.
				if(pCnt>0)pCnt--;
				maxBrCnt=brCnt>maxBrCnt?brCnt:maxBrCnt;
				maxPCnt=pCnt>maxPCnt?pCnt:maxPCnt;
			}
			sumBrCnt+=maxBrCnt;
			sumPCnt+=maxPCnt;
		}
		return outputDocument.toString();
	}
	/**
	 * For example, "=A9+B10" with increment 1 works as follows. A9 becomes A10, which lengthens
	 * the text by one, so B10, found at 4 in the original text, is rewritten at 5, giving
	 * "=A10+B11".
	 */
	public static String modifyFmla(String fmla, int increment) {
		Matcher cellMatcher=PATTERN_MS_CELL_NAME.matcher(fmla);
		int fmlaLength=fmla.length();
		int currCellPos=-1;
		while(cellMatcher.find()) {
			String cellName=cellMatcher.group();
			// The match position is moved by the length change of the earlier rewrites, so only
			// this reference is rewritten.
			currCellPos=cellMatcher.start()+fmla.length()-fmlaLength;
			Matcher rowMatcher=PATTERN_MS_CELL_ROW_NAME.matcher(cellName);
			while(rowMatcher.find()) {
				String rowName=(Integer.parseInt(rowMatcher.group())+increment)+"";
				fmla=fmla.substring(0, currCellPos)+cellName.replaceAll("[0-9]+", rowName)+fmla.substring(currCellPos+cellName.length());
				currCellPos+=cellName.replaceAll("[0-9]+", rowName).length();
			}
		}
		return fmla;
	}
	/**
	 * Renames both attributes to x:x by plain text replacement across the whole form, including
	 * any cell text containing those words.
	 */
	public static String removeFmla(String form) {
		form=form.replaceAll("x:fmla","x:x");
		return form.replaceAll("x:num","x:x");
	}
}
