// A plain stand-in for the SOFTPRO SignWare SDK's SPTabletEventListener, written for this project.
package de.softpro.signware;

/**
 * Receives pen, button and status events of a tablet.
 */
public interface SPTabletEventListener
{
	void lineTo(int a_iX, int a_iY, int a_iPressure);

	void buttonPressed(int a_iId, int a_iPressure);

	void statusChanged(int a_iMajor, int a_iDetail);
}
