/*
 * Adapts a servlet request/response pair to the multipart library's HttpConnection. Reads
 * (getHeader, getInputStream) go to the incoming request and writes (setHeader, getOutputStream)
 * go to the outgoing response, so one object serves both parsing and composing.
 */
package com.dalvovia.adss.client.api.gosign;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletHttpConnection implements HttpConnection {

    private HttpServletRequest m_objHttpServletReq;

    private HttpServletResponse m_objHttpServletResp;

    public ServletHttpConnection(HttpServletRequest a_objHttpServletReq, HttpServletResponse a_objHttpServletResp) {
        m_objHttpServletReq = a_objHttpServletReq;
        m_objHttpServletResp = a_objHttpServletResp;
    }

    /**
     * Headers must be set before output on the stream commits the response; later calls do not
     * change what the client receives.
     */
    public void setHeader(String a_strKey, String a_strValue) {
        m_objHttpServletResp.setHeader(a_strKey, a_strValue);
    }

    public String getHeader(String a_strKey) {
        return m_objHttpServletReq.getHeader(a_strKey);
    }

    public InputStream getInputStream() throws IOException {
        return m_objHttpServletReq.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return m_objHttpServletResp.getOutputStream();
    }
}
