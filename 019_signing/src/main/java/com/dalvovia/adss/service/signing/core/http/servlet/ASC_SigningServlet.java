/*
 * Handles PDF and other document signing over HTTP: POST bodies and signing parameters go to
 * ASC_SigningFacade, and the signed document comes back with status headers, while GET only
 * renders a JSP page. Parameters come from request headers, or from a JSON part when the body is
 * multipart, in which case ASC_MultipartRequest replaces the request before any header is read. A
 * SigningTransactionLog is filled in along the whole path with client IP, SSL client certificate,
 * ids, serialized request and response properties and optional document copies. It is handed to
 * ASC_SigningTransactionLogManager only after the reply is closed, and only when the facade allows
 * it. Multipart requests get a multipart reply; other requests get the raw signed bytes.
 */
package com.dalvovia.adss.service.signing.core.http.servlet;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.transporter.ASC_ServletHttpConnection;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.http.facade.ASC_SigningFacade;
import com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.multipart.HttpConnection;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Servlet instances are shared by concurrent requests, so all per-request state lives in locals of
 * doPost and the only field is the logger.
 */
public class ASC_SigningServlet extends HttpServlet
{
    /**
     * Shared by every request; doPost also hands it to the transaction log manager so database
     * logging writes to the same log.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    public ASC_SigningServlet()
    {

    }

    public void init(ServletConfig a_objServletConfig) throws ServletException
    {
        // The base class keeps the config, which getServletContext in doGet depends on.
        super.init(a_objServletConfig);

    }

    protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
    {
        m_objLogger.logInfo("Signing request received on HTTP interface");
        m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
        // Set before the include because a resource reached through include cannot change response
        // headers.
        a_objHttpServletResponse.setContentType("text/html");
        getServletContext().getRequestDispatcher("/adss.jsp?service=Signing").include(a_objHttpServletRequest, a_objHttpServletResponse);
    }

    /**
     * Order matters: client certificate, then body and optional multipart unwrapping, then header
     * collection, then the facade call, then headers, body, and finally the database log.
     */
    protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
    {
        // Applied to every POST reply, success or failure, before any body byte is written.
        String CONTENT_TYPE = "application/signing";
        byte[] obj_byteArrReqBodyData = null;

        // Hashtable rejects null values, which is one reason each header is checked for null
        // before it is put here; this table carries every non-empty signing header to the facade.
        Hashtable obj_htHashRequestAtt = new Hashtable();
        // Holds only REQUEST_ID, PROFILE_ID, ORIGINATOR_ID and MIME_TYPE; it is serialized into
        // the log's request record, so other headers never reach the log.
        Properties obj_propAttForLoggingRequest = new Properties();
        // Filled from the facade's response and serialized only after the reply has been written.
        Properties obj_propAttForLoggingResponse = new Properties();

        Date obj_dtRequestDateTime = new Date();
        Date obj_dtResponseDateTime = null;

        String strUserIP = a_objHttpServletRequest.getRemoteHost();

        SigningTransactionLog obj_signingTransactionLog = new SigningTransactionLog();
        obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
        obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
        obj_signingTransactionLog.setRequestType("SIGN");
        obj_signingTransactionLog.setRequestMode("HTTP");
        obj_signingTransactionLog.setTransactionContentType("PDF");

        m_objLogger.logInfo("Signing request received on HTTP interface");
        m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

        X509Certificate[] obj_arrSslClientCertificate = null;

        //check for client authentication and get client certificate
        String str_sslClientCertificate = null;
        // The standard attribute where the container puts the client's certificate chain when TLS
        // client authentication took place.
        Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");

        // Any failure here is logged and leaves the certificate string null, so the request goes
        // on as if no client certificate had been sent.
        try
        {
            if (obj_certificates != null)
            {
                m_objLogger.logInfo("Client application sent request over SSL client authentication");
                if (obj_certificates instanceof X509Certificate[])
                {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;

                    // Index 0 of the chain is the client's own certificate; only that one is
                    // encoded and passed to both the facade and the log.
                    iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
                    obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
                }
            }
            else
            {
                m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
            }
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
        }

        try
        {
            // The whole body is read into memory first because the multipart parser works on a
            // byte array, not on the stream.
            obj_byteArrReqBodyData = ASC_Util.readStream(a_objHttpServletRequest.getInputStream());

            // A null result means a plain request, so the raw body stays the document. Otherwise
            // the request variable is swapped, so every later getHeader call looks in the JSON
            // parameters first, and the document becomes the "Part-1" bytes, which may be null.
            ASC_MultipartRequest obj_multipartRequest = ASC_MultipartRequest.read(a_objHttpServletRequest, obj_byteArrReqBodyData);
            if (obj_multipartRequest != null)
            {
                a_objHttpServletRequest = obj_multipartRequest;
                obj_byteArrReqBodyData = obj_multipartRequest.getDocument();
            }
        }
        catch (Exception ex)
        {
            // On any read or parse failure the document is null and the request stays unwrapped,
            // but the facade is still called.
            obj_byteArrReqBodyData = null;
            m_objLogger.logException(ex.getMessage(), ex);
        }

        // Each parameter is taken only when present and non-empty; a header sent as REQUEST_ID:
        // with an empty value is treated as absent.
        if (a_objHttpServletRequest.getHeader("REQUEST_ID") != null && !a_objHttpServletRequest.getHeader("REQUEST_ID").equals(""))
        {
            obj_htHashRequestAtt.put("REQUEST_ID", a_objHttpServletRequest.getHeader("REQUEST_ID"));
            obj_propAttForLoggingRequest.put("REQUEST_ID", a_objHttpServletRequest.getHeader("REQUEST_ID"));
            obj_signingTransactionLog.setRequestId(a_objHttpServletRequest.getHeader("REQUEST_ID"));
        }

        if (a_objHttpServletRequest.getHeader("PROFILE_ID") != null && !a_objHttpServletRequest.getHeader("PROFILE_ID").equals(""))
        {
            obj_htHashRequestAtt.put("PROFILE_ID", a_objHttpServletRequest.getHeader("PROFILE_ID"));
            obj_propAttForLoggingRequest.put("PROFILE_ID", a_objHttpServletRequest.getHeader("PROFILE_ID"));
            obj_signingTransactionLog.setProfileId(a_objHttpServletRequest.getHeader("PROFILE_ID"));
        }

        if (a_objHttpServletRequest.getHeader("ORIGINATOR_ID") != null && !a_objHttpServletRequest.getHeader("ORIGINATOR_ID").equals(""))
        {
            obj_htHashRequestAtt.put("ORIGINATOR_ID", a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
            obj_propAttForLoggingRequest.put("ORIGINATOR_ID", a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
            obj_signingTransactionLog.setRelyingPartyId(a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
        }

        // When MIME_TYPE is absent or empty, the log's content type becomes "OTHER", replacing the
        // value set earlier.
        if (a_objHttpServletRequest.getHeader("MIME_TYPE") != null && !a_objHttpServletRequest.getHeader("MIME_TYPE").equals(""))
        {
            obj_htHashRequestAtt.put("MIME_TYPE", a_objHttpServletRequest.getHeader("MIME_TYPE"));
            obj_propAttForLoggingRequest.put("MIME_TYPE", a_objHttpServletRequest.getHeader("MIME_TYPE"));
            obj_signingTransactionLog.setTransactionContentType(a_objHttpServletRequest.getHeader("MIME_TYPE"));
        }
        else
        {
            obj_signingTransactionLog.setTransactionContentType("OTHER");
        }

        // From here on, headers go only to the facade's table and not to the logged request
        // properties.
        if (a_objHttpServletRequest.getHeader("SIGNING_REASON") != null && !a_objHttpServletRequest.getHeader("SIGNING_REASON").equals(""))
        {
            obj_htHashRequestAtt.put("SIGNING_REASON", a_objHttpServletRequest.getHeader("SIGNING_REASON"));
        }

        if (a_objHttpServletRequest.getHeader("SIGNING_AREA") != null && !a_objHttpServletRequest.getHeader("SIGNING_AREA").equals(""))
        {
            obj_htHashRequestAtt.put("SIGNING_AREA", a_objHttpServletRequest.getHeader("SIGNING_AREA"));
        }

        if (a_objHttpServletRequest.getHeader("SIGNING_PAGE") != null && !a_objHttpServletRequest.getHeader("SIGNING_PAGE").equals(""))
        {
            obj_htHashRequestAtt.put("SIGNING_PAGE", a_objHttpServletRequest.getHeader("SIGNING_PAGE"));
        }

        if (a_objHttpServletRequest.getHeader("SIGNING_FIELD") != null && !a_objHttpServletRequest.getHeader("SIGNING_FIELD").equals(""))
        {
            obj_htHashRequestAtt.put("SIGNING_FIELD", a_objHttpServletRequest.getHeader("SIGNING_FIELD"));
        }

        if (a_objHttpServletRequest.getHeader("SIGNING_LOCATION") != null && !a_objHttpServletRequest.getHeader("SIGNING_LOCATION").equals(""))
        {
            obj_htHashRequestAtt.put("SIGNING_LOCATION", a_objHttpServletRequest.getHeader("SIGNING_LOCATION"));
        }

        if (a_objHttpServletRequest.getHeader("VISIBILITY") != null && !a_objHttpServletRequest.getHeader("VISIBILITY").equals(""))
        {
            obj_htHashRequestAtt.put("VISIBILITY", a_objHttpServletRequest.getHeader("VISIBILITY"));
        }

        if (a_objHttpServletRequest.getHeader("COMPANY_LOGO") != null && !a_objHttpServletRequest.getHeader("COMPANY_LOGO").equals(""))
        {
            String str_logo = a_objHttpServletRequest.getHeader("COMPANY_LOGO");
            // Every "@" becomes a CRLF pair, e.g. "ab@cd" turns into "ab", CR, LF, "cd", before
            // the value reaches the facade.
            str_logo = str_logo.replaceAll("@", "\r\n");

            obj_htHashRequestAtt.put("COMPANY_LOGO", str_logo);
        }

        if (a_objHttpServletRequest.getHeader("CONTACT_INFO") != null && !a_objHttpServletRequest.getHeader("CONTACT_INFO").equals(""))
        {
            obj_htHashRequestAtt.put("CONTACT_INFO", a_objHttpServletRequest.getHeader("CONTACT_INFO"));
        }

        if (a_objHttpServletRequest.getHeader("HAND_SIGNATURE") != null && !a_objHttpServletRequest.getHeader("HAND_SIGNATURE").equals(""))
        {
            String str_sig = a_objHttpServletRequest.getHeader("HAND_SIGNATURE");
            // Same "@" to CRLF replacement as for COMPANY_LOGO.
            str_sig = str_sig.replaceAll("@", "\r\n");

            obj_htHashRequestAtt.put("HAND_SIGNATURE", str_sig);
        }

        if (a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS") != null && !a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS").equals(""))
        {
            obj_htHashRequestAtt.put("CERTIFICATE_ALIAS", a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS"));
        }

        if (a_objHttpServletRequest.getHeader("PFX_PASSWORD") != null && !a_objHttpServletRequest.getHeader("PFX_PASSWORD").equals(""))
        {
            obj_htHashRequestAtt.put("PFX_PASSWORD", a_objHttpServletRequest.getHeader("PFX_PASSWORD"));
        }

        if (a_objHttpServletRequest.getHeader("PKCS12") != null && !a_objHttpServletRequest.getHeader("PKCS12").equals(""))
        {
            obj_htHashRequestAtt.put("PKCS12", a_objHttpServletRequest.getHeader("PKCS12"));
        }

        try
        {
            // The request record holds Java-serialized Properties bytes encoded by
            // ASC_Util.encode, not XML text, despite the setter's name.
            ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
            ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
            obj_oos.writeObject(obj_propAttForLoggingRequest);
            obj_oos.flush();

            obj_signingTransactionLog.setRequestXml(ASC_Util.encode(obj_baos.toByteArray()));

            obj_baos.close();
            obj_oos.close();

            // With a document, a copy is stored only when the STORE_DOCUMENT_LOG setting equals
            // "TRUE" in any case; a missing setting or any other value stores none.
            if (obj_byteArrReqBodyData != null)
            {
                if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
                {
                    obj_signingTransactionLog.setInputDocument(ASC_Util.encode(obj_byteArrReqBodyData));
                    obj_signingTransactionLog.setIsDocumentExist("TRUE");
                }
                else
                {
                    obj_signingTransactionLog.setIsDocumentExist("FALSE");
                }
            }
            else
            {
                // With no document, the serialized request record written just above is cleared
                // again.
                obj_signingTransactionLog.setRequestXml(null);
                m_objLogger.logDebug("No data found in request body");
            }
        }
        catch (Exception ex)
        {
            // A failure marks the document as absent, though the request record may already be
            // set.
            obj_signingTransactionLog.setIsDocumentExist("FALSE");
            m_objLogger.logException(ex.getMessage(), ex);
        }

        // A fresh facade per request; it also receives the log object, and its
        // isTransactionAllowed later decides whether the log is written.
        ASC_SigningFacade obj_ascSigningFacade = new ASC_SigningFacade();
        ASC_SigningResponseVO obj_ascSigningResponseVO = obj_ascSigningFacade.processRequest(obj_htHashRequestAtt, obj_byteArrReqBodyData, str_sslClientCertificate, obj_signingTransactionLog);

        // The HTTP status is always 200; success or failure travels in the RESPONSE_STATUS header
        // instead.
        a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
        a_objHttpServletResponse.setContentType(CONTENT_TYPE);

        // On success the headers are REQUEST_ID, PROFILE_ID and RESPONSE_STATUS; otherwise they
        // are RESPONSE_STATUS, ERROR_CODE and MESSAGE. Each header is sent even when empty, but
        // only non-empty values go into the logged response properties.
        if (obj_ascSigningResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
        {
            a_objHttpServletResponse.addHeader("REQUEST_ID", obj_ascSigningResponseVO.getRequestId());
            if (!obj_ascSigningResponseVO.getRequestId().equals(""))
            {
                obj_propAttForLoggingResponse.put("REQUEST_ID", obj_ascSigningResponseVO.getRequestId());
            }

            a_objHttpServletResponse.addHeader("PROFILE_ID", obj_ascSigningResponseVO.getProfileId());
            if (!obj_ascSigningResponseVO.getProfileId().equals(""))
            {
                obj_propAttForLoggingResponse.put("PROFILE_ID", obj_ascSigningResponseVO.getProfileId());
            }

            a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascSigningResponseVO.getResponseStatus());
            if (!obj_ascSigningResponseVO.getResponseStatus().equals(""))
            {
                obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascSigningResponseVO.getResponseStatus());
            }

            obj_signingTransactionLog.setResponseStatus(obj_ascSigningResponseVO.getResponseStatus());
            // The profile returned by the facade replaces the one taken from the PROFILE_ID header
            // in the log.
            obj_signingTransactionLog.setProfileId(obj_ascSigningResponseVO.getProfileId());
        }
        else
        {
            a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascSigningResponseVO.getResponseStatus());
            if (!obj_ascSigningResponseVO.getResponseStatus().equals(""))
            {
                obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascSigningResponseVO.getResponseStatus());
            }

            a_objHttpServletResponse.addHeader("ERROR_CODE", obj_ascSigningResponseVO.getErrorCode());
            if (!obj_ascSigningResponseVO.getErrorCode().equals(""))
            {
                obj_propAttForLoggingResponse.put("ERROR_CODE", obj_ascSigningResponseVO.getErrorCode());
            }

            a_objHttpServletResponse.addHeader("MESSAGE", obj_ascSigningResponseVO.getMessage());
            if (!obj_ascSigningResponseVO.getMessage().equals(""))
            {
                obj_propAttForLoggingResponse.put("MESSAGE", obj_ascSigningResponseVO.getMessage());
            }

            // The log gets the error code translated through ASC_ErrorMessage, while the client's
            // ERROR_CODE header carries the raw code.
            obj_signingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascSigningResponseVO.getErrorCode()));
            obj_signingTransactionLog.setResponseStatus(obj_ascSigningResponseVO.getResponseStatus());
            obj_signingTransactionLog.setMessage(obj_ascSigningResponseVO.getMessage());

        }

        OutputStream obj_outputStreamResponse = null;

        // The response time is stamped before the body is written, so it does not include the time
        // spent sending the document.
        obj_dtResponseDateTime = new Date();
        obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);

        m_objLogger.logDebug("Response sent back to client at : " + obj_dtResponseDateTime);

        // All headers have been added by now; once body bytes are written the response may be
        // committed and later headers would be lost.
        obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();

        if (obj_ascSigningResponseVO.getSignedDocument() != null)
        {
            // The reply form follows the request form: a multipart request is still the wrapper
            // here and gets a multipart reply, while anything else gets raw bytes with an exact
            // Content-Length.
            if (a_objHttpServletRequest instanceof ASC_MultipartRequest)
            {
                answerInParts(new ASC_ServletHttpConnection(a_objHttpServletRequest, a_objHttpServletResponse), obj_ascSigningResponseVO.getSignedDocument());
            }
            else
            {
                a_objHttpServletResponse.setContentLength(obj_ascSigningResponseVO.getSignedDocument().length);

                obj_outputStreamResponse.write(obj_ascSigningResponseVO.getSignedDocument(), 0, obj_ascSigningResponseVO.getSignedDocument().length);
            }

            try
            {
                // The same STORE_DOCUMENT_LOG setting decides whether the signed output is copied
                // into the log.
                if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
                {
                    obj_signingTransactionLog.setIsDocumentExist("TRUE");
                    obj_signingTransactionLog.setOutputDocument(ASC_Util.encode(obj_ascSigningResponseVO.getSignedDocument()));
                }
                else
                {
                    obj_signingTransactionLog.setIsDocumentExist("FALSE");
                    // The response record is set again below from the serialized response
                    // properties.
                    obj_signingTransactionLog.setResponseXml(null);
                }
            }
            catch (Exception ex)
            {
                m_objLogger.logException(ex.getMessage(), ex);
            }

        }
        else
        {
            // Without a signed document the body is empty, and only the status headers describe
            // the outcome.
            obj_signingTransactionLog.setResponseXml(null);
            a_objHttpServletResponse.setContentLength(0);
        }

        // Closing here completes the reply before the database write, so the client does not wait
        // on logging.
        obj_outputStreamResponse.flush();
        obj_outputStreamResponse.close();

        try
        {
            // Response properties are serialized the same way as the request ones; a failure
            // leaves the response record as it was set earlier.
            ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
            ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
            obj_oos.writeObject(obj_propAttForLoggingResponse);
            obj_oos.flush();

            obj_signingTransactionLog.setResponseXml(ASC_Util.encode(obj_baos.toByteArray()));

            obj_baos.close();
            obj_oos.close();
        }
        catch (Exception e)
        {

        }

        // Logging happens only when the facade allows the transaction; its success or failure is
        // only written to the log and does not change the reply.
        if (obj_ascSigningFacade != null && obj_ascSigningFacade.isTransactionAllowed())
        {
            ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
            obj_transactionLogManager.setLogManager(m_objLogger);
            obj_transactionLogManager.process();
            if (obj_transactionLogManager.isSuccessful())
            {
                m_objLogger.logInfo("Signing transaction logged in database");
            }
            else
            {
                m_objLogger.logInfo("Failed to log signing transaction in database");
            }
        }
    }

    /**
     * Answers the SDK's multipart request (request mode 3) as its HttpMultiPartParser reads it: the
     * status stays in the HTTP headers, the signed document goes in a form-data part.
     */
    static void answerInParts(HttpConnection a_objConnection, byte[] a_byteArrSignedDocument) throws IOException
    {
        // The composer writes through the given connection, and any exception becomes an
        // IOException to fit doPost's signature.
        try
        {
            HttpMultipartComposer obj_composer = new HttpMultipartComposer(a_objConnection);
            // One form-data part named "Part-1", typed like the plain reply, carrying the signed
            // bytes.
            obj_composer.setParameter("Part-1", a_byteArrSignedDocument, "application/signing");
            obj_composer.send();
        }
        catch (Exception ex)
        {
            throw new IOException(ex);
        }
    }

    /**
     * The SDK's HTTP request (request mode 3) is multipart: its parameters travel as one JSON
     * object in the part "HTTPRequestParameters" and its document in the part "Part-1". This
     * request reads those parameters as its headers.
     */
    static class ASC_MultipartRequest extends HttpServletRequestWrapper
    {
        /**
         * Parsed from the "HTTPRequestParameters" part; its keys stand in for header names.
         */
        private final JSONObject m_objParameters;
        /**
         * Bytes of the "Part-1" part, or null when that part is missing.
         */
        private final byte[] m_byteArrDocument;

        private ASC_MultipartRequest(HttpServletRequest a_objRequest, JSONObject a_objParameters, byte[] a_byteArrDocument)
        {
            super(a_objRequest);
            m_objParameters = a_objParameters;
            m_byteArrDocument = a_byteArrDocument;
        }

        /**
         * Returns the request read from the parts of a multipart body, or null where the request
         * has no "HTTPRequestParameters" part.
         */
        static ASC_MultipartRequest read(final HttpServletRequest a_objRequest, byte[] a_byteArrBody) throws Exception
        {
            // The check is case-sensitive: only content types starting exactly with "multipart/"
            // are parsed, and others are treated as plain bodies.
            if (a_objRequest.getContentType() == null || !a_objRequest.getContentType().startsWith("multipart/"))
            {
                return null;
            }
            // The adapter passes header lookups through to the real request; its streams are null
            // because the body is handed to the parser as bytes.
            HttpMultiPartParser obj_parts = new HttpMultiPartParser(new HttpConnection()
            {
                public void setHeader(String a_strHeader, String a_strValue) { }
                public String getHeader(String a_strHeader) { return a_objRequest.getHeader(a_strHeader); }
                public InputStream getInputStream() { return null; }
                public OutputStream getOutputStream() { return null; }
            }, a_byteArrBody);
            // A multipart body without this part returns null, so the caller keeps the raw body as
            // the document.
            if (obj_parts.getData("HTTPRequestParameters") == null)
            {
                return null;
            }
            // The part is decoded as UTF-8 and parsed; a top-level JSON value that is not an
            // object fails the cast, and the caller catches that and nulls the document.
            JSONObject obj_parameters = (JSONObject) new JSONParser().parse(new String(obj_parts.getData("HTTPRequestParameters"), StandardCharsets.UTF_8));
            // The wrapper keeps the original request, so anything not found in the JSON still
            // comes from it.
            return new ASC_MultipartRequest(a_objRequest, obj_parameters, obj_parts.getData("Part-1"));
        }

        public String getHeader(String a_strName)
        {
            // JSON values win and are turned into text with toString, so {"SIGNING_PAGE": 3}
            // yields "3". Key lookup is exact-case, unlike real header names, and names not found
            // in the JSON fall back to the actual HTTP header.
            return m_objParameters.get(a_strName) != null ? m_objParameters.get(a_strName).toString() : super.getHeader(a_strName);
        }

        /**
         * Package-private; doPost uses it as the document in place of the raw multipart body.
         */
        byte[] getDocument()
        {
            return m_byteArrDocument;
        }
    }
}
