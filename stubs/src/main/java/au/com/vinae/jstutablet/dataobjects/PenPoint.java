// A plain stand-in for the JSTUTablet library's PenPoint, written for this project.
package au.com.vinae.jstutablet.dataobjects;

/**
 * One pen sample from the tablet.
 */
public class PenPoint
{
	private final int m_iX;
	private final int m_iY;
	private final int m_iPressure;

	public PenPoint(int a_iX, int a_iY, int a_iPressure)
	{
		m_iX = a_iX;
		m_iY = a_iY;
		m_iPressure = a_iPressure;
	}

	public int getX()
	{
		return m_iX;
	}

	public int getY()
	{
		return m_iY;
	}

	public int getPressure()
	{
		return m_iPressure;
	}
}
