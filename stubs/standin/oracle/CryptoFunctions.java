package standin.oracle;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for Oracle's database on H2 (see {@link H2OracleDriver}): the database
 * product's column encryption functions, defined on H2 with
 * {@code CREATE ALIAS SP_CM_ENC_FU FOR "standin.oracle.CryptoFunctions.encrypt"} and
 * {@code CREATE ALIAS SP_CM_DEC_FU FOR "standin.oracle.CryptoFunctions.decrypt"}.
 * <p>
 * AES with one fixed key, in ECB mode so that the same text always gives the same cipher text
 * (the SQL compares stored values with {@code sp_cm_enc_fu('...')}); written as Base64. A value
 * that is not such a cipher text (a name stored in clear) comes back from decrypt unchanged.
 */
public final class CryptoFunctions {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final SecretKeySpec KEY = new SecretKeySpec(
			new byte[] { 0x4d, 0x6f, 0x75, 0x6d, 0x69, 0x2d, 0x73, 0x74, 0x61, 0x6e, 0x64, 0x2d, 0x69, 0x6e, 0x21, 0x3f },
			"AES");

	private CryptoFunctions() {
	}

	/** sp_cm_enc_fu: the cipher text of value, null for null. */
	public static String encrypt(String value) throws GeneralSecurityException {
		if (value == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(UTF8)));
	}

	/** sp_cm_dec_fu: the clear text of value, null for null, value itself when it is no cipher text. */
	public static String decrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			byte[] bytes = java.util.Base64.getDecoder().decode(value);
			if (bytes.length == 0 || bytes.length % 16 != 0) {
				return value;
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return UTF8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(cipher.doFinal(bytes))).toString();
		} catch (IllegalArgumentException e) {
			return value;	// not Base64
		} catch (GeneralSecurityException e) {
			return value;	// not made with this key
		} catch (CharacterCodingException e) {
			return value;
		}
	}
}
