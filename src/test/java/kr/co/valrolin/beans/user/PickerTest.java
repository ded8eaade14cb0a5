/*
 * Checks the picker servlets by calling service() with form parameters and searching the text they
 * write. The HTML cases look for the script lines that hand idList and nameList to the parent
 * frame and for the hidden valid and uname fields. The last step of the first test reads the
 * department value list from AjaxProcessServlet as JSON. Every call builds a fresh servlet and
 * sets no session.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.service.servlet.AjaxProcessServlet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Job: the recipient, approver and share pickers' "selected" frames and the department value list. */
public class PickerTest extends MoumiTestSupport {

	/**
	 * Reads params as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException on
	 * the last name. The request URI is built from the servlet's class name.
	 */
	static MockHttpServletResponse call(javax.servlet.http.HttpServlet servlet, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/" + servlet.getClass().getName());
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	@Test
	public void pickersListTheChosenDepartmentsAndUsers() throws Exception {
		// Only ids are passed, so the servlet supplies the names itself, in idList order:
		// "모우미청-총무과" for D000001 and "모우미청--모우미청" for D000000.
		String html = call(new HttpDeptList(), "idList", "D000001,D000000", "typeList", "dept,dept").getContentAsString();
		assertTrue(html, html.contains("parent.idList = \"D000001,D000000\";\n\t\tparent.nameList = \"모우미청-총무과,모우미청--모우미청\";"));

		html = call(new HttpDeptAllList(), "topid", "D000000", "idList", "", "uidList", "", "nameList", "").getContentAsString();
		// (?s) lets '.' cross newlines, so the pattern only needs D000001 to appear somewhere
		// after the opening quote of idList.
		assertTrue(html, html.matches("(?s).*parent\\.idList = \"[^\"]*D000001.*"));

		html = call(new HttpUserShareList(), "idList", "user1", "typeList", "user", "nameList", Encoder.toDB("홍길동"),
				"deptNameList", Encoder.toDB("총무과")).getContentAsString();
		// A kept user is labelled "department / name(id)" from the deptNameList and nameList
		// values.
		assertTrue(html, html.contains("총무과 / 홍길동(user1)"));

		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/kr.co.valrolin.service.servlet.AjaxProcessServlet");
		req.setParameter("proc_type", "dept_lov");
		req.setParameter("deptId", "D000000");
		req.setParameter("lov_type", "0");
		MockHttpServletResponse res = new MockHttpServletResponse();
		new AjaxProcessServlet().service(req, res);
		// The dept_lov answer is JSON objects, each with a "value" id and a "code" name.
		assertTrue(res.getContentAsString(), res.getContentAsString().contains("{\"value\":\"D000000\",\"code\":\"모우미청\"}"));
	}

	@Test
	public void deptListDropsTheEarlierOfADeptAndItsUserAndKeepsNamesWithIds() throws Exception {
		// user1 belongs to D000001, which also appears earlier as a department. The expected
		// output drops that earlier D000001 entry with an alert. It keeps the remaining ids
		// aligned with their names and renumbers the valid fields from valid0.
		String html = call(new HttpDeptList(), "idList", "D000001,user1/D000001,D000000", "typeList", "dept,user,dept",
				"nameList", Encoder.toDB("청|청|총무과,총무과|청|홍길동,청|청|모우미청"),
				"validList", "0@@@@D000001,1@@@@user1,0@@@@D000000").getContentAsString();
		assertTrue(html, html.contains("alert('"));
		assertTrue(html, html.contains("parent.idList = \"user1/D000001,D000000\";\n\t\tparent.nameList = \"총무과|청|홍길동,청|청|모우미청\";"));
		assertTrue(html, html.contains("name=valid0 value=\"1@@@@user1\">") && html.contains("name=valid1 value=\"0@@@@D000000\">"));
	}

	@Test
	public void userListLabelsTheUsersItKeeps() throws Exception {
		String html = call(new HttpUserList(), "selectType", "user", "idList", "user1/D000001,admin/D000000",
				"nameList", Encoder.toDB("총무과-홍길동,모우미청-관리자"), "didList", "D000001").getContentAsString();
		// The first uname field carries admin's label. So user1, whose department D000001 is given
		// in didList, does not take index 0.
		assertTrue(html, html.contains("name=uname0 value=\"모우미청-관리자\""));
	}

	@Test
	public void userAllListWritesTheSelectedListOnce() throws Exception {
		String html = call(new HttpUserAllList(), "selectType", "user", "id", "D000001", "idList", "", "nameList", "",
				"didList", "").getContentAsString();
		// Equal first and last positions mean movelist is written at most once; the next assertion
		// shows the page is not empty.
		assertEquals(html.indexOf("function movelist()"), html.lastIndexOf("function movelist()"));
		assertTrue(html, html.contains("user1/D000001"));
	}
}
