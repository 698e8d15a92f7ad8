/*
 * Exposes an ID card, read through the ZFAPI card reader library, as a key store. init opens a
 * reader context, selects the ID card reader and reads the holder signature image to confirm the
 * card responds. Certificate lookups then pull the one DER-encoded signing certificate from the
 * card and cache it in m_certChain, and only getCertificates also records its serial number as the
 * alias. sign reads the PIN try counter, then prompts for the PIN in a loop and asks the card to
 * sign the hash, setting b_isKeyStoreLoaded after a success so later calls skip the PIN dialog.
 */
package com.dalvovia.adss.gosign.desktop.keystore.eid;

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

import emiratesid.jio.ZFcomponent.ZFAPI;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * This class implements the ASC_KeyStore interface, to load and
 * log into Emirates eID card.
 *
 * 
 */
public class ASC_EidKeyStore
    implements ASC_KeyStore {

    /**
     * Supplies the request passed to the PIN dialog and the certificate filter used by
     * getCertificateFiltering.
     */
    private ASC_Request m_objRequest;
    private ASC_LogManager m_objLogManager;
    /**
     * Holds only the certificate serial number as a string, and stays null until getCertificates
     * loads the certificate.
     */
    private ArrayList<String> m_arrayListAliases;
    private ZFAPI m_objZAPI;
    /**
     * One-element cache shared by getCertificateChain and getCertificates; whichever runs first
     * reads the card.
     */
    private X509Certificate[] m_certChain;
    /**
     * Last holder signature image read from the card, or null when the card has none.
     */
    private byte[] byteArrImg;
    /**
     * Set after a successful signature; while true, sign skips the PIN dialog and goes straight to
     * Util.getPinValue().
     */
    boolean b_isKeyStoreLoaded = false;
    /**
     * Built lazily on the first getCertificateFiltering call and reused afterwards.
     */
    private CertificateFiltering m_objCertificateFiltering = null;
    private CertificateFilter m_certificateFilter;

    public ASC_EidKeyStore(ASC_Request a_objRequest, ASC_LogManager a_objLogManager) {
        m_objRequest = a_objRequest;
        m_objLogManager = a_objLogManager;
    }

    @Override
    public void init()
            throws Exception {
        // Each ZFAPI step below reports success as 0; any other value raises GOSIGN_UAE_EID_ERROR
        // with the library's last error code.
        m_objZAPI = new ZFAPI();
        long contextValue = m_objZAPI.establishContext();
        if (contextValue == 0) {
            // Once a context exists, any failure inside this block closes it before rethrowing, so
            // a later init starts from a closed context.
            try {
            long discoverReader = m_objZAPI.discoverReaders();
            if (discoverReader == 0) {
                long readerID = m_objZAPI.selectIDCardReader();
                if (readerID == 0) {
                    m_objLogManager.logDebug("Validating EIDA card");
                    // A null image here makes init reject the card with GOSIGN_ERROR_1087.
                    byte[] a_byteArrHandSignature = getEIDCardImage();
                    if (a_byteArrHandSignature == null) {
                        m_objLogManager.logInfo(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1087));
                        ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1087);
                        throw new java.lang.UnsupportedOperationException(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1087));
                    }
                } else {
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
                }
            } else {
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
            }
            } catch (Exception e) {
                m_objZAPI.closeContext();
                throw e;
            }
        } else {
            // The context was never established, so there is nothing to close.
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
        }

    }

    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias)
            throws Exception {
        // The alias is ignored because the card yields a single signing certificate, read once and
        // then served from the cache.
        if (null == m_certChain) {
            m_certChain = new X509Certificate[1];

            byte[] byteArrCert = m_objZAPI.GetSignCertificateDerEncoded();
            if (byteArrCert != null) {
                m_certChain[0] = Util.getX509Certificate(byteArrCert);
            } else {
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
            }
        }
        return m_certChain;
    }

    @Override
    public X509Certificate[] getCertificates()
            throws Exception {
        if (null == m_certChain) {
            m_certChain = new X509Certificate[1];
            byte[] byteArrCert = m_objZAPI.GetSignCertificateDerEncoded();
            if (byteArrCert != null) {
                // The alias list is created here alone, so if getCertificateChain filled the cache
                // first this branch is skipped and the list stays null.
                m_arrayListAliases = new ArrayList<>();
                m_certChain[0] = Util.getX509Certificate(byteArrCert);
                m_arrayListAliases.add("" + m_certChain[0].getSerialNumber());
            } else {
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
            }
        }
        return m_certChain;
    }

    @Override
    public PrivateKey getPrivateKey(String a_strAlias)
            throws Exception {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        return keyGen.generateKeyPair().getPrivate();
    }

    @Override
    public void destroy()
            throws Exception {
        throw new java.lang.UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getAliases()
            throws Exception {
        // Expects getCertificates to have filled m_arrayListAliases.
        String[] str_aliases = new String[m_arrayListAliases.size()];
        return m_arrayListAliases.toArray(str_aliases);
    }

    /**
     * Connects to the card and returns the image even when null, leaving init to decide whether a
     * null image is an error.
     */
    private byte[] getEIDCardImage()
        throws Exception {
        m_objLogManager.logDebug("EIDA image");
        long readerConnect = m_objZAPI.connect();
        if (readerConnect == 0) {
            byteArrImg = m_objZAPI.Get_HolderSignatureImage();
            if (byteArrImg == null) {
                m_objLogManager.logDebug("Signature image does not exist in V1 cards");
            }
        } else {
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
        }
        return byteArrImg;
    }

    public byte[] getHandSignatureImage()
        throws Exception {
        m_objLogManager.logDebug("EIDA image");
        // Closes the current context and runs init again, so the image is read over a freshly
        // selected reader.
        logout();
        init();
        long    readerConnect = m_objZAPI.connect();
        if (readerConnect == 0) {
            byteArrImg = m_objZAPI.Get_HolderSignatureImage();
            if (byteArrImg == null) {
                m_objLogManager.logDebug("Signature image does not exist in V1 cards");
            }
        } else {
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
        }
        return byteArrImg;
    }

    public byte[] sign(String a_strHashAlgo, byte[] a_byteArrHash)
            throws Exception {
        byte[] byteArrSignature = null;
        // The connection result is taken once here and checked on every PIN attempt in the loop.
        long readerConnect = m_objZAPI.connect();
        String str_messageType = "message";
        String str_pinFieldMessage = ASC_Message.getMessage("gosign.common.password.dialog.message2");
        int i_retryCounter = 0;
        // The number of attempts comes from the card's PIN try counter; if it reports 0,
        // i_retryCounter stays 0, the loop never runs and null is returned.
        if (getHandSignatureImage() != null) {
            int i_counter = m_objZAPI.GetPINTryCounter();
            if (i_counter != 0) {
                i_retryCounter = i_counter;
            }
        }
        // Algorithm code 1 is the default and 2 is chosen for SHA256 in any case, so "sha256"
        // gives 2 and "SHA1" gives 1.
        int i_hashAlgo = 1;
        if (a_strHashAlgo.equalsIgnoreCase("SHA256")) {
            i_hashAlgo = 2;
        }
        // With one try left a warning text replaces the count; otherwise the count is appended, so
        // 3 tries gives message2 followed by "3]".
        if (i_retryCounter == 1) {
            str_pinFieldMessage = ASC_Message.getMessage("gosign.common.password.dialog.message3");
            str_messageType = "warning";
        } else {
            str_pinFieldMessage += i_retryCounter + "]";
        }
        // Prompt for the PIN until signing succeeds or the remaining tries run out
        for (int i = i_retryCounter; i > 0; i--) {
            int i_optionValue = 0;
            if (!b_isKeyStoreLoaded) {
                // A dialog result of 0 continues with the PIN; any other value is treated as a
                // cancel and raises GOSIGN_ERROR_1070.
                i_optionValue = Util.showOptionWindow(ASC_Message.getMessage("gosign.common.pkcs11.pin.dialog.ttl"), str_pinFieldMessage, m_objRequest, str_messageType);
            }
            if (i_optionValue == 0) {
                String str_pin = String.copyValueOf(Util.getPinValue());
                // An empty PIN is sent as the literal "NULL" so the card call still gets a
                // non-empty string.
                if (str_pin == null || str_pin.equals("")) {
                    str_pin = "NULL";
                }
                if (readerConnect == 0) {
                    String str_signature = m_objZAPI.SignData(str_pin, a_byteArrHash, i_hashAlgo);
                    // A non-empty result means the card signed; it is decoded into the returned
                    // bytes and the loop ends.
                    if (!"".equals(str_signature)) {
                        byteArrSignature = ASC_Util.decode(str_signature);
                        b_isKeyStoreLoaded = true;
                        break;
                    }
                    // When the last error code marks the PIN as blocked, signing stops with an
                    // error instead of prompting again.
                    if (isPinBlocked(m_objZAPI.GetLastErrorCode())) {
                        ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                        throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
                    }
                    // Worked case with 3 tries: a wrong PIN leaves 2 and shows GOSIGN_ERROR_1092
                    // with "2 ]" as an error; a second wrong PIN leaves 1 and switches to the
                    // warning text.
                    i_retryCounter--;
                    str_pinFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1092) + " " + i_retryCounter + " ]";
                    str_messageType = "error";
                    if (i_retryCounter == 1) {
                        str_pinFieldMessage = ASC_Message.getMessage("gosign.common.password.dialog.message3");
                        str_messageType = "warning";
                    }
                } else {
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR + m_objZAPI.GetLastErrorCode()));
                }
            } else {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1070));
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1070);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1070));
            }
        }
        // Stays null if every attempt failed without the PIN being reported as blocked.
        return byteArrSignature;
    }

    private boolean isPinBlocked(long l_errorCode) {
        if (l_errorCode == -81) {
            return true;
        }
        return false;
    }

    private boolean isPinBlocked(int i_errorCode) {
        if (i_errorCode == 0) {
            return true;
        }
        return false;
    }

    public void logout() {
        // Does nothing before init has created the ZFAPI instance.
        if (m_objZAPI != null) {
            m_objZAPI.closeContext();
        }
    }

    @Override
    public CertificateFiltering getCertificateFiltering()
            throws Exception {
        // Arguments are evaluated left to right, so getCertificates runs before getAliases and
        // fills the alias list when the certificate is not yet cached.
        if (null == this.m_objCertificateFiltering) {
            this.m_objCertificateFiltering =
                    new CertificateFiltering(this.getCertificates(),
                            this.getAliases(), m_objRequest.getCertificateFilter());
        }

        return this.m_objCertificateFiltering;
    }

    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        this.m_certificateFilter = a_objCertificateFilter;
    }
}
