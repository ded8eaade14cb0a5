/*
 * Turns HML text into a compact single string and supplies the fixed HML pieces that go before and
 * after a document body. inputStreamHWP splits its input at '>' and trims each piece, storing the
 * result in the instance's contents field for getContent to return. The file name is only stored
 * and returned. The static getPreHML builds the header, opens the BODY element and adds the
 * opening paragraphs. The static getAfterHML adds the closing paragraphs and ends with </BODY>, so
 * pre + body + after gives one HML document. Both static builders pull their visible wording from
 * MoumiConfig's message bundle on every call.
 */
package kr.co.valrolin.text.hml;

import java.util.StringTokenizer;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * Each instance holds one processed text and one file name; the two static template builders use
 * no instance state, so they can be called without creating an instance.
 */
public class Hwp {
	/**
	 * Starts empty, so getContent returns "" until inputStreamHWP runs; each later call replaces
	 * the value rather than appending to it.
	 */
	private String contents = "";
	/**
	 * Only read and written by its own getter and setter; no other method here uses it.
	 */
	private String fileName = "";
	
	/**
	 * Splits the input at '>' and stores the trimmed tags as the contents.
	 * 
	 * @param input HML text
	 */
	public void inputStreamHWP(String input) {
		StringBuffer str = new StringBuffer();
		// The tokenizer starts with the default whitespace delimiters; the first nextToken(">")
		// switches it to '>' for all later calls. The first hasMoreTokens test still uses
		// whitespace, so an empty or all-whitespace input skips the loop and leaves contents as
		// "". The input must not be null, since the tokenizer reads its length.
		StringTokenizer st = new StringTokenizer(input);
		String token;
		
		while (st.hasMoreTokens()) {
			// Trimming removes only whitespace at the edges of each piece. For example, "<A>\n
			// <B>\n" splits into "<A", "\n <B" and "\n", which trim to "<A", "<B" and "".
			token=st.nextToken(">").trim();
			// Whitespace between tags trims to an empty piece and is dropped here, so it never
			// gains a '>' of its own; the example above becomes "<A><B>".
			if (token.length() == 0) {
				continue;
			}
			// The tokenizer drops the delimiter, so '>' is put back after every kept piece. This
			// includes text after the last '>': "<A>tail" becomes "<A>tail>". Text between tags
			// stays joined to the next tag with its inner spaces kept, so "<A> x <B>" becomes
			// "<A>x <B>".
			str.append(token);
			str.append(">");
		}
		contents = str.toString();
	}

	public void setFileName(String newFileName) {
		fileName = newFileName;
	}
	public String getFileName() {
		return  fileName;
	}	
	public String getContent() {
		return contents;
	}

	/**
	 * 협조문 양식으로 변환을 위해 HML 문서의 Body와 
	 * 합칠 헤더를 담고 있는 기본 HML String을 반환한다.
	 * 
	 * @return String 
	 */
	public static String getPreHML() {
		// The result is rebuilt on every call, and the four bundle lookups below are repeated each
		// time, so the text follows whatever the bundle holds at that moment.
		StringBuffer preStrbuf = new StringBuffer();
		preStrbuf.append("<!DOCTYPE HWPML SYSTEM []>");
		preStrbuf.append("<HWPML VER=\"HWPML1.1\" CODE=KS>");
		preStrbuf.append("<HEAD>");
		preStrbuf.append("<INFORMATION>");
		// Left and right margins are zero here; the body paragraphs below add their own
		// LMARGIN/RMARGIN instead.
		preStrbuf.append("<PAPERMARGIN TOP=992 BOTTOM=992 LEFT=0 RIGHT=0 HEADER=992 FOOTER=992>");
		preStrbuf.append("<MISCINFO>");
		preStrbuf.append("<BACKGROUND>");
		preStrbuf.append("</MISCINFO>");
		// The document title is fixed text; subject, author and day are left as empty elements.
		preStrbuf.append("<SUMMATION>");
		preStrbuf.append("<TITLE>[ 통합서식 ] </TITLE>");
		preStrbuf.append("<SUBJECT></SUBJECT>");
		preStrbuf.append("<AUTHOR></AUTHOR>");
		preStrbuf.append("<DAY></DAY>");
		preStrbuf.append("</SUMMATION>");
		// In each font list, N equals the number of FONT entries that follow, and their IDs run
		// from 0 to N-1 (here ten, 0–9). Keep N and the entries in step when adding or removing a
		// font.
		preStrbuf.append("<FONTLIST>");
		preStrbuf.append("<KORFONT N=10>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>펜흘림</FONT>");
		preStrbuf.append("<FONT ID=2>태 헤드라인T</FONT>");
		preStrbuf.append("<FONT ID=3>휴먼명조</FONT>");
		preStrbuf.append("<FONT ID=4>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=5>한양신명조</FONT>");
		preStrbuf.append("<FONT ID=6>한양견고딕</FONT>");
		preStrbuf.append("<FONT ID=7>한양중고딕</FONT>");
		preStrbuf.append("<FONT ID=8>한양그래픽</FONT>");
		preStrbuf.append("<FONT ID=9>한양견명조</FONT>");
		preStrbuf.append("</KORFONT>");
		// This list also has ten entries, but it differs from the Korean list at IDs 0, 2 and 3,
		// so the same ID can name different fonts in different lists.
		preStrbuf.append("<ENGFONT N=10>");
		preStrbuf.append("<FONT ID=0>산세리프</FONT>");
		preStrbuf.append("<FONT ID=1>펜흘림</FONT>");
		preStrbuf.append("<FONT ID=2>HCI Poppy</FONT>");
		preStrbuf.append("<FONT ID=3>#헤드라인A</FONT>");
		preStrbuf.append("<FONT ID=4>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=5>한양신명조</FONT>");
		preStrbuf.append("<FONT ID=6>한양견고딕</FONT>");
		preStrbuf.append("<FONT ID=7>한양중고딕</FONT>");
		preStrbuf.append("<FONT ID=8>한양그래픽</FONT>");
		preStrbuf.append("<FONT ID=9>한양견명조</FONT>");
		preStrbuf.append("</ENGFONT>");
		// Only six entries (IDs 0–5), so a HANJA font ID above 5 in a style or body run would fall
		// outside this list.
		preStrbuf.append("<HANJAFONT N=6>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>신명 견명조</FONT>");
		preStrbuf.append("<FONT ID=2>신명 견고딕</FONT>");
		preStrbuf.append("<FONT ID=3>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=4>한양신명조</FONT>");
		preStrbuf.append("<FONT ID=5>한양중고딕</FONT>");
		preStrbuf.append("</HANJAFONT>");
		preStrbuf.append("<JAPANFONT N=6>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>신명 견명조</FONT>");
		preStrbuf.append("<FONT ID=2>#태고딕</FONT>");
		preStrbuf.append("<FONT ID=3>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=4>한양신명조</FONT>");
		preStrbuf.append("<FONT ID=5>한양중고딕</FONT>");
		preStrbuf.append("</JAPANFONT>");
		preStrbuf.append("<ETCFONT N=3>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=2>한양신명조</FONT>");
		preStrbuf.append("</ETCFONT>");
		// Seven entries; the SPECIAL IDs used in getAfterHML (0 to 3) stay within this range.
		preStrbuf.append("<SPECIALFONT N=7>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>신명 견명조</FONT>");
		preStrbuf.append("<FONT ID=2>신명 견고딕</FONT>");
		preStrbuf.append("<FONT ID=3>#견고딕</FONT>");
		preStrbuf.append("<FONT ID=4>한컴바탕</FONT>");
		preStrbuf.append("<FONT ID=5>한양신명조</FONT>");
		preStrbuf.append("<FONT ID=6>한양중고딕</FONT>");
		preStrbuf.append("</SPECIALFONT>");
		preStrbuf.append("<USERFONT N=2>");
		preStrbuf.append("<FONT ID=0>명조</FONT>");
		preStrbuf.append("<FONT ID=1>한컴바탕</FONT>");
		preStrbuf.append("</USERFONT>");
		preStrbuf.append("</FONTLIST>");
		// Styles are numbered 0 to 24 without gaps. Each style has a CSTYLE holding a FONTID, then
		// a PSTYLE. getAfterHML refers to style 16 by number, so renumbering or removing styles
		// here changes how its paragraphs look.
		preStrbuf.append("<STYLELIST>");
		preStrbuf.append("<STYLE ID=0 NAME=\"바탕글\">");
		preStrbuf.append("<CSTYLE>");
		// Each FONTID value used in the styles stays below the N of the matching font list. For
		// example, KOR goes up to 8 against N=10, and ETC=2 against N=3.
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=1 NAME=\"본문\">");
		preStrbuf.append("<CSTYLE RATIO=95 SPACE=251>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=438 RMARGIN=438 LSPACE=165 PSPACE=106>");
		preStrbuf.append("</STYLE>");
		// Outline styles 2 to 8 share one INDENT value, and their LMARGIN steps by 250: 186, 436,
		// 686 and so on up to 1686 for style 8.
		preStrbuf.append("<STYLE ID=2 NAME=\"개요 1\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=186 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=3 NAME=\"개요 2\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=436 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=4 NAME=\"개요 3\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=686 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=5 NAME=\"개요 4\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=936 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=6 NAME=\"개요 5\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=1186 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=7 NAME=\"개요 6\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=1436 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=8 NAME=\"개요 7\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=1686 INDENT=4294967110>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=9 NAME=\"쪽 번호\">");
		preStrbuf.append("<CSTYLE>");
		preStrbuf.append("<FONTID KOR=6 ENG=6 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=10 NAME=\"머리말\">");
		preStrbuf.append("<CSTYLE SIZE=225>");
		preStrbuf.append("<FONTID KOR=7 ENG=7 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE RMARGIN=250 LSPACE=150 ALIGN=RIGHT>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=11 NAME=\"각주\">");
		preStrbuf.append("<CSTYLE SIZE=237>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=330 INDENT=4294966966 LSPACE=130>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=12 NAME=\"그림캡션\">");
		preStrbuf.append("<CSTYLE SIZE=225>");
		preStrbuf.append("<FONTID KOR=7 ENG=7 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=13 NAME=\"표캡션\">");
		preStrbuf.append("<CSTYLE SIZE=225>");
		preStrbuf.append("<FONTID KOR=7 ENG=7 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=14 NAME=\"수식캡션\">");
		preStrbuf.append("<CSTYLE SIZE=225>");
		preStrbuf.append("<FONTID KOR=7 ENG=7 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=15 NAME=\"찾아보기\">");
		preStrbuf.append("<CSTYLE SIZE=225>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=16 NAME=\"선그리기\">");
		preStrbuf.append("<CSTYLE>");
		// Unlike the other styles, this one gives no ENG font ID.
		preStrbuf.append("<FONTID KOR=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=17 NAME=\"장\">");
		preStrbuf.append("<CSTYLE SIZE=525 ATTR=\"B\" RATIO=90 SPACE=251>");
		preStrbuf.append("<FONTID KOR=8 ENG=8 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=125 LSPACE=150 PSPACE=283 ALIGN=LEFT>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=18 NAME=\"대시\">");
		preStrbuf.append("<CSTYLE SIZE=400>");
		preStrbuf.append("<FONTID KOR=3 ENG=2 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=1000 INDENT=4294966921 LSPACE=170>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=19 NAME=\"동글\">");
		preStrbuf.append("<CSTYLE SIZE=400>");
		preStrbuf.append("<FONTID KOR=3 ENG=2 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=875 INDENT=4294966671 LSPACE=170>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=20 NAME=\"큰제목(견고딕30)\">");
		preStrbuf.append("<CSTYLE SIZE=750>");
		preStrbuf.append("<FONTID KOR=6 ENG=6 HANJA=5 JAPAN=5 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE ALIGN=CENTER>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=21 NAME=\"□\">");
		preStrbuf.append("<CSTYLE SIZE=425 ATTR=\"B\">");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=250 LSPACE=170>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=22 NAME=\"○\">");
		preStrbuf.append("<CSTYLE SIZE=400>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=500 LSPACE=170>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=23 NAME=\"아\">");
		preStrbuf.append("<CSTYLE SIZE=450 ATTR=\"B\" RATIO=80>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=500 INDENT=4294966796 LSPACE=180>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("<STYLE ID=24 NAME=\"아(신명조16)\">");
		preStrbuf.append("<CSTYLE SIZE=400>");
		preStrbuf.append("<FONTID KOR=5 ENG=5 HANJA=4 JAPAN=4 ETC=2>");
		preStrbuf.append("</CSTYLE>");
		preStrbuf.append("<PSTYLE LMARGIN=625>");
		preStrbuf.append("</STYLE>");
		preStrbuf.append("</STYLELIST>");
		preStrbuf.append("</HEAD>");
		// BODY is opened here and left open. Only getAfterHML's </BODY> closes it, so the merged
		// body content has to be placed between the two strings.
		preStrbuf.append("<BODY>");
		preStrbuf.append("<P></P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		// The bundle text for this key is placed as is inside bold size-325 character markup, so
		// the bundle must define every key looked up here and in getAfterHML.
		preStrbuf.append(
			"<TEXT><CHAR SIZE=325><B>"
				+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.mergeForm")
				+ "</B></CHAR></TEXT>");
		preStrbuf.append("</P>");
		// This line is centered at size 500, while the other header paragraphs are left-aligned or
		// have no ALIGN.
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=CENTER>");
		preStrbuf.append(
			"<TEXT><CHAR SIZE=500><B>"
				+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.mopas")
				+ "</B></CHAR></TEXT>");
		preStrbuf.append("</P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		preStrbuf.append("</P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		preStrbuf.append(
				"<TEXT><CHAR SIZE=350 SPACE=-10>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.healthAndWelfare") + "</CHAR></TEXT>");
		preStrbuf.append("</P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		// A control-code paragraph whose only text is one bold space at the same size and spacing
		// as the lines around it.
		preStrbuf.append("<CTRLCODE ID=KEEPWORDSPC1>");
		preStrbuf.append("</CTRLCODE>");
		preStrbuf.append("<TEXT><CHAR SIZE=350 SPACE=-10><B> </B></CHAR></TEXT>");
		preStrbuf.append("</P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188>");
		// The only underlined header text; this paragraph's PSTYLE gives no ALIGN, unlike its
		// neighbors.
		preStrbuf.append(
			"<TEXT><CHAR SIZE=350 SPACE=-10><U>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.noticeRecog") + "</U></CHAR></TEXT>");
		preStrbuf.append("</P>");
		// Two empty paragraphs end the header, so the body's first paragraph comes after a gap.
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		preStrbuf.append("</P>");
		preStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		preStrbuf.append("</P>");
		return preStrbuf.toString();
	}

	/**
	 * 기본 HML 문서와 병합될 body부분의 뒷부분에 삽입될 HML String을 반환한다.
	 * 
	 * @return String
	 */
	public static String getAfterHML() {
		// This output has no HEAD or DOCTYPE; it only makes sense appended after getPreHML's
		// output and the body, since it ends the BODY that getPreHML opened.
		StringBuffer afterStrbuf = new StringBuffer();
		afterStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=LEFT>");
		afterStrbuf.append("</P>");
		// STYLEID=16 selects style 16 from getPreHML's style list, so the two methods must agree
		// on that numbering.
		afterStrbuf.append(
			"<P STYLEID=16><PSTYLE LMARGIN=250 RMARGIN=188 ALIGN=CENTER>");
		// The FONTID inside the run sets KOR and the other scripts to font 0 but ENG to font 5, in
		// place of the paragraph style's fonts for this text only.
		afterStrbuf.append(
			"<TEXT><CHAR SIZE=500 SPACE=-10><FONTID KOR=0 ENG=5 HANJA=0 JAPAN=0 ETC=0 SPECIAL=0><B>"
				+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.mopasMinister")
				+ "</B></FONTID></CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P STYLEID=16><PSTYLE LMARGIN=250 RMARGIN=188>");
		afterStrbuf.append("</P>");
		// A single-cell table with no lines on any side and a white fill; MAXCOL=1 matches the
		// single CELL inside its only row.
		afterStrbuf.append("<P><CTRLCODE ID=BOX>");
		afterStrbuf.append("<BOX TYPE=TABLE MAXCOL=1>");
		afterStrbuf.append("<MARGIN>");
		afterStrbuf.append("<TR>");
		afterStrbuf.append(
			"<CELL HPOSX=0 HPOSY=0 HWIDTH=12091 HHEIGHT=120 LLINE=0 RLINE=0 TLINE=0 BLINE=0 SHADE=100 COLOR=WHITE>");
		afterStrbuf.append("<P><PSTYLE LSPACE=190 ALIGN=LEFT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("</CELL>");
		afterStrbuf.append("<CAPTION>");
		afterStrbuf.append("<P></P>");
		afterStrbuf.append("</CAPTION>");
		afterStrbuf.append("</CTRLCODE>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE LSPACE=130>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		// One text element made of many CHAR runs with their own SPACE and FONTID settings. Bundle
		// lookups are interleaved with literal runs, so changing the bundle changes only the
		// looked-up parts, and the literal runs stay as written.
		afterStrbuf.append(
				"<TEXT><CHAR SIZE=300 SPACE=-4>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.servant") + 
					"</CHAR><CHAR SIZE=300 SPACE=-4><FONTID KOR=9 ENG=9 HANJA=1 JAPAN=1 SPECIAL=1> </FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=8><FONTID KOR=9 ENG=9 HANJA=1 JAPAN=1 SPECIAL=1>홍길동</FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4><FONTID KOR=9 ENG=9 HANJA=1 JAPAN=1 SPECIAL=1> </FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4> " +
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.deputy") + 
					"</CHAR><CHAR SIZE=300 SPACE=-4><FONTID KOR=1 ENG=1>박영희  </FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4>" + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.efficiencySectionChief") + 
					"</CHAR><CHAR SIZE=300 SPACE=-4><FONTID KOR=1 ENG=1> </FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4>" +
					"<FONTID KOR=2 ENG=3 HANJA=2 JAPAN=2 SPECIAL=3>" + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.makeDecision") + "</FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4><FONTID KOR=1 ENG=1> </FONTID></CHAR>" + 
					"<CHAR SIZE=300 SPACE=-4><FONTID KOR=6 ENG=6 HANJA=2 JAPAN=2 SPECIAL=2>" + 
					MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.pressPresident") + 
					"</FONTID></CHAR></TEXT>");
		
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
			 
		// A bundle label followed by two space-only runs, the second at a larger size (375) than
		// the label.
		afterStrbuf.append("<TEXT><CHAR SIZE=300 SPACE=12>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.cooperate") + "</CHAR><CHAR SIZE=300 SPACE=4> </CHAR><CHAR SIZE=375 SPACE=4> </CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		// Three bundle texts are each joined to a literal that is not in the bundle; the literal
		// runs use their own SPACE values.
		afterStrbuf.append("<TEXT><CHAR SIZE=300 SPACE=-6>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.time") + "</CHAR>" +
				"<CHAR SIZE=300 SPACE=-2>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.raw") + " </CHAR>" +
				"<CHAR SIZE=300 SPACE=-6>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.administrationEfficiency") + " ( </CHAR>" +
				"<CHAR SIZE=300 SPACE=2>2001. 11. 20. )   </CHAR><CHAR SIZE=300 SPACE=-6> </CHAR><CHAR SIZE=300 SPACE=-4>" + 
				MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.welfareAdministration") + 
				"( 2001. 11. 22. )</CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		afterStrbuf.append("<TEXT><CHAR SPACE=12> </CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		// Bundle text, then a " / " separator, then a literal run set at a different character
		// spacing.
		afterStrbuf.append("<TEXT><CHAR SIZE=300 SPACE=-6>" + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.sejongno") + " / </CHAR>" +
				"<CHAR SIZE=300 SPACE=2>www.agency.example </CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		
		// Literal text is split across CHAR runs with different SPACE values; one literal starts
		// at the end of one run and continues in the next, so editing it means editing both runs.
		afterStrbuf.append(
				"<TEXT><CHAR SIZE=300 SPACE=-14>"
					+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.tel") 
					+ "(02)555-0100    </CHAR><CHAR " +
						"SIZE=300 SPACE=-6>"
					+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.forward") 
					+ " (0</CHAR><CHAR " +
						"SIZE=300 SPACE=-14>2)555-0199     </CHAR><CHAR SIZE=300 SPACE=-2>/</CHAR><CHAR SIZE=300 " +
						"SPACE=-10> staff@agency.example </CHAR><CHAR SIZE=300 SPACE=-18> /"
					+ MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.open") +"</CHAR></TEXT>");
		afterStrbuf.append("</P>");
		afterStrbuf.append("<P><PSTYLE ALIGN=LEFT>");
		afterStrbuf.append("</P>");
		// Closes the BODY that getPreHML opened; nothing after this is added to the output.
		afterStrbuf.append("</BODY>");
		return afterStrbuf.toString();
	}
}
