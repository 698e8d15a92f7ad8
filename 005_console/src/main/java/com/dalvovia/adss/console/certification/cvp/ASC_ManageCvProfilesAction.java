/*
 * Handles the console pages that create, edit, copy, delete and list CV certificate profiles,
 * using an xwork action whose model is one shared form object. The init methods first check the
 * licence, then check that a CVCA/DVCA is configured. They then put a template map and two
 * request-type maps (automatic and manual handling) into the HTTP session and return the form
 * view. insert, update and delete check the token and run their own checks, and for update and
 * delete a before-state XML is built. The form then goes to processUpdate, whose pending,
 * completed or failed outcome picks the session message. They finish through list(), which applies
 * sorting and calls search() to build a paged Hibernate Criteria. validate() records which form
 * page to show again, and actionErrorOccurred returns it.
 */
package com.dalvovia.adss.console.certification.cvp;

import com.dalvovia.adss.common.enums.cvprofile.ASC_CvProfileAttributes;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvCertificateProfile;
import com.dalvovia.adss.database.CvCertificateProfileAttribute;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Struts-style action; each public String method is a result-returning entry point that leaves its
 * user feedback as session action messages.
 */
public class ASC_ManageCvProfilesAction extends ASC_CommonAction implements ValidationErrorAware
{
    
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(
							    ASC_ManageCvProfilesAction.class);
    /**
     * The single form instance is bound to the request as the model, filled by the load helpers
     * and passed to processUpdate, so every entry point reads and writes the same object.
     */
    private final ASC_ManageCvProfilesActionForm m_objManageCvProfilesActionForm =
									new ASC_ManageCvProfilesActionForm();
    /**
     * Result name used after validation errors; set only by validate() for insert or update,
     * otherwise stays null.
     */
    private String m_errorResult;

    public ASC_ManageCvProfilesAction()
    {
	// Hands the same form to the base class so its shared handling works on the object this action
	// fills.
	setCommonForm(m_objManageCvProfilesActionForm);
    }

    /**
     * Prepares the create page: the licence is checked before anything touches the database, and
     * an expired licence goes straight to the list with message 03079.
     */
    public String initInsert() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;
	List list_activeCVCAs;

	HttpSession obj_session = null;

	if (ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE",
						    "PROFILES"))
	{
	    ASC_WebUtil.setActionMessage(request.getSession(false),
			 "ERROR_MESSAGE", "03079");

	    return list();
	}

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    obj_session = request.getSession(false);

	    // The old template list is dropped first, so an early return or failure below does not
	    // leave the previous page's templates in the session.
	    obj_session.removeAttribute("listCvCertTemplates");

	    list_activeCVCAs = obj_consoleDAO.loadConfiguredCVCA();

	    // Creating a profile needs a configured CVCA; if none, message 03078 gets "DVCA" or "CVCA"
	    // as its argument, depending on the MANAGE_CAS/EPASSPORT_DVCA licence.
	    if (list_activeCVCAs == null || list_activeCVCAs.isEmpty())
	    {
		m_objLogManager.logDebug("No active local CVCA is configured");

		ASC_WebUtil.setActionMessage(obj_session,
			     "ERROR_MESSAGE",
			     "03078", ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") ? "DVCA" : "CVCA");

		return list();
	    }

	    // The new id comes from getCvProfileMaxID so the page can show it before saving.
	    m_objManageCvProfilesActionForm.setProfileId(getCvProfileMaxID());
	    m_objManageCvProfilesActionForm.setUseValidityFrom(
					    "USE_FROM_TEMPLATE");

	    // Every request type goes into the automatic map and the manual map starts empty, so a new
	    // profile starts with all request types set to automatic handling.
	    obj_session.setAttribute("listCvCertTemplates",
				     getAllowedCvCertificateTemplates(obj_consoleDAO));
	    obj_session.setAttribute("list_autoProcessRequesta",
				     getRequestProcessingList());
	    obj_session.setAttribute("list_manualProcessRequesta",
				     new HashMap());
	}
	catch (Exception ex)
	{
	    m_objLogManager.logException(
			  "Unable to initiallise page for certificate profile",
			  ex);
	}
	finally
	{
	    // The DAO session is cleared and closed on every path out of the try, including the early
	    // return to list().
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return "initInsert";
    }

    /**
     * Saves a new profile; the token is checked before any database work.
     */
    public String insert() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;

	CvCertificateProfile obj_profile;

	HttpSession obj_session; 

	int i_result;

	if (!isValidToken())
		return "notAuthorized";

	obj_session = request.getSession(false);

	// The id is recomputed outside the try, so a failure here propagates out of insert() instead
	// of producing message 03081.
	m_objManageCvProfilesActionForm.setProfileId(getCvProfileMaxID());

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    // Names must be unique: an existing profile with the same name gives error 03044 and shows
	    // the create page again without saving.
	    obj_profile =
		obj_consoleDAO.loadCVCertificateProfileByName(
				       m_objManageCvProfilesActionForm.getName());

	    if (obj_profile != null)
	    {
		ASC_WebUtil.setActionMessage(request.getSession(false),
				     "ERROR_MESSAGE",
				     "03044");

		return "initInsert";
	    }

	    setObjectHandler(null);

	    // processUpdate receives the module, sub-module, operation name, form, session user and
	    // current time; its int result selects one of the three messages below.
	    i_result = processUpdate(
			     "ADSS.Module.CERTIFICATION_SERVICE",
			     "ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES",
			     "INSERT",
			     m_objManageCvProfilesActionForm,
			     (String) obj_session.getAttribute(
							   "user"),
			     new Date(), m_strBeforeStateXML, request);

	    // 2: pending dual control approval, 1: applied directly, 3: failed
	    if (i_result == OPERATION_PENDING)
		    ASC_WebUtil.setActionMessage(obj_session,
			"PENDING_MESSAGE",
			"dual.control.success");
	    else if (i_result == OPERATION_COMPLETED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
			"ALERT_MESSAGE",
			"certification.profile.create.success");
	    else if (i_result == OPERATION_FAILED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
			"ERROR_MESSAGE",
			"03081");
	}
	catch (Exception e)
	{
	    // Any exception becomes error 03081 and the method still finishes with list().
	    m_objLogManager.logException(
		   "Failed to insert CV Certificate profile", e);

	    ASC_WebUtil.setActionMessage(request.getSession(false),
			 "ERROR_MESSAGE",
			 "03081");
	}
	finally
	{
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return list();
    }

    /**
     * Prepares the edit page for the profile id in the requestId parameter.
     */
    public String initUpdate() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;

	String str_requestId = request.getParameter(
			   "requestId");

	HttpSession obj_session;
	List list_activeCVCAs;

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    obj_session = request.getSession(false);

	    // HMAC states on the form only add a warning; the profile is still loaded and shown.
	    if (m_objManageCvProfilesActionForm.getHmac().equals(
		    "TAMPERED"))
	    {
		ASC_WebUtil.setActionMessage(obj_session,
			     "WARNING_MESSAGE",
			     "manage.warning.hmac");
	    }
	    else if (m_objManageCvProfilesActionForm.getHmac().equals(
			    "PKCS11_DEVICE_CONNECTION_ERROR"))
	    {
		ASC_WebUtil.setActionMessage(obj_session,
			     "WARNING_MESSAGE",
			     "manage.warning.hmac.unavailable");
	    }

	    obj_session.removeAttribute("listCvCertTemplates");

	    list_activeCVCAs = obj_consoleDAO.loadConfiguredCVCA();

	    // Same CVCA/DVCA requirement as creation, but reported with message 03095.
	    if (list_activeCVCAs == null || list_activeCVCAs.isEmpty())
	    {
		m_objLogManager.logDebug("No active local CVCA/DVCA is configured");

		ASC_WebUtil.setActionMessage(obj_session,
			     "ERROR_MESSAGE",
			     "03095", ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") ? "DVCA" : "CVCA");

		return list();
	    }

	    obj_session.setAttribute("listCvCertTemplates",
				     getAllowedCvCertificateTemplates(obj_consoleDAO));
	    // The request maps are reset to their defaults here; loadCvCertProfile below replaces them
	    // with the profile's stored settings when the record is found.
	    obj_session.setAttribute("list_autoProcessRequesta",
                                     getRequestProcessingList());
            obj_session.setAttribute("list_manualProcessRequesta",
                                     new HashMap());

	    // A missing requestId gives error 03082 and returns to the list.
	    if (ASC_Util.isNullOrEmpty(str_requestId))
	    {
		ASC_WebUtil.setActionMessage(request.getSession(false),
			     "ERROR_MESSAGE",
			     "03082");

		return list();
	    }

	    m_objManageCvProfilesActionForm.setProfileId(str_requestId);

	    // loadCvCertProfile returns null when no record has this id, which falls through to error
	    // 03082.
	    if (loadCvCertProfile(m_objManageCvProfilesActionForm) != null)
		    return "initUpdate";

	    ASC_WebUtil.setActionMessage(request.getSession(false),
					 "ERROR_MESSAGE",
					 "03082");
	}
	catch (Exception e)
	{
	    // Unlike the other entry points, an exception here returns the edit page rather than the
	    // list.
	    m_objLogManager.logException("Error occured while updating CV Profile", e);

	    return "initUpdate";
	}
	finally
	{
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return list();
    }

    /**
     * Builds m_strBeforeStateXML from the stored profile, using a fresh form so values the user
     * submitted on the bound form are not overwritten. A side effect is that loadCvCertProfile
     * rewrites both session request maps from the stored attributes before their keys are read
     * below.
     */
    private void loadBeforeStateXML(String a_strProfileID) throws Exception
    {
	ASC_ManageCvProfilesActionForm a_objCvProfileform =
					new ASC_ManageCvProfilesActionForm();

	m_objLogManager.logDebug("Creating Before XML State for Profile Id: " +
				 a_strProfileID);

	a_objCvProfileform.setProfileId(a_strProfileID);

	loadCvCertProfile(a_objCvProfileform);

	// The maps' keys become the allowed-request arrays; a missing or empty map leaves that array
	// unset. The HashMap cast matches what populateCvProfileAttributes stores.
	if (getRequestSession().getAttribute("list_autoProcessRequesta") != null &&
	    !(((HashMap) getRequestSession().getAttribute("list_autoProcessRequesta")).isEmpty()))
	{
	    Set set_autoProcessRequest = ((HashMap) getRequestSession().getAttribute("list_autoProcessRequesta")).keySet();
	    a_objCvProfileform.setAllowedAutoProcessRequest((String[])set_autoProcessRequest.toArray(new String[set_autoProcessRequest.size()]));
	}

	if (getRequestSession().getAttribute("list_manualProcessRequesta") != null &&
	    !(((HashMap) getRequestSession().getAttribute("list_manualProcessRequesta")).isEmpty()))
	{
	    Set set_manualProcessRequest = ((HashMap) getRequestSession().getAttribute("list_manualProcessRequesta")).keySet();
	    a_objCvProfileform.setAllowedManualProcessRequest((String[])set_manualProcessRequest.toArray(new String[set_manualProcessRequest.size()]));
	}

	// Serialises the fresh form, so the XML shows the stored state, not the submitted one.
	m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objCvProfileform,
						      null);
    }

    /**
     * Loads the profile with the form's profile id, using its own DAO, and copies the record's
     * fields into the given form. Returns null, leaving the form unchanged, when no record exists.
     */
    private CvCertificateProfile 
	    loadCvCertProfile(ASC_ManageCvProfilesActionForm a_objCvCertProfileForm)			      
            throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

	CvCertificateProfile obj_cvProfile;

	Object obj_dbObject;

	try
	{
	    obj_dbObject = obj_consoleDAO.getRecordForId(
			       CvCertificateProfile.class,
			       a_objCvCertProfileForm.getProfileId());

	    if (obj_dbObject == null)
		    return null;

	    obj_cvProfile = (CvCertificateProfile) obj_dbObject;

	    a_objCvCertProfileForm.setProfileId(obj_cvProfile.getId());
	    a_objCvCertProfileForm.setName(obj_cvProfile.getName());
	    a_objCvCertProfileForm.setDescription(obj_cvProfile.
						  getDescription());
	    a_objCvCertProfileForm.setStatus(obj_cvProfile.getStatus());

	    // The attribute set is read inside the try, while this DAO's session is still open; the
	    // finally closes it afterwards.
	    Set cvCertProfileAttributes =
                                      obj_cvProfile.getCvCertProfileAttributes();
       
            populateCvProfileAttributes(cvCertProfileAttributes,
					a_objCvCertProfileForm,
					request.getSession());
	}
	catch (Exception e)
	{
	    // Exceptions are rethrown unchanged; the finally still closes the DAO.
	    throw e;
	}
	finally
	{
	    obj_consoleDAO.clearSession();
	    obj_consoleDAO.closeSession();
	}

	return obj_cvProfile;
    }

    /**
     * Turns the stored attribute rows into form fields and into the two session maps. Both maps
     * start with every request type. A type stored as AUTO is removed from the manual map, a type
     * stored as MANUAL is removed from the automatic map, and a type with no row stays in both.
     * Example without the DVCA licence: DOMESTIC=AUTO, FOREIGN=MANUAL, no CA row gives auto
     * {DOMESTIC, CA} and manual {FOREIGN, CA}.
     */
    private void populateCvProfileAttributes(Set a_profAttributes,
	    ASC_ManageCvProfilesActionForm a_objCvCertProfileForm,
	    HttpSession a_session)
    {
	CvCertificateProfileAttribute obj_CvCertProAttr;

	Object obj_Attributes;
	Iterator itertator_Attributes;

	Map map_allowedAutoProcessReq = null;
	Map map_allowedManualProcessReq = null;

	// Two separate calls give two independent maps, so removing a key from one does not change the
	// other.
	map_allowedAutoProcessReq = getRequestProcessingList();
        map_allowedManualProcessReq = getRequestProcessingList();

	itertator_Attributes = a_profAttributes.iterator();

        while (itertator_Attributes.hasNext())
        {
	    obj_Attributes = itertator_Attributes.next();

            obj_CvCertProAttr = (CvCertificateProfileAttribute) obj_Attributes;


	    // Attribute ids and the AUTO/MANUAL values are matched ignoring case; removing a key the
	    // map does not hold, such as FOREIGN under the DVCA licence, changes nothing.
	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.name()))
            {
		if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.AUTO.name()))
                    map_allowedManualProcessReq.remove(ASC_CvProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.name());

		else if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.MANUAL.name()))
                    map_allowedAutoProcessReq.remove(ASC_CvProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.name());
            }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.REQUEST_FOREIGN_CERTIFICATE.name()))
            {
		if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.AUTO.name()))
                    map_allowedManualProcessReq.remove(ASC_CvProfileAttributes.REQUEST_FOREIGN_CERTIFICATE.name());
		else if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.MANUAL.name()))
                    map_allowedAutoProcessReq.remove(ASC_CvProfileAttributes.REQUEST_FOREIGN_CERTIFICATE.name());
            }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.REQUEST_CA_CERTIFICATES.name()))
            {
		if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.AUTO.name()))
                    map_allowedManualProcessReq.remove(ASC_CvProfileAttributes.REQUEST_CA_CERTIFICATES.name());
		else if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase(ASC_CvProfileAttributes.MANUAL.name()))
                    map_allowedAutoProcessReq.remove(ASC_CvProfileAttributes.REQUEST_CA_CERTIFICATES.name());
            }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.AUTO_PROCESS_AUTHENTICATED_REQUESTS.name()))
	    {
		// Only the text "TRUE", in any case, turns automatic processing of authenticated requests
		// on; any other value turns it off.
		if (obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase("TRUE"))
		    a_objCvCertProfileForm.setAutoProcessAuthenicatedRequest(true);
		else
		    a_objCvCertProfileForm.setAutoProcessAuthenicatedRequest(false);
	    }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.CV_CERTIFICATE_TEMPLATE_ID.name()))
	    {
		// A null template id is stored as an empty string so the form never holds null for it.
		if(obj_CvCertProAttr.getAttributeValue() != null)
		    a_objCvCertProfileForm.setCvCertTemplate(obj_CvCertProAttr.getAttributeValue());
		else
		    a_objCvCertProfileForm.setCvCertTemplate("");
	    }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.USE_VALIDITY_FROM_TEMPLATE.name()))
	    {
		// Null or any value other than "TRUE" means custom validity.
		if (obj_CvCertProAttr.getAttributeValue() != null &&
		    obj_CvCertProAttr.getAttributeValue().equalsIgnoreCase("TRUE"))
		    a_objCvCertProfileForm.setUseValidityFrom("USE_FROM_TEMPLATE");
		else
		    a_objCvCertProfileForm.setUseValidityFrom("USE_CUSTOM");
	    }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.VALIDITY_PERIOD.name()) &&
		obj_CvCertProAttr.getAttributeValue() != null)
	    {
		// The period is parsed as an int, so a non-numeric stored value throws
		// NumberFormatException out of this method and out of loadCvCertProfile.
		a_objCvCertProfileForm.setValidityPeriod(Integer.parseInt(obj_CvCertProAttr.getAttributeValue()));
	    }

	    if (obj_CvCertProAttr.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.VALIDITY_PERIOD_UNIT.name()) &&
		obj_CvCertProAttr.getAttributeValue() != null)
	    {
		a_objCvCertProfileForm.setValidityPeriodUnit(obj_CvCertProAttr.getAttributeValue());
	    }
        }

	// Both maps replace whatever the session held under these names, including defaults set by the
	// caller.
	a_session.setAttribute("list_autoProcessRequesta",
			       map_allowedAutoProcessReq);
	a_session.setAttribute("list_manualProcessRequesta",
			       map_allowedManualProcessReq);
    }

    /**
     * Saves changes to an existing profile; the token is checked first.
     */
    public String update() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;

	CvCertificateProfile obj_profile;
	CvCertificateProfile obj_currentProfile;

	HttpSession obj_session; 

	int i_result;

	if (!isValidToken())
		return "notAuthorized";

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    obj_session = request.getSession(false);

	    // As in initUpdate, the HMAC state only produces a warning and does not stop the save.
	    if (m_objManageCvProfilesActionForm.getHmac().equals(
				"TAMPERED"))
	    {
		ASC_WebUtil.setActionMessage(obj_session,
			     "WARNING_MESSAGE",
			     "manage.warning.hmac");
	    }
	    else if (m_objManageCvProfilesActionForm.getHmac().equals(
				"PKCS11_DEVICE_CONNECTION_ERROR"))
	    {
		ASC_WebUtil.setActionMessage(obj_session,
			     "WARNING_MESSAGE",
			     "manage.warning.hmac.unavailable");
	    }

            obj_profile = obj_consoleDAO.loadCVCertificateProfileByName(m_objManageCvProfilesActionForm.getName());

            // A name clash counts only when it belongs to a different profile, with ids compared
            // ignoring case, so saving a profile under its own name passes.
            if (obj_profile != null &&
		!obj_profile.getId().equalsIgnoreCase(m_objManageCvProfilesActionForm.getProfileId()))
            {
	        ASC_WebUtil.setActionMessage(request.getSession(false),
					     "ERROR_MESSAGE",
					     "03044");

               return "initUpdate";
	    }

	    obj_currentProfile = obj_consoleDAO.loadCvCertProfileByID(m_objManageCvProfilesActionForm.getProfileId());

	    // The stored template id replaces the submitted one, so updates keep the profile's
	    // original template; without such a row the submitted value is kept.
	    Iterator iterator = obj_currentProfile.getCvCertProfileAttributes().iterator();

	    while (iterator.hasNext())
	    {
		CvCertificateProfileAttribute a_attribute = (CvCertificateProfileAttribute)iterator.next();

		if (a_attribute.getComp_id().getAttributeId().equalsIgnoreCase(ASC_CvProfileAttributes.CV_CERTIFICATE_TEMPLATE_ID.name()))
		{
		    m_objManageCvProfilesActionForm.setCvCertTemplate(a_attribute.getAttributeValue());
		    break;
		}
	    }

	    loadBeforeStateXML(obj_currentProfile.getId());

	    // With template validity, the custom period is cleared to 0 and its unit to null so stale
	    // custom values are not saved.
	    if (m_objManageCvProfilesActionForm.getUseValidityFrom().equalsIgnoreCase("USE_FROM_TEMPLATE"))
	    {
		m_objManageCvProfilesActionForm.setValidityPeriod(0);
		m_objManageCvProfilesActionForm.setValidityPeriodUnit(null);
	    }

	    i_result = processUpdate(
			     "ADSS.Module.CERTIFICATION_SERVICE",
			     "ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES",
			     "UPDATE",
			     m_objManageCvProfilesActionForm,
			     (String) obj_session.getAttribute("user"),
			     new Date(), m_strBeforeStateXML, request);

	    // The completed case reuses the update success key and the failed case uses 03082.
	    if (i_result == OPERATION_PENDING)
		    ASC_WebUtil.setActionMessage(obj_session,
			"PENDING_MESSAGE",
			"dual.control.success");
	    else if (i_result == OPERATION_COMPLETED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
			"ALERT_MESSAGE",
			"certification.profile.update.success");
	    else if (i_result == OPERATION_FAILED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
			"ERROR_MESSAGE",
			"03082");

	    // The session's warning_message is removed after a pending or completed update and kept
	    // only after a failure.
	    if (obj_session.getAttribute("warning_message") != null
		&&
		i_result != OPERATION_FAILED)
		obj_session.removeAttribute("warning_message");
	}
	catch (Exception e)
	{
	    m_objLogManager.logException(
		  "Failed to update CV Certificate profile", e);

	    ASC_WebUtil.setActionMessage(request.getSession(false),
			 "ERROR_MESSAGE",
			 "03082");
	}
	finally
	{
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return list();
    }

    /**
     * Deletes the profile named by the requestId parameter after two usage checks.
     */
    public String delete() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;

	String str_requestId;
	CvCertificateProfile obj_profile;

	HttpSession obj_session;

	int i_result;

	if (!isValidToken())
		return "notAuthorized";

	obj_session = request.getSession(false);

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    str_requestId = request.getParameter(
                            "requestId");

	    m_objManageCvProfilesActionForm.setProfileId(str_requestId);

	    // A profile still used in the client manager is refused with 03080 and the refusal is
	    // logged at info level.
	    boolean b_profileUsed =
		obj_consoleDAO.isCvProfileUsedinClientManager(
				m_objManageCvProfilesActionForm.getProfileId());

	    m_objLogManager.logDebug("CV Certification profile used in client manager: "
				     + b_profileUsed);

	    if (b_profileUsed)
	    {
		ASC_WebUtil.setActionMessage(request.getSession(false),
					     "ERROR_MESSAGE",
					     "03080");

		m_objLogManager.logInfo(getFormattedMessage("03080"));

		return list();
	    }

	    obj_profile = obj_consoleDAO.loadCvCertProfileByID(
				m_objManageCvProfilesActionForm.getProfileId());

	    // A profile that already issued CV certificates is refused with 03083.
	    if (obj_profile != null &&
		obj_profile.getIssuedCvCertificates() != null&&
		obj_profile.getIssuedCvCertificates().size() > 0)
	    {
		m_objLogManager.logInfo(getFormattedMessage("03083"));

		ASC_WebUtil.setActionMessage(request.getSession(false),
		     "ERROR_MESSAGE",
		     "03083");

		return list();
	    }

	    // The before-state is captured before processUpdate so the record of the change holds the
	    // profile as it was.
	    loadBeforeStateXML(obj_profile.getId());

	    i_result = processUpdate(
			       "ADSS.Module.CERTIFICATION_SERVICE",
			       "ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES",
			       "DELETE",
			       m_objManageCvProfilesActionForm,
			       (String) obj_session.getAttribute("user"),
			       new Date(), m_strBeforeStateXML, request);

	    if (i_result == OPERATION_PENDING)
		    ASC_WebUtil.setActionMessage(obj_session,
			"PENDING_MESSAGE",
			"dual.control.success");
	    else if (i_result == OPERATION_COMPLETED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
		        "ALERT_MESSAGE",
			"certification.profile.update.success");
	    else if (i_result == OPERATION_FAILED)
		    ASC_WebUtil.setActionMessage(request.getSession(false),
			"ERROR_MESSAGE",
			"03084");
	}
	catch (Exception ex)
	{
	    // Any exception is logged with its own message and reported as 03084.
	    m_objLogManager.logException(ex.getMessage(), ex);

	    ASC_WebUtil.setActionMessage(request.getSession(false),
		 "ERROR_MESSAGE", "03084");
	}
	finally
	{
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return list();
    }

    /**
     * Opens the create page pre-filled from an existing profile (requestId), giving a copy under a
     * new id.
     */
    public String initDuplicate() throws Exception
    {
	ASC_ConsoleDAO obj_consoleDAO = null;

	List list_activeCVCAs;

	String str_profileIdToBeCopied;

	HttpSession obj_session = null;

	if (ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE",
						    "PROFILES"))
	{
	    ASC_WebUtil.setActionMessage(request.getSession(false),
			 "ERROR_MESSAGE", "03079");

	    return list();
	}

	try
	{
	    obj_consoleDAO = new ASC_ConsoleDAO();

	    obj_session = request.getSession(false);

	    str_profileIdToBeCopied = request.getParameter(
				"requestId");

	    m_objManageCvProfilesActionForm.setProfileId(str_profileIdToBeCopied);

	    obj_session.removeAttribute("listCvCertTemplates");

	    list_activeCVCAs = obj_consoleDAO.loadConfiguredCVCA();

	    if (list_activeCVCAs == null || list_activeCVCAs.isEmpty())
	    {
		// Unlike initInsert, message 03078 here gets no CVCA/DVCA argument.
		m_objLogManager.logDebug("No active local CVCA is configured");

		ASC_WebUtil.setActionMessage(obj_session,
			     "ERROR_MESSAGE",
			     "03078");

		return list();
	    }

	    // Loading the source profile also fills the request maps from its stored settings, so this
	    // method does not set them itself.
	    loadCvCertProfile(m_objManageCvProfilesActionForm);

	    // The copied form gets a new id, an empty name (which the user must fill), and method
	    // initInsert so submitting it creates a new profile instead of updating the source.
	    m_objManageCvProfilesActionForm.setProfileId(getCvProfileMaxID());
	    m_objManageCvProfilesActionForm.setName("");
	    m_objManageCvProfilesActionForm.setMethod("initInsert");
	    obj_session.setAttribute("listCvCertTemplates",
				     getAllowedCvCertificateTemplates(obj_consoleDAO));
	}
	catch (Exception ex)
	{
	    // As with initInsert, failures are logged and the create page is still returned.
	    m_objLogManager.logException(
	   "Unable to initiallise page for make a copy of CV certificate profile",
	  ex);
	}
	finally
	{
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }
	}

	return "initInsert";
    }

    /**
     * Runs before the action method; the method request parameter decides whether the form is
     * validated.
     */
    public void validate()                   
    {
	String actionMethod;

	actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

	// Only the saves post the profile's fields; the list links (initUpdate, initDuplicate, delete) pass its id
	if (actionMethod.equals("insert") || actionMethod.equals("update"))
	    m_objManageCvProfilesActionForm.validate(this,
						 request.getSession(false));

	// hasErrors also covers errors added elsewhere; only insert and update get a result to return
	// to, the other methods leave m_errorResult null.
	if (hasErrors())
        {
	    switch(actionMethod)
	    {
	        case "update":
		    // Setting the form's method back to the init page keeps the re-shown page pointing at
		    // the right step.
		    m_objManageCvProfilesActionForm.setMethod("initUpdate");
		    m_errorResult = "initUpdate";
		    break;
		case "insert":
		    m_objManageCvProfilesActionForm.setMethod("initInsert");
		    m_errorResult = "initInsert";
		    break;
	    }
       }
    }

    /**
     * Clears the form's criteria and paging and shows the empty search page.
     */
    public String initSearch() throws Exception
    {
	m_objLogManager.logDebug("Calling initSearch() of Certificate Profile");

	m_objManageCvProfilesActionForm.reset();

	return "initSearch";
    }

    /**
     * Sort settings are copied only when present, so a later call without them keeps the previous
     * sort stored on the form.
     */
    public String list() throws Exception
    {
	if (request.getParameter("sortColumn") != null)
	    m_objManageCvProfilesActionForm.setSortedColumn(
					    request.getParameter("sortColumn"));

	if (request.getParameter("sortOrder") != null)
	    m_objManageCvProfilesActionForm.setSortedOrder(
					    request.getParameter("sortOrder"));

	m_objLogManager.logDebug("\'list()\'");

	return search();
    }

    /**
     * Runs the paged profile search from the form's criteria and stores the results for the grid.
     */
    public String search() throws Exception
    {
	Criteria obj_cvSearchCriteria;

	ASC_ConsoleDAO obj_consoleDAO = null;

	List<CvCertificateProfile> list_records = null;

	HttpSession obj_session;

	m_objLogManager.logDebug("\'search()\'");

	try
	{
	    obj_session = request.getSession(false);

	    // The old results are removed first so an empty result or a failure never shows stale
	    // rows.
	    obj_session.removeAttribute("cvCertificationProfilesList");

	    obj_consoleDAO = new ASC_ConsoleDAO();

	    obj_cvSearchCriteria = obj_consoleDAO.getCvProfileSearchCriteria(
						m_objManageCvProfilesActionForm);

	    // Adding the unassigned filter before paging makes the page counts cover the filtered set
	    // only.
	    addUnassignedProfileCriteria(obj_consoleDAO, obj_cvSearchCriteria);

	    processPagingTraverse(m_objManageCvProfilesActionForm,
				  obj_cvSearchCriteria);

	    list_records = getRecordsList(m_objManageCvProfilesActionForm,
					  obj_cvSearchCriteria);

	    // Results have their HMAC checked before they are stored.
	    if (list_records != null && list_records.size() > 0)
            {    
		verifyHmacForGrid(list_records);

		obj_session.setAttribute("cvCertificationProfilesList",
				     list_records);

		// the DAO stays open in the session for the grid to use
	        obj_session.setAttribute("obj_DAO", obj_consoleDAO);
            }
            else
            {
                // With no rows the DAO is closed here; with rows it is not closed in this method.
                if (obj_consoleDAO != null)
                {
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession();
                }
            }

	    return "list";
	}
	catch (Exception e)
	{
	    // On failure the DAO is closed before the exception is rethrown, so no open session stays
	    // in the session attributes.
	    if (obj_consoleDAO != null)
	    {
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	    }

	    throw e;
	}
    }

    /**
     * Removes the session's certInfo entry and returns the view_certificate result.
     */
    public String viewCertificate() throws Exception
    {
	ASC_CertificateViewerForm m_objConsoleCertificateViewerForm;

	HttpSession m_sessionViewCertificate;

	ASC_ConsoleDAO obj_consoleDAO = null;

	String m_strCertAlias = request.getParameter(
	       "alias");

	m_sessionViewCertificate = request.getSession(false);

	/*Remove any previously viewed certificate*/
	m_sessionViewCertificate.removeAttribute("certInfo");

	m_objConsoleCertificateViewerForm = new ASC_CertificateViewerForm();

	if (obj_consoleDAO != null)
        {    
	    obj_consoleDAO.clearSession();
	    obj_consoleDAO.closeSession();
        }

	return "view_certificate";
    }

    /**
     * Returns the form that backs this action.
     */
    @Override
    public ASC_CommonForm getModel()
    {
	return m_objManageCvProfilesActionForm;
    }

    /**
     * Xwork calls this after validation errors; it ignores the current result name and returns the
     * page chosen in validate(), which is null for methods other than insert and update.
     */
    public String actionErrorOccurred(String currentResultName)
    {
	return m_errorResult;
    }

    /**
     * Runs an HQL max over the profile ids with its own short-lived DAO and passes the result list
     * and the prefix "adss:cv:profile" to getMaxID.
     */
    private static String getCvProfileMaxID() throws Exception
    {
        List a_listProfileID = null;

        ASC_ConsoleDAO obj_consoleDAO = null;

        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO();

            a_listProfileID =
                obj_consoleDAO.getRecordsForQuery(
                    "select max(cvp.id) from CvCertificateProfile as cvp");
        }
        catch (Exception ex)
        {
            throw ex;
        }
        finally
        {
            if (obj_consoleDAO != null)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
	    }
	}

        return getMaxID(a_listProfileID, "adss:cv:profile");
    }

    /**
     * Only when the request has getAlerts=true (any case), the search is narrowed to profiles that
     * no RelyingParty references.
     */
    private void addUnassignedProfileCriteria(ASC_ConsoleDAO obj_DAO,
		  Criteria criteria)
    {
	List list_assignedProfiles;

	if (request.getParameter("getAlerts") != null &&
	    request.getParameter("getAlerts").equalsIgnoreCase("true"))
	{
	    // Uses the same DAO session as the search criteria to collect every non-null profile id
	    // held by relying parties.
	    list_assignedProfiles = obj_DAO.getSession().createCriteria(RelyingParty.class)
			    .add(Restrictions.isNotNull("cvCertificateProfile.id"))
			    .setProjection(Projections.property("cvCertificateProfile.id"))
			    .list();

	    // The NOT IN restriction, written against the alias cvp, is added only for a non-empty id
	    // list, since an empty IN list is not a usable restriction.
	    if (!ASC_Util.isNullorEmpty(list_assignedProfiles))
	    {
		criteria.add(Restrictions.not(Restrictions.in("cvp.id", list_assignedProfiles)));
	    }

	    m_objLogManager.logDebug("Loading CV Profiles which are not assinged to any Client");
	}
    }

    /**
     * Builds a new map of request-type key to display label on every call; callers remove entries
     * from it, so a shared instance would not work. With the DVCA licence there are two entries,
     * otherwise three.
     */
    private Map<String, String> getRequestProcessingList()
    {
	HashMap<String, String> map_requestList;

	map_requestList = new HashMap<String, String>();

	if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA"))
	{
	    map_requestList.put(ASC_CvProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.name(), "Inspection System Certificates Requests");
	    map_requestList.put(ASC_CvProfileAttributes.REQUEST_CA_CERTIFICATES.name(), "CA Certificates Requests");
	}
	else
	{
	    map_requestList.put(ASC_CvProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.name(), "Domestic Certificates Requests");
	    map_requestList.put(ASC_CvProfileAttributes.REQUEST_FOREIGN_CERTIFICATE.name(), "Foreign Certificates Requests");
	    map_requestList.put(ASC_CvProfileAttributes.REQUEST_CA_CERTIFICATES.name(), "CA Certificates Requests");
	}

	return map_requestList;
    }

    /**
     * Picks templates by purpose: inspection-system templates with the DVCA licence,
     * document-verifier-CA templates otherwise.
     */
    private Map getAllowedCvCertificateTemplates(ASC_ConsoleDAO a_objConsoleDAO)
	    throws Exception
    {
	Map obj_cvCertTempList = null;

	List list_cvCertifiacteTemplates = null;

	obj_cvCertTempList = new HashMap();

	if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA"))
	{
	    list_cvCertifiacteTemplates =
				a_objConsoleDAO.getAllCvCertificateTemplateByPurpose(ASC_PurposeEnum.INSPECTION_SYSTEM.name());
	}
	else
	{
	    list_cvCertifiacteTemplates =
				a_objConsoleDAO.getAllCvCertificateTemplateByPurpose(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name());
	}

	// A null list gives an empty map; otherwise the templates' HMACs are checked before their ids
	// and names go into the map.
	if (list_cvCertifiacteTemplates != null)
	{
	    verifyHmacForGrid(list_cvCertifiacteTemplates);

	    CvCertificateTemplate obj_cvCertificateTemplate = null;
	    for (Object list_cvCertifiacteTemplate : list_cvCertifiacteTemplates)
	    {
		obj_cvCertificateTemplate = (CvCertificateTemplate) list_cvCertifiacteTemplate;
		// Ids are the keys, so a duplicate id keeps the last name; HashMap order follows no sort.
		obj_cvCertTempList.put(
		    obj_cvCertificateTemplate.getId(),
		    obj_cvCertificateTemplate.getName());
		obj_cvCertificateTemplate = null;
	    }
	}

	return obj_cvCertTempList;
    }
}
