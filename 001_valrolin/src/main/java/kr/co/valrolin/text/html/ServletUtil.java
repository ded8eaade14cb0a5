package kr.co.valrolin.text.html;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletOutputStream;

/**
 * Builds the script blocks servlets print as their answer (alert, redirect, any script) and sends
 * files. kr.co.valrolin.text.javascript.JavaScriptUtil uses the same builders.
 */
public class ServletUtil {

	/**
	 * A script block that shows message in an alert box. The message is put in a javascript
	 * string: single quotes, backslashes and line breaks are escaped; an escape the caller already wrote (e.g.
	 * "\\n" for a line break in the box) is kept.
	 */
	public static String alert(String message) {
		return getJavaScript("alert(" + toScriptString(message) + ");");
	}

	/**
	 * Wraps code (javascript statements, e.g. "history.back();") in a script block.
	 */
	public static String getJavaScript(String code) {
		return "<script type=\"text/javascript\">" + (code == null ? "" : code) + "</script>";
	}

	/**
	 * A script block that moves the window to url.
	 */
	public static String redirect(String url) {
		return getJavaScript("location.href=" + toScriptString(url) + ";");
	}

	/**
	 * Copies the file to out and flushes it; out stays open. A missing file throws
	 * FileNotFoundException before anything is written.
	 */
	public static void returnFile(File file, ServletOutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	/**
	 * text as a single-quoted javascript string literal that cannot end the literal early. null
	 * gives ''.
	 */
	private static String toScriptString(String text) {
		StringBuilder sb = new StringBuilder("'");
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '\\':
					// Callers write their own escapes, e.g. "!\\n \\n" for line breaks in an alert box.
					if (i + 1 < text.length() && "nrt'\"\\".indexOf(text.charAt(i + 1)) != -1) {
						sb.append(c).append(text.charAt(++i));
					} else {
						sb.append("\\\\");
					}
					break;
				case '\'': sb.append("\\'"); break;
				case '\r':
					if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
						i++;
					}
					sb.append("\\n");
					break;
				case '\n': sb.append("\\n"); break;
				default: sb.append(c);
				}
			}
		}
		return sb.append('\'').toString();
	}
}
