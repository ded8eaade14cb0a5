/*
 * Sends a stored attachment to the browser as a download, or the user.csv file when mode is csv.
 * doGet delegates to doPost, which decodes the parameters, derives the content type and a header
 * file name, and rejects names holding ".." or "/". Only after that check does it open a JDO
 * PersistenceManager and transaction to load the TotDoc, TotReport or Board that owns the
 * attachment. The transaction is never committed; the finally block rolls back any active
 * transaction and closes the manager.
 */
package kr.co.valrolin.text.html;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.Board;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.io.IUploadable;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Web 방식으로 첨부파일을 보여주는 클래스 */
public class HttpViewer extends HttpServlet {
    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(HttpViewer.class);

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        doPost(req, res);
    }


	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        ServletContext sContext  = getServletContext();
        ServletOutputStream out = res.getOutputStream();
		//1. 파라미터 생성(삭제가능)
		String saveAs            = MString.checkNull(req.getParameter("saveAs"));
		String fileName          = MString.checkNull(req.getParameter("fileName"));
		// A malformed escape such as "%zz" makes URLDecoder throw, and whichever value was not
		// decoded yet keeps its raw text.
		try {
			saveAs = URLDecoder.decode(saveAs, "UTF-8");
			fileName = URLDecoder.decode(fileName, "UTF-8");
		} catch (IllegalArgumentException e) {
			// a name holding '%' arrives decoded already
		}
		// The lookup below uses the first of docID, reportID and boardID that is not null, in that
		// order.
		Long   docID             = MLong.parseLong(req.getParameter("docID"));
		Long   reportID          = MLong.parseLong(req.getParameter("reportID"));
		Long   boardID           = MLong.parseLong(req.getParameter("boardID"));
		String mode              = MString.checkNull(req.getParameter("mode"));

		String fname             = "";

        // The servlet context picks the type from the file name's extension, and an unknown
        // extension falls back to a generic binary type.
        String conType = MString.isNull( sContext.getMimeType(fileName) ) ?
                "application/octet-stream" : sContext.getMimeType(fileName);
        LOG.debug("docID: {}, reportID: {}, boardID: {}, fileName: {}, saveAs: {}", docID, reportID, boardID, fileName, saveAs);

		//2. content type 생성
        res.setContentType(conType+";charset=utf-8");

		//3. fname 생성
		String fnameE = URLEncoder.encode(fileName, "UTF-8");
		fnameE = fnameE.replaceAll(":", "_");
		fnameE = fnameE.replace("+", " ");
		fnameE += ";";

		String fnameD;
		try {
			// fileName may already have been decoded once above, so this second decode also
			// exposes doubly encoded input: "%252F" becomes "%2F" there and "/" here, which the
			// check below then rejects.
			fnameD = URLDecoder.decode(fileName, "UTF-8");
		} catch (IllegalArgumentException e) {
			fnameD = fileName;
		}
		fnameD = fnameD.replaceAll(":", "_");
		fnameD = fnameD.replace("+", " ");
		fnameD += ";";

		// Worked example: "my report.pdf" encodes to "my+report.pdf", the plus turns back into a
		// space, and the trailing semicolon gives "my report.pdf;".
		fnameE = URLEncoder.encode(fileName, "UTF-8");
		fnameE = fnameE.replaceAll(":", "_");
		fnameE = fnameE.replace("+", " ");
		fnameE += ";";

		fname   = fnameD;

		// fname holds the decoded form here. A name with ".." or "/" ends the request with an
		// empty body before any persistence work, so nothing needs closing.
		LOG.debug("fname: {}", fname);

		// 디렉토리 경로 조작이 의심되는 파일명은 처리하지 않음
		if( fname.contains("..") || fname.contains("/")) {
             LOG.debug("HttpViewer doPost ===");
             LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Test OK {}", fname);
             LOG.debug("=====================");
		     return;
		}
		fname = fnameE;

		// 헤더에는 인코딩된 파일명을 사용
		res.setHeader("Content-Disposition", "attachment; filename="+fname);
		res.setHeader("Cache-Control", "private");

		PersistenceManager pm = PMF.get().getPersistenceManager();
		Transaction tx        = pm.currentTransaction();
		try {
			tx.begin();
			if( "csv".equals(mode) ) {
				ServletUtil.returnFile( new File( MoumiConfig.getRoot(), "user.csv"), out);
			} else {
				IUploadable uploadable = null;
	            try {
	          if(docID != null) {
	                uploadable  = (IUploadable) pm.getObjectById(TotDoc.class ,docID    );
	            } else if(reportID != null) {
	                uploadable  = (IUploadable) pm.getObjectById(TotReport.class, reportID );
	            } else if(boardID != null) {
	                uploadable  = (IUploadable) pm.getObjectById(Board.class, boardID );
	            }
	            } catch (JDOObjectNotFoundException e) {
	                // An id that matches no stored object is handled like a missing id, so both
	                // reach the not-found branch below.
	                uploadable = null;
	            }

	            if(uploadable == null || uploadable.getAttachments() == null || uploadable.getAttachments().get(fileName) == null) {
	                throw new FileNotFoundException("File '" + fileName + "' does not exist.");
	            }
				// Attachments are held as boxed Byte values keyed by file name. The loop unboxes
				// them into a primitive array for the stream, and an empty attachment writes zero
				// bytes.
				Byte[] content = uploadable.getAttachments().get(fileName).toArray(new Byte[0]);
				byte[] contentPri = new byte[0];
				// Convert to prarimitive byte array from Byte[]
				if( content.length>0 ) {
				        contentPri = new byte[ content.length];
	                    for (int i = 0; i < content.length; i++) {
	                    	contentPri[i] = content[i];
	                    }
				 }
		     	out.write( contentPri );
		     	out.flush();
		     	out.close();
			}
			tx.rollback();
		} catch (FileNotFoundException e) {
            // 파일 없으면 alert만 띄워주면 되는 걸로.
            LOG.error(e.getMessage() + ". " + fileName + " not found.");
            // Switching to inline HTML makes the browser run the alert script and close the window
            // instead of saving the output as the requested file.
            res.setContentType("text/html;charset=utf-8");
            res.setHeader("Content-Disposition", "inline");
            out.println("<script> alert(\"\")</script>");

            String connURL = "self.close();";
            out.println(ServletUtil.getJavaScript(connURL));

            return;
		} catch (IOException e) {
			// Once bytes have reached the client the status can no longer change, so the failure
			// is only logged.
			if (res.isCommitted()) {
				LOG.error("Problem sending file: " + e.getMessage());
				return;
			}
			res.sendError(res.SC_INTERNAL_SERVER_ERROR, "Problem sending file: "+e.getMessage());
			return;
		} finally {
			if (tx.isActive()) { tx.rollback(); }
			pm.close();
		}
	}
}
