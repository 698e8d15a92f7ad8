/*
 * Builds a PKCS#7 signature for PDF signing from a request and a signing profile. The returned
 * response always carries the request id, profile id and document type. sign takes the signature
 * from one of three sources: the SigG client when the profile asks for SigG signatures, an already
 * signed CMS structure supplied as the document when signature conversion is on, or a SignedData
 * built here over the document hash. The profile type then decides whether nothing, a timestamp,
 * or signer info plus a timestamp is added, with ASC_Pkcs7PdfSigningManager doing the CMS work.
 * The final bytes are set as both signature and signed document; failures set FAILED with an error
 * code and message and return early.
 */
package com.dalvovia.adss.service.signing.core.engine.pkcs7pdf;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.alerts.ASC_SigningAlertManager;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.cms.ContentInfo;
import iaik.cms.SignedData;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.util.Date;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;

public class ASC_Pkcs7PdfSigningProcessor  {

	/**
	 * The request and profile come from the constructor and are read throughout sign. The manager
	 * and the response are created anew on each sign call, so a second call on one instance
	 * overwrites the first call's state.
	 */
	private ASC_SigningRequestVO m_objSigningRequestVO;
	private ASC_SigningProfileVO m_objSigningProfileVO;
	private ASC_Pkcs7PdfSigningManager m_objPdfSigningMgr;
	private ASC_SigningResponseVO m_objSigningResponseVO;
	/**
	 * obj_pkcs7 wraps the local SignedData only at the end of the non-SigG path. byteArrSignature
	 * holds the final encoded bytes from whichever path made them: the SigG result, the converted
	 * and timestamped input, or this ContentInfo's encoding.
	 */
	ContentInfo obj_pkcs7 = null;
	byte [] byteArrSignature = null;
	
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	public ASC_Pkcs7PdfSigningProcessor(ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO)
	{
		m_objSigningRequestVO = a_objSigningRequestVO;
		m_objSigningProfileVO = a_objSigningProfileVO;
	}
	
	public ASC_SigningResponseVO sign(PrivateKey a_objPrviateKey, X509Certificate[] a_certSignerChain)
	{
		m_objPdfSigningMgr = new ASC_Pkcs7PdfSigningManager();
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
		m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());

		boolean b_allowSignatureConversion = false; 
		SignedData obj_signedData = null;
		boolean b_status = false;

		// The SigG route is taken only when the flag equals "TRUE" exactly, case included, unlike
		// the conversion flag below, which ignores case. The same test is repeated at the
		// timestamp and encoding steps to pick the SigG handling.
		if( (m_objSigningProfileVO.getCreateSigGSignatures() != null) && (m_objSigningProfileVO.getCreateSigGSignatures().equals("TRUE")))
		{
			// This case is for SigG signature. So, call sigG provider for signature and then add timstamp.
			try
			{
				// Without SigG settings no client can be built, so the request fails with 41066
				// before any connection is tried.
				if(m_objSigningProfileVO.getSigGSettings() == null)
				{
					b_status = false;
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41066");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41066"));
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41066"));
					return m_objSigningResponseVO;
				}
				// The logger is handed over before createSession so the client's log lines use
				// this processor's logger. createSession must come before doSign, which uses the
				// session and then destroys it.
				ASC_SigGClient obj_sigGCLient  = new ASC_SigGClient(m_objSigningProfileVO.getSigGSettings());
				obj_sigGCLient.setLogger(this.m_objLogManager);
				obj_sigGCLient.createSession();
				// Session creation and signing failures both end in this catch.
				this.byteArrSignature = obj_sigGCLient.doSign(m_objSigningRequestVO.getDocumentHash(), m_objSigningProfileVO.getDigestAlgorithm());					
				
				// Marks success only when a signature came back, so the type dispatch below can
				// timestamp the SigG result or pass it through.
				b_status = (this.byteArrSignature != null);
			}
			catch(Exception ex)
			{
				// The exception text is folded into the 41067 message, and no timestamp or type
				// handling runs for this request.
				this.m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("41067",ex.getMessage()), ex);
				b_status = false;
				m_objSigningResponseVO.setResponseStatus("FAILED");
				m_objSigningResponseVO.setErrorCode("41067");
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41067",ex.getMessage()));
				return m_objSigningResponseVO;
			}
		}
		else
		{
			// The conversion flag ignores case. b_allowSignatureConversion is later passed on to
			// addSignerInfo and addTimeStamp.
			String str_signatureConversion = m_objSigningProfileVO.getSignatureConversion();
			if( (str_signatureConversion != null) && (str_signatureConversion.equalsIgnoreCase("TRUE")) )
			{
				b_allowSignatureConversion = true;
				
				// prepare second PKCS#7 with incoming signed data.
				byte [] obj_byteArrSignedData = m_objSigningRequestVO.getDocument();
				// A supplied document is read as an encoded CMS SignedData. When no document is
				// supplied, a new signature is computed over the hash instead.
				if(obj_byteArrSignedData != null ) 
				{
					// try to convert supplied data into signed data.
					try
					{
						ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrSignedData);
						// A parse failure, or an empty signer set that makes next() throw, lands
						// in the outer catch. That catch only logs and leaves b_status false, so
						// the request ends with the generic 41005 failure.
						CMSSignedData obj_signedDataTemp = new CMSSignedData(obj_bais);
						
						// Only the first signer's signature value is checked.
						byte [] obj_byteArrSignatureValue =obj_signedDataTemp.getSignerInfos().getSigners().iterator().next().getSignature();
						if(obj_byteArrSignatureValue != null) // signature is also present in supplied data.
						{
							try
							{
								// The supplied signature is kept as it is and only timestamped,
								// and the result is returned at once, so the profile-type handling
								// below never runs for converted input.
								byte [] byte_signature = m_objPdfSigningMgr.addTimeStamp(obj_signedDataTemp, m_objSigningProfileVO.getTimeStampingAuthIds());
								this.byteArrSignature = byte_signature;
								// return response now...
								m_objSigningResponseVO.setResponseStatus("SUCCESS");
								m_objSigningResponseVO.setSignature(byteArrSignature);
								m_objSigningResponseVO.setSignedDocument(byteArrSignature);
								m_objSigningResponseVO.setSignatureType("PKCS7");
								return m_objSigningResponseVO;
							}
							catch(Exception ex)
							{
								// A timestamp failure here reports 41009 but, unlike the later
								// timestamp paths, sends no alert.
								m_objLogManager.logException(ex.getMessage(), ex);
								
								m_objSigningResponseVO.setResponseStatus("FAILED");
								m_objSigningResponseVO.setErrorCode("41009");
								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41009",ex.getMessage()));
								return m_objSigningResponseVO;
							}
						}
					} catch (Exception ex){
						m_objLogManager.logException("Invalid input for signature conversion", ex);
						b_status = false;
					}
				}
				else
				{
					// if there is no signature available then continue process to compute signature now
					obj_signedData = new SignedData(m_objSigningRequestVO.getDocumentHash(), 1);
					// The whole signer chain is embedded in the SignedData before addSignerInfo
					// signs with the private key; its boolean result becomes b_status.
					obj_signedData.setCertificates(a_certSignerChain);
					b_status = m_objPdfSigningMgr.addSignerInfo(obj_signedData, a_objPrviateKey, a_certSignerChain, m_objSigningProfileVO.getDigestAlgorithm(), b_allowSignatureConversion, m_objSigningProfileVO.getType());
				}
			}
			else
			{
				obj_signedData = new SignedData(m_objSigningRequestVO.getDocumentHash(), 1);
				obj_signedData.setCertificates(a_certSignerChain);
				
				// For the three _TS_RI types no signer info is added here; it is added later
				// inside a try block whose catch gives code 41010 and checks
				// ERROR_ON_REVOCATION_INFO_UNAVAILABLE. Example: type PDF_SIG_TS_RI skips this
				// call, sets b_status true, and reaches the _TS_RI branch below, which runs
				// addSignerInfo and then addTimeStamp.
				if(!(m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI") || m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI") || m_objSigningProfileVO.getType().equalsIgnoreCase("HASH_PDF_SIG_TS_RI")))
				{
					b_status = m_objPdfSigningMgr.addSignerInfo(obj_signedData, a_objPrviateKey, a_certSignerChain, m_objSigningProfileVO.getDigestAlgorithm(), b_allowSignatureConversion, m_objSigningProfileVO.getType());
				}
				else
				{
					b_status = true;
				}
			}
		}
		
		// Profile types are matched ignoring case. A type outside the three groups gets no extra
		// step and goes straight to encoding.
		if(b_status == true)
		{
			if( (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_SIG")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("HASH_PDF_SIG")))
			{
				// no timestamp required
			}
			else if( (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("HASH_PDF_SIG_TS")))
			{
				// add timestamp...
				try
				{
					// The SigG bytes are parsed again as CMS so the manager's CMSSignedData
					// overload can timestamp them. The local path uses the SignedData overload
					// instead, and its boolean result replaces b_status.
					if( (m_objSigningProfileVO.getCreateSigGSignatures() != null) && (m_objSigningProfileVO.getCreateSigGSignatures().equals("TRUE")))
					{
						// in sigG case, we have already retrieved signature and we have only to add timestmap now.
						ByteArrayInputStream obj_bais = new ByteArrayInputStream(byteArrSignature);
						CMSSignedData obj_signedDataTemp = new CMSSignedData(obj_bais);
						byte [] byteArrTs = m_objPdfSigningMgr.addTimeStamp(obj_signedDataTemp, m_objSigningProfileVO.getTimeStampingAuthIds());
						byteArrSignature = byteArrTs;
					}
					else
						b_status = m_objPdfSigningMgr.addTimeStamp(obj_signedData, m_objSigningProfileVO.getTimeStampingAuthIds(), b_allowSignatureConversion);
				}
				catch(Exception ex)
				{
					// Any timestamp exception gives 41009. The alert is best effort: its own
					// failure is only logged, and the FAILED response is still returned.
					m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("41009",ex.getMessage()), ex);
					
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41009");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41009",ex.getMessage()));
					
					// send timestamping error to alert manager
					try
					{
						ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing", "FAILED" + m_objSigningResponseVO.getMessage(), new Date(), m_objSigningRequestVO.getRequestorId());
					}
					catch(Exception ex1)
					{
						m_objLogManager.logException(ex1.getMessage(), ex1);
					}
						
					return m_objSigningResponseVO;
				}
			}
			else if( (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI")) || (m_objSigningProfileVO.getType().equalsIgnoreCase("HASH_PDF_SIG_TS_RI")))
			{
				try
				{
					// An exception from addSignerInfo skips the timestamp and reaches the outer
					// catch with code 41010. A false result also skips the timestamp and falls
					// through to the 41005 check below.
					b_status = m_objPdfSigningMgr.addSignerInfo(obj_signedData, a_objPrviateKey, a_certSignerChain, m_objSigningProfileVO.getDigestAlgorithm(), b_allowSignatureConversion, m_objSigningProfileVO.getType());				
					
					if(b_status)
					{
						try
						{
							b_status = m_objPdfSigningMgr.addTimeStamp(obj_signedData, m_objSigningProfileVO.getTimeStampingAuthIds(), b_allowSignatureConversion);
						}
						catch(Exception ex)
						{
							m_objLogManager.logException(ex.getMessage(), ex);	
							m_objSigningResponseVO.setResponseStatus("FAILED");
							m_objSigningResponseVO.setErrorCode("41009");
							m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41009",ex.getMessage()));
							
							try
							{
								ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing", "FAILED" + m_objSigningResponseVO.getMessage(), new Date(), m_objSigningRequestVO.getRequestorId());
							}
							catch(Exception ex1)
							{
								m_objLogManager.logException(ex1.getMessage(), ex1);
							}
							return m_objSigningResponseVO;
						}
					}
				}
				catch(Exception ex)
				{
					m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("41010",ex.getMessage()), ex);
					
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setErrorCode("41010");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41010",ex.getMessage()));
					
					// check for the notification case in case of error on revocation information unavailable
					ASC_SigningProfileAttributeVO obj_signProfileAttr = null;
					// When this attribute is TRUE in any case, the 41010 failure stands and a
					// revocation alert naming the signer is sent. Otherwise the code still tries
					// to timestamp the SignedData, and a failure there turns the response into
					// 41009 and sends a timestamping alert.
					obj_signProfileAttr = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO.getProfileAttributes().get("ERROR_ON_REVOCATION_INFO_UNAVAILABLE");
					if(obj_signProfileAttr != null && obj_signProfileAttr.getAttributeValue().equalsIgnoreCase("TRUE"))
					{
						try
						{
							// Index 0 of the chain is taken as the signer's certificate. Any
							// failure while building the name or sending the alert is only logged.
							String m_strSignerName = ASC_Util.createSubjectAlias(a_certSignerChain[0].getSubjectDN().toString());
							ASC_SigningAlertManager.sendRevocationErrorAlert("Signing", "FAILED" + m_objSigningResponseVO.getMessage(), new Date(), m_objSigningRequestVO.getRequestId(),m_objSigningRequestVO.getRequestorId(),m_strSignerName);
						}
						catch(Exception ex1)
						{
							m_objLogManager.logException(ex1.getMessage(), ex1);
						}
						return m_objSigningResponseVO;
					}
					else 
					{
						try
						{
							b_status = m_objPdfSigningMgr.addTimeStamp(obj_signedData, m_objSigningProfileVO.getTimeStampingAuthIds(), b_allowSignatureConversion);
						}
						catch(Exception ex1)
						{
							m_objLogManager.logException(ex1.getMessage(), ex1);	
							m_objSigningResponseVO.setResponseStatus("FAILED");
							m_objSigningResponseVO.setErrorCode("41009");
							m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41009",ex1.getMessage()));
							b_status = false;
							
							try
							{
								ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing", "FAILED" + m_objSigningResponseVO.getMessage(), new Date(), m_objSigningRequestVO.getRequestorId());
							}
							catch(Exception ex2)
							{
								m_objLogManager.logException(ex2.getMessage(), ex2);
							}
						}
					}
					return m_objSigningResponseVO;
				}
			}
			
			// This check is reached by the no-timestamp and _TS paths, and by _TS_RI when nothing
			// threw. A false result from addSignerInfo or addTimeStamp becomes the generic 41005
			// failure.
			if(!b_status)
			{
				m_objSigningResponseVO.setResponseStatus("FAILED");
				m_objSigningResponseVO.setErrorCode("41005");
				m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41005"));
				return m_objSigningResponseVO;
			}
			
			// The SigG bytes, timestamped or not, are already in byteArrSignature. Only the local
			// SignedData still needs wrapping in a ContentInfo and encoding.
			if(m_objSigningProfileVO.getCreateSigGSignatures() != null && m_objSigningProfileVO.getCreateSigGSignatures().equals("TRUE"))
			{
				// case for sigG sig has handled already. 
				// no need to process any more in case of sigG signatures.
			}
			else
			{
				obj_pkcs7 = new ContentInfo(obj_signedData);
				try
				{
					// Any exception while encoding or logging the length gives code 41005 and
					// returns without a signature.
					byteArrSignature = obj_pkcs7.toByteArray();
					
					if ( byteArrSignature == null )
					{
						m_objLogManager.logDebug("PKCS#7 byte[] is null.");
					}
					
					m_objLogManager.logDebug("Setting PKCS7 to finish...");
					m_objLogManager.logDebug("Signature length : " + byteArrSignature.length);
					
					m_objLogManager.logInfo("PDF signing completed");
				}
				catch(Exception ex)
				{
					m_objSigningResponseVO.setErrorCode("41005");
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41005"));
					m_objLogManager.logException("Problem occurred while signature computation : " + ex.getMessage(), ex);
					return m_objSigningResponseVO;
				}
			}
			m_objLogManager.logDebug(	"Signing operation completed");

			// construct and return response
			m_objSigningResponseVO.setResponseStatus("SUCCESS");
			// The same encoded PKCS#7 bytes are set as both the signature and the signed document.
			m_objSigningResponseVO.setSignature(byteArrSignature);
			m_objSigningResponseVO.setSignedDocument(byteArrSignature);
			m_objSigningResponseVO.setSignatureType("PKCS7");
		}
		else
		{
			// some serious problem occurred... return error response
			m_objSigningResponseVO.setResponseStatus("FAILED");
			// This branch is reached when the SigG call returned nothing, when converted input
			// could not be parsed or had no signature, or when addSignerInfo returned false before
			// the type dispatch.
			m_objSigningResponseVO.setErrorCode("41005");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41005"));
		}
		
		return m_objSigningResponseVO;
	}
}
