// A working replacement for the IAIK XSECT XAdES type DataObjectFormat, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * The format of a signed data object.
 */
public class DataObjectFormat extends XAdESStructure
{
	DataObjectFormat(Element a_elem)
	{
		super(a_elem);
	}
}
