// A working replacement for the IAIK XSECT timestamp token interface, written for this project.
package iaik.xml.crypto.xades.timestamp;

import java.util.Date;

/**
 * A timestamp token held by a XAdES timestamp property.
 */
public interface TimeStampToken
{
	/** The time the TSA put into the token. */
	Date getTime();
}
