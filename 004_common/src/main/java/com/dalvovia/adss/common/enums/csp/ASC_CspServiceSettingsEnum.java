package com.dalvovia.adss.common.enums.csp;

/**
 * Parameter ids of the CSP service settings.
 */
public enum ASC_CspServiceSettingsEnum
{
	CSP_CLIENT_ID,
	CSP_CLIENT_SECRET,
	CSP_PROFILE,
	CSP_SERVICE_ADDRESSES,
	ENABLE_PROXY,
	HMAC_KEY_FOR_OTP,
	LOG_CSP_TRANSACTIONS,
	LOG_READ_OPERATIONS,
	TLS_CLIENT_CERT
}
