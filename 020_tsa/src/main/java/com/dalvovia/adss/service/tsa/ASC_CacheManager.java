package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Singleton cache of TSA global settings, service settings, policies and per-policy signing
 * material, filled once by init() and fixed until unloadInitializedObjects() drops the instance.
 */
public class ASC_CacheManager {

    private HashMap<String, X509Certificate[]> m_objTsaPolicyCertChainMap;
    private List<TsaPolicy> m_listTsaPlicies;
    private HashMap<String, X509Certificate> m_objTsaPolicyCertificateMap;
    private HashMap<String, String> m_objTsaPrivateKeyMap;
    private HashMap<String, String> m_objTsaHardwareCryptoProfileKeyAlias;
    private List<TsaServiceSetting> m_listTsaServiceSettings;

    /**
     * Static, so every instance shares these, and each init() replaces them.
     */
    private static Properties m_propGlobalSettings;
    private static Properties m_propServiceSettings;

    private ASC_ServiceDAO m_objServiceDAO = null;

    private static ASC_CacheManager m_objCacheManager = null;

    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    private ASC_CacheManager() {
        init();
    }

    /**
     * Synchronized so concurrent first callers build only one instance; after
     * unloadInitializedObjects() the next call reloads everything from the database.
     */
    public static synchronized ASC_CacheManager getInstance() {
        if (m_objCacheManager == null) {
            m_objCacheManager = new ASC_CacheManager();
        }
        return m_objCacheManager;
    }

    @Override
    public void finalize() throws Throwable {
    }

    /**
     * Any exception is logged and swallowed, so a failure part way leaves later fields null or
     * maps partly filled; the getters treat null as "not found".
     */
    private void init() {
        try {
            m_objServiceDAO = new ASC_ServiceDAO();
            
            // load the global settings
            m_propGlobalSettings = m_objServiceDAO.getGlobalSettings();
            // load the tsa policies
            List<TsaPolicy> list_tsaPolicies = m_objServiceDAO.loadAllTsaPolicies();
            if (list_tsaPolicies != null) {
                setTsaPolicies(list_tsaPolicies);
                m_objLogManager.logDebug("Total TSA policies : " + list_tsaPolicies.size());
            } else {
                m_objLogManager.logInfo("Failed to load TSA policies");
            }

            // load service settings
            List<TsaServiceSetting> list_TsaSettings = m_objServiceDAO.loadAllTsaSettings();

            if (list_TsaSettings != null ) {
                m_propServiceSettings = loadServiceSettings(list_TsaSettings);
                if (m_propServiceSettings == null) {
                    m_propServiceSettings = new Properties();
                }
                // values configured in the tsa properties file override the database settings
                Properties obj_configuredProperties = ASC_Util.getResourceBundle("tsa", null);
                String str_supportedAlgo = obj_configuredProperties.getProperty("SUPPORTED_HASH_ALGORITHM");
                String str_requireCert = obj_configuredProperties.getProperty("TSP_REQUIRE_CERTIFICATE");

                if (str_supportedAlgo != null && !str_supportedAlgo.isEmpty()) {
                    m_propServiceSettings.put("SUPPORTED_HASH_ALGORITHM", str_supportedAlgo);
                }

                if (str_requireCert != null && !str_requireCert.isEmpty()) {
                    m_propServiceSettings.put("TSP_REQUIRE_CERTIFICATE", str_requireCert);
                }
            } else {
                m_objLogManager.logInfo("Failed to load TSA service settings");
            }

            // The maps are created only when at least one policy loaded, otherwise they stay null.
            if (m_listTsaPlicies != null && !m_listTsaPlicies.isEmpty()) {
                m_objTsaPolicyCertificateMap = new HashMap<String, X509Certificate>();
                m_objTsaPolicyCertChainMap = new HashMap<String, X509Certificate[]>();
                m_objTsaPrivateKeyMap = new HashMap<String, String>();
                m_objTsaHardwareCryptoProfileKeyAlias = new HashMap<String, String>();
                X509Certificate obj_certificate = null;
                for (TsaPolicy obj_eachPolicy : m_listTsaPlicies) {
                    ServiceCertificate obj_serviceCertificate = obj_eachPolicy.getServiceCertificate();
                    //initializes only if service is using signing certificate
                    if (obj_serviceCertificate != null) {
                        String str_policyId = obj_eachPolicy.getPolicyId();
                        obj_certificate = ASC_KeyStoreManager.getCertificate(obj_serviceCertificate.getId(), 0);
                        m_objTsaPolicyCertificateMap.put(str_policyId, obj_certificate);
                        m_objTsaPolicyCertChainMap.put(str_policyId, ASC_KeyStoreManager.getCertificateChain(obj_serviceCertificate.getId(), 0));
                        // Stores the certificate id rather than the key; loadTsaPrivateKey reads
                        // the key store on every call.
                        m_objTsaPrivateKeyMap.put(str_policyId, obj_serviceCertificate.getId());
                        // check for hardware crypto
                        if (obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile() != null) {
                            String str_hardwareCryptoProfilekeyAlias = obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile().getId();
                            m_objLogManager.logDebug("Certificate '" + obj_serviceCertificate.getId() + "' belongs to crypto profile : " + str_hardwareCryptoProfilekeyAlias);
                            m_objTsaHardwareCryptoProfileKeyAlias.put(str_policyId, str_hardwareCryptoProfilekeyAlias);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to cache TSA configurations", ex);
        }
    }

    /**
     * this method will return the data items common setting.
     *
     * @param a_strSettingID
     * @return value, which is a data item setting.
     */
    public static String getGlobalSetting(String a_strSettingID) {
        // Null until the first instance runs init(), so this returns null before getInstance() is
        // called.
        if (m_propGlobalSettings != null) {
            return m_propGlobalSettings.getProperty(a_strSettingID);
        } else {
            return null;
        }
    }

    /**
     * this method will return the TSA policy specified by Id.
     *
     * @param a_strPolicyId
     * @return policy, or null if not found
     */
    public TsaPolicy loadPolicy(String a_strPolicyId) {
        // a_strPolicyId must not be null. Matching is trimmed and case-insensitive, and the first
        // match in list order wins, so " P1" and "p1" find the same policy.
        if (m_listTsaPlicies == null || m_listTsaPlicies.isEmpty()) {

        } else {
            m_objLogManager.logDebug("TSA policies already loaded");
            for (TsaPolicy obj_tsaPolicy : m_listTsaPlicies) {
                // do case insensitive comparison for policy id
                if (obj_tsaPolicy.getPolicyId().trim().equalsIgnoreCase(a_strPolicyId.trim())) {
                    return obj_tsaPolicy;
                }
            }
        }
        return null;

    }

    /**
     * this method will transform the list of TSA settings into the respective
     * java property object
     *
     * @param a_listTsaServiceSettings
     * @return prop
     */
    public Properties loadServiceSettings(List<TsaServiceSetting> a_listTsaServiceSettings) {
        if (a_listTsaServiceSettings != null && !a_listTsaServiceSettings.isEmpty()) {
            Properties prop_tsaServiceSettings = new Properties();
            for (TsaServiceSetting obj_serviceSetting : a_listTsaServiceSettings) {
                // Appending "" turns a null id or value into the text "null", because
                // Properties.setProperty rejects null keys and values.
                String str_parameterID = obj_serviceSetting.getParameterId() + "";
                String str_parameterValue = obj_serviceSetting.getParameterValue() + "";
                prop_tsaServiceSettings.setProperty(str_parameterID, str_parameterValue);
            }
            return prop_tsaServiceSettings;
        }
        return null;
    }

    /**
     * returns the value of individual TSA setting specified by Id
     *
     * @param a_strParameterId
     * @return value of parameter
     */
    public String getServiceSettings(String a_strParameterId) {
        if (m_propServiceSettings != null) {
            return m_propServiceSettings.getProperty(a_strParameterId);
        } else {
            return null;
        }
    }

    /**
     * will return the cached TSA certificate specified by policy id
     *
     * @param a_strPolicyId
     * @return certificate
     */
    public X509Certificate loadTsaCertificate(String a_strPolicyId) {
        // Exact, case-sensitive key lookup, unlike loadPolicy, so the id must match the stored
        // policy id exactly.
        if (m_objTsaPolicyCertificateMap != null && m_objTsaPolicyCertificateMap.containsKey(a_strPolicyId) == true) {
            return m_objTsaPolicyCertificateMap.get(a_strPolicyId);
        } else {
            return null;
        }
    }

    /**
     * will return the cached TSA certificate chain, specified by policy id
     *
     * @param a_strPolicyId
     * @return chain
     */
    public X509Certificate[] loadTsaCertificateChain(String a_strPolicyId) {
        if (m_objTsaPolicyCertChainMap != null && m_objTsaPolicyCertChainMap.containsKey(a_strPolicyId) == true) {
            return m_objTsaPolicyCertChainMap.get(a_strPolicyId);
        } else {
            return null;
        }
    }
    
     /**
     * will load the TSA certificate chain from the key store, specified by cert id
     *
     * @param a_strCertId
     * @return chain
     */
    public X509Certificate[] loadTsaCertificateChainForCert(String a_strCertId) {
        // Failures are logged and give null; nothing is thrown to the caller.
        X509Certificate[] objArr_X509Certificate = null;
        try {
            objArr_X509Certificate = ASC_KeyStoreManager.getCertificateChain(a_strCertId, 0);
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to load TSA certificate chain", ex);
        }
        return objArr_X509Certificate;
    }
    

    /**
     * will return the TSA private key for the certificate cached against the policy id.
     *
     * @param a_strPolicyId
     * @return key
     */
    public PrivateKey loadTsaPrivateKey(String a_strPolicyId) {
        try {
            if (m_objTsaPrivateKeyMap == null) {
                return null;
            }
            // An unknown policy id passes a null certificate id on to the key store; any exception
            // is logged and null returned.
            String str_certId = m_objTsaPrivateKeyMap.get(a_strPolicyId);
            return ASC_KeyStoreManager.getPrivateKey(str_certId, 0, null);
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to load TSA private key", ex);
        }
        return null;
    }

    /**
     * will return the TSA private key specified by cert id.
     *
     * @param a_strCertId
     * @return key
     */
    public PrivateKey loadTsaPrivateKeyForCert(String a_strCertId) {
        try {            
            return ASC_KeyStoreManager.getPrivateKey(a_strCertId, 0, null);
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to load TSA private key", ex);
        }
        return null;
    }

    /**
     * returns the hardware crypto profile id cached for the policy
     *
     * @param a_strPolicyId
     * @return profile id, or null if none
     */
    public String getHardwareCryptoProfileKeyAlias(String a_strPolicyId) {
        String str_keyId = null;
        if (m_objTsaHardwareCryptoProfileKeyAlias != null && m_objTsaHardwareCryptoProfileKeyAlias.size() > 0) {
            str_keyId = m_objTsaHardwareCryptoProfileKeyAlias.get(a_strPolicyId);
        }
        return str_keyId;

    }

    /**
     * loads TSA default policy
     *
     * @return policy
     */
    public TsaPolicy loadTsaDefaultPolicy() {
        if (m_listTsaPlicies == null || m_listTsaPlicies.isEmpty()) {

        } else {
            for (TsaPolicy obj_tsaPolicy : m_listTsaPlicies) {
                // The policy must be flagged TRUE and be ACTIVE; the first such policy in list
                // order is returned. Both fields must be non-null.
                if (obj_tsaPolicy.getIsDefault().equalsIgnoreCase("TRUE") && obj_tsaPolicy.getStatus().equalsIgnoreCase("ACTIVE")) {
                    return obj_tsaPolicy;
                }
            }
        }
        return null;

    }
    /**
     * assigns TSA policies to the object level variable
     *
     * @param a_listTsaPolicies
     */
    private void setTsaPolicies(List<TsaPolicy> a_listTsaPolicies) {
        m_listTsaPlicies = a_listTsaPolicies;
    }

    /**
     * assigns TSA service settings to the object level variable
     *
     * @param a_listSettings
     */
    private void setTsaSettings(List<TsaServiceSetting> a_listSettings) {
        m_listTsaServiceSettings = a_listSettings;
    }

    /**
     * will call database session closing method and reset the singleton instance
     */
    public void unloadInitializedObjects() {
        if (m_objServiceDAO != null) {
            m_objServiceDAO.closeSession();
        }

        m_objCacheManager = null;
    }

    /**
     * Check if Tsa policies configured or not
     *
     * @return true if at least one policy exists
     */
    public boolean isTsaPolociesExist() {
        // Reads the database on every call rather than the cache, so it sees policies added after
        // init().
        List<TsaPolicy> list_tsaPolicies = null;

        list_tsaPolicies = m_objServiceDAO.loadAllTsaPolicies();

        if (null != list_tsaPolicies && list_tsaPolicies.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
