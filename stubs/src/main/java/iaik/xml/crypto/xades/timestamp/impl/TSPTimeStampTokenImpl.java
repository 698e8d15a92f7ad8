// A working replacement for the IAIK XSECT RFC 3161 timestamp token, written for this project on the JDK.
package iaik.xml.crypto.xades.timestamp.impl;

import iaik.xml.crypto.xades.timestamp.TSPTimeStampToken;

import java.util.Date;

/**
 * An RFC 3161 token read from its encoding: ContentInfo, SignedData, the encapsulated TSTInfo and
 * from it the message imprint and the generation time.
 */
public class TSPTimeStampTokenImpl implements TSPTimeStampToken
{
	private final byte[] m_byteArrEncoded;
	private final Date m_dtGenTime;
	private final String m_strImprintAlgorithm;
	private final byte[] m_byteArrImprint;

	/**
	 * Takes the token the project's timestamp manager obtained.
	 */
	public TSPTimeStampTokenImpl(iaik.tsp.TimeStampToken a_objToken)
	{
		this(encode(a_objToken));
	}

	/**
	 * Reads a token from its encoding, as found in xades:EncapsulatedTimeStamp.
	 */
	public TSPTimeStampTokenImpl(byte[] a_byteArrEncoded)
	{
		m_byteArrEncoded = a_byteArrEncoded;
		try
		{
			DerReader contentInfo = new DerReader(a_byteArrEncoded);
			DerReader signedData = contentInfo.child(1).child(0);
			DerReader encap = signedData.child(2);
			DerReader tstInfo = new DerReader(encap.child(1).child(0).contents());
			DerReader imprint = tstInfo.child(2);
			m_strImprintAlgorithm = imprint.child(0).child(0).oid();
			m_byteArrImprint = imprint.child(1).contents();
			m_dtGenTime = tstInfo.child(4).time();
		}
		catch (RuntimeException ex)
		{
			throw new IllegalArgumentException("Not an RFC 3161 timestamp token", ex);
		}
	}

	private static byte[] encode(iaik.tsp.TimeStampToken a_objToken)
	{
		try
		{
			return a_objToken.getEncoded();
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException("Cannot encode timestamp token", ex);
		}
	}

	public Date getTime()
	{
		return m_dtGenTime;
	}

	public byte[] getDEREncoded()
	{
		return m_byteArrEncoded.clone();
	}

	/** OID of the message imprint hash algorithm. */
	public String getHashAlgorithm()
	{
		return m_strImprintAlgorithm;
	}

	/** The hashed message of the imprint. */
	public byte[] getHashedMessage()
	{
		return m_byteArrImprint.clone();
	}
}
