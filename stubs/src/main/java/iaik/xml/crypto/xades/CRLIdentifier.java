// A working replacement for the IAIK XSECT XAdES type CRLIdentifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.math.BigInteger;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * Issuer, issue time and number of a referenced CRL, with an optional URI.
 */
public class CRLIdentifier extends XAdESStructure
{
	CRLIdentifier(Element a_elem)
	{
		super(a_elem);
	}

	public String getURI()
	{
		return getElement().hasAttributeNS(null, "URI") ? getElement().getAttributeNS(null, "URI") : null;
	}

	public String getIssuer()
	{
		return childText("Issuer");
	}

	public Date getIssuerTime()
	{
		return parseTime(childText("IssueTime"));
	}

	/** Null when the CRL has no number. */
	public BigInteger getNumber()
	{
		String s = childText("Number");
		return s == null ? null : new BigInteger(s);
	}
}
