/*
 * Creates a sub document from the representative document of an existing report and links the
 * report to it, for a logged-in user, in one JDO transaction. doPost reads the form and merges the
 * selected users, groups and departments into de-duplicated comma lists. It then calls docRegist
 * to persist the new TotDoc, and adds a comment Board with attached files, a copy of one TotTable
 * and of every TotItem, department and user entries through ReportUpdate, and the updated report.
 * The DataNucleus object manager is flushed and post-committed before the transaction commits.
 * Success and failure both answer with an alert and a redirect, and the finally block rolls back
 * anything still open.
 */
package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import kr.co.valrolin.beans.entity.TotItem;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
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
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.html.TagFilter;

import org.datanucleus.ObjectManager;
import org.datanucleus.jdo.JDOPersistenceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only doPost is overridden, so GET requests get the default HttpServlet handling rather than this
 * registration.
 */
public class HttpSubDocRegist extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpSubDocRegist.class);

    /**                        
     * @see HttpServlet#HttpServlet()
     */
    public HttpSubDocRegist() {
        super();
    }
    public void doPost(HttpServletRequest req, HttpServletResponse res) 
            throws ServletException, IOException {
        
        res.setContentType("text/html;charset=euc-kr");
        
        if (req.getMethod().equals("HEAD")) {
            return;
        }
     
        PrintWriter out = res.getWriter();          
        // Without a login, only a script that sends the browser to the login page is written, and
        // nothing is read or changed.
        if (!HttpSSOLogin.isLogin(req)) {
            String connURL = "location='/totsys/login/login.jsp';";
            out.println(ServletUtil.getJavaScript(connURL));
            return;
        }              

        
        String usID = HttpSSOLogin.getLoginID(req);
        String dpID = HttpSSOLogin.getDeptID(req);
        String docName = Encoder.toJava(req.getParameter("docName"));
        String stDate = Encoder.toJava(req.getParameter("stDate"));
        String stTime = Encoder.toJava(req.getParameter("stTime"));
        String edDate = Encoder.toJava(req.getParameter("edDate"));        
        String edTime = Encoder.toJava(req.getParameter("edTime"));
        int execNum = MInteger.parseInt(req.getParameter("execNum"));
        String execDate = MString.checkNull(req.getParameter("execDate"));
        String acceptanceLimitStrategy = Encoder.toJava(req.getParameter("acceptanceLimitStrategy"));
        String prss = Encoder.toJava(req.getParameter("prss"));
        Long submitLimit = MLong.parseLong(req.getParameter("submitLimit"), Long.MAX_VALUE);
        String title = Encoder.toJava(req.getParameter("title"));
        String contents = Encoder.toJava(req.getParameter("notify"));
        String svrFilenames = Encoder.toJava(MString.checkNull(req.getParameter("svrFilenames")));
        // This decoded list is what FileUtil.putInFiles later attaches to the comment board.
        svrFilenames = URLDecoder.decode(svrFilenames, "UTF-8");
        String deptIDs = Encoder.toJava(req.getParameter("deptIDs"));
        int accAuth = MInteger.parseInt(req.getParameter("accAuth"), 0);
        String docForm = Encoder.toJava(TagFilter.convertSingle(
                req.getParameter("copyForm")));
        // The report id is parsed as an int and boxed into a Long, the key type used to look up
        // the TotReport below.
        Long reportID = new Long(MInteger.parseInt(req.getParameter("reportID")));
        // Hours are padded to a full time: a date part plus an stTime of 09 gives "<date>
        // 09:00:00", which matches the yyyy-MM-dd HH:mm:ss pattern below.
        stDate = stDate + " " + stTime + ":00:00";
        edDate = edDate + " " + edTime + ":00:00";
        
        // Both dates start as the current time; if parsing fails, whichever date was not yet
        // parsed keeps that value and registration continues.
        Date now = new Date(), startDate = now, endDate = now;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            startDate = sdf.parse(stDate);
            endDate = sdf.parse(edDate);
        }
        catch (ParseException e) {
            e.printStackTrace();
        } // catch
        String userIDs = Encoder.toJava(req.getParameter("userIDs"));
        String deptTypes = Encoder.toJava(req.getParameter("deptTypes"));
        String handyName = Encoder.toJava(MString.checkNull(req.getParameter("handyName")));
        int totRange = MInteger.parseInt(MString.checkNull(req.getParameter("totRange")), 1);
        
        // deptIDs and deptTypes are parallel lists: element a of deptTypes says whether element a
        // of deptIDs is a user, a group or a department, and the loop below runs for the length of
        // the type list.
        String[] deptIDList = deptIDs.split(",");
        String[] typeList = deptTypes.split(",");


        MDept userDept = null;
        MUser mUser = null;
        TotDoc repDoc = null;
        TotReport totReport = null ;
        // (1) using a pm(persistence manager)
        PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());        
 
        // (2) use transaction
        Transaction tx = pm.currentTransaction();
        // (2-1) ObjectManager for the post-commit step
        ObjectManager om = ((JDOPersistenceManager)tx.getPersistenceManager()).getObjectManager();
        
        try {
            // (3) transaction start!!!
            tx.begin();             
            // Department, user and report are loaded by id, and a missing one throws and is
            // reported as a failed registration.
            userDept = (MDept)pm.getObjectById(MDept.class, dpID);
            mUser = (MUser)pm.getObjectById(MUser.class, usID);
            totReport = (TotReport)pm.getObjectById(TotReport.class, reportID);
            repDoc = totReport.getTotDoc();
            int all = typeList.length;
            StringBuilder dts = new StringBuilder();
            StringBuilder uss = new StringBuilder();
            // Worked example: ids "u1,g1,d1,u1" with types "user,group,dept,user" give uss "u1"
            // plus g1's users and dts g1's departments plus "d1"; the second u1 is skipped by
            // containsId.
            for (int a = 0; a < all; a++) {// 사용자 + 그룹에 속한 사람 -중복된 사람
                //userID + 그룹 userID 
                if (typeList[a].equals("user")) { 
                    if (uss.toString().length() == 0){ 
                        uss.append(deptIDList[a]);
                    }
                    else if (!containsId(uss, deptIDList[a])){
                        uss.append(",");
                        uss.append(deptIDList[a]);
                    }
                } else if (typeList[a].equals("group")) {
                    // GroupView is queried again for each check and each append, and an empty
                    // result adds nothing. The whole returned string is tested against the list as
                    // a single entry before it is appended.
                    if(new GroupView().getUserUserDeptUserID(deptIDList[a]).length() != 0){
                        if (uss.toString().length() == 0) {                    
                            uss.append(new GroupView().getUserUserDeptUserID(deptIDList[a]));
                        }
                        else if(!containsId(uss, new GroupView().getUserUserDeptUserID(deptIDList[a])))  {
                            uss.append(",");                
                            uss.append(new GroupView().getUserUserDeptUserID(deptIDList[a]));
                        }                
                    }
                    if(new GroupView().getUserDeptDeptID(deptIDList[a]).length() != 0){
                        if (dts.toString().length() == 0) {
                            dts.append(new GroupView().getUserDeptDeptID(deptIDList[a]));
                        }
                        else if(!containsId(dts, new GroupView().getUserDeptDeptID(deptIDList[a]))) {
                            dts.append(",");
                            dts.append(new GroupView().getUserDeptDeptID(deptIDList[a]));
                        }                
                    }
                } else {// 부서 중복된 부서
                    // Any type other than user or group is treated as a department id.
                    if (dts.toString().length() == 0){                    
                        dts.append(deptIDList[a]);
                    }else if(!containsId(dts, deptIDList[a])){
                        dts.append(",");
                        dts.append(deptIDList[a]);
                    }                
                }
            }
            deptIDs = dts.toString();
            userIDs = uss.toString();
            // This check runs after the transaction has begun, so on the early return the rollback
            // in finally ends the transaction.
            if(docForm==null) {
                out.println(ServletUtil.alert(TotDocType.FORM_DOC+MoumiConfig.getMessageBundle().getString("moumi.message.popup.notTableReConfirm")));
                out.println(ServletUtil.redirect("/totsys/totper/mydocbox/regbox/sub_doc_regist.jsp?reportID="+reportID));
                return;
            }
            SimpleDateFormat execDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            ExecutionCode execCode = null;
            // An execution code is attached only when execNum is positive and execDate is given,
            // and it carries the name of the user's upper department.
            if(execNum > 0  && !MString.isNull(execDate)){
                execCode = new ExecutionCode(mUser.getUpperDept(pm).getName(), execNum, execDateFormat.parse(execDate));
            }
            // The new document takes the representative document's append type and, through
            // docRegist, its form too.
            TotDoc newDoc = docRegist(pm, docName, execCode, handyName,
                    mUser, startDate, endDate, AccessAuth.asAccessAuth(accAuth), 
                    TotDoc.TotRange.asTotRange(totRange), repDoc, userDept, acceptanceLimitStrategy, submitLimit, prss, repDoc.getAppendType());
            title =docName;
            Board mBoard = new Board(title);
            mBoard.setUser(mUser);
            mBoard.setContents(contents);
            mBoard.setTotDoc(newDoc);
            // The comment board is filed under the category with id ID_TOT_DOC_COMMENT, which must
            // exist; otherwise getObjectById throws and the whole registration rolls back.
            mBoard.setCategory((Category)pm.getObjectById(Category.class, "ID_TOT_DOC_COMMENT"));

            LOG.debug("ID: {}, GROUP_ID: {}, REP_LEVEL: {}, STEP: {}, TITLE: {}, WRITE_DATE: {}", new Object[]{
                    mBoard.getId(), mBoard.getCategory(), mBoard.getRepLevel(), mBoard.getStep(), 
                    mBoard.getTitle(), mBoard.getWriteDate()
            });
            // Files named in the decoded svrFilenames are attached before the board is persisted.
            FileUtil.putInFiles(svrFilenames, mBoard);
            pm.makePersistent(mBoard);
            
            LOG.debug("repDoc: {}", repDoc);
            LOG.debug("rep tables: {}", repDoc.getTotTables());
            LOG.debug("rep items: {}", repDoc.getTotItems());
            LOG.debug("rep reports: {}", repDoc.getTotReports());
            
            // (6) copy tot_table, tot_item
            /*****************************************************************************
             * TotTable FULL COPY
             *****************************************************************************/
            TotTable masterTable = (TotTable) repDoc.getTotTables().iterator().next();//Set --> Iterator
            TotTable totTable = new TotTable(newDoc);
            totTable.setName(masterTable.getName());
            totTable.setNote(masterTable.getNote()); 
            // take type of tot table
            totTable.setTypes(masterTable.getTypes());
            totTable.setType(masterTable.getType());
            pm.makePersistent(totTable);
            
            /*****************************************************************************
             * TotItem FULL COPY
             *****************************************************************************/
            Iterator<TotItem> itemIter = repDoc.getTotItems().iterator();
            while(itemIter.hasNext()) {
                TotItem sourceItem = itemIter.next();
                // Each item is copied field by field onto the new document, keeping its number,
                // table number and grid position.
                TotItem targetItem = new TotItem(newDoc);
                targetItem.setNum(sourceItem.getNum());                
                targetItem.setTableNum(sourceItem.getTableNum());
                targetItem.setName(sourceItem.getName());
                targetItem.setDescription(sourceItem.getDescription());
                targetItem.setInputSize(sourceItem.getInputSize());
                targetItem.setExpr(sourceItem.getExpr());
                targetItem.setType(sourceItem.getType());
                targetItem.setColNum(sourceItem.getColNum());
                targetItem.setRowNum(sourceItem.getRowNum());
                pm.makePersistent(targetItem);
            }
            
            /*****************************************************************************
             * TotDept INSERT()
             *****************************************************************************/
            String[] stringDeptIDArray = deptIDs.split(",");            
            // Splitting an empty deptIDs still yields one empty element, so this length test
            // passes even in that case.
            if(stringDeptIDArray.length > 0){
                String[] longDeptIDArray = new String[stringDeptIDArray.length];
                System.arraycopy(stringDeptIDArray, 0, longDeptIDArray, 0, stringDeptIDArray.length);
                // Department entries receive a copy of the id array and user entries the merged
                // user list, both bound to the new document and its copied table.
                new ReportUpdate().deptUserInsert(pm, newDoc, totTable, longDeptIDArray);
                new ReportUpdate().userInsert(pm, newDoc, totTable, userIDs.split(","));
                
                /*****************************************************************************
                 * TotReport UPDATE() link to the new sub document
                 *****************************************************************************/
                totReport.setSlaveTotDoc(newDoc);
                totReport.setUser(mUser);
                totReport.setProcess(TotReportProcess.TEMP);
                totReport.setDept(mUser.getUpperDept(pm));
                pm.makePersistent(totReport);
                 
                /*****************************************************************************
                 * reports of newDoc: set the representative document
                 *****************************************************************************/
                Set<TotReport> slaveReportList = newDoc.getTotReports();
                // Every report already attached to the new document is pointed back at the
                // representative document.
                for(TotReport slaveReport : slaveReportList) {
                    slaveReport.setRepTotDoc(repDoc);
                }
                pm.makePersistentAll(slaveReportList);
                // commit
                LOG.debug("commit");
                // the changes are written first: the post-commit step drops what is not yet flushed
                om.flush();
                // postCommit runs before tx.commit, while the transaction is still active.
                om.postCommit();
                tx.commit();
                out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.newSubdoc")));
                out.println(ServletUtil.redirect("/totsys/repoper/mydocbox/tempbox/report_list.jsp?reportType=TEMP"));
            }
        } catch (Exception e) { 

            // Any exception, including a failed execDate parse or an invalid process name in
            // docRegist, ends here: the user sees an alert and is sent back to the registration
            // form for the same report.
            out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notRegistReConfirm")));

            String callbackFunc = "/totsys/totper/mydocbox/regbox/sub_doc_regist.jsp?reportID=" + reportID;

            // validation filter01
            String filtered_callbackFunc = callbackFunc.replaceAll("<", "");
            filtered_callbackFunc = filtered_callbackFunc.replaceAll(">", "");

            LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpSubDocRegist.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc);            
            out.println(ServletUtil.redirect(filtered_callbackFunc));
            e.printStackTrace();
        } finally { 
            // (7) in order to prevent Errors.
            if (tx.isActive()) {
               tx.rollback();
            }
            // (8) close PersistenceManager
            pm.close();
        }
    }
    /** 
     * Creates and persists the sub document based on the representative document.
     *
     * @return newDoc
     */
    private TotDoc docRegist(PersistenceManager pm, String docName, 
            ExecutionCode execCode,
            String handyName, MUser mUser, Date stDate, Date edDate, 
            AccessAuth accAuth, TotDoc.TotRange totRange, TotDoc repDoc, MDept mDept, 
            String acceptanceLimitStrategy, Long submitLimit, String prss,
            TotDocAppendType appendType) {
        // The constructor receives the user's department and the representative form, but setDept
        // below replaces that department with the user's upper department.
        TotDoc newDoc = new TotDoc(docName, mDept, repDoc.getForm());
        newDoc.setUser(mUser);
        newDoc.setExecutionCode(execCode);
        newDoc.setHandyName(handyName);
        newDoc.setStartDate(stDate);
        newDoc.setEndDate(edDate);
        newDoc.setAccessAuth(accAuth);
        newDoc.setTotRange(totRange);
        // The representative document becomes the master of the new one.
        newDoc.setMasterTotDoc(repDoc);
        newDoc.setDept(mUser.getUpperDept(pm));
        newDoc.setAppendType(appendType);
        
        AcceptanceLimitStrategy acptLimitStrategy = AcceptanceLimitStrategy.create(acceptanceLimitStrategy, submitLimit);
        // prss must be the exact name of a TotDocProcess constant; Enum.valueOf throws otherwise,
        // which fails the whole registration in doPost.
        acptLimitStrategy.setProcess(TotDocProcess.valueOf(prss));
        newDoc.setAcceptanceLimitStrategy(acptLimitStrategy);
        pm.makePersistent(newDoc);
        return newDoc;
    }

    private static boolean containsId(StringBuilder ids, String id) {
        // Commas are added on both sides of the list and of the id so that only whole entries
        // match: with ids "12,3", id "1" looks for ",1," in ",12,3," and is not found, while "3"
        // is.
        return ("," + ids + ",").contains("," + id + ",");
    }
}
