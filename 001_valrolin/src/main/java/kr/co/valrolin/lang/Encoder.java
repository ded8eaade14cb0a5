package kr.co.valrolin.lang;

import kr.co.valrolin.db.DBUtil;

/**
 * Converts Korean text between the container's ISO-8859-1 view of EUC-KR bytes and Java strings.
 * The conversions are those of DBUtil.
 */
public class Encoder {

	public static String toJava(String text) {
		return DBUtil.toJava(text);
	}

	public static String toDB(String text) {
		return DBUtil.toDB(text);
	}

	public static String toKR(String text) {
		return DBUtil.toJava(text);
	}
}
