/*
 * The model behind the decryption service manager page. It carries the selected service address,
 * the status last reported for it and the request-signing flag, plus constants shared with
 * ASC_ManageServiceAction for result names, audit module ids and setting ids. validate checks the
 * address only when the method is "update". Each error is reported twice, as a session warning and
 * as an action error, so the action's hasErrors sees it. reset clears only the signing flag.
 */
package com.dalvovia.adss.console.decryption.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm
{
	/**
	 * Shared by all instances and used only to log exceptions caught in validate.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager( ASC_ManageServiceForm.class );

	public static final String PRELOAD = "preload";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String RESTART_WEB_SERVICE = "restartWebService";
	public static final String MODULE_ID = "ADSS.Module.DECRYPTION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.DECRYPTION_SERVICE.SERVICE_MANAGER";
	/**
	 * Setting parameter ids, matched ignoring case against stored settings in preload.
	 */
	public static final String STORE_DOCUMENT_LOG = "STORE_DOCUMENT_LOG";
	public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
	/**
	 * Serves as the result name, as the method name validate checks, and, upper-cased, as the
	 * audit action name.
	 */
	public static final String UPDATE = "update";
	public static final String MOVETOSERVICESETTINGS = "movetoservicesettings";

	/**
	 * preload treats "none" and "ALL" as special values here rather than as real addresses.
	 */
	private String webServiceAddress;
	private String webServiceStatus;
	private boolean signRequest;

	public ASC_ManageServiceForm()
	{

	}

	public void setWebServiceAddress(String decryptionServiceAddress)
	{
		this.webServiceAddress = decryptionServiceAddress;
	}

	public String getWebServiceAddress()
	{
		return webServiceAddress;
	}

	public void setWebServiceStatus(String decryptionServiceManagerStatus)
	{
		this.webServiceStatus = decryptionServiceManagerStatus;

	}

	public String getWebServiceStatus()
	{
		return webServiceStatus;
	}

	public void setSignRequest(boolean signRequest)
	{
		this.signRequest = signRequest;
	}

	public boolean isSignRequest()
	{
		return signRequest;
	}
	/**
	 * Only signRequest returns to false. The address and status keep their current values.
	 */
	@Override
	public void reset()
	{
		setSignRequest(false);
	}																// reset

	public void validate( ASC_CommonAction a_objCommonAction, HttpSession session )

	{
		try
		{
			// The method name is compared ignoring case. A null method throws inside the try,
			// which is caught and logged, so no error is added.
			if ( getMethod().equalsIgnoreCase( ASC_ManageServiceForm.UPDATE ) )
			{
				if ( ASC_Util.isNulOrEmpty( this.getWebServiceAddress() ) )
				{
					// The session message is for the page, and the action error makes hasErrors
					// true so the action's error result applies.
					ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.decryption.webServiceAddress.required" );
					a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.decryption.webServiceAddress.required" ) );
				}
				else if ( ASC_FormValidations.validateLength( this.getWebServiceAddress(), 200 ) )
				{
					ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.decryption.webServiceAddress.length.validate" );
					a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.decryption.webServiceAddress.length.validate" ) );
				}
			}

		}
		catch ( Exception ex )
		{
			// Exceptions are logged and swallowed, so validation ends without adding any error.
			m_objLogManager.logException( ex.getLocalizedMessage(), ex );
		}

	}

}
