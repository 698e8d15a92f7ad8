/*
 * Holds the settings of the console form that edits an OCSP CA entry and checks them before they
 * are used. The constructor calls reset, which loads defaults; setters then take the submitted
 * values, and validate checks them. validate first opens a DAO and checks that each chosen service
 * certificate is still valid. It then checks the fixed-choice fields and the numeric fields that
 * their enable flags switch on, and finally runs a length-and-number chain that reports only the
 * first failure. Each failure sets a WARNING_MESSAGE key in the session and adds an error to the
 * action. The static m_bOcspRca flag is shared by every instance.
 */
package com.dalvovia.adss.console.ocsp.rca;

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

public class ASC_ManageOCSPRCAForm extends ASC_CommonForm {

	/**
	 * Several of these key constants hold a string that differs from the constant's own name, as
	 * here, so code must pass the constant rather than retype its name as a literal.
	 */
	public static final String RP_COMMUNICATION_CERT = "RESPONSE_SIGNING_CERT";
	public static final String VA_COMMUNICATION_CERT = "REQUEST_SIGNING_CERT";
	public static final String CERT_STATUS_RESOURCE = "CERT_STATUS_RESOURCE";
	public static final String RP_REQUEST_EXT_NONCE = "RP_REQUEST_EXT_NONCE";
	public static final String RP_RESPONSE_EXT_CRL = "RP_RESPONSE_EXT_CRL";
	public static final String FP_ENABLE = "FP_ENABLE";
	public static final String FP_CACHE_PERIOD = "FP_CACHE_PERIOD";
	public static final String CSC_ENABLE = "CSC_ENABLE";
	public static final String CSC_CACHE_PERIOD = "CSC_CACHE_PERIOD";
	public static final String REQUEST_FORWARDING_SIGN = "REQUEST_SIGNING_ENABLE";
	public static final String REQUEST_FORWARDING_ENABLE = "REQUEST_FORWARDING_ENABLE";
	public static final String REQUEST_FORWARDING_NONCE = "REQUEST_FORWARDING_NONCE";
	public static final String RESPONDER_CERT_STATUS_CHECK = "RESPONDER_CERT_STATUS_CHECK";
	public static final String RESPONDER_AUTHORIZATION_CHECK = "RESPONDER_AUTHORIZATION_CHECK";
	public static final String SSL_CLIENT_AUTH_ENABLE = "SSL_CLIENT_AUTH_ENABLE";
	public static final String SSL_CLIENT_AUTH_CERT = "SSL_CLIENT_AUTH_CERT";
	public static final String REQUEST_SIGNING_HASH_ALGORITHM = "REQUEST_SIGNING_HASH_ALGORITHM";
	public static final String RESPONSE_SIGNING_HASH_ALGORITHM = "RESPONSE_SIGNING_HASH_ALGORITHM";
	public static final String IDENTIFY_RESPONDER_BY = "IDENTIFY_RESPONDER_BY";
	public static final String INCLUDE_RESPONDER_CERTCHAIN = "INCLUDE_RESPONDER_CERTCHAIN";
	
	/**
	 * These key constants and the ones above are public and are not read anywhere in this class.
	 */
	public static final String TIME_OUT = "TIME_OUT";
	public static final String CLOCK_TOLERANCE = "CLOCK_TOLERANCE";
	public static final String CERT_INFO = "certInfo";
	public static final String VIEW_CERT = "view_certificate";
	public static final String OCSP_RESPONSE_CACHING_ENABLE = "OCSP_RESPONSE_CACHING_ENABLE";
	public static final String FROM_CERTIFICATE_SERIAL_NO = "FROM_CERTIFICATE_SERIAL_NO";
	public static final String TO_CERTIFICATE_SERIAL_NO = "TO_CERTIFICATE_SERIAL_NO";
	public static final String TOTAL_CERTS_IN_ONE_RESPONSE = "TOTAL_CERTS_IN_ONE_RESPONSE";
	public static final String CACHE_RESP_TRANSFER_BATCH = "CACHE_RESP_TRANSFER_BATCH";
	public static final String CACHE_UPDATE_PERIOD = "CACHE_UPDATE_PERIOD";
	public static final String RECOMPUTE_RESP_BEFORE_EXPIRY = "RECOMPUTE_RESP_BEFORE_EXPIRY";
	
	/**
	 * ARCHIVE_CUTOFF_RETENTION_INTERVAL, declared below, is also the value reset puts into
	 * archiveCuttOfBasedOn.
	 */
	public static final String WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS = "WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS";
	public static final String WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS = "WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS";
	public static final String RP_RESPONSE_EXT_CERT_HASH = "RP_RESPONSE_EXT_CERT_HASH";
	public static final String RP_RESPONSE_EXT_ARCHIVE_CUTOFF = "RP_RESPONSE_EXT_ARCHIVE_CUTOFF";
	public static final String ARCHIVE_CUTOFF_RETENTION_INTERVAL = "ARCHIVE_CUTOFF_RETENTION_INTERVAL";
	public static final String ARCHIVE_CUTOFF_CA_CERTIFICATE = "ARCHIVE_CUTOFF_CA_CERTIFICATE";
	
	/***Variables declaration***/
	private String rdID;
	/**
	 * caFriendlyName, rdRequestId, rdID and pageNo are not touched by reset, so they keep whatever
	 * was last set on this instance.
	 */
	private String rdRequestId;
	private String caFriendlyName;
	private String clientCommunicationCert;
	private String vaCommunicationCert;
	/**
	 * The switch fields are strings rather than booleans, and validate reads them with
	 * Boolean.parseBoolean. Only "true", in any case, turns a switch on; null, "" or "yes" all
	 * count as off.
	 */
	private String rpRequestExtNonce = "false";
	private String rpRequestExtCrl = "false";
	private String fpEnable = "false";
	/**
	 * The two cache periods have no initializer and reset sets them to null. The final check chain
	 * skips null or empty values, but the enabled-feature checks reject them.
	 */
	private String fpCachePeriod;
	private String cscEnable = "false";
	private String cscCachePeriod;
	private String requestForwardingEnable = "false";
	private String requestForwardingSign = "false";
	private String requestForwardingNonce = "false";
	private String responderCertStatusCheck = "false";
	private String responderAuthorizationCheck = "false";
	private String pageNo;
	private String sslEnableClientAuth;
	private String sslClientCertAuth;
	private String ocspCertificate;
	private String ocspSigningRespHashAlgorithem;
	private String ocspSigningReqHashAlgorithem;
	private String identifyResponderBy;
	/**
	 * These int fields default to 0 and validate never checks them, so any int the setters receive
	 * is kept as given.
	 */
	private int nextUpdateIntervalForIssued;
	private int nextUpdateIntervalForNonIssued;
	private boolean includeCertHash;
	private boolean includeArchiveCutoff;
	private int archiveCutoffRetentionInterval;
	
	/**
	 * These caching defaults are repeated word for word in reset. Change both places together, or
	 * a new form and a reset form will start from different values.
	 */
	private String docspResponseCacheEnable = "false";
	private String fromCertSerialNo = "1";
	private String toCertSerialNo = "2000";
	private String totalCertsInOneResp 	= "20";
	private String cacheUpdatePeriod 	= "30";
	private String recomputeRespBeforeExpiry 	= "60";
	private String cacheRespTransferBatch ="5";
	/**
	 * Only when this is true does validate require responderChainOrTargetCert to be "CHAIN" or
	 * "TARGET".
	 */
	private boolean includeResponderCertChain;
	private String responderChainOrTargetCert;
	/**
	 * timeOut and clockTolerance get their defaults ("10" and "100") only from reset, not from an
	 * initializer.
	 */
	private String timeOut;
	private String clockTolerance;
	private boolean isSelfSigned;
	/**
	 * Static, so one value is shared by every form instance in the JVM, and reset does not change
	 * it.
	 */
	private static boolean m_bOcspRca = false;
	private String archiveCuttOfBasedOn;

	/**
	 * These operation and module ids are public constants that this class itself never reads.
	 */
	public static final String m_strOperationIdUpdate = "UPDATE_RCA";
	public static final String m_strOperationIdInsert = "INSERT_RCA";
	public static final String m_strOperationIdDelete = "DELETE_RCA";
	public static final String m_strModuleId = "ADSS.Module.OCSP_SERVICE";
	public static final String m_strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.CA_MANAGER";
	//form validation constants
	public static final Integer FP_CACHE_DB_LENGTH = 500;
	/**
	 * Every limit is 500, and each is passed to ASC_FormValidations.validateLength together with
	 * the matching getter in the chain at the end of validate.
	 */
	public static final Integer CSC_CACHE_DB_LENGTH = 500;
	public static final Integer CLOCK_TOLERANCE_DB_LENGTH = 500;
	public static final Integer TIMEOUT_DB_LENGTH = 500;
	public static final Integer FROM_SERIAL_NO_DB_LENGTH = 500;
	public static final Integer TO_SERIAL_NO_LENGTH = 500;
	public static final Integer CERT_IDS_DB_LENGTH = 500;
	public static final Integer CACHE_UPDATED_DB_LENGTH = 500;
	public static final Integer RECOMPUTE_RESP_DB_LENGTH = 500;
	public static final Integer CACHE_RESP_BATCH_DB_LENGTH = 500;

	/***ends here***/

	/*** constructor***/

	public ASC_ManageOCSPRCAForm() {
		// reset overwrites the field initializers and also supplies defaults for fields that have
		// none, such as clockTolerance, timeOut and responderChainOrTargetCert. Removing this call
		// would leave those fields null on a new form.
		this.reset();
	}

	/***ends here***/

	/*** validate method***/

	/**
	 * This method contains custom validations for fields of ADSS Server Console
	 * OCSP CA form
	 * 
	 * @param obj_commonAction
	 *            ASC_CommonAction object
	 * @param session
	 *            HttpSession object
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
		// Holds the message key for the certificate check that is currently running, so the catch
		// block reports that certificate. If the exception comes before the first check starts,
		// the key is still null when the catch uses it.
		String str_message = null;
		boolean isHashAlgoValid;
		// One DAO serves all three certificate lookups; the finally block releases its session
		// whatever happens.
		ASC_ConsoleDAO objDAO = null;
		try {
			// All three certificate checks sit in one try block. The first one that throws stops
			// the rest, so at most one certificate error is reported per call.
			objDAO = new ASC_ConsoleDAO();
			ServiceCertificate obj_serviceCertificate = null;
			// A null or empty id means no certificate was chosen, and the check is skipped.
			if (this.getClientCommunicationCert() != null
					&& !this.getClientCommunicationCert().equalsIgnoreCase("")) {
				// The key is set before the lookup, so any failure in loading, decoding, parsing
				// or checking this certificate is reported as this key.
				str_message = "managegs.ocsp.clientCommunicationCert.expired";
				obj_serviceCertificate = objDAO
						.loadServiceCertificate(this
								.getClientCommunicationCert());
				// If the DAO returns no record, the certificate is skipped silently and no error
				// is raised.
				if (obj_serviceCertificate != null) {
					X509Certificate obj_x509Certificate = new X509Certificate(
							ASC_Util.decode(obj_serviceCertificate
									.getCertificate()));
					// checkValidity throws if the current time is outside the certificate's
					// validity period; the catch below turns that into the error.
					obj_x509Certificate.checkValidity();
				}
			}
			// This block works the same way as the one above, but for the VA communication
			// certificate and its own key.
			if (this.getVaCommunicationCert() != null
					&& !this.getVaCommunicationCert().equalsIgnoreCase("")) {
				str_message = "managegs.ocsp.vaCommunicationCert.expired";
				obj_serviceCertificate = objDAO
						.loadServiceCertificate(this.getVaCommunicationCert());
				if (obj_serviceCertificate != null) {
					X509Certificate obj_x509Certificate = new X509Certificate(
							ASC_Util.decode(obj_serviceCertificate
									.getCertificate()));
					obj_x509Certificate.checkValidity();
				}
			}
			// This block works the same way again, for the SSL client certificate.
			if (this.getSslClientCertAuth() != null
					&& !this.getSslClientCertAuth().equalsIgnoreCase("")) {
				str_message = "managegs.ocsp.sslClientCertAuth.expired";
				obj_serviceCertificate = objDAO
						.loadServiceCertificate(this.getSslClientCertAuth());
				if (obj_serviceCertificate != null) {
					X509Certificate obj_x509Certificate = new X509Certificate(
							ASC_Util.decode(obj_serviceCertificate
									.getCertificate()));
					obj_x509Certificate.checkValidity();
				}
			}

		} catch (Exception ex) {
			// Unlike the later checks, this failure is added as a field error under "errors"
			// rather than as an action error.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					str_message);
			obj_commonAction.addFieldError("errors",
					obj_commonAction.getText(str_message));
		} finally {
			// clearSession runs before closeSession, and this happens after both success and
			// failure, so the session does not outlive validate.
			if (objDAO != null) {
				objDAO.clearSession();
				objDAO.closeSession();
			}
		}
		//validate Response signing Algorithem against the configurable list
		String[] ocspSigningRespHashAlgorithemList = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
		// The match uses equals and is case-sensitive, so "sha256" is rejected. reset sets this
		// field to null, and null matches nothing, so a form that never sets it always fails here.
		isHashAlgoValid = Arrays.stream(ocspSigningRespHashAlgorithemList).anyMatch(algorithm -> algorithm.equals(ocspSigningRespHashAlgorithem));
		if(!isHashAlgoValid)
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.ocspSigningRespHashAlgorithem.invalid");
			obj_commonAction.addActionError(obj_commonAction
					.getText("ocsp.rca.ocspSigningRespHashAlgorithem.invalid"));
		}
		
		//Validate ResponderID type [Name or KeyHash]
		if(ASC_Util.isNullOrEmpty(identifyResponderBy)
				|| (!identifyResponderBy.equals("RESPONDER_NAME")
				&& !identifyResponderBy.equals("RESPONDER_KEYHASH")))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.identifyResponderBy.invalid");
			obj_commonAction.addActionError(obj_commonAction
					.getText("ocsp.rca.identifyResponderBy.invalid"));
		}
		
		//Validate 'Chain' or 'Target Cert' Only
		if(includeResponderCertChain
				&& (ASC_Util.isNullOrEmpty(responderChainOrTargetCert)
				|| (!responderChainOrTargetCert.equals("CHAIN")
				&& !responderChainOrTargetCert.equals("TARGET"))))
				{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.responderChainOrTargetCert.invalid");
			obj_commonAction.addActionError(obj_commonAction
					.getText("ocsp.rca.responderChainOrTargetCert.invalid"));
		}
		
		//Validate RP rspExtn cache period
		if(	Boolean.parseBoolean(fpEnable)
				&& (!ASC_Util.isNumber(fpCachePeriod)
				|| Integer.parseInt(fpCachePeriod)<0))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.fpCachePeriod.invalid");
			obj_commonAction.addActionError(obj_commonAction
					.getText("ocsp.rca.fpCachePeriod.invalid"));
		}
		
		//Validate VA CSC cache period
		if(	Boolean.parseBoolean(cscEnable)
				&& (!ASC_Util.isNumber(cscCachePeriod)
				|| Integer.parseInt(cscCachePeriod)<0))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.cscCachePeriod.invalid");
			obj_commonAction.addActionError(obj_commonAction
					.getText("ocsp.rca.cscCachePeriod.invalid"));
		}
		// The clock tolerance, timeout, request-signing and SSL client checks run only when
		// request forwarding is on. With forwarding off, none of those fields are checked here.
		if(Boolean.parseBoolean(requestForwardingEnable))
		{
			//Validate ClockTolerance
			if(	!ASC_Util.isNumber(clockTolerance)
					|| Integer.parseInt(clockTolerance)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.clockTolerance.invalid");
				obj_commonAction.addActionError(obj_commonAction
						.getText("ocsp.rca.clockTolerance.invalid"));
			}
			//Validate Time out
			if(	!ASC_Util.isNumber(timeOut)
					|| Integer.parseInt(timeOut)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.timeOut.invalid");
				obj_commonAction.addActionError(obj_commonAction
						.getText("ocsp.rca.timeOut.invalid"));
			}
			//validate VA Request signing Hash algorithm
			if(Boolean.parseBoolean(requestForwardingSign))
			{
				//validate Request Signing Algorithem against the configurable list
				String[] ocspSigningReqHashAlgorithemList = {"SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RIPEMD128", "RIPEMD160"};
				isHashAlgoValid = Arrays.stream(ocspSigningReqHashAlgorithemList).anyMatch(algorithm -> algorithm.equals(ocspSigningReqHashAlgorithem));
				if(!isHashAlgoValid)
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"ocsp.rca.ocspSigningReqHashAlgorithem.invalid");
					obj_commonAction.addActionError(obj_commonAction
							.getText("ocsp.rca.ocspSigningReqHashAlgorithem.invalid"));
				}
				// The VA communication certificate must also pass ASC_Validation for the OCSP
				// request-signing purpose, on top of the validity check at the top of validate.
				if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, getVaCommunicationCert()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"managevp.ocspsigningcert.value.valid");
					obj_commonAction.addActionError(obj_commonAction
							.getText("managevp.ocspsigningcert.value.valid"));
				}
			}
			// The SSL client-auth switch is nested inside request forwarding, so it is checked
			// only when both switches are on.
			if(Boolean.parseBoolean(sslEnableClientAuth))
			{
				if(!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslClientCertAuth()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.gateway.svc.sslClientCert.required");
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.gateway.svc.sslClientCert.required"));
				}
			}
		}
		
		//Cache Response Properties
		if(Boolean.parseBoolean(docspResponseCacheEnable))
		{
			//validate from serial no as a non negative number
			try
			{
				// Serial numbers are parsed as double, so forms such as "1.5", "1e3" and values
				// above the int range pass. "-1" parses to -1, the throw sends it to the catch,
				// and it gets the same error as "abc". A null value also ends in the catch.
				double d = Double.parseDouble(fromCertSerialNo);
				if (d < 0)
					throw new RuntimeException();
			}
			catch (Exception e)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.fromSerial.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.fromSerial.invalid"));
			}
			//validate to serial no as a non negative number
			try
			{
				// This applies the same double-based rule to the upper serial number.
				double d = Double.parseDouble(toCertSerialNo);
				if (d < 0)
					throw new RuntimeException();
			}
			catch (Exception e)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.toSerial.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.toSerial.invalid"));
			}
			//validate total certs in one response
			if(	!ASC_Util.isNumber(totalCertsInOneResp)
					|| Integer.parseInt(totalCertsInOneResp)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.totalCertsInOneResp.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.totalCertsInOneResp.invalid"));
			}
			//validate cache update period
			if(	!ASC_Util.isNumber(cacheUpdatePeriod)
					|| Integer.parseInt(cacheUpdatePeriod)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.cacheUpdatePeriod.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheUpdatePeriod.invalid"));
			}
			//Validate Recompute responses
			if(	!ASC_Util.isNumber(recomputeRespBeforeExpiry)
					|| Integer.parseInt(recomputeRespBeforeExpiry)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.recomputeRespBeforeExpiry.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.recomputeRespBeforeExpiry.invalid"));
			}
			if(	!ASC_Util.isNumber(cacheRespTransferBatch)
					|| Integer.parseInt(cacheRespTransferBatch)<0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"ocsp.rca.cacheRespTransferBatch.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheRespTransferBatch.invalid"));
			}
		}
		
		// This is an else-if chain, so only the first failing field in this fixed order is
		// reported, and later fields go unchecked until it is corrected. The chain runs whatever
		// the enable switches are set to. With fpEnable on and a period of "abc", both
		// fpCachePeriod.invalid and fp.number.validate are added.
		if (ASC_FormValidations.validateLength(getFpCachePeriod(), FP_CACHE_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.fp.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.fp.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getFpCachePeriod()) && !ASC_Util.isNumber(getFpCachePeriod())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.fp.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.fp.number.validate"));
		} else if (ASC_FormValidations.validateLength(getCscCachePeriod(), CSC_CACHE_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.csc.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.csc.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getCscCachePeriod()) && !ASC_Util.isNumber(getCscCachePeriod())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.csc.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.csc.number.validate"));
		} else if (ASC_FormValidations.validateLength(getClockTolerance(), CLOCK_TOLERANCE_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.clocktolerance.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.clocktolerance.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getClockTolerance()) && !ASC_Util.isNumber(getClockTolerance())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.clocktolerance.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.clocktolerance.number.validate"));
		} else if (ASC_FormValidations.validateLength(getTimeOut(), TIMEOUT_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.timeout.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.timeout.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getTimeOut()) && !ASC_Util.isNumber(getTimeOut())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.timeout.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.timeout.number.validate"));
		} else if (ASC_FormValidations.validateLength(getFromCertSerialNo(), FROM_SERIAL_NO_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.fromserialno.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.fromserialno.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getFromCertSerialNo()) && !ASC_Util.isNumber(getFromCertSerialNo())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.fromserialno.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.fromserialno.number.validate"));
		} else if (ASC_FormValidations.validateLength(getToCertSerialNo(), TO_SERIAL_NO_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.toserialno.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.toserialno.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getToCertSerialNo()) && !ASC_Util.isNumber(getToCertSerialNo())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.toserialno.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.toserialno.number.validate"));
		} else if (ASC_FormValidations.validateLength(getTotalCertsInOneResp(), CERT_IDS_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.certid.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.certid.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getTotalCertsInOneResp()) && !ASC_Util.isNumber(getTotalCertsInOneResp())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.certid.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.certid.number.validate"));
		} else if (ASC_FormValidations.validateLength(getCacheUpdatePeriod(), CACHE_UPDATED_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.cacheupdated.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheupdated.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getCacheUpdatePeriod()) && !ASC_Util.isNumber(getCacheUpdatePeriod())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.cacheupdated.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheupdated.number.validate"));
		} else if (ASC_FormValidations.validateLength(getRecomputeRespBeforeExpiry(), RECOMPUTE_RESP_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.recopmuteresp.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.recopmuteresp.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getRecomputeRespBeforeExpiry()) && !ASC_Util.isNumber(getRecomputeRespBeforeExpiry())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.recopmuteresp.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.recopmuteresp.number.validate"));
		} else if (ASC_FormValidations.validateLength(getCacheRespTransferBatch(), CACHE_RESP_BATCH_DB_LENGTH)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.cacheresp.length.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheresp.length.validate"));
		} else if(!ASC_Util.isNullOrEmpty(getCacheRespTransferBatch()) && !ASC_Util.isNumber(getCacheRespTransferBatch())) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
					"ocsp.rca.cacheresp.number.validate");
			obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheresp.number.validate"));
		}
	}

	/***ends here***/

	/*** reset method***/

	/**
	 * This method resets the fields to their default values while form LOAD
	 */
	@Override
	public void reset() {
		// The certificate ids are reset to "" and sslClientCertAuth to null. Both skip the
		// certificate checks at the top of validate.
		clientCommunicationCert = "";
		vaCommunicationCert ="";
		rpRequestExtNonce = "false";
		rpRequestExtCrl = "false";
		fpEnable = "false";
		fpCachePeriod = null;
		cscEnable = "false";
		cscCachePeriod = null;
		requestForwardingEnable = "false";
		requestForwardingSign = "false";
		requestForwardingNonce = "false";
		responderCertStatusCheck = "false";
		responderAuthorizationCheck = "false";
		sslEnableClientAuth = "false";
		sslClientCertAuth = null;
		// The hash algorithms and identifyResponderBy are cleared to null, so a reset form fails
		// validate until the user picks values.
		ocspSigningRespHashAlgorithem = null;
		ocspSigningReqHashAlgorithem = null;
		includeResponderCertChain = false;
		// This default is set through the setter rather than by direct assignment. With
		// includeResponderCertChain false, the value is not checked until that switch is turned
		// on.
		setResponderChainOrTargetCert("CHAIN");
		// This stores the constant's string value, not a number, as the default basis for the
		// archive cutoff.
		this.archiveCuttOfBasedOn = ASC_ManageOCSPRCAForm.ARCHIVE_CUTOFF_RETENTION_INTERVAL;
		identifyResponderBy = null;
		nextUpdateIntervalForIssued = 0;
		nextUpdateIntervalForNonIssued = 0;
		// These two are the only defaults for clockTolerance and timeOut, since their declarations
		// have no initializer.
		clockTolerance = "100";
		timeOut = "10";
		this.isSelfSigned = false;
		
		
		// These must stay equal to the field initializers above so that a new form and a reset
		// form agree.
		docspResponseCacheEnable = "false";
		fromCertSerialNo = "1";
		toCertSerialNo = "2000";
		totalCertsInOneResp 	= "20";
		cacheUpdatePeriod 	= "30";
		recomputeRespBeforeExpiry 	= "60";
		cacheRespTransferBatch ="5";
		// ocspCertificate goes through its setter. The other fields cleared below are assigned
		// directly.
		this.setOcspCertificate("");
		this.includeCertHash = false;
		this.includeArchiveCutoff = false;
		this.archiveCutoffRetentionInterval = 0;
		
	}

	/***ends here***/

	/*** getter setter methods***/
	
	/**
	 * The following are the getters setters applicable for OCSP_RESPONSE_CACHING
	 */
	public String getDocspResponseCacheEnable() {
		return docspResponseCacheEnable;
	}
	/**
	 * This string switch controls the serial-number and cache-count checks in validate; only
	 * "true", in any case, turns them on.
	 */
	public void setDocspResponseCacheEnable(String docspResponseCacheEnable) {
		this.docspResponseCacheEnable = docspResponseCacheEnable;
	}
	public String getFromCertSerialNo() {
		return fromCertSerialNo;
	}
	/**
	 * This takes the submitted text as given; validate accepts any non-negative value that parses
	 * as a double.
	 */
	public void setFromCertSerialNo(String fromCertSerialNo) {
		this.fromCertSerialNo = fromCertSerialNo;
	}
	public String getToCertSerialNo() {
		return toCertSerialNo;
	}
	public void setToCertSerialNo(String toCertSerialNo) {
		this.toCertSerialNo = toCertSerialNo;
	}	
	
	public void setCaFriendlyName(String caFriendlyName) {
		this.caFriendlyName = caFriendlyName;
	}


	public void setClientCommunicationCert(String clientCommunicationCert) {
		this.clientCommunicationCert = clientCommunicationCert;
	}

	public void setVaCommunicationCert(String vaCommunicationCert) {
		this.vaCommunicationCert = vaCommunicationCert;
	}

	public void setRpRequestExtNonce(String rpRequestExtNonce) {
		this.rpRequestExtNonce = rpRequestExtNonce;
	}

	public void setRpRequestExtCrl(String rpRequestExtCrl) {
		this.rpRequestExtCrl = rpRequestExtCrl;
	}

	/**
	 * Turning this on makes validate require fpCachePeriod to pass isNumber and be at least 0.
	 */
	public void setFpEnable(String fpEnable) {
		this.fpEnable = fpEnable;
	}

	/**
	 * The value is checked in two places: under fpEnable, and again in the length-and-number
	 * chain, which runs whatever the switch says.
	 */
	public void setFpCachePeriod(String fpCachePeriod) {
		this.fpCachePeriod = fpCachePeriod;
	}

	public void setCscEnable(String cscEnable) {
		this.cscEnable = cscEnable;
	}

	public void setCscCachePeriod(String cscCachePeriod) {
		this.cscCachePeriod = cscCachePeriod;
	}

	/**
	 * When this parses as true, validate also checks clockTolerance, timeOut, request signing and
	 * SSL client authentication.
	 */
	public void setRequestForwardingEnable(String requestForwardingEnable) {
		this.requestForwardingEnable = requestForwardingEnable;
	}

	/**
	 * This has an effect in validate only while requestForwardingEnable is also true.
	 */
	public void setRequestForwardingSign(String requestForwardingSign) {
		this.requestForwardingSign = requestForwardingSign;
	}

	public void setRequestForwardingNonce(String requestForwardingNonce) {
		this.requestForwardingNonce = requestForwardingNonce;
	}

	public void setResponderCertStatusCheck(String responderCertStatusCheck) {
		this.responderCertStatusCheck = responderCertStatusCheck;
	}

	public void setResponderAuthorizationCheck(
			String responderAuthorizationCheck) {
		this.responderAuthorizationCheck = responderAuthorizationCheck;
	}

	public void setRdRequestId(String rdRequestId) {
		this.rdRequestId = rdRequestId;
	}

	public void setRdID(String rdID) {
		this.rdID = rdID;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * This is read by validate only inside the request-forwarding block.
	 */
	public void setSslEnableClientAuth(String sslEnableClientAuth) {
		this.sslEnableClientAuth = sslEnableClientAuth;
	}

	/**
	 * This id is checked for validity at the top of validate whenever it is non-empty, and for SSL
	 * client-authentication purpose only when forwarding and SSL client auth are both on.
	 */
	public void setSslClientCertAuth(String sslClientCertAuth) {
		this.sslClientCertAuth = sslClientCertAuth;
	}

	public void setOcspCertificate(String ocspCertificate) {
		this.ocspCertificate = ocspCertificate;
	}

	/**
	 * This must be exactly one of the five SHA names in validate's response list.
	 */
	public void setOcspSigningRespHashAlgorithem(
			String ocspSigningRespHashAlgorithem) {
		this.ocspSigningRespHashAlgorithem = ocspSigningRespHashAlgorithem;
	}

	/**
	 * This must be one of the seven names in validate's request list, but only when forwarding and
	 * request signing are both on.
	 */
	public void setOcspSigningReqHashAlgorithem(
			String ocspSigningReqHashAlgorithem) {
		this.ocspSigningReqHashAlgorithem = ocspSigningReqHashAlgorithem;
	}
	
	/**
	 * This must be "RESPONDER_NAME" or "RESPONDER_KEYHASH".
	 */
	public void setIdentifyResponderBy(String identifyResponderBy) {
		this.identifyResponderBy = identifyResponderBy;
	}
	
	public void setIncludeResponderCertChain(boolean includeResponderCertChain) {
		this.includeResponderCertChain = includeResponderCertChain;
	}
	/**
	 * reset also calls this, with "CHAIN", as the default.
	 */
	public void setResponderChainOrTargetCert(String responderChainOrTargetCert) {
		this.responderChainOrTargetCert = responderChainOrTargetCert;
	}

	public void setIsSelfSigned(boolean isSelfSigned) {
		this.isSelfSigned = isSelfSigned;
	}

	public String getTotalCertsInOneResp() {
		return totalCertsInOneResp;
	}
	/**
	 * This must pass isNumber and be at least 0 when response caching is on.
	 */
	public void setTotalCertsInOneResp(String totalCertsInOneResp) {
		this.totalCertsInOneResp = totalCertsInOneResp;
	}
	public String getCacheUpdatePeriod() {
		return cacheUpdatePeriod;
	}
	public void setCacheUpdatePeriod(String cacheUpdatePeriod) {
		this.cacheUpdatePeriod = cacheUpdatePeriod;
	}
	public String getRecomputeRespBeforeExpiry() {
		return recomputeRespBeforeExpiry;
	}
	public void setRecomputeRespBeforeExpiry(String recomputeRespBeforeExpiry) {
		this.recomputeRespBeforeExpiry = recomputeRespBeforeExpiry;
	}

	public String getCacheRespTransferBatch() {
		return cacheRespTransferBatch;
	}
	public void setCacheRespTransferBatch(String cacheRespTransferBatch) {
		this.cacheRespTransferBatch = cacheRespTransferBatch;
	}

	public String getTimeOut() {
		return timeOut;
	}
	/**
	 * validate parses this with Integer.parseInt after isNumber, so it must fit in an int.
	 */
	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	public String getClockTolerance() {
		return clockTolerance;
	}
	public void setClockTolerance(String clockTolerance) {
		this.clockTolerance = clockTolerance;
	}
	
	/**
	 * This reads class-wide state, so the result does not depend on which form instance is in use.
	 */
	public static boolean isOcspRca() {
		return m_bOcspRca;
	}
	/**
	 * This changes the flag for all instances at once, and a later reset on any form leaves it
	 * unchanged.
	 */
	public static void setOcspRca(boolean m_bOcspRca) {
		ASC_ManageOCSPRCAForm.m_bOcspRca = m_bOcspRca;
	}
	
	public String getCaFriendlyName() {
		return caFriendlyName;
	}

	/**
	 * validate reads this through the getter for its validity and purpose checks.
	 */
	public String getClientCommunicationCert() {
		return clientCommunicationCert;
	}

	public String getVaCommunicationCert() {
		return vaCommunicationCert;
	}

	public String getRpRequestExtNonce() {
		return rpRequestExtNonce;
	}

	public String getRpRequestExtCrl() {
		return rpRequestExtCrl;
	}

	public String getFpEnable() {
		return fpEnable;
	}

	public String getFpCachePeriod() {
		return fpCachePeriod;
	}

	public String getCscEnable() {
		return cscEnable;
	}

	public String getCscCachePeriod() {
		return cscCachePeriod;
	}

	public String getRequestForwardingEnable() {
		return requestForwardingEnable;
	}

	public String getRequestForwardingSign() {
		return requestForwardingSign;
	}

	public String getRequestForwardingNonce() {
		return requestForwardingNonce;
	}

	public String getResponderCertStatusCheck() {
		return responderCertStatusCheck;
	}

	public String getResponderAuthorizationCheck() {
		return responderAuthorizationCheck;
	}

	public String getRdRequestId() {
		return rdRequestId;
	}

	public String getRdID() {
		return rdID;
	}

	public String getPageNo() {
		return pageNo;
	}

	/**
	 * This returns the raw string; validate itself reads it with Boolean.parseBoolean.
	 */
	public String getSslEnableClientAuth() {
		return sslEnableClientAuth;
	}

	public String getSslClientCertAuth() {
		return sslClientCertAuth;
	}

	public String getOcspCertificate() {
		return ocspCertificate;
	}

	public String getOcspSigningRespHashAlgorithem() {
		return ocspSigningRespHashAlgorithem;
	}

	public String getOcspSigningReqHashAlgorithem() {
		return ocspSigningReqHashAlgorithem;
	}
	
	public String getIdentifyResponderBy() {
		return identifyResponderBy;
	}
	
	public boolean isIncludeResponderCertChain() {
		return includeResponderCertChain;
	}
	public String getResponderChainOrTargetCert() {
		return responderChainOrTargetCert;
	}

	/**
	 * Named getIsSelfSigned rather than isSelfSigned, to match the setter setIsSelfSigned. reset
	 * sets the value to false.
	 */
	public boolean getIsSelfSigned() {
		return isSelfSigned;
	}
	
	/**
	 * reset sets this to 0, and validate applies no range check to it.
	 */
	public int getNextUpdateIntervalForIssued() {
		return nextUpdateIntervalForIssued;
	}
	public void setNextUpdateIntervalForIssued(int nextUpdateIntervalForIssued) {
		this.nextUpdateIntervalForIssued = nextUpdateIntervalForIssued;
	}

	public int getNextUpdateIntervalForNonIssued() {
		return nextUpdateIntervalForNonIssued;
	}
	public void setNextUpdateIntervalForNonIssued(
			int nextUpdateIntervalForNonIssued) {
		this.nextUpdateIntervalForNonIssued = nextUpdateIntervalForNonIssued;
	}

	/**
	 * Only reset and this setter change this switch; validate does not read it.
	 */
	public boolean isIncludeCertHash() {
		return includeCertHash;
	}
	public void setIncludeCertHash(boolean includeCertHash) {
		this.includeCertHash = includeCertHash;
	}
	
	public boolean isIncludeArchiveCutoff() {
		return includeArchiveCutoff;
	}
	public void setIncludeArchiveCutoff(boolean includeArchiveCutoff) {
		this.includeArchiveCutoff = includeArchiveCutoff;
	}
	
	/**
	 * reset sets this to 0, and validate applies no range check to it.
	 */
	public int getArchiveCutoffRetentionInterval() {
		return archiveCutoffRetentionInterval;
	}
	public void setArchiveCutoffRetentionInterval(
			int archiveCutoffRetentionInterval) {
		this.archiveCutoffRetentionInterval = archiveCutoffRetentionInterval;
	}

	/**
	 * @return the archiveCuttOfBasedOn
	 */
	public String getArchiveCuttOfBasedOn() {
		// This holds the basis chosen for the archive cutoff; reset sets it to the
		// ARCHIVE_CUTOFF_RETENTION_INTERVAL string.
		return archiveCuttOfBasedOn;
	}

	/**
	 * @param archiveCuttOfBasedOn the archiveCuttOfBasedOn to set
	 */
	public void setArchiveCuttOfBasedOn(String archiveCuttOfBasedOn) {
		// This stores any string as given; validate does not check this field.
		this.archiveCuttOfBasedOn = archiveCuttOfBasedOn;
	}
	
	/***ends here***/

	/*** Constants declaration***/

	/**
	 * Generated serial version id
	 */
	private static final long serialVersionUID = 486590303952458960L;


	/***Ends here***/

}
