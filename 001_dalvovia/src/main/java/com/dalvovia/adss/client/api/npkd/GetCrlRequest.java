/*
 * Builds a SOAP get-CRL-list call and turns its outcome into a GetCrlResponse. Callers set the
 * optional message id, country, batch size and page number, then call send with the service URL.
 * send builds a fresh service port, configures it through populateBindingProvider and passes the
 * four wrappers to getCrlList. A result or any exception comes back as a Response instead of
 * propagating.
 */
package com.dalvovia.adss.client.api.npkd;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.npkd.CallbackIndicatorType;
import com.dalvovia.adss.protocol.npkd.GetCrlListResult;
import com.dalvovia.adss.protocol.npkd.OptionalIntegerType;
import com.dalvovia.adss.protocol.npkd.OptionalMessageIDType;
import com.dalvovia.adss.protocol.npkd.OptionalStringType;
import com.dalvovia.adss.protocol.npkd.service.impl.ASCNPKDWebServiceImplService;
import com.dalvovia.adss.protocol.npkd.service.impl.EACPKICVCAProtocolType;

import java.math.BigInteger;

import javax.xml.ws.BindingProvider;

/**
 * GetCrlRequest represents a SOAP based get-crl-list request.
 */
public class GetCrlRequest extends SoapRequest {

	private CallbackIndicatorType m_objCallbackIndicatorType;
	/**
	 * Each optional wrapper starts as an empty instance, and no setter sets one back to null, so
	 * send never hands a null wrapper to the port.
	 */
	private OptionalMessageIDType m_objMessageID = new OptionalMessageIDType();
	private OptionalStringType m_objCountry = new OptionalStringType();
	private OptionalIntegerType m_objBatchSize = new OptionalIntegerType();
	private OptionalIntegerType m_objPageNumber = new OptionalIntegerType(); 


	private ASCNPKDWebServiceImplService m_objASCNPKDWebServiceImplService;

	/**
	 * Constructor.
	 * 
	 * @param a_strOriginatorId an originator id.
	 */
	public GetCrlRequest(String a_strOriginatorId) {
		super(a_strOriginatorId);
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.SoapRequest#send(java.lang.String)
	 */
	public Response send(String a_strServiceURL) throws Exception {
		try {

			// A new service and port are built on every send, so nothing from one call's port
			// carries into the next.
			m_objASCNPKDWebServiceImplService = new ASCNPKDWebServiceImplService();
			EACPKICVCAProtocolType obj_port = m_objASCNPKDWebServiceImplService.getASCNPKDWebServiceImplPort();
			BindingProvider obj_bindingProvider = (BindingProvider)obj_port;

			// This has to run before getCrlList, because the binding provider's settings are only
			// applied to calls made after they are set.
			populateBindingProvider(obj_bindingProvider, a_strServiceURL);

			// The four wrappers are sent exactly as they stand, so any value left unset goes out
			// as an empty optional.
			GetCrlListResult obj_response = obj_port.getCrlList(m_objMessageID, m_objCountry, m_objBatchSize, m_objPageNumber);
			return parseResponse(obj_response);

		} catch (Exception ex) {
			// Any failure, from creating the service through the remote call, becomes an error
			// GetCrlResponse; the message may be null for exceptions that carry none.
			return parseResponse(ex.getMessage(), ex);
		}
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Request#parseResponse(java.lang.Object)
	 */
	protected Response parseResponse(Object a_objForeignSpocResponse) {
		GetCrlResponse obj_CrlListResponse = new GetCrlResponse();
		obj_CrlListResponse.parse(a_objForeignSpocResponse);
		return obj_CrlListResponse;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Request#parseResponse(java.lang.String, java.lang.Exception)
	 */
	protected Response parseResponse(String a_strErrorMessage, Exception ex) {
		return new GetCrlResponse(a_strErrorMessage, ex);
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
		// A fresh wrapper replaces the old one here, while setCountry instead updates its existing
		// wrapper in place.
		m_objMessageID = new OptionalMessageIDType();
		m_objMessageID.setMessageID(MessageID);
	}

	/**
	 * Get <code>Country</code>
	 * @return the country
	 */
	public String getCountry() {
		return m_objCountry.getString();
	}

	/**
	 * Set <code>Country</code>
	 * @param countryCode the country
	 */
	public void setCountry(String countryCode) {
		m_objCountry.setString(countryCode);
	}
	
	/**
	 * Returns the wrapper itself rather than the BigInteger, so changes made through it are sent
	 * by the next send until setBatchSize replaces it.
	 */
	public OptionalIntegerType getBatchSize() {
        return m_objBatchSize;
    }

    public void setBatchSize(BigInteger a_batchSize) {
        // Because a new wrapper is made on each call, a wrapper returned earlier by getBatchSize
        // no longer affects this request.
        m_objBatchSize = new OptionalIntegerType();
        m_objBatchSize.setInteger(a_batchSize);
    }
    
    public OptionalIntegerType getPageNumber() {
        return m_objPageNumber;
    }

    /**
     * Sets the page number.
     */
    public void setPageNumber(BigInteger a_pageNumber) {
        // Same replace-then-fill pattern as setBatchSize, so earlier results of getPageNumber go
        // stale.
        this.m_objPageNumber= new OptionalIntegerType();
        this.m_objPageNumber.setInteger(a_pageNumber);
    }
}
