package com.dalvovia.adss.common.enums.hmac;

/**
 * Parameter ids of the HMAC service settings.
 */
public enum ASC_HmacServiceSettingsEnum
{
	HMAC_KEY_FOR_ACCESS_TOKEN,
	LOG_HMAC_TRANSACTIONS
}
