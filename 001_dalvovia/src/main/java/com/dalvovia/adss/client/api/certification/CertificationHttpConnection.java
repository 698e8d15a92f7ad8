/*
 * Adapts a java.net.HttpURLConnection to the HttpConnection interface. Header writes, header reads
 * and both streams are forwarded straight to the wrapped connection, so callers drive the request
 * through this type while the underlying connection keeps its own connect-on-first-use behaviour.
 */
package com.dalvovia.adss.client.api.certification;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 一个将HttpURLConnection对象包装为{@link HttpConnection}实现的包装器。
 */
class CertificationHttpConnection implements HttpConnection
{
	/**
	 * Set once by the constructor, which dereferences it immediately, so passing null fails there
	 * with a NullPointerException.
	 */
	private HttpURLConnection m_objConnection = null;
	// 创建一个新的HttpURLConnection包装器
	public CertificationHttpConnection(HttpURLConnection a_objConnection)
	{
		m_objConnection = a_objConnection;
		// HttpURLConnection rejects getOutputStream with a ProtocolException unless output is
		// enabled, and the flag cannot be changed after connecting, so it is set here before any
		// other call.
		m_objConnection.setDoOutput(true);
	}
	// 在该对象中设置请求头
	public void setHeader(String a_strKey, String a_strValue)
	{
		// Request properties can only be set before the connection is opened; afterwards
		// HttpURLConnection throws IllegalStateException.
		m_objConnection.setRequestProperty(a_strKey, a_strValue);
	}
	// 从该对象获得响应头字段
	public String getHeader(String a_strKey)
	{
		// Reading a response header connects if needed and yields null when the header is absent.
		return m_objConnection.getHeaderField(a_strKey);
	}
	// 从该对象获得输入流
	public InputStream getInputStream() throws IOException
	{
		return m_objConnection.getInputStream();
	}
	// 从该对象获得输出流
	public OutputStream getOutputStream() throws IOException
	{
		return m_objConnection.getOutputStream();
	}
}
