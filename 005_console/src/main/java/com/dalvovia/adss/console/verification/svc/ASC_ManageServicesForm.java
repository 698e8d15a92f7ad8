/*
 * Holds the console form for the verification service settings and checks the submitted values
 * before they are used. validate first loads the chosen response signing or TLS client certificate
 * through ASC_ConsoleDAO and checks its validity dates. It then checks the fields that belong to
 * the selected gateway mode. Each failed check stores a warning message key in the HTTP session
 * and adds the translated text as an action error on the passed action. The rest of the class is
 * form-bound properties plus reset, which restores a few defaults.
 */
package com.dalvovia.adss.console.verification.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * Class used to validate the fields on form.
 * 
 */

public class ASC_ManageServicesForm extends ASC_CommonForm
{
	public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";	
	
	/**
	 * Identifier of the chosen response signing certificate, passed to loadServiceCertificate and
	 * isValidServiceCertificate; the value "None" skips the certificate date check.
	 */
	private String responseSigningCert;
	/**
	 * Checked only in non-gateway mode: empty is accepted, otherwise it must be "TRUE" or "FALSE"
	 * in any letter case.
	 */
	private String rdoSelectedTimeSystem;
	/**
	 * Primitive, so it starts as false, and reset sets it back to false.
	 */
	private boolean requestSignature;
	/**
	 * Must match one entry of the allowed list in validate exactly, including letter case.
	 */
	private String hashAlgorithm;
	
	public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
	public static final String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";
	public static final String RESPONSE_SIGNING_HASH_ALGORITHM = "RESPONSE_SIGNING_HASH_ALGORITHM";
	public static final String USE_RFC3161_TIME = "USE_RFC3161_TIME";
	
	public static final String VERIFICATION_RESPONSE_SIGNING_CERT = "VERIFICATION_RESPONSE_SIGNING";
	public static final String OCSP_REQUEST_SIGNING_CERT = "OCSP_REQUEST_SIGNING";
	public static final String RESPONSE_TIME_STAMP_AUTHS = "RESPONSE_TIME_STAMP_AUTHS";	
	
	public static final String m_strOperationIdInsert = "INSERT";
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
	
	public static final String m_strModuleId = "ADSS.Module.VERIFICATION_SERVICE";
	public static final String m_strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER";
	
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";
	public static final String CERT_INFO = "certInfo";
	public static final String VIEW_CERT = "view_certificate";
	
	public static final String ENABLE_GATEWAY_MODE = "ENABLE_GATEWAY_MODE";	
	public static final String VERIFICATION_SERVICE_ADDRESSES = "VERIFICATION_SERVICE_ADDRESSES";
	public static final String VERIFICATION_PROFILE = "VERIFICATION_PROFILE";
	public static final String VERIFICATION_CLIENT_ID = "VERIFICATION_CLIENT_ID";
	public static final String USE_TLS_CLIENT_CERTIFICATE = "USE_TLS_CLIENT_CERTIFICATE";	
	public static final String TLS_CLIENT_CERTIFICATE = "TLS_CLIENT_CERTIFICATE";	
	
	private  String method;
	private String webServiceAddress;
	private String webServiceStatus;
	// TSA's section
	private String[] selectedTsasNames;
	/**
	 * Time stamp authorities chosen on and offered by the form; validate does not check them.
	 */
	private String[] selectedTsas;
	private String[] availableTsas;
	
	private String storeDocument;
	public static final String STORE_DOCUMENT_LOG = "STORE_DOCUMENT_LOG";
	
	private String[] selectedVerfSrvcNames;
	/**
	 * Gateway mode server addresses; each entry is length checked in validate, and a null or empty
	 * array passes.
	 */
	private String[] verificationServiceAddresses;
	/**
	 * Length checked only in gateway mode, as is clientId below.
	 */
	private String verificationProfile;
	private String clientId;
	/**
	 * Identifier of the TLS client certificate; empty or "None" counts as not chosen and fails the
	 * required check when TLS is on.
	 */
	private String sslCertificate;
	/**
	 * Only a case-insensitive "TRUE" turns on the TLS certificate checks; any other value,
	 * including null, leaves them off.
	 */
	private String communicateOverSSL;		
	/**
	 * Selects which group of fields validate checks: "TRUE" for gateway mode, "FALSE" for the
	 * response signing fields, compared ignoring case; null or empty skips every field check.
	 */
	private String rdoGatewayModeSelected;
	
	/**
	 * Reports problems without throwing, so the caller must inspect the action's errors
	 * afterwards. Example: mode "false", a certificate within its dates and hash "sha256" give one
	 * error, managesvc.hashalgo.valid, because the allowed list is compared with case.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		// Allowed hash names; the check uses List.contains, so spelling and case must match
		// exactly.
		String[] hashAlogoPossibleValues = {"SHA1","SHA256","SHA384","SHA512","RipeMD160"};
		
		ASC_ConsoleDAO objDAO = null;
		try
		{			
			
			// Assigned inside the try so that the finally block can release its session after
			// every check and on each early return.
			objDAO = new ASC_ConsoleDAO();
			
			// In non-gateway mode, a named response signing certificate is decoded, and
			// checkValidity throws if the current time lies outside its dates, which jumps to the
			// first catch before any field check runs.
			if(!ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) && getRdoGatewayModeSelected().equalsIgnoreCase("FALSE") && (!ASC_Util.isNullOrEmpty(getResponseSigningCert()) && !getResponseSigningCert().equalsIgnoreCase("None")))
			{
				ServiceCertificate obj_serviceCertificate = objDAO.loadServiceCertificate(getResponseSigningCert());
				// The stored certificate text is decoded into bytes for the IAIK certificate
				// parser; a load or parse failure lands in the generic catch below.
				X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
				obj_x509Certificate.checkValidity();
			}
			
			// The same date check applies to the TLS client certificate, but only when gateway
			// mode and TLS are both on.
			if(!ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) && getRdoGatewayModeSelected().equalsIgnoreCase("TRUE") && "TRUE".equalsIgnoreCase(getCommunicateOverSSL()))
			{
				if(!ASC_Util.isNullOrEmpty(getSslCertificate()) && !getSslCertificate().equalsIgnoreCase("None"))
				{
					ServiceCertificate obj_serviceCertificate = objDAO.loadServiceCertificate(getSslCertificate());
					X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
					obj_x509Certificate.checkValidity();
				}
			}
			
			// Any other non-empty mode value is rejected here, and neither branch below runs for
			// it.
			if(!ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) && (!getRdoGatewayModeSelected().equalsIgnoreCase("FALSE") && !getRdoGatewayModeSelected().equalsIgnoreCase("TRUE")))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.gatewaymodevalue.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.gatewaymodevalue.invalid"));
			}
			
			// Non-gateway checks form one else-if chain, so only the first failing check is
			// reported per submission; later fields such as the time system are checked only after
			// all earlier ones pass.
			if(!ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) && getRdoGatewayModeSelected().equalsIgnoreCase("FALSE"))
			{		
				//Validate response signing
				if(ASC_Util.isNullOrEmpty(getResponseSigningCert()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.verificationresponse.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.verificationresponse.required"));
				}
				else if(ASC_FormValidations.validateLength(getResponseSigningCert(), 500))
				{
					// A true result from validateLength is treated as a length error against the
					// 500 character limit; the same convention holds for every length check here.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.verificationresponse.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.verificationresponse.length"));
				}	
				else if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.VERIFICATION_RESPONSE_SIGNING, getResponseSigningCert()))
				{
					// Rejects a certificate that isValidServiceCertificate does not accept for the
					// verification response signing purpose.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.verificationresponse.valid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.verificationresponse.valid"));
				}
				else if (ASC_Util.isNullOrEmpty(getHashAlgorithm()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.hashalgo.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.hashalgo.required"));
				}
				else if (ASC_FormValidations.validateLength(getHashAlgorithm(), 500))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.hashalgo.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.hashalgo.length"));
				}
				else if (!Arrays.asList(hashAlogoPossibleValues).contains(getHashAlgorithm()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.hashalgo.valid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.hashalgo.valid"));
				}
				//validate time system
				else if (!ASC_Util.isNullOrEmpty(getRdoSelectedTimeSystem()) && !(getRdoSelectedTimeSystem().equalsIgnoreCase("TRUE") || getRdoSelectedTimeSystem().equalsIgnoreCase("FALSE")))
				{
					// An empty time system value passes, and "true" or "False" pass as well
					// because the comparison ignores case.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.radio.valid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.radio.valid"));
				}
			}
			else if(!ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) && getRdoGatewayModeSelected().equalsIgnoreCase("TRUE"))
			{
				//validate server addresses
				if(getVerificationServiceAddresses() != null && getVerificationServiceAddresses().length > 0)
				{
					// Each address is length checked, but the loop stops at the first failure, so
					// at most one address error is added however many entries are too long.
					for(String verificationServiceAddress : getVerificationServiceAddresses())
					{
						if(ASC_FormValidations.validateLength(verificationServiceAddress, 500))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.serveraddresses.valid");
							a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.serveraddresses.valid"));
							break;
						}
					}
				}
				
				//validate verification profile
				if(ASC_FormValidations.validateLength(getVerificationProfile(), 500))
				{
					// Profile, client id and TLS settings form a second else-if chain, independent
					// of the address loop above, so an address error and a profile error can both
					// appear.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.verificationprofileid.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.verificationprofileid.length"));
				}
				//validate client id
				else if (ASC_FormValidations.validateLength(getClientId(), 500))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.clientid.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.clientid.length"));
				}
				//validate if communicate over ssl is enabled
				else if("TRUE".equalsIgnoreCase(getCommunicateOverSSL()))
				{
					// With TLS on, an empty value or "None" means no certificate was chosen and is
					// reported as missing.
					if(ASC_Util.isNullOrEmpty(getSslCertificate()) || getSslCertificate().equalsIgnoreCase("None"))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.required"));
					}
					else if(ASC_FormValidations.validateLength(getSslCertificate(), 500))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.length"));
					}
					else if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslCertificate()))
					{
						// The purpose checked here is SSL_CLIENT_AUTHENTICATION rather than the
						// response signing purpose used in non-gateway mode.
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.valid"));
					}
				}
			}
		}
		catch(CertificateExpiredException | CertificateNotYetValidException ex)
		{
			// A certificate outside its validity period stops validation here, so no further
			// field errors are added.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.cert.expired");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.cert.expired"));
			return;
		}
		catch(Exception ex)
		{
			// Any other failure, e.g. loading or decoding the certificate, is logged and reported
			// against the certificate of the chosen mode.
			m_objLogManager.logException("Failed to validate the verification service settings", ex);
			// The error key follows the mode: gateway mode blames the TLS certificate, while any
			// other value, including null, blames the response signing certificate.
			if("TRUE".equalsIgnoreCase(getRdoGatewayModeSelected()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.tlscert.valid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.tlscert.valid"));
			}
			else
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.verificationresponse.valid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.verificationresponse.valid"));
			}
			return;
		}
		finally
		{
			// objDAO is null only when the ASC_ConsoleDAO constructor failed, in which case there
			// is no session to release; this block also runs after the returns in both catch
			// blocks.
			if(objDAO != null)
			{
				objDAO.clearSession();
				objDAO.closeSession();
			}
		}
	}
	
	@Override
	public void reset()
	{
		// Only these four properties are reset; certificate, gateway mode, TSA and verification
		// service fields keep their values.
		this.setWebServiceAddress(null);
		this.setWebServiceStatus(null);
		this.requestSignature = false;
		// Goes through setStoreDocument, so the stored value is the upper-case "FALSE".
		this.setStoreDocument("FALSE");		
	}

	@Override
	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setWebServiceAddress(String webServiceAddress)
	{
		this.webServiceAddress = webServiceAddress;
	}

	public void setWebServiceStatus(String webServiceStatus)
	{
		this.webServiceStatus = webServiceStatus;
	}

	public void setResponseSigningCert(String responseSigningCert) {
		this.responseSigningCert = responseSigningCert;
	}

	public void setRdoSelectedTimeSystem(String rdoSelectedTimeSystem) {
		this.rdoSelectedTimeSystem = rdoSelectedTimeSystem;
	}

	public void setRequestSignature(boolean requestSignature) {
		this.requestSignature = requestSignature;
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	@Override
	public String getMethod()
	{
		return method;
	}

	public String getWebServiceAddress()
	{
		return webServiceAddress;
	}

	public String getWebServiceStatus()
	{
		return webServiceStatus;
	}

	public String getResponseSigningCert() {
		return responseSigningCert;
	}

	public String getRdoSelectedTimeSystem() {
		return rdoSelectedTimeSystem;
	}

	public boolean isRequestSignature() {
		return requestSignature;
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public String[] getSelectedTsasNames()
	{
		return selectedTsasNames;
	}

	public void setSelectedTsasNames(String[] selectedTsasNames)
	{
		this.selectedTsasNames = selectedTsasNames;
	}

	public String[] getSelectedTsas()
	{
		return selectedTsas;
	}

	public void setSelectedTsas(String[] selectedTsas)
	{
		this.selectedTsas = selectedTsas;
	}

	public String[] getAvailableTsas()
	{
		return availableTsas;
	}

	public void setAvailableTsas(String[] availableTsas)
	{
		this.availableTsas = availableTsas;
	}

	public void setStoreDocument(String storeDocument)
	{
		// Stores the value in upper case, so "false" and "FALSE" end up equal; a null argument
		// throws NullPointerException from toUpperCase.
		this.storeDocument = storeDocument.toUpperCase();
	}

	public String getStoreDocument()
	{
		return storeDocument;
	}

	public String getRdoGatewayModeSelected() {
		return rdoGatewayModeSelected;
	}

	public void setRdoGatewayModeSelected(String rdoGatewayModeSelected) {
		// Read by validate, which only recognises "TRUE" or "FALSE" in any case; the value is
		// stored as given, without changing case.
		this.rdoGatewayModeSelected = rdoGatewayModeSelected;
	}

	public String[] getSelectedVerfSrvcNames() {
		return selectedVerfSrvcNames;
	}

	public void setSelectedVerfSrvcNames(String[] selectedVerfSrvcNames) {
		this.selectedVerfSrvcNames = selectedVerfSrvcNames;
	}

	public String[] getVerificationServiceAddresses() {
		return verificationServiceAddresses;
	}

	public void setVerificationServiceAddresses(String[] verificationServiceAddresses) {
		this.verificationServiceAddresses = verificationServiceAddresses;
	}

	public String getVerificationProfile() {
		return verificationProfile;
	}

	public void setVerificationProfile(String verificationProfile) {
		this.verificationProfile = verificationProfile;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSslCertificate() {
		return sslCertificate;
	}

	public void setSslCertificate(String sslCertificate) {
		this.sslCertificate = sslCertificate;
	}

	public String getCommunicateOverSSL() {
		return communicateOverSSL;
	}

	public void setCommunicateOverSSL(String communicateOverSSL) {
		this.communicateOverSSL = communicateOverSSL;
	}
}
