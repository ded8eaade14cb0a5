package kr.co.valrolin.beans.totsys.totper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 보고서 첨부파일을 ZIP 파일로 묶어 내려주는 서블릿
 */
public class HttpFileDownLoad extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private final static Logger LOG = LoggerFactory.getLogger(HttpFileDownLoad.class);
	private static final int BUFFER = 4096;
	
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPost(req, res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "location='/index.html';";
			res.setContentType("text/html;charset=euc-kr");
			res.getWriter().println("<script> alert(\"" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.useLogin") + 
					"\")</script>");
			res.getWriter().println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		Long docID = MLong.parseLong( req.getParameter("docID") );
		String saveAs			= req.getParameter("saveAs");	// 다운로드받은 압축파일 이름
		String[] reportIDArray	= MString.checkNull(req.getParameter("reportIDs")).split(",");		// 보고서 ID 목록
		boolean setUserName		= Boolean.parseBoolean(req.getParameter("setUserName"));
		
		// 파일 전송 방식 지정 및, 파일이름 인코딩 처리
		res.setContentType("application/zip;charset=euc-kr");

		String fname = URLEncoder.encode(saveAs, "UTF-8").replaceAll(":", "_").replace("+", " ") + ";";
		String fnameE = (URLEncoder.encode(saveAs, "UTF-8")).replaceAll(":", "_").replace("+", " ") + ";";
		String fnameD = (URLDecoder.decode(saveAs, "UTF-8")).replaceAll(":", "_").replace("+", " ") + ";";
		fname = fnameD;
		LOG.debug("fname: {}", fname);
		// .. 또는 / 가 포함되어 있지 않으면 정상동작
		if ( (fname.contains("..")) || (fname.contains("/")) ) {
			LOG.debug("HttpFileDownLoad doPost ===");
			LOG.debug("3.디렉토리 경로 조작(getParameter)_CWE-22/23/36 : Test OK {}", fname);
			LOG.debug("===========================");
			return;
		}
		fname = fnameE;
		res.setHeader("Content-Disposition","attachment; filename=" + fname);
		
		byte data[]	= new byte[BUFFER];	//읽어들일 파일을 저장할 버퍼
		
		// 압축 파일을 응답 포트의 OutputStream으로 설정하기
		ZipArchiveOutputStream out = new ZipArchiveOutputStream(new BufferedOutputStream(res.getOutputStream()));
		// 압축 항목(엔트리) 이름은 EUC-KR로 인코딩
		out.setEncoding("EUC-KR");
		LOG.debug("out encoding: {}", out.getEncoding());
		
		PersistenceManager pm = new MPersistenceManager( PMF.get().getPersistenceManager() );
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			TotDoc totDoc = (TotDoc)pm.getObjectById(TotDoc.class, docID);
			
			List<TotReport> totReports = new ArrayList<TotReport>();
			List<TotReport> totReportsComp = new ArrayList<TotReport>();
			List<TotReport> totReportsNote = new ArrayList<TotReport>();
			LOG.debug("reportIDArray {}'s length: {}", reportIDArray, reportIDArray.length);
			LOG.debug("reportIDArray[0] {}'s length: {}", reportIDArray, reportIDArray[0].length());
			// 보고서 ID가 없으면 COMP/NOTE 상태의 보고서 전체를 받음
			// 아래처럼 "".split(",")를 호출하면 길이가 1로 반환된다...
			if(reportIDArray.length == 1 && reportIDArray[0].length() == 0){
				totReportsComp = totDoc.getPrssReports(pm, TotReportProcess.COMP, "", null, null);
				totReportsNote = totDoc.getPrssReports(pm, TotReportProcess.NOTE, "", null, null);

				LOG.debug("totReportsComp: {}", totReportsComp);
				LOG.debug("totReportsNote: {}", totReportsNote);

				for(TotReport report : totReportsComp) totReports.add(report);
				for(TotReport report : totReportsNote) totReports.add(report);
				LOG.debug("reports After: {}", totReports);
			}else{
				for(String reportIDStr : reportIDArray){
					Long reportID = MLong.parseLong(reportIDStr);
					totReports.add((TotReport)pm.getObjectById(TotReport.class, reportID));
				}
			}
			
			LOG.debug("reports Last: {}", totReports);
			for (TotReport report : totReports) {
				for (Map.Entry<String, List<Byte>> entry : report.getAttachments().entrySet()) {
					// 첨부 파일 단위로 압축 항목(엔트리)를 추가해 주는 루프문
					
					// 문서 단위 부서가 나올 때까지 상위 부서로 올라감
					MDept mDept = report.getDept(pm);
					while (mDept != null && !mDept.isDocUnit()) mDept = mDept.getUpperDept(pm);
					
					StringBuilder entryName = new StringBuilder(mDept.getName());	// 부서 이름
					StringBuilder organName = new StringBuilder(mDept.getOrgan(pm).getName());	// 부서 소속 기관 이름
					LOG.debug("entryName: {}", entryName.toString());
					
					// 항목에 추가시켜줄 첨부파일 바이트 리스트
					Byte[] content = entry.getValue().toArray(new Byte[0]);
					byte[] contentPri = new byte[content.length];
					for (int i = 0; i < content.length; i++) {
						contentPri[i] = content[i];
					}
					// ZipOutputStream에 파일 내용을 쓰기 위한 buffer
					BufferedInputStream origin = new BufferedInputStream(new ByteArrayInputStream(contentPri), BUFFER);
					
					try {
						// 설정 시 항목 이름에 업무담당자 이름을 붙임
						if(setUserName){
							entryName.append("_").append(report.getOwnerName(pm));
						}

						entryName.append("_").append(entry.getKey());	// 부서 이름 + _ + 첨부파일명
						organName.append("_").append(entryName);	// 기관 이름 + _ + 부서 이름 + _ + 첨부파일명
						// 해당 항목(entry)의 이름으로 초기화
						ZipArchiveEntry zipEntry = new ZipArchiveEntry(organName.toString());
						out.putArchiveEntry(zipEntry);
						
						LOG.debug("entry {} has been added.", organName.toString());
						int count = 0;
						
						// 첨부 파일 내용을 읽어 압축 항목에 기록
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
						out.closeArchiveEntry();
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					} finally {
						origin.close(); // 읽는 버퍼를 닫아 줌
					}
				}
			}
			tx.rollback();
			out.flush(); // 전달되지 않고 버퍼에 남아있는 내용을 모두 HTTP 응답 포트로 전달시킴.
			out.close(); // OutputStream과 데이터 버퍼를 닫음.
		} catch(JDOObjectNotFoundException jonfe){
			// 지정된 객체 없을 경우
			throw new ServletException("Given id does not exist.");
		} catch(FileNotFoundException fnfe){
			throw new ServletException("One or more files does not exist.");
		} catch(Exception e){
			e.printStackTrace();
			throw new ServletException(e);
		} finally {
			if ( tx.isActive() ) { tx.rollback(); }
			pm.close();
		}
	}
}
