/*
 * Servlet that answers multipart POSTs. If a "service-request" part is present, it deserializes
 * that part into a request and passes it to a console request processor. The processor's result is
 * then serialized back as a "service-response" part. If only a "system-info" part is present, the
 * reply carries the operating system name and version instead. Any exception is logged and turned
 * into an HTTP 500 when the response is still uncommitted. A static table, shared by all
 * instances, records which service types are enabled.
 */
package com.dalvovia.adss.console.svc;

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

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_ConsoleManagerServlet extends HttpServlet {
	
	/**
	 * Only the keys are consulted here and values are never read; getInternalProcesses hands out
	 * this same table, so entries added through it are what isProcessEnabled sees.
	 */
	private static Hashtable internalProcesses = new Hashtable();
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_ConsoleManagerServlet.class);

	public void init(ServletConfig a_objServletConfig) throws ServletException {
		super.init(a_objServletConfig);
	}

	/**
	 * Exact key match only; Hashtable throws NullPointerException for a null service type.
	 */
	public static boolean isProcessEnabled(String a_strServiceType) {
		return internalProcesses.containsKey(a_strServiceType);
	}

	public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {
		// Starts as a failed response, so the finally log reports false when an exception occurs
		// before the processor returns.
		ASC_ServiceResponse obj_response = new ASC_ServiceResponse(false);
		HttpMultiPartParser obj_multiPartParser = null;
		HttpMultipartComposer obj_multiPartComposer = null;
		
		try {
			m_objLogger.logDebug("Received a service request");
			
			ASC_ServletHttpConnection obj_servletHttpConnection = new ASC_ServletHttpConnection(a_objRequest, a_objResponse);
			obj_multiPartParser = new HttpMultiPartParser(obj_servletHttpConnection);
			
			// When both parts arrive, system-info is ignored; when neither arrives, nothing is
			// written to the response.
			if (obj_multiPartParser.getData("service-request") != null) {
				// the part is read back as the service request alone, no other class is instantiated
				ObjectInputStream obj_requestStream = new ObjectInputStream(new ByteArrayInputStream(obj_multiPartParser.getData("service-request")));
				// The pattern accepts only the request class name, and "!*" rejects all others; a
				// rejected class throws InvalidClassException, which ends in a 500 below.
				obj_requestStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(ASC_ServiceRequest.class.getName() + ";!*"));
				ASC_ServiceRequest obj_request = (ASC_ServiceRequest) obj_requestStream.readObject();
				m_objLogger.logDebug("Processing request type '" + obj_request.getRequestType() + "' for service '" + obj_request.getServiceType() + "'");
				// dispatching request to processor and then processing
				ASC_ConsoleRequestProcessor obj_requestProcessor = new ASC_ConsoleRequestProcessor(obj_request);
				obj_requestProcessor.setLogManager(m_objLogger);
				obj_response = obj_requestProcessor.process();
				
				obj_multiPartComposer = new HttpMultipartComposer(obj_servletHttpConnection);
				obj_multiPartComposer.setParameter("service-response", ASC_Util.objectToByteArray(obj_response), "adss/service-response");
				obj_multiPartComposer.send();
			} else if (obj_multiPartParser.getData("system-info") != null)  {
				m_objLogger.logDebug("Request received for sending system info");
				// Joined as "name,version", e.g. "Linux" and "6.1" give "Linux,6.1".
				String str_systemInfo = System.getProperty("os.name");
				str_systemInfo = str_systemInfo + "," + System.getProperty("os.version");
				obj_response.setSystemInfo(str_systemInfo);
				obj_multiPartComposer = new HttpMultipartComposer(obj_servletHttpConnection);
				obj_multiPartComposer.setParameter("service-response", ASC_Util.objectToByteArray(obj_response), "adss/service-response");
				obj_multiPartComposer.send();
			}
		} catch (Exception ex) {
			m_objLogger.logException("Failed to process service request", ex);
			// After the composer starts sending, sendError would throw IllegalStateException, so
			// partial output is left untouched.
			if (!a_objResponse.isCommitted()) {
				a_objResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} finally {
			// Runs on both success and failure, so "Service response sent" is logged even after an
			// error.
			m_objLogger.logDebug("Request processing status : " + obj_response.isSuccess());
			m_objLogger.logDebug("Service response sent");			
		}
	}

	public void destroy() {
	}
	
	public static Hashtable getInternalProcesses() {
		return internalProcesses;
	}
}
