// A working replacement for the IAIK XSECT KeyInfoFactory, written for this project: it hands every
// call on to the JDK's XML Digital Signature KeyInfoFactory.
package iaik.xml.crypto.xades;

import java.math.BigInteger;
import java.security.KeyException;
import java.security.PublicKey;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.KeyName;
import javax.xml.crypto.dsig.keyinfo.KeyValue;
import javax.xml.crypto.dsig.keyinfo.PGPData;
import javax.xml.crypto.dsig.keyinfo.RetrievalMethod;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.keyinfo.X509IssuerSerial;

/**
 * The "DOM" KeyInfoFactory of the XSecProvider.
 */
public class DOMKeyInfoFactory extends KeyInfoFactory
{
	private final KeyInfoFactory m_objFactory = KeyInfoFactory.getInstance("DOM", DOMXAdESSignatureFactory.xmlDSigProvider());

	public DOMKeyInfoFactory()
	{
	}

	public KeyInfo newKeyInfo(List a_content)
	{
		return m_objFactory.newKeyInfo(a_content);
	}

	public KeyInfo newKeyInfo(List a_content, String a_strId)
	{
		return m_objFactory.newKeyInfo(a_content, a_strId);
	}

	public KeyName newKeyName(String a_strName)
	{
		return m_objFactory.newKeyName(a_strName);
	}

	public KeyValue newKeyValue(PublicKey a_key) throws KeyException
	{
		return m_objFactory.newKeyValue(a_key);
	}

	public PGPData newPGPData(byte[] a_keyId)
	{
		return m_objFactory.newPGPData(a_keyId);
	}

	public PGPData newPGPData(byte[] a_keyId, byte[] a_keyPacket, List a_other)
	{
		return m_objFactory.newPGPData(a_keyId, a_keyPacket, a_other);
	}

	public PGPData newPGPData(byte[] a_keyPacket, List a_other)
	{
		return m_objFactory.newPGPData(a_keyPacket, a_other);
	}

	public RetrievalMethod newRetrievalMethod(String a_strURI)
	{
		return m_objFactory.newRetrievalMethod(a_strURI);
	}

	public RetrievalMethod newRetrievalMethod(String a_strURI, String a_strType, List a_transforms)
	{
		return m_objFactory.newRetrievalMethod(a_strURI, a_strType, a_transforms);
	}

	public X509Data newX509Data(List a_content)
	{
		return m_objFactory.newX509Data(a_content);
	}

	public X509IssuerSerial newX509IssuerSerial(String a_strIssuerName, BigInteger a_serialNumber)
	{
		return m_objFactory.newX509IssuerSerial(a_strIssuerName, a_serialNumber);
	}

	public boolean isFeatureSupported(String a_strFeature)
	{
		return m_objFactory.isFeatureSupported(a_strFeature);
	}

	public URIDereferencer getURIDereferencer()
	{
		return m_objFactory.getURIDereferencer();
	}

	public KeyInfo unmarshalKeyInfo(XMLStructure a_objStructure) throws MarshalException
	{
		return m_objFactory.unmarshalKeyInfo(a_objStructure);
	}
}
