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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for OCSP root CA settings, stored as one ocsp_ca_policy row per parameter id
 * and CA friendly name.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {
    
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    /**
     * Updates the OCSP root CA settings from the submitted form and, for a self-signed
     * responder certificate, registers a matching trusted authority with its CRL,
     * validation policy and OCSP template.
     */
    public void updateOCSPRcaActionForm(ASC_Form form, HttpServletRequest request, 
    							String a_user, Date a_date) throws Exception {		
        m_objLogManager.logDebug("Going to update ocsp rca");

        if (form instanceof ASC_ManageOCSPRCAForm) {
            ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) form;

            boolean b_insertOcspPolicy = false;
			OcspCaPolicy[] objOcspCaPolicy = null;
			OcspCaPolicyPK[] objOcspCaPolicyPK = null;
			
			OcspCaPolicy[] objOCSPCaPolicy = null;
			OcspCaPolicyPK[] objOCSPCaPolicyPK = null;
			
			OcspCaPolicyPK obj_OCSPCaPolicyPK = new OcspCaPolicyPK();
            obj_OCSPCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            obj_OCSPCaPolicyPK.setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
			
			// check whether the response caching parameters already exist for this CA
			OcspCaPolicy a_obj_OcspCaPolicy = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_OCSPCaPolicyPK);
			// The presence of OCSP_RESPONSE_CACHING_ENABLE alone decides whether all seven caching
			// parameters are inserted or updated, so those seven rows are expected to exist
			// together or not at all.
			if ( a_obj_OcspCaPolicy != null ) {
				b_insertOcspPolicy = false;
			}
			else
			{
				b_insertOcspPolicy = true;
			}
			
			// records to insert
			objOcspCaPolicy = new OcspCaPolicy[7];
			// Filled and written only when the caching rows are missing. Otherwise these seven
			// slots stay empty and are never passed on.
			objOcspCaPolicyPK = new OcspCaPolicyPK[7];
			
			// records to update
			if( b_insertOcspPolicy )
			{
				// 27 slots hold the parameters that are always updated, at indices 0 to 26. With
				// 34 slots, indices 27 to 33 also take the seven caching parameters. Every slot is
				// assigned in either branch, so updateRecords gets a full array.
				objOCSPCaPolicy = new OcspCaPolicy[22+5];
				objOCSPCaPolicyPK = new OcspCaPolicyPK[22+5];
			}
			else
			{
				// Only taken when the caching flag row already exists. The seven caching rows are
				// then changed in place at indices 27 to 33 instead of being inserted.
				objOCSPCaPolicy = new OcspCaPolicy[29+5];
				objOCSPCaPolicyPK = new OcspCaPolicyPK[29+5];
			}			
			
			// Each parameter row from here to index 26 is looked up and changed in place, so it
			// must already exist for this CA. The lookup result is used without a null check.
			objOCSPCaPolicyPK[0] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[0].setParameterId("RESPONSE_SIGNING_CERT");
			objOCSPCaPolicy[0] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[0]);
			
			// A missing, empty or "NONE" (in any case) certificate choice is stored as "N/A".
			if ( objActionForm.getClientCommunicationCert() != null
					&& !objActionForm.getClientCommunicationCert().equalsIgnoreCase("NONE") ) {
				objOCSPCaPolicy[0].setParameterValue((objActionForm.getClientCommunicationCert().equals(""))?"N/A":objActionForm.getClientCommunicationCert());
			}
			else {				
				objOCSPCaPolicy[0].setParameterValue("N/A");
			}
			
			
			objOCSPCaPolicyPK[1] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[1].setParameterId("REQUEST_SIGNING_CERT");
			objOCSPCaPolicy[1] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[1]);
			
			// The request signing certificate is the VA communication certificate. It is kept only
			// when request forwarding signing is "true" in any case; an empty choice or any other
			// setting stores "N/A".
			if ( objActionForm.getRequestForwardingSign()  != null
					&& objActionForm.getRequestForwardingSign().equalsIgnoreCase("true") ) {
				objOCSPCaPolicy[1].setParameterValue((objActionForm.getVaCommunicationCert().equals(""))?"N/A":objActionForm.getVaCommunicationCert());
			}
			else {
				objOCSPCaPolicy[1].setParameterValue("N/A");
			}
			
			objOCSPCaPolicyPK[2] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[2].setParameterId("RP_REQUEST_EXT_NONCE");
			objOCSPCaPolicy[2] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[2]);
			// Concatenating with "" turns any value, including null, into text before
			// upper-casing, so a null setting would be stored as "NULL".
			objOCSPCaPolicy[2].setParameterValue((objActionForm.getRpRequestExtNonce() + "").toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[3] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[3].setParameterId("RP_RESPONSE_EXT_CRL");
			objOCSPCaPolicy[3] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[3]);
			objOCSPCaPolicy[3].setParameterValue(objActionForm.getRpRequestExtCrl().toUpperCase(Locale.getDefault()));
			
            objOCSPCaPolicyPK[4] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[4].setParameterId("FP_ENABLE");
			objOCSPCaPolicy[4] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[4]);
			objOCSPCaPolicy[4].setParameterValue(objActionForm.getFpEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[5] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[5].setParameterId("FP_CACHE_PERIOD");
			objOCSPCaPolicy[5] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[5]);
			objOCSPCaPolicy[5].setParameterValue(objActionForm.getFpCachePeriod());
			
			objOCSPCaPolicyPK[6] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[6].setParameterId("CSC_ENABLE");
			objOCSPCaPolicy[6] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[6]);
			objOCSPCaPolicy[6].setParameterValue(objActionForm.getCscEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[7] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[7].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[7].setParameterId("CSC_CACHE_PERIOD");
			objOCSPCaPolicy[7] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[7]);
			objOCSPCaPolicy[7].setParameterValue(objActionForm.getCscCachePeriod());
			
			objOCSPCaPolicyPK[8] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[8].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[8].setParameterId("REQUEST_FORWARDING_ENABLE");
			objOCSPCaPolicy[8] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[8]);
			objOCSPCaPolicy[8].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[9] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[9].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[9].setParameterId("REQUEST_SIGNING_ENABLE");
			objOCSPCaPolicy[9] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[9]);
			// Stores the same form field that decides the request signing certificate at index 1.
			objOCSPCaPolicy[9].setParameterValue(objActionForm.getRequestForwardingSign().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[10] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[10].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[10].setParameterId("REQUEST_FORWARDING_NONCE");
			objOCSPCaPolicy[10] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[10]);
			objOCSPCaPolicy[10].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[11] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[11].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[11].setParameterId("RESPONDER_CERT_STATUS_CHECK");
			objOCSPCaPolicy[11] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[11]);
			objOCSPCaPolicy[11].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));

            objOCSPCaPolicyPK[12] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[12].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[12].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
			objOCSPCaPolicy[12] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[12]);
			objOCSPCaPolicy[12].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));

			objOCSPCaPolicyPK[13] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[13].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[13].setParameterId("UPDATED_BY");
			objOCSPCaPolicy[13] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[13]);
			objOCSPCaPolicy[13].setParameterValue(a_user);
			
			objOCSPCaPolicyPK[14] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[14].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[14].setParameterId("UPDATED_AT");
			objOCSPCaPolicy[14] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[14]);
			// Stores the current time as Date.toString text in the JVM default time zone, not the
			// a_date argument.
			objOCSPCaPolicy[14].setParameterValue(new Date().toString());
			
			objOCSPCaPolicyPK[15] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[15].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[15].setParameterId("SSL_CLIENT_AUTH_ENABLE");
			objOCSPCaPolicy[15] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[15]);
			objOCSPCaPolicy[15].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[16] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[16].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[16].setParameterId("SSL_CLIENT_AUTH_CERT");
			objOCSPCaPolicy[16] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[16]);
			
			// Same rule as the response signing certificate: "N/A" unless client authentication is
			// "true" in any case and a certificate is chosen.
			if ( objActionForm.getSslEnableClientAuth() != null
					&& objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true")) {
				objOCSPCaPolicy[16].setParameterValue((objActionForm.getSslClientCertAuth().equals(""))?"N/A":objActionForm.getSslClientCertAuth());
			}
			else {				
				objOCSPCaPolicy[16].setParameterValue("N/A");
			}		
			
			objOCSPCaPolicyPK[17] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[17].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[17].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
			objOCSPCaPolicy[17] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[17]);
			// A missing or empty hash algorithm falls back to "SHA1". The response hash at index
			// 18 follows the same rule.
			if ( objActionForm.getOcspSigningReqHashAlgorithem() != null
					&& !objActionForm.getOcspSigningReqHashAlgorithem().equals("")) {
				objOCSPCaPolicy[17].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(Locale.getDefault()));
			}
			else {
				objOCSPCaPolicy[17].setParameterValue("SHA1");
			}
			
			objOCSPCaPolicyPK[18] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[18].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[18].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
			objOCSPCaPolicy[18] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[18]);
						
			if ( objActionForm.getOcspSigningRespHashAlgorithem() != null
					&& !objActionForm.getOcspSigningRespHashAlgorithem().equals("")) {
				objOCSPCaPolicy[18].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));
			}
			else {
				objOCSPCaPolicy[18].setParameterValue("SHA1");
			}
			
			objOCSPCaPolicyPK[19] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[19].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[19].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
				objOCSPCaPolicy[19] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[19]);
				
				
				// "NONE" marks that no responder chain is included; otherwise the chosen chain or
				// target option is stored upper-cased.
				if (objActionForm.isIncludeResponderCertChain()) {
					objOCSPCaPolicy[19].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(Locale.getDefault()));
				}
				else {
					objOCSPCaPolicy[19].setParameterValue("NONE");
				}
		
				
				objOCSPCaPolicyPK[20] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[20].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[20].setParameterId("IDENTIFY_RESPONDER_BY");
				objOCSPCaPolicy[20] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[20]);
				objOCSPCaPolicy[20].setParameterValue(objActionForm.getIdentifyResponderBy().toUpperCase(Locale.getDefault()));
				
				objOCSPCaPolicyPK[21] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[21].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[21].setParameterId("CLOCK_TOLERANCE");
				objOCSPCaPolicy[21] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[21]);
				objOCSPCaPolicy[21].setParameterValue(String.valueOf(objActionForm.getClockTolerance()));
				
				objOCSPCaPolicyPK[22] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[22].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[22].setParameterId("TIME_OUT");
				objOCSPCaPolicy[22] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[22]);
				objOCSPCaPolicy[22].setParameterValue(String.valueOf(objActionForm.getTimeOut()));
				
				
				objOCSPCaPolicyPK[23] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[23].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[23].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS");
				objOCSPCaPolicy[23] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[23]);
				objOCSPCaPolicy[23].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForIssued()));
				
				objOCSPCaPolicyPK[24] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[24].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[24].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS");
				objOCSPCaPolicy[24] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[24]);
				objOCSPCaPolicy[24].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForNonIssued()));
				
				objOCSPCaPolicyPK[25] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[25].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[25].setParameterId("RP_RESPONSE_EXT_CERT_HASH");
				objOCSPCaPolicy[25] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[25]);
				// String.valueOf on a boolean gives "true" or "false", so these two flags are
				// stored as "TRUE" or "FALSE".
				objOCSPCaPolicy[25].setParameterValue(String.valueOf(objActionForm.isIncludeCertHash()).toUpperCase(Locale.getDefault()));
				
				objOCSPCaPolicyPK[26] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[26].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[26].setParameterId("RP_RESPONSE_EXT_ARCHIVE_CUTOFF");
				objOCSPCaPolicy[26] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[26]);
				objOCSPCaPolicy[26].setParameterValue(String.valueOf(objActionForm.isIncludeArchiveCutoff()).toUpperCase(Locale.getDefault()));
				
				
			//updating (if record already exists) the response caching values in ocsp_ca_policy table
			if( ! b_insertOcspPolicy ) {
				
				objOCSPCaPolicyPK[27] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[27].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[27].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
				objOCSPCaPolicy[27] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[27]);
				objOCSPCaPolicy[27].setParameterValue(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault()));

				objOCSPCaPolicyPK[28] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[28].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[28].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
				objOCSPCaPolicy[28] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[28]);
				objOCSPCaPolicy[28].setParameterValue(objActionForm.getFromCertSerialNo());

				objOCSPCaPolicyPK[29] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[29].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[29].setParameterId("TO_CERTIFICATE_SERIAL_NO");
				objOCSPCaPolicy[29] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[29]);
				objOCSPCaPolicy[29].setParameterValue(objActionForm.getToCertSerialNo());

				objOCSPCaPolicyPK[30] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[30].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[30].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
				objOCSPCaPolicy[30] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[30]);
				objOCSPCaPolicy[30].setParameterValue(String.valueOf(objActionForm.getTotalCertsInOneResp()));

				objOCSPCaPolicyPK[31] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[31].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[31].setParameterId("CACHE_UPDATE_PERIOD");
				objOCSPCaPolicy[31] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[31]);
				objOCSPCaPolicy[31].setParameterValue(String.valueOf(objActionForm.getCacheUpdatePeriod()));

				objOCSPCaPolicyPK[32] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[32].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[32].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
				objOCSPCaPolicy[32] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[32]);
				objOCSPCaPolicy[32].setParameterValue(String.valueOf(objActionForm.getRecomputeRespBeforeExpiry()));

				objOCSPCaPolicyPK[33] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[33].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[33].setParameterId("CACHE_RESP_TRANSFER_BATCH");
				objOCSPCaPolicy[33] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[33]);
				objOCSPCaPolicy[33].setParameterValue(String.valueOf(objActionForm.getCacheRespTransferBatch()));
				
			}
			//inserting the response caching values in ocsp_ca_policy table
			else
			{

				// The new rows use the same seven parameter ids as slots 27 to 33, so a later save
				// finds the flag row and takes the update path.
				objOcspCaPolicyPK[0] = new OcspCaPolicyPK();
				objOcspCaPolicy[0] = new OcspCaPolicy();
				objOcspCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[0].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
				objOcspCaPolicy[0].setComp_id(objOcspCaPolicyPK[0]);
				objOcspCaPolicy[0].setParameterValue(String.valueOf(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault())));

				objOcspCaPolicyPK[1] = new OcspCaPolicyPK();
				objOcspCaPolicy[1] = new OcspCaPolicy();
				objOcspCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[1].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
				objOcspCaPolicy[1].setComp_id(objOcspCaPolicyPK[1]);
				objOcspCaPolicy[1].setParameterValue(objActionForm.getFromCertSerialNo());

				objOcspCaPolicyPK[2] = new OcspCaPolicyPK();
				objOcspCaPolicy[2] = new OcspCaPolicy();
				objOcspCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[2].setParameterId("TO_CERTIFICATE_SERIAL_NO");
				objOcspCaPolicy[2].setComp_id(objOcspCaPolicyPK[2]);
				objOcspCaPolicy[2].setParameterValue(objActionForm.getToCertSerialNo());

				objOcspCaPolicyPK[3] = new OcspCaPolicyPK();
				objOcspCaPolicy[3] = new OcspCaPolicy();
				objOcspCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[3].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
				objOcspCaPolicy[3].setComp_id(objOcspCaPolicyPK[3]);
				objOcspCaPolicy[3].setParameterValue(String.valueOf(objActionForm.getTotalCertsInOneResp()));

				objOcspCaPolicyPK[4] = new OcspCaPolicyPK();
				objOcspCaPolicy[4] = new OcspCaPolicy();
				objOcspCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[4].setParameterId("CACHE_UPDATE_PERIOD");
				objOcspCaPolicy[4].setComp_id(objOcspCaPolicyPK[4]);
				objOcspCaPolicy[4].setParameterValue(String.valueOf(objActionForm.getCacheUpdatePeriod()));

				objOcspCaPolicyPK[5] = new OcspCaPolicyPK();
				objOcspCaPolicy[5] = new OcspCaPolicy();
				objOcspCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[5].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
				objOcspCaPolicy[5].setComp_id(objOcspCaPolicyPK[5]);
				objOcspCaPolicy[5].setParameterValue(String.valueOf(objActionForm.getRecomputeRespBeforeExpiry()));

				objOcspCaPolicyPK[6] = new OcspCaPolicyPK();
				objOcspCaPolicy[6] = new OcspCaPolicy();
				objOcspCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[6].setParameterId("CACHE_RESP_TRANSFER_BATCH");
				objOcspCaPolicy[6].setComp_id(objOcspCaPolicyPK[6]);
				objOcspCaPolicy[6].setParameterValue(String.valueOf(objActionForm.getCacheRespTransferBatch()));
				
				b_insertOcspPolicy = true;
			}

			//Configure Trusted Manager Start Here     			
			Object[] obj_taConfigurations = null;
			
			m_objLogManager.logDebug("Certificate Alias : " + objActionForm.getClientCommunicationCert() );
			// The certificate is resolved through its absolute alias, and that alias, not the form
			// value, is the base of the trusted authority id.
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias( objActionForm.getClientCommunicationCert());
			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);

			// if cert is self signed then register it as OCSP TA in Trust Manager
        	if(ASC_Util.isCertificateSelfSigned(obj_taCert)) {
        		m_objLogManager.logDebug("Certificate is SelfSigned : " );
        		
        		String str_subjectAlias = str_certAlias;
        		
        		
        		String str_taId =  str_subjectAlias + " (Configured Local OCSP)";
	        	// The long suffix is 24 characters, so an alias of up to 26 characters keeps it. A
	        	// 30 character alias gives 54, which switches to the 13 character suffix for a
	        	// total of 43.
	        	if(str_taId.length()>50){
	        		// too long for the TA id, use the shorter suffix
	        		m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
	        		str_taId =  str_subjectAlias + " (Local OCSP)";
	        	}
	        	m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length "+str_taId.length());
	        	// Duplicates are found by certificate, not by id. A certificate already registered
	        	// under any id is skipped, and obj_taConfigurations stays null.
	        	List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'");
        		if(obj_tas.size() > 0) { 			
            		m_objLogManager.logDebug("Local OCSP '" + str_taId + "' is already registered as TA");
            	}
            	else {
		    		// The order is fixed: trusted authority, CRL master, validation policy, OCSP
		    		// template. The last three all reference the authority in slot 0.
		    		obj_taConfigurations = new Object[4];

		    		//register TA
		    		TrustedAuthority obj_ta = new TrustedAuthority();
	        		obj_ta.setId(str_taId);
					obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
					obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
					obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
					// Hashes use SHA-1 in the form of OCSP CertID issuer name and key hashes. For
					// a self-signed certificate the subject and issuer are the same name, so both
					// name hashes come out equal.
					obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
					obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
					obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
					obj_ta.setStatus("ACTIVE");
					obj_ta.setTrustType("OCSP");
					// The new authority is added for trust only; OCSP and OCSP repeater are left
					// disabled on it.
					obj_ta.setEnableOcsp("FALSE");
					obj_ta.setEnableOcspRepeater("FALSE");
					obj_ta.setCreatedAt(a_date);
					// The creating user is looked up with a_user as the SystemUser id.
					obj_ta.setSystemUserByCreatedBy((SystemUser)super.getRecordForId(SystemUser.class, a_user));
					
					obj_taConfigurations[0] = obj_ta;

					//register CRL master
					CrlMaster obj_cm = new CrlMaster();
					obj_cm.setCertificationAuthorityId(str_taId);
					obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
					obj_cm.setCrlAddress("N/A");
					// One counter value names both cache tables of this authority, e.g. 7 gives
					// CachedCrlDetails7 and CachedOCSPResponseDetails7. It is taken before the
					// transaction begins.
					int i_tableNo = getNextCrlTableCounter();
					String str_tableName = "CachedCrlDetails" + i_tableNo;
					String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
					m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
					m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
					obj_cm.setCachedCrlDetailTable(str_tableName);
					obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
					obj_cm.setCachedCrlsCount(0);
					obj_cm.setCrlNo("0");
					// With no CRL address and polling off, the CRL entry starts out expired with
					// zero cached CRLs.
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

					//VP
					ValidationPolicy obj_vp = new ValidationPolicy();
					// Target certificates are checked by OCSP first and CRL second, without
					// checking the responder's own revocation.
					obj_vp.setCertificationAuthorityId( str_taId);
					obj_vp.setTrustedAuthority(obj_ta);					
					obj_vp.setStatus("ACTIVE");
					obj_vp.setTargetCertValidationStrategy("TARGET");
					obj_vp.setTargetPrimaryRevMethod("OCSP");
					obj_vp.setTargetSecondryRevMethod("CRL");
					obj_vp.setCheckResponderRev("FALSE");
					obj_vp.setUseRealTimeRevocation("FALSE");
					obj_vp.setUseCurrentCrlForHV("FALSE");
					
					obj_taConfigurations[2] = obj_vp; 

					//target validation
					OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
					// Only a TARGET template is created. It sends unsigned requests with no nonce,
					// no service locator and no authority check.
					OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
					obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);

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
					// The self-signed flag is set only when a new authority is built here, not
					// when the certificate was already registered.
					objActionForm.setIsSelfSigned( true );
            	}
        	}

			//begin transaction
            super.beginTrans();
		
			// All lookups and record building above happen before the transaction. From here on
			// the updates, inserts, deletes and trust registration commit together.
			super.updateRecords(objOCSPCaPolicy);
			
			// The seven new caching rows are inserted only when the flag row did not exist.
			if(b_insertOcspPolicy )
			{
				super.insertRecords(objOcspCaPolicy);
			}
			
			// delete all archive cutoff related records for this CA before inserting the selected one
	        if (objActionForm.isIncludeArchiveCutoff()) {
	        	// Both archive cutoff parameters are removed first, so at most one of them remains
	        	// afterwards. When the cutoff is not included, existing cutoff rows are left
	        	// untouched.
	        	ArrayList<OcspCaPolicy> lst_ocspCaPolicy = new ArrayList<OcspCaPolicy>();
	        	OcspCaPolicyPK obj_ocspCaPolicyPKTemp = null;
	        	
	        	OcspCaPolicyPK obj_ocspCaPolicyPK = null;
	        	
	        	obj_ocspCaPolicyPKTemp = new OcspCaPolicyPK();
	        	obj_ocspCaPolicyPKTemp.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
	        	obj_ocspCaPolicyPKTemp.setParameterId("ARCHIVE_CUTOFF_CA_CERTIFICATE");
	        	OcspCaPolicy obj_ocspCaPolicyArchiveCuttOffCA = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_ocspCaPolicyPKTemp);
	        	if(obj_ocspCaPolicyArchiveCuttOffCA != null)
	        		lst_ocspCaPolicy.add(obj_ocspCaPolicyArchiveCuttOffCA);
	        	
	        	obj_ocspCaPolicyPKTemp = new OcspCaPolicyPK();
	        	obj_ocspCaPolicyPKTemp.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
	        	obj_ocspCaPolicyPKTemp.setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
	        	OcspCaPolicy obj_ocspCaPolicyArchiveCuttOffRetensionInterval = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_ocspCaPolicyPKTemp);
	        	if(obj_ocspCaPolicyArchiveCuttOffRetensionInterval != null)
	        		lst_ocspCaPolicy.add(obj_ocspCaPolicyArchiveCuttOffRetensionInterval);
	        	
	        	// The list is empty when neither cutoff row exists yet.
	        	super.deleteRecords(lst_ocspCaPolicy.toArray());
	        	
				// A value other than these two parameter ids leaves no cutoff row after the delete
				// above.
				if(objActionForm.getArchiveCuttOfBasedOn().equals("ARCHIVE_CUTOFF_RETENTION_INTERVAL"))
		        {
		            obj_ocspCaPolicyPK = new OcspCaPolicyPK();
		            obj_ocspCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
		            obj_ocspCaPolicyPK.setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
		            OcspCaPolicy obj_ocspCaPolicy = new OcspCaPolicy(obj_ocspCaPolicyPK);
		            obj_ocspCaPolicy.setParameterValue(String.valueOf(objActionForm.getArchiveCutoffRetentionInterval()));
					super.insertRecord(obj_ocspCaPolicy);
		        }
				else if(objActionForm.getArchiveCuttOfBasedOn().equals("ARCHIVE_CUTOFF_CA_CERTIFICATE"))
		        {
		            obj_ocspCaPolicyPK = new OcspCaPolicyPK();
		            obj_ocspCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
		            obj_ocspCaPolicyPK.setParameterId("ARCHIVE_CUTOFF_CA_CERTIFICATE");
		            OcspCaPolicy obj_ocspCaPolicy = new OcspCaPolicy(obj_ocspCaPolicyPK);
		            // The CA certificate option has no value from the form, so "TRUE" marks it as
		            // the chosen basis.
		            obj_ocspCaPolicy.setParameterValue("TRUE");
					super.insertRecord(obj_ocspCaPolicy);
		        }
	        }
	        
			// Non-null only when a new self-signed authority was built above, and then all four
			// slots are filled.
			if (obj_taConfigurations != null && obj_taConfigurations.length>0) {
				super.insertRecords( obj_taConfigurations );
				// The Trust Manager evaluation count rises only when a new authority is actually
				// registered.
				ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
        	}

			super.commitTrans();
            
			m_objLogManager.logDebug("End update ocsp rca");
        }
        else {
            // Any other form type is rejected before anything is read or written.
            throw new ClassCastException();
        }
    }

}
