/*
 * Reads the item values of a submitted report form and turns them into JavaScript and hidden-input
 * text for a page that shows the form again. The constructors pass the document and row layout to
 * the superclass, then call setInsertForm. It collects one value per item in the order of
 * getInItemNameList, shifting values when a row was deleted or added, and runs them through
 * MReportData.getReportData. It then escapes each value for a single-quoted JavaScript string and
 * appends one entry per item to each of four buffers, which the getters return until initDes
 * clears them.
 */
package kr.co.valrolin.beans.totsys.report;

import javax.servlet.http.HttpServletRequest;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.moumi.report.MReportData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynaReportRegister extends ReportRegistFormElement implements ReportRegister {

	private static Logger LOG = LoggerFactory
			.getLogger(DynaReportRegister.class);

	/**
	 * One "modifyForm.<name>.value=dform.<name>.value;" line per item, so the client copies every
	 * value from one form into the other.
	 */
	private StringBuilder addJSBuf;
	private StringBuilder inDataJSBuf;
	private StringBuilder hiddenDataBuf;
	private StringBuilder insertInputCellName;

	/**
	 * The delRow branch splits and parses this comma list, so that mode needs the value passed to
	 * the four-argument constructor.
	 */
	private String tableRows = "";

	public DynaReportRegister(HttpServletRequest req, TotDoc totDoc,
			int rowCount) {
		super(totDoc, rowCount);
		setInsertForm(req);
	}

	/**
	 * 양식작성 DynaReportRegister
	 *
	 * @param req request carrying the entered item values
	 * @param totDoc form document
	 * @param rowCount row count
	 * @param tableRows comma separated row counts per table
	 */
	public DynaReportRegister(HttpServletRequest req, TotDoc totDoc,
			int rowCount, String tableRows) {
		super(totDoc, rowCount, tableRows);
		this.tableRows = tableRows;
		this.setInsertForm(req);
	}

	/**
	 * modifyMode: delRow or addRow, otherwise every item is read as is
	 */
	private void setInsertForm(HttpServletRequest req) {
		// tables is the 1-based number of the table whose row count changed; the second argument
		// of each MInteger.parseInt call is the fallback value.
		int delRowNum = MInteger.parseInt(req.getParameter("delRowNum"), 1);
		String modifyMode = req.getParameter("modifyMode");
		String tables = req.getParameter("tables");
		int addRowNum = MInteger.parseInt(req.getParameter("addRowNum"),0);

		this.addJSBuf = new StringBuilder(1024);
		this.inDataJSBuf = new StringBuilder(1024);
		this.hiddenDataBuf = new StringBuilder(1024);
		this.insertInputCellName = new StringBuilder(1024);

		int nameIndex = 0;
		// One slot per item of the current layout, filled in the same order as getInItemNameList.
		String[] inData = new String[this.getSize()];

		if (modifyMode != null && modifyMode.equals("delRow")) {
			// delRowNum is 1-based, row positions below are 0-based
			delRowNum = delRowNum - 1;

			// rebuild the form with one more row in the affected table to read the old item names
			StringBuilder tmpRows = new StringBuilder(1024);
			// The changed table gets its old row count back, for example "2,3" with tables=2
			// becomes "2,4", so the rebuilt form lists the names that were on the page before the
			// delete.
			String[] tmpRowsList = this.tableRows.split(",");
			tmpRowsList[Integer.parseInt(tables) - 1] = Integer
					.toString(Integer.parseInt(tmpRowsList[Integer
							.parseInt(tables) - 1]) + 1);
			for (int tmpR = 0; tmpR < tmpRowsList.length; tmpR++) {
				if (tmpR == 0)
					tmpRows.append(tmpRowsList[tmpR]);
				else {
					tmpRows.append(",");
					tmpRows.append(tmpRowsList[tmpR]);
				}
			}
			this.setForm(this.getTotDoc(), this.getRowCount(), tmpRows
					.toString());
			// idx counts kept values and nameIndex counts names walked, so skipping the deleted
			// row shifts later values up. For "2,3" with 3 columns in table 2, the 18 names minus
			// 3 skipped fill exactly the 15 slots.
			int idx = 0;
			int here = 0;
			for (int i = 0; i < this.getTableRowList().length; i++) {
				for (int stp = 0; stp < Integer.parseInt(this.getTableRowList()[i]); stp++) {
					for (int p = here; p < here + this.getTableColNumList()[i]; p++) {
						if (!(stp == delRowNum && Integer.parseInt(tables) - 1 == i)) {
							inData[idx] = Encoder.toJava(req
									.getParameter(this.getInItemNameList()[nameIndex]));
							idx++;
						}
						nameIndex++;
					}
				}
				here += this.getTableColNumList()[i];
			}
			// Restores the real layout so that names and getSize match tableRows in the escaping
			// loop below.
			this.setForm(this.getTotDoc(), this.getRowCount(), this.tableRows);

		} else if (modifyMode != null && modifyMode.equals("addRow")) {
			int idx = 0;
			int here = 0;
			for (int i = 0; i < this.getTableRowList().length; i++) {
				for (int stp = 0; stp < Integer.parseInt(this.getTableRowList()[i]); stp++) {
					for (int p = here; p < here + this.getTableColNumList()[i]; p++) {
						// In the grown table, the last addRowNum rows are new and start empty,
						// while earlier rows keep their own names.
						if (Integer.parseInt(tables) - 1 == i) {
							if (stp < Integer.parseInt(this.getTableRowList()[i])
									- addRowNum) {
								inData[idx] = Encoder.toJava(req
										.getParameter(this.getInItemNameList()[nameIndex]));
							} else {
								inData[idx] = "";
							}
						} else if (Integer.parseInt(tables) - 1 < i) {
							// items after the grown table were submitted under names shifted by addRowNum
							String inx = this.getInItemNameList()[nameIndex];
							String inxA = "";
							int inxN = 0;
							int inxD = 0;
							// Finds the first digit and lowers the numeric suffix by addRowNum,
							// for example "item12" with addRowNum 3 becomes "item9".
							for (int pi = 0; pi < inx.length(); pi++) {
								if (inx.charAt(pi) >= '0' && inx.charAt(pi) <= '9') {
									inxD = pi;
									break;
								}
							}
							inxA = inx.substring(0, inxD);
							inxN = Integer.parseInt(inx.substring(inxD))
									- addRowNum;
							inx = inxA + Integer.toString(inxN);
							inData[idx] = Encoder.toJava(req
									.getParameter(inx));
						} else {
							inData[idx] = Encoder.toJava(req
									.getParameter(this.getInItemNameList()[nameIndex]));
						}
						idx++;
						nameIndex++;
					}
				}
				here += this.getTableColNumList()[i];
			}
		} else {
			// Without a modify mode, each value is read under its own name.
			for (int r = 0; r < this.getSize(); r++) {
				inData[r] = Encoder.toJava(req
						.getParameter(this.getInItemNameList()[nameIndex]));
				nameIndex++;
			}
		}

		inData = MReportData.getReportData(inData,
				this.getItemList().getTypeList(), this.getTableColNumList(),
				this.getTableRowList());

		int index = 0;
		for (int c = 0; c < this.getSize(); c++) {
			// Backslashes are doubled first so the backslashes added by later steps are not
			// doubled again. Quotes become backticks because values end up inside '...'. "\r\n"
			// becomes the two characters \n, and the "<" escape keeps "</script>" out of the
			// script text.
			inData[c] = inData[c].replace("\\", "\\\\");
			inData[c] = inData[c].replaceAll("'", "`");
			inData[c] = inData[c].replaceAll("\r\n", "\\\\n");
			inData[c] = inData[c].replace("\n", "\\n").replace("\r", "\\r")
					.replace("<", "\\x3C");

			// 클라이언트에서 서버로 회신시 데이터
			this.inDataJSBuf.append("dform.").append(
					this.getInItemNameList()[index]).append(".value='").append(
					inData[c]).append("';\n");

			// 클라이언트에서 서버로 데이터 송부시 데이터
			this.addJSBuf.append("modifyForm.").append(
					this.getInItemNameList()[index]).append(".value=dform.")
					.append(this.getInItemNameList()[index]).append(".value;\n");

			// 클라이언트에서 서버로 회신된 데이터
			this.hiddenDataBuf.append("<input type='hidden' name='").append(
					this.getInItemNameList()[index]).append("' value=''>\n");

			// Comma-separated item names, with no leading comma.
			if (c == 0) {
				this.insertInputCellName.append(this.getInItemNameList()[index]);
			} else {
				this.insertInputCellName.append(",").append(
						this.getInItemNameList()[index]);
			}
			index++;
		}
	}

	public String getInsertForm() {
		return this.getInFormBuf().toString();
	}

	public String getAddJavaScript() {
		return this.addJSBuf.toString();
	}

	public String getInDataJavaScript() {
		return this.inDataJSBuf.toString();
	}

	public String getHiddenData() {
		return this.hiddenDataBuf.toString();
	}

	public String getInsertInputCellName() {
		return this.insertInputCellName.toString();
	}

	/**
	 * Releases the four buffers; their getters must be called before this, while getInsertForm
	 * still works.
	 */
	public void initDes() {
		this.insertInputCellName = null; // 클라이언트에서 서버로 회신되는 데이터(Hidden) 객체명
		this.hiddenDataBuf = null;// 클라이언트에서 서버로 회신되기전 데이터
		this.inDataJSBuf = null;// 클라이언트에서 서버로 회신되기전 데이터
		this.addJSBuf = null; // 송부문서를 위해 상신양식에 쓰여진 데이터 Clone
	}
}
