/*
 * An in-memory HttpConnection that serves fixed content and reads its headers from a Properties
 * object. Only reading is supported: setHeader(String, String) and getOutputStream throw.
 * setHeader(Properties) must be called before getHeader, or getHeader fails with
 * NullPointerException.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StatusHttpConnection implements HttpConnection {
    private Properties m_objProperties;
    private final byte[] m_byteArrContent;

    public StatusHttpConnection(byte[] a_byteArrContent){
        m_byteArrContent = a_byteArrContent;
    }

    @Override
    public void setHeader(String a_strKey, String a_strValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setHeader(Properties a_objProperties){
        m_objProperties = a_objProperties;
    }

    @Override
    public String getHeader(String a_strKey) {
        return m_objProperties.getProperty(a_strKey);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call returns a new stream that starts at the first byte, so the content can be read
        // more than once.
        return new ByteArrayInputStream(m_byteArrContent);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
