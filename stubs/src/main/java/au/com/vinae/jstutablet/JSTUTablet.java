// A plain stand-in for the JSTUTablet library (Wacom STU tablets), written for this project. Its
// native STU driver is not part of this build, so no tablet is ever connected.
package au.com.vinae.jstutablet;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * The connected STU tablet.
 */
public class JSTUTablet
{
	private static final String NO_TABLET = "No STU tablet connected";

	private JSTUTablet()
	{
	}

	public static String GetModel() throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static boolean clearScreen(int a_iColor) throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void addPenPressedHandler(PenPressedHandler a_objHandler) throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void StartCapture(int a_iMode) throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void StopCapture() throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void setInkingMode(boolean a_bOn) throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void setImage(BufferedImage a_objImage) throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static BufferedImage getImage() throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	public static void disconnect() throws InvalidOperationException
	{
		throw new InvalidOperationException(NO_TABLET);
	}

	/** The captured samples: none, no tablet being connected. */
	public static ArrayList getPenPoints()
	{
		return new ArrayList();
	}
}
