/*
 * Tests a directory connection on a separate thread and reports the outcome as a progress code,
 * set on the form and copied to the session attribute "ProgressCode". The code starts at 0,
 * becomes 24 when the DAO returns a connection, and becomes 25 when it returns null or anything
 * throws.
 */
package com.dalvovia.adss.console.certification.ad;

import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_TestingDirectoryConnectionThread extends Thread {

	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	private ASC_ManageADProfilesActionForm m_objManageADProfilesActionForm;
	/**
	 * Connection settings passed to the DAO; the thread also reads MACHINE_NAME and DOMAIN_NAME
	 * from them for its log lines.
	 */
	private Properties obj_properties;
	HttpSession m_session;

	public ASC_TestingDirectoryConnectionThread(ASC_ManageADProfilesActionForm a_form, Properties a_objProperties,
			HttpSession a_session) {
		this.m_objManageADProfilesActionForm = a_form;
		this.obj_properties = a_objProperties;
		this.m_session = a_session;
	}

	@Override
	public void run() {

		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			// Every progress change is written to the form and then to the session, so the session
			// attribute always matches the form's current code.
			m_objManageADProfilesActionForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_objManageADProfilesActionForm.getProgressCode());

			obj_consoleDAO = new ASC_ConsoleDAO();

			if (obj_consoleDAO.getDirectoryConnection(m_objManageADProfilesActionForm.getDomainName(),
					obj_properties, m_objLogger) != null) {
				m_objManageADProfilesActionForm.setProgressCode(24);
				m_session.setAttribute("ProgressCode", m_objManageADProfilesActionForm.getProgressCode());

				m_objLogger.logInfo("Connected to '" + obj_properties.getProperty(ASC_ManageADProfilesActionForm.MACHINE_NAME)
						+ "' for domain '" + obj_properties.getProperty(ASC_ManageADProfilesActionForm.DOMAIN_NAME) + "'");
			} else {
				m_objManageADProfilesActionForm.setProgressCode(25);
				m_session.setAttribute("ProgressCode", m_objManageADProfilesActionForm.getProgressCode());

				m_objLogger
						.logInfo("Failed to communicate to '" + obj_properties.getProperty(ASC_ManageADProfilesActionForm.MACHINE_NAME)
								+ "' for domain '" + obj_properties.getProperty(ASC_ManageADProfilesActionForm.DOMAIN_NAME)
								+ "'");
			}

		} catch (Exception ex) {
			// An exception is not logged here; it only sets the failure code 25.
			m_objManageADProfilesActionForm.setProgressCode(25);
			m_session.setAttribute("ProgressCode", m_objManageADProfilesActionForm.getProgressCode());

		} finally {
			// Releases the DAO session on every path: connection, null result or exception.
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}
}
