/*
 * Serves two request handlers for a group viewer. viewGroup only returns the FWD_VIEW_GROUP
 * result. viewCertificate loads the certificate named by the request's certId parameter into a new
 * ASC_CertificateViewerForm and stores it in the session under CERT_INFO for the VIEW_CERT result.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import javax.servlet.http.HttpSession;

public class ASC_GroupViewerAction extends ASC_CommonAction
{
	private ASC_GroupViewerForm m_objGroupForm;
	
	public static final String FWD_VIEW_GROUP	= "view_group_info";
	
	public static final String CERT_INFO		= "certInfo";
	
	public static final String VIEW_CERT = "view_certificate";
	
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_GroupViewerAction.class);
	
	/**
	 * Constructor
	 */
	public ASC_GroupViewerAction()
	{
		super();
		m_objGroupForm = new ASC_GroupViewerForm();
		
	}

	@Override
	public ASC_GroupViewerForm  getModel()
	{
		// The same form object, made once in the constructor, is returned on every call for the
		// life of this action instance.
		return this.m_objGroupForm;
	}

	@Override
	public String viewGroup() throws Exception
	{

		return FWD_VIEW_GROUP;
	}
	
	public String viewCertificate() throws Exception
	{	
		// Without a session, obj_session is null. That failure, like any other here, is
		// logged, any stored certificate is cleared, and VIEW_CERT is still returned.
		HttpSession obj_session = request.getSession(false);
		
		try
		{
			ASC_CertificateViewerForm obj_certActionForm = new ASC_CertificateViewerForm();
			obj_certActionForm.loadCertificate(ASC_KeyStoreManager.getCertificate(request.getParameter("certId"), 0));
			// The old entry is dropped only after the new certificate has loaded.
			obj_session.removeAttribute(CERT_INFO);
			obj_session.setAttribute(CERT_INFO, obj_certActionForm);
		}
		catch(Exception ex)
		{
			m_logger.logException(ex.getMessage(), ex);
			if(obj_session != null)
			{
				obj_session.removeAttribute(CERT_INFO);
			}
		}
		return VIEW_CERT;
	}
	
	
}
