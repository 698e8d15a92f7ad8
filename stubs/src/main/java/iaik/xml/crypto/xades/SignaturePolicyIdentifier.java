// A working replacement for the IAIK XSECT XAdES type SignaturePolicyIdentifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The signature policy: an explicit SignaturePolicyId or SignaturePolicyImplied.
 */
public class SignaturePolicyIdentifier extends XAdESStructure
{
	SignaturePolicyIdentifier(Element a_elem)
	{
		super(a_elem);
	}

	/** Null for an implied policy. */
	public SignaturePolicyId getSignaturePolicyId()
	{
		return wrap(child("SignaturePolicyId"), SignaturePolicyId::new);
	}
}
