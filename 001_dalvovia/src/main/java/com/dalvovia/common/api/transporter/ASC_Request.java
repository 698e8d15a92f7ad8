/*
 * Describes a request that is set up through its setters and then sent with send(url), which
 * returns an ASC_Response. Each setting before send is abstract, while the methods after it have
 * default bodies that throw UnsupportedOperationException, so only implementations that override
 * them accept headers, verbs, query parameters or client IDs.
 */
package com.dalvovia.common.api.transporter;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * A request sent to a service with {@link #send(String)}. The transport settings that only
 * HTTP/REST requests carry (headers, verb, query parameters, client ID) are refused by requests
 * that do not implement them.
 */
public interface ASC_Request {

    public void setRespondAddress(String a_strRespondAddress);

    public void setApplicationName(String a_strApplicationName);

    public void setRequestId(String a_strRequestId);

    public void setSslClientCredentials(PrivateKey a_objPrivateKey, X509Certificate[] a_objCerts);

    /**
     * Unlike the key-and-chain overload, this file-based form declares a checked Exception, so
     * callers must handle a failure already when passing the PFX path and password.
     */
    public void setSslClientCredentials(String a_strPFXFilePath, String a_strPassword) throws Exception;

    public void setSslTrustStore(String a_strTruststorePath, String a_strTruststorePass);

    public void setProxy(String a_strProxyHost, int a_iProxyPort);

    /**
     * Overload of setProxy that also carries proxy credentials, an int authentication type and a
     * digest flag.
     */
    public void setProxy(int a_iAuthType, String a_strProxyHost, int a_iProxyPort, String a_strProxyUser,
            String a_strProxyPassword, boolean a_bDigestAuth);

    /**
     * setTimeout is abstract, while setRequestTimeOut below throws by default, so setTimeout is
     * the timeout setter every implementation accepts.
     */
    public void setTimeout(int a_iTimeout);

    public void setRequestRetries(int a_iRequestRetries);

    public ASC_Response send(String a_strUrl) throws Exception;

    /**
     * getClass().getName() gives the runtime class of the implementation, so the exception message
     * names the concrete request type that refused the call.
     */
    public default void setRequestHeader(String a_strKey, String a_strValue) {
        throw new UnsupportedOperationException("setRequestHeader is not supported by " + getClass().getName());
    }

    public default void setRequestHeaders(Properties a_objHeaders) {
        throw new UnsupportedOperationException("setRequestHeaders is not supported by " + getClass().getName());
    }

    /**
     * Even reading the request method throws by default, so callers cannot use this getter to find
     * out whether a request supports HTTP verbs.
     */
    public default int getRequestMethod() {
        throw new UnsupportedOperationException("getRequestMethod is not supported by " + getClass().getName());
    }

    public default void setRequestMethod(int a_iRequestMethod) {
        throw new UnsupportedOperationException("setRequestMethod is not supported by " + getClass().getName());
    }

    public default void setRequestTimeOut(int a_iRequestTimeOut) {
        throw new UnsupportedOperationException("setRequestTimeOut is not supported by " + getClass().getName());
    }

    public default String addQueryParameter(String a_strKey, String a_strValue) {
        throw new UnsupportedOperationException("addQueryParameter is not supported by " + getClass().getName());
    }

    public default void setClientID(String a_strClientID) {
        throw new UnsupportedOperationException("setClientID is not supported by " + getClass().getName());
    }

    public default String getClientID() {
        throw new UnsupportedOperationException("getClientID is not supported by " + getClass().getName());
    }
}
