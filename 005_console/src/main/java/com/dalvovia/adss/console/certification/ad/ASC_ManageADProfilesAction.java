/*
 * Backs the console screens that search, create, edit, delete and connection-test directory
 * profiles, with request parameters bound into the one form object that getModel returns. Most
 * handlers open their own ASC_ConsoleDAO and clear and close it when done; search instead keeps
 * the DAO open in the session while rows are shown. The edit path runs initUpdate before update.
 * initUpdate fills the form from the stored profile, replaces the stored admin password with an
 * encoded placeholder and captures the before-state XML. update and testConnection compare the
 * submitted password against that same placeholder to tell an unchanged password from a new one.
 * insert, update and delete hand the form to processUpdate and turn its integer result into a
 * session message.
 */
package com.dalvovia.adss.console.certification.ad;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.DirectoryProfile;
import com.dalvovia.adss.database.DirectoryProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageADProfilesAction extends ASC_CommonAction implements ValidationErrorAware
{
	private static final ASC_LogManager m_objLogManager 				= new ASC_LogManager(ASC_ManageADProfilesAction.class);
	/**
	 * Created once in the constructor and returned by getModel, so the framework binds request
	 * parameters onto this instance before the handler method runs.
	 */
	private final ASC_ManageADProfilesActionForm m_objManageADProfilesActionForm;
	/**
	 * Result name that actionErrorOccurred returns; it starts as "input" and validate may switch
	 * it to "initInsert".
	 */
	private String m_errorResult 									= "input";
	private static final long serialVersionUID					= 486590303952450226L;
	
	public ASC_ManageADProfilesAction(){ m_objManageADProfilesActionForm=new ASC_ManageADProfilesActionForm(); }
	
	@Override
	public ASC_CommonForm getModel() { return m_objManageADProfilesActionForm; }


	/**
	 * Called by the xwork2 workflow when validation left errors; the view it names is shown
	 * instead of running the requested method, so the choice made in validate decides where the
	 * user lands.
	 */
	public String actionErrorOccurred(String message)
	{
		return m_errorResult;
	}


	public void validate()
	{
		// The "method" request parameter tells validate which handler is being validated; only
		// "update" and "insert" get special routing below.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// form validation
		m_objManageADProfilesActionForm.validate(this, request.getSession(false));

		// On errors, an update is steered back to the initUpdate form state and an insert stays on
		// insert, both through the "initInsert" result; any other method keeps "input".
		if(hasErrors())
		{
			switch(actionMethod)
			{
				case "update":
				{
					m_objManageADProfilesActionForm.setMethod("initUpdate");
					m_errorResult = "initInsert";
					break;
				}
				case "insert":
				{
					m_objManageADProfilesActionForm.setMethod("insert");
					// A failed insert drops the before-state XML so the next attempt does not
					// carry it into processUpdate.
					m_strBeforeStateXML = null;
					m_errorResult = "initInsert";
					break;
				}
				default:
					break;
			}
		}
	}

	public String initSearch() throws Exception
	{
		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;
		m_objLogManager.logDebug("Calling initSearch() of Directory Profile");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// Trims the domain name and strips commas, e.g. " corp,local " becomes "corp,local" and
		// then "corplocal"; a null domain name throws here, before the try block.
		obj_form.setDomainName(obj_form.getDomainName().trim().replace(",", "").trim());

		try
		{
			m_objLogManager.logDebug("Getting Client and their related certification profiles");
			Object relyingParty [] 					= new Object[2];
			ArrayList<String> clientProfileList 	= new ArrayList<String>();
			ArrayList<String> certificationProfileList 	= new ArrayList<String>();
			// Each row is an Object array holding a client name at index 0 and a certification
			// profile name at index 1; the lists keep first-seen order without duplicates, so rows
			// (A,P1),(B,P1),(A,P2) give clients [A,B] and profiles [P1,P2].
			for(int i=0; i<obj_consoleDAO.loadClientsProfiles().size(); i++)
			{
				relyingParty							= (Object[])obj_consoleDAO.loadClientsProfiles().get(i);

				if(!clientProfileList.contains((String)relyingParty[0]))
					clientProfileList.add((String)relyingParty[0]);

				if(!certificationProfileList.contains((String)relyingParty[1]))
					certificationProfileList.add((String)relyingParty[1]);
			}
			obj_session.setAttribute("clientProfileList", clientProfileList);
			obj_session.setAttribute("certificationProfileList", certificationProfileList);
			
		}
		catch (Exception ex)
		{
			// A load failure is only logged; the session lists keep whatever they held before and
			// the same view is returned.
			m_objLogManager.logDebug("Couldn't load client-profile list."+ex.getMessage());
			return "initSearch";
		}
		finally
		{
			// Runs on both the normal and the failure return, so the DAO never outlives this call.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "initSearch";
	}


	public String search() throws Exception
	{
		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO						= null;
		final HttpSession obj_session 						= request.getSession(false);

		try
		{
			// Cleared first so a failing search cannot leave the previous result rows in the
			// session.
			obj_session.removeAttribute("directoryProfilesList");

			obj_consoleDAO 								= new ASC_ConsoleDAO();

			final Criteria obj_criteria = obj_consoleDAO.getDirectoryProfileSearchCriteria(m_objManageADProfilesActionForm);
			// Paging is applied to the criteria before getRecordsList reads the current page from
			// it, so this order must be kept.
			processPagingTraverse(m_objManageADProfilesActionForm, obj_criteria);

			// Fetching the records on current page
			final List<DirectoryProfile> list_records = getRecordsList(m_objManageADProfilesActionForm, obj_criteria);

			obj_session.removeAttribute("directoryProfilesList");

			if (null!=list_records && list_records.size()>0)
			{
				// The fetched rows go through verifyHmacForGrid before they are stored for the
				// grid.
				verifyHmacForGrid(list_records);
				obj_session.setAttribute("directoryProfilesList", list_records);
				// With rows present the DAO is left open and stored beside them; only an empty
				// result closes it here.
				obj_session.setAttribute("dao_object2", obj_consoleDAO);
			}
			else
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
			return "list";
		}
		catch (Exception e)
		{
			// On any failure the DAO is closed and the exception is rethrown, leaving the choice
			// of error view to the caller.
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
			throw e;
		}
	}

	public String initInsert() throws Exception
	{
		m_objLogManager.logDebug("InitInsert() Directory Profile ");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try
		{
			// Clears the domain name so the insert screen opens with an empty domain field.
			m_objManageADProfilesActionForm.setDomainName(null);
			
			m_objLogManager.logDebug("Getting Client and their related certification profiles");
			Object relyingParty [] = new Object[3];
			ArrayList<String> clientProfileList 		= new ArrayList<String>();
			ArrayList<String> certificationProfileList 	= new ArrayList<String>();
			for(int i=0; i<obj_consoleDAO.loadClientsProfiles().size(); i++)
			{
				relyingParty = (Object[])obj_consoleDAO.loadClientsProfiles().get(i);
				if(!clientProfileList.contains((String)relyingParty[0]))
					clientProfileList.add((String)relyingParty[0]);

				if(!certificationProfileList.contains((String)relyingParty[1]))
					certificationProfileList.add((String)relyingParty[1]);
			}
			obj_session.setAttribute("clientProfileList", clientProfileList);
			obj_session.setAttribute("certificationProfileList", certificationProfileList);
			
		}
		catch(Exception ex)
		{
			 m_objLogManager.logDebug("Couldn't load client-profile list."+ex.getMessage());
			return "initInsert";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "initInsert";
	}

	public String list() throws Exception
	{
		// Sort parameters are copied only when present; absent ones leave the form's sort fields
		// as bound, and search then runs with them.
		if (null != request.getParameter("sortColumn"))
		{
			m_objManageADProfilesActionForm.setSortedColumn(request.getParameter("sortColumn"));
		}

		if (null != request.getParameter("sortOrder"))
		{
			m_objManageADProfilesActionForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		m_objLogManager.logDebug("'list()'");
		return search();
	}

	public String delete() throws Exception
	{
		// The token is checked before anything is loaded, so an invalid token changes nothing.
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;
		final ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		final HttpSession obj_session = request.getSession(false);

		m_objLogManager.logDebug("Delete() Directory Profile ");
		try
		{
			obj_form.setDomainName(obj_form.getDomainName().trim().replace(",", "").trim());
			// Loads the stored profile into the form so the before-state XML records the full
			// profile being deleted.
			loadADProfileInfo(obj_form, null);

			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);

			final int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION",
					"DELETE", obj_form, (String) obj_session.getAttribute("user"), 
					new Date(), m_strBeforeStateXML, request);

			// Result 2 posts the pending message, 1 the delete success alert, 3 an error message;
			// any other value posts nothing.
			if (result == 2)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == 1)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "directory.profile.delete.success");
			}
			else if (result == 3)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03052");
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// A failure is logged and reported, and returns the same "delete" result as success,
			// so only the session message tells them apart.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03052");
			return "delete";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "delete";
	}

	public String insert() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;
		final ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		m_objLogManager.logDebug("Insert() Directory Profile ");

		// Check already existing record (by primary key).
		final HttpSession obj_session = request.getSession(false);
		// A profile already stored under this domain name rejects the insert with an error and
		// sends the user back to the insert screen.
		if(obj_consoleDAO.loadDirectoryProfile(obj_form.getDomainName()) != null)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03054");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			return "initInsert";
		}
		// The DAO is closed on both branches of the duplicate check, since this method has no
		// finally block.
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		// else continue making new record.
		if(!ASC_Util.isNullOrEmpty(
				m_objManageADProfilesActionForm.getPassword()))
		{
			m_objManageADProfilesActionForm.setPassword(ASC_Util.encodeToString(
					HouseKeeper.record(m_objManageADProfilesActionForm.getPassword().getBytes()))
					);
		}
		// The before-state XML passed here is whatever the action holds; validate sets it to null
		// after a failed insert.
		final int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION",
							"INSERT",
							obj_form,(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);

		if (result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "directory.profile.create.success");
		}
		else if (result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03051");
		}
		
			
		return "insert";
	}

	public String initUpdate() throws Exception
	{
		m_objLogManager.logDebug("initUpdate() Directory Profile ");
		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;
		final ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		final HttpSession obj_session = request.getSession(false);

		m_objLogManager.logDebug("checking hmac directory profile ");
		
		m_objLogManager.logDebug("Getting related Directory Profile ");

		try
		{
			obj_form.setDomainName(obj_form.getDomainName().trim().replace(",", "").trim());
			final DirectoryProfile obj_profile = obj_consoleDAO.loadDirectoryProfile(obj_form.getDomainName());

			// The HMAC result is kept on the form, and update later checks the form's value
			// against the same two labels.
			final String str_hmacResult = verifyHmacForSingleObject(obj_profile);
			obj_form.setHmac(str_hmacResult);
			m_objLogManager.logDebug("checking hmac directory profile ");
			// Only the TAMPERED and device-connection-error labels raise warnings; editing
			// continues in every case.
			if ( "TAMPERED".equalsIgnoreCase(obj_form.getHmac()))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} 
			else if ("PKCS11_DEVICE_CONNECTION_ERROR".equalsIgnoreCase(obj_form.getHmac())) 
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			// The stored admin password is looked up under "DIR_ADMIN_PASSWORD_" plus the domain,
			// e.g. "DIR_ADMIN_PASSWORD_corp". The form receives only its encoded placeholder. If
			// nothing is stored, the password stays as bound.
			final String str_storedPassword = HouseKeeper.getHouseRecord("DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO");
			if (str_storedPassword != null)
				obj_form.setPassword(ASC_Util.encodeToString(HouseKeeper.record(str_storedPassword.getBytes())));

			// Passes the profile already loaded so loadADProfileInfo does not query it again.
			loadADProfileInfo(obj_form, obj_profile);
			
			// A failure loading the client and profile lists is only logged and does not stop the
			// edit screen from opening.
			try
			{
				m_objLogManager.logDebug("Getting Client and their related certification profiles");
				Object relyingParty [] = new Object[2];
				ArrayList<String> clientProfileList 		= new ArrayList<String>();
				ArrayList<String> certificationProfileList 	= new ArrayList<String>();
				for(int i=0; i<obj_consoleDAO.loadClientsProfiles().size(); i++)
				{
					relyingParty = (Object[])obj_consoleDAO.loadClientsProfiles().get(i);
	
					if(!clientProfileList.contains((String)relyingParty[0]))
						clientProfileList.add((String)relyingParty[0]);
	
					if(!certificationProfileList.contains((String)relyingParty[1]))
						certificationProfileList.add((String)relyingParty[1]);
				}
				obj_session.setAttribute("clientProfileList", clientProfileList);
				obj_session.setAttribute("certificationProfileList", certificationProfileList);
			}
			catch (Exception ex) 
			{
				m_objLogManager.logDebug("Couldn't load client-profile list."+ex.getMessage());
			}
			
			obj_form.setMethod("initUpdate");
			// Records in the session that the edit form was opened through initUpdate.
			obj_session.setAttribute("requestMethod","initUpdate");
			m_objLogManager.logDebug("Creating before state XML");
			// The before-state XML is built last, after the password placeholder and attributes
			// are on the form, so it reflects them; a failure here is logged and leaves the
			// earlier value.
			try
			{
				m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);
			}
			catch(Exception ex1)
			{
				m_objLogManager.logException(ex1.getMessage(), ex1);
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Unable to initUpdate Directory Profile", ex);
			return "initUpdate";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "initUpdate";
	}

	/**
	 * Copies description, status and known attributes from the profile onto the form, loading the
	 * profile by domain name when none is given. A null profile from the lookup throws at the
	 * first getter. The finally closes only the DAO opened here.
	 */
	public void loadADProfileInfo(ASC_ManageADProfilesActionForm a_objForm, DirectoryProfile a_objProfile) throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
		if (a_objProfile == null)
			a_objProfile = obj_consoleDAO.loadDirectoryProfile(a_objForm.getDomainName());

		a_objForm.setDescription(a_objProfile.getDescription());
		a_objForm.setStatus(a_objProfile.getStatus());
		a_objForm.setDescription(a_objProfile.getDescription());

		m_objLogManager.logDebug("Getting directory profile attributes");
		final Iterator it_profileAttributes = a_objProfile.getDirectoryProfileAttributes().iterator();
		while (it_profileAttributes.hasNext())
		{
			final DirectoryProfileAttribute obj_pAtt = (DirectoryProfileAttribute) it_profileAttributes.next();
			// Attribute ids are matched exactly and case-sensitively; unknown ids are ignored, and
			// a repeated id overwrites the earlier value.
			if(obj_pAtt.getComp_id().getAttributeId().equals("MACHINE_NAME"))
				a_objForm.setMachineName(obj_pAtt.getAttributeValue());
			else if(obj_pAtt.getComp_id().getAttributeId().equals("USE_SSL"))
				a_objForm.setUseSSL(obj_pAtt.getAttributeValue());
			else if(obj_pAtt.getComp_id().getAttributeId().equals("TIME_CHECK_INTERVAL"))
				a_objForm.setTimeCheckInterval(obj_pAtt.getAttributeValue());
			else if(obj_pAtt.getComp_id().getAttributeId().equals("RESPONSE_TIMEOUT"))
				a_objForm.setResponseTimeout(obj_pAtt.getAttributeValue());
			else if(obj_pAtt.getComp_id().getAttributeId().equals("RETRIES"))
				a_objForm.setRetries(obj_pAtt.getAttributeValue());
			else if(obj_pAtt.getComp_id().getAttributeId().equals("CERTIFICATION_PROFILE"))
				a_objForm.setCertificationProfile(obj_pAtt.getAttributeValue());	
			else if(obj_pAtt.getComp_id().getAttributeId().equals("ORIGINATOR_ID"))
				a_objForm.setOriginatorID(obj_pAtt.getAttributeValue());

			else if(obj_pAtt.getComp_id().getAttributeId().equals("PORT_NO"))
				a_objForm.setPort_no(obj_pAtt.getAttributeValue());	
			else if(obj_pAtt.getComp_id().getAttributeId().equals("ADMIN_USER"))
				a_objForm.setAdminUser(obj_pAtt.getAttributeValue());
		}
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}


	public String update() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		m_objLogManager.logDebug("Updating Directory Profile ");

		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;

		final HttpSession obj_session = request.getSession(false);
		
		m_objLogManager.logDebug("Checking hmac directory profile ");
		// The form's hmac value must be non-null here; the two labels only add warnings and do not
		// stop the update.
		if (obj_form.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} 
		else if (obj_form.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) 
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		
		// When a password is stored, a submitted value equal to the initUpdate placeholder counts
		// as unchanged and is kept as is; any other value is encoded. When none is stored, only a
		// non-empty password is encoded.
		if(HouseKeeper.getHouseRecord("DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO") != null){
			if(!obj_form.getPassword().equals(ASC_Util.encodeToString(
					HouseKeeper.record(
					HouseKeeper.getHouseRecord(
					"DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO").getBytes()))))
			{
				obj_form.setPassword(ASC_Util.encodeToString(HouseKeeper.record(obj_form.getPassword().getBytes())));
			}
		}
		else if(!ASC_Util.isNullOrEmpty(obj_form.getPassword()))
		{
			obj_form.setPassword(ASC_Util.encodeToString(HouseKeeper.record(obj_form.getPassword().getBytes())));
		}
		
		final int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION",
				"UPDATE", obj_form,
				(String) obj_session.getAttribute("user"), 
				new Date(), m_strBeforeStateXML, request);

		if (result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "directory.profile.update.success");
		}
		else if (result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03053");
		}
		// The "warning_message" session attribute is removed unless processUpdate returned 3, so
		// it stays only after that result.
		if (obj_session.getAttribute("warning_message") != null) {
			if(result != 3)
				obj_session.removeAttribute("warning_message");
		}
		return "update";
	}

	
	public String testConnection() throws Exception
	{
		m_objLogManager.logDebug("Testing connection with directory machine ");
		final ASC_ManageADProfilesActionForm obj_form = m_objManageADProfilesActionForm;

		
		// This reverses the initUpdate placeholder: if the submitted password equals the encoded
		// stored password, the stored value itself is used for the test; any other value is used
		// as typed.
		if(HouseKeeper.getHouseRecord("DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO") != null){
			if(obj_form.getPassword().equals(ASC_Util.encodeToString(
					HouseKeeper.record(
					HouseKeeper.getHouseRecord(
					"DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO").getBytes()))))
			{
				obj_form.setPassword(HouseKeeper.getHouseRecord(
					"DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), "SECURE_INFO"));
			}
		}
		
		// Every form value placed here must be non-null, since Properties rejects null values;
		// retries is fixed at "1" whatever the form holds.
		Properties obj_properties = new Properties();
		obj_properties.setProperty("MACHINE_NAME", obj_form.getMachineName());
		obj_properties.setProperty("PORT_NO", obj_form.getPort_no());
		obj_properties.setProperty("USE_SSL", obj_form.getUseSSL());
		obj_properties.setProperty("DOMAIN_NAME", obj_form.getDomainName());
		obj_properties.setProperty("ADMIN_USER", obj_form.getAdminUser());
		obj_properties.setProperty("DIR_ADMIN_PASSWORD_"+obj_form.getDomainName(), obj_form.getPassword());
		obj_properties.setProperty("RETRIES", "1");
		obj_properties.setProperty("RESPONSE_TIMEOUT", obj_form.getResponseTimeout());
		
		HttpSession obj_session = request.getSession(false);
		// The service URL and service request parameters are saved to the session for the test
		// run.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
			
		
		m_objLogManager.logInfo("Connecting to '"+obj_form.getMachineName()+"' for domain '"+obj_form.getDomainName()+"'");
		// The test runs on its own thread with the form, properties and session; it is started and
		// not joined, so "test_url" is returned without waiting for the outcome.
		ASC_TestingDirectoryConnectionThread obj_testingDirectoryConnectionThread = new ASC_TestingDirectoryConnectionThread(obj_form,obj_properties,obj_session);
		obj_testingDirectoryConnectionThread.start();
		
		return "test_url";
	}
}
