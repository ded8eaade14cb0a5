/*
 * Answers small AJAX requests with hand-built JSON: a department list of values, the attachment
 * file names of a report or a board post, and a report's unmodifiable count. processRequest
 * chooses a handler by proc_type. Each handler opens its own persistence manager and transaction,
 * prints a JSON array to the response writer and commits. In a finally block it rolls back any
 * transaction still active and closes the manager. When a result is empty, the handler prints no
 * body. String fields pass through escapeJson, and the department output also has <, > and &
 * removed.
 */
package kr.co.valrolin.service.servlet;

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
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.io.IUploadable;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.service.DeptService;
import kr.co.valrolin.service.TotReportService;
import kr.co.valrolin.service.vo.CodeVO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AjaxProcessServlet extends HttpServlet {
	private static final Logger LOG = LoggerFactory.getLogger(AjaxProcessServlet.class);

	protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The writer encodes output in EUC-KR, the charset declared here.
		response.setContentType("application/x-json;charset=EUC-KR");
		
		// Within one request, getWriter returns the same writer, so the handlers print to this
		// one. Closing it in finally flushes their output even if a handler throws.
		PrintWriter out = response.getWriter();
		try {
			String procType = MString.checkNull(request.getParameter("proc_type"));
			if (LOG.isDebugEnabled()) {
				LOG.debug("procType={}", procType);
			}

			// A proc_type that matches none of the four values produces an empty response.
			if (procType.equals("dept_lov")) {
				processListOfValueForDept(request, response);
			}
			else if (procType.equals("attatch_file")) {
				attachmentsMapByReportID(request, response);
			}
			else if (procType.equals("board_attatch_file")) {
				attachmentsMapByBoardID(request, response);
			}
			else if (procType.equals("send_neis_recog")) {
				sendNeisRecogByReportID(request, response);
			}
		} finally {
			out.close();
		}
	}

	private void processListOfValueForDept(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = response.getWriter();
		String deptId = MString.checkNull(request.getParameter("deptId"));
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric lov_type,
		// before any persistence manager is opened.
		int lovType = Integer.parseInt(request.getParameter("lov_type"));
		if (LOG.isDebugEnabled()) {
			LOG.debug("lovType={}, deptId={}", lovType, deptId);
		}

		// lov_type is compared with each constant's ordinal, so the number must equal the
		// constant's position in DeptService.TYPE. Any other number leaves type null, and null is
		// passed to getLOVFromDept.
		DeptService.TYPE type = null;
		if (lovType == DeptService.TYPE.DEPT_OF_SAME_ORGAN.ordinal()) {
			type = DeptService.TYPE.DEPT_OF_SAME_ORGAN;
		} else if (lovType == DeptService.TYPE.SCHOOL_OF_SAME_ORGAN.ordinal()) {
			type = DeptService.TYPE.SCHOOL_OF_SAME_ORGAN;
		} else if (lovType == DeptService.TYPE.SAME_ROOT_DEPT.ordinal()) {
			type = DeptService.TYPE.SAME_ROOT_DEPT;
		}

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			DeptService deptService = new DeptService(pm);
			List deptList = deptService.getLOVFromDept(type, deptId);
			String jsonOutput = makeCodeListToJson(deptList);

			if (jsonOutput != null) {
				// Cross-Site Scripting filter
				String filtered_jsonOutput = jsonOutput.replaceAll("<", "").replaceAll(">", "").replaceAll("&","");
				LOG.debug("v2 9.\ud06c\ub85c\uc2a4\uc0ac\uc774\ud2b8 \uc2a4\ud06c\ub9bd\ud2b8 (PrintWrier) : AjaxProcessServlet.processListOfValueForDept() filtered_jsonOutput={}, Not Test", filtered_jsonOutput);
				out.print(filtered_jsonOutput);
			}
			// If an exception skips the commit, the transaction is still active in finally and is
			// rolled back.
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}

	}

	/**
	 * Returns null for an empty list, so the caller prints nothing. Two CodeVO entries give
	 * [{"value":"a","code":"1"},{"value":"b","code":"2"}]. Every element must be a CodeVO, or the
	 * cast throws ClassCastException.
	 */
	private String makeCodeListToJson(List list) {
		int size = list.size();
		if (size > 0) {
			CodeVO codeVO;
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for (int i = 0; i < size; i++) {
				codeVO = (CodeVO) list.get(i);
				if (i >= 1)
					sb.append(",");

				sb.append("{");
				sb.append("\"value\":\"");
				sb.append(escapeJson(codeVO.getValue()));
				sb.append("\",\"code\":\"");
				sb.append(escapeJson(codeVO.getCode()));
				sb.append("\"}");
			}
			sb.append("]");
			return sb.toString();
		}

		return null;
	}

	private void attachmentsMapByReportID(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = response.getWriter();
		// index is echoed back in each entry, and a missing or non-numeric value throws
		// NumberFormatException here.
		int index = Integer.parseInt(request.getParameter("index"));
		String fileIndex = MString.checkNull(request.getParameter("file_index"));
		Long reportID = MLong.parseLong(request.getParameter("report_id"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			// The entity is loaded by its TotReport identity and must implement IUploadable for
			// this cast to succeed.
			IUploadable uploadable = (IUploadable) pm.getObjectById(TotReport.class, reportID);
			Map<String, List<Byte>> attachmentsMap = uploadable.getAttachments();
			int i = 0;
			StringBuilder sb = new StringBuilder();
			String fileNameEncode = "";
			if (attachmentsMap != null && !attachmentsMap.isEmpty()) {
				if (sb != null) {
					sb.append("[");
					for (String fileName : attachmentsMap.keySet()) {
						// Encodes the name in UTF-8 form encoding, so a space becomes '+'. The raw
						// name is also sent separately, escaped.
						fileNameEncode = URLEncoder.encode(fileName, "UTF-8");

						if (i >= 1)
							sb.append(",");

						sb.append("{");
						sb.append("\"index\":\"");
						sb.append(index);
						sb.append("\",\"fileIndex\":\"");
						sb.append(escapeJson(fileIndex));
						sb.append("\",\"reportID\":\"");
						sb.append(reportID);
						sb.append("\",\"fileName\":\"");
						sb.append(escapeJson(fileName));
						sb.append("\",\"fileNameEncode\":\"");
						sb.append(fileNameEncode);
						sb.append("\"}");
						// After the first entry, i only serves as a flag that later entries need a
						// leading comma.
						i = 2;
					}
					sb.append("]");
				}
			} else {
				// A null or empty attachment map clears sb, so nothing is printed for this
				// request.
				sb = null;
			}

			if ( sb != null ) {
				out.print(sb);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

	private void attachmentsMapByBoardID(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = response.getWriter();
		int index = Integer.parseInt(request.getParameter("index"));
		String fileIndex = MString.checkNull(request.getParameter("file_index"));
		Long boardID = MLong.parseLong(request.getParameter("board_id"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			IUploadable uploadable = (IUploadable) pm.getObjectById(Board.class, boardID);
			Map<String, List<Byte>> attachmentsMap = uploadable.getAttachments();
			int i = 0;
			StringBuilder sb = new StringBuilder();
			String fileNameEncode = "";
			if (attachmentsMap != null && !attachmentsMap.isEmpty()) {
				if (sb != null) {
					sb.append("[");
					for (String fileName : attachmentsMap.keySet()) {
						fileNameEncode = URLEncoder.encode(fileName, "UTF-8");

						if (i >= 1)
							sb.append(",");

						sb.append("{");
						sb.append("\"index\":\"");
						sb.append(index);
						sb.append("\",\"fileIndex\":\"");
						sb.append(escapeJson(fileIndex));
						// The board id is sent under the "reportID" key, so this response has the
						// same shape as the report attachment response.
						sb.append("\",\"reportID\":\"");
						sb.append(boardID);
						sb.append("\",\"fileName\":\"");
						sb.append(escapeJson(fileName));
						sb.append("\",\"fileNameEncode\":\"");
						sb.append(fileNameEncode);
						sb.append("\"}");
						i = 2;
					}
					sb.append("]");
				}
			} else {
				sb = null;
			}

			if ( sb != null ) {
				out.print(sb);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

	private void sendNeisRecogByReportID(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = response.getWriter();
		Long reportID = MLong.parseLong(request.getParameter("report_id"));

		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			TotReportService totReportService = new TotReportService(pm);
			// This is the only value the response carries besides the id. Both are written as JSON
			// strings.
			int unModifiableCount = totReportService.getUnModifiableCountByReportId(reportID);
			StringBuilder sb = new StringBuilder();
			if (sb != null) {
				sb.append("[");
				sb.append("{");
				sb.append("\"reportID\":\"");
				sb.append(reportID);
				sb.append("\",\"unModifiableCount\":\"");
				sb.append(unModifiableCount);
				sb.append("\"}");
				sb.append("]");
			}
			if ( sb != null ) {
				out.print(sb);
			}
			tx.commit();
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		processRequest(request, response);
	}

	@Override
	public String getServletInfo() {
		return "AjaxProcessServlet";
	}

	/**
	 * Escapes quotes, backslashes and control characters for use inside a JSON string literal; all
	 * other characters pass through unchanged.
	 */
	private static String escapeJson(String value) {
		if (value == null) {
			// Callers place the result inside quotes, so a null field reaches the client as the
			// string "null", not JSON null.
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '"') {
				sb.append("\\\"");
			} else if (c == '\\') {
				sb.append("\\\\");
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
