/*
 * Holds the values shown on the signing service manager page: the chosen web service address, its
 * live status, and the two settings REQUEST_SIGNATURE and STORE_DOCUMENT_LOG as upper-cased flag
 * strings. The constructor calls reset, so a new form starts with no address or status and both
 * flags "FALSE". The constants give the module ids, parameter ids and result names used by
 * ASC_ManageServiceAction.
 */
package com.dalvovia.adss.console.signing.svc;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageServiceForm extends ASC_CommonForm {

    // Service ID
    public static final String MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
    /**
     * These module and sub-module ids are passed to processUpdate by every action.
     */
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SIGNING_SERVICE.SERVICE_MANAGER";
    // interface parameters
    public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";

    // security parameters
    public static final String UPDATED_AT = "UPDATED_AT";
    public static final String UPDATED_BY = "UPDATED_BY";

    public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";

    public static final String STORE_DOCUMENT_LOG = "STORE_DOCUMENT_LOG";

    /**
     * Flag values; the action compares against TRUE when marking an HMAC problem.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String PRE_LOAD = "preload";
    public static final String UPDATE = "update";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";

    private String webServiceAddress;
    private String webServiceStatus;
    private String signingRequest;
    private String storeDocument;

    public ASC_ManageServiceForm() {
        // Running reset here means the flag fields are never null on a new form.
        reset();
    }

    @Override
    public void reset() {

        setWebServiceAddress(null);
        setWebServiceStatus(null);
        setSigningRequest(ASC_ManageServiceForm.FALSE);
        setStoreDocument(ASC_ManageServiceForm.FALSE);
    }

    /**
     * @param webServiceAddress The webServiceAddress to set.
     */
    public void setWebServiceAddress(String webServiceAddress) {
        this.webServiceAddress = webServiceAddress;
    }

    /**
     * @param str_webServiceStatus The webServiceStatus to set.
     */
    public void setWebServiceStatus(String str_webServiceStatus) {
        this.webServiceStatus = str_webServiceStatus;
    }

    /**
     * @param putSigningRequest the signingRequest to set
     */
    public void setSigningRequest(String putSigningRequest) {

        // The value is upper-cased, so "true" is stored as "TRUE". A null argument throws
        // NullPointerException, which is why reset passes FALSE rather than null.
        this.signingRequest = putSigningRequest.toUpperCase();

    }

    /**
     * @param putStoreDocument the storeDocument to set
     */
    public void setStoreDocument(String putStoreDocument) {
        // Same rule as setSigningRequest: upper-cased on store, and null is not accepted.
        this.storeDocument = putStoreDocument.toUpperCase();
    }

    /**
     * @return Returns the webServiceAddress.
     */
    public String getWebServiceAddress() {
        return webServiceAddress;
    }

    /**
     * @return Returns the webServiceStatus.
     */
    public String getWebServiceStatus() {
        return webServiceStatus;
    }

    /**
     * @return the signingRequest
     */
    public String getSigningRequest() {

        return this.signingRequest;

    }

    /**
     * @return the storeDocument
     */
    public String getStoreDocument() {

        return this.storeDocument;

    }
}
