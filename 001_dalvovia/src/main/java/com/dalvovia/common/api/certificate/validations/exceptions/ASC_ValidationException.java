package com.dalvovia.common.api.certificate.validations.exceptions;

import com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors;

/**
 * A certificate request breaks a rule of its certificate template.
 */
public class ASC_ValidationException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final ASC_CertificateValidationErrors m_objError;
	private final String m_strErrorDescription;

	public ASC_ValidationException(ASC_CertificateValidationErrors a_objError)
	{
		this(a_objError, null);
	}

	/**
	 * @param a_strErrorDescription detail appended to the error's message, e.g. the offending value
	 */
	public ASC_ValidationException(ASC_CertificateValidationErrors a_objError, String a_strErrorDescription)
	{
		super(a_objError.getDescription() + (a_strErrorDescription == null ? "" : ": " + a_strErrorDescription));
		m_objError = a_objError;
		m_strErrorDescription = a_strErrorDescription;
	}

	public ASC_CertificateValidationErrors getError()
	{
		return m_objError;
	}

	public String getErrorDescription()
	{
		return m_strErrorDescription;
	}
}
