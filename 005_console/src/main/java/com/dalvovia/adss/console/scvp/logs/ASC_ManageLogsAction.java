package com.dalvovia.adss.console.scvp.logs;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.ocsp.logs.ASC_OcspViewer;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExpiryCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_ExtensionCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_InitialisationVO;
import com.dalvovia.adss.console.shared.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.console.shared.vo.ASC_PreparationForNextCertificateVO;
import com.dalvovia.adss.console.shared.vo.ASC_RevocationCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_SignatureCheckVO;
import com.dalvovia.adss.console.shared.vo.ASC_WrapUpVO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.common.api.cms.ASC_CMSManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ASN1;
import iaik.cms.SignedData;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Struts action behind the SCVP transaction-log pages; implementing ValidationErrorAware lets
 * actionErrorOccurred choose the result name whenever validate has recorded errors.
 */
public class ASC_ManageLogsAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * Static, so one logger serves every instance; several of the parse helpers below log the XML
     * element names they visit at debug level.
     */
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

    int intFetchRecSize;

    /**
     * String for state before operation.
     */
    String str_beforeStateXML = null;
    String str_query = "";
    String str_pagingQuery = "";
    /**
     * Log table name for the current action, set at the start of each data-loading action from the
     * first entry getTableName returns for the SCVP module, transaction logs and the form's
     * archiving log mode; doSearch passes it to the criteria query.
     */
    String m_strTableName = "";
    String m_strDetailTableName = "";

    /**
     * Running counter that numbers nodes of the parsed detail tree. parseXml resets it to zero,
     * and setCertificateValidity, setCertificateDetail, setCertificateValidityWithOutBasic and
     * setOcspValidity each pre-increment it, so certificate ids and OCSP ids come from one
     * sequence starting at 1 and do not repeat within one parse. viewCertificateFromDetail,
     * viewOcspRequestResponse and the OCSP export methods match request parameters against these
     * ids.
     */
    int m_iTempId = 0;
    
    /**
     * One form instance for the life of the action, created in the constructor, returned by
     * getModel and registered with the base class, so this class and ASC_CommonAction read and
     * write the same values.
     */
    private final ASC_ManageLogsForm m_objManageLogsForm;
    /**
     * Result name handed back by actionErrorOccurred after failed validation; it leads back to the
     * search-criteria view.
     */
    private String m_errorResult = "initSearch";
    /**
     * Rows found by the last doSearch; search reads it to run the HMAC check and to publish
     * logsList.
     */
    List m_listTransactionLogs;

    /**
     * The form is built before any request data arrives, and setCommonForm gives the shared
     * ASC_CommonAction logic the same instance that getModel exposes.
     */
    public ASC_ManageLogsAction() {
        m_objManageLogsForm = new ASC_ManageLogsForm();
        setCommonForm(m_objManageLogsForm);
    }

    @Override
    public ASC_ManageLogsForm getModel() {
        return m_objManageLogsForm;
    }
    
    /**
     * validates the form
     */
    public void validate() {

        // Name of the action method being invoked, taken from the request's method parameter so
        // the switch below can react per action.
        String actionMethod = ActionContext.getContext()
                .getParameters().get("method").getValue();

        // Field checks live on the form, which records its errors back on this action; hasErrors
        // then reflects them.
        m_objManageLogsForm.validate(this);
        if (hasErrors()) {

            // Only a failed search resets the form's method to search, so the criteria page
            // submits to the search action again; other methods leave the form as it is. The
            // result name itself comes from actionErrorOccurred.
            switch (actionMethod) {
                case "search":
                    m_objManageLogsForm.setMethod("search");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * handles action errors.
     *
     * @return method name
     */
    public String actionErrorOccurred(String currentResultName) {
        // currentResultName is ignored: every validation failure lands on m_errorResult, which is
        // initSearch as initialised and is not reassigned in this class.
        return m_errorResult;
    }

    /**
     * this method is used for initialisation.
     *
     * @return method on success
     *
     * @throws Exception
     */
    public String list() throws Exception {

        // getSession(false) does not create a session, so this entry point relies on one already
        // existing; the attributes set below are read back by generateSQLQuery and by later
        // requests.
        HttpSession obj_session = request.getSession(false);
        // LogMode is cleared here and set again below only after the logMode request parameter has
        // been applied to the form, so the session ends up holding the mode this search actually
        // runs with.
        obj_session.removeAttribute("LogMode");
        // Module and LogType select the auto-archive settings that generateSQLQuery loads; the
        // same pair is copied onto the form's archiving fields.
        obj_session.setAttribute("Module", "ADSS.Module.SCVP_SERVICE");
        obj_session.setAttribute("LogType", "TRANSACTION_LOGS");
        m_objManageLogsForm.setArchivingModule("ADSS.Module.SCVP_SERVICE");
        m_objManageLogsForm.setArchivingLogType("TRANSACTION_LOGS");

        // Entering the list drops the parsed detail of any record opened before, so certificate
        // and OCSP lookups cannot hit an old tree.
        if (obj_session.getAttribute("scvpTransactionDetail") != null) {
            obj_session.removeAttribute("scvpTransactionDetail");
        }
        
        // Sort column, sort order and log mode from the request replace the form's values only
        // when present; an absent parameter keeps whatever the form already holds.
        if (request.getParameter("sortColumn") != null) {
            m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        if (request.getParameter("logMode") != null) {
            m_objManageLogsForm.setArchivingLogMode(request.getParameter("logMode"));
        }

        m_objLogManager.logDebug("Log Mode : " + m_objManageLogsForm.getArchivingLogMode());
        // Stored as the form holds it after the override; for example logMode=Archived leads
        // generateSQLQuery to use the archive table name.
        obj_session.setAttribute("LogMode", m_objManageLogsForm.getArchivingLogMode());

        // Listing is simply a search with the current form criteria, so its result is list.
        return search();
    }
    
    /**
     * Loads one log row by its logId parameter and prepares both stored messages for the
     * request/response viewer. Each message is kept either as XML text or as encoded ASN.1. The
     * ASN.1 form is decoded, dumped as text for display, kept as raw bytes for export, and
     * unwrapped from its CMS ContentInfo into an ScvpValidationRequest or ScvpValidationResponse.
     * Everything is handed over in session attributes, and showScvpRequestResponse is returned on
     * success and on failure alike.
     */
    public String viewRequestResponse() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);
        // Same table lookup as search, so a record opened from the archived list is read from the
        // archived table.
        String[] str_tables = getTableName("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", m_objManageLogsForm.getArchivingLogMode());
        m_strTableName = str_tables[0];
        String str_LogId = request.getParameter("logId");
        m_objLogManager.logDebug("Transaction Log ID : " + str_LogId);

        // These are cleared first so that a record whose SCVP content fails to parse does not show
        // the previous record's request or response, parsed or raw.
        obj_session.removeAttribute("request_info");
        obj_session.removeAttribute("response_info");
        obj_session.removeAttribute("fullRequest");
        obj_session.removeAttribute("request_response_info");
        obj_session.removeAttribute("ASN_REQ_DATA");
        obj_session.removeAttribute("ASN_RESP_DATA");

        try {
            // The loaded row's getters are called by name through ASC_Util.invokeMethod, since its
            // type is not fixed here; an empty result makes get(0) throw, which the outer catch
            // logs.
            List list_log = obj_DAO.loadTransactionsLog(str_LogId, m_strTableName);
            Object logs = list_log.get(0);
            ASC_RequestResponseViewerForm obj_requestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
            String str_requestData = (String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
            String str_responseData = (String) ASC_Util.invokeMethod(logs, "getResponse", null, null);

            // A stored request containing the text xml anywhere is shown verbatim as XML; anything
            // else is treated as encoded ASN.1. The content type set here is overwritten by the
            // response branch below, so the response decides the final value.
            if (str_requestData.contains("xml")) {
                obj_session.setAttribute("contenttype", "text/xml");
                obj_requestResponseViewerActionForm.setRequest(str_requestData);
            } else {
                // Raw bytes are kept for exportScvpRequest, and a full ASN.1 dump becomes the
                // display text before any SCVP-specific parsing is tried.
                byte[] byte_asnData = ASC_Util.decode(str_requestData);
                obj_session.setAttribute("contenttype", "text/plain");
                obj_session.setAttribute("ASN_REQ_DATA", byte_asnData);

                ASN1 asn_request = new ASN1(byte_asnData);
                obj_requestResponseViewerActionForm.setRequest(asn_request.toString());

                // SCVP parsing has its own try, so a request that dumps as ASN.1 but does not
                // parse as SCVP still leaves the dump and the response visible; the failure is
                // only logged and request_info stays absent.
                byte[] byte_cvRequest = null;
                try {
                    ASN1InputStream obj_inputStream = new ASN1InputStream(byte_asnData);
                    ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();

                    // The first element of the outer sequence is the CMS content type, and it
                    // selects one of the two unwrapping paths below.
                    ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt(0);

                    // Signature attributes from an earlier record are dropped before this record's
                    // are set; the response ones are cleared here too, because the response path
                    // only ever sets them.
                    obj_session.removeAttribute("SIGNATURE");
                    obj_session.removeAttribute("REQ_SIG_ALGO");
                    obj_session.removeAttribute("REQ_SIG_CERT");
                    obj_session.removeAttribute("RES_SIG_ALGO");
                    obj_session.removeAttribute("RES_SIG_CERT");

                    // check protected SCVP request
                    if (obj_ObjectIdentifierContentInfo.getId().equals("1.2.840.113549.1.9.16.1.10")) {
                        // When the content type equals the identifier compared above, the request
                        // is treated as unsigned, and the inner content is taken straight out of
                        // the ContentInfo and DER-encoded.
                        m_objLogManager.logInfo("Unprotected SCVP request");
                        ContentInfo obj_contentInfo = ContentInfo.getInstance(obj_seqCmsContentInfo);
                        byte_cvRequest = obj_contentInfo.getContent().toASN1Primitive().getEncoded("DER");
                    } else {
                        m_objLogManager.logInfo("Protected SCVP request");
                        // Any other content type is parsed as CMS SignedData with the IAIK
                        // classes. Only the first signer's signature value and algorithm are kept,
                        // together with the certificates carried in the message, and the
                        // encapsulated content is taken as the SCVP request.
                        SignedData obj_signedData = new SignedData(new ByteArrayInputStream(byte_asnData));
                        obj_session.setAttribute("SIGNATURE", obj_signedData.getSignerInfos()[0].getSignatureValue());
                        obj_session.setAttribute("REQ_SIG_ALGO", obj_signedData.getSignerInfos()[0].getSignatureAlgorithm().getName());
                        obj_session.setAttribute("REQ_SIG_CERT", obj_signedData.getX509Certificates());
                        byte_cvRequest = obj_signedData.getContent();
                    }

                    m_objLogManager.logDebug("SCVP request bytes size : " + byte_cvRequest.length);
                    // ScvpValidationRequest parses the DER request bytes; a parse failure lands in
                    // the inner catch, so request_info is not set for this record.
                    ScvpValidationRequest obj_scvpValidationRequest = new ScvpValidationRequest(byte_cvRequest);
                    obj_session.setAttribute("request_info", obj_scvpValidationRequest);
                } catch (Exception ex) {
                    m_objLogManager.logException("Invalid SCVP request", ex);
                }
            }

            // The xml text test is applied to the response independently, so one record may show
            // one message as XML and the other as ASN.1.
            if (str_responseData.contains("xml")) {
                obj_session.setAttribute("contenttype", "text/xml");
                obj_requestResponseViewerActionForm.setResponse(str_responseData);
            } else {
                byte[] byte_asnData = ASC_Util.decode(str_responseData);
                obj_session.setAttribute("contenttype", "text/plain");
                obj_session.setAttribute("ASN_RESP_DATA", byte_asnData);

                ASN1 asn_response = new ASN1(byte_asnData);
                obj_requestResponseViewerActionForm.setResponse(asn_response.toString());

                byte[] byte_scvpResponse = null;
                // Unlike the request, response unwrapping has no inner try: a malformed response
                // ends in the outer catch, and request_response_info is then not stored for this
                // record.
                ASN1InputStream obj_inputStream = new ASN1InputStream(byte_asnData);
                ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();
                obj_inputStream.close();

                ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt(0);
                // A matching content type, compared without regard to case, means an unsigned
                // response whose ContentInfo content is the SCVP response itself.
                if (obj_ObjectIdentifierContentInfo.getId().equalsIgnoreCase("1.2.840.113549.1.9.16.1.11")) {
                    ContentInfo obj_contentInfo = ContentInfo.getInstance(obj_seqCmsContentInfo);
                    byte_scvpResponse = obj_contentInfo.getContent().toASN1Primitive().getEncoded("DER");
                } else {
                    // Otherwise the ContentInfo holds SignedData, read with Bouncy Castle. The
                    // encapsulated content must be an OCTET STRING whose octets parse as one ASN.1
                    // SEQUENCE, and that sequence, re-encoded, becomes the SCVP response bytes.
                    ContentInfo obj_contentInfoTemp = ContentInfo.getInstance(obj_seqCmsContentInfo);
                    org.bouncycastle.asn1.cms.SignedData obj_signedData = org.bouncycastle.asn1.cms.SignedData.getInstance(obj_contentInfoTemp.getContent().toASN1Primitive().getEncoded("DER"));
                    DEROctetString obj_contentInfo = (DEROctetString) obj_signedData.getEncapContentInfo().getContent();
                    byte[] byteArr_value = obj_contentInfo.getOctets();
                    ASN1InputStream aIn = new ASN1InputStream(byteArr_value);
                    ASN1Sequence obj_octetStringSequence = (ASN1Sequence) aIn.readObject();
                    aIn.close();
                    byte_scvpResponse = obj_octetStringSequence.getEncoded();

                    try {
                        // Signer details are read from the whole CMS bytes through ASC_CMSManager;
                        // a failure here is only logged, so the response is still shown, just
                        // without RES_SIG_ALGO or RES_SIG_CERT.
                        ASC_CMSManager obj_cmsManager = new ASC_CMSManager(byte_asnData);
                        X509Certificate[] obj_x509CertChain = obj_cmsManager.getSignerCertificateChain();

                        String str_sigAlgoName = obj_cmsManager.getSignatureAlgorithm();
                        // A bare algorithm name is qualified with the first signer's digest
                        // algorithm, e.g. digest SHA256 and algorithm RSA give SHA256WithRSA; a
                        // name already containing With is kept as it is.
                        if (str_sigAlgoName.indexOf("With") == -1) {
                            str_sigAlgoName = obj_cmsManager.getSignerInfo()[0].getDigestAlgorithm().getName() + "With" + str_sigAlgoName;
                        }
                        obj_session.setAttribute("RES_SIG_ALGO", str_sigAlgoName);
                        obj_session.setAttribute("RES_SIG_CERT", obj_x509CertChain);
                    } catch (Exception ex) {
                        m_objLogManager.logException(ex.getMessage(), ex);
                    }
                }

                // The parsed response is stored before the full-request check, so it is present
                // even when the response carries no full request.
                ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(byte_scvpResponse);
                obj_session.setAttribute("response_info", obj_scvpValidationResponse);
                // The full request the service put into the response (fullRequestInResponse), for
                // exportScvpFullRequest; a response that carries the request hash leaves none.
                if (obj_scvpValidationResponse.getFullRequest() != null) {
                    obj_session.setAttribute("fullRequest", obj_scvpValidationResponse.getFullRequest());
                }
            }

            if (obj_session.getAttribute("request_response_info") != null) {
                obj_session.removeAttribute("request_response_info");
            }

            // The viewer form is stored last, after both messages were handled, so a failure
            // part-way leaves no form from this record in the session.
            obj_session.setAttribute("request_response_info", obj_requestResponseViewerActionForm);
        } catch (Exception ex) {
            // Failures are logged and the same view is returned, showing whatever attributes had
            // been set before the failure.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "showScvpRequestResponse";
        } finally {
            // The DAO session is cleared and closed on every path, including the return from the
            // catch block.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "showScvpRequestResponse";
    }

    /**
     * Prepares a download of the request last shown by viewRequestResponse, which must have run
     * earlier in this session because the form and raw bytes come from there. XML text is exported
     * as its bytes in the platform default charset, and ASN.1 requests as the decoded bytes kept
     * in ASN_REQ_DATA. The export result reads the file, fileName and dataType attributes set
     * here.
     */
    public String exportScvpRequest() throws Exception {

        HttpSession obj_session = request.getSession(false);

        // Earlier export attributes are removed first, so a previous download's file or name
        // cannot leak into this one.
        obj_session.removeAttribute("dataType");
        obj_session.removeAttribute("file");
        obj_session.removeAttribute("fileName");

        String str_tsaRequest = ((ASC_RequestResponseViewerForm) obj_session.getAttribute("request_response_info")).getRequest();

        if (str_tsaRequest.contains("xml")) {
            obj_session.setAttribute("file", str_tsaRequest.getBytes());
        } else {
            obj_session.setAttribute("file", (byte[]) obj_session.getAttribute("ASN_REQ_DATA"));
        }

        obj_session.setAttribute("dataType", "memoryData");
        obj_session.setAttribute("fileName", "request.req");

        return "export";
    }
    
    /**
     * Exports the full request carried in the last viewed response, stored by viewRequestResponse
     * as fullRequest; when that response held none, the file attribute is set to null.
     */
    public String exportScvpFullRequest() throws Exception {

        HttpSession obj_session = request.getSession(false);

        obj_session.removeAttribute("dataType");
        obj_session.removeAttribute("file");
        obj_session.removeAttribute("fileName");

        obj_session.setAttribute("file", (byte[]) obj_session.getAttribute("fullRequest"));
        obj_session.setAttribute("dataType", "memoryData");
        obj_session.setAttribute("fileName", "fullRequest.req");

        return "export";
    }

    /**
     * Response counterpart of exportScvpRequest: XML text as default-charset bytes, otherwise the
     * raw bytes kept in ASN_RESP_DATA, downloaded as response.res.
     */
    public String exportScvpResponse() throws Exception {
        HttpSession obj_session = request.getSession(false);

        obj_session.removeAttribute("dataType");
        obj_session.removeAttribute("file");
        obj_session.removeAttribute("fileName");

        String str_tsaResponse = ((ASC_RequestResponseViewerForm) obj_session.getAttribute("request_response_info")).getResponse();

        if (str_tsaResponse.contains("xml")) {
            obj_session.setAttribute("file", str_tsaResponse.getBytes());
        } else {
            obj_session.setAttribute("file", (byte[]) obj_session.getAttribute("ASN_RESP_DATA"));
        }

        obj_session.setAttribute("dataType", "memoryData");
        obj_session.setAttribute("fileName", "response.res");

        return "export";
    }

    /**
     * Shows one of the relying-party certificates stored on a log row, chosen by the certType
     * parameter: ssl selects the SSL certificate and any other value the signing certificate. On
     * failure certInfo is removed, so the viewer cannot show a certificate left from an earlier
     * request.
     */
    public String viewCertificate() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);
        String[] str_tables = getTableName("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", m_objManageLogsForm.getArchivingLogMode());
        m_strTableName = str_tables[0];

        Object logs = null;
        List list_logs = null;
        String cert = null;

        try {
            String str_LogId = request.getParameter("logId");

            m_objLogManager.logDebug("Transaction Id is : " + str_LogId);

            // The getters are again called by name through ASC_Util.invokeMethod, as in
            // viewRequestResponse.
            list_logs = obj_consoleDAO.loadTransactionsLog(str_LogId, m_strTableName);
            logs = list_logs.get(0);
            // equals is called on the parameter value, so a request without certType throws and is
            // handled by the catch like any other failure.
            if (request.getParameter("certType").equals("ssl")) {

                cert = (String) ASC_Util.invokeMethod(logs, "getRelyingPartySslCert", null, null);

            } else {

                cert = (String) ASC_Util.invokeMethod(logs, "getRelyingPartySigningCert", null, null);
            }

            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            obj_CertActionForm.loadCertificate(cert);

            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_session.removeAttribute("certInfo");
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "view_certificate";

    }

    /**
     * this method is used for initial search.
     * 
     * @return    method on success
     * 
     * @throws Exception
     */
    public String initSearch() throws Exception {

        //initialize variables
        m_objManageLogsForm.setResponseStatus("");
        // Blanks every search filter on the form and returns the criteria view; sort order, sort
        // column and log mode are not touched.
        m_objManageLogsForm.setRequestTimeFrom("");
        m_objManageLogsForm.setRequestTimeTo("");
        m_objManageLogsForm.setResponseTimeFrom("");
        m_objManageLogsForm.setResponseTimeTo("");
        m_objManageLogsForm.setIpAddress("");
        m_objManageLogsForm.setLogId("");

        return "initSearch";
    }

    /**
     * this method is used for log search.
     * 
     * @return    method on success
     * 
     * @throws Exception
     */
    public String search() throws Exception {

        // Runs the search for the current form criteria and publishes the results for the list
        // view. The table name comes first because doSearch queries it; then come the records, the
        // exportable SQL text and the display settings. Only for a non-empty result does the HMAC
        // check run, before logsList is set. Since logsList is removed before searching, an empty
        // result leaves no list attribute at all.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;

        try {

            obj_consoleDAO = new ASC_ConsoleDAO();
            String[] str_tables = getTableName("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", m_objManageLogsForm.getArchivingLogMode());
            // Set before doSearch, which builds its criteria against this table.
            m_strTableName = str_tables[0];

            //set sort order to logs list table
            m_objManageLogsForm.setSortedOrder(m_objManageLogsForm.getSortedOrder());
            // The sort fields are written back through their setters unchanged; doSearch reads
            // them when it adds the tie-breaking order.
            m_objManageLogsForm.setSortedColumn(m_objManageLogsForm.getSortedColumn());

            //clear logList attribute
            obj_session.removeAttribute("logsList");

            //call the search method to search records and build it's searched paging & bottom paging data		  
            doSearch(obj_consoleDAO);
            // Rebuilds SQLQuery and ColumnNames from the session's Module, LogType and LogMode, so
            // list must have stored those for this session first.
            generateSQLQuery(str_query, obj_session);
            checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.SCVP_SERVICE");

            //verify database HMAC against current transaction logs
            if ((m_listTransactionLogs != null) && (m_listTransactionLogs.size() > 0)) {
                // The HMAC check runs only for a non-empty page and before logsList is set, so the
                // list view receives the rows after verifyHMAC has handled them.
                verifyHMAC(m_listTransactionLogs, obj_session);

                //Set datagrid list record
                if ((m_listTransactionLogs != null) && (m_listTransactionLogs.size() > 0)) {
                    obj_session.setAttribute("logsList", m_listTransactionLogs);
                }
            }
        } catch (Exception e) {
            // Failures are rethrown for the framework to handle, while the finally block still
            // releases the DAO session.
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "list";
    }

    /**
     * This method performs search after setting up criteria
     *
     * @param a_objActionDAO DAO used to build the criteria query
     *
     * @throws Exception
     */
    private void doSearch(ASC_ConsoleDAO a_objActionDAO) throws Exception {

        //set Criteria Query
        Criteria obj_criteria = a_objActionDAO.getCriteriaQuery(m_objManageLogsForm, m_strTableName);

        //set paging traverse data to cirteria
        processPagingTraverse(m_objManageLogsForm, obj_criteria);

        //add second paging column ID to avoid duplication
        if (!ASC_Util.isNullOrEmpty(m_objManageLogsForm.getSortedColumn()) && (!m_objManageLogsForm.getSortedColumn().matches("logs.id"))) {
            // doSearch builds the criteria from the form for the current table, applies paging,
            // then adds logs.id as a second ordering in the same direction as the chosen sort, so
            // rows with equal sort values keep a stable order across pages. Example: a sort column
            // such as logs.x with order desc adds Order.desc on logs.id. Sorting by logs.id
            // itself, or having no sort column, adds nothing, and any order other than asc
            // (ignoring case) gives descending.
            obj_criteria.addOrder(("asc".equalsIgnoreCase(m_objManageLogsForm.getSortedOrder())) ? Order.asc("logs.id") : Order.desc("logs.id"));
        }

        //now search and get records list        
        m_listTransactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);

    }
    
    /**
     * Loads the transaction-detail XML of the row named by rdRequestID, parses it with parseXml
     * and stores the list as scvpTransactionDetail, which the certificate and OCSP views and
     * exports walk later. A null or empty detail stores nothing and keeps whatever attribute was
     * already there. Load and parse failures are logged and still lead to moveToDetail.
     */
    public String detail() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        String str_LogId = request.getParameter("rdRequestID");
        String[] str_tables = getTableName("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", m_objManageLogsForm.getArchivingLogMode());
        m_strTableName = str_tables[0];
        m_objLogManager.logDebug("Transaction Log ID : " + str_LogId);

        try {
            List list_logs = obj_DAO.loadTransactionsLog(str_LogId, m_strTableName);
            // The detail column is read by name like the other row getters; its value is the
            // encoded form that parseXml decodes before XML parsing.
            String str_xmlData = (String) ASC_Util.invokeMethod(list_logs.get(0), "getTransactionDetail", null, null);

            if (str_xmlData != null && !str_xmlData.equals("")) {
                obj_session.setAttribute("scvpTransactionDetail", parseXml(str_xmlData));
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "moveToDetail";
        } finally {

            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return "moveToDetail";
    }
    
    /**
     * Finds the certificate whose parse-time id equals certId in the stored detail tree and loads
     * it into the certificate viewer. Only top-level entries that are ASC_CertificateValidityVO
     * are searched, so Initialisation and WrapUp entries are skipped; each is passed to
     * getCertificate, which also descends into CRL issuer and OCSP responder certificates. The
     * first match across all transactions wins. A non-numeric certId throws NumberFormatException,
     * handled like other failures by removing certInfo.
     */
    public String viewCertificateFromDetail() throws Exception {
        HttpSession obj_session = request.getSession(false);
        String str_cert = null;

        try {
            int i_certId = Integer.parseInt(request.getParameter("certId"));
            m_objLogManager.logDebug("Cert ID : " + i_certId);

            Object object = obj_session.getAttribute("scvpTransactionDetail");
            List<ASC_ScvpTransactionDetailVO> lstScvpTransactionDetailVO = null;
            if (object != null) {
                // Unchecked cast: the attribute is expected to be the list parseXml produced, as
                // stored by detail.
                lstScvpTransactionDetailVO = (List<ASC_ScvpTransactionDetailVO>) object;
            }

            if (lstScvpTransactionDetailVO != null && lstScvpTransactionDetailVO.size() > 0) {

                for (ASC_ScvpTransactionDetailVO obj_scvpTransactionDetailVO : lstScvpTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_scvpTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {
                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                str_cert = getCertificate(obj_certificateValidityVO, i_certId);
                                if (str_cert != null) {
                                    break;
                                }
                            }
                        }

                        // Two breaks are needed: the inner one leaves the entry loop and this one
                        // the transaction loop once a certificate has been found.
                        if (str_cert != null) {
                            break;
                        }
                    }
                }
            }

            ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            obj_CertActionForm.loadCertificate(str_cert);

            obj_session.removeAttribute("certInfo");
            obj_session.setAttribute("certInfo", obj_CertActionForm);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_session.removeAttribute("certInfo");
        }

        return "view_certificate";
    }

    /**
     * Looks up a certificate by alias in a certificate list held in the session: type res (any
     * case) selects list_Responsecert and anything else list_Requestcert. Each list element is a
     * map holding certAlias and certificate, and those lists must already be in the session. An
     * unknown alias is thrown as an exception and logged, and the view then opens without
     * certInfo, which was removed up front.
     */
    public String viewCertificateForOcspViewer() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ArrayList list_certs;
        m_objLogManager.logDebug("Selected Cert Alias : " + request.getParameter("certAlias"));

        try {
            HashMap obj_hashMap;

            if (obj_session.getAttribute("certInfo") != null) {
                obj_session.removeAttribute("certInfo");
            }
            if (request.getParameter("type").equalsIgnoreCase("res")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_Responsecert");
            } else {
                list_certs = (ArrayList) obj_session.getAttribute("list_Requestcert");
            }
            obj_hashMap = null;
            String str_certAlias;
            for (int i = 0; i < list_certs.size(); i++) {
                HashMap obj_entry = (HashMap) list_certs.get(i);
                str_certAlias = (String) obj_entry.get("certAlias");

                // Exact, case-sensitive alias match; when aliases repeat, the first entry in the
                // list is used.
                if (str_certAlias.equals(request.getParameter("certAlias"))) {
                    obj_hashMap = obj_entry;
                    break;
                }
            }
            if (obj_hashMap == null)
                throw new Exception("Certificate not found for alias : "
                        + request.getParameter("certAlias"));
            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            objCertActionForm.loadCertificate((String) obj_hashMap.get("certificate"));

            obj_session.setAttribute("certInfo", objCertActionForm);
            return "view_certificate";

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return "view_certificate";

    }
    
    /**
     * Same alias lookup as viewCertificateForOcspViewer, but the type parameter names the session
     * list itself, compared ignoring case, among six request and response certificate lists. An
     * unrecognised type leaves list_certs null, and the resulting failure is logged like an
     * unknown alias.
     */
    public String viewCertificateForScvpRequestAndResponse() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ArrayList list_certs;
        m_objLogManager.logDebug("Selected Cert Alias : " + request.getParameter("certAlias"));

        try {
            HashMap obj_hashMap;

            if (obj_session.getAttribute("certInfo") != null) {
                obj_session.removeAttribute("certInfo");
            }
            if (request.getParameter("type").equalsIgnoreCase("list_RequestCertToValidateCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_RequestCertToValidateCert");
            } else if (request.getParameter("type").equalsIgnoreCase("list_RequestTrustAnchorCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_RequestTrustAnchorCert");
            } else if (request.getParameter("type").equalsIgnoreCase("list_RequestIntermediateCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_RequestIntermediateCert");
            } else if (request.getParameter("type").equalsIgnoreCase("list_RequestSigningCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_RequestSigningCert");
            } else if (request.getParameter("type").equalsIgnoreCase("list_ResponseReplyObjectCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_ResponseReplyObjectCert");
            } else if (request.getParameter("type").equalsIgnoreCase("list_ResponseSigningCert")) {
                list_certs = (ArrayList) obj_session.getAttribute("list_ResponseSigningCert");
            } else {
                list_certs = null;
            }
            
            obj_hashMap = null;
            String str_certAlias;
            for (int i = 0; i < list_certs.size(); i++) {
                HashMap obj_entry = (HashMap) list_certs.get(i);
                str_certAlias = (String) obj_entry.get("certAlias");

                if (str_certAlias.equals(request.getParameter("certAlias"))) {
                    obj_hashMap = obj_entry;
                    break;
                }
            }
            if (obj_hashMap == null)
                throw new Exception("Certificate not found for alias : "
                        + request.getParameter("certAlias"));
            ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
            objCertActionForm.loadCertificate((String) obj_hashMap.get("certificate"));

            obj_session.setAttribute("certInfo", objCertActionForm);
            return "view_certificate";

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "view_certificate";

    }
    
    /**
     * Depth-first search for one certificate id: this entry's own id is tested first, then its
     * revocation check through getCertificateFromRevocationInfo, which calls back here for each
     * issuer or responder certificate. Example: the top certificate has id 1, its OCSP entry id 2
     * and the responder certificate id 3. Asking for 3 finds 1 is not 3, follows the OCSP
     * responder list and returns the responder's certificate text. The result is null when nothing
     * in the subtree matches.
     */
    private String getCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, int a_iCertId) {
        String str_cert = null;

        if (obj_certificateValidityVO.getCertificateId() == a_iCertId) {
            str_cert = obj_certificateValidityVO.getCertificate();
        } else {
            if (obj_certificateValidityVO.getRevocationCheck() != null) {
                str_cert = getCertificateFromRevocationInfo(obj_certificateValidityVO.getRevocationCheck(), a_iCertId);
            }
        }

        return str_cert;
    }

    /**
     * Picks the nested certificate list by revocation type: CRL issuer certificates for CRL, OCSP
     * responder certificates for OCSP, and nothing for any other or missing type. The first
     * non-null result ends the loop.
     */
    private String getCertificateFromRevocationInfo(ASC_RevocationCheckVO a_objRevocationCheckVO, int a_iCertId) {
        String str_cert = null;

        if (a_objRevocationCheckVO != null && a_objRevocationCheckVO.getRevocationType() != null) {
            if (a_objRevocationCheckVO.getRevocationType().equals("CRL")) {
                if (a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity() != null) {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getCrlValidity().getIssuerCertificateValidity();
                    if (obj_lstCertificateValidityVO.size() > 0) {
                        for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO) {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if (str_cert != null) {
                                break;
                            }
                        }
                    }
                }
            } else if (a_objRevocationCheckVO.getRevocationType().equals("OCSP")) {
                if (a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity() != null) {
                    List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO = a_objRevocationCheckVO.getOcspValidity().getOcspResponderCertificateValidity();
                    if (obj_lstCertificateValidityVO.size() > 0) {
                        for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertificateValidityVO) {
                            str_cert = getCertificate(obj_certValidityVO, a_iCertId);
                            if (str_cert != null) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return str_cert;
    }
    
    /**
     * Finds the OCSP entry whose parse-time id equals ocspId in the stored detail tree, then
     * renders its request and response into session attributes for the OCSP viewer. The id is also
     * set as a request attribute for the view. When no entry matches, no OCSP attributes are set;
     * the view result is the same in every case.
     */
    public String viewOcspRequestResponse() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;

        try {
            int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("scvpTransactionDetail");
            List<ASC_ScvpTransactionDetailVO> lstScvpTransactionDetailVO = null;
            if (object != null) {
                lstScvpTransactionDetailVO = (List<ASC_ScvpTransactionDetailVO>) object;
            }

            if (lstScvpTransactionDetailVO != null && lstScvpTransactionDetailVO.size() > 0) {

                for (ASC_ScvpTransactionDetailVO obj_scvpTransactionDetailVO : lstScvpTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_scvpTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {
                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                // getOcspRequestResponse does the recursive part; this loop only
                                // walks the top-level certificate entries and stops at the first
                                // hit.
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break;
                                }
                            }
                        }

                        if (obj_OcspValidityVO != null) {
                            break;
                        }
                    }
                }
            }

            if (obj_OcspValidityVO != null) {
                setOcspRequest(obj_OcspValidityVO, obj_session);
                setOcspResponse(obj_OcspValidityVO, obj_session);
            }

            request.setAttribute("ocspId", String.valueOf(i_ocspId));

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return "showOcspRequestResponse";
    }

    /**
     * Decodes the stored OCSP request and keeps both a text rendering from ASC_OcspViewer and a
     * parsed OCSPRequest object. When the request is absent, or cannot be decoded or parsed, both
     * attributes hold the text Request not found instead, so the view must accept a String in
     * place of the object.
     */
    private void setOcspRequest(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession) {
        try {
            if (a_objOcspValidityVO.getOcspRequest() != null) {
                byte[] byteArr_ocspRequest = ASC_Util.decode(a_objOcspValidityVO.getOcspRequest());
                ASC_OcspViewer obj_ocspViewer = new ASC_OcspViewer();
                String str_request = obj_ocspViewer.getOcspRequest(byteArr_ocspRequest);
                a_objSession.removeAttribute("m_sessionTrShowRequest");
                a_objSession.setAttribute("m_sessionTrShowRequest", str_request);
                a_objSession.setAttribute("m_sessionTrShowRequestObj", new OCSPRequest(byteArr_ocspRequest));
            } else {
                a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
                a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowRequest", "Request not found");
            a_objSession.setAttribute("m_sessionTrShowRequestObj", "Request not found");
        }
    }

    /**
     * Decodes the stored OCSP response and stores a parsed OCSPResponse object. The text attribute
     * is removed and not refilled on success; it holds Response not found only on the absent and
     * failure paths, as does the object attribute.
     */
    private void setOcspResponse(ASC_OcspValidityVO a_objOcspValidityVO, HttpSession a_objSession) {
        try {
            if (a_objOcspValidityVO.getOcspResponse() != null) {
                byte[] byteArr_ocspResponse = ASC_Util.decode(a_objOcspValidityVO.getOcspResponse());
                a_objSession.removeAttribute("m_sessionTrShowResponse");
                OCSPResponse obj_ocspPResponse = null;
                try {
                    // The stored bytes may be a bare BasicOCSPResponse or a complete OCSPResponse;
                    // the basic form is tried first and wrapped, so the view receives an
                    // OCSPResponse either way.
                    BasicOCSPResponse obj_basicOCSPResponse = new BasicOCSPResponse(byteArr_ocspResponse);
                    obj_ocspPResponse = new OCSPResponse(obj_basicOCSPResponse);
                } catch (Exception ex) {
                    // not a basic response, parse as a full OCSP response
                    obj_ocspPResponse = new OCSPResponse(byteArr_ocspResponse);
                }
                a_objSession.setAttribute("m_sessionTrShowResponseObj", obj_ocspPResponse);
            } else {
                a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
                a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            a_objSession.setAttribute("m_sessionTrShowResponse", "Response not found");
            a_objSession.setAttribute("m_sessionTrShowResponseObj", "Response not found");
        }
    }

    /**
     * Locates the OCSP entry for ocspId the same way as viewOcspRequestResponse. When that entry
     * carries a request, it stores the decoded bytes for download and returns exportReport; e.g.
     * ocspId 2 gives the file name ocsp-request-2.ber. Otherwise it logs and returns null.
     */
    public String exportRequest() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;

        try {
            int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("scvpTransactionDetail");
            List<ASC_ScvpTransactionDetailVO> lstScvpTransactionDetailVO = null;
            if (object != null) {
                lstScvpTransactionDetailVO = (List<ASC_ScvpTransactionDetailVO>) object;
            }

            if (lstScvpTransactionDetailVO != null && lstScvpTransactionDetailVO.size() > 0) {

                for (ASC_ScvpTransactionDetailVO obj_scvpTransactionDetailVO : lstScvpTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_scvpTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {
                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break;
                                }
                            }
                        }

                        if (obj_OcspValidityVO != null) {
                            break;
                        }
                    }
                }
            }

            // Only a found entry with a stored request leads to a download; every other path,
            // including a missing entry, ends at the null return below.
            if (obj_OcspValidityVO.getOcspRequest() != null) {
                m_objLogManager.logDebug("ocsp request found");
                byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspRequest());

                obj_session.setAttribute("file", byteArr_ocspRequest);
                obj_session.setAttribute("fileName", "ocsp-request-" + i_ocspId + ".ber");

                return "exportReport";
            } else {
                m_objLogManager.logError("ocsp request not found");
            }

            request.setAttribute("ocspId", String.valueOf(i_ocspId));

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Counterpart of exportRequest for the OCSP response, downloaded as ocsp-response-<id>.ber;
     * the decoded response bytes go into the same file attribute.
     */
    public String exportResponse() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_OcspValidityVO obj_OcspValidityVO = null;

        try {
            int i_ocspId = Integer.parseInt(request.getParameter("ocspId"));
            m_objLogManager.logDebug("Cert ID : " + i_ocspId);

            Object object = obj_session.getAttribute("scvpTransactionDetail");
            List<ASC_ScvpTransactionDetailVO> lstScvpTransactionDetailVO = null;
            if (object != null) {
                lstScvpTransactionDetailVO = (List<ASC_ScvpTransactionDetailVO>) object;
            }

            if (lstScvpTransactionDetailVO != null && lstScvpTransactionDetailVO.size() > 0) {

                for (ASC_ScvpTransactionDetailVO obj_scvpTransactionDetailVO : lstScvpTransactionDetailVO) {
                    ArrayList list_certificatePathValidatityDetail = obj_scvpTransactionDetailVO.getCertificatePathValidatityDetail();
                    if (list_certificatePathValidatityDetail != null && list_certificatePathValidatityDetail.size() > 0) {
                        for (int i = 0; i < list_certificatePathValidatityDetail.size(); i++) {
                            if (list_certificatePathValidatityDetail.get(i) instanceof ASC_CertificateValidityVO) {
                                ASC_CertificateValidityVO obj_certificateValidityVO = (ASC_CertificateValidityVO) list_certificatePathValidatityDetail.get(i);
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certificateValidityVO, i_ocspId);
                                if (obj_OcspValidityVO != null) {
                                    break;
                                }
                            }
                        }

                        if (obj_OcspValidityVO != null) {
                            break;
                        }
                    }
                }
            }

            if (obj_OcspValidityVO.getOcspResponse() != null) {
                m_objLogManager.logDebug("ocsp response found");
                byte[] byteArr_ocspRequest = ASC_Util.decode(obj_OcspValidityVO.getOcspResponse());

                obj_session.setAttribute("file", byteArr_ocspRequest);
                obj_session.setAttribute("fileName", "ocsp-response-" + i_ocspId + ".ber");

                return "exportReport";
            } else {
                m_objLogManager.logError("ocsp request not found");
            }

            request.setAttribute("ocspId", String.valueOf(i_ocspId));

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;
    }
    
    /**
     * Recursive lookup of an OCSP entry by id. A certificate whose revocation check is OCSP
     * returns its own OCSP entry when the ids match; otherwise each of that entry's responder
     * certificates is searched the same way. Certificates checked by CRL, or with no revocation
     * check, end the search on that branch. With ids 1 for a certificate, 2 for its OCSP entry and
     * 3 for the responder certificate, asking for 2 returns the entry straight away.
     */
    private ASC_OcspValidityVO getOcspRequestResponse(ASC_CertificateValidityVO obj_certificateValidityVO, int a_iOcspId) {
        ASC_OcspValidityVO obj_OcspValidityVO = null;

        if (obj_certificateValidityVO != null && obj_certificateValidityVO.getRevocationCheck() != null) {
            if ("OCSP".equals(obj_certificateValidityVO.getRevocationCheck().getRevocationType())) {
                if (obj_certificateValidityVO.getRevocationCheck().getOcspValidity() != null) {
                    if (obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspId() == a_iOcspId) {
                        obj_OcspValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity();
                    } else {
                        List<ASC_CertificateValidityVO> lst_certValidityVO = obj_certificateValidityVO.getRevocationCheck().getOcspValidity().getOcspResponderCertificateValidity();
                        if (lst_certValidityVO != null && lst_certValidityVO.size() > 0) {
                            for (ASC_CertificateValidityVO obj_certValidityVO : lst_certValidityVO) {
                                obj_OcspValidityVO = getOcspRequestResponse(obj_certValidityVO, a_iOcspId);
                                if (obj_OcspValidityVO != null) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return obj_OcspValidityVO;
    }
    
    /**
     * generate SQL query from the current search and store it in the session
     * 
     * @param a_strQuery        including record search criteria
     * @param a_objSession      contains all session parameter
     * @throws Exception 
     */
    private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {

        // Builds the plain SQL text stored in the session as SQLQuery, together with ColumnNames,
        // from the auto-archive settings for the session's Module and LogType; when no settings
        // row exists, both attributes stay removed. Table and column settings may hold several
        // entries separated by a tilde, and only the first is used.
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {

            obj_consoleDAO = new ASC_ConsoleDAO();
            String str_query = "";
            String str_tableName = "";
            String str_columnNames = "";
            String str_module = (String) a_objSession.getAttribute("Module");
            String str_logType = (String) a_objSession.getAttribute("LogType");
            String str_logMode = (String) a_objSession.getAttribute("LogMode");

            a_objSession.removeAttribute("SQLQuery");
            a_objSession.removeAttribute("ColumnNames");

            AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module, str_logType);

            if (obj_autoArchivelogSetting != null) {
                String str_tables = obj_autoArchivelogSetting.getTableName();

                // Example: a table setting TBL~TBL2 gives TBL here, and TBLT once the Archived
                // suffix below is applied.
                if (str_tables.contains("~")) {
                    str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
                } else {
                    str_tableName = str_tables;
                }

                // Archived is compared exactly, case included; any other mode, null included,
                // keeps the live table name.
                if ("Archived".equals(str_logMode)) {
                    str_tableName = str_tableName + "T";
                }

                String str_columns = obj_autoArchivelogSetting.getColumnNames();

                if (str_columns.contains("~")) {
                    str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
                } else {
                    str_columnNames = str_columns;
                }

                // The first two space-separated words of the incoming query are dropped and the
                // rest is appended directly after the table name, with no separator added: a b c d
                // keeps c d. A query without spaces is kept whole, since indexOf returns -1 and
                // substring then starts at 0.
                String str_subQuery = a_strQuery.substring(a_strQuery.indexOf(" ") + 1, a_strQuery.length());

                str_subQuery = str_subQuery.substring(str_subQuery.indexOf(" ") + 1, str_subQuery.length());

                str_query = "select " + str_columnNames + " from " + str_tableName + str_subQuery;

                a_objSession.setAttribute("SQLQuery", str_query);
                a_objSession.setAttribute("ColumnNames", str_columnNames);
            }

        } catch (Exception e) {
            // Failures are rethrown to search, while the finally block still closes this method's
            // own DAO session.
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

    }
    
    /**
     * Turns the decoded transaction-detail XML into one ASC_ScvpTransactionDetailVO per
     * transaction. A root named ScvpTransactionsDetail (any case) holds one transaction per child,
     * and any other root is itself the single transaction. Within each transaction, the validation
     * and building summaries fill the same summary fields, and the validation or building detail
     * becomes the entry list; when both detail kinds are present, the later one wins.
     */
    private List<ASC_ScvpTransactionDetailVO> parseXml(String a_strXmlData) throws Exception {

        List<ASC_ScvpTransactionDetailVO> obj_listScvpTransactionDetailVO = new ArrayList<ASC_ScvpTransactionDetailVO>();
        // false turns off DTD validation for this builder.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The stored text is decoded with ASC_Util.decode first, so the parser sees the decoded
        // bytes rather than the column value.
        Document doc = builder.build(new ByteArrayInputStream(ASC_Util.decode(a_strXmlData)));
        Element root = doc.getRootElement();
        List<Element> lstRootChildren = null;
        if ("ScvpTransactionsDetail".equalsIgnoreCase(root.getName())) {
            lstRootChildren = root.getChildren();
        } else {
            lstRootChildren = new ArrayList<Element>();
            lstRootChildren.add(root);
        }

        // Reset per parse so the ids in the new tree start at 1 and match what later requests look
        // up in this tree.
        m_iTempId = 0;
        ASC_ScvpTransactionDetailVO obj_scvpTransactionDetailVO = null;
        for (Element obj_scvpTransactionDetail : lstRootChildren) {
            m_objLogManager.logDebug("scvp root elements children " + obj_scvpTransactionDetail.getName());
            List<Element> listScvpTransactionDetail = obj_scvpTransactionDetail.getChildren();
            // A fresh value object for each transaction element; unrecognised child names leave
            // its fields unset, but it is still added to the result.
            obj_scvpTransactionDetailVO = new ASC_ScvpTransactionDetailVO();
            for (Element obj_elementNode : listScvpTransactionDetail) {
                m_objLogManager.logDebug("scvp grand child " + obj_elementNode.getName());
                if (obj_elementNode.getName().equals("CertificatePathValidationSummary")) {
                    setCertificatePathValidationSummary(obj_scvpTransactionDetailVO, obj_elementNode);
                } else if (obj_elementNode.getName().equals("CertificatePathValidityDetail")) {
                    obj_scvpTransactionDetailVO.setCertificatePathValidatityDetail(setCertificatePathValidityDetail(obj_elementNode));
                } else if (obj_elementNode.getName().equals("CertificatePathBuildingSummary")) {
                    setCertificatePathValidationSummary(obj_scvpTransactionDetailVO, obj_elementNode);
                } else if (obj_elementNode.getName().equals("CertificatePathBuildingDetail")) {
                    obj_scvpTransactionDetailVO.setCertificatePathValidatityDetail(setCertificatePathBuildDetail(obj_elementNode));
                }
            }

            obj_listScvpTransactionDetailVO.add(obj_scvpTransactionDetailVO);
        }

        return obj_listScvpTransactionDetailVO;
    }
    
    /**
     * Copies the text of known summary children onto the transaction value object; unknown
     * children are ignored, and a repeated child overwrites the earlier value. Validation and
     * building summaries share this method, so they fill the same fields.
     */
    private void setCertificatePathValidationSummary(ASC_ScvpTransactionDetailVO a_objScvpTransactionDetailVO, Element a_objSummaryNode) {
        List summaryChilds = a_objSummaryNode.getChildren();
        Iterator summaryChildsItr = summaryChilds.iterator();
        Element obj_elementNode;
        while (summaryChildsItr.hasNext()) {
            obj_elementNode = (Element) summaryChildsItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                a_objScvpTransactionDetailVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("SerialNumber")) {
                a_objScvpTransactionDetailVO.setSerialNumber(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("IssuerName")) {
                a_objScvpTransactionDetailVO.setIssuerName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ValidFrom")) {
                a_objScvpTransactionDetailVO.setValidFrom(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ValidTo")) {
                a_objScvpTransactionDetailVO.setValidTo(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ValidationTime")) {
                a_objScvpTransactionDetailVO.setValidationTime(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("OverallStatus")) {
                a_objScvpTransactionDetailVO.setOverallStatus(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ErrorMessage")) {
                a_objScvpTransactionDetailVO.setErrorMessage(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("RequestType")) {
                a_objScvpTransactionDetailVO.setRequestType(obj_elementNode.getText());
            }
        }
    }
    
    /**
     * Builds the mixed list of detail entries in document order: CertificateValidity,
     * Initialisation and WrapUp children each become their own value-object type, and others are
     * skipped. The list is created once the first child is seen, so an element with no children
     * yields null, while one with only unknown children yields an empty list. Example:
     * Initialisation, CertificateValidity, WrapUp gives an ASC_InitialisationVO, an
     * ASC_CertificateValidityVO and an ASC_WrapUpVO, in that order.
     */
    private ArrayList setCertificatePathValidityDetail(Element a_objDetailNode) {
        ArrayList list_certificatePathValidatityDetail = null;

        List detailChilds = a_objDetailNode.getChildren();
        Iterator deatilChildsItr = detailChilds.iterator();
        Element obj_elementNode;
        while (deatilChildsItr.hasNext()) {
            if (list_certificatePathValidatityDetail == null) {
                list_certificatePathValidatityDetail = new ArrayList();
            }
            obj_elementNode = (Element) deatilChildsItr.next();
            if (obj_elementNode.getName().equals("CertificateValidity")) {
                list_certificatePathValidatityDetail.add(setCertificateValidity(obj_elementNode));
            } else if (obj_elementNode.getName().equals("Initialisation")) {
                list_certificatePathValidatityDetail.add(setInitilization(obj_elementNode));
            } else if (obj_elementNode.getName().equals("WrapUp")) {
                list_certificatePathValidatityDetail.add(setWrapUp(obj_elementNode));
            }
        }

        return list_certificatePathValidatityDetail;
    }
    
    /**
     * Building-detail variant: only CertificateDetail children become certificate entries, under
     * the same null-versus-empty rule as setCertificatePathValidityDetail.
     */
    private ArrayList setCertificatePathBuildDetail(Element a_objDetailNode) {
        ArrayList list_certificatePathValidatityDetail = null;

        List detailChilds = a_objDetailNode.getChildren();
        Iterator deatilChildsItr = detailChilds.iterator();
        Element obj_elementNode;
        while (deatilChildsItr.hasNext()) {
            if (list_certificatePathValidatityDetail == null) {
                list_certificatePathValidatityDetail = new ArrayList();
            }
            obj_elementNode = (Element) deatilChildsItr.next();
            if (obj_elementNode.getName().equals("CertificateDetail")) {
                list_certificatePathValidatityDetail.add(setCertificateDetail(obj_elementNode));
            }
        }

        return list_certificatePathValidatityDetail;
    }
    
    /**
     * The WrapUp result comes from its own attribute; the policy sub-result is read from the first
     * child only, whatever that child is named.
     */
    private ASC_WrapUpVO setWrapUp(Element a_objWrapUpNode) {
        ASC_WrapUpVO obj_wrapUpVO = new ASC_WrapUpVO();
        obj_wrapUpVO.setResult(a_objWrapUpNode.getAttributeValue("result"));

        List<Element> list_wrapUpChild = a_objWrapUpNode.getChildren();
        if (list_wrapUpChild != null && list_wrapUpChild.size() > 0) {
            Element ele = list_wrapUpChild.get(0);

            obj_wrapUpVO.setResultExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(ele.getAttributeValue("result"));
        }

        return obj_wrapUpVO;
    }
    
    /**
     * Parses one certificate's validation record. The id is taken before the children are parsed,
     * so a certificate numbers lower than the OCSP entries and responder certificates nested
     * inside it. Checks may appear directly or inside BasicCertificateProcessing; both feed the
     * same setters, so a later occurrence overwrites an earlier one.
     */
    private ASC_CertificateValidityVO setCertificateValidity(Element a_objCertificateValidityNode) {
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++m_iTempId);

        List certificateValidityChilds = a_objCertificateValidityNode.getChildren();
        Iterator certificateValidityChildsItr = certificateValidityChilds.iterator();
        Element obj_elementNode;
        while (certificateValidityChildsItr.hasNext()) {
            obj_elementNode = (Element) certificateValidityChildsItr.next();
            m_objLogManager.logDebug("certificate validity child : " + obj_elementNode.getName());
            if (obj_elementNode.getName().equals("SubjectName")) {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("Certificate")) {
                // Trimmed so that whitespace around the certificate text in the XML does not reach
                // the certificate loader.
                obj_certificateValidityVO.setCertificate(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("CertificateExpiryCheck")) {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("ExtensionCheck")) {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("CertificateSignatureCheck")) {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("RevocationCheck")) {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("BasicCertificateProcessing")) {
                List obj_listBasicCertProcessig = obj_elementNode.getChildren();
                Iterator basciCertProcessingItr = obj_listBasicCertProcessig.iterator();
                obj_certificateValidityVO.setBasicCertProcessingResult(obj_elementNode.getAttributeValue("result"));
                Element obj_node;
                while (basciCertProcessingItr.hasNext()) {
                    obj_node = (Element) basciCertProcessingItr.next();
                    if (obj_node.getName().equals("CertificateExpiryCheck")) {
                        obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_node));
                    } else if (obj_node.getName().equals("ExtensionCheck")) {
                        obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_node));
                    } else if (obj_node.getName().equals("CertificateSignatureCheck")) {
                        obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_node));
                    } else if (obj_node.getName().equals("RevocationCheck")) {
                        obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_node));
                    } else if (obj_node.getName().equals("PermittedNamesCheck")) {
                        obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExcludedNamesCheck")) {
                        obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull")) {
                        obj_certificateValidityVO.setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(obj_node.getAttributeValue("result"));
                    } else if (obj_node.getName().equals("KeyUsagesCheck")) {
                        obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("ExtendedKeyUsagesCheck")) {
                        obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("SpecifiedKeyUsagesCheck")) {
                        obj_certificateValidityVO.setSpecifiedKeyUsage(setSpecifiedKeyUsage(obj_node, obj_certificateValidityVO));
                    } else if (obj_node.getName().equals("CertificatePoliciesCheck")) {
                        obj_certificateValidityVO.setCertificatePolicies(setCertificatePolicyOIDs(obj_node, obj_certificateValidityVO));
                    }
                }
            } else if (obj_elementNode.getName().equals("PreparationForNextCertificate")) {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }

        // The revocation outcome overrides the element's own result: INDETERMINATE is checked
        // first, then FAILED or REVOKED become FAILED, and any other revocation result keeps the
        // attribute. Example: result SUCCESS with a revocation result of REVOKED ends as FAILED.
        if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE")) {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        } else {
            if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("FAILED") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED"))) {
                obj_certificateValidityVO.setResult("FAILED");
            }
        }

        return obj_certificateValidityVO;
    }
    
    /**
     * Parses a CertificateDetail from a path-building record. It reads fewer children than
     * setCertificateValidity, takes its revocation data through setRevocation, and at the end sets
     * the result to success, replacing whatever the result attribute said.
     */
    private ASC_CertificateValidityVO setCertificateDetail(Element a_objCertificateValidityNode) {
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++m_iTempId);

        List certificateValidityChilds = a_objCertificateValidityNode.getChildren();
        Iterator certificateValidityChildsItr = certificateValidityChilds.iterator();
        Element obj_elementNode;
        while (certificateValidityChildsItr.hasNext()) {
            obj_elementNode = (Element) certificateValidityChildsItr.next();
            m_objLogManager.logDebug("certificate validity child : " + obj_elementNode.getName());
            if (obj_elementNode.getName().equals("SubjectName")) {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("Certificate")) {
                obj_certificateValidityVO.setCertificate(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("CertificateExpiryCheck")) {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("CertificateSignatureCheck")) {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("Revocation")) {
                obj_certificateValidityVO.setRevocationCheck(setRevocation(obj_elementNode));
            }
        }

        obj_certificateValidityVO.setResult("success");
        return obj_certificateValidityVO;
    }
    
    /**
     * Collects the per-check results of PreparationForNextCertificate from each child's result
     * attribute. The nested AnyPolicyNotPresentSubjectIssuerDomain result is read only when that
     * child exists, and the extension check keeps the text of every child as the extension OID
     * list.
     */
    private ASC_PreparationForNextCertificateVO setPreparationForNextCertificate(Element a_objEelement) {
        ASC_PreparationForNextCertificateVO obj_prepForNextCertVO = new ASC_PreparationForNextCertificateVO();
        obj_prepForNextCertVO.setOverAllResult(a_objEelement.getAttributeValue("result"));

        List<Element> lstPrepForNextCert = a_objEelement.getChildren();
        for (Element obj_element : lstPrepForNextCert) {
            if (obj_element.getName().equals("PolicyMappingExtensionPresent")) {
                obj_prepForNextCertVO.setPolicyMappingExtensionPresentResult(obj_element.getAttributeValue("result"));

                Element ele = obj_element.getChild("AnyPolicyNotPresentSubjectIssuerDomain");
                if (ele != null) {
                    obj_prepForNextCertVO.setAnyPolicyNotPresentSubjectIssuerDomainResult(ele.getAttributeValue("result"));
                }
            } else if (obj_element.getName().equals("CaCertificateCheck")) {
                obj_prepForNextCertVO.setCaCertificateCheckResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("MaxPathLengthCheck")) {
                obj_prepForNextCertVO.setMaxPathLengthCheckResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("KeyCertSignSet")) {
                obj_prepForNextCertVO.setKeyCertSignSetResult(obj_element.getAttributeValue("result"));
            } else if (obj_element.getName().equals("CriticalAndNonCriticalExtensionsCheck")) {
                obj_prepForNextCertVO.setCriticalAndNonCriticalExtensionsCheckResult(obj_element.getAttributeValue("result"));
                List<Element> lstExtensionOIDs = obj_element.getChildren();
                List<String> lstExtensionsTemp = new ArrayList<String>();
                for (Element ele : lstExtensionOIDs) {
                    lstExtensionsTemp.add(ele.getText());
                }

                obj_prepForNextCertVO.setExtensionOIDs(lstExtensionsTemp);
            }
        }

        return obj_prepForNextCertVO;
    }
    
    /**
     * Result attribute plus ValidFrom and ValidTo text; CRL expiry checks reuse it, so the same
     * fields hold CRL dates there.
     */
    private ASC_ExpiryCheckVO setExpiryCheck(Element a_objCertificateExpiryCheckNode) {
        ASC_ExpiryCheckVO obj_certificateExpiryCheckVO = new ASC_ExpiryCheckVO();
        obj_certificateExpiryCheckVO.setResult(a_objCertificateExpiryCheckNode.getAttributeValue("result"));

        List certificateExpiryChilds = a_objCertificateExpiryCheckNode.getChildren();
        Iterator certificateExpiryChildsItr = certificateExpiryChilds.iterator();
        Element obj_elementNode;
        while (certificateExpiryChildsItr.hasNext()) {
            obj_elementNode = (Element) certificateExpiryChildsItr.next();
            if (obj_elementNode.getName().equals("ValidFrom")) {
                obj_certificateExpiryCheckVO.setFromDate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ValidTo")) {
                obj_certificateExpiryCheckVO.setToDate(obj_elementNode.getText());
            }
        }

        return obj_certificateExpiryCheckVO;
    }
    
    /**
     * KeyUsage, BasicConstraint and CertificatePolicies each contribute their result attribute and
     * an item list. A list is set on the value object only when its element had children, so an
     * element without children leaves that list unset.
     */
    private ASC_ExtensionCheckVO setExtensionCheck(Element a_objExtensionCheckNode) {
        ASC_ExtensionCheckVO obj_extensionCheckVO = new ASC_ExtensionCheckVO();
        obj_extensionCheckVO.setResult(a_objExtensionCheckNode.getAttributeValue("result"));

        List extensionCheckChilds = a_objExtensionCheckNode.getChildren();
        Iterator extensionCheckChildsItr = extensionCheckChilds.iterator();
        Element obj_elementNode;
        while (extensionCheckChildsItr.hasNext()) {
            obj_elementNode = (Element) extensionCheckChildsItr.next();
            if (obj_elementNode.getName().equals("KeyUsage")) {
                List keyUsageChilds;
                Iterator keyUsageChildsItr;
                Element obj_keyUsageItemNode;
                ArrayList list_keyUsageItems = null;
                obj_extensionCheckVO.setKeyUsageResult(obj_elementNode.getAttributeValue("result"));
                keyUsageChilds = obj_elementNode.getChildren();
                keyUsageChildsItr = keyUsageChilds.iterator();
                while (keyUsageChildsItr.hasNext()) {
                    if (list_keyUsageItems == null) {
                        list_keyUsageItems = new ArrayList();
                    }
                    obj_keyUsageItemNode = (Element) keyUsageChildsItr.next();
                    if (obj_keyUsageItemNode.getName().equals("KeyUsageItem")) {
                        list_keyUsageItems.add(obj_keyUsageItemNode.getText());
                    }
                }
                if (list_keyUsageItems != null) {
                    obj_extensionCheckVO.setKeyUsageItems(list_keyUsageItems);
                }
            } else if (obj_elementNode.getName().equals("BasicConstraint")) {
                List basicConstraintChilds;
                Iterator basicConstraintChildsItr;
                Element obj_basicConstrainItemNode;
                ArrayList list_basicConstraintItems = null;
                obj_extensionCheckVO.setBasicConstraintResult(obj_elementNode.getAttributeValue("result"));
                basicConstraintChilds = obj_elementNode.getChildren();
                basicConstraintChildsItr = basicConstraintChilds.iterator();
                while (basicConstraintChildsItr.hasNext()) {
                    if (list_basicConstraintItems == null) {
                        list_basicConstraintItems = new ArrayList();
                    }
                    obj_basicConstrainItemNode = (Element) basicConstraintChildsItr.next();
                    if (obj_basicConstrainItemNode.getName().equals("BasicConstraintItem")) {
                        list_basicConstraintItems.add(obj_basicConstrainItemNode.getText());
                    }
                }
                if (list_basicConstraintItems != null) {
                    obj_extensionCheckVO.setBasicConstraintItems(list_basicConstraintItems);
                }
            } else if (obj_elementNode.getName().equals("CertificatePolicies")) {
                List certificatePolicyChilds;
                Iterator certificatePolicyChildsItr;
                Element obj_policyInformationNode;
                ArrayList list_certificatePoliciesItems = null;
                obj_extensionCheckVO.setCertificatePoliciestResult(obj_elementNode.getAttributeValue("result"));
                certificatePolicyChilds = obj_elementNode.getChildren();
                certificatePolicyChildsItr = certificatePolicyChilds.iterator();
                // Policy ids from every PolicyInformation go into one flat list, and only PolicyId
                // children add text.
                while (certificatePolicyChildsItr.hasNext()) {
                    obj_policyInformationNode = (Element) certificatePolicyChildsItr.next();
                    if (obj_policyInformationNode.getName().equals("PolicyInformation")) {
                        Element obj_policyIdNode;
                        List policyInformationChilds = obj_policyInformationNode.getChildren();
                        Iterator policyInformationChildsItr = policyInformationChilds.iterator();
                        while (policyInformationChildsItr.hasNext()) {
                            if (list_certificatePoliciesItems == null) {
                                list_certificatePoliciesItems = new ArrayList();
                            }
                            obj_policyIdNode = (Element) policyInformationChildsItr.next();
                            if (obj_policyIdNode.getName().equals("PolicyId")) {
                                list_certificatePoliciesItems.add(obj_policyIdNode.getText());
                            }
                        }
                    }
                }
                if (list_certificatePoliciesItems != null) {
                    obj_extensionCheckVO.setCertificatePoliciestItems(list_certificatePoliciesItems);
                }
            }
        }

        return obj_extensionCheckVO;
    }
    
    /**
     * Reads the result attribute and the SignatureAlgorithm and KeyLength texts; certificate, CRL
     * and OCSP response signature checks all use it.
     */
    private ASC_SignatureCheckVO setSignatureCheck(Element a_objCertificateSignatureCheckNode) {
        ASC_SignatureCheckVO obj_certificateSignatureCheck = new ASC_SignatureCheckVO();
        obj_certificateSignatureCheck.setResult(a_objCertificateSignatureCheckNode.getAttributeValue("result"));

        List certificateSignatureCheckChilds = a_objCertificateSignatureCheckNode.getChildren();
        Iterator certificateSignatureCheckChildsItr = certificateSignatureCheckChilds.iterator();
        Element obj_elementNode;
        while (certificateSignatureCheckChildsItr.hasNext()) {
            obj_elementNode = (Element) certificateSignatureCheckChildsItr.next();
            if (obj_elementNode.getName().equals("SignatureAlgorithm")) {
                obj_certificateSignatureCheck.setSignatureAlgorithm(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("KeyLength")) {
                obj_certificateSignatureCheck.setKeyLength(obj_elementNode.getText());
            }
        }

        return obj_certificateSignatureCheck;
    }
    
    /**
     * Works out the revocation result through a fixed precedence. It starts from the result
     * attribute. While children are read in document order, an OCSP child sets the result to the
     * OCSP result and CertificateStatusCheck to its own text. After the loop, a CRL child's
     * validity result overrides everything so far, and finally a status check of INDETERMINATE or
     * REVOKED overrides that. Example: attribute SUCCESS, a CRL child with result SUCCESS and
     * status text REVOKED give REVOKED, then SUCCESS, then REVOKED as the final result.
     */
    private ASC_RevocationCheckVO setRevocationCheck(Element a_objRevocationCheckNode) {
        ASC_RevocationCheckVO obj_revocationCheckVO = new ASC_RevocationCheckVO();
        obj_revocationCheckVO.setResult(a_objRevocationCheckNode.getAttributeValue("result"));

        List revocationCheckChilds = a_objRevocationCheckNode.getChildren();
        Iterator revocationCheckChildsItr = revocationCheckChilds.iterator();
        Element obj_elementNode;
        ASC_OcspValidityVO obj_ocspValidityVO;
        while (revocationCheckChildsItr.hasNext()) {
            obj_elementNode = (Element) revocationCheckChildsItr.next();
            if (obj_elementNode.getName().equals("CRL")) {
                // The last CRL or OCSP child seen decides the revocation type.
                obj_revocationCheckVO.setRevocationType("CRL");
                obj_revocationCheckVO.setCrlValidity(setCrlValidity(obj_elementNode));
            } else if (obj_elementNode.getName().equals("OCSP")) {
                obj_revocationCheckVO.setRevocationType("OCSP");
                obj_ocspValidityVO = setOcspValidity(obj_elementNode);
                obj_revocationCheckVO.setResult(obj_ocspValidityVO.getResult());
                obj_revocationCheckVO.setOcspValidity(obj_ocspValidityVO);
            } else if (obj_elementNode.getName().equals("CertificateStatusCheck")) {
                obj_revocationCheckVO.setCertificateStatusCheck(obj_elementNode.getTextTrim());
                obj_revocationCheckVO.setResult(obj_elementNode.getTextTrim());
            }
        }

        if ((obj_revocationCheckVO != null) && (obj_revocationCheckVO.getCrlValidity() != null)) {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCrlValidity().getResult());
        }

        if ("INDETERMINATE".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck()) || "REVOKED".equalsIgnoreCase(obj_revocationCheckVO.getCertificateStatusCheck())) {
            obj_revocationCheckVO.setResult(obj_revocationCheckVO.getCertificateStatusCheck());
        }

        return obj_revocationCheckVO;
    }
    
    /**
     * Reads CRL or OCSP data like setRevocationCheck, but then sets status GOOD and result
     * SUCCESS, so the outcomes read from the children do not decide the result.
     */
    private ASC_RevocationCheckVO setRevocation(Element a_objRevocationCheckNode) {
        ASC_RevocationCheckVO obj_revocationCheckVO = new ASC_RevocationCheckVO();
        obj_revocationCheckVO.setResult(a_objRevocationCheckNode.getAttributeValue("result"));

        List revocationCheckChilds = a_objRevocationCheckNode.getChildren();
        Iterator revocationCheckChildsItr = revocationCheckChilds.iterator();
        Element obj_elementNode;
        ASC_OcspValidityVO obj_ocspValidityVO;
        while (revocationCheckChildsItr.hasNext()) {
            obj_elementNode = (Element) revocationCheckChildsItr.next();
            if (obj_elementNode.getName().equals("CRL")) {
                obj_revocationCheckVO.setRevocationType("CRL");
                obj_revocationCheckVO.setCrlValidity(setCrlValidity(obj_elementNode));
            } else if (obj_elementNode.getName().equals("OCSP")) {
                obj_revocationCheckVO.setRevocationType("OCSP");
                obj_ocspValidityVO = setOcspValidity(obj_elementNode);
                obj_revocationCheckVO.setResult(obj_ocspValidityVO.getResult());
                obj_revocationCheckVO.setOcspValidity(obj_ocspValidityVO);
            }
        }

        obj_revocationCheckVO.setCertificateStatusCheck("GOOD");
        obj_revocationCheckVO.setResult("SUCCESS");

        return obj_revocationCheckVO;
    }
    
    /**
     * Parses the issuer or responder certificates listed under a ValidityDetail element. It works
     * like setCertificateValidity, but name, key-usage and extended key-usage checks are direct
     * children, there is no BasicCertificateProcessing level, and the certificate text is taken
     * untrimmed. It draws its id from m_iTempId and applies the same revocation override of the
     * result.
     */
    private ASC_CertificateValidityVO setCertificateValidityWithOutBasic(Element a_objCertificateValidityNode) {
        ASC_CertificateValidityVO obj_certificateValidityVO = new ASC_CertificateValidityVO();
        obj_certificateValidityVO.setResult(a_objCertificateValidityNode.getAttributeValue("result"));
        obj_certificateValidityVO.setCertificateId(++m_iTempId);
        List certificateValidityChilds = a_objCertificateValidityNode.getChildren();
        Iterator certificateValidityChildsItr = certificateValidityChilds.iterator();
        Element obj_elementNode;
        while (certificateValidityChildsItr.hasNext()) {
            obj_elementNode = (Element) certificateValidityChildsItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                obj_certificateValidityVO.setSubjectName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("Certificate")) {
                obj_certificateValidityVO.setCertificate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("CertificateExpiryCheck")) {
                obj_certificateValidityVO.setCertificateExpiryCheck(setExpiryCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("ExtensionCheck")) {
                obj_certificateValidityVO.setExtensionCheck(setExtensionCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("CertificateSignatureCheck")) {
                obj_certificateValidityVO.setCertificateSignatureCheck(setSignatureCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("RevocationCheck")) {
                obj_certificateValidityVO.setRevocationCheck(setRevocationCheck(obj_elementNode));
            } else if (obj_elementNode.getName().equals("PermittedNamesCheck")) {
                obj_certificateValidityVO.setPermittedSubjectNames(setPermittedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("ExcludedNamesCheck")) {
                obj_certificateValidityVO.setExcludedSubjectNames(setExcludedNamesChecks(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("KeyUsagesCheck")) {
                obj_certificateValidityVO.setKeyUsage(setKeyUsage(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("ExtendedKeyUsagesCheck")) {
                obj_certificateValidityVO.setExtendedKeyUsage(setExtendedKeyUsage(obj_elementNode, obj_certificateValidityVO));
            } else if (obj_elementNode.getName().equals("PreparationForNextCertificate")) {
                obj_certificateValidityVO.setPreparationForNextCertificate(setPreparationForNextCertificate(obj_elementNode));
            }
        }

        if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("INDETERMINATE")) {
            obj_certificateValidityVO.setResult("INDETERMINATE");
        } else {
            if (obj_certificateValidityVO.getRevocationCheck() != null && obj_certificateValidityVO.getRevocationCheck().getResult() != null && (obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("FAILED") || obj_certificateValidityVO.getRevocationCheck().getResult().equalsIgnoreCase("REVOKED"))) {
                obj_certificateValidityVO.setResult("FAILED");
            }
        }

        return obj_certificateValidityVO;
    }
    
    /**
     * Reads the CRL's descriptive fields and its CrlValidity block. The CRL result starts from the
     * CrlValidity attribute. A single crlIssuerValidity (lower-case c) replaces it with that
     * issuer certificate's result, while a CrlIssuerCertificateValidityDetail list updates it
     * issuer by issuer.
     */
    private ASC_CrlValidityVO setCrlValidity(Element a_objCrlValidityNode) {
        ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
        List crlValidityChilds = a_objCrlValidityNode.getChildren();
        Iterator crlValidityChildsItr = crlValidityChilds.iterator();
        Element obj_elementNode;
        while (crlValidityChildsItr.hasNext()) {
            Element obj_tempNode;
            obj_elementNode = (Element) crlValidityChildsItr.next();
            if (obj_elementNode.getName().equals("CrlNumber")) {
                obj_crlValidityVO.setCrlNumber(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("IssuerName")) {
                obj_crlValidityVO.setIssuerName(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ThisUpdate")) {
                obj_crlValidityVO.setThisUpdate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("NextUpdate")) {
                obj_crlValidityVO.setNextUpdate(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("CrlValidity")) {
                obj_crlValidityVO.setResult(obj_elementNode.getAttributeValue("result"));
                List validityChilds = obj_elementNode.getChildren();
                Iterator validityChildsItr = validityChilds.iterator();
                while (validityChildsItr.hasNext()) {
                    obj_tempNode = (Element) validityChildsItr.next();
                    if (obj_tempNode.getName().equals("CrlSignatureCheck")) {
                        obj_crlValidityVO.setCrlSignatureCheck(setSignatureCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("CrlExpiryCheck")) {
                        obj_crlValidityVO.setCrlExpiryCheck(setExpiryCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("crlIssuerValidity")) {
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidity(obj_tempNode);
                        obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                        obj_crlValidityVO.setResult(obj_certificateValidityVO.getResult());
                        obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                    } else if (obj_tempNode.getName().equals("CrlIssuerCertificateValidityDetail")) {
                        List lst_issuerCertificateValidity = obj_tempNode.getChildren();
                        if (lst_issuerCertificateValidity != null && lst_issuerCertificateValidity.size() > 0) {
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for (int i = 0; i < lst_issuerCertificateValidity.size(); i++) {
                                Element obj_certValidity = (Element) lst_issuerCertificateValidity.get(i);
                                ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                                // Sticky failure: once the result is INDETERMINATE or FAILED,
                                // later issuers cannot change it. Example: issuer results SUCCESS,
                                // FAILED, SUCCESS give SUCCESS, then FAILED, which then stays. If
                                // the CrlValidity attribute itself was FAILED, no issuer changes
                                // it.
                                if (!"INDETERMINATE".equalsIgnoreCase(obj_crlValidityVO.getResult()) && !"FAILED".equalsIgnoreCase(obj_crlValidityVO.getResult())) {
                                    obj_crlValidityVO.setResult(obj_certificateValidityVO.getResult());
                                }
                            }
                            obj_crlValidityVO.setIssuerCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                    }
                }
            }
        }

        return obj_crlValidityVO;
    }
    
    /**
     * Parses one OCSP check. Its id is taken before the responder certificates are parsed, so a
     * responder numbers higher than its OCSP entry. The request and response are kept as trimmed
     * encoded text for setOcspRequest, setOcspResponse and the OCSP exports. The result follows
     * the CRL rules: a single OcspResponderCertificateValidity sets it outright, and a detail list
     * updates it until it becomes INDETERMINATE or FAILED.
     */
    private ASC_OcspValidityVO setOcspValidity(Element a_objOcspValidityNode) {
        ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
        obj_ocspValidityVO.setOcspId(++m_iTempId);
        List ocspValidityChilds = a_objOcspValidityNode.getChildren();
        Iterator ocspValidityChildsItr = ocspValidityChilds.iterator();
        Element obj_elementNode;
        while (ocspValidityChildsItr.hasNext()) {
            Element obj_tempNode;
            obj_elementNode = (Element) ocspValidityChildsItr.next();
            if (obj_elementNode.getName().equals("ResponderID")) {
                obj_ocspValidityVO.setResponderId(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("ProducedAt")) {
                obj_ocspValidityVO.setProducedAt(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("SingleResponse")) {
                Element obj_singleResponseNode;
                List singleResponseChilds = obj_elementNode.getChildren();
                Iterator singleResponseChildsItr = singleResponseChilds.iterator();
                // Fields of each SingleResponse are copied onto the same object, so with several
                // SingleResponse elements the later values win.
                while (singleResponseChildsItr.hasNext()) {
                    obj_singleResponseNode = (Element) singleResponseChildsItr.next();
                    if (obj_singleResponseNode.getName().equals("CertificateSerialNumber")) {
                        obj_ocspValidityVO.setCertificateSerialNumber(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("ThisUpdate")) {
                        obj_ocspValidityVO.setThisUpdate(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("NextUpdate")) {
                        obj_ocspValidityVO.setNextUpdate(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("HashAlgorithm")) {
                        obj_ocspValidityVO.setHashAlgorithm(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("IssuerNameHash")) {
                        obj_ocspValidityVO.setIssuerNameHash(obj_singleResponseNode.getText());
                    } else if (obj_singleResponseNode.getName().equals("IssuerKeyHash")) {
                        obj_ocspValidityVO.setIssuerKeyHash(obj_singleResponseNode.getText());
                    }
                }
            } else if (obj_elementNode.getName().equals("OcspRequest")) {
                obj_ocspValidityVO.setOcspRequest(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("OcspResponse")) {
                obj_ocspValidityVO.setOcspResponse(obj_elementNode.getTextTrim());
            } else if (obj_elementNode.getName().equals("OcspValidity")) {
                obj_ocspValidityVO.setResult(obj_elementNode.getAttributeValue("result"));
                List validityChilds = obj_elementNode.getChildren();
                Iterator validityChildsItr = validityChilds.iterator();
                while (validityChildsItr.hasNext()) {
                    obj_tempNode = (Element) validityChildsItr.next();
                    if (obj_tempNode.getName().equals("OcspResponseSignatureCheck")) {
                        obj_ocspValidityVO.setOcspResponseSignatureCheck(setSignatureCheck(obj_tempNode));
                    } else if (obj_tempNode.getName().equals("OcspResponderCertificateValidity")) {
                        List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                        ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidity(obj_tempNode);
                        obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                        obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());
                    } else if (obj_tempNode.getName().equals("OcspResponderCertificateValidityDetail")) {
                        List list_ocspRespCertValidityDetail = obj_tempNode.getChildren();
                        if (list_ocspRespCertValidityDetail != null && list_ocspRespCertValidityDetail.size() > 0) {
                            List<ASC_CertificateValidityVO> obj_lstIsserCerficateValidity = new ArrayList<ASC_CertificateValidityVO>();
                            for (int i = 0; i < list_ocspRespCertValidityDetail.size(); i++) {
                                Element obj_certValidity = (Element) list_ocspRespCertValidityDetail.get(i);
                                ASC_CertificateValidityVO obj_certificateValidityVO = setCertificateValidityWithOutBasic(obj_certValidity);
                                obj_lstIsserCerficateValidity.add(obj_certificateValidityVO);
                                if (!"INDETERMINATE".equalsIgnoreCase(obj_ocspValidityVO.getResult()) && !"FAILED".equalsIgnoreCase(obj_ocspValidityVO.getResult())) {
                                    obj_ocspValidityVO.setResult(obj_certificateValidityVO.getResult());
                                }
                            }
                            obj_ocspValidityVO.setOcspResponderCertificateValidity(obj_lstIsserCerficateValidity);
                        }
                    }
                }
            }
        }

        return obj_ocspValidityVO;
    }
    
    /**
     * Shows the SCVP profile settings for one transaction: the configuration recorded with the
     * transaction, compared against the one whose id getConfigIdAgainstProfileId returns for the
     * same profile. Both are XML transaction states, parsed by ASC_DualControlAction with display
     * names from the actionform resource bundle. When the second state exists, the two are
     * compared; otherwise the first is shown alone, and with neither, obj_formbean stays unset.
     */
    public String showConfigDetail() throws Exception {

        request.getSession(false);

        String str_preTransactionState = "";
        String str_postTransactionState = "";

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

        try {
            String str_transactionId = request.getParameter("id");
            m_objLogManager.logDebug("transaction id : " + str_transactionId);
            ScvpTransactionLog obj_ScvpTransactionLog = obj_consoleDAO.getConfigIdAgainstTranscationId(str_transactionId);
            String str_configId = obj_ScvpTransactionLog.getConfigurationId();
            String str_profileId = obj_ScvpTransactionLog.getProfileId();
            m_objManageLogsForm.setConfigurationId(str_configId);
            m_objLogManager.logDebug("configuration id : " + str_configId);
            m_objLogManager.logDebug("profile id : " + str_profileId);
            List lst_profileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_configId, str_profileId);
            if (lst_profileConfiguraton != null && lst_profileConfiguraton.size() > 0) {
                ProfileConfiguration obj_profileConfiguration = (ProfileConfiguration) lst_profileConfiguraton.get(0);
                str_preTransactionState = obj_profileConfiguration.getTransactionState();
            } else {
                m_objLogManager.logDebug("no record found against configuration id " + str_configId);
            }

            String str_postConfigId = obj_consoleDAO.getConfigIdAgainstProfileId(str_profileId);
            m_objLogManager.logDebug("post config id : " + str_postConfigId);
            List lst_postProfileConfiguraton = obj_consoleDAO.loadProfileConfiguration(str_postConfigId, str_profileId);
            if (lst_postProfileConfiguraton != null && lst_postProfileConfiguraton.size() > 0) {
                ProfileConfiguration obj_profileConfiguration = null;
                obj_profileConfiguration = (ProfileConfiguration) lst_postProfileConfiguraton.get(0);
                str_postTransactionState = obj_profileConfiguration.getTransactionState();
            } else {
                m_objLogManager.logDebug("no record found against post configuration id " + str_postConfigId);
            }

            // Load display names from the actionform resource bundle
            Properties props = ASC_Util.getResourceBundle("actionform", null);

            List lst_preState = null;

            if (str_preTransactionState != null && !"".equals(str_preTransactionState)) {
                // The first state goes in as the first XML argument and the second state below as
                // the second, both under the SCVP profiles sub-module with operation INSERT.
                lst_preState = ASC_DualControlAction.parseXMLElements(str_preTransactionState, null, "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", props, "INSERT");
            }

            List lst_postState = null;

            if (str_postTransactionState != null && !"".equals(str_postTransactionState)) {
                lst_postState = ASC_DualControlAction.parseXMLElements(null, str_postTransactionState, "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", props, "INSERT");
            }

            request.removeAttribute("obj_formbean");

            if (lst_postState != null) {
                // compareElements receives the first list even when it is null, which happens when
                // the transaction's configuration had no stored state.
                request.setAttribute("obj_formbean", ASC_DualControlAction.compareElements(lst_preState, lst_postState));
            } else if (lst_preState != null) {
                request.setAttribute("obj_formbean", lst_preState);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "showConfigDetail";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "showConfigDetail";
    }
    
    /**
     * Reads the path-validation initial state. ExplicitPolicy, InhibitAnyPolicy and PolicyMappings
     * take the text of their InitialValue child, so that child has to be present. ValidPolicyTree
     * and PathLength use their own text, and the helpers below fill the name lists on the same
     * value object.
     */
    private ASC_InitialisationVO setInitilization(Element a_objInitializationNode) {
        ASC_InitialisationVO obj_initialisationVO = new ASC_InitialisationVO();
        obj_initialisationVO.setResult(a_objInitializationNode.getAttributeValue("result"));
        List initializationChildList = a_objInitializationNode.getChildren();
        Iterator initializationChildsItr = initializationChildList.iterator();
        Element obj_elementNode;
        while (initializationChildsItr.hasNext()) {
            obj_elementNode = (Element) initializationChildsItr.next();

            if (obj_elementNode.getName().equals("ValidPolicyTree")) {
                obj_initialisationVO.setValidPolicyTree(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("PermittedSubjectNames")) {
                setPermittedNames(obj_elementNode, obj_initialisationVO);
            } else if (obj_elementNode.getName().equals("ExcludedSubjectNames")) {
                setExcludedSubjectNames(obj_elementNode, obj_initialisationVO);
            } else if (obj_elementNode.getName().equals("ExplicitPolicy")) {
                obj_initialisationVO.setExplicitPolicy(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("InhibitAnyPolicy")) {
                obj_initialisationVO.setInhibitAnyPolicy(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("PolicyMappings")) {
                obj_initialisationVO.setPolicyMappings(obj_elementNode.getChild("InitialValue").getText());
            } else if (obj_elementNode.getName().equals("PathLength")) {
                obj_initialisationVO.setPathLength(obj_elementNode.getText());
            }
        }
        return obj_initialisationVO;
    }
    
    /**
     * Replaces the permitted-name list on the given value object with the text of its SubjectName
     * children, an empty list when there are none, and returns that same object; the caller does
     * not use the return value.
     */
    private ASC_InitialisationVO setPermittedNames(Element a_objInitializationNode, ASC_InitialisationVO a_initialisationVO) {
        List permittedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List permittedNamesNodesList = a_objInitializationNode.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();
        Element obj_elementNode;
        while (permittedNamesItr.hasNext()) {
            obj_elementNode = (Element) permittedNamesItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                permittedNames.add(obj_elementNode.getText());
            }
        }
        obj_initialisationVO.setPermittedSubjectNames(permittedNames);
        return obj_initialisationVO;
    }
    
    /**
     * Excluded-name counterpart of setPermittedNames, filling the excluded list in the same way.
     */
    private ASC_InitialisationVO setExcludedSubjectNames(Element a_objInitializationNode, ASC_InitialisationVO a_initialisationVO) {
        List excludedNames = new ArrayList();
        ASC_InitialisationVO obj_initialisationVO = a_initialisationVO;
        List permittedNamesNodesList = a_objInitializationNode.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();
        Element obj_elementNode;
        while (permittedNamesItr.hasNext()) {
            obj_elementNode = (Element) permittedNamesItr.next();
            if (obj_elementNode.getName().equals("SubjectName")) {
                excludedNames.add(obj_elementNode.getText());
            }
        }
        obj_initialisationVO.setExcludedSubjectNames(excludedNames);
        return obj_initialisationVO;
    }
    
    /**
     * Records the check's result attribute on the certificate value object as a side effect and
     * returns the permitted names: the text of every child of each SubjectNames element, whatever
     * the child is named. A SelfSignedCertificate child sets the certificate's self-signed result
     * to success.
     */
    private List setPermittedNamesChecks(Element el_permittedNames, ASC_CertificateValidityVO a_objCertificateValidityVO) {
        List permittedNames = new ArrayList();
        String str_result = el_permittedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setPermittedNamesCheckResult(str_result);
        List permittedNamesNodesList = el_permittedNames.getChildren();
        Iterator permittedNamesItr = permittedNamesNodesList.iterator();
        Element obj_elementNode;
        while (permittedNamesItr.hasNext()) {
            obj_elementNode = (Element) permittedNamesItr.next();
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if (listSubjectName != null && listSubjectName.size() > 0) {
                    for (Element ele : listSubjectName) {
                        permittedNames.add(ele.getText());
                    }
                }
            }
        }
        return permittedNames;
    }
    
    /**
     * Excluded-name counterpart; it sets the same self-signed result when SelfSignedCertificate is
     * present, so either check can set it.
     */
    private List setExcludedNamesChecks(Element el_excludedNames, ASC_CertificateValidityVO a_objCertificateValidityVO) {
        List excludedNames = new ArrayList();
        String str_result = el_excludedNames.getAttributeValue("result");
        a_objCertificateValidityVO.setExcludedNamesCheckResult(str_result);
        List excludedNamesNodesList = el_excludedNames.getChildren();
        Iterator excludedNamesItr = excludedNamesNodesList.iterator();
        Element obj_elementNode;
        while (excludedNamesItr.hasNext()) {
            obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                a_objCertificateValidityVO.setSelfSignedResult("success");
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                List<Element> listSubjectName = obj_elementNode.getChildren();
                if (listSubjectName != null && listSubjectName.size() > 0) {
                    for (Element ele : listSubjectName) {
                        excludedNames.add(ele.getText());
                    }
                }
            }
        }

        return excludedNames;
    }
    
    /**
     * Collects, in document order, the text of SelfSignedCertificate and SubjectNames children
     * into a new list.
     */
    private List setExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(Element obj_node) {
        List explicitPolicy = new ArrayList();
        obj_node.getAttributeValue("result");
        List excludedNamesNodesList = obj_node.getChildren();
        Iterator excludedNamesItr = excludedNamesNodesList.iterator();
        Element obj_elementNode;
        while (excludedNamesItr.hasNext()) {
            obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("SelfSignedCertificate")) {
                explicitPolicy.add(obj_elementNode.getText());
            } else if (obj_elementNode.getName().equals("SubjectNames")) {
                explicitPolicy.add(obj_elementNode.getText());
            }
        }
        return explicitPolicy;
    }
    
    /**
     * Stores the result attribute on the value object and returns the text of CertificatePolicyOID
     * children; other children are skipped.
     */
    private List setCertificatePolicyOIDs(Element el_certPolicy, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List certPolicies = new ArrayList();

        if (el_certPolicy != null) {
            obj_certificateValidityVO.setCertificatePolicyCheckResult(el_certPolicy.getAttributeValue("result"));
        }

        List certPolicyNodesList = el_certPolicy.getChildren();
        Iterator certPolicyItr = certPolicyNodesList.iterator();
        Element obj_elementNode;
        while (certPolicyItr.hasNext()) {
            obj_elementNode = (Element) certPolicyItr.next();
            if (obj_elementNode.getName().equals("CertificatePolicyOID")) {
                certPolicies.add(obj_elementNode.getText());
            }
        }
        return certPolicies;
    }
    
    /**
     * Stores the result attribute and returns the text of each SpecifiedKeyUsage child.
     */
    private List setSpecifiedKeyUsage(Element el_speckeyUsage, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List keyUsage = new ArrayList();

        if (el_speckeyUsage != null) {
            obj_certificateValidityVO.setSpecifiedKeyUsageResult(el_speckeyUsage.getAttributeValue("result"));
        }

        List keyUsagesNodesList = el_speckeyUsage.getChildren();
        Iterator excludedNamesItr = keyUsagesNodesList.iterator();
        Element obj_elementNode;
        while (excludedNamesItr.hasNext()) {
            obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("SpecifiedKeyUsage")) {
                keyUsage.add(obj_elementNode.getText());
            }
        }
        return keyUsage;
    }
    
    /**
     * Each KeyUsage text is converted by ASC_CommonUtil.getKeyUsagePrettyFormat before it is
     * listed, so the list holds the converted form rather than the raw value.
     */
    private List setKeyUsage(Element el_keyUsage, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List keyUsage = new ArrayList();

        if (el_keyUsage != null) {
            obj_certificateValidityVO.setKeyUsageResult(el_keyUsage.getAttributeValue("result"));
        }

        List keyUsagesNodesList = el_keyUsage.getChildren();
        Iterator excludedNamesItr = keyUsagesNodesList.iterator();
        Element obj_elementNode;
        String str_val;
        while (excludedNamesItr.hasNext()) {
            obj_elementNode = (Element) excludedNamesItr.next();
            if (obj_elementNode.getName().equals("KeyUsage")) {
                str_val = ASC_CommonUtil.getKeyUsagePrettyFormat(obj_elementNode.getText());
                keyUsage.add(str_val);
            }
        }
        return keyUsage;
    }
    
    /**
     * Extended key usages likewise pass through getExtendedKeyUsagePrettyFormat, and only
     * ExtendedKeyUsage children are taken.
     */
    private List setExtendedKeyUsage(Element el_eku, ASC_CertificateValidityVO obj_certificateValidityVO) {
        List extendedKeyUsage = new ArrayList();

        if (el_eku != null) {
            obj_certificateValidityVO.setExtKeyUsageResult(el_eku.getAttributeValue("result"));
        }

        List extendedKeyUsagesNodesList = el_eku.getChildren();
        Iterator extendedKeyUsageNamesItr = extendedKeyUsagesNodesList.iterator();
        Element obj_elementNode;
        String str_val;
        while (extendedKeyUsageNamesItr.hasNext()) {
            obj_elementNode = (Element) extendedKeyUsageNamesItr.next();
            if (obj_elementNode.getName().equals("ExtendedKeyUsage")) {
                str_val = ASC_CommonUtil.getExtendedKeyUsagePrettyFormat(obj_elementNode.getText());
                extendedKeyUsage.add(str_val);
            }
        }
        return extendedKeyUsage;
    }
}
