// A working replacement for the IAIK XSECT XAdES type SignerRole, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import iaik.xml.crypto.xades.impl.dom.properties.ClaimedRoleImpl;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The roles the signer claims.
 */
public class SignerRole extends XAdESStructure
{
	SignerRole(Element a_elem)
	{
		super(a_elem);
	}

	/** ClaimedRoleImpl entries, or null when there are no claimed roles. */
	public List getClaimedRoles()
	{
		Element e = child("ClaimedRoles");
		return e == null ? null : wrapAll(children(e, "ClaimedRole"), ClaimedRoleImpl::new);
	}
}
