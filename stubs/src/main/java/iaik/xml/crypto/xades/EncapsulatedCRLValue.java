// A working replacement for the IAIK XSECT XAdES type EncapsulatedCRLValue, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

import org.w3c.dom.Element;

/**
 * A CRL carried in RevocationValues.
 */
public class EncapsulatedCRLValue extends XAdESStructure
{
	EncapsulatedCRLValue(Element a_elem)
	{
		super(a_elem);
	}

	public X509CRL getCRL() throws java.security.cert.CRLException
	{
		try
		{
			return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(decode(text(getElement()))));
		}
		catch (java.security.cert.CertificateException ex)
		{
			throw new java.security.cert.CRLException(ex);
		}
	}
}
