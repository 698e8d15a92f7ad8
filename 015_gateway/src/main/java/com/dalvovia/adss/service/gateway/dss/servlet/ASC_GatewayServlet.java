/*
 * Serves a DSS gateway endpoint over HTTP: GET returns an informational JSP page, while POST takes
 * a SOAP request and answers with a SOAP response built from the DOM document that
 * ASC_GatewayFacade returns. init must run first, because it builds the JAXB context that every
 * POST shares with the facade. During a POST a GatewayTransactionLog is filled step by step with
 * request time, client IP, optional client certificate, request and response text and response
 * time. It is written to the database only after the try block, and only if a facade was created
 * and that facade allows the transaction. Any failure becomes a SOAP fault with status 500, unless
 * part of the response has already been sent.
 */
package com.dalvovia.adss.service.gateway.dss.servlet;

import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.service.gateway.dss.facade.ASC_GatewayFacade;
import com.dalvovia.adss.service.gateway.log.ASC_GatewayTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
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
import javax.xml.parsers.DocumentBuilder;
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
 * Servlet Implementation class for DSS server interface
 */
public class ASC_GatewayServlet extends HttpServlet
{
	/**
	 * Built once in init and read by every POST, so each request reuses the same context rather
	 * than building its own.
	 */
	private JAXBContext					m_objJaxbContext;
	private ASC_LogManager				m_objLogger	= new ASC_LogManager(getClass());

	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ASC_GatewayServlet()
	{
		super();
	}

	/**
	 * @see javax.servlet.Servlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig a_objServletConfig) throws ServletException
	{
		super.init(a_objServletConfig);
		// JAXB takes several context packages in one colon-separated string, so all three protocol
		// packages are bound by one context.
		String strPackageTokens = "com.dalvovia.adss.protocol.dss.dssx.vr" + ":" + "com.dalvovia.adss.protocol.dss.dssx.dalvovia" + ":" + "com.dalvovia.adss.protocol.dss.peppol";
		try
		{
			m_objJaxbContext = JAXBContext.newInstance(strPackageTokens);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			// UnavailableException marks the servlet as unable to serve, so the container does not
			// route requests to a servlet that has no JAXB context.
			throw new UnavailableException(ex.getMessage());
		}
	}

	@Override
	protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{
		m_objLogger.logInfo("Gateway request received on DSS interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		a_objHttpServletResponse.setContentType("text/html");
		// include rather than forward keeps the content type set on the line above in this
		// response.
		getServletContext().getRequestDispatcher("/adss.jsp?service=Gateway").include(a_objHttpServletRequest, a_objHttpServletResponse);
	}

	@Override
	protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{

		final String CONTENT_TYPE = "text/xml";
		Date obj_dtRequestDateTime = new Date();
		Date obj_dtResponseDateTime = null;

		String strUserIP = a_objHttpServletRequest.getRemoteHost();

		ASC_GatewayFacade obj_ascGatewayFacade = null;
		// Starts as an unsuccessful record, with transaction id "N/A" and status "FAILED", and is
		// then passed to the facade, so an early failure still leaves a consistent record.
		GatewayTransactionLog obj_gatewayTransactionLog = new GatewayTransactionLog();
		obj_gatewayTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_gatewayTransactionLog.setTransactionId("N/A");
		obj_gatewayTransactionLog.setResponseStatus("FAILED");
		obj_gatewayTransactionLog.setRelyingPartyIp(strUserIP);

		m_objLogger.logInfo("Gateway request received on DSS interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		try
		{
			MimeHeaders obj_requestMimeHeaders = getMimeHeaders(a_objHttpServletRequest);

			// Build the list of X509 certificates.
			X509Certificate[] obj_arrSslClientCertificate = null;
			String str_sslClientCertificate = null;
			// The servlet container puts the client certificate chain under this standard
			// attribute only when the client authenticated with a TLS certificate; otherwise it is
			// null.
			Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
			if (obj_certificates != null)
			{
				m_objLogger.logInfo("Client application sent request over SSL client authentication");
				if (obj_certificates instanceof X509Certificate[])
				{
					obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
					// Only the first certificate of the converted chain is encoded, and it is also
					// the value passed to the facade as the SSL client certificate.
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					obj_gatewayTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}
			else
			{
				m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}

			InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();
			ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);

			Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();

			StringWriter obj_stringWriter = new StringWriter();
			Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
			obj_transformer.transform(new DOMSource(obj_element), new StreamResult(obj_stringWriter));

			String str_bodyElement = new String(obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1"));

			DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
			obj_docBuilderFactory.setNamespaceAware(true);

			DocumentBuilder obj_docBuilder = obj_docBuilderFactory.newDocumentBuilder();

			Document obj_doc = obj_docBuilder.parse(new ByteArrayInputStream(str_bodyElement.getBytes()));

			obj_stringWriter.close();

			// The deep copy is used here only to read the body element's local name for the debug
			// log.
			Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
			m_objLogger.logDebug("Request body element name : " + obj_bodyElementClone.getLocalName());

			ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
			// The whole incoming envelope is serialised to text for the transaction log, before
			// the facade is called.
			obj_requestSoapEnvelope.publish(obj_baosRequest);
			obj_gatewayTransactionLog.setRequest(new String(obj_baosRequest.toByteArray()));

			obj_ascGatewayFacade = new ASC_GatewayFacade();
			// The facade gets the parsed envelope, the shared JAXB context, the encoded client
			// certificate (null without client auth) and the log record, and returns the response
			// payload as a DOM document.
			Document obj_docResponse = obj_ascGatewayFacade.ProcessRequest(obj_requestSoapEnvelope, m_objJaxbContext, str_sslClientCertificate, obj_gatewayTransactionLog);

			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));

			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType(CONTENT_TYPE);

			// An empty MimeHeaders is passed, so no extra response headers are set here.
			setMimeHeaders(new MimeHeaders(), a_objHttpServletResponse);

			Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
			m_objLogger.logDebug("Response body element name : " + obj_responseBodyElementClone.getLocalName());
			ByteArrayOutputStream obj_baosResponse = new ByteArrayOutputStream();
			obj_AscSoapEnvResponse.publish(obj_baosResponse);
			String str_response = new String(obj_baosResponse.toByteArray());
			obj_gatewayTransactionLog.setResponse(str_response);
			obj_gatewayTransactionLog.setVerificationResponse(str_response);

			obj_dtResponseDateTime = new Date();
			obj_gatewayTransactionLog.setResponseTime(obj_dtResponseDateTime);

			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			// The envelope is published a second time to get the exact bytes for the body, so
			// Content-Length matches what is written below.
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
			obj_byteArrOutStreamTemp.close();

			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);

			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();

			m_objLogger.logInfo("Verification response sent to client");
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			try
			{
				// A failure while building the fault is only logged, so the response time below is
				// still recorded.
				sendSoapFault(a_objHttpServletResponse);
			}
			catch (Exception faultEx)
			{
				m_objLogger.logException(faultEx.getMessage(), faultEx);
			}
			// A response time already set on the success path is kept; otherwise the failure time
			// is used.
			if (obj_dtResponseDateTime == null)
			{
				obj_dtResponseDateTime = new Date();
			}
			obj_gatewayTransactionLog.setResponseTime(obj_dtResponseDateTime);
		}

		// When the exception came before the facade was created, the facade is null and nothing is
		// written to the database; the log object then exists only in memory.
		if (null != obj_ascGatewayFacade && obj_ascGatewayFacade.isTransactionAllowed())
		{
			ASC_GatewayTransactionLogManager obj_transactionLogManager = new ASC_GatewayTransactionLogManager(obj_gatewayTransactionLog);
			obj_transactionLogManager.setLogManager(m_objLogger);
			obj_transactionLogManager.process();

			if (obj_transactionLogManager.isSuccessful())
			{
				m_objLogger.logInfo("Gateway transaction logged in database");
			}
			else
			{
				m_objLogger.logInfo("Failed to log Gateway transaction in database");
			}
		}
	}

	private void sendSoapFault(HttpServletResponse a_objResponse) throws Exception
	{
		// Once headers or body have gone to the client they cannot be reset, so nothing more is
		// written and the client keeps the partial response.
		if (a_objResponse.isCommitted())
		{
			return;
		}
		// reset clears the buffer and any status and headers already set by the failed attempt, so
		// the fault is not mixed with them.
		a_objResponse.reset();
		a_objResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		a_objResponse.setContentType("text/xml; charset=UTF-8");
		ASC_SOAPEnvelope obj_faultEnvelope = new ASC_SOAPEnvelope();
		obj_faultEnvelope.setBody(new ASC_SOAPBody(new ASC_SOAPFault("Server", "Request processing failed")));
		ByteArrayOutputStream obj_baosFault = new ByteArrayOutputStream();
		obj_faultEnvelope.publish(obj_baosFault);
		byte[] obj_byteArrFault = obj_baosFault.toByteArray();
		a_objResponse.setContentLength(obj_byteArrFault.length);
		OutputStream obj_outputStream = a_objResponse.getOutputStream();
		obj_outputStream.write(obj_byteArrFault, 0, obj_byteArrFault.length);
		obj_outputStream.flush();
		obj_outputStream.close();
	}

	private final MimeHeaders getMimeHeaders(HttpServletRequest a_objRequest)
	{
		// Turns the request headers into SOAP MimeHeaders, with one entry for each comma-separated
		// value; for example "Accept: a, b" gives the entries "a" and "b", each trimmed.
		Enumeration obj_headerNames = a_objRequest.getHeaderNames();
		MimeHeaders obj_headers = new MimeHeaders();
		while (obj_headerNames.hasMoreElements())
		{
			String str_headerName = (String) obj_headerNames.nextElement();
			// getHeader returns only the first value of a header that was sent more than once, so
			// later occurrences are not included.
			String str_headerValue = a_objRequest.getHeader(str_headerName);
			StringTokenizer values = new StringTokenizer(str_headerValue, ",");
			while (values.hasMoreTokens())
			{
				obj_headers.addHeader(str_headerName, values.nextToken().trim());
			}
		}
		return obj_headers;
	}

	private final void setMimeHeaders(MimeHeaders a_objHeaders, HttpServletResponse a_objResponse)
	{
		Iterator a_objIterator = a_objHeaders.getAllHeaders();
		while (a_objIterator.hasNext())
		{
			MimeHeader obj_header = (MimeHeader) a_objIterator.next();
			// All values stored under this name are fetched, not just the current entry's value,
			// so repeated names are merged into one header.
			String str_values[] = a_objHeaders.getHeader(obj_header.getName());
			if (str_values.length == 1)
			{
				a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
			}
			else
			{
				// For example, entries X: a and X: b are joined as "a,b"; both entries of that
				// name produce the same string, and setHeader replaces the earlier one.
				StringBuffer sb_concat = new StringBuffer();
				int i = 0;
				while (i < str_values.length)
				{
					if (i != 0)
					{
						sb_concat.append(',');
					}
					sb_concat.append(str_values[i++]);
				}
				a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
			}
		}
	}
}
