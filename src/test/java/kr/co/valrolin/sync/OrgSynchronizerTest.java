/*
 * Checks that OrgSynchronizer copies departments and users added to the groupware database into
 * the program's own tables. The groupware rows are written with plain JDBC, the synchronizer
 * thread runs until the user appears or 15 seconds pass, and it is then stopped and joined. The
 * mirrored user then signs in by SSO and must find the new department at the root of the tree.
 * Rows in both databases are removed in finally.
 */
package kr.co.valrolin.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.jdo.PersistenceManager;

import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;
import kr.co.valrolin.tree.MakeJSon;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.handysoft.beans.entity.HDept;
import com.handysoft.beans.entity.HDocUnit;
import com.handysoft.beans.entity.HUser;

/**
 * The steps share the rows that groupware() writes and deletes, so cleanup must cover both
 * databases.
 */
public class OrgSynchronizerTest extends MoumiTestSupport {

	/** Runs SQL on the groupware database, as the groupware itself changes it. */
	private static void groupware(String... sqls) throws Exception {
		// Steps once into each entity's extent through JDO before plain JDBC writes to their
		// tables.
		PersistenceManager pm = PMF.get("HANDY").getPersistenceManager();
		for (Class<?> cls : new Class<?>[] { HDept.class, HUser.class, HDocUnit.class }) {
			pm.getExtent(cls).iterator().hasNext();
		}
		pm.close();
		Properties props = MoumiConfig.getPmfProperties("HANDY");
		// The URL comes from the HANDY JDO properties and is opened as user "sa" with an empty
		// password.
		Connection con = DriverManager.getConnection(props.getProperty("javax.jdo.option.ConnectionURL"), "sa", "");
		try {
			for (String sql : sqls) {
				con.createStatement().executeUpdate(sql);
			}
		} finally {
			con.close();
		}
	}

	@Test
	public void mirrorsADeptAndAUserAddedOnTheGroupware() throws Exception {
		// A department with a passcode, a user in it, and a user whose MDEPT names no department
		// in HDEPT.
		groupware("INSERT INTO HDEPT (ID, NAME, PASSCODE) VALUES ('hd-sync-1', '동기화과', 'SYNC001')",
				"INSERT INTO HUSER (ID, NAME, MDEPT) VALUES ('syncuser1', '김동기', 'hd-sync-1')",
				"INSERT INTO HUSER (ID, NAME, MDEPT) VALUES ('syncuser2', '이무소속', 'hd-none')");
		OrgSynchronizer sync = new OrgSynchronizer();
		// Polls every 100 ms, at most 150 times (15 s), until syncuser1 appears.
		sync.start();
		try {
			// the dept comes in one pass, its user in a later one
			for (int i = 0; i < 150 && queryValue("SELECT ID FROM MOUMI_MUSER WHERE ID = 'syncuser1'") == null; i++) {
				Thread.sleep(100);
			}
		} finally {
			// done() ends the thread's loop, and join waits up to 10 s for it to finish.
			sync.done();
			sync.join(10000);
		}
		try {
			// The department is stored under its groupware PASSCODE, and the groupware id is kept
			// in HANDY_ID.
			assertEquals("hd-sync-1", queryValue("SELECT HANDY_ID FROM MOUMI_DEPT WHERE ID = 'SYNC001'"));
			assertEquals("SYNC001", queryValue("SELECT DEPT_ID FROM MOUMI_MUSER WHERE ID = 'syncuser1'"));
			assertEquals("김동기", queryValue("SELECT NAME FROM MOUMI_MUSER WHERE ID = 'syncuser1' AND DEL_TYPE = 'N'"));
			// a user whose dept the program doesn't know is left out
			assertNull(queryValue("SELECT ID FROM MOUMI_MUSER WHERE ID = 'syncuser2'"));

			// the mirrored user signs in by SSO and finds his dept at the top of the tree
			MockHttpServletRequest req = new MockHttpServletRequest("GET", "/servlet/kr.co.valrolin.beans.user.HttpSSOLogin");
			// The SSO login is given a loopback remote address and the user id.
			req.setRemoteAddr("127.0.0.1");
			req.setParameter("id", "syncuser1");
			new HttpSSOLogin().doGet(req, new MockHttpServletResponse());
			// The login leaves the mirrored department in the session.
			assertEquals("SYNC001", req.getSession().getAttribute("deptID"));
			MockHttpServletRequest tree = new MockHttpServletRequest("POST", "/totsys/common/inc/tree/make_json.jsp");
			tree.setSession(req.getSession());
			// The tree servlet is asked for its ROOT node in the signed-in session.
			tree.setParameter("id", "ROOT");
			MockHttpServletResponse res = new MockHttpServletResponse();
			new MakeJSon(tree, res);
			assertTrue(res.getContentAsString(), res.getContentAsString().contains("\"data\":\"동기화과\",\"attr\": { \"ID\":\"SYNC001\""));
		} finally {
			// Removes the added rows from both databases whatever the outcome.
			groupware("DELETE FROM HUSER WHERE ID LIKE 'syncuser%'", "DELETE FROM HDEPT WHERE ID = 'hd-sync-1'");
			TestDocs.update("DELETE FROM MOUMI_MUSER WHERE ID = 'syncuser1'");
			TestDocs.update("DELETE FROM MOUMI_DEPT WHERE ID = 'SYNC001'");
		}
	}
}
