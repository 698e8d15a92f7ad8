// A working replacement for the IAIK XSECT XAdES type SigningTime, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * The claimed signing time.
 */
public class SigningTime extends XAdESStructure
{
	SigningTime(Element a_elem)
	{
		super(a_elem);
	}

	public Date getDate()
	{
		return parseTime(text(getElement()));
	}
}
