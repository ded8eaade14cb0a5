package com.tellazo.transfer;

import java.util.Base64.Decoder;
import java.util.Base64.Encoder;

/**
 * Base64 Encoder/Decoder 클래스
 */

public class Base64 {
	Encoder encoder = null;
	Decoder decoder = null;

	public Base64() {
		encoder = java.util.Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
		decoder = java.util.Base64.getMimeDecoder();
	}

	/**
	* Base64 인코딩( String )
	* @param szValue 원본 문자열
	* @return Base64로 인코딩된 문자열
	*/
	public String getEncoderString(String szValue) {
		return (
			encoder.encodeToString(szValue.getBytes(java.nio.charset.Charset.forName("EUC-KR")))
		);
	}

	/**
	* Base64 인코딩( byte[] )
	* @param bytes 원본 bytes
	* @return Base64로 인코딩된 문자열
	*/
	public String getEncoderBytes( byte[] bytes ) {
		return (
			encoder.encodeToString( bytes )
		);
	}

	/**
	* Base64 디코딩
	* @param szValue Base64로 인코딩된 문자열
	* @return 디코딩된 바이트 배열 (실패 시 null)
	*/
	public byte[] getDecoderString(String szValue) {
		// Decoding errors are printed and swallowed, and callers get null instead of an exception.
		byte[] bytes = null;
		try {
			bytes = decoder.decode(szValue);
		} catch (Exception e) {
			System.out.println(e);
		}
		return bytes;
	}
}
