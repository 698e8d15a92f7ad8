// A working replacement for the IAIK XSECT XAdES type OCSPRef, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A reference to an OCSP response: its identifier and digest.
 */
public class OCSPRef extends XAdESStructure
{
	OCSPRef(Element a_elem)
	{
		super(a_elem);
	}

	public OCSPIdentifier getOCSPIdentifier()
	{
		return wrap(child("OCSPIdentifier"), OCSPIdentifier::new);
	}

	public DigestAlgAndValue getDigestAlgAndValue()
	{
		return wrap(child("DigestAlgAndValue"), DigestAlgAndValue::new);
	}
}
