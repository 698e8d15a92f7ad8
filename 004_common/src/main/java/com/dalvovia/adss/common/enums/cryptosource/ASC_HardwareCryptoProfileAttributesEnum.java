package com.dalvovia.adss.common.enums.cryptosource;

/**
 * Attributes of a hardware crypto profile, stored by name.
 */
public enum ASC_HardwareCryptoProfileAttributesEnum
{
	CRYPTO_SOURCE_CC_CERTIFIED,
	CRYPTO_SOURCE_VENDOR,
	USER_ID,
	USER_PIN
}
