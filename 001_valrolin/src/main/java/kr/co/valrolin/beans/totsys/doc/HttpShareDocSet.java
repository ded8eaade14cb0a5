/*
 * Records which users a document is shared with, for a logged-in user, inside one JDO transaction.
 * doPost, which doGet also uses, reads comma-separated document ids and user ids and loads each
 * document's current share rows through ShareDocService. It soft-deletes all of them, then revives
 * or inserts one row per selected user, so the selected list replaces the previous one. After
 * commit it writes a script that shows a confirmation, may call a function on the opener window,
 * and closes the popup. On any exception it shows a failure alert instead, and the finally block
 * rolls back an open transaction and closes the manager.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.ShareDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.service.ShareDocService;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet implementation class HttpShareDocSet
 */
public class HttpShareDocSet extends HttpServlet {
	private static final Logger LOG = LoggerFactory.getLogger(HttpShareDocSet.class);
	private static final long serialVersionUID = 1L;
	private ResultSet rs = null;
    /**
     * @see HttpServlet#HttpServlet()
     */
    public HttpShareDocSet() {
        super();
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// GET requests take the same path as POST, so the share update also runs from a plain link
		// or query string.
		doPost(req, res);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */	
	@SuppressWarnings("unchecked")
    public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
        

		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
 
		// Without a login, only a script that sends the browser to the login page is written, and
		// nothing is read or changed.
		if (!HttpSSOLogin.isLogin(req)) {
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }
        String usID = HttpSSOLogin.getLoginID(req);
        String docID = MString.checkNull(req.getParameter("docID"));
        String sDocReportType = MString.checkNull(req.getParameter("docReportType"));

        String userIDs = Encoder.toJava(req.getParameter("userIDs"));
        String types = Encoder.toJava(req.getParameter("types"));
        String exeFlag = Encoder.toJava(req.getParameter("exeFlag"));
        String callbackFunc = Encoder.toJava(req.getParameter("callbackFunc"));


        Long lnShareDocid = null;
        Boolean blUserExist = false;

        // One manager and its transaction cover every document in the request, so a failure on any
        // document undoes the changes for all of them.
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());

        //  use transaction
        Transaction tx = pm.currentTransaction();


        try{
            tx.begin();     //  transaction start!


            /**
             * For each document, all existing ShareDoc rows are marked deleted (delYn "Y").
             * Selected users that already have a row get delYn "N" again;
             * the other selected users get a new ShareDoc row.
             */
            docID = docID.trim();
            if (docID != null && !"".equals(docID)) {

                String[] docIDList = docID.split(",");
                for (int x = 0; x < docIDList.length; x++) {

                    // look up existing shares of the document
                    ShareDocService shareDocSearch = new ShareDocService(pm);
                    // Each element of the returned list is read as an Object[] whose index 0 is
                    // the numeric ShareDoc id and index 1 the user id, and both loops below rely
                    // on that layout.
                    List tmpList = shareDocSearch.getSearchDocIdType("", docIDList[x], sDocReportType);


                    // mark existing shares deleted
                    if(tmpList != null){
                        for(int ii=0; ii < tmpList.size(); ii++){
                            Object[] objData = (Object[]) tmpList.get(ii);

                            ShareDoc shareDocDel = (ShareDoc)pm.getObjectById(ShareDoc.class, ((Number) objData[0]).longValue());
                            shareDocDel.setDelYn("Y");
                            pm.makePersistent(shareDocDel);
                        }
                    }


                    userIDs = userIDs.trim();
                    if (userIDs != null && !"".equals(userIDs)) {
                        String[] userIDList = userIDs.split(",");
                        // Worked example: if document 10 has rows (5, a) and (6, c) and userIDs is
                        // "a,b", row 5 goes back to N with the current user as regId, row 6 stays
                        // Y, and a new row is inserted for b.
                        for (int i = 0; i < userIDList.length; i++) {

                            // Both values are reset for each user so that a match from the
                            // previous user cannot carry over into this decision.
                            lnShareDocid = null;
                            blUserExist = false;

                            // delYn update or insert
                            if(tmpList != null){
                                for(int j=0; j < tmpList.size(); j++){
                                    Object[] objData = (Object[]) tmpList.get(j);

                                    // The scan does not stop at a match, so if several rows have
                                    // this user id, the last one in the list is the one reused.
                                    if(userIDList[i].equals(objData[1].toString())){
                                        lnShareDocid = ((Number) objData[0]).longValue();
                                        blUserExist = true;
                                    }
                                } 
                            }

                            if(blUserExist){
                                ShareDoc shareDocUpd = (ShareDoc)pm.getObjectById(ShareDoc.class, lnShareDocid);

                                shareDocUpd.setDelYn("N");
                                shareDocUpd.setRegId(usID);
                                pm.makePersistent(shareDocUpd);
                            } else {

                                ShareDoc shareDocIns = new ShareDoc();
                                shareDocIns.setDelYn("N");
                                shareDocIns.setDocId(MLong.parseLong(docIDList[x]));
                                shareDocIns.setDocReportType(sDocReportType);
                                shareDocIns.setRegId(usID);
                                shareDocIns.setUserId(userIDList[i]);

                                pm.makePersistent(shareDocIns);
                            }
                        }
                    }
                }
            }

            // Output is written only after commit returns, so the confirmation alert does not
            // appear when the save throws.
            tx.commit();
            out.println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.selectShareUserInclude") + "\")</script>");
            // The opener call is written only when exeFlag is list and the callback is a dotted
            // identifier, optionally followed by one parenthesised argument list of word
            // characters, quotes, commas, dots and spaces; reload() or list.refresh('a') passes,
            // while anything containing a semicolon does not.
            if(exeFlag != null && "list".equals(exeFlag)
                    && callbackFunc != null && callbackFunc.matches("[\\w$.]+(\\([\\w$.,' \"]*\\))?")) {
                out.println("<script> opener."+callbackFunc+"; </script>");
            }
            out.println("<script> window.close(); </script>");

		} catch (Exception e) {
			LOG.error("HttpShareDocSet.doPost() share save failed", e);
			out.println("<script> alert(\"" 
				    + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.user")
                    + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.share")+" "
                    + MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail") +"\")</script>");



			String callbackFunc2 = "<script> window.close(); </script>";
			// validation filter02
			callbackFunc2 = callbackFunc2.replaceAll("&", "");
			callbackFunc2 = callbackFunc2.replaceAll(",", "");


			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpRecogSet.doPost() filtered_callbackFunc2={}, Not Test", callbackFunc2);
			out.println(callbackFunc2);


		} finally {
		 	// Rollback is reached only when commit did not complete, as after an exception; the
		 	// manager is closed on every path.
		 	if (tx.isActive()) {
		 		tx.rollback();
		 	}
		    pm.close();
		}

	}
}
