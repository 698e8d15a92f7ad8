package com.dalvovia.adss.common.enums;

/**
 * Hash algorithms offered for signing and certificates.
 */
public enum ASC_HashAlgorithmEnum
{
	SHA1,
	SHA224,
	SHA256,
	SHA384,
	SHA512
}
