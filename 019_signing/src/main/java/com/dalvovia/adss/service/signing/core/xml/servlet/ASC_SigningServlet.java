/*
 * Accepts SOAP signing requests over HTTP POST, hands the parsed envelope to the signing facade
 * and returns the facade's response document inside a new SOAP envelope. init must run before any
 * request because it builds the JAXB context that doPost passes to the facade on every call. While
 * processing, doPost fills one SigningTransactionLog with the request time, caller address,
 * optional SSL client certificate and the request and response XML, and adds the embedded
 * documents when STORE_DOCUMENT_LOG is TRUE. Once the facade allows it, the log is handed to the
 * transaction log manager. GET requests only render a JSP page, and the two private helpers copy
 * request headers onto the response.
 */
package com.dalvovia.adss.service.signing.core.xml.servlet;

import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.common.ASC_CommonBO;
import com.dalvovia.adss.service.signing.core.xml.facade.ASC_SigningFacade;
import com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Servlet receiving XML (SOAP) signing requests, passing them to the signing facade
 * and logging the signing transaction.
 */
@SuppressWarnings("serial")
public class ASC_SigningServlet extends HttpServlet
{
	// The JAXB Context
 	JAXBContext m_objJaxbContext;
 	
	/**
	 * The Log Manager
	 */
	private ASC_LogManager m_objLogger;

	/**
	 * The default constructor
	 */
	public ASC_SigningServlet()
	{
		// Created in the constructor rather than in init, so the logger is already there when init
		// reports a JAXB failure.
		m_objLogger = new ASC_LogManager(getClass());
	}
	
	@Override
	public void init(ServletConfig a_objServletConfig) throws ServletException
	{
		// The base init must run first so that getServletContext, used by doGet, has a config to
		// read from.
		super.init(a_objServletConfig);

        try
        {
           // One context is built for the whole protocol package and shared by every request that
           // reaches the facade.
           m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
        }
        catch (Exception ex)
        {
           m_objLogger.logException(ex.getMessage(), ex);
        
           // Throwing UnavailableException tells the container the servlet cannot serve, so doPost
           // never runs with a null context.
           throw new UnavailableException(ex.getMessage());
        }
	}
	
	@Override
	protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{
		m_objLogger.logInfo("Signing request received on Dalvovia interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		a_objHttpServletResponse.setContentType("text/html");

		// The response is produced by including the JSP with service=Signing; the page itself
		// decides what the browser sees.
		getServletContext().getRequestDispatcher("/adss.jsp?service=Signing").include(a_objHttpServletRequest, a_objHttpServletResponse);
	}
		
	@Override
	protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{
		String CONTENT_TYPE = "text/xml";
		
		// Taken before any parsing, so the logged request time covers the whole handling,
		// including failed requests.
		Date obj_dtRequestDateTime = new Date();
		Date obj_dtResponseDateTime = null;
		
		String strUserIP = a_objHttpServletRequest.getRemoteHost();

		ASC_SigningFacade obj_ascSigningFacade = null;
		SigningTransactionLog obj_signingTransactionLog = new SigningTransactionLog();
		obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
		obj_signingTransactionLog.setRequestType("SIGN");
		obj_signingTransactionLog.setRequestMode("XML");
		// The status starts as FAILED, and nothing in this servlet ever sets another value, so any
		// success status has to come from the facade.
		obj_signingTransactionLog.setResponseStatus("FAILED");
		

		m_objLogger.logInfo("Signing request received on Dalvovia interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		try
		{
			// Headers are read before the body stream is consumed, and are later echoed onto the
			// response by setMimeHeaders.
			MimeHeaders obj_requestMimeHeaders = getMimeHeaders(a_objHttpServletRequest);
			
			X509Certificate[] obj_arrSslClientCertificate = null;
			String str_sslClientCertificate = null;
			
			// This is the standard servlet attribute under which the container exposes the client
			// certificate chain when SSL client authentication took place.
			Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
		
			if (obj_certificates != null)
			{
				m_objLogger.logInfo("Client application sent request over SSL client authentication");
				
				// Client certificate
				if (obj_certificates instanceof X509Certificate[])
				{
					obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
					
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
					// Only the first, leaf certificate of the chain is encoded; an empty chain
					// makes this index throw, which ends in an HTTP 500.
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}
			else
			{
				m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}
			
			InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();
			
			// The envelope is parsed straight from the request stream, so malformed XML fails here
			// and goes to the catch block.
			ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);
			
			Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();

			StringWriter obj_stringWriter = new StringWriter();

            final Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
            obj_transformer.transform(new DOMSource(obj_element), new StreamResult(obj_stringWriter));        
            
			// Swaps the first occurrence of the text UTF-8 in the serialized body, which is
			// normally the encoding in the XML declaration, for ISO-8859-1.
			String str_bodyElement = new String(obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1"));

			//test xml
			DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true); // never forget this!
            obj_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Re-parses the serialized body purely as a check and discards the result; any DOCTYPE
            // makes parsing throw, and that aborts the request with HTTP 500 before the facade is
            // called.
            obj_docBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(str_bodyElement.getBytes()));
			
            obj_stringWriter.close();
            
            //Check whether the signing service setting STORE_DOCUMENT_LOG is set to TRUE
            //
            if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE") )
            {
				ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();

				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				
				// A deep copy is used so that whatever the ASC_CommonBO helpers do to it cannot
				// touch the envelope later passed to the facade.
				Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
				
				//Publish the request envelope to the byte stream.
				obj_requestSoapEnvelope.publish(obj_baosRequest);
				
				obj_signingTransactionLog.setIsDocumentExist("TRUE");

				//Set document into Transaction object
				obj_signingTransactionLog.setInputDocument(obj_commonBO.getDocumentFromXmlRequest(obj_bodyElementClone));
			
				//Set only Request without document into transaction object
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
            	
				//close the byte array output stream
				obj_baosRequest.close();
            }
            else
            {
            	// Without document logging, only the request XML stripped of its document is
            	// stored, and the flag records that no input document was kept.
            	obj_signingTransactionLog.setIsDocumentExist("FALSE");
            	Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
            	m_objLogger.logDebug("Request body element name : " + obj_bodyElementClone.getLocalName());
            	
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();

				//Set only Request without document into transaction object
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
            }

			
			// The facade is created only after the request parsed; any earlier exception leaves it
			// null, and that skips the transaction logging below.
			obj_ascSigningFacade = new ASC_SigningFacade();
			
			// The facade receives the same transaction log object, so whatever it records ends up
			// in the entry written at the end of doPost.
			Document obj_docResponse = obj_ascSigningFacade.ProcessRequest(obj_requestSoapEnvelope, m_objJaxbContext, str_sslClientCertificate, obj_signingTransactionLog);
			
		    ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));
			
			// Status and content type are set before the echoed headers, so that setMimeHeaders
			// cannot override the text/xml type.
			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType(CONTENT_TYPE);
			
			// Request headers are echoed onto the response after setContentType; Content-Type, the
			// body framing headers and the client's credentials are not copied, so text/xml stays.
			// Content-Length is set again later from the real body size.
			setMimeHeaders(obj_requestMimeHeaders, a_objHttpServletResponse);
            
			//Check whether the signing service setting STORE_DOCUMENT_LOG is set to TRUE
          //
          if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE") )
          {
          	// Cloned so that extracting the output document cannot alter the envelope that is
          	// serialized to the client further down.
          	Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
          	ASC_CommonBO obj_commonBO = new ASC_CommonBO();
  			ByteArrayOutputStream obj_byteArrOutStreamResponse = new ByteArrayOutputStream();
  			
  	        //Publish the response envelope to the byte stream.
  			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamResponse);
  			
  	        // getLocalName returns null for a root element made by non-namespace-aware DOM calls,
  	        // and in that case no output document is stored.
  	        if (obj_docResponse.getDocumentElement().getLocalName() != null)
  	        	//Set document into Transaction object
          		obj_signingTransactionLog.setOutputDocument(obj_commonBO.getDocumentFromXmlResponse(obj_responseBodyElementClone));
          	
      		//Set only Response without document into transaction object
          	obj_signingTransactionLog.setResponseXml(new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone)));

          	//close the byte array output stream
          	obj_byteArrOutStreamResponse.close();
          }
          else
          {
          	Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
          	m_objLogger.logDebug("Response body element name : " + obj_responseBodyElementClone.getLocalName());
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();

				//Set only Response without document into transaction object
				obj_signingTransactionLog.setResponseXml(new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone)));
          }

          // Stamped just before the response is serialized, so the logged time leaves out the time
          // spent writing to the client.
          obj_dtResponseDateTime = new Date();
          obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
          
			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			// The response is serialized into memory first, so that Content-Length can be set from
			// the exact byte count before any output is written.
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
			
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
			obj_byteArrOutStreamTemp.close();
			
			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);
			
			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
			
			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();
		}
		catch(Exception ex)
		{
            // No SOAP fault is written to the client here; the client gets an HTTP 500 status and
            // the details show only in the application log and, if it is written, the transaction log.
            m_objLogger.logException(ex.getMessage(), ex);
            
            // sendError on a committed response would throw IllegalStateException, for example
            // when the failure happened while writing the body.
            if (!a_objHttpServletResponse.isCommitted())
            	a_objHttpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
           
            //record the response time of the failed request in the transaction object
            if (obj_dtResponseDateTime == null)
            	obj_dtResponseDateTime = new Date();
            
            // The response time is set on every failure path, so a log entry written later still
            // has both timestamps.
            obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
		}
		
		// Runs after both the success path and the catch block, but only when the facade exists
		// and permits logging; failures before the facade was created are never written to the
		// database.
		if (obj_ascSigningFacade != null && obj_ascSigningFacade.isTransactionAllowed()) 
		{
	        ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
	        obj_transactionLogManager.setLogManager(m_objLogger);
	        obj_transactionLogManager.process();

	        if (obj_transactionLogManager.isSuccessful()) {
	        	m_objLogger.logInfo("Signing transaction logged in database");
	        } else {
	        	m_objLogger.logInfo("Failed to log signing transaction in database");
	        }
		}
	}

	private final MimeHeaders getMimeHeaders(HttpServletRequest a_objRequest)
	{
		// The request headers are collected into a SAAJ MimeHeaders so that their values can be
		// copied onto the response later.
		Enumeration obj_headerNames = a_objRequest.getHeaderNames();
		
		MimeHeaders obj_headers = new MimeHeaders();
		
		while (obj_headerNames.hasMoreElements())
		{
			String str_headerName = (String) obj_headerNames.nextElement();
			String str_headerValue = a_objRequest.getHeader(str_headerName);
			
			//Each MIME Header is a unique key to multiple values
			//
			StringTokenizer values = new StringTokenizer(str_headerValue, ",");
			
			while (values.hasMoreTokens())
				obj_headers.addHeader(str_headerName, values.nextToken().trim());
		}
		
		return obj_headers;
	}
	
	private final void setMimeHeaders(MimeHeaders a_objHeaders, HttpServletResponse a_objResponse)
	{
		// getAllHeaders yields one entry per value, so a name with two values is set twice with
		// the same joined string, and because setHeader replaces, it still ends up once.
		Iterator a_objIterator = a_objHeaders.getAllHeaders();
		
		while (a_objIterator.hasNext())
		{
			MimeHeader obj_header = (MimeHeader)a_objIterator.next();
			
			// Type and framing headers describe the request body, not this response; the
			// client's credentials are not sent back.
			if (obj_header.getName().equalsIgnoreCase("Content-Type") || obj_header.getName().equalsIgnoreCase("Transfer-Encoding") || obj_header.getName().equalsIgnoreCase("Content-Encoding")
					|| obj_header.getName().equalsIgnoreCase("Cookie") || obj_header.getName().equalsIgnoreCase("Authorization"))
				continue;
			
			String[] str_values = a_objHeaders.getHeader(obj_header.getName());
			
			// A single value is copied as is; several values are joined with bare commas, so the
			// a, b example above goes out as a,b.
			if (str_values.length == 1)
				a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
			else
			{
				StringBuffer sb_concat = new StringBuffer();
				
				int i = 0;
				while (i < str_values.length) {
					if (i != 0) sb_concat.append(',');
					
					sb_concat.append(str_values[i++]);
				}
				
				a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
			}
		}
	}
}
