// A plain stand-in for the SOFTPRO SignWare SDK's SPSignwareException, written for this project.
package de.softpro.signware;

/**
 * A SignWare failure with its error code.
 */
public class SPSignwareException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int m_iErrCode;

	public SPSignwareException(int a_iErrCode, String a_strMessage)
	{
		super(a_strMessage);
		m_iErrCode = a_iErrCode;
	}

	public int getErrCode()
	{
		return m_iErrCode;
	}
}
