// A plain stand-in for the secunet client's ByteContainer, written for this project.
package com.secunet.VariousUtils;

/**
 * An output parameter holding bytes.
 */
public class ByteContainer
{
	private byte[] m_byteArr;

	public ByteContainer()
	{
	}

	/** The bytes put in, or null when nothing was. */
	public byte[] getByteContainerArray()
	{
		return m_byteArr;
	}
}
