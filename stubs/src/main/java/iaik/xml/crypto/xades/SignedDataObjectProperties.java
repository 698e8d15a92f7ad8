// A working replacement for the IAIK XSECT XAdES type SignedDataObjectProperties, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The signed properties that qualify the signed data objects.
 */
public class SignedDataObjectProperties extends XAdESStructure
{
	SignedDataObjectProperties(Element a_elem)
	{
		super(a_elem);
	}

	List getAllDataObjectsTimeStamps()
	{
		return wrapAll(children(getElement(), "AllDataObjectsTimeStamp"), AllDataObjectsTimeStamp::new);
	}
}
