package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.service.verification.ac.facade.ASC_VerificationAccessControlManager;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlRequestVO;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.engine.ASC_VerificationEngine;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.adss.service.verification.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Handles one verification exchange. Call verifyRequest before authenticateRequest: the signer
 * certificate it stores is read later, so an instance holds per-request state.
 */
public class ASC_VerificationBO 
{
	ASC_LogManager      m_objLogManager     	= new ASC_LogManager(getClass());
	/**
	 * Set only when a signed request passes verification. It stays null for unsigned requests, and
	 * authenticateRequest then sends no signing certificate.
	 */
	private X509Certificate m_signerCert = null;
	
	/**
	 * Static and null here. It must be assigned before generateErrorResponse runs, which
	 * dereferences it.
	 */
	protected static ObjectFactory     m_objDssObjFactory   	 = null;

	public List<ASC_VerificationResponseVO> processRequest(ASC_VerificationRequestVO   a_objVerificationRequestVO,
												ASC_VerificationAccessControlResponseVO a_objVerificationAccessCtrlResponseVO)
	{
		// Overwrites the requestor and profile in the request with the values access control
		// returned. The engine therefore runs with the approved identity and profile.
		a_objVerificationRequestVO.setRequestorId( a_objVerificationAccessCtrlResponseVO.getOriginatorId() );
		a_objVerificationRequestVO.setProfileId( a_objVerificationAccessCtrlResponseVO.getVerificationProfile() );
		
		//Creating instance of verification engine and processing request
		ASC_VerificationEngine     obj_verificationEngine = new ASC_VerificationEngine(a_objVerificationRequestVO);
		// Must run before getResponse, which returns the result of this processing.
		obj_verificationEngine.process();
		
		//Retrieving verification response
		return obj_verificationEngine.getResponse();
	}
	
	/**
	 * Builds a DSS response holding only the request ID, profile and the result codes and message
	 * from the exception. If that response cannot be built, a SOAP fault is returned instead.
	 */
	public Document generateErrorResponse(VerifyRequest   						a_objVerifyRequest,
										  ASC_OptionalInputNotSupportedException a_objNotSupportedOptionalInput,
										  JAXBContext      a_objJaxbContext)
	{
		Document     obj_docVerifyResponse   = null;
		
		//Initializing verify response object
		ResponseBaseType   obj_verifyResponse    = new ResponseBaseType();
		
		//Setting requestId in response
		String     str_requestId    = a_objVerifyRequest.getRequestID();
		
		// Optional fields are copied only when present, so absent ones stay unset in the response.
		if( str_requestId != null )
		{
			obj_verifyResponse.setRequestID( str_requestId );
		}
		
		//Setting profile in response
		String str_profileId = a_objVerifyRequest.getProfile();
		
		if( str_profileId != null )
		{
			obj_verifyResponse.setProfile(str_profileId);
		}
		
		//Setting result main and minor result code.
		Result   obj_result = new Result();
		
		obj_result.setResultMajor(a_objNotSupportedOptionalInput.getResultMajor());
		obj_result.setResultMinor(a_objNotSupportedOptionalInput.getResultMinor());
		
		//Setting result message in result object.
		InternationalStringType   obj_message = new InternationalStringType();
		
		obj_message.setValue(a_objNotSupportedOptionalInput.getErrorMessage());
		obj_result.setResultMessage(obj_message);
		
		//Setting result in verify response.
		obj_verifyResponse.setResult( obj_result );
		
		//Creating instance of main element of response which is verify response class.
		JAXBElement<ResponseBaseType>  obj_jaxbVerifyResponse =  m_objDssObjFactory.createVerifyResponse(obj_verifyResponse);
		
		//Validating and retrieving DOM document of response.
		try
		{
			obj_docVerifyResponse   = ValidateResponse(obj_jaxbVerifyResponse, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
	        return generateSoapFault("Server", "Failed to create verification response. " + ex.getMessage());
		}
		
		return obj_docVerifyResponse;
	}

	/**
	 * Returns null if building the fault throws. The error is only logged.
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		Document obj_docSoapFault = null;
		
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			obj_docSoapFault = obj_soapFault.getDocument();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		return obj_docSoapFault;
	}
	
	/**
	 * Returns either a parsed VerifyRequest or a SOAP fault Document, so callers must check the
	 * type. On failure it records error code 42011, 42012 or 42013 in the transaction log.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope         	a_objSoapEnveop,
			 				 	JAXBContext	     			a_objJaxbContext,
			 				 	VerificationTransactionLog	a_objVerificationTransactionLog)
	{
		// check if it is signed or unsigned
		// and get request unsigned document
		// in case of signed content verify signature
		Element	obj_elementRequestWithoutSig = null;
		
		if(!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogManager.logInfo("Unsigned request received from client application");
			
			// Compared case-insensitively. When set, every unsigned request is rejected before any
			// parsing.
			if( ASC_BootStrap.getVerificationServiceSetting( "REQUEST_SIGNATURE" ).equalsIgnoreCase("TRUE") )
			{
				m_objLogManager.logInfo( ASC_ErrorMessage.getFormattedMessage("42011") );
				a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42011") );
				// The request is never parsed on this path, so its type is unknown.
				a_objVerificationTransactionLog.setRequestType("N/A");
				
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42011"));
			}
			
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");

			try
			{
				// Any failure here, from signature checking to picking the signer, is reported as
				// 42012.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				// Takes the first entry of the arranged chain as the signer. An empty chain throws
				// here and ends in the 42012 fault.
				m_signerCert = Util.arrangeCertificateChain(
						Util.convertCertificateChain(certChain), false)[0];
				
				m_objLogManager.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{
				m_objLogManager.logInfo( ASC_ErrorMessage.getFormattedMessage("42012") );
				a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42012") );
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42012"));
			}
			
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		// generate request object
		VerifyRequest obj_verifyRequest = null;
		
		try
		{
			// Any unmarshalling error, including a root element of another type, becomes a 42013
			// fault.
			obj_verifyRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("42013"), ex);
			a_objVerificationTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("42013") );
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("42013"));
		}
		
		return obj_verifyRequest;
	}

	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}
	
	/**
	 * A new Unmarshaller is created per call because unmarshallers are not thread-safe. The lock
	 * covers only this instance.
	 */
	private synchronized VerifyRequest  ValidateRequest(Element a_objElementRequestWithoutSig,
												 		JAXBContext     a_objJaxbContext) throws Exception
	{
		//Printing root element name
		m_objLogManager.logDebug("Root element name : "+a_objElementRequestWithoutSig.getNodeName() );
		
		VerifyRequest   obj_verifyRequest= null;
		
		//Generating instance of verifyrequest from request document
		obj_verifyRequest= (VerifyRequest)a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
		
		return obj_verifyRequest;
	}

	/**
	 * Depends on m_signerCert, set by an earlier verifyRequest call. Returns whatever the access
	 * control manager produces.
	 */
	public Object authenticateRequest(	ASC_VerificationRequestVO a_objVerificationRequestVO,
										String						a_strSSLClientCertificate) throws Exception 
	{
		// initialize objects
		Object											obj_verificationAccessCtrlResponseVO = null;
		ASC_VerificationAccessControlRequestVO        obj_verificationAccessCtrlRequestVO = new ASC_VerificationAccessControlRequestVO();

		
		// setting request vo parameters
		obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getRequestorId());
		
		if( m_signerCert != null )
		{
			obj_verificationAccessCtrlRequestVO.setSigningCertificate( ASC_Util.encodeCertificate(m_signerCert) );	
		}
		else
		{
			obj_verificationAccessCtrlRequestVO.setSigningCertificate( null );
		}
		
		// An empty profile is treated like a missing one, leaving the profile unset.
		if( (a_objVerificationRequestVO.getProfileId() != null) &&
			(!a_objVerificationRequestVO.getProfileId().equals("")) )
		{
			m_objLogManager.logDebug("Verification profile : " + a_objVerificationRequestVO.getProfileId() + " found in request");
			
			// set verification profile received in request
			obj_verificationAccessCtrlRequestVO.setVerificationProfile(a_objVerificationRequestVO.getProfileId());
		}
		
		obj_verificationAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		obj_verificationAccessCtrlRequestVO.setVerificationRequestType("SV");

		// creating access control manager instance and processing it
		// returning authentication response
		ASC_VerificationAccessControlManager	 obj_accessCtrlManager = new  ASC_VerificationAccessControlManager(obj_verificationAccessCtrlRequestVO);
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();
		obj_verificationAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		return obj_verificationAccessCtrlResponseVO;
	}
}
