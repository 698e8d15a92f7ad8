/*
 * Builds a SOAP get-master-list call and turns its outcome into a GetMasterListResponse. A
 * callback indicator must be set before send, while message id and response URL are optional
 * wrappers that start empty. send first checks the indicator, then builds a fresh port configured
 * for the given URL. It calls getMasterList with the three values and turns the result or any
 * exception into a Response.
 */
package com.dalvovia.adss.client.api.npkd;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.npkd.CallbackIndicatorType;
import com.dalvovia.adss.protocol.npkd.OptionalMessageIDType;
import com.dalvovia.adss.protocol.npkd.OptionalStringType;
import com.dalvovia.adss.protocol.npkd.service.impl.ASCNPKDWebServiceImplService;
import com.dalvovia.adss.protocol.npkd.service.impl.EACPKICVCAProtocolType;

import javax.xml.ws.BindingProvider;

/**
 * GetMasterListRequest represents a SOAP based get-Master-list request.
 */
public class GetMasterListRequest extends SoapRequest {

	private CallbackIndicatorType m_objCallbackIndicatorType;
	/**
	 * Both optional wrappers start as empty instances, and the setters only replace them with new
	 * ones, so they are never null when sent.
	 */
	private OptionalMessageIDType m_objMessageID = new OptionalMessageIDType();
	private OptionalStringType m_objResponseURL = new OptionalStringType();

	private ASCNPKDWebServiceImplService m_objASCNPKDWebServiceImplService;

	/**
	 * Constructor.
	 * 
	 * @param a_strOriginatorId an originator id.
	 */
	public GetMasterListRequest(String a_strOriginatorId) {
		super(a_strOriginatorId);
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.SoapRequest#send(java.lang.String)
	 */
	public Response send(String a_strServiceURL) throws Exception {

		// Without a callback indicator no service is created and no remote call is made. The
		// caller gets an error response carrying a NullPointerException that is only constructed,
		// never thrown.
		if(getCallbackIndicatorType()== null){

			return parseResponse("CallbackIndicator can not be null", new NullPointerException());

		}else {

			try {

				m_objASCNPKDWebServiceImplService = new ASCNPKDWebServiceImplService();
				EACPKICVCAProtocolType obj_port = m_objASCNPKDWebServiceImplService.getASCNPKDWebServiceImplPort();
				BindingProvider obj_bindingProvider = (BindingProvider)obj_port;

				// This has to run before getMasterList so the port's binding settings apply to
				// that call.
				populateBindingProvider(obj_bindingProvider, a_strServiceURL);

				// The result is kept as a plain Object; interpreting it is left to
				// GetMasterListResponse.parse.
				Object response = obj_port.getMasterList(m_objCallbackIndicatorType,  m_objMessageID, m_objResponseURL);

				return parseResponse(response);

			} catch (Exception ex) {
				// Any failure after the indicator check, including service construction, ends up
				// here as an error GetMasterListResponse; the message may be null.
				return parseResponse(ex.getMessage(), ex);
			}

		}

	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Request#parseResponse(java.lang.Object)
	 */
	protected Response parseResponse(Object a_objForeignSpocResponse) {
		GetMasterListResponse obj_MasterListResponse = new GetMasterListResponse();
		obj_MasterListResponse.parse(a_objForeignSpocResponse);
		return obj_MasterListResponse;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Request#parseResponse(java.lang.String, java.lang.Exception)
	 */
	protected Response parseResponse(String a_strErrorMessage, Exception ex) {
		return new GetMasterListResponse(a_strErrorMessage, ex);
	}

	/**
	 * Get <code>CallbackIndicatorType</code>
	 * @return A {@link CallbackIndicatorType}
	 */
	public CallbackIndicatorType getCallbackIndicatorType() {
		return m_objCallbackIndicatorType;
	}

	/**
	 * Set <code>CallbackIndicatorType</code>
	 * @param CallbackIndicatorType {@link CallbackIndicatorType}
	 */
	public void setCallbackIndicatorType(
			CallbackIndicatorType CallbackIndicatorType) {
		this.m_objCallbackIndicatorType = CallbackIndicatorType;
	}

	/**
	 * Get <code>MessageID</code>
	 * @return the message id
	 */
	public String getMessageID() {
		return m_objMessageID.getMessageID();
	}

	/**
	 * Set <code>MessageID</code>
	 * @param MessageID the message id
	 */
	public void setMessageID(String MessageID) {
		m_objMessageID = new OptionalMessageIDType();
		m_objMessageID.setMessageID(MessageID);
	}

	/**
	 * Get <code>ResponseURL</code>
	 * @return the response URL
	 */
	public String getResponseURL() {
		return m_objResponseURL.getString();
	}

	/**
	 * Set <code>ResponseURL</code>
	 * @param ResponseURL the response URL
	 */
	public void setResponseURL(String ResponseURL) {
		// Replaces the wrapper rather than mutating it, so a null ResponseURL still leaves a
		// non-null wrapper for send.
		m_objResponseURL = new OptionalStringType();
		m_objResponseURL.setString(ResponseURL);
	}


}
