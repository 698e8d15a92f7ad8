// A working replacement for the IAIK XSECT XAdES type OCSPIdentifier, written for this project on the JDK XML signature API.
package iaik.xml.crypto.xades;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * Responder and production time of a referenced OCSP response, with an optional URI.
 */
public class OCSPIdentifier extends XAdESStructure
{
	OCSPIdentifier(Element a_elem)
	{
		super(a_elem);
	}

	public String getURI()
	{
		return getElement().hasAttributeNS(null, "URI") ? getElement().getAttributeNS(null, "URI") : null;
	}

	public ResponderID getResponderId()
	{
		return wrap(child("ResponderID"), ResponderID::new);
	}

	public Date getProducedAt()
	{
		return parseTime(childText("ProducedAt"));
	}
}
