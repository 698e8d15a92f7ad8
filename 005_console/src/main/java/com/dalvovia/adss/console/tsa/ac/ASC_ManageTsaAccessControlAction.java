package com.dalvovia.adss.console.tsa.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Struts 2 action whose public methods each return a result name: "acPage" for the settings page,
 * "initInsert…" or "initUpdate…" for the DN or IP dialogs, "preload" after saving, and
 * "notAuthorized" when the token check fails.
 */
public class ASC_ManageTsaAccessControlAction extends ASC_CommonAction
{
    /**
     * Separates the include/exclude type from the rule text in stored entries, as in
     * "include^CN=ts1,C=GB". The parsers split at the last occurrence of this separator.
     */
    private static final String TYPE_VALUE_SEPARATE_FOR_VALUES = "^";
    /**
     * Takes the place of the separator in display labels. Together with SUFFIX_FOR_LABELS, the
     * entry "include^CN=ts1" is shown as "include[CN=ts1]".
     */
    private static final String TYPE_VALUE_SEPARATE_FOR_LABELS = "[";
    private static final String SUFFIX_FOR_LABELS = "]";

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTsaAccessControlAction.class);
    /**
     * Form bound to the request and returned by getModel. The action methods read and write this
     * one instance, while the parsing helpers fill fresh temporary forms so that parsing does not
     * overwrite the user's input.
     */
    ASC_ManageTsaAccessControlActionForm m_objManageTsaAccessControlActionForm;

    public ASC_ManageTsaAccessControlAction()
    {
        m_objManageTsaAccessControlActionForm = new ASC_ManageTsaAccessControlActionForm();
    }

    @Override
    public ASC_ManageTsaAccessControlActionForm getModel()
    {
        return m_objManageTsaAccessControlActionForm;
    }

    /**
     * Framework validation hook. It passes this action and the current session to the form's own
     * validate, and that call may add errors to this action.
     */
    public void validate()
    {
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        m_objManageTsaAccessControlActionForm.validate(this, request.getSession(false));

        if (this.hasErrors())
        {
            switch (actionMethod)
            {
                case "update":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the currently stored settings into a separate form and serialises that form into the
     * inherited m_strBeforeStateXML, which update passes to processUpdate as the state before the
     * change. Using a separate form leaves the user's edits on the action form untouched.
     */
    private ServiceAccessControl loadBeforeStateXml() throws Exception
    {
        ASC_ManageTsaAccessControlActionForm obj_ManageTsaAccessControlActionForm = new ASC_ManageTsaAccessControlActionForm();
        ServiceAccessControl obj_serviceAccessControl = loadServiceAccessControl(obj_ManageTsaAccessControlActionForm);
        // Both attribute maps are cleared before serialising, so the before-state XML carries the
        // form's scalar fields and its preferences XML but not the per-entry maps.
        obj_ManageTsaAccessControlActionForm.setTlsClientCertAttributes(null);
        obj_ManageTsaAccessControlActionForm.setIpAttributes(null);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_ManageTsaAccessControlActionForm, new ASC_ObjectHandlerImpl());
        return obj_serviceAccessControl;
    }

    /**
     * Loads the stored access-control record, parses its preferences into the given form, and
     * flags HMAC problems. The DAO session is cleared and closed in finally whether loading
     * succeeds or fails, and exceptions are rethrown unchanged.
     */
    private ServiceAccessControl loadServiceAccessControl(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm) throws Exception
    {
        ASC_ConsoleDAO obj_consoleDAO = null;
        ServiceAccessControl obj_serviceAccessControl = null;
        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO();
            obj_serviceAccessControl = obj_consoleDAO.loadTsaAccessControlSetting("ADSS.Module.TSA_SERVICE");
            String str_preferencesXml = obj_serviceAccessControl.getPreferences();
            // A null preferences value means nothing has been saved yet, and the form then
            // defaults to full access.
            if (str_preferencesXml != null)
            {
                m_objLogManager.logDebug("XML found going to parse xml");
                try
                {
                    // Preferences are first decoded with ASC_Util.decode and read as UTF-8. If
                    // decoding or parsing throws, the catch retries with standard Base64, and if
                    // that also throws, the raw stored value is treated as plain XML.
                    byte[] byteArr_preferences = ASC_Util.decode(str_preferencesXml);
                    str_preferencesXml = new String(byteArr_preferences, "UTF8");
                    loadXML(a_objManageTsaAccessControlActionForm, str_preferencesXml);
                }
                catch (Exception e)
                {
                    try
                    {
                        // Decodes whatever str_preferencesXml holds at this point. That is the
                        // ASC_Util result when that decode succeeded but parsing failed.
                        str_preferencesXml = new String(Base64.getDecoder().decode(str_preferencesXml), StandardCharsets.UTF_8);
                    }
                    catch (Exception ignored)
                    {
                        str_preferencesXml = obj_serviceAccessControl.getPreferences();
                    }
                }
                // Parsing runs here in every case on the chosen, trimmed text, and a failure here
                // propagates to the caller. The same trimmed text is kept on the form as its XML.
                loadXML(a_objManageTsaAccessControlActionForm, str_preferencesXml.trim());
                a_objManageTsaAccessControlActionForm.setXml(str_preferencesXml.trim());
            }
            else
            {
                a_objManageTsaAccessControlActionForm.setAccessType("fullaccess");
            }
            // A result of "VERIFIED" or null raises no warning. An empty result or
            // "PKCS11_DEVICE_CONNECTION_ERROR" gives the unavailable warning, and any other value
            // gives the tamper warning.
            String str_hmacResult = verifyHmacForSingleObject(obj_serviceAccessControl);
            if (str_hmacResult != null && !str_hmacResult.equals("VERIFIED"))
            {
                if (!str_hmacResult.equalsIgnoreCase("") && !str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
                else
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                            "manage.warning.hmac.unavailable");
                }
                // The outcome is written to the action's own form even when another form was
                // passed in, as loadBeforeStateXml does. Two values result:
                // "PKCS11_DEVICE_CONNECTION_ERROR" for the unavailable case and "TAMPERED"
                // otherwise, and these are the values the later switch statements test.
                m_objManageTsaAccessControlActionForm.setHmac(str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR") ? "PKCS11_DEVICE_CONNECTION_ERROR" : "TAMPERED");
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (null != obj_consoleDAO)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return obj_serviceAccessControl;
    }

    /**
     * Entry point for the settings page. It loads the stored settings into the action form and
     * rebuilds both session lists from them, which discards any unsaved edits. An existing session
     * is required, because getSession(false) does not create one.
     */
    public String preload() throws Exception
    {
        m_objLogManager.logDebug("Loading tsa access control settings");

        HttpSession obj_session = request.getSession(false);
        // Parsing fills the form's access type, access flags, XML and attribute maps, and may add
        // an HMAC warning to the session.
        loadServiceAccessControl(m_objManageTsaAccessControlActionForm);
        {
            // The old lists are removed first, so a list whose map is null stays absent from the
            // session.
            if (obj_session.getAttribute("list_sslClientCertAttributes") != null)
            {
                obj_session.removeAttribute("list_sslClientCertAttributes");
            }
            if (obj_session.getAttribute("list_ipClientCertAttributes") != null)
            {
                obj_session.removeAttribute("list_ipClientCertAttributes");
            }
            if (m_objManageTsaAccessControlActionForm.getTlsClientCertAttributes() != null)
            {
                // The session list is built from the map keys, which are the stored "type^rule"
                // strings. A HashMap has no fixed order, so the list order can differ from the XML
                // order, and duplicate entries appear only once.
                obj_session.setAttribute("list_sslClientCertAttributes",
                        new ArrayList<String>(m_objManageTsaAccessControlActionForm.getTlsClientCertAttributes().keySet()));
            }
            if (m_objManageTsaAccessControlActionForm.getIpAttributes() != null)
            {
                obj_session.setAttribute("list_ipClientCertAttributes",
                        new ArrayList<String>(m_objManageTsaAccessControlActionForm.getIpAttributes().keySet()));
            }
            // The maps are rebuilt from the session lists so the page labels match the lists that
            // later add, edit and remove steps work on.
            m_objManageTsaAccessControlActionForm.setTlsClientCertAttributes(getTlsCertAttributes());
            m_objManageTsaAccessControlActionForm.setIpAttributes(getIpAttributes());
        }
        return "acPage";
    }

    /**
     * Prepares the add dialog. It defaults the new entry to include, repeats any HMAC warning, and
     * picks the IP dialog when addEditAttributeIn is "addinip"; for any other value it picks the
     * DN dialog.
     */
    public String initInsertDNattributes() throws Exception
    {
        m_objManageTsaAccessControlActionForm.setIncexcDnAtrributes("include");
        if (m_objManageTsaAccessControlActionForm.getHmac() != null)
        {
            m_objManageTsaAccessControlActionForm.setHmac(m_objManageTsaAccessControlActionForm.getHmac());
        }
        // A switch on a String needs a non-null value here. Values other than the two listed add
        // no message.
        switch (m_objManageTsaAccessControlActionForm.getHmac())
        {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");
                break;
        }
        if (m_objManageTsaAccessControlActionForm.getAddEditAttributeIn().equals("addinip"))
        {
            return "initInsertIPattributes";
        }
        return "initInsertDNattributes";
    }

    /**
     * Adds one entry to a session list. Entries named in removedItems are first removed from both
     * lists. getLabelValueObject then turns the dialog fields into a new entry, which is appended
     * to the list chosen by addEditAttributeIn ("addinssl" or "addinip"); any other value adds
     * nothing.
     */
    public String addDNattributes() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        List<String> list_sslClientCertAttribute = (ArrayList<String>) obj_session.getAttribute("list_sslClientCertAttributes");
        List<String> list_ipAttribute = (ArrayList<String>) obj_session.getAttribute("list_ipClientCertAttributes");
        // removedItems holds the entries to drop, joined by "~:~". Each one is looked up in both
        // lists, so it is removed from whichever list holds it.
        if (m_objManageTsaAccessControlActionForm.getRemovedItems().length() > 0)
        {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_ipAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_ipAttribute);
        }
        switch (m_objManageTsaAccessControlActionForm.getAddEditAttributeIn())
        {
            case "addinssl":
                if (list_sslClientCertAttribute == null)
                {
                    list_sslClientCertAttribute = new ArrayList<String>();
                }
                list_sslClientCertAttribute.add(getLabelValueObject(m_objManageTsaAccessControlActionForm));
                break;
            case "addinip":
                if (list_ipAttribute == null)
                {
                    list_ipAttribute = new ArrayList< >();
                }
                list_ipAttribute.add(getLabelValueObject(m_objManageTsaAccessControlActionForm));
                break;
        }
        // Cleared after use so the form no longer carries removals that have already been applied.
        m_objManageTsaAccessControlActionForm.setRemovedItems("");
        // Writing the lists back also stores any list created above, which matters when the
        // session had none before.
        obj_session.setAttribute("list_sslClientCertAttributes", list_sslClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttributes", list_ipAttribute);
        m_objManageTsaAccessControlActionForm.setTlsClientCertAttributes(getTlsCertAttributes());
        m_objManageTsaAccessControlActionForm.setIpAttributes(getIpAttributes());

        return "acPage";
    }

    /**
     * Prepares the edit dialog. It repeats any HMAC warning and fills the dialog fields by parsing
     * the selected entry: for "editssl" the entry comes from sslClientCertAttributes and the DN
     * dialog is shown, and for "editip" it comes from ipClientCertAttributes and the IP dialog is
     * shown. Parsing sets only the fields present in the entry; the others keep their bound
     * values.
     */
    public String initUpdateDNattributes() throws Exception
    {
        if (m_objManageTsaAccessControlActionForm.getHmac() != null)
        {
            m_objManageTsaAccessControlActionForm.setHmac(m_objManageTsaAccessControlActionForm.getHmac());
        }

        switch (m_objManageTsaAccessControlActionForm.getHmac())
        {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");
                break;
        }

        switch (m_objManageTsaAccessControlActionForm.getAddEditAttributeIn())
        {
            case "editssl":
                m_objManageTsaAccessControlActionForm = setDNAttributes(m_objManageTsaAccessControlActionForm, m_objManageTsaAccessControlActionForm.getSslClientCertAttributes());
                break;
            case "editip":
                m_objManageTsaAccessControlActionForm = setIPAttributes(m_objManageTsaAccessControlActionForm, m_objManageTsaAccessControlActionForm.getIpClientCertAttributes());
                return "initUpdateIPattributes";
        }
        return "initUpdateDNattributes";
    }

    /**
     * Replaces an edited entry in its session list. Pending removals are applied first. Then the
     * entry equal to previousDNattributes is found in the list chosen by addEditAttributeIn and
     * replaced by the entry built from the dialog fields.
     */
    public String updateDNattributes() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        List<String> list_sslClientCertAttribute = (List<String>) obj_session.getAttribute("list_sslClientCertAttributes");
        List<String> list_ipAttribute = (List<String>) obj_session.getAttribute("list_ipClientCertAttributes");
        if (m_objManageTsaAccessControlActionForm.getRemovedItems().length() > 0)
        {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_ipAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_ipAttribute);
        }
        switch (m_objManageTsaAccessControlActionForm.getAddEditAttributeIn())
        {
            case "editssl":
                if (list_sslClientCertAttribute == null)
                {
                    list_sslClientCertAttribute = new ArrayList< >();
                }
                // The edited entry replaces the previous entry at the same position, so the display
                // order is kept. If the previous entry is missing, the edited entry is appended.
                int i_tempIndex = getIndexofRecordFromList(m_objManageTsaAccessControlActionForm.getPreviousDNattributes(), list_sslClientCertAttribute);
                // Example: the list ["include^CN=a", "exclude^CN=b"] with previous entry
                // "include^CN=a" and a dialog now set to exclude with CN=c becomes
                // ["exclude^CN=c", "exclude^CN=b"].
                if (i_tempIndex >= 0) list_sslClientCertAttribute.remove(i_tempIndex); else i_tempIndex = list_sslClientCertAttribute.size();
                list_sslClientCertAttribute.add(i_tempIndex, getLabelValueObject(m_objManageTsaAccessControlActionForm));
                break;
            case "editip":
                if (list_ipAttribute == null)
                {
                    list_ipAttribute = new ArrayList<>();
                }
                // i_tempIndex is declared under the "editssl" label, and all case labels of a
                // switch share one block scope, so it can be assigned here. previousDNattributes
                // also identifies the old IP entry.
                i_tempIndex = getIndexofRecordFromList(m_objManageTsaAccessControlActionForm.getPreviousDNattributes(), list_ipAttribute);
                if (i_tempIndex >= 0) list_ipAttribute.remove(i_tempIndex); else i_tempIndex = list_ipAttribute.size();
                list_ipAttribute.add(i_tempIndex, getLabelValueObject(m_objManageTsaAccessControlActionForm));
                break;
        }
        // The lists are written back and the maps rebuilt so the page labels show the replacement.
        obj_session.setAttribute("list_sslClientCertAttributes", list_sslClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttributes", list_ipAttribute);
        m_objManageTsaAccessControlActionForm.setTlsClientCertAttributes(getTlsCertAttributes());
        m_objManageTsaAccessControlActionForm.setIpAttributes(getIpAttributes());

        return "acPage";
    }

    /**
     * Saves the edited settings. It runs only when isValidToken accepts the request; otherwise it
     * returns "notAuthorized" and changes nothing.
     */
    public String update() throws Exception
    {
        if (isValidToken())
        {
            m_objLogManager.logDebug("updating tsa access control settings");
            // The before-state is read from storage before anything is written, so processUpdate
            // receives the stored settings rather than the edited ones.
            loadBeforeStateXml();
            HttpSession obj_session = request.getSession(false);
            List list_sslClientCertAttribute = (List<String>) obj_session.getAttribute("list_sslClientCertAttributes");
            List list_ipClientCertAttribute = (List<String>) obj_session.getAttribute("list_ipClientCertAttributes");
            if (m_objManageTsaAccessControlActionForm.getRemovedItems().length() > 0)
            {
                // Removals are made in place on the session list objects. createPreferencesXml
                // reads the same objects from the session, so it sees the result even though the
                // return value is not kept. A null list is returned untouched.
                removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
                removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_ipClientCertAttribute);
            }
            m_objLogManager.logDebug("Creating xml based on user input");
            // The new preferences XML goes onto the form. processUpdate receives the form together
            // with the module and sub-module keys, the "UPDATE" operation, the session user, the
            // current time and the before-state XML.
            m_objManageTsaAccessControlActionForm.setXml(createPreferencesXml(m_objManageTsaAccessControlActionForm, obj_session));
            int i_processResult = processUpdate("ADSS.Module.TSA_SERVICE", "ADSS.SubModule.TSA_SERVICE.ACCESS_CONTROL", "UPDATE",
                    m_objManageTsaAccessControlActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // OPERATION_PENDING, OPERATION_COMPLETED and OPERATION_FAILED each map to one message;
            // any other result adds no message.
            if (i_processResult == OPERATION_PENDING)
            {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            }
            else if (i_processResult == OPERATION_COMPLETED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "tsa.service.success.update.deleted");
            }
            else if (i_processResult == OPERATION_FAILED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05019");
            }
            // The lists are dropped whatever the result, so the next preload rebuilds them from
            // the stored settings.
            obj_session.removeAttribute("list_sslClientCertAttributes");
            obj_session.removeAttribute("list_ipClientCertAttributes");
            m_objLogManager.logDebug("Updating tsa access control setings successfully");
            return "preload";
        }
        else
        {
            return "notAuthorized";
        }
    }

    /**
     * Returns to the settings page without saving. It applies pending removals, repeats any HMAC
     * warning, and keeps the session lists with their unsaved edits.
     */
    public String cancel() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        List<String> list_sslClientCertAttribute = (List<String>) obj_session.getAttribute("list_sslClientCertAttributes");
        List<String> list_ipAttribute = (List<String>) obj_session.getAttribute("list_ipClientCertAttributes");
        if (m_objManageTsaAccessControlActionForm.getRemovedItems().length() > 0)
        {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_ipAttribute = removeRecordFromList(m_objManageTsaAccessControlActionForm.getRemovedItems(), list_ipAttribute);
        }

        // As in initInsertDNattributes, hmac must be non-null for this switch.
        switch (m_objManageTsaAccessControlActionForm.getHmac())
        {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");
                break;
        }

        obj_session.setAttribute("list_sslClientCertAttributes", list_sslClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttributes", list_ipAttribute);
        m_objManageTsaAccessControlActionForm.setTlsClientCertAttributes(getTlsCertAttributes());
        m_objManageTsaAccessControlActionForm.setIpAttributes(getIpAttributes());
        return "acPage";
    }

    private List<String> removeRecordFromList(String a_strToBeRemovedTarget, List<String> a_listToBeUpdated)
    {
        if (a_listToBeUpdated != null && a_listToBeUpdated.size() > 0)
        {
            // String.split drops trailing empty strings, so a trailing separator adds no empty
            // token.
            String[] arrStr_temp = a_strToBeRemovedTarget.split("~:~");
            for (String arrStr_temp1 : arrStr_temp)
            {
                int i_recordIndex = getIndexofRecordFromList(arrStr_temp1, a_listToBeUpdated);
                if (i_recordIndex != -1)
                {
                    a_listToBeUpdated.remove(i_recordIndex);
                }
            }
        }
        return a_listToBeUpdated;
    }

    // returns -1 when the record is not found
    private int getIndexofRecordFromList(String a_strTarget, List<String> a_listToBeTraversed)
    {
        // Linear search using equals on whole entry strings. The list must be non-null, which each
        // caller ensures before calling.
        int i_index = -1;
        for (int i = 0; i < a_listToBeTraversed.size(); i++)
        {
            if (a_listToBeTraversed.get(i).equals(a_strTarget))
            {
                i_index = i;
                break;
            }
        }
        return i_index;
    }

    private String getLabelValueObject(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm)
    {
        String str_value = a_objManageTsaAccessControlActionForm.getIncexcDnAtrributes() + TYPE_VALUE_SEPARATE_FOR_VALUES;
        String temp = a_objManageTsaAccessControlActionForm.getSubjectCommonName();
        if (temp != null && !temp.equals(""))
        {
            str_value += "CN=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getSubjectOrganisationUnit();
        if (temp != null && !temp.equals(""))
        {
            str_value += "OU=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getSubjectOrganisation();
        if (temp != null && !temp.equals(""))
        {
            str_value += "O=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getSubjectCountry();
        if (temp != null && !temp.equals(""))
        {
            str_value += "C=" + temp + ",";
        }

        temp = a_objManageTsaAccessControlActionForm.getIssuerCommonName();
        if (temp != null && !temp.equals(""))
        {
            str_value += "IssuerCN=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getIssuerOrganisationUnit();
        if (temp != null && !temp.equals(""))
        {
            str_value += "IssuerOU=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getIssuerOrganisation();
        if (temp != null && !temp.equals(""))
        {
            str_value += "IssuerO=" + temp + ",";
        }
        temp = a_objManageTsaAccessControlActionForm.getIssuerCountry();
        if (temp != null && !temp.equals(""))
        {
            str_value += "IssuerC=" + temp + ",";
        }

        temp = a_objManageTsaAccessControlActionForm.getIpAddress();
        if (temp != null && !temp.equals(""))
        {
            str_value += temp + ",";
        }

        // Drops the final comma. With no field set, the result stays as the type plus '^', for
        // example "include^".
        if (str_value.endsWith(","))
        {
            str_value = str_value.substring(0, str_value.lastIndexOf(","));
        }
        return str_value;
    }

    /**
     * Parses a stored DN entry back into form fields, the reverse of getLabelValueObject. The type
     * is everything before the last '^', so the entry must contain one; otherwise lastIndexOf
     * returns -1 and substring throws. Each comma-separated part is matched by its prefix, and its
     * value is the text after its last '='.
     */
    private ASC_ManageTsaAccessControlActionForm setDNAttributes(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm, String a_strTarget)
    {
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf(TYPE_VALUE_SEPARATE_FOR_VALUES));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf(TYPE_VALUE_SEPARATE_FOR_VALUES) + 1);
        String[] atrArr_dnAttributes = str_temp.split(",");
        a_objManageTsaAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
        for (String atrArr_dnAttribute : atrArr_dnAttributes)
        {
            str_temp = atrArr_dnAttribute;
            String str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
            // The prefix checks cannot overlap: "CN=" and "C=" differ in the second character, and
            // "O=" does not match "IssuerO=". Parts with an unknown prefix are ignored, and fields
            // not mentioned keep their earlier values.
            if (str_temp.startsWith("CN="))
            {
                a_objManageTsaAccessControlActionForm.setSubjectCommonName(str_filter);
            }
            else if (str_temp.startsWith("OU="))
            {
                a_objManageTsaAccessControlActionForm.setSubjectOrganisationUnit(str_filter);
            }
            else if (str_temp.startsWith("O="))
            {
                a_objManageTsaAccessControlActionForm.setSubjectOrganisation(str_filter);
            }
            else if (str_temp.startsWith("C="))
            {
                a_objManageTsaAccessControlActionForm.setSubjectCountry(str_filter);
            }
            else if (str_temp.startsWith("IssuerCN="))
            {
                a_objManageTsaAccessControlActionForm.setIssuerCommonName(str_filter);
            }
            else if (str_temp.startsWith("IssuerOU="))
            {
                a_objManageTsaAccessControlActionForm.setIssuerOrganisationUnit(str_filter);
            }
            else if (str_temp.startsWith("IssuerO="))
            {
                a_objManageTsaAccessControlActionForm.setIssuerOrganisation(str_filter);
            }
            else if (str_temp.startsWith("IssuerC="))
            {
                a_objManageTsaAccessControlActionForm.setIssuerCountry(str_filter);
            }
        }
        return a_objManageTsaAccessControlActionForm;
    }

    private ASC_ManageTsaAccessControlActionForm setIPAttributes(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm, String a_strTarget)
    {
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf(TYPE_VALUE_SEPARATE_FOR_VALUES));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf(TYPE_VALUE_SEPARATE_FOR_VALUES) + 1);
        a_objManageTsaAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
        a_objManageTsaAccessControlActionForm.setIpAddress(str_temp);
        return a_objManageTsaAccessControlActionForm;
    }

    /**
     * Serialises the form and the session lists into preferences XML. "fullaccess" gives
     * <AccessControl><FullAccess/></AccessControl>. Any other access type gives a FilteredAccess
     * element, holding an SslClientCertificate child when sslClientAccess is set and an IpAddress
     * child when ipAccess is set, in that order. Serialisation errors are logged and an empty
     * string is returned.
     */
    private String createPreferencesXml(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm, HttpSession a_objSession)
    {
        String str_XML = "";
        Element ele_accessControl = new Element("AccessControl");
        Document doc;
        if (a_objManageTsaAccessControlActionForm.getAccessType().equals("fullaccess"))
        {
            ele_accessControl.addContent(createElement("FullAccess", null));
        }
        else
        {
            Element ele_filteredAccess = createElement("FilteredAccess", null);
            if (a_objManageTsaAccessControlActionForm.isSslClientAccess())
            {
                // The rules come from the session list rather than the form maps, so removals and
                // edits made since preload are included.
                List<String> list_temp = (List<String>) a_objSession.getAttribute("list_sslClientCertAttributes");
                ele_filteredAccess.addContent(createFilteredAccessChilds("SslClientCertificate", a_objManageTsaAccessControlActionForm.getSslClientCertInTrustManager(), list_temp));
            }
            if (a_objManageTsaAccessControlActionForm.isIpAccess())
            {
                List<String> list_temp = (List<String>) a_objSession.getAttribute("list_ipClientCertAttributes");
                ele_filteredAccess.addContent(createFilteredAccessIpAddressNode(list_temp));
            }
            ele_accessControl.addContent(ele_filteredAccess);
        }

        doc = new Document(ele_accessControl);

        try
        {
            XMLOutputter serializer = new XMLOutputter();
            // XMLOutputter with its default format writes the document without added indentation.
            str_XML = serializer.outputString(doc);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return str_XML;
    }

    private Element createElement(String a_strElement, String a_strElementText)
    {
        // create an Element object
        Element obj_element = new Element(a_strElement);
        // set element text only when it is not null or empty
        if (a_strElementText != null && !a_strElementText.equals(""))
        {
            obj_element.setText(a_strElementText);
        }
        return obj_element;
    }

    /**
     * Builds the SslClientCertificate element. CertificateInTrustManager is written in both
     * branches. A value other than "TRUE" also adds FilterCriteria, with one Include or Exclude
     * element per list entry in list order. On reload, setSslCertValues meets
     * CertificateInTrustManager first and FilterCriteria after it, so the trust-manager flag ends
     * as "FALSE" whenever FilterCriteria is present.
     */
    private Element createFilteredAccessChilds(String a_strElementName, String a_strCertInTrustManager, List<String> a_listAttributes)
    {
        Element ele_signingCertificate;
        Element ele_filteredAccessChild = createElement(a_strElementName, null);
        if (a_strCertInTrustManager.equals("TRUE"))
        {
            ele_filteredAccessChild.addContent(createElement("CertificateInTrustManager", null));
        }
        else
        {

            ele_filteredAccessChild.addContent(createElement("CertificateInTrustManager", null));
            ele_signingCertificate = createElement("FilterCriteria", null);

            for (String a_listAttribute : a_listAttributes)
            {
                ASC_ManageTsaAccessControlActionForm obj_tempForm = new ASC_ManageTsaAccessControlActionForm();
                // Each entry is parsed into a fresh form so that fields from one entry do not
                // carry into the next. Entries whose type is neither "include" nor "exclude" add
                // no element.
                obj_tempForm = setDNAttributes(obj_tempForm, a_listAttribute);
                if (obj_tempForm.getIncexcDnAtrributes().equals("include"))
                {
                    Element ele_include = createElement("Include", null);
                    // SubjectDN is written only when at least one subject field is non-empty, and
                    // IssuerDN likewise. An entry with neither still yields an empty Include.
                    if ((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals(""))
                            || (obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals(""))
                            || (obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals(""))
                            || (obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals("")))
                    {
                        ele_include.addContent(createSubjectDnNode(obj_tempForm));
                    }
                    if ((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals(""))
                            || (obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit().equals(""))
                            || (obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals(""))
                            || (obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals("")))
                    {
                        ele_include.addContent(createIssuerDnNode(obj_tempForm));
                    }
                    ele_signingCertificate.addContent(ele_include);
                }
                if (obj_tempForm.getIncexcDnAtrributes().equals("exclude"))
                {
                    Element ele_exclude = createElement("Exclude", null);
                    if ((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals(""))
                            || (obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals(""))
                            || (obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals(""))
                            || (obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals("")))
                    {
                        ele_exclude.addContent(createSubjectDnNode(obj_tempForm));
                    }
                    if ((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals(""))
                            || (obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit().equals(""))
                            || (obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals(""))
                            || (obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals("")))
                    {
                        ele_exclude.addContent(createIssuerDnNode(obj_tempForm));
                    }
                    ele_signingCertificate.addContent(ele_exclude);
                }
            }
            ele_filteredAccessChild.addContent(ele_signingCertificate);
        }
        return ele_filteredAccessChild;
    }

    /**
     * Writes the non-empty subject fields as CN, OU, O and C children, always in that order.
     */
    private Element createSubjectDnNode(ASC_ManageTsaAccessControlActionForm obj_manageTsaAccessControlActionForm)
    {
        Element ele_subjectDN = createElement("SubjectDN", null);
        if (obj_manageTsaAccessControlActionForm.getSubjectCommonName() != null && !obj_manageTsaAccessControlActionForm.getSubjectCommonName().equals(""))
        {
            ele_subjectDN.addContent(createElement("CN", obj_manageTsaAccessControlActionForm.getSubjectCommonName()));
        }
        if (obj_manageTsaAccessControlActionForm.getSubjectOrganisationUnit() != null && !obj_manageTsaAccessControlActionForm.getSubjectOrganisationUnit().equals(""))
        {
            ele_subjectDN.addContent(createElement("OU", obj_manageTsaAccessControlActionForm.getSubjectOrganisationUnit()));
        }
        if (obj_manageTsaAccessControlActionForm.getSubjectOrganisation() != null && !obj_manageTsaAccessControlActionForm.getSubjectOrganisation().equals(""))
        {
            ele_subjectDN.addContent(createElement("O", obj_manageTsaAccessControlActionForm.getSubjectOrganisation()));
        }
        if (obj_manageTsaAccessControlActionForm.getSubjectCountry() != null && !obj_manageTsaAccessControlActionForm.getSubjectCountry().equals(""))
        {
            ele_subjectDN.addContent(createElement("C", obj_manageTsaAccessControlActionForm.getSubjectCountry()));
        }

        return ele_subjectDN;
    }

    /**
     * Uses the same layout as createSubjectDnNode, for the issuer fields.
     * setSubjectIssuerDNAttributes reads both back by child name.
     */
    private Element createIssuerDnNode(ASC_ManageTsaAccessControlActionForm obj_manageTsaAccessControlActionForm)
    {
        Element ele_issuerDN = createElement("IssuerDN", null);
        if (obj_manageTsaAccessControlActionForm.getIssuerCommonName() != null && !obj_manageTsaAccessControlActionForm.getIssuerCommonName().equals(""))
        {
            ele_issuerDN.addContent(createElement("CN", obj_manageTsaAccessControlActionForm.getIssuerCommonName()));
        }
        if (obj_manageTsaAccessControlActionForm.getIssuerOrganisationUnit() != null && !obj_manageTsaAccessControlActionForm.getIssuerOrganisationUnit().equals(""))
        {
            ele_issuerDN.addContent(createElement("OU", obj_manageTsaAccessControlActionForm.getIssuerOrganisationUnit()));
        }
        if (obj_manageTsaAccessControlActionForm.getIssuerOrganisation() != null && !obj_manageTsaAccessControlActionForm.getIssuerOrganisation().equals(""))
        {
            ele_issuerDN.addContent(createElement("O", obj_manageTsaAccessControlActionForm.getIssuerOrganisation()));
        }
        if (obj_manageTsaAccessControlActionForm.getIssuerCountry() != null && !obj_manageTsaAccessControlActionForm.getIssuerCountry().equals(""))
        {
            ele_issuerDN.addContent(createElement("C", obj_manageTsaAccessControlActionForm.getIssuerCountry()));
        }
        return ele_issuerDN;
    }

    private Element createFilteredAccessIpAddressNode(List<String> a_listAttributes)
    {
        Element ele_ipAddress = createElement("IpAddress", null);
        List list_includeAddress = new ArrayList();
        List list_excludeAddress = new ArrayList();
        for (String a_listAttribute : a_listAttributes)
        {
            ASC_ManageTsaAccessControlActionForm obj_tempForm = new ASC_ManageTsaAccessControlActionForm();
            obj_tempForm = setIPAttributes(obj_tempForm, a_listAttribute);
            if (obj_tempForm.getIncexcDnAtrributes().equals("include"))
            {
                list_includeAddress.add(obj_tempForm.getIpAddress());
            }
            if (obj_tempForm.getIncexcDnAtrributes().equals("exclude"))
            {
                list_excludeAddress.add(obj_tempForm.getIpAddress());
            }
        }
        if (list_includeAddress.size() > 0)
        {
            Element ele_include = createElement("Include", null);
            list_includeAddress.stream().forEach((list_includeAddres) ->
            {
                ele_include.addContent(createElement("Address", (String)list_includeAddres));
            });
            ele_ipAddress.addContent(ele_include);
        }
        if (list_excludeAddress.size() > 0)
        {
            Element ele_exclude = createElement("Exclude", null);
            list_excludeAddress.stream().forEach((list_excludeAddres) ->
            {
                ele_exclude.addContent(createElement("Address", (String)list_excludeAddres));
            });
            ele_ipAddress.addContent(ele_exclude);
        }
        return ele_ipAddress;
    }

    /**
     * Parses preferences XML into the form. External general entities, external parameter entities
     * and external DTD loading are switched off before parsing. Only direct children of the root
     * are examined, and the root name is not checked. FullAccess and FilteredAccess each set the
     * access type, so if both occur the later one wins. Rule entries are collected as stored
     * strings and put on the form as maps.
     */
    private ASC_ManageTsaAccessControlActionForm loadXML(ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm, String a_strInputXML) throws Exception
    {
        List<String> list_sslClientCertAttribute = new ArrayList<>();
        List<String> list_ipClientCertAttribute = new ArrayList<>();
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // parse document from string
        Document doc = builder.build(new StringReader(a_strInputXML));
        // Get Root from document
        Element root = doc.getRootElement();
        // getChildren returns only element children, so text and comments between nodes are
        // skipped.
        List rootChilds = root.getChildren();
        Iterator rootChildsItr = rootChilds.iterator();
        // getting accessControl Node and looping it childs
        while (rootChildsItr.hasNext())
        {
            Element node = (Element) rootChildsItr.next();

            if (node.getName().equals("FullAccess"))
            {
                a_objManageTsaAccessControlActionForm.setAccessType("fullaccess");
                continue;
            }
            // getting filterdAccess node childs
            if (node.getName().equals("FilteredAccess"))
            {
                List fiterAccessChilds = node.getChildren();
                Iterator fiterAccessChildsItr = fiterAccessChilds.iterator();
                a_objManageTsaAccessControlActionForm.setAccessType("filteraccess");
                // looping filerChilds
                while (fiterAccessChildsItr.hasNext())
                {
                    Element filterChildNode = (Element) fiterAccessChildsItr.next();
                    // if SslClientCertificate found
                    if (filterChildNode.getName().equals("SslClientCertificate"))
                    {
                        // sslClientAccess and ipAccess are only set to true here; when their nodes
                        // are absent, their values come from the form as it was before parsing.
                        a_objManageTsaAccessControlActionForm.setSslClientAccess(true);
                        List sslCertChilds = filterChildNode.getChildren();
                        // getting child of SslClientCertificate
                        Iterator sslCertChildsItr = sslCertChilds.iterator();
                        // trying to set its vales to acform
                        setSslCertValues(sslCertChildsItr, a_objManageTsaAccessControlActionForm, list_sslClientCertAttribute);

                    }
                    // if IpAddress found
                    if (filterChildNode.getName().equals("IpAddress"))
                    {
                        a_objManageTsaAccessControlActionForm.setIpAccess(true);
                        List ipAddressChilds = filterChildNode.getChildren();
                        Iterator ipAddressChildsItr = ipAddressChilds.iterator();
                        setIpAddressValues(ipAddressChildsItr, list_ipClientCertAttribute);
                    }
                }
            }
        }
        // The maps are set even when no rules were found, as empty maps, which lets preload create
        // both session lists.
        a_objManageTsaAccessControlActionForm.setTlsClientCertAttributes(getAttributesMap(list_sslClientCertAttribute));
        a_objManageTsaAccessControlActionForm.setIpAttributes(getAttributesMap(list_ipClientCertAttribute));
        return a_objManageTsaAccessControlActionForm;
    }

    /**
     * Reads the children of SslClientCertificate. CertificateInTrustManager sets the flag to
     * "TRUE" and FilterCriteria sets it to "FALSE", so whichever comes last in the document
     * decides. Under FilterCriteria, an Include child becomes an "include" entry and any other
     * child an "exclude" entry. Each entry is built through getLabelValueObject so it matches the
     * strings the page edits. Returns the form it was given.
     */
    private ASC_ManageTsaAccessControlActionForm setSslCertValues(Iterator itr_sslCertChild, ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm,
            List<String> a_listTlsCertAttrs)
    {
        while (itr_sslCertChild.hasNext())
        {
            Element signingCertChildNode = (Element) itr_sslCertChild.next();
            switch (signingCertChildNode.getName())
            {
                case "CertificateInTrustManager":
                    a_objManageTsaAccessControlActionForm.setSslClientCertInTrustManager("TRUE");
                    break;
                case "FilterCriteria":
                    a_objManageTsaAccessControlActionForm.setSslClientCertInTrustManager("FALSE");
                    List list_filterCriteriaChilds = signingCertChildNode.getChildren();
                    Iterator itr_filterCriteria = list_filterCriteriaChilds.iterator();
                    while (itr_filterCriteria.hasNext())
                    {
                        Element ele_filterCriteriaChildNode = (Element) itr_filterCriteria.next();
                        if (ele_filterCriteriaChildNode.getName().equals("Include"))
                        {
                            List list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                            Iterator itr_includeNode = list_includeNodeChildren.iterator();
                            // A fresh form for each Include keeps the DN fields of separate rules
                            // apart.
                            ASC_ManageTsaAccessControlActionForm obj_manageTsaAccessControlActionFormTemp = new ASC_ManageTsaAccessControlActionForm();
                            while (itr_includeNode.hasNext())
                            {
                                Element ele_includeChildNode = (Element) itr_includeNode.next();
                                obj_manageTsaAccessControlActionFormTemp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_manageTsaAccessControlActionFormTemp);
                            }
                            obj_manageTsaAccessControlActionFormTemp.setIncexcDnAtrributes("include");
                            a_listTlsCertAttrs.add(getLabelValueObject(obj_manageTsaAccessControlActionFormTemp));
                        }
                        else
                        {
                            List list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                            Iterator itr_includeNode = list_includeNodeChildren.iterator();
                            ASC_ManageTsaAccessControlActionForm obj_manageTsaAccessControlActionFormTemp = new ASC_ManageTsaAccessControlActionForm();
                            while (itr_includeNode.hasNext())
                            {
                                Element ele_includeChildNode = (Element) itr_includeNode.next();
                                obj_manageTsaAccessControlActionFormTemp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_manageTsaAccessControlActionFormTemp);
                            }
                            obj_manageTsaAccessControlActionFormTemp.setIncexcDnAtrributes("exclude");
                            a_listTlsCertAttrs.add(getLabelValueObject(obj_manageTsaAccessControlActionFormTemp));
                        }
                    }
            }
        }
        return a_objManageTsaAccessControlActionForm;
    }

    /**
     * Copies one SubjectDN or IssuerDN element into the form; any element not named SubjectDN is
     * read as issuer. The children CN, OU, O and C set the matching fields to their text, other
     * children are skipped, and a repeated child overwrites the earlier value. A null form is
     * replaced by a new one, which is returned.
     */
    private ASC_ManageTsaAccessControlActionForm setSubjectIssuerDNAttributes(Element a_objElement, ASC_ManageTsaAccessControlActionForm a_objManageTsaAccessControlActionForm)
    {
        if (a_objManageTsaAccessControlActionForm == null)
        {
            a_objManageTsaAccessControlActionForm = new ASC_ManageTsaAccessControlActionForm();
        }
        if (a_objElement.getName().equals("SubjectDN"))
        {
            List list_subjectDNChilds = a_objElement.getChildren();
            Iterator itr_subjectDNNode = list_subjectDNChilds.iterator();
            while (itr_subjectDNNode.hasNext())
            {
                Element ele_SubjectDNChildNode = (Element) itr_subjectDNNode.next();
                if (ele_SubjectDNChildNode.getName().equals("CN"))
                {
                    a_objManageTsaAccessControlActionForm.setSubjectCommonName(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("OU"))
                {
                    a_objManageTsaAccessControlActionForm.setSubjectOrganisationUnit(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("O"))
                {
                    a_objManageTsaAccessControlActionForm.setSubjectOrganisation(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("C"))
                {
                    a_objManageTsaAccessControlActionForm.setSubjectCountry(ele_SubjectDNChildNode.getText());
                }
            }
        }
        else
        {
            List list_issuerDNChilds = a_objElement.getChildren();
            Iterator itr_issuerDNNode = list_issuerDNChilds.iterator();
            while (itr_issuerDNNode.hasNext())
            {
                Element ele_IssuerDNChildNode = (Element) itr_issuerDNNode.next();
                if (ele_IssuerDNChildNode.getName().equals("CN"))
                {
                    a_objManageTsaAccessControlActionForm.setIssuerCommonName(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("OU"))
                {
                    a_objManageTsaAccessControlActionForm.setIssuerOrganisationUnit(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("O"))
                {
                    a_objManageTsaAccessControlActionForm.setIssuerOrganisation(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("C"))
                {
                    a_objManageTsaAccessControlActionForm.setIssuerCountry(ele_IssuerDNChildNode.getText());
                }
            }
        }
        return a_objManageTsaAccessControlActionForm;
    }

    /**
     * Turns each child of an Include element into an "include^address" entry, and each child of
     * any other element into an "exclude^address" entry, appended in document order. Child names
     * are not checked; only their text is used.
     */
    private void setIpAddressValues(Iterator itr_ipAddressChild, List<String> a_listIPAddressAttrs)
    {
        while (itr_ipAddressChild.hasNext())
        {
            Element ipAddressChildNode = (Element) itr_ipAddressChild.next();
            if (ipAddressChildNode.getName().equals("Include"))
            {
                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                while (itr_ipAddressChilds.hasNext())
                {
                    ASC_ManageTsaAccessControlActionForm obj_temp = new ASC_ManageTsaAccessControlActionForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("include");
                    a_listIPAddressAttrs.add(getLabelValueObject(obj_temp));
                }
            }
            else
            {
                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                while (itr_ipAddressChilds.hasNext())
                {
                    ASC_ManageTsaAccessControlActionForm obj_temp = new ASC_ManageTsaAccessControlActionForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("exclude");
                    a_listIPAddressAttrs.add(getLabelValueObject(obj_temp));
                }
            }
        }
    }

    /**
     * Maps each stored entry to its display label by replacing '^' with '[' and appending ']', so
     * "include^CN=ts1" maps to "include[CN=ts1]". Duplicate entries collapse to one key, and a
     * null list gives an empty map.
     */
    private Map<String, String> getAttributesMap(List<String> a_listAttributes)
    {
        Map<String, String> map_attributes = new HashMap< >();
        if(a_listAttributes != null)
        a_listAttributes.stream().forEach((a_strValue) ->
        {
            // String.replace changes every '^', so a rule value that itself contains '^' also gets
            // '[' in its label, while the key keeps the original text.
            map_attributes.put(a_strValue,
                    a_strValue.replace(TYPE_VALUE_SEPARATE_FOR_VALUES,
                    TYPE_VALUE_SEPARATE_FOR_LABELS)
                    + SUFFIX_FOR_LABELS);
        });
        return map_attributes;
    }

    /**
     * Builds the TLS label map from the current session list. An existing session is required.
     */
    private Map<String, String> getTlsCertAttributes()
    {
        List<String> list_temp = (List<String>) (request.getSession(false).getAttribute("list_sslClientCertAttributes"));
        return getAttributesMap(list_temp);
    }

    /**
     * Builds the IP label map from the current session list, in the same way as
     * getTlsCertAttributes.
     */
    private Map<String, String> getIpAttributes()
    {
        List<String> list_temp = (List<String>) request.getSession(false).getAttribute("list_ipClientCertAttributes");
        return getAttributesMap(list_temp);
    }
}
