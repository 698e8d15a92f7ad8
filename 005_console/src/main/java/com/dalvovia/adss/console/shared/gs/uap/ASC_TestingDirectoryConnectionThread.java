/*
 * Tests a directory connection on a background thread and reports the outcome through the caller's
 * HTTP session. The constructor stores the form, the connection properties and the session. run
 * sets a progress code on the form and copies it into the session attribute ProgressCode. It then
 * asks a console DAO for a connection to the domain named in the properties, and releases the DAO
 * afterwards.
 */
package com.dalvovia.adss.console.shared.gs.uap;

import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_TestingDirectoryConnectionThread extends Thread
{

	private ASC_LogManager m_objLogger = new ASC_LogManager( getClass() );

	private ASC_AuthenticationProfileForm m_objManageADProfilesActionForm;
	private Properties obj_properties;
	HttpSession m_session;

	public ASC_TestingDirectoryConnectionThread( ASC_AuthenticationProfileForm a_form, Properties a_objProperties, HttpSession a_session)
	{
		m_objManageADProfilesActionForm = a_form;
		obj_properties = a_objProperties;
		m_session = a_session;
	}

	@Override
	public void run()
	{
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			// Progress 0 is published before the connection attempt, so the session shows the test
			// as started.
			m_objManageADProfilesActionForm.setProgressCode( 0 );
			m_session.setAttribute( "ProgressCode", m_objManageADProfilesActionForm.getProgressCode() );
			obj_consoleDAO = new ASC_ConsoleDAO( "ADSS.Module.GLOBAL_SETTINGS_CONSOLE" );

			// A non-null connection sets 24 and a null one sets 25. MACHINE_NAME appears only in
			// the log text.
			if( obj_consoleDAO.getDirectoryConnection( obj_properties.getProperty( "DOMAIN_NAME" ), obj_properties, m_objLogger ) != null )
			{
				m_objManageADProfilesActionForm.setProgressCode( 24 );
				m_session.setAttribute( "ProgressCode", m_objManageADProfilesActionForm.getProgressCode() );
				m_objLogger
						.logInfo( "Connected to '" + obj_properties.getProperty( "MACHINE_NAME" )
								+ "' for domain '" + obj_properties.getProperty( "DOMAIN_NAME" ) + "'" );
			}
			else
			{
				m_objManageADProfilesActionForm.setProgressCode( 25 );
				m_session.setAttribute( "ProgressCode", m_objManageADProfilesActionForm.getProgressCode() );
				m_objLogger
						.logInfo( "Failed to communicate to '"
								+ obj_properties.getProperty( "MACHINE_NAME" )
								+ "' for domain '" + obj_properties.getProperty( "DOMAIN_NAME" )
								+ "'" );
			}
		}
		catch( Exception ex )
		{

			// Any exception, including one from the DAO constructor, also ends at 25 without being
			// logged.
			m_objManageADProfilesActionForm.setProgressCode( 25 );
			m_session.setAttribute( "ProgressCode", m_objManageADProfilesActionForm.getProgressCode() );
			
		}
		finally
		{
			// The DAO is null only when its constructor threw. Otherwise its session is cleared
			// and then closed, whatever the outcome.
			if( obj_consoleDAO != null )
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}

}
