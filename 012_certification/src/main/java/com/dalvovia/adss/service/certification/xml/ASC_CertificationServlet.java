/*
 * Exposes the certification service over HTTP. GET includes a parking page, and POST carries a
 * SOAP request. doPost pre-fills a CertificationTransactionLog with failure defaults and captures
 * the TLS client certificate if one is present. It reads the SOAP envelope and checks that the
 * body is well-formed by reparsing it, then hands the envelope to a fresh ASC_CertificationFacade.
 * The returned document is wrapped in a new envelope, logged and written out with an explicit
 * content length. The log is persisted only when a facade was created and it still allows the
 * transaction. The JAXBContext built in init is shared by every request.
 */
package com.dalvovia.adss.service.certification.xml;

import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.service.certification.log.ASC_CertificationTransactionLogManager;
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

public class ASC_CertificationServlet extends HttpServlet {

	JAXBContext m_objJaxbContext;
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public void init(ServletConfig a_objServletConfig) throws ServletException {
		super.init(a_objServletConfig);
		// If the JAXB context for the protocol package cannot be created, the servlet is marked
		// unavailable, so the container will not route requests to it.
		try {
			m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml");
		} 
		catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw new UnavailableException(ex.getMessage());
		}
	}

	/**
	 * Handles HTTP GET requests by including the certification service
	 * parking page in the response.
	 * 
	 * @param a_objHttpServletRequest Servlet request
	 * @param a_objHttpServletResponse Servlet response
	 * @exception ServletException
	 * @exception IOException
	 */
	protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
		throws ServletException, IOException {
		m_objLogger.logDebug("HTTP GET request received");
		m_objLogger.logDebug("Client machine IP : "+a_objHttpServletRequest.getRemoteHost());
		a_objHttpServletResponse.setContentType("text/html");
		m_objLogger.logInfo("Redirecting to certification service parking page");

		getServletContext().getRequestDispatcher("/adss.jsp?service=Certification").include(a_objHttpServletRequest,
				a_objHttpServletResponse);
	}
	
	protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
		throws ServletException,IOException {
        
		String CONTENT_TYPE = "text/xml";
		m_objLogger.logDebug("HTTP POST request received");
		m_objLogger.logDebug("Client machine IP : "+a_objHttpServletRequest.getRemoteHost());
		Date obj_dtRequestDateTime=new Date();
		Date obj_dtResponseDateTime=null;
		String strUserIP=a_objHttpServletRequest.getRemoteHost();
		ASC_CertificationFacade obj_ascCertificationFacade=null;

		// The defaults (FAILED, N/A, response time equal to request time) are what gets persisted
		// if processing stops before the facade overwrites them.
		CertificationTransactionLog obj_certificationTransactionLog=new CertificationTransactionLog();

		obj_certificationTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_certificationTransactionLog.setRequestType("N/A");
		obj_certificationTransactionLog.setResponseStatus("FAILED");
		obj_certificationTransactionLog.setResponseTime(obj_dtRequestDateTime);
		obj_certificationTransactionLog.setRelyingPartyIp(strUserIP);
		
		m_objLogger.logInfo("Certification request received on Dalvovia interface");

		try {

			MimeHeaders obj_requestMimeHeaders = getMimeHeaders(a_objHttpServletRequest);
			
			X509Certificate[] obj_arrSslClientCertificate = null;
			String str_sslClientCertificate = null;
			
			// This is the standard servlet attribute for the client certificate chain. Only
			// element 0, the client's own certificate, is encoded and passed on. A non-array value
			// is ignored silently.
			Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
			if (obj_certificates != null) {
				if (obj_certificates instanceof X509Certificate[]) {
					obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = 
							Util.convertCertificateChain(obj_arrSslClientCertificate);
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					m_objLogger.logDebug("SSL client certificate [" 
							+ obj_iaikX509CertificateChain[0].getSubjectDN().toString() 
							+ "] found in HTTPS request");
					
					obj_certificationTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			} 
			else {
				m_objLogger.logDebug("SSL client certificate not found in HTTP request");
			}
			
			InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();

            ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(
                    obj_requestInputStream
                    );
           
            Element obj_element =obj_requestSoapEnvelope.getBody().getBodyElement();

            // Serialise the body element and parse it again to make sure it is well-formed
            StringWriter obj_stringWriter = new StringWriter();
            Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
            obj_transformer.transform(
                    new DOMSource(obj_element), 
                    new StreamResult(obj_stringWriter)
                    );
            // replaceFirst swaps only the first "UTF-8" occurrence, normally the one in the XML
            // declaration written by the transformer, for ISO-8859-1. getBytes then uses the
            // platform default charset.
            String str_bodyElement = new String(
                    obj_stringWriter.toString().replaceFirst(
                            "UTF-8",
                            "ISO-8859-1"
                            )
                     );
            DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true);
            DocumentBuilder obj_docBuilder = obj_docBuilderFactory.newDocumentBuilder();
            // The parsed document is discarded. The parse only matters because a malformed body
            // makes it throw, which jumps to the catch and yields an HTTP 500.
            @SuppressWarnings("unused")
			Document obj_doc = obj_docBuilder.parse(
                    new ByteArrayInputStream(
                            str_bodyElement.getBytes()
                    )
            );
            obj_stringWriter.close();
			
            Element obj_bodyElementClone =(Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
			m_objLogger.logDebug("Request element name : "+ obj_bodyElementClone.getLocalName());

            ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
            obj_requestSoapEnvelope.publish(obj_baosRequest);
            obj_certificationTransactionLog.setRequestXml(new String(obj_baosRequest.toByteArray()));
            
			// A new facade per request keeps its transaction-allowed flag from leaking between
			// requests.
			obj_ascCertificationFacade = new ASC_CertificationFacade();

			Document obj_docResponse = obj_ascCertificationFacade.ProcessRequest(
				obj_requestSoapEnvelope,
				m_objJaxbContext,
				str_sslClientCertificate,
				obj_certificationTransactionLog
				);

			// The response envelope takes the facade document's root element as its body. A null
			// document from the facade throws here and is handled as an internal error.
			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();

			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));
			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType(CONTENT_TYPE);
			// It is passed an empty MimeHeaders, so no extra response headers are set here.
			setMimeHeaders(new MimeHeaders(), a_objHttpServletResponse);

			Element obj_responseBodyElementClone =(Element) obj_AscSoapEnvResponse.getBody().getBodyElement().cloneNode(true);
			m_objLogger.logDebug("Response element name : "+ obj_responseBodyElementClone.getLocalName());
				
			ByteArrayOutputStream obj_baosResponse = new ByteArrayOutputStream();
			// The response is published twice: once as a string for the transaction log, and once
			// as bytes so the exact length can be set before writing.
			obj_AscSoapEnvResponse.publish(obj_baosResponse);
			obj_certificationTransactionLog.setResponseXml(new String(obj_baosResponse.toByteArray()));
			obj_dtResponseDateTime=new Date();
			obj_certificationTransactionLog.setResponseTime(obj_dtResponseDateTime);
			
			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();

			obj_byteArrOutStreamTemp.close();
			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);

			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);

			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();
			m_objLogger.logInfo("Certification response sent to client");
		} 
		catch (Exception ex) {
			m_objLogger.logException("Failed to process certification request", ex);
			// Reset and status 500 are only possible before the response is committed. After that,
			// only the log's response time is updated.
			if (!a_objHttpServletResponse.isCommitted()) {
				a_objHttpServletResponse.reset();
				a_objHttpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			if(obj_dtResponseDateTime==null)
			{
				obj_dtResponseDateTime=new Date();
			}
			obj_certificationTransactionLog.setResponseTime(obj_dtResponseDateTime);
		}
		// A null facade means the failure happened before ProcessRequest (bad certificate,
		// unreadable or malformed envelope), and such requests are not logged. Licence and service
		// refusals clear the flag, so they are not logged either.
		if((obj_ascCertificationFacade!=null)&&(obj_ascCertificationFacade.isTransactionAllowed())){
			ASC_CertificationTransactionLogManager obj_transactionLogManager = 
					new ASC_CertificationTransactionLogManager(obj_certificationTransactionLog);

			obj_transactionLogManager.setLogManager(m_objLogger);
			obj_transactionLogManager.process();
			if(obj_transactionLogManager.isSuccessful()){
				m_objLogger.logInfo("Transaction successfully logged");
			}else{
				m_objLogger.logInfo("Failed to log transaction");
			}
		}else{
			m_objLogger.logInfo("Transaction not logged. Transaction logging disabled");
		}
	}

	/**
	 * Only the first value of each header name is read via getHeader, then split on commas and
	 * trimmed. For example, "text/xml, application/soap+xml" becomes two entries under the same
	 * name. Empty tokens are dropped by StringTokenizer.
	 */
	private final MimeHeaders getMimeHeaders(HttpServletRequest a_objRequest)
    {
        Enumeration obj_headerNames = a_objRequest.getHeaderNames();
        MimeHeaders obj_headers = new MimeHeaders();
        while (obj_headerNames.hasMoreElements()) {
            String str_headerName = (String) obj_headerNames.nextElement();
            String str_headerValue = a_objRequest.getHeader(str_headerName);
            StringTokenizer values = new StringTokenizer(str_headerValue, ",");
            while (values.hasMoreTokens())
                obj_headers.addHeader(str_headerName, values.nextToken().trim());
        }
        return obj_headers;
    }

	/**
	 * getAllHeaders returns one entry per value, so a name with several values is visited several
	 * times. Each visit sets the same comma-joined string, and setHeader replaces the earlier one.
	 * For example, values "a" and "b" produce a single header "a,b".
	 */
	private final void setMimeHeaders(MimeHeaders a_objHeaders, HttpServletResponse a_objResponse)
    {
        Iterator a_objIterator = a_objHeaders.getAllHeaders();
        do {
            if (!a_objIterator.hasNext())
                break;
            MimeHeader obj_header = (MimeHeader) a_objIterator.next();
            String str_values[] = a_objHeaders.getHeader(obj_header.getName());
            if (str_values.length == 1)
                a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
            else
            {
                StringBuffer sb_concat = new StringBuffer();
                int i = 0;
                while (i < str_values.length) 
                {
                    if (i != 0)
                        sb_concat.append(',');
                    sb_concat.append(str_values[i++]);
                }
                a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
            }
        } while (true);
    }

}
