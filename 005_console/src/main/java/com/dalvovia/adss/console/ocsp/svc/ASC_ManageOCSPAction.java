/*
 * Backs a console page that shows and controls OCSP service instances. preload reads the
 * configured service addresses, the OCSP settings and the responder URLs into the form and the
 * session, checks an HMAC over those records, and snapshots the form as XML in
 * m_strBeforeStateXML. update, updateOCSPAddress and the start, stop and restart actions first
 * check the request token, then pass the form and that snapshot to processUpdate and turn its
 * result into a session message. The per-service actions contact a service manager client only
 * when the form's address is in the configured address list. obj_manageOCSForm is the state shared
 * by every action method.
 */
package com.dalvovia.adss.console.ocsp.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Each public method returning String is an action method whose return value names the result to
 * render; getModel hands out the single form instance that these methods read and fill.
 */
public class ASC_ManageOCSPAction extends ASC_CommonAction implements ValidationErrorAware{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	private ASC_ManageOCSPForm obj_manageOCSForm = null;
	private List<String> list_WebServiceAddresses;
    /**
     * Stays "input" unless validate finds errors on an "update" request, in which case it holds
     * preload's result so the page is rebuilt with fresh data.
     */
    private String m_errorResult = "input";
	private static final long serialVersionUID = 486590303952458988L;
	
	/**
	 * Ignores currentResultName and returns whatever validate left in m_errorResult.
	 */
	public String actionErrorOccurred(String currentResultName)
    {
        return m_errorResult;
    }

	/**
	 * Reads the "method" request parameter, lets the form add its own errors, and reloads page
	 * data only for the "update" case; errors on any other method keep the "input" result. Any
	 * exception, including a missing "method" parameter, is logged and swallowed, so m_errorResult
	 * keeps its last value.
	 */
	public void validate()
    {
        String actionMethod = null;
        try
        {
        	actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        	obj_manageOCSForm.validate(this, request.getSession(false));
            if (hasErrors())
            {
            	switch (actionMethod)
                {
                    case "update":
                    	// The form's method is switched before preload runs, so the rebuilt page
                    	// treats itself as a preload.
                    	obj_manageOCSForm.setMethod("preload");
                        m_errorResult = preload();
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
        }
    }
	
	public ASC_ManageOCSPAction()
	{
		obj_manageOCSForm = new ASC_ManageOCSPForm();		
	}
	
	@Override
	public ASC_ManageOCSPForm getModel() 
	{
		return obj_manageOCSForm;
	}

	/**
	 * Fills the form for display: it picks the selected address, fetches the service status, loads
	 * settings and responder URLs, verifies their HMAC and records the before-state XML. The DAO
	 * session is closed in every case.
	 */
	public String preload() throws Exception{		
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		String str_userCert = "";
		list_WebServiceAddresses = getWebServiceAddressesList(objDAO);
				
		String str_selectedAddress = obj_manageOCSForm.getOcspServiceAddress();
		// A selection counts as known only if it is "ALL", "none" or one of the loaded addresses.
		// For example, with addresses ["a","b"], a selected "x" is unknown and falls through to
		// "a".
		boolean b_knownAddress = str_selectedAddress != null && (str_selectedAddress.equals("ALL") || str_selectedAddress.equals("none")
				|| (getList_WebServiceAddresses() != null && getList_WebServiceAddresses().contains(str_selectedAddress)));
		if(b_knownAddress && ! str_selectedAddress.equals(""))
		{
			obj_manageOCSForm.setOcspServiceAddress(str_selectedAddress);	
		}
		else if(getList_WebServiceAddresses() != null && getList_WebServiceAddresses().size() > 0)
		{
			obj_manageOCSForm.setOcspServiceAddress(getList_WebServiceAddresses().get(0));
		}
		else if(! b_knownAddress)
		{
			obj_manageOCSForm.setOcspServiceAddress(null);
		}
				
		try
		{						
			List<OcspServiceSetting> m_listSrvcSettingsList = objDAO.getOcspServiceSettings();			
			// Ordered by ascending priority, so the label list and the comma-joined address string
			// follow priority order.
			List<OcspProxyUrl> m_listResponderUrls = objDAO.getRecordsForQuery("from OcspProxyUrl as ocspUrls order by ocspUrls.priority asc");
			// Collects every database record shown on the page so that verifyHmacForObjectList
			// checks them together.
			List list_temp = new ArrayList();
			// Removed before anything is loaded, so an exception below leaves no stale responder
			// list in the session.
			obj_session.removeAttribute("m_sessionSelectedOcspSrvc");

			if (obj_manageOCSForm.getOcspServiceAddress() != null && ! obj_manageOCSForm.getOcspServiceAddress().equals("none"))
			{
				ASC_ServiceManagerClient obj_smCient = null;
				String str_serviceStats = "";
                // The logged-in user's certificate from the session bean is passed to the service
                // manager client.
                str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();

                // "ALL" names no single service to query, so the status is set to the marker "ALL"
                // instead of a real status.
                if (! obj_manageOCSForm.getOcspServiceAddress().equals("ALL"))
				{
					obj_smCient = new ASC_ServiceManagerClient("OCSP", obj_manageOCSForm.getOcspServiceAddress(),str_userCert);
					obj_smCient.setLogManager(m_objLogger);
					str_serviceStats = obj_smCient.getServiceStatus();					
					// A null or empty status from the client is shown as "WSNotConnected".
					obj_manageOCSForm.setOcspServiceManagerStatus((str_serviceStats != null && ! str_serviceStats.isEmpty())?str_serviceStats:"WSNotConnected");					
				}
				else	
					obj_manageOCSForm.setOcspServiceManagerStatus("ALL");
			}
			else
				obj_manageOCSForm.setOcspServiceManagerStatus("WSNotConnected");
			
			// Logging is shown as on only when the stored value equals "TRUE" in any case; a
			// missing setting or a null value shows it as off.
			OcspServiceSetting obj_serviceSetting = objDAO.loadOcspServiceSetting(ASC_ManageOCSPForm.SERVICE_MANAGER_LOG_OCSP_TRANS);				
			if(obj_serviceSetting != null && obj_serviceSetting.getParameterValue() != null && obj_serviceSetting.getParameterValue().equalsIgnoreCase("TRUE"))
				obj_manageOCSForm.setLogOcspTransactions(true);
			else 
				obj_manageOCSForm.setLogOcspTransactions(false);

			list_temp.add(obj_serviceSetting);

			//get gateway mode setting from database
			for (int i = 0; i < m_listSrvcSettingsList.size(); i++)
			{					
				OcspServiceSetting m_objOcspServiceSetting = m_listSrvcSettingsList.get(i);
				
				// Every setting whose id matches is added to the HMAC list, but if several match,
				// the last one decides the radio button value.
				if(m_objOcspServiceSetting.getParameterId().equalsIgnoreCase(ASC_ManageOCSPForm.ENABLE_GATEWAY_MODE))
				{
					obj_manageOCSForm.setRdoGatewayModeSelected(m_objOcspServiceSetting.getParameterValue());
					list_temp.add(m_objOcspServiceSetting);
				}	
			}
			
			OcspProxyUrl ocspProxyUrl = null;
			ASC_LabelValueBean obj_labelValueBean = null;
			ArrayList list_lblOcspSrvc = new ArrayList();
			String str_ocspAddresses = "";
			for (int i = 0; i < m_listResponderUrls.size(); i++)
			{
				ocspProxyUrl = m_listResponderUrls.get(i);
				// Blank responder URLs are skipped entirely, so they appear neither in the labels
				// nor in the HMAC check.
				if (ocspProxyUrl.getResponderUrl() != null && ! ocspProxyUrl.getResponderUrl().isEmpty())
				{
					obj_labelValueBean = new ASC_LabelValueBean(ocspProxyUrl.getResponderUrl(),ocspProxyUrl.getResponderUrl() + "");
					list_lblOcspSrvc.add(obj_labelValueBean);														
					str_ocspAddresses = str_ocspAddresses + ocspProxyUrl.getResponderUrl() + ", ";
				  list_temp.add(ocspProxyUrl);
				}																				
			}
			// drop the trailing separator
			if(! str_ocspAddresses.isEmpty())
				obj_manageOCSForm.setOcspServiceAddresses(str_ocspAddresses.substring(0, str_ocspAddresses.length() - 2));
            // Setting null is equivalent to removing the attribute under the Servlet API, so the
            // page sees no list when nothing was found.
            if(list_lblOcspSrvc.size() > 0)
			  obj_session.setAttribute("m_sessionSelectedOcspSrvc", list_lblOcspSrvc);
			else
			  obj_session.setAttribute("m_sessionSelectedOcspSrvc", null);
			
			// A null result or "VERIFIED" raises no warning. An empty result or a PKCS#11
			// connection error gives the "unavailable" warning, and any other value gives the
			// integrity warning. Both warnings set the form's hmac flag to "TRUE".
			String str_hmacResult = verifyHmacForObjectList(list_temp);
			if(str_hmacResult != null && ! str_hmacResult.equals("VERIFIED"))
			{
				if(str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))					
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");			
				else
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");			
				obj_manageOCSForm.setHmac("TRUE");				
			}
		}
		catch(Exception excrl)
		{			
			m_objLogger.logException(excrl.getMessage(), excrl);
			// Any failure while loading is shown as "WSNotConnected", while fields set before the
			// failure stay in the form.
			obj_manageOCSForm.setOcspServiceManagerStatus("WSNotConnected");
		}
		finally
		{
			objDAO.clearSession();
			objDAO.closeSession();
		}

        m_strBeforeStateXML = null;
        // Taken only after every field above is set; the update and service-control actions pass
        // this XML to processUpdate as the before state.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageOCSForm, null);
		
		return "preload";
	}

	/**
	 * Saves the log-transactions change, refreshes the connection status of the selected service,
	 * then reloads the address list and takes a new snapshot.
	 */
	public String update() throws Exception{
		// The token is checked before anything is changed; a bad token leaves the form and the
		// database untouched.
		if (! isValidToken())
		{
			return "notAuthorized";
		}

		int result = 0;
        HttpSession obj_session = request.getSession(false);
					
		// The literal 2 means pending dual control, 1 completed and 3 failed; any other value sets
		// no message.
		if((result = processUpdate(ASC_ManageOCSPForm.m_strModuleId, ASC_ManageOCSPForm.m_strSubModuleId, ASC_ManageOCSPForm.UPDATE_LOGTRANS, obj_manageOCSForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request)) == 2)		
		  ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		else if(result == 1)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		else if(result == 3)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04013");

		try
		{									
			if (obj_manageOCSForm.getOcspServiceAddress() != null && ! obj_manageOCSForm.getOcspServiceAddress().equals("none"))
			{
                String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();

                if (! obj_manageOCSForm.getOcspServiceAddress().equals("ALL"))
				{
					// Only an address from the configured list is connected to; the value returned
					// by connect becomes the displayed status.
					if (isConfiguredServiceAddress(obj_manageOCSForm.getOcspServiceAddress()))
					{
						com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP", obj_manageOCSForm.getOcspServiceAddress(), str_userCert);
						obj_manageOCSForm.setOcspServiceManagerStatus(obj_smCient.connect());
					}
					else
						obj_manageOCSForm.setOcspServiceManagerStatus("WSNotConnected");
				}
				else	
					obj_manageOCSForm.setOcspServiceManagerStatus("ALL");
			}
			else
				obj_manageOCSForm.setOcspServiceManagerStatus("WSNotConnected");				
		}
		catch(Exception ex)
		{
			// Status errors are logged and swallowed, so the address reload and the new snapshot
			// below still run.
			m_objLogger.logException(ex.getMessage(), ex);
		}
		
		// update service addresses
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			// The HMAC warning flag is cleared so it is not carried into the new snapshot.
			if(obj_manageOCSForm.getHmac() != null)
				obj_manageOCSForm.setHmac(null);
			
            // Refreshed so the next operation compares against the state just saved rather than
            // the state before this update.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageOCSForm, null);
        }
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		return "updateOCSPAddress";
	}

	/**
	 * Saves the form's OCSP address settings through processUpdate using the named
	 * operation-result constants; it neither contacts a service nor refreshes the snapshot.
	 */
	public String updateOCSPAddress() throws Exception{
        m_objLogger.logDebug("Updating ocsp address");
        if (! isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        int result = processUpdate(ASC_ManageOCSPForm.m_strModuleId,
                                ASC_ManageOCSPForm.m_strSubModuleId,
                                ASC_ManageOCSPForm.m_strOperationIdUpdate,
                                obj_manageOCSForm,
                                (String)obj_session.getAttribute("user"), new Date(),
                                m_strBeforeStateXML,
                                request);
        if(result == OPERATION_PENDING)
            ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
        else if(result == OPERATION_COMPLETED)
            ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "manageocsp.update.success");
		else if(result == OPERATION_FAILED)
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04013");

        return "updateOCSPAddress";
	}

	public String startOCSPService() throws Exception{
        m_objLogger.logDebug("starting ocsp service");
        if (! isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_status = "WSNotConnected";
        // For an address not in the configured list, no call is made and the status stays
        // "WSNotConnected", so the outcome is reported as a failure. processUpdate is still called
        // with "START".
        if (isConfiguredServiceAddress(obj_manageOCSForm.getOcspServiceAddress()))
        {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP",obj_manageOCSForm.getOcspServiceAddress(),str_userCert);
            str_status = obj_smCient.start();
        }
        obj_manageOCSForm.setOcspServiceManagerStatus(str_status);
        int result = processUpdate(ASC_ManageOCSPForm.m_strModuleId,
                                ASC_ManageOCSPForm.m_strSubModuleId,
								"START",
                                obj_manageOCSForm,
                                (String)obj_session.getAttribute("user"), new Date(),
                                m_strBeforeStateXML,
                                request);
		
		// Success needs both a completed processUpdate and a status equal to "RUNNING" in any
		// case; any other combination sets an error message.
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{    
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}
		else
			b_operationFailed = true;
		
		if(b_operationFailed)
		{
			// The error code depends on whether the address mentions "localhost" or this host's
			// name (04028) or not (04014). An UnknownHostException from getLocalHost propagates
			// out of the action.
			if(obj_manageOCSForm.getOcspServiceAddress().contains("localhost") || obj_manageOCSForm.getOcspServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04028");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04014");						
		}

		return "startOCSPService";
	}
	
	public String stopOCSPService() throws Exception{
        m_objLogger.logDebug("Stopping ocsp service");
        if (! isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        // Kept in a variable because the success test below requires it: an unconfigured address
        // is never reported as stopped, even though its status is "WSNotConnected".
        boolean b_configuredAddress = isConfiguredServiceAddress(obj_manageOCSForm.getOcspServiceAddress());
        String str_status = "WSNotConnected";
        if (b_configuredAddress)
        {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP",obj_manageOCSForm.getOcspServiceAddress(),str_userCert);
            str_status = obj_smCient.stop();
        }
        obj_manageOCSForm.setOcspServiceManagerStatus(str_status);
        int result = processUpdate(ASC_ManageOCSPForm.m_strModuleId,
                                ASC_ManageOCSPForm.m_strSubModuleId,
                                "STOP",
                                obj_manageOCSForm,
                                (String)obj_session.getAttribute("user"), new Date(),
                                m_strBeforeStateXML,
                                request);
		// For a configured address, an exact "WSNotConnected" status counts as stopped, alongside
		// "STOPPED" in any case.
		if(result == OPERATION_COMPLETED && b_configuredAddress && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected")))
		{    
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}
		else
			b_operationFailed = true;
		
		if(b_operationFailed)
		{
			if(obj_manageOCSForm.getOcspServiceAddress().contains("localhost") || obj_manageOCSForm.getOcspServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04029");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04015");							
		}
		
		return "stopOCSPService";
	}

	/**
	 * Follows the same steps as startOCSPService with the client's restart call and the error
	 * codes 04030 and 04016. It returns the same result name as the start action.
	 */
	public String restartOCSPService() throws Exception{
        m_objLogger.logDebug("restarting ocsp service");
        if (! isValidToken())
        {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        String str_status = "WSNotConnected";
        if (isConfiguredServiceAddress(obj_manageOCSForm.getOcspServiceAddress()))
        {
            com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP",obj_manageOCSForm.getOcspServiceAddress(),str_userCert);
            str_status = obj_smCient.restart();
        }
        obj_manageOCSForm.setOcspServiceManagerStatus(str_status);
        int result = processUpdate(ASC_ManageOCSPForm.m_strModuleId,
                                ASC_ManageOCSPForm.m_strSubModuleId,
                                "RESTART",
                                obj_manageOCSForm,
                                (String)obj_session.getAttribute("user"), new Date(),
                                m_strBeforeStateXML,
                                request);
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{    
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}
		else
			b_operationFailed = true;
		
		if(b_operationFailed)
		{
			if(obj_manageOCSForm.getOcspServiceAddress().contains("localhost") || obj_manageOCSForm.getOcspServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04030");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04016");				
		}
		
		return "startOCSPService";
	}
	
	/**
	 * Restarts every configured service in turn and sorts the addresses into success and failure
	 * lists by the status each one returns. The lists go to request attributes for the page, the
	 * change is recorded through processUpdate, and the "preload" result is returned.
	 */
	public String restartAllWebService() throws Exception
	{
		m_objLogger.logDebug("Restarting All OCSP services");
        if (! isValidToken()) 
        { 
            return "notAuthorized"; 
        } 
        HttpSession obj_session = request.getSession(false);
       	ArrayList list_success = new ArrayList();
		ArrayList list_fauiler = new ArrayList();
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        
		try
		{			
			list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
        	String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
        	com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
        	String str_status;
        	for(String obj_webServiceAddress : getList_WebServiceAddresses())
        	{
        		obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP",obj_webServiceAddress,str_userCert);
        		str_status = obj_smCient.restart();
        		// Only a status equal to "RUNNING" in any case counts as success; every other
        		// status, including "WSNotConnected", puts the address on the failure list.
        		if(str_status.equalsIgnoreCase("RUNNING"))
        			list_success.add(obj_webServiceAddress);
        		else
        			list_fauiler.add(obj_webServiceAddress);
        	}
        		        	
        	// Each list is set as a request attribute only when non-empty, so the page can test
        	// for the attribute's presence.
        	if(list_success.size() > 0)
        		request.setAttribute("list_success",list_success);
        	if(list_fauiler.size() > 0)
        		request.setAttribute("list_fauiler",list_fauiler);
        	
			obj_manageOCSForm.setOcspServiceManagerStatus("ALL");
        	
           	// The result is not checked here; the per-address lists are the only outcome the page
           	// shows.
           	processUpdate(ASC_ManageOCSPForm.m_strModuleId,
					   ASC_ManageOCSPForm.m_strSubModuleId,
					   "RESTART_ALL",
					   obj_manageOCSForm,
						(String)request.getSession(false).getAttribute("user"), new Date(),
					   m_strBeforeStateXML,
					   request);        
           	
		}
		catch(Exception e)
		{ 
			// Rethrown unchanged; the finally block still closes the DAO session.
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "preload";
	}

	/**
	 * Only returns the result name, with no token check and no data loading.
	 */
	public String movetoRCA() throws Exception
	{
		return "movetoRCA";
	}
	
	public List<String> getList_WebServiceAddresses() {
		return list_WebServiceAddresses;
	}

	/**
	 * A null address is rejected without querying. Otherwise a fresh DAO reloads the address list
	 * on every call and accepts only an exact, case-sensitive match, closing its session in every
	 * case.
	 */
	private boolean isConfiguredServiceAddress(String a_strAddress) throws Exception
	{
		if (a_strAddress == null)
			return false;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			List<String> list_addresses = getWebServiceAddressesList(obj_DAO);
			return list_addresses != null && list_addresses.contains(a_strAddress);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}

	/**
	 * Stores the form's service URL and the "service" parameter in the session, then starts a test
	 * thread with the form, the "serviceAddress" parameter and the session. It returns "test_url"
	 * at once without waiting for that thread.
	 */
	public String testingUrl() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", obj_manageOCSForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		
		String serviceUrl = request.getParameter("serviceAddress");
		
		ASC_TestingOcspUrlThread objOcspTestURLThread = new ASC_TestingOcspUrlThread(obj_manageOCSForm,serviceUrl,obj_session);
		objOcspTestURLThread.start();
		
		return "test_url";
	}
}
