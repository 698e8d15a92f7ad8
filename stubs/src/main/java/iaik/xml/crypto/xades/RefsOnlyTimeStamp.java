// A working replacement for the IAIK XSECT XAdES type RefsOnlyTimeStamp, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Timestamp over the validation references only (XAdES-X type 2).
 */
public class RefsOnlyTimeStamp extends XAdESTimeStamp
{
	RefsOnlyTimeStamp(Element a_elem)
	{
		super(a_elem);
	}
}
