/*
 * Manages OCSP manual routing, where each CA certificate is paired with an OCSP responder URL, as
 * a Struts action over a form model. preload reads the routing policy flags and routing entries
 * through the DAO and records their HMAC check results as form warnings. It also turns each stored
 * certificate into a display row and puts the row list in the HTTP session under "mr_certs".
 * addCertificateAndAddress, removeCertificateAndAddress, update, testUrl and viewCertificate all
 * read that session list, so preload must have run earlier in the same session. update copies the
 * list into the form and hands it to processUpdate together with the before-state XML that preload
 * captured.
 */
package com.dalvovia.adss.console.ocsp.mr;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.OcspManualRouting;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

public class ASC_ManageOCSPMRAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 486590303952458956L;
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * Cleared at the start of update; no other method shown here reads these two fields.
     */
    String m_strInformation = null;
    String m_strException = null;
    int intFetchRecSize;

    /**
     * Static, so one connection pool is shared by every instance of this action.
     */
    private static final PoolingHttpClientConnectionManager obj_threadmanager = new PoolingHttpClientConnectionManager();

    /**
     * Built once over the shared pool, with at most 10 connections in total and 10 per route.
     */
    public static final HttpClient obj_HttpClient = HttpClients.custom().setConnectionManager(getObj_threadmanager()).setMaxConnTotal(10).setMaxConnPerRoute(10).build();

    public static PoolingHttpClientConnectionManager getObj_threadmanager() {
        return obj_threadmanager;
    }

    /**
     * Returned by getModel, so it serves as the action's model object; each action instance gets
     * its own from the constructor.
     */
    private ASC_ManageOCSPMRForm obj_manageOCSPMRForm = null;
    /**
     * Display rows that preload builds and then stores in the session as "mr_certs".
     */
    private List mr_certList;

    /**
     * Result name returned when validation fails; stays "input" unless validate picks one of the
     * method-specific results.
     */
    private String m_errorResult = "input";

    public ASC_ManageOCSPMRAction() {
        obj_manageOCSPMRForm = new ASC_ManageOCSPMRForm();
    }

    @Override
    public ASC_ManageOCSPMRForm getModel() {
        return obj_manageOCSPMRForm;
    }

    public String preload() throws Exception {
        m_objLogger.logDebug("Loading ocsp service addresses");
        // getSession(false) does not create a session, so this method needs an existing one; with
        // none the next line throws NullPointerException.
        HttpSession session = request.getSession(false);
        this.mr_certList = new ArrayList();
        // Cleared first so an earlier list cannot survive if loading fails; the new list is stored
        // only at the end of the try block.
        session.setAttribute("mr_certs", null);

        OcspManualRouting objOcspManualRouting = null;
        List lstOcspManualRouting;

        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        try {
            HttpSession obj_session = request.getSession(false);
            List list_temp = new ArrayList();
            // adding ocspBasic policy for MANUAL_ROUTING
            OcspBasicPolicy objOcspBasicPolicy = null;
            objOcspBasicPolicy = objDAO.getOcspBasicPolicy("MANUAL_ROUTING");

            // The policy value is lowercased with the default locale before it goes into the form.
            obj_manageOCSPMRForm.setManualRouting(objOcspBasicPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
            list_temp.add(objOcspBasicPolicy);
            //Adding ocspBasic policy for MANUAL_ROUTING_MODE

            objOcspBasicPolicy = null;
            objOcspBasicPolicy = objDAO.getOcspBasicPolicy("MANUAL_ROUTING_MODE");
            obj_manageOCSPMRForm.setManualRoutingMode(objOcspBasicPolicy.getParameterValue());
            list_temp.add(objOcspBasicPolicy);
            // Both policy rows are HMAC-checked together, and the routing entries are checked only
            // when this combined result is "VERIFIED".
            String str_verify = verifyHmacForObjectList(list_temp);

            objOcspManualRouting = null;
            lstOcspManualRouting = objDAO.getOcspManualRouting();

            if (str_verify != null && str_verify.equals("VERIFIED")) {
                // verify hmac for the manual routing entries
                String str_hmacVerify = verifyHmacForObjectList(lstOcspManualRouting);
                verifyHmacForGrid(lstOcspManualRouting);

                if (str_hmacVerify != null && str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    obj_manageOCSPMRForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                } else if (str_hmacVerify != null && str_hmacVerify.equals("TAMPERED")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    obj_manageOCSPMRForm.setHmac("TAMPERED");
                }

            } else if (str_verify != null && !str_verify.equals("VERIFIED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                obj_manageOCSPMRForm.setHmac("TAMPERED");
            }

            // The arrays are filled by entry index, so they hold every DB entry, while the row
            // list skips entries whose certificate decodes to no bytes. For example, with 3
            // entries where index 1 is empty, the arrays have length 3 and the rows carry certIds
            // 0 and 2.
            String[] arrstr_CaCertificates = new String[lstOcspManualRouting.size()];
            String[] arrstr_ResponderUrl = new String[lstOcspManualRouting.size()];

            for (int i = 0; i < lstOcspManualRouting.size(); i++) {
                objOcspManualRouting = (OcspManualRouting) lstOcspManualRouting.get(i);

                // making lists for the life cycle of form properties.
                arrstr_CaCertificates[i] = objOcspManualRouting.getCertificate();
                arrstr_ResponderUrl[i] = objOcspManualRouting.getResponderUrl();

                byte[] bytes_fileSSLCertificate = ASC_Util.decode(objOcspManualRouting.getCertificate());
                if (bytes_fileSSLCertificate.length > 0) {
                    X509Certificate obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
                    ASC_ManageOCSPMRForm obj_manageOCSPMR = addCertificateValuesToList(obj_certificate);
                    // certId is the entry's position in the DB list, not its position in
                    // mr_certList.
                    obj_manageOCSPMR.setCertId(i);
                    obj_manageOCSPMR.setResponderUrl(objOcspManualRouting.getResponderUrl());
                    this.mr_certList.add(obj_manageOCSPMR);
                }
            }

            this.obj_manageOCSPMRForm.setCertificates(arrstr_CaCertificates);
            this.obj_manageOCSPMRForm.setResponderUrls(arrstr_ResponderUrl);

        
            String str_alertMessage = null;
            List lst_expiredCerts = ASC_CommonUtil.getExpiredCertificates(lstOcspManualRouting, "ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING");
            List lst_toBeExpiredCerts = getCertificatesGoingToExpire(lstOcspManualRouting);

            // When both lists have entries, the combined message key wins; otherwise the key for
            // whichever list is non-empty is used. lst_expiredCerts is dereferenced without a null
            // check.
            if(!lst_expiredCerts.isEmpty() && lst_toBeExpiredCerts != null && !lst_toBeExpiredCerts.isEmpty()){
                str_alertMessage = "adss.console.mr.certificate.expired.tobeexpired";
            }
            else if(lst_toBeExpiredCerts != null && !lst_toBeExpiredCerts.isEmpty()){
                str_alertMessage = "adss.console.mr.certificate.tobeexpired";
            }
            else if(!lst_expiredCerts.isEmpty()){
                str_alertMessage = "adss.console.mr.certificate.expired";
            }

            if(str_alertMessage != null && !str_alertMessage.isEmpty()){
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
            }
            
            // Also fills the responder URL choices; it opens and closes its own DAO.
            loadResponderUrl();
            
            m_objLogger.logDebug("Settings certificate list in session ...");
            request.getSession(false).setAttribute("mr_certs", this.mr_certList);
        } catch (Exception e) {
            // The exception is rethrown unchanged; the catch exists only so that the finally block
            // closes the DAO session.
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession();
        }
        // Snapshot taken after the form is filled, so it reflects the loaded state, not the
        // request input.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageOCSPMRForm, null);
        return "preload";
    }

    /**
     * Reads the proxy responder URLs into two collections. The array keeps every URL in order,
     * including duplicates. The map uses each URL as both key and value, so duplicates collapse
     * into one entry.
     */
    public String loadResponderUrl() throws Exception {
        m_objLogger.logDebug("Loading OCSP Responder url");

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        try {
            List lst_responderUrls = objDAO.getResponderUrls();
            HashMap<String, String> arrlst_ocspResponderUrl = new HashMap<String, String>();
            String strA_responderURLs[] = new String[lst_responderUrls.size()];
            int i = 0;
            for (Iterator iter = lst_responderUrls.iterator(); iter.hasNext();) {
                OcspProxyUrl obj_OcspProxyUrl = (OcspProxyUrl) iter.next();

                strA_responderURLs[i] = obj_OcspProxyUrl.getResponderUrl();
                arrlst_ocspResponderUrl.put(obj_OcspProxyUrl.getResponderUrl(), obj_OcspProxyUrl.getResponderUrl());
                i++;
            }
            obj_session.removeAttribute("arrlst_ocspResponderUrl");
            obj_session.setAttribute("arrlst_ocspResponderUrl", arrlst_ocspResponderUrl);
            // An empty result sets the field to null rather than to an empty array.
            if (strA_responderURLs.length > 0) {
                obj_manageOCSPMRForm.setRespondersUrls(strA_responderURLs);
            } else {
                obj_manageOCSPMRForm.setRespondersUrls(null);
            }

            //HMACing
            String str_hmacVerify = verifyHmacForObjectList(lst_responderUrls);
            // Any non-null result other than "VERIFIED" sets hmac to "TRUE", replacing a value
            // that preload set earlier in the same request. Results other than the two known codes
            // still set the flag, but with no message.
            if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                } else if (str_hmacVerify.equals("TAMPERED")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
                obj_manageOCSPMRForm.setHmac("TRUE");

            }

        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession();
        }
        return "loadResponderUrl";

    }

    /**
     * Builds one display row from a parsed certificate. When the subject has no CN, getRDNs
     * returns an empty array and the [0] access throws, which fails the caller.
     */
    private ASC_ManageOCSPMRForm addCertificateValuesToList(X509Certificate obj_certificate) throws Exception {
        ASC_ManageOCSPMRForm obj_manageOCSPMR = new ASC_ManageOCSPMRForm();
        X500Name x500name = new JcaX509CertificateHolder(obj_certificate).getSubject();
        // Only the first CN value is used when the subject holds more than one.
        RDN cn = x500name.getRDNs(BCStyle.CN)[0];
        String commonName = IETFUtils.valueToString(cn.getFirst().getValue());

        String certStatus = "";

        // Expiry is tested before not-yet-valid, against the current time; a certificate whose
        // validity period has passed shows "Expired" whatever its start date.
        if (new Date().after(obj_certificate.getNotAfter())) {
            certStatus = "Expired";
        } else if (new Date().before(obj_certificate.getNotBefore())) {
            certStatus = "Not Yet Valid";
        } else {
            certStatus = "Valid";
        }

        // This re-encoded string is what addCertificateAndAddress compares against, so duplicate
        // detection works on the same encoding.
        obj_manageOCSPMR.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
        obj_manageOCSPMR.setCertCommonName(commonName);
        obj_manageOCSPMR.setCertValidFrom(ASC_Util.composeDateToIsoFormat(obj_certificate.getNotBefore()));
        obj_manageOCSPMR.setCertValidTo(ASC_Util.composeDateToIsoFormat(obj_certificate.getNotAfter()));
        obj_manageOCSPMR.setCertStatus(certStatus);

        return obj_manageOCSPMR;

    }

    public String update() throws Exception {
        m_objLogger.logDebug("updating ocsp service addresses");
//      Anti CSRF Prevention
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);

        // Reads the list that preload or the add and remove methods left in the session; if it is
        // absent, certList.size() throws NullPointerException.
        List certList = (List) request.getSession(false).getAttribute("mr_certs");

        // The arrays are rebuilt from the session list so that adds and removes made since preload
        // reach processUpdate.
        String[] arrstr_CaCertificates = new String[certList.size()];
        String[] arrstr_ResponderUrl = new String[certList.size()];
        m_strInformation = null;
        m_strException = null;

        for (int i = 0; i < certList.size(); i++) {
            ASC_ManageOCSPMRForm certObj = (ASC_ManageOCSPMRForm) certList.get(i);
            arrstr_CaCertificates[i] = certObj.getCertificate();
            arrstr_ResponderUrl[i] = certObj.getResponderUrl();
        }

        this.obj_manageOCSPMRForm.setCertificates(arrstr_CaCertificates);
        this.obj_manageOCSPMRForm.setResponderUrls(arrstr_ResponderUrl);

        int result = processUpdate("ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING", "UPDATE_MR", obj_manageOCSPMRForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // processUpdate results outside these three constants produce no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04018");
        }
        return "update";
    }

    /**
     * Adds each uploaded certificate that is not already in the session list, and gives every new
     * row the single responder URL from the form. Each upload is compared against all rows present
     * at that moment, including rows added earlier in the same call, so the same file uploaded
     * twice counts as one duplicate.
     */
    public String addCertificateAndAddress() throws Exception {
        m_objLogger.logDebug("Adding Certificate and address");
        HttpSession m_session = request.getSession(false);
        List certificateList = (List) m_session.getAttribute("mr_certs");

        int msgCount = 0;
        for (int i = 0; i < obj_manageOCSPMRForm.getCaCertificate().size(); i++) {
            File certificate = obj_manageOCSPMRForm.getCaCertificate().get(i);

            if (certificate != null) {
                
                // Null entries and empty files are skipped without any message.
                byte[] bytes_fileSSLCertificate = Files.readAllBytes(certificate.toPath());

                if (bytes_fileSSLCertificate.length > 0) {
                    X509Certificate obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
                    int certCount = 0;
                    for (Iterator it = certificateList.iterator(); it.hasNext();) {
                        ASC_ManageOCSPMRForm cert_List = (ASC_ManageOCSPMRForm) it.next();
                        if (cert_List.getCertificate().equals(ASC_Util.encode(obj_certificate.getEncoded()))) {
                            // msgCount counts matches across all uploads; any match at all later
                            // turns the success message into a duplicate warning.
                            certCount++;
                            msgCount++;
                        }
                    }
                    if (certCount <= 0) {
                        ASC_ManageOCSPMRForm obj_manageOCSPMR = addCertificateValuesToList(obj_certificate);
                        // certId is the upload index, so it can repeat ids already in the list;
                        // for example, a list with certIds 0 and 1 gains a new row with certId 0.
                        obj_manageOCSPMR.setCertId(i);
                        obj_manageOCSPMR.setResponderUrl(obj_manageOCSPMRForm.getResponderUrl());
                        certificateList.add(obj_manageOCSPMR);
                    }
                }
            }
        }
        String[] arrstr_CaCertificates = new String[certificateList.size()];
        String[] arrstr_ResponderUrl = new String[certificateList.size()];
        for (int i = 0; i < certificateList.size(); i++) {
            ASC_ManageOCSPMRForm cert_List = (ASC_ManageOCSPMRForm) certificateList.get(i);

            // making lists for the life cycle of form properties.
            arrstr_CaCertificates[i] = cert_List.getCertificate();
            arrstr_ResponderUrl[i] = cert_List.getResponderUrl();
        }

        // The mode is read from the session and then cleared a few lines below, so a second add in
        // a row finds null. The routing flag is forced to "true".
        obj_manageOCSPMRForm.setManualRoutingMode((String) request.getSession(false).getAttribute("manualRoutingMode"));
        obj_manageOCSPMRForm.setManualRouting("true");
        this.obj_manageOCSPMRForm.setCertificates(arrstr_CaCertificates);
        this.obj_manageOCSPMRForm.setResponderUrls(arrstr_ResponderUrl);
        // Cleared so that the next upload starts with an empty URL field.
        obj_manageOCSPMRForm.setResponderUrl(null);
        request.getSession(false).setAttribute("manualRoutingMode", null);
        request.getSession(false).setAttribute("mr_certs", certificateList);

        if(msgCount > 0){
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.ocsp.mr.certificate.duplicate");
        }
        else{
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "adss.console.mr.upload.certificate.success");
        }
        return "addCertificateAndAddress";
    }

    /**
     * Deletes the row at position rdID in the session list. rdID is a list position, not a certId.
     */
    public String removeCertificateAndAddress() throws Exception {
        m_objLogger.logDebug("Removing Certificate and address");
        String[] arrstr_ResponderUrl;
        String[] arrstr_CaCertificates;
        List certList = (List) request.getSession(false).getAttribute("mr_certs");
        // With a single row, the index is forced to 0, so whatever rdID was posted is ignored.
        if (certList.size() == 1) {
            this.obj_manageOCSPMRForm.setRdID("0");

        }
        // parseInt yields a primitive int, so List.remove(int) removes by position; a non-numeric
        // or out-of-range value throws.
        certList.remove(Integer.parseInt(this.obj_manageOCSPMRForm.getRdID()));
        HttpSession obj_session = request.getSession(false);

        arrstr_CaCertificates = new String[certList.size()];
        arrstr_ResponderUrl = new String[certList.size()];

        for (int i = 0; i < certList.size(); i++) {
            ASC_ManageOCSPMRForm certObj = (ASC_ManageOCSPMRForm) certList.get(i);
            // making lists for the life cycle of form properties.
            arrstr_CaCertificates[i] = certObj.getCertificate();
            arrstr_ResponderUrl[i] = certObj.getResponderUrl();
        }
        this.obj_manageOCSPMRForm.setCertificates(arrstr_CaCertificates);
        this.obj_manageOCSPMRForm.setResponderUrls(arrstr_ResponderUrl);
        // A switch on a null String throws NullPointerException, so hmac must be set here. Values
        // other than the two cases add no warning.
        switch (this.obj_manageOCSPMRForm.getHmac()) {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                break;
        }
        ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "adss.console.mr.certificate.delete.success");
        return "removeCertificateAndAddress";
    }

    /**
     * Starts a background test of the posted serviceAddress and returns at once. The thread
     * receives the form and the session, so it runs on after this request ends.
     */
    public String testingUrl() throws Exception {

        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", obj_manageOCSPMRForm.getServiceURL());

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        String serviceUrl = request.getParameter("serviceAddress");

        ASC_TestingOcspUrlThread objOcspTestURLThread = new ASC_TestingOcspUrlThread(obj_manageOCSPMRForm, serviceUrl, obj_session);
        objOcspTestURLThread.start();

        return "test_url";
    }

    /**
     * recId is a position in the session list, and it is passed to the thread together with that
     * list.
     */
    public String testUrl() throws Exception {
        List ls_CaCertificateAndAddress = (List) request.getSession(false).getAttribute("mr_certs");
        HttpSession obj_session = request.getSession(false);
        // Parsed before anything is stored, so a missing or non-numeric recId throws before the
        // session is changed.
        int i_recordId = Integer.parseInt(request.getParameter("recId"));

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", obj_manageOCSPMRForm.getServiceURL());

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));
        ASC_OcspTestURLThread objOcspTestURLThread = new ASC_OcspTestURLThread(obj_manageOCSPMRForm, ls_CaCertificateAndAddress, i_recordId, obj_session);
        objOcspTestURLThread.start();

        return "test_url";
    }

    /**
     * Returns entries valid now but no longer valid after the console threshold in days. For
     * example, with a threshold of 30, a certificate ending in 10 days passes the first check,
     * fails the second and is added. One that has already expired fails the first check and is
     * left out.
     */
    private List getCertificatesGoingToExpire(List lst_ocspManualRouting) throws Exception {

        Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
        Calendar obj_ca1endar = Calendar.getInstance();
        obj_ca1endar.setTime(new Date());
        // A missing property gives parseInt(null), which throws NumberFormatException out of this
        // method.
        obj_ca1endar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));

        List list_expiredCerts = new ArrayList();

        Iterator itr_certificates = lst_ocspManualRouting.iterator();

        while (itr_certificates.hasNext()) {
            OcspManualRouting objOcspManualRouting = (OcspManualRouting) itr_certificates.next();
            // Decoding sits outside the try, so a decode failure propagates instead of skipping
            // the entry.
            X509Certificate obj_cert = ASC_Util.decodeCertificate(objOcspManualRouting.getCertificate());
            try {
                obj_cert.checkValidity();
                try {
                    obj_cert.checkValidity(obj_ca1endar.getTime());
                } catch (CertificateExpiredException | CertificateNotYetValidException exp) {
                    list_expiredCerts.add(objOcspManualRouting);
                }
            } catch (CertificateExpiredException | CertificateNotYetValidException | RuntimeException e) {
                // certificates not valid now are reported as expired elsewhere
            }
        }
        return list_expiredCerts;
    }

    public String viewCertificate() throws Exception {

        // Parsed outside the try, so a bad certIndex propagates, while lookup and loading failures
        // below are only logged.
        int i_certIndex = Integer.parseInt(request.getParameter("certIndex"));
        m_objLogger.logDebug("Selected certificate index : " + i_certIndex);
        HttpSession m_sessionViewCertificate = request.getSession(false);
        // Removed first, so a failed load leaves no stale certificate details for the view.
        m_sessionViewCertificate.removeAttribute("certInfo");
        List certList = (List) m_sessionViewCertificate.getAttribute("mr_certs");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

        try {
            // certIndex is a position in the session list; an out-of-range value is caught and
            // logged.
            ASC_ManageOCSPMRForm obj_ocspMR = (ASC_ManageOCSPMRForm) certList.get(i_certIndex);
            viewer.loadCertificate(obj_ocspMR.getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_objLogger.logException("Unable to View Certificate", ex);
        }

        return "view_certificate";
    }

    public List getMr_certList() {
        return mr_certList;
    }

    public void setMr_certList(List mr_certList) {
        this.mr_certList = mr_certList;
    }

    /**
     * Runs the form's validation against the session, then on errors picks the result for the
     * requested method. Only addCertificateAndAddress and update get their own result names; other
     * methods keep "input".
     */
    public void validate() {

        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        obj_manageOCSPMRForm.validate(this, request.getSession(false));
        if (hasErrors()) {
            switch (actionMethod) {
                case "addCertificateAndAddress":
                    this.m_errorResult = "addCertificateAndAddress";
                    break;
                case "update":
                    this.m_errorResult = "update";
                    break;
            }
        }
    }

    /**
     * Called when validation errors occur and returns the result name chosen in validate, ignoring
     * the current one.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }
}
