/*
 * Turns a signing request into a Base64 signature over the caller's data to be signed. process
 * checks the application id, decodes Base64D2S and asks ASC_KeyStoreFactory for the key store that
 * matches the request. It then signs through one of three routes: the Emirates EID store, a
 * PKCS#11 wrapper key handle, or a JCA PrivateKey. Failures are mapped onto error codes,
 * preferring any code an inner step recorded in ASC_ErrorCodeComposer. After every outcome, the
 * finally block destroys the factory's key stores when the bootstrap flag asks for it.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.eid.ASC_EidKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

public class ASC_SigningCall implements ASC_DesktopProcessor {
    private byte[] m_byteArrHash;
    private PrivateKey m_objPrivateKey;
    /**
     * Key handle from the PKCS#11 wrapper library, used in place of m_objPrivateKey when the store
     * is an ASC_Pkcs11KeyStore.
     */
    private iaik.pkcs.pkcs11.objects.PrivateKey m_objPKCS11PrivateKey;
    private ASC_Response m_objResponse;
    private final ASC_Request m_objRequest;
    protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    public ASC_SigningCall(ASC_Request a_objRequest) {
        this.m_objRequest = a_objRequest;
    }

    @Override
    public void process() {
        try {
            m_objResponse = new ASC_Response();
            // An unmatched application id throws a plain Exception, which lands in the general
            // catch. Unless some code was already recorded, it is reported as 1108 with the
            // catalog message for that code, not as "Access Denied".
            if (!ASC_Util.validateRequest(m_objRequest.getApplicationId())) {
                m_objLogManager.logInfo("Application Id is not matched");
                throw new Exception("Access Denied");
            }
            // to make sure digest is present
            // in the case false return resonseStatus
            if (ASC_Util.isNullOrEmpty(m_objRequest.getBase64D2S())) {
                m_objResponse.setErrorCode(
                        ASC_Message.getErrorCode(ASC_GoSignErrorCodes.DOCUMENT_HASH_NOT_AVAILABLE_1049));
                m_objResponse.setErrorMessage(
                        ASC_Message.getMessage(ASC_GoSignErrorCodes.DOCUMENT_HASH_NOT_AVAILABLE_1049));

            } else {

                m_objLogManager.logDebug("Decoding data to be signed(D2S)");

                // Malformed Base64 surfaces as IllegalArgumentException. Code 1122 is recorded
                // before the exception is rewrapped as IOException, so the general catch reports
                // 1122 instead of the default 1108.
                try {
                    m_byteArrHash = ASC_Util.decode(m_objRequest.getBase64D2S());
                } catch (IllegalArgumentException e) {
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1122);
                    throw new IOException("Invalid Base64D2S input: " + e.getMessage(), e);
                }

                ASC_KeyStore obj_keyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);
                byte[] byteArr_pkcs1Signature;
                // sign D2S

                if (m_objRequest.getKeyStoreType().equals("EMIRATES_EID_CARD")) {
                    ASC_EidKeyStore obj_eidKeyStore = (ASC_EidKeyStore) ASC_KeyStoreFactory.getKeyStore(m_objRequest);
                    byteArr_pkcs1Signature = obj_eidKeyStore.sign(m_objRequest.getHashingAlgorithm(), m_byteArrHash);

                } else {
                    /**
                     * compute hash algo will be used only if "computeHashBeforeSigning" is "TRUE"
                     */
                    String str_hashingAlgorithm = "none";
                    String str_hashingSigningTime = m_objRequest.getComputeHashBeforeSigning();

                    // For example, "true" or "TRUE" with a non-empty algorithm name passes that
                    // name to the signer. Any other value, including null, passes "none". "TRUE"
                    // with a missing algorithm ends in the general catch, as 1108 unless a code
                    // was recorded.
                    if ("TRUE".equalsIgnoreCase(str_hashingSigningTime)) {
                        str_hashingAlgorithm = m_objRequest.getHashingAlgorithm();

                        if (ASC_Util.isNullOrEmpty(str_hashingAlgorithm)) {
                            throw new Exception("Hashing algorithm is missing");
                        }

                    }
                    // log selected certificate
                    m_objLogManager.logInfo("Selected signing certificate: "
                            + obj_keyStore.getCertificateFiltering().getDisplayAliase(
                            m_objRequest.getCertificateAlias()));

                    // PKCS#11 stores sign through the store's device session and a wrapper key
                    // handle. A null handle is treated as the user cancelling and, with no
                    // recorded code, is reported as 1108.
                    if (obj_keyStore instanceof ASC_Pkcs11KeyStore) {

                        m_objPKCS11PrivateKey = ((ASC_Pkcs11KeyStore) obj_keyStore)
                                .getPrivateKeyPkcs11UsingWrapper(m_objRequest.getCertificateAlias());
                        if (m_objPKCS11PrivateKey == null) {
                            throw new Exception("User cancelled the operation");
                        }

                        byteArr_pkcs1Signature = ASC_Pkcs11KeyStore
                                .createPkcs1SignaturePkcs11(((ASC_Pkcs11KeyStore) obj_keyStore).getPkcs11DeviceSession(),
                                        m_byteArrHash, m_objPKCS11PrivateKey, str_hashingAlgorithm,
                                        m_objRequest.getSignatureType());
                    } else {
                        // Other stores return a JCA PrivateKey. A null key records 1119 before the
                        // throw, so the response carries 1119 and its catalog text.
                        m_objPrivateKey = obj_keyStore.getPrivateKey(m_objRequest.getCertificateAlias());

                        if (m_objPrivateKey == null) {
                            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                            throw new Exception("User cancelled the operation");
                        }
                        byteArr_pkcs1Signature = ASC_Util.createPkcs1Signature(m_byteArrHash, m_objPrivateKey,
                            str_hashingAlgorithm, m_objRequest.getSignatureType());
                        m_objLogManager.logDebug("Signature Length: " + byteArr_pkcs1Signature.length);
                    }

                }

                m_objLogManager.logDebug("Encoding pkcs1 signature");

                // Strips CRLF pairs from the encoded text so the signature value is a single
                // unbroken Base64 string.
                m_objResponse.setBase64SignatureValue(
                        ASC_Util.encode(byteArr_pkcs1Signature).replaceAll("\r\n", ""));
                m_objResponse.setResponseStatus("SUCCESS");
            }

        } catch (NoSuchAlgorithmException ex) {
            // An unsupported algorithm from either signer is always reported as 1121, ignoring any
            // code held in ASC_ErrorCodeComposer.
            String str_errorCode = ASC_GoSignErrorCodes.UNSUPPORTED_SIGNING_ALGORITHM_1121;
            m_objResponse.setErrorCode(str_errorCode);
            m_objResponse.setErrorMessage(ASC_Message.getMessage(str_errorCode));
            m_objResponse.setException(ex);
        } catch (Exception e) {
            // With 1119 recorded, the response gets 1119 and its catalog text. For 1106, 1097 or
            // the EID error code, the code is kept but the exception's own message is used instead
            // of the catalog text.
            String str_errorCode = ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode())
                    ? ASC_GoSignErrorCodes.FAILED_TO_PERFORM_SIGNING_1108 : ASC_ErrorCodeComposer.getErrorCode();
            m_objResponse.setErrorCode(str_errorCode);
            m_objResponse.setErrorMessage(
                    (!ASC_Util.isNullOrEmpty(str_errorCode)
                            && !ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR.equalsIgnoreCase(str_errorCode)
                            && !ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106.equalsIgnoreCase(str_errorCode)
                            && !ASC_GoSignErrorCodes.GOSIGN_ERROR_1097.equalsIgnoreCase(str_errorCode))
                            ? ASC_Message.getMessage(str_errorCode) : e.getMessage());
            m_objResponse.setException(e);
        } finally {
            // Runs on success, on failure and on the missing-digest path alike.
            if (ASC_Bootstrap.getLogoutP11AfterSigning()) {
                m_objLogManager.logDebug(
                        "Calling destroy as manifest value is " + ASC_Bootstrap.getLogoutP11AfterSigning());
                ASC_KeyStoreFactory.destroy();
            }
        }
    }

    @Override
    public ASC_Response getResponse() {
        return m_objResponse;
    }

}
