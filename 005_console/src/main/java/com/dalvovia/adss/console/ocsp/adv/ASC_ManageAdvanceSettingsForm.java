/*
 * Holds the advanced OCSP settings that a console page submits, as plain string fields, and checks
 * them before they are used. The moduleId field picks which group of checks validate runs:
 * "defaultOCSPPolicy" checks the chosen service certificates against the database, the clock
 * tolerance and timeout values, the hash algorithms and the responder options, and
 * "ocspRequestHandling" checks the handling mode and the request certificate count. Each failed
 * check is reported twice, as a WARNING_MESSAGE stored in the session and as an error on the
 * calling action. The constructor calls reset, so the flag fields start as "false".
 */
package com.dalvovia.adss.console.ocsp.adv;

import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

public class ASC_ManageAdvanceSettingsForm extends ASC_CommonForm {
	

	    /**
	     * Setting names kept as string keys; each value is the same text as its constant's name.
	     */
	    public static final String OCSP_REQUEST_HANDLING = "OCSP_REQUEST_HANDLING";
	    public static final String MAX_REQUEST_CERTS = "MAX_REQUEST_CERTS";
	    public static final String REQUEST_SIGNER_STATUS = "REQUEST_SIGNER_STATUS";
	    public static final String RP_REQUEST_EXT_NONCE = "RP_REQUEST_EXT_NONCE";
	    public static final String RP_RESPONSE_EXT_CRL = "RP_RESPONSE_EXT_CRL";
	    public static final String REQUEST_FORWARDING_ENABLE = "REQUEST_FORWARDING_ENABLE";
	    public static final String REQUEST_FORWARDING_NONCE = "REQUEST_FORWARDING_NONCE";
	    public static final String RESPONDER_CERT_STATUS_CHECK = "RESPONDER_CERT_STATUS_CHECK";
	    public static final String RESPONDER_AUTHORIZATION_CHECK = "RESPONDER_AUTHORIZATION_CHECK";
	    public static final String REQUEST_SIGNING_ENABLE = "REQUEST_SIGNING_ENABLE";
	    public static final String REQUEST_SIGNING_CERT = "REQUEST_SIGNING_CERT";
	    public static final String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";
	    public static final String TIME_OUT = "TIME_OUT";
	    public static final String CLOCK_TOLERANCE = "CLOCK_TOLERANCE";
	    public static final String MANUAL_ROUTING = "MANUAL_ROUTING";
	    public static final String MANUAL_ROUTING_MODE = "MANUAL_ROUTING_MODE";
	    public static final String LDAP_DIRECTORY_PATH = "LDAP_DIRECTORY_PATH";
	    public static final String IDENTIFY_RESPONDER_BY = "IDENTIFY_RESPONDER_BY";
	    public static final String INCLUDE_RESPONDER_CERTCHAIN = "INCLUDE_RESPONDER_CERTCHAIN";
	    public static final String RESPONSE_SIGNING_HASH_ALGORITHM = "RESPONSE_SIGNING_HASH_ALGORITHM";
	    public static final String REQUEST_SIGNING_HASH_ALGORITHM = "REQUEST_SIGNING_HASH_ALGORITHM";
	    public static final String SSL_CLIENT_AUTH_ENABLE = "SSL_CLIENT_AUTH_ENABLE";
	    public static final String SSL_CLIENT_AUTH_CERT = "SSL_CLIENT_AUTH_CERT";
	    public static final String UPDATED_BY = "UPDATED_BY";
	    public static final String UPDATED_AT = "UPDATED_AT";
	    
	    /**
	     * Identifiers for the update operation, the OCSP service module and three
	     * advanced-settings sub-modules; this class only declares them.
	     */
	    public static final String m_strOperationIdUpdate = "UPDATE";
	    public static final String m_strModuleId = "ADSS.Module.OCSP_SERVICE";
	    public static final String m_strSubModuleIdORH = "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS.OCSP_REQUEST_HANDLING";
	    public static final String m_strSubModuleIdDOP = "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS.DEFAULT_OCSP_POLICY";
	    public static final String m_strSubModuleIdPM = "ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS.PROXY_MODE";
	    
	    public static final String CERT_INFO = "certInfo";
	    public static final String VIEW_CERT = "view_certificate";
	    
	    /**
	     * Every setting is held as text. Flag fields are read with Boolean.parseBoolean, so any
	     * value other than "true" (ignoring case), including null, counts as false.
	     */
	    private String ocspRequestHandling;
	    private String maxRequestCerts;
	    private String requestSignerStatus;
	    private String rpRequestExtNonce;
	    private String rpResponseExtCrl;
	    private String requestForwardingEnable;
	    private String requestForwardingNonce;
	    private String responderCertStatusCheck;
	    private String responderAuthorizationCheck;
	    private String requestSigningEnable;
	    private String requestSigningCert;
	    private String responseSigningCert;
	    /**
	     * The defaults "10" and "100" are set only when the form is built; reset does not restore
	     * them.
	     */
	    private String timeout = "10";
		private String clockTolerance = "100";
	    private String[] responderUrls;
	    private String identifyResponderBy;
	    private String includeResponderCertChain;
	    private String responderChainOrTargetCert;
	    private String ocspSigningRespHashAlgorithem;
	    private String ocspSigningReqHashAlgorithem;
	    private String sslEnableClientAuth;
	    private String sslClientCertAuth;
	    private String ocspCertificate;
	    private String moduleId;
	   
	/**
	 * Plain flag that reset sets to false; validate does not read it.
	 */
	private boolean isSelfSigned;

	/**
	 * Length limits passed to ASC_FormValidations.validateLength for the clock tolerance and
	 * timeout text.
	 */
	public static final Integer CLOCK_TOLERANCE_DB_LENGTH = 500;
	public static final Integer TIMEOUT_DB_LENGTH = 500;
	
	private static final long serialVersionUID = 486590303952458953L;

	//Constructor to initialize form data
	public ASC_ManageAdvanceSettingsForm()
	{
		// Runs the same defaults as reset, so flags are "false" and the chain option is "CHAIN"
		// before any binding.
		reset();
	}
	
	/**
	 * Validates the web form.
	 * 
	 * @param obj_commonAction
	 * @param session
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{
		
		// moduleId must be set before validate is called, since equals is called on it directly.
		// Matching is exact and case-sensitive; any other id skips both blocks, and then no error
		// is added.
		if(moduleId.equals("defaultOCSPPolicy"))
		{
			String str_message = null;
			ASC_ConsoleDAO objDAO = null;
			
			try
			{
				// The DAO is created inside the try, so a failure while building it is handled by
				// the same catch and finally as the certificate checks.
				objDAO = new ASC_ConsoleDAO();
				ServiceCertificate obj_serviceCertificate = null;
				X509Certificate obj_x509Certificate = null;
				
				// check if the service certificate has expired
				if(this.getResponseSigningCert() != null && !this.getResponseSigningCert().equals(""))
				{
					// The stored certificate is looked up by the name the form holds; a null
					// result means no such entry, and the expiry check for it is skipped.
					obj_serviceCertificate = objDAO.loadServiceCertificate(this.getResponseSigningCert());
					if(obj_serviceCertificate != null)
					{
						// The message key is set just before the check it belongs to, so the catch
						// block reports the certificate whose check threw.
						str_message = "managegs.ocsp.resp.cert.expired";
						// The stored text is decoded into certificate bytes. checkValidity throws
						// when the current time falls outside the validity period, which jumps to
						// the catch and skips the remaining certificates. At most one expiry error
						// is reported per call: the first failure in the order response, request,
						// SSL client.
						obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
						obj_x509Certificate.checkValidity();
					}	
				}
					
				if(this.getRequestSigningCert() != null && !this.getRequestSigningCert().equals(""))
				{
					obj_serviceCertificate = objDAO.loadServiceCertificate(this.getRequestSigningCert());
					if(obj_serviceCertificate != null)
					{
						str_message = "managegs.ocsp.req.cert.expired";
						obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
						obj_x509Certificate.checkValidity();
					}
				}
				
				if(this.getSslClientCertAuth() != null && !this.getSslClientCertAuth().equals(""))
				{
					obj_serviceCertificate = objDAO.loadServiceCertificate(this.getSslClientCertAuth());
					if(obj_serviceCertificate != null)
					{
						str_message = "managegs.ssl.client.cert.expired";
						obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
						obj_x509Certificate.checkValidity();
					}
				}
			}
			catch(Exception ex)
			{
				// Unlike the later checks, this failure is added as a field error under "errors",
				// not as an action error.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", str_message);
				obj_commonAction.addFieldError("errors",obj_commonAction.getText(str_message));
			}
			finally
			{
				// clear the session from the factory
				if(objDAO != null)
				{
					// Runs whether or not a check failed, clearing and then closing the DAO
					// session opened for the lookups.
					objDAO.clearSession();
					objDAO.closeSession();
				}
			}
			
			// A true result from validateLength is handled as a length failure. String.valueOf
			// turns a null value into the text "null" rather than passing null on. This and the
			// next three checks form one else-if chain, so only the first failing one among
			// clock-tolerance length, clock-tolerance number, timeout length and timeout number is
			// reported.
			if(ASC_FormValidations.validateLength(String.valueOf(this.getClockTolerance()), CLOCK_TOLERANCE_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.clocktolerance.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.clocktolerance.length.validate"));
			}	
			else if(!ASC_Util.isNullOrEmpty(String.valueOf(this.getClockTolerance())) && !ASC_Util.isNumber(String.valueOf(this.getClockTolerance())) )
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.clocktolerance.number.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.clocktolerance.number.validate"));
			}
			else if(ASC_FormValidations.validateLength(this.getTimeout(), TIMEOUT_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.timeout.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.timeout.length.validate"));
			}
			else if(!ASC_Util.isNullOrEmpty(this.getTimeout()) && !ASC_Util.isNumber(this.getTimeout())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.timeout.number.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.timeout.number.validate"));
			}
				
			// The static GOST flag decides whether GOST3411 joins the allowed response hash names.
			// The field must be non-null here, because binding the method reference to a null
			// receiver throws NullPointerException, and reset sets it to null.
			if(ASC_SystemSummary.gostAlgorithmEnabled)
	    	{
	    		String[] ocspSigningRespHashAlgorithemList = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "GOST3411"};
	    		// Matching uses equals, so case matters: "SHA256" passes and "sha256" is reported
	    		// as invalid.
	    		boolean isHashAlgoValid = Arrays.stream(ocspSigningRespHashAlgorithemList).anyMatch(ocspSigningRespHashAlgorithem::equals);
	    		if(!isHashAlgoValid) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.ocspSigningRespHashAlgorithem.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.ocspSigningRespHashAlgorithem.invalid"));
				}
	    	}
	    	else
	    	{
	    		String[] ocspSigningRespHashAlgorithemList = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
	    		boolean isHashAlgoValid = Arrays.stream(ocspSigningRespHashAlgorithemList).anyMatch(ocspSigningRespHashAlgorithem::equals);
	    		if(!isHashAlgoValid) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.ocspSigningRespHashAlgorithem.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.ocspSigningRespHashAlgorithem.invalid"));
				}
	    		
	    	}
			
			// Only RESPONDER_NAME or RESPONDER_KEYHASH are accepted; a null or empty value fails
			// before equals is reached.
			if(ASC_Util.isNullOrEmpty(identifyResponderBy) || (!identifyResponderBy.equals("RESPONDER_NAME") && !identifyResponderBy.equals("RESPONDER_KEYHASH")))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.identifyResponderBy.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.identifyResponderBy.invalid"));
			}
			
			// The CHAIN or TARGET choice is checked only when the chain is to be included. With
			// the flag false, any value is kept without complaint.
			if(Boolean.parseBoolean(includeResponderCertChain))
			{
				if(ASC_Util.isNullOrEmpty(responderChainOrTargetCert) || (!responderChainOrTargetCert.equals("CHAIN") && !responderChainOrTargetCert.equals("TARGET")))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.responderChainOrTargetCert.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.responderChainOrTargetCert.invalid"));
				}
			}
			
			// These checks run only when forwarding is enabled. They add a numeric, non-negative
			// rule for clock tolerance and timeout on top of the length and number checks above.
			if(Boolean.parseBoolean(requestForwardingEnable)){

				// The empty if-body is the passing case. isNumber is checked first, so parseInt is
				// only reached for text it accepts. For example, "100" passes, while "-5" or "abc"
				// falls to the else branch.
				if(ASC_Util.isNumber(clockTolerance) && Integer.parseInt(clockTolerance) >= 0){}
				else{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.clockTolerance.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.clockTolerance.invalid"));
				}
				if(ASC_Util.isNumber(getTimeout()) && Integer.parseInt(getTimeout()) >= 0) {}
				else{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.timeOut.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.timeOut.invalid"));
				}
				
				// Request signing settings are checked only when both forwarding and request
				// signing are enabled.
				if(Boolean.parseBoolean(requestSigningEnable)){
					String[] ocspSigningReqHashAlgorithemList = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RipeMD128", "RipeMD160"};
		    		// Unlike the response list, matching ignores case, so "sha256" or "ripemd160"
		    		// passes. The RipeMD names are allowed only for request signing. A null value
		    		// throws when the method reference is bound.
		    		boolean isHashAlgoValid = Arrays.stream(ocspSigningReqHashAlgorithemList).anyMatch(ocspSigningReqHashAlgorithem::equalsIgnoreCase);
		    		if(!isHashAlgoValid) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.ocspSigningReqHashAlgorithem.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.ocspSigningReqHashAlgorithem.invalid"));
					}
						
					// The chosen certificate name is checked against the request-signing purpose.
					// This runs in addition to the expiry check done earlier.
					if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, getRequestSigningCert())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managevp.ocspsigningcert.value.valid");
						obj_commonAction.addActionError(obj_commonAction.getText("managevp.ocspsigningcert.value.valid"));
					}
				}
				
				// The SSL client certificate is checked for its purpose only when forwarding and
				// client authentication are both enabled.
				if(Boolean.parseBoolean(sslEnableClientAuth)){

					if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslClientCertAuth())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gateway.svc.sslClientCert.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gateway.svc.sslClientCert.required"));
					}
				}
			}
		}
		//validate OCSP Request Handling Settings
		if(moduleId.equals("ocspRequestHandling"))
		{
			// The handling mode must be exactly UNSIGNED, SIGNED_UNSIGNED or SIGNED. The field
			// must be non-null here, and reset sets it to null.
			if(!ocspRequestHandling.equals("UNSIGNED") && !ocspRequestHandling.equals("SIGNED_UNSIGNED") && !ocspRequestHandling.equals("SIGNED"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.ocspRequestHandling.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.ocspRequestHandling.invalid"));
			}
			
			try
			{
				// A parse failure and an out-of-range count end in the same catch and give one
				// error. For example, "6" throws the RuntimeException, "abc" or null throws
				// NumberFormatException, and "0" through "5" pass.
				int maxRequests = Integer.parseInt(maxRequestCerts);
				if(maxRequests < 0 || maxRequests > 5) throw new RuntimeException();
			}
			catch(Exception ex)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.maxRequests.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.maxRequests.invalid"));
			}
		}	
		
	}
	
	/**
	 * Resets form data.
	 */
	@Override
	public void reset()
	{
		// Only the flags, the chain option, the response hash, the SSL client certificate, the
		// self-signed flag and the handling mode are reset. Timeout, clock tolerance,
		// maxRequestCerts, the other certificate names, the request hash and moduleId keep their
		// current values.
		setRequestSignerStatus("false");
		setRpRequestExtNonce("false");
		setRpResponseExtCrl("false");
		setRequestForwardingEnable("false");
		setRequestForwardingNonce("false");
		setResponderCertStatusCheck("false");
		setResponderAuthorizationCheck("false");
		setRequestSigningEnable("false");
		setIncludeResponderCertChain("false");
		// "CHAIN" is one of the two values validate accepts when the chain is included.
		setResponderChainOrTargetCert("CHAIN");
		// Left null, so the response hash must be bound before validate reaches the hash check.
		setOcspSigningRespHashAlgorithem(null);
		setSslEnableClientAuth("false");
		// An empty name makes validate skip the expiry lookup for the SSL client certificate.
		setSslClientCertAuth("");
		setIsSelfSigned(false);
		// Left null, so the handling mode must be bound before an "ocspRequestHandling"
		// validation.
		setOcspRequestHandling(null);
	}
	
	/**
	 * Sets the ocspRequestHandling.
	 * 
	 * @param ocspRequestHandling
	 */
	public void setOcspRequestHandling(String ocspRequestHandling)
	{
		this.ocspRequestHandling = ocspRequestHandling;
	}
	
	/**
	 * Sets the maxRequestCerts.
	 * 
	 * @param maxRequestCerts
	 */
	public void setMaxRequestCerts(String maxRequestCerts)
	{
		this.maxRequestCerts = maxRequestCerts;
	}
	
	/**
	 * Sets the requestSignerStatus.
	 * 
	 * @param requestSignerStatus
	 */
	public void setRequestSignerStatus(String requestSignerStatus)
	{
		this.requestSignerStatus = requestSignerStatus;
	}
	
	/**
	 * Sets the rpRequestExtNonce.
	 * 
	 * @param rpRequestExtNonce
	 */
	public void setRpRequestExtNonce(String rpRequestExtNonce)
	{
		this.rpRequestExtNonce = rpRequestExtNonce;
	}
	
	/**
	 * Sets the rpResponseExtCrl.
	 * 
	 * @param rpResponseExtCrl
	 */
	public void setRpResponseExtCrl(String rpResponseExtCrl)
	{
		this.rpResponseExtCrl = rpResponseExtCrl;
	}
	
	/**
	 * Sets the requestForwardingEnable.
	 * 
	 * @param requestForwardingEnable
	 */
	public void setRequestForwardingEnable(String requestForwardingEnable)
	{
		this.requestForwardingEnable = requestForwardingEnable;
	}
	
	/**
	 * Sets the requestForwardingNonce.
	 * 
	 * @param requestForwardingNonce
	 */
	public void setRequestForwardingNonce(String requestForwardingNonce)
	{
		this.requestForwardingNonce = requestForwardingNonce;
	}
	
	/**
	 * Sets the responderCertStatusCheck.
	 * 
	 * @param responderCertStatusCheck
	 */
	public void setResponderCertStatusCheck(String responderCertStatusCheck)
	{
		this.responderCertStatusCheck = responderCertStatusCheck;
	}
	
	/**
	 * Sets the responderAuthorizationCheck.
	 * 
	 * @param responderAuthorizationCheck
	 */
	public void setResponderAuthorizationCheck(String responderAuthorizationCheck)
	{
		this.responderAuthorizationCheck = responderAuthorizationCheck;
	}
	
	/**
	 * Sets the requestSigningEnable.
	 * 
	 * @param requestSigningEnable
	 */
	public void setRequestSigningEnable(String requestSigningEnable)
	{
		this.requestSigningEnable = requestSigningEnable;
	}
	
	/**
	 * Sets the requestSigningCert.
	 * 
	 * @param requestSigningCert
	 */
	public void setRequestSigningCert(String requestSigningCert)
	{
		this.requestSigningCert = requestSigningCert;
	}
	
	/**
	 * Sets timeout
	 * 
	 * @param timeout
	 */
	public void setTimeout(String timeout)
	{
		this.timeout = timeout;
	}
	/**
	 * validate reads this value as text for the length and number checks and, when forwarding is
	 * enabled, parses it as an int.
	 */
	public void setClockTolerance(String clockTolerance)
	{
		this.clockTolerance = clockTolerance;
	}
	
	/**
	 * Sets the responseSigningCert.
	 * 
	 * @param responseSigningCert
	 */
	public void setResponseSigningCert(String responseSigningCert)
	{
		this.responseSigningCert = responseSigningCert;
	}
	
	
	/**
	 * Stores the given array reference itself, so later changes to that array show through this
	 * form.
	 */
	public void setResponderUrls(String[] responderUrls)
	{
		this.responderUrls = responderUrls;
	}
	
	/**
	 * Only RESPONDER_NAME or RESPONDER_KEYHASH pass validate for the default policy.
	 */
	public void setIdentifyResponderBy(String identifyResponderBy)
	{
		this.identifyResponderBy = identifyResponderBy;
	}
	
	public void setIncludeResponderCertChain(String includeResponderCertChain)
	{
		this.includeResponderCertChain = includeResponderCertChain;
	}
	
	public void setResponderChainOrTargetCert(String responderChainOrTargetCert)
	{
		this.responderChainOrTargetCert = responderChainOrTargetCert;
	}
	
	/**
	 * Compared case-sensitively against the allowed list in validate; GOST3411 passes only when
	 * the system GOST flag is on.
	 */
	public void setOcspSigningRespHashAlgorithem(String ocspSigningRespHashAlgorithem)
	{
		this.ocspSigningRespHashAlgorithem = ocspSigningRespHashAlgorithem;
	}
	
	public void setSslEnableClientAuth(String sslEnableClientAuth)
	{
		this.sslEnableClientAuth = sslEnableClientAuth;
	}
	
	/**
	 * Holds a service certificate name. An empty or null value skips the expiry lookup in
	 * validate.
	 */
	public void setSslClientCertAuth(String sslClientCertAuth)
	{
		this.sslClientCertAuth = sslClientCertAuth;
	}
	
	public void setOcspCertificate(String ocspCertificate)
	{
		this.ocspCertificate = ocspCertificate;
	}
	
	/**
	 * Compared ignoring case in validate, and only when both forwarding and request signing are
	 * enabled.
	 */
	public void setOcspSigningReqHashAlgorithem(String ocspSigningReqHashAlgorithem)
	{
		this.ocspSigningReqHashAlgorithem = ocspSigningReqHashAlgorithem;
	}
	
	/**
	 * Chooses which block validate runs: "defaultOCSPPolicy" or "ocspRequestHandling".
	 */
	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}
	
	/**
	 * Sets isSelfSigned.
	 * 
	 * @param isSelfSigned
	 */
	public void setIsSelfSigned(boolean isSelfSigned)
	{
		this.isSelfSigned = isSelfSigned;
	}

	
	/**
	 * Gets the ocspRequestHandling.
	 * @return ocspRequestHandling
	 */
	public String getOcspRequestHandling()
	{
		return ocspRequestHandling;
	}
	/**
	 * Gets the maxRequestCerts.
	 * @return maxRequestCerts
	 */
	public String getMaxRequestCerts()
	{
		// Kept as raw text; validate parses it and allows only 0 to 5.
		return maxRequestCerts;
	}
	
	/**
	 * Gets the requestSignerStatus.
	 * @return requestSignerStatus
	 */
	public String getRequestSignerStatus()
	{
		return requestSignerStatus;
	}
	
	/**
	 * Gets the rpRequestExtNonce.
	 * @return rpRequestExtNonce
	 */
	public String getRpRequestExtNonce()
	{
		return rpRequestExtNonce;
	}
	
	/**
	 * Gets the rpResponseExtCrl.
	 * @return rpResponseExtCrl
	 */
	public String getRpResponseExtCrl()
	{
		return rpResponseExtCrl;
	}
	
	/**
	 * Gets the requestForwardingEnable.
	 * @return requestForwardingEnable
	 */
	public String getRequestForwardingEnable()
	{
		return requestForwardingEnable;
	}
	
	/**
	 * Gets the requestForwardingNonce.
	 * @return requestForwardingNonce
	 */
	public String getRequestForwardingNonce()
	{
		return requestForwardingNonce;
	}
	
	/**
	 * Gets the responderCertStatusCheck.
	 * @return responderCertStatusCheck
	 */
	public String getResponderCertStatusCheck()
	{
		return responderCertStatusCheck;
	}
	
	/**
	 * Gets the responderAuthorizationCheck.
	 * @return responderAuthorizationCheck
	 */
	public String getResponderAuthorizationCheck()
	{
		return responderAuthorizationCheck;
	}
	
	/**
	 * Gets the requestSigningEnable.
	 * @return requestSigningEnable
	 */
	public String getRequestSigningEnable()
	{
		return requestSigningEnable;
	}
	
	/**
	 * Gets the requestSigningCert.
	 * @return requestSigningCert
	 */
	public String getRequestSigningCert()
	{
		return requestSigningCert;
	}
	
 /**
	*  Gets the timeout.
	*  @return timeout
	*/
 public String getTimeout()
 {
  // May be any text, including null. validate decides whether it is acceptable.
  return timeout;
 }
 /**
  * Starts as "100" and is not changed by reset.
  */
 public String getClockTolerance()
 {
  return clockTolerance;
 }
	
	/**
	 * Gets the responseSigningCert.
	 * @return responseSigningCert
	 */
	public String getResponseSigningCert()
	{
		return responseSigningCert;
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getResponderUrls()
	{
		return responderUrls;
	}
	
	public String getIdentifyResponderBy()
	{
		return identifyResponderBy;
	}
	
	public String getIncludeResponderCertChain()
	{
		return includeResponderCertChain;
	}
	
	public String getResponderChainOrTargetCert()
	{
		return responderChainOrTargetCert;
	}
	
	public String getOcspSigningRespHashAlgorithem()
	{
		// Null after reset until a value is bound.
		return ocspSigningRespHashAlgorithem;
	}
	
	public String getSslEnableClientAuth()
	{
		return sslEnableClientAuth;
	}
	
	public String getSslClientCertAuth()
	{
		return sslClientCertAuth;
	}
	
	public String getOcspCertificate()
	{
		return ocspCertificate;
	}
	
	public String getOcspSigningReqHashAlgorithem()
	{
		return ocspSigningReqHashAlgorithem;
	}
	
	public String getModuleId()
	{
		// Null until setModuleId is called; nothing in this class gives it a default.
		return moduleId;
	}
	
	/**
	 * Gets the isSelfSigned
	 * 
	 * @return isSelfSigned
	 */
	public boolean getIsSelfSigned()
	{
		// Reflects the last setIsSelfSigned call, or false after reset.
		return isSelfSigned;
	}
}
