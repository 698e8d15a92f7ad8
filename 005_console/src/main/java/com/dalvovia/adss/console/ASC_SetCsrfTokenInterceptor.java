/*
 * A Struts 2 interceptor that stores a fresh random long as the session attribute "asc_info"
 * before the action runs. It does so only when the current session id matches the one recorded for
 * the logged-in user and ASC_UserManager marks the requested page as protected for that user. The
 * action chain always continues afterwards.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class ASC_SetCsrfTokenInterceptor implements Interceptor
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());	
	static SecureRandom obj_secureRandom = new SecureRandom();
	
	public void destroy()
	{	
	}
	
	public void init()
	{	
	}
	
	public String intercept(ActionInvocation actionInvocation) throws Exception
	{
		HttpServletRequest obj_request = ServletActionContext.getRequest();

		String str_requestURI = obj_request.getRequestURI();
                // The context path and the slash after it are stripped: with context "/console",
                // "/console/a.action" gives "a.action".
                String str_requestedPage = str_requestURI.substring(obj_request.getContextPath().length() + 1, str_requestURI.length());
		String str_userId = (String)obj_request.getSession(false).getAttribute("user");
		
		if(ASC_UserManager.getUserSessionID(str_userId)!=null
        		&& ASC_UserManager.getUserSessionID(str_userId).equalsIgnoreCase(obj_request.getSession(false).getId()))
		{
				if(ASC_UserManager.isPageProtected(str_userId, str_requestedPage))
				{
					// Each request to a protected page replaces the earlier value, and the ""
					// prefix turns the long into a string.
					obj_request.getSession(false).setAttribute("asc_info", "" + obj_secureRandom.nextLong());
				}

		}

		return actionInvocation.invoke();
	}
}
