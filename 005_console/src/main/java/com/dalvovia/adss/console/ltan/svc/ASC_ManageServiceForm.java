/*
 * Holds the service manager page's state: the chosen archive service address, its reported status
 * and the store-document and request-signature flags. It also carries string constants for the
 * setting IDs, action names, result names and module IDs used with it.
 */
package com.dalvovia.adss.console.ltan.svc;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageServiceForm extends ASC_CommonForm {

    public static final String PRELOAD = "preload";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";
    public static final String RESTART_WEB_SERVICE = "restartWebService";
    public static final String SM_PAGE = "smPage";
    /**
     * Match the module and submodule literals the action passes to processUpdate; SM_PAGE matches
     * the result preload returns.
     */
    public static final String MODULE_ID = "ADSS.Module.LTAN_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER";
    /**
     * Compared against setting parameter IDs in preload, ignoring case.
     */
    public static final String STORE_DOCUMENT_LOG = "STORE_DOCUMENT_LOG";
    public static final String REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
    /**
     * update upper-cases this to "UPDATE" for the processUpdate action name.
     */
    public static final String UPDATE = "update";
    public static final String MOVETOSERVICESETTINGS = "movetoservicesettings";

    /**
     * Besides a configured address, the action also treats "ALL" and "none" as special values.
     */
    private String archiveServiceAddress;
    /**
     * Set by the action to ALL, WSNotConnected or the reply text from a service manager client.
     */
    private String archiveServiceManagerStatus;
    private boolean storeDocument;
    private boolean signRequest;

    public ASC_ManageServiceForm() {
        super();
        this.reset();
    }

    public void setArchiveServiceAddress(String archiveServiceAddress) {
        this.archiveServiceAddress = archiveServiceAddress;
    }

    public String getArchiveServiceAddress() {
        return this.archiveServiceAddress;
    }

    public void setArchiveServiceManagerStatus(String archiveServiceManagerStatus) {
        this.archiveServiceManagerStatus = archiveServiceManagerStatus;
    }

    public String getArchiveServiceManagerStatus() {
        return this.archiveServiceManagerStatus;
    }

    public void setStoreDocument(boolean storeDocument) {
        this.storeDocument = storeDocument;
    }

    public void setSignRequest(boolean signRequest) {
        this.signRequest = signRequest;
    }

    public boolean isStoreDocument() {
        return this.storeDocument;
    }

    public boolean isSignRequest() {
        return this.signRequest;
    }

    /**
     * Clears only the two flags; the address and status keep their values. The constructor calls
     * this, so a new form starts with both flags false.
     */
    @Override
    public void reset() {
        this.setStoreDocument(false);
        this.setSignRequest(false);

    }

}
