// A working replacement for the IAIK XSECT XAdES type ObjectIdentifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * An object identifier (SigPolicyId, CommitmentTypeId, ObjectIdentifier).
 */
public class ObjectIdentifier extends XAdESStructure
{
	ObjectIdentifier(Element a_elem)
	{
		super(a_elem);
	}

	public Identifier getIdentifer()
	{
		return wrap(child("Identifier"), Identifier::new);
	}
}
