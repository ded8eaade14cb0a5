package kr.co.valrolin.text.html;

import java.util.regex.Pattern;

/**
 * Handling of HTML that the form and notice editors post back.
 */
public class CallbackHandler {

	/** &lt;pre ...&gt; and &lt;/pre&gt;, in any case. */
	private static final Pattern PRE_TAG = Pattern.compile("(?i)</?pre(\\s[^>]*)?>");

	/**
	 * Cuts the &lt;pre&gt; tags out of posted HTML and keeps their content, so that text pasted as
	 * preformatted (HWP does this) flows like the rest of the form once the form is made one line.
	 * null stays null.
	 */
	public static String getCutPreTag(String form) {
		if (form == null) return null;
		return PRE_TAG.matcher(form).replaceAll("");
	}
}
