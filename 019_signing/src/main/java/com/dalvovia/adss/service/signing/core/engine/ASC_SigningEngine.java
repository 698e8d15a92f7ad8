/*
 * Turns one signing request into one signing response. It checks the document type against the
 * profile named in the request, then loads the signer's private key and certificate chain from the
 * key store. It then vets the signer certificate: validity period, optional revocation, CA status
 * and key usage. Finally it hands the request to a PDF, HASH_PDF, PKCS#1, XML, file or S/MIME
 * processor. Each failure ends the run with a FAILED response carrying an error code. process()
 * must run before getResponse(), and the request object is updated in place with a looked-up
 * password and the profile attributes.
 */
package com.dalvovia.adss.service.signing.core.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.file.ASC_FileProcessor;
import com.dalvovia.adss.service.signing.core.engine.pdf.ASC_PdfProcessor;
import com.dalvovia.adss.service.signing.core.engine.pkcs1.ASC_Pkcs1SigningProcessor;
import com.dalvovia.adss.service.signing.core.engine.pkcs7pdf.ASC_Pkcs7PdfSigningProcessor;
import com.dalvovia.adss.service.signing.core.engine.smime.ASC_SMimeProcessor;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.engine.xml.ASC_XmlProcessor;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.KeyUsage;

import java.security.PrivateKey;
import java.util.Date;

/**
 * On each signing request, signing engine is responsible to call sub module or signing processor
 * based on document type and signing profile information
 *
 */
public class ASC_SigningEngine
{
	/**
	 * The request is passed to every processor and is modified by process(): it may receive the
	 * PFX password and the profile attributes.
	 */
	private ASC_SigningRequestVO m_objSigningRequestVO;
	/**
	 * Null until process() runs; when a processor is reached, its returned response replaces the
	 * object built at the start of process().
	 */
	private ASC_SigningResponseVO m_objSigningResponseVO;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	public ASC_SigningEngine(ASC_SigningRequestVO a_objSigningRequestVO)
	{
		m_objSigningRequestVO = a_objSigningRequestVO;
	}
	
	/**
	 *  Performs the mandatory tasks before sending the actual document for signing
	 *  as part of this process, 
	 *  1. signing certificate validity, document type and various certificate constraints has been checked 
	 *  2. based on signing profile information appropriate signing processing is called
	 */
	public void process() 
	{
		m_objLogManager.logInfo("Document type : " + m_objSigningRequestVO.getDocType());
		
		// A fresh response is built on every call, so calling process() again on the same engine
		// discards the earlier result.
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
		m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());
		
		ASC_SigningProfileVO obj_signingProfileVO = ASC_BootStrap.getProfile(m_objSigningRequestVO.getProfileId());
		
		// check if document type should be among configured type of signing profile; a request
		// without a document type (no document data) fails the same way
		if(m_objSigningRequestVO.getDocType() == null || !obj_signingProfileVO.getType().contains(m_objSigningRequestVO.getDocType()))
		{
			// The test is a substring match on the profile type, so a document type "PDF" passes
			// for a profile whose type is "HASH_PDF". A null document type fails with 41031 before
			// any key lookup.
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41031", m_objSigningRequestVO.getDocType()));
			
			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objSigningResponseVO.setErrorCode("41031");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41031", m_objSigningRequestVO.getDocType()));
			
			return;
		}
		
		// PDF requests on a profile whose CreateSigGSignatures flag is true go to the PDF
		// processor with a null key and chain. This happens before any key store lookup or
		// certificate check, and this branch wins over the profile-type dispatch further down.
		if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("PDF") && obj_signingProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true"))
		{
			m_objLogManager.logInfo("Creating PDF signature");
			
			ASC_PdfProcessor obj_pdfProcessor = new ASC_PdfProcessor(m_objSigningRequestVO, obj_signingProfileVO);
			m_objSigningResponseVO = obj_pdfProcessor.sign(null, null);
			
			return;
		}
		
		m_objLogManager.logDebug("Getting certificate chain and private key");
		
		// A password already in the request is kept. Otherwise one is fetched from secure storage
		// under ISSUED_CERTIFICATE_ALIAS# followed by the alias, and nothing is set if that lookup
		// returns null.
		if(m_objSigningRequestVO.getPfxPassword() == null)
		{
			String str_password = ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + m_objSigningRequestVO.getCertificateAlias());
			if(str_password != null)
			{
				m_objSigningRequestVO.setPfxPassword(str_password);
			}
		}
		
		PrivateKey obj_signerPvtKey = null;
		X509Certificate []cert_signerChain = null;
		
		try
		{
			// The key is fetched before the chain. If the key lookup throws, both stay null; if
			// only the chain lookup throws, the key is set and the chain is null, which selects
			// error code 41026 below.
			obj_signerPvtKey = ASC_KeyStoreManager.getPrivateKeyForDocumentSigning(m_objSigningRequestVO.getCertificateAlias(), m_objSigningRequestVO.getPfxPassword(), m_objSigningRequestVO.getRequestorId());
			cert_signerChain = ASC_KeyStoreManager.getCertificateChainForDocumentSigning(m_objSigningRequestVO.getCertificateAlias(), m_objSigningRequestVO.getRequestorId());
		}
		catch(Exception ex)
		{
			// Lookup failures are logged and swallowed here; the null checks that follow decide
			// whether this is an error or a signature conversion.
			m_objLogManager.logInfo("Either private key certificate chain not found or signature conversion request");
		}
		
		m_objLogManager.logInfo("Signature conversion: " + obj_signingProfileVO.getSignatureConversion());
	
		// private key and certificate chain must exist unless this is a signature conversion request
		if(obj_signerPvtKey == null || cert_signerChain == null)
		{
			// when just creating signatures for signature conversion, the certificates need not exist in the key store
			if(obj_signingProfileVO.getSignatureConversion().equalsIgnoreCase("TRUE"))
			{				
				// Profile attributes are copied into the request before the conversion processors
				// run, as they are for the XML, file and S/MIME paths further down.
				m_objSigningRequestVO.setProfileAttributes(obj_signingProfileVO.getProfileAttributes());
				
				if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("XML"))
				{
					m_objLogManager.logInfo("Creating XML signature");
							
					ASC_XmlProcessor obj_xmlProcessor = new ASC_XmlProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_xmlProcessor.sign(null, null);
					
					return;
				}
				else if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("FILE") || m_objSigningRequestVO.getDocType().equalsIgnoreCase("PKCS7"))
				{
					m_objLogManager.logInfo("Creating FILE signature");
					
					ASC_FileProcessor obj_fileProcessor = new ASC_FileProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_fileProcessor.sign(null, null);
					
					return;
				}
				else if(obj_signingProfileVO.getType().startsWith("HASH_PDF"))
				{
					// Here the profile type, not the document type, chooses the PDF-hash
					// processor. If none of the three branches match, control falls through to the
					// alias-not-found failure even though conversion is enabled.
					m_objLogManager.logInfo("Creating signature from PDF hash");
					
					ASC_Pkcs7PdfSigningProcessor obj_pkcs7PdfProcessor = new ASC_Pkcs7PdfSigningProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_pkcs7PdfProcessor.sign(null, null);
					
					return;
				}
			}
			
			m_objLogManager.logInfo("Certificate alias '" + m_objSigningRequestVO.getCertificateAlias() + "' not found");
			
			m_objSigningResponseVO.setResponseStatus("FAILED"); 
			
			// A null key gives error code 41025; a key with a null chain gives 41026.
			if(obj_signerPvtKey == null)
			{
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41025", m_objSigningRequestVO.getCertificateAlias()));
				m_objSigningResponseVO.setErrorCode("41025");
			}
			else
			{
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41025", m_objSigningRequestVO.getCertificateAlias()));
				m_objSigningResponseVO.setErrorCode("41026");
			}
			
			return;
		}
	
		try
		{
			// From here on, element 0 of the converted chain is treated as the signer certificate
			// in every check.
			cert_signerChain = Util.convertCertificateChain(cert_signerChain);
										
			// check certificate validity
			m_objLogManager.logInfo("Checking signer certificate validity");
			
			// Expiry is checked first: a certificate outside its validity window fails with 41027
			// before any revocation or constraint check runs.
			if(!isCertificateValid(cert_signerChain[0]))
			{
				m_objLogManager.logInfo("Signer certiifcate '" + m_objSigningRequestVO.getCertificateAlias() + "' has been expired");
				
				m_objSigningResponseVO.setResponseStatus("FAILED"); 
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41027"));
				m_objSigningResponseVO.setErrorCode("41027");
				
				return;
			}
			
			// get global setting to see if it is required to perform revocation checking for infrastructure certificates
			String str_localCertRevocationRequired = ASC_BootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			// A missing setting, or any value other than TRUE in any letter case, skips revocation
			// checking.
			if(str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo("Checking signer certificate revocation status");
				String strCertStatus = "";
				
				ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert_signerChain[0]);
				obj_statusManager.setLogManager(m_objLogManager);
				
				int i_revocationStatus = obj_statusManager.checkStatus();
				
				if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD) strCertStatus = "GOOD";
				else if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED) strCertStatus = "REVOKED";
				else strCertStatus = "INDETERMINATE";
				
				// Only CERTIFICATE_GOOD passes. A revoked result and any other status, reported as
				// INDETERMINATE, both fail with 41038 and the status word in the message.
				if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
				{
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41038",strCertStatus));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41038",strCertStatus));
					m_objSigningResponseVO.setErrorCode("41038");
					
					return;					
				}
			}
			
			m_objLogManager.logInfo("Signing profile id : " + m_objSigningRequestVO.getProfileId());
			m_objLogManager.logInfo("Document type : " + m_objSigningRequestVO.getDocType());
			
			// Stays true unless a constraint check fails. The dispatch below runs only while it is
			// true, and a failing check has already filled in the response.
			boolean b_isValidConstraint = true;
			
			// validate that signer certificate should not be CA certificate as per configuration in signing profile
			// Check certificate key-usage extension as per configuration in signing profile
			if(obj_signingProfileVO.getSignerBasicConsCheck().equalsIgnoreCase("TRUE") || !obj_signingProfileVO.getSignerKeyUsageCheck().equalsIgnoreCase("NONE"))
			{
				if(obj_signingProfileVO.getSignerBasicConsCheck().equalsIgnoreCase("TRUE"))
				{
					m_objLogManager.logInfo("Checking signer certificate is not a CA certificate");
					
					if(isCACertificate(cert_signerChain[0]))
					{
						b_isValidConstraint = false;
						
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41028"));
						
						m_objSigningResponseVO.setResponseStatus("FAILED"); 
						m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41028"));
						m_objSigningResponseVO.setErrorCode("41028");
					}
				}
				
				// When the CA check fails, the key-usage check is skipped, so the response carries
				// only 41028.
				if(b_isValidConstraint)
				{
					m_objLogManager.logInfo("Checking key usage extension");
					
					// The outer condition can be true from the basic-constraints flag alone, so
					// NONE is tested again here.
					if(!obj_signingProfileVO.getSignerKeyUsageCheck().equalsIgnoreCase("NONE"))
					{
						if(!isKeyUsageExtensionExists(cert_signerChain[0], obj_signingProfileVO.getSignerKeyUsageCheck()))
						{
							b_isValidConstraint = false;
							
							m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41068"));
							
							m_objSigningResponseVO.setResponseStatus("FAILED"); 
							m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41068"));
							m_objSigningResponseVO.setErrorCode("41068");
						}
					}
				}
			}
			
			if(b_isValidConstraint)
			{
				// Profile type is matched before document type, so a profile whose type starts
				// with PDF, HASH_PDF or HASH_PKCS1 picks its processor whatever the document type.
				// The PKCS#1 processor receives only the key, not the chain.
				if(obj_signingProfileVO.getType().startsWith("PDF"))
				{
					m_objLogManager.logInfo("Creating PDF signature");
				
					ASC_PdfProcessor obj_pdfProcessor = new ASC_PdfProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_pdfProcessor.sign(obj_signerPvtKey, cert_signerChain);
					
					return;
				}
				else if(obj_signingProfileVO.getType().startsWith("HASH_PDF"))
				{
					m_objLogManager.logInfo("Creating signature from PDF hash");
					
					ASC_Pkcs7PdfSigningProcessor obj_pkcs7PdfProcessor = new ASC_Pkcs7PdfSigningProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_pkcs7PdfProcessor.sign(obj_signerPvtKey, cert_signerChain);
					
					return;
				}
				else if(obj_signingProfileVO.getType().startsWith("HASH_PKCS1"))
				{
					m_objLogManager.logInfo("Creating PKCS#1 signature");
					
					ASC_Pkcs1SigningProcessor obj_pkcs1SigningProcessor = new ASC_Pkcs1SigningProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_pkcs1SigningProcessor.sign(obj_signerPvtKey);
					
					return;
				}
				
				// Profile attributes are copied only for the XML, file, PKCS7 and S/MIME paths;
				// the three profile-type branches above return before this line.
				m_objSigningRequestVO.setProfileAttributes(obj_signingProfileVO.getProfileAttributes());
								
				// If the document type matches none of these, the request fails as a document type
				// not supported by the profile.
				if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("XML"))
				{
					m_objLogManager.logInfo("Creating XML signature");
							
					ASC_XmlProcessor obj_xmlProcessor = new ASC_XmlProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_xmlProcessor.sign(obj_signerPvtKey, cert_signerChain);
				}
				else if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("FILE") || m_objSigningRequestVO.getDocType().equalsIgnoreCase("PKCS7"))
				{
					m_objLogManager.logInfo("Creating FILE signature");
					
					ASC_FileProcessor obj_fileProcessor = new ASC_FileProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_fileProcessor.sign(obj_signerPvtKey, cert_signerChain);
				}
				else if(m_objSigningRequestVO.getDocType().equalsIgnoreCase("MIME"))
				{
					m_objLogManager.logInfo("Creating S/MIME signature");
					
					ASC_SMimeProcessor obj_sMimeProcessor = new ASC_SMimeProcessor(m_objSigningRequestVO, obj_signingProfileVO);
					m_objSigningResponseVO = obj_sMimeProcessor.sign(obj_signerPvtKey, cert_signerChain);
				}	
				else
				{
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41031", m_objSigningRequestVO.getDocType()));
					
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41031");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41031", m_objSigningRequestVO.getDocType()));
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception from chain conversion, the checks or a processor ends as a FAILED
			// response with 41004 and the exception message. Because a throwing processor never
			// assigns its result, the response built at the start is the one returned.
			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objSigningResponseVO.setErrorCode("41004");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41004", ex.getMessage()));
			
			m_objLogManager.logException("", ex);
		}
	}
	
	// returns the signing result produced by process()
	public ASC_SigningResponseVO getResponse()
	{		
		// Returns null if process() has not been called.
		return m_objSigningResponseVO;
	}
	
	/**
	 * checks the validity of the signer certificate before signing document digest
	 * @param a_objCert signer certificate
	 * @return true if the given certificate is valid
	 */
	private boolean isCertificateValid(X509Certificate a_objCert)
	{
		// Compares against the current system time with both bounds inclusive. A certificate whose
		// notAfter equals the current instant to the millisecond still counts as valid; one
		// millisecond later it does not.
		Date obj_date = new Date();
		
		Date obj_dateNotValidBefore = a_objCert.getNotBefore();
		Date obj_dateNotValidAfter = a_objCert.getNotAfter();
		
		if(
			(
				obj_date.equals(obj_dateNotValidBefore) || obj_date.after(obj_dateNotValidBefore)
			)
			
			&&

			(
				obj_date.equals(obj_dateNotValidAfter) || obj_date.before(obj_dateNotValidAfter)
			)
		)
		{
			m_objLogManager.logInfo("Valid signer certificate");
			return true;
		}
		else
		{
			m_objLogManager.logInfo("Invalid signer certificate");
			return false;
		}
	}
	
	/**
	 * This function allows checking that either digitalSignature, nonRepudiation extensions exists in the certificate or not on the basis of value set for a_strKeyUsageExtensions
	 * @param a_certSigner signer certificate
	 * @param a_strKeyUsageExtensions key usage check setting; if it contains "AND" both extensions are required
	 * @return true if the certificate extensions passed in a_strKeyUsageExtensions exist
	 */
	private boolean isKeyUsageExtensionExists(X509Certificate a_certSigner, String a_strKeyUsageExtensions)
	{
		boolean b_extensionsExist = false;
		boolean b_checkExtensions = false;
		
		try
		{
			// Any setting containing the substring AND requires both bits. Every other value needs
			// only one of them, apart from NONE, which the caller filters out.
			if(a_strKeyUsageExtensions.contains("AND"))
			{
				b_checkExtensions = true;
			}
			
			// bit 1: digital signature, bit 2: non repudiation
			if(b_checkExtensions)
			{
				// With AND, an unset bit 1 logs and returns false. Bit 1 set but bit 2 unset also
				// returns false, without a log line.
				if(((KeyUsage)a_certSigner.getExtension(KeyUsage.oid)).isSet(1))
				{
					if(((KeyUsage)a_certSigner.getExtension(KeyUsage.oid)).isSet(2))
					{
						m_objLogManager.logInfo("Both digital signature and non repudiation extensions found in certificate");
						b_extensionsExist = true;
					}
				}
				else
				{
					m_objLogManager.logInfo("Either digital signature or non repudiation not present in certificate");
					b_extensionsExist = false;
				}
			}
			else
			{
				// Without AND, bit 1 is tried first and bit 2 only if bit 1 is unset; either one
				// alone is enough.
				if(((KeyUsage)a_certSigner.getExtension(KeyUsage.oid)).isSet(1))
				{
					m_objLogManager.logInfo("Digital signature extension found in certificate");
					b_extensionsExist = true;					
				}				
				else if(((KeyUsage)a_certSigner.getExtension(KeyUsage.oid)).isSet(2))
				{
					m_objLogManager.logInfo("Non repudiation extension found in certificate");
					b_extensionsExist = true;
				}
				else
				{
					m_objLogManager.logInfo("Both digital signature and non repudiation not present in certificate");
					b_extensionsExist = false;
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception while reading or casting the extension is logged and leaves the result
			// false, so the caller fails the request with 41068.
			m_objLogManager.logException("", ex);
		}
		
		return b_extensionsExist;
	}
	
	/**
	 * This function allows you to check whether the certificate is a CA/Intermediate certificate or not
	 * @param a_certSigner signer certificate
	 * @return returns true if the certificate is a CA/Intermediate certificate
	 */
	private boolean isCACertificate(X509Certificate a_certSigner)
	{
		boolean b_isCACertificate = false;
		
		try
		{
			// A certificate without a basic constraints extension is treated as not a CA, so it
			// passes the check; an exception here also yields false.
			BasicConstraints obj_basicConstraints = (BasicConstraints)a_certSigner.getExtension(BasicConstraints.oid);
			
			if(obj_basicConstraints != null)
				b_isCACertificate = obj_basicConstraints.ca();			
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("", ex);
		}
		
		return b_isCACertificate;
	}
}
