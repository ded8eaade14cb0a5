/*
 * Registers a regular document for a logged-in user in a single JDO transaction. The steps are:
 * read the request parameters, merge the chosen users, groups and departments into deduplicated ID
 * lists, and rebuild the session's "docForm" HTML with the posted item layout. It then persists
 * the TotDoc, its TotTable and items, recipient rows (for TOT_DOC only), a Board notice with
 * attachments and, in some cases, a second form-type copy. After the commit it writes a redirect
 * script. On failure it logs and shows an alert, and the finally block always rolls back any
 * transaction still active and closes both persistence managers.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.ParseException;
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

public class HttpRegularDocRegister extends HttpServlet{
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = LoggerFactory.getLogger(HttpDocRegister.class);

  public void doPost( HttpServletRequest  req, HttpServletResponse res ) throws ServletException,IOException {
    res.setContentType("text/html;charset=euc-kr");

    HttpSession session = req.getSession(true);

    // HEAD requests return here, after the session is created but before anything is written.
    if( req.getMethod().equals("HEAD") ) return;

    PrintWriter out = res.getWriter();

    // A user who is not logged in gets a script that sends the frame two levels up to the login
    // page.
    if( !HttpSSOLogin.isLogin(req) ) {
      String connURL = "parent.parent.location='/login/login.jsp';";
      out.println(ServletUtil.getJavaScript(connURL));

      return;
    }

    String usID = HttpSSOLogin.getLoginID(req);
    String dtID = HttpSSOLogin.getDeptID(req);

    // URLDecoder turns "+" into a space and %XX sequences into UTF-8 characters.
    String docName = URLDecoder.decode(req.getParameter("docName"),"UTF-8");
    int execNum = MInteger.parseInt(req.getParameter("execNum"));
    String execDate = MString.checkNull(req.getParameter("execDate"));

    LOG.debug("docName: {}", docName);
    LOG.debug("execNum: {}, execDate: {}", execNum, execDate);
    // Defaults to COPY; an unknown name makes Enum.valueOf throw before any try block, so the
    // error leaves doPost.
    TotDocAppendType appendType = TotDocAppendType.valueOf(MString.checkNull(req.getParameter("appendType"), TotDocAppendType.COPY.toString()));

    String handyName = Encoder.toJava(MString.checkNull(req.getParameter("handyName")));

    // repDocID may be null; the lookup in the transaction is then skipped and the document gets no
    // master.
    Long repDocID = MLong.parseLong(req.getParameter("repDocID"),null);
    int defItemSize = MInteger.parseInt(req.getParameter("defItemSize"),10);

    int accAuth = MInteger.parseInt(req.getParameter("accAuth"),0);
    int totRange = MInteger.parseInt(MString.checkNull(req.getParameter("totRange")),0);

    int tableType =  MInteger.parseInt(Encoder.toJava(req.getParameter("tableType")), 0);

    String acceptanceLimitStrategy = MString.checkNull(req.getParameter("acceptanceLimitStrategy"), "UnlimitStrategy");

    String prss = MString.checkNull(req.getParameter("prss"), "PRSS");

    // Request limit handed to AcceptanceLimitStrategy.create; it defaults to 10000.
    Long submitLimit = MLong.parseLong(req.getParameter("submitLimit"), Long.valueOf(10000L));

    LOG.debug("acceptanceLimitStrategy: {}", acceptanceLimitStrategy);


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
    String isFromFormBox = MString.checkNull(req.getParameter("isFromFormBox"));

    // Both dates start as now. If parsing stops partway, the fields parsed so far keep their
    // values, so a valid stDate with a bad edDate leaves edDate at now. Only the "PRSS" process
    // turns a parse failure into an error.
    Date stDate = new Date();
    Date edDate = stDate;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    LOG.debug("stDate: {}", req.getParameter("stDate"));
    LOG.debug("edDate: {}", req.getParameter("edDate"));
    try {
      stDate = sdf.parse(MString.checkNull(req.getParameter("stDate")));
      edDate = sdf.parse(MString.checkNull(req.getParameter("edDate")));
    } catch (ParseException e) {
      if ("PRSS".equals(prss)) {
	throw new ServletException("Could not parse underlying dates "
	    + req.getParameter("stDate") + ", "
	    + req.getParameter("edDate"));
      }
    }

    String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));
    String userIDs = Encoder.toJava(req.getParameter("userIDs"));
    String deptTypes = Encoder.toJava(req.getParameter("deptTypes"));

    // Collect unique user IDs and dept IDs; groups are expanded into their users and depts
    String[] deptIDList = deptIDs.split(",");
    // typeList and deptIDList are parallel: entry i of each describes one pick, and the loop runs
    // over typeList. Duplicates are detected by wrapping in commas: with uss "12,3", candidate "3"
    // matches ",3," inside ",12,3," and is skipped, while "1" does not match and is appended.
    String[] typeList = deptTypes.split(",");
    int all = typeList.length;
    StringBuilder dts = new StringBuilder();
    StringBuilder uss = new StringBuilder();
    for(int i=0;i<all;i++)
    {
	if(typeList[i].equals("user"))
	{
	  if(uss.toString().length() == 0)
	    uss.append(deptIDList[i]);
	  else if(("," + uss.toString() + ",").contains("," + deptIDList[i] + ","))
	    continue;
	  else
	  {
	    uss.append(",");
	    uss.append(deptIDList[i]);
	  }
	}
	else if(typeList[i].equals("group"))
	{
	  // A group adds its member users to uss and its member departments to dts, using the same
	  // comma dedupe.
	  if(!"".equals(new GroupView().getUserUserDeptUserID(deptIDList[i])))
	  {
	    for (String memberID : new GroupView().getUserUserDeptUserID(deptIDList[i]).split(",")) {
	      if(uss.toString().length() == 0)
	        uss.append(memberID);
	      else if(!("," + uss.toString() + ",").contains("," + memberID + ","))
	      {
	        uss.append(",");
	        uss.append(memberID);
	      }
	    }
	  }
	  if(!"".equals(new GroupView().getUserDeptDeptID(deptIDList[i])))
	  {
	    for (String memberID : new GroupView().getUserDeptDeptID(deptIDList[i]).split(",")) {
	      if(dts.toString().length() == 0)
	        dts.append(memberID);
	      else if(("," + dts.toString() + ",").contains("," + memberID + ","))
	        continue;
	      else{
	        dts.append(",");
	        dts.append(memberID);
	      }
	    }
	  }
	}
	else
	{
	  // Any type other than "user" or "group" is treated as a department ID.
	  if(dts.toString().length() == 0)
	    dts.append(deptIDList[i]);
	  else if(("," + dts.toString() + ",").contains("," + deptIDList[i] + ","))
	    continue;
	  else
	  {
	    dts.append(",");
	    dts.append(deptIDList[i]);
	  }
	}
    }
    // The raw parameters are replaced by the merged lists that are used later for recipients.
    deptIDs = dts.toString();
    userIDs = uss.toString();


    // The parallel item strings become one MItemInfo, which drives both the form remake and the
    // TotItem list.
    MItemInfo itemInfo = new MItemInfo();
    itemInfo.itemInfo(
	itemNames, itemSizes, itemExprs, itemDescs,
	itemTypes, tableNums, colNums, rowNums, defItemSize);

			// Uses the form HTML stored in the session by the form-reader servlet, rebuilt to
			// match the posted item layout.
			String docForm = (String)session.getAttribute("docForm");
			docForm = MTableRemaker.remake(TagFilter.getConvertForm(docForm),
					itemInfo);
			URLDecoder.decode(MString.checkNull(req.getParameter("usrFilenames")), "UTF-8");
			String svrFilenames = URLDecoder.decode(
					MString.checkNull(req.getParameter("svrFilenames")),"UTF-8");

			String title = Encoder.toJava(MString.checkNull(req
					.getParameter("title")));
			title = TagFilter.convertMeta(title);

			// An empty title falls back to the document name and is used as the Board title.
			if (MString.isNull(title)) {
				title = docName;
			}

			String notify = (String) session.getAttribute("notify");

			TotDoc repDoc = null;
			MDept userDept = null;

			TotDoc newDoc = null;
			Transaction tx = null;
			// The moumi manager holds the transaction; the ECROSS manager is only opened and then
			// rolled back or closed in finally.
			MPersistenceManager moumiPm =
					new MPersistenceManager(PMF.get().getPersistenceManager());
			tx = moumiPm.currentTransaction();
			MPersistenceManager eCrossPm = new MPersistenceManager(
					PMF.get("ECROSS").getPersistenceManager());
			Transaction eCrossTx = eCrossPm.currentTransaction();
			ObjectManager om = ((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();
			MUser mUser = null;
			try {
				LOG.info("PersistenceManager begin");
				tx.begin();

				repDoc = repDocID == null ? null : (TotDoc)moumiPm.getObjectById(TotDoc.class, repDocID);
				userDept = (MDept)moumiPm.getObjectById(MDept.class, dtID);
				mUser = (MUser)moumiPm.getObjectById(MUser.class, usID);
				LOG.debug("usID from session: {}", usID);

				SimpleDateFormat execDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				ExecutionCode execCode = null;
				// An execution code is built only when both a positive number and a date are
				// given; a bad date is caught by the outer catch.
				if (execNum > 0 && !MString.isNull(execDate)) {
					execCode =
							new ExecutionCode(mUser.getUpperDept(moumiPm).getName(), execNum, execDateFormat
									.parse(execDate));
				}
				LOG.debug("prss: {}", prss);

				// Persists the main document, whose type comes from docGroupID.
				newDoc =
						docRegist(moumiPm, docName, execCode, handyName, mUser, stDate, edDate,
								AccessAuth.asAccessAuth(accAuth), TotDoc.TotRange.asTotRange(totRange), docForm, repDoc,
								docGroupID, userDept, appendType, acceptanceLimitStrategy, submitLimit, prss);

				TotTable newDocTable = tableRegist(moumiPm, defItemSize, tableType, tableTypes, newDoc);


				// Items are persisted against newDoc; every later step runs in the same
				// transaction.
				moumiPm.makePersistentAll(itemInfo.toTotItemList(newDoc));


				String[] stringDeptIDArray = deptIDs.split(",");
				// Recipient rows, the Board, the optional copy, the commit and the redirect all
				// happen inside this block; without the commit the finally block rolls everything
				// back.
				if (stringDeptIDArray.length > 0) {
					String[] longDeptIDArray = new String[stringDeptIDArray.length];
					System.arraycopy(stringDeptIDArray, 0, longDeptIDArray, 0,
							stringDeptIDArray.length);
					LOG.debug("userIDs: {}", userIDs);

					// Recipient rows for departments and users are written only for TOT_DOC
					// documents.
					if (newDoc.getType() == TotDocType.TOT_DOC){
						LOG.debug("userIDs: {}", userIDs);
						new ReportUpdate().deptUserInsert(moumiPm, newDoc, newDocTable,longDeptIDArray);
						new ReportUpdate().userInsert(moumiPm, newDoc, newDocTable, userIDs.split(","));
					}

					LOG.debug("board make");
					Board board = new Board(title);
					board.setUser(mUser);
					board.setContents(notify);
					board.setTotDoc(newDoc);
					board.setCategory((Category)moumiPm.getObjectById(Category.class, "ID_TOT_DOC_COMMENT"));

					LOG.debug("ID: {}, GROUP_ID: {}, REP_LEVEL: {}, STEP: {}, TITLE: {}, WRITE_DATE: {}",
							new Object[]{board.getId(), board.getCategory(), board.getRepLevel(), board.getStep(),
									board.getTitle(), board.getWriteDate()});
					// Server-side file names are attached to the board before it is persisted.
					FileUtil.putInFiles(svrFilenames, board);

					moumiPm.makePersistent(board);

					// A document in group 2 that does not come from the form box also gets a form
					// copy (group 1, INTERNAL, no execution code) when MDoc.isDoubleRegist is set.
					// The copy has its own table and items.
					if (!isFromFormBox.equals("true") && docGroupID == 2 && MDoc.isDoubleRegist) {
						TotDoc newForm =
								docRegist(moumiPm, docName, null, "", mUser, stDate, edDate, AccessAuth.asAccessAuth(accAuth),
										TotDoc.TotRange.INTERNAL, docForm, repDoc, 1, userDept, appendType, acceptanceLimitStrategy,
										submitLimit, prss);

						tableRegist(moumiPm, defItemSize, tableType, tableTypes, newForm);
						LOG.debug("TotTable registered.");



						moumiPm.makePersistentAll(itemInfo.toTotItemList(newForm));
						LOG.debug("TotItem registed.");


					}

					LOG.info(MoumiConfig.getMessageBundle().getString(
							"moumi.message.tot_doc")
							+ MoumiConfig.getMessageBundle().getString(
									"moumi.message.tot_doc.registrition") + " {}, {}, {}",
									new Object[]{mUser, req.getRemoteAddr(), newDoc.getId()});
					LOG.debug("commit");
					LOG.info("PersistenceManager commit");
					// postCommit is skipped when the name contains "no-post-commit" in any letter
					// case.
					tx.commit();
					if( !docName.toLowerCase().contains("no-post-commit") ) {
						LOG.info("ObjectManager commit");
						om.postCommit();
					}
					MDoc.initSession(session);
					// Group 2 redirects to the document list filtered by prss, and group 1
					// redirects to the admin or personal form list depending on sysAuth 9. Any
					// other group writes no redirect.
					if (docGroupID == 2) {
						out.println(ServletUtil.getJavaScript("document.location.replace('/totsys/totper/mydocbox/prssbox/doc_list.jsp?docType="
								+ prss + "')"));
					} else if (docGroupID == 1) {
						if (HttpSSOLogin.getSysAuth(req) == 9)
							out.println(ServletUtil
									.redirect("/totsys/sysadm/formbox/doc_list.jsp"));
						else
							out.println(ServletUtil
									.redirect("/totsys/totper/mydocbox/formbox/doc_list.jsp"));
					}
				}

			} catch (Exception e) {
				// Any failure is logged with the user and remote address, and the alert text has
				// "<", ">", "&" and commas stripped out.
				e.printStackTrace();

				LOG.error(MoumiConfig.getMessageBundle().getString(
						"moumi.message.tot_doc")
						+ MoumiConfig.getMessageBundle().getString(
								"moumi.message.tot_doc.registrition")
						+ MoumiConfig.getMessageBundle().getString(
								"moumi.message.tot_doc.fail")
						+ " {}, {}", usID, req.getRemoteAddr());

				String callbackFunc = MoumiConfig.getMessageBundle()
						.getString("moumi.message.tot_doc")
						+ MoumiConfig.getMessageBundle().getString(
								"moumi.message.popup.errorAdmin");

				String filtered_callbackFunc = callbackFunc.replaceAll("<", "")
						.replaceAll(">", "").replaceAll("&", "")
						.replaceAll(",", "");
				LOG.debug("v2 9.\ud06c\ub85c\uc2a4\uc0ac\uc774\ud2b8 \uc2a4\ud06c\ub9bd\ud2b8 (PrintWrier) : HttpDocRegister.doPost() filtered_callbackFunc={}, Not Test",filtered_callbackFunc);
				out.println(ServletUtil.alert(filtered_callbackFunc));


			} finally {
				// A transaction that is still active was not committed, so it is rolled back
				// before each manager is closed.
				if( tx.isActive() ) {
					tx.rollback();
				}
				moumiPm.close();

				if( eCrossTx.isActive() ) {
					eCrossTx.rollback();
				}
				eCrossPm.close();
			}

		}

	/**
	 * Persists one TotTable for the document, holding the posted type code, the per-table types
	 * string and the default item size.
	 */
	private TotTable tableRegist(PersistenceManager pm, int defItemSize, int tableType, String tableTypes, TotDoc newDoc) {
		TotTable totTable = new TotTable(newDoc);
		totTable.setType(TotTable.TotTableType.asType(tableType));
		totTable.setTypes(tableTypes);
		totTable.setItemSize(defItemSize);
		pm.makePersistent(totTable);
		return totTable;
	}


	/**
	 * Builds and persists a TotDoc marked as a regular document ("Y"). Its acceptance strategy is
	 * created from the strategy name and limit, and its process is TotDocProcess.valueOf(prss),
	 * which throws for an unknown name.
	 */
	private TotDoc docRegist(PersistenceManager pm, String docName, ExecutionCode execCode, String handyName, MUser user, Date stDate, Date edDate,
			AccessAuth accAuth, TotDoc.TotRange totRange, String docForm, TotDoc repDoc, int docGroupID, MDept userDept,
			TotDocAppendType appendType, String acceptanceLimitStrategy, Long requestLimit, String prss){

		LOG.debug("register is: {}",user);

		TotDoc newDoc = new TotDoc(docName, userDept, docForm);
		newDoc.setUser(user);
		newDoc.setExecutionCode(execCode);
		newDoc.setHandyName(handyName);
		newDoc.setStartDate(stDate);
		newDoc.setEndDate(edDate);
		newDoc.setAccessAuth(accAuth);
		newDoc.setTotRange(totRange);
		newDoc.setMasterTotDoc(repDoc);
		newDoc.setType(TotDocType.asDocType(docGroupID));
		newDoc.setRegDate(new java.util.Date());
		newDoc.setAppendType(appendType);
		newDoc.setRegularDocYn("Y");

		AcceptanceLimitStrategy acptLimitStrategy = AcceptanceLimitStrategy.create(acceptanceLimitStrategy, requestLimit);
		acptLimitStrategy.setProcess(TotDocProcess.valueOf(prss));
		newDoc.setAcceptanceLimitStrategy(acptLimitStrategy);

		pm.makePersistent(newDoc);

		return newDoc;
	}



}
