package com.dalvovia.adss.common.enums.spoc;

/**
 * Parameter ids of the SPOC service settings.
 */
public enum ASC_SpocServiceSettingsEnum
{
	LOG_FOREIGN_SPOC_TRANSACTIONS,
	LOG_LOCAL_SPOC_TRANSACTIONS,
	SPOC_HOME_COUNTRY,
	SPOC_HOME_COUNTRY_URL,
	TLS_CLIENT_CERTIFICATE
}
