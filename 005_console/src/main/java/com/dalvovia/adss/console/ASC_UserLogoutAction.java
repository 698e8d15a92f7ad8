/*
 * Handles logout by reading the "user" session attribute, removing that user's login info,
 * returning "logout", and invalidating the session whether removal succeeds or fails.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_UserLogoutAction extends ASC_CommonAction
{
	ASC_LogManager m_logger = new ASC_LogManager(getClass());

	@Override
	public String execute() throws Exception
	{
		try
		{
			m_logger.logDebug("Logging out from system ");

			String str_user = (String) request.getSession().getAttribute("user");

			m_logger.logDebug("User to be logged out : " + str_user);
			ASC_UserManager.removeUserLoginInfo(str_user);
			return "logout";
		}
		catch(Exception ex)
		{
			m_logger.logException(ex.getMessage(), ex);
			throw ex;
		}
		finally
		{
			// Runs after the return or rethrow, so the session is ended even when removing login
			// info throws.
			if(request.getSession() != null)
			{
				request.getSession().invalidate();
			}
			
		}
	}

}
