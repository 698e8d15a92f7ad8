// A working replacement for the IAIK XSECT XAdES type CertificateValues, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The certificates of the signer chain carried in the signature (XAdES-X-L).
 */
public class CertificateValues extends XAdESStructure
{
	CertificateValues(Element a_elem)
	{
		super(a_elem);
	}
}
