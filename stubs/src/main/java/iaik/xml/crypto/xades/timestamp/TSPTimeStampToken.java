// A working replacement for the IAIK XSECT RFC 3161 timestamp token interface, written for this project.
package iaik.xml.crypto.xades.timestamp;

/**
 * An RFC 3161 timestamp token (a CMS SignedData holding a TSTInfo).
 */
public interface TSPTimeStampToken extends TimeStampToken
{
	/** The encoded token as carried in xades:EncapsulatedTimeStamp. */
	byte[] getDEREncoded();
}
