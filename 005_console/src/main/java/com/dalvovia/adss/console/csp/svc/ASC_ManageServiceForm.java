/*
 * Holds the settings entered on the service manager console page and checks them before they are
 * saved. Struts-style getters and setters carry the page fields. validate() reports each problem
 * twice: as a warning message key stored in the HTTP session and as resolved text added to the
 * calling action's error list. reset() runs from the constructor, so a new form starts with the
 * proxy flag at "FALSE" and both logging flags off. The string constants are the method names,
 * list keys and setting keys that other console code compares against.
 */
package com.dalvovia.adss.console.csp.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm
{
	public static final String MODULE_ID = "ADSS.Module.CSP_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER";

	public static final String WEB_SERVICE_ADDRESS="SERVICE_MANAGER_ADDRESS";

	private String webServiceAddress;
	private String webServiceStatus;
	private String hmacKeyForOtp;
	private boolean logCspTransactions;
	private boolean logReadOperations;
	/**
	 * Holds the string "TRUE" or "FALSE" rather than a boolean. validate() compares it
	 * case-insensitively against FALSE to decide whether an HMAC key is needed.
	 */
	private String cspServiceProxy;
	/**
	 * validate() trims each entry and checks it as a URL, except on the update-with-proxy-off
	 * path, which skips the address checks.
	 */
	private String[] cspServiceAddresses;
	private String cspProfile;
	/**
	 * When true, validate() requires sslCertificate to be non-null and, once trimmed, to pass the
	 * SSL client-authentication certificate check.
	 */
	private boolean communicateOverSSL;
	private String sslCertificate;
	private String originatorId;
	private String clientSecret;

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";

	/**
	 * Values that getMethod() is compared with. Within this class only UPDATE takes part in
	 * validation.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String SM_PAGE = "smPage";
	public static final String UPDATE = "update";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String LIST_HASING_ALGORITHM = "hashingAlgoList";
	public static final String LIST_HMAC_KEYS = "hmacKeysList";

	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";
	public static final String HASHING_ALGORITHM = "HASHING_ALGORITHM";

	public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";

	// These constants will be used for Form validation
	public static final Integer CSP_PROFILE_DB_LENGTH = 500;
	/**
	 * Every limit is 500. validate() also uses CLIENT_SECRET_DB_LENGTH as the limit for the OTP
	 * HMAC key.
	 */
	public static final Integer CLIENT_ID_DB_LENGTH = 500;
	public static final Integer CLIENT_SECRET_DB_LENGTH = 500;
	
	/**
	 * Calling reset() here sets the non-null defaults, so validate() can dereference
	 * cspServiceProxy on a fresh form.
	 */
	public ASC_ManageServiceForm()
	{
		reset();
	}//Constructor

	public void setWebServiceAddress(String c_webServiceAddress)
	{
		webServiceAddress = c_webServiceAddress;
	}//end setWebServiceAddress

	public String getWebServiceAddress()
	{
		return webServiceAddress;
	}//end getWebServiceAddress

	public void setWebServiceStatus(String c_webServiceStatus)
	{
		webServiceStatus = c_webServiceStatus;
	}//end setWebServiceStatus

	public String getWebServiceStatus()
	{
		return webServiceStatus;
	}//end getWebServiceStatus

	public String getHmacKeyForOtp()
	{
		return hmacKeyForOtp;
	}

	public void setHmacKeyForOtp(String hmacKeyForOtp)
	{
		this.hmacKeyForOtp = hmacKeyForOtp;
	}
	public boolean isLogCspTransactions()
	{
		return logCspTransactions;
	}

	public void setLogCspTransactions(boolean logSamTransactions)
	{
		this.logCspTransactions = logSamTransactions;
	}

	public String getCspServiceProxy()
	{
		return cspServiceProxy;
	}

	public void setCspServiceProxy(String cspServiceProxy)
	{
		this.cspServiceProxy = cspServiceProxy;
	}

	public String[] getCspServiceAddresses()
	{
		return cspServiceAddresses;
	}

	public void setCspServiceAddresses(String[] cspServiceAddresses)
	{
		this.cspServiceAddresses = cspServiceAddresses;
	}

	public String getCspProfile()
	{
		return cspProfile;
	}

	public void setCspProfile(String cspProfile)
	{
		this.cspProfile = cspProfile;
	}

	public boolean isCommunicateOverSSL()
	{
		return communicateOverSSL;
	}

	public void setCommunicateOverSSL(boolean communicateOverSSL)
	{
		this.communicateOverSSL = communicateOverSSL;
	}

	public String getSslCertificate()
	{
		return sslCertificate;
	}

	public void setSslCertificate(String sslCertificate)
	{
		this.sslCertificate = sslCertificate;
	}
	
	public String getOriginatorId()
	{
		return originatorId;
	}

	public void setOriginatorId(String originatorId)
	{
		this.originatorId = originatorId;
	}

	public String getClientSecret()
	{
		return clientSecret;
	}

	public void setClientSecret(String clientSecret)
	{
		this.clientSecret = clientSecret;
	}

	public boolean isLogReadOperations()
	{
		return logReadOperations;
	}

	public void setLogReadOperations(boolean logReadOperations)
	{
		this.logReadOperations = logReadOperations;
	}
	
	/**
	 * Runs two independent else-if chains, so at most one length error and one error from the
	 * second chain are reported per call. Nothing is returned; callers inspect the action's
	 * errors.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		// A true result from validateLength counts as a failure. For example, a profile longer
		// than 500 characters stops the originator ID and client secret checks from running.
		if (ASC_FormValidations.validateLength(getCspProfile(), CSP_PROFILE_DB_LENGTH))
		{
			// The session message key and the action error text always use the same resource key,
			// so the page banner and the error list agree.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.svc.cspprofile.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.svc.cspprofile.length.validate"));
		}
		else if (ASC_FormValidations.validateLength(getOriginatorId(), CLIENT_ID_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.svc.clientid.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.svc.clientid.length.validate"));
		}
		else if (ASC_FormValidations.validateLength(getClientSecret(), CLIENT_SECRET_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.svc.clientsecret.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.svc.clientsecret.length.validate"));
		}
		
		// On an update with the proxy flag "false" in any case, only the HMAC key is checked. The
		// SSL and address checks run only on the other branch, so a proxy-off update is never
		// rejected for missing addresses.
		if (getMethod().equals(ASC_ManageServiceForm.UPDATE) && cspServiceProxy.equalsIgnoreCase(ASC_ManageServiceForm.FALSE))
		{
			// A null or empty key fails before the length and key-validity checks run, so those
			// checks always receive a non-empty value.
			if(ASC_Util.isNullOrEmpty(getHmacKeyForOtp()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.svc.hmackkey.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.svc.hmackkey.required"));

			}
			else if (ASC_FormValidations.validateLength(getHmacKeyForOtp(), ASC_ManageServiceForm.CLIENT_SECRET_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.svc.hmackkey.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.svc.hmackkey.length"));

			}
			else if (!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.HMAC, getHmacKeyForOtp()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.hmac.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.hmac.invalid"));

			}
		}
		else if (communicateOverSSL && (sslCertificate == null || !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, sslCertificate.trim())))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
		}
		else if (cspServiceAddresses == null || cspServiceAddresses.length == 0)
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.svc.cspserviceaddress.format");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.svc.cspserviceaddress.format"));
		}
		else
		{
			for (String cspServiceAddresse : cspServiceAddresses) {
				if (!ASC_FormValidations.validateUrl(cspServiceAddresse.trim())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.svc.cspserviceaddress.format");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.svc.cspserviceaddress.format"));
					break;
				}
			}
		}
	}
	
	/**
	 * Clears the fields back to their defaults. communicateOverSSL, sslCertificate, originatorId
	 * and clientSecret are not touched here, so they keep whatever values they already had.
	 */
	@Override
	public void reset()
	{
		setWebServiceAddress(null);
		setWebServiceStatus(null);
		setHmacKeyForOtp(null);
		setLogCspTransactions(false);
		setLogReadOperations(false);
		setCspServiceProxy(ASC_ManageServiceForm.FALSE);
		setCspServiceAddresses(null);
		setCspProfile(null);
		setCspServiceProxy(ASC_ManageServiceForm.FALSE);
	}
}
