/*
 * Exports a report as an Excel-style file plus its attachments, then passes them on to another
 * system. doPost loads the TotReport, prepares a ReportViewManager for its department and user,
 * and builds a per-user, timestamped directory under the configured file root. It writes each
 * attachment there, renders the report through the Excel helper chain into "<docName>.xls", and
 * calls makeHtml with the directory and the comma-joined file list. makeHtml emits a
 * self-submitting form, so the output is a page that posts elsewhere. I/O and other exceptions
 * become HTTP 500 responses.
 */
package kr.co.valrolin.beans.totsys.repoper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.totsys.doc.table.item.ItemList;
import kr.co.valrolin.beans.totsys.report.ReportFormElement;
import kr.co.valrolin.beans.totsys.report.ReportViewManager;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.excel.Excel;
import kr.co.valrolin.text.html.ServletUtil;
import kr.co.valrolin.text.html.TagFilter;
import kr.co.valrolin.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpExcelDown extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpExcelDown.class);
	
	public void doPost(
			HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException{
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		req.getSession(true);
		
		// 로그인 검사
		if(!HttpSSOLogin.isLogin(req)){
			String connURL = "location='/totsys/login/login.jsp';";
			String filtered_connURL = connURL.replaceAll("<","").replaceAll(">","").replaceAll("&","").replaceAll(",","");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpExcelDown.doPost() filtered_connURL={}, Not Test", filtered_connURL);
			out.println(ServletUtil.getJavaScript(filtered_connURL));
			return;
		}
		
		Long reportID = MLong.parseLong(req.getParameter("reportID"));
		
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		
		
		try {
			// The report is fetched before tx.begin(), so only the steps after that point run
			// inside the transaction.
			TotReport totReport = (TotReport)pm.getObjectById(TotReport.class, reportID);
			
			tx.begin();
			
			ReportViewManager reportViewManager = new ReportViewManager(totReport.getTotDoc(),1);
            // The same user id feeds the report data, the directory name and the userId field of
            // the posted form.
            String userId = totReport.getUser(pm).getId();
			reportViewManager.setReportData(totReport.getDept(pm).getId(), userId);

			// partyId appears twice in the path, giving root/P/P/bms/out/<dept>/<user><14-digit
			// timestamp>/.
			String partyId = MoumiConfig.getInitParameter("moumi.partyId");
			String deptCode = totReport.getDept(pm).getId();
			
			String docName = totReport.getTotDoc().getName();
			
			
			Date date = new Date();
			// Because the 14-digit second-level timestamp is appended directly to the user id,
			// requests by the same user in different seconds get separate directories.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String strDate = format.format(date);
			
			String excelName = docName + ".xls";
			String dirName = MoumiConfig.getEduFileRoot() + "/" + partyId + "/" + partyId + "/bms/out/" + 
                    deptCode + "/" + userId + strDate + "/";
			
			File tmpDir = new File(dirName);
			
			tmpDir.setExecutable(true,true);
			tmpDir.setReadable(true,true);
			tmpDir.setWritable(true,true);
			
			// mkdirs returns false when the directory already exists, so isDirectory lets an
			// existing directory be reused.
			boolean isMkDir = tmpDir.mkdirs() || tmpDir.isDirectory();
				  if(isMkDir){
				   // nameList starts with the Excel name and grows to e.g. "Doc.xls,a.pdf,b.hwp"
				   // as attachments are added.
				   String nameList = excelName;
					//첨부파일 생성
			    		
					for(Map.Entry<String, List<Byte>> entry : totReport.getAttachments().entrySet()){
						String tmpName = entry.getKey();
						
				    		DataOutputStream output = null;
				    		try{
				    			if((tmpName!=null && !"".equals(tmpName))) {						
									// 경로보안성: 파일명에서 경로 구분자 제거
									tmpName = tmpName.replaceAll("/", "");
									tmpName = tmpName.replaceAll("\\\\", "");
									LOG.debug("v2. 4.경로 조작 및 자원 삽입_CWE-22/23/36/99 : HttpExcelDown.doPost tmpName={} / Not Test", tmpName);
				    				// FileOutputStream overwrites any existing file with the same
				    				// name in this directory.
				    				output = new DataOutputStream(new FileOutputStream(dirName + tmpName));
				    				Byte[] content = entry.getValue().toArray(new Byte[0]);
				    				if(output != null) {
					    				for(int ii=0; ii<content.length; ii++){
					    					// Each Byte is unboxed, and write(int) emits its low
					    					// eight bits, so the file receives the bytes one at a
					    					// time in list order.
					    					output.write(content[ii]);	    	        	
					    				}
				    				}
				    			}
				    		}catch(IOException e){
				    			e.printStackTrace();
				    			// The rethrown exception reaches the outer IOException handler,
				    			// which answers with HTTP 500.
				    			throw e;
				    		}finally{
				    			if(output != null) {
				    				output.close();
				    			}
				    		}			    	
						// This append happens whether or not a file was written, so a null or
						// empty key still adds an entry to the list.
						nameList+=","+tmpName;
					}
					
					// The transaction is rolled back here, so nothing from this request is
					// persisted, and the finally block finds it inactive.
					tx.rollback();
					//excel file make
					String report = reportViewManager.getReport();
					

					ReportFormElement reportFormElement = new ReportFormElement(totReport.getTotDoc());
					reportFormElement.getForm();
					ItemList itemTypes = reportFormElement.getItemList();
					int[] tmpItemTypeList = itemTypes.getTypeList();			
					// The steps run in this order: strip formulas from the report HTML, set cell
					// types from the form's item types, remove blank paragraphs, then adjust the
					// formulas back to Excel syntax.
					String ttmp = Excel.adjustFmlaToExcel(TagFilter.removeBlankPara(Excel.setCellTypes(Excel.removeFmla(report), tmpItemTypeList)));
					
								    		    		
					if (excelName != null && !"".equals(excelName)){
										
						// 경로보안성: 파일명에서 경로 구분자 제거
						excelName = excelName.replaceAll("/", "");
						excelName = excelName.replaceAll("\\\\", "");
						LOG.debug("v2. 4.경로 조작 및 자원 삽입_CWE-22/23/36/99 : HttpExcelDown.doPost excelName={} / Not Test", excelName);
						
						File exFile = new File(dirName + excelName);
												
						if(exFile != null){	    									
							// PrintWriter(File) truncates any existing file and encodes with the
							// platform default charset.
							PrintWriter pw = new PrintWriter(exFile);
							pw.print(ttmp);	
							pw.close();
						}
				    }
					
					// The form is written to the same writer that any earlier output used.
					makeHtml(req, res, dirName, nameList, out, docName, userId, reportID, deptCode);
				} else {					
					// When the directory cannot be created, the failure is only logged and the
					// response body stays empty.
					LOG.error("\nFailed to make directory. - dirName : {}", dirName);
				}	
			
		}catch(IOException ioex) {
			ioex.printStackTrace();
			res.sendError(res.SC_INTERNAL_SERVER_ERROR, "Error!: "+ioex.getMessage());
			return;
		}catch (Exception ex) {
			ex.printStackTrace();
			res.sendError(res.SC_INTERNAL_SERVER_ERROR, "Error!: "+ex.getMessage());
			return;
		}finally {
			// This covers paths that leave the transaction open before the explicit rollback, such
			// as an attachment write error.
			if(tx.isActive()){
				tx.rollback();
			}
			pm.close();
		}
	}
	
	/**
	 * Base64-encodes the document name and the file list from their default-charset bytes, then
	 * writes a hidden form carrying the fixed kind code C21, the user, department, report id,
	 * directory path and encoded names. A script submits the form to a URL built from the
	 * request's server name, with "ats" replaced by "eis"; for example, host "ats01" becomes
	 * "eis01".
	 */
	public void makeHtml(HttpServletRequest req,HttpServletResponse res, String path, String fList, PrintWriter out, String docName,String uid, Long rid, String dept ){
		
		// 문서명과 파일 목록은 base64로 인코딩해서 넘김
		docName = Base64.encodeBase64FromByte(docName.getBytes());
		fList = Base64.encodeBase64FromByte(fList.getBytes());
			
			res.setContentType("text/html;charset=utf-8");		
			out.println("<html>");   
	        out.println("<head>");   
	        out.println("</head>");   
	        out.println("<body>");   
	        out.println("<form name='payForm' method='post'>"); 
	        out.println("<input type=hidden name='doctKndCode' value='C21'>");	    	        
	        out.println("<input type=hidden name='USER_ID' value='"+uid+"'>");
	        out.println("<input type=hidden name='DEPT_CODE' value='"+dept+"'>");	    	        
	        out.println("<input type=hidden name='reportID' value='"+rid+"'>");	    	        
	        out.println("<input type=hidden name='filePath' value='"+path+"'>");
	        out.println("<input type=hidden name='fileName' value='"+fList+"'>");	                     
	        out.println("<input type=hidden name='doctName' value='"+docName+"'>");	    	        
	    	out.println("</form>");   
	    	out.println("</body>");   
	    	out.println("</html>"); 
	    	out.println("<script>");
	    	out.println("frm=document.payForm;");  	        
				      
    	    out.println("frm.target='_self';");
    	    // String.replace changes every occurrence of "ats" in the host name, not only the
    	    // first.
    	    String url = "'http://"+ req.getServerName().replace("ats", "eis")+"/displayXUI.jsp?mipid=cm.bcm.cfm.rt::bcm_cfmrt00_p00.xfdl';";
    	    out.println("frm.action="+url);
    	    
	        out.println("frm.submit();");    	    	  
	    	out.println("</script>");
	}

}
