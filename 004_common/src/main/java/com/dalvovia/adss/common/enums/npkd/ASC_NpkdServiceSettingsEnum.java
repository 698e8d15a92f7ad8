package com.dalvovia.adss.common.enums.npkd;

/**
 * Parameter ids of the NPKD service settings.
 */
public enum ASC_NpkdServiceSettingsEnum
{
	CLIENT_ID,
	HASH_ALGO,
	LOG_NPKD_TRANSACTIONS,
	MASTER_LIST_SIGNER_CERT,
	NPKD_HOME_COUNTRY,
	SIGNING_PROFILE_ID,
	SIGNING_SERVICE_ADDRESSES,
	TLS_CLIENT_CERT
}
