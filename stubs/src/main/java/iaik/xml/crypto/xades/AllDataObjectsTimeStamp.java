// A working replacement for the IAIK XSECT XAdES type AllDataObjectsTimeStamp, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Timestamp over all signed data objects, taken before signing (content timestamp).
 */
public class AllDataObjectsTimeStamp extends XAdESTimeStamp
{
	AllDataObjectsTimeStamp(Element a_elem)
	{
		super(a_elem);
	}
}
