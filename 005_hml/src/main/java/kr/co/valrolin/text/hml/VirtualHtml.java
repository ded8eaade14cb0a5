package kr.co.valrolin.text.hml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The wrapper CyberHtm puts around a converted table body: getHead() + body + getEnd().
 * <p>
 * The wrapper comes from a template HTML file (virtual.html) with an empty body. Its first
 * comment holds the HML heading and its last comment the HML ending; Hwp97, Hwp97Deci and
 * TableTagConverter take those two comments out again when they turn the page into HML. The
 * template is read as UTF-8, as TableTagConverter reads its input.
 */
public class VirtualHtml {

	/**
	 * Template written when the template file does not exist yet: an HWP 97 HML (HWPML 1.1)
	 * heading, the same kind Hwp.getPreHML() starts with, and its ending. Neither comment may hold
	 * "-->", "&lt;TABLE", "&lt;tr&gt;" or "u00", which the converters look for in the whole page.
	 */
	private static final String DEFAULT_TEMPLATE = "<html>\n"
			+ "<head>\n"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
			+ "<!--<!DOCTYPE HWPML SYSTEM []><HWPML VER=\"HWPML1.1\" CODE=KS><HEAD>"
			+ "<FONTLIST><KORFONT N=1><FONT ID=0>명조</FONT></KORFONT>"
			+ "<ENGFONT N=1><FONT ID=0>산세리프</FONT></ENGFONT>"
			+ "<HANJAFONT N=1><FONT ID=0>명조</FONT></HANJAFONT>"
			+ "<JAPANFONT N=1><FONT ID=0>명조</FONT></JAPANFONT>"
			+ "<ETCFONT N=1><FONT ID=0>명조</FONT></ETCFONT>"
			+ "<SPECIALFONT N=1><FONT ID=0>명조</FONT></SPECIALFONT>"
			+ "<USERFONT N=1><FONT ID=0>명조</FONT></USERFONT></FONTLIST>"
			+ "<STYLELIST><STYLE ID=0 NAME=\"바탕글\"><CSTYLE>"
			+ "<FONTID KOR=0 ENG=0 HANJA=0 JAPAN=0 ETC=0></CSTYLE><PSTYLE></STYLE></STYLELIST>"
			+ "</HEAD><BODY>-->\n"
			+ "</head>\n"
			+ "<body>\n"
			+ "</body>\n"
			+ "<!--</BODY></HWPML>-->\n"
			+ "</html>\n";

	private String head = "";
	private String end = "";

	/**
	 * Loads the wrapper from the template htmlPath, first writing the default template there
	 * (parent directories included) when the file does not exist. The head is the template up to
	 * and including its body start tag, the end is the template from its last body end tag on
	 * (tags matched ignoring case and outside comments; without a body start tag the whole
	 * template is the head, without a body end tag the end is empty). head + end, the template without its body, is then written
	 * to srcPath, a scratch copy of the wrapper this conversion used; its directory is created
	 * when missing.
	 *
	 * @param htmlPath the template, read (virtual.html)
	 * @param srcPath where the wrapper source is written (tresh/VirtualHtml.src)
	 */
	public void IOhandler(String htmlPath, String srcPath) throws IOException {
		File html = new File(htmlPath);
		if (!html.exists()) {
			write(html, DEFAULT_TEMPLATE);
		}
		String template = read(html);
		String lower = asciiLowerCase(template);

		// The HML in the comments has its own <BODY>, so tags inside comments do not count.
		int bodyStart = -1;
		int bodyEnd = -1;
		for (int i = 0; i < lower.length(); i++) {
			if (lower.startsWith("<!--", i)) {
				int close = lower.indexOf("-->", i + 4);
				if (close == -1) {
					break;
				}
				i = close + 2;
			} else if (bodyStart == -1 && lower.startsWith("<body", i)) {
				bodyStart = i;
			} else if (lower.startsWith("</body", i)) {
				bodyEnd = i;
			}
		}
		int headEnd = bodyStart == -1 ? -1 : template.indexOf('>', bodyStart);
		head = headEnd == -1 ? template : template.substring(0, headEnd + 1);
		end = bodyEnd == -1 || bodyEnd < head.length() ? "" : template.substring(bodyEnd);

		write(new File(srcPath), head + end);
	}

	/**
	 * The template up to and including its body start tag; "" before IOhandler.
	 */
	public String getHead() {
		return head;
	}

	/**
	 * The template from its body end tag on; "" before IOhandler.
	 */
	public String getEnd() {
		return end;
	}

	/**
	 * Lower-cases A-Z only, so every index stays that of template.
	 */
	private static String asciiLowerCase(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'A' && chars[i] <= 'Z') {
				chars[i] += 'a' - 'A';
			}
		}
		return new String(chars);
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
				off += n;
			}
			return new String(bytes, 0, off, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static void write(File file, String text) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("Cannot create directory " + dir);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
