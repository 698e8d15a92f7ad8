/*
 * Serves the console screens for the SAM service's registered users: searching and paging users,
 * viewing one user, viewing, toggling or deleting that user's keys and authorized devices, and
 * showing a key or device certificate. Read paths build a Hibernate Criteria from the shared form
 * model, page it, run verifyHmacForGrid on the rows and store the list in the HTTP session under
 * one attribute per grid. Write paths check the request token, load the stored record into a
 * throwaway form and serialize it as before-state XML, fill the model with the new state, and pass
 * both to processUpdate, whose result picks a pending, success or error message. Each write then
 * reruns the matching search so its grid is redrawn. Each DAO opened here is cleared and closed in
 * a finally block.
 */
package com.dalvovia.adss.console.sam.ru;

import com.dalvovia.adss.common.validator.ASC_EmailValidator;
import com.dalvovia.adss.common.validator.ASC_MobileNumberValidator;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.sam.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AuthorizedDevice;
import com.dalvovia.adss.database.RegisteredUser;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.UserKey;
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

/**
 * Struts action built around one form object that getModel returns; validate, the handler methods
 * and the view all read and write that same object. Implementing ValidationErrorAware lets
 * validate choose which result is shown once validation has found errors.
 */
public class ASC_ManageRegisteredUsersAction extends ASC_CommonAction implements ValidationErrorAware
{
	private static final long serialVersionUID = 4130458738542189649L;
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRegisteredUsersAction.class);	
    /**
     * Created once per action instance and never replaced, so values written by a helper such as
     * loadRegisteredUser stay visible to the handler that called it and to the rendered view.
     */
    private final ASC_ManageRegisteredUsersForm m_objManageRegisteredUsersForm;
    /**
     * Result name handed back by actionErrorOccurred when validation fails; it starts as "input"
     * and only validate changes it, to "viewUser", for the updateUser method.
     */
    private String m_errorResult = "input";

    public ASC_ManageRegisteredUsersAction()
    {
        this.m_objManageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
    }
    
    @Override
    public ASC_ManageRegisteredUsersForm getModel()
    {
        return this.m_objManageRegisteredUsersForm;
    }

    /**
     * The proposed result name is ignored; returning m_errorResult sends a failed updateUser back
     * to the single-user view instead of the default input page.
     */
    public String actionErrorOccurred(String currentResultName)
    {
        return m_errorResult;
    }

    public void validate()
    {
        try
        {
            // The method name comes from the request's "method" parameter rather than from the
            // handler being invoked, so the redirect below depends on the client sending that
            // parameter.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();            
            // Form validation gets the existing session (getSession(false) never creates one) and
            // records its errors on this action, which hasErrors then reports.
            this.m_objManageRegisteredUsersForm.validate(this, request.getSession(false));
            
            if(hasErrors())
            {                
                // Only updateUser is special-cased: the form's method is set back so the
                // redisplayed page submits to updateUser again, and the error result becomes
                // "viewUser". Every other method keeps "input".
                switch (actionMethod)
                {
                    case "updateUser":
                        this.m_objManageRegisteredUsersForm.setMethod("updateUser");
                        m_errorResult = "viewUser";
                        break;
                    default: 
                        break;
                }
            }    
        }
        catch (Exception ex)  
        {
            // Any exception here, including one from form validation, is only logged; validation
            // ends with whatever errors were already recorded and the request carries on.
            m_objLogManager.logException(ex.getMessage(), ex);            
        }
    }

    /**
     * Optional "sortColumn" and "sortOrder" request parameters overwrite the form's sort settings;
     * when a parameter is absent the value already on the form is kept. The user search then runs
     * and its "list" result is returned, so every write handler that ends here also applies any
     * sort parameters on its request.
     */
    public String list() throws Exception
    {
        m_objLogManager.logDebug("'list()'");
        
        if(this.request.getParameter("sortColumn") != null)
        {
            this.m_objManageRegisteredUsersForm.setSortedColumn(this.request.getParameter("sortColumn"));
        }
        if(this.request.getParameter("sortOrder") != null)
        {
            this.m_objManageRegisteredUsersForm.setSortedOrder(this.request.getParameter("sortOrder"));
        }
        
        m_objLogManager.logDebug(this.m_objManageRegisteredUsersForm.toString());
        return search();
    }

    /**
     * Resets the form to its initial search state before listing, so filters and paging from an
     * earlier request do not carry over; sort parameters on this request are still applied
     * afterwards by list.
     */
    public String moveToList() throws Exception
    {
        m_objLogManager.logDebug("'moveToList()'");
        m_objLogManager.logDebug(this.m_objManageRegisteredUsersForm.toString());
        this.m_objManageRegisteredUsersForm.reset();
        return list();
    }

    /**
     * Fills the model from the stored user with the model's user id and returns "viewUser" in all
     * cases; when no user matches, the form's fields are left as they were.
     */
    public String loadUser() throws Exception
    {
        m_objLogManager.logDebug("Viewing registered user of UserID: " + m_objManageRegisteredUsersForm.getUserId());   
        
        loadRegisteredUser(m_objManageRegisteredUsersForm);
        
        return "viewUser";
    }

    /**
     * The user is loaded into a fresh form rather than the model, so the XML describes the stored
     * record and not the values submitted with the request. The XML lands in the inherited
     * m_strBeforeStateXML, which the calling handler passes to processUpdate.
     */
    private RegisteredUser loadBeforeStateXmlForRegisteredUser(String a_strUserId) throws Exception
    {
        ASC_ManageRegisteredUsersForm obj_manageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
    	obj_manageRegisteredUsersForm.setUserId(a_strUserId);
        RegisteredUser obj_registeredUser = loadRegisteredUser(obj_manageRegisteredUsersForm);
        
    	// Convert struts form object to XML
    	this.m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRegisteredUsersForm, new ASC_ObjectHandlerImpl());
    	return obj_registeredUser;
    }
    
    /**
     * Reads the user with the model's user id and copies status, name, mobile, email, profile
     * name, relying party id, application name and ISO-formatted creation time into the given
     * form; the last four are also copied into the model. When no user is found it returns null
     * and neither form is changed. Exceptions are rethrown unchanged, and the DAO session is
     * cleared and closed on every path.
     */
    private RegisteredUser loadRegisteredUser(ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm) 
    		throws Exception
    {
        ASC_ConsoleDAO obj_consoleDAO = null;
        RegisteredUser obj_registeredUser = null;
        
        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO();
		    obj_registeredUser = obj_consoleDAO.loadRegisteredUser(m_objManageRegisteredUsersForm.getUserId());
		    
            if(obj_registeredUser != null)
            {
    	        a_objManageRegisteredUsersForm.setStatus(obj_registeredUser.getStatus());
                a_objManageRegisteredUsersForm.setUserName(obj_registeredUser.getUserName());
                a_objManageRegisteredUsersForm.setMobile(obj_registeredUser.getMobile());
                a_objManageRegisteredUsersForm.setEmail(obj_registeredUser.getEmail());
                // The profile is optional: a user with no SamProfile gets a null profile value,
                // and when one exists the form receives the profile's name.
                a_objManageRegisteredUsersForm.setProfileId(obj_registeredUser.getSamProfile() == null ? null : obj_registeredUser.getSamProfile().getName());
                a_objManageRegisteredUsersForm.setRelyingParty(obj_registeredUser.getRelyingParty().getId() == null ? null : obj_registeredUser.getRelyingParty().getId());
                a_objManageRegisteredUsersForm.setApplicationName(obj_registeredUser.getApplicationName());
                // The stored creation time is turned into an ISO-style string by ASC_Util so the
                // form can carry it as text.
                a_objManageRegisteredUsersForm.setCreatedAt(ASC_Util.composeDateToIsoFormat(obj_registeredUser.getCreatedAt()));
                
    	        // These model assignments are the reason an updateUser request sends the stored
    	        // profile, relying party, application name and creation time to processUpdate,
    	        // whatever the request submitted for them.
    	        m_objManageRegisteredUsersForm.setProfileId(obj_registeredUser.getSamProfile() == null ? null : obj_registeredUser.getSamProfile().getName());
                m_objManageRegisteredUsersForm.setRelyingParty(obj_registeredUser.getRelyingParty().getId() == null ? null : obj_registeredUser.getRelyingParty().getId());
                m_objManageRegisteredUsersForm.setApplicationName(obj_registeredUser.getApplicationName());
                m_objManageRegisteredUsersForm.setCreatedAt(ASC_Util.composeDateToIsoFormat(obj_registeredUser.getCreatedAt()));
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

        return obj_registeredUser;
    }
  
	/**
	 * The order matters: the token check comes first so nothing is read or changed for a request
	 * without a valid token, the field checks come next, and before-state XML is taken only once
	 * they pass. Every path after the token check ends in list(), so the user grid is shown with a
	 * message kept in the session.
	 */
	public String updateUser() throws Exception
	{
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        
        m_objLogManager.logDebug("Update registered user with UserID: " + m_objManageRegisteredUsersForm.getUserId());        
      
        // When the mobile or email is rejected no update is attempted, and the same error key as a
        // failed update is set.
        if(verifyUpdateUserRequest())
        {
            // Loads the stored user into a separate form for the XML; as a side effect it also
            // overwrites four model fields with stored values, as noted in loadRegisteredUser.
            loadBeforeStateXmlForRegisteredUser(m_objManageRegisteredUsersForm.getUserId());
            
	        HttpSession obj_session = request.getSession(false);
	        // processUpdate receives the module, sub-module and operation codes, the model as the
	        // new state, the console user from the session attribute "user", the current time and
	        // the before-state XML. Its int result is compared with the three OPERATION_ constants
	        // below; any other value sets no message.
	        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "UPDATE_USER"
	                , m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
	        
	        if (result == OPERATION_PENDING)
	        {
	            // The message key names dual control, so this branch reports the change as pending
	            // rather than done.
	            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
	        }
	        else if (result == OPERATION_COMPLETED)
	        {
	        	ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.update.success");
	        	m_objLogManager.logInfo("Registered user updated");
	        }
	        else if (result == OPERATION_FAILED)
	        {
	        	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33017");
	        	m_objLogManager.logInfo("Failed to update user");
	        }
	        // Paging direction is put back to "default" before the grid is rebuilt by list().
	        m_objManageRegisteredUsersForm.setFetchDirection("default");
        }
        else
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33017");
        }
      
        return list();
	}
	
	/**
	 * Null or empty mobile and email are accepted; only a non-empty value has to pass its
	 * validator. For example, an email of "" passes, while a non-empty mobile that
	 * ASC_MobileNumberValidator rejects makes this return false and log the reason. Mobile is
	 * checked first, so when both are bad only the mobile failure is logged.
	 */
	private boolean verifyUpdateUserRequest()
    {
        if(ASC_Util.isNullOrEmpty(m_objManageRegisteredUsersForm.getMobile()) == false 
                && !ASC_MobileNumberValidator.isValid(m_objManageRegisteredUsersForm.getMobile()))
        {
            m_objLogManager.logInfo("Failed to update user: provided user mobile number is invalid");
            return false;
        }
        
        if(ASC_Util.isNullOrEmpty(m_objManageRegisteredUsersForm.getEmail()) == false 
                && !ASC_EmailValidator.isValidEmail(m_objManageRegisteredUsersForm.getEmail()))
        {
            m_objLogManager.logInfo("Failed to update user: provided user email is invalid");
            return false;
        }
        
        return true;
    }

	/**
	 * Unlike updateUser there are no field checks: after the token check it records the stored
	 * user as before-state XML and calls processUpdate with the operation "DELETE" (from
	 * "delete".toUpperCase()), passing the model as submitted. It then rebuilds the user grid
	 * through list().
	 */
	public String delete() throws Exception
	{
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        
        m_objLogManager.logInfo("Deleting user ID: " + m_objManageRegisteredUsersForm.getUserId());        
        
        loadBeforeStateXmlForRegisteredUser(m_objManageRegisteredUsersForm.getUserId());
        
        HttpSession obj_session = request.getSession(false);
        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "delete".toUpperCase()
                , m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.delete.success");
        	m_objLogManager.logInfo("Registered user deleted");
        }
        else if (result == OPERATION_FAILED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33004");
        	m_objLogManager.logInfo("Failed to delete registered user");
        }
        
        m_objManageRegisteredUsersForm.setFetchDirection("default");
        return list();
	}

	/**
	 * Reruns the key search for the model's user id with the form's current child paging and
	 * returns "listUserKeys".
	 */
	public String listUserKeys() throws Exception
    {
        m_objLogManager.logDebug("Viewing user keys 'listUserKeys()' of UserID: " + m_objManageRegisteredUsersForm.getUserId());
        return searchKeys();
    }
	
	/**
	 * Clears the key search filters and child paging through resetSearchKeys before listing, so
	 * the key grid opens in its initial state.
	 */
	public String moveToListUserKeys() throws Exception
    {
        m_objLogManager.logDebug("Viewing user keys 'viewUserKeys()' of UserID: " + m_objManageRegisteredUsersForm.getUserId());
        m_objManageRegisteredUsersForm.resetSearchKeys();
        return listUserKeys();
    }
    
	/**
	 * Toggles a key's status. A stored status of "ACTIVE" in any letter case becomes "INACTIVE";
	 * "INACTIVE" or any other value becomes "ACTIVE". Alias, user id, algorithm and key length are
	 * then copied from the stored key into the model, so the new state sent to processUpdate
	 * matches the stored key except for its status. The key grid is redrawn afterwards.
	 */
	public String updateUserKey() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        m_objLogManager.logDebug("Toggle user key status: " + m_objManageRegisteredUsersForm.getKeyAlias());
        HttpSession obj_session = request.getSession(false);

        // Must run before the model is overwritten: it looks the key up by the alias and user id
        // submitted with the request and fills m_strBeforeStateXML.
        UserKey obj_registeredUserKey = loadBeforeXmlForUserKey();

        m_objManageRegisteredUsersForm.setStatus("ACTIVE".equalsIgnoreCase(obj_registeredUserKey.getStatus()) ? "INACTIVE" : "ACTIVE");
        m_objManageRegisteredUsersForm.setKeyAlias(obj_registeredUserKey.getComp_id().getId());
        m_objManageRegisteredUsersForm.setUserId(obj_registeredUserKey.getComp_id().getUserId());
        m_objManageRegisteredUsersForm.setAlgorithm(obj_registeredUserKey.getAlgorithm());
        m_objManageRegisteredUsersForm.setKeyLength(String.valueOf(obj_registeredUserKey.getKeyLength()));
        // The crypto profile id is copied only when the key has one; otherwise the model keeps
        // whatever value it already held.
        if(obj_registeredUserKey.getHardwareCryptoProfile() != null)
        {
            m_objManageRegisteredUsersForm.setCryptoProfileID(obj_registeredUserKey.getHardwareCryptoProfile().getId());
        }

        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "UPDATE_USER_KEY"
        		, m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.uk.update.success");
            m_objLogManager.logInfo("Registered device status updated");
        }
        else if (result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33020");
            m_objLogManager.logInfo("Failed to update device status");
        }
        
        m_objManageRegisteredUsersForm.setFetchDirection("default");
        return listUserKeys();
    }
    
	/**
	 * Fetches the key by the model's alias and user id, copies status, alias, user id, algorithm,
	 * key length and any crypto profile id into a separate form, and serializes that form as
	 * before-state XML. The model itself is left unchanged so callers decide the new state. The
	 * entity is returned for updateUserKey to toggle; deleteUserKey ignores it. Exceptions are
	 * rethrown after the DAO session is cleared and closed.
	 */
	private UserKey loadBeforeXmlForUserKey() throws Exception
	{
        m_objLogManager.logDebug("Loading user key of UserID: " + this.m_objManageRegisteredUsersForm.getKeyAlias());
        UserKey obj_registeredUserKey = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        
        try
        {            
        	obj_consoleDAO = new ASC_ConsoleDAO();
        	obj_registeredUserKey = obj_consoleDAO.getUserKey(m_objManageRegisteredUsersForm.getKeyAlias(), m_objManageRegisteredUsersForm.getUserId());
        
	    	ASC_ManageRegisteredUsersForm obj_manageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
	    	obj_manageRegisteredUsersForm.setStatus(obj_registeredUserKey.getStatus());
	        obj_manageRegisteredUsersForm.setKeyAlias(obj_registeredUserKey.getComp_id().getId());
	        obj_manageRegisteredUsersForm.setUserId(obj_registeredUserKey.getComp_id().getUserId());
	        obj_manageRegisteredUsersForm.setAlgorithm(obj_registeredUserKey.getAlgorithm());
	        obj_manageRegisteredUsersForm.setKeyLength(String.valueOf(obj_registeredUserKey.getKeyLength()));
	        if(obj_registeredUserKey.getHardwareCryptoProfile() != null)
	        {
	            obj_manageRegisteredUsersForm.setCryptoProfileID(obj_registeredUserKey.getHardwareCryptoProfile().getId());
	        }
	    	
	    	// Convert struts form object to XML
	    	this.m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRegisteredUsersForm, new ASC_ObjectHandlerImpl());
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
        
      	return obj_registeredUserKey;
	}

	/**
	 * Only the before-state comes from the database; processUpdate receives the model as submitted
	 * with the operation "DELETE_USER_KEY", and the key grid is redrawn with the result message.
	 */
	public String deleteUserKey() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        
        m_objLogManager.logInfo("Deleting user key '" + m_objManageRegisteredUsersForm.getKeyAlias() + "' of user '" + m_objManageRegisteredUsersForm.getUserId() + "'");        
        loadBeforeXmlForUserKey();
        
        HttpSession obj_session = request.getSession(false);
        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "DELETE_USER_KEY".toUpperCase()
                , m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.uk.delete.success");
        	m_objLogManager.logInfo("User key deleted");
        }
        else if (result == OPERATION_FAILED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33019");
        	m_objLogManager.logInfo("Failed to delete user key");
        }
        
        m_objManageRegisteredUsersForm.setFetchDirection("default");
        return listUserKeys();
    }

	/**
	 * Reruns the device search for the model's user id with the form's current child paging and
	 * returns "listRegisteredDevices".
	 */
	public String listRegisteredDevices() throws Exception
    {
        m_objLogManager.logDebug("Viewing user devices 'listRegisteredDevices()' of UserID: " + m_objManageRegisteredUsersForm.getUserId());
        return searchDevices();
    }
	
	/**
	 * Clears the device search filters and child paging through resetSearchDevice before listing,
	 * so the device grid opens in its initial state.
	 */
	public String moveToListRegisteredDevices() throws Exception
    {
        m_objLogManager.logDebug("Viewing registered devices of UserID: " + m_objManageRegisteredUsersForm.getUserId());
        m_objManageRegisteredUsersForm.resetSearchDevice();
        return listRegisteredDevices();
    }
    
	/**
	 * Fetches the device by the model's device id, copies its status, owning user's id, device id,
	 * name, and secure-element and touch-id values (as strings via String.valueOf) into a separate
	 * form, and serializes that form as before-state XML. The model is not touched here.
	 * Exceptions are rethrown after the DAO session is cleared and closed.
	 */
	private AuthorizedDevice loadUserDevice() throws Exception
	{
        AuthorizedDevice obj_registeredUserDevice = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        
        try
        {            
        	obj_consoleDAO = new ASC_ConsoleDAO();
        	obj_registeredUserDevice = obj_consoleDAO.getAuthorizedDevice(this.m_objManageRegisteredUsersForm.getDeviceId()); 
        	
	    	ASC_ManageRegisteredUsersForm obj_manageRegisteredUsersForm = new ASC_ManageRegisteredUsersForm();
	    	obj_manageRegisteredUsersForm.setStatus(obj_registeredUserDevice.getStatus());
	    	obj_manageRegisteredUsersForm.setUserId(obj_registeredUserDevice.getRegisteredUser().getUserId());
	    	obj_manageRegisteredUsersForm.setDeviceId(obj_registeredUserDevice.getDeviceId());
	    	obj_manageRegisteredUsersForm.setName(obj_registeredUserDevice.getName());
	    	obj_manageRegisteredUsersForm.setSecureElement(String.valueOf(obj_registeredUserDevice.getSecureElement()));
	    	obj_manageRegisteredUsersForm.setTouchId(String.valueOf(obj_registeredUserDevice.getTouchId()));
	    	
	    	// Convert struts form object to XML
	    	this.m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRegisteredUsersForm, new ASC_ObjectHandlerImpl());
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
        
      	return obj_registeredUserDevice;
	}
    
	/**
	 * Toggles a device's status with the same rule as keys: a stored "ACTIVE" in any case becomes
	 * "INACTIVE", anything else becomes "ACTIVE". The user id is taken from the device's owning
	 * user rather than from the request, and the other fields are copied from the stored device so
	 * only the status differs. The device grid is redrawn afterwards.
	 */
	public String updateUserDevice() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        
        m_objLogManager.logDebug("Toggle registered devices of UserID: " + m_objManageRegisteredUsersForm.getUserId());        
        AuthorizedDevice obj_registeredUserDevice = loadUserDevice();
        m_objManageRegisteredUsersForm.setStatus("ACTIVE".equalsIgnoreCase(obj_registeredUserDevice.getStatus()) ? "INACTIVE" : "ACTIVE");
    	m_objManageRegisteredUsersForm.setUserId(obj_registeredUserDevice.getRegisteredUser().getUserId());
    	m_objManageRegisteredUsersForm.setDeviceId(obj_registeredUserDevice.getDeviceId());
    	m_objManageRegisteredUsersForm.setName(obj_registeredUserDevice.getName());
    	m_objManageRegisteredUsersForm.setSecureElement(String.valueOf(obj_registeredUserDevice.getSecureElement()));
    	m_objManageRegisteredUsersForm.setTouchId(String.valueOf(obj_registeredUserDevice.getTouchId()));

        HttpSession obj_session = request.getSession(false);
        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "UPDATE_DEVICE"
        		, m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.ad.update.success");
            m_objLogManager.logInfo("Registered device status updated");
        }
        else if (result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33018");
            m_objLogManager.logInfo("Failed to update device status");
        }
        
        m_objManageRegisteredUsersForm.setFetchDirection("default");
        return listRegisteredDevices();
    }
    
	/**
	 * The log line shows the submitted device name, but the device read for the before-state is
	 * found by the model's device id. processUpdate receives the model as submitted with
	 * "DELETE_DEVICE", then the device grid is redrawn.
	 */
	public String deleteDevice() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        
        m_objLogManager.logInfo("Deleting registered device: " + m_objManageRegisteredUsersForm.getName());        
        loadUserDevice();
        
        HttpSession obj_session = request.getSession(false);
        int result = processUpdate("ADSS.Module.SAM_SERVICE", "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "DELETE_DEVICE".toUpperCase()
                , m_objManageRegisteredUsersForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ras.ru.ad.delete.success");
        	m_objLogManager.logInfo("Registered device deleted");
        }
        else if (result == OPERATION_FAILED)
        {
        	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33007");
        	m_objLogManager.logInfo("Failed to delete registered device");
        }
        
        m_objManageRegisteredUsersForm.setFetchDirection("default");
        return listRegisteredDevices();
    }

    /**
     * Resets the form, points its method at "list" and fills three pick-lists for the user search
     * page before returning "search". Statuses map codes to labels, relying parties are keyed and
     * labelled by id, service profiles are keyed by id and labelled by name, and application names
     * are the distinct names found on registered users. The maps are HashMaps, so they keep no
     * insertion order for the view.
     */
    public String initSearch() throws Exception
    {
        this.m_objManageRegisteredUsersForm.setMethod("list");
        this.m_objManageRegisteredUsersForm.reset();

        Map<String, String> listAvailableStatus = new HashMap<>(); 
        listAvailableStatus.put("ACTIVE", "Active");
        listAvailableStatus.put("INACTIVE", "Inactive");
        listAvailableStatus.put("BLOCKED", "Blocked");
        this.m_objManageRegisteredUsersForm.setListAvailableStatus(listAvailableStatus);
        
        ASC_ConsoleDAO obj_consoleDAO = null;
        try
        {
        	obj_consoleDAO = new ASC_ConsoleDAO();   
    		// Create list for available Relying Party Ids
	        Map<String, String> listAvailableRelyingParties = new HashMap<>(); 
	        for (RelyingParty obj_rp : obj_consoleDAO.getAllClients())
	        {
		        listAvailableRelyingParties.put(obj_rp.getId(), obj_rp.getId());
	        }
	        this.m_objManageRegisteredUsersForm.setListAvailableRelyingParties(listAvailableRelyingParties);
	        
    		// Create list for available Service Profiles
	        Map<String, String> listAvailableServiceProfiles = new HashMap<>(); 
	        for (SamProfile obj_rp : obj_consoleDAO.getAllSamProfiles())
	        {
		        listAvailableServiceProfiles.put(obj_rp.getId(), obj_rp.getName());
	        }
	        this.m_objManageRegisteredUsersForm.setListAvailableServiceProfiles(listAvailableServiceProfiles);

    		// Create list for available Application Names
	        Map<String, String> listAvailableApplicationNames = new HashMap<>(); 
	        for (String str_appName : obj_consoleDAO.getDistinctAppNamesFromRegisteredUsers())
	        {
	        	listAvailableApplicationNames.put(str_appName, str_appName);
	        }
	        this.m_objManageRegisteredUsersForm.setListAvailableApplicationNames(listAvailableApplicationNames);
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
	        
        return "search";
    }

    /**
     * Device search uses only ACTIVE and INACTIVE statuses and needs no database lookup, so no DAO
     * is opened here.
     */
    public String initSearchDevices() throws Exception
    {
        this.m_objManageRegisteredUsersForm.setMethod("toListUserDevices");
        this.m_objManageRegisteredUsersForm.resetSearchDevice();

        Map<String, String> listAvailableStatus = new HashMap<>(); 
        listAvailableStatus.put("ACTIVE", "Active");
        listAvailableStatus.put("INACTIVE", "Inactive");
        this.m_objManageRegisteredUsersForm.setListAvailableStatus(listAvailableStatus);
        
        return "searchDevices";
    }
    
   	/**
   	 * Key search uses the same two statuses and also loads the crypto profiles through
   	 * loadCryptoProfiles with a short-lived DAO, which is cleared and closed before "searchKeys"
   	 * is returned.
   	 */
   	public String initSearchUserKeys() throws Exception
    {
        this.m_objManageRegisteredUsersForm.setMethod("toListUserKeys");
        this.m_objManageRegisteredUsersForm.resetSearchKeys();

        Map<String, String> listAvailableStatus = new HashMap<>(); 
        listAvailableStatus.put("ACTIVE", "Active");
        listAvailableStatus.put("INACTIVE", "Inactive");
        this.m_objManageRegisteredUsersForm.setListAvailableStatus(listAvailableStatus);
        
        ASC_ConsoleDAO obj_DAO = null;
        try
        {
	    	obj_DAO = new ASC_ConsoleDAO();
	    	loadCryptoProfiles(this.request.getSession(false), obj_DAO, m_objLogManager);
        } 
        catch (Exception e)
	    {
			throw e;
		}
        finally
        {
            if (obj_DAO != null)
            {
            	obj_DAO.clearSession();
            	obj_DAO.closeSession();
            }
        }
        
        return "searchKeys";
    }

	/**
	 * Drops "registeredUsersList" from the session first, so an empty result or an exception
	 * leaves no stale list for the view. The criteria comes from the form's filters,
	 * processPagingTraverse runs before getRecordsList reads the page, and verifyHmacForGrid runs
	 * on a non-empty page before it is stored. Returns "list"; exceptions are rethrown after the
	 * DAO is closed.
	 */
	public String search() throws Exception
    {
        m_objLogManager.logDebug("Users 'search()'");
        ASC_ConsoleDAO obj_DAO = null;  
        	
        try
        {
        	HttpSession obj_session = request.getSession(false);
        	// getSession(false) returns the current session without creating one, so this path
        	// expects the console user to be logged in already.
        	obj_session.removeAttribute("registeredUsersList");
	        obj_DAO = new ASC_ConsoleDAO();
	        
	        Criteria obj_criteria = obj_DAO.getRegisteredUserSearchCriteria(m_objManageRegisteredUsersForm);
        	processPagingTraverse(this.m_objManageRegisteredUsersForm, obj_criteria);
	        List<RegisteredUser> list_registeredUser = getRecordsList(this.m_objManageRegisteredUsersForm, obj_criteria);
	       
	        if(list_registeredUser != null && list_registeredUser.size() > 0)
	        {
	       		verifyHmacForGrid(list_registeredUser);
	        	obj_session.setAttribute("registeredUsersList", list_registeredUser);
	        }
        } 
        catch (Exception e)
	    {
			throw e;
		}
        finally
        {
            if (obj_DAO != null)
            {
            	obj_DAO.clearSession();
            	obj_DAO.closeSession();
            }
        }
      
        return "list";
    }

    /**
     * Same shape as search but for the selected user's devices: it uses processPagingTraverseChild
     * and then pages by the form's child start pointer and fetch size rather than the user grid's
     * paging. The old "userRegisteredDevices" attribute is removed first, so an empty page leaves
     * nothing in the session.
     */
    public String searchDevices() throws Exception
    {  
        ASC_ConsoleDAO obj_DAO = null;  
        try
        {
        	HttpSession obj_session = request.getSession(false);
        	obj_session.removeAttribute("userRegisteredDevices");
	        obj_DAO = new ASC_ConsoleDAO();
	        Criteria obj_criteria = obj_DAO.getRegisteredUserDeviceSearchCriteria(m_objManageRegisteredUsersForm);
	        processPagingTraverseChild(this.m_objManageRegisteredUsersForm, obj_criteria);
	        List<AuthorizedDevice> list_registeredUserDevice = getRecordsList(obj_criteria,
	        		this.m_objManageRegisteredUsersForm.getChildStartRecordPointer(),
	        		this.m_objManageRegisteredUsersForm.getIntFetchRecSize());      
	
	        if(list_registeredUserDevice != null && list_registeredUserDevice.size() > 0)
	        {
	        	verifyHmacForGrid(list_registeredUserDevice);
	        	obj_session.setAttribute("userRegisteredDevices", list_registeredUserDevice);
	        }  
        } 
        catch (Exception e)
	    {
			throw e;
		}
        finally
        {
            if (obj_DAO != null)
            {
            	obj_DAO.clearSession();
            	obj_DAO.closeSession();
            }
        }
        
        return "listRegisteredDevices";
    }
	   
   	/**
   	 * Same shape as searchDevices, for the selected user's keys, storing a non-empty, HMAC-checked
   	 * page under "registeredUserKeys" and returning "listUserKeys".
   	 */
   	public String searchKeys() throws Exception
    {  
        ASC_ConsoleDAO obj_DAO = null;
        
        try
        {
	        HttpSession obj_session = request.getSession(false);
	    	obj_session.removeAttribute("registeredUserKeys");
	        obj_DAO = new ASC_ConsoleDAO();
	        Criteria obj_criteria = obj_DAO.getRegisteredUserKeySearchCriteria(m_objManageRegisteredUsersForm);
	        processPagingTraverseChild(this.m_objManageRegisteredUsersForm, obj_criteria);
	        List<UserKey> list_registeredUserKey = getRecordsList(obj_criteria,
	        		this.m_objManageRegisteredUsersForm.getChildStartRecordPointer(),
	        		this.m_objManageRegisteredUsersForm.getIntFetchRecSize());      
	        if(list_registeredUserKey != null && list_registeredUserKey.size() > 0)
	        {
		       	verifyHmacForGrid(list_registeredUserKey);
		        obj_session.setAttribute("registeredUserKeys", list_registeredUserKey);
	        }   
        } 
        catch (Exception e)
	    {
			throw e;
		}
        finally
        {
	            if (obj_DAO != null)
	            {
	            	obj_DAO.clearSession();
	            	obj_DAO.closeSession();
	            }
        }
        
        return "listUserKeys";
    }
   
    /**
     * The key is found from the "alias" and "userId" request parameters, not from the model. Any
     * earlier "certInfo" is removed first; on any failure the error is logged and
     * "view_certificate" is still returned, now with no certInfo in the session, so the page opens
     * without certificate details instead of an error page.
     */
    public String viewUserCertificate() throws Exception
    {
        String str_alias = request.getParameter("alias");
        m_objLogManager.logDebug("Alias is  : " + str_alias);
        
    	HttpSession m_sessionViewCertificate = this.request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = null;
        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO();
        	UserKey obj_userKey = obj_consoleDAO.getUserKey(str_alias, this.request.getParameter("userId")); 

        	ASC_CertificateViewerForm form_certificateViewer = new ASC_CertificateViewerForm();
        	form_certificateViewer.loadCertificate(obj_userKey.getCertificate());
        	
        	m_sessionViewCertificate.setAttribute("certInfo", form_certificateViewer);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        }
        finally
        {
            if (obj_consoleDAO != null)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        
        return "view_certificate";
    }

	/**
	 * The "alias" request parameter is used as the device id passed to getAuthorizedDevice. The
	 * DAO is built outside the try, so a constructor failure propagates to the caller instead of
	 * reaching the view, and the finally block can close it without a null check. Lookup or
	 * parsing failures are logged and still return "view_certificate" with no "certInfo" set.
	 */
	public String viewDeviceCertificate() throws Exception
    {
        String str_alias = request.getParameter("alias");
        m_objLogManager.logDebug("Alias is  : " + str_alias);
        
    	HttpSession m_sessionViewCertificate = this.request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        
        try
        {
        	AuthorizedDevice obj_authorizedDevice = obj_consoleDAO.getAuthorizedDevice(str_alias); 
        	
        	ASC_CertificateViewerForm form_certificateViewer = new ASC_CertificateViewerForm();
        	form_certificateViewer.loadCertificate(obj_authorizedDevice.getCertificate());
        	
        	m_sessionViewCertificate.setAttribute("certInfo", form_certificateViewer);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        }
        finally
        {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        
        return "view_certificate";
    }
}
