/*
 * Converts HTML table markup into HML table markup for the HWP97 format, entirely by string search
 * and replacement, and passes the text inside the first and last <!-- --> blocks through as
 * heading and ending. getCODE cuts each <INNER> table out of the outer text into a numbered
 * VIRTUAL DATA placeholder, pads it with makeTD and records its row count. It then converts the
 * outer text with hwp97_COVERTING in its row-box mode and each inner table in its grid mode, and
 * puts the results back in place of the placeholders. Grid mode builds a full grid of default
 * cells with hml_cell_Default_LOADING, merges colspan and rowspan cells with hml_SPANING, and
 * fills cell text in document order. The static POSX, POSY, VALUE1 and VALUE2 fields carry cell
 * sizes between these steps, so hml_cell_Default_LOADING must run before hml_SPANING, and the
 * outer cells' width is whatever the last grid built left in VALUE1.
 */
package kr.co.valrolin.text.hml;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**************************************************************************
 * HTM 파일을 HWP97 포멧의 무서인 HML 으로 변환해주기 위해서 사용되는 클래스
 *
 **************************************************************************/
public class Hwp97
{
	
	/**
	 * Initial capacity for every StringBuffer here; the buffers grow as text is appended.
	 */
	public static final int 	INITIAL_SIZE 	= 0;

	/**
	 * Default cell width, written through setPOSX by hml_cell_Default_LOADING and read by
	 * hml_SPANING as the grid unit; static, so every call and every instance shares it.
	 */
	private static int POSX = 0; 	//** TABLE 의 셀 X 좌표	
	/**
	 * Default cell height, set the same way as POSX and read by hml_SPANING to turn row numbers
	 * into HPOSY values.
	 */
	private static int POSY = 0; 	//** TABLE 의 셀 Y 좌표
	/**
	 * Last width computed by value1; getCODE writes it into every HWIDTH=x0xx placeholder of the
	 * outer rows.
	 */
	private static int VALUE1 = 0; 	//** X 좌표 초기값
	/**
	 * Set to 100 by value2 and used as the height of one row in both conversion modes.
	 */
	private static int VALUE2 = 0; 	//** Y 좌표 초기값
	
	/**************************************************************************
	 * HTM 파일을 HWP97 포멧의 무서인 HML 으로 변환하게 해주는 자식 메소드
	 **************************************************************************/	
	public static String getCODE(String input)
	{

		StringBuffer sb 				= null;
		StringBuffer html 			= null;
		String htm_opened 			= "";
		String xml_heading 			= "";
		String xml_body 				= "";
		String xml_ending 			= "";
		
		int offset 						= 0;
		int opener_idx1 				= 0;
		int closer_idx1 				= 0;
		int opener_idx2 				= 0;
		int closer_idx2 				= 0;
		
		// html serves only for finding the comment markers and cutting substrings, while
		// htm_opened is the working copy that loses its inner tables below.
		html 								= new StringBuffer(INITIAL_SIZE);
		html.append(input);
		htm_opened 						= input;																																
		// The heading comes from the first <!-- --> pair and the ending from the last pair, each
		// without its markers (+4 skips "<!--"); with a single comment block both are the same
		// text, so it is appended twice. The code assumes a "-->" follows each "<!--" it uses.
		opener_idx1 					= html.indexOf("<!--");
		closer_idx1 					= html.indexOf("-->");	
		opener_idx2 					= html.lastIndexOf("<!--");
		closer_idx2 					= html.lastIndexOf("-->");
			
		sb 								= new StringBuffer(INITIAL_SIZE);
		
		if (opener_idx1 != -1)
		{
		  //** HML 파일의 HWP97 포멧에 특별한 제어코드를 위한 식별자, 이는 앞부분에 해당됨.
			xml_heading = html.substring(opener_idx1 + 4, closer_idx1);
			sb.append(xml_heading);

      /*****************************************************************************************
       *  *중첩TABLE처리* 부분:
	     * HTM 파일에서 인식한 i-th 개수 만큼의 INNERTABLE에 대한 <td><INNER><TABLE></INNER></td>부분만을 떼어냄.
		   *****************************************************************************************/
			int inner_table_serch_idx 					= 0;
			int inner_table_serch_lidx 				= 0;
			
			// One slot per inner table, indexed by i in document order; the arrays hold at most
			// 10000 inner tables.
			int[] 					RowCount 				= new int[10000];				
			Vector<Integer> rowCountList 		= new Vector<>();				
			boolean 				INIT_DOING 		= true;
			String[] 				INNER_TABLE 	= new String[10000];
			String[] 				TABLE 				= new String[10000];
			int i = 0;			
			
			while(true)
			{
			  // Each pass handles the next "<INNER><TABLE"; the first "</INNER>" after it ends
			  // that inner table.
			  inner_table_serch_idx = htm_opened.indexOf("<INNER><TABLE", inner_table_serch_idx);
			  if(inner_table_serch_idx == -1)
			  	 break;
			  	 
			  inner_table_serch_lidx = htm_opened.indexOf("</INNER>", inner_table_serch_idx);		  	 
			  // +7 skips "<INNER>", so the stored text runs from "<TABLE" to just before
			  // "</INNER>".
			  INNER_TABLE[i] = htm_opened.substring( (inner_table_serch_idx+7), inner_table_serch_lidx );
			  

			  
			  //** 테이블의 같은 COLUMN 개수를 가진 <TD> 남발과 라인정보 <TD> 추가하기
			  //** *TD빠짐 방지처리* 부분
			  htm_opened = htm_opened.replaceFirst(Pattern.quote(INNER_TABLE[i]), "VIRTUAL DATA"+i);
			  // The replacement above leaves "<INNER>VIRTUAL DATAi</INNER>" in the outer text, so
			  // index i ties the placeholder to TABLE[i] and to entry i of rowCountList. makeTD
			  // pads the inner table to the column count reported for its whole text, and the row
			  // count is taken after padding, so it includes added rows.
			  TABLE[i]	= makeTD(INNER_TABLE[i], TableTagConverter.getColCount(INNER_TABLE[i]));
			  RowCount[i] = TableTagConverter.getRowCount(TABLE[i]);
			  // Holds one row count per inner table, in document order. hwp97_COVERTING reads the
			  // entry of the inner table that an outer row holds.
			  rowCountList.addElement(new Integer(RowCount[i]));
			  
			  // The search restarts one past the match; the table text there was already replaced,
			  // so the same "<INNER><TABLE" cannot match again, and i ends as the number of inner
			  // tables.
			  inner_table_serch_idx++;
			  i++;
			}//** WHILE(true)
			
					
			//***************************************************************************
			// HTM 무서를 hwp 문서로 변환해주는 부분
			//***************************************************************************
			htm_opened = htm_opened.replaceAll("<tr><td></td></tr>", "");
			// Rows holding only an empty cell are dropped first. The outer text is then converted
			// in row-box mode, where a row's cell height is 100 times the row count of the inner
			// table it holds.
			xml_body = hwp97_COVERTING(htm_opened, rowCountList, INIT_DOING);

      //** 변환된 INNERTABLE의 HTM 무서를 새로운 HML 무서로 변환하여 <INNER><TABLE></INNER> </INNER>를 씌워주기
			String[] xml_body_array = new String[10000];
			
			// Each inner table is converted in grid mode and its result replaces its placeholder;
			// quoteReplacement keeps any $ or \ in the converted text literal.
			for(int j = 0 ; j < i ; j++)
			{
			
			  // null row counts with false select the grid branch, which reaches
			  // hml_cell_Default_LOADING and so rewrites VALUE1 for each inner table that holds a
			  // <TABLE.
			  xml_body_array[j] = 	hwp97_COVERTING(TABLE[j], null, false);
				xml_body = xml_body.replaceFirst("VIRTUAL DATA"+j, Matcher.quoteReplacement(xml_body_array[j]));
			}
			
			// The outer cells get the width of the last inner table converted, for example 10000 /
			// 4 = 2500 for a four-column table; with no inner tables VALUE1 keeps what an earlier
			// call left, 0 on first use.
			xml_body = 	xml_body.replaceAll("HWIDTH=x0xx", "HWIDTH="+VALUE1);	
			// Puts the paragraph style ahead of its TEXT tag for each of the three alignments.
			xml_body = 	xml_body.replaceAll("<TEXT><PSTYLE ALIGN=LEFT>", "<PSTYLE ALIGN=LEFT><TEXT>");
			xml_body = 	xml_body.replaceAll("<TEXT><PSTYLE ALIGN=CENTER>", "<PSTYLE ALIGN=CENTER><TEXT>");
			xml_body = 	xml_body.replaceAll("<TEXT><PSTYLE ALIGN=RIGHT>", "<PSTYLE ALIGN=RIGHT><TEXT>");
			
			sb.append(xml_body);

			// The ending is appended after the converted body, so the result is heading, body,
			// ending.
			xml_ending = html.substring(opener_idx2 + 4, closer_idx2);
			sb.append(xml_ending);
			
		}//** IF (opener_idx1 != -1)
		else
		{
		  //** HWP97 포멧이 아닌 경우는 결과를 그대로 복사
			sb.append(html.substring(offset, html.length()));
		}//** IF (opener_idx1 == -1)	
		if (closer_idx2 == -1)
	    offset = closer_idx2 + 1;

		return sb.toString();
	}

	/**************************************************************************
	 * html 문서를 HWP97 포멧의 무서인 HML 으로 변환하게 해주는 메소드
	 **************************************************************************/		
	public static String hwp97_COVERTING(String source, Vector<Integer> rowCounts, boolean initDoing)
	{
		// Two modes share the table loop: initDoing true turns each row into a paragraph with its
		// own table box and sizes cells from rowCounts, while false rebuilds a table as a grid of
		// positioned cells and copies each cell's text into it.
		StringBuffer s 						 	= new StringBuffer(INITIAL_SIZE);
		
		Vector<Integer> counts 				= rowCounts;
		boolean INIT_DOING 						= initDoing;
		String html 									= source;
		String htm_table_opened 			= "";
		String htm_td_opened 					= "";
		String htm_td_LOADING 				= "";
		String htm_table_closed 			= "";
		String hml_body 							= "";
		String hml_cell_SAVING 				= "";
		String hml_cell_LOADING 			= "";
		String hml_cell_SAVED 				= "";
		String hml_table_closed 			= "";
	
		int tag_table_idx 						= 0;
		int tag_tr_idx 								= 0;
		int tag_td_idx 								= 0;
		int tag_tr_lidx 							= 0;		
		int tag_table_lidx 						= 0;
		int hml_cell_idx 							= 0;
		int hml_cell_lidx 						= 0;
		int hml_p_lidx 								= 0;
		
		String DATA 									= "";
		int data_serch_idx						= 0;
		

		// Deletes the seam makeTD leaves where a padded table follows another, so those tables and
		// the separator row between them become one table.
		html = html.replaceAll("</table><TABLE border=1 Width=100 Height=100>", "");
		//***************************************************************************
      //** TABLE 안에 TR이 있어야 하므로 TABLE의 개수만큼 루프처리한다.
		//***************************************************************************
			 
		while(true)
		{
			htm_table_opened = "";
			// html is not changed inside this loop, so positions in it stay valid; only the text
			// from each "<TABLE" through its "</table>" is appended to the result, and text
			// outside tables is not copied.
			tag_table_idx    = html.indexOf("<TABLE", tag_table_idx);
			
			//** HTM 문서의 TABLE 처리가 모두 끝났다면 루프처리를 끝낸다.				
		  if(tag_table_idx == -1)
		    break;

		  
			//***************************************************************************
      //** TABLE 태그가 시작하는 위치부터 TABLE 닫는위치까지 TABLE 내용을 떼서 htm_table_opened 변수에 
      //** 저장시키고 변환용 함수와 라인 정보 추가 등을 위해 그 부분만을 가공처리한다.   
		  //***************************************************************************
		  tag_table_lidx = html.indexOf("</table>", tag_table_idx);
			// +8 keeps the "</table>" closer in the segment; each "<TABLE" is assumed to have a
			// "</table>" after it.
			htm_table_opened = html.substring(tag_table_idx, tag_table_lidx+8);

		  //***************************************************************************
      //** INIT_DOING 값이 true 이면 테이블 첫번째 변환 과정이므로 INNERTABLE 값들을 static size에 대입시킨다.
		  //***************************************************************************
		  if (INIT_DOING == true)
			{
			  // value2 sets VALUE2 to 100, the height of one row; HPOSX and HPOSY stay 0 for every
			  // cell built in this mode.
			  Hwp97 set1						= new Hwp97();
			  set1.value2();
			  int HHEIGHT 					= VALUE2; 
		    int HHEIGHT_defaultValue 	= HHEIGHT;
		    int HPOSX 							= 0; 	
		    int HPOSY 							= 0; 					
			
			  //** *HML 규격맞추기* 부분
			  htm_table_opened = htm_table_opened.replaceAll("<td><INNER>", "<VIRTUAL TAG>");
			  // A cell holding an inner-table placeholder loses its <td> and </td> to VIRTUAL TAG
			  // markers, so it gets no CELL tag of its own; the markers are removed at the end,
			  // leaving the placeholder text in the row for getCODE to replace.
			  htm_table_opened = htm_table_opened.replaceAll("</INNER></td>", "</VIRTUAL TAG>");			  
			  // A row whose only cell begins with a paragraph is reduced to the paragraph itself.
			  htm_table_opened = htm_table_opened.replaceAll("<tr><td><P>", "<P>");
			  htm_table_opened = htm_table_opened.replaceAll("</P></td></tr>", "</P>");			  			  
			  
			  // Every remaining cell closer becomes the HML cell ending; the row loop below gives
			  // each "<td>" the matching "<CELL ...><P><TEXT>" opening.
			  htm_table_opened = htm_table_opened.replaceAll("</td>", "</TEXT></P></CELL>");
			  
			  //** 사각형 객체 형태로 만드는 작업
			  //** *HML 규격맞추와 %를 절대값으로 변환* 부분
			  int Tr_idx = 0;
			  int Tr_lidx =0;
			  String VIRTUAL_STRING1 = "";
			  String VIRTUAL_STRING2 = "";
			  String CELL = "";
			  
			  int rowIndex = 0;

			  while(true)
			  {
			    // VIRTUAL_STRING1 keeps the original row text as the key for putting the row back,
			    // while VIRTUAL_STRING2 collects the replacements.
			    Tr_idx = htm_table_opened.indexOf("<tr>", Tr_idx);
			    if(Tr_idx == -1)
			      break;
			    Tr_lidx = htm_table_opened.indexOf("</tr>", Tr_idx);
			    VIRTUAL_STRING1 = htm_table_opened.substring(Tr_idx+4, Tr_lidx);
			    VIRTUAL_STRING2 = htm_table_opened.substring(Tr_idx+4, Tr_lidx);
			    while(true)
			    {
				      // tag_td_idx is not reset per row, but the previous inner loop ends at -1,
				      // which indexOf treats as 0. Each replaceFirst rewrites the first remaining
				      // "<td>", which is the one found, and the CELL text holds no "<td>", so
				      // searching from one past it finds the next.
				      tag_td_idx = VIRTUAL_STRING2.indexOf("<td>", tag_td_idx);
				      if(tag_td_idx == -1)
				      	break;
				      	
				      // Without row counts the "<td>" tags stay as they are.
				      if( counts != null)
				      {
					      // The entry is that of the inner table the row holds ("VIRTUAL DATA" and its
					      // index); a row that holds none spans one row.
					      int dataIdx = VIRTUAL_STRING1.indexOf("VIRTUAL DATA");
					      Integer ROWSPAN = dataIdx == -1 ? 1 : (Integer)counts.elementAt(Integer.parseInt(VIRTUAL_STRING1.substring(dataIdx + 12).replaceAll("(?s)\\D.*", "")));					      	      
					      // Example: a row holding "VIRTUAL DATA2</VIRTUAL TAG>" gives "2" once
					      // everything from the first non-digit is stripped; if entry 2 is 3, the
					      // cell gets ROWSPAN=3 and HHEIGHT 100 * 3 = 300. Only the first
					      // placeholder in a row is read.
					      HHEIGHT = HHEIGHT_defaultValue * ROWSPAN.intValue();
					      
					    //** *HML 규격맞추기* 부분
					      CELL = "<CELL HPOSX="+HPOSX+" HPOSY="+HPOSY+" HWIDTH=x0xx HHEIGHT="+HHEIGHT+" ROWSPAN="+ROWSPAN.intValue() + "><P><TEXT>";

					      // HWIDTH stays the x0xx placeholder until getCODE fills in VALUE1; these
					      // cells carry no COLSPAN.
					      VIRTUAL_STRING2 = VIRTUAL_STRING2.replaceFirst("<td>", CELL);
				      }			      
				      tag_td_idx = tag_td_idx + 1;       
			    }		    
					
							   
				  //** *HML 규격맞추와 %를 절대값으로 변환* 부분
			    htm_table_opened = htm_table_opened.replaceFirst(Pattern.quote(VIRTUAL_STRING1), Matcher.quoteReplacement(VIRTUAL_STRING2));



			    rowIndex++;
					    
			    Tr_idx = Tr_idx + 1;			    
			  }
			  
			  //** *HML 규격맞추기* 부분
			  htm_table_opened = htm_table_opened.replaceAll("<TABLE border=2 Width=100 Height=100>", "");				  
			  htm_table_opened = htm_table_opened.replaceAll("<tr>", "<P><CTRLCODE ID=BOX><BOX TYPE=TABLE>");
			  htm_table_opened = htm_table_opened.replaceAll("</tr>", "</CTRLCODE></P>");
			  htm_table_opened = htm_table_opened.replaceAll("</table>", "");
			  htm_table_opened = htm_table_opened.replaceAll("<VIRTUAL TAG>", "");
			  htm_table_opened = htm_table_opened.replaceAll("</VIRTUAL TAG>", "");			  		  			
			}//** IF(INIT_DOING == true)
			else
			{
			  
			  
		    // Both counts are taken from the table before any of its tags are rewritten.
		    int RowCount		= TableTagConverter.getRowCount(htm_table_opened);
				int ColCount		= TableTagConverter.getColCount(htm_table_opened);
	
			  //***************************************************************************
	      //** *HML 규격맞추기* 부분
	      //***************************************************************************
			  htm_table_opened = htm_table_opened.replaceAll("</td>", "</CELL>");
			
			  int xx = htm_table_opened.indexOf("colspan");
			  int yy = htm_table_opened.indexOf("rowspan");

			  // hml_cell_SAVING ends up with one "<CELL ...><P><TEXT>...</TEXT></P>" entry per
			  // cell left, in row then column order; hml_SPANING is needed only if some cell
			  // spans.
			  if(xx == -1 && yy == -1)
			    hml_cell_SAVING = hml_cell_Default_LOADING(RowCount, ColCount);
			  else
			  {
			    hml_cell_LOADING = hml_cell_Default_LOADING(RowCount, ColCount);
				  hml_cell_SAVING = hml_SPANING(htm_table_opened, hml_cell_LOADING, ColCount);
			  }

		    while(true)
		    {
			      // When no "<tr>" is left, the wrapper tags are stripped and the table is done.
			      tag_tr_idx = htm_table_opened.indexOf("<tr>", tag_tr_idx);
		    	  if(tag_tr_idx == -1)
		    	   {
				    //** *HML 규격맞추기* 부분
				    htm_table_opened = htm_table_opened.replaceAll("<TABLE border=1 Width=100 Height=100>", "");
				    htm_table_opened = htm_table_opened.replaceAll("<tr>", "");
				    htm_table_opened = htm_table_opened.replaceAll("</tr>", "");
				    htm_table_opened = htm_table_opened.replaceAll("</table>", "");
				    
				    break;
				  }
				  
			      tag_tr_lidx = htm_table_opened.indexOf("</tr>", tag_tr_idx);
			      // htm_td_opened is a snapshot of the row, so positions in it stay valid while
			      // htm_table_opened is rewritten below.
			      htm_td_opened = htm_table_opened.substring(tag_tr_idx+4, tag_tr_lidx);
		
		    while(true)
		    {
			      // The k-th td in document order is paired with the k-th remaining <CELL of the
			      // grid, because hml_cell_idx carries on across rows.
			      tag_td_idx = htm_td_opened.indexOf("<td", tag_td_idx);
			      
			     	if (tag_td_idx == -1)
			    	break;
			      
			      data_serch_idx = htm_td_opened.indexOf(">", tag_td_idx);
			      hml_cell_lidx = htm_td_opened.indexOf("</CELL>", data_serch_idx +1);
			      	      
			      // DATA is the text between the end of the td opening tag and "</CELL>".
			      // htm_td_LOADING is that opening tag plus DATA, exactly the text to replace, so
			      // the "</CELL>" after it stays in place.
			      DATA = htm_td_opened.substring(data_serch_idx+1, hml_cell_lidx);
			      htm_td_LOADING = htm_td_opened.substring(tag_td_idx, data_serch_idx+1) + DATA;
			      		
			      hml_cell_idx = hml_cell_SAVING.indexOf("<CELL", hml_cell_idx);
			      
			      // More tds than grid cells ends the rest of this row.
			      if (hml_cell_idx == -1)
			        break;			      
			      int data_serch_idx2 = hml_cell_SAVING.indexOf("<TEXT>", hml_cell_idx);
			      int hml_text_lidx = hml_cell_SAVING.indexOf("</TEXT>", data_serch_idx2);
			      String DATA2 = DATA;
			      hml_p_lidx = hml_cell_SAVING.indexOf("</P>", hml_cell_idx);
			      // The grid entry keeps its position and size attributes, takes DATA in place of
			      // its ten spaces, and ends at "</TEXT></P>", dropping the newline after it; e.g.
			      // "<CELL HPOSX=2750 ... ROWSPAN=1><P><TEXT>abc</TEXT></P>" followed by the kept
			      // "</CELL>".
			      hml_cell_SAVED = hml_cell_SAVING.substring(hml_cell_idx, data_serch_idx2+6) + DATA2 + hml_cell_SAVING.substring(hml_text_lidx, hml_p_lidx+4);
			      			      
			      // Earlier identical cells were already replaced, so the first match is the
			      // current one.
			      htm_table_opened = htm_table_opened.replaceFirst( Pattern.quote(htm_td_LOADING), Matcher.quoteReplacement(hml_cell_SAVED));				      
				    
			      tag_td_idx = tag_td_idx + 1;
			      hml_cell_idx = hml_cell_idx + 1;
		    	}
		
			      tag_tr_idx = tag_tr_idx + 1;			    
		    }

			}//** IF (INIT_DOING == false)
			
			// Every converted table passes through codeSpecialing, in either mode, before it is
			// collected.
			htm_table_opened = TableTagConverter.codeSpecialing(htm_table_opened);
			//***************************************************************************
	    //** TABLE 태그와 태그들을 삭제한 내용을 저장한다.
			//***************************************************************************		
			htm_table_closed = htm_table_closed + htm_table_opened;

			tag_table_idx = tag_table_idx +1;
		}//** WHILE(true)
		
		//***************************************************************************
	  //** HTM 에서 HML 로 변환한 내용을 모두 저장시킨다.
		//***************************************************************************	
			
		//***************************************************************************
		//** *Delete EMPTY LINE INFOS* 부분 
		//***************************************************************************	
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0</TEXT></P><", " LLINE=0><P></P><");						
	  // Together with the line above, these handle cells whose whole text is one of makeTD's
	  // marker strings: the markers move into the cell's opening tag and the paragraph is left
	  // empty, e.g. "ROWSPAN=1><P><TEXT>RLINE=0</TEXT></P></CELL>" becomes "ROWSPAN=1
	  // RLINE=0><P></P></CELL>". Each pattern matches only an exact whole text, so their order
	  // does not matter.
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>RLINE=0</TEXT></P><", " RLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>BLINE=0</TEXT></P><", " BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 RLINE=0</TEXT></P><", " LLINE=0 RLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 TLINE=0</TEXT></P><", " LLINE=0 TLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 BLINE=0</TEXT></P><", " LLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>RLINE=0 BLINE=0</TEXT></P><", " RLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>TLINE=0 BLINE=0</TEXT></P><", " TLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 RLINE=0 TLINE=0</TEXT></P><", " LLINE=0 RLINE=0 TLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 RLINE=0 BLINE=0</TEXT></P><", " LLINE=0 RLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 TLINE=0 BLINE=0</TEXT></P><", " LLINE=0 TLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>RLINE=0 TLINE=0 BLINE=0</TEXT></P><", " RLINE=0 TLINE=0 BLINE=0><P></P><");						
	  htm_table_closed = htm_table_closed.replaceAll("><P><TEXT>LLINE=0 RLINE=0 TLINE=0 BLINE=0</TEXT></P><", " LLINE=0 RLINE=0 TLINE=0 BLINE=0><P></P><");
		
		// Newlines, such as the ones hml_cell_Default_LOADING puts after each grid cell, become
		// spaces.
		String htm_table_Completely_disappeared = htm_table_closed;
		//***************************************************************************
		//** 나눠진 라인들을 하나로 연속적으로 붙인다.
    htm_table_Completely_disappeared = htm_table_Completely_disappeared.replace('\n',' ');

	  hml_table_closed = hml_table_closed + htm_table_Completely_disappeared;

	  hml_body = hml_table_closed;
	
		s.append(hml_body);
		return s.toString();
	}

	/**************************************************************************
	 * *TD빠짐 방지처리* 과 *라인정보 TD 추가* 위한 클래스 
   **************************************************************************/
	public static String makeTD(String xml, int maxCols)
	{

	  // Copies each table of xml in turn, pads tables narrower than maxCols with marker cells, and
	  // adds a separator row of maxCols marker cells before every table that has another after it;
	  // "</table>" closes each copied table.
	  StringBuffer s = new StringBuffer(INITIAL_SIZE);
	  
	  int tableStart = 0;
	  int tableEnd = 0;
	  int colCount = 0;
	  int nextTableStart = 0;
	  int rowStart = 0;
	  int rowEnd = 0;
	  
	  String tableText = "";
	  String rowText = "";
	  
	  while(true)
	  {
	    tableStart = xml.indexOf("<TABLE", tableStart);
	    // nextTableStart is used only to tell whether another table follows the current one.
	    nextTableStart = xml.indexOf("<TABLE", tableStart+6);
	    
	    if(tableStart == -1)
	      break;
	      
	    tableEnd = xml.indexOf("</table>", tableStart);
	    // The text stops before "</table>", which is added for every table at the end of the pass.
	    tableText = xml.substring(tableStart, tableEnd);
	    colCount = TableTagConverter.getColCount(tableText);
	    
	    // For a table of full width, the separator row has exactly maxCols cells: for maxCols 4
	    // that is RLINE=0, LLINE=0 RLINE=0 twice, and LLINE=0. hwp97_COVERTING later turns each
	    // marker text into that cell's attributes.
	    if( (maxCols == colCount) && colCount != 1)
		  {
	      s.append(tableText);
	      
	      if(nextTableStart > -1)
	      {
	        s.append("<tr>");
	        s.append("<td>RLINE=0</td>");
	        
	        for(int j=0; j<maxCols-2; j++)
	          s.append("<td>LLINE=0 RLINE=0</td>");
	          
	        s.append("<td>LLINE=0</td>");
	        s.append("</tr>");
	        
	      }//** IF(nextTableStart > -1)
	    }//** IF(maxCols == colCount)
	    else if(maxCols > colCount)
	    {
	    	boolean TRUE = true;
	      
	      // Only the rows of a narrower table are copied, under this fixed opening tag; if a table
	      // precedes it, this tag forms the seam that hwp97_COVERTING deletes to merge the two.
	      s.append("<TABLE border=1 Width=100 Height=100>");
	        
	      while(true)
	      {
	        // rowStart is not reset per table, but the loop leaves it at -1, which indexOf treats
	        // as 0.
	        rowStart = tableText.indexOf("<tr>", rowStart);
			    
			    if(rowStart == -1)
			    {
	          if(nextTableStart > -1)
	          {      
	            s.append("<tr>");
	            s.append("<td>RLINE=0</td>");
	            
	            // The separator still totals maxCols cells: 1 + (colCount - 1) + (maxCols -
	            // colCount - 1) + 1; for maxCols 5 and colCount 3 that is 1 + 2 + 1 + 1 = 5.
	            for(int j=0; j<colCount-1; j++)
	            	s.append("<td>LLINE=0 RLINE=0</td>");
	            	
	            for(int j=0; j<maxCols-colCount-1; j++)
	              s.append("<td>LLINE=0 RLINE=0 TLINE=0</td>");
	            	
	            s.append("<td>LLINE=0 TLINE=0</td>");
	            s.append("</tr>");
	          
	          }//** IF(nextTableStart > -1)
							break;	  
					}//** IF(rowStart == -1)
		
		      rowEnd = tableText.indexOf("</tr>", rowStart);
			    // rowText runs from "<tr>" to just before "</tr>", so the pad cells land inside
			    // the row before "</tr>" is written again.
			    rowText = tableText.substring(rowStart, rowEnd);
			    
			    // TRUE holds only for the first row, whose pad markers lack TLINE=0; later rows
			    // add it.
			    if( maxCols-colCount == 1)
			    {
	          if(TRUE)
	          {
	            s.append(rowText);
	            s.append("<td>BLINE=0</td>");
	            s.append("</tr>");
	          }//** IF(TRUE)
	          else
	          {
	            s.append(rowText);
	            s.append("<td>TLINE=0 BLINE=0</td>");
	            s.append("</tr>");
	          
	          }//** ELSE 
			    }//** IF(maxCols - colCount == 1)
	        else
	        {
	          if(TRUE)
	          {
	            // maxCols - colCount pad cells in all; for maxCols 5 and colCount 2 they are
	            // RLINE=0 BLINE=0, one LLINE=0 RLINE=0 BLINE=0, and LLINE=0 BLINE=0.
	            s.append(rowText);
	            s.append("<td>RLINE=0 BLINE=0</td>");
	            for(int j=0; j<maxCols-colCount-2; j++)
	            	s.append("<td>LLINE=0 RLINE=0 BLINE=0</td>");
	            
	            s.append("<td>LLINE=0 BLINE=0</td>");
	            s.append("</tr>");
	          }//** IF(TRUE)
	          else
	          {
	            s.append(rowText);
	            s.append("<td>RLINE=0 TLINE=0 BLINE=0</td>");
	            for(int j=0; j<maxCols-colCount-2; j++)
	              s.append("<td>LLINE=0 RLINE=0 TLINE=0 BLINE=0</td>");
	            	
	            s.append("<td>LLINE=0 TLINE=0 BLINE=0</td>");
	            s.append("</tr>");
	           
	          }//** ELSE
	        }//** ELSE
		
	        rowStart = rowStart + 1;
	        TRUE = false;
	      }//** WHILE(true)
	      
	    }//** ELSE IF(maxCols > colCount)
	    else  s.append(tableText);
	    
	    // Wider tables, and single-column tables of full width, were copied unchanged; every table
	    // gets its closer here.
	    s.append("</table>");
	    
	    tableStart = tableStart + 1;
	  }//** WHILE(true)

	  return s.toString();
	}//** makeTD

	/**************************************************************************
	 * HML Cell의 기본값이 기록된 클래스 
	 **************************************************************************/	
	public static String hml_cell_Default_LOADING(int rows, int cols)
	{
		// Builds a rows by cols grid of single cells, each with ten spaces of text, a
		// "</TEXT></P>" end, a newline and no closing CELL tag.
		StringBuffer s = new StringBuffer(INITIAL_SIZE);
		String DATA = "";
		int RowCount = rows;
	  int ColCount = cols;
	  int DefaultWidth = 0;
	  int DefaultHeight = 0;
		
		//***************************************************************************
	  //** 기본값 X, Y 계산을위해 클래스 'Hwp97'의 value1 과 value2 메소드를 이용
	  //***************************************************************************	  
	  Hwp97 set2 			= new Hwp97();
	  // The width and height go to VALUE1 and VALUE2 and are then copied into POSX and POSY for
	  // hml_SPANING. Example: 2 columns give 5500 / 2 = 2750 and 5 columns give 10000 / 5 = 2000;
	  // 0 columns throws ArithmeticException.
	  set2.value1(cols);
	  set2.value2();
	  DefaultWidth 			= VALUE1;
	  DefaultHeight 			= VALUE2;	  
	  // The instances only carry the setter calls, which write the shared static fields.
	  Hwp97 Hx 				= new Hwp97();
	  Hx.setPOSX(DefaultWidth);
	  Hwp97 Hy 				= new Hwp97();
	  Hy.setPOSY(DefaultHeight);

		//***************************************************************************
	  //** 행과 열 개수만큼 기본 CELL 을 만든다
	  //***************************************************************************	  
	  for(int i = 0 ; i < RowCount ; i++)
	  {
	    for(int j = 0 ; j < ColCount ; j++)
	    {
	      // HPOSX is the column number plus one, times the width, so with 2750 the columns sit at
	      // 2750 and 5500, and rows at HPOSY 0, 100, 200.
	      s.append("<CELL HPOSX="+(( j + 1 ) * DefaultWidth)+" HPOSY="+( i * DefaultHeight)+" HWIDTH="+DefaultWidth+" HHEIGHT="+DefaultHeight+" COLSPAN=1 ROWSPAN=1><P><TEXT>");
	      DATA = "          ";
	      s.append(DATA);
	      s.append("</TEXT></P>\n");
	    }
	  }

		return s.toString();

	}
	
	/**************************************************************************
	 * *MULTIPLECELL* 처리의 핵심 클래스 
   **************************************************************************/
	public static String hml_SPANING(String html, String cells, int colCount)
	{
		// For each td with colspan or rowspan, widens or heightens its grid cell and deletes the
		// cells it covers. Every td, spanning or not, retags its grid cell from "<CELL" to
		// "<xxxx", which marks it as claimed and is undone at the end.
		StringBuffer s = new StringBuffer(INITIAL_SIZE);
		String rowBody = "";
  		String cellText = "";
		String oldCell = "", 		removedCell = "";
		String oldCell2 = "", 	removedCell2 = "";
		String oldCell3 = "", 	removedCell3 = "";
		String oldCell4 = "",		newCell  = "";
		String newCell2 = "";
		String newCell3 = "";
		String newCell4 = "";
		String J_init1 = "";
		String J_init2 = "";
		String J_init3 = "";
		String J_init4 = "";
		int J_init_idx1  = 0;
		int J_init_idx2  = 0;
		int J_init_idx3  = 0;
		int J_init_idx4  = 0;
		int J_init_lidx1 = 0;
		int J_init_lidx2 = 0;
		int J_init_lidx3 = 0;
		int J_init_lidx4 = 0;
		
		int DefaultWidth = 0; 
		int DefaultHeight = 0; 
		int cellPos = 0, 		cellPos2 = 0,			cellPos3 = 0,			cellPos4 = 0;
		int spanEnd = 0,		spanEnd2 = 0,			spanEnd3 = 0,		  spanEnd4 = 0;
		int rowNum = 0, 		colNum = 0;
		int nextPos = 0, 		nextPos2 = 0;
		int closePos = 0, 		closePos2 = 0;
		int trStart = 0, 		trEnd = 0;
		int tdStart = 0, 		cellEnd = 0;
		int colspanPos = 0, 	rowspanPos = 0;
		int colQuote1 = 0, 		colQuote2 = 0, 		rowQuote1 = 0, 		rowQuote2 = 0;
		int colQuote3 = 0, 		colQuote4 = 0,		rowQuote3 = 0, 		rowQuote4 = 0;
		int ColSpan = 0, 			RowSpan = 0;
		int ColAddr = 0, 			RowAddr = 0;
		int ColSpan2 = 0, 		RowSpan2 = 0;
		int ColAddr2 = 0, 		RowAddr2 = 0;

/*
 *	TD 태그에 붙은 COLSPAN, ROWSPAN 정보가 달린 것만 분리해낸다
 */

		DefaultWidth	= getPOSX();
		// A zero width here, when hml_cell_Default_LOADING has not run, makes the colNum division
		// throw ArithmeticException.
		DefaultHeight	= getPOSY();
		TableTagConverter TTC = new TableTagConverter();
		// The grid is handed to TableTagConverter here, read back with get_VR_STR in each branch,
		// and stored again after each td.
		TTC.set_VR_STR(cells);

		while(true)
		{
			trStart = html.indexOf("<tr>", trStart);
			rowBody = "";
			cellText = "";
			oldCell = "";
			removedCell = "";
			oldCell2 = "";
			removedCell2 = "";
			oldCell3 = "";
			removedCell3 = "";
			oldCell4 = "";
		  newCell  = "";
			newCell2 = "";
		  newCell3 = "";
		  newCell4 = "";

			tdStart = 0;
			
		  if(trStart == -1)
				break;
				
			trEnd = html.indexOf("</tr>", trStart);
			// rowNum counts rows, and rowNum * DefaultHeight is the HPOSY used in every lookup in
			// this row.
			rowBody = html.substring(trStart+4, trEnd);
	
			while(true)
		  {
			  tdStart = rowBody.indexOf("<td",tdStart);
			  
			  if(tdStart == -1)
			  	break;
			  
			  // Each cell must already end in "</CELL>".
			  cellEnd = rowBody.indexOf("</CELL>", tdStart);
			  cellText = rowBody.substring(tdStart, cellEnd);
			  colspanPos = cellText.indexOf("colspan"); 
			  rowspanPos = cellText.indexOf("rowspan");
			  
			  if((colspanPos != -1) && (rowspanPos == -1))
			  {
			  	 // The span is the text between the first two double quotes after "colspan", so
			  	 // colspan="3" parses while an unquoted value throws NumberFormatException.
			  	 colQuote1 = cellText.indexOf("\"", colspanPos);
			  	 colQuote2 = cellText.indexOf("\"", colQuote1+1);
			  	 ColSpan = Integer.parseInt(cellText.substring(colQuote1+1, colQuote2));
			  	 
			  	 cells			 = TableTagConverter.get_VR_STR();
			  	 // colNum comes from the first cell still tagged "<CELL HPOSX=", that is, the next
			  	 // unclaimed cell. Example: width 2500 and HPOSX 5000 give 5000 / 2500 - 1 = 1.
			  	 J_init_idx1  = cells.indexOf("<CELL HPOSX=");
			  	 J_init_lidx1 = cells.indexOf(" HPOSY", J_init_idx1+12);
			  	 J_init1 		= cells.substring((J_init_idx1+12), J_init_lidx1);
			  	 			  	 
			  	 colNum	 	 = Integer.parseInt(J_init1)/DefaultWidth - 1;
			  	 // newCell stops after COLSPAN because the replaced text ends just before "
			  	 // ROWSPAN", so the cell keeps its " ROWSPAN=1>".
			  	 newCell 	 = ("<xxxx HPOSX="+ (colNum + 1)*DefaultWidth +" HPOSY="+ rowNum*DefaultHeight +" HWIDTH="+ ColSpan*DefaultWidth +" HHEIGHT="+ DefaultHeight +" COLSPAN="+ ColSpan);
			  	 cellPos	 = cells.indexOf("<CELL HPOSX=" + (colNum + 1)*DefaultWidth + " HPOSY=" + rowNum*DefaultHeight);

			  	 // With no such cell, the rest of this row's tds are skipped and the grid is not
			  	 // stored again.
			  	 if( cellPos    == -1 )
				   break;

				   spanEnd   = cells.indexOf(" ROWSPAN", cellPos);
				   oldCell   = cells.substring(cellPos, spanEnd);
				   cells 		 = cells.replaceAll(oldCell, newCell);
				
				 
					 // Example: ColSpan 3, width 2500, row 0, colNum 0 gives HWIDTH 7500 and
					 // removes the cells at HPOSX 5000 and 7500, each from "<CELL" through its
					 // "</P>".
					 for(int k = 1; k < ColSpan; k++)
					 {
					   ColAddr = colNum + k;
					   nextPos = cells.indexOf("<CELL HPOSX="+(ColAddr + 1)*DefaultWidth+" HPOSY="+rowNum*DefaultHeight);  
					   
					   if( nextPos == -1 )
						   break;
						   
						 closePos 	 = cells.indexOf("</P>", nextPos);
					   removedCell = cells.substring(nextPos, closePos + 4);
					   cells 			 = cells.replaceAll(removedCell, "");
					   
					  }//** FOR문 끝난 상태.
										   
				  }else if((colspanPos == -1) && (rowspanPos != -1))
					  {
			         rowQuote1 = cellText.indexOf("\"", rowspanPos);
			         rowQuote2 = cellText.indexOf("\"", rowQuote1+1);
			         
			         // Read like colspan, from the first two double quotes after "rowspan".
			         RowSpan = Integer.parseInt( cellText.substring(rowQuote1+1, rowQuote2));
			         
			  	 		 cells 			= TableTagConverter.get_VR_STR();
					  	 J_init_idx2  = cells.indexOf("<CELL HPOSX=");
					  	 J_init_lidx2 = cells.indexOf(" HPOSY", J_init_idx2+12);
							 J_init2 		= cells.substring(J_init_idx2+12, J_init_lidx2);
			  	 			  	 
			         colNum 		= Integer.parseInt(J_init2)/DefaultWidth - 1;
			         newCell2 	= ("<xxxx HPOSX="+ (colNum + 1)*DefaultWidth +" HPOSY="+ rowNum*DefaultHeight +" HWIDTH="+ DefaultWidth+" HHEIGHT="+ RowSpan*DefaultHeight +" COLSPAN=1 ROWSPAN="+ RowSpan);
				
				       cellPos2 = cells.indexOf("<CELL HPOSX=" + (colNum + 1)*DefaultWidth + " HPOSY=" + rowNum*DefaultHeight);
				
				       if( cellPos2   == -1 )
				         break;
				         
				       // Here the replaced text runs to the end of the opening tag, so the whole
				       // attribute list is rewritten.
				       spanEnd2   = cells.indexOf(">", cellPos2);
				       oldCell2   = cells.substring(cellPos2, spanEnd2);
				       cells 		  = cells.replaceAll(oldCell2, newCell2);
				
							 // Example: RowSpan 2 at row 0 gives HHEIGHT 200 and removes the same
							 // column's cell at HPOSY 100.
							 for(int k = 1; k < RowSpan; k++)
							 {
								 RowAddr  = rowNum + k;
							   nextPos2 = cells.indexOf("<CELL HPOSX="+(colNum +1)*DefaultWidth+" HPOSY="+RowAddr*DefaultHeight);		 
               
             	 		 if( nextPos2   == -1 )
             	 		   break;
							   
								 closePos2 		= cells.indexOf("</P>", nextPos2);
							   removedCell2 = cells.substring(nextPos2, closePos2+4);
							   cells 				= cells.replaceAll(removedCell2, "");
							}//** FOR문 끝난 상태
							
							
						}else if((colspanPos != -1) && (rowspanPos != -1))
							{
			  	 			colQuote3 =  cellText.indexOf("\"", colspanPos   );
			  	 			colQuote4 =  cellText.indexOf("\"", colQuote3+1);
			  	 			ColSpan2  =  Integer.parseInt(cellText.substring(colQuote3+1, colQuote4));
			  	 			
			  	 			rowQuote3 = cellText.indexOf("\"", rowspanPos   );
			  	 			rowQuote4 = cellText.indexOf("\"", rowQuote3+1);
			  	 			RowSpan2  = Integer.parseInt(cellText.substring(rowQuote3+1, rowQuote4));

			  	 			cells 			 = TableTagConverter.get_VR_STR();
					  	 	J_init_idx3  = cells.indexOf("<CELL HPOSX=");
					  	 	J_init_lidx3 = cells.indexOf(" HPOSY", J_init_idx3+12);
							  J_init3 		 = cells.substring(J_init_idx3+12, J_init_lidx3);
			  	 			  	 
			  	 			colNum		 = Integer.parseInt(J_init3)/DefaultWidth - 1;
   				  	 	newCell3 	 = ("<xxxx HPOSX="+ (colNum + 1)*DefaultWidth +" HPOSY="+ rowNum*DefaultHeight +" HWIDTH="+ ColSpan2*DefaultWidth +" HHEIGHT="+ RowSpan2*DefaultHeight +" COLSPAN="+ ColSpan2 +" ROWSPAN="+RowSpan2);
    				   
				  	 	  cellPos3 = cells.indexOf("<CELL HPOSX=" + (colNum + 1)*DefaultWidth + " HPOSY=" + rowNum*DefaultHeight);
    				   
				  			if( cellPos3   == -1 )
				  			 	break;
    				     
			   	   	    spanEnd3   = cells.indexOf(">", cellPos3); 
   	    					oldCell3   = cells.substring(cellPos3, spanEnd3); 
   	    					cells 		 = cells.replaceAll(oldCell3, newCell3);
    
								// Removes every cell of the ColSpan2 by RowSpan2 rectangle except
								// its top-left one; a missing cell ends only that row's column
								// loop.
								for(int j = 0; j < RowSpan2; j++)
							  {
							  	for(int i = 0; i < ColSpan2; i++)
							    {
						    		 RowAddr2 = rowNum + j;
						    		 ColAddr2 = colNum + i;
						    		 
						    		 if (j != 0 || i != 0)
						    		 {
						      		 
								    	 int nextPos3 = cells.indexOf("<CELL HPOSX="+(ColAddr2+1)*DefaultWidth+" HPOSY="+RowAddr2*DefaultHeight); 
				
								    	 if( nextPos3   == -1 )
								    	   break;
				
								    	 int closePos3 = cells.indexOf("</P>", nextPos3);
								    	 removedCell3 = cells.substring(nextPos3, closePos3 + 4);
								    	 cells 			  = cells.replaceAll(removedCell3, "");
								    	}//** (j & i ! != 0) 아닌 경우 처리 
							  	  }//** Col만큼의 반복문이 끝난 상태
							  	}//** Row만큼의 반복문이 끝난 상태

							}else
								{
								 cells 				= TableTagConverter.get_VR_STR();
     							 J_init_idx4  = cells.indexOf("<CELL HPOSX=");
					  	 		J_init_lidx4 = cells.indexOf(" HPOSY", J_init_idx4+12);
							  	 J_init4 	  = cells.substring(J_init_idx4+12, J_init_lidx4);
							  	   	    
								 colNum	 	 = Integer.parseInt(J_init4)/DefaultWidth - 1;
					  	 	// Without span attributes, only the tag name changes to "<xxxx" and
					  	 	// the attributes stay, so the cell counts as claimed.
					  	 	newCell4 	 = ("<xxxx HPOSX="+ (colNum + 1)*DefaultWidth +" HPOSY="+ rowNum*DefaultHeight +" HWIDTH");
					  	 	
					  	 	cellPos4	 = cells.indexOf("<CELL HPOSX=" + (colNum + 1)*DefaultWidth + " HPOSY=" + rowNum*DefaultHeight);

					  			if( cellPos4   == -1 )
					  			  break;
					  	 
									spanEnd4   = cells.indexOf("HWIDTH", cellPos4);
									oldCell4   = cells.substring(cellPos4, spanEnd4+6);
									cells 		 = cells.replaceAll(oldCell4, newCell4);
								 }
								 
								 // Stores the updated grid so that the next td reads it back.
								 TTC.set_VR_STR("");
								 TTC.set_VR_STR(cells);
			  				 tdStart ++ ;
				
			  }//** INNER WHILE문끝난 상태.
			  
			  trStart++;
			  rowNum++;
		}//** OUTER WHILE문 끝난 상태.

			// Restores the tag name on every claimed cell.
			cells = cells.replaceAll("<xxxx", "<CELL");
			
			s.append(cells);
			return s.toString();
	}
	
  //** 기본 X, Y좌표 값
	public void setPOSX(int x)			{ POSX = x; 		}
	/**
	 * The setters are instance methods and the getters static, but both act on the same static
	 * fields.
	 */
	public static int getPOSX() 			{ return POSX; 	}

	public void setPOSY(int y)			{ POSY = y; 		}
	public static int getPOSY() 			{ return POSY; 	}

  //** 기본 X, Y좌표 값 초기화 메소드 1 (X값 초기화)
	public void value1(int Col)
	{
	  // Integer division: 3 columns give 5500 / 3 = 1833 and 6 give 10000 / 6 = 1666.
	  if (Col > 3)
			VALUE1 = (10000 / Col);
		else
			VALUE1 = (5500 / Col);
	}

  //** 기본 X, Y좌표 값 초기화 메소드 2 (Y값 초기화)
	public void value2()
	{
		// Every row gets this fixed height of 100.
		VALUE2 = (100);
	}

	
}
