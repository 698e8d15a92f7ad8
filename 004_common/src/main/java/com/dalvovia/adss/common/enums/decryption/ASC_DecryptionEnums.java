package com.dalvovia.adss.common.enums.decryption;

/**
 * Codes of the decryption service as stored by name in its transaction logs; getLabel() gives the
 * display text.
 */
public class ASC_DecryptionEnums
{
	/**
	 * Request types of the decryption service.
	 */
	public enum RequestType
	{
		DECRYPT("Decrypt");

		private final String label;

		private RequestType(String a_strLabel)
		{
			this.label = a_strLabel;
		}

		public String getLabel()
		{
			return label;
		}
	}

	/**
	 * Response statuses of the decryption service.
	 */
	public enum ResponseStatus
	{
		SUCCESS("Success"),
		FAILED("Failed");

		private final String label;

		private ResponseStatus(String a_strLabel)
		{
			this.label = a_strLabel;
		}

		public String getLabel()
		{
			return label;
		}
	}
}
