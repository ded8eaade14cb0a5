/*
 * Answers a GET or POST carrying four comma-separated parallel lists (ids, types, names,
 * department names) with an HTML page that has one checkbox row per id plus the JavaScript that
 * drives it. doPost removes <, >, & and " from each list, then getRightCheckList builds the page.
 * The number of rows comes from the id list alone, and entryAt pads shorter lists with empty
 * strings. On load, the page copies the four full lists into the parent frame. movelist later
 * sends the values of the unchecked rows back to the parent's leftFrameDel.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUserShareList  extends HttpServlet{

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpUserShareList.class);

	/**
	 * GET is handled exactly like POST.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)  throws ServletException, IOException, NumberFormatException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)  throws ServletException, IOException, NumberFormatException {
		res.setContentType("text/html;charset=euc-kr");

		PrintWriter  out = res.getWriter();

		String idList = Encoder.toJava(req.getParameter("idList"));
		String typeList = Encoder.toJava(req.getParameter("typeList"));
		String nameList = Encoder.toJava(req.getParameter("nameList"));
		String deptNameList = Encoder.toJava(req.getParameter("deptNameList"));
		
		// Only idList is tested; when MString.isNull reports it as empty, nothing is written and
		// the response body stays empty.
		if(!MString.isNull(idList)){
			//스크립트 문자열과 HTML 속성에 그대로 출력되므로 <, >, &, " 문자를 제거한다.
			String filtered_idList = idList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
			String filtered_typeList = typeList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
			String filtered_nameList = nameList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
			String filtered_deptNameList = deptNameList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
			// The filtered values, not the raw parameters, end up both inside JavaScript string
			// literals and inside HTML attribute values.
			out.println(getRightCheckList(filtered_idList, filtered_typeList, filtered_nameList, filtered_deptNameList));
		}
	}

	/**
	 * Builds the page in one StringBuilder. The generated element names (name<i>, id<i>, type<i>,
	 * deptname<i>) must match the names the generated script refers to.
	 */
	private String getRightCheckList(String idList, String typeList, String nameList, String deptNameList) {

		StringBuilder strbuf = new StringBuilder(8192);
		int count = 0;

		// String.split drops trailing empty strings, so "a,b," yields 2 entries; the lists can
		// therefore differ in length, which is why entryAt is used for every list but the ids.
		String[] arrayId = idList.split(",");
		String[] arrayType = typeList.split(",");
		String[] arrayName = nameList.split(",");
		String[] arrayDeptName = deptNameList.split(",");

		// With idList "a,b,c" and nameList "x,y", count is 3, and the third row gets an empty name
		// from entryAt.
		count = arrayId.length;

		strbuf.append("<script language=\"javascript\">\n\n");

		strbuf.append("\tfunction setList() {\n");
		// setList runs from the body's onload and hands the unsplit strings to the parent frame.
		strbuf.append("\t\tparent.idList = \"").append(idList).append("\";\n");
		strbuf.append("\t\tparent.typeList = \"").append(typeList).append("\";\n");
		strbuf.append("\t\tparent.nameList = \"").append(nameList).append("\";\n");
		strbuf.append("\t\tparent.deptNameList = \"").append(deptNameList).append("\";\n");
		strbuf.append("\t}\n\n");

		strbuf.append("\tfunction movelist(){\n");
		strbuf.append("\t\tvar id = '';\n");		//빈 값으로 초기화
		strbuf.append("\t\tvar type = '';\n");		//빈 값으로 초기화
		strbuf.append("\t\tvar name = '';\n");		//빈 값으로 초기화
		strbuf.append("\t\tvar deptname = '';\n");	//빈 값으로 초기화
		strbuf.append("\t\tvar addForm = document.AddrList;\n");

		// For every row whose checkbox is unchecked, the generated code appends each field's value
		// plus a comma. If rows 0 and 2 of "a,b,c" are unchecked, id becomes "a,c," with a
		// trailing comma. The checkbox's own value is the name entry, so addForm.name<i>.value
		// reads the name.
		for(int i=0; i<count; i++) {
			strbuf.append("\t\tif(addForm.name");
			strbuf.append(i);
			strbuf.append(".checked == false){\n");

			strbuf.append("\t\t\tid += addForm.id");
			strbuf.append(i);
			strbuf.append(".value+',';\n");

			strbuf.append("\t\t\ttype += addForm.type");
			strbuf.append(i);
			strbuf.append(".value+',';\n");

			strbuf.append("\t\t\tname += addForm.name");
			strbuf.append(i);
			strbuf.append(".value+',';\n");

			strbuf.append("\t\t\tdeptname += addForm.deptname");
			strbuf.append(i);
			strbuf.append(".value+',';\n");

			strbuf.append("\t\t}\n\n");
		}
		strbuf.append("\t\tparent.leftFrameDel(name, id, type, deptname);\n");
		strbuf.append("\t}\n\n");

		strbuf.append("\tfunction AllSelect() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		// One assignment per row; when count is 0, AllSelect and AllCancel have empty bodies.
		for(int i=0; i<count; i++) {
			strbuf.append("\t\taddForm.name");
			strbuf.append(i);
			strbuf.append(".checked = true;\n");
		}
		strbuf.append("\t}\n\n");

		strbuf.append("\tfunction AllCancel() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for(int i=0; i<count; i++) {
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
		// The heading is made from three message-bundle texts followed by the row count in
		// parentheses.
		strbuf.append("\t\t\t<tr><td><font size=2 face=\"돋움\">")
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.submit"))
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.request"))
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.devision"))
			.append("(").append(count).append(")")
			.append("</font></td></tr>\n");

		strbuf.append("\t\t\t<tr><td><font size=2 face=\"돋움\"><span style='cursor:hand' onclick='AllSelect()'>")
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.button_small.selectAll"))
			.append("</span> | <span style='cursor:hand' onclick='AllCancel()'>")
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.all"))
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cancel"))
			.append("</span></font></td></tr>\n");

		strbuf.append("\t\t\t<tr>\n");
		strbuf.append("\t\t\t\t<td>\n");

		for(int i=0; i<count; i++) {
			strbuf.append("\t\t");
			strbuf.append("<font size=2 face=\"돋움\">");
			// The visible number is 1-based, while the element-name suffix i is 0-based.
			strbuf.append(i+1).append(".</font>");
			strbuf.append("&nbsp;<input type=checkbox name=name");
			strbuf.append(i).append(" value=\"").append(entryAt(arrayName, i))
				.append("\" onclick=\"\">&nbsp;")
				.append("<font size=2 color=\"black\" face=\"돋움\">")
				.append(entryAt(arrayDeptName, i)).append(" / ").append(entryAt(arrayName, i))
				.append("(").append(arrayId[i]).append(")").append("</font><br>\n");		//팀명/이름(아이디) 출력

			strbuf.append("\t\t\t\t\t<input type=hidden name=id");
			strbuf.append(i).append(" value=\"").append(arrayId[i]).append("\">\n");

			strbuf.append("\t\t\t\t\t<input type=hidden name=type");
			strbuf.append(i).append(" value=\"").append(entryAt(arrayType, i)).append("\">\n");

			strbuf.append("\t\t\t\t\t<input type=hidden name=deptname");
			strbuf.append(i).append(" value=\"").append(entryAt(arrayDeptName, i)).append("\">\n");
		}

		strbuf.append("\t\t\t\t</td>\n");
		strbuf.append("\t\t\t</tr>\n");
		strbuf.append("\t\t</table>\n");
		strbuf.append("\t\t</form>\n");
		strbuf.append("\t</body>\n");
		strbuf.append("</html>\n");

		return strbuf.toString();
	}

	/**
	 * Returns "" for any index past the end of the array, so rows beyond a shorter list render
	 * with blank values.
	 */
	private static String entryAt(String[] array, int index) {
		return index < array.length ? array[index] : "";
	}

}
