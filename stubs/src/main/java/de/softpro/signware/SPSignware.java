// A plain stand-in for the SOFTPRO SignWare SDK's SPSignware, written for this project.
package de.softpro.signware;

/**
 * SignWare utilities.
 */
public class SPSignware
{
	private SPSignware()
	{
	}

	/** SignWare's diagnostic output, which goes to standard error. */
	public static void println(String a_strText)
	{
		System.err.println(a_strText);
	}
}
