package kr.co.valrolin.beans.totsys.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.moumi.doc.table.InsertMTable;
import kr.co.valrolin.moumi.doc.table.MTableAnalysis;
import kr.co.valrolin.moumi.doc.table.item.MItem;

/**
 * 보고 작성 양식을 만든다.<br>
 * The document form gets its input fields (InsertMTable), and the data rows of each table are
 * repeated as many times as the table has rows. Row after row the input names count on like
 * spreadsheet rows (MItem.getInNameList): with one data row A3, B3 the next rows are A4, B4, A5,
 * B5, and the names of later tables move down as well. The input names, in form order, are the
 * item name list (getInItemNameList), one per cell of the report data.
 */
public class ReportRegistFormElement extends ReportFormElement
{
	/** name='...' of an input, select or textarea made by InsertMTable */
	private static final Pattern INPUT_NAME = Pattern.compile("<(?:input type='text'|select|textarea) name='([^']*)'");
	/** an item name (letters then digits) standing on its own */
	private static final Pattern NAME_TOKEN = Pattern.compile("(?<![A-Za-z0-9_])[A-Za-z]+[0-9]+(?![A-Za-z0-9_])");

	private int rowCount;
	private String[] tableRowList = null;
	private int[] tableColNumList = null;
	private StringBuffer inFormBuf = new StringBuffer();

	/**
	 * Reads the document and its items; the form is built by a later setForm.
	 */
	protected ReportRegistFormElement(TotDoc totDoc)
	{
		super(totDoc);
	}

	/**
	 * @param rowCount rows of every dynamic table (static tables get one)
	 */
	public ReportRegistFormElement(TotDoc totDoc, int rowCount)
	{
		this(totDoc, rowCount, null);
	}

	/**
	 * @param tableRows row count of each table, comma separated ("3,1")
	 */
	public ReportRegistFormElement(TotDoc totDoc, int rowCount, String tableRows)
	{
		super(totDoc);
		setForm(totDoc, rowCount, tableRows);
	}

	/**
	 * Builds the input form of totDoc's form with the given rows per table.
	 *
	 * @param rowCount rows of every dynamic table, used when tableRows is empty
	 * @param tableRows row count of each table, comma separated; when empty each dynamic table
	 *            (table type 1) gets rowCount rows and each static one a single row
	 */
	public void setForm(TotDoc totDoc, int rowCount, String tableRows)
	{
		this.rowCount = rowCount;
		String[] tableTypes = getTableTypes() == null ? new String[] {""} : getTableTypes().split(",");
		String[] rows = (tableRows == null || tableRows.trim().length() == 0) ? null : tableRows.split(",");
		int tableCount = rows == null ? tableTypes.length : rows.length;

		ItemList itemList = getItemList();
		InsertMTable inMTable = new InsertMTable();
		inMTable.convert(totDoc.getForm(), itemList, getDefItemSize());
		String inputForm = inMTable.getInputForm();
		int[] typeList = itemList.getTypeList();
		int[] tableNumList = itemList.getTableNumList();

		String[] titles = new String[tableCount];
		String[] bodies = new String[tableCount];
		String[] tails = new String[tableCount];
		List<String> templateNames = new ArrayList<String>();
		this.tableRowList = new String[tableCount];
		this.tableColNumList = new int[tableCount];

		int here = 0;
		for (int i = 0; i < tableCount; i++) {
			// Tables are cut as the report viewers cut them: each ends with its "</table>", the
			// last one takes the rest of the form.
			int end = inputForm.indexOf("</table>", here);
			end = (end == -1 || i == tableCount - 1) ? inputForm.length() : end + 8;
			String subForm = inputForm.substring(here, end);
			here = end;

			MTableAnalysis tbAnalysis = new MTableAnalysis(subForm, getTableTypeList(typeList, tableNumList, i + 1));
			titles[i] = tbAnalysis.getTitleForm();
			bodies[i] = tbAnalysis.getDataForm();
			tails[i] = tbAnalysis.getTailForm();

			Matcher m = INPUT_NAME.matcher(bodies[i]);
			while (m.find()) {
				templateNames.add(m.group(1));
				tableColNumList[i]++;
			}
			if (rows != null) {
				tableRowList[i] = rows[i].trim();
			} else {
				tableRowList[i] = (i < tableTypes.length && tableTypes[i].trim().equals("1")) ? Integer.toString(rowCount) : "1";
			}
		}

		// Names in form order: table by table, row by row.
		String[] startName = new String[templateNames.size()];
		String[] startNum = new String[templateNames.size()];
		for (int n = 0; n < startName.length; n++) {
			startName[n] = templateNames.get(n).replaceAll("[0-9]", "").trim().toUpperCase();
			startNum[n] = templateNames.get(n).replaceAll("[a-zA-Z]", "").trim();
		}
		String[] names = MItem.getInNameList(startName, startNum, tableColNumList, tableRowList);

		StringBuffer form = new StringBuffer();
		int index = 0;
		int col = 0;
		for (int i = 0; i < tableCount; i++) {
			form.append(titles[i]);
			for (int r = 0; r < Integer.parseInt(tableRowList[i]); r++) {
				Map<String, String> rename = new HashMap<String, String>();
				for (int c = 0; c < tableColNumList[i]; c++) {
					rename.put(templateNames.get(col + c), names[index++]);
				}
				form.append(renameInputs(bodies[i], rename));
			}
			form.append(tails[i]);
			col += tableColNumList[i];
		}

		int inItemCount = 0;
		for (int i = 0; i < tableCount; i++) inItemCount += tableColNumList[i];
		setInItemCount(inItemCount);
		setInItemNameList(names);
		this.inFormBuf = form;
	}

	/**
	 * Item types of table tableNum, in item order.
	 */
	private static int[] getTableTypeList(int[] typeList, int[] tableNumList, int tableNum)
	{
		int count = 0;
		for (int t = 0; t < tableNumList.length; t++) {
			if (tableNumList[t] == tableNum) count++;
		}
		int[] ret = new int[count];
		for (int t = 0, n = 0; t < tableNumList.length; t++) {
			if (tableNumList[t] == tableNum) ret[n++] = typeList[t];
		}
		return ret;
	}

	/**
	 * Replaces the item names inside the tags of a data row (input names and the script calls
	 * that name the input, e.g. showSetWin('dform.A3')); text between tags is left alone.
	 */
	private static String renameInputs(String body, Map<String, String> rename)
	{
		StringBuilder out = new StringBuilder(body.length());
		int pos = 0;
		while (true) {
			int lt = body.indexOf("<", pos);
			if (lt == -1) break;
			int gt = body.indexOf(">", lt);
			if (gt == -1) break;
			out.append(body, pos, lt);
			Matcher m = NAME_TOKEN.matcher(body.substring(lt, gt + 1));
			StringBuffer tag = new StringBuffer();
			while (m.find()) {
				String to = rename.get(m.group());
				m.appendReplacement(tag, Matcher.quoteReplacement(to == null ? m.group() : to));
			}
			m.appendTail(tag);
			out.append(tag);
			pos = gt + 1;
		}
		out.append(body.substring(pos));
		return out.toString();
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

	/**
	 * Number of input cells of the built form (all rows of all tables).
	 */
	public int getSize()
	{
		String[] names = getInItemNameList();
		return names == null ? 0 : names.length;
	}

	/**
	 * Row count of each table, as strings.
	 */
	public String[] getTableRowList()
	{
		return tableRowList == null ? null : tableRowList.clone();
	}

	/**
	 * Input cells per row of each table.
	 */
	public int[] getTableColNumList()
	{
		return tableColNumList == null ? null : tableColNumList.clone();
	}

	/**
	 * The built input form.
	 */
	public StringBuffer getInFormBuf()
	{
		return inFormBuf;
	}
}
