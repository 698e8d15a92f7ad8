package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CertificateQualityProfilePK;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.LogServer;
import com.dalvovia.adss.database.LogServerPK;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.VerificationProfileTrustAnchPK;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * The class ASC_ConsoleDAO provides the interface to access the common data
 * objects of the console.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    /**
     * The logger is static, so it is shared by all instances and is not part of the serialized
     * state.
     */
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);


    /*
     * Update the attributes of an existing Local CA Certificate against the
     * Trusted Authority ID specified in the parameter
     */
    public void updateLocalCaAuthority(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
                throws Exception {
        // The form must be an ASC_ManageLocalCaForm; any other ASC_Form subtype throws
        // ClassCastException here before anything is read or written.
        ASC_ManageLocalCaForm obj_manageLocalCaActionForm = (ASC_ManageLocalCaForm) form;
        boolean b_insertTA=false;
        TrustedAuthority obj_ta = null;

        LocalCertificateAuthority obj_defaultLocalCertificateAuthority = null;
        List list_records = null;
        ServiceCertificate obj_preCertCA = null;
        List obj_taPreCerCAs = null;
        TrustedAuthority obj_taPreCerCA = null;

        Object[] obj_taConfigurations2 = null;

        // First get CA instance from DB
        LocalCertificateAuthority obj_localCertificateAuthority = loadCertificateAuthority(obj_manageLocalCaActionForm
                    .getCaFriendlyName());


        // Set the attributes of local ca through the edit form
        obj_localCertificateAuthority.setStatus(obj_manageLocalCaActionForm.getStatus());
        // The flag is reset first so that unchecking the box clears it. It becomes TRUE only when
        // the form asks for it.
        obj_localCertificateAuthority.setIsDefault("FALSE");
        if (obj_manageLocalCaActionForm.isDefaultCa()) {
            // Only one Local CA is default at a time. The first CA already flagged TRUE is demoted
            // when it is a different CA. If it is this CA, nothing else needs demoting.
            list_records = super.getRecordsForQuery("from LocalCertificateAuthority as lca where lca.isDefault='TRUE'");
            if (list_records != null && list_records.size() > 0) {
                obj_defaultLocalCertificateAuthority = ((LocalCertificateAuthority) list_records.get(0));
                if (!obj_defaultLocalCertificateAuthority.getId().equals(obj_localCertificateAuthority.getId())) {
                    obj_defaultLocalCertificateAuthority.setIsDefault("FALSE");
                } else {
                    // Clearing the reference here means no separate demotion update runs for this
                    // CA.
                    obj_defaultLocalCertificateAuthority = null;
                }
            }
            obj_localCertificateAuthority.setIsDefault("TRUE");
        }
        
        if(obj_manageLocalCaActionForm.isLdapPublishCrl()){
        	 obj_localCertificateAuthority.setLdapPublishCrl("TRUE");
		}else{
			obj_localCertificateAuthority.setLdapPublishCrl("FALSE");
		}
        
        if(obj_manageLocalCaActionForm.isPublishCertificate()){
        	 obj_localCertificateAuthority.setPublishCertificate("TRUE");
		}else{
			obj_localCertificateAuthority.setPublishCertificate("FALSE");
		}
        
        obj_localCertificateAuthority.setDescription(obj_manageLocalCaActionForm.getDescription());
        obj_localCertificateAuthority.setServiceCertificate(loadServiceCertificate(obj_manageLocalCaActionForm
                    .getCaCertificate()));

        obj_localCertificateAuthority.setCrlPublishLocationLocal(obj_manageLocalCaActionForm.getCrlPublishingPath());
        // The mode is reset to MANUAL and raised to AUTOMATIC only when the form's flag is set.
        // The revocation flag below follows the same pattern.
        obj_localCertificateAuthority.setCrlPublishMode("MANUAL");
        obj_localCertificateAuthority.setCrlPublishInterval(obj_manageLocalCaActionForm.getCrlPublishInterval());
        // The form must supply a non-null publish period, or trim() throws NullPointerException.
        obj_localCertificateAuthority.setCrlPublishPeriod(obj_manageLocalCaActionForm.getCrlPublishPeriod().trim());
        if (obj_manageLocalCaActionForm.isCrlPublishMode()) {
            obj_localCertificateAuthority.setCrlPublishMode("AUTOMATIC");
        }
        obj_localCertificateAuthority.setCrlPublishCertRevocation("FALSE");
        if (obj_manageLocalCaActionForm.isCrlPublishCertRevocation()) {
            obj_localCertificateAuthority.setCrlPublishCertRevocation("TRUE");
        }
        obj_localCertificateAuthority.setCrlPublishLocationHttp(obj_manageLocalCaActionForm.getCdpAddress());
        obj_localCertificateAuthority.setCaOcspAddress(obj_manageLocalCaActionForm.getAiaAddress());
        // Boolean.toString yields "true" or "false". Upper-casing matches the "TRUE"/"FALSE"
        // strings stored elsewhere.
        obj_localCertificateAuthority.setAddSct(Boolean.toString(obj_manageLocalCaActionForm.isEnableCertTrans()).toUpperCase());
        // The SCT threshold and pre-cert CA are touched only when transparency is enabled.
        // Otherwise their stored values are left unchanged.
        if(obj_manageLocalCaActionForm.isEnableCertTrans()){
            obj_localCertificateAuthority.setSctThreshold(obj_manageLocalCaActionForm.getSctThreshold());
            if(obj_manageLocalCaActionForm.isUseOtherCA()){
                obj_preCertCA = getServiceCertificatebyId(obj_manageLocalCaActionForm.getPreCertCA());
                obj_localCertificateAuthority.setPreCertCa(obj_preCertCA);
            }
            else{
                obj_localCertificateAuthority.setPreCertCa(null);
            }
        }
        obj_localCertificateAuthority.setHashAlgorithm(obj_manageLocalCaActionForm.getHashAlgorithm());
        // For each LDAP field, an empty string from the form is stored as null rather than as "".
        if(obj_manageLocalCaActionForm.getLdapServerHost() != null && !obj_manageLocalCaActionForm.getLdapServerHost().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setLdapServerHost(obj_manageLocalCaActionForm.getLdapServerHost());
        }else{
        	obj_localCertificateAuthority.setLdapServerHost(null);
        }
        if(obj_manageLocalCaActionForm.getLdapServerPort() != null && !obj_manageLocalCaActionForm.getLdapServerPort().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setLdapServerPort(obj_manageLocalCaActionForm.getLdapServerPort());
        }else{
        	obj_localCertificateAuthority.setLdapServerPort(null);
        }
        if(obj_manageLocalCaActionForm.getLdapUserName() != null && !obj_manageLocalCaActionForm.getLdapUserName().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setLdapUserName(obj_manageLocalCaActionForm.getLdapUserName());
        }else{
        	obj_localCertificateAuthority.setLdapUserName(null);
        }
        if(obj_manageLocalCaActionForm.getLdapDistinguishedName() != null && !obj_manageLocalCaActionForm.getLdapDistinguishedName().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setLdapDistinguishedName(obj_manageLocalCaActionForm.getLdapDistinguishedName());
        }else{
        	obj_localCertificateAuthority.setLdapDistinguishedName(null);
        }
        if(obj_manageLocalCaActionForm.getCrlPublishLocationLdap() != null && !obj_manageLocalCaActionForm.getCrlPublishLocationLdap().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setCrlPublishLocationLdap(obj_manageLocalCaActionForm.getCrlPublishLocationLdap());
        }else{
        	obj_localCertificateAuthority.setCrlPublishLocationLdap(null);
        }
        if(obj_manageLocalCaActionForm.getCaIssuersLdap() != null && !obj_manageLocalCaActionForm.getCaIssuersLdap().equalsIgnoreCase("")){
            obj_localCertificateAuthority.setCaIssuersLdap(obj_manageLocalCaActionForm.getCaIssuersLdap());
        }else{
        	obj_localCertificateAuthority.setCaIssuersLdap(null);
        }
        obj_localCertificateAuthority.setCertExpiryBeyondCaValidity(obj_manageLocalCaActionForm.getCertExpiryBeyondCaValidity());
        
        obj_localCertificateAuthority.setLastUpdatedAt(a_date);
        obj_localCertificateAuthority.setSystemUserByLastUpdatedBy(getSystemUser(a_user));

        Object[] obj_taConfigurations = null;

        // The certificate used for the TA comes from the key store, under the absolute alias of
        // the CA certificate chosen in the form.
        String str_certAlias = com.dalvovia.adss.common.ASC_KeyStoreManager
                    .getAbsoluteCertAlias(obj_manageLocalCaActionForm
                                .getCaCertificate());

        X509Certificate obj_taCert = com.dalvovia.adss.common.ASC_KeyStoreManager
                    .getCertificate(str_certAlias, 0);
        
        // A missing LDAP distinguished name falls back to the subject DN of the CA certificate.
        // The literal string "null" counts as missing too.
        if(obj_localCertificateAuthority.getLdapDistinguishedName() == null || obj_localCertificateAuthority.getLdapDistinguishedName().isEmpty() || obj_localCertificateAuthority.getLdapDistinguishedName().equalsIgnoreCase("null")) {
        	obj_localCertificateAuthority.setLdapDistinguishedName(obj_taCert.getSubjectDN().getName());
        }

        m_objLogManager.logDebug("CA Alias : " + str_certAlias);

        String str_subjectAlias = obj_manageLocalCaActionForm.getCaFriendlyName();
        String str_taId = createLocalCaID(str_subjectAlias);

        m_objLogManager.logDebug("TA ID to Insert : " + str_taId+" of length "+str_taId.length());

        // The TA is looked up by its encoded certificate first, so a CA already registered under a
        // different id is reused. Only if no certificate matches is the derived id tried. Only if
        // both miss is a new TA built and b_insertTA set.
        List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"
                    + ASC_Util.encodeCertificate(obj_taCert) + "'");

        if (obj_tas != null && obj_tas.size() > 0) {
            obj_ta = (TrustedAuthority) obj_tas.get(0);
            m_objLogManager.logDebug("Local CA '" + str_taId + "' is already registered as TA");
        } else {
            obj_ta = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, str_taId);
            if (obj_ta == null) {
                b_insertTA = true;
                m_objLogManager.logDebug("Local CA '" + str_taId + "' is NOT already registered as TA, registering ...");
                obj_ta = new TrustedAuthority();
                obj_ta.setId(str_taId);
                obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
                obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
                // These are SHA-1 hashes in the form used by an OCSP CertID. The subject name is
                // hashed with calculateIssuerNameHash because this CA is the issuer of the
                // certificates such a CertID identifies.
                obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(),
                            AlgorithmID.sha1)));
                obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert
                            .getIssuerDN(), AlgorithmID.sha1)));
                obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(),
                            AlgorithmID.sha1)));

                obj_ta.setStatus("ACTIVE");
                obj_ta.setTrustType("CI");
                obj_ta.setEnableOcsp("FALSE");
                obj_ta.setEnableOcspRepeater("FALSE");

                obj_ta.setCreatedAt(a_date);
                obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));

                // The CRL master row starts with no real CRL: number "0", status EXPIRED, this and
                // next update far in the past, and polling and caching switched off.
                CrlMaster obj_cm = new CrlMaster();
                obj_cm.setCertificationAuthorityId(str_taId);
                obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
                obj_cm.setCrlAddress("N/A");

                // Each new TA gets its own pair of cache tables named from the counter. For
                // example, counter 7 gives CachedCrlDetails7 and CachedOCSPResponseDetails7.
                int i_tableNo = getNextCrlTableCounter();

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
                obj_cm.setPollingPeriodAfterFailure(1);
                obj_cm.setDownloadAll("FIRST");
                obj_cm.setInstantRevocation("FALSE");
                obj_cm.setUseUpdatePendingCrl("FALSE");
                obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
                obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
                obj_cm.setNextFetch(new Date());
                obj_cm.setCheckCrlIssuerRevocation("FALSE");
                obj_cm.setCheckCrlFreshness("FALSE");
                obj_cm.setUseDeltaCrl("FALSE");
                obj_cm.setCacheCrl("FALSE");
                obj_cm.setKeepOldCRLs("TRUE");

                ValidationPolicy obj_vp = new ValidationPolicy();
                obj_vp.setCertificationAuthorityId(str_taId);
                obj_vp.setTrustedAuthority(obj_ta);
                obj_vp.setStatus("ACTIVE");
                obj_vp.setTargetCertValidationStrategy("TARGET");
                obj_vp.setTargetPrimaryRevMethod("CRL");
                obj_vp.setTargetSecondryRevMethod("NONE");
                obj_vp.setCheckResponderRev("FALSE");
                obj_vp.setUseRealTimeRevocation("FALSE");
                obj_vp.setUseCurrentCrlForHV("FALSE");

                AutoArchiveCrlSetting obj_acs = new AutoArchiveCrlSetting();
                obj_acs.setCertificationAuthorityId(str_taId);
                obj_acs.setTrustedAuthority(obj_ta);
                obj_acs.setEnable("FALSE");
                obj_acs.setFrequency(30);
                obj_acs.setRecordLife(30);
                obj_acs.setTime("11:59 pm");
                obj_acs.setFilePath("//LogArchives/CRLs");
                obj_acs.setTargetField("ThisUpdate");
                obj_acs.setTableName("CachedCrls");
                obj_acs.setDeleteRecords("TRUE");
                obj_acs.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,"
                            + "CachedCrlDetailTable,CrlType,CreatedAt,Hmac");

                OcspTemplatePK obj_ot1_pk = new OcspTemplatePK();
                obj_ot1_pk.setCertificationAuthorityId(str_taId);
                obj_ot1_pk.setCertificateType("TARGET");
                OcspTemplate obj_ot1 = new OcspTemplate();
                obj_ot1.setComp_id(obj_ot1_pk);
                obj_ot1.setTrustedAuthority(obj_ta);
                obj_ot1.setNonce("FALSE");
                obj_ot1.setPerformAuthorityCheck("FALSE");
                obj_ot1.setResponseTimeOut(0);
                obj_ot1.setServiceLocator("FALSE");
                obj_ot1.setSignOcspRequest("FALSE");
                obj_ot1.setStatus("ACTIVE");
                obj_ot1.setThreshold(100);

                OcspTemplatePK obj_ot2_pk = new OcspTemplatePK();
                obj_ot2_pk.setCertificationAuthorityId(str_taId);
                obj_ot2_pk.setCertificateType("RESPONDER");
                OcspTemplate obj_ot2 = new OcspTemplate();
                obj_ot2.setComp_id(obj_ot2_pk);
                obj_ot2.setTrustedAuthority(obj_ta);
                obj_ot2.setNonce("FALSE");
                obj_ot2.setPerformAuthorityCheck("FALSE");
                obj_ot2.setResponseTimeOut(0);
                obj_ot2.setServiceLocator("FALSE");
                obj_ot2.setSignOcspRequest("FALSE");
                obj_ot2.setStatus("ACTIVE");
                obj_ot2.setThreshold(100);

                CertificateQualityProfile obj_cqp = new CertificateQualityProfile();
                CertificateQualityProfilePK obj_cqp_pk = new CertificateQualityProfilePK();
                obj_cqp_pk.setCertificationAuthorityId(str_taId);
                obj_cqp_pk.setPolicyId("DEFAULT");
                obj_cqp.setComp_id(obj_cqp_pk);
                obj_cqp.setTrustedAuthority(obj_ta);
                obj_cqp.setQualityValue(2);

				// Create entry for cert quality profile table for IAL
				CertificateQualityProfilePK dao_indAssuranceLevel_pk = new CertificateQualityProfilePK();
				CertificateQualityProfile dao_indAssuranceLevel = new CertificateQualityProfile();
				dao_indAssuranceLevel_pk.setCertificationAuthorityId(str_taId);
				dao_indAssuranceLevel_pk.setPolicyId("INDEPENDENT_ASSURANCE");
				dao_indAssuranceLevel.setComp_id(dao_indAssuranceLevel_pk);
				dao_indAssuranceLevel.setQualityValue(2);
				dao_indAssuranceLevel.setTrustedAuthority(obj_ta);

                // create array of objects
                obj_taConfigurations = new Object[8];
                obj_taConfigurations[0] = obj_ta;
                obj_taConfigurations[1] = obj_cm;
                obj_taConfigurations[2] = obj_vp;
                obj_taConfigurations[3] = obj_acs;
                obj_taConfigurations[4] = obj_ot1;
                obj_taConfigurations[5] = obj_ot2;
                obj_taConfigurations[6] = obj_cqp;
                obj_taConfigurations[7] = dao_indAssuranceLevel;
            }
        }
        // The pre-cert CA is registered as its own TA, with the id formed by appending " (PreCert
        // CA)" to the service certificate id. For example, "CT1" becomes "CT1 (PreCert CA)".
        // obj_preCertCA is non-null only when transparency is enabled and another CA was chosen.
        if(obj_preCertCA != null){
            String subjectAlias = obj_preCertCA.getId();
            String taId = subjectAlias +" (PreCert CA)";
            m_objLogManager.logDebug("TA ID to Insert : " + taId + " of length "+taId.length());
            
            
            X509Certificate obj_preCert = 
                    new X509Certificate(obj_preCertCA.getCertificate().getBytes());
            
            // This uses the same lookup order as for the local CA: first by encoded certificate,
            // then by id, and only then a new TA.
            obj_taPreCerCAs = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"
                    + ASC_Util.encodeCertificate((new X509Certificate(obj_preCertCA.getCertificate().getBytes()))) + "'");

            if(obj_taPreCerCAs != null && obj_taPreCerCAs.size() > 0){
                obj_taPreCerCA = (TrustedAuthority) obj_taPreCerCAs.get(0);
                m_objLogManager.logDebug("PreCert CA '" + taId + "' is already registered as TA");
            }
            else{
                obj_taPreCerCA = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, taId);
                if(obj_taPreCerCA == null){
                    // b_insertTA is shared by both TA paths, so on its own it cannot tell which TA
                    // is new. The later checks pair it with obj_taConfigurations or
                    // obj_taConfigurations2 for that reason.
                    b_insertTA = true;
                    m_objLogManager.logDebug("PreCert CA '" + taId + "' is NOT already registered as TA, registering ...");
                    obj_taPreCerCA = new TrustedAuthority();
                    obj_taPreCerCA.setId(taId);
                    obj_taPreCerCA.setCertificate(ASC_Util.encode(obj_preCertCA.getCertificate().getBytes()));
                    obj_taPreCerCA.setSubjectName(obj_preCert.getSubjectDN().toString());
                    obj_taPreCerCA.setIssuerName(obj_preCert.getIssuerDN().toString());
                    obj_taPreCerCA.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash(
                                    (Name) obj_preCert.getSubjectDN(), AlgorithmID.sha1)));
                    obj_taPreCerCA.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash(
                                    (Name) obj_preCert.getIssuerDN(), AlgorithmID.sha1)));
                    obj_taPreCerCA.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_preCert.getPublicKey(),
                                    AlgorithmID.sha1)));

                    obj_taPreCerCA.setStatus("ACTIVE");
                    obj_taPreCerCA.setTrustType("CI");
                    obj_taPreCerCA.setEnableOcsp("FALSE");
                    obj_taPreCerCA.setEnableOcspRepeater("FALSE");
                    obj_taPreCerCA.setCreatedAt(a_date);
                    obj_taPreCerCA.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));
                    CrlMaster obj_cm2 = new CrlMaster();
                    obj_cm2.setCertificationAuthorityId(taId);
                    obj_cm2.setTrustedAuthorityByCertificationAuthorityId(obj_taPreCerCA);
                    obj_cm2.setCrlAddress("N/A");

                    // One is added to the counter before naming this TA's tables. For example,
                    // counter 7 gives CachedCrlDetails8 and CachedOCSPResponseDetails8.
                    int i_tableNo = getNextCrlTableCounter() +1 ;

                    String str_tableName = "CachedCrlDetails" + i_tableNo;
                    String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
                    m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
                    m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
                    obj_cm2.setCachedCrlDetailTable(str_tableName);
                    obj_cm2.setCachedOCSPResponseTable(str_ocspTableName);
                    obj_cm2.setCachedCrlsCount(0);
                    obj_cm2.setCrlNo("0");
                    obj_cm2.setCrlStatus("EXPIRED");
                    obj_cm2.setCrlType("DIRECT");
                    obj_cm2.setPollingAtCrlNextUpdate("FALSE");
                    obj_cm2.setPollingEnabled("FALSE");
                    obj_cm2.setPollingPeriod(30);
                    obj_cm2.setPollingPeriodAfterFailure(1);
                    obj_cm2.setDownloadAll("FIRST");
                    obj_cm2.setInstantRevocation("FALSE");
                    obj_cm2.setUseUpdatePendingCrl("FALSE");
                    obj_cm2.setCrlThisUpdate(new Date("01/01/1900"));
                    obj_cm2.setCrlNextUpdate(new Date("01/01/1900"));
                    obj_cm2.setNextFetch(new Date());
                    obj_cm2.setCheckCrlIssuerRevocation("FALSE");
                    obj_cm2.setCheckCrlFreshness("FALSE");
                    obj_cm2.setUseDeltaCrl("FALSE");
                    obj_cm2.setCacheCrl("FALSE");
                    obj_cm2.setEnableCrlPublishing("FALSE");
                    obj_cm2.setKeepOldCRLs("FALSE");

                    ValidationPolicy obj_vp2 = new ValidationPolicy();
                    obj_vp2.setCertificationAuthorityId(taId);
                    obj_vp2.setTrustedAuthority(obj_taPreCerCA);
                    obj_vp2.setStatus("ACTIVE");
                    obj_vp2.setTargetCertValidationStrategy("TARGET");
                    obj_vp2.setTargetPrimaryRevMethod("CRL");
                    obj_vp2.setTargetPrimaryRevAddress("CRL_CACHE");
                    obj_vp2.setTargetSecondryRevMethod("NONE");
                    obj_vp2.setCheckResponderRev("FALSE");
                    obj_vp2.setUseRealTimeRevocation("FALSE");
                    obj_vp2.setUseCurrentCrlForHV("FALSE");

                    AutoArchiveCrlSetting obj_acs2 = new AutoArchiveCrlSetting();
                    obj_acs2.setCertificationAuthorityId(taId);
                    obj_acs2.setTrustedAuthority(obj_taPreCerCA);
                    obj_acs2.setEnable("FALSE");
                    obj_acs2.setFrequency(30);
                    obj_acs2.setRecordLife(30);
                    obj_acs2.setTime("11:59 pm");
                    obj_acs2.setFilePath("//LogArchives/CRLs");
                    obj_acs2.setTargetField("ThisUpdate");
                    obj_acs2.setTableName("CachedCrls");
                    obj_acs2.setDeleteRecords("TRUE");
                    obj_acs2.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,"
                            + "CachedCrlDetailTable,CrlType,CreatedAt,Hmac");

                    OcspTemplatePK obj_ot1_pk1 = new OcspTemplatePK();
                    obj_ot1_pk1.setCertificationAuthorityId(taId);
                    obj_ot1_pk1.setCertificateType("TARGET");
                    OcspTemplate obj_ot21 = new OcspTemplate();
                    obj_ot21.setComp_id(obj_ot1_pk1);
                    obj_ot21.setTrustedAuthority(obj_taPreCerCA);
                    obj_ot21.setNonce("FALSE");
                    obj_ot21.setPerformAuthorityCheck("FALSE");
                    obj_ot21.setResponseTimeOut(0);
                    obj_ot21.setServiceLocator("FALSE");
                    obj_ot21.setSignOcspRequest("FALSE");
                    obj_ot21.setStatus("ACTIVE");
                    obj_ot21.setThreshold(100);

                    OcspTemplatePK obj_ot2_pk2 = new OcspTemplatePK();
                    obj_ot2_pk2.setCertificationAuthorityId(taId);
                    obj_ot2_pk2.setCertificateType("RESPONDER");
                    OcspTemplate obj_ot22 = new OcspTemplate();
                    obj_ot22.setComp_id(obj_ot2_pk2);
                    obj_ot22.setTrustedAuthority(obj_ta);
                    obj_ot22.setNonce("FALSE");
                    obj_ot22.setPerformAuthorityCheck("FALSE");
                    obj_ot22.setResponseTimeOut(0);
                    obj_ot22.setServiceLocator("FALSE");
                    obj_ot22.setSignOcspRequest("FALSE");
                    obj_ot22.setStatus("ACTIVE");
                    obj_ot22.setThreshold(100);

                    CertificateQualityProfile obj_cqp2 = new CertificateQualityProfile();
                    CertificateQualityProfilePK obj_cqp_pk2 = new CertificateQualityProfilePK();
                    obj_cqp_pk2.setCertificationAuthorityId(taId);
                    obj_cqp_pk2.setPolicyId("DEFAULT");
                    obj_cqp2.setComp_id(obj_cqp_pk2);
                    obj_cqp2.setTrustedAuthority(obj_taPreCerCA);
                    obj_cqp2.setQualityValue(2);

                    // Create entry for cert quality profile table for IAL
					CertificateQualityProfilePK dao_indAssuranceLevel_pk2 = new CertificateQualityProfilePK();
					CertificateQualityProfile dao_indAssuranceLevel2 = new CertificateQualityProfile();
					dao_indAssuranceLevel_pk2.setCertificationAuthorityId(taId);
					dao_indAssuranceLevel_pk2.setPolicyId("INDEPENDENT_ASSURANCE");
					dao_indAssuranceLevel2.setComp_id(dao_indAssuranceLevel_pk2);
					dao_indAssuranceLevel2.setQualityValue(2);
					dao_indAssuranceLevel2.setTrustedAuthority(obj_taPreCerCA);


                    // create array of objects
                    obj_taConfigurations2 = new Object[8];
                    obj_taConfigurations2[0] = obj_ta;
                    obj_taConfigurations2[1] = obj_cm2;
                    obj_taConfigurations2[2] = obj_vp2;
                    obj_taConfigurations2[3] = obj_acs2;
                    obj_taConfigurations2[4] = obj_ot21;
                    obj_taConfigurations2[5] = obj_ot22;
                    obj_taConfigurations2[6] = obj_cqp2;
                    obj_taConfigurations2[7] = dao_indAssuranceLevel2;
                }
            }

        }
        try {
            // Only the result of the last write made in this block decides between commit and
            // rollback. If the local CA update returns false, no write in this block runs,
            // insertStatus stays false and the transaction is rolled back.
            boolean insertStatus = false;
            // Begin database transaction
            super.beginTrans();
            // update default value of other Local CA if Default is checked for
            // this Local CA
            if (obj_defaultLocalCertificateAuthority != null) {
                // The previous default is demoted inside the same transaction as this CA's update.
                super.updateRecord(obj_defaultLocalCertificateAuthority);
            }
            // update local CA record in database
            if (super.updateRecord(obj_localCertificateAuthority)) {
                Iterator it_logServers = obj_localCertificateAuthority.getLogServers().iterator();

                // Delete previous records before inserting records at updation
                while (it_logServers.hasNext()) {
                    LogServer obj_logServer = (LogServer) it_logServers.next();
                    super.deleteRecord(obj_logServer);
                }
                // Then insert new records ...
                if(obj_manageLocalCaActionForm.isEnableCertTrans() && obj_manageLocalCaActionForm.getLogServerAddresses() != null
                        && obj_manageLocalCaActionForm.getLogServerPKs() != null){
                    // Addresses and keys are paired by position. it is the 1-based order stored
                    // with each log server, and it-1 indexes the key array. For example, the
                    // second address gets order 2 and arr_logsServerPKs[1]. The key array must be
                    // at least as long as the address list, or ArrayIndexOutOfBoundsException is
                    // thrown inside the transaction.
                    int it = 1;
                    String[] arr_logsServerPKs = obj_manageLocalCaActionForm.getLogServerPKs();
                    for(String str_logServerAddress :obj_manageLocalCaActionForm.getLogServerAddresses() ){
                        LogServerPK obj_logServerSettingPK = new LogServerPK(obj_manageLocalCaActionForm.getCaFriendlyName(), str_logServerAddress );
                        LogServer obj_logServerSetting = new LogServer(obj_logServerSettingPK,it,arr_logsServerPKs[it-1]);
                        it++;
                        super.insertRecord(obj_logServerSetting);
                    }
                }
                // obj_taPreCerCAs is non-empty only when the pre-cert CA was found by its
                // certificate. In that case only its certificate blob is refreshed.
                if(obj_taPreCerCAs != null && obj_taPreCerCAs.size() > 0 ){
                    m_objLogManager.logDebug("Precert CA '" + str_taId + "' is already registered as TA going to update certificate only");
                    obj_taPreCerCA.setCertificate(ASC_Util.encode(obj_preCertCA.getCertificate().getBytes()));
                    insertStatus = super.updateRecord(obj_taPreCerCA);
                }
                else{
                    // obj_taConfigurations2 is set only when a new pre-cert TA was built. The TA
                    // row is inserted first and its dependent rows after it.
                    if(obj_preCertCA != null && obj_taConfigurations2 != null){
                        insertStatus = super.insertRecord(obj_taPreCerCA);
                        insertStatus = super.insertRecords(obj_taConfigurations2);
                    }
                }
                if (b_insertTA && obj_taConfigurations != null) {
                    // Add TA records ...
                    insertStatus = super.insertRecords(obj_taConfigurations);
                    // The new TA is added as a trust anchor to every verification profile returned
                    // by getAutoAssignTrustedAuthEnable. An empty list adds nothing.
                    List<String> listVerificationProfile =getAutoAssignTrustedAuthEnable();
                    if(listVerificationProfile.size() > 0){
                        VerificationProfileTrustAnch objVerificationProfileTrustAnch = null;
                        VerificationProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
                        for(String str_verificationProfile:listVerificationProfile){
                            objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(str_verificationProfile, str_taId);
                            objVerificationProfileTrustAnch = new VerificationProfileTrustAnch(objVerificationProfileTrustAnchPK);
                            insertStatus = super.insertRecord(objVerificationProfileTrustAnch);
                        }
                    }
                } else {

                    // This branch is also reached when only the pre-cert CA was new. In that case
                    // the local CA's TA already exists and just gets its certificate refreshed.
                    m_objLogManager.logDebug("Local CA '" + str_taId + "' is already registered as TA going to update certificate only");

                    // set cert blob against this trust anchor
                    obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                    insertStatus = super.updateRecord(obj_ta);
                }


            }


            if (insertStatus) {
                super.commitTrans();

                // Local CA settings are deleted and then re-inserted from the form after the
                // commit, outside the transaction, so a failure there leaves the committed CA and
                // TA changes in place.
                deleteLocalCaSettings(obj_localCertificateAuthority.getId());

                // Update the Local CA record once more in a separate transaction
                try {
                    // The second update runs in its own transaction. A failure is only logged and
                    // does not stop the settings insert or the password handling that follow.
                    super.beginTrans();
                    super.updateRecord(obj_localCertificateAuthority);
                    super.commitTrans();
                    
                } catch (Exception ex) {
                    m_objLogManager.logException("Unable to Update External CA", ex);
                }
                insertLocalCAAuthoritySettings(obj_manageLocalCaActionForm, obj_localCertificateAuthority);

                // The LDAP password is kept only when the form supplies a non-empty value. An
                // empty or null value clears any record stored under the key built from the CA
                // friendly name.
                if(obj_manageLocalCaActionForm.getLdapUserPassword() != null && !obj_manageLocalCaActionForm.getLdapUserPassword().equalsIgnoreCase("")){
                    HouseKeeper.setHouseRecord("LDAP_PUBLISH_USER_PASSWORD_"+obj_manageLocalCaActionForm
                                        .getCaFriendlyName(), new String(HouseKeeper
                                        .recordNext(ASC_Util.decodeStringToBytes(obj_manageLocalCaActionForm
                                        .getLdapUserPassword()))), "SECURE_INFO");
                    setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
                }
                else {
                    HouseKeeper.clearHouseRecord("LDAP_PUBLISH_USER_PASSWORD_"+obj_manageLocalCaActionForm
                                        .getCaFriendlyName(), "SECURE_INFO");
                }
                
                // Increment the module evaluation count for the trust manager
                if (b_insertTA && obj_taConfigurations != null) {
                    ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
                }
                
            } else {
                super.rollbackTrans();
            }
            
            // CRL publishing runs whether the changes above were committed or rolled back. A
            // failed publish is thrown and reaches the caller through the catch below.
            if(obj_manageLocalCaActionForm.isPublishCrl()){
            	ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(obj_manageLocalCaActionForm
                                .getCaFriendlyName(),m_objLogManager);
            	m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
	        	obj_crlGenerator.setGenerationMode("MANAUAL");
	            obj_crlGenerator.generateCRL(true);
	            if(!(obj_crlGenerator.isCrlPublished())){
	            	m_objLogManager.logInfo("Error publishing Crl");
	            	throw new Exception("Error publishing Crl");
	            }
	            m_objLogManager.logInfo("CRL published successfully");
	            m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
            }

        } catch (Exception ex) {
            // Any failure, including a failed CRL publish, is logged, rolled back and rethrown to
            // the caller.
            m_objLogManager.logException("Unable to update local CA configurations", ex);
            super.rollbackTrans();
            throw ex;
        }

    }

  
}
