/*
 * Holds the certification service manager settings posted from the console and checks them before
 * an update. The setters and getters carry the posted values, and reset clears the address, status
 * and signing flag. validate runs only when the form's method is UPDATE. It reads two licence
 * flags, for the CVCA and DVCA sub-modules, to decide which fields are required. Each failed check
 * stores a warning key in the session and adds the matching localized error to the calling action.
 * Most checks then return, so only the first problem found is reported.
 */
package com.dalvovia.adss.console.certification.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

public class ASC_ManageCertificationServiceActionForm extends ASC_CommonForm {

	private static final long serialVersionUID = 486590303952450260L;
	public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
	public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	public static final String UPDATE_AT = "UPDATED_AT";
	public static final String UPDATE_BY = "UPDATED_BY";
	public static final String PRE_LOAD = "preload";
	/**
	 * Compared case-insensitively with getMethod() in validate, so only an update submission is
	 * checked.
	 */
	public static final String UPDATE = "UPDATE";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER";

	private String webServiceAddress;
	private String webServiceStatus;
	private String certServiceURL;
	/**
	 * Held as text; validate treats the gateway as on only when this equals "true", ignoring case.
	 */
	private String gatewayNPKD;
	/**
	 * When the NPKD gateway is on, the array must be non-empty and each entry must pass URL
	 * validation.
	 */
	private String[] uploadPkdServerAddresses;
	private String npkdTlsCertificate;
	private String certServiceHomeCountry;
	private String certServiceTlsCertificate;

	/**
	 * Starts false, and reset sets it back to false.
	 */
	private boolean signingRequest = false;

	public void setWebServiceAddress(String webServiceAddress) {
		this.webServiceAddress = webServiceAddress;
	}

	public void setWebServiceStatus(String webServiceStatus) {
		this.webServiceStatus = webServiceStatus;
	}

	public void setSigningRequest(boolean signingRequest) {
		this.signingRequest = signingRequest;
	}

	public String getWebServiceAddress() {
		return webServiceAddress;
	}

	public String getWebServiceStatus() {
		return webServiceStatus;
	}

	public boolean getSigningRequest() {
		return signingRequest;
	}

	public String getCertServiceURL() {
		return certServiceURL;
	}

	public void setCertServiceURL(String certServiceURL) {
		this.certServiceURL = certServiceURL;
	}

	public String getGatewayNPKD() {
		return gatewayNPKD;
	}

	public void setGatewayNPKD(String gatewayNPKD) {
		this.gatewayNPKD = gatewayNPKD;
	}

	public String[] getUploadPkdServerAddresses() {
		return uploadPkdServerAddresses;
	}

	public void setUploadPkdServerAddresses(String[] uploadPkdServerAddresses) {
		this.uploadPkdServerAddresses = uploadPkdServerAddresses;
	}

	public String getNpkdTlsCertificate() {
		return npkdTlsCertificate;
	}

	public void setNpkdTlsCertificate(String npkdTlsCertificate) {
		this.npkdTlsCertificate = npkdTlsCertificate;
	}

	public String getCertServiceHomeCountry() {
		return certServiceHomeCountry;
	}

	public void setCertServiceHomeCountry(String certServiceHomeCountry) {
		this.certServiceHomeCountry = certServiceHomeCountry;
	}

	public String getCertServiceTlsCertificate() {
		return certServiceTlsCertificate;
	}

	public void setCertServiceTlsCertificate(String certServiceTlsCertificate) {
		this.certServiceTlsCertificate = certServiceTlsCertificate;
	}

	@Override
	public void reset() {
		// Only these three values are cleared; the certificate, URL, country, gateway and address
		// fields keep their last values.
		this.setWebServiceAddress(null);
		this.setWebServiceStatus(null);
		setSigningRequest(false);
	}

	/**
	 * Order matters: the server name comes first, then the home country and service TLS
	 * certificate when either licence is on, then the response URL and NPKD gateway settings when
	 * DVCA is on. Nothing is returned; the caller sees a failure through the action's errors and
	 * the session message.
	 */
	void validate(ASC_CommonAction obj_commonAction, HttpSession session) {

		boolean b_isCVCAEnabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE",
				"EPASSPORT_CVCA");

		boolean b_isDVCAEnabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE",
				"EPASSPORT_DVCA");

		// Any other method value, such as PRE_LOAD, skips every check.
		if (this.getMethod().equalsIgnoreCase(UPDATE)) {
			if (ASC_Util.isNullOrEmpty(getWebServiceAddress())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"certification.service.servername.required");
				obj_commonAction.addActionError(
						obj_commonAction.getText("certification.service.servername.required"));
				return;
			} else if (ASC_FormValidations.validateLength(this.getWebServiceAddress(), 200)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"certification.service.servername.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("certification.service.servername.length"));
				return;
			}

			// The home country is required for either licence. With neither licence on, every
			// check from here through the response URL is skipped.
			if (b_isCVCAEnabled || b_isDVCAEnabled) {

				if (ASC_Util.isNullOrEmpty(getCertServiceHomeCountry())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"certification.service.home.country.required");
					obj_commonAction.addActionError(
							obj_commonAction.getText("certification.service.home.country.required"));
					return;
				} else if (ASC_FormValidations.validateLength(getCertServiceHomeCountry(), 200)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"certification.service.home.country.length");
					obj_commonAction.addActionError(
							obj_commonAction.getText("certification.service.home.country.length"));
					return;
				} else if (!ASC_FormValidations.isValidISOCountry(getCertServiceHomeCountry())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"certification.service.home.country.invalid");
					obj_commonAction.addActionError(
							obj_commonAction.getText("certification.service.home.country.invalid"));
					return;
				} else {
					// The service TLS certificate is optional. An empty value passes, while a
					// filled one must fit the length limit and then be accepted for SSL client
					// authentication.
					if (!ASC_Util.isNullOrEmpty(getCertServiceTlsCertificate())
							&& ASC_FormValidations.validateLength(this.getCertServiceTlsCertificate(), 200)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.tlsCertificate.length");
						obj_commonAction
								.addActionError(obj_commonAction.getText("certification.service.tlsCertificate.length"));
						return;
					} else {
						if (!ASC_Util.isNullOrEmpty(getCertServiceTlsCertificate()) && !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION,
								this.getCertServiceTlsCertificate())) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
									"certification.service.tlsCertificate.invalid");
							obj_commonAction.addActionError(
									obj_commonAction.getText("certification.service.tlsCertificate.invalid"));
							return;
						}
					}
				}

				// The response URL is required only under DVCA; a CVCA-only licence never checks
				// it.
				if (b_isDVCAEnabled) {
					if (ASC_Util.isNullOrEmpty(getCertServiceURL())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.response.url.required");
						obj_commonAction.addActionError(
								obj_commonAction.getText("certification.service.response.url.required"));
						return;
					} else if (ASC_FormValidations.validateLength(getCertServiceURL(), 200)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.response.url.length");
						obj_commonAction.addActionError(
								obj_commonAction.getText("certification.service.response.url.length"));
						return;
					} else if (!ASC_FormValidations.validateUrl(this.getCertServiceURL())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.response.url.invalid");
						obj_commonAction.addActionError(
								obj_commonAction.getText("certification.service.response.url.invalid"));
						return;
					}
				}
			}
			// This block sits outside the CVCA/DVCA block but also needs DVCA. It is reached only
			// after the earlier checks have passed.
			if (b_isDVCAEnabled) {
				if (this.getGatewayNPKD().equalsIgnoreCase("true")) {
					// The addresses are checked as a list: first that it is non-empty, then its
					// combined length, then each entry as a URL.
					if (ASC_Util.isNullOrEmpty(this.getUploadPkdServerAddresses())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.npkd.address.required");
						obj_commonAction.addActionError(
								obj_commonAction.getText("certification.service.npkd.address.required"));
						return;
					} else if (ASC_FormValidations.validateLength(
							Arrays.toString(this.getUploadPkdServerAddresses()), 200)) {
						// The length limit applies to Arrays.toString of the whole array, which
						// adds brackets and comma-space separators. Two entries "a" and "b" give
						// "[a, b]", six characters, so the budget left for addresses shrinks as
						// entries are added.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.npkd.address.length");
						obj_commonAction
								.addActionError(obj_commonAction.getText("certification.service.npkd.address.length"));
						return;
					} else {
						// Stops at the first address that fails URL validation and reports one
						// error, whatever its position.
						for (int i = 0; i < this.getUploadPkdServerAddresses().length; i++) {
							if (!ASC_FormValidations.validateUrl(this.getUploadPkdServerAddresses()[i])) {
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
										"certification.service.npkd.address.invalid");
								obj_commonAction.addActionError(
										obj_commonAction.getText("certification.service.npkd.address.invalid"));
								return;
							}
						}
					}
					// Unlike the service certificate, the NPKD TLS certificate is mandatory once
					// the gateway is on. These are the final checks, so each branch adds one error
					// without returning, and the else-if chain lets only one of them fire.
					if (ASC_Util.isNullOrEmpty(getNpkdTlsCertificate())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.tlsCertificate.required");
						obj_commonAction
								.addActionError(obj_commonAction.getText("certification.service.tlsCertificate.required"));

					} else if (ASC_FormValidations.validateLength(this.getNpkdTlsCertificate(), 200)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.tlsCertificate.length");
						obj_commonAction
								.addActionError(obj_commonAction.getText("certification.service.tlsCertificate.length"));

					} else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION,
							this.getNpkdTlsCertificate())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
								"certification.service.tlsCertificate.invalid");
						obj_commonAction
								.addActionError(obj_commonAction.getText("certification.service.tlsCertificate.invalid"));

					}
				}
			}
		}

	}

}
