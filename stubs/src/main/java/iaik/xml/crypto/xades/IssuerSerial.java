// A working replacement for the IAIK XSECT XAdES type IssuerSerial, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.math.BigInteger;

import org.w3c.dom.Element;

/**
 * Issuer name and serial number of a referenced certificate.
 */
public class IssuerSerial extends XAdESStructure
{
	IssuerSerial(Element a_elem)
	{
		super(a_elem);
	}

	public String getIssuerName()
	{
		return childText("X509IssuerName");
	}

	public BigInteger getSerialNumber()
	{
		return new BigInteger(childText("X509SerialNumber"));
	}
}
