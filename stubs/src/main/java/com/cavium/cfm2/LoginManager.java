// A plain stand-in for the Cavium / AWS CloudHSM client's LoginManager, written for this project. The
// HSM client library is not part of this build, so no HSM can be reached.
package com.cavium.cfm2;

/**
 * Logs in to an HSM partition.
 */
public class LoginManager
{
	private static final LoginManager INSTANCE = new LoginManager();

	private LoginManager()
	{
	}

	public static LoginManager getInstance()
	{
		return INSTANCE;
	}

	/** Fails: the HSM client's native library is not available. */
	public void loadNative() throws Exception
	{
		throw new UnsupportedOperationException("The CloudHSM client library is not available in this build");
	}

	/** Fails: no HSM can be reached. */
	public void login(String a_strPartition, String a_strUser, String a_strPassword) throws Exception
	{
		throw new UnsupportedOperationException("The CloudHSM client library is not available in this build");
	}

	/** 0: not logged in. */
	public int getAppid()
	{
		return 0;
	}

	/** 0: no session. */
	public int getSessionid()
	{
		return 0;
	}
}
