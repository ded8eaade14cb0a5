/*
 * Reads a multipart upload, stores the cleaned form HTML in the session as "docForm" and then
 * sends back a page that forwards docID to a configuration JSP. The isAdmin parameter chooses that
 * JSP. The form HTML is taken from the docFCM parameter; occurrences of a message-bundle string
 * are replaced with an empty 700-wide table before the pre tags are handled. The written page
 * submits itself on load, so the browser posts docID on to the chosen JSP, which finds the form in
 * the session.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.io.MultipartRequest;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.CallbackHandler;

public class HttpReFormReader2 extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Computed once when the servlet instance is created; MultipartRequest stores uploaded files
	 * under this path.
	 */
	String savePath = MoumiConfig.getTotPerTmp().getPath();

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType("text/html;charset=euc-kr");

		PrintWriter out = response.getWriter();

		// Passing true creates a session when none exists, because docForm must be kept there for
		// the next page.
		HttpSession session = request.getSession(true);



		try{

			MultipartRequest multi = new
					MultipartRequest(request,savePath);

		String docID = multi.getParameter("docID");
		String isAdmin = multi.getParameter("isAdmin");

		// This is the default target: "admin" picks the sysadm page, "form" picks the reform page,
		// and null or any other value keeps the default.
		String action = "/totsys/totper/mydocbox/prssbox/doc_form_config2.jsp";

				if(isAdmin != null){
					if(isAdmin.equals("admin")){
						action = "/totsys/sysadm/prssbox/doc_form_config2.jsp";
					}else if(isAdmin.equals("form")){
						action = "/totsys/totper/mydocbox/formbox/doc_reform_config2.jsp";
					}
				}

				String docForm = multi.getParameter("docFCM");

				// replaceAll reads the bundle string as a regular expression; a missing docFCM
				// fails here and is rethrown as a ServletException.
				docForm = docForm.replaceAll(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.inputWindow"),"<table width=700 border=0><tr><td width='100%'></td></tr></table>");
				docForm = CallbackHandler.getCutPreTag(docForm);
				session.setAttribute("docForm",docForm);

				StringBuffer strbuf = new StringBuffer();

				strbuf.append("<html>");
				// The onload handler submits copyform at once, so the user never sees this page.
				strbuf.append("<body topmargin=0 leftmargin=0 onload=\"document.copyform.submit();\">\n");
				strbuf.append("<form name='copyform' method='POST' action='");
				strbuf.append(action);
				strbuf.append("'>\n");
				strbuf.append("\t\t<input type=hidden name =\"docID\" value=\"");
				strbuf.append(escapeAttribute(docID));
				strbuf.append("\">\n");
				strbuf.append("</body>\n");
				strbuf.append("</html>");

				out.println(strbuf.toString());

		} 	 catch(IOException ioex){
			ioex.printStackTrace();
			throw ioex;
		}catch (Exception ex){
			ex.printStackTrace();
			throw new ServletException(ex);
		}


	}

	// Escapes a value for use inside a quoted HTML attribute; null is passed through.
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// "&" is replaced first so the entities added later are not escaped twice; for example `"`
		// becomes `&quot;` and not `&amp;quot;`.
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}


}
