/*
 * Registers a new document from a form post, together with its item table, its items, the
 * departments and users it goes to, and a linked board post, and then redirects the browser.
 * doPost reads request parameters and two session attributes. It expands the routing list of
 * users, groups and departments into two comma-separated ID strings, and it builds item metadata
 * before any persistence work starts. Inside one transaction on the main store it calls docRegist,
 * then tableRegist, then persists the items, the recipients and the board post before it commits.
 * A second persistence manager, named ECROSS, is opened alongside and is closed in the finally
 * block.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.AcceptanceLimitStrategy;
import kr.co.valrolin.beans.entity.AccessAuth;
import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.Category;
import kr.co.valrolin.beans.entity.ExecutionCode;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocAppendType;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.TotDocType;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.report.ReportUpdate;
import kr.co.valrolin.beans.user.GroupView;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.doc.MDoc;
import kr.co.valrolin.moumi.doc.table.MTableRemaker;
import kr.co.valrolin.moumi.doc.table.item.MItemInfo;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.html.TagFilter;

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 문서 작성
 *
 */
public class HttpDelFile extends HttpServlet 
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpDelFile.class);

    /**
	 * 문서등록시 포스트로 전달된다.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
    {
		// 서블릿의 속성을 설정
        res.setContentType("text/html;charset=euc-kr");
		// The session is created if it is absent, because the form HTML and the notice text are
		// read from it later and MDoc.initSession resets it after a successful commit.
		HttpSession session = req.getSession(true);
 
        // A HEAD request gets only the content type and does no database work.
        if (req.getMethod().equals("HEAD"))
        {
        	return;
        }

		// 출력 스트림을 얻는다.
		PrintWriter out = res.getWriter();
		// 세션정보가 유효한지 판단한다.
        if (!HttpSSOLogin.isLogin(req))
        {
        	// The script navigates the grandparent window, not the current frame, to the login
        	// page.
        	String connURL = "parent.parent.location='/login/login.jsp';";
			// 스크립트를 전달
        	out.println(ServletUtil.getJavaScript(connURL));
        	return;
        }
	    // 필드값을 얻어온다.
		String usID = HttpSSOLogin.getLoginID(req);
        String dtID = HttpSSOLogin.getDeptID(req);

        // docName must be present, because it is decoded as UTF-8 before the try block, so a
        // failure here leaves doPost instead of producing the alert.
        String docName = URLDecoder.decode(req.getParameter("docName"), "UTF-8");
		// execNum and execDate work as a pair: an ExecutionCode is built later only when execNum
		// is above zero and execDate is not empty.
		int execNum = MInteger.parseInt(req.getParameter("execNum"));
		String execDate = MString.checkNull(req.getParameter("execDate"));

		LOG.debug("docName: {}", docName);
		LOG.debug("execNum: {}, execDate: {}", execNum, execDate);

		// The append type is resolved by name with valueOf and falls back to the name of COPY when
		// the parameter is absent.
		TotDocAppendType appendType = TotDocAppendType.valueOf(MString.checkNull(req.getParameter("appendType"), TotDocAppendType.COPY.toString()));
        String handyName = Encoder.toJava(MString.checkNull(req.getParameter("handyName")));
		Long repDocID = MLong.parseLong(req.getParameter("repDocID"), null);
        int defItemSize = MInteger.parseInt(req.getParameter("defItemSize"), 10); // default : 10
		int accAuth = MInteger.parseInt(req.getParameter("accAuth"), 0);
		int totRange = MInteger.parseInt(MString.checkNull(req.getParameter("totRange")), 0);
		int tableType = MInteger.parseInt(Encoder.toJava(req.getParameter("tableType")), 0);
        String acceptanceLimitStrategy = MString.checkNull(req.getParameter("acceptanceLimitStrategy"), 
        		"UnlimitStrategy"); // default : unlimited
        // prss is used twice: docRegist picks the process from it, and the redirect for document
        // group 2 puts it into the list URL.
        String prss = MString.checkNull(req.getParameter("prss"), "PRSS");  // default : PRSS
        Long submitLimit = MLong.parseLong(req.getParameter("submitLimit"), (long) 10000);   // default : 10000
        LOG.debug("acceptanceLimitStrategy: {}", acceptanceLimitStrategy);
		// These parallel item strings, with the table, column and row numbers, are passed together
		// to MItemInfo.itemInfo below and are not used anywhere else.
		String itemNames = Encoder.toJava(req.getParameter("itemNames"));
		LOG.debug("itemNames: {}", itemNames);
		String itemSizes = Encoder.toJava(req.getParameter("itemSizes"));
		String itemExprs = Encoder.toJava(req.getParameter("itemExprs"));
		String itemDescs = Encoder.toJava(req.getParameter("itemDescs"));
		String itemTypes = Encoder.toJava(req.getParameter("itemTypes"));
		String tableNums = Encoder.toJava(req.getParameter("tableNums"));
		String colNums = Encoder.toJava(req.getParameter("colNums"));
		String rowNums = Encoder.toJava(req.getParameter("rowNums"));
		String tableTypes = Encoder.toJava(req.getParameter("tableTypes"));
		int docGroupID = MInteger.parseInt(req.getParameter("docGroupID"));
		MString.checkNull(req.getParameter("isFromFormBox"));
        
        // 등록 시점을 시작일과 종료일로 기록한다.
        Date edDate = new Date();
        // stDate is the same Date object as edDate.
        Date stDate = edDate;
        SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
		String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));            // 결재선 사용자 아이디가 넘어온다.
        String userIDs = Encoder.toJava(req.getParameter("userIDs"));
        String deptTypes = Encoder.toJava(req.getParameter("deptTypes"));   // 결재선 사용자 아이디가 user 인지 group 인지 부서인지가 넘어온다.
        // The two lists are walked by index, and typeList's length is the bound, so each ID needs
        // a type at the same position and IDs beyond the last type are ignored.
        String[] deptIDList = deptIDs.split(",");
        String[] typeList = deptTypes.split(",");
        
        int a = 0;
        int all = typeList.length;

        // 그룹이면 그룹멤버 or 부서원 아이디 불러와서 쿼리하기
        StringBuilder dts = new StringBuilder();
        StringBuilder uss = new StringBuilder();
        // Example: deptIDs "D1,G1,U1" with types "dept,group,user" puts D1 into dts, adds G1's
        // member user IDs to uss and its department IDs to dts, then appends U1 to uss. Any type
        // other than user or group counts as a department.
        for ( a=0 ; a<all ; a++ )
        {
	        	if ( typeList[a].equals("user") )
	        	{
	        		// A user ID is skipped when the accumulated user string already contains it
	        		// anywhere. The department branches match between commas instead, so an
	        		// existing "D10" does not block "D1".
	        		if ( uss.toString().length() == 0 )
	          		{
	        			uss.append(deptIDList[a]);
	        		}
	        		else if ( !uss.toString().contains(deptIDList[a]) ) 
	        		{
	        			uss.append(",");
	        			uss.append(deptIDList[a]);
	        		}
	        	}
        		else if ( typeList[a].equals("group") )
        		{
	        		// Each group is looked up twice, once for the check and once for the loop. It
	        		// expands into user IDs here and into department IDs below.
	        		if ( new GroupView().getUserUserDeptUserID(deptIDList[a]) != "" )
	        		{
	        			for (String memberID : new GroupView().getUserUserDeptUserID(deptIDList[a]).split(",")) {
	        				if ( uss.toString().length() == 0 ) 
	        				{
	        					uss.append(memberID);
	        				}
	        				else if ( !uss.toString().contains(memberID) )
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
       	// From here on deptIDs and userIDs hold deduplicated comma-separated lists, and either one
       	// can be empty if no entry of that kind was sent.
       	deptIDs = dts.toString();
       	userIDs = uss.toString();
       	

		MItemInfo itemInfo = new MItemInfo();
		// itemInfo is filled before the transaction opens. It drives both the form rebuild below
		// and the item entities created later with toTotItemList.
		itemInfo.itemInfo(itemNames, itemSizes, itemExprs, itemDescs, itemTypes, tableNums, colNums, rowNums, defItemSize);
		
		// 서식을 필터링한다.
		String docForm = (String)session.getAttribute("docForm");
		docForm = MTableRemaker.remake(TagFilter.getConvertForm(docForm), itemInfo);
		String usrFilenames = URLDecoder.decode(MString.checkNull(req.getParameter("usrFilenames")), "UTF-8");
		String svrFilenames = URLDecoder.decode(MString.checkNull(req.getParameter("svrFilenames")), "UTF-8");
        String title = Encoder.toJava(MString.checkNull(req.getParameter("title")));
        title = TagFilter.convertMeta(title);
        // The title, after meta conversion, falls back to docName when it is empty, and it becomes
        // the board post's title.
        if (MString.isNull(title))
        {
            title = docName;
        }
        
		// notify is also taken from the session and becomes the board post's contents.
		String notify = (String)session.getAttribute("notify");

		
		TotDoc repDoc = null;
		MDept userDept = null;
		MUser mUser = null;
		TotDoc newDoc = null;
		MPersistenceManager moumiPm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = moumiPm.currentTransaction();
		MPersistenceManager eCrossPm = new MPersistenceManager(PMF.get("ECROSS").getPersistenceManager());
		Transaction eCrossTx = eCrossPm.currentTransaction();
	    JDOPersistenceManager jdoMoumiPm = (JDOPersistenceManager)tx.getPersistenceManager();
		@SuppressWarnings("unused") 
		ObjectManager om = jdoMoumiPm.getObjectManager();

		try
		{
		    LOG.info("PersistenceManager begin DEL");
		    // ReportUpdate receives moumiPm, so the recipient inserts join this one transaction
		    // and are committed or rolled back together with the document.
		    tx.begin();
	        
		    // 엔터티를 등록한다.
			// set master doc
			repDoc = (repDocID == null) ? null : (TotDoc) moumiPm.getObjectById(TotDoc.class, repDocID);

			// The department and user keys come from the login, not from request parameters.
			userDept = (MDept) moumiPm.getObjectById(MDept.class, dtID);
            mUser = (MUser) moumiPm.getObjectById(MUser.class, usID);
            LOG.debug("usID from session: {}", usID);
			
			SimpleDateFormat execDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			ExecutionCode execCode = null;
			if (execNum > 0 && !MString.isNull(execDate))
			{
				// The code is built from the name of the user's upper department. execDate must be
				// in yyyy-MM-dd form, and a parse failure throws into the catch block.
				execCode = new ExecutionCode(mUser.getUpperDept(moumiPm).getName(), execNum, execDateFormat.parse(execDate));
			}
			
			LOG.debug("prss: {}", prss);
		    // The document is persisted first, because tableRegist, the item list, the recipient
		    // inserts and the board post all take newDoc as their reference.
		    newDoc = docRegist(moumiPm, docName, execCode, handyName, mUser, stDate, edDate,
			AccessAuth.asAccessAuth(accAuth), TotDoc.TotRange.asTotRange(totRange), docForm, repDoc, docGroupID, userDept, appendType, acceptanceLimitStrategy, submitLimit, prss);

			// 항목을 등록한다.
		    TotTable newDocTable = tableRegist(moumiPm, defItemSize, tableType, tableTypes, newDoc);
			// Every item is built against newDoc from itemInfo and persisted in one call.
			moumiPm.makePersistentAll(itemInfo.toTotItemList(newDoc));	

            String stringDeptIDArray[] = deptIDs.split(",");
        	if ( stringDeptIDArray.length > 0 )
        	{
        		String[] longDeptIDArray = new String[stringDeptIDArray.length];
        		System.arraycopy(stringDeptIDArray, 0, longDeptIDArray, 0, stringDeptIDArray.length);

        		LOG.debug("userIDs: {}", userIDs);
        		// Recipient rows are written only when docGroupID maps to TOT_DOC. Other types get
        		// no recipients but still get the board post.
        		if(newDoc.getType() == TotDocType.TOT_DOC)
        		{
        			LOG.debug("userIDs: {}", userIDs);
        			new ReportUpdate().deptUserInsert(moumiPm, newDoc, newDocTable, longDeptIDArray);
        			new ReportUpdate().userInsert(moumiPm, newDoc, newDocTable, userIDs.split(","));
        		}
	            
		        LOG.debug("board make DEL");
		        Board board = new Board(title);
		        board.setUser(mUser);
		        board.setContents(notify);
		        board.setTotDoc(newDoc);
		        // The category key ID_TOT_DOC_COMMENT must exist, or getObjectById throws and the
		        // whole registration rolls back.
		        board.setCategory((Category) moumiPm.getObjectById(Category.class, "ID_TOT_DOC_COMMENT"));
		        LOG.debug("DEL ID: {}, GROUP_ID: {}, REP_LEVEL: {}, STEP: {}, TITLE: {}, WRITE_DATE: {}",
				        new Object[] {
				        board.getId(),
				        board.getCategory(),
				        board.getRepLevel(),
				        board.getStep(),
				        board.getTitle(),
				        board.getWriteDate()});
		        
		        // 업로드 파일을 업데이트한다.
		        FileUtil.delUpFiles(svrFilenames, board );
		        
		        // 게시물 등록
		        moumiPm.makePersistent(board);
				// The commit comes before the session reset and the redirect, so a failed commit
				// leaves the session as it was and produces the alert instead.
				tx.commit();
			    
				// 사용자 요구사항 정보를 세션에서 지워준다.
				MDoc.initSession(session);
				// 스크립트를 전달한다.
				if (docGroupID == 2)
	            {
	            	// docGroupID 2 goes to the process box list filtered by prss. Group 1 goes to
	            	// the admin form box when system authority is 9, and to the personal form box
	            	// otherwise. Any other value writes no script.
	            	out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType=" + prss + "')"));
	            }
	            else if (docGroupID == 1)
	            {
		            if(HttpSSOLogin.getSysAuth(req) == 9)
			        {
		            	out.println(ServletUtil.redirect("/totsys/sysadm/formbox/doc_list.jsp"));
		            }
		            else
		            {
		            	out.println(ServletUtil.redirect("/totsys/totper/mydocbox/formbox/doc_list.jsp"));
		            }
	            }
			}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	LOG.error(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") +
	                MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.registrition") +
	                MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + " {}, {}",
	                usID, req.getRemoteAddr());

        	// The alert text is put together from message bundle entries. Angle brackets,
        	// ampersands and commas are removed before it is written into the script.
        	String callbackFunc = MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") +
	                MoumiConfig.getMessageBundle().getString("moumi.message.popup.errorAdmin");
            
            //<,>,&,, 제거
			String filtered_callbackFunc = callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");

			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDelFile.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);

        	out.println(ServletUtil.alert(filtered_callbackFunc));
        }
		finally
	    {
	        // A transaction that is still active here never reached its commit, so the partial
	        // inserts are undone. Both managers are closed on every path.
	        if (tx.isActive())
	        {
	            tx.rollback();
	        }
	        moumiPm.close();
            
	        if (eCrossTx.isActive()){
	        	eCrossTx.rollback();
	        }
	        eCrossPm.close();
	    }  	
	}


	/************************************************
	 *************** 항목 등록 *******************
	 *************************************************/
	private TotTable tableRegist(PersistenceManager pm, int defItemSize, int tableType, String tableTypes, TotDoc newDoc)
	{
		// Creates one table per document, typed from the numeric tableType and storing defItemSize
		// as its item size. It is persisted but not committed, so the caller's transaction decides
		// its fate.
		TotTable totTable = new TotTable(newDoc);
		totTable.setType(TotTable.TotTableType.asType(tableType));
		totTable.setTypes(tableTypes);
		totTable.setItemSize(defItemSize);
		
		pm.makePersistent(totTable);
		return totTable;
	}
	
	/***********************************************
	 *************** 문서 등록  *******************
	 ***********************************************/
	private TotDoc docRegist(PersistenceManager pm, String docName, ExecutionCode execCode, String handyName, MUser mUser, Date stDate, Date edDate, 
			AccessAuth accAuth, TotDoc.TotRange totRange, String docForm, TotDoc repDoc, int docGroupID, MDept mDept, TotDocAppendType appendType, 
	        String acceptanceLimitStrategy, Long submitLimit, String prss)
	{	
		LOG.debug("register is: {}", mUser);
		
	    // The document starts from its name, the owning department and the filtered form. The
	    // execution code and the master document may be null, and the type comes from docGroupID.
	    TotDoc newDoc = new TotDoc(docName, mDept, docForm);
	    newDoc.setUser(mUser);
		newDoc.setExecutionCode(execCode);
	    newDoc.setHandyName(handyName);
	    newDoc.setStartDate(stDate);
	    newDoc.setEndDate(edDate);
	    newDoc.setAccessAuth(accAuth);
	    newDoc.setTotRange(totRange);
		newDoc.setMasterTotDoc(repDoc);
	    newDoc.setType(TotDocType.asDocType(docGroupID));
	    newDoc.setRegDate(new Date());
	    newDoc.setAppendType(appendType);
	    // The strategy is created by name with the submit limit, for example the defaults
	    // "UnlimitStrategy" and 10000, and is then given the process named by prss.
	    AcceptanceLimitStrategy acptLimitStrategy = AcceptanceLimitStrategy.create(acceptanceLimitStrategy, submitLimit);
	    acptLimitStrategy.setProcess(TotDocProcess.valueOf(prss));
	    newDoc.setAcceptanceLimitStrategy(acptLimitStrategy);
		// 갱신한다.
	    pm.makePersistent(newDoc);
	    return newDoc;
	}
}
