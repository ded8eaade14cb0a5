/*
 * Follows one personal address-book group from creation to deletion, using the servlets the group
 * pages post to. call places a user id and a sysAuth level in the session, which is what creation
 * and deletion go by here. Each step then reads the result back through the database,
 * UserGroupList, UserGroup or UserPartService. The steps share partID and the rows left by earlier
 * steps, so their order matters.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.UserPartService;
import kr.co.valrolin.service.vo.UserPartVO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Job: personal address-book groups, made, listed, searched, changed and deleted. */
public class UserGroupTest extends MoumiTestSupport {

	/**
	 * The params are name/value pairs, and userID and sysAuth go into the session rather than the
	 * form.
	 */
	static MockHttpServletResponse call(javax.servlet.http.HttpServlet servlet, String userID, int sysAuth, String... params)
			throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/" + servlet.getClass().getName());
		req.getSession().setAttribute("userID", userID);
		req.getSession().setAttribute("sysAuth", sysAuth);
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	@Test
	public void groupIsMadeListedSearchedChangedAndDeleted() throws Exception {
		// admin (sysAuth 9) makes 육그룹 from D000001 plus the users user1 and admin, both in
		// D000001.
		call(new HttpUserGroup(), "admin", 9, "groupName", Encoder.toDB("육그룹"), "deptIDs", "D000001,user1/D000001,admin/D000001",
				"deptTypes", "dept,user,user", "userID", "admin");
		// Finds the new group by name, so only one group may carry that name.
		String partID = (String) queryValue("SELECT ID FROM MOUMI_USER_PART WHERE NAME = '육그룹'");
		// a group belongs to the one who makes it, whatever the form names
		call(new HttpUserGroup(), "user1", 2, "groupName", Encoder.toDB("칠모임"), "deptIDs", "D000001", "deptTypes", "dept", "userID", "admin");
		assertEquals("user1", queryValue("SELECT USER_ID FROM MOUMI_USER_PART WHERE NAME = '칠모임'"));
		// a member also chosen through a group that holds him is kept once
		call(new HttpUserGroup(), "admin", 9, "groupName", Encoder.toDB("팔모임"), "deptIDs", "user1/D000001," + partID, "deptTypes", "user,group");
		// COUNT(*) comes back as a database-dependent number type, so it is compared as text.
		assertEquals("2", String.valueOf(queryValue("SELECT COUNT(*) FROM MOUMI_USER_USER WHERE PART_ID = (SELECT ID FROM MOUMI_USER_PART WHERE NAME = '팔모임')")));

		UserGroupList groups = new UserGroupList();
		// Searches admin's groups by the "docName" field for the word 육그룹; only the one group
		// matches.
		groups.executeQuery("admin", "docName", "육그룹", 9);
		assertArrayEquals(new String[] { partID }, groups.getPartIDList());
		// Three members: the department D000001 and the two users.
		assertEquals(3, new UserGroupList().groupCount(partID));
		UserGroup group = new UserGroup();
		group.userSetting(partID);
		assertArrayEquals(new String[] { "admin", "user1" }, group.getUserUserID());
		// getDeptID returns the department members separately from the user ids.
		assertArrayEquals(new String[] { "D000001" }, group.getDeptID(partID));

		// The service needs a JDO PersistenceManager; it is closed in finally even if an assertion
		// fails.
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", "name");
			params.put("partName", "육그룹");
			params.put("usrId", "admin");
			// startNo and endNo set the paging window, here rows 1 to 10.
			params.put("startNo", 1);
			params.put("endNo", 10);
			List<UserPartVO> found = new UserPartService(pm).getUserPartListWithSearchWord(params);
			assertEquals(1, found.size());
			// The service reports the same member count of 3 as groupCount.
			assertEquals(Integer.valueOf(3), found.get(0).getGroupCount());
		} finally {
			pm.close();
		}

		// The modification replaces every member with D000000 and user1/D000000, each marked valid
		// "1". The returned script confirms it with an alert saying the group was changed.
		String js = call(new HttpUserGroupModify(), "admin", 9, "partID", partID, "groupName", Encoder.toDB("육그룹2"),
				"deptIDs", "D000000,user1/D000000", "deptTypes", "dept,user", "valid", "1,1", "userID", "admin").getContentAsString();
		assertTrue(js, js.contains("alert('그룹이 수정되었습니다.')"));
		// the department named after the slash is the one kept
		assertEquals("D000000", queryValue("SELECT DEPT_ID FROM MOUMI_USER_USER WHERE PART_ID = '" + partID + "'"));
		// group still holds the arrays from the first load, so userSetting must run again to see
		// the change.
		group.userSetting(partID);
		assertArrayEquals(new String[] { "user1" }, group.getUserUserID());
		assertArrayEquals(new String[] { "D000000" }, group.getDeptID(partID));

		// user1 (sysAuth 2) did not make the group, so deletion is refused with an alert.
		js = call(new HttpGroupDelete(), "user1", 2, "partID", partID).getContentAsString();
		assertTrue(js, js.contains("alert('본인이 만든 그룹만 삭제할 수 있습니다.')"));
		call(new HttpGroupDelete(), "admin", 9, "partID", partID);
		assertEquals("0", String.valueOf(queryValue("SELECT COUNT(*) FROM MOUMI_USER_USER WHERE PART_ID = '" + partID + "'")));
		// queryValue returns null when no row is left.
		assertEquals(null, queryValue("SELECT ID FROM MOUMI_USER_PART WHERE ID = '" + partID + "'"));
	}
}
