package com.dalvovia.adss.console.shared.km.cv;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_CVCertRequestViewerForm;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;

import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;

/**
 * Implements ValidationErrorAware, so when validate leaves errors the workflow asks
 * actionErrorOccurred which result to show instead of running the action method. State shared
 * between requests lives only in HTTP session attributes, never in fields of this class.
 */
public class ASC_ManageCvServiceCertAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 4130458738542189657L;
    int m_iFetchRecSize;

    /** Search query with parameters */
    private String m_strCriteriaQuery = null;

    /** paging query with parameters */
    private String m_strPagingQuery = "";

    /** Search query with parameters */
    private String m_strCertCriteriaQuery = null;

    /** paging query with parameters */
    private String m_strCertPagingQuery = "";

    /** HQL Query Parameters */
    private Properties m_propQueryParameters = new Properties();

    /**
     * Result name given back by actionErrorOccurred. It stays "input" unless validate maps the
     * requested action method to the page that method was submitted from, so a failed create
     * returns to the create form rather than a generic input page.
     */
    private String m_errorResult = "input";

    /**
     * Session attribute key for a map of issued certificates. listCvCertificates removes it
     * together with the grid list, so data from a previously shown key does not appear beside the
     * new list.
     */
    private static final String ISSUED_CERT_LIST = "map_oldCvCertDetail";

    private static final String KEY_MANAGER = "KEY_MANAGER";

    /**
     * One logger for all instances; used for info lines about auto-renew changes, exports and
     * rejected hash choices, and for logging caught exceptions with their stack.
     */
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageCvServiceCertAction.class);

    /**
     * The one form model for every action method. getModel exposes it so request parameters bind
     * onto it, each method reads and overwrites its fields, and processUpdate receives it as the
     * payload of the requested change.
     */
    private ASC_ManageCvServiceCertForm m_objManageCvServiceCertForm = null;

    /** Constructor of Manage Service Certificate action class. */
    public ASC_ManageCvServiceCertAction() {
        // Each action instance gets a fresh, empty form, so no field values are carried over from
        // another instance.
        super();
        m_objManageCvServiceCertForm = new ASC_ManageCvServiceCertForm();
    }

    @Override
    public ASC_ManageCvServiceCertForm getModel() {
        // Returns the live form instance rather than a copy, so values bound by the framework and
        // values set by action methods are seen by each other.
        return m_objManageCvServiceCertForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        // Ignores the result name proposed by the framework and always answers with m_errorResult,
        // which validate has already set by the time this is called.
        return m_errorResult;
    }

    @Override
    public void validate() {
        // The action method name comes from the "method" request parameter. The switch at the end
        // of this method uses it to pick the error page, so that switch depends on the parameter
        // being present.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        // Lets the form add its own field-level errors to this action, using the existing session
        // without creating a new one.
        m_objManageCvServiceCertForm.validate(this, request.getSession(false));
        // The external CA lookup runs only when the form checks passed, so a request with field
        // errors does not touch the database here.
        if (!hasErrors()) {
            ASC_ConsoleDAO obj_consoleDAO = null;
            try {
                // check the entered external ca is valid or not
                obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
                // The allowed values are the ids of every configured external address whose type
                // is not "OfflineCA", plus the fixed token "OFFLINE_CA". Example: address A of
                // another type and address B of type OfflineCA give [A, OFFLINE_CA], so choosing B
                // is rejected while choosing the offline option passes.
                List<String> externalAuthorityAddresses = new ArrayList<>();
                List<ExternalAuthorityAddress> lst_externalAddresses = obj_consoleDAO.loadConfiguredExternalSPOC();
                lst_externalAddresses.stream().filter(obj_externalAddress -> {
                    return !obj_externalAddress.getType().equalsIgnoreCase("OfflineCA");
                }).forEach(obj_externalAddress -> {
                    externalAuthorityAddresses.add(obj_externalAddress.getId());
                });

                externalAuthorityAddresses.add("OFFLINE_CA");
                if (!externalAuthorityAddresses.contains(m_objManageCvServiceCertForm.getExternalCA())) {
                    // The message is stored in the session for the page and also added as an
                    // action error. The action error is what makes hasErrors true in the block
                    // below.
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.km.cv.externalCa.invalid");
                    addActionError(getText("adss.console.km.cv.externalCa.invalid"));
                }
            } catch (Exception ex) {
                // A failure while loading addresses is only logged and adds no action error, so
                // the request then continues as if the chosen external CA were valid.
                Logger.getLogger(ASC_ManageCvServiceCertAction.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Releases the DAO session on every path, including when the address load threw
                // before finishing.
                if (obj_consoleDAO != null) {
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                }
            }

        }
        // Only the listed methods get a specific error page, and every other method keeps "input".
        // For changeSequenceNumberAlgorithm the page is rebuilt by calling changeSequenceNumber,
        // whose return value ("changeSequenceNumber", or "notAuthorized" on a bad token) becomes
        // the result. If that call throws, the exception is logged and m_errorResult stays
        // "input".
        if (hasErrors()) {
            switch (actionMethod) {
                case "createSelfSignedCertificate":
                    m_errorResult = "preloadCVCertificate";
                    break;
                case "createCVCertificate":
                    m_errorResult = "preloadCVCertificate";
                    break;
                case "rekeyCvCertificate":
                    m_errorResult = "rekeycertificate";
                    break;
                case "rekeyDvCertificate":
                    m_errorResult = "rekeycertificate";
                    break;
                case "changeSequenceNumberAlgorithm":
                    try {
                        m_errorResult = changeSequenceNumber();
                    } catch (Exception ex) {
                        m_logger.logException(ex.getMessage(), ex);
                    }
                    break;
            }
        }
    }

    /**
     * List Certificates
     * 
     * @return "listNewCertificates"
     * @throws Exception
     */
    public String certificates() throws Exception {
        // Chooses which key's certificates are listed and records it in the session. The DAO is
        // opened only to load that key, and the method always returns the listing result name.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        HttpSession m_objSession = this.request.getSession(false);

        if (request.getParameter("sortColumn") != null) {
            // if request parameter is available as get request, set it in the
            // form bean
            m_objManageCvServiceCertForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            // if request parameter is available as get request, set it in the
            // form bean
            m_objManageCvServiceCertForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        // The "certificateAlias" parameter carries a key id here. When it is absent or empty, the
        // key id already in the session is used instead. If the session has no "keyId" either,
        // toString throws NullPointerException before anything is stored.
        m_objManageCvServiceCertForm.setKeyId(request.getParameter("certificateAlias"));
        if (m_objManageCvServiceCertForm.getKeyId() != null && !m_objManageCvServiceCertForm.getKeyId().isEmpty()) {
            // if request parameter is available as get request, load the key on
            // basis of keyId
            obj_consoleDAO.getServiceKey(m_objManageCvServiceCertForm.getKeyId());
        } else {
            // load the key on basis of selected keyId in session
            m_objManageCvServiceCertForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_consoleDAO.getServiceKey(m_objManageCvServiceCertForm.getKeyId());
        }

        // Stores the chosen key id so that later listing, import, create, rekey and delete actions
        // all work on this same key.
        m_objSession.setAttribute("keyId", m_objManageCvServiceCertForm.getKeyId());
        obj_consoleDAO.clearSession();

        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "listNewCertificates";
    }

    /**
     * Imports an uploaded CV certificate for the session key after checking that it belongs to
     * that key. With no trusted CVCA selected, the upload must be a CVCA certificate that verifies
     * with the key's own public key. With one selected, it must be a DV certificate signed by that
     * CVCA whose CA reference equals the CVCA's holder reference. A failed check sets message
     * 21059 and returns back(); a passing upload goes to processUpdate as
     * INSERT_IMPORTCVCERTIFICATE.
     */
    public String importCvCertificate() throws Exception {
        // The token is checked before any DAO is opened, so a rejected request touches no data.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession m_objSession = null;
        int iResult = 0;
        m_objSession = this.request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        try {
        // Reads the whole uploaded file into memory. The bytes are kept on the form because
        // processUpdate receives the form, not the uploaded file.
        byte[] cvCertBytes = Files.readAllBytes(m_objManageCvServiceCertForm.getCvCertificateFile().toPath());

        m_objManageCvServiceCertForm.setCvCertificateBytes(cvCertBytes);
        // The service key alias for the import always comes from the session key, never from a
        // request value.
        m_objManageCvServiceCertForm.setServiceKeyALias(m_objSession.getAttribute("keyId").toString());

        ServiceKey obj_serviceKey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

        ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
        PublicKey obj_verifyingPublicKey = null;

        // Parsed once here; both branches below read its role, public key, signature and CA
        // reference from this object.
        ASC_CVCertificate obj_cvCertificateToImport = obj_cvCertificateManager
                .parseCertificate(m_objManageCvServiceCertForm.getCvCertificateBytes());

        // An empty selected certificate id chooses the CVCA path. When present, the id names a
        // trusted CVCA, which the DV branch loads through getCvcaById.
        if (ASC_Util.isNullOrEmpty(m_objManageCvServiceCertForm.getSelectedCvCertificate())) {
            /** Verify an imported auto self-signed CVCA certificate. */
            // check certificate role
            if (!obj_cvCertificateToImport.getCertificateBody().getAuthorizationTemplate().getAuthorizationField()
                    .getAuthRole().isCVCA() || !obj_serviceKey.getCertificatePurpose().equalsIgnoreCase("COUNTRY_VERIFYING_CA")) {
                // Reached when the certificate's authorization role is not CVCA or the key's
                // purpose is not COUNTRY_VERIFYING_CA (compared ignoring case). back() refills the
                // form for the list page, and the finally block still closes this method's DAO.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21059");
                return back();
            }

            // The verifying key is the public key of the session's service key. Only a certificate
            // signed with this key's own private key passes, which ties the self-signed upload to
            // this key.
            obj_verifyingPublicKey = ASC_KeyStoreManager.getPublicKey(obj_serviceKey.getId(), obj_serviceKey.getAlgorithm());

            try {
                // Verification uses the provider registered under the name "BC". Any of the listed
                // signature or key errors becomes message 21059 instead of an exception.
                obj_cvCertificateToImport.verify(obj_verifyingPublicKey, Security.getProvider("BC").getName());
            } catch (CertificateException | NoSuchAlgorithmException | NoSuchProviderException | InvalidKeyException
                    | SignatureException e) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21059");
                return back();
            }
        } else {

            /** Verify an imported DV certificate. */
            // check certificate role
            if (!obj_cvCertificateToImport.getCertificateBody().getAuthorizationTemplate().getAuthorizationField()
                    .getAuthRole().isDV() || !obj_serviceKey.getCertificatePurpose().equalsIgnoreCase("DOCUMENT_VERIFIER_CA")) {
                // Reached when the certificate's role is not DV or the key's purpose is not
                // DOCUMENT_VERIFIER_CA; the reply is the same message and page as for a CVCA
                // mismatch.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21059");
                return back();
            }

            // check if the key uses RSA
            if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("RSA")) {
                // For RSA keys, the certificate's public key is checked against the service key by
                // a round trip. A fixed text is encrypted with the certificate's public key under
                // OAEP and decrypted with the key's private key. If the two keys are not a pair,
                // the OAEP padding check fails and doFinal throws, which the catch turns into
                // message 21059. Keys with other algorithms skip this step.
                String toVerify = "EPassport";
                // check that the certificate's public key matches the service key's private key

                try {

                    Cipher cipherEnc = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
                    cipherEnc.init(Cipher.ENCRYPT_MODE, obj_cvCertificateToImport.getPublicKey());
                    byte[] cipherText = cipherEnc.doFinal(toVerify.getBytes());

                    Cipher cipherDeyc = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding");
                    cipherDeyc.init(Cipher.DECRYPT_MODE,
                            ASC_KeyStoreManager.getPrivateKeyImpl(obj_serviceKey.getId()));
                    cipherDeyc.doFinal(cipherText);
                } catch (Exception e) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21059");
                    return back();
                }

            }

            byte[] cvCertIssuerBytes = null;
            // The issuer is the selected trusted CVCA. Its stored certificate text supplies the
            // bytes that are both parsed for verification and kept on the form to be saved with
            // the import.
            CvTrustedAuthorities cvTrustedAuthority = obj_consoleDAO
                    .getCvcaById(m_objManageCvServiceCertForm.getSelectedCvCertificate());

            if (cvTrustedAuthority != null) {
                cvCertIssuerBytes = cvTrustedAuthority.getCertificate().getBytes();
            }

            ASC_CVCertificateManager obj_cvCertificateManager1 = ASC_CVCertificateManager.getInstance();
            ASC_CVCertificate obj_cvIssuerCertificate = obj_cvCertificateManager1.parseCertificate(cvCertIssuerBytes);

            try {
                // Two conditions must hold: the upload's signature must verify with the issuer's
                // public key, and the issuer's holder reference must equal the upload's CA
                // reference as strings. A reference mismatch throws a plain Exception, which the
                // multi-catch below does not list, so it leaves this method rather than producing
                // message 21059.
                PublicKey pk = obj_cvIssuerCertificate.getPublicKey();
                obj_cvCertificateToImport.verify(pk, Security.getProvider("BC").getName());

                if (!obj_cvIssuerCertificate.getHolderReference().toString()
                        .equals(obj_cvCertificateToImport.getCAReference().toString())) {
                    throw new Exception(
                            "CA Reference of the certificate does not match the selected CA certificate Holder Reference");
                }

                m_objManageCvServiceCertForm.setCvCertificateBytes(cvCertBytes);
                m_objManageCvServiceCertForm.setCvCertificateIssuerBytes(cvCertIssuerBytes);
            } catch (CertificateException | NoSuchAlgorithmException | NoSuchProviderException | InvalidKeyException
                    | SignatureException ex) {
                // On a failed verification both byte fields are cleared, so the form holds no
                // bytes from an upload that did not pass.
                m_objManageCvServiceCertForm.setCvCertificateBytes(null);
                m_objManageCvServiceCertForm.setCvCertificateIssuerBytes(null);

                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21059");
                return back();
            }
        }

        // The before-state passed here is the inherited m_strBeforeStateXML, which this method
        // does not set itself.
        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "INSERT_IMPORTCVCERTIFICATE", m_objManageCvServiceCertForm,
                (String) m_objSession.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        // Each outcome code maps to one session message. A code matching none of the three sets no
        // message, and the same result name is returned in every case.
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managekm.saveimportcert.success");
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21021");
        }

        return "saveImportCertificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }
    }

    /**
     * Edit Auto Renewal Property of certificate
     * 
     * @throws Exception
     */
    public String editAutoRenew() throws Exception {
        // Switches auto-renewal for one CV certificate. A second form is filled with the
        // certificate's stored auto-rekey flag and the submitted key details, and it becomes the
        // before-state XML. The live form then gets the new value and goes to processUpdate as
        // UPDATE_CV_CERTIFICATE, and the method always returns to the certificate list.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession m_objSession = null;
        int iResult = 0;
        String str_user = "";

        m_objSession = this.request.getSession(false);
        str_user = ((String) m_objSession.getAttribute("user"));

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        // The service certificate id comes from the submitted form. The record loaded here
        // supplies only its stored auto-rekey value.
        CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                .getCvServiceCertificatebyId(m_objManageCvServiceCertForm.getServiceCertId());

        // A separate form keeps the before-state apart from the submitted values, so the XML
        // records the stored flag rather than the requested one.
        ASC_ManageCvServiceCertForm obj_cvServiceCertForm = new ASC_ManageCvServiceCertForm();

        obj_cvServiceCertForm.setAutoRenewal(obj_servicecertificate.isAutoRekey());
        obj_cvServiceCertForm.setAlgorithm(m_objManageCvServiceCertForm.getAlgorithm());
        obj_cvServiceCertForm.setKeyAlias(m_objManageCvServiceCertForm.getKeyAlias());
        obj_cvServiceCertForm.setKeyLength(m_objManageCvServiceCertForm.getKeyLength());
        obj_cvServiceCertForm.setCryptoProfileId(m_objManageCvServiceCertForm.getCryptoProfileId());
        obj_cvServiceCertForm.setPurpose(m_objManageCvServiceCertForm.getPurpose());
        obj_cvServiceCertForm.setServiceCertId(m_objManageCvServiceCertForm.getServiceCertId());

        String str_beforeStateXML = ASC_BeanToXML.createXML(obj_cvServiceCertForm, null);

        // The checkbox field editAutoRenew is copied into autoRenewal, the same field the
        // before-state form carries, so both sides of the change use one field. An unchecked box
        // gives false.
        if (m_objManageCvServiceCertForm.isEditAutoRenew()) {
            m_objManageCvServiceCertForm.setAutoRenewal(true);
            m_logger.logInfo("Auto Renew is enabled for certificate : " + m_objManageCvServiceCertForm.getServiceCertId());
        } else {
            m_objManageCvServiceCertForm.setAutoRenewal(false);
            m_logger
                    .logInfo("Auto Renew is disabled for certificate : " + m_objManageCvServiceCertForm.getServiceCertId());
        }

        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "UPDATE_CV_CERTIFICATE",
                m_objManageCvServiceCertForm, (String) m_objSession.getAttribute("user"), new Date(),
                str_beforeStateXML, request);
        // A failed result sets no message here; only pending and completed outcomes are reported.
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(m_objSession, "ALERT_MESSAGE",
                    "adss.console.km.certificate.autorenew");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "certificates";
    }

    /**
     * Suspend/Activate Certificate Status.
     * 
     * @throws Exception
     */
    public String suspendReactivateStatus() throws Exception {
        // Toggles a CV certificate between Active and Suspended and submits the change as
        // UPDATE_CV_CERTIFICATE_STATUS, with the stored status captured as the before-state.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession m_objSession = null;
        int iResult = 0;

        m_objSession = this.request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                .getCvServiceCertificatebyId(m_objManageCvServiceCertForm.getServiceCertId());

        ASC_ManageCvServiceCertForm obj_cvServiceCertForm = new ASC_ManageCvServiceCertForm();
        // The before-state carries the stored status twice, once as editStatus and once as
        // certificateStatus.
        obj_cvServiceCertForm.setEditStatus(obj_servicecertificate.getStatus());
        obj_cvServiceCertForm.setAlgorithm(m_objManageCvServiceCertForm.getAlgorithm());
        obj_cvServiceCertForm.setKeyAlias(m_objManageCvServiceCertForm.getKeyAlias());
        obj_cvServiceCertForm.setKeyLength(m_objManageCvServiceCertForm.getKeyLength());
        obj_cvServiceCertForm.setCryptoProfileId(m_objManageCvServiceCertForm.getCryptoProfileId());
        obj_cvServiceCertForm.setPurpose(m_objManageCvServiceCertForm.getPurpose());

        obj_cvServiceCertForm.setCertificateStatus(obj_servicecertificate.getStatus());

        // The new status is chosen from the stored value, ignoring case: Active becomes Suspended
        // and Suspended becomes Active. Any other stored status, such as Expired, leaves the
        // submitted certificateStatus untouched, so the update carries whatever the request sent.
        if (obj_servicecertificate.getStatus().equalsIgnoreCase("Active")) {
            m_objManageCvServiceCertForm.setCertificateStatus("Suspended");
        } else if (obj_servicecertificate.getStatus().equalsIgnoreCase("Suspended")) {
            m_objManageCvServiceCertForm.setCertificateStatus("Active");
        }

        // Set after the status branch but before the XML is built, so the before-state snapshot
        // includes the certificate id.
        obj_cvServiceCertForm.setServiceCertId(m_objManageCvServiceCertForm.getServiceCertId());

        String str_beforeStateXML = ASC_BeanToXML.createXML(obj_cvServiceCertForm, null);

        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "UPDATE_CV_CERTIFICATE_STATUS",
                m_objManageCvServiceCertForm, (String) m_objSession.getAttribute("user"), new Date(),
                str_beforeStateXML, request);
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(m_objSession, "ALERT_MESSAGE",
                    "adss.console.km.certificate.autorenew");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "certificates";
    }

    /**
     * Export Certificate
     * 
     * @throws Exception
     */
    public String exportCertificate() throws Exception {
        // Prepares a file download in the session for one CV certificate: a pending record yields
        // its request, any other record yields its certificate. The session attributes "dataType",
        // "file" and "fileName" are left for the returned result.
        HttpSession m_objSession = null;
        String str_user = "";

        m_objSession = this.request.getSession(false);
        str_user = ((String) m_objSession.getAttribute("user"));

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                .getCvServiceCertificatebyId(m_objManageCvServiceCertForm.getServiceCertId());
        // A pending record holds only a Base64 request, so the request is exported instead. The
        // file name is the holder reference with every "/" replaced by "_" plus ".cvreq", so
        // "AA/BBB/00001" becomes "AA_BBB_00001.cvreq".
        if (obj_servicecertificate.getStatus().equalsIgnoreCase("PENDING")) {
            m_objSession.setAttribute("dataType", "memoryData");

            m_objSession.setAttribute("file", Base64.getDecoder().decode(obj_servicecertificate.getCertificateRequest()));
            m_objSession
                    .setAttribute("fileName", obj_servicecertificate.getHolderReference().replaceAll("/", "_") + ".cvreq");

            m_logger.logInfo("Exported CV Certificate Request ID: " + obj_servicecertificate.getId() + " Holder Reference:"
                    + obj_servicecertificate.getHolderReference());

            // This early-return path closes the DAO itself, since the cleanup at the end of the
            // method is not reached.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "exportPKCS10";
        }
        // For an issued certificate, the file name comes from the record id, trimmed and with
        // spaces replaced by underscores: " my cert " becomes "my_cert.cvcert".
        String str_fileName = obj_servicecertificate.getId().trim();
        str_fileName = str_fileName.replace(" ", "_");

        m_objSession.setAttribute("dataType", "memoryData");

        // The stored certificate is Base64 text; the decoded bytes become the download content.
        m_objSession.setAttribute("file",
                Base64.getDecoder().decode(obj_servicecertificate.getCertificate()));
        m_objSession.setAttribute("fileName", str_fileName + ".cvcert");

        m_logger.logInfo("User " + str_user + " exported certificate : " + str_fileName);

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "saveCertificate";
    }

    /**
     * view Certificate
     * 
     * @throws Exception
     */
    public String viewCertificate() throws Exception {
        // Shows either a pending certificate's request or an issued certificate's chain, chosen by
        // the stored status.
        HttpSession m_objSession = null;
        m_objSession = this.request.getSession(false);

        // Cleared first, so a viewer left by an earlier request is not shown if loading fails
        // below.
        m_objSession.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        CvServiceCertificate objServiceCertificate = obj_consoleDAO.getCvServiceCertificatebyId(request.getParameter("id"));

        // Status is compared ignoring case. A record whose status is null goes to the certificate
        // branch.
        if (objServiceCertificate != null && objServiceCertificate.getStatus() != null
                && objServiceCertificate.getStatus().equalsIgnoreCase("PENDING")) {
            // a pending certificate only has a request to show
            ASC_CVCertRequestViewerForm obj_certReqForm = new ASC_CVCertRequestViewerForm();
            obj_certReqForm.loadCVCertificateRequest(objServiceCertificate.getCertificateRequest());
            m_objSession.setAttribute("cvCertificateRequest", obj_certReqForm);
            return "view_cvCertRequest";
        }

        // The viewer receives the whole stored chain, not only the end certificate, together with
        // the session it may write to.
        ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
        objCertViewerForm.loadCertificate(objServiceCertificate.getCertificateChain(), m_objSession);
        m_objSession.setAttribute("certInfo", objCertViewerForm);

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "view_cv_certificate";
    }

    /**
     * view CA Certificate
     * 
     * @throws Exception
     */
    public String viewCVCACertificate() throws Exception {
        // Shows one trusted CVCA certificate, looked up by the "id" request parameter. Unlike
        // viewCertificate, it loads the single stored certificate rather than a chain.
        HttpSession m_objSession = null;
        m_objSession = this.request.getSession(false);

        m_objSession.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        CvTrustedAuthorities objServiceCertificate = obj_consoleDAO.getCvcaById(request.getParameter("id"));

        ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
        objCertViewerForm.loadCertificate(objServiceCertificate.getCertificate(), m_objSession);
        m_objSession.setAttribute("certInfo", objCertViewerForm);

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "view_cv_certificate";
    }

    /**
     * View Certificate
     * 
     * @return Success
     * @throws Exception
     */
    public String viewCvCertificate() throws Exception {
        // Get Request Parameter Object
        String str_alias = request.getParameter("id");
        // Shows the chain of the CV service certificate attached to a local CVCA named by the "id"
        // parameter. This method uses the MANAGE_CAS_CONSOLE module, and any failure is logged and
        // answered with the same result but no viewer in the session.
        m_logger.logDebug("Selected Alias : " + str_alias);

        HttpSession m_sessionViewCertificate = request.getSession(false);

        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

        ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();

        try {

            // Chains two lookups: the local CVCA by alias, then its CV service certificate. A
            // missing link throws and lands in the catch below.
            String str_certificate = obj_consoleDAO.loadCVCA(str_alias).getCvServiceCertificate().getCertificateChain();

            viewer.loadCertificate(str_certificate, m_sessionViewCertificate);

            m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_logger.logException("Unable to View Certificate", ex);
            return "view_cv_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }

        return "view_cv_certificate";
    }

    /**
     * Preload Export Certificate Page
     * 
     * @return Success
     * @throws Exception
     */
    public String preloadExportCertificate() throws Exception {
        // Decides what the export page may offer for one certificate of the session key. For a
        // pending certificate it prepares the request download directly instead.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        HttpSession m_objSession = null;
        m_objSession = this.request.getSession(false);

        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

        CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                .getCvServiceCertificatebyId(m_objManageCvServiceCertForm.getServiceCertId());

        // The certificate id is copied to the form so the export page can show which certificate
        // is being exported.
        m_objManageCvServiceCertForm.setCertificateAlias(obj_servicecertificate.getId());

        // The pending request is parsed as a PKCS#10 request and written back out between PEM
        // header and footer lines. The file name is the service certificate id plus ".p10".
        if (obj_servicecertificate.getStatus().equalsIgnoreCase("PENDING")) {

            // export the pending CSR in PEM form
            CertificateRequest obj_certificateRequest = new CertificateRequest(
                    ASC_Util.decode(obj_servicecertificate.getCertificateRequest()));

            String str_pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n"
                    + ASC_Util.encode(obj_certificateRequest.toByteArray()) + "\n-----END CERTIFICATE REQUEST-----";

            m_objSession.setAttribute("file", str_pemCert.getBytes("UTF-8"));
            m_objSession.setAttribute("fileName", (m_objManageCvServiceCertForm.getServiceCertId() + ".p10"));

            m_logger.logInfo("Exported CSR alias: " + m_objManageCvServiceCertForm.getServiceCertId());

            return "exportPKCS10";
        }
        // Export options: a key on a hardware profile offers the certificate only. A software key
        // offers the certificate only when its exportable flag equals "FALSE" ignoring case;
        // otherwise it offers the certificate with its private key. Any other flag value, such as
        // "NO", therefore counts as exportable.
        if (obj_servicekey.getHardwareCryptoProfile() != null) {
            // Hardware keys: only the certificate can be exported
            m_objManageCvServiceCertForm.setCheckExportOption("EXPORT_ONLY_CERTIFICATE");
        } else {
            // if Exportable Flag is FALSE
            if (obj_servicekey.getExportable().equalsIgnoreCase("FALSE")) {
                m_objManageCvServiceCertForm.setCheckExportOption("EXPORT_ONLY_CERTIFICATE");
                m_objManageCvServiceCertForm.setAllowExportablePrivateKey(false);
            }
            // if Exportable Flag is TRUE
            else {
                m_objManageCvServiceCertForm.setCheckExportOption("EXPORT_CERT_WITH_PRIVATE_KEY");
                m_objManageCvServiceCertForm.setAllowExportablePrivateKey(true);
            }
        }
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "preloadExportCertificate";
    }

    /**
     * Method to list CV Certificate from database and show into the Web
     * Interface
     * 
     * @return String "listCvCertificates"
     * @throws Exception
     */
    public String listCvCertificates() throws Exception {
        // Builds the certificate grid for the session key. It fills the key details on the form,
        // pages through matching records, marks expired ones, checks their HMACs and stores the
        // list in the session. Any exception is logged and the page is still returned with
        // whatever was filled before it.
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

            HttpSession m_objSession = request.getSession(false);

            // Rewrites the session key id as a String. If the attribute is missing, toString
            // throws and the catch below logs it.
            m_objSession.setAttribute("keyId", m_objSession.getAttribute("keyId").toString());
            // The request page is reset to "Create". createSelfSignedCertificate and
            // createCVCertificate compare this value, ignoring case, to choose an insert over an
            // update.
            m_objManageCvServiceCertForm.setRequestPage("Create");
            m_objManageCvServiceCertForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            // The criteria are built from the form, so search fields set on the search page narrow
            // this list. searchCvServiceCertificateList reaches the grid through this method.
            Criteria obj_criteria = obj_consoleDAO.getCertSearchCriteria(m_objManageCvServiceCertForm);
            ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
            m_objManageCvServiceCertForm.setKeyAlias(obj_servicekey.getId());

            m_objManageCvServiceCertForm.setKeyLength(obj_servicekey.getKeyLength());
            m_objManageCvServiceCertForm.setAlgorithm(obj_servicekey.getAlgorithm());
            m_objManageCvServiceCertForm.setWrappingKeyAlias(obj_servicekey.getWrappingKeyAlias());
            m_objManageCvServiceCertForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));

            // Crypto profile id rule: with no hardware profile, the id is "MSCAPI" when a Windows
            // key store exists and holds an entry under the key id, otherwise "Software"; with a
            // hardware profile it is that profile's id. viewKeySummary and rekeyCertificate repeat
            // this rule, while back and changeSequenceNumberAlgorithm only tell hardware apart
            // from "Software".
            if (obj_servicekey.getHardwareCryptoProfile() == null) {
                if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
                    if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(obj_servicekey.getId())) {
                        m_objManageCvServiceCertForm.setCryptoProfileId("MSCAPI");
                    } else {
                        m_objManageCvServiceCertForm.setCryptoProfileId("Software");
                    }
                } else {
                    m_objManageCvServiceCertForm.setCryptoProfileId("Software");
                }
            } else {
                m_objManageCvServiceCertForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
            }

            // Paging state on the form is moved before the page of records is fetched, so the
            // fetch uses the new page position.
            processPagingTraverse(m_objManageCvServiceCertForm, obj_criteria);
            List<CvServiceCertificate> list_cvServiceCerts = getRecordsList(m_objManageCvServiceCertForm, obj_criteria);

            m_objSession.removeAttribute("m_sessionCvServiceCertList");
            m_objSession.removeAttribute(ISSUED_CERT_LIST);
            // Formatting and reparsing with a date-only pattern gives today at midnight. Example:
            // at 14:30 the cut-off is 00:00 today, so a certificate valid to 23:59 yesterday is
            // shown as Expired, while one valid to 00:00 today is not before the cut-off and keeps
            // its status.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateWithoutTime = sdf.parse(sdf.format(new Date()));

            // mark certificates whose validity ended before today as expired
            list_cvServiceCerts.stream().filter((cvServiceCertificate)
                    -> (cvServiceCertificate.getValidTo() != null && cvServiceCertificate.getValidTo().before(dateWithoutTime)))
                    .forEach((cvServiceCertificate) -> {
                        cvServiceCertificate.setStatus("Expired");
                    });

            // HMAC verification and the session list are skipped for an empty page, which also
            // leaves the offline flag at whatever value the form already had.
            if (!list_cvServiceCerts.isEmpty()) {
                /** Verify HMAC */
                verifyHmacForGrid(list_cvServiceCerts);

                m_objSession.setAttribute("m_sessionCvServiceCertList", list_cvServiceCerts);

                Hibernate.initialize(list_cvServiceCerts);
                // The offline flag is decided from the first record only: a record with neither an
                // external authority address nor a local certificate authority counts as offline.
                // Example: if the first certificate has an external address, the flag is false
                // even when later rows have neither.
                CvServiceCertificate objCvServiceCert = list_cvServiceCerts.get(0);
                if (objCvServiceCert.getExternalAuthorityAddress() == null && objCvServiceCert.getLocalCertificateAuthority() == null) {
                    m_objManageCvServiceCertForm.setOfflineCA(true);
                } else {
                    m_objManageCvServiceCertForm.setOfflineCA(false);
                }
            }

        } catch (Exception e) {
            m_logger.logException(e.getMessage(), e);
        }
        // Cleanup sits outside the try, so it also runs after an exception has been caught and
        // logged.
        if (obj_consoleDAO != null) {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        return "listCvCertificates";
    }

    /**
     * back to certificate list
     * 
     * @return String "listCvCertificates"
     * @throws Exception
     */
    public String back() throws Exception {
        // Refills the form from the session key before returning to the list page; the failure
        // paths of importCvCertificate use it so the list renders with key details. The crypto
        // profile id here is the hardware profile id or "Software", never "MSCAPI".
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        HttpSession m_objSession = request.getSession(false);
        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

        m_objManageCvServiceCertForm.setKeyAlias(obj_servicekey.getId());
        m_objManageCvServiceCertForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageCvServiceCertForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageCvServiceCertForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));

        if (obj_servicekey.getHardwareCryptoProfile() != null) {
            m_objManageCvServiceCertForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
        } else {
            m_objManageCvServiceCertForm.setCryptoProfileId("Software");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "listCvCertificates";
    }

    /**
     * back to key list
     * 
     * @return String "backtoKeyManager"
     * @throws Exception
     */
    public String backtoKeyManager() throws Exception {
        // Returns to the key manager page with the form's key alias set to the session key's id.
        HttpSession m_objSession = null;
        m_objSession = this.request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
        m_objManageCvServiceCertForm.setKeyAlias(obj_servicekey.getId());
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "backtoKeyManager";
    }

    /**
     * Check certificates for invalid status
     * 
     * @param a_listCvServiceCerts
     *            List
     * @return List
     * @throws Exception
     */
    private List<CvServiceCertificate> checkCertificatesValidity(List<CvServiceCertificate> a_listCvServiceCerts)
            throws Exception {
        // Builds a new list holding the same objects in the same order and changes their status in
        // place. Entries without certificate text are added unchanged. For the rest the
        // certificate is decoded as X.509: a notBefore in the future gives "Not Yet Valid".
        // Otherwise checkValidity either passes, leaving the status, or throws, giving "Expired".
        List<CvServiceCertificate> list_temp = new ArrayList<CvServiceCertificate>();
        X509Certificate obj_cert = null;
        for (CvServiceCertificate obj_cvServiceCertificate : a_listCvServiceCerts) {
            if (obj_cvServiceCertificate.getCertificate() != null && !obj_cvServiceCertificate.getCertificate().equals("")) {
                obj_cert = ASC_Util.decodeCertificate(obj_cvServiceCertificate.getCertificate());

                try {
                    if (obj_cert.getNotBefore().after(new java.util.Date())) {
                        obj_cvServiceCertificate.setStatus("Not Yet Valid");
                    } else {
                        obj_cert.checkValidity();
                    }
                } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
                    obj_cvServiceCertificate.setStatus("Expired");
                }
            }
            list_temp.add(obj_cvServiceCertificate);
        }

        return list_temp;
    }

    /**
     * This method view the deleteCertificateMessage and the error message as
     * well
     * 
     * @return String "deleteCertificateMessage"
     * @throws Exception
     */
    public String deleteCertificateMessage() throws Exception {
        // Decides which warning the delete confirmation page shows for one certificate of the
        // session key. The value is "case1" by default, "case3" when viewKeySummary reports a
        // match, and "case2" when the lookup throws IndexOutOfBoundsException.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        try {
            HttpSession m_objSession = request.getSession(false);
            // Stored before the lookup, so viewKeySummary, called below, limits most of its
            // searches to this certificate; deleteCertificates later requires this attribute.
            m_objSession.setAttribute("id", request.getParameter("id"));
            CvServiceCertificate obj_servicecert = null;
            try {
                obj_servicecert = obj_consoleDAO.getCvServiceCertificateByKeyId(
                        m_objSession.getAttribute("keyId").toString(), request.getParameter("id"));
                m_objManageCvServiceCertForm.setDeleteCertificateMessage("case1");
                // viewKeySummary also resets the session "keyId" to this certificate's key and
                // fills session lists naming what uses the key or certificate.
                if (viewKeySummary(request, obj_servicecert.getServiceKey(), m_objManageCvServiceCertForm)) {
                    m_objManageCvServiceCertForm.setDeleteCertificateMessage("case3");
                }
            } catch (IndexOutOfBoundsException e) {
                m_objManageCvServiceCertForm.setDeleteCertificateMessage("case2");
            }

        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        return "deleteCertificateMessage";
    }

    /**
     * View all certificates associated with relevant key
     * 
     * @param request
     *            HTTP Servlet
     * @param a_objServicekey
     *            Service Key
     * @param manage_km
     *            Manage KM Form
     * @return boolean
     * @throws Exception
     */
    private boolean viewKeySummary(HttpServletRequest request, ServiceKey a_objServicekey,
            ASC_ManageCvServiceCertForm manage_km) throws Exception {
        // Finds configuration that refers to the key, or to one certificate when the session holds
        // an "id". It stores each kind of match as a session list for the page and returns true if
        // any match was found. Which places are searched depends on the key's purpose. A purpose
        // string not in ASC_PurposeEnum makes valueOf throw IllegalArgumentException, and a null
        // purpose skips every purpose check.
        HttpSession m_objSession = request.getSession(false);
        StringBuilder str_query = null;
        List list_records = null;
        String str_purpose = null;
        Object obj_certId = null;
        boolean flag = false;
        // Every list attribute is removed first, so lists from an earlier summary, possibly for a
        // key with another purpose, do not appear beside this one.
        m_objSession.removeAttribute("list_certificateGroups");
        m_objSession.removeAttribute("list_signingProfile");
        m_objSession.removeAttribute("list_rpSigningProfile");
        m_objSession.removeAttribute("list_verificationResponse");
        m_objSession.removeAttribute("list_manageCAs");
        m_objSession.removeAttribute("list_manageLocalCVCAs");
        m_objSession.removeAttribute("list_decryptionProfiles");
        m_objSession.removeAttribute("list_rpEncryptionProfiles");
        m_objSession.removeAttribute("list_taSslCert");
        m_objSession.removeAttribute("list_timeStampingAuthorities");
        m_objSession.removeAttribute("list_tsaPolicies");
        m_objSession.removeAttribute("list_ocspClientSslCert");
        m_objSession.removeAttribute("list_ocspBasicPolicyClientSslCert");
        m_objSession.removeAttribute("list_externalCAClientSslCert");
        m_objSession.removeAttribute("list_serverAuth");
        m_objSession.removeAttribute("list_logSigning");
        m_objSession.removeAttribute("list_scvpCert");
        m_objSession.removeAttribute("list_scvpReqProfiles");
        m_objSession.removeAttribute("list_xkmsCert");
        m_objSession.removeAttribute("list_xkmsReqProfiles");
        m_objSession.removeAttribute("list_timeStampTsaPolicies");
        m_objSession.removeAttribute("list_ocspRespCert");
        m_objSession.removeAttribute("list_ocspBasicRespCert");
        m_objSession.removeAttribute("list_taReqCert");
        m_objSession.removeAttribute("list_ocspReqCert");
        m_objSession.removeAttribute("list_ocspBasicReqCert");
        m_objSession.removeAttribute("list_msspResponse");
        m_objSession.removeAttribute("list_raCertificate");
        m_objSession.removeAttribute("list_manageAAs");
        m_objSession.removeAttribute("list_certificationServiceSetting");
        m_objSession.removeAttribute("list_spocServiceSetting");
        m_objSession.removeAttribute("list_spocRegisteredCVCA");
        // Overwrites the session key id with this key's id, so later actions work on the key that
        // owns the checked certificate.
        m_objSession.setAttribute("keyId", a_objServicekey.getId());
        // Opens its own DAO, separate from the caller's, and closes it in the finally block below.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        try {
            manage_km.setAlgorithm(a_objServicekey.getAlgorithm());
            manage_km.setKeyLength(a_objServicekey.getKeyLength());
            manage_km.setPurpose(getPurposeValue(a_objServicekey.getCertificatePurpose()));

            if (a_objServicekey.getHardwareCryptoProfile() == null) {
                if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
                    if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(a_objServicekey.getId())) {
                        manage_km.setCryptoProfileId("MSCAPI");
                    } else {
                        manage_km.setCryptoProfileId("Software");
                    }
                } else {
                    manage_km.setCryptoProfileId("Software");
                }
            } else {
                manage_km.setCryptoProfileId(a_objServicekey.getHardwareCryptoProfile().getId());
            }

            str_query = new StringBuilder();
            str_purpose = a_objServicekey.getCertificatePurpose();
            List list_keyUsedRecords = new ArrayList();
            List<Map<String, Object>> list_tempRecords = new ArrayList<Map<String, Object>>();
            // The session "id" sets the scope for most queries below: when set, matches are
            // limited to that certificate id; when null, they cover every certificate of the key.
            obj_certId = m_objSession.getAttribute("id");

            // Certificate groups are searched only for hardware or MSCAPI keys, and always by key
            // id even when a certificate id is set. Tildes are removed from the group name used as
            // the id, so "grp~1" becomes "grp1".
            if (a_objServicekey.getHardwareCryptoProfile() != null || manage_km.getCryptoProfileId().equals("MSCAPI")) {
                str_query.append(
                        "select distinct cg.comp_id.certificateGroupName,cg.comp_id.certificateAlias from CertificateGroupCert cg where cg.serviceCertificate.serviceKey.id = :sid ");
                list_records = obj_consoleDAO.createQuery(str_query.toString())
                        .setParameter("sid", a_objServicekey.getId()).list();

                List<Map<String, Object>> list_certificateGroups = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0].toString().replaceAll("~", ""));
                        obj_map.put("name", array_obj[1]);
                        list_certificateGroups.add(obj_map);
                    }
                    flag = true;
                }
                if (!list_certificateGroups.isEmpty()) {
                    m_objSession.setAttribute("list_certificateGroups", list_certificateGroups);
                }
            }

            // Document signing keys are checked against signing profiles and then relying-party
            // signing certificates; each produces its own session list.
            if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_SIGNING) {
                Properties m_propQuery = new Properties();

                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.id =:serviceCertificateId");
                    m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.serviceKey.id =:serviceKeyId");
                    m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
                }

                // Each row is an id and name pair, turned into a map with keys "id" and "name" for
                // the page.
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), m_propQuery);

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_keyUsedRecords.add(obj_map);
                    }

                    flag = true;
                }
                if (!list_keyUsedRecords.isEmpty()) {
                    m_objSession.setAttribute("list_signingProfile", list_keyUsedRecords);
                }

                // for RP SIGNING
                m_propQuery = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.id =:serviceCertificateId");
                    m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());

                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId");
                    m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), m_propQuery);
                List<Map<String, Object>> list_rpSigningCerts = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_rpSigningCerts.add(obj_map);
                    }
                    flag = true;
                }
                if (!list_rpSigningCerts.isEmpty()) {
                    m_objSession.setAttribute("list_rpSigningProfile", list_rpSigningCerts);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.VERIFICATION_RESPONSE_SIGNING) {

                // A verification response key is in use when the single RESPONSE_SIGNING_CERT
                // setting names its certificate. With a certificate id the match is exact; without
                // one, each of the key's certificates is compared ignoring case. This loop has no
                // break, so the setting is added once per matching certificate.
                Set set_serviceCerts = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(VerificationServiceSetting.class, "RESPONSE_SIGNING_CERT");
                if (object != null) {
                    VerificationServiceSetting obj_verSer = (VerificationServiceSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_verSer.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = set_serviceCerts.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_verSer.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_verificationResponse", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING
                            || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CSCA)) {
                // CA signing and CSCA keys are in use when a local certificate authority refers to
                // the certificate or key. Each row is a single id string, stored as a map holding
                // only "id".
                Properties queryParam = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.id =:serCertId");
                    queryParam.setProperty("serCertId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.serviceKey.id =:serKeyId");
                    queryParam.setProperty("serKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), queryParam);
                if (!list_records.isEmpty()) {
                    for (Object object1 : list_records) {
                        String obj = (String) object1;
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", obj);
                        list_keyUsedRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_manageCAs", list_keyUsedRecords);
                }
            } else if (str_purpose != null
                    && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.COUNTRY_VERIFYING_CA
                            || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_VERIFIER_CA)) {
                // CVCA and DV keys are checked against local CVCAs through their CV service
                // certificate link, with the same single-id rows.
                Properties queryParam = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.id =:serCertId");
                    queryParam.setProperty("serCertId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.serviceKey.id =:serKeyId");
                    queryParam.setProperty("serKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), queryParam);
                if (!list_records.isEmpty()) {
                    for (Object object1 : list_records) {
                        String obj = (String) object1;
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", obj);
                        list_keyUsedRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_manageLocalCVCAs", list_keyUsedRecords);
                }
            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_ENCRYPTION) {
                // Document encryption keys are checked against encryption profiles and then
                // relying-party encryption certificates. The parameter holder starts as a HashMap
                // and is replaced by a Properties object for the second query.
                Map queryParams = new HashMap();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.id =:certId");
                    queryParams.put("certId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.serviceKey.id =:serKeyId");
                    queryParams.put("serKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), queryParams);
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_keyUsedRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_decryptionProfiles", list_keyUsedRecords);
                }

                // for RP ENCRYPTION
                queryParams = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.id =:serviceCertificateId");
                    queryParams.put("serviceCertificateId", obj_certId.toString());

                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId");
                    queryParams.put("serviceKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), queryParams);
                List<Map<String, Object>> list_rpencryptionCerts = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_rpencryptionCerts.add(obj_map);
                    }
                    flag = true;
                }
                if (!list_rpencryptionCerts.isEmpty()) {
                    m_objSession.setAttribute("list_rpEncryptionProfiles", list_rpencryptionCerts);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION) {
                // SSL client keys can be referenced from many places, each checked in turn with
                // its own session list: trusted authorities, time stamping authorities, TSA
                // policies, OCSP per-CA and basic policies, external authority settings,
                // certification and NPKD service settings, SPOC settings and registered CVCAs.
                Properties obj_propQueryParams = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.id =:sslCertId");
                    obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.serviceKey.id =:servKeyId");
                    obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);
                List<Map<String, Object>> list_taSslCert = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_taSslCert.add(obj_map);
                        flag = true;
                    }
                    if (!list_taSslCert.isEmpty()) {
                        m_objSession.setAttribute("list_taSslCert", list_taSslCert);
                    }
                }

                // Time stamping authority rows go into list_keyUsedRecords, which no earlier query
                // in this branch has filled.
                if (obj_certId != null) {
                    obj_propQueryParams = new Properties();
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.id =:sslCertId");
                    obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
                } else {
                    obj_propQueryParams = new Properties();
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.serviceKey.id =:servKeyId");
                    obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
                }

                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_keyUsedRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_timeStampingAuthorities", list_keyUsedRecords);
                }
                // TSA policies point to the certificate through sslClientAuthCert, so the query
                // joins ServiceCertificate to reach the key.
                if (obj_certId != null) {
                    obj_propQueryParams = new Properties();
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct tp.id,tp.policyId from TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id AND sc.id =:scId");
                    obj_propQueryParams.setProperty("scId", obj_certId.toString());
                } else {
                    obj_propQueryParams = new Properties();
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct tp.id,tp.policyId from TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id AND sc.serviceKey.id =:servKeyId");
                    obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
                }

                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_tempRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_tsaPolicies", list_tempRecords);
                }
                // OCSP per-CA policy rows are loaded without a certificate filter and matched in
                // memory. Rows whose value is "N/A" are skipped. With a certificate id the value
                // must equal it ignoring case; without one it must equal one of the key's
                // certificate ids.
                str_query = new StringBuilder();

                str_query.append(
                        "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where ocp.comp_id.parameterId ='SSL_CLIENT_AUTH_CERT'");

                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString());

                List<Map<String, Object>> list_ocspClientSslCert = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        if (array_obj[1].equals("N/A")) {
                            continue;
                        }

                        boolean isCert = false;
                        if (obj_certId != null && array_obj[1] != null
                                && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
                            isCert = true;
                            flag = true;
                        } else if (obj_certId == null) {
                            Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                            for (Object obj : obj_serviceCertificates) {
                                ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
                                if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
                                    isCert = true;
                                    flag = true;
                                    break;
                                }
                            }
                        }

                        if (isCert) {
                            Map<String, Object> obj_map = new HashMap<String, Object>();
                            obj_map.put("id", array_obj[0]);
                            obj_map.put("name", array_obj[1]);
                            list_ocspClientSslCert.add(obj_map);
                        }
                    }
                    if (!list_ocspClientSslCert.isEmpty())
                        m_objSession.setAttribute("list_ocspClientSslCert", list_ocspClientSslCert);
                }

                // The basic OCSP policy holds a single SSL_CLIENT_AUTH_CERT value, matched the
                // same way, except that "N/A" is excluded only in the key-wide comparison.
                Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class,
                        "SSL_CLIENT_AUTH_CERT");
                List<Map<String, String>> list_ocspBasicPolicyClientSslCert = new ArrayList<Map<String, String>>();
                if (obj_clientSslCert != null) {
                    OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
                    String str_cert = obj_ocspBasicPolicy.getParameterValue();
                    boolean isCert = false;
                    if (obj_certId != null && str_cert != null && str_cert.equalsIgnoreCase(obj_certId.toString())) {
                        isCert = true;
                        flag = true;
                    } else if (obj_certId == null) {
                        Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                        for (Object obj : obj_serviceCertificates) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
                            if (str_cert != null && !str_cert.equals("N/A")
                                    && obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
                                isCert = true;
                                flag = true;
                            }
                        }
                    }
                    if (isCert) {
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
                        list_ocspBasicPolicyClientSslCert.add(obj_map);
                    }
                    if (!list_ocspBasicPolicyClientSslCert.isEmpty())
                        m_objSession.setAttribute("list_ocspBasicPolicyClientSslCert", list_ocspBasicPolicyClientSslCert);

                }

                // All certificate ids of the key are collected whatever the session "id" is. The
                // external authority query runs only when there is at least one id.
                Set serviceCerts = a_objServicekey.getServiceCertificates();
                Iterator iterator = serviceCerts.iterator();
                StringBuilder certIds = new StringBuilder();
                boolean first = true;
                ArrayList ls_certIds = new ArrayList();
                while (iterator.hasNext()) {
                    ls_certIds.add(((ServiceCertificate) iterator.next()).getId());
                }

                if (!ls_certIds.isEmpty()) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select extAuthSetting.comp_id.externalAuthoritId, extAuthSetting.attributeValue from ExternalAuthoritiesSettings extAuthSetting where extAuthSetting.comp_id.attributeId ='SSL_CLIENT_CERTIFICATE_ALIAS' AND extAuthSetting.attributeValue IN ( :lsCertIds )");
                    list_records = obj_consoleDAO.createQuery(str_query.toString()).setParameter("lsCertIds", ls_certIds)
                            .list();

                    List<Map<String, String>> list_externalCAClientSslCert = new ArrayList<Map<String, String>>();
                    if (!list_records.isEmpty()) {
                        for (Object[] array_obj : (List<Object[]>) list_records) {
                            Map<String, String> obj_map = new HashMap<String, String>();
                            obj_map.put("id", (String) array_obj[0]);
                            obj_map.put("name", (String) array_obj[1]);
                            list_externalCAClientSslCert.add(obj_map);

                        }

                        if (!list_externalCAClientSslCert.isEmpty()) {
                            flag = true;
                            m_objSession.setAttribute("list_externalCAClientSslCert", list_externalCAClientSslCert);
                        }

                    }

                }
                // The ids are joined with a trailing comma; for example, certificates c1 and c2
                // give "c1,c2,". That string is passed to the three settings lookups below.
                iterator = serviceCerts.iterator();
                certIds = new StringBuilder();
                while (iterator.hasNext()) {
                    certIds.append(((ServiceCertificate) iterator.next()).getId()).append(",");
                }

                CertificationServiceSetting obj_certificationTlsConf = obj_consoleDAO
                        .loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE, certIds.toString());

                CertificationServiceSetting obj_certificationNPKDTlsConf = obj_consoleDAO
                        .loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE, certIds.toString());

                List<Map<String, String>> list_certificationServiceManagerClientSslCert = new ArrayList<Map<String, String>>();
                // Each settings match adds a map with a fixed label as "id" and the stored
                // certificate as "name"; null or empty values add nothing.
                if (obj_certificationTlsConf != null) {
                    if (obj_certificationTlsConf.getParameterValue() != null
                            && !obj_certificationTlsConf.getParameterValue().isEmpty()) {
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", "Certification Service TLS Client Certificate");
                        obj_map.put("name", obj_certificationTlsConf.getParameterValue());
                        list_certificationServiceManagerClientSslCert.add(obj_map);
                    }
                }
                if (obj_certificationNPKDTlsConf != null) {
                    if (obj_certificationNPKDTlsConf.getParameterValue() != null
                            && !obj_certificationNPKDTlsConf.getParameterValue().isEmpty()) {
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", "NPKD Service Setting > TLS Client Certificate");
                        obj_map.put("name", obj_certificationNPKDTlsConf.getParameterValue());
                        list_certificationServiceManagerClientSslCert.add(obj_map);
                    }
                }
                if (!list_certificationServiceManagerClientSslCert.isEmpty()) {
                    flag = true;
                    m_objSession.setAttribute("list_certificationServiceSetting",
                            list_certificationServiceManagerClientSslCert);
                }

                SpocServiceSetting obj_spocTlsConf = obj_consoleDAO
                        .loadSPOCServiceSettingsByParameterId(ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE,
                                certIds.toString());

                List<Map<String, String>> list_spocServiceManagerClientSslCert = new ArrayList<Map<String, String>>();
                if (obj_spocTlsConf != null) {
                    if (obj_spocTlsConf.getParameterValue() != null
                            && !obj_spocTlsConf.getParameterValue().isEmpty()) {
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", "SPOC TLS Client Certificate");
                        obj_map.put("name", obj_spocTlsConf.getParameterValue());
                        list_spocServiceManagerClientSslCert.add(obj_map);
                    }
                }

                List<Map<String, String>> list_spocRegisteredCvcaClientSslCert = new ArrayList<Map<String, String>>();
                // Registered CVCAs are matched by their TLS client certificate, by certificate id
                // or by key. The parameter object is the one used for the TSA policy query, with
                // one more property added.
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.id =:serviceCertificateId");
                    obj_propQueryParams.setProperty("serviceCertificateId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.serviceKey.id =:serviceKeyId");
                    obj_propQueryParams.setProperty("serviceKeyId", a_objServicekey.getId());
                }

                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", array_obj[0].toString());
                        obj_map.put("name", array_obj[1].toString());
                        list_spocRegisteredCvcaClientSslCert.add(obj_map);
                    }

                    flag = true;
                    m_objSession.setAttribute("list_spocRegisteredCVCA", list_spocRegisteredCvcaClientSslCert);
                }

                if (!list_spocServiceManagerClientSslCert.isEmpty()) {
                    flag = true;
                    m_objSession.setAttribute("list_spocServiceSetting", list_spocServiceManagerClientSslCert);
                }

            } else if (str_purpose != null
                    && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION
                            || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.EV_TLS_SERVER_AUTHENTICATION)) {
                // SSL and EV TLS server keys are checked against the global SSL_SIGNING_CERT
                // setting. The key-wide loop stops at the first match, so the setting is listed
                // once.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "SSL_SIGNING_CERT");
                if (object != null) {
                    GlobalSetting obj_globalSetting = (GlobalSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = obj_serviceCertificates.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_serverAuth", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.LOG_SIGNING) {
                // Log signing keys follow the same pattern with the global LOG_SIGNING_CERT
                // setting.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "LOG_SIGNING_CERT");
                if (object != null) {
                    GlobalSetting obj_globalSetting = (GlobalSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = obj_serviceCertificates.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_logSigning", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_RESPONSE_SIGNING) {
                // SCVP response signing keys follow it with the SCVP service's
                // RESPONSE_SIGNING_CERT setting.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(ScvpServiceSetting.class, "RESPONSE_SIGNING_CERT");
                if (object != null) {
                    ScvpServiceSetting obj_scvpSetting = (ScvpServiceSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_scvpSetting.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = obj_serviceCertificates.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_scvpSetting.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_scvpCert", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_REQUEST_SIGNING) {
                // SCVP request signing is stored as a profile attribute. With a certificate id the
                // query already filters on it; without one all such attributes load. Either way a
                // row is kept only if its value equals one of this key's certificate ids ignoring
                // case, and rows with a null value are skipped. Example: a profile naming c1 is
                // listed for a key holding c1, not for a key holding only c2.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                Properties obj_propQueryParams = new Properties();

                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE' AND svpa.attributeValue =:attValue");
                    obj_propQueryParams.setProperty("attValue", obj_certId.toString());
                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE'");
                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString());
                }

                if (!list_records.isEmpty()) {
                    for (Object obj_serviceCert : obj_serviceCertificates) {
                        ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
                        for (Object[] array_obj : (List<Object[]>) list_records) {
                            if (array_obj[2] == null) {
                                continue;
                            }

                            if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
                                Map<String, Object> obj_map = new HashMap<String, Object>();
                                obj_map.put("id", array_obj[0]);
                                obj_map.put("name", array_obj[1]);
                                list_keyUsedRecords.add(obj_map);
                                flag = true;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_scvpReqProfiles", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_RESPONSE_SIGNING) {
                // XKMS response signing keys are checked against the XKMS service's
                // RESPONSE_SIGNING_CERT setting, stopping at the first match.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(XkmsServiceSetting.class, "RESPONSE_SIGNING_CERT");
                if (object != null) {
                    XkmsServiceSetting obj_xkmsServiceSetting = (XkmsServiceSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_xkmsServiceSetting.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = obj_serviceCertificates.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId()
                                    .equalsIgnoreCase(obj_xkmsServiceSetting.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_xkmsCert", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_REQUEST_SIGNING) {
                // XKMS request signing uses the same profile-attribute matching as SCVP request
                // signing, with the XKMS attribute id.
                Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();

                if (obj_certId != null) {
                    Properties obj_propQueryParams = new Properties();
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE' AND xpa.attributeValue =:attValue");
                    obj_propQueryParams.setProperty("attValue", obj_certId.toString());
                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);

                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE'");
                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString());
                }

                if (!list_records.isEmpty()) {
                    for (Object obj_serviceCert : obj_serviceCertificates) {
                        ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
                        for (Object[] array_obj : (List<Object[]>) list_records) {
                            if (array_obj[2] == null) {
                                continue;
                            }
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
                                Map<String, Object> obj_map = new HashMap<String, Object>();
                                obj_map.put("id", array_obj[0]);
                                obj_map.put("name", array_obj[1]);
                                list_keyUsedRecords.add(obj_map);
                                flag = true;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_xkmsReqProfiles", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.TIMESTAMP_RESPONSE_SIGNING) {
                // Time stamp response keys are in use when a TSA policy names the certificate or
                // any certificate of the key.
                Properties obj_propQueryParams = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.id =:certId");
                    obj_propQueryParams.setProperty("certId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.serviceKey.id =:keyId");
                    obj_propQueryParams.setProperty("keyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParams);

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_tempRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_timeStampTsaPolicies", list_tempRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_RESPONSE_SIGNING) {
                // OCSP response signing keys are matched against per-CA RESPONSE_SIGNING_CERT
                // values in memory, with the same rules as the SSL client per-CA check.
                str_query = new StringBuilder();

                str_query.append(
                        "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where ocp.comp_id.parameterId ='RESPONSE_SIGNING_CERT'");

                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString());
                List<Map<String, Object>> list_ocspRespCert = new ArrayList<Map<String, Object>>();

                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        if (array_obj[1].equals("N/A")) {
                            continue;
                        }
                        boolean isCert = false;
                        if (obj_certId != null && array_obj[1] != null
                                && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
                            isCert = true;
                            flag = true;
                        } else if (obj_certId == null) {
                            Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                            for (Object obj : obj_serviceCertificates) {
                                ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
                                if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
                                    isCert = true;
                                    flag = true;
                                    break;
                                }
                            }
                        }

                        if (isCert) {
                            Map<String, Object> obj_map = new HashMap<String, Object>();
                            obj_map.put("id", array_obj[0]);
                            obj_map.put("name", array_obj[1]);
                            list_ocspRespCert.add(obj_map);
                        }
                    }
                    if (!list_ocspRespCert.isEmpty())
                        m_objSession.setAttribute("list_ocspRespCert", list_ocspRespCert);
                }
                // For the basic policy, each of the key's certificates is checked. With a
                // certificate id, the setting must equal it and the loop certificate must be that
                // one. Without one, the setting must not be "N/A" and must equal the loop
                // certificate ignoring case.
                Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class,
                        "RESPONSE_SIGNING_CERT");
                List<Map<String, String>> list_ocspBasicRespCert = new ArrayList<Map<String, String>>();
                if (obj_clientSslCert != null) {
                    Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                    OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
                    String str_cert = obj_ocspBasicPolicy.getParameterValue();
                    for (Object obj : obj_serviceCertificates) {
                        ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;

                        boolean isCert = false;
                        if (obj_certId != null && obj_certId.toString().equals(str_cert)
                                && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
                            isCert = true;
                            flag = true;
                        } else if (obj_certId == null && str_cert != null
                                && !str_cert.equals("N/A")
                                && obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
                            isCert = true;
                            flag = true;
                        }

                        if (isCert) {
                            Map<String, String> obj_map = new HashMap<String, String>();
                            obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
                            list_ocspBasicRespCert.add(obj_map);
                        }
                    }
                    if (!list_ocspBasicRespCert.isEmpty())
                        m_objSession.setAttribute("list_ocspBasicRespCert", list_ocspBasicRespCert);

                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_REQUEST_SIGNING) {
                // OCSP request signing keys are checked against trusted authorities, per-CA
                // REQUEST_SIGNING_CERT policy values and the basic policy.
                Properties obj_proQueryParam = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.id =:certId");
                    obj_proQueryParam.setProperty("certId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.serviceKey.id =:keyId");
                    obj_proQueryParam.setProperty("keyId", a_objServicekey.getId());

                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_proQueryParam);

                List<Map<String, Object>> list_taReqCert = new ArrayList<Map<String, Object>>();
                if (!list_records.isEmpty()) {
                    for (Object[] array_obj : (List<Object[]>) list_records) {
                        Map<String, Object> obj_map = new HashMap<String, Object>();
                        obj_map.put("id", array_obj[0]);
                        obj_map.put("name", array_obj[1]);
                        list_taReqCert.add(obj_map);
                        flag = true;
                    }
                    if (!list_taReqCert.isEmpty()) {
                        m_objSession.setAttribute("list_taReqCert", list_taReqCert);
                    }
                }

                if (obj_certId != null) {
                    Properties obj_propQueryParam = new Properties();

                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT' AND ocp.parameterValue = :certId");
                    obj_propQueryParam.setProperty("certId", obj_certId.toString());

                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), obj_propQueryParam);

                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT'");

                    list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString());
                }

                // Per-CA rows are kept only when the value equals one of the key's certificate ids
                // ignoring case; "N/A" rows are skipped.
                List<Map<String, Object>> list_ocspReqCert = new ArrayList<Map<String, Object>>();

                if (!list_records.isEmpty()) {

                    Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                    for (Object obj : obj_serviceCertificates) {
                        ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
                        for (Object[] array_obj : (List<Object[]>) list_records) {
                            if (array_obj[1].equals("N/A")) {
                                continue;
                            }
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
                                Map<String, Object> obj_map = new HashMap<String, Object>();
                                obj_map.put("id", array_obj[0]);
                                obj_map.put("name", array_obj[1]);
                                list_ocspReqCert.add(obj_map);
                                flag = true;
                            }
                        }
                    }

                    if (!list_ocspReqCert.isEmpty()) {
                        m_objSession.setAttribute("list_ocspReqCert", list_ocspReqCert);
                    }
                }

                Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class,
                        "REQUEST_SIGNING_CERT");
                List<Map<String, String>> list_ocspBasicReqCert = new ArrayList<Map<String, String>>();
                if (obj_clientSslCert != null) {
                    Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
                    for (Object obj : obj_serviceCertificates) {
                        ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
                        OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
                        String str_cert = obj_ocspBasicPolicy.getParameterValue();

                        boolean isCert = false;
                        if (obj_certId != null && str_cert != null && str_cert.equals(obj_certId.toString())
                                && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
                            isCert = true;
                            flag = true;
                        } else if (obj_certId == null && str_cert != null
                                && !str_cert.equals("N/A")
                                && obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
                            isCert = true;
                            flag = true;
                        }

                        if (isCert) {
                            Map<String, String> obj_map = new HashMap<String, String>();
                            obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
                            list_ocspBasicReqCert.add(obj_map);
                        }
                    }
                    if (!list_ocspBasicReqCert.isEmpty())
                        m_objSession.setAttribute("list_ocspBasicReqCert", list_ocspBasicReqCert);

                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.MSSP_RESPONSE_SIGNING) {
                // MSSP response signing keys are checked against the MSS service's
                // RESPONSE_SIGNING_CERT setting. As with verification response, the key-wide loop
                // has no break.
                Set set_serviceCerts = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(MssServiceSetting.class, "RESPONSE_SIGNING_CERT");
                if (object != null) {
                    MssServiceSetting obj_msspSer = (MssServiceSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_msspSer.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = set_serviceCerts.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_msspSer.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_msspResponse", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.RA_CERTIFICATE) {
                // RA certificate keys are checked against the RA service's RA_SERVICE_CERT
                // setting, with the same exact or key-wide comparison.
                Set set_serviceCerts = a_objServicekey.getServiceCertificates();
                Object object = obj_consoleDAO.getRecordForId(RaServiceSetting.class, "RA_SERVICE_CERT");
                if (object != null) {
                    RaServiceSetting obj_raSer = (RaServiceSetting) object;
                    if (obj_certId != null && obj_certId.toString().equals(obj_raSer.getParameterValue())) {
                        list_keyUsedRecords.add(object);
                        flag = true;
                    } else if (obj_certId == null) {
                        Iterator it = set_serviceCerts.iterator();
                        while (it.hasNext()) {
                            ServiceCertificate obj_serviceCertificate = (ServiceCertificate) it.next();
                            if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_raSer.getParameterValue())) {
                                list_keyUsedRecords.add(object);
                                flag = true;
                            }
                        }
                    }
                    if (!list_keyUsedRecords.isEmpty())
                        m_objSession.setAttribute("list_raCertificate", list_keyUsedRecords);
                }

            } else if (str_purpose != null
                    && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.ATTRIBUTE_CERTIFICATE_CRL_SIGNING) {
                // Attribute certificate signing keys are in use when a local attribute authority
                // refers to the certificate or the key.
                Properties queryParam = new Properties();
                if (obj_certId != null) {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.id =:serCertId");
                    queryParam.setProperty("serCertId", obj_certId.toString());
                } else {
                    str_query = new StringBuilder();
                    str_query.append(
                            "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.serviceKey.id =:serKeyId");
                    queryParam.setProperty("serKeyId", a_objServicekey.getId());
                }
                list_records = obj_consoleDAO.getRecordsForQuery(str_query.toString(), queryParam);
                if (!list_records.isEmpty()) {
                    for (Object object1 : list_records) {
                        String obj = (String) object1;
                        Map<String, String> obj_map = new HashMap<String, String>();
                        obj_map.put("id", obj);
                        list_keyUsedRecords.add(obj_map);
                    }
                    flag = true;
                    m_objSession.setAttribute("list_manageAAs", list_keyUsedRecords);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        // True when at least one of the searches above added a match.
        return flag;
    }

    /**
     * Delete Certificate and CSR
     * 
     * @return "deleteCertificates"
     * @throws Exception
     */
    public String deleteCertificates() throws Exception {
        // Deletes one certificate of a key through processUpdate as DELETE_CERT. It relies on the
        // session "id" left by deleteCertificateMessage. The form carries the key details and
        // certificate alias and also serves as the before-state XML.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = this.request.getSession(false);
        // The key comes from the "requestKeyId" parameter when given, otherwise from the session;
        // the form's key id is reset from the session afterwards in either case.
        m_objManageCvServiceCertForm.setKeyId(request.getParameter("requestKeyId"));
        ServiceKey obj_servicekey = null;
        if (m_objManageCvServiceCertForm.getKeyId() != null) {
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageCvServiceCertForm.getKeyId());
        } else {
            m_objManageCvServiceCertForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageCvServiceCertForm.getKeyId());
        }
        // The purpose is copied as the raw stored string, not through getPurposeValue as the
        // listing methods do.
        String str_certificatePurpose = obj_servicekey.getCertificatePurpose();
        m_objManageCvServiceCertForm.setKeyAlias(obj_servicekey.getId());
        m_objManageCvServiceCertForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageCvServiceCertForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageCvServiceCertForm.setPurpose(str_certificatePurpose);
        // Requires the session "id" set by deleteCertificateMessage; without it toString throws
        // NullPointerException and nothing is deleted. Removing it afterwards means a later
        // viewKeySummary searches by key rather than by this certificate.
        m_objSession.getAttribute("id").toString();
        m_objSession.removeAttribute("id");

        CvServiceCertificate obj_servicecert = null;
        int iResult = 0;
        try {
            // If the lookup throws IndexOutOfBoundsException, the aliases keep their submitted
            // values and the delete still goes ahead.
            obj_servicecert = obj_consoleDAO.getCvServiceCertificateByKeyId(m_objSession.getAttribute("keyId").toString(),
                    m_objManageCvServiceCertForm.getServiceCertId());
            m_objManageCvServiceCertForm.setCertificateAlias(obj_servicecert.getId());
            m_objManageCvServiceCertForm.setCertKeyAlias(obj_servicecert.getId());
        } catch (IndexOutOfBoundsException ex) {

        }
        m_objManageCvServiceCertForm.setKeyId(m_objSession.getAttribute("keyId").toString());

        // The before-state is the populated form itself, taken just before it is submitted.
        String str_beforeStateXML = ASC_BeanToXML.createXML(m_objManageCvServiceCertForm, null);

        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "DELETE_CERT",
                m_objManageCvServiceCertForm, (String) m_objSession.getAttribute("user"), new Date(),
                str_beforeStateXML, request);

        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managekm.deletecert.success");
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21032");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "deleteCertificates";
    }

    /**
     * Preload CV Certificate Create Page
     * 
     * @return "preloadPKCS10"
     * @throws Exception
     */
    public String preloadCVCertificate() throws Exception {
        // Fills the create page for the session key. It sets a default validity period, whether a
        // local CVCA can issue, the selectable external authorities, the certificate templates for
        // the key's purpose, a country list and the ids of domestic CVCAs, all kept in session
        // attributes.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        HttpSession obj_session = this.request.getSession(false);
        // Default validity period value, shown until the user submits another one.
        m_objManageCvServiceCertForm.setCertValidityPeriod("12");

        List<ExternalAuthorityAddress> lst_externalAddresses = obj_consoleDAO.loadConfiguredExternalSPOC();

        // remove list
        if (obj_session.getAttribute("list_localCertificateAuthorities") != null) {
            obj_session.removeAttribute("list_localCertificateAuthorities");
        }
        // Local CVCAs are offered only when the MANAGE_CAS module is licensed and at least one
        // exists. The last one flagged as default becomes the preselected authority. Otherwise the
        // form is set to "EXTERNAL_CA".
        if (ASC_UserManager.isModuleLicensed("ADSS.Module.MANAGE_CAS")) {
            List<LocalCVCA> list_localCvca = obj_consoleDAO.getAllLocalCVCAs();
            List<String> list_localCvcas = null;
            if (list_localCvca != null && list_localCvca.size() > 0) {

                m_objManageCvServiceCertForm.setInternalCA(true);
                list_localCvcas = new ArrayList<>();
                for (LocalCVCA obj_localCvca : list_localCvca) {
                    if (obj_localCvca.getIsDefault() != null && obj_localCvca.getIsDefault()) {
                        m_objManageCvServiceCertForm.setLocalCertificateAuthority(obj_localCvca.getId());
                    }
                    list_localCvcas.add(obj_localCvca.getId());
                }
                obj_session.setAttribute("list_localCertificateAuthorities", list_localCvcas);
            } else {
                m_objManageCvServiceCertForm.setInternalCA(false);
                m_objManageCvServiceCertForm.setUseCA("EXTERNAL_CA");

            }
        } else {
            m_objManageCvServiceCertForm.setInternalCA(false);
            m_objManageCvServiceCertForm.setUseCA("EXTERNAL_CA");
        }

        List<String> externalAuthorityAddresses = new ArrayList<>();

        // The selectable external addresses are the non-OfflineCA ones; validate accepts these
        // same ids plus "OFFLINE_CA".
        lst_externalAddresses.stream().filter((obj_externalAddress) -> (!obj_externalAddress.getType().equalsIgnoreCase("OfflineCA")))
                .forEach((obj_externalAddress) -> {
                    externalAuthorityAddresses.add(obj_externalAddress.getId());
                });

        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(obj_session.getAttribute("keyId").toString());

        m_objManageCvServiceCertForm.setKeyAlias(obj_servicekey.getId());
        // The template id defaults to the key's purpose string. The templates loaded next are
        // those for that purpose, mapped from id to name.
        m_objManageCvServiceCertForm.setCertficateTemplateId(obj_servicekey.getCertificatePurpose());

        Map<String, String> map_certTemplates = buildKeyValueMap(
                obj_consoleDAO.loadCvCertificateTempaltes(obj_servicekey.getCertificatePurpose()));

        obj_session.setAttribute("externalAuthorityAddresses", externalAuthorityAddresses);

        if (obj_session.getAttribute("list_certTemplates") != null) {
            obj_session.removeAttribute("list_certTemplates");
        }
        obj_session.setAttribute("list_certTemplates", map_certTemplates);

        // load pupose object from key object
        m_objManageCvServiceCertForm.setPurpose(obj_servicekey.getCertificatePurpose());

        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }

        obj_session.setAttribute("list_countries", list_countries);

        String[] str_certificates = null;
        List<CvTrustedAuthorities> list_domesticCvTrustedAuthorities = obj_consoleDAO.getAllDomesticCVCAs();

        // Domestic CVCA ids go into "list_cvca_certs". An empty array is stored when there are
        // none, so the page always finds an array.
        if (!list_domesticCvTrustedAuthorities.isEmpty() && list_domesticCvTrustedAuthorities.size() > 0) {
            str_certificates = new String[list_domesticCvTrustedAuthorities.size()];
            int i = 0;
            for (CvTrustedAuthorities cvtrustedAuthority : list_domesticCvTrustedAuthorities) {
                str_certificates[i] = cvtrustedAuthority.getId();
                i++;
            }

            if (obj_session.getAttribute("list_cvca_certs") != null) {
                obj_session.removeAttribute("list_cvca_certs");
            }

            obj_session.setAttribute("list_cvca_certs", str_certificates);
        } else {
            obj_session.setAttribute("list_cvca_certs", new String[0]);

        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "preloadPKCS10";
    }

    /**
     * Writes a JSON array of CVCA ids straight to the response for the "id" parameter
     * "DELEGATED_DOMESTIC" or "DELEGATED_FOREIGN", compared ignoring case; for example
     * ["cvca1","cvca2"], or [] when none exist. Any other id writes nothing, and a missing id
     * throws NullPointerException.
     */
    public void getCvcaCertificateLists() throws Exception {

        String str_certificate = request.getParameter("id");
        String[] str_certificates = null;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        if (str_certificate.equalsIgnoreCase("DELEGATED_DOMESTIC")) {
            List<CvTrustedAuthorities> list_domesticCvTrustedAuthorities = obj_consoleDAO.getAllDomesticCVCAs();

            if (!list_domesticCvTrustedAuthorities.isEmpty() && list_domesticCvTrustedAuthorities.size() > 0) {

                str_certificates = new String[list_domesticCvTrustedAuthorities.size()];
                int i = 0;
                for (CvTrustedAuthorities cvtrustedAuthority : list_domesticCvTrustedAuthorities) {
                    str_certificates[i] = cvtrustedAuthority.getId();
                    i++;
                }
                response.getWriter().write(convertListToJson(str_certificates));

            } else {

                response.getWriter().write(convertListToJson(new String[0]));
            }
        } else if (str_certificate.equalsIgnoreCase("DELEGATED_FOREIGN")) {

            List<CvTrustedAuthorities> list_foreignCvTrustedAuthorities = obj_consoleDAO.getAllForeignCVCAs();

            if (!list_foreignCvTrustedAuthorities.isEmpty() && list_foreignCvTrustedAuthorities.size() > 0) {

                str_certificates = new String[list_foreignCvTrustedAuthorities.size()];
                int i = 0;
                for (CvTrustedAuthorities cvtrustedAuthority : list_foreignCvTrustedAuthorities) {
                    str_certificates[i] = cvtrustedAuthority.getId();
                    i++;
                }
                response.getWriter().write(convertListToJson(str_certificates));

            } else {

                response.getWriter().write(convertListToJson(new String[0]));
            }
        }

    }

    /**
     * Splits the chosen trusted CVCA's holder reference on "/" and writes the parts as JSON, so
     * "AA/BBB/00001" becomes ["AA","BBB","00001"]; an unknown id writes [].
     */
    public void populateCAReference() throws Exception {

        String str_certificate = request.getParameter("id");
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        CvTrustedAuthorities cvCert = obj_consoleDAO.getCvcaById(str_certificate);

        if (cvCert != null) {
            String[] holderReference = cvCert.getHolderReference().split("/");
            response.getWriter().write(convertListToJson(holderReference));
        } else {
            response.getWriter().write(convertListToJson(new String[0]));
        }

    }

    /**
     * Gson turns the array into a JSON array of strings; an empty array gives "[]".
     */
    private String convertListToJson(String[] cvTrustedAuthorities) {
        Gson obj_gson = new Gson();
        return obj_gson.toJson(cvTrustedAuthorities);
    }

    /** Build CV certificate template name and id key/value pairs into map */
    private Map<String, String> buildKeyValueMap(List<CvCertificateTemplate> a_listCvCertTemplate) {
        // Keys are template ids and values are names. A repeated id keeps the last name, and the
        // HashMap gives no fixed order.
        Map<String, String> map_cvCertificateTemplate = new HashMap<String, String>();
        a_listCvCertTemplate.stream().forEach((obj_certificateTemplate) -> {
            map_cvCertificateTemplate.put(obj_certificateTemplate.getId(), obj_certificateTemplate.getName());
        });
        return map_cvCertificateTemplate;
    }

    /**
     * This method is used to create a self-signed CV certificate.
     * 
     * @return String "listNewCertificates"
     * @throws Exception
     */

    public String createSelfSignedCertificate() throws Exception {
        // Creates or updates a self-signed CV certificate for the session key. Before submitting,
        // it rejects an existing alias on create, a missing key, hash and key combinations the
        // code does not allow, and keys whose hardware profile is inactive. Each rejection sets a
        // message, except for the missing key, and returns early.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        // On the create page, an id already used by a CV service certificate gives message 21062.
        // The create page is then rebuilt through preloadCVCertificate, whose result name is
        // returned.
        if (m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("create")) {
            CvServiceCertificate obj_serviceCert = null;
            obj_serviceCert = (CvServiceCertificate) obj_consoleDAO.get(CvServiceCertificate.class, m_objManageCvServiceCertForm.getCertificateAlias());
            if (obj_serviceCert != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21062");
                return preloadCVCertificate();
            }
        }

        HttpSession m_objSession = null;
        // If requestPage is neither "create" nor "Update", no processUpdate call replaces this
        // starting value.
        int iResult = 3;

        m_objSession = this.request.getSession(false);
        ServiceKey objServiceKey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

        // With no key, the method returns null instead of a result name.
        if (null == objServiceKey) {
            m_logger.logInfo("Service key does not exist ");
            return null;
        }
        // The template chosen on the form supplies the hash name checked below. For RSA keys, a
        // template hash of SHA224 or SHA384 is refused, each with its own message; other hash
        // names pass.
        CvCertificateTemplate obj_template = getCvCertificateTemplate(m_objManageCvServiceCertForm.getCertficateTemplateId());

        // Hash algorithms not allowed with RSA keys
        if (objServiceKey.getAlgorithm().equalsIgnoreCase("RSA")
                && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA224")) {
            m_logger.logInfo(
                    "Failed to generate the certificate - Hash algorithm 'SHA224' is not allowed with RSA keys");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21073");
            return "listNewCertificates";
        }

        if (objServiceKey.getAlgorithm().equalsIgnoreCase("RSA")
                && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA384")) {
            m_logger.logInfo(
                    "Failed to generate the certificate - Hash algorithm 'SHA384' is not allowed with RSA keys");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21074");
            return "listNewCertificates";
        }

        // Azure Key Vault keys: hash algorithms not allowed with ECDSA keys
        if (objServiceKey.getHardwareCryptoProfile() != null && objServiceKey.getHardwareCryptoProfile().getCryptoSource()
                .equals("AZURE_KEY_VAULT")) {

            // For keys on an Azure Key Vault profile, ECDSA keys are refused with SHA224, SHA384
            // or SHA512, each with its own message; an ECDSA template with SHA256 passes.
            if (objServiceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA224")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA224' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21076");
                return "listNewCertificates";
            }

            if (objServiceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA384")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA384' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21077");
                return "listNewCertificates";
            }

            if (objServiceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA512")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA512' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21078");
                return "listNewCertificates";
            }
        }
        // Reject keys whose hardware crypto profile is inactive
        if (objServiceKey.getHardwareCryptoProfile() != null && objServiceKey.getHardwareCryptoProfile().getStatus()
                .equalsIgnoreCase("INACTIVE")) {
            // Checked only after the hash rules, so a key that breaks both gets the hash message.
            m_logger.logError("The hardware crypto profile for this key is inactive");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21037");
            return "listNewCertificates";
        }

        // The alias is trimmed before submission, so " ca1 " is stored as "ca1", while the
        // duplicate check above used the untrimmed value.
        m_objManageCvServiceCertForm.setCertificateAlias(m_objManageCvServiceCertForm.getCertificateAlias().trim());
        m_objManageCvServiceCertForm.setKeyAlias(objServiceKey.getId());
        m_objManageCvServiceCertForm.setAlgorithm(objServiceKey.getAlgorithm());
        // No external CA, and the fixed values "Active" and "Self Signed", since the key signs its
        // own certificate.
        m_objManageCvServiceCertForm.setExternalCA(null);
        m_objManageCvServiceCertForm.setCertificateStatus("Active");
        m_objManageCvServiceCertForm.setCertificateRequestType("Self Signed");

        // The page name is compared ignoring case. Create submits an empty before-state as
        // INSERT_CV_SELFSIGNCERT; update submits the inherited before-state as
        // UPDATE_CV_SELFSIGNCERT.
        if (m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("create")) {
            m_strBeforeStateXML = "";

            iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                    "INSERT_CV_SELFSIGNCERT", m_objManageCvServiceCertForm, (String) m_objSession.getAttribute("user"),
                    new Date(), m_strBeforeStateXML, request);
        } else if (m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("Update")) {
            iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                    "UPDATE_CV_SELFSIGNCERT", m_objManageCvServiceCertForm, (String) m_objSession.getAttribute("user"),
                    new Date(), m_strBeforeStateXML, request);
        }
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managesu.Certificate.generated");
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21015");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "listNewCertificates";
    }

    /**
     * This method is used to create a CV certificate issued by a CA.
     * 
     * @return String "listNewCertificates"
     * @throws Exception
     */
    public String createCVCertificate() throws Exception {
        // Creates a CV certificate issued by a CA for the session key. It derives the signature
        // algorithm name from the template and key and applies the same hash rules as
        // createSelfSignedCertificate. It then copies the chosen CVCA's holder reference into the
        // form and submits INSERT_CV_CERTIFICATE. Here each early return closes the DAO first.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = null;
        int iResult = 0;
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        obj_session = this.request.getSession(false);
        ServiceKey obj_serviceKey = obj_consoleDAO.getServiceKey(obj_session.getAttribute("keyId").toString());

        // A missing key gives message 21025 and a rebuilt create page through
        // preloadCVCertificate.
        if (obj_serviceKey == null) {
            m_logger.logInfo("Service key does not exist ");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21025");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return preloadCVCertificate();
        }

        CvServiceCertificate obj_serviceCert = null;
        obj_serviceCert = (CvServiceCertificate) obj_consoleDAO.get(CvServiceCertificate.class, m_objManageCvServiceCertForm.getCertificateAlias());

        // A duplicate alias on create returns the result name "preloadCVCertificate" directly,
        // without rebuilding the page lists as the missing-key case does.
        if (obj_serviceCert != null && m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("create")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "21029");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "preloadCVCertificate";
        }

        /** Set signature algorithm of CV certificate */
        CvCertificateTemplate obj_template = getCvCertificateTemplate(m_objManageCvServiceCertForm.getCertficateTemplateId());

        // The form's algorithm is replaced by a signature algorithm name. "EC" or "ECDSA" keys use
        // the ECDSA mapping, and any other key the RSA mapping. Example: an EC key with template
        // hash "SHA384" gets the name of ecdsa_With_SHA384, and an RSA key with an unknown hash
        // gets the SHA-256 RSA name.
        String str_signatureAlgorithm = obj_template.getSignatureAlgorithm();
        m_objManageCvServiceCertForm.setCertificateAlias(m_objManageCvServiceCertForm.getCertificateAlias().trim());
        // if ECDSA key is used, set the appropriate algo name for signing
        if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                || obj_serviceKey.getAlgorithm().equalsIgnoreCase("EC")) {
            // The name comes from the library AlgorithmID, so the form holds that object's display
            // name rather than the template's hash string.
            m_objManageCvServiceCertForm
                    .setAlgorithm(getEcdsaSignatureAlgorithm(str_signatureAlgorithm).getName());
        }
        // if RSA key is used, set the appropriate algo name for signing
        else {
            m_objManageCvServiceCertForm.setAlgorithm(getRsaSignatureAlgorithm(str_signatureAlgorithm).getName());
        }

        // Hash algorithms not allowed with RSA keys
        if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("RSA")
                && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA224")) {
            m_logger.logInfo(
                    "Failed to generate the certificate - Hash algorithm 'SHA224' is not allowed with RSA keys");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21073");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "listNewCertificates";
        }

        if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("RSA")
                && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA384")) {
            m_logger.logInfo(
                    "Failed to generate the certificate - Hash algorithm 'SHA384' is not allowed with RSA keys");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21074");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "listNewCertificates";
        }

        if (obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getCryptoSource()
                .equals("AZURE_KEY_VAULT")) {

            if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA224")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA224' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21076");
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                return "listNewCertificates";
            }

            if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA384")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA384' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21077");
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                return "listNewCertificates";
            }

            if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ECDSA")
                    && obj_template.getSignatureAlgorithm().equalsIgnoreCase("SHA512")) {
                m_logger.logInfo(
                        "Failed to generate the certificate - Hash algorithm 'SHA512' is not allowed with ECDSA keys");
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21078");
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                return "listNewCertificates";
            }
        }

        m_objManageCvServiceCertForm.setKeyAlias(obj_serviceKey.getId());
        // When a CVCA certificate is selected, its holder reference is split on "/" into country
        // code, mnemonic and sequence number, so "AA/BBB/00001" fills AA, BBB and 00001. A
        // reference with fewer than three parts throws ArrayIndexOutOfBoundsException.
        CvTrustedAuthorities cvCert = obj_consoleDAO
                .getCvcaById(m_objManageCvServiceCertForm.getCvcaCertificate());

        if (cvCert != null) {
            String[] holderReference = cvCert.getHolderReference().split("/");
            m_objManageCvServiceCertForm.setCountryCodeExt(holderReference[0]);
            m_objManageCvServiceCertForm.setMnemonicExt(holderReference[1]);
            m_objManageCvServiceCertForm.setSequenceNumberExt(holderReference[2]);
        }
        if (obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getStatus()
                .equalsIgnoreCase("INACTIVE")) {
            m_logger.logError("The hardware crypto profile for this key is inactive");
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21037");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "listNewCertificates";
        }

        m_objManageCvServiceCertForm.setKeyAlias(obj_serviceKey.getId());

        iResult = 0;

        // Create and update both submit INSERT_CV_CERTIFICATE; only create clears the before-state
        // first.
        if (m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("create")) {
            m_strBeforeStateXML = "";
            iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                    "INSERT_CV_CERTIFICATE", m_objManageCvServiceCertForm,
                    (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        } else if (m_objManageCvServiceCertForm.getRequestPage().equalsIgnoreCase("Update")) {
            iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                    "INSERT_CV_CERTIFICATE", m_objManageCvServiceCertForm,
                    (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        }

        // Pending and failed outcomes close the DAO and return at once; a completed outcome goes
        // through the message choice below and then the shared cleanup.
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
                    "dual.control.success");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "listNewCertificates";
        } else if (iResult == OPERATION_COMPLETED) {
            // After completion, the request attribute "spoceresponse", not set in this class,
            // selects the message. Null, empty or "available" give success, "waiting" gives an
            // alert and "error" gives message 21061; any other value gives no message.
            String spocResponse = (String) request.getAttribute("spoceresponse");
            if (ASC_Util.isNullOrEmpty(spocResponse)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekm.pkcs10certgenerate.success");
            } else if (spocResponse.equalsIgnoreCase("available")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekm.pkcs10certgenerate.success");
            } else if (spocResponse.equalsIgnoreCase("waiting")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                        "managekm.spocresponse.waiting.success");
            } else if (spocResponse.equalsIgnoreCase("error")) {

                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21061");
            }

        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "listNewCertificates";
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "listNewCertificates";
    }

    /**
     * Prepares the rekey page for a certificate of the session key. The current key becomes the
     * previous key alias, the new key alias is cleared for the user to enter, and the selectable
     * crypto profiles go into the session as "profileList". A RuntimeException anywhere is
     * swallowed and the page is still shown.
     */
    public String rekeyCertificate() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = this.request.getSession(false);
        // Removed first, so a profile list from an earlier visit is not reused when the list
        // cannot be built this time.
        obj_session.removeAttribute("profileList");

        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

            HttpSession m_objSession = request.getSession(false);

            m_objSession.setAttribute("keyId", m_objSession.getAttribute("keyId").toString());
            m_objManageCvServiceCertForm.setRequestPage("Create");
            m_objManageCvServiceCertForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_consoleDAO.getCertSearchCriteria(m_objManageCvServiceCertForm);
            ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
            // The old key's algorithm, length and purpose are also copied to the selected fields,
            // so the page starts with the same key type. rekeyCvCertificate later insists that the
            // algorithm stays the same.
            m_objManageCvServiceCertForm.setPreviousKeyAlias(obj_servicekey.getId());

            m_objManageCvServiceCertForm.setKeyLength(obj_servicekey.getKeyLength());
            m_objManageCvServiceCertForm.setAlgorithm(obj_servicekey.getAlgorithm());
            m_objManageCvServiceCertForm.setWrappingKeyAlias(obj_servicekey.getWrappingKeyAlias());
            m_objManageCvServiceCertForm.setCvPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));
            m_objManageCvServiceCertForm.setSelectedAlgo(obj_servicekey.getAlgorithm());
            m_objManageCvServiceCertForm.setSelectedKeyLength(obj_servicekey.getKeyLength());
            m_objManageCvServiceCertForm.setPurpose(obj_servicekey.getCertificatePurpose());

            if (obj_servicekey.getHardwareCryptoProfile() == null) {
                if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
                    if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(obj_servicekey.getId())) {
                        m_objManageCvServiceCertForm.setCryptoProfileId("MSCAPI");
                    } else {
                        m_objManageCvServiceCertForm.setCryptoProfileId("Software");
                    }
                } else {
                    m_objManageCvServiceCertForm.setCryptoProfileId("Software");
                }
            } else {
                m_objManageCvServiceCertForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
            }

            CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                    .getCVServiceCertbyId(m_objManageCvServiceCertForm.getServiceCertId());

            m_objManageCvServiceCertForm.setCertAlias(obj_servicecertificate.getId());
            // Cleared so a new alias must be typed; rekeyCvCertificate refuses an alias that
            // already names a key.
            m_objManageCvServiceCertForm.setKeyAlias(null);

            // Get the default crypto profile
            String str_defaultCryptoProfile = m_objManageCvServiceCertForm.getCryptoProfileId();

            // Map keys carry a marker prefix, and values are plain profile ids. Azure Key Vault
            // profiles appear as "azure~id". PKCS_11 profiles appear only if an HSM manager exists
            // for them, its connection validates and a user is logged in; they are keyed
            // "cc_enabled~id" when the CRYPTO_SOURCE_CC_CERTIFIED attribute is "TRUE", and by the
            // plain id otherwise. Other crypto sources are left out.
            List<HardwareCryptoProfile> list_hardwareCryptoProfile = obj_consoleDAO.getAllCryptoProfiles();
            if (list_hardwareCryptoProfile != null && !list_hardwareCryptoProfile.isEmpty()) {
                Map<String, String> map_hardwareCryptoProfiles = new HashMap<String, String>();
                for (HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfile) {

                    // For Azure
                    if (obj_hardwareCryptoProfile.getCryptoSource()
                            .equals("AZURE_KEY_VAULT")) {
                        map_hardwareCryptoProfiles.put(
                                "azure~" + obj_hardwareCryptoProfile.getId(),
                                obj_hardwareCryptoProfile.getId());
                        // Set the default CryptoProfile Id
                        if (str_defaultCryptoProfile != null && !str_defaultCryptoProfile.equals("")) {
                            // The form's current profile id is replaced by its prefixed form when
                            // it names this Azure profile; only Azure profiles are rewritten here.
                            if (str_defaultCryptoProfile.equals(obj_hardwareCryptoProfile.getId())) {
                                m_objManageCvServiceCertForm.setCryptoProfileId(
                                        "azure~" + obj_hardwareCryptoProfile.getId());
                            }
                        }
                    }
                    // For PKCS_11
                    else if (obj_hardwareCryptoProfile.getCryptoSource()
                            .equals("PKCS_11")) {
                        if (ASC_KeyStoreManager.getMultiHsmManager() != null && ASC_KeyStoreManager
                                .getMultiHsmManager().getAllHsmManagers() != null
                                && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0) {

                            if (ASC_KeyStoreManager.getMultiHsmManager()
                                    .getHsmManager(obj_hardwareCryptoProfile.getId()) != null) {

                                ASC_HsmManager obj_hsmManager = ASC_KeyStoreManager.getMultiHsmManager()
                                        .getHsmManager(obj_hardwareCryptoProfile.getId());

                                try {
                                    // Any exception from the HSM checks is ignored, and that
                                    // profile is left out of the map. Example: a PKCS_11 profile
                                    // "hsm1" with the certified attribute "TRUE" appears as key
                                    // "cc_enabled~hsm1" with value "hsm1".
                                    if (obj_hsmManager.validateConnection() && obj_hsmManager.isUserLoggedIn()) {

                                        if (obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream()
                                                .filter((HardwareCryptoProfileAttribute hardwareproperty) -> (ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED
                                                        .name().equalsIgnoreCase(
                                                                hardwareproperty.getComp_id().getAttributeId())
                                                        && "TRUE".equalsIgnoreCase(hardwareproperty
                                                                .getAttributeValue())))
                                                .count() > 0) {

                                            map_hardwareCryptoProfiles.put("cc_enabled" + "~"
                                                    + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());

                                        } else {
                                            map_hardwareCryptoProfiles.put(obj_hardwareCryptoProfile.getId(),
                                                    obj_hardwareCryptoProfile.getId());
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                    }
                }

                // Set whenever the database returned at least one profile, even if none passed the
                // filters, in which case the stored map is empty.
                obj_session.setAttribute("profileList", map_hardwareCryptoProfiles);
            }

        } catch (RuntimeException runtimeEx) {

        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }

        return "rekeycertificate";
    }

    /**
     * Reads an uploaded CVCA certificate and copies its holder reference parts into the external
     * fields of the form; a failure of any kind sets message 21066. The create page is rebuilt
     * either way, and because preloadCVCertificate does not touch these three fields they carry
     * into it.
     */
    public String getCvcaCertificateDetails() throws Exception {
        try {
            // Get Byte Array from certs
            byte[] byte_cvcaCertificate = ASC_Util.readFile(m_objManageCvServiceCertForm.getCvcaCertificateFile());

            ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager
                    .getInstance(Security.getProvider("BC").getName());

            // Parse certificate sent through request
            ASC_CVCertificate obj_cvCertificate = obj_cvCertificateManager.parseCertificate(byte_cvcaCertificate);

            // Set the holder reference parts separately
            m_objManageCvServiceCertForm.setCountryCodeExt(obj_cvCertificate.getHolderReference().getCountry());
            m_objManageCvServiceCertForm.setMnemonicExt(obj_cvCertificate.getHolderReference().getName());
            m_objManageCvServiceCertForm.setSequenceNumberExt(obj_cvCertificate.getHolderReference().getSequence());

        } catch (Exception e) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21066");
        }

        return preloadCVCertificate();
    }

    /**
     * Submits a rekey under a new key alias as INSERT_REKEY_CV_CERTIFICATE. Two checks run first,
     * each returning "preload" with a message: the submitted algorithm must match the previous
     * key's ignoring case, and no key may already have the new alias.
     */
    public String rekeyCvCertificate() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession m_objSession = null;
        int iResult = 0;
        String str_beforeStateXML = null;

        m_objSession = this.request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceKey obj_previousServicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class,
                m_objManageCvServiceCertForm.getPreviousKeyAlias().trim());
        // If the previous key is not found, the algorithm check is skipped.
        if (obj_previousServicekey != null
                && !obj_previousServicekey.getAlgorithm().equalsIgnoreCase(m_objManageCvServiceCertForm.getAlgorithm())) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE",
                    "21079");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "preload";

        }
        ServiceKey obj_servicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class, m_objManageCvServiceCertForm.getKeyAlias().trim());
        if (obj_servicekey != null) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE",
                    "21001");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "preload";
        }

        // Trimmed before submission; the existence check above also used the trimmed value.
        m_objManageCvServiceCertForm.setKeyAlias(m_objManageCvServiceCertForm.getKeyAlias().trim());
        str_beforeStateXML = "";
        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "INSERT_REKEY_CV_CERTIFICATE", m_objManageCvServiceCertForm,
                (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            // The form's purpose selects the message: an HMAC purpose gets its own success
            // message, and a purpose not in ASC_PurposeEnum throws IllegalArgumentException.
            if (ASC_PurposeEnum.HMAC == ASC_PurposeEnum.valueOf(m_objManageCvServiceCertForm.getPurpose())) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekey.insert.hmac.success");
            } else {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekey.rekey.cvcert.success");
            }
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21057");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "backtoKeyManager";
    }

    /**
     * Same checks and flow as rekeyCvCertificate, submitted as INSERT_REKEY_DV_CERTIFICATE, with
     * the success message chosen from a request attribute.
     */
    public String rekeyDvCertificate() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession m_objSession = null;
        int iResult = 0;
        String str_beforeStateXML = null;
        m_objSession = this.request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceKey obj_previousServicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class,
                m_objManageCvServiceCertForm.getPreviousKeyAlias().trim());
        if (obj_previousServicekey != null
                && !obj_previousServicekey.getAlgorithm().equalsIgnoreCase(m_objManageCvServiceCertForm.getAlgorithm())) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE",
                    "21079");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "preload";
        }
        ServiceKey obj_servicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class, m_objManageCvServiceCertForm.getKeyAlias().trim());
        if (obj_servicekey != null) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE",
                    "21001");
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "preload";
        }

        m_objManageCvServiceCertForm.setKeyAlias(m_objManageCvServiceCertForm.getKeyAlias().trim());
        str_beforeStateXML = "";
        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "INSERT_REKEY_DV_CERTIFICATE", m_objManageCvServiceCertForm,
                (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            // "rekeyspocresponse" is not set in this class. Null, empty or "available" give
            // success, "waiting" and "importrekey" give different alerts, and "error" gives 21057,
            // as a failed operation does; other values give no message.
            String spocResponse = (String) request.getAttribute("rekeyspocresponse");
            if (ASC_Util.isNullOrEmpty(spocResponse)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekey.rekey.cvcert.success");
            } else if (spocResponse.equalsIgnoreCase("available")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "managekey.rekey.cvcert.success");
            } else if (spocResponse.equalsIgnoreCase("waiting")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                        "managekm.spocresponse.waiting.rekey.success");
            } else if (spocResponse.equalsIgnoreCase("importrekey")) {

                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                        "managekm.spocresponse.import.request.success");

            } else if (spocResponse.equalsIgnoreCase("error")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21057");
            }
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21057");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "backtoKeyManager";
    }

    /**
     * This method is used to show search form to search service certificate
     * 
     * @return String "movetoSearchCertificatePage"
     */
    public String movetoSearchCertificatePage() throws Exception {
        // Clears every search field so the search page opens empty; the next listCvCertificates
        // builds its criteria from these fields.
        m_objManageCvServiceCertForm.setSearchCertificateAlias(null);
        m_objManageCvServiceCertForm.setSearchCertificateStatus(null);
        m_objManageCvServiceCertForm.setSearchCertificateType(null);
        m_objManageCvServiceCertForm.setSearchCertificateValidFrom(null);
        m_objManageCvServiceCertForm.setSearchCertificateValidTo(null);
        m_objManageCvServiceCertForm.setSearchCertificateAutoRenew(false);
        return "movetoSearchCertificatePage";
    }

    /**
     * This method is used to fetch the searched service certificate list
     * 
     * @return String "listCvCertificates"
     */
    public String searchCvServiceCertificateList() throws Exception {
        // The search page's fields are already bound to the shared form, so the normal list
        // builder applies them.
        return listCvCertificates();
    }

    /**
     * This method is used to load the change sequence number algorithm page
     * 
     * @return String "changeSequenceNumber"
     */
    public String changeSequenceNumber() throws Exception {
        // Loads the sequence number settings page for a CV certificate and records the
        // before-state. validate also calls it to show the page again after
        // changeSequenceNumberAlgorithm fails validation.
        if (!isValidToken()) {
            return "notAuthorized";

        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = null;
        m_objSession = this.request.getSession(false);
        CvServiceCertificate obj_servicecertificate = null;

        // The certificate id comes from the form on first entry, and from the session "cvCertId"
        // when the form has none, as when the page is shown again.
        if (!ASC_Util.isNullOrEmpty(m_objManageCvServiceCertForm.getServiceCertId())) {
            obj_servicecertificate = obj_consoleDAO
                    .getCVServiceCertbyId(m_objManageCvServiceCertForm.getServiceCertId());
        } else {
            obj_servicecertificate = obj_consoleDAO
                    .getCVServiceCertbyId((String) m_objSession.getAttribute("cvCertId"));
        }

        m_objManageCvServiceCertForm.setCertAlias(obj_servicecertificate.getId());
        m_objManageCvServiceCertForm.setCertHolderRefrence(obj_servicecertificate.getHolderReference());
        m_objManageCvServiceCertForm.setCertAuthorityRefrence(obj_servicecertificate.getCaReference());

        // The sequenceNumber field receives the key's algorithm name, in this method and in
        // changeSequenceNumberAlgorithm alike.
        m_objManageCvServiceCertForm
                .setSequenceNumber(obj_servicecertificate.getServiceKey().getAlgorithm());
        // Defaults: an empty stored algorithm shows as "NUMERIC", and a null country code flag
        // shows as false.
        if (!ASC_Util.isNullOrEmpty(obj_servicecertificate.getSequenceNumberAlgo())) {
            m_objManageCvServiceCertForm.setAlgo(obj_servicecertificate.getSequenceNumberAlgo());
        } else {
            m_objManageCvServiceCertForm.setAlgo("NUMERIC");
        }
        if (obj_servicecertificate.getIsCountryCode() != null) {
            m_objManageCvServiceCertForm.setCountryCodeAlgo(obj_servicecertificate.getIsCountryCode());
        } else {
            m_objManageCvServiceCertForm.setCountryCodeAlgo(false);
        }
        // The id is cleared before the before-state XML is built, so the snapshot does not carry
        // it. The id is kept instead in the session "cvCertId" for changeSequenceNumberAlgorithm.
        m_objManageCvServiceCertForm.setServiceCertId(null);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCvServiceCertForm, null);
        m_objSession.setAttribute("cvCertId", obj_servicecertificate.getId());
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "changeSequenceNumber";
    }

    /**
     * This method is used to change Sequence number Algorithm
     * 
     * @return String "moveToList"
     */
    public String changeSequenceNumberAlgorithm() throws Exception {
        // Submits the sequence number algorithm change as UPDATE_CHANGE_SEQUENCE_ALGO for the
        // certificate whose id changeSequenceNumber stored in the session. It fills the key
        // details from the certificate's key before submitting, then returns to the list.
        if (!isValidToken()) {
            return "notAuthorized";

        }

        HttpSession m_objSession = null;
        int iResult = 0;
        m_objSession = this.request.getSession(false);

        m_objManageCvServiceCertForm.setCertAlias((String) m_objSession.getAttribute("cvCertId"));
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        CvServiceCertificate obj_servicecertificate = obj_consoleDAO
                .getCVServiceCertbyId((String) m_objSession.getAttribute("cvCertId"));

        // The key's algorithm goes into sequenceNumber, as in changeSequenceNumber. The key's
        // alias, length and crypto profile follow, with "Software" when there is no hardware
        // profile.
        m_objManageCvServiceCertForm.setSequenceNumber(obj_servicecertificate.getServiceKey().getAlgorithm());
        if (obj_servicecertificate.getServiceKey() != null) {
            m_objManageCvServiceCertForm
                    .setKeyAlias(obj_servicecertificate.getServiceKey().getId());
            m_objManageCvServiceCertForm
                    .setKeyLength(obj_servicecertificate.getServiceKey().getKeyLength());

            if (obj_servicecertificate.getServiceKey().getHardwareCryptoProfile() != null) {
                m_objManageCvServiceCertForm.setCryptoProfileId(
                        obj_servicecertificate.getServiceKey().getHardwareCryptoProfile().getId());
            } else {
                m_objManageCvServiceCertForm.setCryptoProfileId("Software");
            }
        }

        // The before-state is the inherited m_strBeforeStateXML, the field that
        // changeSequenceNumber fills.
        iResult = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
                "UPDATE_CHANGE_SEQUENCE_ALGO", m_objManageCvServiceCertForm,
                (String) m_objSession.getAttribute("user"), new Date(),
                m_strBeforeStateXML, request);
        if (iResult == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (iResult == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managekey.sequencealgo.change.success");
        } else if (iResult == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21058");
        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "moveToList";
    }

    /**
     * This method is used to preload the import certificate page with the trusted CVCA certificates.
     * 
     * @return String "preloadImportCertificate"
     */

    public String preloadImportCertificate() throws Exception {
        // Prepares the import page. It decides whether the chosen certificate may take an import,
        // remembers it in the session as "cvid", and lists all trusted CVCA ids as
        // "list_cv_certs"; importCvCertificate looks up its selected certificate among trusted
        // CVCAs.
        HttpSession m_objSession = this.request.getSession(false);
        // Removed first, so an earlier certificate id is not carried into this import.
        m_objSession.removeAttribute("cvid");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        m_objManageCvServiceCertForm.setKeyId(m_objManageCvServiceCertForm.getKeyId());
        m_objManageCvServiceCertForm.setKeyAlias(m_objManageCvServiceCertForm.getKeyAlias());
        m_objManageCvServiceCertForm.setPurpose(m_objManageCvServiceCertForm.getPurpose());
        m_objManageCvServiceCertForm.setAlgorithm(m_objManageCvServiceCertForm.getAlgorithm());
        m_objManageCvServiceCertForm.setKeyLength(m_objManageCvServiceCertForm.getKeyLength());
        m_objManageCvServiceCertForm.setDescription(m_objManageCvServiceCertForm.getDescription());

        if (m_objManageCvServiceCertForm.getCryptoProfileId() != null) {
            m_objManageCvServiceCertForm.setCryptoProfileId(m_objManageCvServiceCertForm.getCryptoProfileId());
        }

        CvServiceCertificate obj_servicecertificate = null;
        // Only a pending certificate, one that holds just a request, can take an import. Any other
        // status sets a "certificate exists" message and returns "back".
        if (!ASC_Util.isNullOrEmpty(m_objManageCvServiceCertForm.getServiceCertId())) {

            obj_servicecertificate = obj_consoleDAO.getCVServiceCertbyId(m_objManageCvServiceCertForm.getServiceCertId());
            if (!obj_servicecertificate.getStatus()
                    .equalsIgnoreCase("PENDING")) {
                ASC_WebUtil.setActionMessage(m_objSession, "SUCCESS_MESSAGE",
                        "managekm.certificatexist.success");
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

                return "back";
            }
        }

        if (obj_servicecertificate != null) {
            m_objSession.setAttribute("cvid", obj_servicecertificate.getId());
        }
        String[] str_certificates = null;

        List<CvTrustedAuthorities> list_CvTrustedAuthorities = obj_consoleDAO.getAllTrustedCVCAs();
        // Trusted CVCA ids go into "list_cv_certs"; an empty array is stored when there are none.
        if (!list_CvTrustedAuthorities.isEmpty() && list_CvTrustedAuthorities.size() > 0) {
            str_certificates = new String[list_CvTrustedAuthorities.size()];
            int i = 0;
            for (CvTrustedAuthorities cvtrustedAuthority : list_CvTrustedAuthorities) {
                str_certificates[i] = cvtrustedAuthority.getId();
                i++;
            }

            if (m_objSession.getAttribute("list_cv_certs") != null) {
                m_objSession.removeAttribute("list_cv_certs");
            }
            m_objSession.setAttribute("list_cv_certs", str_certificates);
        } else {
            m_objSession.setAttribute("list_cv_certs", new String[0]);

        }

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "preloadImportCertificate";

    }

    /**
     * Placeholder for CV certificate request generation.
     * 
     * @return String "cvcertificaterequest"
     * @throws Exception
     */
    private String generateCertificateRequest(ASC_ManageCvServiceCertForm obj_form, KeyPair a_objKeyPair,
            String a_strAlgo, ServiceKey a_objServiceKey) throws Exception {
        return "cvcertificaterequest";
    }

    /** Returns signature algorithm by name */
    private AlgorithmID getRsaSignatureAlgorithm(String a_strSignatureAlgorithm) {
        // Maps a template hash name to an RSA signature algorithm, ignoring case. Null or any
        // unlisted name, such as "MD5", falls back to SHA-256 with RSA; "sha384" gives
        // sha384WithRSAEncryption.
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha1WithRSAEncryption;
        } else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha224WithRSAEncryption;
        } else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha384WithRSAEncryption;
        } else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.sha512WithRSAEncryption;
        }
        return AlgorithmID.sha256WithRSAEncryption;
    }

    /** returns ECDSA signature algorithm by name */
    private AlgorithmID getEcdsaSignatureAlgorithm(String a_strSignatureAlgorithm) {
        // Same mapping for ECDSA: "SHA512" gives ecdsa_With_SHA512, and null or an unlisted name
        // gives ecdsa_With_SHA256.
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA1;
        } else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA224;
        } else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA384;
        } else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm)) {
            return AlgorithmID.ecdsa_With_SHA512;
        }
        return AlgorithmID.ecdsa_With_SHA256;
    }

    /**
     * Loads a CV certificate template by id through its own DAO, separate from the caller's. Any
     * exception is logged with an empty message and null is returned.
     */
    private CvCertificateTemplate getCvCertificateTemplate(String a_strId) {
        CvCertificateTemplate obj_template = null;
        ASC_ConsoleDAO obj_ConsoleDAO = null;
        try {
            obj_ConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            obj_template = obj_ConsoleDAO.getCvCertificateTemplate(a_strId);
        } catch (Exception exception) {
            m_logger.logException("", exception);
        } finally {
            if (obj_ConsoleDAO != null) {
                obj_ConsoleDAO.clearSession();
                obj_ConsoleDAO.closeSession();
            }
        }
        return obj_template;
    }
}
