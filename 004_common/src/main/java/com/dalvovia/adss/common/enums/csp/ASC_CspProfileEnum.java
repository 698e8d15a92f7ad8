package com.dalvovia.adss.common.enums.csp;

/**
 * Attributes of a CSP profile, stored by name.
 */
public enum ASC_CspProfileEnum
{
	CLIENT_ID,
	DIGITS_SPECIAL_CHAR,
	MIN_PASSWORD_LENGTH,
	SIGNING_PROFILE_ID,
	SIGNING_SERVICE_ADDRESSES,
	TLS_CLIENT_CERT,
	UPPER_LOWER_LETTERS
}
