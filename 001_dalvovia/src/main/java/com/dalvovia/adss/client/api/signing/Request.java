/*
 * Sends a signing request either as an XML document, for any mode other than HTTP, or as an HTTP
 * message, the default, and turns the server's answer into a Response. send wraps the answer and
 * the request mode in a two-element list for parseResponse. Transport failures signalled as
 * ParsingException become error responses instead of exceptions. Subclasses supply the HTTP form
 * through toHTTP.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Abstract Class for Signing Request
 * 
 */
public abstract class Request extends com.dalvovia.adss.client.api.Request
{
    // request modes
    public static final int XML = 1;
    /**
     * These values are also placed in the response list, where response classes compare them with
     * these constants.
     */
    public static final int DSS = 2;
    public static final int HTTP = 3;

    /**
     * Stays HTTP unless setRequestMode accepts another value.
     */
    protected int m_iRequestMode = HTTP;
    protected boolean httpVerbose;
    public void setHttpVerbose(boolean httpVerbose) {
		this.httpVerbose = httpVerbose;
	}

    /**
     * Create Signing Request Object
     * 
     * @param a_strOriginatorId
     */
    public Request(String a_strOriginatorId)
    {
	super(a_strOriginatorId);
    }

    /**
     * set Request Mode i.e XML, HTTP and DSS
     * 
     * @param a_iRequestMode
     * @throws Exception
     */
    public void setRequestMode(int a_iRequestMode) throws Exception
    {
	// A rejected mode leaves the current mode unchanged and throws IllegalArgumentException.
	if (isRequestModeValid(a_iRequestMode))
	    m_iRequestMode = a_iRequestMode;
	else
	    throw new IllegalArgumentException("Invalid request mode");
    }

    /**
     * method to send request
     */
    @Override
    public com.dalvovia.adss.client.api.Response send(String a_strUrl) throws Exception
    {
	// A null or empty URL throws before any request is built.
	if (!Util.isNullOrEmptyString(a_strUrl))
	{
	    ArrayList obj_list = new ArrayList();
	    
	    
	    // in xml / dss mode
	    if (m_iRequestMode != HTTP)
	    {
		org.w3c.dom.Document obj_requestDocument = this.toXML();

		Document obj_responseDocument = null;
		try
		{
		    obj_responseDocument = xmlSend(obj_requestDocument, a_strUrl);
		}
		catch (ParsingException ex)
		{
		    // A ParsingException from transport returns an error response built from its message;
		    // other exceptions propagate to the caller.
		    return parseResponse(ex.getMessage(), ex);
		}

		obj_list.add(obj_responseDocument);
	    }
	    // if in http mode
	    else
	    {
		ASC_HttpMessage obj_httpRequest = this.toHTTP();

		ASC_HttpMessage obj_httpResponse = null;
		try
		{
		    obj_httpResponse = httpSend(obj_httpRequest, a_strUrl);
		}
		catch (ParsingException ex)
		{
		    return parseResponse(ex.getMessage(), ex);
		}
		obj_list.add(obj_httpResponse);
	    }

	    // The list is [response, mode], the two-element layout that OfficeSigningResponse.parse
	    // treats as carrying no local signers.
	    obj_list.add(new Integer(m_iRequestMode));
	    return parseResponse(obj_list);
	}
	else
	{
	    throw new Exception("server url is required");
	}
    }

    /**
     * method prepare request in http
     */
    protected abstract ASC_HttpMessage toHTTP() throws Exception;

    protected ASC_HttpMessage httpSend(ASC_HttpMessage a_objMessage, String a_strUrl) throws Exception
    {
	// Timeout, proxy, truststore and client credentials are all set before send so they apply to
	// this one call.
	ASC_HttpTransporter obj_httpTransporter = new ASC_HttpTransporter(a_strUrl);
	obj_httpTransporter.setTimeout(m_iTimeout);
	obj_httpTransporter.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
	obj_httpTransporter.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
	obj_httpTransporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
	// Timing covers only the send call and is printed only when b_debug is set.
	long requestSendingTimeStart = System.currentTimeMillis();
	int i_responseCode = obj_httpTransporter.send(a_objMessage);
	if (this.b_debug)
	{
	    long requestSendingTimeEnd = System.currentTimeMillis();
	    long timeSpentInRequestProcessing = requestSendingTimeEnd - requestSendingTimeStart;
	    System.out.println("Time spent in PDF signing request sent and response received from the ADSS Signing Server: " + timeSpentInRequestProcessing
		    + " milliseconds");
	}
	// Any status other than 200, e.g. 500, becomes a ParsingException, which send catches and
	// turns into an error response.
	if (i_responseCode != 200)
	    throw new ParsingException("Failed to get response from server with HTTP response code : " + i_responseCode);

	return obj_httpTransporter.getResponse();
    }
}
