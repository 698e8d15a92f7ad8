package com.dalvovia.adss.common.transporter;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

              /****************************************************************************
               * <p>
               * This Class implements functionality of HttpConnection class.
               * Here HttpURLConnection is required by constructor,
               * <p><b>
               * These are used for reading/writing data on the <BR> wire of a
               * connection.
               * </b>
               ***************************************************************************************************************************/
public class ASC_UrlHttpConnection implements HttpConnection
{
	private HttpURLConnection		m_objConnection	= null;

	public ASC_UrlHttpConnection(HttpURLConnection a_objConnection)
	{
		m_objConnection = a_objConnection;
		// Must run before the connection is made. A body can then be written, and a GET request is
		// sent as POST once getOutputStream is called.
		m_objConnection.setDoOutput(true);
	}

	// ! Sets HTTP header into connection.
	public void setHeader(String a_strKey, String a_strValue)
	{
		// HttpURLConnection rejects request properties once connected, so set headers before
		// opening either stream.
		m_objConnection.setRequestProperty(a_strKey, a_strValue);
	}

	// ! Gets header from the connection.
	public String getHeader(String a_strKey)
	{
		// Reads a response header, which opens the connection first. Returns null when the header
		// is absent.
		return m_objConnection.getHeaderField(a_strKey);
	}

	// ! Returns input stream to read data from connection.
	public InputStream getInputStream() throws IOException
	{
		return m_objConnection.getInputStream();
	}

	// ! Returns output stream to write data on connection.
	public OutputStream getOutputStream() throws IOException
	{
		return m_objConnection.getOutputStream();
	}
}
