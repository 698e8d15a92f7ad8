// A working replacement for the IAIK XSECT XAdES type EncapsulatedOCSPValue, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * An OCSP response carried in RevocationValues.
 */
public class EncapsulatedOCSPValue extends XAdESStructure
{
	EncapsulatedOCSPValue(Element a_elem)
	{
		super(a_elem);
	}

	/** The encoded OCSPResponse. */
	public byte[] getOCSPResponse()
	{
		return decode(text(getElement()));
	}
}
