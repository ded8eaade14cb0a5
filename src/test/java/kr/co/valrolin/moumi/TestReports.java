package kr.co.valrolin.moumi;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.http.HttpServlet;

import kr.co.valrolin.db.DBPool;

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

	/** Adds an ordinary user (sysAuth 2) of the department unless there is one with that id. */
	public static void user(String userId, String deptId) throws Exception {
		update("INSERT INTO MOUMI_MUSER (ID, NAME, PASSWD, DEPT_ID, SYS_AUTH, DEL_TYPE, DUAL_POST_YN) "
				+ "SELECT ?, ?, 'x', ?, 2, 'N', 'N' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MOUMI_MUSER WHERE ID = ?)", userId, userId, deptId, userId);
	}

	/** Runs one SQL update with the parameters. */
	public static void update(String sql, Object... params) throws Exception {
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		} finally {
			pool.close(con);
		}
	}
}
