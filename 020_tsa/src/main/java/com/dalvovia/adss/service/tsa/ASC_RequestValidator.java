package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.TimeStampReq;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

/**
 * Checks a time-stamp request against the selected TSA policy and the service settings. It keeps
 * state from the last validateRequest call: read getErrorCode, getMissingField and getTsaPolicy
 * after that call returns.
 */
public class ASC_RequestValidator {
	
	/**
	 * Log manager object
	 */
	private ASC_LogManager m_objLogManager;
	/**
	 * Error code enum object.
	 */
	private ASC_ErrorCodeEnum m_objErrorCode;
	/**
	 * Missing field name.
	 */
	private String m_strMissingFieldName;
	/**
     * TSA policy object.
     */
	private TsaPolicy m_objTsaPolicy;
	
    // Constructors
    public ASC_RequestValidator( ){
    	m_objLogManager = new ASC_LogManager(this.getClass());
    }

	@Override
	public void finalize() throws Throwable {

	}

	/**
	 * This method validates the incoming request.
	 * @param a_objRequest
	 * @return
	 * @throws Exception 
	 */
	public boolean validateRequest(TimeStampReq a_objRequest ) throws Exception {
		// Each check that fails sets m_objErrorCode and returns false at once, so only the first
		// failure is reported. The order matters: the policy must be stored before
		// checkRequiredFields reads its nonce flag, and the required-field check must run before
		// the hash checks dereference the message imprint.
		boolean b_validated = false;
		
		ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();;
		ObjectID obj_policyId = a_objRequest.getTSAPolicyID();
		TsaPolicy obj_tsaPolicy = null;
		try {
			if ( obj_policyId != null){
				// TSA policy id found
				
				obj_tsaPolicy = obj_cacheManager.loadPolicy(obj_policyId.getValue().toString());
				if ( obj_tsaPolicy == null ){
					m_objLogManager.logInfo("Invalid or unsupported TSA policy Id : " + obj_policyId.getID());
					m_objErrorCode = ASC_ErrorCodeEnum.UNSUPPORTED_POLICY;
					return b_validated;
				}
				
				m_objTsaPolicy = obj_tsaPolicy;
			}else{
				String str_requirePolicy = obj_cacheManager.getServiceSettings("REQUEST_POLICY_ID");
				// The default policy is used only when the request has no policy OID and
				// REQUEST_POLICY_ID is not "TRUE" (case-insensitive).
				if ( str_requirePolicy != null && str_requirePolicy.equalsIgnoreCase("TRUE") ){
					m_objErrorCode = ASC_ErrorCodeEnum.POLICY_REQUIRED;
					m_objLogManager.logInfo("TSA policy Id required in TSA request");
					return b_validated;
				}
				
				obj_tsaPolicy = obj_cacheManager.loadTsaDefaultPolicy();
				if ( obj_tsaPolicy == null ){
					b_validated = false;
					m_objErrorCode = ASC_ErrorCodeEnum.INTERNAL_ERROR;
					m_objLogManager.logInfo("Failed to load default TSA policy");
					return b_validated;
				}else{
					m_objLogManager.logInfo("Using default TSA policy : " + obj_tsaPolicy.getPolicyId());
				}
				
				m_objTsaPolicy = obj_tsaPolicy;
			}
			
			// A proxying policy returns true here, before any extension, field, hash or
			// certificate check, so those rules never apply to forwarded requests.
			if (m_objTsaPolicy.getProxyToExternal().equalsIgnoreCase("TRUE") ){
				m_objLogManager.logInfo("TSA policy '" + m_objTsaPolicy.getPolicyId() + "' requires request forwarding to an external TSA");
				
				// do not check rest rules stop here and ask to forward the request to external TSA
				b_validated = true;
				return b_validated;
			}
			
			// check for exetensions present in request
			if ( !checkExtensions(a_objRequest) ){
				return b_validated;
			}

			
			// check all required fields are present in the request
			String str_missingField = checkRequiredFields(a_objRequest);
			// An empty string means no field is missing.
			if (str_missingField != null && !str_missingField.equals("") ){
				m_strMissingFieldName = str_missingField;
				m_objLogManager.logInfo("Required field '" + m_strMissingFieldName + "' missing in TSA request. Rejecting request");
				m_objErrorCode = ASC_ErrorCodeEnum.MISSING_REQUIRED_FIELD;
				return b_validated;
			}
				
			// verify hash algorithm length
			if ( !verifyHashAlgoLength(a_objRequest) ){
				return b_validated;
			}
			
			// check hash algorithm is supported
			if ( !isHashAlgoSupported(a_objRequest) ){
				return b_validated;
			}
			
			// check does requesting party want us to include TSA certificate in
			// response
			if ( !isTsaCertifcateReq(a_objRequest) ){
				return b_validated;
			}
			
			// check signing certificate is valid
			X509Certificate cert_tsaSigningCert = obj_cacheManager.loadTsaCertificate(m_objTsaPolicy.getPolicyId());
			if ( !isTsaCertificateValid( cert_tsaSigningCert ) ){
				return b_validated;
			}
			
			
			// The revocation check runs only when this global setting is "TRUE"; it uses the same
			// certificate that passed the validity check.
			String str_localCertRevocationRequired = ASC_CacheManager.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			if ( str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE")){
				// Check of TSA certificate revocation status, is required
				m_objLogManager.logInfo("Checking TSA certificate revocation status");
				
				// check signing certificate revocation status
				if ( !isTsaCertificateStatusGood( cert_tsaSigningCert ) ){
					return b_validated;
				}
			}
			
		} catch (Exception ex) {
			b_validated = false;
			m_objErrorCode = ASC_ErrorCodeEnum.INTERNAL_ERROR;
			m_objLogManager.logException("Failed to validate TSA request",ex);
			throw ex;
		}
		
		b_validated =  true;
		return b_validated;
	}

	/**
	 * This method checks whether extensions found in timesamp request
	 * @param a_objRequest
	 * @return
	 */
	private boolean checkExtensions(TimeStampReq a_objRequest ){
		// check for extensions
		if ( a_objRequest.getExtensions() != null){
			m_objLogManager.logInfo("TSA request contains one or more extensions. Rejecting request");
			m_objErrorCode = ASC_ErrorCodeEnum.EXTENSION_NOT_SUPPORTED;
			return false;
		}
		
		return true;
	}

	/**
	 * This method verifies the length of hash received in time stamp request relative
	 * to its hash algorithm.
	 * @param a_objRequest
	 * @return
	 */
	private boolean verifyHashAlgoLength(TimeStampReq a_objRequest){
		// get digest length of algorithm
		int i_algoLength = Util.getDigestLength(a_objRequest.getMessageImprint().getHashAlgorithm());
		m_objLogManager.logDebug("MessageImprint contains hash algorithm '" + a_objRequest.getMessageImprint().getHashAlgorithm().getName() + "' with hash length '" + i_algoLength + "'");
				
		// get received hash length
		int i_dataReceivedLength = a_objRequest.getMessageImprint().getHashedMessage().length ;
		m_objLogManager.logDebug("The hash length in MessageImprint : " + i_dataReceivedLength);
		
		if ( i_algoLength != i_dataReceivedLength){
			// hash length mismatch
			m_objLogManager.logDebug("The hash length of hash algorithm '" + a_objRequest.getMessageImprint().getHashAlgorithm().getName() + "' does not match with actual hash. Rejecting request");
			m_objErrorCode = ASC_ErrorCodeEnum.HASH_LENGHT_MISMATCH;
			return false;
		}
		
		return true;
	}
	
	/**
	 * This method validates the fields received in the timestamp reques are present and also
	 * checks the fields required by TSA policy
	 * @param a_objRequest
	 * @return
	 */
	private String checkRequiredFields(TimeStampReq a_objRequest){
		
		String str_missingField = "";
		
		// always required fields : MessageImprint, MessageImprint.HashedMessage
		
		// check MessageImprint
		if ( a_objRequest.getMessageImprint() == null){
			str_missingField = "messageImprint";
			return str_missingField;
		}
		
		// check MessageImprint.HashedMessage
		if ( a_objRequest.getMessageImprint().getHashedMessage() == null){
			// A missing hashed message is reported under the field name "messageImprint" as well.
			str_missingField = "messageImprint";
			return str_missingField;
		}
		
		// check Nonce is present if TSA policy requires To always require nonce in request set NONCE attribute in TSA policy 
		if ( m_objTsaPolicy.getNonce().equalsIgnoreCase("TRUE") && a_objRequest.getNonce() == null){
			str_missingField = "nonce";
			return str_missingField;
		}
		
		return str_missingField;
	}
	
	// Public instance methods

	public ASC_ErrorCodeEnum getErrorCode(){
		return m_objErrorCode;
	}
	
	public String getMissingField(){
		return m_strMissingFieldName;
	}
	
	public TsaPolicy getTsaPolicy(){
		return m_objTsaPolicy;
	}
	
	// Private instance methods

	/**
	 * This method checks whether the hash algorithm requested by
	 * the time stamping request is supported or not
	 * @param a_objRequest
	 * @return
	 */
	private boolean isHashAlgoSupported(TimeStampReq a_objRequest ){
		ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();

		// Two stages apply. The fixed list below sets the starting result, and
		// SUPPORTED_HASH_ALGORITHM can only narrow it, never add an algorithm. A null setting adds
		// no restriction.
		boolean b_algoSupported = false;
		
		if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.sha1)){
			b_algoSupported = true;
		}else if ( a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.sha224)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.sha256)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.sha384)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.sha512)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.ripeMd160)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.ripeMd128)){
			b_algoSupported = true;
		}else if (a_objRequest.getMessageImprint().getHashAlgorithm().equals(AlgorithmID.md5)){
			b_algoSupported = true;
		}else {
			b_algoSupported = false;
		}
		
		// get the name of hash algorithm
		String str_hashAlgorithm = a_objRequest.getMessageImprint().getHashAlgorithm().getName();
		// check local settings for enable hash algorithm
		String str_supportedHashAlgorithms = obj_cacheManager.getServiceSettings("SUPPORTED_HASH_ALGORITHM");
		if ( str_supportedHashAlgorithms != null && !isAlgoSupported(str_hashAlgorithm, str_supportedHashAlgorithms) ){
			b_algoSupported = false;
		}
		
		if ( !b_algoSupported ){
			m_objLogManager.logInfo("Hash algorithm '" + a_objRequest.getMessageImprint().getHashAlgorithm() + "' not supported. Rejecting request");
			m_objErrorCode = ASC_ErrorCodeEnum.UNSUPPORTED_HASH_ALGO;
		}
		
		return b_algoSupported;
	}

	/**
	 * Splits on commas without trimming and compares case-sensitively with the algorithm name, so
	 * each entry must match exactly. An empty setting yields one empty entry, and then every
	 * algorithm is rejected.
	 */
	private boolean isAlgoSupported( String a_strAlgorithm, String a_strSupportedAlgorithms){
		if ( a_strSupportedAlgorithms != null){
			String[] str_arrAlgorithms = a_strSupportedAlgorithms.split(",");
			
			for ( String str_algo : str_arrAlgorithms ){
				if ( a_strAlgorithm.equals(str_algo)){
					return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * This method checks the CERT_REQ flag set in timestamp request
	 * and also TSP_REQUIRE_CERTIFICATE key in local settings.
	 * @param a_objRequest
	 * @return
	 */
	private boolean isTsaCertifcateReq( TimeStampReq a_objRequest ){
		ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();

		// check CERT_REQ attribute present in timestamp request
		String str_requireCert = obj_cacheManager.getServiceSettings("TSP_REQUIRE_CERTIFICATE");
		// The request's certReq flag is enforced only when TSP_REQUIRE_CERTIFICATE is "true"
		// (case-insensitive); otherwise the flag is ignored.
		if ( str_requireCert != null && str_requireCert.equalsIgnoreCase("true")){
			boolean b_tspCertReq = a_objRequest.getCertReq();
			if ( b_tspCertReq == true){
				return true;
			}else {
				// we requires certificate in time stamp response 
				m_objLogManager.logInfo("TSP require certificate flag ditn't set in timestamp request");
				m_objErrorCode = ASC_ErrorCodeEnum.TSP_REQUIRE_CERTIFICATE;
				return false;
			}
		}else{
			// we even dont require that tag 
			return true;
		}
	}
	
	/**
	 * This method validates the TSA signing certificate is valid, i.e. it is
	 * neither expired nor not yet valid.
	 * @param a_certTsaSigningCert
	 * @return
	 */
	private boolean isTsaCertificateValid( X509Certificate a_certTsaSigningCert ){
		boolean b_certValid = false;
		
		// Validity is checked against the current time. Both the expired and the not-yet-valid
		// case are reported as EXPIRED_CERTIFICATE.
		try{
			// check the signing certificate validity
			a_certTsaSigningCert.checkValidity();
			
			b_certValid = true;

		} catch ( CertificateExpiredException cee ){
			b_certValid = false;			
		} catch ( CertificateNotYetValidException cnv){
			b_certValid = false;
		}
		
		if ( !b_certValid ){
			m_objLogManager.logInfo("TSA certificate is either expired or not yet valid. Rejecting reqest");
			m_objErrorCode = ASC_ErrorCodeEnum.EXPIRED_CERTIFICATE;
			return false;
		}else{
			b_certValid = true;
		}
		
		return b_certValid;
	}

	/**
	 * This method checks the revocation status of TSA signing certificate.
	 * If TSA signing certificate is revoked or status is indeterminate
	 * then it doesn't allow timestamp generation.
	 * @param a_certTsaSigningCert
	 * @return
	 */
	private boolean isTsaCertificateStatusGood( X509Certificate a_certTsaSigningCert ){
		boolean b_certStatus = false;
		String strCertStatus = "";
		
		// check signing certificate revocation status
		ASC_StatusManager obj_statusManager = new ASC_StatusManager(a_certTsaSigningCert);
		obj_statusManager.setLogManager(this.m_objLogManager);
		int i_revocationStatus = obj_statusManager.checkStatus();
		
		// Any status other than GOOD returns false. A status that is neither REVOKED nor
		// INDETERMINATE also sets INDETERMINATE_CERTIFICATE, but the rejection below is not logged
		// for it.
		if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD ){ 
			strCertStatus = "GOOD";
			b_certStatus =  true;
			}else if ( i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED ){
				strCertStatus = "REVOKED";
				m_objErrorCode = ASC_ErrorCodeEnum.REVOKED_CERTIFICATE;
			}else{
				strCertStatus = "INDETERMINATE";
				m_objErrorCode = ASC_ErrorCodeEnum.INDETERMINATE_CERTIFICATE;
			}
		
		if ( i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED || i_revocationStatus == ASC_StatusManager.CERTIFICATE_INDETERMINATE ){
			// certificate is ither revoked or its revocation status is indeterminate
			// reject the request
			m_objLogManager.logInfo("TSA certificate [" + a_certTsaSigningCert.getSubjectDN().toString() + "] revocation status is '" + strCertStatus + "'. Rejecting request");
			return false;
		}
		
		return b_certStatus;
	}
}
