package com.dalvovia.common.api.transporter.impl;

import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.utils.URIBuilder;

/**
 * Class supports sending request to RestService as HTTP POST or HTTP GET
 * request.
 *
 */
public class ASC_Request implements com.dalvovia.common.api.transporter.ASC_Request {

    /**
     * HTTP Get request
     */
    protected static final transient int GET = 1;
    /**
     * HTTP POST request
     */
    protected static final transient int POST = 2;
    
    /**
     * HTTP DELETE request
     */
    protected static final transient int DELETE = 3;
    
    /**
     * HTTP PUT request
     */
    protected static final transient int PUT = 4;

    /**
     * Request time out in seconds
     */
    protected transient int m_intRequestTimeOut = 60;
    /**
     * Request method, by default its {@link ASC_Request#POST}
     */
    protected transient int m_iRequestMethod = POST;
    /**
     * Request URL
     */
    protected transient String m_strRequestURL;
    /**
     * Request name
     */
    protected transient String m_strRequestName;
    /**
     * Content type of the request
     */
    protected transient String m_strContentType;
    /**
     * Request accept type
     */
    protected transient String m_strAccept;
    
    /**
     * Request headers
     */
    protected transient Properties m_propRequestHeaders = new Properties();

    /**
     * Collection of query parameters to be sent with request KeyValue pair.
     */
    protected transient Map<String, String> m_objQueryParameters;

    /**
     * Request client ID
     */
    protected transient String m_strClientID;

    /**
     * Request profile ID
     */
    protected transient String m_strProfileID;

    /**
     * Unique Id of the REST request.
     */
    protected String m_strRequestId;

    /**
     * The enterprise ID of the client that is consuming the service.
     */
    protected String m_strOriginatorId;


    /**
     * The application name.
     */
    protected String m_strApplicationName;

    /**
     * The address for which server should respond with the result.
     */
    protected String m_strRespondAddress;

    /**
     * Private key of the signing certificate
     */
    protected PrivateKey m_objRequestSigningKey;

    /**
     * SSL session key
     */
    protected PrivateKey m_objSslKey;
    
    /**
     * Certificate chain handed to the transporter by send. It is filled either from an array or
     * from a PFX file by the setSslClientCredentials overloads.
     */
    protected X509Certificate[] m_objSslCerts;
    
    /**
     * SSL session cert
     */
    protected X509Certificate m_objSslCert;

    /**
     * SSL trust store path
     */
    protected String m_strSslTruststorePath;

    /**
     * SSL trust store password
     */
    protected String m_strSslTruststorePass;

    /**
     * Proxy host if proxy is configured to communicate with the host.
     */
    protected String m_strProxyHost;

    /**
     * Proxy port if proxy is configured to communicate with the host.
     */
    protected int m_iPorxyPort;
    
    /**
     * Proxy user if proxy is configured to communicate with the host.
     */
    protected String m_strProxyUser;
    
    /**
     * Proxy password if proxy is configured to communicate with the host.
     */
    protected String m_strProxyPass;
    
    /**
     * Digest/Basic auth.
     */
    protected boolean m_bDigestAuth;
    
    /**
     * Proxy authentication.
     */
    public static final int PROXY_AUTHENTICATION = 0;
    
    /**
     * Server authentication.
     */
    public static final int SERVER_AUTHENTICATION = 1;
    
    /**
     * Authentication type. It could be one of the value,
     * {@code PROXY_AUTHENTICATION} or {@code SERVER_AUTHENTICATION}.
     */
    protected int m_iAuthType = PROXY_AUTHENTICATION;

    /**
     * Request time out. Int value in seconds for the request transport.
     */
    protected int m_iTimeout = 60;

    /**
     * Client certificates file (PFX format).
     */
    protected String m_strClientPfxPath;

    /**
     * Client certificates file password (PFX format).
     */
    protected String m_strClientPfxPassword;

    /**
     * Times request should retry on network failures. Default value is -1.
     */
    protected int m_iRequestRetries = -1;

    /**
     * Flag, to send request with Response verification flag.
     */
    protected boolean m_bVerifyResponse = false;

    /**
     * Creates instance of <tt>ASC_Request</tt>.
     *
     */
    public ASC_Request() {

    }

    /**
     * Constructor to create request for the given originator.
     *
     * @param a_strOriginatorId <tt>String</tt> representing Originator ID.
     */
    public ASC_Request(String a_strOriginatorId) {
        // Only stores the originator ID. The other request settings keep their field defaults,
        // e.g. POST and a 60 second request time out.
        this.m_strOriginatorId = a_strOriginatorId;
    }

    /**
     * Assigns a web url to nominate the webservice end point for this request
     * to be responded to.
     *
     * @param a_strRespondAddress The address should be set in {@link String}
     */
    @Override
	public void setRespondAddress(String a_strRespondAddress) {
        this.m_strRespondAddress = a_strRespondAddress;
    }

    /**
     * This methods sets application name.
     *
     * @param a_strApplicationName Application name string
     */
    @Override
	public void setApplicationName(String a_strApplicationName) {
        m_strApplicationName = a_strApplicationName;
    }

    /**
     * Assigns unique request Id which identifies the request.
     *
     * @param a_strRequestId The unqiue <{@link String} to identify request.
     */
    @Override
	public void setRequestId(String a_strRequestId) {
        this.m_strRequestId = a_strRequestId;
    }

    public void setSslClientCredential(PrivateKey a_objPrivateKey, X509Certificate a_objCert) {
        this.m_objSslKey = a_objPrivateKey;
        this.m_objSslCert = a_objCert;
        this.m_objSslCerts = new X509Certificate[] { a_objCert };
    }

    @Override
	public void setSslTrustStore(String a_strTruststorePath, String a_strTruststorePass) {
        this.m_strSslTruststorePath = a_strTruststorePath;
        this.m_strSslTruststorePass = a_strTruststorePass;
    }

    /**
     * Sets proxy credentials to communicate outside of firewall.
     *
     * @param a_strProxyHost The <tt>String</tt> represents host address of the
     * proxy server.
     * @param a_iProxyPort The <tt>int</tt> represents port of the proxy server.
     */
    @Override
	public void setProxy(String a_strProxyHost, int a_iProxyPort) {
        this.m_strProxyHost = a_strProxyHost;
        this.m_iPorxyPort = a_iProxyPort;
    }
    
    /**
     * Sets proxy credentials to communicate outside of firewall.
     * 
     * @param a_iAuthType Type of authentication. It could be one of the value,
     * {@code PROXY_AUTHENTICATION} or {@code SERVER_AUTHENTICATION}.
     * @param a_strProxyHost The <tt>String</tt> represents host address of the
     * proxy server.
     * @param a_iProxyPort The <tt>int</tt> represents port of the proxy server.
     * @param a_strProxyUser The user name for proxy authentication.
     * @param a_strProxyPassword The password for proxy authentication.
     * @param a_bDigestAuth {@code TRUE} for digest authentication and {@code FALSE}
     * for basic authentication.
     */
    @Override
	public void setProxy(int a_iAuthType, String a_strProxyHost, 
            int a_iProxyPort, String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth) {
        this.m_iAuthType = a_iAuthType;
        this.m_strProxyHost = a_strProxyHost;
        this.m_iPorxyPort = a_iProxyPort;
        this.m_strProxyUser = a_strProxyUser;
        this.m_strProxyPass = a_strProxyPassword;
        this.m_bDigestAuth = a_bDigestAuth;
    }
    

    /**
     * This method specifies how long to wait before the request times out. The
     * unit is second.
     *
     */
    @Override
	public void setTimeout(int timeout) {
        this.m_iTimeout = timeout;
        this.m_intRequestTimeOut = timeout;
    }

    /**
     * Sets re-request attempts on failure of request due to network issues.
     *
     * @param a_iRequestRetries the value is the limit against which re-request
     * is attempted if previous request is not processed due to network issues.
     */
    @Override
	public void setRequestRetries(int a_iRequestRetries) {
        this.m_iRequestRetries = a_iRequestRetries;
    }

 

    /**
     * Custom implementation need to check if request verb, should support with
     * this implementation.
     *
     * @param a_iRequestMode specifies request mode i.e {@link ASC_Request#GET},
     * {@link ASC_Request#POST}, the value in given int request mode valid.
     *
     */
    protected boolean isRequestModeValid(int a_iRequestMode) {
        // Accepts 1 (GET) through 3 (DELETE) only. PUT (4) and any other value return false.
        // Subclasses may override this to allow other verbs.
        return (a_iRequestMode >= GET && a_iRequestMode <= DELETE);
    }

    /**
     * Data type, content of request object marshalled into string then converted
     * into bytes to use into HTTP client to send request towards RestService.
     *
     * @return {@link String} represents request in string format
     */
    protected String marshal() {
        // send encodes the returned string as UTF-8 and uses it as the request body. Subclasses
        // override this to supply their own content.
        return this.toString();
    }

    /**
     * Compile response returned from service provider.
     *
     * @param a_iHttpStatus The HTTP transport status of the request sent into
     * service provider.
     * @param byteArr_responseBody body content of the response received from
     * remote RESTService.
     * @return instance of {@link ASC_Response}
     *
     */
    protected ASC_Response buildResponse(int a_iHttpStatus, byte[] byteArr_responseBody) {

        ASC_Response obj_response = new ASC_Response();

        obj_response.setHttpStatus(a_iHttpStatus);
        try {
            // A null or zero-length body leaves the response body unset (null), so callers never
            // see an empty array here.
            if (byteArr_responseBody != null && byteArr_responseBody.length > 0) {
                obj_response.setBody(byteArr_responseBody);
            }
        } catch (Exception e) {
        }

        return obj_response;
    }

    @Override
	public void setRequestHeader(String a_strKey, String a_strValue) {
        // A null key or value is ignored silently, because Properties cannot hold null.
        if (a_strKey != null && a_strValue != null) {
            m_propRequestHeaders.setProperty(a_strKey, a_strValue);
        }
    }
    
    @Override
	public void setRequestHeaders(Properties a_objHeaders) {
        // Replaces the whole header set, so headers added earlier are dropped. The caller's object
        // is kept by reference, so later setRequestHeader calls write into it. A null argument
        // makes later setRequestHeader calls throw NullPointerException.
        m_propRequestHeaders = a_objHeaders;
    }

    /**
     * Sends request to the service provider.
     *
     * @param a_strBaseURL <tt>Required</tt>. The <tt>String</tt> represents base
     * URL of the service provider.
     * @return The instance of {@link ASC_Response}
     * @throws Exception If any problem happens while sending request
     *
     */
    @Override
	public ASC_Response send(String a_strBaseURL) throws Exception {

        ASC_HttpTransporter obj_transporter = new ASC_HttpTransporter(getURLWithQueryParameters(a_strBaseURL));
        if (m_objSslKey != null) {
            obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
        }        
        obj_transporter.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
        obj_transporter.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
        obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
        obj_transporter.setContentType(m_strContentType);
        // The transporter time out is taken from setRequestTimeOut or setTimeout, default 60 seconds.
        obj_transporter.setTimeout(m_intRequestTimeOut);
        obj_transporter.setRequestMethod(m_iRequestMethod);
        obj_transporter.setRequestHeaders(m_propRequestHeaders);
        // -1 leaves the transporter's own retry setting in place.
        if (m_iRequestRetries != -1) {
            obj_transporter.setConnectionRetries(m_iRequestRetries);
        }

        // The request body is the marshalled string encoded as UTF-8.
        int i_statusCode = obj_transporter.send(this.marshal().getBytes("UTF-8"));
        ASC_Response obj_response = buildResponse(i_statusCode, obj_transporter.getResponseBody());
        // buildResponse records only status and body, so the response headers are copied from the
        // transporter afterwards.
        obj_response.setHeaders(obj_transporter.getResponseHeaders());
        obj_response.setHttpStatus(i_statusCode);

        return obj_response;
    }
    /**
     * Sets PrivateKey and x509Certificate for SSL transport
     *
     * @param a_objPrivateKey instance of {@link PrivateKey}
     * @param a_objCerts Arrays of {@link X509Certificate}
     */
    @Override
    public void setSslClientCredentials(PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts) {
        this.m_objSslKey = a_objPrivateKey;
        this.m_objSslCerts = a_objCerts;
    }
    
    /**
     * Sets PFX file (PKCS12) and password for SSL transport
     *
     * @param a_strPFXFilePath path of PFX file to load certificates
     * @param a_strPassword password of PFX file
     * @throws Exception If the PFX file cannot be read or loaded
     */
    @Override
    public void setSslClientCredentials(String a_strPFXFilePath, String a_strPassword) throws Exception {
        // Path and password are stored before the file is read, so they stay set even if loading
        // throws.
        m_strClientPfxPath = a_strPFXFilePath;
        m_strClientPfxPassword = a_strPassword;
        
        // The same password opens the PKCS12 file and recovers the key entry. It must not be null,
        // or toCharArray throws NullPointerException.
        KeyStore obj_keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream obj_pfxStream = new FileInputStream(a_strPFXFilePath)) {
            obj_keyStore.load(obj_pfxStream, a_strPassword.toCharArray());
        }
        
        // Uses the first key entry, or the last alias if none holds a key
        String str_alias = null;
        Enumeration enm_keyAlias = obj_keyStore.aliases();
        while (enm_keyAlias.hasMoreElements()) {
            str_alias = (String) enm_keyAlias.nextElement();
            if (obj_keyStore.isKeyEntry(str_alias)) {
                break;
            }
        }
        
        // Replaces any key set earlier by another overload.
        this.m_objSslKey = (PrivateKey) obj_keyStore.getKey(str_alias, a_strPassword.toCharArray());
        
        // The file must hold a key entry. For a certificate-only alias, getCertificateChain
        // returns null and the length read below throws NullPointerException.
        Certificate[] obj_certChain = obj_keyStore.getCertificateChain(str_alias);
        X509Certificate[] arr_X509Certificate = new X509Certificate[obj_certChain.length];
        for (int i = 0; i<obj_certChain.length; i++) {
            // Every certificate in the chain must be X.509, or the cast throws ClassCastException.
            arr_X509Certificate[i] = (X509Certificate) obj_certChain[i];
        }
        
        // Keystore chains start with the entry's own certificate, so this array keeps that order
        // for the transporter.
        this.m_objSslCerts = arr_X509Certificate;
    }

    /**
     * Returns request verb as HTTP GET, POST etc.
     *
     * @return <tt>int</tt> equivalent to the request verb.
     */
    @Override
	public int getRequestMethod() {
        return m_iRequestMethod;
    }

    /**
     * Sets request verb (HTTP POST or HTTP GET) to send request. By default,
     * its HTTP POST.
     *
     * @param m_iRequestMethod the request verb as <tt>int</tt>
     */
    @Override
	public void setRequestMethod(int m_iRequestMethod) {
        // Stored unchecked. isRequestModeValid is not applied here.
        this.m_iRequestMethod = m_iRequestMethod;
    }

    /**
     * Returns request as URL
     *
     * @return <tt>String</tt> represents request URL.
     */
    public String getRequestURL() {
        return m_strRequestURL;
    }

    /**
     * Sets request URL
     *
     * @param m_strRequestURL Request URL string
     */
    public void setRequestURL(String m_strRequestURL) {
        this.m_strRequestURL = m_strRequestURL;
    }

    /**
     * Gets request name
     *
     * @return request name in string
     */
    public String getRequestName() {
        return m_strRequestName;
    }

    /**
     * Sets request name
     *
     * @param m_strRequestName Request name string
     */
    public void setRequestName(String m_strRequestName) {
        this.m_strRequestName = m_strRequestName;
    }

    public String getContentType() {
        return m_strContentType;
    }

    public void setContentType(String a_strContentType) {
        this.m_strContentType = a_strContentType;
    }

    /**
     * Sets request time out in seconds.
     *
     * @param a_intRequestTimeOut Value of the request time out
     */
    @Override
	public void setRequestTimeOut(int a_intRequestTimeOut) {
        this.m_intRequestTimeOut = a_intRequestTimeOut;
    }

    /**
     * Adds query parameter KeyValue pair.
     *
     * @param a_strKey The key of the query parameter, <tt>Required</tt> non-empty
     * {@link String} value.
     * @param a_strValue The value of the query parameter
     * @return the previous value stored for the key, or null if there was none.
     */
    @Override
	public String addQueryParameter(String a_strKey, String a_strValue) {
        // The map is created on the first parameter. Adding an existing key replaces its value and
        // returns the old one.
        if (m_objQueryParameters == null) {
            m_objQueryParameters = new HashMap<String, String>();
        }
        return m_objQueryParameters.put(a_strKey, a_strValue);
    }

    /**
     * Returns the given URL with the query parameters added, their keys and values URL-encoded.
     *
     * @param a_strBaseURL base URL of the service provider
     * @return the URL the request is sent to
     * @throws Exception If the URL cannot be parsed
     */
    protected String getURLWithQueryParameters(String a_strBaseURL) throws Exception {
        if (m_objQueryParameters == null || m_objQueryParameters.isEmpty()) {
            return a_strBaseURL;
        }
        URIBuilder obj_uriBuilder = new URIBuilder(a_strBaseURL);
        for (Map.Entry<String, String> obj_parameter : m_objQueryParameters.entrySet()) {
            obj_uriBuilder.addParameter(obj_parameter.getKey(), obj_parameter.getValue());
        }
        return obj_uriBuilder.build().toString();
    }

    /**
     * Clear list of query paramenter.
     */
    public void clearQueryParameters() {
        // Before any parameter is added, this does nothing.
        if (this.m_objQueryParameters != null) {
            this.m_objQueryParameters.clear();
        }
    }

    @Override
	public void setClientID(String a_strClientID) {
        this.m_strClientID = a_strClientID;
    }

    @Override
	public String getClientID() {
        return this.m_strClientID;
    }

    public void setProfileID(String m_strProfileID) {
        this.m_strProfileID = m_strProfileID;
    }

    public String getProfileID() {
        return this.m_strProfileID;
    }

    public String getApplicationName() {
        return this.m_strApplicationName;
    }
}
