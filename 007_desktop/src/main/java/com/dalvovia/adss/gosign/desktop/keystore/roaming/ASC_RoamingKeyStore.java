/*
 * Serves a roaming key to the signing code: a PKCS#12 key bag and a certificate, both delivered
 * Base64-encoded in the request. init() must run first, because it decodes the key bag and the
 * first certificate that every other method relies on. getPrivateKey() asks for a password through
 * dialogs, with up to three tries, and opens the key bag with it. Certificate, alias and filtering
 * lookups all work from the single decoded certificate.
 */
package com.dalvovia.adss.gosign.desktop.keystore.roaming;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Enumeration;

import javax.swing.JOptionPane;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ASC_RoamingKeyStore implements ASC_KeyStore {

    private final ASC_Request m_objRequest;
    private byte[] m_byteArrKeyBag;
    private X509Certificate[] m_arrX509CertificateChain;
    /**
     * Set to true after the first successful unlock. Later getPrivateKey() calls then skip the
     * password dialog.
     */
    boolean b_isKeyStoreLoaded = false;
    private final ASC_LogManager m_objLogManager;
    private CertificateFiltering m_objCertificateFiltering;
    private CertificateFilter m_certificateFilter;

    public ASC_RoamingKeyStore(ASC_Request a_objRequest, ASC_LogManager a_objLogManager) {
        this.m_objRequest = a_objRequest;
        this.m_objLogManager = a_objLogManager;
    }

    /**
     * Needs both a non-empty key bag and a non-empty certificate chain in the request, otherwise
     * it throws error 1045. BouncyCastle is re-registered at position 1 first.
     */
    @Override
    public void init() throws Exception {
        Security.removeProvider("BC");
        Provider obj_provider = new BouncyCastleProvider();
        Security.insertProviderAt(obj_provider, 1);

        if (!ASC_Util.isNullOrEmpty(m_objRequest.getBase64StringKeyBag())
                && !ASC_Util.isNullOrEmpty(m_objRequest.getBase64StringCertificateChain())) {
            m_objLogManager.logInfo("Roaming key available");
            // If Util.decode throws, the key bag is decoded again with the MIME decoder, which
            // accepts line-wrapped Base64.
            try {
                this.m_byteArrKeyBag = Util.decode(m_objRequest.getBase64StringKeyBag());
            } catch (Exception ex) {
                this.m_byteArrKeyBag = Base64.getMimeDecoder().decode(m_objRequest.getBase64StringKeyBag());
            }
            // Only the first certificate of the supplied chain is decoded and kept, so the chain
            // this class exposes always has exactly one element after init().
            this.m_arrX509CertificateChain = new X509Certificate[1];
            this.m_arrX509CertificateChain[0] = Util.getX509Certificate(
                    Base64.getMimeDecoder().decode(m_objRequest.getBase64StringCertificateChain()[0]));
        } else {
            m_objLogManager.logDebug("Roaming key is not available");
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1045);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1045));
        }
    }

    /**
     * The alias is ignored. Both certificate getters return the same array, which is null until
     * init() succeeds.
     */
    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) {
        return this.m_arrX509CertificateChain;
    }

    @Override
    public X509Certificate[] getCertificates() {
        return m_arrX509CertificateChain;
    }

    /**
     * Up to three tries: a failed load or key read counts down the retries and changes the prompt,
     * while a cancel throws error 1119. After three failures it throws the invalid-password
     * message. It can return null if the last alias is not a key entry.
     */
    @Override
    public PrivateKey getPrivateKey(String a_strAlias) throws Exception {
        int i_retries = 3;
        int i_result = 0;
        boolean b_decryptKey = false;

        PrivateKey obj_privateKey = null;
        KeyStore obj_keyStore = KeyStore.getInstance("PKCS12", "SunJSSE");
        String str_passFieldMessage = ASC_Message.getMessage("gosign.common.password.dialog.message2") + " " + i_retries + "]";
        String str_messageType = "message";
        for (int i = 0; i < 3; i++) {
            
            // Once unlocked, no dialog is shown and the stored PIN value is used again.
            if (!b_isKeyStoreLoaded) {
    		i_result = Util.showOptionWindow(ASC_Message.getMessage("gosign.common.password.dialog.ttl"), str_passFieldMessage, m_objRequest, str_messageType);
            }
            else {
                i_result = JOptionPane.OK_OPTION;
            }
            if (i_result == JOptionPane.OK_OPTION) {
                try {
                    // A wrong PIN makes load or getKey throw. The catch block below then counts it
                    // as a failed try.
                    obj_keyStore.load(new ByteArrayInputStream(
                            this.m_byteArrKeyBag), Util.getPinValue());
                    Enumeration enumer_aliases = obj_keyStore.aliases();
                    String str_alias = null;
                    // Keeps only the last alias the enumeration returns, so a bag is expected to
                    // hold one entry.
                    while (enumer_aliases.hasMoreElements()) {
                        str_alias = (String) enumer_aliases.nextElement();
                    }
                    if (obj_keyStore.isKeyEntry(str_alias)) {
                        obj_privateKey = (PrivateKey) obj_keyStore.getKey(
                                str_alias, Util.getPinValue());
                    }
                    b_isKeyStoreLoaded = true;
                    b_decryptKey = true;
                    break;
                } catch (Exception ex) {
                    // Same countdown as the key generator: 3 to 2 shows an error with " 2 ]", and
                    // 2 to 1 switches to the final-attempt warning.
                    i_retries--;
                    str_passFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1093) + " " + i_retries + " ]";
                    str_messageType = "error";
                    if (i_retries == 1) {
                        str_passFieldMessage = ASC_Message.getMessage("gosign.common.password.dialog.message3");
                        str_messageType = "warning";
                    }
                    m_objLogManager.logDebug(str_passFieldMessage);
                    m_objLogManager.logException("", ex);
                }
            } else {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
            }
        }
        // Reached after three failed tries without a cancel.
        if (!b_decryptKey) {
            ASC_ErrorCodeComposer.setError("gosign.common.password.invalid.dialog.message");
            throw new Exception(ASC_Message.getMessage("gosign.common.password.invalid.dialog.message"));
        }
        return obj_privateKey;
    }

    /**
     * Builds one alias from the certificate's subject DN and returns null if that alias is empty.
     * Calling this before init() throws a NullPointerException, because the certificate array is
     * still null.
     */
    @Override
    public String[] getAliases() {
        String[] str_aliases = null;
        String str_alias = Util.createSubjectAlias(this.m_arrX509CertificateChain[0].getSubjectDN()
                .toString());
        if (str_alias != null && !(str_alias.equalsIgnoreCase(""))) {
            str_aliases = new String[1];
            str_aliases[0] = str_alias;
        }
        return str_aliases;
    }

    @Override
    public void destroy() throws Exception {
	throw new UnsupportedOperationException("Not supported yet");
    }

    /**
     * Built once and then cached, so the filter must be set before the first call. Later filters
     * are ignored.
     */
    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        if (null == this.m_objCertificateFiltering) {
            m_objCertificateFiltering = new CertificateFiltering(getCertificates(), getAliases(), m_certificateFilter);
        }
        return this.m_objCertificateFiltering;
    }

    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        this.m_certificateFilter = a_objCertificateFilter;
    }

}
