/*
 * Runs the department and user admin actions directly on admin-session requests from
 * OrgTreeTest.request. It checks the redirect script each writes and the rows left in MOUMI_DEPT
 * and MOUMI_MUSER. Each test follows one order: register, register the same ID again, modify,
 * delete. Deletion keeps the row and only sets a flag. Korean values pass through Encoder.toDB
 * before they go into parameters.
 */
package kr.co.valrolin.tree;

import static kr.co.valrolin.tree.OrgTreeTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.co.valrolin.beans.user.UserModifyPer;
import kr.co.valrolin.beans.user.UserView;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** Jobs: the system administrator keeps departments and users; a user keeps his own profile. */
public class OrgAdminTest extends MoumiTestSupport {

	/**
	 * A second DeptRegist with an existing ID redirects to empty.jsp without reload, not to the
	 * view page.
	 */
	@Test
	public void departmentIsRegisteredModifiedAndDeleted() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		new DeptRegist(request("id", "B6D1", "name", Encoder.toDB("육총무과"), "addr", Encoder.toDB("서울"),
				"phone", "02-1", "upperId", "D000000", "selType", "on", "priority", "4"), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/dept/dept_view.jsp?reload=yes&deptID=B6D1'"));
		res = new MockHttpServletResponse();
		new DeptRegist(request("id", "B6D1", "name", Encoder.toDB("다른과")), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/dept/empty.jsp?deptID=B6D1'"));

		new DeptModify(request("oldID", "B6D1", "name", Encoder.toDB("육재무과"), "addr", Encoder.toDB("세종"), "phone", "044-1",
				"upperId", "D000001", "priority", "2", "location", "other"), new MockHttpServletResponse());
		// Columns are joined with | into one string, so a single compare checks them all.
		assertEquals("육재무과|세종|D000001|B6D1|Y|2", queryValue("SELECT NAME || '|' || ADDR || '|' || UPPER_DEPT || '|' || ORGAN"
				+ " || '|' || SEL_TYPE || '|' || LOCATION FROM MOUMI_DEPT WHERE ID = 'B6D1'"));

		res = new MockHttpServletResponse();
		new DeptDelete(request("id", "B6D1"), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/dept/empty.jsp?reload=yes'"));
		// The department row remains after delete, with SEL_TYPE set to N.
		assertEquals("N", queryValue("SELECT SEL_TYPE FROM MOUMI_DEPT WHERE ID = 'B6D1'"));
	}

	@Test
	public void userIsRegisteredModifiedAndDeleted() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		new UserRegist(request("deptID", "D000001", "userID", "b6user", "passwd", "pw", "userName", Encoder.toDB("육사람"),
				"email", "b6@mail.example"), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/user/user_view.jsp?reload=yes&userID=b6user'"));
		res = new MockHttpServletResponse();
		// Registering an existing user ID redirects to the org empty page instead of
		// user_view.jsp.
		new UserRegist(request("deptID", "D000001", "userID", "b6user", "userName", "x"), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/org/empty.jsp'"));

		new UserModify(request("userID", "b6user", "deptID", "D000000", "userName", Encoder.toDB("육고침"), "dutyName",
				Encoder.toDB("팀장"), "phone", "02-9", "email", "b6@mail.example", "priority", "1", "sysAuth", "7"), new MockHttpServletResponse());
		// Fully qualified because beans.user has its own UserModify beside the tree package's
		// class of that name.
		new kr.co.valrolin.beans.user.UserModify(request("userID", "b6user", "phone", "02-8", "email", "new@mail.example",
				"findOption", "4", "rdDualPostYn", "Y"), new MockHttpServletResponse());
		// the profile edited is the signed-in user's, whatever the form names
		// the top organisation (K...) is that of the user's own department
		TestDocs.update("INSERT INTO MOUMI_DEPT (ID, NAME, ROOT_DEPT, GRADE, FOUNDATION, SYS_AUTH, PRIORITY, SEQNUM, SEL_TYPE, IS_OUT)"
				+ " SELECT ID, ID, ID, 2, 0, 2, 9, '0', 'Y', 'N' FROM (SELECT 'K6A' ID FROM DUAL UNION ALL SELECT 'K6B' FROM DUAL)");
		TestDocs.update("UPDATE MOUMI_MUSER SET DEPT_ID = 'K6B' WHERE ID = 'b6user'");
		assertEquals("K6B", new kr.co.valrolin.beans.user.DeptAdd().getRootDept("b6user"));
		// The user is moved back so the later checks see department D000000.
		TestDocs.update("UPDATE MOUMI_MUSER SET DEPT_ID = 'D000000' WHERE ID = 'b6user'");
		new UserModifyPer(TestDocs.request("b6user", "userID", "admin", "phone", "010-1", "email", "own@mail.example"), new MockHttpServletResponse());
		UserView user = new UserView();
		user.executeQuery("b6user");
		// The name and department come from the admin modify; the phone and email come from
		// UserModifyPer.
		assertEquals("육고침|D000000|4|010-1|own@mail.example", user.getName() + "|" + user.getDeptID() + "|" + user.getSysAuth()
				+ "|" + user.getPhone() + "|" + user.getEmail());
		// The duty name from the admin modify survives the later edits, and rdDualPostYn=Y is
		// stored.
		assertEquals("팀장|Y", queryValue("SELECT DUTY_NAME || '|' || DUAL_POST_YN FROM MOUMI_MUSER WHERE ID = 'b6user'"));
		new kr.co.valrolin.beans.user.UserModify(request("userID", "b6user", "phone", "010-1", "email", "",
				"findOption", "4", "rdDualPostYn", "Y"), new MockHttpServletResponse());
		// With an empty email nothing follows the separator.
		assertEquals("010-1|", queryValue("SELECT PHONE || '|' || EMAIL FROM MOUMI_MUSER WHERE ID = 'b6user'"));

		res = new MockHttpServletResponse();
		new UserDelete(request("userID", "b6user"), res);
		assertTrue(res.getContentAsString().contains("location.href='/totsys/sysadm/dept/empty.jsp?reload=yes'"));
		// User deletion keeps the row and sets DEL_TYPE to Y.
		assertEquals("Y", queryValue("SELECT DEL_TYPE FROM MOUMI_MUSER WHERE ID = 'b6user'"));
	}
}
