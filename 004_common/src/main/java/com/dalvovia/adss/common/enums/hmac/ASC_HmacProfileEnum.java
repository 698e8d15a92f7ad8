package com.dalvovia.adss.common.enums.hmac;

/**
 * Attributes of an HMAC profile, stored by name.
 */
public enum ASC_HmacProfileEnum
{
	HMAC_KEY
}
