package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.client.api.spoc.foreign.sendcert.SendCertificateRequest;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.enums.spoc.ASC_ForeignSpocReturnCodeEnum;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.RpAdvanceSetting;
import com.dalvovia.adss.protocol.spoc.foreign.CertificateSequence;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    /**
     * Sends the new certificate and its link certificate to the first SPOC relying party with a
     * redirect URI. It never throws: every failure ends in the catch below.
     */
    public void sendCvcaCertificatesToSPOC(CvServiceCertificate a_objNewCertificate, CvServiceCertificate a_objLinkCertificate) {
        try{
            String str_responseURL = null;
            String str_clientID = null;

            // Use the first SPOC relying party that has a redirect URI configured
            List<RpAdvanceSetting> list_relyingPartiesSettings = getClientAdvanceSettings("spoc");
            if (list_relyingPartiesSettings != null) {
                for (RpAdvanceSetting obj_relyingParty : list_relyingPartiesSettings) {
                    // The parameter id is matched ignoring case, and entries with a null value are
                    // skipped, so a blank setting cannot be picked.
                    if (obj_relyingParty.getComp_id().getParameterId().equalsIgnoreCase("OAUTH_REDIRECT_URI")
                            && obj_relyingParty.getParameterValue() != null) {
                        str_responseURL = obj_relyingParty.getParameterValue();
                        str_clientID = obj_relyingParty.getRelyingParty().getId();
                        break;
                    }
                }
            }
            // With no matching relying party nothing is sent and nothing is logged.
            if(str_responseURL != null){
                m_objLogger.logInfo("Sending Certificate request to SPOC");

                CertificateSequence obj_certificateSequence = new CertificateSequence();
                // Order matters: the new certificate goes first, then the link certificate.
                // Invalid Base64 throws IllegalArgumentException here, so nothing is sent.
                obj_certificateSequence.getCertificate().add(Base64.getDecoder().decode(a_objNewCertificate.getCertificate()));
                obj_certificateSequence.getCertificate().add(Base64.getDecoder().decode(a_objLinkCertificate.getCertificate()));

                SendCertificateRequest obj_sendCertificate = new SendCertificateRequest();
                obj_sendCertificate.setCertificateSequence(obj_certificateSequence);
                obj_sendCertificate.setStatusInfo(ASC_ForeignSpocReturnCodeEnum.NEW_CERT_AVAILABLE_NOTIFICATION.name());
                obj_sendCertificate.setMessageID(ASC_Util.createRandomNumber(60));
                obj_sendCertificate.setCallerID(str_clientID);
                obj_sendCertificate.send(str_responseURL);
            }
        } catch(Exception ex){
            m_objLogger.logInfo("Failed to send the certificate to SPOC");
        }
    }

    /**
     * Records a rekey event and sends a rekey alert with old and new certificate details. Any
     * failure is only logged.
     */
    public void sendAlert(CvServiceCertificate a_objCertificate, CvServiceCertificate a_newCertificate, String a_strPurpose) {
        try{
            // Properties rejects null values with NullPointerException, so a null id, date text or
            // holder reference stops the whole alert.
            Properties obj_props = new Properties();
            obj_props.setProperty("MODULE_NAME", "ADSS.Module.KEY_MANAGER");
            obj_props.setProperty("CERTIFICATE_KEY_ALIAS", a_newCertificate.getServiceKey().getId());
            obj_props.setProperty("CERTIFICATE_ID", a_newCertificate.getId());
            obj_props.setProperty("NEW_CERTIFICATE_VALID_FROM", ASC_Util.composeOnlyDateToIsoFormat(a_newCertificate.getValidFrom()));
            obj_props.setProperty("NEW_CERTIFICATE_VALID_TO", ASC_Util.composeOnlyDateToIsoFormat(a_newCertificate.getValidTo()));
            obj_props.setProperty("CERTIFICATE_KEY_ALIAS_OLD", a_objCertificate.getServiceKey().getId());
            obj_props.setProperty("CERTIFICATE_ID_OLD", a_objCertificate.getId());
            obj_props.setProperty("OLD_CERTIFICATE_VALID_FROM", ASC_Util.composeOnlyDateToIsoFormat(a_objCertificate.getValidFrom()));
            obj_props.setProperty("OLD_CERTIFICATE_VALID_TO", ASC_Util.composeOnlyDateToIsoFormat(a_objCertificate.getValidTo()));
            obj_props.setProperty("CERTIFICATE_HOLDER_REFERENCE", a_newCertificate.getHolderReference());
            obj_props.setProperty("CERTIFICATE_CA_REFERENCE", a_newCertificate.getHolderReference());
            // A null purpose throws NullPointerException. Any other unmatched purpose leaves
            // CERTIFICATE_KEY_PURPOSE unset.
            switch(a_strPurpose){
                case "COUNTRY_VERIFYING_CA":
                    obj_props.setProperty("CERTIFICATE_KEY_PURPOSE", "Country Verifying CA");
                    break;
                case "DOCUMENT_VERIFIER_CA":
                    obj_props.setProperty("CERTIFICATE_KEY_PURPOSE", "Document Verifier CA");
                    break;
                default:
                    break;
            }

            // The event is logged before the alert, so it stays recorded even if sending the alert
            // fails.
            ASC_EventLogger.logEvent("CERTIFICATE_REKEY", "ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INFORMATION","Certificate '" + a_newCertificate.getId() + "' rekeyed", new Date());
            m_objLogger.logInfo("Sending certificate rekey alert");
            ASC_AlertManager.sendCertificateReKeySuccessAlert("KEY_MANAGER", "Rekey process of certificate is successfull", new Date(), obj_props, a_newCertificate.getHolderReference());
        } catch(Exception ex){
            m_objLogger.logInfo("Failed to send alert");
        }
    }
} // public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
