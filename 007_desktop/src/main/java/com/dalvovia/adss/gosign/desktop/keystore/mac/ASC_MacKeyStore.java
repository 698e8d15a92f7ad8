/*
 * Wraps the macOS keychain, opened through the Apple provider's KeychainStore type, behind
 * ASC_KeyStore. init must run first: it re-registers BouncyCastle at top priority, then loads the
 * keychain, and any failure is logged and rethrown as a generic message. getCertificates scans the
 * aliases and fills two parallel lists of certificates and aliases. getAliases and
 * getCertificateFiltering read those lists, so they depend on a scan having run, while chain and
 * private-key lookups go straight to the keychain by alias.
 */
package com.dalvovia.adss.gosign.desktop.keystore.mac;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <p>
 * Provides implementation for MAC Keychain.
 * </p>
 */
public class ASC_MacKeyStore implements ASC_KeyStore {

    private ASC_LogManager m_objLogManager;
    private KeyStore m_objKeyStore;
    /**
     * Aliases in the same order as m_objArrayList, so index i of one names the certificate at
     * index i of the other; stays null until getCertificates runs.
     */
    private ArrayList<String> m_arrayListAliases;
    private Enumeration m_objEnumeration = null;
    /**
     * Certificates collected by the latest getCertificates scan; package-visible.
     */
    ArrayList<X509Certificate> m_objArrayList = null;
    // Declare an object for Certificate Filtering
    private CertificateFiltering m_objCertificateFiltering;
    /**
     * Only read when the CertificateFiltering instance is first built, so setting a filter after
     * that has no effect on the cached instance.
     */
    private CertificateFilter m_certificateFilter;

    public ASC_MacKeyStore(ASC_LogManager a_objLogManager) {
        this.m_objLogManager = a_objLogManager;
    }

    @Override
    public void init() throws Exception {

        try {
            // Removes any registered BC crypto provider
            Security.removeProvider("BC");

            // Adds the BC crypto provider and registers it at the highest priority position.
            Provider obj_provider = new BouncyCastleProvider();
            // Removing "BC" first matters because insertProviderAt does nothing and returns -1
            // when a provider of that name is already installed.
            Security.insertProviderAt(obj_provider, 1);

            // Get instance of KeyStoreSpi registered for KeychainStore keystore type in Apple crypto provider.
            this.m_objKeyStore = KeyStore.getInstance("KeychainStore", "Apple");

            // No stream or password is passed, so nothing is read from a file or stream.
            this.m_objKeyStore.load(null, null);

        } catch (Exception ex) {

            this.m_objLogManager.logException(ex.getMessage(), ex);
            // The real cause is only logged; callers get the GOSIGN_ERROR_1099 text with its first
            // "<%0%>" placeholder replaced by "MAC Keychain".
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1099).replaceFirst("<%0%>", "MAC Keychain"));
        }
    }

    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) throws Exception {

        // Get the certificate chain for this alias.
        Certificate[] arr_certificateChain = this.m_objKeyStore.getCertificateChain(a_strAlias);

        X509Certificate[] arr_X509Certificates = new X509Certificate[arr_certificateChain.length];

        for (int i = 0; i < arr_certificateChain.length; i++) {
            // Each certificate is rebuilt from its encoded bytes by ASC_CertUtil, keeping the
            // keychain's chain order.
            arr_X509Certificates[i] = ASC_CertUtil.getX509Certificate(arr_certificateChain[i].getEncoded());
        }

        return arr_X509Certificates;
    }

    @Override
    public X509Certificate[] getCertificates() throws Exception {

        boolean b_status = false;

        try {
            // An exception thrown inside run reaches the catch below wrapped in
            // PrivilegedActionException and is rethrown in that wrapper.
            b_status = (boolean) AccessController.doPrivileged(new PrivilegedExceptionAction() {
                @Override
                public Object run() throws Exception {

                    try {

                        // create an enumeration of Keychain particular certificates.
                        m_objEnumeration = m_objKeyStore.aliases();

                        // Both lists are recreated on every call, so repeated scans replace the
                        // earlier results instead of adding duplicates.
                        m_objArrayList = new ArrayList<X509Certificate>();

                        m_arrayListAliases = new ArrayList<String>();

                        while (m_objEnumeration.hasMoreElements()) {

                            String str_certAlias = (String) m_objEnumeration.nextElement();

                            // Only key entries are listed, and only when they have a certificate,
                            // which keeps the two lists aligned; for example, aliases A (key), B
                            // (certificate only) and C (key) give the lists [A, C].
                            if (m_objKeyStore.isKeyEntry(str_certAlias)) {

                                X509Certificate cert = (X509Certificate) m_objKeyStore.getCertificate(str_certAlias);
                                if (cert != null) {
                                    m_objArrayList.add(cert);
                                    m_arrayListAliases.add(str_certAlias);
                                }
                            }
                        }
                    } catch (Exception ex) {

                        throw ex;
                    }

                    return true;
                }
            });
        } catch (PrivilegedActionException e) {
            throw e;
        }

        // The array is sized to the list, so a keychain with no key entries yields a zero-length
        // array.
        return m_objArrayList.toArray(new X509Certificate[m_objArrayList.size()]);
    }

    /**
     * The key is requested with a null password; an entry that is not a private key fails the
     * cast.
     */
    @Override
    public PrivateKey getPrivateKey(String a_strAlias) throws Exception {

        // Get the private key from the keychain.
        return (PrivateKey) m_objKeyStore.getKey(a_strAlias, null);
    }

    @Override
    public String[] getAliases() throws Exception {

        String[] str_aliases = new String[this.m_arrayListAliases.size()];
        // Order matches the array from the last getCertificates call.
        return this.m_arrayListAliases.toArray(str_aliases);
    }

    /**
     * <p>
     * Provides an instance of CertificateFiltering i.e. object of
     * {@link com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering CertificateFiltering}.
     * The instance is created on first call and reused afterwards.
     * </p>
     *
     * @return an instance of {@link CertificateFiltering}.
     */
    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        if (null == this.m_objCertificateFiltering) {
            // Arguments evaluate left to right, so getCertificates fills the alias list before
            // getAliases reads it.
            this.m_objCertificateFiltering = new CertificateFiltering(this.getCertificates(), this.getAliases(), this.m_certificateFilter);
        }
        return this.m_objCertificateFiltering;
    }

    /**
     * <p>
     * Use to set a custom certificate filter.
     * </p>
     *
     * @param a_objCertificateFilter implementation of
     * {@link com.dalvovia.adss.gosign.desktop.vo.CertificateFilter
     * CertificateFilter}
     */
    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        this.m_certificateFilter = a_objCertificateFilter;
    }

    @Override
    public void destroy() throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }
}
