/*
 * Struts action behind the OCSP monitor service page. It loads stored settings and operator lists
 * for display, saves edited settings, and starts, stops or restarts monitor service instances
 * through a service manager client. preload picks a service address, queries its status, loads the
 * settings, then snapshots the form as XML into m_strBeforeStateXML. update, startWebService,
 * stopWebService, restartWebService and restartAllWebService later pass that snapshot to
 * processUpdate with the form. Each method that reads the database opens its own ASC_ConsoleDAO
 * and clears and closes it on its normal return paths.
 */
package com.dalvovia.adss.console.ocspmonitor.svc;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonitorServiceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Holds one ASC_ManageServiceForm per action instance as the model. It is shared by validation,
 * every action method and the background path-test thread.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware
{
	/**
	 * Besides logging exceptions here, this logger is handed to the status client in preload so
	 * that client logs through the same class logger.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * ValidationErrorAware hook: the workflow interceptor calls it when validation left errors and
	 * uses the returned result instead of the default. The message argument is ignored; the result
	 * depends only on what validate stored in m_errorResult.
	 */
	public String actionErrorOccurred(String errorMessage)
	{
		return m_errorResult;
        }
	    
		/**
		 * Validate the Manage Service page upon press of any button.
		 */
    public void validate()
	{
		ActionContext context = ActionContext.getContext();
		// The switch below needs this parameter to name the invoked action method. Only "update"
		// changes the error result, so other failing methods fall back to "input".
		String actionMethod = context.getParameters().get("method").getValue(); // returns the
		// value
		m_objManageServiceForm.validate(this, request.getSession(false));

		// Form errors are checked only after the form's own validate has run against this action
		// and the current session.
		if (hasActionErrors())
		{
			switch (actionMethod)
			{
                                case "update":
                                        m_errorResult = "movetoservicesettings";
                                        break;

			}
		}
	}

	@Override
	public ASC_ManageServiceForm getModel()
	{
            // The same form instance built in the constructor is returned every time, so request
            // parameters are bound onto the object the action methods read.
            return m_objManageServiceForm;
        }

	// Manage Service Form
        private ASC_ManageServiceForm m_objManageServiceForm;

        public ASC_ManageServiceAction()
        {
            // Created eagerly so the model is non-null before parameter binding and validation
            // run.
            m_objManageServiceForm = new ASC_ManageServiceForm();
	}

	// Result returned when validation fails; "input" unless the
	// failing method selects another result.
	private String m_errorResult = "input";

	/**
	 * update existing configuration of monitor services
	 * 
	 * @return result which is "movetoservicesettings".
	 * @throws Exception
	 */
	public String update() throws Exception
	{
            // if token expires then do not let the transaction go forward
            if (!isValidToken())
            {
                return "notAuthorized";
            }

            HttpSession obj_session = request.getSession(false);

            ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
            // The DAO returns "TRUE", compared case-insensitively, when the submitted generation
            // time is acceptable. Any other string is treated as the limit and shown in
            // parentheses inside error 12028, and nothing is saved.
            String str_maxTime = obj_consoleDAO.isDailySummaryTimeGreater(m_objManageServiceForm.getGenerationTime());
            if(!str_maxTime.equalsIgnoreCase("TRUE")){
            	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12028",
    					"("+str_maxTime+")");
            	 // This early exit skips the cleanup at the end of the method, so the form is
            	 // reset and the DAO is closed here as well.
            	 m_objManageServiceForm.setMethod("preload");
            	obj_consoleDAO.clearSession();
            	obj_consoleDAO.closeSession();
            	return "movetoservicesettings";
            }
            
            // The audit entry compares the form with the before-state XML captured by the last
            // preload. The returned code decides pending, done or failed.
            int i_result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE",
                    "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "update".toUpperCase(),
                    m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

            // Each of the three outcome codes maps to one message key; any other value leaves no
            // message in the session.
            if (i_result == OPERATION_PENDING)
            {
                // show pending for approval
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

            }
            else if (i_result == OPERATION_COMPLETED)
            {
                // show update success message.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");

            }
            else if (i_result == OPERATION_FAILED)
            {
                // not authorized access
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12019");

            }
            // clear the warning message unless access was not authorized.
            if (obj_session.getAttribute("warning_message") != null && i_result != OPERATION_FAILED)
            {
                // The warning survives only an OPERATION_FAILED result; pending and completed
                // updates both clear it.
                obj_session.removeAttribute("warning_message");
            }

            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();

            // Resets the form's method to preload, matching the early-return path, before going
            // back to the settings result.
            m_objManageServiceForm.setMethod("preload");
		return "movetoservicesettings";
	}

	/**
	 * to show manage services Configuration Loaded
	 * 
	 * @throws Exception
	 */
	public String preload() throws Exception
	{
            ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);

            // Also kept in a field so the view can list the configured addresses.
            list_webServiceAddress = getWebServiceAddressesList(obj_consoleDAO);
            String str_serviceAddress = m_objManageServiceForm.getOcspMonitorServiceAddress();
            // An address is kept when it is one of the special values "ALL" or "none", or appears
            // in the configured list. Example: submitted "X" with configured ["A","B"] becomes
            // "A". Submitted "X" with no configured addresses becomes "none". An empty or null
            // submission with no list is left unchanged.
            boolean b_listedAddress = "ALL".equals(str_serviceAddress) || "none".equals(str_serviceAddress)
                    || (list_webServiceAddress != null && list_webServiceAddress.contains(str_serviceAddress));
            if (str_serviceAddress != null && !str_serviceAddress.equals("") && b_listedAddress)
            {
                m_objManageServiceForm.setOcspMonitorServiceAddress(str_serviceAddress);
            }
            else if (list_webServiceAddress != null && list_webServiceAddress.size() > 0)
            {
                m_objManageServiceForm.setOcspMonitorServiceAddress(list_webServiceAddress.get(0));
            }
            else if (str_serviceAddress != null && !str_serviceAddress.equals(""))
            {
                m_objManageServiceForm.setOcspMonitorServiceAddress("none");
            }
            try
            {
                // A null or "none" address gives WSNotConnected without any remote call. "ALL"
                // reports status "ALL" without contacting any instance. Any other address is
                // queried.
                if (m_objManageServiceForm.getOcspMonitorServiceAddress() != null &&
                    !m_objManageServiceForm.getOcspMonitorServiceAddress().equals("none"))
                {
                    // The logged-in user's certificate from the session bean is passed to the
                    // client for the remote call.
                    String str_userCert =  ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();

                    if(!m_objManageServiceForm.getOcspMonitorServiceAddress().equals("ALL")){
                        ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("OCSPMONITOR", m_objManageServiceForm.getOcspMonitorServiceAddress(),str_userCert);
                        obj_smCient.setLogManager(m_objLogger);
                        String str_serviceStats ="";
                        str_serviceStats=obj_smCient.getServiceStatus() ;
                        // A null or empty reply from the service is shown as WSNotConnected.
                        m_objManageServiceForm.setOcspMonitorServiceManagerStatus(
                    		(str_serviceStats != null && !str_serviceStats.isEmpty()) ? str_serviceStats : "WSNotConnected");
                    }
                    else{
                        m_objManageServiceForm.setOcspMonitorServiceManagerStatus("ALL");
                    }
                }else
                {
                    //status not conected
                    m_objManageServiceForm.setOcspMonitorServiceManagerStatus("WSNotConnected");
                }
            }
            catch(Exception ex){
                // Any failure while reaching the service is logged and downgraded to
                // WSNotConnected, so the page still loads.
                m_objLogger.logException(ex.getMessage(),ex);
                //status not conected
                m_objManageServiceForm.setOcspMonitorServiceManagerStatus("WSNotConnected");
            }

            // Settings are loaded before the snapshot so the before-state XML holds the stored
            // values. Swapping these two lines would make later audit entries compare against
            // partly loaded data.
            loadOcspMonitorSettings();
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm,null);

            // This DAO served only the address lookup; loadOcspMonitorSettings opens and closes
            // its own.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();

            return "preload";
	}

	/**
	 * Loads OCSP Monitor Settings to show in Manage Services Configure Tab
	 * 
	 * @throws Exception
	 */
	private void loadOcspMonitorSettings() throws Exception
	{
            ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
            // Each row is a parameter id/value pair; three ids are recognised case-insensitively
            // and others are ignored. If an id repeats, the last row read wins.
            List list_serviceSettings = obj_consoleDAO.loadOcspMonitorSettings();
            if (list_serviceSettings != null && list_serviceSettings.size() > 0)
            {
                Iterator obj_iterator = list_serviceSettings.iterator();

                while (obj_iterator.hasNext())
                {
                    OcspMonitorServiceSetting obj_serviceSetting = (OcspMonitorServiceSetting) obj_iterator.next();
                    if (obj_serviceSetting.getParameterId().equalsIgnoreCase("SCENARIO_REPORT_LOCATION"))
                    {
                            m_objManageServiceForm.setReportLocation(obj_serviceSetting.getParameterValue());
                    }
                    
                    if (obj_serviceSetting.getParameterId().equalsIgnoreCase("REPORT_GENERATION_TIME"))
                    {
                            m_objManageServiceForm.setGenerationTime(obj_serviceSetting.getParameterValue());
                    }
                    
                    if (obj_serviceSetting.getParameterId().equalsIgnoreCase("REPORT_ALERT_RECIPIENTS"))
                    {
                        String str_tempRecipients = obj_serviceSetting.getParameterValue();
                        if (str_tempRecipients!=null)
                        {
                                // Split on bare commas with no trimming, so "op1,op2" gives two
                                // ids. In "op1, op2" the second id keeps its leading space and
                                // must match a user id exactly, spaces included, to be selected.
                                String[] str_arrRecipients = str_tempRecipients.split(",");
                                m_objManageServiceForm.setSelectedOperators(str_arrRecipients);
                        }						
                    }
                }
            }
            
            // Local alias of the field; both names refer to the same form object.
            ASC_ManageServiceForm m_objManageServiceForm =  this.m_objManageServiceForm;
            // Candidate recipients are the system users returned for the OCSP monitor module.
            List list_availableOperatorsDB = obj_consoleDAO.loadSystemUserByModule("ADSS.Module.OCSPMONITOR_SERVICE");
            List list_selectedOperatorsDB = new ArrayList();
            if (m_objManageServiceForm.getSelectedOperators()!=null)
            {
                    // Arrays.asList gives a fixed-size view over the form's array; it is only read
                    // below.
                    list_selectedOperatorsDB = Arrays.asList(m_objManageServiceForm.getSelectedOperators()); 
            }
            // The selected map must be built first because it is an input to
            // makeAvailableItemsMap. It keeps only stored ids that match a module user, so ids of
            // removed users drop out.
            m_mapSelectedOperators = getSelectedOperators(list_selectedOperatorsDB, list_availableOperatorsDB);		
            m_mapAvailableOperators = getAvailableOperators(list_availableOperatorsDB);
            m_mapAvailableOperators = ASC_CommonUtil.makeAvailableItemsMap(m_mapAvailableOperators, m_mapSelectedOperators);

            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
	}
	
	 	/**
	 	 * Builds id-to-label entries for selected operators. Iteration follows the available list,
	 	 * so entries appear in that order, not in the stored order. The selected list must be
	 	 * non-null, which the caller guarantees by passing an empty list.
	 	 */
	 	private Map<String,String> getSelectedOperators(List a_listSelectedOperator, List a_listAvailableOperator){
	 		
	 		Map<String,String> map_selectedOperator= new LinkedHashMap<String,String>();

			if(a_listAvailableOperator!=null && a_listAvailableOperator.size()>0){
				for (int i = 0; i < a_listAvailableOperator.size(); i++) {
					SystemUser obj_su = (SystemUser)a_listAvailableOperator.get(i);
					for (int j = 0; j < a_listSelectedOperator.size(); j++) {
						// Matching is exact and case-sensitive; a duplicate id in the selected
						// list just re-puts the same key.
						if(obj_su.getId().equals(a_listSelectedOperator.get(j))){
							// Label format example: user "op1" with status "ACTIVE" gives "op1
							// (status: active) (email: " followed by the stored email and ")".
							map_selectedOperator.put(obj_su.getId(), obj_su.getId() + " (" 
									+ "status" + ": " + obj_su.getStatus().toLowerCase() + ") ("
									+ "email" + ": " + obj_su.getEmailAddress() + ")");
						}
					}
				}
			}
			return map_selectedOperator;
	 	}
	 	
	 	/**
	 	 * Builds the same id-to-label entries as getSelectedOperators for every module user, in
	 	 * list order. A null or empty list yields an empty map.
	 	 */
	 	private Map<String,String> getAvailableOperators(List a_listAvailableOperator){
	 		
	 		Map<String,String> map_availableOperator= new LinkedHashMap<String,String>(); 
	 		
			try {
				List list_operators = a_listAvailableOperator;
				if(list_operators != null && list_operators.size()>0){
					for (Iterator it = list_operators.iterator(); it.hasNext();) {
						SystemUser obj_tsc = (SystemUser) it.next();
						map_availableOperator.put(obj_tsc.getId(), obj_tsc.getId() + " (" 
								+ "status" + ": " + obj_tsc.getStatus().toLowerCase() + ") ("
								+ "email" + ": " + obj_tsc.getEmailAddress() + ")");
					}
				}
			} catch (Exception e) {
				// An exception, such as a user with a null status, is logged and the entries built
				// so far are returned. In getSelectedOperators the same failure propagates to the
				// caller.
				m_objLogger.logException("Error getting Available Operators List", e);
			}
			return map_availableOperator;
		}

    public String startWebService() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);

        boolean b_operationFailed = false;
        // Only an exact entry from the configured address list is accepted, so "ALL", "none" or a
        // stale address stop here with error 12020 and no audit record.
        if (!isConfiguredServiceAddress(m_objManageServiceForm.getOcspMonitorServiceAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12020");
            return "startWebService";
        }
        String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        // Uses the console package's client class for start, stop and restart, not the common.svc
        // client used for status in preload.
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSPMONITOR", m_objManageServiceForm.getOcspMonitorServiceAddress(),str_userCert);
        m_objLogger.logInfo("Service Address: " + m_objManageServiceForm.getOcspMonitorServiceAddress());
        String str_status = obj_smCient.start();
        // The raw reply is stored on the form before processUpdate, so the audit record includes
        // the new status.
        m_objManageServiceForm.setOcspMonitorServiceManagerStatus(str_status);
        // The START attempt is audited whatever the service replied.
        int i_result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE",
                "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "START",
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // Success needs both a completed operation and a RUNNING reply, ignoring case. A pending
        // result or any other reply falls into the failure branches and shows error 12020.
        if (i_result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");

        }
        else if (i_result == OPERATION_FAILED)
        {
            b_operationFailed = true;
        }
        else
        {
            b_operationFailed = true;
        }

        // The localhost or local host-name test decides between two branches.
        if (b_operationFailed)
        {
            if (m_objManageServiceForm.getOcspMonitorServiceAddress().contains("localhost") || m_objManageServiceForm.getOcspMonitorServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12020");
            }

            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12020");
            }
        }
        return "startWebService";
    }

    public String stopWebService() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        // Same configured-address gate as start, reporting error 12021.
        if (!isConfiguredServiceAddress(m_objManageServiceForm.getOcspMonitorServiceAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12021");
            return "stopWebService";
        }
        String str_userCert =  ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSPMONITOR", m_objManageServiceForm.getOcspMonitorServiceAddress(),str_userCert);
        String str_status = obj_smCient.stop();
        m_objManageServiceForm.setOcspMonitorServiceManagerStatus(str_status);
        int result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE",
                "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "STOP", m_objManageServiceForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML,request);

        // A stop counts as successful on STOPPED, ignoring case, or on WSNotConnected, matched
        // case-sensitively. An instance that no longer answers is therefore treated as stopped.
        if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected")))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");

        }
        else if (result == OPERATION_FAILED)
        {
            b_operationFailed = true;
        }
        else
        {
             b_operationFailed = true;
        }
        if (b_operationFailed)
        {
            if (m_objManageServiceForm.getOcspMonitorServiceAddress().contains("localhost") || m_objManageServiceForm.getOcspMonitorServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12021");
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12021");
            }
        }
        return "stopWebService";
    }

    public String restartWebService() throws Exception
    {
        if (!isValidToken())
        {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        // Same configured-address gate as start, reporting error 12022.
        if (!isConfiguredServiceAddress(m_objManageServiceForm.getOcspMonitorServiceAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12022");
            return "restartWebService";
        }
        String str_userCert =  ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSPMONITOR", m_objManageServiceForm.getOcspMonitorServiceAddress(),str_userCert);
        String str_status = obj_smCient.restart();
        m_objManageServiceForm.setOcspMonitorServiceManagerStatus(str_status);

        // The RESTART attempt is audited before checking whether the reply was RUNNING.
        int result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE",
                "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "RESTART",
                m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML,request);

        // Same success rule as start: a completed operation plus a RUNNING reply; anything else
        // shows error 12022.
        if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");

        }
        else if (result == OPERATION_FAILED)
        {
            b_operationFailed = true;
        }
        else
        {
            b_operationFailed = true;
        }

        if (b_operationFailed)
        {
            if (m_objManageServiceForm.getOcspMonitorServiceAddress().contains("localhost") || m_objManageServiceForm.getOcspMonitorServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12022");
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12022");
            }
        }
        return "restartWebService";
    }

    /**
     * Opens and closes its own DAO just for the lookup. It is a case-sensitive membership test,
     * and a null address or null list gives false.
     */
    private boolean isConfiguredServiceAddress(String a_strAddress) throws Exception
    {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        List<String> list_addresses = getWebServiceAddressesList(obj_consoleDAO);
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession();
        return a_strAddress != null && list_addresses != null && list_addresses.contains(a_strAddress);
    }

    /**
     * Restarts every configured instance one after another with the current user's certificate,
     * then redisplays the settings page.
     */
    public String restartAllWebService() throws Exception
    {
        m_objLogger.logDebug("Restarting All OCSP Monitor services");
        
        // The debug line is written before the token check, so it also appears for rejected
        // requests.
        if (!isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        list_webServiceAddress = getWebServiceAddressesList(obj_consoleDAO);
        
        ArrayList list_restartSuccessStatus = new ArrayList();
        ArrayList list_restartFauilerStatus = new ArrayList();
        String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;

        // No configured-address check is needed here because the loop walks the configured list
        // itself.
        for (int i = 0; i < list_webServiceAddress.size(); i++)
        {
            obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSPMONITOR", list_webServiceAddress.get(i),str_userCert);
            String str_status = obj_smCient.restart();
            // Only a RUNNING reply, ignoring case, counts as restarted; every other reply puts the
            // address on the failure list.
            if (str_status.equalsIgnoreCase("RUNNING"))
            {
                list_restartSuccessStatus.add(list_webServiceAddress.get(i));                
            }

            else
            {
                list_restartFauilerStatus.add(list_webServiceAddress.get(i));
            }
        }

        // Each list is exposed to the view only when non-empty, so a missing attribute means no
        // address of that kind.
        if(list_restartSuccessStatus.size() > 0){
            request.setAttribute("list_success",list_restartSuccessStatus);
        }
        
        if(list_restartFauilerStatus.size() > 0){
            request.setAttribute("list_fauiler",list_restartFauilerStatus);
        }
        
        // The status is set to "ALL" before auditing so the record shows a bulk action. The
        // processUpdate result is not used.
        m_objManageServiceForm.setOcspMonitorServiceManagerStatus("ALL");
        processUpdate("ADSS.Module.OCSPMONITOR_SERVICE",
                "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER", "RESTART_ALL",
                m_objManageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML,request);
        // Refreshes settings and operator maps for the preload result; m_strBeforeStateXML is not
        // recaptured here.
        loadOcspMonitorSettings();

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession();

        return "preload";
    }
    
	/**
	 * Tests the folder path provided in a background thread
	 * 
	 * @return result which is "test_url".
	 * @throws Exception
	 */
	public String testFolderPath() throws Exception {
		String str_filePath = request.getParameter("folderPath");
		String str_testType = request.getParameter("test");
		HttpSession obj_session = request.getSession(false);
		// Service URL and name from the request are kept in the session alongside the test.
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
		obj_session.setAttribute("service", request.getParameter("service"));

		// The thread gets this action's form and the session, and start() returns at once. The
		// action replies "test_url" without waiting for the path test to finish.
		ASC_TestingCommonPathThread obj_testingCommonThread = new ASC_TestingCommonPathThread(this.m_objManageServiceForm,
		str_filePath, str_testType, obj_session);
		obj_testingCommonThread.start();
		return "test_url";
	}

    // Operators and webservice addresses shown in Manage Service Page (Viewing)
    private Map<String, String> m_mapAvailableOperators;
    private Map<String, String> m_mapSelectedOperators;
    /**
     * Filled from the DAO by preload and restartAllWebService; read by the view through the getter
     * below.
     */
    private List<String> list_webServiceAddress;

    public Map<String, String> getMapAvailableOperators(){
        return m_mapAvailableOperators;
    }
    
    public Map<String, String> getMapSelectedOperators(){
            return m_mapSelectedOperators;
    }
    
    public List<String> getListWebServiceAddress(){
        return list_webServiceAddress;
    }
}
