/*
 * Holds the settings edited on the SPOC service manager page and checks them before an update is
 * accepted. A caller fills the fields through the setters, then calls validate with an action and
 * the HTTP session. Each failed check stores a warning message key in the session and also adds
 * the localized text as an action error. Checks run only when the request method is "update", in a
 * fixed order, and most of them stop at the first failure.
 */
package com.dalvovia.adss.console.spoc.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm {

	/**
	 * Shared logger. It records any exception thrown inside validate, which validate otherwise
	 * swallows.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceForm.class);

	public static final String MODULE_ID = "ADSS.Module.SPOC_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER";
	public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";

	/**
	 * Values compared against getMethod(). Of these, only UPDATE triggers checks in validate; any
	 * other method passes with no errors.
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

	
	private String webServiceAddress;
	private String webServiceStatus;

	private String spocHomeCountry;
	private String spocHomeCountryURL;
	private boolean logReadOperations;
	private boolean logLocalSpocTransactions;
	private boolean logForeignSpocTransactions;

	private String originatorId;
	private String clientSecret;

	/**
	 * Starts as null, but reset, which the constructor runs, sets it to the empty string, so a
	 * fresh form reports "" rather than null.
	 */
	private String tlsCertificate = null;

	/**
	 * Calling reset here gives every new form the same defaults that reset restores later.
	 */
	public ASC_ManageServiceForm() {
		reset();
	}

	public void setWebServiceAddress(String webServiceAddress) {
		this.webServiceAddress = webServiceAddress;
	}

	public String getWebServiceAddress() {
		return webServiceAddress;
	}

	public void setWebServiceStatus(String webServiceStatus) {
		this.webServiceStatus = webServiceStatus;
	}

	public String getWebServiceStatus() {
		return webServiceStatus;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public void setOriginatorId(String originatorId) {
		this.originatorId = originatorId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	
	public boolean isLogReadOperations() {
		return logReadOperations;
	}

	public void setLogReadOperations(boolean logReadOperations) {
		this.logReadOperations = logReadOperations;
	}

	public String getSpocHomeCountryURL() {
		return spocHomeCountryURL;
	}

	public void setSpocHomeCountryURL(String spocHomeCountryURL) {
		this.spocHomeCountryURL = spocHomeCountryURL;
	}

	/**
	 * Sets the address, status and home country to null and the three logging flags to false. It
	 * does not touch originatorId, clientSecret or spocHomeCountryURL, which keep their values.
	 */
	public void reset() {
		setWebServiceAddress(null);
		setWebServiceStatus(null);
		
		setSpocHomeCountry(null);
		setLogLocalSpocTransactions(false);
		setLogForeignSpocTransactions(false);
		setLogReadOperations(false);

		setTlsCertificate("");
		
	}

	public boolean isLogLocalSpocTransactions() {
		return logLocalSpocTransactions;
	}

	public void setLogLocalSpocTransactions(boolean logLocalSpocTransactions) {
		this.logLocalSpocTransactions = logLocalSpocTransactions;
	}

	public boolean isLogForeignSpocTransactions() {
		return logForeignSpocTransactions;
	}

	public void setLogForeignSpocTransactions(boolean logForeignSpocTransactions) {
		this.logForeignSpocTransactions = logForeignSpocTransactions;
	}

	public String getSpocHomeCountry() {
		return spocHomeCountry;
	}

	public void setSpocHomeCountry(String spocHomeCountry) {
		this.spocHomeCountry = spocHomeCountry;
	}

	public String getTlsCertificate() {
		return tlsCertificate;
	}

	public void setTlsCertificate(String tlsCertificate) {
		this.tlsCertificate = tlsCertificate;
	}

	/**
	 * Reports problems only through the action's error list and the session message, never by
	 * throwing. Any exception from a check is caught and logged, and errors added before it
	 * remain.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
		try {
			validateInjection(a_objCommonAction, new String[] {});
			// The comparison ignores case, so "UPDATE" and "Update" also run the checks.
			if (getMethod().equalsIgnoreCase(UPDATE)) {
				
				// An empty address ends validation here. For example, a blank address together
				// with an invalid country yields only the address error.
				if (ASC_Util.isNulOrEmpty(getWebServiceAddress())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.webServiceAddress.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.webServiceAddress.required"));
					return;
				}

				// A true result from validateLength with the 500 limit is treated as "too long".
				// Every field below follows the same convention.
				if (ASC_FormValidations.validateLength(getWebServiceAddress(), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.webServiceAddress.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.webServiceAddress.length"));
					return;
				}
				
				// Unlike the other checks, a missing home country does not return. The TLS
				// certificate checks below still run and can add a second error.
				if (ASC_Util.isNulOrEmpty(getSpocHomeCountry())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.homecountry.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.homecountry.required"));
				} else {
					
					if (ASC_FormValidations.validateLength(getSpocHomeCountry(), 500)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.homecountry.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.homecountry.length"));
						return;
					}
					
					// Format is checked only after length, so an over-long value reports the
					// length error rather than the invalid-country one.
					if (!ASC_FormValidations.isValidISOCountry(getSpocHomeCountry())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.homecountry.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.homecountry.invalid"));
						return;
					}
					
					// The URL is optional. It is checked only when a home country is present and
					// the URL is non-empty, first for length and then for syntax.
					if (!ASC_Util.isNulOrEmpty(getSpocHomeCountryURL())) {
						
						if (ASC_FormValidations.validateLength(getSpocHomeCountryURL(), 500)) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.homeCountryURL.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.homeCountryURL.length"));
							return;
						}
						
						if (!ASC_FormValidations.validateUrl(getSpocHomeCountryURL())) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.homeCountryURL.invalid");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.homeCountryURL.invalid"));
							return;
						}
					}
					
				}

				
				// validate TLS certificate length
				if (!ASC_Util.isNulOrEmpty(getTlsCertificate())) {
					// Length is checked before the certificate check below, so an oversized value
					// never reaches isValidServiceCertificate.
					if (ASC_FormValidations.validateLength(getTlsCertificate(), 500)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.spoc.svc.tlsCertificate.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.spoc.svc.tlsCertificate.length"));
						return;
					}
				}

				// validate TLS certificate for client authentication
				if (!ASC_Util.isNulOrEmpty(getTlsCertificate())) {
					// The certificate must pass as a service certificate for SSL client
					// authentication. On failure, this check uses the shared console message key
					// rather than a SPOC-specific one.
					if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getTlsCertificate())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
						return;
					}
				}

			}
			
			
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
	}
}
