package com.dalvovia.adss.common.enums;

/**
 * ECDSA key sizes (curve bits) offered for key generation.
 */
public enum ASC_ECDSAKeySizesEnum
{
	KEY_SIZE_192(192),
	KEY_SIZE_224(224),
	KEY_SIZE_256(256),
	KEY_SIZE_384(384),
	KEY_SIZE_521(521);

	private final int keySize;

	private ASC_ECDSAKeySizesEnum(int a_intKeySize)
	{
		this.keySize = a_intKeySize;
	}

	public int getKeySize()
	{
		return keySize;
	}
}
