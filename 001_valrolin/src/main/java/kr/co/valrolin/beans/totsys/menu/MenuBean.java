/*
 * Holds a menu URL together with its display name, and looks the name up in the shared message
 * bundle when only a URL is given. The request-based constructors build an absolute http URL from
 * the server name and port, then hand it to the URL constructors, so name lookup always follows
 * the same rules. The one-argument URL constructor first tries a fixed list of path and query
 * matches. If none matches, it uses a key derived from the path, and it falls back to the bare
 * file name when the bundle has no such key.
 */
package kr.co.valrolin.beans.totsys.menu;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 메뉴의 Path 저장
 * @see java.lang.Object
 */
public class MenuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(MenuBean.class);
	private URL url = null;
	private String menuName = null;
	public MenuBean(HttpServletRequest req, String path) throws MalformedURLException {
		this(new URL(new URL("http://" + req.getServerName() + ":" + req.getServerPort()), path));
	}
	public MenuBean(HttpServletRequest req, String path, String menuName) throws MalformedURLException {
		// Builds the same URL as the two-argument form, but the given name is stored as is and no
		// bundle lookup happens.
		this(new URL(new URL("http://" + req.getServerName() + ":" + req.getServerPort()), path), menuName);
	}
	public MenuBean(URL url) {
		setUrl(url);
		try {
			// Branches are tried top to bottom and each one needs a non-null query, so a listed
			// page opened without any query string skips every branch and gets the derived key
			// below; the query tests are substring matches, e.g. "docType=END" on
			// prssbox/doc_list.jsp picks the complete-box name.
			if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/prssbox/doc_list.jsp") && url.getQuery().contains("docType=END")) {
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.statistics.complete.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/regbox/doc_regist.jsp")) {
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.create"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/formbox/doc_list.jsp")) {
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.manage.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/prssbox/doc_list.jsp") && url.getQuery().contains("docType=REG")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.temp.prss.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/prssbox/doc_list.jsp") && url.getQuery().contains("docType=PRSS")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.prss.status"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/totper/mydocbox/prssbox/doc_list.jsp") && url.getQuery().contains("docType=CANCEL")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.end"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/compbox/report_list.jsp") && url.getQuery().contains("reportType=END")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.submit.complete.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/endbox/report_list.jsp") && url.getQuery().contains("reportType=END")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.submit.complete.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/endbox/report_view.jsp") && url.getQuery().contains("reportType=END")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.submit.complete.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/login/envsetting/group/group_setup.jsp")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.userGroup"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/approve/report_list.jsp") && url.getQuery().contains("reportType=READY")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.approve.submit.prss"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/subtempbox/report_list.jsp") && url.getQuery().contains("reportType=READY")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.doc.subtemp.prss.box"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/approve/report_list.jsp") && url.getQuery().contains("reportType=COMPLETE")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.approve.submit.complete"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/approve/report_view.jsp") && url.getQuery().contains("reportType=READY")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.approve.submit.prss"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/repoper/mydocbox/approve/report_view.jsp") && url.getQuery().contains("reportType=COMPLETE")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.report.approve.submit.complete"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/sysadm/board/board_list.jsp") && url.getQuery().contains("boardGroupID=ID_PDS")) {			
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.board.pds"));
			} else if (url.getQuery() != null && url.getPath().equals("/totsys/common/inc/statistics/statistics.jsp")) {			
				// Only this branch adds a fixed suffix after the bundle text.
				setMenuName(MoumiConfig.getMessageBundle().getString("moumi.message.menu.statistics")+"(집계.제출)");
			} else {
				// Derived key: for "/totsys/foo/bar.jsp" the leading slash becomes
				// "moumi/message/", dots become underscores, then slashes become dots, giving
				// "moumi.message.totsys.foo.bar_jsp"; dots are replaced before slashes so that the
				// separators added last are not turned into underscores.
				setMenuName(MoumiConfig.getMessageBundle().getString(url.getPath().replaceAll("^/", "moumi/message/").replaceAll("\\.", "_").replaceAll("/", ".")));
			}
			
		} catch(MissingResourceException mre) {
			// A missing key from any branch lands here, the explicit ones included; the name
			// becomes the last path segment, e.g. "bar.jsp", while the log line always shows the
			// derived key rather than the explicit key that failed.
			setMenuName(this.url.getPath().substring(this.url.getPath().lastIndexOf('/') + 1));
			LOG.error("{} is not defined in moumi_message.properties file", url.getPath().replaceAll("^/", "moumi/message/").replaceAll("\\.", "_").replaceAll("/", "."));
		}
	}
	/**
	 * Stores both values directly with no lookup; a null name is kept and later returned by
	 * getMenuName and toString.
	 */
	public MenuBean(URL url, String menuName) {
		setUrl(url);
		setMenuName(menuName);
	}
	public void setUrl(URL url) {
		this.url = url;
	}
	public URL getUrl() {
		return url;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuName() {
		return menuName;
	}

	/**
	 * Returns the menu name, so a bean printed in a JSP or joined into a string shows its name
	 * rather than its URL.
	 */
	public String toString() {
		return getMenuName();
	}
}
