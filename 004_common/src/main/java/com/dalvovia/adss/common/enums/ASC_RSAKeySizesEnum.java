package com.dalvovia.adss.common.enums;

/**
 * RSA key sizes (bits) offered for key generation.
 */
public enum ASC_RSAKeySizesEnum
{
	KEY_SIZE_1024(1024),
	KEY_SIZE_2048(2048),
	KEY_SIZE_3072(3072),
	KEY_SIZE_4096(4096),
	KEY_SIZE_8192(8192);

	private final int keySize;

	private ASC_RSAKeySizesEnum(int a_intKeySize)
	{
		this.keySize = a_intKeySize;
	}

	public int getKeySize()
	{
		return keySize;
	}
}
