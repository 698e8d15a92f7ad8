package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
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
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.ScvpProfileTrustAnchPK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.VerificationProfileTrustAnchPK;
import com.dalvovia.adss.database.XkmsProfileTrustAnchor;
import com.dalvovia.adss.database.XkmsProfileTrustAnchorPK;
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
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for local CA registration. It builds records in memory and writes them
 * through the generic DAO's transaction methods.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
    /**
     * Being static, the logger is shared by all instances and is not part of the serialized state.
     */
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Registers a local certificate authority: builds the CA record and, where needed, its
     * trusted authority entries, then saves them in one transaction.
     */
    public void insertLocalCaAuthority(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        // The form must be an ASC_ManageLocalCaForm, or the cast throws ClassCastException.
        ASC_ManageLocalCaForm obj_manageLocalCaActionForm = (ASC_ManageLocalCaForm) form;
        TrustedAuthority obj_ta = null;
        Object[] obj_taConfigurations = null;
        Object[] obj_taConfigurations2 = null;
        boolean b_insertTA = false;
        ServiceCertificate obj_preCertCA = null;
        TrustedAuthority obj_taPreCerCA = null;
        List obj_taPreCerCAs = null;

        LocalCertificateAuthority obj_localCertificateAuthority = new LocalCertificateAuthority();

        // For load the default local certificate athority object from database    
        LocalCertificateAuthority obj_defaultLocalCertificateAuthority = null;

        if (obj_manageLocalCaActionForm.isLdapPublishCrl())
        {
            obj_localCertificateAuthority.setLdapPublishCrl("TRUE");
        }
        else
        {
            obj_localCertificateAuthority.setLdapPublishCrl("FALSE");
        }
        if (obj_manageLocalCaActionForm.isPublishCertificate())
        {
            obj_localCertificateAuthority.setPublishCertificate("TRUE");
        }
        else
        {
            obj_localCertificateAuthority.setPublishCertificate("FALSE");
        }
        // The friendly name is the CA id. It also keys the log server records and the stored LDAP
        // password, and it is the input to the TA id.
        obj_localCertificateAuthority.setId(obj_manageLocalCaActionForm.getCaFriendlyName());
        obj_localCertificateAuthority.setStatus(obj_manageLocalCaActionForm.getStatus());
        // The CA starts as non-default and is promoted below only when the form asks for it.
        obj_localCertificateAuthority.setIsDefault("FALSE");

        // If User Check default ca then this code will execute   
        if (obj_manageLocalCaActionForm.isDefaultCa())
        {
            // if user is select default ca option then if there is default local certificate authority at the time then it will change with new ca 
            List list_records = super.getRecordsForQuery("from LocalCertificateAuthority as lca where lca.isDefault='TRUE'");
            // Only the first default CA found is demoted. The change is kept in memory and written
            // in the same transaction as the new CA, so a failed insert leaves the old default in
            // place.
            if (list_records != null && list_records.size() > 0)
            {
                // get the default local certificate authority	    	
                obj_defaultLocalCertificateAuthority = (LocalCertificateAuthority) list_records.get(0);
                obj_defaultLocalCertificateAuthority.setIsDefault("FALSE");
            }
            // The new CA becomes default whether or not a previous default was found.
            obj_localCertificateAuthority.setIsDefault("TRUE");
        }

        // Each certificate may back at most one local CA. The comparison ignores case, and the
        // exception is thrown before anything is written. Every existing CA must have a service
        // certificate, or the loop throws NullPointerException.
        List<LocalCertificateAuthority> list_localCertificateAuthority = getAllLocalCertificateAuthorities();
        if (list_localCertificateAuthority != null && list_localCertificateAuthority.size() > 0)
        {
            for (int i = 0; i < list_localCertificateAuthority.size(); i++)
            {
                if (list_localCertificateAuthority.get(i).getServiceCertificate().getId().equalsIgnoreCase(obj_manageLocalCaActionForm.getCaCertificate()))
                {
                    m_objLogManager.logDebug("CA Certificate already assigned to another CA.");
                    throw new Exception("CA certificate already in use.");
                }
            }
        }

        obj_localCertificateAuthority.setDescription(obj_manageLocalCaActionForm.getDescription());
        obj_localCertificateAuthority.setServiceCertificate(loadServiceCertificate(obj_manageLocalCaActionForm.getCaCertificate()));
        obj_localCertificateAuthority.setCrlPublishLocationLocal(obj_manageLocalCaActionForm.getCrlPublishingPath());
        // The publish mode defaults to MANUAL and changes to AUTOMATIC only when the form flag is
        // set.
        obj_localCertificateAuthority.setCrlPublishMode("MANUAL");
        obj_localCertificateAuthority.setCrlPublishInterval(obj_manageLocalCaActionForm.getCrlPublishInterval());
        // The CRL publish period must be non-null, or trim throws.
        obj_localCertificateAuthority.setCrlPublishPeriod(obj_manageLocalCaActionForm.getCrlPublishPeriod().trim());
        if (obj_manageLocalCaActionForm.isCrlPublishMode())
        {
            obj_localCertificateAuthority.setCrlPublishMode("AUTOMATIC");
        }
        obj_localCertificateAuthority.setCrlPublishCertRevocation("FALSE");
        if (obj_manageLocalCaActionForm.isCrlPublishCertRevocation())
        {
            obj_localCertificateAuthority.setCrlPublishCertRevocation("TRUE");
        }
        obj_localCertificateAuthority.setCrlPublishLocationHttp(obj_manageLocalCaActionForm.getCdpAddress());
        obj_localCertificateAuthority.setCaOcspAddress(obj_manageLocalCaActionForm.getAiaAddress());

        // Boolean.toString gives lower-case text, which is upper-cased to match the TRUE and FALSE
        // values used elsewhere.
        obj_localCertificateAuthority.setAddSct(Boolean.toString(obj_manageLocalCaActionForm.isEnableCertTrans()).toUpperCase());
        // The SCT threshold and precert CA are set only when certificate transparency is enabled.
        // obj_preCertCA stays null otherwise, which skips the whole precert TA block.
        if (obj_manageLocalCaActionForm.isEnableCertTrans())
        {
            obj_localCertificateAuthority.setSctThreshold(obj_manageLocalCaActionForm.getSctThreshold());
            if (obj_manageLocalCaActionForm.isUseOtherCA())
            {
                obj_preCertCA = getServiceCertificatebyId(obj_manageLocalCaActionForm.getPreCertCA());
                obj_localCertificateAuthority.setPreCertCa(obj_preCertCA);
            }
            else
            {
                obj_localCertificateAuthority.setPreCertCa(null);
            }
        }

        // A new CA starts with CRL number "0".
        obj_localCertificateAuthority.setCrlNo("0");
        obj_localCertificateAuthority.setHashAlgorithm(obj_manageLocalCaActionForm.getHashAlgorithm());

        // The LDAP fields are set only for non-empty input, so an empty form value leaves the
        // field null rather than an empty string.
        if (obj_manageLocalCaActionForm.getLdapServerHost() != null && !obj_manageLocalCaActionForm.getLdapServerHost().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setLdapServerHost(obj_manageLocalCaActionForm.getLdapServerHost());
        }
        if (obj_manageLocalCaActionForm.getLdapServerPort() != null && !obj_manageLocalCaActionForm.getLdapServerPort().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setLdapServerPort(obj_manageLocalCaActionForm.getLdapServerPort());
        }
        if (obj_manageLocalCaActionForm.getLdapUserName() != null && !obj_manageLocalCaActionForm.getLdapUserName().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setLdapUserName(obj_manageLocalCaActionForm.getLdapUserName());
        }
        if (obj_manageLocalCaActionForm.getLdapDistinguishedName() != null && !obj_manageLocalCaActionForm.getLdapDistinguishedName().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setLdapDistinguishedName(obj_manageLocalCaActionForm.getLdapDistinguishedName());
        }
        if (obj_manageLocalCaActionForm.getCrlPublishLocationLdap() != null && !obj_manageLocalCaActionForm.getCrlPublishLocationLdap().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setCrlPublishLocationLdap(obj_manageLocalCaActionForm.getCrlPublishLocationLdap());
        }
        if (obj_manageLocalCaActionForm.getCaIssuersLdap() != null && !obj_manageLocalCaActionForm.getCaIssuersLdap().equalsIgnoreCase(""))
        {
            obj_localCertificateAuthority.setCaIssuersLdap(obj_manageLocalCaActionForm.getCaIssuersLdap());
        }
        obj_localCertificateAuthority.setCertExpiryBeyondCaValidity(obj_manageLocalCaActionForm.getCertExpiryBeyondCaValidity());
        obj_localCertificateAuthority.setCreatedAt(a_date);
        obj_localCertificateAuthority.setSystemUserByCreatedBy(getSystemUser(a_user));

        // load CA certificate to get its information and convert it to TA
        String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(obj_manageLocalCaActionForm.getCaCertificate());
        X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);

        // The subject DN of the CA certificate is used only when the form supplied no LDAP DN,
        // since empty input was left null above.
        if (obj_localCertificateAuthority.getLdapDistinguishedName() == null)
        {
            obj_localCertificateAuthority.setLdapDistinguishedName(obj_taCert.getSubjectDN().getName());
        }

        m_objLogManager.logDebug("CA Alias : " + str_certAlias);

        String str_subjectAlias = obj_manageLocalCaActionForm.getCaFriendlyName();
        String str_taId = createLocalCaID(str_subjectAlias);
        m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());

        // load all TAs based on the given CA
        List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'");
        if (obj_tas != null && obj_tas.size() > 0)
        {
            obj_ta = (TrustedAuthority) obj_tas.get(0);
            m_objLogManager.logDebug("Local CA '" + str_taId + "' is already registered as TA");
        }
        else
        {
            obj_ta = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, str_taId);

            if (obj_ta == null) // CA is not registered as Trusted Authority
            {
                // b_insertTA is shared with the precert CA block and can also be set there. The
                // insert and licensing paths therefore also require obj_taConfigurations, which is
                // non-null only when the CA itself is new.
                b_insertTA = true;

                m_objLogManager.logDebug("Local CA '" + str_taId + "' is NOT already registered as TA, registering ...");

                obj_ta = new TrustedAuthority();
                obj_ta.setId(str_taId);
                obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
                obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
                // Subject and issuer name hashes and the key hash use SHA-1 in OCSP CertID form.
                // The subject hash is stored as NameHash because it is the issuer name hash
                // carried by certificates this CA signs. The casts rely on IAIK returning its own
                // Name type.
                obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
                obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
                obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
                obj_ta.setStatus("ACTIVE");
                obj_ta.setTrustType("CI");
                obj_ta.setEnableOcsp("FALSE");
                obj_ta.setEnableOcspRepeater("FALSE");
                obj_ta.setCreatedAt(a_date);
                obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));

                CrlMaster obj_cm = new CrlMaster();
                obj_cm.setCertificationAuthorityId(str_taId);
                obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
                obj_cm.setCrlAddress("N/A");

                // One counter value names both the CRL detail table and the OCSP response table
                // for this CA. A counter of 7 gives CachedCrlDetails7 and
                // CachedOCSPResponseDetails7.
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
                // These defaults differ from the precert CA entry in polling period, in keeping
                // old CRLs, and in the CRL publishing flag.
                obj_cm.setPollingPeriod(1);
                obj_cm.setPollingPeriodAfterFailure(1);
                obj_cm.setDownloadAll("FIRST");
                obj_cm.setInstantRevocation("FALSE");
                obj_cm.setUseUpdatePendingCrl("FALSE");
                // Both CRL dates are set far in the past, consistent with the EXPIRED status,
                // while the next fetch is set to now.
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
                obj_vp.setTargetPrimaryRevAddress("CRL_CACHE");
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
                obj_acs.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,CachedCrlDetailTable,CrlType,CreatedAt,Hmac");

                // Create default entry for OCSP Respose Template (Target)
                OcspTemplatePK obj_ot1_pk = new OcspTemplatePK();
                // The two templates share the CA id and are kept apart in the composite key only
                // by certificate type, TARGET versus RESPONDER.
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

                // Create default entry for OCSP Respose Template (Responder)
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

                // Create default entry for CertificateQuality Profile
                CertificateQualityProfilePK obj_cqp_pk = new CertificateQualityProfilePK();
                // Both quality profiles share the CA id and differ only by policy id, DEFAULT
                // versus INDEPENDENT_ASSURANCE.
                obj_cqp_pk.setCertificationAuthorityId(str_taId);
                obj_cqp_pk.setPolicyId("DEFAULT");

                obj_cqp.setComp_id(obj_cqp_pk);
                obj_cqp.setTrustedAuthority(obj_ta);
                obj_cqp.setQualityValue(2);

                // Create default entry for Independent Assurance Level

                CertificateQualityProfilePK dao_indAssuranceLevel_pk = new CertificateQualityProfilePK();
                CertificateQualityProfile dao_indAssuranceLevel = new CertificateQualityProfile();

                dao_indAssuranceLevel_pk.setCertificationAuthorityId(str_taId);
                dao_indAssuranceLevel_pk.setPolicyId("INDEPENDENT_ASSURANCE");

                dao_indAssuranceLevel.setComp_id(dao_indAssuranceLevel_pk);
                dao_indAssuranceLevel.setQualityValue(2);
                dao_indAssuranceLevel.setTrustedAuthority(obj_ta);

                // The eight slots match the eight records built above, with the TA itself placed
                // ahead of the records that refer to it. Adding a record means growing the array.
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

        if (obj_preCertCA != null)
        {
            // The precert TA id is the service certificate id with a suffix, so "Issuer1" becomes
            // "Issuer1 (PreCert CA)".
            String subjectAlias = obj_preCertCA.getId();
            String taId = subjectAlias + " (PreCert CA)";
            m_objLogManager.logDebug("TA ID to Insert : " + taId + " of length " + taId.length());
            X509Certificate obj_preCert = new X509Certificate(obj_preCertCA.getCertificate().getBytes());
            // Lookup order matches the CA's own: by certificate first, then by id.
            obj_taPreCerCAs = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(new X509Certificate(obj_preCertCA.getCertificate().getBytes())) + "'");
            if (obj_taPreCerCAs != null && obj_taPreCerCAs.size() > 0)
            {
                obj_taPreCerCA = (TrustedAuthority) obj_taPreCerCAs.get(0);
                m_objLogManager.logDebug("PreCert CA '" + taId + "' is already registered as TA");
            }
            else
            {
                obj_taPreCerCA = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, taId);

                if (obj_taPreCerCA == null) // CA is not registered as Trusted Authority
                {
                    b_insertTA = true;

                    m_objLogManager.logDebug("PreCert CA '" + taId + "' is NOT already registered as TA, registering ...");

                    obj_taPreCerCA = new TrustedAuthority();
                    obj_taPreCerCA.setId(taId);
                    obj_taPreCerCA.setCertificate(ASC_Util.encode(obj_preCertCA.getCertificate().getBytes()));
                    obj_taPreCerCA.setSubjectName(obj_preCert.getSubjectDN().toString());
                    obj_taPreCerCA.setIssuerName(obj_preCert.getIssuerDN().toString());
                    obj_taPreCerCA.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_preCert.getSubjectDN(), AlgorithmID.sha1)));
                    obj_taPreCerCA.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_preCert.getIssuerDN(), AlgorithmID.sha1)));
                    obj_taPreCerCA.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_preCert.getPublicKey(), AlgorithmID.sha1)));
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

                    // The counter is offset by one so this entry's table names differ from those
                    // picked for the CA's own entry. With a counter of 7, the CA gets
                    // CachedCrlDetails7 and this entry gets CachedCrlDetails8 and
                    // CachedOCSPResponseDetails8.
                    int i_tableNo = getNextCrlTableCounter() + 1;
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
                    obj_acs2.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,CachedCrlDetailTable,CrlType,CreatedAt,Hmac");

                    // Create default entry for OCSP Respose Template (Target)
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

                    // Create default entry for OCSP Respose Template (Responder)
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

                    // Certificate Quality Profile

                    CertificateQualityProfile obj_cqp2 = new CertificateQualityProfile();

                    // Create default entry for CertificateQuality Profile
                    CertificateQualityProfilePK obj_cqp_pk2 = new CertificateQualityProfilePK();
                    obj_cqp_pk2.setCertificationAuthorityId(taId);
                    obj_cqp_pk2.setPolicyId("DEFAULT");

                    obj_cqp2.setComp_id(obj_cqp_pk2);
                    obj_cqp2.setTrustedAuthority(obj_taPreCerCA);
                    obj_cqp2.setQualityValue(2);

                    // Create default entry for Independent Assurance Level

                    CertificateQualityProfilePK dao_indAssuranceLevel_pk2 = new CertificateQualityProfilePK();
                    CertificateQualityProfile dao_indAssuranceLevel2 = new CertificateQualityProfile();

                    dao_indAssuranceLevel_pk2.setCertificationAuthorityId(taId);
                    dao_indAssuranceLevel_pk2.setPolicyId("INDEPENDENT_ASSURANCE");

                    dao_indAssuranceLevel2.setComp_id(dao_indAssuranceLevel_pk2);
                    dao_indAssuranceLevel2.setQualityValue(2);
                    dao_indAssuranceLevel2.setTrustedAuthority(obj_taPreCerCA);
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
        try
        {
            // insertStatus holds the result of the most recent write only, and whether the
            // transaction is committed or rolled back depends on that value.
            boolean insertStatus = false;
            super.beginTrans();

            // The previous default is updated before the new CA is inserted, inside the same
            // transaction.
            if (obj_defaultLocalCertificateAuthority != null)
            {
                // Update previous default local certificate authority
                super.updateRecord(obj_defaultLocalCertificateAuthority);
            }

            // If the CA row is not inserted, nothing else is written and insertStatus stays false,
            // which leads to rollback.
            if (super.insertRecord(obj_localCertificateAuthority))
            {
                // Log server addresses and keys are parallel arrays matched by position, and the
                // key array must be at least as long as the address array. With addresses [a, b]
                // and keys [p, q], the records are (a, 1, p) and (b, 2, q). A shorter key array
                // throws, which rolls back the transaction.
                if (obj_manageLocalCaActionForm.isEnableCertTrans() && obj_manageLocalCaActionForm.getLogServerAddresses() != null && obj_manageLocalCaActionForm.getLogServerPKs() != null)
                {
                    int it = 1;
                    String[] arr_logsServerPKs = obj_manageLocalCaActionForm.getLogServerPKs();
                    for (String str_logServerAddress : obj_manageLocalCaActionForm.getLogServerAddresses())
                    {
                        LogServerPK obj_logServerSettingPK = new LogServerPK(obj_manageLocalCaActionForm.getCaFriendlyName(), str_logServerAddress);
                        LogServer obj_logServerSetting = new LogServer(obj_logServerSettingPK, it, arr_logsServerPKs[it - 1]);
                        it++;
                        super.insertRecord(obj_logServerSetting);
                    }
                }
                // A precert TA found by certificate has its certificate rewritten. A new precert
                // TA is inserted with its configuration. A precert TA matched only by id is left
                // unchanged.
                if (obj_taPreCerCAs != null && obj_taPreCerCAs.size() > 0)
                {
                    m_objLogManager.logDebug("Precert CA '" + str_taId + "' is already registered as TA going to update certificate only");
                    obj_taPreCerCA.setCertificate(ASC_Util.encode(obj_preCertCA.getCertificate().getBytes()));
                    insertStatus = super.updateRecord(obj_taPreCerCA);
                }
                else if (obj_preCertCA != null && obj_taConfigurations2 != null)
                {
                    insertStatus = super.insertRecord(obj_taPreCerCA);
                    insertStatus = super.insertRecords(obj_taConfigurations2);
                }

                // Entered only when the CA itself is a new TA. When only the precert CA was new,
                // the else branch runs and rewrites the existing TA's certificate.
                if (b_insertTA && obj_taConfigurations != null)
                {
                    // in case of CA not being trusted authority, insert it to TAs list
                    insertStatus = super.insertRecords(obj_taConfigurations);
                    List<String> listVerificationProfile = null;
                    // The new TA is attached to every profile returned for auto-assignment. These
                    // lists must be non-null because isEmpty and size are called on them directly.
                    listVerificationProfile = getAutoAssignTrustedAuthEnable();
                    if (!listVerificationProfile.isEmpty())
                    {
                        VerificationProfileTrustAnch objVerificationProfileTrustAnch = null;
                        VerificationProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
                        for (String str_verificationProfile : listVerificationProfile)
                        {
                            // Each link is keyed by the profile name and the TA id.
                            objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(str_verificationProfile, str_taId);
                            objVerificationProfileTrustAnch = new VerificationProfileTrustAnch(objVerificationProfileTrustAnchPK);
                            insertStatus = super.insertRecord(objVerificationProfileTrustAnch);
                        }
                    }
                    List<String> listScvpProfile = null;
                    listScvpProfile = getAutoAssignTrustedAuthSvcp();
                    if (listScvpProfile.size() > 0)
                    {
                        ScvpProfileTrustAnch objScvpProfileTrustAnch = null;
                        ScvpProfileTrustAnchPK objScvpProfileTrustAnchPK = null;
                        for (String str_scvpProfile : listScvpProfile)
                        {
                            objScvpProfileTrustAnchPK = new ScvpProfileTrustAnchPK(str_scvpProfile, str_taId);
                            objScvpProfileTrustAnch = new ScvpProfileTrustAnch(objScvpProfileTrustAnchPK);
                            insertStatus = super.insertRecord(objScvpProfileTrustAnch);
                        }
                    }
                    List<String> listXkmsProfile = null;
                    listXkmsProfile = getAutoAssignTrustedAuthXkms();

                    if (listXkmsProfile.size() > 0)
                    {
                        XkmsProfileTrustAnchor objXkmsProfileTrustAnch = null;
                        XkmsProfileTrustAnchorPK objXkmsProfileTrustAnchPK = null;
                        for (String str_xkmsProfile : listXkmsProfile)
                        {
                            objXkmsProfileTrustAnchPK = new XkmsProfileTrustAnchorPK(str_xkmsProfile, str_taId);
                            objXkmsProfileTrustAnch = new XkmsProfileTrustAnchor(objXkmsProfileTrustAnchPK);
                            insertStatus = super.insertRecord(objXkmsProfileTrustAnch);
                        }
                    }
                }
                else // CA is already trusted authority insert certificate only
                {
                    m_objLogManager.logDebug("Local CA '" + str_taId + "' is already registered as TA going to update certificate only");
                    obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                    insertStatus = super.updateRecord(obj_ta);
                }
            }

            // Work after the commit runs outside the transaction. If it throws, the catch still
            // runs, but the CA records are already committed.
            if (insertStatus)
            {
                super.commitTrans();
                insertLocalCAAuthoritySettings(obj_manageLocalCaActionForm, obj_localCertificateAuthority);
                // Store Ldap User Password in other secure format
                if (obj_manageLocalCaActionForm.getLdapUserPassword() != null && !obj_manageLocalCaActionForm.getLdapUserPassword().equalsIgnoreCase(""))
                {
                    // The password is stored only when it is non-empty. The record key includes
                    // the friendly name, so there is one entry per CA name.
                    HouseKeeper.setHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageLocalCaActionForm.getCaFriendlyName(), new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_manageLocalCaActionForm.getLdapUserPassword()))), "SECURE_INFO");
                    setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
                }

                // The trust manager count rises only when the CA itself became a new TA, not for a
                // precert TA alone. The CA count rises on every committed registration.
                if (b_insertTA && obj_taConfigurations != null)
                {
                    // increment TA count for licensing
                    ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
                }
                ASC_LicensingManager.incrementModuleEvaluationCount("MANAGE_CAS");
            }
            else
            {
                // This path returns normally and throws nothing, so the caller gets no exception
                // when the final write reports false.
                super.rollbackTrans();
            }
        }
        catch (Exception ex)
        {
            // The same exception is rethrown after rollback, so the caller sees the original
            // failure.
            m_objLogManager.logException("Unable to update local CA configurations", ex);
            super.rollbackTrans();
            throw ex;
        }
    }
}
