/*
 * Struts 2 console action that lists, searches, creates, edits and deletes LTAN archiving
 * profiles, and also starts manual evidence renewal and folder path tests. Request data and
 * results pass through one shared form object, which getModel exposes. Methods that touch storage
 * create their own ASC_ConsoleDAO and clear and close its session when done. The pages read choice
 * lists from the HTTP session: time stamping authorities and signing or verification service
 * addresses. Insert, update and delete go through processUpdate with a before-state XML snapshot
 * that load produces, and its result code picks the success, pending or error message.
 */
package com.dalvovia.adss.console.ltan.ap;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ltan.ASC_RenewErsManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.console.ltan.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.RpLtanProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class ASC_ManageArchivingProfilesAction extends ASC_CommonAction implements ValidationErrorAware
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager (ASC_ManageArchivingProfilesAction.class);
	int intFetchRecSize;
	/**
	 * Result name returned by actionErrorOccurred; it starts as "input" and validate switches it
	 * to "load" or "insert" when a failed request came from update or insert.
	 */
	private String m_errorResult = "input";
	/**
	 * Single form instance that receives the request data; the constructor registers it with the
	 * base action and getModel returns the same object, so every handler reads and writes this one
	 * state.
	 */
	ASC_ManageArchivingProfilesForm obj_archivingProfileForm = new ASC_ManageArchivingProfilesForm ();
	
	/**
	 * Called by the XWork validation workflow when errors exist; it ignores the proposed result
	 * name and returns whatever validate chose.
	 */
	public String actionErrorOccurred (String currentResultName)
	{
		return m_errorResult;
	}

	public void validate ()
	{
		try
		{
			// The "method" request parameter names the handler being validated, and it decides
			// which page shows the form again on error.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();			
			obj_archivingProfileForm.validate (this, request.getSession (false));
			// Only when errors exist: a failed update goes back to the edit page ("load"), a
			// failed insert to the create page, and any other method leaves the result as it was.
			if (hasErrors())
			{
				switch (actionMethod)
				{
					case "update":
						m_errorResult = "load";
						break;
	
					case "insert":
						m_errorResult = "insert";
						break;	

					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception here is only logged, so validation never aborts the request and
			// m_errorResult keeps its earlier value.
			m_objLogManager.logException (ex.getMessage(), ex);
		}
	}

	public ASC_ManageArchivingProfilesAction()
	{
		setCommonForm (obj_archivingProfileForm);
	}

	@Override
	public ASC_CommonForm getModel ()
	{
		return obj_archivingProfileForm;
	}
	
	public String list () throws Exception
    {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession (false);
			
        // Sort settings are copied only when sent, so a request without them keeps the column and
        // order the form already holds.
        if (request.getParameter("sortColumn")!=null) {
        	obj_archivingProfileForm.setSortedColumn (request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder")!=null) {
        	obj_archivingProfileForm.setSortedOrder (request.getParameter("sortOrder"));
        }
		// doSearch creates, uses and closes a DAO of its own; the one made here is still cleared
		// and closed below.
		doSearch (obj_session, obj_DAO);
		
		obj_DAO.clearSession();
		obj_DAO.closeSession();
        return "list";
    }
	
	public String initInsert () throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession (false);
		List list_timeStampingAuthorities;
		ArrayList list_availableTrustAnchors = null;
		
		// Renewal periods start at zero on each new-profile form.
		obj_archivingProfileForm.setRenewEvidenceAfter (0);
		obj_archivingProfileForm.setRenewEvidenceBeforeTsaExpiry (0);
		
		// With an expired PROFILES licence for the LTAN service, no form is prepared: an error
		// message is set and the profile list page is shown instead.
		if (ASC_LicensingManager.isSubModuleExpired ("LTAN_SERVICE", "PROFILES"))
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08010");
			obj_DAO.clearSession ();
			obj_DAO.closeSession ();
			return "allprofiles";
		}
		
		obj_archivingProfileForm.setMethod ("insert");
		
		//Specify default selection for Evidence Renewals
		if (obj_archivingProfileForm.getRenewEvidenceAfterRadio() == null || obj_archivingProfileForm.getRenewEvidenceAfterRadio().equalsIgnoreCase(""))
		{
			obj_archivingProfileForm.setRenewEvidenceAfterRadio("evidencexpiry");
		}
		// Both TSA lists are dropped first so choices left from an earlier edit do not show. Only
		// the available list is refilled, and only when at least one authority exists.
		obj_session.removeAttribute ("list_availableTsaProfiles");
		obj_session.removeAttribute ("list_selectedTsaProfiles");
		list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities ();
		if (list_timeStampingAuthorities.size() > 0)
		{
			list_availableTrustAnchors = fillList (list_timeStampingAuthorities);
			obj_session.setAttribute ("list_availableTsaProfiles", list_availableTrustAnchors);
		}
		// Defaults for a new profile: archives are neither stored nor deleted, process metadata
		// goes into evidence records, and SHA256 is the hash.
		obj_archivingProfileForm.setArchivePublishSettings ("DONOT_STORE_ARCHIVE");
		obj_archivingProfileForm.setIncludeProcessMetaDataERS (true);
		// The suggested id is only shown on the form; insert computes it again before saving.
		obj_archivingProfileForm.setProfileId (getArchivingProfileMaxID());
		obj_archivingProfileForm.setArchiveDeletionSettings ("DONOT_DELETE_ARCHIVE");
		obj_archivingProfileForm.setHashAlgorithem ("SHA256");
		// Empty address lists are placed in session so the page finds both attributes even before
		// any address is added.
		obj_session.setAttribute ("sessionSigningServiceAddresses", new ArrayList ());
		obj_session.setAttribute ("sessionVerificationServiceAddresses", new ArrayList ());
		obj_DAO.clearSession ();
		obj_DAO.closeSession ();
		return "insert";
	}
	
	public String insert () throws Exception
	{	
		// A failed token check returns before any DAO is opened, so nothing needs closing.
		if (!isValidToken ())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession (false);
		// Any value other than "false" in any case becomes "true": "FALSE" gives "false", while
		// "yes" or "" gives "true".
		if (!(obj_archivingProfileForm.getDeleteArchiveAfterValidity().equalsIgnoreCase("false")))
		{
			obj_archivingProfileForm.setDeleteArchiveAfterValidity("true");
		}
		else 
		{
			obj_archivingProfileForm.setDeleteArchiveAfterValidity("false");
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		//duplicate name check
		LtanProfile obj_profile = obj_DAO.loadArchivingProfileByName(obj_archivingProfileForm.getProfileName());
		// A stored profile with the same name sends the user back to the create page with error
		// 08024, and no id is taken.
		if(obj_profile != null)	
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08024");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "insert";
		} 
		
		// The id is computed again here so it reflects profiles stored since the form was shown.
		obj_archivingProfileForm.setProfileId (getArchivingProfileMaxID() );	
		// processUpdate receives the module and sub-module keys, the action in upper case, the
		// form, the session user, the time and the before-state XML; its result picks the message
		// below.
		int result = processUpdate (
								"ADSS.Module.LTAN_SERVICE",
								"ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES",
								"insert".toUpperCase(),
								obj_archivingProfileForm,
								(String) obj_session.getAttribute("user"),
								new Date(),
								getStrBeforeStateXML(),
								request);

		// 2 means the change awaits dual-control approval, 1 means it was saved and 3 means it
		// failed. Any other value sets no message, and the list page is returned whatever the
		// result.
		if (result == 2)
			ASC_WebUtil.setActionMessage (obj_session, "PENDING_MESSAGE", "dual.control.success");
		else if (result == 1)	
			ASC_WebUtil.setActionMessage (request.getSession(false), "ALERT_MESSAGE", "ltap.profile.create.success");
		else if (result == 3)
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08011");
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}
		
	public String load () throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ();
		HttpSession obj_session = request.getSession (false);
		LtanProfile obj_archivingProfile = null;
		List list_editProfile = null;
		
		// The hmac value on the form only adds a warning for a tampered record or an unreachable
		// PKCS#11 device; the profile still loads.
		if (obj_archivingProfileForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(obj_archivingProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		// The profile id is read from the archivingProfileIDHidden request parameter, replacing
		// any id already bound to the form.
		obj_archivingProfileForm.setProfileId (request.getParameter ("archivingProfileIDHidden"));
		obj_archivingProfile = obj_DAO.loadArchivingProfile (obj_archivingProfileForm.getProfileId());
		// An unknown id sets error 08028 and returns to the list; delete treats any result other
		// than "load" as this case.
		if (obj_archivingProfile == null)
		{
			ASC_WebUtil.setActionMessage (obj_session, "ERROR_MESSAGE", "08028");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "moveToList";
		}

        obj_archivingProfileForm.setStatus (obj_archivingProfile.getStatus());
		obj_archivingProfileForm.setProfileName (obj_archivingProfile.getName());
		obj_archivingProfileForm.setDescription (obj_archivingProfile.getDescription());
        obj_archivingProfileForm.setDeleteArchiveAfterValidity (obj_archivingProfile.getDeleteArchiveAfterValidity ().toLowerCase());
		obj_archivingProfileForm.setArchiveValidityYears (obj_archivingProfile.getArchiveValidityYears ());
		obj_archivingProfileForm.setArchiveValidityMonths (obj_archivingProfile.getArchiveValidityMonths ());
		obj_archivingProfileForm.setArchiveValidityDays (obj_archivingProfile.getArchiveValidityDays ());
		obj_archivingProfileForm.setSignArchive (Boolean.parseBoolean (obj_archivingProfile.getSignArchive ()));
		// A missing key or the "N/A" marker shows as an empty field.
		if (obj_archivingProfile.getArchiveSigningKey ()==null || obj_archivingProfile.getArchiveSigningKey ().equals("N/A"))
		{
			obj_archivingProfileForm.setArchiveSigningKey ("");
		}
		else 
		{
			obj_archivingProfileForm.setArchiveSigningKey (obj_archivingProfile.getArchiveSigningKey ());
		}
		
		//Set the values for the Evidence Expires radio button
		if (obj_archivingProfile.getRenewEvidenceBeforeTsaExpiry() == -1)
		{
			// -1 in storage means the period is unset, so the form shows 0 instead.
			obj_archivingProfileForm.setRenewEvidenceBeforeTsaExpiry (0);
		}
		else
		{
			obj_archivingProfileForm.setRenewEvidenceBeforeTsaExpiry (obj_archivingProfile.getRenewEvidenceBeforeTsaExpiry());			
			obj_archivingProfileForm.setRenewEvidenceAfterRadio("evidencexpiry");
		}
		
		//Set the values for the Evidence Renewed After radio button
		if (obj_archivingProfile.getRenewEvidenceAfter() == -1)
		{
			obj_archivingProfileForm.setRenewEvidenceAfter(0);
		}
		else
		{
			obj_archivingProfileForm.setRenewEvidenceAfter (obj_archivingProfile.getRenewEvidenceAfter());
			obj_archivingProfileForm.setRenewEvidenceAfterRadio("evidenceafter");
		}

		//Set the values for the RenewEvidenceManually radio button
		if(obj_archivingProfile.getRenewEvidenceManually().equalsIgnoreCase("TRUE"))
		{
			// The three checks run in order, and each later one overrides the radio choice.
			// Before-expiry 30, after -1 and manual "FALSE" give "evidencexpiry"; with both
			// periods set it becomes "evidenceafter"; a manual flag of "TRUE" wins over both. When
			// both periods are -1 and manual is not true, the radio keeps its earlier value.
			obj_archivingProfileForm.setRenewEvidenceAfterRadio("evidencemanually");
		}
		
		obj_archivingProfileForm.setHashAlgorithem (obj_archivingProfile.getHashAlgorithem());
		// Ids of the linked TSA profiles become the form's selected values.
		List listLtanTSA = obj_DAO.loadLtanTSA (obj_archivingProfileForm.getProfileId());
		if ((listLtanTSA != null) && (listLtanTSA.size () >0))
		{
			obj_archivingProfileForm.setSelectedTsaProfiles (fillSelectedValues (listLtanTSA));
		}
		obj_archivingProfileForm.setExportArchivedObject (Boolean.parseBoolean (obj_archivingProfile.getExportDataObject ()));
		obj_archivingProfileForm.setExportEvidenceRecord (Boolean.parseBoolean (obj_archivingProfile.getExportEvidenceRecord ()));
		obj_archivingProfileForm.setIncludeUserMetaDataERS (Boolean.parseBoolean (obj_archivingProfile.getIncludeUserMetaDataERS ()));
		obj_archivingProfileForm.setIncludeProcessMetaDataERS (Boolean.parseBoolean (obj_archivingProfile.getIncludeProcessMetaDataERS ()));
		obj_archivingProfileForm.setVerifyArchivedData (Boolean.parseBoolean (obj_archivingProfile.getVerifyArchivedData ()));
		obj_archivingProfileForm.setVerifyDataObject (Boolean.parseBoolean (obj_archivingProfile.getVerifyDataObject ()));
		obj_archivingProfileForm.setVerifyEvidenceRecord (Boolean.parseBoolean (obj_archivingProfile.getVerifyEvidenceRecord ()));
		obj_archivingProfileForm.setVerifyDataBeforeArchive (Boolean.parseBoolean (obj_archivingProfile.getVerifyDataBeforeArchive ()));
		
		// The stored publish setting holds a keyword or a destination. "INTERNAL_DB" and
		// "DONOT_STORE_ARCHIVE" (any case) are kept as they are. A value containing "http"
		// (case-sensitive) becomes PUBLISH_URL with the value as the address. Anything else, such
		// as "/data/archive", becomes STORE_ARCHIVE with the value as the directory path.
		if (obj_archivingProfile.getArchivePublishSettings().equalsIgnoreCase("INTERNAL_DB"))
		{
			obj_archivingProfileForm.setArchivePublishSettings (obj_archivingProfile.getArchivePublishSettings());
		} 
		else if(obj_archivingProfile.getArchivePublishSettings().equalsIgnoreCase("DONOT_STORE_ARCHIVE"))
		{
			obj_archivingProfileForm.setArchivePublishSettings (obj_archivingProfile.getArchivePublishSettings());
		}
		else
		{
			if(obj_archivingProfile.getArchivePublishSettings().contains("http"))
			{
				obj_archivingProfileForm.setArchivePublishSettings ("PUBLISH_URL");
				obj_archivingProfileForm.setPublishAddressURL (obj_archivingProfile.getArchivePublishSettings());
			}
			else
			{
				obj_archivingProfileForm.setArchivePublishSettings ("STORE_ARCHIVE");
				obj_archivingProfileForm.setDirectoryPath (obj_archivingProfile.getArchivePublishSettings());
			}
		}
		obj_archivingProfileForm.setStoreMetaData (Boolean.parseBoolean (obj_archivingProfile.getUserMetaData()));
		obj_archivingProfileForm.setArchiveDeletionSettings (obj_archivingProfile.getArchiveDeletionSettings());				
		// Session lists are rebuilt on each load. A profile with linked TSAs gets both a selected
		// and an available list; otherwise every authority is listed as available and no selected
		// list is set.
		obj_session.removeAttribute ("list_availableTsaProfiles");
		obj_session.removeAttribute ("list_selectedTsaProfiles");
		ArrayList list_availableTrustAnchors = null;
		ArrayList list_selectedTrustAnchors = null;
		if (obj_archivingProfile.getLtanTimeStampingProfiles().size() > 0)
		{
			List list_selectedTsaProfiles=obj_DAO.getAllSelectedTimeStampAuthorities (obj_archivingProfile.getId());
			list_selectedTrustAnchors = fillList (list_selectedTsaProfiles);
			obj_session.setAttribute ("list_selectedTsaProfiles", list_selectedTrustAnchors);
			list_availableTrustAnchors = fillList (obj_DAO.getAvailableTimeStampAuthorities (obj_archivingProfile.getId()));
			obj_session.setAttribute ("list_availableTsaProfiles", list_availableTrustAnchors);
		}
		else 
		{
			list_availableTrustAnchors = fillList (obj_DAO.getTimeStampAuthorities());
			obj_session.setAttribute ("list_availableTsaProfiles", list_availableTrustAnchors);
		}
		// Address lists start empty and are replaced below only when the matching option is on and
		// a stored value exists.
		obj_session.setAttribute ("sessionSigningServiceAddresses", new ArrayList ());
		obj_session.setAttribute ("sessionVerificationServiceAddresses", new ArrayList ());
	
		if (obj_archivingProfileForm.isSignArchive())
		{
			obj_archivingProfileForm.setSigningProfile (obj_archivingProfile.getSigningProfile ());
			String str_signingServiceAddresses =obj_archivingProfile.getSigningServiceAddresses ();
			if ((str_signingServiceAddresses != null) && (str_signingServiceAddresses.length () > 0))
			{
				// Stored addresses are comma-separated, so "a,b" gives two entries, each used as
				// both label and value. Pieces are not trimmed, so a space after a comma stays in
				// the value.
				obj_archivingProfileForm.setSigningServiceAddresses (str_signingServiceAddresses.split (","));
				List lst_signingServiceAddresses = Arrays.asList (obj_archivingProfileForm.getSigningServiceAddresses());
				lst_signingServiceAddresses = fillList2 (lst_signingServiceAddresses);
				obj_session.removeAttribute ("sessionSigningServiceAddresses");
				obj_session.setAttribute ("sessionSigningServiceAddresses", lst_signingServiceAddresses);
			}
		}
			
		// Verification settings are loaded when any of these three verify options is on; the
		// evidence-record verify flag is not among the conditions.
		if (obj_archivingProfileForm.isVerifyArchivedData() || obj_archivingProfileForm.isVerifyDataObject() || obj_archivingProfileForm.isVerifyDataBeforeArchive())
		{
			obj_archivingProfileForm.setVerificationProfile (obj_archivingProfile.getVerificationProfile());
			String str_verificationServiceAddresses = obj_archivingProfile.getVerificationServiceAddresses ();
			if((str_verificationServiceAddresses != null) && (str_verificationServiceAddresses.length () > 0))
			{
				obj_archivingProfileForm.setVerificationServiceAddresses (str_verificationServiceAddresses.split (","));
				List lst_verificationServiceAddresses = Arrays.asList (obj_archivingProfileForm.getVerificationServiceAddresses());
				lst_verificationServiceAddresses = fillList2 (lst_verificationServiceAddresses);
				obj_session.removeAttribute ("sessionVerificationServiceAddresses");
				obj_session.setAttribute("sessionVerificationServiceAddresses", lst_verificationServiceAddresses);
			}
		}
		// Serializes the filled form as the before-state that update and delete hand to
		// processUpdate. It is cleared first, so a failed serialization leaves null rather than an
		// older snapshot.
		setStrBeforeStateXML (null);
		setStrBeforeStateXML (ASC_BeanToXML.createXML (obj_archivingProfileForm, new ASC_ObjectHandlerImpl()));
    	obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "load";
	}
	
	public String update () throws Exception
	{
		if (!isValidToken ())
		{
			return "notAuthorized";
		}
	
		HttpSession obj_session = request.getSession (false);
		
		// Normalized the same way as in insert.
		if (!(obj_archivingProfileForm.getDeleteArchiveAfterValidity().equalsIgnoreCase("false")))
		{
			obj_archivingProfileForm.setDeleteArchiveAfterValidity("true");
		}
		else 
		{
			obj_archivingProfileForm.setDeleteArchiveAfterValidity("false");
		}
		int result;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			//checking profile exist or not
			if (ASC_Util.isNullOrEmpty(obj_archivingProfileForm.getProfileId()) || null == obj_DAO.loadArchivingProfile(obj_archivingProfileForm.getProfileId()))
			{
				// A blank id, or one with no stored profile, returns to the edit page with 08028;
				// the finally block still closes the DAO.
				ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08028");
				return "load";
			}
			
			//duplicate name check
			LtanProfile obj_profile = obj_DAO.loadArchivingProfileByName(obj_archivingProfileForm.getProfileName());
			// Another profile owning the name blocks the update, but finding this same profile
			// (ids compared ignoring case) does not, so a profile may keep its own name.
			if(obj_profile != null && !obj_profile.getId().equalsIgnoreCase(obj_archivingProfileForm.getProfileId()))	
			{
				ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08024");
				return "load";
			} 
			
			result = processUpdate (
									"ADSS.Module.LTAN_SERVICE", 
									"ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES",
									"update".toUpperCase(),
									obj_archivingProfileForm,
									(String) obj_session.getAttribute("user"),
									new Date(),
									getStrBeforeStateXML (),
									request);
	
			// Same result codes as insert, with the update message keys for success and failure.
			if (result == 2)
				ASC_WebUtil.setActionMessage (obj_session, "PENDING_MESSAGE", "dual.control.success");
			else if (result == 1)	
			{
				ASC_WebUtil.setActionMessage (request.getSession(false), "ALERT_MESSAGE", "ltans.service.success.update.deleted");
			}
			else if (result == 3)
			{
				ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08012");
			}
			
			// A pending "warning_message" session attribute is dropped after any outcome except
			// failure (3), so it outlives only a failed save.
			if( obj_session.getAttribute("warning_message") != null && result != 3 )
			{
				obj_session.removeAttribute ("warning_message");
			}
		}
		catch (Exception e)
		{
			// Exceptions pass on unchanged once the finally block has closed the DAO.
			throw e;
		}
		finally
		{
			obj_DAO.clearSession ();
			obj_DAO.closeSession ();
		}
		return "moveToList";		
	}
	
	public String testFolderPath () throws Exception
	{
		HttpSession obj_session = request.getSession (false);
		// The path and test type go to a background thread together with the form and the session.
		// The service URL and service name are stored in session first, and the method returns
		// "test_url" without waiting for the thread.
		String str_filePath = request.getParameter ("folderPath");
		String str_testType = request.getParameter ("test");
		request.getSession (false).setAttribute ("ServiceURL", request.getParameter ("serviceUrl"));
		request.getSession (false).setAttribute ("service", request.getParameter ("service"));
		ASC_TestingCommonPathThread obj_CommonThread = new ASC_TestingCommonPathThread (obj_archivingProfileForm , str_filePath, str_testType, obj_session);
		obj_CommonThread.start ();
		return "test_url";
	}

	/**
	* This method is used to renew/get the new evidence-records according to the settings of the Archiving profile.
	* @return String
	* @throws Exception
	*/
	public String renewEvidenceManually () throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ();
		List list_selectedTsaProfiles = null;
		String[] arr_strTimestampingAuthorities = null;
		try
		{
			// When no profile is found, the next line fails, and the outer catch reports 08015 and
			// logs it.
			LtanProfile obj_archivingProfile = obj_DAO.loadArchivingProfile (obj_archivingProfileForm.getProfileId());
			
			// Without linked TSAs, nothing is renewed and no message is set, but the method still
			// returns to the edit page.
			if (obj_archivingProfile.getLtanTimeStampingProfiles().size() > 0)
			{
				list_selectedTsaProfiles = obj_DAO.getAllSelectedTimeStampAuthorities (obj_archivingProfile.getId());
				arr_strTimestampingAuthorities = new String[list_selectedTsaProfiles.size ()];
				for (int i = 0; i < list_selectedTsaProfiles.size (); i++)
				{

	               // Each row is an Object[] whose first column is the TSA id, and only the ids
	               // are passed on.
	               Object[] arr_temp = (Object[])list_selectedTsaProfiles.get(i);
	               arr_strTimestampingAuthorities[i] = String.valueOf(arr_temp[0]);
				}
				
				ASC_RenewErsManager obj_renewErsManager = new ASC_RenewErsManager (obj_archivingProfileForm.getProfileId(),
						arr_strTimestampingAuthorities, obj_archivingProfile.getHashAlgorithem());
				obj_renewErsManager.setLogManager (m_objLogManager);
				
				// Renew the evidence records and report the outcome
				try
				{
					// The batch count comes from the LOAD_ARCHIVE_RECORDS_COUNT setting of the
					// ltan group. A non-numeric value fails inside this try and is reported like a
					// renewal failure.
					obj_renewErsManager.renewErsManually (Integer.parseInt (ASC_AdvancedSettings.get ("ltan").getProperty("LOAD_ARCHIVE_RECORDS_COUNT")));
					ASC_WebUtil.setActionMessage (request.getSession(false), "SUCCESS_MESSAGE", "renew.manually.success");
				}
				catch(Exception exception)
				{
					// A failure whose message mentions NothingToRenew is shown as 08027, and every
					// other renewal failure as 08015. These inner failures are not logged.
					if(exception.getMessage().contains("NothingToRenew"))
					{
						ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08027");
					}
					else
					{
						ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08015");
					}
				}
			}
		}
		catch (Exception ex)
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08015");
			m_objLogManager.logException (ex.getMessage(), ex);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		obj_archivingProfileForm.setMethod ("load");
		return "load";
	}
		
	public String search () throws Exception {
		m_objLogManager.logInfo ("Going to Search LtanProfiles");
		// A search is a listing with the form's current filters and sort.
		return  list ();
	}

	public String initSearch () throws Exception
	{
        // Clears the three search filters so the search page opens empty.
        obj_archivingProfileForm.setSearchProfileId ("");
        obj_archivingProfileForm.setSearchProfileName ("");
        obj_archivingProfileForm.setSearchStatus ("");
        return "search";
	}
	
	public String delete () throws Exception {
		
		if (!isValidToken ())
		{
			return "notAuthorized";
		}
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession (false);
		obj_archivingProfileForm.setMethod ("delete");
		int result;
		obj_archivingProfileForm.getProfileId ();
		// The usage check uses the id already bound to the form; load, called below, then reads
		// the id again from the archivingProfileIDHidden parameter.
		boolean b_profileUsed = obj_DAO.isProfileUsedinClientManager (obj_archivingProfileForm.getProfileId ());
		m_objLogManager.logDebug ("LTANS profile used in client manager: " + b_profileUsed);
		// A profile still used in the client manager is not deleted, and 08016 is shown.
		if (b_profileUsed)
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08016");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "moveToList";
		}  	
		// load refills the form and session lists with its own DAO. Any other result means the
		// profile was not found, and load has already set 08028.
		if (!"load".equals (load ()))
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "moveToList";
		}
		// The freshly loaded form is serialized again and passed to processUpdate as the state of
		// the record being deleted.
		setStrBeforeStateXML (ASC_BeanToXML.createXML(obj_archivingProfileForm, new ASC_ObjectHandlerImpl ()));
		
		result = processUpdate (
							"ADSS.Module.LTAN_SERVICE",
							"ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES",
							"delete".toUpperCase(),
							obj_archivingProfileForm ,
							(String) obj_session.getAttribute("user"),
							new Date (),
							getStrBeforeStateXML (),
							request);
	
		// Same result codes as insert; a failed delete reuses 08016, the in-use message.
		if (result == 2)
			ASC_WebUtil.setActionMessage (obj_session, "PENDING_MESSAGE", "dual.control.success");
		else if (result == 1)	
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ALERT_MESSAGE", "ltans.service.success.update.deleted");
		}
		else if (result == 3) 
		{
			ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "08016");
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	/**
	 * Builds the next profile id from the highest stored id and the "adss:ltan:profile" prefix.
	 * The ids are text, so the highest is taken among the longest ones ("1000" after "999").
	 * When no profile exists, null is passed on.
	 */
	public static String getArchivingProfileMaxID () throws Exception
	{
		String strProfileID = null;
		List a_listProfileID;
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO ();
            // Among ids of the greatest length that share the same prefix, the text maximum is
            // also the numeric one.
            a_listProfileID = obj_consoleDAO.loadByQuery ("select max(ap.id) from LtanProfile as ap where length(ap.id) = (select max(length(ap2.id)) from LtanProfile as ap2)");
            // Both an empty result and a single null row, which max gives over no rows, lead to
            // null.
            strProfileID = (ASC_Util.isNullOrEmpty(a_listProfileID) || a_listProfileID.get(0) == null) ? null : a_listProfileID.get(0).toString();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// The DAO is checked for null because its constructor can fail before the assignment.
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return getMaxID (strProfileID, "adss:ltan:profile");
	}
	
	/** 
     * This Method is used to add the values to the ArrayList
     * 
     * @param a_profileList
     * @return ArrayList
     */
	private ArrayList fillList (List a_profileList)
	{	
		// Each row must be an Object[] with the id at index 0 and the label at index 1. A row
		// {"t1", "Main"} gives ASC_LabelValueBean("Main", "t1"), and null cells become the text
		// "null".
		ArrayList list_temp = new ArrayList ();
		ASC_LabelValueBean obj_tempBean = null;
		for (int i = 0; i < a_profileList.size(); i++)
		{
			Object[] arr_temp = (Object[])a_profileList.get(i);
			String str_profId = String.valueOf(arr_temp[0]);
			String str_profLabel = String.valueOf(arr_temp[1]);
			obj_tempBean = new ASC_LabelValueBean (str_profLabel, str_profId);
			list_temp.add (obj_tempBean);		
		}
		return list_temp;
	}
	
	private ArrayList fillList2 (List a_profileList)
	{
		// Each element must be a String and is passed as both bean arguments, so label and value
		// match.
		ArrayList list_temp = new ArrayList ();
		ASC_LabelValueBean obj_tempBean=null;
		for (int i = 0; i < a_profileList.size(); i++)
		{
			obj_tempBean = new ASC_LabelValueBean ((String)a_profileList.get(i), (String)a_profileList.get(i));
			list_temp.add (obj_tempBean);		
		}
		return list_temp;
	}
			
	private String[] fillSelectedValues (List a_profileList)
	{
		// String.valueOf turns each element into text, a null element into "null"; the array has
		// one slot per list element.
		String [] arr_temp= new String[a_profileList.size ()];
		for(int i=0; i<a_profileList.size (); i++)
		{
			arr_temp[i]=String.valueOf (a_profileList.get(i));
		}
		return arr_temp;
	}
	
	private void doSearch (HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception 
	{
	    try 
	    {
        	// The DAO parameter is replaced by a new instance here, and the finally block clears
        	// and closes this new one.
        	obj_consoleDAO = new ASC_ConsoleDAO();
        	Criteria obj_criteria = obj_consoleDAO.getLtanProfileSearchCriteria (obj_archivingProfileForm);
			// get alerts feature
			if (request.getParameter("getAlerts") != null && request.getParameter("getAlerts").equalsIgnoreCase("true"))
			{
				// With getAlerts=true, profiles already assigned to a client, whose ids come from
				// RpLtanProfile, are excluded.
				List<String> list = obj_consoleDAO.getSession().createCriteria(RpLtanProfile.class)
							.setProjection(Projections.property("comp_id.profileId"))
				    		.list();
				// The restriction is added only for a non-empty id list, which keeps an empty IN
				// list out of the query.
				if (list != null && !list.isEmpty())
					obj_criteria.add(Restrictions.not(Restrictions.in ("ap.id", list)));
				m_objLogManager.logDebug ("Loading Ltans Profiles which are not assinged to any Client");
			}
			
        	// The form's paging settings are applied to the criteria before the page of records is
        	// fetched.
        	processPagingTraverse (obj_archivingProfileForm, obj_criteria);
        	List<LtanProfile> list_records = (List<LtanProfile>) getRecordsList (obj_archivingProfileForm, obj_criteria);
        
	        // The old result is removed first so an empty search leaves no stale list in session;
	        // the attribute is set only when records exist.
	        m_session.removeAttribute("archivingProfilesList");
	        
	        if (list_records != null && list_records.size()>0) {
	        	// verifyHmacForGrid runs on the fetched page of records before it goes into
	        	// session.
	        	verifyHmacForGrid (list_records);
	        	m_session.setAttribute("archivingProfilesList", list_records);		        	
	        }
	    } catch (Exception e) {
			// Errors are only logged, so list still returns "list"; a failure before the removal
			// above leaves the previous list in session.
			m_objLogManager.logException ("Error Occured While fetching Ltan Profiles " + e.getMessage(), e);
	    } finally {
	    	obj_consoleDAO.clearSession();
	    	obj_consoleDAO.closeSession();
	    }
	}
}
