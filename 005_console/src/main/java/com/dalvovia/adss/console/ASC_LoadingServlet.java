package com.dalvovia.adss.console;

import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Polled while the console starts up. The reply is plain text, either a numeric progress code or
 * "TRUE", so the caller can tell progress from completion.
 */
public class ASC_LoadingServlet extends HttpServlet {

	/** The logger. */
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_HelpServlet.class);

	/**
	 * Do get.
	 *
	 * @param a_objRequest
	 *            the a_obj request
	 * @param a_objResponse
	 *            the a_obj response
	 * @throws ServletException
	 *             the servlet exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
			throws ServletException, IOException {
		// GET is answered exactly as POST.
		doPost(a_objRequest, a_objResponse);
	}

	/**
	 * Do post. Writes the startup progress code while startup is still
	 * running, otherwise "TRUE".
	 *
	 * @param a_objRequest
	 *            the a_obj request
	 * @param a_objResponse
	 *            the a_obj response
	 * @throws ServletException
	 *             the servlet exception
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
			throws ServletException, IOException {
		// Progress codes above 5 are reported as "TRUE" even before startup has completed.
		if (!ASC_StartupServlet.isStartupCompleted()
				&& ASC_StartupServlet.getStartupProgressCode() <= 5) {
			a_objResponse.getWriter().write(ASC_StartupServlet.getStartupProgressCode() + "");
		} else {
			a_objResponse.getWriter().write("TRUE");
		}
	}

}
