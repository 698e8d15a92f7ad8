/*
 * Adapts an HttpURLConnection to the multipart HttpConnection interface; each method forwards to
 * the wrapped connection, so the composer and the parser share one request and one reply.
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class VerificationHttpConnection implements HttpConnection{
	
	private HttpURLConnection m_objConnection = null;
	
	public VerificationHttpConnection( HttpURLConnection a_objConnection) 
		{
			this.m_objConnection = a_objConnection;
			// Output has to be enabled before getOutputStream is called, or HttpURLConnection
			// refuses to give a request body stream.
			m_objConnection.setDoOutput(true);
		}

	@Override
	public void setHeader(String a_strKey, String a_strValue)
		{
			this.m_objConnection.setRequestProperty(a_strKey, a_strValue);
		}

	@Override
	public String getHeader(String a_strKey)
		{
			return this.m_objConnection.getHeaderField(a_strKey);
		}

	@Override
	public InputStream getInputStream() throws IOException
		{
			return this.m_objConnection.getInputStream();
		}

	@Override
	public OutputStream getOutputStream()throws IOException
		{
			return this.m_objConnection.getOutputStream();
		}

}
