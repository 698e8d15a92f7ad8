/*
 * Contract for the four signing processors: the caller sets the target URL, key, certificate
 * chain, JS object and hash algorithm, calls process, and then reads getData, or getErrorCode when
 * process returns false.
 */
package com.dalvovia.adss.applet.gosign;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import netscape.javascript.JSObject;

public interface ASC_SignatureProcessor {

    public boolean process();

    public void setTargetURL(String a_strTargetURL);

    public void setPrivateKey(PrivateKey a_objPrivateKey);

    public void setCertificateChain(X509Certificate[] a_objX509Certificate);

    public void setJsObject(JSObject a_objJsObject);

    public void setHashAlgorithm(String a_strHashAlgorithm);

    public String getErrorCode();

    public byte[] getData();
}
