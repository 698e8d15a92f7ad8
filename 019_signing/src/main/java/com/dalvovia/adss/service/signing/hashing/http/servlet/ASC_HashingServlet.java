/*
 * Receives hashing requests over HTTP and returns the hash produced by ASC_HashingFacade,
 * recording the exchange in a SigningTransactionLog. doPost copies selected request headers into a
 * Hashtable, reads the whole body as the document and takes the first TLS client certificate, then
 * hands all of these to the facade. It maps the facade's response onto response headers and writes
 * the hash bytes as the body. Only after the output stream is closed does it serialize the
 * response headers into the log and save that log. doGet only renders a JSP page and does no
 * hashing.
 */
package com.dalvovia.adss.service.signing.hashing.http.servlet;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.hashing.http.facade.ASC_HashingFacade;
import com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MimeHeaders;

/**
 * This class is servlet for processing hashing request over http/https. It calls ASC_HashingFacade 
 * class to process the request and get hash as response
 * 
 */
public class ASC_HashingServlet extends HttpServlet 
{
	/**
	 * One logger per servlet instance; the container shares that instance across concurrent
	 * requests, so only per-request data lives in the local variables of doPost.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * Standard initiation method which is associated with the lifecycle of a servlet
	 * @param a_objServletConfig
	 * 			Contains reference to ServletConfig
	 * @throws ServletException
	 */
	@Override
	public void init(ServletConfig a_objServletConfig) throws ServletException 
	{
		// GenericServlet.init(ServletConfig) stores the config; getServletContext in doGet depends
		// on that stored reference.
		super.init(a_objServletConfig);
	}

	/**
	 * This method processes if any application pass over GET request on URL
	 * @param a_objHttpServletRequest
	 * 			Contains reference to servlet http request
	 * @param a_objHttpServletResponse
	 * 			Contains reference to servlet http response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected final void doGet(HttpServletRequest a_objHttpServletRequest,
			HttpServletResponse a_objHttpServletResponse) throws ServletException,
			IOException 
	{
		// A GET request hashes nothing: it only logs the caller and includes a status page.
		m_objLogger.logInfo("Hashing request received on HTTP interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
		//set Response headers, codes, details
		a_objHttpServletResponse.setContentType("text/html");
		// The JSP output is included into this response, which already carries the text/html
		// content type set above.
		getServletContext().getRequestDispatcher("/adss.jsp?service=Signing").include(a_objHttpServletRequest, a_objHttpServletResponse);
	}

	/**
	 * This method processes if any application pass over POST request on URL
	 * @param a_objHttpServletRequest
	 * 			Contains reference to servlet http request
	 * @param a_objHttpServletResponse
	 * 			Contains reference to servlet http response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected final void doPost(HttpServletRequest a_objHttpServletRequest,
			HttpServletResponse a_objHttpServletResponse) throws ServletException,
			IOException 
	{
		// Header values are read here but nothing is kept; the attributes used below are read
		// again one by one.
		getMimeHeaders(a_objHttpServletRequest);
		// This content type is sent on success and error alike; the outcome is carried by the
		// RESPONSE_STATUS header, not by the type or the status code.
		String CONTENT_TYPE = "application/hashing";
		byte [] obj_byteArrReqBodyData = null ;
		//Hashing signature data, headers
		Hashtable obj_htHashRequestAtt = new Hashtable() ;
		//Hashing signature data, headers for logging
		Properties obj_propAttForLoggingRequest = new Properties() ;
		Properties obj_propAttForLoggingResponse = new Properties() ;
		// Taken before any header, certificate or body processing, so the logged
		// request-to-response span covers all of doPost's work, the facade call included.
		Date obj_dtRequestDateTime = new Date();
		// Stays null until the response headers are built; it is set just before the body is
		// written.
		Date obj_dtResponseDateTime = null;
		//String used for getting user Ip address
		String strUserIP = "";
		//Transaction logging object
		SigningTransactionLog obj_signingTransactionLog = new SigningTransactionLog();
		obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
		strUserIP = a_objHttpServletRequest.getRemoteHost();
		obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
		// Every transaction from this servlet is logged as a HASH request with PDF content,
		// whatever the body actually holds.
		obj_signingTransactionLog.setRequestType("HASH");
		obj_signingTransactionLog.setTransactionContentType("PDF");
		//set request mode for logging
		obj_signingTransactionLog.setRequestMode("HTTP");
		m_objLogger.logInfo("Hashing request received on HTTP interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
		//print users request headers for debugging
		for(Enumeration obj_enum = a_objHttpServletRequest.getHeaderNames();obj_enum.hasMoreElements();)
		{
			// Header names come from the container as an Enumeration of Object, hence the cast.
			String s = (String)obj_enum.nextElement();
			m_objLogger.logDebug("Request header Key : " + s);
			// Every header value is logged at debug level, including large ones such as
			// HAND_SIGNATURE or USER_CERTIFICATE_CHAIN.
			m_objLogger.logDebug("Request header Value : " + a_objHttpServletRequest.getHeader(s).toString());
		}			
		
		// Both stay null unless the container supplies a certificate chain; a null string reaches
		// the facade as "no SSL client certificate".
		X509Certificate[] obj_arrSslClientCertificate = null;
		String str_sslClientCertificate =  null;
		
		// This is the standard servlet request attribute under which the container places the
		// X509Certificate[] chain of a mutually authenticated TLS connection.
		Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
		
		// Any failure while converting or encoding the certificate is only logged; the request
		// then goes on to the facade without a client certificate.
		try
		{
			
			if(obj_certificates != null)
			{
				// client certificates received over SSL set in array
				m_objLogger.logInfo("Client application sent request over SSL client authentication");
				// If the attribute holds anything other than an X509Certificate array, it is
				// ignored and the request is treated as one without a client certificate.
				if(obj_certificates instanceof X509Certificate[])
				{
					// Only element [0] of the chain, the client's own certificate in the order the
					// servlet specification gives, is encoded and passed on; the rest of the chain
					// is dropped.
					obj_arrSslClientCertificate = (X509Certificate [])obj_certificates;
					
					//convert servlet certificate array into IAIK X509Certificate
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
						
					//get Base64 encoded string of certificate from iaik X509Certificate
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
										
					//set SSL cert
					obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}
			else
			{
				// Reached for plain HTTP and for HTTPS without client authentication alike.
				m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}
		}
		catch(Exception ex)
		{
			//log error
			m_objLogger.logException(ex.getMessage(),ex);
		}
		
		//Store signing attributes in HashTable
		m_objLogger.logDebug("Originator Id : " + a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
		
		// Each header is copied only when present and non-empty. The null check also matters
		// because Hashtable.put throws on a null value. For example, a header "PROFILE_ID:" with
		// no value is left out of the table entirely.
		if((a_objHttpServletRequest.getHeader("REQUEST_ID") != null) && (!a_objHttpServletRequest.getHeader("REQUEST_ID").equals("")))
		{
			// REQUEST_ID, PROFILE_ID and ORIGINATOR_ID are the only attributes that also go into
			// the logging properties and the transaction log fields.
			obj_htHashRequestAtt.put("REQUEST_ID",a_objHttpServletRequest.getHeader("REQUEST_ID"));
			obj_propAttForLoggingRequest.put("REQUEST_ID",a_objHttpServletRequest.getHeader("REQUEST_ID"));
			obj_signingTransactionLog.setRequestId(a_objHttpServletRequest.getHeader("REQUEST_ID"));
		}
		if((a_objHttpServletRequest.getHeader("PROFILE_ID") != null) && (!a_objHttpServletRequest.getHeader("PROFILE_ID").equals("")))
		{
			obj_htHashRequestAtt.put("PROFILE_ID",a_objHttpServletRequest.getHeader("PROFILE_ID"));
			obj_propAttForLoggingRequest.put("PROFILE_ID",a_objHttpServletRequest.getHeader("PROFILE_ID"));
			obj_signingTransactionLog.setProfileId(a_objHttpServletRequest.getHeader("PROFILE_ID"));
		}
		if((a_objHttpServletRequest.getHeader("ORIGINATOR_ID") != null) && (!a_objHttpServletRequest.getHeader("ORIGINATOR_ID").equals("")))
		{
			obj_htHashRequestAtt.put("ORIGINATOR_ID",a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
			obj_propAttForLoggingRequest.put("ORIGINATOR_ID",a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
			obj_signingTransactionLog.setRelyingPartyId(a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
		}
		// The remaining signature appearance attributes are forwarded to the facade only; they are
		// not logged.
		if((a_objHttpServletRequest.getHeader("SIGNING_REASON") != null) && (!a_objHttpServletRequest.getHeader("SIGNING_REASON").equals("")))
		{
			obj_htHashRequestAtt.put("SIGNING_REASON",a_objHttpServletRequest.getHeader("SIGNING_REASON"));
		}
		if((a_objHttpServletRequest.getHeader("SIGNING_AREA") != null) && (!a_objHttpServletRequest.getHeader("SIGNING_AREA").equals("")))
		{
			obj_htHashRequestAtt.put("SIGNING_AREA",a_objHttpServletRequest.getHeader("SIGNING_AREA"));
		}
		if((a_objHttpServletRequest.getHeader("SIGNING_PAGE") != null) && (!a_objHttpServletRequest.getHeader("SIGNING_PAGE").equals("")))
		{
			obj_htHashRequestAtt.put("SIGNING_PAGE",a_objHttpServletRequest.getHeader("SIGNING_PAGE"));
		}
		if((a_objHttpServletRequest.getHeader("SIGNING_FIELD") != null) && (!a_objHttpServletRequest.getHeader("SIGNING_FIELD").equals("")))
		{
			obj_htHashRequestAtt.put("SIGNING_FIELD",a_objHttpServletRequest.getHeader("SIGNING_FIELD"));
		}
		if((a_objHttpServletRequest.getHeader("SIGNING_LOCATION") != null) && (!a_objHttpServletRequest.getHeader("SIGNING_LOCATION").equals("")))
		{
			obj_htHashRequestAtt.put("SIGNING_LOCATION",a_objHttpServletRequest.getHeader("SIGNING_LOCATION"));
		}
		if((a_objHttpServletRequest.getHeader("VISIBILITY") != null) && (!a_objHttpServletRequest.getHeader("VISIBILITY").equals("")))
		{
			obj_htHashRequestAtt.put("VISIBILITY",a_objHttpServletRequest.getHeader("VISIBILITY"));
		}
		if((a_objHttpServletRequest.getHeader("COMPANY_LOGO") != null) && (!a_objHttpServletRequest.getHeader("COMPANY_LOGO").equals("")))
		{
			obj_htHashRequestAtt.put("COMPANY_LOGO",a_objHttpServletRequest.getHeader("COMPANY_LOGO"));
		}
		if((a_objHttpServletRequest.getHeader("CONTACT_INFO") != null) && (!a_objHttpServletRequest.getHeader("CONTACT_INFO").equals("")))
		{
			obj_htHashRequestAtt.put("CONTACT_INFO",a_objHttpServletRequest.getHeader("CONTACT_INFO"));
		}
		if((a_objHttpServletRequest.getHeader("HAND_SIGNATURE") != null) && (!a_objHttpServletRequest.getHeader("HAND_SIGNATURE").equals("")))
		{
			obj_htHashRequestAtt.put("HAND_SIGNATURE",a_objHttpServletRequest.getHeader("HAND_SIGNATURE"));
		}
		// The user certificate chain travels as a header value, not in the body; the body is
		// treated entirely as the document.
		if((a_objHttpServletRequest.getHeader("USER_CERTIFICATE_CHAIN") != null) && (!a_objHttpServletRequest.getHeader("USER_CERTIFICATE_CHAIN").equals("")))
		{
			obj_htHashRequestAtt.put("USER_CERTIFICATE_CHAIN",a_objHttpServletRequest.getHeader("USER_CERTIFICATE_CHAIN"));
		}
				
		//getting request data
		try
		{
			// get the input data to hash
			InputStream obj_RequestInputStream = a_objHttpServletRequest.getInputStream();
			// The whole body is read into memory. If reading fails, the array stays null and the
			// facade is still called with a null document.
			obj_byteArrReqBodyData   = ASC_Util.readStream(obj_RequestInputStream);
			
			//set request properties in request log
    		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
    		// The request Properties are written with Java object serialization, and those bytes
    		// are then passed through ASC_Util.encode to form the stored request text.
    		ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
    		obj_oos.writeObject(obj_propAttForLoggingRequest);
    		obj_oos.flush();
			obj_signingTransactionLog.setRequestXml(ASC_Util.encode(obj_baos.toByteArray()));
			obj_baos.close();
			obj_oos.close();
			
			// A non-null body decides whether the document itself is stored. The
			// STORE_DOCUMENT_LOG setting must read TRUE, case-insensitively; a missing setting
			// counts as false.
			if(obj_byteArrReqBodyData != null)
			{
				//set document in log
				if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG")!= null && 
						ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
				{
					obj_signingTransactionLog.setInputDocument(ASC_Util.encode(obj_byteArrReqBodyData));
					obj_signingTransactionLog.setIsDocumentExist("TRUE");
				}
				else
				{
					// With document storage off, the request properties serialized just above are
					// removed from the log as well.
					obj_signingTransactionLog.setRequestXml(null);
					obj_signingTransactionLog.setIsDocumentExist("FALSE");
				}
			}
			else
			{
				//clear request properties in log
				obj_signingTransactionLog.setRequestXml(null);
				// With no body, the request properties are also removed from the log; the empty
				// document is left for the facade to reject.
				m_objLogger.logDebug("No data found in request body");
			}
		}
		catch(Exception ex)
		{
			//log error
			m_objLogger.logException(ex.getMessage(),ex);
			// After a read or serialization failure, the log records that no document is stored.
			obj_signingTransactionLog.setIsDocumentExist("FALSE");
		}
		// A fresh facade for each request keeps its transaction-allowed flag from leaking between
		// concurrent requests on this shared servlet.
		ASC_HashingFacade obj_AscHashingFacade = new ASC_HashingFacade();
		ASC_HashingResponseVO obj_AscHashResponseVO = obj_AscHashingFacade.processRequest(obj_htHashRequestAtt, obj_byteArrReqBodyData,
				str_sslClientCertificate, obj_signingTransactionLog);
		// The status is always 200, even for error responses.
		a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
		// Success is detected case-insensitively, so "success" and "Success" both take this
		// branch.
		a_objHttpServletResponse.setContentType(CONTENT_TYPE);
		//Processing response returned by Facade
		if (obj_AscHashResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) 
		{
			//set response headers
			a_objHttpServletResponse.addHeader("REQUEST_ID", obj_AscHashResponseVO.getRequestID());
			// The header is always added; the empty check only decides whether the value also goes
			// into the logged response properties.
			if(!obj_AscHashResponseVO.getRequestID().equals("")) { obj_propAttForLoggingResponse.put("REQUEST_ID", obj_AscHashResponseVO.getRequestID()); }
			a_objHttpServletResponse.addHeader("PROFILE_ID", obj_AscHashResponseVO.getProfileID());
			if(!obj_AscHashResponseVO.getProfileID().equals("")) { obj_propAttForLoggingResponse.put("PROFILE_ID", obj_AscHashResponseVO.getProfileID()); }
			a_objHttpServletResponse.addHeader("DOCUMENT_ID", obj_AscHashResponseVO.getDocumentID());
			if(!obj_AscHashResponseVO.getDocumentID().equals("")) { obj_propAttForLoggingResponse.put("DOCUMENT_ID", obj_AscHashResponseVO.getDocumentID()); }
			a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_AscHashResponseVO.getResponseStatus());
			if(!obj_AscHashResponseVO.getResponseStatus().equals("")) { obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_AscHashResponseVO.getResponseStatus()); }
			
			//set response status and profile id in log
			obj_signingTransactionLog.setResponseStatus(obj_AscHashResponseVO.getResponseStatus());
			// This overwrites the profile id taken from the request header with the one the facade
			// returned.
			obj_signingTransactionLog.setProfileId(obj_AscHashResponseVO.getProfileID());
		} 
		else 
		{
			a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_AscHashResponseVO.getResponseStatus());
			if(!obj_AscHashResponseVO.getResponseStatus().equals("")) { obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_AscHashResponseVO.getResponseStatus()); }
			// Error responses carry ERROR_CODE and MESSAGE instead of the request, profile and
			// document ids.
			a_objHttpServletResponse.addHeader("ERROR_CODE", obj_AscHashResponseVO.getErrorCode());
			if(!obj_AscHashResponseVO.getErrorCode().equals("")) { obj_propAttForLoggingResponse.put("ERROR_CODE", obj_AscHashResponseVO.getErrorCode()); }
			a_objHttpServletResponse.addHeader("MESSAGE", obj_AscHashResponseVO.getMessage());
			if(!obj_AscHashResponseVO.getMessage().equals("")) { obj_propAttForLoggingResponse.put("MESSAGE", obj_AscHashResponseVO.getMessage()); }
			
			//error code in string format
			obj_signingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_AscHashResponseVO.getErrorCode()));
			
			//set response status and message in log
			obj_signingTransactionLog.setResponseStatus(obj_AscHashResponseVO.getResponseStatus());
			// Only error responses store a message in the log; successful ones leave it unset.
			obj_signingTransactionLog.setMessage(obj_AscHashResponseVO.getMessage());
		}
		//get response date time
		obj_dtResponseDateTime = new Date();
		//Set in log object
		obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
		// write the hash to the output stream
		OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
		// A null hash, as in error responses, yields an empty body with Content-Length 0.
		// Otherwise the length is set before writing, so it goes out with the headers.
		if (obj_AscHashResponseVO.getHash() != null) 
		{
			// The body is the raw hash bytes with no encoding, so the client reads exactly
			// Content-Length bytes.
			a_objHttpServletResponse.setContentLength(obj_AscHashResponseVO.getHash().length);
			obj_outputStreamResponse.write(obj_AscHashResponseVO.getHash(), 0, obj_AscHashResponseVO.getHash().length);
			//set response document in log
			try
			{
				// The same STORE_DOCUMENT_LOG rule as for the input decides whether the hash is
				// stored as the output document.
				if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null 
						&& ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
				{
					obj_signingTransactionLog.setIsDocumentExist("TRUE");
					obj_signingTransactionLog.setOutputDocument(ASC_Util.encode(obj_AscHashResponseVO.getHash()));
				}
				else
				{
					obj_signingTransactionLog.setIsDocumentExist("FALSE");
					// The response text cleared here, and in the branch below, is assigned again
					// after the stream is closed; it stays null only if that later serialization
					// fails.
					obj_signingTransactionLog.setResponseXml(null);
				}
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(),ex);
			}
		} 
		else 
		{
			obj_signingTransactionLog.setResponseXml(null);
			a_objHttpServletResponse.setContentLength(0);
		}
		//flush and close output
		obj_outputStreamResponse.flush();
		// Closing the stream commits the response, so the client gets the hash before the log is
		// serialized and saved.
		obj_outputStreamResponse.close();
		//set response properties in response xml in log
		try
		{
			// Response properties are serialized and encoded the same way as the request
			// properties; a failure here is silently ignored and the log is still saved.
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
    		ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
    		obj_oos.writeObject(obj_propAttForLoggingResponse);
    		obj_oos.flush();
			obj_signingTransactionLog.setResponseXml(ASC_Util.encode(obj_baos.toByteArray()));
			obj_baos.close();
			obj_oos.close();
		}
		catch(Exception ex)
		{
			//exception while writing response to log
		}
		//check for valid transaction and save log entry
		if(obj_AscHashingFacade != null && obj_AscHashingFacade.isTransactionAllowed())
		{
			//save Log entry
			ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
			// The log manager writes through this servlet's logger, so its messages appear under
			// this class.
			obj_transactionLogManager.setLogManager(m_objLogger);
			// process must run before isSuccessful, which reports the result of that save.
			obj_transactionLogManager.process();
			
			//check for success
			if(obj_transactionLogManager.isSuccessful())
			{
				// The outcome of the save is only logged; the client has already received its
				// response and cannot learn of a logging failure.
				m_objLogger.logInfo("Hashing transaction logged in database");
			}
			else
			{
				m_objLogger.logInfo("Failed to log hashing transaction in database");
			}
		}
	}

	/**
	 * Reads the request headers; the collected values are not kept
	 * @param a_objRequest
	 * 			Contains reference to servlet http request
	 */
	private final void getMimeHeaders(HttpServletRequest a_objRequest) 
	{
		// The header names are iterated and each value is fetched, but the results, like the
		// MimeHeaders object built below, are discarded.
		Enumeration obj_headerNames = a_objRequest.getHeaderNames();
		new MimeHeaders();
		while (obj_headerNames.hasMoreElements()) 
		{
			String str_headerName = (String) obj_headerNames.nextElement();
			a_objRequest.getHeader(str_headerName);
		}
	}
}
