/*
 * Builds the HTML header block for a saved report. A first table shows the document label from the
 * message bundle, the document name and the report ID in brackets. A second table of ruled rows
 * shows the department, reporter, submission time and attachment. The document, department,
 * reporter and attachment names pass through escapeHtml first.
 */
package kr.co.valrolin.moumi.report;

import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.Moumi;

/**
 * <pre>
 * 보고서 저장 시 사용되는 title 정보를 만드는 Class
 * </pre>
 */
public class SaveReport {
	/**
	 *	보고서 저장시 사용되는 title 정보를 기록하는 METHOD,
	 *
	 *
	 * @param docName - 보고서 이름
	 * @param repDocID - 보고서 ID
	 * @param deptName - 보고자 기관
	 * @param userName - 보고자 이름
	 * @param regDate - 보고서 제출일
	 * @param viewFileName - 첩부 파일
	 * @return title HTML
	 */
	public static String getTitle(String docName,
			Long repDocID,
			String deptName,
			String userName,
			String regDate ,
			String viewFileName){
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		strbuf.append("\t<tr>\n");
		strbuf.append("\t\t<td height=25>\n");
		strbuf.append("\t\t<font size=2 color=orange face=\"굴림\"><b>"+Moumi.getMessageBundle().getString("moumi.message.tot_doc")+"명 : </b></font>\n");
		strbuf.append("\t\t<font size=2 color=#000000 face=\"굴림\"><b>"+escapeHtml(docName)+"</b></font>\n");
		// String concatenation renders a null repDocID as "[null]".
		strbuf.append("\t\t<font size=2 color=orange face=\"굴림\"><b>"+"["+repDocID+"]"+"</b></font></td>\n");
		strbuf.append("\t\t<td  align=right valign=bottom><font size=3></td> \n");
		strbuf.append("\t</tr>\n");
		strbuf.append("\t<tr width=\"100%\"><td height=2 bgcolor=#FFFFFF colspan=3></td></tr>\n");
		strbuf.append("</table>\n");

		strbuf.append("<table border=0 width=100% bgcolor='#FFFFFF' cellspacing=\"0\" cellpadding=\"0\">\n");
		strbuf.append("\t<tr width=\"100%\"><td height=1 bgcolor=#CCCCCC colspan=3></td></tr>\n");
		strbuf.append("\t<tr width=\"100%\"><td height=2 bgcolor=#FFFFFF colspan=3></td></tr>\n");
		strbuf.append("\t<tr width=\"100%\"><td height=1 bgcolor=#CCCCCC colspan=3></td></tr>\n");
		strbuf.append("\t<tr>\n");

		strbuf.append("\t\t<td>\n");
		strbuf.append("\t\t<b>기관/부서명 : </b>\n");
		// A null name comes back null from escapeHtml, and StringBuffer.append then writes the
		// text "null".
		strbuf.append(escapeHtml(deptName));
		strbuf.append("\t\t</td>\n");
		strbuf.append("\t\t<td  align=right valign=bottom><font size=3></td> \n");
		strbuf.append("\t</tr>\n");
		strbuf.append("\t<tr width=\"100%\">\n");
		strbuf.append("\t\t<td width=280 valign=top>\n");
		strbuf.append("\t\t\t<b>보 고 자 : </b>");
		strbuf.append(escapeHtml(userName));
		strbuf.append("</a><br>\n");
		strbuf.append("\t\t\t<b>제출시각 : </b>");
		strbuf.append(regDate);
		strbuf.append("<br>\n");
		// When MString.isNull holds for viewFileName, the fixed text 없음 is shown in place of a
		// file name.
		if(MString.isNull(viewFileName))strbuf.append("\t\t\t<b>첩부파일 : </b>"+"없음"+"\n");
		else {
			strbuf.append("\t\t\t<b>첩부파일 : </b>");
			strbuf.append(escapeHtml(viewFileName));
			strbuf.append("\n");
		}
		strbuf.append("\t\t</td>\t\t\t\t\n");
		strbuf.append("\t\t<td align=right>&nbsp;</td>\t\t\t\t\n");
		strbuf.append("\t</tr>\n");
		strbuf.append("\t<tr nowrap width=\"100%\"><td height=2 bgcolor=#FFFFFF colspan=3></td></tr>\n");
		strbuf.append("\t<tr nowrap width=\"100%\"><td height=1 bgcolor=#CCCCCC colspan=3></td></tr>\n");
		strbuf.append("\t<tr nowrap width=\"100%\"><td height=5 bgcolor=#FFFFFF colspan=3></td></tr>\n");
		strbuf.append("</table>\n");
		return strbuf.toString();
	}

	/**
	 * Replaces & < > " and ' with entities and copies every other character. Example: "A&B<1>"
	 * becomes "A&amp;B&lt;1&gt;". Null input returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		// The capacity is only a starting size, and the buffer grows as entities lengthen the
		// text.
		StringBuffer sb = new StringBuffer(s.length());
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

}
