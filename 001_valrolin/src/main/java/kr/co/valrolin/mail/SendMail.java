package kr.co.valrolin.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import kr.co.valrolin.lang.Encoder;
import kr.co.valrolin.moumi.MoumiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 메일 발송. Run it on a thread of its own (new Thread(sendMail).start()); a failure is only logged.
 * <p>
 * The SMTP server is MoumiConfig's moumi.mail.smtp.host / moumi.mail.smtp.port (default
 * localhost:25). The content arrives converted for the database (Encoder.toDB: EUC-KR bytes in an
 * ISO-8859-1 string); it is turned back into text and sent as UTF-8.
 */
public class SendMail implements Runnable {

	private static final Logger LOG = LoggerFactory.getLogger(SendMail.class);

	private final String sender;
	private final String receiver;
	private final String topic;
	private final String content;
	private final String mime;

	/**
	 * @param topic the subject, a Java string
	 * @param content the body, Encoder.toDB-converted
	 * @param mime the text subtype of the body: "html" or "plain"
	 */
	public SendMail(String sender, String receiver, String topic, String content, String mime) {
		this.sender = sender;
		this.receiver = receiver;
		this.topic = topic;
		this.content = content;
		this.mime = mime;
	}

	public void run() {
		String host = MoumiConfig.getInitParameter("moumi.mail.smtp.host");
		String port = MoumiConfig.getInitParameter("moumi.mail.smtp.port");

		Properties props = new Properties();
		props.setProperty("mail.smtp.host", host == null || host.length() == 0 ? "localhost" : host);
		props.setProperty("mail.smtp.port", port == null || port.length() == 0 ? "25" : port);

		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(sender));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
			message.setSubject(topic, "UTF-8");
			message.setText(Encoder.toJava(content), "UTF-8", "html".equalsIgnoreCase(mime) ? "html" : "plain");
			message.setSentDate(new Date());
			Transport.send(message);
			LOG.info("mail sent to {}", receiver);
		} catch (MessagingException e) {
			LOG.error("mail to " + receiver + " failed", e);
		}
	}
}
