// A working replacement for the IAIK XSECT XAdES type SPUserNotice, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * A signature policy qualifier with text for the user.
 */
public class SPUserNotice extends XAdESStructure
{
	SPUserNotice(Element a_elem)
	{
		super(a_elem);
	}

	public String getExplicitText()
	{
		return childText("ExplicitText");
	}
}
