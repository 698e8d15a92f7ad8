package com.dalvovia.adss.client.api.ltan;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * LtanHttpConnection implements HttpConnection.
 */
class LtanHttpConnection implements HttpConnection {

    /**
     * HttpURLConnection connection object.
     */
    private HttpURLConnection m_objConnection = null;

    /**
     * Constructor.
     *
     * @param a_objConnection
     */
    public LtanHttpConnection(HttpURLConnection a_objConnection) {
        m_objConnection = a_objConnection;
        // getOutputStream fails unless doOutput is set, so it is enabled here, before any connect.
        // HttpURLConnection also turns a GET into a POST once output is requested.
        m_objConnection.setDoOutput(true);
    }

    /**
     * Sets header to connection.
     *
     * @param a_strKey an Http header key.
     * @param a_strValue an Http header value.
     */
    public void setHeader(String a_strKey, String a_strValue) {
        // This sets a request header. It must be called before the connection is opened, because
        // setRequestProperty throws IllegalStateException once connected.
        m_objConnection.setRequestProperty(a_strKey, a_strValue);
    }

    /**
     * Gets header from connection.
     *
     * @param a_strKey a key of contain.
     * @return the value of a contain.
     */
    public String getHeader( String a_strKey ) {
        // This reads a response header, which opens the connection if needed. It returns null when
        // the header is absent.
        return m_objConnection.getHeaderField(a_strKey);
    }

    /**
     *  @see HttpConnection.getInputStream()
     */
    public InputStream getInputStream() throws IOException {
        return m_objConnection.getInputStream();
    }

    /**
     * @see HttpConnection.getOutputStream()
     */
    public OutputStream getOutputStream() throws IOException {
        return m_objConnection.getOutputStream();
    }
}
