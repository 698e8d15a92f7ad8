/*
 * Data access for the CRL manager service: it builds HQL strings for a CA's CRL and delta CRL
 * provider addresses, for CAs that act as their own polling CRL master, for the queue of monitor
 * hosts and for service settings, and runs them through the inherited getRecordsForQuery,
 * executeQuery, insertRecord and saveOrUpdate helpers. Writes follow the inherited beginTrans,
 * operation, commitTrans order. Most read methods catch failures, log them through the inherited
 * m_objLogManager and return null, while getCrlMonitorIds and amIMasterORSlave let exceptions
 * reach the caller.
 */
package com.dalvovia.adss.service.crlmanager.dao;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;

import java.util.List;

public class ASC_CrlServiceDAO extends ASC_CrlCommonDAO {
	
	public ASC_CrlServiceDAO() throws Exception
	{
		super();
	}
	
	// Escapes single quotes so the value stays inside an HQL string literal
	private static String escapeHql(String a_strValue)
	{
		// String.valueOf turns a null argument into the text "null", so a null value is compared
		// against that literal instead of failing; each quote is doubled, e.g. O'Brien becomes
		// O''Brien.
		return String.valueOf(a_strValue).replace("'", "''");
	}
	
	/**
	 * Provides the list of CRL provider addresses of the given CA.
	 */
	public List getCrlAddressPerCA(String str_CADName)
	{	
		
		String str_selectQuery = "from  CrlProvider crlPr";
		
		str_selectQuery = str_selectQuery + " where crlPr.comp_id.certificationAuthiorityId = '" +  escapeHql(str_CADName) + "' ";
		// The processingOrder sort gives the caller the addresses in the order they are meant to
		// be tried.
		str_selectQuery = str_selectQuery + "and crlPr.crlType = 'CRL' order by processingOrder";
		
		List list_RegisteredCAs = null;
		try
		{
			list_RegisteredCAs =  getRecordsForQuery(str_selectQuery);
		}
		catch (Exception ex)
		{			
				// On failure the list stays null, so callers must handle null as well as an empty
				// list.
				m_objLogManager.logException("Failed to load CRL resource addresses for CA : " + str_CADName , ex);
			
		}
		return list_RegisteredCAs;
	}
	/**
	 * Provides the list of delta CRL provider addresses of the given CA.
	 */
	public List getDeltaCrlAddressPerCA(String str_CADName)
	{	
		
		String str_selectQuery = "from  CrlProvider crlPr";
		
		str_selectQuery = str_selectQuery + " where crlPr.comp_id.certificationAuthiorityId = '" +  escapeHql(str_CADName) + "' ";
		// Same lookup as getCrlAddressPerCA but restricted to rows of type DELTA_CRL.
		str_selectQuery = str_selectQuery + "and crlPr.crlType = 'DELTA_CRL' order by processingOrder";
		
		List list_RegisteredCAs = null;
		try
		{
			list_RegisteredCAs =  getRecordsForQuery(str_selectQuery);
		}
		catch (Exception ex)
		{			
				m_objLogManager.logException("Failed to load delta CRL address for CA : " + str_CADName , ex);
			
		}
		return list_RegisteredCAs;
	}
	/**
	 * Provides the ids of active CAs that are their own CRL master and have polling enabled.
	 */
	public List getCrlMonitorIds() throws Exception
	{
		String str_query = null;
		
		str_query = "select auth.id from TrustedAuthority auth";		
		// The id comparison keeps only authorities that are their own CRL master, so CAs that
		// delegate to another master are not monitored separately.
		str_query = str_query	+ " where auth.id = auth.crlMasterByCertificationAuthorityId.certificationAuthorityId"
								+ " and auth.crlMasterByCertificationAuthorityId.pollingEnabled = 'TRUE' and auth.status = 'ACTIVE'"	;			

		// Unlike the address lookups, a query failure is thrown to the caller here.
		return super.getRecordsForQuery(str_query);
	}

	public TrustedAuthority getCrlMonitorById(String a_strCaName) throws Exception
	{
		try
		{
			String str_query = null;
			
					str_query = "from TrustedAuthority auth";
					str_query = str_query + " where auth.id = auth.crlMasterByCertificationAuthorityId.certificationAuthorityId"
										+ " and auth.crlMasterByCertificationAuthorityId.pollingEnabled = 'TRUE' and auth.status = 'ACTIVE'"
										+ " and auth.id = '" + escapeHql(a_strCaName) + "'"	;			
					

				// When no CA matches, get(0) throws IndexOutOfBoundsException, which is caught
				// below, so a null result means either no matching polling master or a query
				// failure.
				return (TrustedAuthority)super.getRecordsForQuery(str_query).get(0);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to load CRL master record for CA : "+ a_strCaName, ex);
			return null;
		}
	}
	/**
	 * Returns the queue priority stored for the given host; an unknown host makes get(0) throw to
	 * the caller, and only a null priority column yields 0.
	 */
	public int amIMasterORSlave(String a_strHostName)throws Exception
	{
		String strSelQuery = "select csq.priority from CrlManagerServiceQueue csq where csq.machineName = '"+escapeHql(a_strHostName)+"'";	
		
		Object obj_priority  = super.getRecordsForQuery(strSelQuery).get(0);
		if (null != obj_priority)
		{
			// The cast relies on priority being mapped as an Integer.
			return (Integer)obj_priority;
		}
		return 0;
	}
	
	public CrlManagerServiceQueue getCrlManagerServiceQueueByPriority(int a_iPriority)
	{
		// The int is appended directly, so no quoting or escaping is needed.
		String strSelQuery = "from CrlManagerServiceQueue csq where csq.priority = "+a_iPriority;			
		CrlManagerServiceQueue obj_CrlManagerServiceQueue = new CrlManagerServiceQueue();
			try
			{
				// A priority with no queue row makes get(0) throw, which is logged and turned into
				// a null return.
				obj_CrlManagerServiceQueue = (CrlManagerServiceQueue)super.getRecordsForQuery(strSelQuery).get(0);	
				return obj_CrlManagerServiceQueue;
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to load CRL monitor instances queue : " + a_iPriority, ex);
				return null;
			}		
	}
	
	public CrlManagerServiceQueue getCrlManagerServiceQueueByMachineName(String a_strMachineName)
	{
		String strSelQuery = "from CrlManagerServiceQueue csq where csq.machineName = '"+escapeHql(a_strMachineName)+"'";			
		CrlManagerServiceQueue obj_CrlManagerServiceQueue = new CrlManagerServiceQueue();
			try
			{
				obj_CrlManagerServiceQueue = (CrlManagerServiceQueue)super.getRecordsForQuery(strSelQuery).get(0);	
				return obj_CrlManagerServiceQueue;
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to load CRL monitor instances queue : " + a_strMachineName, ex);
				return null;
			}		
	}
	
	public List getCrlManagerServiceQueueList(){
		
		// Ascending priority order, so the lowest number comes first in the list.
		String strSelQuery = "from CrlManagerServiceQueue csq order by csq.priority";			
		
			try
			{
				return super.getRecordsForQuery(strSelQuery);					
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to load CRL monitor instances queue", ex);
				return null;
			}		
			
	}
	
	/**
	 * Replaces the whole queue with the given array and returns false on any failure.
	 */
	public boolean updateCrlManagerServiceQueueList(CrlManagerServiceQueue [] a_arrCrlManagerServiceQueue){
		try
		{
			super.beginTrans();
			// The bulk delete runs and commits in its own transaction before any insert, so it
			// stays in effect even if a later insert fails.
			super.executeQuery("delete from CrlManagerServiceQueue");
			super.commitTrans();
			// Clearing the session detaches objects loaded before the bulk delete, which the HQL
			// delete does not update in the session.
			super.clearSession();

			// Each row is committed separately; if insert n fails, rows before it remain and the
			// table holds a partial queue. A null array fails here, after the delete has already
			// committed.
			for (int i = 0; i < a_arrCrlManagerServiceQueue.length; i++) 
			{
				super.beginTrans();
				CrlManagerServiceQueue obj_crlManagerServiceQueue = a_arrCrlManagerServiceQueue[i];
				
				m_objLogManager.logDebug("CRL Monitor queue name: " + obj_crlManagerServiceQueue.getServiceAddress());
				
				super.insertRecord(obj_crlManagerServiceQueue);
				super.commitTrans();
			}
			return true;
		} 
		catch (Exception ex) 
		{
			m_objLogManager.logException("Failed to update CRL monitor instances queue", ex);
			return false;
		}
	}

	public CrlManagerServiceSetting getCrlServiceSetting(String a_strParameterId)
	{
		try
		{
			String str_Select = "from CrlManagerServiceSetting cmst where cmst.parameterId = '"+escapeHql(a_strParameterId)+"'";
			return (CrlManagerServiceSetting)super.getRecordsForQuery(str_Select).get(0);
		} 
		catch (Exception ex) 
		{
			m_objLogManager.logException("Failed to load CRL monitor settings", ex);
			return null;
		}
	}
	/**
	 * Failures are only logged, so the caller cannot tell whether the setting was saved.
	 */
	public void updateCrlServiceSetting(CrlManagerServiceSetting a_objCrlManagerServiceSetting)
	{
		try
		{
			super.beginTrans();
			super.saveOrUpdate(a_objCrlManagerServiceSetting);
			super.commitTrans();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to update CRL monitor settings", ex);
		}
	}
	
	/**
	 * Registers a host or, if its machine name is already present, updates its address and status
	 * while keeping its existing priority; returns false if any step throws.
	 */
	public boolean addCrlMonitorHosts(String a_strHostName, String a_strAdminUrl, String a_strStatus)
	{		
		try
		{
			CrlManagerServiceQueue obj_crlManagerServiceQueue = null;	
				
			// Check if machine already registered against this machine name
			String strSelQuery = "select csq.machineName from CrlManagerServiceQueue csq where csq.machineName = '"+escapeHql(a_strHostName)+"'";			
			List list_machineName = super.getRecordsForQuery(strSelQuery);
			
			String str_machineName = null;
			
			if (null != list_machineName)
			{
				if (list_machineName.size() > 0)
				{
					str_machineName = (String)list_machineName.get(0);
				}
			}
			
			if (null != str_machineName)
			{
				m_objLogManager.logDebug("Host Name \"" + a_strHostName + "\"" + " already registered, updating status to " + "\"" + a_strStatus + "\"");
				
				// fetch the record against this machine
				obj_crlManagerServiceQueue = (CrlManagerServiceQueue)super.getRecordsForQuery("from CrlManagerServiceQueue where machineName = '" + escapeHql(a_strHostName) + "'").get(0);
	
				obj_crlManagerServiceQueue.setServiceAddress(a_strAdminUrl);
				obj_crlManagerServiceQueue.setStatus(a_strStatus);		
				
				super.beginTrans();
				super.saveOrUpdate(obj_crlManagerServiceQueue);
				super.commitTrans();		
			}
			else
			{
				m_objLogManager.logDebug("Host Name \"" + a_strHostName + "\"" + " is not registered, registering with status " + "\"" + a_strStatus + "\"");
				
				// Get next available key Id
				int i_keyId = 0;
				// A new host gets the highest existing priority plus one: with priorities 1 to 3
				// it gets 4, and on an empty table max returns null, i_keyId stays 0 and the host
				// gets 1.
				String str_selectQuery = "select max(cmsq.priority) from CrlManagerServiceQueue cmsq";
				List list_priority = super.getRecordsForQuery(str_selectQuery);
				if (null != list_priority)
				{
					if (list_priority.size() > 0)
					{
						Object obj_value = list_priority.get(0);						
						Integer obj_priority = (Integer) obj_value;						
						if (null != obj_priority)
						{
							i_keyId = obj_priority.intValue();
						}
					}
				}
				i_keyId = i_keyId + 1;			
				
				obj_crlManagerServiceQueue = new CrlManagerServiceQueue();
				obj_crlManagerServiceQueue.setPriority(new Integer(i_keyId));
				obj_crlManagerServiceQueue.setMachineName(a_strHostName);
				obj_crlManagerServiceQueue.setServiceAddress(a_strAdminUrl);
				obj_crlManagerServiceQueue.setStatus(a_strStatus);		
	
				super.beginTrans();
				super.saveOrUpdate(obj_crlManagerServiceQueue);
				super.commitTrans();
			}			
			
			return true;
		}
		catch(Exception a_ex)
		{
			m_objLogManager.logException("Failed to add CRL monitor instance : "+ a_strHostName, a_ex);
			return false;
		}
	}
	
	/**
	 * Changes only the status of an already registered host; an unknown host makes get(0) throw,
	 * which is logged and returns false.
	 */
	public boolean updateHaHostsStatus(String a_strHostName, String a_strStatus)
	{		
		m_objLogManager.logDebug("Host Name '" + a_strHostName +"', updating status to '" + a_strStatus + "'");
		
		try
		{
			CrlManagerServiceQueue obj_crlManagerServiceQueue = null;	

			// fetch the record against this machine
			obj_crlManagerServiceQueue = (CrlManagerServiceQueue)super.getRecordsForQuery("from CrlManagerServiceQueue where machineName = '" + escapeHql(a_strHostName) + "'").get(0);
			obj_crlManagerServiceQueue.setStatus(a_strStatus);							
			
			super.beginTrans();
			super.saveOrUpdate(obj_crlManagerServiceQueue);
			super.commitTrans();		
				
			return true;
		}
		catch(Exception a_ex)
		{
			m_objLogManager.logException("Failed to add CRL monitor instance : "+ a_strHostName, a_ex);
			return false;
		}
	}
	
}
