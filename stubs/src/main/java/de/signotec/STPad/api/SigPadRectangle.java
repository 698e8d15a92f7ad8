// A plain stand-in for the signotec STPad SDK's SigPadRectangle, written for this project.
package de.signotec.STPad.api;

/**
 * A rectangle on the pad display.
 */
public class SigPadRectangle
{
	public SigPadRectangle(int a_iX, int a_iY, int a_iWidth, int a_iHeight, SigPadApi a_objApi)
	{
	}
}
