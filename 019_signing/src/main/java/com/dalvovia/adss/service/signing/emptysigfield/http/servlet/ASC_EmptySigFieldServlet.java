/*
 * Serves the empty signature field service over HTTP. A GET request only gets the included JSP
 * page. A POST request carries a document in its body and its parameters in request headers.
 * doPost copies the non-empty headers into a table, reads the body, and passes both to
 * ASC_EmptySigFieldFacade.processRequest, along with the TLS client certificate and a
 * SigningTransactionLog record. It then maps the returned response VO onto response headers and
 * writes any returned document as the body. The same log record is filled in at every stage, and
 * it is handed to ASC_SigningTransactionLogManager after the response stream is closed, but only
 * if the facade allows it.
 */
package com.dalvovia.adss.service.signing.emptysigfield.http.servlet;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.http.facade.ASC_EmptySigFieldFacade;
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

/**
 * The only instance field is the logger, so all per-request data stays in local variables of
 * doPost.
 */
public class ASC_EmptySigFieldServlet extends HttpServlet
{
    /**
     * The logger is built from the runtime class, so log lines carry the name of the class
     * actually deployed.
     */
    ASC_LogManager	m_objLogger = new ASC_LogManager(this.getClass());

    public ASC_EmptySigFieldServlet() {

    }

    @Override
    public void init(ServletConfig a_objServletConfig) throws ServletException
    {
        // GenericServlet.init keeps the config, and getServletContext in doGet depends on that, so
        // this call must stay.
        super.init(a_objServletConfig);
    }

    /**
     * No document is processed here. The method logs the caller and includes the service page with
     * service=Signing. The content type is set before the include because an included resource
     * cannot change response headers.
     */
    protected final void doGet(HttpServletRequest a_objHttpServletRequest,
            HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
    {
        this.m_objLogger.logInfo("Empty signature field request received on HTTP interface");
        this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
        a_objHttpServletResponse.setContentType("text/html");
        this.getServletContext().getRequestDispatcher("/adss.jsp?service=Signing").include(a_objHttpServletRequest, a_objHttpServletResponse);
    }

    /**
     * The steps run in a fixed order: parse and log headers, read the body, call the facade, build
     * the response, close the stream, then persist the transaction log.
     */
    protected final void doPost(HttpServletRequest a_objHttpServletRequest,
            HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
    {
        // Every POST response gets this content type, whether the facade reports success or
        // failure.
        final String CONTENT_TYPE = "application/emptysigfield";
        // This stays null if reading the body throws, and in that case it is passed to the facade
        // as null.
        byte[] obj_byteArrReqBodyData 	= null;
        // Hashtable rejects null values, so each header below is checked for null before it is put
        // into the table.
        Hashtable<String,String>	obj_htHashRequestAtt		= new Hashtable<String, String>();
        // Only REQUEST_ID, PROFILE_ID and ORIGINATOR_ID go into this set. It is serialized into
        // the log record's request XML.
        Properties			obj_propAttForLoggingRequest	= new Properties();
        // This holds only the non-empty response headers and is serialized into the response XML
        // after the body has been sent.
        Properties			obj_propAttForLoggingResponse	= new Properties();
        // Request receiving logging
        Date	obj_dtRequestDateTime 	= new Date();
        // This is set just before the body is written, so the logged response time does not
        // include the body transfer or the database logging.
        Date	obj_dtResponseDateTime 	= null;
        String  strUserIP               = a_objHttpServletRequest.getRemoteHost();
        X509Certificate[] obj_arrSslClientCertificate    = null;
        String  str_sslClientCertificate = null;
        // The log record is filled in gradually throughout the method. The values set here are the
        // same for every request through this servlet.
        SigningTransactionLog	obj_signingTransactionLog = new SigningTransactionLog();

        obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
        obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
        obj_signingTransactionLog.setRequestType("EMPTY SIG");
        obj_signingTransactionLog.setTransactionContentType("PDF");
        obj_signingTransactionLog.setRequestMode("HTTP");

        m_objLogger.logInfo("Empty signature field request received on HTTP interface");
        m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

        // Every request header is logged at debug level. The name comparison for masking ignores
        // case, so a header named pfx_password is masked too.
        Enumeration obj_enum = a_objHttpServletRequest.getHeaderNames();
        while(obj_enum.hasMoreElements())
        {
            String key = (String) obj_enum.nextElement();
            // keep the PFX password and PKCS12 data out of the log
            String strHeaderValue = ("PFX_PASSWORD".equalsIgnoreCase(key) || "PKCS12".equalsIgnoreCase(key)) ? "****" : a_objHttpServletRequest.getHeader(key);
            m_objLogger.logDebug("Header: "+key+", "+strHeaderValue);
        }

        // The servlet container exposes the TLS client certificate chain under this standard
        // attribute. It is null when no client certificate was presented.
        Object obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");

        try
        {
            if(obj_certificates != null)
            {
                m_objLogger.logInfo("Client application sent request over SSL client authentication");
                // The certificate is used only when the attribute has the expected array type.
                // Element 0 is the client's own certificate, and its encoded form is both logged
                // and passed to the facade. If the conversion or encoding throws, the exception is
                // logged and the request continues with no client certificate.
                if(obj_certificates instanceof X509Certificate[])
                {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
                    iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
                    obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
                }
            }
            else
            {
                m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
            }
        } catch(Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }

        // Each parameter header is copied only when it is present and non-empty. For example,
        // PROFILE_ID sent with an empty value is skipped, so the facade sees no PROFILE_ID key.
        // These first three headers also go into the request properties and the log record.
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
        // The remaining headers go only into the table for the facade and are kept out of the
        // request properties.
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
            obj_htHashRequestAtt.put("COMPANY_LOGO", a_objHttpServletRequest.getHeader("COMPANY_LOGO"));
        }
        if (a_objHttpServletRequest.getHeader("CONTACT_INFO") != null && !a_objHttpServletRequest.getHeader("CONTACT_INFO").equals(""))
        {
            obj_htHashRequestAtt.put("CONTACT_INFO", a_objHttpServletRequest.getHeader("CONTACT_INFO"));
        }
        if (a_objHttpServletRequest.getHeader("HAND_SIGNATURE") != null && !a_objHttpServletRequest.getHeader("HAND_SIGNATURE").equals(""))
        {
                obj_htHashRequestAtt.put("HAND_SIGNATURE", a_objHttpServletRequest.getHeader("HAND_SIGNATURE"));
        }
                if (a_objHttpServletRequest.getHeader("SIGNING_PROFILE_ID") != null && !a_objHttpServletRequest.getHeader("SIGNING_PROFILE_ID").equals(""))
        {
                obj_htHashRequestAtt.put("SIGNING_PROFILE_ID", a_objHttpServletRequest.getHeader("SIGNING_PROFILE_ID"));
        }
                if (a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS") != null && !a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS").equals(""))
        {
                obj_htHashRequestAtt.put("CERTIFICATE_ALIAS", a_objHttpServletRequest.getHeader("CERTIFICATE_ALIAS"));
        }
                // PFX_PASSWORD and PKCS12 reach the facade through the table, but they are never
                // added to the logging properties and are masked in the header debug log above.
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
            // read request body
            InputStream obj_RequestInputStream = a_objHttpServletRequest.getInputStream();
            // The whole body is read into memory. This must happen here because the facade takes
            // the bytes, not the stream.
            obj_byteArrReqBodyData = ASC_Util.readStream(obj_RequestInputStream);
            ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
            // The request properties are Java-serialized and encoded into the request XML field
            // before the body is inspected.
            ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
            obj_oos.writeObject(obj_propAttForLoggingRequest);
            obj_oos.flush();
            obj_signingTransactionLog.setRequestXml(ASC_Util.encode(obj_baos.toByteArray()));
            obj_baos.close();
            obj_oos.close();

            // The input document is stored only when STORE_DOCUMENT_LOG is TRUE, compared
            // case-insensitively. Otherwise the record keeps neither the document nor the request
            // properties serialized just above.
            if (obj_byteArrReqBodyData != null)
            {
                if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
                {
                    obj_signingTransactionLog.setInputDocument(ASC_Util.encode(obj_byteArrReqBodyData));
                    obj_signingTransactionLog.setIsDocumentExist("TRUE");
                }
                else
                {
                    obj_signingTransactionLog.setRequestXml(null);
                    obj_signingTransactionLog.setIsDocumentExist("FALSE");
                }
            }
            else
            {
                obj_signingTransactionLog.setRequestXml(null);
                m_objLogger.logDebug("No data found in request body");
            }
        }
        catch (Exception ex)
        {
            // If reading or serializing fails, the record is marked as having no document, but the
            // facade is still called below.
            obj_signingTransactionLog.setIsDocumentExist("FALSE");
            m_objLogger.logException(ex.getMessage(),ex);
        }

        // call the empty signature field facade with all request parameters
        ASC_EmptySigFieldFacade	obj_ascEmptySigFieldFacade	= new ASC_EmptySigFieldFacade();
        // The facade returns a VO whose status string picks which set of headers is written below.
        ASC_EmptySigFieldResponseVO	obj_ascEmptySigFieldResponseVO = obj_ascEmptySigFieldFacade.processRequest(obj_htHashRequestAtt, obj_byteArrReqBodyData, str_sslClientCertificate, obj_signingTransactionLog);

        // Setting the HTTP header values on the base of the facade response

        a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);	// HTTP Response Status Code : 200
        a_objHttpServletResponse.setContentType(CONTENT_TYPE);

        // SUCCESS is matched ignoring case. On success the headers are REQUEST_ID, PROFILE_ID and
        // RESPONSE_STATUS, and the log record's profile ID is replaced by the one the facade
        // returned.
        if (obj_ascEmptySigFieldResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
        {
            a_objHttpServletResponse.addHeader("REQUEST_ID", obj_ascEmptySigFieldResponseVO.getRequestID());
            // A header is always added, but an empty value is left out of the response properties,
            // because the check skips "".
            if(!obj_ascEmptySigFieldResponseVO.getRequestID().equals("")){obj_propAttForLoggingResponse.put("REQUEST_ID", obj_ascEmptySigFieldResponseVO.getRequestID());}

            a_objHttpServletResponse.addHeader("PROFILE_ID", obj_ascEmptySigFieldResponseVO.getProfileID());
            if(!obj_ascEmptySigFieldResponseVO.getProfileID().equals("")){obj_propAttForLoggingResponse.put("PROFILE_ID", obj_ascEmptySigFieldResponseVO.getProfileID());}

            a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascEmptySigFieldResponseVO.getStatus());
            if(!obj_ascEmptySigFieldResponseVO.getStatus().equals("")){obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascEmptySigFieldResponseVO.getStatus());}

            obj_signingTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
            obj_signingTransactionLog.setProfileId(obj_ascEmptySigFieldResponseVO.getProfileID());
        }
        else{
            // On any status other than SUCCESS, the headers are RESPONSE_STATUS, ERROR_CODE and
            // MESSAGE instead of the IDs.
            a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascEmptySigFieldResponseVO.getStatus());
                    if(!obj_ascEmptySigFieldResponseVO.getStatus().equals("")){obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascEmptySigFieldResponseVO.getStatus());}

            a_objHttpServletResponse.addHeader("ERROR_CODE", obj_ascEmptySigFieldResponseVO.getErrorCode());
                        if(!obj_ascEmptySigFieldResponseVO.getErrorCode().equals("")){obj_propAttForLoggingResponse.put("ERROR_CODE", obj_ascEmptySigFieldResponseVO.getErrorCode());}

            a_objHttpServletResponse.addHeader("MESSAGE", obj_ascEmptySigFieldResponseVO.getMessage());
                        if(!obj_ascEmptySigFieldResponseVO.getMessage().equals("")){obj_propAttForLoggingResponse.put("MESSAGE", obj_ascEmptySigFieldResponseVO.getMessage());}

            // The log stores the error code after it is translated by
            // ASC_ErrorMessage.getErrorCodeString, not the raw value sent in the header.
            obj_signingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascEmptySigFieldResponseVO.getErrorCode()));
            obj_signingTransactionLog.setResponseStatus(obj_ascEmptySigFieldResponseVO.getStatus());
            obj_signingTransactionLog.setMessage(obj_ascEmptySigFieldResponseVO.getMessage());
        }

        obj_dtResponseDateTime = new Date();
        obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
        OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();

        // When a document is returned, its byte length becomes Content-Length and the bytes are
        // written in a single call. When no document is returned, Content-Length is 0 and the body
        // is empty.
        if (obj_ascEmptySigFieldResponseVO.getDocument() != null)
        {
            a_objHttpServletResponse.setContentLength(obj_ascEmptySigFieldResponseVO.getDocument().length);
            obj_outputStreamResponse.write(obj_ascEmptySigFieldResponseVO.getDocument(), 0, obj_ascEmptySigFieldResponseVO.getDocument().length);
            try
            {
                // The same STORE_DOCUMENT_LOG setting that controls storing the input document
                // also controls storing the output document.
                if(ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
                {
                    obj_signingTransactionLog.setIsDocumentExist("TRUE");
                    obj_signingTransactionLog.setOutputDocument(ASC_Util.encode(obj_ascEmptySigFieldResponseVO.getDocument()));
                }
                else
                {
                    obj_signingTransactionLog.setIsDocumentExist("FALSE");
                    obj_signingTransactionLog.setResponseXml(null);
                }
            }
            catch (Exception ex)
            {
                m_objLogger.logException(ex.getMessage(),ex);
            }
        }
        else
        {
            obj_signingTransactionLog.setResponseXml(null);
            a_objHttpServletResponse.setContentLength(0);
        }

        // The stream is flushed and closed before database logging, so the client receives the
        // full response without waiting for persistence.
        obj_outputStreamResponse.flush();
        obj_outputStreamResponse.close();

        try
        {
            // The response properties are serialized after the response is sent. This overwrites
            // any null response XML set above. If it fails, the exception is dropped and the field
            // keeps its earlier value.
            ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
            ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
            obj_oos.writeObject(obj_propAttForLoggingResponse);
            obj_oos.flush();
            obj_signingTransactionLog.setResponseXml(ASC_Util.encode(obj_baos.toByteArray()));
            obj_baos.close();
            obj_oos.close();
        }
        catch (Exception ex)
        {

        }
        // The transaction is persisted only when the facade reports it as allowed. The outcome is
        // only written to the log, because the response has already been sent.
        if(obj_ascEmptySigFieldFacade != null && obj_ascEmptySigFieldFacade.isTransactionAllowed()){
            ASC_SigningTransactionLogManager	obj_transactionLogManager	= new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
            obj_transactionLogManager.setLogManager(this.m_objLogger);
            obj_transactionLogManager.process();
            if(obj_transactionLogManager.isSuccessful()){
                this.m_objLogger.logInfo("Empty signature field transaction logged in database");
            }
            else{
                this.m_objLogger.logInfo("Failed to log empty signature field transaction in database");
            }
        }
    }
}
