// A working replacement for the IAIK XSECT XAdES type SignedSignatureProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The signed properties that qualify the signature itself.
 */
public class SignedSignatureProperties extends XAdESStructure
{
	SignedSignatureProperties(Element a_elem)
	{
		super(a_elem);
	}

	public SigningTime getSigningTime()
	{
		return wrap(child("SigningTime"), SigningTime::new);
	}

	public SigningCertificate getSigningCertificate()
	{
		return wrap(child("SigningCertificate"), SigningCertificate::new);
	}

	public SignaturePolicyIdentifier getSignaturePolicyIdentifier()
	{
		return wrap(child("SignaturePolicyIdentifier"), SignaturePolicyIdentifier::new);
	}

	public SignatureProductionPlace getSignatureProductionPlace()
	{
		return wrap(child("SignatureProductionPlace"), SignatureProductionPlace::new);
	}

	public SignerRole getSignerRole()
	{
		return wrap(child("SignerRole"), SignerRole::new);
	}
}
