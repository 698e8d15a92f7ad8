package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.dao.ASC_DesktopDAO;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

import org.apache.logging.log4j.ThreadContext;

public class ASC_ChildInstanceDBOperationCall implements ASC_DesktopProcessor 
{
	private ASC_Response m_objResponse;
	private final ASC_Request m_objRequest;
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_ChildInstanceDBOperationCall(ASC_Request request)
	{
		this.m_objRequest = request;
	}

	@Override
	/**
	 * This method is used for requests handling like insert record, update record, get child instance port, delete child entry and get child instance count
	 * @return void
	 */
	public void process() 
	{
		try
		{
			this.m_objResponse = new ASC_Response();
			setAppId(m_objRequest);
			if (m_objRequest.getRequestType().equalsIgnoreCase("TYPE_INSERT_UPDATE_CHILD_ENTRY")) 
			{
				registerInstanceIdInDB();
			}
			else if(m_objRequest.getRequestType().equalsIgnoreCase("TYPE_GET_CHILD_INSTANCE_PORT"))
			{
				this.m_objResponse.setPort(getPort());
			}
			else if(m_objRequest.getRequestType().equalsIgnoreCase("TYPE_DELETE_CHILD_INSTANCE_ENTRY"))
			{
				deleteInstanceEntryInDB();
			}
			else if(m_objRequest.getRequestType().equalsIgnoreCase("TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME"))
			{
				this.m_objResponse.setInstanceCount(getTotalGSDChildInstancesWithUserName());
			}
			
			this.m_objResponse.setResponseStatus("SUCCESS");
		}
		catch (Exception ex) 
		{
			this.m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
			this.m_objResponse.setErrorMessage(ex.getMessage());
			this.m_objResponse.setException(ex);
		}
	}
	
	private void setAppId(ASC_Request a_objRequest) {
		if(a_objRequest != null && a_objRequest.getApplicationId() != null)
		{
			ThreadContext.put("appId", a_objRequest.getApplicationId());	
		}
	}

	/**
	 * This method is used for registering or updating the child instance entry against its application id
	 * and removing previous entries of its port
	 * @throws Exception 
	 */
	private void registerInstanceIdInDB() throws Exception
	{
		ASC_DesktopDAO obj_desktopDAO = null;
		try
		{
			m_objLogManager.logInfo("Request received for DB operation at parent instance " + m_objRequest.getRequestType());
			obj_desktopDAO = new ASC_DesktopDAO();
			
			if(obj_desktopDAO.isRecordExist(m_objRequest.getApplicationId()))
			{
				obj_desktopDAO.updateRecord(m_objRequest.getApplicationId(), m_objRequest.getPortNumber(), m_objRequest.getUserName()); 
			}
			else
			{
				obj_desktopDAO.insertRecord(m_objRequest.getApplicationId(), m_objRequest.getPortNumber(), m_objRequest.getUserName());
				obj_desktopDAO.archiveChild(m_objRequest.getApplicationId(), m_objRequest.getPortNumber(), m_objRequest.getUserName());
			}
			m_objLogManager.logInfo("Deleting previous entries of port: " + m_objRequest.getPortNumber());
			obj_desktopDAO.deletetRecords(m_objRequest.getApplicationId(),m_objRequest.getPortNumber());
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * This method is used for getting child instance port number registered against its application id  
	 * @return child instance port
	 * @throws Exception 
	 */
	private String getPort() throws Exception
	{
		ASC_DesktopDAO obj_desktopDAO = null;
		obj_desktopDAO = new ASC_DesktopDAO();
		m_objLogManager.logInfo("Request received for getting child instance Port at parent instance " + m_objRequest.getRequestType() + " ApplicationId " + m_objRequest.getApplicationId());
		int i_port = obj_desktopDAO.getRecord(m_objRequest.getApplicationId());
		m_objLogManager.logInfo("Port returned "+i_port);
		if(i_port == -1)
			return null;
		else
			return String.valueOf(i_port);
	}
	
	/**
	 * This method is used for deleting child instance entry from database against its application id  
	 * @return void
	 * @throws Exception 
	 */
	private void deleteInstanceEntryInDB() throws Exception 
	{
		ASC_DesktopDAO obj_desktopDAO = null;
		try
		{
			m_objLogManager.logInfo("Request received for deleting child Instance " + m_objRequest.getApplicationId());
			obj_desktopDAO = new ASC_DesktopDAO();
			obj_desktopDAO.deleteChild(m_objRequest.getApplicationId());
			m_objLogManager.logInfo("Child Instance is deleted with Application Id "+m_objRequest.getApplicationId());
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * This method is used for getting child instances count against the current logged in user  
	 * @return int : child instance count
	 * @throws Exception 
	 */
	private int getTotalGSDChildInstancesWithUserName() throws Exception
	{
		ASC_DesktopDAO obj_desktopDAO = new ASC_DesktopDAO();
		int i_count = 0;
		
		// requests coming from the parent instance port are not counted
		if(m_objRequest.getPortNumber() != 8782)
		{
			m_objLogManager.logInfo("Request received for getting child instance count register against userName " + m_objRequest.getUserName());
			i_count = obj_desktopDAO.getTotalGSDChildInstancesWithUserName(m_objRequest.getUserName());
			m_objLogManager.logInfo("Instance Count returned " + i_count); 
		}
		
		return i_count;
	}
	
	@Override
	public ASC_Response getResponse() 
	{
		return this.m_objResponse;
	}
	
}
