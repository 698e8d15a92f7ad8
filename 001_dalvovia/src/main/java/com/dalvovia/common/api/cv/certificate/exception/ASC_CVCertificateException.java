/*
 * Carries an error code along with the message, so callers can branch on the code rather than on
 * the text; the two constants below are the only codes defined here.
 */
package com.dalvovia.common.api.cv.certificate.exception;

/**
 * A card verifiable certificate cannot be used: 90001 expired, 90002 not yet valid.
 */
public class ASC_CVCertificateException extends Exception
{
	private static final long serialVersionUID = 1L;

	public static final String CERTIFICATE_EXPIRED = "90001";
	public static final String CERTIFICATE_NOT_YET_VALID = "90002";

	private final String m_strErrorCode;

	public ASC_CVCertificateException(String a_strErrorCode, String a_strMessage)
	{
		super(a_strMessage);
		m_strErrorCode = a_strErrorCode;
	}

	public String getErrorCode()
	{
		return m_strErrorCode;
	}
}
