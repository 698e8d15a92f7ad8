/*
 * Adapts a java.net HttpURLConnection to the HttpConnection interface. setHeader maps to request
 * properties, getHeader reads response header fields, and both streams pass straight through.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class SigningHttpConnection implements HttpConnection {

	private HttpURLConnection m_objConnection = null;

	public SigningHttpConnection(HttpURLConnection a_objConnection) {
		m_objConnection = a_objConnection;
		// Output must be enabled before getOutputStream is called, or HttpURLConnection refuses to
		// supply a request body stream.
		m_objConnection.setDoOutput(true);
	}

	@Override
	public void setHeader(String a_strKey, String a_strValue) {
		// Request properties can only be set before the connection is opened, so headers must be
		// set before either stream or any response header is requested.
		m_objConnection.setRequestProperty(a_strKey, a_strValue);
	}

	@Override
	public String getHeader(String a_strKey) {
		return m_objConnection.getHeaderField(a_strKey);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return m_objConnection.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return m_objConnection.getOutputStream();
	}

}
