package com.dalvovia.common.api.transporter.impl;

import java.util.Properties;

/**
 * Wrapper class for the HTTP response.
 */
public class ASC_Response implements com.dalvovia.common.api.transporter.ASC_Response {
 
    /**
     * Status code for HTTP ok
     */
    public static final int OK = 200;

    /**
     * Headers of the http response
     */
    protected transient Properties m_propHeaders = new Properties();
    /**
     * HTTP status of the response
     */
    protected transient int m_iHttpStatus;
    /**
     * Represents the body of the response
     */
    protected Object m_objBody;
    /**
     * Represents error in the response
     */
    protected String m_strError;
    /**
     * Represents error description of the response
     */
    protected String m_strErrorDescription;

    /**
     * Returns status code, this code should returned from HTTP server.
     *
     * @return int representing the status code.
     */
    public int getHttpStatus() {
        // 0 until a status is set.
        return m_iHttpStatus;
    }

    /**
     * Sets HTTP status code.
     *
     * @param httpStatus HTTP status response
     */
    public void setHttpStatus(int httpStatus) {
        m_iHttpStatus = httpStatus;
    }

    /**
     * Returns error.
     *
     * @return String representing error
     */
    @Override
	public String getError() {
        return m_strError;
    }

    /**
     * Returns error description
     *
     * @return String representing error description
     */
    @Override
	public String getErrorDescription() {
        return m_strErrorDescription;
    }

    /**
     * Returns response headers
     *
     * @return instance of {@link Properties}
     */
    @Override
	public Properties getHeaders() {
        // Returns the stored object itself, so the caller's changes show up in this response.
        return m_propHeaders;
    }

    /**
     * Sets response headers
     *
     * @param m_propHeaders instance of {@link Properties}
     */
    public void setHeaders(Properties m_propHeaders) {
        this.m_propHeaders = m_propHeaders;
    }

    /**
     * Returns response body
     *
     * @return the response body object
     */
    @Override
    public Object getBody() {
        return this.m_objBody;
    }

    /**
     * Sets response body
     *
     * @param m_responseBody the response body object
     */
    public void setBody(Object m_responseBody) {
        this.m_objBody = m_responseBody;
    }

    /**
     * Indicates if response is successful or not.
     *
     * @return Boolean value representing success as true and false otherwise.
     */
    @Override
	public boolean isSuccessful() {
        // Only exactly 200 counts as success. Other 2xx codes such as 201 or 204 return false.
        return this.m_iHttpStatus == ASC_Response.OK;
    }
}
