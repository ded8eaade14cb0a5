/*
 * Signs users in through HttpSSOLogin in two ways and checks the session it fills. One way runs
 * behind SsoAgentFilter with a user header from a non-local address. The other passes an id
 * parameter from the loopback address, which is refused for an unknown id and ignored from a
 * non-local address. It also checks the Login bean's return codes and that HttpDocEnd sends a
 * request without a session user to the login page.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import kr.co.valrolin.beans.totsys.totper.HttpDocEnd;
import kr.co.valrolin.moumi.MoumiTestSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import standin.sso.SsoAgentFilter;

public class LoginTest extends MoumiTestSupport {

	/**
	 * Every request targets the HttpSSOLogin path; only the remote address differs between cases.
	 */
	private static MockHttpServletRequest request(String remoteAddr) {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/kr.co.valrolin.beans.user.HttpSSOLogin");
		req.setRemoteAddr(remoteAddr);
		return req;
	}

	@Test
	public void ssoAgentSignsInTheAdministratorFromAnyAddress() throws Exception {
		final MockHttpServletRequest req = request("10.1.2.3");
		// The filter reads the SSO-User header. The chain then runs HttpSSOLogin on the outer req
		// and res, not on the arguments the filter passes on.
		req.addHeader("SSO-User", "admin");
		final MockHttpServletResponse res = new MockHttpServletResponse();
		new SsoAgentFilter().doFilter(req, res, new FilterChain() {
			public void doFilter(ServletRequest rq, ServletResponse rs) throws IOException, ServletException {
				new HttpSSOLogin().doGet(req, res);
			}
		});
		assertEquals("admin", req.getSession().getAttribute("userID"));
		// sysAuth is stored as an Integer: 9 for admin here and 2 for user1 below.
		assertEquals(9, req.getSession().getAttribute("sysAuth"));
		assertEquals("D000001", req.getSession().getAttribute("deptID"));
		// The reply script moves to the frame page with a redirect parameter.
		assertTrue(res.getContentAsString().contains("location='/totsys/login/frame.jsp?redirect="));
	}

	@Test
	public void localAddressSignsInByIdAndRefusesUnknownOnes() throws Exception {
		MockHttpServletRequest req = request("127.0.0.1");
		req.setParameter("id", "user1");
		// The loopback address plus an id parameter is enough to fill userID, userName and
		// sysAuth.
		new HttpSSOLogin().doGet(req, new MockHttpServletResponse());
		assertEquals("user1", req.getSession().getAttribute("userID"));
		assertEquals("홍길동", req.getSession().getAttribute("userName"));
		assertEquals(2, req.getSession().getAttribute("sysAuth"));

		MockHttpServletRequest unknown = request("127.0.0.1");
		unknown.setParameter("id", "nobody");
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpSSOLogin().doGet(unknown, res);
		// An unknown id gets status 401, and the session has no userID.
		assertEquals(401, res.getStatus());
		assertNull(unknown.getSession().getAttribute("userID"));

		MockHttpServletRequest remote = request("10.1.2.3");
		remote.setParameter("id", "user1");
		new HttpSSOLogin().doGet(remote, new MockHttpServletResponse());
		// The same id from a non-local address leaves the session without userID.
		assertNull(remote.getSession().getAttribute("userID"));
	}

	@Test
	public void loginBeanTellsWrongPasswordAndUnknownId() {
		// Returns 2 for the right password, the same number as user1's sysAuth above, 10 for a
		// wrong password and 11 for an unknown id.
		assertEquals(2, new Login().executeQuery("user1", "user1"));
		assertEquals(10, new Login().executeQuery("user1", "wrong"));
		assertEquals(11, new Login().executeQuery("nobody", "user1"));
	}

	@Test
	public void servletThatChecksLoginSendsAnonymousToTheLoginPage() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.totsys.totper.HttpDocEnd");
		MockHttpServletResponse res = new MockHttpServletResponse();
		// The request has no session user, so the reply script sends the browser to login.jsp.
		new HttpDocEnd().doPost(req, res);
		assertTrue(res.getContentAsString().contains("location='/totsys/login/login.jsp'"));
	}
}
