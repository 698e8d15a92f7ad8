/*
 * Reads X.509 certificates from PKCS#11 tokens and signs with the matching private keys, through
 * the IAIK PKCS#11 wrapper or through the JDK SunPKCS11 provider. init must run first: it tries
 * the configured devices in order, loads each library, lets the user pick a token by serial
 * number, reads that token's certificate objects and filters the non-CA ones against the request's
 * criteria. For each device that fails, init records the device name under a status key, and it
 * raises one combined error if no device yields certificates. Later calls rely on the lists and
 * the device index that init stores: aliases are decimal certificate serial numbers,
 * getCertificateChain follows issuer names, and getPrivateKeyPkcs11UsingWrapper logs in on the
 * certificate's slot and keeps that session for createPkcs1SignaturePkcs11. getPrivateKey takes a
 * separate JCA route: it configures a SunPKCS11 provider and loads a PIN-protected KeyStore whose
 * aliases are mapped from serial numbers.
 */
package com.dalvovia.adss.gosign.desktop.keystore.pkcs11;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11ConfigurationVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.Token;
import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * Keeps per-instance state from init through key lookup and signing, so one instance serves one
 * selection on one device.
 */
public class ASC_Pkcs11KeyStore implements ASC_KeyStore {

    /**
     * Source of the device configurations, the certificate filter, the native-authentication flag
     * and the dialog context.
     */
    private ASC_Request m_objRequest;
    /**
     * Static, so every constructor overwrites it for all instances; the static ECDSA signing path
     * also logs through it and needs a constructed instance first.
     */
    private static ASC_LogManager m_objLogManager;
    /**
     * Aliases of the key entries in the JCA KeyStore; rebuilt on each call to
     * getKeyStoreCertificates.
     */
    private ArrayList<String> m_arrayListAliases;
    /**
     * JCA KeyStore over the SunPKCS11 provider; null until getPrivateKey builds it, and set back
     * to null when a PIN load or login fails so that the next call builds it again.
     */
    private KeyStore m_objKeyStore;
    /**
     * Configuration list from the request; m_ModulePresentIndex points into it.
     */
    private ArrayList<Pkcs11ConfigurationVO> m_lstPkcs11Configuration;
    /**
     * Labelled non-CA certificates of the selected token; they feed both getAliases and the
     * filter, and are replaced by an empty list when filtering leaves nothing.
     */
    private ArrayList<X509Certificate> m_arrayListCerts = new ArrayList<X509Certificate>();
    /**
     * Certificates of the KeyStore key entries; getKeyStoreCertificates appends to it and never
     * clears it.
     */
    private ArrayList<X509Certificate> m_keyStoreCerts = new ArrayList<X509Certificate>();
    /**
     * Slots with a token present, from the last module whose slot list was read; getPrivateKey
     * accepts only a single slot here.
     */
    private Slot[] m_objSlots;
    /**
     * Maps each KeyStore certificate to its KeyStore alias, so getKeyStoreAlias can turn a serial
     * number into the alias.
     */
    private HashMap<X509Certificate, String> m_hmCerts = new HashMap<X509Certificate, String>();
    /**
     * Index of the configuration whose device produced certificates; it stays 0 unless init stops
     * on a later device.
     */
    private int m_ModulePresentIndex;
    /**
     * Session left open after a private key is found; signing and destroy use it.
     */
    private Session m_objSession;
    /**
     * Every certificate object read from the token, CA ones included, each paired with its slot id
     * for lookup by serial number.
     */
    private ArrayList<ASC_Pkcs11VO> m_lstX509CertsPkcs11 = new ArrayList();
    /**
     * Certificates whose basic constraints report no CA (-1); getCertificate searches them by
     * subject name.
     */
    private ArrayList<X509Certificate> m_lstX509CertsEndAnsIssuer = new ArrayList();
    /**
     * Chain under construction; getCertificateChain resets it and getCertificate appends to it as
     * a side effect.
     */
    List<X509Certificate> lst_certChain = new ArrayList();
    /**
     * Set after any successful login and never cleared, so later logins skip the PIN dialog and
     * pass the success check.
     */
    boolean b_isKeyStoreLoaded = false;
    /**
     * Filter over the selected token's certificates; when it is null after the device loop, init
     * raises an error.
     */
    private CertificateFiltering m_objCertificateFiltering = null;
    /**
     * Maps a status key to the device names that ended with that status; updateTokenStatus builds
     * the values.
     */
    private HashMap<String, String> m_htTokenStatus = null;

    /**
     * Status keys; when no device succeeds, init checks them in this order of precedence: filter
     * mismatch, no certificate, not connected, not configured.
     */
    private static final String NO_CERTIFICATE_MATCH_FILTER_CRITERIA = "NO_CERTIFICATE_MATCH_FILTER_CRITERIA";
    private static final String NO_CERTIFICATE_FOUND = "NO_CERTIFICATE_FOUND";
    protected static final String TOKEN_NOT_CONNECTED = "Not Connected";
    protected static final String TOKEN_CONNECTED = "Connected";
    private static final String DEVICE_NOT_CONFIGURED = "DEVICE_NOT_CONFIGURED";
    
    private String m_strSelectedSerialNumber = null;
    /**
     * Label of the chosen token, shown in the PIN dialog title.
     */
    private String m_strSelectedTokenLabel = null;
    
    /**
     * This method initializes Pkcs11KeyStore.
     *
     * @param a_objRequest
     * @param a_objLogManager
     */
    public ASC_Pkcs11KeyStore(ASC_Request a_objRequest, ASC_LogManager a_objLogManager) {
        this.m_objRequest = a_objRequest;
        // Assigns the static logger through the instance, which affects every other instance as
        // well.
        this.m_objLogManager = a_objLogManager;
    }
    
    /**
     * <p>
     * This method initializes the PKCS#11 key store
     * </p>
     *
     * @throws Exception
     */
    @Override
    public void init() throws Exception {
        // Both flags must be true after a device's pass for the loop to stop on that device and
        // keep its index.
        boolean bool_isModuleFound = false;
        boolean bool_isCertsFound = false;
        String str_deviceName = null;
        String str_moduleName = null;
        ASC_Pkcs11VO obj_pkcs11VO = null;

        m_objLogManager.logDebug("Intializing PKCS#11 keystore");

        m_lstPkcs11Configuration = m_objRequest.getPkcs11Configurations();

        // A null or empty configuration list is fatal at once, with error 1116.
        if (m_lstPkcs11Configuration == null || m_lstPkcs11Configuration.isEmpty()) {
            ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1116);
            throw new Exception("Failed to load pkcs#11 device due to missing configurations");
        }

        Session obj_session = null;
        String str_selectedSerialNumber = null;
        // Reset on each init, so the status and error text cover only this run.
        m_htTokenStatus = new HashMap<String, String>();

        // Devices are tried in list order, and the first one that yields filtered certificates
        // wins; a failing device is recorded and the loop moves on.
        for (int i = 0; i < m_lstPkcs11Configuration.size(); i++) {
            iaik.pkcs.pkcs11.Module obj_pkcs11Module = null;
            Pkcs11ConfigurationVO obj_pkcs11Configuration = null;
            try {
                obj_pkcs11Configuration = m_lstPkcs11Configuration.get(i);

                // A configuration without a device name or library gets no status entry and only
                // reaches the flag check below.
                if (obj_pkcs11Configuration.getDeviceName() != null && obj_pkcs11Configuration.getPkcs11Library() != null) {
                    m_objLogManager.logInfo("Loading " + obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName());

                    str_deviceName = obj_pkcs11Configuration.getDeviceName();
                    str_moduleName = obj_pkcs11Configuration.getPkcs11Library();

                    // Keeps the part after the last '/', for example "/usr/lib/token.so" becomes
                    // "token.so"; a name without '/' is kept whole because lastIndexOf returns -1.
                    String str_library = obj_pkcs11Configuration.getPkcs11Library().substring(obj_pkcs11Configuration.getPkcs11Library().lastIndexOf("/") + 1, obj_pkcs11Configuration.getPkcs11Library().length());
                    m_objLogManager.logDebug("Getting Module Instance... ");
                    // If loading fails, control goes to the outer catch, which marks the device
                    // DEVICE_NOT_CONFIGURED.
                    obj_pkcs11Module = iaik.pkcs.pkcs11.Module.getInstance(str_library);

                    m_objLogManager.logInfo(obj_pkcs11Configuration.getPkcs11Library() + " for device " + obj_pkcs11Configuration.getDeviceName() + " found");
                    try {
                        // Every PKCS11Exception from initialize is swallowed so that a module that
                        // is already initialized can still be queried; the already-initialized
                        // case only adds a debug line, and other exceptions are logged before slot
                        // listing goes on.
                        obj_pkcs11Module.initialize(null);
                    } catch (PKCS11Exception ex) {
                        if (ex.getMessage() != null && ex.getMessage().equals("CKR_CRYPTOKI_ALREADY_INITIALIZED")) {
                            m_objLogManager.logDebug("PKCS#11 module is already initialized, fetching slots");
                        }
                    } catch (Exception ex) {
                        m_objLogManager.logException(ex.getMessage(), ex);
                    }
                    m_objLogManager.logDebug("Getting slots... ");
                    // only slots with a token present
                    m_objSlots = obj_pkcs11Module.getSlotList(true);
                    m_objLogManager.logDebug("Number of slots found " + m_objSlots.length);
                    // No token present: the device is recorded as not connected, the module is
                    // finalized and the next device is tried.
                    if (m_objSlots.length == 0) {
                        updateTokenStatus(TOKEN_NOT_CONNECTED, str_deviceName);
                        m_objLogManager.logInfo(str_deviceName + " is not connected");
                        obj_pkcs11Module.finalize(null);
                        continue;
                    } else {
                        bool_isModuleFound = true;
                    }

                    m_objLogManager.logInfo("Getting slot information... ");
                    // The user chooses a token; 0 means confirmed, and the serial is then read
                    // back from Util.getSelectedSerialNumber.
                    int i_selectedOption = Util.getSlotInfo(m_objSlots, m_objRequest, m_objLogManager);
                    m_objLogManager.logDebug("Option selected by user " + i_selectedOption);
                    if (i_selectedOption == 0) {
                        str_selectedSerialNumber = Util.getSelectedSerialNumber();
                        if (str_selectedSerialNumber != null) {
                            // Serial numbers are compared trimmed and case-insensitively, since
                            // the PKCS#11 token info field is blank-padded to a fixed width.
                            for (Slot slot : m_objSlots) {

                                try {
                                    Token obj_token = slot.getToken();
                                    String str_tempSerialNumber = obj_token.getTokenInfo().getSerialNumber().trim();

                                    m_objLogManager.logInfo("Connecting .... " + str_selectedSerialNumber + "  " + str_tempSerialNumber);
                                    m_objLogManager.logDebug("Connecting .... " + str_selectedSerialNumber.length() + "  " + str_tempSerialNumber.length());
                                    if (!str_selectedSerialNumber.equalsIgnoreCase(str_tempSerialNumber)) {
                                        m_objLogManager.logDebug("Skiping .... " + str_selectedSerialNumber);
                                        continue;
                                    }

                                    m_objLogManager.logInfo("Connected .... " + str_selectedSerialNumber);
                                    
                                    // Stored for the PIN dialog title in
                                    // useApplicationAuthentication.
                                    m_strSelectedTokenLabel = obj_token.getTokenInfo().getLabel();

                                    // open a session that can read the token
                                    obj_session = obj_token.openSession(Token.SessionType.SERIAL_SESSION, Token.SessionReadWriteBehavior.RO_SESSION, null, null);

                                    // An empty template matches every X.509 public-key certificate
                                    // object on the token.
                                    X509PublicKeyCertificate filter_cert = new X509PublicKeyCertificate();
                                    obj_session.findObjectsInit(filter_cert);
                                    // One call reads at most 100 objects, and further matches are
                                    // not fetched.
                                    iaik.pkcs.pkcs11.objects.Object[] cert_objects = obj_session.findObjects(100);
                                    
                                    // The flag is set even when every certificate is a CA
                                    // certificate; the filtering step below then decides whether
                                    // any are usable.
                                    if (cert_objects != null && cert_objects.length > 0) {
                                        bool_isCertsFound = true;
                                        for (iaik.pkcs.pkcs11.objects.Object object : cert_objects) {
                                            X509PublicKeyCertificate pkcert = (X509PublicKeyCertificate) object;
                                            // Every certificate object is kept with its slot, so a
                                            // later lookup by serial number knows which slot holds
                                            // the key.
                                            obj_pkcs11VO = new ASC_Pkcs11VO(slot.getSlotID(), pkcert);
                                            m_lstX509CertsPkcs11.add(obj_pkcs11VO);

                                            CertificateFactory certFac = CertificateFactory.getInstance("X.509");
                                            byte[] encCert = pkcert.getValue().getByteArrayValue();
                                            X509Certificate cert = (X509Certificate) certFac.generateCertificate(new ByteArrayInputStream(encCert));

                                            // -1 means the certificate is not a CA, either because
                                            // basic constraints are absent or because cA is false.
                                            if (cert.getBasicConstraints() == -1) {
                                                m_lstX509CertsEndAnsIssuer.add(cert);
                                                // Only certificates with a label become selectable
                                                // aliases.
                                                if (pkcert.getLabel().getCharArrayValue() != null) {
                                                    m_arrayListCerts.add(cert);
                                                }
                                            }
                                        }
                                    }

                                    // Ends the object search before the finally block closes the
                                    // session.
                                    obj_session.findObjectsFinal();

                                } catch (TokenException tokenException) {
                                    // Token and certificate errors go up to the per-device catch,
                                    // which marks the device as not configured and tries the next
                                    // device.
                                    throw tokenException;

                                } catch (CertificateException certException) {
                                    throw certException;

                                } finally {
                                    // Runs after each slot examined, so a session is not left open
                                    // while other slots are scanned.
                                    if (obj_session != null) {
                                        try {
                                            obj_session.closeSession();
                                        } catch (Exception closeException) {
                                            throw closeException;
                                        }
                                    }
                                }

                                m_objLogManager.logInfo("Certificate Found  .... " + str_selectedSerialNumber + " " + bool_isCertsFound);

                                // Stops at the first matching slot that had certificate objects.
                                if (bool_isCertsFound) {
                                    break;
                                }
                            }

                            m_objLogManager.logDebug("bool_isCertsFound  .... " + bool_isCertsFound);

                            if (bool_isCertsFound) {
                                m_objLogManager.logDebug(m_arrayListCerts.size() + " certificates found in the " + str_deviceName);
                                // getAliases reads the same list, so alias i is the serial number
                                // of certificate i.
                                X509Certificate[] obj_certificates = m_arrayListCerts.toArray(new X509Certificate[m_arrayListCerts.size()]);
                                String[] str_certAliases = getAliases();
                                m_objLogManager.logInfo("Going to filter certificates according to profile settings");
                                // The request's filter decides which certificates remain offered.
                                m_objCertificateFiltering = new CertificateFiltering(obj_certificates, str_certAliases, m_objRequest.getCertificateFilter());

                                X509Certificate[] certs = null;
                                try {
                                    certs = m_objCertificateFiltering.getFilteredCertificates();
                                    m_objLogManager.logDebug("Number of certificate found after filtering " + certs.length);
                                } catch (Exception ex) {
                                    // A failed filter counts like an empty result: the
                                    // certificates are dropped, filtering is cleared and the
                                    // device is listed under NO_CERTIFICATE_MATCH_FILTER_CRITERIA.
                                    bool_isCertsFound = false;
                                    m_arrayListCerts = new ArrayList<X509Certificate>();
                                    m_objCertificateFiltering = null;
                                    updateTokenStatus(NO_CERTIFICATE_MATCH_FILTER_CRITERIA, str_deviceName);
                                    m_objLogManager.logDebug("Failed to filter certificates in the " + str_deviceName);
                                    m_objLogManager.logException(ex.getMessage(), ex);
                                }

                                // Zero matches leave the same state as a failed filter, so the
                                // loop continues to the next device.
                                if (certs != null && certs.length == 0) {
                                    bool_isCertsFound = false;
                                    m_arrayListCerts = new ArrayList<X509Certificate>();
                                    m_objCertificateFiltering = null;
                                    updateTokenStatus(NO_CERTIFICATE_MATCH_FILTER_CRITERIA, str_deviceName);
                                    m_objLogManager.logDebug("No certificate matching the filter criteria in the " + str_deviceName);
                                }
                            } else {
                                m_objLogManager.logInfo("No certificate found in the " + str_deviceName);
                                updateTokenStatus(NO_CERTIFICATE_FOUND, str_deviceName);
                            }
                        }
                    } else {
                        // Any option other than 0 clears filtering and status and leaves the loop,
                        // so the check below raises TOKEN_NOT_AVAILABLE_1110.
                        m_objCertificateFiltering = null;
                        m_htTokenStatus = new HashMap<String, String>();
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any other failure for this device marks it not configured and finalizes its
                // module if one was loaded, then the next device is tried.
                updateTokenStatus(DEVICE_NOT_CONFIGURED, str_deviceName);
                if (obj_pkcs11Module != null) {
                    obj_pkcs11Module.finalize(null);
                }
                m_objLogManager.logInfo(str_moduleName + " for device " + str_deviceName + " not found");
                m_objLogManager.logDebug(ex.getMessage());
                continue;
            }
            if (bool_isModuleFound && bool_isCertsFound) {
                // Records which configuration succeeded, for getPrivateKey and
                // getPrivateKeyPkcs11UsingWrapper.
                m_ModulePresentIndex = i;
                break;
            }
        }

        // Fails if no token was chosen or no filtered certificates remain; the first status key
        // found picks the message. For example, if device A had no token and device B's
        // certificates failed the filter, the result is error 1095 with B's name appended.
        if (m_objCertificateFiltering == null || str_selectedSerialNumber == null) {
            String str_errorCode = null;
            String str_errorMessage = null;
            
            if (m_htTokenStatus.get(NO_CERTIFICATE_MATCH_FILTER_CRITERIA) != null) {
                str_errorCode = ASC_GoSignErrorCodes.GOSIGN_ERROR_1095;
                str_errorMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1095) + " " + m_htTokenStatus.get(NO_CERTIFICATE_MATCH_FILTER_CRITERIA);

            } else if (m_htTokenStatus.get(NO_CERTIFICATE_FOUND) != null) {
                str_errorCode = ASC_GoSignErrorCodes.GOSIGN_ERROR_1096;
                str_errorMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1096) + " " + m_htTokenStatus.get(NO_CERTIFICATE_FOUND);
                
            } else if (m_htTokenStatus.get(TOKEN_NOT_CONNECTED) != null) {
                str_errorCode = ASC_GoSignErrorCodes.GOSIGN_ERROR_1097;
                // Here the device names come first, for example "'A'&'B' " followed by the 1097
                // message.
                str_errorMessage = m_htTokenStatus.get(TOKEN_NOT_CONNECTED) + " " + ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1097);
                
            } else if (m_htTokenStatus.get(DEVICE_NOT_CONFIGURED) != null) {
                str_errorCode = ASC_GoSignErrorCodes.GOSIGN_ERROR_1098;
                str_errorMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1098) + " " +  m_htTokenStatus.get(DEVICE_NOT_CONFIGURED);
            
            } else {
                str_errorCode = ASC_GoSignErrorCodes.TOKEN_NOT_AVAILABLE_1110;
                str_errorMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.TOKEN_NOT_AVAILABLE_1110);
            }
            
            ASC_ErrorCodeComposer.setError(str_errorCode);
            throw new Exception(str_errorMessage);
        }
    }

    /**
     * <p>
     * This method loads PKCS#11 the key store.
     * </p>
     *
     * @param a_objPkcs11Configuration
     * @throws Exception
     */
    private void loadKeyStore(Pkcs11ConfigurationVO a_objPkcs11Configuration) throws Exception {
        try {
            String str_pinFieldMessage = ASC_Message.getMessage("gosign.common.eid.pin.dialog.ttl");
            boolean b_keyStoreLoaded = false;
            boolean b_isIncorrectPin = false;
            // user is allowed 3 tries
            int i_retries = 0;
            // Up to three PIN attempts, each preceded by a dialog.
            for (int i = 0; i < 3; i++) {
                i_retries++;
                // Appends the attempt counter, giving for example "<title> 1 / 3]"; after a
                // failure the text is replaced by the 1088 message, so the next prompt reads
                // "<1088 text> 2 / 3]".
                str_pinFieldMessage = str_pinFieldMessage + " " + i_retries + " / 3]";
                int i_optionValue = Util.showOptionWindow(ASC_Message.getMessage("gosign.common.pkcs11.pin.dialog.ttl") + ": " + a_objPkcs11Configuration.getDeviceName(), str_pinFieldMessage, m_objRequest, "message");
                // Any option other than 0 is treated as a cancel and raises error 1117.
                if (i_optionValue != 0) {
                    m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1117));
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1117);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1117));
                }

                m_objLogManager.logDebug("Loading PKCS#11 keystore using the provided PIN");

                // Util.getPinValue returns the PIN entered in the dialog just shown.
                if (loadKeyStore(Util.getPinValue(), i_retries)) {
                    b_keyStoreLoaded = true;
                    break;

                } else {
                    str_pinFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1088);
                    // Only the third failure sets the incorrect-PIN flag, which picks the
                    // invalid-password error below.
                    if (i >= 2) {
                        // incorrect pin
                        b_isIncorrectPin = true;
                    }
                }
            }

            if (!b_keyStoreLoaded) {
                if (b_isIncorrectPin) {
                    ASC_ErrorCodeComposer.setError("gosign.common.password.invalid.dialog.message");
                    throw new Exception(ASC_Message.getMessage("gosign.common.password.invalid.dialog.message"));
                } else {
                    m_objLogManager.logDebug("Failed to load PKCS#11 keystore");
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043));
                }
            }
        } catch (Exception ex) {
            // Dropping the KeyStore on any failure makes the next getPrivateKey call rebuild the
            // provider and ask again.
            m_objKeyStore = null;
            throw ex;
        }
    }

    /**
     * <p>
     * This method loads PKCS#11 key store.
     * </p>
     *
     * @param a_chArrPin
     * @return
     * @throws Exception
     */
    private boolean loadKeyStore(char[] a_chArrPin, int a_iRetry) throws Exception {
        // Returns false on a failed load instead of throwing, so the caller can prompt again.
        boolean b_isLoaded = false;
        try {

            try {
                // Loading a PKCS#11 KeyStore with a null stream logs in to the token with the
                // given PIN.
                this.m_objKeyStore.load(null, a_chArrPin);
                b_isLoaded = true;

            } catch (Exception ex) {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1086) + " (" + a_iRetry + "/3)");
                m_objLogManager.logException(ex.getMessage(), ex);
            }

            if (b_isLoaded) {
                m_objLogManager.logDebug("PKCS#11 keystore loaded");
                // Collects the key-entry certificates and aliases that getKeyStoreAlias uses; an
                // exception from this step is only logged, and the load still counts as
                // successful.
                getKeyStoreCertificates();
            }
        } catch (Exception ex) {
            m_objLogManager.logDebug("Failed to load PKCS#11 keystore");
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return b_isLoaded;
    }

    /**
     * <p>
     * This method logs in to the PKCS#11 device if the token requires a login.
     * </p>
     *
     * @param a_objPkcs11Configuration
     * @param a_objSession
     * @throws Exception
     */
    private void loginPkcs11Device(Pkcs11ConfigurationVO a_objPkcs11Configuration, Session a_objSession) throws Exception {
        try {

            // Tokens that do not require login skip authentication entirely.
            if (a_objSession.getToken().getTokenInfo().isLoginRequired()) {
                // Native authentication applies only when the flag is exactly "TRUE"; it uses the
                // first non-empty configured PIN and otherwise passes a null PIN to login.
                if (m_objRequest.getUseNativeAuthentication() != null && m_objRequest.getUseNativeAuthentication().equals("TRUE")) {
                    m_objLogManager.logInfo("Using native dialog for authentication");

                    char[] arr_CharPinValue = null;
                    if(m_objRequest.getPkcs11Configurations()!=null){
                        for(int i=0; i<m_objRequest.getPkcs11Configurations().size();i++){
                            String pin=(m_objRequest.getPkcs11Configurations().get(i)).getPin();
                            if (pin != null && !pin.isEmpty()){
                                arr_CharPinValue = pin.toCharArray();
                                break;
                            }
                        }
                    }
                    if (loginPkcs11Device(arr_CharPinValue, a_objSession)) {
                        b_isKeyStoreLoaded = true;
                    }

                } else {
                    useApplicationAuthentication(a_objPkcs11Configuration, a_objSession);
                }

                // Tested after both paths, so any route that did not succeed ends in error 1043.
                if (!b_isKeyStoreLoaded) {
                    m_objLogManager.logDebug("Failed to load PKCS#11 keystore");
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043);
                    throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1043));
                }
            }
        } catch (Exception ex) {
            // Clears the JCA KeyStore so that a later getPrivateKey call starts over.
            m_objKeyStore = null;
            throw ex;
        }

    }

    /**
     * Application Authentication method
     *
     * @param a_objPkcs11Configuration
     * @param a_objSession
     * @throws Exception
     */
    private void useApplicationAuthentication(Pkcs11ConfigurationVO a_objPkcs11Configuration, Session a_objSession) throws Exception {
        m_objLogManager.logInfo("Using application dialog for authentication");

        String str_pinFieldMessage = ASC_Message.getMessage("gosign.common.eid.pin.dialog.ttl");
        String str_messageType = "message";
        int i_retries = 1;
        // Repeats until login succeeds, the user cancels, the PIN is locked, or a configured PIN
        // fails.
        while (true) {

            // Token info is read again on each pass, so a lock caused by the previous wrong PIN is
            // noticed before another prompt.
            if (a_objSession.getToken().getTokenInfo().isUserPinLocked()) {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090));
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090));
            }

            // On the token's final try the dialog becomes a warning with the last-attempt text;
            // otherwise the attempt number is appended to the current text.
            if (a_objSession.getToken().getTokenInfo().isUserPinFinalTry()) {
                str_messageType = "warning";
                str_pinFieldMessage = ASC_Message.getMessage("gosign.common.pkcs11.pin.last.attempt.dialog.ttl");
            } else {
                str_pinFieldMessage += " " + ASC_Message.getMessage("gosign.common.pkcs11.pin.attempt.dialog.ttl") + i_retries + "]";
            }

            int i_optionValue = -1;
            boolean isPinSupplied = false;
            // The first non-empty configured PIN is handed to Util, so Util.getPinValue returns it
            // without a dialog.
            if(m_objRequest.getPkcs11Configurations()!=null){
                for(int i=0; i<m_objRequest.getPkcs11Configurations().size();i++){
                    String pin=(m_objRequest.getPkcs11Configurations().get(i)).getPin();
                    if (pin != null && !pin.isEmpty()){
                        Util.setUserPin(pin);
                        isPinSupplied = true;
                        break;
                    }
                }
            }
            // The dialog appears only when no login has succeeded yet and no PIN is configured;
            // otherwise the pass continues as if confirmed.
            if (!b_isKeyStoreLoaded && !isPinSupplied) {
                i_optionValue = Util.showOptionWindow(ASC_Message.getMessage("gosign.common.pkcs11.pin.dialog.ttl") + ":" + " " + m_strSelectedTokenLabel, str_pinFieldMessage, m_objRequest, str_messageType);
            } else {
                i_optionValue = 0;
            }
            // Any option other than 0 counts as a cancel and raises error 1119.
            if (i_optionValue != 0) {
                m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
                ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119);
                throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1119));
            }

            // Counted before the attempt; an empty PIN undoes the increment so the same number is
            // shown again.
            i_retries++;
            m_objLogManager.logDebug("Loading PKCS#11 keystore using the provided PIN");
            char[] m_chArrPin = Util.getPinValue();

            // An empty PIN is not sent to the token; the prompt returns in error style with the
            // title reset.
            if (m_chArrPin.length == 0) {
                str_messageType = "error";
                str_pinFieldMessage = ASC_Message.getMessage("gosign.common.eid.pin.dialog.ttl");
                --i_retries;
            } else {
                if (m_chArrPin != null) {
                    // Returns false on a wrong PIN rather than throwing, so the loop can prompt
                    // again.
                    boolean isLoggedIn = loginPkcs11Device(m_chArrPin, a_objSession);

                    if (isLoggedIn) {
                        b_isKeyStoreLoaded = true;
                        break;
                    } else {
                        str_messageType = "error";
                        str_pinFieldMessage = ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1088);
                        m_objLogManager.logError(str_pinFieldMessage);
                        // a PIN from the configuration is not retried
                        if(m_objRequest.getPkcs11Configurations()!=null && m_objRequest.getPkcs11Configurations().stream().anyMatch(config -> config.getPin() != null && !config.getPin().isEmpty())) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the session is logged in as user, including when it already was; any other
     * failure returns false.
     */
    private boolean loginPkcs11Device(char[] a_chArrPin, Session a_objSession) throws Exception {
        boolean b_isLoaded = false;
        try {

            try {
                // In the IAIK wrapper, true selects the normal user rather than the security
                // officer.
                a_objSession.login(true, a_chArrPin);
                b_isLoaded = true;

            } catch (Exception ex) {
                // An already-logged-in session counts as success; other errors log out the session
                // and report failure.
                if (ex.getMessage().equalsIgnoreCase("CKR_USER_ALREADY_LOGGED_IN")) {
                    m_objLogManager.logInfo("User already logged In");
                    b_isLoaded = true;

                } else {
                    a_objSession.logout();
                    m_objLogManager.logDebug(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1086));
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
            }

            if (b_isLoaded) {
                m_objLogManager.logDebug("PKCS#11 keystore loaded");
            }
        } catch (Exception ex) {
            m_objLogManager.logDebug("Failed to load PKCS#11 keystore");
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return b_isLoaded;
    }

    /**
     * This method builds an arraylist of device certificates
     *
     * @return all certs from the key store
     * @throws Exception
     */
    public X509Certificate[] getKeyStoreCertificates() throws Exception {
        // Only key entries are taken, that is aliases with a private key behind them;
        // certificate-only entries are skipped.
        Enumeration obj_enumeration = this.m_objKeyStore.aliases();
        String str_certAlias = null;
        this.m_arrayListAliases = new ArrayList<String>();

        while (obj_enumeration.hasMoreElements()) {
            str_certAlias = (String) obj_enumeration.nextElement();
            if (!this.m_objKeyStore.isKeyEntry(str_certAlias)) {
                continue;
            }

            // Each certificate is recorded in three places: the certificate list, the alias list
            // and the certificate-to-alias map.
            X509Certificate cert = (X509Certificate) this.m_objKeyStore.getCertificate(str_certAlias);
            if (cert != null) {
                m_keyStoreCerts.add(cert);
                m_arrayListAliases.add(str_certAlias);
                m_hmCerts.put(cert, str_certAlias);
            }
        }
        // Returns the accumulated list, including certificates from earlier loads.
        return m_keyStoreCerts.toArray(new X509Certificate[m_keyStoreCerts.size()]);

    }

    /**
     * <p>
     * This method loads PKCS#11 provider and initializes the PKCS#11 store.
     * </p>
     *
     * @param a_strDeviceName
     * @param a_strLibraryName
     * @param a_strSlotID
     */
    private void addProviderAndPkcsStore(String a_strDeviceName, String a_strLibraryName, String a_strSlotID) throws Exception {
        String str_pkcs11config = null;
        // SunPKCS11 configuration text with name, library and slot entries, one per line.
        str_pkcs11config = "name = " + a_strDeviceName + " "
                + "\nlibrary = " + a_strLibraryName + " "
                + "\nslot = " + a_strSlotID;
        Provider obj_provider = null;
        String str_libraryPath = null;

        try {
            obj_provider = Security.getProvider("SunPKCS11");
            // Provider.configure returns a new provider instance configured from the text; it
            // fails when the library cannot be loaded.
            obj_provider = obj_provider.configure(str_pkcs11config);

        } catch (Exception ex) {
            m_objLogManager.logDebug("Failed to load PKCS#11 keystore, library '" + a_strLibraryName + " 'not found");

            if (ASC_Util.isWindows()) {
                // First fallback: on Windows the library is looked up under SysWOW64 of the system
                // library path, elsewhere directly under that path.
                str_libraryPath = ASC_Util.getSystemLibraryPath() + "/SysWOW64/" + a_strLibraryName;
            } else {
                str_libraryPath = ASC_Util.getSystemLibraryPath() + "/" + a_strLibraryName;
            }
            m_objLogManager.logDebug("Loading PKCS#11 library from: " + str_libraryPath);

            str_pkcs11config = "name = " + a_strDeviceName + " "
                    + "\nlibrary = " + str_libraryPath + " "
                    + "\nslot = " + a_strSlotID;

            try {
                obj_provider = Security.getProvider("SunPKCS11");
                obj_provider = obj_provider.configure(str_pkcs11config);
            } catch (Exception ex1) {
                m_objLogManager.logDebug("Failed to load PKCS#11 library from: " + str_libraryPath);

                if (ASC_Util.isWindows()) {
                    // Second fallback: system32 on Windows, the same directory again elsewhere; a
                    // third failure propagates to the caller.
                    str_libraryPath = ASC_Util.getSystemLibraryPath() + "/system32/" + a_strLibraryName;
                } else {
                    str_libraryPath = ASC_Util.getSystemLibraryPath() + "/" + a_strLibraryName;
                }
                m_objLogManager.logDebug("Loading PKCS#11 library from: " + str_libraryPath);

                str_pkcs11config = "name = " + a_strDeviceName + " "
                        + "\nlibrary = " + str_libraryPath + " "
                        + "\nslot = " + a_strSlotID;

                obj_provider = Security.getProvider("SunPKCS11");
                obj_provider = obj_provider.configure(str_pkcs11config);
            }
        }

        // A configured SunPKCS11 provider is named "SunPKCS11-" plus the name entry, so a provider
        // left by an earlier run for the same device is found here.
        Provider obj_prevProvider = Security.getProvider(obj_provider.getName());

        // The old provider is cleared and logged out before removal, so its token login does not
        // carry over.
        if (obj_prevProvider != null) {
            obj_prevProvider.clear();
            ((AuthProvider) obj_prevProvider).logout();
        }

        Security.removeProvider(obj_provider.getName());
        // Position 1 gives the new provider the highest preference.
        Security.insertProviderAt(obj_provider, 1);

        // With the new provider first, this KeyStore is backed by it; loadKeyStore loads it later
        // with the PIN.
        this.m_objKeyStore = KeyStore.getInstance("PKCS11");
    }

    /**
     * <p>
     * This method returns the certificate chain
     * </p>
     *
     * @param a_strAlias
     * @return
     * @throws java.lang.Exception
     */
    @Override
    public X509Certificate[] getCertificateChain(String a_strAlias) throws Exception {
        m_objLogManager.logDebug("Fetching certificate chain from PKCS#11 device for certificate serial no: " + a_strAlias);

        // The alias is the decimal serial number produced by getAliases.
        ASC_Pkcs11VO obj_pkcs11VO = getSelectedCertificate(a_strAlias);
        X509PublicKeyCertificate obj_cert = obj_pkcs11VO.getX509PublicKeyCertificate();

        CertificateFactory certFac = CertificateFactory.getInstance("X.509");
        byte[] encCert = obj_cert.getValue().getByteArrayValue();

        X509Certificate cert = (X509Certificate) certFac.generateCertificate(new ByteArrayInputStream(encCert));
        boolean b_complete = true;
        lst_certChain = new ArrayList();

        lst_certChain.add(cert);

        String str_subjectName = cert.getSubjectDN().getName();
        String str_issuerName = cert.getIssuerDN().getName();

        m_objLogManager.logInfo("Subject DN: " + str_subjectName);
        m_objLogManager.logInfo("Issuer DN: " + str_issuerName);

        // A self-signed certificate, with subject equal to issuer ignoring case, makes a chain of
        // one.
        if (str_subjectName.equalsIgnoreCase(str_issuerName)) {
            b_complete = false;
        }

        // Follows issuer names through getCertificate, which appends each match to lst_certChain;
        // it stops when no subject matches or a self-signed certificate is reached. For example,
        // leaf issued by "CN=Sub" and Sub issued by "CN=Root", with Root self-signed, gives [leaf,
        // Sub, Root].
        while (b_complete) {
            X509Certificate obj_issuerCert = getCertificate(str_issuerName);
            if (obj_issuerCert == null) {
                break;
            }

            str_subjectName = obj_issuerCert.getSubjectDN().getName();
            str_issuerName = obj_issuerCert.getIssuerDN().getName();
            m_objLogManager.logDebug("Subject DN: " + str_subjectName);
            m_objLogManager.logDebug("Issuer DN: " + str_issuerName);

            // Distinguished names are compared as strings ignoring case, so spacing and attribute
            // order must match exactly.
            if (str_subjectName.equalsIgnoreCase(str_issuerName)) {
                b_complete = false;
            }
        }

        X509Certificate[] obj_certChain = new X509Certificate[lst_certChain.size()];

        // Copies the chain in the order found, leaf first.
        for (int i = 0; i < lst_certChain.size(); i++) {
            obj_certChain[i] = lst_certChain.get(i);
            m_objLogManager.logDebug("Subject DN: " + obj_certChain[i].getSubjectDN().getName());
        }

        return obj_certChain;
    }

    /**
     * <p>
     * This method returns certificate based on the provided subject name
     * </p>
     *
     * @param a_strSubjectName
     * @return
     * @throws Exception
     */
    private X509Certificate getCertificate(String a_strSubjectName) throws Exception {
        X509Certificate obj_cert = null;
        // Returns the first certificate whose subject name matches, or null.
        for (int i = 0; i < m_lstX509CertsEndAnsIssuer.size(); i++) {
            X509Certificate obj_certTemp = m_lstX509CertsEndAnsIssuer.get(i);
            if (obj_certTemp.getSubjectDN().getName().equalsIgnoreCase(a_strSubjectName)) {
                // Side effect: the match joins the chain that getCertificateChain is building.
                lst_certChain.add(obj_certTemp);
                obj_cert = obj_certTemp;

                break;
            }
        }
        return obj_cert;
    }

    /**
     * This method returns all certificates configured for PKCS#11 device
     *
     * @return all certs from PKCS#11 device
     * @throws Exception
     */
    @Override
    public X509Certificate[] getCertificates() throws Exception {
        // Requires a successful init, since the filtering object is null otherwise.
        return m_objCertificateFiltering.getFilteredCertificates();
    }

    /**
     * This method returns the PKCS#11 device private key
     *
     * @param a_strAlias
     * @return PKCS#11 device private key
     * @throws Exception
     */
    @Override
    public PrivateKey getPrivateKey(String a_strAlias) throws Exception {
        // The JCA KeyStore is built on first use and reused until a failure clears it.
        if (this.m_objKeyStore == null) {
            m_lstPkcs11Configuration = m_objRequest.getPkcs11Configurations();

            // Uses the device that init settled on.
            Pkcs11ConfigurationVO obj_pkcs11Configuration = m_lstPkcs11Configuration.get(m_ModulePresentIndex);
            if (obj_pkcs11Configuration.getDeviceName() != null && obj_pkcs11Configuration.getPkcs11Library() != null) {
                Security.removeProvider("SunPKCS11");
                m_objLogManager.logDebug("PKCS#11 module slot(s) [ " + slotsAsString(m_objSlots) + " ] found");
                // Exactly one slot is accepted; the JCA provider is configured for that single
                // slot.
                if (m_objSlots == null || m_objSlots.length != 1) {
                    ASC_ErrorCodeComposer.setError(null);
                    throw new Exception("PKCS#11 module having multiple slots is not supported");
                }

                m_objLogManager.logDebug("Connecting to PKCS#11 module on slot " + m_objSlots[0].getSlotID());
                addProviderAndPkcsStore(obj_pkcs11Configuration.getDeviceName(), obj_pkcs11Configuration.getPkcs11Library(), "" + m_objSlots[0].getSlotID());
                loadKeyStore(obj_pkcs11Configuration);
            }
        }
        // Translates the serial number into the KeyStore alias; a serial number with no match is
        // passed on unchanged. The login already happened during load, so the password argument is
        // null.
        return (PrivateKey) this.m_objKeyStore.getKey(getKeyStoreAlias(a_strAlias), null);
    }

    /**
     * Get the PrivateKey Object for Signing
     *
     * @param a_strKeyAlias
     * @return
     * @throws Exception
     */
    public iaik.pkcs.pkcs11.objects.PrivateKey getPrivateKeyPkcs11UsingWrapper(String a_strKeyAlias) throws Exception {
        m_objLogManager.logDebug("Fetching private key from PKCS#11 device for: " + a_strKeyAlias);

        // Finds the token certificate object by decimal serial number; its slot id and CKA_ID
        // drive the key search.
        ASC_Pkcs11VO obj_pkcs11VO = getSelectedCertificate(a_strKeyAlias);
        X509PublicKeyCertificate obj_x509PublicKeyCertificate = obj_pkcs11VO.getX509PublicKeyCertificate();

        Session obj_session = null;
        iaik.pkcs.pkcs11.objects.PrivateKey signatureKey = null;
        boolean b_privateKeyFound = false;

        // Only the slot that held the certificate is searched.
        for (Slot slot : m_objSlots) {
            if (obj_pkcs11VO.getSlotId() == slot.getSlotID()) {
                try {
                    Token obj_token = slot.getToken();
                    // open a session that can read the token
                    obj_session = obj_token.openSession(Token.SessionType.SERIAL_SESSION, Token.SessionReadWriteBehavior.RO_SESSION, null, null);

                    if (obj_session.getToken().getTokenInfo().isUserPinLocked()) {
                        // This and any other exception in the block are rethrown only if their
                        // message equals the 1118 text; otherwise the slot is given up and the
                        // method returns null.
                        throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1090));
                    }

                    m_lstPkcs11Configuration = m_objRequest.getPkcs11Configurations();
                    // Login uses the configuration of the device chosen by init.
                    Pkcs11ConfigurationVO obj_pkcs11Configuration = m_lstPkcs11Configuration.get(m_ModulePresentIndex);

                    if (obj_pkcs11Configuration.getDeviceName() != null && obj_pkcs11Configuration.getPkcs11Library() != null) {
                        Security.removeProvider("SunPKCS11");
                        m_objLogManager.logDebug("PKCS#11 module slot(s) [ " + slotsAsString(m_objSlots) + " ] found");

                        m_objLogManager.logDebug("Connecting to PKCS#11 module on slot " + slot.getSlotID());
                        // Logs in through the native or dialog path; failure throws error 1043
                        // into the catch below.
                        loginPkcs11Device(obj_pkcs11Configuration, obj_session);
                    }

                    // initialize key search templates for private key
                    iaik.pkcs.pkcs11.objects.PrivateKey templateSignatureKey = new iaik.pkcs.pkcs11.objects.PrivateKey();
                    templateSignatureKey.getSign().setBooleanValue(Boolean.TRUE);
                    templateSignatureKey.getId().setByteArrayValue(obj_x509PublicKeyCertificate.getId().getByteArrayValue());

                    obj_session.findObjectsInit(templateSignatureKey);
                    // At most one object is requested, so the first matching key is used.
                    Object[] foundSignatureKeyObjects = obj_session.findObjects(1);
                    if (foundSignatureKeyObjects.length > 0) {
                        for (int i = 0; i < foundSignatureKeyObjects.length; i++) {
                            signatureKey = (iaik.pkcs.pkcs11.objects.PrivateKey) foundSignatureKeyObjects[i];

                            m_objLogManager.logDebug("Private key '" + a_strKeyAlias + "' found");
                            // The session stays open for signing; the finally block skips closing
                            // it because the key was found.
                            m_objSession = obj_session;
                            b_privateKeyFound = true;

                            break;
                        }
                    } else {
                        m_objLogManager.logDebug("Private key '" + a_strKeyAlias + "' not found in slot " + slot.getSlotID());
                        // No key: the session is logged out, and the finally block then closes it.
                        obj_session.logout();
                    }
                    obj_session.findObjectsFinal();

                } catch (Exception ex2) {
                    if (ex2.getMessage().equalsIgnoreCase(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1118))) {
                        ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1118);
                        throw ex2;
                    }
                } finally {
                    // A session not kept for signing (failed login, no key) is closed here.
                    if (obj_session != null && !b_privateKeyFound) {
                        obj_session.closeSession();
                    }
                }
            }
        }

        return signatureKey;
    }

    /**
     * Get the selected certificate with selected serial number
     *
     * @param a_strCertSerialNo
     * @return
     * @throws Exception
     */
    private ASC_Pkcs11VO getSelectedCertificate(String a_strCertSerialNo) throws Exception {
        ASC_Pkcs11VO obj_pkcs11VO = null;

        if (m_lstX509CertsPkcs11 != null && m_lstX509CertsPkcs11.size() > 0) {
            m_objLogManager.logDebug("Fetching certificate with serial no: " + a_strCertSerialNo);

            for (int i = 0; i < m_lstX509CertsPkcs11.size(); i++) {
                ASC_Pkcs11VO obj_tempPkcs11VO = m_lstX509CertsPkcs11.get(i);
                X509PublicKeyCertificate obj_temp = obj_tempPkcs11VO.getX509PublicKeyCertificate();
                // Only labelled certificates are matched, the same rule init uses for aliases.
                if (obj_temp != null && obj_temp.getLabel().getCharArrayValue() != null) {
                    CertificateFactory certFac = CertificateFactory.getInstance("X.509");
                    byte[] encCert = obj_temp.getValue().getByteArrayValue();
                    X509Certificate cert = (X509Certificate) certFac.generateCertificate(new ByteArrayInputStream(encCert));
                    // The serial number is compared in decimal form, the form getAliases produces.
                    String str_serialNo = "" + cert.getSerialNumber();
                    m_objLogManager.logDebug("Certificate serial no: " + str_serialNo);
                    // The loop does not stop at a match, so when several certificates share a
                    // serial number the last one wins.
                    if (str_serialNo.equalsIgnoreCase(a_strCertSerialNo)) {
                        obj_pkcs11VO = obj_tempPkcs11VO;
                        m_objLogManager.logInfo("Certificate found");
                    }
                }
            }
        }
        return obj_pkcs11VO;
    }

    @Override
    public String[] getAliases() throws Exception {
        // Serial numbers as decimal strings, in m_arrayListCerts order; a serial of 0x1F becomes
        // "31".
        X509Certificate[] certs = m_arrayListCerts.toArray(new X509Certificate[m_arrayListCerts.size()]);
        String[] str_aliases = new String[certs.length];
        for (int i = 0; i < certs.length; i++) {
            X509Certificate cert = certs[i];
            str_aliases[i] = "" + cert.getSerialNumber();
        }

        return str_aliases;
    }

    /**
     * This method gets a key store alias based on the provided alias
     *
     * @param a_strAlias
     */
    public String getKeyStoreAlias(String a_strAlias) {
        // Starts from the input, so a serial number not present in m_hmCerts comes back unchanged.
        String str_keyStoreAlias = a_strAlias;
        Iterator<X509Certificate> it = this.m_hmCerts.keySet().iterator();
        while (it.hasNext()) {
            X509Certificate cert = it.next();
            String str_cerTSerial = "" + cert.getSerialNumber();
            if (str_cerTSerial.equalsIgnoreCase(a_strAlias)) {
                str_keyStoreAlias = this.m_hmCerts.get(cert);
                break;
            }
        }
        return str_keyStoreAlias;
    }

    /**
     * This method returns all configured slots
     *
     * @param a_slots
     * @return
     */
    private String slotsAsString(Slot[] a_slots) {
        String str_slots = "";
        // Joins slot ids with commas, for example ids 1 and 3 give "1,3".
        for (Slot slot : a_slots) {
            if (str_slots.equals("")) {
                str_slots += slot.getSlotID();
            } else {
                str_slots += "," + slot.getSlotID();
            }
        }
        return str_slots;
    }

    /**
     * This method adds the new library to the java.library.path
     *
     * @param pathToAdd
     * @throws Exception
     */
    public static void addLibraryPath(String pathToAdd) throws Exception {
        // Reads the private static usr_paths field of ClassLoader, the cached java.library.path
        // entries, by reflection.
        final Field usrPathsField = ClassLoader.class.getDeclaredField("usr_paths");
        usrPathsField.setAccessible(true);
        //get array of paths
        final String[] paths = (String[]) usrPathsField.get(null);
        //check if the path to add is already present
        for (String path : paths) {
            // A path already present is not added twice.
            if (path.equals(pathToAdd)) {
                return;
            }
        }

        //add the new path
        final String[] newPaths = Arrays.copyOf(paths, paths.length + 1);
        newPaths[newPaths.length - 1] = pathToAdd;
        usrPathsField.set(null, newPaths);
    }

    /**
     * This method returns the m_objSession
     *
     * @return iaik.pkcs.pkcs11.Session
     */
    public Session getPkcs11DeviceSession() throws Exception {
        // Null until getPrivateKeyPkcs11UsingWrapper finds a key; the session is logged in on the
        // certificate's slot.
        return m_objSession;
    }

    /**
     * Create the PKCS#1 Signature against the Selected Hash Algorithm
     *
     * @param a_session
     * @param a_byteArrHash
     * @param a_objPrivateKey
     * @param a_strHashAlgorithm
     * @param a_strSignatureType
     * @return
     */
    public static byte[] createPkcs1SignaturePkcs11(Session a_session, byte[] a_byteArrHash, iaik.pkcs.pkcs11.objects.PrivateKey a_objPrivateKey, String a_strHashAlgorithm, String a_strSignatureType) throws Exception {
        byte[] signatureValue = null;
        // RSA keys use a hash-and-sign mechanism on the token; ECDSA keys hash in software and
        // sign the digest. A key of any other type yields null.
        if (a_objPrivateKey instanceof RSAPrivateKey) {
            // With a SHAx_RSA_PKCS mechanism the token hashes the input itself; with "none",
            // RSA_PKCS pads and signs the bytes as given.
            Mechanism signatureMechanism = getMechanism(a_strHashAlgorithm);
            a_session.signInit(signatureMechanism, a_objPrivateKey);
            signatureValue = a_session.sign(a_byteArrHash);
        } else if (a_objPrivateKey instanceof ECDSAPrivateKey) {
            byte[] b_arrDigest = null;
            // A named algorithm hashes the input here; "none" means the input is already a DER
            // DigestInfo.
            if (!a_strHashAlgorithm.equalsIgnoreCase("none")) {
                MessageDigest digestEngine = MessageDigest.getInstance(a_strHashAlgorithm);
                digestEngine.update(a_byteArrHash);
                b_arrDigest = digestEngine.digest();
                m_objLogManager.logDebug("Hash Length: " + a_byteArrHash.length);
            } else {
                ASN1InputStream obj_inputStream = new ASN1InputStream(new ByteArrayInputStream(a_byteArrHash));
                ASN1Sequence obj_sequence = (ASN1Sequence) obj_inputStream.readObject();
                // DigestInfo is SEQUENCE { algorithm, digest OCTET STRING }, so element 1 holds
                // the digest bytes.
                DEROctetString obj_octetString = (DEROctetString) obj_sequence.getObjectAt(1);
                b_arrDigest = obj_octetString.getOctets();
                m_objLogManager.logDebug("Hash Length: " + obj_octetString.getOctets().length);
            }

            // CKM_ECDSA
            a_session.signInit(Mechanism.get(4161L), a_objPrivateKey);
            // Mechanism 4161 signs a precomputed digest and returns the raw concatenation of r and
            // s.
            signatureValue = a_session.sign(b_arrDigest);

            m_objLogManager.logInfo("Signature Type: " + a_strSignatureType);
            // Signature types containing "XADES" keep the raw r||s form that XML signatures use;
            // all others are converted to DER.
            if (!a_strSignatureType.contains("XADES")) {
                signatureValue = encodeSignature(signatureValue);
            }

            m_objLogManager.logInfo("Signature: " + Base64.getEncoder().encodeToString(signatureValue));
        }

        // Closes the session after signing, including on the RSA path, so a new session is needed
        // for the next signature.
        a_session.closeSession();
        return signatureValue;
    }

    /**
     * Encode the ECDSA Signature in DER Format from the Generated Raw
     * Signature
     *
     * @param signature
     * @return
     * @throws Exception
     */
    public static byte[] encodeSignature(byte[] signature) throws Exception {
        // Splits the raw signature into equal halves r and s; for example a 64-byte P-256
        // signature gives two 32-byte values.
        byte[] byte_array = new byte[signature.length / 2];
        ASN1EncodableVector obj_encodeableVector = new ASN1EncodableVector();

        System.arraycopy(signature, 0, byte_array, 0, byte_array.length);
        // The sign argument 1 reads the bytes as unsigned, and DER encoding adds a leading zero
        // byte where the high bit is set.
        obj_encodeableVector.add(new ASN1Integer(new BigInteger(1, byte_array)));

        // Reuses the same buffer for s; the ASN1Integer for r was already built from a BigInteger,
        // so overwriting the buffer does not change r.
        System.arraycopy(signature, byte_array.length, byte_array, 0, byte_array.length);
        obj_encodeableVector.add(new ASN1Integer(new BigInteger(1, byte_array)));

        // Produces SEQUENCE { INTEGER r, INTEGER s }, the DER form of an ECDSA signature.
        return new DERSequence(obj_encodeableVector).getEncoded();
    }

    /**
     * Get the corresponding Mechanism by providing the String
     *
     * @param a_strHashAlgorithm
     * @return
     */
    private static Mechanism getMechanism(String a_strHashAlgorithm) throws Exception {
        // Names are compared ignoring case, and any name not listed falls back to SHA1_RSA_PKCS.
        Mechanism signatureMechanism = Mechanism.SHA1_RSA_PKCS;

        if (a_strHashAlgorithm.equalsIgnoreCase("SHA1")) {
            signatureMechanism = Mechanism.SHA1_RSA_PKCS;
        } else if (a_strHashAlgorithm.equalsIgnoreCase("SHA256")) {
            signatureMechanism = Mechanism.SHA256_RSA_PKCS;
        } else if (a_strHashAlgorithm.equalsIgnoreCase("SHA384")) {
            signatureMechanism = Mechanism.SHA384_RSA_PKCS;
        } else if (a_strHashAlgorithm.equalsIgnoreCase("SHA512")) {
            signatureMechanism = Mechanism.SHA512_RSA_PKCS;
        } else if (a_strHashAlgorithm.equalsIgnoreCase("none")) {
            signatureMechanism = Mechanism.RSA_PKCS;
        }

        return signatureMechanism;
    }

    /**
     * Appends the device name to the entry for the key: not-connected names are quoted and joined
     * with "&", others joined with ", ". For example A and B not connected give "'A'&'B'"; C and D
     * with no certificate give "C, D".
     */
    private void updateTokenStatus(String a_strKey, String a_strValue) {
        if (m_htTokenStatus.get(a_strKey) != null) {
            if (a_strKey.equals(TOKEN_NOT_CONNECTED)) {
                m_htTokenStatus.put(a_strKey, m_htTokenStatus.get(a_strKey) + "&" + "'" + a_strValue + "'");

            } else {
                m_htTokenStatus.put(a_strKey, m_htTokenStatus.get(a_strKey) + ", " + a_strValue);
            }

        } else {
            if (a_strKey.equals(TOKEN_NOT_CONNECTED)) {
                m_htTokenStatus.put(a_strKey, "'" + a_strValue + "'");
            } else {
                m_htTokenStatus.put(a_strKey, a_strValue);
            }
        }
    }

    @Override
    public CertificateFiltering getCertificateFiltering() throws Exception {
        // Null when init found no usable certificates.
        return m_objCertificateFiltering;
    }

    /**
     * Does nothing; init reads the filter from the request instead.
     */
    @Override
    public void setCertificateFilter(CertificateFilter a_objCertificateFilter) {

    }

    @Override
    public void destroy() throws Exception {
        // Acts only when a signing session was kept by getPrivateKeyPkcs11UsingWrapper.
        if (m_objSession != null) {
            m_objLogManager.logInfo("Reseting PKCS#11 KeyStore...");
            m_objSession.getModule().finalize(null);
            m_objSession.logout();
            m_objSession.closeSession();
        }
    }

    public String getSelectedSerialNumber() {
        return m_strSelectedSerialNumber;
    }

    /**
     * Pairs a token certificate object with the slot it came from, so key lookup opens a session
     * on that slot.
     */
    public class ASC_Pkcs11VO {

        private X509PublicKeyCertificate m_objX509PublicKeyCertificate = null;
        /**
         * Slot id as reported by Slot.getSlotID, compared against the slots in m_objSlots.
         */
        private long m_lSlotId;

        public ASC_Pkcs11VO() {
        }

        public ASC_Pkcs11VO(long a_lSlotId, X509PublicKeyCertificate a_objX509PublicKeyCertificate) {
            this.m_lSlotId = a_lSlotId;
            this.m_objX509PublicKeyCertificate = a_objX509PublicKeyCertificate;
        }

        public void setSlotId(long a_lSlotId) {
            this.m_lSlotId = a_lSlotId;
        }

        public long getSlotId() {
            return this.m_lSlotId;
        }

        public void setX509PublicKeyCertificate(X509PublicKeyCertificate a_objX509PublicKeyCertificate) {
            this.m_objX509PublicKeyCertificate = a_objX509PublicKeyCertificate;
        }

        public X509PublicKeyCertificate getX509PublicKeyCertificate() {
            return this.m_objX509PublicKeyCertificate;
        }
    }

}
