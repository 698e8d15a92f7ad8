/*
 * Struts action that loads a stored request or response into the session so that the "export"
 * result can send it as a download. Each export clears the previous file attributes and puts the
 * bytes under "file". It then sets dataType to "memoryData" and picks a fixed file name. The
 * session must already exist and hold the viewer form and a "contenttype" attribute.
 */
package com.dalvovia.adss.console;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

public class ASC_RequestResponseViewerAction extends ActionSupport implements ServletRequestAware{
	
	private HttpServletRequest	request;
	
	/**
	 * Only selects the result that renders the viewer page. The data it shows is expected to be in
	 * the session already.
	 */
	public String processViewRequestResponse() throws Exception {
		return "view_request_response_info";
	}
	
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String exportRequest() throws Exception {
		HttpSession obj_session = request.getSession( false );
		
		// Removing the old attributes first stops an earlier export's bytes or name from being
		// sent if this one fails partway.
		obj_session.removeAttribute("dataType");
		obj_session.removeAttribute("file");		
		obj_session.removeAttribute("fileName");
		
		// getSession(false) does not create a session, so this needs a live session holding the
		// form under REQUEST_RESPONSE_INFO.
		String str_tsaRequest = ((ASC_RequestResponseViewerForm)obj_session.getAttribute(ASC_RequestResponseViewerForm.REQUEST_RESPONSE_INFO)).getRequest();
		
		// XML and JSON requests are exported as text, others as the raw ASN.1 data
		if (str_tsaRequest.contains("xml") || obj_session.getAttribute("contenttype").toString().contains("application/json")) {
			// Text content is encoded with the platform default charset through String.getBytes.
			obj_session.setAttribute("file", str_tsaRequest.getBytes());
			
		} else {
			// Other content is sent as the stored ASN.1 request bytes rather than the displayed
			// text.
			obj_session.setAttribute("file", (byte[]) obj_session.getAttribute(ASC_RequestResponseViewerForm.ASN_REQ_DATA));
			
		}
		
		obj_session.setAttribute("dataType", "memoryData" );
		obj_session.setAttribute("fileName", "request.req" );
		
		return "export";
	}
	
	/**
	 * Same steps as exportRequest, but it uses the response text, ASN_RESP_DATA and the name
	 * response.response.
	 */
	public String exportResponse() throws Exception {
		HttpSession obj_session = request.getSession( false );
		
		obj_session.removeAttribute("dataType");
		obj_session.removeAttribute("file");		
		obj_session.removeAttribute("fileName");
		
		String str_tsaResponse = ((ASC_RequestResponseViewerForm)obj_session.getAttribute(ASC_RequestResponseViewerForm.REQUEST_RESPONSE_INFO)).getResponse();
		
		// XML and JSON responses are exported as text, others as the raw ASN.1 data
		if (str_tsaResponse.contains("xml") || obj_session.getAttribute("contenttype").toString().contains("application/json")) {
			obj_session.setAttribute("file", str_tsaResponse.getBytes());
			
		} else {
			obj_session.setAttribute("file", (byte[]) obj_session.getAttribute(ASC_RequestResponseViewerForm.ASN_RESP_DATA));
			
		}
		
		obj_session.setAttribute("dataType", "memoryData" );
		obj_session.setAttribute("fileName", "response.response" );
		
		return "export";
	}
}
