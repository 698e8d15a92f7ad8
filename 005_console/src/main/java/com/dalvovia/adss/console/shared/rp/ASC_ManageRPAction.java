/*
 * Serves the console pages that create, edit, delete, search and inspect relying parties, as a
 * Struts 2 action whose single ASC_ManageRPForm model carries the fields of every page. Each load
 * method resets or fills the form from ASC_ConsoleDAO, publishes selected and available profile
 * maps as request attributes, and snapshots the form into m_strBeforeStateXML. Each update method
 * checks the request token, turns the form's hmac value into a warning, and passes the form with
 * that snapshot to processUpdate; the pending, completed or failed result picks a session message.
 * Pages share state through session attributes such as requestedRpId, ssl_client_auth_certs,
 * signing_certificate and certInfo, so the methods that set them must run before those that read
 * them. Methods that touch the database open their own ASC_ConsoleDAO and clear and close it
 * themselves, most of them in a finally block.
 */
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
import com.dalvovia.adss.common.enums.spoc.ASC_SpocClientTypeEnum;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.database.RpAdvanceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.meta.calta.HouseKeeper;
import org.apache.commons.lang.StringUtils;
import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.RasServiceSetting;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.UUID;
import org.apache.commons.codec.binary.Hex;
import com.dalvovia.adss.database.CvCertificateProfile;
import java.util.HashMap;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.adss.database.RasProfile;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.XkmsProfile;
import org.hibernate.Criteria;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.database.RpAuxiliaryInfo;
import com.dalvovia.adss.database.RpAuxiliaryInfoPK;
import com.dalvovia.adss.database.SpocProfile;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
/**
 * Extends ASC_CommonAction, which supplies request, response, m_strBeforeStateXML, isValidToken,
 * processUpdate and the OPERATION_* result codes used throughout. Implementing
 * ValidationErrorAware lets validate choose, through m_errorResult, which page a failed validation
 * goes back to instead of the framework's default input page.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
    private static final long serialVersionUID = 4130458738542189662L;
    //-- Used to log messages to the debug file
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);
    /**
     * The single model instance for the whole action: request parameters bind onto it, each load
     * method fills it, and each update method hands it to processUpdate, so one object carries
     * values through validation, loading and saving within a call.
     */
    private ASC_ManageRPForm m_objManageRPForm = null;
    /**
     * Result name returned by actionErrorOccurred when validation errors stop the call; it stays
     * "input" unless validate finds errors and maps the requested method name to a more specific
     * page.
     */
    private String m_errorResult = "input";

    /**
     * Creating the form here means getModel never hands the framework a null model, even before
     * any action method has run, since no other code assigns this field.
     */
    public ASC_ManageRPAction() {
        m_objManageRPForm = new ASC_ManageRPForm();
    }

    /**
     * Returns the field itself rather than a copy, so whatever the framework binds onto the
     * returned object is exactly what the action methods later read and submit.
     */
    @Override
    public ASC_ManageRPForm getModel() {
        return m_objManageRPForm;
    }

    /**
     * Gives the framework the page chosen by validate; if validate threw before reaching its
     * mapping, or found no errors, the value is still the initial "input".
     */
    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Runs the form's own checks against this action and the current session, then, only when
     * errors were recorded, maps the requested method name to the page that should be shown again
     * with those errors.
     */
    @Override
    public void validate() {
        try {
            // The method name is read from the "method" request parameter; any exception raised in
            // this block is caught at the bottom and only logged, which leaves m_errorResult at
            // its previous value.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            // Upper-casing makes the comparisons below case-insensitive, so a request naming
            // "update" or "Update" both reach the UPDATE case.
            actionMethod = actionMethod.toUpperCase();
            // The form adds its errors to this action, which is why hasErrors on the next line can
            // see them.
            m_objManageRPForm.validate(this, request.getSession(false));
            if (hasErrors()) {
                // Default page for any failing method that neither the special case nor the switch
                // below recognises.
                m_errorResult = "insert_rp";
                // Restores the form's method from the session attribute "value" so the redisplayed
                // page keeps the mode in which it was opened.
                m_objManageRPForm.setMethod((String) request.getSession(false).getAttribute("value"));
                // Adding an SSL client certificate is done from the edit page, so its failures
                // return there; the switch has no case for it and leaves this value in place.
                if (actionMethod.equals("ADDSSLCLIENTAUTHCERT")) {
                    m_errorResult = "edit_rp";
                }
                // Each known method returns to its own page; for example
                // UPDATERASSERVICERPSETTINGS maps to rp_ras_updated while the similar
                // UPDATERASERVICERPSETTINGS maps to rp_ra_updated. Names not listed keep
                // insert_rp, or edit_rp from the check above.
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
            // Validation problems never propagate out of validate; the exception is logged and the
            // framework carries on with whatever errors were already recorded.
            m_logger.logException(ex.getLocalizedMessage(), ex);
        }
    }

    //-- Description : to add a new relying party
    public String insert() throws Exception {
        //-- Validate the request token
        if (!this.isValidToken()) {
            return "notAuthorized";
        }
        // Creates a relying party from the submitted form: it rejects a reused id, reconciles the
        // SSL client certificates held in the session with the edited JSON list, attaches an
        // uploaded signing certificate, and submits an INSERT through processUpdate. After the
        // token check every path, including failures, ends by showing the list page.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            // The DAO is used only to look up the id; its session is cleared and closed in the
            // finally block whichever path is taken.
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
            // A non-null result means the requested id is already taken by a stored relying party.
            RelyingParty obj_relyingParty = obj_consoleDAO.getRP(m_objManageRPForm.getId());
            //-- If RP exists then display error message
            if (obj_relyingParty != null) {
                // An existing relying party with the same id stops the insert and shows the list
                // with an error message instead; nothing is submitted.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26005");
                return list();
            }
            //-- If a SSL Client auth certificate is selected
            if (!ASC_Util.isNullOrEmpty(m_objManageRPForm.getSslCertificatesString())) {
                // The JSON string lists the certificates shown on the page as maps with
                // thumbprint, certificateFriendlyName and removed entries; it is parsed only when
                // the page sent a non-empty value.
                List<Map> ls_certs = new Gson().fromJson(m_objManageRPForm.getSslCertificatesString(), List.class);
                Map<String, String> obj_map = new LinkedHashMap<>();
                // Keeps entries whose removed value is not the string "true" (Boolean.valueOf
                // treats null and any other text as false) and maps thumbprint to the possibly
                // edited friendly name; a repeated thumbprint keeps the last name given.
                ls_certs.stream().filter((obj_cert) -> (!Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                    obj_map.put((String) obj_cert.get("thumbprint"), (String) obj_cert.get("certificateFriendlyName"));
                });
                // Certificates parsed earlier by addSslClientAuthCert or loaded by
                // loadRelyingParty; this list is expected in the session whenever the JSON string
                // is present.
                List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
                List<RpCertificate> ssl_client_auth_certs_temp = new ArrayList<>();
                List<String> sslCertificates = new ArrayList<>();
                // Each session certificate survives only if its thumbprint is still in the map,
                // and then takes the new friendly name. Example: the session holds A and B and the
                // JSON marks B removed, so only A is renamed and kept.
                ssl_client_auth_certs.stream().forEach((obj_certificate) -> {
                    String str_name = obj_map.get(obj_certificate.getComp_id().getThumbprint());
                    if (!ASC_Util.isNullOrEmpty(str_name)) {
                        obj_certificate.setCertificateFriendlyName(str_name);
                        ssl_client_auth_certs_temp.add(obj_certificate);
                        // Each kept certificate is written as friendly name, purpose and encoded
                        // certificate joined by the literal separator ~!~, the format the form's
                        // certificate list carries.
                        sslCertificates.add(str_name.concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                    }
                });
                // The encoded list goes onto the form so processUpdate receives exactly the
                // certificates that were kept.
                m_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
                // Replacing the session list drops removed certificates, so later views and saves
                // in this editing session no longer see them.
                obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs_temp);
                List<String> ls_temp = new ArrayList<>();
                // Only certificates with purpose SSL_CLIENT_AUTH contribute names to
                // sslCertificates; when none qualify the setter below is skipped and the form
                // keeps its earlier value.
                ssl_client_auth_certs_temp.stream().forEach((obj_certificate) -> {
                    if (RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                        ls_temp.add(obj_certificate.getCertificateFriendlyName());
                    }
                });
                if (!ls_temp.isEmpty()) {
                    m_objManageRPForm.setSslCertificates(ls_temp.toArray(new String[ls_temp.size()]));
                }
            }
            // An uploaded signing certificate file is read into bytes and its file name recorded,
            // so processUpdate can store both with the new relying party.
            if (m_objManageRPForm.getSigningCertificate() != null) {
                m_objManageRPForm.setSigningCertificateBytes(ASC_Util.readFile(m_objManageRPForm.getSigningCertificate()));
                m_objManageRPForm.setSigningCertificateFileName(m_objManageRPForm.getSigningCertificate().getName());
            } else {
                m_objManageRPForm.setSigningCertificate(null);
            }
            // INSERT is submitted with the user name held in the session and the current time; the
            // returned code decides which message the list page shows.
            int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "INSERT", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // A pending result is reported with the dual control message key rather than a success
            // message.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managerp.insert.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26001");
            }
            return list();
        } catch (Exception e) {
            // Any failure is logged and reported as an insert error, and the list is still shown
            // rather than letting the exception escape.
            m_logger.logException(e.getLocalizedMessage(), e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26001");
            return list();
        } finally {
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
        // Deletes the relying party named by the requestedRpId parameter, after snapshotting its
        // stored state so processUpdate has a before image; success is shown as an alert and the
        // list page follows.
        HttpSession obj_session = request.getSession(false);
        // The id is taken from the request parameter, replacing whatever value was bound onto the
        // form.
        m_objManageRPForm.setId(request.getParameter("requestedRpId"));
        // Must run before processUpdate: it loads the stored relying party into a separate form
        // and fills m_strBeforeStateXML from it.
        loadBeforeStateXmlForRP(m_objManageRPForm.getId());
        int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "DELETE", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            // A completed delete uses ALERT_MESSAGE rather than the SUCCESS_MESSAGE used by
            // insert.
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.delete.success");
        } else if (result == OPERATION_FAILED) {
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
        // Saves the general settings of an existing relying party: it snapshots the stored state,
        // works out whether a restart message is needed, reconciles SSL client certificates, and
        // submits UPDATE. Exceptions are rethrown after the DAO is closed, and on success the list
        // page follows.
        Path tempFilePath = null;
        HttpSession obj_session = request.getSession(false);
        // The snapshot is taken first, so m_strBeforeStateXML holds the stored values rather than
        // the submitted ones.
        loadBeforeStateXmlForRP(m_objManageRPForm.getId());
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {
            // The stored record is read only to compare its status with the submitted one.
            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            // Flags a restart only when the status actually changes and the new status is
            // INACTIVE. Example: stored ACTIVE with submitted inactive sets the flag; stored
            // INACTIVE with submitted ACTIVE does not.
            if (!objRP.getStatus().equalsIgnoreCase(m_objManageRPForm.getStatus()) && "INACTIVE".equalsIgnoreCase(m_objManageRPForm.getStatus())) {
                m_objManageRPForm.setRestartRequired(true);
            }
            // The form's hmac value only drives warnings here: TAMPERED and
            // PKCS11_DEVICE_CONNECTION_ERROR each add a different warning, and the save goes ahead
            // in both cases.
            if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }
            // Same handling of an uploaded signing certificate as in insert: bytes and file name
            // are copied onto the form for processUpdate.
            if (m_objManageRPForm.getSigningCertificate() != null) {
                m_objManageRPForm.setSigningCertificateBytes(ASC_Util.readFile(m_objManageRPForm.getSigningCertificate()));
                m_objManageRPForm.setSigningCertificateFileName(m_objManageRPForm.getSigningCertificate().getName());
            } else {
                m_objManageRPForm.setSigningCertificate(null);
            }
            // This call can also set restartRequired when any certificate was marked removed, so
            // it must run before the completed message is chosen below.
            updateSSLClientCertList(m_objManageRPForm, obj_session);
            int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE", m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                // The completed message mentions a restart when either the status change or a
                // removed certificate set the flag.
                if (m_objManageRPForm.isRestartRequired()) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.update.success.restart");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerp.update.success");
                }
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
            }
            // A warning left in the session is cleared after a completed or pending save so it is
            // not shown again; after a failure it stays visible.
            if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
            // Resets the restart flag and paging so the list opened next starts from its first
            // record with no stale flag.
            m_objManageRPForm.setRestartRequired(false);
            m_objManageRPForm.setFetchDirection("");
            m_objManageRPForm.setStartRecordPointer(0L);
        } catch (Exception e) {
            // Rethrown unchanged; the finally block still clears and closes the DAO session before
            // the exception leaves.
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }
        deleteFilePathIfExists(tempFilePath);
        return list();
    }

    /**
     * Reconciles the session's SSL client certificate list with the JSON list the page sends:
     * removed entries are dropped and set restartRequired, kept entries take their edited friendly
     * names, and the form's certificate arrays are rebuilt. Does nothing when the JSON string is
     * null or empty. Both callers pass m_objManageRPForm, which this method also writes directly.
     */
    private void updateSSLClientCertList(ASC_ManageRPForm obj_RPActionForm, HttpSession obj_session) {
        if (!ASC_Util.isNullOrEmpty(obj_RPActionForm.getSslCertificatesString())) {
            List<Map> ls_certs = new Gson().fromJson(obj_RPActionForm.getSslCertificatesString(), List.class);
            Map<String, String> obj_map = new LinkedHashMap<>();
            // A single entry marked removed is enough to require a restart; this pass only sets
            // the flag and changes nothing else.
            ls_certs.stream().filter((obj_cert) -> (Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                obj_RPActionForm.setRestartRequired(true);
            });
            ls_certs.stream().filter((obj_cert) -> (!Boolean.valueOf((String) obj_cert.get("removed")))).forEach((obj_cert) -> {
                obj_map.put((String) obj_cert.get("thumbprint"), (String) obj_cert.get("certificateFriendlyName"));
            });
            // Expected in the session whenever the JSON string is non-empty, as put there by
            // loadRelyingParty or addSslClientAuthCert.
            List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
            List<String> sslCertificates = new ArrayList<>();
            List<RpCertificate> ssl_client_auth_certs_temp = new ArrayList<>();
            // Same filter as insert: a certificate is kept only when its thumbprint maps to a
            // non-empty friendly name in the JSON.
            ssl_client_auth_certs.stream().forEach((obj_certificate) -> {
                String str_name = obj_map.get(obj_certificate.getComp_id().getThumbprint());
                if (!ASC_Util.isNullOrEmpty(str_name)) {
                    obj_certificate.setCertificateFriendlyName(str_name);
                    ssl_client_auth_certs_temp.add(obj_certificate);
                    sslCertificates.add(str_name.concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                }
            });
            m_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
            // The session list is replaced by the filtered copy, so a following
            // addSslClientAuthCert adds to the reconciled list.
            obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs_temp);
            List<String> ls_temp = new ArrayList<>();
            ssl_client_auth_certs_temp.stream().forEach((obj_certificate) -> {
                if (RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                    ls_temp.add(obj_certificate.getCertificateFriendlyName());
                }
            });
            // Leaves the previous sslCertificates array in place when no SSL_CLIENT_AUTH
            // certificate remains after filtering.
            if (!ls_temp.isEmpty()) {
                obj_RPActionForm.setSslCertificates(ls_temp.toArray(new String[ls_temp.size()]));
            }
        }
    }

    /**
     * Opens the edit page for one relying party. The id comes from the requestedRpId parameter,
     * which is then remembered in the session, or from the session when the parameter is absent,
     * so returning to the page without it reopens the same party; the service-specific loaders
     * read that session value too.
     */
    public String load() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // Reset clears whatever the request bound onto the form before the stored values are
        // loaded over it.
        m_objManageRPForm.reset();
        String str_requestId;
        if (request.getParameter("requestedRpId") != null) {
            str_requestId = request.getParameter("requestedRpId");
            obj_session.setAttribute("requestedRpId", str_requestId);
        } else {
            str_requestId = (String) obj_session.getAttribute("requestedRpId");
        }
        m_objManageRPForm.setId(str_requestId);
        // Passing true refreshes the session's ssl_client_auth_certs from the database, discarding
        // any unsaved certificate edits.
        loadRelyingParty(m_objManageRPForm, true);
        return "edit_rp";
    }

    /**
     * Adds an uploaded certificate file as an SSL client authentication certificate of the party
     * being edited. It applies pending edits, parses the file, derives thumbprint, names, validity
     * and status, adds it to the session list unless an equal one exists, and rebuilds the form's
     * JSON list. Parse failures become an action error; the edit page is shown in every case.
     */
    public String addSslClientAuthCert() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // Applies renames and removals made on the page first, so they are not lost when the JSON
        // list is rebuilt below.
        updateSSLClientCertList(m_objManageRPForm, obj_session);
        List<RpCertificate> ssl_client_auth_certs = (List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs");
        boolean b_addNewList = false;
        // First certificate of this editing session: a new list is created here and stored in the
        // session once the certificate is added.
        if (ssl_client_auth_certs == null) {
            ssl_client_auth_certs = new ArrayList<>();
            b_addNewList = true;
        }
        try {
            // Reads the whole uploaded file and parses it as an iaik X509Certificate; an
            // unreadable or invalid file lands in the catch below.
            byte[] bytes_fileSSLCertificate = Files.readAllBytes(m_objManageRPForm.getSslCertificate().toPath());
            X509Certificate objSslCertificate = new X509Certificate(bytes_fileSSLCertificate);
            RpCertificate obj_rpCertificate = new RpCertificate();
            // The key pairs the relying party id with the encoded SHA-256 fingerprint, which
            // serves as the thumbprint the JSON list uses to match entries.
            obj_rpCertificate.setComp_id(new RpCertificatePK(m_objManageRPForm.getId(), ASC_Util.encode(objSslCertificate.getFingerprint("SHA-256"))));
            obj_rpCertificate.setCertificate(ASC_Util.encode(objSslCertificate.getEncoded()));
            obj_rpCertificate.setPurpose(RpCertificate.purpose.SSL_CLIENT_AUTH.name());
            // Friendly name and subject DN start out equal, both taken from the certificate's
            // subject name; only the friendly name can later be edited through the JSON list.
            obj_rpCertificate.setCertificateFriendlyName(ASC_Util.extractFriendlyName((Name) objSslCertificate.getSubjectDN()));
            obj_rpCertificate.setSubjectDN(ASC_Util.extractFriendlyName((Name) objSslCertificate.getSubjectDN()));
            obj_rpCertificate.setValidFrom(new Timestamp(objSslCertificate.getNotBefore().getTime()));
            obj_rpCertificate.setValidTo(new Timestamp(objSslCertificate.getNotAfter().getTime()));
            // Status is computed against the current time: a notBefore later than now gives Not
            // Yet Valid, otherwise a notAfter earlier than now gives Expired, else Active.
            // Example: a certificate valid from last year until last month is Expired.
            if (obj_rpCertificate.getValidFrom().after(new Date())) {
                obj_rpCertificate.setStatus("Not Yet Valid");
            } else if (obj_rpCertificate.getValidTo().before(new Date())) {
                obj_rpCertificate.setStatus("Expired");
            } else {
                obj_rpCertificate.setStatus("Active");
            }
            if (alreadyExists(ssl_client_auth_certs, obj_rpCertificate)) {
                // An equal certificate already in the list adds an action error and leaves the
                // list unchanged; equality is whatever RpCertificate.equals defines.
                addActionError(getText("managerp.certificate.alreadyexists"));
            } else {
                ssl_client_auth_certs.add(obj_rpCertificate);
            }
            // An existing session list was changed in place, so only a newly created list needs
            // storing.
            if (b_addNewList) {
                obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs);
            }
            // Rebuilds the JSON from the full list; the entries carry no removed key, so the next
            // reconciliation keeps all of them.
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
            // Read, parse and fingerprint failures are logged and shown as an invalid client
            // certificate error instead of propagating.
            m_logger.logException("Unable to parse certificate file", e);
            addActionError(getText("managerp.certificate.invalid.clientAuth"));
        }
        return "edit_rp";
    }

    /**
     * Checks whether the certificate already exists in the list
     */
    private boolean alreadyExists(List<RpCertificate> a_lsRpCertificates, RpCertificate a_objRpCertificate) {
        // Linear scan using equals; returns false for an empty list and stops at the first match.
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
     * Same scan as alreadyExists, but returns the matching list element itself so the caller gets
     * its stored certificate data; null when the list is null or nothing matches.
     */
    private RpCertificate findRpCertificate(List<RpCertificate> a_lsRpCertificates, RpCertificate a_objRpCertificate) {
        RpCertificate obj_result = null;
        if (a_lsRpCertificates != null) {
            for (RpCertificate obj : a_lsRpCertificates) {
                if (a_objRpCertificate.equals(obj)) {
                    obj_result = obj;
                    break;
                }
            }
        }
        return obj_result;
    }

    /**
     * Resets the form, dropping search filters, sorting and paging, before showing the list.
     */
    public String moveToList() throws Exception {
        m_logger.logDebug("'moveToList()'");
        m_objManageRPForm.reset();
        return list();
    }

    /**
     * Applies sort and alert parameters when the request carries them, then runs the search;
     * absent parameters leave the form's earlier values in place, so sorting persists across list
     * views.
     */
    public String list() throws Exception {
        m_logger.logDebug("'list()'");
        if (request.getParameter("sortColumn") != null) {
            m_objManageRPForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageRPForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        // A non-empty alert type makes addAlertBasedOnRPCertValidity skip its expiry scan during
        // the search.
        String str_alerts = request.getParameter("getAlerts");
        if (str_alerts != null) {
            m_objManageRPForm.setAlertType(str_alerts);
        }
        return searchRP();
    }

    /**
     * Prepares the page for entering manual details of RP (go to insert page &
     * reset all the data)
     *
     * @return
     * @throws Exception
     */
    public String preload() throws Exception {
        // Prepares the insert page: marks the form as CREATE, clears any SSL certificate list and
        // JSON left from earlier editing, and blocks the page when the relying parties module
        // licence has expired.
        HttpSession obj_session = request.getSession(false);
        m_objManageRPForm.setRequestType("CREATE");
        // Without this, certificates added while editing another party would appear on the new
        // one.
        obj_session.removeAttribute("ssl_client_auth_certs");
        m_objManageRPForm.setSslCertificatesString(null);
        m_objManageRPForm.setRestartRequired(false);
        // An expired module returns to the list view with an error message instead of opening the
        // insert page.
        if (ASC_LicensingManager.isModuleExpired("RELYING_PARTIES")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26004");
            return "view_rps";
        }
        return "insert_rp";
    }

    public String cancel() throws Exception {
        return list();
    }

    /**
     * Call when "View" button is clicked for an SSL or signing certificate
     * held in the session.
     *
     * @return String
     * @throws Exception
     */
    public String showcertificate() throws Exception {
        // Shows a certificate held in the session: certType "ssl" in any case reads
        // ssl_certificate, any other value reads signing_certificate. The parsed viewer form is
        // stored in the session as certInfo for the view page.
        HttpSession obj_session = request.getSession(false);
        // The old certInfo is removed first so a failed load cannot leave the previous certificate
        // on display.
        obj_session.removeAttribute("certInfo");

        ServiceCertificate m_objCertificate = new ServiceCertificate();
        if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("ssl_certificate")));
        } else {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("signing_certificate")));
        }

        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(m_objCertificate.getCertificate());

        obj_session.setAttribute("certInfo", objCertActionForm);

        return "view_certificate";
    }

    /**
     * Call when "View" button is clicked for RP certificate for RP Certificate
     * only.
     *
     * @return String
     * @throws Exception
     */
    public String showRpCertificate() throws Exception {
        // Shows a certificate of the party being edited. For certType ssl it looks up the session
        // SSL list by relying party id and thumbprint; for signing_certificate it uses the encoded
        // signing certificate kept in the session. The parsed result goes to the session as
        // certInfo.
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("certInfo");

        ServiceCertificate m_objCertificate = new ServiceCertificate();
        // The lookup key is built from request parameters; equality in findRpCertificate decides
        // which session entry matches it.
        RpCertificate obj_RpCertificate = new RpCertificate(new RpCertificatePK(request.getParameter("relyingPartyId"), request.getParameter("thumbprint")));
        if (request.getParameter("certType").equalsIgnoreCase("ssl")) {
            // The found entry replaces the key object, so its stored certificate data is what gets
            // shown.
            obj_RpCertificate = findRpCertificate((List<RpCertificate>) obj_session.getAttribute("ssl_client_auth_certs"), obj_RpCertificate);
        } else if (request.getParameter("certType").equalsIgnoreCase("signing_certificate")) {
            m_objCertificate.setCertificate(((String) obj_session.getAttribute("signing_certificate")));
            obj_RpCertificate.setCertificate(m_objCertificate.getCertificate());
        }
        // Whichever branch ran, the certificate shown is taken from obj_RpCertificate; any other
        // certType leaves it without certificate data.
        m_objCertificate.setCertificate(obj_RpCertificate.getCertificate());


        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(m_objCertificate.getCertificate());

        obj_session.setAttribute("certInfo", objCertActionForm);

        return "view_certificate";
    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadSigningServiceRpSettings() throws Exception {

        // Loads the signing service page for the party whose id is in the session: HMAC check,
        // request signing certificate, signing key access and enablement, default profile,
        // selected and available signing profiles, and document signing certificates. The form is
        // snapshotted after the DAO closes, and the page is recorded as SIGNING_SERVICE_SETTINGS.
        Path tempFilePath = null;
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            // Reset before filling so values from a previously shown page do not leak into the
            // snapshot.
            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            // The id comes from requestedRpId, set by load; this page relies on load having run
            // earlier in the session.
            m_objManageRPForm.setId(((String) obj_session.getAttribute("requestedRpId")));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            // A failed HMAC check marks the form's hmac as "TRUE" and adds a warning, but loading
            // continues with the stored values.
            if (!verifySigningServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            }
            // loaded signing certificate if any
            if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
                // A stored request signing certificate is parsed for its text and end date, and is
                // also exposed as a file path through fetchFileWithPathFromString; that path is
                // passed to deleteFilePathIfExists after the snapshot.
                X509Certificate obj_SigningCertificate = new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));
                m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
                m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
                tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
                m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
                m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
                m_objManageRPForm.setRemoveRequestSigningCert("false");
                m_logger.logDebug("Signing Certificate is present.");
            } else {
                m_objManageRPForm.setX509SigningCertificate(null);
            }

            // PostAuthSigningSettings
            if (objRP.getSigningCertAccess() != null) {
                // A missing signing key access setting defaults to ALL.
                m_objManageRPForm.setUseSigningKey(objRP.getSigningCertAccess());
            } else {
                m_objManageRPForm.setUseSigningKey("ALL");
            }
            // The stored flag is a string; Boolean.valueOf maps "true" in any case to true and any
            // other text to false, and a missing value is treated as false.
            if (objRP.getAllowSigning() != null) {
                m_objManageRPForm.setEnableSigningService(Boolean.valueOf(objRP.getAllowSigning()));
            } else {
                m_objManageRPForm.setEnableSigningService(false);
            }
            if (objRP.getSigningProfile() != null) {
                m_objManageRPForm.setDefaultSigningProfile(objRP.getSigningProfile().getId());
            }

            List<Object[]> list_objTemp;
            // Selected certification and verification profile ids are loaded as well, so the
            // snapshot and the later save carry them alongside the signing settings.
            list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {

                m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
            }

            list_objTemp = objDAO.getSelectedRpVerificationProfiles(m_objManageRPForm.getId());
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {

                m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_objTemp));
            }

            // With assigned signing profiles, the page gets a selected map and a separate
            // available map; with none, every signing profile is published under the selected key
            // instead.
            list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
            if ((list_objTemp != null) && !list_objTemp.isEmpty()) {
                // Maps each profile id to its display label, as built by fillProfileList.
                Map<String, String> map_selSigningProfiles = fillProfileList(list_objTemp);
                int length = map_selSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;

                m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
                request.setAttribute("list_selSigningProfiles", map_selSigningProfiles);

                // availableSigningProfiles
                list_objTemp = objDAO.getSigningProfiles(m_objManageRPForm.getId());
                if (list_objTemp != null && !list_objTemp.isEmpty()) {

                    Map<String, String> map_availableSigningProfiles = fillProfileList(list_objTemp);
                    length = map_availableSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
                    request.setAttribute("list_availableSigningProfiles", map_availableSigningProfiles);
                }
            } else {
                // No assignment yet, so all signing profiles are listed for choosing.
                list_objTemp = objDAO.getAllSigningProfiles();
                if (list_objTemp != null && !list_objTemp.isEmpty()) {
                    Map<String, String> map_selSigningProfiles = fillProfileList(list_objTemp);
                    int length = map_selSigningProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
                    request.setAttribute("list_selSigningProfiles", map_selSigningProfiles);
                }
            }
            // Scroll flags are set whatever the lists contain.
            request.setAttribute("enable_scroll_selSigningProfiles", "true");
            request.setAttribute("enable_scroll_availableSigningProfiles", "true");
            List<String> list_strTemp;
            // selectedDocumentSigningCerts
            list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
            // Same pattern for document signing certificates: the selected ones become a map and
            // the form's selectedSigningKeys, and the available list combines this party's
            // certificates with group certificates.
            if (list_strTemp != null && !list_strTemp.isEmpty()) {
                Map<String, String> map_selectedDocumentSigningCerts = fillList(list_strTemp);

                m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
                request.setAttribute("list_SelectedDocumentSigningCerts", map_selectedDocumentSigningCerts);

                // availableDocumentSigningCerts
                list_strTemp = objDAO.getDocumentSigningCerts(m_objManageRPForm.getId(), ASC_PurposeEnum.DOCUMENT_SIGNING);
                List<String> listGroupCerts = objDAO.getGroupCerts(m_objManageRPForm.getId(), ASC_PurposeEnum.DOCUMENT_SIGNING);

                if (listGroupCerts != null && !listGroupCerts.isEmpty()) {
                    // Group certificates are appended after the party's own certificates, so they
                    // appear after them in the chooser.
                    list_strTemp.addAll(listGroupCerts);
                }

                if (list_strTemp != null && !list_strTemp.isEmpty()) {
                    Map<String, String> map_availableDocumentSigningCerts = fillList(list_strTemp);
                    request.setAttribute("list_availableDocumentSigningCerts", map_availableDocumentSigningCerts);
                }
            } else {
                // Without a selection, the available list is published as the raw list of document
                // signing service certificates rather than as a map.
                list_strTemp = objDAO.getServiceCertificatesList(ASC_PurposeEnum.DOCUMENT_SIGNING);
                request.setAttribute("list_availableDocumentSigningCerts", list_strTemp);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        // The snapshot is taken after every field is loaded; updateSigningServiceRpSettings passes
        // m_strBeforeStateXML to processUpdate as the before state.
        m_strBeforeStateXML = null;
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        deleteFilePathIfExists(tempFilePath);
        // Initialize Current and Previous Page Values
        m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
        // Records the page the user came from and marks this page as current.
        m_objManageRPForm.setCurrentPage("SIGNING_SERVICE_SETTINGS");

        return "loadSigningServiceRpSettings";

    }

    /**
     * Loads the advance details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadAdvanceSettings() throws Exception {
        // Loads the advanced settings page: key encryption flag, redirect URI and default key
        // encrypting key from the party's advance settings, the list of key encrypting keys, a
        // masked client secret, and the SPOC client type with its choices.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId(((String) obj_session.getAttribute("requestedRpId")));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

            // key encryption allowed
            if (objRP.getAllowKek() != null) {
                // A missing key encryption flag is treated as disabled.
                m_objManageRPForm.setEnableDEKEncryption(Boolean.valueOf(objRP.getAllowKek()));
            } else {
                m_objManageRPForm.setEnableDEKEncryption(false);
            }

            //Advance settings
            List list_advanceSettings = objDAO.getRPAdvanceSettings(m_objManageRPForm.getId());

            // Parameter ids are matched case-insensitively; if a parameter appears more than once,
            // the last value read wins.
            for (int i = 0; list_advanceSettings != null && i < list_advanceSettings.size(); i++) {
                RpAdvanceSetting obj_rpAdvanceSettings = (RpAdvanceSetting) list_advanceSettings.get(i);
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("OAUTH_REDIRECT_URI")) {
                    m_objManageRPForm.setRedirectURI(obj_rpAdvanceSettings.getParameterValue());
                }
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("KEY_ENCRYPTING_KEY")) {
                    m_objManageRPForm.setDefaultKek(obj_rpAdvanceSettings.getParameterValue());
                }
            }

            List<ServiceKey> list_temp;
            // Only service keys with purpose KEY_ENCRYPTING_KEY are offered; the map uses each id
            // as both value and label.
            list_temp = objDAO.getServiceEncryptionKeys(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
            if ((list_temp != null) && !list_temp.isEmpty()) {
                Map<String, String> map_kek = fillKekList(list_temp);
                request.setAttribute("list_keyEncryptionKey", map_kek);
            }

            // SECRET KEY for OAUTH
            String clientSecret = HouseKeeper.getHouseRecord("CLIENT_SECRET_" + m_objManageRPForm.getId(), "SECURE_INFO");

            // The client secret is read from a secure record named after the relying party id, for
            // example CLIENT_SECRET_rp1; this method puts only a fixed placeholder on the form,
            // never the secret, and leaves the field unset when the record is empty or missing.
            if (!ASC_Util.isNullOrEmpty(clientSecret)) {
                m_objManageRPForm.setClientSecret("\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022");
            }

            //Set Client Type for SPOC flow
            for (int i = 0; list_advanceSettings != null && i < list_advanceSettings.size(); i++) {
                // A second pass over the same settings picks out client_type, again
                // case-insensitively, with the last match winning.
                RpAdvanceSetting obj_rpAdvanceSettings = (RpAdvanceSetting) list_advanceSettings.get(i);
                if (obj_rpAdvanceSettings.getComp_id().getParameterId() != null && (obj_rpAdvanceSettings.getComp_id().getParameterId()).equalsIgnoreCase("client_type")) {
                    m_objManageRPForm.setClientType(obj_rpAdvanceSettings.getParameterValue());
                }
            }
            // The three client type labels are stored in the session under client_type_list for
            // the page's choice field.
            ArrayList<String> list_client_type = new ArrayList<>();
            list_client_type.add(ASC_SpocClientTypeEnum.DOCUMENT_VERIFIER.getLabel());
            list_client_type.add(ASC_SpocClientTypeEnum.INSPECTION_SYSTEM.getLabel());
            list_client_type.add(ASC_SpocClientTypeEnum.SPOC.getLabel());
            obj_session.setAttribute("client_type_list", list_client_type);

            // Here the snapshot is taken inside the try, before the DAO is closed.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
            // Initialize Current and Previous Page Values
            m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
            m_objManageRPForm.setCurrentPage("ADVANCED_SETTINGS");


        } catch (Exception e) {

            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadAdvanceSettings";

    }

    /**
     * Starts a background thread that tests the given service URL.
     *
     * @return
     * @throws Exception
     */
    public String testUrl() throws Exception {
        // Starts a background thread to test the service URL from the form together with the
        // RedirectURI parameter, and returns the test_url page without waiting for it. The URL and
        // the service parameter replace any earlier values in the session first, and the thread is
        // given the session itself.
        HttpSession obj_session = request.getSession(false);
        String str_RedirectURI = request.getParameter("RedirectURI");
        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute(("ServiceURL"), m_objManageRPForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute(("service"), request.getParameter("service"));
        ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageRPForm, str_RedirectURI, obj_session);
        objOcspTestURLThread.start();
        return "test_url";
    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadHmacServiceRpSettings() throws Exception {

        // Loads the HMAC service page. Assigned profiles are stored on the party as
        // comma-separated ids; when any match, they become the selected list and the rest the
        // available list, otherwise all HMAC profiles appear under the selected key.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            m_objManageRPForm.reset();

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            List<Object[]> list_temp = null;

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            // Only the party record's HMAC is checked for this page, not any linked records.
            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }
            // HMAC Service Settings
            if (objRP.getAllowHmac() != null) {
                m_objManageRPForm.setEnableHmacService(Boolean.valueOf(objRP.getAllowHmac()));
            }

            if (objRP.getHmacProfile() != null) {
                m_objManageRPForm.setDefaultHmacProfile(objRP.getHmacProfile().getId());
            }

            //selectedHmacProfiles
            if (objRP.getAssignedHmacProfiles() != null) {
                // Example: the stored value "h1,h2" becomes the ids h1 and h2 for the selected
                // query.
                list_temp = objDAO.getSelectedRpHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
            }
            if (list_temp != null && !list_temp.isEmpty()) {
                Map<String, String> map_selHmacProfiles = fillProfileList(list_temp);
                // set id for selected HMAC Profiles
                if (objRP.getAssignedHmacProfiles() != null) {
                    // The selected array uses the raw ids from the stored string, not the ids
                    // returned by the query.
                    m_objManageRPForm.setSelectedHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
                }
                request.setAttribute("list_selHmacProfiles", map_selHmacProfiles);

                //availableHmacProfiles
                if (objRP.getAssignedHmacProfiles() != null) {
                    // Profiles outside the assigned set form the available list.
                    list_temp = objDAO.getAvailableRpHmacProfiles(objRP.getAssignedHmacProfiles().split(","));
                }
                if (list_temp != null && !list_temp.isEmpty()) {

                    Map<String, String> map_availableHmacProfiles = fillProfileList(list_temp);
                    request.setAttribute("list_availableHmacProfiles", map_availableHmacProfiles);
                }
            } else {
                list_temp = objDAO.getAllHmacProfiles();
                if (list_temp != null && !list_temp.isEmpty()) {

                    Map<String, String> map_selHmacProfiles = fillProfileList(list_temp);
                    request.setAttribute("list_selHmacProfiles", map_selHmacProfiles);
                }
            }
            request.setAttribute("enable_scroll_selHmacProfiles", "true");
            request.setAttribute("enable_scroll_availableHmacProfiles", "true");
            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadHmacServiceRpSettings";

    }

    /**
     * Loads the details of a Relying Party for update.
     *
     * @return String
     * @throws Exception
     */
    public String loadNpkdServiceRpSettings() throws Exception {

        // Loads the NPKD page: checks the party record's HMAC and reads the NPKD flag. Unlike most
        // loaders it does not reset the form first, so values already bound onto it stay in the
        // snapshot.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            HttpSession obj_session = request.getSession(false);
            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }
            //npkdserviceallowed
            if (objRP.getAllowNpkd() != null) {
                // A missing flag leaves the form's current value unchanged.
                m_objManageRPForm.setEnableNpkdService(Boolean.valueOf(objRP.getAllowNpkd()));
            }

            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadNpkdServiceRpSettings";

    }

    /**
     * Loads the SPOC details against corresponding RP
     * Add SPOC service and load SPOC config parameters
     *
     * @return String
     * @throws Exception
     */
    public String loadSpocServiceRpSettings() throws Exception {
        // Loads the SPOC page: HMAC check, enablement flag, default profile and the list of all
        // SPOC profiles under the selected key. The form is not reset before loading.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        try {

            HttpSession obj_session = request.getSession(false);

            List<Object[]> list_temp = null;

            m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

            RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

            if (!verifyRpServiceSettings(objRP)) {
                m_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");

            }

            //spocServiceallowed
            if (objRP.getAllowSpoc() != null) {
                m_objManageRPForm.setEnableSpocService(Boolean.valueOf(objRP.getAllowSpoc()));
            }

            //default spoc profile
            if (objRP.getSpocProfile() != null) {
                m_objManageRPForm.setDefaultSpocProfile(objRP.getSpocProfile().getId());
            }


            // All SPOC profiles are listed regardless of which the party has assigned.
            list_temp = objDAO.getAllSpocProfiles();
            if (list_temp != null && !list_temp.isEmpty()) {

                Map<String, String> map_selSpocProfiles = fillProfileList(list_temp);
                request.setAttribute("list_selSpocProfiles", map_selSpocProfiles);
            }

            // Initialize the beforeStateXML.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
        } catch (Exception e) {
            throw e;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        }

        return "loadSpocServiceRpSettings";

    }
	
	/**
	 * Loads the RAS page. When the RAS flag is set, its assigned profiles and default come from
	 * the party; when it is missing, service, selection and default are cleared. The profile lists
	 * follow the selected and available pattern, and the global gateway mode setting is read as
	 * well.
	 */
	public String loadRasServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		
		try
		{
			m_objManageRPForm.reset();
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			
			// verifies RP RAS service settings
			if(!verifyRpServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			// A null flag is treated as never configured: service off, no selection and no default
			// profile.
			if(null != objRP.getAllowRas())
			{
				m_objManageRPForm.setEnableRasService(Boolean.valueOf(objRP.getAllowRas()));

				if(null != objRP.getAssignedRasProfiles())
				{
					m_objManageRPForm.setSelectedRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}
				else
				{
					m_objManageRPForm.setSelectedRasProfiles(null);
				}

				if(null != objRP.getRasProfile())
				{
					m_objManageRPForm.setDefaultRasProfile(objRP.getRasProfile().getId());
				}
				else
				{
					m_objManageRPForm.setDefaultRasProfile(null);
				}
	        }
			else
			{
				m_objManageRPForm.setEnableRasService(false);
				m_objManageRPForm.setSelectedRasProfiles(null);
				m_objManageRPForm.setDefaultRasProfile(null);
			}
			
			if(null != objRP.getAssignedRasProfiles())
			{
				// Assigned ids are looked up regardless of the flag, so a disabled service still
				// shows its stored assignment.
				list_temp = objDAO.getSelectedRpRasProfiles(objRP.getAssignedRasProfiles().split(","));
			}
	 		
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selRasProfiles = fillProfileList(list_temp);
				
				if(null != objRP.getAssignedRasProfiles())
				{
					m_objManageRPForm.setSelectedRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}

				request.setAttribute("list_selRasProfiles", map_selRasProfiles);
				
				if(null != objRP.getAssignedRasProfiles())
				{
					list_temp = objDAO.getAvailableRpRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}
	 			
				if(null != list_temp && !list_temp.isEmpty())
				{
					Map<String, String> map_availableRasProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableRasProfiles", map_availableRasProfiles);
				}
			}
			else
			{
				// Unlike the other loaders, the no-assignment case publishes all profiles under
				// the available key, leaving the selected list empty.
				list_temp = objDAO.getAllRasProfiles();

				if(null != list_temp && !list_temp.isEmpty())
				{
					Map<String, String> map_availableRasProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableRasProfiles", map_availableRasProfiles);
				}
			}
			
			// load gateway mode setting from database
			RasServiceSetting obj_rasServiceSetting = objDAO.getRasServiceSetting(ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name());
			
			if(null != obj_rasServiceSetting)
			{
				m_objManageRPForm.setRasGatewayMode(obj_rasServiceSetting.getParameterValue());
			}
			
			request.setAttribute("enable_scroll_selRasProfiles", "true");
			request.setAttribute("enable_scroll_availableRasProfiles", "true");
			
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		
		return "loadRasServiceRpSettings";
	}
	
	/**
	 * Verifies the HMAC of the relying party when HMAC checking is enabled.
	 */
	private boolean verifySamServiceSettings(RelyingParty a_objRP) throws Exception
	{
		// Returns true when HMAC checking is off; otherwise returns the result of checking the
		// party record alone.
		boolean flag = true;
		boolean b_doVerify = Boolean.valueOf(isHmacEnable());
		if (b_doVerify) {
			
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			
			if (!flag)
			{
				return flag;
			}
			
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Loads the SAM page with flag, default profile and selected and available profile lists built
	 * from the comma-separated assigned ids, then records SAM_SERVICE_SETTINGS as the current
	 * page.
	 */
	public String loadSamServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try
		{
			m_objManageRPForm.reset();
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

			// verifies RP SAM service settings
			if(!verifySamServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			if(null != objRP.getAllowSam())
			{
				m_objManageRPForm.setEnableSamService(Boolean.valueOf(objRP.getAllowSam()));
			}
			
			if(null != objRP.getSamProfile())
			{
				m_objManageRPForm.setDefaultSamProfile(objRP.getSamProfile().getId());
			}
			
			if(null != objRP.getAssignedSamProfiles())
			{
				// Example: the stored value "s1,s3" becomes two ids for the selected query.
				list_temp = objDAO.getSelectedRpSamProfiles(objRP.getAssignedSamProfiles().split(","));
			}
			
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selSamProfiles = fillProfileList(list_temp);
				
				if(null != objRP.getAssignedSamProfiles())
				{
					m_objManageRPForm.setSelectedSamProfiles(objRP.getAssignedSamProfiles().split(","));
				}
				
				request.setAttribute("list_selSamProfiles", map_selSamProfiles);
				
				if(null != objRP.getAssignedSamProfiles())
				{
					list_temp = objDAO.getAvailableRpSamProfiles(objRP.getAssignedSamProfiles().split(","));
				}
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_availableSamProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableSamProfiles", map_availableSamProfiles);
				}
			}
			else
			{
				// Nothing assigned, so every SAM profile is listed under the selected key.
				list_temp = objDAO.getAllSamProfiles();
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_selSamProfiles = fillProfileList(list_temp);
					request.setAttribute("list_selSamProfiles", map_selSamProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selSamProfiles", "true");
			request.setAttribute("enable_scroll_availableSamProfiles", "true");
			
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
			m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
			m_objManageRPForm.setCurrentPage("SAM_SERVICE_SETTINGS");

		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		
		return "loadSamServiceRpSettings";
	}
	
	
	public String loadCspServiceRpSettings() throws Exception
	{
		// Loads the CSP page: HMAC check, flag, default profile, selected and available CSP
		// profiles from the stored id list, then the default and the selected and available
		// authentication profiles queried by party id. The snapshot at the end uses a null object
		// handler, unlike most loaders.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try
		{
			m_objManageRPForm.reset();
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			List<Object[]> list_objTemp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			
			// verifies RP CSP service settings
			if(!verifyRpServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			if(null != objRP.getAllowCsp())
			{
				m_objManageRPForm.setEnableCspService(Boolean.valueOf(objRP.getAllowCsp()));
			}
			
			if(null != objRP.getCspProfile())
			{
				m_objManageRPForm.setDefaultCspProfile(objRP.getCspProfile().getId());
			}
			
			if(null != objRP.getAssignedCspProfiles())
			{
				list_temp = objDAO.getSelectedRpCspProfiles(objRP.getAssignedCspProfiles().split(","));
			}
			
			int length = 0;
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selCspProfiles = fillProfileList(list_temp);
				length = map_selCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;

				if(null != objRP.getAssignedCspProfiles())
				{
					m_objManageRPForm.setSelectedCspProfiles(objRP.getAssignedCspProfiles().split(","));
				}
				
				request.setAttribute("list_selCspProfiles", map_selCspProfiles);
				
				if(null != objRP.getAssignedCspProfiles())
				{
					list_temp = objDAO.getAvailableRpCspProfiles(objRP.getAssignedCspProfiles().split(","));
				}
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_availableCspProfiles = fillProfileList(list_temp);
					length = map_availableCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
					request.setAttribute("list_availableCspProfiles", map_availableCspProfiles);
				}
			}
			else
			{
				list_temp = objDAO.getAllCspProfiles();
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_selCspProfiles = fillProfileList(list_temp);
					length = map_selCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
					request.setAttribute("list_selCspProfiles", map_selCspProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selCspProfiles", "true");
			request.setAttribute("enable_scroll_availableCspProfiles", "true");
			
			if(null != objRP.getAuthenticationProfile())
			{
				m_objManageRPForm.setDefaultAuthenticationProfile(objRP.getAuthenticationProfile().getId());
			}

			// Authentication profiles are linked through the party id, not through a stored id
			// string.
			list_objTemp = objDAO.getSelectedRpAuthenticationProfiles(m_objManageRPForm.getId());
			
			if((null != list_objTemp) && (!list_objTemp.isEmpty()))
			{
				Map<String, String> map_selAuthProfiles = fillProfileList(list_objTemp);
				String[] array_selAuthProfiles = fillSelectedProfileValues(list_objTemp);
				
				m_objManageRPForm.setSelectedAuthenticationProfiles(array_selAuthProfiles);
				
				request.setAttribute("list_selAuthProfiles", map_selAuthProfiles);
				
				list_objTemp = objDAO.getAuthenticationProfiles(m_objManageRPForm.getId());
				
				if((null != list_objTemp) && (!list_objTemp.isEmpty()))
				{
					Map<String, String> map_availableAuthProfiles = fillProfileList(list_objTemp);
					request.setAttribute("list_availableAuthProfiles", map_availableAuthProfiles);
				}
			}
			else
			{
				// Without a selection, only the available authentication profiles are published.
				list_objTemp = objDAO.getAuthenticationProfiles(m_objManageRPForm.getId());
				
				if((null != list_objTemp) && (!list_objTemp.isEmpty()))
				{
					Map<String, String> map_availableAuthProfiles = fillProfileList(list_objTemp);
					request.setAttribute("list_availableAuthProfiles", map_availableAuthProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selAuthenticationProfiles", "true");
			request.setAttribute("enable_scroll_availableAuthenticationProfiles", "true");
			
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, null);
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		return "loadCspServiceRpSettings";
	}
	
	
	/**
	 * Submits SAM service settings with operation code UPDATE_RPSAM_SETTINGS and returns
	 * rp_sam_updated. Like the other update methods it checks the token, turns the hmac value into
	 * a warning, maps the result to a message, clears a pending warning unless the save failed,
	 * and resets paging.
	 */
	public String updateRpSamServiceSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR only add warnings; the save proceeds in
		// either case.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// m_strBeforeStateXML is passed as the before state; within this class the SAM loader is
		// what fills it for this page.
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSAM_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpsam.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		// A warning left from loading is dropped once the save did not fail.
		if(null != obj_session.getAttribute("warning_message") && result != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}

		// Paging is reset so the next list view starts at the first record.
		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_sam_updated";
	}
	
	/**
	 * Same flow as the SAM update with operation code UPDATE_RPCSP_SETTINGS, its own success
	 * message, and result rp_csp_updated.
	 */
	public String updateRpCspServiceSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
	result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPCSP_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpcsp.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_csp_updated";
	}
	
	
	/**
	 * Same flow with operation code UPDATE_RPHMAC_SETTINGS and result rp_hmac_updated; the form is
	 * submitted as bound, without reloading anything.
	 */
	public String updateHmacServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPHMAC_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerphmac.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_hmac_updated";
	}
	
	/**
	 * Same flow with operation code UPDATE_RPNPKD_SETTINGS and result rp_npkd_updated.
	 */
	public String updateNpkdServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPNPKD_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpnpkd.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_npkd_updated";
	}
	
	/**
	 * Same flow with operation code UPDATE_RPSPOC_SETTINGS and result rp_spoc_updated.
	 */
	public String updateSpocServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSPOC_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpspoc.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_spoc_updated";
	}
	
	/**
	 * Writes a new client secret straight to the response as plain UTF-8 text and returns null, so
	 * no result page is rendered. The value is the SHA-1 digest of a random UUID's text, hex
	 * encoded, so it is always 40 lowercase hex characters; nothing is stored here.
	 */
	public String generateClientSecret() throws Exception
	{
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		// One 20-byte digest gives 40 hex digits once encoded.
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		out.print(new String(Hex.encodeHex(md.digest(UUID.randomUUID().toString().getBytes("UTF-8")))));
		return null;
	}

	/**
	 * Saves signing service settings. Before submitting UPDATE_RPSIGNING_PROFILES it reloads the
	 * stored request signing certificate file and the stored certification and verification
	 * profile selections into the form, so processUpdate receives those values from the database
	 * together with the submitted signing fields.
	 */
	public String updateSigningServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}

		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

			// set the warning message if the HMAC is tempered
			if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} // if the PKCS11 device is unavailable
			else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}
			// The stored signing certificate is exposed as a file on the form; with none stored,
			// the form's certificate is cleared.
			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			// Stored selections replace the bound values only when the stored list is non-empty.
			List<Object[]> list_temp = objDAO
					.getSelectedRpCertificationProfiles(this.m_objManageRPForm.getId());
			if (list_temp != null && !list_temp.isEmpty()) {
				this.m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_temp));
			}
			list_temp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_temp != null && !list_temp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_temp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSIGNING_PROFILES",
				this.m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(),
				this.m_strBeforeStateXML, this.request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerpsign.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null 
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		// The certificate path is passed to deleteFilePathIfExists only after processUpdate has
		// used the form.
		deleteFilePathIfExists(tempFilePath);
		return "rp_signingService_updated";
	}

	/*
	 * Save the advance settings of the RP
	 */
	public String updateRpAdvanceSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		// Submits the advanced settings with operation code UPDATE_RPADVANCE_SETTINGS and returns
		// rp_advancesettings_updated; completion reuses the general update success message.
		HttpSession obj_session = request.getSession(false);

		// set the warning message if the HMAC is tempered
		if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} // if the PKCS11 device is unavailable
		else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPADVANCE_SETTINGS", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerp.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null 
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		// Reset the fetch direction to empty
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_advancesettings_updated";
	}

	/*
	 * Save the RAS Information of the RP
	 */
	public String updateRasServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		// Submits RAS settings with operation code UPDATE_RPRAS_SETTINGS and returns
		// rp_ras_updated, without reloading anything from the database.
		HttpSession obj_session = request.getSession(false);

		// set the warning message if the HMAC is tempered
		if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} // if the PKCS11 device is unavailable
		else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPRAS_SETTINGS", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerpras.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null 
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		// Reset the fetch direction to empty
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_ras_updated";
	}

	/**
	 * Method to load Certification Service RP Settings
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadCertificationServiceRpSettings() throws Exception {
		// Loads the certification service page: HMAC check including certificate profile links,
		// request signing certificate, flag, default certification and attribute profiles,
		// carried-over signing and verification selections, certification profile lists, and, when
		// licensed, attribute profile lists and CV certificate profiles. The page is recorded as
		// CERTIFICATION_SERVICE_SETTINGS.
		Path tempFilePath = null;
		this.m_objManageRPForm.reset();
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
			HttpSession obj_session = this.request.getSession(false);
			this.m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

			RelyingParty objRP = objDAO.getRP(this.m_objManageRPForm.getId());

			if (!verifyCertificationServiceSettings(objRP)) {
				this.m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}

			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				X509Certificate obj_SigningCertificate = new X509Certificate(
						ASC_Util.decode(objRP.getRequestSigningCertificate()));
				this.m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
				this.m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				this.m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
				this.m_objManageRPForm.setRemoveRequestSigningCert("false");
				// Also records in the session that the signing certificate is not marked for
				// removal.
				obj_session.setAttribute("CS_REMOVE_REQUEST_SIGNING_CERT", "false");
				m_logger.logDebug("Signing Certificate is present.");
			} else {
				this.m_objManageRPForm.setX509SigningCertificate(null);
			}

			if (objRP.getAllowCertification() != null) {
				this.m_objManageRPForm.setEnableCertificationService(Boolean.valueOf(objRP.getAllowCertification()));
			} else {
				this.m_objManageRPForm.setEnableCertificationService(false);
			}

			if (objRP.getCertificateProfile() != null) {
				this.m_objManageRPForm.setDefaultCertificationProfile(objRP.getCertificateProfile().getId());
			}

			if (objRP.getAttributeProfile() != null) {
				this.m_objManageRPForm.setDefaultAttributeProfile(objRP.getAttributeProfile().getId());
			}

			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(this.m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				// Selected document signing keys are copied as they are, the same result
				// fillSelectedValues gives elsewhere.
				this.m_objManageRPForm.setSelectedSigningKeys(list_strTemp.stream().toArray(String[]::new));
			}

			list_objTemp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			// Selected certification profiles drive the selected and available maps; without any,
			// the profiles offered to this party are published under the selected key.
			list_objTemp = objDAO.getSelectedRpCertificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_selCertificationProfiles = this.fillProfileList(list_objTemp);
				this.m_objManageRPForm.setSelectedCertificationProfiles(this.fillSelectedProfileValues(list_objTemp));
				this.request.setAttribute("list_selCertificationProfiles", map_selCertificationProfiles);
				list_objTemp = objDAO.getCertificationProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_availableCertificationProfiles = this.fillProfileList(list_objTemp);
					this.request.setAttribute("list_availableCertificationProfiles",
							map_availableCertificationProfiles);
				}

			} else {
				list_objTemp = objDAO.getCertificationProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_availableCertificationProfiles = this.fillProfileList(list_objTemp);
					this.request.setAttribute("list_selCertificationProfiles",
							map_availableCertificationProfiles);
				}
			}
			this.request.setAttribute("enable_scroll_selCertificationProfiles", "true");
			this.request.setAttribute("enable_scroll_availableCertificationProfiles", "true");
			// Attribute profile lists are filled only when the ATTRIBUTE_CERTIFICATES sub-module
			// is licensed; the scroll flags after the block are set either way.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE",
					"ATTRIBUTE_CERTIFICATES")) {
				// fill attributes profile list
				list_objTemp = objDAO.getSelectedRpAttributeProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_selAttributeProfiles = this.fillProfileList(list_objTemp);
					this.m_objManageRPForm.setSelectedAttributeProfiles(this.fillSelectedProfileValues(list_objTemp));
					this.request.setAttribute("list_selAttributeProfiles", map_selAttributeProfiles);
					list_objTemp = objDAO.getAttributeProfiles(this.m_objManageRPForm.getId());
					if (list_objTemp != null && !list_objTemp.isEmpty()) {
						Map<String, String> map_availableAttributeProfiles = this.fillProfileList(list_objTemp);
						this.request.setAttribute("list_availableAttributeProfiles",
								map_availableAttributeProfiles);
					}
				} else {
					list_objTemp = objDAO.getAttributeProfiles(this.m_objManageRPForm.getId());
					if (list_objTemp != null && !list_objTemp.isEmpty()) {
						Map<String, String> map_availableAttributeProfiles = this.fillProfileList(list_objTemp);
						this.request.setAttribute("list_availableAttributeProfiles",
								map_availableAttributeProfiles);
					}
				}
			}
			this.request.setAttribute("enable_scroll_availableAttributeProfiles", "true");
			this.request.setAttribute("enable_scroll_selAttributeProfiles", "true");
			// CV certificate profiles are loaded when either the CVCA or the DVCA sub-module is
			// licensed.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CVCA")
					|| ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA")) {

				// Fill all available CV Certificate profile list. (Assigned + Unassigned)
				super.request.getSession().removeAttribute("list_allAvailableCvProfile");
				// All CV profiles, assigned or not, are mapped from id to "name (id)" in a
				// HashMap, so their order is not fixed. Example: id cv1 named Main gives "Main
				// (cv1)".
				List list_cvProfiles = objDAO.getRecordsForQuery("from CvCertificateProfile");
				Map<String, String> allAvaliableCvProfile = new HashMap<String, String>();
				for (Object obj_ofCVProfile : list_cvProfiles) {
					CvCertificateProfile obj_profile = (CvCertificateProfile) obj_ofCVProfile;
					String combine = obj_profile.getName() + " (" + obj_profile.getId() + ")";
					allAvaliableCvProfile.put(obj_profile.getId(), combine);
				}
				super.request.getSession().setAttribute("list_allAvailableCvProfile", allAvaliableCvProfile);

				// set the default CV certificate profile
				if (objRP.getCvCertificateProfile() != null) {
					this.m_objManageRPForm.setDefaultCvProfile(objRP.getCvCertificateProfile().getId());
				} else {
					// An empty string rather than null marks that no default CV profile is set.
					this.m_objManageRPForm.setDefaultCvProfile("");
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		this.m_strBeforeStateXML = null;
		this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageRPForm, new ASC_ObjectHandlerImpl());
		deleteFilePathIfExists(tempFilePath);
		this.m_objManageRPForm.setPreviousPage(this.m_objManageRPForm.getCurrentPage());
		this.m_objManageRPForm.setCurrentPage("CERTIFICATION_SERVICE_SETTINGS");
		return "loadCertificationServiceRpSettings";
	}

	/**
	 * Method to update Certification Service RP Settings
	 * 
	 * @return
	 * @throws Exception
	 */
	public String updateCertificationServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		// Saves certification settings. Like the signing update, it reloads the request signing
		// certificate and the stored signing profiles, document signing keys and verification
		// profiles into the form before submitting UPDATE_RPCERTIFICATION_PROFILES.
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		HttpSession obj_session = this.request.getSession(false);
		try {

			RelyingParty objRP = objDAO.getRP(this.m_objManageRPForm.getId());

			// set the warning message if the HMAC is tempered
			if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} // if the PKCS11 device is unavailable
			else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}
			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(this.m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}

			list_objTemp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(this.fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPCERTIFICATION_PROFILES", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE",
					"managerpcert.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}
		if (obj_session.getAttribute("warning_message") != null 
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_certificationService_updated";
	}
	
	/**
	 * Loads the verification service page: HMAC check including verification profile links,
	 * request signing certificate, signature verification and certificate validation flags,
	 * default profile, carried-over signing and certification selections, and the verification
	 * profile lists. The selected ids are also stored in the session under
	 * VS_SELECTED_VERIFICATION_PROFILES.
	 */
	public String loadVerificationServiceRpSettings() throws Exception
	{
		
		Path tempFilePath = null;
		
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		X509Certificate obj_SigningCertificate = null;
		try {
		HttpSession obj_session= this.request.getSession(false);
		m_objManageRPForm.reset();
		
		m_objManageRPForm.setId((String) obj_session
						.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyVerificationServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		
		if( StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())){

			obj_SigningCertificate= new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));

			m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
			m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
			tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
			m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
			m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			m_objManageRPForm.setRemoveRequestSigningCert("false");

			m_logger.logDebug("Signing Certificate is present.");
		}
		else {
			m_objManageRPForm.setX509SigningCertificate(null);	
		}
		if(objRP.getAllowSignatureVerification() != null)
		{
			m_objManageRPForm.setEnableVerificationService(Boolean.valueOf(objRP.getAllowSignatureVerification()));
		}
		if(objRP.getAllowCertificateValidation() != null)
		{
			m_objManageRPForm.setEnableCertValidationService(Boolean.valueOf(objRP.getAllowCertificateValidation()));
		}
		
		if(objRP.getVerificationProfile() != null)
		{
			m_objManageRPForm.setDefaultVerificationProfile(objRP.getVerificationProfile().getId());
		}
		
		List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());				
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
		}
		
		list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		
		list_objTemp = objDAO.getSelectedRpVerificationProfiles(m_objManageRPForm.getId());
		int length = 0;
		if (list_objTemp != null	&& !list_objTemp.isEmpty()) {
			Map<String, String> map_selVerificationProfiles = fillProfileList(list_objTemp);
			m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_objTemp));
			// The session copy is a separate array from the one placed on the form.
			obj_session.setAttribute("VS_SELECTED_VERIFICATION_PROFILES", fillSelectedProfileValues(list_objTemp));
			request.setAttribute("list_selVerificationProfiles", map_selVerificationProfiles);
			list_objTemp = objDAO.getVerificationProfiles(m_objManageRPForm.getId());

			if (list_objTemp != null
					&& !list_objTemp.isEmpty()) {
				Map<String, String> map_availableVerificationProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableVerificationProfiles", map_availableVerificationProfiles);
			}
		} else {
			// No selection, so all verification profiles appear under the selected key.
			list_objTemp = objDAO.getAllVerificationProfiles();
			if (list_objTemp != null
					&& !list_objTemp.isEmpty()) {
				Map<String, String> map_selVerificationProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_selVerificationProfiles", map_selVerificationProfiles);
			}
		}
		request.setAttribute("enable_scroll_selVerificationProfiles", "true");
		request.setAttribute("enable_scroll_availableVerificationProfiles", "true");

		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		} finally {
		// Clears and then closes the DAO session on every path, after the form is serialised.
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		// Here the certificate path is handled in the finally block, so it is passed on even when
		// loading fails.
		deleteFilePathIfExists(tempFilePath);
		}
		m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
		m_objManageRPForm.setCurrentPage("VERIFICATION_SERVICE_SETTINGS");
		return "loadVerificationServiceRpSettings";
	}
	
	/**
	 * Loads the XKMS page: HMAC check of the party record, request signing certificate, flag,
	 * default profile, carried-over signing selections, and the XKMS profile lists built from the
	 * comma-separated assigned ids.
	 */
	public String loadXkmsServiceRpSettings() throws Exception
	{
		Path tempFilePath = null;
		X509Certificate obj_SigningCertificate = null;
		List<Object[]> list_objTemp = null;
		
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
		HttpSession obj_session = this.request.getSession(false);
		m_objManageRPForm.reset();
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyXkmsServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}	
		
		if( StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())){

			obj_SigningCertificate= new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));

			m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
			m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
			tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
			m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
			m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			m_objManageRPForm.setRemoveRequestSigningCert("false");

			m_logger.logDebug("Signing Certificate is present.");
		}
		else {
			m_objManageRPForm.setX509SigningCertificate(null);
		}
		if(objRP.getAllowXkms() != null) 
		{
			m_objManageRPForm.setEnableXkmsService(Boolean.valueOf(objRP.getAllowXkms()));
		}
		if(objRP.getXkmsProfile() != null)
		{
			m_objManageRPForm.setDefaultXkmsProfile(objRP.getXkmsProfile().getId());
		}
		
		list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());				
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
		}
		
		// The assigned XKMS profile ids are queried here. With none assigned the result is null,
		// so every XKMS profile is listed below.
		list_objTemp = objRP.getAssignedXkmsProfiles() != null ? objDAO.getSelectedRpXkmsProfiles(objRP.getAssignedXkmsProfiles().split(",")) : null;
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			// Sets the selection from the ids the query returned; the block below replaces it with
			// the stored ids when any profile matched.
			m_objManageRPForm.setSelectedXkmsProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		if(objRP.getAssignedXkmsProfiles() != null){
			// The same query runs again, so the branch below works on a fresh result.
			list_objTemp = objDAO.getSelectedRpXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
		}
		if (list_objTemp != null
				&& !list_objTemp.isEmpty()) {
			Map<String, String> map_selXkmsProfiles= fillProfileList(list_objTemp);
			
			if(objRP.getAssignedXkmsProfiles() != null){
				m_objManageRPForm.setSelectedXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
			}
			request.setAttribute("list_selXkmsProfiles", map_selXkmsProfiles);
			if(objRP.getAssignedXkmsProfiles() != null){
				list_objTemp = objDAO.getAvailableRpXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
			}

			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_availableXkmsProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableXkmsProfiles", map_availableXkmsProfiles);
			}
		} else {
			// All XKMS profiles are listed under the selected key.
			list_objTemp = objDAO.getAllXkmsProfiles();
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_selXkmsProfiles= fillProfileList(list_objTemp);
				request.setAttribute("list_selXkmsProfiles", map_selXkmsProfiles);
			}
		}
		request.setAttribute("enable_scroll_selXkmsProfiles", "true");
		request.setAttribute("enable_scroll_availableXkmsProfiles", "true");
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		} finally {
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		deleteFilePathIfExists(tempFilePath);
		}
		return "loadXkmsServiceRpSettings";
	}

	/**
	 * Loads the GoSign page with flag, default profile and selected and available lists built from
	 * the comma-separated assigned ids. Unlike the XKMS loader it reads no signing certificate,
	 * and the snapshot is taken after the DAO closes.
	 */
	public String loadGoSignServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
		List<Object[]> list_objTemp = null;
		HttpSession obj_session = this.request.getSession(false);
		this.m_objManageRPForm.reset();
		Map<String, String> map_selGoSignProfiles = null;
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyGoSignServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		if(objRP.getAllowGoSign() != null)
		{
			this.m_objManageRPForm.setEnableGoSignService(Boolean.valueOf(objRP.getAllowGoSign()));
		}
		if(objRP.getGoSignProfile() != null)
		{
			this.m_objManageRPForm.setDefaultGoSignProfile(objRP.getGoSignProfile().getId());
		}
		
		// Example: the stored value "g1,g2" becomes two ids for the selected query.
		if(objRP.getAssignedGoSignProfiles() != null){
			list_objTemp = objDAO.getSelectedRpGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
		}
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			map_selGoSignProfiles = fillProfileList(list_objTemp);
			if(objRP.getAssignedGoSignProfiles() != null){
				this.m_objManageRPForm.setSelectedGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
			}
			request.setAttribute("list_selGoSignProfiles",map_selGoSignProfiles);
			if(objRP.getAssignedGoSignProfiles() != null){
				list_objTemp = objDAO.getAvailableRpGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
			}
			if(list_objTemp != null && !list_objTemp.isEmpty())
			{
				Map<String, String> map_availableGoSignProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableGoSignProfiles", map_availableGoSignProfiles);
			}
		} else
		{
			list_objTemp = objDAO.getAllGoSignProfiles();
			if(list_objTemp != null && !list_objTemp.isEmpty())
			{
				map_selGoSignProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_selGoSignProfiles", map_selGoSignProfiles);
			}
		}
		request.setAttribute("enable_scroll_selGoSignProfiles", "true");
		request.setAttribute("enable_scroll_availableGoSignProfiles", "true");
		
		} finally {
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		this.m_strBeforeStateXML = null;
		this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageRPForm, new ASC_ObjectHandlerImpl());
		return "loadGoSignServiceRpSettings";
	}
	
	/**
	 * Loads the RA page the same way as the GoSign page, using the party's assigned RA ids, RA
	 * flag and default RA profile after an HMAC check of the party record.
	 */
	public String loadRaServiceRpSettings() throws Exception
	{
	
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
		HttpSession obj_session= this.request.getSession(false);
		m_objManageRPForm.reset();
		Map<String, String> map_availableRaProfiles = null;
		Map<String, String> map_selRaProfiles = null;
		List<Object[]> list_temp = null;
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyRpServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
			
		if(objRP.getAllowRA() != null) 
		{
			m_objManageRPForm.setEnableRaService(Boolean.valueOf(objRP.getAllowRA()));
		}
		if(objRP.getRaProfile() != null)
		{
			m_objManageRPForm.setDefaultRaProfile(objRP.getRaProfile().getId());
		}
		
		if(objRP.getAssignedRAProfiles() != null){
			list_temp = objDAO.getSelectedRpRaProfiles(objRP.getAssignedRAProfiles().split(","));
		}
		if(list_temp != null && !list_temp.isEmpty())
		{
			map_selRaProfiles = fillProfileList(list_temp);
			
			if(objRP.getAssignedRAProfiles() != null){
				m_objManageRPForm.setSelectedRaProfiles(objRP.getAssignedRAProfiles().split(","));
			}
			request.setAttribute("list_selRaProfiles",map_selRaProfiles);
			if(objRP.getAssignedRAProfiles() != null){
				list_temp = objDAO.getAvailableRpRaProfiles(objRP.getAssignedRAProfiles().split(","));
			}
			if(list_temp != null && !list_temp.isEmpty())
			{
				map_availableRaProfiles = fillProfileList(list_temp);
				request.setAttribute("list_availableRaProfiles", map_availableRaProfiles);
			}
		} else
		{
			list_temp = objDAO.getAllRaProfiles();
			if(list_temp != null && !list_temp.isEmpty())
			{
				map_selRaProfiles = fillProfileList(list_temp);
				request.setAttribute("list_selRaProfiles", map_selRaProfiles);
			}
		}
		request.setAttribute("enable_scroll_selRaProfiles", "true");
		request.setAttribute("enable_scroll_availableRaProfiles", "true");
		
		} finally {
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		
		return "loadRaServiceRpSettings";
	}
	
	/**
	 * Loads the archiving page: HMAC check including archiving profile and operation links, the
	 * archiving flag, default profile, archiving profile lists, and the seven archiving operations
	 * split into selected and available. The selected arrays hold display labels, not ids.
	 */
	public String loadArchivingServiceRpSettings() throws Exception
	{
	
		HttpSession obj_session= this.request.getSession(false);
		m_objManageRPForm.reset();
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty obj_relyingParty = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyLtanServiceSettings(obj_relyingParty))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		// Only the words TRUE or FALSE, in any case, change the flag; any other text leaves the
		// reset default.
		if(obj_relyingParty.getAllowArchiving().equalsIgnoreCase("TRUE"))
			this.m_objManageRPForm.setEnableArchivingService(true);
		else if(obj_relyingParty.getAllowArchiving().equalsIgnoreCase("FALSE"))
			this.m_objManageRPForm.setEnableArchivingService(false);
		
		if(obj_relyingParty.getLtanProfile() != null)
		{
			this.m_objManageRPForm.setDefaultArchivingProfile(obj_relyingParty.getLtanProfile().getId());
		}
		
		List list_selArchivingProfiles = objDAO.getSelectedRpArchivingProfiles(m_objManageRPForm.getId());
		if(list_selArchivingProfiles != null && !list_selArchivingProfiles.isEmpty())
		{	
			// The first assignment uses labels without a space before the parenthesis; the next
			// line replaces them with fillProfileList labels. Example: row p1 named Main gives
			// "Main(p1)" and then "Main (p1)".
			this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(fillProfileListDualControl(list_selArchivingProfiles)));
			Map<String, String> map_selArchivingProfiles = fillProfileList(list_selArchivingProfiles);
			this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(map_selArchivingProfiles));
			request.setAttribute("list_selArchivingProfiles", map_selArchivingProfiles);
			
		
			List list_availableArchivingProfiles = objDAO.getArchivingProfiles(m_objManageRPForm.getId());
			if(list_availableArchivingProfiles != null && !list_availableArchivingProfiles.isEmpty())
			{
				Map<String, String> map_availableArchivingProfiles = fillProfileList(list_availableArchivingProfiles);
				request.setAttribute("list_availableArchivingProfiles", map_availableArchivingProfiles);
			}
		}
		else
		{
			// With no assigned profile, all profiles are treated as selected, using the compact
			// labels such as "Main(p1)".
			request.removeAttribute("list_availableArchivingProfiles");
			List list_allAvailableArchivingProfiles = objDAO.getAllArchivingProfiles();
			if(list_allAvailableArchivingProfiles != null && !list_allAvailableArchivingProfiles.isEmpty())
			{
				this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(fillProfileListDualControl(list_allAvailableArchivingProfiles)));
				Map<String, String> map_availableArchivingProfiles = fillProfileList(list_allAvailableArchivingProfiles);
				request.setAttribute("list_selArchivingProfiles", map_availableArchivingProfiles);
			}
		}
		request.setAttribute("enable_scroll_availableArchivingProfiles", "true");
		
		// A fresh map of lower-case key to label is built for each call, so removing entries below
		// affects only this request.
		Map<String, String> map_availableOperations = getAvailableOperations();
		List<String> list_strTemp = objDAO.getSelectedRpArchivingOperations(m_objManageRPForm.getId());
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			// Stored operation names map to capitalised labels, for example "archive" to
			// "Archive".
			Map<String, String> map_selectedArchivingOperations = fillListOperations(list_strTemp);
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_selectedArchivingOperations));
			// drop operations that are already selected from the available list
			 for(String lb_selectedOperation : map_selectedArchivingOperations.values()){
				  for(String lb_availableOperation : map_availableOperations.values()){
					 if(lb_selectedOperation.equalsIgnoreCase(lb_availableOperation)){
					    	String strTemp = lb_availableOperation.toLowerCase();
							map_availableOperations.remove(strTemp);
							break;
					    }
				   }
			 }
			request.removeAttribute("list_availableArchivingOperations");
			request.removeAttribute("list_selArchivingOperations");
 			request.setAttribute("list_availableArchivingOperations", map_availableOperations);
			request.setAttribute("list_selArchivingOperations", map_selectedArchivingOperations);
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_selectedArchivingOperations ));
		} else {
			// Nothing stored, so all seven operations are selected and published under the
			// selected key.
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_availableOperations));
			request.setAttribute("list_selArchivingOperations",map_availableOperations);
		}
		} finally {
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		m_strBeforeStateXML = null;

		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());

		return "loadArchivingServiceRpSettings";
	}
	
	/**
	 * Loads the decryption page: HMAC check including encryption profile links, encryption flag,
	 * default profile, decryption key access (ALL when unset), the decryption profile lists, and
	 * the document decryption certificates.
	 */
	@SuppressWarnings("unchecked")
	public String loadDecryptionServiceRpSettings() throws Exception {
		HttpSession obj_session = request.getSession(false);
		m_objManageRPForm.reset();
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty obj_relyingParty = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyDecryptionServiceSettings(obj_relyingParty)) {
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		if(obj_relyingParty.getAllowEncryption().equalsIgnoreCase("TRUE")) {
			m_objManageRPForm.setEnableDecryptionService(true);
		} else if(obj_relyingParty.getAllowEncryption().equalsIgnoreCase("FALSE")) {
			m_objManageRPForm.setEnableDecryptionService(false);
		}
		
		if(obj_relyingParty.getEncryptionProfile() != null){
			m_objManageRPForm.setDefaultDecryptionProfile(obj_relyingParty.getEncryptionProfile().getId());
		}
		
		// A missing access setting defaults to ALL, as on the signing page.
		if(obj_relyingParty.getEncryptionCertAccess() != null) {
			m_objManageRPForm.setUseDecryptionKey(obj_relyingParty.getEncryptionCertAccess());
		} else {
			m_objManageRPForm.setUseDecryptionKey("ALL");
		}
		
		List<Object[]> list_selDecryptionProfiles = objDAO.getSelectedRpEncryptionProfiles(m_objManageRPForm.getId());
		if (list_selDecryptionProfiles != null && !list_selDecryptionProfiles.isEmpty()) {
			Map<String, String> map_selDecryptionProfiles = fillProfileList(list_selDecryptionProfiles);
			// Selected profiles are stored as labels such as "Main (p1)" built by fillProfileList,
			// not as ids.
			m_objManageRPForm.setSelectedDecryptionProfiles(fillSelectedOperationsValues(map_selDecryptionProfiles));
			request.setAttribute("list_selDecryptionProfiles", map_selDecryptionProfiles);
			
			List<Object[]> list_availableDecryptionProfiles = objDAO.getDecryptionProfiles(m_objManageRPForm.getId());
			if (list_availableDecryptionProfiles != null && !list_availableDecryptionProfiles.isEmpty()) {
				Map<String, String> map_availableDecryptionProfiles = fillProfileList(list_availableDecryptionProfiles);
				request.setAttribute("list_availableDecryptionProfiles", map_availableDecryptionProfiles);
			}
		} else {
			request.removeAttribute("list_availableDecryptionProfiles");
			List<Object[]> list_allAvailableDecryptionProfiles = objDAO.getAllDecryptionProfiles();
			if (list_allAvailableDecryptionProfiles != null && !list_allAvailableDecryptionProfiles.isEmpty()) {
				Map<String, String> map_allAvailableDecryptionProfiles = fillProfileList(list_allAvailableDecryptionProfiles);
				request.setAttribute("list_selDecryptionProfiles", map_allAvailableDecryptionProfiles);
			}
		}
		
		request.setAttribute("enable_scroll_selDecryptionProfiles", "true");
		request.setAttribute("enable_scroll_availableDecryptionProfiles", "true");
		
		List<String> list_temp = objDAO.getSelectedDocumentDecryptionCerts(m_objManageRPForm.getId());
		if (list_temp != null && !list_temp.isEmpty()) {
			Map<String, String> map_selectedDocumentDecryptionCerts = fillList(list_temp);
			// Decryption certificates are stored on the same selectedSigningKeys field the signing
			// page uses.
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_temp));
			request.setAttribute("list_SelectedDocumentDecryptionCerts", map_selectedDocumentDecryptionCerts);
			
			list_temp = objDAO.getDocumentDecryptionCerts(m_objManageRPForm.getId(), (ASC_PurposeEnum.DOCUMENT_ENCRYPTION));
			List<String> listGroupEncryptionCerts = objDAO.getGroupEncryptionCerts(m_objManageRPForm.getId(), (ASC_PurposeEnum.DOCUMENT_ENCRYPTION));
			
			if (listGroupEncryptionCerts != null && !listGroupEncryptionCerts.isEmpty()) {
				// Group encryption certificates are appended after the party's own certificates.
				list_temp.addAll(listGroupEncryptionCerts);
			}
			
			if (list_temp != null && !list_temp.isEmpty()) {
				Map<String, String> map_availableDocumentDecryptionCerts = fillList(list_temp);
				request.setAttribute("list_availableDocumentDecryptionCerts", map_availableDocumentDecryptionCerts);
			}
		} else {
			// Without a selection, the raw list of DOCUMENT_ENCRYPTION service certificates is
			// published.
			list_temp = objDAO.getServiceCertificatesList(ASC_PurposeEnum.DOCUMENT_ENCRYPTION);
			request.setAttribute("list_availableDocumentDecryptionCerts", list_temp);
		}
		
		} finally {
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		
		return "loadDecryptionServiceRpSettings";
	}
	
	/**
	 * Saves archiving settings. Before submitting UPDATE_RPARCHIVING_PROFILES it reloads the
	 * signing certificate file, the certification and signing flags, signing profiles, default
	 * signing profile and signing key access from the stored party into the form, and returns
	 * rp_archiving_updated.
	 */
	public String updateArchivingServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			// Missing certification and signing flags are loaded as false.
			if(objRP.getAllowCertification() != null) {
				m_objManageRPForm.setEnableCertificationService(Boolean.valueOf(objRP.getAllowCertification()));	
			} else {
				m_objManageRPForm.setEnableCertificationService(false);
			}
			
			if(objRP.getAllowSigning() != null) {
				m_objManageRPForm.setEnableSigningService(Boolean.valueOf(objRP.getAllowSigning()));	
			} else {
				m_objManageRPForm.setEnableSigningService(false);
			}
			
			List<Object[]> list_temp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			if (list_temp != null && !list_temp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_temp));
			}
			
			if(objRP.getSigningProfile() != null){
				m_objManageRPForm.setDefaultSigningProfile(objRP.getSigningProfile().getId());	
			}
			
			if(objRP.getSigningCertAccess() != null) {
				m_objManageRPForm.setUseSigningKey(objRP.getSigningCertAccess());
			} else {
				// As on the signing page, no stored access setting means ALL.
				m_objManageRPForm.setUseSigningKey("ALL");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");	
		}
		
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPARCHIVING_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpltan.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);	
		return "rp_archiving_updated";
	}
	
	/**
	 * Submits decryption settings with operation code UPDATE_RPDECRYPTION_PROFILES and returns
	 * rp_decryption_updated, without reloading anything from the database.
	 */
	public String updateDecryptionServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPDECRYPTION_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpdecrypt.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_decryption_updated";
	}
	
	/**
	 * Saves verification settings, first reloading the signing certificate file and the stored
	 * signing profiles, document signing keys and certification profiles, then submitting
	 * UPDATE_RPVERIFICATION_PROFILES.
	 */
	public String updateVerificationServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
			}
			
			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}
			
			list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPVERIFICATION_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpver.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_verification_updated";
	}
	
	/**
	 * Saves XKMS settings with the same reloads as the verification update and operation code
	 * UPDATE_RPXKMS_PROFILES.
	 */
	public String updateXkmsServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
			}
			
			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}
			
			list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPXKMS_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpxkms.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_xkms_updated";
	}
	
	/**
	 * Submits GoSign settings with operation code UPDATE_RPGOSIGN_PROFILES and returns
	 * rp_gosign_updated.
	 */
	public String updateGoSignServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPGOSIGN_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpgosign.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_gosign_updated";
	}
	
	/**
	 * Submits RA settings with operation code UPDATE_RPRA_PROFILES and returns rp_ra_updated.
	 */
	public String updateRaServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPRA_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpra.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_ra_updated";
	}

    /**
     * Turns query rows of id, name and status into an ordered map from id to the label "name
     * (id)", adding " [Inactive]" when the status is INACTIVE in any case. Example: row p1, Main,
     * inactive gives "Main (p1) [Inactive]". Order follows the rows; a repeated id keeps its last
     * label.
     */
    private Map<String, String> fillProfileList( List<Object[]> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        String str_profId;
        String str_profLabel;
        String str_temp;
        for (Object[] arr_temp : a_profileList) {
            str_profId = String.valueOf(arr_temp[0]);
            str_temp = String.valueOf(arr_temp[2]);
            // String.valueOf turns a null status into "null", which is not treated as inactive.
            if (str_temp.equalsIgnoreCase("INACTIVE")) {
                str_profLabel = String.valueOf(arr_temp[1]) +" (" + str_profId + ")" +" [Inactive]";
            } else {
                str_profLabel = String.valueOf(arr_temp[1]) +" (" + str_profId + ")";
            }
            map_temp.put(str_profId, str_profLabel);
        }
        return map_temp;
    }

     /**
      * Each key encrypting key's id serves as both map key and label, in list order.
      */
     private Map<String, String> fillKekList( List<ServiceKey> a_listKek ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        for (ServiceKey obj_serviceKey : a_listKek) {
            map_temp.put(obj_serviceKey.getId(), String.valueOf(obj_serviceKey.getId()));
        }
        return map_temp;
    }

     /**
      * Like fillProfileList but with no space before the parenthesis and no inactive marker: row
      * p1, Main gives "Main(p1)".
      */
     private Map<String, String> fillProfileListDualControl( List<Object[]> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        String str_profId;
        String str_profLabel;
        for (Object[] arr_temp : a_profileList) {
            str_profId = String.valueOf(arr_temp[0]);
            str_profLabel = String.valueOf(arr_temp[1]) + "(" + str_profId + ")";
            map_temp.put(str_profId, str_profLabel);
        }
        return map_temp;
    }

     /**
      * Takes the first column of each row as the id, in row order; it expects that column to be
      * non-null.
      */
     private String[] fillSelectedProfileValues( List<Object[]> a_profileList ) {
        String[] strings = a_profileList.stream()
                .map(result -> result[0].toString())
                .toArray(String[]::new);
        return strings;
    }

     /**
      * Returns the map's values in iteration order, so callers receive labels, not keys.
      */
     private String[] fillSelectedOperationsValues( Map<String, String> a_profileList ) {
        return a_profileList.values().toArray(new String[]{});
    }
    
     /**
      * Copies the list into an array in the same order.
      */
     private String[] fillSelectedValues( List<String> a_profileList ) {
        return a_profileList.toArray(new String[]{});
    }

     /**
      * Builds an ordered map for certificate choosers: a plain entry maps to itself, and an entry
      * such as "~Team~" gets the key "Team [Group]" with the original string as value.
      */
     private Map<String, String> fillList( List<String> a_profileList ) {
        Map<String, String> map_certs = new LinkedHashMap<String, String>();
        for (String str : a_profileList) {
            // entries wrapped in "~" denote a group; the key shows the group name
            if (str.startsWith("~") && str.endsWith("~")) {
                map_certs.put((str.substring(str.indexOf("~") + 1, str.lastIndexOf("~")) + " [Group]"), str);
            } else {
                map_certs.put(str, str);
            }
        }
        return map_certs;
    }

     /**
      * Seven archiving operations keyed by lower-case name with capitalised labels; a new map is
      * built on every call.
      */
     private Map<String, String> getAvailableOperations() {
        Map<String, String> map_availableOperations = new LinkedHashMap<>();
        map_availableOperations.put("delete", "Delete");
        map_availableOperations.put("archive", "Archive");
        map_availableOperations.put("export", "Export");
        map_availableOperations.put("listids", "Listids");
        map_availableOperations.put("status", "Status");
        map_availableOperations.put("verify", "Verify");
        map_availableOperations.put("renew", "Renew");
        return map_availableOperations;
    }

     /**
      * Maps each non-null stored operation to a label made by replacing lower-case names inside
      * it, so "renew" becomes "Renew" and "listids" becomes "ListIds". Replacement works on
      * substrings, and the raw value stays the key.
      */
     private Map<String, String> fillListOperations( List<String> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        a_profileList.stream()
                .filter(profile -> profile != null)
                .forEach(profile -> {
                    map_temp.put(profile, profile.replace("delete", "Delete")
                            .replace("archive", "Archive")
                            .replace("export", "Export")
                            .replace("listids", "ListIds")
                            .replace("status", "Status")
                            .replace("verify", "Verify")
                            .replace("renew", "Renew"));
                });
        return map_temp;
    }

     /**
      * Shows a service certificate chosen by certId: loads it through the DAO, parses it into a
      * viewer form and stores it in the session as certInfo.
      */
     public String viewCertificate() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("certInfo");
        
        m_logger.logDebug("CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());       
        obj_session.setAttribute("certInfo", objCertActionForm);
        
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "view_certificate";
    }
    
     /**
      * Builds the usage view of a signing profile: its id, name and type go to obj_profInfo, and
      * each relying party using it becomes a map of id, friendlyName and status in list_map, which
      * is set only when some party uses the profile.
      */
     public String viewSigningProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        SigningProfile obj_signingProfile = objDAO.getSigningProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_signingProfile.getId());
        obj_sigProfMap.put("name", obj_signingProfile.getName());
        obj_sigProfMap.put("type", obj_signingProfile.getType());
        
        // Rows are read as relying party id, friendly name and status, in that column order.
        List<Object[]> list_temp = objDAO.getSigningProfileUsageMap(request.getParameter("sigProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Same usage view for a SAM profile, without a type entry.
      */
     public String viewSamProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("samProfId"));	
        SamProfile obj_samProfile = objDAO.getSamProfilebyId(request.getParameter("samProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_samProfile.getId());
        obj_sigProfMap.put("name", obj_samProfile.getName());
        
        List<Object[]> list_temp = objDAO.getSamProfileUsageMap(request.getParameter("samProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Same usage view for a decryption profile, read from the sigProfId parameter, with the
      * encryption type as type.
      */
     public String viewDecryptionProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        EncryptionProfile obj_signingProfile = objDAO.getDecryptionProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_signingProfile.getId());
        obj_sigProfMap.put("name", obj_signingProfile.getName());
        obj_sigProfMap.put("type", obj_signingProfile.getEncryptionType());
        
        List<Object[]> list_temp = objDAO.getDecryptionProfileUsageMap(request.getParameter("sigProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Usage view for an archiving profile, with the profile's status in place of a type.
      */
     public String viewArchivingProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        LtanProfile obj_archivingProfile = objDAO.getArchivingProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_archivingProfile.getId());
        obj_sigProfMap.put("name", obj_archivingProfile.getName());
        obj_sigProfMap.put("status", obj_archivingProfile.getStatus());
        
        List<Object[]> list_temp = objDAO.getArchivingProfileUsageMap(request.getParameter("sigProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    } 
    
     /**
      * Usage view of a document signing certificate: the parsed certificate goes to the request,
      * not the session, as certInfo, and the result is viewCertUsageMap.
      */
     public String viewDocSigningCertUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());
        
        List<Object[]> list_temp = objDAO.getDocSigningCertUsageMap(request.getParameter("certId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("certInfo", objCertActionForm);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewCertUsageMap";
    }
    
     /**
      * Same view for a document decryption certificate.
      */
     public String viewDocDecryptionCertUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());
        
        List<Object[]> list_temp = objDAO.getDocDecryptionCertUsageMap(request.getParameter("certId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("certInfo", objCertActionForm);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewCertUsageMap";
    }   
    
     /**
      * Usage view for a certificate profile, with id and name only.
      */
     public String viewCertificateProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("certProfId"));	
        CertificateProfile obj_certificateProfile = objDAO.getCertificateProfilebyId(request.getParameter("certProfId"));
        
        Map<String,String> obj_certProfMap = new LinkedHashMap<String,String>();
        obj_certProfMap.put("id", obj_certificateProfile.getId());
        obj_certProfMap.put("name", obj_certificateProfile.getName());
        
        List<Object[]> list_temp = objDAO.getCertificateProfileUsageMap(request.getParameter("certProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }
        
        request.setAttribute("obj_profInfo", obj_certProfMap);
        
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Usage view for an authentication profile, with id and name only.
      */
     public String viewAuthenticationProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("authProfId"));	
        AuthenticationProfile obj_authenticationProfile = objDAO.getAuthenticationProfile(request.getParameter("authProfId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_authenticationProfile.getId());
        obj_attrProfMap.put("name", obj_authenticationProfile.getName());
        
        List<Object[]> list_temp = objDAO.getAuthenticationProfileUsageMap(request.getParameter("authProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Usage view for an attribute profile, with id and name only.
      */
     public String viewAttributeProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("attrProfId"));	
        AttributeProfile obj_attributeProfile = objDAO.getAttributeProfilebyId(request.getParameter("attrProfId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_attributeProfile.getId());
        obj_attrProfMap.put("name", obj_attributeProfile.getName());
        
        List<Object[]> list_temp = objDAO.getAttributeProfileUsageMap(request.getParameter("attrProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }   
    
     /**
      * Usage view for a CV certificate profile, loaded through getRecordForId.
      */
     public String viewCvProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("cvCertProId"));	
        CvCertificateProfile obj_cvCertProfile = (CvCertificateProfile)objDAO.getRecordForId(CvCertificateProfile.class, 
                request.getParameter("cvCertProId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_cvCertProfile.getId());
        obj_attrProfMap.put("name", obj_cvCertProfile.getName());
        
        List<Object[]> list_temp = objDAO.getCvProfileUsageMap(request.getParameter("cvCertProId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewVerificationProfileUsageMap() throws Exception
	{

		// Usage view for a verification profile; its type is the signature type text computed by a
		// new ASC_ManageVerificationProfilesAction from the profile's attributes.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		m_logger.logDebug("Selected Profile ID : "+request.getParameter("veriProfId"));

		VerificationProfile obj_verificationProfile	=	objDAO.getVerificationProfilebyId(request.getParameter("veriProfId"));

		// A fresh action instance is used here only for its signature type helpers.
		ASC_ManageVerificationProfilesAction obj_manageVerificationProfilesAction = new ASC_ManageVerificationProfilesAction();

		Map<String, String> obj_verificationProfMap = new LinkedHashMap<String, String>();
		obj_verificationProfMap.put("id",obj_verificationProfile.getId());
		obj_verificationProfMap.put("name",obj_verificationProfile.getName());
		obj_verificationProfMap.put("type", obj_manageVerificationProfilesAction.getSignatureTypeString(obj_verificationProfile.getVerificationProfileAttributes(), obj_manageVerificationProfilesAction.getSignatureTypes()));

		List<Object[]> list_temp = objDAO.getVerificationProfileUsageMap(request.getParameter("veriProfId"));
		
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;

			for (Object arr_temp[] : list_temp)
			{

				obj_hashMap = new LinkedHashMap<String, String>();
				obj_hashMap.put("id",String.valueOf(arr_temp[0]));
				obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
				obj_hashMap.put("status",String.valueOf(arr_temp[2]));

				list_rpInfo.add(obj_hashMap);

			}

			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_verificationProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewXkmsProfileUsageMap() throws Exception
	{

		// Usage view for an XKMS profile. Usage rows carry a fourth column of comma-separated
		// assigned ids, and a party is listed only when one of those ids equals the requested id
		// ignoring case.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_xkmsProfileID = request.getParameter("xkmsProfId");
		m_logger.logDebug("Selected Profile ID : "+str_xkmsProfileID);

		XkmsProfile obj_xkmsProfile	=	objDAO.getXkmsProfilebyId(str_xkmsProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_xkmsProfile.getId());
		obj_xkmsProfMap.put("name",obj_xkmsProfile.getName());

		List<Object[]> list_temp = objDAO.getXkmsProfileUsageMap(str_xkmsProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						// Whole-entry comparison: for id x1, "x1,x2" matches and "x10" does not;
						// the break keeps a party from being listed twice.
						if(str_xkmsProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			// Set whenever the query returned rows, even if none passed the filter.
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewGoSignProfileUsageMap() throws Exception
	{

		// Usage view for a GoSign profile with the same assigned-id filter as the XKMS view.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_goSignProfileID = request.getParameter("goSignProfId");
		m_logger.logDebug("Selected Profile ID : "+request.getParameter("goSignProfId"));

		GoSignProfile obj_goSignProfile	=	objDAO.getGoSignProfilebyId(str_goSignProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_goSignProfile.getId());
		obj_xkmsProfMap.put("name",obj_goSignProfile.getName());

		List<Object[]> list_temp = objDAO.getGoSignProfileUsageMap(str_goSignProfileID);

		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null)
				{
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values)
					{
						if(str_goSignProfileID.equalsIgnoreCase(str_value))
						{
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewRaProfileUsageMap() throws Exception
	{

		// Usage view for an RA profile with the same assigned-id filter.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_raProfileID = request.getParameter("raProfId");
		m_logger.logDebug("Selected Profile ID : "+str_raProfileID);

		RaProfile obj_raProfile	=	objDAO.getRaProfilebyId(str_raProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_raProfile.getId());
		obj_xkmsProfMap.put("name",obj_raProfile.getName());

		List<Object[]> list_temp = objDAO.getRaProfileUsageMap(str_raProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_raProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewRasProfileUsageMap() throws Exception
	{

		// Usage view for a RAS profile with the same filter, loaded through getRecordForId.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_rasProfileID = request.getParameter("rasProfId");
		m_logger.logDebug("Selected Profile ID : "+str_rasProfileID);

		RasProfile obj_rasProfile	=	(RasProfile) objDAO.getRecordForId(RasProfile.class,str_rasProfileID);
		Map<String, String> obj_rasProfMap = new LinkedHashMap<String, String>();
		obj_rasProfMap.put("id",obj_rasProfile.getId());
		obj_rasProfMap.put("name",obj_rasProfile.getName());

		List<Object[]> list_temp = objDAO.getRasProfileUsageMap(str_rasProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_rasProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_rasProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewCspProfileUsageMap() throws Exception
	{

		// Usage view for a CSP profile with the same filter, loaded through getRecordForId.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_cspProfileID = request.getParameter("cspProfId");
		m_logger.logDebug("Selected Profile ID : "+str_cspProfileID);

		CspProfile obj_cspProfile	=	(CspProfile) objDAO.getRecordForId(CspProfile.class,str_cspProfileID);
		Map<String, String> obj_cspProfMap = new LinkedHashMap<String, String>();
		obj_cspProfMap.put("id",obj_cspProfile.getId());
		obj_cspProfMap.put("name",obj_cspProfile.getName());

		List<Object[]> list_temp = objDAO.getCspProfileUsageMap(str_cspProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_cspProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_cspProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewHmacProfileUsageMap() throws Exception
	{

		// Usage view for an HMAC profile with the same filter; any error is logged and the view is
		// still returned with whatever attributes were set, and the DAO is released in the finally
		// block.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try{
			String str_hmacProfileID = request.getParameter("hmacProfId");
			m_logger.logDebug("Selected Profile ID : "+str_hmacProfileID);

			HmacProfile obj_hmacProfile	=	(HmacProfile) objDAO.getRecordForId(HmacProfile.class,str_hmacProfileID);
			Map<String, String> obj_hmacProfMap = new LinkedHashMap<String, String>();
			obj_hmacProfMap.put("id",obj_hmacProfile.getId());
			obj_hmacProfMap.put("name",obj_hmacProfile.getName());

			List<Object[]> list_temp = objDAO.getHmacProfileUsageMap(str_hmacProfileID);
			if(list_temp != null && !list_temp.isEmpty()){
					List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
					Map<String,String>		obj_hashMap = null;
					String str_values [] = null;
					for (Object arr_temp[] : list_temp){
						if(arr_temp[3] != null){
							str_values = String.valueOf(arr_temp[3]).split(",");
							for(String str_value :str_values){
								if(str_hmacProfileID.equalsIgnoreCase(str_value)){
									obj_hashMap = new LinkedHashMap<String, String>();
									obj_hashMap.put("id",String.valueOf(arr_temp[0]));
									obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
									obj_hashMap.put("status",String.valueOf(arr_temp[2]));
									list_rpInfo.add(obj_hashMap);
									break;
								}
							}
						}
					}
					request.setAttribute("list_map", list_rpInfo);
				}

			request.setAttribute("obj_profInfo", obj_hmacProfMap);
		}catch(Exception e){
			// Failures do not propagate, so the page may show no profile information.
			m_logger.logException("Could not load Hmac profile usage",e);
		}
		finally
		{
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view CA certificate..
	 */
	public String viewCACertificate() throws Exception
	{
		// Shows a trusted authority certificate chosen by certId, stored in the session as
		// certInfo.
		HttpSession obj_session = request.getSession(false);

		obj_session.removeAttribute("certInfo");
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		TrustedAuthority load_ca = objDAO.getCA(request.getParameter("certId"));

		ASC_CertificateViewerForm viewer =new ASC_CertificateViewerForm();

		viewer.loadCertificate(load_ca.getCertificate());

		obj_session.setAttribute("certInfo",viewer);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return "view_certificate";
	}
	/**
	 * @throws Exception
	 * Method to initialize search the Relying Party.
	 */
	public String initSearch () throws Exception
	{
		// Resets the form and opens the search page.
		m_objManageRPForm.reset();

		return "search_rps";
	}

	/**
	 * @param a_strAlertType
	 * @param obj_consoleDAO
	 * @throws Exception
	 * adds alert if the certificate is already expired or close to be expired
	 */
	private void addAlertBasedOnRPCertValidity(String a_strAlertType, ASC_ConsoleDAO obj_consoleDAO) throws Exception {
		// Adds one warning when active relying parties have expired or soon-to-expire
		// certificates, but only when no alert type is set. It searches all ACTIVE parties with a
		// fresh form, so the user's filters and paging do not apply.
		if(ASC_Util.isNullOrEmpty(a_strAlertType) == true)
		{
			HttpSession obj_session = request.getSession (false);

			ASC_ManageRPForm obj_manageRPForm = new ASC_ManageRPForm();
			obj_manageRPForm.setSearchStatus("ACTIVE");
			Criteria obj_criteria = obj_consoleDAO.getRelyingPartySearchCriteria(obj_manageRPForm);
			// Unpaged list of every matching party.
			List<RelyingParty> ls_relyingParty = getRecordsList(obj_criteria);
			String str_alertMessage = null;

			List list_userWithExpiredCerts = getRelyingPartiesHavingExpiredCerts(ls_relyingParty);
			List list_usersWithCertsGoingToBeExpired = getRelyingPartiesHavingToBeExpiredCerts(ls_relyingParty);

			// Priority: both kinds give the combined message, else the soon-to-expire one, else
			// the expired one; neither gives no message.
			if(ASC_Util.isNullorEmpty(list_userWithExpiredCerts) == false && ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.expired.tobeexpired";
			}
			else if(ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.tobeexpired";
			}
			else if(ASC_Util.isNullorEmpty(list_userWithExpiredCerts) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.expired";
			}

			if(ASC_Util.isNullOrEmpty(str_alertMessage) == false)
			{
				ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE",str_alertMessage);
			}
		}
	}

	/**
	 * @throws Exception
	 * Method to search Relying Party.
	 */
	public String searchRP () throws Exception
	{
		// Lists relying parties for the current form filters one page at a time: optionally adds
		// the expiry warning, builds the criteria, applies a default sort, pages, verifies HMACs
		// on the loaded records, and stores detached copies in the session as rp_list.
		m_logger.logDebug ("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			HttpSession obj_session = request.getSession (false);
			obj_session.removeAttribute("rp_list");

			// This DAO is opened under the access control module name and closed without a name in
			// the finally block.
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");

			addAlertBasedOnRPCertValidity(m_objManageRPForm.getAlertType(), obj_consoleDAO);
			Criteria obj_criteria = obj_consoleDAO.getRelyingPartySearchCriteria (m_objManageRPForm);

			if (ASC_Util.isNullOrEmpty(m_objManageRPForm.getSortedColumn()) == true)
			{
				// With no chosen column, results sort by rp.id ascending.
				m_objManageRPForm.setSortedColumn("rp.id");
				m_objManageRPForm.setSortedOrder("asc");
			}

			// Applies the form's page direction and start pointer to the criteria before fetching.
			processPagingTraverse(m_objManageRPForm,obj_criteria);

			RelyingParty obj_rp = null;
			List<RelyingParty> list_records = getRecordsList(m_objManageRPForm, obj_criteria);
			List<RelyingParty> list_results = new ArrayList<RelyingParty>();

			List<RelyingParty> list_hmacResults = new ArrayList<RelyingParty>();

			// each record is a row whose second column holds the relying party
			for ( Object obj_rP :list_records) {
				obj_rp = (RelyingParty)((Object[]) obj_rP)[1];

				list_hmacResults.add(obj_rp);

			}

			if(!list_hmacResults.isEmpty()) {
				// HMACs are checked on the loaded objects before they are copied.
				verifyHmacForGrid(list_hmacResults);
			}

			// Only the copies, holding id, hmac, status and auxiliary info, reach the session.
			list_hmacResults.stream()
				.map(obj_rp1 -> getDetachedRelyingPartyObject(obj_rp1))
				.forEach(obj_detachedRp -> list_results.add(obj_detachedRp));


			obj_session.removeAttribute("rp_list");

			// rp_list stays absent for an empty result.
			if (list_results.isEmpty() == false)
			{
				obj_session.setAttribute("rp_list", list_results);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "view_rps";
	}

	/**
	 * @param a_objRP
	 * @throws Exception
	 */
	private boolean verifySigningServiceSettings(RelyingParty a_objRP) throws Exception {

		// Returns true when HMAC checking is off. Otherwise checks the party record, then each
		// request signing certificate record, then each signing profile link, returning false at
		// the first failure.
		boolean b_doVerify;
		boolean flag = true;
		b_doVerify = Boolean.valueOf(isHmacEnable());
		if(b_doVerify) {
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			if(!flag) {
				return flag;
			}

			flag = true;
			if(a_objRP.getRpSigningCertificates() != null)
			{
				for ( Object obj_temp : a_objRP.getRpSigningCertificates()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
					if(!flag) {
						break;
					}
				}

				if(!flag) {
					return flag;
				}
			}

			flag = true;
			if(a_objRP.getRpSigningProfiles() != null)
			{
				for ( Object obj_temp : a_objRP.getRpSigningProfiles()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
					if(!flag) {
						break;
					}
				}

				if(!flag) {
					return flag;
				}
			}
		}
		return flag;
	}

	/**
	 * @param a_objRP
	 * @throws Exception
	 */
	private boolean verifyDecryptionServiceSettings(RelyingParty a_objRP) throws Exception {

		// Same scheme, covering the party record and its encryption profile links.
		boolean b_doVerify;
		boolean flag = true;
		b_doVerify = Boolean.valueOf(isHmacEnable());
		if(b_doVerify){
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			if(!flag){
				return flag;
			}

			flag = true;
			if(a_objRP.getRpEncryptionProfiles() != null)
			{
				for ( Object obj_temp : a_objRP.getRpEncryptionProfiles()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
					if(!flag) {
						break;
					}
				}

				if(!flag) {
					return flag;
				}
			}
		}
		return flag;
	}
    /**
     * Same scheme, covering the party record and its certificate profile links.
     */
    private boolean verifyCertificationServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpCertificateProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpCertificateProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    /**
     * Same scheme, covering the party record and its verification profile links.
     */
    private boolean verifyVerificationServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpVerificationProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpVerificationProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }
        
        return flag;
    }
    
    /**
     * Checks only the party record when HMAC checking is on, and returns true otherwise.
     */
    private boolean verifyXkmsServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Same single-record check as the XKMS variant.
     */
    private boolean verifyGoSignServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Same single-record check, used by several service loaders.
     */
    private boolean verifyRpServiceSettings(RelyingParty   a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Same single-record check as the XKMS variant.
     */
    private boolean verifyGatewayServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Same single-record check as the XKMS variant.
     */
    private boolean verifyMssServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Same scheme, covering the party record and its auxiliary info records; loadRelyingParty uses
     * it before filling the general details.
     */
    private boolean verifyGeneralSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpAuxiliaryInfos() != null) {
                for(Object obj_temp : a_objRP.getRpAuxiliaryInfos()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    /**
     * Same scheme, covering the party record, then archiving profile links, then archiving
     * operation links.
     */
    private boolean verifyLtanServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());

        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpLtanProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpLtanProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
            
            flag = true;
            
            if(a_objRP.getRpLtanOperations() != null) {
                for(Object obj_temp : a_objRP.getRpLtanOperations()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    
    /**
     * This method returns the list of RP Objects which have expired certificates from
     * the given List of RP Objects.
     * @param a_listRP
     * @return
     * @throws java.lang.Exception
     */
    public static List<RelyingParty> getRelyingPartiesHavingExpiredCerts(List<RelyingParty> a_listRP) throws Exception {
        // Collects parties whose client certificates include an expired one, or whose request
        // signing certificate is outside its validity period now. A party is added twice when both
        // hold.
        List<RelyingParty> list_expiredCertsRP = new ArrayList();
        
        for(RelyingParty obj_rp : a_listRP) {
            if(!obj_rp.getClientCertificates().isEmpty() && !ASC_CommonUtil.getExpiredCertificates(obj_rp.getClientCertificates()).isEmpty()) {
                list_expiredCertsRP.add(obj_rp);
            }
            
            // The literal text "null" is treated the same as no certificate.
            if(!ASC_Util.isNullOrEmpty(obj_rp.getRequestSigningCertificate()) && !obj_rp.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                String str_requestSigningCert = obj_rp.getRequestSigningCertificate();
                X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(str_requestSigningCert);
                
                try {
                    // checkValidity throws for a certificate that is expired or not yet valid, so
                    // both count here.
                    obj_x509Certificate.checkValidity();
                } catch (Exception e) {
                    list_expiredCertsRP.add(obj_rp);
                }
            }
        }
        
        return list_expiredCertsRP;
    }
    
    /**
     * Collects parties with a certificate that is valid now but will not be valid at now plus the
     * configured number of days. Example: with a threshold of 30, a signing certificate ending in
     * ten days is added and one ending in sixty days is not.
     */
    public static List<RelyingParty> getRelyingPartiesHavingToBeExpiredCerts(List<RelyingParty> a_listRP) throws Exception {
        Calendar obj_calendar = Calendar.getInstance();
        obj_calendar.setTime(new Date());
        
        // add Alert Certificate Validity Threshold days to current date.
        Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
        // The threshold comes from the console advanced setting
        // ALERT_CERTIFICATE_VALIDITY_THRESHOLD; a missing or non-numeric value makes parseInt
        // throw to the caller.
        obj_calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
        
        List<RelyingParty> list_expiredCertsRP = new ArrayList();
        
        for(RelyingParty obj_rp : a_listRP) {
            // Client certificates are checked against the shifted date through ASC_CommonUtil.
            if(!obj_rp.getClientCertificates().isEmpty() && !ASC_CommonUtil.getExpiredCertificates(obj_rp.getClientCertificates() , obj_calendar).isEmpty()) {
                list_expiredCertsRP.add(obj_rp);
            }
            
            if(!ASC_Util.isNullOrEmpty(obj_rp.getRequestSigningCertificate()) && !obj_rp.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                String str_requestSigningCert = obj_rp.getRequestSigningCertificate();
                X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(str_requestSigningCert);
                
                try {
                    // A certificate already invalid now fails this outer check and is skipped,
                    // leaving it to the expired list.
                    obj_x509Certificate.checkValidity();
                    try {
                        obj_x509Certificate.checkValidity(obj_calendar.getTime());
                    } catch (Exception e) {
                        list_expiredCertsRP.add(obj_rp);
                    }
                } catch (Exception e) {
                    
                }
            }
        }
        
        return list_expiredCertsRP;
    }

/**
 * Copies a loaded relying party into a new object holding only id, hmac, status and auxiliary
 * infos with friendly name, party id and email, so the session list holds plain objects instead of
 * the loaded ones.
 */
private RelyingParty getDetachedRelyingPartyObject(RelyingParty a_persistentObjectRelyingParty) {
        RelyingParty obj_detachedRelyingParty = new RelyingParty();
        
        obj_detachedRelyingParty.setId(a_persistentObjectRelyingParty.getId());
        obj_detachedRelyingParty.setHmac(a_persistentObjectRelyingParty.getHmac());
        Set obj_setDetachedRpAuxiliaryInfos = new HashSet<>();
        
        // Auxiliary infos go into a HashSet, so their order is not kept.
        for( Object obj : a_persistentObjectRelyingParty.getRpAuxiliaryInfos() ) {
            RpAuxiliaryInfo obj_rpAuxiliaryInfo = (RpAuxiliaryInfo) obj;
            
            RpAuxiliaryInfoPK obj_rpAuxiliaryInfoPK = obj_rpAuxiliaryInfo.getComp_id();
            
            RpAuxiliaryInfoPK obj_detachedRpAuxiliaryInfoPK = new RpAuxiliaryInfoPK();
            
            obj_detachedRpAuxiliaryInfoPK.setFriendlyName(obj_rpAuxiliaryInfoPK.getFriendlyName());
            obj_detachedRpAuxiliaryInfoPK.setRelyingPartyId(obj_rpAuxiliaryInfoPK.getRelyingPartyId());
            
            RpAuxiliaryInfo obj_detachedRpAuxiliaryInfo = new RpAuxiliaryInfo();
            
            obj_detachedRpAuxiliaryInfo.setComp_id(obj_detachedRpAuxiliaryInfoPK);
            obj_detachedRpAuxiliaryInfo.setEmailAddress(obj_rpAuxiliaryInfo.getEmailAddress());
            
            obj_setDetachedRpAuxiliaryInfos.add(obj_detachedRpAuxiliaryInfo);
        }
        
        obj_detachedRelyingParty.setRpAuxiliaryInfos(obj_setDetachedRpAuxiliaryInfos);
        obj_detachedRelyingParty.setStatus(a_persistentObjectRelyingParty.getStatus());
        
        return obj_detachedRelyingParty;
    }

    /**
     * This method will load RELYING PARTY based on Client ID and sets in the form of class type ASC_ManageRPForm.
     *
     * @param a_strClientID
     * @return
     */
    private RelyingParty loadBeforeStateXmlForRP(String a_strClientID) throws Exception {
        // Snapshots the stored relying party: a fresh form is filled by loadRelyingParty without
        // touching the session's SSL list, then serialised into m_strBeforeStateXML with a null
        // handler. Returns the loaded entity.
        ASC_ManageRPForm obj_manageRPForm = new ASC_ManageRPForm();
        obj_manageRPForm.setId(a_strClientID);
        RelyingParty obj_registeredUser = loadRelyingParty(obj_manageRPForm, false);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRPForm, null);
        return obj_registeredUser;
    }
    
    /**
     * This method will load RELYING PARTY extra info based on Client ID and sets in the form object of class type ASC_ManageRPForm.
     *
     * @param a_objManageRPForm Manage RP Form
     * @param a_bUpdateSslCertList true if need to update SSL Certificate List
     *
     * @return
     */
    private RelyingParty loadRelyingParty(ASC_ManageRPForm a_objManageRPForm, boolean a_bUpdateSslCertList) throws Exception {
        // Fills the given form from the stored relying party: HMAC check, id and status, request
        // signing certificate with bytes and file, SSL client certificates as JSON, names and
        // encoded list, general contact details, and request type UPDATE. When the flag is true it
        // also replaces the session's ssl_client_auth_certs; the finally block passes on the
        // certificate path and releases the DAO.
        ASC_ConsoleDAO obj_consoleDAO = null;
        RelyingParty obj_relyingParty = null;
        Path tempFilePath = null;
        
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
            HttpSession obj_session = request.getSession(false);
            
            obj_relyingParty = obj_consoleDAO.getRP(a_objManageRPForm.getId());
            
            if(!verifyGeneralSettings(obj_relyingParty)) {
                a_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            }

            a_objManageRPForm.setId(obj_relyingParty.getId());
            a_objManageRPForm.setStatus(obj_relyingParty.getStatus());
            
            // Both an empty value and the literal text "null" mean no signing certificate.
            if(StringUtils.isNotEmpty(obj_relyingParty.getRequestSigningCertificate()) && !obj_relyingParty.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                X509Certificate obj_SigningCertificate = new X509Certificate(ASC_Util.decode(obj_relyingParty.getRequestSigningCertificate()));
                a_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
                a_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
                tempFilePath = fetchFileWithPathFromString(obj_relyingParty.getRequestSigningCertificate());
                a_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
                a_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
                a_objManageRPForm.setSigningCertificateBytes(obj_SigningCertificate.getEncoded());
                a_objManageRPForm.setRemoveRequestSigningCert("false");
                m_logger.logDebug("Signing Certificate is present.");
                // The encoded certificate is kept in the session for showcertificate and
                // showRpCertificate.
                obj_session.setAttribute("signing_certificate", obj_relyingParty.getRequestSigningCertificate());
            } else {
                a_objManageRPForm.setX509SigningCertificate(null);
            }

            if(a_bUpdateSslCertList) {
                // Only the edit page load drops the session list; the before-state snapshot leaves
                // it alone.
                obj_session.removeAttribute("ssl_client_auth_certs");
            }
            
            List ls_temp = new ArrayList<>();
            List<String> ls_temp_2 = new ArrayList<>();
            List<String> sslCertificates = new ArrayList<>();
            
            // Cleared first so a party without SSL certificates does not inherit values already on
            // the form.
            a_objManageRPForm.setSslCertificatesString(null);
            a_objManageRPForm.setSslCertificates(null);

            /* Check if any certificates are available for this Client 
             * with purpose SSL_CLIENT_AUTH (Client Authentication). If any 
             * then add them to the ls_temp(list).
             */
            if(obj_relyingParty.getClientCertificates() != null && !obj_relyingParty.getClientCertificates().isEmpty()) {
                List ssl_client_auth_certs = new ArrayList();
                
                // The map step sets each certificate's status from its validity dates, changing
                // the loaded objects, before the filter below.
                obj_relyingParty.getClientCertificates().stream().map((obj_certificate) -> {
                    obj_certificate.setSubjectDN(obj_certificate.getSubjectDN());
                    if(obj_certificate.getValidFrom().after(new Date())) {
                        obj_certificate.setStatus("Not Yet Valid");
                    } else if(obj_certificate.getValidTo().before(new Date())) {
                        obj_certificate.setStatus("Expired");
                    } else {
                        obj_certificate.setStatus("Active");
                    }
                    
                    return obj_certificate;
                }).forEach((obj_certificate) -> {
                    // Only SSL_CLIENT_AUTH certificates are collected; each adds a JSON map, a
                    // friendly name and an encoded name~!~purpose~!~certificate entry, so the
                    // three lists stay the same length.
                    if(RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                        ssl_client_auth_certs.add(obj_certificate);
                        Map<String, String> obj_map = new LinkedHashMap<>();
                        obj_map.put("thumbprint", obj_certificate.getComp_id().getThumbprint());
                        obj_map.put("certificateFriendlyName", obj_certificate.getCertificateFriendlyName());
                        ls_temp.add(obj_map);
                        
                        ls_temp_2.add(obj_certificate.getCertificateFriendlyName());
                        sslCertificates.add(obj_certificate.getCertificateFriendlyName().concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                    }
                });
                
                if(a_bUpdateSslCertList) {
                    // Stored in the session only for the edit page load.
                    obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs);
                }
            }

            /* Check if any certificates are available for this Client 
             * with purpose SSL_CLIENT_AUTH (Client Authentication). If any 
             * then set it to the sslCertificatesString.
             */
            if(!ls_temp.isEmpty()) {
                // The JSON list carries no removed keys, matching what addSslClientAuthCert
                // produces.
                a_objManageRPForm.setSslCertificatesString(new Gson().toJson(ls_temp));
                a_objManageRPForm.setSslCertificates(ls_temp_2.toArray(new String[ls_temp.size()]));
                a_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
            }

            /* General infos */
            RpAuxiliaryInfo objRPInfo = obj_consoleDAO.getRPInfo(obj_relyingParty.getId());
            // The friendly name comes from the auxiliary info's key, the other details from its
            // fields.
            a_objManageRPForm.setFriendlyName(objRPInfo.getComp_id().getFriendlyName());
            a_objManageRPForm.setEmailAddress(objRPInfo.getEmailAddress());
            a_objManageRPForm.setPhoneNumber(objRPInfo.getPhoneNo());
            a_objManageRPForm.setAddress(objRPInfo.getAddress());
            a_objManageRPForm.setAdditionalInfo1(objRPInfo.getAdditionalInfo1());
            a_objManageRPForm.setAdditionalInfo2(objRPInfo.getAdditionalInfo2());
            a_objManageRPForm.setSocialSecurityNumber(objRPInfo.getSsn());
            a_objManageRPForm.setNationalID(objRPInfo.getNin());
            a_objManageRPForm.setEmployeeNumber(objRPInfo.getEmployeeNo());

            // Marks the form as editing an existing party.
            a_objManageRPForm.setRequestType("UPDATE");
        } catch(Exception e) {
            throw e;
        } finally {
            deleteFilePathIfExists(tempFilePath);
            
            if(null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
            }
        }
        
        return obj_relyingParty;
    }
    
    /**
     * This method shows the SPOC profile usage map.
     * @return String
     * @throws Exception 
     */
    public String viewSpocProfileUsageMap() throws Exception {
        // Usage view for a SPOC profile; unlike the other profile views, it puts the SpocProfile
        // entity itself, not the id and name map, into obj_profInfo.
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

        m_logger.logDebug("Selected Profile ID : " + request.getParameter("spocProfId"));

        SpocProfile obj_spocProfile = objDAO.getSpocProfilebyId(request.getParameter("spocProfId"));
        Map<String, String> obj_spocProfMap = new LinkedHashMap<>();
        obj_spocProfMap.put("id", obj_spocProfile.getId());
        obj_spocProfMap.put("name", obj_spocProfile.getName());
        List<Object[]> list_temp = objDAO.getSpocProfileUsageMap(request.getParameter("spocProfId"));

        if(list_temp != null && !list_temp.isEmpty()) {
            List<Map<String, String>> list_rpInfo = new ArrayList<>();

            for(Object[] arr_temp : list_temp) {
                Map<String, String> obj_hashMap = new LinkedHashMap<>();
                obj_hashMap.put("id", String.valueOf(arr_temp[0]));
                obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
                obj_hashMap.put("status", String.valueOf(arr_temp[2]));
                list_rpInfo.add(obj_hashMap);
            }
            
            request.setAttribute("list_map", list_rpInfo);
        }
        
        request.setAttribute("obj_profInfo", obj_spocProfile);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

        return "viewProfileUsageMap";
    }
    
    /**
     * Copies a Boolean left in the session under SS_ENABLE_SIGNING_SERVICE onto the form's signing
     * flag and removes it, so a stored value is applied only once.
     */
    private void setAfterStateXmlforSigningService(HttpSession a_httpSession) {
        if(a_httpSession.getAttribute("SS_ENABLE_SIGNING_SERVICE") != null) {
            m_objManageRPForm.setEnableSigningService((Boolean) a_httpSession.getAttribute("SS_ENABLE_SIGNING_SERVICE"));
            a_httpSession.removeAttribute("SS_ENABLE_SIGNING_SERVICE");
        }
    }
}
