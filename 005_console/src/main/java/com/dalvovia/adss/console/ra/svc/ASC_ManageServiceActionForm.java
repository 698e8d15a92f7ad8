/*
 * Carries the RA service page state between view and action: the selected web-service address, its
 * status, the chosen RA certificate and the request-signature flag. The constants supply the audit
 * module ids passed to processUpdate, result names and the session keys for the certificate lists.
 * validate checks the RA certificate and reports each problem twice, as a session warning and as
 * an action error, so the action's hasErrors becomes true.
 */
package com.dalvovia.adss.console.ra.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * Form object to get params from the view.
 * It's used to bind data which can be easily accessed in action class.
 *
 * @see ASC_CommonForm
 */
public class ASC_ManageServiceActionForm extends ASC_CommonForm {

    /**
     * constants
     */
    public static final String MODULE_ID = "ADSS.Module.RA_SERVICE";
    /**
     * Audit sub-module id that the action passes to processUpdate alongside MODULE_ID.
     */
    public static final String SUB_MODULE_ID = "ADSS.SubModule.RA_SERVICE.SERVICE_MANAGER";
    public static final String PRE_LOAD = "preload";
    public static final String UPDATE = "update";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";
    /**
     * Session keys under which preload stores, or removes, the RA and SSL client certificate
     * lists.
     */
    public static final String LIST_RA_CERTIFICATE = "lst_raCertificates";
    public static final String LIST_SSL_CLIENT_AUTHENTICATION = "lst_sslCertificates";
    /**
     * Private members
     */
    private String method = null;
    /**
     * Either a configured address, "ALL" or "none"; the action decides from this how to resolve
     * the status.
     */
    private String webServiceAddress;
    /**
     * A status returned by the service manager, or "WSNotConnected" or "ALL" as set by the action.
     */
    private String webServiceStatus;
    private String raCertificate;
    /**
     * Mirrors the REQUEST_SIGNATURE setting, which is on only when that setting is exactly "TRUE".
     */
    private boolean ensureNonScepSignedRequests;
    private String serviceURL;

    @Override
    public void setServiceURL(String str_url) {
        this.serviceURL = str_url;
    }

    @Override
    public String getServiceURL() {
        return this.serviceURL;
    }

    /**
     * Resets the form properties to their initial values.
     */
    @Override
    public void reset() {
        // Clears only the page fields; method and serviceURL keep their values.
        setWebServiceAddress(null);
        setWebServiceStatus(null);
        setRaCertificate(null);
        setEnsureNonScepSignedRequests(false);
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public void setEnsureNonScepSignedRequests(boolean enscureNonScepSignedRequests) {
        this.ensureNonScepSignedRequests = enscureNonScepSignedRequests;
    }

    public boolean isEnsureNonScepSignedRequests() {
        return this.ensureNonScepSignedRequests;

    }

    public void setRaCertificate(String raCertificate) {
        this.raCertificate = raCertificate;
    }

    public String getRaCertificate() {
        return this.raCertificate;

    }

    public void setWebServiceAddress(String str_value) {
        this.webServiceAddress = str_value;
    }

    public void setWebServiceStatus(String str_value) {
        this.webServiceStatus = str_value;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    public String getWebServiceAddress() {
        return this.webServiceAddress;
    }

    public String getWebServiceStatus() {
        return this.webServiceStatus;
    }

    /**
     * Validates the selected RA certificate and reports errors to the action.
     *
     * @param a_objCommonAction action receiving the validation errors
     * @param session           session receiving the warning messages
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        // Only the first failing check is reported. An empty value, or "None" in any case, counts
        // as missing. Next comes the length check against 200 through validateLength, and last the
        // check that the value is a valid RA_CERTIFICATE service certificate.
        if (ASC_Util.isNullOrEmpty(getRaCertificate()) || getRaCertificate().equalsIgnoreCase("None")) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.racertificate.required");
            a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.racertificate.required"));
        } else if (ASC_FormValidations.validateLength(getRaCertificate(), 200)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.racertificate.length");
            a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.racertificate.length"));
        } else {
            if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.RA_CERTIFICATE, getRaCertificate())) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.racertificate.invalid");
                a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.racertificate.invalid"));
            }
        }
    }
}
