// A plain stand-in for the secunet sign server client's HashType, written for this project.
package com.secunet.signserver.clientapitypes;

/**
 * Hash algorithm of a sign request.
 */
public enum HashType
{
	SHA1, SHA2_224, SHA2_256, SHA2_384, SHA2_512, RIPEMD160, AUTO_HASHING
}
