package com.dalvovia.adss.common.enums.sam;

/**
 * Parameter ids of the SAM service settings.
 */
public enum ASC_SamServiceSettingsEnum
{
	HMAC_KEY_FOR_OTP,
	LOG_READ_OPERATIONS,
	LOG_SAM_TRANSACTIONS
}
