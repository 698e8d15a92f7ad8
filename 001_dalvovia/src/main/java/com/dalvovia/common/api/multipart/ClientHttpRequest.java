package com.dalvovia.common.api.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Writes a multipart/form-data request body to an {@link HttpConnection}: the constructor sets
 * the Content-Type header with the boundary, each setParameter adds one part, and send ends the
 * body. The output stream is opened with the first part, so headers may be set before that.
 */
public class ClientHttpRequest
{
    private static final String CRLF = "\r\n";

    private final HttpConnection m_objConnection;
    private final String m_strBoundary;
    private OutputStream m_objOutputStream = null;

    public ClientHttpRequest(HttpConnection a_objConnection)
    {
        m_objConnection = a_objConnection;
        byte[] byte_random = new byte[12];
        new SecureRandom().nextBytes(byte_random);
        StringBuilder obj_boundary = new StringBuilder("----------------------------");
        for (byte b : byte_random)
            obj_boundary.append(String.format("%02x", b & 0xff));
        m_strBoundary = obj_boundary.toString();
        m_objConnection.setHeader("Content-Type", "multipart/form-data; boundary=" + m_strBoundary);
    }

    /**
     * Adds a plain form field.
     */
    public void setParameter(String a_strName, String a_strValue) throws IOException
    {
        writePartHeaders(a_strName, null, null, null);
        write(a_strValue == null ? "" : a_strValue);
        write(CRLF);
    }

    /**
     * Adds a file part of content type application/octet-stream.
     */
    public void setParameter(String a_strName, String a_strFileName, InputStream a_objData) throws IOException
    {
        setParameter(a_strName, a_strFileName, a_objData, "application/octet-stream");
    }

    /**
     * Adds a file part of the given content type.
     */
    public void setParameter(String a_strName, String a_strFileName, InputStream a_objData, String a_strContentType) throws IOException
    {
        writePartHeaders(a_strName, a_strFileName, a_strContentType, null);
        writeData(a_objData);
    }

    /**
     * Adds a data part of the given content type without a file name.
     */
    public void setParameter(String a_strName, InputStream a_objData, String a_strContentType) throws IOException
    {
        writePartHeaders(a_strName, null, a_strContentType, null);
        writeData(a_objData);
    }

    /**
     * Adds a data part whose headers (e.g. Content-ID, Content-Type) are the given properties.
     */
    public void setParameter(String a_strName, Properties a_objHeaders, InputStream a_objData) throws IOException
    {
        writePartHeaders(a_strName, null, null, a_objHeaders);
        writeData(a_objData);
    }

    /**
     * Ends the multipart body and closes the request stream; the response is then read from the
     * connection.
     */
    public void send() throws IOException
    {
        write("--" + m_strBoundary + "--" + CRLF);
        getOutputStream().flush();
        getOutputStream().close();
    }

    private void writePartHeaders(String a_strName, String a_strFileName, String a_strContentType, Properties a_objHeaders) throws IOException
    {
        StringBuilder obj_headers = new StringBuilder();
        obj_headers.append("--").append(m_strBoundary).append(CRLF);
        obj_headers.append("Content-Disposition: form-data; name=\"").append(a_strName).append('"');
        if (a_strFileName != null)
            obj_headers.append("; filename=\"").append(a_strFileName).append('"');
        obj_headers.append(CRLF);
        if (a_strContentType != null)
            obj_headers.append("Content-Type: ").append(a_strContentType).append(CRLF);
        if (a_objHeaders != null)
        {
            Enumeration enum_keys = a_objHeaders.keys();
            while (enum_keys.hasMoreElements())
            {
                String str_key = (String) enum_keys.nextElement();
                obj_headers.append(str_key).append(": ").append(a_objHeaders.getProperty(str_key)).append(CRLF);
            }
        }
        obj_headers.append(CRLF);
        write(obj_headers.toString());
    }

    private void writeData(InputStream a_objData) throws IOException
    {
        byte[] byte_buffer = new byte[8192];
        int i_read;
        while ((i_read = a_objData.read(byte_buffer)) != -1)
            getOutputStream().write(byte_buffer, 0, i_read);
        write(CRLF);
    }

    private void write(String a_strText) throws IOException
    {
        getOutputStream().write(a_strText.getBytes(StandardCharsets.UTF_8));
    }

    private OutputStream getOutputStream() throws IOException
    {
        if (m_objOutputStream == null)
            m_objOutputStream = m_objConnection.getOutputStream();
        return m_objOutputStream;
    }
}
