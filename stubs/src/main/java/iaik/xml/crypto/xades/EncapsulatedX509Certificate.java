// A working replacement for the IAIK XSECT XAdES type EncapsulatedX509Certificate, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A certificate carried in CertificateValues.
 */
public class EncapsulatedX509Certificate extends XAdESStructure
{
	EncapsulatedX509Certificate(Element a_elem)
	{
		super(a_elem);
	}
}
