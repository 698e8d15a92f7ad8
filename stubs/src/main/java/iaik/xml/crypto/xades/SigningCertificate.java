// A working replacement for the IAIK XSECT XAdES type SigningCertificate, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The signer certificate references of the signed signature properties.
 */
public class SigningCertificate extends XAdESStructure
{
	SigningCertificate(Element a_elem)
	{
		super(a_elem);
	}

	/** The CertID entries, in document order. */
	public List getCertIDs()
	{
		return wrapAll(children(getElement(), "Cert"), CertID::new);
	}
}
