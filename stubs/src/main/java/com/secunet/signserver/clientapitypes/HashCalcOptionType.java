// A plain stand-in for the secunet sign server client's HashCalcOptionType, written for this project.
package com.secunet.signserver.clientapitypes;

/**
 * Where the hash of a sign request is computed.
 */
public enum HashCalcOptionType
{
	HashOnServer
}
