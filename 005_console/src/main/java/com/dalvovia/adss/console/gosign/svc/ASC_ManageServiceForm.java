/*
 * Form bean for the GoSign service page. It holds the selected web-service address and its status,
 * the store-document flag, the GoSign service address, a service URL and the method name. It also
 * defines the result names, setting parameter ids and module ids that the action uses. validate
 * checks the GoSign service address, and reset clears the editable fields.
 */
package com.dalvovia.adss.console.gosign.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm {

    // constants for Update
    public static final String MODULE_ID = "ADSS.Module.GOSIGN_SERVICE";
    /**
     * MODULE_ID and SUB_MODULE_ID are passed to every processUpdate call in the action.
     */
    public static final String SUB_MODULE_ID = "ADSS.SubModule.GOSIGN_SERVICE.SERVICE_MANAGER";
    public static final String PRE_LOAD = "preload";
    /**
     * Also compared with the "method" request parameter during validation, and upper-cased to
     * "UPDATE" as the recorded operation name.
     */
    public static final String UPDATE = "update";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";

    /**
     * The action matches these stored parameter ids without regard to case.
     */
    public static final String STORE_DOCUMENT_LOG = "STORE_DOCUMENT_LOG";
    public static final String GOSIGN_SERVICE_ADDRESS = "GOSIGN_SERVICE_ADDRESS";

    /**
     * The limit passed to validateLength for the GoSign service address.
     */
    public static final Integer GOSIGN_SERVICE_ADDRESS_DB_LENGTH = 200;

    private String method = null;

    private String webServiceAddress;
    private String webServiceStatus;
    private boolean storeDocument;
    private String goSignServiceAddress;
    private String serviceURL;

    public ASC_ManageServiceForm() {
    }

    /**
     * @param serviceURL the serviceURL to set
     */
    @Override
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * @return the serviceURL
     */
    @Override
    public String getServiceURL() {
        return serviceURL;
    }

    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {

        // A true result from validateLength is reported as too long. The URL format is checked
        // only when the length passes and the address is non-empty, so an empty address passes and
        // at most one error is added.
        if (ASC_FormValidations.validateLength(getGoSignServiceAddress(), GOSIGN_SERVICE_ADDRESS_DB_LENGTH)) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managelm.gosignserviceaddress.length.validate");
            a_objCommonAction.addActionError(a_objCommonAction.getText("managelm.gosignserviceaddress.length.validate"));
        } else if(!ASC_Util.isNullOrEmpty(getGoSignServiceAddress()) && !ASC_FormValidations.validateUrl(getGoSignServiceAddress())){
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mr.valid.url");
            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.mr.valid.url"));
        }

    }

    @Override
    public void reset() {
        // serviceURL and method are not cleared here.
        this.setWebServiceAddress(null);
        this.setWebServiceStatus(null);
        this.setStoreDocument(false);
        this.setGoSignServiceAddress(null);
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public void setStoreDocument(boolean storeDocument) {
        this.storeDocument = storeDocument;
    }

    public boolean isStoreDocument() {
        return storeDocument;
    }

    public void setWebServiceAddress(String webServiceAddress) {
        this.webServiceAddress = webServiceAddress;
    }

    public void setWebServiceStatus(String webServiceStatus) {
        this.webServiceStatus = webServiceStatus;
    }

    public void setGoSignServiceAddress(String goSignServiceAddress) {
        this.goSignServiceAddress = goSignServiceAddress;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public String getWebServiceAddress() {
        return webServiceAddress;
    }

    public String getGoSignServiceAddress() {
        return goSignServiceAddress;
    }

    public String getWebServiceStatus() {
        return webServiceStatus;
    }
}
