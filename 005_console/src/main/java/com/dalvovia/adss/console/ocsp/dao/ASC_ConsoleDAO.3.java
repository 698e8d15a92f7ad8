package com.dalvovia.adss.console.ocsp.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspCaPolicyPK;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for OCSP responder settings of a certification authority.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
    ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
    
    /**
     * Saves OCSP settings for a CA from the manage form. It enables OCSP on the CA and writes 37
     * parameter rows. For a self-signed responder certificate not yet registered, it also adds a
     * trusted authority with CRL, validation policy and OCSP template records.
     */
    public void insertOCSPRcaActionForm (ASC_Form a_objActionForm, HttpServletRequest a_objRequest, String a_user, Date a_date) throws Exception
    {
        m_objLogManager.logDebug("Going to insert ocsp rca");
        
        if (a_objActionForm instanceof ASC_ManageOCSPRCAForm)
        {
            ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) a_objActionForm;
            
            // Holds exactly 37 parameter rows, indices 0 to 36. Adding a parameter means growing
            // both arrays, and every slot must be filled because the whole array is inserted.
            OcspCaPolicy[] objOCSPCaPolicy = new OcspCaPolicy[37];
            OcspCaPolicyPK[] objOCSPCaPolicyPK = new OcspCaPolicyPK[37];
            
            // The CA friendly name is both the id of this record and the certification authority
            // id of every policy row below.
            TrustedAuthority objTA = (TrustedAuthority)super.getRecordForId(TrustedAuthority.class, objActionForm.getCaFriendlyName());

            // The CA gets OCSP enabled and the repeater disabled; updateRecord saves this inside
            // the transaction.
            objTA.setEnableOcsp("TRUE");
            objTA.setEnableOcspRepeater("FALSE");
            
            objOCSPCaPolicyPK[0] = new OcspCaPolicyPK();
            objOCSPCaPolicy[0] = new OcspCaPolicy();
            objOCSPCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[0].setParameterId("RESPONSE_SIGNING_CERT");
            objOCSPCaPolicy[0].setTrustedAuthority(objTA);
            // A missing, empty or "NONE" selection is stored as "N/A".
            if(objActionForm.getClientCommunicationCert() != null && !objActionForm.getClientCommunicationCert().equalsIgnoreCase("NONE"))
            {
                objOCSPCaPolicy[0].setParameterValue(objActionForm.getClientCommunicationCert().equals("") ? "N/A" : objActionForm.getClientCommunicationCert());
            }
            else
            {
                objOCSPCaPolicy[0].setParameterValue("N/A");
            }
            objOCSPCaPolicy[0].setComp_id(objOCSPCaPolicyPK[0]);
            
            objOCSPCaPolicyPK[1] = new OcspCaPolicyPK();
            objOCSPCaPolicy[1] = new OcspCaPolicy();
            objOCSPCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[1].setParameterId("REQUEST_SIGNING_CERT");
            objOCSPCaPolicy[1].setTrustedAuthority(objTA);
            // The request signing certificate is kept only when request signing is "true", in any
            // case. Otherwise, or when the certificate is empty, "N/A" is stored.
            if(objActionForm.getRequestForwardingSign() != null && objActionForm.getRequestForwardingSign().equalsIgnoreCase("true"))
            {
                objOCSPCaPolicy[1].setParameterValue(objActionForm.getVaCommunicationCert().equals("") ? "N/A" : objActionForm.getVaCommunicationCert());
            }
            else
            {
                objOCSPCaPolicy[1].setParameterValue("N/A");
            }
            objOCSPCaPolicy[1].setComp_id(objOCSPCaPolicyPK[1]);
            
            objOCSPCaPolicyPK[2] = new OcspCaPolicyPK();
            objOCSPCaPolicy[2] = new OcspCaPolicy();
            objOCSPCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[2].setParameterId("RP_REQUEST_EXT_NONCE");
            objOCSPCaPolicy[2].setTrustedAuthority(objTA);
            // This and the other uppercased form values must be non-null. Otherwise toUpperCase
            // throws NullPointerException before anything is written.
            objOCSPCaPolicy[2].setParameterValue(objActionForm.getRpRequestExtNonce().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[2].setComp_id(objOCSPCaPolicyPK[2]);
            
            objOCSPCaPolicyPK[3] = new OcspCaPolicyPK();
            objOCSPCaPolicy[3] = new OcspCaPolicy();
            objOCSPCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[3].setParameterId("RP_RESPONSE_EXT_CRL");
            objOCSPCaPolicy[3].setTrustedAuthority(objTA);
            objOCSPCaPolicy[3].setParameterValue(objActionForm.getRpRequestExtCrl().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[3].setComp_id(objOCSPCaPolicyPK[3]);

            objOCSPCaPolicyPK[4] = new OcspCaPolicyPK();
            objOCSPCaPolicy[4] = new OcspCaPolicy();
            objOCSPCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[4].setParameterId("FP_ENABLE");
            objOCSPCaPolicy[4].setTrustedAuthority(objTA);
            objOCSPCaPolicy[4].setParameterValue(objActionForm.getFpEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[4].setComp_id(objOCSPCaPolicyPK[4]);

            objOCSPCaPolicyPK[5] = new OcspCaPolicyPK();
            objOCSPCaPolicy[5] = new OcspCaPolicy();
            objOCSPCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[5].setParameterId("FP_CACHE_PERIOD");
            objOCSPCaPolicy[5].setTrustedAuthority(objTA);
            objOCSPCaPolicy[5].setParameterValue(objActionForm.getFpCachePeriod());
            objOCSPCaPolicy[5].setComp_id(objOCSPCaPolicyPK[5]);

            objOCSPCaPolicyPK[6] = new OcspCaPolicyPK();
            objOCSPCaPolicy[6] = new OcspCaPolicy();
            objOCSPCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[6].setParameterId("CSC_ENABLE");
            objOCSPCaPolicy[6].setTrustedAuthority(objTA);
            objOCSPCaPolicy[6].setParameterValue(objActionForm.getCscEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[6].setComp_id(objOCSPCaPolicyPK[6]);

            objOCSPCaPolicyPK[7] = new OcspCaPolicyPK();
            objOCSPCaPolicy[7] = new OcspCaPolicy();
            objOCSPCaPolicyPK[7].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[7].setParameterId("CSC_CACHE_PERIOD");
            objOCSPCaPolicy[7].setTrustedAuthority(objTA);
            objOCSPCaPolicy[7].setParameterValue(objActionForm.getCscCachePeriod());
            objOCSPCaPolicy[7].setComp_id(objOCSPCaPolicyPK[7]);
            
            objOCSPCaPolicyPK[8] = new OcspCaPolicyPK();
            objOCSPCaPolicy[8] = new OcspCaPolicy();
            objOCSPCaPolicyPK[8].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[8].setParameterId("REQUEST_FORWARDING_ENABLE");
            objOCSPCaPolicy[8].setTrustedAuthority(objTA);
            objOCSPCaPolicy[8].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[8].setComp_id(objOCSPCaPolicyPK[8]);
            
            objOCSPCaPolicyPK[9] = new OcspCaPolicyPK();
            objOCSPCaPolicy[9] = new OcspCaPolicy();
            objOCSPCaPolicyPK[9].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[9].setParameterId("REQUEST_SIGNING_ENABLE");
            objOCSPCaPolicy[9].setTrustedAuthority(objTA);
            // Unlike the null check above, this call requires getRequestForwardingSign to be
            // non-null.
            objOCSPCaPolicy[9].setParameterValue(objActionForm.getRequestForwardingSign().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[9].setComp_id(objOCSPCaPolicyPK[9]);
            
            objOCSPCaPolicyPK[10] = new OcspCaPolicyPK();
            objOCSPCaPolicy[10] = new OcspCaPolicy();
            objOCSPCaPolicyPK[10].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[10].setParameterId("REQUEST_FORWARDING_NONCE");
            objOCSPCaPolicy[10].setTrustedAuthority(objTA);
            objOCSPCaPolicy[10].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[10].setComp_id(objOCSPCaPolicyPK[10]);
            
            objOCSPCaPolicyPK[11] = new OcspCaPolicyPK();
            objOCSPCaPolicy[11] = new OcspCaPolicy();
            objOCSPCaPolicyPK[11].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[11].setParameterId("RESPONDER_CERT_STATUS_CHECK");
            objOCSPCaPolicy[11].setTrustedAuthority(objTA);
            objOCSPCaPolicy[11].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[11].setComp_id(objOCSPCaPolicyPK[11]);
            
            objOCSPCaPolicyPK[12] = new OcspCaPolicyPK();
            objOCSPCaPolicy[12] = new OcspCaPolicy();
            objOCSPCaPolicyPK[12].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[12].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
            objOCSPCaPolicy[12].setTrustedAuthority(objTA);
            objOCSPCaPolicy[12].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[12].setComp_id(objOCSPCaPolicyPK[12]);
            
            objOCSPCaPolicyPK[13] = new OcspCaPolicyPK();
            objOCSPCaPolicy[13] = new OcspCaPolicy();
            objOCSPCaPolicyPK[13].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[13].setParameterId("CREATED_BY");
            objOCSPCaPolicy[13].setTrustedAuthority(objTA);
            objOCSPCaPolicy[13].setParameterValue(a_user);
            objOCSPCaPolicy[13].setComp_id(objOCSPCaPolicyPK[13]);
            
            objOCSPCaPolicyPK[14] = new OcspCaPolicyPK();
            objOCSPCaPolicy[14] = new OcspCaPolicy();
            objOCSPCaPolicyPK[14].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[14].setParameterId("CREATED_AT");
            objOCSPCaPolicy[14].setTrustedAuthority(objTA);
            // The current time, not a_date, is stored here as text in the Date.toString format.
            objOCSPCaPolicy[14].setParameterValue(new Date().toString());
            objOCSPCaPolicy[14].setComp_id(objOCSPCaPolicyPK[14]);
            
            objOCSPCaPolicyPK[15] = new OcspCaPolicyPK();
            objOCSPCaPolicy[15] = new OcspCaPolicy();
            objOCSPCaPolicyPK[15].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[15].setParameterId("UPDATED_AT");
            objOCSPCaPolicy[15].setTrustedAuthority(objTA);
            // Update fields start empty when the rows are first inserted.
            objOCSPCaPolicy[15].setParameterValue(null);
            objOCSPCaPolicy[15].setComp_id(objOCSPCaPolicyPK[15]);
            
            objOCSPCaPolicyPK[16] = new OcspCaPolicyPK();
            objOCSPCaPolicy[16] = new OcspCaPolicy();
            objOCSPCaPolicyPK[16].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[16].setParameterId("UPDATED_BY");
            objOCSPCaPolicy[16].setTrustedAuthority(objTA);
            objOCSPCaPolicy[16].setParameterValue(null);
            objOCSPCaPolicy[16].setComp_id(objOCSPCaPolicyPK[16]);
            
            objOCSPCaPolicyPK[17] = new OcspCaPolicyPK();
            objOCSPCaPolicy[17] = new OcspCaPolicy();
            objOCSPCaPolicyPK[17].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[17].setParameterId("SSL_CLIENT_AUTH_ENABLE");
            objOCSPCaPolicy[17].setTrustedAuthority(objTA);
            objOCSPCaPolicy[17].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[17].setComp_id(objOCSPCaPolicyPK[17]);
            
            objOCSPCaPolicyPK[18] = new OcspCaPolicyPK();
            objOCSPCaPolicy[18] = new OcspCaPolicy();
            objOCSPCaPolicyPK[18].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[18].setParameterId("SSL_CLIENT_AUTH_CERT");
            objOCSPCaPolicy[18].setTrustedAuthority(objTA);
            // The client authentication certificate is kept only when client authentication is
            // "true", in any case. An empty value becomes "N/A".
            if(objActionForm.getSslEnableClientAuth() != null && objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true"))
            {
                objOCSPCaPolicy[18].setParameterValue(objActionForm.getSslClientCertAuth().equals("") ? 
                                "N/A" : objActionForm.getSslClientCertAuth());
            }
            else
            {
                objOCSPCaPolicy[18].setParameterValue("N/A");
            }
            objOCSPCaPolicy[18].setComp_id(objOCSPCaPolicyPK[18]);
            
            objOCSPCaPolicyPK[19] = new OcspCaPolicyPK();
            objOCSPCaPolicy[19] = new OcspCaPolicy();
            objOCSPCaPolicyPK[19].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[19].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
            objOCSPCaPolicy[19].setComp_id(objOCSPCaPolicyPK[19]);
            // A missing or empty hash algorithm defaults to "SHA1"; the response algorithm below
            // follows the same rule.
            if(objActionForm.getOcspSigningReqHashAlgorithem() != null && !objActionForm.getOcspSigningReqHashAlgorithem().equals(""))
            {
                objOCSPCaPolicy[19].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(Locale.getDefault()));
            }
            else
            {
                objOCSPCaPolicy[19].setParameterValue("SHA1");
            }
            
            objOCSPCaPolicyPK[20] = new OcspCaPolicyPK();
            objOCSPCaPolicy[20] = new OcspCaPolicy();
            objOCSPCaPolicyPK[20].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[20].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
            objOCSPCaPolicy[20].setComp_id(objOCSPCaPolicyPK[20]);
            if(objActionForm.getOcspSigningRespHashAlgorithem() != null && !objActionForm.getOcspSigningRespHashAlgorithem().equals(""))
            {
                objOCSPCaPolicy[20].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));
            }
            else
            {
                objOCSPCaPolicy[20].setParameterValue("SHA1");
            }
            
            objOCSPCaPolicyPK[21] = new OcspCaPolicyPK();
            objOCSPCaPolicy[21] = new OcspCaPolicy();
            objOCSPCaPolicyPK[21].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[21].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
            objOCSPCaPolicy[21].setComp_id(objOCSPCaPolicyPK[21]);
            
            // "NONE" is stored when the responder chain is not included.
            if(objActionForm.isIncludeResponderCertChain())
            {
                objOCSPCaPolicy[21].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(Locale.getDefault()));
            }
            else
            {
                objOCSPCaPolicy[21].setParameterValue("NONE");
            }

            objOCSPCaPolicyPK[22] = new OcspCaPolicyPK();
            objOCSPCaPolicy[22] = new OcspCaPolicy();
            objOCSPCaPolicyPK[22].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[22].setParameterId("IDENTIFY_RESPONDER_BY");
            objOCSPCaPolicy[22].setComp_id(objOCSPCaPolicyPK[22]);
            objOCSPCaPolicy[22].setParameterValue(objActionForm.getIdentifyResponderBy().toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[23] = new OcspCaPolicyPK();
            objOCSPCaPolicy[23] = new OcspCaPolicy();
            objOCSPCaPolicyPK[23].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[23].setParameterId("CLOCK_TOLERANCE");
            objOCSPCaPolicy[23].setComp_id(objOCSPCaPolicyPK[23]);
            objOCSPCaPolicy[23].setParameterValue(objActionForm.getClockTolerance());
            
            objOCSPCaPolicyPK[24] = new OcspCaPolicyPK();
            objOCSPCaPolicy[24] = new OcspCaPolicy();
            objOCSPCaPolicyPK[24].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[24].setParameterId("TIME_OUT");
            objOCSPCaPolicy[24].setComp_id(objOCSPCaPolicyPK[24]);
            objOCSPCaPolicy[24].setParameterValue(objActionForm.getTimeOut());
            
            objOCSPCaPolicyPK[25] = new OcspCaPolicyPK();
            objOCSPCaPolicy[25] = new OcspCaPolicy();
            objOCSPCaPolicyPK[25].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[25].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
            objOCSPCaPolicy[25].setComp_id(objOCSPCaPolicyPK[25]);
            objOCSPCaPolicy[25].setParameterValue(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[26] = new OcspCaPolicyPK();
            objOCSPCaPolicy[26] = new OcspCaPolicy();
            objOCSPCaPolicyPK[26].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[26].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
            objOCSPCaPolicy[26].setComp_id(objOCSPCaPolicyPK[26]);
            objOCSPCaPolicy[26].setParameterValue(objActionForm.getFromCertSerialNo());
            
            objOCSPCaPolicyPK[27] = new OcspCaPolicyPK();
            objOCSPCaPolicy[27] = new OcspCaPolicy();
            objOCSPCaPolicyPK[27].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[27].setParameterId("TO_CERTIFICATE_SERIAL_NO");
            objOCSPCaPolicy[27].setComp_id(objOCSPCaPolicyPK[27]);
            objOCSPCaPolicy[27].setParameterValue(objActionForm.getToCertSerialNo());
            
            objOCSPCaPolicyPK[28] = new OcspCaPolicyPK();
            objOCSPCaPolicy[28] = new OcspCaPolicy();
            objOCSPCaPolicyPK[28].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[28].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
            objOCSPCaPolicy[28].setComp_id(objOCSPCaPolicyPK[28]);
            objOCSPCaPolicy[28].setParameterValue(objActionForm.getTotalCertsInOneResp());
            
            objOCSPCaPolicyPK[29] = new OcspCaPolicyPK();
            objOCSPCaPolicy[29] = new OcspCaPolicy();
            objOCSPCaPolicyPK[29].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[29].setParameterId("CACHE_UPDATE_PERIOD");
            objOCSPCaPolicy[29].setComp_id(objOCSPCaPolicyPK[29]);
            objOCSPCaPolicy[29].setParameterValue(objActionForm.getCacheUpdatePeriod());
            
            objOCSPCaPolicyPK[30] = new OcspCaPolicyPK();
            objOCSPCaPolicy[30] = new OcspCaPolicy();
            objOCSPCaPolicyPK[30].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[30].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
            objOCSPCaPolicy[30].setComp_id(objOCSPCaPolicyPK[30]);
            objOCSPCaPolicy[30].setParameterValue(objActionForm.getRecomputeRespBeforeExpiry());
            
            objOCSPCaPolicyPK[31] = new OcspCaPolicyPK();
            objOCSPCaPolicy[31] = new OcspCaPolicy();
            objOCSPCaPolicyPK[31].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[31].setParameterId("CACHE_RESP_TRANSFER_BATCH");
            objOCSPCaPolicy[31].setComp_id(objOCSPCaPolicyPK[31]);
            objOCSPCaPolicy[31].setParameterValue(objActionForm.getCacheRespTransferBatch());
            
            objOCSPCaPolicyPK[32] = new OcspCaPolicyPK();
            objOCSPCaPolicy[32] = new OcspCaPolicy();
            objOCSPCaPolicyPK[32].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[32].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS");
            objOCSPCaPolicy[32].setComp_id(objOCSPCaPolicyPK[32]);
            // Numeric form values are stored as their decimal text.
            objOCSPCaPolicy[32].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForIssued()));
            
            objOCSPCaPolicyPK[33] = new OcspCaPolicyPK();
            objOCSPCaPolicy[33] = new OcspCaPolicy();
            objOCSPCaPolicyPK[33].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[33].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS");
            objOCSPCaPolicy[33].setComp_id(objOCSPCaPolicyPK[33]);
            objOCSPCaPolicy[33].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForNonIssued()));
            
            objOCSPCaPolicyPK[34] = new OcspCaPolicyPK();
            objOCSPCaPolicy[34] = new OcspCaPolicy();
            objOCSPCaPolicyPK[34].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[34].setParameterId("RP_RESPONSE_EXT_CERT_HASH");
            objOCSPCaPolicy[34].setComp_id(objOCSPCaPolicyPK[34]);
            // Booleans are stored as "TRUE" or "FALSE".
            objOCSPCaPolicy[34].setParameterValue(String.valueOf(objActionForm.isIncludeCertHash()).toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[35] = new OcspCaPolicyPK();
            objOCSPCaPolicy[35] = new OcspCaPolicy();
            objOCSPCaPolicyPK[35].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[35].setParameterId("RP_RESPONSE_EXT_ARCHIVE_CUTOFF");
            objOCSPCaPolicy[35].setComp_id(objOCSPCaPolicyPK[35]);
            objOCSPCaPolicy[35].setParameterValue(String.valueOf(objActionForm.isIncludeArchiveCutoff()).toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[36] = new OcspCaPolicyPK();
            objOCSPCaPolicy[36] = new OcspCaPolicy();
            objOCSPCaPolicyPK[36].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[36].setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
            objOCSPCaPolicy[36].setComp_id(objOCSPCaPolicyPK[36]);
            // The retention interval is stored only when archive cutoff is enabled; otherwise "0"
            // is stored.
            if(objActionForm.isIncludeArchiveCutoff())
                objOCSPCaPolicy[36].setParameterValue(String.valueOf(objActionForm.getArchiveCutoffRetentionInterval()));
            else
                objOCSPCaPolicy[36].setParameterValue("0");
            
            // A self-signed responder certificate is also registered as a trusted authority with its own configuration
            Object[] obj_taConfigurations = null;

            m_objLogManager.logDebug("Certificate Alias : "+objActionForm.getClientCommunicationCert());
            String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(objActionForm.getClientCommunicationCert());
            
            X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
            
            // Only a self-signed signing certificate gets its own trusted authority records.
            if( ASC_Util.isCertificateSelfSigned(obj_taCert) )
            {
                m_objLogManager.logDebug("Certificate is SelfSigned : ");
                String str_subjectAlias = str_certAlias;
                
                String str_taId = str_subjectAlias + " (Configured Local OCSP)";
                
                // " (Configured Local OCSP)" adds 24 characters and " (Local OCSP)" adds 13. A
                // 30-character alias gives 54 and falls back to 43. An alias over 37 characters
                // still yields an id over 50.
                if(str_taId.length() > 50)
                {
                    m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
                    str_taId = str_subjectAlias + " (Local OCSP)";
                }
                
                m_objLogManager.logDebug("TA ID to Insert : "+ str_taId + " of length " + str_taId.length());
                
                List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"+ASC_Util.encodeCertificate(obj_taCert)+"'");
                // A trusted authority with the same encoded certificate means the responder is
                // already registered. obj_taConfigurations then stays null, so only the CA update
                // and the policy rows are written. Neither the TRUST_MANAGER count nor the
                // self-signed flag is set.
                if( obj_tas.size() > 0 )
                {
                    m_objLogManager.logDebug("Local OCSP '"+ str_taId + "' is already registered as TA");
                }
                else 
                {
                    obj_taConfigurations = new Object[4];

                    //        Inserting trustedAuthority object
                    TrustedAuthority obj_ta = new TrustedAuthority();
                    obj_ta.setId(str_taId);
                    obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                    obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
                    obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
                    // These SHA-1 name and key hashes match the OCSP CertID fields. For a
                    // self-signed certificate the subject and issuer are the same, so nameHash
                    // equals issuerNameHash.
                    obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
                    obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
                    obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
                    obj_ta.setStatus("ACTIVE");
                    obj_ta.setTrustType("OCSP");
                    obj_ta.setEnableOcspRepeater("FALSE");
                    obj_ta.setEnableOcsp("FALSE");
                    obj_ta.setEnableOcsp("FALSE");
                    obj_ta.setCreatedAt(a_date);
                    obj_ta.setSystemUserByCreatedBy((SystemUser)super.getRecordForId(SystemUser.class, a_user));
                    // The CRL master, validation policy and OCSP template below all reference
                    // obj_ta.
                    obj_taConfigurations[0] = obj_ta;

                    //        Inserting crlmaster object

                    CrlMaster obj_cm = new CrlMaster();
                    // The local responder has no CRL source: address "N/A", polling off, and
                    // status "EXPIRED" with fixed early update times.
                    obj_cm.setCertificationAuthorityId(str_taId);
                    obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
                    obj_cm.setCrlAddress("N/A");

                    int i_tableNo = getNextCrlTableCounter();

                    // Both cache tables take the same number, so the CRL cache and the OCSP
                    // response cache of one CrlMaster stay paired.
                    String str_tableName = "CachedCrlDetails" + i_tableNo;
                    String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;

                    m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
                    m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);

                    obj_cm.setCachedCrlDetailTable(str_tableName);
                    obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
                    obj_cm.setCachedCrlsCount(0);
                    obj_cm.setCrlNo("0");
                    obj_cm.setCrlStatus("EXPIRED");
                    obj_cm.setCrlType("DIRECT");
                    obj_cm.setPollingAtCrlNextUpdate("FALSE");
                    obj_cm.setPollingEnabled("FALSE");
                    obj_cm.setPollingPeriod(1);
                    obj_cm.setPollingPeriodAfterFailure(0);
                    obj_cm.setDownloadAll("FALSE");
                    obj_cm.setInstantRevocation("FALSE");
                    obj_cm.setUseUpdatePendingCrl("N/A");
                    obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
                    obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
                    obj_cm.setNextFetch(new Date());
                    obj_cm.setTimeout(0);
                    obj_cm.setCheckCrlIssuerRevocation("FALSE");
                    obj_cm.setCheckCrlFreshness("FALSE");
                    obj_cm.setUseDeltaCrl("FALSE");
                    obj_cm.setCacheCrl("FALSE");
                    obj_taConfigurations[1] = obj_cm;

            //        Inserting ValidationPolicyObject

                    ValidationPolicy obj_vp = new ValidationPolicy();
                    obj_vp.setCertificationAuthorityId(str_taId);
                    obj_vp.setTrustedAuthority(obj_ta);
                    obj_vp.setStatus("ACTIVE");
                    // Target certificates are checked by OCSP first and by CRL second.
                    obj_vp.setTargetCertValidationStrategy("TARGET");
                    obj_vp.setTargetPrimaryRevMethod("OCSP");
                    obj_vp.setTargetSecondryRevMethod("CRL");
                    obj_vp.setCheckResponderRev("FALSE");
                    obj_vp.setUseRealTimeRevocation("FALSE");
                    obj_vp.setUseCurrentCrlForHV("FALSE");
                    obj_taConfigurations[2] = obj_vp;

                    //        Inserting OcspTemplate

                    OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
                    OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
                    obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
                    // One template covers TARGET certificates, with nonce, request signing and the
                    // authority check turned off.
                    obj_targetOcspTemplatePk.setCertificateType("TARGET");
                    obj_targetOcspTemplate.setPerformAuthorityCheck("false");
                    obj_targetOcspTemplate.setResponseTimeOut(0);
                    obj_targetOcspTemplate.setNonce("false");
                    obj_targetOcspTemplate.setServiceLocator("false");
                    obj_targetOcspTemplate.setSignOcspRequest("false");
                    obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
                    obj_targetOcspTemplate.setStatus("Active");
                    obj_targetOcspTemplate.setThreshold(0);
                    obj_targetOcspTemplate.setTrustedAuthority(obj_ta);
                    obj_taConfigurations[3] = obj_targetOcspTemplate;
                    
                    // Tells the caller that a new self-signed responder trusted authority was
                    // created.
                    objActionForm.setIsSelfSigned(true);
                }
            }
            
            // The CA update, its 37 policy rows and any new trusted authority records are written
            // in one transaction.
            super.beginTrans();
            super.updateRecord(objTA);
            super.insertRecords(objOCSPCaPolicy);

            if(obj_taConfigurations != null && obj_taConfigurations.length > 0)
            {
                super.insertRecords(obj_taConfigurations);
                // Incremented only when a new local OCSP trusted authority is added.
                ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
            }

            super.commitTrans();
            // Counted only after the commit returns; an exception earlier skips this count.
            ASC_LicensingManager.incrementSubModuleEvaluationCount("OCSP_SERVICE", "TRUSTED_AUTHORITIES");
            return;
        }

        // Any other form type is rejected.
        throw new ClassCastException();
    }
    /**
     * Returns one more than the highest table number among the existing CrlMaster rows, or 1 when
     * there are none.
     */
    private int getNextCrlTableCounter()
    {
        // The query sorts names as text, so "CachedCrlDetails9" comes after "CachedCrlDetails10"
        // in descending order; the numeric maximum comes from the TreeSet below, not from this
        // order.
        List obj_crlMasters = super.getRecordsForQuery("from CrlMaster order by CachedCrlDetailTable desc");

        int i_tableNo = 1;

        // With no CrlMaster rows the numbering starts at 1.
        if(obj_crlMasters == null || obj_crlMasters.size() <= 0)
        {
            return i_tableNo;
        }

        TreeSet obj_set = new TreeSet();

        for (int i = 0; i < obj_crlMasters.size(); i++)
        {
            CrlMaster obj_lastCrlMaster = (CrlMaster)obj_crlMasters.get(i);
            String str_lastCachedCrlDetailTable = obj_lastCrlMaster.getCachedCrlDetailTable();
            obj_set.add(new ASC_CachedCrlDetailsTableName(str_lastCachedCrlDetailTable));
        }

        // The set's last element holds the largest numeric suffix. Example: tables 2, 9 and 10
        // give 10, so 11 is returned. A name without the "CachedCrlDetails" prefix, or with a
        // non-numeric suffix, throws here or in compareTo.
        i_tableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName)obj_set.last()).getTableName().split("CachedCrlDetails")[1]) + 1;

        return i_tableNo;
    }
    
    /**
     * Wraps a cached CRL table name so that a TreeSet orders names by their numeric suffix.
     */
    class ASC_CachedCrlDetailsTableName implements Comparable
    {
        String m_strTableName = null;
        public ASC_CachedCrlDetailsTableName(String a_strTableName)
        {
            this.m_strTableName = a_strTableName;
        }
        public String getTableName()
        {
            return m_strTableName;
        }
        /**
         * Two names with the same number compare as equal, so the TreeSet keeps only one of them.
         */
        public int compareTo(Object a_objTableName)
        {
            // Splitting "CachedCrlDetails12" on the prefix yields an empty string and "12", so
            // index 1 is the table number; names are ordered by that number, not by text.
            int i_thisTableNo = Integer.parseInt(m_strTableName.split("CachedCrlDetails")[1]);
            int i_passedTableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName)a_objTableName).getTableName().split("CachedCrlDetails")[1]);
            if(i_thisTableNo < i_passedTableNo){
                return -1;
            }else if(i_thisTableNo == i_passedTableNo){
                return 0;
            }else{
                return 1;
            }
        }
    }
}
