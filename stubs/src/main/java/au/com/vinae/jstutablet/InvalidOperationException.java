// A plain stand-in for the JSTUTablet library's InvalidOperationException, written for this project.
package au.com.vinae.jstutablet;

/**
 * The tablet cannot do what was asked, for example because none is connected.
 */
public class InvalidOperationException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidOperationException(String a_strMessage)
	{
		super(a_strMessage);
	}
}
