/*
 * Wraps the shared service-manager client of the same simple name for the console, passing on
 * connect, start, stop and restart and turning each boolean outcome into one of three status
 * strings that is stored in status and returned. The constructor must run first, because it builds
 * the delegate from the id, address and certificate it receives. When an action reports false, the
 * methods ask isRunning and then connect to tell a stopped service from one that cannot be
 * reached. Exceptions from the delegate reach the caller unchanged.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.log.ASC_LogManager;

/**
 *a set of service manager methods for user interface. 
 */
 
public class ASC_ServiceManagerClient {
	private String serviceId;
	private String userCert;
	private String address;
	private String status;
	/**
	 * Built once in the constructor, so later calls to setServiceId, setAddress or setUserCert
	 * change only this wrapper's fields and never reach the delegate.
	 */
	private com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_smCient;
	/**
	 * One static logger is shared by all instances and handed to each delegate, so both layers log
	 * through the same logger.
	 */
	private static ASC_LogManager m_objLogManager= new ASC_LogManager(ASC_ServiceManagerClient.class);
	
	/**
	 * RUNNING, STOPPED and WS_NOT_CONNECTED are the only values that connect, start, stop and
	 * restart store and return.
	 */
	public static final String RUNNING ="RUNNING";
	public static final String STOPPED ="STOPPED";
	public static final String WS_NOT_CONNECTED ="WSNotConnected";
	public static final String ADSS_SERVICE_INSTANCE = "ADSS_SERVICE_INSTANCE";
	public static final String ADSS_CORE_INSTANCE = "ADSS_CORE_INSTANCE";
	public static final String ADSS_CONSOLE_INSTANCE = "ADSS_CONSOLE_INSTANCE";
	public static final String SERVER_ADDRESS_LIST = "ADSS_SERVERS_LIST";
	public static final String SERVER_ADDRESS = "http://------:8777/adss/service/manager" ;
	public static final String SERVICE_MANAGER_PORT = "SERVICE_MANAGER_PORT";
	public static final String SCHEDULED_RESTART_TIME = "SCHEDULED_RESTART_TIME";
	public static final String SCHEDULED_RESTART_BY = "SCHEDULED_RESTART_BY";
	
	
	public ASC_ServiceManagerClient(String a_serviceId, String a_address, 
			String a_userCert) 
	{
		serviceId = a_serviceId;
		address = a_address;
		userCert = a_userCert;
		
		m_objLogManager.logDebug("Service Manager address : " + this.address);
		
		// The fields are assigned before this line because the delegate is built from them through
		// getServiceId, address and userCert.
		obj_smCient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(getServiceId(),
				address, userCert);
		obj_smCient.setLogManager(m_objLogManager);
	}

	/**
	 * Method to connect to Service Manager Client
	 * @return String Status of Service.
	 */	
	public String connect() throws Exception 
	{
		// Running state is queried only after a successful connection; a failed connection goes
		// straight to WS_NOT_CONNECTED.
		boolean b_connect = obj_smCient.connect();

		if (b_connect) 
		{
			boolean b_running =  obj_smCient.isRunning();
			
			if(b_running)
			{
				m_objLogManager.logDebug("Service is running");
				setStatus(RUNNING);
			}
			else
			{
				m_objLogManager.logDebug("Service is stopped");
				setStatus(STOPPED);
			}
			
		} 
		else 
		{
			m_objLogManager.logDebug("Service is not connected");
			setStatus(WS_NOT_CONNECTED);
		}
		
		return getStatus();
	}

	/**
	 * Method to start current Service
	 * @return String Status of Service.
	 */	
	public String start() throws Exception
	{
		// A false result does not mean the service is stopped, since it may already be running, so
		// isRunning is checked first and connect then decides between STOPPED and
		// WS_NOT_CONNECTED.
		boolean b_isStarted = obj_smCient.start();
		if (b_isStarted) 
		{
			m_objLogManager.logDebug("Service is running");
			setStatus(RUNNING);
		}
		else
		{
			boolean b_running = obj_smCient.isRunning();
			if(b_running)
			{
				m_objLogManager.logDebug("Service is running");
				setStatus(RUNNING);
			}
			else
			{
				boolean b_connect = obj_smCient.connect();
				if (b_connect)
				{
					m_objLogManager.logDebug("Service is stopped");
					setStatus(STOPPED);
				}
				else
				{
					m_objLogManager.logDebug("Service is not connected");
					setStatus(WS_NOT_CONNECTED);
				}
			}
		}
		return getStatus();
	}
	
	/**
	 * Method to stop current Service
	 * @return String Status of Service.
	 */	
	public String stop() throws Exception
	{
		// Same fallback as start: a false stop with isRunning still true leaves the status
		// RUNNING.
		boolean b_isStpped = obj_smCient.stop();
		if (b_isStpped) 
		{
			m_objLogManager.logDebug("Service is stopped");
			setStatus(STOPPED);
		}
		else
		{
			boolean b_running = obj_smCient.isRunning();
			if(b_running)
			{
				m_objLogManager.logDebug("Service is running");
				setStatus(RUNNING);
			}
			else
			{
				boolean b_connect = obj_smCient.connect();
				if (b_connect)
				{
					m_objLogManager.logDebug("Service is stopped");
					setStatus(STOPPED);
				}
				else
				{
					m_objLogManager.logDebug("Service is not connected");
					setStatus(WS_NOT_CONNECTED);
				}
			}
		}
		return getStatus();
		
	}

	/**
	 * Method to restart current Service
	 * @return String Status of Service.
	 */	
	public String restart() throws Exception
	{
		// Same fallback chain as start and stop, so a false restart of a service that is still up
		// reports RUNNING.
		boolean b_isRestarted = obj_smCient.restart();
                
		if (b_isRestarted) 
		{
			m_objLogManager.logDebug("Service is running");
			setStatus(RUNNING);
		}
		else
		{
			boolean b_running = obj_smCient.isRunning();
			if(b_running)
			{
				m_objLogManager.logDebug("Service is running");
				setStatus(RUNNING);
			}
			else
			{
				boolean b_connect = obj_smCient.connect();
				if (b_connect)
				{
					m_objLogManager.logDebug("Service is stopped");
					setStatus(STOPPED);
				}
				else
				{
					m_objLogManager.logDebug("Service is not connected");
					setStatus(WS_NOT_CONNECTED);
				}
			}
		}
		return getStatus();
		
	}
	
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setUserCert(String userCert) {
		this.userCert = userCert;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The status is overwritten by every action method, so it only reflects the latest call.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getServiceId() {
		return serviceId;
	}
	
	public String getUserCert() {
		return userCert;
	}
	public String getAddress() {
		return address;
	}
	public String getStatus() {
		return status;
	}
}
