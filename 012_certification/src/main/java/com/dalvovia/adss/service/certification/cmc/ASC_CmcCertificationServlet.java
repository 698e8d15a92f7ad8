/*
 * Serves a CMC certification endpoint. A GET answers with a parking page. A POST reads a multipart
 * form with a base64 "request" part and an optional "certificate_profile" part, decodes the
 * request to DER and passes it, with any SSL client certificate, to ASC_CmcCertificationFacade.
 * The facade's answer goes back to the client as single-line base64. A CertificationTransactionLog
 * record is filled in along the way; it starts as a failure and is stored afterwards only if the
 * facade was created and allows transaction logging. getMimeHeaders and setMimeHeaders move header
 * values between servlet objects and MimeHeaders, splitting comma lists apart and joining them
 * again.
 */
package com.dalvovia.adss.service.certification.cmc;

import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.service.certification.log.ASC_CertificationTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;

import java.util.Base64;

/**
 * The only field is the logger; every per-request value lives in locals of doPost, so requests
 * share no state held by this class.
 */
public class ASC_CmcCertificationServlet extends HttpServlet
{

    /**
     * Application log manager
     */
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    @Override
    public void init( ServletConfig a_objServletConfig )
        throws ServletException
    {
        // The super call stores the config, which getServletContext in doGet depends on.
        super.init( a_objServletConfig );
        
    }

    @Override
    protected final void doGet( HttpServletRequest a_objHttpServletRequest,
        HttpServletResponse a_objHttpServletResponse ) throws ServletException,
        IOException
    {
        
        m_objLogger.logDebug( "HTTP GET request received" );
        m_objLogger.logDebug("Client machine IP : "
                + a_objHttpServletRequest.getRemoteHost());
        // This is set before the include because an included resource cannot change response
        // headers, so the content type chosen here is the one sent.
        a_objHttpServletResponse.setContentType( "text/html" );
        m_objLogger
                .logInfo("Redirecting to certification service parking page");
        this.getServletContext().getRequestDispatcher(
                "/adss.jsp?service=Certification").include(
                a_objHttpServletRequest, a_objHttpServletResponse);
    }

    @Override
    protected final void doPost( HttpServletRequest a_objHttpServletRequest,
        HttpServletResponse a_objHttpServletResponse ) throws ServletException,
        IOException
    {
        // The body written later is base64 text, but it is still labelled with this PKCS#7 MIME
        // type.
        final String CONTENT_TYPE = "application/pkcs7-mime";

        m_objLogger.logDebug( "HTTP POST request received" );
        m_objLogger.logDebug("Client machine IP : "
                + a_objHttpServletRequest.getRemoteHost());

        // initialize variables
        Date obj_dtRequestDateTime = new Date();
        // Null means no response time has been taken yet; the catch block relies on this to avoid
        // overwriting a time already recorded.
        Date obj_dtResponseDateTime = null;
        String strUserIP = a_objHttpServletRequest.getRemoteHost();

        // initialize transaction log variables to be populated later
        CertificationTransactionLog obj_certificationTransactionLog = new CertificationTransactionLog();
        // The record starts out complete: the request time stands in as the response time, and the
        // status is FAILED. The facade receives this same object and may set these fields itself.
        obj_certificationTransactionLog.setRequestTime( obj_dtRequestDateTime );
        obj_certificationTransactionLog.setRequestType( "N/A" ); // unknown
                                                                 // request type
        obj_certificationTransactionLog.setResponseStatus( "FAILED" ); // assume
                                                                       // failure
                                                                       // unless
                                                                       // otherwise
                                                                       // set
        obj_certificationTransactionLog.setResponseTime( obj_dtRequestDateTime );
        obj_certificationTransactionLog.setRelyingPartyIp( strUserIP );

        // Declared outside the try so that the logging decision after the catch can tell whether
        // processing got as far as creating the facade.
        ASC_CmcCertificationFacade obj_cmcCertificationFacade = null;

        m_objLogger.logInfo("Certification request received on CMC interface");

        try
        {
            MimeHeaders requestMimeHeaders = getMimeHeaders( a_objHttpServletRequest );

            // Check whether an SSL client certificate was presented
            X509Certificate[] obj_arrSslClientCertificate = null;
            String str_sslClientCertificate = null;

            // This is the standard servlet attribute for the TLS client chain; it is null when the
            // client presented no certificate.
            Object obj_certificates = a_objHttpServletRequest
                    .getAttribute( "javax.servlet.request.X509Certificate" );
            // SSL mutual authentication is used, SSL client certificate
            // information is
            // available in the HTTP request
            if(obj_certificates != null)
            {
                // If the attribute has any other type, no certificate is used or logged and the
                // facade receives null.
                if(obj_certificates instanceof X509Certificate[])
                {
                    obj_arrSslClientCertificate = (X509Certificate[]) obj_certificates;
                    iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = iaik.utils.Util
                            .convertCertificateChain( obj_arrSslClientCertificate );
                    // Element 0 is the client's own certificate. An empty array would throw here
                    // and end in the catch block.
                    str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[ 0 ]);
                    // the first certificate in the chain is the one used
                    // for mutual SSL authentication
                    m_objLogger.logDebug("SSL client certificate ["
                            + obj_iaikX509CertificateChain[ 0 ]
                                    .getSubjectDN().toString()
                            + "] found in HTTPS request");

                    // log SSL client certificate
                    obj_certificationTransactionLog
                            .setRelyingPartySslCert( str_sslClientCertificate );
                }
            }
            else
            {
                m_objLogger.logDebug("SSL client certificate not found in HTTP request");
            }

            ASC_ServletHttpConnection obj_servletHttpConn = new ASC_ServletHttpConnection(
                    a_objHttpServletRequest, a_objHttpServletResponse );
            HttpMultiPartParser obj_multiPartParser = new HttpMultiPartParser(
                    obj_servletHttpConn );
            // The parser reads the multipart body from the request. The "request" part is expected
            // to be base64 text, which is decoded to DER on the next line.
            byte[] obj_byteArrBase64CmcRequest = obj_multiPartParser
                    .getData( "request" );
            byte[] obj_byteArrDerCmcRequest = Util
                    .Base64Decode( obj_byteArrBase64CmcRequest );

            String strCertificationProfile = null;
            byte[] obj_byteArrBase64CertProfile = obj_multiPartParser
                    .getData( "certificate_profile" );
            if(obj_byteArrBase64CertProfile != null)
            {
                // The profile bytes are taken as text directly, with no base64 decoding, using the
                // platform default charset.
                strCertificationProfile = new String(obj_byteArrBase64CertProfile );
                obj_certificationTransactionLog
                        .setProfileId( strCertificationProfile );
                m_objLogger
                        .logDebug("CMC request refers certification profile : "
                                + strCertificationProfile);
            }

            // log the request bytes
            obj_certificationTransactionLog.setRequestXml( new String(
                    obj_byteArrBase64CmcRequest ) );

            // The facade is created only after the request parts have been parsed, so a parse
            // failure leaves it null and skips transaction logging.
            obj_cmcCertificationFacade = new ASC_CmcCertificationFacade();

            // process the certification request
            byte[] obj_byteArrCmcResponse = obj_cmcCertificationFacade
                    .ProcessRequest( obj_byteArrDerCmcRequest,
                            strCertificationProfile, str_sslClientCertificate,
                            obj_certificationTransactionLog );

            // The MIME encoder breaks its output every 76 characters with CRLF, and the next
            // statement removes those breaks. For example, a 100-byte response encodes to 136
            // characters, 76 + CRLF + 60, which becomes 136 characters on one line.
            String str_cmcBase64Response = Base64.getMimeEncoder()
                    .encodeToString( obj_byteArrCmcResponse );
            // strip the line breaks inserted by the encoder
            String str_cmcBase64ResponseWithoutNewLine = str_cmcBase64Response
                    .replaceAll( "[\r\n]", "" );
            byte[] obj_byteArrBase64CmcResponse = str_cmcBase64ResponseWithoutNewLine
                    .getBytes();

            // The content length is taken from the stripped bytes, so it matches exactly what is
            // written at the end of the try block.
            a_objHttpServletResponse.setStatus( HttpServletResponse.SC_OK );
            a_objHttpServletResponse.setContentType( CONTENT_TYPE );
            a_objHttpServletResponse
                    .setContentLength( obj_byteArrBase64CmcResponse.length );

            // log the response bytes
            obj_certificationTransactionLog.setResponseXml( new String(
                    obj_byteArrBase64CmcResponse ) );

            // The response time is taken before the body is written, so sending time is not
            // included.
            obj_dtResponseDateTime = new Date();
            obj_certificationTransactionLog.setResponseTime( obj_dtResponseDateTime );

            OutputStream obj_outputStreamResponse = a_objHttpServletResponse
                    .getOutputStream();


            obj_outputStreamResponse.write( obj_byteArrBase64CmcResponse, 0,
                    obj_byteArrBase64CmcResponse.length );

            obj_outputStreamResponse.flush();
            // Closing the stream commits the response; if anything throws after this, the catch
            // block sees isCommitted() as true and leaves the status unchanged.
            obj_outputStreamResponse.close();

            m_objLogger.logInfo("Certification response sent to client");
        }
        catch(Exception ex)
        {
            // An error status is set here if the response is not yet committed, so the client can
            // tell that the request failed.
            m_objLogger.logException(
                    "Failed to process certification request", ex );
            // reset() clears any headers and buffered body, and is allowed only before commit. The
            // client then gets a bare 500 with no CMC content.
            if(!a_objHttpServletResponse.isCommitted())
            {
                a_objHttpServletResponse.reset();
                a_objHttpServletResponse
                        .setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
            }

            // set the response date and time in the transaction log if it is
            // not already set
            if(obj_dtResponseDateTime == null)
            {
                // If the failure happened after the response time was taken, that earlier time is
                // kept.
                obj_dtResponseDateTime = new Date();
            }
            obj_certificationTransactionLog
                    .setResponseTime( obj_dtResponseDateTime );
        }

        // log transaction
        if((obj_cmcCertificationFacade != null)
                && obj_cmcCertificationFacade.isTransactionAllowed())
        {
            // first instantiate the manager that handles data logging
            ASC_CertificationTransactionLogManager obj_transactionLogManager = new ASC_CertificationTransactionLogManager(
                    obj_certificationTransactionLog );
            // The manager logs through the servlet's own logger.
            obj_transactionLogManager.setLogManager( m_objLogger );

            // process the data logging
            obj_transactionLogManager.process();

            // The result only affects what is logged; by now the HTTP response has already been
            // sent or set to an error.
            if(obj_transactionLogManager.isSuccessful())
            {
                // transaction successfully logged
                m_objLogger.logInfo( "Transaction successfully logged" );
            }
            else
            {
                m_objLogger.logInfo( "Failed to log transaction" );
            }
        }
        else
        {
            // This branch is also reached when the facade was never created, for example when
            // multipart parsing failed.
            m_objLogger
                    .logInfo("Transaction not logged. Transaction logging disabled");
        }
    }

    /**
     * Each comma-separated part of a header value becomes its own entry, trimmed of spaces. For
     * example, "Accept: a, b" becomes two Accept entries, "a" and "b". A value with no tokens,
     * such as an empty string, adds no entry at all.
     */
    private final MimeHeaders getMimeHeaders(
        HttpServletRequest a_objRequest )
    {
        Enumeration obj_headerNames = a_objRequest.getHeaderNames();
        MimeHeaders obj_headers = new MimeHeaders();
        while(obj_headerNames.hasMoreElements())
        {
            String str_headerName = (String) obj_headerNames.nextElement();
            String str_headerValue = a_objRequest.getHeader( str_headerName );
            StringTokenizer values = new StringTokenizer( str_headerValue, "," );
            while(values.hasMoreTokens())
            {
                obj_headers.addHeader( str_headerName,
                        values.nextToken().trim() );
            }
        }
        return obj_headers;
    }

    /**
     * Headers are copied onto a response using setHeader, which replaces any earlier value. A name
     * with several entries is therefore written once per entry, each time with the same joined
     * value.
     */
    private final void setMimeHeaders( MimeHeaders a_objHeaders,
        HttpServletResponse a_objResponse )
    {
        Iterator a_objIterator = a_objHeaders.getAllHeaders();
        while(a_objIterator.hasNext())
        {
            MimeHeader obj_header = (MimeHeader) a_objIterator.next();

            // Need to re-combine the header values, they may have been
            // split when retrieved from the request
            String[] str_values = a_objHeaders.getHeader( obj_header.getName() );
            // A single value is written unchanged.
            if(str_values.length == 1)
                a_objResponse.setHeader( obj_header.getName(),
                        obj_header.getValue() );
            else
            {
                // The values are joined with bare commas, so "a" and "b" become "a,b" rather than
                // the original "a, b".
                StringBuffer sb_concat = new StringBuffer();
                int i = 0;
                while(i < str_values.length)
                {
                    if(i != 0)
                    {
                        sb_concat.append( ',' );
                    }
                    sb_concat.append( str_values[ i++ ] );
                }
                a_objResponse.setHeader( obj_header.getName(),
                        sb_concat.toString() );
            }
        }
    }
}
