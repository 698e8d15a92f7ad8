/*
 * Connects to a hardware token through a PKCS#11 module loaded with the IAIK wrapper and logs in a
 * user or a security officer. It then works on that one open session to generate RSA or EC key
 * pairs on the token, read public keys back as JCA keys, sign data, import X.509 certificates next
 * to their keys, delete keys that have no certificate, and change user or SO PINs. init must run
 * first, because it picks the module, slot and session that the other instance methods read from
 * shared fields; destroy logs out, closes that session and finalizes the module.
 * getPkcs11TokenInfo loads each configured module itself and reports the tokens it finds without
 * opening a session. Most failures are reported twice: as an error code stored through
 * ASC_ErrorCodeComposer, and as a thrown exception or a null result.
 */
package com.dalvovia.adss.gosign.desktop.keystore.pkcs11;

import com.dalvovia.adss.gosign.desktop.ASC_HttpsSocket;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.exceptions.ASC_Exception;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_TokenInfoVO;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11ConfigurationVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.TokenInfo;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.KeyPair;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.ECPointUtil;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;

/**
 * Per-instance state: init fills in the module, slots, selected slot and session, and the key,
 * signing, certificate and PIN methods reuse them. A second init call overwrites those fields, so
 * one instance tracks one selected token at a time.
 */
public class ASC_Pkcs11KeyCertStore implements ASC_KeyStore {

    /**
     * Request read by init and the login methods for the configurations, the request type and the
     * authentication mode; the key generation methods take their own request argument instead.
     */
    private final ASC_Request m_objRequest;
    private final ASC_LogManager m_objLogManager;
    /**
     * Configurations from the request, tried in list order by init; getPkcs11TokenInfo reloads it
     * from the request.
     */
    private ArrayList<Pkcs11ConfigurationVO> m_lstPkcs11Configuration;
    /**
     * Slots of the last loaded module for which getSlotList(true) reported a token present; init
     * searches them by serial number.
     */
    private Slot[] m_objSlots;
    /**
     * Index in m_lstPkcs11Configuration of the configuration whose module init loaded with at
     * least one token-present slot.
     */
    private int m_ModulePresentIndex;
    /**
     * Session on the chosen token, opened by init and replaced by the PIN reset methods; every
     * key, signing and certificate method needs it, so a successful init must come first.
     */
    private Session m_objSession = null;
    /**
     * Module of the last configuration loaded; destroy finalizes whichever module this field
     * holds.
     */
    private iaik.pkcs.pkcs11.Module m_objPkcs11Module = null;
    /**
     * PIN read back from Util in the application authentication loop; an empty array makes the
     * loop ask again without counting the attempt.
     */
    private char[] m_chArrPin = null;
    private CertificateFiltering m_objCertificateFiltering;
    private CertificateFilter m_certificateFilter;

    /**
     * Set true only by a successful login in loginUser or useApplicationAuthentication; loginUser
     * throws error 1043 while it is still false.
     */
    private boolean b_isKeyStoreLoaded = false;
    /**
     * Token label shown in the title of the application PIN dialog.
     */
    private String m_strSelectedTokenLabel = null;
    /**
     * Slot of the token matched by serial number in init; the PIN reset methods open their new
     * session on it and fail with their own error code while it is null.
     */
    private Slot m_selectedTokenSlot = null;

    /**
     * Stores the request and log manager only; no module is loaded until init or
     * getPkcs11TokenInfo runs.
     */
    public ASC_Pkcs11KeyCertStore(ASC_Request a_objRequest, ASC_LogManager a_objLogManager) {
        m_objRequest = a_objRequest;
        m_objLogManager = a_objLogManager;
    }

    /**
     * Loads the first configured module that reports at least one token-present slot, lets the
     * user pick a token, matches that token by serial number, opens a read-write session and logs
     * in. Configurations are tried in order. A failure on an earlier one is logged and the next
     * one is tried, while a failure on the last one sets error 1106 and is rethrown. A missing or
     * empty list throws at once with error 1106.
     */
    @Override
    public void init() throws Exception {

        boolean bool_isModuleFound = false;
        Pkcs11ConfigurationVO obj_pkcs11Configuration = null;
        m_objLogManager.logDebug("Intializing PKCS#11 keystore");
        m_lstPkcs11Configuration = m_objRequest.getPkcs11Configurations();
        if (m_lstPkcs11Configuration != null && !m_lstPkcs11Configuration.isEmpty()) {
            for (int i = 0; i < m_lstPkcs11Configuration.size(); i++) {
                try {
                    obj_pkcs11Configuration = m_lstPkcs11Configuration.get(i);
                    // Entries lacking a device name or library path are skipped without an error,
                    // so bool_isModuleFound stays false for them and the loop moves on.
                    if (obj_pkcs11Configuration.getDeviceName() != null && obj_pkcs11Configuration.getPkcs11Library() != null) {
                        m_objLogManager.logInfo("Loading " + obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName());
                        // Keeps only the text after the last slash, so a configured path such as
                        // /opt/lib/libtoken.so becomes libtoken.so; a value with no slash gives
                        // lastIndexOf -1 and is kept whole.
                        String str_library = obj_pkcs11Configuration.getPkcs11Library().substring(obj_pkcs11Configuration.getPkcs11Library().lastIndexOf("/") + 1, obj_pkcs11Configuration.getPkcs11Library().length());
                        m_objPkcs11Module = iaik.pkcs.pkcs11.Module.getInstance(str_library);
                        m_objLogManager.logInfo(obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName() + " found");
                        // Every PKCS11Exception from initialize is caught, so a module already
                        // initialized elsewhere in the process can still be used. Only the
                        // already-initialized case is logged; other codes are passed over without
                        // a log entry.
                        try {
                            m_objPkcs11Module.initialize(null);
                        } catch (PKCS11Exception ex) {
                            // The module may already be initialized by another service
                            if (ex.getMessage() != null && ex.getMessage().equals("CKR_CRYPTOKI_ALREADY_INITIALIZED")) {
                                m_objLogManager.logDebug("PKCS#11 module is already initialized, fetching slots");
                            }
                        }
                        // Passing true asks only for slots with a token present, so a reader with
                        // no card inserted does not count as a slot.
                        m_objSlots = m_objPkcs11Module.getSlotList(true);
                        // With no tokens present, the module is finalized and dropped before the
                        // throw, so the catch below treats this configuration like any other
                        // failed load.
                        if (m_objSlots.length == 0) {
                            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106);
                            m_objPkcs11Module.finalize(null);
                            m_objPkcs11Module = null;
                            throw new Exception("No slots found for connected PKCS#11 device");
                        }
                        bool_isModuleFound = true;
                    }
                } catch (Exception ex) {
                    // Only the last configuration's failure ends init. For example, with three
                    // entries where the first two fail and the third loads, the first two
                    // exceptions are only logged.
                    if (i == m_lstPkcs11Configuration.size() - 1) {
                        ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106);
                        throw ex;
                    } else {
                        m_objLogManager.logException(ex.getMessage(), ex);
                    }
                }
                // The break keeps m_objPkcs11Module, m_objSlots and obj_pkcs11Configuration on the
                // configuration that succeeded, and loginUser later receives that configuration.
                if (bool_isModuleFound) {
                    m_ModulePresentIndex = i;
                    break;
                }
            }
            if (bool_isModuleFound) {
                String str_selectedSerialNumber = null;
                // The selection dialog in Util returns 0 when the user confirms a token; any other
                // value aborts with error 1119.
                int i_selectedOption = com.dalvovia.adss.gosign.desktop.keystore.util.Util.getSlotInfo(m_objSlots, m_objRequest, m_objLogManager);
                if (i_selectedOption != 0) {
                    m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
                }
                // Serial number of the token chosen in that dialog, read back from Util after
                // getSlotInfo.
                str_selectedSerialNumber = com.dalvovia.adss.gosign.desktop.keystore.util.Util.getSelectedSerialNumber();
                // Clears the error code that configurations failing earlier in the loop may have
                // set, now that a module has been found.
                ASC_ErrorCodeComposer.setError(null);
                // When no serial number was selected, the slot loop is skipped and no session is
                // opened here.
                if (str_selectedSerialNumber != null) {
                    for (Slot slot : m_objSlots) {
                        Token obj_token = slot.getToken();

                        // PKCS#11 token text fields are blank-padded to a fixed width, hence the
                        // trim; the comparison below also ignores case.
                        String str_tempSerialNumber = obj_token.getTokenInfo().getSerialNumber().trim();
                        m_objLogManager.logInfo("Connecting .... " + str_selectedSerialNumber + "  " + str_tempSerialNumber);
                        m_objLogManager.logDebug("Connecting .... " + str_selectedSerialNumber.length() + "  " + str_tempSerialNumber.length());
                        if (!str_selectedSerialNumber.equalsIgnoreCase(str_tempSerialNumber)) {
                            m_objLogManager.logDebug("Skiping .... " + str_selectedSerialNumber);
                            continue;
                        } else {
                            m_objLogManager.logInfo("Connected .... " + str_selectedSerialNumber);
                        }

                        // Label and slot are recorded before login, so the PIN dialog title and
                        // the later PIN reset methods can use them.
                        m_strSelectedTokenLabel = obj_token.getTokenInfo().getLabel();
                        m_selectedTokenSlot = slot;
                        // The first flag asks for a serial session and the second for read-write,
                        // which key generation, certificate import and key deletion need.
                        m_objSession = obj_token.openSession(true, true, null, null);
                        // A failed login throws and ends init. After a successful login, the
                        // remaining slots are still compared and are skipped unless their serial
                        // also matches.
                        loginUser(obj_pkcs11Configuration);
                    }
                }
            }
        } else {
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106);
            throw new Exception("Failed to load pkcs#11 device due to missing configurations");
        }
    }

    /**
     * Logs in only when the token info reports that login is required. The native branch hands a
     * PIN, possibly null, straight to the session login; the other branch goes through the
     * application's own PIN dialog loop.
     */
    private void loginUser(Pkcs11ConfigurationVO a_objPkcs11Configuration) throws Exception {
        //  Prerequisite: This device should have PIN to login
        if (m_objSession.getToken().getTokenInfo().isLoginRequired()) {

            // Only the exact uppercase string TRUE selects native authentication; any other value,
            // null or lowercase true included, takes the application dialog path.
            if (m_objRequest.getUseNativeAuthentication() != null && m_objRequest.getUseNativeAuthentication().equals("TRUE")) {

                m_objLogManager.logInfo("Using native dialog for authentication");

                // Initialize as null
                char[] arr_CharPinValue = null;
                //Pin reset functionality this is why we should check request type and based on requested type PIN will be parsed and assigned.
                if (m_objRequest.getRequestType().equalsIgnoreCase("RESET_USER_PIN") || m_objRequest.getRequestType().equalsIgnoreCase("RESET_SO_PIN")) {
                    // For the two PIN reset request types, the PIN is parsed from the request
                    // itself instead of from the configurations.
                    String str_pinSuppliedInRequest = ASC_Util.parsePINValueFromRequest(m_objRequest);
                    if (str_pinSuppliedInRequest != null && !str_pinSuppliedInRequest.isEmpty()) {
                        arr_CharPinValue = str_pinSuppliedInRequest.toCharArray();
                    }
                } else if (m_objRequest.getPkcs11Configurations() != null) {
                    // Takes the first non-empty PIN across all configurations, which need not
                    // belong to the module that was loaded.
                    for (int i = 0; i < m_objRequest.getPkcs11Configurations().size(); i++) {
                        String pin = m_objRequest.getPkcs11Configurations().get(i).getPin();
                        if (pin != null && !pin.isEmpty()) {
                            arr_CharPinValue = pin.toCharArray();
                            break;
                        }
                    }
                }
                // When no PIN was found, the array stays null; PKCS#11 defines a login without a
                // PIN for tokens that collect the PIN on their own protected authentication path.
                try {
                    // A RESET_SO_PIN request logs in as security officer; every other request
                    // type, RESET_USER_PIN included, logs in as a normal user.
                    m_objSession.login(m_objRequest.getRequestType().equalsIgnoreCase("RESET_SO_PIN") ? Session.UserType.SO : Session.UserType.USER, arr_CharPinValue);
                    m_objLogManager.logInfo("loggedin successfully");
                    b_isKeyStoreLoaded = true;
                } catch (Exception ex) {
                    // A failed login is only logged here, so the flag stays false and the check
                    // below raises error 1043; a TokenException from logout when nobody is logged
                    // in is expected and ignored.
                    try {
                        m_objSession.logout();
                    } catch (TokenException logoutEx) {
                        m_objLogManager.logDebug("No user logged in on the PKCS#11 session");
                    }
                    m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1111));
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
            } else {
                useApplicationAuthentication(a_objPkcs11Configuration);
            }
        }

        // Shared exit check for both branches: a cancelled dialog, exhausted retries or a failed
        // native login all leave the flag false and end in error 1043.
        if (!b_isKeyStoreLoaded) {
            m_objLogManager.logInfo("Failed to login PKCS#11 device");
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043);
            throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043));
        }
    }

    /**
     * Runs the application PIN prompt as a loop. Each round reads the token's PIN state, takes a
     * PIN from the request or a dialog, and tries to log in. A locked PIN throws error 1090 before
     * any attempt, and a cancelled dialog returns without logging in. i_retries starts at 1 and
     * rises before each login, and a failed login repeats the loop unless it has reached 4. Three
     * wrong PINs are therefore tried: after the third, i_retries is 4 and the method returns with
     * the flag still false.
     */
    private void useApplicationAuthentication(Pkcs11ConfigurationVO a_objPkcs11Configuration) throws Exception {
        int i_optionValue;
        String str_messageType = "message";
        // Attempt number shown in the dialog text; an empty PIN undoes its increment, so it does
        // not use up an attempt.
        int i_retries = 1;
        String str_pinFieldMessage = "";
        while (true) {
            // Checked at the top of each round, so a PIN that becomes locked after a wrong attempt
            // stops the loop with error 1090 before another login.
            if (m_objSession.getToken().getTokenInfo().isUserPinLocked()) {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090));
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090));
            }
            // Get final attempt of pin
            if (m_objSession.getToken().getTokenInfo().isUserPinFinalTry()) {
                // The token's final-try flag switches the dialog to a warning with the
                // last-attempt text in place of the attempt counter.
                str_messageType = "warning";
                str_pinFieldMessage = ASC_Message.getProperty("gosign.common.pkcs11.pin.last.attempt.dialog.ttl");
            } else {
                // Builds the prompt with the attempt number followed by a closing bracket; for
                // example, with i_retries at 2 the text ends in 2].
                str_pinFieldMessage = ASC_Message.getProperty("gosign.common.eid.pin.dialog.ttl") + " " + ASC_Message.getProperty("gosign.common.pkcs11.pin.attempt.dialog.ttl") + i_retries + "]";
            }

            // -1 stands for "not confirmed" until a configured PIN or the dialog sets it to 0.
            i_optionValue = -1;
            boolean isPinSupplied = false;

            String str_pinSuppliedInRequest = null;

            // A PIN from the request or configuration is stored in Util with setUserPin, so the
            // later getPinValue call reads it the same way as a typed one, and the dialog is
            // skipped.
            if (m_objRequest.getRequestType().equalsIgnoreCase("RESET_USER_PIN") || m_objRequest.getRequestType().equalsIgnoreCase("RESET_SO_PIN")) {
                str_pinSuppliedInRequest = ASC_Util.parsePINValueFromRequest(m_objRequest);
                if (str_pinSuppliedInRequest != null && !str_pinSuppliedInRequest.isEmpty()) {
                    Util.setUserPin(str_pinSuppliedInRequest);
                    i_optionValue = 0;
                    isPinSupplied = true;
                }
            } else if (m_objRequest.getPkcs11Configurations() != null) {
                for (int i = 0; i < m_objRequest.getPkcs11Configurations().size(); i++) {
                    String pin = m_objRequest.getPkcs11Configurations().get(i).getPin();
                    if (pin != null && !pin.isEmpty()) {
                        Util.setUserPin(pin);
                        i_optionValue = 0;
                        isPinSupplied = true;
                        break;
                    }
                }
            }

            // The dialog stores the typed PIN inside Util; a return value of 0 means the user
            // confirmed.
            if (!isPinSupplied) {
                i_optionValue = Util.showOptionWindow(ASC_Message.getProperty("gosign.common.pkcs11.pin.dialog.ttl") + ": " + m_strSelectedTokenLabel, str_pinFieldMessage, m_objRequest, str_messageType);
            }
            // Any result other than 0 ends the loop without logging in, so loginUser then reports
            // error 1043.
            if (i_optionValue != 0) {
                m_objLogManager.logInfo("User PIN not provided");
                return;
            }
            // Counted before the login, so the check against 4 below sees how many attempts have
            // been made.
            i_retries++;
            // Login user
            m_objLogManager.logInfo("Login to PKCS#11 device");
            // Get value of pin
            try {
                m_chArrPin = Util.getPinValue();
                // An empty PIN switches the prompt to an error and asks again; the decrement keeps
                // this round from counting as an attempt.
                if (m_chArrPin.length == 0) {
                    str_messageType = "error";
                    str_pinFieldMessage = ASC_Message.getMessage("gosign.common.eid.pin.dialog.ttl");
                    i_retries--;
                    continue;
                }
                if (m_chArrPin == null) {
                    continue;
                }
                // RESET_SO_PIN logs in as security officer, all other request types as user.
                try {
                    if (m_objRequest.getRequestType().equalsIgnoreCase("RESET_SO_PIN")) {
                        m_objSession.login(Session.UserType.SO, m_chArrPin);
                    } else {
                        m_objSession.login(Session.UserType.USER, m_chArrPin);
                    }
                    m_objLogManager.logInfo("loggedin successfully");
                    b_isKeyStoreLoaded = true;
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                    // Logs out after a failed login before prompting again; if logout itself
                    // throws, the outer catch below handles it.
                    m_objSession.logout();
                    str_messageType = "error";
                    str_pinFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1088);
                    m_objLogManager.logDebug(str_pinFieldMessage);
                    // With i_retries at 2 or 3, the loop asks again showing error 1088; at 4 it
                    // falls through to the return.
                    if (i_retries != 4) {
                        continue;
                    }
                }
            } catch (Exception ex) {
                // Exceptions outside the login call, such as from reading the PIN or logging out,
                // retry only when no configuration carries a PIN and i_retries is still below 4;
                // otherwise the method returns.
                m_objLogManager.logException(ex.getMessage(), ex);
                // Retry only while no PIN is configured in the request and attempts remain
                if ((m_objRequest.getPkcs11Configurations() == null || !m_objRequest.getPkcs11Configurations().stream().anyMatch(config -> config.getPin() != null && !config.getPin().isEmpty())) && i_retries < 4) {
                    continue;
                }
            }
            // Reached after a successful login or after the last failed attempt; in both cases
            // loginUser decides by b_isKeyStoreLoaded.
            return;
        }
    }

    /**
     * Generates an RSA key pair on the token through the open session, using
     * CKM_RSA_PKCS_KEY_PAIR_GEN. Both halves get the certificate alias as CKA_LABEL, and its bytes
     * as CKA_ID, which the lookup methods later search by. The parameter hides the field of the
     * same name, so alias, key size and CC slot flag come from the argument, not from the request
     * given to the constructor.
     */
    public KeyPair generateKeyPair(ASC_Request m_objRequest) throws TokenException {
        /**
         * Generate RSA key pair. *
         */
        Mechanism keyPairGenerationMechanism = Mechanism.get(PKCS11Constants.CKM_RSA_PKCS_KEY_PAIR_GEN);

        /**
         * Prepare Private key with required characteristics. *
         */
        RSAPrivateKey obj_privateKeyTemplate = new RSAPrivateKey();
        // The private key is a persistent token object that is private, sensitive and not
        // extractable, so its value cannot be read out of the token; CKA_SIGN lets it sign.
        obj_privateKeyTemplate.getSign().setBooleanValue(Boolean.TRUE);

        obj_privateKeyTemplate.getToken().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getPrivate().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getSensitive().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getExtractable().setBooleanValue(Boolean.FALSE);
        // Lookups elsewhere in this class convert the alias with the same getBytes call, which is
        // how IDs written here line up with IDs searched later.
        obj_privateKeyTemplate.getLabel().setCharArrayValue(m_objRequest.getCertificateAlias().toCharArray());
        obj_privateKeyTemplate.getId().setByteArrayValue(m_objRequest.getCertificateAlias().getBytes());

        // Only the exact string TRUE turns decrypt and unwrap off; otherwise those attributes stay
        // unset and the token's defaults apply.
        if (m_objRequest.getUseCcSlotForKeyGeneration() != null && m_objRequest.getUseCcSlotForKeyGeneration().equals("TRUE")) {
            // the decrypt and unwrap attributes are set to false to generate the key only
            // for signing
            obj_privateKeyTemplate.getDecrypt().setBooleanValue(Boolean.FALSE);
            obj_privateKeyTemplate.getUnwrap().setBooleanValue(Boolean.FALSE);
            m_objLogManager.logDebug("Checks added in key template to generate RSA key pair in CC Slot");
        }

        RSAPublicKey obj_publicKeyTemplate = new RSAPublicKey();
        // CKA_MODULUS_BITS comes straight from the request key size, for example 2048 for a
        // 2048-bit modulus.
        obj_publicKeyTemplate.getModulusBits().setLongValue((long) m_objRequest.getKeySize());
        // A fixed public exponent, given as big-endian bytes, is used for every generated key.
        byte[] publicExponentBytes = {0x01, 0x00, 0x01};
        obj_publicKeyTemplate.getPublicExponent().setByteArrayValue(publicExponentBytes);
        obj_publicKeyTemplate.getVerify().setBooleanValue(Boolean.TRUE);
        obj_publicKeyTemplate.getToken().setBooleanValue(Boolean.TRUE);
        obj_publicKeyTemplate.getPrivate().setBooleanValue(Boolean.FALSE);
        obj_publicKeyTemplate.getLabel().setCharArrayValue(m_objRequest.getCertificateAlias().toCharArray());
        obj_publicKeyTemplate.getId().setByteArrayValue(m_objRequest.getCertificateAlias().getBytes());

        // Needs the logged-in read-write session from init, since the private key template asks
        // for a private object stored on the token.
        return this.m_objSession.generateKeyPair(keyPairGenerationMechanism, obj_publicKeyTemplate, obj_privateKeyTemplate);
    }

    /**
     * Generates an EC key pair on the token with CKM_EC_KEY_PAIR_GEN. The curve comes from the
     * request's key size and curve type through getEcdsaParamsOID, and an unsupported pair throws
     * before any token call. Labels, IDs, key attributes and the CC slot restriction follow the
     * RSA method, and the parameter again hides the field of the same name.
     */
    public KeyPair generateKeyPairEC(ASC_Request m_objRequest) throws Exception {
        // The SunEC provider is requested by name, so this throws when that provider is not
        // installed; the init call below also fails if the provider does not know the curve OID.
        AlgorithmParameters obj_parameters = AlgorithmParameters.getInstance("EC", "SunEC");
        obj_parameters.init(new ECGenParameterSpec(getEcdsaParamsOID(m_objRequest.getKeySize(), m_objRequest.getCurveType())));
        Mechanism obj_mechanism = Mechanism.get(PKCS11Constants.CKM_EC_KEY_PAIR_GEN);
        // Prepare Private key with required characteristics.
        ECDSAPrivateKey obj_privateKeyTemplate = new ECDSAPrivateKey();
        obj_privateKeyTemplate.getSign().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getToken().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getPrivate().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getSensitive().setBooleanValue(Boolean.TRUE);
        obj_privateKeyTemplate.getExtractable().setBooleanValue(Boolean.FALSE);
        obj_privateKeyTemplate.getLabel().setCharArrayValue(m_objRequest.getCertificateAlias().toCharArray());
        obj_privateKeyTemplate.getId().setByteArrayValue(m_objRequest.getCertificateAlias().getBytes());

        if (m_objRequest.getUseCcSlotForKeyGeneration() != null && m_objRequest.getUseCcSlotForKeyGeneration().equals("TRUE")) {
            // the decrypt and unwrap attributes are set to false to generate the key only
            // for signing
            obj_privateKeyTemplate.getDecrypt().setBooleanValue(Boolean.FALSE);
            obj_privateKeyTemplate.getUnwrap().setBooleanValue(Boolean.FALSE);
            m_objLogManager.logDebug("Checks added in key template to generate EC key pair in CC Slot");
        }

        ECDSAPublicKey obj_publicKeyTemplate = new ECDSAPublicKey();
        obj_publicKeyTemplate.getVerify().setBooleanValue(Boolean.TRUE);
        obj_publicKeyTemplate.getToken().setBooleanValue(Boolean.TRUE);
        obj_publicKeyTemplate.getPrivate().setBooleanValue(Boolean.FALSE);
        obj_publicKeyTemplate.getLabel().setCharArrayValue(m_objRequest.getCertificateAlias().toCharArray());
        obj_publicKeyTemplate.getId().setByteArrayValue(m_objRequest.getCertificateAlias().getBytes());
        // getEncoded on parameters built from a named curve gives the DER-encoded curve OID, which
        // is the form CKA_EC_PARAMS takes for a named curve.
        obj_publicKeyTemplate.getEcdsaParams().setByteArrayValue(obj_parameters.getEncoded());

        return this.m_objSession.generateKeyPair(obj_mechanism, obj_publicKeyTemplate, obj_privateKeyTemplate);
    }

    /**
     * Picks the OID table by curve type, compared without case. BRAINPOOL_R and BRAINPOOL_T use
     * their own tables, and any other value, null included, falls back to the NIST prime table.
     * Each table throws for a key size it does not list.
     */
    public static String getEcdsaParamsOID(long a_iKeySize, String a_strCurveType) throws Exception {
        if ("BRAINPOOL_R".equalsIgnoreCase(a_strCurveType)) {
            return getEcdsaBrainPool_R_ParamsOID(a_iKeySize);
        } else if ("BRAINPOOL_T".equalsIgnoreCase(a_strCurveType)) {
            return getEcdsaBrainPool_T_ParamsOID(a_iKeySize);
        } else {
            return getEcdsaNIST_P_ParamsOID(a_iKeySize);
        }
    }

    /**
     * Maps the key sizes 160, 192, 224, 256, 320, 384 and 512 to OIDs; for example, 256 gives
     * 1.3.36.3.3.2.8.1.1.8, and 521 throws.
     */
    private static String getEcdsaBrainPool_T_ParamsOID(long a_iKeySize) throws Exception {
        String str_oid = null;

        if (a_iKeySize == 160) {
            str_oid = "1.3.36.3.3.2.8.1.1.2";
        } else if (a_iKeySize == 192) {
            str_oid = "1.3.36.3.3.2.8.1.1.4";
        } else if (a_iKeySize == 224) {
            str_oid = "1.3.36.3.3.2.8.1.1.6";
        } else if (a_iKeySize == 256) {
            str_oid = "1.3.36.3.3.2.8.1.1.8";
        } else if (a_iKeySize == 320) {
            str_oid = "1.3.36.3.3.2.8.1.1.10";
        } else if (a_iKeySize == 384) {
            str_oid = "1.3.36.3.3.2.8.1.1.12";
        } else if (a_iKeySize == 512) {
            str_oid = "1.3.36.3.3.2.8.1.1.14";
        } else {
            throw new Exception("ECDSA Brainpool Prime T Curve with key length (" + a_iKeySize + ") not supported");
        }
        return str_oid;
    }

    /**
     * Accepts the same key sizes as the BRAINPOOL_T table. Each OID here ends one lower than its
     * counterpart there; for example, 256 gives 1.3.36.3.3.2.8.1.1.7.
     */
    private static String getEcdsaBrainPool_R_ParamsOID(long a_iKeySize) throws Exception {
        String str_oid = null;

        if (a_iKeySize == 160) {
            str_oid = "1.3.36.3.3.2.8.1.1.1";
        } else if (a_iKeySize == 192) {
            str_oid = "1.3.36.3.3.2.8.1.1.3";
        } else if (a_iKeySize == 224) {
            str_oid = "1.3.36.3.3.2.8.1.1.5";
        } else if (a_iKeySize == 256) {
            str_oid = "1.3.36.3.3.2.8.1.1.7";
        } else if (a_iKeySize == 320) {
            str_oid = "1.3.36.3.3.2.8.1.1.9";
        } else if (a_iKeySize == 384) {
            str_oid = "1.3.36.3.3.2.8.1.1.11";
        } else if (a_iKeySize == 512) {
            str_oid = "1.3.36.3.3.2.8.1.1.13";
        } else {
            throw new Exception("ECDSA Brainpool Prime R Curve with key length (" + a_iKeySize + ") not supported");
        }
        return str_oid;
    }

    /**
     * Accepts 160, 192, 224, 256, 384 and 521. It lists neither 320 nor 512, so a request for 512
     * throws here while 521 succeeds.
     */
    private static String getEcdsaNIST_P_ParamsOID(long a_iKeySize) throws Exception {
        String str_oid = null;

        if (a_iKeySize == 160) {
            str_oid = "1.3.132.0.8";
        } else if (a_iKeySize == 192) {
            str_oid = "1.2.840.10045.3.1.1";
        } else if (a_iKeySize == 224) {
            str_oid = "1.3.132.0.33";
        } else if (a_iKeySize == 256) {
            str_oid = "1.2.840.10045.3.1.7";
        } else if (a_iKeySize == 384) {
            str_oid = "1.3.132.0.34";
        } else if (a_iKeySize == 521) {
            str_oid = "1.3.132.0.35";
        } else {
            throw new Exception("ECDSA NIST Prime Curve with key length (" + a_iKeySize + ") not supported");
        }
        return str_oid;
    }

    /**
     * Search template matching a signing EC private key whose CKA_ID equals the alias bytes; both
     * signing and certificate import use it to find the key.
     */
    private ECDSAPrivateKey getPrivateKeyECTemplate(String a_strKeyAlias) {
        ECDSAPrivateKey templateSignatureKey = null;

        templateSignatureKey = new ECDSAPrivateKey();
        templateSignatureKey.getSign().setBooleanValue(Boolean.TRUE);
        templateSignatureKey.getId().setByteArrayValue(a_strKeyAlias.getBytes()); // search by ID

        return templateSignatureKey;
    }

    /**
     * Reads an EC public key by CKA_ID, decoding it on the curve named in its CKA_EC_PARAMS, or on
     * one chosen by a_iKeySize when no curve OID is present. Returns null on any failure.
     */
    public PublicKey getPublicKeyEC(String a_strKeyId, int a_iKeySize) {
        PublicKey publicKey = null;
        try {

            ECDSAPublicKey ecTemplate = new ECDSAPublicKey();
            ecTemplate.getId().setByteArrayValue(a_strKeyId.getBytes()); // search by ID

            // The search is finalized right after fetching one object because PKCS#11 allows only
            // one active search per session, and later lookups start their own.
            m_objSession.findObjectsInit(ecTemplate);
            Object[] foundPublicKeys = m_objSession.findObjects(1);
            m_objSession.findObjectsFinal();

            // When no key has this ID, the array is empty and this index throws; the Throwable
            // catch turns that into a null result.
            ECDSAPublicKey exportableECPublicKey = (ECDSAPublicKey) foundPublicKeys[0];

            // create public key from ec point
            byte[] ecParams = exportableECPublicKey.getEcdsaParams().getByteArrayValue();
            // CKA_EC_PARAMS may hold a curve OID or explicit curve parameters; only the OID form
            // can be looked up by name.
            ASN1Primitive curveParams = ecParams != null ? ASN1Primitive.fromByteArray(ecParams) : null;
            if (curveParams instanceof ASN1ObjectIdentifier) {
                // The dotted OID string is passed to the Bouncy Castle named-curve table as the
                // curve name.
                publicKey = getPublicKeyFromBytes(exportableECPublicKey.getEcPoint().getByteArrayValue(), ((ASN1ObjectIdentifier) curveParams).getId());
            } else {
                // Without an OID, the curve comes from the caller's key size through getCurveName,
                // which falls back to secp256r1.
                publicKey = getPublicKeyFromBytes(exportableECPublicKey.getEcPoint().getByteArrayValue(), a_iKeySize);
            }

        } catch (Throwable thr) {
            m_objLogManager.logException(thr.getMessage(), thr);
        }

        return publicKey;
    }

    private PublicKey getPublicKeyFromBytes(byte[] pubKey, int a_iKeySize) throws Exception {
        return getPublicKeyFromBytes(pubKey, getCurveName(a_iKeySize));
    }

    /**
     * Turns a CKA_EC_POINT value into a JCA ECPublicKey on the named curve, using Bouncy Castle
     * curve data and the platform's EC KeyFactory.
     */
    private PublicKey getPublicKeyFromBytes(byte[] pubKey, String str_curveName) throws Exception {
        // ECNamedCurveTable returns null for a name it does not know, and the next use of spec
        // then throws.
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(str_curveName);

        KeyFactory kf = KeyFactory.getInstance("EC");
        // Expects the point wrapped in a DER OCTET STRING and strips that wrapper; a value stored
        // without it makes this cast throw.
        pubKey = ((DEROctetString) ASN1Primitive.fromByteArray(pubKey)).getOctets();
        ECNamedCurveSpec params = new ECNamedCurveSpec(str_curveName, spec.getCurve(), spec.getG(), spec.getN());
        // decodePoint takes the encoded point bytes; for example, an uncompressed point on a
        // 256-bit curve is 65 bytes, one format byte and two 32-byte coordinates.
        ECPoint point = ECPointUtil.decodePoint(params.getCurve(), pubKey);
        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, params);
        ECPublicKey pk = (ECPublicKey) kf.generatePublic(pubKeySpec);
        return pk;
    }

    /**
     * Maps key sizes to curve names for keys whose parameters carry no OID; any size not listed,
     * such as 160 or 512, falls back to secp256r1.
     */
    private String getCurveName(int a_iKeySize) {
        if (a_iKeySize == 192) {
            return "secp192r1";
        } else if (a_iKeySize == 224) {
            return "secp224r1";
        } else if (a_iKeySize == 256) {
            return "secp256r1";
        } else if (a_iKeySize == 384) {
            return "secp384r1";
        } else if (a_iKeySize == 521) {
            return "secp521r1";
        }

        return "secp256r1";
    }

    /**
     * Reads an RSA public key by CKA_ID and rebuilds it as a JCA key from its modulus and public
     * exponent. A missing key sets error 1115; that and any other failure are logged, and the
     * method returns null.
     */
    public PublicKey getPublicKey(String a_strKeyId) {

        try {
            RSAPublicKey exportRsaPublicKeyTemplate = new RSAPublicKey();
            exportRsaPublicKeyTemplate.getId().setByteArrayValue(a_strKeyId.getBytes());
            m_objSession.findObjectsInit(exportRsaPublicKeyTemplate);
            Object[] foundPublicKeys = m_objSession.findObjects(1);
            m_objSession.findObjectsFinal();
            // findObjects(1) returns at most one object, so this check rejects only an empty
            // result.
            if (foundPublicKeys.length != 1) {
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1115);
                throw new Exception("Public key '" + a_strKeyId + "' not found");
            }
            m_objLogManager.logDebug("Public key '" + a_strKeyId + "' found");

            RSAPublicKey exportableRsaPublicKey = (RSAPublicKey) foundPublicKeys[0];
            // Signum 1 reads the attribute bytes as an unsigned magnitude, so a modulus whose top
            // bit is set does not turn negative.
            BigInteger modulus = new BigInteger(1, exportableRsaPublicKey.getModulus().getByteArrayValue());

            BigInteger publicExponent = new BigInteger(1, exportableRsaPublicKey.getPublicExponent().getByteArrayValue());
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, publicExponent);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            java.security.interfaces.RSAPublicKey javaRsaPublicKey = (java.security.interfaces.RSAPublicKey) keyFactory.generatePublic(rsaPublicKeySpec);

            PublicKey pubKey = javaRsaPublicKey;
            X509EncodedKeySpec x509EncodedPublicKey = keyFactory.getKeySpec(javaRsaPublicKey, X509EncodedKeySpec.class);
            return pubKey;
        } catch (Throwable thr) {
            m_objLogManager.logException(thr.getMessage(), thr);
        }
        return null;
    }

    /**
     * Finds a signing RSA private key whose CKA_ID equals the alias bytes; returns null when none
     * matches or the search fails.
     */
    private RSAPrivateKey getRSAPrivateKey(String a_strKeyAlias) {
        RSAPrivateKey signatureKey = null;
        try {
            RSAPrivateKey templateSignatureKey = null;
            templateSignatureKey = new RSAPrivateKey();
            templateSignatureKey.getSign().setBooleanValue(Boolean.TRUE);
            templateSignatureKey.getId().setByteArrayValue(a_strKeyAlias.getBytes()); // search by ID
            templateSignatureKey.getPrivate().setBooleanValue(Boolean.TRUE);
            m_objSession.findObjectsInit(templateSignatureKey);
            // With a limit of 1, the loop below runs at most once.
            Object[] foundSignatureKeyObjects = m_objSession.findObjects(1);
            if (foundSignatureKeyObjects.length > 0) {
                for (int i_Index = 0; i_Index < foundSignatureKeyObjects.length; i_Index++) {
                    signatureKey = (RSAPrivateKey) foundSignatureKeyObjects[i_Index];
                    m_objLogManager.logDebug("RSA Private key '" + a_strKeyAlias + "' found");
                }
            } else {
                m_objLogManager.logDebug("RSA Private key '" + a_strKeyAlias + "' not found");
            }
            // Ends the search before returning, because the next findObjectsInit on this session
            // needs the previous search finished.
            m_objSession.findObjectsFinal();
        } catch (Exception a_ex) {
            m_objLogManager.logException(a_ex.getMessage(), a_ex);
        }
        return signatureKey;
    }

    /**
     * EC counterpart of getRSAPrivateKey, using the template from getPrivateKeyECTemplate; returns
     * null when nothing matches or the search fails.
     */
    private ECDSAPrivateKey getECDSAPrivateKey(String a_strKeyAlias) {
        ECDSAPrivateKey signatureKey = null;
        try {

            m_objSession.findObjectsInit(getPrivateKeyECTemplate(a_strKeyAlias));
            Object[] foundSignatureKeyObjects = m_objSession.findObjects(1);
            if (foundSignatureKeyObjects.length > 0) {
                for (int i_Index = 0; i_Index < foundSignatureKeyObjects.length; i_Index++) {
                    signatureKey = (ECDSAPrivateKey) foundSignatureKeyObjects[i_Index];
                    m_objLogManager.logDebug("ECDSA Private key '" + a_strKeyAlias + "' found");
                }
            } else {
                m_objLogManager.logDebug("ECDSA Private key '" + a_strKeyAlias + "' not found");
            }
            m_objSession.findObjectsFinal();
        } catch (Exception a_ex) {
            m_objLogManager.logException(a_ex.getMessage(), a_ex);
        }
        return signatureKey;
    }

    /**
     * Signs data with the token key whose CKA_ID is a_strKeyId, choosing RSA or EC by the
     * algorithm name of the given public key. Both paths sign with SHA-256. Any failure, a missing
     * private key included, is logged and gives null.
     */
    public byte[] getSignedData(AlgorithmIdentifier a_objAlgorithmIdentifier, byte[] bUnsignedData, String a_strKeyId, PublicKey key) {
        PrivateKey signatureKey = null;
        Mechanism signatureMechanism;
        byte[] dataToBeSign = null;
        try {

            // Any algorithm name containing RSA takes this path; every other name, such as EC, is
            // treated as ECDSA.
            if (key.getAlgorithm().contains("RSA")) {
                signatureKey = getRSAPrivateKey(a_strKeyId);
                // CKM_SHA256_RSA_PKCS hashes and pads on the token, so the raw data is passed
                // unchanged.
                signatureMechanism = Mechanism.get(PKCS11Constants.CKM_SHA256_RSA_PKCS);
                dataToBeSign = bUnsignedData;
            } else {
                // CKM_ECDSA signs a ready digest, so SHA-256 is computed here first; input of any
                // length becomes 32 bytes before signing.
                signatureKey = getECDSAPrivateKey(a_strKeyId);
                signatureMechanism = Mechanism.get(PKCS11Constants.CKM_ECDSA);
                MessageDigest digestEngine = MessageDigest.getInstance("SHA256");
                digestEngine.update(bUnsignedData);
                dataToBeSign = digestEngine.digest();
            }

            // A null key from the lookup makes signInit fail, which lands in the catch and gives a
            // null result.
            m_objSession.signInit(signatureMechanism, signatureKey);
            byte[] signatureValue = m_objSession.sign(dataToBeSign);
            // CKM_ECDSA returns r and s concatenated; encodeSignature turns them into the DER
            // SEQUENCE form that JCA and X.509 use.
            if (!key.getAlgorithm().contains("RSA"))
                signatureValue = encodeSignature(signatureValue);
            return signatureValue;

        } catch (Throwable thr) {
            m_objLogManager.logException(thr.getMessage(), thr);
        }
        return null;
    }

    /**
     * Converts a raw ECDSA signature made of two equal halves into a DER SEQUENCE of two INTEGERs.
     * For a 64-byte signature, n is 32: bytes 0 to 31 give r and bytes 32 to 63 give s, each read
     * as unsigned. DER adds a leading zero byte to an integer whose top bit is set.
     */
    public byte[] encodeSignature(byte[] signature) throws IOException {
        int n = signature.length >> 1;
        byte[] bytes = new byte[n];
        System.arraycopy(signature, 0, bytes, 0, n);
        // BigInteger keeps its own copy of the magnitude, so the same buffer can be refilled for
        // s.
        BigInteger r = new BigInteger(1, bytes);
        System.arraycopy(signature, n, bytes, 0, n);
        BigInteger s = new BigInteger(1, bytes);

        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(r));
        vector.add(new ASN1Integer(s));
        return new DERSequence(vector).getEncoded();
    }

    /**
     * Imports a certificate as a public token object tied to its private key. It first finds the
     * key, an EC key by a CKA_ID equal to the alias or an RSA key by matching modulus, and takes
     * that key's CKA_ID for the certificate. A certificate with identical DER bytes already on the
     * token raises ASC_Exception, and nothing is imported.
     */
    public void setKeyEntry(String a_strAlias, X509Certificate certificate) throws Exception {
        PublicKey publicKey = certificate.getPublicKey();
        iaik.pkcs.pkcs11.objects.Object searchTemplate = null;
        // Any public key that is not EC is taken as RSA.
        if (publicKey instanceof ECPublicKey) {
            searchTemplate = getPrivateKeyECTemplate(a_strAlias);
        } else {
            java.security.interfaces.RSAPublicKey rsaPublicKey = (java.security.interfaces.RSAPublicKey) publicKey;
            RSAPrivateKey rsaPrivateKeySearchTemplate = new RSAPrivateKey();

            // Matching by modulus finds this certificate's private key even when its ID differs
            // from the alias; the IAIK helper writes the modulus as unsigned bytes.
            byte[] modulus = iaik.pkcs.pkcs11.Util.unsignedBigIntergerToByteArray(rsaPublicKey.getModulus());
            rsaPrivateKeySearchTemplate.getModulus().setByteArrayValue(modulus);

            searchTemplate = rsaPrivateKeySearchTemplate;

        }

        byte[] objectID = null;
        if (searchTemplate != null) {
            m_objSession.findObjectsInit(searchTemplate);
            Object[] foundKeyObjects = m_objSession.findObjects(1);
            // Only the first match is used; without a match, objectID stays null.
            if (foundKeyObjects.length > 0) {
                Key foundKey = (Key) foundKeyObjects[0];
                objectID = foundKey.getId().getByteArrayValue();
            }
            m_objSession.findObjectsFinal();
        }
        // Template matching any certificate whose CKA_VALUE equals this certificate's DER
        // encoding.
        X509PublicKeyCertificate x509_certTemplate = new X509PublicKeyCertificate();
        x509_certTemplate.getValue().setByteArrayValue(certificate.getEncoded());

        // verify if generated certificate already exists on device or not and import it
        m_objSession.findObjectsInit(x509_certTemplate);
        try {
            Object[] foundCertObjects = m_objSession.findObjects(1);
            if (foundCertObjects.length > 0) {
                String str_message = a_strAlias + " certificate already exists on token. Skipping import.";
                m_objLogManager.logInfo(str_message);
                throw new ASC_Exception(str_message);
            }
        } finally {
            // The finally ends the search even when the duplicate check throws, so the session is
            // free for later searches and for createObject.
            m_objSession.findObjectsFinal();
        }
        // Token true makes the certificate persistent, and private false keeps it a public object,
        // visible on the token without login.
        X509PublicKeyCertificate pkcs11X509PublicKeyCertificate = new X509PublicKeyCertificate();
        pkcs11X509PublicKeyCertificate.getToken().setBooleanValue(true);
        pkcs11X509PublicKeyCertificate.getPrivate().setBooleanValue(false);
        pkcs11X509PublicKeyCertificate.getLabel().setCharArrayValue(a_strAlias.toCharArray());

        // set the corresponding private key id
        pkcs11X509PublicKeyCertificate.getId().setByteArrayValue(objectID);
        // Subject and issuer are the DER-encoded X.500 names taken from the certificate.
        pkcs11X509PublicKeyCertificate.getSubject().setByteArrayValue(certificate.getSubjectX500Principal().getEncoded());
        // toByteArray gives the serial as two's-complement big-endian bytes; for example, serial
        // 128 becomes the two bytes 00 80.
        pkcs11X509PublicKeyCertificate.getSerialNumber().setByteArrayValue(certificate.getSerialNumber().toByteArray());
        pkcs11X509PublicKeyCertificate.getValue().setByteArrayValue(certificate.getEncoded());
        pkcs11X509PublicKeyCertificate.getObjectClass().setLongValue(PKCS11Constants.CKO_CERTIFICATE);
        pkcs11X509PublicKeyCertificate.getCertificateType().setLongValue(PKCS11Constants.CKC_X_509);
        pkcs11X509PublicKeyCertificate.getIssuer().setByteArrayValue(certificate.getIssuerX500Principal().getEncoded());
        // Writes the certificate to the token over the read-write session opened in init.
        m_objSession.createObject(pkcs11X509PublicKeyCertificate);
    }

    /**
     * Logs out, closes the session and finalizes the module. A TokenException from logout when
     * nobody is logged in is ignored, so the session is still closed. The fields keep their old
     * references afterwards.
     */
    @Override
    public void destroy() throws Exception {
        if (m_objSession != null) {
            try {
                m_objSession.logout();
            } catch (TokenException ex) {
                m_objLogManager.logDebug("No user logged in on the PKCS#11 session");
            }
            m_objSession.closeSession();
        }
        if (m_objPkcs11Module != null) {
            m_objPkcs11Module.finalize(null);
        }
    }

    /**
     * Appends a directory to the JVM-wide list of user library paths through reflection, so later
     * native library loads by name also search it. Returns early when the path is already listed.
     * The change applies to the whole JVM, not only this instance.
     */
    public static void addLibraryPath(String pathToAdd) throws Exception {
        Field usrPathsField = ClassLoader.class.getDeclaredField("usr_paths");
        usrPathsField.setAccessible(true);

        // get array of paths
        final String[] paths = (String[]) usrPathsField.get(null);

        // check if the path to add is already present
        for (String path : paths) {
            // Exact string comparison, so the same directory written differently is added again.
            if (path.equals(pathToAdd)) {
                return;
            }
        }

        // add the new path
        final String[] newPaths = Arrays.copyOf(paths, paths.length + 1);
        newPaths[newPaths.length - 1] = pathToAdd;
        usrPathsField.set(null, newPaths);
    }

    /**
     * Deletes RSA and EC key objects that carry a CKA_ID but have no certificate with the same ID,
     * in four passes: RSA private, RSA public, EC private, EC public. Keys without an ID are kept.
     * A logged-in read-write session is needed, since private objects are visible only after login
     * and destroyObject writes to the token.
     */
    public void deleteOrphanKeys() throws TokenException {
        m_objLogManager.logInfo("Deleting orphan keys...");

        // Delete orphan RSA private keys
        RSAPrivateKey privateKeyTemplate = new RSAPrivateKey();
        // Private true limits this pass to private key objects; the public passes below use false.
        privateKeyTemplate.getPrivate().setBooleanValue(Boolean.TRUE);
        deleteOrphanKeyObjects(privateKeyTemplate);

        // Delete orphan RSA public keys
        RSAPublicKey publicKeyTemplate = new RSAPublicKey();
        publicKeyTemplate.getPrivate().setBooleanValue(Boolean.FALSE);
        deleteOrphanKeyObjects(publicKeyTemplate);

        // Delete orphan ECDSA private keys
        ECDSAPrivateKey privateEcKeyTemplate = new ECDSAPrivateKey();
        privateEcKeyTemplate.getPrivate().setBooleanValue(Boolean.TRUE);
        deleteOrphanKeyObjects(privateEcKeyTemplate);

        // Delete orphan ECDSA public keys
        ECDSAPublicKey publicEcKeyTemplate = new ECDSAPublicKey();
        publicEcKeyTemplate.getPrivate().setBooleanValue(Boolean.FALSE);
        deleteOrphanKeyObjects(publicEcKeyTemplate);

        m_objLogManager.logInfo("Orphan keys deletion completed.");
    }

    /**
     * Finds the keys that match the template, then destroys each one whose ID has no certificate
     * with the same ID.
     */
    private void deleteOrphanKeyObjects(Key keyTemplate) throws TokenException {
        m_objSession.findObjectsInit(keyTemplate);
        // At most 100 matches are fetched per pass, so keys of a type beyond the first 100 are not
        // examined in this call.
        iaik.pkcs.pkcs11.objects.Object[] foundKeys = m_objSession.findObjects(100); // Find up to 100 keys of this type
        // Ends the key search before the loop, because PKCS#11 allows one active search per
        // session and each key starts its own certificate search.
        m_objSession.findObjectsFinal();

        for (iaik.pkcs.pkcs11.objects.Object key : foundKeys) {
            byte[] keyId = ((Key) key).getId().getByteArrayValue();

            // If key has an ID... Search for a certificate with the same ID
            if (keyId != null) {
                // A certificate counts only when its CKA_ID equals the key's ID exactly; a
                // certificate stored under another ID leaves the key treated as an orphan.
                X509PublicKeyCertificate certificateTemplate = new X509PublicKeyCertificate();
                certificateTemplate.getId().setByteArrayValue(keyId);

                m_objSession.findObjectsInit(certificateTemplate);
                Object[] foundCertificates = m_objSession.findObjects(1);
                m_objSession.findObjectsFinal();

                // If there is no matching certificate... It's an orphan key
                if (foundCertificates.length == 0) {
                    m_objLogManager.logInfo("Deleting orphan key with alias: " + ((Key) key).getLabel());
                    m_objSession.destroyObject(key);
                }
            }
        }
    }

    /**
     * Changes the user PIN on the token chosen by init. It closes the current session, decrypts
     * both PINs through ASC_HttpsSocket and opens a new read-write session. It then checks the old
     * PIN with a user login, sets the new PIN, and logs in again with it to confirm. Error codes:
     * 1124 for no selected slot or an unclassified failure, 1131 for a wrong current PIN, 1133 for
     * a failed change or check.
     */
    @Override
    public void resetUserPin(String deviceName, char[] previousPin, char[] newPin) throws ASC_Exception, TokenException{
        String str_errorCode = null;
        String str_errorMessage = null;

        try{
            m_objLogManager.logInfo("Resetting user PIN for device: " + deviceName);

            // init stores the slot only after matching a serial number, so a reset without a
            // completed init fails here.
            if (m_selectedTokenSlot == null) {
                str_errorCode = "gosign.error.message.1124";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }

            // logout before reset PIN
            if (m_objSession != null) {
                // The old session is logged out, closed and dropped, so the PIN check below runs
                // in a session of its own.
                m_objSession.logout();
                m_objSession.closeSession();
                m_objSession = null;
            }
            Token token = m_selectedTokenSlot.getToken();
            previousPin = ASC_HttpsSocket.decryptSecurePIN(previousPin);
            newPin = ASC_HttpsSocket.decryptSecurePIN(newPin);
            try{
                m_objLogManager.logInfo("Validating current PIN...");
                // A new read-write session is needed because setPIN changes data on the token.
                m_objSession = token.openSession(true, true, null, null);
                // A failed user login with the old PIN is reported as error 1131, and the key
                // store factory is torn down before the throw.
                m_objSession.login(Session.UserType.USER, previousPin);
            }catch (Exception ex){
                str_errorCode = "gosign.error.message.1131";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                ASC_KeyStoreFactory.destroy();
                throw new ASC_Exception(str_errorMessage);
            }

            try{
                m_objLogManager.logInfo("Current PIN validated. Proceeding to reset...");
                // setPIN changes the PIN of the user logged in on this session, which is why the
                // login with the old PIN must succeed first.
                m_objSession.setPIN(previousPin, newPin);

                m_objLogManager.logInfo("PIN reset successful. Verifying new PIN...");
                // Logging out and back in with the new PIN confirms the change took effect; a
                // failure here is reported like a failed change, as 1133.
                m_objSession.logout();
                m_objSession.login(Session.UserType.USER, newPin);
            }catch (Exception ex){
                str_errorCode = "gosign.error.message.1133";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }finally {
                // The factory teardown runs whether the change succeeded or failed.
                ASC_KeyStoreFactory.destroy();
            }

            m_objLogManager.logInfo("New PIN validated successfully for device " + deviceName);
        }catch (Exception ex){
            // The outer catch also receives the ASC_Exception thrown above. It keeps the stage's
            // code when one was set and rethrows with an Error resetting PIN prefix; for example,
            // a wrong current PIN comes out as code 1131.
            if (str_errorCode == null) {
                str_errorCode = "gosign.error.message.1124";
            }
            ASC_ErrorCodeComposer.setError(str_errorCode);
            m_objLogManager.logError("Failed to reset PIN for device: " + deviceName, ex);
            throw new ASC_Exception("Error resetting PIN: " + ex.getMessage(), ex);
        }
    }

    /**
     * Same flow as resetUserPin for the security officer PIN, logging in as SO and using codes
     * 1125, 1135 and 1137.
     */
    @Override
    public void resetSoPin(String deviceName, char[] previousSoPin, char[] newSoPin) throws ASC_Exception, TokenException{
        String str_errorCode = null;
        String str_errorMessage = null;

        try{
            m_objLogManager.logInfo("Resetting SO PIN for device: " + deviceName);
            if (m_selectedTokenSlot == null) {
                str_errorCode = "gosign.error.message.1125";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }
            // logout before reset PIN
            if (m_objSession != null) {
                // Only logs out here; the session field is then replaced by the one opened below.
                m_objSession.logout();
            }
            Token token = m_selectedTokenSlot.getToken();
            previousSoPin = ASC_HttpsSocket.decryptSecurePIN(previousSoPin);
            newSoPin = ASC_HttpsSocket.decryptSecurePIN(newSoPin);
            try{
                m_objLogManager.logInfo("Validating current SO PIN...");
                m_objSession = token.openSession(true, true, null, null);
                // The SO login with the old SO PIN must succeed before setPIN, which then changes
                // the SO PIN; a failure here is error 1135.
                m_objSession.login(Session.UserType.SO, previousSoPin);
            }catch (Exception ex){
                str_errorCode = "gosign.error.message.1135";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }

            try{
                m_objLogManager.logInfo("Current PIN validated. Proceeding to reset...");
                m_objSession.setPIN(previousSoPin, newSoPin);
                m_objLogManager.logInfo("PIN reset successful. Verifying new PIN...");
                m_objSession.logout();
                m_objSession.login(Session.UserType.SO, newSoPin);
            }catch (Exception ex){
                str_errorCode = "gosign.error.message.1137";
                str_errorMessage = ASC_Message.getMessage(str_errorCode);
                ASC_ErrorCodeComposer.setError(str_errorCode);
                throw new ASC_Exception(str_errorMessage);
            }finally {
                // As in the user path, the factory is torn down whether the change succeeded or
                // not.
                ASC_KeyStoreFactory.destroy();
            }

            m_objLogManager.logInfo("New SO PIN validated successfully for device " + deviceName);

        }catch (Exception ex){
            // 1125 stands for any failure that no stage classified, such as a decryption error.
            if (str_errorCode == null) {
                str_errorCode = "gosign.error.message.1125";
            }
            ASC_ErrorCodeComposer.setError(str_errorCode);
            m_objLogManager.logError("Failed to reset SO PIN for device: " + deviceName, ex);
            throw new ASC_Exception("Error resetting SO PIN: " + ex.getMessage(), ex);
        }
    }

    /**
     * Reports every token-present slot of every configured module, without opening sessions or
     * logging in. A configuration whose module loads with no tokens, or whose load fails, yields
     * one Not Connected entry. Each token yields one Connected entry with label, serial number,
     * manufacturer, model and free memory. A missing or empty configuration list throws
     * ASC_Exception.
     */
    public List<ASC_TokenInfoVO> getPkcs11TokenInfo() throws Exception {

        List<ASC_TokenInfoVO> tokenInfoList = new ArrayList<>();
        m_objLogManager.logInfo("Fetching PKCS#11 token information for configured devices.");

        Pkcs11ConfigurationVO obj_pkcs11Configuration = null;
        m_lstPkcs11Configuration = m_objRequest.getPkcs11Configurations();

        if (m_lstPkcs11Configuration != null && !m_lstPkcs11Configuration.isEmpty()) {
            for (int i = 0; i < m_lstPkcs11Configuration.size(); i++) {
                ASC_TokenInfoVO obj_tokenInfoVO = null;
                try {
                    obj_pkcs11Configuration = m_lstPkcs11Configuration.get(i);
                    // Entries without a device name or library path produce no entry at all.
                    if (obj_pkcs11Configuration.getDeviceName() != null && obj_pkcs11Configuration.getPkcs11Library() != null) {

                        m_objLogManager.logInfo("Loading " + obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName());
                        // As in init, only the file name after the last slash is loaded.
                        String str_library = obj_pkcs11Configuration.getPkcs11Library().substring(obj_pkcs11Configuration.getPkcs11Library().lastIndexOf("/") + 1, obj_pkcs11Configuration.getPkcs11Library().length());
                        m_objPkcs11Module = iaik.pkcs.pkcs11.Module.getInstance(str_library);
                        m_objLogManager.logInfo(obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName() + " found");

                        try {
                            // Initialization errors are caught as in init, so a module already
                            // initialized is still queried.
                            m_objPkcs11Module.initialize(null);
                        } catch (PKCS11Exception ex) {
                            if (ex.getMessage() != null && ex.getMessage().equals("CKR_CRYPTOKI_ALREADY_INITIALIZED")) {
                                m_objLogManager.logDebug("PKCS#11 module is already initialized, fetching slots");
                            }
                        }

                        // m_objSlots and m_objPkcs11Module are overwritten on each pass and end up
                        // holding the last configuration's module.
                        m_objSlots = m_objPkcs11Module.getSlotList(true);

                        if (m_objSlots.length == 0) {
                            m_objLogManager.logInfo("No tokens found for device: " + obj_pkcs11Configuration.getDeviceName());
                            // A module with no tokens is finalized here; one with tokens stays
                            // initialized, and only the module left in the field is finalized by
                            // destroy.
                            m_objPkcs11Module.finalize(null);
                            obj_tokenInfoVO = new ASC_TokenInfoVO();
                            obj_tokenInfoVO.setStatus("Not Connected");
                            obj_tokenInfoVO.setDeviceName(obj_pkcs11Configuration.getDeviceName());
                            obj_tokenInfoVO.setPkcs11Library(obj_pkcs11Configuration.getPkcs11Library());
                            tokenInfoList.add(obj_tokenInfoVO);
                        } else {
                            for (Slot slot : m_objSlots) {
                                obj_tokenInfoVO = new ASC_TokenInfoVO();
                                Token token = slot.getToken();
                                TokenInfo tokenInfoObj = token.getTokenInfo();
                                obj_tokenInfoVO.setStatus("Connected");
                                obj_tokenInfoVO.setDeviceName(obj_pkcs11Configuration.getDeviceName());
                                obj_tokenInfoVO.setPkcs11Library(obj_pkcs11Configuration.getPkcs11Library());
                                // PKCS#11 token info text fields are blank-padded to fixed widths,
                                // so each one is trimmed.
                                obj_tokenInfoVO.setLabel(tokenInfoObj.getLabel().trim());
                                obj_tokenInfoVO.setSerialNumber(tokenInfoObj.getSerialNumber().trim());
                                obj_tokenInfoVO.setManufacturerID(tokenInfoObj.getManufacturerID().trim());
                                obj_tokenInfoVO.setModel(tokenInfoObj.getModel().trim());
                                obj_tokenInfoVO.setFreePublicMemory(String.valueOf(tokenInfoObj.getFreePublicMemory()));
                                obj_tokenInfoVO.setFreePrivateMemory(String.valueOf(tokenInfoObj.getFreePrivateMemory()));
                                tokenInfoList.add(obj_tokenInfoVO);
                            }
                        }

                    }
                } catch (Exception ex) {
                    // Any failure for this configuration, such as a library that cannot be loaded,
                    // becomes a Not Connected entry instead of an exception, so one bad entry does
                    // not stop the others.
                    obj_tokenInfoVO = new ASC_TokenInfoVO();
                    obj_tokenInfoVO.setStatus("Not Connected");
                    obj_tokenInfoVO.setDeviceName(obj_pkcs11Configuration.getDeviceName());
                    obj_tokenInfoVO.setPkcs11Library(obj_pkcs11Configuration.getPkcs11Library());
                    tokenInfoList.add(obj_tokenInfoVO);
                }
            }

            // The list can be empty only when every configuration lacked a device name or library
            // path; this is logged and the empty list is still returned.
            if (tokenInfoList.isEmpty()) {
                m_objLogManager.logInfo("No tokens available for the configured devices.");
            }
        } else {
            m_objLogManager.logError("No PKCS#11 configurations found.");
            throw new ASC_Exception("No PKCS#11 configurations available.");
        }

        return tokenInfoList;
    }

    /**
     * Alias listing, certificate listing, chains and filtering are not supported by this key
     * store; each of these methods throws UnsupportedOperationException.
     */
    @Override
    public String[] getAliases() throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public X509Certificate[] getCertificates() throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }

    /**
     * Looks up an RSA private key by CKA_LABEL, while the signing lookups use CKA_ID. Returns null
     * when none matches; any failure is logged and rethrown wrapped in ASC_Exception.
     */
    @Override
    public java.security.PrivateKey getPrivateKey(String a_strAlias) throws ASC_Exception {
        java.security.PrivateKey privateKey = null;

        try {
            // Fetch RSA private key
            RSAPrivateKey privateKeyTemplate = new RSAPrivateKey();
            privateKeyTemplate.getLabel().setCharArrayValue(a_strAlias.toCharArray());

            // The search is finalized before the result is examined, leaving the session free for
            // the next lookup.
            m_objSession.findObjectsInit(privateKeyTemplate);
            Object[] foundKeys = m_objSession.findObjects(1);
            m_objSession.findObjectsFinal();

            if (foundKeys.length > 0) {
                privateKey = (java.security.PrivateKey) foundKeys[0];
            }
        } catch (Exception ex) {
            m_objLogManager.logError("Failed to get private key for alias: " + a_strAlias, ex);
            throw new ASC_Exception("Error retrieving private key: " + ex.getMessage(), ex);
        }

        return privateKey != null ? privateKey : null;
    }

    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {
        m_certificateFilter = a_objCertificateFilter;
    }
}
