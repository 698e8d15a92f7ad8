// A working replacement for the IAIK XSECT XAdES type RevocationValues, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The CRLs and OCSP responses carried in the signature (XAdES-X-L).
 */
public class RevocationValues extends XAdESStructure
{
	RevocationValues(Element a_elem)
	{
		super(a_elem);
	}

	public List getCRLValues()
	{
		return wrapAll(children(child("CRLValues"), "EncapsulatedCRLValue"), EncapsulatedCRLValue::new);
	}

	public List getOCSPValues()
	{
		return wrapAll(children(child("OCSPValues"), "EncapsulatedOCSPValue"), EncapsulatedOCSPValue::new);
	}
}
