package com.dalvovia.adss.service.common.svc;

import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.svc.ASC_ServiceRequest;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.transporter.ASC_ServletHttpConnection;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that receives multipart encoded service requests, passes them to a
 * request processor and sends back the multipart encoded response.
 */

public class ASC_ServiceManagerServlet extends HttpServlet 
{
   /**
   * HashTable to maintain all service managers.
   */
   private static Hashtable serviceManagers = new Hashtable();
   
   /**
   * Class level logger variable.
	 */
	private ASC_LogManager m_objLogger =  new ASC_LogManager(ASC_ServiceManagerServlet.class);
	
   /**
     * This method calls the base <code>init</code> method of the ancestor.
     * @param a_objServletConfig the System specified servlet config object.
     * @throws ServletException if init of base class fails.
	 */
	public void init(ServletConfig a_objServletConfig) throws ServletException 
	{
		super.init(a_objServletConfig);
	}
	/**
	 * Disable the get method for service managers.
	 * @param a_objRequest the http request object
	 * @param a_objResponse the http response object
	 * @throws ServletException unused
	 * @throws IOException unused
	 */
	public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {
	  
	}
	
	/**
	 * Searches in the hashtable of service managers to check whether a service
	 * is supported by the system.
	 * 
  	 * @param a_strServiceType a unique key identifying a service.
  	 * @return <code>true</code> if service is supported.<code>false</code>
  	 *         otherwise.
	 */
	public static boolean isServiceEnabled(String a_strServiceType) 
	{
	  
		return serviceManagers.containsKey(a_strServiceType);
	  
	}
	   
	/**
	 * This method handles a POSTed request. Request is received as multipart
	 * encoded message. The request is extracted from this message and passed
	 * to a request processor. The response is received from this processor is packeged into
 	 * multipart encoded message and sent to sender. A "system-info" part instead asks for the
 	 * operating system of this instance.
     * @param a_objRequest the requesting object
     * @param a_objResponse the responding object
	 */
	public void doPost(HttpServletRequest a_objRequest,
			HttpServletResponse a_objResponse) throws ServletException,	IOException 
	{
		ASC_ServiceResponse 		obj_response = new ASC_ServiceResponse(false);
		HttpMultiPartParser 		obj_multiPartParser = null;
		HttpMultipartComposer 		obj_multiPartComposer = null;
		
		try 
		{
			m_objLogger.logInfo("Received a service request");
			ASC_ServletHttpConnection obj_servletHttpConnection = new ASC_ServletHttpConnection(a_objRequest,a_objResponse);
			obj_multiPartParser = new HttpMultiPartParser(obj_servletHttpConnection);
			
			if (obj_multiPartParser.getData("service-request") != null) 
			{
				
				// the part is read back as the service request alone, no other class is instantiated
				ObjectInputStream obj_requestStream = new ObjectInputStream(new ByteArrayInputStream(obj_multiPartParser.getData("service-request")));
				obj_requestStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(ASC_ServiceRequest.class.getName() + ";!*"));
				ASC_ServiceRequest obj_request = (ASC_ServiceRequest)obj_requestStream.readObject();
				m_objLogger.logInfo("Processing request type '" + obj_request.getRequestType() + "' for service '" + obj_request.getServiceType() + "'");
				ASC_ServiceRequestProcessor obj_requestProcessor = new ASC_ServiceRequestProcessor(obj_request);
				obj_requestProcessor.setLogManager(m_objLogger);

				obj_response= obj_requestProcessor.process();
				
				obj_multiPartComposer = new HttpMultipartComposer(obj_servletHttpConnection);	
				obj_multiPartComposer.setParameter("service-response", ASC_Util.objectToByteArray(obj_response), "adss/service-response");
				obj_multiPartComposer.send();
			}
			else if (obj_multiPartParser.getData("system-info") != null)
			{
				// "os name,os version" of this instance, as the system summary read it at start-up.
				m_objLogger.logInfo("Received a system information request");
				Properties obj_systemProperties = ASC_SystemSummary.getSystemProperties();
				obj_response.setSystemInfo(obj_systemProperties.getProperty(ASC_SystemSummary.OPERATING_SYSTEM) + ","
						+ obj_systemProperties.getProperty(ASC_SystemSummary.OPERATING_SYSTEM_VERSION));
				obj_multiPartComposer = new HttpMultipartComposer(obj_servletHttpConnection);
				obj_multiPartComposer.setParameter("service-response", ASC_Util.objectToByteArray(obj_response), "adss/service-response");
				obj_multiPartComposer.send();
			}
		} 
		catch (Exception a_objException) 
		{
			m_objLogger.logException( "Failed to process service request",a_objException);
			if (!a_objResponse.isCommitted())
			{
				a_objResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		}
		finally 
		{
		  m_objLogger.logDebug("Request processing status : " + obj_response.isSuccess());
		  m_objLogger.logInfo("Service response sent");
	  
		}
	 }
	
	/**
     * Gets the registered service managers.
     * @return the hash table of registered service managers.
     */
   public static Hashtable getServiceManagers() 
   {
     return serviceManagers;
   }
  
      
}
