package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.protocol.scvp.CertReply;
import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.adss.service.common.certvalidity.ASC_OcspValidator;
import com.dalvovia.adss.service.scvp.ac.facade.ASC_ScvpAccessControlManager;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlRequestVO;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlResponseVO;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.ASC_ValidationFacade;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.GeneralName;
import iaik.cms.ContentInfo;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.cms.Utils;
import iaik.cms.attributes.CMSContentType;
import iaik.cms.attributes.CMSMessageDigest;
import iaik.cms.attributes.SigningTime;
import iaik.smime.ess.SigningCertificate;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.extensions.SubjectAltName;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_ScvpBO
{
	/**
	 * Handed to ASC_ScvpAccessControlManager and ASC_OcspValidator through setLogManager, so their
	 * messages go through this class's logger as well.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	/**
	 * Holds the last overall status decided by getBasicCertificateProcessing. It is reset to
	 * NOT TRUSTED at the start of each response's transaction detail.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";
	/**
	 * Fallback digest for the CMS signer info in createProtectedResponse. It starts as SHA-1 and
	 * every getSignatueAlgorithm call that recognises a signature OID overwrites it, so on a
	 * reused instance it keeps the digest of the last recognised OID, not necessarily the current
	 * one.
	 */
	private AlgorithmID m_hashAlgorithmId = AlgorithmID.sha1;
	
	/**
	 * Packs the caller's TLS client certificate, client address, mode and request signing
	 * certificate into an access control request for the SCVP_SERVICE service type, runs the
	 * manager and returns its decision object. Any exception is logged and the method returns
	 * null, so a null result means the check did not complete rather than that access was refused.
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
			obj_scvpAccessControlRequestVO.setServiceType("SCVP_SERVICE");
			ASC_ScvpAccessControlManager obj_accessControlManager = new ASC_ScvpAccessControlManager(obj_scvpAccessControlRequestVO,"SCVP_SERVICE");
			obj_accessControlManager.setLogManager(m_objLogger);
			// process has to run before getResponse; the response object is only filled by the
			// processing step.
			obj_accessControlManager.process();
			obj_scvpAccessControlResponseVO = obj_accessControlManager.getResponse();
		}
		catch(Exception ex)
		{
			// Only the message and stack are logged; the exception is swallowed and the method
			// falls through to return null.
			m_objLogger.logException(ex.getMessage(),ex);
		}
		return obj_scvpAccessControlResponseVO;
	}
	
	/**
	 * Parses the raw request bytes and copies every field into a new request VO: target,
	 * intermediate and trust anchor certificates are converted from JDK to IAIK types, a default
	 * want-back is supplied when none was sent, and a digest of the exact input bytes is stored
	 * for the response's request reference. Exceptions from the parser, from certificate
	 * conversion or from MessageDigest propagate to the caller, so no partially built VO is ever
	 * returned.
	 */
	public ASC_ScvpRequestVO constructCVRequestVO(byte[] a_bArrCVRequest) throws Exception
	{
		ASC_ScvpRequestVO obj_scvpRequestVO = new ASC_ScvpRequestVO();
		
		// A null byte array fails here with NullPointerException before any parsing is attempted.
		m_objLogger.logDebug("SCVP request bytes size : " + a_bArrCVRequest.length);
		// Any exception raised while ScvpValidationRequest handles the bytes leaves this method,
		// since nothing here catches it.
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
			// Target certificates keep the request's order, so position i in this chain is the one
			// populateCertReply and populateCertReplyDPD pair with the i-th engine response. An
			// absent or empty list leaves the target chain unset on the VO.
			X509Certificate objX509CertToValidate = null;
			iaik.x509.X509Certificate objTargetCertificateChain[] = new iaik.x509.X509Certificate[obj_lstCertToValidate.size()];
			for(int i=0;i < obj_lstCertToValidate.size();i++)
			{
				objX509CertToValidate = obj_lstCertToValidate.get(i);
				m_objLogger.logDebug("Certificate to validate [" + objX509CertToValidate.getSubjectDN().getName() + "]");
				
				// Util.convertCertificate yields the IAIK certificate type that the engine VOs
				// use; a conversion failure aborts the whole request.
				objTargetCertificateChain[i] = Util.convertCertificate(objX509CertToValidate);
			}
			obj_scvpRequestVO.setTargetCertificateChain(objTargetCertificateChain);
		}
		
		if(obj_lstIntermediateCertificates != null && obj_lstIntermediateCertificates.size() > 0)
		{
			X509Certificate objX509IntermediateCert = null;
			// The array is filled back to front of the list: for request intermediates [A, B, C],
			// i walks 2, 1, 0 while k walks 0, 1, 2, giving [C, B, A]. An absent or empty list
			// leaves the intermediates unset.
			iaik.x509.X509Certificate objIntermediateCerts[] = new iaik.x509.X509Certificate[obj_lstIntermediateCertificates.size()];
			// Intermediate certificates are stored in reverse order
			for(int i=obj_lstIntermediateCertificates.size() - 1,k=0;i >= 0;i--)
			{
				objX509IntermediateCert = obj_lstIntermediateCertificates.get(i);
				m_objLogger.logDebug("Intermediate Certificate [" + objX509IntermediateCert.getSubjectDN().getName() + "]");
				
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
		// The validation policy reference was stored twice just above, as profile id and as policy
		// reference, so every later ASC_ScvpBootStrap.getScvpProfile lookup
		// (getUsedInitialisationParameters, getInitialisationElement, the transaction detail)
		// resolves the profile named by this reference.
		m_objLogger.logDebug("Validation policy reference : " + strValildationPolicyRef);
		
		//requestor name
		if(obj_htRequesterName != null)
			m_objLogger.logDebug("Requestor names hashtable size : " + obj_htRequesterName.size());
		// Requestor names, requestor refs and responder names are stored as received, null
		// included; getCVResponseBytes later copies the names and refs into the response only when
		// they are non-empty.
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
		// The validation time may be null; the transaction detail then omits its ValidationTime
		// element.
		obj_scvpRequestVO.setValidationTime(obj_dtValidationDate);
		
		//WantBacks
		if(obj_lstWantBack != null)
			m_objLogger.logDebug("WantBacks list size : " + obj_lstWantBack.size());
		else
		{
			// When the request carries no want-back list, a one-element list with a default OID is
			// stored, so replies built from this VO carry that want-back. A list that is present
			// but empty is kept as it is and gives replies with no want-backs.
			obj_lstWantBack = new ArrayList<String>();
			obj_lstWantBack.add("1.3.6.1.5.5.7.18.10");
			m_objLogger.logDebug("Default wantBacks list size : " + obj_lstWantBack.size());
		}
		obj_scvpRequestVO.setWantBack(obj_lstWantBack);
		
		//isCachedResponse ;
		m_objLogger.logDebug("CachedResponse responseFlag : " + obj_scvpValidationRequest.isCachedResponse());
		// The flags are copied as parsed; of these, the full-request flag is read back by
		// getCVResponseBytes to choose between echoing the request and referencing it by hash.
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
		
		// Chooses the digest for the request hash: the request's hash OID is mapped by
		// getAlgorithmNameAgainstOID, and SHA1 is used when the OID is null, empty, or not in that
		// table (which returns "" for an unknown OID). Example: no hash OID in the request gives
		// SHA1; an unlisted OID also gives SHA1.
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
		
		// The digest covers the whole encoded request exactly as received, and getCVResponseBytes
		// returns it in the response when the client did not ask for the full request back. An
		// algorithm name that MessageDigest cannot resolve throws NoSuchAlgorithmException to the
		// caller.
		MessageDigest digest = MessageDigest.getInstance(str_hashAlgName);
		byte[] result = digest.digest(a_bArrCVRequest);
		obj_scvpRequestVO.setRequestHash(result);
		//Set full request as is
		obj_scvpRequestVO.setFullRequestBytesForResponse(a_bArrCVRequest);
		
		//signatureAlgorithm
		m_objLogger.logDebug("Signature alogirhtm : " + obj_scvpValidationRequest.getSignatureAlgorithm());
		obj_scvpRequestVO.setSignatureAlgorithm(obj_scvpValidationRequest.getSignatureAlgorithm());
		//hashAlg
		m_objLogger.logDebug("hashAlg : " + obj_scvpValidationRequest.getHashAlgorithm());
		obj_scvpRequestVO.setHashAlgorithm(obj_scvpValidationRequest.getHashAlgorithm());
		//requestorText
		m_objLogger.logDebug("requestorText : " + obj_scvpValidationRequest.getRequestorText());
		obj_scvpRequestVO.setRequestorText(obj_scvpValidationRequest.getRequestorText());
		m_objLogger.logDebug("Basic validation algorithm : " + obj_scvpValidationRequest.getBasicValidationAlgorithmOid());
		// The basic and name validation algorithm OIDs stored here are echoed unchanged into the
		// response by getCVResponseBytes.
		obj_scvpRequestVO.setBasicValidationAlgorithmOid(obj_scvpValidationRequest.getBasicValidationAlgorithmOid());
		//nameValidationAlgorithm
		m_objLogger.logDebug("Name validation : " + obj_scvpValidationRequest.getNameValidationAlgorithmOid());
		obj_scvpRequestVO.setNameValidationAlgorithmOid(obj_scvpValidationRequest.getNameValidationAlgorithmOid());
		//validationName
		if(obj_scvpValidationRequest.getValidationNames() != null)
			m_objLogger.logDebug("General names : " + obj_scvpValidationRequest.getValidationNames().size());
		// Validation names feed both the response echo and the permitted-name override logic in
		// getUsedInitialisationParameters and getInitialisationElement.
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
		// Key usages are also what getUsedInitialisationParameters returns when the profile has no
		// PERMITTED_SUBJECT_NAMES attribute.
		obj_scvpRequestVO.setKeyUsages(obj_scvpValidationRequest.getKeyUsages());
		//extendedKeyUsages
		m_objLogger.logDebug("extendedKeyUsages : " + obj_scvpValidationRequest.getExtendedKeyUsages());
		obj_scvpRequestVO.setExtendedKeyUsage(obj_scvpValidationRequest.getExtendedKeyUsages());
		//specifiedKeyUsages
		obj_scvpRequestVO.setSpecifiedKeyUsages(obj_scvpValidationRequest.getSpecifiedKeyUsages());
		m_objLogger.logDebug("specifiedKeyUsages : " + obj_scvpValidationRequest.getSpecifiedKeyUsages());
		
		//trustAnchors
		List<X509Certificate> obj_lstTrustAnchors = obj_scvpValidationRequest.getTrustAnchors();
		// Trust anchors are converted to IAIK certificates in request order; getCVResponseBytes
		// converts them back to JDK certificates, and the reply builders only test whether this
		// list is non-empty when mapping one engine error code. An absent or empty list leaves the
		// anchors unset.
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
		// The cert check OIDs decide the later reply and log layout: a list containing either of
		// the two path-validation constants selects the full layout, any other non-empty list the
		// DPD layout, and an absent or empty list produces no replies and no transaction entries.
		if(obj_lstCertChecks != null && obj_lstCertChecks.size() > 0)
		{			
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
	 * Runs the validation engine synchronously on the request VO and returns its per-certificate
	 * results. Order matters: getCVResponseBytes passes each element's position as the index into
	 * the request's target certificate chain, so result i must belong to target i.
	 */
	public List<ASC_ScvpResponseVO> processScvpCertValidationRequest(ASC_ScvpRequestVO a_objScvpRequestVO)
	{
		m_objLogger.logDebug("Calling SCVP engine facade");
		
		ASC_ValidationFacade obj_validationFacade = new ASC_ValidationFacade(a_objScvpRequestVO);
		obj_validationFacade.process();
		return obj_validationFacade.getScvpResponse();
	}
	
	/**
	 * Chooses the wrapper for an error response. Whenever a TLS client certificate is present the
	 * response is unprotected regardless of a_bProtectResponse; otherwise the protect flag
	 * decides. Example: sslCert null and protect true gives a signed response, sslCert set and
	 * protect true gives an unsigned one. A null return means building or wrapping failed, since
	 * both helpers catch and log their exceptions.
	 */
	public byte[] generateErrorMessage(int a_iStatusCode, String a_strStatusMessage, boolean a_bProtectResponse, String a_sslCert, String a_strServConfigID,String a_strSigAlg)
	{
		byte[] bArrScvpErrorResp = null;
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
	
	/**
	 * Builds a status-only response carrying no replies, stamped with the current time, the
	 * numeric server configuration id and the given status code and message, then signs it with
	 * createProtectedResponse. A null or empty id becomes 0; a non-numeric id throws
	 * NumberFormatException, which, like a signing failure, is caught, logged and turned into a
	 * null return.
	 */
	public byte[] getProtectedScvpErrorResponse(int a_iStatusCode, String a_strStatusMessage,String a_strServConfigID,String a_strSigAlg)
	{
		byte[] bArrScvpErrorResp = null;
		try
		{
			long lServerConfigId = 0;
			if(a_strServConfigID != null && !"".equals(a_strServConfigID))
				lServerConfigId = Long.parseLong(a_strServConfigID);
			
			Date dt_producedAt = new Date();
			ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(lServerConfigId, dt_producedAt, a_iStatusCode);
			obj_scvpValidationResponse.setErrorMessage(a_strStatusMessage);
			byte[] bArrCVResp = obj_scvpValidationResponse.getEncoded();
			bArrScvpErrorResp = createProtectedResponse(bArrCVResp,a_strSigAlg);
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Failed to generate protected SCVP response", ex);
		}
		return bArrScvpErrorResp;
	}
	
	/**
	 * Same response body as the protected variant, wrapped by createUnprotectedResponse into a
	 * bare content-info structure without a signature; an id parse failure or any encoding error
	 * is logged and yields null.
	 */
	public byte[] getUnProtectedScvpErrorResponse(int a_iStatusCode, String a_strStatusMessage,String a_strServConfigID)
	{
		byte[] bArrScvpErrorResp = null;
		try
		{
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

    // Builds the encoded SCVP certificate validation response
    public byte[] getCVResponseBytes(List<ASC_ScvpResponseVO> a_lstScvpResponseVO,  ASC_ScvpRequestVO a_objScvpRequestVO, String a_strServerConfigID )
    {
        m_objLogger.logInfo("Generating SCVP Certificate validation response");

        // The id is parsed before the try block, so a non-numeric server configuration id throws
        // NumberFormatException out of this method, whereas later failures only produce a null
        // return.
        long lServerConfigId = 0;
        if(a_strServerConfigID != null && !"".equals(a_strServerConfigID))
        {
        	lServerConfigId = Long.parseLong(a_strServerConfigID);
        }
        // The overall response status is 0 for every response built here; per-certificate failures
        // are carried inside each CertReply instead.
        int i_responseStatus = 0;
        Date dt_producedAt = new Date();

        ScvpValidationResponse obj_scvpValidationRsponse = new ScvpValidationResponse
                       (lServerConfigId, dt_producedAt, i_responseStatus);

        byte[] bArrCVResponse = null;

        try
        {
            m_objLogger.logDebug("Validation policy reference : " + a_objScvpRequestVO.getValidationPolicyRef());
            obj_scvpValidationRsponse.setResponseValidationPolicy(a_objScvpRequestVO.getValidationPolicyRef());

            // The request is referenced in exactly one of two ways: the original request bytes
            // when the client asked for them back, otherwise the request hash and hash algorithm
            // that constructCVRequestVO stored.
            if(a_objScvpRequestVO.isFullRequestInResponse())
            {
                obj_scvpValidationRsponse.setFullRequest(a_objScvpRequestVO.getFullRequestBytesForResponse());
                m_objLogger.logDebug("request Ref, fullrequest in response : " +  obj_scvpValidationRsponse.getFullRequest());
            }
            else
            {
                m_objLogger.logDebug("request Ref, request hash in response : " + obj_scvpValidationRsponse.getRequestHash());
                m_objLogger.logDebug("request Ref, request hash algorithm : " + a_objScvpRequestVO.getHashAlgorithm());
                obj_scvpValidationRsponse.setRequestHash(a_objScvpRequestVO.getRequestHash());
                obj_scvpValidationRsponse.setHashAlgorithm(a_objScvpRequestVO.getHashAlgorithm());
            }

            Hashtable<String,String> obj_htRequestorRef = a_objScvpRequestVO.getRequestorRef();

            // Hashtable enumeration order is unspecified, so requestor refs need not appear in the
            // response in the order the request listed them. The same holds for requestor names
            // below.
            if(obj_htRequestorRef != null && obj_htRequestorRef.size() > 0)
            {
                Enumeration<String> obj_requestorRefKeySet;
                String strRequestorRefKey;
                String strRequestorRefVal;

                    obj_requestorRefKeySet = obj_htRequestorRef.keys();

                    // now we have RequestorRef key, holding its value
                    while(obj_requestorRefKeySet.hasMoreElements())
                    {
                        strRequestorRefKey = obj_requestorRefKeySet.nextElement();
                        strRequestorRefVal = obj_htRequestorRef.get(strRequestorRefKey);

                        m_objLogger.logDebug("RequestorRef key : " + strRequestorRefKey);
                        m_objLogger.logDebug("RequestorRef val : " + strRequestorRefVal);

                        obj_scvpValidationRsponse.addRequestorRef(strRequestorRefKey, strRequestorRefVal);
                    }
            }

            Hashtable<String, String> obj_htRequestorNames = a_objScvpRequestVO.getRequestorName();

            if(obj_htRequestorNames != null && obj_htRequestorNames.size() > 0)
            {
                Enumeration<String> obj_requestorNameKeySet;
                String strRequestorNameKey;
                String strRequestorNameVal;

                    obj_requestorNameKeySet = obj_htRequestorNames.keys();

                    // now we have RequestorName key, holding its value
                    while(obj_requestorNameKeySet.hasMoreElements())
                    {
                        strRequestorNameKey = obj_requestorNameKeySet.nextElement();
                        strRequestorNameVal = obj_htRequestorNames.get(strRequestorNameKey);

                        m_objLogger.logDebug("RequestorName key : " + strRequestorNameKey);
                        m_objLogger.logDebug("RequestorName val : " + strRequestorNameVal);

                        obj_scvpValidationRsponse.addRequestorName(strRequestorNameKey, strRequestorNameVal);
                    }
            }

            List<CertReply> obj_lstCertyReply = new ArrayList<CertReply>();
            List<String> lst_certChecks = a_objScvpRequestVO.getCertChecks();

            // Reply layout follows the cert checks. If either path-validation check OID is present
            // every engine result goes through populateCertReply, otherwise through
            // populateCertReplyDPD; an absent or empty check list leaves the reply list empty and
            // the response is still encoded with no replies. The loop index i is passed as the
            // target certificate position.
            if(lst_certChecks != null && lst_certChecks.size() > 0)
            {
            	if(lst_certChecks.contains(ASC_Constants.id_stc_build_status_checked_pkc_path) || lst_certChecks.contains(ASC_Constants.id_stc_build_valid_pkc_path))
            	{
                    for(int i=0 ; i < a_lstScvpResponseVO.size(); i++)
                    		obj_lstCertyReply.add(populateCertReply(a_lstScvpResponseVO.get(i),a_objScvpRequestVO,i));
            	}
            	else
                {
                    for(int i=0 ; i < a_lstScvpResponseVO.size(); i++)
                    {
                    	m_objLogger.logDebug("Populating cert Reply for DPD");
                    		obj_lstCertyReply.add(populateCertReplyDPD(a_lstScvpResponseVO.get(i),a_objScvpRequestVO,i));
                    }
                }
            }

            // An empty reply list is set as well, so the response's reply objects are never left
            // unset by this method.
            obj_scvpValidationRsponse.setReplyObjects(obj_lstCertyReply);
            // The request nonce is echoed unchanged so the client can pair this response with its
            // request.
            obj_scvpValidationRsponse.setResNonce(a_objScvpRequestVO.getNonce());

            m_objLogger.logDebug("Requestor text : " + a_objScvpRequestVO.getRequestorText());
            obj_scvpValidationRsponse.setRequestorText(a_objScvpRequestVO.getRequestorText());

            // import user policy set
            if(a_objScvpRequestVO.getUserPolicySet() != null && a_objScvpRequestVO.getUserPolicySet().size() > 0)
            {
                // Policy set, policy flags, algorithm OIDs, validation names and key usages are
                // all taken from the request VO, so the response reports the parameters as the
                // request VO holds them.
                Iterator<String> obj_iterator = a_objScvpRequestVO.getUserPolicySet().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = obj_iterator.next();
                    obj_scvpValidationRsponse.addUserPolicySet(strVal);
                }
            }

            m_objLogger.logDebug("InhibitPolicyMapping : " + a_objScvpRequestVO.isInhibitPolicyMapping());
            obj_scvpValidationRsponse.setInhibitPolicyMapping(a_objScvpRequestVO.isInhibitPolicyMapping());
            m_objLogger.logDebug("RequireExplicitPolicy : " + a_objScvpRequestVO.isRequireExplicitPolicy());
            obj_scvpValidationRsponse.setRequireExplicitPolicy(a_objScvpRequestVO.isRequireExplicitPolicy());
            m_objLogger.logDebug("InhibitAnyPolicy : " + a_objScvpRequestVO.isInhibitAnyPolicy());
            obj_scvpValidationRsponse.setInhibitAnyPolicy(a_objScvpRequestVO.isInhibitAnyPolicy());
            m_objLogger.logDebug("BasicValidationAlgorithmOid : " + a_objScvpRequestVO.getBasicValidationAlgorithmOid());
            obj_scvpValidationRsponse.setBasicValidationAlgorithmOid(a_objScvpRequestVO.getBasicValidationAlgorithmOid());
            m_objLogger.logDebug("NameValidationAlgorithmOid : " + a_objScvpRequestVO.getNameValidationAlgorithmOid());
            obj_scvpValidationRsponse.setNameValidationAlgorithmOid(a_objScvpRequestVO.getNameValidationAlgorithmOid());

            //ValidationName
            if(a_objScvpRequestVO.getValidationNames() != null && a_objScvpRequestVO.getValidationNames().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getValidationNames().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = obj_iterator.next();
                    m_objLogger.logDebug("ValidationName : " + strVal);
                    obj_scvpValidationRsponse.addValidationName(strVal);
                }
            }

            if(a_objScvpRequestVO.getKeyUsages() != null && a_objScvpRequestVO.getKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = obj_iterator.next();
                    m_objLogger.logDebug("keyUsage : " + strVal);
                    obj_scvpValidationRsponse.addKeyUsage(strVal);
                }
            }

            if(a_objScvpRequestVO.getExtendedKeyUsages() != null && a_objScvpRequestVO.getExtendedKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getExtendedKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = obj_iterator.next();
                    m_objLogger.logDebug("ExtendedkeyUsages : " + strVal);
                    obj_scvpValidationRsponse.addExtendedKeyUsage(strVal);
                }
            }

            if(a_objScvpRequestVO.getSpecifiedKeyUsages() != null && a_objScvpRequestVO.getSpecifiedKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getSpecifiedKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = obj_iterator.next();
                    m_objLogger.logDebug("SpecifiedKeyUsages : " + strVal);
                    obj_scvpValidationRsponse.addSpecifiedKeyUsage(strVal);
                }
            }

            // iaik to java cert
            if(a_objScvpRequestVO.getTrustAnchors() != null && a_objScvpRequestVO.getTrustAnchors().size() > 0)
            {
                // The VO holds trust anchors as IAIK certificates while the response API takes
                // java.security.cert.X509Certificate, so each anchor is re-encoded and parsed by
                // the JDK X.509 CertificateFactory. An element of another type throws
                // ClassCastException, which the catch below turns into a null return.
                for(int i = 0; i < a_objScvpRequestVO.getTrustAnchors().size(); i++)
                {
                    iaik.x509.X509Certificate x509Cert =
                            (iaik.x509.X509Certificate) a_objScvpRequestVO.getTrustAnchors().get(i);

                    m_objLogger.logDebug("TrustAnchor : " + x509Cert.getSubjectDN().getName());

                    ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(x509Cert.getEncoded());
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    obj_scvpValidationRsponse.addTrustAnchor((X509Certificate)cf.generateCertificate(byteArrInpuStre));
                }
            }

            // Encoding is the last step, so any exception from the copying above or from encoding
            // itself is logged and turns the whole result into null.
            bArrCVResponse = obj_scvpValidationRsponse.getEncoded();
        }
        catch(Exception ex)
        {
        	m_objLogger.logException(ex.getMessage(), ex);
        	return null;
        }

        return bArrCVResponse;
    }

    /**
     * Returns the request's key usages only when the profile has no PERMITTED_SUBJECT_NAMES
     * attribute. When the attribute exists, the profile's colon-separated names are returned unless
     * it is overridable and the request carries validation names, in which case the result is null.
     */
    public List<String> getUsedInitialisationParameters( ASC_ScvpRequestVO a_objScvpRequestVO)
    {
            ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
            List<String> obj_lstValues = null;

            ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get("PERMITTED_SUBJECT_NAMES");

            if(obj_scvpProfileAttributeVO != null)
            {
                // This test is the complement of the override test in getInitialisationElement:
                // there an overridable attribute plus non-empty request names selects the
                // request's names, here the same case selects nothing. Non-overridable, or
                // overridable without request names, gives the profile's list.
                if(!"TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ||
                            a_objScvpRequestVO.getValidationNames() == null || a_objScvpRequestVO.getValidationNames().size() <= 0)
                {
                    // Splits on every colon: "CN=A,O=X:CN=B,O=Y" gives two names, and a colon
                    // inside a name would split it too. Arrays.asList returns a fixed-size list
                    // backed by the array, so callers cannot add to it.
                    obj_lstValues = Arrays.asList(obj_scvpProfileAttributeVO.getAttributeValue().split(":"));
                }
            }
            else
                obj_lstValues = a_objScvpRequestVO.getKeyUsages();

            return obj_lstValues;
    }

    /**
     * Builds the DPD-style reply for one response VO. Conversion failures propagate to
     * getCVResponseBytes, which turns them into a null response.
     *
     * @param a_iIndex index of the reply being built, the same as its target certificate's
     */
    public CertReply populateCertReplyDPD(ASC_ScvpResponseVO a_objScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO, int a_iIndex) throws Exception
    {
    	
        List<ASC_CertRevocationInfoVO>obj_lstCertRevocationInfo = a_objScvpResponseVO.getCertRevocationInfo();
        CertReply obj_certReply = new CertReply();
        String strRvocationSource;
        List<Hashtable> lstRevocationInfos = new ArrayList<Hashtable>();
        ASC_CertRevocationInfoVO obj_certRevocationInfoVO;

        // Each OCSP or CRL entry (source matched case-insensitively) that carries bytes becomes a
        // one-entry Hashtable keyed "ocsp" or "crl", in revocation list order; other sources and
        // entries without bytes are skipped. Example: sources [OCSP, none, CRL] with bytes give
        // [{ocsp}, {crl}]. The resulting list is set even if empty, but only when the revocation
        // list itself was non-empty.
        if(obj_lstCertRevocationInfo != null && obj_lstCertRevocationInfo.size() > 0)
        {
            for(int k = 0; k < obj_lstCertRevocationInfo.size(); k++)
            {

                obj_certRevocationInfoVO = obj_lstCertRevocationInfo.get(k);
                strRvocationSource = obj_certRevocationInfoVO.getRevocationSource();

                m_objLogger.logDebug("Revocation source '" + strRvocationSource
                                    + "' at index '" + k + "'");

                if("OCSP".equalsIgnoreCase(strRvocationSource))
                {
                    if(obj_certRevocationInfoVO.getRevocatonInfo() != null)
                    {
                        Hashtable obj_htRevocationInfos = new Hashtable();
                        obj_htRevocationInfos.put("ocsp", obj_certRevocationInfoVO.getRevocatonInfo());

                        lstRevocationInfos.add(obj_htRevocationInfos);
                        m_objLogger.logDebug("Revocation source bytes : " + obj_certRevocationInfoVO.getRevocatonInfo());
                    }
                }
                else if("CRL".equalsIgnoreCase(strRvocationSource))
                {
                    if(obj_certRevocationInfoVO.getRevocatonInfo() != null)
                    {
                        Hashtable obj_htRevocationInfos = new Hashtable();
                        obj_htRevocationInfos.put("crl", obj_certRevocationInfoVO.getRevocatonInfo());

                        lstRevocationInfos.add(obj_htRevocationInfos);
                        m_objLogger.logDebug("Revocation source bytes : " + obj_certRevocationInfoVO.getRevocatonInfo());
                    }
                }
                else
                            m_objLogger.logDebug("RevocationInfo not available for : " + obj_certRevocationInfoVO.getX509Certificate().getSubjectDN().getName());
            }

            obj_certReply.setRevocationInfos(lstRevocationInfos);
        }
        else
                    m_objLogger.logDebug("RevocationInfo is not available at all");

        // The target certificate at the reply's own index becomes the reply certificate. If the
        // chain has no such element, the reply has no certificate.
        iaik.x509.X509Certificate[] X509TargetCert = a_objScvpRequestVO.getTargetCertificateChain();

        // Re-encoding through the JDK CertificateFactory turns the IAIK target certificate into
        // the JDK type CertReply takes.
        if(X509TargetCert != null && X509TargetCert.length > a_iIndex)
        {
            ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(X509TargetCert[a_iIndex].getEncoded());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            obj_certReply.setCertificate((X509Certificate)cf.generateCertificate(byteArrInpuStre));
            m_objLogger.logDebug("Set certificate [" + obj_certReply.getCertificate().getSubjectDN().getName() + "] in CertReply");
        }

        // Success gives check status 0 and reply status 0 under the path-building check OID.
        // Failure sets check status 1 under the same OID, and sets reply status 5 only when no
        // trusted chain was built; with a trusted chain present this method does not set a reply
        // status on failure.
        if(a_objScvpResponseVO.getStatus())
        {
        	obj_certReply.setReplyCheckOID(ASC_Constants.id_stc_build_pkc_path);
        	obj_certReply.setReplyCheckStatus(0);
        	obj_certReply.setReplyStatus(0);
        }
        else
        {
        	obj_certReply.setReplyCheckOID(ASC_Constants.id_stc_build_pkc_path);
            obj_certReply.setReplyCheckStatus(1);
            
            if(a_objScvpResponseVO.getTrustedCertificateChain() == null ||  a_objScvpResponseVO.getTrustedCertificateChain().length <= 0)
            	obj_certReply.setReplyStatus(5);
        }

        // The validation time comes from the engine result, not from the time requested by the
        // client.
        obj_certReply.setReplyValidationTime(a_objScvpResponseVO.getReplyValTime());

        // wantBack
        List<String> obj_lstWantBacks = a_objScvpRequestVO.getWantBacks();
        // Want-backs are copied from the request VO, including the default that
        // constructCVRequestVO adds when the client sent none.
        if(obj_lstWantBacks != null && obj_lstWantBacks.size() > 0)
        {
            Iterator<String> obj_lstIterator = obj_lstWantBacks.iterator();
            while(obj_lstIterator.hasNext())
            {
                String strWantBack = obj_lstIterator.next();
                obj_certReply.addWantBack(strWantBack);
                m_objLogger.logDebug("wantback : " + strWantBack);
            }
        }

        // delegated path proven list
        iaik.x509.X509Certificate[] obj_X509CertChain = a_objScvpResponseVO.getTrustedCertificateChain();

        // The trusted chain is converted element by element and keeps its order; an absent or
        // empty chain leaves the reply's target chain unset.
        if(obj_X509CertChain != null && obj_X509CertChain.length > 0)
        {
            m_objLogger.logDebug("Trusted cert chain length : s" + obj_X509CertChain.length);
            List<X509Certificate> obj_lstTargetCertChain = new ArrayList<X509Certificate>(obj_X509CertChain.length);

            for(int i = 0 ; i < obj_X509CertChain.length ; i++)
            {
                CertificateFactory certfact = CertificateFactory.getInstance("X.509");
                X509Certificate javaCert = (X509Certificate) certfact.generateCertificate(
                        new ByteArrayInputStream(obj_X509CertChain[i].getEncoded()));

                m_objLogger.logDebug("Trusted cert chain [" + javaCert.getSubjectDN().getName() + "]");
                obj_lstTargetCertChain.add(javaCert);
            }

            obj_certReply.setTargetCertChain(obj_lstTargetCertChain);
        }

        // if replystatus is one of the below then error should be there
        if(obj_certReply.getReplyStatus() == 3 
        		||  obj_certReply.getReplyStatus() == 5 
        		|| obj_certReply.getReplyStatus() == 6 
        		|| obj_certReply.getReplyStatus() == 7 
        		|| obj_certReply.getReplyStatus() == 8)
        {
            // The engine's error code selects at most one validation-error OID; a code outside the
            // listed ones adds none. Code 84001 splits on whether the request supplied trust
            // anchors, so the same engine code reports one OID with anchors and a different one
            // without.
            m_objLogger.logDebug("Error code " + a_objScvpResponseVO.getErrorCode());
            String str_validationError = null;

            if("84017".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                    str_validationError = "1.3.6.1.5.5.7.19.2.1";
            else if("84021".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.10";
            else if("84022".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.9";
            else if("84007".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.11";
            else if("84009".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.5";
            else if("84004".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.1";
            else if("84003".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.2";
            else if("84001".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
            {
                // Check trust anchor is available in request VO
                if(a_objScvpRequestVO.getTrustAnchors() != null && a_objScvpRequestVO.getTrustAnchors().size() > 0)
                    str_validationError = "1.3.6.1.5.5.7.19.3.3";
                else
                str_validationError = "1.3.6.1.5.5.7.19.3.4";
            }

            // A null mapping is only logged; the reply then carries no validation error despite
            // its failed status.
            if(str_validationError != null)
                            obj_certReply.addValidationError(str_validationError);

            m_objLogger.logDebug("validation error : " + str_validationError);
        }

       m_objLogger.logDebug("Validation time : " +obj_certReply.getReplyValidationTime());
            m_objLogger.logDebug("ReplyCheckOID : " +obj_certReply.getReplyCheckOID());
            m_objLogger.logDebug("ReplyCheck : " +obj_certReply.getReplyCheckStatus());
            m_objLogger.logDebug("ReplyStatus : " +obj_certReply.getReplyStatus());

        return obj_certReply;
    }

	/**
	 * This method populates certificate validation certReply object from
	 * related parameters
	 * 
	 * @param a_objScvpResponseVO
	 * @param a_objScvpRequestVO
	 * @param a_iIndex index of the reply being built, the same as its target certificate's
	 * @return CertReply
	 * @throws Exception
	 */
	public CertReply populateCertReply(
			ASC_ScvpResponseVO a_objScvpResponseVO,
			ASC_ScvpRequestVO a_objScvpRequestVO, int a_iIndex) throws Exception {
		List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = a_objScvpResponseVO
				.getCertPathValidationDetail();
		CertReply obj_certReply = new CertReply();
		List<Hashtable> lstRevocationInfos = new ArrayList<Hashtable>();
		ASC_CertificateValidityVO obj_certificateValidityVO = null;
		// Revocation evidence is gathered from every path entry as in the DPD builder, but read
		// from each entry's OCSP or CRL validity object and kept only when that object and its
		// bytes exist. The first path entry is then kept for the next-update and status decisions
		// below.
		if ((obj_lstCertPathValidationDetail != null)
				&& (obj_lstCertPathValidationDetail.size() > 0)) {

			for (int k = 0; k < obj_lstCertPathValidationDetail.size(); k++) {
				ASC_CertificateValidityVO obj_certificateValidityVO4Rev = obj_lstCertPathValidationDetail
						.get(k);
				String strRvocationSource = obj_certificateValidityVO4Rev
						.getRevocationSource();
				m_objLogger.logDebug("Revocation source '" + strRvocationSource
						+ "' at index '" + k + "'");
				Hashtable obj_htRevocationInfos;

				if ("OCSP".equalsIgnoreCase(strRvocationSource)) {
					if ((obj_certificateValidityVO4Rev.getOcspValidity() != null)
							&& (obj_certificateValidityVO4Rev.getOcspValidity()
									.getOcspValue() != null)) {
						obj_htRevocationInfos = new Hashtable();
						obj_htRevocationInfos.put("ocsp",
								obj_certificateValidityVO4Rev.getOcspValidity()
										.getOcspValue());
						lstRevocationInfos.add(obj_htRevocationInfos);
						m_objLogger
								.logDebug("Revocation source bytes : "
										+ obj_certificateValidityVO4Rev
												.getOcspValidity()
												.getOcspValue());

					}
				} else if ("CRL".equalsIgnoreCase(strRvocationSource)) {
					if ((obj_certificateValidityVO4Rev.getCrlValidity() != null)
							&& (obj_certificateValidityVO4Rev.getCrlValidity()
									.getCRL() != null)) {
						obj_htRevocationInfos = new Hashtable();
						obj_htRevocationInfos.put("crl",
								obj_certificateValidityVO4Rev.getCrlValidity()
										.getCRL());
						lstRevocationInfos.add(obj_htRevocationInfos);
						m_objLogger
								.logDebug("Revocation source bytes : "
										+ obj_certificateValidityVO4Rev
												.getCrlValidity().getCRL());

					}
				} else {
					m_objLogger
							.logDebug("RevocationInfo not available at index : "
									+ k);
				}
			}
			obj_certReply.setRevocationInfos(lstRevocationInfos);
			obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);
		} else {
			m_objLogger.logDebug("RevocationInfo is not available");
		}

		// Next update is taken only from the first path entry's CRL validity; an OCSP next update
		// is not copied into the reply.
		if (obj_certificateValidityVO != null) {
			if ((obj_certificateValidityVO != null)
					&& (obj_certificateValidityVO.getCrlValidity() != null)) {
				obj_certReply.setNextUpdate(obj_certificateValidityVO
						.getCrlValidity().getNextUpdate());
				m_objLogger.logDebug("Next update : "
						+ obj_certReply.getNextUpdate());
			}
		}

		iaik.x509.X509Certificate[] X509TargetCert = a_objScvpRequestVO
				.getTargetCertificateChain();

		// The target certificate at the reply's own index becomes the reply certificate; a chain
		// shorter than the index leaves the reply without one.
		if (X509TargetCert != null) {
			if (X509TargetCert.length > a_iIndex) {

				ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(
						X509TargetCert[a_iIndex].getEncoded());
				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				obj_certReply
						.setCertificate((java.security.cert.X509Certificate) cf
								.generateCertificate(byteArrInpuStre));
				m_objLogger.logDebug("Set certificate ["
						+ obj_certReply.getCertificate().getSubjectDN()
								.getName() + "] in CertReply");
			}
		}

		// Success: reply status 0 and check status 0 under the status-checked path OID. Every
		// failure case below uses the same OID.
		if (a_objScvpResponseVO.getStatus()) {
			// If valid
			obj_certReply
					.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
			obj_certReply.setReplyCheckStatus(0);
			obj_certReply.setReplyStatus(0);
		} else {
			// If invalid

			if ((obj_lstCertPathValidationDetail != null)
					&& (obj_lstCertPathValidationDetail.size() > 0)) {
				// With path detail present, the first entry's certificate status decides: present
				// and neither valid nor indetermined gives reply 6 with check 1, present and
				// indetermined gives reply 7 with check 4, and absent or valid (the engine still
				// failed) gives reply 6 with check 1. Without path detail only check status 1 is
				// set.
				ASC_ResultVO obj_resultVOCertStatusOK = obj_certificateValidityVO
						.getCertStatusOK();
				if ((obj_resultVOCertStatusOK != null)
						&& !"urn:oasis:names:tc:dss:1.0:detail:valid"
								.equalsIgnoreCase(obj_resultVOCertStatusOK
										.getResultMajor())) {
					if (!"urn:oasis:names:tc:dss:1.0:detail:indetermined"
							.equalsIgnoreCase(obj_resultVOCertStatusOK
									.getResultMajor())) {
						obj_certReply.setReplyStatus(6);
						obj_certReply
								.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
						obj_certReply.setReplyCheckStatus(1);

					} else {
						obj_certReply.setReplyStatus(7);
						obj_certReply
								.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
						obj_certReply.setReplyCheckStatus(4);
					}

				} else {

					obj_certReply.setReplyStatus(6);
					obj_certReply
							.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
					obj_certReply.setReplyCheckStatus(1);
				}
			} else {
				obj_certReply
						.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
				obj_certReply.setReplyCheckStatus(1);
			}

			// A missing or empty trusted chain overrides any reply status chosen above with 5.
			// Example: revoked target with a built chain keeps 6; a chain that was never built
			// reports 5.
			if ((a_objScvpResponseVO.getTrustedCertificateChain() == null)
					|| (a_objScvpResponseVO.getTrustedCertificateChain().length <= 0)) {
				obj_certReply.setReplyStatus(5);
			}

		}
		// End if for collecting and setting reply status

		obj_certReply.setReplyValidationTime(a_objScvpResponseVO.getReplyValTime());

		List<String> obj_lstWantBacks = a_objScvpRequestVO.getWantBacks();
		if (obj_lstWantBacks != null) {
			if (obj_lstWantBacks.size() > 0) {
				for (String strWantBack : obj_lstWantBacks) {
					obj_certReply.addWantBack(strWantBack);
					m_objLogger.logDebug("wantback : " + strWantBack);
				}

			}
		}

		iaik.x509.X509Certificate[] obj_X509CertChain = a_objScvpResponseVO
				.getTrustedCertificateChain();
		if (obj_X509CertChain != null) {
			if (obj_X509CertChain.length > 0) {
				m_objLogger.logDebug("Trusted cert chain length : " + obj_X509CertChain.length);
				java.security.cert.X509Certificate javaCert;
				List<java.security.cert.X509Certificate> obj_lstTargetCertChain = new ArrayList<java.security.cert.X509Certificate>(obj_X509CertChain.length);
				for (int i = 0; i < obj_X509CertChain.length; i++) {
					CertificateFactory certfact = CertificateFactory.getInstance("X.509");
					javaCert = (java.security.cert.X509Certificate) certfact.generateCertificate(new ByteArrayInputStream(obj_X509CertChain[i].getEncoded()));
					m_objLogger.logDebug("Trusted cert chain [" + javaCert.getSubjectDN().getName() + "]");
					obj_lstTargetCertChain.add(javaCert);
				}

				obj_certReply.setTargetCertChain(obj_lstTargetCertChain);
			}
		}

		// Map the error code to a validation error for failed reply statuses
		if ((obj_certReply.getReplyStatus() == 3)
				|| (obj_certReply.getReplyStatus() == 5)
				|| (obj_certReply.getReplyStatus() == 6)
				|| (obj_certReply.getReplyStatus() == 7)
				|| (obj_certReply.getReplyStatus() == 8)) {

			// Same code-to-OID table as in populateCertReplyDPD; both tables need the same change
			// if the two layouts are to report the same validation errors.
			m_objLogger.logDebug("Error code " + a_objScvpResponseVO.getErrorCode());
			String str_validationError = null;
			if ("84017".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.2.1";
			} else if ("84021".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.10";
			} else if ("84022".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.9";
			} else if ("84007".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.11";
			} else if ("84009".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.5";
			} else if ("84004".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.1";
			} else if ("84003".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.2";
			} else if ("84001".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				if ((a_objScvpRequestVO.getTrustAnchors() != null)
						&& (a_objScvpRequestVO.getTrustAnchors().size() > 0)) {
					str_validationError = "1.3.6.1.5.5.7.19.3.3";
				} else {
					str_validationError = "1.3.6.1.5.5.7.19.3.4";
				}
			}
			if (str_validationError != null) {
				obj_certReply.addValidationError(str_validationError);
			}

			m_objLogger.logDebug("validation error : " + str_validationError);
		}

		m_objLogger.logDebug("Validation time : " + obj_certReply.getReplyValidationTime());
		m_objLogger.logDebug("ReplyCheckOID : " + obj_certReply.getReplyCheckOID());
		m_objLogger.logDebug("ReplyCheck : " + obj_certReply.getReplyCheckStatus());
		m_objLogger.logDebug("ReplyStatus : " + obj_certReply.getReplyStatus());

		return obj_certReply;
	}

	/**
	 * This method loads SCVP service response signing information
	 * 
	 * @return Hashtable containing signing cert and private key instances
	 * @throws Exception
	 */
	public Hashtable loadResponseSigningInfo() throws Exception {
		// The alias comes from the RESPONSE_SIGNING_CERT service setting; null, empty or NONE (any
		// case) means signing is not configured and raises an exception. Callers react
		// differently: createProtectedResponse logs it and continues with an empty table,
		// matchResponderName returns false, and checkSigningCertExist returns null.
		String str_responseSigningCertAlias = ASC_ScvpBootStrap
				.getScvpServiceSetting("RESPONSE_SIGNING_CERT");
		Hashtable obj_htRosponseSigningInfo = new Hashtable();
		if ((str_responseSigningCertAlias == null)
				|| (str_responseSigningCertAlias.equalsIgnoreCase(""))
				|| (str_responseSigningCertAlias.equalsIgnoreCase("NONE"))) {
			throw new Exception(
					"SCVP response signing certificate not configured");
		}
		// Hashtable rejects null values, so a key store lookup returning null throws
		// NullPointerException here rather than producing a partial table. A table that is
		// returned therefore holds both "Key" and "Certificates".
		obj_htRosponseSigningInfo.put("Key",
				ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias,
						0, null));
		obj_htRosponseSigningInfo.put("Certificates",
				ASC_KeyStoreManager.getCertificateChain(
						str_responseSigningCertAlias, 0));
		return obj_htRosponseSigningInfo;
	}

	/**
	 * This method creates response in protected format
	 * 
	 * @param bArrCvResponse
	 * @param a_strSignatureAlgo
	 * @return byte[] containing response CVResponse in protected format
	 * @throws Exception
	 */
	public byte[] createProtectedResponse(byte[] bArrCvResponse,
			String a_strSignatureAlgo) throws Exception {

		Hashtable obj_htResponseSigningInfo = new Hashtable();
		try {
			// A missing signing configuration is only logged here; with the empty table the key
			// and chain lookups below give null, so the method still fails further on with an
			// exception.
			obj_htResponseSigningInfo = loadResponseSigningInfo();
		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response."
							+ " SCVP response signing certificate not available",
					ex);
		}

		String str_sigAlgo = null;
		PrivateKey obj_privateKey = (PrivateKey) obj_htResponseSigningInfo
				.get("Key");
		iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo
				.get("Certificates");

		// We need to make sure that the certs are arranged according to their
		// hierarchy
		obj_respSigningCertChain = Util.arrangeCertificateChain(
				obj_respSigningCertChain, false);
		// The key's algorithm name is passed to getSignatueAlgorithm, which picks the ECDSA
		// variants only when this name equals ECDSA ignoring case.
		str_sigAlgo = obj_privateKey.getAlgorithm();

		// make and configure signeddata object for signing cv session response
		SignedData signed_data = new SignedData(bArrCvResponse,
				new ObjectID("1.2.840.113549.1.9.16.1.11"),
				1);

		// put signing cert chain in ContentInfo
		signed_data.setCertificates(obj_respSigningCertChain);

		// get issuer and serial number of signing certificate
		IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(
				obj_respSigningCertChain[0]);
		// Must run before the digest is chosen: for a recognised signature OID it also overwrites
		// m_hashAlgorithmId, which is the fallback digest below. Example: a
		// sha256WithRSAEncryption OID with an RSA key returns that signature algorithm and makes
		// SHA-256 the fallback; an unrecognised OID returns null and leaves the fallback as it
		// was.
		AlgorithmID obj_signatureAlgo = getSignatueAlgorithm(a_strSignatureAlgo, str_sigAlgo);
		String str_hashAlgorithm = ASC_ScvpBootStrap
				.getScvpServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");

		SignerInfo signer_info = null;
		m_objLogger.logDebug("Hash algorithm : " + str_hashAlgorithm);
		// With a recognised signature OID the SignerInfo names that signature algorithm
		// explicitly; otherwise it is built from digest and key only. In both branches the
		// RESPONSE_SIGNING_HASH_ALGORITHM setting is used when getHashAlgorithm resolves it;
		// otherwise m_hashAlgorithmId is used and its name replaces the setting, so the message
		// digest attribute below is computed with the same digest the SignerInfo names.
		if (obj_signatureAlgo != null) {
			m_objLogger.logInfo("SCVP response signing algorithm : "
					+ obj_signatureAlgo.getName());

			AlgorithmID obj_hashAlgoId = null;
			if ((str_hashAlgorithm != null)
					&& (str_hashAlgorithm.trim().length() > 0)) {
				obj_hashAlgoId = getHashAlgorithm(str_hashAlgorithm);
			}
			if (obj_hashAlgoId == null) {
				obj_hashAlgoId = m_hashAlgorithmId;
				str_hashAlgorithm = m_hashAlgorithmId.getName();
			}

			signer_info = new SignerInfo(issuer, obj_hashAlgoId,
					obj_signatureAlgo, obj_privateKey);
		} else {
			// construct SignerInfo object which represents information about
			// signer
			AlgorithmID obj_hashAlgoId = getHashAlgorithm(str_hashAlgorithm);
			if (obj_hashAlgoId == null) {
				obj_hashAlgoId = m_hashAlgorithmId;
				str_hashAlgorithm = m_hashAlgorithmId.getName();
			}
			signer_info = new SignerInfo(issuer, obj_hashAlgoId, obj_privateKey);
		}

		// SignerInfo contains authenticatedAttributes in which
		// some information about signed data is given, these
		// attributes have to be set here

		Attribute[] attributes = new Attribute[4];
		try {
			// Four signed attributes in fixed slots: content type with the same OID as the
			// encapsulated content, signing time, a signing certificate attribute built from the
			// arranged chain, and the message digest of the response bytes.
			CMSContentType contentType = new CMSContentType(new ObjectID(
					"1.2.840.113549.1.9.16.1.11"));
			attributes[0] = new Attribute(contentType);

			SigningTime signingTime = new SigningTime();
			attributes[1] = new Attribute(signingTime);

			SigningCertificate signingCertificate = Utils
					.makeSigningCertificate(obj_respSigningCertChain, null,
							true);
			attributes[2] = new Attribute(signingCertificate);

			// Calculate message digest attribute
			MessageDigest digest = MessageDigest.getInstance(str_hashAlgorithm);
			// str_hashAlgorithm names the digest the SignerInfo was built with, so the attribute
			// matches the signer's digest; a name MessageDigest cannot resolve throws
			// NoSuchAlgorithmException, which is logged and rethrown.
			byte[] bArrMessageDigest = digest.digest(bArrCvResponse);

			CMSMessageDigest obj_cmsMessageDigest = new CMSMessageDigest(
					bArrMessageDigest);
			attributes[3] = new Attribute(obj_cmsMessageDigest);

		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response", ex);
			throw ex;
		}

		// set authenticatedAttributes to SignerInfo object
		signer_info.setSignedAttributes(attributes);

		try {
			// A failure while adding the signer info is logged and rethrown, so callers see the
			// original exception.
			signed_data.addSignerInfo(signer_info);
			// add signerInfo to signedData
		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response", ex);
			throw ex;
		}
		// The result is the DER encoding of a ContentInfo around the SignedData, holding the
		// response bytes, the signing chain and one signer.
		ContentInfo obj_contentInfo = new ContentInfo(signed_data);
		return obj_contentInfo.getEncoded();
	}

	/**
	 * This method creates response in unprotected format
	 * 
	 * @param a_bArrCVResponse
	 * @return byte[] containing the encapsulated CVResponse
	 * @throws Exception
	 */
	public byte[] createUnprotectedResponse(byte[] a_bArrCVResponse)
			throws Exception {
		m_objLogger.logDebug("Generating SCVP resoponse");
		// The encoded response is parsed back into an ASN1Sequence so it can be embedded as an
		// object; input whose first object is not a sequence throws ClassCastException to the
		// caller.
		ASN1InputStream obj_inputStream = new ASN1InputStream(a_bArrCVResponse);
		ASN1Sequence obj_CVResponseSequence = (ASN1Sequence) obj_inputStream
				.readObject();
		obj_inputStream.close();
		// ContentInfo content is [0] EXPLICIT (as the client reads it with ContentInfo.getInstance)
		DERTaggedObject obj_derTaggedObject = new DERTaggedObject(true, 0,
				obj_CVResponseSequence);
		// The result is SEQUENCE { content type OID, [0] EXPLICIT response }, the outer shape of a
		// ContentInfo without any signature, using the same content type OID as the signed form.
		ASN1ObjectIdentifier obj_derObjectID = new ASN1ObjectIdentifier(
				"1.2.840.113549.1.9.16.1.11");
		ASN1EncodableVector obj_vEncapsulatedContentInfo = new ASN1EncodableVector();
		obj_vEncapsulatedContentInfo.add(obj_derObjectID);
		obj_vEncapsulatedContentInfo.add(obj_derTaggedObject);
		DERSequence obj_seqEncapsulatedContentInfo = new DERSequence(
				obj_vEncapsulatedContentInfo);
		return obj_seqEncapsulatedContentInfo.getEncoded();
	}

	/**
	 * This method matches SCVP Request ResponderNames with subjectDN of the
	 * SCVP Server signing certificate
	 * 
	 * @param a_htResponderName
	 * @return Boolean true if certificate matched else false
	 */
	public boolean matchResponderName(Hashtable a_htResponderName) {
		Hashtable obj_htResponseSigningInfo = new Hashtable();
		boolean bResult = false;
		try {
			// Compares each responder name from the request, case-insensitively as an exact
			// string, with the subject DN of the first certificate of the arranged signing chain;
			// the first match returns true. No DN normalisation is done, so "CN=A, O=B" does not
			// match "CN=A,O=B". No match, a null table or a missing signing configuration is
			// logged and gives false.
			obj_htResponseSigningInfo = loadResponseSigningInfo();
			iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");
			obj_respSigningCertChain = Util.arrangeCertificateChain(
					obj_respSigningCertChain, false);

			String strSubjectDN = obj_respSigningCertChain[0].getSubjectDN().getName();
			m_objLogger.logDebug("SCVP response signing certificate SubjectDN ["
							+ strSubjectDN + "]");
			Enumeration obj_enumMetaItemKey = a_htResponderName.keys();
			String str_responderName = null;
			while (obj_enumMetaItemKey.hasMoreElements()) {
				String str_respnderKey = (String) obj_enumMetaItemKey
						.nextElement();
				str_responderName = (String) a_htResponderName
						.get(str_respnderKey);

				m_objLogger.logInfo("Responder name in request : "
						+ str_responderName);
				if (str_responderName.equalsIgnoreCase(strSubjectDN)) {
					bResult = true;
					m_objLogger
							.logInfo("SCVP responder name matched with SCVP response signing certificate subjectDN ["
									+ str_responderName + "]");
					break;
				}
			}

			if (!bResult) {
				// The empty exception only routes the no-match case into the shared log message of
				// the catch block.
				throw new Exception();
			}
			return bResult;
		} catch (Exception ex) {
			m_objLogger
					.logException(
							"SCVP responder name does not match with the SCVP response signing certificate subjectDN",
							ex);
		}
		return bResult;
	}

	/**
	 * This method returns SCVP Server signing certificate
	 * 
	 * @return the signing certificate, or null if it is not configured
	 */
	public iaik.x509.X509Certificate checkSigningCertExist() {
		Hashtable obj_htResponseSigningInfo = new Hashtable();
		try {
			// Loads the same signing table as createProtectedResponse and returns the first
			// certificate of the arranged chain, which is the certificate that method names as
			// signer. Any failure, including an unconfigured alias, is logged and returns null, so
			// a non-null result means both key and chain loaded.
			obj_htResponseSigningInfo = loadResponseSigningInfo();
			if ((obj_htResponseSigningInfo != null)
					&& (obj_htResponseSigningInfo.size() > 0)) {
				PrivateKey obj_privateKey = (PrivateKey) obj_htResponseSigningInfo
						.get("Key");

				iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo
						.get("Certificates");

				// We need to make sure that the certs are arranged
				// according to their hierarchy
				obj_respSigningCertChain = Util.arrangeCertificateChain(
						obj_respSigningCertChain, false);

				if ((obj_privateKey != null)
						&& ((obj_respSigningCertChain != null) && (obj_respSigningCertChain != null))) {
					// Get an X509 Certificate object only
					m_objLogger
							.logDebug("SCVP response signing certificate subject name ["
									+ obj_respSigningCertChain[0]
											.getSubjectDN().getName() + "]");
					return obj_respSigningCertChain[0];
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			m_objLogger.logException(
					"SCVP response signing certificate not configured", ex);
		}
		return null;
	}

	/**
	 * The main method which will extract TransactionDetail from CertPathValidationDetailLst(objects array) 
	 * @param a_listScvpResponseVO the SCVP response VOs.
	 * @param a_objScvpRequestVO the SCVP request VO.
	 * @return the transaction log detail
	 */

	public byte[] getTransactionLogDetail(List<ASC_ScvpResponseVO> a_listScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO)
	{
		// The stream is returned even if building fails, so a failure before the transform yields
		// an empty array, never null.
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();
		try
		{
			m_objLogger.logDebug("Generating transaction detail");
			m_objLogger.logDebug("Number of certificates :  " + a_listScvpResponseVO.size());
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;

			docBuilder = factory.newDocumentBuilder();
			Document obj_document = docBuilder.newDocument();
			Element ele_ScvpTransactionsDetail  = obj_document.createElement("ScvpTransactionsDetail");
			List<String> lst_certChecks = a_objScvpRequestVO.getCertChecks();
			// This test is the negation of the one in getCVResponseBytes, so the log layout
			// matches the reply layout for the same request: DPD details when neither
			// path-validation check is requested, full details otherwise, and no details for an
			// absent or empty check list.
			if (lst_certChecks != null && lst_certChecks.size() > 0)
			{
				if (!lst_certChecks.contains(ASC_Constants.id_stc_build_status_checked_pkc_path) && !lst_certChecks.contains(ASC_Constants.id_stc_build_valid_pkc_path))
				{
					for(ASC_ScvpResponseVO obj_scvpResponseVO : a_listScvpResponseVO)
					{
						Element ele_ScvpTransactionDetail = getScvpTransactonDetailElementForDPD(obj_scvpResponseVO, a_objScvpRequestVO, obj_document);
						// The per-response builders return null when a response has nothing to
						// show; such responses are left out of the log without a placeholder.
						if (ele_ScvpTransactionDetail != null)
						{
							ele_ScvpTransactionsDetail.appendChild(ele_ScvpTransactionDetail);
						}
					}
				}
				else
				{
					for(ASC_ScvpResponseVO obj_scvpResponseVO : a_listScvpResponseVO)
					{
						Element ele_ScvpTransactionDetail = getScvpTransactonDetailElement(obj_scvpResponseVO, a_objScvpRequestVO, obj_document);
						if (ele_ScvpTransactionDetail != null)
						{
							ele_ScvpTransactionsDetail.appendChild(ele_ScvpTransactionDetail);
						}
					}
				}
			}
			else
			{
				m_objLogger.logDebug("Cert checks list is null");
			}
			
			// The root element is attached even with no children, so the output is at least an
			// empty ScvpTransactionsDetail document.
			obj_document.appendChild(ele_ScvpTransactionsDetail);
			
			
			// An identity Transformer with default output properties serialises the DOM into the
			// byte stream.
			TransformerFactory tranFactory = TransformerFactory.newInstance();
		        Transformer aTransformer = tranFactory.newTransformer();
		        Source src = new DOMSource(obj_document);
		        Result result = new StreamResult(obj_ByteArrayOutputStream);
		        aTransformer.transform(src, result);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to generate transaction log", ex);
		}
		return obj_ByteArrayOutputStream.toByteArray();
	}
	
	/**
	 * Builds the full-layout detail for one response: a summary of the target, an optional
	 * Initialisation block, one CertificateValidity per path entry, the overall status and a
	 * wrap-up result. With no path detail it falls back to the failed-build summary for the first
	 * untrusted certificate, and returns null when neither exists.
	 */
	private Element getScvpTransactonDetailElement(ASC_ScvpResponseVO a_objScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO, 
			Document obj_document) throws Exception
	{
		String strSubjectName = ""; 		//SUBJECT NAME
		String strValidFrom = ""; 			//VALID FROM
		String strValidTo = "";				//VALID TO
		String strSerialNumber = "";		//SERIAL NUMBER
		String strIssuerName = "";			//ISSUER NAME
		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		
		strTrustedCaFriendlyName = a_objScvpResponseVO.getCaFreindlyName();
		// The reset has to precede the CertificateValidity loop below, because
		// getBasicCertificateProcessing and getIssuerCertificateValidity may change the shared
		// status while the path is rendered.
		m_strCertValidationOverAllStatus = "NOT TRUSTED";
		Element ele_ScvpTransactionDetail = null;
		List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = a_objScvpResponseVO.getCertPathValidationDetail(); 
		if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0){
			ele_ScvpTransactionDetail  = obj_document.createElement("ScvpTransactionDetail");
			
			m_objLogger.logDebug("CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
			// The first path entry supplies the wrap-up status at the end; the summary data comes
			// from the trusted chain instead.
			ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);
			
			//STEP 1. CERTIFICATE PATH VALIDATION SUMMARY
			m_objLogger.logDebug("certificatePathValidationSummary");
			// The first certificate of the trusted chain is taken as the target. A null or empty
			// chain array leaves the target fields empty.
			iaik.x509.X509Certificate[] obj_trustedChain = a_objScvpResponseVO.getTrustedCertificateChain();
			iaik.x509.X509Certificate obj_X509Cert = (obj_trustedChain != null && obj_trustedChain.length > 0) ? obj_trustedChain[0] : null;
			if(obj_X509Cert != null)
			{
				strSubjectName = obj_X509Cert.getSubjectDN().getName();
				m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

				// A certificate with an empty subject DN is named by its first subject alternative
				// name; if that is absent too the name is null and SubjectName gets no text.
				if (strSubjectName == null || strSubjectName.isEmpty())
				{
					strSubjectName = getSubjectAltName(obj_X509Cert);
					m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
				}

				strValidFrom = obj_X509Cert.getNotBefore().toString();
				m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);
				
				strValidTo  = obj_X509Cert.getNotAfter().toString();
				m_objLogger.logDebug("Target certificate valid to : " + strValidTo);
				
				// Serial numbers are written as lowercase hexadecimal without prefix, so serial
				// 255 gives "ff".
				strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
				m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);
				
				strIssuerName = obj_X509Cert.getIssuerDN().getName();
				m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);
				
				String strIssuerCN = ASC_Util.getSubjectAttributeValue(strIssuerName, "CN");
				m_objLogger.logDebug("Target certificate isssuer common name " + strIssuerCN);
				
				// CA validation policy: when the profile lists CA subject DNs, the issuer DN is
				// normalised by removeExtraSpaces and compared case-insensitively with each entry,
				// giving LOCAL on a match and PEER otherwise. Example: issuer "CN = Test CA, O =
				// X" becomes "CN=Test CA,O=X" and matches a configured "cn=test ca,o=x". Without a
				// profile or list the CaValidationPolicy element is omitted.
				ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
				String[] str_arrCertificationAuthorityId = null;
	            if( obj_scvpProfileVO != null ){
	            	str_arrCertificationAuthorityId = obj_scvpProfileVO.getSubjectDN();
	            }

				if(str_arrCertificationAuthorityId != null && str_arrCertificationAuthorityId.length > 0)
				{
					strCaValidationPolicy = "PEER";
					for(int i=0; i< str_arrCertificationAuthorityId.length; i++)
					{
						if(str_arrCertificationAuthorityId[i].equalsIgnoreCase(removeExtraSpaces(strIssuerName)))
						{
							strCaValidationPolicy = "LOCAL";
							break;
						}
					}
					
					m_objLogger.logDebug("CaValidtaionPolicy = "+ strCaValidationPolicy);
				}
			}
			Element ele_CertificatePathValidationSummary 	= obj_document.createElement("CertificatePathValidationSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
			
			Element ele_SubjectName 						= obj_document.createElement("SubjectName");
			ele_SubjectName.setTextContent(strSubjectName);
			ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);
	
			Element ele_SerialNumber	 					= obj_document.createElement("SerialNumber");
			ele_SerialNumber.setTextContent(strSerialNumber);
			ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
			
			Element ele_ValidFrom				 			= obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
			
			Element ele_ValidTo							 	= obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
			
			Element ele_IssuerName						 = obj_document.createElement("IssuerName");
			ele_IssuerName.setTextContent(strIssuerName);
			ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
			
			// Friendly name and CA policy elements are written only when non-empty, so the
			// summary's element list varies between responses.
			if(strTrustedCaFriendlyName != null && !strTrustedCaFriendlyName.equals(""))
			{
				Element ele_TrustedCaFriendlyName			 = obj_document.createElement("CaFriendlyName");
				ele_TrustedCaFriendlyName.setTextContent(strTrustedCaFriendlyName);
				ele_CertificatePathValidationSummary.appendChild(ele_TrustedCaFriendlyName);
			}

			if(strCaValidationPolicy != null && !strCaValidationPolicy.equals(""))
			{
				Element ele_CaValidationPolicy			 = obj_document.createElement("CaValidationPolicy");
				ele_CaValidationPolicy.setTextContent(strCaValidationPolicy);
				ele_CertificatePathValidationSummary.appendChild(ele_CaValidationPolicy);
			}
			
			// The validation time is the one the client asked for, written with Date.toString, and
			// omitted when the request had none.
			if(a_objScvpRequestVO.getValidationTime() != null){
				Element ele_ValidationTime 					= obj_document.createElement("ValidationTime");
				m_objLogger.logDebug("validation time : " + a_objScvpRequestVO.getValidationTime().toString());
				ele_ValidationTime.setTextContent(a_objScvpRequestVO.getValidationTime().toString());
				ele_CertificatePathValidationSummary.appendChild(ele_ValidationTime);
			}
			
			//check for error code
			if(a_objScvpResponseVO.getErrorCode() != null && !a_objScvpResponseVO.getErrorCode().isEmpty())
			{
				Element ele_ErrorCode = obj_document.createElement("ErrorCode");
				ele_ErrorCode.setTextContent(a_objScvpResponseVO.getErrorCode());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorCode);
			}
			if(a_objScvpResponseVO.getErrorMessage() != null && !a_objScvpResponseVO.getErrorMessage().isEmpty())
			{
				Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
				ele_ErrorMessage.setTextContent(a_objScvpResponseVO.getErrorMessage());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorMessage);
			}
			
			// A max path length that is not a decimal integer throws NumberFormatException, which
			// leaves this method and makes getTransactionLogDetail return an empty log.
			int i_pathLegth = 0;
			if(a_objScvpResponseVO.getMaxPathLength() != null) {
				i_pathLegth = Integer.parseInt(a_objScvpResponseVO.getMaxPathLength());
			}
			
			//STEP 2. CERTIFICATE PATH VALIDITY DETAIL
			Element ele_CertificatePathValidityDetail 		= obj_document.createElement("CertificatePathValidityDetail");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidityDetail);
			
			//CERT VALIDITY INITIALIZATION
			if(a_objScvpResponseVO.getRequireExplicitPolicy() != null && a_objScvpResponseVO.getInhibitPolicyMapping() != null &&
					a_objScvpResponseVO.getInhibitAnyPolicy() != null)
			{
				// Reached only when the response carries all three policy values; the private
				// getInitialisationElement then writes them and the optional names and path length
				// verbatim.
				ele_CertificatePathValidityDetail.appendChild(getInitialisationElement(a_objScvpResponseVO, obj_document));
			}

			// Path entries that are null are skipped; the rest keep list order.
			for(int i = 0; i < obj_lstCertPathValidationDetail.size(); i++)
			{
				ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
				if(obj_certValidityVO != null)
				{
					//CERTIFICATE VALIDITY
					m_objLogger.logDebug("certificateValidity element - " +i);
					Element ele_CertificateValidity	= getCertValidityElement(obj_certValidityVO, a_objScvpRequestVO, obj_document);
					ele_CertificatePathValidityDetail.appendChild(ele_CertificateValidity);
				}
			}
			
			//OVERALL STATUS
			String strOverallStatus = m_strCertValidationOverAllStatus;
			// Engine success gives TRUSTED regardless of what the per-certificate builders
			// recorded. Otherwise the shared field's last value is used: NOT TRUSTED after the
			// reset, INDETERMINATE if the last certificate status that changed it was
			// indetermined.
			if(a_objScvpResponseVO.getStatus()) {
				strOverallStatus = "TRUSTED";
			}
			
			// Appended last, so OverallStatus follows the validation time and error elements
			// inside the summary.
			Element ele_OverallStatus						= obj_document.createElement("OverallStatus");
			ele_OverallStatus.setTextContent(strOverallStatus);
			ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
			
			m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
			
			// Wrap-up is SUCCESS for "true" in any case and FAILED for any other present value; a
			// null status writes no WrapUp element.
			if (obj_certificateValidityVO.getWrapupStatus() != null )
			{
				//WRAP UP RESULT
				String str_attrWrapUp = "FAILED";
				if ( "true".equalsIgnoreCase(obj_certificateValidityVO.getWrapupStatus()) )
				{
					str_attrWrapUp = "SUCCESS";
				}
				
				Element ele_WrapUp = obj_document.createElement("WrapUp");
				ele_WrapUp.setAttribute("result", str_attrWrapUp);
				ele_CertificatePathValidityDetail.appendChild(ele_WrapUp);
			}
			
		}else if (a_objScvpResponseVO.getUntrustedCertificateChain() != null && a_objScvpResponseVO.getUntrustedCertificateChain().length > 0){

			// Only the first untrusted certificate is reported, as the target whose path could not
			// be built.
			iaik.x509.X509Certificate[] obj_x509CertificateChain = a_objScvpResponseVO.getUntrustedCertificateChain();
			ele_ScvpTransactionDetail  =	getTrustBuildFailedElement(obj_document, obj_x509CertificateChain[0]);
		}
			
			  
		return ele_ScvpTransactionDetail;
	}
	
	/**
	 * Returns the text of the first general name in the subject alternative name extension,
	 * whatever kind of name it is, or null when the extension is absent or lists no names.
	 * Exceptions from reading the extension propagate to the caller.
	 */
	public String getSubjectAltName(iaik.x509.X509Certificate a_objX509Cert)
	throws Exception
	{
		String str_subAltName = null;
		V3Extension obj_v3Extension = a_objX509Cert.getExtension(SubjectAltName.oid);
		if (obj_v3Extension != null)
		{
			SubjectAltName obj_subAltName = (SubjectAltName) obj_v3Extension;
			if (obj_subAltName != null && obj_subAltName.getGeneralNames() != null && obj_subAltName.getGeneralNames().getNames() != null
					&& obj_subAltName.getGeneralNames().getNames().hasMoreElements())
			{
				GeneralName gn = (GeneralName) obj_subAltName.getGeneralNames().getNames().nextElement();
				str_subAltName = gn.getName().toString();
				
				m_objLogger.logDebug("Subject alternative name " + str_subAltName);
				
			}
		}
		return str_subAltName;
	}

	/**
	 * Normalises DN spacing for comparison: whitespace runs collapse to one space, then spaces
	 * after unescaped commas and around '=' are removed. Example: "CN = Test  CA ,  O=Foo\, Inc."
	 * becomes "CN = Test CA , O=Foo\, Inc.", then "CN = Test CA ,O=Foo\, Inc.", then "CN = Test
	 * CA,O=Foo\, Inc.", and finally "CN=Test CA,O=Foo\, Inc.".
	 */
	public String removeExtraSpaces(String a_strName)
	{
		String str_newName = "";
		// A null name throws NullPointerException from StringTokenizer.
		StringTokenizer obj_stringTokenizer = new StringTokenizer(a_strName);
		while (obj_stringTokenizer.hasMoreTokens())
		{
			str_newName = str_newName + obj_stringTokenizer.nextToken();
			str_newName = str_newName + " ";
		}
		str_newName = str_newName.trim();
		// The order keeps single spaces inside values, such as "Test CA", and the space after an
		// escaped comma, as in "O=Foo\, Inc.".
		str_newName = str_newName.replaceAll("(?<!\\\\), ", ",");
		str_newName = str_newName.replaceAll(" ,", ",");
		str_newName = str_newName.replaceAll(" =", "=");
		str_newName = str_newName.replaceAll("= ", "=");
		return str_newName;
	}

	/**
	 * Builds a summary-only detail for a certificate whose path could not be built, with
	 * OverallStatus fixed to NOT TRUSTED and the shared overall status left untouched. The
	 * certificate must be non-null, since the first log line reads its subject.
	 */
	private Element getTrustBuildFailedElement(Document obj_document, iaik.x509.X509Certificate a_objX509Cert) throws Exception 
	{
		String strSubjectName = ""; 		//SUBJECT NAME
		String strValidFrom = ""; 			//VALID FROM
		String strValidTo = "";				//VALID TO
		String strSerialNumber = "";		//SERIAL NUMBER
		String strIssuerName = "";			//ISSUER NAME
		
		m_objLogger.logDebug("Trust building failed for [" + a_objX509Cert.getSubjectDN().getName() + "]");
		Element ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
		
		//STEP 1. CERTIFICATE PATH VALIDATION SUMMARY
		m_objLogger.logDebug("certificatePathValidationSummary");
		iaik.x509.X509Certificate obj_X509Cert = a_objX509Cert;
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

			if (strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);
			
			strValidTo  = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Target certificate valid to : " + strValidTo);
			
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);
			
			strIssuerName = obj_X509Cert.getIssuerDN().getName();
			m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);
		}
		Element ele_CertificatePathValidationSummary 	= obj_document.createElement("CertificatePathValidationSummary");
		ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
		
		Element ele_SubjectName 						= obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);

		Element ele_SerialNumber	 					= obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
		
		Element ele_ValidFrom				 			= obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo							 	= obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
		
		Element ele_IssuerName						 	= obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);

		//OVERALL STATUS
		String strOverallStatus = "NOT TRUSTED";
		
		Element ele_OverallStatus							= obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent(strOverallStatus);
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
		
		m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
		return ele_ScvpTransactionDetail;
	}

	/**
	 * DPD counterpart of the failed-build summary: the same certificate fields, then RequestType
	 * DPD before a fixed NOT TRUSTED status. The certificate must be non-null for the same reason
	 * as in getTrustBuildFailedElement.
	 */
	private Element getTrustBuildFailedElementDPD (Document obj_document,iaik.x509.X509Certificate a_objX509Cert) throws Exception 
	{
		String strSubjectName ="";
		String strValidFrom ="";
		String strValidTo ="";		
		String strSerialNumber = "";
		String strIssuerName = "";
		
		m_objLogger.logDebug("Trust building failed for [" +a_objX509Cert.getSubjectDN().getName()+"]");
		Element ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
	
		m_objLogger.logDebug("certificatePathValidationSummary");
		iaik.x509.X509Certificate obj_X509Cert =  a_objX509Cert;
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Target certificate subject name : " +strSubjectName);
									
			if(strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				
				m_objLogger.logDebug("Subject alternative name: " +strSubjectName);
			}
		
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Target certificate valid from : " +strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Target certificate valid to : " +strValidTo);
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);  
			m_objLogger.logDebug("Target certificate serial number : " +strSerialNumber);
			strIssuerName = obj_X509Cert.getIssuerDN().getName();  
			m_objLogger.logDebug("Target certificate isssuer name : " +strIssuerName);
		}
												
		Element ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathValidationSummary");
		ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
						
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);
		
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
		
		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
		
		Element ele_ValidTo= obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
		
		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
					
		Element ele_RequestType = obj_document.createElement("RequestType");
		ele_RequestType.setTextContent("DPD");
		ele_CertificatePathValidationSummary.appendChild(ele_RequestType);
		
		Element ele_OverallStatus = obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent("NOT TRUSTED");
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
		m_objLogger.logDebug("OverAllStatus  NOT TRUSTED");
		
		return ele_ScvpTransactionDetail ;
	}
	/**
	 * Writes the initialisation values the engine reported on the response VO: a ValidPolicyTree
	 * placeholder, permitted and excluded names rebuilt by parseSubjectName, and explicit-policy,
	 * inhibit-any-policy, policy-mapping and path-length values as text, each only when present.
	 * Its result attribute is success in every case.
	 */
	private Element getInitialisationElement(ASC_ScvpResponseVO a_objScvpResponseVO,
			Document obj_document)  
	{
		m_objLogger.logDebug("Initialisation Element");
				
		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", "success");
		
		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);
		
		List<ASC_SubjectDnVO> lst_permittedSN = a_objScvpResponseVO.getPermittedSubjectNames();
		
		if(lst_permittedSN != null && lst_permittedSN.size() > 0)
		{
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (int i = 0; i < lst_permittedSN.size(); i++) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				// parseSubjectName keeps empty parts, unlike parseSubjectDnVO used for the
				// per-certificate name checks, so the same DN value can print differently in the
				// two places.
				ele_SubjectName.setTextContent(parseSubjectName(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);	
		}
		
		List<ASC_SubjectDnVO> lst_excludedSN = a_objScvpResponseVO.getExcludedSubjectNames();
		if(lst_excludedSN != null && lst_excludedSN.size() > 0)
		{
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (int i = 0; i < lst_excludedSN.size(); i++) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}
		
		if(a_objScvpResponseVO.getRequireExplicitPolicy() != null)
		{
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getRequireExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getInhibitAnyPolicy() != null)
		{
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getInhibitPolicyMapping() != null)
		{
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);
			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objScvpResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}
		
		if(a_objScvpResponseVO.getMaxPathLength() != null)
		{
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_objScvpResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}
		
		return ele_Initialisation;
	}

	/**
	 * Joins the non-null DN parts in fixed CN, OU, O, C, E order with commas and no spaces; the
	 * flag prevents a leading comma when earlier parts are missing. Example: CN null, O "X", C
	 * "US" gives "O=X,C=US". Empty strings are kept, so OU "" gives "OU=".
	 */
	private String parseSubjectName(ASC_SubjectDnVO a_SubjectDnVO)
	{
		String str_subjectN = new String();
		boolean isCommaInsertAlready = false;
		
		if(a_SubjectDnVO.getCN() != null)
		{
			str_subjectN += "CN=" + a_SubjectDnVO.getCN();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getOU() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "OU=" + a_SubjectDnVO.getOU();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getO() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "O=" + a_SubjectDnVO.getO();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getC() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "C=" + a_SubjectDnVO.getC();
			isCommaInsertAlready = true;
		}
		if(a_SubjectDnVO.getEmail() != null)
		{
			if(isCommaInsertAlready)
			{
				str_subjectN += ",";
			}
		
			str_subjectN += "E=" + a_SubjectDnVO.getEmail();
			isCommaInsertAlready = true;
		}
		
		return str_subjectN;
	}
	/**
	 * Computes initialisation values from the request and profile instead of from engine results.
	 * ValidPolicyTree is anyPolicy, or false when anyPolicy is inhibited. Explicit policy,
	 * inhibit-any-policy and policy mapping are each 0 when the request sets that flag and
	 * otherwise the given path length plus one; PathLength is path length plus one. Example:
	 * a_ipathLength 2 with only inhibitAnyPolicy set gives ExplicitPolicy 3, InhibitAnyPolicy 0,
	 * PolicyMappings 3, PathLength 3.
	 */
	public  Element getInitialisationElement(int a_ipathLength,ASC_ScvpRequestVO a_objScvpRequestVO,
			Document obj_document) throws Exception
	{
		m_objLogger.logDebug("Initialisation Element");
		
		String str_attrInitialisation ="success";
				
		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", str_attrInitialisation);
		
		String str_validPolicyTree = "anyPolicy";
				
		if(a_objScvpRequestVO.isInhibitAnyPolicy())
		{
			str_validPolicyTree = "false";
		}
		
		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		ele_ValidPolicyTree.setTextContent(str_validPolicyTree);
		ele_Initialisation.appendChild(ele_ValidPolicyTree);
	
		m_objLogger.logDebug("ValidPolicyTree : " +str_validPolicyTree);
		
		ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = null;
		ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
		List<String> obj_lstNames = null;
		
		// The profile's attribute map is read without a check, so a profile must exist for the
		// request's profile id.
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get("PERMITTED_SUBJECT_NAMES");
		
		if (obj_scvpProfileAttributeVO != null) 
		{
			// Names from the request replace the profile's names only if the profile allows it
			if("TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable())
					&& a_objScvpRequestVO.getValidationNames() != null && a_objScvpRequestVO.getValidationNames().size() > 0)
			{
				obj_lstNames = a_objScvpRequestVO.getValidationNames();
			}
			else if (obj_scvpProfileAttributeVO.getAttributeValue() != null && obj_scvpProfileAttributeVO.getAttributeValue().length() > 0)
			{
				// Fallback when the request does not override: the profile value split on colons,
				// so "CN=A:CN=B" yields two SubjectName elements. An attribute that is missing or
				// empty yields no PermittedSubjectNames element.
				String[] subjectNames = obj_scvpProfileAttributeVO.getAttributeValue().split(":");
			    obj_lstNames = Arrays.asList(subjectNames);
			}
		}
	
		if(obj_lstNames != null && obj_lstNames.size() > 0)
		{
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (String str_subName : obj_lstNames) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				m_objLogger.logDebug("Permitted SubjectName : " +str_subName);
				ele_SubjectName.setTextContent(str_subName);
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);	
		}
		else
		{
			m_objLogger.logDebug("Permitted SubjectName absent");
		}
		
		// Excluded names come only from the profile; request validation names never replace them.
		obj_lstNames = null;
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get("EXCLUDED_SUBJECT_NAMES");
		if(obj_scvpProfileAttributeVO != null)
		{
			if(obj_scvpProfileAttributeVO.getAttributeValue() != null && obj_scvpProfileAttributeVO.getAttributeValue().length() > 0)
			{
				obj_lstNames = Arrays.asList(obj_scvpProfileAttributeVO.getAttributeValue().split(":"));
			}
		}
		
		if(obj_lstNames != null && obj_lstNames.size() > 0)
		{
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (String str_subName : obj_lstNames) 
			{
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				m_objLogger.logDebug("Excluded SubjectName : " +str_subName);
				
				ele_SubjectName.setTextContent(str_subName);
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}
		else
		{
			m_objLogger.logDebug("Excluded SubjectName absent");
		}
		
		String str_InitialValue = "InitialValue";
		
		if(a_objScvpRequestVO.isRequireExplicitPolicy())
		{
			str_InitialValue = String.valueOf(0);
		}
		else
		{
			str_InitialValue = Integer.toString(a_ipathLength +1);
		}
	
		Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
		Element ele_InitialValue = obj_document.createElement("InitialValue");
		
		ele_InitialValue.setTextContent(str_InitialValue);
		ele_ExplicitPolicy.appendChild(ele_InitialValue);
		ele_Initialisation.appendChild(ele_ExplicitPolicy);
		
		m_objLogger.logDebug("ExplicitPolicy : " +str_InitialValue);
		
		String str_InhibitAnyPolicyInitialValue = "";
		
		if(a_objScvpRequestVO.isInhibitAnyPolicy())
		{
			str_InhibitAnyPolicyInitialValue = String.valueOf(0);
		}
		else
		{
			str_InhibitAnyPolicyInitialValue = Integer.toString(a_ipathLength +1);
		}
		
		Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
		Element ele_InhibitAnyPolicyInitialValue = obj_document.createElement("InitialValue");
				
		ele_InhibitAnyPolicyInitialValue.setTextContent(str_InhibitAnyPolicyInitialValue);
		ele_InhibitAnyPolicy.appendChild(ele_InhibitAnyPolicyInitialValue);
		ele_Initialisation.appendChild(ele_InhibitAnyPolicy);
		
		m_objLogger.logDebug("InhibitAnyPolicy : " +str_InhibitAnyPolicyInitialValue);
		
		String str_PolicyMappingInitialValue = "";
		
		if(a_objScvpRequestVO.isInhibitPolicyMapping())
		{
			str_PolicyMappingInitialValue = String.valueOf(0);
		}
		else
		{
			str_PolicyMappingInitialValue = Integer.toString(a_ipathLength +1);
		}
		
		Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
		Element ele_PolicyMappingInitialValue = obj_document.createElement("InitialValue");
				
		ele_PolicyMappingInitialValue.setTextContent(str_PolicyMappingInitialValue);
		ele_PolicyMappings.appendChild(ele_PolicyMappingInitialValue);
		ele_Initialisation.appendChild(ele_PolicyMappings);
		
		m_objLogger.logDebug("PolicyMappings : " +str_PolicyMappingInitialValue);
				
		String str_pathLength = Integer.toString(a_ipathLength +1);
		
		Element ele_PathLength = obj_document.createElement("PathLength");
		ele_PathLength.setTextContent(str_pathLength);
		ele_Initialisation.appendChild(ele_PathLength);
		
		m_objLogger.logDebug("PathLength : " +str_pathLength);
				
		return ele_Initialisation;
	}

	
	/**
	 * Builds one CertificateValidity element for a path entry. The result starts as SUCCESS when
	 * the certificate status is valid, or when no status exists and the certificate is a root or
	 * trusted CA, else FAILED. Child outcomes can then lower it: FAILED basic processing gives
	 * FAILED, unresolved gives unresolved, and FAILED preparation gives FAILED last; a SUCCESS
	 * child never raises it. Example: valid status, unresolved basic processing, failed
	 * preparation ends as FAILED.
	 */
	public Element getCertValidityElement(ASC_CertificateValidityVO obj_certificateValidityVO,
			ASC_ScvpRequestVO a_objScvpRequestVO,Document obj_document) throws Exception 
	{
		String strSubjectName = "";
		String strSerialNumber = "";
		
		iaik.x509.X509Certificate obj_X509Cert =  obj_certificateValidityVO.getCert();
		// Each path entry must carry a certificate; it is encoded here, ahead of the other fields,
		// for the base64 Certificate element.
		byte[] bArrayCert = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);
		
		if(obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogger.logDebug("Subject name : " +strSubjectName);
									
			if(strSubjectName == null || strSubjectName.isEmpty())
			{
				strSubjectName = getSubjectAltName(obj_X509Cert);
				
				m_objLogger.logDebug("Subject alternative name: " +strSubjectName);
			}
		
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("Serial number : " +strSerialNumber);
			
		}
												
		String strAttrCertificateValidity = "FAILED";	
	
		if(obj_certificateValidityVO.getCertStatusOK() != null)
		{
			m_objLogger.logDebug("getCertStatusOK() is not null");
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				m_objLogger.logDebug("getCertStatusOK() is ok");
				strAttrCertificateValidity = "SUCCESS";
			}
			else
			{
				m_objLogger.logDebug("getCertStatusOK() returns : " +obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
		}
		else
		{
			m_objLogger.logDebug("getCertStatusOK() is null");
			if(obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				m_objLogger.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}
		
		Element ele_CertificateValidity= obj_document.createElement("CertificateValidity");
		
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);
		
		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);
		
		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);
		
		// Basic processing is rendered only when the VO has a basic processing status, and its
		// result attribute is read back from the built element.
		if(obj_certificateValidityVO.getBasicCertificateProcessingStatus() != null)
		{
			Element ele_BasicCertificateProcessing = getBasicCertificateProcessing(obj_certificateValidityVO, obj_document);
			
			ele_CertificateValidity.appendChild(ele_BasicCertificateProcessing);
			
			if("FAILED".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result")))
			{
				strAttrCertificateValidity = "FAILED";
			}
			else if("unresolved".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result")))
			{
				strAttrCertificateValidity = "unresolved";				
			}
		}	
		
		// Preparation for the next certificate is rendered only when the VO has that status; its
		// FAILED result overrides whatever the status checks above gave.
		if(obj_certificateValidityVO.getPrepareForNextCertificateProcessed() != null)
		{
			Element ele_PreparationForNextCert = getPreparationForNextCertificate(obj_certificateValidityVO, obj_document);
			
			ele_CertificateValidity.appendChild(ele_PreparationForNextCert);
			
			if("FAILED".equalsIgnoreCase(ele_PreparationForNextCert.getAttribute("result")))
			{
				strAttrCertificateValidity = "FAILED";	
			}
		}	
		
		ele_CertificateValidity.setAttribute("result",strAttrCertificateValidity);		
		
		return ele_CertificateValidity;
	}

	
	/**
	 * Renders the basic checks for one certificate as children of BasicCertificateProcessing:
	 * expiry, signature, revocation with OCSP or CRL detail, subject/issuer chaining, permitted
	 * and excluded names, explicit policy and key usage checks, each only when the VO carries that
	 * result. The element's own result comes only from the basic processing status ("true" gives
	 * SUCCESS, "unresolved" gives unresolved, anything else FAILED), not from its children. It may
	 * also change the shared overall status.
	 */
	public Element getBasicCertificateProcessing(ASC_CertificateValidityVO obj_certificateValidityVO,
			Document obj_document) throws Exception
	{
		m_objLogger.logDebug("************** BasicCertificateProcessing *******************");
		String strValidFrom = "";
		String strValidTo = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		
		iaik.x509.X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		if(obj_X509Cert != null)
		{
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("Valid from : " + strValidFrom);

			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("Valid to : " + strValidTo);
			
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogger.logDebug("Signature algorithm : " + strSignatureAlgorithm);
			
			// Key length is computed by ASC_Util from the public key; the value is only shown
			// under the signature check.
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogger.logDebug("Key length : " + strKeyLength);
		}
		
		// Basic Certificate Processing
		String str_BasicCertificateProcessing = "FAILED";
	
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus())
				)
		{
			str_BasicCertificateProcessing = "SUCCESS";
		}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "unresolved";
		}
		
		Element ele_BasicCertificateProcessing = obj_document.createElement("BasicCertificateProcessing");
		
		ele_BasicCertificateProcessing.setAttribute("result",str_BasicCertificateProcessing);
		
		// CertificateExpiryCheck
		if (obj_certificateValidityVO.getValidityPeriodOK() != null)
		{
			m_objLogger.logDebug("getValidityPeriodOK() is = ok");
			
			// Expiry and signature checks share one mapping: the DSS valid URN gives SUCCESS, the
			// literal "unresolved" gives unresolved, and any other value FAILED.
			String strAttrExpiryCheck = "FAILED";
			
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "SUCCESS";
			}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "unresolved";
			}
			
			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
	
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			
			// Append CertificateExpiryCheck to BasicCertificateProcessing
			ele_BasicCertificateProcessing.appendChild(ele_CertificateExpiryCheck);
			
			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
			
		}
		else
		{
			m_objLogger.logDebug("getValidityPeriodOK() is null");
		}

		// CertificateSignatureCheck
		if(obj_certificateValidityVO.getSignatureOK() != null)
		{
			m_objLogger.logDebug("getSignatureOK() is ok");
			
			String strAttrCertSignatureCheck = "FAILED";
			
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "SUCCESS";
			}else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "unresolved";
			}
			
			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
	
			ele_CertificateSignatureCheck.setAttribute("result",strAttrCertSignatureCheck );
			
			// Append CertificateSignatureCheck to BasicCertificateProcessing
			ele_BasicCertificateProcessing.appendChild(ele_CertificateSignatureCheck);
				
			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
	
			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		}
		else
		{
			m_objLogger.logDebug("getSignatureOK() is null");
		}

		
		// RevocationCheck
		
		m_objLogger.logDebug("Revocation source : "+obj_certificateValidityVO.getRevocationSource());
		// The RevocationCheck element is attached in three cases only: an INDETERMINATE
		// certificate status, or after an OCSP or CRL block has been filled in. DOM appendChild
		// moves a node that is already attached, so a second append only moves it to the end and
		// it never appears twice.
		String strAttrRevocationCheck = "FAILED";
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		
		
	    
		// Certificate status text is produced only for certificates that are not roots or trusted
		// CAs. Valid gives GOOD with SUCCESS, invalid gives REVOKED with FAILED, indetermined
		// gives INDETERMINATE with FAILED; any other value keeps GOOD with FAILED and leaves the
		// shared status unchanged.
		if(obj_certificateValidityVO.getCertStatusOK() != null
			&& !obj_certificateValidityVO.isRootCaOrTrustedCA())
		{
			String strCertificateStatus = "GOOD";
			
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				strCertificateStatus = "GOOD";
				strAttrRevocationCheck = "SUCCESS";
			}
			else if("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				// The overall status is an instance field, so a value set here carries over into
				// later calls for the same response. It is only ever set to "NOT TRUSTED" or
				// "INDETERMINATE".
				m_strCertValidationOverAllStatus = "NOT TRUSTED";
				strCertificateStatus = "REVOKED";
				strAttrRevocationCheck = "FAILED";
			}
			else if("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
			{
				m_strCertValidationOverAllStatus = "INDETERMINATE";
				strCertificateStatus = "INDETERMINATE";
				strAttrRevocationCheck = "FAILED";
			}
			else
			{
				m_objLogger.logDebug("CertificateStatusCheck : "+obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
			
			m_objLogger.logDebug("OverAllStatus : "+m_strCertValidationOverAllStatus);
			
			Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
			ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
			ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
			m_objLogger.logDebug("CertificateStatusCheck : "+strCertificateStatus);
			m_objLogger.logDebug("RevocationCheck : "+strAttrRevocationCheck);
			if("INDETERMINATE".equalsIgnoreCase(strCertificateStatus))
			{
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			}
		}
		
		// This result is provisional: the OCSP and CRL branches below recompute it before
		// attaching the element.
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		
		// Source OCSP (any case) takes the OCSP branch; any other source, null included, goes to
		// the CRL branch, which writes nothing when there is no CRL validity data.
		if ("OCSP".equalsIgnoreCase(obj_certificateValidityVO.getRevocationSource()))
		{
			// OCSP
			if (obj_certificateValidityVO.getOcspValidity() != null)
			{
				// Once OCSP validity exists, producedAt, thisUpdate and the signature result are
				// read without checks and must be present; next update, the request bytes and the
				// requested serial number are optional.
				Element ele_OCSP = obj_document.createElement("OCSP");
	
				ele_RevocationCheck.appendChild(ele_OCSP);
		
				// ResponderID
				String strResponderID = obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
				m_objLogger.logDebug("ResponderID : "+strResponderID);
				Element ele_ResponderID = obj_document.createElement("ResponderID");
				ele_ResponderID.setTextContent(strResponderID);
				ele_OCSP.appendChild(ele_ResponderID);
				
				// ProducedAt
				String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
				Element ele_ProducedAt = obj_document.createElement("ProducedAt");
				m_objLogger.logDebug("ProducedAt : "+strProducedAt);
				ele_ProducedAt.setTextContent(strProducedAt);
				ele_OCSP.appendChild(ele_ProducedAt);
	
				// SingleResponse
				Element ele_SingleResponse = obj_document.createElement("SingleResponse");
				ele_OCSP.appendChild(ele_SingleResponse);
		
				// Certificate Serial Number
				String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
				if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber))
				{
					// The requested serial is held as a decimal string and rendered in hex, so
					// "4096" becomes "1000"; a non-decimal string throws NumberFormatException.
					BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
					
					m_objLogger.logDebug("CertificateSerialNumber : "+bigInt_certSerialNumber.toString(16));
					Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
					ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
					ele_SingleResponse.appendChild(ele_CertificateSerialNumber);

				}
				
				// ThisUpdate
				String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
				m_objLogger.logDebug("ThisUpdate : "+strThisUpdate);
				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_SingleResponse.appendChild(ele_ThisUpdate);
		
				// NextUpdate, optional in an OCSP response
				if (obj_certificateValidityVO.getOcspValidity().getNextUpdate() != null)
				{
					String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
					m_objLogger.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate = obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_SingleResponse.appendChild(ele_NextUpdate);
				}
		
				// HashAlgorithm
				String strHashAlgorithm = obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
				m_objLogger.logDebug("HashAlgorithm : "+strHashAlgorithm);
				Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
				ele_HashAlgorithm.setTextContent(strHashAlgorithm);
				ele_SingleResponse.appendChild(ele_HashAlgorithm);
		
				// IssuerNameHash
				String strIssuerNameHash = obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
				m_objLogger.logDebug("IssuerNameHash : "+strIssuerNameHash);
				Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
				ele_IssuerNameHash.setTextContent(strIssuerNameHash);
				ele_SingleResponse.appendChild(ele_IssuerNameHash);
		
				// IssuerKeyHash
				String strIssuerKeyHash = obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
				m_objLogger.logDebug("IssuerKeyHash : "+strIssuerKeyHash);
				Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
				ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
				ele_SingleResponse.appendChild(ele_IssuerKeyHash);
		
				// OCSP Request, if available
				if(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() != null) {
					byte[] bArrayOcspReq = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
					String strBase64OcspReq = new String(bArrayOcspReq);
					m_objLogger.logDebug("OCSP request Bytes : " + bArrayOcspReq);
					String strOcspRequest = strBase64OcspReq;
					Element ele_OcspRequest = obj_document.createElement("OcspRequest");
					ele_OcspRequest.setTextContent(strOcspRequest);
					ele_OCSP.appendChild(ele_OcspRequest);
				}
		
				// OCSP response
				byte[] bArrayOcspResp = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
				m_objLogger.logDebug("OCSP response Bytes : "+bArrayOcspResp);
				String strBase64OcspResp = new String(bArrayOcspResp);
				String strOcspResponse = strBase64OcspResp;
				Element ele_OcspResponse = obj_document.createElement("OcspResponse");
				ele_OcspResponse.setTextContent(strOcspResponse);
				ele_OCSP.appendChild(ele_OcspResponse);
		
				// OcspValidity
				String strAttrOcspValidity = "FAILED";
				Element ele_OcspValidity = obj_document.createElement("OcspValidity");
				ele_OCSP.appendChild(ele_OcspValidity);
				
				// Ocsp Response signature check
				String strAttrOcspResponseSignatureCheck = "FAILED";
				if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor()))
				{
					strAttrOcspResponseSignatureCheck = "SUCCESS";
				}
				Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
				ele_OcspResponseSignatureCheck.setAttribute("result",strAttrOcspResponseSignatureCheck );
				Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
				ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
				ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);
				Element ele_OcspResponderCertificateValidity = null;
				
				// The responder's own chain is rendered as a nested detail whose result is FAILED
				// if any responder certificate failed.
				if(obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity() != null)
				{
					String strRootEleName = "OcspResponderCertificateValidityDetail";
					ele_OcspResponderCertificateValidity = getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity(), obj_document);
					ele_OcspValidity.appendChild(ele_OcspResponderCertificateValidity);
				}
				// OCSP validity follows the response signature alone; the revocation check needs a
				// valid signature and a valid certificate status. A FAILED responder detail then
				// forces both to FAILED. Example: good signature, valid status, responder chain
				// with one failed certificate gives OcspValidity FAILED and RevocationCheck
				// FAILED.
				if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck))
				{
					strAttrOcspValidity = "SUCCESS";
				}
				
				if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck)
						&& "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck = "SUCCESS";
				}
				else
				{
					strAttrRevocationCheck = "FAILED";
				}
				
				// check if OCSP responder's certificate is valid
				if(ele_OcspResponderCertificateValidity != null)
				{
					if("FAILED".equalsIgnoreCase(ele_OcspResponderCertificateValidity.getAttribute("result")))
					{
						// mark OCSP validity and revocation check as failed in such case
						strAttrOcspValidity = "FAILED";
						strAttrRevocationCheck = "FAILED";
					}
				}
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
			}
		}
		else
		{
			// CRL validity is SUCCESS only when both expiry and signature checks are SUCCESS,
			// where a missing check result counts as FAILED and adds no element. The revocation
			// check additionally needs a valid certificate status, and a FAILED CRL issuer detail
			// forces both to FAILED.
			if (obj_certificateValidityVO.getCrlValidity() != null)
			{
				m_objLogger.logDebug("Checking CrlValidityVO");
				
				Element ele_CRL = obj_document.createElement("CRL");
				ele_RevocationCheck.appendChild(ele_CRL);
		
				// CRL Number
				if( obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null )
				{
					String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
					m_objLogger.logDebug("CRL Number : "+strCrlNumber);
					Element ele_CrlNumber = obj_document.createElement("CrlNumber");
					ele_CrlNumber.setTextContent(strCrlNumber);
					ele_CRL.appendChild(ele_CrlNumber);
				}
				
				// IssuerName
				if( obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null )
				{
					String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
					m_objLogger.logDebug("IssuerName : "+strIssuerName);
					Element ele_IssuerName = obj_document.createElement("IssuerName");
					ele_IssuerName.setTextContent(strIssuerName);
					ele_CRL.appendChild(ele_IssuerName);
				}
				
				// ThisUpdate
				if( obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null )
				{
					String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
					m_objLogger.logDebug("ThisUpdate : "+strThisUpdate);
					Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate);
					ele_CRL.appendChild(ele_ThisUpdate);
				}
		
				// NextUpdate
				if( obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null )
				{
					String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
					m_objLogger.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate = obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_CRL.appendChild(ele_NextUpdate);
				}
		
				Element ele_CrlValidity = obj_document.createElement("CrlValidity");
				String strAttrCrlValidity = "FAILED";
				ele_CRL.appendChild(ele_CrlValidity);
		
				//CrlExpiryCheck
				String strAttrCrlExpiryCheck = "FAILED";
				if( obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					{
						strAttrCrlExpiryCheck = "SUCCESS";	
					}
					Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
					ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
					ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
				}
		
				//CrlSignatureCheck
				String strAttrCrlSignatureCheck = "FAILED";
				if( obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					{
						strAttrCrlSignatureCheck = "SUCCESS";
					}
					
					Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
					ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
		 			
					Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
					ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
					m_objLogger.logDebug(" CRL Signature Algorithm : "+obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
				}
				
				//Certificate Validity Details
				String strRootEleName = "CrlIssuerCertificateValidityDetail";
				Element ele_crlIssuerValidity = null;
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null)
				{
					m_objLogger.logDebug("checking crl issuer validity ");
					ele_crlIssuerValidity  = getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity(), obj_document);
				}
				else
				{
					m_objLogger.logDebug("getCrlValidity().getCrlIssuerValidity() is null ");
				}
				// The issuer detail is appended after the expiry and signature checks, so it is
				// the last child of CrlValidity when present.
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity() != null)
				{
					ele_CrlValidity.appendChild(ele_crlIssuerValidity);
				}
				else
				{
					m_objLogger.logDebug("crlIssuerValidity is null");
				}
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck))
				{
					strAttrCrlValidity = "SUCCESS";
				}
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)
						&& "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) 
						&& "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck = "SUCCESS";
				}
				else
				{
					strAttrRevocationCheck = "FAILED";
				}
				// check if CRL Issuer's certificate is valid
				if(ele_crlIssuerValidity != null)
				{
					if("FAILED".equalsIgnoreCase(ele_crlIssuerValidity.getAttribute("result")))
					{
						// mark CRL validity and revocation check as failed in such case
						strAttrCrlValidity = "FAILED";
						strAttrRevocationCheck = "FAILED";
					}
				}
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
				
			}
			else
			{
				m_objLogger.logDebug("CrlValidityVO is null");
			}
		}

		
		// SubjectIssuerNameCheck
		if(obj_certificateValidityVO.isSubjectIssuerNameCheck() != null )
		{
			// Subject/issuer chaining is pass/fail only: "true" in any case gives SUCCESS,
			// anything else FAILED, with no unresolved state.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isSubjectIssuerNameCheck()))
			{
				String str_attrSubjectIssuerNameCheck = "SUCCESS";
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			}
			else
			{
				String str_attrSubjectIssuerNameCheck = "FAILED";
				
				Element ele_SubjectIssuerNameCheck = obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
			}
		}

		// PermittedNamesCheck
		if( obj_certificateValidityVO.isExistInPermittedSubjectNames() != null )
		{
			// Name checks map "true" to SUCCESS, "unresolved" to unresolved and anything else to
			// FAILED, but a self-signed certificate is reported SUCCESS regardless and gets a
			// SelfSignedCertificate marker. Example: "false" with isSelfSigned "TRUE" gives
			// SUCCESS.
			String str_attrPermittedNamesCheck = "";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck = "unresolved";
			}
			else
			{
				str_attrPermittedNamesCheck = "FAILED";
			}
	
			Element ele_PermittedNamesCheck = obj_document.createElement("PermittedNamesCheck");
			
			if(obj_certificateValidityVO.isSelfSigned() != null)
			{
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()))
				{
					str_attrPermittedNamesCheck = "SUCCESS";
					
					Element ele_SelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
					ele_PermittedNamesCheck.appendChild(ele_SelfSignedCertificate);
				}
			}
			
			//subject names
			List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = obj_certificateValidityVO.getPermittedSubjectNames();
			if( obj_lstPermittedSubjectNames != null && obj_lstPermittedSubjectNames.size() > 0 )
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstPermittedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					// parseSubjectDnVO drops null and empty parts, so each SubjectName text holds
					// only the parts that have values.
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_PermittedNamesCheck.appendChild(ele_SubjectNames);
			}
			
			ele_PermittedNamesCheck.setAttribute("result", str_attrPermittedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_PermittedNamesCheck);
		}

		// ExcludedNamesCheck
		if(obj_certificateValidityVO.isExistInExcludedSubjectNames() != null )
		{
			// Same mapping and self-signed override as the permitted names check, applied to the
			// excluded names result.
			String str_attrExcludedNamesCheck = "";

			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck = "unresolved";
			}
			else
			{
				str_attrExcludedNamesCheck = "FAILED";
			}
	
			Element ele_ExcludedNamesCheck = obj_document.createElement("ExcludedNamesCheck");
			
			if(obj_certificateValidityVO.isSelfSigned() != null)
			{
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()))
				{
					str_attrExcludedNamesCheck = "SUCCESS";
					
					Element ele_exSelfSignedCertificate = obj_document.createElement("SelfSignedCertificate");
					ele_ExcludedNamesCheck.appendChild(ele_exSelfSignedCertificate);
				}
			}
			
			
			//subject names
			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = obj_certificateValidityVO.getExcludedSubjectNames();
			
			if( obj_lstExcludedSubjectNames != null && obj_lstExcludedSubjectNames.size() > 0 )
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for (ASC_SubjectDnVO obj_SubjectDnVO : obj_lstExcludedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				ele_ExcludedNamesCheck.appendChild(ele_SubjectNames);
			}
			
			ele_ExcludedNamesCheck.setAttribute("result",str_attrExcludedNamesCheck );
			ele_BasicCertificateProcessing.appendChild(ele_ExcludedNamesCheck);
		}

		// ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull
		if(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull() != null )
		{
			// Pass/fail only: "true" in any case gives SUCCESS, anything else FAILED.
			String str_attrExplicitPolicyGreaterThan = "";

			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()))
			{
				str_attrExplicitPolicyGreaterThan = "SUCCESS";
			}
			else
			{
				str_attrExplicitPolicyGreaterThan = "FAILED";
			}
	
			Element ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = obj_document.createElement("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
			ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull.setAttribute("result", str_attrExplicitPolicyGreaterThan);
			ele_BasicCertificateProcessing.appendChild(ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull);
		}
		
		// KeyUsages Check
		if ( obj_certificateValidityVO.isContainRequiredKuExtensions() != null )
		{
			// A key usage result is written only when the VO also lists the required usages; a
			// result with an absent or empty list produces no element. The extended and specified
			// key usage checks below follow the same rule.
			String strKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult = "unresolved";
			}
			List<String> list_ku = obj_certificateValidityVO.getRequiredKuExtensions();
			
			if(list_ku!=null && list_ku.size() >0)
			{
				Element ele_KeyUsages = obj_document.createElement("KeyUsagesCheck");
				ele_KeyUsages.setAttribute("result", strKuResult);
				for( String strVal : list_ku)
				{
					Element ele_KeyUsage=obj_document.createElement("KeyUsage");
					ele_KeyUsage.setTextContent(strVal);
					ele_KeyUsages.appendChild(ele_KeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_KeyUsages);
			}
		}
		
		// Extended Key Usage Check
		if(obj_certificateValidityVO.isContainRequiredEkuExtension() != null)
		{
			String strExtKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult = "unresolved";
			}
			List<String> list_eku = obj_certificateValidityVO.getRequiredEkuExtensions();
			
			if(list_eku!= null && list_eku.size() >0)
			{
				Element ele_ExtededKeyUsages = obj_document.createElement("ExtendedKeyUsagesCheck");
				ele_ExtededKeyUsages.setAttribute("result", strExtKuResult);
				for( String strVal : list_eku)
				{
					Element ele_ExtendedKeyUsage=obj_document.createElement("ExtendedKeyUsage");
					ele_ExtendedKeyUsage.setTextContent(strVal);
					ele_ExtededKeyUsages.appendChild(ele_ExtendedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_ExtededKeyUsages);
			}
			else
			{
				m_objLogger.logDebug("EKU list is empty");
			}
		}
		else
		{
			m_objLogger.logDebug("EKU not available");
		}
		// Specified Key Usage Extensions
		
		if ( obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension() != null )
		{
			String strSpecKuResult = "FAILED";
			
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension()))
			{
				strSpecKuResult = "SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredSpecifiedKuExtension()))
			{
				strSpecKuResult = "unresolved";
			}
			
			List<String> list_eku = obj_certificateValidityVO.getRequiredSpecifiedkuExtensions();
			if(list_eku!=null && list_eku.size()>0)
			{
				Element ele_SpecifiedKeyUsages = obj_document.createElement("SpecifiedKeyUsagesCheck");
				ele_SpecifiedKeyUsages.setAttribute("result", strSpecKuResult);
				for( String strVal : list_eku)
				{
					Element ele_SpecifiedKeyUsage=obj_document.createElement("SpecifiedKeyUsage");
					ele_SpecifiedKeyUsage.setTextContent(strVal);
					ele_SpecifiedKeyUsages.appendChild(ele_SpecifiedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_SpecifiedKeyUsages);
			}
			else
			{
				m_objLogger.logDebug("Specified KU list is empty");
			}
		}
		else
		{
			m_objLogger.logDebug("Specified KU list is empty");
		}
		
		return ele_BasicCertificateProcessing;
	}
	

	/**
	 * Renders the checks that prepare the next certificate in the path. The element's result comes
	 * from the processed flag ("true" in any case gives SUCCESS), except that a failed any-policy
	 * test under a present policy mapping result forces it to FAILED. Each child check is added
	 * only when its VO value is present, and some only on success.
	 */
	public Element getPreparationForNextCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document)
        throws Exception
    {
        m_objLogger.logDebug("PreparationForNextCertificate");

        //PreparationForNextCertificate
        String str_attrPreparationForNextCertificate = "FAILED";

        if ("true".equalsIgnoreCase(obj_certificateValidityVO.getPrepareForNextCertificateProcessed()))
            str_attrPreparationForNextCertificate = "SUCCESS";

        Element ele_PreparationForNextCertificate = obj_document.createElement("PreparationForNextCertificate");
        ele_PreparationForNextCertificate.setAttribute("result", str_attrPreparationForNextCertificate);

        //PolicyMappingExtensionPresent
        // Check if Policy Mapping is present.
        String str_attrPolicyMappingExtensionPresent = "FAILED";

        // PolicyMappingExtensionPresent is attached only together with its any-policy child, so a
        // mapping result without any-policy data writes nothing. When the any-policy test fails,
        // both the mapping check and the whole preparation are marked FAILED even if the mapping
        // itself reported success.
        if (obj_certificateValidityVO.isPolicyMappingExtensionPresent() != null)
        {
            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isPolicyMappingExtensionPresent()))
            {
                str_attrPolicyMappingExtensionPresent = "SUCCESS";
            }

            Element ele_PolicyMappingExtensionPresent = obj_document.createElement("PolicyMappingExtensionPresent");
            ele_PolicyMappingExtensionPresent.setAttribute("result", str_attrPolicyMappingExtensionPresent);

            m_objLogger.logDebug("PolicyMappingExtensionPresent : " + str_attrPolicyMappingExtensionPresent);

            if (obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain() != null)
            {
                String str_attrAnyPolicyNotPresentSubjectIssuerDomain = "FAILED";

                if ("true".equalsIgnoreCase(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()))
                {
                    str_attrAnyPolicyNotPresentSubjectIssuerDomain = "SUCCESS";
                    Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
                    ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
                    m_objLogger.logDebug("AnyPolicyNotPresentSubjectIssuerDomain");
                }
                else //failed case
                {
                    //Policy mapping check and the overall preparation result fail as well
                    ele_PolicyMappingExtensionPresent.setAttribute("result", "FAILED");
                    ele_PreparationForNextCertificate.setAttribute("result", "FAILED");
                    Element ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
                    ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
                    ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
                    m_objLogger.logDebug("AnyPolicyNotPresentSubjectIssuerDomain : false");
                }

            }
        }

        //CaCertificate
        if (obj_certificateValidityVO.isCaCertificate() != null)
        {
            // CaCertificateCheck appears only for a CA certificate; a false value adds no element
            // rather than a FAILED one.
            String str_attrCaCertificateCheck = "FAILED";

            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCaCertificate()))
            {
                str_attrCaCertificateCheck = "SUCCESS";

                Element ele_CaCertificateCheck = obj_document.createElement("CaCertificateCheck");
                ele_CaCertificateCheck.setAttribute("result", str_attrCaCertificateCheck);

                ele_PreparationForNextCertificate.appendChild(ele_CaCertificateCheck);

                m_objLogger.logDebug("CaCertificateCheck : " + str_attrCaCertificateCheck);
            }
        }

        //MaxPathLengthValid check
        if (obj_certificateValidityVO.isMaxPathLengthValid() != null)
        {
            // Max path length and key-cert-sign checks are pass/fail elements written whenever the
            // VO has a value.
            String str_attrMaxPathLengthCheck = "FAILED";

            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isMaxPathLengthValid()))
                str_attrMaxPathLengthCheck = "SUCCESS";

            Element ele_MaxPathLengthCheck = obj_document.createElement("MaxPathLengthCheck");
            ele_MaxPathLengthCheck.setAttribute("result", str_attrMaxPathLengthCheck);

            ele_PreparationForNextCertificate.appendChild(ele_MaxPathLengthCheck);

            m_objLogger.logDebug("MaxPathLengthCheck : " + str_attrMaxPathLengthCheck);
        }

        //KeyCertSignSet Bit check
        if (obj_certificateValidityVO.isKeyCertSignBitExist() != null)
        {
            String str_attrKeyCertSignSet = "";

            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isKeyCertSignBitExist()))
            {
                str_attrKeyCertSignSet = "SUCCESS";
            }
            else
            {
                str_attrKeyCertSignSet = "FAILED";
            }

            Element ele_KeyCertSignSet = obj_document.createElement("KeyCertSignSet");
            ele_KeyCertSignSet.setAttribute("result", str_attrKeyCertSignSet);

            ele_PreparationForNextCertificate.appendChild(ele_KeyCertSignSet);

            m_objLogger.logDebug("KeyCertSignSet : " + str_attrKeyCertSignSet);
        }

        //CriticalAndNonCriticalExtensionsCheck
        String str_attrCriticalAndNonCriticalExtensionsCheck = "FAILED";

        // The extension check is attached only when at least one extension OID is listed; with
        // none, the result is only logged.
        if (obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck() != null)
        {
            if ("true".equalsIgnoreCase(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()))
            {
                str_attrCriticalAndNonCriticalExtensionsCheck = "SUCCESS";
            }

            Element ele_CriticalAndNonCriticalExtensionsCheck = obj_document.createElement("CriticalAndNonCriticalExtensionsCheck");
            ele_CriticalAndNonCriticalExtensionsCheck.setAttribute("result", str_attrCriticalAndNonCriticalExtensionsCheck);

            m_objLogger.logDebug("CriticalAndNonCriticalExtensionsCheck : " + str_attrCriticalAndNonCriticalExtensionsCheck);

            // OIDs of the critical and non-critical extensions
            List<String> obj_lstOIDs = obj_certificateValidityVO.getCriticalAndNonCriticalExtensions();

            if (null != obj_lstOIDs && obj_lstOIDs.size() > 0)
            {
                for (String str_val : obj_lstOIDs)
                {
                    Element ele_ExtensionOID = obj_document.createElement("ExtensionOID");
                    ele_ExtensionOID.setTextContent(str_val);

                    ele_CriticalAndNonCriticalExtensionsCheck.appendChild(ele_ExtensionOID);
                }
                ele_PreparationForNextCertificate.appendChild(ele_CriticalAndNonCriticalExtensionsCheck);
            }
            else
            {
                m_objLogger.logDebug("Extensions are not available");
            }
        }

        return ele_PreparationForNextCertificate;
    }

	/**
	 * Wraps the validity of each certificate in a CRL issuer or OCSP responder chain; any root
	 * name other than OcspResponderCertificateValidityDetail gives CrlIssuerCertificateValidity
	 * children. Example: results SUCCESS, FAILED, SUCCESS give a FAILED wrapper holding all three
	 * children in list order. A null list throws NullPointerException from the loop.
	 */
	public Element getIssuerCertificateValidityDetail(String strRootEleName, List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO, Document obj_document)
        throws Exception
    {
        m_objLogger.logDebug("CrlIssuer/OcspResponder certificate validity");

        Element ele_IssuerCertificateValidityDetail = obj_document.createElement(strRootEleName);
        // The wrapper reports SUCCESS unless a child validity element reports FAILED.
        ele_IssuerCertificateValidityDetail.setAttribute("result", "SUCCESS");

        String str_element = "";

        if ("OcspResponderCertificateValidityDetail".equalsIgnoreCase(strRootEleName))
        {
            str_element = "OcspResponderCertificateValidity";
        }
        else
        {
            str_element = "CrlIssuerCertificateValidity";
        }

        for (ASC_CertificateValidityVO obj_certificateValidityVO : obj_lstCertificateValidityVO)
        {
            Element ele_child = getIssuerCertificateValidity(str_element, obj_certificateValidityVO, obj_document);
            if ("FAILED".equalsIgnoreCase(ele_child.getAttribute("result")))
                ele_IssuerCertificateValidityDetail.setAttribute("result", "FAILED");
            ele_IssuerCertificateValidityDetail.appendChild(ele_child);
        }

        return ele_IssuerCertificateValidityDetail;
    }

	
	/**
	 * This method returns the Issuer Certificate's status in the XML Object
	 * 
	 * @param a_strRootEleName
	 *            String : name of the root element to create
	 * @param a_objCertificateValidityVO
	 *            ASC_CertificateValidityVO : the certificate and its
	 *            validation results
	 * @param a_objDocument
	 *            Document : used to create the elements
	 * @return the newly created element
	 * @throws Exception
	 *             if the certificate cannot be encoded or its details cannot
	 *             be read
	 */
	public Element getIssuerCertificateValidity(String a_strRootEleName,
			ASC_CertificateValidityVO a_objCertificateValidityVO,
			Document a_objDocument) throws Exception {

		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		iaik.x509.X509Certificate obj_X509Cert = a_objCertificateValidityVO.getCert();

		// The issuer certificate must be present; it is encoded here for the base64 Certificate
		// element before any other field is read.
		byte[] bArrayCert = Util.Base64Encode(obj_X509Cert.getEncoded());
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();

			m_objLogger.logDebug("SubjectName : " + strSubjectName);

			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogger.logDebug("Subject alternative name: "
						+ strSubjectName);

			}
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogger.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogger.logDebug("ValidTo : " + strValidTo);
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogger.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogger.logDebug("SignatureAlgorithm : "
					+ strSignatureAlgorithm);
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogger.logDebug("KeyLength : " + strKeyLength);
		}

		/*
		 * Compute the "result" attribute of the certificate validity element
		 */
		String strAttrCertificateValidity = "FAILED";
		if (a_objCertificateValidityVO.getCertStatusOK() != null) {
			m_objLogger.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO
							.getCertStatusOK().getResultMajor())) {
				m_objLogger.logDebug("getCertStatusOK() is ok");

				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogger
						.logDebug("getCertStatusOK() returns : "
								+ a_objCertificateValidityVO.getCertStatusOK()
										.getResultMajor());
			}
		} else {
			m_objLogger.logDebug("getCertStatusOK() is null");
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogger.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";

			}
		}

		/*
		 * Certificate Element
		 */
		Element ele_CertificateValidity = a_objDocument
				.createElement(a_strRootEleName);

		ele_CertificateValidity.setAttribute("result",
				strAttrCertificateValidity);
		Element ele_SubjectName = a_objDocument.createElement("SubjectName");

		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);
		Element ele_SerialNumber = a_objDocument.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);
		Element ele_Certificate = a_objDocument.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		String strAttrExpiryCheck = "FAILED";

		/*
		 * Certificate Expiry Check Validity
		 */
		if (a_objCertificateValidityVO.getValidityPeriodOK() != null
				&& a_objCertificateValidityVO.getValidityPeriodOK()
						.getResultMajor() != null) {
			// Unlike the target certificate builder, expiry here is only SUCCESS or FAILED;
			// "unresolved" counts as FAILED.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO
							.getValidityPeriodOK().getResultMajor())) {
				strAttrExpiryCheck = "SUCCESS";

			}
			Element ele_CertificateExpiryCheck = a_objDocument
					.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result",
					strAttrExpiryCheck);

			ele_CertificateValidity.appendChild(ele_CertificateExpiryCheck);
			Element ele_ValidFrom = a_objDocument.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);
			Element ele_ValidTo = a_objDocument.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}

		/*
		 * Certificate Signature Check Validity
		 */
		if (a_objCertificateValidityVO.getSignatureOK() != null) {

			m_objLogger.logDebug("getSignatureOK() is ok");

			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(a_objCertificateValidityVO.getSignatureOK()
							.getResultMajor())) {
				strAttrCertSignatureCheck = "SUCCESS";

			}
			Element ele_CertificateSignatureCheck = a_objDocument
					.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result",
					strAttrCertSignatureCheck);

			ele_CertificateValidity.appendChild(ele_CertificateSignatureCheck);
			Element ele_SignatureAlgorithm = a_objDocument
					.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
			Element ele_KeyLength = a_objDocument.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		} else {
			m_objLogger.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";

		Element ele_RevocationCheck = a_objDocument
				.createElement("RevocationCheck");

		/*
		 * CRL Validity
		 */
		if (a_objCertificateValidityVO.getCrlValidity() != null) {
			// CRL and OCSP data may both be rendered for one issuer certificate, CRL first. The
			// CRL's own validity is SUCCESS only when its signature and expiry checks both are,
			// and it does not feed the revocation result below.
			Element ele_CRL = a_objDocument.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (a_objCertificateValidityVO.getCrlValidity().getCrlNumber() != null) {
				String strCrlNumber = a_objCertificateValidityVO
						.getCrlValidity().getCrlNumber();
				m_objLogger.logDebug("CRL Number : " + strCrlNumber);
				Element ele_CrlNumber = a_objDocument
						.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getCrlIssuer() != null) {
				String strIssuerName = a_objCertificateValidityVO
						.getCrlValidity().getCrlIssuer();
				m_objLogger.logDebug("IssuerName : " + strIssuerName);
				Element ele_IssuerName = a_objDocument
						.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getThisUpdate() != null) {
				String strThisUpdate = a_objCertificateValidityVO
						.getCrlValidity().getThisUpdate().toString();
				m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
				Element ele_ThisUpdate = a_objDocument
						.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}
			if (a_objCertificateValidityVO.getCrlValidity().getNextUpdate() != null) {
				String strNextUpdate = a_objCertificateValidityVO
						.getCrlValidity().getNextUpdate().toString();
				m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
				Element ele_NextUpdate = a_objDocument
						.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = a_objDocument
					.createElement("CrlValidity");
			String strAttrCrlValidity = "FAILED";

			String strAttrCrlSignatureCheck = "FAILED";

			if (a_objCertificateValidityVO.getCrlValidity().getCrlSignatureOK() != null
					&& a_objCertificateValidityVO.getCrlValidity()
							.getCrlSignatureOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCrlValidity().getCrlSignatureOK()
								.getResultMajor())) {
					strAttrCrlSignatureCheck = "SUCCESS";

				}
				Element ele_CrlSignatureCheck = a_objDocument
						.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result",
						strAttrCrlSignatureCheck);

				Element ele_CrlSignatureAlgorithm = a_objDocument
						.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm
						.setTextContent(a_objCertificateValidityVO
								.getCrlValidity().getCrlSignatureAlgorithm());

				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);

				m_objLogger
						.logDebug("CRL Signature Algorithm : "
								+ a_objCertificateValidityVO.getCrlValidity()
										.getCrlSignatureAlgorithm());
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);

			}

			String strAttrCrlExpiryCheck = "FAILED";

			if (a_objCertificateValidityVO.getCrlValidity().getCrlValidityOK() != null
					&& a_objCertificateValidityVO.getCrlValidity()
							.getCrlValidityOK().getResultMajor() != null) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCrlValidity().getCrlValidityOK()
								.getResultMajor())) {
					strAttrCrlExpiryCheck = "SUCCESS";

				}
				
				Element ele_CrlExpiryCheck = a_objDocument
						.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result",
						strAttrCrlExpiryCheck);

				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}

			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)
					&& "SUCCESS"
							.equalsIgnoreCase(strAttrCrlSignatureCheck)) {
				strAttrCrlValidity = "SUCCESS";

			}
			
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);

			ele_CRL.appendChild(ele_CrlValidity);

		} else {
			m_objLogger.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}
		
		/*
		 * OCSP Validity
		 */
		if (a_objCertificateValidityVO.getOcspValidity() != null) {
			Element ele_OCSP = a_objDocument.createElement("OCSP");
			ele_RevocationCheck.appendChild(ele_OCSP);

			String strResponderID = a_objCertificateValidityVO.getOcspValidity()
					.getOcspResponderID();
			m_objLogger.logDebug("ResponderID : " + strResponderID);
			Element ele_ResponderID = a_objDocument
					.createElement("ResponderID");
			ele_ResponderID.setTextContent(strResponderID);
			ele_OCSP.appendChild(ele_ResponderID);
			// Once OCSP validity is present, getOcspProducedAt(), getThisUpdate() and
			// getSignatureOK() must return non-null values. Otherwise these calls throw a
			// NullPointerException out of the method.
			String strProducedAt = a_objCertificateValidityVO.getOcspValidity()
					.getOcspProducedAt().toString();			
			Element ele_ProducedAt = a_objDocument
					.createElement("ProducedAt");
			m_objLogger.logDebug("ProducedAt : " + strProducedAt);
			ele_ProducedAt.setTextContent(strProducedAt);
			ele_OCSP.appendChild(ele_ProducedAt);

			Element ele_SingleResponse = a_objDocument
					.createElement("SingleResponse");
			ele_OCSP.appendChild(ele_SingleResponse);
			String strCertificateSerialNumber = a_objCertificateValidityVO
					.getOcspValidity().getReqCertSerialNumber();
			if (strCertificateSerialNumber != null
					&& !""
							.equals(strCertificateSerialNumber)) {
				BigInteger bigInt_certSerialNumber = new BigInteger(
						strCertificateSerialNumber);
				m_objLogger.logDebug("CertificateSerialNumber : "
						+ bigInt_certSerialNumber.toString(16));

				Element ele_CertificateSerialNumber = a_objDocument
						.createElement("CertificateSerialNumber");
				ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));

				ele_SingleResponse.appendChild(ele_CertificateSerialNumber);

			}
			String strThisUpdate = a_objCertificateValidityVO.getOcspValidity()
					.getThisUpdate().toString();
			m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
			Element ele_ThisUpdate = a_objDocument.createElement("ThisUpdate");
			ele_ThisUpdate.setTextContent(strThisUpdate);
			ele_SingleResponse.appendChild(ele_ThisUpdate);
			if (a_objCertificateValidityVO.getOcspValidity().getNextUpdate() != null) {
				String strNextUpdate = a_objCertificateValidityVO.getOcspValidity()
						.getNextUpdate().toString();
				m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
				Element ele_NextUpdate = a_objDocument.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_SingleResponse.appendChild(ele_NextUpdate);
			}

			String strHashAlgorithm = a_objCertificateValidityVO.getOcspValidity()
					.getHashAlgorithm();
			m_objLogger.logDebug("HashAlgorithm : " + strHashAlgorithm);
			Element ele_HashAlgorithm = a_objDocument.createElement("HashAlgorithm");
			ele_HashAlgorithm.setTextContent(strHashAlgorithm);
			ele_SingleResponse.appendChild(ele_HashAlgorithm);

			String strIssuerNameHash = a_objCertificateValidityVO.getOcspValidity()
					.getIssuerNameHash();
			m_objLogger.logDebug("IssuerNameHash : " + strIssuerNameHash);
			Element ele_IssuerNameHash = a_objDocument.createElement("IssuerNameHash");
			ele_IssuerNameHash.setTextContent(strIssuerNameHash);
			ele_SingleResponse.appendChild(ele_IssuerNameHash);
			
			String strIssuerKeyHash = a_objCertificateValidityVO.getOcspValidity()
					.getIssuerKeyHash();
			m_objLogger.logDebug("IssuerKeyHash : " + strIssuerKeyHash);
			Element ele_IssuerKeyHash = a_objDocument.createElement("IssuerKeyHash");
			ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
			ele_SingleResponse.appendChild(ele_IssuerKeyHash);

			/*
			 * Request Element
			 */
			if (a_objCertificateValidityVO.getOcspValidity()
					.getOcspRequestValue() != null) {
				byte[] bArrayOcspReq = Util.Base64Encode(a_objCertificateValidityVO
						.getOcspValidity().getOcspRequestValue());
				String strBase64OcspReq = new String(bArrayOcspReq);
				m_objLogger.logDebug("OCSP request Bytes : "
						+ bArrayOcspReq);
				String strOcspRequest = strBase64OcspReq;

				Element ele_OcspRequest = a_objDocument
						.createElement("OcspRequest");
				ele_OcspRequest.setTextContent(strOcspRequest);
				ele_OCSP.appendChild(ele_OcspRequest);
			}
			/*
			 * Response Element
			 */
			{
				// OcspValidity here follows the response signature only; no responder certificate
				// detail is nested at this level.
				byte[] bArrayOcspResp = Util.Base64Encode(a_objCertificateValidityVO
						.getOcspValidity().getOcspValue());
				m_objLogger.logDebug("OCSP response bytes : " + bArrayOcspResp);
				String strBase64OcspResp = new String(bArrayOcspResp);
				String strOcspResponse = strBase64OcspResp;

				Element ele_OcspResponse = a_objDocument.createElement("OcspResponse");
				ele_OcspResponse.setTextContent(strOcspResponse);
				ele_OCSP.appendChild(ele_OcspResponse);

				
				 String strAttrOcspValidity = "FAILED"; Element
				  ele_OcspValidity = a_objDocument.createElement("OcspValidity");
				  ele_OCSP.appendChild(ele_OcspValidity);
				
				String strAttrOcspResponseSignatureCheck="FAILED";
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(a_objCertificateValidityVO
						.getOcspValidity().getSignatureOK().getResultMajor())) 
				{
					strAttrOcspResponseSignatureCheck="SUCCESS";
					strAttrOcspValidity = "SUCCESS";
				}
				Element ele_OcspResponseSignatureCheck=a_objDocument.createElement("OcspResponseSignatureCheck");
				ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);
				
				Element ele_OcspResponseSignatureAlgorithm=a_objDocument.createElement("SignatureAlgorithm");
				ele_OcspResponseSignatureAlgorithm.setTextContent(a_objCertificateValidityVO.getOcspValidity().getSignatureAlgorithm());
				ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
			
				ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);

					ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
				}
		} else {
			m_objLogger
					.logDebug("obj_certificateValidityVO.getOcspValidity() is null");
		}

		/*
		 * Certificate Status Check Validity
		 */
		String strCertificateStatus = "REVOKED";
		// RevocationCheck is attached only for a certificate that has a status and is not a root
		// or trusted CA; otherwise the CRL and OCSP detail built above is not attached. A status
		// other than the three URNs keeps the text REVOKED. Invalid and indetermined statuses also
		// set the shared overall status, as in getBasicCertificateProcessing.
		if (a_objCertificateValidityVO.getCertStatusOK() != null) {
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA() == false) {
				ele_CertificateValidity.appendChild(ele_RevocationCheck);
				if ("urn:oasis:names:tc:dss:1.0:detail:valid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "GOOD";

				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";

				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined"
						.equalsIgnoreCase(a_objCertificateValidityVO
								.getCertStatusOK().getResultMajor())) {

					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";


				}
				m_objLogger.logDebug("OverAllStatus :"+ m_strCertValidationOverAllStatus);
			

				Element ele_CertificateStatusCheck = a_objDocument
						.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogger.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogger
					.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

		// A root or trusted CA passes revocation without a GOOD status, for example when it has no
		// status at all; every other certificate passes only with GOOD.
		if ("GOOD".equalsIgnoreCase(strCertificateStatus)) {
			strAttrRevocationCheck = "SUCCESS";
		} else {
			strAttrRevocationCheck = "FAILED";
			if (a_objCertificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogger.logDebug("Root or trusted CA");
				
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogger.logDebug("RevocationCheck : " + strAttrRevocationCheck);

		// The element's final result depends only on expiry and revocation: both SUCCESS give
		// SUCCESS, otherwise FAILED, replacing the result set when the element was created. A
		// missing expiry result counts as FAILED, so a certificate without validity period data
		// reports FAILED.
		String strAttrCrlIssuerValidity = "FAILED";

		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)
				&& "SUCCESS"
						.equalsIgnoreCase(strAttrRevocationCheck)) {

			strAttrCrlIssuerValidity = "SUCCESS";
		} else {
			strAttrCrlIssuerValidity = "FAILED";
		}
		ele_CertificateValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CertificateValidity;

	}

	/**
	 * Looks an OID up among fixed digest and RSA signature algorithm IDs and returns IAIK's name
	 * for it; no match, null included, returns "", which constructCVRequestVO turns into its SHA1
	 * fallback.
	 */
	public String getAlgorithmNameAgainstOID(String a_algorithmOID) {
		String str_algName = "";

		if (AlgorithmID.sha1.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha1.getAlgorithm().getName();
		else if (AlgorithmID.sha224.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha224.getAlgorithm().getName();
		else if (AlgorithmID.sha256.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha256.getAlgorithm().getName();
		else if (AlgorithmID.sha384.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha384.getAlgorithm().getName();
		else if (AlgorithmID.sha512.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha512.getAlgorithm().getName();
		else if (AlgorithmID.ripeMd128.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.ripeMd128.getAlgorithm().getName();
		else if (AlgorithmID.ripeMd160.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.ripeMd160.getAlgorithm().getName();
		else if (AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getName();
		else if (AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getID().equals(a_algorithmOID))
			str_algName = AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getName();
		return str_algName;
	}

	/**
	 * Maps an RSA signature OID to the AlgorithmID to sign with and, as a side effect, sets
	 * m_hashAlgorithmId to the matching digest. When the key algorithm is ECDSA (any case), the
	 * ECDSA form for the same digest is returned instead. An unknown or null OID returns null and
	 * leaves m_hashAlgorithmId as an earlier call left it.
	 */
	public AlgorithmID getSignatueAlgorithm(String a_strAlgorithmOID, String a_strSigAlgo) {

		if (AlgorithmID.sha1WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha1;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return AlgorithmID.ecdsa_With_SHA1;
			} else {
				return AlgorithmID.sha1WithRSAEncryption;
			}
		} else if (AlgorithmID.sha224WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha224;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA224", a_strSigAlgo);
			} else {
				return AlgorithmID.sha224WithRSAEncryption;
			}
		} else if (AlgorithmID.sha256WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha256;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA256", a_strSigAlgo);
			} else {
				return AlgorithmID.sha256WithRSAEncryption;
			}
		} else if (AlgorithmID.sha384WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha384;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA384", a_strSigAlgo);
			} else {
				return AlgorithmID.sha384WithRSAEncryption;
			}

		} else if (AlgorithmID.sha512WithRSAEncryption.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.sha512;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("SHA512", a_strSigAlgo);
			} else {
				return AlgorithmID.sha512WithRSAEncryption;
			}

		}

		else if (AlgorithmID.rsaSignatureWithRipemd128.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.ripeMd128;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("RipeMD128", a_strSigAlgo);
			} else {
				return AlgorithmID.rsaSignatureWithRipemd128;
			}

		}

		else if (AlgorithmID.rsaSignatureWithRipemd160.getAlgorithm().getID().equals(a_strAlgorithmOID)) {
			m_hashAlgorithmId = AlgorithmID.ripeMd160;
			if ("ECDSA".equalsIgnoreCase(a_strSigAlgo)) {
				return ASC_Util.convertToAlgorithmID("RipeMD160", a_strSigAlgo);
			} else {
				return AlgorithmID.rsaSignatureWithRipemd160;
			}
		}
		return null;
	}

	/**
	 * Resolves a configured digest name case-insensitively: SHA1 and SHA both give SHA-1, the
	 * others must match IAIK's algorithm names. Anything else, null included, returns null, and
	 * createProtectedResponse then falls back to m_hashAlgorithmId.
	 */
	public AlgorithmID getHashAlgorithm(String a_strAlgorithmName) {
		if ("SHA1".equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA1");
			return AlgorithmID.sha1;
		} else if ("SHA".equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA1");
			return AlgorithmID.sha1;
		} else if (AlgorithmID.sha224.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA224");
			return AlgorithmID.sha224;
		} else if (AlgorithmID.sha256.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA256");
			return AlgorithmID.sha256;
		} else if (AlgorithmID.sha384.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA384");
			return AlgorithmID.sha384;
		} else if (AlgorithmID.sha512.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm SHA512");
			return AlgorithmID.sha512;
		} else if (AlgorithmID.ripeMd128.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm ripeMd128");
			return AlgorithmID.ripeMd128;
		} else if (AlgorithmID.ripeMd160.getAlgorithm().getName().equalsIgnoreCase(a_strAlgorithmName)) {
			m_objLogger.logDebug("getHashAlgorithm ripeMd160");
			return AlgorithmID.ripeMd160;
		}
		return null;
	}

	/**
	 * Parses encoded response bytes and logs their header fields and the first reply; nothing is
	 * returned. Any failure, including a response with no replies, is only logged.
	 */
	public void testCvResponse(byte[] bArrCVResponse) {
		try {
			ScvpValidationResponse obj_scvpValidationRsponse = new ScvpValidationResponse(bArrCVResponse);
			m_objLogger.logDebug("Status code : " + obj_scvpValidationRsponse.getStatusCode());
			m_objLogger.logDebug("Produced At : " + obj_scvpValidationRsponse.getProducedAt());
			m_objLogger.logDebug(
					"Response validation policy : " + obj_scvpValidationRsponse.getResponseValidationPolicy());
			m_objLogger.logDebug("Request Hash : " + obj_scvpValidationRsponse.getRequestHash());
			m_objLogger.logDebug("version : " + obj_scvpValidationRsponse.getVersion());
			m_objLogger.logDebug("Requestor Names : " + obj_scvpValidationRsponse.getRequestorNames());
			m_objLogger.logDebug("RequestorRefs : " + obj_scvpValidationRsponse.getRequestorRefs());
			m_objLogger.logDebug("ResNonce : " + obj_scvpValidationRsponse.getResNonce());
			m_objLogger.logDebug("ServerConfigurationId : " + obj_scvpValidationRsponse.getServerConfigurationId());
			m_objLogger.logDebug("Error message : " + obj_scvpValidationRsponse.getErrorMessage());
			List<CertReply> obj_lstCertyReply = obj_scvpValidationRsponse.getReplyObjects();
			CertReply obj_certReply = obj_lstCertyReply.get(0);

			if (obj_certReply != null) {
				m_objLogger.logDebug("Reply Objects");
				m_objLogger.logDebug("NextUpdate : " + obj_certReply.getNextUpdate());
				if (obj_certReply.getCertificate() != null)
					m_objLogger.logDebug("Certificate name : " + obj_certReply.getCertificate().getSubjectDN().getName());
				m_objLogger.logDebug("ReplyCheckOID : " + obj_certReply.getReplyCheckOID());
				m_objLogger.logDebug("CheckStatus : " + obj_certReply.getReplyCheckStatus());
				m_objLogger.logDebug("ReplyValidationTime : " + obj_certReply.getReplyValidationTime());
				m_objLogger.logDebug("ValidationErrors : " + obj_certReply.getValidationErrors());

			}
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Like parseSubjectName but skips empty as well as null parts and removes the trailing comma;
	 * a null VO gives "". Example: CN "A", OU "", O "X" gives "CN=A,O=X".
	 */
	public String parseSubjectDnVO(ASC_SubjectDnVO a_objSubjectDnVO) {
		String str_subjectNams = "";
		if (a_objSubjectDnVO != null) {

			if (a_objSubjectDnVO.getCN() != null && !"".equals(a_objSubjectDnVO.getCN()))
				str_subjectNams += "CN=" + a_objSubjectDnVO.getCN() + ",";

			if (a_objSubjectDnVO.getOU() != null && !"".equals(a_objSubjectDnVO.getOU()))
				str_subjectNams += "OU=" + a_objSubjectDnVO.getOU() + ",";

			if (a_objSubjectDnVO.getO() != null && !"".equals(a_objSubjectDnVO.getO()))
				str_subjectNams += "O=" + a_objSubjectDnVO.getO() + ",";

			if (a_objSubjectDnVO.getC() != null && !"".equals(a_objSubjectDnVO.getC()))
				str_subjectNams += "C=" + a_objSubjectDnVO.getC() + ",";

			if (a_objSubjectDnVO.getEmail() != null && !"".equals(a_objSubjectDnVO.getEmail()))
				str_subjectNams += "E=" + a_objSubjectDnVO.getEmail() + ",";

			if (str_subjectNams.endsWith(","))
				str_subjectNams = str_subjectNams.substring(0, str_subjectNams.lastIndexOf(","));
		}

		return str_subjectNams;
	}

	/**
	 * Builds the DPD detail for one response: a CertificatePathBuildingSummary for the first
	 * trusted-chain certificate, one CertificateDetail per revocation info entry, then one more
	 * for the last trusted-chain certificate. Without a trusted chain it falls back to the
	 * failed-build summary for the first untrusted certificate, or returns null when neither chain
	 * exists.
	 */
	private Element getScvpTransactonDetailElementForDPD(ASC_ScvpResponseVO a_objScvpResponseVO,
			ASC_ScvpRequestVO a_objScvpRequestVO, Document obj_document) throws Exception {

		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";
		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		strTrustedCaFriendlyName = a_objScvpResponseVO.getCaFreindlyName();

		Element ele_ScvpTransactionDetail = null;

		iaik.x509.X509Certificate[] obj_x509TrustedCertificateChain = a_objScvpResponseVO.getTrustedCertificateChain();

		if (obj_x509TrustedCertificateChain != null && obj_x509TrustedCertificateChain.length > 0) {
			ele_ScvpTransactionDetail = obj_document.createElement("ScvpTransactionDetail");
			m_objLogger.logDebug("Trusted cert chain size : " + obj_x509TrustedCertificateChain.length);

			Element ele_CertificatePathValidationSummary = null;

			m_objLogger.logDebug("certificatePathValidationSummary");
			iaik.x509.X509Certificate obj_X509Cert = obj_x509TrustedCertificateChain[0];

			if (obj_X509Cert != null) {

				strSubjectName = obj_X509Cert.getSubjectDN().getName();
				m_objLogger.logDebug("Target certificate subject name : " + strSubjectName);

				if (strSubjectName == null || strSubjectName.isEmpty()) {
					strSubjectName = this.getSubjectAltName(obj_X509Cert);
					m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
				}

				strValidFrom = obj_X509Cert.getNotBefore().toString();
				m_objLogger.logDebug("Target certificate valid from : " + strValidFrom);

				strValidTo = obj_X509Cert.getNotAfter().toString();
				m_objLogger.logDebug("Target certificate valid to : " + strValidTo);

				strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
				m_objLogger.logDebug("Target certificate serial number : " + strSerialNumber);

				strIssuerName = obj_X509Cert.getIssuerDN().getName();
				m_objLogger.logDebug("Target certificate isssuer name : " + strIssuerName);

			    // The CA policy is set to LOCAL here without comparing the issuer with the
			    // profile's CA list, unlike the full layout.
			    strCaValidationPolicy = "LOCAL";

			}

			ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathBuildingSummary");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathValidationSummary);

			Element ele_SubjectName = obj_document.createElement("SubjectName");
			ele_SubjectName.setTextContent(strSubjectName);
			ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);

			Element ele_SerialNumber = obj_document.createElement("SerialNumber");
			ele_SerialNumber.setTextContent(strSerialNumber);
			ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);

			Element ele_IssuerName = obj_document.createElement("IssuerName");
			ele_IssuerName.setTextContent(strIssuerName);
			ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);

			if (strTrustedCaFriendlyName != null && !strTrustedCaFriendlyName.equals("")) {

				Element ele_TrustedCaFriendlyName = obj_document.createElement("CaFriendlyName");
				ele_TrustedCaFriendlyName.setTextContent(strTrustedCaFriendlyName);
				ele_CertificatePathValidationSummary.appendChild(ele_TrustedCaFriendlyName);
			}

			if (strCaValidationPolicy != null && !strCaValidationPolicy.equals("")) {

				Element ele_CaValidationPolicy = obj_document.createElement("CaValidationPolicy");
				ele_CaValidationPolicy.setTextContent(strCaValidationPolicy);
				ele_CertificatePathValidationSummary.appendChild(ele_CaValidationPolicy);
			}

			if (a_objScvpRequestVO.getValidationTime() != null) {

				Element ele_ValidationTime = obj_document.createElement("ValidationTime");
				m_objLogger.logDebug("validation time : " + a_objScvpRequestVO.getValidationTime().toString());
				ele_ValidationTime.setTextContent(a_objScvpRequestVO.getValidationTime().toString());
				ele_CertificatePathValidationSummary.appendChild(ele_ValidationTime);
			}

			if (a_objScvpResponseVO.getErrorCode() != null && !a_objScvpResponseVO.getErrorCode().isEmpty()) {
				Element ele_ErrorCode = obj_document.createElement("ErrorCode");
				ele_ErrorCode.setTextContent(a_objScvpResponseVO.getErrorCode());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorCode);
			}
			if (a_objScvpResponseVO.getErrorMessage() != null && !a_objScvpResponseVO.getErrorMessage().isEmpty()) {
				Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
				ele_ErrorMessage.setTextContent(a_objScvpResponseVO.getErrorMessage());
				ele_CertificatePathValidationSummary.appendChild(ele_ErrorMessage);
			}

			Element ele_RequestType = obj_document.createElement("RequestType");
			ele_RequestType.setTextContent("DPD");

			ele_CertificatePathValidationSummary.appendChild(ele_RequestType);

			Element ele_CertificatePathBuildingDetail = obj_document.createElement("CertificatePathBuildingDetail");
			ele_ScvpTransactionDetail.appendChild(ele_CertificatePathBuildingDetail);
			Element ele_CertificateDetail = null;
			List<ASC_CertRevocationInfoVO> lst_certRevocatonInfo = a_objScvpResponseVO.getCertRevocationInfo();

			int i = 0;

			// Revocation info entries are rendered in list order; a null list adds none of these
			// details.
			if (lst_certRevocatonInfo != null)
			for (ASC_CertRevocationInfoVO obj_certRevocationInfo : lst_certRevocatonInfo) {
				m_objLogger.logDebug("certificateDetail element - " + i++);
				ele_CertificateDetail = this.getCertificateDetailElement(obj_certRevocationInfo, a_objScvpRequestVO,
						obj_document);

				ele_CertificatePathBuildingDetail.appendChild(ele_CertificateDetail);
			}

			if (obj_x509TrustedCertificateChain != null && obj_x509TrustedCertificateChain.length > 0) {

				m_objLogger.logDebug("certificateDetail element - " + i++);

				// The last trusted-chain certificate gets a detail from a fresh revocation info
				// holding only the certificate, so it carries no Revocation child. With a
				// one-element chain it is the same certificate as the summary.
				ASC_CertRevocationInfoVO obj_certRevocationInfo = new ASC_CertRevocationInfoVO();
				obj_certRevocationInfo
						.setX509Certificate(obj_x509TrustedCertificateChain[obj_x509TrustedCertificateChain.length - 1]);

				ele_CertificateDetail = this.getCertificateDetailElement(obj_certRevocationInfo, a_objScvpRequestVO,
						obj_document);
				ele_CertificatePathBuildingDetail.appendChild(ele_CertificateDetail);
			}

			// Nothing in the DPD layout writes the shared status, so a failed response reads NOT
			// TRUSTED unless an earlier call on this instance set it otherwise.
			String strOverallStatus = m_strCertValidationOverAllStatus;

			if (a_objScvpResponseVO.getStatus())
				strOverallStatus = "TRUSTED";

			Element ele_OverallStatus = obj_document.createElement("OverallStatus");
			ele_OverallStatus.setTextContent(strOverallStatus);

			ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
			m_objLogger.logDebug("OverAllStatus  " + strOverallStatus);
		}
		// Trusted certificate chain is null or empty, hence build the ScvpTransactionDetail
		// element from the untrusted certificate chain.
		else if (a_objScvpResponseVO.getUntrustedCertificateChain() != null
				&& a_objScvpResponseVO.getUntrustedCertificateChain().length > 0) {

			iaik.x509.X509Certificate[] obj_x509CertificateChain = a_objScvpResponseVO.getUntrustedCertificateChain();
			ele_ScvpTransactionDetail = getTrustBuildFailedElementDPD(obj_document, obj_x509CertificateChain[0]);
		}

		return ele_ScvpTransactionDetail;
	}

    

    /**
     * Builds one CertificateDetail for the DPD log from a revocation info entry. Expiry and
     * signature checks are written as SUCCESS without consulting any check result; the Revocation
     * element appears only when revocation bytes exist for a CRL or OCSP source. A null
     * certificate gives empty text fields and an empty Certificate element.
     */
    public Element getCertificateDetailElement(ASC_CertRevocationInfoVO a_objCertRevocationInfo, ASC_ScvpRequestVO a_objScvpRequestVO, Document obj_document) throws Exception {
        String strSubjectName = "";
        String strSerialNumber = "";
        String strValidFrom = "";
        String strValidTo = "";
        String strSignatureAlgorithm = "";
        String strKeyLength = "";
        iaik.x509.X509Certificate obj_X509Cert = a_objCertRevocationInfo.getX509Certificate();
        byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
        String strBase64Cert = new String(bArrayCert);

        if (obj_X509Cert != null) {
            // fetch subject name
            strSubjectName = obj_X509Cert.getSubjectDN().getName();
            m_objLogger.logDebug("Subject name : " + strSubjectName);

            //If the Subject name is not present, 
            //then fetch subject alternative name
            if (strSubjectName == null || strSubjectName.isEmpty()) {
                strSubjectName = getSubjectAltName(obj_X509Cert);
                m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
            }

            // fetch certificate serial number
            strSerialNumber = obj_X509Cert.getSerialNumber().toString(16); // get serial number
            m_objLogger.logDebug("Serial number : " + strSerialNumber);

            // fetch certificate validity start
            strValidFrom = obj_X509Cert.getNotBefore().toString();
            m_objLogger.logDebug("ValidFrom : " + strValidFrom);

            // fetch certificate validity end
            strValidTo = obj_X509Cert.getNotAfter().toString();
            m_objLogger.logDebug("ValidTo : " + strValidTo);

            // fetch certificate signature algorithm                
            strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
            m_objLogger.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);

            // fetch certificate key length            
            int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
            strKeyLength = Integer.toString(i_keyLength);
            m_objLogger.logDebug("KeyLength : " + strKeyLength);
        }

        // Create certificate detail elements
        Element ele_CertificateDetail = obj_document.createElement("CertificateDetail");

        //create certificate's subject name
        Element ele_SubjectName = obj_document.createElement("SubjectName");
        ele_SubjectName.setTextContent(strSubjectName);
        ele_CertificateDetail.appendChild(ele_SubjectName);

        //create certificate's serial number
        Element ele_SerialNumber = obj_document.createElement("SerialNumber");
        ele_SerialNumber.setTextContent(strSerialNumber);
        ele_CertificateDetail.appendChild(ele_SerialNumber);

        //Adding certificate base64 encoded
        Element ele_Certificate = obj_document.createElement("Certificate");
        ele_Certificate.setTextContent(strBase64Cert);
        ele_CertificateDetail.appendChild(ele_Certificate);

        //create certificate's expiry element
        Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
        ele_CertificateExpiryCheck.setAttribute("result", "SUCCESS");

        //create certificate's validity start date
        Element ele_ValidFrom = obj_document.createElement("ValidFrom");
        ele_ValidFrom.setTextContent(strValidFrom);
        ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

        //create certificate's validity end date
        Element ele_ValidTo = obj_document.createElement("ValidTo");
        ele_ValidTo.setTextContent(strValidTo);
        ele_CertificateExpiryCheck.appendChild(ele_ValidTo);

        ele_CertificateDetail.appendChild(ele_CertificateExpiryCheck);

        //Create certificate's signature check element
        Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
        ele_CertificateSignatureCheck.setAttribute("result", "SUCCESS");

        //create signature algorithm element
        Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
        ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
        ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

        //create certificate's key length
        Element ele_KeyLength = obj_document.createElement("KeyLength");
        ele_KeyLength.setTextContent(strKeyLength);
        ele_CertificateSignatureCheck.appendChild(ele_KeyLength);

        ele_CertificateDetail.appendChild(ele_CertificateSignatureCheck);

        //Certificate revocation checking result
        Element ele_RevocationCheck = obj_document.createElement("Revocation");

        //CRL check
        if ("CRL".equalsIgnoreCase(a_objCertRevocationInfo.getRevocationSource())) {
            // The CRL fields come straight from the revocation info and are each optional; the CRL
            // bytes themselves are not written, only their presence gates the block.
            Element ele_CRL = obj_document.createElement("CRL");
            if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                ele_RevocationCheck.appendChild(ele_CRL);

                //Fetching CRL Number
                if (a_objCertRevocationInfo.getCrlNumber() != null) {
                    String strCrlNumber = a_objCertRevocationInfo.getCrlNumber();
                    m_objLogger.logDebug("CRL Number : " + strCrlNumber);
                    Element ele_CrlNumber = obj_document.createElement("CrlNumber");
                    ele_CrlNumber.setTextContent(strCrlNumber);
                    ele_CRL.appendChild(ele_CrlNumber);
                }

                //Fetching CRL Issuer
                if (a_objCertRevocationInfo.getCrlIssuer() != null) {
                    String strIssuerName = a_objCertRevocationInfo.getCrlIssuer();
                    m_objLogger.logDebug("IssuerName : " + strIssuerName);
                    Element ele_IssuerName = obj_document.createElement("IssuerName");
                    ele_IssuerName.setTextContent(strIssuerName);
                    ele_CRL.appendChild(ele_IssuerName);
                }

                //Fetching CRL This Update
                if (a_objCertRevocationInfo.getThisUpdate() != null) {
                    String strThisUpdate = a_objCertRevocationInfo.getThisUpdate().toString();
                    m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
                    Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
                    ele_ThisUpdate.setTextContent(strThisUpdate);
                    ele_CRL.appendChild(ele_ThisUpdate);
                }

                //Fetching CRL Next Update
                if (a_objCertRevocationInfo.getNextUpdate() != null) {
                    String strNextUpdate = a_objCertRevocationInfo.getNextUpdate().toString();
                    m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
                    Element ele_NextUpdate = obj_document.createElement("NextUpdate");
                    ele_NextUpdate.setTextContent(strNextUpdate);
                    ele_CRL.appendChild(ele_NextUpdate);
                }

                ele_CertificateDetail.appendChild(ele_RevocationCheck);
            }
        }

        //OCSP Check
        if ("OCSP".equalsIgnoreCase(a_objCertRevocationInfo.getRevocationSource())) {
            // The OCSP element is added to Revocation before the bytes check, but Revocation is
            // attached to the detail only when bytes exist.
            Element ele_OCSP = obj_document.createElement("OCSP");
            ele_RevocationCheck.appendChild(ele_OCSP);
            ASC_OcspValidityVO obj_ocspValidityVO = null;

            if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                // OCSP fields are recovered by parsing the stored response with getOcspInfo; when
                // it cannot parse them, the OCSP element holds only the request and response
                // base64 text.
                obj_ocspValidityVO = getOcspInfo(a_objCertRevocationInfo.getRevocatonInfo());
                
                //fetching OCSP Responder ID
                if (obj_ocspValidityVO != null && obj_ocspValidityVO.getOcspResponderID() != null) {
                    String strResponderID = obj_ocspValidityVO.getOcspResponderID();
                    m_objLogger.logDebug("ResponderID : " + strResponderID);
                    Element ele_ResponderID = obj_document.createElement("ResponderID");
                    ele_ResponderID.setTextContent(strResponderID);
                    ele_OCSP.appendChild(ele_ResponderID);
                }

                //fetching OCSP ProducedAt
                if (obj_ocspValidityVO != null && obj_ocspValidityVO.getOcspProducedAt() != null) {
                    String strProducedAt = obj_ocspValidityVO.getOcspProducedAt().toString();
                    Element ele_ProducedAt = obj_document.createElement("ProducedAt");
                    m_objLogger.logDebug("ProducedAt : " + strProducedAt);
                    ele_ProducedAt.setTextContent(strProducedAt);
                    ele_OCSP.appendChild(ele_ProducedAt);
                }

                Element ele_SingleResponse = obj_document.createElement("SingleResponse");
                if (obj_ocspValidityVO != null) {
                    //fetching OCSP CertificateSerialNumber                        
                    if (obj_ocspValidityVO.getReqCertSerialNumber() != null) {
                        String strCertificateSerialNumber = obj_ocspValidityVO.getReqCertSerialNumber();
                        if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber)) {
                            BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
                            m_objLogger.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));
                            Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
                            ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
                            ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
                        }
                    }

                    //fetching OCSP This Update
                    if (obj_ocspValidityVO.getThisUpdate() != null) {
                        String strThisUpdate = obj_ocspValidityVO.getThisUpdate().toString();
                        m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
                        Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
                        ele_ThisUpdate.setTextContent(strThisUpdate);
                        ele_SingleResponse.appendChild(ele_ThisUpdate);
                    }

                    //fetching OCSP Next Update
                    if (obj_ocspValidityVO.getNextUpdate() != null) {
                        String strNextUpdate = obj_ocspValidityVO.getNextUpdate().toString();
                        m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
                        Element ele_NextUpdate = obj_document.createElement("NextUpdate");
                        ele_NextUpdate.setTextContent(strNextUpdate);
                        ele_SingleResponse.appendChild(ele_NextUpdate);
                    }

                    //fetching OCSP Hash Algorithm
                    if (obj_ocspValidityVO.getHashAlgorithm() != null) {
                        String strHashAlgorithm = obj_ocspValidityVO.getHashAlgorithm();
                        m_objLogger.logDebug("HashAlgorithm : " + strHashAlgorithm);
                        Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
                        ele_HashAlgorithm.setTextContent(strHashAlgorithm);
                        ele_SingleResponse.appendChild(ele_HashAlgorithm);
                    }

                    //fetching OCSP Issuer Name Hash
                    if (obj_ocspValidityVO.getIssuerNameHash() != null) {
                        String strIssuerNameHash = obj_ocspValidityVO.getIssuerNameHash();
                        m_objLogger.logDebug("IssuerNameHash : " + strIssuerNameHash);
                        Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
                        ele_IssuerNameHash.setTextContent(strIssuerNameHash);
                        ele_SingleResponse.appendChild(ele_IssuerNameHash);
                    }

                    //fetching OCSP Issuer Key Hash
                    if (obj_ocspValidityVO.getIssuerKeyHash() != null) {
                        String strIssuerKeyHash = obj_ocspValidityVO.getIssuerKeyHash();
                        m_objLogger.logDebug("IssuerKeyHash : " + strIssuerKeyHash);
                        Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
                        ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
                        ele_SingleResponse.appendChild(ele_IssuerKeyHash);
                    }
                    // SingleResponse is attached after its children and only when the response was
                    // parsed.
                    ele_OCSP.appendChild(ele_SingleResponse);
                }        			

                //Fetching OCSP Request
                if (a_objCertRevocationInfo.getOcspRequest() != null) {
                    byte[] bArrayOcspReq = Util.Base64Encode(a_objCertRevocationInfo.getOcspRequest());
                    String strBase64OcspReq = new String(bArrayOcspReq);
                    m_objLogger.logDebug("OCSP request Bytes : " + bArrayOcspReq);
                    String strOcspRequest = strBase64OcspReq;
                    Element ele_OcspRequest = obj_document.createElement("OcspRequest");
                    ele_OcspRequest.setTextContent(strOcspRequest);
                    ele_OCSP.appendChild(ele_OcspRequest);
                }

                //Fetching OCSP Response
                if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                    byte[] bArrayOcspResp = Util.Base64Encode(a_objCertRevocationInfo.getRevocatonInfo());
                    m_objLogger.logDebug("OCSP response Bytes : " + bArrayOcspResp);
                    String strBase64OcspResp = new String(bArrayOcspResp);
                    String strOcspResponse = strBase64OcspResp;
                    Element ele_OcspResponse = obj_document.createElement("OcspResponse");
                    ele_OcspResponse.setTextContent(strOcspResponse);
                    ele_OCSP.appendChild(ele_OcspResponse);
                }
                ele_CertificateDetail.appendChild(ele_RevocationCheck);
            }
        }

        return ele_CertificateDetail;
    }    

    /**
     * Returns the OCSP information from the OCSP response as vo
     * @param a_byteArrOcspResponse OCSP Response that will be parsed
     * 
     * @return ASC_OcspValidityVO with the OCSP information
     */
    public ASC_OcspValidityVO getOcspInfo(byte[] a_byteArrOcspResponse) {
        // The validator runs once on the raw response. Only when it reports a well-formed response
        // are its parsed fields copied into a new VO, with status true and the original bytes as
        // the OCSP value; otherwise null is returned and the caller writes no parsed detail.
        ASC_OcspValidator obj_ocspValidator = new ASC_OcspValidator(a_byteArrOcspResponse);
        obj_ocspValidator.setLogManager(m_objLogger);
        obj_ocspValidator.process();
        ASC_OcspValidityVO obj_ocspValidityVO = null;
        if (obj_ocspValidator.isOcspFormatOK()) {
            obj_ocspValidityVO = new ASC_OcspValidityVO();
            obj_ocspValidityVO.setStatus(true); // set status ok is true
            obj_ocspValidityVO.setOcspValue(a_byteArrOcspResponse);
            obj_ocspValidityVO.setOcspResponderID(obj_ocspValidator.getOcspResponderID());
            obj_ocspValidityVO.setOcspProducedAt(obj_ocspValidator.getProduceAt());
            obj_ocspValidityVO.setSignatureAlgorithm(obj_ocspValidator.getSignatureAlgorithm());
            obj_ocspValidityVO.setHashAlgorithm(obj_ocspValidator.getHashAlgorithm());
            obj_ocspValidityVO.setIssuerKeyHash(obj_ocspValidator.getIssuerKeyHash());
            obj_ocspValidityVO.setIssuerNameHash(obj_ocspValidator.getIssuerNameHash());
            obj_ocspValidityVO.setNextUpdate(obj_ocspValidator.getNextUpdate());
            obj_ocspValidityVO.setReqCertSerialNumber(obj_ocspValidator.getReqCertSerialNumber());
            obj_ocspValidityVO.setThisUpdate(obj_ocspValidator.getThisUpdate());
        }
        return obj_ocspValidityVO;
    }
}
