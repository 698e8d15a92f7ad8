// A working replacement for the IAIK XSECT XAdES type QualifyingProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The xades:QualifyingProperties carried in a ds:Object of the signature.
 */
public class QualifyingProperties extends XAdESStructure
{
	QualifyingProperties(Element a_elem)
	{
		super(a_elem);
	}

	public SignedProperties getSignedProperties()
	{
		return wrap(child("SignedProperties"), SignedProperties::new);
	}

	public UnsignedProperties getUnsignedProperties()
	{
		return wrap(child("UnsignedProperties"), UnsignedProperties::new);
	}
}
