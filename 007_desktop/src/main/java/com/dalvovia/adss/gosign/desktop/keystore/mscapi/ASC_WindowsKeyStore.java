package com.dalvovia.adss.gosign.desktop.keystore.mscapi;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ServiceLoader;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <p>
 * Provides implementation for the Windows personal certificate store (Windows-MY) through the
 * SunMSCAPI provider.
 * </p>
 */
public class ASC_WindowsKeyStore implements ASC_KeyStore {

    private ASC_LogManager m_objLogManager;
    private KeyStore m_objKeyStore;
    private ArrayList<String> m_arrayListAliases;
    private CertificateFiltering m_objCertificateFiltering;
    private CertificateFilter m_certificateFilter;

    public ASC_WindowsKeyStore(ASC_LogManager a_objLogManager) {
        this.m_objLogManager = a_objLogManager;
    }

    @Override
    public void init() throws Exception {

        try {
            // Removes any registered BC crypto provider and adds it again at the highest priority.
            Security.removeProvider("BC");
            Security.insertProviderAt(new BouncyCastleProvider(), 1);

            // The start-up removes SunMSCAPI from the provider list, so it is added again here
            // from the JDK's installed providers.
            if (Security.getProvider("SunMSCAPI") == null) {
                for (Provider obj_provider : ServiceLoader.load(Provider.class)) {
                    if ("SunMSCAPI".equals(obj_provider.getName())) {
                        Security.addProvider(obj_provider);
                    }
                }
            }

            this.m_objKeyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");

            // The Windows store reads its entries itself, so no stream or password is passed.
            this.m_objKeyStore.load(null, null);

        } catch (Exception ex) {

            this.m_objLogManager.logException(ex.getMessage(), ex);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1099).replaceFirst("<%0%>", "MSCAPI"));
        }
    }

    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) throws Exception {

        Certificate[] arr_certificateChain = this.m_objKeyStore.getCertificateChain(a_strAlias);

        X509Certificate[] arr_X509Certificates = new X509Certificate[arr_certificateChain.length];

        for (int i = 0; i < arr_certificateChain.length; i++) {
            arr_X509Certificates[i] = ASC_CertUtil.getX509Certificate(arr_certificateChain[i].getEncoded());
        }

        return arr_X509Certificates;
    }

    @Override
    public X509Certificate[] getCertificates() throws Exception {

        ArrayList<X509Certificate> list_certificates = new ArrayList<X509Certificate>();
        m_arrayListAliases = new ArrayList<String>();

        Enumeration<String> enum_aliases = m_objKeyStore.aliases();
        while (enum_aliases.hasMoreElements()) {
            String str_certAlias = enum_aliases.nextElement();

            // Only key entries with a certificate are kept, so aliases and certificates stay
            // index-aligned.
            if (m_objKeyStore.isKeyEntry(str_certAlias)) {
                X509Certificate obj_certificate = (X509Certificate) m_objKeyStore.getCertificate(str_certAlias);
                if (obj_certificate != null) {
                    list_certificates.add(obj_certificate);
                    m_arrayListAliases.add(str_certAlias);
                }
            }
        }

        return list_certificates.toArray(new X509Certificate[list_certificates.size()]);
    }

    @Override
    public PrivateKey getPrivateKey(String a_strAlias) throws Exception {

        // Windows asks for any PIN or consent itself, so no password is passed.
        return (PrivateKey) m_objKeyStore.getKey(a_strAlias, null);
    }

    /**
     * Stores a private key with its certificate chain in the Windows store under the given alias.
     */
    public void setKeyEntry(String a_strAlias, PrivateKey a_objPrivateKey, X509Certificate[] a_arrCertificateChain) throws Exception {

        m_objKeyStore.setKeyEntry(a_strAlias, a_objPrivateKey, null, a_arrCertificateChain);
    }

    @Override
    public String[] getAliases() throws Exception {

        // Reflects the most recent getCertificates call.
        String[] str_aliases = new String[this.m_arrayListAliases.size()];
        return this.m_arrayListAliases.toArray(str_aliases);
    }

    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        if (null == this.m_objCertificateFiltering) {
            this.m_objCertificateFiltering = new CertificateFiltering(this.getCertificates(), this.getAliases(), this.m_certificateFilter);
        }
        return this.m_objCertificateFiltering;
    }

    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        this.m_certificateFilter = a_objCertificateFilter;
    }

    @Override
    public void destroy() throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }
}
