// A plain stand-in for the JSTUTablet library's PenPressedHandler, written for this project.
package au.com.vinae.jstutablet;

import au.com.vinae.jstutablet.dataobjects.PenPoint;

/**
 * Receives pen samples from the tablet.
 */
public interface PenPressedHandler
{
	void PenPressed(PenPoint a_objPen);
}
