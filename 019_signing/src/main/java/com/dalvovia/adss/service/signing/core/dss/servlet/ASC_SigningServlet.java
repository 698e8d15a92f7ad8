package com.dalvovia.adss.service.signing.core.dss.servlet;

import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.common.ASC_CommonBO;
import com.dalvovia.adss.service.signing.core.dss.facade.ASC_SigningFacade;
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
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used as Controller. It receives the request over HTTP and call
 * the ProcessRequest method of SigningFacade class passing the request details
 * to it.
 */
public class ASC_SigningServlet extends HttpServlet {

	JAXBContext m_objJaxbContext;

	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Initializes JaxBContext for the DSS protocol packages
	 * @param a_objServletConfig
	 * @throws ServletException
	 */
	@Override
	public void init(ServletConfig a_objServletConfig) throws ServletException {

		super.init(a_objServletConfig);

		try {
			m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss" +
														":com.dalvovia.adss.protocol.dss.dssx.vissig" +
														":com.dalvovia.adss.protocol.dss.dssx.dalvovia" +
														":com.dalvovia.adss.protocol.dss.ades");
		} catch (Exception ex) {
			this.m_objLogger.logException(ex.getMessage(), ex);
			throw new UnavailableException(ex.getMessage());
		}
	}

	/**
	 * Processes the get request. 
	 * 
	 * @param	a_objHttpServletRequest
	 * @param 	a_objHttpServletResponse
	 */
	protected final void doGet(HttpServletRequest a_objHttpServletRequest,
			HttpServletResponse a_objHttpServletResponse)
			throws ServletException, IOException {

		this.m_objLogger.logInfo("Signing request received on DSS interface");

		// Getting the remote user machine IP address
		this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		a_objHttpServletResponse.setContentType("text/html");
		this.getServletContext().getRequestDispatcher("/adss.jsp?service=Signing")
					.include(a_objHttpServletRequest, a_objHttpServletResponse);
	}

	/**
	 * Processes the posted request. 
	 * 
	 * @param	a_objHttpServletRequest
	 * @param 	a_objHttpServletResponse
	 */
	protected final void doPost(HttpServletRequest a_objHttpServletRequest,
			HttpServletResponse a_objHttpServletResponse)
			throws ServletException, IOException {
		
		String CONTENT_TYPE = "text/xml";
		
		Date obj_dtRequestDateTime = new Date();
		Date obj_dtResponseDateTime = null;
		
		// Getting the remote user machine IP address
		String strUserIP = a_objHttpServletRequest.getRemoteHost();
		ASC_SigningFacade obj_ascSigningFacade = null;

		// Creating SigningTransactionLog object and populating necessary fields				
		SigningTransactionLog obj_signingTransactionLog = new SigningTransactionLog();
		obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
		obj_signingTransactionLog.setRequestType("SIGN");
		obj_signingTransactionLog.setTransactionContentType("XML");
		obj_signingTransactionLog.setRequestMode("XML");
		
		// Default status is FAILED
		obj_signingTransactionLog.setResponseStatus("FAILED");
				
		this.m_objLogger.logInfo("Signing request received on DSS interface");

		// Getting the remote user machine IP address
		this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		try {
			MimeHeaders obj_requestMimeHeaders = this.getMimeHeaders(a_objHttpServletRequest);
			
			X509Certificate[] obj_arrSslClientCertificate = null;
			String str_sslClientCertificate = null;
			Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");

			// If the certificate is present, the client sent request over SSL client authentication.
			// Otherwise client authentication is not required or not sent over SSL.
			if (obj_certificates != null) {
				this.m_objLogger.logInfo("Client application sent request over SSL client authentication");
				if ((obj_certificates instanceof X509Certificate[])) {
					obj_arrSslClientCertificate = (X509Certificate[])obj_certificates;

					// Converting java.security.cert.X509Certificate[] to iaik.x509.X509Certificate[]
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
					// Encoding certificate for being stored in database
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					// Keeping client certificate for logging purposes
					obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			} else {
				this.m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}

			// Getting request message as an InputStream
			InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();
			
			// Creating SOAP Envelope object from request SOAP Message
			ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);
			
			// Serializing the soap:Body element and parsing it again to check that it is well-formed XML
			Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();
			StringWriter obj_stringWriter = new StringWriter();
			javax.xml.transform.Transformer obj_transformer = javax.xml.transform.TransformerFactory
					.newInstance().newTransformer();
			obj_transformer.transform(new javax.xml.transform.dom.DOMSource(obj_element),
					new javax.xml.transform.stream.StreamResult(obj_stringWriter));
			
			String str_bodyElement = new String(obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1"));
			javax.xml.parsers.DocumentBuilderFactory obj_docBuilderFactory = javax.xml.parsers.DocumentBuilderFactory
					.newInstance();
			obj_docBuilderFactory.setNamespaceAware(true);
			obj_docBuilderFactory.newDocumentBuilder().parse(new ByteArrayInputStream(str_bodyElement.getBytes()));
			obj_stringWriter.close();
			
			if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null
					&& ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE")) {
				
				// Publishing SOAP Envelope to the ByteArrayOutputStream
				ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
				
				Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_requestSoapEnvelope.publish(obj_baosRequest);
				
				// Keeping document in SigningTransactionLog object
				obj_signingTransactionLog.setInputDocument(obj_commonBO.getDocumentFromXmlRequest(obj_bodyElementClone));
				
				// Keeping request xml in SigningTransactionLog object
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
				
				// Setting flag for indicating that document was logged
				obj_signingTransactionLog.setIsDocumentExist("TRUE");
				
				// Cleanup
				obj_baosRequest.close();			
			} else {
				
				// Setting flag for indicating that document was not logged
				obj_signingTransactionLog.setIsDocumentExist("FALSE");
				
				Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
				this.m_objLogger.logDebug("Request body element name : " + obj_bodyElementClone.getLocalName());
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				
				// Keeping request xml in SigningTransactionLog object
				obj_signingTransactionLog.setRequestXml(new String(obj_commonBO.getSoapRequestWithoutDocument(obj_bodyElementClone)));
			}
			
			// Creating object for Signing Facade
			obj_ascSigningFacade = new ASC_SigningFacade();
			Document obj_docResponse = obj_ascSigningFacade.ProcessRequest(
					obj_requestSoapEnvelope, this.m_objJaxbContext, str_sslClientCertificate,
					obj_signingTransactionLog);

			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));
			
			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType("text/xml");
			this.setMimeHeaders(new MimeHeaders(), a_objHttpServletResponse);

			// Xml response
			if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null
					&& ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE")) {
				
				ByteArrayOutputStream obj_byteArrOutStreamResponse = new ByteArrayOutputStream();
				
				Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamResponse);
				
				// Keeping document in SigningTransactionLog object
				if (obj_docResponse.getDocumentElement().getLocalName() != null) {
					obj_signingTransactionLog.setOutputDocument(obj_commonBO.getDocumentFromXmlResponse(obj_responseBodyElementClone));
				}
				
				// Keeping response xml in SigningTransactionLog object
				obj_signingTransactionLog.setResponseXml(new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone)));
				
				// Cleanup
				obj_byteArrOutStreamResponse.close();
			} else {
				Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
				this.m_objLogger.logDebug("Response body element name : " + obj_responseBodyElementClone.getLocalName());
				ASC_CommonBO obj_commonBO = new ASC_CommonBO();
				
				// Keeping response xml in SigningTransactionLog object
				obj_signingTransactionLog.setResponseXml((new String(obj_commonBO.getSoapResponseWithoutDocument(obj_responseBodyElementClone))));
			}
			
			obj_dtResponseDateTime = new Date();				
			obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);

			// Writing the response SOAPEnvelope to the ByteArrayOutputStream
			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
			
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
			obj_byteArrOutStreamTemp.close();
			
			// Sending Response Message
			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);
			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
			
			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();

		} catch (Exception ex) {
			this.m_objLogger.logException(ex.getMessage(), ex);
			
			if (!a_objHttpServletResponse.isCommitted()) {
				a_objHttpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			
			if (obj_dtResponseDateTime == null) {
				obj_dtResponseDateTime = new Date();
			}

			obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);			
		}

		if (obj_ascSigningFacade != null && obj_ascSigningFacade.isTransactionAllowed()) {
			ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
			obj_transactionLogManager.setLogManager(this.m_objLogger);
			obj_transactionLogManager.process();
			
			if (obj_transactionLogManager.isSuccessful()) {
				this.m_objLogger.logInfo("Signing transaction logged in database");
			} else {
				this.m_objLogger.logInfo("Failed to log signing transaction in database");
			}
		}
	}

	/**
	 * Collects the request headers as MimeHeaders, splitting comma separated
	 * values into separate entries.
	 */
	private final MimeHeaders getMimeHeaders(HttpServletRequest a_objRequest) {
		
		Enumeration obj_headerNames = a_objRequest.getHeaderNames();
		MimeHeaders obj_headers = new MimeHeaders();
		
		while (obj_headerNames.hasMoreElements()) {
			String str_headerName = (String) obj_headerNames.nextElement();
			String str_headerValue = a_objRequest.getHeader(str_headerName);
			
			StringTokenizer values = new StringTokenizer(str_headerValue, ",");
			while (values.hasMoreTokens()) {
				obj_headers.addHeader(str_headerName, values.nextToken().trim());
			}
		}
		return obj_headers;
	}

	// Copies the given headers to the response, joining multiple values of a header with commas
	private final void setMimeHeaders(MimeHeaders a_objHeaders,
			HttpServletResponse a_objResponse) {
		
		Iterator a_objIterator = a_objHeaders.getAllHeaders();
		
		while (a_objIterator.hasNext()) {
			MimeHeader obj_header = (MimeHeader) a_objIterator.next();
			
			String[] str_values = a_objHeaders.getHeader(obj_header.getName());
			if (str_values.length == 1) {
				a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
			} else {
				StringBuffer sb_concat = new StringBuffer();

				for (int i = 0; i < str_values.length; i++) {
					if (i != 0) {
						sb_concat.append(',');
					}
					sb_concat.append(str_values[i]);
				}

				a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
			}
		}
	}
}
