/*
 * Registers a user with an e-mail through UserRegist as admin. It then starts a GreenMail SMTP
 * server on a free local port and posts HttpFindPasswd, checking the alert script and the mail
 * that arrives. The port reaches the code through the moumi.mail.smtp.port system property. The
 * finally block clears that property and stops the server even when an assertion fails.
 */
package kr.co.valrolin.beans.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.tree.UserRegist;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Job: a forgotten password is mailed to the user's address (GreenMail as the mail server). */
public class FindPasswdTest extends MoumiTestSupport {

	/**
	 * Posts only userID and returns the response body, the script the servlet writes.
	 */
	static String findPasswd(String userID) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.user.HttpFindPasswd");
		req.setParameter("userID", userID);
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpFindPasswd().doPost(req, res);
		return res.getContentAsString();
	}

	@Test
	public void passwordIsMailedToTheStoredAddress() throws Exception {
		MockHttpServletRequest admin = new MockHttpServletRequest();
		admin.getSession().setAttribute("userID", "admin");
		admin.setParameter("deptID", "D000001");
		admin.setParameter("userID", "b6mail");
		admin.setParameter("passwd", "secret6");
		admin.setParameter("userName", Encoder.toDB("육메일"));
		admin.setParameter("email", "b6mail@mail.example");
		new UserRegist(admin, new MockHttpServletResponse());

		// Binding port 0 lets the OS choose a free port. The socket is closed at once so GreenMail
		// can bind that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The server listens only on the loopback interface.
		GreenMail mailServer = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		mailServer.start();
		// Set after the server starts and before the first findPasswd call.
		System.setProperty("moumi.mail.smtp.port", String.valueOf(port));
		try {
			String js = findPasswd("b6mail");
			assertTrue(js, js.contains("alert('비밀번호가 b6mail@mail.example 주소로 전송되었습니다.')"));
			// waitForIncomingEmail waits up to 10000 ms for one message.
			assertTrue(mailServer.waitForIncomingEmail(10000, 1));
			MimeMessage mail = mailServer.getReceivedMessages()[0];
			assertEquals("b6mail@mail.example", mail.getAllRecipients()[0].toString());
			assertEquals("b6mail(아이디 및 비밀번호 안내)", mail.getSubject());
			// The body starts with the id and password as HTML lines; the full body is the failure
			// message.
			assertTrue(GreenMailUtil.getBody(mail), ((String) mail.getContent()).startsWith("id:b6mail<br>password:secret6<br>"));

			// An unknown id gets an alert and a redirect back to the find-password popup.
			js = findPasswd("b6nobody");
			assertTrue(js, js.contains("alert('존재하지 않는 아이디입니다.')"));
			assertTrue(js, js.contains("location='/totsys/login/passwd/popup_find_passwd.jsp';"));

			// a user registered without e-mail gets the same message
			admin.setParameter("userID", "b6nomail");
			// Reusing admin's request keeps every other field, so the new user differs only in id
			// and in having no email parameter.
			admin.removeParameter("email");
			new UserRegist(admin, new MockHttpServletResponse());
			js = findPasswd("b6nomail");
			assertTrue(js, js.contains("alert('존재하지 않는 아이디입니다.')"));
		} finally {
			System.clearProperty("moumi.mail.smtp.port");
			mailServer.stop();
		}
	}
}
