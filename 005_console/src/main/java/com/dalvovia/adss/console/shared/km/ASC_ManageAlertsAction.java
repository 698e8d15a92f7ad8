package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * This is action class to handle the request for loading the Manage Alert Settings
 * @see ASC_ManageAlertsForm
 */

public class ASC_ManageAlertsAction extends ASC_CommonAction implements ValidationErrorAware {
	
	private static final ASC_LogManager	m_objLogger		= new ASC_LogManager(ASC_ManageAlertsAction.class);
	/**
	 * This instance is to link it with JSPs
	 */
	private final ASC_ManageAlertsForm m_objManageAlertsForm;
	/**
	 * Result name returned when validation fails; validate() switches it to "update" for failed
	 * update requests.
	 */
	private String m_errorResult = "input";
		
	/**
	 * zero parameter constructor
	 */
	public ASC_ManageAlertsAction() {
		m_objManageAlertsForm = new ASC_ManageAlertsForm();
	}
	
	@Override
	public ASC_ManageAlertsForm getModel() {
		return m_objManageAlertsForm;
	}
	
	@Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

	/**
     * This is starting point when an action request is received to this class.
     */
    @Override
    public void validate(){
        final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        
        this.m_objManageAlertsForm.validate(this, request.getSession(false));
        
        if(hasErrors()) {
            switch(actionMethod) {
                case "update":  
                    m_errorResult = "update";
                    break;
            }
        }
    }
	
	/**
	 * This is starting point of preload action to handle query parameter for preloading values.
	 * This method also prepares XML document from form bean to use it in Audit Trail as before state. 
	 * @return km
	 * @throws Exception
	 */
	public String preload() throws Exception {
	    ASC_ConsoleDAO obj_DAO = null;

		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			List<GlobalSetting> m_lstAlertSettings = null;
			m_lstAlertSettings = obj_DAO.loadKMAlertSettings();
			
			// Only a device connection error gives the "unavailable" message. Any other
			// non-VERIFIED result, including an empty one, gives the mismatch warning.
			final String str_hmacVerify = verifyHmacForObjectList(m_lstAlertSettings);
		    if(str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
                if(str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                } else { 
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
		        // The flag stays on the form so that update() repeats the HMAC warning.
		        this.m_objManageAlertsForm.setHmac("TRUE");
		    }
			
			// Fields are filled only when settings exist. setKMAlertSettings loads the list again
			// through its own DAO.
			if((m_lstAlertSettings != null) && (!m_lstAlertSettings.isEmpty())) {
				setKMAlertSettings(request.getSession(false), this.m_objManageAlertsForm);
			}
			
				// The snapshot is taken after the form is filled and becomes the audit before
				// state in update().
				m_strBeforeStateXML = null;
				m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageAlertsForm, null);
				m_objLogger.logDebug("Creating the XML from For bean (Before State XML) === " + m_strBeforeStateXML);
		} finally {
		    if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
		}
		
		return "km";
	}
	
	/**
	 * This method prepares the selected system user list and configured settings for preloading of the fields to JSP.
	 * @param a_objSession
	 * @param a_objManageAlertsForm
	 * @throws Exception
	 */
	private void setKMAlertSettings(final HttpSession a_objSession, final ASC_ManageAlertsForm a_objManageAlertsForm) throws Exception {
	    // Settings are read by position 0 to 6. The list from loadKMAlertSettings must hold at
	    // least seven entries in this order: expiration flag, expiry period, renewal alert,
	    // renewal error alert, HSM monitoring, internal error, comma-separated user ids. A shorter
	    // list throws IndexOutOfBoundsException.
	    String[] arr_strSystemUsers = null;
	    ASC_ConsoleDAO obj_DAO = null;
		
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			List<GlobalSetting> m_lstAlertSettings = null;
			m_lstAlertSettings = obj_DAO.loadKMAlertSettings();

			// Prepare GlobalSetting list to loading of the fields to JSP.
			final GlobalSetting[] obj_globalSetting = new GlobalSetting[m_lstAlertSettings.size()];
			
			obj_globalSetting[0] = m_lstAlertSettings.get(0);
			a_objManageAlertsForm.setCertExpiration(obj_globalSetting[0].getParameterValue().toLowerCase());
			
			obj_globalSetting[1] = m_lstAlertSettings.get(1);
			a_objManageAlertsForm.setCertExpPeriod(obj_globalSetting[1].getParameterValue());
			
			obj_globalSetting[2] = m_lstAlertSettings.get(2);
			// Boolean.valueOf is true only for "true" in any case; any other value, including
			// null, gives false.
			a_objManageAlertsForm.setEnableAlertCertificateRenewal(Boolean.valueOf(obj_globalSetting[2].getParameterValue()));
			
			obj_globalSetting[3] = m_lstAlertSettings.get(3);
			a_objManageAlertsForm.setEnableAlertCertificateRenewalError(Boolean.valueOf(obj_globalSetting[3].getParameterValue()));
			
			obj_globalSetting[4] = m_lstAlertSettings.get(4);
			a_objManageAlertsForm.setEnableHsmMonitoringAlerts(Boolean.valueOf(obj_globalSetting[4].getParameterValue()));
			
			obj_globalSetting[5] = m_lstAlertSettings.get(5);
			a_objManageAlertsForm.setInternalError(Boolean.valueOf(obj_globalSetting[5].getParameterValue()));
			
			obj_globalSetting[6] = m_lstAlertSettings.get(6);
			if(obj_globalSetting[6].getParameterValue() != null) {
				// Entries are not trimmed, so "a, b" yields " b", which matches no user id.
				arr_strSystemUsers = obj_globalSetting[6].getParameterValue().split(",");
			}
		} finally {
		    if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
		}
		
		// Called after this DAO is closed; parseSystemUsers opens its own.
		parseSystemUsers(a_objSession, a_objManageAlertsForm, arr_strSystemUsers);
	}
	
	/**
	 * This method prepares List of available system user and also get the list of selected
	 * system user from global setting for preloading of the field.
	 * 
	 * @param a_objSession
	 * @param a_objManageAlertsForm
	 * @param m_strSystemUsers
	 * @throws Exception
	 */
	private void parseSystemUsers(final HttpSession a_objSession, final ASC_ManageAlertsForm a_objManageAlertsForm, String[] m_strSystemUsers)
	        throws Exception {
	    ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			// Both maps are keyed by user id. A user ends up in exactly one of them, because
			// selecting a user removes it from the available map.
			final Map<String, String> obj_mapSystemUsersAvailable = new HashMap<>();
			final Map<String, String> obj_mapSystemUsersSelected = new HashMap<>();

			/* Load All SystemUsers having permission of KM */
			final List<SystemUser> lstSystemUsers = obj_DAO.loadSystemUserByModule("ADSS.Module.KEY_MANAGER");
			if(lstSystemUsers != null && !lstSystemUsers.isEmpty()) {
				for(SystemUser obj_systemUser : lstSystemUsers) {
					// Label example: id "op1", status "ACTIVE" and an email give "op1 (status:
					// active) (email: ...)".
					obj_mapSystemUsersAvailable.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase()
							+ ") (email: " + obj_systemUser.getEmailAddress() + ")");
					//If the system user is in the configured list then add it to the selected list
					if(m_strSystemUsers != null) {
						// Only configured ids that belong to a user loaded for the KEY_MANAGER
						// module are moved into the selected map.
						for(String str_systemUser : m_strSystemUsers) {
							if(str_systemUser.equals(obj_systemUser.getId())) {
								obj_mapSystemUsersSelected.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase()
										+ ") (email: " + obj_systemUser.getEmailAddress() + ")");
								//After select the system user remove it from avaiable list
								obj_mapSystemUsersAvailable.remove(obj_systemUser.getId());
							}
						}
					}
				}
			}
		 	
			// Empty lists are removed from the session rather than stored, so lists from an
			// earlier request do not linger.
			if(!obj_mapSystemUsersAvailable.isEmpty()) {
				a_objSession.setAttribute("su_session_list", obj_mapSystemUsersAvailable);
			} else {
				a_objSession.removeAttribute("su_session_list");
			}
			
			if(!obj_mapSystemUsersSelected.isEmpty()) {
				a_objSession.setAttribute("suaviable_session_list", obj_mapSystemUsersSelected);
				// The form receives the whole configured array, including ids that matched no
				// loaded user.
				a_objManageAlertsForm.setTargetSystemUsersAssign(m_strSystemUsers);
			} else {
				a_objSession.removeAttribute("suaviable_session_list");
				a_objManageAlertsForm.setTargetSystemUsersAssign(null);
			}
			
			m_strSystemUsers = null;
		} finally {
		    if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
		}
	}
	
	/**
	 * This is starting point when an action request is received to update
	 * the Manage Alert Settings. It gets the values of the query
	 * parameters and update the values of the DB with query parameters.
	 * It also prepares Audit Trail as well as record.
	 * 
	 * It also validates the gets the corresponding message and 
	 * sets it in the session
	 * 
	 * @return update
	 * @throws Exception
	 */
	public String update() throws Exception {
		
	    // The token is checked before any lookup or write.
	    if(!isValidToken()) {
            return "notAuthorized";
        }
	    
		final HttpSession objSession = request.getSession(false);

		// Repeats the HMAC warning when preload() flagged a failed check.
		if (this.m_objManageAlertsForm.getHmac().equals("TRUE")) {
		    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		}

		// Every assigned user id must resolve to a system user. The first id that does not stops
		// the request with a warning and nothing is saved.
		if((this.m_objManageAlertsForm.getTargetSystemUsersAssign() != null) && (this.m_objManageAlertsForm.getTargetSystemUsersAssign().length > 0)) {
			for (String targetSystemUsersAssign1 : this.m_objManageAlertsForm.getTargetSystemUsersAssign()) {
			    ASC_CommonDAO m_objActionDAO = null;
			    
				try {	
					m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

					if(m_objActionDAO.getSystemUser(targetSystemUsersAssign1) != null) {
						continue;
					} else {
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
						return "update";
					}
				} catch (Exception e) {
				    // a failed lookup stops the request with the same warning and nothing is saved
				    m_objLogger.logException(e.getMessage(), e);
				    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
				    return "update";
				} finally {
					if (m_objActionDAO != null) {
						m_objActionDAO.clearSession();
						m_objActionDAO.closeSession("ADSS.Module.COMMON");
					}
				}
			} 
		}

		// The module name is set on the form before it is passed to processUpdate.
		this.m_objManageAlertsForm.setModuleName("KM");
		final int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.ALERTS", "update".toUpperCase(), m_objManageAlertsForm,
				(String) objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
		// 2 means held for dual control, 1 means saved, and 3 means failure (message "21002"). Any
		// other code sets no message.
		if (result == 2) {
		    ASC_WebUtil.setActionMessage(objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
		    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "alert.update.success");
		} else if (result == 3) {
		    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21002");
		}
		
	    // A leftover "warning_message" session attribute is dropped unless the update failed with
	    // result 3.
	    if(request.getSession(false).getAttribute("warning_message") != null && result != 3) {
		    request.getSession(false).removeAttribute("warning_message");
		}
       
		return "update";
	}
}
