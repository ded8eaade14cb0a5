/*
 * Assigns recipients to a document, or approvers to a report, from a popup request, then shows an
 * alert and closes the window. doPost picks the target by usedType: "RECOG" loads a report by
 * reportID, and any other value loads a document by docID. reportUpdate expands the submitted list
 * of users, groups and departments, then either hands the departments to ReportUpdate2 or replaces
 * the report's approver rows. All of this runs in one transaction, which is flushed and
 * post-committed through the ObjectManager before it commits.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.Repoadm;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.report.ReportUpdate2;
import kr.co.valrolin.beans.user.GroupView;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDeptSet extends HttpServlet {
	private static final Logger LOG = LoggerFactory.getLogger(HttpDeptSet.class);
	private static final long serialVersionUID = 1L;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
	{
        // GET requests are handled exactly like POST requests.
        doPost(req, res);
    }

    /**
	 * doPost 
	 * 문서의 부서/사용자 지정 또는 보고서의 결재자 지정을 처리한다.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
    {
		// 서블릿의 속성을 설정
        res.setContentType("text/html;charset=euc-kr");

		// 출력 스트림을 얻는다.
		PrintWriter out = res.getWriter();
		// 세션정보가 유효한지 판단한다.
        if (!HttpSSOLogin.isLogin(req))
        {
            String connURL = "location='/totsys/login/login.jsp';";
			// 스크립트를 전달
        	out.println(ServletUtil.getJavaScript(connURL));
        	return;
        }
		
		// Only one of docID and reportID is used, depending on usedType.
		Long docID = MLong.parseLong(req.getParameter("docID"));
		Long reportID = MLong.parseLong(req.getParameter("reportID"));
		String usedType = MString.checkNull(req.getParameter("usedType"));
        String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));
        String types = Encoder.toJava(req.getParameter("types"));
        
        TotReport totReport = null;
        TotDoc totDoc = null; 
        
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
	    Transaction tx = pm.currentTransaction();
	    // The ObjectManager is taken from this transaction so that doPost can call flush and
	    // postCommit on it directly.
	    ObjectManager om = ((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();
        
	    try
	    {
    	    tx.begin();
            
    	    if ( "RECOG".equals(usedType) )
    	    {
	        	// The target that is not chosen is passed to reportUpdate as null.
	        	totReport = (TotReport) pm.getObjectById(TotReport.class, reportID);	
	        	reportUpdate(pm, totDoc, totReport, deptIDs, types, usedType);
    	    }
            else
            {
	    		totDoc = (TotDoc) pm.getObjectById(TotDoc.class, docID);	
			    reportUpdate(pm, totDoc, totReport, deptIDs, types, usedType);
            }
            // the changes are written first: the post-commit step drops what is not yet flushed
            om.flush();
            om.postCommit();
			tx.commit();
			// The document case alerts and closes the popup. The RECOG case also reloads the
			// opener page before it closes.
			if (!"RECOG".equals(usedType))
			{
				out.println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.deptUserSuccess") +
				"\")</script>");
				out.println("<script> window.close(); </script>");
			}
			else
			{
				out.println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.recogSuccess") + 
				"\")</script>");
                out.println("<script> opener.location.reload(); </script>");
				out.println("<script> window.close(); </script>");
			}
            
        }
        catch(Exception e)
        {
        	LOG.error("dept/user set failed", e);
   			// The failure message is also chosen by usedType, and finally rolls back the
   			// transaction that is still active.
   			if (!"RECOG".equals(usedType))
   			{
				out.println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.deptUserFail") + 
				"\")</script>");
				out.println("<script> window.close(); </script>");
   			}
   			else
   			{
				out.println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.recogFile") + 
				"\")</script>");
				out.println("<script> window.close(); </script>");
   			}
        }
        finally
        {
	        if (tx.isActive())
	        {
	            tx.rollback();
	        }
	        pm.close();
	    }
        
    }
    
    /**
     * Expands deptIDs and types the same way the registration servlet builds its routing list,
     * then applies the result to the document or to the report.
     */
    private void reportUpdate(PersistenceManager pm, TotDoc totDoc, TotReport totReport, String deptIDs, String types, String usedType) throws Exception 
    {
		// The call throws only when both strings are empty. If just one of them is empty, the
		// split and the loop still run.
		if (MString.isNull(deptIDs) && MString.isNull(types))
		{
			throw new RuntimeException("deptIDs is null or types is null.");
		}
		else
		{	
			// The lists are paired by index and bounded by typeList's length, so each ID needs a
			// type at the same position.
			String[] deptIDList = deptIDs.split(",");
	        String[] typeList = types.split(",");
	        
	        int a = 0;
	        int all = typeList.length;

	        // 그룹이면 그룹멤버 or 부서원 아이디 불러와서 쿼리하기
	        StringBuilder dts = new StringBuilder();
	        StringBuilder uss = new StringBuilder();
	        String userIDs = "";
	        for ( a=0 ; a<all ; a++ )
	        {
		        	if ( typeList[a].equals("user") )
		        	{
		        		if ( uss.toString().length() == 0 )
		          		{
		        			uss.append(deptIDList[a]);
		        		}
		        		else if ( !("," + uss.toString() + ",").contains("," + deptIDList[a] + ",") ) 
		        		{
		        			uss.append(",");
		        			uss.append(deptIDList[a]);
		        		}
		        	}
	        		else if ( typeList[a].equals("group") )
	        		{
		        		if ( new GroupView().getUserUserDeptUserID(deptIDList[a]) != "" )
		        		{
		        			for (String memberID : new GroupView().getUserUserDeptUserID(deptIDList[a]).split(",")) {
		        				if ( uss.toString().length() == 0 ) 
		        				{
		        					uss.append(memberID);
		        				}
		        				else if ( !("," + uss.toString() + ",").contains("," + memberID + ",") )
		        				{
		        					uss.append(",");
		        					uss.append(memberID);
		        				}
		        			}
		        		}
		        		if ( new GroupView().getUserDeptDeptID(deptIDList[a]) != "" )
		        		{
		        			for (String memberID : new GroupView().getUserDeptDeptID(deptIDList[a]).split(",")) {
		        				if ( dts.toString().length() == 0 )
		        				{
		        					dts.append(memberID);
		        				}
		        				else if ( !("," + dts.toString() + ",").contains("," + memberID + ",") )
		        				{
		    	        			dts.append(",");
		    	        			dts.append(memberID);
		        				}
		        			}
		        		}
		        	}
		        	else
		        	{
			        	if ( dts.toString().length() == 0 )
			        	{
			        		dts.append(deptIDList[a]);
			        	}
			    		else if ( !("," + dts.toString() + ",").contains("," + deptIDList[a] + ",") )
			    		{
			        		dts.append(",");
			        		dts.append(deptIDList[a]);
			    		}
		        	}
	        }
	       	deptIDs = dts.toString();
	       	userIDs = uss.toString();
			
	       	// 넘어온 부서 아이디를 string array 에 담는다.
	        String stringDeptIDArray[] = deptIDs.split(",");
	        String[] longDeptIDArray = new String[stringDeptIDArray.length];
	        System.arraycopy(stringDeptIDArray, 0, longDeptIDArray, 0, stringDeptIDArray.length);
		
			int succNum = 0;
			
			if (!"RECOG".equals(usedType))
			{
				// The document path passes only the expanded department array to
				// ReportUpdate2.deptUserUpdate.
				succNum = new ReportUpdate2().deptUserUpdate(pm, totDoc, longDeptIDArray);
			}
			else
			{
				Repoadm repoadm = null;
	    		// The existing approver rows are read as detached copies, and only their IDs are
	    		// used later to fetch and delete the managed rows.
	    		List<Repoadm> repoadms =(List<Repoadm>) pm.detachCopyAll(totReport.getRepoadms());
	    		
    			// split always returns at least one element, so an empty userIDs reaches the loop
    			// as a single empty entry.
    			String[] userIDList = userIDs.split(",");			
    			if ( userIDList != null )
    			{
	        		for(int i=0; i<userIDList.length; i++)
	        		{
	        			// Each entry must contain "/", and only the part before it is the user
	        			// key, for example "u01/x" gives "u01". Without "/", substring throws and
	        			// the transaction rolls back.
	        			MUser user = (MUser) pm.getObjectById(MUser.class,  userIDList[i].substring(0, userIDList[i].indexOf("/")));

	        			if(i==0){
	        				// On the first pass repoadm is still null, so the report's current
	        				// approver is cleared before the old rows are deleted.
	        				totReport.setCurrentRepoadm(repoadm);

	        				if(repoadms != null){
	        		    		for (int j=0; j<repoadms.size(); j++)
	        					{
	        		    			LOG.debug("deleteID - {}", repoadms.get(j).getId());
	        						Repoadm repoadm_delete = (Repoadm) pm.getObjectById(Repoadm.class,  repoadms.get(j).getId());
	        						pm.deletePersistent(repoadm_delete);
	        					}
	        				}
	        			}
	        			
	        			repoadm = new Repoadm();
	        			repoadm.setRecogUser(user);
	        			repoadm.setTotReport(totReport);
	        			// recogNum holds each approver's 0-based position in the expanded list, so
	        			// the order in which the IDs are submitted is kept.
	        			repoadm.setRecogNum(i);
	        			pm.makePersistent(repoadm);
	        		}
	        		// The report is persisted once, after all its new approver rows have been
	        		// created.
	        		pm.makePersistent(totReport);
    			}
			}				
		}
    }
}
