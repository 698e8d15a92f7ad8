// A plain stand-in for the secunet sign server client's SignatureType, written for this project.
package com.secunet.signserver.clientapitypes;

/**
 * Kind of signature a sign request asks for.
 */
public enum SignatureType
{
	PKCS7MSignature
}
