/*
 * Custom JSP tag that writes a breadcrumb trail for the current request URL into the page and
 * skips the tag body. The trail items come from DefaultMenu.getPath and are joined by a small
 * separator. A document name from the same menu object is appended when it is not empty.
 */
package kr.co.valrolin.beans.totsys.menu;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import kr.co.valrolin.moumi.MoumiConfig;

/**
 * 메뉴 목록 태그
 * 
 * @see javax.servlet.jsp.tagext.TagSupport
 */
public class TrailMenuTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	
	public int doStartTag() throws JspException {
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
		JspWriter out = pageContext.getOut();
		DefaultMenu menu = new DefaultMenu(req);
		StringBuilder sb = new StringBuilder();		
		try {
			URL url = new URL(req.getRequestURL().toString());
			for (MenuBean menuBean : menu.getPath(url)) {
				
				// The separator is added only once something has been written, so it never comes
				// before the first item.
				if (sb.toString().length() != 0) sb.append("<font size='2'> > </font>");
				sb.append("<font size='3' face='굴림'>");
				sb.append(menuBean.getMenuName());
				sb.append("</font>");
			}
			if (!menu.getDocName().equals("")) {
				sb.append("<font size='2' face='굴림'>"); 
				sb.append("  / "+MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc")+ 
						   MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.name")+" :" + menu.getDocName());
				sb.append("</font>");
			}
			out.print(sb.toString());
		} catch (IOException ioe) {
			throw new JspException("I/O Error : " + ioe.getMessage());
		}
		return SKIP_BODY;
	}
}
