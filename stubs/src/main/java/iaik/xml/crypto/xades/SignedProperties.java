// A working replacement for the IAIK XSECT XAdES type SignedProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The signed qualifying properties, covered by a reference of type
 * http://uri.etsi.org/01903#SignedProperties.
 */
public class SignedProperties extends XAdESStructure
{
	SignedProperties(Element a_elem)
	{
		super(a_elem);
	}

	public SignedSignatureProperties getSignedSignatureProperties()
	{
		return wrap(child("SignedSignatureProperties"), SignedSignatureProperties::new);
	}

	SignedDataObjectProperties getSignedDataObjectProperties()
	{
		return wrap(child("SignedDataObjectProperties"), SignedDataObjectProperties::new);
	}
}
