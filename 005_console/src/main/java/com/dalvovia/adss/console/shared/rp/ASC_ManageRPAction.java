package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpCertificate;
import com.dalvovia.adss.database.RpCertificatePK;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Struts action for adding, editing, deleting and listing relying parties. The form is the model,
 * and its SSL client certificates are kept across requests in the session attribute
 * "ssl_client_auth_certs".
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
    private static final long serialVersionUID = 4130458738542189662L;
    //-- Used to log messages to the debug file
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);
    private ASC_ManageRPForm m_objManageRPForm = null;
    /**
     * Result used when validation fails. It stays "input" unless validate() finds errors and picks
     * a page by method.
     */
    private String m_errorResult = "input";

    public ASC_ManageRPAction() {
        m_objManageRPForm = new ASC_ManageRPForm();
    }

    @Override
    public ASC_ManageRPForm getModel() {
        return m_objManageRPForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            // The method name is upper-cased so the cases below match however the request spells
            // it.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            actionMethod = actionMethod.toUpperCase();
            m_objManageRPForm.validate(this, request.getSession(false));
            // When there are errors, the default is the insert page. Adding a certificate and
            // "UPDATE" go back to the edit page, and each service settings update goes back to its
            // own page. Unknown methods keep "insert_rp".
            if (hasErrors()) {
                m_errorResult = "insert_rp";
                // Restores the form's method from the session attribute "value" so the page shown
                // after the error keeps its mode.
                m_objManageRPForm.setMethod((String) request.getSession(false).getAttribute("value"));
                if (actionMethod.equals("ADDSSLCLIENTAUTHCERT")) {
                    m_errorResult = "edit_rp";
                }
                switch (actionMethod) {
                    case "UPDATE":
                        m_errorResult = "edit_rp";
                        break;
                    case "INSERT":
                        m_errorResult = "insert_rp";
                        break;
                    case "UPDATESIGNINGSERVICERPSETTINGS":
                        m_errorResult = "rp_signingService_updated";
                        break;
                    case "UPDATEVERIFICATIONSERVICERPSETTINGS":
                        m_errorResult = "rp_verification_updated";
                        break;
                    case "UPDATECERTIFICATIONSERVICERPSETTINGS":
                        m_errorResult = "rp_certificationService_updated";
                        break;
                    case "UPDATEXKMSSERVICERPSETTINGS":
                        m_errorResult = "rp_xkms_updated";
                        break;
                    case "UPDATEGOSIGNSERVICERPSETTINGS":
                        m_errorResult = "rp_gosign_updated";
                        break;
                    case "UPDATERASERVICERPSETTINGS":
                        m_errorResult = "rp_ra_updated";
                        break;
                    case "UPDATERASSERVICERPSETTINGS":
                        m_errorResult = "rp_ras_updated";
                        break;
                    case "UPDATERPSAMSERVICESETTINGS":
                        m_errorResult = "rp_sam_updated";
                        break;
                    case "UPDATERPCSPSERVICESETTINGS":
                        m_errorResult = "rp_csp_updated";
                        break;
                    case "UPDATERPADVANCESETTINGS":
                        m_errorResult = "rp_advancesettings_updated";
                        break;
                    case "UPDATEHMACSERVICERPSETTINGS":
                        m_errorResult = "rp_hmac_updated";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            m_logger.logException(ex.getLocalizedMessage(), ex);
        }
    }

    //-- Description : to add a new relying party
    public String insert() throws Exception {
        //-- Validate the request token
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
            RelyingParty obj_relyingParty = obj_consoleDAO.getRP(m_objManageRPForm.getId());
            //-- If RP exists then display error message
            if (obj_relyingParty != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26005");
                return list();
            }
            //-- If a SSL Client auth certificate is selected
            if (!ASC_Util.isNullOrEmpty(m_objManageRPForm.getSslCertificatesString())) {
                // The page sends a JSON array of objects with "thumbprint",
                // "certificateFriendlyName" and "removed". Boolean.valueOf is true only for "true"
                // (any case), so a missing or other "removed" value counts as kept.
                List<Map> ls_certs = new Gson().fromJson(m_objManageRPForm.getSslCertificatesString(), List.class);
                // Maps thumbprint to the friendly name edited on the page. If a thumbprint appears
                // twice, the last name wins.
                Map<String, String> obj_map = new LinkedHashMap<>();
                ls_certs.stream().filter((obj_cert) -> (!Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                    obj_map.put((String) obj_cert.get("thumbprint"), (String) obj_cert.get("certificateFriendlyName"));
                });
                List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
                List<RpCertificate> ssl_client_auth_certs_temp = new ArrayList<>();
                List<String> sslCertificates = new ArrayList<>();
                // Keeps only session certificates whose thumbprint is still on the page, and
                // applies the edited name. Each becomes "name~!~purpose~!~certificate", e.g.
                // "Client A~!~SSL_CLIENT_AUTH~!~<encoded cert>".
                ssl_client_auth_certs.stream().forEach((obj_certificate) -> {
                    String str_name = obj_map.get(obj_certificate.getComp_id().getThumbprint());
                    if (!ASC_Util.isNullOrEmpty(str_name)) {
                        obj_certificate.setCertificateFriendlyName(str_name);
                        ssl_client_auth_certs_temp.add(obj_certificate);
                        sslCertificates.add(str_name.concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                    }
                });
                m_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
                // Replaces the session list, so certificates removed on the page are dropped
                // before saving.
                obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs_temp);
                List<String> ls_temp = new ArrayList<>();
                ssl_client_auth_certs_temp.stream().forEach((obj_certificate) -> {
                    if (RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                        ls_temp.add(obj_certificate.getCertificateFriendlyName());
                    }
                });
                // Only SSL_CLIENT_AUTH names are set. If none remain, the form's previous value is
                // left as it was.
                if (!ls_temp.isEmpty()) {
                    m_objManageRPForm.setSslCertificates(ls_temp.toArray(new String[ls_temp.size()]));
                }
            }
            if (m_objManageRPForm.getSigningCertificate() != null) {
                m_objManageRPForm.setSigningCertificateBytes(ASC_Util.readFile(m_objManageRPForm.getSigningCertificate()));
                m_objManageRPForm.setSigningCertificateFileName(m_objManageRPForm.getSigningCertificate().getName());
            } else {
                m_objManageRPForm.setSigningCertificate(null);
            }
            // Result codes: 2 means queued for dual control, 1 means applied, 3 means failed. Any
            // other value shows no message.
            int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "INSERT", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == 2) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == 1) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managerp.insert.success");
            } else if (result == 3) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26001");
            }
            return list();
        } catch (Exception e) {
            return list();
        } finally {
            // The DAO session is cleared and closed on every path, including the early return for
            // a duplicate id.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
            }
        }
    }

    //-- Description : to delete an existing relying party
    public String delete() throws Exception {
        //-- Validate the request token
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        m_objManageRPForm.setId(request.getParameter("requestedRpId"));
        // The before-state XML is built from the stored relying party before the delete, so
        // processUpdate receives the state being removed.
        loadBeforeStateXmlForRP(m_objManageRPForm.getId());
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "DELETE", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        if (result == 2) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == 1) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.delete.success");
        } else if (result == 3) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26003");
        }
        return list();
    }

    //-- Description : to update an existing relying party
    public String update() throws Exception {
        //-- Validate the request token
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        Path tempFilePath = null;
        HttpSession obj_session = request.getSession(false);
        loadBeforeStateXmlForRP(m_objManageRPForm.getId());
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {
            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            // A restart is flagged only when the status changes to INACTIVE. Activating a party
            // does not set it.
            if (!objRP.getStatus().equalsIgnoreCase(m_objManageRPForm.getStatus()) && "INACTIVE".equalsIgnoreCase(m_objManageRPForm.getStatus())) {
                m_objManageRPForm.setRestartRequired(true);
            }
            // An HMAC marked tampered or unavailable only raises a warning. The update still goes
            // ahead.
            if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }
            if (m_objManageRPForm.getSigningCertificate() != null) {
                m_objManageRPForm.setSigningCertificateBytes(ASC_Util.readFile(m_objManageRPForm.getSigningCertificate()));
                m_objManageRPForm.setSigningCertificateFileName(m_objManageRPForm.getSigningCertificate().getName());
            } else {
                m_objManageRPForm.setSigningCertificate(null);
            }
            updateSSLClientCertList(m_objManageRPForm, obj_session);
            int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == 2) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == 1) {
                if (m_objManageRPForm.isRestartRequired()) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.update.success.restart");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.update.success");
                }
            } else if (result == 3) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
            }
            // A pending warning is cleared unless the update failed, so it is not shown again
            // later.
            if (obj_session.getAttribute("warning_message") != null && result != 3) {
                obj_session.removeAttribute("warning_message");
            }
            // These are reset after saving so the list opens at its first page and no stale
            // restart flag is left.
            m_objManageRPForm.setRestartRequired(false);
            m_objManageRPForm.setFetchDirection("");
            m_objManageRPForm.setStartRecordPointer(0L);
        } catch (Exception e) {
            // The exception is rethrown after the DAO session is closed in the finally block.
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }
        deleteFilePathIfExists(tempFilePath);
        return list();
    }

    /**
     * Brings the session certificate list in line with the page's JSON. Removing any certificate
     * sets restart required. The callers pass m_objManageRPForm, so both form references point to
     * the same object.
     */
    private void updateSSLClientCertList(ASC_ManageRPForm obj_RPActionForm, HttpSession obj_session) {
        if (!ASC_Util.isNullOrEmpty(obj_RPActionForm.getSslCertificatesString())) {
            List<Map> ls_certs = new Gson().fromJson(obj_RPActionForm.getSslCertificatesString(), List.class);
            Map<String, String> obj_map = new LinkedHashMap<>();
            ls_certs.stream().filter((obj_cert) -> (Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                obj_RPActionForm.setRestartRequired(true);
            });
            ls_certs.stream().filter((obj_cert) -> (!Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                obj_map.put((String) obj_cert.get("thumbprint"), (String) obj_cert.get("certificateFriendlyName"));
            });
            List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
            List<String> sslCertificates = new ArrayList<>();
            List<RpCertificate> ssl_client_auth_certs_temp = new ArrayList<>();
            ssl_client_auth_certs.stream().forEach((obj_certificate) -> {
                String str_name = obj_map.get(obj_certificate.getComp_id().getThumbprint());
                if (!ASC_Util.isNullOrEmpty(str_name)) {
                    obj_certificate.setCertificateFriendlyName(str_name);
                    ssl_client_auth_certs_temp.add(obj_certificate);
                    sslCertificates.add(str_name.concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                }
            });
            m_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
            obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs_temp);
            List<String> ls_temp = new ArrayList<>();
            ssl_client_auth_certs_temp.stream().forEach((obj_certificate) -> {
                if (RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                    ls_temp.add(obj_certificate.getCertificateFriendlyName());
                }
            });
            if (!ls_temp.isEmpty()) {
                obj_RPActionForm.setSslCertificates(ls_temp.toArray(new String[ls_temp.size()]));
            }
        }
    }

    public String load() throws Exception {
        HttpSession obj_session = request.getSession(false);
        m_objManageRPForm.reset();
        String str_requestId;
        // The id is stored in the session so later requests that lack "requestedRpId" reload the
        // same relying party.
        if (request.getParameter("requestedRpId") != null) {
            str_requestId = request.getParameter("requestedRpId");
            obj_session.setAttribute("requestedRpId", str_requestId);
        } else {
            str_requestId = (String) obj_session.getAttribute("requestedRpId");
        }
        m_objManageRPForm.setId(str_requestId);
        loadRelyingParty(m_objManageRPForm, true);
        return "edit_rp";
    }

    public String addSslClientAuthCert() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // Applies pending renames and removals from the page first, so the new certificate is
        // added to the current list.
        updateSSLClientCertList(m_objManageRPForm, obj_session);
        List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
        boolean b_addNewList = false;
        // A new list must be put into the session. An existing list is changed in place and needs
        // no reset.
        if (ssl_client_auth_certs == null) {
            ssl_client_auth_certs = new ArrayList<>();
            b_addNewList = true;
        }
        try {
            byte[] bytes_fileSSLCertificate = Files.readAllBytes(m_objManageRPForm.getSslCertificate().toPath());
            X509Certificate objSslCertificate = new X509Certificate(bytes_fileSSLCertificate);
            RpCertificate obj_rpCertificate = new RpCertificate();
            // The key is the relying party id plus the encoded SHA-256 fingerprint, which is also
            // the thumbprint the page sends back.
            obj_rpCertificate.setComp_id(new RpCertificatePK(m_objManageRPForm.getId(), ASC_Util.encode(objSslCertificate.getFingerprint("SHA-256"))));
            obj_rpCertificate.setCertificate(ASC_Util.encode(objSslCertificate.getEncoded()));
            obj_rpCertificate.setPurpose(RpCertificate.purpose.SSL_CLIENT_AUTH.name());
            obj_rpCertificate.setCertificateFriendlyName(ASC_Util.extractFriendlyName((Name) objSslCertificate.getSubjectDN()));
            obj_rpCertificate.setSubjectDN(ASC_Util.extractFriendlyName((Name) objSslCertificate.getSubjectDN()));
            obj_rpCertificate.setValidFrom(new Timestamp(objSslCertificate.getNotBefore().getTime()));
            obj_rpCertificate.setValidTo(new Timestamp(objSslCertificate.getNotAfter().getTime()));
            // Not-yet-valid is checked first. A certificate whose validity window includes now is
            // "Active".
            if (obj_rpCertificate.getValidFrom().after(new Date())) {
                obj_rpCertificate.setStatus("Not Yet Valid");
            } else if (obj_rpCertificate.getValidTo().before(new Date())) {
                obj_rpCertificate.setStatus("Expired");
            } else {
                obj_rpCertificate.setStatus("Active");
            }
            // A duplicate is reported as an error and not added. The JSON below is still rebuilt.
            if (alreadyExists(ssl_client_auth_certs, obj_rpCertificate)) {
                addActionError(getText("managerp.certificate.alreadyexists"));
            } else {
                ssl_client_auth_certs.add(obj_rpCertificate);
            }
            if (b_addNewList) {
                obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs);
            }
            // Rebuilds the page JSON with only thumbprint and friendly name. With no "removed"
            // key, every entry counts as kept on the next parse.
            List ls_temp = new ArrayList<>();
            m_objManageRPForm.setSslCertificatesString(null);
            if (!ssl_client_auth_certs.isEmpty()) {
                for (RpCertificate obj_certificate : ssl_client_auth_certs) {
                    Map<String, String> obj_map = new LinkedHashMap<>();
                    obj_map.put("thumbprint", obj_certificate.getComp_id().getThumbprint());
                    obj_map.put("certificateFriendlyName", obj_certificate.getCertificateFriendlyName());
                    ls_temp.add(obj_map);
                }
            }
            m_objManageRPForm.setSslCertificatesString(new Gson().toJson(ls_temp));
        } catch (IOException | CertificateException | NoSuchAlgorithmException e) {
            m_logger.logException("Unable to parse certificate file", e);
            addActionError(getText("managerp.certificate.invalid.clientAuth"));
        }
        return "edit_rp";
    }

    /**
     * Checks whether the certificate already exists in the list
     */
    private boolean alreadyExists(List<RpCertificate> a_lsRpCertificates, RpCertificate a_objRpCertificate) {
        boolean b_result = false;
        for (RpCertificate obj : a_lsRpCertificates) {
            b_result = a_objRpCertificate.equals(obj);
            if (b_result) {
                break;
            }
        }
        return b_result;
    }

    /**
     * Returns the matching element from the list, or null when the list is null or has no match.
     */
    private RpCertificate findRpCertificate(List<RpCertificate> a_lsRpCertificates, RpCertificate a_objRpCertificate) {
        RpCertificate b_result = null;
        if (a_lsRpCertificates != null) {
            for (RpCertificate obj : a_lsRpCertificates) {
                if (a_objRpCertificate.equals(obj)) {
                    b_result = obj;
                    break;
                }
            }
        }
        return b_result;
    }

    public String moveToList() throws Exception {
        m_logger.logDebug("'moveToList()'");
        // The form is reset so the list opens without earlier filters or paging.
        m_objManageRPForm.reset();
        return list();
    }

    public String list() throws Exception {
        m_logger.logDebug("'list()'");
        // Sort and alert settings change only when their parameter is present. Otherwise the
        // form's previous values apply.
        if (request.getParameter("sortColumn") != null) {
            m_objManageRPForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageRPForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        String str_alerts = request.getParameter("getAlerts");
        if (str_alerts != null) {
            m_objManageRPForm.setAlertType(str_alerts);
        }
        return searchRP();
    }
}
