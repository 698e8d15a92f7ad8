/*
 * Backs the console page that monitors CRL polling per certification authority and lets an
 * operator start, stop or restart that polling. Every action ends in the same pipeline:
 * getServiceStats asks the CRL manager service on the master machine for live polling state, then
 * merges it with the polling-enabled CAs in the database. getFilteredList then searches, sorts,
 * pages and slices that list for the "caSelectedMonitoringList" request attribute. The one form
 * object holds the shared state between these steps: master machine, sort column and order, search
 * flag, and paging pointers. list() resolves the master machine, so the other actions depend on
 * the form already carrying it.
 */
package com.dalvovia.adss.console.crlmanager.cm;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PagingManager;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ASC_CrlMonitoringAction extends ASC_CommonAction
{
	int intFetchRecSize;
	/**
	 * Search criteria copied from the form only by search() and read by searchList(). They start
	 * empty, and searchList treats empty as no filter on that field.
	 */
	String m_strStatus = "";
	String m_strCaFriendlyName = "";
	String m_strPollingStats = "";
	private ASC_CrlMonitoringForm	obj_crlMonitoringForm;
	
	private static final long serialVersionUID = 486590303952459102L;
	
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_CrlMonitoringAction()
	{
		// The single form instance returned by getModel(); every action reads and updates its
		// paging, sort, search and master-machine state.
		obj_crlMonitoringForm = new ASC_CrlMonitoringForm();
	}

	public ASC_CrlMonitoringForm getModel() 
	{
		return obj_crlMonitoringForm;
	}
	
    /**
     * Reset paging, resolve master/slave machines and list the CA polling details
     */
	public String list() throws Exception
	{
		ASC_ConsoleDAO	obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		// Resets paging to the first page: start pointer 0 and end pointer one fetch size, for
		// example 0 and 10 with a fetch size of 10. Turning search off makes getFilteredList skip
		// searchList.
		obj_crlMonitoringForm.setTotalPages(0);
		obj_crlMonitoringForm.setCurrentPageNo(0);
		obj_crlMonitoringForm.setFetchDirection("");
		obj_crlMonitoringForm.setStartRecordPointer(0);
		obj_crlMonitoringForm.setCurrentPageNo(1);
		obj_crlMonitoringForm.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		obj_crlMonitoringForm.setSearchEnable("FALSE");
		/*
		 * check for the sorted column
		 */
		if(request.getParameter("sortColumn")!=null)
		{
			obj_crlMonitoringForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		
		if(request.getParameter("sortOrder")!=null)
		{
			obj_crlMonitoringForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		
		// Service queue rows come back in ascending priority. The first row becomes the master
		// machine, and the remaining rows are joined as slaves.
		String query = "from CrlManagerServiceQueue as hac order by hac.priority asc";
		List list_masterSlaveServers =  obj_DAO.loadByQuery(query);
		if(list_masterSlaveServers != null && list_masterSlaveServers.size() > 0)
		{
			StringBuilder str_temp = new StringBuilder();
			obj_crlMonitoringForm.setMasterMachine(((CrlManagerServiceQueue)list_masterSlaveServers.get(0)).getMachineName());
			for(int i = 1;i < list_masterSlaveServers.size();i++)
			{
				str_temp.append(((CrlManagerServiceQueue)list_masterSlaveServers.get(i)).getMachineName()).append(",");
			}
			// With only one queue row the builder stays empty, so the slave list reads "NONE".
			if(str_temp.toString().trim().equals(""))
			{
				obj_crlMonitoringForm.setSlaveMachine("NONE");
			}else
			{
				// Drops the trailing comma: rows A, B, C give master "A" and builder "B,C,", which
				// becomes "B,C".
				obj_crlMonitoringForm.setSlaveMachine(str_temp.toString().substring(0,str_temp.toString().length()-1));
			}
			
		}
		
		/*
		 * Get the CA Polling Details
		 */
		ArrayList	list_data = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		// Searches, sorts and pages the merged list, so the attribute holds only the records of
		// the current page.
		list_data = getFilteredList(this.obj_crlMonitoringForm, list_data, this.request);
		// The attribute is set only when the page has records, so an empty result leaves it absent
		// from the request.
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}
		// Releases the DAO session opened at the top of this method. getServiceStats and
		// getAllPollingEnabledCaList open and close their own sessions.
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return "list";
	}
	
    /**
     * Get CA Monitoring Information 
     * @return
     * @throws Exception
     */
	public String viewCaMonitoringInfo() throws Exception
	{
		// Refreshes the table without resetting paging, so the form's fetch direction and pointers
		// decide which page processPaging moves to.
		ArrayList	list_data = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		list_data = getFilteredList(this.obj_crlMonitoringForm, list_data, this.request);
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}
            
		return "list";
	}

    /**
     * Start the CA Polling
     * @return
     * @throws Exception
     */
	public String startCaPolling() throws Exception
	{
		// The token check runs before any service call, so an invalid token returns
		// "notAuthorized" without contacting the CRL manager.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		
		m_objLogManager.logDebug("Start Pooling for Server : " + obj_crlMonitoringForm.getCaName());
		HttpSession		a_objSession = request.getSession(false);
		// Requires an existing session holding a "UserInfoBean". The operator's certificate is
		// handed to the service client for the call to the master machine.
		String			str_userCert = ((ASC_UserInfo)a_objSession.getAttribute("UserInfoBean")).getCertificate();
		m_objLogManager.logDebug("Master Machine : " + obj_crlMonitoringForm.getMasterMachine());
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			// Starts from the master machine name found by list(). Any entry of the
			// comma-separated "ADSS_SERVICE_INSTANCE" setting that contains the current value
			// replaces it, and later entries are compared against that replaced value.
			String str_compAddr = obj_crlMonitoringForm.getMasterMachine();
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			String[] strArr = obj_DAO.getGlobalSetting("ADSS_SERVICE_INSTANCE").split(",");
			for(String str_value:strArr)
			{
				if(str_value.contains(str_compAddr))
				{
					str_compAddr = str_value;
				}
			}
			m_objLogManager.logDebug("Master Machine host/IP: " + str_compAddr);
			// The client targets the "CRLMANAGER" service on the resolved address.
			ASC_ServiceManagerClient	obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
			obj_serviceManagerClient.setLogManager(m_objLogManager);
			// The trimmed CA name chosen on the page tells the service which CA's polling to
			// start.
			obj_serviceManagerClient.setServiceParameter(obj_crlMonitoringForm.getCaName().trim());
			// A true result logs an audit line naming the operator and sets a success message. A
			// false result sets error "23009", the same code the catch block uses.
			if (obj_serviceManagerClient.start())
			{
				//Logger for Audit Log
				m_objLogManager.logInfo("Start CRL polling by operator '" + (String) a_objSession.getAttribute("user") + 
						"' at " + getModuleLabel("ADSS.Module.CRLMANAGER_SERVICE") + (ASC_Util.isNullOrEmpty("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_MONITOR")?"": " > CRL Monitoring") + "");				
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ca.pooling.start.success");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23009");
			}
		}
		catch(Exception ex)
		{
			// Any failure during resolution or the service call is logged and reported as error
			// "23009" instead of propagating, so the page still redraws below.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23009");
		}
		finally
		{
			// The DAO is only created after the address lookup starts, so it may still be null
			// here when an earlier step threw.
			if(obj_DAO != null)
			{
				obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			}
		}
		/*
		 * Get the CA Polling Details
		 */
		ArrayList	list_data = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		// Re-reads live stats after the command, so the table shows the CA's state as the service
		// reports it now.
		list_data = getFilteredList(this.obj_crlMonitoringForm, list_data, this.request);
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}
		
		return "list";
	}

    /**
     * Stop the CA polling
     * @return
     * @throws Exception
     */
	public String stopCaPolling() throws Exception
	{
		// Same flow as startCaPolling, except that it calls stop() and uses the stop success
		// message and error code "23010".
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		
		m_objLogManager.logDebug("Stop Pooling for Server : " + obj_crlMonitoringForm.getCaName());
		HttpSession		a_objSession = request.getSession(false);
		String			str_userCert = ((ASC_UserInfo)a_objSession.getAttribute("UserInfoBean")).getCertificate();
		m_objLogManager.logDebug("Master Machine : " + obj_crlMonitoringForm.getMasterMachine());
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			String str_compAddr = obj_crlMonitoringForm.getMasterMachine();
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			String[] strArr = obj_DAO.getGlobalSetting("ADSS_SERVICE_INSTANCE").split(",");
			for(String str_value:strArr)
			{
				if(str_value.contains(str_compAddr))
				{
					str_compAddr = str_value;
				}
			}
			m_objLogManager.logDebug("Master Machine host/IP: " + str_compAddr);
			ASC_ServiceManagerClient	obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
			obj_serviceManagerClient.setLogManager(m_objLogManager);
			obj_serviceManagerClient.setServiceParameter(obj_crlMonitoringForm.getCaName().trim());
			if (obj_serviceManagerClient.stop())
			{
				//Logger for Audit Log
				m_objLogManager.logInfo("Stop CRL polling by operator '" + (String) a_objSession.getAttribute("user") + 
						"' at " + getModuleLabel("ADSS.Module.CRLMANAGER_SERVICE") + (ASC_Util.isNullOrEmpty("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_MONITOR")?"": " > CRL Monitoring") + "");
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ca.pooling.stop.success");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23010");
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23010");
		}
		finally
		{
			if(obj_DAO != null)
			{
				obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			}
		}
		/*
		 * Get the CA Polling Details
		 */
		ArrayList	list_data = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		list_data = getFilteredList(this.obj_crlMonitoringForm, list_data, this.request);
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}
		
		return "list";
	}

    /**
     * Restart the CA Polling
     * @return
     * @throws Exception
     */
	public String restartCaPolling() throws Exception
	{
		// Same flow as startCaPolling, except that it calls restart() and uses the restart success
		// message and error code "23011".
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		
		m_objLogManager.logDebug("Restart Pooling for Server : " + obj_crlMonitoringForm.getCaName());
		HttpSession		a_objSession = request.getSession(false);
		String			str_userCert = ((ASC_UserInfo)a_objSession.getAttribute("UserInfoBean")).getCertificate();
		m_objLogManager.logDebug("Master Machine : " + obj_crlMonitoringForm.getMasterMachine());
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			String str_compAddr = obj_crlMonitoringForm.getMasterMachine();
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			String[] strArr = obj_DAO.getGlobalSetting("ADSS_SERVICE_INSTANCE").split(",");
			for(String str_value:strArr)
			{
				if(str_value.contains(str_compAddr))
				{
					str_compAddr = str_value;
				}
			}
			m_objLogManager.logDebug("Master Machine host/IP: " + str_compAddr);
			ASC_ServiceManagerClient	obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
			obj_serviceManagerClient.setLogManager(m_objLogManager);
			obj_serviceManagerClient.setServiceParameter(obj_crlMonitoringForm.getCaName().trim());
			if (obj_serviceManagerClient.restart())
			{
				//Logger for Audit Log
				m_objLogManager.logInfo("Restart CRL polling by operator '" + (String) a_objSession.getAttribute("user") + 
						"' at " + getModuleLabel("ADSS.Module.CRLMANAGER_SERVICE") + (ASC_Util.isNullOrEmpty("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_MONITOR")?"": " > CRL Monitoring") + "");				
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "ca.pooling.restart.success");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23011");
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23011");
		}
		finally
		{
			if(obj_DAO != null)
			{
				obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			}
		}
		/*
		 * Get the CA Polling Details
		 */
		ArrayList	list_data = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		list_data = getFilteredList(this.obj_crlMonitoringForm, list_data, this.request);
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}

		return "list";
	}

    /**
     * Initiate the Search Refinement
     * @return
     * @throws Exception
     */
	public String initSearch() throws Exception
	{
		// Resets paging and clears all three search fields, so the search page opens with no
		// criteria.
		obj_crlMonitoringForm.setTotalPages(0);
		obj_crlMonitoringForm.setCurrentPageNo(0);
		obj_crlMonitoringForm.setFetchDirection("");
		obj_crlMonitoringForm.setStartRecordPointer(0);
		obj_crlMonitoringForm.setCurrentPageNo(1);//reset the search
		obj_crlMonitoringForm.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		obj_crlMonitoringForm.setCaFriendlyName("");
		obj_crlMonitoringForm.setPollingStats("");
		obj_crlMonitoringForm.setStatus("");
		ArrayList list_ca = new ArrayList();
		ArrayList list_temp = getServiceStats(request.getSession(false), this.obj_crlMonitoringForm);
		// Sorts the merged records by the value object's natural ordering, so the CA names offered
		// to the search page appear in that order.
		Collections.sort(list_temp);
		HashMap<String, String> map_tempBean = new HashMap<String, String>();
		// Each record's friendly name is stored as both key and value in map_tempBean. That map is
		// added to list_ca once per record, and the search page reads it as "list_ca".
		for(int i = 0; i < list_temp.size(); i++)
		{
			ASC_CrlMonitorStateVO	obj_temp = (ASC_CrlMonitorStateVO) list_temp.get(i); 
			map_tempBean.put(obj_temp.getCaFriendlyName() , obj_temp.getCaFriendlyName());
			list_ca.add(map_tempBean);
		}
		if (list_ca.size() > 0)
		{
			request.setAttribute("list_ca", list_ca);
		}
			return "moveToSearch";
	}

    /**
     * Search according to the provided criteria
     * @return
     * @throws Exception
     */
	public String search() throws Exception
	{
		// Copies the criteria into fields so searchList can read them. Whether searchList runs
		// still depends on the form's search flag being "TRUE".
		m_strStatus = obj_crlMonitoringForm.getStatus();
		m_strCaFriendlyName = obj_crlMonitoringForm.getCaFriendlyName();
		m_strPollingStats = obj_crlMonitoringForm.getPollingStats();
		ArrayList list_data = getServiceStats(request.getSession(false), obj_crlMonitoringForm);
		list_data = getFilteredList(obj_crlMonitoringForm, list_data, this.request);
		if (list_data.size() > 0)
		{
			request.setAttribute("caSelectedMonitoringList", list_data);
		}
        return "list";
	}
	
    /**
     *Search the supplied list against keyword provided by "m_strXXX"
     * @param a_targetList
     * @return Search Result
     */
	private ArrayList searchList(ArrayList a_targetList)
	{
		// Keeps records that match every non-empty criterion by case-insensitive substring in the
		// default locale. For example, status "stop" keeps a record whose status is "STOPPED".
		ArrayList list_searchedResults = new ArrayList();
		for(int i = 0; i < a_targetList.size(); i++) 
		{
			boolean	match = true;
			ASC_CrlMonitorStateVO		obj_temp = (ASC_CrlMonitorStateVO) a_targetList.get(i);
			// Only status is compared against empty alone. It has no "NONE" exclusion, unlike the
			// other two criteria.
			if(!m_strStatus.equals("")) 
			{
				if (obj_temp.getCaStatus().toLowerCase(Locale.getDefault()).contains(
						m_strStatus.toLowerCase(Locale.getDefault()))) 
				{
					match = true;
				} 
				else 
				{
					match = false;
				}
			}
			// "NONE" counts as no filter for the friendly name. The check also runs only while
			// earlier criteria still match.
			if(!m_strCaFriendlyName.equals("") && !m_strCaFriendlyName.equals("NONE") && match) 
			{
				if (obj_temp.getCaFriendlyName().toLowerCase(Locale.getDefault()).contains(
						m_strCaFriendlyName.toLowerCase(Locale.getDefault()))) 
				{
					match = true;
				} 
				else 
				{
					match = false;
				}
			}
			// Polling state follows the same rule: empty or "NONE" means no filter, and the check
			// is skipped once a record has already failed.
			if(!m_strPollingStats.equals("") && !m_strPollingStats.equals("NONE") && match) 
			{
				if (obj_temp.getPollingState().toLowerCase(Locale.getDefault()).contains(
						m_strPollingStats.toLowerCase(Locale.getDefault()))) 
				{
					match = true;
				} 
				else 
				{
					match = false;
				}
			}
			if (match) 
			{
				list_searchedResults.add(obj_temp);
			}
		}
		return list_searchedResults;
	}

    /**
     * Set Paging
     * @param request
     * @param form
     * @param totalRecords
     */
	private void processPaging(HttpServletRequest request, ASC_CrlMonitoringForm form, long totalRecords)
	{
		long lMaxRecords = totalRecords;
		// Total pages is the record count divided by the fetch size, rounded up: 23 records at
		// size 10 give 3 pages, and 0 records give 0 pages until the end of this method.
		Double tp = Math.ceil(Long.valueOf(lMaxRecords).doubleValue() / Long.valueOf(
				ASC_PagingManager.getFetchSize()).doubleValue());
		form.setTotalPages(tp.longValue());
		// A "reset" request parameter clears the direction and start pointer, so the following
		// branches leave the page position as it is.
		if (null != request.getParameter("reset"))
		{
			form.setFetchDirection("");
			form.setStartRecordPointer(0);
		}
		/**
		 * This is next direction 
		 */
		if (form.getFetchDirection().equalsIgnoreCase("next"))
		{
			// The page only advances while the current end pointer is below the total. With 23
			// records and a size of 10, the end pointer goes 10, then 20, then 30, and stops at 30
			// because 30 > 23.
			if (form.getEndRecordPointer() < lMaxRecords)
			{
				long m_lStartRecord = form.getStartRecordPointer() + ASC_PagingManager.getFetchSize();
				long m_lEndRecord = m_lStartRecord + ASC_PagingManager.getFetchSize();
				form.setStartRecordPointer(m_lStartRecord);
				form.setEndRecordPointer(m_lEndRecord);
				form.setCurrentPageNo(form.getCurrentPageNo() + 1);
			}
		}
		else if (form.getFetchDirection().equalsIgnoreCase("previous"))
		{
			/**
			 * This is previous direction
			 */
			if (form.getStartRecordPointer() > 0)
			{
				// Moving back is only allowed when the start pointer is above zero. Both pointers
				// shift back one fetch size: 20 to 30 becomes 10 to 20.
				long m_lStartRecord = form.getStartRecordPointer() - ASC_PagingManager.getFetchSize();
				long m_lEndRecord = form.getEndRecordPointer() - ASC_PagingManager.getFetchSize();
				form.setStartRecordPointer(m_lStartRecord);
				form.setEndRecordPointer(m_lEndRecord);
				form.setCurrentPageNo(form.getCurrentPageNo() - 1);
			}
		}
		else if (form.getFetchDirection().equalsIgnoreCase("firstRecord"))
		{
			/**
			 * This is first record direction 
			 */
			form.setFetchDirection("previous");
			// Jumps to page 1 with pointers 0 to fetch size.
			form.setStartRecordPointer(0);
			form.setCurrentPageNo(1);
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		}
		else if (form.getFetchDirection().equalsIgnoreCase("lastRecord"))
		{
			/**
			 * This is last record direction 
			 */
			form.setFetchDirection("next");
			// Jumps to the last page. With 3 pages and size 10, the page becomes 3 and the
			// pointers 20 to 30; getSelectedRecordsFromTable later clips 30 to the list size.
			Long obj_long = form.getTotalPages();
			form.setCurrentPageNo(obj_long.intValue());
			form.setStartRecordPointer((form.getTotalPages() * ASC_PagingManager.getFetchSize()) - ASC_PagingManager.getFetchSize());
			form.setEndRecordPointer(form.getTotalPages() * ASC_PagingManager.getFetchSize());
		}
		else if (form.getFetchDirection().equalsIgnoreCase("showAll"))
		{
			/**
			 * This is show all direction
			 */
			form.setFetchDirection("");
			// "showAll" resets to the first page with the normal fetch size, the same as a
			// first-page jump, but clears the direction.
			form.setStartRecordPointer(0);
			form.setCurrentPageNo(1);
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		}
		// Final corrections keep the page number at least 1 and force page 1 whenever the start
		// pointer is 0.
		if (form.getCurrentPageNo() <= 0)
		{
			form.setCurrentPageNo(1);
		}
		if (form.getStartRecordPointer() == 0)
		{
			form.setCurrentPageNo(1);
		}
		// An end pointer of 0 would produce an empty slice, so it is restored to one fetch size.
		if (form.getEndRecordPointer() == 0)
		{
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		}
		// An empty list yields 0 total pages, so it is shown as a single page 1 of 1.
		if (form.getCurrentPageNo() == 1 && form.getTotalPages() <= 0)
		{
			form.setTotalPages(1);
		}
	}
	
    /**
     * Return the Sub List from the supplied Parent List
     * @param request
     * @param startRecord
     * @param endRecord
     * @param a_allRecords
     * @return
     * @throws Exception
     */
	private ArrayList getSelectedRecordsFromTable(HttpServletRequest request, long startRecord, long endRecord,
		        ArrayList a_allRecords) throws Exception
	{
		List	allRecords = a_allRecords;
		ArrayList	selectedRecords = new ArrayList();
		try
		{
			if (allRecords != null)
			{
				// Copies indexes from start up to end minus 1, skipping any past the list size.
				// Start 20 and end 30 over 23 records give indexes 20 to 22.
				for (int i = (int) startRecord; i < endRecord; i++)
				{
					if (i < endRecord && i < allRecords.size())
					{
						selectedRecords.add(allRecords.get(i));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Errors while copying are logged, and the records gathered so far are returned.
			m_objLogManager.logException(e.getMessage(), e);
		}
		return selectedRecords;
	}

	/**
	 * Sort the Provided List
	 * 
	 * @param a_sortOrder
	 * @param a_sortedCol 
	 * @param a_records
	 */
	private void sortList(String a_sortOrder, String a_sortedCol, ArrayList a_records)
	{
		// Sorts the list in place. An order other than "asc" or "desc", or an unknown column,
		// leaves it unchanged. Both arguments must be non-null because equalsIgnoreCase is called
		// on them.
		if (a_sortOrder.equalsIgnoreCase("asc"))
		{
			if (a_sortedCol.equalsIgnoreCase("caFriendlyName"))
			{
				Collections.sort(a_records, ASC_CrlMonitorStateVO.caFriendlyNameComparator);
			}
			else if (a_sortedCol.equalsIgnoreCase("status"))
			{
				Collections.sort(a_records, ASC_CrlMonitorStateVO.statusComparator);
			}
			else if (a_sortedCol.equalsIgnoreCase("pollingState"))
			{
				Collections.sort(a_records, ASC_CrlMonitorStateVO.pollingStatisticsComparator);
			}
			else if (a_sortedCol.equalsIgnoreCase("startedAt"))
			{
				Collections.sort(a_records, ASC_CrlMonitorStateVO.startedAtComparator);
			}
		}
		else if (a_sortOrder.equalsIgnoreCase("desc"))
		{
			// Descending order reverses the same comparator used for ascending, so ties keep the
			// same relative handling in both directions.
			if (a_sortedCol.equalsIgnoreCase("caFriendlyName"))
			{
				Collections.sort(a_records, Collections.reverseOrder(ASC_CrlMonitorStateVO.caFriendlyNameComparator));
			}
			else if (a_sortedCol.equalsIgnoreCase("status"))
			{
				Collections.sort(a_records, Collections.reverseOrder(ASC_CrlMonitorStateVO.statusComparator));
			}
			else if (a_sortedCol.equalsIgnoreCase("pollingState"))
			{
				Collections.sort(a_records, Collections.reverseOrder(ASC_CrlMonitorStateVO.pollingStatisticsComparator));
			}
			else if (a_sortedCol.equalsIgnoreCase("startedAt"))
			{
				Collections.sort(a_records, Collections.reverseOrder(ASC_CrlMonitorStateVO.startedAtComparator));
			}
		}
	}

	/**
	 * Get the list of record after search,sorting and paging
	 * 
	 * @param a_objCrlMonitoringForm
	 * @param a_targetList
	 * @param a_request
	 * @return List of filtered recods
	 * @throws Exception
	 */
	private ArrayList getFilteredList(ASC_CrlMonitoringForm a_objCrlMonitoringForm, ArrayList a_targetList,
			HttpServletRequest a_request) throws Exception
	{
		ArrayList	list_results;
		// Searching happens only when the form's flag is "TRUE". Otherwise the full list is used,
		// and the sort below reorders the caller's list itself.
		if (a_objCrlMonitoringForm.getSearchEnable().equalsIgnoreCase("TRUE"))
		{
			list_results = searchList(a_targetList);
		}
		else
		{
			//all records
			list_results = a_targetList;
		}
		/*
		 * Sort the Filtered list
		 */
		sortList(a_objCrlMonitoringForm.getSortedOrder(), a_objCrlMonitoringForm.getSortedColumn(), list_results);
		// Paging is computed on the searched and sorted size, so pointers and total pages match
		// the filtered records rather than all records.
		processPaging(a_request, a_objCrlMonitoringForm, list_results.size());
		list_results = getSelectedRecordsFromTable(a_request, a_objCrlMonitoringForm.getStartRecordPointer(), a_objCrlMonitoringForm
				.getEndRecordPointer(), list_results);
		return list_results;
	}
	
		
	/**
	 * Returns the list of Polling Stat
	 * 
	 * @param a_objSession
	 * @param a_objCrlMonitoringActionForm
	 * @return ArrayList
	 * @throws Exception
	 */
	private ArrayList getServiceStats(HttpSession a_objSession, ASC_CrlMonitoringForm a_objCrlMonitoringActionForm) throws Exception
	{
		// Live records from the service are collected first. list_resultant only receives records
		// for CAs returned by the database query, in that query's order, so live entries for other
		// CAs are dropped.
		ArrayList	list_liveRecords = new ArrayList();
		ArrayList	list_resultant = new ArrayList();
		String		str_userCert = ((ASC_UserInfo)a_objSession.getAttribute("UserInfoBean")).getCertificate();
		m_objLogManager.logDebug("Master Machine host: " + a_objCrlMonitoringActionForm.getMasterMachine());
		ASC_ServiceManagerClient	obj_serviceManagerClient = null;
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			String str_compAddr = a_objCrlMonitoringActionForm.getMasterMachine();
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			// Resolves the master machine address from "ADSS_SERVICE_INSTANCE" exactly as the
			// polling actions do.
			String[] strArr = obj_DAO.getGlobalSetting("ADSS_SERVICE_INSTANCE").split(",");
			for(String str_value:strArr)
			{
				if(str_value.contains(str_compAddr))
				{
					str_compAddr = str_value;
				}
			}
			m_objLogManager.logDebug("Master Machine host/IP: " + str_compAddr);
			obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
			obj_serviceManagerClient.setLogManager(m_objLogManager);
			ASC_ServiceStats	obj_serviceStats = obj_serviceManagerClient.getStats();
			// The stats map is keyed by CA identifier. When the "CRL_MONITORING_STATS" entry is
			// missing, no live records are built and every database CA below shows as stopped.
			Hashtable	obj_hashTable = (Hashtable) obj_serviceStats.get("CRL_MONITORING_STATS");
			ASC_CrlMonitorStateVO	obj_crlMonitorStateVO = null;
			if (obj_hashTable != null)
			{
				/*
				 * adding all live active records to list_liveRecords
				 */
				Enumeration e = obj_hashTable.keys();  
				String key; 
				com.dalvovia.adss.common.crlmanager.vo.ASC_CrlMonitorStateVO	obj_monitor = null;
				while (e.hasMoreElements())
				{
					key = (String) e.nextElement(); 
					obj_monitor = (com.dalvovia.adss.common.crlmanager.vo.ASC_CrlMonitorStateVO)obj_hashTable.get(key);
					obj_crlMonitorStateVO = new ASC_CrlMonitorStateVO();
					// The key is trimmed because getCaInfo later matches it to database
					// identifiers by exact equality.
					obj_crlMonitorStateVO.setCaFriendlyName(key.trim());
					obj_crlMonitorStateVO.setPollingState(obj_monitor.getPollingState());
					obj_crlMonitorStateVO.setStartedAt(obj_monitor.getStartedSince());
					// The ISO display date is only composed when a start time exists; a record
					// without one keeps no current-state date.
					if (obj_monitor.getStartedSince() != null)
					{
						obj_crlMonitorStateVO.setCurrentStateDate(ASC_Util.composeDateToIsoFormat(obj_monitor.getStartedSince()));
					}
					obj_crlMonitorStateVO.setCaStatus(obj_monitor.getCaStatus());
					list_liveRecords.add(obj_crlMonitorStateVO);
				}
			}
			// Returns null when no CA has polling enabled, which the null check below treats like
			// an empty list.
			List list_dbRecords = getAllPollingEnabledCaList();
			obj_crlMonitorStateVO = null;
			if ((list_dbRecords != null) && (list_dbRecords.size() > 0))
			{
				/*
				 * list_resultant records which are getting polling + offline(stopped) records from DB
				 */
				for (int i = 0; i < list_dbRecords.size(); i++)
				{
					// getCaInfo adds the live record when one matches. Otherwise the CA is added
					// as "STOPPED" with an empty polling state and no start time.
					if ( getCaInfo(list_liveRecords, (String) list_dbRecords.get(i), list_resultant) == false )
					{
						obj_crlMonitorStateVO = new ASC_CrlMonitorStateVO();
						obj_crlMonitorStateVO.setCaFriendlyName((String) list_dbRecords.get(i));
						obj_crlMonitorStateVO.setPollingState("");
						obj_crlMonitorStateVO.setStartedAt(null);
						obj_crlMonitorStateVO.setCaStatus("STOPPED");
						list_resultant.add(obj_crlMonitorStateVO);
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any failure, such as the service being unreachable, is logged at info level.
			// Whatever was merged so far is returned, which may be an empty list.
			m_objLogManager.logInfo("Stats not available");
		}
		finally
		{
			if(obj_DAO != null)
			{
				obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
			}
		}
		
		return list_resultant;
	}
	
	/***
	 *  Searches for a CA in a list and adds to resultant list, if found
	 *  
	 * @param a_targetList
	 * @param a_targetCa
	 * @param a_resultantList
	 * @return true if found 
	 * 
	 */
	private boolean getCaInfo(ArrayList a_targetList, String a_targetCa, ArrayList a_resultantList)
	{
		// Linear scan that appends the first live record with an exactly equal, case-sensitive
		// name to the result list and reports whether one was found.
		boolean flag = false;
		for (int i = 0; i < a_targetList.size(); i++)
		{
			ASC_CrlMonitorStateVO obj_crlMonitorStateVO = (ASC_CrlMonitorStateVO) a_targetList.get(i); 
			if ( obj_crlMonitorStateVO.getCaFriendlyName().equals(a_targetCa) == true)
			{
				a_resultantList.add(obj_crlMonitorStateVO);
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Get the list of all those CAs which has their Polling flag on
	 * 
	 * @return
	 * @throws Exception
	 */
	private List getAllPollingEnabledCaList() throws Exception
	{
		List				list_cas = null;
		ASC_ConsoleDAO	obj_DAO = new ASC_ConsoleDAO("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");		
		// Selects CRL entries with polling enabled whose linked trusted authority is "ACTIVE".
		String				query = "from CrlMaster as cm where cm.pollingEnabled='TRUE' " +
		"and cm.trustedAuthorityByCertificationAuthorityId.status='ACTIVE'";
		
		List	list_result = obj_DAO.loadByQuery(query);
		// list_cas stays null when the query returns nothing, so callers must handle null as well
		// as a populated list.
		if (list_result != null && list_result.size() > 0)
		{
			list_cas = new ArrayList();
			
			for (int i = 0; i < list_result.size(); i++)
			{
				CrlMaster	obj_crlMaster = (CrlMaster)list_result.get(i);
				// Collects each entry's certification authority identifier, the value
				// getServiceStats matches against live stats keys.
				list_cas.add(obj_crlMaster.getCertificationAuthorityId());
			}
		}
		// Clears and closes this method's own DAO session before returning, independent of the
		// caller's sessions.
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return list_cas;
	}
}
