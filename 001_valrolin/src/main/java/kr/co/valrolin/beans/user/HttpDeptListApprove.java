/*
 * Turns a comma-separated selection of departments and users posted from a parent frame into an
 * HTML page whose script rewrites that frame's lists. doPost strips markup characters from the
 * three list parameters and passes them to getRightCheckList. getRightCheckList loads every
 * entry's name in one read-only transaction and drops the earlier item of any department/user pair
 * where the user's id names that department. It then labels the names in a second read-only
 * transaction. getOutputHTML renders the surviving entries as checkboxes with hidden id, type and
 * valid fields, and getPartID takes the department part of a "user/dept" id. The three lists are
 * positional: entry i of each describes the same item.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDeptListApprove extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDeptListApprove.class);
    
	/**
	 * <pre>
	 * 부서목록 Approve Servlet
	 * doPost로 처리를 넘긴다.
	 * </pre>
	 */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {    	
    	// GET requests take exactly the same path as POST.
    	doPost(req, res);
    }
    
    /**
	 * <pre>
	 * 부서목록 Approve Servlet
	 * Input : idList, typeList, validList
	 * Output : parent.idList, parent.nameList, parent.typeList
	 * </pre>
	 */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {    	

    	// The page is written in the EUC-KR charset, so names and message-bundle texts reach the
    	// browser in that encoding.
    	res.setContentType("text/html;charset=euc-kr");
    	PrintWriter out=res.getWriter();

    	String idList = Encoder.toJava(req.getParameter("idList"));
    	String typeList = Encoder.toJava(req.getParameter("typeList"));
    	LOG.debug("typeList: {}", typeList);
    	
    	Encoder.toJava(req.getParameter("selectType"));
    	Encoder.toJava(req.getParameter("num"));
    	Encoder.toJava(req.getParameter("usID"));
    	
    	String validList = Encoder.toJava(MString.checkNull(req.getParameter("validList")));
    	
    	String newList = "";
    	// When MString.isNull reports idList empty, nothing is printed and the response body stays
    	// empty.
    	if(!MString.isNull(idList))
    	{
    		// 변수를 filtering.
    		String filtered_idList = idList.replaceAll("<","").replaceAll(">","").replaceAll("&","");
    		String filtered_typeList = typeList.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll("\"","").replaceAll("'","");
    		String filtered_validList = validList.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll("\"","").replaceAll("'","");
    		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptListApprove.doPost() filtered_idList={}, Not Test",filtered_idList);
    		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptListApprove.doPost() filtered_typeList={}, Not Test",filtered_typeList);
    		LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptListApprove.doPost() filtered_validList={}, Not Test",filtered_validList);
    		// filtering 종료
    		newList = getRightCheckList(filtered_idList, filtered_typeList, filtered_validList);
    		    		
    		// The whole generated page, script block first, is the response body.
    		out.println(newList);
    	}		
    }

	/**
	 * Builds the response page from the already-pruned lists. count sets how many rows and per-row
	 * script statements are emitted; count 2 gives fields name0, name1, id0, id1 and so on, so
	 * every array passed must hold at least count entries. validList only decides whether the
	 * valid fields and the fourth leftFrameDel argument appear.
	 */
	private String getOutputHTML(int change, String resultIDString, String resultNameString, String typeList,
			String validList, int count, String[] showName, boolean[] arrayValidType, String[] arrayID, String[] arrayTID,
			String[] arrayValid) {
		StringBuilder strbuf = new StringBuilder(8 * 1024);
		strbuf.append("<script language=\"javascript\">\n\n");
		// change is 1 only when getRightCheckList dropped an entry. The bundle text is emitted as
		// the alert argument with no quotes added, so it must itself be a JavaScript expression
		// such as a quoted string.
		if(change == 1) {
			strbuf.append("\talert(").append(MoumiConfig.getMessageBundle().getString("moumi.message.popup.selectDeptInclude")).append(");\n");
			strbuf.append("\t\n");
		}
		// setList runs from the body's onload handler. It pushes the pruned id and name strings
		// and the rebuilt typeList back into the parent frame, and seeds selidList and selnameList
		// with a trailing comma.
		strbuf.append("\tfunction setList() {\n");
		strbuf.append("\t\tparent.idList = \"").append(resultIDString).append("\";\n");
		strbuf.append("\t\tparent.nameList = \"").append(resultNameString).append("\";\n");
		strbuf.append("\t\tparent.typeList = \"").append(typeList).append("\";\n");
		strbuf.append("\t\torgidList = \"").append(resultIDString).append("\";\n");
		strbuf.append("\t\torgnameList = \"").append(resultNameString).append("\";\n");
		strbuf.append("\t\tselidList=orgidList+',';\n");
		strbuf.append("\t\tselnameList=orgnameList+',';\n");
		strbuf.append("\t}\n\n");
		// movelist gathers each unchecked row's name, id, type and, when present, valid value,
		// each followed by a comma, and passes them to parent.leftFrameDel; checked rows stay.
		// With two rows where only row 1 is unchecked, id becomes the value of id1 plus ",".
		strbuf.append("\tfunction movelist(){\n");
		strbuf.append("\t\tvar name = '';\n");
		strbuf.append("\t\tvar id = '';\n");
		strbuf.append("\t\tvar type = '';\n");
		if(!MString.isNull(validList)) {
			strbuf.append("\t\tvar valid = '';\n");
		}
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for(int i = 0; i < count; i++) {
			strbuf.append("\t\tif(addForm.name");
			strbuf.append(i);
			strbuf.append(".checked == false){\n");
			strbuf.append("\t\t\tid += addForm.id");
			strbuf.append(i);
			strbuf.append(".value+',';\n");
			strbuf.append("\t\t\tname += addForm.name");
			strbuf.append(i);
			strbuf.append(".value+',';\n");
			strbuf.append("\t\t\ttype += addForm.type");
			strbuf.append(i);
			strbuf.append(".value+',';\n");
			if(!MString.isNull(validList)) {
			strbuf.append("\t\t\tvalid += addForm.valid");
			strbuf.append(i);
			strbuf.append(".value+',';\n");
			}
			strbuf.append("\t\t}\n\n");
		}
		if(!MString.isNull(validList)) {
			strbuf.append("\t\tparent.leftFrameDel(name, id, type, valid);\n");
		} else {
			strbuf.append("\t\tparent.leftFrameDel(name, id, type);\n");
		}
		strbuf.append("\t}\n\n");
		// AllSelect and AllCancel check or uncheck every row through the same name0 to
		// name(count-1) field names that the form below declares.
		strbuf.append("\tfunction AllSelect() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for(int i = 0; i < count; i++) {
			strbuf.append("\t\taddForm.name");
			strbuf.append(i);
			strbuf.append(".checked = true;\n");
		}
		strbuf.append("\t}\n\n");
		strbuf.append("\tfunction AllCancel() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for(int i = 0; i < count; i++) {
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
		strbuf.append("\t\t\t<tr><td><font size=2 face=\"돋움\">").append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.submit")).append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.request"));
		strbuf.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.devision"));
		// The heading shows count, the number of entries left after pruning.
		strbuf.append("(").append(count).append(")</font></td></tr>\n");
		strbuf.append("\t\t\t<tr><td><font size=2 face=\"돋움\"><span style='cursor:hand' onclick='AllSelect()'>").append(MoumiConfig.getMessageBundle().getString("moumi.message.button_small.selectAll"));
		strbuf.append("</span> | <span style='cursor:hand' onclick='AllCancel()'>").append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.all"));
		strbuf.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cancel")).append("</span></font></td></tr>\n");
		strbuf.append("\t\t\t<tr>\n");
		strbuf.append("\t\t\t\t<td>\n");
		//리스트를 Check형식으로 뿌려준다.		
		for(int i = 0; i < count; i++) {
			// The number shown to the user starts at 1, while the field-name suffixes start at 0.
			int tmpNum = i + 1;
			//아이디를 Check해서 check box형태로 뿌려준다.
			strbuf.append("\t\t" + tmpNum + ".\t\t\t<input type=checkbox name=name");
			strbuf.append(i);
			strbuf.append(" value=\"");
			strbuf.append(showName[i]);
			if(!MString.isNull(validList)) {
				// A row starts checked and in the normal color only when valid data was given, its
				// flag is set and its display name has "/" after the first character. A flag of
				// "1@@@@x" with the name "A/B" is checked; every other row is unchecked and red.
				if(arrayValidType[i] && showName[i].indexOf("/") > 0) {
					strbuf.append("\" checked onclick=\"\"><font size=2 face=\"돋움\">");
				} else {
					strbuf.append("\" onclick=\"\"><font size=2 color=\"red\" face=\"돋움\">");
				}
			} else {
				strbuf.append("\" onclick=\"\"><font size=2 color=\"red\" face=\"돋움\">");
			}
			strbuf.append(showName[i]);
			strbuf.append("</font><br>\n");
			strbuf.append("\t\t\t\t\t<input type=hidden name=id");
			strbuf.append(i);
			strbuf.append(" value=\"");
			strbuf.append(arrayID[i]);
			strbuf.append("\">\n");
			strbuf.append("\t\t\t\t\t<input type=hidden name=type");
			strbuf.append(i);
			strbuf.append(" value=\"");
			strbuf.append(arrayTID[i]);
			strbuf.append("\">\n");
			if(!MString.isNull(validList)) {
				strbuf.append("\t\t\t\t\t<input type=hidden name=valid");
				strbuf.append(i);
				strbuf.append(" value=\"");
				strbuf.append(arrayValid[i]);
				strbuf.append("\">\n");
			}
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
	 * Returns the segment after the first "/" of an id, or the whole id when it has none: "u1/d1"
	 * gives "d1", "a/b/c" gives "b", and "d1" gives "d1".
	 */
	private String getPartID(String id) {
		String partID;
		
		if(id.indexOf("/") == -1) {
			partID = id;
		} else {
			partID = id.split("/")[1];
		}
		return partID;
	}
    
    /**
     * Prunes and labels the selection and returns the finished page. typeList, and validList when
     * given, need at least as many comma-separated entries as idList, because all three are
     * indexed by the same positions.
     */
    private String getRightCheckList(String idList, String typeList, String validList) {
		//1. 넘어온 아이디와 TID별로 리스트를 ID정보와 TID 정보로 나눈다.
    	String[] arrayID = idList.split(",");
    	String[] arrayName = new String[arrayID.length];
    	String[] showName = null;
    	String[] arrayTID = typeList.split(",");
    	boolean arrayValidType[] = null;
    	String[] arrayValidId = null;

    	//2. user의 리스트 중에 id값이 부서의 id에 속하는 값을 지운다.
    	int count = 0;
    	
    	int change = 0;
    		
    	// Names are read inside a transaction that is rolled back, not committed, since nothing is
    	// written. The finally block rolls back if an exception left it open and always closes the
    	// manager. Every id is looked up as an MUser, and a lookup failure is rethrown wrapped in
    	// a RuntimeException.
    	PersistenceManager pm=new MPersistenceManager(PMF.get().getPersistenceManager());
    	Transaction tx = pm.currentTransaction();
    	try{
    		tx.begin();
    		//추가하고자 하는 user의 이름을 가져온다.
    		for(int i=0; i < arrayID.length; i++) {
    			arrayName[i] = ((MUser) pm.getObjectById(MUser.class, arrayID[i])).getName(pm);
    		}
    		tx.rollback();		
    	}catch(Exception e){
			throw new RuntimeException(e);
    	}finally {
			if (tx.isActive()){
				tx.rollback();
			}
			pm.close();
		}
    	
		count = arrayID.length;
		// An empty idList still splits into one empty element, so count is set to 0 explicitly for
		// it.
		if(idList.length() == 0) {
			count = 0;
		}
		if(count != 0) {
			String[] arrayDID = new String[count];
			String[] arrayDTID = new String[count];
			String[] arrayDName = new String[count];
			String[] arrayValidSrc = validList.split(",");
			String[] arrayDValid = new String[count];
			int isEquals = 0;
			int newSize = 0;
			String[] tmp = null;
			//부서와 그 부서에 속한 user가 함께 있으면 앞쪽 항목을 목록에서 뺀다.
			for(int i = 0; i < count; i++) {
				isEquals = 0;

				if(arrayTID[i].equals("dept")) {
					for(int j = i + 1; j < count; j++) {
						if(arrayTID[j].equals("user")) {
							if(arrayID[j].length() > 0) {
								tmp = arrayID[j].split("/");							
							} else {
								tmp = new String[0];
							}					
							if(tmp.length > 1 && tmp[1].equals(arrayID[i])) {
								isEquals = 1;
								change = 1;
								break;
							}
						}
					}
				} else if(arrayTID[i].equals("user")) {
					if(arrayID[i].length() > 0) {
						tmp = arrayID[i].split("/");						
					} else {
						tmp = new String[0];
					}
					for(int j = i + 1; j < count; j++) {
						if(arrayTID[j].equals("dept") && tmp.length > 1 && tmp[1].equals(arrayID[j])) {
							isEquals = 1;
							change = 1;
							break;
						}
					}
				}
					
				// Survivors are compacted to the front of the D arrays in their original order,
				// with newSize counting them. Valid entries are copied from the same positions.
				if(isEquals == 0) {
					arrayDID[newSize] = arrayID[i];
					arrayDTID[newSize] = arrayTID[i];
					arrayDName[newSize] = arrayName[i];
					if(!MString.isNull(validList)) {
						arrayDValid[newSize] = arrayValidSrc[i];
					}
					newSize = newSize + 1;
				}
			}
			
			//3. 남은 리스트의 크기가 0이면 공백을 돌려준다.	
			if(newSize == 0) {
				// With nothing left, the arrays become single empty strings and count becomes 0,
				// so the page renders no rows.
				arrayID = new String[1];
				arrayID[0] = "";
				arrayTID = new String[1];
				arrayTID[0] = "";
				count = 0;
			} else {
				//4. 남은 항목만으로 리스트를 다시 만든다.	
				arrayID = new String[newSize];
				arrayTID = new String[newSize];
				arrayName = new String[newSize];
	
				for(int i = 0; i < newSize; i++) {
					arrayID[i] = arrayDID[i];
					arrayName[i] = arrayDName[i];
					arrayTID[i] = arrayDTID[i];					
				}
								
				// validList is rebuilt from the surviving valid entries so that its positions line
				// up with the compacted arrays when it is split again below.
				if(!MString.isNull(validList)) {
					validList = arrayDValid[0];
					for(int i = 1; i < newSize; i++) {
						validList = validList + "," + arrayDValid[i];
					}
				}
				count = newSize;
			}
		}
		
		//5. 표시할 이름과 결과 문자열을 만든다.
		String partID = "";
		String deptListName = "";
		String upperDeptName = "";
		String resultIDString = "";
		String resultNameString = "";
		if(count == 0) {
			resultIDString = "";
			resultNameString = "";
		} else {
			Dept dept = new Dept();
			showName = new String[count];
			//부서명 중복처리시 가장 마지막것만 display한다.
			if(arrayName[0].indexOf("-") != -1) {
				// A name containing "-" is shown as its last "-" segment, so "A-B-C" becomes "C";
				// names without "-" are shown whole.
				showName[0]=arrayName[0].split("-")[arrayName[0].split("-").length-1];
			} else {
				showName[0]=arrayName[0];
			}
			pm=new MPersistenceManager(PMF.get().getPersistenceManager());
	    	tx = pm.currentTransaction();
			try {
				tx.begin();
				// typeList is rebuilt from the surviving types and replaces the filtered input
				// that is later written into setList.
				typeList = arrayTID[0];
				// Only the first entry is relabeled. For a type other than "group", its department
				// name, followed by the upper department's name when the two differ, is prepended
				// with no separator. A "group" entry instead takes the UserPart's own name, and
				// later entries keep only their trimmed names.
				if(!arrayTID[0].equals("group")) {
					partID = getPartID(arrayID[0]);
					deptListName = dept.getPartName(partID);
					upperDeptName = dept.getUpperDeptName(partID);
					if(!deptListName.equals(upperDeptName)) {
						deptListName = deptListName + "" + upperDeptName;
					}
					showName[0] = deptListName + "" + showName[0];
				} else {
					showName[0] = ((UserPart)pm.getObjectById(UserPart.class, arrayID[0])).getName();
				}
				resultIDString = arrayID[0];
				resultNameString = showName[0];
				for(int i = 1; i < count; i++) {
					typeList = typeList + "," + arrayTID[i];
					//부서명 중복처리시 가장 마지막것만 display한다.
					if(arrayName[i].indexOf("-") != -1) {
						showName[i]=arrayName[i].split("-")[arrayName[i].split("-").length-1];
					} else {
						showName[i]=arrayName[i];
					}
					resultIDString = resultIDString + "," + arrayID[i];
					resultNameString = resultNameString + "," + showName[i];
				}
				// Read-only again: the rollback ends the transaction, and the finally block
				// handles failures and closes the manager.
				tx.rollback();
			} catch(Exception e) {
				throw new RuntimeException(e);
	    	} finally {
				if (tx.isActive()){
					tx.rollback();
				}
				pm.close();
			}	
		}
		
		// Each valid entry is a flag character followed by a payload after "@@@@": "1@@@@abc"
		// gives the flag true and the id "abc", and any other first character gives false. These
		// arrays are sized from the rebuilt validList so they line up with the rows. When
		// MString.isNull(validList) holds, the loop is skipped and every flag stays false.
		String[] arrayValid = validList.split(",");
		arrayValidType = new boolean[arrayValid.length];
		arrayValidId = new String[arrayValid.length];
		if(!MString.isNull(validList)) {
			for(int i = 0; i < arrayValid.length; i++) {
				arrayValidType[i] = "1".equals(arrayValid[i].substring(0, 1))?true:false;
				arrayValidId[i] = arrayValid[i].substring(arrayValid[i].indexOf("@@@@") + 4, arrayValid[i].length());
			}
		}
		
		String strbuf = getOutputHTML(change, resultIDString, resultNameString, typeList, validList, count, showName,
				arrayValidType, arrayID, arrayTID, arrayValid);
		
		return strbuf;
    }
}
