/*
 * Checks that HttpFormReader keeps a pasted table form and notice in the session and echoes the
 * wizard fields into the hidden form it returns. The same session is used across three posts, so
 * the later posts see what the first one stored. Item lists are carried forward only when the
 * pasted table matches the table already stored.
 */
package kr.co.valrolin.beans.totsys.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kr.co.valrolin.moumi.MoumiTestSupport;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class HttpFormReaderTest extends MoumiTestSupport {

	/** A multipart POST of the given name/value pairs, EUC-KR as the wizard page sends them. */
	private static MockHttpServletRequest multipart(MockHttpSession session, String... fields) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/servlet/kr.co.valrolin.beans.totsys.doc.HttpFormReader");
		req.setSession(session);
		StringBuilder body = new StringBuilder();
		// Fields must come as name/value pairs; an odd count makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			body.append("--B\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n")
					.append(fields[i + 1]).append("\r\n");
		}
		req.setContentType("multipart/form-data; boundary=B");
		// The body ends with the closing delimiter "--B--", matching the boundary B declared in
		// the content type.
		req.setContent(body.append("--B--\r\n").toString().getBytes("EUC-KR"));
		return req;
	}

	@Test
	public void pastedTableGoesToTheSessionAndItemListsOnlyWithTheSameTables() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The CRLF inside the table is there on purpose: the session copy checked below has it
		// replaced by a single space.
		String form = "<TABLE border=1>\r\n<TR><TD>구분</TD><TD>인원</TD></TR><TR><TD>남</TD><TD>&nbsp;</TD></TR></TABLE>";
		MockHttpServletResponse res = new MockHttpServletResponse();
		new HttpFormReader().doPost(multipart(session, "appendType", "COPY", "docName", "학생 현황", "docGroupID", "1",
				"copyForm", form, "notify", "<pre>알림</pre>", "itemNames", "0:A1!@!"), res);
		assertTrue(res.getContentAsString().contains("action='/totsys/totper/mydocbox/formbox/doc_form_config.jsp'"));
		// The echoed docName is percent-encoded as UTF-8, so each Korean syllable becomes three
		// escapes and the space becomes "+".
		assertTrue(res.getContentAsString().contains("name =\"docName\" value=\"%ED%95%99%EC%83%9D+%ED%98%84%ED%99%A9\""));
		assertEquals("<TABLE border=1> <TR><TD>구분</TD><TD>인원</TD></TR><TR><TD>남</TD><TD>&nbsp;</TD></TR></TABLE>", session.getAttribute("docForm"));
		// The stored notice has its pre tags stripped and keeps only the text.
		assertEquals("알림", session.getAttribute("notify"));
		// back from the item configuration with the same table: the item lists go on with it
		res = new MockHttpServletResponse();
		// This post leaves out docName and notify but sends the same table and itemNames as the
		// first post.
		new HttpFormReader().doPost(multipart(session, "appendType", "COPY", "docGroupID", "1", "copyForm", form, "itemNames", "0:A1!@!"), res);
		// ":" is encoded as %3A, "!" as %21 and "@" as %40 in the echoed itemNames.
		assertTrue(res.getContentAsString().contains("name =\"itemNames\" value=\"0%3AA1%21%40%21\""));
		// with another table they are left behind
		res = new MockHttpServletResponse();
		new HttpFormReader().doPost(multipart(session, "appendType", "COPY", "docGroupID", "1", "copyForm", "<table><tr><td>x</td></tr></table>",
				"itemNames", "0:A1!@!"), res);
		// A different table drops itemNames from the response entirely, not just its value.
		assertTrue(!res.getContentAsString().contains("itemNames"));
	}
}
