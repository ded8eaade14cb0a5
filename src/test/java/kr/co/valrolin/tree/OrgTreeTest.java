/*
 * Checks the org-chart JSON servlets. MakeJSon lists a department's lower departments, or its
 * users when userYN=Y. MakeSearchJSon returns the chain of node IDs for a found user. MakeJSonDept
 * with gubun GROUP lists groups. Setup goes through DeptRegist, UserRegist and HttpUserGroup with
 * requests from request, whose session has userID admin and sysAuth 9.
 */
package kr.co.valrolin.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.co.valrolin.beans.user.HttpUserGroup;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Job: the org-chart JSON feeds and their search, as the tree pages call them. */
public class OrgTreeTest extends MoumiTestSupport {

	/** A request of the admin's session with the given parameter name/value pairs. */
	static MockHttpServletRequest request(String... params) {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/totsys/common/inc/tree/");
		req.getSession().setAttribute("userID", "admin");
		req.getSession().setAttribute("sysAuth", 9);
		// Parameters come in name/value pairs; an odd count fails on the missing value.
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], params[i + 1]);
		}
		return req;
	}

	@Test
	public void treeListsLowerDepartmentsAndUsersAndSearchOpensThePath() throws Exception {
		new DeptRegist(request("id", "B6T", "name", Encoder.toDB("육기획실"), "upperId", "D000000"), new MockHttpServletResponse());
		// B6T2 is registered before B6T1, so the order check below fails if the list just follows
		// insertion order.
		new DeptRegist(request("id", "B6T2", "name", Encoder.toDB("육예산팀"), "upperId", "B6T"), new MockHttpServletResponse());
		new DeptRegist(request("id", "B6T1", "name", Encoder.toDB("육기획팀"), "upperId", "B6T"), new MockHttpServletResponse());
		new UserRegist(request("deptID", "B6T1", "userID", "b6tree", "userName", Encoder.toDB("육나무")), new MockHttpServletResponse());

		MockHttpServletResponse res = new MockHttpServletResponse();
		new MakeJSon(request("id", "B6T"), res);
		String json = res.getContentAsString();
		assertTrue(json, json.startsWith("[{ \"data\":\"육기획팀\",\"attr\": { \"ID\":\"B6T1\", \"UPPER\":\"B6T\""));
		// The last node is a department marked closed, left for the tree to open later.
		assertTrue(json, json.trim().endsWith("\"rel\":\"DEPT\"},\"state\" : \"closed\"}]"));
		assertTrue(json, json.indexOf("\"ID\":\"B6T2\"") > json.indexOf("\"ID\":\"B6T1\""));

		res = new MockHttpServletResponse();
		new MakeJSon(request("id", "B6T1", "userYN", "Y"), res);
		assertTrue(res.getContentAsString().contains("{ \"data\":\"육나무(b6tree)\",\"attr\": { \"ID\":\"b6tree\", \"SYSAUTH\":\"2\""));

		res = new MockHttpServletResponse();
		new MakeSearchJSon(request("startId", "ROOT", "gubun", "USER", "keyWord", "b6tree"), res);
		// The chain runs from ROOT to the user, then up through B6T1, B6T and D000000.
		assertEquals("[\"#ROOT\",\"#b6tree\",\"#B6T1\",\"#B6T\",\"#D000000\"]", res.getContentAsString().trim());
	}

	@Test
	public void groupTreeListsAGroupOnceWhateverItsMembers() throws Exception {
		// One department and two users become members of a single group.
		new HttpUserGroup().doPost(request("groupName", "B6tree-group", "deptIDs", "D000001,user1/D000001,admin/D000001",
				"deptTypes", "dept,user,user", "userID", "admin"), new MockHttpServletResponse());
		String partID = (String) queryValue("SELECT ID FROM MOUMI_USER_PART WHERE NAME = 'B6tree-group'");

		MockHttpServletResponse res = new MockHttpServletResponse();
		new MakeJSonDept(request("id", "ROOT", "gubun", "GROUP"), res);
		String json = res.getContentAsString();
		// Equal first and last index means the group's ID appears exactly once, despite its three
		// members.
		assertEquals(json, json.indexOf(partID), json.lastIndexOf(partID));
		assertTrue(json, json.contains("\"data\":\"B6tree-group(1)\""));
	}
}
