package com.dalvovia.adss.common.transporter;

import com.dalvovia.common.api.multipart.HttpConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
* This Class implements functionality of HttpConnection class.
* Here HttpServletRequest and HttpServletResponse is required by constructor, 
* These are used for reading/writing data on the 
* wire of a connection.
*/
public class ASC_ServletHttpConnection implements HttpConnection
{
	/**
	 * Headers are written to the response but read from the request, so a value passed to
	 * setHeader is never returned by getHeader.
	 */
	private HttpServletRequest		m_objHttpServletReq;
	private HttpServletResponse  	m_objHttpServletResp;
	
	/** Constructor for setting HttpServLetRequest and HttpServletResponse. */
	public ASC_ServletHttpConnection(HttpServletRequest a_objHttpServletReq
											,HttpServletResponse a_objHttpServletResp)
	{
		m_objHttpServletReq=a_objHttpServletReq;
		m_objHttpServletResp=a_objHttpServletResp;
	}
	
    //! Sets HTTP header into connection.
    public void setHeader(String a_strKey,String a_strValue)
    {
    	// The servlet container ignores headers set after the response is committed, so set them
    	// before writing to the output stream.
    	m_objHttpServletResp.setHeader(a_strKey,a_strValue);
    }

    //! Gets header from the connection.
    public String getHeader(String a_strKey)
    {
    	return m_objHttpServletReq.getHeader(a_strKey);
    }

    //! Returns input stream to read data from connection.
    public InputStream getInputStream() throws IOException
    {
    	// The servlet request body can be read only once per request.
    	return m_objHttpServletReq.getInputStream();
    }

    //! Returns output stream to write data on connection.
    public OutputStream getOutputStream() throws IOException
    {
    	return m_objHttpServletResp.getOutputStream();
    }
}
