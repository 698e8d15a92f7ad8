// A plain stand-in for the signotec STPad SDK's HotspotListener, written for this project.
package de.signotec.STPad.api.events;

import de.signotec.STPad.api.exceptions.SigPadApiException;

/**
 * Receives presses of the hotspots defined on the pad.
 */
public interface HotspotListener
{
	void pressHotSpot(int a_iHotSpotId, boolean a_bPressed);

	void handleError(SigPadApiException a_objException);
}
