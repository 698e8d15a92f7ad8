package com.dalvovia.adss.console.csp.ru;

import com.dalvovia.adss.common.validator.ASC_EmailValidator;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.csp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.CspRegisteredUser;
import com.dalvovia.adss.database.CspUserCertificate;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageRegisteredUsersAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final static ASC_LogManager m_objLogManager = new ASC_LogManager( ASC_ManageRegisteredUsersAction.class );

	/**
	 * Default constructor
	 */
	public ASC_ManageRegisteredUsersAction()
	{
		this.m_objManageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
	}

	/**
	 * m_objManageRegisteredUsersForm object to hold registered user specific details
	 */
	private final ASC_ManageRegisteredUsersForm m_objManageRegisteredUsersForm;

	/**
	 * getModel
	 * 
	 * @return ASC_ManageRegisteredUsersForm object containing information passed on form
	 */
	@Override
	public ASC_ManageRegisteredUsersForm getModel()
	{
		return this.m_objManageRegisteredUsersForm;
	}

	/**
	 * ERRORRESULT
	 */
	private String m_errorResult = "input";

	/**
	 * CrurentUserID
	 */
	private String m_strCrurentUserID;

	/**
	 * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#actionErrorOccurred(java.lang.String)
	 */
	public String actionErrorOccurred( String p_name )
	{
		// Defaults to "input"; validate() changes it only for updateUser.
		return this.m_errorResult;
	}

	/**
	 * This method responsible to check the (server side) validation and presentation of content.
	 */
	public void validate()
	{
		try
		{
			String actionMethod = ActionContext.getContext().getParameters().get( "method" ).getValue();

			this.m_objManageRegisteredUsersForm.validate( this, this.request.getSession( false ) );
			if( this.hasErrors() )
			{
				// return to the user view if the update failed validation
				switch( actionMethod )
				{

					case "updateUser":
						// Keep the method as updateUser so the redisplayed view submits to the
						// update again.
						this.m_objManageRegisteredUsersForm.setMethod( "updateUser" );
						// actionErrorOccurred returns this value, so a failed updateUser goes back
						// to the user view instead of the default "input" result.
						this.m_errorResult = "viewUser";
						break;
					default:
						break;
				}
			}
		}
		catch( Exception ex )
		{
			m_objLogManager.logException( ex.getMessage(), ex );
		}
	}

	/**
	 * @return - String
	 * @throws Exception
	 */
	public String list() throws Exception
	{
		m_objLogManager.logDebug( "'list()'" );

		// Sort settings change only when sent, so paging without them keeps the previous order.
		if( this.request.getParameter( "sortColumn" ) != null )
		{
			this.m_objManageRegisteredUsersForm.setSortedColumn( this.request.getParameter( "sortColumn" ) );
		}

		if( this.request.getParameter( "sortOrder" ) != null )
		{
			this.m_objManageRegisteredUsersForm.setSortedOrder( this.request.getParameter( "sortOrder" ) );
		}

		m_objLogManager.logDebug( this.m_objManageRegisteredUsersForm.toString() );

		return this.search();
	}

	/**
	 * initSearch
	 * 
	 * @return - String
	 * @throws Exception
	 */
	public String initSearch() throws Exception
	{
		// Reset first so that filters from an earlier search do not appear on the new search
		// screen.
		this.m_objManageRegisteredUsersForm.reset();

		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			// set list of all Relying Parties to Search Certificate of user form
			obj_consoleDAO = new ASC_ConsoleDAO();
			Map<String, String> listAvailableRelyingParties = new HashMap<String, String>();
			List<RelyingParty> list_relyingParty = obj_consoleDAO.getAllRelyingParty();
			for( RelyingParty obj_rp : list_relyingParty )
			{
				// Relying parties are listed by id, so the id is both key and label.
				listAvailableRelyingParties.put( obj_rp.getId(), obj_rp.getId() );
			}
			this.m_objManageRegisteredUsersForm.setListAvailableRelyingParties( listAvailableRelyingParties );

			// set list of all Service Profiles to Search Certificate of user form
			Map<String, String> listAvailableServiceProfiles = new HashMap<String, String>();
			for( CspProfile obj_cspProfile : obj_consoleDAO.getAllCspProfiles() )
			{
				// Service profiles are keyed by id and shown by name.
				listAvailableServiceProfiles.put( obj_cspProfile.getId(), obj_cspProfile.getName() );
			}
			this.m_objManageRegisteredUsersForm.setListAvailableServiceProfiles( listAvailableServiceProfiles );

			// set list of all Application Names to Search Certificate of user form
			Map<String, String> listAvailableApplicationNames = new HashMap<String, String>();
			for( String str_appName : obj_consoleDAO.getDistinctAppNamesFromRegisteredUsers() )
			{
				listAvailableApplicationNames.put( str_appName, str_appName );
			}
			this.m_objManageRegisteredUsersForm.setListAvailableApplicationNames( listAvailableApplicationNames );
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			if( null != obj_consoleDAO )
			{
				// Every DAO use here ends with clear then close in finally, so no database session
				// outlives the request.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		} // end on finally

		return "search";
	}

	/**
	 * @return - String
	 * @throws Exception
	 */
	public String search() throws Exception
	{
		m_objLogManager.logDebug( "Users 'search()'" );

		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			// This needs an existing session; getSession(false) does not create one.
			HttpSession obj_session = this.request.getSession( false );
			// Drop the old list first so that a failed search does not leave stale rows in the
			// session.
			obj_session.removeAttribute( "registeredUsersList" );

			obj_DAO = new ASC_ConsoleDAO();
			Criteria obj_criteria = obj_DAO.getRegisteredUserSearchCriteria( this.m_objManageRegisteredUsersForm );

			// start paging functionality
			processPagingTraverse( this.m_objManageRegisteredUsersForm, obj_criteria );
			List<CspRegisteredUser> list_registeredUser = getRecordsList( this.m_objManageRegisteredUsersForm,
					obj_criteria );

			// verify HMAC of the users shown in the grid
			if( list_registeredUser != null && list_registeredUser.size() > 0 )
			{
				// HMAC is checked only for the rows on the current page, and only if there are
				// any.
				verifyHmacForGrid( list_registeredUser );
			}

			// This is stored even when the result is null or empty, so the grid is cleared.
			obj_session.setAttribute( "registeredUsersList", list_registeredUser );
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			if( obj_DAO != null )
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		} // end on finally

		return "list";
	}

	/**
	 * @return - String
	 * @throws Exception
	 */
	public String moveToList() throws Exception
	{
		m_objLogManager.logDebug( "'moveToList()'" );

		m_objLogManager.logDebug( this.m_objManageRegisteredUsersForm.toString() );

		// Clear all search filters and sort settings before listing, so the full list is shown
		// again.
		this.m_objManageRegisteredUsersForm.reset();

		return list();
	}

	/**
	 * @return String this operation return navigation rules
	 * @throws Exception
	 */
	public String loadUser() throws Exception
	{
		m_objLogManager.logDebug( "Viewing registered user of UserID: " + this.m_objManageRegisteredUsersForm.getUserId() );

		// code to load user details on form
		loadRegisteredUser( this.m_objManageRegisteredUsersForm );

		// remember the UserID of the loaded user
		this.m_strCrurentUserID = this.m_objManageRegisteredUsersForm.getUserId();

		// set UserID to session
		HttpSession obj_session = this.request.getSession( false );
		// updateUser reads this value back, which ties an update to the user loaded here.
		obj_session.setAttribute( "user_id", this.m_objManageRegisteredUsersForm.getUserId() );

		return "viewUser";
	}

	/**
	 * @return String this operation return navigation rules
	 * @throws Exception
	 */
	public String updateUser() throws Exception
	{
		// The token check comes before any logging, validation or database access; on failure
		// nothing is changed.
		if( !isValidToken() )
		{
			return "notAuthorized";
		}

		m_objLogManager.logDebug( "Update registered user with UserID: " + this.m_objManageRegisteredUsersForm.getUserId() );

		if( !verifyUpdateUserRequest() )
		{
			// set error message on session
			ASC_WebUtil.setActionMessage( this.request.getSession( false ), "ERROR_MESSAGE", "33017" );
			// Invalid input changes nothing and shows the shared update-failure message on the
			// list.
			return list();
		}

		HttpSession obj_session = this.request.getSession( false );

		// code to update existing user
		this.m_objManageRegisteredUsersForm.setUserId( ( String )obj_session.getAttribute( "user_id" ) );

		// DUAL-CONTROL: process dual-control if enabled
		this.loadBeforeStateXmlForRegisteredUser( this.m_objManageRegisteredUsersForm.getUserId() );
		// Result 1 means applied, 2 means pending a second approver and 3 means rejected; any
		// other value sets no message and still returns to the list.
		int result = processUpdate( "ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.REGISTERED_USERS",
				"UPDATE_USER", this.m_objManageRegisteredUsersForm,
				( String )obj_session.getAttribute( "user" ), new Date(),
				this.m_strBeforeStateXML, this.request );

		// [2=pending]
		if( result == OPERATION_PENDING )
		{
			// DUAL-CONTROL: set success message on session
			ASC_WebUtil.setActionMessage( obj_session, "PENDING_MESSAGE", "dual.control.success" );
		}
		// [1=approved]
		else if( result == OPERATION_COMPLETED )
		{

			// set success message on session
			ASC_WebUtil.setActionMessage( this.request.getSession( false ), "SUCCESS_MESSAGE", "ras.ru.update.success" );

			m_objLogManager.logInfo( "Registered user updated" );
		}
		// [3=rejected]
		else if( result == OPERATION_FAILED )
		{

			// set failure message on session
			ASC_WebUtil.setActionMessage( this.request.getSession( false ), "ERROR_MESSAGE", "33017" );

			m_objLogManager.logInfo( "Failed to update user" );
		}

		// set fetch direction to default
		this.m_objManageRegisteredUsersForm.setFetchDirection( "default" );
		// Fetch direction is reset so the list starts from the default page position.
		return list();
	}

	/**
	 * 
	 * @return - String
	 * @throws Exception
	 */
	public String delete() throws Exception
	{
		if( !isValidToken() )
		{
			return "notAuthorized";
		}

		m_objLogManager.logInfo( "Deleting user ID: " + this.m_objManageRegisteredUsersForm.getUserId() );
		// Unlike updateUser, delete uses the userId bound from the request, not the session
		// "user_id".
		this.loadBeforeStateXmlForRegisteredUser( this.m_objManageRegisteredUsersForm.getUserId() );
		HttpSession obj_session = this.request.getSession( false );

		// DUAL-CONTROL: process dual-control if enabled
		int result = processUpdate( "ADSS.Module.CSP_SERVICE", "ADSS.SubModule.CSP_SERVICE.REGISTERED_USERS",
				"delete".toUpperCase(), this.m_objManageRegisteredUsersForm,
				( String )obj_session.getAttribute( "user" ), new Date(),
				this.m_strBeforeStateXML, this.request );

		// [2=pending]
		if( result == OPERATION_PENDING )
		{
			// DUAL-CONTROL: set success message on session
			ASC_WebUtil.setActionMessage( obj_session, "PENDING_MESSAGE", "dual.control.success" );
		}
		// [1=approved]
		else if( result == OPERATION_COMPLETED )
		{
			// set success message on session
			ASC_WebUtil.setActionMessage( this.request.getSession( false ), "SUCCESS_MESSAGE", "ras.ru.delete.success" );

			m_objLogManager.logInfo( "Registered user deleted" );
		}
		// [3=rejected]
		else if( result == OPERATION_FAILED )
		{
			// set failure message on session
			ASC_WebUtil.setActionMessage( this.request.getSession( false ), "ERROR_MESSAGE", "33004" );

			m_objLogManager.logInfo( "Failed to delete registered user" );
		}

		// set fetch direction to default
		this.m_objManageRegisteredUsersForm.setFetchDirection( "default" );
		return list();
	}

	/**
	 * This method is used to load CspRegisteredUser details on form
	 * 
	 * @param a_objManageRegisteredUsersForm
	 * @throws Exception
	 */
	private CspRegisteredUser loadRegisteredUser( ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm ) throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		CspRegisteredUser obj_cspRegisteredUser = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();

			obj_cspRegisteredUser = obj_consoleDAO.loadCspRegisteredUser( a_objManageRegisteredUsersForm.getUserId() );

			a_objManageRegisteredUsersForm.setStatus( obj_cspRegisteredUser.getStatus() );
			a_objManageRegisteredUsersForm.setUserName( obj_cspRegisteredUser.getUserName() );
			a_objManageRegisteredUsersForm.setEmail( obj_cspRegisteredUser.getEmail() );
			a_objManageRegisteredUsersForm.setRelyingPartyId( obj_cspRegisteredUser.getRelyingParty().getId() == null ? null
					: obj_cspRegisteredUser.getRelyingParty().getId() );
			a_objManageRegisteredUsersForm.setApplicationName( obj_cspRegisteredUser.getAppName() );

			// set createdAt into form in ISO format
			a_objManageRegisteredUsersForm.setCreatedAt( ASC_Util.composeDateToIsoFormat( obj_cspRegisteredUser.getCreatedAt() ) );
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			if( null != obj_consoleDAO )
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		} // end on finally

		return obj_cspRegisteredUser;
	}

	/**
	 * This method will validate that all provided information is valid to update existing user entry
	 * 
	 * @return true if information is valid and false if not.
	 */
	private boolean verifyUpdateUserRequest()
	{
		// [START] Verify Email [START]
		if( !ASC_Util.isNullOrEmpty( this.m_objManageRegisteredUsersForm.getEmail() ) )
		{
			// An empty or null email is accepted; only a non-empty one must be well formed.
			if( !ASC_EmailValidator.isValidEmail( this.m_objManageRegisteredUsersForm.getEmail() ) )
			{
				m_objLogManager.logInfo( "Failed to update user: provided user email is invalid" );
				return false;
			}
		}
		// [END] Verify Email [END]

		return true;
	}

	/**
	 * This method is used to fetch CspRegisteredUser details from database and load it in an XML before updation.
	 * 
	 * @param a_strUserId String.
	 * @return CspRegisteredUser.
	 * @throws Exception
	 */
	private CspRegisteredUser loadBeforeStateXmlForRegisteredUser( String a_strUserId ) throws Exception
	{
		// Use a fresh form, not the bound model, so the before-state holds only database values
		// and none of the edits submitted with this request.
		ASC_ManageRegisteredUsersForm obj_manageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
		obj_manageRegisteredUsersForm.setUserId( a_strUserId );

		CspRegisteredUser obj_cspRegisteredUser = loadRegisteredUser( obj_manageRegisteredUsersForm );

		// XML snapshot of the stored user before the change, for dual control.
		this.m_strBeforeStateXML = ASC_BeanToXML.createXML( obj_manageRegisteredUsersForm, new ASC_ObjectHandlerImpl() );

		return obj_cspRegisteredUser;
	}

	// Code to manage child grid 'User Certificates' of main grid 'Registered Users'

	/**
	 * Child operation to List Registered User's Certicificates.
	 * 
	 * @return String this operation return navigation rules
	 * @throws Exception
	 */
	public String listUserCertificates() throws Exception
	{
		m_objLogManager.logDebug( "Viewing user certificates 'listUserCertificates()' of UserID: "
				+ this.m_objManageRegisteredUsersForm.getUserId() );

		return searchUserCertificates();
	}

	/**
	 * Child operation to move to List Registered User's Certicificates
	 * 
	 * @return String this operation return navigation rule
	 * @throws Exception
	 */
	public String moveToListUserCertificates() throws Exception
	{
		m_objLogManager.logDebug( "Viewing user certificates 'viewUserCertificates()' of UserID: "
				+ this.m_objManageRegisteredUsersForm.getUserId() );

		// reset form to default values
		this.m_objManageRegisteredUsersForm.resetSearchUserCertificates();

		return listUserCertificates();
	}

	/**
	 * Method to search Registered User's Certicificates specific details, and control searching screen content against defined
	 * scope.
	 * 
	 * @return String this operation return navigation rules
	 * @throws Exception
	 */
	public String searchUserCertificates() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			HttpSession obj_session = this.request.getSession( false );
			obj_session.removeAttribute( "registeredUserCertificates" );

			obj_DAO = new ASC_ConsoleDAO();
			Criteria obj_criteria = obj_DAO.getRegisteredUserCertificatesSearchCriteria( this.m_objManageRegisteredUsersForm );

			// start paging functionality
			processPagingTraverseChild( this.m_objManageRegisteredUsersForm, obj_criteria );
			// The child grid pages with its own start pointer and the shared fetch size.
			List<CspUserCertificate> list_registeredUserCertificates = getRecordsList( obj_criteria,
					this.m_objManageRegisteredUsersForm.getChildStartRecordPointer(),
					this.m_objManageRegisteredUsersForm.getIntFetchRecSize() );

			if( list_registeredUserCertificates != null && list_registeredUserCertificates.size() > 0 )
			{
				// HMAC is checked before the certificates are exposed to the page.
				verifyHmacForGrid( list_registeredUserCertificates );
				// Only a non-empty result is stored; after an empty search the attribute stays
				// removed.
				obj_session.setAttribute( "registeredUserCertificates", list_registeredUserCertificates );
			}
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			if( obj_DAO != null )
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		} // end on finally

		return "listUserCertificates";
	}

	/**
	 * Child operation to init Search Registered User's Certicificates and will load screen content
	 * 
	 * @return String this operation return navigation rules
	 * @throws Exception
	 */
	public String initSearchUserCerts() throws Exception
	{
		// reset fields of search screen
		this.m_objManageRegisteredUsersForm.resetSearchUserCertificates();

		return "searchUserCerts";
	}

	/**
	 * Child operation to view User Certificate of UserId
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewUserCertificate() throws Exception
	{
		// Alias and userId come straight from the request, not from the session.
		String str_alias = this.request.getParameter( "alias" );
		m_objLogManager.logDebug( "Alias is  : " + str_alias );

		HttpSession m_sessionViewCertificate = this.request.getSession( false );
		// Clear the previous certificate first, so a failed load shows no certificate.
		m_sessionViewCertificate.removeAttribute( "certInfo" );

		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			CspUserCertificate obj_userCspUserCertificate = obj_consoleDAO.getUserCertificate( str_alias,
					this.request.getParameter( "userId" ) );

			ASC_CertificateViewerForm form_certificateViewer = new ASC_CertificateViewerForm();
			form_certificateViewer.loadCertificate( obj_userCspUserCertificate.getCertificate() );
			m_sessionViewCertificate.setAttribute( "certInfo", form_certificateViewer );
		}
		catch( Exception ex )
		{
			// A failed load is only logged; the same view is returned without "certInfo".
			m_objLogManager.logException( "Unable to View Certificate", ex );
			return "view_certificate";
		}
		finally
		{
			if( obj_consoleDAO != null )
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "view_certificate";
	}
}
