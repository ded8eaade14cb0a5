/*
 * Servlet that, on a POST, opens a JDO persistence manager wrapped in MPersistenceManager and
 * begins its current transaction. It then calls updateMoumiDept and updateMoumiMuser on a new
 * GroupConinfoUp, in that order, and commits. On success it writes a script that shows a success
 * alert and redirects to the login top page. On any exception it writes a failure alert and a
 * script that goes back in history.
 */
package kr.co.valrolin.beans.batch;

import java.io.IOException;
import java.io.PrintWriter;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUpdate extends HttpServlet{
    
	private static final long serialVersionUID = 1L;
	private final static Logger LOG = LoggerFactory.getLogger(HttpUpdate.class);
	String assignInfo = "";


	public void doPost(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException
	{
		Transaction tx							= null;
		PrintWriter out = null;
		PersistenceManager pm 					= null;
		try {
			out = res.getWriter();
			pm = new MPersistenceManager(PMF.get().getPersistenceManager());
			tx = pm.currentTransaction();		
		    GroupConinfoUp et=new GroupConinfoUp();
		    tx.begin();
		    	et.updateMoumiDept();
		    	et.updateMoumiMuser();
		    	tx.commit();
		    out.println(ServletUtil.alert("Success Merge Update"));
	        String connURL = "location='/totsys/login/top.jsp';";
	        out.println(ServletUtil.getJavaScript(connURL));

		} catch (IOException ioex) {
			out.println(ServletUtil.alert("Fail Meger Update"));
			out.println(ServletUtil.getJavaScript("history.back();")); 			
			ioex.printStackTrace();
			return;
		} catch (Exception ex) {
			out.println(ServletUtil.alert("Fail Meger Update"));
			out.println(ServletUtil.getJavaScript("history.back();")); 
			ex.printStackTrace();
			return;
		} finally{			
			// The transaction is still active only when an exception stopped the try before commit
			// completed, so the rollback runs just on those failure paths.
			if(tx != null && tx.isActive()){
				tx.rollback();
			}
			if(pm != null){
				pm.close();
			}
		}
	}
}
