/*
 * Serves the console screens for HMAC profiles as a Struts 2 action: it lists profiles with
 * sorting, paging and an optional filter for profiles no relying party uses, prepares the insert,
 * copy and edit forms, and submits insert, update and delete through the inherited processUpdate.
 * One form object is both the bound model and the common form, so request values, the loaded
 * profile and the next view's method all travel through it. Each step opens its own ASC_ConsoleDAO
 * and clears and closes its session in finally. Results reach the views through the HTTP session
 * attributes list_hmacProfiles and list_availableHmacKeys and through action messages. Update and
 * delete first snapshot the stored profile as XML into m_strBeforeStateXML, which processUpdate
 * receives.
 */
package com.dalvovia.adss.console.hmac.hp;

import com.dalvovia.adss.common.enums.hmac.ASC_HmacProfileEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.hmac.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.HmacProfileAttribute;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * ValidationErrorAware lets validate() choose the result shown after validation errors, through
 * actionErrorOccurred.
 */
public class ASC_ManageHmacProfileAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final ASC_LogManager	m_objLogManager		= new ASC_LogManager(this.getClass());
	/**
	 * The same instance is returned by getModel and registered as the common form, so request
	 * parameters and inherited helpers act on one object.
	 */
	private ASC_ManageHmacProfileForm	m_objHmacProfileform;
	/**
	 * Stays "input" unless validate() sees errors for an update or insert request.
	 */
	private String m_errorResult = "input";


	/**
	 * The form is registered with the parent here so that paging and processUpdate in the parent
	 * use this form.
	 */
	public ASC_ManageHmacProfileAction()
	{
		m_objHmacProfileform = new ASC_ManageHmacProfileForm();
		setCommonForm(m_objHmacProfileform);
	}

	@Override
	public ASC_CommonForm getModel()
	{
		return m_objHmacProfileform;
	}


	/**
	 * Ignores the framework's result name and returns the one validate() picked, so a failed
	 * update goes back to "load" and a failed insert to "initInsert".
	 */
	@Override
	public String actionErrorOccurred( String currentResultName )
	{
		return m_errorResult;
	}
	
	@Override
	public void validate()
	{
		try
		{
			// The requested method name decides where the user returns on errors; for example
			// method=update with errors sets the form method and the result to "load", which
			// reloads the stored profile.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			m_objHmacProfileform.validate(this, request.getSession(false));
			if (hasErrors())
			{
				switch (actionMethod)
				{
				case "update":
					m_objHmacProfileform.setMethod("load");
					m_errorResult = "load";
					break;
				case "insert":
					m_objHmacProfileform.setMethod("initInsert");
					m_errorResult = "initInsert";
					break;
				// Other methods keep the default "input" result.
				default:
					break;
				}
			}
			
		}
		catch ( Exception ex )
		{
			// Exceptions here are only logged, so the action still runs with whatever errors and
			// result were set before the failure.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Sort column and order are copied onto the form only when the request sends them; otherwise
	 * the form's current values are used by the search.
	 */
	public String list() throws Exception
	{
		if(( request.getParameter( "sortColumn" ) != null ))
		{
			m_objHmacProfileform.setSortedColumn(request.getParameter("sortColumn") );
		}

		if( ( request.getParameter( "sortOrder" )) != null )
		{
			m_objHmacProfileform.setSortedOrder(request.getParameter("sortOrder") );
		}
		m_objLogManager.logDebug( "'list()'" );
		return search();
	}

	private String search() throws Exception
	{
		ASC_ConsoleDAO	obj_DAO			= null;
		HttpSession		obj_session		= request.getSession(false);
		ASC_CommonForm obj_commonForm	= m_objHmacProfileform;

		try
		{
			
			// The old list is removed first, so an empty or failed search leaves no stale rows for
			// the view.
			obj_session.removeAttribute("list_hmacProfiles");
			obj_DAO		= new ASC_ConsoleDAO();
			
			Criteria criteria = obj_DAO.getHmacProfileCriteria((ASC_ManageHmacProfileForm) obj_commonForm);
			
			// The optional unassigned-only filter must be added before paging so that page counts
			// reflect it.
			addUnassignedProfileCriteria( obj_DAO, criteria );
			
			processPagingTraverse( (ASC_ManageHmacProfileForm)obj_commonForm, criteria );
			// The attributes are fetched in the same query, so they are already loaded when the
			// DAO session is closed in finally.
			criteria.setFetchMode("hmacProfileAttributes", FetchMode.JOIN);
			List<HmacProfile> list_hmacProfiles = getRecordsList((ASC_ManageHmacProfileForm) obj_commonForm, criteria);

			// The session attribute is set only for a non-empty result; the view then finds no
			// list at all for zero rows.
			if(( list_hmacProfiles != null ) && (!list_hmacProfiles.isEmpty()))
			{
				verifyHmacForGrid(list_hmacProfiles);
				obj_session.setAttribute("list_hmacProfiles", list_hmacProfiles);
			}
			m_objLogManager.logDebug( "HMAC Profiles are loaded on base of provided search criteria" );
		}
		catch ( Exception e )
		{
			// On failure the "list" view is still returned, with no list in the session.
			m_objLogManager.logException( "Could not able to load HMAC Profile", e);
			return "list";
		}
		finally
		{
			if( obj_DAO != null )
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}

	public String initSearch()
	{
		m_objHmacProfileform.restSearchFields();

		return "search";
	}

	/**
	 * A separate form is filled so that the request values bound to m_objHmacProfileform are not
	 * overwritten; the XML therefore records the stored state before the change.
	 */
	private void loadBeforeStateXML( String a_strProfileID ) throws Exception
	{
		ASC_ManageHmacProfileForm a_objHmacProfileform	=	new ASC_ManageHmacProfileForm();
		
		m_objLogManager.logDebug("Creating Before XML State for Profile Id: "+a_strProfileID);
		a_objHmacProfileform.setProfileId(a_strProfileID);
		loadHmacProfile( a_objHmacProfileform );
		m_strBeforeStateXML = ASC_BeanToXML.createXML( a_objHmacProfileform,null);
	}

	/**
	 * Copies the stored profile into the given form and returns it. Any exception is logged and
	 * passed to the caller, and the form may be only partly filled.
	 */
	private HmacProfile loadHmacProfile(ASC_ManageHmacProfileForm m_objHmacProfile) throws Exception
	{

		ASC_ConsoleDAO	a_DAO		= new ASC_ConsoleDAO();
		HmacProfile a_profile=null;
		try
		{
			a_profile=(HmacProfile)a_DAO.getRecordForId(HmacProfile.class,m_objHmacProfile.getProfileId());
			m_objHmacProfile.setProfileId(a_profile.getId());
			m_objHmacProfile.setProfileName(a_profile.getName());
			m_objHmacProfile.setDescription(a_profile.getDescription());
			m_objHmacProfile.setStatus(a_profile.getStatus());

			// Only the attribute whose id matches HMAC_KEY, ignoring case, is copied; other
			// attributes are ignored, and if several match the last one read wins.
			List<HmacProfileAttribute> list_hmacProfileAttributes = a_DAO.getHmacProfileAttributes(a_profile.getId());

			list_hmacProfileAttributes.forEach( proAttribute -> {

				if(proAttribute.getComp_id().getAttributeId().equalsIgnoreCase(ASC_HmacProfileEnum.HMAC_KEY.name() ) )
				{
					m_objHmacProfile.setHmacKey(proAttribute.getAttributeValue());
				}
				
			});
			
		}
		catch (Exception e)
		{
			m_objLogManager.logException( "Could not load HMAC profile: " + m_objHmacProfile.getProfileId(), e );
			throw e;
		}
		finally
		{
			a_DAO.clearSession();
			a_DAO.closeSession();
		}
		return a_profile;
	}

	/**
	 * Prepares an empty insert form: an expired PROFILES licence stops with message 36001 and the
	 * list view; otherwise the form gets the next free id, empty fields and a fresh key list.
	 */
	public String initInsert() throws Exception
	{
		String			str_newID	= null;
		List			list_hmacKeys	= null;
		ASC_ConsoleDAO	obj_DAO		= null;
		HttpSession obj_session = request.getSession(false);

		if(ASC_LicensingManager.isSubModuleExpired("HMAC_SERVICE",
				"PROFILES" ) )
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "36001" );
			return "list";
		}
		// The form method is set before the DAO work, so the view submits to insert even if
		// loading fails.
		m_objHmacProfileform.setMethod("insert");

		try
		{
			obj_DAO		= new ASC_ConsoleDAO();
			
			String str_query2 = "select max(hp.id) from HmacProfile as hp";

			// The maximum stored id is turned into the next one, for example adss:hmac:profile:007
			// becomes adss:hmac:profile:008.
			str_newID = getProfileMaxID(obj_DAO.getRecordsForQuery( str_query2 ));
			m_objHmacProfileform.setProfileId(str_newID);
			m_objHmacProfileform.setProfileName(null);
			m_objHmacProfileform.setDescription(null);
			m_objHmacProfileform.setHmacKey(null);
			// The key list is replaced rather than reused, so the drop-down reflects the keys
			// stored now.
			obj_session.removeAttribute("list_availableHmacKeys");
			list_hmacKeys = obj_DAO.loadHmacKeys();
			obj_session.setAttribute("list_availableHmacKeys",list_hmacKeys);
		}
		catch ( Exception e )
		{
			m_objLogManager.logException( "Exception occured while inserting new profile", e);
			return "insert";
		}
		finally
		{
			if( obj_DAO != null )
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "insert";
	}

	/**
	 * Prepares an insert form seeded from the profile whose id the request carries: its key and
	 * status are kept while id, name and description are replaced.
	 */
	public String initDuplicateProfile()
	{
		List			list_hmacKeys		=	null;
		String			str_newID			= null;
		HttpSession	obj_session = request.getSession(false);
		ASC_ConsoleDAO	obj_DAO				= null;

		if(ASC_LicensingManager.isSubModuleExpired("HMAC_SERVICE",
				"PROFILES" ) )
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "36001" );
			return "list";
		}

		m_objHmacProfileform.setMethod("insert");

		try
		{
			// The selected profile is loaded before the DAO below exists, so a failed load skips
			// the close in finally and still returns "insert".
			loadHmacProfile( m_objHmacProfileform );
			obj_DAO = new ASC_ConsoleDAO();
			String str_query2 = "select max(hp.id) from HmacProfile as hp";
			str_newID = getProfileMaxID(obj_DAO.getRecordsForQuery( str_query2 ));
			m_objHmacProfileform.setProfileId(str_newID);		
			m_objHmacProfileform.setProfileName(null);
			m_objHmacProfileform.setDescription(null);
			m_objHmacProfileform.setHmacKey(m_objHmacProfileform.getHmacKey());
			obj_session.removeAttribute("list_availableHmacKeys");
			list_hmacKeys = obj_DAO.loadHmacKeys();
			obj_session.setAttribute("list_availableHmacKeys",list_hmacKeys);
		}
		catch ( Exception e )
		{
			m_objLogManager.logException( "Exception occured while making copy of selected profile", e);
			return "insert";
		}
		finally
		{
			if( obj_DAO != null )
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "insert";
	}

	/**
	 * The token is checked before any database work, so a rejected request opens no DAO.
	 */
	public String insert() throws Exception
	{
		HmacProfile obj_profile		= null;
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO	obj_consoleDAO	= null;
		try
		{
			HttpSession obj_session = request.getSession(false);
			
			obj_consoleDAO	= new ASC_ConsoleDAO();
			
			String str_query = "select max(hp.id) from HmacProfile as hp";
			// The id is computed again at submit time, so it replaces the value the insert form
			// was shown with.
			m_objHmacProfileform.setProfileId(getProfileMaxID(obj_consoleDAO.getRecordsForQuery( str_query )));
			if(m_objHmacProfileform.getProfileName() != null ) {
				// The trimmed name is looked up; a null name skips the duplicate check.
				obj_profile = obj_consoleDAO.loadProfileByName( m_objHmacProfileform.getProfileName().trim());
			}
			// An existing profile with this name stops the insert with message 36002 and returns
			// to the form.
			if( obj_profile != null )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "36002" );
				return "insert";
			}
			setObjectHandler( null );
			int result = processUpdate("ADSS.Module.HMAC_SERVICE","ADSS.SubModule.HMAC_SERVICE.HMAC_PROFILES","insert".toUpperCase(), m_objHmacProfileform, (String)obj_session.getAttribute("user"), 
												new Date(), m_strBeforeStateXML, request );

			// Each outcome of processUpdate sets its own message; any other result sets none and
			// the list is still shown.
			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} 
			else if ( result == OPERATION_COMPLETED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "hmac.profile.success.create");
			}
			else if ( result == OPERATION_FAILED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36003");
			}

		}
		catch (Exception e)
		{
			// Exceptions are only logged, with no message, and the method falls through to the
			// list.
			m_objLogManager.logException( "Error occured while creating new Hmac profile", e );
		}
		finally
		{
			if(null != obj_consoleDAO)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return list();
	}

	/**
	 * Fills the edit form from the stored profile and the key list, and marks the form to submit
	 * to update.
	 */
	public String load() throws Exception
	{
		ASC_ConsoleDAO	obj_consoleDAO	= null;
		HttpSession	obj_session		= request.getSession(false);
		try
		{
			m_objLogManager.logDebug( "Load Profile Request Recieved for profile id: "+m_objHmacProfileform.getProfileId());
			obj_consoleDAO	= new ASC_ConsoleDAO();

			// The form's hmac value only adds a warning for a tampered record or an unavailable
			// PKCS11 device; the profile is loaded either way.
			if (m_objHmacProfileform.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			else if (m_objHmacProfileform.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			loadHmacProfile(m_objHmacProfileform);
			m_objHmacProfileform.setMethod("update");

			obj_session.removeAttribute("list_availableHmacKeys");
			List list_hmacKeys = obj_consoleDAO.loadHmacKeys();
			// Each key id is cast to String while copying, so a non-string entry raises an
			// exception that is logged before the "insert" view is returned.
			ArrayList list_hmacKey = new ArrayList();
			Iterator it = list_hmacKeys.iterator();
			while (it.hasNext())
			{
				String str_keyId = (String) it.next();
				list_hmacKey.add(str_keyId);
			}

			obj_session.setAttribute("list_availableHmacKeys",
					list_hmacKey);
		}
		catch ( Exception e )
		{
			m_objLogManager.logException( "Exception occured while loading requested profile", e );
			// Both success and failure return the "insert" view, which serves as the edit form
			// too.
			return "insert";
		}
		finally
		{
			if(null != obj_consoleDAO)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "insert";
	}

	public String update() throws Exception
	{
		HmacProfile obj_hmacProfile		= null;
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO	obj_consoleDAO	= null;
		try
		{
			HttpSession obj_session = request.getSession(false);

			if (m_objHmacProfileform.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			else if (m_objHmacProfileform.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			// The before-state is read from the database before any name check, so it holds the
			// stored values, not the submitted ones.
			loadBeforeStateXML(m_objHmacProfileform.getProfileId());
			obj_consoleDAO	=	new ASC_ConsoleDAO();
			obj_hmacProfile	=	obj_consoleDAO.loadProfileByName( m_objHmacProfileform.getProfileName().trim());
			// A name conflict exists only if another profile holds it; for example updating
			// adss:hmac:profile:003 while the name belongs to 003 passes, while it belonging to
			// 005 gives 36002.
			if((obj_hmacProfile!=null) && 
					!(obj_hmacProfile.getId().equalsIgnoreCase( m_objHmacProfileform.getProfileId())))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "36002" );
				return "insert";
			}
			setObjectHandler( null );
			int result = processUpdate("ADSS.Module.HMAC_SERVICE","ADSS.SubModule.HMAC_SERVICE.HMAC_PROFILES","update".toUpperCase(), m_objHmacProfileform, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request );

			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} 
			else if ( result == OPERATION_COMPLETED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "hmac.profile.success.updated");
			}
			else if ( result == OPERATION_FAILED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36004");
			}
			
			// A pending warning in the session is cleared after any result other than failure.
			if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
				obj_session.removeAttribute("warning_message");
			}
			m_objHmacProfileform.setFetchDirection("default");
		}

		catch ( Exception e)
		{
			m_objLogManager.logException( "Could not able update requested profile", e );
			// Any exception, such as a missing profile name, ends with message 36004 and the list
			// view.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36004");
		}
		finally
		{
			if (null != obj_consoleDAO)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return list();
	}

	/**
	 * Has no try block, so exceptions from the reference check, the snapshot or processUpdate pass
	 * to the caller.
	 */
	public String delete() throws Exception
	{
		if (!isValidToken()) {
			return "notAuthorized";
		}
		m_objLogManager.logInfo( "Deleting record for id: " + m_objHmacProfileform.getProfileId());

		// A profile still referenced by a client is not deleted; message 36005 is shown and
		// processUpdate is not called.
		if( isProfileConfiguredInClientManager( m_objHmacProfileform.getProfileId(),
				"ADSS.Module.HMAC_SERVICE" ) )
		{
			m_objLogManager.logInfo( "Failed to delete selected HMAC profile - the record is being referenced in client manager" );
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "36005");
		}
		else
		{
			// The before-state snapshot is taken only for a delete that will be submitted.
			loadBeforeStateXML( m_objHmacProfileform.getProfileId() );
			HttpSession obj_session = request.getSession(false);
			int result = processUpdate("ADSS.Module.HMAC_SERVICE","ADSS.SubModule.HMAC_SERVICE.HMAC_PROFILES","delete".toUpperCase(), m_objHmacProfileform, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request );

			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} 
			else if ( result == OPERATION_COMPLETED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "hmac.profile.success.delete");
				m_objLogManager.logInfo( "Service profile deleted" );
			}
			else if ( result == OPERATION_FAILED )
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "36005");
				m_objLogManager.logInfo( "Failed to delete service profile" );
			}
		}
		m_objHmacProfileform.setFetchDirection("default");

		return list();
	}

	/**
	 * Opens a DAO only for this check and closes its session whether the check returns or throws;
	 * exceptions are rethrown unchanged.
	 */
	public boolean isProfileConfiguredInClientManager( String a_strProfileID,String a_strServiceName)
			throws Exception
	{
		ASC_ConsoleDAO	obj_consoleDAO	= null;
		boolean b_isProfileUsedInClientManager = false;
		try
		{
			obj_consoleDAO	= new ASC_ConsoleDAO();
			b_isProfileUsedInClientManager = obj_consoleDAO.isProfileConfiguredInClientManager(a_strProfileID, a_strServiceName);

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
		return b_isProfileUsedInClientManager;
	}

	/**
	 * Takes the first row of the max query, parses the digits after the last colon and adds one;
	 * for example adss:hmac:profile:099 gives 99, then 100, then adss:hmac:profile:100.
	 */
	private static String getProfileMaxID( List a_listProfileID )
	{
		String	str_oldData			= null;
		String	str_newData			= null;
		int		i_newData			= 0;

		if( ( a_listProfileID != null ) && ( a_listProfileID.size() > 0) &&
				(a_listProfileID.get( 0 ) != null) )
		{
			str_oldData	    = a_listProfileID.get( 0 ).toString();
			str_newData		= str_oldData.substring(str_oldData.lastIndexOf( ":" )+1,str_oldData.length());

			// A suffix that is not an integer throws NumberFormatException to the caller, which
			// logs it.
			i_newData	= Integer.parseInt( str_newData );
			i_newData = i_newData + 1;

			/*
			 * Pads the number of the new profile id to at least three digits
			 */
			if( i_newData <= 9 )
			{
				str_newData	= "adss:hmac:profile:00" + (i_newData);
			}
			else if( i_newData <= 99 )
			{
				str_newData	= "adss:hmac:profile:0" + (i_newData);
			}
			else
			{
				str_newData	= "adss:hmac:profile:" + (i_newData);
			}
		}
		else
		{
			// With no rows or a null maximum the numbering starts at 001.
			str_newData		= "adss:hmac:profile:001";
		}
		return str_newData;
	}
	
	/**
	 * Applies only when the request has getAlerts set to true, ignoring case; otherwise the
	 * criteria are left as they are.
	 */
	private void addUnassignedProfileCriteria( ASC_ConsoleDAO obj_DAO, Criteria criteria )
	{
		if((request.getParameter( "getAlerts" ) != null) && (request.getParameter( "getAlerts" ).equalsIgnoreCase("true")))
		{
			// Every RelyingParty row is read, and the assigned ids of all clients are combined.
			List list_rows = obj_DAO
					.getSession().createCriteria( RelyingParty.class )
					.setProjection( Projections
							.property( "assignedHmacProfiles" ) )
					.list();
			List list_assignedProfiles = new ArrayList();
			for( Object obj_row : list_rows )
			{
				String str_assignedProfiles = (String) obj_row;
				if(!ASC_Util.isNullOrEmpty( str_assignedProfiles ))
				{
					// The assigned ids are split on ',' without trimming, so they must match hp.id
					// exactly. Null or empty values add no ids.
					list_assignedProfiles.addAll(Arrays.asList(str_assignedProfiles.split( "," )));
				}
			}
			// With no assigned ids, no filter is added and all profiles are listed.
			if(!list_assignedProfiles.isEmpty())
			{
				// The restriction names the id through the alias hp, so the criteria passed in
				// must carry that alias.
				criteria.add( Restrictions.not(Restrictions.in( "hp.id", list_assignedProfiles )));
			}
			m_objLogManager.logDebug( "Loading HMAC Profiles which are not assinged to any Client" );
		}
	}
}
