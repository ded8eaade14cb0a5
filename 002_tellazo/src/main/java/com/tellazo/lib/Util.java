package com.tellazo.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;

/**
 * 문자열, 숫자, 파일 공통 함수
 */
public class Util {

	/**
	 * The exchange XML declares encoding="euc-kr", so files are written in it.
	 */
	private static final String FILE_ENCODING = "EUC-KR";

	/**
	 * null -> "", otherwise the text as it is.
	 */
	public static String nullString(String szValue) {
		return szValue == null ? "" : szValue;
	}

	/**
	 * true for null and for a text that is empty after trim.
	 */
	public static boolean isNull(String szValue) {
		return szValue == null || szValue.trim().length() == 0;
	}

	/**
	 * The number of the text, or 0 when it is empty or not a number.
	 */
	public static int nullInt(String szValue) {
		return MInteger.parseInt(szValue);
	}

	/**
	 * The number of the text, or nDefault when it is empty or not a number.
	 */
	public static int nullInt(String szValue, int nDefault) {
		return MInteger.parseInt(szValue, nDefault);
	}

	/**
	 * The number left-padded with '0' to nLength characters: lpadNumber(7, 2) is "07". Longer
	 * numbers are not cut.
	 */
	public static String lpadNumber(int nValue, int nLength) {
		return lpadNumber(String.valueOf(nValue), nLength);
	}

	/**
	 * The text left-padded with '0' to nLength characters (null counts as ""). Longer texts are
	 * not cut.
	 */
	public static String lpadNumber(String szValue, int nLength) {
		StringBuffer sb = new StringBuffer();
		String szText = nullString(szValue);
		for (int i = szText.length(); i < nLength; i++) {
			sb.append('0');
		}
		return sb.append(szText).toString();
	}

	/**
	 * Replaces every occurrence of the literal szFrom (no regular expression) with szTo.
	 */
	public static String replace(String szSource, String szFrom, String szTo) {
		return MString.replaceAll(szSource, szFrom, szTo);
	}

	/**
	 * Splits the text at every occurrence of the literal delimiter. Empty parts are kept
	 * ("a;;b" gives "a", "", "b"); null or "" gives an empty array.
	 */
	public static String[] explode(String szValue, String szDelim) {
		if (szValue == null || szValue.length() == 0) {
			return new String[0];
		}
		if (szDelim == null || szDelim.length() == 0) {
			return new String[] { szValue };
		}
		List<String> list = new ArrayList<String>();
		int nStart = 0;
		int nFound;
		while ((nFound = szValue.indexOf(szDelim, nStart)) != -1) {
			list.add(szValue.substring(nStart, nFound));
			nStart = nFound + szDelim.length();
		}
		list.add(szValue.substring(nStart));
		return list.toArray(new String[list.size()]);
	}

	/**
	 * true when the path names an existing regular file (not a directory).
	 */
	public static boolean fileExists(String szPath) {
		return szPath != null && new File(szPath).isFile();
	}

	/**
	 * The whole content of the file, or null when it cannot be read.
	 */
	public static byte[] fileReadBytes(String szPath) {
		File file = new File(szPath);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int nOff = 0;
			int n;
			while (nOff < bytes.length && (n = in.read(bytes, nOff, bytes.length - nOff)) != -1) {
				nOff += n;
			}
			if (nOff < bytes.length) {
				byte[] read = new byte[nOff];
				System.arraycopy(bytes, 0, read, 0, nOff);
				return read;
			}
			return bytes;
		} catch (IOException e) {
			System.out.println(e);
			return null;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { System.out.println(e); }
		}
	}

	/**
	 * Writes the text to the file (replacing it) in EUC-KR. false when it cannot be written.
	 */
	public static boolean fileWrite(String szPath, String szContent) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(szPath);
			out.write(nullString(szContent).getBytes(FILE_ENCODING));
			out.flush();
			return true;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) { System.out.println(e); }
		}
	}
}
