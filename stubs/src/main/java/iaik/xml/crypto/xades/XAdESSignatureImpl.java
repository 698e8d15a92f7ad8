// A working replacement for the IAIK XSECT XAdES signature implementation, written for this project:
// it wraps a signature of the JDK's XML Digital Signature API and adds the XAdES properties.
package iaik.xml.crypto.xades;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.XMLValidateContext;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Signing and validating are the JDK's. Before signing, the qualifying properties move into the
 * target document and their Id attributes are registered with the sign context, so the
 * "#SignedProperties" reference resolves; a pending content timestamp is obtained over the data
 * objects first. Unsigned properties are appended to the signature's DOM.
 */
final class XAdESSignatureImpl implements XAdESSignature
{
	static final String SIGNED_PROPERTIES_TYPE = "http://uri.etsi.org/01903#SignedProperties";
	private static final String CACHE_REFERENCE = "javax.xml.crypto.dsig.cacheReference";

	private final XMLSignature m_objDelegate;
	private final XMLSignatureFactory m_objFactory;
	private final KeyInfoFactory m_objKeyInfoFactory;
	private final XMLValidateContext m_objValidateContext;
	private QualifyingProperties m_objQualifyingProperties;
	private KeyInfo m_objKeyInfo;

	XAdESSignatureImpl(XMLSignature a_objDelegate, XMLSignatureFactory a_objFactory, KeyInfoFactory a_objKeyInfoFactory,
			XMLValidateContext a_objValidateContext)
	{
		m_objDelegate = a_objDelegate;
		m_objFactory = a_objFactory;
		m_objKeyInfoFactory = a_objKeyInfoFactory;
		m_objValidateContext = a_objValidateContext;
		QualifyingProperties qp = getQualifyingProperties();
		if (qp != null && a_objValidateContext instanceof DOMCryptoContext)
		{
			registerIds(qp.getElement(), a_objValidateContext);
		}
	}

	public QualifyingProperties getQualifyingProperties()
	{
		if (m_objQualifyingProperties == null)
		{
			for (Object o : m_objDelegate.getObjects())
			{
				for (Object c : ((XMLObject) o).getContent())
				{
					if (c instanceof QualifyingProperties)
					{
						m_objQualifyingProperties = (QualifyingProperties) c;
					}
					else if (c instanceof javax.xml.crypto.dom.DOMStructure)
					{
						Node n = ((javax.xml.crypto.dom.DOMStructure) c).getNode();
						if (XAdESStructure.is(n, "QualifyingProperties") && XAdESStructure.isXAdES(n))
						{
							m_objQualifyingProperties = new QualifyingProperties((Element) n);
						}
					}
					if (m_objQualifyingProperties != null)
					{
						m_objQualifyingProperties.m_objOwner = this;
						return m_objQualifyingProperties;
					}
				}
			}
		}
		return m_objQualifyingProperties;
	}

	private static void registerIds(Element a_elem, XMLCryptoContext a_objContext)
	{
		if (!(a_objContext instanceof DOMCryptoContext))
		{
			return;
		}
		if (a_elem.hasAttributeNS(null, "Id"))
		{
			((DOMCryptoContext) a_objContext).setIdAttributeNS(a_elem, null, "Id");
		}
		for (Element e : XAdESStructure.children(a_elem, null))
		{
			registerIds(e, a_objContext);
		}
	}

	/** The ds:Signature element in the document, found from the qualifying properties. */
	private Element getSignatureElement() throws XMLSignatureException
	{
		QualifyingProperties qp = getQualifyingProperties();
		Node n = (qp == null) ? null : qp.getNode().getParentNode();
		while (n != null && !(n.getNodeType() == Node.ELEMENT_NODE && "Signature".equals(n.getLocalName())
				&& XMLSignature.XMLNS.equals(n.getNamespaceURI())))
		{
			n = n.getParentNode();
		}
		if (n == null)
		{
			throw new XMLSignatureException("Signature with qualifying properties not found in a document");
		}
		return (Element) n;
	}

	public void sign(XMLSignContext a_objContext) throws javax.xml.crypto.MarshalException, XMLSignatureException
	{
		QualifyingProperties qp = getQualifyingProperties();
		if (qp != null && a_objContext instanceof DOMSignContext)
		{
			DOMSignContext obj_context = (DOMSignContext) a_objContext;
			Node parent = obj_context.getParent();
			Document doc = (parent.getNodeType() == Node.DOCUMENT_NODE) ? (Document) parent : parent.getOwnerDocument();
			XAdESStructure.adopt(doc, qp.getNode());
			registerIds(qp.getElement(), obj_context);

			List<XAdESTimeStamp> list_pending = new ArrayList<XAdESTimeStamp>();
			SignedProperties sp = qp.getSignedProperties();
			SignedDataObjectProperties sdop = (sp == null) ? null : sp.getSignedDataObjectProperties();
			if (sdop != null)
			{
				for (Object o : sdop.getAllDataObjectsTimeStamps())
				{
					if (((XAdESTimeStamp) o).getTimeStampToken() == null)
					{
						list_pending.add((XAdESTimeStamp) o);
					}
				}
			}
			if (!list_pending.isEmpty())
			{
				// A first signature made from copies of the references supplies the data objects
				// as they are digested; it is removed again before the real one is made.
				Object obj_cache = obj_context.getProperty(CACHE_REFERENCE);
				obj_context.setProperty(CACHE_REFERENCE, Boolean.TRUE);
				SignedInfo si = m_objDelegate.getSignedInfo();
				List<Reference> list_refs = new ArrayList<Reference>();
				CanonicalizationMethod c14n;
				// Transforms keep the element they were first marshalled into, so the copies get
				// their own.
				try
				{
					for (Object o : si.getReferences())
					{
						Reference r = (Reference) o;
						List<Transform> list_transforms = new ArrayList<Transform>();
						for (Object t : r.getTransforms())
						{
							list_transforms.add(m_objFactory.newTransform(((Transform) t).getAlgorithm(),
									(TransformParameterSpec) ((Transform) t).getParameterSpec()));
						}
						list_refs.add(m_objFactory.newReference(r.getURI(), r.getDigestMethod(), list_transforms, r.getType(), r.getId()));
					}
					c14n = m_objFactory.newCanonicalizationMethod(si.getCanonicalizationMethod().getAlgorithm(),
							(C14NMethodParameterSpec) si.getCanonicalizationMethod().getParameterSpec());
				}
				catch (java.security.GeneralSecurityException ex)
				{
					throw new XMLSignatureException(ex);
				}
				XMLSignature obj_first = m_objFactory.newXMLSignature(
						m_objFactory.newSignedInfo(c14n, si.getSignatureMethod(), list_refs, si.getId()),
						m_objDelegate.getKeyInfo(), m_objDelegate.getObjects(), m_objDelegate.getId(),
						m_objDelegate.getSignatureValue().getId());
				obj_first.sign(obj_context);
				byte[] byte_data = referenceData(list_refs, false);
				Element first = getSignatureElement();
				first.getParentNode().removeChild(first);
				obj_context.setProperty(CACHE_REFERENCE, obj_cache);
				for (XAdESTimeStamp ts : list_pending)
				{
					ts.stamp(byte_data, obj_context);
				}
			}
		}
		m_objDelegate.sign(a_objContext);
	}

	public boolean validate(XMLValidateContext a_objContext) throws XMLSignatureException
	{
		return m_objDelegate.validate(a_objContext);
	}

	/**
	 * KeyInfo with the certificates of its X509Data as iaik.x509.X509Certificate objects.
	 */
	public KeyInfo getKeyInfo()
	{
		if (m_objKeyInfo == null)
		{
			KeyInfo ki = m_objDelegate.getKeyInfo();
			if (ki == null)
			{
				return null;
			}
			try
			{
				List content = new ArrayList();
				for (Object o : ki.getContent())
				{
					if (o instanceof X509Data)
					{
						List list_x509 = new ArrayList();
						for (Object x : ((X509Data) o).getContent())
						{
							if ((x instanceof java.security.cert.X509Certificate) && !(x instanceof iaik.x509.X509Certificate))
							{
								x = new iaik.x509.X509Certificate(((java.security.cert.X509Certificate) x).getEncoded());
							}
							list_x509.add(x);
						}
						o = m_objKeyInfoFactory.newX509Data(list_x509);
					}
					content.add(o);
				}
				m_objKeyInfo = m_objKeyInfoFactory.newKeyInfo(content, ki.getId());
			}
			catch (Exception ex)
			{
				m_objKeyInfo = ki;
			}
		}
		return m_objKeyInfo;
	}

	public SignedInfo getSignedInfo()
	{
		return m_objDelegate.getSignedInfo();
	}

	public List getObjects()
	{
		return m_objDelegate.getObjects();
	}

	public String getId()
	{
		return m_objDelegate.getId();
	}

	public SignatureValue getSignatureValue()
	{
		return m_objDelegate.getSignatureValue();
	}

	public KeySelectorResult getKeySelectorResult()
	{
		return m_objDelegate.getKeySelectorResult();
	}

	public boolean isFeatureSupported(String a_strFeature)
	{
		return m_objDelegate.isFeatureSupported(a_strFeature);
	}

	/** Concatenated data of the references, each as it was (or is) digested. */
	private byte[] referenceData(List a_listRefs, boolean a_bWithSignedProperties) throws XMLSignatureException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			for (Object o : a_listRefs)
			{
				Reference r = (Reference) o;
				if (!a_bWithSignedProperties && SIGNED_PROPERTIES_TYPE.equals(r.getType()))
				{
					continue;
				}
				InputStream in = r.getDigestInputStream();
				if (in == null)
				{
					XMLValidateContext obj_context = m_objValidateContext;
					if (obj_context == null)
					{
						obj_context = new DOMValidateContext(new iaik.xml.crypto.utils.KeySelectorImpl(), getSignatureElement());
					}
					obj_context.setProperty(CACHE_REFERENCE, Boolean.TRUE);
					r.validate(obj_context);
					in = r.getDigestInputStream();
				}
				if (in == null)
				{
					throw new XMLSignatureException("Data of reference \"" + r.getURI() + "\" not available");
				}
				in.transferTo(out);
			}
		}
		catch (IOException ex)
		{
			throw new XMLSignatureException(ex);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream a_out, String a_strAlgorithm, Node a_node) throws XMLSignatureException
	{
		try
		{
			a_out.write(XAdESStructure.canonicalize(a_strAlgorithm, a_node));
		}
		catch (Exception ex)
		{
			throw new XMLSignatureException(ex);
		}
	}

	private Element getUnsignedSignaturePropertiesElement()
	{
		return XAdESStructure.child(XAdESStructure.child(getQualifyingProperties().getElement(), "UnsignedProperties"),
				"UnsignedSignatureProperties");
	}

	/**
	 * The octets a timestamp covers. a_elemBefore is the timestamp's own element when it is already
	 * in the signature (validation): only unsigned properties before it count. When it is null (the
	 * timestamp is being added) all present ones count.
	 */
	byte[] getTimeStampInput(XAdESTimeStamp a_objTimeStamp, Element a_elemBefore, XMLCryptoContext a_objContext) throws XMLSignatureException
	{
		Element sig = getSignatureElement();
		String alg = a_objTimeStamp.getCanonicalizationAlgorithm();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<String> list_names = null;
		if (a_objTimeStamp instanceof AllDataObjectsTimeStamp)
		{
			return referenceData(getSignedInfo().getReferences(), false);
		}
		if (a_objTimeStamp instanceof SignatureTimeStamp)
		{
			write(out, alg, XAdESStructure.child(sig, "SignatureValue"));
			return out.toByteArray();
		}
		if (a_objTimeStamp instanceof SigAndRefsTimeStamp)
		{
			write(out, alg, XAdESStructure.child(sig, "SignatureValue"));
			list_names = Arrays.asList("SignatureTimeStamp", "CompleteCertificateRefs", "CompleteRevocationRefs",
					"AttributeCertificateRefs", "AttributeRevocationRefs");
		}
		else if (a_objTimeStamp instanceof RefsOnlyTimeStamp)
		{
			list_names = Arrays.asList("CompleteCertificateRefs", "CompleteRevocationRefs", "AttributeCertificateRefs",
					"AttributeRevocationRefs");
		}
		else
		{
			// ArchiveTimeStamp: every reference, SignedInfo, SignatureValue and KeyInfo first
			out.writeBytes(referenceData(getSignedInfo().getReferences(), true));
			write(out, alg, XAdESStructure.child(sig, "SignedInfo"));
			write(out, alg, XAdESStructure.child(sig, "SignatureValue"));
			Element ki = XAdESStructure.child(sig, "KeyInfo");
			if (ki != null)
			{
				write(out, alg, ki);
			}
		}
		for (Element e : XAdESStructure.children(getUnsignedSignaturePropertiesElement(), null))
		{
			if (e == a_elemBefore)
			{
				break;
			}
			if (list_names == null || list_names.contains(e.getLocalName()))
			{
				write(out, alg, e);
			}
		}
		if (list_names == null)
		{
			// ArchiveTimeStamp: then the ds:Object elements other than the qualifying properties'
			Node qpObject = getQualifyingProperties().getNode().getParentNode();
			for (Element e : XAdESStructure.children(sig, "Object"))
			{
				if (e != qpObject)
				{
					write(out, alg, e);
				}
			}
		}
		return out.toByteArray();
	}

	/** Appends an unsigned signature property, creating UnsignedProperties as needed. */
	private void appendUnsigned(XAdESStructure a_objProperty, XMLCryptoContext a_objContext)
	{
		if (a_objProperty == null)
		{
			return;
		}
		Element qp = getQualifyingProperties().getElement();
		Document doc = qp.getOwnerDocument();
		String prefix = (qp.getPrefix() == null) ? "" : qp.getPrefix() + ":";
		Element up = XAdESStructure.child(qp, "UnsignedProperties");
		if (up == null)
		{
			up = doc.createElementNS(qp.getNamespaceURI(), prefix + "UnsignedProperties");
			qp.appendChild(up);
		}
		Element usp = XAdESStructure.child(up, "UnsignedSignatureProperties");
		if (usp == null)
		{
			usp = doc.createElementNS(qp.getNamespaceURI(), prefix + "UnsignedSignatureProperties");
			up.insertBefore(usp, up.getFirstChild());
		}
		Element e = a_objProperty.getElement();
		XAdESStructure.adopt(doc, e);
		usp.appendChild(e);
		XAdESStructure.declareNamespaces(e);
		a_objProperty.m_objOwner = this;
		registerIds(e, a_objContext);
	}

	public void appendSignatureTimeStamp(SignatureTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException
	{
		a_objTimeStamp.stamp(getTimeStampInput(a_objTimeStamp, null, a_objContext), a_objContext);
		appendUnsigned(a_objTimeStamp, a_objContext);
	}

	public void appendValidationRefs(CompleteCertificateRefs a_objCertRefs, CompleteRevocationRefs a_objRevocationRefs,
			XMLStructure a_objAttributeCertificateRefs, XMLStructure a_objAttributeRevocationRefs, XMLCryptoContext a_objContext)
			throws XMLSignatureException
	{
		if (a_objAttributeCertificateRefs != null || a_objAttributeRevocationRefs != null)
		{
			throw new XMLSignatureException("Attribute certificate and revocation references are not supported");
		}
		appendUnsigned(a_objCertRefs, a_objContext);
		appendUnsigned(a_objRevocationRefs, a_objContext);
	}

	public void appendValidationRefsTimeStamp(XAdESTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException
	{
		if (!(a_objTimeStamp instanceof SigAndRefsTimeStamp) && !(a_objTimeStamp instanceof RefsOnlyTimeStamp))
		{
			throw new XMLSignatureException("Not a SigAndRefsTimeStamp or RefsOnlyTimeStamp");
		}
		a_objTimeStamp.stamp(getTimeStampInput(a_objTimeStamp, null, a_objContext), a_objContext);
		appendUnsigned(a_objTimeStamp, a_objContext);
	}

	public void appendValidationValues(CertificateValues a_objCertificateValues, RevocationValues a_objRevocationValues,
			XMLStructure a_objAttrAuthoritiesCertValues, XMLStructure a_objAttributeRevocationValues, XMLCryptoContext a_objContext)
			throws XMLSignatureException
	{
		if (a_objAttrAuthoritiesCertValues != null || a_objAttributeRevocationValues != null)
		{
			throw new XMLSignatureException("Attribute authorities' values are not supported");
		}
		appendUnsigned(a_objCertificateValues, a_objContext);
		appendUnsigned(a_objRevocationValues, a_objContext);
	}

	public void appendArchiveTimeStamp(ArchiveTimeStamp a_objTimeStamp, XMLCryptoContext a_objContext) throws XMLSignatureException
	{
		a_objTimeStamp.stamp(getTimeStampInput(a_objTimeStamp, null, a_objContext), a_objContext);
		appendUnsigned(a_objTimeStamp, a_objContext);
	}
}
