/*
 * Holds the form fields for an OCSP repeater CA entry (friendly name, polling period, SSL client
 * certificate alias, service URL and relay settings) and validates them before an action uses
 * them. There are two validate overloads. The first checks only the stored SSL client certificate
 * through ASC_ConsoleDAO and checkValidity. The second walks an ordered chain of field rules and
 * stops at the first one that fails. Both report problems through the passed action's
 * addActionError, and the second also stores the same message key as a session warning.
 */
package com.dalvovia.adss.console.ocsprepeater.rca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import javax.servlet.http.HttpSession;

public class ASC_ManageOcspRepeaterRcaActionForm extends ASC_CommonForm {

    /**
     * Used only by the catch block of validate(ASC_CommonAction, HttpSession).
     */
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageOcspRepeaterRcaActionForm.class);

    public static final String POLLING_PERIOD = "POLLING_PERIOD";
    public static final String SSL_CLIENT_CERT = "SSL_CLIENT_CERT";
    public static final String OCSP_SERVICE_URL = "OCSP_SERVICE_URL";
    public static final String CREATED_BY = "CREATED_BY";
    public static final String CREATED_AT = "CREATED_AT";
    public static final String UPDATED_BY = "UPDATED_BY";
    public static final String UPDATED_AT = "UPDATED_AT";
    public static final String ENABLE_OCSP_RELAY = "ENABLE_OCSP_RELAY";
    public static final String OCSP_RELAY_RESPONDER_ADDRESS = "OCSP_RELAY_RESPONDER_ADDRESS";

    public final static String m_strOperationIdUpdate = "UPDATE_RCA";
    public final static String m_strOperationIdInsert = "INSERT_RCA";
    public final static String m_strOperationIdDelete = "DELETE_RCA";

    public static final String MODULE_ID = "ADSS.Module.OCSP_REPEATER";
    public static final String SUBMODULE_ID = "ADSS.SubModule.OCSP_REPEATER.CA_MANAGER";

    private String rdID;
    private String rdRequestId;
    private String caFriendlyName;
    private String poolingPeriod;
    private String docspServiceURL;
    private boolean enableOcspRelay;
    private String ocspRelayResponderAddress;

    /**
     * Initial values for the cache and serial-range settings; reset leaves these and the remaining
     * fields below unchanged.
     */
    private String docspResponseCacheEnable = "false";
    private String fromCertSerialNo = "1";
    private String toCertSerialNo = "50000";
    private int totalCertsInOneResp = 5;
    private int cacheUpdatePeriod = 30;
    private int recomputeRespBeforeExpiry = 60;
    private int cacheRespTransferBatch = 5;
    private boolean includeResponderCertChain;
    private String responderChainOrTargetCert;
    private int timeOut;
    private int clockTolerance;
    private boolean isSelfSigned;

    /**
     * Static, so a single value is shared by every instance of the form and every request, unlike
     * the instance fields above; the static accessors below read and write it.
     */
    public static boolean m_bOcspRca = false;

    /**
     * Sets the inherited module and submodule ids to the same strings held in MODULE_ID and
     * SUBMODULE_ID.
     */
    public ASC_ManageOcspRepeaterRcaActionForm() {
        this.m_strModule = "ADSS.Module.OCSP_REPEATER";
        this.m_strSubModule = "ADSS.SubModule.OCSP_REPEATER.CA_MANAGER";

    }

    /**
     * Checks only the selected SSL client certificate. When an alias is set and a matching
     * ServiceCertificate is found, its stored value is decoded, parsed as an X.509 certificate and
     * checked against the current time. An empty alias or a missing record adds no error. Any
     * exception adds the single TLS-client-invalid error, whether it comes from the DAO, decoding,
     * parsing, or an expired or not-yet-valid certificate.
     */
    public void validate(final ASC_ManageOcspRepeaterRcaAction a_objManageOcspRepeaterRcaAction) {

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            // The DAO is created inside the try, so a failing constructor is also reported as the
            // invalid-certificate error and leaves obj_consoleDAO null for the finally guard.
            obj_consoleDAO = new ASC_ConsoleDAO();

            if (!ASC_Util.isNullOrEmpty(this.getSslClientCertificate())) {
                ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate(this.getSslClientCertificate());
                if (obj_serviceCertificate != null) {

                    X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));

                    // check certificate valid
                    obj_x509Certificate.checkValidity();
                }
            }

        } catch (Exception ex) {
            a_objManageOcspRepeaterRcaAction.addActionError(a_objManageOcspRepeaterRcaAction.getText("adss.console.common.tls.client.invalid"));
            return;
        } finally {

            // Runs both after success and after the error return, so the DAO session is cleared
            // and closed on every path where the DAO was created.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
    }

    /**
     * Option reset
     *
     */
    @Override
    public void reset() {
        // super.reset runs first, so these assignments take effect over anything the parent sets.
        // Only these five fields go back to empty or false; status, ids, cache, serial, timeout
        // and responder-chain fields keep their values.
        super.reset();
        this.caFriendlyName = "";
        this.poolingPeriod = "";
        this.docspServiceURL = "";
        this.enableOcspRelay = false;
        this.ocspRelayResponderAddress = "";
    }

    @Override
    public void setSslClientCertificate(String sslClientCertificate) {
        super.setSslClientCertificate(sslClientCertificate);
    }

    @Override
    public String getSslClientCertificate() {
        return super.getSslClientCertificate();
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRdID() {
        return rdID;
    }

    public void setRdID(String rdID) {
        this.rdID = rdID;
    }

    public String getRdRequestId() {
        return rdRequestId;
    }

    public void setRdRequestId(String rdRequestId) {
        this.rdRequestId = rdRequestId;
    }

    public String getCaFriendlyName() {
        return caFriendlyName;
    }

    public void setCaFriendlyName(String caFriendlyName) {
        this.caFriendlyName = caFriendlyName;
    }

    public String getPoolingPeriod() {
        return poolingPeriod;
    }

    public void setPoolingPeriod(String poolingPeriod) {
        this.poolingPeriod = poolingPeriod;
    }

    /**
     * Trims on read, so validation and callers see the URL without surrounding spaces while the
     * stored field keeps them; null is returned unchanged.
     */
    public String getDocspServiceURL() {
        return docspServiceURL != null ? docspServiceURL.trim() : docspServiceURL;
    }

    public void setDocspServiceURL(String docspServiceURL) {
        this.docspServiceURL = docspServiceURL;
    }

    public boolean isEnableOcspRelay() {
        return enableOcspRelay;
    }

    public void setEnableOcspRelay(boolean enableOcspRelay) {
        this.enableOcspRelay = enableOcspRelay;
    }

    /**
     * Trimmed the same way as the service URL, so an address of only spaces reaches the relay
     * checks as an empty string.
     */
    public String getOcspRelayResponderAddress() {
        return ocspRelayResponderAddress != null ? ocspRelayResponderAddress.trim() : ocspRelayResponderAddress;
    }

    public void setOcspRelayResponderAddress(String ocspRelayResponderAddress) {
        this.ocspRelayResponderAddress = ocspRelayResponderAddress;
    }

    public String getDocspResponseCacheEnable() {
        return docspResponseCacheEnable;
    }

    public void setDocspResponseCacheEnable(String docspResponseCacheEnable) {
        this.docspResponseCacheEnable = docspResponseCacheEnable;
    }

    public String getFromCertSerialNo() {
        return fromCertSerialNo;
    }

    public void setFromCertSerialNo(String fromCertSerialNo) {
        this.fromCertSerialNo = fromCertSerialNo;
    } 

    public String getToCertSerialNo() {
        return toCertSerialNo;
    }

    public void setToCertSerialNo(String toCertSerialNo) {
        this.toCertSerialNo = toCertSerialNo;
    }

    public int getTotalCertsInOneResp() {
        return totalCertsInOneResp;
    }

    public void setTotalCertsInOneResp(int totalCertsInOneResp) {
        this.totalCertsInOneResp = totalCertsInOneResp;
    }

    public int getCacheUpdatePeriod() {
        return cacheUpdatePeriod;
    }

    public void setCacheUpdatePeriod(int cacheUpdatePeriod) {
        this.cacheUpdatePeriod = cacheUpdatePeriod;
    }

    public int getRecomputeRespBeforeExpiry() {
        return recomputeRespBeforeExpiry;
    }

    public void setRecomputeRespBeforeExpiry(int recomputeRespBeforeExpiry) {
        this.recomputeRespBeforeExpiry = recomputeRespBeforeExpiry;
    }

    public int getCacheRespTransferBatch() {
        return cacheRespTransferBatch;
    }

    public void setCacheRespTransferBatch(int cacheRespTransferBatch) {
        this.cacheRespTransferBatch = cacheRespTransferBatch;
    }
  

    public boolean isIncludeResponderCertChain() {
        return includeResponderCertChain;
    }

    public void setIncludeResponderCertChain(boolean includeResponderCertChain) {
        this.includeResponderCertChain = includeResponderCertChain;
    }

    public String getResponderChainOrTargetCert() {
        return responderChainOrTargetCert;
    }

    public void setResponderChainOrTargetCert(String responderChainOrTargetCert) {
        this.responderChainOrTargetCert = responderChainOrTargetCert;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getClockTolerance() {
        return clockTolerance;
    }

    public void setClockTolerance(int clockTolerance) {
        this.clockTolerance = clockTolerance;
    }

    public boolean isIsSelfSigned() {
        return isSelfSigned;
    }

    public void setIsSelfSigned(boolean isSelfSigned) {
        this.isSelfSigned = isSelfSigned;
    }

    public static boolean isM_bOcspRca() {
        return m_bOcspRca;
    }

    public static void setM_bOcspRca(boolean m_bOcspRca) {
        ASC_ManageOcspRepeaterRcaActionForm.m_bOcspRca = m_bOcspRca;
    }
    
    
    /**
     * Runs the injection check on the friendly name first. Then, only for insert and update, it
     * runs an if/else-if chain in which the first failing rule adds one action error and stores
     * the same key as a WARNING_MESSAGE in the session; later rules are not reached. Any other
     * method value gets only the injection check. Any exception, including one from a null
     * getMethod(), is logged and not turned into an error, so the action then sees no error from
     * this call.
     */
    public void validate(final ASC_CommonAction a_objCommonAction, HttpSession session) {
        try {
            validateInjection(a_objCommonAction, new String[]{getCaFriendlyName()});
            if(getMethod().equalsIgnoreCase("insert") || getMethod().equalsIgnoreCase("update")){
                // The friendly-name rules apply to insert only. On update, an empty or over-long
                // name passes straight on to the polling-period rule.
                if(getMethod().equalsIgnoreCase("insert") && ASC_Util.isNullOrEmpty(getCaFriendlyName())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.rca.caFriendlyName.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.rca.caFriendlyName.required"));
                }else if(getMethod().equalsIgnoreCase("insert") && ASC_FormValidations.validateLength(getCaFriendlyName(), 500)){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.rca.caFriendlyName.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.rca.caFriendlyName.length"));
                }else if(ASC_Util.isNullOrEmpty((getPoolingPeriod()))){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.rca.pollingperiod.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.rca.pollingperiod.required"));
                }else if(!ASC_FormValidations.isValidInteger(getPoolingPeriod()) && !getPoolingPeriod().equalsIgnoreCase("0")){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.rca.pollingperiod.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.rca.pollingperiod.length"));
                }else if(ASC_Util.isNullOrEmpty(getSslClientCertificate()) || getSslClientCertificate().equalsIgnoreCase("none")){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.ocsprepeater.sslClientCertAuth.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.ocsprepeater.sslClientCertAuth.required"));
                }else if (ASC_FormValidations.validateLength(getSslClientCertificate(), 500)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managegs.ocsprepeater.sslClientCertAuth.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managegs.ocsprepeater.sslClientCertAuth.length"));
                }else if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, getSslClientCertificate().trim())) {//if certificate is invalid
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
                }else if (ASC_Util.isNullOrEmpty(getDocspServiceURL())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.docspserviceurl.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.docspserviceurl.required"));
                }else if (ASC_FormValidations.validateLength(getDocspServiceURL(), 500)) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.docspserviceurl.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.docspserviceurl.length"));
                }else if (!ASC_FormValidations.validateUrl(getDocspServiceURL())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.docspserviceurl.valid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.docspserviceurl.valid"));
                }else if(isEnableOcspRelay() && ASC_Util.isNullOrEmpty(getOcspRelayResponderAddress())){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.ocspresponderurl.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.ocspresponderurl.required"));
                }else if(isEnableOcspRelay() && ASC_FormValidations.validateLength(getOcspRelayResponderAddress(), 500)){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.ocspresponderurl.length");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.ocspresponderurl.length"));
                }else if(isEnableOcspRelay() && !ASC_FormValidations.validateUrl(getOcspRelayResponderAddress())){
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.ocspresponderurl.valid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.ocspresponderurl.valid"));
                }
            }
        } catch (Exception ex) {
            // Only the exception is logged here; no action error or session message is added.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
        }
    }
}
