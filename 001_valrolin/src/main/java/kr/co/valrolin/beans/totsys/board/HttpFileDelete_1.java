/*
 * Removes one attachment, named by fileList, and sends the browser back to
 * write_file_upload_1.jsp. In csv mode the name is a file under the CSV root, deleted from disk.
 * Otherwise it is removed from the attachments of a TotDoc, TotReport or Board within one JDO
 * transaction. The redirect passes back the filename, ids and mode, both after success and when an
 * exception other than IOException occurs.
 */
package kr.co.valrolin.beans.totsys.board;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.io.IUploadable;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpFileDelete_1 extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LoggerFactory.getLogger(HttpFileDelete_1.class);

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setContentType("text/html");
		// Only this later content type takes effect: HTML in EUC-KR.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
    	String svrFilename  = Encoder.toJava(req.getParameter("fileList"));
    	String boardGroupID = req.getParameter("boardGroupID");
    	Long docID = MLong.parseLong(req.getParameter("docID"));
    	Long reportID = MLong.parseLong(req.getParameter("reportID"));
    	Long boardID = MLong.parseLong(req.getParameter("boardID"));
    	final String mode = MString.checkNull(req.getParameter("mode"));
    	
    	LOG.debug("delete file list: {}, docID: {}, reportID: {}, boardID: {}", new Object[]{svrFilename, docID, reportID, boardID});
    	
    	try {
			if (svrFilename != null) {
				LOG.debug("svrFilename: {}", svrFilename);
				// 디렉토리 경로 조작(getParameter)_CWE-22/23/36
				if (svrFilename.contains("..") || svrFilename.contains("/")) {
					LOG.debug("HttpFileDelete_1 doPost ===");
					LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Not Test {}", svrFilename);
					LOG.debug("===========================");
					// Names containing ".." or "/" stop processing here; the response has no body
					// and no redirect.
					return;
				}
				
				if ("csv".equals(mode)) {
					File file = new File(MoumiConfig.getCsvFileRoot(), svrFilename);
					// A failed disk delete raises IOException, and the outer IOException catch
					// only prints it, so no redirect or alert is sent.
					if (!file.delete()) {
						throw new IOException(svrFilename + " delete failed.");
					}
				} else {
					PersistenceManager pm = PMF.get().getPersistenceManager();
					Transaction tx = pm.currentTransaction();
					
					try {
						tx.begin();
						
						IUploadable uploadable = null;
						// The first non-null id wins, checked as docID, then reportID, then
						// boardID. For example, reportID=3 with boardID=8 edits TotReport 3.
						if (docID != null) {
							uploadable = pm.getObjectById(TotDoc.class, docID);
						} else if (reportID != null) {
							uploadable = pm.getObjectById(TotReport.class, reportID);
						} else if (boardID != null) {
							uploadable = pm.getObjectById(Board.class, boardID);
						}
						
						// removeAttachment returning null is treated as failure. The exception
						// thrown here is caught just below, the transaction is rolled back, and
						// nothing is rethrown, so the redirect that follows still runs.
						if (uploadable.removeAttachment(svrFilename) == null) {
							LOG.error("{} does not deleted.", svrFilename);
							throw new ServletException(svrFilename + " does not deleted.");
						}
						
						pm.makePersistent(uploadable);
						
						// Debug listing of the keys still attached after removal.
						for (Map.Entry<String, List<Byte>> entry : uploadable.getAttachments().entrySet()) {
							LOG.debug("key: {}", entry.getKey());
						}
						
						tx.commit();
					} catch (Exception e) {
						if (tx.isActive()) {
							tx.rollback();
						}
					} finally {
						pm.close();
					}
				}
			}
			
			// 성공시
			if (svrFilename != null) {
				// URL-encodes the name as UTF-8 and drops CR and LF. For example, "r 1.csv"
				// becomes "r+1.csv" and is used for both svrFilename and usrFilename. Null ids
				// print as "null".
				String filtered_svrFilename = URLEncoder.encode(svrFilename, "UTF-8").replaceAll("\r", "");
				filtered_svrFilename = filtered_svrFilename.replaceAll("\n", "");
				LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete_1.doPost() filtered_svrFilename={} : Test OK ", filtered_svrFilename);
				res.sendRedirect("/totsys/common/inc/board/doc/write_file_upload_1.jsp?execMode=del" + 
								 "&svrFilename=" + filtered_svrFilename + 
								 "&usrFilename=" + filtered_svrFilename + 
								 "&boardGroupID=" + boardGroupID +
								 "&docID=" + docID +
								 "&boardID=" + boardID + 
								 "&mode=" + mode + 
								 "&reportID=" + reportID + 
								 "");
			}
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} catch (Exception ex) {
			LOG.error("File delete failed: {}", ex.getMessage());
			// Writes an alert carrying the exception message, then tries the same redirect as the
			// success path.
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.fileDeleteFail")) + ": " + ex.getMessage());
			if (svrFilename != null) {
				String filtered_svrFilename = URLEncoder.encode(svrFilename, "UTF-8").replaceAll("\r", "");
				filtered_svrFilename = filtered_svrFilename.replaceAll("\n", "");
				LOG.debug("v2 1.HTTP 응답분할 : HttpFileDelete_1.doPost() filtered_svrFilename={} : Test OK ", filtered_svrFilename);
				res.sendRedirect("/totsys/common/inc/board/doc/write_file_upload_1.jsp?execMode=del" + 
								 "&svrFilename=" + filtered_svrFilename + 
								 "&usrFilename=" + filtered_svrFilename + 
								 "&boardGroupID=" + boardGroupID +
								 "&docID=" + docID +
								 "&boardID=" + boardID + 
								 "&mode=" + mode + 
								 "&reportID=" + reportID + 
								 "");
			}
		}
	}
}
