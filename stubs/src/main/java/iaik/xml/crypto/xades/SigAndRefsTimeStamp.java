// A working replacement for the IAIK XSECT XAdES type SigAndRefsTimeStamp, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import org.w3c.dom.Element;

/**
 * Timestamp over the signature value, signature timestamps and validation references (XAdES-X type 1).
 */
public class SigAndRefsTimeStamp extends XAdESTimeStamp
{
	SigAndRefsTimeStamp(Element a_elem)
	{
		super(a_elem);
	}
}
