/*
 * Handles a password-reminder request by loading the user named by userID through UserView and
 * answering with popup script. An address whose text from "@" to the next "." equals one fixed
 * literal is refused. An empty address is reported as an unknown ID and sends the window back to
 * the find-password page. Otherwise sendPasswd mails the id and password, and the popup closes.
 */
package kr.co.valrolin.beans.user;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.lang.MString;
import kr.co.valrolin.mail.SendMail;
import kr.co.valrolin.moumi.MoumiConfig;
import kr.co.valrolin.text.javascript.JavaScriptUtil;

/**
 * 비밀번호 찾기: userID 파라메터로 사용자를 찾아 등록된 이메일 주소로
 * 아이디와 비밀번호를 보낸다.
 */

public class HttpFindPasswd extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException,
	NumberFormatException {

		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		String connURL = "";
		UserView userView = null;
		
		String id = "";		
		id = Encoder.toJava(req.getParameter("userID"));
		String email = "";
		String passwd = "";		

		userView = new UserView();
		userView.executeQuery(id);

		email = userView.getEmail();
		passwd = userView.getPasswd();

		//한메일 체크
		if (!MString.isNull(email) && email.indexOf("@")>0)
		{
			int dotIndex = email.indexOf(".", email.indexOf("@"));
			String hanmail_Check = dotIndex > 0 ? email.substring(email.indexOf("@"), dotIndex) : "";
			if (hanmail_Check.equals("@hanmail"))
			{
				out.println(JavaScriptUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notmail")));
				out.println(JavaScriptUtil.getJavaScript("window.close();"));
				return;
			}
		}

		// id 정보가 없을경우
		if (MString.isNull(email)) { 
			// 유효하지 않은 아이디 입니다.
			out.println(JavaScriptUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.notExistID")));

			// 확인을 눌렀을경우 비밀번호 찾기 화면로 이동
			connURL = "location='/totsys/login/passwd/popup_find_passwd.jsp';";

			out.println(JavaScriptUtil.getJavaScript(connURL));
		}
		// id 정보가 있을경우
		else {
			// 이메일 주소로 id와 비밀번호를 전송한다.
			sendPasswd(id, passwd, email);			

			// 이메일 주소로 전송되었습니다.
			out.println(JavaScriptUtil.alert(MoumiConfig.getMessageBundle().getString("moumi.message.popup.passwd") + email + MoumiConfig.getMessageBundle().getString("moumi.message.popup.addressTrans")));

			// 확인을 눌렀을경우 팝업창 닫기						
			out.println(JavaScriptUtil.getJavaScript("opener.focus();"));
			out.println(JavaScriptUtil.getJavaScript("window.close();"));
		}

	}

	/**
	 * The mail body holds the id and password as HTML lines. SendMail runs on a new thread started
	 * here, so the method returns and the response is written without waiting for delivery.
	 */
	private boolean sendPasswd(String id, String passwd, String receiver) {
		boolean isSendMail = false;

		String sender = "noreply@mail.example";
		String topic = id + "(" + MoumiConfig.getMessageBundle().getString("moumi.message.popup.idPasswd") + ")"; // 제목
		String mime = "html";
		String content = "id:" + Encoder.toDB(id) + "<br>password:" + Encoder.toDB(passwd) + "<br> " + MoumiConfig.getMessageBundle().getString("moumi.message.popup.notMailReply");
		content = Encoder.toDB(content);

		SendMail mail = new SendMail(sender, receiver, topic, content, mime);

		Thread thread = new Thread(mail);
		thread.start();

		return isSendMail;
	}	
}
