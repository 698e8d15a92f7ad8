/*
 * Handles one XML empty-signature-field request. It first checks the signing licence, the PDF
 * sub-licence, licence expiry and whether the service is running; each failed check records an
 * error in the caller's SigningTransactionLog and returns a SOAP fault. Otherwise a single BO
 * instance verifies, authenticates and processes the request and builds the response Document.
 * m_bTransactionAllowed is shared state that the caller reads after ProcessRequest returns, so it
 * only holds a meaningful value once ProcessRequest has run.
 */
package com.dalvovia.adss.service.signing.emptysigfield.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.EmptySigFieldRequestType;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.xml.bo.ASC_EmptySigFieldBO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

/**
 * This class is used to process empty signature field request received on
 * Dalvovia interface in xml request/response mode
 * 
 */
public class ASC_EmptySigFieldFacade {

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * One BO is used for every step, so getSignerCertificate at the end sees whatever state
     * verifyRequest and authenticateRequest left on this same instance.
     */
    ASC_EmptySigFieldBO m_objAscEmptySigFieldBO = new ASC_EmptySigFieldBO();
    /**
     * Starts true and is set false only by the licence, expiry and service-running gates. The PDF
     * sub-module gate leaves it true, so that rejection is still persisted by the caller.
     */
    private boolean m_bTransactionAllowed = true;

    /**
     * Read by the caller after ProcessRequest to decide whether the transaction log is stored.
     */
    public boolean isTransactionAllowed() {
        return m_bTransactionAllowed;
    }

    /**
     * This function processes the empty signature field request received on
     * Dalvovia Interface in XML mode
     * 
     */
    public Document ProcessRequest(
            ASC_SOAPEnvelope a_objSoapEnveop,
            JAXBContext a_objJaxbContext,
            String a_strSslClientCert,
            SigningTransactionLog a_objSigningTransactionLog) {

        // check Signing module is enabled or not
        if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
            m_bTransactionAllowed = false;
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
            return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
        }
        
        // Unlike the other gates, this one also fills status, request id and profile id with
        // "FAILED"/"N/A" and keeps the transaction allowed.
        if(!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "PDF")) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41012"));
            a_objSigningTransactionLog.setResponseStatus("FAILED");
            a_objSigningTransactionLog.setRequestId("N/A");
            a_objSigningTransactionLog.setProfileId("N/A");
            a_objSigningTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("41012"));
            
            return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41012"));
            
        }
        
        // check Signing signing module expiration
		boolean b_expired = false;
		// Any exception from the expiry lookup counts as expired, so a licence lookup failure
		// rejects the request rather than letting it through.
		try {
			b_expired = ASC_LicensingManager.isModuleExpired("SIGNING_SERVICE");
		} catch (Exception ex) {
			m_objLogger.logException("Signing module expired ", ex);
			b_expired = true;
		}

		if (b_expired) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41002"));
            m_bTransactionAllowed = false;
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41002"));
            return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
        }
    	
        // check if ADSS service is running or not
        ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
        if (!obj_ascServiceManager.isRunning()) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
            m_bTransactionAllowed = false;
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
            return m_objAscEmptySigFieldBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
        }
        
        // increase module count by one
        ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");
        // If verifyRequest returns neither a request object nor a Document, this stays null and
        // null is what the method returns.
        Document obj_docEmptySigFieldResponse = null;        
        EmptySigFieldRequestType obj_emptySigFieldRequestType = null;

        // 11.b - Verify empty signature field request against relevant schema
        Object obj = m_objAscEmptySigFieldBO.verifyRequest(
                a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);

        // if verification successful
        if (obj instanceof EmptySigFieldRequestType) {
            // verifyRequest returns either the unmarshalled request or a ready-made error
            // Document, handled by the else-if branch below.
            obj_emptySigFieldRequestType = (EmptySigFieldRequestType) obj;

            a_objSigningTransactionLog.setRequestId(obj_emptySigFieldRequestType.getRequestID());
            a_objSigningTransactionLog.setProfileId(obj_emptySigFieldRequestType.getProfileID());

            ASC_EmptySigAccessControlResponseVO obj_emptySigAccessCtrlResponseVO = null;

            // 11.c - Authenticate request
            try {
                // The cast assumes authenticateRequest returns the access-control VO; any
                // exception here, including a failed cast, goes to the catch block.
                obj_emptySigAccessCtrlResponseVO = (ASC_EmptySigAccessControlResponseVO) m_objAscEmptySigFieldBO.authenticateRequest(
                        obj_emptySigFieldRequestType, a_strSslClientCert);

                a_objSigningTransactionLog.setRelyingPartyId(obj_emptySigAccessCtrlResponseVO.getOriginatorId());
            } catch (Exception ex) {
                m_objLogger.logException("Failed to authenticate empty signature field request", ex);

                // The VO is non-null here only if the failure happened after the assignment.
                // Either way its status is forced to FAILED, so the check after the catch takes
                // the authentication-failed branch instead of dereferencing null.
                if (obj_emptySigAccessCtrlResponseVO == null) {
                    obj_emptySigAccessCtrlResponseVO = new ASC_EmptySigAccessControlResponseVO();
                }
                // A freshly created VO gets only this status, so the failure response built later
                // carries whatever error code and message the VO held, possibly none.
                obj_emptySigAccessCtrlResponseVO.setStatus("FAILED");
                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
                a_objSigningTransactionLog.setResponseStatus("FAILED");

                // get the originator id form request to set in signing
                // transaction log
                if (obj_emptySigFieldRequestType.getOriginatorInfo() != null) {
                    String str_originatorId = obj_emptySigFieldRequestType.getOriginatorInfo().getOriginatorID();
                    a_objSigningTransactionLog.setRelyingPartyId(str_originatorId);
                } else {
                    a_objSigningTransactionLog.setRelyingPartyId(null);
                }
            }

            // if authentication successful
            if (obj_emptySigAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
                m_objLogger.logInfo("Empty signature field request authenticated");

                // 11.e - Perform signature field insertion
                ASC_EmptySigFieldResponseVO obj_ascEmptySigFieldResponseVO = m_objAscEmptySigFieldBO.emptySigField(
                        obj_emptySigFieldRequestType, obj_emptySigAccessCtrlResponseVO);

                // 11.f - Create response document from ASC_EmptySigFieldResponseVO
                obj_docEmptySigFieldResponse = m_objAscEmptySigFieldBO.generateResponse(
                        obj_ascEmptySigFieldResponseVO, a_objJaxbContext);

                // Both branches record the engine's status; only a non-SUCCESS result also copies
                // its message and maps its error code into the log.
                if (obj_ascEmptySigFieldResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
                    a_objSigningTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
                } else {
                    a_objSigningTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
                    a_objSigningTransactionLog.setMessage(obj_ascEmptySigFieldResponseVO.getMessage());
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(
                            obj_ascEmptySigFieldResponseVO.getErrorCode()));
                }

                // The certificate alias is recorded whether or not field insertion succeeded.
                a_objSigningTransactionLog.setCertificateId(obj_emptySigAccessCtrlResponseVO.getCertificateAlias());
            } else {
                // authentication failed 
                m_objLogger.logInfo("Failed to authenticate empty signature field request. " 
                		+ obj_emptySigAccessCtrlResponseVO.getMessage());
                m_objLogger.logDebug("Error code : " + obj_emptySigAccessCtrlResponseVO.getErrorCode());
                m_objLogger.logDebug("Error message : " + obj_emptySigAccessCtrlResponseVO.getMessage());

                // An authentication failure is returned as a normal response document built from
                // the VO's status, code and message, not as a SOAP fault. The log, however, always
                // gets error code 41034, whatever code the VO carries.
                ASC_EmptySigFieldResponseVO obj_ascEmptySigFieldResponseVO = new ASC_EmptySigFieldResponseVO();
                obj_ascEmptySigFieldResponseVO.setStatus(obj_emptySigAccessCtrlResponseVO.getStatus());
                obj_ascEmptySigFieldResponseVO.setErrorCode(obj_emptySigAccessCtrlResponseVO.getErrorCode());
                obj_ascEmptySigFieldResponseVO.setMessage(obj_emptySigAccessCtrlResponseVO.getMessage());
                obj_docEmptySigFieldResponse = m_objAscEmptySigFieldBO.generateResponse(obj_ascEmptySigFieldResponseVO, a_objJaxbContext);

                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
                a_objSigningTransactionLog.setResponseStatus("FAILED");
                a_objSigningTransactionLog.setMessage(obj_emptySigAccessCtrlResponseVO.getMessage());
            }

        } else if (obj instanceof Document) {
            // The verification error document is returned unchanged; no request or profile id
            // could be read, so the log records "N/A".
            obj_docEmptySigFieldResponse = (Document) obj;

            a_objSigningTransactionLog.setRequestId("N/A");
            a_objSigningTransactionLog.setProfileId("N/A");
            a_objSigningTransactionLog.setResponseStatus("FAILED");
        }

        // Runs on every path that passed the gates, including verification failure. An encoding
        // error is only logged, so the response is still returned.
        if (m_objAscEmptySigFieldBO.getSignerCertificate() != null) {
            try {
                a_objSigningTransactionLog.setRelyingPartySigningCert(
                        ASC_Util.encodeCertificate(m_objAscEmptySigFieldBO.getSignerCertificate()));
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
            }
        } else {
            // Explicitly records null when the BO holds no signer certificate.
            a_objSigningTransactionLog.setRelyingPartySigningCert(null);
        }

        return obj_docEmptySigFieldResponse;
    }
}
