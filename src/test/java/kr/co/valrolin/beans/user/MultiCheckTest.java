/*
 * Checks how a user who holds several posts picks the one to sign in with. register creates the
 * user through UserRegist. MultiCheck.IdCheck then loads the posts into parallel arrays of
 * department ids, origin flags and names, which the getters expose. The department switch itself
 * is checked against the MOUMI_MUSER row with queryValue. Because the getters return whatever the
 * last IdCheck loaded, the second test calls IdCheck again after UserModify before it reads the
 * posts.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.tree.UserRegist;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Job: a user with several posts (in the HR stand-in, hr-standin.sql: hr0001, hr0002) chooses the
 * department to log in as.
 */
public class MultiCheckTest extends MoumiTestSupport {

	/**
	 * Creates the user in deptID under an admin session, with password "pw" and a fixed name.
	 * UserRegist does its work in the constructor, and its response is never read.
	 */
	static void register(String userID, String deptID) {
		MockHttpServletRequest admin = new MockHttpServletRequest();
		admin.getSession().setAttribute("userID", "admin");
		admin.setParameter("deptID", deptID);
		admin.setParameter("userID", userID);
		admin.setParameter("passwd", "pw");
		admin.setParameter("userName", Encoder.toDB("인사"));
		new UserRegist(admin, new MockHttpServletResponse());
	}

	@Test
	public void userChoosesOneOfThePostsTheHrDatabaseLists() throws Exception {
		register("hr0001", "D000001");
		MultiCheck check = new MultiCheck();
		check.IdCheck("hr0001");
		// Index 0 is the department the user was registered in (flag "Y"), and index 1 is the
		// other listed post (flag "N1"). The name array follows the same order.
		assertArrayEquals(new String[] { "D000001", "D000000" }, check.getDeptID());
		assertArrayEquals(new String[] { "Y", "N1" }, check.getOrignDeptFlag());
		assertEquals("모우미청", check.getDeptName()[1]);

		// Moving to D000000 touches one row. Once MOD_YN is set, the row shows DEPT_ID D000000 and
		// keeps D000001 as ORIGN_DEPT_ID.
		assertEquals(1, check.deptUpdateOrign("hr0001", "D000000", "N1"));
		assertEquals(1, new MultiCheck().updateModYnOfMuser("hr0001", "Y"));
		assertEquals("D000000|D000001|Y", queryValue("SELECT DEPT_ID || '|' || ORIGN_DEPT_ID || '|' || MOD_YN FROM MOUMI_MUSER WHERE ID = 'hr0001'"));
		// Going back with flag "Y" restores D000001. The result ends in a bare separator, so
		// ORIGN_DEPT_ID is emptied.
		new MultiCheck().deptUpdateOrign("hr0001", "D000001", "Y");
		assertEquals("D000001|", queryValue("SELECT DEPT_ID || '|' || ORIGN_DEPT_ID FROM MOUMI_MUSER WHERE ID = 'hr0001'"));
	}

	@Test
	public void dualPostTeacherAlsoGetsTheKindergartenOfHisSchool() throws Exception {
		register("hr0002", "D000001");
		MultiCheck check = new MultiCheck();
		check.IdCheck("hr0002");
		// Before the change, the list is S000001 first and then the registered D000001.
		assertArrayEquals(new String[] { "S000001", "D000001" }, check.getDeptID());
		new UserModify(userModify("hr0002"), new MockHttpServletResponse());
		check.IdCheck("hr0002");
		// After UserModify turns on dual posts, K000001 is appended with flag "N5".
		assertArrayEquals(new String[] { "S000001", "D000001", "K000001" }, check.getDeptID());
		assertArrayEquals(new String[] { "Y", "N4", "N5" }, check.getOrignDeptFlag());
	}

	/**
	 * The UserModify request as an admin sends it: search option "2" and dual post "Y".
	 */
	static MockHttpServletRequest userModify(String userID) {
		MockHttpServletRequest admin = new MockHttpServletRequest();
		admin.getSession().setAttribute("userID", "admin");
		admin.setParameter("userID", userID);
		admin.setParameter("findOption", "2");
		admin.setParameter("rdDualPostYn", "Y");
		return admin;
	}
}
