/*
 * Runs the HttpUpdate servlet on a mock POST and checks how it merges the GWINTER.ARCHIVE_DEPT and
 * ARCHIVE_PERSON rows into MOUMI_DEPT and MOUMI_MUSER: names, upper depts, FOUNDATION levels,
 * SYS_AUTH values and deletion flags. A second merge, run after a person and a dept are moved in
 * the source views, checks that rows already merged are updated. The source rows are put back in a
 * finally block, and after each test the merged rows are deleted by the ids the views hold.
 */
package kr.co.valrolin.beans.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import kr.co.valrolin.moumi.MoumiTestSupport;
import kr.co.valrolin.moumi.TestDocs;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpUpdateTest extends MoumiTestSupport {

	/**
	 * Returns only the body the servlet wrote; callers look for the success text in it, so any
	 * other output fails the test.
	 */
	private static String merge() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpUpdate().doPost(new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.batch.HttpUpdate"), res);
		return res.getContentAsString();
	}

	@Test
	public void mergesTheGroupwareDeptsAndPeople() throws Exception {
		assertTrue(merge().contains("Success Merge Update"));
		assertEquals("학교지원과", queryValue("SELECT NAME FROM MOUMI_DEPT WHERE ID = '310100' AND UPPER_DEPT = '310000'"));
		// The expected FOUNDATION values climb 1, 2, 3 from 000001 through 310000 to its child
		// 310100.
		assertEquals(new BigDecimal(1), queryValue("SELECT FOUNDATION FROM MOUMI_DEPT WHERE ID = '000001'"));
		assertEquals(new BigDecimal(2), queryValue("SELECT FOUNDATION FROM MOUMI_DEPT WHERE ID = '310000'"));
		assertEquals(new BigDecimal(3), queryValue("SELECT FOUNDATION FROM MOUMI_DEPT WHERE ID = '310100'"));
		// SEL_TYPE and IS_OUT are concatenated so that one query checks both columns: SEL_TYPE N
		// and IS_OUT Y.
		assertEquals("NY", queryValue("SELECT SEL_TYPE || IS_OUT FROM MOUMI_DEPT WHERE ID = '310200'"));
		assertEquals(new BigDecimal(9), queryValue("SELECT SYS_AUTH FROM MOUMI_MUSER WHERE ID = 'gw0001'"));
		assertEquals(new BigDecimal(7), queryValue("SELECT SYS_AUTH FROM MOUMI_MUSER WHERE ID = 'gw0002'"));
		assertEquals(new BigDecimal(2), queryValue("SELECT SYS_AUTH FROM MOUMI_MUSER WHERE ID = 'gw0003'"));
		assertEquals("Y", queryValue("SELECT DEL_TYPE FROM MOUMI_MUSER WHERE ID = 'gw0004'"));
		// a person whose dept the views lack is left out
		assertNull(queryValue("SELECT ID FROM MOUMI_MUSER WHERE ID = 'gw0005'"));

		// merged again, a moved person and a moved dept are updated
		TestDocs.update("UPDATE GWINTER.ARCHIVE_PERSON SET DEPT_CODE = '000100' WHERE USER_ID = 'gw0003'");
		TestDocs.update("UPDATE GWINTER.ARCHIVE_DEPT SET P_DEPT_CODE = '000000' WHERE DEPT_CODE = '310100'");
		// The restore runs in finally so that a failed assertion does not leave gw0003 and dept
		// 310100 moved for the tests that follow.
		try {
			assertTrue(merge().contains("Success Merge Update"));
			assertEquals("000100", queryValue("SELECT DEPT_ID FROM MOUMI_MUSER WHERE ID = 'gw0003'"));
			assertEquals("000000", queryValue("SELECT UPPER_DEPT FROM MOUMI_DEPT WHERE ID = '310100'"));
		} finally {
			TestDocs.update("UPDATE GWINTER.ARCHIVE_PERSON SET DEPT_CODE = '310100' WHERE USER_ID = 'gw0003'");
			TestDocs.update("UPDATE GWINTER.ARCHIVE_DEPT SET P_DEPT_CODE = '310000' WHERE DEPT_CODE = '310100'");
		}
	}

	/** The merged rows go, so that other tests see the seeded organisation only. */
	@After
	public void removeMerged() throws Exception {
		// Deleting by the ids in the source views removes only rows the merge could have made;
		// seeded rows with other ids stay.
		TestDocs.update("DELETE FROM MOUMI_MUSER WHERE ID IN (SELECT USER_ID FROM GWINTER.ARCHIVE_PERSON)");
		TestDocs.update("DELETE FROM MOUMI_DEPT WHERE ID IN (SELECT DEPT_CODE FROM GWINTER.ARCHIVE_DEPT)");
	}
}
