package com.dalvovia.adss.gosign.desktop.keystore;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.keystore.eid.ASC_EidKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.mac.ASC_MacKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.mscapi.ASC_WindowsKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.nss.ASC_NssKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyCertStore;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.roaming.ASC_RoamingKeyStore;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * This class is responsible for initiating an appropriate Keystore implementation
 * based on the key store type of the request, and caches it between requests.
 * 
 */
public class ASC_KeyStoreFactory
{
    /**
     * These are static fields, so one key store instance serves every request until destroy()
     * clears it or a listed request type replaces it.
     */
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_KeyStoreFactory.class);
    private static ASC_KeyStore m_objKeyStore;
    private static ASC_Request m_objRequest;
   
    public static ASC_KeyStore getKeyStore(ASC_Request a_objRequest)
        throws Exception {
        // The request is stored so that the key store below is built from the latest
        // request.
        m_objRequest = a_objRequest;

        // These request types never reuse a cached instance. The old store is released first, and
        // a new one is built and initialised below.
        if ("STATUS".equalsIgnoreCase(m_objRequest.getRequestType())
                    || "SHOW_CERTIFICATES".equalsIgnoreCase(m_objRequest.getRequestType())
                    || "KEY_GEN".equalsIgnoreCase(m_objRequest.getRequestType())
                    || "RESET_USER_PIN".equalsIgnoreCase(m_objRequest.getRequestType())
                    || "RESET_SO_PIN".equalsIgnoreCase(m_objRequest.getRequestType())) {
            destroy();
        }

        if (null == m_objKeyStore) {
            m_objLogManager.logDebug("Intializing keystore");

            m_objLogManager.logInfo("Keystore type: " + m_objRequest.getKeyStoreType());

            if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_MSCAPI)) {
                m_objKeyStore = new ASC_WindowsKeyStore(m_objLogManager);
            } else if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_PKCS11)) {
                // This choice between the two PKCS#11 classes happens only when nothing is cached.
                // Any later request gets whichever instance is already held.
                if ("KEY_GEN".equalsIgnoreCase(m_objRequest.getRequestType())
                        || "RESET_SO_PIN".equalsIgnoreCase(m_objRequest.getRequestType())
                        || "RESET_USER_PIN".equalsIgnoreCase(m_objRequest.getRequestType())) {
                    m_objKeyStore = new ASC_Pkcs11KeyCertStore(m_objRequest, m_objLogManager);
                } else {
                    m_objKeyStore = new ASC_Pkcs11KeyStore(m_objRequest, m_objLogManager);
                }
            } else if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_ROAMING_KEY)) {
                m_objKeyStore = new ASC_RoamingKeyStore(m_objRequest, m_objLogManager);
            } else if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_NSS)) {
                m_objKeyStore = new ASC_NssKeyStore(m_objLogManager);
            } else if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_MAC)) {
                m_objKeyStore = new ASC_MacKeyStore(m_objLogManager);
            } else if (m_objRequest.getKeyStoreType().equalsIgnoreCase(ASC_KeyStore.KEYSTORE_EMIRATES_EID_CARD)) {
                m_objKeyStore = new ASC_EidKeyStore(m_objRequest, m_objLogManager);
            } else {
                // Any other type name ends up here, including BELGIAN_EID_CARD and FIDO_DEVICE.
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1041));
            }

            m_objLogManager.logDebug("Key store container: " + m_objKeyStore.getClass().getName());

            // The filter is set before init() so that init() can see it.
            m_objKeyStore.setCertificateFilter(m_objRequest.getCertificateFilter());

            try {
                m_objKeyStore.init();
            } catch (Exception e) {
                //If init fails then null the object so it can be re-init in next request.
                m_objKeyStore = null;
                // The original exception is rethrown unchanged after the cache is cleared.
                throw e;
            }

        } else {
            m_objLogManager.logDebug("Key store already initialized, container: " + m_objKeyStore.getClass().getName());
        }

        return m_objKeyStore;
    }

    /**
     * This method destroying the initialized key store instance.
     *
     */
    public static void destroy() {
        // Only PKCS#11 stores have destroy() called; other types are just dropped. If nothing is
        // cached, the null check skips the release, so calling this before any
        // getKeyStore does not fail.
        if (m_objKeyStore != null && (m_objKeyStore instanceof ASC_Pkcs11KeyStore
                || m_objKeyStore instanceof ASC_Pkcs11KeyCertStore)) {
            try {
                m_objKeyStore.destroy();
            } catch (Exception ex) {
                // A failure while releasing is logged and swallowed, so the reference below is
                // always cleared.
                m_objLogManager.logDebug(ex.getMessage());
            }
        }
        m_objKeyStore = null;
    }
}
