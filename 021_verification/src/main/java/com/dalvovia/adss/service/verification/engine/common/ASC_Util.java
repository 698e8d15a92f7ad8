/*
 * Static helpers for the signature verification engine. They classify incoming signature bytes by
 * format, gate signature types by profile settings and license sub-modules, check an EPES
 * signature policy hash against a local or downloaded policy document, and turn XAdES revocation
 * values and references into lists. The core path validates a certificate chain:
 * checkCertificateChainStatus walks each certificate together with its issuer and asks
 * checkCertificateStatusUsingEmbeddedInfo for a CRL or OCSP verdict drawn from the supplied
 * revocation data. It then validates that CRL or OCSP response through getCrlValidityInfo or
 * getOcspValidityInfo, which may build the chain of the CRL issuer or OCSP responder and call
 * checkCertificateChainStatus again with the further-status flag set to false, so the recursion
 * stops after one level. The only shared state is the static logger and a hash algorithm table
 * filled once at class load and only read afterwards.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.service.common.certvalidity.ASC_CrlValidator;
import com.dalvovia.adss.service.common.certvalidity.ASC_OcspValidator;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.common.sig.ASC_CrlRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_OcspRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.engine.vo.ASC_CertStatusInfoVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfHandler;

import iaik.asn1.ASN1;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.DigestInfo;
import iaik.cms.SignedData;
import iaik.smime.ess.SigningCertificateV2;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertStatus;
import iaik.x509.ocsp.CertificateResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.xml.crypto.xades.CRLRef;
import iaik.xml.crypto.xades.EncapsulatedCRLValue;
import iaik.xml.crypto.xades.EncapsulatedOCSPValue;
import iaik.xml.crypto.xades.OCSPRef;
import iaik.xml.crypto.xades.RevocationValues;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds no instance state; every field and method is static and callers use the class name
 * directly.
 */
public class ASC_Util 
{
	/**
	 * One logger for the whole class; it is also handed to the CRL and OCSP validators, the trust
	 * managers and the XAdES signing managers so their output goes to the same log.
	 */
	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_Util.class);
	/**
	 * Maps a hash algorithm OID string to the digest name that is later passed to
	 * MessageDigest.getInstance when a policy file has to be hashed; it is a raw Hashtable, so
	 * values come back as Object and are cast on read.
	 */
	private static Hashtable obj_htHashingAlgo = new Hashtable();
	
	/**
	 * Fills the OID table once when the class loads; these seven OIDs are the only ones
	 * getHashingAlgoName can resolve, so supporting another digest for EPES policy hashing means
	 * adding an entry here.
	 */
	static
	{
		obj_htHashingAlgo.put("1.3.14.3.2.26","sha1");
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.4","sha224");
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.1","sha256");
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.2","sha384");
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.3","sha512");
		obj_htHashingAlgo.put("1.3.36.3.2.1","RipeMd160");
		obj_htHashingAlgo.put("1.3.36.3.2.2","RipeMd128");
	}
	
	/**
	 * Plain table lookup: an unlisted OID returns null, and a null argument makes Hashtable.get
	 * throw NullPointerException because Hashtable rejects null keys. Example:
	 * "2.16.840.1.101.3.4.2.1" returns "sha256".
	 */
	public static String getHashingAlgoName(String a_strHashingAlgoOID)
	{
		Object obj_hashName = obj_htHashingAlgo.get(a_strHashingAlgoOID);
		
		if(obj_hashName != null)
		{
			return (String)obj_hashName;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 
	 * @param a_strSigPolicyID - signature policy ID
	 * @param a_vAllowedSignaturePolicyOID - allowed signature OIDs
	 * @return true if the input sigpolicyID is allowed
	 * @throws Exception
	 */
	public static boolean isSignaturePolicyOidAllowed(String a_strSigPolicyID, Vector<String> a_vAllowedSignaturePolicyOID) throws Exception
    {
		// An absent or empty allow-list means no restriction, so control falls through to true
		// whatever the policy ID is; only a non-empty list makes the ID matter.
		if(a_vAllowedSignaturePolicyOID!=null && !a_vAllowedSignaturePolicyOID.isEmpty())
		{
			if(a_strSigPolicyID!=null && !a_strSigPolicyID.equals(""))
	    	{
				if(a_vAllowedSignaturePolicyOID.contains(a_strSigPolicyID))
				{						
					return true;						
				}
				else
				{					
					return false;					
				}
			}
			else
			{
				return false;
			}
		}		
        return true;
    }
	
	/**
	 * Extract all CRL from XAdES-X,XAdES-XL signature(s) RevocationValues
	 * @param a_objRevocationValues revocation values element from XadesSigning manager
	 * @return list of CRLs
	 * @throws Exception
	 */
	public static List<X509CRL> getAllCrlFromXAdesXL(RevocationValues a_objRevocationValues) throws Exception
	{
		List obj_lstCRL = null;
		EncapsulatedCRLValue obj_crlValue = null;
		List<X509CRL> obj_listCRL = null;
		
		// Returns null, not an empty list, when the revocation values are null or carry no CRL
		// values, so callers must test for null before iterating.
		if(a_objRevocationValues != null)
		{
			obj_lstCRL  = a_objRevocationValues.getCRLValues();
			
			if(obj_lstCRL != null && obj_lstCRL.size()>0)
			{
				obj_listCRL = new ArrayList<X509CRL>();
				
				for(int i=0;i<obj_lstCRL.size();i++)
				{					
					// Each entry is cast to EncapsulatedCRLValue and its CRL re-parsed from its
					// DER encoding into an iaik X509CRL; a malformed encoding or an entry of
					// another type throws out of the method and no partial list is returned.
					obj_crlValue = (EncapsulatedCRLValue)obj_lstCRL.get(i);
					X509CRL obj_x509Crl = new X509CRL(obj_crlValue.getCRL().getEncoded());
					obj_listCRL.add(obj_x509Crl);
				}
			}
		}
		
		return obj_listCRL;
	}
	
	/**
	 * Extract all OCSP responses from XAdES-X,XAdES-XL signature(s) RevocationValues
	 * @param a_objRevocationValues revocation values element from XadesSigning manager
	 * @return list of OCSP responses
	 * @throws Exception
	 */
	public static List<OCSPResponse> getAllOccspResponseFromXAdesXL(RevocationValues a_objRevocationValues) throws Exception
	{
		List obj_lstOCSP = null;
		EncapsulatedOCSPValue obj_encapOcspResponse = null;
		List<OCSPResponse> obj_listOCSP = null;
		
		if(a_objRevocationValues != null)
		{
			// Same contract as the CRL extractor: null input or no OCSP values yields null, each
			// EncapsulatedOCSPValue is wrapped in a new OCSPResponse, and a parse failure or wrong
			// entry type propagates as an exception.
			obj_lstOCSP  = a_objRevocationValues.getOCSPValues();
		
			if(obj_lstOCSP != null && obj_lstOCSP.size() > 0)
			{
				obj_listOCSP = new ArrayList<OCSPResponse>();
				
				for(int i=0;i<obj_lstOCSP.size();i++)
				{					
					obj_encapOcspResponse = (EncapsulatedOCSPValue) obj_lstOCSP.get(i);
					OCSPResponse obj_OcspResponse = new OCSPResponse(obj_encapOcspResponse.getOCSPResponse());
					obj_listOCSP.add(obj_OcspResponse);
				}
			}
		}
		
		return obj_listOCSP;
	}
	
	/**
	 * Decides one certificate's revocation status from the supplied CRLs and OCSP responses only.
	 * CRLs are tried first and the first CRL whose issuer DN matches decides the result; OCSP is
	 * consulted only when no CRL matched. The returned VO carries a status URN (valid, invalid or
	 * indetermined), a matching ASC_ResultVO, usually a message, and the source (CRL or OCSP) with
	 * the CRL or basic OCSP response used, which checkCertificateChainStatus needs for its
	 * follow-up checks.
	 */
	static ASC_CertStatusInfoVO checkCertificateStatusUsingEmbeddedInfo(X509Certificate a_objCertTarget, X509Certificate a_objCertIssuer, 
			Vector<X509CRL> a_objVCrls, Vector a_objOCSP, Date a_dtHistoricalTime)
	{
		boolean b_crlCertRelationExist = false;
		boolean b_revocationDataFound = false;
		X509CRL obj_crl = null;
		OCSPResponse obj_ocspResponse = null;
		BasicOCSPResponse obj_basicOcspResponse = null;
		CertificateResponse obj_certResponse =  null;
			
		ASC_CertStatusInfoVO obj_certStatusInfoVO = new ASC_CertStatusInfoVO();
		
		if(a_objVCrls!=null && a_objVCrls.size()>0)
			{
				for(int j=0;j<a_objVCrls.size();j++)
				{
					obj_crl = (X509CRL)a_objVCrls.get(j);
					
					// A CRL is matched to the certificate purely by comparing the string forms of
					// the CRL issuer DN and the certificate's issuer DN; every branch after a
					// match returns, so later CRLs are never examined even if they also match.
					if(obj_crl.getIssuerDN().toString().equals(a_objCertTarget.getIssuerDN().toString()))
					{
						b_crlCertRelationExist = true;
						m_objLogger.logInfo("CRL found for the signer certificate : " + a_objCertTarget.getSubjectDN().toString());
						obj_certStatusInfoVO.setRevocationSource("CRL");
						obj_certStatusInfoVO.setCrl(obj_crl);
						
						try
						{
							// The CRL signature is checked with the public key of the certificate
							// passed as issuer; any exception, including a key mismatch, yields
							// indetermined rather than invalid, and the CRL entries are then not
							// looked at.
							obj_crl.verify(a_objCertIssuer.getPublicKey());
						}
						catch(Exception ex)
						{
							m_objLogger.logException(ex.getMessage(), ex);
							//result major : indeterminate 
							//result minor : invalid signature
							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
							obj_resultCertStatus.setErrorMessage("CRL signature verification failed. " + ex.getMessage());
							
							obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
							
							obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
							obj_certStatusInfoVO.setMessage("CRL signature verification failed. " + ex.getMessage());
							
							return obj_certStatusInfoVO;
						}
						
						//signature OK
											
						m_objLogger.logDebug("CRL issuer DN : " + obj_crl.getIssuerDN());
						
						// containsCertificate returns null when the CRL has no entry for the
						// certificate, which is read as not revoked; any non-null entry marks the
						// certificate revoked.
						if(obj_crl.containsCertificate(a_objCertTarget) == null)//target cert not revoked
						{
							m_objLogger.logInfo("Signer certificate [" + a_objCertTarget.getSubjectDN() + "] not revoked in CRL");
								
							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
							obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
							
							obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:valid");
							obj_certStatusInfoVO.setMessage("Signer certificate [" + a_objCertTarget.getSubjectDN() + "] not revoked in CRL");
							
							return obj_certStatusInfoVO;
						}
						else
						{
							m_objLogger.logInfo("Signer certificate [" + a_objCertTarget.getSubjectDN() + "] revoked in CRL");
							
							//ToDO::
							//compute the revocation time and determine the reason also
														
							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
							
							obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_certStatusInfoVO.setMessage("Signer certificate [" + a_objCertTarget.getSubjectDN() + "] revoked in CRL");
							
							return obj_certStatusInfoVO;
						}
					}
				}
			}
			
		// Reached only when no CRL issuer DN matched, since every matched-CRL path has already
		// returned. With no OCSP data either, the result is indetermined, not invalid.
		if(!b_crlCertRelationExist)//no crl found for the target certificate
		{
			if(a_objOCSP==null || a_objOCSP.size()<=0)// ocsp also not found
			{
				m_objLogger.logInfo("No CRL/OCSP response found for the certificate [" + a_objCertTarget.getSubjectDN().toString() + "]");
				
				ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
				obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
				obj_resultCertStatus.setErrorMessage("No CRL/OCSP response found for the certificate [" + a_objCertTarget.getSubjectDN().toString() + "]");
				
				obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
				
				obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
				obj_certStatusInfoVO.setMessage("No CRL/OCSP response found for the certificate [" + a_objCertTarget.getSubjectDN().toString() + "]");
				
				return obj_certStatusInfoVO;
			}
			else
			{
				// OCSP entries are tried in order; the first one that yields a response for this
				// certificate decides the outcome, and entries without one are skipped.
				for(int k=0;k<a_objOCSP.size();k++)
				{
					// The vector may hold either BasicOCSPResponse objects or full OCSPResponse
					// wrappers; wrappers are unwrapped with getResponse and cast, and a
					// ClassCastException from a wrapper holding another response type is not
					// caught here.
					if(a_objOCSP.get(k) instanceof BasicOCSPResponse)//basic ocsp response
					{
						obj_basicOcspResponse = (BasicOCSPResponse)a_objOCSP.get(k);
					}
					else//get basic ocsp response from the OCSP response
					{
						obj_ocspResponse = (OCSPResponse)a_objOCSP.get(k);					
						obj_basicOcspResponse = (BasicOCSPResponse)obj_ocspResponse.getResponse();
					}
					
					try
					{
						// Looks up the single response entry for the target and issuer pair,
						// passing null as the third argument; any exception is only logged, and
						// the entry then counts as having no response for this certificate.
						obj_certResponse =  obj_basicOcspResponse.getCertificateResponse(a_objCertTarget, a_objCertIssuer, null);
					}
					catch(Exception ex)
					{
						m_objLogger.logException(ex.getMessage(), ex);
						
					}
					
					if(obj_certResponse != null)//response exist for the target certificate
					{
						b_revocationDataFound = true;
						m_objLogger.logInfo("OCSP response found for the signer certificate [" + a_objCertTarget.getSubjectDN().toString() + "]");
						obj_certStatusInfoVO.setRevocationSource("OCSP");
						obj_certStatusInfoVO.setOcspResponse(obj_basicOcspResponse);
						
						try
						{
							// The response's own signature is verified before its status is used;
							// a failure returns indetermined and later OCSP entries are not tried.
							obj_basicOcspResponse.verify();
						}
						catch(Exception ex)
						{
							m_objLogger.logException("Failed to verify OCSP response signature", ex);
							
							//result major : indeterminate 
							//result minor : invalid signature
							ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
							obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
							obj_resultCertStatus.setErrorMessage("Failed to verify OCSP response signature. " + ex.getMessage());
							
							obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
							
							obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
							obj_certStatusInfoVO.setMessage("Failed to verify OCSP response signature. " + ex.getMessage());
							
							return obj_certStatusInfoVO;
						}
						
						//ocsp response signature verified OK
							
							if(obj_certResponse.getCertStatus().getCertStatus()==CertStatus.UNKNOWN)//cert not recognized by OCSP server
							{
								// UNKNOWN maps to indetermined because the responder gave no
								// verdict for this certificate.
								m_objLogger.logInfo("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status unknown in OCSP response");						
									
								ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
								obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
								obj_resultCertStatus.setErrorMessage("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status unknown in OCSP response");
								
								obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
								
								obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:indetermined");
								obj_certStatusInfoVO.setMessage("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status unknown in OCSP response");
								
								return obj_certStatusInfoVO;
							}							
							else if(obj_certResponse.getCertStatus().getCertStatus()==CertStatus.REVOKED)//cert revoked
							{
								m_objLogger.logInfo("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status revoked in OCSP response");					
									
								ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
								obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								obj_resultCertStatus.setErrorMessage("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status revoked in OCSP response");
								
								obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
								
								obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:invalid");
								obj_certStatusInfoVO.setMessage("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status revoked in OCSP response");
								
								return obj_certStatusInfoVO;
							}
							else
							{
								// Every status other than UNKNOWN and REVOKED lands here and is
								// reported as valid.
								m_objLogger.logInfo("Certificate [" + a_objCertTarget.getSubjectDN().toString() + "] status good in OCSP response");
																	
								ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
								obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");					
								obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);
								
								obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:valid");
								
								return obj_certStatusInfoVO;
							}						
						}
					}
				}
			}
		// Reached when OCSP data existed but no entry matched the certificate, or every lookup
		// threw. Without revocation evidence the certificate is reported invalid with no message,
		// which stops the chain check. Contrast: no CRL and no OCSP at all gives indetermined,
		// while unmatched OCSP entries give invalid.
		if(b_crlCertRelationExist==false && b_revocationDataFound==false)
		{
			//no revocation data found for chain certificate, break verification
			ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
			obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
			obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);			
			obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:invalid");
			
			return obj_certStatusInfoVO;
		}
		else
		{
			//revocation data found for chain certificate, continue verification
			ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();
			obj_resultCertStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			obj_certStatusInfoVO.setCertStatus(obj_resultCertStatus);			
			obj_certStatusInfoVO.setStatus("urn:oasis:names:tc:dss:1.0:detail:valid");
			
			return obj_certStatusInfoVO;
		}
	}
	
	/**
	 * Validates a chain ordered from the target certificate toward the root: each certificate at
	 * index i is checked against chain[i+1] as its issuer for validity period, signature and
	 * revocation status, and the first failure returns at once with the partial per-certificate
	 * detail list. a_bCheckResponderStatus is passed to the CRL and OCSP validity helpers and
	 * decides whether the CRL issuer or OCSP responder chain is itself validated; those helpers
	 * call back here with false.
	 */
	public static ASC_CertificatePathValidatorResponseVO checkCertificateChainStatus(X509Certificate[] a_objCertChain, Vector<X509CRL> a_objVCrls, 
			Vector a_objVOCSP, Date a_dtHistoricalTime, boolean a_bCheckResponderStatus)
	{
		ASC_ResultVO obj_certValidity = null;
		ASC_ResultVO obj_signatureOK = null;
		ASC_ResultVO obj_pathValidationSummary = new ASC_ResultVO();
		ASC_CrlValidityVO obj_crlValidityVO = null;
		ASC_OcspValidityVO obj_ocspValidityVO = null;
		ASC_CertStatusInfoVO obj_certStatusInfoVO = null;
		BasicOCSPResponse obj_ocspResponse = null;
		byte[] obj_byteArrOcspResponse = null;
		X509CRL obj_crl = null;
		byte[] obj_byteArrCRL = null;	
		ASC_CertificateValidityVO obj_certValidityVO = null;
		ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO = new ASC_CertificatePathValidatorResponseVO();
		
		List obj_lstCertChainValidity = new ArrayList();
		
		// The loop stops at length-1, so the last certificate is only used as an issuer and never
		// checked itself. Example: a 3-certificate chain checks indexes 0 and 1; a
		// single-certificate or empty chain runs no iteration and returns valid with an empty
		// detail list, and a null array throws.
		for(int i=0;i<a_objCertChain.length-1;i++)
		{
			// These target fields are overwritten on each pass, so after a failure they name the
			// certificate that failed and after success the second-to-last certificate.
			obj_certPathValidatorResponseVO.setTargetCertSerialNumber(a_objCertChain[i].getSerialNumber().toString());
			obj_certPathValidatorResponseVO.setTargetCertIssuerName(a_objCertChain[i].getIssuerDN().toString());
			
			obj_certValidityVO = new ASC_CertificateValidityVO();
			obj_certValidityVO.setCert(a_objCertChain[i]);
			obj_certValidityVO.setCertSerialNumber(a_objCertChain[i].getSerialNumber().toString());
			obj_certValidityVO.setIssuerName(a_objCertChain[i].getIssuerDN().toString());
			
			//certificate validity period at historical or current time
			try
			{
				// With a historical time the validity window is tested at that instant, otherwise
				// at the current time; checkValidity signals an expired or not-yet-valid
				// certificate by throwing, which lands in the catch below.
				if(a_dtHistoricalTime != null)
				{
					a_objCertChain[i].checkValidity(a_dtHistoricalTime);
					m_objLogger.logInfo("Signer certificate valid at : " + a_dtHistoricalTime);
					
					obj_certValidity = new ASC_ResultVO();
					obj_certValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_certValidityVO.setValidityPeriodOK(obj_certValidity);
				}
				else
				{
					a_objCertChain[i].checkValidity();
					m_objLogger.logInfo("Signer certificate valid at : current time");
					
					obj_certValidity = new ASC_ResultVO();
					obj_certValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_certValidityVO.setValidityPeriodOK(obj_certValidity);
				}
			}
			catch(Exception ex)
			{
				// A validity-period failure is final: the detail VO for this certificate is
				// appended with its invalid period result and the response returned with status
				// false and an invalid summary.
				m_objLogger.logException(ex.getMessage(), ex);
				
				obj_certPathValidatorResponseVO.setStatus(false);
				obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				
				obj_certValidity = new ASC_ResultVO();
				obj_certValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				
				if(a_dtHistoricalTime != null)
				{
					obj_certPathValidatorResponseVO.setErrorMessage("Signer certificate invalid at : " + a_dtHistoricalTime);
					obj_pathValidationSummary.setErrorMessage("Signer certificate invalid at : " + a_dtHistoricalTime);
					
					obj_certValidity.setErrorMessage("Signer certificate invalid at : " + a_dtHistoricalTime);
				}
				else// current time
				{
					obj_certPathValidatorResponseVO.setErrorMessage("Signer certificate invalid at : current time ");
					obj_pathValidationSummary.setErrorMessage("Signer certificate invalid at : current time ");

					obj_certValidity.setErrorMessage("Signer certificate invalid at : current time ");
				}
				
				obj_certValidityVO.setValidityPeriodOK(obj_certValidity);
				obj_lstCertChainValidity.add(obj_certValidityVO);
				
				obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
				obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
				
				return obj_certPathValidatorResponseVO;				
			}
		
			//certificate signature verification obj_signatureOK 			
			obj_signatureOK = new ASC_ResultVO();
			
			try
			{
				// Checks the certificate's signature with the next certificate's public key; this
				// is where array order matters, since a chain given root-first fails here.
				a_objCertChain[i].verify(a_objCertChain[i+1].getPublicKey());
				m_objLogger.logDebug("Signature verified for certificate [" + a_objCertChain[i].getSubjectDN().toString() + "]" );
				//signature OK
				obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");	
				obj_certValidityVO.setSignatureOK(obj_signatureOK);
			}
			catch(Exception ex)
			{	
				m_objLogger.logInfo("Signature verification failed for certificate [" + a_objCertChain[i].getSubjectDN().toString() + "]" );
				//signature not OK
				m_objLogger.logException(ex.getMessage(), ex);
				
				obj_certPathValidatorResponseVO.setStatus(false);
				obj_certPathValidatorResponseVO.setErrorMessage("Signature verification failed for certificate [" + a_objCertChain[i].getSubjectDN().toString() + "]");
				obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				obj_pathValidationSummary.setErrorMessage("Signature verification failed for certificate [" + a_objCertChain[i].getSubjectDN().toString() + "]");
				
				obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");//the result minor may be added
				obj_signatureOK.setErrorMessage("Signature verification failed for certificate [" + a_objCertChain[i].getSubjectDN().toString() + "]");
				
				obj_certValidityVO.setSignatureOK(obj_signatureOK);
				obj_lstCertChainValidity.add(obj_certValidityVO);
				
				obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
				obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
				
				return obj_certPathValidatorResponseVO;
			}
			
			//certificate status validation
			obj_certStatusInfoVO = checkCertificateStatusUsingEmbeddedInfo(a_objCertChain[i],
					a_objCertChain[i+1], a_objVCrls, a_objVOCSP, a_dtHistoricalTime);
			
			// Revocation is decided from the supplied CRLs and OCSP responses only, with
			// chain[i+1] as issuer; the three status URNs it can return are handled by the
			// branches below and compared ignoring case.
			m_objLogger.logDebug("Certificate status : " + obj_certStatusInfoVO.getStatus());
			
			if(obj_certStatusInfoVO.getStatus().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid"))
			{
				obj_certValidityVO.setCertStatusOK(obj_certStatusInfoVO.getCertStatus());
				
				// For a good status the revocation evidence is itself validated: the CRL is
				// re-encoded and checked by getCrlValidityInfo against the issuer certificate, and
				// a null result, from an unparseable CRL or a caught exception, is reported as a
				// CRL format error.
				if((obj_certStatusInfoVO.getRevocationSource()!=null) && obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase("CRL"))
				{
					obj_certValidityVO.setRevocationSource("CRL");
					
					obj_crl = obj_certStatusInfoVO.getCrl();
					obj_crlValidityVO = null;
					
					//get crl validity info					
					try 
					{
						obj_byteArrCRL = obj_crl.getEncoded();
						obj_crlValidityVO = getCrlValidityInfo(obj_byteArrCRL, a_objCertChain[i+1], a_dtHistoricalTime, a_bCheckResponderStatus, a_objVCrls, a_objVOCSP);
					} 
					catch (Exception ex)
					{
						m_objLogger.logException(ex.getMessage(), ex);
					}
					
					if(obj_crlValidityVO == null)
					{
						obj_signatureOK = new ASC_ResultVO();
						m_objLogger.logInfo("CRL format not valid");
						
						obj_certPathValidatorResponseVO.setStatus(false);
						obj_certPathValidatorResponseVO.setErrorMessage("CRL format not valid");
						obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_pathValidationSummary.setErrorMessage("CRL format not valid");
						
						obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");//the result minor may be added
						obj_signatureOK.setErrorMessage("CRL format not valid");
						
						obj_lstCertChainValidity.add(obj_certValidityVO);
						
						obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
						obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
						
						return obj_certPathValidatorResponseVO;
					}
					else
					{
						obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
					}
					
					// A parseable CRL can still fail on its validity check, its signature or its
					// issuer chain; status false ends the chain check, with the helper's error
					// message copied into both the response and the summary.
					if(obj_crlValidityVO.getStatus()==true)//CRLValidity OK
					{
					}
					else//CRLValidity Not OK
					{
						m_objLogger.logInfo( obj_crlValidityVO.getErrorMessage() );
						
						obj_certPathValidatorResponseVO.setStatus(false);
						obj_certPathValidatorResponseVO.setErrorMessage(obj_crlValidityVO.getErrorMessage());
						obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_pathValidationSummary.setErrorMessage(obj_crlValidityVO.getErrorMessage());//invalid CRL
						
						obj_lstCertChainValidity.add(obj_certValidityVO);
						
						obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
						obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
						
						return obj_certPathValidatorResponseVO;
					}				
				}
				else if((obj_certStatusInfoVO.getRevocationSource()!=null) && obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase("OCSP"))
				{
					obj_certValidityVO.setRevocationSource("OCSP");
					
					// The OCSP path mirrors the CRL path, but getOcspValidityInfo takes the flag
					// before the time, so keep the arguments aligned when editing; encoding and
					// validation here are not wrapped in try, so an exception leaves the method.
					obj_ocspResponse = obj_certStatusInfoVO.getOcspResponse();
					obj_byteArrOcspResponse = obj_ocspResponse.getEncoded();
					obj_ocspValidityVO = getOcspValidityInfo(obj_byteArrOcspResponse, a_objCertChain[i+1], a_bCheckResponderStatus, a_dtHistoricalTime, a_objVCrls, a_objVOCSP);
					
					if(obj_ocspValidityVO == null)
					{
						obj_signatureOK = new ASC_ResultVO();
						m_objLogger.logInfo("OCSP format not valid");
						
						obj_certPathValidatorResponseVO.setStatus(false);
						obj_certPathValidatorResponseVO.setErrorMessage("OCSP format not valid");
						obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_pathValidationSummary.setErrorMessage("OCSP format not valid");
						
						obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");//the result minor may be added
						obj_signatureOK.setErrorMessage("OCSP format not valid");
						
						obj_lstCertChainValidity.add(obj_certValidityVO);
						
						obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
						obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
						
						return obj_certPathValidatorResponseVO;
					}
					else
					{
						obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
					}				
					
					// A false OCSP validity status, from a bad response signature or a failed
					// responder chain, ends the chain check the same way as an invalid CRL.
					if(obj_ocspValidityVO.getStatus()==true)//OCSPValidity OK
					{						
					}
					else//OCSPValidity NOT OK
					{	
						m_objLogger.logInfo(obj_ocspValidityVO.getErrorMessage());
						
						obj_certPathValidatorResponseVO.setStatus(false);
						obj_certPathValidatorResponseVO.setErrorMessage(obj_ocspValidityVO.getErrorMessage());
						obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_pathValidationSummary.setErrorMessage(obj_ocspValidityVO.getErrorMessage());
						
						obj_lstCertChainValidity.add(obj_certValidityVO);
						
						obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
						obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
						
						return obj_certPathValidatorResponseVO;
					}
				}								
				
				// Only a certificate that passed validity, signature, revocation and evidence
				// checks is appended here before the loop moves on.
				obj_lstCertChainValidity.add(obj_certValidityVO);				
				//next cert in chain
			}
			else if(obj_certStatusInfoVO.getStatus().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:invalid"))
			{
				// A revoked certificate still has its CRL or OCSP evidence validated so the detail
				// list can show it, but the chain result is failure whatever that check gives,
				// except that an unparseable CRL or OCSP response returns earlier with a format
				// message. When invalid came from unmatched OCSP entries there is no source and
				// nothing is validated.
				obj_certValidityVO.setCertStatusOK(obj_certStatusInfoVO.getCertStatus());
				
					if((obj_certStatusInfoVO.getRevocationSource()!=null) && obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase("CRL"))
					{
						obj_certValidityVO.setRevocationSource("CRL");
						
						obj_crl = obj_certStatusInfoVO.getCrl();
						obj_crlValidityVO = null;
						
						//get crl validity info
						try 
						{
							obj_byteArrCRL = obj_crl.getEncoded();
							obj_crlValidityVO = getCrlValidityInfo(obj_byteArrCRL, a_objCertChain[i+1], a_dtHistoricalTime, a_bCheckResponderStatus, a_objVCrls, a_objVOCSP);
						} 
						catch (Exception ex)
						{
							m_objLogger.logException(ex.getMessage(), ex);
						}
						
						if(obj_crlValidityVO == null)
						{
							obj_signatureOK = new ASC_ResultVO();
							m_objLogger.logInfo("CRL format not valid");
							
							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("CRL format not valid");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("CRL format not valid");
							
							obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");//the result minor may be added
							obj_signatureOK.setErrorMessage("CRL format not valid");
							
							obj_lstCertChainValidity.add(obj_certValidityVO);
							
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
							obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
							
							return obj_certPathValidatorResponseVO;
						}
						else
						{
							obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
						}
					}
					else if((obj_certStatusInfoVO.getRevocationSource()!=null) && obj_certStatusInfoVO.getRevocationSource().equalsIgnoreCase("OCSP"))
					{
						obj_certValidityVO.setRevocationSource("OCSP");
						
						obj_ocspResponse = obj_certStatusInfoVO.getOcspResponse();
						obj_byteArrOcspResponse = obj_ocspResponse.getEncoded();
						obj_ocspValidityVO = getOcspValidityInfo(obj_byteArrOcspResponse, a_objCertChain[i+1], a_bCheckResponderStatus, a_dtHistoricalTime, a_objVCrls, a_objVOCSP);
						
						if(obj_ocspValidityVO == null)
						{
							obj_signatureOK = new ASC_ResultVO();
							m_objLogger.logInfo("OCSP format not valid");
							
							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("OCSP format not valid");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("OCSP format not valid");
							
							obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");//the result minor may be added
							obj_signatureOK.setErrorMessage("OCSP format not valid");
							
							obj_lstCertChainValidity.add(obj_certValidityVO);
							
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
							obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
							
							return obj_certPathValidatorResponseVO;
						}
						else
						{
							obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
						}				
					}
					
					obj_lstCertChainValidity.add(obj_certValidityVO);
						
					obj_certPathValidatorResponseVO.setStatus(false);
					obj_certPathValidatorResponseVO.setErrorMessage(obj_certStatusInfoVO.getMessage());
					// The summary is the status VO's own ASC_ResultVO rather than
					// obj_pathValidationSummary, so its major result is invalid and any message
					// comes from the revocation check.
					obj_certPathValidatorResponseVO.setPathValidationSummary(obj_certStatusInfoVO.getCertStatus());
					obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
					
					return obj_certPathValidatorResponseVO;
			}
			else if(obj_certStatusInfoVO.getStatus().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:indetermined"))
			{
				// Indetermined results (unverifiable CRL or OCSP signature, unknown OCSP status,
				// or no revocation data at all) fail the chain without validating any evidence;
				// only the revocation source, when one was found, is recorded.
				obj_certValidityVO.setCertStatusOK(obj_certStatusInfoVO.getCertStatus());
				
				if(obj_certStatusInfoVO.getRevocationSource() != null)
				{
					obj_certValidityVO.setRevocationSource(obj_certStatusInfoVO.getRevocationSource());
				}
				
				obj_certPathValidatorResponseVO.setStatus(false);
				obj_certPathValidatorResponseVO.setErrorMessage(obj_certStatusInfoVO.getMessage());
				obj_certPathValidatorResponseVO.setPathValidationSummary(obj_certStatusInfoVO.getCertStatus());
				obj_lstCertChainValidity.add(obj_certValidityVO);
				obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
				
				return obj_certPathValidatorResponseVO;
			}
		}
		
		// Reached only when every checked certificate passed; the detail list then has one entry
		// per certificate except the last.
		obj_certPathValidatorResponseVO.setStatus(true);
		obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
		obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);
		obj_certPathValidatorResponseVO.setCertificateChainValidationDetail(obj_lstCertChainValidity);
		
		return obj_certPathValidatorResponseVO;
	}
	
	/**
	 * 
	 * @param a_objEpesDetail - signature EPES detail
	 * @param a_vAllowedSigPolicyOID - allowed signaturePolicy OIDs
	 * @return true is verification status if epes signature verification status OK otherwise false
	 */
	public static boolean isEpesSignatureValid(ASC_EpesDetail a_objEpesDetail, Vector a_vAllowedSigPolicyOID)
	{	
		// Decides whether an EPES signature's policy hash matches the policy document: the
		// allowed-OID check comes first, then a local policy file named in the policy properties,
		// then the SPURI carried in the signature. The verdict is written into the EPES detail
		// through setStatus as well as returned; a null detail returns false without any status.
		// Any exception, including download or hashing failure, ends in the outer catch with
		// status invalid.
		ASC_ResultVO obj_status = null;
		boolean b_epesSignatureVerified = false;
		String strTempPath = null;
		Properties systemProps = null;
		boolean b_EtsiPlugTestInterOpMode = false;
		
		try
		{
			// System properties are read only for the installation directory, which forms the temp
			// path used in plugtest mode, and for the interop flag; a failure here is logged and
			// leaves the flag false.
			systemProps = com.dalvovia.common.api.util.ASC_Util.getResourceBundle("system", null);
			
			if(systemProps !=null && systemProps.size()>0)
			{
				strTempPath = systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/temp/";
					
				String strPlugTestInterOpMode = systemProps.getProperty("ETSI_PLUGTEST_INTEROP_MODE");
				
				// Interop mode is on only for the value TRUE in any letter case.
				if(strPlugTestInterOpMode != null && !strPlugTestInterOpMode.equals("")
						&& strPlugTestInterOpMode.equalsIgnoreCase("TRUE"))
				{
					b_EtsiPlugTestInterOpMode = true;
				}
			}
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		
		try
		{
			if(a_objEpesDetail != null)
			{
				obj_status = new ASC_ResultVO();
				m_objLogger.logInfo("Signature contain EPES information");
				
				if(isSignaturePolicyOidAllowed(a_objEpesDetail.getSigPolicyID(),a_vAllowedSigPolicyOID))
				{
					// The policy properties map a policy OID to a local policy file name; an OID
					// without an entry falls through to the SPURI branch.
					Properties props = com.dalvovia.common.api.util.ASC_Util.getResourceBundle("policy", null);			
					
					String str_policyFileName = props.getProperty(a_objEpesDetail.getSigPolicyID());
					
					if (str_policyFileName != null)//policy file found in installation policy folder
					{
						m_objLogger.logDebug("Algorithm OID : " + a_objEpesDetail.getHashingAlgoID());
						
						// The hash algorithm named by the signature's policy hash OID is needed
						// only if the file is not in ASN.1 form; an OID missing from the table
						// yields null, MessageDigest.getInstance then throws from inside the inner
						// catch, and the outer catch turns that into invalid.
						String str_hashAlgoName = getHashingAlgoName(a_objEpesDetail.getHashingAlgoID());
						
						m_objLogger.logDebug("Algorithm Name : " + str_hashAlgoName);
						
						byte[] byte_arrPolicyData = com.dalvovia.common.api.util.ASC_Util.readFile(str_policyFileName);
						OCTET_STRING obj_octStrPolicyFileHash = null;
						
						try
						{
							m_objLogger.logDebug("Constructing ASN1 Object");
							
							// A policy document in ASN.1 form is expected to carry its own hash:
							// the first element of component 0 is read as the hash algorithm OID,
							// used here only for logging, and component 2 is taken as the hash
							// OCTET_STRING compared with the signature's policy hash. Parse or
							// cast failures fall to the catch.
							ASN1 obj_asn1 = new ASN1(byte_arrPolicyData);							
							ObjectID obj_hashAlgoID = (ObjectID)obj_asn1.getComponentAt(0).getComponentAt(0);
							AlgorithmID obj_algoID = new AlgorithmID(obj_hashAlgoID);
							String str_hashAlgoID = obj_algoID.getName();
							m_objLogger.logDebug("Hash algo. from ASN1 format policy file : " + str_hashAlgoID);						
							obj_octStrPolicyFileHash = (OCTET_STRING)obj_asn1.getComponentAt(2);
							
							m_objLogger.logDebug("ASN1 Object Constructed, get hash from ASN1 structure at level 3 component");
						}
						catch(Exception ex)
						{
							// When the file is not that ASN.1 structure, the whole file is hashed
							// with the algorithm from the signature and wrapped in an OCTET_STRING
							// so both branches compare the same type.
							m_objLogger.logDebug("Fail to construct ASN1 Object, plan policy file");
							
							byte[] byte_arrPolicyFileHash = MessageDigest.getInstance(str_hashAlgoName).digest(byte_arrPolicyData);
							obj_octStrPolicyFileHash = new OCTET_STRING(byte_arrPolicyFileHash); 
						}
						
						// The two hashes are compared through OCTET_STRING.toString, so both must
						// render identically; a match marks the EPES detail valid, a mismatch
						// invalid with a message.
						if (a_objEpesDetail.getSigPolicyHashOctetString().toString().equals(obj_octStrPolicyFileHash.toString()))
						{
							b_epesSignatureVerified = true;
							
							obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
							a_objEpesDetail.setStatus(obj_status);							
						}
						else
						{
							b_epesSignatureVerified = false;
							
							obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_status.setErrorMessage("CAdES-EPES signature verification failed using local policy file");
							
							m_objLogger.logDebug("CAdES-EPES signature verification failed using local policy file");
							
							a_objEpesDetail.setStatus(obj_status);
						}
					}
					else if (a_objEpesDetail.getSpURI() != null)//policy file not found in installation policy folder 
					{
						// Used only when no local file is configured for the OID and the signature
						// carries a SPURI; with neither, the last branch reports invalid.
						String str_spURI = a_objEpesDetail.getSpURI();						
						boolean b_plugTestLocalPolicy = false;
						
						if(b_EtsiPlugTestInterOpMode && str_spURI.startsWith(".")){ // SPURI indicate the sub directory with relative path of the current directory. i.e. " ./sig-policies/bes_policy.der" directory.
							
							// The rewrite keeps only the text after the last slash:
							// "./sig-policies/bes_policy.der" becomes "file:" + installation
							// directory + "/temp/bes_policy.der", and the scheme, host and
							// redirect checks below are skipped for it.
							str_spURI = "file:" + strTempPath + str_spURI.substring(str_spURI.lastIndexOf("/")+1,str_spURI.length());
							b_plugTestLocalPolicy = true;
							m_objLogger.logDebug("In plugTest Mode URI : " + str_spURI);
						}
						
						String str_hashAlgoName = getHashingAlgoName(a_objEpesDetail.getHashingAlgoID());
						URL obj_url = new URL(str_spURI);
						String str_spUriProtocol = obj_url.getProtocol();
						
						// Outside plugtest mode only http and https are accepted; any other scheme
						// throws and ends as invalid in the outer catch. This also guarantees the
						// later cast to HttpURLConnection succeeds.
						if(!b_plugTestLocalPolicy && !"http".equalsIgnoreCase(str_spUriProtocol) && !"https".equalsIgnoreCase(str_spUriProtocol))
						{
							throw new Exception("Unsupported SPURI scheme : " + str_spUriProtocol);
						}
						
						// the signer names the address: it is fetched from a public host only, without
						// following redirects, and within the time ASC_HttpTransporter allows by default
						URLConnection obj_urlConnection = obj_url.openConnection();
						if(!b_plugTestLocalPolicy)
						{
							// Every address the host name resolves to is tested: any-local,
							// loopback, link-local, site-local and multicast addresses are
							// refused, and the mask test rejects IPv6 unique-local addresses,
							// whose first byte is 0xFC or 0xFD (fc00::/7). One refused address
							// among several is enough to throw.
							for(InetAddress obj_address : InetAddress.getAllByName(obj_url.getHost()))
							{
								if(obj_address.isAnyLocalAddress() || obj_address.isLoopbackAddress() || obj_address.isLinkLocalAddress()
										|| obj_address.isSiteLocalAddress() || obj_address.isMulticastAddress()
										|| (obj_address instanceof Inet6Address && (obj_address.getAddress()[0] & 0xFE) == 0xFC))
								{
									throw new Exception("SPURI host not allowed : " + obj_url.getHost());
								}
							}
							((HttpURLConnection) obj_urlConnection).setInstanceFollowRedirects(false);
						}
						// 60000 ms gives 60 seconds to connect and 60 seconds per blocking read; a
						// timeout throws into the outer catch and yields invalid.
						obj_urlConnection.setConnectTimeout(60000);
						obj_urlConnection.setReadTimeout(60000);
						InputStream obj_inputStream = obj_urlConnection.getInputStream();
						// The whole response body is read into memory and then handled exactly
						// like a local policy file: ASN.1 hash extraction first, digesting the raw
						// bytes as fallback.
						byte[] obj_byteArrUriPolicyData = com.dalvovia.common.api.util.ASC_Util.readStream(obj_inputStream);
						
						OCTET_STRING obj_octStrPolicyFileHash = null;
						
						try
						{
							m_objLogger.logDebug("Constructing ASN1 Object");
							
							ASN1 obj_asn1 = new ASN1(obj_byteArrUriPolicyData);							
							ObjectID obj_hashAlgoID = (ObjectID)obj_asn1.getComponentAt(0).getComponentAt(0);
							AlgorithmID obj_algoID = new AlgorithmID(obj_hashAlgoID);
							String str_hashAlgoID = obj_algoID.getName();
							m_objLogger.logDebug("Hash algo. from ASN1 format policy file : " + str_hashAlgoID);						
							obj_octStrPolicyFileHash = (OCTET_STRING)obj_asn1.getComponentAt(2);
							
							m_objLogger.logDebug("ASN1 Object Constructed, get hash from ASN1 structure at level 3 component");
						}
						catch(Exception ex)
						{
							m_objLogger.logDebug("Fail to construct ASN1 Object, plan policy file");
							
							byte[] byte_arrPolicyFileHash = MessageDigest.getInstance(str_hashAlgoName).digest(obj_byteArrUriPolicyData);
							obj_octStrPolicyFileHash = new OCTET_STRING(byte_arrPolicyFileHash); 
						}
						
						// The log and error messages show the SPURI as given in the signature, not
						// the rewritten plugtest path.
						if (a_objEpesDetail.getSigPolicyHashOctetString().toString().equals(obj_octStrPolicyFileHash.toString()))
						{
							b_epesSignatureVerified = true;
							m_objLogger.logInfo("CAdES-EPES signature verified using URI : " + a_objEpesDetail.getSpURI());
							
							obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
							a_objEpesDetail.setStatus(obj_status);
						}
						else
						{
							b_epesSignatureVerified = false;
							m_objLogger.logInfo("CAdES-EPES signature verification failed using URI : " + a_objEpesDetail.getSpURI());
							
							obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_status.setErrorMessage("CAdES-EPES signature verification failed using URI : " + a_objEpesDetail.getSpURI());
							
							a_objEpesDetail.setStatus(obj_status);
						}
					}
					else//neither local policy file nor uri found at installation side
					{
						b_epesSignatureVerified = false;
						m_objLogger.logInfo("CAdES-EPES signature verification failed, policy document info not found either " +
							"from local policy file or SPURI");
						
						obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_status.setErrorMessage("CAdES-EPES signature verification failed, policy document info not found either from local policy file or SPURI");
						
						a_objEpesDetail.setStatus(obj_status);
					}
				}
				else
				{
					b_epesSignatureVerified = false;
					m_objLogger.logInfo("Signature does not contains allowed policy OID");
					
					obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_status.setErrorMessage("Signature does not contains allowed policy OID");
					a_objEpesDetail.setStatus(obj_status);
				}
			}
			else
			{
				m_objLogger.logInfo("Not a CAdES-EPES signature");
			}
		}
		catch(Exception ex)
		{
			// Any exception from reading properties, the policy file, the download or hashing
			// lands here and is reported as invalid with the policy-not-found message whatever its
			// cause; the logged exception shows the real one.
			m_objLogger.logException(ex.getMessage(), ex);
			b_epesSignatureVerified = false;
			m_objLogger.logInfo("CAdES-EPES signature verification failed, policy document info not found either " +
					"from local policy file or SPURI");
					
			obj_status.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
			obj_status.setErrorMessage("CAdES-EPES signature verification failed, policy document info not found either from local policy file or SPURI");
				
			a_objEpesDetail.setStatus(obj_status);
		}
		
		return b_epesSignatureVerified;
	}
	
	/**
	 * 
	 * @param a_htProfileAttribute is hashtable containing profile attribute
	 * @return a_objNonRegisteredCaRevocationSetting object
	 */
	public static ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaRevocationSetting(Hashtable a_htProfileAttribute)
	{
		// Builds the revocation settings for CAs that are not registered locally from a profile
		// attribute table; every key is optional, and a missing, empty or (for some keys) N/A
		// value leaves the setting's default in place. The table itself must not be null.
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = new ASC_NonRegisteredCaRevocationSetting();
		
		String strNonRegisteredCaValidityPolicy = (String) a_htProfileAttribute.get("NON_LOCAL_CA_VALIDATION_POLICY");
		if(strNonRegisteredCaValidityPolicy != null && !strNonRegisteredCaValidityPolicy.equals(""))
		{
			obj_nonRegisteredCaRevocationSetting.setNonRegisteredCaValidationPolicy(strNonRegisteredCaValidityPolicy);
		}
		
		String strOcspNonce = (String) a_htProfileAttribute.get("NON_LOCAL_CA_ADD_OCSP_NONCE");
		// Boolean flags are switched on only by the text true in any letter case; any other value
		// leaves the default rather than forcing false.
		if(strOcspNonce != null && strOcspNonce.equalsIgnoreCase("true"))
		{
			obj_nonRegisteredCaRevocationSetting.setAddNonceExtension(true);
		}
		
		String strOcspServiceLocator = (String) a_htProfileAttribute.get("NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR");
		if(strOcspServiceLocator != null && strOcspServiceLocator.equalsIgnoreCase("true"))
		{
			obj_nonRegisteredCaRevocationSetting.setAddServiceLocatorExtension(true);
		}
		
		String strSignOcspRequest = (String) a_htProfileAttribute.get("NON_LOCAL_CA_SIGN_OCSP_REQUEST");
		if(strSignOcspRequest != null && strSignOcspRequest.equalsIgnoreCase("true"))
		{
			obj_nonRegisteredCaRevocationSetting.setSignOcspRequest(true);
		}
		
		String strOcspSignCertificateID = (String) a_htProfileAttribute.get("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE");
		// For the OCSP signing certificate and the responder address, N/A in any case counts as
		// not set, just like an empty value.
		if(strOcspSignCertificateID != null && !strOcspSignCertificateID.equals("") && !strOcspSignCertificateID.equalsIgnoreCase("N/A"))
		{
			obj_nonRegisteredCaRevocationSetting.setSigningCertificate(strOcspSignCertificateID);
		}
		
		String strOcspResponderAuthorized = (String) a_htProfileAttribute.get("NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION");
		if(strOcspResponderAuthorized != null && strOcspResponderAuthorized.equalsIgnoreCase("true"))
		{
			obj_nonRegisteredCaRevocationSetting.setCheckOcspResponderAuthorized(true);
		}
		
		String strOcspResponderRevocation = (String) a_htProfileAttribute.get("NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION");
		if(strOcspResponderRevocation != null && strOcspResponderRevocation.equalsIgnoreCase("true"))
		{
			obj_nonRegisteredCaRevocationSetting.setCheckResponderRevocation(true);
		}
		
		String strOcspResponseTimeout = (String) a_htProfileAttribute.get("NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT");
		if(strOcspResponseTimeout != null && !strOcspResponseTimeout.equalsIgnoreCase(""))
		{
			// Timeout and clock tolerance go through Integer.parseInt, so a non-numeric value such
			// as "30s" throws NumberFormatException out of this method.
			obj_nonRegisteredCaRevocationSetting.setResponseTimeOut(Integer.parseInt(strOcspResponseTimeout));
		}		
		
		String strOcspClockTolerance  = (String) a_htProfileAttribute.get("NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE");
		if(strOcspClockTolerance != null && !strOcspClockTolerance.equalsIgnoreCase(""))
		{
			obj_nonRegisteredCaRevocationSetting.setOcspResponseClockTolerance(Integer.parseInt(strOcspClockTolerance));
		}	
		
		String strOcspResponder  = (String) a_htProfileAttribute.get("NON_LOCAL_CA_OCSP_RESPONDER");
		if(strOcspResponder != null && !strOcspResponder.equals("") && !strOcspResponder.equalsIgnoreCase("N/A"))
		{
			obj_nonRegisteredCaRevocationSetting.setOcspResponder(strOcspResponder);
		}
		
		// A non-empty XKMS address switches peer forwarding to the XKMS protocol; the request
		// signing alias is read only in that case.
		String strXkmsServerAddress = (String) a_htProfileAttribute.get("NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS");
		if(strXkmsServerAddress != null && !strXkmsServerAddress.equals(""))
		{
			m_objLogger.logInfo("XKMS server forwarding address : " + strXkmsServerAddress);
			obj_nonRegisteredCaRevocationSetting.setPeerForwardingProtocol(ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS);
			obj_nonRegisteredCaRevocationSetting.setPeerProviderAddress(strXkmsServerAddress);
			
			String strReqSignCertAlias = (String) a_htProfileAttribute.get("NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST");
			if(strReqSignCertAlias != null && !strReqSignCertAlias.equalsIgnoreCase(""))
			{
				m_objLogger.logDebug("XKMS request signing certificate alias : " + strReqSignCertAlias);
				obj_nonRegisteredCaRevocationSetting.setPeerRequestSigningCertAlias(strReqSignCertAlias);
			}
		}
		
		return obj_nonRegisteredCaRevocationSetting;
	}
	
	/**
	 * 
	 * @param a_htProfileAttribute is hashtable containing profile attribute
	 * @return a_objNonRegisteredCaRevocationSetting object
	 */
	public static ASC_NonRegisteredCaRevocationSetting getNonRegisteredCaXkmsPeerSetting(Hashtable a_htProfileAttribute)
	{
		// Reads only the XKMS peer part of the same profile keys, leaving all OCSP-related
		// settings at their defaults.
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = new ASC_NonRegisteredCaRevocationSetting();
				
		String strXkmsServerAddress = (String) a_htProfileAttribute.get("NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS");
		// The address is logged before the emptiness check, so a null or empty value is logged
		// too.
		m_objLogger.logInfo("XKMS server forwarding address : " + strXkmsServerAddress);
		if(strXkmsServerAddress != null && !strXkmsServerAddress.equals(""))
		{			
			obj_nonRegisteredCaRevocationSetting.setPeerForwardingProtocol(ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS);
			obj_nonRegisteredCaRevocationSetting.setPeerProviderAddress(strXkmsServerAddress);
			
			String strReqSignCertAlias = (String) a_htProfileAttribute.get("NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST");
			if(strReqSignCertAlias != null && !strReqSignCertAlias.equalsIgnoreCase(""))
			{
				m_objLogger.logDebug("XKMS request signing certificate alias : " + strReqSignCertAlias);
				obj_nonRegisteredCaRevocationSetting.setPeerRequestSigningCertAlias(strReqSignCertAlias);
			}
		}
		
		return obj_nonRegisteredCaRevocationSetting;
	}
	
	public static String computeSignatureType(ASC_VerificationRequestVO a_objVerificationRequestVO)
	{
		// Determines the signature format by trying parsers in a fixed order and returning the
		// first match: PDF, XML with a Signature descendant, CMS or CAdES, then XML whose root
		// element is itself Signature; null means nothing matched. Each failed attempt is only
		// logged, so block order decides the answer for input that several parsers accept.
		// Possible results: PDF, XAdES, XML, XML_TYPE_E, CAdES, CMS_TYPE_A, CMS_TYPE_C,
		// CMS_TYPE_D, CMS_TYPE_G and CMS.
		ASC_PdfHandler obj_pdf = null;
		
		byte[] obj_byteArrSignatureContent = a_objVerificationRequestVO.getSignature();
		byte[] obj_byteArrContent = a_objVerificationRequestVO.getContent();
		byte[] obj_byteArrContentHash = a_objVerificationRequestVO.getContentHash();
		
		//PDF type
		if(obj_byteArrSignatureContent != null)
		{
			// Any bytes ASC_PdfHandler can construct and process are classified as PDF before
			// other formats are tried; an exception just moves on.
			try
			{
				obj_pdf = new ASC_PdfHandler(obj_byteArrSignatureContent);
				obj_pdf.process();
				
				m_objLogger.logInfo("PDF object created successfully");
				return  "PDF";
			}
			catch(Exception ex)//not a PDF
			{
				m_objLogger.logInfo("Not a PDF document");
			}
		}
		
		//XML or XAdES type
		if (obj_byteArrContent == null && obj_byteArrSignatureContent != null) 
		{
			// The first XML probe runs only when the request carries no separate content.
			try
			{
				ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrSignatureContent);
				DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
				obj_dbf.setNamespaceAware(true);
				// External general and parameter entities and external DTD loading are switched
				// off before parsing the request bytes; the enveloping probe later repeats the
				// same three settings.
				obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder obj_docBuilder = obj_dbf.newDocumentBuilder();
				Document obj_docSignature = obj_docBuilder.parse(obj_bais);
									
				 Element obj_eleRootElement = obj_docSignature.getDocumentElement();
				 // getElementsByTagNameNS on the root element returns descendants only, so a
				 // document whose root is itself ds:Signature finds zero here, throws, and is
				 // picked up by the enveloping probe at the end of the method.
				 NodeList obj_signatureXML = obj_eleRootElement.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
				
				 if (obj_signatureXML.getLength() == 0)
			     {
			            throw new Exception("Signature element not found");
			     }
			            
			     // Exactly one Signature descendant is XAdES when the XAdES manager finds a
			     // signing certificate and plain XML otherwise; more than one is reported as
			     // XML_TYPE_E without further inspection.
			     if (obj_signatureXML.getLength() == 1)
			     {
			    	 ASC_XAdESSigningManager obj_xadesManager = new ASC_XAdESSigningManager(obj_docSignature);
			    	 obj_xadesManager.setLogManager(m_objLogger);
			    	 
			    	 ASC_BesVO obj_bes = obj_xadesManager.getSigningCertificate();
			    	    
				    if(obj_bes != null)
				    {
				    	return "XAdES";
				    }
				    else
				    {
				    	return "XML";
				    }
			     }
				 else if (obj_signatureXML.getLength() > 1)
			     {
			    	 return "XML_TYPE_E";
			     }
			}
			catch(Exception ex)//not a XML/XAdES
			{
				m_objLogger.logInfo("Not a XML/XAdES Signature");
			}
		}
		
		//CMS,CAdES type
		if (obj_byteArrSignatureContent != null)
	    {
		  try
		  {						
			// CMS parsing is attempted whether or not separate content was given; only the first
			// signer's signed attributes are inspected, and a SignedData without signers throws
			// and is logged as not CMS.
			SignedData obj_signedData = new SignedData(new ByteArrayInputStream(obj_byteArrSignatureContent));
			
			if (obj_signedData.getSignerInfos()[0].getSignedAttributes() != null && obj_signedData.getSignerInfos()[0].getSignedAttributes().length > 0)
            {
	           	// A signing-certificate attribute of either version marks CAdES. If signed
	           	// attributes exist but neither attribute is present, none of the CMS branches
	           	// below apply and the method continues with the enveloping XML probe.
	           	Attribute obj_attrSigningCert = obj_signedData.getSignerInfos()[0].getSignedAttribute(ObjectID.signingCertificate);
	        	
	        	if(obj_attrSigningCert != null)
	            {	        		
	        		return "CAdES";	//CAdES type
	           	}
	        	
	        	obj_attrSigningCert = obj_signedData.getSignerInfos()[0].getSignedAttribute(SigningCertificateV2.oid);
	        	
	        	if(obj_attrSigningCert != null)
		        {
	        		return "CAdES";	//CAdES type
		        }
            }
			else if (obj_signedData.getContent() != null && obj_byteArrContent == null) // CMS TYPE C
			{
				// No signed attributes, encapsulated content present and no separate content: if
				// the encapsulated content itself parses as SignedData the type is CMS_TYPE_C,
				// otherwise processing falls through to the later probe.
				try
				{
					new SignedData(new ByteArrayInputStream(obj_signedData.getContent()));
					return "CMS_TYPE_C";
				}
				catch(Exception ex)
				{
					m_objLogger.logInfo("Not a CMS type C signature");
				}
			}
			else
			{
				// Remaining cases without signed attributes: no encapsulated content but separate
				// content gives CMS_TYPE_A; neither kind of content gives CMS_TYPE_G when a
				// content hash was supplied and plain CMS otherwise.
				if (obj_signedData.getContent() == null && obj_byteArrContent != null) // CMS TYPE A
				{
					return "CMS_TYPE_A";
				}
				
				if (obj_signedData.getContent() == null || obj_byteArrContent == null)
				{
					if(obj_byteArrContentHash != null)
					{
						return "CMS_TYPE_G";
					}
					else
					{
						return "CMS";
					}
				}
				
				// Reached only when both encapsulated and separate content exist; CMS_TYPE_D needs
				// the encapsulated content to parse as SignedData, otherwise the method falls
				// through.
				try // CMS TYPE D
				{
					new SignedData(new ByteArrayInputStream(obj_signedData.getContent()));
					return "CMS_TYPE_D";
				}
				catch(Exception ex)
				{
					m_objLogger.logInfo("Not a CMS type D signature");
				}
			}
		  }
		  catch(Exception ex)
		  {
			m_objLogger.logInfo("Not a CMS/CAdES signature");
		  }
	    }
	  
		// The last probe covers enveloping XML, where the root element's local name is Signature
		// compared ignoring case; it also runs only without separate content, and a root with
		// another name produces no result here.
		if (obj_byteArrSignatureContent != null && obj_byteArrContent == null)
		{
		  try
		  {
			ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrSignatureContent);
			DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
			obj_dbf.setNamespaceAware(true);
			obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder obj_docBuilder = obj_dbf.newDocumentBuilder();
			Document obj_docSignature = obj_docBuilder.parse(obj_bais);
								
			Element obj_eleRootElement = obj_docSignature.getDocumentElement();
		
			if(obj_eleRootElement.getLocalName().equalsIgnoreCase("Signature"))
			{
				ASC_XAdESSigningManager obj_xadesManager = new ASC_XAdESSigningManager(obj_docSignature);
				obj_xadesManager.setLogManager(m_objLogger);
				    	 
				ASC_BesVO obj_bes = obj_xadesManager.getSigningCertificate();
				
				if(obj_bes == null)
				{
					return "XML";
				}
				else
				{
					return "XAdES";	
				}		   
			}
		   }
			catch(Exception ex)//not a XML
			{
				m_objLogger.logException(ex.getMessage(), ex);
				m_objLogger.logInfo("Not an enveloping XML/XAdES Signature");
			}
		}
		
		// A request with neither signature nor content is only logged; like every other unmatched
		// input it gets null.
		if (obj_byteArrSignatureContent == null && obj_byteArrContent == null)
		{
			m_objLogger.logInfo("Invalid signature");
		}
		
		return null;
	}
	
	/**
     * Get CRL references from XAdES-XL Complete Revocation Refs element
     * @param a_objCrlRefs complete revocation refs
     * @return list of ASC_CrlRefsVO
     */
    public static List<ASC_CrlRefsVO> getCrlRefs(List<CRLRef> a_objCrlRefs)
    {
    	CRLRef obj_crlRefs = null;
    	ASC_CrlRefsVO obj_crlRefsVO = null;
    	List<ASC_CrlRefsVO> obj_crlListAsc = null;
    	
    	// Maps each CRLRef to a value object with issuer, issue time as text, optional CRL number
    	// and digest; null or empty input gives null, not an empty list, and each element is cast
    	// to CRLRef.
    	if(a_objCrlRefs != null && a_objCrlRefs.size()>0)
    	{
    		obj_crlListAsc = new ArrayList<ASC_CrlRefsVO>();
    		
    		for(int i=0;i<a_objCrlRefs.size();i++)
    		{
    			obj_crlRefsVO = new ASC_CrlRefsVO();
    			obj_crlRefs = (CRLRef)a_objCrlRefs.get(i);
    			
    			obj_crlRefsVO.setIssuerName(obj_crlRefs.getCRLIdentifier().getIssuer());
    			obj_crlRefsVO.setIssueTime(obj_crlRefs.getCRLIdentifier().getIssuerTime().toString());
    			// The CRL number is optional in a CRL identifier; without it the VO's number stays
    			// unset.
    			if(obj_crlRefs.getCRLIdentifier().getNumber() != null)
    			{
    				obj_crlRefsVO.setCrlNumber(obj_crlRefs.getCRLIdentifier().getNumber().toString());
    			}
    			
				obj_crlRefsVO.setDigestValue(obj_crlRefs.getDigestAlgAndValue().getDigestValue());
				obj_crlRefsVO.setDigestAlgorithm(obj_crlRefs.getDigestAlgAndValue().getDigestMethod().getAlgorithm());
				obj_crlListAsc.add(obj_crlRefsVO);
    		}    	
    	}
	
    	return obj_crlListAsc;
    }

    /**
     * Get OCSP references from XAdES-XL Complete Revocation Refs element
     * @param a_objOcspRefs complete revocation refs
     * @return list of ASC_OcspRefsVO
     */
    public static List<ASC_OcspRefsVO> getOcspRefs(List<OCSPRef> a_objOcspRefs)
    {
    	List<ASC_OcspRefsVO> obj_ocspListAsc = null;
    	ASC_OcspRefsVO obj_ocspRefsVO = null;
    	
    	if(a_objOcspRefs != null && a_objOcspRefs.size()>0)
    	{
    		// OCSP refs are mapped the same way: digest, produced-at time, responder ID through
    		// byName() and URI are copied per entry; null or empty input returns null.
    		obj_ocspListAsc =new ArrayList<ASC_OcspRefsVO>();
    			
    		for(int i=0;i<a_objOcspRefs.size();i++)
    		{
    			obj_ocspRefsVO = new ASC_OcspRefsVO();
    			OCSPRef obj_ocspRef = (OCSPRef)a_objOcspRefs.get(i);
    			
				obj_ocspRefsVO.setDigestValue(obj_ocspRef.getDigestAlgAndValue().getDigestValue());
				obj_ocspRefsVO.setDigestAlgorithm(obj_ocspRef.getDigestAlgAndValue().getDigestMethod().getAlgorithm());
				obj_ocspRefsVO.setProducedAt(obj_ocspRef.getOCSPIdentifier().getProducedAt());
				obj_ocspRefsVO.setResponderID(obj_ocspRef.getOCSPIdentifier().getResponderId().byName());
				obj_ocspRefsVO.setURI(obj_ocspRef.getOCSPIdentifier().getURI());
				obj_ocspListAsc.add(obj_ocspRefsVO);
    		}
    	}
    	
    	return obj_ocspListAsc;
    }

    /**
     * Get hash algorithm OID using algorithm name
     * @param a_strHashAlgorithmName algorithm name
     * @return algorithm oid
     */
    public static String getHashAlgorithmOID(String a_strHashAlgorithmName)
    {
    	AlgorithmID obj_algoID = null;
    	
    	// Lower-cases the name and matches by substring, first match wins; a null name throws.
    	// Example: "RSAwithSHA256" becomes "rsawithsha256", contains "sha256" and returns the
    	// SHA-256 OID, while "SHA-256" contains none of the patterns and returns null.
    	a_strHashAlgorithmName = a_strHashAlgorithmName.toLowerCase();
    	
    	// Names ending in "sha" count as SHA-1, covering forms that carry no number.
    	if(a_strHashAlgorithmName.contains("sha1") || a_strHashAlgorithmName.endsWith("sha"))
    	{
    		obj_algoID = AlgorithmID.sha1 ;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("sha224"))
    	{
    		obj_algoID = AlgorithmID.sha224 ;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("sha256"))
    	{
    		obj_algoID = AlgorithmID.sha256;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("sha384"))
    	{ 
    		obj_algoID = AlgorithmID.sha384;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("sha512"))
    	{
    		obj_algoID = AlgorithmID.sha512;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("ripeMd128") || a_strHashAlgorithmName.contains("ripemd128"))
    	{
    		obj_algoID = AlgorithmID.ripeMd128;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strHashAlgorithmName.contains("ripeMd160") || a_strHashAlgorithmName.contains("ripemd160"))
    	{
    		obj_algoID = AlgorithmID.ripeMd160;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	
    	return null;
    }
    
    /**
     * Get encryption algorithm OID using signature algorithm name or OID
     * @param a_strSignatureAlgorithmName algorithm name
     * @return algorithm oid
     */
    public static String getEncryptionAlgorithmOID(String a_strSignatureAlgorithmName)
    {
    	AlgorithmID obj_algoID = null;
    	
    	// Matches by substring in all-lower or all-upper case only, so "Rsa" matches nothing; RSA
    	// is tested before ECDSA and ECDSA before DSA because "ecdsa" also contains "dsa".
    	// Example: "SHA256withECDSA" gives the ecdsa OID.
    	if(a_strSignatureAlgorithmName.contains("rsa") || a_strSignatureAlgorithmName.contains("RSA"))
    	{
    		obj_algoID = AlgorithmID.rsaEncryption;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strSignatureAlgorithmName.contains("ecdsa") || a_strSignatureAlgorithmName.contains("ECDSA"))
    	{
    		obj_algoID = AlgorithmID.ecdsa ;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(a_strSignatureAlgorithmName.contains("dsa") || a_strSignatureAlgorithmName.contains("DSA"))
    	{
    		obj_algoID = AlgorithmID.dsa;
    		return obj_algoID.getAlgorithm().getID();
    	}
    	else if(AlgorithmID.rsaEncryption.getAlgorithm().getID().equals(a_strSignatureAlgorithmName))
    	{
    		// An OID string contains no letters, so it passes the name tests and is returned
    		// unchanged when it equals the rsaEncryption or ecdsa OID; any other OID gives null,
    		// and a null argument throws.
    		return a_strSignatureAlgorithmName;
    	}
    	else if(AlgorithmID.ecdsa.getAlgorithm().getID().equals(a_strSignatureAlgorithmName))
    	{
    		return a_strSignatureAlgorithmName;
    	}
    	else
    	{
    		return null;
    	}    	
    }
    
    public static boolean isSignatureAllowed(Set a_setListOfAllowedSig, String a_strSignatureToCheck)
    {
    	// Checks a detected signature type against a profile's allowed types. Each allowed entry
    	// grants its own level and the lower levels of the same family, and the scan returns true
    	// on the first grant; a null or empty set, or no granting entry, gives false. Entries are
    	// compared with equals, so they are case-sensitive.
    	if(a_setListOfAllowedSig!=null && !a_setListOfAllowedSig.isEmpty())
    	{
    		Iterator iter = a_setListOfAllowedSig.iterator();
    		
    		while(iter.hasNext())
    		{
    			String obj_strSig = (String) iter.next();
    			
    			//PDF    			
    			if(obj_strSig.equals("PDF_SIG_TS_RI"))
    			{
    				// PDF_SIG_TS_RI grants every type starting with PDF_SIG, which also covers the
    				// PDF_SIG_PADES types; PDF_SIG_TS grants PDF_SIG and itself, and PDF_SIG only
    				// itself.
    				if(a_strSignatureToCheck.startsWith("PDF_SIG"))
    				{
    					return true;
    				}    				
    			}
    			else if(obj_strSig.equals("PDF_SIG_TS"))
    			{
    				if(a_strSignatureToCheck.equals("PDF_SIG"))
    				{
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_TS"))
    				{
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_TS_RI"))
    				{
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("PDF_SIG"))
    			{
    				if(a_strSignatureToCheck.equals("PDF_SIG"))
    				{
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_TS"))
    				{
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_TS_RI"))
    				{
    					return false;
    				}
    			}    		
    			
    			// PAdES ladder, tested independently of the PDF ladder above because it starts a
    			// new if: LTV grants every PDF_SIG_PADES type, T grants BES, EPES and T, and BES
    			// grants BES and EPES alike.
    			if(obj_strSig.equals("PDF_SIG_PADES_LTV"))
    			{
    				if(a_strSignatureToCheck.startsWith("PDF_SIG_PADES"))
    				{    				
    					return true;
    				}    				
    			}
    			else if(obj_strSig.equals("PDF_SIG_PADES_T"))
    			{
    				if(a_strSignatureToCheck.equals("PDF_SIG_PADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_LTV"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("PDF_SIG_PADES_BES"))
    			{
    				if(a_strSignatureToCheck.equals("PDF_SIG_PADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("PDF_SIG_PADES_LTV"))
    				{    				
    					return false;
    				}
    			}
    			
    			//XML
    			if(obj_strSig.equals("XML_SIG_XADES_A"))
    			{
    				// XML ladder from lowest to highest: XML_SIG, BES, EPES, T, C, X, X_L, A. Each
    				// entry below grants itself and everything lower, and A grants any type
    				// starting with XML_SIG.
    				if(a_strSignatureToCheck.startsWith("XML_SIG"))
    				{    				
    					return true;
    				}    				
    			}    			
    			else if(obj_strSig.equals("XML_SIG_XADES_X_L"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}    				
    			}
    			else if(obj_strSig.equals("XML_SIG_XADES_X"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}    				
    			}
    			else if(obj_strSig.equals("XML_SIG_XADES_C"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("XML_SIG_XADES_T"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("XML_SIG_XADES_EPES"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("XML_SIG_XADES_BES"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("XML_SIG"))
    			{
    				if(a_strSignatureToCheck.equals("XML_SIG"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_BES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_EPES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("XML_SIG_XADES_A"))
    				{    				
    					return false;
    				}
    			}      			
    			
    			//CMS
    			if(obj_strSig.equals("FILE_SIG_CADES_A"))
    			{
    				// CMS ladder from lowest to highest: FILE_SIG_CMS, BES, EPES, T, C, X_L, A,
    				// with no X level. A grants any type starting with FILE_SIG_CMS or
    				// FILE_SIG_CADES.
    				if(a_strSignatureToCheck.startsWith("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.startsWith("FILE_SIG_CADES"))
    				{    				
    					return true;
    				}    				
    			}
    			else if(obj_strSig.equals("FILE_SIG_CADES_X_L"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}    				
    			}
    			else if(obj_strSig.equals("FILE_SIG_CADES_C"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("FILE_SIG_CADES_T"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("FILE_SIG_CADES_EPES"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("FILE_SIG_CADES_BES"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}
    			}
    			else if(obj_strSig.equals("FILE_SIG_CMS"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_CMS"))
    				{    				
    					return true;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_BES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_EPES"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_T"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_C"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_X_L"))
    				{    				
    					return false;
    				}
    				else if(a_strSignatureToCheck.equals("FILE_SIG_CADES_A"))
    				{    				
    					return false;
    				}
    			}
    			
    			//S/MIME
    			if(obj_strSig.equals("SMIME_SIG"))
    			{
    				// S/MIME and raw PKCS types have no ladder and are granted only by the
    				// identical entry.
    				if(a_strSignatureToCheck.equals("SMIME_SIG"))
    				{    				
    					return true;
    				}
    			}
    			
    			//RAW
    			if(obj_strSig.equals("FILE_SIG_PKCS"))
    			{
    				if(a_strSignatureToCheck.equals("FILE_SIG_PKCS"))
    				{    				
    					return true;
    				}
    			}
    		
    		}
    	}
    	
    	return false;
    }
    
    public static boolean isHistoricalTimeVerificationRequestAllowed(Hashtable a_objPropProfileAttributes)
    {
    	// Allowed only when the profile holds ALLOW_HISTORICAL_TIME_REQUEST with the value TRUE in
    	// any letter case; a null table, a missing key or any other value gives false.
    	if(a_objPropProfileAttributes != null && a_objPropProfileAttributes.containsKey("ALLOW_HISTORICAL_TIME_REQUEST"))
    	{
    		String strHistoricalTimeRequestAllowed = (String)a_objPropProfileAttributes.get("ALLOW_HISTORICAL_TIME_REQUEST");
    		
    		if (strHistoricalTimeRequestAllowed != null && strHistoricalTimeRequestAllowed.equalsIgnoreCase("TRUE"))
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public static boolean isHistoricalValidationEnabledInLicense()
    {
    	// Reports the licensing manager's answer for the HISTORICAL_VALIDATION sub-module of
    	// VERIFICATION_SERVICE unchanged.
    	boolean b_historicalValidationEnabled = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE","HISTORICAL_VALIDATION");
    	
    	if(b_historicalValidationEnabled)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public static boolean isSignatureEnabledInLicense(String a_strSignatureType)
    {
    	// All four sub-module flags are queried on every call. Basic types need only their family
    	// module (PKCS7 for PKCS, CMS and S/MIME; XML; PDF), while CAdES, XAdES, the timestamped
    	// PDF types and PAdES T or LTV also need LONGTERM_SIGNATURES; PAdES BES and EPES count as
    	// basic.
    	boolean b_xmlSigEnabled = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE","XML");
    	boolean b_pkcs7CmsSmimeSigEnabled = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE","PKCS7");
    	boolean b_pdfSigEnabled = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE","PDF");
    	boolean b_longTermSigEnabled = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE","LONGTERM_SIGNATURES");
    		
    	// Exact names are compared ignoring case but the startsWith prefix tests are
    	// case-sensitive, and a null type throws. Example: "FILE_SIG_CADES_T" passes only if both
    	// PKCS7 and LONGTERM_SIGNATURES are licensed.
    	if((a_strSignatureType.equalsIgnoreCase("FILE_SIG_PKCS") ||
    	       a_strSignatureType.equalsIgnoreCase("FILE_SIG_CMS") ||
         	   a_strSignatureType.equalsIgnoreCase("SMIME_SIG")) && b_pkcs7CmsSmimeSigEnabled)
    	{
    		return true; 
    	}
    	else if(a_strSignatureType.startsWith("FILE_SIG_CADES") && b_pkcs7CmsSmimeSigEnabled && b_longTermSigEnabled)
    	{
    		return true; 
    	}
    	else if(a_strSignatureType.equalsIgnoreCase("XML_SIG") && b_xmlSigEnabled)
    	{
    		return true; 
    	}
    	else if(a_strSignatureType.startsWith("XML_SIG_XADES") && b_xmlSigEnabled && b_longTermSigEnabled)
    	{
    		return true; 
    	}
    	else if((a_strSignatureType.equalsIgnoreCase("PDF_SIG") ||
    			a_strSignatureType.equalsIgnoreCase("PDF_SIG_PADES_BES") || 
    			a_strSignatureType.equalsIgnoreCase("PDF_SIG_PADES_EPES")) && b_pdfSigEnabled)
    	{
    		return true; 
    	}
    	else if((a_strSignatureType.startsWith("PDF_SIG_TS") ||
    			a_strSignatureType.equalsIgnoreCase("PDF_SIG_PADES_T") || 
    			a_strSignatureType.equalsIgnoreCase("PDF_SIG_PADES_LTV")) && b_pdfSigEnabled && b_longTermSigEnabled)
    	{
    		return true; 
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**	 
	 * @param a_objByteArrCRL CRL in binary format
	 * @param a_X509CrlIssuer  Corresponding CRL issuer certificate
	 * @param a_dtHistoricalTime history date
	 * @param a_bFurtherCertStatusRequired boolean flag to check further certificate status
	 * @return an ASC_CrlValidityVO object
	 * null if the CRL format not OK
	 * ASC_CrlValidityVO object if the CRL format OK
	 */
	private static ASC_CrlValidityVO getCrlValidityInfo(byte[] a_objByteArrCRL, X509Certificate a_X509CrlIssuer, Date a_dtHistoricalTime, 
			boolean a_bFurtherCertStatusRequired, Vector<X509CRL> a_objVCrls, Vector a_objVOCSP)
	{
		//Create ASC_CrlValidator object and assign the CRL in binary format to this object
	    ASC_CrlValidator obj_crlValidator = new ASC_CrlValidator(a_objByteArrCRL, a_X509CrlIssuer, a_dtHistoricalTime);
	    // Runs ASC_CrlValidator over the CRL bytes against the issuer certificate and the given
	    // time, then turns its findings into an ASC_CrlValidityVO. Null is returned only for a bad
	    // CRL format; otherwise the VO's status stays true unless the validity check, the CRL
	    // signature or, when requested, the issuer chain check fails, each failure setting a
	    // message and an error code.
	    obj_crlValidator.setLogManager(m_objLogger);
	    obj_crlValidator.process();
	     
	    ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
	    
	    if(obj_crlValidator.isCrlFormatOK() == true)
	    {    
	    	obj_crlValidityVO.setStatus(true);
	    	obj_crlValidityVO.setCRL(a_objByteArrCRL);
	    	// Descriptive fields are copied as soon as the format is OK, so they are present even
	    	// in VOs that end with status false.
	    	obj_crlValidityVO.setCrlNumber(obj_crlValidator.getCrlNumber()); 
	    	obj_crlValidityVO.setCrlIssuerCertificate(obj_crlValidator.getCrlIssuerCertificate());
	    	obj_crlValidityVO.setCrlIssuer(a_X509CrlIssuer.getSubjectDN().getName());			    	
	    	obj_crlValidityVO.setCrlSignatureAlgorithm(obj_crlValidator.getCrlSigAlgorithm());
	    	
	    	//compute CRL Validity OK status using ASC_CrlValidator object
	    	ASC_ResultVO obj_CrlValidityOK = new ASC_ResultVO();
	    	
	    	// Checks run in the order validity, signature, issuer chain, and the first failure
	    	// returns, so a CRL failing the validity check never gets a signature result.
	    	if(obj_crlValidator.isCrlValidityOK() == true)
	        {
	    	    //there is no minor code etc for this step, simple set true if Crl validity OK is true
	    		obj_CrlValidityOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
	    		
	    		obj_crlValidityVO.setCrlValidityOK(obj_CrlValidityOK);
	    		
	    	    // compute CRL Signature Verification OK status using ASC_CrlValidator object
	    		ASC_ResultVO obj_CrlSignatureOK = new ASC_ResultVO();
	    	
	    		if(obj_crlValidator.isCrlSignatureOK() == true)
	            {
	                //there is no minor code etc for this step, simple set true if Crl signature verification OK is true
	    			obj_CrlSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
	    			obj_crlValidityVO.setCrlSignatureOK(obj_CrlSignatureOK);
	    				                                
	                // Issue time and thisUpdate receive the same value.
	                obj_crlValidityVO.setIssueTime(obj_crlValidator.getThisUpdate());
	                obj_crlValidityVO.setThisUpdate(obj_crlValidator.getThisUpdate());
	                obj_crlValidityVO.setNextUpdate(obj_crlValidator.getNextUpdate());
	                
	                // The issuer chain is examined only when the caller asked for it; the nested
	                // chain check below always passes false, so at most one level of issuer checks
	                // is done.
	                if(a_bFurtherCertStatusRequired)
	                {
	                	//get the certificate chain of the CRL Issuer
	                	X509Certificate[] obj_certIssuerChain = {a_X509CrlIssuer};
		                // The trust manager starts from the issuer certificate alone, with mode
		                // UPTO_REGISTERED_CA and purpose CRL, and buildTrust() reports whether it
		                // could assemble a chain.
		                ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certIssuerChain,"UPTO_REGISTERED_CA");
		                obj_trustManager.setLogManager(m_objLogger);
		                obj_trustManager.setTrustPurpose("CRL");
		                
		                if(obj_trustManager.buildTrust())    
		                {
			                X509Certificate[] obj_crlIssuerCertChain = obj_trustManager.getTrustedCertificateChain();
			                
			                // The assembled issuer chain is validated with the same CRLs, OCSP
			                // responses and time as the original chain, but with the
			                // further-status flag false.
			                ASC_CertificatePathValidatorResponseVO obj_crlIssuerCertPathValidatorResponseVO = checkCertificateChainStatus(
			                		obj_crlIssuerCertChain, a_objVCrls, a_objVOCSP, a_dtHistoricalTime, false);
			                
				                // On failure the issuer chain's message and error code replace the
				                // CRL's, and the first detail entry of that chain is attached as
				                // the issuer's validity before returning.
				                if(obj_crlIssuerCertPathValidatorResponseVO.getStatus() == false)
				                {
				                	obj_crlValidityVO.setStatus(false);
				                	obj_crlValidityVO.setErrorMessage(obj_crlIssuerCertPathValidatorResponseVO.getErrorMessage());
					            	obj_crlValidityVO.setErrorCode(obj_crlIssuerCertPathValidatorResponseVO.getErrorCode());
						                	
					            	List obj_lstCertValidity = obj_crlIssuerCertPathValidatorResponseVO.getCertificateChainValidationDetail();
						                	
					            	if(obj_lstCertValidity !=null && obj_lstCertValidity.size()>0)
					            	{
					            		ASC_CertificateValidityVO obj_ocspResponderCertificateValidityVO = (ASC_CertificateValidityVO)obj_lstCertValidity.get(0);
					            		obj_crlValidityVO.addCrlIssuerValidity(obj_ocspResponderCertificateValidityVO);
					            	}				                	
						                	
					            	return obj_crlValidityVO;			                	
				                }
				                
				                // On success only the first detail entry is attached; an empty
				                // list, as a one-certificate chain produces, attaches nothing.
				                List obj_lstCertValidity = obj_crlIssuerCertPathValidatorResponseVO.getCertificateChainValidationDetail();
			                		
			                if(obj_lstCertValidity != null && obj_lstCertValidity.size()>0)
			                {
			                	ASC_CertificateValidityVO obj_crlIssuerCertificateValidityVO = (ASC_CertificateValidityVO)obj_lstCertValidity.get(0);
					            obj_crlValidityVO.addCrlIssuerValidity(obj_crlIssuerCertificateValidityVO);
			                }
			            }
			            else
			            {
			            	// When no chain can be built, a constructed entry for the issuer is
			            	// attached with chain result invalid and status indetermined, and the
			            	// CRL VO gets status false with error code 84001.
			            	ASC_CertificateValidityVO obj_crlSignerCertValidity = new ASC_CertificateValidityVO();
			            	obj_crlSignerCertValidity.setCert(a_X509CrlIssuer);
			            	obj_crlSignerCertValidity.setCertSerialNumber(a_X509CrlIssuer.getSerialNumber().toString());
			            	obj_crlSignerCertValidity.setIssuerName(a_X509CrlIssuer.getIssuerDN().getName());
			            		
			            	//set chainOK ASC_ResultVO
			            	ASC_ResultVO obj_chainOK = new ASC_ResultVO();
			            	obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
			            	obj_chainOK.setErrorMessage("Trust building failed for certificate [" + a_X509CrlIssuer.getSubjectDN().getName() + "]");
			            	obj_crlSignerCertValidity.setChainOK(obj_chainOK);
			            	
			            	ASC_ResultVO obj_issuerCertStatusOK = new ASC_ResultVO();
			            	obj_issuerCertStatusOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
			            	obj_issuerCertStatusOK.setErrorMessage("Trust building failed for certificate [" + a_X509CrlIssuer.getSubjectDN().getName() + "]");
			            	obj_crlSignerCertValidity.setCertStatusOK(obj_issuerCertStatusOK);
			            		
			            	obj_crlValidityVO.setStatus(false);
			            	obj_crlValidityVO.setErrorMessage("Trust building failed for certificate [" + a_X509CrlIssuer.getSubjectDN().getName()+ "]");
			            	obj_crlValidityVO.setErrorCode("84001");//TO-DO : use the error code from ADSS error mapping file
			            	obj_crlValidityVO.addCrlIssuerValidity(obj_crlSignerCertValidity);
			            }
	                }
	                
	                return obj_crlValidityVO;
	            }
	            else // crl signature verification not OK
	            {
	            	// A bad CRL signature sets status false with code 84011 and returns before any
	            	// issuer check.
	            	obj_CrlSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
	            	
	            	obj_crlValidityVO.setStatus(false);
	            	obj_crlValidityVO.setErrorMessage("CRL signature verification failed");
	            	obj_crlValidityVO.setErrorCode("84011");//TO-DO : use the error code from ADSS error mapping file
	            	
	            	return obj_crlValidityVO;
	            }
	        }
	        else //crl valdity not OK
	        {
	            // A failed validity check uses code 84012 and returns before the signature or
	            // issuer checks.
	            obj_CrlValidityOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
	            
	            obj_crlValidityVO.setStatus(false);
	        	obj_crlValidityVO.setErrorMessage("Invalid CRL");
	        	obj_crlValidityVO.setErrorCode("84012");//TO-DO : use the error code from ADSS error mapping file
	        	
	        	return obj_crlValidityVO;
	        }
	    }
	    else// crl not OK
	    {
	    	m_objLogger.logInfo("Invalid CRL");
	    	// checkCertificateChainStatus reports this null as "CRL format not valid".
	    	return null;
	    }	     
	}
	
	/**
	 * 
	 * @param a_objByteArrOcspResponse binary OCSP response
	 * @param a_objOcspResponderCert - responder certificate
	 * @param a_dtHistoricalTime historical time
	 * @param a_bFurtherCertStatusRequired - flag to check further OCSP response
	 * @return null for error else ASC_OcspValidityVO object
	 */
	private static ASC_OcspValidityVO getOcspValidityInfo(byte[] a_objByteArrOcspResponse, X509Certificate a_objOcspResponderCert, 
			boolean a_bFurtherCertStatusRequired, Date a_dtHistoricalTime, Vector<X509CRL> a_objVCrls, Vector a_objVOCSP)
	{
		//create ASC_OcspValidator object and assign ocsp response to ASC_OcspValidator object
		ASC_OcspValidator obj_ocspValidator = new ASC_OcspValidator(a_objByteArrOcspResponse);
		// Runs ASC_OcspValidator over the encoded response and copies its fields into an
		// ASC_OcspValidityVO; null is returned only for a bad format. Unlike the CRL helper, a
		// failed response signature does not return early: status becomes false with code 84013
		// and the responder chain check below may still run and overwrite the message and code.
		obj_ocspValidator.setLogManager(m_objLogger);
		obj_ocspValidator.process();
		
		if(obj_ocspValidator.isOcspFormatOK() == true)// ocsp format OK
		{
			ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
			obj_ocspValidityVO.setStatus(true);
			
			obj_ocspValidityVO.setOcspValue(a_objByteArrOcspResponse);
			obj_ocspValidityVO.setOcspResponderID(obj_ocspValidator.getOcspResponderID());
			obj_ocspValidityVO.setOcspProducedAt(obj_ocspValidator.getProduceAt());			
			obj_ocspValidityVO.setSignatureAlgorithm(obj_ocspValidator.getSignatureAlgorithm());
			obj_ocspValidityVO.setHashAlgorithm(obj_ocspValidator.getHashAlgorithm());
			obj_ocspValidityVO.setIssuerKeyHash(obj_ocspValidator.getIssuerKeyHash());
			obj_ocspValidityVO.setIssuerNameHash(obj_ocspValidator.getIssuerNameHash());
			
			obj_ocspValidityVO.setNextUpdate(obj_ocspValidator.getNextUpdate());
			obj_ocspValidityVO.setReqCertSerialNumber(obj_ocspValidator.getReqCertSerialNumber());
			obj_ocspValidityVO.setThisUpdate(obj_ocspValidator.getThisUpdate());
			
			//check ocsp response signature
			ASC_ResultVO obj_ocspSignatureOK = new ASC_ResultVO();
			
			if(obj_ocspValidator.isOcspSignatureOK())
			{
				obj_ocspSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			}
			else
			{
				obj_ocspSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				
				obj_ocspValidityVO.setStatus(false);
				obj_ocspValidityVO.setErrorMessage("OCSP response signature verifcation failed");
				obj_ocspValidityVO.setErrorCode("84013");//TO-DO : use the error code from ADSS error mapping file			
				
			}
			
			obj_ocspValidityVO.setSignatureOK(obj_ocspSignatureOK);
			
			//get the responder certificate for further checking if the boolean flag is set to true 
			X509Certificate obj_ocspResponseCertificate = obj_ocspValidator.getResponderCert();
			
			// Responder checks start from the certificate the validator extracted from the
			// response, and the same one-level rule applies because the nested chain check passes
			// false.
			if(a_bFurtherCertStatusRequired)
			{
				//get the certificate chain of the OCSP responder certificate
				X509Certificate[] obj_certResponderChain = {obj_ocspResponseCertificate};
				// Trust building uses mode UPTO_REGISTERED_CA with purpose OCSP.
				ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certResponderChain,"UPTO_REGISTERED_CA");
				obj_trustManager.setTrustPurpose("OCSP");
				obj_trustManager.setLogManager(m_objLogger);
				
				if(obj_trustManager.buildTrust())//responder cert chain built OK
				{
					X509Certificate[] obj_crlIssuerCertChain = obj_trustManager.getTrustedCertificateChain();
	                
	                ASC_CertificatePathValidatorResponseVO obj_ocspResponderCertPathValidatorResponseVO = checkCertificateChainStatus(obj_crlIssuerCertChain
    	                			, a_objVCrls, a_objVOCSP, a_dtHistoricalTime, false);
	                
		                // A failing responder chain sets status false and copies its message, code
		                // and first detail entry. A passing one only adds the detail and never
		                // resets status to true, so an earlier signature failure stands: bad
		                // signature plus good responder chain gives status false with code 84013.
		                if(obj_ocspResponderCertPathValidatorResponseVO.getStatus() == false)
		                {
		                	obj_ocspValidityVO.setStatus(false);
		                	obj_ocspValidityVO.setErrorMessage(obj_ocspResponderCertPathValidatorResponseVO.getErrorMessage());
		                	obj_ocspValidityVO.setErrorCode(obj_ocspResponderCertPathValidatorResponseVO.getErrorCode());
			                	
		                	List obj_lstCertValidity = obj_ocspResponderCertPathValidatorResponseVO.getCertificateChainValidationDetail();
			                	
		                	if(obj_lstCertValidity !=null && obj_lstCertValidity.size()>0)
		                	{
		                		ASC_CertificateValidityVO obj_ocspResponderCertificateValidityVO = (ASC_CertificateValidityVO)obj_lstCertValidity.get(0);
			                	obj_ocspValidityVO.addOcspResponderValidity(obj_ocspResponderCertificateValidityVO);
		                	}
			                
		                	return obj_ocspValidityVO;			                	
		                }
		                
		                List obj_lstCertValidity = obj_ocspResponderCertPathValidatorResponseVO.getCertificateChainValidationDetail();
			                		
		                if(obj_lstCertValidity != null && obj_lstCertValidity.size()>0)
		                {
		                	ASC_CertificateValidityVO obj_ocspResponderCertificateValidityVO = (ASC_CertificateValidityVO)obj_lstCertValidity.get(0);
				            obj_ocspValidityVO.addOcspResponderValidity(obj_ocspResponderCertificateValidityVO);
		                }
				}
				else//responder cert chain build failed
				{
	            	// If no chain can be built, a constructed responder entry is attached (chain
	            	// invalid, status indetermined) and the VO gets status false with code 84001,
	            	// replacing any signature error message.
	            	ASC_CertificateValidityVO obj_ocspResponderCertValidity = new ASC_CertificateValidityVO();
	            	obj_ocspResponderCertValidity.setCert(obj_ocspResponseCertificate);
	            	obj_ocspResponderCertValidity.setCertSerialNumber(obj_ocspResponseCertificate.getSerialNumber().toString());
	            	obj_ocspResponderCertValidity.setIssuerName(obj_ocspResponseCertificate.getIssuerDN().getName());
	            		
	            	//set chainOK ASC_ResultVO
	            	ASC_ResultVO obj_chainOK = new ASC_ResultVO();
	            	obj_chainOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
	            	obj_chainOK.setErrorMessage("Trust building failed for certificate [" + obj_ocspResponseCertificate.getSubjectDN().getName() + "]");
	            	obj_ocspResponderCertValidity.setChainOK(obj_chainOK);
	            	
	            	ASC_ResultVO obj_responderCertStatusOK = new ASC_ResultVO();
	            	obj_responderCertStatusOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
	            	obj_responderCertStatusOK.setErrorMessage("Trust building failed for responder certificate [" + obj_ocspResponseCertificate.getSubjectDN().getName() + "]");
	            	obj_ocspResponderCertValidity.setCertStatusOK(obj_responderCertStatusOK);
	            		
	            	obj_ocspValidityVO.setStatus(false);
	            	obj_ocspValidityVO.setErrorMessage("Trust building failed for certificate [" + obj_ocspResponseCertificate.getSubjectDN().getName()+ "]");
	            	obj_ocspValidityVO.setErrorCode("84001");//TO-DO : use the error code from ADSS error mapping file
	            	obj_ocspValidityVO.addOcspResponderValidity(obj_ocspResponderCertValidity);
				}
				
			}
			
			// With the flag false, only format and signature decide the status.
			return obj_ocspValidityVO;			
		}
		else// ocsp format not OK
		{
			m_objLogger.logInfo("Invalid OCSP response");
			// checkCertificateChainStatus reports this null as "OCSP format not valid".
			return null;
		}		
	}
	
	/**
	 * Treats the bytes as CAdES exactly when ASC_CAdESSigningManager finds a signing certificate;
	 * any exception from parsing propagates to the caller instead of giving false.
	 */
	public static boolean isCadesSignature(byte[] a_byteSignature) throws Exception
	{       
        boolean b_cadesSignature = false;
		
        ASC_CAdESSigningManager obj_cadesSigningManager = new ASC_CAdESSigningManager(a_byteSignature);
        
        if(obj_cadesSigningManager.getSigningCertificate() != null)
        {        	
        	b_cadesSignature = true;
        }
        
        return b_cadesSignature;
	}
	
	/**
	 * Verify XML signature value
	 * @param a_objSigElement the signature element
	 * @param a_byteArrHash the content hash
	 * @return TRUE indicating signature is verified else return FALSE
	 * @throws Exception
	 */
	public static boolean verifyXmlSignature(Element a_objSigElement, byte[] a_byteArrHash) throws Exception
	{
		boolean b_verifySig = false;
		
		// Verifies an XML signature against a hash the caller already computed: the canonicalized
		// SignedInfo is digested and must equal the given hash, and only then is the
		// SignatureValue checked over that same hash with a raw engine and the public key of the
		// KeyInfo certificate. A mismatch at the first step returns false without any key
		// operation.
		XMLSignature obj_xmlSig = new XMLSignature(a_objSigElement, null);
        byte[] byteArrSignedInfo = obj_xmlSig.getSignedInfo().getCanonicalizedOctetStream();
        // The digest name comes from the SignatureMethod URI suffix. Example: a URI ending in
        // "#rsa-sha256" yields "sha256" here and "rsa" from getSignatureAlgo.
        String str_hashAlgo = getHashAlgo(obj_xmlSig.getSignedInfo().getSignatureMethodURI());
        
        MessageDigest md = MessageDigest.getInstance(str_hashAlgo);
        byte[] byteArrHash = md.digest(byteArrSignedInfo);
        
        // Both hashes are encoded with Util.encodeByteArray and compared as text ignoring case.
        String str_contentHash = Util.encodeByteArray(a_byteArrHash);
        String str_sigInfoHash = Util.encodeByteArray(byteArrHash);
        
        if(str_contentHash.equalsIgnoreCase(str_sigInfoHash))
		{
		   b_verifySig = true;
		}
		else
		{
		   b_verifySig = false;
		}
        
        if (b_verifySig)
		{
            String str_sigAlgo = getSignatureAlgo(obj_xmlSig.getSignedInfo().getSignatureMethodURI());
            
            Signature obj_signatureEngine = null;
            
            // Raw engines are used because the data passed in is already a hash. RSA is tested
            // first, and ECDSA before DSA because "ECDSA" also contains "DSA"; any other algorithm
            // throws NoSuchAlgorithmException.
            if (str_sigAlgo.toUpperCase().contains("RSA"))
            {
               obj_signatureEngine = Signature.getInstance("RSA");
            }
            else if (str_sigAlgo.toUpperCase().contains("ECDSA"))
            {
                obj_signatureEngine = Signature.getInstance("RawECDSA");
            }
            else if (str_sigAlgo.toUpperCase().contains("DSA"))
            {
                obj_signatureEngine = Signature.getInstance("RawDSA");
            }
            else
            {
                throw new NoSuchAlgorithmException("Unable to verify signature with algorithm '" + str_sigAlgo + "'");
            }

            obj_signatureEngine.initVerify(obj_xmlSig.getKeyInfo().getX509Certificate().getPublicKey());
            
            // For RSA the hash is wrapped in a DER DigestInfo with the matching AlgorithmID before
            // verification, while the DSA and ECDSA engines take the bare hash; getHashAlgorithmID
            // only knows SHA-1 through SHA-512.
            if (str_sigAlgo.toUpperCase().contains("RSA"))
            {
                DigestInfo obj_digestInfo = new DigestInfo(getHashAlgorithmID(str_hashAlgo), a_byteArrHash);
                obj_signatureEngine.update(obj_digestInfo.toByteArray());
            }
            else
            {
                obj_signatureEngine.update(a_byteArrHash);
            }
            // The final result is the engine's verdict on the SignatureValue bytes.
            b_verifySig = obj_signatureEngine.verify(obj_xmlSig.getSignatureValue());
            
		}
        
		return b_verifySig;
	}
	
	private static String getHashAlgo(String a_strSignatureMethod)
    {
    	String str_hashAlgo = "sha1";
    	
    	try
    	{
    		str_hashAlgo  = a_strSignatureMethod.substring(a_strSignatureMethod.lastIndexOf("-") + 1, a_strSignatureMethod.length());
    	}
    	catch (Exception ex)
    	{
    		
    	}
    	    		
    	return str_hashAlgo;
    }
	
	/**
	 * Returns the text between the last '#' and the last hyphen. Example:
	 * "...xmldsig-more#ecdsa-sha256" gives "ecdsa", and without any '#' the start is index 0, so
	 * "rsa-sha1" gives "rsa". With no hyphen the end index is -1, substring throws and the default
	 * rsa is kept; a null URI also falls back to rsa.
	 */
	private static String getSignatureAlgo(String a_strSignatureMethod)
    {
    	String str_sigAlgo = "rsa";
    	
    	try
    	{
    		str_sigAlgo  = a_strSignatureMethod.substring(a_strSignatureMethod.lastIndexOf("#") + 1, a_strSignatureMethod.lastIndexOf("-"));
    	}
    	catch (Exception ex)
    	{
    		
    	}
    	    		
    	return str_sigAlgo;
    }
	
	/**
	 * Case-insensitive mapping of the five SHA names to iaik AlgorithmID constants; any other
	 * name, such as "sha-256" or a RIPEMD name, returns null, and a null name throws.
	 */
	public static AlgorithmID getHashAlgorithmID(String a_strAlgo)
	 {
	         AlgorithmID m_objAlgorithmID = null;

	         if(a_strAlgo.equalsIgnoreCase("SHA1"))
	         {
	             m_objAlgorithmID = AlgorithmID.sha1;
	         }
	         else if(a_strAlgo.equalsIgnoreCase("SHA224"))
	         {
	             m_objAlgorithmID = AlgorithmID.sha224; 
	         }
	         else if(a_strAlgo.equalsIgnoreCase("SHA256"))
	         {
	             m_objAlgorithmID = AlgorithmID.sha256;
	         }
	         else if(a_strAlgo.equalsIgnoreCase("SHA384"))
	         {
	             m_objAlgorithmID = AlgorithmID.sha384;
	         }
	         else if(a_strAlgo.equalsIgnoreCase("SHA512"))
	         {
	             m_objAlgorithmID = AlgorithmID.sha512;
	         }
	         
	         return m_objAlgorithmID;
	 }
}
