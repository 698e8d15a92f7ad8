// A working replacement for the IAIK XSECT XAdES type ResponderID, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The responder of a referenced OCSP response, by name or by key hash.
 */
public class ResponderID extends XAdESStructure
{
	ResponderID(Element a_elem)
	{
		super(a_elem);
	}

	/** The responder name, or null when the responder is given by key. */
	public String byName()
	{
		return childText("ByName");
	}

	/** The SHA-1 hash of the responder key, or null when the responder is given by name. */
	public byte[] byKey()
	{
		String s = childText("ByKey");
		return s == null ? null : decode(s);
	}
}
