// A working replacement for the IAIK XSECT security provider, written for this project: its XML
// signature and key info factories hand on to the JDK's XML Digital Signature API and add XAdES.
package iaik.xml.crypto;

import java.security.Provider;

/**
 * Provides the "DOM" XMLSignatureFactory (whose signatures are XAdESSignature objects) and the
 * "DOM" KeyInfoFactory.
 */
public class XSecProvider extends Provider
{
	private static final long serialVersionUID = 1L;

	public XSecProvider()
	{
		super("IAIK_XSECT", "1.0", "XML signature factories with XAdES qualifying properties");
		putService(new Service(this, "XMLSignatureFactory", "DOM", "iaik.xml.crypto.xades.DOMXAdESSignatureFactory", null, null));
		putService(new Service(this, "KeyInfoFactory", "DOM", "iaik.xml.crypto.xades.DOMKeyInfoFactory", null, null));
	}
}
