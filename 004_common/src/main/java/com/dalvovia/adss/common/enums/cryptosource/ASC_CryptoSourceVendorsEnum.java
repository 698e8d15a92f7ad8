package com.dalvovia.adss.common.enums.cryptosource;

/**
 * Vendors of the hardware crypto sources (HSMs) a crypto profile may name.
 */
public enum ASC_CryptoSourceVendorsEnum
{
	UTIMACO,
	SAFENET,
	THALES
}
