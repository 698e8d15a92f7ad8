/*
 * Gives named header access and raw input and output streams. The parser reads Content-Type,
 * Content-Length and the body through it, and the composer sets headers on it.
 */
package com.dalvovia.common.api.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpConnection {
	
	public void setHeader(String a_strHeader,String a_strValue);
	public String getHeader(String a_strHeader);
	 
	public InputStream getInputStream()  throws IOException;
	public OutputStream getOutputStream()  throws IOException;
}
