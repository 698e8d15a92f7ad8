package com.dalvovia.common.api.certificate.validations.errors;

/**
 * Errors of a certificate request checked against its certificate template.
 */
public class ASC_Errors
{
	public enum ASC_CertificateValidationErrors
	{
		SUBJECT_ALT_NAME_NOT_ALLOWED("43111", "The subject alternative name type is not allowed by the certificate template"),
		INVALID_SUBJECT_ALT_NAME("43112", "The subject alternative name value is invalid"),
		UNKNOWN_EXTENDED_KEY_USAGE("43113", "The extended key usage of the certificate template is unknown"),
		INVALID_CERTIFICATE_TEMPLATE("43114", "The certificate template is invalid");

		private final String m_strErrorCode;
		private final String m_strDescription;

		ASC_CertificateValidationErrors(String a_strErrorCode, String a_strDescription)
		{
			m_strErrorCode = a_strErrorCode;
			m_strDescription = a_strDescription;
		}

		public String getErrorCode()
		{
			return m_strErrorCode;
		}

		public String getDescription()
		{
			return m_strDescription;
		}

		/**
		 * @return the error of the code, or null when the code is none of these errors
		 */
		public static ASC_CertificateValidationErrors getCertificateValidationError(String a_strErrorCode)
		{
			for (ASC_CertificateValidationErrors obj_error : values())
			{
				if (obj_error.m_strErrorCode.equals(a_strErrorCode))
				{
					return obj_error;
				}
			}
			return null;
		}
	}
}
