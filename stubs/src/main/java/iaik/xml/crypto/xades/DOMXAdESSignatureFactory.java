// A working replacement for the IAIK XSECT XMLSignatureFactory, written for this project: it hands
// every call on to the JDK's XML Digital Signature factory and returns XAdESSignature objects.
package iaik.xml.crypto.xades;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.List;

import javax.xml.crypto.Data;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Manifest;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignatureProperties;
import javax.xml.crypto.dsig.SignatureProperty;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.XMLValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.DigestMethodParameterSpec;
import javax.xml.crypto.dsig.spec.SignatureMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

/**
 * The "DOM" XMLSignatureFactory of the XSecProvider.
 */
public class DOMXAdESSignatureFactory extends XMLSignatureFactory
{
	private final XMLSignatureFactory m_objFactory = XMLSignatureFactory.getInstance("DOM", xmlDSigProvider());

	public DOMXAdESSignatureFactory()
	{
	}

	/** The JDK's XML signature provider, else Santuario's. */
	static Provider xmlDSigProvider()
	{
		Provider p = Security.getProvider("XMLDSig");
		return (p != null) ? p : new org.apache.jcp.xml.dsig.internal.dom.XMLDSigRI();
	}

	private KeyInfoFactory keyInfoFactory()
	{
		return KeyInfoFactory.getInstance("DOM", xmlDSigProvider());
	}

	public XMLSignature newXMLSignature(SignedInfo a_si, KeyInfo a_ki)
	{
		return new XAdESSignatureImpl(m_objFactory.newXMLSignature(a_si, a_ki), m_objFactory, keyInfoFactory(), null);
	}

	public XMLSignature newXMLSignature(SignedInfo a_si, KeyInfo a_ki, List a_objects, String a_strId, String a_strSignatureValueId)
	{
		return new XAdESSignatureImpl(m_objFactory.newXMLSignature(a_si, a_ki, a_objects, a_strId, a_strSignatureValueId), m_objFactory,
				keyInfoFactory(), null);
	}

	public XMLSignature unmarshalXMLSignature(XMLValidateContext a_objContext) throws MarshalException
	{
		return new XAdESSignatureImpl(m_objFactory.unmarshalXMLSignature(a_objContext), m_objFactory, keyInfoFactory(), a_objContext);
	}

	public XMLSignature unmarshalXMLSignature(XMLStructure a_objStructure) throws MarshalException
	{
		return new XAdESSignatureImpl(m_objFactory.unmarshalXMLSignature(a_objStructure), m_objFactory, keyInfoFactory(), null);
	}

	public Reference newReference(String a_strURI, DigestMethod a_dm)
	{
		return m_objFactory.newReference(a_strURI, a_dm);
	}

	public Reference newReference(String a_strURI, DigestMethod a_dm, List a_transforms, String a_strType, String a_strId)
	{
		return m_objFactory.newReference(a_strURI, a_dm, a_transforms, a_strType, a_strId);
	}

	public Reference newReference(String a_strURI, DigestMethod a_dm, List a_transforms, String a_strType, String a_strId, byte[] a_digestValue)
	{
		return m_objFactory.newReference(a_strURI, a_dm, a_transforms, a_strType, a_strId, a_digestValue);
	}

	public Reference newReference(String a_strURI, DigestMethod a_dm, List a_appliedTransforms, Data a_result, List a_transforms, String a_strType,
			String a_strId)
	{
		return m_objFactory.newReference(a_strURI, a_dm, a_appliedTransforms, a_result, a_transforms, a_strType, a_strId);
	}

	public SignedInfo newSignedInfo(CanonicalizationMethod a_cm, SignatureMethod a_sm, List a_references)
	{
		return m_objFactory.newSignedInfo(a_cm, a_sm, a_references);
	}

	public SignedInfo newSignedInfo(CanonicalizationMethod a_cm, SignatureMethod a_sm, List a_references, String a_strId)
	{
		return m_objFactory.newSignedInfo(a_cm, a_sm, a_references, a_strId);
	}

	public XMLObject newXMLObject(List a_content, String a_strId, String a_strMimeType, String a_strEncoding)
	{
		return m_objFactory.newXMLObject(a_content, a_strId, a_strMimeType, a_strEncoding);
	}

	public Manifest newManifest(List a_references)
	{
		return m_objFactory.newManifest(a_references);
	}

	public Manifest newManifest(List a_references, String a_strId)
	{
		return m_objFactory.newManifest(a_references, a_strId);
	}

	public SignatureProperty newSignatureProperty(List a_content, String a_strTarget, String a_strId)
	{
		return m_objFactory.newSignatureProperty(a_content, a_strTarget, a_strId);
	}

	public SignatureProperties newSignatureProperties(List a_properties, String a_strId)
	{
		return m_objFactory.newSignatureProperties(a_properties, a_strId);
	}

	public DigestMethod newDigestMethod(String a_strAlgorithm, DigestMethodParameterSpec a_params)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newDigestMethod(a_strAlgorithm, a_params);
	}

	public SignatureMethod newSignatureMethod(String a_strAlgorithm, SignatureMethodParameterSpec a_params)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newSignatureMethod(a_strAlgorithm, a_params);
	}

	public Transform newTransform(String a_strAlgorithm, TransformParameterSpec a_params)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newTransform(a_strAlgorithm, a_params);
	}

	public Transform newTransform(String a_strAlgorithm, XMLStructure a_params) throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newTransform(a_strAlgorithm, a_params);
	}

	public CanonicalizationMethod newCanonicalizationMethod(String a_strAlgorithm, C14NMethodParameterSpec a_params)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newCanonicalizationMethod(a_strAlgorithm, a_params);
	}

	public CanonicalizationMethod newCanonicalizationMethod(String a_strAlgorithm, XMLStructure a_params)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException
	{
		return m_objFactory.newCanonicalizationMethod(a_strAlgorithm, a_params);
	}

	public boolean isFeatureSupported(String a_strFeature)
	{
		return m_objFactory.isFeatureSupported(a_strFeature);
	}

	public URIDereferencer getURIDereferencer()
	{
		return m_objFactory.getURIDereferencer();
	}
}
