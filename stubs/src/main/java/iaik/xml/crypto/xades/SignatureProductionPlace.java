// A working replacement for the IAIK XSECT XAdES type SignatureProductionPlace, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Where the signer claims to have signed.
 */
public class SignatureProductionPlace extends XAdESStructure
{
	SignatureProductionPlace(Element a_elem)
	{
		super(a_elem);
	}

	public String getCity()
	{
		return childText("City");
	}

	public String getStateOrProvince()
	{
		return childText("StateOrProvince");
	}

	public String getPostalCode()
	{
		return childText("PostalCode");
	}

	public String getCountryName()
	{
		return childText("CountryName");
	}
}
