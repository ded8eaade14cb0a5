package kr.co.valrolin.moumi;

import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServlet;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Requests of the report pages for tests: a form post or a multipart post (EUC-KR, as the pages
 * send) to a servlet, in a session of a signed-in user (TestDocs.session).
 */
public class TestReports {

	/** Posts the name/value pairs to servlet in session (null: none); Korean values as the container hands them over. */
	public static MockHttpServletResponse post(HttpServlet servlet, MockHttpSession session, String... nameValues) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/" + servlet.getClass().getName());
		if (session != null) req.setSession(session);
		for (int i = 0; i < nameValues.length; i += 2) {
			req.addParameter(nameValues[i], TestDocs.kr(nameValues[i + 1]));
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	/** Posts the name/value pairs as multipart/form-data, as the report forms do. */
	public static MockHttpServletResponse multipart(HttpServlet servlet, MockHttpSession session, String... nameValues) throws Exception {
		String boundary = "----b9" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < nameValues.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nameValues[i] + "\"\r\n\r\n" + nameValues[i + 1] + "\r\n").getBytes("EUC-KR"));
		}
		body.write(("--" + boundary + "--\r\n").getBytes("EUC-KR"));
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/" + servlet.getClass().getName());
		req.setSession(session);
		req.setContentType("multipart/form-data; boundary=" + boundary);
		req.setContent(body.toByteArray());
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}
}
