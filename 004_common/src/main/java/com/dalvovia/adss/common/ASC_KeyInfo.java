/*
 * Names the key algorithms with the algorithm name stored for each key, and for RSA, ECDSA, AES
 * and GOST offers an enum of key sizes in bits; the HMAC algorithms have no size enum. Each size
 * enum implements KeySizes, so callers can read a size through that interface without knowing
 * which algorithm it belongs to.
 */
package com.dalvovia.adss.common;

/**
 * <p>The key algorithms a key may have, and the key sizes (bits) offered for each.</p>
 */
public class ASC_KeyInfo
{
	/**
	 * A key size of an algorithm.
	 */
	public interface KeySizes
	{
		int getKeySize();
	}

	/**
	 * Key algorithms; getValue() gives the algorithm name stored with the key.
	 */
	public enum KeyAlgorithm
	{
		RSA("RSA"),
		ECDSA("ECDSA"),
		AES("AES"),
		/**
		 * getValue() gives "GOST3410" here, so for this constant and the HMAC ones name() and
		 * getValue() return different strings.
		 */
		GOST3410_2001("GOST3410"),
		HMACSHA1("HmacSHA1"),
		HMACSHA256("HmacSHA256"),
		HMACSHA384("HmacSHA384"),
		HMACSHA512("HmacSHA512");

		private final String value;

		private KeyAlgorithm(String a_strValue)
		{
			this.value = a_strValue;
		}

		public String getValue()
		{
			return value;
		}
	}

	public enum RsaKeySizes implements KeySizes
	{
		KEY_SIZE_1024(1024),
		KEY_SIZE_2048(2048),
		KEY_SIZE_3072(3072),
		KEY_SIZE_4096(4096),
		KEY_SIZE_8192(8192);

		private final int keySize;

		private RsaKeySizes(int a_iKeySize)
		{
			this.keySize = a_iKeySize;
		}

		public int getKeySize()
		{
			return keySize;
		}
	}

	public enum EcdsaKeySizes implements KeySizes
	{
		KEY_SIZE_192(192),
		KEY_SIZE_224(224),
		KEY_SIZE_256(256),
		KEY_SIZE_384(384),
		/**
		 * 521 follows the bit length of the P-521 curve.
		 */
		KEY_SIZE_521(521);

		private final int keySize;

		private EcdsaKeySizes(int a_iKeySize)
		{
			this.keySize = a_iKeySize;
		}

		public int getKeySize()
		{
			return keySize;
		}
	}

	public enum AesKeySizes implements KeySizes
	{
		KEY_SIZE_128(128),
		KEY_SIZE_192(192),
		KEY_SIZE_256(256);

		private final int keySize;

		private AesKeySizes(int a_iKeySize)
		{
			this.keySize = a_iKeySize;
		}

		public int getKeySize()
		{
			return keySize;
		}
	}

	public enum GostKeySizes implements KeySizes
	{
		KEY_SIZE_256(256),
		KEY_SIZE_512(512);

		private final int keySize;

		private GostKeySizes(int a_iKeySize)
		{
			this.keySize = a_iKeySize;
		}

		public int getKeySize()
		{
			return keySize;
		}
	}
}
