/*
 * Static helpers for report-form HTML and scripts. The constants tie approval and recognition
 * states to TotReportProcess and Recog, and text-index routines find, cut, trim or hide tables and
 * rows by searching for literal lowercase tags such as "<table", "<tr" and "</table>". rowDelete
 * combines getDeleteTable, getDeleteTableEnd, getDeleteTableEndBr and getDeleteTitle, numbering
 * tables from 1 and shifting that number as earlier tables are removed. The Jericho-based methods
 * first raise the library's global default attribute error limit, which then applies to every
 * later parse in the JVM. Further helpers rewrite dform field numbers in scripts, build
 * column-like labels, and map document-state labels to indexes.
 */
package kr.co.valrolin.moumi.report;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import kr.co.valrolin.beans.entity.Recog;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.TagFilter;

import net.htmlparser.jericho.Attributes;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.OutputDocument;
import net.htmlparser.jericho.Source;

public class MReport {

	// 결재 상태
	@Deprecated
	private static final String[] prssList = {
		TotReportProcess.ACCEPT.toString(),
		TotReportProcess.REASSIGN.toString(),
		TotReportProcess.ASSIGN.toString(),
		TotReportProcess.RETURN.toString(),
		TotReportProcess.TEMP.toString(),
		TotReportProcess.APPROVE.toString(),
		TotReportProcess.COMP.toString(),
		TotReportProcess.END.toString(),
		TotReportProcess.READ.toString(),
		TotReportProcess.CANCEL.toString(),
		TotReportProcess.ALL.toString(),
		TotReportProcess.NOT_REPORT.toString(),
		TotReportProcess.NOT.toString(),
		TotReportProcess.DUMMY13.toString(),
		TotReportProcess.NOTE.toString()
	};

	@Deprecated
	public static final String[] prss = prssList;
	@Deprecated
	public static final int NOTE = TotReportProcess.NOTE.ordinal(); // 쪽지
	@Deprecated
	public static final int ACCEPT = TotReportProcess.ACCEPT.ordinal(); // 접수
	@Deprecated
	public static final int REASSIGN = TotReportProcess.REASSIGN.ordinal(); // 재배당
	@Deprecated
	public static final int ASSIGN = TotReportProcess.ASSIGN.ordinal(); // 배당
	@Deprecated
	public static final int RETURN = TotReportProcess.RETURN.ordinal(); // 반려
	@Deprecated
	public static final int TEMP = TotReportProcess.TEMP.ordinal(); // 임시보관
	@Deprecated
	public static final int APPROVE = TotReportProcess.APPROVE.ordinal(); // 승인
	@Deprecated
	public static final int COMP = TotReportProcess.COMP.ordinal(); // 완결
	@Deprecated
	public static final int END = TotReportProcess.END.ordinal(); // 종결
	@Deprecated
	public static final int READ = TotReportProcess.READ.ordinal(); // 열람
	@Deprecated
	public static final int CANCLE = TotReportProcess.CANCEL.ordinal(); // 취소
	@Deprecated
	public static final int ALL = TotReportProcess.ALL.ordinal(); // 전체
	@Deprecated
	public static final int NOT = TotReportProcess.NOT.ordinal(); // 미결재

	@Deprecated
	public static final int REPORT = 0;
	@Deprecated
	public static final int NOT_REPORT_REQ = 1;
	@Deprecated
	public static final int NOT_REPORT = 2;

	public static final int REPORT_CANCEL = 1;

	public static final int REPORT_OUT = 0;
	public static final int REPORTS_OUT = 1;
	public static final int SIM_REPORTS_OUT = 2;
	public static final int TOTAL_OUT = 3;

	/* 목록 상태 */
	public static final int ALL_LIST = ALL;
	public static final int COMP_LIST = COMP;
	/**
	 * The not-completed list uses the NOT_REPORT ordinal rather than an alias of one of the
	 * constants above.
	 */
	public static final int NOT_COMP_LIST = TotReportProcess.NOT_REPORT.ordinal();
	public static final int TEMP_LIST = TEMP;
	public static final int ACCEPT_LIST = ACCEPT;
	public static final int RETURN_LIST = RETURN;
	public static final int NOT_LIST = NOT;
	public static final int NOTE_LIST = NOTE;

	@Deprecated
	public static final String splitStr1 = "!#";
	@Deprecated
	public static final String splitStr2 = "!%";
	@Deprecated
	public static final String splitStr3 = "!`!";

	@Deprecated
	public static final String[] recog = {
		Recog.NOT_RECOG.toString(),
		Recog.PRSS.toString(),
		Recog.COMP.toString(),
		Recog.RETURN_RECOG.toString(),
		Recog.ARBITRARY.toString(),
		Recog.FINAL_RECOG.toString()
	};

	@Deprecated
	public static final int NOT_RECOG = 0;
	@Deprecated
	public static final int RECOG_PRSS = 1;
	@Deprecated
	public static final int RECOG = 2;
	@Deprecated
	public static final int RETURN_RECOG = 3;

	// 문서 형식
	public static final int HTML = 0;
	public static final int EXCEL = 1;
	public static final int HWP = 2;

	/**
	 * Returns the name at position prss, or "" for anything outside 0 to 14 (the array has 15
	 * entries), so -1 and 15 both give "".
	 */
	public static String getPrssName(int prss) {
		if (prss >= prssList.length || prss < 0) {
			return "";
		}

		// The copy holds the same strings, so the result always equals prssList[prss].
		String[] ret = new String[prssList.length];

		for (int i = 0; i < prssList.length; i++) {
			ret[i] = prssList[i];
		}

		return ret[prss];
	}

	/**
	 * [기능] tableNum 번째 table 삭제
	 */
	public static String getDeleteTable(String form, int tableNum) {
		// Each search for "<table" resumes at the previous "</table>", and each start is paired
		// with the first close after it, so a nested table closes its outer one early. For
		// tableNum 2 on "<table>a</table><table>b</table>", the second pass finds 16 and 24 and
		// the delete covers characters 16 to 31. tableNum must be at least 1 and the table must
		// exist.
		StringBuffer formBuf = new StringBuffer(form);
		String strTag = "<table";
		String endTag = "</table>";

		int strIndex = 0;
		int endIndex = 0;
		for (int i = 1; i <= tableNum; i++) {
			if (i == 1) {
				strIndex = formBuf.indexOf(strTag);
			} else {
				strIndex = formBuf.indexOf(strTag, endIndex);
			}
			endIndex = formBuf.indexOf(endTag, strIndex);

			if (i == tableNum)
				break;
		}

		// Adding endTag.length() (8) makes the delete include the whole closing tag.
		formBuf = formBuf.delete(strIndex, endIndex + endTag.length());

		return formBuf.toString();
	}

	/**
	 * [기능] 표삭제기능 [매개변수] report : 양식 내용, tableCount : table 개수, lineNum : 표별 삭제할
	 * 머리 행 수 (-1 이면 표 자체를 삭제), isRowDelete : 머리 행 삭제 여부
	 */
	protected static String rowDelete(String report, int tableCount, int rowDelType, int lineNum[],
	        boolean isRowDelete) {

		// Acts only for REPORT_CANCEL (1); any other type returns the report unchanged. lineNum
		// needs at least tableCount entries.
		if (rowDelType == REPORT_CANCEL) {
			int delLine2 = 0;
			int k = 0;
			// delLine2 counts the tables removed so far, because each removal lowers the number of
			// later tables. With lineNum {-1, 2, -1}, table 1 is deleted, two header rows go from
			// table 2 (now number 1), and table 3 is deleted as number 2 through the end-of-form
			// path.
			for (int jj = 1; jj <= tableCount; jj++) {
				if (lineNum[jj - 1] == -1) {
					// Only the last table goes through getDeleteTableEnd, followed by removal of a
					// "<br>" after the final table.
					if (jj == tableCount) {
						report = getDeleteTableEnd(report, jj - delLine2);
						report = getDeleteTableEndBr(report);
					} else {
						report = getDeleteTable(report, jj - delLine2);
					}
					delLine2++;
				} else {
					if (isRowDelete) {
						for (k = 0; k < lineNum[jj - 1]; k++) {
							report = MReport.getDeleteTitle(report, jj - delLine2);
						}

					}

					// Once any table is kept, the flag stays true, so a false argument only spares
					// the first kept table's header rows.
					isRowDelete = true;
				}

			}
		}
		return report;
	}

	/**
	 * [기능] tableNum 번째 table 삭제 [매개변수] form : 양식 문서 내용 tableNum : 삭제할 table 순번
	 */
	public static String getDeleteTableEnd(String form, int tableNum) {
		// Each next start is searched from 7 past the previous start, not from its close, and the
		// close is searched from the current start.
		int stTABLE = 0;
		int edTABLE = 0;

		stTABLE = form.indexOf("<table");
		for (int i = 1; i <= tableNum; i++) {

			edTABLE = form.indexOf("</table", stTABLE);

			if (i == tableNum)
				break;

			stTABLE = form.indexOf("<table", stTABLE + 7);
		}

		StringBuffer tmp = new StringBuffer(form);

		// The +8 covers "</table>" only when '>' directly follows "</table".
		tmp = tmp.delete(stTABLE, edTABLE + 8);

		return tmp.toString();
	}

	/**
	 * [기능] table tag 추출 [매개변수] form : 양식 문서 내용
	 */
	public static String getTableTag(String form) {
		// 테이블 태그는 대소문자를 가리지 않기때문에
		form = form.toLowerCase();

		// Lowercasing makes the search case-insensitive, but the returned text is lowercased too,
		// attribute values included. The result runs from the first "<table" up to the first "<tr"
		// after it, so it holds the opening tag plus anything before the first row.
		int stTABLE = 0;
		int edTABLE = 0;
		String tableTag = "";

		stTABLE = form.indexOf("<table");
		edTABLE = form.indexOf("<tr", stTABLE);

		tableTag = form.substring(stTABLE, edTABLE);

		return tableTag;
	}

	/**
	 * [기능] table tag 빼고 나머지 추출 [매개변수] form : 양식 문서 내용
	 */
	public static String getRemoveTableTag(String form) {
		// 테이블 태그는 대소문자를 가리지 않기때문에
		form = form.toLowerCase();

		int stTR = 0;
		String tableTag = "";

		// Everything from the first "<tr" to the end is kept, including the closing "</table>" and
		// any text after it.
		stTR = form.indexOf("<tr");
		tableTag = form.substring(stTR, form.length());

		return tableTag;
	}

	/**
	 * [기능] 테이블 타이틀 추출 [매개변수] form : 양식 문서 내용
	 */
	public static String getTitleTag(String form) {
		// 테이블 태그는 대소문자를 가리지 않기때문에
		form = form.toLowerCase();

		int stTABLE = 0;
		int edTABLE = 0;
		String tableTag = "";

		stTABLE = form.indexOf("<table");
		// The cut stops before the first "</tr>", and the closing tags are appended.
		// "<table><tr><td>a</td></tr><tr>…" becomes "<table><tr><td>a</td></tr></table>", a
		// one-row copy of the header.
		edTABLE = form.indexOf("</tr>", stTABLE);

		tableTag = form.substring(stTABLE, edTABLE);
		tableTag = tableTag + "</tr></table>";

		return tableTag;
	}

	/**
	 * [기능] 테이블 타이틀 추출 [매개변수] form : 양식 문서 내용, tableNum : 선택 표
	 */
	public static String getTitleTag(String Form, int tableNum) {
		// 테이블 태그는 대소문자를 가리지 않기때문에
		String form = Form.toLowerCase();
		// Each pass moves here to 6 past a "<table" start, so tableNum 1 uses the whole form and
		// larger values skip earlier table starts, nested ones included.
		int here = 0;
		for (int i = 1; i < tableNum; i++) {
			here = form.indexOf("<table", here);
			here = form.indexOf("<table", here);
			here = here + 6;
		}
		form = form.substring(here, form.length());
		form = getTitleTag(form);
		return form;
	}

	/**
	 * [기능] 표 뒤의 줄바꾸 삭제 [매개변수] form : 양식 문서 내용
	 */
	public static String getDeleteTableEndBr(String form) {
		int edTABLE = 0;
		int br = 0;

		edTABLE = form.lastIndexOf("</table");
		// The first "<br>" anywhere after the last "</table" is removed, not only one directly
		// after it. A match at position 0 is ignored by the br > 0 test.
		br = form.indexOf("<br>", edTABLE);

		StringBuffer result = new StringBuffer(form);

		if (br > 0) {
			result = result.delete(br, br + 4);
		}

		return result.toString();
	}

	/**
	 * [기능] jericho table 추출 [매개변수] form : 양식 문서 내용
	 */
	public static String[] geteExtractTable(String form) {
		// Sets Jericho's global default so attributes with many minor errors are still parsed.
		// This static setting affects every later Source in the JVM.
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);

		Source source = new Source(form);
		// getAllElements returns nested tables as their own entries in document order, so an inner
		// table appears both inside its outer table's text and on its own.
		List<Element> tableElements = source.getAllElements(HTMLElementName.TABLE);

		String[] tableArray = new String[tableElements.size()];
		List<String> tableList = new ArrayList<String>();
		int i = 0;

		for (Element tableElement : tableElements) {
			tableArray[i++] = tableElement.toString();
			tableList.add(tableElement.toString());
		}

		return tableArray;
	}

	/**
	 * [기능] jericho table 추출 [매개변수] form : 양식 문서 내용 formIndex : 양식문서의 문자열에
	 * 위치값
	 */
	public static String geteExtractTable(String form, int formIndex) {
		StringBuilder tmp = new StringBuilder();

		// formIndex should point at a "<table" start, and the result ends with the first
		// "</table>" at or after it, so a nested inner close ends it early.
		tmp.append(form.substring(formIndex, form.indexOf("</table>", formIndex) + 8));

		return tmp.toString();
	}

	/**
	 * [기능] table 다음 백태그 자르기 [매개변수] form : 양식 문서 내용
	 */
	public static String removeLastTableBackTag(String form) {
		String tmp = "";

		// If the form has no "</table>", lastIndexOf gives -1 and the cut keeps only the first 7
		// characters.
		tmp = form.substring(0, form.lastIndexOf("</table>") + 8);

		return tmp;
	}

	/**
	 * [기능] 두 양식의 table 비교 [매개변수] form : 이전 양식 문서 내용 sessionForm : 양식 문서 내용
	 */
	public static boolean geteExtractTable(String form, String sessionForm) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);

		// Both forms are lowercased, so tables differing only in letter case compare equal.
		form = form.toLowerCase();
		sessionForm = sessionForm.toLowerCase();

		Source source = new Source(form);
		List<Element> tableElements = source.getAllElements(HTMLElementName.TABLE);

		String[] tableArray = new String[tableElements.size()];
		boolean check = true;
		int i = 0;

		for (Element tableElement : tableElements) {
			tableArray[i++] = tableElement.toString();
		}

		source = new Source(sessionForm);
		tableElements = source.getAllElements(HTMLElementName.TABLE);

		String[] copyTableArray = new String[tableElements.size()];
		i = 0;

		for (Element tableElement : tableElements) {
			copyTableArray[i++] = tableElement.toString();
		}

		// The result is true only when both forms have the same number of tables and each pair
		// matches in order. Two forms with no tables give true.
		if (tableArray.length == copyTableArray.length) {
			for (int z = 0; z < tableArray.length; z++) {
				if (!(copyTableArray[z].equals(tableArray[z]))) {
					check = false;
					break;
				} else {
					check = true;
				}
			}
		} else {
			check = false;
		}

		return check;
	}

	/**
	 * [기능] x:err 삭제 [매개변수] form : 양식 문서 내용
	 */
	public static String getRemoveErrTable(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);

		Source source = new Source(form);
		OutputDocument outputDocument = new OutputDocument(source);
		List<Element> tdElements = source.getAllElements(HTMLElementName.TD);

		for (Element tdElement : tdElements) {
			String tableErrVal = tdElement.getAttributeValue("x:err");
			// Each x:err value is removed as literal text from the whole form,
			// not only from its cell; the emptied x:err="" attributes are dropped afterwards.
			if (tableErrVal != null) {
				form = form.replace(tableErrVal, "");
			}
		}

		// Only the double-quoted empty form is removed. A single-quoted or spaced variant stays in
		// place.
		return form.replaceAll("x:err=\"\"", "");
	}

	/**
	 * [기능] td 개수 [매개변수] form : 양식 문서 내용
	 */
	public static int getArrayCount(String form) {
		Attributes.setDefaultMaxErrorCount(Integer.MAX_VALUE);

		Source source = new Source(form);
		// Cells of nested tables count as well.
		List<Element> tdElements = source.getAllElements(HTMLElementName.TD);

		return tdElements.size();
	}

	/**
	 * [기능] table입력시 HwpToP태그 삭제 [매개변수] form : 양식 문서 내용
	 */
	public static String getHwpToP(String form) {
		String result = form;
		StringBuffer insertedForm = new StringBuffer();
		int stTDIndex = 0;
		int edTD = 0;
		int pStart = 0;
		int pEnd = 0;

		// Each pass finds a "<td", the end of its opening tag, and the next "<p" after it, then
		// copies text up to the "<p" and drops through that tag's ">". Only opening tags are
		// removed: "<td x><p class=a>t</p></td>" becomes "<td x>t</p></td>". Any tag starting
		// "<p", such as "<pre", also matches.
		while (true) {
			stTDIndex = result.indexOf("<td");
			if (stTDIndex == -1) {
				break;
			}
			edTD = result.indexOf(">", stTDIndex + 1);
			if (edTD == -1) {
				break;
			}
			pStart = result.indexOf("<p", edTD);
			if (pStart == -1) {
				break;
			}
			pEnd = result.indexOf(">", pStart + 2);
			if (pEnd == -1) {
				break;
			}
			insertedForm.append(result.substring(0, pStart));
			result = result.substring(pEnd + 1, result.length());
		}

		insertedForm.append(result);
		return insertedForm.toString();
	}

	/**
	 * [기능] 표의 itempadding, itemspacing 을 0으로 설정
	 */
	public static String getTableHtmlItem(String form) {
		StringBuffer sInserted = new StringBuffer();
		String endResult = "";

		int stTABLE = 0;
		// Both presence checks run once on the whole input, so one "itempadding" anywhere switches
		// every table to the replace branch.
		int itempadding = form.indexOf("itempadding");
		int itemspacing = form.indexOf("itemspacing");
		if (itempadding == -1) {
			while (true) {
				stTABLE = form.indexOf("<table");
				if (stTABLE == -1) {
					sInserted.append(form);
					endResult = sInserted.toString();
					break;
				}
				// The attribute goes right after the 6 characters of "<table": "<table border=1>"
				// becomes "<table itempadding=0  border=1>".
				sInserted.append(form.substring(0, stTABLE + 6));
				sInserted.append(" itempadding=0 ");
				form = form.substring(stTABLE + 6, form.length());
			}
		} else {
			// Only the value 1, bare or double-quoted, is changed to 0. Other values stay as they
			// are.
			endResult = form.replaceAll("itempadding=1", "itempadding=0").replaceAll("itempadding=\"1\"",
			        "itempadding=\"0\"");
		}
		form = endResult;

		StringBuffer insertedForm = new StringBuffer();

		// itemspacing was measured on the original form, which is valid here because the inserted
		// text never contains "itemspacing".
		if (itemspacing == -1) {
			while (true) {
				stTABLE = form.indexOf("<table");
				if (stTABLE == -1) {
					insertedForm.append(form);
					endResult = insertedForm.toString();
					break;
				}
				insertedForm.append(form.substring(0, stTABLE + 6));
				insertedForm.append(" itemspacing=0 ");
				form = form.substring(stTABLE + 6, form.length());
			}
		} else {
			endResult = form.replaceAll("itemspacing=1", "itemspacing=0").replaceAll("itemspacing=\"1\"",
			        "itemspacing=\"0\"");
		}

		return endResult;
	}

	/**
	 * [기능] 표개수 구함
	 */
	public static int getTableCount(String form) {
		int tableSu = 0;
		int fiTable = 0;

		while (true) {
			// Counts every lowercase "<table" occurrence, nested tables included. The 7-character
			// step starts the next search past the match.
			fiTable = form.indexOf("<table", fiTable);
			if (fiTable == -1) {
				break;
			}
			tableSu++;
			fiTable = fiTable + 7;
		}

		return tableSu;
	}

	/**
	 * [기능] 표안의 해드 라인 모두삭제 [매개변수] form : 양식 문서 내용 tableLine : 선택 표
	 */
	public static String getDeleteTitleAll(String form, int tableLine) {
		int fiTABLEIndex = 0;
		int scTABLEIndex = 0;

		// For tableLine n, each pass moves to the next "</table" and then to the following
		// "<table", so after n-1 passes scTABLEIndex sits 6 past the nth table start when tables
		// are not nested. For n = 1 the search starts at 0.
		for (int i = 1; i < tableLine; i++) {
			fiTABLEIndex = form.indexOf("</table", fiTABLEIndex);
			fiTABLEIndex += 7;
			scTABLEIndex = form.indexOf("<table", fiTABLEIndex);
			scTABLEIndex += 6;
		}

		int stTRIndex = form.indexOf("<tr", scTABLEIndex);
		int edTRIndex = form.indexOf("</tr>", stTRIndex);
		int stTDIndex = form.indexOf("<td", stTRIndex);

		// If there is no "<tr" or no "</tr>", fallbacks use the first "<td" or the next "<tr" as
		// the row bounds.
		if (stTRIndex == -1) {
			stTRIndex = stTDIndex;
		} else if (edTRIndex == -1) {
			if (stTRIndex > stTDIndex) {
				edTRIndex = stTRIndex + 1;
				stTRIndex = stTDIndex;
			} else {
				edTRIndex = form.indexOf("<tr", (stTRIndex + 2));
			}
		} else if ((stTRIndex != -1) && (edTRIndex != -1)) {
			if (stTRIndex > (edTRIndex + 5)) {
				stTRIndex = stTDIndex;
			}
		}

		StringBuffer tmp = new StringBuffer(form);
		// Deletion runs from the row start through "</tr>" (+5). When the bounds are not in order,
		// the form is returned unchanged.
		if (stTRIndex < edTRIndex) {
			tmp = tmp.delete(stTRIndex, edTRIndex + 5);
		}

		return tmp.toString();
	}

	/**
	 * [기능] 표안의 해드 라인삭제 [매개변수] form : 양식 문서 내용 tableLine : 선택 표
	 */
	public static String getDeleteTitle(String form, int tableLine) {
		int fiTABLEIndex = 0;
		int scTABLEIndex = 0;

		// Table positioning uses the same steps as getDeleteTitleAll. rowDelete calls this once
		// per header row, and each call removes the table's current first row.
		for (int i = 1; i < tableLine; i++) {
			fiTABLEIndex = form.indexOf("</table", fiTABLEIndex);
			fiTABLEIndex += 7;
			scTABLEIndex = form.indexOf("<table", fiTABLEIndex);
			scTABLEIndex += 6;
		}

		int stTRIndex = form.indexOf("<tr", scTABLEIndex);
		int edTRIndex = form.indexOf("</tr>", stTRIndex);
		int stTDIndex = form.indexOf("<td", stTRIndex);

		if (stTRIndex == -1) {
			stTRIndex = stTDIndex;
		} else if (edTRIndex == -1) {
			if (stTRIndex > stTDIndex) {
				edTRIndex = stTRIndex + 1;
				stTRIndex = stTDIndex;
			} else {
				edTRIndex = form.indexOf("<tr", (stTRIndex + 2));
			}
		} else if ((stTRIndex != -1) && (edTRIndex != -1)) {
			if (stTRIndex > (edTRIndex + 5)) {
				stTRIndex = stTDIndex;
			}
		}

		StringBuffer tmp = new StringBuffer(form);
		if (stTRIndex < edTRIndex) {
			tmp = tmp.delete(stTRIndex, edTRIndex + 5);
		}

		return tmp.toString();
	}

	/**
	 * [기능] 표안의 해드 라인 display:none 적져주기 [매개변수] form : 양식 문서 내용 tableLine : 선택
	 * 표 lineNum : 선택 행
	 */
	public static String getDeleteTitle2(String form, int tableLine, int lineNum) {
		int fiTABLEIndex = 0;
		int scTABLEIndex = 0;

		for (int i = 1; i < tableLine; i++) {
			fiTABLEIndex = form.indexOf("</table", fiTABLEIndex);
			fiTABLEIndex += 7;
			scTABLEIndex = form.indexOf("<table", fiTABLEIndex);
			scTABLEIndex += 6;
		}

		int stTRIndex = 0;
		int edTRIndex = 0;

		StringBuffer tmp = new StringBuffer(form);

		// The search covers only opening "<tr" tags, and edTRIndex marks the '>' ending each one.
		stTRIndex = tmp.indexOf("<tr", scTABLEIndex);
		edTRIndex = tmp.indexOf(">", stTRIndex);

		String inStr = "";
		String rowStr = "";

		// lineNum counts from 0. The row walk is not limited to the table's end, so a lineNum past
		// its last row reaches rows in a later table.
		for (int i = 0; i <= lineNum; i++) {
			if (stTRIndex < edTRIndex) {
				if (i == lineNum) {
					inStr = " style='display:none;' ";
					rowStr = tmp.substring(stTRIndex, edTRIndex);
					rowStr = TagFilter.removeStyle(rowStr);
					// Styles are stripped from the tag text before the hide style is added after
					// it: "<tr class=a>" becomes "<tr class=a style='display:none;' >". Inserting
					// inStr first and rowStr at the same index puts rowStr ahead of it.
					tmp = tmp.delete(stTRIndex, edTRIndex);
					tmp.insert(stTRIndex, inStr);
					tmp.insert(stTRIndex, rowStr);
				}
			}

			stTRIndex = tmp.indexOf("<tr", edTRIndex);
			edTRIndex = tmp.indexOf(">", stTRIndex);
		}

		return tmp.toString();
	}

	/**
	 * [기능] 표안의 해드 라인 display:none 적져주기 [매개변수] form : 양식 문서 내용 tableLine : 선택
	 * 표 lineNum : 선택 행
	 */
	public static String getDeleteTitle2All(String form, int tableLine, int lineNum) {
		int fiTABLEIndex = 0;
		int scTABLEIndex = 0;

		for (int i = 1; i < tableLine; i++) {
			fiTABLEIndex = form.indexOf("</table", fiTABLEIndex);
			fiTABLEIndex += 7;
			scTABLEIndex = form.indexOf("<table", fiTABLEIndex);
			scTABLEIndex += 6;
		}

		int stTRIndex = 0;
		int edTRIndex = 0;

		StringBuffer tmp = new StringBuffer(form);

		// Uses the same steps as getDeleteTitle2 and hides only row lineNum of the selected table.
		stTRIndex = tmp.indexOf("<tr", scTABLEIndex);
		edTRIndex = tmp.indexOf(">", stTRIndex);

		String inStr = "";
		String rowStr = "";

		for (int i = 0; i <= lineNum; i++) {
			if (stTRIndex < edTRIndex) {
				if (i == lineNum) {
					inStr = " style='display:none;' ";
					rowStr = tmp.substring(stTRIndex, edTRIndex);
					rowStr = TagFilter.removeStyle(rowStr);
					tmp = tmp.delete(stTRIndex, edTRIndex);
					tmp.insert(stTRIndex, inStr);
					tmp.insert(stTRIndex, rowStr);
				}
			}

			stTRIndex = tmp.indexOf("<tr", edTRIndex);
			edTRIndex = tmp.indexOf(">", stTRIndex);
		}

		return tmp.toString();
	}

	/**
	 * [기능] '>' 단위로 잘라 각 조각의 앞뒤 공백 제거
	 */
	public String dataInputStream(String input) {
		StringBuffer str = new StringBuffer();
		// The first hasMoreTokens splits on whitespace, but nextToken(">") switches the delimiter
		// to '>' for good. Empty pieces between adjacent '>' are dropped, and a '>' is added after
		// every piece: "<a> x <b>" becomes "<a>x <b>".
		StringTokenizer st = new StringTokenizer(input);
		while (st.hasMoreTokens()) {
			str.append(st.nextToken(">").trim());
			str.append(">");
		}

		return str.toString();
	}

	/**
	 * [기능] 문자 생성 [매개변수] startChar : 시작 문자 startCh : 필요한 인덱스
	 */
	public static String getCharMake(String startChar, char startCh) {
		if (startChar == null) {
			return null;
		}

		// Only startChar's length and first character are used. With a single letter its value is
		// ignored.
		startChar = startChar.toUpperCase();

		int su = 0;
		char preCh = 0;
		char after = 0;
		int na = 0;
		String result = "";

		if (startChar.length() == 1) {
			char st_Ch = startCh;

			// Codes below 91 are used as they are, so 'Z' (90) gives "Z". Otherwise the quotient
			// picks a prefix letter and the remainder becomes the second character's code: 182
			// gives su 2, prefix 'B', and a second character with code 0.
			su = st_Ch / 91;

			if (su == 0) {
				result = st_Ch + "";
			} else {
				preCh = (char) ((int) 'A' + su - 1);
				na = st_Ch % 91;
				after = (char) na;

				result = preCh + "" + after;
			}
		} else {
			char st_Ch = startChar.charAt(0);
			char end_Ch = startCh;

			// With a longer startChar, 'C' under "AB" gives "AC". At 91 and above, the first
			// character moves forward by su.
			su = end_Ch / 91;

			if (su == 0) {
				result = st_Ch + "" + end_Ch;
			} else {
				preCh = (char) (st_Ch + su);
				na = end_Ch % 91;
				after = (char) na;

				result = preCh + "" + after;
			}
		}

		return result;
	}

	/**
	 * [기능] 숫자 여부 확인 [매개변수] s : 검사할 문자열
	 */
	public static boolean isNum(String s) {
		try {
			// parseFloat trims whitespace and accepts forms such as "1e3", "2f", "NaN" and
			// "Infinity". A null input raises an exception that is caught, so it returns false.
			Float.parseFloat(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * [기능] 필드명을 찾습니다. [매개변수] tk : 수식값, itemNameList : 필드명 리스트
	 */
	public static int findName(String tk, String[] itemNameList) {
		// The match is exact and case-sensitive, and the first match wins.
		for (int i = 0; i < itemNameList.length; i++) {
			if (tk.equals(itemNameList[i]))
				return i;
		}

		return -1;
	}

	/**
	 * [기능] 문자 생성 [매개변수] startCharacter : 시작 문자 startCh : 필요한 인덱스
	 */
	public static String getCharacterMake(String startCharacter, char startCh) {
		if (startCharacter == null) {
			return null;
		}

		startCharacter = startCharacter.toUpperCase();

		int su = 0;
		char preCh = 0;
		char after = 0;
		int na = 0;
		String result = "";

		// The result is computed exactly as in getCharMake.
		if (startCharacter.length() == 1) {
			char st_Ch = startCh;

			su = st_Ch / 91;

			if (su == 0) {
				result = st_Ch + "";
			} else {
				preCh = (char) ((int) 'A' + su - 1);
				na = st_Ch % 91;
				after = (char) na;

				result = preCh + "" + after;
			}
		} else {
			char st_Ch = startCharacter.charAt(0);
			char end_Ch = startCh;

			su = end_Ch / 91;

			if (su == 0) {
				result = st_Ch + "" + end_Ch;

			} else {
				preCh = (char) (st_Ch + su);
				na = end_Ch % 91;
				after = (char) na;
				result = preCh + "" + after;
			}
		}

		return result;
	}

	/**
	 * [기능] 스크립트의 dform 필드 번호를 바꿔 반복 생성 [매개변수] nLineScript : 원본 script,
	 * endNumber : 시작 필드 번호, recordCount : 무시되고 8로 고정됨
	 */
	public static String getChangeAllScript(String nLineScript, int endNumber, int recordCount) {
		if (nLineScript.trim().equals("")) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		String script = "";
		int stDform = 0;
		int dot = 0;
		String preScript = "";
		recordCount = 8;
		// With recordCount forced to 8, endNumber 5 yields three copies numbered 5, 6 and 7. An
		// endNumber of 8 or more yields "".
		int count = (recordCount - endNumber);

		for (int i = 0; i < count; i++) {
			script = nLineScript;
			while (true) {
				stDform = script.indexOf("dform.");
				if (stDform == -1) {
					break;
				}
				dot = script.indexOf(".", (stDform + 6));
				if (dot == -1) {
					break;
				}
				// All digits anywhere in the name are stripped before the new number is added, so
				// "dform.amt1.value" becomes "dform.amt5.value" and "a1b2" becomes "ab5". A
				// "dform." with no later dot ends rewriting, and the rest of the copy is appended
				// unchanged.
				preScript = script.substring(stDform + 6, dot);
				preScript = preScript.replaceAll("[0-9]", "");
				sb.append(script.substring(0, stDform + 6));
				sb.append(preScript);
				sb.append(endNumber);

				script = script.substring(dot, script.length());
			}

			sb.append(script);

			endNumber++;
		}

		return sb.toString();
	}

	/**
	 * [기능] 나누는 필드 값이 0이면 결과 필드를 0으로 만드는 스크립트 생성
	 */
	public static String getDivScriptMake(String script) {
		int na = 0;
		int naForms = 0;
		int naForme = 0;
		int isNaN = 0;
		int resultNames = 0;
		int resultNamee = 0;

		String naName = "";
		String resultName = "";

		StringBuffer scriptMake = new StringBuffer();

		while (true) {
			// Each match chains in order: a "/", the first "dform.X.value" after it (the divisor),
			// a later "isNaN", and then the next "dform.Y.value" (the result). "dform.p.value /
			// dform.q.value; if(isNaN(a)) dform.r.value = 0;" produces a guard that sets r to 0
			// when q is 0.
			na = script.indexOf("/");
			if (na != -1) {
				naForms = script.indexOf("dform.", na);
				if (naForms != -1) {
					naForme = script.indexOf(".value", naForms);
					if (naForme != -1) {
						isNaN = script.indexOf("isNaN", naForme);
						if (isNaN != -1) {
							resultNames = script.indexOf("dform.", isNaN);
							if (resultNames != -1) {
								resultNamee = script.indexOf(".value", resultNames);
								if (resultNamee != -1) {
									naName = script.substring(naForms + 6, naForme);
									resultName = script.substring(resultNames + 6, resultNamee);
									// Scanning resumes at the result's ".value", so each division
									// is handled once. The loop ends at the first missing piece.
									script = script.substring(resultNamee, script.length());

									scriptMake.append("if(dform.");
									scriptMake.append(naName);
									scriptMake.append(".value == 0){\n");
									scriptMake.append("\tdform.");
									scriptMake.append(resultName);
									scriptMake.append(".value = 0;\n");
									scriptMake.append("}\n");
									continue;
								}
							}
						}
					}
				}
			}
			break;
		}

		return scriptMake.toString();
	}

	/**
	 * The labels are read from the message bundle once, when the class is initialized, so first
	 * use of MReport needs the bundle. Indexes 0 to 3 follow this order.
	 */
	public static final String[] repoStateList = new String[] {
		MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.normality"),
	    MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.unsatisfactory"),
	    MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.regular"),
	    MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.complete")
	};

	/**
	 * [기능] 생산문서 상태
	 */
	public static String getRepoState(int index) {
		// Returns null for any index outside 0 to 3.
		if (index < 0 || index >= repoStateList.length) {
			return null;
		}

		return repoStateList[index];
	}

	public static int getRepoIndex(String repoState) {
		for (int i = 0; i < repoStateList.length; i++) {
			// Exact string match against the loaded labels. A null or unknown label returns -1.
			if (repoStateList[i].equals(repoState)) {
				return i;
			}
		}

		return -1;
	}
}
