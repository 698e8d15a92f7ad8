package com.dalvovia.adss.client.api;

import java.security.cert.X509Certificate;

import org.w3c.dom.Document;

/**
 * Response implementation to be based on SOAP messaging.
 */
public class SoapResponse extends Response
{
    /**
     * False unless set through the setter; nothing in this class assigns it otherwise.
     */
    protected boolean m_bIsAsyncResponseAvailable;
	    
    public boolean isIsAsyncResponseAvailable() 
    {
        return m_bIsAsyncResponseAvailable;
    }
    
    public void setIsAsyncResponseAvailable(boolean isAsyncResponseAvailable) 
    {
        this.m_bIsAsyncResponseAvailable = isAsyncResponseAvailable;
    }
    
    /**
     * Constructs instance of Response.
     * 
     * @param a_objSigningCertificates 
     */
    public SoapResponse(X509Certificate[] a_objSigningCertificates)
    {
        // Status starts as SUCCESS, with the given certificates returned by
        // getSigningCertificates.
        super(a_objSigningCertificates);
    }
    
    /**
     * Parses an object into corresponding derived response instance.
     * 
     * @param a_objObject 
     */
    @Override
    protected void parse(Object a_objObject)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected Document toXML() throws Exception 
    {
        // Because toXML throws, toString returns the failure text and writeTo propagates
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
