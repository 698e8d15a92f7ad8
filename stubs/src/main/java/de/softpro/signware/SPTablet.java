// A plain stand-in for the SOFTPRO SignWare SDK's SPTablet, written for this project. No SignWare
// driver exists in this build, so opening a tablet fails as with no tablet attached.
package de.softpro.signware;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A signature tablet.
 */
public class SPTablet
{
	private static final String NO_TABLET = "No SignWare tablet attached";

	/** Opens the tablet of the given index; always fails, no tablet being attached. */
	public SPTablet(int a_iIndex) throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public Dimension getLCDSize() throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void setListener(SPTabletEventListener a_objListener) throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void setBackgroundImage(byte[] a_byteArrImage) throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void setTabletSize(int a_iWidth, int a_iHeight) throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void connect() throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void acquire(Component a_objOwner) throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void acquireDone() throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void disconnect() throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}

	public void dispose() throws SPSignwareException
	{
		throw new SPSignwareException(-1, NO_TABLET);
	}
}
