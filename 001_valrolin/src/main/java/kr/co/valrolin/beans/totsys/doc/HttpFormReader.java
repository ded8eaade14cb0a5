/*
 * Reads a multipart form post describing a document being set up, normalizes its fields, and
 * answers with an HTML page whose form submits itself on load to a form-configuration JSP, passing
 * the fields on as hidden inputs. Each string field goes through escapeAttribute or URL encoding
 * before it is placed inside a double-quoted attribute value. The append type picks one of two
 * paths: copy, file and system take the form markup from the request and compare it with the
 * markup held in the session, while reuse loads it from a stored TotDoc or from the request. Both
 * paths leave the cleaned markup in the session under docForm, and notify text also carries over
 * between requests through the session. Any exception is logged and, if nothing has been sent yet,
 * turned into a 500.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocAppendType;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.lang.StringConverter;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.report.MReport;
import kr.co.valrolin.text.html.CallbackHandler;
import kr.co.valrolin.text.html.TagFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFormReader extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpFormReader.class);
	/**
	 * Directory handed to MultipartRequest; evaluated once when the servlet instance is created,
	 * not per request.
	 */
	private String savePath = MoumiConfig.getTotPerTmp().getPath();

	/**
	 * Escapes the five HTML-special characters so the value can sit inside a quoted attribute;
	 * null passes through, and StringBuilder.append then writes the text null. Ampersand is
	 * replaced first: done last, the &quot; produced for a quote would become &amp;quot;. Example:
	 * a"<b becomes a&quot;&lt;b.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// GET runs the same code as POST, so both produce the same self-submitting page.
		this.doPost(req, res);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Content type and charset must be set before getWriter, because the writer's encoding is
		// fixed when it is obtained; the page is therefore written in EUC-KR.
		response.setContentType("text/html;charset=euc-kr");
		PrintWriter out = response.getWriter();
		
		
		// true creates a session when none exists, since notify and docForm are kept across
		// requests there.
		HttpSession session = request.getSession(true);


	
		try {
			// Parses the multipart body once; every field below is read from multi.
			MultipartRequest multi = new MultipartRequest(request, savePath);
			// A missing appendType falls back to COPY's name; an unknown name makes valueOf throw
			// IllegalArgumentException, which ends in the 500 below.
			TotDocAppendType appendType = TotDocAppendType.valueOf(MString.checkNull(multi.getParameter("appendType"), TotDocAppendType.COPY.toString()));
			// Free-text fields such as names are URL-encoded in UTF-8 rather than escaped, so
			// quotes and angle brackets cannot survive into the attribute; for example a b&c is
			// forwarded as a+b%26c.
			String docName = 		URLEncoder.encode(MString.checkNull(multi.getParameter("docName")),"UTF-8");
			String execNum		= 	escapeAttribute(MString.checkNull(multi.getParameter("execNum")));
			String execDate		= 	escapeAttribute(MString.checkNull(multi.getParameter("execDate")));
			String accAuth		= 	escapeAttribute(MString.checkNull(multi.getParameter("accAuth")));
			
			String deptIDs        = escapeAttribute(MString.checkNull(multi.getParameter("deptIDs")));
			String deptNames      = URLEncoder.encode(MString.checkNull(multi.getParameter("deptNames")),"UTF-8");
			String deptTypes      = escapeAttribute(MString.checkNull(multi.getParameter("deptTypes")));
			String deptCount      = escapeAttribute(MString.checkNull(multi.getParameter("deptCount")));
			
			String handyName	= escapeAttribute(MString.checkNull(multi.getParameter("handyName")));
			
			String totRange		= escapeAttribute(MString.checkNull(multi.getParameter("totRange")));
			
			String userIDs        = escapeAttribute(MString.checkNull(multi.getParameter("userIDs")));
			String userNames      = URLEncoder.encode(MString.checkNull(multi.getParameter("userNames")),"UTF-8");
			String userCount      = escapeAttribute(MString.checkNull(multi.getParameter("userCount")));
			
			// null is the fallback; a null id later makes the reuse path take copyForm from the
			// request instead of loading a stored document.
			Long reuseDocID   =  MLong.parseLong(multi.getParameter("reuseDocID"), null);
			int docGroupID	  =	  MInteger.parseInt(multi.getParameter("docGroupID"));
			
			String isFromFormBox = escapeAttribute(MString.checkNull(multi.getParameter("isFromFormBox")));
		    String title; //"("문서이름")입력을 축약한것"
			
			//////////////////////첨부파일 관련////////////////////////
			int fileCount		=  MInteger.parseInt(multi.getParameter("fileCount"));
			String usrFilenames =  URLEncoder.encode(MString.checkNull(multi.getParameter("usrFilenames")),"UTF-8");
			String svrFilenames =  URLEncoder.encode(MString.checkNull(multi.getParameter("svrFilenames")),"UTF-8");
			// Read from the fileInfos parameter but forwarded under the name fileInfoList.
			String fileInfoList =  escapeAttribute(MString.checkNull(multi.getParameter("fileInfos")));
			
			// Built from the URL-encoded docName plus five message-bundle strings, so a missing
			// key makes getString throw MissingResourceException and the request ends in a 500.
			title=docName + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.input") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.trick") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.and") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.relation") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.doc");
			
			title = TagFilter.convertMeta(title);			
			////////////////////////notify 정보
			String notify    =	MString.checkNull(multi.getParameter("notify"));
			
			// A notify value in this request is cleaned and stored in the session; when the
			// request has none, the session check below supplies the earlier one, so a notify
			// carries over to later requests in the same session.
			if(!MString.isNull(notify)){
				notify = CallbackHandler.getCutPreTag(notify);			
				notify = TagFilter.convertSingle(notify);
				session.setAttribute("notify", notify);
			}
			
			//session 일치.
			if(!MString.isNull((String)session.getAttribute("notify"))){
				notify=(String)session.getAttribute("notify");
			}
			// Table-definition fields, forwarded only by the copy path and only while check stays
			// true.
			String tableDefines 	=	escapeAttribute(MString.checkNull(multi.getParameter("tableDefines")));
			String itemNames		=	URLEncoder.encode(MString.checkNull(multi.getParameter("itemNames")),"UTF-8");
			String tableNums		=	URLEncoder.encode(MString.checkNull(multi.getParameter("tableNums")),"UTF-8");
			String colNums		=	URLEncoder.encode(MString.checkNull(multi.getParameter("colNums")),"UTF-8");
			String rowNums		=	URLEncoder.encode(MString.checkNull(multi.getParameter("rowNums")),"UTF-8");
			String itemSizes		=	URLEncoder.encode(MString.checkNull(multi.getParameter("itemSizes")),"UTF-8");
			String itemDescs		=	URLEncoder.encode(MString.checkNull(multi.getParameter("itemDescs")),"UTF-8");
			String itemExprs		=	URLEncoder.encode(MString.checkNull(multi.getParameter("itemExprs")),"UTF-8");
			String itemTypes		=	URLEncoder.encode(MString.checkNull(multi.getParameter("itemTypes")),"UTF-8");
			
			// backDash is forwarded together with the table fields and under the same condition.
			String backDash = escapeAttribute(MString.checkNull(multi.getParameter("backDash")));
			
			String copyForm = null;
			String sessionForm = null;
			// Starts true so that, in the copy path, a session with no stored form forwards every
			// table field; the reuse path never reads it.
			boolean check = true;
			// docGroupID 1 targets the form-box configuration page; any other value, including one
			// parsed from a missing parameter, keeps the registration-box page.
			String action = "/totsys/totper/mydocbox/regbox/doc_form_config.jsp";
			if(docGroupID == 1) {
				action = "/totsys/totper/mydocbox/formbox/doc_form_config.jsp";
			}
			//최종적으로 이 페이지는 doc_form_config.jsp로 이동한다.
			if(appendType == TotDocAppendType.COPY || appendType == TotDocAppendType.FILE || appendType == TotDocAppendType.SYSTEM) {
				
				// copyForm must be present here: if it is absent, replaceAll throws a
				// NullPointerException and the catch answers with a 500.
				copyForm = multi.getParameter("copyForm");
				
				// Each quoted DataInput token is swapped for an empty 700-pixel table; the pattern
				// contains no regex metacharacters, so replaceAll matches it literally.
				copyForm = copyForm.replaceAll("\"DataInput\"", "<table width=700 border=0><tr><td width='100%'></td></tr></table>");
				copyForm = CallbackHandler.getCutPreTag(copyForm);
				
				
				
				copyForm= TagFilter.convertSingle(copyForm);
								
				//가비지 제거.
				copyForm = StringConverter.toOneLine(copyForm);
				copyForm = TagFilter.removeGarbageElements(copyForm);
				
				// The stored form is compared before it is overwritten just below; comparing
				// afterwards would test the new form against itself. An empty or absent stored
				// form counts as a match.
				if(!"".equals(session.getAttribute("docForm")) && (String)session.getAttribute("docForm") != null){
					
					sessionForm = (String)session.getAttribute("docForm");
					
					// A false result drops backDash and every table and item field from the
					// generated page.
					check = MReport.geteExtractTable(copyForm,sessionForm);
					
				}else{
				check = true;
				}

				// Overwritten even when the comparison failed, so the next copy request is
				// compared against this form.
				session.setAttribute("docForm", copyForm);

				StringBuilder strbuf = new StringBuilder();
				strbuf.append("<html>");
				// The onload handler submits the form as soon as the page loads, so the browser
				// moves straight on to the action page by POST.
				strbuf.append("<body topmargin=0 leftmargin=0 onload=\"document.copyform.submit();\">\n");
				// action comes only from the two constants above, so it is appended without
				// escaping.
				strbuf.append("<form name='copyform' method='POST' action='");
				strbuf.append(action);
				strbuf.append("'>\n");
				strbuf.append("		<input type=hidden name =\"docName\" value=\"");
				strbuf.append(docName);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"execNum\" value=\"");
				strbuf.append(execNum);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"execDate\" value=\"");
				strbuf.append(execDate);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"appendType\" value=\"");
				// The enum's toString gives the constant name, the same form valueOf accepts
				// above.
				strbuf.append(appendType);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"accAuth\" value=\"");
				strbuf.append(accAuth);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"deptIDs\" value=\"");
				strbuf.append(deptIDs);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"deptNames\" value=\"");
				strbuf.append(deptNames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"deptTypes\" value=\"");
				strbuf.append(deptTypes);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"deptCount\" value=\"");
				strbuf.append(deptCount);
				strbuf.append("\">\n");
				
			    strbuf.append("		<input type=hidden name =\"userIDs\" value=\"");
				strbuf.append(userIDs);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"userNames\" value=\"");
				strbuf.append(userNames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"userCount\" value=\"");
				strbuf.append(userCount);
				strbuf.append("\">\n");
			
				
				// docGroupID and fileCount are ints, so they need no escaping.
				strbuf.append("		<input type=hidden name =\"docGroupID\" value=\"");
				strbuf.append(docGroupID);
				strbuf.append("\">\n");
				
				strbuf.append("         <input type=hidden name =\"handyName\" value=\"");
				strbuf.append(handyName);
				strbuf.append("\">\n");
				
				strbuf.append("         <input type=hidden name =\"totRange\" value=\"");
				strbuf.append(totRange);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"isFromFormBox\" value=\"");
				strbuf.append(isFromFormBox);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"title\" value=\"");
				strbuf.append(title);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"fileCount\" value=\"");
				strbuf.append(fileCount);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"usrFilenames\" value=\"");
				strbuf.append(usrFilenames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"svrFilenames\" value=\"");
				strbuf.append(svrFilenames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"fileInfoList\" value=\"");
				strbuf.append(fileInfoList);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"java\" value=\"1\">\n");
				// 표 정의는 세션의 양식과 맞을 때만 전달한다.
				if(check){
				strbuf.append("		<input type=hidden name =\"backDash\" value=\"");
				strbuf.append(backDash);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"tableDefines\" value=\"");
				strbuf.append(tableDefines);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"itemNames\" value=\"");
				strbuf.append(itemNames);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"tableNums\" value=\"");
				strbuf.append(tableNums);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"colNums\" value=\"");
				strbuf.append(colNums);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"rowNums\" value=\"");
				strbuf.append(rowNums);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"itemSizes\" value=\"");
				strbuf.append(itemSizes);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"itemDescs\" value=\"");
				strbuf.append(itemDescs);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"itemExprs\" value=\"");
				strbuf.append(itemExprs);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"itemTypes\" value=\"");
				strbuf.append(itemTypes);
				strbuf.append("\">\n");
				}
			
				strbuf.append("</form>\n");
				strbuf.append("</body>\n");
				strbuf.append("</html>");
		
				// The page is written only after it is fully built, so an exception before this
				// point leaves the response uncommitted and the catch can still send a 500.
				out.println(strbuf.toString());
				
				
			} else if(appendType == TotDocAppendType.REUSE) {//end copy,file,system
			
				if(reuseDocID != null) {
					// A new persistence manager per request, closed in the finally even when
					// getObjectById throws for an unknown id; JDO reports that case with an
					// exception, which ends in the 500.
					PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager()) ;
					String form;
					try {
						TotDoc doc = pm.getObjectById(TotDoc.class, reuseDocID);
						// The form is read while pm is still open, before the finally closes it.
						form = doc.getForm();
						
					} finally {
						pm.close();     
					}
					copyForm = form;
				} else {
					copyForm = multi.getParameter("copyForm");
					
				}
				
				// Cleaning order differs from the copy path: garbage removal first, then the
				// bundle text replacement, then the pre-tag cut, with no single-tag conversion or
				// one-line folding.
				copyForm = TagFilter.removeGarbageElements(copyForm);			
				
				// String.replace matches literally, swapping each occurrence of the bundle's
				// inputWindow text for the empty 700-pixel table.
				copyForm = copyForm.replace(
						MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.inputWindow"),
						"<table width=700 border=0><tr><td width='100%'></td></tr></table>");
				copyForm = CallbackHandler.getCutPreTag(copyForm);
				// Stored without comparing to the previous form; a later copy request in this
				// session is compared against it.
				session.setAttribute("docForm", copyForm);		
				StringBuilder strbuf = new StringBuilder();
				strbuf.append("<html>");
				strbuf.append("	<body topmargin=0 leftmargin=0 onload=\"document.oldform.submit();\">\n");
				strbuf.append("<form name='oldform' method='POST' action='"+action+"'>\n");
				strbuf.append("		<input type=hidden name =\"docName\" value=\"");
				strbuf.append(docName);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"execNum\" value=\"");
				strbuf.append(execNum);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"execDate\" value=\"");
				strbuf.append(execDate);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"appendType\" value=\"");
				strbuf.append(appendType);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"accAuth\" value=\"");
				strbuf.append(accAuth);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"deptIDs\" value=\"");
				strbuf.append(deptIDs);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"deptNames\" value=\"");
				strbuf.append(deptNames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"deptTypes\" value=\"");
				strbuf.append(deptTypes);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"deptCount\" value=\"");
				strbuf.append(deptCount);
				strbuf.append("\">\n");
				
			    strbuf.append("		<input type=hidden name =\"userIDs\" value=\"");
				strbuf.append(userIDs);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"userNames\" value=\"");
				strbuf.append(userNames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"userCount\" value=\"");
				strbuf.append(userCount);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"docGroupID\" value=\"");
				strbuf.append(docGroupID);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"isFromFormBox\" value=\"");
				strbuf.append(isFromFormBox);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"title\" value=\"");
				strbuf.append(title);
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"fileCount\" value=\"");
				strbuf.append(fileCount);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"usrFilenames\" value=\"");
				strbuf.append(usrFilenames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"svrFilenames\" value=\"");
				strbuf.append(svrFilenames);
				strbuf.append("\">\n");
				strbuf.append("		<input type=hidden name =\"fileInfoList\" value=\"");
				strbuf.append(fileInfoList);
				strbuf.append("\">\n");
				
				// Only this path forwards notify, and since notify was not escaped when read, it
				// is escaped here.
				strbuf.append("		<input type=hidden name =\"notify\" value=\"");
				strbuf.append(escapeAttribute(notify));
				strbuf.append("\">\n");
				
				strbuf.append("		<input type=hidden name =\"reuseDocID\" value=\"");
				// reuseDocID is a Long, so when it is null the text null is written.
				strbuf.append(reuseDocID);
				strbuf.append("\">\n");
				
				strbuf.append("         <input type=hidden name =\"handyName\" value=\"");
				strbuf.append(handyName);
				strbuf.append("\">\n");
				
				strbuf.append("         <input type=hidden name =\"totRange\" value=\"");
				strbuf.append(totRange);
				strbuf.append("\">\n");

				strbuf.append("		<input type=hidden name =\"java\" value=\"1\">\n");
				strbuf.append(
						"		</form>\n" +
				     	"	</body>\n" +
				     	"</html>\n"
				);
		
				out.println(strbuf.toString());
			
			}//end reuse.
			
		} catch (IOException ioex) {
			LOG.error("form read failed", ioex);
			// sendError is tried only while the response is uncommitted, because it throws
			// IllegalStateException once output has been sent.
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			
		} catch (Exception ex) {
			LOG.error("form read failed", ex);
			if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	
	}
}
