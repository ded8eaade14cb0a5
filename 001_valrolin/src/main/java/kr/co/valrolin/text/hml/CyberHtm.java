/*
 * Converts an HTML fragment containing a capitalised "<Table" tag into reduced table markup,
 * framed by a head string and an end string from a VirtualHtml instance. getCyberHtm does all the
 * work in one pass over a single StringBuilder. First it deletes document, text-formatting, list,
 * link, image and frame tags by repeated search-and-replace. Next it rewrites table, row and cell
 * tags into fixed forms carrying <PSTYLE ALIGN=...> and <INNER> markers, and repairs row and cell
 * boundaries. Last, it spells a set of punctuation characters as 'u' plus four hex digits. Text
 * that still holds certain leftover fragments goes through TagFilter.tagFilter before it is
 * appended, and input without "<Table" is returned unchanged with no head or end.
 */
package kr.co.valrolin.text.hml;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.TagFilter;

public class CyberHtm {


	/**
	 * Folder named hml under the path from MoumiConfig.getTotRoot(), fixed once when the class
	 * loads. Both files handed to VirtualHtml sit below it, joined with the platform's file
	 * separator.
	 */
	private static final String tmpSavePath = MoumiConfig.getTotRoot().getPath() + System.getProperty("file.separator")
			+ "hml";
	
	/**
	 * Returns VH.getHead(), the converted text and VH.getEnd(), in that order, when the input
	 * contains "<Table" (case-sensitive); otherwise it returns the input text alone. Every step
	 * edits htm in place or replaces it with what TagFilter.replace returns, so each step works on
	 * the result of the ones before it.
	 */
	public static String getCyberHtm(String s) throws IOException, UnsupportedEncodingException {

		VirtualHtml VH = null;
		StringBuffer sb = null;
		StringBuilder htm = null;
		int offset = 0;
		int opener_idx = 0;
		int closer_idx = 0;

		VH = new VirtualHtml();
		// Gets two paths under tmpSavePath: virtual.html and tresh/VirtualHtml.src. This call
		// comes before getHead and getEnd are read from the same instance.
		VH.IOhandler(tmpSavePath + System.getProperty("file.separator") + "virtual.html", tmpSavePath
				+ System.getProperty("file.separator") + "tresh" + System.getProperty("file.separator")
				+ "VirtualHtml.src");

		// htm is a working copy of the input, so the String passed in is never changed.
		htm = new StringBuilder();
		htm.append(s);

		// Only the capitalised spelling decides whether any conversion happens. A fragment with
		// only lowercase <table tags skips the loop and is returned as given by the branch after
		// it.
		opener_idx = htm.indexOf("<Table");
		closer_idx = htm.lastIndexOf("</td></tr></table>");

		sb = new StringBuffer();

		// Runs at most once, because the break at the end of the body leaves after one pass; in
		// effect this is an if.
		while (opener_idx != -1) {

			String H = VH.getHead();
			// The head goes into sb before any converted text and the end after it, so the output
			// is framed even when the text is later passed to TagFilter.tagFilter.
			sb.append(H);

			htm = TagFilter.replace(htm, "<html>", "");
			htm = TagFilter.replace(htm, "</html>", "");
			// <head>, </head> 태그가 있을 경우의 처리.
			htm = TagFilter.replace(htm, "<head>", "");
			htm = TagFilter.replace(htm, "</head>", "");

			int tag_title_idx = 0;
			int tag_title_lidx = 0;

			// Removes each title element together with its text, resuming from the spot of the
			// last removal. For "<title>Doc</title>x" at 0, the closing tag is at 10, so
			// characters 0 up to 18 (10 + 8, the length of "</title>") are deleted and "x" stays.
			while (true) {

				tag_title_idx = htm.indexOf("<title>", tag_title_idx);
				if (tag_title_idx == -1)
					break;

				tag_title_lidx = htm.indexOf("</title>", tag_title_idx);

				htm.replace(tag_title_idx, tag_title_lidx + 8, "");

				tag_title_idx++;

			}

			int tag_meta_idx = 0;

			while (true) {

				// Prefix loops like this one search from the start each time, since the previous
				// match has been deleted, and stop when none remains. Each deletes from the match
				// to the next '>' inclusive, so attributes go with the tag; a '>' must follow
				// every match.
				tag_meta_idx = htm.indexOf("<meta");
				if (tag_meta_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_meta_idx);

				htm.replace(tag_meta_idx, serch_idx + 1, "");

			}

			int tag_body_idx = 0;

			while (true) {

				tag_body_idx = htm.indexOf("<body");
				if (tag_body_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_body_idx);
				htm.replace(tag_body_idx, serch_idx + 1, "");

			}

			htm = TagFilter.replace(htm, "</body>", "");

			htm = TagFilter.replace(htm, "<hr>", "");

			htm = TagFilter.replace(htm, "<br>", "");

			int tag_p_idx = 0;

			while (true) {

				// Matching the bare prefix "<p" also deletes any other tag beginning that way,
				// such as <pre> or <param ...>, in this same pass.
				tag_p_idx = htm.indexOf("<p");
				if (tag_p_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_p_idx);
				htm.replace(tag_p_idx, serch_idx + 1, "");
			}

			htm = TagFilter.replace(htm, "</p>", "");

			htm = TagFilter.replace(htm, "<center>", "");
			htm = TagFilter.replace(htm, "</center>", "");

			int tag_div_idx = 0;

			while (true) {

				tag_div_idx = htm.indexOf("<div");
				if (tag_div_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_div_idx);
				htm.replace(tag_div_idx, serch_idx + 1, "");
			}

			htm = TagFilter.replace(htm, "</div>", "");

			htm = TagFilter.replace(htm, "<pre>", "");
			htm = TagFilter.replace(htm, "</pre>", "");

			int tag_marquee_idx = 0;

			while (true) {

				tag_marquee_idx = htm.indexOf("<marquee");
				if (tag_marquee_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_marquee_idx);
				htm.replace(tag_marquee_idx, serch_idx + 1, "");
			}

			int tag_marquee_lidx = 0;

			// Exact-form loops like this one delete a fixed count of characters equal to the
			// length of the tag searched for; 10 is the length of "</marquee>".
			while (true) {

				tag_marquee_lidx = htm.indexOf("</marquee>");
				if (tag_marquee_lidx == -1)
					break;

				htm.replace(tag_marquee_lidx, tag_marquee_lidx + 10, "");

			}

			int tag_hnumber_idx = 0;

			while (true) {

				tag_hnumber_idx = htm.indexOf("<hnumber>");
				if (tag_hnumber_idx == -1)
					break;

				htm.replace(tag_hnumber_idx, tag_hnumber_idx + 9, "");

			}

			int tag_hnumber_lidx = 0;

			while (true) {

				tag_hnumber_lidx = htm.indexOf("</hnumber>");
				if (tag_hnumber_lidx == -1)
					break;

				htm.replace(tag_hnumber_lidx, tag_hnumber_lidx + 10, "");

			}

			int tag_h_idx = 0;
			int tag_h_lidx = 0;

			// Covers <h1> to <h7>: an opening tag is 4 characters and a closing tag 5, which holds
			// only while i is a single digit.
			for (int i = 1; i < 8; i++) {

				tag_h_idx = 0;

				while (true) {

					tag_h_idx = htm.indexOf("<h" + i + ">");
					if (tag_h_idx == -1)
						break;

					htm.replace(tag_h_idx, tag_h_idx + 4, "");

				}

				tag_h_lidx = 0;

				while (true) {

					tag_h_lidx = htm.indexOf("</h" + i + ">");
					if (tag_h_lidx == -1)
						break;

					htm.replace(tag_h_lidx, tag_h_lidx + 5, "");

				}
			}

			int tag_font_idx = 0;

			while (true) {

				tag_font_idx = htm.indexOf("<font");
				if (tag_font_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_font_idx);
				htm.replace(tag_font_idx, serch_idx + 1, "");
			}

			int tag_font_lidx = 0;

			while (true) {

				tag_font_lidx = htm.indexOf("</font>");
				if (tag_font_lidx == -1)
					break;

				htm.replace(tag_font_lidx, tag_font_lidx + 7, "");

			}

			int tag_basefont_idx = 0;

			while (true) {

				tag_basefont_idx = htm.indexOf("<basefont");
				if (tag_basefont_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_basefont_idx);
				htm.replace(tag_basefont_idx, serch_idx + 1, "");

			}

			int tag_b_idx = 0;

			// Only the bare <b> is matched here, so a b tag with attributes stays in place; the
			// other exact-form loops below follow the same rule.
			while (true) {

				tag_b_idx = htm.indexOf("<b>");
				if (tag_b_idx == -1)
					break;

				htm.replace(tag_b_idx, tag_b_idx + 3, "");

			}

			int tag_b_lidx = 0;

			while (true) {

				tag_b_lidx = htm.indexOf("</b>");
				if (tag_b_lidx == -1)
					break;

				htm.replace(tag_b_lidx, tag_b_lidx + 4, "");

			}

			int tag_i_idx = 0;

			while (true) {

				tag_i_idx = htm.indexOf("<i>");
				if (tag_i_idx == -1)
					break;

				htm.replace(tag_i_idx, tag_i_idx + 3, "");

			}

			int tag_i_lidx = 0;

			while (true) {

				tag_i_lidx = htm.indexOf("</i>");
				if (tag_i_lidx == -1)
					break;

				htm.replace(tag_i_lidx, tag_i_lidx + 4, "");

			}

			int tag_s_idx = 0;

			while (true) {

				tag_s_idx = htm.indexOf("<s>");
				if (tag_s_idx == -1)
					break;

				htm.replace(tag_s_idx, tag_s_idx + 3, "");

			}

			int tag_s_lidx = 0;

			while (true) {

				tag_s_lidx = htm.indexOf("</s>");
				if (tag_s_lidx == -1)
					break;

				htm.replace(tag_s_lidx, tag_s_lidx + 4, "");

			}

			int tag_tt_idx = 0;

			while (true) {

				tag_tt_idx = htm.indexOf("<tt>");
				if (tag_tt_idx == -1)
					break;

				htm.replace(tag_tt_idx, tag_tt_idx + 4, "");

			}

			int tag_tt_lidx = 0;

			while (true) {

				tag_tt_lidx = htm.indexOf("</tt>");
				if (tag_tt_lidx == -1)
					break;

				htm.replace(tag_tt_lidx, tag_tt_lidx + 5, "");

			}

			int tag_u_idx = 0;

			while (true) {

				tag_u_idx = htm.indexOf("<u>");
				if (tag_u_idx == -1)
					break;

				htm.replace(tag_u_idx, tag_u_idx + 3, "");

			}

			int tag_u_lidx = 0;

			while (true) {

				tag_u_lidx = htm.indexOf("</u>");
				if (tag_u_lidx == -1)
					break;

				htm.replace(tag_u_lidx, tag_u_lidx + 4, "");

			}

			int tag_blink_idx = 0;

			while (true) {

				tag_blink_idx = htm.indexOf("<blink>");
				if (tag_blink_idx == -1)
					break;

				htm.replace(tag_blink_idx, tag_blink_idx + 7, "");

			}

			int tag_blink_lidx = 0;

			while (true) {

				tag_blink_lidx = htm.indexOf("</blink>");
				if (tag_blink_lidx == -1)
					break;

				htm.replace(tag_blink_lidx, tag_blink_lidx + 8, "");

			}

			int tag_sub_idx = 0;

			while (true) {

				tag_sub_idx = htm.indexOf("<sub>");
				if (tag_sub_idx == -1)
					break;

				htm.replace(tag_sub_idx, tag_sub_idx + 5, "");

			}

			int tag_sub_lidx = 0;

			while (true) {

				tag_sub_lidx = htm.indexOf("</sub>");
				if (tag_sub_lidx == -1)
					break;

				htm.replace(tag_sub_lidx, tag_sub_lidx + 6, "");

			}

			int tag_sup_idx = 0;

			while (true) {

				tag_sup_idx = htm.indexOf("<sup>");
				if (tag_sup_idx == -1)
					break;

				htm.replace(tag_sup_idx, tag_sup_idx + 5, "");

			}

			int tag_sup_lidx = 0;

			while (true) {

				tag_sup_lidx = htm.indexOf("</sup>");
				if (tag_sup_lidx == -1)
					break;

				htm.replace(tag_sup_lidx, tag_sup_lidx + 6, "");

			}

			int tag_ul_idx = 0;

			while (true) {

				tag_ul_idx = htm.indexOf("<ul>");
				if (tag_ul_idx == -1)
					break;

				htm.replace(tag_ul_idx, tag_ul_idx + 4, "");

			}

			int tag_ul_lidx = 0;

			while (true) {

				tag_ul_lidx = htm.indexOf("</ul>");
				if (tag_ul_lidx == -1)
					break;

				htm.replace(tag_ul_lidx, tag_ul_lidx + 5, "");

			}

			int tag_ol_idx = 0;

			while (true) {

				tag_ol_idx = htm.indexOf("<ol>");
				if (tag_ol_idx == -1)
					break;

				htm.replace(tag_ol_idx, tag_ol_idx + 4, "");

			}

			int tag_ol_lidx = 0;

			while (true) {

				tag_ol_lidx = htm.indexOf("</ol>");
				if (tag_ol_lidx == -1)
					break;

				htm.replace(tag_ol_lidx, tag_ol_lidx + 5, "");

			}

			int tag_li_idx = 0;

			while (true) {

				tag_li_idx = htm.indexOf("<li");
				if (tag_li_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_li_idx);
				htm.replace(tag_li_idx, serch_idx + 1, "");

			}

			int tag_blockquote_idx = 0;

			while (true) {

				tag_blockquote_idx = htm.indexOf("<blockquote>");
				if (tag_blockquote_idx == -1)
					break;

				htm.replace(tag_blockquote_idx, tag_blockquote_idx + 12, "");

			}

			int tag_blockquote_lidx = 0;

			while (true) {

				tag_blockquote_lidx = htm.indexOf("</blockquote>");
				if (tag_blockquote_lidx == -1)
					break;

				htm.replace(tag_blockquote_lidx, tag_blockquote_lidx + 13, "");

			}

			int tag_a_idx = 0;

			while (true) {

				// The prefix "<a" also catches other tags starting with that letter, such as
				// <abbr> or <area ...>.
				tag_a_idx = htm.indexOf("<a");
				if (tag_a_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_a_idx);
				htm.replace(tag_a_idx, serch_idx + 1, "");

			}

			int tag_a_lidx = 0;

			while (true) {

				tag_a_lidx = htm.indexOf("</a>");
				if (tag_a_lidx == -1)
					break;

				htm.replace(tag_a_lidx, tag_a_lidx + 4, "");

			}

			int tag_img_idx = 0;

			while (true) {

				tag_img_idx = htm.indexOf("<img");
				if (tag_img_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_img_idx);
				htm.replace(tag_img_idx, serch_idx + 1, "");

			}

			int tag_th_idx = 0;

			while (true) {

				// Only bare <th> and </th> are removed; a th tag with attributes stays in the
				// text.
				tag_th_idx = htm.indexOf("<th>");
				if (tag_th_idx == -1)
					break;

				htm.replace(tag_th_idx, tag_th_idx + 4, "");

			}

			int tag_th_lidx = 0;

			while (true) {

				tag_th_lidx = htm.indexOf("</th>");
				if (tag_th_lidx == -1)
					break;

				htm.replace(tag_th_lidx, tag_th_lidx + 5, "");

			}

			int tag_frameset_idx = 0;

			while (true) {

				tag_frameset_idx = htm.indexOf("<frameset");
				if (tag_frameset_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_frameset_idx);
				htm.replace(tag_frameset_idx, serch_idx + 1, "");

			}

			int tag_frameset_lidx = 0;

			while (true) {

				tag_frameset_lidx = htm.indexOf("</frameset>");
				if (tag_frameset_lidx == -1)
					break;

				htm.replace(tag_frameset_lidx, tag_frameset_lidx + 11, "");

			}

			int tag_frame_idx = 0;

			// Runs after the frameset loops, so by now "<frame" meets only frame tags or other
			// tags that share the prefix.
			while (true) {

				tag_frame_idx = htm.indexOf("<frame");
				if (tag_frame_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_frame_idx);
				htm.replace(tag_frame_idx, serch_idx + 1, "");

			}

			int tag_frame_lidx = 0;

			while (true) {

				tag_frame_lidx = htm.indexOf("</frame>");
				if (tag_frame_lidx == -1)
					break;

				htm.replace(tag_frame_lidx, tag_frame_lidx + 8, "");

			}

			int tag_caption_idx = 0;

			while (true) {

				tag_caption_idx = htm.indexOf("<caption");
				if (tag_caption_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_caption_idx);
				htm.replace(tag_caption_idx, serch_idx + 1, "");

			}

			int tag_caption_lidx = 0;

			while (true) {

				tag_caption_lidx = htm.indexOf("</caption>");
				if (tag_caption_lidx == -1)
					break;

				htm.replace(tag_caption_lidx, tag_caption_lidx + 10, "");

			}

			int tag_col_idx = 0;

			while (true) {

				// The prefix "<col" also removes <colgroup ...> tags.
				tag_col_idx = htm.indexOf("<col");
				if (tag_col_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_col_idx);
				htm.replace(tag_col_idx, serch_idx + 1, "");

			}

			int tag_span_idx = 0;

			while (true) {

				tag_span_idx = htm.indexOf("<span");
				if (tag_span_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_span_idx);
				htm.replace(tag_span_idx, serch_idx + 1, "");

			}

			int tag_span_lidx = 0;

			while (true) {

				tag_span_lidx = htm.indexOf("</span>");
				if (tag_span_lidx == -1)
					break;

				htm.replace(tag_span_lidx, tag_span_lidx + 7, "");

			}

			int not_tag_idx = 0;

			while (true) {

				// Removes comments and declarations such as a doctype, up to the first '>' after
				// "<!". A comment with a '>' inside it is cut there, and the rest stays as text.
				not_tag_idx = htm.indexOf("<!");
				if (not_tag_idx == -1)
					break;

				int not_tag_lidx = htm.indexOf(">", not_tag_idx);
				htm.replace(not_tag_idx, not_tag_lidx + 1, "");

			}

			int tag_oTable_idx = 0;

			while (true) {

				// Each "<Table" tag becomes the border=2 form. The new text starts with "<TABLE",
				// which the case-sensitive search does not match, so the loop ends once the
				// original tags are gone.
				tag_oTable_idx = htm.indexOf("<Table");
				if (tag_oTable_idx == -1)
					break;

				int serch_idx = htm.indexOf(">", tag_oTable_idx);
				htm.replace(tag_oTable_idx, serch_idx + 1, "<TABLE border=2 Width=100 Height=100>");

			}
			
			int tag_iTABLE_idx = 0;
			int serch_idx = 0;
			
			while (true) {
				
				// Lowercase <table tags get the border=1 form, so the border value records which
				// spelling the source used. The index moves one place on after each replacement,
				// so the next search starts past the tag just written.
				tag_iTABLE_idx = htm.indexOf("<table", tag_iTABLE_idx);
				if (tag_iTABLE_idx == -1)
					break;

				serch_idx = htm.indexOf(">", tag_iTABLE_idx);
				htm.replace(tag_iTABLE_idx, serch_idx + 1, "<TABLE border=1 Width=100 Height=100>");
				tag_iTABLE_idx++;
			}

			int tag_tr_idx = 0;
			int serch_idx2 = 0;
			
			while (true) {
				
				// Only rows with attributes match, because of the trailing space; they are cut to
				// a bare <tr>, and plain <tr> tags are left as they are.
				tag_tr_idx = htm.indexOf("<tr ", tag_tr_idx);
				if (tag_tr_idx == -1)
					break;

				serch_idx2 = htm.indexOf(">", tag_tr_idx);
				htm.replace(tag_tr_idx, serch_idx2 + 1, "<tr>");
				tag_tr_idx++;
				
			}

			int tag_td_idx = 0;
			int serch_idx3 = 0;
			int colspan_idx = 0;
			int rowspan_idx = 0;
			int align_left = 0;
			int align_center = 0;
			int align_right = 0;
			int quotation_mark_idx1 = 0;
			int quotation_mark_idx2 = 0;
			int quotation_mark_idx3 = 0;
			int data_blank_idx1 = 0;
			int data_blank_idx2 = 0;
			int data_blank_idx3 = 0;
			int data_blank_idx4 = 0;
			
			while (true) {

				// Only cells with attributes match "<td ". A rewritten cell can itself start with
				// "<td colspan", so the index is advanced past the replaced start at the end of
				// each pass; otherwise the same cell would be found again.
				tag_td_idx = htm.indexOf("<td ", tag_td_idx);
				if (tag_td_idx == -1)
					break;

				StringBuffer _TD = new StringBuffer();
				
				serch_idx3 = htm.indexOf(">", tag_td_idx);
				_TD.append(htm.substring(tag_td_idx, serch_idx3 + 1));
				// These probes look only inside this one cell tag. The align checks are
				// case-sensitive and need an unquoted value such as align=center; align="center"
				// sets none of them. Only the first of left, center and right that is found adds a
				// <PSTYLE> marker after the cell tag.
				colspan_idx = _TD.indexOf("colspan");
				rowspan_idx = _TD.indexOf("rowspan");
				align_left = _TD.indexOf("align=left");
				align_center = _TD.indexOf("align=center");
				align_right = _TD.indexOf("align=right");

				// Worked example: for `<td colspan="2" align=center>`, colspan_idx is 4 and the
				// first space after it is at 15. substring(12, 15) gives `"2"` (colspan_idx + 8
				// skips "colspan="), and the output is `<td colspan="2"><PSTYLE ALIGN=CENTER>`.
				// For `<td colspan=3>` there is no space, so the value ends at '>' and gives 3,
				// which is written back quoted; single quotes around a value are dropped. The +8
				// assumes no space around '='.
				if (colspan_idx != -1 && rowspan_idx == -1) {

					StringBuffer _ColSpan_ = new StringBuffer();
					
					// The colspan value ends at the next space, or else at the next '>', '"' or
					// '/' after the attribute name.
					data_blank_idx1 = _TD.indexOf(" ", colspan_idx);
					
					if(data_blank_idx1 == -1) data_blank_idx1 = _TD.indexOf(">", colspan_idx);
					if(data_blank_idx1 == -1) data_blank_idx1 = _TD.indexOf("\"", colspan_idx);
					if(data_blank_idx1 == -1) data_blank_idx1 = _TD.indexOf("/", colspan_idx);
					
					_ColSpan_.append(_TD.substring(colspan_idx + 8, data_blank_idx1).replace("'", ""));
					quotation_mark_idx1 = _ColSpan_.indexOf("\"");
					
					// Every other attribute of the cell is dropped; only the span value and the
					// alignment marker survive the rewrite.
					if (quotation_mark_idx1 != -1) {
						
						StringBuffer DefaultTdColSpan = new StringBuffer();
						
						DefaultTdColSpan.append("<td colspan=");
						DefaultTdColSpan.append(_ColSpan_.toString());
						DefaultTdColSpan.append(">");
						
						if (align_left != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						
						else if (align_center != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						
						else if (align_right != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=RIGHT>");

						}
						
						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdColSpan.toString());

					} else {
						
						StringBuffer DefaultTdColSpan = new StringBuffer();

						DefaultTdColSpan.append("<td colspan=\"");
						DefaultTdColSpan.append(_ColSpan_.toString());
						DefaultTdColSpan.append("\"");
						DefaultTdColSpan.append(">");
						
						if (align_left != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						
						else if (align_center != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						
						else if (align_right != -1) {

							DefaultTdColSpan.append("<PSTYLE ALIGN=RIGHT>");

						}
						
						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdColSpan.toString());
					
					}
					
					
				} else if (colspan_idx == -1 && rowspan_idx != -1) {

					StringBuffer _RowSpan_ = new StringBuffer();
					
					// Uses the same value extraction as colspan, with +8 skipping "rowspan=". For
					// example, <td rowspan=4 align=left> gives 4, which ends at the space at 13,
					// and the tag becomes <td rowspan="4"><PSTYLE ALIGN=LEFT>.
					data_blank_idx2 = _TD.indexOf(" ", rowspan_idx);
					
					if(data_blank_idx2 == -1) data_blank_idx2 = _TD.indexOf(">", rowspan_idx);
					if(data_blank_idx2 == -1) data_blank_idx2 = _TD.indexOf("\"", rowspan_idx);
					if(data_blank_idx2 == -1) data_blank_idx2 = _TD.indexOf("/", rowspan_idx);
					
					_RowSpan_.append(_TD.substring(rowspan_idx + 8, data_blank_idx2).replace("'", ""));
					quotation_mark_idx2 = _RowSpan_.indexOf("\"");

					if (quotation_mark_idx2 != -1) {

						StringBuffer DefaultTdRowSpan = new StringBuffer();
						
						DefaultTdRowSpan.append("<td rowspan=");
						DefaultTdRowSpan.append(_RowSpan_.toString());
						DefaultTdRowSpan.append(">");
						
						if (align_left != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						
						else if (align_center != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						else if (align_right != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=RIGHT>");

						}
						
						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdRowSpan.toString());

					} else {

						StringBuffer DefaultTdRowSpan = new StringBuffer();
						DefaultTdRowSpan.append("<td rowspan=\"");
						DefaultTdRowSpan.append(_RowSpan_.toString());
						DefaultTdRowSpan.append("\"");
						DefaultTdRowSpan.append(">");

						if (align_left != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						
						else if (align_center != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						
						else if (align_right != -1) {

							DefaultTdRowSpan.append("<PSTYLE ALIGN=RIGHT>");

						}

						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdRowSpan.toString());

					}
					
				} else if (colspan_idx != -1 && rowspan_idx != -1) {

					StringBuffer _ColSpan2_ = new StringBuffer();
					StringBuffer _RowSpan2_ = new StringBuffer();

					// With both spans, each value ends only at a space or at '>'. For <td
					// colspan="2" rowspan="3">, the values are "2" (12 to 15) and "3" (24 to 27,
					// ending at '>'), and both keep their quotes.
					data_blank_idx3 = _TD.indexOf(" ", colspan_idx);
					data_blank_idx4 = _TD.indexOf(" ", rowspan_idx);
					
					if(data_blank_idx3 == -1) data_blank_idx3 = _TD.indexOf(">", colspan_idx);
					if(data_blank_idx4 == -1) data_blank_idx4 = _TD.indexOf(">", rowspan_idx);
					
					_ColSpan2_.append(_TD.substring(colspan_idx + 8, data_blank_idx3).replace("'", ""));
					_RowSpan2_.append(_TD.substring(rowspan_idx + 8, data_blank_idx4).replace("'", ""));

					// Only the colspan value decides the branch. The rowspan value is copied into
					// the same quoting style whatever form it had.
					quotation_mark_idx3 = _ColSpan2_.indexOf("\"");

					if (quotation_mark_idx3 != -1) {

						StringBuffer DefaultTdColSpanRowSpan = new StringBuffer();
						
						DefaultTdColSpanRowSpan.append("<td colspan=");
						DefaultTdColSpanRowSpan.append(_ColSpan2_.toString());
						DefaultTdColSpanRowSpan.append(" rowspan=");
						DefaultTdColSpanRowSpan.append(_RowSpan2_.toString());
						DefaultTdColSpanRowSpan.append(">");
						
						if (align_left != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						else if (align_center != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						else if (align_right != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=RIGHT>");

						}
						
						
						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdColSpanRowSpan.toString());
						

					} else {

						StringBuffer DefaultTdColSpanRowSpan = new StringBuffer();
						DefaultTdColSpanRowSpan.append("<td colspan=\"");
						DefaultTdColSpanRowSpan.append(_ColSpan2_.toString());
						DefaultTdColSpanRowSpan.append("\"");
						DefaultTdColSpanRowSpan.append(" rowspan=\"");
						DefaultTdColSpanRowSpan.append(_RowSpan2_.toString());
						DefaultTdColSpanRowSpan.append("\"");
						DefaultTdColSpanRowSpan.append(">");
						
						
						
						if (align_left != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=LEFT>");

						}
						else if (align_center != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=CENTER>");

						}
						else if (align_right != -1) {

							DefaultTdColSpanRowSpan.append("<PSTYLE ALIGN=RIGHT>");

						}
						
						htm.replace(tag_td_idx, serch_idx3 + 1, DefaultTdColSpanRowSpan.toString());
						
						

					}
					
				} else {

					// A cell with neither span keeps no attributes: it becomes <td>, followed by
					// the alignment marker if one was found.
					if (align_left != -1) {

						htm.replace(tag_td_idx, serch_idx3 + 1, "<td><PSTYLE ALIGN=LEFT>");

					} else if (align_center != -1) {

						htm.replace(tag_td_idx, serch_idx3 + 1, "<td><PSTYLE ALIGN=CENTER>");

					} else if (align_right != -1) {

						htm.replace(tag_td_idx, serch_idx3 + 1, "<td><PSTYLE ALIGN=RIGHT>");

					} else {

						htm.replace(tag_td_idx, serch_idx3 + 1, "<td>");

					}
					

				}

				tag_td_idx++;

			}

			int tag_correct1_idx = 0;

			while (true) {

				// A table opening directly followed by a cell gets a <tr> inserted. 40 is the
				// length of the searched text (37 for the border=2 tag plus 3 for "<td"), and the
				// loop ends because the result no longer contains it.
				tag_correct1_idx = htm.indexOf("<TABLE border=2 Width=100 Height=100><td");
				if (tag_correct1_idx == -1)
					break;

				htm.replace(tag_correct1_idx, tag_correct1_idx + 40,
						"<TABLE border=2 Width=100 Height=100><tr><td");
			}

			int tag_correct2_idx = 0;

			while (true) {

				// A cell whose content starts with a table gets <INNER> before that table; the
				// matching </INNER> is added before the cell end further down.
				tag_correct2_idx = htm.indexOf("<td><TABLE");
				if (tag_correct2_idx == -1)
					break;

				htm.replace(tag_correct2_idx, tag_correct2_idx + 10, "<td><INNER><TABLE");
			}

			int tag_correct3_idx = 0;

			while (true) {

				// Same row insertion as above, for tables rewritten to the border=1 form.
				tag_correct3_idx = htm.indexOf("<TABLE border=1 Width=100 Height=100><td");
				if (tag_correct3_idx == -1)
					break;

				htm.replace(tag_correct3_idx, tag_correct3_idx + 40,
						"<TABLE border=1 Width=100 Height=100><tr><td");

			}

			int tag_correct4_idx = 0;

			while (true) {

				// Adds the missing </tr> when a new row follows a cell end (12 characters). The
				// next two loops add a missing <tr> after </tr> and close the last row before
				// </table>.
				tag_correct4_idx = htm.indexOf("</td><tr><td");
				if (tag_correct4_idx == -1)
					break;

				htm.replace(tag_correct4_idx, tag_correct4_idx + 12, "</td></tr><tr><td");

			}

			int tag_correct5_idx = 0;

			while (true) {

				tag_correct5_idx = htm.indexOf("</td></tr><td");
				if (tag_correct5_idx == -1)
					break;

				htm.replace(tag_correct5_idx, tag_correct5_idx + 13, "</td></tr><tr><td");

			}

			int tag_correct6_idx = 0;

			while (true) {

				tag_correct6_idx = htm.indexOf("</td></table>");
				if (tag_correct6_idx == -1)
					break;

				htm.replace(tag_correct6_idx, tag_correct6_idx + 13, "</td></tr></table>");

			}

			int tag_correct7_idx = 0;

			while (true) {

				tag_correct7_idx = htm.indexOf("</table></td>");
				if (tag_correct7_idx == -1)
					break;

				htm.replace(tag_correct7_idx, tag_correct7_idx + 13, "</table></INNER></td>");

			}

			int tag_correct8_idx = 0;

			while (true) {

				// Collapses repeated row and cell tags one pair per pass; for example,
				// "<tr><tr><tr>" takes two passes to become "<tr>". For "<td><td", the second
				// opening is kept so its attributes survive.
				tag_correct8_idx = htm.indexOf("<tr><tr>");
				if (tag_correct8_idx == -1)
					break;

				htm.replace(tag_correct8_idx, tag_correct8_idx + 8, "<tr>");

			}

			int tag_correct9_idx = 0;

			while (true) {

				tag_correct9_idx = htm.indexOf("</tr></tr>");
				if (tag_correct9_idx == -1)
					break;

				htm.replace(tag_correct9_idx, tag_correct9_idx + 10, "</tr>");

			}

			int tag_correct10_idx = 0;

			while (true) {

				tag_correct10_idx = htm.indexOf("<td><td");
				if (tag_correct10_idx == -1)
					break;

				htm.replace(tag_correct10_idx, tag_correct10_idx + 7, "<td");

			}

			int tag_correct11_idx = 0;

			while (true) {

				tag_correct11_idx = htm.indexOf("</td></td>");
				if (tag_correct11_idx == -1)
					break;

				htm.replace(tag_correct11_idx, tag_correct11_idx + 10, "</td>");
			}

			int tag_order_idx = htm.indexOf("<TABLE border=2 Width=100 Height=100>");
			int tag_inner_idx = htm.indexOf("<INNER>");

			// 특수문자 치환.
			int special_char_idx1 = 0;

			while (true) {

				// From here each listed punctuation character is written as 'u' plus four hex
				// digits, with no backslash. The replacement texts hold only letters and digits,
				// so no later loop matches them again and each loop ends. '<', '>', '=', '"', '/'
				// and spaces are not touched, so the table markup built above stays as it is.
				special_char_idx1 = htm.indexOf("#");
				if (special_char_idx1 == -1)
					break;

				htm.replace(special_char_idx1, special_char_idx1 + 1, "u0023");

			}
			int special_char_idx3 = 0;

			while (true) {

				special_char_idx3 = htm.indexOf("&");
				if (special_char_idx3 == -1)
					break;

				htm.replace(special_char_idx3, special_char_idx3 + 1, "u0026");
			}

			int special_char_idx4 = 0;

			while (true) {

				special_char_idx4 = htm.indexOf("$");
				if (special_char_idx4 == -1)
					break;

				// '$' becomes a longer sequence built from the same u-forms, so it contains no raw
				// '&', '#' or ';' for the other loops to find.
				htm.replace(special_char_idx4, special_char_idx4 + 1, "u0026u002336u003B");
			}

			int special_char_idx5 = 0;

			while (true) {

				special_char_idx5 = htm.indexOf("'");
				if (special_char_idx5 == -1)
					break;

				htm.replace(special_char_idx5, special_char_idx5 + 1, "u0027");
			}

			int special_char_idx6 = 0;

			while (true) {

				special_char_idx6 = htm.indexOf("(");
				if (special_char_idx6 == -1)
					break;

				htm.replace(special_char_idx6, special_char_idx6 + 1, "u0028");

			}

			int special_char_idx7 = 0;

			while (true) {

				special_char_idx7 = htm.indexOf(")");
				if (special_char_idx7 == -1)
					break;

				htm.replace(special_char_idx7, special_char_idx7 + 1, "u0029");

			}

			int special_char_idx8 = 0;

			while (true) {

				special_char_idx8 = htm.indexOf("*");
				if (special_char_idx8 == -1)
					break;

				htm.replace(special_char_idx8, special_char_idx8 + 1, "u002A");

			}

			int special_char_idx9 = 0;

			while (true) {

				special_char_idx9 = htm.indexOf("+");
				if (special_char_idx9 == -1)
					break;

				htm.replace(special_char_idx9, special_char_idx9 + 1, "u002B");

			}

			int special_char_idx10 = 0;

			while (true) {

				special_char_idx10 = htm.indexOf(",");
				if (special_char_idx10 == -1)
					break;

				htm.replace(special_char_idx10, special_char_idx10 + 1, "u002C");

			}
			
			int special_char_idx11 = 0;

			while (true) {

				special_char_idx11 = htm.indexOf("-");
				if (special_char_idx11 == -1)
					break;

				htm.replace(special_char_idx11, special_char_idx11 + 1, "u002D");

			}
			

			int special_char_idx12 = 0;

			while (true) {

				special_char_idx12 = htm.indexOf(".");
				if (special_char_idx12 == -1)
					break;

				htm.replace(special_char_idx12, special_char_idx12 + 1, "u002E");

			}

			int special_char_idx14 = 0;

			while (true) {

				special_char_idx14 = htm.indexOf(":");
				if (special_char_idx14 == -1)
					break;

				htm.replace(special_char_idx14, special_char_idx14 + 1, "u003A");

			}

			int special_char_idx15 = 0;

			while (true) {

				special_char_idx15 = htm.indexOf(";");
				if (special_char_idx15 == -1)
					break;

				htm.replace(special_char_idx15, special_char_idx15 + 1, "u003B");

			}

			int special_char_idx17 = 0;

			while (true) {

				special_char_idx17 = htm.indexOf("?");
				if (special_char_idx17 == -1)
					break;

				htm.replace(special_char_idx17, special_char_idx17 + 1, "u003F");

			}
			
			int special_char_idx18 = 0;

			while (true) {

				special_char_idx18 = htm.indexOf("[");
				if (special_char_idx18 == -1)
					break;

				htm.replace(special_char_idx18, special_char_idx18 + 1, "u005B");

			}

			int special_char_idx19 = 0;

			while (true) {

				special_char_idx19 = htm.indexOf("\\");
				if (special_char_idx19 == -1)
					break;

				// A backslash becomes two u005C sequences, so it is doubled in escaped form.
				htm.replace(special_char_idx19, special_char_idx19 + 1, "u005Cu005C");

			}

			int special_char_idx20 = 0;

			while (true) {

				special_char_idx20 = htm.indexOf("]");
				if (special_char_idx20 == -1)
					break;

				htm.replace(special_char_idx20, special_char_idx20 + 1, "u005D");

			}

			int special_char_idx21 = 0;

			while (true) {

				special_char_idx21 = htm.indexOf("^");
				if (special_char_idx21 == -1)
					break;

				htm.replace(special_char_idx21, special_char_idx21 + 1, "u005E");

			}

			int special_char_idx22 = 0;

			while (true) {

				special_char_idx22 = htm.indexOf("{");
				if (special_char_idx22 == -1)
					break;

				htm.replace(special_char_idx22, special_char_idx22 + 1, "u007B");

			}

			int special_char_idx23 = 0;

			while (true) {

				special_char_idx23 = htm.indexOf("}");
				if (special_char_idx23 == -1)
					break;

				htm.replace(special_char_idx23, special_char_idx23 + 1, "u007D");

			}

			TagFilter.replace(htm, "|", "u00A6");
			TagFilter.replace(htm, "ㅇ", "o");

			// If any of these leftover fragments remain, the text goes through TagFilter.tagFilter.
			// Otherwise it is appended unchanged.
			int bug_idx1 = htm.indexOf("<>");
			int bug_idx2 = htm.indexOf("<t>");
			int bug_idx3 = htm.indexOf("<<td>");
			int bug_idx4 = htm.indexOf("</>");
			int bug_idx5 = htm.indexOf("</t>");
			int bug_idx6 = htm.indexOf("</td>>");
			// <tbody> is on the list because none of the tag loops above removes it, so any table
			// with a tbody takes the filtering route.
			int bug_idx7 = htm.indexOf("<tbody>");
			int bug_idx8 = htm.indexOf("</tbody>");

			if (bug_idx1 == -1 && bug_idx2 == -1 && bug_idx3 == -1 && bug_idx4 == -1 && bug_idx5 == -1
					&& bug_idx6 == -1 && bug_idx7 == -1 && bug_idx8 == -1) {

				sb.append(htm.toString());

			} else {

				String temp = TagFilter.tagFilter(htm.toString());
				sb.append(temp);
			}

			String E = VH.getEnd();
			sb.append(E);

			break;

		}

		// opener_idx is still -1 here only when the input had no "<Table". offset is still 0, so
		// the whole input is appended and no head or end is added.
		if (opener_idx == -1) {
			sb.append(htm.substring(offset, htm.length()));
		}

		if (closer_idx == -1) {

			offset = ++closer_idx;

		}

		return sb.toString();

	}

}
