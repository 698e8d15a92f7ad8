/*
 * Runs the console page for the real-time revocation database settings. preload reads the stored
 * global settings into the form model. validate checks input and picks the page to show on errors,
 * and update prepares passwords and submits the form through processUpdate. getHASettings and
 * connect fetch HA host status or test a connection, and all three of these go back to the preload
 * view. The form built in the constructor is the state every method reads and writes, and preload
 * also saves a before-state XML snapshot that update passes to processUpdate.
 */
package com.dalvovia.adss.console.shared.gs.rtr;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.gs.dao.ASC_RtrConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Console action for the real-time revocation global settings.
 */
public class ASC_RealTimeRevocationAction extends ASC_CommonAction implements ValidationErrorAware{

	/** The m obj log manager. */
	ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	/** The m obj real-time revocation form. */
	private ASC_RealTimeRevocationForm m_objRealTimeRevocationForm;
	
	/** The m error result. */
	private String m_errorResult = "";

	/**
	 * One form per action instance; getModel hands back this same object, so bound request values
	 * land where the action methods read them.
	 */
	public ASC_RealTimeRevocationAction(){
		m_objRealTimeRevocationForm = new ASC_RealTimeRevocationForm();
	}
	
	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public ASC_RealTimeRevocationForm getModel() {
		return m_objRealTimeRevocationForm;
	}

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#actionErrorOccurred(java.lang.String)
	 */
	public String actionErrorOccurred(String currentResultName) {
	    // Empty unless validate found errors during an "update" call, in which case "preload" is
	    // returned so the settings page is shown again.
	    return m_errorResult;
	}
	
	/**
	 * Validates the form and selects the result to show on errors.
	 */
	public void validate() {
		// Errors from any earlier pass are dropped first so hasErrors below reflects only this
		// validation.
		clearErrors();
		clearActionErrors();
		clearFieldErrors();
		
		String actionMethod = "";
		actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		// getSession(false) yields null when no session exists; the form's validate receives that
		// as is.
		m_objRealTimeRevocationForm.validate(this,request.getSession(false));
		
		if (hasErrors()) {
			// Only "update" has an error page mapped; every other method leaves m_errorResult
			// empty.
			switch (actionMethod) {
				case "update": 
					m_errorResult="preload";
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Preload.
	 * @return the string
	 * @throws Exception
	 *             the exception
	 */
	public String preload() throws Exception {

		// The DAO session opened here is cleared and closed in the finally block, whether loading
		// succeeds or throws.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		
		try {
			
			GlobalSetting obj_globalSetting;
			// Every setting that is loaded is added here so the HMAC check at the end covers
			// exactly the values shown on the page.
			ArrayList list_temp = new ArrayList();
			obj_globalSetting = objDAO.loadGlobalSetting("USE_RT_DB");
			
			list_temp.add(obj_globalSetting);
			
			// When USE_RT_DB is not "TRUE", none of the database settings are read, and the slave
			// fields and auth type are reset in the else branch.
			if(obj_globalSetting.getParameterValue().equalsIgnoreCase("TRUE")){
				
				m_objRealTimeRevocationForm.setUseRpDb(true);
				
				obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_TYPE");
				// Spaces become underscores, e.g. "SQL Server" turns into "SQL_Server", which is
				// the form the comparisons below and in update expect; getHASettings turns them
				// back.
				m_objRealTimeRevocationForm.setDbType(obj_globalSetting.getParameterValue().replace(" ", "_"));
				list_temp.add(obj_globalSetting);
				
				obj_globalSetting = objDAO.loadGlobalSetting("RT_DATABASE_SETTINGS");
				m_objRealTimeRevocationForm.setDbSettings(obj_globalSetting.getParameterValue());
				list_temp.add(obj_globalSetting);

				// TYPICAL loads host, port, auth type, name and credentials, while ADVANCE loads
				// the JDBC URL, driver and user name instead.
				if(obj_globalSetting.getParameterValue().equals("TYPICAL")){
					obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_MACHINE_ADDRESS");
					m_objRealTimeRevocationForm.setMachineAddress(obj_globalSetting.getParameterValue());
					list_temp.add(obj_globalSetting);
					
					obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_PORT");
					// A stored literal "null" is treated like a missing port, so the page shows an
					// empty field.
					if(obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equals("null")){
						m_objRealTimeRevocationForm.setDbPort(obj_globalSetting.getParameterValue());		
					}
					else{
						m_objRealTimeRevocationForm.setDbPort("");
					}
					list_temp.add(obj_globalSetting);

					obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_AUTH_TYPE");
					// A missing auth type shows as empty and is left out of the HMAC list.
					if(obj_globalSetting != null && obj_globalSetting.getParameterValue()!= null){
						m_objRealTimeRevocationForm.setDbAuthType(obj_globalSetting.getParameterValue());
						list_temp.add(obj_globalSetting);	
					}
					else{
						m_objRealTimeRevocationForm.setDbAuthType("");
					}
					obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_NAME");
					m_objRealTimeRevocationForm.setDbName(obj_globalSetting.getParameterValue());
					list_temp.add(obj_globalSetting);

					// SQL_Server with WINDOW_AUTH has no user name or password to load; every
					// other combination loads both.
					if (!(m_objRealTimeRevocationForm.getDbType().equalsIgnoreCase("SQL_Server") 
							&& m_objRealTimeRevocationForm.getDbAuthType().equalsIgnoreCase("WINDOW_AUTH"))) {
						
						obj_globalSetting = objDAO.loadGlobalSetting("RT_DB_USER_NAME");
						m_objRealTimeRevocationForm.setDbUserName(obj_globalSetting.getParameterValue());
						list_temp.add(obj_globalSetting);
						
						// A stored literal "null" gives an empty password, a real value is run
						// through HouseKeeper.record and encoded, and no record gives null. update
						// later compares the submitted value against this same encoding to tell
						// whether it changed.
						if (! ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO"))) {
							
							if (HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO").equals("null"))
								m_objRealTimeRevocationForm.setDbPassword("");
							else
							m_objRealTimeRevocationForm.setDbPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO").getBytes())));
							
						} else {
							m_objRealTimeRevocationForm.setDbPassword(null);
						}
					}	
				} else if(obj_globalSetting.getParameterValue().equals("ADVANCE")){
					obj_globalSetting = objDAO.loadGlobalSetting("JDBC_URL");					
					m_objRealTimeRevocationForm.setJdbcURL(obj_globalSetting.getParameterValue());
					list_temp.add(obj_globalSetting);

					obj_globalSetting = objDAO.loadGlobalSetting("JDBC_DRIVER");						
					m_objRealTimeRevocationForm.setJdbcDriver(obj_globalSetting.getParameterValue());						
					list_temp.add(obj_globalSetting);

					obj_globalSetting = objDAO.loadGlobalSetting("JDBC_USERNAME");						
					m_objRealTimeRevocationForm.setJdbcUsername(obj_globalSetting.getParameterValue());						
					list_temp.add(obj_globalSetting);
					
					// Advanced settings carry no auth type, so it is blanked for the debug log and
					// the snapshot.
					m_objRealTimeRevocationForm.setDbAuthType("");
				
					if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO"))) {
						m_objRealTimeRevocationForm.setJdbcPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO").getBytes())));
					} 
					else {
						m_objRealTimeRevocationForm.setJdbcPassword("");
					}					
				}
				
				obj_globalSetting = objDAO.loadGlobalSetting("USE_RT_HA_SETTINGS");
				m_objRealTimeRevocationForm.setUseRpHaSettings(Boolean.valueOf(obj_globalSetting.getParameterValue()));
				list_temp.add(obj_globalSetting);
				
				// HA details are fetched only when USE_RT_HA_SETTINGS is "TRUE". A failure is only
				// logged and the slave fields cleared, so the page still loads.
				if(obj_globalSetting.getParameterValue().equalsIgnoreCase("TRUE")){
					ASC_RtrConsoleDAO obj_RpConsoleDAO = new ASC_RtrConsoleDAO();
					Map<String, String> map_ha  = null;
					
					try{
						obj_RpConsoleDAO.getRealTimeRevocationSettings(m_objRealTimeRevocationForm);	
						map_ha = getHAConfiguration(obj_RpConsoleDAO.getServiceHostList());
						
						if (map_ha != null && map_ha.size() > 0)
							request.setAttribute("list_ha", map_ha);							
						
					}catch(Exception ex){
						m_objLogManager.logInfo("unable to load real-time revocation settings");
						m_objRealTimeRevocationForm.setRpSlaveCount(null);
						m_objRealTimeRevocationForm.setRpSlaveInterval(null);
					}
				}
			}else{
				m_objRealTimeRevocationForm.setUseRpDb(false);
				m_objRealTimeRevocationForm.setRpSlaveCount(null);
				m_objRealTimeRevocationForm.setRpSlaveInterval(null);
				m_objRealTimeRevocationForm.setDbAuthType("");
			}
			
			m_objLogManager.logDebug("Auth Type: " + m_objRealTimeRevocationForm.getDbAuthType());
			
			// A null result or "VERIFIED" gives no warning. PKCS11_DEVICE_CONNECTION_ERROR gets
			// its own message, and any other value gets the generic HMAC warning.
			String str_hmacVerify = verifyHmacForObjectList(list_temp);
			if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
				if(str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");						
				}else{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");						
				}
			}
			
			m_strBeforeStateXML=null;
			// The snapshot is taken after every field is set, so it mirrors the stored state that
			// update hands on as the before state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objRealTimeRevocationForm,null);
			
		} catch (Exception e) {
			// Rethrown unchanged; the catch exists only so the finally block still closes the DAO
			// session.
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}

		return "preload";

	}

	
	public String update() throws Exception {
		
		// Without a valid token nothing is changed and the "notAuthorized" result is returned.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		if(!m_objRealTimeRevocationForm.isUseRpDb()){
			m_objRealTimeRevocationForm.setDbAuthType("");
		}
		else{
			// Any setting other than TYPICAL blanks the typical credentials. The JDBC password is
			// re-encoded only when it differs from the encoded stored one, so an untouched value
			// from preload stays as it is, while a newly typed one is passed through
			// HouseKeeper.record and encoded.
			if(!m_objRealTimeRevocationForm.getDbSettings().equalsIgnoreCase("TYPICAL")){
				m_objRealTimeRevocationForm.setDbAuthType("");
				m_objRealTimeRevocationForm.setDbUserName("");
				m_objRealTimeRevocationForm.setDbPassword("");

				if(!ASC_Util.isNullOrEmpty(m_objRealTimeRevocationForm.getJdbcPassword())) {
					// Update JDBC password only if it is changed
					
					String str_jdbpassword = HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO");
					
					if (ASC_Util.isNullOrEmpty(str_jdbpassword) || !m_objRealTimeRevocationForm.getJdbcPassword().equals(
							ASC_Util.encodeToString(HouseKeeper.record(str_jdbpassword.getBytes())))) {
						m_objRealTimeRevocationForm.setJdbcPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objRealTimeRevocationForm.getJdbcPassword().getBytes())));
					}
				}
			}
			else{
				// Auth type is kept only for SQL_Server, where it can select Windows
				// authentication.
				if(!m_objRealTimeRevocationForm.getDbType().equalsIgnoreCase("SQL_Server")){
					m_objRealTimeRevocationForm.setDbAuthType("");
				}
				// Same change test as for the JDBC password, but against the RP_DB_PASSWORD
				// record.
				if(!ASC_Util.isNullOrEmpty(m_objRealTimeRevocationForm.getDbPassword())) {
					// Update database password only if it is changed
					
					String str_dbpassword = HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO");
					
					if (ASC_Util.isNullOrEmpty(str_dbpassword) || !m_objRealTimeRevocationForm.getDbPassword().equals(
							ASC_Util.encodeToString(HouseKeeper.record(str_dbpassword.getBytes())))) {
						m_objRealTimeRevocationForm.setDbPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objRealTimeRevocationForm.getDbPassword().getBytes())));	
					}
				}
			}
		}
		
		HttpSession obj_session = request.getSession(false);
		
		// Azure_SQL is saved with no port.
		if(m_objRealTimeRevocationForm.isUseRpDb() && m_objRealTimeRevocationForm.getDbType().equalsIgnoreCase("Azure_SQL")){
			m_objRealTimeRevocationForm.setDbPort("");
		}
		
		// The acting user comes from the session attribute "user", and the before state is the
		// snapshot from preload.
		int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.REAL_TIME_REVOCATION", "UPDATE", m_objRealTimeRevocationForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
		// 2: pending approval, 1: success, 3: duplicate
		if (result == OPERATION_PENDING) {
			// Each outcome sets its own session message; any other result sets none.
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "rtr.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23024");
		}
	

		// Evaluates to "update".
		return "UPDATE".toLowerCase();
	}
	
	public String getHASettings() throws Exception{
		
		ASC_RtrConsoleDAO obj_RpConsoleDAO = new ASC_RtrConsoleDAO();
		Map<String, String> map_ha  = null;
		
		// Turns underscores back into spaces, reversing the change made in preload, before the
		// form is passed to the DAO.
		m_objRealTimeRevocationForm.setDbType(m_objRealTimeRevocationForm.getDbType().replace("_", " "));
		
		try{
					obj_RpConsoleDAO.getRealTimeRevocationSettings(m_objRealTimeRevocationForm);	
					map_ha = getHAConfiguration(obj_RpConsoleDAO.getServiceHostList());
					
					if (map_ha != null && map_ha.size() > 0)
						request.setAttribute("list_ha", map_ha);						
					
		}catch(Exception ex){
			// On failure the error message is set and the slave fields cleared, but the preload
			// view is still returned.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23025");
			m_objRealTimeRevocationForm.setRpSlaveCount(null);
			m_objRealTimeRevocationForm.setRpSlaveInterval(null);
		}

		
		
		return "preload";			
		
	}
	
	/**
	 * Connect -> Tests the configured database settings.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String connect() throws Exception{
		
		// A new DAO is created for each test call.
		ASC_RtrConsoleDAO obj_RpConsoleDAO = new ASC_RtrConsoleDAO();


		try{
			String str_password = "";
			// Test typical or advanced settings; masked passwords are not passed on
			if(m_objRealTimeRevocationForm.getDbSettings().equalsIgnoreCase("TYPICAL")) {

				// Null, empty or masked values (any containing the bullet character U+2022) are
				// sent as an empty string, so only a freshly typed password is tested.
				if (m_objRealTimeRevocationForm.getDbPassword() != null && !m_objRealTimeRevocationForm.getDbPassword().isEmpty()
						&& !m_objRealTimeRevocationForm.getDbPassword().contains("\u2022")) {
					str_password = m_objRealTimeRevocationForm.getDbPassword();
				}
				obj_RpConsoleDAO.testTypicalDatabaseSettings(m_objRealTimeRevocationForm, str_password);
			}
			else if(m_objRealTimeRevocationForm.getDbSettings().equalsIgnoreCase("ADVANCE")) {

				if (m_objRealTimeRevocationForm.getJdbcPassword() != null && !m_objRealTimeRevocationForm.getJdbcPassword().isEmpty()
						&& !m_objRealTimeRevocationForm.getJdbcPassword().contains("\u2022")) {
					str_password = m_objRealTimeRevocationForm.getJdbcPassword();
				}
				obj_RpConsoleDAO.testAdvanceDatabaseSettings(m_objRealTimeRevocationForm, str_password);
			}
			
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "rtr.connect.success");					
						
		}catch(Exception ex){
			// Any failure in either test sets message 23025 and clears the slave fields.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23025");
			m_objRealTimeRevocationForm.setRpSlaveCount(null);
			m_objRealTimeRevocationForm.setRpSlaveInterval(null);
		}

		return "preload";
		
	}

	/**
	 * Builds a display map of the HA hosts; the first host is the master, the rest are slaves.
	 */
	private Map<String, String> getHAConfiguration(ArrayList a_list){

		// Returns null for a null or empty host list, and callers then skip setting "list_ha".
		Map<String, String> map_results = null;
		HashMap obj_hashMap = null;
		String value = "";
		String key  = "";
		
		if(a_list != null && a_list.size() > 0){
			map_results = new HashMap<String, String>();
			
			for(int i=0; i<a_list.size(); i++){
				obj_hashMap =  (HashMap) a_list.get(i);
				value = (String) obj_hashMap.get("MachineName");
				// Example: a first entry {Priority=1, MachineName=hostA, Status=Active} gives the
				// key "1#hostA#Active" and the value "hostA (Master)  : Active". Entries with an
				// equal key overwrite earlier ones.
				key  = String.valueOf((Integer) obj_hashMap.get("Priority")) + "#" + obj_hashMap.get("MachineName") + "#" + obj_hashMap.get("Status");
				// Master or slave is decided only by position in the list: index 0 is the master
				// and every later entry a slave.
				if (i == 0){
					value = value + " (Master) ";
				}else{
					value = value + " (Slave) ";
				}
				value = value + " : " + obj_hashMap.get("Status");
				// HashMap keeps no insertion order, so any ordering the page needs has to come
				// from the priority prefix of the key.
				map_results.put(key , value);
			}
		}	
		return map_results;
	}

}
