package com.dalvovia.adss.console;

import com.dalvovia.common.api.util.ASC_Util;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.interceptor.ServletRequestAware;

/**
 * The Class ASC_LoginAction.
 */

public class ASC_LoginAction extends ASC_CommonAction implements ServletRequestAware{

	/**
	 * Instantiates a new ASC login action.
	 */
	public ASC_LoginAction() {
		super();

	}

	/**
	 * Strut 2 action that will be used when page loads. It will check for
	 * target variable and forward request accordingly.
	 * 
	 * @return struts(xml) forward string
	 */
	public String execute() {
		// Either parameter may be absent, so each is checked with isNullOrEmpty before the
		// case-insensitive match.
		String str_target = getServletRequest().getParameter("target");
		String str_changeInstance = getServletRequest().getParameter("changeInstance");
		// The target check wins when both parameters are present. Any other value falls through to
		// the default result.
		if (!ASC_Util.isNullOrEmpty(str_target)
				&& "view_list_alerts.jsp".equalsIgnoreCase(str_target)) {
		    return "viewAllAlerts";      
		} else if (!ASC_Util.isNullOrEmpty(str_changeInstance)
				&& "true".equalsIgnoreCase(str_changeInstance)) {
		    return "changeInstance";	
		}else {
		    // Returned strings must match the result names configured for this action exactly as
		    // written.
		    return "sucess";
		} 
	}

	/**
	 * Sets the servlet request.
	 *
	 * @param request the new servlet request
	 */
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request=request;
	}

	/**
	 * Gets the servlet request.
	 *
	 * @return the servlet request
	 */
	public HttpServletRequest getServletRequest() {
		return this.request;
	}
}
