package kr.co.valrolin.moumi;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class StartupTest extends MoumiTestSupport {

	@Test
	public void seedsUsersAndCategories() throws Exception {
		assertEquals(new BigDecimal(2), queryValue("SELECT COUNT(*) FROM MOUMI_MUSER WHERE ID IN ('admin', 'user1')"));
		assertEquals("모우미청", queryValue("SELECT NAME FROM MOUMI_DEPT WHERE UPPER_DEPT IS NULL"));
	}
}
