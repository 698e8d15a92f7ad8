// A plain stand-in for the signotec STPad SDK's SigPadApi, written for this project. No pad is ever
// attached in this build, so every operation on a pad fails.
package de.signotec.STPad.api;

import de.signotec.STPad.api.events.HotspotListener;
import de.signotec.STPad.api.exceptions.SigPadApiException;
import de.signotec.STPad.control.SignatureJPanel;

import java.awt.image.BufferedImage;

/**
 * Operations on one signature pad.
 */
public class SigPadApi
{
	private static final String NO_PAD = "No signotec signature pad attached";

	/**
	 * The device argument is dropped and no state is kept, whereas the signotec API works on the
	 * pad it is given; each method here then fails alike with NO_PAD whatever device was passed.
	 */
	public SigPadApi(SigPadDevice a_objDevice)
	{
	}

	public void openDevice(Object a_objArg1, Object a_objArg2) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void closeDevice() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void setSignRect(SigPadRectangle a_objRectangle) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void setImage(int a_iX, int a_iY, BufferedImage a_objImage) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void addHotSpot(SigPadRectangle a_objRectangle) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void clearHotSpots() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public int getImageWidth(int a_iResolution) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public int getImageHeight(int a_iResolution) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void setSignatureEventHandler(SignatureJPanel a_objPanel) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void setHotSpotEventHandler(HotspotListener a_objListener) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void setMirrorHotSpots(boolean a_bMirror) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void startSignature() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void cancelSignature() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void retrySignature() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public void confirmSignature() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public int getSignatureCount() throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}

	public BufferedImage saveSignatureAsStream(int a_iResolution, int a_iWidth, boolean a_bTimeStamp, int a_iOptions) throws SigPadApiException
	{
		throw new SigPadApiException(NO_PAD);
	}
}
