/*
 * Abstract base for signing responses, with XML request mode and debug output off by default, and
 * constructors for the signing-certificate and error cases.
 */
package com.dalvovia.adss.client.api.signing;

import java.security.cert.X509Certificate;

/**
 * response abstract class
 * 
 */
public abstract class Response extends com.dalvovia.adss.client.api.Response {
	protected int m_iRequestMode = Request.XML;
	
	protected boolean b_debug = false;


	protected Response(X509Certificate[] a_objSigningCertificates) {
		super(a_objSigningCertificates);
	}

	protected Response(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}
}
