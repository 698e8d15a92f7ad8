// A working replacement for the IAIK XSECT XAdES type CompleteRevocationRefs, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.List;

import org.w3c.dom.Element;

/**
 * References to the CRLs and OCSP responses used to validate the signer chain (XAdES-C).
 */
public class CompleteRevocationRefs extends XAdESStructure
{
	CompleteRevocationRefs(Element a_elem)
	{
		super(a_elem);
	}

	public List getCRLRefs()
	{
		return wrapAll(children(child("CRLRefs"), "CRLRef"), CRLRef::new);
	}

	public List getOCSPRefs()
	{
		return wrapAll(children(child("OCSPRefs"), "OCSPRef"), OCSPRef::new);
	}
}
