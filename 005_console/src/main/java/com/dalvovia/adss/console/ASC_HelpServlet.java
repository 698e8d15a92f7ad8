package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_HelpServlet extends HttpServlet {

	static ASC_LogManager m_logger = new ASC_LogManager(
			ASC_HelpServlet.class);

	/**
	 * Constructor
	 */
	public ASC_HelpServlet() {
		super();
	}


	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public final void doGet(HttpServletRequest a_objRequest,
			HttpServletResponse a_objResponse) throws ServletException,
			IOException {
		// GET requests are served exactly like POST ones.
		doPost(a_objRequest, a_objResponse);
	}

	/**
	 * Description<br/>
	 * This function writes the help page for the requested module<br/>
	 * The following are the steps<br/>
	 * - create PrintWriter object
	 * - include the help page header
	 * - append the help text of the module given by the moduleId parameter
	 * - close the page and the writer object
	 */
	public void doPost(HttpServletRequest a_objRequest,
			HttpServletResponse a_objResponse) throws ServletException,
			IOException {

		//set Content type heading html
		a_objResponse.setContentType("text/html;charset=UTF-8");

		try {

			PrintWriter out = a_objResponse.getWriter();
			// The help text is read before anything is written so a failure can still be reported.
			String str_helpText = this.getHelpText(a_objRequest.getParameter("moduleId"));
			RequestDispatcher m_rd = getServletContext().getRequestDispatcher(
			"/console/docs/help_header.html");

			// The header is written first so the help text lands inside the page it opens.
			m_rd.include(a_objRequest, a_objResponse);

			out.println(str_helpText);

			// Nothing here opens these elements, so they close ones left open by the included
			// header.
			out.println("  </div>");
			out.println(" </body>");
			out.println("</html>");

			//close printWriter object
			out.close();
		} catch (Exception ex) {
			// Failures are logged and, while the response is not yet committed, reported as an error.
			this.m_logger.logException(ex.getMessage(), ex);
			if (!a_objResponse.isCommitted()) {
				a_objResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}//catch
	}

	/**
	 * Returns the text between <moduleId> and </moduleId> in the admin guide, without the tags.
	 * For moduleId "x" and "<x>abc</x>" it gives "abc". A missing closing tag makes substring
	 * throw.
	 */
	public String getHelpText(String moduleId) throws Exception {

		String str_text = null;
		String str_temp = "<" + moduleId + ">";

		String str_install_directory = ASC_AdvancedSettings.get(
				"system").getProperty(
						"ADSS_INSTALLATION_DIR");

		// the help text of a module lies between <moduleId> and </moduleId> in the admin guide
		str_text = ASC_Util.readFileAsString(str_install_directory + "/jakarta-tomcat-5.5.9/webapps/adss/console/docs/ADSS-AdminGuide.htm");
		str_text = str_text.substring(str_text.indexOf(str_temp) + str_temp.length(), str_text.indexOf("</" + moduleId + ">"));

		return str_text;
	}
}
