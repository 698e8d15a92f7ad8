// A plain stand-in for the secunet sign server client's ClientAPIException, written for this project.
package com.secunet.signserver;

/**
 * A failure of the sign server client.
 */
public class ClientAPIException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ClientAPIException(String a_strMessage)
	{
		super(a_strMessage);
	}

	public String getErrorMessage()
	{
		return getMessage();
	}
}
