package com.dalvovia.common.api.certificate.exceptions;

/**
 * A certificate cannot be used or issued; carries the error code of
 * {@link com.dalvovia.common.api.certificate.errors.ASC_Errors.ASC_CertificateValidationErrors}.
 */
public class ASC_InvalidCertificateException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String m_strErrorCode;

	public ASC_InvalidCertificateException(String a_strErrorCode)
	{
		super("Invalid certificate, error code " + a_strErrorCode);
		m_strErrorCode = a_strErrorCode;
	}

	public String getErrorCode()
	{
		return m_strErrorCode;
	}
}
