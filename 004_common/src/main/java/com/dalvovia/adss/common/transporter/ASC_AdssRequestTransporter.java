package com.dalvovia.adss.common.transporter;

import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.net.HttpURLConnection;
import java.net.URL;

public class ASC_AdssRequestTransporter
{
	private ASC_UrlHttpConnection		m_objUrlHttpConnection		= null;
	private HttpMultipartComposer		m_objHttpMultipartComposer	= null;
	private HttpMultiPartParser 		m_objHttpMultiPartParser 	= null;

	//property names
	public static final String			SERVICE_MANAGER_PORT 		= "SERVICE_MANAGER_PORT";
	public static final String			CORE_MANAGER_PORT 			= "CORE_MANAGER_PORT";
	public static final String			CONSOLE_MANAGER_PORT 		= "CONSOLE_MANAGER_PORT";

	public static final String			SERVICE_REQUEST				= "service-request";
	public static final String			SERVICE_REQUEST_CONTENT_TYPE= "adss/service-request";
	public static final String			SERVICE_RESPONSE			= "service-response";	
	public static final String			SERVICE_RESPONSE_CONTENT_TYPE= "adss/service-response";
	public static final String			HTTP_PROTOCOL				= "http";
	public static final String			SERVICE_URI 				= "/adss/service/manager";
	public static final String			CORE_URI 					= "/adss/core/manager";
	public static final String			CONSOLE_URI 				= "/adss/console/manager";
	// license file related parameters
	public static final String			LICENSE_FILE_XSD 			= "license-file-xsd";
	public static final String			LICENSE_FILE_XML 			= "license-file-xml";

	//opens connection to adss service.
	// a_strHost may hold two hosts separated by '/'; the second is used if the first fails.
	public ASC_AdssRequestTransporter(String a_strProtocol,String a_strHost,String a_strPort,String a_strURI) throws Exception
	{
		// Splitting "hostA/hostB" gives ["hostA", "hostB"]. A host with no '/' gives a one-element
		// array.
		String []arr_strHost=a_strHost.split("/");
		String  str_URL=a_strProtocol+"://"+arr_strHost[0]+":"+a_strPort+a_strURI;
		try
		{
			// openConnection does not contact the server, so the first host is reached once with
			// connect() so that an unreachable host also reaches the catch below.
			HttpURLConnection objProbeConnection=(HttpURLConnection) new URL(str_URL).openConnection();
			objProbeConnection.connect();
			objProbeConnection.disconnect();
			m_objUrlHttpConnection=new ASC_UrlHttpConnection((HttpURLConnection) new URL(str_URL).openConnection());
		}
		catch(Exception ex)
		{
			// With a single host there is no arr_strHost[1], so an ArrayIndexOutOfBoundsException
			// leaves the constructor.
			str_URL=a_strProtocol+"://"+arr_strHost[1]+":"+a_strPort+a_strURI;
			m_objUrlHttpConnection=new ASC_UrlHttpConnection((HttpURLConnection) new URL(str_URL).openConnection());
		}
		
		// The composer writes to the same connection the parser later reads from, so one
		// transporter carries one request and its response.
		m_objHttpMultipartComposer=new HttpMultipartComposer(m_objUrlHttpConnection);
	}

	//sets adss service request object in byte array format.
	// for e.g a_strName can be SERVICE_REQUEST . 
	public void setRequestObject(String a_strName,byte[] a_bArrData,String a_strContentType) throws Exception
	{
		// Call before sendRequest, because parameters are only written when the composer sends.
		m_objHttpMultipartComposer.setParameter(a_strName,a_bArrData,a_strContentType);
	}

	//gets adss service response object in byte array format.
	// for e.g a_strName can be SERVICE_RESPONSE . 
	public byte[] getResponseObject(String a_strName) throws Exception
	{
		// A new parser is built on every call. Reading the response closes the request body, so
		// call this only after sendRequest.
		m_objHttpMultiPartParser=new HttpMultiPartParser(m_objUrlHttpConnection);
		return m_objHttpMultiPartParser.getData(a_strName);
	}
	
	//sends HTTP request to adss service.
	public void sendRequest() throws Exception
	{
		m_objHttpMultipartComposer.send();
	}
}
