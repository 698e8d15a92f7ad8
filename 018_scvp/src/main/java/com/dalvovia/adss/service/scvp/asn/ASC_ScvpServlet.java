/*
 * Serves SCVP validation requests over HTTP. A POST carries a DER-free byte body that is read
 * whole, handed to ASC_ScvpFacade together with any TLS client certificate, and the facade's bytes
 * are written back as an application/scvp-cv-response. One ScvpTransactionLog record follows the
 * request through every step, collecting client IP, certificate, encoded request, encoded response
 * and timestamps. After the response, the record is persisted only when the facade exists and
 * reports the transaction as allowed. A GET does no validation and only renders the shared JSP
 * page for the SCVP service.
 */
package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.adss.service.scvp.log.ASC_ScvpTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_ScvpServlet extends HttpServlet {

    private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

    /**
     * The content type is set before the include because an included resource cannot change
     * response headers.
     */
    protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse)
            throws ServletException, IOException {

        m_objLogger.logInfo("SCVP request received");
        m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

        a_objHttpServletResponse.setContentType("text/html");

        getServletContext().getRequestDispatcher("/adss.jsp?service=SCVP")
                .include(a_objHttpServletRequest, a_objHttpServletResponse);
    }

    protected final void doPost(HttpServletRequest a_objHttpServletRequest,
            HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException {

        m_objLogger.logInfo("SCVP request received");
        m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

        byte[] bArrayScvpResponse = null;
        byte[] bArrayScvpRequest = null;
        String str_sslClientCertificate = null;
        ASC_ScvpFacade obj_scvpFacade = null;
        InputStream obj_requestInputStream = null;
        String strUserIP = a_objHttpServletRequest.getRemoteHost();
        final String CONTENT_TYPE = "application/scvp-cv-response";
        Object obj_certificates = null;
        X509Certificate[] obj_arrSslClientCertificate = null;
        iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = null;
        Date obj_dtRequestDateTime = new Date();
        Date obj_dtResponseDateTime = null;
        ScvpTransactionLog obj_scvpTransactionLog = new ScvpTransactionLog();

        // The request time doubles as a provisional response time, and the status starts as
        // SUCCESS; the real response time is stamped after processing on both the success and
        // error paths.
        obj_scvpTransactionLog.setRequestTime(obj_dtRequestDateTime);
        obj_scvpTransactionLog.setResponseStatus("SUCCESS");
        obj_scvpTransactionLog.setResponseTime(obj_dtRequestDateTime);
        obj_scvpTransactionLog.setRelyingPartyIp(strUserIP);

        try {
            // Servlet containers expose the client certificate chain of a mutually authenticated
            // TLS connection under this standard attribute, with the client's own certificate
            // first; it is absent for plain HTTP or HTTPS without a client certificate.
            obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
            if (obj_certificates != null) {
                m_objLogger.logInfo("Client application sent request over SSL client authentication");
                if (obj_certificates instanceof X509Certificate[]) {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
                    // The whole chain is converted to IAIK types, but only the certificate at
                    // index 0 is encoded; that string goes both into the log and to the facade,
                    // which receives null when no certificate was presented.
                    obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
                    obj_scvpTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
                }
            } else {
                m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
            }

            m_objLogger.logDebug("Read SCVP request bytes form stream");
            obj_requestInputStream = a_objHttpServletRequest.getInputStream();
            bArrayScvpRequest = Util.readStream(obj_requestInputStream);
            obj_requestInputStream.close();
            m_objLogger.logDebug("SCVP request bytes length : " + bArrayScvpRequest.length);
            // The request is stored in the log before processing, so it is recorded even if the
            // facade throws.
            obj_scvpTransactionLog.setRequest(ASC_Util.encode(bArrayScvpRequest));

            obj_scvpFacade = new ASC_ScvpFacade();

            // The same log object is passed in, so the facade can add its own fields before the
            // record is persisted below.
            bArrayScvpResponse = obj_scvpFacade.processRequest(bArrayScvpRequest, str_sslClientCertificate,
                    obj_scvpTransactionLog);

            obj_scvpTransactionLog.setResponse(ASC_Util.encode(bArrayScvpResponse));
            a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
            a_objHttpServletResponse.setContentType(CONTENT_TYPE);
            // Type and length must be set before the body is written, because writing can commit
            // the response and freeze its headers.
            a_objHttpServletResponse.setContentLength(bArrayScvpResponse.length);

            OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
            obj_outputStreamResponse.write(bArrayScvpResponse, 0, bArrayScvpResponse.length);

            m_objLogger.logDebug("SCVP response bytes length : " + bArrayScvpResponse.length);
            m_objLogger.logInfo("SCVP response sent to client");

            obj_outputStreamResponse.flush();
            obj_outputStreamResponse.close();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            // Once the response is committed, for example after part of the body was written, its
            // status can no longer be changed.
            if (!a_objHttpServletResponse.isCommitted()) {
                a_objHttpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            if (obj_dtResponseDateTime == null) {
                obj_dtResponseDateTime = new Date();
            }
            obj_scvpTransactionLog.setResponseTime(obj_dtResponseDateTime);
        }

        obj_dtResponseDateTime = new Date();
        obj_scvpTransactionLog.setResponseTime(obj_dtResponseDateTime);
        // A failure before the facade is created, such as while reading the body or converting the
        // certificate, leaves it null, so no database record is written for that request.
        if (obj_scvpFacade != null && obj_scvpFacade.isTransactionAllowed()) {
            ASC_ScvpTransactionLogManager obj_scvpTransactionLogManager;
            obj_scvpTransactionLogManager = new ASC_ScvpTransactionLogManager(obj_scvpTransactionLog);
            obj_scvpTransactionLogManager.setLogManager(m_objLogger);
            obj_scvpTransactionLogManager.process();
            if (obj_scvpTransactionLogManager.isSuccessful()) {
                m_objLogger.logInfo("SCVP transaction logged in database");
            } else {
                m_objLogger.logInfo("Failed to log SCVP transaction in database");
            }
        } else {
            m_objLogger.logInfo("SCVP transaction logging not required");
        }
    }
}
