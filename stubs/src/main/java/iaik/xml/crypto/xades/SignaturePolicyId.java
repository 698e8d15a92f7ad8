// A working replacement for the IAIK XSECT XAdES type SignaturePolicyId, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * An explicit signature policy: its identifier, the hash of the policy document and qualifiers.
 */
public class SignaturePolicyId extends XAdESStructure
{
	SignaturePolicyId(Element a_elem)
	{
		super(a_elem);
	}

	public ObjectIdentifier getSigPolicyId()
	{
		return wrap(child("SigPolicyId"), ObjectIdentifier::new);
	}

	public DigestAlgAndValue getSigPolicyHash()
	{
		return wrap(child("SigPolicyHash"), DigestAlgAndValue::new);
	}

	/** SigPolicyQualifier entries, or null when there are none. */
	public List getSignaturePolicyQualifiers()
	{
		Element e = child("SigPolicyQualifiers");
		return e == null ? null : wrapAll(children(e, "SigPolicyQualifier"), SigPolicyQualifier::new);
	}
}
