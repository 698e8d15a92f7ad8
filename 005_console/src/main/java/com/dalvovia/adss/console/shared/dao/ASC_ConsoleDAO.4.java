package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.ASC_KeyCertGenerator;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_MultiHsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;
import org.hibernate.exception.ConstraintViolationException;

/**
 * Data access for the admin console, built on ASC_GenericConsoleDAO. Only deleteValidationPolicy,
 * deleteSystemUser and saveServiceCertificateObject begin and commit transactions in this class.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Returns the cachedCrlDetailTable value of each CrlMaster belonging to the CA.
     */
    public List getCachedCrlDetailTable(String a_strCAId) {
        return super.createQuery("select cachedCrl.cachedCrlDetailTable from CrlMaster as cachedCrl where cachedCrl.certificationAuthorityId = :caId")
                .setParameter("caId", a_strCAId)
                .list();
    }

    /**
     * Returns crlNo, thisUpdate, nextUpdate and crlType per row, or null when the CA has no
     * CrlMaster.
     */
    public List getCachedCrlDetailforCrlContent(String a_strCAId, String a_strCachedCrlId) {
        CrlMaster crlNumber = null;
        String query = null;

        query = "from CrlMaster as crlm where crlm.certificationAuthorityId= :caId";
        List list_crlMaster = super.createQuery(query).setParameter("caId", a_strCAId).list();

        List list_cachedCrl = null;
        if (list_crlMaster != null && list_crlMaster.size() > 0) {
            crlNumber = (CrlMaster) list_crlMaster.get(0);
            // Only the first CrlMaster found for the CA is used, and its CRL number selects the
            // cached CRL rows.
            query = " select cachedCrl.comp_id.crlNo,cachedCrl.thisUpdate,cachedCrl.nextUpdate,cachedCrl.crlType from CachedCrl as cachedCrl where cachedCrl.comp_id.certificationAuthorityId= :caId and cachedCrl.comp_id.crlNo= :crlNo";
            list_cachedCrl = super.createQuery(query).setParameter("caId", a_strCAId).setParameter("crlNo", crlNumber.getCrlNo()).list();
            return list_cachedCrl;
        }
        return list_cachedCrl;
    }

    public void deleteCachedCRL(CachedCrl a_objCachedCrl) {
        super.deleteRecord(a_objCachedCrl);
    }

    public void deleteCachedCRLs(CachedCrl[] a_objCachedCrl) {
        super.deleteRecords(a_objCachedCrl);
    }

    public void updateCRLMaster(CrlMaster obj) {
        super.updateRecord(obj);
    }

    public void saveCA(TrustedAuthority a_objCA) {
        super.insertRecord(a_objCA);
    }

    public void deleteCA(TrustedAuthority a_objCA) {
        super.deleteRecord(a_objCA);
    }

    public void deleteCrlMaster(CrlMaster a_objCrlMaster) {
        super.deleteRecord(a_objCrlMaster);
    }

    public List getValidationPolicies() {
        return super.getAllRecords(ValidationPolicy.class);
    }

    public void saveOCSPResponders(OcspResponder[] a_objOCSPResponder) {
        super.insertRecords(a_objOCSPResponder);
    }

    public void saveCRLProviders(CrlProvider[] a_objCRLProvider) {
        super.insertRecords(a_objCRLProvider);
    }

    public void saveOrUpdateCA(TrustedAuthority a_objCA) {
        super.updateRecord(a_objCA);
    }

    public void deleteCertificateQualityProfiles(CertificateQualityProfile[] a_objCertQualityProfile) {
        super.deleteRecords(a_objCertQualityProfile);
    }

    public void saveOrUpdateOCSPResponders(OcspResponder[] a_objOCSPResponder) {
        super.insertRecords(a_objOCSPResponder);
    }

    public void deleteOCSPResponders(OcspResponder[] a_objOCSPResponder) {
        super.deleteRecords(a_objOCSPResponder);
    }

    public void deleteCRLResponders(CrlProvider[] a_objCRLProvider) {
        super.deleteRecords(a_objCRLProvider);
    }

    /**
     * Providers are merged one by one rather than inserted, so existing rows are updated.
     */
    public void saveOrUpdateCRLProviders(CrlProvider[] a_objCRLProvider) {
        for (CrlProvider obj_cRLProvider : a_objCRLProvider) {
            super.merge(obj_cRLProvider);
        }
    }

    public void saveCertificateQualityProfiles(CertificateQualityProfile[] a_objCertQualityProfile) {
        super.insertRecords(a_objCertQualityProfile);
    }

    public void saveCrlMaster(CrlMaster a_objCrlMaster) {
        super.insertRecord(a_objCrlMaster);
    }

    public void saveCertificateQualityProfile(CertificateQualityProfile a_objCertQualityProfile) {
        super.insertRecord(a_objCertQualityProfile);
    }

    /**
     * Profiles are merged one by one rather than inserted, so existing rows are updated.
     */
    public void saveOrUpdateCertificateQualityProfiles(CertificateQualityProfile[] a_objCertQualityProfile) {
        for (CertificateQualityProfile obj_certQualityProfile : a_objCertQualityProfile) {
            super.merge(obj_certQualityProfile);
        }
    }

    public void updateCertificateQualityProfile(CertificateQualityProfile a_objCertQualityProfile) {
        super.updateRecord(a_objCertQualityProfile);
    }

    public List getCertQualityProfiles() {
        return super.getAllRecords(CertificateQualityProfile.class);
    }

    public CertificateQualityProfile getCertQualityProfile(String a_strCertQualityProfileId) {
        return (CertificateQualityProfile) super.getRecordForId(CertificateQualityProfile.class, a_strCertQualityProfileId);
    }

    public void saveCertQualityProfiles(CertificateQualityProfile[] a_objCertQualityProfile) {
        super.insertRecords(a_objCertQualityProfile);
    }

    public void removeValidationPolicy(ValidationPolicy a_objValidationPolicy) {
        super.deleteRecord(a_objValidationPolicy);
    }

    /**
     * Deletes the policy named by the "rdRequestID" parameter. Success, constraint violations and
     * every other failure all close the session, and the two failure paths set the same message
     * key.
     */
    public void deleteValidationPolicy(HttpServletRequest request) {
        // The lookup runs before the try block, so an exception thrown here is not caught below.
        ValidationPolicy obj_VP = this.getValidationPolicy(request.getParameter("rdRequestID"));
        try {
            this.beginTrans();

            this.removeValidationPolicy(obj_VP);

            this.commitTrans();

            this.closeSession();

            // The session is closed before the message is set, so the message does not depend on
            // the open session.
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managevp.delete.success");
        } catch (ConstraintViolationException cx) {
            m_objLogManager.logException(cx.getMessage(), cx);
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managevp.deletevialation.success");
            this.closeSession();
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managevp.deletevialation.success");
            this.closeSession();
        }
    }

    public List getCrlLogs() {
        return super.getAllRecords(CrlLog.class);
    }

    public CrlLog getCrlLog(Long a_lCrlLogs) {
        return (CrlLog) super.getRecordForId(CrlLog.class, a_lCrlLogs);
    }

    public VerificationTransactionLog getTransactionLog(Long a_ltrId) {
        return (VerificationTransactionLog) super.getRecordForId(VerificationTransactionLog.class, a_ltrId);
    }

    public List<SystemUser> getSystemUsers() {
        return super.getAllRecords(SystemUser.class);
    }

    public List getOperationalLogs() {
        return super.getAllRecords(OperationalLog.class);
    }

    public List getTransactionLogs() {
        return super.getAllRecords(VerificationTransactionLog.class);
    }

    public ValidationPolicy getValidationPolicy(String a_strValidationPolicyId) {
        return (ValidationPolicy) super.getRecordForId(ValidationPolicy.class, a_strValidationPolicyId);
    }

    public void saveValidationPolicy(ValidationPolicy a_objValidationPolicy) {
        super.insertRecord(a_objValidationPolicy);
    }

    public void updateValidationPolicy(ValidationPolicy a_objValidationPolicy) {
        super.updateRecord(a_objValidationPolicy);
    }

    public List getGS() {
        return super.getAllRecords(GlobalSetting.class);
    }

    public List getVerificationServiceSettings() {
        return super.getAllRecords(VerificationServiceSetting.class);
    }

    public List getCrlManagerSettings() {
        return super.getAllRecords(CrlManagerServiceSetting.class);
    }

    public List<TimeStampingAuthority> getTSAs() {
        return super.getAllRecords(TimeStampingAuthority.class);
    }

    public List getDelegatedCertificates() {
        // Returns trusted authority ids, not certificate ids, for CAs holding a delegated SSL
        // certificate with a certificate value present.
        String strQuery = "select CA.id "
                + "from TrustedAuthority as CA, "
                + "ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.keyType='SSL' and SC.serviceKey=SK.id and SC.type='DELEGATED' and SC.TrustedAuthority=CA.id and SC.certificate is not null";
        return super.getRecordsForQuery(strQuery);
    }

    /**
     * Same as the SSL query but for key type LOG: it returns trusted authority ids.
     */
    public List getDelegatedLogSingingCertificates() {
        String strQuery = "select CA.id "
                + "from TrustedAuthority as CA, "
                + "ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.keyType='LOG' and SC.serviceKey=SK.id and SC.type='DELEGATED' and SC.TrustedAuthority=CA.id and SC.certificate is not null";
        return super.getRecordsForQuery(strQuery);
    }

    /**
     * Same as the SSL query but for key type SIGN: it returns trusted authority ids.
     */
    public List getDelegatedResponseSingingCert() {
        String strQuery = "select CA.id "
                + "from TrustedAuthority as CA, "
                + "ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.keyType='SIGN' and SC.serviceKey=SK.id and SC.type='DELEGATED' and SC.TrustedAuthority=CA.id and SC.certificate is not null";
        return super.getRecordsForQuery(strQuery);
    }

    /**
     * Returns service certificate ids, unlike the delegated queries, which return CA ids.
     */
    public List getSelfSignedCertificates() {
        String strQuery = "select SC.id "
                + "from ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.keyType='SSL' and SC.serviceKey=SK.id and SC.type='SELF_SIGNED'";
        return super.getRecordsForQuery(strQuery);
    }

    /**
     * gets the ids of the self-signed service certificates whose service key
     * has the key type LOG
     *
     * @return list of service certificate ids
     */
    public List getLogSigningCertificates() {
        String strQuery = "select SC.id "
                + "from ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.keyType='LOG' and SC.serviceKey=SK.id and SC.type='SELF_SIGNED'";
        return super.getRecordsForQuery(strQuery);
    }

    /**
     * Filters on the key's certificate purpose rather than its key type.
     */
    public List getResponseSigningCertificates() {
        String strQuery = "select SC.id "
                + "from ServiceKey as SK, "
                + "ServiceCertificate as SC "
                + "where SK.certificatePurpose='VERIFICATION_RESPONSE_SIGNING' and SC.serviceKey.id=SK.id and SC.type='SELF_SIGNED'";
        return super.getRecordsForQuery(strQuery);
    }

    public ServiceCertificate getSelfSignedSSLCertificate() {

        final String str_query = "from ServiceCertificate as SC where SC.serviceKey.id='tomcat' and SC.type = 'SELF_SIGNED'";
        // Expects at least one matching row; an empty result makes get(0) throw instead of
        // returning null. When several match, only the first is returned.
        return (ServiceCertificate) super.getRecordsForQuery(str_query).get(0);
    }

    public ServiceCertificate getServiceCertificate(Long parameterId) {
        return (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, parameterId);
    }

    public GlobalSetting getGSEntry(String parameterId) {
        return (GlobalSetting) super.get(GlobalSetting.class, parameterId);
    }

    /**
     * Each setting is merged on its own, so settings passed together are not written as one record
     * set.
     */
    public void updateGS(GlobalSetting gs[]) {
        for (GlobalSetting g : gs) {
            super.merge(g);
        }
    }

    public void saveGSs(GlobalSetting gs[]) {
        for (GlobalSetting g : gs) {
            if (g != null) {
                // Empty values are stored as null, and a null value fails on length(). Null array
                // entries are skipped.
                if (g.getParameterValue().length() <= 0) {
                    g.setParameterValue(null);
                    super.merge(g);
                } else {
                    super.merge(g);
                }
            }
        }
    }

    /**
     * Null entries are skipped; each remaining setting is deleted on its own.
     */
    public void deleteGS(GlobalSetting gs[]) {
        for (GlobalSetting g : gs) {
            if (g != null) {
                super.deleteRecord(g);
            }
        }
    }

    public void updateGSSingle(GlobalSetting gs) {
        super.saveOrUpdate(gs);
    }

    public void insertTSAs(TimeStampingAuthority[] tsa) {
        super.insertRecords(tsa);
    }

    public void insertTSA(TimeStampingAuthority tsa) {
        super.insertRecord(tsa);
    }

    public void deleteTSAs(TimeStampingAuthority[] tsa) {
        super.deleteRecords(tsa);
    }

    public void saveSystemUser(SystemUser su) {
        super.insertRecord(su);
    }

    public void updateSystemUser(SystemUser su) {
        super.merge(su);
    }

    public void removeSystemUser(String suId) {
        super.deleteRecord((SystemUser) super.get(SystemUser.class, suId));
    }

    /**
     * Deletes the user named by the "requestedSUId" parameter, or marks it DELETED when it has
     * operational logs. Only a HibernateException is caught and rolled back; in that case no
     * message is set and the session is not closed here.
     */
    public void deleteSystemUser(HttpServletRequest request) {
        try {
            SystemUser objSU = this.getSystemUser(request.getParameter("requestedSUId"));
            this.beginTrans();

            // users referenced by operational logs are only marked as deleted
            if (objSU.getOperationalLogs() == null || objSU.getOperationalLogs().isEmpty()) {
                // Loads the user again by the same id and deletes that instance.
                this.removeSystemUser(request.getParameter("requestedSUId"));

            } else {
                objSU.setStatus("DELETED");
                this.updateSystemUser(objSU);
            }

            this.commitTrans();
            this.closeSession();
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managesu.delete.success");
        } catch (HibernateException ex) {
            this.rollbackTrans();
        }
    }

    /**
     * This Method Returns all System Users From Database
     *
     * @return List<SystemUser>, or null if loading fails
     */
    public List<SystemUser> loadSystemUsers() {
        try {
            return super.getAllRecords(SystemUser.class);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Responders come back in processing order, the order the list is kept in.
     */
    public List<OcspResponder> getOcspResponders(String a_strCAId) {
        return super
                .createQuery("from OcspResponder as ocspres where ocspres.comp_id.certificationAuthorityId = :CAId order by ocspres.processingOrder")
                .setParameter("CAId", a_strCAId)
                .list();
    }

    public void saveOCSPTemplate(OcspTemplate a_objOCSPTemplate) {
        super.insertRecord(a_objOCSPTemplate);
    }

    public void updateOT(OcspTemplate os) {
        super.updateRecord(os);
    }

    public OcspTemplate getOCSPTemplate(String otId) {
        return (OcspTemplate) super.get(OcspTemplate.class, otId);
    }

    public void deleteOcspTemplate(String id) {
        super.deleteRecordById(OcspTemplate.class, id);
    }

    /**
     * Returns the first template for the CA and certificate type, or null when there is none.
     */
    public OcspTemplate getOcspTemplate(String a_strCAId, String certType) {
        List lst = super.createQuery("from OcspTemplate as ot where ot.comp_id.certificationAuthorityId = :caId and ot.comp_id.certificateType = :certType")
                .setParameter("caId", a_strCAId)
                .setParameter("certType", certType)
                .list();

        if (lst.size() > 0) {
            return (OcspTemplate) lst.get(0);
        }

        return null;
    }

    public List<CrlProvider> getCrlProviders(String a_strCAId) {
        // Delta CRL providers are left out, and the rest are returned in processing order.
        return super.createQuery("from CrlProvider as crlpro where crlpro.comp_id.certificationAuthiorityId = :caId and crlpro.crlType!='DELTA_CRL'  order by crlpro.processingOrder")
                .setParameter("caId", a_strCAId)
                .list();
    }

    public List getTsaForCA(String a_strCAId) {
        return super.createQuery("from TrustedAuthorityTsa as tsa where tsa.comp_id.certificationAuthorityId = :caId").setParameter("caId", a_strCAId).list();
    }

    public TrustedAuthority getTrustAuthority(String a_strTa) {
        return (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_strTa);
    }

    @Override
    public List<TrustedAuthority> getTrustedAuthorities() {
        return super.getRecordsForQuery("from TrustedAuthority as ta order by ta.id asc");
    }

    public ServiceCertificate getServiceCertificatebyId(String id) {
        return (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, id);
    }

    public CvServiceCertificate getCvServiceCertificatebyId(String id) {
        return (CvServiceCertificate) super.getRecordForId(CvServiceCertificate.class, id);
    }

    /**
     * Returns null when there is no match and when the query fails; only the first match is used.
     */
    public CvTrustedAuthorities getCvTrustedAuthorityByHolderRefrence(String str_holderRefrence) {
        try {
            return (CvTrustedAuthorities) super.createQuery("from CvTrustedAuthorities as cvc where cvc.holderReference = :holderReference")
                    .setParameter("holderReference", str_holderRefrence)
                    .list().get(0);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns null when there is no match and when the query fails; only the first match is used.
     */
    public CvServiceCertificate getCvServiceCertificateByHolderRefrence(String str_holderRefrence) {
        try {
            return (CvServiceCertificate) super.createQuery("from CvServiceCertificate as cvc where cvc.holderReference = :holderReference")
                    .setParameter("holderReference", str_holderRefrence)
                    .list().get(0);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds and stores a new service certificate for the form's key alias. Nothing is written to
     * the database before the first transaction further down, so any failure in generation,
     * decoding or parsing leaves both the key and the certificate rows untouched.
     */
    public void saveServiceCertificateObject(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception {
        ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) form;

        SystemUser objSysUserCreatedBy = this.getSystemUser(user);
        ServiceKey obj_serviceKey = null;
        CertificateTemplate obj_certificateTemplate = null;

        ServiceCertificate objServiceCertificate = new ServiceCertificate();
        objServiceCertificate.setId(objActionForm.getCertificateAlias());

        // The key alias must resolve to a stored key; a null result fails at setCertified before
        // anything is saved.
        obj_serviceKey = this.getServiceKey(objActionForm.getKeyAlias());
        obj_certificateTemplate = this.getCertificateTemplate(objActionForm.getCertficateTemplateId());

        objServiceCertificate.setCertificateTemplate(obj_certificateTemplate);

        obj_serviceKey.setCertified("TRUE");
        objServiceCertificate.setServiceKey(obj_serviceKey);

        objServiceCertificate.setCreatedAt(new Date());

        try {
            // The form is handed to the generator, and the certificate, request and chain are read
            // back from the form only after this call, so this step must stay ahead of them.
            ASC_KeyCertGenerator obj_keyCertGenerator = new ASC_KeyCertGenerator();
            if ("LINKED_CERTIFICATE".equals(objActionForm.getUseCA())) {
                ServiceKey obj_oldServiceKey = this.getServiceKey(objActionForm.getOldKeyAlias());
                obj_keyCertGenerator.generateSelfIssuedCertificate(objActionForm, obj_oldServiceKey, obj_serviceKey, obj_certificateTemplate);
            } else {
                obj_keyCertGenerator.generateSelfSignedCertificate(objActionForm, obj_serviceKey, obj_certificateTemplate);
            }

        } catch (Exception ex) {
            throw ex;
        }

        // Parsing here takes the subject, validity dates and device import certificate from this
        // same encoded value, so the stored fields always describe the stored certificate.
        X509Certificate objCertificate = new X509Certificate(ASC_Util.decode(objActionForm.getX509SelfSignCert()));
        try {
            objServiceCertificate.setCertificate(objActionForm.getX509SelfSignCert());
            objServiceCertificate.setCertificateRequest(objActionForm.getPkcsRequest());
            objServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
        } catch (Exception ex) {
            throw new Exception(ex);
        }

        objServiceCertificate.setSubjectName(objCertificate.getSubjectDN().toString());

        objServiceCertificate.setStatus("ACTIVE");
        objServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
        objServiceCertificate.setValidFrom(objCertificate.getNotBefore());
        objServiceCertificate.setValidTo(objCertificate.getNotAfter());

        if (objActionForm.isAutoRenewal()) {
            objServiceCertificate.setAutoRenew("TRUE");
        } else {
            objServiceCertificate.setAutoRenew("FALSE");
        }

        // Linked certificates always get AutoRenew "FALSE", overriding the choice made from
        // isAutoRenewal above.
        if ("LINKED_CERTIFICATE".equals(objActionForm.getUseCA())) {
            objServiceCertificate.setType("LINKED_CERTIFICATE");
            objServiceCertificate.setAutoRenew("FALSE");
        } else {
            objServiceCertificate.setType("SELF_SIGNED");
        }

        // The key's certified flag and the new certificate row are committed in one transaction,
        // so neither is saved without the other.
        this.beginTrans();
        this.updateRecord(obj_serviceKey);
        this.saveServiceCertificate(objServiceCertificate);
        this.commitTrans();

        // the certificate replaced by a linked certificate is no longer auto-renewed
        if ("LINKED_CERTIFICATE".equals(objActionForm.getUseCA())) {
            if (!ASC_Util.isNullOrEmpty(objActionForm.getOldCertAlias())) {
                Object obj_oldCert = super.getRecordForId(ServiceCertificate.class, objActionForm.getOldCertAlias());
                if (obj_oldCert != null) {
                    ServiceCertificate old_certificate = (ServiceCertificate) obj_oldCert;
                    old_certificate.setAutoRenew("FALSE");
                    // This second transaction runs after the first commit, so if it fails the new
                    // certificate stays saved while the old one keeps its auto-renew setting.
                    this.beginTrans();
                    this.saveServiceCertificate(old_certificate);
                    this.commitTrans();
                }
            }
        }

        // Only the new certificate is written to the device, as a one-element chain, not the chain
        // stored from the form. Boolean.valueOf is true only for "true" in any case, and the write
        // is skipped when no HSM manager is configured.
        if (objActionForm.getCryptoProfileId() != null && Boolean.valueOf(objActionForm.getImportCertToDevice()).booleanValue()) {
            ASC_MultiHsmManager obj_multiHsmManager = ASC_KeyStoreManager.getMultiHsmManager();
            if (obj_multiHsmManager != null) {
                if (obj_multiHsmManager.getAllHsmManagers() != null
                        && obj_multiHsmManager.getAllHsmManagers().length > 0) {
                    obj_multiHsmManager.setX509CertificateChain(objActionForm.getCryptoProfileId(), objActionForm.getKeyAlias(), new X509Certificate[]{objCertificate});
                }
            }
        }
    }
}
