package kr.co.valrolin.beans.totsys.doc;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import kr.co.valrolin.beans.entity.ExecutionCode;
import kr.co.valrolin.beans.entity.MDept;
import kr.co.valrolin.beans.entity.MUser;
import kr.co.valrolin.beans.entity.TotDoc;
import kr.co.valrolin.beans.entity.TotDocAppendType;
import kr.co.valrolin.beans.entity.TotDocProcess;
import kr.co.valrolin.beans.entity.util.MPersistenceManager;
import kr.co.valrolin.beans.entity.util.PMF;
import kr.co.valrolin.beans.user.HttpSSOLogin;
import kr.co.valrolin.io.FileUtil;
import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MInteger;
import kr.co.valrolin.lang.MLong;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.html.ServletUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 기본정보 수정기<br>
 */
public class HttpDocModifyer extends HttpServlet {
	/** 시리얼 버전 UID */
	private static final long serialVersionUID = 1L;
	/** Slf4j 기본 로그 추적자 */
	private static final Logger LOG = LoggerFactory.getLogger(HttpDocModifyer.class);
	
	/**
	 * doGet 명령어 처리<br>
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}
	
	/**
	 * doPost 명령어 처리<br>
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		// 캐릭터셋 설정
		res.setContentType("text/html;charset=euc-kr");
		// 응답 출력 스트림 열기
		PrintWriter out = res.getWriter();
		// 세션을 읽어 오기
		HttpSession session = req.getSession(true);
		
		// 접속자의 정보를 읽어와서 변수에 넣기 
		String  usID 	= HttpSSOLogin.getLoginID(req);
		int 	sysAuth = HttpSSOLogin.getSysAuth(req);
		
		//-----------------------------------------------------------------
		// 폼 파라메터 읽기 (getParameter)
		//-----------------------------------------------------------------

		Long 	docID 		= MLong.parseLong(req.getParameter("docID"),null);		// 문서 고유 번호
		int 	execNum 	= MInteger.parseInt(req.getParameter("execNum"));       // 집행번호
		String 	execDate 	= MString.checkNull(req.getParameter("execDate"));      // 집행일
		TotDocAppendType appendType = TotDocAppendType.valueOf(MString.checkNull(req.getParameter("appendType"), TotDocAppendType.COPY.toString()));	// 사본생성타입
		int 	accAuth 	= MInteger.parseInt(req.getParameter("accAuth"), 0);		// 접근권한
	
		// 스트링 파라메터 읽기 : 파라메터가 없으면 빈 스트링으로 파라메터를 넘긴다.
		String 	stDate 		= MString.checkNull(req.getParameter("stDate"));        // 시작일자
		String 	stTime 		= req.getParameter("stTime");                  			// 시작일시
		String 	edDate 		= MString.checkNull(req.getParameter("edDate"));        // 종료일자
		String 	edTime 		= req.getParameter("edTime");                  			// 종료일시
		String 	title     	= Encoder.toJava(req.getParameter("title"));  			// 게시판 글제목
		String 	contents  	= Encoder.toJava(req.getParameter("notify")); 			// 부가설명
		String 	prss    	= MString.checkNull(req.getParameter("prss"), "PRSS"); 	// 사전사후
		String 	svrFilenames= Encoder.toJava(req.getParameter("svrFilenames"));		// 서버 화일이름
		req.getParameter("redirectURI");
		String 	setTheTime  = Encoder.toJava(req.getParameter("setTheTime")); 		// 시작시간 설정 방식
		String 	acceptanceLimitStrategy  = MString.checkNull(req.getParameter("acceptanceLimitStrategy"), "UnlimitStrategy");
		
		// 날짜와 시각을 합쳐 일시 문자열을 만든다.
		stDate = stDate + " " + stTime + ":00:00";
		edDate = edDate + " " + edTime + ":00:00";
		
		// 날짜 객체와 날짜 포맷 생성
		Date startDate = new Date(), endDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// 날짜 객체 기본값 입력 - 현재일시
		try {
			// 시작시간을 강제로 지정하는 경우
			if(setTheTime.contains("등록") || setTheTime.contains("종료")) startDate = new Date();
			// 아닌경우는 원래 값으로 설정한다.
			else startDate = sdf.parse(stDate);
			// 마감 조건이 제출일 제한 또는 무제한이면 종료시간을 강제로 지정해 준다.
			if(acceptanceLimitStrategy.equals("LimitBySubmitDateStrategy") || acceptanceLimitStrategy.equals("UnlimitStrategy")){
				// 선택한 마감 조건에 따라서 값을 강제로 지정한다.
				edDate = "9999-12-30 12:00:00";
			}
			// 종료시간은 값에 따라서 지정해 준다.
			endDate = sdf.parse(edDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 작업에 필요한 DB 엔터티 클래스 변수 선언
		Board  	mBoard = null;
		TotDoc 	totDoc = null;
		MUser 	mUser  = null;
		
		//--------------------------------------------------------------
		// 접속자 인증 검사
		//--------------------------------------------------------------
		
		// 로그인 상태가 아니면 로그인 페이지로 이동한다.
		if (!HttpSSOLogin.isLogin(req)) {
			// 자바스크립트 명령 생성
			String connURL = "location='/totsys/login/login.jsp';";
			
			// 자바스크립트 호출
			out.println(ServletUtil.getJavaScript(connURL));
			return;
		}
		
		//--------------------------------------------------------------
		// 영속화 관리자 생성				
		//--------------------------------------------------------------
		
		PersistenceManager pm = new MPersistenceManager(PMF.get().getPersistenceManager());

		//--------------------------------------------------------------
		// Transaction 객체 생성
		//--------------------------------------------------------------
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
		
			// 기본정보 수정 대상 문서의 KEY를 이용하여 문서 객체 가져오기
			TotDoc pc = pm.getObjectById(TotDoc.class, docID);	
			totDoc = (TotDoc) pm.detachCopy(pc);
			
			// 로그인 유저의 Key 를 이용하여 사용자 객체를 가져온다.
			mUser = pm.getObjectById(MUser.class, usID);
				
			// 일반사용자가 문서 작성자가 아니면 수정할 수 없다.
			if (sysAuth == 2 && !usID.equals(pc.getUser(pm).getId())) {
				// 자바스크립트 명령 생성
				out.println(ServletUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc") + MoumiConfig.getMessageBundle().getString("moumi.message.popup.modifyFail")));
				out.println(ServletUtil.getJavaScript("document.location='/totsys/totper/mydocbox/prssbox/doc_modify.jsp?docID="+docID+"';"));
				return;
			}
			
			// 집행 번호가 있는 경우 집행번호 설정
			SimpleDateFormat execDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			ExecutionCode execCode = null;
			if(execNum > 0 && !MString.isNull(execDate)) {
				ExecutionCode curExecCode = pc.getExecutionCode();
				execCode = new ExecutionCode((curExecCode.getDeptName() == null) ? pm.getObjectById(MDept.class, pc.getDept()).getName() : curExecCode.getDeptName(), 
						execNum, execDateFormat.parse(execDate));
				pc.setExecutionCode(execCode);
			}

			pc.setStartDate(startDate);
			pc.setEndDate(endDate);
			pc.setRegDate(new Date());
			pc.setAppendType(appendType);
			pc.setAccessAuth(AccessAuth.values()[accAuth]);

			AcceptanceLimitStrategy acptLimitStrategy = AcceptanceLimitStrategy.create(acceptanceLimitStrategy, MLong.parseLong(req.getParameter("submitLimit"), Long.valueOf(10000)));
			acptLimitStrategy.setProcess(TotDocProcess.valueOf(MString.checkNull(req.getParameter("prss"), pc.getProcess(pm).name())));
			pc.setAcceptanceLimitStrategy(acptLimitStrategy);

			// 이 부분은 파일을 업로드 했을 때
			FileUtil.putInFiles(svrFilenames, pc);

			// 문서의 Board 가져오기
			mBoard = pc.getBoard();
			// 제목 설정
			mBoard.setTitle(title);
			// 내용 설정
			mBoard.setContents(contents);

			mBoard.setTotDoc(pc);			// 문서와 보드 연결
			pc.setName(title);				// 보드제목과 문서제목 일치

			// 문서와 보드를 영속화 합니다.
			pm.makePersistent(mBoard);
			pm.makePersistent(pc);
			
			tx.commit();
			
			// 기본정보 수정에 성공 한 경우
			LOG.info("{}{}{}: {}, {}, {}", MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.information"), MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.change"), MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.success"), usID, req.getRemoteAddr(), docID);

			// 성공 팝업창
			out.println("<script> alert(\"성공적으로 기본정보를 변경 하였습니다.\")</script>");

			// 접근 URL 유효성 검사 - Redirect
			String[] allowURL = {
					"/totsys/totper/mydocbox/prssbox/doc_list.jsp"
			};
			ArrayList arr = new ArrayList();
			for(int i=0; i<allowURL.length; i++) {
				// 실제 체크에 사용할 화이트 리스트에 등록해 둔다.
				arr.add(allowURL[i]);
			}
	
			// 리다이렉트 URL을 지정한다.
			String url = "/totsys/totper/mydocbox/prssbox/doc_list.jsp";   
		
			// URL이 없거나 외부 URL이면 진행하지 않는다.
			if(url==null || url.contains("http://")) return; 
			// 응답 분할을 막기 위해 줄바꿈 문자를 제거한다.
			url = url.replaceAll("\r", "").replaceAll("\n", "");
			if ( arr.contains(url) &&  prss != null) {
				String filtered_prss= prss.replaceAll("\r", "").replaceAll("\n", "");
			    // 문서구분 파라메터를 추가한다.
			    url = url + "?docType=" + filtered_prss;
			    res.sendRedirect(url);
			}

		} catch(Exception e) {
			e.printStackTrace();
			// 기본정보 수정에 실패한 경우
			LOG.error("{}{}{}: {}, {}, {}, {}", MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.information"), MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.change"), MoumiConfig.getMessageBundle().getString("moumi.message.tot_doc.fail"),e.getMessage(), usID, req.getRemoteAddr(), docID);
			
			// 기본정보 변경을 실패하였습니다.
			out.println("<script> alert(\"기본정보 변경을 실패하였습니다.\")</script>");

			// 문서 수정 실패시 리다이렉트할 URI를 읽어온다.
			String url = (String)session.getAttribute("modifyFailTargetURI");
			
			if (url != null) {
			String filtered_url= url.replaceAll("<", "").replaceAll(">", "").replaceAll("&", "").replaceAll(",", "");
			LOG.debug("v2 9.크로스사이트 스크립트 (PrintWrier) : HttpDocModifyer.doPost() filtered_url={}, Not Test", filtered_url );
			
		    out.println(ServletUtil.getJavaScript(filtered_url));
			}
		} finally {
			if (tx.isActive()) tx.rollback();
			pm.close();
		}
	}
}
