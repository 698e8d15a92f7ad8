/*
 * Serves an LTAP XML endpoint over HTTP: GET includes a JSP parking page, and POST reads a SOAP
 * envelope, hands it to ASC_LtapFacade, and writes the facade's result back wrapped in a new SOAP
 * envelope. During a POST, one LtanTransactionLog record collects the request time, the client IP,
 * any client SSL certificate, the request and response XML (full or reduced, depending on the
 * STORE_DOCUMENT_LOG setting) and the response time. After the response is sent, or after a
 * failure, that record is persisted through ASC_ArchivingTransactionLogManager, but only if the
 * facade was created and reports the transaction as allowed.
 */
package com.dalvovia.adss.service.ltan.ltap.xml.servlet;

import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.log.ASC_ArchivingTransactionLogManager;
import com.dalvovia.adss.service.ltan.ltap.xml.bo.ASC_LtapBO;
import com.dalvovia.adss.service.ltan.ltap.xml.facade.ASC_LtapFacade;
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
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_LtapServlet extends HttpServlet {
    /**
     * Built once in init from the protocol package and then shared by every POST request, since
     * each one passes it to the facade.
     */
    JAXBContext m_objJaxbContext;
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    @Override
    public void init(ServletConfig a_objServletConfig) throws ServletException {
        super.init(a_objServletConfig);

        try {
            // If the context cannot be built, UnavailableException tells the container that this
            // servlet cannot serve requests.
            m_objJaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.ltan");
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);

            throw new UnavailableException(ex.getMessage());
        }
    }

    @Override
    protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
            throws ServletException, IOException {
        m_objLogger.logDebug("HTTP GET request received");
        m_objLogger.logDebug("Client machine IP : " + a_objHttpServletRequest.getRemoteHost());

        // The JSP is included rather than forwarded, so its output is written into this response
        // with the content type set here.
        a_objHttpServletResponse.setContentType("text/html");

        m_objLogger.logInfo("Redirecting to LTANS service parking page");

        getServletContext().getRequestDispatcher("/adss.jsp?service=LTANS").include(a_objHttpServletRequest,
                a_objHttpServletResponse);
    }

    @Override
    protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
            throws ServletException, IOException {
        m_objLogger.logDebug("HTTP POST request received");
        m_objLogger.logDebug("Client machine IP : " + a_objHttpServletRequest.getRemoteHost());

        String CONTENT_TYPE = "text/xml";
        // Captured on entry, so the request time covers certificate handling and parsing as well.
        Date obj_dtRequestDateTime = new Date();
        Date obj_dtResponseDateTime = null;
        String strUserIP = a_objHttpServletRequest.getRemoteHost();

        ASC_LtapFacade obj_ltapFacade = null;

        // Created before the try block so that both the catch block and the logging step after it
        // can still fill and persist it.
        LtanTransactionLog obj_archivingTransactionLog = new LtanTransactionLog();

        obj_archivingTransactionLog.setRequestTime(obj_dtRequestDateTime);
        obj_archivingTransactionLog.setRelyingPartyIp(strUserIP);
        obj_archivingTransactionLog.setRequestMode("XML");

        m_objLogger.logInfo("LTANS request received on LTAP XML interface");

        X509Certificate[] obj_arrSslClientCertificate = null;

        // SSL Certs from the request
        String str_sslClientCertificate = null;

        try {
            // Containers set this standard attribute to the client certificate chain when the
            // client authenticated over HTTPS; otherwise it is absent and the certificate string
            // stays null.
            Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");

            if (obj_certificates != null) {
                m_objLogger.logInfo("SSL client auth. certificate found in the request");

                // Any other attribute type is ignored, leaving the certificate string null and
                // nothing recorded in the log.
                if (obj_certificates instanceof X509Certificate[]) {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;

                    iaik.x509.X509Certificate obj_iaikX509CertificateChain[] = Util
                            .convertCertificateChain(obj_arrSslClientCertificate);

                    // Element 0 of the chain is the client's own certificate. An empty array would
                    // throw here, and the request would end in the catch block before the facade
                    // exists.
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);

                    m_objLogger.logDebug("SSL client certificate ["
                            + obj_iaikX509CertificateChain[0].getSubjectDN().toString() + "] found in HTTPS request");

                    obj_archivingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
                }
            } else {
                m_objLogger.logDebug("SSL client certificate not found in HTTP request");
            }

            InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();

            // Parsing incoming document stream and getting top level element (root element of the request)
            ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);

            Element obj_element = obj_requestSoapEnvelope.getBody().getBodyElement();

            ByteArrayOutputStream obj_byteArrOutPutStreamLtapRequest = new ByteArrayOutputStream();

            // A transformer with no stylesheet copies the body element unchanged into the byte
            // buffer, detaching it from the envelope for a separate parse.
            javax.xml.transform.Transformer obj_transformer = javax.xml.transform.TransformerFactory.newInstance()
                    .newTransformer();

            obj_transformer.transform(new javax.xml.transform.dom.DOMSource(obj_element),
                    new javax.xml.transform.stream.StreamResult(obj_byteArrOutPutStreamLtapRequest));// Write XML
                                                                                                     // document to
                                                                                                     // ByteArrayOutputStream

            byte[] obj_byteArrayLtapRequest = obj_byteArrOutPutStreamLtapRequest.toByteArray();

            ByteArrayInputStream obj_byteArrInputStream = new ByteArrayInputStream(obj_byteArrayLtapRequest);

            // ByteArrayOutputStream.close has no effect; the bytes were already copied out by
            // toByteArray.
            obj_byteArrOutPutStreamLtapRequest.close();

            javax.xml.parsers.DocumentBuilderFactory obj_docBuilderFactory = javax.xml.parsers.DocumentBuilderFactory
                    .newInstance();

            // Namespace awareness keeps the prefixes and namespace URIs of the LTAP elements
            // resolvable in the parsed tree.
            obj_docBuilderFactory.setNamespaceAware(true);
            // no DTDs, so no external entities can be resolved
            obj_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            javax.xml.parsers.DocumentBuilder obj_docBuilder = obj_docBuilderFactory.newDocumentBuilder();

            // A parse failure here goes to the catch block before the facade exists, so only an
            // error status is sent back and the transaction is not logged.
            Document obj_doc = obj_docBuilder.parse(obj_byteArrInputStream);

            // full SOAP request is stored only when document logging is enabled
            if (ASC_LtapBootStrap.getLtanServiceSetting("STORE_DOCUMENT_LOG") != null
                    && ASC_LtapBootStrap.getLtanServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE")) {
                // A missing setting, or any value other than TRUE (compared case-insensitively),
                // takes the else branch and stores the reduced request instead.
                ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();

                obj_requestSoapEnvelope.publish(obj_baosRequest);

                // new String without a charset decodes with the platform default encoding.
                obj_archivingTransactionLog.setRequestXml(new String(obj_baosRequest.toByteArray()));
                obj_archivingTransactionLog.setIsDocumentExist("TRUE");

                obj_baosRequest.close();
            } else {
                obj_archivingTransactionLog.setIsDocumentExist("FALSE");

                // cloneNode(true) makes a deep copy, so whatever getSoapRequestWithoutData does to
                // the element leaves the envelope passed to the facade unchanged.
                Element obj_bodyElementClone = (Element) obj_requestSoapEnvelope.getBody().getBodyElement()
                        .cloneNode(true);

                m_objLogger.logDebug("Request root/body element name " + obj_bodyElementClone.getLocalName());

                ASC_LtapBO obj_ltapBO = new ASC_LtapBO();

                // soap request without document
                obj_archivingTransactionLog
                        .setRequestXml(new String(obj_ltapBO.getSoapRequestWithoutData(obj_bodyElementClone)));
            }

            obj_ltapFacade = new ASC_LtapFacade();

            // Receives the parsed envelope, the shared JAXB context, the encoded client
            // certificate (null when there is none) and the log record, which the facade may fill
            // further.
            org.w3c.dom.Document obj_docLtapResponse = obj_ltapFacade.processRequest(obj_requestSoapEnvelope,
                    m_objJaxbContext, str_sslClientCertificate, obj_archivingTransactionLog);

            ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();

            // Only the root element of the facade's document becomes the SOAP body content.
            obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_docLtapResponse.getDocumentElement()));

            a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
            a_objHttpServletResponse.setContentType(CONTENT_TYPE);

            // The response time is taken before serialization and writing; if a later step fails,
            // the catch block keeps this value.
            obj_dtResponseDateTime = new Date();
            obj_archivingTransactionLog.setResponseTime(obj_dtResponseDateTime);

            if (ASC_LtapBootStrap.getLtanServiceSetting("STORE_DOCUMENT_LOG") != null
                    && ASC_LtapBootStrap.getLtanServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE")) {
                ByteArrayOutputStream obj_byteArrOutStreamResponse = new ByteArrayOutputStream();

                obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamResponse);

                // soap response with document
                obj_archivingTransactionLog.setResponseXml(new String(obj_byteArrOutStreamResponse.toByteArray()));

                obj_byteArrOutStreamResponse.close();
            } else {
                // The response body is deep-copied for the same reason as the request body, so the
                // published response is left intact.
                Element obj_responseBodyElementClone = (Element) obj_AscSoapEnvResponse.getBody().getBodyElement()
                        .cloneNode(true);

                m_objLogger.logDebug("Response body element name " + obj_responseBodyElementClone.getLocalName());

                ASC_LtapBO obj_ltapBO = new ASC_LtapBO();
                // soap response without document
                obj_archivingTransactionLog
                        .setResponseXml(new String(obj_ltapBO.getSoapRequestWithoutData(obj_responseBodyElementClone)));
            }

            // The envelope is published again into its own buffer, because Content-Length must be
            // set before any body bytes are written.
            ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
            obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);

            byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();

            // SOAP Response setting content length to response header
            a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);

            obj_byteArrOutStreamTemp.close();

            OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();

            obj_outputStreamResponse.write(obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length);
            obj_outputStreamResponse.flush();
            // Closing the output stream commits the response. A failure after this point cannot
            // change the status the client sees.
            obj_outputStreamResponse.close();

            m_objLogger.logInfo("LTANS response sent to client");
        } catch (Exception ex) {
            // An error status is sent to the client on failure, if the response is not yet committed.
            // Only the response time is filled in. Logging below still happens if the facade had been created.
            m_objLogger.logException("Failed to process LTANS request", ex);

            // Once output has been committed, the status can no longer be changed, so no error is
            // sent in that case.
            if (!a_objHttpServletResponse.isCommitted()) {
                a_objHttpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }

            // The response time is still null only if the failure came before the normal response
            // time was set.
            if (obj_dtResponseDateTime == null) {
                obj_dtResponseDateTime = new Date();
            }

            obj_archivingTransactionLog.setResponseTime(obj_dtResponseDateTime);
        }

        // The record is persisted only when both conditions hold. Otherwise it is dropped, even
        // though the client has already received a response.
        if (obj_ltapFacade != null) {
            if (obj_ltapFacade.isTransactionAllowed()) {
                ASC_ArchivingTransactionLogManager obj_archivingTransactionLogManager = new ASC_ArchivingTransactionLogManager(
                        obj_archivingTransactionLog);

                obj_archivingTransactionLogManager.setLogManager(m_objLogger);

                // Runs after the client response, so a failed write here only produces a log
                // message and does not affect what the client received.
                obj_archivingTransactionLogManager.process();

                if (obj_archivingTransactionLogManager.isSuccessful()) {
                    m_objLogger.logInfo("Transaction successfully logged");
                } else {
                    m_objLogger.logInfo("Failed to log transaction");
                }
            } else {
                m_objLogger.logInfo("Transaction not logged. Transaction logging disabled");
            }
        } else {
            // Reached when an exception occurred before the facade was created, for example in
            // certificate handling or parsing. The collected record is discarded with the same
            // message.
            m_objLogger.logInfo("Transaction not logged. Transaction logging disabled");
        }
    }
}
