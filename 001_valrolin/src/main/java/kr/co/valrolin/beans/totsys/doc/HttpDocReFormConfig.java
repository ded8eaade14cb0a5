package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocType;
import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.beans.entity.TotReportProcess;
import kr.co.valrolin.beans.entity.TotTable;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.moumi.doc.table.MTableRemaker;
import kr.co.valrolin.moumi.doc.table.item.MItemInfo;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 문서 서식 수정기<br>
 */
public class HttpDocReFormConfig extends HttpServlet {
	/** 시리얼 버젼 UID */
	private static final long serialVersionUID = 1L;
	/** Slf4j 기본 로그 추적자 */
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocReFormConfig.class);
	
	/**
	 * Post 전송 방식 처리기<br>
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
												 throws ServletException, IOException {
		// 캐릭터셋 설정
		res.setContentType("text/html;charset=euc-kr");
		// HEAD 방식 전송시
		if (req.getMethod().equals("HEAD")) return;
		// 출력스트림 열기
		PrintWriter out = res.getWriter();
		// 세션 읽기
		HttpSession session = req.getSession(true);
		
		// 로그인 상태가 아닌 경우 자바스크립트로 강제 이동
		if (!HttpSSOLogin.isLogin(req)) {
			String connURL = "document.location='/totsys/login/login.jsp';";
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
			
		String  usID 	= HttpSSOLogin.getLoginID(req);			// 접속자의 ID
		int 	sysAuth = HttpSSOLogin.getSysAuth(req);			// 접속자의 권한
		
		//---------------------------------------------------------------------
		// 파라메터 읽기
		//---------------------------------------------------------------------
		
		Long 	docID 		= new Long(MInteger.parseInt(req.getParameter("docID"), -1)); 			// 문서의 키값
		int 	tableType 	= MInteger.parseInt(req.getParameter("tableType"));    				// 테이블 종류
		
		// 아이템 정보 CSV들을 읽어 온다.
		String itemNames = Encoder.toJava(req.getParameter("itemNames"));   // 아이템명들
		String itemSizes = Encoder.toJava(req.getParameter("itemSizes"));   // 아이템 사이즈(열 폭 비율)
		String itemExprs = Encoder.toJava(req.getParameter("itemExprs"));   // 아이템 요약표현
		String itemDescs = Encoder.toJava(req.getParameter("itemDescs"));   // 아이템 설명들
		String itemTypes = Encoder.toJava(req.getParameter("itemTypes"));   // 아이템 TYPE
		
		String tableNums = Encoder.toJava(req.getParameter("tableNums"));   // 테이블 번호
		String colNums   = Encoder.toJava(req.getParameter("colNums"));     // 컬럼 번호
		String rowNums   = Encoder.toJava(req.getParameter("rowNums"));     // ROW 번호
		int    defItemSize = MInteger.parseInt(req.getParameter("defItemSize"), 10);  // 기본아이템 사이즈
		String docForm    = (String)session.getAttribute("docForm");   	// 문서양식
		String tableTypes = MString.checkNull(req.getParameter("tableTypes")); // 테이블 양식구별용

		// 저장을 DB에 하기 위한 PersistenceManager 선언
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());
		
		// 모든 DB 작업은 트랜잭션 단위로 처리한다.
		Transaction tx = pm.currentTransaction();
		try {
			// 트랜잭션 시작
			tx.begin();
			
			// 수정 대상 문서의 KEY를 이용하여 문서 객체 가져오기
			TotDoc totDoc = pm.getObjectById(TotDoc.class, docID);
			
			// 일반사용자가 문서 작성자가 아니면 수정할 수 없다.
			if (sysAuth == 2 && !usID.equals(totDoc.getUser(pm).getId())) {
				// 자바스크립트 명령 생성
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.formDoc") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFail")));
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/formbox/doc_list.jsp';"));
				return;
			}
			
			MItemInfo itemInfo = new MItemInfo(); // 아이템 정보 객체 생성
			
			// 아이템의 정보를 저장한다. 단, defItemSize를 따로 입력한다.
			itemInfo.itemInfo(itemNames, itemSizes, itemExprs, itemDescs, itemTypes, 
							  tableNums, colNums, rowNums, defItemSize);
			
			// 아이템 정보로 폼의 테이블들을 재작성한다.
			docForm = MTableRemaker.remake(docForm, itemInfo);
			
			// document의 폼을 수정
			totDoc.setForm(docForm);
			
			// 문서 테이블 독출 및 수정
			Set<TotTable> 	totTables = totDoc.getTotTables();			// 문서의 테이블들 - 테이블 타입과 컬럼 갯수가 바뀌므로 바꿔줘야 한다.
			
			
			// 각 테이블의 종류, 아이템 사이즈, 폼을 변경한다.
			for (TotTable table : totTables) {
				table.setType(TotTable.TotTableType.asType(tableType));   		// 변경 - 테이블의 종류
				table.setTypes(tableTypes); 									// 변경 - 테이블의 종류들
				table.setItemSize(defItemSize);         						// 변경 - 기본 아이템 사이즈
				table.setForm(docForm); 										// 변경 - form 에 대한 table header 정보값
				
				// 문서에 맵핑된 모든 아이템을 삭제한다.
				pm.deletePersistentAll(totDoc.getTotItems());
			}
						
			for (int i=0; i<totDoc.getTotReports().size(); i++) {
			}
			
			// 문서 변경 저장
			pm.makePersistent(totDoc);
			
			// 문서에 포함된 새로운 아이템들을 만들어서 저장한다.
			pm.makePersistentAll(itemInfo.toTotItemList(totDoc));
				
			//테이블정보있는 목록 저장
			pm.makePersistentAll(totTables);
			
			// 접수 리포트 회신 상태를 미회신으로 변경한다.
			Set<TotReport> reports = totDoc.getTotReports();
			for (TotReport report : reports) {
				// 미회신 상태로 변경
				report.setProcess(TotReportProcess.ACCEPT);
			}
			// 리포트 회신 상태 변경 적용
			pm.makePersistentAll(reports.toArray());
			
			// 트랜잭션 커밋 진행
			tx.commit();
						
			// 기본양식 설정에 성공 한 경우
			String targetURI = "";
			LOG.info(TotDocType.FORM_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success") + " {}, {}, {}", usID, req.getRemoteAddr(), docID);
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.formChangeSuccess2") + "(" + TotDocType.FORM_DOC + ")"));
			
			// 서류수정 성공시 리다이렉트할 URI를 읽어온다.
			targetURI = (String)session.getAttribute("modifySuccTargetURI") + "?docID=" + docID; 
				
			out.println(ServletUtil.redirect(targetURI));
		} catch(Exception e) {
			// 기본양식 설정을 실패한 경우
			LOG.error(TotDocType.FORM_DOC + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.modify") + MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail") + "  {}, {}, {}", usID, req.getRemoteAddr(), docID);
			out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.alterFail")));
			
			// 문서 수정 실패시 윈도우를 복귀한다.
			String callbackFunc = "history.back();";
	
			String filtered_callbackFunc= callbackFunc.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocReFormConfig.doPost() filtered_callbackFunc={}, Not Test", filtered_callbackFunc );
			
			out.println(ServletUtil.getJavaScript(filtered_callbackFunc));
		} finally {
			//트랜잭션이 살아 있으면, 즉 정상적으로 수행되지 못했으면
			if(tx.isActive()) tx.rollback();
			pm.close();
		}
	}
}
