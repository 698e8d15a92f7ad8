/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package com.dalvovia.common.api.soap;

public class ASC_SOAPException extends Exception
{
	public ASC_SOAPException( String a_strMsg )
	{
		super( a_strMsg );
	}
}
