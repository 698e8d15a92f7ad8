/*
 * Runs one SCVP request from raw bytes to response bytes. It first checks the license and service
 * state, then authenticates the caller by TLS client certificate and relying-party IP. Next it
 * unwraps the CMS content, either read directly or taken from a signed wrapper whose signer is
 * authenticated again, verified and chain-validated. ASC_ScvpBO parses the inner request, which is
 * then checked against the profile, version, validation time, want backs and responder name. The
 * BO validates the request and encodes the result as a protected or unprotected response, and each
 * rejecting branch records an error code and FAILED status on the caller's transaction log before
 * returning an error response.
 */
package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificateValidator;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlResponseVO;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.scvp.constants.ASC_ScvpConstants;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.cms.ASC_CMSManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.cms.SignedData;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * Per-instance state is the logger, the BO and the allowed flag, so one instance carries that flag
 * across every call made on it.
 */
public class ASC_ScvpFacade
{
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	
	/**
	 * Every response this class returns, success or error, comes from this BO, which also does
	 * authentication, parsing and validation.
	 */
	ASC_ScvpBO m_objScvpBO = new ASC_ScvpBO();
	
	/**
	 * Starts true and is set false only by the license, expiry and service-stopped rejections;
	 * nothing in this class sets it back to true.
	 */
	private boolean m_bTransactionAllowed = true;
	
	public boolean isTransactionAllowed(){
		return m_bTransactionAllowed;
	}

	/**
	 * Takes the encoded request, the caller's TLS client certificate string and a transaction log
	 * that this method fills in. The result is whatever the BO produces, either an error message
	 * or the final response bytes.
	 */
	public byte[] processRequest( byte[] a_bArrayScvpRequest, String a_strSslClientCert, ScvpTransactionLog a_objScvpTransactionLog ) 
	{
		String str_errorMessage = "";
		
		// The module gates run before any parsing, so a disabled, expired or stopped service
		// refuses every request whatever its content.
		if (!ASC_LicensingManager.isModuleEnabled("SCVP_SERVICE")) 
		{
			m_objLogger.logInfo("SCVP module disabled");
			m_bTransactionAllowed = false;
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47001"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47001");
			m_objLogger.logInfo(str_errorMessage);
			// Nothing has been parsed yet, so the error is unprotected, the configuration ID is
			// "0" and no signature algorithm is passed.
			return m_objScvpBO.generateErrorMessage( 26, "SCVP module disabled", false, a_strSslClientCert, "0", null );
    	}
		
		boolean b_expired = false;
		try 
		{
			// If the expiry lookup throws, the catch below sets the flag to true, so the request
			// is refused as expired rather than processed.
			b_expired = ASC_LicensingManager.isModuleExpired("SCVP_SERVICE");
		}
		catch (Exception ex) 
		{
			m_objLogger.logException("SCVP module expired", ex);
			b_expired = true;
		}
		
    	if (b_expired) 
    	{
    		m_objLogger.logInfo("SCVP module expired");
    		m_bTransactionAllowed = false;
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47002"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47002");
			m_objLogger.logInfo(str_errorMessage);
			return m_objScvpBO.generateErrorMessage( 26, "SCVP module expired", false, a_strSslClientCert, "0", null );
    	}
		
		// A fresh service manager is built on each call, so the running state is read anew for
		// every request.
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if ( obj_ascServiceManager.isRunning() == false )
		{
    		m_objLogger.logInfo("SCVP service stopped");
    		m_bTransactionAllowed = false;
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47003"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47003");
			m_objLogger.logInfo(str_errorMessage);
			return m_objScvpBO.generateErrorMessage( 26, "SCVP service stopped", false, a_strSslClientCert, "0", null );
		}
		
    	// Evaluation
		m_objLogger.logDebug( "incrementing module evaluation count" );
		// The count is raised after the module gates but before authentication and parsing, so
		// requests rejected later still count.
		ASC_LicensingManager.incrementModuleEvaluationCount("SCVP_SERVICE");
		
		// Authenticate request
		ASC_ScvpAccessControlResponseVO obj_scvpAccessCtrlResponseVO = null;
		String str_rpIP = a_objScvpTransactionLog.getRelyingPartyIp();
		try 
		{
			// The first authentication pass uses only the TLS client certificate and the
			// relying-party IP; the request signer is not known yet, hence the null.
			obj_scvpAccessCtrlResponseVO = m_objScvpBO.authenticateRequest( a_strSslClientCert, str_rpIP, "OCSP_INITIAL_MODE", null );
		}
		catch(Exception ex)
		{
			m_objLogger.logException( "Failed to authenticate SCVP request", ex );
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47007"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			return m_objScvpBO.generateErrorMessage( 26, "Failed to authenticate SCVP request", false, a_strSslClientCert, "0", null );
		}
		// A null access-control result is handled the same as an explicit FAILED status.
		if( obj_scvpAccessCtrlResponseVO == null || "FAILED".equalsIgnoreCase(obj_scvpAccessCtrlResponseVO.getStatus()) ) // Failed to authenticate
		{
			m_objLogger.logInfo( "Failed to authenticate SCVP request" );
				
			if( obj_scvpAccessCtrlResponseVO != null )
			{
				m_objLogger.logInfo( "Error code : " + obj_scvpAccessCtrlResponseVO.getErrorCode() );
				m_objLogger.logInfo( "Error message : " + obj_scvpAccessCtrlResponseVO.getMessage() );
			}
			
			// The access-control error code is preferred; 47007 is the fallback when the result is
			// null or carries no code.
			if(obj_scvpAccessCtrlResponseVO != null && obj_scvpAccessCtrlResponseVO.getErrorCode() != null)
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_scvpAccessCtrlResponseVO.getErrorCode()));
			
			else
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47007"));
			
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			
			 return m_objScvpBO.generateErrorMessage(26, "Failed to authenticate SCVP request", false, a_strSslClientCert, "0", null);
		}
		
		byte byte_cvRequest[] = null;
		
		try
		{
			//Check if Request is signed or unsigned
			
			ASN1InputStream obj_inputStream = new ASN1InputStream(a_bArrayScvpRequest);
			// The outer structure must be a SEQUENCE whose first element is an OID. Any other
			// shape throws a ClassCastException, which the outer catch turns into an
			// invalid-request error (code 20).
			ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();
			
			ASN1ObjectIdentifier  obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt(0);
			
			// Unsigned Request of OID (1.2.840.113549.1.9.16.1.10)
			if(obj_ObjectIdentifierContentInfo.getId().equals("1.2.840.113549.1.9.16.1.10"))
			{
				// Unsigned content is accepted only while the REQUEST_SIGNATURE setting is not
				// "true" in any letter case.
				m_objLogger.logInfo("Unprotected SCVP request");
		
				// If this setting is absent, the equalsIgnoreCase call throws a
				// NullPointerException, and the request is reported as invalid by the outer catch.
				if(ASC_ScvpBootStrap.getScvpServiceSetting(ASC_ScvpConstants.REQUEST_SIGNATURE).equalsIgnoreCase("true"))
				{
					m_objLogger.logInfo("SCVP request must be protected");
					a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47004"));
					a_objScvpTransactionLog.setResponseStatus("FAILED");
					return m_objScvpBO.generateErrorMessage(26, "Scvp request must be signed.", false, a_strSslClientCert, "0", null);
				}
				
				ContentInfo obj_contentInfo = ContentInfo.getInstance(obj_seqCmsContentInfo);
				// The inner content is re-encoded as DER so the signed and unsigned paths both
				// hand plain request bytes to constructCVRequestVO.
				byte_cvRequest = obj_contentInfo.getContent().toASN1Primitive().getEncoded("DER");
			}
			// Signed Request
			else
			{
				m_objLogger.logInfo("Protected SCVP request");
		
				// The same input bytes are parsed twice, here to take the encapsulated content and
				// below by ASC_CMSManager to take the signer chain and verify.
				SignedData  obj_signedData = new SignedData( new ByteArrayInputStream( a_bArrayScvpRequest ) );
				byte_cvRequest = obj_signedData.getContent();
				
				try	
				{
					// Element 0 of the signer chain is taken to be the signing certificate. An
					// empty chain throws an index exception, which the inner catch turns into a
					// signature failure (code 30).
					ASC_CMSManager obj_cmsManager = new ASC_CMSManager(a_bArrayScvpRequest );
					
					// Get signer certificate chain
					X509Certificate[] obj_x509CertChain =  obj_cmsManager.getSignerCertificateChain();
					
					String str_requestSignCertificate = ASC_Util.encodeCertificate( obj_x509CertChain[0] );
					// The signing certificate is written to the log before it is authenticated, so
					// rejected requests still record who signed them.
					a_objScvpTransactionLog.setRelyingPartySigningCert(str_requestSignCertificate );
					
					obj_scvpAccessCtrlResponseVO = null;
					
					// The second access-control pass adds the signer certificate in final mode.
					// Its rejection returns directly from inside the try, so it keeps the
					// access-control error code rather than 47006.
					obj_scvpAccessCtrlResponseVO = m_objScvpBO.authenticateRequest( a_strSslClientCert, str_rpIP, "OCSP_FINAL_MODE", str_requestSignCertificate );
					
					if( obj_scvpAccessCtrlResponseVO == null || "FAILED".equalsIgnoreCase(obj_scvpAccessCtrlResponseVO.getStatus()) )
					{
						m_objLogger.logInfo( "Failed to authenticate SCVP request" );
						
						if( obj_scvpAccessCtrlResponseVO != null )
						{
							m_objLogger.logInfo( "Error code : " + obj_scvpAccessCtrlResponseVO.getErrorCode() );
							m_objLogger.logInfo( "Error message : " + obj_scvpAccessCtrlResponseVO.getMessage() );
						}
						
						if(obj_scvpAccessCtrlResponseVO != null && obj_scvpAccessCtrlResponseVO.getErrorCode() != null)
							a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_scvpAccessCtrlResponseVO.getErrorCode()));
						
						else
							a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47007"));
						
						a_objScvpTransactionLog.setResponseStatus("FAILED");
						
						return m_objScvpBO.generateErrorMessage(26, "Failed to authenticate SCVP request", false, a_strSslClientCert, "0", null);
					}
	
					// Verify Signature on Request	
					obj_cmsManager.verify(obj_x509CertChain[0]);
					
					
					// Verification of Signature Certificate and Certificate Chain
					
					ASC_CertificateValidatorRequestVO obj_certificateValidatorRequestVO = new ASC_CertificateValidatorRequestVO();
					
					// The signature is verified first, then the whole signer chain goes to the
					// shared certificate validator using this class's logger.
					obj_certificateValidatorRequestVO.setTargetCertificateChain( obj_x509CertChain );
					ASC_CertificateValidator obj_certificateValidator  = new ASC_CertificateValidator(obj_certificateValidatorRequestVO);
					
					obj_certificateValidator.setLogManager( m_objLogger );
					obj_certificateValidator.process();
					
					ASC_CertificateValidatorResponseVO objCertificateValidatorResponseVO = 
											obj_certificateValidator.getResponse();
					
					if ( objCertificateValidatorResponseVO.getStatus())
					{
						// Signature and Certificate Validation successful
					}
					else
					{
						// A failed chain validation is thrown, so it reaches the same catch and
						// gets the same 47006 code as a bad signature.
						throw new Exception( "Failed to validate SCVP request signer certificate" );
					}
				}
				catch( Exception ex )
				{
					m_objLogger.logException( "Failed to verify SCVP request signature", ex );
					a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47006"));
					a_objScvpTransactionLog.setResponseStatus("FAILED");
					// Signature and signer-chain failures get code 30, while structural parse
					// failures below get code 20.
					return m_objScvpBO.generateErrorMessage(30, "Failed to verify SCVP request signature", false, a_strSslClientCert, "0", null);
				}
			}
		}
		
		catch(Exception ex)
		{
			// This outer catch covers ASN.1 parsing, the unsigned-path setting lookup and
			// SignedData construction, all recorded as 47014.
			m_objLogger.logException( "Invalid SCVP request", ex );
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47014"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			return m_objScvpBO.generateErrorMessage( 20, "Invalid SCVP request", false, a_strSslClientCert, "0", null );
		}
		
		m_objLogger.logDebug("Parsing CVRequest" );
		
		ASC_ScvpRequestVO obj_scvpRequestVO = null;
		// Construct Request Parameters Value Object
		try
		{
			// The VO built here supplies the protect-response flag, the signature algorithm, the
			// policy reference and the version used by every later step.
			obj_scvpRequestVO = m_objScvpBO.constructCVRequestVO( byte_cvRequest );
		}
		catch( Exception ex )
		{
			m_objLogger.logException( "Invalid SCVP request", ex );
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47014"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			// When constructCVRequestVO throws, the assignment above never completes, so the
			// variable is still null and this flag evaluates to false.
			boolean b_protectResponse = obj_scvpRequestVO != null && obj_scvpRequestVO.isProtectResponse();
			return m_objScvpBO.generateErrorMessage( 20, "Invalid SCVP request", b_protectResponse, a_strSslClientCert, "0", null );
		}
		
		X509Certificate obj_X509respSigningCert = null;
		// The response signing certificate is checked before any other request validation. Without
		// it a protected reply cannot be built, so this error goes back unprotected (false).
		if ( obj_scvpRequestVO.isProtectResponse() )
		{
			// Check if SCVP response signing certificate available
			obj_X509respSigningCert = m_objScvpBO.checkSigningCertExist();
			
			if( obj_X509respSigningCert == null )
			{
				m_objLogger.logInfo( "SCVP response signing certificate not available" );
				
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47012"));
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47012");
    			m_objLogger.logInfo(str_errorMessage);
				
				a_objScvpTransactionLog.setResponseStatus( "FAILED" );
				return m_objScvpBO.generateErrorMessage(31, "SCVP response signing certificate not available", false, a_strSslClientCert, "0", obj_scvpRequestVO.getSignatureAlgorithm());
			}	
		}
		else
		{
			m_objLogger.logDebug( "Protect response flag is false" );
		}
		
		
		// Check Profile ID validity
		ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(obj_scvpRequestVO.getValidationPolicyRef()); 
		// The validation policy reference selects the server profile. An unknown reference gets
		// code 50, and since no profile exists yet the configuration ID is still "0".
		if (obj_scvpProfileVO == null)
		{
			m_objLogger.logInfo("SCVP request contains unrecognized validation policy reference");
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47010"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47010");
			m_objLogger.logInfo(str_errorMessage);
			return m_objScvpBO.generateErrorMessage(50, "SCVP request contains unrecognized validation policy reference" , obj_scvpRequestVO.isProtectResponse(), a_strSslClientCert, "0", obj_scvpRequestVO.getSignatureAlgorithm());
		}
		
		// From here on, error responses carry the profile's configuration ID instead of "0".
		String strServerConfigID = obj_scvpProfileVO.getConfigurationId();
		
		a_objScvpTransactionLog.setConfigurationId(obj_scvpProfileVO.getConfigurationId());
		a_objScvpTransactionLog.setProfileId(obj_scvpProfileVO.getProfileID());
		
		// Only version 1 is accepted; for example, a request carrying version 2 gets code 21.
		if(1 != obj_scvpRequestVO.getVersion())
		{
			m_objLogger.logInfo( "SCVP request version not supported : " + obj_scvpRequestVO.getVersion()  );
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47008"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47008");
			m_objLogger.logInfo(str_errorMessage);
			return m_objScvpBO.generateErrorMessage( 21, "SCVP request version not supported", obj_scvpRequestVO.isProtectResponse(), a_strSslClientCert, strServerConfigID, obj_scvpRequestVO.getSignatureAlgorithm() );
		}
		
		// Check if validation time exists
		if ( obj_scvpRequestVO.getValidationTime() != null )
		{
			m_objLogger.logInfo(  "SCVP request contains validation time : " + obj_scvpRequestVO.getValidationTime() );
			
			String strHistoricalTime = null;
			
			// A request that names a validation time is allowed only when the profile attribute is
			// present and is neither empty nor "false" in any case. For example, "TRUE" passes,
			// while a missing attribute or "False" returns code 57.
			ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = 
					obj_scvpProfileVO.getProfileAttributes().get("ALLOW_HISTORICAL_TIME_REQUEST");
			if(obj_scvpProfileAttributeVO != null){
				strHistoricalTime = obj_scvpProfileAttributeVO.getAttributeValue();
			}
			
			if (strHistoricalTime == null || "".equalsIgnoreCase(strHistoricalTime) || "FALSE".equalsIgnoreCase(strHistoricalTime))
			{
				// Historical dated SCVP GetValRequest is disabled
				m_objLogger.logInfo( "Certificate validation using SCVP request validation time is disabled"  );
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47016"));
				a_objScvpTransactionLog.setResponseStatus( "FAILED" );
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47016");
    			m_objLogger.logInfo(str_errorMessage);
				return m_objScvpBO.generateErrorMessage(57,"Certificate validation using SCVP request validation time is disabled", obj_scvpRequestVO.isProtectResponse(), a_strSslClientCert, strServerConfigID, obj_scvpRequestVO.getSignatureAlgorithm());			
			}
		}
		
		// Check for WantBack contents
		List<String> obj_lstWantBacks = obj_scvpRequestVO.getWantBacks();
		// A null or empty want-back list skips this check. Otherwise every entry must be one of
		// the listed OIDs, and the first entry outside them ends processing with code 28 naming
		// that OID.
		if ( obj_lstWantBacks != null && obj_lstWantBacks.size() > 0 )
		{
			for( String wantBack : obj_lstWantBacks )
			{
				// The OIDs are compared as dotted strings, case-insensitively, so each entry must
				// match one of these strings exactly apart from case.
				if(wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.10") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.1") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.2") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.4") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.12") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.13") ||
						wantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.14"))
				{
					m_objLogger.logDebug( "wantback : " + wantBack );
					continue;
				}
				else
				{
					m_objLogger.logInfo( "SCVP request contains unsupported want back : " + wantBack );
					a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47009"));
					a_objScvpTransactionLog.setResponseStatus( "FAILED" );
					str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47009");
	    			m_objLogger.logInfo(str_errorMessage);
					return m_objScvpBO.generateErrorMessage( 28, "SCVP request contains unsupported want back : " + wantBack, obj_scvpRequestVO.isProtectResponse(), a_strSslClientCert, strServerConfigID , obj_scvpRequestVO.getSignatureAlgorithm() );	
				}
			}
		}
		
		// Check responder name (whether it matches with signing certificate DN)
		if ( obj_scvpRequestVO.getResponderName() != null && 
				obj_scvpRequestVO.getResponderName().size() > 0 )
		{
			// The responder names are compared by the BO. A mismatch returns an unprotected error
			// (false) even when the request asked for protection.
			if ( !m_objScvpBO.matchResponderName( obj_scvpRequestVO.getResponderName() ))
			{
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47013"));
				a_objScvpTransactionLog.setResponseStatus("FAILED");
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47013");
				m_objLogger.logInfo(str_errorMessage);
				
				return m_objScvpBO.generateErrorMessage(32, 
						"Failed to match responder name in SCVP request with SCVP response signing certificate DN", 
						false,
						a_strSslClientCert, 
						strServerConfigID, 
						obj_scvpRequestVO.getSignatureAlgorithm());
			}
		}
		
		// The BO validates every requested certificate and returns one response VO per result. A
		// null list means an internal failure, handled below.
		List<ASC_ScvpResponseVO> obj_lstScvpResponseVO = m_objScvpBO.processScvpCertValidationRequest( obj_scvpRequestVO );
		
		if(obj_lstScvpResponseVO != null && obj_lstScvpResponseVO.size() > 0){
			for(ASC_ScvpResponseVO obj_scvpResponseVO : obj_lstScvpResponseVO){
				// Each result is stamped with the current time as its reply validation time before
				// encoding.
				obj_scvpResponseVO.setReplyValTime( new Date() );
				// A failed item does not stop processing: the log is marked FAILED and its error
				// code is overwritten by each failing item, so the last failing item's code
				// remains. The full response is still built and returned.
				if(!obj_scvpResponseVO.getStatus())
				{
					m_objLogger.logInfo( "Error Code : " + obj_scvpResponseVO.getErrorCode() );
					m_objLogger.logInfo( "Error Message : " + obj_scvpResponseVO.getErrorMessage() );
					
					if (obj_scvpResponseVO.getErrorCode() != null )
					{		
						m_objLogger.logDebug(ASC_ErrorMessage.getErrorCodeString(obj_scvpResponseVO.getErrorCode()));
						
						a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_scvpResponseVO.getErrorCode()));
					}
					else
					{
						m_objLogger.logDebug(ASC_ErrorMessage.getErrorCodeString("47015"));
						a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47015"));
					}
						
					a_objScvpTransactionLog.setResponseStatus("FAILED");
				}
					
			}
		}
		
		// Only a null list is rejected here. An empty list skips the loop above and still goes on
		// to encoding.
		if(obj_lstScvpResponseVO == null)
		{
			a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47005"));
			a_objScvpTransactionLog.setResponseStatus("FAILED");
			return m_objScvpBO.generateErrorMessage(12, "Internal error occurred", obj_scvpRequestVO.isProtectResponse(),a_strSslClientCert, strServerConfigID, obj_scvpRequestVO.getSignatureAlgorithm());
		}
		
		m_objLogger.logDebug("Response List size : "+obj_lstScvpResponseVO.size());
		
		// The transaction detail bytes are stored on the log as a Base64 string produced by the
		// IAIK utility.
		byte[] bArrBase64 = m_objScvpBO.getTransactionLogDetail(obj_lstScvpResponseVO, obj_scvpRequestVO);
		
		String strBase64TransacDetailLog = new String(Util.Base64Encode(bArrBase64));
		
		a_objScvpTransactionLog.setTransactionDetail(strBase64TransacDetailLog);
			
			m_objLogger.logDebug( "convert ASC_ScvpResponseVO to CvResponse byte array" );
			
			// Generate cvResponse object
			m_objLogger.logDebug( "Generating cvResponse" );
			
			// The list is encoded with the request's parameters and the profile configuration ID.
			// A null result is reported as internal error code 12, the same as a null response
			// list.
			byte[] bArrayCVResponse = m_objScvpBO.getCVResponseBytes( obj_lstScvpResponseVO, obj_scvpRequestVO, strServerConfigID );
			
			if(bArrayCVResponse==null)
			{
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47005"));
				a_objScvpTransactionLog.setResponseStatus("FAILED");
				return m_objScvpBO.generateErrorMessage(12, "Internal error occurred", obj_scvpRequestVO.isProtectResponse(),a_strSslClientCert, strServerConfigID, obj_scvpRequestVO.getSignatureAlgorithm());
			}
			
			byte[] bArrScvpResponse = null;
			
			try
			{
				// The protected path signs the encoded response with the algorithm taken from the
				// request, and the unprotected path only wraps it.
				if ( obj_scvpRequestVO.isProtectResponse())
				{
					// Generate protected SCVP response
					bArrScvpResponse = m_objScvpBO.createProtectedResponse( bArrayCVResponse, obj_scvpRequestVO.getSignatureAlgorithm() );

					m_objLogger.logInfo( "Protected SCVP response generated" );
					
				}
				else
				{
					bArrScvpResponse = m_objScvpBO.createUnprotectedResponse( bArrayCVResponse );
					m_objLogger.logInfo( "Unprotected SCVP response generated" );

				}
				return bArrScvpResponse;	
			}
			catch( Exception ex )
			{
				// Any exception from either wrapping path is recorded as 47012 and answered with
				// code 31, including on the unprotected path.
				a_objScvpTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("47012"));
				a_objScvpTransactionLog.setResponseStatus("FAILED");
				return m_objScvpBO.generateErrorMessage( 31, "Failed to generate SCVP protected response", obj_scvpRequestVO.isProtectResponse(), a_strSslClientCert, strServerConfigID , obj_scvpRequestVO.getSignatureAlgorithm() );
			}
	}
	
	      
	private byte[] readScvpReqBytes() throws Exception {
		FileInputStream obj_fis = new FileInputStream("e:/testdata/scvp/reqResp/na_req.dat");
		byte[] obj_requestArray = new byte[obj_fis.available()];
		obj_fis.read(obj_requestArray);
		obj_fis.close();
		
		return obj_requestArray;
	}
	
}
