package kr.co.valrolin.moumi.doc;

import javax.servlet.http.HttpSession;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * Settings and session handling of document registration.
 */
public class MDoc {

	/**
	 * When true, registering a document (group 2) that does not come from the form box also
	 * stores a copy of it as a form (group 1). Setting moumi.doc.doubleRegist, off unless set.
	 */
	public static boolean isDoubleRegist = Boolean.parseBoolean(MoumiConfig.getInitParameter("moumi.doc.doubleRegist"));

	/**
	 * 사용자 요구사항 정보를 세션에서 지운다: the form ("docForm", set by HttpFormReader,
	 * HttpReFormReader and HttpReFormReader2) and the notice ("notify", set by HttpFormReader) that
	 * the registration wizard kept in the session.
	 */
	public static void initSession(HttpSession session) {
		session.removeAttribute("docForm");
		session.removeAttribute("notify");
	}
}
