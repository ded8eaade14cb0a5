/*
 * Saves an edited user group (a UserPart) from a popup form, then writes script that shows an
 * alert and closes the window. The posted department IDs, entry types and valid flags are parallel
 * comma lists. They are sorted into a user list and a department list, and group entries are
 * expanded into their member users and departments through GroupView. Inside one JDO transaction
 * the group is renamed, its old UserDept and UserUser rows are deleted, and new rows are built
 * from the two lists. An error on any lookup rolls the whole change back and shows the failure
 * alert.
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
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.UserDept;
import kr.co.valrolin.beans.entity.UserPart;
import kr.co.valrolin.beans.entity.UserUser;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.javascript.JavaScriptUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUserGroupModify extends HttpServlet {

	private static final Logger LOG = LoggerFactory.getLogger(HttpUserGroup.class);
	
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException{
		// GET and POST behave the same, so a plain link can also trigger the update.
		doPost(req,res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException{
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();

		String groupName = Encoder.toJava(req.getParameter("groupName"));						//약식명을 가져온다.
		String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));									//부서 ID를 가져온다.
		String userIDs = Encoder.toJava(req.getParameter("userIDs"));									//사용자 ID를 가져온다.
		@SuppressWarnings("unused")
		String userID = Encoder.toJava(req.getParameter("userID"));
		String partID = Encoder.toJava(req.getParameter("partID"));
		String deptTypes = Encoder.toJava(req.getParameter("deptTypes"));
		String valid = Encoder.toJava(req.getParameter("valid"));								//유효여부를 가져온다.
		String callbackFunc = MString.checkNull(req.getParameter("callbackFunc"));
		String userValid = "";
		int sysAuth = HttpSSOLogin.getSysAuth(req);
		
		// The finally block rolls back whenever the transaction is still active, which covers both
		// the early permission return and any exception, and it always closes the manager.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();

		try{
			tx.begin();

			// A partID that matches no stored UserPart makes this throw, and the catch block shows
			// the failure alert.
			UserPart userPart = pm.getObjectById(UserPart.class, partID);
			UserDept userDept = null;
			UserUser userUser = null;
			MDept mDept = null;
			MUser mUser = null;
			
			//사용자 권한(sysAuth 2)은 자신이 만든 그룹만 수정할 수 있다.
			if(sysAuth == 2 && !HttpSSOLogin.getLoginID(req).equals(userPart.getUser(pm).getId())){
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notModifyGroup")));
				out.println(ServletUtil.getJavaScript("self.close();"));
				return;
			}

			//UserUser,UserDept 타입을 구분해서 ID를 가져온다
			String[] deptIDList = deptIDs.split(",");
			String[] typeList = deptTypes.split(",");
			String[] validList = valid.split(",");
			// Entries are indexed by position in typeList, so deptIDs and valid must have at least
			// as many entries, and each valid entry must be non-empty because only its first
			// character is kept.
			int all = typeList.length;
			String dts = "", uss = "", usvalid = "", dtvalid = "";
			for(int a=0; a<all; a++) {
				if(typeList[a].equals("user")){
					if(uss.equals(""))	{
						uss = deptIDList[a];
						usvalid = validList[a].substring(0, 1);
					}
					else {
						// Wrapping both sides in commas makes the duplicate check match whole
						// entries only. For uss "a/1,b/2", the candidate "b/2" is found in
						// ",a/1,b/2," and skipped, while "b/22" is added.
						if(!("," + uss + ",").contains("," + deptIDList[a] + ",")) {
							uss += "," + deptIDList[a];
							usvalid += "," + validList[a].substring(0, 1);
						}	
					}
				}//end if
				else if(typeList[a].equals("group")){
					// Every member user and department of a referenced group gets the valid flag
					// of that group's own entry.
					if(new GroupView().getUserUserDeptUserID(deptIDList[a]) != "") {
						for (String memberID : new GroupView().getUserUserDeptUserID(deptIDList[a]).split(",")) {
							if(uss.equals("")){
								uss = memberID;
								usvalid = validList[a].substring(0, 1);
							}
							else {
								if(!("," + uss + ",").contains("," + memberID + ",")) {
									uss += "," + memberID;
									usvalid += "," + validList[a].substring(0, 1);
								}	
							}
						}
					}
					if(new GroupView().getUserDeptDeptID(deptIDList[a]) != "") {
						for (String memberID : new GroupView().getUserDeptDeptID(deptIDList[a]).split(",")) {
							if(dts.equals(""))	{
								dts = memberID;
								dtvalid = validList[a].substring(0, 1);
							}
							else {
								if(!("," + dts + ",").contains("," + memberID + ",")) {
									dts += "," + memberID;
									dtvalid += "," + validList[a].substring(0, 1);
								}	
							}
						}
					}
				}//end else if
				else {
					if(dts.equals(""))	{
						dts = deptIDList[a];
						dtvalid = validList[a].substring(0, 1);
					}
					else {
						if(!("," + dts + ",").contains("," + deptIDList[a] + ",")) {
							dts += "," + deptIDList[a];
							dtvalid += "," + validList[a].substring(0, 1);
						}	
					}
				}//end else
			}
			
			deptIDs = dts;
			userIDs = uss;
			userValid = usvalid;
			
			Long[] arrayDeptID = null;
			String[] arrayUserValidString = userValid.split(",");

			// Each entry becomes true only when its first character is "1", so "1,0" gives {true,
			// false}.
			boolean[] arrayUserValid = new boolean[arrayUserValidString.length];
			for(int i = 0;i < arrayUserValidString.length; i++){
				arrayUserValid[i] = "1".equals(arrayUserValidString[i]);
			}
			
			String[] stringDeptIDList  = deptIDs.split(",");

			String[] arrayUserID = null;
			String[] arrayUserUserID = null;
			String[] arrayUserDeptID = null;
			String[] tempArray = null;
			// Each user entry has the form "userID/departmentID". An entry without a slash makes
			// tempArray[1] throw, and the catch block reports the failure.
			if(userIDs != null && !userIDs.equals("")){
				arrayUserID = userIDs.split(",");
				arrayUserUserID = new String[arrayUserID.length];
				arrayUserDeptID = new String[arrayUserID.length];
				for(int i = 0;i < arrayUserID.length; i++){
					tempArray = arrayUserID[i].split("/");
					arrayUserUserID[i] = tempArray[0];
					arrayUserDeptID[i] = tempArray[1];
				}
			}
			//그룹개체 설정
			userPart.setName(groupName);
			pm.makePersistent(userPart);
			if(userPart.getUserDepts() != null){
				pm.deletePersistentAll(userPart.getUserDepts());
			}
			if(userPart.getUserUsers() != null){
				pm.deletePersistentAll(userPart.getUserUsers());
			}
			//부서append
			if(deptIDs != null && !deptIDs.equals("")){
				for(int i = 0;i < stringDeptIDList.length; i++){
					mDept = pm.getObjectById(MDept.class, stringDeptIDList[i]);

					userDept = new UserDept( mDept, mDept.getName(), userPart);
					pm.makePersistent(userDept);
				}
			}

			//사용자append
			if(arrayUserUserID != null){
				for(int i = 0;i < arrayUserUserID.length; i++){
					mUser = pm.getObjectById(MUser.class, arrayUserUserID[i]);
					// The department stored on the UserUser row comes from the part of the entry
					// after the slash, not from the user's own record.
					userUser = new UserUser(mUser, mUser.getName(pm), pm.getObjectById(MDept.class, arrayUserDeptID[i]), userPart);
					pm.makePersistent(userUser);
				}
			}

			// The success alert is written only after the commit succeeds. A commit failure goes
			// to the catch block instead.
			tx.commit();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.userPartSuccess")));

			if(MString.isNull(callbackFunc)){
				out.println(JavaScriptUtil.getJavaScript("opener.document.location.reload();"));
			}
			else if(callbackFunc.matches("[A-Za-z_$][\\w$.]*(\\(\\))?;?")) {
				out.println(ServletUtil.getJavaScript(callbackFunc));
			}
			
			out.println(ServletUtil.getJavaScript("self.close();"));
			out.println(JavaScriptUtil.getJavaScript("window.close();"));
		}catch(Exception e){
			e.printStackTrace();
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.groupModifyFail")));
			out.println(ServletUtil.getJavaScript("self.close();"));
			String callbackFunc2 = "window.close();";
    		String filtered_callbackFunc2 = callbackFunc2.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
    		LOG.debug( "v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserGroupModify.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc2);
    		out.println(JavaScriptUtil.getJavaScript(filtered_callbackFunc2));
		}finally{
			if(tx.isActive()){
				tx.rollback();
			}
			pm.close();
		}
	}
}
