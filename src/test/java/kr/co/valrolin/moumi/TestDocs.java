package kr.co.valrolin.moumi;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.valrolin.beans.totsys.doc.HttpDocRegister;
import kr.co.valrolin.db.DBPool;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Statistics documents for tests, registered through the program's own HttpDocRegister as the
 * form-configuration page posts them. Use from a test that extends MoumiTestSupport.
 */
public class TestDocs {

	/** The form every document gets: one title row and one input row of three cells. */
	public static final String FORM = "<table border=1><tr><td>구분</td><td>인원</td><td>비고</td></tr>"
			+ "<tr><td>합계</td><td>&nbsp;</td><td>&nbsp;</td></tr></table>";

	/**
	 * The items of FORM, in cell order: A1..C1 and A2 titles, B2 a number, C2 a text. Report
	 * data hold the inputs B2 and C2.
	 */
	public static final String[] ITEMS = {"A1", "B1", "C1", "A2", "B2", "C2"};

	/**
	 * A session signed in as userId, with the department and role of the user's row, as
	 * HttpSSOLogin leaves it.
	 */
	public static MockHttpSession session(String userId) throws Exception {
		MockHttpSession session = new MockHttpSession();
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("SELECT DEPT_ID, SYS_AUTH, NAME FROM MOUMI_MUSER WHERE ID = ?");
			ps.setString(1, userId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) throw new IllegalArgumentException("no user " + userId);
			session.setAttribute("userID", userId);
			session.setAttribute("deptID", rs.getString(1));
			session.setAttribute("sysAuth", rs.getInt(2));
			session.setAttribute("userName", rs.getString(3));
		} finally {
			pool.close(con);
		}
		return session;
	}

	/**
	 * Registers a statistics request for institutions (totRange 1, the range the document boxes list; in progress, open from yesterday to a week from now) of
	 * userId with FORM and ITEMS, sent to the given departments (one report each), and returns
	 * its id.
	 */
	public static Long register(String userId, String name, String... deptIds) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpDocRegister");
		req.setSession(session(userId));
		req.getSession().setAttribute("docForm", FORM);
		req.getSession().setAttribute("notify", name);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long day = 24L * 3600 * 1000;
		req.setParameter("docName", URLEncoder.encode(name, "UTF-8"));
		req.setParameter("stDate", sdf.format(new Date(System.currentTimeMillis() - day)));
		req.setParameter("edDate", sdf.format(new Date(System.currentTimeMillis() + 7 * day)));
		req.setParameter("prss", "PRSS");
		req.setParameter("docGroupID", "2");
		req.setParameter("totRange", "1");
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < deptIds.length; i++) {
			types.append(i == 0 ? "" : ",").append("dept");
		}
		req.setParameter("deptIDs", join(deptIds, ","));
		req.setParameter("deptTypes", types.toString());
		req.setParameter("itemNames", kr(list("A1", "B1", "C1", "A2", "B2", "C2")));
		req.setParameter("itemDescs", kr(list("구분", "인원", "비고", "합계", "empty", "empty")));
		req.setParameter("itemTypes", kr(list("제목", "제목", "제목", "제목", "숫자", "문자")));
		req.setParameter("itemSizes", list("10", "10", "10", "10", "10", "10"));
		req.setParameter("itemExprs", list("", "", "", "", "", ""));
		req.setParameter("tableNums", list("1", "1", "1", "1", "1", "1"));
		req.setParameter("rowNums", list("1", "1", "1", "2", "2", "2"));
		req.setParameter("colNums", list("1", "2", "3", "1", "2", "3"));
		req.setParameter("tableTypes", "0");
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpDocRegister().doPost(req, res);
		if (!res.getContentAsString().contains("doc_list.jsp")) {
			throw new IllegalStateException("not registered: " + res.getContentAsString());
		}
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("SELECT MAX(ID) FROM MOUMI_TOT_DOC WHERE NAME = ? AND USER_ID = ?");
			ps.setString(1, name);
			ps.setString(2, userId);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getLong(1);
		} finally {
			pool.close(con);
		}
	}

	/**
	 * A department (under D000000) and an ordinary user (sysAuth 2) in it, made when missing.
	 */
	public static void addUser(String userId, String deptId) throws Exception {
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("INSERT INTO MOUMI_DEPT (ID, NAME, ORGAN, UPPER_DEPT, ROOT_DEPT, GRADE,"
					+ " FOUNDATION, SYS_AUTH, PRIORITY, SEQNUM, SEL_TYPE, IS_OUT) SELECT ?, ?, 'D000000', 'D000000', 'D000000', 2, 0, 2, 9,"
					+ " '0', 'Y', 'N' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MOUMI_DEPT WHERE ID = ?)");
			ps.setString(1, deptId);
			ps.setString(2, deptId);
			ps.setString(3, deptId);
			ps.executeUpdate();
			ps = con.prepareStatement("INSERT INTO MOUMI_MUSER (ID, NAME, PASSWD, DEPT_ID, SYS_AUTH, DEL_TYPE, PRIORITY, DUAL_POST_YN)"
					+ " SELECT ?, ?, ?, ?, 2, 'N', 9, 'N' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MOUMI_MUSER WHERE ID = ?)");
			ps.setString(1, userId);
			ps.setString(2, userId);
			ps.setString(3, userId);
			ps.setString(4, deptId);
			ps.setString(5, userId);
			ps.executeUpdate();
		} finally {
			pool.close(con);
		}
	}

	/**
	 * A POST of userId (session as session() makes it) with the given name/value pairs, Korean
	 * values as kr() gives them.
	 */
	public static MockHttpServletRequest request(String userId, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/x");
		req.setSession(session(userId));
		for (int i = 0; i < params.length; i += 2) {
			req.setParameter(params[i], kr(params[i + 1]));
		}
		return req;
	}

	/** Runs an UPDATE/INSERT/DELETE with the parameters (to put data in a state a test needs). */
	public static int update(String sql, Object... params) throws Exception {
		DBPool pool = new DBPool();
		Connection con = pool.getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} finally {
			pool.close(con);
		}
	}

	/** "0:v0!@!1:v1!@!...", the item lists the form-configuration page posts. */
	private static String list(String... values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i).append(':').append(values[i]).append("!@!");
		}
		return sb.toString();
	}

	private static String join(String[] values, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "" : sep).append(values[i]);
		}
		return sb.toString();
	}

	/** Korean text as the container hands an EUC-KR page's parameter over (read with Encoder.toJava). */
	public static String kr(String text) throws Exception {
		return new String(text.getBytes("EUC-KR"), "ISO-8859-1");
	}
}
