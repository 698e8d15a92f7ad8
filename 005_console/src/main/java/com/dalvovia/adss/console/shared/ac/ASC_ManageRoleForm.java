/*
 * Carries a role's name, description and per-module access selections for the access-control roles
 * screen. validate first runs the injection check on the name. For methods other than update and
 * initupdate, it then rejects a name already used by a stored role. After that it applies length
 * and required-field rules, reporting only the first failure, both as a session message and as an
 * action error. reset clears text fields to empty strings and selection arrays to null, and the
 * constructor calls it, so a new form starts in that cleared state.
 */
package com.dalvovia.adss.console.shared.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.Role;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageRoleForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 4130458738542189659L;

	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

	private String name = null;
	private String description = null;

	private String[] selectedModules;
	private String[] selectedSubModules;
	private String[] selectedReadAccess;
	private String[] selectedAddUpdateAccess;
	private String[] selectedDeleteAccess;
	private String[] selectedDualControlAccess;

	private String accessControlData;
	
	/**
	 * Stored and returned by reference; the form neither builds nor copies this table.
	 */
	private  Hashtable modulesList;
	
	public final static String MODULE_ID = "ADSS.Module.ACCESS_CONTROL";
	public final static String SUB_MODULE_ID = "ADSS.SubModule.ACCESS_CONTROL.ROLES";

	public final static String INSERT = "INSERT";
	public final static String UPDATE = "UPDATE";
	public final static String DELETE = "DELETE";

	// Parameters Key Constants
	public final static String ROLES_LIST_KEY = "listRoles";
	public final static String AVAIL_MODULE_LIST_KEY = "list_availableModules";

	/**
	 * Limits passed to validateLength for the name and the description.
	 */
	public final static Integer NAME_DB_LENGTH = 50;
	public final static Integer DESCRIPTION_DB_LENGTH = 500;


	public ASC_ManageRoleForm()
	{
		super();
		// Sets the inherited module identifiers from the constants, then reset puts every field
		// into its cleared state.
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUB_MODULE_ID;
		reset();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setModulesList(Hashtable modulesList)
	{
		this.modulesList = modulesList;
	}

	public void setSelectedModules(String[] selectedModules)
	{
		this.selectedModules = selectedModules;
	}

	public void setSelectedSubModules(String[] selectedSubModules)
	{
		this.selectedSubModules = selectedSubModules;
	}

	public void setSelectedReadAccess(String[] selectedReadAccess)
	{
		this.selectedReadAccess = selectedReadAccess;
	}

	public void setSelectedAddUpdateAccess(String[] selectedAddUpdateAccess)
	{
		this.selectedAddUpdateAccess = selectedAddUpdateAccess;
	}
	
	public void setSelectedDeleteAccess(String[] selectedDeleteAccess)
	{
		this.selectedDeleteAccess = selectedDeleteAccess;
	}

	public void setSelectedDualControlAccess(String[] selectedDualControlAccess)
	{
		this.selectedDualControlAccess = selectedDualControlAccess;
	}

	public void setAccessControlData(String accessControlData)
	{
		this.accessControlData = accessControlData;
	}

	public String getName()
	{
		return this.name;
	}

	public String getDescription()
	{
		return this.description;
	}

	public Hashtable getModulesList()
	{
		return this.modulesList;
	}

	public String[] getSelectedModules()
	{
		return this.selectedModules;
	}

	public String[] getSelectedSubModules()
	{
		return this.selectedSubModules;
	}

	public String[] getSelectedReadAccess()
	{
		return this.selectedReadAccess;
	}

	public String[] getSelectedAddUpdateAccess()
	{
		return this.selectedAddUpdateAccess;
	}
	
	public String[] getSelectedDeleteAccess()
	{
		return this.selectedDeleteAccess;
	}

	public String[] getSelectedDualControlAccess()
	{
		return this.selectedDualControlAccess;
	}

	public String getAccessControlData()
	{
		return this.accessControlData;
	}


	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{
		try
		{
			boolean isDuplicate = false;
			// Only the name is passed to the injection check here.
			validateInjection(obj_commonAction, new String[] {this.getName()});
			// The duplicate-name check is skipped for "update" and "initupdate", compared
			// case-insensitively. If getMethod() returns null, this call throws, and the catch
			// logs it and records an action error.
			if( !this.getMethod().toLowerCase().equals("update") && !this.getMethod().toLowerCase().equals("initupdate"))
			{
				// Each insert-style validation creates a new DAO and loads the full role list to
				// search for a clash.
				ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
	
				List<Role> list_roles = obj_consoleDAO.loadRoles();
	
				if (list_roles != null && !list_roles.isEmpty())
				{
	
					for (Role obj_role : list_roles)
					{
						// The submitted name is trimmed but stored names are not, and case is
						// ignored, so a submitted "  Admin " matches a stored "admin".
						if (obj_role.getName().equalsIgnoreCase(this.getName().trim()))
						{
							// A duplicate sets an error message and switches the method to
							// initInsert, then returns without adding an action error, so none of
							// the checks below run.
							ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE", "25002");
							this.setMethod("initInsert");
							isDuplicate = true;
							return;
						}
					}
				}
			}
			// Reached only when no duplicate was found; the else-if chain reports just the first
			// rule that fails.
			if(!isDuplicate)
			{
				// A true result from validateLength is reported with the name-length message,
				// against the limit of 50; this check runs before the empty-name check.
				if (ASC_FormValidations.validateLength(getName(), NAME_DB_LENGTH))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mr.name.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mr.name.length"));
				}
				else if (ASC_Util.isNullOrEmpty(getName()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mr.name.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mr.name.required"));
				}
				else if (ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mr.description.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mr.description.length"));
				}
				else if (this.getSelectedModules() == null)
				{
					// Only a null array counts as no selection; an empty array passes this check.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mr.selectedModules.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mr.selectedModules.required"));
				}
			}
	
		}
		catch (Exception ex)
		{
			// Exceptions are logged and an action error is added so the form is not treated as valid.
			this.m_logger.logException(ex.getLocalizedMessage(), ex);
			// String.valueOf turns a null exception message into the text "null", so adding the
			// error cannot fail on it.
			obj_commonAction.addActionError(String.valueOf(ex.getLocalizedMessage()));
		}
	}
	
	/**
	 * reset() method will reset all fields used in form
	 */
	@Override
	public void reset()
	{
		// Text fields become empty strings rather than null, so getName() is non-null right after
		// reset; the selection arrays return to null, which validate reads as no modules selected.
		setName("");
		setDescription("");

		selectedDeleteAccess = null;
		selectedModules = null;
		selectedSubModules = null;
		selectedReadAccess = null;
		selectedAddUpdateAccess = null;
		selectedDualControlAccess = null;
		
		setFetchDirection("");
		setAccessControlData("");
	}

}
