/*
 * Serves the DSS verification endpoint over HTTP. init builds one JAXB context for three protocol
 * packages and reads the SOAP version and response signature mode from the verification resource
 * bundle into static fields. doPost prefills a transaction log with failure defaults and records
 * the client SSL certificate and the raw request. It passes the envelope to a new
 * ASC_VerificationFacade, wraps the result in a SOAP envelope and writes it out. Unless the facade
 * rejected the request at its licence or service checks, it then stores the log through
 * ASC_VerificationTransactionLogManager. doGet only renders a page.
 */
package com.dalvovia.adss.service.verification.dss;

import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.service.verification.log.ASC_VerificationTransactionLogManager;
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

public class ASC_VerificationServlet extends HttpServlet {

    /**
     * Created once in init and shared by all requests; a JAXBContext may be used from several
     * threads.
     */
    private JAXBContext m_objJaxbContext;
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * Static, so the values come from whichever servlet instance ran init last; the SOAP version
     * is read on every POST.
     */
    public static String m_saopVersion, m_responseSignatureMode;

    public void init(ServletConfig a_objServletConfig) throws ServletException {
        super.init(a_objServletConfig);

        // Any failure building the context throws UnavailableException, so the container does not
        // put the servlet into service.
        try {
            this.m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol");
        } catch (Exception ex) {
            this.m_objLogger.logException(ex.getMessage(), ex);
            throw new UnavailableException(ex.getMessage());
        }
        
        try {
			// Both properties come from the same bundle; a null SOAP_VERSION leaves responses at
			// the envelope's default version.
			m_saopVersion = ASC_Util.getResourceBundle("verification", null).getProperty("SOAP_VERSION");
			m_responseSignatureMode = ASC_Util.getResourceBundle("verification", null).getProperty("RESPONSE_SIGNATURE_MODE");
		}catch (Exception ex) {
		    this.m_objLogger.logException(ex.getMessage(), ex);
	        throw new UnavailableException(ex.getMessage());
		}
    }

    /**
     * GET requests receive an HTML page included from adss.jsp with service=Verification, not a
     * SOAP answer.
     */
    protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
            throws ServletException, IOException {
        this.m_objLogger.logInfo("Verification request received on DSS interface");
        this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

        a_objHttpServletResponse.setContentType("text/html");
        getServletContext().getRequestDispatcher("/adss.jsp?service=Verification").include(a_objHttpServletRequest,
                a_objHttpServletResponse);
    }

    protected final void doPost(HttpServletRequest a_objHttpServletRequest,
            HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException {
        String CONTENT_TYPE = "text/xml";
        Date obj_dtRequestDateTime = new Date();
        Date obj_dtResponseDateTime = null;

        String strUserIP = a_objHttpServletRequest.getRemoteHost();
        ASC_VerificationFacade obj_ascVerificationFacade = null;
        
        // Defaults assume failure: the ID is N/A, the status FAILED and the profile N/A until the
        // facade overwrites them, so any path the facade leaves untouched is recorded as failed.
        VerificationTransactionLog obj_verificationTransactionLog = new VerificationTransactionLog();
        obj_verificationTransactionLog.setRequestTime(obj_dtRequestDateTime);
        obj_verificationTransactionLog.setTransactionId("N/A");
        obj_verificationTransactionLog.setResponseStatus("FAILED");
        obj_verificationTransactionLog.setRelyingPartyIp(strUserIP);
        obj_verificationTransactionLog.setProfileId("N/A");

        this.m_objLogger.logInfo("Verification request received on DSS interface");
        this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
        try {
            MimeHeaders obj_requestMimeHeaders = getMimeHeaders(a_objHttpServletRequest);

            X509Certificate[] obj_arrSslClientCertificate = null;
            String str_sslClientCertificate = null;

            // The container exposes the client chain under the standard servlet attribute; only
            // the first certificate in the chain is encoded, stored in the log and passed to the
            // facade.
            Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
            if (obj_certificates != null) {
                m_objLogger.logInfo("Client application sent request over SSL client authentication");
                if (obj_certificates instanceof X509Certificate[]) {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
                    iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
                    
                    obj_verificationTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
                }
            } else {
                m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
            }
            
            InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();
            ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);

            // The body element is serialized, the first "UTF-8" in that text is replaced with
            // "ISO-8859-1", and the text is parsed again; a parse failure throws into the catch
            // below and ends with HTTP 500.
            Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();
            StringWriter obj_stringWriter = new StringWriter();
            Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
            obj_transformer.transform(new DOMSource(obj_element), new StreamResult(obj_stringWriter));

            String str_bodyElement = new String(obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1"));

            DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true);
            DocumentBuilder obj_docBuilder = obj_docBuilderFactory.newDocumentBuilder();
            obj_docBuilder.parse(new ByteArrayInputStream(str_bodyElement.getBytes()));
            obj_stringWriter.close();

            // The deep clone is used only to log the body element's local name.
            Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement().cloneNode(true);
            this.m_objLogger.logDebug("Request body element name : " + obj_bodyElementClone.getLocalName());
            
            ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
            // The whole request envelope goes into the log before processing, so the log holds the
            // request even when the facade returns a fault; the text is decoded with the platform
            // default charset.
            obj_requestSoapEnvelope.publish(obj_baosRequest);
            obj_verificationTransactionLog.setRequest(new String(obj_baosRequest.toByteArray()));

            // A new facade for each request keeps its transaction flag and BO state from leaking
            // between requests.
            obj_ascVerificationFacade = new ASC_VerificationFacade();
            Document obj_docResponse = obj_ascVerificationFacade.ProcessRequest(obj_requestSoapEnvelope, 
            		this.m_objJaxbContext, str_sslClientCertificate, obj_verificationTransactionLog);
            
            ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
            obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docResponse.getDocumentElement()));
            // Only a configured value equal to SOAP 1.2, in any case, changes the envelope
            // version; any other value or null keeps the default.
            if(m_saopVersion != null) {
            	if(m_saopVersion.equalsIgnoreCase(ASC_SOAPEnvelope.SOAP_VERSION_1_2)){
            		obj_AscSoapEnvResponse.setSoapVersion(m_saopVersion);
            	}
            }
            obj_AscSoapEnvResponse.isSigned(false);

            a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);

            a_objHttpServletResponse.setContentType("text/xml");
            // An empty MimeHeaders is passed, so this call adds no response headers.
            setMimeHeaders(new MimeHeaders(), a_objHttpServletResponse);

            Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement()
                    .cloneNode(true);
            this.m_objLogger.logDebug("Response body element name : " + obj_responseBodyElementClone.getLocalName());
            ByteArrayOutputStream obj_baosResponse = new ByteArrayOutputStream();
            obj_AscSoapEnvResponse.publish(obj_baosResponse);
            // Logged with the platform default charset, like the request.
            obj_verificationTransactionLog.setResponse(new String(obj_baosResponse.toByteArray()));
            
            // The response time is taken before the bytes are sent to the client.
            obj_dtResponseDateTime = new Date();
            obj_verificationTransactionLog.setResponseTime(obj_dtResponseDateTime);
            
            ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
            // The envelope is published a second time into the bytes that are sent, so the
            // Content-Length set below matches the number of bytes written.
            obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
            byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
            obj_byteArrOutStreamTemp.close();
            
            a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);

            OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
            obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
            obj_outputStreamResponse.flush();
            obj_outputStreamResponse.close();
        } catch (Exception ex) {
            // Any failure is logged and stamps the response time if it is not yet set. HTTP 500 is
            // sent only if nothing has reached the client, and the log keeps its defaults or
            // whatever the facade filled in.
            this.m_objLogger.logException(ex.getMessage(), ex);

            if(obj_dtResponseDateTime == null) {
            	obj_dtResponseDateTime = new Date();
            }
            obj_verificationTransactionLog.setResponseTime(obj_dtResponseDateTime);

            if (!a_objHttpServletResponse.isCommitted()) {
                a_objHttpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        
        // The log is written only when the facade exists and did not reject the request at its
        // licence or service checks; failures before the facade was created are not written to the
        // database.
        if (obj_ascVerificationFacade != null) {
			if (obj_ascVerificationFacade.isTransactionAllowed()) {
				ASC_VerificationTransactionLogManager obj_transactionLogManager = 
						new ASC_VerificationTransactionLogManager(obj_verificationTransactionLog);
				obj_transactionLogManager.setLogManager(this.m_objLogger);

				obj_transactionLogManager.process();

				if (obj_transactionLogManager.isSuccessful()) {
					this.m_objLogger.logInfo("Verification transaction logged in database");
				} else {
					this.m_objLogger.logInfo("Failed to log verification transaction in database");
				}
			}
		}
    }

    /**
     * For each header, getHeader returns only its first value. That value is split on commas, and
     * each trimmed part is added as its own MIME header entry. Example: "Accept: a, b" becomes two
     * Accept entries, "a" and "b". An empty value adds no entries.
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

    /**
     * Copies MIME headers onto the response, joining several values for one name with commas into
     * a single setHeader call. Example: values x and y become "x,y". getAllHeaders visits a name
     * once per value, so a name with several values is set repeatedly with the same joined string.
     */
    private final void setMimeHeaders(MimeHeaders a_objHeaders, HttpServletResponse a_objResponse) {
        Iterator a_objIterator = a_objHeaders.getAllHeaders();
        while (a_objIterator.hasNext()) {
            MimeHeader obj_header = (MimeHeader) a_objIterator.next();
            String[] str_values = a_objHeaders.getHeader(obj_header.getName());
            if (str_values.length == 1) {
                a_objResponse.setHeader(obj_header.getName(), obj_header.getValue());
            } else {
                StringBuffer sb_concat = new StringBuffer();
                int i = 0;
                while (i < str_values.length) {
                    if (i != 0) {
                        sb_concat.append(',');
                    }
                    sb_concat.append(str_values[(i++)]);
                }
                a_objResponse.setHeader(obj_header.getName(), sb_concat.toString());
            }
        }
    }
}
