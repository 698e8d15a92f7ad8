// A working replacement for the IAIK XSECT XAdES type SPURI, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A signature policy qualifier giving the URI of the policy document.
 */
public class SPURI extends XAdESStructure
{
	SPURI(Element a_elem)
	{
		super(a_elem);
	}

	public String getURI()
	{
		return text(getElement());
	}
}
