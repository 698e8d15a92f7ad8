/*
 * Describes an HTTP transporter as settings plus results: setters configure the content type,
 * request method, timeout, SSL client key and chain, trust store, connection retries and whether a
 * null response body is accepted. Getters return these settings along with the server URL, proxy
 * settings, request and response bodies and headers. The interface declares no setters for the
 * server URL, proxy or request body.
 */
package com.dalvovia.common.api.transporter;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * Settings and results of a transporter that sends a request body to a server and keeps the
 * response body and headers ({@link ASC_HttpTransporter}).
 */
public interface ASC_Transporter {

    public void setContentType(String a_strContentType);

    public void setRequestMethod(int a_iRequestMethod);

    public void setTimeout(int a_iTimeOut);

    public void setSslClientCredentials(PrivateKey a_objSslPvtKey, X509Certificate[] a_objSslCertChain);

    public void setSslTrustStore(String a_strSslTrustStorePath, String a_strSslTrustStorePass);

    public void setConnectionRetries(int a_iConnectionRetries);

    /**
     * Read back through isAllowNullResponseBody.
     */
    public void setAllowNullResponseBody(boolean a_bAllowNullResponseBody);

    public String getContentType();

    public int getRequestMethod();

    public String getServerURL();

    public int getTimeout();

    public String getProxyHost();

    public int getProxyPort();

    public String getProxyUserName();

    public String getProxyUserPassword();

    public boolean isDigestAuthentication();

    public PrivateKey getSslClientPrivateKey();

    public X509Certificate[] getSslClientCertificateChain();

    public String getSslTrustStorePath();

    public String getSslTrustStorePassword();

    /**
     * Bodies are raw byte arrays, while headers in both directions are Properties.
     */
    public byte[] getRequestBody();

    public byte[] getResponseBody();

    public Properties getRequestHeaders();

    public Properties getResponseHeaders();

    public boolean isAllowNullResponseBody();
}
