// A working replacement for the IAIK XSECT XAdES type CompleteCertificateRefs, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * References to the CA certificates of the signer chain (XAdES-C).
 */
public class CompleteCertificateRefs extends XAdESStructure
{
	CompleteCertificateRefs(Element a_elem)
	{
		super(a_elem);
	}

	/** The CertID entries. */
	public List getCertRefs()
	{
		return wrapAll(children(child("CertRefs"), "Cert"), CertID::new);
	}
}
