/*
 * Runs one signing request through a fixed sequence of gates and records the outcome in the
 * caller's transaction log. First come license, expiry and service-running checks. Content
 * verification follows, which yields either a parsed request or a ready fault document. Then come
 * authentication, optional authoriser-signature validation, and sub-module license checks by
 * document type and signature level. Only after all of these does the shared business object sign
 * the documents and build the response. Each rejection returns a SOAP fault from the business
 * object, and the first four gates also clear the instance's transaction-allowed flag. Paths that
 * do not return early finish by logging the relying party's signing certificate.
 */
package com.dalvovia.adss.service.signing.core.dss.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.authorisation.ASC_AuthorisationManager;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.dss.bo.ASC_SigningBO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

/**
 * 
 * This class acts as facade for all the protocol specific code
 *
 */
public class ASC_SigningFacade 
{
	ASC_LogManager 		m_objLogger				= new ASC_LogManager(getClass());
	/**
	 * A single business object per facade handles verification, authentication, signing and fault
	 * generation. Its signer certificate is read once the request has been handled.
	 */
	ASC_SigningBO 		m_objAscSigningBO		= new ASC_SigningBO();
	/**
	 * Starts true and is cleared only by the module-enabled, expiry, service-running and SigG
	 * gates. Nothing in this class sets it back to true.
	 */
	private boolean 	m_bTransactionAllowed	= true;
	
	/**
	 * Returns transaction allowed flag
	 * 
	 * @return	boolean
	 */
	public boolean isTransactionAllowed()
	{
		return m_bTransactionAllowed;
	}
	
	/**
	 * This method is act as facade. It accepts the request and calls business
	 * methods to process it.
	 * 
	 * @param a_objSoapEnveop		(ASC_SOAPEnvelope) parsed web service envelope
	 * @param a_objJaxbContext		(JAXBContext) used to bind the schema to java object
	 * @param a_strSslClientCert	(String) SSL client certificate
	 * @param a_objSigningTransactionLog	(TransactionLog) transaction log holding all the necessary info  
	 * 										that is to be logged into the database.
	 * @return	(Document) response document
	 */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
			String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog)
	{
		// check if SIGNING SERVICE module is enabled
		if(!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE"))
		{
			// module not enabled
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			// This fault and every other early return skip the relying-party certificate step at
			// the end, so that log field is left untouched.
			this.m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}

		// check if the licence has expired
		boolean b_expired = false;
		try
		{
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Signing module expired ",ex);
			// A failure to read the expiry state is treated as expired, so the request is refused
			// with fault 41002 rather than let through.
			b_expired = true;
		}
		if(b_expired)
		{
			// module expired
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			this.m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}

		// check if Signing Service is not running
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		// A new service manager is created on every call, so the running state is checked afresh
		// for each request.
		if(!obj_ascServiceManager.isRunning())
		{
			// Signing Service is not running
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			this.m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}

		// request is allowed
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		// Stays null if verifyRequest returns neither a SignRequest nor a Document, and in that
		// case null is what the method returns.
		Document obj_docSignResponse = null;
		
		// Check whether the content verification failed
		Object obj = m_objAscSigningBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);
		// verifyRequest returns either the unmarshalled SignRequest or a fault Document that is
		// passed back unchanged in the else-if branch below.
		if(obj instanceof SignRequest)
		{
			SignRequest	obj_SignRequestType = (SignRequest)obj;
			// The request ID and profile are recorded before authentication, so they appear in the
			// log even when authentication fails.
			a_objSigningTransactionLog.setRequestId(obj_SignRequestType.getRequestID());
			a_objSigningTransactionLog.setProfileId(obj_SignRequestType.getProfile());
			
			// Authenticate the signing request
			ASC_SigningAccessControlResponseVO obj_signingAccessCtrlResponseVO = null;
			try
			{
				obj_signingAccessCtrlResponseVO = (ASC_SigningAccessControlResponseVO)m_objAscSigningBO.authenticateRequest(obj_SignRequestType, a_strSslClientCert);
				a_objSigningTransactionLog.setRelyingPartyId(obj_signingAccessCtrlResponseVO.getOriginatorId());
			}
			catch(Exception ex)
			{
				m_objLogger.logException("Failed to authenticate signing request", ex);
				
				// If authenticateRequest throws, the assignment never happens and the response is
				// still null here. The fresh object gets status FAILED with a null error code and
				// message, so the non-authenticated branch below replies with those nulls.
				if(obj_signingAccessCtrlResponseVO == null)
				{
					obj_signingAccessCtrlResponseVO = new ASC_SigningAccessControlResponseVO();
				}
				obj_signingAccessCtrlResponseVO.setStatus("FAILED");
				a_objSigningTransactionLog.setTransactionContentType("N/A");
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setResponseStatus("FAILED");
			}
			// If authentication is successful, then move ahead with the signing otherwise return the failure reason 
			// generated in the access control response object
			if(obj_signingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
			{
				m_objLogger.logInfo("Signing request authenticated");
				
				// get the signing profile
				String strSigningProfile = obj_signingAccessCtrlResponseVO.getSigningProfile();
				ASC_SigningProfileVO	obj_SigningProfileVO = null;
				// The profile is looked up by the name the access-control response returns, not by
				// the profile named in the request that was logged above.
				obj_SigningProfileVO = ASC_BootStrap.getProfile(strSigningProfile);
				
				// SigG signing is triggered only when the profile flag is the string true in any
				// case, and it then also needs the SIG_G_SIGNATURES sub-module.
				if(obj_SigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true") && !ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "SIG_G_SIGNATURES"))
				{
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41015"));
					this.m_bTransactionAllowed = false;
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41015"));
					return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41015"));
				}
				
				// determine the document type: PDF, XML or File
				String strDocType = "";
				// The document type is the prefix before the first underscore: PDF_SIG_TS gives
				// PDF, XML_SIG_XADES_A gives XML, and FILE_SIG_CADES_T gives FILE. A type with no
				// underscore is used whole.
				if (obj_SigningProfileVO.getType().contains("_")) 
				{
					strDocType = obj_SigningProfileVO.getType().substring(0, obj_SigningProfileVO.getType().indexOf("_"));
				} 
				else 
				{
					strDocType = obj_SigningProfileVO.getType();
				}
				// FILE maps to PKCS7, and PKCS7 is the sub-module name checked in the license test
				// further down. The log records OTHER as the content type.
				if(strDocType.equalsIgnoreCase("FILE"))
				{
					strDocType = "PKCS7";
					a_objSigningTransactionLog.setTransactionContentType("OTHER");
				}
				else
				{
					a_objSigningTransactionLog.setTransactionContentType(strDocType);
				}
				
				// *************************** AUTHORISATION PROFILE **************************** //
				boolean b_authorisationAllowed 			= false;
				Document[] obj_docAuthSignature 		= null;
				String strOriginatorID					= obj_signingAccessCtrlResponseVO.getOriginatorId();
				String str_authorisationProfileID 		= obj_SigningProfileVO.getAuthorisationProfileID();
				// Authoriser-signature validation runs only when the profile names a non-empty
				// authorisation profile ID. Otherwise this whole block is skipped.
				if(str_authorisationProfileID != null && !str_authorisationProfileID.equals(""))
				{					
					// if authorisation profile module is not permitted then send fault
					if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "AUTHORISATION_PROFILES"))
					{
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41035"));
                        a_objSigningTransactionLog.setResponseStatus("FAILED");
                        a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41035"));
                        
                        return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41035"));
					}
					
					ASC_AuthorisationManager obj_authorisationManager = null;
					try
					{
						List<Document> obj_lstAuthSignatures = m_objAscSigningBO.getAuthorisedSignature(obj_SignRequestType);
						// A configured authorisation profile with no authoriser signatures in the
						// request is rejected with 41037 before any validation is tried.
						if(obj_lstAuthSignatures == null || obj_lstAuthSignatures.size() <= 0)
						{
		                    a_objSigningTransactionLog.setResponseStatus("FAILED");
		                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41037"));
		                    a_objSigningTransactionLog.setMessage(ASC_ErrorMessage.getErrorCodeString("41037"));
			                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41037"));
			                return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41037"));
						}
						m_objLogger.logInfo("Number of authoriser signatures are : "+obj_lstAuthSignatures.size());
						
						// Copies the list into a Document array, which is the form the
						// authorisation manager's constructor takes.
						Object[] obj_objArray = obj_lstAuthSignatures.toArray();
						obj_docAuthSignature = new Document[obj_objArray.length];
						for(int i = 0; i < obj_objArray.length; i++)
						{
							obj_docAuthSignature[i] = (Document)obj_objArray[i];
						}
						
						boolean b_isDocument = true;
						// The hashtable carries the input items under documentOrHash and a flag
						// string under isDocument. Only TRUE, in any case, marks them as whole
						// documents; any other value means they are hashes.
						Hashtable obj_htAllInputDocOrHash = m_objAscSigningBO.getAllInputDocumentOrHash(obj_SignRequestType);
						List<byte[]> obj_lstAllInputDocOrHash	= (List)obj_htAllInputDocOrHash.get("documentOrHash");
						String strIsString = (String)obj_htAllInputDocOrHash.get("isDocument");
						if(strIsString.equalsIgnoreCase("TRUE"))
						{
							b_isDocument = true;
						}
						else
						{
							b_isDocument = false;
						}
						obj_authorisationManager = new ASC_AuthorisationManager(obj_docAuthSignature,
																				str_authorisationProfileID,
																				obj_lstAllInputDocOrHash,
																				b_isDocument, strOriginatorID);
						obj_authorisationManager.setLogManager(m_objLogger);
						// process must run before getStatus and getErrorMessage, which report the
						// result it computed.
						obj_authorisationManager.process();
						b_authorisationAllowed = obj_authorisationManager.getStatus();
						m_objLogger.logInfo("Authorisers signature verification result : "+b_authorisationAllowed);
						if(!b_authorisationAllowed)
						{
							m_objLogger.logInfo(obj_authorisationManager.getErrorMessage());
						}
					}
					catch(Exception ex)
					{
						m_objLogger.logException(ex.getMessage(), ex);
						// An exception from any step in the try, including building the input
						// list, counts as an authorisation failure and is reported through fault
						// 41036.
						b_authorisationAllowed = false;
					}
					
					if(!b_authorisationAllowed)
					{
                        a_objSigningTransactionLog.setResponseStatus("FAILED");
                        a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41036"));
                        // The manager is still null if the exception came before it was
                        // constructed. In that case the fault carries no manager error detail.
                        if(obj_authorisationManager != null)
                        {
                            a_objSigningTransactionLog.setMessage("Failed to validate authorisers signature"+obj_authorisationManager.getErrorMessage());
                            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41036",obj_authorisationManager.getErrorMessage()));
                        }
                        else
                        {
                            a_objSigningTransactionLog.setMessage("Failed to validate authorisers signature");
                            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41036"));
                        }
					}
				}
				else
				{
					m_objLogger.logDebug("Authorisation profile not configured");
				}
				// ****************************************************************************** //	
				
				// check that signing of this document type is licensed
				if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", strDocType))
				{
					m_objLogger.logInfo(strDocType+" signing disabled");
					a_objSigningTransactionLog.setResponseStatus("FAILED");
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41035"));
					
					return m_objAscSigningBO.generateSoapFault("Server", strDocType+" signing disabled");
				}
				
				// Timestamped profile types need the LONGTERM_SIGNATURES sub-module and fail with
				// 41013. The match is exact apart from case, and a type not listed here or below
				// skips both checks.
				if(obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_T") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_T"))
				{
					if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES"))
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41013"));
						a_objSigningTransactionLog.setResponseStatus("FAILED");
						a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41013"));
						
						return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41013"));
					}
				}
				
				// The longer-term profile types below need the same sub-module but are reported
				// with the separate code 41014.
				if(obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_X_L") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_X_L") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_A") ||
					obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_A"))
				{
					if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES"))
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41014"));
						a_objSigningTransactionLog.setResponseStatus("FAILED");
						a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41014"));
						
						return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41014"));
					}
				}
				
				/* Sign the documents specified in the signing request */
				Hashtable obj_htAllResponseVO  = m_objAscSigningBO.sign(obj_SignRequestType, obj_signingAccessCtrlResponseVO);
				List<ASC_SigningResponseVO> obj_lstSigningResponseVO = (List)obj_htAllResponseVO.get("AllResponseVO");
								
				// generate response
				obj_docSignResponse = m_objAscSigningBO.generateResponse(obj_lstSigningResponseVO, a_objJaxbContext);
							
				String str_overAllStatus = (String)obj_htAllResponseVO.get("OverAllStatus");
				ASC_SigningResponseVO obj_failedResponseVO = (ASC_SigningResponseVO)obj_htAllResponseVO.get("FailedVO");
				
				// On any overall status other than SUCCESS, the message and error code logged come
				// from the FailedVO entry.
				if(str_overAllStatus.equalsIgnoreCase("SUCCESS"))
				{
					a_objSigningTransactionLog.setResponseStatus("SUCCESS");
				}
				else
				{
					// record the failure in the transaction log
					a_objSigningTransactionLog.setResponseStatus("FAILED");
					a_objSigningTransactionLog.setMessage(obj_failedResponseVO.getMessage());
					a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_failedResponseVO.getErrorCode()));
				}
				a_objSigningTransactionLog.setCertificateId(obj_signingAccessCtrlResponseVO.getCertificateAlias());
				// The content type derived from the profile is replaced by the first result's
				// document type when that is non-empty. This reads element 0, so the result list
				// must not be empty here.
				if(obj_lstSigningResponseVO.get(0).getDocType() != null && !obj_lstSigningResponseVO.get(0).getDocType().equals(""))
				{
					a_objSigningTransactionLog.setTransactionContentType(obj_lstSigningResponseVO.get(0).getDocType());
				}
			}
			else
			{
				m_objLogger.logInfo("Signing request not authenticated");
				m_objLogger.logDebug("Error message : "+obj_signingAccessCtrlResponseVO.getMessage());
				m_objLogger.logDebug("Error code : "+obj_signingAccessCtrlResponseVO.getErrorCode());
				
				// generate response
				ASC_SigningResponseVO obj_ascSigningResponseVO = new ASC_SigningResponseVO();
				obj_ascSigningResponseVO.setResponseStatus("FAILED");
				obj_ascSigningResponseVO.setErrorCode(obj_signingAccessCtrlResponseVO.getErrorCode());
				obj_ascSigningResponseVO.setMessage(obj_signingAccessCtrlResponseVO.getMessage());
				
				List<ASC_SigningResponseVO> obj_lstSigningResponseVO = new ArrayList<ASC_SigningResponseVO>();
				obj_lstSigningResponseVO.add(obj_ascSigningResponseVO);
				
				// generate response
				obj_docSignResponse = m_objAscSigningBO.generateResponse(obj_lstSigningResponseVO, a_objJaxbContext);
				
				// The log always records 41034 for an authentication failure, whatever error code
				// the access-control response carried.
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
				a_objSigningTransactionLog.setTransactionContentType("N/A");
				a_objSigningTransactionLog.setResponseStatus("FAILED");
				a_objSigningTransactionLog.setMessage(obj_signingAccessCtrlResponseVO.getMessage());
			}
		}
		// Request contents not verified
		else if(obj instanceof Document)
		{
			obj_docSignResponse = (Document)obj;
			m_objLogger.logInfo("Generating SOAP fault : " + obj_docSignResponse.toString());
			
			// With no parsed request there is no request ID or profile to record, so N/A is logged
			// for both.
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setTransactionContentType("N/A");
			a_objSigningTransactionLog.setResponseStatus("FAILED");
		}
		
 		// get the certificate used to verify relying party (ssl client) signature
		if(m_objAscSigningBO.getSignerCertificate() != null)
		{
			try
			{
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscSigningBO.getSignerCertificate()));
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(),ex);
			}
		}
		else
		{
 			a_objSigningTransactionLog.setRelyingPartySigningCert(null);
		}
		
		// The result is the sign response, the fault from verification, or null when verification
		// returned neither type.
		return obj_docSignResponse;
	}
}
