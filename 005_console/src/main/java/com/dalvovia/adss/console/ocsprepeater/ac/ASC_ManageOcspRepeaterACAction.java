/*
 * Serves the console pages that view and edit the OCSP repeater's access control setting, stored
 * as XML that selects either full access or filtered access by signing certificate, SSL client
 * certificate and IP address. preload must run first: it reads the stored setting through the DAO,
 * parses the XML into the form and into three LinkedHashMap lists held in the HTTP session, raises
 * any hmac warning and snapshots the form as the before-state. The add, edit, remove and cancel
 * steps then change those session lists, whose keys and values are built by getHashMapObject, and
 * re-raise the hmac warning from the form's flag. update rebuilds the XML from the form and the
 * lists, submits it through processUpdate and drops the lists from the session.
 */
package com.dalvovia.adss.console.ocsprepeater.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Implements ValidationErrorAware so that, when validate() records errors, the framework asks
 * actionErrorOccurred which result to render instead of its own choice.
 */
public class ASC_ManageOcspRepeaterACAction extends ASC_CommonAction implements ValidationErrorAware {

    private static ASC_LogManager         m_objLogManager = new ASC_LogManager(ASC_ManageOcspRepeaterACAction.class);

    /**
     * The one form instance that every method reads and writes; initUpdateDNattributes and
     * parseXML reassign it to what the helpers return, which is the same instance they were
     * handed.
     */
    private ASC_ManageOcspRepeaterACForm  obj_manageOcspRepeaterACForm;

    /**
     * Result name used when validation fails; it stays "input" unless validate() reran preload or
     * initInsertDNattributes, whose return value then replaces it, for example "preload" after a
     * failed update.
     */
    private String                        m_errorResult   = "input";
    
    /**
     * Creates the form up front so validate() and getModel() always have an instance to work on.
     */
    public ASC_ManageOcspRepeaterACAction() {
        obj_manageOcspRepeaterACForm = new ASC_ManageOcspRepeaterACForm();
    }

    /**
     * Ignores the result name proposed by the framework and returns whatever validate() stored.
     */
    public String actionErrorOccurred(String currentResultName) {
        return this.m_errorResult;
    }

    /**
     * Validates the form against the current session and, for the two methods whose error page
     * needs data rebuilt, reruns the matching setup method so the redisplayed page has its lists
     * and flags. Any exception thrown here is logged and swallowed, so validation does not abort
     * the request.
     */
    public void validate() {
        try {
            // The method being dispatched is read from the "method" request parameter.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            this.obj_manageOcspRepeaterACForm.validate(this, this.request.getSession(false));
            if (hasErrors()) {
                // Methods other than these two leave m_errorResult at "input".
                switch (actionMethod) {
                // A failed update reloads the stored setting: preload removes the session lists
                // and rebuilds them from the database, and its "preload" becomes the error result.
                // The form's method field is switched to match the step being rerun.
                case "update":
                    this.obj_manageOcspRepeaterACForm.setMethod("preload");
                    this.m_errorResult = this.preload();
                    break;
                // A failed add goes back to the insert page with the include default and the hmac
                // warning reapplied.
                case "addDNattributes":
                    this.obj_manageOcspRepeaterACForm.setMethod("initInsertDNattributes");
                    this.m_errorResult = this.initInsertDNattributes();
                    break;
                }
                
            }
            
        } catch (Exception ex) {

            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    @Override
    public ASC_ManageOcspRepeaterACForm getModel() {
        return this.obj_manageOcspRepeaterACForm;
    }

    /**
     * Loads the stored setting and prepares the session lists for the editing pages. The DAO
     * session is cleared and closed in the finally block whether loading succeeds or throws, and
     * any exception is rethrown unchanged.
     */
    public String preload() throws Exception {
    	ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            HttpSession obj_session = request.getSession(false);
            // Old lists are removed first because parseXML only stores lists for the sections it
            // finds, so a section missing from the stored XML leaves its list null instead of
            // keeping entries from an earlier visit.
            if (obj_session.getAttribute("list_sslClientCertAttribute") != null) {
                obj_session.removeAttribute("list_sslClientCertAttribute");
            }

            if (obj_session.getAttribute("list_requestClientCertAttribute") != null) {
                obj_session.removeAttribute("list_requestClientCertAttribute");
            }

            if (obj_session.getAttribute("list_ipClientCertAttribute") != null) {
                obj_session.removeAttribute("list_ipClientCertAttribute");
            }

            m_objLogManager.logDebug("Loading ocsp service access control settings");
            // The setting row is looked up by the OCSP repeater module id, the same id that update
            // passes to processUpdate.
            ServiceAccessControl obj_serviceAccessControl = obj_consoleDAO.loadOcspAccessControlSetting("ADSS.Module.OCSP_REPEATER");
            
            String str_OcspAccessControlXml = obj_serviceAccessControl.getPreferences();
            if (str_OcspAccessControlXml != null) {
                // Stored preferences may be Base64 encoded; fall back to the raw value otherwise
                try {
					// Plain XML begins with "<", which the Base64 decoder rejects, so unencoded
					// preferences land in the catch branch and are used as they are.
					byte[] byte_value = Base64.getDecoder().decode(str_OcspAccessControlXml);
					str_OcspAccessControlXml = new String(byte_value, StandardCharsets.UTF_8);
				} catch (Exception ex) {
					str_OcspAccessControlXml=obj_serviceAccessControl.getPreferences();
				}
                m_objLogManager.logDebug("XML found going to parse xml");
                // Parsing sets the access type, access flags and trust-manager flags on the form
                // and stores the lists in the session; the trimmed XML is also kept on the form.
                parseXML(str_OcspAccessControlXml.trim(), obj_session);
                this.obj_manageOcspRepeaterACForm.setXml(str_OcspAccessControlXml.trim());
            } else {
                // With no stored preferences the form defaults to full access and no session lists
                // exist.
                this.obj_manageOcspRepeaterACForm.setAccessType("fullaccess");
            }
            
            // A result other than "VERIFIED" raises a warning. A non-empty result other than
            // PKCS11_DEVICE_CONNECTION_ERROR gives the general hmac warning. An empty result or
            // the device error gives the "unavailable" warning. A null result gives neither. The
            // form flag is set to "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" to match.
            String str_hmacResult = verifyHmacForSingleObject(obj_serviceAccessControl);
            if (str_hmacResult != null && !(str_hmacResult.equals("VERIFIED"))) {
				if (str_hmacResult != null && !(str_hmacResult.equalsIgnoreCase("")) && 
					!(str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))) {
						ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
						this.obj_manageOcspRepeaterACForm.setHmac("TAMPERED");
				} else {	
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					this.obj_manageOcspRepeaterACForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				}
            }
            
            // The snapshot is taken after parsing and after the hmac flag is set, so it records
            // the form as loaded; update later passes it to processUpdate with the edited form.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(this.obj_manageOcspRepeaterACForm, null);
            // The loaded form is also published as a request attribute for the page.
            request.setAttribute("manageOcspRepeaterAccessControl", this.obj_manageOcspRepeaterACForm);

        } catch (Exception e) {
            throw e;
        } finally {
        	obj_consoleDAO.clearSession();
        	obj_consoleDAO.closeSession();
        }
        return "preload";
    }

    /**
     * Prepares the blank add page: the include/exclude choice defaults to include, the hmac
     * warning is raised again from the form's flag, and the add target picks the page, "addinip"
     * going to the IP page and any other value to the DN page.
     */
    public String initInsertDNattributes() throws Exception {
        this.obj_manageOcspRepeaterACForm.setIncexcDnAtrributes("include");
        HttpSession obj_session = request.getSession(false);
        if (this.obj_manageOcspRepeaterACForm.getHmac() != null) {
        	this.obj_manageOcspRepeaterACForm.setHmac(this.obj_manageOcspRepeaterACForm.getHmac());
        } 
        // The hmac flag travels on the form, so each page step re-raises the warning that preload
        // first set; any other flag value raises none.
        if (this.obj_manageOcspRepeaterACForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (this.obj_manageOcspRepeaterACForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

        if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("addinip")) {
            return "initInsertIPattributes";
        }

        return "initInsertDNattributes";
    }

    /**
     * Adds one entry built from the form fields to the list chosen by addEditAttributeIn
     * ("addinssl", "addinrequest" or "addinip"). The key holds the full include/exclude and
     * attribute text, so adding an identical entry again overwrites the value under the existing
     * key and keeps its place in the order instead of creating a duplicate.
     */
    public String addDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        // The lists come from the session as preload or an earlier step left them, and the casts
        // assume String-to-String LinkedHashMaps.
        LinkedHashMap<String, String> list_sslClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_sslClientCertAttribute");
        LinkedHashMap<String, String> list_requestClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_requestClientCertAttribute");
        LinkedHashMap<String, String> list_ipClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_ipClientCertAttribute");

        // Removals marked on the page are applied to all three lists first; matching is by display
        // value, so each value is removed from whichever lists contain it.
        if (this.obj_manageOcspRepeaterACForm.getRemovedItems().length() > 0) {

            list_sslClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("addinssl")) {
            // A list is null when the stored XML had no such section, so it is created on the
            // first add.
            if (list_sslClientCertAttribute == null) {
                list_sslClientCertAttribute = new LinkedHashMap();
            }
            list_sslClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("addinrequest")) {
            if (list_requestClientCertAttribute == null) {
                list_requestClientCertAttribute = new LinkedHashMap();
            }
            list_requestClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("addinip")) {
            if (list_ipClientCertAttribute == null) {
                list_ipClientCertAttribute = new LinkedHashMap();
            }
            list_ipClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
        }
        // Clearing removedItems stops the same removals being applied again on the next step. All
        // three lists are written back, and per the servlet API setting a null value removes that
        // attribute from the session.
        this.obj_manageOcspRepeaterACForm.setRemovedItems("");
        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);

        return "preload";
    }

    /**
     * Loads one existing entry into the form for editing. The selected entry's key arrives in the
     * form field for the list named by "editssl", "editrequest" or "editip" and is split back into
     * fields; the IP case returns its own page straight away, before the hmac warning is raised.
     */
    public String initUpdateDNattributes() throws Exception {

        if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editssl")) {
            // setDNAttributes only sets the fields present in the key; fields absent from it keep
            // whatever the form already holds.
            this.obj_manageOcspRepeaterACForm = setDNAttributes(this.obj_manageOcspRepeaterACForm, this.obj_manageOcspRepeaterACForm.getSslClientCertAttributes());

        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editrequest")) {
            this.obj_manageOcspRepeaterACForm = setDNAttributes(this.obj_manageOcspRepeaterACForm, this.obj_manageOcspRepeaterACForm.getRequestClientCertAttributes());

        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editip")) {
            this.obj_manageOcspRepeaterACForm = setIPAttributes(this.obj_manageOcspRepeaterACForm, this.obj_manageOcspRepeaterACForm.getIpClientCertAttributes());
            return "initUpdateIPattributes";
        }
        HttpSession obj_session = request.getSession(false);
        if (this.obj_manageOcspRepeaterACForm.getHmac() != null) {
        	this.obj_manageOcspRepeaterACForm.setHmac(this.obj_manageOcspRepeaterACForm.getHmac());
        }
        if (this.obj_manageOcspRepeaterACForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (this.obj_manageOcspRepeaterACForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

        return "initUpdateDNattributes";
    }

    /**
     * Replaces one entry: the old entry is found by its display value in previousDNattributes and
     * removed, then the entry rebuilt from the current form fields is added. The new entry goes to
     * the end of the list order, so an edited entry moves last; if the previous value is not found
     * the list is left unchanged. Unlike addDNattributes, removedItems is not cleared here.
     */
    public String updateDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        String key = null;
        LinkedHashMap<String, String> list_sslClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_sslClientCertAttribute");
        LinkedHashMap<String, String> list_requestClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_requestClientCertAttribute");
        LinkedHashMap<String, String> list_ipClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_ipClientCertAttribute");

        if (this.obj_manageOcspRepeaterACForm.getRemovedItems().length() > 0) {
            list_sslClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        // Any addEditAttributeIn value other than the three edit modes changes no list, but the
        // three lists are still written back.
        if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editssl")) {
            if (list_sslClientCertAttribute == null) {
                list_sslClientCertAttribute = new LinkedHashMap();
            }
            // Example: an SSL entry shown as "include [CN=ocsp1,O=Example]" and edited to exclude
            // ends up under key "exclude^CN=ocsp1,O=Example" in place of
            // "include^CN=ocsp1,O=Example".
            key = getRecordKeyfromHashMap(this.obj_manageOcspRepeaterACForm.getPreviousDNattributes(), list_sslClientCertAttribute);
            if (key != null) {
                list_sslClientCertAttribute.remove(key);
                list_sslClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
            }

        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editrequest")) {
            if (list_requestClientCertAttribute == null) {
                list_requestClientCertAttribute = new LinkedHashMap();
            }
            key = getRecordKeyfromHashMap(this.obj_manageOcspRepeaterACForm.getPreviousDNattributes(), list_requestClientCertAttribute);
            if (key != null) {
                list_requestClientCertAttribute.remove(key);
                list_requestClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
            }
        } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("editip")) {
            if (list_ipClientCertAttribute == null) {
                list_ipClientCertAttribute = new LinkedHashMap();
            }
            key = getRecordKeyfromHashMap(this.obj_manageOcspRepeaterACForm.getPreviousDNattributes(), list_ipClientCertAttribute);
            if (key != null) {
                list_ipClientCertAttribute.remove(key);
                list_ipClientCertAttribute.putAll(getHashMapObject(this.obj_manageOcspRepeaterACForm));
            }
        }
        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);

        if (this.obj_manageOcspRepeaterACForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (this.obj_manageOcspRepeaterACForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
        
        m_objLogManager.logDebug("Updation Done");
        return "preload";
    }

    /**
     * Saves the edited setting. A failed token check returns "notAuthorized" before any session or
     * database work. Otherwise pending removals are applied, the XML is rebuilt and submitted with
     * the module and sub-module ids, the "UPDATE" operation, the session user, the current time
     * and preload's before-state; the result picks a pending, completed or error message, and the
     * three lists are dropped from the session whatever the result.
     */
    public String update() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        m_objLogManager.logDebug("Updating ocsp access control setings");
        HttpSession obj_session = request.getSession(false);
        LinkedHashMap<String, String> list_sslClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_sslClientCertAttribute");
        LinkedHashMap<String, String> list_requestClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_requestClientCertAttribute");
        LinkedHashMap<String, String> list_ipClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_ipClientCertAttribute");

        if (this.obj_manageOcspRepeaterACForm.getRemovedItems().length() > 0) {

            list_sslClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        // removeRecordFromList changes the maps held by the session in place, so createXml, which
        // reads the lists back from the session rather than from these locals, sees the removals
        // without a setAttribute call.
        this.obj_manageOcspRepeaterACForm.setXml(createXml(obj_manageOcspRepeaterACForm, obj_session));
        int result = processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.ACCESS_CONTROL", "UPDATE", this.obj_manageOcspRepeaterACForm, (String) obj_session.getAttribute("user"), new Date(),
                m_strBeforeStateXML, this.request);
        // A result matching none of the three codes sets no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04033");
        }

        // Dropping the lists ends the editing round; the next preload rebuilds them from the
        // stored setting.
        obj_session.removeAttribute("list_requestClientCertAttribute");
        obj_session.removeAttribute("list_sslClientCertAttribute");
        obj_session.removeAttribute("list_ipClientCertAttribute");
        m_objLogManager.logDebug("Updating ocsp access control setings successfully");
        return "moveToAccessControl";
    }

    /**
     * Applies pending removals to all three lists, writes them back and returns to the main page
     * with the hmac warning reapplied. Entries added or edited earlier stay in the session lists,
     * since only update or a new preload replaces them.
     */
    public String cancel() throws Exception {

        HttpSession obj_session = request.getSession(false);
        LinkedHashMap<String, String> list_sslClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_sslClientCertAttribute");
        LinkedHashMap<String, String> list_requestClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_requestClientCertAttribute");
        LinkedHashMap<String, String> list_ipClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_ipClientCertAttribute");

        if (this.obj_manageOcspRepeaterACForm.getRemovedItems().length() > 0) {

            list_sslClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);

        if (this.obj_manageOcspRepeaterACForm.getHmac().equals("TAMPERED")) {
        	ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        }else if (this.obj_manageOcspRepeaterACForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
        
        return "preload";
    }

    // Key is "<include|exclude>^ATTR=val,...", value is the display form "<include|exclude> [ATTR=val,...]"
    private Map<String, String> getHashMapObject(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm) {
        String str_value = obj_manageOcspAccessControlActionForm.getIncexcDnAtrributes() + " [";
        String str_key = obj_manageOcspAccessControlActionForm.getIncexcDnAtrributes() + "^";
        // Returns a one-entry map so callers can putAll it straight into a list.
        Map<String, String> obj_hashMap = new HashMap();
        // Fields are appended in a fixed order, subject CN, OU, O, C, then issuer CN, OU, O, C,
        // then the IP address, so the same field values always give the same key; null and empty
        // fields are skipped.
        String temp = obj_manageOcspAccessControlActionForm.getSubjectCommonName();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "CN=" + temp + ",";
            str_key = str_key + "CN=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "OU=" + temp + ",";
            str_key = str_key + "OU=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getSubjectOrganisation();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "O=" + temp + ",";
            str_key = str_key + "O=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getSubjectCountry();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "C=" + temp + ",";
            str_key = str_key + "C=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getIssuerCommonName();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "IssuerCN=" + temp + ",";
            str_key = str_key + "IssuerCN=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "IssuerOU=" + temp + ",";
            str_key = str_key + "IssuerOU=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getIssuerOrganisation();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "IssuerO=" + temp + ",";
            str_key = str_key + "IssuerO=" + temp + ",";
        }
        temp = obj_manageOcspAccessControlActionForm.getIssuerCountry();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + "IssuerC=" + temp + ",";
            str_key = str_key + "IssuerC=" + temp + ",";
        }
        // The IP address is appended with no label, which is why setIPAttributes takes everything
        // after the "^" as the address.
        temp = obj_manageOcspAccessControlActionForm.getIpAddress();
        if (temp != null && !temp.equals("")) {
            str_value = str_value + temp + ",";
            str_key = str_key + temp + ",";
        }
        // Only the trailing comma is swapped for the closing bracket; when every field is empty no
        // comma was added, so the value stays "include [" without a bracket and the key is just
        // "include^".
        if (str_value.endsWith(",")) {
            str_value = str_value.substring(0, str_value.lastIndexOf(",")) + "]";
        }
        if (str_key.endsWith(","))
            str_key = str_key.substring(0, str_key.lastIndexOf(","));
        obj_hashMap.put(str_key, str_value);
        return obj_hashMap;
    }

    /**
     * Parses a list key back into form fields, the reverse of getHashMapObject. Text before the
     * last "^" becomes the include/exclude value and the rest is split on commas; each piece's
     * value is the text after its last "=", so a value containing "," is split into separate
     * pieces and one containing "=" keeps only its last part. Pieces matching no prefix, such as
     * an IP address, are ignored.
     */
    private ASC_ManageOcspRepeaterACForm setDNAttributes(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, String a_strTarget) {
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
        String[] atrArr_dnAttributes = str_temp.split(",");
        String str_filter = "";
        obj_manageOcspAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
        for (int i = 0; i < atrArr_dnAttributes.length; i++) {
            str_temp = atrArr_dnAttributes[i];
            str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
            // Each prefix includes its "=", so "O=" never matches an "OU=" piece, "C=" never
            // matches "CN=", and "CN=" never matches "IssuerCN="; the order of the checks
            // therefore does not matter.
            if (str_temp.startsWith("CN=")) {
                obj_manageOcspAccessControlActionForm.setSubjectCommonName(str_filter);
            } else if (str_temp.startsWith("OU=")) {
                obj_manageOcspAccessControlActionForm.setSubjectOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("O=")) {
                obj_manageOcspAccessControlActionForm.setSubjectOrganisation(str_filter);
            } else if (str_temp.startsWith("C=")) {
                obj_manageOcspAccessControlActionForm.setSubjectCountry(str_filter);
            } else if (str_temp.startsWith("IssuerCN=")) {
                obj_manageOcspAccessControlActionForm.setIssuerCommonName(str_filter);
            } else if (str_temp.startsWith("IssuerOU=")) {
                obj_manageOcspAccessControlActionForm.setIssuerOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("IssuerO=")) {
                obj_manageOcspAccessControlActionForm.setIssuerOrganisation(str_filter);
            } else if (str_temp.startsWith("IssuerC=")) {
                obj_manageOcspAccessControlActionForm.setIssuerCountry(str_filter);
            }
        }
        return obj_manageOcspAccessControlActionForm;
    }

    private ASC_ManageOcspRepeaterACForm setIPAttributes(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, String a_strTarget) {
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
        obj_manageOcspAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
        obj_manageOcspAccessControlActionForm.setIpAddress(str_temp);
        return obj_manageOcspAccessControlActionForm;
    }

    /**
     * Maps a display value back to its key by scanning entries in insertion order and returning
     * the first whose value equals the target, or null when none does; the scan grows with the
     * list size.
     */
    private String getRecordKeyfromHashMap(String a_strTarget, LinkedHashMap<String, String> a_targetList) {

        String key = null;

        Iterator it = a_targetList.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (pair.getValue().equals(a_strTarget)) {
                key = (String) pair.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Deletes the entries whose display values appear in a_strTarget and returns the same map it
     * was given, changed in place. A null or empty map is returned untouched. A value not in this
     * map yields a null key, and removing a null key changes nothing, so one removedItems string
     * can be applied to all three lists.
     */
    private LinkedHashMap<String, String> removeRecordFromList(String a_strTarget, LinkedHashMap<String, String> a_targetList) {

        if (a_targetList != null && a_targetList.size() > 0) {

            // Removed items arrive as display values separated by "~:~"
            String[] arr_strTemp = a_strTarget.split("~:~");
            for (int i = 0; i < arr_strTemp.length; i++) {
                a_targetList.remove(getRecordKeyfromHashMap(arr_strTemp[i], a_targetList));
            }

        }
        return a_targetList;
    }

    /**
     * Builds the AccessControl XML from the form and the session lists. Full access gives
     * <AccessControl><FullAccess/></AccessControl>; otherwise a FilteredAccess element gets
     * SigningCertificate, SslClientCertificate and IpAddress children, in that order, only for the
     * access kinds the form enables. A serialization failure is logged and an empty string is
     * returned.
     */
    private String createXml(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, HttpSession a_objsession) {

        m_objLogManager.logDebug("Start creating xml from user input");
        String str_xml = "";
        Element root = new Element("AccessControl");
        // Any access type other than "fullaccess", such as the "filteraccess" set by parseXML,
        // takes the filtered branch.
        if (obj_manageOcspAccessControlActionForm.getAccessType().equals("fullaccess")) {

            m_objLogManager.logDebug("User selects Fullaccess");
            root.addContent(createElement("FullAccess", null));

        } else {

            m_objLogManager.logDebug("User selects FilteredAccess");
            LinkedHashMap<String, String> list_temp = null;
            Element ele_filteredAccess = createElement("FilteredAccess", null);
            if (obj_manageOcspAccessControlActionForm.isRequestAccess()) {

                // The signing-certificate section is built from the request list, matching the
                // name parseXML stores it under.
                list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_requestClientCertAttribute");
                ele_filteredAccess.addContent(
                        createFilteredAccessChilds("SigningCertificate", obj_manageOcspAccessControlActionForm.getRequestCertInTrustManager(), obj_manageOcspAccessControlActionForm, list_temp));

            }

            if (obj_manageOcspAccessControlActionForm.isSslClientAccess()) {

                list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_sslClientCertAttribute");
                ele_filteredAccess.addContent(
                        createFilteredAccessChilds("SslClientCertificate", obj_manageOcspAccessControlActionForm.getSslClientCertInTrustManager(), obj_manageOcspAccessControlActionForm, list_temp));

            }

            if (obj_manageOcspAccessControlActionForm.isIpAccess()) {
                list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_ipClientCertAttribute");
                ele_filteredAccess.addContent(createFilteredAccessIpAddressNode(obj_manageOcspAccessControlActionForm, list_temp));
            }

            root.addContent(ele_filteredAccess);
        }
        Document doc = new Document(root);
        try {
            XMLOutputter serializer = new XMLOutputter();
            // XMLOutputter with its default format produces the string that update stores on the
            // form.
            str_xml = serializer.outputString(doc);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return str_xml;
    }

    /**
     * Text is set only when it is non-empty, so null and "" both give an empty element such as
     * <FullAccess/>.
     */
    private Element createElement(String a_strElement, String a_strElementText) {
        Element tempElement = new Element(a_strElement);
        if (a_strElementText != null && !a_strElementText.equals("")) {
            tempElement.setText(a_strElementText);
        }
        return tempElement;
    }

    /**
     * Builds one certificate section. When the trust-manager flag is "TRUE" the section holds only
     * CertificateInTrustManager; otherwise it holds CertificateInTrustManager followed by a
     * FilterCriteria with one Include or Exclude per list entry, in list order.
     */
    private Element createFilteredAccessChilds(String a_strElementName, String a_strCertInTrustManager, ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm,
            LinkedHashMap<String, String> a_listAttributes) {
        Element ele_filteredAccess_Child = createElement(a_strElementName, null);
        if (a_strCertInTrustManager.equals("TRUE")) {
            ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
        } else {
            ASC_ManageOcspRepeaterACForm obj_tempForm = null;
            // CertificateInTrustManager is written before FilterCriteria in this branch too. When
            // the XML is read back, the reader sets the flag to "TRUE" for the first child and
            // then "FALSE" for the second, so the flag comes back as "FALSE" because of this
            // order.
            ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
            Element ele_FilterCriteria = createElement("FilterCriteria", null);

            Iterator itr = a_listAttributes.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry pair = (Map.Entry) itr.next();
                // Each key is parsed into a fresh form so that fields from one entry do not carry
                // into the next.
                obj_tempForm = new ASC_ManageOcspRepeaterACForm();
                obj_tempForm = setDNAttributes(obj_tempForm, (String) pair.getKey());

                // SubjectDN is added only when a subject field is set and IssuerDN only when an
                // issuer field is set; a key whose prefix is neither include nor exclude adds
                // nothing.
                if (obj_tempForm.getIncexcDnAtrributes().equals("include")) {
                    Element ele_include = createElement("Include", null);
                    if ((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals(""))
                            || (obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals(""))
                            || (obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals(""))
                            || (obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals(""))) {

                        ele_include.addContent(createSubjectDnNode(obj_tempForm));
                    }

                    if ((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals("")) || (obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit()
                            .equals("")) || (obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals(""))
                            || (obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals(""))) {

                        ele_include.addContent(createIssuerDnNode(obj_tempForm));
                    }
                    ele_FilterCriteria.addContent(ele_include);
                }

                // Example: key "exclude^CN=ocsp1,IssuerC=GB" gives
                // <Exclude><SubjectDN><CN>ocsp1</CN></SubjectDN><IssuerDN><C>GB</C></IssuerDN></Exclude>.
                if (obj_tempForm.getIncexcDnAtrributes().equals("exclude")) {

                    Element ele_exclude = createElement("Exclude", null);
                    if ((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals(""))
                            || (obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals(""))
                            || (obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals(""))
                            || (obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals(""))) {

                        ele_exclude.addContent(createSubjectDnNode(obj_tempForm));
                    }

                    if ((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals("")) || (obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit()
                            .equals("")) || (obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals(""))
                            || (obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals(""))) {

                        ele_exclude.addContent(createIssuerDnNode(obj_tempForm));
                    }

                    ele_FilterCriteria.addContent(ele_exclude);

                }
            }
            ele_filteredAccess_Child.addContent(ele_FilterCriteria);
        }
        return ele_filteredAccess_Child;
    }

    /**
     * Builds the IpAddress section by sorting the list's entries into included and excluded
     * addresses, keeping list order within each group. Include is written before Exclude and a
     * group with no addresses is left out, so an empty list gives a bare <IpAddress/>.
     */
    private Element createFilteredAccessIpAddressNode(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String, String> a_listAttributes) {
        Element ele_ipAddress = createElement("IpAddress", null);

        ASC_ManageOcspRepeaterACForm obj_tempForm = null;
        ArrayList list_includeAddress = new ArrayList();
        ArrayList list_excludeAddress = new ArrayList();

        Iterator itr = a_listAttributes.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry pair = (Map.Entry) itr.next();
            obj_tempForm = new ASC_ManageOcspRepeaterACForm();
            obj_tempForm = setIPAttributes(obj_tempForm, (String) pair.getKey());

            if (obj_tempForm.getIncexcDnAtrributes().equals("include")) {
                list_includeAddress.add(obj_tempForm.getIpAddress());
            }

            if (obj_tempForm.getIncexcDnAtrributes().equals("exclude")) {
                list_excludeAddress.add(obj_tempForm.getIpAddress());
            }

        }

        if (list_includeAddress != null && list_includeAddress.size() > 0) {
            Element ele_include = createElement("Include", null);
            for (int i = 0; i < list_includeAddress.size(); i++) {
                ele_include.addContent(createElement("Address", (String) list_includeAddress.get(i)));
            }
            ele_ipAddress.addContent(ele_include);

        }

        if (list_excludeAddress != null && list_excludeAddress.size() > 0) {
            Element ele_exclude = createElement("Exclude", null);
            for (int i = 0; i < list_excludeAddress.size(); i++) {
                ele_exclude.addContent(createElement("Address", (String) list_excludeAddress.get(i)));
            }
            ele_ipAddress.addContent(ele_exclude);
        }
        return ele_ipAddress;
    }

    /**
     * Writes the non-empty subject fields as CN, OU, O and C children in that order;
     * createFilteredAccessChilds calls it only when at least one subject field is set.
     */
    private Element createSubjectDnNode(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm) {

        Element ele_subjectDN = createElement("SubjectDN", null);
        if (obj_manageOcspAccessControlActionForm.getSubjectCommonName() != null && !obj_manageOcspAccessControlActionForm.getSubjectCommonName().equals("")) {
            ele_subjectDN.addContent(createElement("CN", obj_manageOcspAccessControlActionForm.getSubjectCommonName()));
        }

        if (obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit() != null && !obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit().equals("")) {
            ele_subjectDN.addContent(createElement("OU", obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit()));
        }

        if (obj_manageOcspAccessControlActionForm.getSubjectOrganisation() != null && !obj_manageOcspAccessControlActionForm.getSubjectOrganisation().equals("")) {
            ele_subjectDN.addContent(createElement("O", obj_manageOcspAccessControlActionForm.getSubjectOrganisation()));
        }

        if (obj_manageOcspAccessControlActionForm.getSubjectCountry() != null && !obj_manageOcspAccessControlActionForm.getSubjectCountry().equals("")) {
            ele_subjectDN.addContent(createElement("C", obj_manageOcspAccessControlActionForm.getSubjectCountry()));
        }
        return ele_subjectDN;
    }

    /**
     * Mirrors createSubjectDnNode for the issuer fields; the children carry the same CN, OU, O and
     * C names, and only the IssuerDN parent tells them apart when setSubjectIssuerDNAttributes
     * reads them back.
     */
    private Element createIssuerDnNode(ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm) {

        Element ele_issuerDN = createElement("IssuerDN", null);
        if (obj_manageOcspAccessControlActionForm.getIssuerCommonName() != null && !obj_manageOcspAccessControlActionForm.getIssuerCommonName().equals("")) {
            ele_issuerDN.addContent(createElement("CN", obj_manageOcspAccessControlActionForm.getIssuerCommonName()));
        }

        if (obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit() != null && !obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit().equals("")) {
            ele_issuerDN.addContent(createElement("OU", obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit()));
        }

        if (obj_manageOcspAccessControlActionForm.getIssuerOrganisation() != null && !obj_manageOcspAccessControlActionForm.getIssuerOrganisation().equals("")) {
            ele_issuerDN.addContent(createElement("O", obj_manageOcspAccessControlActionForm.getIssuerOrganisation()));
        }

        if (obj_manageOcspAccessControlActionForm.getIssuerCountry() != null && !obj_manageOcspAccessControlActionForm.getIssuerCountry().equals("")) {
            ele_issuerDN.addContent(createElement("C", obj_manageOcspAccessControlActionForm.getIssuerCountry()));
        }
        return ele_issuerDN;
    }

    /**
     * Reads the stored XML into the form and session lists. A FullAccess child sets access type
     * "fullaccess"; a FilteredAccess child sets "filteraccess" and, for each section it holds,
     * enables that access kind and hands the section to a helper that stores its list in the
     * session. Elements with other names are skipped, and the shared form is returned after being
     * changed in place.
     */
    private ASC_ManageOcspRepeaterACForm parseXML(String str_XML, HttpSession obj_session) throws Exception {

        m_objLogManager.logDebug("Start parsing xml stored in db");
        LinkedHashMap<String, String> list_sslClientCertAttribute = null;
        LinkedHashMap<String, String> list_requestClientCertAttribute = null;
        LinkedHashMap<String, String> list_ipClientCertAttribute = null;

        // Validation is off and the external general and parameter entity features are switched
        // off, so entity references in the stored XML are not resolved from outside sources.
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(new StringReader(str_XML));
        Element root = doc.getRootElement();
        List rootChilds = root.getChildren();
        Iterator rootChildsItr = rootChilds.iterator();
        // If both FullAccess and FilteredAccess appear, the one read last decides the access type;
        // filtered flags set earlier stay set either way.
        while (rootChildsItr.hasNext()) {
            Element node = (Element) rootChildsItr.next();
            if (node.getName().equals("FullAccess")) {
                this.obj_manageOcspRepeaterACForm.setAccessType("fullaccess");
                continue;
            }
            if (node.getName().equals("FilteredAccess")) {
                List fiterAccessChilds = node.getChildren();
                Iterator fiterAccessChildsItr = fiterAccessChilds.iterator();
                this.obj_manageOcspRepeaterACForm.setAccessType("filteraccess");
                while (fiterAccessChildsItr.hasNext()) {
                    Element filterChildNode = (Element) fiterAccessChildsItr.next();
                    if (filterChildNode.getName().equals("SigningCertificate")) {
                        this.obj_manageOcspRepeaterACForm.setRequestAccess(true);
                        List signingCertChilds = filterChildNode.getChildren();
                        Iterator signingCertChildsItr = signingCertChilds.iterator();
                        // Each section gets a fresh map, so a repeated section replaces the
                        // session list with the later one.
                        list_requestClientCertAttribute = new LinkedHashMap();
                        this.obj_manageOcspRepeaterACForm = setSigningCertValues(signingCertChildsItr, this.obj_manageOcspRepeaterACForm, list_requestClientCertAttribute, obj_session);
                    }
                    if (filterChildNode.getName().equals("SslClientCertificate")) {
                        this.obj_manageOcspRepeaterACForm.setSslClientAccess(true);
                        List sslCertChilds = filterChildNode.getChildren();
                        Iterator sslCertChildsItr = sslCertChilds.iterator();
                        list_sslClientCertAttribute = new LinkedHashMap();

                        this.obj_manageOcspRepeaterACForm = setSslCertValues(sslCertChildsItr, this.obj_manageOcspRepeaterACForm, list_sslClientCertAttribute, obj_session);
                    }
                    if (filterChildNode.getName().equals("IpAddress")) {
                        this.obj_manageOcspRepeaterACForm.setIpAccess(true);
                        List ipAddressChilds = filterChildNode.getChildren();
                        Iterator ipAddressChildsItr = ipAddressChilds.iterator();
                        list_ipClientCertAttribute = new LinkedHashMap();
                        setIpAddressValues(ipAddressChildsItr, list_ipClientCertAttribute, obj_session);
                    }

                }
            }
        }

        return this.obj_manageOcspRepeaterACForm;
    }

    /**
     * Fills the request list from a SigningCertificate section. CertificateInTrustManager sets the
     * flag to "TRUE" and FilterCriteria sets it to "FALSE", so the later of the two wins. Each
     * FilterCriteria child named Include becomes an include entry and any other child an exclude
     * entry. The list is stored in the session even when empty.
     */
    private ASC_ManageOcspRepeaterACForm setSigningCertValues(Iterator itr_signingCertChild, ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String, String> a_listSigningCertAttrs,
            HttpSession obj_session) {

        while (itr_signingCertChild.hasNext()) {
            Element signingCertChildNode = (Element) itr_signingCertChild.next();

            if (signingCertChildNode.getName().equals("CertificateInTrustManager")) {
                obj_manageOcspAccessControlActionForm.setRequestCertInTrustManager("TRUE");
                continue;
            }

            if (signingCertChildNode.getName().equals("FilterCriteria")) {
                obj_manageOcspAccessControlActionForm.setRequestCertInTrustManager("FALSE");
                List list_filterCriteriaChilds = signingCertChildNode.getChildren();
                Iterator itr_filterCriteria = list_filterCriteriaChilds.iterator();
                while (itr_filterCriteria.hasNext()) {
                    Element ele_filterCriteriaChildNode = (Element) itr_filterCriteria.next();
                    if (ele_filterCriteriaChildNode.getName().equals("Include")) {
                        List list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        Iterator itr_includeNode = list_includeNodeChildren.iterator();
                        ASC_ManageOcspRepeaterACForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            // obj_temp starts null and is created for the first child, so a
                            // SubjectDN and an IssuerDN under one Include merge into a single
                            // entry.
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("include");
                        // Example: <Include><SubjectDN><CN>ocsp1</CN></SubjectDN></Include>
                        // becomes key "include^CN=ocsp1" with value "include [CN=ocsp1]".
                        a_listSigningCertAttrs.putAll(getHashMapObject(obj_temp));

                    } else {
                        List list_excludeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        Iterator itr_excludeNode = list_excludeNodeChildren.iterator();
                        ASC_ManageOcspRepeaterACForm obj_temp = null;
                        while (itr_excludeNode.hasNext()) {
                            Element ele_excludeChildNode = (Element) itr_excludeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_excludeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("exclude");
                        a_listSigningCertAttrs.putAll(getHashMapObject(obj_temp));
                    }
                }
            }
        }

        obj_session.setAttribute("list_requestClientCertAttribute", a_listSigningCertAttrs);
        return obj_manageOcspAccessControlActionForm;
    }

    /**
     * Reads an SslClientCertificate section the same way setSigningCertValues reads a signing
     * section, but sets the SSL trust-manager flag and stores the SSL session list.
     */
    private ASC_ManageOcspRepeaterACForm setSslCertValues(Iterator itr_sslCertChild, ASC_ManageOcspRepeaterACForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String, String> a_listSSLCertAttrs,
            HttpSession obj_session) {

        while (itr_sslCertChild.hasNext()) {
            Element signingCertChildNode = (Element) itr_sslCertChild.next();

            if (signingCertChildNode.getName().equals("CertificateInTrustManager")) {
                obj_manageOcspAccessControlActionForm.setSslClientCertInTrustManager("TRUE");
                continue;
            }

            if (signingCertChildNode.getName().equals("FilterCriteria")) {
                obj_manageOcspAccessControlActionForm.setSslClientCertInTrustManager("FALSE");
                List list_filterCriteriaChilds = signingCertChildNode.getChildren();
                Iterator itr_filterCriteria = list_filterCriteriaChilds.iterator();
                while (itr_filterCriteria.hasNext()) {
                    Element ele_filterCriteriaChildNode = (Element) itr_filterCriteria.next();
                    if (ele_filterCriteriaChildNode.getName().equals("Include")) {
                        List list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        Iterator itr_includeNode = list_includeNodeChildren.iterator();
                        ASC_ManageOcspRepeaterACForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("include");
                        a_listSSLCertAttrs.putAll(getHashMapObject(obj_temp));
                    } else {
                        List list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        Iterator itr_includeNode = list_includeNodeChildren.iterator();
                        ASC_ManageOcspRepeaterACForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("exclude");
                        a_listSSLCertAttrs.putAll(getHashMapObject(obj_temp));
                    }
                }
            }
        }

        obj_session.setAttribute("list_sslClientCertAttribute", a_listSSLCertAttrs);
        return obj_manageOcspAccessControlActionForm;

    }

    private void setIpAddressValues(Iterator itr_ipAddressChild, LinkedHashMap<String, String> a_listIPAddressAttrs, HttpSession obj_session) {

        while (itr_ipAddressChild.hasNext()) {
            Element ipAddressChildNode = (Element) itr_ipAddressChild.next();

            if (ipAddressChildNode.getName().equals("Include")) {

                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                ASC_ManageOcspRepeaterACForm obj_temp = null;
                while (itr_ipAddressChilds.hasNext()) {
                    // A new form per address keeps each entry to exactly one address.
                    obj_temp = new ASC_ManageOcspRepeaterACForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("include");
                    a_listIPAddressAttrs.putAll(getHashMapObject(obj_temp));
                }

            } else {

                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                ASC_ManageOcspRepeaterACForm obj_temp = null;
                while (itr_ipAddressChilds.hasNext()) {
                    obj_temp = new ASC_ManageOcspRepeaterACForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("exclude");
                    a_listIPAddressAttrs.putAll(getHashMapObject(obj_temp));
                }
            }

        }

        obj_session.setAttribute("list_ipClientCertAttribute", a_listIPAddressAttrs);
    }

    /**
     * Copies the CN, OU, O and C children of one DN element into a form, creating the form when
     * null is passed. A SubjectDN element fills the subject fields and an element of any other
     * name fills the issuer fields; the same form is returned so callers can pass it back in for
     * the next element.
     */
    private ASC_ManageOcspRepeaterACForm setSubjectIssuerDNAttributes(Element ele_tempNode, ASC_ManageOcspRepeaterACForm obj_temp) {

        if (obj_temp == null) {
            obj_temp = new ASC_ManageOcspRepeaterACForm();
        }

        if (ele_tempNode.getName().equals("SubjectDN")) {

            List list_subjectDNChilds = ele_tempNode.getChildren();
            Iterator itr_subjectDNNode = list_subjectDNChilds.iterator();

            while (itr_subjectDNNode.hasNext()) {
                Element ele_SubjectDNChildNode = (Element) itr_subjectDNNode.next();
                if (ele_SubjectDNChildNode.getName().equals("CN")) {
                    obj_temp.setSubjectCommonName(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("OU")) {
                    obj_temp.setSubjectOrganisationUnit(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("O")) {
                    obj_temp.setSubjectOrganisation(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("C")) {
                    obj_temp.setSubjectCountry(ele_SubjectDNChildNode.getText());
                }
            }
        } else {

            List list_issuerDNChilds = ele_tempNode.getChildren();
            Iterator itr_issuerDNNode = list_issuerDNChilds.iterator();
            while (itr_issuerDNNode.hasNext()) {
                Element ele_IssuerDNChildNode = (Element) itr_issuerDNNode.next();
                if (ele_IssuerDNChildNode.getName().equals("CN")) {
                    obj_temp.setIssuerCommonName(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("OU")) {
                    obj_temp.setIssuerOrganisationUnit(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("O")) {
                    obj_temp.setIssuerOrganisation(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("C")) {
                    obj_temp.setIssuerCountry(ele_IssuerDNChildNode.getText());
                }
            }
        }
        return obj_temp;
    }

    /**
     * Removes the entries named in removedItems from the one list chosen by addEditAttributeIn
     * ("removessl", "removerequest" or "removeip"). A failed token check returns "notAuthorized"
     * before any list is touched. When removedItems is empty nothing changes; otherwise it is
     * cleared and all three lists are written back.
     */
    public String removeDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        if (!isValidToken()) {
            return "notAuthorized";
        }

        LinkedHashMap<String, String> list_sslClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_sslClientCertAttribute");
        LinkedHashMap<String, String> list_requestClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_requestClientCertAttribute");
        LinkedHashMap<String, String> list_ipClientCertAttribute = (LinkedHashMap<String, String>) obj_session.getAttribute("list_ipClientCertAttribute");

        if (this.obj_manageOcspRepeaterACForm.getRemovedItems().length() > 0) {

            // Unlike the other steps, removal here touches only the chosen list, so a display
            // value that also appears in another list stays there.
            if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("removessl")) {

                list_sslClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_sslClientCertAttribute);

            } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("removerequest")) {

                list_requestClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_requestClientCertAttribute);

            } else if (this.obj_manageOcspRepeaterACForm.getAddEditAttributeIn().equals("removeip")) {
                list_ipClientCertAttribute = removeRecordFromList(this.obj_manageOcspRepeaterACForm.getRemovedItems(), list_ipClientCertAttribute);
            }
            this.obj_manageOcspRepeaterACForm.setRemovedItems("");
            obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
            obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
            obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);

        }
        return "preload";
    }
}
