// A working replacement for the IAIK XSECT XAdES type CertID, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A xades:Cert: the digest of a certificate and its issuer and serial number, with an optional URI.
 */
public class CertID extends XAdESStructure
{
	CertID(Element a_elem)
	{
		super(a_elem);
	}

	public DigestAlgAndValue getCertDigest()
	{
		return wrap(child("CertDigest"), DigestAlgAndValue::new);
	}

	public IssuerSerial getIssuerSerial()
	{
		return wrap(child("IssuerSerial"), IssuerSerial::new);
	}

	public String getURI()
	{
		return getElement().hasAttributeNS(null, "URI") ? getElement().getAttributeNS(null, "URI") : null;
	}
}
