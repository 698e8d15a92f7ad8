// A plain stand-in for the signotec STPad SDK's SigPadFacade, written for this project. No signotec
// driver exists in this build, so no signature pad is ever found.
package de.signotec.STPad.api;

import de.signotec.STPad.api.exceptions.SigPadApiException;

/**
 * Entry point of the pad API: lists the attached signature pads.
 */
public class SigPadFacade
{
	private static final SigPadFacade INSTANCE = new SigPadFacade();

	private SigPadFacade()
	{
	}

	public static SigPadFacade getInstance()
	{
		return INSTANCE;
	}

	public void initializeApi() throws SigPadApiException
	{
	}

	public void finalizeApi() throws SigPadApiException
	{
	}

	/** The attached pads: none, as no pad driver is present. */
	public SigPadDevice[] getSignatureDevices(String a_strFilter) throws SigPadApiException
	{
		return new SigPadDevice[0];
	}
}
