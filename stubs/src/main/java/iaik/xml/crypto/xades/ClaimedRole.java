// A working replacement for the IAIK XSECT XAdES ClaimedRole interface, written for this project.
package iaik.xml.crypto.xades;

import java.util.List;

import javax.xml.crypto.XMLStructure;

/**
 * A role the signer claims, as free content.
 */
public interface ClaimedRole extends XMLStructure
{
	/** The content nodes, each as a javax.xml.crypto.dom.DOMStructure. */
	List getContent();
}
