package com.dalvovia.adss.console.shared.ac;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.common.ASC_ModuleBean;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_HashtableHandlerImpl;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * 
 *         This class is used for the role management functionality. A
 *         user can create, update, delete a role. During creation or updation
 *         of the role, the user selects the modules from the Create Role and
 *         Edit Role pages. These selected modules are saved in the database.
 *         The class is also responsible for listing all roles available in
 *         the database.
 */
public class ASC_ManageRoleAction extends ASC_CommonAction implements ValidationErrorAware
{

	/**
	 * Serial Version ID
	 */
	private static final long serialVersionUID = 4130458738542189658L;

	/**
	 * There is one form per action instance. Every handler reads and fills this same object, which
	 * getModel exposes.
	 */
	ASC_ManageRoleForm m_objManageRoleForm = null;
	
	public ASC_ManageRoleAction()
	{
		m_objManageRoleForm = new ASC_ManageRoleForm();
	}
	
	@Override
	public ASC_ManageRoleForm getModel()
    {
        return m_objManageRoleForm;
    }
	 
	/**
	 * Global variable used for maintaining result value in case of error.
	 */
	private String m_errorResult = "input";
	/**
	 * A String variable that contains the XML representation of the form 
	 * after the change.
	 */
	String str_afterStateXML = null;
	/**
	 * A variable that contains informational message.
	 */
	String str_information = null;
	/**
	 * A variable that contains exception message.
	 */
	String str_exception = null;
	/**
	 * The {@link ASC_LogManager} instance.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRoleAction.class);

	/**
	 * This method sets the validation-error result appropriately.
	 * @param currentResultName A String variable that contains the
	 * 		  current name of the result.
	 */
	public String actionErrorOccurred(String currentResultName)
	{
		// The result proposed by the framework is ignored in favour of the one chosen in
		// validate(). It is "input" unless validate() changed it.
		return m_errorResult;
	}

	/**
	 * This method performs the validations on Add and Update Role forms.
	 */
	public void validate()
	{
		HttpSession sess_httpSession = request.getSession(false);
		// A method request parameter is required. Its upper-cased value decides which page is
		// shown again on error.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		actionMethod = actionMethod.toUpperCase();
		
		m_objManageRoleForm.validate(this, sess_httpSession);
		//Setting error result for action error occurred.
		if(this.hasErrors() || sess_httpSession.getAttribute("action_message")!=null || sess_httpSession.getAttribute("warning_message")!=null )
		{
			// A method stored under "value" in the session is restored first. For UPDATE and
			// INSERT it is then overridden below.
			if(sess_httpSession.getAttribute("value") != null)
			{
				m_objManageRoleForm.setMethod((String)sess_httpSession.getAttribute("value"));
			}
			// Only UPDATE and INSERT change m_errorResult; any other method keeps "input".
			switch (actionMethod)
		    {
		        case "UPDATE":
		          m_errorResult = "initUpdate";
				  m_objManageRoleForm.setMethod("initUpdate");
		        break;	
		        case "INSERT":
		          m_errorResult = "initInsert";
				  m_objManageRoleForm.setMethod("initInsert");
		        break;
		    }
		}
	}

	/**
	 * This method populates the list of roles from the database.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String list() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		// The old list is removed first, so an empty result or a load failure leaves no stale
		// roles in the session.
		obj_session.removeAttribute("listRoles");
		m_objLogManager.logInfo("Loading Roles");
		try
		{
			List<Role> list_roles = obj_consoleDAO.loadRoles();
			if(list_roles!=null && list_roles.isEmpty() == false)
			{
				// The loaded roles go through grid HMAC verification before they are stored in the
				// session.
				verifyHmacForGrid(list_roles);
				obj_session.setAttribute("listRoles", list_roles);
			}
		}
		catch(Exception ex)
		{
			// A load failure is only logged; the page still gets "list" with no roles.
			m_objLogManager.logException("Unable to load Roles", ex);
		}
		finally
        {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        }
		return "list";
	}

	/**
	 * This method prepares the Create Role page. It sets the default session
	 * variables before taking the user to the next screen.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String initInsert() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		m_objLogManager.logDebug("Creating a role");
		// Passing null marks no module as assigned, so every checkbox starts cleared.
		obj_session.setAttribute("list_availableModules", getModulesInformation(null));
		// When the form already carries module selections, they are rebuilt and stored under
		// "ACCESS_CONTROl". Readers must use that exact key.
		if(m_objManageRoleForm.getSelectedModules() != null && m_objManageRoleForm.getSelectedModules().length > 0)
			obj_session.setAttribute("ACCESS_CONTROl",new ASC_AccessControl(populateAccessContrlData(m_objManageRoleForm)));
		return "initInsert";
	}

	/**
	 * This method is responsible for the actual addition of a role in the
	 * database. It uses the values submitted by the user from the Add Role
	 * form. After successful creation, the request is sent to approval system
	 * if the dual-control feature is turned on. If dual control is selected
	 * and no role has the Approval Manager module assigned, the role cannot
	 * be created.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String insert() throws Exception
	{
		// A failed token check returns before the DAO is created, so nothing is loaded or written.
		if(isValidToken() == false)
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        ASC_AccessControl obj_accessControl = new ASC_AccessControl(populateAccessContrlData(m_objManageRoleForm));
		try
		{
			try
			{
				List<Role> list_roles = obj_consoleDAO.loadRoles();
				List<ASC_AccessControlVO> list_selectedModules = null;
				ASC_AccessControl obj_tempAccessControl = null;
				ASC_AccessControlVO obj_accessControlModuleVO = null;
				ASC_AccessControlVO obj_accessControlSubModuleVO = null;
				boolean flag = false;
				boolean b_moduleExist = false;
				boolean b_SRole = false;
				list_selectedModules = obj_accessControl.getUserModules();
				// flag becomes true when any selected sub-module, or any selected module without
				// sub-modules, has dual control. The break inside the sub-module loop leaves only
				// that inner loop; the outer loop goes on but never resets flag.
				for(ASC_AccessControlVO o:list_selectedModules)
				{
					obj_accessControlModuleVO = o;
					if(obj_accessControlModuleVO.getSubModules() != null && !obj_accessControlModuleVO.getSubModules().isEmpty())
					{
						for(int j = 0; j < obj_accessControlModuleVO.getSubModules().size(); j++)
						{
							obj_accessControlSubModuleVO = obj_accessControlModuleVO.getSubModules().get(j);
							if(obj_accessControlSubModuleVO.isDualControlEnable())
							{
								flag = true;
								break;
							}
						}
					}
					else if(obj_accessControlModuleVO.isDualControlEnable())
					{
						flag = true;
						break;
					}
				}
				// When dual control is requested, at least one stored role must already hold
				// Approval Manager. The new role's own selection does not count here. Otherwise
				// error 25015 is set and the Create Role page is shown again.
				if(flag)
				{
					if(list_roles != null && !list_roles.isEmpty())
					{
						for(Role obj_role : list_roles)
						{
	                                            obj_tempAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
							if(obj_tempAccessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null)
							{
								b_moduleExist = true;
								break;
							}
						}
					}
					if(!b_moduleExist)
					{
						ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25015");
						m_objManageRoleForm.setMethod("initInsert");
						// The submitted access control is passed in so the redisplayed page keeps
						// the user's selections.
						obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
						return "initInsert";
					}
					// If the new role does not itself hold Approval Manager, another stored role
					// with Approval Manager must have a user with a valid certificate (see
					// manageRoleUpdate); otherwise error 25016 is set. When the new role holds
					// Approval Manager, this check is skipped.
					boolean b_keyExist = false;
					if(isModuleAssigned("ADSS.Module.APPROVAL_MANAGER", list_selectedModules) != null)
						b_keyExist = true;
					if(!b_keyExist)
					{
						List<Role> list_tempRoles = new ArrayList<Role>();
						if(list_roles != null && !list_roles.isEmpty())
						{
							for(Role obj_role : list_roles)
							{
	                                                        obj_tempAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
								if(obj_tempAccessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null)
									list_tempRoles.add(obj_role);
							}
						}
						if(!list_tempRoles.isEmpty())
							b_SRole = manageRoleUpdate(list_tempRoles, obj_consoleDAO, m_objManageRoleForm.getName());
						if(!b_SRole)
						{
							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25016");
							m_objManageRoleForm.setMethod("initInsert");
							obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
							return "initInsert";
						}
					}
				}
			}
			catch(Exception ex)
			{
				// An exception in the checks above is logged and rethrown, so the save below
				// does not run.
				m_objLogManager.logException("Unable to insert roles", ex);
				throw ex;
			}
			
			// The XML of the submitted access control is placed on the form before processUpdate
			// receives the form.
			m_objManageRoleForm.setAccessControlData(obj_accessControl.getXml());
			int result = -1;
			// Saving is skipped when validation left errors or a message is already in the
			// session. result then stays -1, and none of the messages below is set.
			if(!hasErrors() && obj_session.getAttribute("action_message")==null && obj_session.getAttribute("warning_message")==null)
			{
				result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.ROLES", "INSERT", m_objManageRoleForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			}
			
			// A result of 2 is reported as pending dual control, 1 as success and 3 as an error.
			// Any other value sets no message.
			if(result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "role.create.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25003");
			}
			// The roles are reloaded after the save. An empty result leaves the existing listRoles
			// attribute as it was.
			List<Role> list_roles = obj_consoleDAO.loadRoles();
			if(list_roles != null && list_roles.isEmpty() == false)
				obj_session.setAttribute("listRoles", list_roles);
			
			return "insert";
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// The DAO session is cleared and closed on every path, including early returns and
			// rethrown exceptions.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		}
	}

	/**
	 * This method is responsible for loading the update page with the role
	 * details that are retrieved from the database. The role details are
	 * loaded into the Update Role form.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String initUpdate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		try
		{
			HttpSession obj_session = request.getSession(false);
			// getHmac must not be null. The two markers only add a warning, and the role is still
			// loaded for editing.
			if(m_objManageRoleForm.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			else if(m_objManageRoleForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			// The requestId parameter names the role to load. The form name is then replaced by
			// the stored role's name.
			m_objManageRoleForm.setName(request.getParameter("requestId"));
			Role obj_role = obj_consoleDAO.loadRole(m_objManageRoleForm.getName());
                        ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules().trim()));
			m_objManageRoleForm.setName(obj_role.getName());
			m_objManageRoleForm.setDescription(obj_role.getDescription());
			m_objManageRoleForm.setAccessControlData(obj_accessControl.getXml());
			ASC_HashtableHandlerImpl obj_hashtableHandlerImpl = new ASC_HashtableHandlerImpl();
			obj_hashtableHandlerImpl.setLogManager(m_objLogManager);
			// The before-state XML is built only after the form holds the stored values, so it
			// records the role as it was before any edit.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRoleForm, obj_hashtableHandlerImpl);
			obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		}
		return "initUpdate";
	}

	/**
	 * This method is responsible for the actual update of role in the
	 * database. It uses the updated values from the Edit Role form. After
	 * successful updation, the request is sent to approval system if the
	 * dual-control feature is turned on. If dual control is selected and no
	 * role has the Approval Manager module assigned, the role cannot be
	 * updated.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String update() throws Exception
	{
		// A failed token check returns before the DAO is created, so nothing is loaded or written.
		if(isValidToken() == false)
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		
		// getHmac must not be null. The TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR markers only
		// add a warning, and the update still proceeds.
		if(m_objManageRoleForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRoleForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		try
		{
                    ASC_AccessControl obj_accessControl = new ASC_AccessControl(populateAccessContrlData(m_objManageRoleForm));
                    List<Role> list_roles = null;
                    ASC_AccessControl obj_tempAccessControl = null;
                    List<ASC_AccessControlVO> list_selectedModules = null;
                    ASC_AccessControlVO obj_accessControlModuleVO = null;
                    ASC_AccessControlVO obj_accessControlSubModuleVO = null;
                    boolean flag = false;
                    boolean b_moduleExist = false;
                    boolean b_SRole = false;
                    list_selectedModules = obj_accessControl.getUserModules();
                    for(ASC_AccessControlVO o:list_selectedModules)
                    {
                        obj_accessControlModuleVO = o;
                        if(obj_accessControlModuleVO.getSubModules() != null && !obj_accessControlModuleVO.getSubModules().isEmpty())
                        {
                            for(int j = 0; j < obj_accessControlModuleVO.getSubModules().size(); j++)
                            {
                                obj_accessControlSubModuleVO = obj_accessControlModuleVO.getSubModules().get(j);
                                if(obj_accessControlSubModuleVO.isDualControlEnable())
                                {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        else if(obj_accessControlModuleVO.isDualControlEnable())
                        {
                            flag = true;
                            break;
                        }
                    }
                    // These are the same dual-control rules as in insert, except that roles are
                    // loaded only when dual control is requested. Each failure sets the method
                    // back to initUpdate and returns "update".
                    if(flag)
                    {
                        list_roles = obj_consoleDAO.loadRoles();
                        if(list_roles != null && !list_roles.isEmpty())
                        {
                            for(Role obj_role : list_roles)
                            {
                                    obj_tempAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
                                if(obj_tempAccessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null)
                                {
                                    b_moduleExist = true;
                                    break;
                                }
                            }
                        }
                        if(!b_moduleExist)
                        {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25015");
                            m_objManageRoleForm.setMethod("initUpdate");
                            obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
                            return "update";
                        }
                        boolean b_keyExist = false;
                        if(isModuleAssigned("ADSS.Module.APPROVAL_MANAGER", list_selectedModules) != null)
                            b_keyExist = true;
                        if(!b_keyExist)
                        {
                            List<Role> list_tempRoles = new ArrayList<Role>();
                            if(list_roles != null && !list_roles.isEmpty())
                            {
                                for(Role obj_role : list_roles)
                                {
                                        obj_tempAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
                                    if(obj_tempAccessControl.getModuleById("ADSS.Module.APPROVAL_MANAGER") != null)
                                        list_tempRoles.add(obj_role);
                                }
                            }
                            if(!list_tempRoles.isEmpty())
                                    b_SRole = manageRoleUpdate(list_tempRoles, obj_consoleDAO, m_objManageRoleForm.getName());
                            if(!b_SRole)
                            {
                                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25016");
                                m_objManageRoleForm.setMethod("initUpdate");
                                obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
                                return "update";
                            }
                        }
                    }
                    // With fewer than two active system users, the submitted role must keep the
                    // Access Control module and add/update access on its Roles sub-module;
                    // otherwise error 25021 is set. A null query result skips this check.
                    List<SystemUser> list_records = obj_consoleDAO.getRecordsForQuery("from SystemUser su where su.status='ACTIVE'");
                    if(list_records != null && list_records.size() < 2)
                    {
                        ASC_AccessControlVO obj_accessControlVO = obj_accessControl.getModuleById("ADSS.Module.ACCESS_CONTROL");
                        if(obj_accessControlVO == null)
                        {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25021");
                            m_objManageRoleForm.setMethod("initUpdate");
                            obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
                            return "update";
                        }
                        ASC_AccessControlVO obj_rolesVO = obj_accessControl.getSubModuleById("ADSS.SubModule.ACCESS_CONTROL.ROLES");
                        if(obj_rolesVO == null || obj_rolesVO.isAddUpdateEnable() == false)
                        {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25021");
                            m_objManageRoleForm.setMethod("initUpdate");
                            obj_session.setAttribute("list_availableModules", getModulesInformation(obj_accessControl));
                            return "update";
                        }
                    }
                    m_objManageRoleForm.setAccessControlData(obj_accessControl.getXml());
		}
		catch(Exception ex)
		{
			// An exception in the checks above is logged and rethrown, so processUpdate below
			// does not run.
			m_objLogManager.logException("Unable to insert roles", ex);
			throw ex;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		}
				
		// The save sits outside the try, so it runs after the DAO session is closed. Unlike
		// insert, there is no hasErrors or session-message guard before it.
		int result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.ROLES", "UPDATE", m_objManageRoleForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "role.update.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25004");
		}
		
		// Any warning left in the session is dropped before returning, so it does not carry over
		// to the next page.
		if(obj_session.getAttribute("warning_message")!=null)
			obj_session.removeAttribute("warning_message");
		
		return "update";
	}
	
	/**
	 * This method is responsible for the actual deletion of a role from the
	 * database. If no system user is assigned to the current role, it can be
	 * deleted.
	 * @return A String constant value.
	 * @throws Exception
	 */
	public String delete() throws Exception
	{
		// A failed token check returns before the DAO is created, so nothing is loaded or written.
		if(isValidToken() == false)
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		try
		{
                    HttpSession obj_session = request.getSession(false);
                    Role obj_role = obj_consoleDAO.loadRole(m_objManageRoleForm.getName());
                    /* Admin Role cannot be deleted.
                     * Security Officer and Auditor cannot be deleted */
                    if(obj_role.getName().equalsIgnoreCase("Administrator") || obj_role.getName().equalsIgnoreCase("Security Officer") || obj_role.getName().equalsIgnoreCase("Auditor"))
                    {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25001");
                    }
                    else
                    {
                        // A role with system users is kept. Only a role with a null or empty user
                        // set goes on to deletion.
                        if(obj_role.getSystemUsers() != null && !obj_role.getSystemUsers().isEmpty())
                        {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25001");
                        }
                        else
                        {
                            m_objLogManager.logDebug("Role Deletion");
                            m_objManageRoleForm.setName(obj_role.getName());
                            m_objManageRoleForm.setDescription(obj_role.getDescription());
                            m_objManageRoleForm.setAccessControlData( (new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()))).getXml() );
                            ASC_HashtableHandlerImpl obj_hashtableHandlerImpl = new ASC_HashtableHandlerImpl();
                            obj_hashtableHandlerImpl.setLogManager(m_objLogManager);
                            // The before state is built from the stored role; only the name is
                            // read from the submitted form.
                            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRoleForm, obj_hashtableHandlerImpl);
                            int result = processUpdate("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.ROLES", "DELETE", m_objManageRoleForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                            // The result codes mean the same as in insert: 2 is pending, 1 is
                            // success and 3 is an error.
                            if(result == OPERATION_PENDING)
                            {
                                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                            }
                            else if (result == OPERATION_COMPLETED)
                            {
                                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "role.delete.success");
                            }
                            else if (result == OPERATION_FAILED)
                            {
                                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "25001");
                            }
                        }
                    }
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
		}
		return "delete";
	}
	
	/**
	 * This method is used to get the list of all available modules.
	 * @return A list of modules.
	 */
	private List<ModuleBeanVO> getModulesInformation(ASC_AccessControl a_objAccessControl) throws Exception
	{
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		obj_moduleList.setLogManager(m_objLogManager);
		List<ASC_ModuleBean> list_modules = null;
		List<ASC_ModuleBean> list_subModules = null;
		ModuleBeanVO obj_moduleBeanVO = null;
		ModuleBeanVO obj_SubModuleBeanVO = null;
		List<ModuleBeanVO> list_availableModules = null;
		List<ModuleBeanVO> list_tempSubModules = null;
		list_modules = obj_moduleList.getModules();
		
		Properties prop_objAdssLicenseModuleMapping = new Properties();
		// The license mapping is loaded once per call and reused for every sub-module below.
		ASC_ModuleList.populateAdssLicenseModuleMapping(prop_objAdssLicenseModuleMapping);
		
		// A null module list makes this method return null rather than an empty list.
		if(list_modules!=null)
		{
			list_availableModules = new ArrayList<ModuleBeanVO>();
			for(ASC_ModuleBean obj_moduleBean : list_modules)
			{
				obj_moduleBeanVO= new ModuleBeanVO();
				obj_moduleBeanVO.setModuleId(obj_moduleBean.getModuleId());
				obj_moduleBeanVO.setModuleName(obj_moduleBean.getModuleName());
				obj_moduleBeanVO.setModuleOperations(obj_moduleBean.getModuleOperations());
				obj_moduleBeanVO.setPriority(getModulePriority(obj_moduleBean.getModuleId()));
				list_subModules = getLicenseEnabledSubModules(obj_moduleBean.getModuleId(), obj_moduleList.getSubModules(obj_moduleBean.getModuleId()));
				// With a null access control, nothing is marked assigned and all access flags stay
				// false.
				if(a_objAccessControl != null)
				{
					// Top-level modules are looked up among the user modules, and sub-modules
					// among the user sub-modules; ids compare ignoring case.
					ASC_AccessControlVO obj_accessControlVO = isModuleAssigned(obj_moduleBean.getModuleId(), a_objAccessControl.getUserModules());
					if(obj_accessControlVO != null)
					{
						obj_moduleBeanVO.setModuleAssigned(true);
						obj_moduleBeanVO.setAddAccess(obj_accessControlVO.isAddUpdateEnable());
						obj_moduleBeanVO.setDeleteAccess(obj_accessControlVO.isDeleteEnable());
						obj_moduleBeanVO.setDualControlAccess(obj_accessControlVO.isDualControlEnable());
					}
				}
				if(list_subModules!= null)
				{
					list_tempSubModules = new ArrayList<ModuleBeanVO>();
					for(ASC_ModuleBean obj_subModuleBean : list_subModules)
					{
						
						// The TSA request/response viewer entry is not listed as a sub-module.
						if(!obj_subModuleBean.getModuleId().equalsIgnoreCase("ADSS.SubModule.TSA_SERVICE.TSA_REQUEST_RESPONSE_VIEWER"))
						{
							obj_SubModuleBeanVO= new ModuleBeanVO();
							obj_SubModuleBeanVO.setModuleId(obj_subModuleBean.getModuleId());
							obj_SubModuleBeanVO.setModuleName(obj_subModuleBean.getModuleName());
							obj_SubModuleBeanVO.setModuleOperations(obj_subModuleBean.getModuleOperations());
							obj_SubModuleBeanVO.setPriority(getSubModulePriority(obj_subModuleBean.getModuleId()));
							if(a_objAccessControl != null)
							{
								ASC_AccessControlVO obj_accessControlVO = isModuleAssigned(obj_SubModuleBeanVO.getModuleId(), a_objAccessControl.getUserSubModules());
								if(obj_accessControlVO != null)
								{
									obj_SubModuleBeanVO.setModuleAssigned(true);
									obj_SubModuleBeanVO.setAddAccess(obj_accessControlVO.isAddUpdateEnable());
									obj_SubModuleBeanVO.setDeleteAccess(obj_accessControlVO.isDeleteEnable());
									obj_SubModuleBeanVO.setDualControlAccess(obj_accessControlVO.isDualControlEnable());
								}
							}
							
							// A sub-module with no license mapping is always listed (see
							// isSubModuleLicensed).
							if(isSubModuleLicensed(prop_objAdssLicenseModuleMapping, obj_subModuleBean.getModuleId())) 
							{	
								list_tempSubModules.add(obj_SubModuleBeanVO);
							}
						}
					}
					// setListSubModules sorts the filtered list by sub-module priority.
					obj_moduleBeanVO.setListSubModules(list_tempSubModules);
				}
				list_availableModules.add(obj_moduleBeanVO);
			}
			// Modules are sorted by the priorities from getModulePriority.
			Collections.sort(list_availableModules);
		}
		return list_availableModules;
	}
	/**
	 * This method removes the sub-modules of the given module that are not
	 * enabled by the license.
	 * @return A list of license enabled sub-modules.
	 */
	private List<ASC_ModuleBean> getLicenseEnabledSubModules(String a_moduleId,List<ASC_ModuleBean> a_lstSubModules) throws Exception
	{
		// Entries are removed from the given list in place, and the same list is returned. Modules
		// other than the three handled here pass through unchanged. The list must not be null for
		// those three.
		if(a_moduleId.equals("ADSS.Module.KEY_MANAGER"))
		{
			boolean b_cvcaEnabledKeyManager = ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CVCA");
			boolean b_dvcaEnabledKeyManager = ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_DVCA");
			// CV certificate templates stay only when CVCA or DVCA is licensed for the key
			// manager.
			if(!(b_cvcaEnabledKeyManager || b_dvcaEnabledKeyManager))
			{
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES"));
			}
		}

		if(a_moduleId.equals("ADSS.Module.CERTIFICATION_SERVICE"))
		{
			boolean b_cvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CVCA");
			boolean b_dvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA");
			boolean b_x509Enabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES");
			boolean b_cscaEnabled = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA");
			// When only CV licences (CVCA or DVCA) are present, without X.509 or CSCA, the four
			// X.509 sub-modules are removed. For example, CVCA alone removes these four and keeps
			// the CV ones, while X.509 alone keeps these and loses the CV ones below.
			if((b_cvcaEnabled || b_dvcaEnabled) && !(b_x509Enabled||b_cscaEnabled))
			{
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS"));
			}

			// The CV sub-modules need CVCA or DVCA. With neither licensed, they are removed
			// whatever else is licensed.
			if(!(b_cvcaEnabled || b_dvcaEnabled))
			{
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATE_TEMPLATES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES"));
			}
		}		

		if(a_moduleId.equals("ADSS.Module.MANAGE_CAS"))
		{
			boolean b_cvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA");
			boolean b_dvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA");
			boolean b_x509Enabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES");
			boolean b_cscaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA");
			// External CAs are removed when CVCA or CSCA is licensed but neither DVCA nor X.509
			// is. For example, CSCA alone removes EXTERNAL_CAS and the three CV entries, and keeps
			// the local CA and PKCS#10 import.
			if((b_cvcaEnabled || b_cscaEnabled) && !(b_dvcaEnabled || b_x509Enabled))
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS"));
			// Local CA configuration and PKCS#10 import are removed when only CV licences are
			// present.
			if((b_cvcaEnabled || b_dvcaEnabled) && !(b_x509Enabled || b_cscaEnabled))
			{
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.IMPORT_PKCS10"));
			}
			if(!(b_cvcaEnabled || b_dvcaEnabled))
			{
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA"));
				a_lstSubModules.removeIf(accessControl -> accessControl.getModuleId().equals("ADSS.SubModule.MANAGE_CAS.MANUAL_CVCA_CERTIFICATION"));
			}

		}

		return a_lstSubModules;
	}

	/**
	 * This method populates Access Control data from the Access Control
	 * page.
	 * It checks whether the modules selected on Access Control page exist
	 * and creates the ASC_AccessControlVO for selected modules
	 * and adds it in list.
	 * Then this list is set as subModules for each ASC_AccessControlVO. This
	 * method returns list of ASC_AccessControlVO to be set for user.
	 * @param a_objForm - {@link ASC_ManageRoleForm}
	 * @return A list of {@link ASC_AccessControlVO}
	 */
	private List<ASC_AccessControlVO> populateAccessContrlData(ASC_ManageRoleForm a_objForm) throws Exception
	{
		ASC_ModuleList obj_moduleList = new ASC_ModuleList();
		List<ASC_ModuleBean> module_list = null;
		ASC_AccessControlVO obj_accessControlModuleVO = null;
		ASC_AccessControlVO obj_accessControlSubModuleVO = null;
		List<ASC_AccessControlVO> list_selectedModules = new ArrayList<ASC_AccessControlVO>();
		ArrayList<ASC_AccessControlVO> list_assignedSubModules = null;
		
		String[] arr_selectedModules = a_objForm.getSelectedModules();
		
		String[] arr_selectedSubModules = a_objForm.getSelectedSubModules();
		// selectedModules must not be null, because the for-each throws NullPointerException on a
		// null array. An empty array yields an empty list.
		for(String str_moduleId : arr_selectedModules)
		{
			obj_accessControlModuleVO = new ASC_AccessControlVO();
			obj_accessControlModuleVO.setModuleId(str_moduleId);
			module_list = obj_moduleList.getSubModules(str_moduleId);
			// A module that has sub-modules in the catalogue gets its add, delete and dual-control
			// flags per sub-module only; its own flags stay at their defaults. A module without
			// sub-modules carries the flags itself.
			if(module_list != null && !module_list.isEmpty()){
				if(arr_selectedSubModules != null && arr_selectedSubModules.length > 0)
				{
					list_assignedSubModules = new ArrayList<ASC_AccessControlVO>();
					for(String selectedSubModule : arr_selectedSubModules)
					{
						// Each selected sub-module entry is expected as text containing the module
						// id, then a colon, then the sub-module id. Matching is by substring, so
						// every selected module whose id occurs in the entry claims it. Only the
						// part after the first colon is stored, and an entry without a colon
						// throws ArrayIndexOutOfBoundsException.
						if(selectedSubModule.contains(str_moduleId))
						{
							obj_accessControlSubModuleVO = new ASC_AccessControlVO();
							String[] arr_strTemp = selectedSubModule.split(":");
							obj_accessControlSubModuleVO.setModuleId(arr_strTemp[1]);
							obj_accessControlSubModuleVO.setAddUpdate(isInsertionAllowed(arr_strTemp[1], a_objForm.getSelectedAddUpdateAccess()));
							obj_accessControlSubModuleVO.setDelete(isDeletionAllowed(arr_strTemp[1], a_objForm.getSelectedDeleteAccess()));
							obj_accessControlSubModuleVO.setDualControl(isDualControlAllowed(arr_strTemp[1], a_objForm.getSelectedDualControlAccess()));
							list_assignedSubModules.add(obj_accessControlSubModuleVO);
						}
					}
					// If no sub-module entries were submitted at all, setSubModules is never
					// called for this module. If entries exist but none match it, an empty list is
					// set.
					obj_accessControlModuleVO.setSubModules(list_assignedSubModules);
				} 
			} else {
				obj_accessControlModuleVO.setAddUpdate(isInsertionAllowed(str_moduleId, a_objForm.getSelectedAddUpdateAccess()));
				obj_accessControlModuleVO.setDelete(isDeletionAllowed(str_moduleId, a_objForm.getSelectedDeleteAccess()));
				obj_accessControlModuleVO.setDualControl(isDualControlAllowed(str_moduleId, a_objForm.getSelectedDualControlAccess()));
			}	
			list_selectedModules.add(obj_accessControlModuleVO);
		}
		return list_selectedModules;
	}
	
	/**
	 * This method is used to check the modules selected for insert access.
	 * @param a_strModuleId A String that contains the ID of a module.
	 * @param a_strArrSelectedAddUpdateAccess An array of strings that contains
	 * 		  list of selected add-update access.
	 * @return a boolean value, true if insertion is allowed on module else false.
	 */
	private boolean isInsertionAllowed(String a_strModuleId, String[] a_strArrSelectedAddUpdateAccess)
	{
		// Only the text before the first colon of each entry is used. Access is granted when that
		// text appears anywhere inside the module id, and the first match returns true. A null
		// array means no access. isDeletionAllowed and isDualControlAllowed follow the same rule.
		boolean flag = false;
		String[] str_temp = null;
		if(a_strArrSelectedAddUpdateAccess != null)
		{
			for(String str_selectedAddUpdateAccess : a_strArrSelectedAddUpdateAccess)
			{
				str_temp = str_selectedAddUpdateAccess.split(":");
				if(a_strModuleId.contains(str_temp[0]))
				{
					flag = true;
					return flag;
				}
			}
			return flag;
		}
		else
		{
			return flag;
		}
	}

	/**
	 * This method is used to check the modules selected for delete access.
	 * @param a_strModuleId A String that contains the ID of a module.
	 * @param a_strArrSelectedDeleteAccess An array of strings that contains
	 * 		  list of selected delete access.
	 * @return a boolean value, true if deletion is allowed on module else false.
	 */
	private boolean isDeletionAllowed(String a_strModuleId, String[] a_strArrSelectedDeleteAccess)
	{
		boolean flag = false;
		String[] str_temp = null;
		if(a_strArrSelectedDeleteAccess != null)
		{
			for(String str_selectedDeleteAccess : a_strArrSelectedDeleteAccess)
			{
				str_temp = str_selectedDeleteAccess.split(":");
				if(a_strModuleId.contains(str_temp[0]))
				{
					flag = true;
					return flag;
				}
			}
			return flag;
		}
		else
		{
			return flag;
		}
	}
	/**
	 * This method is used to check the modules selected for dual-control.
	 * @param a_strModuleId A String that contains the ID of a module.
	 * @param a_strArrSelectedDualAccess An array of strings that contains
	 * 		  list of selected dual-control access.
	 * @return a boolean value, true if dual access is allowed on module else false.
	 */
	private boolean isDualControlAllowed(String a_strModuleId, String[] a_strArrSelectedDualAccess)
	{
		boolean flag = false;
		String[] str_temp = null;
		if(a_strArrSelectedDualAccess != null)
		{
			for(String str_selectedDualAccess : a_strArrSelectedDualAccess)
			{
				str_temp = str_selectedDualAccess.split(":");
				if(a_strModuleId.contains(str_temp[0]))
				{
					flag = true;
					return flag;
				}
			}
			return flag;
		}
		else
		{
			return flag;
		}
	}
	
	/**
	 * This method is used to check if the specified module is assigned to the
	 * specified list of modules.
	 * @param a_strModuleId A String that contains the id of a module.
	 * @param a_listModules A list of ASC_AccessControlVO entities that
	 * 		  contains the list of assigned modules.
	 * @return a ASC_AccessControlVO entity that contains the assigned module.
	 */
	private ASC_AccessControlVO isModuleAssigned(String a_strModuleId, List<ASC_AccessControlVO> a_listModules)
	{
		ASC_AccessControlVO obj_accessControlVO = null;
		if(a_listModules != null)
		{
			for(ASC_AccessControlVO obj_module : a_listModules){
				// The comparison ignores case and trims only the searched id, not the ids in the
				// list. The first match wins, and a null list returns null.
				if(obj_module.getModuleId().equalsIgnoreCase(a_strModuleId.trim()))
				{
					obj_accessControlVO = obj_module;
					return obj_accessControlVO;
				}
			}
			return obj_accessControlVO;
		}
		else
		{
			return obj_accessControlVO;
		}
	}
	/**
	 * This method checks whether a system user of one of the given roles,
	 * other than the role with the specified name, has a valid certificate
	 * whose issuer is a valid trusted authority.
	 * True is returned if such a user is found.
	 * @param a_listRoles A list of roles.
	 * @param a_objConsoleDAO A ASC_ConsoleDAO object.
	 * @param a_strRoleName A string that contains the name of a role.
	 * @return a boolean value, true on success else false.
	 */
	private boolean manageRoleUpdate(List<Role> a_listRoles, ASC_ConsoleDAO a_objConsoleDAO, String a_strRoleName){
		boolean b_CertificateExist = true;
		boolean b_certValid = false;
		X509Certificate obj_cert = null;
		Set set_systemUsers = null;
		SystemUser obj_systemUser = null;
		X509Certificate obj_issuerCert = null;
		String str_issuerCertificate = "";

		m_objLogManager.logDebug("ROLES SIZE APPROVAL MANAGER : " + a_listRoles.size());
		m_objLogManager.logDebug("ITERATING ROLES AND SYSTEM USERS");
		for(Role obj_role : a_listRoles)
		{
			// The role being saved is skipped by exact, case-sensitive name, so only other roles
			// can satisfy the check.
			if(obj_role.getName().equals(a_strRoleName))
				continue;
			set_systemUsers = obj_role.getSystemUsers();
			// Each role's user set must be non-null for this loop; an empty set is simply passed
			// over.
			for(Object o:set_systemUsers)
			{
				obj_systemUser =  (SystemUser) o;
				// The method returns true at the first user of any remaining role whose stored
				// certificate is valid and whose issuer is a valid trusted authority. Other users
				// are passed over. An empty role list, or roles with no such user, give false.
				if(ASC_Util.isNullOrEmpty(obj_systemUser.getCertificate()) == false && obj_systemUser.getCertificate().length() != 0)
				{
					obj_cert = null;
					obj_issuerCert = null;
					b_certValid = false;
					try
					{
						obj_cert = new X509Certificate(ASC_Util.decode(obj_systemUser.getCertificate()));
						obj_cert.checkValidity();		
						b_certValid = true;
					}
					catch(Exception ex){
						m_objLogManager.logException("Exception occurred while generating system user certificate or Certificate expired ", ex);
					}
						 
					if(b_certValid){
						b_certValid = false;
						str_issuerCertificate = a_objConsoleDAO.loadTrustedAuthority(obj_cert.getIssuerDN().toString());
						if(!str_issuerCertificate.equals(""))
						{
							try
							{
								m_objLogManager.logDebug("GENERATE ISSUER CERTIFICATE");
								obj_issuerCert = new X509Certificate(ASC_Util.decode(str_issuerCertificate));
								obj_issuerCert.checkValidity();
								b_certValid = true;
							}
							catch(Exception ex){
								m_objLogManager.logException("Exception occurred while generating Issuer Certificate or certificate expired", ex);
							}
						}
					}
					b_CertificateExist = b_certValid;
				}
				else
					b_CertificateExist = false;
				if(b_CertificateExist)
				{
					m_objLogManager.logDebug("Another system User exists that can behave as a Security officer");
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * An inner-class used to store the module bean information.
	 */
	public class ModuleBeanVO implements Comparable
	{
		/**
		 * The priority of a module.
		 */
		private int priority;
		/**
		 * The ID of a module.
		 */
		private String moduleId;
		/**
		 * The name of a module.
		 */
		private String moduleName;
		/**
		 * The name of a module's operation.
		 */
		private String moduleOperations;
		/**
		 * A list to hold the sub-modules.
		 */
		private List<ModuleBeanVO> listSubModules;
		/**
		 * A boolean value that indicates if the module is assigned to the role
		 * or not. By default, the value is initialized with false (i.e. module
		 * is not assigned).
		 */
		private boolean moduleAssigned = false;
		/**
		 * A boolean value that indicates if the module is readable or not. By
		 * default, the value is initialized with false (i.e. module is not
		 * readable).
		 */
		private boolean readAccess = false;
		/**
		 * A boolean value that indicates if the module can be added or not. By
		 * default, the value is initialized with false (i.e. module cannot be
		 * added).
		 */
		private boolean addAccess = false;
		/**
		 * A boolean value that indicates if the module can be deleted or not.
		 * By default, the value is initialized with false (i.e. module cannot
		 * be deleted).
		 */
		private boolean deleteAccess = false;
		/**
		 * A boolean value that indicates if the module can be dual controlled or
		 * not. By default, the value is initialized with false (i.e. module
		 * cannot be dual-controlled).
		 */
		private boolean dualControlAccess = false;
		
		/**
		 * A method.
		 * Sets the module id.
		 */
		public void setModuleId(String moduleId)
		{
			this.moduleId = moduleId;
		}

		/**
		 * A method.
		 * Sets the module name.
		 */
		public void setModuleName(String moduleName)
		{
			this.moduleName = moduleName;
		}

		/**
		 * A method.
		 * Sets the module operation.
		 */
		public void setModuleOperations(String moduleOperations)
		{
			this.moduleOperations = moduleOperations;
		}
		
		/**
		 * A method.
		 * Sets the priority of a module.
		 */
		public void setPriority(int priority)
		{
			this.priority = priority;
		}

		/**
		 * A method.
		 * Sets the list of sub-modules as well as sorting them.
		 */
		public void setListSubModules(List<ModuleBeanVO> a_listSubModules)
		{
			this.listSubModules = a_listSubModules;
			// The given list itself is sorted in place, so the caller's list is reordered as well.
			// A null list throws NullPointerException.
			Collections.sort(this.listSubModules);
		}

		/**
		 * A method.
		 * Sets the boolean value for module assignment.
		 */
		public void setModuleAssigned(boolean moduleAssigned)
		{
			this.moduleAssigned = moduleAssigned;
		}

		/**
		 * A method.
		 * Sets the boolean value for read access on the module.
		 */
		public void setReadAccess(boolean readAccess)
		{
			this.readAccess = readAccess;
		}

		/**
		 * A method.
		 * Sets the boolean value for add access on the module.
		 */
		public void setAddAccess(boolean addAccess)
		{
			this.addAccess = addAccess;
		}

		/**
		 * A method.
		 * Sets the boolean value for delete access on the module.
		 */
		public void setDeleteAccess(boolean deleteAccess)
		{
			this.deleteAccess = deleteAccess;
		}

		/**
		 * A method.
		 * Sets the boolean value for dual-control access on the module.
		 */
		public void setDualControlAccess(boolean dualControlAccess)
		{
			this.dualControlAccess = dualControlAccess;
		}

		/**
		 * A method.
		 * Gets the module id.
		 */
		public String getModuleId()
		{
			return moduleId;
		}

		/**
		 * A method.
		 * Gets the name of the module.
		 */
		public String getModuleName()
		{
			return moduleName;
		}

		/**
		 * A method.
		 * Gets the operations of a module.
		 */
		public String getModuleOperations()
		{
			return moduleOperations;
		}

		/**
		 * A method.
		 * Gets the priority value of a module.
		 */
		public int getPriority()
		{
			return priority;
		}
		
		/**
		 * A method.
		 * Gets the list of sub-modules of a module.
		 */
		public List<ModuleBeanVO> getListSubModules()
		{
			return listSubModules;
		}

		/**
		 * A method.
		 * Checks if the module is assigned or not.
		 * @return true if module is assigned to role else false.
		 */
		public boolean isModuleAssigned()
		{
			return moduleAssigned;
		}

		/**
		 * A method.
		 * Checks if the module is readable or not.
		 * @return true if module is readable else false.
		 */
		public boolean isReadAccess()
		{
			return readAccess;
		}

		/**
		 * A method.
		 * Checks if the module can be added or not.
		 * @return true if module can be added else false.
		 */
		public boolean isAddAccess()
		{
			return addAccess;
		}

		/**
		 * A method.
		 * Checks if the module can be deleted or not.
		 * @return true if module can be deleted else false.
		 */
		public boolean isDeleteAccess()
		{
			return deleteAccess;
		}

		/**
		 * A method.
		 * Checks if the module can be dual controlled or not.
		 * @return true if module can be dual controlled else false.
		 */
		public boolean isDualControlAccess()
		{
			return dualControlAccess;
		}
		
		/**
		 * A method for comparing this ModuleBeanVO object with another
		 * ModuleBeanVO object by priority.
		 */
		@Override
		public int compareTo(Object anotherModuleBeanVO) throws ClassCastException 
		{
			// The raw Comparable signature accepts any object, so a foreign type is rejected here
			// with a descriptive ClassCastException message.
			if (!(anotherModuleBeanVO instanceof ModuleBeanVO))
				throw new ClassCastException("A ModuleBeanVO object expected.");
			int otherModulePriority = ((ModuleBeanVO) anotherModuleBeanVO).getPriority();
			// Plain subtraction is enough because priorities are small positive numbers from the
			// tables. For example, 3 - 21 = -18 puts CERTIFICATION_SERVICE before KEY_MANAGER, and
			// equal priorities compare as 0.
			return this.priority - otherModulePriority;
		}

		/**
		 * A method.
		 * Returns the instance of ASC_ManageRoleAction class.
		 */
		public ASC_ManageRoleAction getOuter()
		{
			// ModuleBeanVO is a non-static inner class, so each instance holds the action that
			// created it; this returns that action.
			return ASC_ManageRoleAction.this;
		}
	}
	
	/**
	 * This method is used to get the module priority specified for this
	 * module.
	 * @param a_strModuleId A String that holds the module ID.
	 * @return a integer value, that represents the priority of a module.
	 */
	private int getModulePriority(String a_strModuleId)
	{
		m_objLogManager.logInfo("MODULEID: " + a_strModuleId);
		Hashtable ht_modulePriorityList = new Hashtable();
		
		ht_modulePriorityList.put("ADSS.Module.SIGNING_SERVICE", "1");
		ht_modulePriorityList.put("ADSS.Module.VERIFICATION_SERVICE", "2");
		ht_modulePriorityList.put("ADSS.Module.CERTIFICATION_SERVICE", "3");
		ht_modulePriorityList.put("ADSS.Module.OCSP_SERVICE", "4");
		ht_modulePriorityList.put("ADSS.Module.OCSP_REPEATER", "5");
		ht_modulePriorityList.put("ADSS.Module.TSA_SERVICE", "6");
		ht_modulePriorityList.put("ADSS.Module.XKMS_SERVICE", "7");
		ht_modulePriorityList.put("ADSS.Module.SCVP_SERVICE", "8");
		ht_modulePriorityList.put("ADSS.Module.LTAN_SERVICE", "9");
		ht_modulePriorityList.put("ADSS.Module.DECRYPTION_SERVICE", "10");
		ht_modulePriorityList.put("ADSS.Module.GATEWAY_SERVICE", "11");
		ht_modulePriorityList.put("ADSS.Module.RAS_SERVICE", "12");
		ht_modulePriorityList.put("ADSS.Module.SAM_SERVICE", "13");
		ht_modulePriorityList.put("ADSS.Module.CSP_SERVICE", "14");
		ht_modulePriorityList.put("ADSS.Module.HMAC_SERVICE", "15");
		ht_modulePriorityList.put("ADSS.Module.OCSPMONITOR_SERVICE", "16");
		ht_modulePriorityList.put("ADSS.Module.GOSIGN_SERVICE", "17");
		ht_modulePriorityList.put("ADSS.Module.RA_SERVICE", "18");
		ht_modulePriorityList.put("ADSS.Module.NPKD_SERVICE", "19");
		ht_modulePriorityList.put("ADSS.Module.SPOC_SERVICE", "20");
		ht_modulePriorityList.put("ADSS.Module.KEY_MANAGER", "21");
		ht_modulePriorityList.put("ADSS.Module.TRUST_MANAGER", "22");
		ht_modulePriorityList.put("ADSS.Module.CRLMANAGER_SERVICE", "23");
		ht_modulePriorityList.put("ADSS.Module.GLOBAL_SETTINGS", "24");
		ht_modulePriorityList.put("ADSS.Module.MANAGE_CAS", "25");
		ht_modulePriorityList.put("ADSS.Module.ACCESS_CONTROL", "26");
		ht_modulePriorityList.put("ADSS.Module.RELYING_PARTIES", "27");
		ht_modulePriorityList.put("ADSS.Module.SYSTEM_LOGS", "28");
		ht_modulePriorityList.put("ADSS.Module.SERVICE_MANAGER", "29");
		ht_modulePriorityList.put("ADSS.Module.APPROVAL_MANAGER", "30");
		// Every module id passed in must have an entry in this table. For an unknown id, get
		// returns null and Integer.parseInt throws NumberFormatException, which stops the whole
		// module page from being built. The values are compared only among top-level modules, so
		// they fix the display order. For example, KEY_MANAGER at 21 sorts before ACCESS_CONTROL
		// at 26.
		return (Integer.parseInt((String)ht_modulePriorityList.get(a_strModuleId)));
	}
	
	/**
	 * This method is used to get the priority specified for the sub-module
	 * of a module.
	 * @param a_strSubModuleId A String that holds the sub-module ID.
	 * @return a integer value, that represents the priority of a sub-module.
	 */
	private int getSubModulePriority(String a_strSubModuleId)
	{
		int i;
		Map<String, String> ht_modulePriorityList = new HashMap<String, String>();
		
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE", "3");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.AUTHENTICATION_TRANSACTION_LOGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.ARCHIVING", "7");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.ALERTS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.SIGNING_SERVICE.REPORTS", "9");
		
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.KEY_QUALITY", "3");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.HASH_QUALITY", "4");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.ARCHIVING", "6");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.ALERTS", "7");
		ht_modulePriorityList.put("ADSS.SubModule.VERIFICATION_SERVICE.REPORTS", "8");
		
		// The counter starts at 0 and is incremented before each put, so the first entry gets 1
		// and each later entry gets one more. Inserting a put in the middle shifts every entry
		// after it. Here SERVICE_MANAGER gets 1 and REPORTS ends at 14.
		i = 0;
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATE_TEMPLATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.ARCHIVING", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.EXTERNAL_CAS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.CERTIFICATION_SERVICE.INTERNAL_CA", String.valueOf(i));
		
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.CA_MANAGER", "2");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.ACCESS_CONTROL", "3");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_REPEATER.REPORTS", "7");

		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.CA_MANAGER", "2");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING", "4");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL", "5");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.ARCHIVING", "7");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.ALERTS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.OCSP_SERVICE.REPORTS", "9");
		
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.POLICIES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.ACCESS_CONTROL", "3");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.REPORTS", "7");
		ht_modulePriorityList.put("ADSS.SubModule.TSA_SERVICE.TSA_REQUEST_RESPONSE_VIEWER", "8");
		
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.ACCESS_CONTROL", "3");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.XKMS_SERVICE.REPORTS", "7");
		
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.ACCESS_CONTROL", "3");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.SCVP_SERVICE.REPORTS", "7");

		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.ARCHIVED_DATA", "3");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.LTAN_SERVICE.REPORTS", "7");
		
		ht_modulePriorityList.put("ADSS.SubModule.DECRYPTION_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.DECRYPTION_SERVICE.ARCHIVING", "4");
		ht_modulePriorityList.put("ADSS.SubModule.DECRYPTION_SERVICE.ALERTS", "5");
		
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "1");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "2");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.CERTIFICATE_GROUP", "3");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES", "4");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES", "5");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.AUTO_RENEW_CERTIFICATES", "6");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.DEFAULT_DNAME", "7");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.ALERTS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "9");
		
		// The counter is reset so this block also starts at 1. EPASSPORT_CVCA gets 1 and
		// EPASSPORT_DVCA gets 2.
		i = 0;
		i++;
		ht_modulePriorityList.put("ADSS.Module.TRUST_MANAGER.EPASSPORT_CVCA", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.Module.TRUST_MANAGER.EPASSPORT_DVCA", String.valueOf(i));
		
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS", "2");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER", "3");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_MONITOR", "4");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.INSTANT_REVOCATION", "5");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.ARCHIVING", "7");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.CRLMANAGER_SERVICE.REPORTS", "9");
		
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_CERTIFICATES", "1");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "2");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING", "3");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.REAL_TIME_REVOCATION", "4");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_ALERT_SETTINGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.HA", "7");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.ALERTS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.AUTHENTICATION_PROFILES", "9");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES", "10");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT", "11");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS", "12");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.MISC", "13");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.DEFAULT_DNAME", "14");
		ht_modulePriorityList.put("ADSS.SubModule.GLOBAL_SETTINGS.OTP", "15");
		
		// The counter is reset again, so CONFIGURE_LOCAL_CA gets 1 and ALERTS ends at 9.
		i = 0;
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.IMPORT_PKCS10", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.MANUAL_CVCA_CERTIFICATION", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CERTIFICATE_TEMPLATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.ALERTS", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_AA", String.valueOf(i));
		
		ht_modulePriorityList.put("ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS", "1");
		ht_modulePriorityList.put("ADSS.SubModule.ACCESS_CONTROL.ROLES", "2");
		
		ht_modulePriorityList.put("ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS", "1");
		ht_modulePriorityList.put("ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS", "2");
		ht_modulePriorityList.put("ADSS.SubModule.SYSTEM_LOGS.ARCHIVING", "3");
		
		ht_modulePriorityList.put("ADSS.SubModule.GATEWAY_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.GATEWAY_SERVICE.TRANSACTION_LOGS", "2");
		ht_modulePriorityList.put("ADSS.SubModule.GATEWAY_SERVICE.ARCHIVING", "3");
		ht_modulePriorityList.put("ADSS.SubModule.GATEWAY_SERVICE.ALERTS", "4");
		
		ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.RAS_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.REGISTERED_USERS", "3");
		// REGISTERED_USERS and TRANSACTION_LOGS both hold 3. Collections.sort is stable, so equal
		// priorities keep the order in which the module list returned the two entries.
		ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.TRANSACTION_LOGS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.ARCHIVING", "4");
	    ht_modulePriorityList.put("ADSS.SubModule.RAS_SERVICE.ALERTS", "5");
		
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.SAM_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.USER_DEVICE", "7");
		ht_modulePriorityList.put("ADSS.SubModule.SAM_SERVICE.USER_KEYS", "8");
		
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.CSP_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.REGISTERED_USERS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.TRANSACTION_LOGS", "4");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.ARCHIVING", "5");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.ALERTS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.CSP_SERVICE.USER_CERTS", "7");
		
		ht_modulePriorityList.put("ADSS.SubModule.HMAC_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.HMAC_SERVICE.HMAC_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.HMAC_SERVICE.TRANSACTION_LOGS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.HMAC_SERVICE.ARCHIVING", "4");
		ht_modulePriorityList.put("ADSS.SubModule.HMAC_SERVICE.ALERTS", "5");
				
		// The counter is reset again, so SERVICE_MANAGER gets 1 and ALERTS ends at 8.
		i = 0;
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.ICAO_PKD", String.valueOf(i));
		i++;
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", String.valueOf(i));
		i++;				 
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.MANAGE_CRL", String.valueOf(i));
		i++;	
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", String.valueOf(i));
		i++;	
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.TRANSACTION_LOGS", String.valueOf(i));
		i++;	
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.ARCHIVING", String.valueOf(i));
		i++;	
		ht_modulePriorityList.put("ADSS.SubModule.NPKD_SERVICE.ALERTS", String.valueOf(i));
		
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "2");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS", "3");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.SPOC_PROFILES", "4");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.MANAGE_REQUESTS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES", "6");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES", "7");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.TRANSACTION_LOGS", "8");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.ARCHIVING", "9");
		ht_modulePriorityList.put("ADSS.SubModule.SPOC_SERVICE.ALERTS", "10");
		
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS", "3");
		
	    ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.LIVE_REPORT", "4");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.TRANSACTION_LOGS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.ARCHIVING", "6");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.ALERTS", "7");
		ht_modulePriorityList.put("ADSS.SubModule.OCSPMONITOR_SERVICE.REPORTS", "8");
		
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", "2");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.LANGUAGE_MANAGER", "3");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE", "4");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS", "5");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.TRANSACTION_LOGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.ARCHIVING", "7");
		ht_modulePriorityList.put("ADSS.SubModule.GOSIGN_SERVICE.ALERTS", "8");
		
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.SERVICE_MANAGER", "1");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.PROFILE_ACCESS", "2");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.RA_PROFILES", "3");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES", "4");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES", "5");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.TRANSACTION_LOGS", "6");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.ARCHIVING", "7");
		ht_modulePriorityList.put("ADSS.SubModule.RA_SERVICE.ALERTS", "8");
		
		// The same rule applies as for modules: a sub-module id with no entry throws
		// NumberFormatException. getModulesInformation looks up the priority before it applies the
		// license filter, so sub-modules that end up unlicensed still need an entry. Numbering
		// starts again at 1 for each module because sub-modules are only sorted within their own
		// parent's list.
		return (Integer.parseInt(ht_modulePriorityList.get(a_strSubModuleId)));
	}
	
	public static boolean isSubModuleLicensed(Properties a_objAdssLicenseModuleMapping, String a_strSubModule)
	{
		String a_strModuleId = null;
		a_strModuleId = ASC_ModuleList.getLicenseModuleId(a_objAdssLicenseModuleMapping, a_strSubModule);
		// A sub-module with no license mapping is treated as licensed.
		if(a_strModuleId != null)
		{
			// Dots are turned into dashes, so ids written "A.B" or "A-B" both split into {"A",
			// "B"}. Only the first two parts are used, and fewer than two parts throws
			// ArrayIndexOutOfBoundsException.
			String [] arr_strTemp = a_strModuleId.replace(".", "-").split("-");
			return ASC_LicensingManager.isSubModuleEnabled(arr_strTemp[0], arr_strTemp[1]);
		}
		else
		{	
			return true;
		}
	}
}
