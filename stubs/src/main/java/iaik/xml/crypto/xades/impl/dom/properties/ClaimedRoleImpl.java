// A working replacement for the IAIK XSECT XAdES ClaimedRole implementation, written for this project.
package iaik.xml.crypto.xades.impl.dom.properties;

import iaik.xml.crypto.xades.ClaimedRole;
import iaik.xml.crypto.xades.XAdESStructure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.crypto.dom.DOMStructure;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A xades:ClaimedRole element.
 */
public class ClaimedRoleImpl extends XAdESStructure implements ClaimedRole
{
	public ClaimedRoleImpl(Element a_elem)
	{
		super(a_elem);
	}

	public List getContent()
	{
		List list = new ArrayList();
		for (Node n = getNode().getFirstChild(); n != null; n = n.getNextSibling())
		{
			list.add(new DOMStructure(n));
		}
		return list;
	}
}
