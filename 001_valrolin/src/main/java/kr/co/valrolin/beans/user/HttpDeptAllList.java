/*
 * Serves a page for reviewing and deselecting departments. GET and POST both go through doPost,
 * which reads comma-separated department IDs, user entries and a top department ID from the
 * request, strips angle brackets and ampersands, and hands them to getRightCheckList. That method
 * asks DeptList for every department ID under the top ID and adds the ones not already chosen to
 * the ID list. It then looks up a display name for each through DeptView and builds a script block
 * plus a checkbox form. The script's setList, movelist, AllSelect and AllCancel functions report
 * the selection back to the parent frame.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDeptAllList extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(HttpDeptAllList.class);
	
	private static final long serialVersionUID = 1L;

	/**
	 *  GET 방식 처리 로직
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		// Delegates so both request methods produce the same page.
		this.doPost(req, res);
	} // end of doGet()
	
	/**
	 *  POST 방식 처리 로직
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		// The content type is set before getWriter so the writer encodes its output as euc-kr.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		req.getParameter("partID"); // 부서 ID
		String nameList = req.getParameter("nameList"); // 이름 목록
		nameList = Encoder.toJava(nameList);
		String idList = req.getParameter("idList"); // ID 목록
		String uidList = req.getParameter("uidList"); // 사용자 ID 목록
		String topID = req.getParameter("topid"); // 톱 ID
		req.getParameter("selectType"); // 선택 타입

		// 특수기호 제거
		String filtered_nameList = nameList.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
		// Commas are kept in the ID and user ID lists because getRightCheckList splits both on
		// commas. They are removed only from the name list and the top ID.
		String filtered_idList = idList.replaceAll("<","").replaceAll(">","").replaceAll("&","");
		String filtered_uidList = uidList.replaceAll("<","").replaceAll(">","").replaceAll("&","");
		String filtered_topID = topID.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");

        LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptAllList.doPost() filtered_nameList={}, Not Test", filtered_nameList);
        LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptAllList.doPost() filtered_idList={}, Not Test", filtered_idList);
        LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptAllList.doPost() filtered_uidList={}, Not Test", filtered_uidList);
        LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptAllList.doPost() filtered_topID={}, Not Test", filtered_topID);
        out.println(this.getRightCheckList(
                filtered_nameList,
                filtered_idList, 
                filtered_uidList, 
                filtered_topID));
	} // end of doPost()

	/**
	 * Returns the whole page for the given selection. The name argument is replaced by names
	 * looked up per ID, so the caller's name list never reaches the output.
	 */
	private String getRightCheckList(String name, String id, String uid, String topID) {
		StringBuffer strbuf=new StringBuffer();
		String[] arrayName=null;
		DeptView deptView=new DeptView();
		DeptList deptList=new DeptList();
		String[] arrayID=id.split(",");
		String[] arrayUID=uid.split(",");
		int count=0;
		int ucount=0;
		int change=0;

		// Splitting an empty string yields one empty element, so "" would otherwise count as one
		// ID. For id="" count stays 0; for id="D1,D2" count is 2.
		if (!id.equals("") && id !=null) {
			if (arrayID.length > 0)
				count = arrayID.length;
		} else {
			count=0;
		}

        if (!uid.equals("") && uid !=null) {
            if (arrayUID.length > 0)
                ucount = arrayUID.length;
        } else {
            ucount=0;
        }

		if ( topID != null) {
			int allCount=0;
			String[] allList=null;

			// The query must run before getCount and getIDList are read, because both are read
			// from this same DeptList instance.
			deptList.executeIDList(topID);
			allCount=deptList.getCount();
			allList=deptList.getIDList();

			if (allCount > 0) {
				// Each department under the top ID is appended to id only if it is neither already
				// in the selected ID list nor named by a user entry.
				for (int i=0; i < allCount; i++) {
					int same=0;
					for (int j=0; j < count; j++) {
						if (arrayID[j].equals(allList[i])) {
							same=1;
							break;
						}
					}
					if (same==0) {
						int isEquals=0;
						String[] tmp=null;
						for (int j=0; j < ucount; j++) {
							// Each user entry is split on "/" and its second part is compared with
							// the department ID; for "u7/D10", tmp[1] is "D10". A match keeps that
							// department out of the ID list and sets change, which later adds an
							// alert to the page.
							if (arrayUID.length > j)
								tmp=arrayUID[j].split("/");
							if (tmp.length > 1) {
								if (tmp[1].equals(allList[i])) {
									isEquals=1;
									change=1;
									break;
								}
							}
						}

						if ( isEquals == 0) {
							if (id != null && !id.equals("")) {
								id += "," + allList[i];
							} else {
								id = allList[i].toString();
							}
						}
					}
				}
			}

			// Re-split after appending, so count and arrayID now cover the merged list that the
			// form and scripts index.
			arrayID=id.split(",");

			name = null;

			// Each ID costs one DeptView query, and its label is the part name and name joined by
			// a hyphen, e.g. "Sales-Team A". Labels are comma-joined in the same order as the IDs.
			// If id is still empty, name stays null, escapeJs passes the null through, and string
			// concatenation writes it as null.
			if (arrayID.length > 0 && !id.equals("")) {
				count=arrayID.length;
				arrayName = new String[count];
				for (int i = 0; i < count; i++) {
					deptView.executeQuery(arrayID[i]);
					arrayName[i] = deptView.getPartName() + "-" + deptView.getName();
				}
				name = arrayName[0];
				for (int i = 1; i < count; i++) {
					name += "," + arrayName[i];
				}
			}

			strbuf.append("<script language=\"javascript\">\n\n");

			// The alert text comes from the bundle key moumi.message.popup.selectDeptInclude and
			// runs as the script is parsed, whenever any department was matched by a user entry.
			if (change==1) {
					strbuf.append("\talert("+MoumiConfig.getMessageBundle().getString("moumi.message.popup.selectDeptInclude")+");\n");
					strbuf.append("\t\n");
			}

			strbuf.append("\tvar orgidList='';\n");
			strbuf.append("\tvar orgnameList='';\n\n");
			strbuf.append("\tvar selidList='';\n");
			strbuf.append("\tvar selnameList='';\n\n");
			strbuf.append("\tfunction alldeletelist(){\n");
			strbuf.append("\t\tparent.leftFrameDel('', '');\n");
			strbuf.append("\t}\n\n");
			strbuf.append("\tfunction setList() {\n");
			// escapeJs output is placed inside double-quoted script literals, so quotes,
			// backslashes and line breaks in a value cannot end the string early.
			strbuf.append("\t\tparent.idList = \"" + escapeJs(id) + "\";\n");
			strbuf.append("\t\tparent.nameList = \"" + escapeJs(name) + "\";\n");
			strbuf.append("\t\torgidList = \"" + escapeJs(id) + "\";\n");
			strbuf.append("\t\torgnameList = \"" + escapeJs(name) + "\";\n");
			strbuf.append("\t\tselidList=orgidList+',';\n");
			strbuf.append("\t\tselnameList=orgnameList+',';\n");
			strbuf.append("\t}\n\n");
			strbuf.append("\tfunction movelist(){\n");
			strbuf.append("\t\tvar name = '';\n");
			strbuf.append("\t\tvar id = '';\n");
			strbuf.append("\t\tvar addForm = document.AddrList;\n");
			// Generated fields are named name0..name{count-1} and id0..id{count-1}. This loop, the
			// AllSelect and AllCancel loops and the checkbox loop all run to the same count, so
			// every script reference has a matching field. movelist gathers the unchecked entries,
			// each followed by a comma, and passes them to parent.leftFrameDel.
			for (int i = 0; i < count; i++) {
				strbuf.append("\t\tif(addForm.name");
				strbuf.append(i);
				strbuf.append(".checked == false){\n");
				strbuf.append("\t\t\tid += addForm.id");
				strbuf.append(i);
				strbuf.append(".value+',';\n");
				strbuf.append("\t\t\tname += addForm.name");
				strbuf.append(i);
				strbuf.append(".value+',';\n");
				strbuf.append("\t\t}\n\n");
			}
			strbuf.append("\t\tparent.leftFrameDel(name, id);\n");
			strbuf.append("\t}\n\n");
			strbuf.append("\tfunction AllSelect() {\n");
			strbuf.append("\t\tvar addForm = document.AddrList;\n");
			for (int i = 0; i < count; i++) {
				strbuf.append("\t\taddForm.name");
				strbuf.append(i);
				strbuf.append(".checked = true;\n");
			}
			strbuf.append("\t}\n\n");
			strbuf.append("\tfunction AllCancel() {\n");
			strbuf.append("\t\tvar addForm = document.AddrList;\n");
			for (int i = 0; i < count; i++) {
				strbuf.append("\t\taddForm.name");
				strbuf.append(i);
				strbuf.append(".checked = false;\n");
			}
			strbuf.append("\t}\n\n");
			strbuf.append("</script>\n");
			strbuf.append("<html>\n");
			strbuf.append("\t<head></head>\n");
			strbuf.append("<link rel='stylesheet' href='/totsys/common/css/text.css' type='text/css'>\n");
			strbuf.append("\t<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"setList()\">\n");
			strbuf.append("\t\t<form name=AddrList method=Post>\n");
			strbuf.append("\t\t<table border=0 cellpadding=5 cellspacing=2 width=100%>\n");
			// The header row ends with the number of listed departments, count, in parentheses
			// after the bundle labels.
			strbuf.append("\t\t\t<tr><td>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.submit") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.request") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.devision") + " (" + count + ")</td></tr>\n");
			strbuf.append("\t\t\t<tr><td><span style='cursor:hand' onclick='AllSelect()'>" + MoumiConfig.getMessageBundle().getString("moumi.message.button_small.selectAll") + "</span> | <span style='cursor:hand' onclick='AllCancel()'>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.all") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cancel") + "</span></td></tr>\n");
			strbuf.append("\t\t\t<tr>\n");
			strbuf.append("\t\t\t\t<td>\n");
			// The checkbox value and its visible label both carry the looked-up name, while the
			// hidden id field at the same index carries the department ID.
			for (int i = 0; i < count; i++) {
				strbuf.append("\t\t\t\t\t<input type=checkbox name=name");
				strbuf.append(i);
				strbuf.append(" value=\"");
				strbuf.append(escapeHtml(arrayName[i]));
				strbuf.append("\" onclick=\"\"><font size=2 face=\"돋움\">");
				strbuf.append(escapeHtml(arrayName[i]));
				strbuf.append("</font><br>\n");
				strbuf.append("\t\t\t\t\t<input type=hidden name=id");
				strbuf.append(i);
				strbuf.append(" value=\"");
				strbuf.append(escapeHtml(arrayID[i]));
				strbuf.append("\">\n");
			}
			strbuf.append("\t\t\t\t</td>\n");
			strbuf.append("\t\t\t</tr>\n");
			strbuf.append("\t\t</table>\n");
			strbuf.append("\t\t</form>\n");
			strbuf.append("\t</body>\n");
			strbuf.append("</html>\n");

			return strbuf.toString();
		} else {
			// Reached only when topID is null; no page is built in that case.
			throw new NullPointerException();
		}
	}

	private static String escapeJs(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '&': sb.append("\\u0026"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the five HTML-significant characters so a value stays inside a quoted attribute or
	 * text node; for example, a&b becomes a&amp;b. Null is returned unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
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
} // end of HttpDeptAllList
