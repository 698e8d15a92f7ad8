// A plain stand-in for the signotec STPad SDK's SigPadDevice, written for this project. No device of
// this kind is ever made, since SigPadFacade finds no pad.
package de.signotec.STPad.api;

/**
 * An attached signature pad.
 */
public abstract class SigPadDevice
{
	public abstract int getDisplayWidth();

	public abstract int getDisplayHeight();
}
