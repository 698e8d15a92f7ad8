// A working replacement for the IAIK XSECT XAdES type CRLRef, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A reference to a CRL: its digest and identifier.
 */
public class CRLRef extends XAdESStructure
{
	CRLRef(Element a_elem)
	{
		super(a_elem);
	}

	public DigestAlgAndValue getDigestAlgAndValue()
	{
		return wrap(child("DigestAlgAndValue"), DigestAlgAndValue::new);
	}

	public CRLIdentifier getCRLIdentifier()
	{
		return wrap(child("CRLIdentifier"), CRLIdentifier::new);
	}
}
