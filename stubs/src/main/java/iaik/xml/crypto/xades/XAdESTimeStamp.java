// A working replacement for the IAIK XSECT XAdES timestamp property base, written for this project
// on the JDK XML signature API.
package iaik.xml.crypto.xades;

import iaik.xml.crypto.xades.timestamp.TSPTimeStampToken;
import iaik.xml.crypto.xades.timestamp.TimeStampProcessor;
import iaik.xml.crypto.xades.timestamp.TimeStampToken;
import iaik.xml.crypto.xades.timestamp.impl.TSPTimeStampTokenImpl;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLValidateContext;

import org.w3c.dom.Element;

/**
 * A XAdES timestamp property: a ds:CanonicalizationMethod and a xades:EncapsulatedTimeStamp, which
 * stays empty until a token is obtained. The token is requested from the TimeStampProcessor in the context when the property is placed, over
 * the octets the kind of timestamp covers (see XAdESSignatureImpl.getTimeStampInput).
 */
public abstract class XAdESTimeStamp extends XAdESStructure
{
	static final String PROCESSOR_KEY = "iaik.xml.crypto.xades.timestamp.TimeStampProcessor";

	private TimeStampToken m_objToken;

	XAdESTimeStamp(Element a_elem)
	{
		super(a_elem);
	}

	String getCanonicalizationAlgorithm()
	{
		return child("CanonicalizationMethod").getAttributeNS(null, "Algorithm");
	}

	/** The token, or null when none has been obtained yet. */
	public TimeStampToken getTimeStampToken()
	{
		if (m_objToken == null)
		{
			String str_token = childText("EncapsulatedTimeStamp");
			if (str_token != null && str_token.length() > 0)
			{
				m_objToken = new TSPTimeStampTokenImpl(decode(str_token));
			}
		}
		return m_objToken;
	}

	/**
	 * Obtains a token over the octets from the processor in the context and writes it into the
	 * property.
	 */
	void stamp(byte[] a_byteArrData, XMLCryptoContext a_objContext) throws XMLSignatureException
	{
		TimeStampProcessor obj_processor = (TimeStampProcessor) a_objContext.get(PROCESSOR_KEY);
		if (obj_processor == null)
		{
			throw new XMLSignatureException("No TimeStampProcessor in the context");
		}
		TimeStampToken obj_token = obj_processor.timeStamp(new OctetStreamData(new ByteArrayInputStream(a_byteArrData)));
		byte[] byte_token = ((TSPTimeStampToken) obj_token).getDEREncoded();
		Element e = child("EncapsulatedTimeStamp");
		if (e == null)
		{
			e = create(getElement().getOwnerDocument(), "EncapsulatedTimeStamp");
			getElement().appendChild(e);
		}
		e.setTextContent(encode(byte_token));
		m_objToken = obj_token;
	}

	/**
	 * Checks that the token's message imprint is the hash of the octets this timestamp covers in
	 * its signature. The token's own signature and its TSA are left to the caller.
	 */
	public boolean validate(XMLValidateContext a_objContext) throws XMLSignatureException
	{
		if (m_objOwner == null)
		{
			throw new XMLSignatureException("Timestamp is not part of a signature");
		}
		TimeStampToken obj_token = getTimeStampToken();
		if (obj_token == null)
		{
			throw new XMLSignatureException("No EncapsulatedTimeStamp");
		}
		byte[] byte_data = m_objOwner.getTimeStampInput(this, getElement(), a_objContext);
		TSPTimeStampTokenImpl obj_tsp = (obj_token instanceof TSPTimeStampTokenImpl) ? (TSPTimeStampTokenImpl) obj_token
				: new TSPTimeStampTokenImpl(((TSPTimeStampToken) obj_token).getDEREncoded());
		try
		{
			byte[] byte_hash = MessageDigest.getInstance(obj_tsp.getHashAlgorithm()).digest(byte_data);
			return MessageDigest.isEqual(byte_hash, obj_tsp.getHashedMessage());
		}
		catch (java.security.NoSuchAlgorithmException ex)
		{
			throw new XMLSignatureException(ex);
		}
	}
}
