package com.dalvovia.common.api.certificate.errors;

/**
 * Errors of the certificates a certificate is issued from or checked against (the issuing CA's
 * certificate and its private key usage period).
 */
public class ASC_Errors
{
	public enum ASC_CertificateValidationErrors
	{
		CA_CERTIFICATE_EXPIRED("43101"),
		CA_CERTIFICATE_NOT_YET_VALID("43102"),
		CA_PRIVATE_KEY_EXPIRED("43103"),
		CA_PRIVATE_KEY_NOT_YET_VALID("43104");

		private final String m_strErrorCode;

		ASC_CertificateValidationErrors(String a_strErrorCode)
		{
			m_strErrorCode = a_strErrorCode;
		}

		public String getErrorCode()
		{
			return m_strErrorCode;
		}

		/**
		 * @return true when the code is one of these errors
		 */
		public static boolean isCertificateValidationError(String a_strErrorCode)
		{
			for (ASC_CertificateValidationErrors obj_error : values())
			{
				if (obj_error.m_strErrorCode.equals(a_strErrorCode))
				{
					return true;
				}
			}
			return false;
		}
	}
}
