// A working replacement for the IAIK XSECT XAdES type Identifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A xades:Identifier: an OID as URI or URN, or a URI.
 */
public class Identifier extends XAdESStructure
{
	Identifier(Element a_elem)
	{
		super(a_elem);
	}

	public String getURI()
	{
		return text(getElement());
	}
}
