// A working replacement for the IAIK XSECT XAdES type UnsignedProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The unsigned qualifying properties.
 */
public class UnsignedProperties extends XAdESStructure
{
	UnsignedProperties(Element a_elem)
	{
		super(a_elem);
	}

	public UnsignedSignatureProperties getUnsignedSignatureProperties()
	{
		return wrap(child("UnsignedSignatureProperties"), UnsignedSignatureProperties::new);
	}
}
