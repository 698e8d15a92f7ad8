/*
 * Carries an HTTP-style message as a Properties table of string headers plus a raw byte body, each
 * readable and replaceable; the default constructor starts with empty headers and a null body.
 */
package com.dalvovia.common.api.transporter;

import java.util.Properties;

public class ASC_HttpMessage {
    
    private Properties m_objHeaders = new Properties();
    private byte[] m_byteABody = null;

    public ASC_HttpMessage() {
    	
    }

    public ASC_HttpMessage(Properties a_objHeaders, byte[] a_byteAbody) {
        // The given table is kept by reference, not copied, so later changes on either side are
        // shared.
        m_objHeaders = a_objHeaders;
        m_byteABody = a_byteAbody;
    }

    public void setHeader(String a_strKey, String a_strValue) {
    	// A null key or value is silently skipped, because Properties.setProperty would throw
    	// NullPointerException for either.
    	if (a_strKey != null && a_strValue != null) {
    		m_objHeaders.setProperty(a_strKey, a_strValue);
    	}
    }
    
    public String getHeader(String a_strKey) {
    	return m_objHeaders.getProperty(a_strKey);
    }

    public Properties getHeaders() { 
    	return m_objHeaders; 
    }
    
    public void setHeaders(Properties a_objHeaders) { 
    	m_objHeaders = a_objHeaders; 
    }

    public void setBody(byte[] a_byteABody) {
    	m_byteABody = a_byteABody; 
    }
    
    public byte[] getBody() {
    	return m_byteABody; 
    }
	
}
