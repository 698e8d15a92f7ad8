/*
 * Holds the fields of the console form used to configure a local CVCA, and checks them when the
 * form is submitted for insert or update. The constructor sets the inherited module and sub-module
 * identifiers and then calls reset() to clear the editable fields. validate() runs a fixed
 * sequence of checks and stops at the first failure. Each failure both stores a warning message
 * key in the HTTP session and adds an action error to the calling action. The certificate check
 * also reads a list of allowed certificates that must already be stored in the session under
 * CVCA_CERT_LIST.
 */
package com.dalvovia.adss.console.shared.mca.cvca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Form bean with plain getters and setters; its only logic is in reset() and validate().
 */
public class ASC_ManageLocalCVCAForm extends ASC_CommonForm {

    public static final String LIST = "list";
    public static final String INIT_INSERT = "initInsert";
    public static final String INIT_UPDATE = "initUpdate";
    public static final String MOVE_TO_LIST = "moveToList";
    public static final String VIEW_CERTIFICATE = "view_certificate";
    public static final String VIEW_ISSUED_CERT_LIST = "viewIssuedCvCertList";
    public static final String LIST_LOCAL_CVCA = "list_localcvcas";
    /**
     * Session attribute key under which validate() expects an ArrayList of ASC_LabelValueBean
     * holding the certificates that may be chosen.
     */
    public static final String CVCA_CERT_LIST = "cvca_cert_list";
    /**
     * These three values are the only ones validate() accepts for certExpiryBeyondCaValidity.
     */
    public static final String ISSUE_CERTIFICATE = "ISSUE_CERTIFICATE";
    public static final String USE_CA_VALIDITY = "USE_CA_VALIDITY";
    public static final String RETURN_ERROR = "RETURN_ERROR";
    /**
     * Copied into the inherited m_strModule and m_strSubModule fields by the constructor.
     */
    public static final String MODULE_ID = "ADSS.Module.MANAGE_CAS";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA";
    
    private String status;
    private boolean defaultCa;
    private String caFriendlyName;
    private String description;
    private String caCertificate;
    private boolean publishCertificate;
    private String publishCertDirectoryPath;
    /**
     * Holds the selected radio option as a string rather than a boolean, so validate() can compare
     * it against the three option constants.
     */
    private String certExpiryBeyondCaValidity;
    private String selectedCa;
    
    /**
     * reset() and validate() never touch selectedCa or selectedCaCertificate.
     */
    private String selectedCaCertificate;

    /**
     * reset() runs last, so a new form starts with the same defaults as a reset one.
     */
    public ASC_ManageLocalCVCAForm() {
        m_strModule = MODULE_ID;
        m_strSubModule = SUB_MODULE_ID;
        reset();
    }
    
    /**
     * Sets certExpiryBeyondCaValidity to an empty string rather than null, and leaves selectedCa
     * and selectedCaCertificate as they were.
     */
    public void reset() {
        setStatus(null);
        setDefaultCa(false);
        setCaFriendlyName(null);
        setDescription(null);
        setCaCertificate(null);
        setPublishCertificate(false);
        setPublishCertDirectoryPath(null);
        setCertExpiryBeyondCaValidity("");
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDefaultCa() {
        return defaultCa;
    }

    public void setDefaultCa(boolean defaultCA) {
        this.defaultCa = defaultCA;
    }

    public String getCaFriendlyName() {
        return caFriendlyName;
    }

    public void setCaFriendlyName(String caFriendlyName) {
        this.caFriendlyName = caFriendlyName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCaCertificate() {
        return caCertificate;
    }

    public void setCaCertificate(String caCertificate) {
        this.caCertificate = caCertificate;
    }

    public boolean isPublishCertificate() {
        return publishCertificate;
    }

    public void setPublishCertificate(boolean publishCertificate) {
        this.publishCertificate = publishCertificate;
    }

    public String getPublishCertDirectoryPath() {
        return publishCertDirectoryPath;
    }

    public void setPublishCertDirectoryPath(String publishCertDirectoryPath) {
        this.publishCertDirectoryPath = publishCertDirectoryPath;
    }

    public String getCertExpiryBeyondCaValidity() {
        return certExpiryBeyondCaValidity;
    }

    public void setCertExpiryBeyondCaValidity(String certExpiryBeyondCaValidity) {
        this.certExpiryBeyondCaValidity = certExpiryBeyondCaValidity;
    }

    /**
     * @return the selectedCa
     */
    public String getSelectedCa() {
        return selectedCa;
    }

    /**
     * @param selectedCa the selectedCa to set
     */
    public void setSelectedCa(String selectedCa) {
        this.selectedCa = selectedCa;
    }

    /**
     * @return the selectedCaCertificate
     */
    public String getSelectedCaCertificate() {
        return selectedCaCertificate;
    }

    /**
     * @param selectedCaCertificate the selectedCaCertificate to set
     */
    public void setSelectedCaCertificate(String selectedCaCertificate) {
        this.selectedCaCertificate = selectedCaCertificate;
    }

    /**
     * Reports problems through the session and obj_commonAction instead of a return value, so
     * callers must check the action's errors. At most one error is added per call, because every
     * failed check returns at once. Any exception thrown along the way is caught and logged, and
     * no action error is added for it.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
        try {
            
            // List of allowed radio values, built on each call and passed to
            // ASC_Validation.isValid below.
            List<String> arr_radio = Arrays.asList(new String[]{ISSUE_CERTIFICATE, USE_CA_VALIDITY, RETURN_ERROR});
            // The injection check on the friendly name runs for every method, not only insert and
            // update.
            validateInjection(obj_commonAction, new String[]{caFriendlyName});

            // All remaining checks apply only when getMethod() is insert or update, ignoring case;
            // other methods pass after the injection check.
            if (getMethod().equalsIgnoreCase("insert") || getMethod().equalsIgnoreCase("update")) {
                // Checked first, so a bad expiry option is reported even when other fields are
                // also wrong.
                if (!ASC_Validation.isValid(arr_radio, getCertExpiryBeyondCaValidity())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.certExpiryBeyondCaValidity.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certExpiryBeyondCaValidity.invalid"));
                    return;
                }
                // A status is required before its length and value are checked.
                if (ASC_Util.isNullOrEmpty(getStatus())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status");
                    obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status"));
                    return;
                }
                if (!ASC_Util.isNullOrEmpty(getStatus())) {
                    // A true result from validateLength counts as a failure; the status limit is
                    // 20 and the later limits are 50 and 500.
                    if (ASC_FormValidations.validateLength(getStatus(), 20)) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.status");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.status"));
                        return;
                    }
                    else if (!ASC_Validation.exists(getStatus(), new String[]{"ACTIVE", "INACTIVE"}))
                    {
                       // The status must also be one of ACTIVE or INACTIVE, as judged by
                       // ASC_Validation.exists.
                       ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.status.invalid");
                       obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.status.invalid"));
                       return;
                    }
                }
                if(ASC_Util.isNullOrEmpty(getCaFriendlyName())){
                   ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.friendlyname");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.friendlyname"));
                    return; 
                }
                if (ASC_FormValidations.validateLength(getCaFriendlyName(), 50)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.friendlyname.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.friendlyname.length"));
                    return;
                }
                if (ASC_FormValidations.validateLength(getDescription(), 500)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.description.length");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.description.length"));
                    return;
                }
                // The text None in any letter case counts the same as a missing certificate, for
                // example a placeholder choice in the list.
                if (ASC_Util.isNullOrEmpty(getCaCertificate()) || getCaCertificate().equalsIgnoreCase("None")) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.certificate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate"));
                    return;
                } else {
                    // An empty or missing certificate list in the session fails here. This message
                    // key is literal English text and is also passed to getText.
                    if (ASC_Util.isNullorEmpty((List) session.getAttribute(CVCA_CERT_LIST))) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Select a active CA Certificate");
                        obj_commonAction.addActionError(obj_commonAction.getText("Select a active CA Certificate"));
                        return;
                    }
                    
                    if (!ASC_Util.isNullorEmpty((List) session.getAttribute(CVCA_CERT_LIST))) {
                        ArrayList<ASC_LabelValueBean> cv = new ArrayList<ASC_LabelValueBean>();
                        // The session value must be an ArrayList of ASC_LabelValueBean; any other
                        // type throws, and the exception is only logged by the catch below.
                        cv = (ArrayList<ASC_LabelValueBean>) session.getAttribute(CVCA_CERT_LIST);
                        // The chosen certificate must match an entry of the session list according
                        // to predicateLabelValueBeanFromList.
                        if (! ASC_Validation.predicateLabelValueBeanFromList(cv, getCaCertificate())) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.localca.certificate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate"));
                            return;
                        }
                    }
                    // The directory path is checked only when publishing is switched on; otherwise
                    // it may be empty or of any length.
                    if (isPublishCertificate()) {
                        if (ASC_Util.isNullOrEmpty(getPublishCertDirectoryPath())) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Directory Path is required to publish certificates");
                            obj_commonAction.addActionError(obj_commonAction.getText("Directory Path is required to publish certificates"));
                            return;
                        } else {
                            if (ASC_FormValidations.validateLength(getPublishCertDirectoryPath(), 500)) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Directory Path exceeds 500 characters limit");
                                obj_commonAction.addActionError(obj_commonAction.getText("Directory Path exceeds 500 characters limit"));
                                return;
                            }
                        }
                    }
                }

            } 
        } catch (Exception e) {
            // The error is only logged here; validation stops and any checks not yet run are
            // skipped.
            m_objLogManager.logException(e.getLocalizedMessage(), e);
        }

    }

}
