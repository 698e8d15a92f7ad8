/*
 * Adapts a servlet request and response pair to the HttpConnection interface: header reads and the
 * input stream come from the request, while header writes and the output stream go to the
 * response.
 */
package com.dalvovia.adss.service.certification.cmc;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_ServletHttpConnection implements HttpConnection
{
    private HttpServletRequest m_objHttpServletReq;
    private HttpServletResponse m_objHttpServletResp;
    
    public ASC_ServletHttpConnection(HttpServletRequest a_objHttpServletReq, HttpServletResponse a_objHttpServletResp)
    {
        m_objHttpServletReq = a_objHttpServletReq;
        m_objHttpServletResp= a_objHttpServletResp;
    }
    
    /**
     * Writes to the response, whereas getHeader below reads from the request.
     */
    public void setHeader(String a_strKey, String a_strValue)
    {
        this.m_objHttpServletResp.setHeader(a_strKey, a_strValue);
    }

    public String getHeader(String a_strKey)
    {
        return this.m_objHttpServletReq.getHeader(a_strKey);
    }
    
    public InputStream getInputStream() throws IOException
    {
        return this.m_objHttpServletReq.getInputStream();      
    }

    public OutputStream getOutputStream() throws IOException
    {
        return this.m_objHttpServletResp.getOutputStream();     
    }

}
