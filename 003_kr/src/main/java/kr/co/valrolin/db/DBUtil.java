/*
 * Converts Korean text between the forms used for the database and for Java by re-reading its
 * bytes under another charset, and normalises blank values.
 */
package kr.co.valrolin.db;

import java.io.UnsupportedEncodingException;

/**
 * DB 입력/출력지 한글 변환을 위한 클래스입니다.
 */
public class DBUtil {
	
	public static String toDB(String text) {
		// Encodes as EUC-KR and decodes those bytes as ISO-8859-1; any exception, including one
		// from a null text, returns text unchanged.
		try{
			return new String(text.getBytes("euc-kr"),"iso-8859-1");
		}catch(UnsupportedEncodingException unsupportedEx){
			return text;
		}catch(Exception e){
			return text;
		}
	}

	public static String toJava(String text) {
		try{
			return new String(text.getBytes("8859_1"),"euc-kr");
		}catch(UnsupportedEncodingException unsupportedEx){
			return text;
		}catch(Exception e){
			return text;
		}
	}
    
    /**
     * null, "", or "null" in any letter case becomes a single space; for example "NULL" gives " ".
     */
    public static String nullToSpace(String text) {
        return (text == null || "".equals(text) || text.toLowerCase().equals("null") )? " " : text;
    }
}
