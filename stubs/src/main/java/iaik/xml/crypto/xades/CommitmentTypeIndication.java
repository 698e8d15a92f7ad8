// A working replacement for the IAIK XSECT XAdES type CommitmentTypeIndication, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The commitment the signer undertakes for the signed data objects.
 */
public class CommitmentTypeIndication extends XAdESStructure
{
	CommitmentTypeIndication(Element a_elem)
	{
		super(a_elem);
	}
}
