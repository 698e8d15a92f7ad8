/*
 * Holds the SCVP service console form's values (service address, manager status, response-signing
 * certificate name, request-signing flag and response-signing hash algorithm) and validates them.
 * validate opens an ASC_ConsoleDAO and checks the validity period of the named certificate when a
 * stored one exists. It then runs a chain of checks that stops at the first failure, posting a
 * warning key to the session and a matching action error to the action. The DAO session is cleared
 * and closed on every exit.
 */
package com.dalvovia.adss.console.scvp.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceActionForm extends ASC_CommonForm
{
	public static final String PRELOAD = "preload";
	
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";
	public static final String RESTART_WEB_SERVICE = "restartWebService";
	
	public static final String UPDATE = "update";
	public static final String MOVETOSERVICESETTINGS = "movetoservicesettings";
	
	public static final String CERT_INFO = "certInfo";
	public static final String VIEW_CERT = "view_certificate";
	
	public static final String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";
	public static final String RESPONSE_SIGNING_CERT_LIST = "responseSigningCertList";
	public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
	public static final String SCVP_RESPONSE_SIGNING = "SCVP_RESPONSE_SIGNING";
	public static final String RESPONSE_SIGNING_HASH_ALGORITHM = "RESPONSE_SIGNING_HASH_ALGORITHM";
	
	private String scvpServiceAddress;
	private String scvpServiceManagerStatus;
	private String responseSigningCert;
	
	private boolean signRequest;
	
	private String hashAlgorithm;
	/**
	 * Allowed hash algorithm names, checked by the last step of validate; Arrays.asList gives a
	 * fixed-size list.
	 */
	private final List<String>  hashAlgorithmOptions = Arrays.asList("SHA1", "SHA224", "SHA256", "SHA384",
							"SHA512", "RIPEMD128", "RIPEMD160");
	
	public String getScvpServiceAddress()
	{
		return scvpServiceAddress;
	}
	
	public String getScvpServiceManagerStatus()
	{
		return scvpServiceManagerStatus;
	}
	
	public boolean isSignRequest() {
		return signRequest;
	}

	public String getResponseSigningCert() {
		return responseSigningCert;
	}
	
	
	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	public void setScvpServiceAddress(String scvpServiceAddress)
	{
		this.scvpServiceAddress = scvpServiceAddress;
	}
	
	public void setScvpServiceManagerStatus(String scvpServiceManagerStatus)
	{
		this.scvpServiceManagerStatus = scvpServiceManagerStatus;
	}

	public void setSignRequest(boolean signRequest) {
		this.signRequest = signRequest;
	}

	public void setResponseSigningCert(String responseSigningCert) {
		this.responseSigningCert = responseSigningCert;
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}
	
	/**
	 * validate() method is called when running validation.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		// Declared outside the try so the finally block can reach it even when validation throws.
		ASC_ConsoleDAO objDAO = null;
		// General validations starts here
		try
		{
			objDAO = new ASC_ConsoleDAO();
			validateInjection(a_objCommonAction, new String[] {});
			
			// Only a non-empty name is looked up. When a stored certificate exists, its decoded
			// bytes are parsed and checkValidity throws if the certificate is outside its validity
			// period, which lands in the catch below.
			if(this.getResponseSigningCert()!=null && !this.getResponseSigningCert().equalsIgnoreCase(""))
			{
				ServiceCertificate obj_serviceCertificate = objDAO.loadServiceCertificate(this.getResponseSigningCert());
				if(obj_serviceCertificate!=null)
				{
					X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
					obj_x509Certificate.checkValidity();
				}
			}
			// The else-if chain reports at most one problem per call, in this order: certificate
			// missing, too long, invalid for SCVP response signing, hash algorithm missing, too
			// long, not in the allowed list. Example: an empty certificate name plus a bad
			// algorithm yields only the certificate-required message.
			if (ASC_Util.isNullOrEmpty(this.getResponseSigningCert()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.responsesigningcert.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.responsesigningcert.required"));
			}
			else if (ASC_FormValidations.validateLength(this.getResponseSigningCert(), (200)))
			{
				// Reached when validateLength returns true for the 200-character limit, which this
				// chain treats as too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.responsesigningcert.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.responsesigningcert.length"));
			}
			else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SCVP_RESPONSE_SIGNING, this.getResponseSigningCert()))
			{
				// The certificate name is checked against the SCVP_RESPONSE_SIGNING purpose, so
				// passing the earlier lookup alone is not enough.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.responsesigningcert.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.responsesigningcert.invalid"));
			}
			else if (ASC_Util.isNullOrEmpty(this.getHashAlgorithm()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.hashAlgo.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.hashAlgo.required"));
			}
			else if (ASC_FormValidations.validateLength(this.getHashAlgorithm(), (200)))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.hashAlgo.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.hashAlgo.length"));
			}
			else if (!ASC_Validation.isValid(this.hashAlgorithmOptions, this.getHashAlgorithm()))
			{
				// The entered value must match one of the seven names in hashAlgorithmOptions.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svc.hashAlgo.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svc.hashAlgo.invalid"));
			}
		
		}
		catch (Exception ex)
		{
			// Whatever the cause, whether DAO, decoding, checkValidity or a check, the exception
			// is reported under the expired-certificate message key, and the remaining checks are
			// skipped.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
			return;
		} finally {
			// Runs on every path, including the return in catch; objDAO stays null only if the DAO
			// constructor itself threw.
			if(objDAO!=null) {
				objDAO.clearSession();
				objDAO.closeSession();
			}
		}
		// General validations ends here
	}
}
