// A plain stand-in for the Emirates ID card toolkit's ZFAPI, written for this project. The toolkit's
// middleware is not part of this build, so no reader or card is ever found.
package emiratesid.jio.ZFcomponent;

/**
 * Access to an Emirates ID card through a card reader. Calls return 0 on success; here every call
 * fails with the code -1 (toolkit not available), which GetLastErrorCode then reports.
 */
public class ZFAPI
{
	private static final long NOT_AVAILABLE = -1;

	private long m_lLastError;

	public ZFAPI()
	{
	}

	public long establishContext()
	{
		return fail();
	}

	public long discoverReaders()
	{
		return fail();
	}

	public long selectIDCardReader()
	{
		return fail();
	}

	public long connect()
	{
		return fail();
	}

	public long closeContext()
	{
		return fail();
	}

	private long fail()
	{
		m_lLastError = NOT_AVAILABLE;
		return NOT_AVAILABLE;
	}

	public long GetLastErrorCode()
	{
		return m_lLastError;
	}

	/** Null: no card. */
	public byte[] Get_HolderSignatureImage()
	{
		fail();
		return null;
	}

	/** Null: no card. */
	public byte[] GetSignCertificateDerEncoded()
	{
		fail();
		return null;
	}

	/** 0: no card to try a PIN on. */
	public int GetPINTryCounter()
	{
		fail();
		return 0;
	}

	/** Null: no card to sign with. */
	public String SignData(String a_strPin, byte[] a_byteArrHash, int a_iHashAlgorithm)
	{
		fail();
		return null;
	}
}
