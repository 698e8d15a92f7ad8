// A plain stand-in for the signotec STPad SDK's SigPadApiException, written for this project.
package de.signotec.STPad.api.exceptions;

/**
 * A failure of the signature pad API.
 */
public class SigPadApiException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SigPadApiException(String a_strMessage)
	{
		super(a_strMessage);
	}
}
