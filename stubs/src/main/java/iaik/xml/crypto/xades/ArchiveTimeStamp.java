// A working replacement for the IAIK XSECT XAdES type ArchiveTimeStamp, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Timestamp over the signed data, the signature and all earlier unsigned properties (XAdES-A).
 */
public class ArchiveTimeStamp extends XAdESTimeStamp
{
	ArchiveTimeStamp(Element a_elem)
	{
		super(a_elem);
	}
}
