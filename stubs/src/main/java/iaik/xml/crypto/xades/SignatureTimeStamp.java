// A working replacement for the IAIK XSECT XAdES type SignatureTimeStamp, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Timestamp over ds:SignatureValue (XAdES-T).
 */
public class SignatureTimeStamp extends XAdESTimeStamp
{
	SignatureTimeStamp(Element a_elem)
	{
		super(a_elem);
	}
}
