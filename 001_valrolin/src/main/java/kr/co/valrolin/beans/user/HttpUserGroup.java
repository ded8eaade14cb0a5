/*
 * Servlet that creates a personal group for the logged-in user from a popup's selections. It reads
 * parallel comma lists of ids and types: "user" items go to the user list, "group" items expand
 * through GroupView into their users and departments, and any other type counts as a department.
 * Duplicates are dropped. User entries without a department get one from MUser.getUpperDept in a
 * read-only transaction. userGroup then stores the group and its members in one transaction, and
 * script is written that runs an optional callback and closes the window.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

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

public class HttpUserGroup extends HttpServlet {
	private static final Logger LOG = LoggerFactory.getLogger(HttpUserGroup.class);
	private static final long serialVersionUID = 1L;

	public HttpUserGroup(){
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		this.doPost(req, res);
	}
	
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException, NumberFormatException {
		// 한글처리를 위해 문서 타입을 지정한다.
		res.setContentType("text/html;charset=euc-kr");

		PrintWriter out = res.getWriter();
		
		// 한글처리를 위해 요청 파라미터의 인코딩을 변환한다.
		String groupName = Encoder.toJava(req.getParameter("groupName"));
		String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));
		String userIDs = Encoder.toJava(req.getParameter("userIDs"));
		// The login id is both the group's owner for userGroup and the value compared with "admin"
		// below.
		String userID = HttpSSOLogin.getLoginID(req);
		String deptTypes = Encoder.toJava(req.getParameter("deptTypes"));
		
		// deptIDList and typeList are read index by index over typeList's length, so a shorter id
		// list throws ArrayIndexOutOfBoundsException.
		String[] deptIDList = deptIDs.split(",");
		String[] typeList = deptTypes.split(",");
		
		String callbackFunc = MString.checkNull(req.getParameter("callbackFunc"));
				
		int all = typeList.length;
		String dts = "";
		String uss = "";
		
		// The duplicate checks wrap both sides in commas so that only whole items match. For
		// example, adding "u1" to "u10" tests ",u10," for ",u1,", finds nothing, and appends it.
		for(int a=0;a<all;a++){
			if(typeList[a].equals("user")){
				if(uss.length()==0){
					uss = deptIDList[a];			
				}else if(!(","+uss+",").contains(","+deptIDList[a]+",")){	
					uss = uss+","+deptIDList[a];			
				}
			}else if(typeList[a].equals("group")){
				// A group contributes its stored user ids and department ids. An empty result is
				// skipped because splitting "" would add one empty item.
				if(new GroupView().getUserUserDeptUserID(deptIDList[a]).length()!=0){
					for (String memberID : new GroupView().getUserUserDeptUserID(deptIDList[a]).split(",")) {
						if(uss.length()==0){
							uss = memberID;			
						}else if(!(","+uss+",").contains(","+memberID+",")){	
							uss = uss+","+memberID;			
						}				
					}
				}
			
				if(new GroupView().getUserDeptDeptID(deptIDList[a]).length()!=0){
					for (String memberID : new GroupView().getUserDeptDeptID(deptIDList[a]).split(",")) {
						if(dts.length()==0){
							dts = memberID;			
						}else if(!(","+dts+",").contains(","+memberID+",")){	
							dts = dts+","+memberID;			
						}
					}
				}
			}else{
				if(dts.length()==0){
					dts = deptIDList[a];			
				}else if(!(","+dts+",").contains(","+deptIDList[a]+",")){	
					dts = dts+","+deptIDList[a];			
				}			
			}
		}		
		
		deptIDs = dts;
		userIDs = uss;
		
		String[] arrayDeptID = null;
		// arrayDeptID stays null when there are no departments, and userGroup then creates no
		// department rows.
		if (deptIDs != null && deptIDs.length() != 0) {
			String[] stringDeptIDList = deptIDs.split(",");
			arrayDeptID = new String[stringDeptIDList.length];
			System.arraycopy(stringDeptIDList, 0, arrayDeptID, 0, stringDeptIDList.length);
		}
		
		String[] arrayUserID = null;
		String[] arrayUserUserID = null;
		String[] arrayUserDeptID = null;
		String[] tempArray = null;

		if (userIDs != null && userIDs.length() != 0) {
			arrayUserID = userIDs.split(",");
			
			arrayUserUserID = new String[arrayUserID.length];
			arrayUserDeptID = new String[arrayUserID.length];
			
			// The transaction only reads users, so it is rolled back rather than committed. The
			// finally block closes the manager even if a lookup throws.
			PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
			Transaction tx = pm.currentTransaction();
			
			try {
				tx.begin();
				
				for (int i = 0; i < arrayUserID.length; i++) {
					// A plain user id takes its department from the user's upper department, while
					// "u1/d1" splits into user u1 and department d1; both arrays keep the same
					// index.
					if (arrayUserID[i].indexOf("/") == -1) {
						arrayUserUserID[i] = arrayUserID[i];
						arrayUserDeptID[i] = ((MUser)pm.getObjectById(MUser.class, arrayUserUserID[i]))
						.getUpperDept(pm).getId();
					} else {
						tempArray = arrayUserID[i].split("/");
						arrayUserUserID[i] = tempArray[0];
						arrayUserDeptID[i] = tempArray[1];
					}
				}
				
				tx.rollback();
			} finally {
				if (tx.isActive()) {
					tx.rollback();
				}
			    pm.close();
			}
		}
		
		int succNum = 0;
	
		// userGroup either returns 1 or throws RuntimeException, so a persistence error leaves
		// doPost as an exception rather than reaching the failure alert.
		succNum = this.userGroup(groupName, userID, arrayDeptID, arrayUserUserID, arrayUserDeptID);
		
		if (succNum > 0) {
			
			// A callback is written only if it looks like a dotted name with an optional "()" and
			// ";". For example, "opener.refresh();" passes and "a(1)" does not.
			if (!MString.isNull(callbackFunc) && callbackFunc.matches("[A-Za-z_$][\\w$.]*(\\(\\))?;?")){
				out.println(ServletUtil.getJavaScript(callbackFunc));
			}
			out.println(ServletUtil.getJavaScript("self.close();"));
			
			// Without a callback the opener page is reloaded to show the new group; in every case
			// the window is then closed.
			if (userID.equals("admin")) {
				if (MString.isNull(callbackFunc))
					out.println(JavaScriptUtil.getJavaScript("opener.document.location.reload();"));
				out.println(JavaScriptUtil.getJavaScript("window.close();"));
			} else {
				if (MString.isNull(callbackFunc))
					out.println(JavaScriptUtil.getJavaScript("opener.document.location.reload();"));
				out.println(JavaScriptUtil.getJavaScript("window.close();"));
			}
			
		} else {
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.registrition") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail")));
			out.println(ServletUtil.getJavaScript("self.close();"));
			
			if (userID.equals("admin")) {
				out.println(JavaScriptUtil.getJavaScript("window.close();"));
			} else {
				String callbackFunc2 = "window.close();"; 
				
				String filtered_callbackFunc2 = callbackFunc2.replaceAll("<", "")
						.replaceAll(">", "")
						.replaceAll("&", "")
						.replaceAll(",", "");
				LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpUserGroup.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc2);
				
				out.println(JavaScriptUtil.getJavaScript(filtered_callbackFunc2));
			}
		}
	}

	
	/**
	 * Stores one group owned by userID in a single transaction. It creates one UserDept per
	 * department id, with the name copied, and one UserUser per user with the department at the
	 * same index. arrayUserDeptID must therefore be at least as long as arrayUserUserID. Any
	 * exception, including a lookup of an unknown id, is wrapped and rethrown, and the finally
	 * block rolls back the active transaction so nothing partial is stored.
	 */
	private int userGroup (String groupName, String userID, String[] arrayDeptID, String[] arrayUserUserID, String[] arrayUserDeptID) {
		UserPart userPart = null;
		UserDept userDept = null;
		UserUser userUser = null;
		List<UserUser> userUserList = new ArrayList<UserUser>();
		List<UserDept> userDeptList = new ArrayList<UserDept>();
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();

		try {
			tx.begin();
			userPart = new UserPart(groupName, (MUser)pm.getObjectById(MUser.class, userID), "");
			// The group is made persistent before the members are built, because each member looks
			// it up again through userPart.getId().
			pm.makePersistent(userPart);
			
			if (arrayDeptID != null) {
				for (int i = 0; i < arrayDeptID.length; i++) {
					userDept = new UserDept(
							(MDept)pm.getObjectById(MDept.class, arrayDeptID[i]),
							((MDept)pm.getObjectById(MDept.class, arrayDeptID[i])).getName(), 
							(UserPart)pm.getObjectById(UserPart.class, userPart.getId()));
					userDeptList.add(userDept);
				}	
			}
			
			if (arrayUserUserID != null) {
				for (int i = 0; i < arrayUserUserID.length; i++) {
					userUser = new UserUser(
							(MUser)pm.getObjectById(MUser.class, arrayUserUserID[i]),
							((MUser)pm.getObjectById(MUser.class, arrayUserUserID[i])).getName(pm),
							(MDept)pm.getObjectById(MDept.class, arrayUserDeptID[i]),
							(UserPart)pm.getObjectById(UserPart.class, userPart.getId()));
					userUserList.add(userUser);
				}	
			}

			pm.makePersistentAll(userDeptList);
			pm.makePersistentAll(userUserList);

			tx.commit();
			
			return 1;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
		    pm.close();
		}
	}
	
}
