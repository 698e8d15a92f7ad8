package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAuxiliaryInfo;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access object built on ASC_GenericConsoleDAO; each instance is created for one
 * module name, which is passed to the superclass.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
    public static final String ASC_REVOCASETTINGS_LOAD = "load";
    public static final String CA_CERTIFICATE_LDAP_CREATE = "create";
    public static final String CA_CERTIFICATE_LDAP_UPDATE = "update";
    public static final String CA_CERTIFICATE_LDAP_DELETE = "delete";
    static ASC_LogManager m_logger = new ASC_LogManager(ASC_ConsoleDAO.class);
    private static final String ENABLE_SERVICE = "ENABLE_SERVICE";
    private static final long serialVersionUID = 486590303952450321L;
    public static final String ALLOW_RAS = "ALLOW_RAS";
    public static final String RAS_SERVICE_ADDRESSES = "RAS_SERVICE_ADDRESSES";
    public static final String RAS_PROFILE = "RAS_PROFILE";
    public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
    public static final String ORIGINATOR_ID = "ORIGINATOR_ID";

    public ASC_ConsoleDAO(String a_strModule) throws Exception {
        super(a_strModule);
    }

    /**
     * Any failure while closing the session is logged and swallowed, so callers never see an
     * exception from this method.
     */
    @Override
    public void closeSession(String a_strModule) {
        try {
            super.closeSession(a_strModule);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    // Creates a new DAO instance for the given module.
    public static ASC_ConsoleDAO getInstance(String a_strModule) throws Exception {
        return new ASC_ConsoleDAO(a_strModule);
    }

    /**
     * The user id is trimmed but the password is matched exactly as given; a null user id throws
     * NullPointerException on trim.
     */
    public boolean isSystemUserExists(String a_strUserid, String a_strPassword) {
        String strQuery = "";
        strQuery = "from SystemUser user where user.id = :userId and user.password = :password";
        Properties prop = new Properties();
        prop.setProperty("userId", a_strUserid.trim());
        prop.setProperty("password", a_strPassword);
        List obj_list = super.getRecordsForQuery(strQuery, prop);

        return (!obj_list.isEmpty());
    }

    /**
     * To check whether the requested user already exists in database as a system user with a specific id or not
     *
     * @param a_strUserID Id of the system user
     * @return boolean
     */
    public boolean isSystemUserExists(String a_strUserID) {
        return super.get(SystemUser.class, a_strUserID) != null;
    }

    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {
        try {
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * To return the list of service keys stored in the database
     *
     * @return List of ServiceKey objects
     */
    public List getServiceKeys() {
        return super.getAllRecords(ServiceKey.class);
    }

    public List getServiceKeys(String a_strQuery) {
        return super.getRecordsForQuery(a_strQuery);
    }

    /**
     * To return service key for its alias
     *
     * @param a_strServiceKeyAlias
     * @return Object of ServiceKey
     */
    public ServiceKey getServiceKey(String a_strServiceKeyAlias) {
        return (ServiceKey) super.getRecordForId(ServiceKey.class, a_strServiceKeyAlias);
    }

    /**
     * This is a prefix match, not an exact match: "%" is appended, so alias "ab" also finds "abc".
     * A "%" or "_" inside the alias also acts as a LIKE wildcard.
     */
    public boolean isServiceKeyExist(String a_strServiceKeyAlias) {
        String strQuery = "from ServiceKey sk where sk.id like :serviceKeyAlias";
        Properties prop = new Properties();
        prop.setProperty("serviceKeyAlias", a_strServiceKeyAlias + '%');
        List obj_list = super.getRecordsForQuery(strQuery, prop);
        return !obj_list.isEmpty();
    }

    public GlobalSetting getServiceSetting(String a_strParamId) {
        return (GlobalSetting) super.get(GlobalSetting.class, a_strParamId);
    }

    public boolean isSuperUserCertificateGenerated(String a_strSystemUserId) {
        boolean existStatus = false;
        // The session is closed only when the read succeeds; an exception skips the closeSession
        // call.
        SystemUser obj_systemUserDB = (SystemUser) super.getRecordForId(SystemUser.class, a_strSystemUserId);
        existStatus = (obj_systemUserDB.getCertificate() != null);
        super.closeSession();
        return existStatus;
    }


    public void saveServiceKeyPairs(ServiceKey[] a_arrServiceKeyPairs) {
        super.insertRecords(a_arrServiceKeyPairs);
    }

    public void removeServiceCertificate(ServiceCertificate a_objCertificate) {

        super.deleteRecord(a_objCertificate);
    }

    /**
     * Exactly slots 0 to 3 are visited: an array shorter than four throws
     * ArrayIndexOutOfBoundsException, elements past index 3 are ignored, and null slots are
     * skipped. Entries are merged, not inserted.
     */
    public void saveServiceCertificate(ServiceCertificate[] a_objCertificate) {
        for (int i = 0; i < 4; i++) {
            if (a_objCertificate[i] != null) {
                super.merge(a_objCertificate[i]);
            }
        }

    }

    public void saveServiceCertificate(ServiceCertificate a_objCertificate) throws Exception {
        super.insertRecord(a_objCertificate);
    }


    /**
     * Same four-slot rule as saveServiceCertificate(ServiceCertificate[]).
     */
    public void saveorUpdateServiceCertificate(ServiceCertificate[] a_objCertificate) {

        for (int i = 0; i < 4; i++) {
            if (a_objCertificate[i] != null) {
                super.merge(a_objCertificate[i]);
            }
        }

    }

    public void saveorUpdateServiceCertificate(ServiceCertificate a_objCertificate) {

        super.merge(a_objCertificate);

    }

    @Override
    public SystemUser getSystemUser(String a_strSysUserId) {
        SystemUser objSysUser = null;
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);

        return objSysUser;
    }

    public Properties getServiceSettings() {
        Properties obj_properties = new Properties();

        List<GlobalSetting> list_serviceSettings = super.getAllRecords(GlobalSetting.class);

        // Settings with a null value are left out because Properties.setProperty throws
        // NullPointerException on a null value. Such parameters read back as absent.
        for (GlobalSetting obj_serviceSettings : list_serviceSettings) {
            if (obj_serviceSettings.getParameterValue() != null) {
                obj_properties.setProperty(obj_serviceSettings.getParameterId(), obj_serviceSettings.getParameterValue());
            }
        }

        return obj_properties;
    }


    public void deleteServiceCertificate(ServiceCertificate a_objCertificate) {
        super.deleteRecord(a_objCertificate);
    }

    public void deleteCvServiceCertificate(CvServiceCertificate a_objCvCertificate) {
        super.deleteRecord(a_objCvCertificate);
    }

    public void deleteServiceCertificates(ServiceCertificate[] a_objCertificate) {
        super.deleteRecords(a_objCertificate);
    }

    public void deleteCvServiceCertificate(CvServiceCertificate[] a_objCvCertificate) {
        super.deleteRecords(a_objCvCertificate);
    }


    public List getRPs() {
        return super.getAllRecords(RelyingParty.class);
    }

    public RelyingParty getRP(String rpId) {
        return (RelyingParty) super.get(RelyingParty.class, rpId);
    }

    public List getRPAdvanceSettings(String a_strRpId) throws Exception {
        String strQuery = "from RpAdvanceSetting as rpad where rpad.comp_id.relyingPartyId=:rpId";
        Properties prop = new Properties();
        prop.setProperty("rpId", a_strRpId);
        List list_settings = super.getRecordsForQuery(strQuery, prop);
        // Returns null, not an empty list, when the relying party has no advanced settings, so
        // callers must null-check.
        if (list_settings != null && !list_settings.isEmpty() && list_settings.size() > 0) {
            return list_settings;
        }
        return null;
    }

    /**
     * @param a_strKEKAlias
     * @return boolean
     * @throws Exception
     */
    public boolean isKEKUseByClient(String a_strKEKAlias) throws Exception {
        // The KEK alias is matched against the setting's parameter id, so any relying party
        // setting keyed by that alias counts as a use.
        String strQuery = "from RpAdvanceSetting as rpad where rpad.comp_id.parameterId=:parameterId";
        Properties prop = new Properties();
        prop.setProperty("parameterId", a_strKEKAlias);
        List list_settings = super.getRecordsForQuery(strQuery, prop);
        return (list_settings != null && !list_settings.isEmpty());
    }

    /**
     * @return List<ServiceKey>
     * @throws Exception
     */
    public List<ServiceKey> getServiceEncryptionKeys(ASC_PurposeEnum a_enumCertificatePurpose) throws Exception {
        HashMap obj_param = new HashMap();
        obj_param.put("purposeName", a_enumCertificatePurpose.name());

        return super.getRecordsForQuery("from ServiceKey as sk where sk.certificatePurpose = :purposeName", obj_param);
    }

    /**
     * @return List<ServiceKey>
     * @throws Exception
     */
    public List getAllServiceKeysWithoutEncryptionKeys(String a_strOldDekAlias, String a_strNewDekAlias, String a_strCertPurposeDEK)
            throws Exception {
        // Selects software keys only (no hardware crypto profile), excluding the given purpose and
        // both DEK aliases. A null argument makes setProperty throw NullPointerException.
        String strQuery = "from ServiceKey as sk where sk.certificatePurpose != :certificatePurpose and" +
                " sk.id != :oldId and sk.id != :newId and sk.hardwareCryptoProfile IS NULL";

        Properties prop = new Properties();
        prop.setProperty("certificatePurpose", a_strCertPurposeDEK);
        prop.setProperty("oldId", a_strOldDekAlias);
        prop.setProperty("newId", a_strNewDekAlias);

        return getRecordsForQuery(strQuery, prop);
    }

    public List<HardwareCryptoProfile> getAllAzureKeyVaultCryptoSource() throws Exception {
        Criteria obj_criteria = super.getSession().createCriteria(HardwareCryptoProfile.class, "hcp");
        obj_criteria.add(Restrictions.eq("hcp.cryptoSource", "AZURE_KEY_VAULT"));
        return obj_criteria.list();
    }

    /**
     * @return List of ServiceKeysKAK records
     * @throws Exception
     */
    public List getServiceKAKsWithoutEncryptionKeys() throws Exception {
        // Excludes KAK rows whose service key has the KEY_ENCRYPTING_KEY purpose.
        String strQuery = "from ServiceKeysKAK as servicekeyKAK where servicekeyKAK.serviceKey.certificatePurpose != :certificatePurpose ";

        Properties prop = new Properties();
        prop.setProperty("certificatePurpose", ASC_PurposeEnum.KEY_ENCRYPTING_KEY.name());

        return getRecordsForQuery(strQuery, prop);
    }

    public LtanProfile getArchivingProfile(String rpId) {
        return (LtanProfile) super.get(LtanProfile.class, rpId);
    }

    public RpAuxiliaryInfo getRPInfo(String rpId) {
        Properties prop = new Properties();
        prop.setProperty("rpId", rpId);
        // Throws IndexOutOfBoundsException when the relying party has no auxiliary info; if
        // several rows match, only the first is returned.
        return (RpAuxiliaryInfo) super.getRecordsForQuery("from RpAuxiliaryInfo as rpinfo where rpinfo.relyingParty.id = :rpId", prop).get(0);
    }

    public void saveRP(RelyingParty rp) {
        super.insertRecord(rp);
    }

    public void saveRPInfo(RpAuxiliaryInfo rp) {
        super.insertRecord(rp);
    }

    /**
     * To save data (service key) in database
     *
     * @param obj Object of ServiceKey
     */
    public void saveServiceKey(ServiceKey obj) {
        super.insertRecord(obj);
    }

    public void deleteServiceKey(ServiceKey obj) {
        super.deleteRecord(obj);
    }
    /**
     * Delete a service key, its certificates and KAKs from key manager.
     *
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void deleteKeyManager(ASC_Form form, HttpServletRequest request,
            String a_user, Date a_date) throws Exception {
        // Certificate usability is checked for every certificate before the transaction begins, so
        // a certificate still in use aborts the call before anything is deleted.
        ASC_ManageKeyManagerForm obj_manageKeyManagerForm = (ASC_ManageKeyManagerForm) form;

        //get service key
        ServiceKey obj_servicekey = getServiceKey(obj_manageKeyManagerForm.getKeyId());

        //If crypto profile id is "Software" then set crypto profile id as "".
        if (obj_manageKeyManagerForm.getCryptoProfileId().equalsIgnoreCase("Software")) {
            // Mutates the caller's form: "Software" (any case) becomes an empty profile id.
            obj_manageKeyManagerForm.setCryptoProfileId("");
        }

        ServiceCertificate[] obj_servicecerts = null;
        //get service certificates
        if (!obj_servicekey.getServiceCertificates().isEmpty()) {

            Object[] obj = obj_servicekey.getServiceCertificates().toArray();
            obj_servicecerts = new ServiceCertificate[obj.length];
            for (int i = 0; i < obj.length; i++) {
                obj_servicecerts[i] = (ServiceCertificate) obj[i];
                checkCertificateUsability(obj_servicecerts[i].getId());
            }
        }

        CvServiceCertificate[] obj_cvServicecerts = null;
        //get cv service certificates
        if (!obj_servicekey.getCvServiceCertificates().isEmpty()) {
            Object[] obj = obj_servicekey.getCvServiceCertificates().toArray();
            obj_cvServicecerts = new CvServiceCertificate[obj.length];
            for (int i = 0; i < obj.length; i++) {
                obj_cvServicecerts[i] = (CvServiceCertificate) obj[i];
            }
        }

        beginTrans();
        
        String str_cryptoProfileId = null;
        String str_keyAlias = null;
        String str_keyAlgo = null;
        String str_cryptoSource = null;
        //delete service keys kaks
        if (obj_servicekey.getServiceKeysKAKs() != null && !obj_servicekey.getServiceKeysKAKs().isEmpty()){
          // Dependent rows (KAKs, certificates, CV certificates) are deleted before the service
          // key that owns them.
          deleteRecords(obj_servicekey.getServiceKeysKAKs().toArray());
        }
        
        //delete service certificates
        if (!obj_servicekey.getServiceCertificates().isEmpty()) {
            deleteServiceCertificates(obj_servicecerts);
        }
        
        //delete cv service certificate
        if (!obj_servicekey.getCvServiceCertificates().isEmpty()) {
            deleteCvServiceCertificate(obj_cvServicecerts);
        }
        
        //delete service key
        deleteServiceKey(obj_servicekey);
        
        // Crypto details are read from the in-memory key object after its delete is issued. A
        // profile with an empty id is treated like a software key, so no device deletion happens.
        HardwareCryptoProfile obj_cryptoProfile = obj_servicekey.getHardwareCryptoProfile();
        if (obj_cryptoProfile != null && !obj_cryptoProfile.getId().equals("")){
            str_cryptoProfileId = obj_cryptoProfile.getId();
            str_keyAlias = obj_servicekey.getId();
            str_keyAlgo = obj_servicekey.getAlgorithm();
            str_cryptoSource = obj_cryptoProfile.getCryptoSource();
        }
        
        //If crypto profile provided then delete the key from the crypto source
        if (str_cryptoProfileId != null && !str_cryptoProfileId.isEmpty()) {
            if (str_cryptoSource != null && str_cryptoSource.equalsIgnoreCase("AZURE_KEY_VAULT")){
                ASC_KeyStoreManager.init(m_objLogManager);
                ASC_KeyDeletionVO obj_keyDeletionVO = ASC_KeyStoreManager.deleteAzureKey(str_cryptoProfileId, str_keyAlias, obj_servicekey.getAlgorithm());
                if (obj_keyDeletionVO.getError() != null){
                    m_objLogger.logInfo(obj_keyDeletionVO.getError().getMessage());
                    throw new Exception("Failed to delete the key");
                }
            } else{
                Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
                // Boolean.valueOf is true only for "true" in any case; a missing or other value
                // leaves PKCS#11 keys on the device while the database rows are still removed.
                boolean b_isDeletePKCSKey = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_PKCS11_KEY_DELETION"));
                if (b_isDeletePKCSKey){
                    ASC_KeyStoreManager.init(m_objLogManager);
                    // RSA, or any algorithm name containing "ECDSA", is deleted as a key pair;
                    // every other algorithm is deleted as a secret key.
                    if (str_keyAlgo.equals("RSA") || (str_keyAlgo.contains("ECDSA"))){
                        //Delete Key
                        if (!ASC_KeyStoreManager.deleteKeyPair(str_cryptoProfileId, str_keyAlias, str_keyAlgo)){
                            throw new Exception("Failed to delete the key - The crypto device is not available");
                        }
                    } else{
                        m_objLogManager.logDebug("Deleting Secret Key");
                        if (!ASC_KeyStoreManager.deleteSecretKey(str_cryptoProfileId, str_keyAlias)){
                            throw new Exception("Failed to delete the key - The crypto device is not available");
                        }
                    }
                }
            }
        }
        
        commitTrans();
        // The evaluation count is decremented only after a successful commit.
        ASC_LicensingManager.decrementModuleEvaluationCount("KEY_MANAGER");
    }
    /**
     * Delete certificate from key manager
     *
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void deleteKMCertActionForm(ASC_Form form, HttpServletRequest request,
            String a_user, Date a_date) throws Exception {
        ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) form;
        ServiceCertificate obj_servicecert = null;
        try {

            // An IndexOutOfBoundsException from this lookup or the steps after it sends control to
            // the issued-certificate path below.
            obj_servicecert = getServiceCertificateByKeyId(objActionForm.getKeyId(), objActionForm.getServiceCertId());
            checkCertificateUsability(obj_servicecert.getId());

            beginTrans();
            deleteServiceCertificate(obj_servicecert);
            // Mark the key as not certified when no issued certificate remains for it.
            if (isCertificedServiceKey(objActionForm.getKeyId())) {
                ServiceKey obj_serviceKey;
                obj_serviceKey = this.getServiceKey(objActionForm.getKeyId());
                obj_serviceKey.setCertified("FALSE");
                updateRecord(obj_serviceKey);
            }
            commitTrans();
        } catch (IndexOutOfBoundsException e) {
            // No service certificate found; delete the issued certificate detail instead.
            try {
                IssuedCertificateDetail certificateDetail = this.loadIssuedCertificateDetail(objActionForm.getServiceCertId(), "KEY_MANAGER");
                super.beginTrans();
                super.deleteRecord(certificateDetail);
                super.commitTrans();
            } catch (Exception ex) {
                // Failures on this path are logged only, so the caller sees success.
                m_objLogManager.logException("Unable to delete Certificate", ex);
            }
        }
    }

    /**
     * Delete CV certificate from key manager
     *
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @throws Exception
     */
    public void deleteCVCertificate(ASC_Form form, HttpServletRequest request,
            String a_user, Date a_date) throws Exception {
        ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) form;
        CvServiceCertificate obj_cvServicecert = null;
        try {

            obj_cvServicecert = getCvServiceCertificateByKeyId(objActionForm.getKeyId(), objActionForm.getServiceCertId());
            checkCertificateUsability(obj_cvServicecert.getId());

            // The delete is committed in its own transaction before the certified status is
            // recomputed, so the status query runs against the already-committed delete.
            beginTrans();
            deleteCvServiceCertificate(obj_cvServicecert);
            commitTrans();

            // update the certified status of the service key
            beginTrans();
            ServiceKey obj_serviceKey;

            obj_serviceKey = this.getServiceKey(objActionForm.getKeyId());
            if (isCertificedCVServiceKey(objActionForm.getKeyId())) {
                obj_serviceKey.setCertified("FALSE");
            } else {
                obj_serviceKey.setCertified("TRUE");
            }

            updateRecord(obj_serviceKey);

            commitTrans();
        } catch (IndexOutOfBoundsException e) {
            m_objLogManager.logException("Unable to delete Certificate", e);
        }
    }
    /**
     * True when none of the key's CV certificates has a null certificate, including when the key
     * has no CV certificates at all.
     */
    public boolean isCertificedCVServiceKey(String keyId) {
        String str_query = "from CvServiceCertificate as sc where sc.serviceKey.id =:id and sc.certificate is NULL";
        Properties obj_propQuery = new Properties();
        obj_propQuery.setProperty("id", keyId);
        List lst_serviceCert = super.getRecordsForQuery(str_query, obj_propQuery);
        return lst_serviceCert.isEmpty();
    }

    /**
     * True when none of the key's service certificates has a certificate set, including when the
     * key has no service certificates.
     */
    public boolean isCertificedServiceKey(String keyId) {
        String str_query = "from ServiceCertificate as sc where sc.serviceKey.id =:id and sc.certificate is not NULL";
        Properties obj_propQuery = new Properties();
        obj_propQuery.setProperty("id", keyId);
        List lst_serviceCert = super.getRecordsForQuery(str_query, obj_propQuery);
        return lst_serviceCert.isEmpty();
    }


}
