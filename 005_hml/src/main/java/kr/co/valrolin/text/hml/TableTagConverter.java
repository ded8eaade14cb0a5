/*
 * Converts a text file holding HTML-style tables into HWPX-style table XML. IOhandler reads one
 * file through getHtmlToHwp and writes the result. getHtmlToHwp keeps the text inside the first
 * and last HTML comments, hides each "<INNER><TABLE" block behind a numbered placeholder, converts
 * the outer tables, then splices each converted inner table back in. xml_table_COVERTING sizes
 * each table with getRowCount and getColCount and builds a default grid with
 * xml_cell_Default_LOADING. It then lets xml_SPANING merge spanned cells, pours each TD's text
 * into the grid cells in order, and unescapes codes with codeSpecialing. xml_SPANING keeps its
 * working grid in the static VR_STR, which all calls share.
 */
package kr.co.valrolin.text.hml;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ===================================================================================<br>
 * 테이블 소스 코드 변환 프로그램(HWPX)<br>
 * 1. 테이블 소스를 HWPX에 맞게 변환함<br>
 * ===================================================================================<br>
 */
public class TableTagConverter {

    private static final Logger LOG = LoggerFactory.getLogger(TableTagConverter.class);
    /**
     * Used only as the starting capacity of every StringBuffer here; zero just means each buffer
     * grows from empty as text is appended.
     */
    public static final int INITIAL_SIZE = 0;
    /**
     * Working copy of the cell grid that xml_SPANING reads back after each cell. Being static, it
     * is one value shared by all instances and calls, and each xml_SPANING call first overwrites
     * it with its own grid.
     */
    private static String VR_STR = "";

    /**
     * Reads the file named a, converts it with getHtmlToHwp and writes the result to the file
     * named b in UTF-8, replacing whatever b held.
     */
    public void IOhandler(String a, String b) throws IOException {

        LOG.debug("a, b: {}, {}", a, b);

        // A name holding ".." or "/" stops here: only debug lines are logged and neither file is
        // opened, so both names must be bare names resolved against the working directory.
        if (a.contains("..") || a.contains("/") || b.contains("..") || b.contains("/")) {
            LOG.debug("TableTagConverter IOhandler ===");
            LOG.debug("10.자원 삽입(임의 파일 접근)_CWE-99 : Not Test {}", a);
            LOG.debug("===============================");
        } else {
            // The output file is created, or emptied, only after the input has been read, so one
            // name for both keeps the text. An empty input gives an empty output.
            FileInputStream fis = null;
            BufferedWriter bw = null;
            String content = "";

            try {
                // getHtmlToHwp closes this stream itself on each of its return paths, which is why
                // the finally below closes only the writer.
                fis = new FileInputStream(a);
                content = getHtmlToHwp(fis);
                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(b), "utf-8"));
                bw.write(content == null ? "" : content);
                bw.flush();
            } finally {
                if (bw != null) bw.close();
            }
        }
    }

    /**
     * Returns the text unchanged when it has no "<!--". Otherwise it returns the text inside the
     * first comment, then the converted tables, then the text inside the last comment, and text
     * outside tables between them is not carried over.
     */
    public static String getHtmlToHwp(FileInputStream fis) throws IOException, UnsupportedEncodingException {
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer sb = null;
        String str = "";
        String html = "";
        String htm_opened = "";

        String xml_heading = "";
        String xml_body = "";
        String xml_ending = "";

        // html 주석 검색용 인덱스
        int offset = 0;
        int opener_idx1 = 0;
        int closer_idx1 = 0;
        int opener_idx2 = 0;
        int closer_idx2 = 0;

        // 소스를 읽어오는 부분

        isr = new InputStreamReader(fis, "utf-8");
        try {
            // ready() is false when nothing can be read without blocking, which for a file means
            // it is empty; null is then returned, and the finally closes the reader and with it
            // the file stream.
            if (!isr.ready()) {
                return null;
            }
            br = new BufferedReader(isr);
        } finally {
            // 읽기 전에 스트림이 닫히지 않도록 리더 생성에 실패한 경우에만 닫음
            if (br == null) {
                isr.close();
            }
        }
        try {
        str = br.readLine();

        while (str != null) {
            // Every line, the last included, gets a trailing newline, so a file with the lines "a"
            // and "b" becomes "a\nb\n".
            html += str + "\n";
            str = br.readLine();
        }

        htm_opened = html;

        // html 주석 범위 계산_TOP HEAD + BODY

        opener_idx1 = html.indexOf("<!--");
        // A "<!--" with no "-->" leaves closer_idx1 at -1, and the heading substring then throws
        // StringIndexOutOfBoundsException.
        closer_idx1 = html.indexOf("-->");

        // With a single comment pair the first and last indexes are the same, so the same text is
        // appended as both heading and ending.
        opener_idx2 = html.lastIndexOf("<!--");
        closer_idx2 = html.lastIndexOf("-->");

        sb = new StringBuffer(INITIAL_SIZE);
        if (opener_idx1 != -1) {
            // 주석 처리_TOP HEAD + BODY

            // HEAD
            xml_heading = html.substring(opener_idx1 + 4, closer_idx1);
            sb.append(xml_heading);

            // BODY
            int inner_table_serch_idx = 0;
            int inner_table_serch_lidx = 0;
            // Holds at most 10000 inner tables; one more makes the next store throw
            // ArrayIndexOutOfBoundsException.
            String[] INNER_TABLE = new String[10000];

            int i = 0;
            boolean CHANGE_WIDTH = false;
            while (true) {
                // The search runs over htm_opened while it is being rewritten. The placeholder
                // holds no "<INNER><TABLE", so each pass finds the next block not yet hidden.
                inner_table_serch_idx = htm_opened.indexOf("<INNER><TABLE", inner_table_serch_idx);
                if (inner_table_serch_idx == -1) {
                    break;
                }
                // Any inner table switches the outer conversion to the wide column layout of
                // xml_cell_Default_LOADING; the inner tables themselves are converted without it.
                CHANGE_WIDTH = true;

                inner_table_serch_lidx = htm_opened.indexOf("</INNER>", inner_table_serch_idx);
                // The slice ends at the first "</INNER>" after the start and keeps its 8
                // characters.
                INNER_TABLE[i] = htm_opened.substring(inner_table_serch_idx, inner_table_serch_lidx + 8);
                // The inner table text is matched as literal text, and only its first occurrence
                // is swapped for the placeholder "VIRTUAL
                // DATA" plus i. Each placeholder number must equal the INNER_TABLE slot it came
                // from, because the loop below restores them by that number.
                htm_opened = htm_opened.replaceFirst(Pattern.quote(INNER_TABLE[i]), "VIRTUAL DATA" + i);

                inner_table_serch_idx++;
                i++;
            }

            // The outer tables are converted while the inner ones are hidden, so each outer
            // "</TABLE>" search cannot stop at an inner table's end tag.
            xml_body = xml_table_COVERTING(htm_opened, CHANGE_WIDTH);
            String[] xml_body_array = new String[10000];
            for (int j = 0; j < i; j++) {
                xml_body_array[j] = xml_table_COVERTING(INNER_TABLE[j], false);
                // Placeholder j is swapped for converted inner table j; quoteReplacement keeps any
                // '$' or '\' in that XML literal.
                xml_body = xml_body.replaceFirst("VIRTUAL DATA" + j, Matcher.quoteReplacement(xml_body_array[j]));
            }

            // A placeholder sat in cell text, so its table lands inside "<CHAR>...</CHAR>". When
            // the placeholder was the cell's whole text, these two replacements drop that wrapper
            // and leave the table directly inside "<TEXT>".
            xml_body = xml_body.replaceAll("<CHAR><TABLE", "<TABLE");
            xml_body = xml_body.replaceAll("</TABLE></CHAR>", "</TABLE>");
            sb.append(xml_body);

            // ENDING
            xml_ending = html.substring(opener_idx2 + 4, closer_idx2);
            sb.append(xml_ending);

        } else {
            // With no comment marker, the text is returned exactly as read, newlines included.
            sb.append(html.substring(offset, html.length()));
        }

        if (closer_idx2 == -1) {
            offset = closer_idx2 + 1;
        }
        } finally {
            br.close();
            isr.close();
            fis.close();
        }

        return sb.toString();
    }

    /**
     * Converts each "<TABLE" to "</TABLE>" span of source in turn and returns only the converted
     * tables joined together. Text outside tables is not kept, and a source with no table gives an
     * empty string.
     */
    public static String xml_table_COVERTING(String source, boolean changeWidth) {

        StringBuffer s = new StringBuffer(INITIAL_SIZE);
        String html = source;
        String htm_table_opened = "";
        String htm_tr_opened = "";
        String htm_td_opened = "";
        String htm_td_LOADING = "";
        String htm_table_closed = "";
        String htm_table_tag = ""; // <TABLE>
        String htm_tr_tag = ""; // <TR>
        String htm_td_tag2 = ""; // </TD>
        String htm_tr_tag2 = ""; // </TR>

        String xml_body = "";
        String xml_table_tag = "<TABLE>"; // <TABLE>
        String xml_row_tag = "<ROW>"; // <TR>
        String xml_cell_tag2 = "</CELL>"; // </TD>
        String xml_row_tag2 = "</ROW>"; // </TR>
        String xml_cell_SAVING = "";
        String xml_cell_LOADING = "";
        String xml_cell_SAVED = "";
        String xml_table_closed = "";

        String DATA = "";

        int tag_table_idx = 0;
        int tag_tr_idx = 0;
        int tag_td_idx = 0;

        int tag_tr_lidx = 0;
        int tag_table_lidx = 0;

        int xml_row_idx = 0;
        int xml_row_lidx = 0;
        int xml_cell_idx = 0;
        int xml_cell_lidx = 0;
        int xml_paralist_lidx = 0;

        int data_serch_idx = 0;

        boolean CHANGE_WIDTH = changeWidth;

        // 테이블 개수만큼 반복
        while (true) {

            // 테이블 초기화
            htm_table_opened = "";
            htm_tr_opened = "";

            xml_row_idx = 0; //<TR>
            tag_td_idx = 0;
            xml_cell_idx = 0;  // <TD>

            // 테이블 태그 찾기(<TABLE>)
            tag_table_idx = html.indexOf("<TABLE", tag_table_idx);
            // source is never rewritten and the search restarts one past each match, so every
            // "<TABLE" in it is visited once; when none is left, the tables converted so far are
            // returned.
            if (tag_table_idx == -1) {
                break;
            }
            // 테이블 태그 내용 분석 로직
            // substring과 _replaceFirst를 통한 태그 변환 반복 처리
            tag_table_lidx = html.indexOf("</TABLE>", tag_table_idx);

            // 최외곽 태그 짜르기
            htm_table_opened = html.substring(tag_table_idx, tag_table_lidx + 8);

            // 닫힘 태그를 제외한 안쪽 태그 짜르기
            tag_tr_idx = htm_table_opened.indexOf("<TR");

            // The row block runs from the first "<TR" to the end of the last "</TR>"; the text
            // before it is taken as the table's opening tag below.
            tag_tr_lidx = htm_table_opened.lastIndexOf("</TR>");
            htm_tr_opened = htm_table_opened.substring(tag_tr_idx, tag_tr_lidx + 5);

            // 최외곽 테이블 태그를 통한 Row, Col 계산
            int RowCount = getRowCount(htm_table_opened);
            // RowCount counts exact "<TR>" tags in the whole table, while ColCount comes from the
            // row block. Rows holding ColSpan="2" in one and two plain cells in the other give 2
            // and 2.
            int ColCount = getColCount(htm_tr_opened);

            // 테이블 시작 태그를 XML 테이블 태그로 대체
            htm_table_tag = htm_table_opened.substring(0, tag_tr_idx);
            int CellSpacing = 0;
            int BorderFill = 1;
            // With RowCount 2 and ColCount 3 this yields <TABLE RowCount="2" ColCount="3"
            // CellSpacing="0" BorderFill="1">.
            xml_table_tag = "<TABLE RowCount=\"" + RowCount + "\" ColCount=\"" + ColCount + "\" CellSpacing=\"" + CellSpacing + "\" BorderFill=\"" + BorderFill + "\">";
            // replaceAll reads the opening text as a regular expression and swaps each match in
            // the table for the XML tag.
            htm_table_opened = htm_table_opened.replaceAll(htm_table_tag, xml_table_tag);

            // copy and tag replace_<TR> -> <ROW>
            htm_tr_tag = "<TR>";
            xml_row_tag = "<ROW>";
            // Only exact "<TR>", "</TR>" and "</TD>" are renamed; a "<TD ...>" opening stays as it
            // is until it is replaced by a whole XML cell head below.
            htm_table_opened = htm_table_opened.replaceAll(htm_tr_tag, xml_row_tag);

            // copy and tag replace_</TR> -> </ROW>
            htm_tr_tag2 = "</TR>";
            xml_row_tag2 = "</ROW>";
            htm_table_opened = htm_table_opened.replaceAll(htm_tr_tag2, xml_row_tag2);

            // copy and tag replace_</TD> -> </CELL>
            htm_td_tag2 = "</TD>";
            xml_cell_tag2 = "</CELL>";
            // The "</CELL>" left from each "</TD>" is the only closing tag a cell gets, since the
            // generated cell heads stop after "</PARALIST>".
            htm_table_opened = htm_table_opened.replaceAll(htm_td_tag2, xml_cell_tag2);

//* Test S:HWPX_Table 구조 INPUT *//

            // 쪼개기 행렬 적용_TA_S
            int xx = htm_table_opened.indexOf("ColSpan");
            // These checks are case-sensitive, so only spans spelled "ColSpan" or "RowSpan" send
            // the table through xml_SPANING, whereas getColCount reads COLSPAN in any case.
            int yy = htm_table_opened.indexOf("RowSpan");

            // 쪼개기 행렬 적용_TA_E
            if (xx == -1 && yy == -1) {
                // Without spans, every grid cell keeps ColSpan and RowSpan 1 and the grid is used
                // as built.
                xml_cell_SAVING = xml_cell_Default_LOADING(RowCount, ColCount, CHANGE_WIDTH);
            } else {
                xml_cell_LOADING = xml_cell_Default_LOADING(RowCount, ColCount, CHANGE_WIDTH);
                // xml_SPANING gives each TD its own grid cell with its spans and removes the cells
                // the spans cover, so the grid lines up with the "<TD" openings in document order.
                xml_cell_SAVING = xml_SPANING(htm_table_opened, xml_cell_LOADING, ColCount);
            }
//* Test E:HWPX_Table 구조 INPUT *//

            // TABLE구조 위에 INPUT
            while (true) {
                // <TR> -> <ROW> 대체
                xml_row_idx = htm_table_opened.indexOf("<ROW>", xml_row_idx);
                if (xml_row_idx == -1) {
                    break;
                }
                // xml_row_idx is stepped by one after each row, so each "<ROW>" of the table is
                // handled once.
                xml_row_lidx = htm_table_opened.indexOf("</ROW>", xml_row_idx);

                // <ROW>-</ROW> 짜르기
                htm_td_opened = htm_table_opened.substring(xml_row_idx + 5, xml_row_lidx);

                while (true) {
                    tag_td_idx = htm_td_opened.indexOf("<TD", tag_td_idx); // <HTML_TD> 찾기

                    // 현재 줄 <HTML_TD> 찾기 실패 하면 줄단위로 다음 <HTML_TD> 찾는 작업에 착수
                    if (tag_td_idx == -1) {
                        // tag_td_idx is left at -1 here, and indexOf treats -1 as 0, so the next
                        // row is scanned from its start.
                        break;
                    } else {
                        // DATA is the text between the opening's '>' and the next "</CELL>";
                        // htm_td_LOADING is that opening plus DATA, the exact text swapped below.
                        data_serch_idx = htm_td_opened.indexOf(">", tag_td_idx);
                        xml_cell_lidx = htm_td_opened.indexOf("</CELL>", data_serch_idx + 1);
                        DATA = htm_td_opened.substring(data_serch_idx + 1, xml_cell_lidx);

                        htm_td_LOADING = htm_td_opened.substring(tag_td_idx, data_serch_idx + 1) + DATA;
                        // xml_cell_idx walks the grid in step with the TDs of all rows of this
                        // table, so the nth "<TD" gets the nth "<CELL"; it is reset only when a
                        // new table starts.
                        xml_cell_idx = xml_cell_SAVING.indexOf("<CELL", xml_cell_idx);
                        int data_serch_idx2;
                        int xml_char_lidx;
                        if (xml_cell_idx != -1) {
                            data_serch_idx2 = xml_cell_SAVING.indexOf("<CHAR>", xml_cell_idx);
                            xml_char_lidx = xml_cell_SAVING.indexOf("</CHAR>", data_serch_idx2);
                            String DATA2 = DATA;
                            xml_paralist_lidx = xml_cell_SAVING.indexOf("</PARALIST>", xml_cell_idx);
                            // For DATA "abc" and a default cell, this builds <CELL ColAddr="0"
                            // RowAddr="0" ColSpan="1" RowSpan="1" BorderFill="2" Width="3000"
                            // Height="2000"><PARALIST><P><TEXT><CHAR>abc</CHAR></TEXT></P></PARALIST>,
                            // with the placeholder "1" dropped; the "</CELL>" already in the row
                            // then closes it.
                            xml_cell_SAVED = xml_cell_SAVING.substring(xml_cell_idx, data_serch_idx2 + 6)
                                    + DATA2
                                    + xml_cell_SAVING.substring(xml_char_lidx, xml_paralist_lidx + 11);

                            // 속성 값 교체 _A
                            htm_table_opened = htm_table_opened.replaceFirst(Pattern.quote(htm_td_LOADING), Matcher.quoteReplacement(xml_cell_SAVED));
                            // 속성 값 교체 _E

                            tag_td_idx++;
                            // Both indexes step one past the current "<TD" and "<CELL", so the
                            // next searches find the following ones.
                            xml_cell_idx++;
                        } else {
                            // When no "<CELL" is left after xml_cell_idx, the rest of this row
                            // keeps its HTML cell openings.
                            break;
                        }
                    }
                }
                xml_row_idx++;
            }

            // 테이블 태그 닫기
            htm_table_opened = codeSpecialing(htm_table_opened);

            // codeSpecialing runs on each finished table before it is appended to the result.
            htm_table_closed = htm_table_closed + htm_table_opened;

            // 다음 테이블을 찾기 위해 검색 시작점 이동
            tag_table_idx++;
        }

        String htm_table_Completely_disappeared = htm_table_closed;
        xml_table_closed = xml_table_closed + (htm_table_Completely_disappeared);
        xml_body = xml_table_closed;
        s.append(xml_body);
        return s.toString();
    }

    // <tr> 개수(행 수) 반환
    public static int getRowCount(String html) {

        // Upper-casing makes "<tr>" count too, but a row tag with attributes such as "<TR
        // class=x>" is not counted. "<TR><TD>a</TD></TR><TR><TD>b</TD></TR>" gives 2.
        html = html.toUpperCase();
        int rowCount = 0;

        int searchIdx = 0;
        while (true) {
            searchIdx = html.indexOf("<TR>", searchIdx);
            if (searchIdx >= 0) {
                rowCount += 1;
                searchIdx += 1;
            } else {
                break;
            }
        }
        return rowCount;
    }

    // 행별 열 수(colspan 포함) 중 최댓값 반환
    public static int getColCount(String html) {

        // Each row is the text from a "<TR>" to the next "</TR>". A cell counts 1 plus its COLSPAN
        // minus 1, so the row <TD COLSPAN="3">a</TD><TD>b</TD> gives 4. The widest row is
        // returned, or 0 when there is no "<TR>".
        html = html.toUpperCase();
        int rowIdx = 0;
        int rowEndIdx = 0;
        int tdIdx = 0;
        int tdEndIdx = 0;
        int colspanIdx = 0;
        int quoteStartIdx = 0;
        int quoteEndIdx = 0;

        int max = 0;
        String rowContent;
        String cellContent;
        int col;
        int ColSpan;
        while (true) {
            // <tr> 요소 index

            rowIdx = html.indexOf("<TR>", rowIdx);
            col = 0;
            if (rowIdx == -1) {
                break;
            }

            // A "<TR>" with no later "</TR>" makes this substring throw
            // StringIndexOutOfBoundsException.
            rowEndIdx = html.indexOf("</TR>", rowIdx);
            rowContent = html.substring(rowIdx + 4, rowEndIdx);

            while (true) {
                // tdIdx carries -1 over from the previous row's search, and indexOf treats it as
                // 0, so every row is scanned from its start.
                tdIdx = rowContent.indexOf("<TD", tdIdx);
                if (tdIdx == -1) {
                    break;
                }
                tdEndIdx = rowContent.indexOf("</TD>", tdIdx);
                cellContent = rowContent.substring(tdIdx, tdEndIdx);

                // Colspan이 있으면 변수에 저장
                colspanIdx = cellContent.indexOf("COLSPAN");
                if (colspanIdx != -1) {
                    quoteStartIdx = cellContent.indexOf("\"", colspanIdx);
                    quoteEndIdx = cellContent.indexOf("\"", quoteStartIdx + 1);
                    // The span value is the first quoted text after "COLSPAN". Text that is not a
                    // number throws NumberFormatException.
                    ColSpan = Integer.parseInt(cellContent.substring(quoteStartIdx + 1, quoteEndIdx));
                    col += (ColSpan - 1);
                }
                tdIdx += 1;
                col += 1;

            }
            rowIdx += 1;
            max = (max > col) ? max : col;
        }
        return max;
    }

    /**
     * Builds rowCount × colCount cell heads in row-major order, with ColAddr as the column and
     * RowAddr as the row. A 2 × 2 grid lists the ColAddr,RowAddr pairs (0,0), (1,0), (0,1), (1,1),
     * and zero rows or columns give an empty string. Each cell holds the text "1" and no
     * "</CELL>", which the caller's row text supplies.
     */
    public static String xml_cell_Default_LOADING(int rowCount, int colCount, boolean changeWidth) {

        StringBuffer s = new StringBuffer(INITIAL_SIZE);
        String xml_cell_OPENED = "";
        String xml_cell_CLOSED = "";
        String DATA = "";
        boolean CHANGE_WIDTH = changeWidth;

        int j = 0;
        int i = 0;
        int RowCount = rowCount;
        int ColCount = colCount;
        int DefaultColSpan = 0;
        int DefaultRowSpan = 0;
        int DefaultBorderFill = 0;
        int DefaultWidth = 0;
        int DefaultHeight = 0;

        for (i = 0; i < RowCount; i++) {
            for (j = 0; j < ColCount; j++) {
                xml_cell_OPENED = "<CELL ColAddr=\"" + j + "\" RowAddr=\"" + i + "\"";
                s.append(xml_cell_OPENED);

                // 디폴트 값 설정_S
                DefaultColSpan = 1;
                DefaultRowSpan = 1;
                DefaultBorderFill = 2;

                DefaultWidth = 3000;
                DefaultHeight = 2000;

                // 스타일 변경_S
                if (CHANGE_WIDTH) {
                    // With changeWidth the first column is 7000 wide and each other column 70000.
                    // Heights stay 2000, and spans and BorderFill keep the same defaults.
                    DefaultColSpan = 1;
                    DefaultRowSpan = 1;
                    DefaultBorderFill = 2;

                    if (j == 0) {
                        DefaultWidth = 7000;
                    } else {
                        DefaultWidth = 70000;
                        DefaultHeight = 2000;
                    }
                }
                // 스타일 변경_E

                String DefaultData = "1";
                // xml_SPANING cuts a cell head just before "ColSpan", "RowSpan" or "BorderFill",
                // so this attribute order is relied on.
                s.append(" ColSpan=\"" + DefaultColSpan + "\" RowSpan=\"" + DefaultRowSpan + "\"");
                s.append(" BorderFill=\"" + DefaultBorderFill + "\" Width=\"" + DefaultWidth + "\" Height=\"" + DefaultHeight + "\">");
                // The CHAR element must stay, because xml_table_COVERTING copies a head through
                // "<CHAR>" and the tail from "</CHAR>" to "</PARALIST>".
                s.append("<PARALIST><P><TEXT><CHAR>");
                DATA = DefaultData;
                s.append(DATA);
                xml_cell_CLOSED = "</CHAR></TEXT></P></PARALIST>";
                s.append(xml_cell_CLOSED);
            }
        }
        return s.toString();
    }

    /**
     * Walks the "<ROW>" blocks of rowsHtml and their "<TD" cells, and rewrites the grid cellsXml
     * so that each TD claims one grid cell. The claimed cell gets the TD's spans, and every cell
     * those spans cover is removed.
     */
    public static String xml_SPANING(String rowsHtml, String cellsXml, int colCount) {

        StringBuffer s = new StringBuffer(INITIAL_SIZE);
        String a = rowsHtml;

        String rowContent = "";
        String cellContent = "";
        String b = cellsXml;

        String oldSpanCell = "";
        String removedCell = "";

        String oldSpanCell2 = "";
        String removedCell2 = "";

        String oldSpanCell3 = "";
        String removedCell3 = "";

        String oldCell = "";

        String newCell = "";
        String newCell2 = "";
        String newCell3 = "";
        String newCell4 = "";

        String colAddrText1 = "";
        String colAddrText2 = "";
        String colAddrText3 = "";
        String colAddrText4 = "";

        int colAddrIdx1 = 0;
        int colAddrIdx2 = 0;
        int colAddrIdx3 = 0;
        int colAddrIdx4 = 0;

        int colAddrEndIdx1 = 0;
        int colAddrEndIdx2 = 0;
        int colAddrEndIdx3 = 0;
        int colAddrEndIdx4 = 0;

        int cellIdx = 0;
        int cellIdx1 = 0;
        int cellIdx2 = 0;
        int cellIdx3 = 0;

        int attrIdx = 0;
        int attrIdx1 = 0;
        int attrIdx2 = 0;
        int attrIdx3 = 0;

        int rowIndex = 0;
        int colAddr = 0;

        int dupIdx = 0;
        int dupIdx1 = 0;

        int paraEnd = 0;
        int paraEnd1 = 0;

        int rowStart = 0;
        int rowEnd = 0;
        int tdIdx = 0;
        int cellEnd = 0;
        int colSpanIdx = 0;
        int rowSpanIdx = 0;

        int quoteStart = 0;
        int quoteEnd = 0;

        int quoteStart1 = 0;
        int quoteEnd1 = 0;

        int quoteStart2 = 0;
        int quoteEnd2 = 0;
        int quoteStart3 = 0;
        int quoteEnd3 = 0;

        String spanColAddr = "";
        String spanRowAddr = "";
        int spanColAddr2 = 0;
        int spanRowAddr2 = 0;

        TableTagConverter converter = new TableTagConverter();
        // The grid is kept in the static VR_STR through this instance's setter and read back
        // through the static getter; this overwrites whatever an earlier call left there.
        converter.set_VR_STR(b);

        int ColSpan;
        int RowSpan;
        int ColSpan2;
        int RowSpan2;

        while (true) {
            // <ROW> -> <CELL>

            rowStart = a.indexOf("<ROW>", rowStart);
            rowContent = "";
            cellContent = "";
            oldSpanCell = "";
            removedCell = "";
            oldSpanCell2 = "";
            removedCell2 = "";
            oldSpanCell3 = "";
            removedCell3 = "";
            oldCell = "";
            newCell = "";
            newCell2 = "";
            newCell3 = "";
            newCell4 = "";
            tdIdx = 0;

            //Rows를 수행 (Cells) 하고 반환
            if (rowStart == -1) {
                // When the rows run out, each claimed cell, renamed "<xxxx" while working, is
                // turned back into "<CELL" and the grid is returned.
                String xxxx = "<xxxx";
                String CELL = "<CELL";
                String a_tmp = xxxx;
                String b_tmp = CELL;
                b = b.replaceAll(a_tmp, b_tmp);
                s.append(b);
                break;
            }

            // a_record
            rowEnd = a.indexOf("</ROW>", rowStart);
            rowContent = a.substring(rowStart + 5, rowEnd);

            // b_record
            while (true) {
                // Cells 찾기
                tdIdx = rowContent.indexOf("<TD", tdIdx);

                // Cell 태그가 없으면 다음 Row로
                if (tdIdx == -1) {
                    break;
                }

                // 다음 Cell_태그 계산
                cellEnd = rowContent.indexOf("</CELL>", tdIdx);
                // cellContent runs from "<TD" to this cell's "</CELL>", which took the place of
                // its "</TD>".
                cellContent = rowContent.substring(tdIdx, cellEnd);

                // 쪼개지에 사용될 심볼 값과 위치 확인하기
                colSpanIdx = cellContent.indexOf("ColSpan");
                // Span values are taken from the first quoted text after each name. The four
                // branches below cover ColSpan only, RowSpan only, both, and neither.
                rowSpanIdx = cellContent.indexOf("RowSpan");

                // CASE_0. 쪼개지 값이 있거나 없거나
                if (colSpanIdx != -1 && rowSpanIdx == -1) {

                    quoteStart = cellContent.indexOf("\"", colSpanIdx);
                    quoteEnd = cellContent.indexOf("\"", quoteStart + 1);
                    ColSpan = Integer.parseInt(cellContent.substring(quoteStart + 1, quoteEnd));

                    b = get_VR_STR();
                    // Claimed cells are renamed "<xxxx" and covered ones deleted, so the first
                    // "<CELL ColAddr="" left is the next free slot in row-major order, and its
                    // column becomes this TD's ColAddr. The 15 skipped characters are the length
                    // of that prefix.
                    colAddrIdx1 = b.indexOf("<CELL ColAddr=\"");
                    colAddrEndIdx1 = b.indexOf("\"", colAddrIdx1 + 15);
                    colAddrText1 = b.substring(colAddrIdx1 + 15, colAddrEndIdx1);

                    colAddr = Integer.parseInt(colAddrText1);

                    // Cell이 아닌 구조 Copy
                    String colAddrPart1 = "<xxxx ColAddr=\"";
                    String colAddrPart2 = "\" RowAddr=\"";

                    newCell = colAddrPart1 + colAddr + colAddrPart2 + rowIndex + "\" ColSpan=\"" + ColSpan + "\"";

                    // If the next free slot lies in another row, it is not found in this row, and
                    // the rest of this row's TDs are skipped.
                    cellIdx = b.indexOf("<CELL ColAddr=\"" + colAddr + "\" RowAddr=\"" + rowIndex + "\"");
                    if (cellIdx != -1) {
                        attrIdx = b.indexOf("RowSpan", cellIdx);
                        // The head up to the space before "RowSpan" is <CELL ColAddr="c"
                        // RowAddr="r" ColSpan="1">, which becomes <xxxx ColAddr="c" RowAddr="r"
                        // ColSpan="N">. With N 2 at slot (0,0), the cell at ColAddr 1, RowAddr 0
                        // is then deleted through its "</PARALIST>".
                        oldSpanCell = b.substring(cellIdx, attrIdx - 1);

                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_A
                        b = b.replaceAll(oldSpanCell, newCell);
                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_E

                        int q = 0;
                        // Columns colAddr+1 through colAddr+ColSpan-1 of this row are removed; a
                        // missing one ends the removal early.
                        while (q < (ColSpan - 1)) {
                            q += 1;
                            spanColAddr = (colAddr + q) + "";
                            dupIdx = b.indexOf("<CELL ColAddr=\"" + spanColAddr + "\" RowAddr=\"" + rowIndex + "\"");
                            if (dupIdx == -1) {
                                break;
                            }
                            paraEnd = b.indexOf("</PARALIST>", dupIdx);
                            removedCell = b.substring(dupIdx, paraEnd + 11);
                            b = b.replaceAll(removedCell, "");
                        }

                    } else {
                        break;
                    }
                } else if (colSpanIdx == -1 && rowSpanIdx != -1) {
                    quoteStart1 = cellContent.indexOf("\"", rowSpanIdx);
                    quoteEnd1 = cellContent.indexOf("\"", quoteStart1 + 1);
                    RowSpan = Integer.parseInt(cellContent.substring(quoteStart1 + 1, quoteEnd1));

                    b = get_VR_STR();

                    colAddrIdx2 = b.indexOf("<CELL ColAddr=\"");
                    colAddrEndIdx2 = b.indexOf("\"", colAddrIdx2 + 15);
                    colAddrText2 = b.substring(colAddrIdx2 + 15, colAddrEndIdx2);

                    // Cell이 아닌 구조 Copy_A
                    colAddr = Integer.parseInt(colAddrText2); // colAddr

                    String colAddrPart1 = "<xxxx ColAddr=\"";
                    String colAddrPart2 = "\" RowAddr=\"";

                    newCell2 = colAddrPart1 + colAddr + colAddrPart2 + rowIndex + "\" ColSpan=\"1\" RowSpan=\"" + RowSpan + "\"";

                    cellIdx1 = b.indexOf("<CELL ColAddr=\"" + colAddr + "\" RowAddr=\"" + rowIndex + "\"");
                    if (cellIdx1 != -1) {
                        attrIdx1 = b.indexOf("BorderFill", cellIdx1);
                        // The cut ends before "BorderFill", so both the old ColSpan and RowSpan
                        // are replaced, with ColSpan written as 1.
                        oldSpanCell2 = b.substring(cellIdx1, attrIdx1 - 1);
                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_S
                        b = b.replaceAll(oldSpanCell2, newCell2);
                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_E
                    } else {
                        break;
                    }

                    int q = 1;
                    // Rows rowIndex+1 through rowIndex+RowSpan-1 of this column lose their cell.
                    // For RowSpan 3 at ColAddr 2, RowAddr 0, the cells at RowAddr 1 and 2 of
                    // ColAddr 2 go.
                    while (q < RowSpan) {
                        spanRowAddr = (rowIndex + q) + "";
                        dupIdx1 = b.indexOf("<CELL ColAddr=\"" + colAddr + "\" RowAddr=\"" + spanRowAddr + "\"");
                        if (dupIdx1 == -1) {
                            break;
                        }
                        paraEnd1 = b.indexOf("</PARALIST>", dupIdx1);
                        removedCell2 = b.substring(dupIdx1, paraEnd1 + 11);
                        b = b.replaceAll(removedCell2, "");
                        q += 1;
                    }

                } else if ((colSpanIdx != -1) && (rowSpanIdx != -1)) {

                    quoteStart2 = cellContent.indexOf("\"", colSpanIdx);
                    quoteEnd2 = cellContent.indexOf("\"", quoteStart2 + 1);
                    ColSpan2 = Integer.parseInt(cellContent.substring(quoteStart2 + 1, quoteEnd2));
                    quoteStart3 = cellContent.indexOf("\"", rowSpanIdx);
                    quoteEnd3 = cellContent.indexOf("\"", quoteStart3 + 1);
                    RowSpan2 = Integer.parseInt(cellContent.substring(quoteStart3 + 1, quoteEnd3));

                    b = get_VR_STR();
                    colAddrIdx3 = b.indexOf("<CELL ColAddr=\"");
                    colAddrEndIdx3 = b.indexOf("\"", colAddrIdx3 + 15);
                    colAddrText3 = b.substring(colAddrIdx3 + 15, colAddrEndIdx3);

                    // Cell이 아닌 구조 Copy_A
                    colAddr = Integer.parseInt(colAddrText3); // colAddr
                    String colAddrPart1 = "<xxxx ColAddr=\"";
                    String colAddrPart2 = "\" RowAddr=\"";

                    newCell3 = colAddrPart1 + colAddr + colAddrPart2 + rowIndex + "\" ColSpan=\"" + ColSpan2 + "\" RowSpan=\"" + RowSpan2 + "\"";

                    cellIdx2 = b.indexOf("<CELL ColAddr=\"" + colAddr + "\" RowAddr=\"" + rowIndex + "\"");
                    if (cellIdx2 != -1) {
                        attrIdx2 = b.indexOf("BorderFill", cellIdx2);
                        oldSpanCell3 = b.substring(cellIdx2, attrIdx2 - 1);
                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_A
                        b = b.replaceAll(oldSpanCell3, newCell3);
                        // Cell이 아닌 구조 Copy_애트리뷰트 교체_E
                    } else {
                        break;
                    }

                    int q1 = 0;
                    // Every slot of the ColSpan2 × RowSpan2 block except the top-left one is
                    // removed, and a missing slot ends only the current row of the block. For 2 ×
                    // 2 at (0,0), the cells (1,0), (0,1) and (1,1) go.
                    while (q1 < RowSpan2) {
                        spanRowAddr2 = rowIndex + q1;
                        int q2 = 0;
                        while (q2 < ColSpan2) {
                            spanColAddr2 = colAddr + q2;
                            if ((q1 != 0) || (q2 != 0)) {
                                int o2 = b.indexOf("<CELL ColAddr=\"" + spanColAddr2 + "\" RowAddr=\"" + spanRowAddr2 + "\"");
                                if (o2 == -1) {
                                    break;
                                }
                                int p2 = b.indexOf("</PARALIST>", o2);
                                removedCell3 = b.substring(o2, p2 + 11);
                                b = b.replaceAll(removedCell3, "");
                            }
                            q2 += 1;
                        }
                        q1 += 1;
                    }

                } else {
                    b = get_VR_STR();

                    colAddrIdx4 = b.indexOf("<CELL ColAddr=\"");
                    colAddrEndIdx4 = b.indexOf("\"", colAddrIdx4 + 15);
                    colAddrText4 = b.substring(colAddrIdx4 + 15, colAddrEndIdx4);

                    // Cell이 아닌 구조 Copy_S
                    colAddr = Integer.parseInt(colAddrText4); // colAddr

                    String colAddrPart1 = "<xxxx ColAddr=\"";
                    String colAddrPart2 = "\" RowAddr=\"";

                    // A TD without spans claims its slot by the rename alone, and its ColSpan and
                    // RowSpan stay 1.
                    newCell4 = colAddrPart1 + colAddr + colAddrPart2 + rowIndex + "\"";

                    cellIdx3 = b.indexOf("<CELL ColAddr=\"" + colAddr + "\" RowAddr=\"" + rowIndex + "\"");
                    if (cellIdx3 == -1) {
                        break;
                    }

                    attrIdx3 = b.indexOf("ColSpan", cellIdx3);
                    oldCell = b.substring(cellIdx3, attrIdx3 - 1);
                    b = b.replaceAll(oldCell, newCell4);
                    // Cell이 아닌 구조 Copy_애트리뷰트 교체_E
                }

                converter.set_VR_STR("");
                // The updated grid is stored back, so the next TD reads it through get_VR_STR.
                converter.set_VR_STR(b);

                tdIdx += 1;

            }
            // rowStart moves one past the current "<ROW>", and rowIndex, the RowAddr of the cells
            // claimed, moves to the next row.
            rowStart += 1;
            rowIndex += 1;

        }

        return s.toString();
    }

    /**
     * Turns the five-character codes "u00XX" on the list below into their characters, for example
     * "u0022abcu0022" into "abc" wrapped in double quotes, and last turns "u0023" into '#'. Codes
     * not on the list are left as they are.
     */
    public static String codeSpecialing(String text) {
        StringBuffer s = new StringBuffer(INITIAL_SIZE);
        String UniCode;
        int UniCode_idx = 0;

        while (true) {
            UniCode_idx = text.indexOf("u00", UniCode_idx);

            if (UniCode_idx == -1) {
                break;
            }
            // A "u00" within the last four characters makes this 5-character substring throw
            // StringIndexOutOfBoundsException.
            UniCode = text.substring(UniCode_idx, UniCode_idx + 5).trim();
            // html 소스에서 변환하려는 유니코드 값이 검출되면, '#'를 중간자료로 해서 특수문자치환, '#'제거함
            if (UniCode.equals("u0022")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '\"');
            } else if (UniCode.equals("u0026")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '&');
            } else if (UniCode.equals("u0027")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '\'');
            } else if (UniCode.equals("u0028")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '(');
            } else if (UniCode.equals("u0029")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', ')');
            } else if (UniCode.equals("u002A")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '*');
            } else if (UniCode.equals("u002B")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '+');
            } else if (UniCode.equals("u002C")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', ',');
            } else if (UniCode.equals("u002D")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '-');
            } else if (UniCode.equals("u002E")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '.');
            } else if (UniCode.equals("u002F")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '/');
            } else if (UniCode.equals("u003A")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', ':');
            } else if (UniCode.equals("u003B")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', ';');
            } else if (UniCode.equals("u003D")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '=');
            } else if (UniCode.equals("u003F")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '?');
            } else if (UniCode.equals("u005B")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '[');
            } else if (UniCode.equals("u005C")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '\\');
            } else if (UniCode.equals("u005D")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', ']');
            } else if (UniCode.equals("u005E")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '^');
            } else if (UniCode.equals("u007B")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '{');
            } else if (UniCode.equals("u007D")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '}');
            } else if (UniCode.equals("u00A6")) {
                text = text.replaceAll(UniCode, "#");
                text = text.replace('#', '|');
            }
            // Stepping one past the match continues the scan; codes already replaced are gone, so
            // later matches are other codes.
            UniCode_idx += 1;
        }

        // "u0023" is handled only after the loop, so the '#' it yields is not turned into another
        // character by a later step of the loop.
        text = text.replaceAll("u0023", "#"); // UniCode_for "#"
        s.append(text); // 최종자료임

        return s.toString();
    }

    /**
     * Writes the static VR_STR, so the value is seen by every instance and by get_VR_STR.
     */
    public void set_VR_STR(String value) {
        VR_STR = value;
    }

    public static String get_VR_STR() {
        return VR_STR;
    }
}
