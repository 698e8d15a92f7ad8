/*
 * Runs the admission checks and processing for one DSS assembly request, and returns the SOAP
 * response document. ProcessRequest checks four things in order: that the signing module is
 * licensed, that its PDF submodule is licensed, that the module has not expired, and that the
 * signing service is running. Any failure returns a server SOAP fault from the business object.
 * Once all four pass, it counts the request against the module and has the business object verify,
 * authenticate and assemble the request. Along the way it writes outcome fields into the caller's
 * transaction log, and the caller reads the transaction-allowed flag afterwards to decide whether
 * to store that log.
 */
package com.dalvovia.adss.service.signing.assembly.dss.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlResponseVO;
import com.dalvovia.adss.service.signing.assembly.dss.bo.ASC_AssemblyBO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

/**
 * This class is a <code>Facade</code> to be used by top-level client code.
 * 
 * <p>Name:                     ASC_AssemblyFacade</p>
 * <p>Description:              This class is a <code>Facade</code> to be used by top-level client code.</p>
 *
 */
public class ASC_AssemblyFacade {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Business object used by every step of ProcessRequest; the signer certificate read at the end
	 * comes from this same object, after verification has run on it.
	 */
	ASC_AssemblyBO m_objAscAssemblyBO = new ASC_AssemblyBO();
	
	//This flag controls if transaction is allowed to be logged in database or not
	private boolean m_bTransactionAllowed = true;
	
	/**
	 * This function returns if transaction is allowed to be logged in database or not
	 * @return boolean	Transaction allowed or not
	 */
	public boolean isTransactionAllowed() {
		// Starts true and is cleared only by the unlicensed-module, expired-module and
		// service-not-running branches; a missing PDF submodule or any later failure leaves it
		// true, so that failure is still logged.
		return m_bTransactionAllowed;
	}
	
    /**
     * This function process sign request
     * @param a_objSoapEnveop ASC_SOAPEnvelope Soap envelop object
     * @param a_objJaxbContext JAXBContext
     * @param a_strSslClientCert String SSL client certificate
     * @param a_objSigningTransactionLog SigningTransactionLog Signing trasnaction log
     * 
     * @return Document Response
     */
	public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop,
									JAXBContext a_objJaxbContext,
									String a_strSslClientCert,
									SigningTransactionLog a_objSigningTransactionLog) {
		
		//The request processing is only allowed if Signing service module is enabled
		//in the license
		if(!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) {
			// This branch sets only the error code in the log, leaving response status, request id
			// and profile id unset, unlike the PDF submodule branch below.
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
		}
		
		//PDF assembly is only allowed if PDF submodule is enabled in license
		if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF")) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
			// This check keeps the flag true, so the log is filled fully here: FAILED status and
			// N/A for ids that were never parsed.
			a_objSigningTransactionLog.setResponseStatus("FAILED");
			a_objSigningTransactionLog.setRequestId("N/A");
			a_objSigningTransactionLog.setProfileId("N/A");
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41012"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
		}
		
		//The request processing is only allowed if Signing service module is not expired
		boolean b_expired = false;
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		}catch(Exception ex) {
			m_objLogger.logException("Signing module expired ", ex);
			// An exception while checking expiry counts as expired, so an unreadable expiry state
			// denies the request rather than letting it through.
			b_expired = true;
		}
		
		if(b_expired) {			
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
		}
		
		//The request processing is only allowed when Signing service is running
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
		if(!obj_ascServiceManager.isRunning()) {
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
			m_bTransactionAllowed = false;
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
			return m_objAscAssemblyBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
		}
		
		//if module is not expired, increase request count
		ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
		
        
        // The evaluation count was raised only after all four checks passed, so rejected requests
        // are not counted.
        Document obj_docAssemblyResponse = null;
        
        // verifyRequest yields either the parsed SignRequest or a Document that is sent back as
        // the response; any other result, null included, leaves the response null.
        Object obj = m_objAscAssemblyBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);
        
        if(obj instanceof SignRequest) {
        
	        SignRequest obj_SignRequestType = (SignRequest)obj;
	        
	        // Request and profile ids are logged before authentication, so they appear in the log
	        // even when authentication fails.
	        a_objSigningTransactionLog.setRequestId(obj_SignRequestType.getRequestID());
	        a_objSigningTransactionLog.setProfileId(obj_SignRequestType.getProfile());
	        
	        ASC_AssemblyAccessControlResponseVO obj_assemblyAccessCtrlResponseVO = null;
	        try {
	        	obj_assemblyAccessCtrlResponseVO = 
	        	(ASC_AssemblyAccessControlResponseVO) m_objAscAssemblyBO.authenticateRequest(obj_SignRequestType, a_strSslClientCert);
	        	
	        	a_objSigningTransactionLog.setRelyingPartyId(obj_assemblyAccessCtrlResponseVO.getOriginatorId());	        
	        }catch(Exception ex) {
	        	m_objLogger.logException("Failed to authenticate assembly request", ex);
	        	// If authenticateRequest throws, a fresh VO is built. If setRelyingPartyId threw
	        	// instead, the returned VO is kept. Either way its status becomes FAILED, so the
	        	// check below takes the failure branch.
	        	if(obj_assemblyAccessCtrlResponseVO == null) {
	        		obj_assemblyAccessCtrlResponseVO = new ASC_AssemblyAccessControlResponseVO();
	        	}
	        	obj_assemblyAccessCtrlResponseVO.setStatus("FAILED");
	        	a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
	        	a_objSigningTransactionLog.setResponseStatus("FAILED");
	        }
	        
	        // Only a status of SUCCESS, in any letter case, goes on to assembly. A failed
	        // authentication still gets a normal DSS response built from the access-control
	        // status, code and message, not a SOAP fault.
	        if(obj_assemblyAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
				
	        	m_objLogger.logInfo("Assembly request authenticated");
	        	
	        	ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = m_objAscAssemblyBO.Assemble(obj_SignRequestType);
	        	obj_docAssemblyResponse = m_objAscAssemblyBO.generateResponse(obj_ascAssemblyResponseVO, a_objJaxbContext);
	        	// Both branches copy the assembly status; only a non-success outcome also copies
	        	// the message and maps the VO's error code through ASC_ErrorMessage.
	        	if(obj_ascAssemblyResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
		        	a_objSigningTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
		        }else {
		        	a_objSigningTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
		        	a_objSigningTransactionLog.setMessage(obj_ascAssemblyResponseVO.getMessage());
		        	a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascAssemblyResponseVO.getErrorCode()));
		        }
			}else {
				
				m_objLogger.logInfo("Failed to authenticate assembly request. " + obj_assemblyAccessCtrlResponseVO.getMessage());
				m_objLogger.logDebug("Error code : " + obj_assemblyAccessCtrlResponseVO.getErrorCode());
				m_objLogger.logDebug("Error message : " + obj_assemblyAccessCtrlResponseVO.getMessage());
				
				ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = new ASC_AssemblyResponseVO();
				obj_ascAssemblyResponseVO.setResponseStatus(obj_assemblyAccessCtrlResponseVO.getStatus());
				obj_ascAssemblyResponseVO.setErrorCode(obj_assemblyAccessCtrlResponseVO.getErrorCode());
				obj_ascAssemblyResponseVO.setMessage(obj_assemblyAccessCtrlResponseVO.getMessage());
				
				obj_docAssemblyResponse = m_objAscAssemblyBO.generateResponse(obj_ascAssemblyResponseVO, a_objJaxbContext);
				
				// The log gets the fixed code 41034 here, whatever error code the access-control
				// VO carried; that code goes only into the response document.
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
	        	a_objSigningTransactionLog.setResponseStatus("FAILED");
	        	a_objSigningTransactionLog.setMessage(obj_assemblyAccessCtrlResponseVO.getMessage());
			}
	            
	     }else if(obj instanceof Document) {
	    	 // A Document from verifyRequest is returned unchanged; request and profile ids become
	    	 // N/A because no SignRequest was obtained.
	    	 obj_docAssemblyResponse = (Document)obj;
	    	 a_objSigningTransactionLog.setRequestId("N/A");
	    	 a_objSigningTransactionLog.setProfileId("N/A");
	    	 a_objSigningTransactionLog.setResponseStatus("FAILED");
	     }
        
        // The signer certificate is recorded whichever branch ran; an encoding failure is only
        // logged and leaves the log's certificate field as it was.
        if(m_objAscAssemblyBO.getSignerCertificate() != null) {
        	try {
				a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscAssemblyBO.getSignerCertificate()));
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
        }else {
        	a_objSigningTransactionLog.setRelyingPartySigningCert(null);
        }
		return obj_docAssemblyResponse;
	}
}
