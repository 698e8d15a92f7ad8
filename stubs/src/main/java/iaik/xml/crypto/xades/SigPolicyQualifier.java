// A working replacement for the IAIK XSECT XAdES type SigPolicyQualifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A signature policy qualifier: SPURI, SPUserNotice or other content.
 */
public class SigPolicyQualifier extends XAdESStructure
{
	SigPolicyQualifier(Element a_elem)
	{
		super(a_elem);
	}

	public List getContent()
	{
		List list = new ArrayList();
		for (Element e : children(getElement(), null))
		{
			if (is(e, "SPURI"))
			{
				list.add(wrap(e, SPURI::new));
			}
			else if (is(e, "SPUserNotice"))
			{
				list.add(wrap(e, SPUserNotice::new));
			}
			else
			{
				list.add(new javax.xml.crypto.dom.DOMStructure(e));
			}
		}
		return list;
	}
}
