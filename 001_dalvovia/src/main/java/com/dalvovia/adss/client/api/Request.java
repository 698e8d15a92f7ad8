package com.dalvovia.adss.client.api;

import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_Transporter;
import com.dalvovia.common.api.transporter.ASC_Request;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * A class representation of Request data.
 */
public abstract class Request extends Message implements ASC_Request
{
    /**
     * SOAP Version 1.1 (Default)
     */
    public static String SOAP_VERSION_1_1   = "1.1";
    /**
     * SOAP Version 1.2
     */
    public static String SOAP_VERSION_1_2   = "1.2";
    
    /**
     * Default signing mode which signs outgoing SOAP message in <enveloped/> format.
     */
    public static String SIGNING_MODE_ENVELOPED     = "ENVELOPED";
    
    /**
     * The signing mode that signs outgoing SOAP message in <enveloping/> format.
     */
    public static String SIGNING_MODE_ENVELOPING    = "ENVELOPING";
    
    /**
     * The signing mode that signs outgoing SOAP message in <detached/> format.
     */
    public static String SIGNING_MODE_DETACHED      = "DETACHED_INTERNAL";
    
    /**
     * The Request ID of the request.
     */
    protected String m_strRequestId;
    
    /**
     * The Originator ID of the request.
     */
    protected  String m_strOriginatorId;
    
    /**
     * The Application Name of the Request.
     */
    protected String m_strApplicationName;
    
    /**
     * Address where response should be redirected to.
     */
    protected String m_strRespondAddress;
    
    /**
     * The private key which is used to sign SOAP requests.
     */
    protected PrivateKey m_objRequestSigningKey;
    
    /**
     * The private key which is used for TLS.
     */
    protected PrivateKey m_objSslKey;
    
    /**
     * The certificate chain of the key used to sign SOAP requests.
     */
    protected X509Certificate[] m_objRequestSigningCerts;
    
    /** 
     * The array of X509 certificates which are used to verify ADSS Server Response signature.
     */
    protected X509Certificate[] m_objResponseSigningCertificates;
    
    /**
     * The SSL client certificate chain.
     */
    protected X509Certificate[] m_objSslCerts;
    
    /**
     * The SSL client certificate.
     */
    protected X509Certificate m_objSslCert;
    
    /**
     * The SSL trustor keystore. It is used when the server cert is not in JRE default truststore.
     */
    protected String m_strSslTruststorePath;
    
    /**
     * SSL trusstor keystore password.
     */
    protected String m_strSslTruststorePass;
    
    /**
     * Name/IP address of the proxy to submit request through.
     */
    protected String m_strProxyHost;
    
    /**
     * Port number of the proxy to submit request through.
     */
    protected int m_iPorxyPort;
    
    /**
     * User name to authenticate on the proxy.
     */
    protected String m_strProxyUser;
    
    /**
     * Password to authenticate on the proxy.
     */
    protected String m_strProxyPass;
    
    /**
     * True if proxy requires digest authentication, otherwise false.
     */
    protected boolean m_bDigestAuth;
    
    /**
     * Proxy authentication type.
     */
    public static final int PROXY_AUTHENTICATION    = 0;
            
    /**
     * Server authentication type.
     */
    public static final int SERVER_AUTHENTICATION   = 1;
    

    /**
     * Defaults to proxy authentication; only the six-argument setProxy changes it.
     */
    protected int m_iAuthType   = PROXY_AUTHENTICATION;
    
    /**
     * The timeout is the time to wait for the response of the request. Its default value is 60.
     */
    protected int m_iTimeout    = 60;
    
    /**
     * The path to the http client certificate in pfx format.
     */
    protected String m_strClientPfxPath;
    
    /**
     * The http client certificate password.
     */
    protected String m_strClientPfxPassword;
    
    /**
     * Number of request retries.
    */
    protected int m_iRequestRetries             = -1;
    
    /**
     * SigningMode of SOAP message.
     */
    protected String m_strSigningMode           = SIGNING_MODE_ENVELOPED;
    
    /**
     * SOAP vesion of the URL.
     */
    protected String m_strSoapVersion           = SOAP_VERSION_1_1;
    
    /**
     * True if signed message received from the server is to be verified, otherwise false.
     */
    protected boolean m_bVerifyResponse         = false;
    
    /**
     * Document reference of request message.
     */
    protected Document m_objRequestDoc;
    
    /**
     * True, if additional logs to be printed on console for debugging purpose, otherwise false.
     */
    protected boolean b_debug                   = false;
    
    /**
     * Tls Version 1 protocol.
     */
    public static final String TLS_VERSION_1    = "TLSv1";
    /**
     * Tls Version 1.1 protocol.
     */
    public static final String TLS_VERSION_1_1  = "TLSv1.1";
    /**
     * Tls Version 1.2 protocol.
     */
    public static final String TLS_VERSION_1_2  = "TLSv1.2";
    /**
     * Tls Version 1.3 protocol.
     */
    public static final String TLS_VERSION_1_3  = "TLSv1.3";

    /**
     * Default protocol that will be used for verifying SSL handshake.
     */
    protected String m_strDefaultProtocol       = "TLSv1.2";
    
    /**
     * Creates new instance of Request.
     * 
     * @param a_strOriginatorId The Originator ID of the request makes possible to track and log 
     * different applications originating requests.
     */
    public Request(String a_strOriginatorId)
    {
        m_strOriginatorId   = a_strOriginatorId;
    }
    
    /**
     * Resets the Request and make it ready to build and send a new request.
     */
    public void reset()
    {
        // Only the cached request document is cleared; credentials, proxy, TLS, timeout and retry
        // settings are kept for the next request.
        m_objRequestDoc = null;
    }

    /**
     * Sets the address where response should be redirected to.
     * For async processing.
     * 
     * @param a_strRespondAddress 
     */
    public void setRespondAddress(String a_strRespondAddress) 
    {
        m_strRespondAddress = a_strRespondAddress;
    }

    /**
     * Sets the Application Name of the Request.
     * 
     * @param a_strApplicationName 
     */
    public void setApplicationName(String a_strApplicationName) 
    {
        m_strApplicationName    = a_strApplicationName;
    }

    /**
     * Sets the request id of the Request.
     * 
     * @param a_strRequestId 
     */
    public void setRequestId(String a_strRequestId) 
    {
        m_strRequestId  = a_strRequestId;
    }

    /**
     * The signing credentials.
     * 
     * @param a_objPrivateKey
     * @param a_objCerts 
     */
    public void setSigningCredentials(PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts)
    {
        m_objRequestSigningKey      = a_objPrivateKey;
        m_objRequestSigningCerts    = a_objCerts;
    }
    
    /**
     * Sets the signing credentials.
     * 
     * @param a_strPFXFilePath          path to PFX file containing private key
     * @param a_strPassword             password of PFX file
     * @throws Exception 
     */
    public void setSigningCredentials(String a_strPFXFilePath, String a_strPassword) throws Exception
    {
        KeyStore obj_keyStore   = KeyStore.getInstance("PKCS12");
        
        // The same password opens the PKCS12 store and later recovers the key, so the key and
        // store passwords must match.
        FileInputStream obj_pfxStream   = new FileInputStream(a_strPFXFilePath);
        try
        {
            obj_keyStore.load(obj_pfxStream, a_strPassword.toCharArray());
        }
        finally
        {
            obj_pfxStream.close();
        }

        String str_alias    = null;
        
        //get alias having key entry, not cert only entry
        Enumeration enm_keyAlias    = obj_keyStore.aliases();
        
        // Stops at the first alias holding a private key and skips certificate-only entries. If
        // none qualifies, str_alias is left at the last alias enumerated, or null for an empty
        // store.
        while(enm_keyAlias.hasMoreElements())
        {
            str_alias   = (String) enm_keyAlias.nextElement();
            
            if(obj_keyStore.isKeyEntry(str_alias))
            {
                break;
            }
        }
        
        //set private key
        m_objRequestSigningKey  = (PrivateKey) obj_keyStore.getKey(str_alias, a_strPassword.toCharArray());
        
        //set public key
        Certificate [] obj_certChain    = obj_keyStore.getCertificateChain(str_alias);
        
        // The keystore returns the chain with the key's own certificate first, and that order is
        // kept. A non-X.509 entry fails the cast with ClassCastException.
        X509Certificate[] arr_X509Certificate   = 
                new X509Certificate[obj_certChain.length];

        for (int i = 0; i < obj_certChain.length; i++) 
        {
            arr_X509Certificate[i]   = (X509Certificate) obj_certChain[i];
        }
        
        // Replaces both key and chain, overriding any earlier setSigningCredentials call.
        m_objRequestSigningCerts    = arr_X509Certificate;                
    }
    
    /**
     * Sets SSL client credentials.
     * 
     * @param a_objPrivateKey
     * @param a_objCerts 
     */
    public void setSslClientCredentials(PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts)
    {
        m_objSslKey     = a_objPrivateKey;
        m_objSslCerts   = a_objCerts;
    }

    /**
     * Sets SSL client credential.
     * 
     * @param a_objPrivateKey
     * @param a_objCert 
     */
    public void setSslClientCredential(PrivateKey a_objPrivateKey, X509Certificate a_objCert)
    {
        // The certificate also becomes the one-element chain that xmlSend hands to the
        // transporter.
        m_objSslKey     = a_objPrivateKey;
        m_objSslCert    = a_objCert;
        m_objSslCerts   = new X509Certificate[] { a_objCert };
    }
        
    /**
     * Keeps the PFX path and password as well as the extracted key and chain. They are stored
     * before the file is loaded, so they stay set even if loading fails.
     */
    public void setSslClientCredentials(String a_strPFXFilePath, String a_strPassword)throws Exception
    {
        m_strClientPfxPath      = a_strPFXFilePath;
        m_strClientPfxPassword  = a_strPassword;
        
        KeyStore obj_keyStore   = KeyStore.getInstance("PKCS12");
        
        FileInputStream obj_pfxStream   = new FileInputStream(a_strPFXFilePath);
        try
        {
            obj_keyStore.load(obj_pfxStream, a_strPassword.toCharArray());
        }
        finally
        {
            obj_pfxStream.close();
        }

        String str_alias        = null;
        
        //get alias having key entry, not cert only entry
        Enumeration enm_keyAlias    = obj_keyStore.aliases();
        
        while(enm_keyAlias.hasMoreElements())
        {
            str_alias   = (String) enm_keyAlias.nextElement();
            
            if(obj_keyStore.isKeyEntry(str_alias))
            {
                break;
            }
        }
        
        //set private key
        m_objSslKey             = (PrivateKey) obj_keyStore.getKey(str_alias, a_strPassword.toCharArray());
        
        //set public key
        Certificate [] obj_certChain    = obj_keyStore.getCertificateChain(str_alias);
        
        X509Certificate[] arr_X509Certificate   = 
                new X509Certificate[obj_certChain.length];

        for (int i = 0; i < obj_certChain.length; i++) 
        {
            arr_X509Certificate[i]  = (X509Certificate) obj_certChain[i];
        }
        
        m_objSslCerts   = arr_X509Certificate;
    }
    
    /**
     * Sets SSL trust store for verification of SSL server certificate.
     * 
     * @param a_strTruststorePath
     * @param a_strTruststorePass 
     */
    public void setSslTrustStore(String a_strTruststorePath, String a_strTruststorePass)
    {
        m_strSslTruststorePath      = a_strTruststorePath;
        m_strSslTruststorePass      = a_strTruststorePass;
    }
    
    /**
     * Sets Proxy specification.
     * 
     * @param a_strProxyHost        name of the server
     * @param a_iProxyPort          port number of proxy server
     */
    public void setProxy(String a_strProxyHost, int a_iProxyPort)
    {
        m_strProxyHost  = a_strProxyHost;
        m_iPorxyPort    = a_iProxyPort;
    }
    
    /**
     * 
     * @param a_iAuthType           PROXY_AUTHENTICATION or SERVER_AUTHENTICATION
     * @param a_strProxyHost        name of the server
     * @param a_iProxyPort          port number of proxy server
     * @param a_strProxyUser        proxy user name to be used for authentication
     * @param a_strProxyPassword    proxy password to be used for authentication
     * @param a_bDigestAuth         true if proxy requires digest authentication, otherwise false
     */
    public void setProxy(int a_iAuthType, String a_strProxyHost, int a_iProxyPort, String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth)
    {
        m_iAuthType     = a_iAuthType;
        m_strProxyHost  = a_strProxyHost;
        m_iPorxyPort    = a_iProxyPort;
        m_strProxyUser  = a_strProxyUser;
        m_strProxyPass  = a_strProxyPassword;
        m_bDigestAuth   = a_bDigestAuth;
    }

    /**
     * Sets the timeout is the time to wait for the response of the request.
     * 
     * @param timeout The timeout value.
     */
    public void setTimeout(int timeout)
    {
        m_iTimeout  = timeout;
    }

    /**
     * Sets the number of request retries.
     * 
     * @param a_iRequestRetries
     */
    public void setRequestRetries(int a_iRequestRetries) 
    {
        // The default -1 is passed through unchanged; its meaning is decided by ASC_Transporter.
        m_iRequestRetries   = a_iRequestRetries;
    }
    
    /**
     * Sets the signing mode of SOAP request.
     * 
     * @param a_strSigningMode  the string representing signing mode of sent 
     *                          SOAP message
     */
    public void setSigningMode(String a_strSigningMode) 
    {
        // Matched case-insensitively in xmlSend against ENVELOPING and DETACHED_INTERNAL. Any
        // other value leaves the envelope's own mode. A null value makes xmlSend throw
        // NullPointerException.
        m_strSigningMode    = a_strSigningMode;
    }
    
    /**
     * Sets SOAP version for SOAP specification.
     * 
     * @param a_strSoapVersion 
     */
    public void setSoapVersion(String a_strSoapVersion)
    {
        m_strSoapVersion    = a_strSoapVersion;
    }
    
    /**
     * Only takes effect when the response carries an enveloped signature.
     */
    public void setVerifyResponse(boolean a_bVerifyResponse)
    {
        m_bVerifyResponse   = a_bVerifyResponse;
    }
    
    public void setDefaultProtocol(String m_strDefaultProtocol) 
    {
        this.m_strDefaultProtocol = m_strDefaultProtocol;
    }
    
    public String getDefaultProtocol()
    {
        return this.m_strDefaultProtocol;
    }
    
    /**
     * Parses a document instance into corresponding derived response instance.
     * 
     * @param a_objDocument
     * @return reference to derived Response instance.
     */
    protected abstract Response parseResponse(Object a_objDocument);
    
    /**
     * Creates a failed response instance from the given error.
     * 
     * @param a_strErrorMessage
     * @param ex
     * @return reference to derived Response instance.
     */
    protected abstract Response parseResponse(String a_strErrorMessage, Exception ex);
    
    /**
     * Sends request to server.
     * 
     * @param a_strUrl the server URL
     * @return reference to server response.
     * @throws Exception when failed to connect to server.
     */
    @Override
    public Response send(String a_strUrl)throws Exception
    {
        // toXML runs outside the try, so its exceptions propagate to the caller. The same holds
        // for connection failures from xmlSend; only ParsingException is turned into a failed
        // Response.
        Document obj_requestDocument    = toXML();
        Document obj_responseDocument   = null;
        
        try
        {
            obj_responseDocument    = xmlSend(obj_requestDocument, a_strUrl);
        }
        catch(ParsingException ex)
        {
            // SOAP faults and responses that cannot be extracted or verified arrive here and come
            // back as a failed Response rather than an exception.
            return parseResponse(ex.getMessage(), ex);
        }

        return parseResponse(obj_responseDocument);
    }
    
    /**
     * Sends request to the server.
     * 
     * @param a_objRequestDocument  the document to be sent to server
     * @param a_strUrl              server URL to send the given document to.
     * @return the response Document
     * @throws ParsingException when failed to parse XML response
     * @throws Exception when failed to connect to server
     */
    protected Document xmlSend(Document a_objRequestDocument, String a_strUrl)throws ParsingException, Exception
    {
        ASC_SOAPEnvelope obj_soapRequest    = new ASC_SOAPEnvelope();
        
        // Signing needs both key and chain; if either is missing, the request goes out unsigned.
        if(m_objRequestSigningKey != null && m_objRequestSigningCerts != null)
        {
            // Every certificate in the chain, not only the first, must be within its validity
            // period at the current time. The first one that is not aborts the send before any
            // network call.
            for(X509Certificate a_objRequestSigningCert:m_objRequestSigningCerts)
            {
                try
                {
                    a_objRequestSigningCert.checkValidity();
                }
                catch(CertificateExpiredException e)
                {
                    // The rethrown exception carries the original message text but not the
                    // original exception as cause.
                    throw new CertificateExpiredException("Request Signing certificate has expired, " + e.getMessage());
                }
                catch(CertificateNotYetValidException e)
                {
                    throw new CertificateNotYetValidException("Request Signing certificate not yet valid, " + e.getMessage());
                }
            }
            obj_soapRequest.setSigningCredentials(m_objRequestSigningKey, m_objRequestSigningCerts, null);
        }
        
        obj_soapRequest.setSoapVersion(m_strSoapVersion);
        
        //set signing mode
        if(m_strSigningMode.equalsIgnoreCase(SIGNING_MODE_ENVELOPING))
        {
            obj_soapRequest.setSigningMode(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING);
        }
        else if(m_strSigningMode.equalsIgnoreCase(SIGNING_MODE_DETACHED))
        {
            obj_soapRequest.setSigningMode(ASC_SOAPEnvelope.SIGNING_MODE_DETACHED);
        }
        
        // Only the root element of the request document becomes the SOAP body.
        ASC_SOAPBody obj_soapBody   = new ASC_SOAPBody(a_objRequestDocument.getDocumentElement());
        obj_soapRequest.setBody(obj_soapBody);
        
        //send SOAP request and get response
        ASC_SOAPEnvelope obj_soapResponse   =
                ASC_Transporter.sendRequest(obj_soapRequest, a_strUrl, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth, m_strSslTruststorePath, m_strSslTruststorePass, m_objSslKey, m_objSslCerts, m_iTimeout, m_iRequestRetries);

        // A fault is checked before any signature verification. It becomes ParsingException, so
        // send returns a failed Response.
        if (obj_soapResponse.getBody().containsFault())
        {
            throw new ParsingException("Server responded with SOAP Fault : " + obj_soapResponse.getBody().getFault().getFaultCode() + " : " + obj_soapResponse.getBody().getFault().getFaultString());
        }
        
        try
        {
            //signinig mode is enveloped and asked for verification
            if (obj_soapResponse.isEnvelopedSigned() && m_bVerifyResponse)
            {
                // Stored on this request and overwritten by each verified send; reset does not
                // clear it.
                m_objResponseSigningCertificates    = obj_soapResponse.verifyEnvelopedDocument();
            }
            
            return obj_soapResponse.getEnvelopedDocument();
        }
        catch(Exception ex)
        {
            // Any verification or extraction failure is wrapped as ParsingException with the cause
            // kept, so send reports it as a failed Response.
            throw new ParsingException("Failed to extract response from SOAP Body : " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Validate request mode
     * 
     * @param a_iRequestMode the request mode, valid values are 1 to 3
     * @return true if request mode is valid, otherwise false.
     */
    protected boolean isRequestModeValid(int a_iRequestMode) 
    {
        // Valid range is 1 to 3 inclusive; for example 0 and 4 are rejected.
        if(a_iRequestMode < 1 || a_iRequestMode > 3)
        {
            return false;
        }
        
        return true;
    }
}
