/*
 * Holds the fields of the HMAC profile add, edit and search screens and checks them before a
 * profile is saved. The method-name constants are compared against getMethod() to decide whether
 * validate runs the insert and update checks. The *_DB_LENGTH constants give the limit for each
 * field. validate reports each failure twice: as a session warning message key and as an action
 * error on the passed action. It then confirms the chosen key against the key ids that
 * ASC_ConsoleDAO loads.
 */
package com.dalvovia.adss.console.hmac.hp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.hmac.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * action form bean for manage and view HMAC profile.
 * 
 */
public class ASC_ManageHmacProfileForm extends ASC_CommonForm 
{
	/**
	 * Values compared against getMethod(); only INSERT and UPDATE make validate run the field
	 * checks and the key lookup.
	 */
	final static public String LIST 							= "list";
	final static public String SEARCH 							= "search";
	final static public String INSERT 							= "insert";
	final static public String UPDATE 							= "update";
	final static public String DELETE 							= "delete";
	final static public String LOAD 							= "load";
	final static public String INIT_INSERT 						= "initInsert";
	final static public String LIST_HMACPROFILES 				= "list_hmacProfiles";
	final static public String AVAILABLE_HMAC_KEY_LIST 			= "list_availableHmacKeys";

	private String status;
    private String profileId;
    private String profileName;
    private String hmacKey;
    private String description;
	
    /**
     * Limits passed to ASC_FormValidations.validateLength; validate treats a true result from that
     * call as the field being too long.
     */
    public final static Integer STATUS_ID_DB_LENGTH				= 20;
    public final static Integer PROFILE_ID_DB_LENGTH			= 50;
    public final static Integer PROFILE_NAME_DB_LENGTH			= 100;
    public final static Integer DESCRIPTION_DB_LENGTH			= 500;
    public final static Integer PARAMETER_VALUE_DB_LENGTH		= 500;
    
	/**
	 * Search filters, separate from the profile fields; restSearchFields sets all three back to
	 * null.
	 */
	private String searchId;
    private String searchStatus;
    private String searchName;
          	
	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}
	
	public String getStatus() 
	{
		return status;
	}

	public void setStatus(String status) 
	{
		this.status = status;
	}

	public String getProfileId() 
	{
		return profileId;
	}

	public void setProfileId(String profileId) 
	{
		this.profileId = profileId;
	}

	public String getProfileName() 
	{
		return profileName;
	}

	public void setProfileName(String name) 
	{
		this.profileName = name;
	}

	public String getHmacKey() 
	{
		return hmacKey;
	}

	public void setHmacKey(String key) 
	{
		this.hmacKey = key;
	}

	public String getSearchId() 
	{
		return searchId;
	}

	public void setSearchId(String searchId) 
	{
		this.searchId = searchId;
	}

	public String getSearchStatus() 
	{
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) 
	{
		this.searchStatus = searchStatus;
	}

	public String getSearchName() 
	{
		return searchName;
	}

	public void setSearchName(String searchName) 
	{
		this.searchName = searchName;
	}

	/**
	 * Sets only the three search filters to null; profile id, name, status, key and description
	 * keep their values.
	 */
	public void restSearchFields()
	{
		this.setSearchId(null);
		this.setSearchName(null);
		this.setSearchStatus(null);
	}

	/**
	 *  validates inputs to be added in database.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		// The injection check on profileId runs for every method, not only for insert and update.
		validateInjection(a_objCommonAction,new String[]{this.profileId});
		// The field checks form one else-if chain, so only the first failing rule gives an error,
		// in the order status, profile id, name, description, key. For example, an empty status
		// hides an over-long name until the status is filled in.
		if(getMethod().equals(INSERT) || getMethod().equals(UPDATE))
		{
			// validate status.
			if(ASC_Util.isNullOrEmpty(this.getStatus()))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.status.required"));
			}
			else if(!ASC_Validation.isValidProfileStatus(this.getStatus()))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.svc.status.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.status.invalid"));
			}
			else if(ASC_FormValidations.validateLength(this.getStatus(),STATUS_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.status.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.status.length"));
			}
			// validate Profile Id
			else if(ASC_Util.isNullOrEmpty(this.profileId))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.profileid.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.profileid.required"));
			}
			else if(ASC_FormValidations.validateLength(this.profileId,PROFILE_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.profileid.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.profileid.length"));
			}
			// validate name
			else if(ASC_Util.isNullOrEmpty(this.profileName))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.profilename.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.profilename.required"));
			}
			else if(ASC_FormValidations.validateLength(this.profileName,PROFILE_NAME_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.profilename.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.profilename.length"));
			}
			//validate description.
			else if(ASC_FormValidations.validateLength(this.description,DESCRIPTION_DB_LENGTH))
			{
				// Description has no required check, only the length check, so it may be left
				// empty.
				ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.description.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.description.length"));
			}
            else if(ASC_Util.isNullOrEmpty(this.hmacKey))
            {
            	ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.hmacKey.required");
                a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.hmacKey.required"));
            }
            else if(ASC_FormValidations.validateLength(this.hmacKey,PARAMETER_VALUE_DB_LENGTH))
            {
            	ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.hmacKey.length");
                a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.hmacKey.length"));
            }

			// The key lookup sits outside the else-if chain, so it runs even when an earlier rule
			// failed. A null hmacKey never equals a loaded id, so it also draws the invalid-key
			// error next to the required-key error.
			ASC_ConsoleDAO obj_DAO = null;
			try
			{
				obj_DAO = new ASC_ConsoleDAO();

				// verify hmac key Id.
				List<String> list_hmacKeys = obj_DAO.loadHmacKeys();
				// Scans every loaded key id for an exact, case-sensitive match with hmacKey.
				boolean hmacKeyFound = false;
				for(String str_keyId:list_hmacKeys)
				{
					if(str_keyId.equals(hmacKey))
						hmacKeyFound = true;
				}
				if(!hmacKeyFound)
				{
					ASC_WebUtil.setActionMessage(session , "WARNING_MESSAGE","managehmac.svc.hmackkey.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("managehmac.svc.hmackkey.invalid"));
				}
			}
			catch (Exception e)
			{
				// Failures reach the caller unchanged; the finally block still clears and closes
				// the DAO session.
				throw e;
			}
			finally
			{
				if ( obj_DAO != null )
				{
					obj_DAO.clearSession();
					obj_DAO.closeSession();
				}
			}
		}
	}
}
