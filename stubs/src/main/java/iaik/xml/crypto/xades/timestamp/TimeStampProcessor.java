// A working replacement for the IAIK XSECT timestamp processor interface, written for this project.
package iaik.xml.crypto.xades.timestamp;

import javax.xml.crypto.OctetStreamData;

/**
 * Obtains timestamp tokens for XAdES timestamp properties. The signature looks it up in the sign or
 * extension context under the key "iaik.xml.crypto.xades.timestamp.TimeStampProcessor".
 */
public interface TimeStampProcessor
{
	/** Timestamps the given octets; returns null when no token could be obtained. */
	TimeStampToken timeStamp(OctetStreamData a_data);
}
