package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.client.api.spoc.domestic.SpocRequest;
import com.dalvovia.adss.client.api.spoc.domestic.SpocResponse;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CvCertificateRequest;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.ServiceKeysKAK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.protocol.certification.dvca.RequestCertificateReturnCodeType;
import com.dalvovia.adss.protocol.spoc.domestic.CallbackIndicatorType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalMessageIDType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalStringType;
import com.dalvovia.adss.protocol.spoc.domestic.RequestForeignCertificateReturnCodeType;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVAuthenticationRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateRequestVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for rekeying DV service certificates through SPOC or by Manual Import.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
    /*
	 * Rekeys the certificate by sending a request for it to the respective
	 * DV-CA through a SPOC request; the answer is either the certificate or an
	 * acknowledgement that the request was received.
	 */
    public void rekeyDVServiceCertificate(ASC_Form form, HttpServletRequest request, String user, Date date)
            throws Exception {
        // The form must be an ASC_ManageCvServiceCertForm; any other form type fails the cast.
        ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) form;
        // This clears any earlier answer first, so a stale rekey status is never shown when this
        // call sets none.
        request.removeAttribute("rekeyspocresponse");
        SystemUser objSysUserCreatedBy = getSystemUser(user);
        String isDvCertAvailable = null;
        ServiceKey obj_servicekey = null;
        //Generate new key pair
        obj_servicekey = createNewKeyPairForRekeyCertificate(objActionForm, request, user, date);

        // A single transaction covers every read and write below, and both paths commit it.
        beginTrans();
        ServiceKey objkey = getServiceKey(objActionForm.getKeyAlias());
        ServiceKey obj_previouskey = getServiceKey(objActionForm.getPreviousKeyAlias());
        CvServiceCertificate objServiceCertificate = getCvServiceCertificatebyId(objActionForm.getCertAlias());
        // The template is taken from the certificate being rekeyed, so the new request keeps its
        // signature algorithm and access rights.
        CvCertificateTemplate obj_certificateTemplate = getCvCertificateTemplate(objServiceCertificate.getCvCertificateTemplate().getId());

        ASC_CVCertificateManager obj_cvCertificateManager = null;
		/*
		 * pick the certificate manager matching the crypto source of the new key
		 */
        if (objkey.getHardwareCryptoProfile() != null && objkey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
            obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
        } else if (objkey.getHardwareCryptoProfile() != null && objkey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM")) {
            obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("Cavium");
        } else if (objkey.getHardwareCryptoProfile() != null && objkey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11")) {
            obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
        } else {
            obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("BC");
        }
        //Parsing the holder reference into its parts
        String[] holderRefrenceArray = objServiceCertificate.getHolderReference().split("/");
		/*
		 * to change the sequence number
		 */
        String str_sequenceNumber = changeSequenceNumber(objServiceCertificate);

        ASC_CVCertificateRequestVO obj_cvCertificateRequestVO = new ASC_CVCertificateRequestVO();
        // Both the CA reference and the CA request reference come from the certificate being
        // rekeyed.
        obj_cvCertificateRequestVO.setCAReference(objServiceCertificate.getCaReference());
        obj_cvCertificateRequestVO.setCARequestReference(objServiceCertificate.getCaReference());

        // The new holder reference keeps the first two parts of the current one and replaces the
        // third with the new sequence number. For example, "A/B/C" with sequence "S" becomes
        // "A/B/S". The stored reference needs at least three slash-separated parts, because the
        // third part is also read when building the CA reference below.
        String holderRefrence = holderRefrenceArray[0] + "/" + holderRefrenceArray[1] + "/" + str_sequenceNumber;
        obj_cvCertificateRequestVO.setCertificateHolderRef(holderRefrence);

        // The algorithm name is joined from the template and the key. For example, "SHA256" and
        // "ECDSA" give "SHA256WithECDSA".
        obj_cvCertificateRequestVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm() + "With"
                + objkey.getAlgorithm());
		/*the new key signs its own certificate request
		 */
        if (objkey.getHardwareCryptoProfile() != null) {
            PrivateKey objPrivateKey = null;
            objPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(objkey.getId());
            KeyPair objKeyPair = new KeyPair(ASC_KeyStoreManager.getPublicKeyImpl(objkey.getId(),
                            objkey.getAlgorithm()), objPrivateKey);
            obj_cvCertificateRequestVO.setSignerKey(objPrivateKey);
            obj_cvCertificateRequestVO.setKeyPair(objKeyPair);
        } else {
            obj_cvCertificateRequestVO.setSignerKey(ASC_KeyStoreManager.getPrivateKey(objkey.getId()));
            obj_cvCertificateRequestVO.setKeyPair(new KeyPair(ASC_KeyStoreManager.getPublicKey(objkey.getId(),
                    objkey.getAlgorithm()), ASC_KeyStoreManager.getPrivateKey(objkey.getId())));
        }
        ASC_CVCertificate obj_cvCertificateRequest = null;
        obj_cvCertificateRequest = obj_cvCertificateManager.generateCertificateRequest(obj_cvCertificateRequestVO);

        ASC_CVAuthenticationRequestVO obj_cvAuthenticatedRequestVO = new ASC_CVAuthenticationRequestVO();
        // The outer request is signed with the previous key, so its CA reference is the current
        // certificate's full holder reference, split into its three parts.
        obj_cvAuthenticatedRequestVO.setCAReference(new ASC_CAReferenceVO(holderRefrenceArray[0],
                holderRefrenceArray[1], holderRefrenceArray[2]));
        obj_cvAuthenticatedRequestVO.setCertificateHolderRef(obj_cvCertificateRequest.getHolderReference());
        obj_cvAuthenticatedRequestVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm() + "With"
                + objkey.getAlgorithm());
		/*the previous key signs the authenticated request
		 */
        if (objkey.getHardwareCryptoProfile() != null) {
            obj_cvAuthenticatedRequestVO.setSignerKey(ASC_KeyStoreManager.getPrivateKeyImpl(obj_previouskey.getId()));
        } else {
            obj_cvAuthenticatedRequestVO.setSignerKey(ASC_KeyStoreManager.getPrivateKey(obj_previouskey.getId()));
        }
        // The inner request signed by the new key is wrapped in the authenticated request.
        obj_cvAuthenticatedRequestVO.setCertificateRequest(obj_cvCertificateRequest.getCertificate());

        ASC_CVCertificateManager obj_cvAuthCertificateManager = null;
		/*
		 * pick the certificate manager matching the crypto source of the previous key
		 */
        if (obj_previouskey.getHardwareCryptoProfile() != null && obj_previouskey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
            obj_cvAuthCertificateManager = ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
        } else if (obj_previouskey.getHardwareCryptoProfile() != null && obj_previouskey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM")) {
            obj_cvAuthCertificateManager = ASC_CVCertificateManager.getInstance("Cavium");
        } else if (obj_previouskey.getHardwareCryptoProfile() != null && obj_previouskey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11")) {
            obj_cvAuthCertificateManager = ASC_CVCertificateManager.getInstance();
        } else {
            obj_cvAuthCertificateManager = ASC_CVCertificateManager.getInstance("BC");
        }
        ASC_CVAuthenticatedRequest b_cvAuthenticateRequest = obj_cvAuthCertificateManager
                .generateAuthenticatedRequest(obj_cvAuthenticatedRequestVO);
		/*
		 * If the certificate source is Manual Import, the certificate request
		 * for the new key is only stored in the database with the status PENDING.
		 */
        if (objServiceCertificate.getSource() != null
                && objServiceCertificate.getSource().equalsIgnoreCase("Manual Import")) {
            OptionalMessageIDType optionalMessageType = new OptionalMessageIDType();
            String a_messageId = ASC_Util.createRandomNumber(60);
            optionalMessageType.setMessageID(a_messageId);
            OptionalStringType responderURL = new OptionalStringType();
            List a_svcSettingsList = loadCertificationServiceSettings();
            Iterator it_svcSettingsList = a_svcSettingsList.iterator();
            CertificationServiceSetting obj_certificateSvcSettings = null;
            String responderUrlPresent = null;
            // If several settings carry the service URL, the last one wins. If none does, the URL
            // stays null.
            while (it_svcSettingsList.hasNext()) {
                {
                    obj_certificateSvcSettings = (CertificationServiceSetting) it_svcSettingsList.next();
                    if (obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(
                            ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name())) {
                        responderUrlPresent = obj_certificateSvcSettings.getParameterValue();
                        responderURL.setString(obj_certificateSvcSettings.getParameterValue());
                    }
                }
            }
            CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
            CvCertificateRequest objCvCertificateRequest = new CvCertificateRequest();
            // Manual Import sends nothing. The new key is marked uncertified, its certificate is
            // stored PENDING with no certificate or validity dates, and a WAITING request row
            // keeps the authenticated request and message ID.
            objkey.setCertified("FALSE");
            objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
            objcvServiceCertificate.setCvCertificateTemplate(obj_certificateTemplate);
            objcvServiceCertificate.setServiceKey(objkey);
            objcvServiceCertificate.setCreatedAt(date);
            objcvServiceCertificate.setStatus("PENDING");
            objcvServiceCertificate.setCertificate(null);
            objcvServiceCertificate.setCertificateRequest(b_cvAuthenticateRequest.getCertificate());
            objcvServiceCertificate.setValidTo(null);
            objcvServiceCertificate.setValidFrom(null);
            objcvServiceCertificate.setType(objServiceCertificate.getType());
            objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
            objcvServiceCertificate.setReadAccessRights(obj_certificateTemplate.getReadAccessRights());
            objcvServiceCertificate.setHolderReference(b_cvAuthenticateRequest.getHolderReference().toString());
            objcvServiceCertificate.setCaReference(b_cvAuthenticateRequest.getCAReference().toString());
            objcvServiceCertificate.setAutoRekey(objActionForm.isAutoRenewal());
            objcvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo());
            objcvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo());

            objCvCertificateRequest.setRelyingPartyId("KEY_MANAGER");
            objCvCertificateRequest.setCertificateRequest(b_cvAuthenticateRequest.getCertificate());
            objCvCertificateRequest.setHolderReference(b_cvAuthenticateRequest.getHolderReference().toString());
            objCvCertificateRequest.setCaReference(b_cvAuthenticateRequest.getCAReference().toString());
            objCvCertificateRequest.setSource("KEY_MANAGER");
            objCvCertificateRequest.setStatus("WAITING");
            objCvCertificateRequest.setRequestTime(date);
            objCvCertificateRequest.setMessageID(a_messageId);
            objCvCertificateRequest.setResponseURL(responderUrlPresent);
            objCvCertificateRequest.setRequestType("DELEGATED_DOMESTIC");

            updateRecord(objkey);
            insertRecord(objcvServiceCertificate);
            insertRecord(objCvCertificateRequest);
            commitTrans();
            isDvCertAvailable = "importrekey";
            request.setAttribute("rekeyspocresponse", isDvCertAvailable);
        } else {
            String requestType = null;
            if (objServiceCertificate.getType().equalsIgnoreCase("DELEGATED_DOMESTIC")) {
                requestType = "REQUEST_CERTIFICATE";
            } else if (objServiceCertificate.getType().equalsIgnoreCase("DELEGATED_FOREIGN")) {
                requestType = "REQUEST_FOREIGN_CERTIFICATE";
            }
            SpocRequest obj_spocRequest = null;
            OptionalMessageIDType optionalMessageType = new OptionalMessageIDType();
            String a_messageId = ASC_Util.createRandomNumber(60);
            optionalMessageType.setMessageID(a_messageId);
            OptionalStringType responderURL = new OptionalStringType();
            List a_svcSettingsList = loadCertificationServiceSettings();
            Iterator it_svcSettingsList = a_svcSettingsList.iterator();
            CertificationServiceSetting obj_certificateSvcSettings = null;
            String responderUrlPresent = null;
            while (it_svcSettingsList.hasNext()) {
                obj_certificateSvcSettings = (CertificationServiceSetting) it_svcSettingsList.next();
                if (obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name())) {
                    responderUrlPresent = obj_certificateSvcSettings.getParameterValue();
                    responderURL.setString(obj_certificateSvcSettings.getParameterValue());
                }
            }

            /*getting the aliases for ssl
			 * if spoc is involved
			 */
            ExternalAuthorityAddress obj_externalAuthorityAddress = null;
            ExternalAuthorityAddress obj_externalSpoc = null;
            String tlsCertAlias = null;
            String privateKeyPassword = null;

            // without an authority address on the certificate, the first SPOC address is used
            if (objServiceCertificate.getExternalAuthorityAddress() == null) {
                List<ExternalAuthorityAddress> externalAuthorityAddresses = getExternalAuthorityAddresses();
                for (ExternalAuthorityAddress externalAuthorityAddress : externalAuthorityAddresses) {
                    if (externalAuthorityAddress.getType()
                            .equalsIgnoreCase("SPOC")) {
                        obj_externalSpoc = externalAuthorityAddress;
                        break;
                    }
                }
            } else {
                obj_externalSpoc = (ExternalAuthorityAddress) super.getRecordForId(
                        ExternalAuthorityAddress.class,
                        objServiceCertificate.getExternalAuthorityAddress()
                                .getId());
            }
            if (obj_externalSpoc != null) {
                Iterator it_externalAuthoritySettings = obj_externalSpoc.getExternalAuthAddSettings().iterator();
                while (it_externalAuthoritySettings.hasNext()) {
                    ExternalAuthoritiesSettings obj_externalAuthoritySettings = (ExternalAuthoritiesSettings) it_externalAuthoritySettings
                            .next();
                    // The last SSL_CLIENT_CERTIFICATE_ALIAS setting wins. If the address has none,
                    // the alias stays null when the TLS key and chain are loaded.
                    if (obj_externalAuthoritySettings.getComp_id()
                            .getAttributeId()
                            .equalsIgnoreCase("SSL_CLIENT_CERTIFICATE_ALIAS")) {
                        tlsCertAlias = obj_externalAuthoritySettings
                                .getAttributeValue();
                    }
                }
            }

            PrivateKey obj_sslClientAuthPVK = ASC_KeyStoreManager.getPrivateKeyImpl(
                    tlsCertAlias, 0,
                    privateKeyPassword);
            X509Certificate[] obj_arrCertificate = ASC_KeyStoreManager.getCertificateChain(
                    tlsCertAlias, 0);
            String caReference = objServiceCertificate.getCaReference();
            // The authenticated request is held as Base64 text and is sent as raw bytes.
            byte[] cvCertificate = Base64.getDecoder().decode(b_cvAuthenticateRequest.getCertificate());
            // With a responder URL the request offers a callback and carries the message ID.
            // Without one, both are cleared and the DV-CA is told no callback is possible.
            if (!ASC_Util.isNullOrEmpty(responderUrlPresent)) {
                obj_spocRequest = new SpocRequest(requestType, CallbackIndicatorType.CALLBACK_POSSIBLE,
                        optionalMessageType, responderURL, caReference, cvCertificate);
            } else {
                optionalMessageType.setMessageID(null);
                responderURL.setString(null);
                obj_spocRequest = new SpocRequest(requestType, CallbackIndicatorType.CALLBACK_NOT_POSSIBLE,
                        optionalMessageType, responderURL, caReference, cvCertificate);
            }
            obj_spocRequest.setSslClientCredentials(obj_sslClientAuthPVK, obj_arrCertificate);
            SpocResponse spocResponse = null;

            // A failed send is only logged. The response then stays null, so no certificate or
            // request row is written and no status is set. The transaction below still commits the
            // generated key and any KAK.
            try {
                m_objLogManager.logInfo("Sending request to SPOC Service at: '" + obj_externalSpoc.getAddress() + "'");
                spocResponse = (SpocResponse) (Object) obj_spocRequest.send(obj_externalSpoc.getAddress());
            } catch (Exception e) {
                m_objLogManager.logInfo(e.getMessage());
            }
            // An empty list is the default when the response carries no certificate sequence.
            List<byte[]> dvCertificateList = new ArrayList<>();
            if (spocResponse != null) {
                if (requestType.equalsIgnoreCase("REQUEST_CERTIFICATE")) {
                    if (spocResponse.getRequestCertificateResult().getCertificateSeq() != null) {
                        dvCertificateList = spocResponse.getRequestCertificateResult().getCertificateSeq()
                                .getCertificate();
                    }
                    if (spocResponse
                            .getRequestCertificateResult()
                            .getReturnCode()
                            .toString()
                            .equalsIgnoreCase(RequestCertificateReturnCodeType.OK_CERT_AVAILABLE.toString())) {
                        isDvCertAvailable = "available";
                    } else if (spocResponse
                            .getRequestCertificateResult()
                            .getReturnCode()
                            .toString()
                            .equalsIgnoreCase(RequestCertificateReturnCodeType.OK_RECEPTION_ACK.toString())) {
                        isDvCertAvailable = "waiting";
                    } else {
                        // An unknown or failing return code removes the newly created key, logs a
                        // rekey failure event and raises a general error alert. No certificate row
                        // is written.
                        isDvCertAvailable = "error";
                        deleteRecord(obj_servicekey);
                        ASC_EventLogger.logEvent("CERTIFICATE_REKEY",
                                "ADSS.Module.KEY_MANAGER",
                                "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                                "INFORMATION",
                                "Failed to rekey '"
                                        + objServiceCertificate
                                        .getId() + "' certificate",
                                new Date());

                        ASC_AlertManager
                                .sendGeneralErrorAlert(
                                        "KEY_MANAGER",
                                        "Certificate '"
                                                + objActionForm.getCertificateAlias()
                                                + "' failed to renew",
                                        new Date(), null);
                    }
                } else if (requestType
                        .equalsIgnoreCase("REQUEST_FOREIGN_CERTIFICATE")) {
                    if (spocResponse
                            .getRequestForeignCertificateResult()
                            .getCertificateSeq() != null) {
                        dvCertificateList = spocResponse
                                .getRequestForeignCertificateResult()
                                .getCertificateSeq().getCertificate();
                    }
                    // The foreign result is compared by name with the domestic return code values.
                    // OK_REQUEST_FORWARDED is also treated as waiting, because the foreign request
                    // has been passed on and is not yet answered.
                    if (spocResponse
                            .getRequestForeignCertificateResult()
                            .getReturnCode()
                            .toString()
                            .equalsIgnoreCase(
                                    RequestCertificateReturnCodeType.OK_CERT_AVAILABLE.toString())) {
                        isDvCertAvailable = "available";
                    } else if (spocResponse
                            .getRequestForeignCertificateResult()
                            .getReturnCode()
                            .toString()
                            .equalsIgnoreCase(RequestCertificateReturnCodeType.OK_RECEPTION_ACK.toString())) {
                        isDvCertAvailable = "waiting";
                    } else if (spocResponse
                            .getRequestForeignCertificateResult()
                            .getReturnCode()
                            .toString()
                            .equalsIgnoreCase(
                                    RequestForeignCertificateReturnCodeType.OK_REQUEST_FORWARDED
                                            .toString())) {
                        isDvCertAvailable = "waiting";
                    } else {
                        isDvCertAvailable = "error";
                        deleteRecord(obj_servicekey);
                        ASC_EventLogger.logEvent("CERTIFICATE_REKEY",
                                "ADSS.Module.KEY_MANAGER",
                                "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                                "INFORMATION",
                                "Failed to rekey '"
                                        + objServiceCertificate
                                        .getId() + "' certificate",
                                new Date());

                        ASC_AlertManager
                                .sendGeneralErrorAlert(
                                        "KEY_MANAGER",
                                        "Certificate '"
                                                + objActionForm.getCertificateAlias()
                                                + "' failed to renew",
                                        new Date(), null);
                    }
                }

                /*
                 * Save the new key pair, and DV certificate against the generated key pair
                 */
                if (isDvCertAvailable.equalsIgnoreCase("available")) {
                    objkey.setCertified("TRUE");
                    ASC_CVCertificate obj_cvLinkCertificateFromSPOC = null;
                    ASC_CVCertificate obj_cvcaCertificateFromSPOC = null;
                    // The first entry is always the DV certificate. With three entries the rest
                    // are the link and CVCA certificates; otherwise the second entry is the CVCA
                    // certificate. The chain is stored comma-joined in that order, for example
                    // "dv,link,cvca" or "dv,cvca".
                    ASC_CVCertificate obj_dvCertificateFromSPOC = obj_cvCertificateManager.parseCertificate(dvCertificateList.get(0));
                    CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
                    if (dvCertificateList.size() == 3) {
                        obj_cvLinkCertificateFromSPOC = obj_cvCertificateManager
                                .parseCertificate(dvCertificateList.get(1));
                        obj_cvcaCertificateFromSPOC = obj_cvCertificateManager.parseCertificate(dvCertificateList.get(2));
                        objcvServiceCertificate.setCertificateChain(obj_dvCertificateFromSPOC.getCertificate() + ","
                                + obj_cvLinkCertificateFromSPOC.getCertificate() + ","
                                + obj_cvcaCertificateFromSPOC.getCertificate());
                    } else {
                        obj_cvcaCertificateFromSPOC = obj_cvCertificateManager.parseCertificate(dvCertificateList.get(1));
                        objcvServiceCertificate.setCertificateChain(obj_dvCertificateFromSPOC.getCertificate() + ","
                                + obj_cvcaCertificateFromSPOC.getCertificate());
                    }

                    objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
                    objcvServiceCertificate.setCvCertificateTemplate(obj_certificateTemplate);
                    objcvServiceCertificate.setServiceKey(objkey);
                    // The creation and validity dates are truncated to the day before they are
                    // stored.
                    objcvServiceCertificate.setCreatedAt(ASC_Util.getCurrentDateWithoutTimePart(date));
                    objcvServiceCertificate.setStatus("ACTIVE");
                    objcvServiceCertificate.setCertificate(obj_dvCertificateFromSPOC.getCertificate());
                    objcvServiceCertificate.setCertificateRequest(b_cvAuthenticateRequest.getCertificate());
                    objcvServiceCertificate.setValidTo(ASC_Util
                            .getCurrentDateWithoutTimePart(obj_dvCertificateFromSPOC.getValidTo()));
                    objcvServiceCertificate.setValidFrom(ASC_Util
                            .getCurrentDateWithoutTimePart(obj_dvCertificateFromSPOC.getValidFrom()));
                    objcvServiceCertificate.setType(objServiceCertificate.getType());
                    objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
                    objcvServiceCertificate.setReadAccessRights(obj_dvCertificateFromSPOC.getAccessRigths());
                    objcvServiceCertificate.setHolderReference(obj_dvCertificateFromSPOC.getHolderReference()
                            .toString());
                    objcvServiceCertificate.setCaReference(obj_dvCertificateFromSPOC.getCAReference().toString());
                    // The SPOC address that answered becomes both the external authority address
                    // and the source of the new certificate.
                    obj_externalAuthorityAddress = obj_externalSpoc;
                    objcvServiceCertificate.setExternalAuthorityAddress(obj_externalAuthorityAddress);
                    objcvServiceCertificate.setSource(obj_externalAuthorityAddress.getId());
                    // The auto-rekey, sequence algorithm and country-code flags are carried over
                    // from the current certificate. The Manual Import path takes them from the
                    // form instead.
                    objcvServiceCertificate.setAutoRekey(objServiceCertificate.isAutoRekey());
                    objcvServiceCertificate.setSequenceNumberAlgo(objServiceCertificate.getSequenceNumberAlgo());
                    objcvServiceCertificate.setIsCountryCode(objServiceCertificate.getIsCountryCode());
                    objcvServiceCertificate.setExternalAuthorityAddress(obj_externalSpoc);
                    updateRecord(objkey);
                    insertRecord(objcvServiceCertificate);
                    // The alert is raised only after the new certificate row has been inserted
                    // into the open transaction.
                    sendAlert(objServiceCertificate, objcvServiceCertificate, "DOCUMENT_VERIFIER_CA");
                } else if (isDvCertAvailable.equalsIgnoreCase("waiting")) {
                    objkey.setCertified("FALSE");
                    CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
                    CvCertificateRequest objCvCertificateRequest = new CvCertificateRequest();

                    objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
                    objcvServiceCertificate.setCvCertificateTemplate(obj_certificateTemplate);
                    objcvServiceCertificate.setServiceKey(objkey);
                    objcvServiceCertificate.setCreatedAt(date);
                    objcvServiceCertificate.setStatus("PENDING");
                    objcvServiceCertificate.setCertificate(null);
                    objcvServiceCertificate.setCertificateRequest(b_cvAuthenticateRequest.getCertificate());
                    objcvServiceCertificate.setValidTo(null);
                    objcvServiceCertificate.setValidFrom(null);
                    objcvServiceCertificate.setType(objServiceCertificate.getType());
                    objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
                    objcvServiceCertificate.setReadAccessRights(obj_certificateTemplate.getReadAccessRights());
                    objcvServiceCertificate.setHolderReference(b_cvAuthenticateRequest.getHolderReference().toString());
                    objcvServiceCertificate.setCaReference(b_cvAuthenticateRequest.getCAReference().toString());
                    // In the waiting path the message ID is also kept on the service certificate,
                    // next to the WAITING request row. The Manual Import path stores it only on
                    // the request row.
                    objcvServiceCertificate.setMessageId(a_messageId);

                    objCvCertificateRequest.setRelyingPartyId("KEY_MANAGER");
                    objCvCertificateRequest.setCertificateRequest(b_cvAuthenticateRequest.getCertificate());
                    objCvCertificateRequest.setHolderReference(b_cvAuthenticateRequest.getHolderReference().toString());
                    objCvCertificateRequest.setCaReference(b_cvAuthenticateRequest.getCAReference().toString());
                    objCvCertificateRequest.setSource("KEY_MANAGER");
                    objCvCertificateRequest.setStatus("WAITING");
                    objCvCertificateRequest.setRequestTime(date);
                    objCvCertificateRequest.setMessageID(a_messageId);
                    objCvCertificateRequest.setResponseURL(responderUrlPresent);
                    // The request type recorded here is REQUEST_CERTIFICATE or
                    // REQUEST_FOREIGN_CERTIFICATE. The Manual Import path always records
                    // DELEGATED_DOMESTIC.
                    objCvCertificateRequest.setRequestType(requestType);
                    objcvServiceCertificate.setExternalAuthorityAddress(obj_externalSpoc);
                    objcvServiceCertificate.setSource(obj_externalSpoc.getId());
                    objcvServiceCertificate.setAutoRekey(objServiceCertificate.isAutoRekey());
                    objcvServiceCertificate.setSequenceNumberAlgo(objServiceCertificate.getSequenceNumberAlgo());
                    objcvServiceCertificate.setIsCountryCode(objServiceCertificate.getIsCountryCode());
                    updateRecord(objkey);
                    insertRecord(objcvServiceCertificate);
                    insertRecord(objCvCertificateRequest);
                }
            }

            SystemUser objSystemUser = getSystemUser(user);
            obj_servicekey.setCreatedAt(date);
            obj_servicekey.setSystemUserByCreatedBy(objSystemUser);
            ServiceKeysKAK obj_serviceKAK;

            /*
             * Save the new KAK pair, against the generated key pair
             */
            if (objActionForm.getPublicKAK() != null) {
                obj_serviceKAK = new ServiceKeysKAK();
                obj_serviceKAK.setPublicKey(objActionForm.getPublicKAK());
                obj_serviceKAK.setPrivateKey(objActionForm.getPrivateKAK());
                obj_serviceKAK.setAlgorithm(objActionForm.getKakAlgorithm());
                obj_serviceKAK.setKeyLength(objActionForm.getKakLength());
                obj_serviceKAK.setCreatedAt(date);
                obj_serviceKAK.setCreatedBy(objSystemUser);
                obj_serviceKAK.setServiceKey(objkey);
                saveOrUpdate(obj_serviceKAK);
            }

            // If the commit fails, a fresh transaction deletes the key created at the start and
            // the original exception is rethrown. That key was created outside this method's
            // transaction.
            try {
                commitTrans();
            } catch (Exception e) {
                beginTrans();
                deleteRecord(obj_servicekey);
                commitTrans();
                throw e;
            }
        }
        // The evaluation count is incremented for both the Manual Import path and the SPOC path,
        // but only when no exception escaped.
        ASC_LicensingManager.incrementModuleEvaluationCount("KEY_MANAGER");
        // The status is published only when one was set. It stays unset when the send failed or
        // the response had no matching result.
        if (!ASC_Util.isNullOrEmpty(isDvCertAvailable)) {
            request.setAttribute("rekeyspocresponse", isDvCertAvailable);
        }
    }
}
