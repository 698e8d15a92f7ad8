// A working replacement for the IAIK XSECT XAdES extension context, written for this project.
package iaik.xml.crypto.xades.dom;

import javax.xml.crypto.dom.DOMCryptoContext;

/**
 * Context for appending unsigned properties to an existing XAdES signature. It carries the Id
 * registrations, the base URI and, under "iaik.xml.crypto.xades.timestamp.TimeStampProcessor",
 * the processor that supplies timestamp tokens.
 */
public class DOMExtensionContext extends DOMCryptoContext
{
	public DOMExtensionContext()
	{
	}
}
