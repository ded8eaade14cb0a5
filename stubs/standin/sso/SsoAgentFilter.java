package standin.sso;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the single sign-on agent (an outside sign-in service, not rebuilt): the agent in
 * front of the application tells the signed-in user, here by the request header SSO-User, and puts
 * that id into the session as SSO_USER_ID, where HttpSSOLogin reads it.
 */
public class SsoAgentFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		String user = req.getHeader("SSO-User");
		if (user != null && user.length() > 0) {
			req.getSession(true).setAttribute("SSO_USER_ID", user);
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
