/*
 * Handles one SOAP signing request from the first checks through to the response document, and
 * records the outcome in the supplied transaction log along the way. ProcessRequest checks the
 * signing licence, its expiry and the service manager. It then uses the shared ASC_SigningBO to
 * parse the envelope, authenticate the caller, optionally verify authoriser signatures, and sign.
 * Licence and policy failures return a SOAP fault built by the BO, while authentication and
 * signing failures return a normal response document holding failed entries. The signer
 * certificate is read from the same BO at the end, so parsing and that final read must use one
 * instance.
 */
package com.dalvovia.adss.service.signing.core.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.authorisation.ASC_AuthorisationManager;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.SignRequest;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.xml.bo.ASC_SigningBO;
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

public class ASC_SigningFacade {

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    ASC_SigningBO m_objAscSigningBO = new ASC_SigningBO();
    /**
     * Starts true and becomes false only when the licence is disabled or expired, the service
     * manager is not running, or SIG-G signatures are unlicensed. Authorisation and document-type
     * failures leave it true. Nothing resets it, so once false it stays false for later calls on
     * this facade.
     */
    private boolean m_bTransactionAllowed = true;

    public boolean isTransactionAllowed() {
        return this.m_bTransactionAllowed;
    }

    /**
     * Returns either a SOAP fault or a signing response document, and fills the transaction log as
     * a side effect. The result is null when verifyRequest yields neither a SignRequest nor a
     * Document. Early returns skip the signer-certificate step at the end of the method.
     */
    public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, String a_strSslClientCert, SigningTransactionLog a_objSigningTransactionLog) {

        //check if licence is enabled or not
        if (!ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE")) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41001"));
            m_bTransactionAllowed = false;
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41001"));
            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41001"));
        }

        //check if licence is expired or not
        boolean b_expired = false;
        // Any failure of the expiry lookup is treated as expiry, so an unreadable licence blocks
        // signing rather than letting it through.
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
            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41002"));
        }

        //check service manager
        ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();
        if (!obj_ascServiceManager.isRunning()) {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41003"));
            m_bTransactionAllowed = false;
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41003"));
            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41003"));
        }

        // Counted only after the three checks pass, but before the request is parsed, so malformed
        // or unauthenticated requests are still counted.
        ASC_LicensingManager.incrementModuleEvaluationCount("SIGNING_SERVICE");

        Document obj_docSignResponse = null;

        // A SignRequest means the envelope parsed successfully. A Document is a fault already
        // built for the caller.
        Object obj = m_objAscSigningBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext, a_objSigningTransactionLog);

        if (obj instanceof SignRequest) {
            SignRequest obj_SignRequestType = (SignRequest) obj;
            a_objSigningTransactionLog.setRequestId(obj_SignRequestType.getRequestID());
            a_objSigningTransactionLog.setProfileId(obj_SignRequestType.getProfile());

            ASC_SigningAccessControlResponseVO obj_signingAccessCtrlResponseVO = null;
            try {
                // If this call throws, or returns null so that getOriginatorId fails, the catch
                // block below takes over.
                obj_signingAccessCtrlResponseVO = (ASC_SigningAccessControlResponseVO) m_objAscSigningBO.authenticateRequest(obj_SignRequestType, a_strSslClientCert);
                a_objSigningTransactionLog.setRelyingPartyId(obj_signingAccessCtrlResponseVO.getOriginatorId());
            } catch (Exception ex) {
                m_objLogger.logException("Failed to authenticate signing request", ex);
                // The VO is still null if the exception came from authenticateRequest itself. A
                // placeholder is created so that the status check below sees "FAILED" and goes to
                // the unauthenticated branch instead of dereferencing null.
                if (obj_signingAccessCtrlResponseVO == null) {
                    obj_signingAccessCtrlResponseVO = new ASC_SigningAccessControlResponseVO();
                }
                obj_signingAccessCtrlResponseVO.setStatus("FAILED");
                a_objSigningTransactionLog.setTransactionContentType("N/A");
                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
                a_objSigningTransactionLog.setResponseStatus("FAILED");
            }

            // The comparison ignores case. Every status other than SUCCESS, including the "FAILED"
            // set in the catch block, goes to the unauthenticated branch.
            if (obj_signingAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
                m_objLogger.logInfo("Signing request authenticated");

                String strSigningProfile = obj_signingAccessCtrlResponseVO.getSigningProfile();
                ASC_SigningProfileVO obj_SigningProfileVO = ASC_BootStrap.getProfile(strSigningProfile);

                // A profile that asks for SIG-G signatures needs that sub-module licensed. Any
                // other profile skips this check.
                if (obj_SigningProfileVO.getCreateSigGSignatures().equalsIgnoreCase("true") && !ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "SIG_G_SIGNATURES")) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41015"));
                    m_bTransactionAllowed = false;
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41015"));
                    return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41015"));
                }

                String strDocType = "";

                //parse document type e.g PDF_SIG_TS document type is PDF
                if (obj_SigningProfileVO.getType().contains("_")) {
                    strDocType = obj_SigningProfileVO.getType().substring(0, obj_SigningProfileVO.getType().indexOf("_"));
                } else {
                    strDocType = obj_SigningProfileVO.getType();
                }

                // "FILE" profiles are licence-checked under PKCS7 but logged with content type
                // "OTHER". Any other prefix is used for both.
                if (strDocType.equalsIgnoreCase("FILE")) {
                    strDocType = "PKCS7";
                    a_objSigningTransactionLog.setTransactionContentType("OTHER");
                } else {
                    a_objSigningTransactionLog.setTransactionContentType(strDocType);
                }

                //authorisation logic
                boolean b_authorisationAllowed = false;
                Document[] obj_docAuthSignature = null;
                List<byte[]> obj_lstAllInputDocOrHash = null;
                String strOriginatorID = obj_signingAccessCtrlResponseVO.getOriginatorId();
                String str_authorisationProfileID = obj_SigningProfileVO.getAuthorisationProfileID();
                // Authoriser signatures are checked only when the profile names an authorisation
                // profile. A null or empty ID skips the whole block.
                if (str_authorisationProfileID != null && !str_authorisationProfileID.equals("")) {
                    if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "AUTHORISATION_PROFILES")) {
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41035"));
                        a_objSigningTransactionLog.setResponseStatus("FAILED");
                        a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41035"));
                        return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41035"));
                    }

                    ASC_AuthorisationManager obj_authorisationManager = null;
                    try {
                        // A null or empty list fails with 41037 before the manager is built.
                        List<Document> obj_lstAuthSignatures = m_objAscSigningBO.getAuthorisedSignature(obj_SignRequestType);
                        if (obj_lstAuthSignatures == null || obj_lstAuthSignatures.size() <= 0) {
                            a_objSigningTransactionLog.setResponseStatus("FAILED");
                            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41037"));
                            a_objSigningTransactionLog.setMessage("Authorisation signature(s) are not available in the request");
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41037"));
                            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41037"));
                        } else {
                            m_objLogger.logDebug("No. of authorised signature: " + obj_lstAuthSignatures.size());

                            // The manager takes an array, so the list is copied element by element
                            // into a Document array.
                            Object[] obj_objArray = obj_lstAuthSignatures.toArray();
                            obj_docAuthSignature = new Document[obj_objArray.length];
                            for (int i = 0; i < obj_objArray.length; i++) {
                                obj_docAuthSignature[i] = (Document) obj_objArray[i];
                            }

                            boolean b_isDocument = true;
                            // The BO returns the input documents or hashes under "documentOrHash".
                            // The "isDocument" flag is a string compared as "TRUE" ignoring case,
                            // and any other value means the entries are hashes.
                            Hashtable obj_htAllInputDocOrHash = m_objAscSigningBO.getAllInputDocumentOrHash(obj_SignRequestType);
                            obj_lstAllInputDocOrHash = (List) obj_htAllInputDocOrHash.get("documentOrHash");
                            String strIsString = (String) obj_htAllInputDocOrHash.get("isDocument");
                            if (strIsString.equalsIgnoreCase("TRUE")) {
                                b_isDocument = true;
                            } else {
                                b_isDocument = false;
                            }

                            // The manager checks the authoriser signatures against the
                            // authorisation profile, the inputs and the originator. Its status
                            // decides whether signing goes on.
                            obj_authorisationManager = new ASC_AuthorisationManager(obj_docAuthSignature, str_authorisationProfileID, obj_lstAllInputDocOrHash, b_isDocument, strOriginatorID);
                            obj_authorisationManager.setLogManager(m_objLogger);
                            obj_authorisationManager.process();
                            b_authorisationAllowed = obj_authorisationManager.getStatus();

                            m_objLogger.logInfo("Authorisers signature verification result : " + b_authorisationAllowed);
                            if (!b_authorisationAllowed) {
                                m_objLogger.logInfo(obj_authorisationManager.getErrorMessage());
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception from collecting inputs or from the manager denies
                        // authorisation. If it happens before the manager is built, the manager
                        // stays null and the fault below carries no manager message.
                        m_objLogger.logException(ex.getMessage(), ex);
                        b_authorisationAllowed = false;
                    }
                    if (!b_authorisationAllowed) {
                        a_objSigningTransactionLog.setResponseStatus("FAILED");
                        a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41036"));
                        if (obj_authorisationManager != null) {
                            a_objSigningTransactionLog.setMessage("Failed to validate authorisers signature" + obj_authorisationManager.getErrorMessage());
                            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41036", obj_authorisationManager.getErrorMessage()));
                        } else {
                            a_objSigningTransactionLog.setMessage("Failed to validate authorisers signature");
                            return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41036"));
                        }
                    }
                } else {
                    m_objLogger.logDebug("Authorisation profile not configured");
                }

                //check license for document type
                if (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", strDocType)) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41069", strDocType));
                    a_objSigningTransactionLog.setResponseStatus("FAILED");
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41069"));
                    return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41069", strDocType));
                } else if ((obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS") || obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS") || obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_T") || obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_T"))
                        && (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES"))) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41013"));
                    a_objSigningTransactionLog.setResponseStatus("FAILED");
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41013"));
                    return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41013"));
                } else if ((obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_SIG_TS_RI") || obj_SigningProfileVO.getType().equalsIgnoreCase("PDF_CERTIFY_SIG_TS_RI") || obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_X_L")
                        || obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_X_L") || obj_SigningProfileVO.getType().equalsIgnoreCase("XML_SIG_XADES_A") || obj_SigningProfileVO.getType().equalsIgnoreCase("FILE_SIG_CADES_A"))
                        && (!ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "LONGTERM_SIGNATURES"))) {
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41014"));
                    a_objSigningTransactionLog.setResponseStatus("FAILED");
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41014"));
                    return m_objAscSigningBO.generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41014"));
                }

                // The returned table holds the per-document response VOs under "AllResponseVO",
                // the combined status under "OverAllStatus" and, on failure, the failing VO under
                // "FailedVO".
                Hashtable obj_htAllResponseVO = m_objAscSigningBO.sign(obj_SignRequestType, obj_signingAccessCtrlResponseVO);
                List<ASC_SigningResponseVO> obj_lstSigningResponseVO = (List) obj_htAllResponseVO.get("AllResponseVO");
                // The response document is built before the status is examined, so a signing
                // failure still returns a normal response listing per-document results, not a SOAP
                // fault.
                obj_docSignResponse = m_objAscSigningBO.generateResponse(obj_lstSigningResponseVO, a_objJaxbContext);

                //get variables from hashtable
                String str_overAllStatus = (String) obj_htAllResponseVO.get("OverAllStatus");
                ASC_SigningResponseVO obj_failedResponseVO = (ASC_SigningResponseVO) obj_htAllResponseVO.get("FailedVO");

                // The first entry's doc type, when it is non-empty, replaces the content type
                // logged earlier from the profile prefix. This line reads entry zero, so it needs
                // at least one entry in the list.
                if ((obj_lstSigningResponseVO.get(0).getDocType() != null) && (!(obj_lstSigningResponseVO.get(0).getDocType()).equals(""))) {
                    a_objSigningTransactionLog.setTransactionContentType((obj_lstSigningResponseVO.get(0).getDocType()));
                }

                // On any status other than SUCCESS, the message and error code come from the
                // failed VO, which must be present in the table in that case.
                if (str_overAllStatus.equalsIgnoreCase("SUCCESS")) {
                    a_objSigningTransactionLog.setResponseStatus("SUCCESS");
                } else {
                    a_objSigningTransactionLog.setResponseStatus("FAILED");
                    a_objSigningTransactionLog.setMessage(obj_failedResponseVO.getMessage());
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_failedResponseVO.getErrorCode()));
                }
                // Recorded for both success and failure, because authentication already fixed
                // which signing key was chosen.
                a_objSigningTransactionLog.setCertificateId(obj_signingAccessCtrlResponseVO.getCertificateAlias());
            } else {
                m_objLogger.logInfo("Signing request not authenticated");
                m_objLogger.logDebug("Error message : " + obj_signingAccessCtrlResponseVO.getMessage());
                m_objLogger.logDebug("Error code : " + obj_signingAccessCtrlResponseVO.getErrorCode());

                // No fault is generated here: a single failed response entry carries the
                // authentication error code and message, so the client gets a regular response
                // document.
                ASC_SigningResponseVO obj_ascSigningResponseVO = new ASC_SigningResponseVO();
                obj_ascSigningResponseVO.setResponseStatus("FAILED");
                obj_ascSigningResponseVO.setErrorCode(obj_signingAccessCtrlResponseVO.getErrorCode());
                obj_ascSigningResponseVO.setMessage(obj_signingAccessCtrlResponseVO.getMessage());
                List<ASC_SigningResponseVO> obj_lstSigningResponseVO = new ArrayList<>();
                obj_lstSigningResponseVO.add(obj_ascSigningResponseVO);
                obj_docSignResponse = m_objAscSigningBO.generateResponse(obj_lstSigningResponseVO, a_objJaxbContext);
                // The originator is taken straight from the request here, because no
                // authentication result provided one.
                if (m_objAscSigningBO.getOriginatorID(obj_SignRequestType) != null) {
                    a_objSigningTransactionLog.setRelyingPartyId(m_objAscSigningBO.getOriginatorID(obj_SignRequestType));
                }
                a_objSigningTransactionLog.setTransactionContentType("N/A");
                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41034"));
                a_objSigningTransactionLog.setResponseStatus("FAILED");
                a_objSigningTransactionLog.setMessage(obj_signingAccessCtrlResponseVO.getMessage());
            }
        } else if (obj instanceof Document) {
            obj_docSignResponse = (Document) obj;
            m_objLogger.logInfo("Generating SOAP fault : " + obj_docSignResponse.toString());
            a_objSigningTransactionLog.setRequestId("N/A");
            a_objSigningTransactionLog.setProfileId("N/A");
            a_objSigningTransactionLog.setTransactionContentType("N/A");
            a_objSigningTransactionLog.setResponseStatus("FAILED");
        }

        // This runs for all three outcomes above but not for early returns. If encoding fails, the
        // exception is only logged and the certificate field is left as it was.
        if (m_objAscSigningBO.getSignerCertificate() != null) {
            try {
                a_objSigningTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscSigningBO.getSignerCertificate()));
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
            }
        } else {
            a_objSigningTransactionLog.setRelyingPartySigningCert(null);
        }

        // This is null when verifyRequest returned neither type handled above.
        return obj_docSignResponse;
    }
}
