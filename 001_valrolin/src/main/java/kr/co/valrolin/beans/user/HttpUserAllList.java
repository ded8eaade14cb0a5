/*
 * Servlet that writes an HTML fragment for a user-picker frame. The fragment it writes depends on
 * the selectType parameter. With "right", it lists the users that Dept.getMultiUserList returns
 * for one department as a dTree, and script hands the clicked entry to parent.userFrameAdd. With
 * "user", it merges that department's users into the comma-separated id list sent by the page,
 * drops entries whose department is in didList, and renders a checkbox list. Its script hands the
 * unchecked entries to parent.userFrameDel. Entries are "userId/deptId" strings, and names are
 * shown as "deptName-userName".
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

public class HttpUserAllList extends HttpServlet {
	private static final Logger LOG = LoggerFactory.getLogger(HttpUserAllList.class);
	private static final long serialVersionUID = 1L;

	public HttpUserAllList(){
	}
	
	// doGet 는 그대로 doPost 로 넘기자.
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		this.doPost(req, res);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		// 한글처리를 위해 문서 타입을 지정한다.
		res.setContentType("text/html;charset=euc-kr");

		// The content type is set before getWriter so that the writer encodes with euc-kr; setting
		// it after the writer is obtained would not change the writer's charset.
		PrintWriter out = res.getWriter();
		String deptID = null;
		String didList = "";
		String nameList = "";
		String idList = "";
		String selectType = "";
		
		// 한글처리를 위해 요청 파라미터의 인코딩을 변환한다.
		nameList = Encoder.toJava(req.getParameter("nameList"));
		idList = Encoder.toJava(req.getParameter("idList"));
		// selectType is read without conversion or a default, so a request without it makes the
		// equals call below throw NullPointerException; any value other than "right" or "user"
		// produces an empty body.
		selectType = req.getParameter("selectType");
		didList = Encoder.toJava(req.getParameter("didList"));
		deptID = req.getParameter("id");

		if (selectType.equals("right"))	{
			out.println(this.getRightList(deptID));
		}
		else if (selectType.equals("user"))	{
			
			String filtered_nameList = nameList.replaceAll("<", "")
					.replaceAll(">", "")
					.replaceAll("&", "")
					.replaceAll(",", "");
			String filtered_idList = idList.replaceAll("<", "")
					.replaceAll(">", "")
					.replaceAll("&", "")
					.replaceAll(",", "");
			String filtered_didList = didList.replaceAll("<", "")
					.replaceAll(">", "")
					.replaceAll("&", "")
					.replaceAll(",", "");
			String filtered_deptID = deptID.replaceAll("<", "")
					.replaceAll(">", "")
					.replaceAll("&", "")
					.replaceAll(",", "");
					
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserAllList.doPost() filtered_nameList={}, Not Test", filtered_nameList);
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserAllList.doPost() filtered_idList={}, Not Test", filtered_idList);
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserAllList.doPost() filtered_didList={}, Not Test", filtered_didList);
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserAllList.doPost() filtered_deptID={}, Not Test", filtered_deptID);
			
			// getUserCheckList receives the decoded request values as they are and escapes them
			// itself wherever it writes them into script or markup.
			out.println(this.getUserCheckList(nameList, idList, didList, deptID));
		}
	}
	
	/**
	 * Builds the tree page for one department from dept.getMultiUserList(id). Each entry is split
	 * on "/", with part 0 read as the user id and part 1 as the department id. For example,
	 * "u1/d1" becomes dept.getName("d1") + "-" + user.getName("u1"). An entry without "/" throws
	 * ArrayIndexOutOfBoundsException at tmp[1].
	 */
	private String getRightList(String id) {
		StringBuffer strbuf = new StringBuffer();
		Dept dept = new Dept();
		User user = new User();
		String[] arrayID = null;
		String[] arrayName = null;
		
		arrayID = dept.getMultiUserList(id);
		int count = 0;

		// 가져오는 결과의 내용이 있으면
		if (arrayID.length>0) {
			count = arrayID.length;
			arrayName = new String[count];			
			for (int i=0; i<count; i++) {
				String[] tmp = arrayID[i].split("/");
				arrayName[i] = dept.getName(tmp[1]) + "-" + user.getName(tmp[0]);
			}
		}
		
		// seluid and seluname hold the last node passed to Select. movelist does nothing until one
		// has been chosen, then appends a trailing comma so the parent can add the pair to its
		// comma-separated lists.
		strbuf.append("<script language=\"javascript\">\n\n");
		
			strbuf.append("\tvar seluid='';\n\n");
			strbuf.append("\tvar seluname='';\n\n");
		
			strbuf.append("\tfunction movelist(){\n");
				strbuf.append("\t\tif(!(seluid == '' && seluname == '')){\n");
				strbuf.append("\t\t\tparent.userFrameAdd(seluname+',', seluid+',');\n");		
				strbuf.append("\t\t}\n");
			strbuf.append("\t}\n\n");
			
			strbuf.append("\tfunction Select(id,name) {\n");
					strbuf.append("\t\t\tseluname = name;\n");
					strbuf.append("\t\t\tseluid = id;\n");
			strbuf.append("\t}\n\n");
			
		strbuf.append("</script>\n");				
		
		strbuf.append("<html>\n");
		strbuf.append("\t<head></head>\n");
		
		strbuf.append("<link rel='StyleSheet' href='/totsys/common/css/dtree.css' type='text/css' />\n");				
		strbuf.append("<script type='text/javascript' src='/totsys/common/js/dtree.js'></script>\n\n");
			
		
		strbuf.append("\t<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n");
			strbuf.append("\t\t<form name=AddrList method=Post>\n");
				strbuf.append("\t\t<table border=0 cellpadding=5 cellspacing=2 width=100%>\n");
					strbuf.append("\t\t\t<tr>\n");
						strbuf.append("\t\t\t\t<td>\n");
						
						strbuf.append("<div class='dtree'>\n");
		
	        				strbuf.append("\t<script type='text/javascript'>\n");				
	        				strbuf.append("\t\td = new dTree('d');\n");
	        				
						// The root node (id 0, parent -1) is labelled with the text before the
						// first "-" of the first name, for example "Sales-Kim" gives "Sales". It
						// is only added when the department has entries.
						if(count>0){
							strbuf.append("\t\td.add(0,-1,'"+escapeJs(escapeHtml(arrayName[0].split("-")[0]))+"');\n");		
						}
					
						for (int i=0; i<count; i++) {
							// Each user becomes a child of node 0, keyed by its raw "user/dept"
							// entry and labelled with the text after the first "-". The label is
							// HTML-escaped for the markup dTree writes, then JS-escaped for the
							// literal. The Select arguments are JS-escaped twice: parsing the
							// outer d.add string literal removes one layer, and the javascript:
							// URL still needs the other when it runs.
							strbuf.append("\t\td.add('"+escapeJs(arrayID[i])+"',0,\""+escapeJs(escapeHtml(arrayName[i].split("-")[1]))+"\",\"javascript: Select('"+escapeJs(escapeJs(arrayID[i]))+"','"+escapeJs(escapeJs(arrayName[i]))+"');\");\n");		
						}	
						
						strbuf.append("\t\tdocument.write(d);\n");
						strbuf.append("\t\td.openAll();\n\n");
					
	                    		strbuf.append("\t\t//-->\n");				
	                    		strbuf.append("\t</script>\n");				
	                    		strbuf.append("</div>\n");
		
						strbuf.append("\t\t\t\t</td>\n");		                    		
					strbuf.append("\t\t\t</tr>\n");
				strbuf.append("\t\t</table>\n");
			strbuf.append("\t\t</form>\n");
		strbuf.append("\t</body>\n");
		strbuf.append("</html>\n");
		
		return strbuf.toString();
	}
	
	
	/**
	 * Merges the department's users into the id list the page already holds and removes entries
	 * whose department appears in did. It then renders the result as checkboxes. The merge matches
	 * whole entry strings only, so "u1/d1" and "u1/d2" both stay.
	 */
	private String getUserCheckList(String name, String id, String did, String deptID) {
		StringBuffer strbuf = new StringBuffer();
		String[] arrayName = name.split(",");
		String[] arrayID = id.split(",");
		String[] arrayDID = did.split(",");
		int count = 0;
		int dcount = 0;
		int change = 0;

		name = null;
		
		Dept dept = new Dept();
		User user = new User();
		
		String[] addUsers = dept.getMultiUserList(deptID);
		int same=0;
		
		// Two branches keep the comma separators right. For example, id "u1/d1" with department
		// users ["u1/d1","u3/d1"] gives "u1/d1,u3/d1". An empty id with ["u1/d1","u2/d1"] gives
		// "u1/d1,u2/d1", because the first new entry gets no leading comma.
		if(!id.equals("") && id != null){
			for(int a = 0;a<addUsers.length;a++){
				same=0;
				for(int b = 0;b<arrayID.length;b++){
					if(arrayID[b].equals(addUsers[a])){
						same = 1;
						break;
					}
				}
				if(same == 0){
					id = id+","+addUsers[a];
					name = name+","+dept.getName(deptID)+"-"+user.getName(addUsers[a]);
				}
			}
		}else{
			for(int a = 0;a<addUsers.length;a++){
				same=0;
				for(int b = 0;b<arrayID.length;b++){
					if(arrayID[b].equals(addUsers[a])){
						same = 1;
						break;
					}
				}
				if(a==0 && same == 0){
					id = id+addUsers[a];			
					name = name+dept.getName(deptID)+"-"+user.getName(addUsers[a]);
				}else if(same == 0){
					id = id+","+addUsers[a];				
					name = name+","+dept.getName(deptID)+"-"+user.getName(addUsers[a]);
				}
			}
		}		

		arrayID = id.split(",");

		// 가져오는 결과의 내용이 있으면
		if (arrayID.length>0) {
			count = arrayID.length;
			dcount = arrayDID.length;
		
			// "".split(",") yields one empty element, so an empty id is forced to zero entries
			// here rather than trusting the array length.
			if(id.equals("")){
				count = 0;
			}
			if(count!=0){
				String[] arrayUID = new String[count];
				
				int isEquals = 0;
				int newSize = 0;
				
				// 지정부서에 속한 사용자는 목록에서 제외한다.
				for (int i=0; i<count; i++) {
					isEquals = 0;
					for(int j=0; j<dcount; j++){
						// tmp[1] is the department half of the entry. For example, entries
						// ["u1/d1","u2/d2"] with did "d2" keep only "u1/d1" and set change, which
						// later triggers the alert.
						String[] tmp = arrayID[i].split("/");
						if(tmp[1].equals(arrayDID[j])){
							isEquals = 1;
							change = 1;
							break;
						}
					}
					if(isEquals == 0){
						arrayUID[newSize] = arrayID[i];
						newSize++;
					}
				}
				// When every entry is removed, arrayID becomes a single empty string with count 0,
				// so later loops over count emit nothing.
				if(newSize==0){
					arrayID = new String[1];
					arrayID[0] = "";
					count = 0;
				}else{
					arrayID = new String[newSize];
					for(int a=0;a<newSize;a++){
						arrayID[a] = arrayUID[a];
					}
					count = newSize;
				}
			}
			// The id and name lists are rebuilt from the kept entries only, and each name is
			// derived again through dept.getName and user.getName. arrayName therefore lines up
			// index for index with arrayID.
			if(count == 0){
					id = "";
					name = "";
			}else{
				String[] tmp = arrayID[0].split("/");
				id = arrayID[0];
				name = dept.getName(tmp[1])+"-"+user.getName(tmp[0]);
				
				for (int i=1; i<count; i++) {
					tmp = arrayID[i].split("/");
					id = id+","+arrayID[i];
					name = name+","+dept.getName(tmp[1])+"-"+user.getName(tmp[0]);
				}
			}
			arrayName = name.split(",");
		
			strbuf.append("<script language=\"javascript\">\n\n");
			
			// The alert appears when at least one entry was dropped for belonging to a department
			// in did; its text comes from the message bundle as is.
			if(change==1){
				strbuf.append("\talert(\""
						+ MoumiConfig.getMessageBundle().getString("moumi.message.popup.selectUserInclude") + ""
						+ "\");\n");
				strbuf.append("\t\n\n");				
			}
			
				// The full resulting lists are copied to the parent frame, so its uidList and
				// unameList match what this frame shows.
				strbuf.append("\tvar uidList =\""+escapeJs(id)+"\";");
				strbuf.append("\tvar unameList=\""+escapeJs(name)+"\";");
						
				strbuf.append("\tparent.uidList = uidList;");		
				strbuf.append("\tparent.unameList = unameList;");		
			
				// Checked boxes mark entries to remove: movelist gathers the unchecked ones with
				// trailing commas and passes them to parent.userFrameDel. The uname{i} and uid{i}
				// names must match the fields generated with the same index below.
				strbuf.append("\tfunction movelist(){\n");
					strbuf.append("\t\tvar name = '';\n");
					strbuf.append("\t\tvar id = '';\n");				
				
					strbuf.append("\t\tvar addForm = document.AddrList;\n");
					for (int i=0; i<count; i++) {
						strbuf.append("\t\tif(addForm.uname");				
						strbuf.append(i);
						strbuf.append(".checked == false){\n");
							strbuf.append("\t\t\tid += addForm.uid");
							strbuf.append(i);
							strbuf.append(".value+',';\n");
							strbuf.append("\t\t\tname += addForm.uname");
							strbuf.append(i);
							strbuf.append(".value+',';\n");
						strbuf.append("\t\t}\n\n");
					}
					strbuf.append("\t\tparent.userFrameDel(name, id);\n");
				strbuf.append("\t}\n\n");
			
				strbuf.append("\tfunction alldeletelist(){\n");
					strbuf.append("\t\tparent.userFrameDel('', '');\n");
				strbuf.append("\t}\n\n");
			
				strbuf.append("\tfunction AllSelect() {\n");
					strbuf.append("\t\tvar addForm = document.AddrList;\n");
					for (int i=0; i<count; i++) {
						strbuf.append("\t\taddForm.uname");
						strbuf.append(i);
						strbuf.append(".checked = true;\n");
					}
				strbuf.append("\t}\n\n");
				
				strbuf.append("\tfunction AllCancel() {\n");
					strbuf.append("\t\tvar addForm = document.AddrList;\n");
					for (int i=0; i<count; i++) {
						strbuf.append("\t\taddForm.uname");
						strbuf.append(i);
						strbuf.append(".checked = false;\n");
					}			
				strbuf.append("\t}\n\n");
				
			strbuf.append("</script>\n");				
			
			strbuf.append("<html>\n");
			strbuf.append("\t<head></head>\n");
			strbuf.append("<link rel='stylesheet' href='/totsys/common/css/text.css' type='text/css'>\n");
			
			strbuf.append("<link rel='StyleSheet' href='/totsys/common/css/dtree.css' type='text/css' />\n");				
			strbuf.append("<script type='text/javascript' src='/totsys/common/js/dtree.js'></script>\n\n");
			
			
			// setList is called on load only if some other script on the page has defined it as a
			// function.
			strbuf.append("\t<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"if(typeof setList=='function')setList()\">\n");
				strbuf.append("\t\t<form name=AddrList method=Post>\n");
					strbuf.append("\t\t<table border=0 cellpadding=5 cellspacing=2 width=100%>\n");

				if (count > 0) {
					strbuf.append("\t\t\t<tr><td>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.submit")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.request")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.personal")+" (" + count + ")</td></tr>\n");
					strbuf.append("\t\t\t<tr><td><span style='cursor:hand' onclick='AllSelect()'>"+MoumiConfig.getMessageBundle().getString("moumi.message.button_small.selectAll")+"</span> | <span style='cursor:hand' onclick='AllCancel()'>"+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.all")+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cancel")+"</span></td></tr>\n");
				}
					strbuf.append("\t\t\t<tr>\n");
						strbuf.append("\t\t\t\t<td>\n");
				
				
					// 리스트를 만든다
					for (int i=0; i<count; i++) {
						// The checkbox value holds the display name and the hidden uid{i} field
						// holds the raw "user/dept" entry for the same index.
						strbuf.append("\t\t\t\t\t<input type=checkbox name=uname");
						strbuf.append(i);
						strbuf.append(" value=\"");
						strbuf.append(escapeHtml(arrayName[i]));
						strbuf.append("\" onclick=\"\"><font size=2 face=\"돋움\">");
						strbuf.append(escapeHtml(arrayName[i]));
						strbuf.append("</font><br>\n");
						strbuf.append("\t\t\t\t\t<input type=hidden name=uid");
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
		}else{
			// Reached only when the merged id splits into no elements. For example, id "," with no
			// users added gives ",".split(",") of length 0, and the exception propagates out of
			// doPost.
			NullPointerException e = new NullPointerException();
			throw e;
		}
	}

	/**
	 * Produces text that can sit inside a single- or double-quoted JavaScript string within an
	 * inline script. Quotes, angle brackets and ampersand become \xNN escapes, so they can neither
	 * end the string nor close the script tag. For example, "a'b" becomes "a\x27b". String.valueOf
	 * turns null into the text "null".
	 */
	private static String escapeJs(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\x27"); break;
				case '"': sb.append("\\x22"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '&': sb.append("\\x26"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each character is mapped once, so the ampersands of inserted entities are never escaped
	 * again. null becomes the text "null". The output is used both as element text and inside
	 * double-quoted attribute values.
	 */
	private static String escapeHtml(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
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
