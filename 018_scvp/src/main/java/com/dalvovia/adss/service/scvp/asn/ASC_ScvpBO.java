package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.adss.service.scvp.ac.facade.ASC_ScvpAccessControlManager;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlRequestVO;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlResponseVO;
import com.dalvovia.adss.service.scvp.engine.ASC_ValidationFacade;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.asn1.structures.AlgorithmID;
import iaik.utils.Util;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Business object between the SCVP wire format and the service: it runs access control, turns a
 * raw request into an ASC_ScvpRequestVO, hands it to the validation engine and builds error
 * responses.
 */
public class ASC_ScvpBO
{
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	private AlgorithmID m_hashAlgorithmId = AlgorithmID.sha1;
	
	/**
	 * Any exception is logged and swallowed, so a null return means the access check could not be
	 * run; callers must treat null as a failure, not as a pass.
	 */
	public ASC_ScvpAccessControlResponseVO authenticateRequest(String a_strSSLClientCertificate, String a_strRpIP, String a_strMode, String a_strRequestSignCertificate)
	{
		ASC_ScvpAccessControlResponseVO obj_scvpAccessControlResponseVO = null;
		try
		{
			m_objLogger.logDebug("Calling SCVP access control");
			m_objLogger.logDebug("IP address : " + a_strRpIP);
			m_objLogger.logDebug("Mode : " + a_strMode);
			ASC_ScvpAccessControlRequestVO obj_scvpAccessControlRequestVO = new ASC_ScvpAccessControlRequestVO();
			obj_scvpAccessControlRequestVO.setIpAddress(a_strRpIP);
			obj_scvpAccessControlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
			obj_scvpAccessControlRequestVO.setMode(a_strMode);
			obj_scvpAccessControlRequestVO.setSigningCertificate(a_strRequestSignCertificate);
			// The same service type is also passed to the manager constructor below; keep the two
			// values equal.
			obj_scvpAccessControlRequestVO.setServiceType("SCVP_SERVICE");
			ASC_ScvpAccessControlManager obj_accessControlManager = new ASC_ScvpAccessControlManager(obj_scvpAccessControlRequestVO,"SCVP_SERVICE");
			obj_accessControlManager.setLogManager(m_objLogger);
			obj_accessControlManager.process();
			obj_scvpAccessControlResponseVO = obj_accessControlManager.getResponse();
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(),ex);
		}
		return obj_scvpAccessControlResponseVO;
	}
	
	/**
	 * Parse failures and an unsupported digest name are not caught here and reach the caller; a
	 * null array fails at once on its length.
	 */
	public ASC_ScvpRequestVO constructCVRequestVO(byte[] a_bArrCVRequest) throws Exception
	{
		ASC_ScvpRequestVO obj_scvpRequestVO = new ASC_ScvpRequestVO();
		
		m_objLogger.logDebug("SCVP request bytes size : " + a_bArrCVRequest.length);
		ScvpValidationRequest obj_scvpValidationRequest = new ScvpValidationRequest(a_bArrCVRequest);
		
		//Get the values
		List<X509Certificate> obj_lstCertToValidate = obj_scvpValidationRequest.getCertToValidate();
		List<X509Certificate> obj_lstIntermediateCertificates = obj_scvpValidationRequest.getIntermediateCerts();
		byte[] bArrNonce = obj_scvpValidationRequest.getNonce();
		Hashtable<String,String> obj_htRequesterName = obj_scvpValidationRequest.getRequestorName();
		Hashtable<String,String> obj_htRequesterRef = obj_scvpValidationRequest.getRequestorRef();
		Hashtable<String,String> obj_htResponderName = obj_scvpValidationRequest.getResponderName();
		String strValildationPolicyRef = obj_scvpValidationRequest.getValidationPolicyRef();
		Date obj_dtValidationDate = obj_scvpValidationRequest.getValidationTime();
		List<String> obj_lstWantBack = obj_scvpValidationRequest.getWantBacks();
		
		//Set the values
		if(obj_lstCertToValidate != null && obj_lstCertToValidate.size() > 0)
		{			
			X509Certificate objX509CertToValidate = null;
			// Target certificates keep the order they had in the request.
			iaik.x509.X509Certificate objTargetCertificateChain[] = new iaik.x509.X509Certificate[obj_lstCertToValidate.size()];
			for(int i=0;i < obj_lstCertToValidate.size();i++)
			{
				objX509CertToValidate = obj_lstCertToValidate.get(i);
				m_objLogger.logDebug("Certificate to validate [" + objX509CertToValidate.getSubjectDN().getName() + "]");
				
				objTargetCertificateChain[i] = Util.convertCertificate(objX509CertToValidate);
			}
			obj_scvpRequestVO.setTargetCertificateChain(objTargetCertificateChain);
		}
		
		// A null or empty intermediate list leaves the VO's intermediates unset rather than set to
		// an empty array; the same holds for targets and trust anchors.
		if(obj_lstIntermediateCertificates != null && obj_lstIntermediateCertificates.size() > 0)
		{
			X509Certificate objX509IntermediateCert = null;
			iaik.x509.X509Certificate objIntermediateCerts[] = new iaik.x509.X509Certificate[obj_lstIntermediateCertificates.size()];
			// Intermediate certificates are stored in reverse order
			for(int i=obj_lstIntermediateCertificates.size() - 1,k=0;i >= 0;i--)
			{
				objX509IntermediateCert = obj_lstIntermediateCertificates.get(i);
				m_objLogger.logDebug("Intermediate Certificate [" + objX509IntermediateCert.getSubjectDN().getName() + "]");
				
				// k counts up while i counts down, so with three certificates list index 2 lands
				// in slot 0 and index 0 in slot 2.
				objIntermediateCerts[k++] = Util.convertCertificate(objX509IntermediateCert);
			}
			obj_scvpRequestVO.setIntermediateCerts(objIntermediateCerts);
		}
		
		//Version
		m_objLogger.logDebug("Version : " + obj_scvpValidationRequest.getVersion());
		obj_scvpRequestVO.setVersion(obj_scvpValidationRequest.getVersion());
		
		//nonce
		m_objLogger.logDebug("Nonce : " + bArrNonce);
		obj_scvpRequestVO.setNonce(bArrNonce);
		
		//Validation profile
		obj_scvpRequestVO.setProfileId(strValildationPolicyRef);
		
		//Validation policy
		obj_scvpRequestVO.setValidationPolicyRef(strValildationPolicyRef);
		m_objLogger.logDebug("Validation policy reference : " + strValildationPolicyRef);
		
		//requestor name
		if(obj_htRequesterName != null)
			m_objLogger.logDebug("Requestor names hashtable size : " + obj_htRequesterName.size());
		// Null name and reference tables are passed on as null; only the logging is guarded.
		obj_scvpRequestVO.setRequestorName(obj_htRequesterName);
		
		//RequestorRef
		if(obj_htRequesterRef != null)
			m_objLogger.logDebug("RequestorRef hashtable size : " + obj_htRequesterRef.size());
		obj_scvpRequestVO.setRequestorRef(obj_htRequesterRef);
		
		//ResponderName
		if(obj_htResponderName != null)
			m_objLogger.logDebug("Responder names hashtable size : " + obj_htResponderName.size());
		obj_scvpRequestVO.setResponderName(obj_htResponderName);
		
		//ValidationTime
		if(obj_dtValidationDate != null)
			m_objLogger.logDebug("ValidationTime : " + obj_dtValidationDate.toString());
		obj_scvpRequestVO.setValidationTime(obj_dtValidationDate);
		
		//WantBacks
		if(obj_lstWantBack != null)
			m_objLogger.logDebug("WantBacks list size : " + obj_lstWantBack.size());
		else
		{
			// With no wantBacks in the request, the engine gets a list holding one default OID
			// instead of null.
			obj_lstWantBack = new ArrayList<String>();
			obj_lstWantBack.add("1.3.6.1.5.5.7.18.10");
			m_objLogger.logDebug("Default wantBacks list size : " + obj_lstWantBack.size());
		}
		obj_scvpRequestVO.setWantBack(obj_lstWantBack);
		
		//isCachedResponse ;
		m_objLogger.logDebug("CachedResponse responseFlag : " + obj_scvpValidationRequest.isCachedResponse());
		obj_scvpRequestVO.setCachedResponse(obj_scvpValidationRequest.isCachedResponse());
		
		//isFullRequestInResponse
		m_objLogger.logDebug("FullRequestInResponse responseFlag : " + obj_scvpValidationRequest.isFullRequestInResponse());
		obj_scvpRequestVO.setFullRequestInResponse(obj_scvpValidationRequest.isFullRequestInResponse());
		
		//isProtectResponse
		m_objLogger.logDebug("ProtectResponse responseFlag : " + obj_scvpValidationRequest.isProtectResponse());
		obj_scvpRequestVO.setProtectResponse(obj_scvpValidationRequest.isProtectResponse());
		
		//isResponseValidationPolByRef
		m_objLogger.logDebug("ResponseValidationPolByRef responseFlag : " + obj_scvpValidationRequest.isResponseValidationPolByRef());
		obj_scvpRequestVO.setResponseValidationPolByRef(obj_scvpValidationRequest.isResponseValidationPolByRef());
		
		String str_hashAlgName = "";
		
		// The digest name falls back to SHA1 both when the request names no hash algorithm and
		// when the OID lookup yields null or an empty name.
		if(obj_scvpValidationRequest.getHashAlgorithm() != null && obj_scvpValidationRequest.getHashAlgorithm().length() > 0)
		{
			str_hashAlgName = getAlgorithmNameAgainstOID(obj_scvpValidationRequest.getHashAlgorithm());
			if(str_hashAlgName == null || "".equals(str_hashAlgName))
				str_hashAlgName = "SHA1";
		}
		else
		{
			str_hashAlgName = "SHA1";
		}
		
		// MessageDigest.getInstance throws for a name the installed providers do not support, and
		// that exception leaves this method.
		MessageDigest digest = MessageDigest.getInstance(str_hashAlgName);
		// The hash covers the exact bytes received, not a re-encoding of the parsed request, so
		// these bytes must not be altered before this point.
		byte[] result = digest.digest(a_bArrCVRequest);
		obj_scvpRequestVO.setRequestHash(result);
		//Set full request as is
		obj_scvpRequestVO.setFullRequestBytesForResponse(a_bArrCVRequest);
		
		//signatureAlgorithm
		m_objLogger.logDebug("Signature alogirhtm : " + obj_scvpValidationRequest.getSignatureAlgorithm());
		obj_scvpRequestVO.setSignatureAlgorithm(obj_scvpValidationRequest.getSignatureAlgorithm());
		//hashAlg
		m_objLogger.logDebug("hashAlg : " + obj_scvpValidationRequest.getHashAlgorithm());
		// The raw hash algorithm value from the request is stored as given, even when the digest
		// above fell back to SHA1.
		obj_scvpRequestVO.setHashAlgorithm(obj_scvpValidationRequest.getHashAlgorithm());
		//requestorText
		m_objLogger.logDebug("requestorText : " + obj_scvpValidationRequest.getRequestorText());
		obj_scvpRequestVO.setRequestorText(obj_scvpValidationRequest.getRequestorText());
		m_objLogger.logDebug("Basic validation algorithm : " + obj_scvpValidationRequest.getBasicValidationAlgorithmOid());
		obj_scvpRequestVO.setBasicValidationAlgorithmOid(obj_scvpValidationRequest.getBasicValidationAlgorithmOid());
		//nameValidationAlgorithm
		m_objLogger.logDebug("Name validation : " + obj_scvpValidationRequest.getNameValidationAlgorithmOid());
		obj_scvpRequestVO.setNameValidationAlgorithmOid(obj_scvpValidationRequest.getNameValidationAlgorithmOid());
		//validationName
		if(obj_scvpValidationRequest.getValidationNames() != null)
			m_objLogger.logDebug("General names : " + obj_scvpValidationRequest.getValidationNames().size());
		obj_scvpRequestVO.setValidationName(obj_scvpValidationRequest.getValidationNames());
		//userPolicySet
		if(obj_scvpValidationRequest.getUserPolicySet() != null && obj_scvpValidationRequest.getUserPolicySet().size() > 0)
			m_objLogger.logDebug("userPolicySet : " + obj_scvpValidationRequest.getUserPolicySet().size());
		obj_scvpRequestVO.setUserPolicySet(obj_scvpValidationRequest.getUserPolicySet());
		//inhibitPolicyMapping
		m_objLogger.logDebug("InhibitPolicyMapping : " + obj_scvpValidationRequest.isInhibitPolicyMapping());
		obj_scvpRequestVO.setInhibitPolicyMapping(obj_scvpValidationRequest.isInhibitPolicyMapping());
		//requireExplicitPolicy
		m_objLogger.logDebug("RequireExplicitPolicy : " + obj_scvpValidationRequest.isRequireExplicitPolicy());
		obj_scvpRequestVO.setRequireExplicitPolicy(obj_scvpValidationRequest.isRequireExplicitPolicy());
		
		//inhibitAnyPolicy
		m_objLogger.logDebug("InhibitAnyPolicy : " + obj_scvpValidationRequest.isInhibitAnyPolicy());
		obj_scvpRequestVO.setInhibitAnyPolicy(obj_scvpValidationRequest.isInhibitAnyPolicy());
		
		//keyUsages
		m_objLogger.logDebug("keyUsages : " + obj_scvpValidationRequest.getKeyUsages());
		obj_scvpRequestVO.setKeyUsages(obj_scvpValidationRequest.getKeyUsages());
		//extendedKeyUsages
		m_objLogger.logDebug("extendedKeyUsages : " + obj_scvpValidationRequest.getExtendedKeyUsages());
		obj_scvpRequestVO.setExtendedKeyUsage(obj_scvpValidationRequest.getExtendedKeyUsages());
		//specifiedKeyUsages
		obj_scvpRequestVO.setSpecifiedKeyUsages(obj_scvpValidationRequest.getSpecifiedKeyUsages());
		m_objLogger.logDebug("specifiedKeyUsages : " + obj_scvpValidationRequest.getSpecifiedKeyUsages());
		
		//trustAnchors
		List<X509Certificate> obj_lstTrustAnchors = obj_scvpValidationRequest.getTrustAnchors();
		// Trust anchors are converted one by one in request order; an empty list is treated like
		// null and sets nothing.
		if(obj_lstTrustAnchors != null && obj_lstTrustAnchors.size() > 0)
		{
			X509Certificate objX509Cert = null;
			ArrayList<iaik.x509.X509Certificate> lst_trustAnchorsTemp = new ArrayList<iaik.x509.X509Certificate>();
			for(int i=0;i<obj_lstTrustAnchors.size();i++)
			{
				objX509Cert = obj_lstTrustAnchors.get(i);
				lst_trustAnchorsTemp.add(Util.convertCertificate(objX509Cert));
				m_objLogger.logDebug("Turst anchor certificate : " + objX509Cert.getSubjectDN().getName());
			}
			obj_scvpRequestVO.setTrustAnchors(lst_trustAnchorsTemp);
		}
		
		//Cert checks
		List<String> obj_lstCertChecks = obj_scvpValidationRequest.getCertChecks();
		if(obj_lstCertChecks != null && obj_lstCertChecks.size() > 0)
		{			
			// Cert check OIDs are added in request order, one call per entry.
			for(String str_val : obj_lstCertChecks)
			{
				obj_scvpRequestVO.addCertChecks(str_val);
				
				m_objLogger.logDebug("Cert check OID " + str_val);
			}
		}
		else
			m_objLogger.logDebug("Cert check OID list is null");
		
		return obj_scvpRequestVO;
	}
	
	/**
	 * No exception handling here: anything thrown by the facade reaches the caller, and the
	 * returned list is passed on unchecked.
	 */
	public List<ASC_ScvpResponseVO> processScvpCertValidationRequest(ASC_ScvpRequestVO a_objScvpRequestVO)
	{
		m_objLogger.logDebug("Calling SCVP engine facade");
		
		ASC_ValidationFacade obj_validationFacade = new ASC_ValidationFacade(a_objScvpRequestVO);
		obj_validationFacade.process();
		List<ASC_ScvpResponseVO> obj_lstScvpResponseVO = obj_validationFacade.getScvpResponse();
		
		return obj_lstScvpResponseVO;
	}
	
	/**
	 * Returns null if building the response fails. The signature algorithm is used only on the
	 * protected path.
	 */
	public byte[] generateErrorMessage(int a_iStatusCode, String a_strStatusMessage, boolean a_bProtectResponse, String a_sslCert, String a_strServConfigID,String a_strSigAlg)
	{
		byte[] bArrScvpErrorResp = null;
		// When an SSL client certificate is present the response is always unprotected, whatever
		// a_bProtectResponse says.
		if(a_sslCert != null)
		{
			m_objLogger.logInfo("Generating unprotected error response");
			return bArrScvpErrorResp = getUnProtectedScvpErrorResponse(a_iStatusCode,a_strStatusMessage,a_strServConfigID);
		}
		
		if(a_bProtectResponse)
		{
			m_objLogger.logInfo("Generating protected error response");
			bArrScvpErrorResp = getProtectedScvpErrorResponse(a_iStatusCode,a_strStatusMessage,a_strServConfigID,a_strSigAlg);
		}
		else
		{
			m_objLogger.logInfo("Generating unprotected error response");
			bArrScvpErrorResp = getUnProtectedScvpErrorResponse(a_iStatusCode,a_strStatusMessage,a_strServConfigID);
		}
		return bArrScvpErrorResp;
	}
	
	public byte[] getProtectedScvpErrorResponse(int a_iStatusCode, String a_strStatusMessage,String a_strServConfigID,String a_strSigAlg)
	{
		byte[] bArrScvpErrorResp = null;
		try
		{
			// A null or empty config ID gives 0. A non-numeric one throws NumberFormatException,
			// which the catch below turns into a null result.
			long lServerConfigId = 0;
			if(a_strServConfigID != null && !"".equals(a_strServConfigID))
				lServerConfigId = Long.parseLong(a_strServConfigID);
			
			// producedAt is the time this error response is built, not the time the request
			// arrived.
			Date dt_producedAt = new Date();
			ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(lServerConfigId, dt_producedAt, a_iStatusCode);
			obj_scvpValidationResponse.setErrorMessage(a_strStatusMessage);
			byte[] bArrCVResp = obj_scvpValidationResponse.getEncoded();
			bArrScvpErrorResp = createProtectedResponse(bArrCVResp,a_strSigAlg);
		}
		catch(Exception ex)
		{
			// On failure the method returns null instead of throwing, so callers must check for
			// null before sending.
			m_objLogger.logException("Failed to generate protected SCVP response", ex);
		}
		return bArrScvpErrorResp;
	}
	
	public byte[] getUnProtectedScvpErrorResponse(int a_iStatusCode, String a_strStatusMessage,String a_strServConfigID)
	{
		byte[] bArrScvpErrorResp = null;
		try
		{
			// Same config ID rule as the protected variant: null or empty gives 0, and non-numeric
			// text ends in a null return.
			long lServerConfigId = 0;
			if(a_strServConfigID != null && !"".equals(a_strServConfigID))
				lServerConfigId = Long.parseLong(a_strServConfigID);
			
			Date dt_producedAt = new Date();
			ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(lServerConfigId, dt_producedAt, a_iStatusCode);
			obj_scvpValidationResponse.setErrorMessage(a_strStatusMessage);
			byte[] bArrCVResp = obj_scvpValidationResponse.getEncoded();
			bArrScvpErrorResp = createUnprotectedResponse(bArrCVResp);
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Failed to generate unprotected SCVP response", ex);
		}
		return bArrScvpErrorResp;
	}
}
