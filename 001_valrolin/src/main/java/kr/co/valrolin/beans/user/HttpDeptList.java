/*
 * Handles a GET or POST carrying a comma-separated selection of groups, departments and users, and
 * answers with an EUC-KR HTML page whose script and checkbox form list that selection. doPost
 * strips markup characters from the parameters and picks one of two builders: getRightCheckList2
 * takes display names from the pipe-separated nameList parameter, while getRightCheckList reads
 * names from the JDO store. Both builders drop a department together with a user who belongs to it
 * when both are selected, compose a label per entry, parse the validity flags, and hand their
 * arrays to getOutputHTML, which emits the page. No state is kept between requests, and each store
 * lookup opens and closes its own PersistenceManager.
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

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDeptList extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	private static final Logger LOG = LoggerFactory.getLogger(HttpDeptList.class);

	/**
	 * GET requests take the same path as POST, so the parameters may arrive in the query string or
	 * in the form body.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException, NumberFormatException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException, NumberFormatException {
		// The servlet API picks the writer's charset from this content type, so it has to be set
		// before getWriter is called.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		String idList = Encoder.toJava(req.getParameter("idList"));
		String typeList = Encoder.toJava(req.getParameter("typeList"));
		Encoder.toJava(req.getParameter("seltype"));
		Encoder.toJava(req.getParameter("num"));
		Encoder.toJava(req.getParameter("usID"));
		// validList and nameList pass through MString.checkNull before decoding, unlike idList and
		// typeList, which are decoded as given.
		String validList = Encoder.toJava(MString.checkNull(req.getParameter("validList"))); // validType list
		String nameList = Encoder.toJava(MString.checkNull(req.getParameter("nameList"))); // nameList

		// When MString.isNull reports idList as null, nothing is printed and the response body
		// stays empty.
		if (!MString.isNull(idList)) {
			if (!MString.isNull(nameList)) {
				// nameList가 있으면 DB 조회 없이 전달된 조직구조 이름을 사용
				out.println(getRightCheckList2(idList.replaceAll("[<>&\"]", ""), typeList.replaceAll("[<>&\"]", ""),
						validList.replaceAll("[<>&\"]", ""), nameList.replaceAll("[<>&\"]", "")));
			} else {
				// nameList가 없으면 DB에서 이름을 조회
				String filtered_idList = idList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
				// These chained replaceAll calls remove the same four characters as the character
				// class in the branch above: <, >, & and the double quote. The values end up
				// inside double-quoted JavaScript strings and HTML attributes in getOutputHTML.
				String filtered_typeList = typeList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
				String filtered_validList = validList.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll("\"", "");
				
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptList.doPost() filtered_idList={}, Not Test", filtered_idList);
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptList.doPost() filtered_typeList={}, Not Test", filtered_typeList);
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDeptList.doPost() filtered_validList={}, Not Test", filtered_validList);
				
				// Names are read from the data store in this branch, so each id must resolve to a
				// UserPart (type group) or an MDept (any other type).
				out.println(getRightCheckList(filtered_idList, filtered_typeList, filtered_validList));
			}
		}
	}

	/**
	 * Builds the page without any data store access. Each nameList entry has the form
	 * first|second|name, and entry i belongs to id i and type i. nameList must hold at least as
	 * many entries as idList, each with three pipe parts, or the loop below throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getRightCheckList2(
			String idList, String typeList,
			String validList, String nameList) {
		
		String[] arrayID = idList.split(",");// ID
		String[] arrayDept = nameList.split(",");// 조직구조
		String[] showDept = null;
		String[] arrayName = new String[arrayID.length];//조직구조
		String[] showName = null;// 화면에 보여줄 이름
		String[] resultName = null;// 해당필드에 저장될 이름
		// typeList is aligned by index with idList; a shorter typeList makes arrayTID[i] throw in
		// the deduplication loop.
		String[] arrayTID = typeList.split(",");
		String[] arrayValid = validList.split(",");
		boolean[] arrayValidType = null;
		String[] arrayValidId = null;
		int count = 0;
		int change = 0;
		
		// Keeps only the third pipe part as the raw name, e.g. 'Org|Team|N1' gives 'N1'.
		for(int i=0;i<arrayID.length;i++){
			showDept = arrayDept[i].split("\\|");
			arrayName[i] = showDept[2];
		}
		
		String tmp[] = null;
		// A list made only of commas, such as ',,', splits to an empty array and ends in the
		// NullPointerException at the bottom.
		if (arrayID.length > 0) {
			count = arrayID.length;
			// An empty idList still splits to one empty element, so the array length cannot detect
			// it; count is forced to 0 here instead.
			if (idList.length() == 0) count = 0;
			if (count != 0) {
				String[] arrayDID = new String[count];
				String[] arrayDTID = new String[count];
				boolean isEquals = false;
				int a = 0;
				// Example: ids 'D1,u1/D1' with types 'dept,user'. At i=0 the dept D1 finds a later
				// user whose second slash part is D1, so D1 is dropped and change becomes 1; at
				// i=1 no dept follows, so u1/D1 is kept. In the order 'u1/D1,D1' the user is
				// dropped instead, so whichever of the pair comes first is removed. Entries of
				// type group are never removed.
				for (int i=0; i<count; i++) {// 선택된 그룹/부서/사용자를 확인할 루프
					isEquals = false;
					if (arrayTID[i].equals("dept")) {// [부서] : 아래의 사용자중에 부서와 동일한 사용자가 있으면 제외시킴
						for ( int j=i+1; j<count; j++) {
							if (arrayTID[j].equals("user")) {
								// User ids have the form x/deptId; an id without a slash gives a
								// single part and never matches a department.
								if (arrayID[j].length() > 0)
									tmp = arrayID[j].split("/");
								else
									tmp = new String[0];
								if (tmp.length > 1 && tmp[1].equals(arrayID[i])) {
									isEquals = true;
									change = 1;
									break;
								}
							}
						}
					} else if (arrayTID[i].equals("user")) {// [사원] : 아래의 부서중에 사원과 동일한 부서가 있으면 제외시킴
						if (arrayID[i].length() > 0)
							tmp = arrayID[i].split("/");
						else
							tmp = new String[0];
						for ( int j=i+1; j<count; j++) {
							if (arrayTID[j].equals("dept")) {
								if (tmp.length > 1 && tmp[1].equals(arrayID[j])) {
									isEquals = true;
									change = 1;
									break;
								}
							}
						}
					}
					// Survivors are compacted to the front in their original order. Since a never
					// exceeds i, copying arrayName, arrayDept and arrayValid in place never
					// overwrites an entry still to be read; slots past a keep their old values.
					if (!isEquals) {
						arrayDID[a] = arrayID[i];
						arrayDTID[a] = arrayTID[i];
						arrayName[a] = arrayName[i];
						arrayDept[a] = arrayDept[i];
						// arrayValid may be shorter than the id list, in which case the missing
						// entries are simply not copied.
						if (i < arrayValid.length) arrayValid[a] = arrayValid[i];
						a++;
					}
				}
				// The arrays are replaced with single empty placeholders, and count 0 makes every
				// later per-entry loop skip.
				if (a == 0) {// 사용자 모두가 부서와 중복인 경우 처리
					arrayID = new String[1];
					arrayID[0] = "";
					arrayTID = new String[1];
					arrayTID[0] = "";
					count = 0;
				} else {
					arrayID = new String[a];
					arrayTID = new String[a];
					for (int ii=0; ii<a; ii++) {
						arrayID[ii] = arrayDID[ii];
						arrayTID[ii] = arrayDTID[ii];
					}
					count = a;
				}
			}
			
			String resultIDString = "";// 선택된 ID
			String resultNameString = "";// 선택된 Name
			if (count == 0) {// 선택된 사람이 없을 경우, 비어있는 문자열을 반환
				resultIDString = "";
				resultNameString = "";
			} else {
				new Dept();
				showName = new String[count];
				resultName = new String[count];
				
				// When the name contains '-', only the part after the last '-' is kept, e.g.
				// 'N1-Team' yields 'Team'.
				if (arrayName[0].indexOf("-") != -1) {
					// username-deptName 일때
					showName[0] = arrayName[0].split("-")[arrayName[0].split("-").length-1];
					resultName[0] = arrayName[0].split("-")[arrayName[0].split("-").length-1];
				} else {
					showName[0] = arrayName[0];
					resultName[0] = arrayName[0];
				}
				try {
					// typeList is rebuilt from the surviving types only, so it lines up entry for
					// entry with resultIDString.
					typeList = arrayTID[0];
					// Groups keep their plain name; others get a prefix from the first two pipe
					// parts. Example: 'Org|Team|N1' shows 'Org-Team-N1' and stores 'Org|Team|N1';
					// 'Team|Team|N1' shows 'Team-N1' because the repeated part is written once.
					if(!arrayTID[0].equals("group")) {
						getPartID(arrayID[0]);
						showDept = arrayDept[0].split("\\|");
						String deptListName = showDept[0];
						String upperDeptName = showDept[1];
						String deptListName2 = deptListName;
						if (!deptListName.equals(upperDeptName))
							deptListName += ("-"+upperDeptName);
						showName[0] = deptListName+"-"+showName[0];
						resultName[0] = deptListName2+"|"+upperDeptName+"|"+resultName[0];
					}

					resultIDString += arrayID[0];
					resultNameString += resultName[0];
					for (int k=1; k<count; k++) {
						typeList += ("," + arrayTID[k]);
						if (arrayName[k].indexOf("-") != -1) {
							// username-deptName 일때
							showName[k] = arrayName[k].split("-")[arrayName[k].split("-").length-1];
							resultName[k] = arrayName[k].split("-")[arrayName[k].split("-").length-1];
						} else {
							showName[k] = arrayName[k];
							resultName[k] = arrayName[k];
						}
						if (!arrayTID[k].equals("group")) {
							getPartID(arrayID[k]);
							// arrayDept was compacted along with arrayID, so index k still points
							// at this entry's own pipe string.
							showDept = arrayDept[k].split("\\|");
							String deptListName = showDept[0];
							String upperDeptName = showDept[1];
							String deptListName2 = deptListName;
							if (!deptListName.equals(upperDeptName))
								deptListName += ("-"+upperDeptName);
							showName[k] = deptListName+"-"+showName[k];
							resultName[k] = deptListName2+"|"+upperDeptName+"|"+resultName[k];
						}
						resultIDString += ("," + arrayID[k]);
						resultNameString += ("," + resultName[k]);
					}
				} catch(Exception ex) {
					throw new RuntimeException(ex);
				}
			}
			// Each validList entry starts with a flag character: '1' marks it valid and anything
			// else invalid, e.g. '1@@@@X' gives true. An empty entry, as in 'a,,b', makes
			// substring(0,1) throw. Without a validList all flags stay false.
			arrayValidType = new boolean[arrayValid.length];
			arrayValidId = new String[arrayValid.length];
			if (!MString.isNull(validList)) {
				for (int k=0; k<arrayValid.length; k++ ) {
					arrayValidType[k] = "1".equals(arrayValid[k].substring(0,1));
					arrayValidId[k] = arrayValid[k].substring(arrayValid[k].indexOf("@@@@")+4, arrayValid[k].length());
				}
			}
			// resultName becomes the checkbox values, so the checkboxes carry the pipe form while
			// the labels show the dashed form.
			return getOutputHTML(change, resultIDString, resultNameString, resultName, typeList, validList, count, showName, arrayValidType, arrayID, arrayTID, arrayValid);
		} else {
			throw new NullPointerException();
		}
	}
	
	/**
	 * Follows the same pipeline as getRightCheckList2, but names and department labels come from
	 * the JDO store. It reads the store in two separate transactions: one for the raw name of
	 * every id, and one for the labels of the entries left after deduplication.
	 */
	private String getRightCheckList(String idList, String typeList, String validList) {
		String[] arrayID = idList.split(",");
		String[] arrayName = new String[arrayID.length];//조직구조
		String[] showName = null;// 화면에 보여줄 이름
		String[] arrayTID = typeList.split(",");
		String[] arrayValid = validList.split(",");
		boolean[] arrayValidType = null;
		String[] arrayValidId = null;
		int count = 0;
		int change = 0;
		// Both transactions only read, so they end with rollback instead of commit. The finally
		// block rolls back a transaction still active after an exception and closes the manager in
		// every case.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			for (int i=0; i<arrayID.length; i++) {
				// Group ids are looked up as UserPart; all other types, users included, are looked
				// up as MDept using the full id string.
				if ("group".equals(arrayTID[i])) {
					arrayName[i] = ((UserPart) pm.getObjectById(UserPart.class, arrayID[i])).getName();
				} else {
					arrayName[i] = ((MDept) pm.getObjectById(MDept.class, arrayID[i])).getName();
				}
			}
			tx.rollback();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if(tx.isActive()){
				tx.rollback();
	        }
	        pm.close();
		}
		
		String tmp[] = null;
		if (arrayID.length > 0) {
			count = arrayID.length;
			if (idList.length() == 0) count = 0;
			if (count != 0) {
				String[] arrayDID = new String[count];
				String[] arrayDTID = new String[count];
				boolean isEquals = false;
				int a = 0;
				for (int i=0; i<count; i++) {// 선택된 그룹/부서/사용자를 확인할 루프
					isEquals = false;
					if (arrayTID[i].equals("dept")) {// [부서] : 아래의 사용자중에 부서와 동일한 사용자가 있으면 제외시킴
						for ( int j=i+1; j<count; j++) {
							if (arrayTID[j].equals("user")) {
								if (arrayID[j].length() > 0)
									tmp = arrayID[j].split("/");
								if (tmp.length > 1 && tmp[1].equals(arrayID[i])) {
									isEquals = true;
									change = 1;
									break;
								}
							}
						}
					} else if (arrayTID[i].equals("user")) {// [사원] : 아래의 부서중에 사원과 동일한 부서가 있으면 제외시킴
						if (arrayID[i].length() > 0)
							tmp = arrayID[i].split("/");
						for ( int j=i+1; j<count; j++) {
							if (arrayTID[j].equals("dept")) {
								if (tmp.length > 1 && tmp[1].equals(arrayID[j])) {
									isEquals = true;
									change = 1;
									break;
								}
							}
						}
					}
					if (!isEquals) {
						arrayDID[a] = arrayID[i];
						arrayDTID[a] = arrayTID[i];
						arrayName[a] = arrayName[i];
						if (i < arrayValid.length) arrayValid[a] = arrayValid[i];
						a++;
					}
				}
				if (a == 0) {// 사용자 모두가 부서와 중복인 경우 처리
					arrayID = new String[1];
					arrayID[0] = "";
					arrayTID = new String[1];
					arrayTID[0] = "";
					count = 0;
				} else {
					arrayID = new String[a];
					arrayTID = new String[a];
					for (int ii=0; ii<a; ii++) {
						arrayID[ii] = arrayDID[ii];
						arrayTID[ii] = arrayDTID[ii];
					}
					count = a;
				}
			}
			
			String resultIDString = "";// 선택된 ID
			String resultNameString = "";// 선택된 Name
			if (count == 0) {// 선택된 사람이 없을 경우, 비어있는 문자열을 반환
				resultIDString = "";
				resultNameString = "";
			} else {
				// dept supplies the labels for the first entry only; later entries are labelled
				// from MDept records read directly below.
				Dept dept = new Dept();
				showName = new String[count];
			
				if (arrayName[0].indexOf("-") != -1){
					// username-deptName 일때
					showName[0] = arrayName[0].split("-")[arrayName[0].split("-").length-1];
				} else {
					showName[0] = arrayName[0];
				}
				
				// A new manager is opened because the first one was closed after the name lookup.
				pm = new MPersistenceManager(PMF.get().getPersistenceManager());
				tx = pm.currentTransaction();
				try {
					tx.begin();
					typeList = arrayTID[0];
					// For a non-group first entry the label joins organ name, upper department
					// name when it differs, and the raw name with '-'. A group is relabelled with
					// its UserPart name, which replaces the dash-trimmed name.
					if(!arrayTID[0].equals("group")) {
						String partID = getPartID(arrayID[0]);
						String deptListName = dept.getOrganNameOfUpperDept(partID);
						String upperDeptName = dept.getUpperDeptName(partID);
						if (!deptListName.equals(upperDeptName))
							deptListName += ("-"+upperDeptName);
						showName[0] = deptListName+"-"+showName[0];
					} else 
						showName[0] = ((UserPart) pm.getObjectById(UserPart.class, arrayID[0])).getName();

					resultIDString += arrayID[0];
					// Here the returned name list is built from the display labels, not from a
					// pipe form.
					resultNameString += showName[0];
					for (int k=1; k<count; k++) {
						typeList += ("," + arrayTID[k]);
						if (arrayName[k].indexOf("-") != -1) {
							// username-deptName 일때
							showName[k] = arrayName[k].split("-")[arrayName[k].split("-").length-1];
						} else {
							showName[k] = arrayName[k];
						}
						if (!arrayTID[k].equals("group")) {
							String partID = getPartID(arrayID[k]);
							// For a user, partID is the part after the slash, so the record read
							// is the user's department.
							MDept mDept = (MDept) pm.getObjectById(MDept.class, partID);
							MDept upperDept = mDept.getUpperDept(pm);
							MDept organ = mDept.getOrgan(pm);
					        //부서 최상위 조직/상위부서명 구분
							String strOrganId  = mDept.getOrgan();  //최상위 조직의 id
							String strUpperDeptId  = mDept.getUpper();
							String deptListName;
							// When the department is its own top-level organ, the organ is taken
							// from its upper department instead, or from the department itself
							// when no upper id is set. A missing organ or upper department becomes
							// an empty name.
							if(strOrganId != null && strOrganId.equals(partID)){
				                if(strUpperDeptId == null || "".equals(strUpperDeptId)){
				                  strUpperDeptId = partID;
				                }
				                MDept xDept = (MDept) pm.getObjectById(MDept.class, strUpperDeptId);
				                MDept xOrgan = xDept.getOrgan(pm);
				                organ= xOrgan;
				                deptListName = (organ == null) ? "" : organ.getName();
				              }else {
	        		        	deptListName = (organ == null) ? "" : organ.getName();
				              }
					        
							// Example: organ 'Org', upper 'Team' and name 'N1' give 'Org-Team-N1';
							// if organ and upper are both 'Org', the result is 'Org-N1'.
							String upperDeptName = (upperDept == null) ? "" : upperDept.getName();
							if (!deptListName.equals(upperDeptName))
								deptListName += ("-"+upperDeptName);
							showName[k] = deptListName+"-"+showName[k];
						} else 
							showName[k] = ((UserPart) pm.getObjectById(UserPart.class, arrayID[k])).getName();
						resultIDString += ("," + arrayID[k]);
						resultNameString += ("," + showName[k]);
					}
					tx.rollback();
				} catch(Exception ex) {
					throw new RuntimeException(ex);
				} finally {
					if(tx.isActive()){
		                tx.rollback();
		            }
		            pm.close();
		        }
			}
			arrayValidType = new boolean[arrayValid.length];
			arrayValidId = new String[arrayValid.length];
			if (!MString.isNull(validList)) {
				for (int k=0; k<arrayValid.length; k++ ) {
					arrayValidType[k] = "1".equals(arrayValid[k].substring(0,1));
					arrayValidId[k] = arrayValid[k].substring(arrayValid[k].indexOf("@@@@")+4, arrayValid[k].length());
				}
			}
			// showName is passed twice, so here the checkbox values equal the visible labels.
			return getOutputHTML(change, resultIDString, resultNameString, showName, typeList, validList, count, showName, arrayValidType, arrayID, arrayTID, arrayValid);
		} else {
			throw new NullPointerException();
		}
	}
	
	/**
	 * Returns the text after the first slash, e.g. 'u1/D1' gives 'D1' and 'a/b/c' gives 'b'; an id
	 * without a slash is returned unchanged. An id such as 'u1/' splits to one part and throws.
	 */
	private String getPartID(String id) {
		String partID = "";
		if (id.indexOf("/") == -1) {
			partID = id;
		} else {
			partID = id.split("/")[1];
		}
		return partID;
	}
	
	/**
	 * Renders a script block followed by an HTML form named AddrList. Row j uses the fields namej,
	 * idj, typej and validj, and the script functions refer to them by the same indices, so count
	 * must equal the number of rows rendered.
	 */
	private String getOutputHTML(
		int change, String resultIDString, String resultNameString, String[] resultName, String typeList, String validList, 
		int count, String[] showName, boolean[] arrayValidType, String[] arrayID, String[] arrayTID, String[] arrayValid) {

		StringBuilder strbuf = new StringBuilder(8192);
		strbuf.append("<script language=\"javascript\">\n\n");

		// change is 1 only when deduplication removed at least one entry. The bundle text is
		// placed unquoted inside alert(), so that value must itself be a valid JavaScript
		// expression, such as a quoted string.
		if (change == 1) {
			strbuf.append("\talert(")
			.append(MoumiConfig.getMessageBundle().getString("moumi.message.popup.selectDeptInclude")).append(");\n");
            strbuf.append("\t\n");
		}
		// setList runs on page load and hands the selection back to the parent frame's idList,
		// nameList and typeList, keeping local copies with a trailing comma.
		strbuf.append("\tfunction setList() {\n");
		strbuf.append("\t\tparent.idList = \"").append(resultIDString).append("\";\n");
		strbuf.append("\t\tparent.nameList = \"").append(resultNameString).append("\";\n");
		strbuf.append("\t\tparent.typeList = \"").append(typeList).append("\";\n");
		strbuf.append("\t\torgidList = \"").append(resultIDString).append("\";\n");
		strbuf.append("\t\torgnameList = \"").append(resultNameString).append("\";\n");
		strbuf.append("\t\tselidList=orgidList+',';\n");
		strbuf.append("\t\tselnameList=orgnameList+',';\n");
		strbuf.append("\t}\n\n");
		
		// movelist collects every row whose checkbox is unchecked, each value followed by a comma,
		// and passes them to parent.leftFrameDel; the valid argument is added only when a
		// validList was sent.
		strbuf.append("\tfunction movelist(){\n");
		strbuf.append("\t\tvar name = '';\n");
		strbuf.append("\t\tvar id = '';\n");
		strbuf.append("\t\tvar type = '';\n");
		if (!MString.isNull(validList))
			strbuf.append("\t\tvar valid = '';\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for (int j=0; j<count; j++) {
			strbuf.append("\t\tif(addForm.name").append(j).append(".checked == false){\n");
			strbuf.append("\t\t\tid += addForm.id").append(j).append(".value+',';\n");
			strbuf.append("\t\t\tname += addForm.name").append(j).append(".value+',';\n");
			strbuf.append("\t\t\ttype += addForm.type").append(j).append(".value+',';\n");
			if (!MString.isNull(validList))
				strbuf.append("\t\t\tvalid += addForm.valid").append(j).append(".value+',';\n");
			strbuf.append("\t\t}\n\n");
		}
		if (!MString.isNull(validList))
			strbuf.append("\t\tparent.leftFrameDel(name, id, type, valid);\n");
		else
			strbuf.append("\t\tparent.leftFrameDel(name, id, type);\n");
		strbuf.append("\t}\n\n");
		
		// AllSelect and AllCancel set the checkbox of every rendered row to checked or unchecked.
		strbuf.append("\tfunction AllSelect() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for (int j=0; j<count; j++) {
			strbuf.append("\t\taddForm.name").append(j).append(".checked = true;\n");
		}
		strbuf.append("\t}\n\n");
		
		strbuf.append("\tfunction AllCancel() {\n");
		strbuf.append("\t\tvar addForm = document.AddrList;\n");
		for (int j=0; j<count; j++) {
			strbuf.append("\t\taddForm.name").append(j).append(".checked = false;\n");
		}
		strbuf.append("\t}\n\n");
		
		strbuf.append("</script>\n");
		
		strbuf.append("<html>\n");
		strbuf.append("\t<head></head>\n");
		strbuf.append("<link rel='stylesheet' href='/totsys/common/css/text.css' type='text/css'>\n");
		strbuf.append("\t<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onload=\"setList()\">\n");
		strbuf.append("         <form name=AddrList method=Post>\n");
		strbuf.append("             <table border=0 cellpadding=5 cellspacing=2 width=100%>\n");
		// The header shows the number of entries left after deduplication.
		strbuf.append("                 <tr><td><font size=2 face=\"돋움\">")
		.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_report.submit")).append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.request"))
		.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.devision")).append("(").append(count).append(")</font></td></tr>\n");
		strbuf.append("                 <tr><td><font size=2 face=\"돋움\"><span style='cursor:hand' onclick='AllSelect()'>")
		.append(MoumiConfig.getMessageBundle().getString("moumi.message.button_small.selectAll")).append("</span> | <span style='cursor:hand' onclick='AllCancel()'>")
		.append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.all")).append(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cancel")).append("</span></font></td></tr>\n");
		strbuf.append("                 <tr>\n");
		strbuf.append("                     <td>\n");
		for (int j=0; j<count; j++) {
			String tmpArrayID = arrayID[j];
			tmpArrayID = tmpArrayID.substring(0, Math.min(2, tmpArrayID.length()));
			tmpArrayID = tmpArrayID.replace(" ", "");
			strbuf.append("                         <input type=checkbox name=name").append(j).append(" value=\"").append(resultName[j]);
			if (!MString.isNull(validList)) {
				// A row starts checked in the normal colour only when a validList is present, its
				// flag is 1 and its label contains '/' after the first character. Every other row
				// starts unchecked and in red.
				if (j < arrayValidType.length && arrayValidType[j]&&(showName[j].indexOf("/")>0)) {
					strbuf.append("\" checked onclick=\"\"><font size=2 face=\"돋움\">");
				} else {
					strbuf.append("\" onclick=\"\"><font size=2 color=\"red\" face=\"돋움\">");
				}
			} else {
				strbuf.append("\" onclick=\"\"><font size=2 color=\"red\" face=\"돋움\">");
			}
			strbuf.append(showName[j]).append("</font><br>\n");
			strbuf.append("                         <input type=hidden name=id").append(j).append(" value=\"").append(arrayID[j]).append("\">\n");
			strbuf.append("                         <input type=hidden name=type").append(j).append(" value=\"").append(arrayTID[j]).append("\">\n");
			// validj falls back to an empty value when validList has fewer entries than there are
			// rows.
			if (!MString.isNull(validList))
				strbuf.append("                         <input type=hidden name=valid").append(j).append(" value=\"").append(j < arrayValid.length ? arrayValid[j] : "").append("\">\n");
		}
		strbuf.append("                     </td>\n");
		strbuf.append("                 </tr>\n");
		strbuf.append("             </table>\n");
		strbuf.append("         </form>\n");
		strbuf.append("\t</body>\n");
		strbuf.append("</html>\n");
		
		return strbuf.toString();
	}
	
}
