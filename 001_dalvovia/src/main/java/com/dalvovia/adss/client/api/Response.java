package com.dalvovia.adss.client.api;

import com.dalvovia.common.api.transporter.ASC_Response;

import java.security.cert.X509Certificate;

/**
 * The Response class encapsulates the wrapper functionalities 
 * to make the client code independent and makes it interact uniformly.
 */
public abstract class Response extends Message implements ASC_Response
{
    /**
     * The request Id of the originated request.
     */
    protected String m_strRequestId;
    /**
     * The status of request, e.g. SUCCESS or FAILED.
     */
    protected String m_strResponseStatus;
    /**
     * Error message if operation request resulted in error.
     */
    protected String m_strErrorMessage;

    /**
     * Error code if operation request resulted in error.
     */
    protected int m_iErrorCode = -1;
    /**
     * Exception occured during sending request or parsing response.
     */
    protected Exception m_objException;
    
    /**
     * Signing/verification/extraction certificates.
     */
    protected X509Certificate[] m_objSigningCertificates;

    /**
     * Constructs instance of Response.
     */
    protected Response()
    {
        // Status stays SUCCESS until setError is called.
        m_strResponseStatus = "SUCCESS";
    }
    
    /**
     * Constructs instance of Response.
     * 
     * @param a_objSigningCertificates 
     */
    protected Response(X509Certificate[] a_objSigningCertificates)
    {
        m_strResponseStatus         = "SUCCESS";
        m_objSigningCertificates    = a_objSigningCertificates;
    }
    
    /**
     * Constructs instance of Response.
     * 
     * @param a_strErrorMessage error message
     * @param ex exception if any occurred during submission of request.
     */
    protected Response(String a_strErrorMessage, Exception ex)
    {
        // The error code is left at -1 by this constructor.
        m_strResponseStatus = "FAILED";
        m_strErrorMessage   = a_strErrorMessage;
        m_objException      = ex;
    }
    
    /**
     * Sets the error message.
     * 
     * @param a_strErrorMessage the error message
     * @param ex the exception that occurred.
     */
    protected void setError(String a_strErrorMessage, Exception ex)
    {
        // Leaves m_iErrorCode unchanged, which is -1 unless the three-argument overload set it
        // earlier.
        m_strResponseStatus = "FAILED";
        m_strErrorMessage   = a_strErrorMessage;
        m_objException      = ex;
    }

    protected void setError(String a_strErrorMessage, int a_iErrorCode, Exception ex)
    {
        m_strResponseStatus = "FAILED";
        m_strErrorMessage   = a_strErrorMessage;
        m_iErrorCode        = a_iErrorCode;
        m_objException      = ex;
    }
    
    /**
     * Used to get the signing certificates.
     * 
     * @return signing/verification/extraction certificates.
     */
    public X509Certificate[] getSigningCertificates()
    {
        return m_objSigningCertificates;
    }
    
    /**
     * Checks if operation succeeded or not.
     * 
     * @return true if operation succeeded, otherwise false.
     */
    @Deprecated
    public boolean isSuccessfull()
    {
        // Comparison is case-insensitive. Any status containing "success" but not "unsuccess" passes,
        // which already covers "SUCCESSFUL". "pending", "declined" and "WAITING" also return true, so true means
        // no failure status rather than a granted result. Every constructor sets the status, so it
        // is null only if a subclass stores null, in which case this throws NullPointerException.
        if((m_strResponseStatus.toLowerCase().contains("success") &&
            !m_strResponseStatus.toLowerCase().contains("unsuccess")) ||
           m_strResponseStatus.equalsIgnoreCase("granted")||(m_strResponseStatus.equalsIgnoreCase("grantedWithMods")||
           m_strResponseStatus.equalsIgnoreCase("SUCCESSFUL"))||m_strResponseStatus.equalsIgnoreCase("okay")||
           m_strResponseStatus.equalsIgnoreCase("pending")||
           m_strResponseStatus.equalsIgnoreCase("declined")||
           m_strResponseStatus.equalsIgnoreCase("WAITING")) 
        {
            return true;
        }
        
        return false;
    }
    /**
     * Same rules as isSuccessfull.
     */
    public boolean isSuccessful()
    {
        return isSuccessfull();
    }
    
    /**
     * Getter to Response status
     * 
     * @return status of Response
     */
    public String getStatus()
    {
        return m_strResponseStatus;
    }
    
    /**
     * Getter to error message
     * 
     * @return error message
     */
    public String getErrorMessage()
    {
        return m_strErrorMessage;
    }

    public int getErrorCode()
    {
        return m_iErrorCode;
    }
    /**
     * Getter to Exception that occurred.
     * 
     * @return exception which occurred during submission of request and after 
     * receiving the response from server
     */
    public Exception getException()
    {
        return m_objException;
    }

    /**
     * Checks if response contains exception.
     * 
     * @return true if response contains exception, otherwise false.
     */
    public boolean containsException()
    {
        // Independent of status: a FAILED response may still hold a null exception.
        return (m_objException != null);
    }

    /**
     * Getter to request ID of the request that has generated this response
     * 
     * @return request ID
     */
    public String getRequestId()
    {
        return m_strRequestId;
    }
    
    /**
     * Parses an object into corresponding derived response instance.
     * 
     * @param a_objObject 
     */
    protected abstract void parse(Object a_objObject);
}
