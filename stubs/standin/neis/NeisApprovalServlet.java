package standin.neis;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kr.co.valrolin.beans.entity.TotReport;
import kr.co.valrolin.spring.MoumiReportService;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.ClassPathResource;

/**
 * Stand-in for NEIS (the national education information system), whose e-approval decides on a
 * report sent to it for approval (an outside system, not rebuilt). As its approval moves on, NEIS
 * reports the state to the program through the program's Spring service
 * (kr.co.valrolin.spring.MoumiReportService, wired in moumi-spring.xml): here one request per
 * step, {@code report_id} and {@code state} = NEIS_ONGOING (approval begun), NEIS_RETURN (turned
 * down) or NEIS_COMP (approved). Answers the state set, as plain text.
 */
public class NeisApprovalServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static DefaultListableBeanFactory factory;

	static synchronized MoumiReportService reportService() {
		if (factory == null) {
			DefaultListableBeanFactory beans = new DefaultListableBeanFactory();
			new XmlBeanDefinitionReader(beans).loadBeanDefinitions(new ClassPathResource("moumi-spring.xml"));
			beans.getBean(PropertyPlaceholderConfigurer.class).postProcessBeanFactory(beans);
			factory = beans;
		}
		return factory.getBean(MoumiReportService.class);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		doPost(req, res);
	}

	@Override
	protected synchronized void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
		String state = req.getParameter("state");
		Long reportId;
		try {
			reportId = Long.valueOf(req.getParameter("report_id"));
		} catch (NumberFormatException e) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "report_id");
			return;
		}
		MoumiReportService service = reportService();
		TotReport report = service.loadReport(reportId);
		if ("NEIS_ONGOING".equals(state)) {
			service.beginApprove(report);
		} else if ("NEIS_RETURN".equals(state)) {
			service.turnDown(report);
		} else if ("NEIS_COMP".equals(state)) {
			service.completeApprove(report);
		} else {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "state: NEIS_ONGOING, NEIS_RETURN or NEIS_COMP");
			return;
		}
		service.storeReport(report);
		res.setContentType("text/plain;charset=utf-8");
		PrintWriter out = res.getWriter();
		out.println(reportId + " " + report.getRecog() + " " + report.getProcess());
	}
}
