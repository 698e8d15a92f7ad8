/*
 * Manages foreign CVCA trust records in the Trust Manager console as a Struts 2 action. It lists
 * the records, prepares and submits inserts, updates and deletes, previews an uploaded
 * certificate, and shows the details of a certificate. Every method reads and fills one form
 * model, and validate() runs before insert and update to choose the result shown when errors are
 * found. Each change checks the request token and the licence, snapshots the form as XML for
 * processUpdate, reports whether the change completed, failed or is pending, then re-runs search()
 * to refresh the list. Values that must survive between requests are kept in the HTTP session: the
 * list, the country codes, the requestId, the previewed certificate and "PageMap".
 */
package com.dalvovia.adss.console.shared.tm.rfcvca;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * The form field is final and set in the constructor, so all handler methods of one action
 * instance share the same form state; the validate() callback fills it before insert or update
 * run.
 */
public class ASC_ManageForeignCvcaAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageForeignCvcaAction.class);

    private final ASC_ManageForeignCvcaActionForm m_objManageForeignCvcaActionForm;
    /**
     * Result name chosen by validate() when errors exist and returned by actionErrorOccurred; it
     * stays null when the method is neither insert nor update.
     */
    private String m_errorResult;
    private String m_scopeKey;
    /**
     * Cleared and refilled with the single "Page3" entry, then stored in the session as "PageMap"
     * by search, initInsert, initUpdate and validate.
     */
    private Map<String, String> pageMap = new HashMap<>();

    public ASC_ManageForeignCvcaAction() {
        m_objManageForeignCvcaActionForm = new ASC_ManageForeignCvcaActionForm();
    }

    /**
     * Sort settings are copied only when the parameter is present, so a request without them keeps
     * the form's current sort column and order before delegating to search().
     */
    public String list() throws Exception {
        // sorting parameters from the grid
        if (null != request.getParameter("sortColumn")) {
            m_objManageForeignCvcaActionForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (null != request.getParameter("sortOrder")) {
            m_objManageForeignCvcaActionForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        m_objLogManager.logDebug("'list()'");
        return search();
    }

    /**
     * Builds the paged grid of FOREIGN records and places it in the session as "foreignCvcaList";
     * insert, update and delete all end by calling this method so the list view reflects their
     * outcome.
     */
    public String search() throws Exception {
        m_objLogManager.logDebug("'search()'");
        HttpSession obj_session = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        List<CvTrustedAuthorities> list_records = null;
        try {
            obj_session = request.getSession(false);
            // The old list is removed first, so if loading fails the page shows no stale records
            // rather than the previous result.
            obj_session.removeAttribute("foreignCvcaList");
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
            Criteria obj_criteria;
            // Only rows whose type equals the FOREIGN enum name are listed; other trusted
            // authority types in the same table are excluded.
            obj_criteria = obj_consoleDAO.getSession().createCriteria(CvTrustedAuthorities.class, "fcvca")
                    .add(Restrictions.eq("fcvca.type", CvTrustedAuthorities.Type.FOREIGN.name()));
            // Paging state from the form must be applied to the criteria before getRecordsList
            // runs the query, or the page offsets would not reach the fetched rows.
            processPagingTraverse(m_objManageForeignCvcaActionForm, obj_criteria);
            list_records = getRecordsList(m_objManageForeignCvcaActionForm, obj_criteria);
            if (list_records != null && list_records.size() > 0) {
                // HMAC verification runs on the records as loaded, before their country field is
                // rewritten for display below.
                verifyHmacForGrid(list_records);
                for (CvTrustedAuthorities list_record : list_records) {
                    // A locale built with an empty language and the stored code gives the
                    // country's display name in the JVM default locale, e.g. code "FR" becomes
                    // "France" under an English default; an unknown code is returned as it is.
                    Locale l = new Locale("", list_record.getCountry());
                    list_record.setCountry(l.getDisplayCountry());
                }
            }
            obj_session.setAttribute("foreignCvcaList", list_records);
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to load records", exp);
            // On failure the session holds no list, and the finally block still resets the page
            // map.
            return "list";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
            if (pageMap != null) {
                pageMap.clear();
            }
            pageMap.put("Page3", "Page3");
            obj_session.setAttribute("PageMap", pageMap);
            m_objManageForeignCvcaActionForm.setCurrentPage("Page3");
        }
        return "list";
    }

    /**
     * Sets the form mode to "insert", which preUploadCertificate later reads to return to the
     * insert page, and puts the country code list in the session for the form's selector.
     */
    public String initInsert() throws Exception {
        m_objLogManager.logDebug("'initInsert()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        m_objManageForeignCvcaActionForm.setChkMode("insert");
        HttpSession obj_session = request.getSession(false);
        try {
            // Insertion is refused only when both the CVCA and the DVCA Trust Manager sub-modules
            // and the SPOC service module have all expired; if any one is still licensed the page
            // opens.
            if (ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_CVCA") && ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_DVCA") && ASC_LicensingManager.isModuleExpired("SPOC_SERVICE")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21013");
                return "list";
            }
            obj_session.removeAttribute("countriesTwoAlphaCode");
            obj_session.setAttribute("countriesTwoAlphaCode", getCountriesList());
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to initialize insertion of Foreign CVCA", exp);
            return "initInsert";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
            if (pageMap != null) {
                pageMap.clear();
            }
            pageMap.put("Page3", "Page3");
            obj_session.setAttribute("PageMap", pageMap);

            // The page being left is recorded as the previous page before the current page is set
            // to "Page3".
            m_objManageForeignCvcaActionForm.setPreviousPage(m_objManageForeignCvcaActionForm.getCurrentPage());
            m_objManageForeignCvcaActionForm.setCurrentPage("Page3");
        }
        return "initInsert";
    }

    /**
     * Adds a foreign CVCA after token, licence and duplicate checks; if a certificate file was
     * uploaded, the certificate fields are taken from the parsed file instead of the submitted
     * form values.
     */
    public String insert() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logDebug("'insert()'");
        ASC_CommonDAO obj_consoleDAO = null;
        try {
            HttpSession sess_session = request.getSession(false);
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
            if (ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_CVCA") && ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_DVCA") && ASC_LicensingManager.isModuleExpired("SPOC_SERVICE")) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "21013");
                return "list";
            }
            // the country value is bound as a query parameter
            Criteria obj_existingCriteria = ((ASC_ConsoleDAO) obj_consoleDAO).getSession().createCriteria(CvTrustedAuthorities.class, "fcvca")
                    .add(Restrictions.eq("fcvca.country", m_objManageForeignCvcaActionForm.getCountry().trim()));
            // The country query has no type restriction, so a country already held by any trusted
            // authority record blocks the insert with message 30034.
            List lst_alreayExistingCVCA = obj_existingCriteria.list();
            if (lst_alreayExistingCVCA.size() > 0) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "30034");
                return "initInsert";
            }
            // A record already stored under the submitted id also blocks the insert, with message
            // 30038.
            CvTrustedAuthorities obj_cvtrustedAutorities = (CvTrustedAuthorities) obj_consoleDAO.getRecordForId(CvTrustedAuthorities.class, m_objManageForeignCvcaActionForm.getId());
            if (obj_cvtrustedAutorities != null) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "30038");
                return "initInsert";
            }
            // Without an uploaded file the certificate, references, dates, type and access rights
            // stay exactly as the form was bound from the request.
            if (m_objManageForeignCvcaActionForm.getCertificateFile() != null) {
                ASC_CVCertificate ob_cvCert = null;
                try {
                    // Any parse or read failure returns to the insert page with message 30041
                    // before anything is stored.
                    ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(Files.readAllBytes(m_objManageForeignCvcaActionForm.getCertificateFile().toPath()));
                } catch (Exception e) {
                    m_objLogManager.logInfo("Invalid file type");
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30041");
                    return "initInsert";
                }
                m_objManageForeignCvcaActionForm.setCertificate(ob_cvCert.getCertificate());
                m_objManageForeignCvcaActionForm.setCaReference(ob_cvCert.getCAReference().toString());
                m_objManageForeignCvcaActionForm.setHolderReference(ob_cvCert.getHolderReference().toString());
                m_objManageForeignCvcaActionForm.setCertificate(ob_cvCert.getCertificate());
                m_objManageForeignCvcaActionForm.setValidFrom(ob_cvCert.getValidFrom());
                m_objManageForeignCvcaActionForm.setValidTo(ob_cvCert.getValidTo());
                m_objManageForeignCvcaActionForm.setType(CvTrustedAuthorities.Type.FOREIGN.name());
                m_objManageForeignCvcaActionForm.setReadAccessRights(ob_cvCert.getAccessRigths());
            }
            m_strBeforeStateXML = null;
            // The snapshot is taken after the parsed certificate values are copied in, so the XML
            // passed to processUpdate describes the record as it will be inserted.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageForeignCvcaActionForm, null);
            // processUpdate receives the operation name INSERT_FCV, the session user and the
            // current time; its result decides the message shown below.
            int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "INSERT_FCV", m_objManageForeignCvcaActionForm, (String) sess_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // The request thread pauses for two seconds before the message is chosen and the list
            // is reloaded.
            Thread.sleep(2000);
            // A pending result means the change waits for dual control approval; a value matching
            // none of the three constants posts no message.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(sess_session, "ALERT_MESSAGE", "manageca.update.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "30035");
            }
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to insert Foreign CVCA", exp);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30035");
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
        }
        // search() is called whatever happened above, including after an exception, so the user
        // always lands on the refreshed list.
        return search();
    }

    /**
     * Loads the record named by the requestId parameter into the form for editing and sets mode
     * "update" for preUploadCertificate.
     */
    public String initUpdate() throws Exception {
        m_objLogManager.logDebug("'initUpdate()'");
        m_objManageForeignCvcaActionForm.setChkMode("update");
        HttpSession obj_session = request.getSession(false);

        // The hmac value on the form selects a warning: "TAMPERED" and
        // "PKCS11_DEVICE_CONNECTION_ERROR" each post their own warning, and any other value posts
        // none.
        switch (m_objManageForeignCvcaActionForm.getHmac()) {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                break;
            default:
                break;
        }

        ASC_CommonDAO obj_consoleDAO = null;
        try {
            // With no requestId an error message is posted but the method still returns the update
            // page, and the finally block still resets the page map.
            if (request.getParameter("requestId") == null) {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "manage.error.cvca.id");
            } else {
                obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
                CvTrustedAuthorities foreignCVCA = obj_consoleDAO.getForeignCvca(request.getParameter("requestId"));
                m_objManageForeignCvcaActionForm.setId(foreignCVCA.getId() + "");
                m_objManageForeignCvcaActionForm.setStatus(foreignCVCA.getStatus());
                m_objManageForeignCvcaActionForm.setCountry(foreignCVCA.getCountry());
                m_objManageForeignCvcaActionForm.setDescription(foreignCVCA.getDescription());
                m_objManageForeignCvcaActionForm.setCaReference(foreignCVCA.getCaReference());
                m_objManageForeignCvcaActionForm.setHolderReference(foreignCVCA.getHolderReference());
                m_objManageForeignCvcaActionForm.setCertificate(foreignCVCA.getCertificate());
                m_objManageForeignCvcaActionForm.setValidFrom(foreignCVCA.getValidFrom());
                m_objManageForeignCvcaActionForm.setValidTo(foreignCVCA.getValidTo());
                m_strBeforeStateXML = null;
                // The XML snapshot is built after every stored field has been copied into the
                // form, so it holds the record's values before editing.
                m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageForeignCvcaActionForm, null);
                obj_session.removeAttribute("countriesTwoAlphaCode");
                obj_session.setAttribute("countriesTwoAlphaCode", getCountriesList());
                // The requestId is also kept in the session alongside the country list used by the
                // edit page.
                obj_session.setAttribute("requestId", request.getParameter("requestId"));
            }
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to load Foreign CVCA", exp);
            return "initUpdate";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
            if (pageMap != null) {
                pageMap.clear();
            }
            pageMap.put("Page3", "Page3");
            obj_session.setAttribute("PageMap", pageMap);

            m_objManageForeignCvcaActionForm.setPreviousPage(m_objManageForeignCvcaActionForm.getCurrentPage());
            m_objManageForeignCvcaActionForm.setCurrentPage("Page3");
        }
        return "initUpdate";
    }

    /**
     * Saves an edited foreign CVCA after token and licence checks; certificate-derived fields come
     * from the stored record or from a newly uploaded file, never from plain form input.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logDebug("'update()'");
        ASC_CommonDAO obj_consoleDAO = null;
        ASC_CVCertificate ob_cvCert = null;
        try {
            HttpSession sess_session = request.getSession(false);
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
            if (ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_CVCA") && ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_DVCA") && ASC_LicensingManager.isModuleExpired("SPOC_SERVICE")) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "21013");
                return "list";
            }
            // Without a new file, the stored certificate, references, validity dates and access
            // rights are reloaded, overwriting whatever the request bound to those form fields.
            if (m_objManageForeignCvcaActionForm.getCertificateFile() == null) {
                CvTrustedAuthorities foreignCVCA = obj_consoleDAO.getForeignCvca(request.getParameter("requestId"));
                m_objManageForeignCvcaActionForm.setCaReference(foreignCVCA.getCaReference());
                m_objManageForeignCvcaActionForm.setHolderReference(foreignCVCA.getHolderReference());
                m_objManageForeignCvcaActionForm.setCertificate(foreignCVCA.getCertificate());
                m_objManageForeignCvcaActionForm.setValidFrom(foreignCVCA.getValidFrom());
                m_objManageForeignCvcaActionForm.setValidTo(foreignCVCA.getValidTo());
                m_objManageForeignCvcaActionForm.setReadAccessRights(foreignCVCA.getReadAccessRights());
            } else {
                byte[] bytes_fileCertificate = Files.readAllBytes(m_objManageForeignCvcaActionForm.getCertificateFile().toPath());
                // A zero-length upload parses nothing, so the form keeps the certificate values it
                // was bound with.
                if (bytes_fileCertificate.length > 0) {
                    try {
                        ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(bytes_fileCertificate);
                    } catch (Exception e) {
                        m_objLogManager.logInfo("Invalid file type");
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30041");
                        return "initUpdate";
                    }
                    if (ob_cvCert != null) {
                        m_objManageForeignCvcaActionForm.setCertificate(ob_cvCert.getCertificate());
                        m_objManageForeignCvcaActionForm.setCaReference(ob_cvCert.getCAReference().toString());
                        m_objManageForeignCvcaActionForm.setHolderReference(ob_cvCert.getHolderReference().toString());
                        m_objManageForeignCvcaActionForm.setCertificate(ob_cvCert.getCertificate());
                        m_objManageForeignCvcaActionForm.setValidFrom(ob_cvCert.getValidFrom());
                        m_objManageForeignCvcaActionForm.setValidTo(ob_cvCert.getValidTo());
                        m_objManageForeignCvcaActionForm.setType(CvTrustedAuthorities.Type.FOREIGN.name());
                        m_objManageForeignCvcaActionForm.setReadAccessRights(ob_cvCert.getAccessRigths());
                    }
                }
            }
            // The update goes through processUpdate as UPDATE_FCV and can finish at once or wait
            // for dual control, like the insert.
            int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "UPDATE_FCV", m_objManageForeignCvcaActionForm, (String) sess_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            Thread.sleep(2000);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(sess_session, "ALERT_MESSAGE", "manageca.update.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "30037");
            }
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to update Foreign CVCA", exp);
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
        }
        return search();
    }

    /**
     * Deletes the record named by requestId after token and licence checks, unless a registered
     * SPOC still uses it.
     */
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logDebug("'delete()'");
        ASC_CommonDAO obj_consoleDAO = null;
        try {
            HttpSession sess_session = request.getSession(false);
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
            if (ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_CVCA") && ASC_LicensingManager.isSubModuleExpired("TRUST_MANAGER", "EPASSPORT_DVCA") && ASC_LicensingManager.isModuleExpired("SPOC_SERVICE")) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "21013");
                return "list";
            }
            // A record that a registered SPOC still uses cannot be deleted; message 30039 is shown
            // and logged, and the list result is returned without reloading the records.
            boolean b_profileUsed = obj_consoleDAO.getRegisteredSPOCsByFriendlyName(request.getParameter("requestId"));
            m_objLogManager.logDebug("CVCA used in Registered SPOCs: " + b_profileUsed);
            if (b_profileUsed) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30039");
                m_objLogManager.logInfo(getFormattedMessage("30039"));
                return "list";
            }

            if (request.getParameter("requestId") == null) {
                ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "manage.error.cvca.id");
            } else {
                // The whole stored record, access rights included, is copied into the form so that
                // the XML snapshot and processUpdate describe the record being removed.
                CvTrustedAuthorities foreignCVCA = obj_consoleDAO.getForeignCvca(request.getParameter("requestId"));
                m_objManageForeignCvcaActionForm.setId(foreignCVCA.getId() + "");
                m_objManageForeignCvcaActionForm.setStatus(foreignCVCA.getStatus());
                m_objManageForeignCvcaActionForm.setCountry(foreignCVCA.getCountry());
                m_objManageForeignCvcaActionForm.setDescription(foreignCVCA.getDescription());
                m_objManageForeignCvcaActionForm.setCaReference(foreignCVCA.getCaReference());
                m_objManageForeignCvcaActionForm.setHolderReference(foreignCVCA.getHolderReference());
                m_objManageForeignCvcaActionForm.setCertificate(foreignCVCA.getCertificate());
                m_objManageForeignCvcaActionForm.setValidFrom(foreignCVCA.getValidFrom());
                m_objManageForeignCvcaActionForm.setValidTo(foreignCVCA.getValidTo());
                m_objManageForeignCvcaActionForm.setReadAccessRights(foreignCVCA.getReadAccessRights());
                m_strBeforeStateXML = null;
                m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageForeignCvcaActionForm, null);
                int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "DELETE_FCV", m_objManageForeignCvcaActionForm, (String) sess_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                Thread.sleep(2000);
                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(sess_session, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == OPERATION_COMPLETED) {
                    // A completed delete posts SUCCESS_MESSAGE, whereas insert and update post
                    // ALERT_MESSAGE on completion.
                    ASC_WebUtil.setActionMessage(sess_session, "SUCCESS_MESSAGE", "foreign.cvca.delete.success");
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(sess_session, "ERROR_MESSAGE", "30036");
                }
            }
        } catch (Exception exp) {
            m_objLogManager.logException("Failed to delete Foreign CVCA", exp);
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
            }
        }
        return search();
    }

    /**
     * Parses an uploaded certificate for preview without storing it; the parsed object goes to the
     * session as "preCvcaCert", with the flag "isPreCvcaCertificateExist" showing whether parsing
     * succeeded.
     */
    public String preUploadCertificate() {
        HttpSession sess_session = request.getSession(false);
        // The earlier preview is cleared and the flag set to false first, so a failed upload never
        // leaves a previous certificate showing.
        sess_session.removeAttribute("preCvcaCert");
        sess_session.setAttribute("isPreCvcaCertificateExist", false);
        try {
            if (m_objManageForeignCvcaActionForm.getCertificateFile() != null) {
                try {
                    m_objManageForeignCvcaActionForm.setPreCvcaCertificate(Files.readAllBytes(m_objManageForeignCvcaActionForm.getCertificateFile().toPath()));
                    // An empty file is thrown into the catch below and reported as an invalid
                    // certificate.
                    if (m_objManageForeignCvcaActionForm.getPreCvcaCertificate().length <= 0) {
                        throw new Exception();
                    }
                    // a PEM/base64 file is decoded to raw bytes; otherwise the bytes are kept as read
                    try {
                        // The basic decoder accepts only the base64 alphabet with no line
                        // separators; any other input throws, and the empty catch keeps the bytes
                        // as read.
                        m_objManageForeignCvcaActionForm.setPreCvcaCertificate(Base64.getDecoder().decode(m_objManageForeignCvcaActionForm.getPreCvcaCertificate()));
                    } catch (Exception e) {
                    }
                    ASC_CVCertificate ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(m_objManageForeignCvcaActionForm.getPreCvcaCertificate());
                    try {
                        // An expired or not yet valid certificate only adds an action error; it is
                        // still stored in the session and the flag is set to true, so it can be
                        // previewed.
                        ob_cvCert.checkValidity();
                    } catch (CertificateExpiredException exp) {
                        m_objLogManager.logException("Expired Certificate Selected", exp);
                        addActionError(getText("foreign.cvca.certificate.expired"));
                    } catch (CertificateNotYetValidException exp) {
                        addActionError(getText("foreign.cvca.certificate.notyetvalid"));
                        m_objLogManager.logInfo("The certificate has a future valid from date");
                    }
                    sess_session.setAttribute("preCvcaCert", ob_cvCert);
                    sess_session.setAttribute("isPreCvcaCertificateExist", true);

                } catch (Exception ex) {
                    m_objLogManager.logException("Invalid Certificate Selected", ex);
                    addActionError(getText("foreign.cvca.certificate.invalid"));
                }
            } else {
                addActionError("Please select a CVCA certificate");
            }
        } catch (Exception e) {
            m_objLogManager.logException("Error occured while parsing certificate", e);
        }

        // The mode set by initInsert or initUpdate picks the page to return to; any mode other
        // than "insert" returns the update page.
        if (m_objManageForeignCvcaActionForm.getChkMode().equals("insert")) {
            return "initInsert";
        } else {
            return "initUpdate";
        }
    }

    /**
     * Builds a certificate viewer for the page: the alias "preCvCert", matched without regard to
     * case, shows the previewed upload from the session; any other alias is used as a record id to
     * load a stored certificate.
     */
    public String viewCertificate() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        try {
            String str_alias = request.getParameter("alias");
            String str_certificate = "";
            m_objLogManager.logDebug("Selected Alias : " + str_alias);
            HttpSession sess_httpSession = request.getSession(false);
            // The previous "certInfo" is removed first, so after a failure the page finds no
            // viewer instead of an old certificate.
            sess_httpSession.removeAttribute("certInfo");
            if (str_alias.equalsIgnoreCase("preCvCert")) {
                str_certificate = ((ASC_CVCertificate) sess_httpSession.getAttribute("preCvcaCert")).getCertificate();
            } else {
                CvTrustedAuthorities obj_foreignCVCA = obj_consoleDAO.getForignCvcaById(str_alias);
                str_certificate = obj_foreignCVCA.getCertificate();
            }
            ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();
            viewer.loadCertificate(str_certificate, sess_httpSession);
            sess_httpSession.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            // The same result is returned on success and failure; the page tells them apart by
            // whether "certInfo" is present.
            return "view_cv_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "view_cv_certificate";
    }

    @Override
    public ASC_CommonForm getModel() {
        return m_objManageForeignCvcaActionForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Runs form validation only when the "method" parameter is "insert" or "update"; for update
     * the requestId is copied into the form id first, so the form's checks see the record being
     * edited.
     */
    @Override
    public void validate() {
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        switch (actionMethod) {
            case "insert":
                m_objManageForeignCvcaActionForm.validate(this, request.getSession(false));
                break;
            case "update":
                m_objManageForeignCvcaActionForm.setId(request.getParameter("requestId"));
                m_objManageForeignCvcaActionForm.validate(this, request.getSession(false));
                break;
            default:
                break;
        }
        // The error result is set only for insert or update; other methods leave it null.
        if (hasErrors()) {
            switch (actionMethod) {
                case "insert":
                    m_errorResult = "initInsert";
                    break;
                case "update":
                    m_errorResult = "initUpdate";
                    break;

            }
        }
        // Like the handler methods, validation resets the page map and moves the form to "Page3",
        // so the page shown after a validation error keeps the same navigation state.
        HttpSession obj_Session = request.getSession(false);

        if (pageMap != null) {
            pageMap.clear();
        }
        pageMap.put("Page3", "Page3");
        obj_Session.setAttribute("PageMap", pageMap);

        m_objManageForeignCvcaActionForm.setPreviousPage(m_objManageForeignCvcaActionForm.getCurrentPage());
        m_objManageForeignCvcaActionForm.setCurrentPage("Page3");
    }

}
