/*
 * Serves assembly over HTTP: GET returns the service page and POST carries a SOAP DSS request.
 * doPost fills a SigningTransactionLog with request time, client address, SSL client certificate
 * and request XML. It then hands the parsed envelope to a new ASC_AssemblyFacade and wraps the
 * returned document in a SOAP envelope. That envelope is written back with the request headers
 * echoed, except credentials, cookies, Content-Type and Transfer-Encoding. The JAXB context built
 * once in init is shared by every request, and the log is stored at the end only if the facade was
 * created and its flag allows it.
 */
package com.dalvovia.adss.service.signing.assembly.dss.servlet;

import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.assembly.dss.facade.ASC_AssemblyFacade;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.common.ASC_CommonBO;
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
 * This servlet is used to accept the Assembly request over HTTP POST from client application
 * In response to the request it internally calls the facade to process the request
 * It returns response returned by the facade to client application over HTTP.
 * This servlet provides DSS interface for Assembly operation.
 * 
 * <p>Description:             This servlet is used to accept the Assembly request over HTTP POST from client application
 * 							   In response to the request it internally calls the facade to process the request
 * 							   It returns response returned by the facade to client application over HTTP.
 * 							   This servlet provides DSS interface for Assembly operation.</p>
 *
 */
public class ASC_AssemblyServlet extends HttpServlet {

	//Context for xml marshalling
	JAXBContext m_objJaxbContext;
	
    //For logging messages
	private ASC_LogManager m_objLogger = new ASC_LogManager( this.getClass());
	
	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig a_objServletConfig) throws ServletException {
		super.init(a_objServletConfig);
		
		try {
			// The context covers the DSS protocol package and is built once; if that fails,
			// UnavailableException tells the container this servlet cannot serve requests.
			m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			throw new UnavailableException(ex.getMessage()); 
		}			
	}
	
	/**
	 * <p>Description: This method accepts the assembly request over HTTP GET from client application
	 * 				   It includes the service page in the response
	 * </p>
	 */
	protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{
			   
		m_objLogger.logInfo("Assembly request received on DSS interface");			
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
		
		// GET performs no assembly; it only includes the shared service page with service=Signing.
		a_objHttpServletResponse.setContentType("text/html");
		getServletContext().getRequestDispatcher("/adss.jsp?service=Signing")
			.include(a_objHttpServletRequest, a_objHttpServletResponse);		
	}

	/**
	* <p>Description: This method accepts the assembly request over HTTP post from client application
	* 				  It internally calls the facade to process the request
	* 				  It writes back response returned by the facade to client application.
	* </p>
	*/
	protected final void doPost(HttpServletRequest 	a_objHttpServletRequest,
								HttpServletResponse a_objHttpServletResponse)
										throws ServletException, IOException {

		byte[] 		 obj_byteArrReqBodyData	 				= null;
		String		 CONTENT_TYPE			 				= "text/xml";
		ASC_AssemblyFacade obj_ascAssemblyFacade 				= null;
		Date 		 obj_dtRequestDateTime  				= new Date();
		Date		 obj_dtResponseDateTime 				= null;	
		String 		 strUserIP				 				= a_objHttpServletRequest.getRemoteHost();
		SigningTransactionLog obj_signingTransactionLog 	= new SigningTransactionLog();
		// These fields are set before anything can fail, so any log that is stored carries request
		// time, client address and the fixed type ASSEMBLY, content type PDF and mode XML.
		obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
		obj_signingTransactionLog.setRequestType("ASSEMBLY");
		obj_signingTransactionLog.setTransactionContentType("PDF");
		obj_signingTransactionLog.setRequestMode("XML");

		m_objLogger.logInfo("Assembly request received on DSS interface");		
		m_objLogger.logDebug("Remote user machine IP address : " +  a_objHttpServletRequest.getRemoteHost());
				   
		try {
					   
			// Request headers are captured up front so setMimeHeaders can echo them onto the
			// response later.
			MimeHeaders obj_requestMimeHeaders = getMimeHeaders(a_objHttpServletRequest);
						   		              
			X509Certificate[] obj_arrSslClientCertificate = null;
			String	 		  str_sslClientCertificate	  = null;
			// The servlet container sets this standard attribute when the client presented a
			// certificate during TLS; otherwise it is null.
			Object 	 obj_certificates				      = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
			   
			//Case when request received over SSL client authentication
			if(obj_certificates!=null)
			{
				m_objLogger.logInfo("Client application sent request over SSL client authentication");				
				 
				// If the attribute holds anything other than an X509Certificate array, the
				// certificate string stays null and the facade receives null.
				if(obj_certificates instanceof X509Certificate[])
				{
					obj_arrSslClientCertificate = (X509Certificate[])obj_certificates;
					
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
					// Only element 0, the client's own certificate, is encoded; the string is
					// stored in the log and passed to the facade for authentication. An empty
					// chain makes index 0 fail, which ends in HTTP 500 via the catch.
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					
					obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}
			//Case when request received over plain HTTP or HTTPS
			else {
				m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}
			
			InputStream obj_RequestInputStream 			  = a_objHttpServletRequest.getInputStream();
			ASC_SOAPEnvelope obj_requestSoapEnvelope          = new ASC_SOAPEnvelope(obj_RequestInputStream);
			
			Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();
			StringWriter obj_stringWriter = new StringWriter();
			Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
			obj_transformer.transform(new DOMSource(obj_element), new StreamResult( obj_stringWriter));
			// The first occurrence of UTF-8 in the serialized body, normally the encoding in the
			// XML declaration written by the transformer, is replaced by ISO-8859-1 before the
			// text is parsed again.
			String str_bodyElement = new String(obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1"));			

			DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
			obj_docBuilderFactory.setNamespaceAware(true);
			// An exception from this namespace-aware parse, such as for a body that is not
			// well-formed, goes to the catch with HTTP 500 before the facade exists, so no
			// transaction is logged.
			obj_docBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(str_bodyElement.getBytes()));
			
			obj_stringWriter.close();
			
			// With STORE_DOCUMENT_LOG set to TRUE in any letter case, the input document is stored
			// on its own next to the request XML without it; a missing or other value stores only
			// the stripped request XML.
			if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG")!=null && 
			   ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
			{
				ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
				// The helpers work on a deep copy, so nothing they do to it can change the
				// envelope the facade receives.
				Element obj_bodyElementClone = (Element)obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_requestSoapEnvelope.publish(obj_baosRequest);
				obj_signingTransactionLog.setInputDocument(obj_commonBO.getDocumentFromXmlRequest(obj_bodyElementClone));
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
				obj_signingTransactionLog.setIsDocumentExist("TRUE");
				obj_baosRequest.close();
			}
			else {
				
				obj_signingTransactionLog.setIsDocumentExist("FALSE");
				
				Element obj_bodyElementClone = (Element)obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
				m_objLogger.logDebug("Request body element name : " + obj_bodyElementClone.getLocalName());
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
			}

			// The facade is created here and not earlier, so an exception before this point skips
			// the transaction logging at the end.
			obj_ascAssemblyFacade = new ASC_AssemblyFacade();
			
			org.w3c.dom.Document obj_docResponse = obj_ascAssemblyFacade.ProcessRequest(obj_requestSoapEnvelope, m_objJaxbContext, str_sslClientCertificate, obj_signingTransactionLog);
			
			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			// If the facade returns null, getDocumentElement throws here and the catch answers
			// with HTTP 500.
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));
			 
			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType(CONTENT_TYPE);				
			// setMimeHeaders skips Content-Type, so the text/xml type set just above is not
			// overwritten by the request's own.
			setMimeHeaders(obj_requestMimeHeaders, a_objHttpServletResponse);
			
			// Same split as for the request: the output document is stored separately only when
			// STORE_DOCUMENT_LOG is TRUE, otherwise just the stripped response XML.
			if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG")!=null &&
			  ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
			{
				ByteArrayOutputStream obj_byteArrOutStreamResponse = new ByteArrayOutputStream();
				Element obj_responseBodyElementClone = (Element)obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamResponse);
				obj_signingTransactionLog.setOutputDocument(obj_commonBO.getDocumentFromXmlResponse(obj_responseBodyElementClone));
				obj_signingTransactionLog.setResponseXml(new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone)));
				obj_byteArrOutStreamResponse.close();
			}
			else {
				Element obj_responseBodyElementClone = (Element)obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);			   
				m_objLogger.logDebug("Response body element name : " + obj_responseBodyElementClone.getLocalName());				   
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_signingTransactionLog.setResponseXml(new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone)));
			}
			
			// Response time is taken after the log fields are filled and before the envelope is
			// serialised for the client.
			obj_dtResponseDateTime = new Date();
			obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);			   
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
			obj_byteArrOutStreamTemp.close();
			// The whole envelope is serialised into memory first, so Content-Length can be set
			// exactly before any body byte is written.
			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);
			
			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();
		}
		catch(Exception ex) {
			// A failure while writing the body keeps the response time already set; an earlier
			// failure uses the current time.
			if(obj_dtResponseDateTime == null) {
				obj_dtResponseDateTime = new Date();		
			}
			obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);		   
			m_objLogger.logException(ex.getMessage(), ex);
			// Once the response is committed, for example after body bytes went out, only logging
			// is possible, because sendError would itself throw.
			if(!a_objHttpServletResponse.isCommitted()) {
				a_objHttpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
				   
		}
		
		//log transaction
		if(obj_ascAssemblyFacade != null && obj_ascAssemblyFacade.isTransactionAllowed()) {
			// Logging runs after the try, so a failure after the facade was built is still stored,
			// holding whatever fields were set before the exception.
			ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
			obj_transactionLogManager.setLogManager(m_objLogger);
			obj_transactionLogManager.process();
			
			// The outcome is only reported in the service log; the HTTP response has already been
			// sent and does not change.
			if(obj_transactionLogManager.isSuccessful()) {
				m_objLogger.logInfo("Assembly transaction logged in database");
			}
			else {
				m_objLogger.logInfo("Failed to log assembly transaction in database");
			}
		}
	}

    private final MimeHeaders getMimeHeaders(HttpServletRequest a_objRequest) {

	   // Each header value is split on commas and trimmed, so "Accept: text/xml, text/plain"
	   // becomes two entries, text/xml and text/plain. getHeader returns only the first value of a
	   // repeated header, so later repeats are not captured.
	   Enumeration obj_headerNames = a_objRequest.getHeaderNames();
	   MimeHeaders obj_headers = new MimeHeaders();

	   while (obj_headerNames.hasMoreElements()) {
	      String str_headerName = (String) obj_headerNames.nextElement();
	      String str_headerValue = a_objRequest.getHeader(str_headerName);
	      
	      StringTokenizer values =
		 new StringTokenizer(str_headerValue, ",");
	      
	      while (values.hasMoreTokens()) {
		 obj_headers.addHeader(str_headerName, values.nextToken().trim());
	      }
	   }
	   
	   return obj_headers;
	}

    private final void setMimeHeaders(	MimeHeaders a_objHeaders, 
										HttpServletResponse a_objResponse) {
	   
	  // getAllHeaders yields one entry per value, so a name with several values is visited several
	  // times; setHeader replaces any earlier value, so each visit just writes the same joined
	  // value again.
	  Iterator a_objIterator = a_objHeaders.getAllHeaders();

	   while(a_objIterator.hasNext()) {
	      MimeHeader obj_header = (MimeHeader)a_objIterator.next();
	      
	      String str_name = obj_header.getName();
	      // The name comparison ignores case, so any spelling of these five headers is kept off
	      // the response.
	      if(str_name.equalsIgnoreCase("Authorization") || str_name.equalsIgnoreCase("Proxy-Authorization") ||
	         str_name.equalsIgnoreCase("Cookie") || str_name.equalsIgnoreCase("Content-Type") ||
	         str_name.equalsIgnoreCase("Transfer-Encoding")) {
	         continue;
	      }
	      
	      String[] str_values = a_objHeaders.getHeader(obj_header.getName());

	      if(str_values.length == 1) {
		 a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
	      }
	      
	      else {
		 // Several values are rejoined with a bare comma, so text/xml and text/plain become
		 // "text/xml,text/plain" without the original space.
		 StringBuffer sb_concat = new StringBuffer();
		 int i = 0;
		 while(i < str_values.length) {
		    if(i != 0) {
		       sb_concat.append(',');
		    } 
		    sb_concat.append(str_values[i++]);
		 }
		 a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
	      }
	   }
	} 	
}
