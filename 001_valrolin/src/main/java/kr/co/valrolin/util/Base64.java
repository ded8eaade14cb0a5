package kr.co.valrolin.util;

/**
 * Base64 on java.util.Base64.
 */
public class Base64 {

	/**
	 * Standard Base64 (RFC 4648) without line breaks, so the result fits in one HTML attribute
	 * value. null gives null.
	 */
	public static String encodeBase64FromByte(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
