/*
 * Builds, once per request, a fixed tree of page entries for the document and report screens. Each
 * page path becomes a MenuBean carrying the current request's parameters, and its parent in the
 * tree is the page a breadcrumb shows above it. The constructor reads the request, resolves a
 * document name (first from the store by docID, then from the docName parameter), and keeps the
 * resulting model on the instance. getPath later finds the node whose path matches a given URL and
 * returns its chain of MenuBeans from the top level down. The tree is rebuilt for every new
 * instance and is not shared between instances.
 */
package kr.co.valrolin.beans.totsys.menu;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.servlet.http.HttpServletRequest;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;

public class DefaultMenu implements Serializable {
   /**
    * Holds the docID request parameter parsed with null as the fallback. A non-null value makes
    * the builder load the stored document and take its name.
    */
   Long docID = null;
   /**
    * Starts as the empty string. The builder treats an empty value as "not yet resolved" and only
    * then falls back to the docName request parameter.
    */
   String docName = "";
   /**
    * Filled from the boardGroupID request parameter during the build. When that parameter is
    * absent, it holds whatever MString.checkNull returns.
    */
   String docGroupID = "";

   private static final long serialVersionUID = 1L;
   
   /**
    * Each DefaultMenu holds its own model, built by its constructor. getPath on an instance reads
    * the tree built for that instance. Being transient, it is also left out of serialization, and
    * a deserialized instance does not carry it.
    */
   private transient TreeModel menuModel = null;
   
   /**
    * The previous model is dropped before rebuilding, so a build that throws leaves the model
    * null rather than stale. getNode then fails on this instance.
    */
   public DefaultMenu(HttpServletRequest req){
      menuModel = null;
      // The request is read only here. Parameters or session changes made after construction are
      // not reflected in the menu entries or in docName until a new instance is built.
      menuModel=getDefaultMenuList(req);
   }
    
   
   
   /**
    * Fills the three fields from the request and returns a model whose root has no user object.
    * Every other node wraps a MenuBean for one page. Depth in the tree is the breadcrumb depth: a
    * page added straight to the root gives a one-entry path, and one added under a list node gives
    * a two-entry path. Parent and child links are made by add calls after all nodes of a group
    * exist, so a child can be attached to its parent before that parent joins the root. Only the
    * resulting shape and sibling order matter.
    */
   @SuppressWarnings("resource")
   private TreeModel getDefaultMenuList(HttpServletRequest req){
      // Declared outside the try so that, when one of the caught checked exceptions is thrown, the
      // nodes added so far are still wrapped and returned.
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
      try {
         // Rebuilds the current query string from every request parameter, so each menu entry
         // links back with the same parameters the current page received.
         StringBuilder sb = new StringBuilder();
         String title = "";
         String boardtitle = "";
         Enumeration<String> en = req.getParameterNames();
         while(en.hasMoreElements()){
            String key = en.nextElement();
            // getParameter yields only the first value of a repeated parameter. Values are
            // appended without URL encoding, and the order follows the container's name
            // enumeration.
            sb.append(key+"="+req.getParameter(key)+"&");
         }
         String paramStr = sb.toString();
         // Drops the trailing ampersand left by the loop. For parameters docID=5 and page=2 the
         // builder holds "docID=5&page=2&", which becomes "docID=5&page=2". With no parameters the
         // string stays empty and every entry URL ends in a bare "?".
         if(paramStr.length()!=0){
            paramStr = paramStr.substring(0,paramStr.length()-1);
         }
         
         // A missing or unparseable docID leaves the field null, which skips the store lookup
         // below and leaves docName empty for the request fallback.
         docID = MLong.parseLong(req.getParameter("docID"), null);
         if(docID != null){
          TotDoc totDoc = null;
          PersistenceManager pm = null;
         
          // The manager is opened only for this single lookup. The finally block closes it even
          // when the lookup throws, and the name is copied out before that close.
          pm = new MPersistenceManager(PMF.get().getPersistenceManager());
          try {
         
          // Unchecked exceptions from this lookup are not caught by either catch at the end of the
          // build. They therefore leave the constructor, and no model is assigned.
          totDoc = (TotDoc)pm.getObjectById(TotDoc.class, docID);
         
          docName = totDoc.getName();
          } finally {
             pm.close();
          }
         }
         
         // Reached when there was no usable docID, or when the stored document's name is the empty
         // string.
         if(docName.equals("")){
          // The raw parameter passes through Encoder.toJava and MString.checkNull, and is then
          // percent-decoded as UTF-8. The checked UnsupportedEncodingException that decode
          // declares is the second exception caught at the end.
          docName = URLDecoder.decode(MString.checkNull(Encoder.toJava(req.getParameter("docName"))), "UTF-8");
         }
         
         // Goes through the setter, so the resolved name is stored by the same path as a later
         // external rename.
         setDocName(docName);
         
         // Read independently of docID. It does not influence which entries the tree contains.
         docGroupID =  MString.checkNull(req.getParameter("boardGroupID"));
         
         // Every entry URL is the page path plus "?" plus the same query string. getNode ignores
         // that query part when matching, so the parameters only ride along for the links.
         DefaultMutableTreeNode docRegist = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/regbox/doc_regist.jsp?"+paramStr));
         DefaultMutableTreeNode formConfig = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/regbox/doc_form_config.jsp?"+paramStr));
         DefaultMutableTreeNode formTest = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/tot_doc/popup_inform_preview.jsp?"+paramStr));
         
         // These three pages are direct children of the root, so each one's breadcrumb is just
         // itself.
         rootNode.add(docRegist);
         rootNode.add(formConfig);
         rootNode.add(formTest);
          
         
         // Processing-box group. The document list is the parent, and the view, modify, transfer,
         // form and report pages sit one or two levels below it.
         DefaultMutableTreeNode prssboxList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxDocView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxTransfer = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/reports/popup_rep_transfer.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxTransfer2 = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/popup_rep_transfer.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxReportList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/reports/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxTotReports = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxTotReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxFormView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_form_view.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxDocModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_modify.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxFormModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_form_modify.jsp?"+paramStr));
         DefaultMutableTreeNode prssboxReportView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/reports/report_view.jsp?"+paramStr));
         
         // Attached before their parents join the list. For the processing-box report view,
         // getPath yields three beans: the document list, the report list and the report view.
         prssboxReportList.add(prssboxReportView);
         prssboxFormView.add(prssboxFormModify);
         
         prssboxList.add(prssboxDocView);
         prssboxList.add(prssboxDocModify);
         
         // This entry points to the repoper return-box transfer page, a path also used by
         // returnUpdateTransfer further down. Both sit at depth two. Breadth-first search visits
         // grandchildren in the order their parents joined the root, and this list was added
         // earlier, so a lookup of that transfer page returns this node. Its breadcrumb is the
         // processing-box document list followed by the transfer page.
         prssboxList.add(prssboxTransfer);
         prssboxList.add(prssboxTransfer2);
         
         prssboxList.add(prssboxFormView);
         prssboxList.add(prssboxReportList);
         prssboxList.add(prssboxTotReports);
         prssboxList.add(prssboxTotReport);
         
         rootNode.add(prssboxList);
         
         //end box
         DefaultMutableTreeNode endboxList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode endboxDocView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode endboxtotReports = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode endboxReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/reports/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode endboxTotReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode endboxFormView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/doc_form_view.jsp?"+paramStr));
         DefaultMutableTreeNode endboxDocModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/doc_modify.jsp?"+paramStr));
         DefaultMutableTreeNode endboxReportView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/endbox/reports/report_view.jsp?"+paramStr));

         // The report view sits under the report list, giving the three-entry breadcrumb end-box
         // list, report list, report view.
         endboxReport.add(endboxReportView); 
         endboxList.add(endboxDocView);
         endboxList.add(endboxDocModify);
         endboxList.add(endboxFormView);
         
         endboxList.add(endboxReport); 
         endboxList.add(endboxtotReports);
         endboxList.add(endboxTotReport);
         
         rootNode.add(endboxList);
         
         //cancle box
         DefaultMutableTreeNode cancleboxList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode cancleboxDocView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode cancleboxtotReports = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode cancleboxReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/reports/report_list.jsp?"+paramStr));
         
         DefaultMutableTreeNode cancleboxReportView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/reports/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode cancleboxTotReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode cancleboxFormView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/doc_form_view.jsp?"+paramStr));
         
         DefaultMutableTreeNode cancleboxDocModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/canclebox/doc_modify.jsp?"+paramStr));
         
         cancleboxReport.add(cancleboxReportView); 
         cancleboxList.add(cancleboxDocView);
         cancleboxList.add(cancleboxDocModify);
         cancleboxList.add(cancleboxFormView);
         
         cancleboxList.add(cancleboxReport); 
         cancleboxList.add(cancleboxtotReports);
         cancleboxList.add(cancleboxTotReport);
         
         rootNode.add(cancleboxList);
                  
         
         //system cancle box
         DefaultMutableTreeNode syscancleboxList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode syscancleboxDocView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode syscancleboxtotReports = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode syscancleboxReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/reports/report_list.jsp?"+paramStr));
         
         DefaultMutableTreeNode syscancleboxReportView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/reports/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode syscancleboxTotReport = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode syscancleboxFormView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/doc_form_view.jsp?"+paramStr));
         
         DefaultMutableTreeNode syscancleboxDocModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/canclebox/doc_modify.jsp?"+paramStr));
         
         syscancleboxReport.add(syscancleboxReportView); 
         syscancleboxList.add(syscancleboxDocView);
         syscancleboxList.add(syscancleboxDocModify);
         syscancleboxList.add(syscancleboxFormView);
         
         syscancleboxList.add(syscancleboxReport); 
         syscancleboxList.add(syscancleboxtotReports);
         syscancleboxList.add(syscancleboxTotReport);
         
         rootNode.add(syscancleboxList);
                 
         
         //form box
         DefaultMutableTreeNode formBoxNode = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNode = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNodeInf = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_form_modify.jsp?"+paramStr));
         DefaultMutableTreeNode formPrivew = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_form_preview.jsp?"+paramStr));
         DefaultMutableTreeNode formReformConfig = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_reform_config.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNodeFormShow = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/tot_doc/modify_inform_preview.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNodeForm = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/form_content_modify/form_content_modify.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNodeFormModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/form_content_modify.jsp?"+paramStr));
         DefaultMutableTreeNode formInfoNodeFormConfig = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/prssbox/doc_form_config.jsp?"+paramStr));
         DefaultMutableTreeNode formInsert = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_regist.jsp?"+paramStr));
         DefaultMutableTreeNode formInsFormModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/formbox/doc_form_config.jsp?"+paramStr));
         DefaultMutableTreeNode formInsFormPreview = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/tot_doc/inform_preview_form.jsp?"+paramStr));
         DefaultMutableTreeNode formInfModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/tot_doc/popup_modify.jsp?"+paramStr));
         
         
         
         // Two children get their own child: the reform config sits under the form content modify
         // page, and the preview under the form attribute page. Their breadcrumbs are three
         // entries long.
         formInfoNodeForm.add(formReformConfig); 
         formInfoNodeInf.add(formPrivew);
         // The order of these add calls sets the sibling order that breadth-first search visits.
         // It only matters if one of these paths were also added at the same depth elsewhere.
         formBoxNode.add(formInfModify);
         formBoxNode.add(formInsFormPreview);
         formBoxNode.add(formInsFormModify);
         formBoxNode.add(formInsert);
         formBoxNode.add(formInfoNodeFormShow);
         formBoxNode.add(formInfoNodeFormConfig);
         formBoxNode.add(formInfoNodeFormModify);
         formBoxNode.add(formInfoNodeForm);
         formBoxNode.add(formInfoNodeInf);
         formBoxNode.add(formInfoNode);
         rootNode.add(formBoxNode);
                  
         //group config
         DefaultMutableTreeNode totGroup = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/login/envsetting/group/group_setup.jsp?"+paramStr));
         rootNode.add(totGroup);
         
         // statistics per doc
         DefaultMutableTreeNode docStatistics = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/inc/statistics/statistics.jsp?"+paramStr));
         rootNode.add(docStatistics);
         
         //return box
         DefaultMutableTreeNode returnbox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode returnboxDeptReportList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/dept_report_list.jsp?"+paramStr));
         DefaultMutableTreeNode returnboxRegist = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/report_regist.jsp?"+paramStr));
         DefaultMutableTreeNode returnboxSubRegist = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/totper/mydocbox/regbox/sub_doc_regist.jsp?"+paramStr));
         DefaultMutableTreeNode returnboxReportView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/acceptbox/report_view.jsp?"+paramStr));
         
         DefaultMutableTreeNode returnUpdate = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode returnUpdateTransfer = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/popup_rep_transfer.jsp?"+paramStr));
         DefaultMutableTreeNode acceptboxUPtrans = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/acceptbox/popup_rep_transfer.jsp?"+paramStr));
         DefaultMutableTreeNode returnUTseach = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/acceptbox/popup_transfer.jsp?"+paramStr));
         
         DefaultMutableTreeNode returnModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/returnbox/return_report_modify.jsp?"+paramStr));
         
         
         // This nests four levels deep: return-box list, report registration, accept-box transfer,
         // transfer search. getPath for the search popup returns those four beans in that order.
         acceptboxUPtrans.add(returnUTseach);
         
         returnboxRegist.add(returnboxSubRegist);
         returnboxRegist.add(acceptboxUPtrans);
         
         returnbox.add(returnboxRegist); 
         returnbox.add(returnUpdate);
         returnbox.add(returnboxReportView);
         returnbox.add(returnboxDeptReportList);
         returnbox.add(returnUpdateTransfer);
         returnbox.add(returnModify);
         rootNode.add(returnbox);
            
         //temp box
         DefaultMutableTreeNode tempbox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode  tempboxView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode  tempboxModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/temp_report_modify.jsp?"+paramStr));
         
         DefaultMutableTreeNode  tempboxTransfer = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/popup_rep_transfer.jsp?"+paramStr));
         DefaultMutableTreeNode  tempboxTransferSc = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/popup_transfer.jsp?"+paramStr));
         
         // Attached before the transfer node joins the temp-box list. Only the final shape, not
         // the call order, determines the breadcrumb.
         tempboxTransfer.add(tempboxTransferSc);
         
         tempbox.add(tempboxTransfer);
         tempbox.add(tempboxModify);
         tempbox.add(tempboxView);
         rootNode.add(tempbox);
         
         //sub temp box
         DefaultMutableTreeNode subtempboxlist = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/subtempbox/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode subtempboxview = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/subtempbox/report_view.jsp?"+paramStr));
              
         rootNode.add(subtempboxlist);
         rootNode.add(subtempboxview);
         
         //approve box
         DefaultMutableTreeNode approvereadybox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/approve/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode approvereadyView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/approve/report_view.jsp?"+paramStr));
         
         rootNode.add(approvereadybox);
         rootNode.add(approvereadyView);
         
         //approve box
         DefaultMutableTreeNode approvecompletebox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/approve/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode approvecompleteView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/approve/report_view.jsp?"+paramStr));
         
         rootNode.add(approvecompletebox);
         rootNode.add(approvecompleteView);
         
         // complete box
         DefaultMutableTreeNode allcompbox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/compbox/report_list.jsp?"+paramStr));
         rootNode.add(allcompbox);
         
         //completed box
         DefaultMutableTreeNode compbox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/compbox/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode compboxView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/compbox/report_view.jsp?"+paramStr));
         
         // The transfer popup is added to the root itself, not under compbox, so its breadcrumb is
         // a single entry.
         DefaultMutableTreeNode compboxTransfer = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/compbox/popup_rep_transfer.jsp?"+paramStr));
         
         // The compbox view still reaches the root through compbox, so its breadcrumb is the
         // compbox list followed by the view.
         compbox.add(compboxView);
         
         rootNode.add(compboxTransfer);
         rootNode.add(compbox);
         
         // Endbox report list added anonymously as a root child. It is the node getNode finds for
         // that path.
         rootNode.add(new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/endbox/report_list.jsp?"+paramStr)));
         
         //all complete box
         DefaultMutableTreeNode totBoxReportList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/endbox/report_list.jsp?"+paramStr));
         // Added straight to the root, so the endbox report view's breadcrumb is one entry long.
         DefaultMutableTreeNode allcompboxView = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/endbox/report_view.jsp?"+paramStr));
         rootNode.add(allcompboxView);
         
         // form box
         DefaultMutableTreeNode formPopupNode = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/repoper/mydocbox/tempbox/popup_copy_form.jsp?"+paramStr));
         rootNode.add(formPopupNode);
   
         //board
         DefaultMutableTreeNode boardList = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/board/board_list.jsp?"+paramStr));
         DefaultMutableTreeNode boardWrite = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/board/board_write.jsp?"+paramStr));
         DefaultMutableTreeNode boardRead = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/board/board_view.jsp?"+paramStr));
         DefaultMutableTreeNode boardModify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/board/board_modify.jsp?"+paramStr));
         boardRead.add(boardModify);
   
         boardList.add(boardRead);
         boardList.add(boardWrite);
   
         rootNode.add(boardList);
   
         // Administrator form box. The preview sits under the attribute page, under the form info
         // page, under the list, so its breadcrumb has four entries.
         DefaultMutableTreeNode sys_docformbox = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/formbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_form_info = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/formbox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_form_modify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/form_content_modify/sysadm_form_content_modify.jsp?"+paramStr));
         DefaultMutableTreeNode sys_form_attribute= new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/formbox/doc_form_modify.jsp?"+paramStr));
         DefaultMutableTreeNode sys_form_test= new DefaultMutableTreeNode(new MenuBean(req, "/totsys/common/web/documents/tot_doc/sysadm_modify_inform_preview.jsp?"+paramStr));
         
         
         sys_form_attribute.add(sys_form_test);
         sys_form_info.add(sys_form_attribute);
         sys_form_info.add(sys_form_modify);
         sys_docformbox.add(sys_form_info);
   
   
         rootNode.add(sys_docformbox);

         
         // Administrator processing box. Form view is the deepest branch: list, form view,
         // doc_form_modify or form_content_modify, then preview or config.
         DefaultMutableTreeNode sys_doc_list =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_report_list =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/reports/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_report_list_view =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/reports/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_doc_view =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_view.jsp?"+paramStr));
         
         
         
         DefaultMutableTreeNode sys_doc_form_view =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_form_view.jsp?"+paramStr));
         
         DefaultMutableTreeNode sys_tot_reports =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode sys_tot_report =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode sys_doc_modify =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_modify.jsp?"+paramStr));
         
         
         DefaultMutableTreeNode sys_form_modify2 =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/form_content_modify.jsp?"+paramStr));   
         DefaultMutableTreeNode sys_form_config =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_form_config.jsp?"+paramStr));   
         
         DefaultMutableTreeNode sys_form_modify3 =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_form_modify.jsp?"+paramStr));
         DefaultMutableTreeNode sys_inform_preview =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/prssbox/doc_form_preview.jsp?"+paramStr));
         
         // Child links are made bottom-up before the branches join sys_doc_list. Reordering these
         // calls changes nothing except sibling order.
         sys_report_list.add(sys_report_list_view);
         sys_form_modify3.add(sys_inform_preview);
                  
         sys_form_modify2.add(sys_form_config);
         
         sys_doc_form_view.add(sys_form_modify3);
         sys_doc_form_view.add(sys_form_modify2);
         
         sys_doc_view.add(sys_doc_modify);
         
         
         sys_doc_list.add(sys_tot_report);
         sys_doc_list.add(sys_tot_reports);
         sys_doc_list.add(sys_doc_form_view);
         sys_doc_list.add(sys_doc_view);
         sys_doc_list.add(sys_report_list);
         
         rootNode.add(sys_doc_list);
         
         //System End
         DefaultMutableTreeNode sys_end_doclist =  new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_view = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/doc_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_form = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/doc_form_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_report = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/reports/report_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_report_view = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/reports/report_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_reports = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/tot_reports/total_reports.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_tot = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/tot_report/total_report.jsp?"+paramStr));
         DefaultMutableTreeNode sys_end_doc_modify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/endbox/doc_modify.jsp?"+paramStr));
         
         sys_end_report.add(sys_end_report_view);
         sys_end_view.add(sys_end_doc_modify);
         
         sys_end_doclist.add(sys_end_tot);
         sys_end_doclist.add(sys_end_reports);
         sys_end_doclist.add(sys_end_report);
         sys_end_doclist.add(sys_end_form);
         sys_end_doclist.add(sys_end_view);
         
         rootNode.add(sys_end_doclist);   
         
         //System Statistical
         DefaultMutableTreeNode sys_doc_check = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/stat/doc_check.jsp?"+paramStr));
         DefaultMutableTreeNode sys_user_check = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/stat/user_check.jsp?"+paramStr));
         DefaultMutableTreeNode sys_cpu_check = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/stat/cpu_check.jsp?"+paramStr));
        
         rootNode.add(sys_cpu_check);
         rootNode.add(sys_user_check);
         rootNode.add(sys_doc_check);
         
         //organization
         DefaultMutableTreeNode sys_org_view = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/org/org_view.jsp?"+paramStr));
         
         rootNode.add(sys_org_view);
         
         
         DefaultMutableTreeNode sys_org_fileUpload = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/org/file_upload.jsp?"+paramStr));
        
         rootNode.add(sys_org_fileUpload);
         

         //Department Management
         DefaultMutableTreeNode sys_part_list = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/part/part_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_part_regist = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/part/part_regist.jsp?"+paramStr));
         DefaultMutableTreeNode sys_part_view = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/part/part_view.jsp?"+paramStr));
         DefaultMutableTreeNode sys_part_modify = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/part/part_modify.jsp?"+paramStr));
        
         sys_part_view.add(sys_part_modify);
         
         sys_part_list.add(sys_part_view);
         sys_part_list.add(sys_part_regist);
   
         rootNode.add(sys_part_list);
         
         // Administrator group setup, a direct root child distinct from the personal group setup
         // path added earlier.
         DefaultMutableTreeNode sys_group_setup = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/login/envsetting/group/admin_group_setup.jsp?"+paramStr));
      
         rootNode.add(sys_group_setup);
         
         // Log pages nest three deep: document list, log list, print log list.
         DefaultMutableTreeNode sys_log = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/log/doc_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_log_list = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/log/log_list.jsp?"+paramStr));
         DefaultMutableTreeNode sys_log_print = new DefaultMutableTreeNode(new MenuBean(req, "/totsys/sysadm/log/print_log_list.jsp?"+paramStr));
         
         sys_log_list.add(sys_log_print);
         sys_log.add(sys_log_list);
         
         rootNode.add(sys_log);
         
      } catch (MalformedURLException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      // Wraps the root node, which has no user object, as the model. Both getNode and getPath
      // start from this root.
      return new DefaultTreeModel(rootNode);
   }
   
   /**
    * Returns the breadcrumb for the given page, outermost first. An unknown path gives an empty
    * list, never null. Callers must have constructed a DefaultMenu first, because the model
    * starts as null.
    */
   public List<MenuBean> getPath(URL url){
      // Built fresh on every call, so callers may modify the returned list without touching the
      // tree.
      List<MenuBean> menuPath = new ArrayList<MenuBean>();
      if(getNode(url) == null){
         return menuPath;
      }
      
      // getPath on the node yields the nodes from the root down to the match. The root carries no
      // MenuBean and is filtered out, so a match at depth three gives three beans. The tree search
      // runs a second time here because getNode is called again.
      for(TreeNode node : getNode(url).getPath()){
         Object userObj = ((DefaultMutableTreeNode)node).getUserObject();
         if(userObj instanceof MenuBean){
            menuPath.add((MenuBean)userObj);
         }
      }
      
      return menuPath;
   }

   /**
    * Walks this instance's tree breadth-first, so the shallowest match wins. Among nodes at the same
    * depth, the first reached in insertion order wins. The order of the add calls in
    * getDefaultMenuList therefore decides which duplicate is returned.
    */
   @SuppressWarnings("unchecked")
   private DefaultMutableTreeNode getNode(URL url){
      // The enumeration covers the root first, then every depth in turn. A page that appears at
      // two depths is therefore found at the shallower one.
      Enumeration<DefaultMutableTreeNode> e = ((DefaultMutableTreeNode)menuModel.getRoot()).breadthFirstEnumeration();
      while(e.hasMoreElements()){
         DefaultMutableTreeNode node = e.nextElement();
         // The root fails the instanceof test and is passed over. Only the path part of the
         // argument is compared, so its query string and host do not affect the match.
         if(node.getUserObject() instanceof MenuBean &&
               ((MenuBean)node.getUserObject()).getUrl().getPath().equals(url.getPath())){
            return node;
         }
      }           
      return null;
   }


   /**
    * Returns the name resolved during construction, or the value last passed to setDocName.
    */
   public String getDocName() {
      return docName;
   }


   /**
    * This replaces the name read from the store or request. Nothing is rebuilt, and the
    * tree is unaffected.
    */
   public void setDocName(String docName) {
      this.docName = docName;
   }
}
