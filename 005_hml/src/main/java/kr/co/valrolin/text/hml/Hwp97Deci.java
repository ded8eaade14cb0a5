package kr.co.valrolin.text.hml;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that rewrite HTML table markup into HWPML CELL markup. Layout values live in
 * static fields shared by all calls, so concurrent conversions see each other's values.
 */
public class Hwp97Deci {
	/**
	 * Default cell width, set by hml_cell_Default_LOADING and read by hml_SPANING as the grid
	 * step.
	 */
	private static int POSX	= 0;
	
	private static int POSY	= 0;
	
	private static int VALUE1 = 0;
	
	private static int VALUE2 = 0;
	/**
	 * StringBuffers start at zero capacity and grow as needed.
	 */
	public static final int INITIAL_SIZE = 0;
	
	/**
	 * HWPML 2.0 문서에서 테이블을 찾고, 각각의 데이터들을 바꾸어준다.
	 * @param String HTML 문자열.
	 * @return String 변환된 문자열.
	 */
	public static String getCODE(String input){
		
		StringBuffer sb  = null;
		StringBuffer html = null;
		String htm_opened = "";
		String xml_heading = "";
		String xml_body = "";
		String xml_ending = "";
		
		int offset = 0;
		int opener_idx1 = 0;
		int closer_idx1 = 0;
		int opener_idx2 = 0;
		int closer_idx2 = 0;
	
		html = new StringBuffer(INITIAL_SIZE);
		html.append(input);
		htm_opened = input;
	
		// <!--  and  -->로부터 결과를 얻기 위하여 '<!--', '-->' 가 있는 인덱스를 찾는다.
		opener_idx1 = html.indexOf("<!--");
		closer_idx1 = html.indexOf("-->");
		opener_idx2 = html.lastIndexOf("<!--");
		closer_idx2 = html.lastIndexOf("-->");
		
		sb = new StringBuffer(INITIAL_SIZE);
	
		/* <!--  사이의 데이터가 글로 있다고 가정하고 셋팅하자.*/
		if (opener_idx1 != -1) {
			//처음 <!-- --> 사이의 데이터를 xml_heading에 넣는다.
			xml_heading = html.substring(opener_idx1+4, closer_idx1);
			sb.append(xml_heading);
	
			int inner_table_serch_idx = 0;
			int inner_table_serch_lidx = 0;
			int i = 0;
			/* table 데이터 전체를 RowCount에 넣어서 각각의 테이블 데이터에 대한 Count를 얻어낸다.*/
			int RowCount[] = new int[10000];
			Vector<Integer> v = new Vector<Integer>();
			boolean INIT_DOING = true;
			String INNER_TABLE[] = new String[10000];
			String TABLE[] = new String[10000];
	
			while (true){
				inner_table_serch_idx = htm_opened.indexOf("<INNER><TABLE",inner_table_serch_idx);
	
				if (inner_table_serch_idx == -1){
					break;
				}
				inner_table_serch_lidx = htm_opened.indexOf("</INNER>",inner_table_serch_idx);
				// The +7 skips "<INNER>", so each stored table starts at "<TABLE" and ends before
				// "</INNER>".
				INNER_TABLE[i] = htm_opened.substring(inner_table_serch_idx+7,inner_table_serch_lidx);
				// The table text is matched literally here. The placeholder number
				// matches its index in TABLE and RowCount.
				htm_opened = htm_opened.replaceFirst(Pattern.quote(INNER_TABLE[i]),"VIRTUAL DATA"+i);
				TABLE[i] = INNER_TABLE[i];
				RowCount[i] = TableTagConverter.getRowCount(TABLE[i]);
				v.addElement(new Integer(RowCount[i]));
				// Searching from one past the match goes on to the next inner table, since the one
				// just replaced no longer reads "<INNER><TABLE".
				inner_table_serch_idx++;
				i++;
			}
	
			// Converts the whole document with inner tables replaced by "VIRTUAL DATA<n>", so
			// outer tables take the initial-table branch. Each inner table is then converted on
			// its own below.
			xml_body = hwp_COVERTING(htm_opened, v, INIT_DOING);
			String xml_body_array[] = new String[10000];
	
			/*inner table마다 변환하여 "VIRTUAL DATA" 자리에 넣는다.*/
			for( int j=0; j < i; j++ ){
				xml_body_array[j] = hwp_COVERTING(TABLE[j],null, false);
				xml_body = xml_body.replaceFirst("VIRTUAL DATA"+j, Matcher.quoteReplacement(xml_body_array[j]));
			}
			// VALUE1 holds the width from the most recent value1 call, made once per converted
			// inner table. With none, it keeps 0 or a value from an earlier call.
			xml_body =  xml_body.replaceAll("HWIDTH=x0xx","HWIDTH="+VALUE1);
			sb.append(xml_body);
			xml_ending = html.substring(opener_idx2+4, closer_idx2);
			sb.append(xml_ending);
		}
		else {
			// Without "<!--" the input is returned unchanged.
			sb.append(html.substring(offset, html.length()));
		}
	
	
		if ( closer_idx2 == -1 )	offset = closer_idx2+1;
		
		return sb.toString();
	}
	
	/**
	 * HWPML 2.0 문서에서 테이블을 찾고, 각각의 데이터들을 바꾸어준다.
	 * @param String HTML 문자열, 테이블 RowCount개수, 처음 작업인지  판단하는 조건.
	 * @return String 변환된 문자열.
	 */
	public static String hwp_COVERTING(String source, Vector<Integer> rowCounts, boolean initDoing){

		System.currentTimeMillis();
		
		StringBuffer result = new StringBuffer(INITIAL_SIZE); 						//최종 변환값을 얻을 buffer.
		Vector<Integer> rowCountList = rowCounts;									//Inner Table에 대한 VECTOR를 얻어둔다.
		boolean INIT_DOING = initDoing;													//처음 작업인지 여부
		String html = source;																//<table> 전체 내용
		String htm_table_opened = "";															//<table> 가공 전 내용
		String htm_td_opened = "";																//<tr> 가공 전 내용
		String htm_td_LOADING = "";																	//<td> 내용
		String htm_table_closed = "";															//htm_table_closed 여러 개가 한 문자열
		String hml_body = "";																	//hml_output 같은 것
		String hml_cell_SAVING = "";														//저장할 <cell> 내용
		String hml_cell_LOADING = "";														//불러온 <cell> 내용
		String hml_cell_SAVED = "";																//저장된 <cell> 내용
		String hml_table_closed = "";															//최종 변환값을 얻을 문자열.

		int tag_table_idx = 0;																		//<table> 태그에 인덱스 번호
		int tag_tr_idx = 0;																			//<tr>  태그에 인덱스 번호
		int tag_td_idx = 0;																			//<td>인덱스 번호
		int tag_tr_lidx = 0;																		//</tr> 태그에 인덱스 번호
		int tag_table_lidx = 0;																	//</table>태그에 인덱스 번호
		int hml_cell_idx = 0;																	//변환되는 <cell> 인덱스 번호
		int hml_cell_lidx = 0;																//변환되는  </cell> 인덱스 번호
		int hml_p_lidx = 0;																	//변환되는  </P> 인덱스 번호
		String DATA = "";
		int data_serch_idx = 0;

		// Removing a "</table>" directly followed by this opening tag, the one makeTD writes,
		// joins the two tables into one before the search below.
		html = html.replaceAll("</table><TABLE border=1 Width=100 Height=100>","");

		//테이블의 처음태그<table>를 찾기 위한 루프.<table> 없을 때까지 루프.
		while (true) {

			htm_table_opened = "";
			// Matching is case-sensitive: tables must open with "<TABLE" and close with lowercase
			// "</table>". The +8 below keeps the closing tag.
			tag_table_idx  = html.indexOf("<TABLE", tag_table_idx);

			if (tag_table_idx == -1) 	break;

			tag_table_lidx = html.indexOf("</table>", tag_table_idx);
			htm_table_opened = html.substring(tag_table_idx, tag_table_lidx+8);


			//Initial table 처리.
			if( INIT_DOING ){

				Hwp97Deci set1 = new Hwp97Deci();

				set1.value2();															//셀의 높이 지정.

				int HHEIGHT = VALUE2;													//셀의 높이 값을 갖고 있는 값.
				int HHEIGHT_defaultValue = HHEIGHT;								//셀의 높이의 디폴트값을 지정.
				int HPOSX = 0;															//셀의 X좌표. (가로좌표)

				int HPOSY = 0;															//셀의 Y좌표. (세로좌표)



				//테이블 스크립트를 만들기 전에 작업할 데이터의 기본 형식.
				htm_table_opened = htm_table_opened.replaceAll("<td><INNER>","<VIRTUAL TAG>");
				htm_table_opened = htm_table_opened.replaceAll("</INNER></td>","</VIRTUAL TAG>");
				htm_table_opened = htm_table_opened.replaceAll("</td>","</TEXT></P></CELL>");

				int Tr_idx = 0;
				int Tr_lidx = 0;

				String VIRTUAL_STRING1 = "";
				String VIRTUAL_STRING2 = "";
				String CELL = "";
				int i = 0;

				// 모든 <INNER> tag 처리 - inner table에 관한 처리
				/* INNER TABLE의 변환을 싸고 있는 상위 테이블의 변환을 위함.*/
				while(true){
					//모든 <TR> Tag에 대해 대체작업 처리 .

					Tr_idx = htm_table_opened.indexOf("<tr>",Tr_idx);
					if(Tr_idx == -1)break;


					//<TR>~</TR> 사이의 데이터를 VIRTUAL_STRING1와  VIRTUAL_STRING2로 받는다.
					Tr_lidx = htm_table_opened.indexOf("</tr>",Tr_idx);
					// VIRTUAL_STRING1 keeps the original row text so the row can be found again.
					// Only VIRTUAL_STRING2 is rewritten.
					VIRTUAL_STRING1 = htm_table_opened.substring(Tr_idx+4,Tr_lidx);
					VIRTUAL_STRING2 = htm_table_opened.substring(Tr_idx+4,Tr_lidx);

					tag_td_idx = 0;
					while(true){

						tag_td_idx = VIRTUAL_STRING2.indexOf("<td>",tag_td_idx);

						if(tag_td_idx == -1)break;

						if ( rowCountList != null ) {

							// Every cell of a row gets the row count of the inner table the row
							// holds ("VIRTUAL DATA" and its index); a row that holds none spans one.
							int dataIdx = VIRTUAL_STRING1.indexOf("VIRTUAL DATA");
							Integer ROWSPAN = dataIdx == -1 ? 1 : (Integer) rowCountList.elementAt(Integer.parseInt(VIRTUAL_STRING1.substring(dataIdx + 12).replaceAll("(?s)\\D.*", "")));

							//가공 전 import Table의 행의 계산 값을 이용한다.
							HHEIGHT = HHEIGHT_defaultValue * ROWSPAN.intValue();

							CELL = "<CELL HPOSX="+HPOSX+" HPOSY="+HPOSY+" HWIDTH"+"=x0xx"+" HHEIGHT="+HHEIGHT+" ROWSPAN="+ROWSPAN+"><P><TEXT>";

							VIRTUAL_STRING2 = VIRTUAL_STRING2.replaceFirst("<td>",CELL);
						}

						// The replaced "<td>" is gone, so searching from one past it finds the
						// next unreplaced one. With a null list nothing changes and the search
						// just advances.
						tag_td_idx++;
					}
					htm_table_opened = htm_table_opened.replaceFirst(Pattern.quote(VIRTUAL_STRING1),Matcher.quoteReplacement(VIRTUAL_STRING2));
					i++;
					Tr_idx++;
				} //<TR> 모두 끝.


				htm_table_opened = htm_table_opened.replaceAll("<TABLE border=2 Width=100 Height=100>","");
				htm_table_opened = htm_table_opened.replaceAll("<tr>","<P><CTRLCODE ID=BOX><BOX TYPE=TABLE>");
				htm_table_opened = htm_table_opened.replaceAll("</tr>","</CTRLCODE></P>");
				htm_table_opened = htm_table_opened.replaceAll("</table>","");
				htm_table_opened = htm_table_opened.replaceAll("<VIRTUAL TAG>","");
				htm_table_opened = htm_table_opened.replaceAll("</VIRTUAL TAG>","");

				int Cell_idx = 0;
				int Cell_lidx = 0;

				// Removes every converted cell, leaving only the inner-table placeholders in each
				// row wrapper. Each pass must remove the cell it found, so the cell text is
				// matched literally.
				for(;;){
					Cell_idx = htm_table_opened.indexOf("<CELL");
					if(Cell_idx == -1)break;
					Cell_lidx = htm_table_opened.indexOf("</CELL>",Cell_idx+1);
					String Cell = htm_table_opened.substring(Cell_idx,Cell_lidx+7);
					htm_table_opened = htm_table_opened.replaceFirst(Pattern.quote(Cell),"");
				}
			}

			//처음이 아닌 subtable에 대한 처리.
			else {

				int RowCount = TableTagConverter.getRowCount(htm_table_opened);
				int ColCount = TableTagConverter.getColCount(htm_table_opened);

				// From here on, cell data ends at "</CELL>"; the row loop and hml_SPANING both
				// search for it.
				htm_table_opened = htm_table_opened.replaceAll("</td>","</CELL>");

				// Only lowercase "colspan" or "rowspan" sends the table through hml_SPANING.
				int xx = htm_table_opened.indexOf("colspan");
				int yy = htm_table_opened.indexOf("rowspan");

				//hml 기본적으로 table 업데이트 작업.
				/* 기본 템플레이트를 만들기 위한 작업.*/

				//테이블에 <RowSpan><ColSpan>값이 없을 때
				if(xx == -1 && yy == -1) hml_cell_SAVING = hml_cell_Default_LOADING(RowCount, ColCount);

				/* 블럭으로 선택된 셀을 병합 */
				else {
					// This call also sets the static POSX and POSY that hml_SPANING reads, so it
					// must come first.
					hml_cell_LOADING = hml_cell_Default_LOADING(RowCount, ColCount);
					hml_cell_SAVING = hml_SPANING(htm_table_opened, hml_cell_LOADING, ColCount);

				}

				//<Row>의 루프.
				tag_tr_idx = 0;
				while (true) {

					tag_tr_idx = htm_table_opened.indexOf("<tr>", tag_tr_idx);
					if (tag_tr_idx == -1) break;

					tag_tr_lidx = htm_table_opened.indexOf("</tr>", tag_tr_idx);

					htm_td_opened = htm_table_opened.substring(tag_tr_idx+4, tag_tr_lidx);

					//<Col>의 루프.
					while (true) {

						// tag_td_idx is not reset per row. After a -1, the next indexOf starts
						// from 0, since String.indexOf treats a negative start as 0.
						tag_td_idx = htm_td_opened.indexOf("<td", tag_td_idx);
						if (tag_td_idx == -1)break;

						data_serch_idx = htm_td_opened.indexOf(">", tag_td_idx);
						hml_cell_lidx = htm_td_opened.indexOf("</CELL>", data_serch_idx+1);
						DATA = htm_td_opened.substring(data_serch_idx+1, hml_cell_lidx);
						htm_td_LOADING =  htm_td_opened.substring(tag_td_idx, data_serch_idx+1) + DATA ;

						// hml_cell_idx is not reset per row, so the n-th <td> of the table pairs
						// with the n-th <CELL of the skeleton.
						hml_cell_idx = hml_cell_SAVING.indexOf("<CELL", hml_cell_idx);
						if ( hml_cell_idx == -1 ) 	break;

						//<TEXT>~</TEXT> 사이를 <td>의 데이터로 채운다.
						int data_serch_idx2 = hml_cell_SAVING.indexOf("<TEXT>", hml_cell_idx);
						hml_cell_lidx = hml_cell_SAVING.indexOf("</TEXT>", data_serch_idx2);

						String x = htm_td_LOADING;

						hml_p_lidx = hml_cell_SAVING.indexOf("</P>", hml_cell_idx);
						// Keeps the skeleton cell up to and including "<TEXT>" (+6), puts the td
						// data in place of the blank text, and keeps "</TEXT>" through "</P>"
						// (+4). The td's own "</CELL>" stays after it.
						hml_cell_SAVED =  hml_cell_SAVING.substring(hml_cell_idx, data_serch_idx2+6) + DATA + hml_cell_SAVING.substring(hml_cell_lidx, hml_p_lidx+4);

						htm_table_opened = htm_table_opened.replaceFirst(Pattern.quote(x), Matcher.quoteReplacement(hml_cell_SAVED));

						tag_td_idx++;
						hml_cell_idx++;
					}

					tag_tr_idx++;
				}

				htm_table_opened = htm_table_opened.replaceAll("<TABLE border=1 Width=100 Height=100>","");
				htm_table_opened = htm_table_opened.replaceAll("<tr>","");
				htm_table_opened = htm_table_opened.replaceAll("</tr>","");
				htm_table_opened = htm_table_opened.replaceAll("</table>","");

			}

			htm_table_opened = TableTagConverter.codeSpecialing(htm_table_opened);

			// Only the text from each "<TABLE" to its "</table>" is kept; anything between or
			// around tables is dropped.
			htm_table_closed = htm_table_closed + htm_table_opened;
			tag_table_idx++;
		}


		// Turns the newlines hml_cell_Default_LOADING puts after each cell into spaces.
		htm_table_closed = htm_table_closed.replace('\n', ' ');
		hml_table_closed = hml_table_closed + htm_table_closed;
		hml_body = hml_table_closed;

		result.append(hml_body);
	
		System.currentTimeMillis();
		return result.toString();
	}

	/**
	 * Pads each table to targetCols columns and drops text outside tables. Every table is closed
	 * again at the loop's end, since the substring excludes "</table>".
	 */
	public static String makeTD(String html, int targetCols){
		StringBuffer result = new StringBuffer(INITIAL_SIZE);
		int idx1 = 0;
		int idx2 = 0;
		int colCount = 0;

		int idx3 = 0;
		int idx4 = 0;
		String table = "";
		String row = "";

		for(;;){
			//테이블의 처음태그를 찾기 위한 루프.
			idx1 = html.indexOf("<TABLE", idx1);
			if(idx1 == -1)  break;

			idx2 = html.indexOf("</table>", idx1);
			table = html.substring(idx1, idx2);
			colCount = TableTagConverter.getColCount(table);

			//Column 수가 같으면 테이블 뒤에 한 row를 덧붙인다.
			if (targetCols == colCount && colCount != 1) {
				result.append(table);
				result.append("<tr>");
				result.append("<td>RLINE=0</td>");
				for(int j = 0; j < targetCols - 2; j++){
					result.append("<td>LLINE=0 RLINE=0</td>");
				}
				result.append("<td>LLINE=0</td>");
				result.append("</tr>");
			}
			//Column을 땜빵해야 하는 경우에.
			else if (targetCols > colCount) {
				boolean TRUE = true;
				// hwp_COVERTING removes this opening tag where it directly follows "</table>". The
				// table's own opening tag is not copied, because rows are taken from "<tr>".
				result.append("<TABLE border=1 Width=100 Height=100>");
				for(;;){
					//<TR>의 처음 태그를 찾기 위한 루프.
					idx3 = table.indexOf("<tr>", idx3);
					if(idx3 == -1) break;
					idx4 = table.indexOf("</tr>",idx3);
					row = table.substring(idx3, idx4);

					//한개의 row를 증가 시킨다.
					if((targetCols - colCount) == 1){

						if (TRUE) {
							result.append(row);
							result.append("<td>BLINE=0</td>");
							result.append("</tr>");
						} else {
							result.append(row);
							result.append("<td>TLINE=0 BLINE=0</td>");
							result.append("</tr>");
						}

					} else{

						if (TRUE) {
							result.append(row);
							result.append("<td>RLINE=0 BLINE=0</td>");
							for(int j = 0; j < (targetCols - colCount) - 2; j++){
								result.append("<td>LLINE=0 RLINE=0 BLINE=0</td>");
							}
							result.append("<td>LLINE=0 BLINE=0</td>");
							result.append("</tr>");
						} else {
							result.append(row);
							result.append("<td>RLINE=0 TLINE=0 BLINE=0</td>");
							for(int j = 0; j < (targetCols - colCount) - 2; j++){
								result.append("<td>LLINE=0 RLINE=0 TLINE=0 BLINE=0</td>");
							}
							result.append("<td>LLINE=0 TLINE=0 BLINE=0</td>");
							result.append("</tr>");
						}
					}
					idx3++;
					TRUE = false;
				}
				// The closing row has 1 + (colCount-1) + (targetCols-colCount-1) + 1 = targetCols
				// cells. colCount 2 and targetCols 5 give 1+1+2+1.
				result.append("<tr>");
				result.append("<td>RLINE=0</td>");
				for(int i = 0; i < colCount - 1; i++){
					result.append("<td>LLINE=0 RLINE=0</td>");
				}
				for(int i = 0; i < (targetCols - colCount) - 1; i++){
					result.append("<td>LLINE=0 RLINE=0 TLINE=0</td>");
				}
				result.append("<td>LLINE=0 TLINE=0</td>");
				result.append("</tr>");


			} else {
				result.append(table);
			}
			
			result.append("</table>");
			idx1++;
		}
		
		return result.toString();
	}

	/**
	 * hml_cell_Default_LOADING
	 * 테이블 변환을 위하여 기본적으로 <CELL>태그 스크립트를 만드는 메소드.
	 * @param rows
	 * 						--행의 카운트.
	 * @param cols
	 * 						--열의 카운트.
	 * @return Default된 <Cell> 태그 스크립트.
	 */
	public static String hml_cell_Default_LOADING(int rows,int cols){

		StringBuffer result = new StringBuffer(INITIAL_SIZE);
		String DATA = "";
		int RowCount = rows;
		int ColCount = cols;
		int DefaultWidth = 0;
		int DefaultHeight = 0;

		Hwp97Deci set2 = new Hwp97Deci();

		//위에 4가지의 변수가 가질 값.
		set2.value1(cols);												//셀의 넓이 지정.
		set2.value2();													//셀의 높이 지정.

		DefaultWidth= VALUE1;
		DefaultHeight= VALUE2;

		Hwp97Deci Hx = new Hwp97Deci();
		Hx.setPOSX(DefaultWidth);

		Hwp97Deci Hy = new Hwp97Deci();
		Hy.setPOSY(DefaultHeight);

		for(int i=0; i<RowCount; i++){
			for(int j=0; j < ColCount; j++){
				// HPOSX runs one width ahead of the column index: 3 columns give width 4000 and
				// HPOSX 4000, 8000, 12000. HPOSY is row times 100. Cells end at "</P>\n" with no
				// "</CELL>".
				result.append("<CELL "+"HPOSX="+(j+1)*DefaultWidth+" HPOSY="+i*DefaultHeight+" HWIDTH="+DefaultWidth+" HHEIGHT="+DefaultHeight+" COLSPAN=1 ROWSPAN=1><P><TEXT>");
				DATA = "          ";
				result.append(DATA);
				result.append("</TEXT></P>\n");
			}
		}
		return result.toString();
	}

	public static String hml_SPANING(String rowsHtml, String cellsHtml, int CC) {

		StringBuffer result = new StringBuffer(INITIAL_SIZE);
		String rowBody = "";																				//<tr> 내용
		String cellBody = "";																			//<td> 내용
		String oldSpanCell = "";																		//기존 속성(COLSPAN)을 담는 변수
		String removedCell = "";																		//Cell내 데이터를 담는 변수
		String oldRowSpanCell = "";																		//기존 속성(ROWPAN)을 담는 변수
		String removedRowCell = "";																	//Cell내 데이터를 담는 변수
		String oldBothCell = "";																				//기존 속성(COLSPAN,ROWPAN)을 담는 변수
		String removedBothCell = "";																	//Cell내 데이터를 담는 변수
		String oldWidthCell = "";																	//기존 속성(WIDTH)을 담는 변수
		
		String newColSpanCell = "";																	//새로 들어가는 속성(COLSPAN)
		String newRowSpanCell = "";																	//새로 들어가는 속성(ROWPAN)
		String newBothCell = "";																			//새로 들어가는 속성(COLSPAN,ROWPAN)
		String newWidthCell = "";																			//새로 들어가는 속성(WIDTH)
		
		String J_init1 = "";																					//<TABLE>의 READ WRITE를 위한 변수
		String J_init2 = "";																					//<TABLE>의 READ WRITE를 위한 변수
		String J_init3 = "";																					//<TABLE>의 READ WRITE를 위한 변수
		String J_init4 = "";																					//<TABLE>의 READ WRITE를 위한 변수
		
		int J_init_idx1 = 0;																					//<TABLE>의 READ WRITE를 위한 변수
		int J_init_idx2 = 0;																					//<TABLE>의 READ WRITE를 위한 변수
		int J_init_idx3 = 0;																					//<TABLE>의 READ WRITE를 위한 변수
		int J_init_idx4 = 0;																					//<TABLE>의 READ WRITE를 위한 변수
		
		int J_init_lidx1 = 0;																				//<TABLE>의 READ WRITE를 위한 변수
		int J_init_lidx2 = 0;																				//<TABLE>의 READ WRITE를 위한 변수
		int J_init_lidx3 = 0;																				//<TABLE>의 READ WRITE를 위한 변수
		int J_init_lidx4 = 0;																				//<TABLE>의 READ WRITE를 위한 변수
		
		int DefaultWidth = 0;																				//TABLE의 Default Width
		int DefaultHeight = 0;																				//TABLE의 Default Height
		
		int colSpanIdx = 0;																				//기존 속성(COLSPAN)의 위치 값
		int rowSpanIdx = 0;																				//기존 속성(ROWPAN)의 위치 값
		int bothIdx = 0;																						//기존 속성(COLSPAN, ROWPAN)의 위치 값
		int widthIdx = 0;																					//기존 속성(WIDTH)의 위치 값
		
		int colSpanEnd = 0;																				//기존 속성(COLSPAN)의 끝 위치 값
		int rowSpanEnd = 0;																				//기존 속성(ROWPAN)의 끝 위치 값
		int bothEnd = 0;																					//기존 속성(COLSPAN, ROWPAN)의 끝 위치 값
		int widthEnd = 0;																					//기존 속성(WIDTH)의 끝 위치 값
		
		int rowIdx = 0;																					//중간 빈 Cell 위치 계산을 위한 변수 <TR>
		int colIdx = 0;																					//중간 빈 Cell 위치 계산을 위한 변수 <Cell>
		
		int colAddrIdx = 0;																				//기존 속성(COLSPAN)이 있는 후 나오는 <Cell>들의 위치 변수
		int rowAddrIdx = 0;																				//기존 속성(ROWPAN)이 있는 후 나오는 <Cell>들의 위치 변수
		
		int pEnd = 0;																						//기존 속성(COLSPAN)이 있는 후 나오는 <Cell>들의 끝 위치 변수
		int pEnd2 = 0;																					//기존 속성(ROWPAN)이 있는 후 나오는 <Cell>들의 끝 위치 변수
		
		int rowStart = 0;
		int rowEnd = 0;
		
		int cellPos = 0;
		int cellEnd = 0;
		
		int colspanPos = 0;
		int rowspanPos = 0;
		
		int colspanQuote1 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(COLSPAN)의 시작 Quote위치 계산
		int colspanQuote2 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(COLSPAN)의 끝 Quote위치 계산
		
		int rowspanQuote1 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(ROWSPAN)의 시작 Quote위치 계산
		int rowspanQuote2 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(ROWSPAN)의 끝 Quote위치 계산
		
		int bothQuote1 = 0;																				//SPAN 문제를 풀기 위한 문자열 속성(BOTH_COLSPAN)의 시작 Quote위치 계산
		int bothQuote2 = 0;																				//SPAN 문제를 풀기 위한 문자열 속성(BOTH_COLSPAN)의 끝 Quote위치 계산
		
		int bothRowQuote1 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(BOTH_ROWSPAN)의 시작 Quote위치 계산
		int bothRowQuote2 = 0;																			//SPAN 문제를 풀기 위한 문자열 속성(BOTH_ROWSPAN)의 끝 Quote위치 계산
		
		int ColAddr = 0;																					//SuperCol의 Count를 위한 정수 변수(COLSPAN) Cell들의 계산값
		int RowAddr = 0;																					//SuperRow의 Count를 위한 정수 변수(ROWSPAN) Cell들의 계산값
		int ColAddr2 = 0;																					//SuperCol의 Count를 위한 정수 변수(BOTHSPAN) Cell들의 계산값
		int RowAddr2 = 0;																					//SuperRow의 Count를 위한 정수 변수(BOTHSPAN) Cell들의 계산값

		// POSX and POSY are static and are set by hml_cell_Default_LOADING, so it must run before
		// this method. If POSX is still 0, the colIdx division throws ArithmeticException.
		DefaultWidth = Hwp97Deci.getPOSX();
		DefaultHeight = Hwp97Deci.getPOSY();
		
		TableTagConverter TTC = new TableTagConverter();
		TTC.set_VR_STR(cellsHtml);																	//VR문서의 문자열 형태로 받은 값
		
		for(;;){
		
			rowStart = rowsHtml.indexOf("<tr>",rowStart);
			rowBody ="";
			cellBody = "";
			oldSpanCell = "";
			removedCell = "";
			oldRowSpanCell = "";
			removedRowCell = "";
			oldBothCell = "";
			removedBothCell = "";
			oldWidthCell = "";
			newColSpanCell = "";
			newRowSpanCell = "";
			newBothCell = "";
			newWidthCell = "";
			cellPos = 0;
			
			if(rowStart == -1){																			// <tr>문자열이 없을 때까지 루프를 실행
				// Merged or filled cells were renamed "<xxxx" so that indexOf("<CELL HPOSX=")
				// skips them. Only here, after the last row, are they turned back into "<CELL".
				cellsHtml = cellsHtml.replaceAll("<xxxx", "<CELL");
				result.append(cellsHtml);
				return result.toString();
			}
				
			rowEnd = rowsHtml.indexOf("</tr>",rowStart);
			rowBody = rowsHtml.substring((rowStart+4),rowEnd);										// <tr> 내용 선택
			for(;;){
				
				cellPos =  rowBody.indexOf("<td",cellPos);
				
				if(cellPos == -1)
					break;
				
				// Each cell's data ends at "</CELL>", which hwp_COVERTING put in place of "</td>".
				cellEnd = rowBody.indexOf("</CELL>", cellPos);
				cellBody = rowBody.substring(cellPos, cellEnd);
				
				colspanPos = cellBody.indexOf("colspan");											//"colSpan"이 나오면 수행								
				rowspanPos = cellBody.indexOf("rowspan");											//"rowSpan"이 나오면 수행
				
				// 가로 병합.
				if ( (colspanPos != -1) && (rowspanPos == -1) ) {
					
					colspanQuote1 = cellBody.indexOf("\"", colspanPos);								//colSpan의 시작적인 쿼테이션의 위치 계산 
					colspanQuote2 = cellBody.indexOf("\"", colspanQuote1+1);							//colSpan의 종결적인 쿼테이션의 위치 계산
					
					
					// The span must be digits between the first pair of double quotes after
					// "colspan"; any other form makes parseInt throw NumberFormatException.
					int ColSpan = Integer.parseInt(cellBody.substring(colspanQuote1+1,colspanQuote2));			//흩어진 cell들을 COLSPAN으로 합치기 위한 확장 COL Count값
					cellsHtml = TableTagConverter.get_VR_STR();
					// The first "<CELL HPOSX=" still present is the next unfilled grid slot,
					// because filled slots now start with "<xxxx" and covered slots were deleted.
					// Its HPOSX gives the column: with DefaultWidth 4000, HPOSX=8000 gives colIdx
					// 1.
					J_init_idx1= cellsHtml.indexOf("<CELL HPOSX=");								// <TABLE>문서중 맨처음으로 나오는 <CELL> 태그  시작 위치.
					J_init_lidx1 = cellsHtml.indexOf(" HPOSY", J_init_idx1+12);					// 맨처음으로 나오는 <CELL> 태그의 HPOSX 값의 끝 위치.
					J_init1=cellsHtml.substring(J_init_idx1+12,J_init_lidx1);
					colIdx = Integer.parseInt(J_init1)/DefaultWidth-1;									//가장 처음 나오는 <CELL>의 좌표.
					// Example: ColSpan 3 with DefaultWidth 4000 gives HWIDTH=12000. HPOSY is
					// rowIdx times DefaultHeight, so 200 for the third row.
					newColSpanCell = ("<xxxx HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight)+" HWIDTH="+(ColSpan*DefaultWidth)+" HHEIGHT="+DefaultHeight+" COLSPAN="+ColSpan);			//새로 들어가는 COLSPAN속성
					colSpanIdx = cellsHtml.indexOf("<CELL HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight));					//기존의 Skeleton(colSpan)에 의해 속성이 들어 있는 <CELL>의 부분 
					
					if (colSpanIdx == -1)				
						break;
					
					// The old text ends before " ROWSPAN", so the skeleton's " ROWSPAN=1><P>..."
					// stays after the new COLSPAN value and completes the tag.
					colSpanEnd = cellsHtml.indexOf(" ROWSPAN",colSpanIdx);						//기존 속성(COLSPAN)의 끝 위치 값														
					oldSpanCell = cellsHtml.substring(colSpanIdx, colSpanEnd);						//기존 속성(COLSPAN)							
						
					// replaceAll reads oldSpanCell as a regular expression and replaces every
					// match of it.
					cellsHtml = cellsHtml.replaceAll(oldSpanCell, newColSpanCell);				//해당 값이 newType의 값으로 들어 감
					
					// Removes the cells the span covers to the right on the same row, each from
					// "<CELL" through "</P>". Stops at the first one not found.
					for(int spanIdx = 1; spanIdx < ColSpan; spanIdx++){
						ColAddr = colIdx+spanIdx;
						colAddrIdx = cellsHtml.indexOf("<CELL HPOSX="+((ColAddr+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight));		
						if (colAddrIdx == -1)
							break;
						pEnd = cellsHtml.indexOf("</P>",colAddrIdx);
						removedCell = cellsHtml.substring(colAddrIdx, pEnd+4);
						cellsHtml = cellsHtml.replaceAll(removedCell, "");	

					}
					
				}
				
				
				// 세로 병합.
				else if ( (colspanPos == -1) && (rowspanPos != -1) ) {
					
					rowspanQuote1 = cellBody.indexOf("\"", rowspanPos);
					rowspanQuote2 = cellBody.indexOf("\"", rowspanQuote1+1);
					
					
					int RowSpan = Integer.parseInt(cellBody.substring(rowspanQuote1+1,rowspanQuote2));		//흩어진 cell들을 ROWSPAN으로 합치기 위한 확장 ROW Count값
					cellsHtml = TableTagConverter.get_VR_STR();
					J_init_idx2= cellsHtml.indexOf("<CELL HPOSX=");
					J_init_lidx2 = cellsHtml.indexOf(" HPOSY", J_init_idx2+12);
					J_init2=cellsHtml.substring(J_init_idx2+12,J_init_lidx2);
					colIdx = Integer.parseInt(J_init2)/DefaultWidth-1;
					
					newRowSpanCell = ("<xxxx HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight)+" HWIDTH="+(DefaultWidth)+" HHEIGHT="+(RowSpan*DefaultHeight)+" COLSPAN=1 ROWSPAN="+RowSpan);			//새로 들어가는 ROWSPAN속성
					rowSpanIdx = cellsHtml.indexOf("<CELL HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight));					//기존의 Skeleton(rowSpan)에 의해 속성이 들어 있는 <CELL>의 부분 

					if (rowSpanIdx == -1)				
						break;
					
					// Here the old text runs to just before ">", so every attribute is replaced
					// and the ">" is kept.
					rowSpanEnd = cellsHtml.indexOf(">",rowSpanIdx);								//기존 속성(ROWSPAN)의 끝 위치 값						
						
					oldRowSpanCell = cellsHtml.substring(rowSpanIdx, rowSpanEnd);					//기존 속성(ROWSPAN)															
					cellsHtml = cellsHtml.replaceAll(oldRowSpanCell, newRowSpanCell);			//해당 값이 newType의 값으로 들어 감
					
					
					// Removes the cells below in the same column, one per extra row of the span.
					for(int spanIdx=1; spanIdx < RowSpan; spanIdx++){
						RowAddr = rowIdx + spanIdx;
						rowAddrIdx = cellsHtml.indexOf("<CELL HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(RowAddr*DefaultHeight));
						if (rowAddrIdx == -1)
							break;
						pEnd2 = cellsHtml.indexOf("</P>",rowAddrIdx);
						removedRowCell = cellsHtml.substring(rowAddrIdx,pEnd2+4);
						cellsHtml = cellsHtml.replaceAll(removedRowCell, "");	

					}
					
					
				}
					
				// 세로, 가로 병합이 모두 존재.
				else if ( (colspanPos != -1) && (rowspanPos != -1) ) {

					bothQuote1 = cellBody.indexOf("\"", colspanPos);								//colSpan의 시작적인 쿼테이션의 위치 계산 
					bothQuote2 = cellBody.indexOf("\"", bothQuote1+1);							//colSpan의 종결적인 쿼테이션의 위치 계산

					int ColSpan2 = Integer.parseInt(cellBody.substring(bothQuote1+1,bothQuote2));			//흩어진 cell들을 COLSPAN으로 합치기 위한 확장 COL Count값
					bothRowQuote1 = cellBody.indexOf("\"", rowspanPos);								//rowSpan의 시작적인 쿼테이션의 위치 계산 
					bothRowQuote2 = cellBody.indexOf("\"", bothRowQuote1+1);							//rowSpan의 종결적인 쿼테이션의 위치 계산
					
					int RowSpan2 = Integer.parseInt(cellBody.substring(bothRowQuote1+1,bothRowQuote2));		//흩어진 cell들을 ROWSPAN으로 합치기 위한 확장 ROW Count값
					cellsHtml = TableTagConverter.get_VR_STR();
					J_init_idx3 = cellsHtml.indexOf("<CELL HPOSX=");								// <TABLE>문서중 맨처음으로 나오는 <CELL> 태그  시작 위치.
					J_init_lidx3 = cellsHtml.indexOf(" HPOSY", J_init_idx3+12);				// 맨처음으로 나오는 <CELL> 태그의 HPOSX 값의 끝 위치.
					J_init3=cellsHtml.substring(J_init_idx3+12,J_init_lidx3);
					colIdx = Integer.parseInt(J_init3)/DefaultWidth-1;									//가장 처음 나오는 <CELL>의 좌표.
					
					newBothCell = ("<xxxx HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight)+" HWIDTH="+(ColSpan2*DefaultWidth)+" HHEIGHT="+(RowSpan2*DefaultHeight)+" COLSPAN="+ColSpan2+" ROWSPAN="+RowSpan2);			//새로 들어가는 BOTHSPAN속성
					bothIdx =  cellsHtml.indexOf("<CELL HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight));	//기존의 Skeleton(bothSpan)에 의해 속성이 들어 있는 <CELL>의 부분 

					if (bothIdx == -1)
						break;

					bothEnd = cellsHtml.indexOf(">",bothIdx);														//기존 속성(BOTHSPAN)의 끝 위치 값						
					oldBothCell = cellsHtml.substring(bothIdx, bothEnd);												//기존 속성(BOTHSPAN)							
					cellsHtml = cellsHtml.replaceAll(oldBothCell, newBothCell);									//해당 값이 newType의 값으로 들어 감
				
					// Removes every cell in the RowSpan2 by ColSpan2 block except the top-left
					// one, which holds the merged cell. A missing cell ends only the current row
					// of the block.
					for(int spanIdx2 = 0; spanIdx2 < RowSpan2; spanIdx2++){
						RowAddr2 = rowIdx + spanIdx2;
						for(int spanIdx3 = 0; spanIdx3 < ColSpan2; spanIdx3++){
							ColAddr2 = colIdx +spanIdx3;
							if(spanIdx2 == 0 && spanIdx3 == 0)
								continue;
							else{
							int addrIdx = cellsHtml.indexOf("<CELL HPOSX="+((ColAddr2+1)*DefaultWidth)+" HPOSY="+(RowAddr2*DefaultHeight));
							if(addrIdx == -1)
								break;
							int pEnd3 = cellsHtml.indexOf("</P>",addrIdx);
							removedBothCell = cellsHtml.substring(addrIdx, pEnd3+4);	
							cellsHtml = cellsHtml.replaceAll(removedBothCell, "");	
							}
						}
					}						
				}// 두 개의 스팬이 동시 존재하는 부분 끝
					
				else{
					cellsHtml = TableTagConverter.get_VR_STR();
					J_init_idx4= cellsHtml.indexOf("<CELL HPOSX=");
					J_init_lidx4 = cellsHtml.indexOf(" HPOSY", J_init_idx4+12);
					J_init4=cellsHtml.substring(J_init_idx4+12,J_init_lidx4);
					colIdx = Integer.parseInt(J_init4)/DefaultWidth-1;
					
					// Cells without spans are only renamed to "<xxxx" up to HWIDTH so the next
					// lookup moves past them. Their attributes stay as they were.
					newWidthCell = ("<xxxx HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight)+" HWIDTH");			//새로 들어가는 TYPE속성
					widthIdx = cellsHtml.indexOf("<CELL HPOSX="+((colIdx+1)*DefaultWidth)+" HPOSY="+(rowIdx*DefaultHeight));					//기존 속성(HWIDTH)이 있는 부분 
					
					if (widthIdx == -1)
						break;
				
					widthEnd = cellsHtml.indexOf("HWIDTH",widthIdx);									//기존 속성(HWIDTH)의 끝 위치 값						
						
					oldWidthCell = cellsHtml.substring(widthIdx, (widthEnd+6));							//기존 속성(HWIDTH)까지의 문자열
																				
					cellsHtml = cellsHtml.replaceAll(oldWidthCell,newWidthCell);					//해당 값이 newType의 값으로 들어 감
					
				}	
				
				TTC.set_VR_STR("");
				TTC.set_VR_STR(cellsHtml);
				
				cellPos++;
			}
				rowStart++;
				rowIdx++;
		}
	}

	/**
	 * These instance setters write static fields, so the value is shared by every call and thread.
	 */
	public void setPOSX(int X){
		POSX = X;
	}
	
	public static int getPOSX(){
		return POSX;
	}

	public void setPOSY(int Y){
		POSY = Y;
	}
	
	public static int getPOSY(){
		return POSY;
	}
	public void value1(int Col){
		// Splits 12000 evenly with integer division: 4 columns give 3000, 7 give 1714. 0 columns
		// throws ArithmeticException.
		VALUE1 = (12000/Col);
	}
	
	public void value2(){
		// Cell height is always 100.
		VALUE2 =100;
	}

}
