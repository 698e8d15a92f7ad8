// A plain stand-in for the JSTUTablet library's drawing helpers, written for this project.
package au.com.vinae.jstutablet;

import au.com.vinae.jstutablet.dataobjects.PenPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;

/**
 * Draws captured pen samples.
 */
public class JSTUTabletHelpers
{
	private JSTUTabletHelpers()
	{
	}

	/** Joins consecutive samples that have pressure with lines, shifted by the offset. */
	public static void DrawPoints(List a_listPoints, Graphics2D a_objGraphics, Color a_objColor, Point a_objOffset)
	{
		a_objGraphics.setColor(a_objColor);
		PenPoint previous = null;
		for (Object o : a_listPoints)
		{
			PenPoint p = (PenPoint) o;
			if (previous != null && previous.getPressure() > 0 && p.getPressure() > 0)
			{
				a_objGraphics.drawLine(previous.getX() - a_objOffset.x, previous.getY() - a_objOffset.y, p.getX() - a_objOffset.x,
						p.getY() - a_objOffset.y);
			}
			previous = p;
		}
	}
}
