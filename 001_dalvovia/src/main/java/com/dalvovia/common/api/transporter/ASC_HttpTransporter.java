/*
 * Sends one HTTP or HTTPS request per send call through Apache HttpClient and keeps the status,
 * headers and body of the last response on the instance. Setters fill mutable fields such as the
 * URL, method, headers, timeouts, proxy and server credentials, TLS client key and trust store.
 * send turns these into an HttpRequestBase, builds a fresh CloseableHttpClient through
 * getCloseableHttpClient, createSSLSocketFactory and getCredentialsProvider, runs it in
 * processRequest and then closes the client. Failures during the exchange are parked in
 * m_objException and rethrown by send; for https the socket factory records the server chain and
 * consults an optional revocation provider before the socket is used. Calls overwrite shared
 * fields with no locking, so concurrent sends on one instance mix their results.
 */
package com.dalvovia.common.api.transporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.auth.DigestSchemeFactory;
import org.apache.http.impl.auth.NTLMSchemeFactory;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;

/**
 *
 * A class to make HTTP/S connection with server and transport messages
 *
 */
public class ASC_HttpTransporter implements ASC_Transporter {

    // Request Methods
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int DELETE = 3;
    public static final int PUT = 4;
    /**
     * Method codes 1 to 4 choose the request class in send and whether setRequestHeaders adds a
     * Content-Type; POST applies until setRequestMethod changes it.
     */
    protected int m_iRequestMethod = POST;

    //Status Codes
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int SERVICE_UNAVAILABLE = 503;

    /**
     * All three names are enabled on every TLS socket built by createSSLSocketFactory, and TLSv1.2
     * is also the SSLContext algorithm used when client credentials are present.
     */
    public static final String TLS_VERSION_1 = "TLSv1";
    public static final String TLS_VERSION_1_1 = "TLSv1.1";
    public static final String TLS_VERSION_1_2 = "TLSv1.2";

    public String m_strDefaultProtocol = TLS_VERSION_1_1;

    /**
     * Sent as Content-Type on POST and PUT only; a Content-Type entry in the request headers
     * overwrites this field, and the new value persists into later calls.
     */
    protected String m_strContentType = "text/xml";
    protected ASC_Boolean m_bStopNotifier;
    protected ASC_RevocationProvider m_objRevocationProvider;
    protected PrivateKey m_objSslPvtKey;
    protected X509Certificate[] m_arrSslCertChain;
    /**
     * Volatile because createLayeredSocket writes it on whichever thread opens the connection;
     * processRequest sets it to null first, so it stays null for plain http or a failed handshake.
     */
    protected volatile X509Certificate[] m_arrServerCertChain;

    protected String m_strSslTrustStore;
    protected String m_strSslTrustStorePass;
    protected String m_strServerURL;
    protected String m_strGetUriString;
    /**
     * Both timeouts are seconds and are multiplied by 1000 in getCloseableHttpClient: m_iTimeOut
     * becomes the socket read timeout and m_iConnectionTimeout the connect and pool-lease
     * timeouts, so 60 becomes 60000 ms.
     */
    protected int m_iTimeOut = 60;
    protected int m_iConnectionTimeout = 60;//default 60 seconds
    /**
     * Passed to DefaultHttpRequestRetryHandler; 0 means a failed request is not retried.
     */
    protected int m_iConnectionRetries = 0;

    /**
     * Body of the last exchange; null when the response had no entity or the exchange failed.
     */
    protected byte[] m_bArrResponseBody;
    protected byte[] m_bArrRequestBody;

    public static final int PROXY_AUTHENTICATION = 0;
    public static final int SERVER_AUTHENTICATION = 1;

    protected String m_strProxyHost;
    protected int m_iProxyPort;
    protected String m_strProxyUserName;
    protected String m_strProxyUserPassword;
    /**
     * Reported by isDigestAuthentication, but the preferred schemes are fixed in
     * getCloseableHttpClient; a non-null m_strProxyDomain is what switches proxy credentials to
     * NTCredentials.
     */
    protected boolean m_bProxyDigest;
    protected String m_strProxyDomain;

    protected String m_strTargetUserName;
    protected String m_strTargetUserPassword;
    protected boolean m_bTargetDigest;
    protected String m_strTargetDomain;

    /**
     * One value per header name, so a second setRequestHeader with the same key replaces the
     * first; send replaces this reference with the headers of the message being sent.
     */
    protected Properties m_objRequestHeaders = new Properties();
    protected Properties m_objResponseHeaders = new Properties();

    protected ASC_HttpMessage m_objHttpRequestMessage;
    protected ASC_HttpMessage m_objHttpResponseMessage;

    protected boolean m_bUseSSL;
    protected boolean m_bUseServerAuth;
    /**
     * Starts at 500 and is assigned only when a response arrives, so after a failed exchange it
     * keeps the previous call's value, or 500 on a fresh instance.
     */
    protected int m_iStatusCode = INTERNAL_SERVER_ERROR;
    /**
     * Filled by processRequest so send can rethrow the failure; a later successful call does not
     * clear it.
     */
    protected Exception m_objException;

    protected boolean m_bAllowNullResponseBody = false;
    protected HttpClient m_objHttpClient;
    /**
     * When true, getCloseableHttpClient turns off redirect handling, so a 3xx status and its
     * headers reach the caller instead of being followed.
     */
    protected boolean m_bDisableRedirect = false;

    public boolean isDisableRedirect() {
        return m_bDisableRedirect;
    }

    public void setDisableRedirect(boolean m_bDisableRedirect) {
        this.m_bDisableRedirect = m_bDisableRedirect;
    }
    
    /**
     * Initializes the ASC_HttpTransporter
     *
     * @param serverURL Full server URL to connect
     */
    public ASC_HttpTransporter(String serverURL) {
        // Without a caller-supplied notifier the instance gets its own flag, initially false.
        this.m_bStopNotifier = new ASC_Boolean(false);
        try {
            this.m_strServerURL = serverURL;
            // Parsing only decides whether TLS is used; a malformed URL is still stored and leaves
            // m_bUseSSL false, so the request later goes out without this class's TLS setup.
            URL url = new URL(serverURL);
            if (url.getProtocol().equalsIgnoreCase("https")) {
                this.m_bUseSSL = true;
            }
        } catch (MalformedURLException ex) {

        }
    }

    /**
     * Initializes the ASC_HttpTransporter with Message Server URL and cancel status
     * notifier
     *
     * @param serverURL Full server URL to connect
     * @param a_bstopNotifier ASC_Boolean to stop the web connection and
     * processing during message transportation
     */
    public ASC_HttpTransporter(String serverURL, ASC_Boolean a_bstopNotifier) {
        try {
            // The notifier is assigned before parsing, so it is kept even when the URL turns out
            // malformed.
            this.m_bStopNotifier = a_bstopNotifier;
            this.m_strServerURL = serverURL;
            URL url = new URL(serverURL);
            if (url.getProtocol().equalsIgnoreCase("https")) {
                this.m_bUseSSL = true;
            }

        } catch (MalformedURLException ex) {

        }
    }

    /**
     * Set server authentication
     *
     * @param a_useServerAuth true if server requires the authentication
     */
    public void setServerAuth(boolean a_useServerAuth) {
        this.m_bUseServerAuth = a_useServerAuth;
    }

    /**
     * Set a request header
     *
     * @param a_strKey key name
     * @param a_strValue corresponding value
     */
    public void setRequestHeader(String a_strKey, String a_strValue) {
        // Null keys or values are dropped because Properties cannot store nulls.
        if (((a_strKey != null) && (a_strValue != null))) {
            this.m_objRequestHeaders.setProperty(a_strKey, a_strValue);
        }
    }

    /**
     * Set Request headers
     *
     * @param a_objHeaders
     */
    public void setRequestHeaders(Properties a_objHeaders) {
        // The passed object becomes the live header set, so later setRequestHeader calls write
        // straight into it.
        this.m_objRequestHeaders = a_objHeaders;
    }

    /**
     * Set GET URI string with siginig url parameters
     *
     * @param a_strGetUriString URI string with baseURL and parameters with
     * signing
     */
    public void setGetUriString(String a_strGetUriString) {
        this.m_strGetUriString = a_strGetUriString;
    }

    /**
     * Get GET request URI
     *
     * @return QueryString
     */
    public String getGetUriString() {
        return this.m_strGetUriString;
    }

    public void setDefaultProtocol(String a_strDefaultProtocol) {
        this.m_strDefaultProtocol = a_strDefaultProtocol;
    }

    /**
     * Get HttpClient Instance
     *
     * @return HttpClient
     */
    public HttpClient getHttpClient(String a_strBaseUrl) {

        return m_objHttpClient;
    }

    /**
     * Set HttpClient Instance
     *
     * @param a_objHttpClient
     */
    public void setHttpClient(HttpClient a_objHttpClient) {
        this.m_objHttpClient = a_objHttpClient;
    }

    /**
     * Returns ASC_HttpMessage
     *
     * @return request
     */
    public ASC_HttpMessage getRequest() {
        return this.m_objHttpRequestMessage;
    }

    /**
     * Returns ASC_HttpMessage
     *
     * @return response
     */
    public ASC_HttpMessage getResponse() {
        return this.m_objHttpResponseMessage;
    }

    /**
     * Set Proxy Server Host and port
     *
     * @param a_strHost proxy server host. Case Sensitive
     * @param a_iPort proxy server port
     */
    public void setProxy(String a_strHost, int a_iPort) {
        // Only host and port change; proxy credentials from an earlier call stay in place and are
        // still offered to this proxy.
        this.m_strProxyHost = a_strHost;
        this.m_iProxyPort = a_iPort;
    }

    /**
     * Set Proxy with Authentication
     *
     * @param a_strHost
     * @param a_iPort
     * @param a_strUserName
     * @param a_strPassword
     * @param a_bIsDigest
     */
    public void setProxy(String a_strHost, int a_iPort, String a_strUserName,
            String a_strPassword, boolean a_bIsDigest) {

        // This overload leaves m_strProxyDomain untouched, so a domain set earlier still makes
        // getCredentialsProvider build NTCredentials.
        this.m_strProxyHost = a_strHost;
        this.m_iProxyPort = a_iPort;
        this.m_strProxyUserName = a_strUserName;
        this.m_strProxyUserPassword = a_strPassword;
        this.m_bProxyDigest = a_bIsDigest;
    }

    /**
     * Set Server with Authentication
     *
     * @param a_strUserName
     * @param a_strPassword
     * @param a_bIsDigest
     */
    public void setServerAuth(String a_strUserName, String a_strPassword, boolean a_bIsDigest) {
        // Unlike the domain overload this does not set m_bUseServerAuth; getCredentialsProvider
        // adds server credentials whenever name and password are non-null regardless.
        this.m_strTargetUserName = a_strUserName;
        this.m_strTargetUserPassword = a_strPassword;
        this.m_bTargetDigest = a_bIsDigest;
    }

    /**
     * Set Proxy with Authentication
     *
     * @param a_strHost
     * @param a_iPort
     * @param a_strUserName
     * @param a_strPassword
     * @param a_strDomain
     */
    public void setProxy(String a_strHost, int a_iPort, String a_strUserName, String a_strPassword, String a_strDomain) {
        // A non-null domain here makes getCredentialsProvider build NTCredentials with the local
        // host name as workstation; m_bProxyDigest keeps its earlier value.
        this.m_strProxyHost = a_strHost;
        this.m_iProxyPort = a_iPort;
        this.m_strProxyUserName = a_strUserName;
        this.m_strProxyUserPassword = a_strPassword;
        this.m_strProxyDomain = a_strDomain;
    }

    /**
     * set server authentication details
     *
     * @param a_strUserName
     * @param a_strPassword
     * @param a_strDomain
     */
    public void setServerAuth(String a_strUserName, String a_strPassword, String a_strDomain) {
        this.m_bUseServerAuth = true;
        this.m_strTargetUserName = a_strUserName;
        this.m_strTargetUserPassword = a_strPassword;
        this.m_strTargetDomain = a_strDomain;
    }

    /**
     * Set the authentication details for server or proxy based on auth type
     *
     * @param a_iAuthType
     * @param a_strHost
     * @param a_iPort
     * @param a_strUserName
     * @param a_strPassword
     * @param a_bIsDigest
     */
    public void setProxy(int a_iAuthType, String a_strHost, int a_iPort, String a_strUserName, String a_strPassword,
            boolean a_bIsDigest) {

        // Every type value other than SERVER_AUTHENTICATION, not only PROXY_AUTHENTICATION, takes
        // the proxy branch; the server branch ignores host and port because the server scope is
        // taken from the server URL.
        if (a_iAuthType == SERVER_AUTHENTICATION) {
            this.m_bUseServerAuth = true;
            this.m_strTargetUserName = a_strUserName;
            this.m_strTargetUserPassword = a_strPassword;
            this.m_bTargetDigest = a_bIsDigest;
        } else {
            this.m_strProxyHost = a_strHost;
            this.m_iProxyPort = a_iPort;
            this.m_strProxyUserName = a_strUserName;
            this.m_strProxyUserPassword = a_strPassword;
            this.m_bProxyDigest = a_bIsDigest;
        }
    }

    /**
     * Set Content Type
     *
     * @param contentType
     */
    @Override
    public void setContentType(String contentType) {
        this.m_strContentType = contentType;
    }

    /**
     * Set HTTP Request method
     *
     * @param requestMethod the .GET, POST, DELETE or PUT HTTP methods
     */
    @Override
    public void setRequestMethod(int requestMethod) {
        this.m_iRequestMethod = requestMethod;
    }

    /**
     * Set the global time out
     *
     * @param timeOut
     */
    @Override
    public void setTimeout(int timeOut) {
        // Seconds; becomes the socket read timeout in getCloseableHttpClient.
        this.m_iTimeOut = timeOut;
    }

    /**
     * Set SSL client credentials
     *
     * @param sslPvtKey client private key
     * @param sslCertChain client certificate chain
     */
    @Override
    public void setSslClientCredentials(PrivateKey sslPvtKey, X509Certificate[] sslCertChain) {
        // Both must be non-null for createSSLSocketFactory to build a context with a client key;
        // if either is null the context carries no client certificate.
        this.m_objSslPvtKey = sslPvtKey;
        this.m_arrSslCertChain = sslCertChain;

    }

    /**
     * Set the trust store and its password
     *
     * @param sslTrustStorePath truststore path
     * @param sslTrustStorePass truststore password
     */
    @Override
    public void setSslTrustStore(String sslTrustStorePath, String sslTrustStorePass) {
        this.m_strSslTrustStore = sslTrustStorePath;
        this.m_strSslTrustStorePass = sslTrustStorePass;

        // Written only when both values are non-null; these are JVM-wide system properties, so
        // they reach every later TLS context in the process that relies on default trust settings,
        // not just this instance.
        if ((this.m_strSslTrustStore != null) && (this.m_strSslTrustStorePass != null)) {
            System.setProperty("javax.net.ssl.trustStore", this.m_strSslTrustStore);
            System.setProperty("javax.net.ssl.trustStorePassword", this.m_strSslTrustStorePass);
        }
    }

    /**
     * Set reference ASC_Boolean to stop up connection and processing during
     * message transporting
     *
     * @param a_bstopNotifier
     */
    public void setStopNotifier(ASC_Boolean a_bstopNotifier) {
        this.m_bStopNotifier = a_bstopNotifier;
    }

    /**
     * Set reference ASC_RevocationProvider to check server certificate as
     * revoked or valid
     *
     * @param a_objRevProvider
     */
    public void setRevocationProvider(ASC_RevocationProvider a_objRevProvider) {
        this.m_objRevocationProvider = a_objRevProvider;
    }

    /**
     * Sets the connection timeout in seconds
     *
     * @param a_iconnectionTimeout
     */
    public void setConnectionTimeout(int a_iconnectionTimeout) {
        // Seconds; governs both the TCP connect and the wait for a pooled connection.
        this.m_iConnectionTimeout = a_iconnectionTimeout;
    }

    /**
     * Sets the number of connection retries
     *
     * @param a_iConnectionRetries
     */
    @Override
    public void setConnectionRetries(int a_iConnectionRetries) {
        this.m_iConnectionRetries = a_iConnectionRetries;
    }

    /**
     * Return the content type
     *
     * @return content type
     */
    @Override
    public String getContentType() {
        return this.m_strContentType;
    }

    /**
     * return request method
     *
     * @return request method
     */
    @Override
    public int getRequestMethod() {
        return this.m_iRequestMethod;
    }

    /**
     * get server url
     *
     * @return server url
     */
    @Override
    public String getServerURL() {
        return this.m_strServerURL;
    }

    /**
     * get timeout
     *
     * @return timeout
     */
    @Override
    public int getTimeout() {
        return this.m_iTimeOut;
    }

    /**
     * get proxy server host
     *
     * @return proxy sever host
     */
    @Override
    public String getProxyHost() {
        return this.m_strProxyHost;
    }

    /**
     * getproxy server port
     *
     * @return proxy server port
     */
    @Override
    public int getProxyPort() {
        return this.m_iProxyPort;
    }

    /**
     * get response body
     *
     * @return response body
     */
    @Override
    public byte[] getResponseBody() {
        return this.m_bArrResponseBody;
    }

    /**
     * Get request body
     *
     * @return request body
     */
    @Override
    public byte[] getRequestBody() {
        return this.m_bArrRequestBody;
    }

    @Override
    public Properties getRequestHeaders() {
        return this.m_objRequestHeaders;
    }

    @Override
    public Properties getResponseHeaders() {
        return this.m_objResponseHeaders;
    }

    @Override
    public String getProxyUserName() {
        return this.m_strProxyUserName;
    }

    @Override
    public String getProxyUserPassword() {
        return this.m_strProxyUserPassword;
    }

    @Override
    public PrivateKey getSslClientPrivateKey() {
        return this.m_objSslPvtKey;
    }

    @Override
    public X509Certificate[] getSslClientCertificateChain() {
        return this.m_arrSslCertChain;
    }

    @Override
    public String getSslTrustStorePath() {
        return this.m_strSslTrustStore;
    }

    @Override
    public String getSslTrustStorePassword() {
        return this.m_strSslTrustStorePass;
    }

    public ASC_Boolean getStopNotifier() {
        return this.m_bStopNotifier;
    }

    @Override
    public boolean isDigestAuthentication() {
        // Reports the proxy digest flag only; m_bTargetDigest has no getter here.
        return this.m_bProxyDigest;
    }

    /**
     * Gets the connection timeout
     *
     * @return connection timeout
     */
    public int getConnectionTimeout() {
        return this.m_iConnectionTimeout;
    }

    /**
     * Set whether allow null response or not.
     *
     * @param allowNullResponseBody
     */
    @Override
    public void setAllowNullResponseBody(boolean allowNullResponseBody) {
        this.m_bAllowNullResponseBody = allowNullResponseBody;
    }

    /**
     * Return whether null response allowed or not.
     *
     * @return true if null response allowed otherwise false
     */
    @Override
    public boolean isAllowNullResponseBody() {
        return this.m_bAllowNullResponseBody;
    }

    /**
     * Status code after message transported
     *
     * @return HTTP Status code
     */
    public int getStatusCode() {
        return this.m_iStatusCode;
    }

    /**
     * Download data from server using GET method
     *
     * @return byte array of downloaded data
     * @throws Exception
     */
    public byte[] download() throws Exception {
        // The method change stays on the instance, so a later send without setRequestMethod is
        // also a GET.
        setRequestMethod(ASC_HttpTransporter.GET);
        // The GET branch of send builds no entity, so these bytes are only recorded as the request
        // body and message, not transmitted.
        int i_code = send("hello".getBytes());

        // Any other status, such as 201 or 204, yields null; transport failures propagate from
        // send as exceptions.
        if (i_code == OK) {
            return getResponseBody();
        }

        return null;
    }

    /**
     * Send the data to server
     *
     * @param a_byteArrRequest data to send
     * @return http response status code
     * @throws Exception
     */
    public int send(byte[] a_byteArrRequest) throws Exception {

        // Wraps the current header set itself, so the header replacement inside send leaves
        // m_objRequestHeaders pointing at the same object.
        return this.send(new ASC_HttpMessage(this.m_objRequestHeaders, a_byteArrRequest));

    }

    /**
     * Send the data to server
     *
     * @param a_objHttpMessage Http Message
     * @return http response status code
     * @throws Exception
     */
    public int send(ASC_HttpMessage a_objHttpMessage) throws Exception {
        ByteArrayEntity obj_httpEntity;
        HttpRequestBase request = null;
        // Message, headers and body are recorded before the request is built, so getRequest and
        // getRequestBody reflect this call even when building or sending fails.
        this.m_objHttpRequestMessage = a_objHttpMessage;

        // The message's headers become the instance header set for this call and later ones.
        this.m_objRequestHeaders = a_objHttpMessage.getHeaders();
        this.m_bArrRequestBody = a_objHttpMessage.getBody();

        switch (this.m_iRequestMethod) {

            case GET:
                request = new HttpGet(this.m_strServerURL);
                break;

            case POST:

                // An empty array is rejected before any connection is made; new byte[0] fails with
                // "Http Request body is not set.".
                if (this.m_bArrRequestBody != null) {
                    if (this.m_bArrRequestBody.length == 0) {
                        throw new Exception("Http Request body is not set.");
                    }
                }

                obj_httpEntity = new ByteArrayEntity(this.m_bArrRequestBody);
                request = new HttpPost(this.m_strServerURL);
                ((HttpPost) request).setEntity(obj_httpEntity);

                break;
            case DELETE:
                request = new HttpDelete(this.m_strServerURL);
                break;

            case PUT:

                // PUT applies the same empty-body rule as POST and sends the array as its entity.
                if (this.m_bArrRequestBody != null) {
                    if (this.m_bArrRequestBody.length == 0) {
                        throw new Exception("Http Request body is not set.");
                    }
                }
                request = new HttpPut(this.m_strServerURL);
                obj_httpEntity = new ByteArrayEntity(this.m_bArrRequestBody);

                ((HttpPut) (request)).setEntity(obj_httpEntity);

                break;

            default:
                System.out.println("set the request method");

        }

        // set the request headers
        setRequestHeaders(request);

        // A fresh client per call means proxy, credentials, timeouts and TLS settings changed
        // between calls take effect on the next send, and the finally block closes it so no
        // connection carries over; failures while building it, such as an expired client
        // certificate, escape before the try.
        CloseableHttpClient obj_httpClient = getCloseableHttpClient();
        try {
            // processRequest reports failure by returning false, so the stored exception is
            // rethrown here inside the try and the client is still closed.
            if (!processRequest(obj_httpClient, request)) {
                throw this.m_objException;
            }
        } finally {
            obj_httpClient.close();
        }

        // Any status the server returned, including 4xx and 5xx, comes back normally; only
        // transport and setup failures throw.
        return this.m_iStatusCode;
    }

    // Process the http Request
    private boolean processRequest(CloseableHttpClient a_objHttpClient, HttpRequestBase httpRequestBase) {
        CloseableHttpResponse obj_response = null;
        Header[] obj_headers;

        try {
            // Clearing these before executing means a failed exchange leaves a null body, null
            // chain and empty headers rather than values from the previous call.
            this.m_arrServerCertChain = null;
            this.m_bArrResponseBody = null;
            this.m_objResponseHeaders = new Properties();

            // execute applies the client's redirect, retry and authentication settings, so the
            // status read next belongs to the final response.
            obj_response = a_objHttpClient.execute(httpRequestBase);
            this.m_iStatusCode = obj_response.getStatusLine().getStatusCode();
            obj_headers = obj_response.getAllHeaders();

            if (obj_headers != null && obj_headers.length > 0) {
                for (Header obj_header : obj_headers) {
                    // Properties keeps one value per name, so repeated headers collapse to the
                    // last: two Set-Cookie headers a and b leave only b.
                    this.m_objResponseHeaders.setProperty(obj_header.getName(), obj_header.getValue());
                }
            }

            // get response body with closeable http entity object
            InputStream obj_inputStream = obj_response.getEntity() == null ? null : obj_response.getEntity().getContent();

            if (obj_inputStream != null) {
                // The whole entity is read into memory here because the response is closed in the
                // finally block, after which the stream can no longer be read.
                this.m_bArrResponseBody = IOUtils.toByteArray(obj_inputStream);
            }

            // A response message is built only on success; after a failure the message from an
            // earlier call remains.
            this.m_objHttpResponseMessage = new ASC_HttpMessage(this.m_objResponseHeaders, this.m_bArrResponseBody);

            return true;

        } catch (Exception ex) {
            // Every exception, including the SSLException from the revocation check in the socket
            // factory, is stored here instead of propagating.
            this.m_objException = ex;
            return false;
        } finally {
            // Closing the response releases the connection; closeQuietly ignores close errors and
            // a null response left when execute threw.
            IOUtils.closeQuietly(obj_response);
        }

    }

    // get credential provider for proxy and server if authentication is enabled
    protected CredentialsProvider getCredentialsProvider() throws UnknownHostException, URISyntaxException {

        // A new provider per client, so credentials cleared from the fields are not carried over.
        CredentialsProvider obj_credsProvider = new BasicCredentialsProvider();

        // Proxy Authentication
        if (this.m_strProxyUserName != null && this.m_strProxyUserPassword != null) {

            Credentials credentials;

            // With a domain, NTLM-style credentials are built using the local host name as
            // workstation; an UnknownHostException from that lookup aborts client creation and
            // therefore the send.
            if (this.m_strProxyDomain != null) {

                credentials = new NTCredentials(this.m_strProxyUserName, this.m_strProxyUserPassword,
                        InetAddress.getLocalHost().getHostName(),
                        this.m_strProxyDomain);
            } else {

                credentials = new UsernamePasswordCredentials(this.m_strProxyUserName, this.m_strProxyUserPassword);
            }

            // Proxy credentials are bound to the configured proxy host and port, so they are not
            // offered to the target server.
            AuthScope objAuthScope = new AuthScope(this.m_strProxyHost, this.m_iProxyPort);
            obj_credsProvider.setCredentials(objAuthScope, credentials);
        }

        // Server Authentication
        if (this.m_strTargetUserName != null && this.m_strTargetUserPassword != null) {

            Credentials credentials;

            if (this.m_strTargetDomain != null) {

                credentials = new NTCredentials(this.m_strTargetUserName, this.m_strTargetUserPassword,
                        InetAddress.getLocalHost().getHostName(),
                        this.m_strTargetDomain);
            } else {

                credentials = new UsernamePasswordCredentials(this.m_strTargetUserName, this.m_strTargetUserPassword);
            }

            // The server scope is taken from the host of m_strServerURL; a URL that is not a valid
            // URI raises URISyntaxException here, before any request is executed.
            AuthScope objAuthScope = new AuthScope(URIUtils.extractHost(new URI(this.m_strServerURL)));
            obj_credsProvider.setCredentials(objAuthScope, credentials);
        }

        return obj_credsProvider;
    }

    // getCloseableHttpClient get http client object
    protected CloseableHttpClient getCloseableHttpClient() throws Exception {

        //Prepare SSL for CloseableHttpClient object
        SSLConnectionSocketFactory obj_sslSocketFactory = createSSLSocketFactory();
        RequestConfig.Builder obj_reqConfBuilder = RequestConfig.custom();

        // Target and proxy challenges use the same order, Basic then Digest then NTLM; each scheme
        // is also registered in the registry below so it can actually be used.
        obj_reqConfBuilder.setTargetPreferredAuthSchemes(Arrays.asList(
                AuthSchemes.BASIC,
                AuthSchemes.DIGEST,
                AuthSchemes.NTLM));

        obj_reqConfBuilder.setProxyPreferredAuthSchemes(Arrays.asList(
                AuthSchemes.BASIC,
                AuthSchemes.DIGEST,
                AuthSchemes.NTLM));

        // request config parameters for http client
        obj_reqConfBuilder.setConnectTimeout(m_iConnectionTimeout * 1000);
        // The connection-request timeout is the wait for a pooled connection and shares the
        // connect value, so 60 seconds gives 60000 ms for each.
        obj_reqConfBuilder.setConnectionRequestTimeout(m_iConnectionTimeout * 1000);
        // The socket timeout bounds each wait for data, not the whole exchange; the int product
        // overflows for values above 2147483 seconds.
        obj_reqConfBuilder.setSocketTimeout(m_iTimeOut * 1000);

        // Without a proxy host, requests go direct even when proxy credentials are set.
        if (this.m_strProxyHost != null) {

            obj_reqConfBuilder.setProxy(new HttpHost(this.m_strProxyHost, this.m_iProxyPort));

        }

        // For http the factory is null and HttpClientBuilder falls back to its own; the false flag
        // on the retry handler keeps a request that was fully sent from being retried, so a POST
        // body that reached the server is not sent twice.
        HttpClientBuilder obj_httpBuilder = HttpClients
                .custom()
                .setMaxConnTotal(2000) //consider to support as one of configuration settings
                .setMaxConnPerRoute(2000) //consider to support as one of configuration settings
                .setSSLSocketFactory(obj_sslSocketFactory)
                .setDefaultAuthSchemeRegistry(RegistryBuilder.<AuthSchemeProvider>create()
                        .register(AuthSchemes.BASIC, new BasicSchemeFactory())
                        .register(AuthSchemes.DIGEST, new DigestSchemeFactory())
                        .register(AuthSchemes.NTLM, new NTLMSchemeFactory()).build())
                .setDefaultRequestConfig(obj_reqConfBuilder.build())
                .setDefaultCredentialsProvider(getCredentialsProvider())
                .setRetryHandler(new DefaultHttpRequestRetryHandler(m_iConnectionRetries, false));

        if (m_bDisableRedirect) {
            obj_httpBuilder.disableRedirectHandling();
        }

        return obj_httpBuilder.build();

    }

    // Create SSL socket factory
    protected SSLConnectionSocketFactory createSSLSocketFactory() throws Exception {

        SSLConnectionSocketFactory obj_sslConnectionSocketFactory = null;

        // TLS setup is done only when the constructor saw an https URL.
        if (this.m_bUseSSL) {
            // With no trust store set, JVM-wide properties are pointed at jssecacerts under
            // java.home with a fixed password string, overriding any value other code in the
            // process set.
            if (m_strSslTrustStore == null) {
                String str_defaultTrustStorePath = System.getProperty("java.home") + File.separator + "lib"
                        + File.separator + "security" + File.separator + "jssecacerts";

                System.setProperty("javax.net.ssl.trustStore", str_defaultTrustStorePath);
                System.setProperty("javax.net.ssl.trustStorePassword", "TRUSTSTORE_PASSWORD");

            }

            SSLContext obj_sslContext;

            // Client authentication needs both the key and the chain; otherwise the context is
            // built without a client certificate.
            if (this.m_objSslPvtKey != null && this.m_arrSslCertChain != null) {
                // Check expiry date of TLS Client auth certificate
                for (X509Certificate a_cert : m_arrSslCertChain) {
                    try {
                        // Every certificate in the chain, issuers included, is checked against the
                        // current time, so an expired intermediate also fails; the exception is
                        // rethrown with a prefixed message before any connection is opened.
                        a_cert.checkValidity();
                    } catch (CertificateExpiredException e) {
                        throw new CertificateExpiredException("TLS Client Authentication certificate has expired, " + e.getMessage());
                    } catch (CertificateNotYetValidException e) {
                        throw new CertificateNotYetValidException("TLS Client Authentication certificate not yet valid, " + e.getMessage());
                    }
                }

                System.out.println("SSL client auth cert found");
                System.out.println("Class Name: " + this.m_objSslPvtKey.getClass());

                //check whether key is stored in hsm device, cloud hsm device or software device
                if (this.m_objSslPvtKey.getClass().getName().contains("pkcs11")) {
                    System.out.println("TLS client auth key held in HSM device");
                } else if (this.m_objSslPvtKey.getClass().getName().contains("cavium")) {
                    System.out.println("TLS client auth key held in AWS CloudHSM");
                } else if (this.m_objSslPvtKey.getClass().getName().contains("azure")) {
                    System.out.println("TLS client auth key held in Azure Keyvault");
                } else {
                    System.out.println("TLS client auth key held in Software device");
                }

                // Key and chain are registered under one alias, which is also set as the client
                // alias on the key manager.
                String clientAlias = "TLS client auth key";
                ASC_X509ExtendedKeyManager x509ExtendedKeyManager = new ASC_X509ExtendedKeyManager();
                x509ExtendedKeyManager.setClientAlias(clientAlias);
                x509ExtendedKeyManager.setPrivateKey(clientAlias, this.m_objSslPvtKey);
                x509ExtendedKeyManager.setCertificateChain(clientAlias, this.m_arrSslCertChain);

                // Null trust managers and random source leave trust decisions and randomness to
                // the JSSE defaults, which is where the trustStore system properties set above
                // take effect.
                obj_sslContext = SSLContext.getInstance(TLS_VERSION_1_2);
                obj_sslContext.init(new KeyManager[]{x509ExtendedKeyManager}, null, null);
            } else {

                obj_sslContext = SSLContexts.custom().loadKeyMaterial(null, null).build();
            }

            // Whichever context was built, sockets enable TLSv1, TLSv1.1 and TLSv1.2, and the
            // default hostname verifier checks the server name against its certificate.
            obj_sslConnectionSocketFactory = new SSLConnectionSocketFactory(obj_sslContext,
                    new String[]{TLS_VERSION_1, TLS_VERSION_1_1, TLS_VERSION_1_2}, null,
                    SSLConnectionSocketFactory.getDefaultHostnameVerifier()) {
                @Override
                public Socket createLayeredSocket(Socket a_objSocket, String a_strTarget, int a_iPort,
                        HttpContext a_objContext) throws IOException {
                    // super completes the handshake and hostname check, so the session already
                    // holds the peer certificates here.
                    Socket obj_socket = super.createLayeredSocket(a_objSocket, a_strTarget, a_iPort, a_objContext);
                    Certificate[] arr_peerCerts = ((SSLSocket) obj_socket).getSession().getPeerCertificates();
                    // Copied into an X509Certificate array for the field and the provider; the
                    // field keeps this chain even if the revocation check then fails.
                    m_arrServerCertChain = Arrays.copyOf(arr_peerCerts, arr_peerCerts.length, X509Certificate[].class);
                    // checked before the request is written, so no request reaches a server whose certificate is revoked
                    try {
                        // A null provider skips the check; any exception from the provider, not
                        // only a revoked result, closes the socket and surfaces as SSLException,
                        // which processRequest stores and send rethrows.
                        if (m_objRevocationProvider != null && m_objRevocationProvider.isRevoked(m_arrServerCertChain)) {
                            throw new Exception("SSL server certificate is revoked : " + m_arrServerCertChain[0].getSubjectDN().toString());
                        }
                    } catch (Exception ex) {
                        obj_socket.close();
                        throw new SSLException(ex.getMessage(), ex);
                    }
                    return obj_socket;
                }
            };

        }

        // Null for http server URLs.
        return obj_sslConnectionSocketFactory;
    }

    // set header for Preparing the request
    protected void setRequestHeaders(HttpRequestBase a_objHttpRequest) {

        if (!this.m_objRequestHeaders.isEmpty()) {
            Enumeration obj_headers = this.m_objRequestHeaders.keys();
            String str_header;

            while (obj_headers.hasMoreElements()) {
                str_header = (String) obj_headers.nextElement();

                // Content-Length is skipped because HttpClient derives it from the entity and
                // rejects a request that already carries one.
                if (str_header.equalsIgnoreCase("Content-Length")) {
                    continue;
                }

                a_objHttpRequest.addHeader(str_header, this.m_objRequestHeaders.getProperty(str_header));
            }

        }

        switch (this.m_iRequestMethod) {

            case POST:
            case PUT:
                // A non-empty Content-Type header is copied into m_strContentType, so it persists
                // into later requests even after being removed from the headers.
                String obj_contentType = this.m_objRequestHeaders.getProperty("Content-Type");

                if (obj_contentType != null && !obj_contentType.isEmpty()) {
                    this.m_strContentType = obj_contentType;
                }

                // Only POST and PUT receive a Content-Type; GET and DELETE send no entity from
                // this class.
                a_objHttpRequest.setHeader("Content-Type", this.m_strContentType);

                break;

            default:
                break;
        }

        //adding specific headers
        a_objHttpRequest.setHeader("Cache-Control", "no-cache");
        // Like Cache-Control above, these use setHeader, which replaces any same-named header from
        // the caller's set.
        a_objHttpRequest.setHeader("Pragma", "no-cache");
        a_objHttpRequest.setHeader("User-Agent", "application/dalvovia-adss");
    }

    public static void main(String[] args) throws Exception {

        ASC_HttpTransporter obj_httpTransporter = null;
    }

}
