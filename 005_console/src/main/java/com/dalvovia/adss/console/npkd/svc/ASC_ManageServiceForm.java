/*
 * Holds the state of the service manager page in the npkd service console: web service address and
 * status, logging switches, signing client settings, an uploaded signing certificate and the home
 * country. The constructor calls reset, so a new instance starts with null strings and false
 * flags. Setting a signing certificate file reads it at once and stores its encoded contents in
 * signingCertBytes, which is what later code can read back through getSigningCertBytes. validate
 * checks only the home country, and only when the form's method is the update action, reporting
 * each failure both in the session and on the given action.
 */
package com.dalvovia.adss.console.npkd.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;

import javax.servlet.http.HttpSession;

/**
 * The Class ASC_ManageServiceForm.
 */
public class ASC_ManageServiceForm extends ASC_CommonForm {

    /**
     * Used only inside validate, to record any exception thrown while validating.
     */
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceForm.class);

    public static final String MODULE_ID = "ADSS.Module.NPKD_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER";

    public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";
    public static final String SIGNING_SERVICE_ADDRESSES_LIST_KEY = "list_signingAddresses";

    public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";// web service address key
    public static final String UPDATE_SIGNING_SETTINGS = "UPDATE_SIGNING_SETTINGS";

    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";

    /**
     * Action and page names; of these, UPDATE is the one validate compares against, ignoring case.
     */
    public static final String PRE_LOAD = "preload";
    public static final String SM_PAGE = "smPage";
    public static final String UPDATE = "update";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";
    public static final String LIST_HASING_ALGORITHM = "hashingAlgoList";
    public static final String LIST_HMAC_KEYS = "hmacKeysList";

    public static final String UPDATED_AT = "UPDATED_AT";
    public static final String UPDATED_BY = "UPDATED_BY";

    private String webServiceAddress;
    /**
     * Status is kept as free text; nothing in this class limits its values.
     */
    private String webServiceStatus;

    /**
     * Both logging flags are primitives, so an unticked or absent field leaves them at false after
     * reset.
     */
    private boolean logNpkdTransactions;
    private boolean logReadOperations;

    private String originatorId;
    private String clientSecret;

    /**
     * Stored as given, without copying; a null array is the reset state.
     */
    private String[] signingServiceAddresses;
    private String signingProfile;
    private String clientId;
    private String tlsCertificate;
    private boolean communicateOverSSL;

    /**
     * The uploaded file and its derived fields are set independently: signingCert is the file,
     * signingCertFileName its name, and signingCertBytes its encoded contents.
     */
    private File signingCert;
    private String signingCertFileName;
    /**
     * Filled as a side effect of setSigningCert with a non-null file, or set directly by
     * setSigningCertBytes.
     */
    private String signingCertBytes;
    private String npkdHomeCountry;
    private String hashAlgorithm;

    /**
     * Routing construction through reset keeps the initial field values in one place.
     */
    public ASC_ManageServiceForm() {
        reset();
    }

    /**
     * @param webServiceAddress
     */
    public void setWebServiceAddress(String webServiceAddress) {
        this.webServiceAddress = webServiceAddress;
    }

    /**
     * @return the webServiceAddress
     */
    public String getWebServiceAddress() {
        return this.webServiceAddress;
    }

    /**
     * @param webServiceStatus
     */
    public void setWebServiceStatus(String webServiceStatus) {
        this.webServiceStatus = webServiceStatus;
    }

    public String getWebServiceStatus() {
        return this.webServiceStatus;
    }

    /**
     * Check if log npkd transactions
     *
     * @return
     */
    public boolean isLogNpkdTransactions() {
        return logNpkdTransactions;
    }

    /**
     * Set log npkd transactions
     *
     * @param logNpkdTransactions
     */
    public void setLogNpkdTransactions(boolean logNpkdTransactions) {
        this.logNpkdTransactions = logNpkdTransactions;
    }

    /**
     * Get originator identifier
     */
    public String getOriginatorId() {
        return originatorId;
    }

    /**
     * Set originator identifier
     */
    public void setOriginatorId(String originatorId) {
        this.originatorId = originatorId;
    }

    /**
     * Get client secret
     */
    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Set client secret
     */
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    /**
     * Check if logging read operations
     */
    public boolean isLogReadOperations() {
        return logReadOperations;
    }

    /**
     * Set log read operations
     */
    public void setLogReadOperations(boolean logReadOperations) {
        this.logReadOperations = logReadOperations;
    }

    /**
     * Get Service addresses
     *
     * @return
     */
    public String[] getSigningServiceAddresses() {
        return signingServiceAddresses;
    }

    /**
     * Set Service Address
     *
     * @param signingServiceAddresses
     */
    public void setSigningServiceAddresses(String[] signingServiceAddresses) {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String getSigningProfile() {
        return signingProfile;
    }

    /**
     * @param signingProfile
     */
    public void setSigningProfile(String signingProfile) {
        this.signingProfile = signingProfile;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTlsCertificate() {
        return tlsCertificate;
    }

    /**
     * @param tlsCertificate
     */
    public void setTlsCertificate(String tlsCertificate) {
        this.tlsCertificate = tlsCertificate;
    }

    public boolean isCommunicateOverSSL() {
        return communicateOverSSL;
    }

    /**
     * @param communicateOverSSL
     */
    public void setCommunicateOverSSL(boolean communicateOverSSL) {
        this.communicateOverSSL = communicateOverSSL;
    }

    /**
     * @return the signingCert
     */
    public File getSigningCert() {
        return signingCert;
    }

    /**
     * @param signingCert
     */
    public void setSigningCert(File signingCert) {
        // A null file skips reading and leaves signingCertBytes as it was, so callers that clear
        // the certificate must also clear the bytes, as reset does.
        if (signingCert != null) {
            try {
                // The file is read and encoded before the field is assigned, so if reading fails
                // the exception is wrapped as unchecked and signingCert keeps its previous value.
                this.signingCertBytes = ASC_Util.encode(ASC_Util.readFile(signingCert));
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        this.signingCert = signingCert;
    }

    /**
     * @return the signingCertFileName
     */
    public String getSigningCertFileName() {
        return signingCertFileName;
    }

    /**
     * @param signingCertFileName
     */
    public void setSigningCertFileName(String signingCertFileName) {
        this.signingCertFileName = signingCertFileName;
    }

    /**
     * @return the signingCertBytes
     */
    public String getSigningCertBytes() {
        return signingCertBytes;
    }

    /**
     * @param signingCertBytes
     */
    public void setSigningCertBytes(String signingCertBytes) {
        this.signingCertBytes = signingCertBytes;
    }

    /**
     * @return the hashAlgorithm
     */
    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    /**
     * @param hashAlgorithm
     */
    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * Returns npkd home country
     *
     * @return
     */
    public String getNpkdHomeCountry() {
        return npkdHomeCountry;
    }

    /**
     * Sets npkd home country
     *
     * @param npkdHomeCountry
     */
    public void setNpkdHomeCountry(String npkdHomeCountry) {
        this.npkdHomeCountry = npkdHomeCountry;
    }

    /**
     * reset the current fields.
     *
     */
    @Override
    public void reset() {
        // Clears the signing, service and logging fields; originatorId, clientSecret and
        // npkdHomeCountry are not touched here and keep their values across a reset.
        setSigningCertFileName(null);
        setSigningCert(null);
        // Needed because setSigningCert(null) above does not clear the encoded bytes.
        setSigningCertBytes(null);
        setHashAlgorithm(null);
        setSigningServiceAddresses(null);
        setSigningProfile(null);
        setTlsCertificate(null);
        setCommunicateOverSSL(false);
        setClientId(null);
        setSigningCertFileName(null);
        setSigningCertBytes(null);
        setWebServiceAddress(null);
        setWebServiceStatus(null);
        setLogNpkdTransactions(false);
        setLogReadOperations(false);
    }

    /**
     * @param a_objCommonAction
     * @param session
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        try {
            // A null method throws here. The catch below logs it and adds it as a validation
            // error.
            String method = getMethod();
            // Any other method, such as the preload or start and stop actions, passes validation
            // with no checks at all; "Update" and "update" both match here.
            if (method.equalsIgnoreCase(UPDATE)) {
                // home country validation
                if (ASC_Util.isNullOrEmpty(getNpkdHomeCountry())) {
                    // Each failure is reported twice: the message key goes into the session under
                    // WARNING_MESSAGE, and the resolved text is added as an action error on the
                    // action passed in.
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.svc.homecountry.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.svc.homecountry.required"));
                } else if (ASC_FormValidations.validateLength(getNpkdHomeCountry(), 500)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.svc.homecountry.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.svc.homecountry.length"));
                } else if (!ASC_FormValidations.isValidISOCountry(getNpkdHomeCountry())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.svc.homecountry.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.svc.homecountry.invalid"));
                }
            }

        } catch (Exception ex) {
            // Failures during validation are logged and added as an action error. Any action
            // errors added before the failure remain.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
            // The error text is the exception's toString, so it carries the exception class name
            // followed by its message.
            a_objCommonAction.addActionError(ex.toString());
        }
    }
}
