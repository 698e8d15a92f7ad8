/*
 * Builds and sends a multipart request over an HttpConnection. Headers such as Content-Length go
 * straight onto the connection, and form fields and files are handed to a ClientHttpRequest made
 * on the same connection in the constructor. Every byte-array overload wraps its data in a
 * ByteArrayInputStream before delegating. send passes the final call on to ClientHttpRequest.
 */
package com.dalvovia.common.api.multipart;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Properties;

public class HttpMultipartComposer
{
   
    private HttpConnection m_objConnection  = null;
    private ClientHttpRequest m_objClientHttpRequest = null;
    public HttpMultipartComposer(HttpConnection a_objConnection)
            throws Exception {
        m_objConnection = a_objConnection;       
        m_objClientHttpRequest = new ClientHttpRequest(m_objConnection);
    }
    
    public void setContentLength(int a_iContentLength)
    {
        // The int is turned into its decimal text form by string concatenation.
        m_objConnection.setHeader("Content-Length", a_iContentLength+"");
    }
    
    public void setHeaders(Properties a_objPropHeaders)
    {
        // keys() lists only entries stored directly in this Properties, not its defaults, and each
        // value is cast to String.
        Enumeration obj_enum = a_objPropHeaders.keys();
        
        while(obj_enum.hasMoreElements())
        {
            String str_key = (String)obj_enum.nextElement();
            
            m_objConnection.setHeader(str_key, (String)a_objPropHeaders.get(str_key));
        }
    }

    public void setParameter(String a_strName,String a_strFileName, byte[]  a_bArrData) throws Exception {
        
        m_objClientHttpRequest.setParameter(a_strName,a_strFileName, new ByteArrayInputStream(a_bArrData));
    }
    /**
     * Passes a Properties set with the part instead of a file name.
     */
    public void setParameter(String a_strName,Properties a_objParameters, byte[]  a_bArrData) throws Exception {
        
        m_objClientHttpRequest.setParameter(a_strName,a_objParameters, new ByteArrayInputStream(a_bArrData));
    }
    public void setParameter(String a_strName,String a_strValue) throws Exception {
      
        m_objClientHttpRequest.setParameter(a_strName,a_strValue);
    }

    public void setParameter(String a_strName,String a_strFileName, byte[]  a_bArrData, String a_contentType) throws Exception 
    {
           
        m_objClientHttpRequest.setParameter(a_strName,a_strFileName, new ByteArrayInputStream(a_bArrData),a_contentType);
    }
    
    public void setParameter(String a_strName, byte[]  a_bArrData, String a_contentType) throws Exception 
    {
        m_objClientHttpRequest.setParameter(a_strName, new ByteArrayInputStream(a_bArrData),a_contentType);
    }
    public void send() throws Exception
    {
        m_objClientHttpRequest.send();
    }
}
